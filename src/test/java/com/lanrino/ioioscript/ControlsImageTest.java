package com.lanrino.ioioscript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** C4: images and drawing. The tests read pixels, so the canvas draws for real. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlsImageTest
{
	ScriptHost host;
	String img;

	@Before public void blankImage()
	{
		host = ScriptHost.start().loaded();
		img = host.app( "CreateImage", null, 0.2, 0.2, "", 0, 0 );
	}

	//CreateImage( null, w, h ) and with a blank method: the overload the given arguments fit, with the given size.
	@Test public void imageLeftOutArgumentsTakeTheOverloadTheOthersFit()
	{
		ImageViewIF blank = host.obj( img );
		for( String v : new String[]{ host.app( "CreateImage", null, 0.5, 0.3 ), host.app( "CreateImage", null, 0.5, 0.3, "" ) } ) {
			ImageViewIF im = host.obj( v );
			assertEquals( 2.5 * blank.GetAbsWidth(), im.GetAbsWidth(), 1 );
			assertEquals( 1.5 * blank.GetAbsHeight(), im.GetAbsHeight(), 1 );
		}
	}

	//A script draws on an image and saves it; the file holds the drawing.
	@Test public void imageIsDrawnOnAndSaved() throws Exception
	{
		host.call( img, "Img.SetColor", Color.BLUE );
		host.call( img, "Img.SetPaintColor", Color.RED );
		host.call( img, "Img.DrawRect", 0, 0, 0.5, 0.5 );
		assertEquals( "[255,0,0]", host.call( img, "Img.GetPixelColor", 1, 1 ) );
		File f = new File( host.act.getFilesDir(), "pic.png" );
		host.call( img, "Img.Save", f.getPath(), 0 );
		byte[] png = Files.readAllBytes( f.toPath() );
		Bitmap b = BitmapFactory.decodeByteArray( png, 0, png.length );
		assertEquals( Color.RED, b.getPixel( 1, 1 ) );
		assertEquals( Color.BLUE, b.getPixel( b.getWidth() - 2, b.getHeight() - 2 ) );
	}

	//The page's fast path (_gfx.Batch) draws a whole batch of commands, colours given as text.
	@Test public void gfxBatchDrawsOnTheImage()
	{
		IOIOScript.JsObject gfx = (IOIOScript.JsObject) shadowOf( host.web ).getJavascriptInterface( "_gfx" );
		gfx.Batch( img, "o~#0000ff~0~0~0~0~0~0\fn~#00ff00~0~0~0~0~0~0\fr~~0.5~0.5~1~1~0~0", true );
		ImageViewIF v = host.obj( img );
		int w = (int) v.GetAbsWidth(), h = (int) v.GetAbsHeight();
		assertEquals( "[0,0,255]", host.call( img, "Img.GetPixelColor", 1, 1 ) );
		assertEquals( "[0,255,0]", host.call( img, "Img.GetPixelColor", w - 2, h - 2 ) );
	}

	//A touch on a shown image reaches the script with its place as fractions of the image.
	@Test public void touchReachesTheScript()
	{
		String lay = host.app( "CreateLayout", "linear", "fillxy" );
		host.call( lay, "Lay.AddChild", img );
		host.app( "AddLayout", lay );
		host.call( img, "Img.SetOnTouchDown", "_cb1" );
		host.idle();
		View v = host.obj( img );
		v.dispatchTouchEvent( MotionEvent.obtain( 0, 0, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 4f, 0 ) );
		String ev = host.nextEvent( "_cb1" );
		assertTrue( ev, ev.startsWith( "_Call('" + img + "',_cb1," ) && ev.contains( "Down" ) && ev.contains( ",X:0.5,Y:0.25," ) );
	}

	//An image grid shows its pictures through the image-grid plugin and reports the one clicked.
	@Test public void imageGridShowsPicturesAndReportsAClick() throws Exception
	{
		File pic = new File( host.act.getFilesDir(), "red.png" );
		Bitmap red = Bitmap.createBitmap( 4, 4, Bitmap.Config.ARGB_8888 );
		red.eraseColor( Color.RED );
		try( java.io.FileOutputStream out = new java.io.FileOutputStream( pic ) ) { red.compress( Bitmap.CompressFormat.PNG, 100, out ); }
		String lay = host.app( "CreateLayout", "linear", "fillxy" );
		String grid = host.app( "CreateImageGrid", pic.getPath(), 1, 0.5, 2, 2, 0, "" );
		host.call( grid, "Ima.SetOnClick", "_cb2" );
		host.call( lay, "Lay.AddChild", grid );
		host.app( "AddLayout", lay );
		host.idle();
		android.widget.GridView g = host.obj( grid );
		android.widget.ImageView cell = (android.widget.ImageView) ((android.view.ViewGroup) g.getChildAt( 0 )).getChildAt( 0 );
		assertEquals( Color.RED, ((android.graphics.drawable.BitmapDrawable) cell.getDrawable()).getBitmap().getPixel( 1, 1 ) );
		g.performItemClick( g.getChildAt( 0 ), 0, 0 );
		assertEquals( "_Call('" + grid + "',_cb2,[\"" + pic.getPath() + "\"])", host.nextEvent( "_cb2" ) );
	}
}
