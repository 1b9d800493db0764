package com.lanrino.ioioscript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioTrack;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowSpeechRecognizer;

/** Sound and speech (V6): recorder, synth, text to speech, vibrate, ringtone, speech recognition. */
@RunWith(RobolectricTestRunner.class)
public class DevicesSoundTest
{
	@Test public void recorderWritesAWavFile() throws Exception
	{
		//The microphone hears a square wave of amplitude 8192.
		ShadowAudioRecord.setSource( new ShadowAudioRecord.AudioRecordSource() {
			@Override public int readInByteArray( byte[] b, int off, int len, boolean blocking ) {
				for( int i = 0; i < len; i += 2 ) { short s = (short)( (i / 20) % 2 == 0 ? 8192 : -8192 ); b[off+i] = (byte) s; b[off+i+1] = (byte)( s >> 8 ); }
				return len;
			}
		} );
		ScriptHost host = ScriptHost.started();
		File wav = new File( RuntimeEnvironment.getApplication().getCacheDir(), "rec.wav" );
		String id = host.app( "CreateAudioRecorder" );
		host.call( id, "Aud.SetFile", wav.getPath() );
		host.call( id, "Aud.Start" );
		AudioRecIF rec = host.obj( id );
		assertTrue( ScriptHost.waitFor( 10000, () -> rec.workerRunning && rec.GetPeak() > 0 ) );
		assertEquals( 0.25f, Float.parseFloat( host.call( id, "Aud.GetPeak" ) ), 0.001f );
		assertEquals( 0.25f, Float.parseFloat( host.call( id, "Aud.GetRMS" ) ), 0.001f );
		host.call( id, "Aud.Stop" );
		assertTrue( ScriptHost.waitFor( 10000, () -> !rec.workerRunning ) );

		ByteBuffer h = ByteBuffer.wrap( Files.readAllBytes( wav.toPath() ) ).order( ByteOrder.LITTLE_ENDIAN );
		int len = h.capacity() - 44;
		assertEquals( "RIFF", new String( h.array(), 0, 4 ) );
		assertEquals( "WAVEfmt ", new String( h.array(), 8, 8 ) );
		assertEquals( 1, h.getShort( 22 ) );		//mono
		assertEquals( 8000, h.getInt( 24 ) );
		assertEquals( 16, h.getShort( 34 ) );		//bits
		assertEquals( "data", new String( h.array(), 36, 4 ) );
		assertEquals( len, h.getInt( 40 ) );
		assertTrue( len > 0 );
		assertEquals( 8192, h.getShort( 44 ) );
	}

	//The sign changes in the first second of sound that the synth writes to its track after call.
	static int crossings( String method, Object... args ) throws Exception
	{
		final int[] n = new int[3];		//samples, crossings, last sign
		ShadowAudioTrack.OnAudioDataWrittenListener l = ( AudioTrack t, byte[] b, android.media.AudioFormat f ) -> {
			for( int i = 0; i + 1 < b.length && n[0] < 22050; i += 2 ) {
				short s = (short)( (b[i] & 0xFF) | (b[i+1] << 8) );
				if( s == 0 && n[0] == 0 ) continue;
				int sign = s >= 0 ? 1 : -1;
				if( n[0]++ > 0 && sign != n[2] ) n[1]++;
				n[2] = sign;
			}
		};
		ShadowAudioTrack.addAudioDataListener( l );
		try {
			ScriptHost host = ScriptHost.started();
			String id = host.app( "CreateSynth", "" );
			host.call( id, "Syn." + method, args );
			assertTrue( ScriptHost.waitFor( 10000, () -> n[0] >= 22050 ) );
			host.call( id, "Syn.Release" );
		}
		finally { ShadowAudioTrack.removeAudioDataListener( l ); }
		return n[1];
	}

	@Test public void synthPlaysAToneAtItsPitch() throws Exception
	{
		//440 Hz crosses zero 880 times a second.
		assertEquals( 880, crossings( "PlayTone", 440, 2000 ), 20 );
	}

	@Test public void synthPlaysMidiNotesAtTheirPitch() throws Exception
	{
		//Note 81 is A5, 880 Hz; 8 steps of a quarter second last past the counted second.
		assertEquals( 1760, crossings( "PlayMidiTune", "81:8" ), 40 );
	}

	@Test public void textToSpeechSpeaks() throws Exception
	{
		ScriptHost host = ScriptHost.started();
		host.app( "TextToSpeech", "Hello there", 1, 1, "_cb0", "", "", "" );
		host.idle();
		TextToSpeech tts = host.cc.m_if.m_tts;
		assertNotNull( tts );
		//The engine reports it is ready.
		shadowOf( tts ).getOnInitListener().onInit( TextToSpeech.SUCCESS );
		assertEquals( "Hello there", shadowOf( tts ).getLastSpokenText() );
	}

	@Test public void vibrateReachesTheVibrator() throws Exception
	{
		ScriptHost host = ScriptHost.started();
		host.app( "Vibrate", "0,100,50,200" );
		Vibrator v = (Vibrator) RuntimeEnvironment.getApplication().getSystemService( Context.VIBRATOR_SERVICE );
		assertArrayEquals( new long[]{ 0, 100, 50, 200 }, shadowOf( v ).getPattern() );
		assertTrue( shadowOf( v ).isVibrating() );
	}

	@Test public void speechRecResultReachesTheScript() throws Exception
	{
		ScriptHost host = ScriptHost.started();
		String id = host.app( "CreateSpeechRec", "" );
		host.call( id, "Spe.SetOnResult", "_cb0" );
		host.call( id, "Spe.Recognize" );
		host.idle();
		Bundle b = new Bundle();
		b.putStringArrayList( SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>( Arrays.asList( "hi", "high" ) ) );
		shadowOf( ShadowSpeechRecognizer.getLatestSpeechRecognizer() ).triggerOnResults( b );
		//"hi,high"
		assertEquals( "_cb0(atob2(\"aGksaGlnaA==\"))", host.nextEvent( "_cb0" ) );
		assertEquals( "hi", host.call( id, "Spe.GetLastText" ) );
	}

	@Test public void ringtoneIsMadeForTheAlarmSoundAndStopped() throws Exception
	{
		//The device's alarm sound.
		ShadowMediaPlayer.addMediaInfo( DataSource.toDataSource( RuntimeEnvironment.getApplication(),
				RingtoneManager.getDefaultUri( RingtoneManager.TYPE_ALARM ) ), new ShadowMediaPlayer.MediaInfo( 3000, 0 ) );
		ScriptHost host = ScriptHost.started();
		host.app( "PlayRingtone", "Alarm" );
		host.idle();
		Ringtone r = host.cc.m_if.m_ringTone;
		assertNotNull( r );
		//Any other name stops the ringtone that plays.
		host.app( "PlayRingtone", "None" );
		assertNull( host.cc.m_if.m_ringTone );
	}
}
