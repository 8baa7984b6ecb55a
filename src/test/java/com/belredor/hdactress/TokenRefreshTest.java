/*
 * Creates the token refresh service and calls onTokenRefresh. Each test checks that the resulting
 * token is stored under "token", then checks whether the server's user 1 received it, depending on
 * the stored login state.
 */
package com.belredor.hdactress;

import com.belredor.hdactress.notification.MyFirebaseInstanceIDService;
import com.belredor.hdactress.utils.Shared;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

/** A refreshed token is stored, and sent to the server for a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class TokenRefreshTest extends AppTestBase {

    private final Shared pref = new Shared(RuntimeEnvironment.getApplication());

    /**
     * Both tests share this helper. It returns the token only after checking that it was stored
     * locally; the token is read again after the refresh, so the stored value must match what
     * getToken gives afterwards.
     */
    private String refresh() {
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        assertNotNull(token);
        assertEquals(token, pref.getString("token", null));
        return token;
    }

    @Test
    public void loggedInUserSendsTheToken() throws Exception {
        pref.putBoolean("isLogin", true);
        pref.putString("meProfile", "{\"id\":1,\"name\":\"Asha\",\"email\":\"asha@example.com\"}");
        String token = refresh();
        // The send can finish after onTokenRefresh returns, so the check is given to waitFor as a
        // condition rather than asserted at once.
        waitFor("UpdateGcm", () -> token.equals(server.deviceIdOf("1")));
    }

    @Test
    public void loggedOutUserOnlyStoresTheToken() throws Exception {
        refresh();
        // With isLogin never stored, user 1 must keep no device id, and no request path may
        // contain UpdateGcm.
        settle();
        assertNull(server.deviceIdOf("1"));
        assertFalse(server.requests().toString().contains("UpdateGcm"));
    }
}
