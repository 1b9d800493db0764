package com.lanrino.ioioscript;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.util.Arrays;

import unnamed.AudioPlayer;
import unnamed.DelayUnit;
import unnamed.Phaser;
import unnamed.PlayRunnable;
import unnamed.RandomBytes;
import unnamed.ResonantLowPass;
import unnamed.Sequencer;
import unnamed.SynthNote;
import unnamed.ToneRunnable;
import unnamed.VcaEnvelope;

/** Synthesizer component.
An oscillator is chained through a VCF, a VCA, a phaser and a delay unit
and played through an audio track. */
public class SynthIF implements IBase
{
	public static final String TAG = "Nxt";
    public String m_id;
	public final IEvent event;
	public final AudioPlayer audioPlayer;
	public Sequencer sequencer;
	public final RandomBytes oscillator;
	public final ResonantLowPass filter;
	public final VcaEnvelope amp;
	public final Phaser phaser;
	public final DelayUnit delay;

	/** Create a synth object.
		Options are any of: VCF,Phaser,Delay,Signal
	*/
	public SynthIF( final Context context, IEvent _cb, String _options ) 
    {
		//Create audio player component.
		audioPlayer = new AudioPlayer();

		//Create the audio track.
		audioPlayer.buffer = new byte[128];
		// 22050 Hz mono 16-bit. The 128-byte buffer holds 64 samples, about 2.9 ms of audio.
		audioPlayer.track = new AudioTrack(AudioManager.STREAM_MUSIC, 22050, AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT, audioPlayer.buffer.length, AudioTrack.MODE_STREAM);
		Arrays.fill(audioPlayer.buffer, (byte)0);
		
		//Create the oscillator.
		audioPlayer.listener = audioPlayer;
		oscillator = new RandomBytes();
		oscillator.waveType = 1;
		// Both construction paths below change this to 440.
		oscillator.setFrequency( 1000 );

		//Delay unit.
		delay = new DelayUnit();
		// 66150 samples is 3 seconds at 22050 Hz, which bounds the echo buffer.
		delay.samples = new short[66150];
		delay.readPos = 0;
		delay.writePos = 0;
		delay.bypass = true;
		delay.mix = 50.0;
		delay.setDelayTime( 50 );
		delay.setFeedback( 10);
		
		//Phaser unit.
		phaser = new Phaser();
		phaser.bypass = true;
		phaser.setDryWet( 50 );
		phaser.setRate( 0.5f );
		phaser.setRange( 5 );
		phaser.setFeedback( 10 );
		
		//Low pass filter. (cutoff envelope)
		filter = new ResonantLowPass();
        filter.bypass = true;
		
		//Amp (volume) envelope.
		amp = new VcaEnvelope();
		// These values hold only in "signal" mode. The normal path sets the amp again below.
		amp.setAttackTime(1);
		amp.setDecayTime(1000);
		amp.setSustainLevel(0.5);
		amp.setReleaseTime(2000);
		amp.bypass = false;

		//Report constructor called.
        if (App.log) Log.d(TAG, "Creating Synth client object");
        _options = _options.toLowerCase();

		//Save callback object and run function.
		event = _cb;

		//Connect to simple sound source only.
		if( _options.indexOf("signal")>-1 )
        {
            // "signal" returns early and leaves sequencer null. PlayNote, PlayMidiTune and
            // PlayTone then do nothing, and the effects stay out of the chain.
            oscillator.setFrequency( 440 );
            oscillator.waveType = 1;
            audioPlayer.source = oscillator;
            return;
        }

		//Configure envelopes and filter for normal use.
        oscillator.setFrequency( 440 );
        oscillator.waveType = 1;
        // The signal chain is oscillator, filter, amp, phaser, delay. Each effect is always wired
        // in but bypassed unless its option was given, so it can still be enabled later.
        filter.input = oscillator;
		filter.setAttackTime( 1000);
		filter.setDecayTime( 100);
		filter.setSustainLevel( 0.5f );
		filter.setReleaseTime( 1000);
		filter.setCutoff( 1000.0f );
		filter.resonance = 0.85;
		filter.updateCoefficients();
		filter.setModDepth(2.0f);
		if( _options.indexOf("vcf")>-1 ) filter.bypass = false;
		
		//Connect VCF to VCA.
		amp.input = filter;
		amp.setAttackTime(1);
		amp.setDecayTime(100);
		amp.setSustainLevel(0.25);
		amp.setReleaseTime(1000);
		amp.bypass = false;

		//Connect VCA to Phaser.
		phaser.input = amp;
		phaser.setDryWet( 60 );
		phaser.setRate( 2 );
		phaser.setRange(7 );
		phaser.setFeedback( 50 );
		if( _options.indexOf("phaser")>-1 ) phaser.bypass = false;
					  			
		//Connect Phaser to delay.
		delay.input = phaser;
		delay.setDelayTime(250);
		delay.setFeedback( 10 );
		if( _options.indexOf("delay")>-1 ) delay.bypass = false;
		
		//Create sequencer to play music and tones.
		SynthNote[] bounds = {new SynthNote(72,1)};
		sequencer = new Sequencer();
		sequencer.oscillator = oscillator;
		sequencer.amp = amp;
		sequencer.filter = filter;
		sequencer.notes = bounds;
		// The sequencer drives the oscillator, filter and amp, and the player pulls audio from it.
		// Its output is the end of the chain, the delay.
		sequencer.mode = 1;
		sequencer.output = delay;
		audioPlayer.source = sequencer;
	}

	/** Play a melody to the synth.
	@param melody a comma delimited list of note:duration pairs. eg: 60:2,62:1
	*/
	public void PlayMidiTune( String melody )
    {
		if( sequencer==null ) return;

		//Split up melody list by delimiter.
		String[] notes = melody.split(",");
		// For example "60:2,62:1" gives two items, note 60 for 2 and note 62 for 1. An item
		// without ":" throws.
		SynthNote[] ip = new SynthNote[notes.length];
	    for( int i=0; i<notes.length; i++ )
        {
	        String[] item = notes[i].split(":");
			if (App.log) Log.d("Nxt", "Note:" + Utils.ToInt(item[0]) + " Dur:" + Utils.ToInt(item[1]));
	        ip[i] = new SynthNote( Utils.ToInt(item[0]), Utils.ToInt(item[1]) );
        }		
		sequencer.notes = ip;
		
		//Start playback on a background thread.
		oscillator.setFrequency(0);
		// The oscillator frequency is zeroed before the player starts and the playback thread is
		// launched.
		audioPlayer.play();
		// Runnable mode 1 plays the whole tune; PlayNote uses mode 0.
		Thread t = new Thread(new PlayRunnable(this, 1));
		t.start();
	}

	/** Play a note through the synth. */
	public void PlayNote( String note )
    {
		if( sequencer==null ) return;
		
		SynthNote[] ip = new SynthNote[1];
        // A single note always gets a duration of 2.
        ip[0] = new SynthNote(Utils.ToInt(note), 2);
		sequencer.notes = ip;
		
		//Start playback on a background thread.
		oscillator.setFrequency(0);
		audioPlayer.play();
		Thread t = new Thread(new PlayRunnable(this, 0));
		t.start();		
	}

	/** Play a tone through the synth with given frequency and duration. */
	public void PlayTone( float freq, int dur )
    {
		if( sequencer==null ) return;
		
		oscillator.setFrequency(0);
		audioPlayer.play();
		Thread t = new Thread(new ToneRunnable(this, freq, dur));
		t.start();
	}

	/** Release all interface resources. */
	public void Release() { audioPlayer.released = true; }
	
	/** Set delay time. (default=250) */
	public void SetDelay( int value ) { delay.setDelayTime(value); }

	/** Enable/disable delay effect. */
	public void SetDelayEnabled( boolean enabled ) { delay.bypass = !enabled; }

	/** Set feedback for delay effect. (0..1) */
	public void SetFeedback( float value ) { delay.setFeedback(value*100); }

	/** Set the default frequency of the synth oscillator.
	 * @param hZ the frequency in Hz
	*/
	public void SetFrequency( float hZ ) { oscillator.setFrequency(hZ); }

	/** Set the Id for this synth (!internal only) */
	@Override
	public void SetId( String id ) { m_id = id; }

	/** Set length of notes.
		@param len duration of all notes in beats. */
	public void SetNoteLength( float len )
	{
		if( sequencer==null ) return;
		// The length is divided by 32. For example 8 becomes 0.25.
		sequencer.noteLength = len / 32;
	}

	/** Configure phaser parameters.
	  @param wetDry the mix of wet to dry signal 0..1 */
	public void SetPhaser( float wetDry, float freq, int range, float feedBack )
	{
		// Mix and feedback are scaled from 0..1 to percent (0.6 becomes 60). Rate and range are
		// passed unchanged.
		phaser.setDryWet(wetDry*100);
		phaser.setRate( freq);
		phaser.setRange(range);
		phaser.setFeedback(feedBack*100);
	}
	
	/** Set wet to dry ratio of mix aka level.
	        0=all dry (no effect)  1=all wet (all effect) */
	public void SetPhaserDryWet( float value )
	{
		phaser.setDryWet(value*100);
	}

	/** Enable/disable the phaser effect */
	public void SetPhaserEnabled( boolean enabled ) { phaser.bypass = !enabled; }

	/** Set amount of feedback through the phaser unit (0..1) */
	public void SetPhaserFeedback( float value )
	{
		phaser.setFeedback(value*100);
	}
	
	/** Set the phaser notch range. */
	public void SetPhaserRange( int value )
	{
		phaser.setRange(value);
	}

	/** Set the frequency in Hz for the phaser low frequency oscillator. */
	public void SetPhaserRate( float freq ) { phaser.setRate(freq); }
	
	/** Configure VCA envelope.
	 @param attack attack time in milliseconds.
	 @param decay decay time in milliseconds.
	 @param sustain sustain level 0..1
	 @param release release time in milliseconds. */
	public void SetVca( int attack, int decay, float sustain, int release )
	{
		amp.setAttackTime(attack);
		amp.setDecayTime(decay);
		amp.setSustainLevel(sustain);
		amp.setReleaseTime(release);
	}

	/** VCA envelope attack time in milliseconds. */
	public void SetVcaAttack( int msec ) { amp.setAttackTime(msec); }

	/** VCA envelope decay time in milliseconds. */
	public void SetVcaDecay( int msec ) { amp.setDecayTime(msec); }

	/** Enable/disable the VCA envelope */
	public void SetVcaEnabled( boolean enabled ) { amp.bypass = !enabled; }
	
	/** VCA envelope release time in milliseconds. */
	public void SetVcaRelease( int msec ) { amp.setReleaseTime(msec); }
	
	/** VCA sustain level 0..1. */
	public void SetVcaSustain( float sus ) { amp.setSustainLevel(sus); }
	
	/** Configure VCF low pass filter and envelope.
	 @param attack attack time in milliseconds.
	 @param decay decay time in milliseconds.
	 @param sustain sustain level 0..1
	 @param release release time in milliseconds
	 @param cutoff cut-off frequency in hertz.
	 @param resonance (0 to 1.0)
	 @param depth Modulation depth in octaves */
	public void SetVcf( int attack, int decay, float sustain, int release, int cutoff, float resonance, float depth )
	{
		filter.setAttackTime(attack);
		filter.setDecayTime(decay);
		filter.setSustainLevel(sustain);
		filter.setReleaseTime(release);
		filter.setCutoff(cutoff);
		// resonance is a plain field, so the coefficients are recomputed explicitly after setting
		// it.
		filter.resonance = resonance;
		filter.updateCoefficients();
		filter.setModDepth(depth);
	}

	/** VCF envelope attack time in milliseconds. */
	public void SetVcfAttack( int msec ) { filter.setAttackTime(msec); }

	/** Set the cut-off frequency of the filter. (in hertz) */
	public void SetVcfCutoff( int hertz ) { filter.setCutoff(hertz); }

	/** VCF envelope decay time in milliseconds. */
	public void SetVcfDecay( int msec ) { filter.setDecayTime(msec); }

	/** Set the modulation depth in octaves. (default=2) */
	public void SetVcfDepth( float octaves ) { filter.setModDepth(octaves);	}

	/** Enable/disable the VCF envelope audio effect. */
	public void SetVcfEnabled( boolean enabled ) { filter.bypass = !enabled; }

	/** VCF envelope release time in milliseconds. */
	public void SetVcfRelease( int msec ) { filter.setReleaseTime(msec); }

	/** Set the resonance of the filter. (0..1) */
	public void SetVcfResonance( float resonance )
	{
		filter.resonance = resonance;
		filter.updateCoefficients();
	}
	
	/** VCF envelope sustain level 0..1. */
	public void SetVcfSustain( float level ) { filter.setSustainLevel(level); }

	/** Set the volume of the synth audio.
	 @param left the left output level 0 to 1 = no sound to max sound
	 @param right the right output level 0 to 1 = no sound to max sound */
	public void SetVolume( float left, float right )
	{
		//Map the linear level onto a logarithmic scale.
		left = (float) (Math.log(1000.0f - left * 1000.0f) / Math.log(1000.0f));
		// The level is mapped as v = 1 - ln(1000 - 1000x)/ln(1000). For example 0 gives 0, 0.5
		// gives about 0.10, and 0.9 gives about 0.33. Exactly 1 takes ln(0), giving an infinite
		// volume.
		right = (float) (Math.log(1000.0f - right * 1000.0f) / Math.log(1000.0f));
		audioPlayer.track.setStereoVolume(1.0f - left, 1.0f - right);
	}

	/** Set the wave form of the VCO.
		@param wave Accepted values are: "sine", "square", "saw", "white" ignoring case. */
	public void SetWaveShape( String wave )
	{
		//Wave types: 1=sine (default), 2=square, 3=saw, 4=white noise.
		wave = wave.toLowerCase();
		// Matching is by substring and checked in this order. Anything unmatched, including
		// "sine", gives type 1.
		if( wave.indexOf("square")>-1 )
            oscillator.waveType = 2;
		else if( wave.indexOf("saw")>-1 )
            oscillator.waveType = 3;
		else if( wave.indexOf("white")>-1 )
            oscillator.waveType = 4;
		else oscillator.waveType = 1;
	}

	/** Start the synth player. */
	public void Start() { audioPlayer.play(); }
	
	/** Stop the synth player. Can be restarted with Start() */
	public void Stop() { audioPlayer.track.pause(); }

}
