// Stand-in for x
package android.support.v7.widget;

public class CardView extends android.widget.FrameLayout {
}
