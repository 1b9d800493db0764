package unnamed;

import android.util.Base64;
import android.util.Log;

import com.lanrino.ioioscript.App;
import com.lanrino.ioioscript.LicenseCheckCallback;
import com.lanrino.ioioscript.LicenseChecker;
import com.lanrino.ioioscript.LicenseGate;
import com.lanrino.ioioscript.LicenseListener;
import com.lanrino.ioioscript.Policy;

import java.security.Signature;

/**
 * Checks one answer of the licensing service (on the checker's thread): the signature over the
 * signed data, then nonce, package and version; only then does the answer reach the policy.
 */
public final class LicenseResultRunnable implements Runnable
{
	public static final String TAG = "Nxt";
	public final LicenseListener listener;
	public final int responseCode;
	public final String signedData, signature;

	public LicenseResultRunnable(LicenseListener listener, int responseCode, String signedData, String signature)
	{
		this.listener = listener;
		this.responseCode = responseCode;
		this.signedData = signedData;
		this.signature = signature;
	}

	@Override
	public void run()
	{
		LicenseChecker checker = listener.checker;
		LicenseGate gate = listener.gate;
		synchronized (checker) {
			// Already answered by the timeout
			if (!checker.activeChecks.contains(gate)) return;
		}
		checker.handler.removeCallbacks(listener.timeout);
		LicenseResponseData data = null;
		// 0 licensed, 1 not licensed, 2 licensed (old key): these answers must be signed
		if (responseCode == 0 || responseCode == 1 || responseCode == 2) {
			try {
				Signature sig = Signature.getInstance("SHA1withRSA");
				sig.initVerify(checker.publicKey);
				sig.update(signedData.getBytes());
				if (!sig.verify(Base64.decode(signature, Base64.DEFAULT))) throw new SecurityException("Signature verification failed.");
				data = LicenseResponseData.parse(signedData);
				if (data.responseCode != responseCode || data.nonce != gate.requestCode
						|| !data.packageName.equals(gate.deviceKey) || !data.versionCode.equals(gate.salt))
					throw new SecurityException("Response does not match the request.");
			}
			catch (Exception e) {
				if (App.log) Log.e(TAG, "Invalid licence response: " + e);
				gate.unload();
				LicenseChecker.finishCheck(checker, gate);
				return;
			}
		}
		switch (responseCode) {
			case 0:
			case 2:
				gate.applyResponse(gate.limiter.isDeviceAllowed(data.userId), data);
				break;
			case 1:
				gate.applyResponse(Policy.LicenseResponse.NOT_LICENSED, data);
				break;
			case 4:		// server failure
			case 5:		// over quota
			case 257:	// could not reach the server
				gate.applyResponse(Policy.LicenseResponse.RETRY, data);
				break;
			case 3:
				gate.accessGate.Error(LicenseCheckCallback.ErrorCode.NOT_MARKET_MANAGED);
				break;
			case 258:
				gate.accessGate.Error(LicenseCheckCallback.ErrorCode.INVALID_PACKAGE_NAME);
				break;
			case 259:
				gate.accessGate.Error(LicenseCheckCallback.ErrorCode.NON_MATCHING_UID);
				break;
			default:
				gate.unload();
		}
		LicenseChecker.finishCheck(checker, gate);
	}
}
