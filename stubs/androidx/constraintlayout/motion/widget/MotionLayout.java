// Stand-in for constraintlayout's MotionLayout: a FrameLayout with its last motion velocity.
package androidx.constraintlayout.motion.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class MotionLayout extends FrameLayout
{
	public float y;	//velocity of the running motion

	public MotionLayout(Context context) { super(context); }
}
