package com.lanrino.ioioscript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/** C9: the video view and the media player. */
@RunWith(RobolectricTestRunner.class)
public class ControlsVideoTest
{
	ScriptHost host;

	@Before public void start()
	{
		host = ScriptHost.start().loaded();
	}

	//A video view loads a file, reports it ready and plays it.
	@Test public void videoViewLoadsAndPlaysAFile() throws Exception
	{
		String vid = host.app( "CreateVideoView", 0.5, 0.5, "" );
		File f = new File( host.act.getFilesDir(), "clip.mp4" );
		host.call( vid, "Vid.SetOnReady", "_cb1" );
		host.call( vid, "Vid.SetFile", f.getPath() );
		VideoViewIF v = host.obj( vid );
		ShadowVideoView sv = shadowOf( v );
		assertEquals( f.getPath(), sv.getVideoURIString() );
		//The device has prepared the video.
		sv.getOnPreparedListener().onPrepared( new MediaPlayer() );
		assertEquals( "_Call('" + vid + "',_cb1,[])", host.nextEvent( "_cb1" ) );
		assertEquals( "true", host.call( vid, "Vid.IsReady" ) );
		host.call( vid, "Vid.Play" );
		assertEquals( ShadowVideoView.START, sv.getCurrentVideoState() );
	}

	//A new video plays at half volume (not muted); a video the device can't play is reported.
	@Test public void videoStartsAtHalfVolumeAndReportsErrors()
	{
		String vid = host.app( "CreateVideoView", 0.5, 0.5, "" );
		host.call( vid, "Vid.SetOnError", "_cb2" );
		VideoViewIF v = host.obj( vid );
		MediaPlayer mp = new MediaPlayer();
		shadowOf( v ).getOnPreparedListener().onPrepared( mp );
		assertEquals( 0.5f, shadowOf( mp ).getLeftVolume(), 0 );
		shadowOf( v ).getOnErrorListener().onError( mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0 );
		assertEquals( "_Call('" + vid + "',_cb2,[])", host.nextEvent( "_cb2" ) );
	}

	//A media player loads a file, reports it ready, plays it and reports the end.
	@Test public void mediaPlayerLoadsAndPlaysAFile() throws Exception
	{
		String mp = player( "song.mp3" );
		host.call( mp, "Med.SetOnComplete", "_cb2" );
		assertEquals( "4.0", host.call( mp, "Med.GetDuration" ) );
		host.call( mp, "Med.Play" );
		assertEquals( "true", host.call( mp, "Med.IsPlaying" ) );
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofSeconds( 5 ) );
		assertEquals( "false", host.call( mp, "Med.IsPlaying" ) );
		assertEquals( "_Call('" + mp + "',_cb2,[])", host.nextEvent( "_cb2" ) );
	}

	//A paused player stays paused; seeking (in seconds) moves it and tells the script when done.
	@Test public void mediaPlayerPausesAndSeeks() throws Exception
	{
		String mp = player( "tune.mp3" );
		host.call( mp, "Med.SetOnSeekDone", "_cb3" );
		host.call( mp, "Med.Play" );
		host.call( mp, "Med.Pause" );
		assertEquals( "false", host.call( mp, "Med.IsPlaying" ) );
		host.call( mp, "Med.SeekTo", 2.5 );
		assertEquals( "_Call('" + mp + "',_cb3,[])", host.nextEvent( "_cb3" ) );
		assertEquals( "2.5", host.call( mp, "Med.GetPosition" ) );
	}

	//File names are case sensitive: a name that differs in case is refused, as it would be on the device,
	//and the script's error handler is told.
	@Test public void mediaPlayerRefusesAFileNameInTheWrongCase() throws Exception
	{
		new File( host.act.getFilesDir(), "Beep.mp3" ).createNewFile();
		host.app( "SetOnError", "_cb9" );
		String mp = host.app( "CreateMediaPlayer" );
		host.call( mp, "Med.SetFile", new File( host.act.getFilesDir(), "beep.mp3" ).getPath() );
		assertEquals( "false", host.call( mp, "Med.IsReady" ) );
		String ev = host.nextEvent( "_cb9" );
		assertTrue( ev, ev.contains( "File%20name%20mismatch" ) );
	}

	//A media player on a file the device knows, prepared and reported ready to the script.
	String player( String name ) throws Exception
	{
		File f = new File( host.act.getFilesDir(), name );
		f.createNewFile();
		ShadowMediaPlayer.addMediaInfo( DataSource.toDataSource( f.getPath() ), new ShadowMediaPlayer.MediaInfo( 4000, 0 ) );
		String mp = host.app( "CreateMediaPlayer" );
		host.call( mp, "Med.SetOnReady", "_cb1" );
		host.call( mp, "Med.SetFile", f.getPath() );
		host.idle();
		assertEquals( "_Call('" + mp + "',_cb1,[])", host.nextEvent( "_cb1" ) );
		return mp;
	}
}
