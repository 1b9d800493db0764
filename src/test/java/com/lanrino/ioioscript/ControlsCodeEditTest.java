package com.lanrino.ioioscript;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** C7: the code editor (TextWarrior stand-in). */
@RunWith(RobolectricTestRunner.class)
public class ControlsCodeEditTest
{
	ScriptHost host;

	@Before public void start()
	{
		host = ScriptHost.start().loaded();
	}

	//The code editor takes its text, undoes an edit, finds a word and replaces it.
	@Test public void codeEditTakesTextUndoesFindsAndReplaces() throws Exception
	{
		String ed = host.app( "CreateCodeEdit", "var a = 1;", 1, 0.5, "" );
		assertEquals( "var a = 1;", host.call( ed, "Cod.GetText" ) );
		host.call( ed, "Cod.InsertText", "var b = a;\n", 0 );
		assertEquals( "var b = a;\nvar a = 1;", host.call( ed, "Cod.GetText" ) );
		host.call( ed, "Cod.Undo" );
		assertEquals( "var a = 1;", host.call( ed, "Cod.GetText" ) );

		host.call( ed, "Cod.Search", "a =", "Forward", false, false );
		finish( ed );
		assertEquals( "4", host.call( ed, "Cod.GetSelectionStart" ) );
		assertEquals( "a =", host.call( ed, "Cod.GetSelectedText" ) );
		host.call( ed, "Cod.Replace", "x =" );
		assertEquals( "var x = 1;", host.call( ed, "Cod.GetText" ) );
	}

	//Replace all changes whole words only when asked, tells the count and reports the change to the script.
	@Test public void replaceAllCountsAndReportsTheChange() throws Exception
	{
		String ed = host.app( "CreateCodeEdit", "a=1; a=2; ab=3;", 1, 0.5, "" );
		host.call( ed, "Cod.SetOnChange", "_cb1" );
		host.call( ed, "Cod.ReplaceAll", "a", "x", false, true );
		finish( ed );
		assertEquals( "x=1; x=2; ab=3;", host.call( ed, "Cod.GetText" ) );
		assertEquals( "2 replaced", ShadowToast.getTextOfLatestToast() );
		assertEquals( "_Call('" + ed + "',_cb1,[])", host.nextEvent( "_cb1" ) );
	}

	//A search that finds nothing says so and leaves the caret where it was.
	@Test public void searchWithNoMatchSaysSo() throws Exception
	{
		String ed = host.app( "CreateCodeEdit", "var a = 1;", 1, 0.5, "" );
		host.call( ed, "Cod.SetCursorPos", 3 );
		host.call( ed, "Cod.Search", "zzz", "Forward", false, false );
		finish( ed );
		assertEquals( "Not found", ShadowToast.getTextOfLatestToast() );
		assertEquals( "false", host.call( ed, "Cod.GetSelectMode" ) );
		assertEquals( "3", host.call( ed, "Cod.GetCursorPos" ) );
	}

	//Lets the editor's find task (a thread) end and hand its result to the UI thread.
	void finish( String ed ) throws InterruptedException
	{
		CodeEditIF v = host.obj( ed );
		for( int i = 0; i < 50 && v.activeTask != null; i++ ) { Thread.sleep( 100 ); host.idle(); }
	}
}
