package com.belredor.hdactress;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.belredor.hdactress.utils.affiliateapp.AffiliateController;
import com.belredor.hdactress.utils.update.UpdateAppController;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.Callable;

import stub.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts a fresh stand-in server for each test and clears the controllers' static stores, which
 * outlive Robolectric's per-test application.
 */
public abstract class AppTestBase {

    protected StandInServer server;
    /**
     * Static so that setOnline(false) can keep the active network for setOnline(true) to restore.
     * Calling setOnline(true) first sets null, which means offline.
     */
    private static NetworkInfo network;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        // Field names must match the controllers' fields. getDeclaredField throws
        // NoSuchFieldException if one is renamed.
        clearStatic(UpdateAppController.class, "pref");
        clearStatic(AffiliateController.class, "db");
        clearStatic(com.belredor.ads.memory.AffiliateController.class, "db");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // The target is null because the field is static.
        field.set(null, null);
    }

    protected MainActivity startMain() throws Exception {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts with no update notice, ad or offer in the reply, once Recent shows its first rows. */
    protected MainActivity startRecent() throws Exception {
        server.updateApp = null; server.affiliate = null; server.mmeta = null;
        MainActivity main = startMain();
        RecyclerView grid = main.findViewById(R.id.lst);
        // getChildCount() > 1 waits for rows to be laid out, not only for data in the adapter.
        waitFor("recent", () -> grid.getAdapter().getItemCount() > 0 && grid.getChildCount() > 1);
        return main;
    }

    /**
     * Runs the main looper (requests answer on other threads, Picasso posts with delays) until the
     * condition holds, for at most ten seconds.
     */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // 200 rounds: 20 s of looper clock (200 × 100 ms), and 10 s of real sleep (200 × 50 ms)
        // that lets request threads reply.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Like waitFor, but runs main-looper tasks one at a time: idling past a loader that is left
     * animating would not end.
     */
    protected static void stepUntil(String what, Callable<Boolean> condition) throws Exception {
        // The condition is checked before each task. 2000 tasks × 5 ms caps the wait at about 10
        // s.
        for (int i = 0; i < 2000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(5);
        }
        assertTrue("timed out waiting for " + what, condition.call());
    }

    /** Turns the network off, or back on as it was. */
    protected static void setOnline(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!on) {
            network = cm.getActiveNetworkInfo();
        }
        shadowOf(cm).setActiveNetworkInfo(on ? network : null);
    }

    /** Tells the grid's scroll listeners that it moved, as a swipe does (a list shorter than the screen cannot scroll). */
    protected static void scrolled(RecyclerView grid) throws Exception {
        // dispatchOnScrolled is not public, so reflection calls it with dx 0 and dy 1, one pixel
        // down.
        Method dispatch = RecyclerView.class.getDeclaredMethod("dispatchOnScrolled", int.class, int.class);
        dispatch.setAccessible(true);
        dispatch.invoke(grid, 0, 1);
    }

    /** How many requests went to this wallpapers call. */
    protected long sent(String call) {
        // Only the last path segment matches, so a call whose name ends with another's is not
        // counted.
        return server.requests().stream().filter(r -> r.endsWith("/" + call)).count();
    }

    /**
     * Lets work that is already running (a request thread, a posted callback) finish.
     */
    protected static void settle() throws Exception {
        // Always the full ten rounds, 1 s of looper clock and 0.5 s of real time, since there is
        // no condition to stop on.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }
}
