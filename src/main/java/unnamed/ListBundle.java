/*
 * Carries a list of strings and a list of ListBundleEntry items through a Parcel. The reading
 * constructor and writeToParcel must keep the same order, strings first and then typed items, or
 * the fields are read back misaligned.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ListBundle implements Parcelable {
    public static final Parcelable.Creator<ListBundle> CREATOR = new MediaItemCreator(4);
    public final ArrayList strings;
    public final ArrayList typedItems;

    public ListBundle(Parcel parcel) {
        this.strings = parcel.createStringArrayList();
        this.typedItems = parcel.createTypedArrayList(ListBundleEntry.CREATOR);
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeStringList(this.strings);
        parcel.writeTypedList(this.typedItems);
    }
}
