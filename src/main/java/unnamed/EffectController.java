package unnamed;

import android.view.ViewGroup;

/**
 * Stands in for the fragment special-effects controller of one container.
 */
public final class EffectController
{
	public final ViewGroup container;

	public EffectController(ViewGroup container)
	{
		this.container = container;
	}
}
