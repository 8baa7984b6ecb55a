// Stand-in for the Facebook Audience Network SDK (not the real library).
package com.facebook.ads;

/**
 * Callbacks for one ad, delivered on the main thread.
 */
public interface AdListener {

    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
