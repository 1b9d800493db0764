package unnamed;

import android.graphics.drawable.Drawable;

//Stand-in for a material fade target: a drawable and the alpha fraction last applied to it.
public class FadeAnimationTarget
{
	public Drawable drawable;
	public float alphaFraction;
}
