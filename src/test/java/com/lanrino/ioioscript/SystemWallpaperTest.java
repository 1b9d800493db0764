package com.lanrino.ioioscript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.Surface;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import unnamed.ScriptWallpaperEngine;

@RunWith(RobolectricTestRunner.class)
public class SystemWallpaperTest
{
	@Test public void wallpaperEngineDrawsTheScriptsImage()
	{
		ScriptHost host = SystemAlarmsTest.start();
		String wall = host.app( "CreateWallpaper", "" );
		String img = host.app( "CreateImage", "null", 0.2, 0.2, "wallpaper", 0, 0 );
		host.call( img, "Img.SetColor", Color.RED );
		//The device starts the wallpaper service and gives its engine a surface to draw on.
		DSWallpaperService svc = Robolectric.buildService( DSWallpaperService.class ).create().get();
		ScriptWallpaperEngine eng = (ScriptWallpaperEngine) svc.onCreateEngine();
		Surface surface = new Surface( new SurfaceTexture( 0 ) );
		ReflectionHelpers.setField( eng.getSurfaceHolder(), "mSurface", surface );
		ReflectionHelpers.setField( eng, "mDrawingAllowed", true );
		eng.onSurfaceChanged( eng.getSurfaceHolder(), 0, 40, 80 );
		eng.onVisibilityChanged( true );
		assertEquals( "true", host.call( wall, "Wal.IsVisible" ) );
		host.call( img, "Img.Update" );
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 50 ) );
		Canvas c = ReflectionHelpers.getField( shadowOf( surface ), "canvas" );
		//The script's image, scaled to the surface, is what the engine drew.
		assertEquals( "Bitmap (64 x 89) scaled to 40 x 80 with filter true", shadowOf( c ).getDescription() );
	}
}
