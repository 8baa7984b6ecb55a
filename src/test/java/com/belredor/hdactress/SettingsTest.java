/*
 * Opens the settings screen from the started main activity and checks each switch in turn: it must
 * first show its expected value, and one click must store the flipped value under its preference
 * key.
 */
package com.belredor.hdactress;

import android.os.Looper;
import android.support.v7.widget.SwitchCompat;

import com.belredor.hdactress.utils.Shared;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Settings screen shows each stored switch value and stores every toggle. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestBase {

    /**
     * IDS and KEYS are parallel arrays: the switch at IDS[i] is checked against the key KEYS[i].
     * Both arrays, and shown below, must keep the same order and length.
     */
    private static final int[] IDS = {R.id.sws_isnotif, R.id.sws_isnotifsound, R.id.sws_isnotifVibr,
            R.id.sws_isnotifimg, R.id.sws_isnotif_down, R.id.sws_isnol, R.id.sws_isnod,
            R.id.sws_isBtnShare, R.id.sws_isBtnDwnld, R.id.sws_isBtnLike};
    private static final String[] KEYS = {"isNotif", "isNotifSound", "isNotifVib", "isNotifImg",
            "isDwnldWithNotif", "isNoLike", "isNoDwnl", "isBtnShare", "isBtnDwnld", "isBtnLike"};

    @Test
    public void showsStoredValuesAndStoresEveryToggle() throws Exception {
        // Setting these to null leaves the update notice and the other extras out of the first
        // reply, so no dialog opens over the screen.
        server.updateApp = null;
        server.affiliate = null;
        server.mmeta = null;
        Shared pref = new Shared(RuntimeEnvironment.getApplication());
        // Only isNotif is stored before the screen opens. The other keys start unset, so their
        // entries in shown are the defaults the screen is expected to use; for example, isNotifImg
        // starts checked.
        pref.putBoolean("isNotif", false);
        MainActivity activity = startMain();
        shadowOf(activity).clickMenuItem(R.id.menu_setting);
        // Runs the queued main-thread work so that the settings screen is in place before its
        // switches are looked up.
        shadowOf(Looper.getMainLooper()).idle();

        boolean[] shown = {false, false, false, true, true, false, false, true, true, true};
        for (int i = 0; i < IDS.length; i++) {
            SwitchCompat sw = activity.findViewById(IDS[i]);
            assertEquals(KEYS[i], shown[i], sw.isChecked());
            sw.performClick();
            // Using shown[i] as the fallback means the check passes only if the click really
            // stored the flipped value. For isNotifImg, for example, the read must give false.
            assertEquals(KEYS[i], !shown[i], pref.getBoolean(KEYS[i], shown[i]));
        }
    }
}
