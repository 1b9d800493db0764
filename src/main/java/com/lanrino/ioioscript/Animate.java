/*
 * Runs one named animation on a view and, when a callback name is set, reports its end to the
 * script host. Animate dispatches on the lowercased style. Flip and crossfade swap the first two
 * children of a container and toggle the shared flipped flag. Slide, scale and fade styles build
 * classic view Animations through the helper methods. Any other name is looked up in
 * AnimationManager and run as an AnimatorSet, and onAnimationEnd is where the callback fires as a
 * script event.
 */
package com.lanrino.ioioscript;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import unnamed.AnimationEffect;
import unnamed.AnimationEffectListener;
import unnamed.FadeAnimationListener;
import unnamed.AnimationEndListener;
import unnamed.ViewAnimationListener;

public final class Animate
{
	/**
	 * Style as passed in, before lowercasing; it is the argument sent back to the callback.
	 */
	public String	   m_type;
	public String	   m_name;
	/**
	 * Null means no end event is fired.
	 */
	public String	   m_callback		= null;
	public IOIOScript	script;
	public View	   view;
	/**
	 * Starts true, so the first flip or crossfade moves from child 0 to child 1; flip and
	 * crossfade share this flag.
	 */
	public boolean		flipped	= true;

	public void Animate(Context context, View vw, String style, String callback, int duration)
	{
		// The context must be an IOIOScript or this cast throws.
		script = (IOIOScript) context;
		view = vw;
		m_type = style;
		style = style.toLowerCase();
		m_callback = callback;

		if (style.equals("flip"))
		{
			ViewGroup container = (ViewGroup) vw;
			View viewBack = container.getChildAt(1);
			View viewFront = container.getChildAt(0);

			viewBack.setDrawingCacheEnabled(true);
			viewBack.buildDrawingCache();
			viewFront.setDrawingCacheEnabled(true);
			viewFront.buildDrawingCache();

			// Each flip gets half the requested time. For example, 1000 gives 500 ms, while 0 or 1
			// gives 0 and flipView falls back to 400 ms. Child 0 is rotated when flipped is true,
			// child 1 otherwise.
			if (flipped)
				flipView(vw, viewFront, 0, 90.0f, duration / 2);
			else
				flipView(vw, viewBack, -1, -90.0f, duration / 2);

			flipped = !flipped;
		}
		else if (style.equals("crossfade"))
		{
			ViewGroup vg = (ViewGroup) vw;
			View vFront = vg.getChildAt(0);
			View vBack = vg.getChildAt(1);
			// When flipped is true, child 0 fades out while child 1 fades in, both over the same
			// duration.
			if (flipped)
			{
				fadeView(1, 0, duration, vFront);
				fadeView(0, 1, duration, vBack);
			}
			else
			{
				fadeView(1, 0, duration, vBack);
				fadeView(0, 1, duration, vFront);
			}
			flipped = !flipped;
		}

		else if (style.equals("slidefromright"))
		{
			// 0 is View.VISIBLE; the incoming view is shown before it slides in from an x offset
			// of its width to 0.
			view.setVisibility(0);
			slideView(vw, vw.getWidth(), 0, 0, 0, duration);
		}
		else if (style.equals("slidetoright"))
			slideView(vw, 0, vw.getWidth(), 0, 0, duration);

		else if (style.equals("slidefromleft"))
		{
			view.setVisibility(0);
			slideView(vw, -vw.getWidth(), 0, 0, 0, duration);
		}

		else if (style.equals("slidetoleft"))
			slideView(vw, 0, -vw.getWidth(), 0, 0, duration);
		else if (style.equals("slidefromtop"))
		{
			view.setVisibility(0);
			slideView(vw, 0, 0, -vw.getHeight(), 0, duration);
		}
		else if (style.equals("slidetotop"))
			slideView(vw, 0, 0, 0, -vw.getHeight(), duration);
		else if (style.equals("slidefrombottom"))
		{
			view.setVisibility(0);
			slideView(vw, 0, 0, vw.getHeight(), 0, duration);
		}
		else if (style.equals("slidetobottom"))
			slideView(vw, 0, 0, 0, vw.getHeight(), duration);
		else if (style.equals("scalefromright"))
		{
			view.setVisibility(0);
			// Pivot at (width, 0) so the view grows horizontally from its right edge; scale X runs
			// 0 to 1 with Y held at 1.
			scaleView(vw, 0, 1, 1, 1, vw.getWidth(), 0, duration);
		}
		else if (style.equals("scaletoright"))
			scaleView(vw, 1, 0, 1, 1, vw.getWidth(), 0, duration);
		else if (style.equals("scalefromleft"))
		{
			view.setVisibility(0);
			scaleView(vw, 0, 1, 1, 1, 0, 0, duration);
		}
		else if (style.equals("scaletoleft"))
			scaleView(vw, 1, 0, 1, 1, 0, 0, duration);
		else if (style.equals("scalefromtop"))
		{
			view.setVisibility(0);
			scaleView(vw, 1, 1, 0, 1, 0, 0, duration);
		}
		else if (style.equals("scaletotop"))
			scaleView(vw, 1, 1, 1, 0, 0, 0, duration);
		else if (style.equals("scalefrombottom"))
		{
			view.setVisibility(0);
			scaleView(vw, 1, 1, 0, 1, 0, vw.getHeight(), duration);
		}
		else if (style.equals("scaletobottom"))
			scaleView(vw, 1, 1, 1, 0, 0, vw.getHeight(), duration);
		else if (style.equals("fadeout"))
			fadeView(1, 0, duration, vw);
		else if (style.equals("fadein"))
			fadeView(0, 1, duration, vw);
		else
		{
			view.setVisibility(0);
			AnimationEffect effect = AnimationManager.Play(style);

			// A positive duration overrides the effect's preset, for example 500 instead of
			// jelly's 700; 0 keeps the preset.
			if (duration > 0)
				effect.duration = duration;
			// The effect holds this object only when a callback exists, and the end listener below
			// is added only then.
			if (m_callback != null)
				effect.animate = this;

			// Reset the view's transform before running the effect
			view.setAlpha(1.0f);
			view.setScaleX(1.0f);
			view.setScaleY(1.0f);
			view.setTranslationX(0.0f);
			view.setTranslationY(0.0f);
			view.setRotation(0.0f);
			view.setRotationY(0.0f);
			view.setRotationX(0.0f);

			effect.apply(view);
			AnimatorSet set = effect.animatorSet;
			set.setDuration(effect.duration);
			if (effect.animate != null)
				set.addListener(new AnimationEffectListener(effect));

			set.start();
		}

	}

	public final void flipView(View container, View viewBack, int rotY, float rot, int duration)
	{
		if (duration <= 0)
			duration = 400; //default 400ms

		final float centerX = viewBack.getWidth() / 2.0f;
		final float centerY = viewBack.getHeight() / 2.0f;

		Animation flip = new Rotate3dAnimation(0, rot, centerX, centerY, 610.0f, true);
		flip.setDuration(duration);
		// Fill-after keeps the final rotation applied once the animation ends.
		flip.setFillAfter(true);
		flip.setInterpolator(new AccelerateInterpolator());

		ViewGroup vg = (ViewGroup) container;
		View viewBack2 = vg.getChildAt(1);
		View viewFront2 = vg.getChildAt(0);
		// The listener always receives both children in layout order, whichever one is rotating,
		// plus rotY and the same duration.
		flip.setAnimationListener(new AnimationEndListener(this, vg, viewBack2, viewFront2, rotY, duration));

		viewBack.startAnimation(flip);

	}

	public final void scaleView(View vw, float fsx, float tsx, float fsy, float tsy, float cx, float cy, int duration)
	{
		if (duration <= 0)
			duration = 200; //default 200ms

		vw.setDrawingCacheEnabled(true);
		vw.buildDrawingCache();

		Animation scale = new ScaleAnimation(fsx, tsx, fsy, tsy, cx, cy);
		scale.setDuration(duration);
		// Without fill-after, the view returns to its unscaled layout once the scale ends.
		scale.setFillAfter(false);
		scale.setAnimationListener(new ViewAnimationListener(this, 0));
		vw.startAnimation(scale);
	}

	public final void slideView(View vw, final float startX, final float endX, final float startY, final float endY,
			int duration)
	{
		if (duration <= 0)
			duration = 300; //default 300ms

		vw.setDrawingCacheEnabled(true);
		vw.buildDrawingCache();

		Animation slide = new TranslateAnimation(startX, endX, startY, endY);
		slide.setDuration(duration);
		slide.setFillAfter(false);
		slide.setAnimationListener(new ViewAnimationListener(this, 1));
		vw.startAnimation(slide);
	}

	public final void fadeView(final float start, final float end, int duration, View view)
	{
		if (duration <= 0)
			duration = 300; //default 300ms

		// True when alpha decreases, e.g. 1 to 0; the listener gets this flag.
		final boolean fadingOut = start > end;

		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();

		Animation fade = new AlphaAnimation(start, end);

		fade.setDuration(duration);
		fade.setFillAfter(false);

		fade.setInterpolator(new AccelerateInterpolator());
		fade.setAnimationListener(new FadeAnimationListener(this, view, fadingOut));

		view.startAnimation(fade);
	}

	public void onAnimationCancel(Animator animation)
	{
	}

	public void onAnimationEnd(Animator animation)
	{
		// For callback OnDone and style Bounce, the event text is OnDone(\"Bounce\"), with
		// backslash-escaped quotes around the original-case style.
		if (m_callback != null)
			script.FireEvent(m_callback + "(\\\"" + m_type + "\\\")");
	}

	public void onAnimationRepeat(Animator animation)
	{
	}

	public void onAnimationStart(Animator animation)
	{
	}

}
