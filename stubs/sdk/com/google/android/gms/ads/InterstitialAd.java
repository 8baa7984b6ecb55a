// Stand-in for the Google Mobile Ads SDK (not the real library).
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Full-screen ad. The app only declares fields of this type.
 */
public class InterstitialAd {

    private final Context context;

    public InterstitialAd(Context context) {
        this.context = context;
    }
}
