package unnamed;

//Stand-in for material AnimationUtils.lerp: the value between start and end at fraction.
public abstract class MathUtil
{
	public static int lerp(int start, float fraction, int end)
	{
		return start + Math.round(fraction * (end - start));
	}
}
