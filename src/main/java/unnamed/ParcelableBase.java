package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

// Stand-in for androidx.customview's AbsSavedState: a view's saved state over its parent's.
public class ParcelableBase implements Parcelable
{
	public final Parcelable superState;

	public ParcelableBase(Parcelable superState) { this.superState = superState; }

	public ParcelableBase(Parcel in, ClassLoader loader)
	{
		superState = in.readParcelable(loader);
	}

	@Override
	public int describeContents() { return 0; }

	@Override
	public void writeToParcel(Parcel out, int flags) { out.writeParcelable(superState, flags); }
}
