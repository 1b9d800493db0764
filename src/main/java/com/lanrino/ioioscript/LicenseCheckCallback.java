/*
 * Declares three callbacks, Load, Unload and Error, the last taking one of six error codes.
 */
package com.lanrino.ioioscript;

public interface LicenseCheckCallback
{
	enum ErrorCode
	{
		INVALID_PACKAGE_NAME, NON_MATCHING_UID, NOT_MARKET_MANAGED, CHECK_IN_PROGRESS,
		INVALID_PUBLIC_KEY, MISSING_PERMISSION
	}

	void Load();

	void Unload();

	void Error(ErrorCode errorCode);
}
