// Stand-in for the Facebook Audience Network SDK (not the real library).
package com.facebook.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide ad settings.
 */
public class AdSettings {

    private static final List<String> testDevices = new ArrayList<>();

    /**
     * Marks a device as a test device. Adding the same id again keeps one entry.
     */
    public static synchronized void addTestDevice(String deviceIdHash) {
        if (!testDevices.contains(deviceIdHash)) {
            testDevices.add(deviceIdHash);
        }
    }

    /**
     * A copy of the ids added so far.
     */
    static synchronized List<String> getTestDevices() {
        return new ArrayList<>(testDevices);
    }
}
