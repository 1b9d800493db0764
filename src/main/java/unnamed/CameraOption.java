/*
 * Value object keyed by an id, a value class and an optional capture-request key kept as the
 * token. Two options are equal only when all three match, and a null token matches only another
 * null token.
 */
package unnamed;

import android.hardware.camera2.CaptureRequest;

/**
 * An option identified by an id and a value class, with an optional capture
 * request key as token.
 */
public final class CameraOption {
    public final String id;

    public final Class valueClass;

    public final Object token;

    /**
     * The id and value class must be non-null and are checked in that order, so a null id is
     * reported even when both are null; the key may be null.
     */
    public CameraOption(String id, Class valueClass, CaptureRequest.Key key) {
        if (id == null) {
            throw new NullPointerException("Null id");
        } else {
            this.id = id;
            if (valueClass == null) {
                throw new NullPointerException("Null valueClass");
            } else {
                this.valueClass = valueClass;
                this.token = key;
            }
        }
    }

    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof CameraOption) {
            CameraOption other = (CameraOption) o;
            Object otherToken = other.token;
            if (this.id.equals(other.id) && this.valueClass.equals(other.valueClass)) {
                Object token = this.token;
                if (token == null ? otherToken == null : token.equals(otherToken)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final int hashCode() {
        int hash = this.id.hashCode();
        // Each field is folded in by XOR and multiplication by 1000003, so the hash uses the same
        // three fields as equals. A null token adds 0, which keeps equal options at equal hashes.
        hash = (hash ^ 1000003) * 1000003 ^ this.valueClass.hashCode();
        Object token = this.token;
        return hash * 1000003 ^ (token == null ? 0 : token.hashCode());
    }

    public final String toString() {
        return "Option{id=" + this.id + ", valueClass=" + this.valueClass + ", token=" + this.token + "}";
    }
}
