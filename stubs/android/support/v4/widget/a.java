// Stand-in for x
package android.support.v4.widget;

public class a {
}
