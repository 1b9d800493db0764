// Stand-in for androidx.lifecycle's obfuscated a (LifecycleRegistry)
package androidx.lifecycle;

public class a {
}
