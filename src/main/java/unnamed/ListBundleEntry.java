package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

// Stand-in for androidx.fragment's BackStackRecordState as ListBundle keeps it: one saved back stack entry.
public class ListBundleEntry implements Parcelable
{
	public static final Parcelable.Creator<ListBundleEntry> CREATOR = new Parcelable.Creator<ListBundleEntry>() {
		@Override public ListBundleEntry createFromParcel(Parcel in) { return new ListBundleEntry(in.readBundle(ListBundleEntry.class.getClassLoader())); }
		@Override public ListBundleEntry[] newArray(int size) { return new ListBundleEntry[size]; }
	};

	public final Bundle state;

	public ListBundleEntry(Bundle state) { this.state = state; }

	@Override
	public int describeContents() { return 0; }

	@Override
	public void writeToParcel(Parcel out, int flags) { out.writeBundle(state); }
}
