/*
 * Tests the Popular screen reached from the options menu, plus two static helpers other tests
 * share. open picks a menu item and returns the album grid. assertGridShowsWall checks the
 * laid-out rows against the dataWall list in Shared preferences. The second test fails one page
 * load, then checks that the loader dialog is hidden and that a later scroll loads again.
 */
package com.belredor.hdactress;

import android.app.Dialog;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.belredor.hdactress.dto.AlbumDTO;
import com.belredor.hdactress.utils.Shared;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Popular screen and the album list it stores for the full screen view. */
@RunWith(RobolectricTestRunner.class)
public class PopularTest extends AppTestBase {

    @Test
    public void popularShowsMostLikedFirstAndStoresTheSameList() throws Exception {
        MainActivity activity = startRecent();

        RecyclerView grid = open(activity, R.id.menu_popular);
        waitFor("popular", () -> grid.getAdapter().getItemCount() > 0);

        assertEquals("Popular", activity.getTitle().toString());
        // Most liked first, with the ad placeholder id 0 at position 7.
        assertEquals("[7, 15, 3, 19, 12, 10, 24, 0, 5, 17, 9]", RecentTest.ids(new Shared(activity)).toString());
        assertGridShowsWall(grid);
    }

    @Test
    public void failedPageEndsItsLoaderAndTheNextScrollLoadsAgain() throws Exception {
        MainActivity activity = startRecent();
        RecyclerView grid = open(activity, R.id.menu_popular);
        waitFor("popular", () -> grid.getAdapter().getItemCount() > 0);
        settle();
        int shown = grid.getAdapter().getItemCount();
        // The loader dialog shown during page loads, which the failed page must also hide.
        Dialog loader = ShadowDialog.getLatestDialog();

        server.failStatus = 500;
        grid.scrollToPosition(shown - 1);
        // The second GetTop request is the failed page, and the loader must be hidden after it.
        stepUntil("failed page", () -> sent("GetTop") == 2 && !loader.isShowing());
        // Restores normal replies, so the next scroll can load the page that failed.
        server.failStatus = 0;
        scrolled(grid);
        waitFor("next page", () -> grid.getAdapter().getItemCount() > shown);
    }

    /** Picks the item from the activity's own options menu (Robolectric's clickMenuItem has no title). */
    static <T extends View> T open(MainActivity activity, int menuId) {
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(menuId));
        // Runs the fragment change at once, so R.id.lst below finds the new screen's grid.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.findViewById(R.id.lst);
    }

    /** Each laid-out row shows the album stored at its position in "dataWall". */
    static void assertGridShowsWall(RecyclerView grid) {
        List<AlbumDTO> wall = Arrays.asList(new Gson().fromJson(
                new Shared(grid.getContext()).getString("dataWall", "[]"), AlbumDTO[].class));
        assertEquals(wall.size(), grid.getAdapter().getItemCount());
        assertTrue(grid.getChildCount() > 0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            AlbumDTO album = wall.get(grid.getChildAdapterPosition(row));
            TextView title = row.findViewById(R.id.txt_title);
            // Placeholder rows (id 0) have no title view, so both sides are null. Every other row
            // must show its album's description.
            assertEquals(album.getId().equals("0") ? null : album.getDescription(),
                    title == null ? null : title.getText().toString());
        }
    }
}
