// Stand-in for x
package androidx.drawerlayout.widget;

public class a {
}
