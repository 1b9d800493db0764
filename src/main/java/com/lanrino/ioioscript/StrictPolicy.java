package com.lanrino.ioioscript;

import unnamed.LicenseResponseData;

// Strict licensing policy: access is only allowed after a LICENSED response.
public class StrictPolicy implements Policy
{
	/**
	 * Only the most recent response counts; rawData is not kept.
	 */
	public Policy.LicenseResponse m_lastResponse;

	/**
	 * Starting at RETRY means access is denied until the server answers LICENSED.
	 */
	public StrictPolicy()
	{
		// Set default policy.
		m_lastResponse = Policy.LicenseResponse.RETRY;
	}

	@Override
	public void processServerResponse(Policy.LicenseResponse response, LicenseResponseData rawData)
	{
		// Update the last response from the server.
		m_lastResponse = response;
	}

	@Override
	public boolean allowAccess()
	{
		// Only the LICENSED response allows access.
		if (m_lastResponse == Policy.LicenseResponse.LICENSED) return true;
		else return false;
	}

}
