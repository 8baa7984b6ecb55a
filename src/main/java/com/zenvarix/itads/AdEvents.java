package com.zenvarix.itads;

import android.util.Log;

/**
 * Reports the state of the ad components.
 */
public class AdEvents {
    private static final String TAG = "AdEvents";

    /**
     * Only logs, at warning level. It never throws, so the caller carries on after reporting.
     */
    public static void handleInitStatus(InitStatus status) {
        Log.w(TAG, "Init status: " + status);
    }

    public enum InitStatus {
        /**
         * An ad was asked for before it was ready.
         */
        NOT_INITIALIZED
    }
}
