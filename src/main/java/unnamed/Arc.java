package unnamed;

/**
 * Stand-in for the constraint layout core ArcCurveFit.Arc: one quarter-ellipse (or straight)
 * segment between two points. CurveFit fills the fields; this finds the point for a time.
 */
public final class Arc
{
	//Shared scratch table of cumulative distances, rebuilt by CurveFit for every arc.
	public static final double[] percent = new double[91];

	public double time1, time2, oneOverDeltaTime;
	public double x1, x2, y1, y2;
	public double ellipseA, ellipseB, ellipseCenterX, ellipseCenterY;
	public double arcDistance, arcVelocity;
	public double tmpSinAngle, tmpCosAngle;
	public double[] lut;
	public boolean linear, vertical;

	//Sets tmpSinAngle/tmpCosAngle for the angle reached at time, at constant speed along the arc.
	public void setPoint(double time)
	{
		double p = (vertical ? time2 - time : time - time1) * oneOverDeltaTime;
		double angle = Math.PI / 2 * lookup(p);
		tmpSinAngle = Math.sin(angle);
		tmpCosAngle = Math.cos(angle);
	}

	//Angle fraction for a distance fraction, interpolated from lut.
	double lookup(double v)
	{
		if (v <= 0) return 0;
		if (v >= 1) return 1;
		double pos = v * (lut.length - 1);
		int i = (int) pos;
		return lut[i] + (pos - i) * (lut[i + 1] - lut[i]);
	}

	public double getDX()
	{
		double dx = ellipseA * tmpCosAngle;
		double dy = -ellipseB * tmpSinAngle;
		double scale = arcVelocity / Math.hypot(dx, dy);
		return vertical ? -dx * scale : dx * scale;
	}

	public double getLinearX(double time)
	{
		return x1 + (time - time1) * oneOverDeltaTime * (x2 - x1);
	}

	public double getLinearY(double time)
	{
		return y1 + (time - time1) * oneOverDeltaTime * (y2 - y1);
	}
}
