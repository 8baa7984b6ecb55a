// Stand-in for the Firebase Instance ID SDK (not the real library).
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base service told when the instance token changes.
 */
public class FirebaseInstanceIdService extends Service {

    /**
     * Called when a new token is available. The base does nothing; subclasses send it on.
     */
    public void onTokenRefresh() {
    }

    /**
     * Not a bound service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
