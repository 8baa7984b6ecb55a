// Stand-in for the Google Mobile Ads SDK (not the real library): there is no ad network here.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * Banner ad view. With no ad network it stays empty; loadAd only logs the request.
 */
public class AdView extends View {

    private static final String TAG = "AdView";

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * No ad size or ad unit id is needed here, while the Mobile Ads AdView throws
     * IllegalStateException when loadAd runs without them.
     */
    public void loadAd(AdRequest request) {
        Log.i(TAG, "loadAd: no ad network, nothing shown (test devices "
                + (request == null ? "none" : request.testDevices) + ")");
    }
}
