package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/** クラスの用途: チェック状態を保存するクラス */
public final class CheckableSavedState extends View.BaseSavedState
{

	/** Creates the {@link CheckableSavedState} from the given parcel. */
	public CheckableSavedState(final Parcel source)
	{
		super(source);
	}

	/**
	 * Creates a {@link CheckableSavedState} on top of the given super state.
	 */
	public CheckableSavedState(final Parcelable superState)
	{
		super(superState);
	}

	@Override
	public final void writeToParcel(final Parcel dest, final int flags)
	{
		super.writeToParcel(dest, flags);
		// Checked state goes after the super state as one byte, 1 or 0. Reading must take it from
		// the same position.
		dest.writeByte((byte) (checked ? 1 : 0));
	}

	public boolean checked;
	public static final Parcelable.Creator<CheckableSavedState> CREATOR
		= new MediaItemCreator(2);
}
