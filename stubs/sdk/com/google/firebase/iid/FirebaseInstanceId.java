// Stand-in for the Firebase Instance ID SDK (not the real library): the token is a local id.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Gives this install an id. The id is a random UUID made on first use and kept in the
 * application's "firebase_iid" preferences, so it stays the same until the app data is cleared.
 */
public class FirebaseInstanceId {

    private static final String PREF_FILE_NAME = "firebase_iid";
    private static final String PREF_TOKEN = "token";
    private static FirebaseInstanceId instance;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /**
     * Returns the stored id, making and storing one first if there is none. Returns null when no
     * application is running in this process.
     */
    public synchronized String getToken() {
        Application application = ActivityThread.currentApplication();
        if (application == null) {
            return null;
        }
        SharedPreferences pref = application.getSharedPreferences(PREF_FILE_NAME,
                Context.MODE_PRIVATE);
        String token = pref.getString(PREF_TOKEN, null);
        // Made at once here, while the Firebase SDK may return null until its background fetch
        // ends.
        if (token == null) {
            token = UUID.randomUUID().toString();
            pref.edit().putString(PREF_TOKEN, token).commit();
        }
        return token;
    }
}
