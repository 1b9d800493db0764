// Stand-in for androidx.transition Transition
package androidx.transition;

public class Transition {
}
