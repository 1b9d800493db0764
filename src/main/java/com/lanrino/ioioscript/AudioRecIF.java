/*
 * Captures mono 16-bit PCM from an Android AudioRecord on a background worker thread. Each read
 * becomes a fresh short array that GetData, GetPeak and GetRMS turn into a JSON array, a peak
 * fraction and an RMS fraction. When a file is set, the raw bytes also go to a private rec.raw
 * file, which gets a 44-byte WAV header and is copied to the mapped path once recording stops.
 * Start and Stop work through the recording flag guarded by lock, which the worker waits on. The
 * worker reads sampleRate and audioSource only before its loop, so SetFrequency and SetSource must
 * precede Start.
 */
package com.lanrino.ioioscript;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Interface class for recording audio to files with samples as JSON array.
 */
public class AudioRecIF implements IBase {
	public final IEvent eventListener;
	public String m_id;
	public volatile boolean recording;
	public volatile boolean paused;

	public volatile int audioSource = MediaRecorder.AudioSource.VOICE_RECOGNITION;
	/**
	 * Starts as two zero samples, so the readers have a non-empty array before the worker's first
	 * read.
	 */
	public volatile short[] samples = new short[2];
	public BufferedOutputStream bufferedOut;
	/**
	 * Set by the worker itself and cleared after its cleanup; Start checks it to decide whether to
	 * launch a new worker thread.
	 */
	public boolean workerRunning = false;
	public int sampleRate = 8000;
  public File recordFile;
  public String wavPath;
  public DataOutputStream dataOut;
  public final Object lock = new Object();
  public final Context context;

	public AudioRecIF(Context ctx,IEvent el) {
    this.context = ctx;
		this.eventListener = el;
		this.paused = false;
	}

	//$ Returns recording sample buffer in JSON array.
	public String GetData() {
		int i;
		short[] tmp = samples;
		if (App.log) Log.d("Nxt", "  buflen = " + tmp.length);
		int buflen = tmp.length;
		final StringBuilder sb = new StringBuilder(buflen * 2);
		sb.append("[");
		for (i=0; i < buflen; i++) {
			if (i > 0) sb.append(",");
			sb.append(tmp[i]);
		}
		sb.append("]");
		return sb.toString();
	}

	//$ Returns the current peak value.
	public float GetPeak() {
		int i;
		short[] tmp = samples;
		short peak = 0;
		for (i=0; i < tmp.length; i++) {
			if (tmp[i] > peak) peak = tmp[i];
		}
		// Only positive samples can raise peak, so an all-negative buffer yields 0; a maximum of
		// 16384 gives 16384/32768 = 0.5.
		return (float)peak / 32768.0f;
	}

	//$ Calculates current RMS value.
	public float GetRMS() {
		if (!recording) return 0;
		int i;
		short[] tmp = samples;
		long sumsq = 0;
		// Math.pow returns a double, and the compound assignment narrows each square back into the
		// long sum.
		for (i=0; i < tmp.length; i++) sumsq += Math.pow(tmp[i], 2);
		// The division is integer division before widening, so {3, 4} gives 25/2 = 12, not 12.5,
		// and an RMS of about 3.46/32768.
		double meansq = sumsq / tmp.length;
		float rms = (float) Math.sqrt(meansq);
		return rms / 32768.0f;
	}

	//$ Pauses audio recording.
	public void Pause() {
		// Pausing stops only the file writes; the worker keeps reading, so samples and the levels
		// still update.
		paused = true;
	}

	//$ Sets a file to record the results to.
	public void SetFile(String name, String type) {
		if(name != null) {
		  // Only wavPath takes the mapped name; the raw capture always goes to rec.raw in the
		  // app's private "audio" directory.
		  name = Utils.MapPaths(name, IOIOScript.s_baseDir);
			if (App.log) Log.d("Nxt", "  Wav File = " + name);
		  wavPath = name;
		  File cacheDir = context.getDir("audio", Context.MODE_PRIVATE);
		  recordFile = new File(cacheDir.getAbsolutePath() + "/rec.raw");
		} else {
      recordFile = null;
			wavPath = null;
		}
	}

	//$set the sampling frequency in Hz
	public void SetFrequency(int f) {
		this.sampleRate = f;
	}
	
	//$ Sets the event identifier.
	@Override
	public void SetId(String id) {
		m_id = id;
	}

	//$ Set the Audio Source
	public void SetSource(String source) {
		// Locale.ROOT keeps the matching independent of the device language; any unknown name
		// falls back to VOICE_RECOGNITION, the field's default.
		String candidate = source.toLowerCase(Locale.ROOT);
    if (candidate.equals("default")) {
			this.audioSource = MediaRecorder.AudioSource.DEFAULT;
		} else if (candidate.equals("camcorder")) {
			this.audioSource = MediaRecorder.AudioSource.CAMCORDER;
		} else if (candidate.equals("mic")) {
			this.audioSource = MediaRecorder.AudioSource.MIC;
		} else if (candidate.equals("unprocessed")) {
			this.audioSource = MediaRecorder.AudioSource.UNPROCESSED;
		} else if (candidate.equals("voicecommunication")) {
			this.audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
		} else if (candidate.equals("voiceperformance")) {
			this.audioSource = MediaRecorder.AudioSource.VOICE_PERFORMANCE;
		} else {
			this.audioSource = MediaRecorder.AudioSource.VOICE_RECOGNITION;
		}
	}
	
	//$ Starts audio recording.
	public void Start() {
		if (!workerRunning) {
			Thread thread = new Thread(new Runnable() {
				@Override
        public void run() {
          worker();
        }
			});
			thread.start();
		}
		// Clearing paused here lets Start resume a paused recording without a new worker.
		paused = false;
		setRecording(true);
	}

	//$ Stops audio recording.
	public void Stop() {
		setRecording(false);
	}

	public boolean isRecording() {
		synchronized (lock) {
			return recording;
		}
	}

	/**
	 * @return the paused
	 */
	public boolean isPaused() {
		synchronized (lock) {
			return paused;
		}
	}

	/**
	 * @param recording the recording to set
	 */
	public void setRecording(boolean recording) {
		synchronized (lock) {
			this.recording = recording;
			// Wakes the worker blocked in lock.wait() before its first read.
			if (this.recording)
				lock.notify(); // Waking up waiting loops
		}
	}

	//######################### INTERNAL FUNCTIONS ##################################################

	public void worker() {
		if (App.log) Log.d("Nxt", "  Starting worker...");
		workerRunning = true;
		synchronized (lock) {
			// The loop rechecks the flag after each wakeup; if Start already set recording, the
			// worker skips waiting.
			while (!recording) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
					throw new IllegalStateException("Wait() interrupted!", e);
				}
			}
		}

	  if(recordFile != null) {
      // Removing the old file makes each recording start from an empty raw file.
      if (recordFile.exists()) recordFile.delete();
      try {
        recordFile.createNewFile();
      } catch (IOException e) {
        throw new IllegalStateException("Cannot create file: " + recordFile.toString());
      }
      try {
        // Create a DataOutputStream to write the audio data into the saved file.
        OutputStream out = new FileOutputStream(recordFile);
        bufferedOut = new BufferedOutputStream(out);
      } catch (FileNotFoundException e) {
        throw new IllegalStateException("Cannot Open File", e);
      }
      dataOut = new DataOutputStream(bufferedOut);
    }
		
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
		// The size is in bytes, so each read of bufferSize bytes holds bufferSize/2 samples.
		int bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
		if (App.log) Log.d("Nxt", "BuffSize = " + bufferSize);
				
		@SuppressLint("MissingPermission") final AudioRecord audioInstance= new AudioRecord(this.audioSource, sampleRate,
			  AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT,
				bufferSize); //buffersize: how much audio data is written to the buffer
		
		final byte[] buffer = new byte[bufferSize];

		audioInstance.startRecording();// start capturing data to buffer, but don't write it anywhere yet
		// Number of buffers to discard before writing to the file
		int samplecount = sampleRate*16;
		// Integer division comes first: with sampleRate 8000 and a bufferSize of 640, 128000/640 =
		// 200 and 5% of that discards 10 reads; these reads still update samples, and the count
		// only drops while not paused.
		int skipCount = (int)(0.05f * (samplecount / bufferSize));
		if (App.log) Log.d("Nxt", "SkipCount = " + skipCount);

		int curVal;
		while (recording) {
			int readAudio = audioInstance.read(buffer,0,bufferSize); // returns number of chars written to buffer
			if (readAudio == AudioRecord.ERROR_INVALID_OPERATION)
				throw new IllegalStateException("read() returned AudioRecord.ERROR_INVALID_OPERATION");
			else if (readAudio == AudioRecord.ERROR_BAD_VALUE)
				throw new IllegalStateException("read() returned AudioRecord.ERROR_BAD_VALUE");
			else if (readAudio == AudioRecord.ERROR_INVALID_OPERATION)
				throw new IllegalStateException("read() returned AudioRecord.ERROR_INVALID_OPERATION");
			
			// A fresh array is filled, then assigned, on each read rather than filled in place, so
			// readers that copy the field into a local (GetData, GetPeak, GetRMS) always see one
			// complete buffer.
			short[] fresh = new short[readAudio/2];
			// Bytes are little-endian: 0x34 then 0x12 gives 0x1234 = 4660, and 0xFF, 0xFF gives -1
			// after the short cast.
			for (int i = 0; i < readAudio; i += 2) {
				int low = buffer[i] & 0xFF;
				int high = buffer[i + 1] & 0xFF;
				curVal = (short) ((high << 8) | low);
				fresh[i / 2]   =  (short)curVal;
			}
			samples = fresh;

			if (!paused) {
				if (skipCount > 0) {
					skipCount--;
				} else {
					if(recordFile != null) {
						// The bytes go out unchanged, so the file keeps the little-endian order
						// the WAV data chunk uses.
						for (int i = 0; i < readAudio; i++) {
							try {
								dataOut.writeByte(buffer[i]);
							} catch (Exception e) {
								throw new IllegalStateException("dataOutputStreamInstance.writeShort(curVal)");
							}
						}
					}
					skipCount = 0;
				}
			}
		}
				
		// Reached only after Stop clears recording; release frees the recorder so a later worker
		// can create a new one.
		audioInstance.stop();// stop recording
		audioInstance.release();
		if(recordFile != null) {
			try {
				bufferedOut.flush();
				bufferedOut.close();
			} catch (IOException e) {
				throw new IllegalStateException("Cannot close buffered writer.");
			}
		}
		if(wavPath != null) {
			if (App.log) Log.d("Nxt", "Writing WAV file...");
			FileInputStream in;
			FileOutputStream out;
			// SetFile sets wavPath and recordFile together, so recordFile is expected here
			// whenever wavPath is.
			String inFilename = recordFile.toString();
			String outFilename = wavPath;
			long totalAudioLen;
			long totalDataLen;
			long longSampleRate = sampleRate;
			int channels = 1;
			// Bytes per second for 16-bit mono: 8000 Hz gives 16 * 8000 * 1 / 8 = 16000.
			long byteRate = 16 * sampleRate * channels / 8;
			byte[] data = new byte[1024];
			try {
				in = new FileInputStream(inFilename);
				out = new FileOutputStream(outFilename);
				totalAudioLen = in.getChannel().size();
				totalDataLen = totalAudioLen + 44;
				if (App.log) Log.d("Nxt", "File size: " + totalDataLen);
				
				// Multi-byte fields are split low byte first: RIFF size, the 16-byte fmt chunk
				// with format 1 (PCM), channels, sample rate, byte rate, block align 2 and 16 bits
				// per sample, then the data chunk length.
				byte[] header = {'R', 'I', 'F', 'F',
						(byte) (totalDataLen & 0xff), (byte) ((totalDataLen >> 8) & 0xff), (byte) ((totalDataLen >> 16) & 0xff), (byte) ((totalDataLen >> 24) & 0xff),
						'W', 'A', 'V', 'E',
						'f', 'm', 't', ' ', 16, 0, 0, 0, 1, 0, (byte) channels, 0,
						(byte) (longSampleRate & 0xff), (byte) ((longSampleRate >> 8) & 0xff),
						(byte) ((longSampleRate >> 16) & 0xff), (byte) ((longSampleRate >> 24) & 0xff),
						(byte) (byteRate & 0xff), (byte) ((byteRate >> 8) & 0xff), (byte) ((byteRate >> 16) & 0xff), (byte) ((byteRate >> 24) & 0xff),
						(byte) 2, 0, 16, 0, 'd', 'a', 't', 'a',
						(byte) (totalAudioLen & 0xff), (byte) ((totalAudioLen >> 8) & 0xff),
						(byte) ((totalAudioLen >> 16) & 0xff), (byte) ((totalAudioLen >> 24) & 0xff)};
				
				out.write(header, 0, 44);	
				
				int count;
				
				// Copies the raw audio after the header in chunks of up to 1024 bytes until the
				// input is exhausted.
				while ((count = in.read(data)) > 0) {
					out.write(data, 0, count);
				}
				
				in.close();
				out.close();
				} catch (IOException e) {
					// Conversion errors are only printed, so the worker still reaches the reset of
					// workerRunning.
					e.printStackTrace();
				}
		}
		// Once cleared, the next Start launches a fresh worker.
		workerRunning = false;
		if (App.log) Log.d("Nxt", "Stopping worker...");
	}
}
