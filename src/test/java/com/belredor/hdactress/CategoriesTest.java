/*
 * Tests the categories screen opened from the main menu. It checks that three rows are drawn from
 * GetCategory replies without repeated requests, and that clicking a row opens ActivityAlbum with
 * that category's id and name, logs an analytics event and loads its albums. The second test
 * checks that a failed reply dismisses the loader, that going offline shows a toast, and that a
 * new page is requested once online again. It also checks that an entry with id "0" and empty
 * fields gets a different view type from a real category.
 */
package com.belredor.hdactress;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belredor.hdactress.activitys.ActivityAlbum;
import com.belredor.hdactress.adapter.AdapterCategory;
import com.belredor.hdactress.dto.CategoryDTO;
import com.belredor.hdactress.utils.Shared;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The category list, opening a category (with its analytics event) and its albums. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest extends AppTestBase {

    @Test
    public void categoryRowOpensItsAlbums() throws Exception {
        MainActivity activity = startRecent();
        ListView list = PopularTest.open(activity, R.id.menu_categories);
        // Runs up to 2000 tasks, one at a time, until three rows are laid out.
        for (int i = 0; i < 2000 && list.getChildCount() < 3; i++) {
            step(1);
        }
        // Another 300 tasks give any extra page request time to go out before the count is
        // checked.
        step(300);
        long loads = server.requests().stream().filter(r -> r.endsWith("/GetCategory")).count();
        assertTrue("GetCategory sent " + loads + " times", loads <= 2);

        assertEquals("Categories", activity.getTitle().toString());
        // Each expected string is a row's title text and description text joined by a space.
        String[] expected = {"Studio 9 wallpapers", "Outdoor 8 wallpapers", "Classic 8 wallpapers"};
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertEquals(expected[i], ((TextView) row.findViewById(R.id.txt_title)).getText() + " "
                    + ((TextView) row.findViewById(R.id.txt_desc)).getText());
        }

        // Position 1 is the second row, so the expected extras are id "2" and name "Outdoor".
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityAlbum.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("id"));
        assertEquals("Outdoor", intent.getStringExtra("name"));
        // The row click must also log a select_content event that carries the category's id.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(
                l -> l.msg.startsWith("select_content ") && l.msg.contains("item_id=2")));

        ActivityAlbum album = Robolectric.buildActivity(ActivityAlbum.class, intent).setup().get();
        RecyclerView grid = album.findViewById(R.id.lst);
        waitFor("albums", () -> grid.getAdapter().getItemCount() > 0);
        assertEquals("Outdoor", album.getTitle().toString());
        // The album ids come from the Shared store after ActivityAlbum has loaded the Outdoor
        // category.
        assertEquals("[23, 20, 17, 14, 11, 8, 5, 0, 2]", RecentTest.ids(new Shared(album)).toString());
        PopularTest.assertGridShowsWall(grid);
    }

    @Test
    public void failedOrOfflineLoadEndsItsLoaderAndAdRowsKeepTheirOwnLayout() throws Exception {
        MainActivity activity = startRecent();

        // With status 500 the next GetCategory reply fails. The loader dialog is captured right
        // after opening, while it shows.
        server.failStatus = 500;
        PopularTest.open(activity, R.id.menu_categories);
        Dialog loader = ShadowDialog.getLatestDialog();
        stepUntil("failed reply", () -> !loader.isShowing());

        // Setting the status back to 0 restores normal replies before the screen is opened again.
        server.failStatus = 0;
        ListView list = PopularTest.open(activity, R.id.menu_categories);
        // Going offline after opening still shows the first three rows, with the no-connection
        // toast.
        setOnline(false);
        waitFor("first page", () -> list.getChildCount() == 3);
        assertEquals("Internet Connection not detected!", ShadowToast.getTextOfLatestToast());
        setOnline(true);
        // Laying the list out again with the network back makes the screen ask for the next page,
        // which brings the GetCategory count for the test to three.
        list.requestLayout();
        waitFor("next page asked", () -> sent("GetCategory") == 3);

        // The adapter is built directly, so the view types can be checked without a server reply.
        AdapterCategory adapter = new AdapterCategory(activity, new ArrayList<>(Arrays.asList(
                new CategoryDTO("0", "", "", "", ""), new CategoryDTO("1", "Studio", "images/c1.png", "9", ""))));
        assertEquals(2, adapter.getViewTypeCount());
        assertNotEquals(adapter.getItemViewType(0), adapter.getItemViewType(1));
    }

    /** Runs main-looper tasks one at a time, so a request loop cannot keep the test from ending. */
    private static void step(int tasks) throws Exception {
        for (int i = 0; i < tasks; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(5);
        }
    }
}
