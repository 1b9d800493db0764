package unnamed;

import android.util.ArrayMap;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public final class MutableOptions extends OptionsBase {

    public MutableOptions(TreeMap<CameraOption, Map<OptionPriority, Object>> options) {
        super(options);
    }

    public static MutableOptions createEmpty() {
        // Starts empty, with keys ordered by OPTION_COMPARATOR.
        return new MutableOptions(new TreeMap<>(OptionsBase.OPTION_COMPARATOR));
    }

    public void addOption(CameraOption opt, Object val) {
        TreeMap<CameraOption, Map<OptionPriority, Object>> options = this.options;
        Map<OptionPriority, Object> typedValues = (Map) options.get(opt);
        // priority is always OPTIONAL, so the last test in the condition below always holds. This
        // method therefore never throws and always writes the OPTIONAL entry, overwriting any
        // earlier OPTIONAL value for the option.
        OptionPriority priority = OptionPriority.OPTIONAL;
        if (typedValues == null) {
            typedValues = new ArrayMap();
            options.put(opt, (Map) typedValues);
            typedValues.put(priority, val);
        } else {
            OptionPriority originalPriority =
                (OptionPriority) Collections.min(typedValues.keySet());
            if (Objects.equals(typedValues.get(originalPriority), val)
                || originalPriority != OptionPriority.REQUIRED
                || !(priority == OptionPriority.REQUIRED)) {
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
