// Stand-in for appcompat's obfuscated a (ActionMenuPresenter)
package androidx.appcompat.widget;

public class a {
}
