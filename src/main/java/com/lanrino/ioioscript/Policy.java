package com.lanrino.ioioscript;

import unnamed.LicenseResponseData;

/**
 * Public interface for determining whether access should be granted.
 */
public interface Policy {

    /**
     * RETRY means the outcome could not be settled, as opposed to a definite yes or no.
     */
    enum LicenseResponse {
        LICENSED,
        NOT_LICENSED,
        RETRY
    }

    /**
     * Provide results from contact with the license server.
     *
     * @param response  the result from validating the server response
     * @param rawData   the raw server response data
     */
    void processServerResponse(LicenseResponse response, LicenseResponseData rawData);

    /**
     * Check if the user should be allowed access to the application.
     */
    boolean allowAccess();
}
