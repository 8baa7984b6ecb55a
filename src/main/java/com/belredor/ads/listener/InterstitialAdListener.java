/*
 * Callbacks through which BelreDorInterstitial reports loading, showing and closing; that class
 * never calls onAdClicked.
 */
package com.belredor.ads.listener;

import com.belredor.ads.BelreDorInterstitial;

public interface InterstitialAdListener {

    void onAdLoaded(BelreDorInterstitial ad);
    /**
     * BelreDorInterstitial sends 111 for load failures and 777 when a download is handed to an
     * external viewer.
     */
    void onAdFailedToLoad(BelreDorInterstitial ad,int errorCode);
    void onAdOpened(BelreDorInterstitial ad);
    void onAdClicked(BelreDorInterstitial ad);
    void onAdClosed(BelreDorInterstitial ad);

}
