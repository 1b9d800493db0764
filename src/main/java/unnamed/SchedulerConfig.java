/*
 * Value type holding a Clock and a HashMap; equals, hashCode and toString are all built from
 * exactly these two fields.
 */
package unnamed;

import java.util.HashMap;

public final class SchedulerConfig extends ConfigBase {
    public final Clock clock;
    public final HashMap values;

    public SchedulerConfig(Clock clock, HashMap hashMap) {
        this.clock = clock;
        this.values = hashMap;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ConfigBase) {
            SchedulerConfig other = (SchedulerConfig) obj;
            // The map is compared by content through HashMap.equals, not by identity.
            return this.clock.equals(other.clock) && this.values.equals(other.values);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Mixes the clock hash with 1000003 before XORing in the map hash; the int multiply may
        // overflow and wrap, and equal objects still get equal hashes.
        return this.values.hashCode() ^ ((this.clock.hashCode() ^ 1000003) * 1000003);
    }

    @Override
    public final String toString() {
        return "SchedulerConfig{clock=" + this.clock + ", values=" + this.values + "}";
    }
}
