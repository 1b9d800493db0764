package com.lanrino.ioioscript;

/**
 * Puts no limit on the devices of a licensed user.
 */
public class NullDeviceLimiter implements DeviceLimiter
{
	@Override
	public Policy.LicenseResponse isDeviceAllowed(String userId)
	{
		return Policy.LicenseResponse.LICENSED;
	}
}
