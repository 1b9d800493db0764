// Stand-in for the licensing service's AIDL interface (com.android.vending.licensing.ILicensingService).
// The service is not rebuilt: this stand-in answers every check with NOT_LICENSED and no signed data.
package com.lanrino.ioioscript;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ILicensingService extends IInterface
{
	void checkLicense(long nonce, String packageName, ILicenseResultListener listener) throws RemoteException;

	abstract class Stub extends Binder implements ILicensingService
	{
		public static final String DESCRIPTOR = "com.android.vending.licensing.ILicensingService";

		public static ILicensingService asInterface(IBinder binder)
		{
			return new Refuser(binder);
		}
	}

	// Always refuses: the check goes on to deny access
	final class Refuser implements ILicensingService
	{
		public final IBinder binder;

		public Refuser(IBinder binder)
		{
			this.binder = binder;
		}

		@Override
		public void checkLicense(long nonce, String packageName, ILicenseResultListener listener) throws RemoteException
		{
			listener.verifyLicense(1, null, null);	// 1 = NOT_LICENSED
		}

		@Override
		public IBinder asBinder()
		{
			return binder;
		}
	}
}
