// Stand-in for androidx.core.provider's obfuscated a (font fetcher)
package androidx.core.provider;

public class a {
}
