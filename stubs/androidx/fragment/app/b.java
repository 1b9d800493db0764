// Stand-in for androidx.fragment.app's obfuscated b
package androidx.fragment.app;

public class b {
}
