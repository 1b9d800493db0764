package unnamed;

import android.graphics.Paint;
import android.graphics.Shader;

// Stand-in for VectorDrawableCompat's VFullPath: a filled and stroked path with trimming.
public class FullPath extends VPath
{
	// Stand-in for androidx.core's ComplexColorCompat: a plain color or a shader.
	public static class ComplexColor
	{
		public Shader shader;
		public int color;
	}

	public ComplexColor fillColorState = new ComplexColor();
	public ComplexColor strokeColorState = new ComplexColor();
	public float strokeWidth = 0, strokeAlpha = 1, fillAlpha = 1, strokeMiter = 4;
	public float trimPathStart = 0, trimPathEnd = 1, trimPathOffset = 0;
	public Paint.Cap strokeCap = Paint.Cap.BUTT;
	public Paint.Join strokeJoin = Paint.Join.MITER;

	public FullPath()
	{
	}

	public FullPath(FullPath copy)
	{
		super(copy);
		fillColorState = copy.fillColorState;
		strokeColorState = copy.strokeColorState;
		strokeWidth = copy.strokeWidth;
		strokeAlpha = copy.strokeAlpha;
		fillAlpha = copy.fillAlpha;
		strokeMiter = copy.strokeMiter;
		trimPathStart = copy.trimPathStart;
		trimPathEnd = copy.trimPathEnd;
		trimPathOffset = copy.trimPathOffset;
		strokeCap = copy.strokeCap;
		strokeJoin = copy.strokeJoin;
	}
}
