// Stand-in for constraintlayout MotionLayout
package androidx.constraintlayout.motion.widget;

public class MotionLayout extends android.widget.FrameLayout {
	public MotionLayout(android.content.Context context) { super(context); }
}
