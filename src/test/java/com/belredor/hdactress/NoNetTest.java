/*
 * Starts MainActivity with no active network and checks that a NoNetDialog shows and that its
 * button finishes the activity. Three server fields are cleared before the start.
 */
package com.belredor.hdactress;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.belredor.hdactress.utils.NoNetDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** With no network at start the no-network dialog shows and its button closes the app. */
@RunWith(RobolectricTestRunner.class)
public class NoNetTest extends AppTestBase {

    @Test
    public void noNetworkDialogClosesTheApp() throws Exception {
        server.updateApp = null;
        server.affiliate = null;
        server.mmeta = null;
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info makes the device look offline before MainActivity is created.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must be the no-network one, not just any dialog that is showing.
        assertTrue(dialog instanceof NoNetDialog && dialog.isShowing());
        dialog.findViewById(R.id.txt_now).performClick();
        assertTrue(activity.isFinishing());
    }
}
