/*
 * Tests the affiliate offer dialog. The first test lets the server send an offer with the launch
 * replies and checks its texts. It checks that "Now" opens the store page, closes the dialog and
 * stops the offer from showing on a later launch. The second test calls
 * AffiliateController.setPopup with its own JSON to show that "Later" opens nothing and holds back
 * only the offer with that id.
 */
package com.belredor.hdactress;

import android.app.Dialog;
import android.content.Intent;

import com.belredor.hdactress.utils.affiliateapp.AffiliateController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.belredor.hdactress.UpdateNoticeTest.notice;
import static com.belredor.hdactress.UpdateNoticeTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The affiliate offer from the GetRecent reply, "Now" and "Later". */
@RunWith(RobolectricTestRunner.class)
public class AffiliateOfferTest extends AppTestBase {

    @Test
    public void replyOpensOfferAndNowOpensLinkAndNeverShowsAgain() throws Exception {
        // With the update notice and the ad left out of the reply, notice() can only return the
        // offer.
        server.updateApp = null;
        server.mmeta = null;
        MainActivity activity = startMain();
        waitFor("offer dialog", () -> notice() != null);
        Dialog d = notice();

        assertEquals("Puzzle Garden", text(d, R.id.lbl_popup));
        assertEquals("A calm puzzle game.", text(d, R.id.lbl_popup_msg));
        d.findViewById(R.id.txt_now).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("market://details?id=com.example.offer", link.getDataString());
        assertFalse(d.isShowing());

        // The second launch is in the same test, so the offer's stored state from the first launch
        // is still there.
        MainActivity again = startMain();
        // Waiting for the first page lets the launch replies arrive before the test checks that no
        // notice is showing.
        waitFor("first page", () -> InterstitialTest.albums(again) > 0);
        settle();
        assertNull(notice());
    }

    @Test
    public void laterPostponesThatOfferOnly() throws Exception {
        server.updateApp = null;
        // The affiliate is left out of the reply too, so the only offers are the ones setPopup is
        // given here.
        server.affiliate = null;
        server.mmeta = null;
        MainActivity activity = startMain();

        AffiliateController.setPopup(activity, json(7));
        notice().findViewById(R.id.txt_later).performClick();
        assertNull(notice());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The same id 7 shows nothing, but id 8 shows a dialog, so postponing goes by offer id.
        AffiliateController.setPopup(activity, json(7));
        assertNull(notice());
        AffiliateController.setPopup(activity, json(8));
        assertNotNull(notice());
    }

    private static String json(int id) {
        return "{\"id\":" + id + ",\"title\":\"T\",\"desc\":\"D\",\"img\":\"http://wallpapers.example/images/a.png\",\"link\":\"com.example.x\"}";
    }
}
