/*
 * Tests two SQLite stores. For Favourite_DAO it covers save, lookup, delete, 1-based paging and
 * truncate. For AppDao it checks that each saveAll replaces the whole list and that reads keep the
 * saved order with all six fields intact.
 */
package com.belredor.hdactress;

import android.content.Context;

import com.belredor.hdactress.database.Favourite_DAO;
import com.belredor.hdactress.dto.AlbumDTO;
import com.zenvarix.itads.apps.AppInfo;
import com.zenvarix.itads.database.AppDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** The stores the screens rest on: local favourites and the promoted apps cache. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void favouritesRoundTripDeleteAndPage() {
        Favourite_DAO dao = new Favourite_DAO(ctx);
        for (int i = 1; i <= 5; i++) {
            // Save returns true for each of the five albums.
            assertTrue(dao.Save(new AlbumDTO("" + i, "images/" + i + ".png", "Portrait " + i, 9, 9)));
        }
        assertTrue(dao.isAvailable("3"));
        // ListAll index 2 is the third album saved, id "3".
        AlbumDTO third = dao.ListAll().get(2);
        assertEquals("3|Portrait 3|images/3.png", third.getId() + "|" + third.getDescription() + "|" + third.getImg());

        dao.DeleteById("3");
        assertFalse(dao.isAvailable("3"));
        // After "3" is deleted, four albums remain. With a page size of 2, page 1 is [1, 2], page
        // 2 is [4, 5] and page 3 is empty.
        assertEquals("[1, 2]", ids(dao.ListPage(1, 2)));
        assertEquals("[4, 5]", ids(dao.ListPage(2, 2)));
        assertEquals("[]", ids(dao.ListPage(3, 2)));

        dao.TruncateTable();
        assertEquals("[]", ids(dao.ListAll()));
        // A save after the table is cleared works, and it is the only row.
        assertTrue(dao.Save(new AlbumDTO("6", "images/6.png", "Portrait 6", 9, 9)));
        assertEquals("[6]", ids(dao.ListAll()));
    }

    @Test
    public void appCacheIsReplacedAndKeepsOrder() {
        AppDao dao = new AppDao(ctx);
        dao.saveAll(apps("a", "b", "c"));
        // The second list replaces the first rather than adding to it, so the count is 2, not 5.
        dao.saveAll(apps("z", "y"));
        assertEquals(2, dao.count());
        List<AppInfo> all = dao.getAll();
        AppInfo y = all.get(1);
        assertEquals("z", all.get(0).getName());
        // "y" is second in its list, so its id is 2. All six fields come back as they were set.
        assertEquals("2|y|icons/y.png|http://apps.example/go/y|About y|com.example.y", y.getId() + "|" + y.getName()
                + "|" + y.getIconUrl() + "|" + y.getRedirectUrl() + "|" + y.getDescription() + "|" + y.getPackageName());
    }

    private static ArrayList<AppInfo> apps(String... names) {
        ArrayList<AppInfo> list = new ArrayList<>();
        for (String n : names) {
            AppInfo a = new AppInfo();
            // Ids come from list position, starting at 1.
            a.setId(list.size() + 1);
            a.setName(n);
            a.setIconUrl("icons/" + n + ".png");
            a.setRedirectUrl("http://apps.example/go/" + n);
            a.setDescription("About " + n);
            a.setPackageName("com.example." + n);
            list.add(a);
        }
        return list;
    }

    private static String ids(List<AlbumDTO> albums) {
        List<String> ids = new ArrayList<>();
        for (AlbumDTO a : albums) ids.add(a.getId());
        return ids.toString();
    }
}
