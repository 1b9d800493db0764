/*
 * Saved state that adds one nested Parcelable after whatever ParcelableBase writes. writeToParcel
 * writes the base state first and the nested value second, the same order the Parcel constructor
 * reads them back. Unmarshalling uses the given class loader, or RecyclerView.LayoutManager's
 * loader when none is given.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.recyclerview.widget.RecyclerView;

public final class ParcelableStateHolder extends ParcelableBase {
    public static final Parcelable.Creator<ParcelableStateHolder> CREATOR = new MediaItemCreator(11);

    public Parcelable parcelable;

    public ParcelableStateHolder(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        this.parcelable = parcel.readParcelable(classLoader == null ? RecyclerView.LayoutManager.class.getClassLoader() : classLoader);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeParcelable(this.parcelable, 0);
    }

    public ParcelableStateHolder(Parcelable parcelable) {
        super(parcelable);
    }
}
