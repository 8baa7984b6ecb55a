/*
 * Tests the interstitial ad, shown as a dialog holding a WebView. It covers two routes: the ad
 * that comes with the reply at start, and the ad BelreDorInterstitial loads from the ad server.
 * The interstitial helper builds a dynamic proxy listener that records each call as a string in a
 * thread-safe list. Tests then wait on entries such as onAdLoaded, or onAdFailedToLoad followed by
 * its code. The ad helper finds the showing dialog by its WebView, and page reads the HTML last
 * loaded into it.
 */
package com.belredor.hdactress;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.belredor.ads.BelreDorInterstitial;
import com.belredor.ads.listener.InterstitialAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The interstitial ad from the GetRecent reply or from the ad server. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest extends AppTestBase {

    @Test
    public void replyShowsAdOnceAndCloseDismissesIt() throws Exception {
        // With these two server fields cleared, the ad is the dialog this test waits for at start.
        server.updateApp = null;
        server.affiliate = null;
        startMain();
        waitFor("ad dialog", () -> ad() != null);
        Dialog ad = ad();
        assertTrue(page(ad).contains("Try Puzzle Garden"));
        ad.findViewById(R.id.img_close).performClick();
        assertFalse(ad.isShowing());

        // A second start must not show the ad again, even after the first page has loaded and
        // pending work has settled.
        MainActivity again = startMain();
        waitFor("first page", () -> albums(again) > 0);
        settle();
        assertNull(ad());
    }

    @Test
    public void loadAdFetchesFromAdServerAndUnknownUnitFails() throws Exception {
        server.updateApp = null;
        server.affiliate = null;
        server.mmeta = null;
        MainActivity activity = startMain();
        List<String> events = new CopyOnWriteArrayList<>();

        // YOUR_AD_UNIT_ID is the unit the ad server answers. OTHER_UNIT below must fail with code
        // 111.
        BelreDorInterstitial known = interstitial(activity, "YOUR_AD_UNIT_ID", events);
        known.loadAd();
        waitFor("ad loaded", () -> events.contains("onAdLoaded"));
        known.showAd();
        assertTrue(page(ad()).contains("Try Puzzle Garden"));
        assertTrue(server.requests().contains("ads.example /getAdsData"));
        ad().findViewById(R.id.img_close).performClick();
        waitFor("ad closed", () -> events.contains("onAdClosed"));

        interstitial(activity, "OTHER_UNIT", events).loadAd();
        waitFor("ad failed", () -> events.contains("onAdFailedToLoad 111"));
    }

    @Test
    public void downloadOpensTheRedirectOnceAndEveryFailedLoadIsReported() throws Exception {
        MainActivity activity = startRecent();
        List<String> events = new CopyOnWriteArrayList<>();
        BelreDorInterstitial shown = interstitial(activity, "YOUR_AD_UNIT_ID", events);
        shown.loadAd();
        waitFor("ad loaded", () -> events.contains("onAdLoaded"));
        shown.showAd();
        // Calls the WebView's download listener directly, as if the page had started an app
        // download.
        shadowOf((WebView) ad().findViewById(R.id.webview)).getDownloadListener().onDownloadStart(
                "http://ads.example/app.apk", "UA", "", "application/vnd.android.package-archive", 100);
        // Exactly one activity is started, with the redirect address as its data. The next call
        // must then find none.
        assertEquals("http://ads.example/landing", shadowOf(activity).getNextStartedActivity().getDataString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The download also reports exactly one failed load with code 777, and the ad is not
        // reported closed.
        assertEquals(1, events.stream().filter("onAdFailedToLoad 777"::equals).count());
        assertFalse(events.contains("onAdClosed"));

        // The same ad within five days of showing it, an error status, and no answer at all.
        for (int failStatus : new int[] {0, 500, -1}) {
            // Each status gets an empty event list, so an earlier 111 cannot satisfy this wait.
            events.clear();
            server.failStatus = failStatus;
            interstitial(activity, "YOUR_AD_UNIT_ID", events).loadAd();
            waitFor("failed load " + failStatus, () -> events.contains("onAdFailedToLoad 111"));
        }
    }

    private static BelreDorInterstitial interstitial(MainActivity activity, String unit, List<String> events) {
        BelreDorInterstitial ad = new BelreDorInterstitial(activity);
        ad.setAdUnitId(unit);
        ad.setInterstitialAdListener((InterstitialAdListener) Proxy.newProxyInstance(
                InterstitialAdListener.class.getClassLoader(), new Class<?>[]{InterstitialAdListener.class},
                (p, m, args) -> events.add(m.getName() + (args.length > 1 ? " " + args[1] : ""))));
        return ad;
    }

    static int albums(MainActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.lst)).getAdapter().getItemCount();
    }

    private static Dialog ad() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only a showing dialog with a WebView under R.id.webview counts, so closed ads and
            // other dialogs lead to null.
            if (d.isShowing() && d.findViewById(R.id.webview) instanceof WebView) {
                return d;
            }
        }
        return null;
    }

    private static String page(Dialog ad) {
        return shadowOf((WebView) ad.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
    }
}
