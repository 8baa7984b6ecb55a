/*
 * Shows the update notice through UpdateAppController.setPopup, either from the first GetRecent
 * reply or from JSON built in the test, and finds it among the shown dialogs by its lbl_popup
 * view. The first test checks the notice's texts, the stored ad counter, and that "now" opens the
 * store page and closes the notice. The second test checks that no notice appears when the offered
 * version is not above the installed one or was postponed with "later", and that a forced notice's
 * button finishes the activity.
 */
package com.belredor.hdactress;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.belredor.hdactress.utils.Shared;
import com.belredor.hdactress.utils.update.UpdateAppController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The update notice from the GetRecent reply and its reminder rules. */
@RunWith(RobolectricTestRunner.class)
public class UpdateNoticeTest extends AppTestBase {

    @Test
    public void replyOpensNoticeStoresAdCounterAndNowOpensStore() throws Exception {
        // Adds adCounter to the update object of the first reply; the test expects it stored as
        // adNativeCount.
        server.updateApp.addProperty("adCounter", 5);
        server.affiliate = null;
        server.mmeta = null;
        MainActivity activity = startMain();
        waitFor("update dialog", () -> notice() != null);
        Dialog d = notice();

        assertEquals("Update available", text(d, R.id.lbl_popup));
        assertEquals("A new version with more wallpapers is ready.", text(d, R.id.lbl_popup_msg));
        assertEquals("Later", text(d, R.id.txt_later));
        // 8 is only the fallback for a missing value, so reading 5 shows that the reply's
        // adCounter was stored.
        assertEquals(5, new Shared(activity).getInt("adNativeCount", 8));

        d.findViewById(R.id.txt_now).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.belredor.hdactress", store.getDataString());
        assertFalse(d.isShowing());
    }

    @Test
    public void oldVersionAndPostponedNoticeShowNothingButForcedShowsAndCloses() throws Exception {
        server.updateApp = null;
        server.affiliate = null;
        server.mmeta = null;
        MainActivity activity = startMain();
        // Counts the dialogs already shown, so the checks below see only what each setPopup call
        // adds.
        int shown = ShadowDialog.getShownDialogs().size();

        UpdateAppController.setPopup(activity, json(20, false));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // Raises the installed versionCode to 21 to show that an offer equal to the installed
        // version opens nothing. It is put back to 20 so that later offers of 21 count as newer.
        PackageInfo installed = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
        installed.versionCode = 21;
        UpdateAppController.setPopup(activity, json(21, false));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        installed.versionCode = 20;

        UpdateAppController.setPopup(activity, json(21, false));
        // "Later" on a notice that is not forced closes it without finishing the activity, and a
        // following offer of the same version stays hidden.
        notice().findViewById(R.id.txt_later).performClick();
        assertNull(notice());
        assertFalse(activity.isFinishing());
        UpdateAppController.setPopup(activity, json(21, false));
        assertNull(notice());

        // A forced offer still shows after the postpone. Its later button reads Cancel, and
        // clicking it finishes the activity.
        UpdateAppController.setPopup(activity, json(21, true));
        Dialog forced = notice();
        assertEquals("Cancel", text(forced, R.id.txt_later));
        forced.findViewById(R.id.txt_later).performClick();
        assertTrue(activity.isFinishing());
    }

    private static String json(int version, boolean force) {
        return "{\"version\":" + version + ",\"isForceUpgrade\":" + force + ",\"title\":\"T\",\"desc\":\"D\"}";
    }

    /**
     * Returns the first dialog that is still showing and has the notice title view, or null.
     * Checking isShowing skips notices that were already closed.
     */
    static Dialog notice() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.lbl_popup) != null) {
                return d;
            }
        }
        return null;
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }
}
