/*
 * Shows a paged two-column grid of albums fetched from a server. It loads page 0 when the view is
 * created and the next page whenever the user scrolls near the end. loadMoreData sends a POST
 * request through Parse with uiHandler as the reply target. The handler passes each reply to
 * handleEvent, which fills albumList, interleaves ad placeholder entries, caches the list in
 * preferences and refreshes the adapter. The isLoadMax flag and the Page counter are shared by the
 * scroll listener, loadMoreData and handleEvent, so only one scroll-triggered load runs at a time
 * and each page is asked for once; a reply can also change the ad spacing and open update,
 * affiliate or interstitial popups.
 */
package com.belredor.hdactress.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.belredor.ads.BelreDorInterstitial;
import com.belredor.ads.listener.InterstitialAdListener;
import com.belredor.hdactress.MainActivity;
import com.belredor.hdactress.R;
import com.belredor.hdactress.adapter.AdapterAlbum;
import com.belredor.hdactress.dto.AlbumDTO;
import com.belredor.hdactress.services.Constant_method;
import com.belredor.hdactress.services.Constants;
import com.belredor.hdactress.services.Parse;
import com.belredor.hdactress.utils.Constant;
import com.belredor.hdactress.utils.GridSpacingItemDecoration;
import com.belredor.hdactress.utils.affiliateapp.AffiliateController;
import com.belredor.hdactress.utils.update.UpdateAppController;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentRecent extends Fragment {

    Context context;
    private RecyclerView recyclerView;
    private LinearLayout mainContainer;
    private AdapterAlbum adapter;
    private List<AlbumDTO> albumList;
    /**
     * True while a scroll-triggered page load is pending; handleEvent also reads it to tell an
     * appended page (true) from a first load that replaces the list (false).
     */
    private boolean isLoadMax = false;
    /**
     * Last page number requested; loadMoreData pre-increments it, so the first request asks for
     * page 0.
     */
    private int Page = -1;
    private Handler uiHandler;
    private AlertDialog proLoader;
    private NativeAd nativeAd;

    /**
     * Albums added since the last ad placeholder; it is kept across pages, so the spacing carries
     * over page boundaries.
     */
    private int adCounter = 0;
    /**
     * Number of albums per ad placeholder; init replaces it with the stored value and handleEvent
     * with the value the server sends.
     */
    private int adTcounter = Constant.AD_NATIVE_TO_COUNT_DEF;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.activity_album, container, false);

        context = getActivity();

        initReferences(v);
        init();

        return v;
    }

    private void initReferences(View v) {
        recyclerView = v.findViewById(R.id.lst);
        mainContainer = v.findViewById(R.id.mainContainer);
    }

    /**
     * Wires the grid and its endless-scroll listener, then sends the first page request.
     * Handlar_call and the SpotsDialog must be set up before loadMoreData, which passes uiHandler
     * to Parse and shows proLoader.
     */
    private void init() {
        albumList = new ArrayList<>();
        adapter = new AdapterAlbum(context, albumList);

        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, MainActivity.sInstance
                .dpToPx(10), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The cast holds because the manager set above is a GridLayoutManager, which is a
                // subclass of LinearLayoutManager.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                        .getLayoutManager();
                int count = linearLayoutManager.getItemCount();

                // Load the next page when the list is within 5 items of its end
                if (linearLayoutManager.findLastVisibleItemPosition() >= count - 5) {
                    // With an empty list the last visible position is -1, which already passes the
                    // check above, so this guard keeps scrolling before the first page arrives
                    // from stacking a second request.
                    if (count != 0) {
                        if (!isLoadMax) {
                            isLoadMax = true;
                            loadMoreData();
                        }
                    }
                }
            }
        });
        Handlar_call();

        proLoader = new SpotsDialog(context);

        // Restores the ad spacing last sent by the server, or the default when none has been
        // saved.
        adTcounter = MainActivity.pref.getInt("adNativeCount", Constant.AD_NATIVE_TO_COUNT_DEF);

        loadMoreData();
    }


    private void adLoad(View v) {
        AdView mAdView = v.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }


    /**
     * The no-argument Handler constructor binds uiHandler to the looper of the calling thread;
     * since this runs from onCreateView, replies are handled on the UI thread.
     */
    public void Handlar_call() {
        uiHandler = new Handler() {
            public void handleMessage(Message msg) {

                // Any parse failure still dismisses the loader, so it never stays on screen, and
                // lets a later scroll load again.
                try {
                    handleEvent(msg.what, msg.obj);
                } catch (Exception e) {
                    isLoadMax = false;
                    proLoader.dismiss();
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Turns one server reply into list entries. Only GetRecent_type replies touch the list, and
     * every event ends by dismissing proLoader. Any exception, including a message that is not a
     * JSONObject or a missing key, propagates to the handler, which resets isLoadMax and dismisses
     * the loader.
     */
    protected void handleEvent(int event, Object message) throws Exception {


        JSONObject mainObject = (JSONObject) message;

        Log.e("RES", mainObject.toString());

        if (event == Constants.GetRecent_type) {
            if (mainObject.getBoolean("status")) {
                JSONArray arrayAlbum = mainObject.getJSONArray("data");

                // A reply to the first request arrives with isLoadMax false and replaces the list;
                // a scroll-triggered reply arrives with it true and appends.
                if (!isLoadMax)
                    albumList.clear();

                // Cleared before the loop so the next scroll can request the following page.
                isLoadMax = false;

                for (int i = 0; i < arrayAlbum.length(); i++) {

                    // Insert an ad placeholder after every adTcounter albums
                    adCounter++;
                    // Example with adTcounter 4: adCounter reaches 4 at the fourth album, so the
                    // list becomes a1 a2 a3 ad a4 a5 a6 a7 ad a8. With a value of 1 or less, every
                    // album gets a placeholder before it.
                    if (adCounter >= adTcounter) {
                        adCounter = 0;
                        albumList.add(new AlbumDTO("0", "", "", 0, 0));
                    }


                    albumList.add(new Gson().fromJson(arrayAlbum.get(i).toString(),
                            AlbumDTO.class));
                }
                // Caches the whole list as JSON under dataWall, placeholders included.
                MainActivity.pref.putString("dataWall", new Gson().toJson(albumList));



                if (mainObject.has("updateApp")) {
                    // Takes effect from the next page on, because this page's placeholders are
                    // already placed; it is also saved so that init uses it on the next launch.
                    adTcounter = mainObject.getJSONObject("updateApp").getInt("adCounter");

                    MainActivity.pref.putInt("adNativeCount", adTcounter);
                    UpdateAppController.setPopup(getActivity(), mainObject.getString(
                            "updateApp"));
                }

                if (mainObject.has("affiliate")) {
                    AffiliateController.setPopup(getActivity(), mainObject.getString("affiliate"));
                }

                if (mainObject.has("mmeta")) {
                    LoadCustomAdBelreDor(mainObject.getString("mmeta"));
                }

            } else {
                // A refused page ends this load, so a later scroll may load again.
                isLoadMax = false;
            }

            // Runs for both status outcomes, so the grid reflects any clear or append.
            adapter.notifyDataSetChanged();
        }

        proLoader.dismiss();

    }

    /**
     * Builds an interstitial from the reply's mmeta string and shows it as soon as it loads; a
     * load failure shows a toast only for error code 777.
     */
    private void LoadCustomAdBelreDor(String mmeta) {
        BelreDorInterstitial interstitialAd = new BelreDorInterstitial(getActivity());
        interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        interstitialAd.setInterstitialAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(BelreDorInterstitial interstitial) {
                interstitial.showAd();
            }

            @Override
            public void onAdFailedToLoad(BelreDorInterstitial interstitial, int errorCode) {
                if (errorCode == 777) {
                    Toast.makeText(getActivity(), "Data write permission required", Toast
                            .LENGTH_LONG).show();
                }
            }

            @Override
            public void onAdOpened(BelreDorInterstitial interstitial) {

            }

            @Override
            public void onAdClicked(BelreDorInterstitial interstitial) {

            }

            @Override
            public void onAdClosed(BelreDorInterstitial interstitial) {

            }
        });

        interstitialAd.loadAdData(mmeta);

    }

    private void showNativeAd() {
        Log.e("FB Ad Nativ", "Call");

        AdSettings.addTestDevice("12345678901234567890");
        nativeAd = new NativeAd(getActivity(), "YOUR_FB_PLACEMENT_ID");
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignore callbacks for an ad other than the current one
                if (ad != nativeAd) {
                    return;
                }

                // Retrieve the ad's data

                // Header
                String titleForUI = nativeAd.getAdTitle();

                // Media
                nativeAd.getAdCoverImage();

                // Icon
                nativeAd.getAdIcon();

                // Social Context
                nativeAd.getAdSocialContext();

                // Open link button
                nativeAd.getAdCallToAction();

                // Description text
                nativeAd.getAdBody();

                // Star Rating
                nativeAd.getAdStarRating();


                LinearLayout view = new LinearLayout(context);
                TextView adTitle = new TextView(context);
                adTitle.setText(titleForUI);
                view.addView(adTitle);

                mainContainer.addView(view);
                nativeAd.registerViewForInteraction(view);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        // Load the ad.
        nativeAd.loadAd();
    }

    /**
     * Requests the next page when a connection is available. Page is incremented only here and
     * only when a request is sent, so an offline attempt retries the same page later.
     */
    private void loadMoreData() {
        if (Constant_method.checkConn(context)) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("page", "" + (++Page)));
            proLoader.show();
            new Parse(uiHandler, context).handleRequest(Constants.GetRecent_type,
                    params, "POST");

        } else {
            // No request was sent, so a later scroll may try again.
            isLoadMax = false;
            Toast.makeText(context, "Internet Connection not detected!", Toast
                    .LENGTH_LONG).show();
        }
    }
}
