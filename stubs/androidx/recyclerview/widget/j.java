// Stand-in for recyclerview's obfuscated j: only its class loader is used.
package androidx.recyclerview.widget;

public class j
{
}
