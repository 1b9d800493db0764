package unnamed;

import android.os.Bundle;
import android.os.Parcel;

//Stand-in for the AIDL parcel helper the billing proxy uses: a Bundle written or read behind a presence flag.
public abstract class ParcelUtil
{
	//Written before a non-null parcelable.
	public static final int FLAG = 1;

	//The reply's Bundle, or null where the service wrote none.
	public static Bundle readParcelable(Parcel reply)
	{
		return reply.readInt() == 0 ? null : Bundle.CREATOR.createFromParcel(reply);
	}
}
