// Stand-in for the licensing service's AIDL callback (com.android.vending.licensing.ILicenseResultListener).
package com.lanrino.ioioscript;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILicenseResultListener extends IInterface
{
	void verifyLicense(int responseCode, String signedData, String signature) throws RemoteException;

	abstract class Stub extends Binder implements ILicenseResultListener
	{
		public static final String DESCRIPTOR = "com.android.vending.licensing.ILicenseResultListener";

		public Stub()
		{
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			if (code == FIRST_CALL_TRANSACTION) {
				data.enforceInterface(DESCRIPTOR);
				verifyLicense(data.readInt(), data.readString(), data.readString());
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}
	}
}
