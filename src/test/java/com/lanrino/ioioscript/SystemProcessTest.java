package com.lanrino.ioioscript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SystemProcessTest
{
	@Test public void sysProcEchoesALineBackToTheScript() throws Exception
	{
		ScriptHost host = SystemAlarmsTest.start();
		String dir = host.act.getFilesDir().getPath();
		String proc = host.app( "CreateSysProc", "sh", dir, "LANG=C", "" );
		host.call( proc, "Sys.SetOnInput", "_cb1" );
		host.call( proc, "Sys.Out", "echo hi\n" );
		assertEquals( "_cb1(atob2(\"aGkK\"))", SystemAlarmsTest.event( host, "_cb1" ) );
		host.call( proc, "Sys.Destroy" );
	}

	//An environment entry may have an empty value: the child gets the variable, set and empty.
	@Test public void sysProcTakesAnEmptyEnvironmentValue() throws Exception
	{
		ScriptHost host = SystemAlarmsTest.start();
		String proc = host.app( "CreateSysProc", "sh", host.act.getFilesDir().getPath(), "LANG=C|EMPTY=", "builder" );
		host.call( proc, "Sys.SetOnInput", "_cb3" );
		host.call( proc, "Sys.Out", "echo \"[${EMPTY-unset}]\"\n" );
		assertEquals( "_cb3(atob2(\"W10K\"))", SystemAlarmsTest.event( host, "_cb3" ) );
		host.call( proc, "Sys.Destroy" );
	}

	@Test public void sysExecReturnsTheOutputOfACommand()
	{
		ScriptHost host = SystemAlarmsTest.start();
		assertEquals( "42\n", host.app( "SysExec", "echo $((6*7)); exit", "sh", 0, 5 ) );
	}

	@Test public void sysProcReportsItsErrorsApart() throws Exception
	{
		ScriptHost host = SystemAlarmsTest.start();
		String proc = host.app( "CreateSysProc", "sh", host.act.getFilesDir().getPath(), "LANG=C", "" );
		host.call( proc, "Sys.SetOnError", "_cb2" );
		host.call( proc, "Sys.Out", "echo oops >&2\n" );
		assertEquals( "_cb2(atob2(\"b29wcwo=\"))", SystemAlarmsTest.event( host, "_cb2" ) );
		host.call( proc, "Sys.Destroy" );
	}

	@Test public void sysExecRunsACommandDirectlyAndEndsOneThatRunsOn()
	{
		ScriptHost host = SystemAlarmsTest.start();
		assertEquals( "direct\n", host.app( "SysExec", "echo direct", "", 0, 0 ) );
		//With a timeout, what the command wrote is returned too.
		long t0 = System.nanoTime();
		assertEquals( "a\n", host.app( "SysExec", "echo a", "sh", 0, 1 ) );
		assertTrue( System.nanoTime() - t0 < 10_000_000_000L );
	}

	//The shell gets the command and the end of its input, so it ends without a timeout.
	@Test public void sysExecInAShellReturnsWithoutATimeout() throws Exception
	{
		ScriptHost host = SystemAlarmsTest.start();
		CompletableFuture<String> out = CompletableFuture.supplyAsync( () -> host.app( "SysExec", "echo b", "sh", 0, 0 ) );
		assertEquals( "b\n", out.get( 10, TimeUnit.SECONDS ) );
	}

	@Test public void extExecHandsTheCommandToTermux()
	{
		ScriptHost host = SystemAlarmsTest.start();
		host.app( "ExtExec", "Termux", "ls", "-l", "hide" );
		List<Intent> sent = shadowOf( RuntimeEnvironment.getApplication() ).getBroadcastIntents();
		Intent i = sent.get( sent.size() - 1 );
		assertEquals( "com.termux.tasker.FireReceiver", i.getComponent().getClassName() );
		Bundle b = i.getBundleExtra( "com.twofortyfouram.locale.intent.extra.BUNDLE" );
		assertEquals( "ls", b.getString( "com.termux.tasker.extra.EXECUTABLE" ) );
		assertFalse( b.getBoolean( "com.termux.tasker.extra.TERMINAL" ) );
	}
}
