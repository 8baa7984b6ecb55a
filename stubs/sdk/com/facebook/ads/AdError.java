// Stand-in for the Facebook Audience Network SDK (not the real library).
package com.facebook.ads;

/**
 * Why an ad failed to load.
 */
public class AdError {

    /**
     * No ad was available for the request.
     */
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
