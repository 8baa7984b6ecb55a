/*
 * Checks the favourites flow: liking albums full screen, the login prompt when Favourite is picked
 * with no profile, the login form's checks and registration, and the favourites grid with its
 * paging. Tests share state through Shared preferences: a stored meProfile stands for a logged-in
 * user, and dataWall holds the album list the grid shows. The like helper opens FullScreenImage
 * and waits until the server has counted the like, so later steps see the new count.
 */
package com.belredor.hdactress;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.belredor.hdactress.activitys.ActivityLogin;
import com.belredor.hdactress.activitys.FullScreenImage;
import com.belredor.hdactress.dto.MeProfile;
import com.belredor.hdactress.utils.Shared;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Favourite asks for a login, the login form registers, then the user's liked albums show. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest extends AppTestBase {

    @Test
    public void loginThenFavouritesListsLikedAlbums() throws Exception {
        // First like of album 25, before any login. The server count must still reach 4.
        MainActivity main = startRecent();
        like(main, "25", 4);

        PopularTest.open(main, R.id.menu_favourite);
        settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Login Alert", shadowOf(dialog).getTitle().toString());
        // Accepting the alert starts ActivityLogin with the intent checked below.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityLogin.class.getName(), intent.getComponent().getClassName());

        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, intent).setup().get();
        EditText name = login.findViewById(R.id.edt_name);
        EditText mail = login.findViewById(R.id.edt_mail);
        // Each row is name, e-mail and the expected toast. The third row has a name and an e-mail
        // that fails the format check.
        String[][] cases = {{"", "asha@example.com", "Name field is required"},
                {"Asha", "", "E-mail field is required"}, {"Asha", "asha@example", "Please, Enter valid email address"}};
        for (String[] c : cases) {
            name.setText(c[0]);
            mail.setText(c[1]);
            login.findViewById(R.id.btn_login).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        settle();
        // None of the invalid forms may reach the server, so there must be no request ending in
        // /Register.
        assertFalse(server.requests().stream().anyMatch(r -> r.endsWith("/Register")));

        // The name field still holds the value from the last case, so only the e-mail needs
        // changing.
        mail.setText("asha@example.com");
        login.findViewById(R.id.btn_login).performClick();
        waitFor("login", login::isFinishing);
        Shared pref = new Shared(login);
        // Registration stores the server's profile as JSON under meProfile with id 1, and sets
        // isLogin.
        assertEquals("1", new Gson().fromJson(pref.getString("meProfile", ""), MeProfile.class).getId());
        assertTrue(pref.getBoolean("isLogin", false));

        // Second like of album 25, now logged in, must raise its count to 5.
        like(main, "25", 5);
        RecyclerView grid = PopularTest.open(main, R.id.menu_favourite);
        waitFor("favourites", () -> grid.getAdapter().getItemCount() > 0);
        // The liked albums appear in dataWall as 3, 5 and 25, in that order.
        assertEquals("[3, 5, 25]", RecentTest.ids(pref).toString());
        PopularTest.assertGridShowsWall(grid);
    }

    @Test
    public void scrollWhileOfflineLoadsOnceTheNetworkIsBack() throws Exception {
        new Shared(RuntimeEnvironment.getApplication()).putString("meProfile", "{\"id\":\"1\"}");
        MainActivity main = startRecent();
        RecyclerView grid = PopularTest.open(main, R.id.menu_favourite);
        // A stored meProfile skips the login prompt. The first favourites page holds two items.
        waitFor("favourites", () -> grid.getAdapter().getItemCount() == 2);
        settle();
        // Records the GetFavorite count so far, so that exactly one more request is required after
        // reconnecting.
        long asked = sent("GetFavorite");
        setOnline(false);
        scrolled(grid);
        // The offline scroll shows the toast instead of loading. Only the scroll after
        // setOnline(true) asks for the next page.
        assertEquals("Internet Connection not detected!", ShadowToast.getTextOfLatestToast());
        setOnline(true);
        scrolled(grid);
        waitFor("next page asked", () -> sent("GetFavorite") == asked + 1);
    }

    /** Likes the first Recent album full screen; the like is sent whether or not it is stored already. */
    private void like(MainActivity main, String id, int likes) throws Exception {
        FullScreenImage screen = Robolectric.buildActivity(FullScreenImage.class,
                new Intent(main, FullScreenImage.class)).setup().get();
        screen.findViewById(R.id.btn_like).performClick();
        assertEquals("Added to your favourites", ShadowToast.getTextOfLatestToast());
        waitFor("like counted", () -> server.likesOf(id) == likes);
    }
}
