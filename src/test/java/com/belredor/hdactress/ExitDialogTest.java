/*
 * Drives MainActivity under Robolectric to check two things: the exit dialog shown on Back, and
 * the cache of promoted apps behind it. Each test reads the app cache through AppDao and checks
 * the server's recorded requests. The @Before step clears three server fields before every test.
 * startReady then waits for the cache before Back is pressed. The last test checks the 24-hour
 * expiry of the stored load time, first through Utils.isPrefDateExpired and then through fresh
 * starts.
 */
package com.belredor.hdactress;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zenvarix.itads.Constants;
import com.zenvarix.itads.Utils;
import com.zenvarix.itads.apps.AppInfo;
import com.zenvarix.itads.database.AppDao;
import com.zenvarix.itads.storage.MediationPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Back shows the exit dialog with the promoted apps, and the 24 h rule for their cache. */
@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest extends AppTestBase {

    /**
     * Milliseconds in one day, 24 × 3600 × 1000 = 86,400,000, used as the expiry window for the
     * stored apps load time.
     */
    private static final long DAY = 86400000L;

    @Before
    public void noStartDialogs() {
        server.updateApp = null;
        server.affiliate = null;
        server.mmeta = null;
    }

    private MainActivity startReady() throws Exception {
        long t0 = System.currentTimeMillis();
        MainActivity activity = startMain();
        AppDao dao = new AppDao(activity);
        // Both conditions must hold: at least one cached app and more than 400 ms since t0. A fast
        // cache write alone does not end the wait.
        waitFor("apps cached", () -> dao.count() > 0 && System.currentTimeMillis() - t0 > 400);
        return activity;
    }

    @Test
    public void backShowsPromotedAppsThenCancelStaysAndExitFinishes() throws Exception {
        MainActivity activity = startReady();

        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView list = dialog.findViewById(R.id.listAds);
        // Rows may not be laid out yet when the dialog first shows, so the test waits for exactly
        // three children before reading their titles.
        waitFor("rows", () -> list.getChildCount() == 3);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            names.append(((TextView) list.getChildAt(i).findViewById(R.id.txt_title)).getText()).append(';');
        }
        assertEquals("Puzzle Garden;Note Pad Plus;Weather Now;", names.toString());

        // Clicks Get on the second row (position 1, Note Pad Plus). The started store intent must
        // name that row's package.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txt_get).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.notes", store.getDataString());

        // Cancel only hides the dialog and the activity keeps running. A second Back shows the
        // same dialog instance again.
        dialog.findViewById(R.id.imgCancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.imgExit).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithNothingCachedFinishes() throws Exception {
        MainActivity activity = startReady();
        // Overwrites the cache with an empty list, so Back has no apps to promote and finishes the
        // activity at once.
        new AppDao(activity).saveAll(new ArrayList<AppInfo>());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appsErrorStatusLeavesTheCacheEmpty() throws Exception {
        // Every request fails with status 500, so the apps call is still made but nothing is
        // saved.
        server.failStatus = 500;
        MainActivity activity = startMain();
        settle();
        assertTrue(server.requests().contains("apps.example /apps"));
        assertEquals(0, new AppDao(activity).count());
    }

    @Test
    public void cacheOlderThanADayIsFetchedAgain() throws Exception {
        MediationPrefs prefs = new MediationPrefs(RuntimeEnvironment.getApplication());
        String key = Constants.lastAppsLoadTimeKey;
        // With no saved time the key counts as expired. Saving the current date makes it fresh.
        assertTrue(Utils.isPrefDateExpired(prefs, key, DAY));
        prefs.save(key, Utils.getCurrentDate());
        assertFalse(Utils.isPrefDateExpired(prefs, key, DAY));
        AppInfo stale = new AppInfo();
        stale.setName("Old App");
        stale.setPackageName("com.example.old");
        ArrayList<AppInfo> one = new ArrayList<>();
        one.add(stale);
        new AppDao(RuntimeEnvironment.getApplication()).saveAll(one);

        // With a fresh time and one cached app, the strip shows only that app and no apps request
        // goes out.
        RecyclerView strip = (RecyclerView) startMain().findViewById(R.id.bottomMenu);
        settle();
        assertEquals(1, strip.getAdapter().getItemCount());
        assertFalse(server.requests().contains("apps.example /apps"));

        // Backdates the load time by 25 hours, one hour past DAY, written in the yyyy-MM-dd
        // HH:mm:ss pattern. The cache then counts as stale, and the next start must fetch three
        // apps again.
        prefs.save(key, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() - 25 * 3600000L)));
        assertTrue(Utils.isPrefDateExpired(prefs, key, DAY));
        RecyclerView fresh = (RecyclerView) startMain().findViewById(R.id.bottomMenu);
        waitFor("refetched apps", () -> fresh.getAdapter().getItemCount() == 3);
        assertTrue(server.requests().contains("apps.example /apps"));
    }
}
