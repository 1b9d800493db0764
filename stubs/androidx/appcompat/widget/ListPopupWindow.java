// Stand-in for appcompat ListPopupWindow
package androidx.appcompat.widget;

public class ListPopupWindow {
}
