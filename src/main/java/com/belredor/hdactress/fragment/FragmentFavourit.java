/*
 * Shows the signed-in user's favourite albums in a two-column grid, loaded page by page from the
 * server. init reads the stored profile, sets up the grid and a scroll listener, and requests the
 * first page. Each request sends the page number and the user's id through Parse with uiHandler.
 * Replies go to handleEvent, which fills albumList with a placeholder entry every adTcounter
 * items, saves the list and refreshes the adapter. isLoadMax is shared by the scroll listener,
 * loadMoreData and the reply handling so that only one scroll load runs at a time.
 */
package com.belredor.hdactress.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.belredor.hdactress.MainActivity;
import com.belredor.hdactress.R;
import com.belredor.hdactress.activitys.ActivityLogin;
import com.belredor.hdactress.adapter.AdapterAlbum;
import com.belredor.hdactress.dto.AlbumDTO;
import com.belredor.hdactress.dto.MeProfile;
import com.belredor.hdactress.services.Constant_method;
import com.belredor.hdactress.services.Constants;
import com.belredor.hdactress.services.Parse;
import com.belredor.hdactress.utils.Constant;
import com.belredor.hdactress.utils.GridSpacingItemDecoration;
import com.belredor.hdactress.utils.Shared;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentFavourit extends Fragment {

    private RecyclerView recyclerView;
    private AdapterAlbum adapter;
    private List<AlbumDTO> albumList;

    private AlertDialog proLoader;
    private Handler uiHandler;
    Context context;

    /**
     * True from the moment a scroll starts a load until its reply is handled; it also tells
     * handleEvent whether to append (true) or to replace the list (false).
     */
    private boolean isLoadMax = false;
    /**
     * Starts at -1 because loadMoreData adds one before sending, so the first request asks for
     * page 0.
     */
    private int Page = -1;
    /**
     * Counts items since the last placeholder; it runs on across pages and clearing the list does
     * not reset it.
     */
    private int adCounter = 0;
    private int adTcounter = Constant.AD_NATIVE_TO_COUNT_DEF;

    private MeProfile meProfile;
    Shared pref;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_album, container, false);

        context = getActivity();


        initReferences(view);
        init();

        return view;
    }

    private void initReferences(View view) {
        recyclerView = view.findViewById(R.id.lst);
    }

    private void init() {

        pref = new Shared(getActivity());

        // Craete/Init ArrayList..
        albumList = new ArrayList<>();
        adapter = new AdapterAlbum(context, albumList);

        // When the stored text gives no profile, meProfile is null; loadMoreData then fails
        // reading its id and shows the login dialog instead of sending a request.
        meProfile = new Gson().fromJson(pref.getString("meProfile", ""), MeProfile.class);


        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, MainActivity.sInstance.dpToPx(10), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast holds because GridLayoutManager extends LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                // Loads start when the last visible position is within five of the end: with 20
                // items, position 15 gives 20 >= 20 and loads, while position 14 gives 19 and does
                // not.
                boolean isNearEnd = (lastVisible + 5) >= totalItemCount;
                if (isNearEnd && totalItemCount != 0 && !isLoadMax) {
                    isLoadMax = true;
                    loadMoreData();
                }

            }
        });


        Handlar_call();
        proLoader = new SpotsDialog(context);
        adTcounter = MainActivity.pref.getInt("adNativeCount", Constant.AD_NATIVE_TO_COUNT_DEF);


        loadMoreData();
    }

    private void loadMoreData() {
        if (Constant_method.checkConn(context)) {

                      try {
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                Page = Page + 1;
                nameValuePairs.add(new BasicNameValuePair("page", "" +
                        Page));

                nameValuePairs.add(new BasicNameValuePair("user_id", "" +
                        meProfile.getId()));


                proLoader.show();
                new Parse(uiHandler, context).handleRequest(Constants.GetFavorite_type, nameValuePairs, "POST");


            } catch (Exception e) {
                // Any exception while building or sending the request, including one from a null
                // meProfile, ends here with the login prompt.
                dialogLogin("Login Alert");
            }

        } else {
            // No request was sent, so a later scroll may try again.
            isLoadMax = false;
            Toast.makeText(context, "Internet Connection not detected!", Toast.LENGTH_LONG).show();
        }
    }

    private void dialogLogin(String title) {
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage("you need to login first. do you want to login?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Only Yes opens ActivityLogin; No just closes the dialog.
                        startActivity(new Intent(getActivity(), ActivityLogin.class));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .show();
    }


    private void adLoad(View view) {
        AdView adView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }


    public void Handlar_call() {
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    handleEvent(msg.what, msg.obj);
                } catch (Exception e) {
                    // A failed or unreadable reply ends this load: the loader goes and a later
                    // scroll may load again.
                    isLoadMax = false;
                    proLoader.dismiss();
                    e.printStackTrace();
                }
            }
        };
    }


    protected void handleEvent(int taskcode, Object object) throws Exception {

        JSONObject jso = (JSONObject) object;
        Log.e("RES", jso.toString());


        if (taskcode == Constants.GetFavorite_type) {

            if (jso.getBoolean("status")) {
                JSONArray jsa = jso.getJSONArray("data");
                // The first load from init runs with isLoadMax false, so it replaces whatever the
                // list holds; scroll loads append.
                if (!isLoadMax) {
                    albumList.clear();
                }
                isLoadMax = false;
                for (int i = 0; i < jsa.length(); i++) {
                    adCounter = adCounter + 1;
                    // With adTcounter 5, the counter reaches 5 on every fifth item and resets, and
                    // a placeholder with id "0" goes in just before that item; a value of 1 or
                    // less puts one before every item.
                    if (adCounter >= adTcounter) {
                        adCounter = 0;
                        albumList.add(new AlbumDTO("0", "", "", 0, 0));
                    }

                    albumList.add(new Gson().fromJson(jsa.get(i).toString(), AlbumDTO.class));
                }
                // The whole list, placeholders included, is written under "dataWall";
                // FragmentPopular writes the same key, so the stored list is whichever one either
                // fragment loaded last.
                MainActivity.pref.putString("dataWall", new Gson().toJson(albumList));
            } else {
                // A refused page ends this load, so a later scroll may load again.
                isLoadMax = false;
            }

            // The adapter is refreshed for any reply to this task code, whether status was true or
            // false.
            adapter.notifyDataSetChanged();

        }
        proLoader.dismiss();
    }

}
