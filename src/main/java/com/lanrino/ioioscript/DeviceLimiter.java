/*
 * Contract for deciding, from a user id, whether this device may use the license.
 */
package com.lanrino.ioioscript;

public interface DeviceLimiter {
	Policy.LicenseResponse isDeviceAllowed(String userId);
}
