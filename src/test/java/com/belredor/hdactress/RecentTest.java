/*
 * Tests the Recent screen MainActivity opens on: the first page of albums, the promoted apps
 * strip, paging by scrolling to the end, and loading again once the network returns. The ids
 * helper, also used by other tests, reads the dataWall JSON from Shared preferences with Gson and
 * lists each album id in order, where 0 marks an ad placeholder.
 */
package com.belredor.hdactress;

import android.support.v7.widget.RecyclerView;

import com.belredor.hdactress.dto.AlbumDTO;
import com.belredor.hdactress.utils.Shared;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The start on Recent, the promoted apps strip, and paging with ad placeholders.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentTest extends AppTestBase {

    @Test
    public void startShowsFirstPageWithPlaceholderAndAppsStrip() throws Exception {
        final MainActivity activity = startMain();
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.lst);
        final RecyclerView strip = (RecyclerView) activity.findViewById(R.id.bottomMenu);
        waitFor("first page", () -> grid.getAdapter().getItemCount() > 0);
        waitFor("apps strip", () -> strip.getAdapter().getItemCount() == 3);

        assertEquals("Recent", activity.getTitle().toString());
        // 10 albums, newest first, with a placeholder after the 7th (adNativeCount 8 when unset).
        assertEquals(11, grid.getAdapter().getItemCount());
        // View type 1 at position 7 is the placeholder row.
        assertEquals(1, grid.getAdapter().getItemViewType(7));
        assertEquals("[25, 24, 23, 21, 20, 19, 18, 0, 4, 17, 16]", ids(new Shared(activity)).toString());
    }

    @Test
    public void scrollingToTheEndAppendsPagesAndKeepsAdSpacing() throws Exception {
        final MainActivity activity = startMain();
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.lst);
        waitFor("first page", () -> grid.getAdapter().getItemCount() == 11);

        // Scrolling to the last row, position 10, loads the next page of 11 rows.
        grid.scrollToPosition(10);
        waitFor("second page", () -> grid.getAdapter().getItemCount() == 22);
        grid.scrollToPosition(21);
        // The third page is shorter: 22 + 6 = 28 rows.
        waitFor("third page", () -> grid.getAdapter().getItemCount() == 28);

        // The counter carries across pages: a placeholder before albums 8, 16 and 24.
        List<String> ids = ids(new Shared(activity));
        assertEquals(28, ids.size());
        for (int i = 0; i < ids.size(); i++) {
            // Placeholders fall at i = 7 + 9k: seven albums first, then eight between each pair,
            // as 16 = 7 + 9 and 25 = 16 + 9.
            assertEquals("position " + i, i == 7 || i == 16 || i == 25, ids.get(i).equals("0"));
        }
        // The first three v4 service calls must all be GetRecent, comparing only the text after
        // the last slash.
        assertEquals("[GetRecent, GetRecent, GetRecent]", server.requests().stream()
                .filter(r -> r.contains("/services/v4/")).map(r -> r.substring(r.lastIndexOf('/') + 1))
                .limit(3).collect(java.util.stream.Collectors.toList()).toString());
    }

    @Test
    public void scrollWhileOfflineLoadsOnceTheNetworkIsBack() throws Exception {
        final MainActivity activity = startMain();
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.lst);
        waitFor("first page", () -> grid.getAdapter().getItemCount() == 11);

        setOnline(false);
        grid.scrollToPosition(10);
        settle();
        // The offline scroll shows the toast and loads nothing. Only the scroll after reconnecting
        // loads page two.
        assertEquals("Internet Connection not detected!", ShadowToast.getTextOfLatestToast());
        setOnline(true);
        scrolled(grid);
        waitFor("second page", () -> grid.getAdapter().getItemCount() == 22);
    }

    static List<String> ids(Shared pref) {
        List<String> ids = new ArrayList<>();
        // A missing dataWall reads as an empty JSON array and gives an empty list.
        for (AlbumDTO album : new Gson().fromJson(pref.getString("dataWall", "[]"), AlbumDTO[].class)) {
            ids.add(album.getId());
        }
        return ids;
    }
}
