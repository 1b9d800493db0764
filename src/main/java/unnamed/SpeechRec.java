package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Base64;

import com.lanrino.ioioscript.IBase;
import com.lanrino.ioioscript.JavaScriptInterface;

import java.util.ArrayList;

/**
 * Speech recognition object (JavaScriptInterface.CreateSpeechRec fills its fields). The target, if
 * given, is the language to recognise. Results go to the OnResult callback as one comma list.
 */
public class SpeechRec implements RecognitionListener, IBase
{
	public float m_level;
	public String m_lastText;
	public Context m_ctx;
	public JavaScriptInterface m_jsi;
	public String m_target;
	public SpeechRecognizer m_recognizer;
	public AudioManager m_audioManager;
	public String m_id;
	public String m_sOnReady, m_sOnResult, m_sOnError;
	public boolean m_listening;

	@Override
	public void SetId( String id ) { m_id = id; }

	public void SetOnReady( String cb ) { m_sOnReady = cb; }

	public void SetOnResult( String cb ) { m_sOnResult = cb; }

	public void SetOnError( String cb ) { m_sOnError = cb; }

	public void Recognize()
	{
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		if( m_target != null && m_target.length() > 0 ) intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, m_target);
		m_lastText = "";
		m_listening = true;
		m_recognizer.startListening(intent);
	}

	public void Stop() { m_recognizer.stopListening(); }

	public void Cancel() { m_listening = false; m_recognizer.cancel(); }

	public boolean IsListening() { return m_listening; }

	public String GetLastText() { return m_lastText; }

	public float GetRMS() { return m_level; }

	@Override public void onReadyForSpeech( Bundle params ) { if( m_sOnReady != null ) m_jsi.OnEvent(m_sOnReady + "()"); }

	@Override public void onBeginningOfSpeech() { }

	@Override public void onRmsChanged( float rmsdB ) { m_level = rmsdB; }

	@Override public void onBufferReceived( byte[] buffer ) { }

	@Override public void onEndOfSpeech() { m_listening = false; }

	@Override
	public void onError( int error )
	{
		m_listening = false;
		if( m_sOnError != null ) m_jsi.OnEvent(m_sOnError + "(" + error + ")");
	}

	@Override
	public void onResults( Bundle results )
	{
		m_listening = false;
		ArrayList<String> list = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		if( list == null || list.isEmpty() ) return;
		m_lastText = list.get(0);
		if( m_sOnResult == null ) return;
		// Base64 keeps quotes in the spoken text from breaking the script call.
		StringBuilder sb = new StringBuilder();
		for( String s : list ) sb.append(sb.length() > 0 ? "," : "").append(s);
		String b64 = Base64.encodeToString(sb.toString().getBytes(), Base64.NO_WRAP);
		m_jsi.OnEvent(m_sOnResult + "(atob2(\\\"" + b64 + "\\\"))");
	}

	@Override public void onPartialResults( Bundle partialResults ) { }

	@Override public void onEvent( int eventType, Bundle params ) { }
}
