// Stand-in for androidx.lifecycle's obfuscated b
package androidx.lifecycle;

public class b {
}
