package com.lanrino.ioioscript;

import android.graphics.ColorMatrix;

/**
 * Builds the colour matrix for the AdjustColor calls: brightness, contrast and saturation
 * from -100 to 100, hue from -180 to 180 degrees.
 */
public class ColorFilterGen
{
	public static ColorMatrix adjust( int brightness, int contrast, int saturation, int hue )
	{
		ColorMatrix cm = new ColorMatrix();

		//Hue: rotate the colour around the grey axis.
		float h = (float) Math.toRadians( Math.max( -180, Math.min( 180, hue ) ) );
		float c = (float) Math.cos( h ), s = (float) Math.sin( h );
		float lr = 0.213f, lg = 0.715f, lb = 0.072f;
		cm.postConcat( new ColorMatrix( new float[] {
			lr + c*(1-lr) + s*(-lr), lg + c*(-lg) + s*(-lg), lb + c*(-lb) + s*(1-lb), 0, 0,
			lr + c*(-lr) + s*0.143f, lg + c*(1-lg) + s*0.140f, lb + c*(-lb) + s*(-0.283f), 0, 0,
			lr + c*(-lr) + s*(-(1-lr)), lg + c*(-lg) + s*lg, lb + c*(1-lb) + s*lb, 0, 0,
			0, 0, 0, 1, 0 } ) );

		//Saturation: 0 keeps it, -100 is grey.
		ColorMatrix sat = new ColorMatrix();
		sat.setSaturation( 1 + Math.max( -100, Math.min( 100, saturation ) ) / 100f );
		cm.postConcat( sat );

		//Contrast: scale around the middle grey.
		float k = 1 + Math.max( -100, Math.min( 100, contrast ) ) / 100f, off = 128 * (1 - k);
		cm.postConcat( new ColorMatrix( new float[] { k,0,0,0,off, 0,k,0,0,off, 0,0,k,0,off, 0,0,0,1,0 } ) );

		//Brightness: shift every channel.
		float b = Math.max( -100, Math.min( 100, brightness ) ) * 255 / 100f;
		cm.postConcat( new ColorMatrix( new float[] { 1,0,0,0,b, 0,1,0,0,b, 0,0,1,0,b, 0,0,0,1,0 } ) );
		return cm;
	}
}
