/*
 * Stores each refreshed Firebase push token in shared preferences and, when the user is logged in,
 * posts it to the server. onTokenRefresh reads the new token and passes it to
 * sendRegistrationToServer, which works on a background thread started by Parse.
 */
package com.belredor.hdactress.notification;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.gson.Gson;
import com.belredor.hdactress.dto.MeProfile;
import com.belredor.hdactress.services.Constants;
import com.belredor.hdactress.services.Parse;
import com.belredor.hdactress.utils.Shared;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";


    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);
        sendRegistrationToServer(refreshedToken);
    }

    /**
     * Saves the token before checking login, so a later login can read it back from the "token"
     * key.
     */
    private void sendRegistrationToServer(String token) {
        Shared shared = new Shared(getApplicationContext());
        shared.putString("token", token);
        if (shared.getBoolean("isLogin", false)) {
            // Reads the stored profile JSON to get the user id; an empty or missing profile string
            // would make me null here.
            MeProfile me = new Gson().fromJson(shared.getString("meProfile", ""), MeProfile.class);
            List<NameValuePair> nameValuePairList = new ArrayList<>();
            nameValuePairList.add(new BasicNameValuePair("user_id", "" + me.getId()));
            nameValuePairList.add(new BasicNameValuePair("deviceId", token));

            // A null handler means no reply is delivered back; Parse logs the result and discards
            // it.
            new Parse(null, getApplicationContext()).handleRequest(Constants.UpdateGcm_type, nameValuePairList, "POST");
        }
    }
}
