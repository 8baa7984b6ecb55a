// Stand-in for the Firebase Cloud Messaging SDK (not the real library).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base service for push messages. Whatever delivers a message calls onMessageReceived on the
 * service instance.
 */
public class FirebaseMessagingService extends Service {

    /**
     * Called for each delivered message. The base does nothing; subclasses handle the data.
     */
    public void onMessageReceived(RemoteMessage message) {
    }

    /**
     * Not a bound service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
