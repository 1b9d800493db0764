/*
 * Wraps a platform AccessibilityAction built from an action id with a null label. Loading the
 * class builds wrappers for every power of two from 1 to 2097152, but only 1 and 2 are kept in
 * fields; the rest are created and dropped.
 */
package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Wraps a platform accessibility action for a given action id.
 */
public final class AccessibilityActionWrapper {
    public static final AccessibilityActionWrapper ACTION_BIT_1 = new AccessibilityActionWrapper(1);
    public static final AccessibilityActionWrapper ACTION_BIT_2 = new AccessibilityActionWrapper(2);
    public final AccessibilityNodeInfo.AccessibilityAction platformAction;

    static {
        new AccessibilityActionWrapper(4);
        new AccessibilityActionWrapper(8);
        new AccessibilityActionWrapper(16);
        new AccessibilityActionWrapper(32);
        new AccessibilityActionWrapper(64);
        new AccessibilityActionWrapper(128);
        new AccessibilityActionWrapper(256);
        new AccessibilityActionWrapper(512);
        new AccessibilityActionWrapper(1024);
        new AccessibilityActionWrapper(2048);
        new AccessibilityActionWrapper(4096);
        new AccessibilityActionWrapper(8192);
        new AccessibilityActionWrapper(16384);
        new AccessibilityActionWrapper(32768);
        new AccessibilityActionWrapper(65536);
        new AccessibilityActionWrapper(131072);
        new AccessibilityActionWrapper(262144);
        new AccessibilityActionWrapper(524288);
        new AccessibilityActionWrapper(1048576);
        new AccessibilityActionWrapper(2097152);
    }

    public AccessibilityActionWrapper(int actionId) {
        // Calling getClass on the instance throws NullPointerException if
        // AccessibilitySupport.instance is null, so construction fails early.
        AccessibilitySupport.instance.getClass();
        // The label is null, so no custom description is attached.
        AccessibilityNodeInfo.AccessibilityAction action = new AccessibilityNodeInfo.AccessibilityAction(actionId, null);
        platformAction = action;
    }
}
