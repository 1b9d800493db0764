// Stand-in for recyclerview's obfuscated l (ViewHolder)
package androidx.recyclerview.widget;

public class l {
}
