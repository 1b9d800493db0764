package unnamed;

/**
 * Stand-in for the constraint layout core CurveFit base: a curve through points over time.
 */
public abstract class Curve
{
	public abstract double getPos(double time);
	public abstract void getPos(double time, double[] pos);
	public abstract void getPos(double time, float[] pos);
	public abstract double getSlope(double time);
	public abstract void getSlope(double time, double[] slope);
	public abstract double[] getTimePoints();
}
