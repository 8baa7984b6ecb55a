// Stand-in for the Firebase Cloud Messaging SDK (not the real library).
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * One push message: the key/value data it carries.
 */
public class RemoteMessage {

    private final Map<String, String> data;

    /**
     * Copies data, so later changes to the caller's map do not reach the message. A null map
     * gives an empty message.
     */
    public RemoteMessage(Map<String, String> data) {
        this.data = data == null
                ? Collections.<String, String>emptyMap()
                : Collections.unmodifiableMap(new HashMap<>(data));
    }

    /**
     * The message data, read-only.
     */
    public Map<String, String> getData() {
        return data;
    }
}
