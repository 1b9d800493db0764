/*
 * Declares a parcel factory that takes an explicit class loader.
 */
package unnamed;

import android.os.Parcel;

public interface ParcelableCreator {
    Object createFromParcel(Parcel parcel, ClassLoader classLoader);

    Object[] newArray(int size);
}
