// Stand-in for x
package androidx.drawerlayout.widget;

public class DrawerLayout extends android.support.v4.widget.DrawerLayout {
}
