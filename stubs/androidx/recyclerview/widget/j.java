// Stand-in for recyclerview's obfuscated j
package androidx.recyclerview.widget;

public class j {
}
