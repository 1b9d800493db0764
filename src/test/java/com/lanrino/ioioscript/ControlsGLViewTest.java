package com.lanrino.ioioscript;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.adobe.plugins.FastCanvasView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** C5: the GL canvas (FastCanvas stand-in). The tests read the drawn frame's pixels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlsGLViewTest
{
	ScriptHost host;
	String gl;

	@Before public void glViewOnThePage()
	{
		host = ScriptHost.start().loaded();
		String lay = host.app( "CreateLayout", "linear", "fillxy" );
		gl = host.app( "CreateGLView", 0.5, 0.5, "" );
		host.call( lay, "Lay.AddChild", gl );
		host.app( "AddLayout", lay );
	}

	//A GL view loads a texture (answering the script) and renders a draw command with it.
	@Test public void glViewDrawsACommand() throws Exception
	{
		File tex = new File( host.act.getFilesDir(), "tex.png" );
		Bitmap red = Bitmap.createBitmap( 4, 4, Bitmap.Config.ARGB_8888 );
		red.eraseColor( Color.RED );
		try( FileOutputStream out = new FileOutputStream( tex ) ) { red.compress( Bitmap.CompressFormat.PNG, 100, out ); }

		host.call( gl, "GLV.Execute", "_cb1", "", "setBackgroundColor", "[\"00ff00\"]" );
		host.call( gl, "GLV.Execute", "_cb2", "", "loadTexture", "[\"" + tex.getPath() + "\",1]" );
		host.call( gl, "GLV.Execute", "", "", "render", "[\"d1,0,0,4,4,0,0,10,10\"]" );
		assertEquals( "_cb2()", host.nextEvent( "_cb2" ) );
		FastCanvasView v = host.obj( gl );
		assertEquals( Color.RED, v.frame.getPixel( 5, 5 ) );
		assertEquals( Color.GREEN, v.frame.getPixel( 20, 20 ) );
	}

	//Touches pass through until the script makes the view touchable; then they reach it under the view's id.
	@Test public void touchesReachTheScriptOnceTouchable()
	{
		host.call( gl, "GLV.SetOnTouch", "_cb3" );
		host.idle();
		View v = host.obj( gl );
		MotionEvent down = MotionEvent.obtain( 0, 0, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0 );
		assertFalse( v.dispatchTouchEvent( down ) );
		host.call( gl, "GLV.SetTouchable", true );
		assertTrue( v.dispatchTouchEvent( down ) );
		String ev = host.nextEvent( "_cb3" );
		assertTrue( ev, ev.startsWith( "_Call('" + gl + "',_cb3," ) && ev.contains( "Down" ) && ev.contains( "X:0.5,Y:0.5" ) );
	}
}
