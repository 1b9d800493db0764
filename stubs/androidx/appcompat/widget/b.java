// Stand-in for appcompat's obfuscated b (MenuPopupWindow)
package androidx.appcompat.widget;

public class b extends ListPopupWindow {
}
