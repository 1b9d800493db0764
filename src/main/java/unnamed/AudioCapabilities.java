/*
 * Holds a set of audio profiles keyed by their encoding, together with the largest channel count
 * any of those profiles allows, and gives the object value equality and hashing over both. The
 * constructor fills the sparse array from a list of profiles and derives the maximum from it. On
 * platform level 31 and later, equals and hashCode use the sparse array's content methods; on
 * older levels they walk the array by hand.
 */
package unnamed;

import android.util.SparseArray;

import java.util.Objects;

public final class AudioCapabilities {
    public static final int DEFAULT_CHANNEL_COUNT;
    /**
     * Maps each encoding to its profile; as a SparseArray it keeps its keys in ascending order,
     * which the hand-written hash loop relies on.
     */
    public final SparseArray audioProfiles = new SparseArray();
    public final int maxChannelCount;

    static {
        DEFAULT_CHANNEL_COUNT = 0;
        new AudioCapabilities(MediaTypeHelper.of(AudioProfile.DEFAULT));
        Integer two = 2;
        Integer five = 5;
        Integer six = 6;
        Object[] values = {two, five, six};
        ArrayChecks.checkElementsNotNull(values);
        MediaTypeHelper.fromArray(3, values);
        MapBuilder colorState = new MapBuilder(4);
        colorState.put(five, six);
        colorState.put(17, six);
        colorState.put(7, six);
        colorState.put(30, 10);
        colorState.put(18, six);
        Integer eight = 8;
        colorState.put(six, eight);
        colorState.put(eight, eight);
        colorState.put(14, eight);
        colorState.build();
    }

    public AudioCapabilities(MediaTypeHelper emptyValues) {
        for (int i = 0; i < emptyValues.size; i++) {
            AudioProfile audioProfile = (AudioProfile) emptyValues.get(i);
            // A later profile with the same encoding replaces an earlier one.
            this.audioProfiles.put(audioProfile.encoding, audioProfile);
        }
        // Starts at zero, so an empty list gives a maximum of zero, while profiles allowing 2 and
        // 6 channels give 6.
        int i2 = 0;
        for (int i3 = 0; i3 < this.audioProfiles.size(); i3++) {
            i2 = Math.max(i2, ((AudioProfile) this.audioProfiles.valueAt(i3)).maxChannelCount);
        }
        this.maxChannelCount = i2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AudioCapabilities)) {
            return false;
        }
        SparseArray sparseArray = ((AudioCapabilities) obj).audioProfiles;
        SparseArray sparseArray2 = this.audioProfiles;
        int i = Util.SDK_INT;
        boolean zContentEquals = true;
        if (sparseArray2 == null) {
            if (sparseArray != null) {
                zContentEquals = false;
            }
        } else if (sparseArray == null) {
            zContentEquals = false;
        } else if (Util.SDK_INT >= 31) {
            zContentEquals = sparseArray2.contentEquals(sparseArray);
        } else {
            // Equal sizes plus every key of this array mapping to an equal value in the other
            // array mean identical contents; a key absent from the other array comes back as null
            // and fails against a non-null value.
            int size = sparseArray2.size();
            if (size != sparseArray.size()) {
                zContentEquals = false;
            } else {
                int i2 = 0;
                while (true) {
                    if (i2 >= size) {
                        break;
                    }
                    int iKeyAt = sparseArray2.keyAt(i2);
                    if (Objects.equals(sparseArray2.valueAt(i2), sparseArray.get(iKeyAt))) {
                        i2++;
                    } else {
                        zContentEquals = false;
                        break;
                    }
                }
            }
        }
        if (zContentEquals && this.maxChannelCount == ((AudioCapabilities) obj).maxChannelCount) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int iContentHashCode;
        if (Util.SDK_INT >= 31) {
            iContentHashCode = this.audioProfiles.contentHashCode();
        } else {
            // The loop runs in key order, so two arrays with equal contents produce the same hash,
            // as equals requires.
            iContentHashCode = 17;
            for (int i = 0; i < this.audioProfiles.size(); i++) {
                iContentHashCode = (iContentHashCode * 31) + this.audioProfiles.keyAt(i);
                iContentHashCode = (iContentHashCode * 31) + Objects.hashCode(this.audioProfiles.valueAt(i));
            }
        }
        // The maximum channel count is folded in last, matching the second field that equals
        // compares.
        return (iContentHashCode * 31) + this.maxChannelCount;
    }

    @Override
    public final String toString() {
        return "AudioCapabilities[maxChannelCount=" + this.maxChannelCount + ", audioProfiles=" + this.audioProfiles + "]";
    }
}
