package unnamed;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

// Stand-in for emoji2's EmojiTransformationMethod: the text's own transformation, with no emoji
// processing added here.
public class WrappedTransformationMethod implements TransformationMethod
{
	public final TransformationMethod original;

	public WrappedTransformationMethod(TransformationMethod original) { this.original = original; }

	@Override
	public CharSequence getTransformation(CharSequence source, View view)
	{
		return original != null ? original.getTransformation(source, view) : source;
	}

	@Override
	public void onFocusChanged(View view, CharSequence source, boolean focused, int direction, Rect rect)
	{
		if (original != null) original.onFocusChanged(view, source, focused, direction, rect);
	}
}
