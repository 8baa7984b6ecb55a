// Stand-in for the Facebook Audience Network SDK (not the real library): there is no ad network here.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * A native ad for one placement. With no ad network every load answers "no fill", so
 * onAdLoaded is never called and the getters return null.
 */
public class NativeAd implements Ad {

    private static final String TAG = "NativeAd";

    private final String placementId;
    private AdListener adListener;
    private View registeredView;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    /**
     * Posts onError(this, AdError.NO_FILL) to the main thread, like a real load that found no ad.
     */
    public void loadAd() {
        Log.i(TAG, "loadAd " + placementId + ": no ad network, no fill (test devices "
                + AdSettings.getTestDevices() + ")");
        final AdListener listener = adListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NativeAd.this, AdError.NO_FILL);
            }
        });
    }

    public String getAdTitle() {
        return null;
    }

    public Image getAdCoverImage() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public Double getAdStarRating() {
        return null;
    }

    /**
     * Keeps the view that shows this ad, so clicks and impressions can be tied to it.
     */
    public void registerViewForInteraction(View view) {
        // Only stores the view. The Audience Network SDK also sets up click and impression
        // tracking there, so onAdClicked and onLoggingImpression never fire from this stub.
        this.registeredView = view;
    }

    /**
     * Loads image into view with Picasso. A null image leaves the view as it is.
     */
    public static void downloadAndDisplayImage(Image image, ImageView view) {
        if (image == null || view == null) {
            return;
        }
        Picasso.with(view.getContext()).load(image.getUrl()).into(view);
    }

    /**
     * An ad image: its address and size in pixels.
     */
    public static class Image {

        private final String url;
        private final int width;
        private final int height;

        public Image(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
