/*
 * Stores camera options in a TreeMap ordered by OPTION_COMPARATOR. Each option maps to its values
 * keyed by PriorityLevel, and addOption always writes at OPTIONAL priority.
 */
package unnamed;

import android.util.ArrayMap;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public final class MutableOptions extends OptionsBase {

    public MutableOptions(TreeMap<CameraOption, Map<PriorityLevel, Object>> options) {
        super(options);
    }

    public static MutableOptions createEmpty() {
        // Each empty instance gets its own map but shares the comparator, so option order never
        // depends on insertion order.
        return new MutableOptions(new TreeMap<>(OptionsBase.OPTION_COMPARATOR));
    }

    public void addOption(CameraOption opt, Object val) {
        TreeMap<CameraOption, Map<PriorityLevel, Object>> options = this.options;
        Map<PriorityLevel, Object> typedValues = (Map) options.get(opt);
        PriorityLevel priority = PriorityLevel.OPTIONAL;
        if (typedValues == null) {
            typedValues = new ArrayMap();
            options.put(opt, (Map) typedValues);
            typedValues.put(priority, val);
        } else {
            // Picks the lowest PriorityLevel present in natural order. An existing map must not be
            // empty, or min throws NoSuchElementException.
            PriorityLevel originalPriority =
                (PriorityLevel) Collections.min(typedValues.keySet());
            // A conflict is rejected only when the stored lowest priority and the new priority are
            // both REQUIRED and the values differ. Otherwise the value at the new priority is
            // replaced, and entries at other priorities stay.
            if (Objects.equals(typedValues.get(originalPriority), val)
                || originalPriority != PriorityLevel.REQUIRED
                || !(priority == PriorityLevel.REQUIRED)) {
                typedValues.put(priority, val);
            } else {
                throw new IllegalArgumentException(
                    "Option values conflicts: " + opt.id
                        + ", existing value (" + originalPriority
                        + ")=" + typedValues.get(originalPriority)
                        + ", conflicting (" + priority
                        + ")=" + val);
            }
        }
    }
}
