package unnamed;

import android.graphics.drawable.Drawable;
import android.util.Property;

// Stand-in for material's animated float properties (merged; kind 16: the linear indeterminate
// animation fraction, which moves the line segments and redraws).
public class AnimationProperty extends Property<Object, Float>
{
	public final int kind;

	public AnimationProperty(Class<Float> type, String name, int kind)
	{
		super(type, name);
		this.kind = kind;
	}

	@Override
	public Float get(Object target)
	{
		return ((LinearIndeterminateDrawable) target).animationFraction;
	}

	@Override
	public void set(Object target, Float value)
	{
		LinearIndeterminateDrawable d = (LinearIndeterminateDrawable) target;
		d.animationFraction = value;
		int playtime = (int) (value * 1800);
		for (int i = 0; i < d.segments.size(); i++) {
			Segment s = d.segments.get(i);
			// Line i's tail is interpolator 2i+1, its head 2i; each runs its own window of the cycle
			s.startFraction = BaseTransition.clamp(d.interpolators[i * 2 + 1].getInterpolation(inRange(playtime, LinearIndeterminateDrawable.LINE_END_DELAYS[i * 2 + 1], LinearIndeterminateDrawable.LINE_DELAYS[i * 2 + 1])), 0f, 1f);
			s.endFraction = BaseTransition.clamp(d.interpolators[i * 2].getInterpolation(inRange(playtime, LinearIndeterminateDrawable.LINE_END_DELAYS[i * 2], LinearIndeterminateDrawable.LINE_DELAYS[i * 2])), 0f, 1f);
		}
		if (d.dirtyColors) {
			for (Segment s : d.segments) s.color = d.spec.indicatorColors[d.colorIndex];
			d.dirtyColors = false;
		}
		if (d.drawable != null) ((Drawable) d.drawable).invalidateSelf();
	}

	static float inRange(int playtime, int start, int duration)
	{
		return (float) (playtime - start) / duration;
	}
}
