/*
 * Wraps a license policy and an access callback. applyResponse feeds a server response into the
 * policy, then loads or unloads access depending on whether the policy now allows it. unload()
 * revokes access directly.
 */
package com.lanrino.ioioscript;

import unnamed.LicenseResponseData;

public final class LicenseGate {
    public final Policy policy;
    public final NullDeviceLimiter limiter;
    public final LicenseCheckCallback accessGate;
    public final int requestCode;
    public final String deviceKey;
    public final String salt;

    public LicenseGate(Policy policy, NullDeviceLimiter limiter, LicenseCheckCallback accessGate, int requestCode, String deviceKey, String salt) {
        this.policy = policy;
        this.limiter = limiter;
        this.accessGate = accessGate;
        this.requestCode = requestCode;
        this.deviceKey = deviceKey;
        this.salt = salt;
    }

    public final void unload() {
        this.accessGate.Unload();
    }

    public final void applyResponse(final Policy.LicenseResponse licenseResponse, final LicenseResponseData responseData) {
        // The policy must process the response before allowAccess() is asked, because the decision
        // depends on that updated state.
        this.policy.processServerResponse(licenseResponse, responseData);
        if (this.policy.allowAccess()) {
            this.accessGate.Load();
        }
        else {
            this.accessGate.Unload();
        }
    }
}
