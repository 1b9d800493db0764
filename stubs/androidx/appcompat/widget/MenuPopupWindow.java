// Stand-in for appcompat's MenuPopupWindow: a ListPopupWindow.
package androidx.appcompat.widget;

public class MenuPopupWindow extends ListPopupWindow
{
}
