/*
 * Receives license check results and hands them to the checker's handler. The constructor also
 * starts a 30-second timeout task on that same handler.
 */
package com.lanrino.ioioscript;

import android.util.Log;

import unnamed.TaskRunner;
import unnamed.LicenseResultRunnable;

public final class LicenseListener extends ILicenseResultListener.Stub {
	public final LicenseChecker checker;
	public final LicenseGate gate;
	public final TaskRunner timeout;

	public LicenseListener(LicenseChecker checker, LicenseGate gate) {
		this.checker = checker;
		this.gate = gate;
		this.timeout = new TaskRunner(this, 22);
		if(App.log) Log.i("Nxt", "Start monitoring timeout.");
		checker.handler.postDelayed(timeout, 30000L);
	}

	@Override
	public final void verifyLicense(final int responseCode, final String signedData, final String signature) {
		// Posting the result moves its handling off the binder thread that delivers this callback
		// and onto the handler's thread.
		checker.handler.post(new LicenseResultRunnable(this, responseCode, signedData, signature));
	}
}
