/*
 * Gives position and slope at a time along a piecewise path. In mode 1, which the no-argument
 * constructor sets, the caller supplies timePoints and rows in points, and values are interpolated
 * linearly. In mode 0, the array constructor turns each interval into an Arc, which is either a
 * quarter ellipse or a straight line. Each query clamps time into the covered range and uses the
 * first segment whose end time is at least that time. Arc evaluation calls setPoint and then reads
 * the angle values that it leaves in the Arc.
 */
package unnamed;

import java.util.Arrays;

/**
 * 区間ごとの補間。mode 0 は楕円弧で、mode 1 は直線で点を結ぶ。
 */
public final class CurveFit extends Curve
{
	public final int mode;
	public double[] timePoints;
	/**
	 * Holds Arc[] in mode 0 and double[][] otherwise; the casts in each query throw
	 * ClassCastException if this does not match mode.
	 */
	public Object[] points;

	/**
	 * Leaves timePoints and points null, so both must be assigned, with times ascending and one
	 * row per time, before any query.
	 */
	public CurveFit()
	{
		mode = 1;
	}

	@Override
	public final double getSlope(double time)
	{
		switch(mode)
		{
		case 0:
		{
			final Arc[] arcs = (Arc[]) points;
			final double start = arcs[0].time1;
			if(time < start)
			{
				time = start;
			}
			if(time > arcs[arcs.length - 1].time2)
			{
				time = arcs[arcs.length - 1].time2;
			}
			for(int i = 0; i < arcs.length; i++)
			{
				final Arc arc = arcs[i];
				if(time <= arc.time2)
				{
					if(arc.linear)
					{
						// For a straight arc, the constructor stores the x velocity dx/dt in
						// ellipseCenterX.
						return arc.ellipseCenterX;
					}
					arc.setPoint(time);
					return arc.getDX();
				}
			}
			return Double.NaN;
		}
		default:
		{
			final double[] times = timePoints;
			final int length = times.length;
			if(time < times[0])
			{
				time = times[0];
			}
			else if(time >= times[length - 1])
			{
				time = times[length - 1];
			}
			for(int i = 0; i < length - 1; i++)
			{
				if(time <= times[i + 1])
				{
					// Equal neighbouring times make h zero, so the quotient becomes infinite or
					// NaN. Example: times {0, 2} and rows {1}, {5} give (5 - 1) / 2 = 2 everywhere
					// on that segment.
					final double h = times[i + 1] - times[i];
					final double[][] values = (double[][]) points;
					return (values[i + 1][0] - values[i][0]) / h;
				}
			}
			// Reached with a single time point, where the loop runs no steps, or with a NaN time,
			// which fails every comparison.
			return 0.0;
		}
		}
	}

	@Override
	public final void getSlope(double time, final double[] slope)
	{
		switch(mode)
		{
		case 0:
		{
			final Arc[] arcs = (Arc[]) points;
			final double start = arcs[0].time1;
			if(time < start)
			{
				time = start;
			}
			else if(time > arcs[arcs.length - 1].time2)
			{
				time = arcs[arcs.length - 1].time2;
			}
			for(int i = 0; i < arcs.length; i++)
			{
				final Arc arc = arcs[i];
				if(time <= arc.time2)
				{
					if(arc.linear)
					{
						slope[0] = arc.ellipseCenterX;
						slope[1] = arc.ellipseCenterY;
					}
					else
					{
						arc.setPoint(time);
						slope[0] = arc.getDX();
						// This is the angle derivative of (a·sinθ, b·cosθ), rescaled so its length
						// equals arcVelocity; only its y component is written, and it is negated
						// for vertical arcs.
						final double dx = arc.ellipseA * arc.tmpCosAngle;
						final double dy = -arc.ellipseB * arc.tmpSinAngle;
						final double scale = arc.arcVelocity / Math.hypot(dx, dy);
						slope[1] = arc.vertical ? -dy * scale : dy * scale;
					}
					break;
				}
			}
			return;
		}
		default:
		{
			final double[] times = timePoints;
			final int length = times.length;
			final double[][] values = (double[][]) points;
			// Every row must have at least as many entries as the first, and slope must hold that
			// many; with a single time point, slope is left unchanged.
			final int dimensions = values[0].length;
			if(time <= times[0])
			{
				time = times[0];
			}
			else if(time >= times[length - 1])
			{
				time = times[length - 1];
			}
			for(int i = 0; i < length - 1; i++)
			{
				if(time <= times[i + 1])
				{
					final double h = times[i + 1] - times[i];
					for(int j = 0; j < dimensions; j++)
					{
						slope[j] = (values[i + 1][j] - values[i][j]) / h;
					}
					break;
				}
			}
			return;
		}
		}
	}

	@Override
	public final double[] getTimePoints()
	{
		return timePoints;
	}

	@Override
	public final double getPos(double time)
	{
		switch(mode)
		{
		case 0:
		{
			final Arc[] arcs = (Arc[]) points;
			final double start = arcs[0].time1;
			if(time < start)
			{
				time = start;
			}
			else if(time > arcs[arcs.length - 1].time2)
			{
				time = arcs[arcs.length - 1].time2;
			}
			for(int i = 0; i < arcs.length; i++)
			{
				final Arc arc = arcs[i];
				if(time <= arc.time2)
				{
					if(arc.linear)
					{
						return arc.getLinearX(time);
					}
					arc.setPoint(time);
					return arc.ellipseA * arc.tmpSinAngle + arc.ellipseCenterX;
				}
			}
			return Double.NaN;
		}
		default:
		{
			final double[][] values = (double[][]) points;
			final double[] times = timePoints;
			final int last = times.length - 1;
			if(time <= times[0])
			{
				return values[0][0];
			}
			if(time >= times[last])
			{
				return values[last][0];
			}
			for(int i = 0; i < last; i++)
			{
				final double t0 = times[i];
				if(time == t0)
				{
					return values[i][0];
				}
				final double t1 = times[i + 1];
				if(time < t1)
				{
					// Example: times {0, 4}, values 2 and 10, and time 1 give fraction 0.25, so 10
					// × 0.25 + 0.75 × 2 = 4.
					final double fraction = (time - t0) / (t1 - t0);
					return values[i + 1][0] * fraction + (1.0 - fraction) * values[i][0];
				}
			}
			return 0.0;
		}
		}
	}

	@Override
	public final void getPos(double time, final double[] pos)
	{
		switch(mode)
		{
		case 0:
		{
			final Arc[] arcs = (Arc[]) points;
			final double start = arcs[0].time1;
			if(time < start)
			{
				time = start;
			}
			if(time > arcs[arcs.length - 1].time2)
			{
				time = arcs[arcs.length - 1].time2;
			}
			for(int i = 0; i < arcs.length; i++)
			{
				final Arc arc = arcs[i];
				if(time <= arc.time2)
				{
					if(arc.linear)
					{
						pos[0] = arc.getLinearX(time);
						pos[1] = arc.getLinearY(time);
					}
					else
					{
						arc.setPoint(time);
						pos[0] = arc.ellipseA * arc.tmpSinAngle + arc.ellipseCenterX;
						pos[1] = arc.ellipseB * arc.tmpCosAngle + arc.ellipseCenterY;
					}
					break;
				}
			}
			return;
		}
		default:
		{
			final double[] times = timePoints;
			final double[][] values = (double[][]) points;
			final int dimensions = values[0].length;
			if(time <= times[0])
			{
				for(int j = 0; j < dimensions; j++)
				{
					pos[j] = values[0][j];
				}
				return;
			}
			final int last = times.length - 1;
			if(time >= times[last])
			{
				for(int j = 0; j < dimensions; j++)
				{
					pos[j] = values[last][j];
				}
				return;
			}
			for(int i = 0; i < last; i++)
			{
				if(time == times[i])
				{
					for(int j = 0; j < dimensions; j++)
					{
						pos[j] = values[i][j];
					}
				}
				final double t1 = times[i + 1];
				if(time < t1)
				{
					final double t0 = times[i];
					final double fraction = (time - t0) / (t1 - t0);
					for(int j = 0; j < dimensions; j++)
					{
						pos[j] = values[i + 1][j] * fraction + (1.0 - fraction) * values[i][j];
					}
					return;
				}
			}
			return;
		}
		}
	}

	/**
	 * Uses the same evaluation as the double[] overload, computed in double and narrowed to float
	 * only when stored.
	 */
	@Override
	public final void getPos(double time, final float[] pos)
	{
		switch(mode)
		{
		case 0:
		{
			final Arc[] arcs = (Arc[]) points;
			final double start = arcs[0].time1;
			if(time < start)
			{
				time = start;
			}
			else if(time > arcs[arcs.length - 1].time2)
			{
				time = arcs[arcs.length - 1].time2;
			}
			for(int i = 0; i < arcs.length; i++)
			{
				final Arc arc = arcs[i];
				if(time <= arc.time2)
				{
					if(arc.linear)
					{
						pos[0] = (float) arc.getLinearX(time);
						pos[1] = (float) arc.getLinearY(time);
					}
					else
					{
						arc.setPoint(time);
						pos[0] = (float) (arc.ellipseA * arc.tmpSinAngle + arc.ellipseCenterX);
						pos[1] = (float) (arc.ellipseB * arc.tmpCosAngle + arc.ellipseCenterY);
					}
					break;
				}
			}
			return;
		}
		default:
		{
			final double[] times = timePoints;
			final double[][] values = (double[][]) points;
			final int dimensions = values[0].length;
			if(time <= times[0])
			{
				for(int j = 0; j < dimensions; j++)
				{
					pos[j] = (float) values[0][j];
				}
				return;
			}
			final int last = times.length - 1;
			if(time >= times[last])
			{
				for(int j = 0; j < dimensions; j++)
				{
					pos[j] = (float) values[last][j];
				}
				return;
			}
			for(int i = 0; i < last; i++)
			{
				if(time == times[i])
				{
					for(int j = 0; j < dimensions; j++)
					{
						pos[j] = (float) values[i][j];
					}
				}
				final double t1 = times[i + 1];
				if(time < t1)
				{
					final double t0 = times[i];
					final double fraction = (time - t0) / (t1 - t0);
					for(int j = 0; j < dimensions; j++)
					{
						pos[j] = (float) (values[i + 1][j] * fraction + (1.0 - fraction) * values[i][j]);
					}
					return;
				}
			}
			return;
		}
		}
	}

	/**
	 * 各区間を楕円弧で結ぶ。
	 *
	 * @param modes 区間ごとの弧の種類 (0: 直線, 1/2: 向きを指定, 3: 前の向きを反転)
	 * @param times 各点の時刻
	 * @param values 各点の (x, y)
	 */
	public CurveFit(final int[] modes, final double[] times, final double[][] values)
	{
		super();
		mode = 0;
		timePoints = times;
		// One arc per interval: n times give n - 1 arcs, so modes needs at least n - 1 entries and
		// values needs n rows of at least two numbers.
		final Arc[] arcs = new Arc[times.length - 1];
		points = arcs;
		boolean vertical = false;
		int lastMode = 1;
		int arcMode = 1;
		for(int i = 0; i < arcs.length; i++)
		{
			// Mode 0 gives a straight segment and keeps the remembered direction; 1 and 2 set it;
			// 3 flips it; other values repeat the previous arcMode. Example: modes {1, 3, 0, 3}
			// give arcModes 1, 2, 3, 1.
			switch(modes[i])
			{
			case 0:
				arcMode = 3;
				break;
			case 1:
				lastMode = 1;
				arcMode = lastMode;
				break;
			case 2:
				lastMode = 2;
				arcMode = lastMode;
				break;
			case 3:
				lastMode = lastMode == 1 ? 2 : 1;
				arcMode = lastMode;
				break;
			default:
				break;
			}
			final double t0 = times[i];
			final double t1 = times[i + 1];
			final double x1 = values[i][0];
			final double y1 = values[i][1];
			final double x2 = values[i + 1][0];
			final double y2 = values[i + 1][1];
			final Arc arc = new Arc();
			arc.linear = false;
			// vertical is reset to false after every arc, so it is true exactly when arcMode is 1.
			if(arcMode == 1)
			{
				vertical = true;
			}
			arc.vertical = vertical;
			arc.time1 = t0;
			arc.time2 = t1;
			final double dt = t1 - t0;
			final double oneOverDt = arc.oneOverDeltaTime = 1.0 / dt;
			if(3 == arcMode)
			{
				arc.linear = true;
			}
			final double dx = x2 - x1;
			final double dy = y2 - y1;
			// A segment becomes an ellipse only if its mode does not already make it straight and
			// both |dx| and |dy| are at least 0.001; anything else becomes a straight segment
			// below.
			if(!arc.linear && !(Math.abs(dx) < 0.001) && !(Math.abs(dy) < 0.001))
			{
				final double[] lut = arc.lut = new double[101];
				// Under the getPos formulas, the non-vertical choice puts the start point at angle
				// 0 and the end point at angle π/2; the vertical choice reverses them.
				arc.ellipseA = (vertical ? -1 : 1) * dx;
				arc.ellipseB = dy * (vertical ? 1 : -1);
				arc.ellipseCenterX = vertical ? x2 : x1;
				arc.ellipseCenterY = vertical ? y1 : y2;
				final double ay = y1 - y2;
				double distance = 0.0;
				double lastX = 0.0;
				double lastY = 0.0;
				// This static scratch array is shared by all Arc objects and is overwritten for
				// each new ellipse.
				final double[] percent = Arc.percent;
				// 四分円に沿った累積距離
				for(int j = 0; j < 91; j++)
				{
					final double angle = Math.toRadians(j * 90.0 / 90);
					final double px = Math.sin(angle) * dx;
					final double py = Math.cos(angle) * ay;
					if(j > 0)
					{
						distance += Math.hypot(px - lastX, py - lastY);
						percent[j] = distance;
					}
					lastY = py;
					lastX = px;
				}
				// This is the polyline length of the quarter; for dx and ay both 1 it approaches
				// π/2, about 1.5708.
				arc.arcDistance = distance;
				for(int j = 0; j < 91; j++)
				{
					percent[j] /= distance;
				}
				// 距離の割合から角度の割合への変換表
				for(int j = 0; j < 101; j++)
				{
					final double position = (double) j / 100;
					final int index = Arrays.binarySearch(percent, position);
					if(index >= 0)
					{
						lut[j] = index / 90;
					}
					else if(index == -1)
					{
						lut[j] = 0.0;
					}
					else
					{
						// binarySearch returns -(insertion point) - 1, so below is the degree just
						// under position, and the result is that degree plus the fraction toward
						// the next, divided by 90. Example: halfway between degrees 44 and 45
						// gives 44.5 / 90, about 0.494.
						final int insertion = -index;
						final int below = insertion - 2;
						final double low = percent[below];
						lut[j] = ((position - low) / (percent[insertion - 1] - low) + below) / 90;
					}
				}
				arc.arcVelocity = arc.arcDistance * arc.oneOverDeltaTime;
			}
			else
			{
				arc.linear = true;
				arc.x1 = x1;
				arc.x2 = x2;
				arc.y1 = y1;
				arc.y2 = y2;
				// Example: (0, 0) to (3, 4) over 2 time units gives length 5 and speed 2.5.
				// ellipseCenterX and ellipseCenterY become 1.5 and 2, the per-axis velocities that
				// getSlope returns.
				arc.arcVelocity = (arc.arcDistance = Math.hypot(dy, dx)) * oneOverDt;
				arc.ellipseCenterX = dx / dt;
				arc.ellipseCenterY = dy / dt;
			}
			arcs[i] = arc;
			vertical = false;
		}
	}
}
