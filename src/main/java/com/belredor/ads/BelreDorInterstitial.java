/*
 * Gets an interstitial ad, either from the server by ad unit id or from a caller-supplied JSON
 * string. It asks AffiliateController whether the ad may be shown and, if so, builds a full-screen
 * dialog with a WebView that renders the ad's HTML. The caller learns every outcome only through
 * the InterstitialAdListener: onAdLoaded one second after the view is built, onAdFailedToLoad with
 * code 111 when loading fails, onAdOpened from showAd and onAdClosed when closeAd dismisses the
 * dialog. The listener must be set before any load, because each result path calls it.
 */
package com.belredor.ads;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belredor.ads.listener.InterstitialAdListener;
import com.belredor.ads.memory.AffiliateController;
import com.belredor.ads.memory.AffiliateDTO;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BelreDorInterstitial {

    private Context mContext;
    private InterstitialAdListener mInterstitialAdListener;
    /**
     * Holds the unit id with the host app's package name appended; it stays empty until
     * setAdUnitId is called.
     */
    private String mAdUnitId="";
    /**
     * Built by initView; showAd and closeAd use it, so both need a prior successful load.
     */
    private Dialog adView;

    public BelreDorInterstitial(Context context) {
        this.mContext=context;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener){
        this.mInterstitialAdListener=listener;
    }

    public void setAdUnitId(String AdUnitId){
        // Appends the package name, so unit "abc" in app "com.example.app" becomes
        // "abccom.example.app", and loadAd sends that combined string.
        this.mAdUnitId=AdUnitId+mContext.getPackageName();
    }

    /**
     * Takes ad JSON directly instead of fetching it, and handles the result the same way as
     * loadAd's response.
     */
    public void loadAdData(String AdData){

        AffiliateDTO objData = new Gson().fromJson(AdData, AffiliateDTO.class);
        // Code 111 covers two cases: the ad is marked unsuccessful, or setPopup declines. setPopup
        // declines when the ad was already viewed, was shown too recently, or building the view
        // threw.
        if(!objData.isSuccess()){
            mInterstitialAdListener.onAdFailedToLoad(BelreDorInterstitial.this, 111);
        }else if(!AffiliateController.setPopup(mContext, objData,BelreDorInterstitial.this)){
            mInterstitialAdListener.onAdFailedToLoad(BelreDorInterstitial.this, 111);
        }
    }

    public void loadAd(){
        // Retrofit's enqueue runs the call asynchronously and delivers the callbacks on the
        // Android main thread, so initView's dialog and Handler work runs there.
        Api.getClient().getAd(mAdUnitId).enqueue(new Callback<AffiliateDTO>() {
            @Override
            public void onResponse(Call<AffiliateDTO> call, Response<AffiliateDTO> response) {

                AffiliateDTO objData = response.body();
                // Retrofit gives a null body for non-2xx responses, and those are reported like an
                // unsuccessful ad.
                if(objData == null || !objData.isSuccess()){
                    mInterstitialAdListener.onAdFailedToLoad(BelreDorInterstitial.this, 111);
                }else if(!AffiliateController.setPopup(mContext, objData,BelreDorInterstitial.this)){
                    mInterstitialAdListener.onAdFailedToLoad(BelreDorInterstitial.this, 111);
                }

            }

            @Override
            public void onFailure(Call<AffiliateDTO> call, Throwable t) {
                // Network and conversion errors end here and are reported with the same code 111.
                Log.e("AdsIntertitialFail", "" + t.toString());
                mInterstitialAdListener.onAdFailedToLoad(BelreDorInterstitial.this, 111);
            }
        });
    }
    /**
     * Handles downloads started from the ad's WebView.
    * */
    private void setDownloadFunction(WebView webView, final AffiliateDTO objData) {
        // Replaces the WebView's user agent string for the ad page.
        webView.getSettings().setUserAgentString("Mozilla/4.0 (compatible; MSIE 5.01; Windows NT 5.0)");
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Above API 23 (M) nothing is downloaded here. The ad's redirect_url opens in an
                // external viewer and the listener gets code 777.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    Intent objI = new Intent(Intent.ACTION_VIEW);
                    objI.setData(Uri.parse(objData.getRedirect_url()));
                    mContext.startActivity(objI);
                    mInterstitialAdListener.onAdFailedToLoad(BelreDorInterstitial.this, 777);
                } else if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    request.setMimeType(mimetype);
                    //------------------------COOKIE!!------------------------
                    String cookies = CookieManager.getInstance().getCookie(url);
                    request.addRequestHeader("cookie", cookies);
                    //------------------------COOKIE!!------------------------
                    request.addRequestHeader("User-Agent", userAgent);
                    request.setDescription("Downloading...");
                    // The title and the saved file name are both guessed from the URL, the
                    // Content-Disposition header and the MIME type.
                    request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype));
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));
                    DownloadManager dm = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
                    dm.enqueue(request);
                    Toast.makeText(mContext, "Downloading...", Toast.LENGTH_LONG).show();
                    // Dismisses the ad once the download is queued; closeAd's dismiss listener
                    // then reports onAdClosed.
                    closeAd();
                } else {
                    // Without the permission it falls back to the same external-viewer path and
                    // code 777 as newer API levels.
                    Intent objI = new Intent(Intent.ACTION_VIEW);
                    objI.setData(Uri.parse(objData.getRedirect_url()));
                    mContext.startActivity(objI);
                    mInterstitialAdListener.onAdFailedToLoad(BelreDorInterstitial.this, 777);
                }
            }
        });
    }

    /**
     * Keeps link navigation inside the ad WebView by loading the tapped URL into that same view.
     */
    private class VideoWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return false;
        }
    }

    /**
     * Precondition: initView has run, which onAdLoaded signals. onAdOpened is reported right after
     * the dialog is shown.
     */
    public void showAd(){
        adView.show();
        mInterstitialAdListener.onAdOpened(BelreDorInterstitial.this);
    }

    private void closeAd(){
        // The dismiss listener is attached only at close time. So onAdClosed fires for dismissals
        // that go through closeAd, meaning the close button or a queued download, and not for a
        // back-press dismissal made before that.
        adView.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mInterstitialAdListener.onAdClosed(BelreDorInterstitial.this);
            }
        });
        adView.dismiss();
    }

    /**
     * AffiliateController.setPopup calls this. Any exception thrown here makes setPopup return
     * false, and the caller then sees code 111.
     */
    public void initView(final AffiliateDTO objData){
        // The full-screen theme without a title bar makes the dialog cover the whole screen.
        adView = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        adView.setContentView(R.layout.ad_intertitial_custom);
        adView.findViewById(R.id.img_ad);

        WebView mWebViewObj=adView.findViewById(R.id.webview);
        mWebViewObj.getSettings().setLoadWithOverviewMode(true);
        mWebViewObj.getSettings().setUseWideViewPort(true);
        mWebViewObj.getSettings().setJavaScriptEnabled(true);
        // Renders the ad's HTML straight from the DTO with an empty base URL; JavaScript is
        // enabled above so scripted ad pages run.
        mWebViewObj.loadDataWithBaseURL("",objData.getWebdata(),"text/html", "utf-8",null);
        setDownloadFunction(mWebViewObj,objData);
        mWebViewObj.setWebViewClient(new VideoWebViewClient());

        // Stamps the current time as this ad's last-shown date. isItPopupTime measures the
        // RemindMeTime wait from this stamp.
        AffiliateController.setPopupActionReport(mContext,objData);

        adView.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                closeAd();
            }
        });

        // Handler() binds to the calling thread's looper, so initView needs a looper thread such
        // as the main thread. onAdLoaded arrives 1000 ms after the view is built, not when the
        // page finishes loading.
        new Handler().postDelayed(new Runnable() {

            public void run() {
                mInterstitialAdListener.onAdLoaded(BelreDorInterstitial.this);
            }
        }, 1000);

    }

}
