package unnamed;

import android.media.MediaDescription;
import android.os.Parcel;
import android.os.Parcelable;

// Stand-in for the library's merged Parcelable creators (R8): kind picks the class made.
public class MediaItemCreator implements Parcelable.ClassLoaderCreator
{
	public final int kind;

	public MediaItemCreator(int kind) { this.kind = kind; }

	@Override
	public Object createFromParcel(Parcel in) { return createFromParcel(in, null); }

	@Override
	public Object createFromParcel(Parcel in, ClassLoader loader)
	{
		switch (kind) {
			case 2: return new CheckableSavedState(in);
			case 4: return new ListBundle(in);
			case 11: return new ParcelableStateHolder(in, loader);
			case 23: {
				MediaDescription d = MediaDescription.CREATOR.createFromParcel(in);
				MediaItem item = new MediaItem(d.getMediaId(), d.getTitle(), d.getSubtitle(), d.getDescription(), d.getIconBitmap(), d.getIconUri(), d.getExtras(), d.getMediaUri());
				item.mediaDescription = d;
				return item;
			}
			default: throw new IllegalStateException("creator kind " + kind);
		}
	}

	@Override
	public Object[] newArray(int size)
	{
		switch (kind) {
			case 2: return new CheckableSavedState[size];
			case 4: return new ListBundle[size];
			case 11: return new ParcelableStateHolder[size];
			case 23: return new MediaItem[size];
			default: return new Object[size];
		}
	}
}
