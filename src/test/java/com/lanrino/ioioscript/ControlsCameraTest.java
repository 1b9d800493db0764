package com.lanrino.ioioscript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

/** C8: the camera view on Robolectric's camera; frames are converted by the native stand-in and read as pixels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlsCameraTest
{
	ScriptHost host;
	String cam;

	@Before public void oneBackCamera()
	{
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo( 0, info );
	}

	//Starts a camera view on the page: the device makes its surface and the view opens the camera.
	CamView show( String options )
	{
		host = ScriptHost.start().loaded();
		String lay = host.app( "CreateLayout", "linear", "fillxy" );
		cam = host.app( "CreateCameraView", 0.5, 0.5, options );
		host.call( cam, "Cam.SetOnReady", "_cb1" );
		host.call( lay, "Lay.AddChild", cam );
		host.app( "AddLayout", lay );
		CamView v = host.obj( cam );
		for( SurfaceHolder.Callback cb : shadowOf( v ).getFakeSurfaceHolder().getCallbacks() ) {
			cb.surfaceCreated( v.getHolder() );
			cb.surfaceChanged( v.getHolder(), 0, 320, 240 );
		}
		return v;
	}

	//C8: the camera view previews and takes a picture, which is saved and reported to the script.
	@Test public void cameraPreviewsAndTakesAPicture() throws Exception
	{
		CamView v = show( "" );
		assertEquals( "_Call('" + cam + "',_cb1,[])", host.nextEvent( "_cb1" ) );
		host.call( cam, "Cam.StartPreview" );
		assertTrue( shadowOf( v.camera ).isPreviewing() );

		File f = new File( host.act.getFilesDir(), "snap.jpg" );
		host.call( cam, "Cam.SetOnPicture", "_cb2" );
		host.call( cam, "Cam.TakePicture", f.getPath() );
		//The shadow camera hands over no image data: the test gives the JPEG the device would.
		Bitmap shot = Bitmap.createBitmap( 8, 6, Bitmap.Config.ARGB_8888 );
		shot.eraseColor( Color.WHITE );
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		shot.compress( Bitmap.CompressFormat.JPEG, 95, jpeg );
		v.onPictureTaken( jpeg.toByteArray(), v.camera );
		String ev = host.nextEvent( "_cb2" );
		assertTrue( ev, ev.contains( "_cb2" ) && ev.contains( f.getPath() ) );
		//Saved turned upright, as the phone is held in portrait.
		byte[] saved = java.nio.file.Files.readAllBytes( f.toPath() );
		Bitmap b = BitmapFactory.decodeByteArray( saved, 0, saved.length );
		assertEquals( 6, b.getWidth() );
		assertEquals( 8, b.getHeight() );
	}

	//Motion detection (the native stand-in's motion routine) reports, per cell, how much of it changed.
	@Test public void motionIsReportedByCell() throws Exception
	{
		CamView v = show( "" );
		host.call( cam, "Cam.SetOnMotion", "_cb3" );
		host.call( cam, "Cam.MotionMosaic", 2, 2, 20, 0, null );
		int w = v.previewWidth, h = v.previewHeight;
		shadowOf( v.camera ).invokePreviewCallback( frame( w, h, 0, 128, 128, false ) );
		//The view takes at most 20 frames a second.
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 100 ) );
		Thread.sleep( 100 );
		shadowOf( v.camera ).invokePreviewCallback( frame( w, h, 0, 128, 128, true ) );
		assertEquals( "_Call('" + cam + "',_cb3,[[100,0,0,0]])", host.nextEvent( "_cb3" ) );
	}

	//Colour reports read the frame as the native stand-in converts it (NV21 to RGB); a point is [blue,green,red].
	@Test public void coloursAreReportedFromTheFrame()
	{
		CamView v = show( "norotate" );
		host.call( cam, "Cam.ReportColors", "0.5,0.5", "_cb4", 1, 0 );
		shadowOf( v.camera ).invokePreviewCallback( frame( v.previewWidth, v.previewHeight, 76, 85, 255, false ) );
		assertEquals( "_cb4([[0,1,254]])", host.nextEvent( "_cb4" ) );
	}

	//Held in portrait, the frame is turned upright before it is read: a point is a fraction of the turned frame.
	@Test public void coloursAreReportedFromTheTurnedFrame()
	{
		CamView v = show( "" );
		host.call( cam, "Cam.ReportColors", "0.9,0.5", "_cb4", 1, 0 );
		shadowOf( v.camera ).invokePreviewCallback( frame( v.previewWidth, v.previewHeight, 76, 85, 255, false ) );
		assertEquals( "_cb4([[0,1,254]])", host.nextEvent( "_cb4" ) );
	}

	//An NV21 frame: luma y (255 in the top left quarter if lit), then v,u pairs.
	static byte[] frame( int w, int h, int y, int u, int v, boolean topLeftLit )
	{
		byte[] f = new byte[w * h * 3 / 2];
		for( int r = 0; r < h; r++ ) for( int c = 0; c < w; c++ ) f[r * w + c] = (byte)( topLeftLit && r < h / 2 && c < w / 2 ? 255 : y );
		for( int i = w * h; i < f.length; i += 2 ) { f[i] = (byte) v; f[i + 1] = (byte) u; }
		return f;
	}
}
