package com.lanrino.ioioscript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** C6: the web view control. No page runs here: the test reports what the engine would. */
@RunWith(RobolectricTestRunner.class)
public class ControlsWebViewTest
{
	ScriptHost host;
	String web;
	WebView v;

	@Before public void webViewOnThePage()
	{
		host = ScriptHost.start().loaded();
		String lay = host.app( "CreateLayout", "linear", "fillxy" );
		web = host.app( "CreateWebView", 1, 0.5, "", 0 );
		host.call( lay, "Lay.AddChild", web );
		host.app( "AddLayout", lay );
		v = host.obj( web );
	}

	//A web view control loads a page, reports its progress and the links the user follows,
	//and its page's own script calls reach the app through the bridge.
	@Test public void webViewLoadsAPageAndReportsItsEvents() throws Exception
	{
		host.call( web, "Web.SetOnProgress", "_cb1" );
		host.call( web, "Web.SetOnUrl", "_cb2" );
		host.call( web, "Web.LoadUrl", "http://127.0.0.1:8080/page.html", "" );
		host.idle();
		ShadowWebView sv = shadowOf( v );
		assertEquals( "http://127.0.0.1:8080/page.html", sv.getLastLoadedUrl() );

		//The page loads, as the engine reports it.
		v.getWebViewClient().onPageStarted( v, sv.getLastLoadedUrl(), null );
		v.getWebChromeClient().onProgressChanged( v, 100 );
		v.getWebViewClient().onPageFinished( v, sv.getLastLoadedUrl() );
		assertEquals( "_Call('" + web + "',_cb1,[100])", host.nextEvent( "_cb1" ) );
		assertTrue( v.getWebViewClient().shouldOverrideUrlLoading( v, "http://127.0.0.1:8080/next.html" ) );
		assertEquals( "_Call('" + web + "',_cb2,[\"http://127.0.0.1:8080/next.html\"])", host.nextEvent( "_cb2" ) );

		v.getWebChromeClient().onJsPrompt( v, "http://127.0.0.1:8080/page.html", "App", "App.GetDisplayWidth", null );
		assertEquals( String.valueOf( IOIOScript.m_displayWidth ), host.cc.m_result );
	}

	//A remote page in the control may call the app only when the control allows it.
	@Test public void remotePagesCallTheAppOnlyWhenAllowed()
	{
		v.getWebChromeClient().onJsPrompt( v, "http://example.com/", "App", "App.GetDisplayWidth", null );
		assertNull( host.cc.m_result );
		host.call( web, "Web.SetOptions", "AllowRemote" );
		v.getWebChromeClient().onJsPrompt( v, "http://example.com/", "App", "App.GetDisplayWidth", null );
		assertEquals( String.valueOf( IOIOScript.m_displayWidth ), host.cc.m_result );
	}

	//Execute runs script in the control's page and hands its result to the script's callback.
	@Test public void executeHandsTheResultBack()
	{
		host.call( web, "Web.Execute", "document.title", "_cb3" );
		ShadowWebView sv = shadowOf( v );
		assertEquals( "document.title", sv.getLastEvaluatedJavascript() );
		sv.getLastEvaluatedJavascriptCallback().onReceiveValue( "\"Hi\"" );
		String b64 = Base64.encodeToString( "\"Hi\"".getBytes(), Base64.NO_WRAP );
		String ev = host.nextEvent( "_cb3" );
		assertTrue( ev, ev.startsWith( "_Call('" + web + "',_cb3,[JSON.parse(atob2(" ) && ev.contains( b64 ) );
	}

	//A blob download's data and type reach the script's callback as they are, quotes and all.
	@Test public void blobReachesTheCallbackAsItIs()
	{
		host.call( web, "Web.SetOnBlob", "_cb4" );
		String type = "text/plain;charset=\"utf-8\"", data = "data:" + type + ";base64,SGk=";
		((unnamed.WebViewBridge) shadowOf( v ).getJavascriptInterface( "_wv_bridge" )).OnBlob( data, type );
		String js = host.nextEvent( "_cb4" );
		Context cx = Context.enter();
		try {
			Scriptable scope = cx.initStandardObjects();
			cx.evaluateString( scope, "function atob2( s ) { return String( new java.lang.String( java.util.Base64.getDecoder().decode( s ) ) ) }\n"
				+ "function _Call( id, f, args ) { f.apply( null, args ) }\n"
				+ "function _cb4( d, t ) { got = d + ' ' + t }\n" + js, "event", 1, null );
			assertEquals( js, data + " " + type, String.valueOf( scope.get( "got", scope ) ) );
		}
		finally { Context.exit(); }
	}
}
