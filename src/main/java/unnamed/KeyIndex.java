/*
 * Looks up values by camera option and priority, and lists the keys for each option.
 */
package unnamed;

import java.util.Set;

public interface KeyIndex {

    Object lookup(CameraOption option, PriorityLevel priority);

    Set keysFor(CameraOption option);

    Set keys();
}
