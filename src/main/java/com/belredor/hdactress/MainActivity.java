/*
 * Hosts the app's main screens. onCreate stores the activity and a Shared preferences wrapper in
 * static fields that other screens read, builds the promoted-apps dialog, warns when there is no
 * connection, and opens the recent list. Each menu choice builds a new fragment, swaps it into the
 * container and sets the title from the item. The layout must be set before the first fragment
 * transaction, because the transaction targets R.id.container inside it.
 */
package com.belredor.hdactress;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;

import com.belredor.hdactress.fragment.FragmentDonationBox;
import com.belredor.hdactress.fragment.FragmentFavourit;
import com.belredor.hdactress.fragment.FragmentHome;
import com.belredor.hdactress.fragment.FragmentPopular;
import com.belredor.hdactress.fragment.FragmentRecent;
import com.belredor.hdactress.fragment.FragmentSetting;
import com.belredor.hdactress.services.Constant_method;
import com.belredor.hdactress.utils.NoNetDialog;
import com.belredor.hdactress.utils.OnOkClick;
import com.belredor.hdactress.utils.Shared;
import com.zenvarix.itads.apps.AppsDialog;

/**
 * The start screen. Shows one of the six screens at a time in its container, chosen from the
 * options menu, with the promoted apps strip below. Back shows the exit dialog.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Set in onCreate. ActivityAlbum calls its dpToPx, so that screen needs this activity to have
     * been created first.
     */
    public static MainActivity sInstance;
    /**
     * Preferences used by other screens: ActivityAlbum reads adNativeCount and writes dataWall
     * through it. It is null until onCreate runs.
     */
    public static Shared pref;

    private AppsDialog appsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
        pref = new Shared(this);
        setContentView(R.layout.activity_main);

        // The dialog returned by init() is kept for onBackPressed.
        appsDialog = new AppsDialog(this).init();

        // Without a connection, OK in the dialog closes the activity. The first screen below is
        // still added, so its own loading code runs meanwhile.
        if (!Constant_method.checkConn(this)) {
            new NoNetDialog(this, new OnOkClick() {
                @Override
                public void onOkClick() {
                    finish();
                }
            }).show();
        }

        // Starts on the recent list with a fixed title, because no menu item has been picked yet.
        showScreen(new FragmentRecent(), "Recent");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each known item makes a fresh fragment, so a screen's state is lost when switching away
        // and back. Unknown ids go to the default handling.
        switch (item.getItemId()) {
            case R.id.menu_recent:
                showScreen(new FragmentRecent(), item.getTitle());
                return true;
            case R.id.menu_popular:
                showScreen(new FragmentPopular(), item.getTitle());
                return true;
            case R.id.menu_categories:
                showScreen(new FragmentHome(), item.getTitle());
                return true;
            case R.id.menu_favourite:
                showScreen(new FragmentFavourit(), item.getTitle());
                return true;
            case R.id.menu_setting:
                showScreen(new FragmentSetting(), item.getTitle());
                return true;
            case R.id.menu_contact:
                showScreen(new FragmentDonationBox(), item.getTitle());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void showScreen(Fragment fragment, CharSequence title) {
        // replace removes whatever fragment the container holds. The transaction is not added to
        // the back stack, so Back does not step through earlier screens.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        setTitle(title);
    }

    /**
     * Converts density-independent pixels to whole pixels for this display. For example, 10 dp at
     * a density of 2.0 gives 20.
     */
    public int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics()));
    }

    @Override
    public void onBackPressed() {
        // super is not called, so pressing Back does not finish the activity here; what happens
        // next is up to the dialog.
        appsDialog.show();
    }
}
