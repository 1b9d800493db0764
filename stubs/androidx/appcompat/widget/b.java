// Stand-in for appcompat's obfuscated b (MenuPopupWindow): a ListPopupWindow.
package androidx.appcompat.widget;

public class b extends ListPopupWindow
{
}
