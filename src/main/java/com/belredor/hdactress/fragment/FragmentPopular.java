/*
 * Shows the most popular albums in a two-column grid, fetched from the server a page at a time
 * with no user data sent. init builds the grid, its scroll listener, uiHandler and the loading
 * dialog, then asks for page 0; the listener asks for the next page near the end of the grid.
 * handleEvent adds each page to albumList with a placeholder every adTcounter items, stores the
 * list and refreshes the adapter. isLoadMax keeps scroll loads to one at a time.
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
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.belredor.hdactress.MainActivity;
import com.belredor.hdactress.R;
import com.belredor.hdactress.adapter.AdapterAlbum;
import com.belredor.hdactress.dto.AlbumDTO;
import com.belredor.hdactress.services.Constant_method;
import com.belredor.hdactress.services.Constants;
import com.belredor.hdactress.services.Parse;
import com.belredor.hdactress.utils.Constant;
import com.belredor.hdactress.utils.GridSpacingItemDecoration;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentPopular extends Fragment {

    private RecyclerView recyclerView;
    private AdapterAlbum adapter;
    private List<AlbumDTO> albumList;

    private AlertDialog proLoader;
    private Handler uiHandler;
    Context context;

    /**
     * Raised by the scroll listener when it starts a load and lowered when the reply, a failure or
     * a missing connection ends it; while raised, replies append to the list instead of replacing
     * it.
     */
    private boolean isLoadMax = false;
    private int Page = -1;
    private int adCounter = 0;
    /**
     * Only a default: init swaps in the stored "adNativeCount" before the first load.
     */
    private int adTcounter = Constant.AD_NATIVE_TO_COUNT_DEF;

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

        // Craete/Init ArrayList..
        albumList = new ArrayList<>();
        adapter = new AdapterAlbum(context, albumList);

        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, MainActivity.sInstance.dpToPx(10), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // GridLayoutManager is a LinearLayoutManager, so this cast works for the grid set
                // in init.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                // A load starts once the last visible position is five or fewer short of the end:
                // 30 items with position 25 visible gives 30 >= 30.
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


        // This first load runs with isLoadMax false, so its reply replaces the list.
        loadMoreData();
    }

    private void loadMoreData() {
        if (Constant_method.checkConn(context)) {

            List<NameValuePair> nameValuePairs = new ArrayList<>();
            Page = Page + 1;
            nameValuePairs.add(new BasicNameValuePair("page", "" +
                    Page));

            proLoader.show();
            // The dialog shown here is closed by handleEvent or by the handler's catch block.
            new Parse(uiHandler, context).handleRequest(Constants.GetTop_type, nameValuePairs, "POST");


        } else {
            // No request was sent, so a later scroll may try again.
            isLoadMax = false;
            Toast.makeText(context, "Internet Connection not detected!", Toast.LENGTH_LONG).show();
        }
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


        if (taskcode == Constants.GetTop_type) {

            if (jso.getBoolean("status")) {
                JSONArray jsa = jso.getJSONArray("data");
                if (!isLoadMax) {
                    albumList.clear();
                }
                isLoadMax = false;
                for (int i = 0; i < jsa.length(); i++) {
                    adCounter = adCounter + 1;
                    // adCounter is not reset between pages: with adTcounter 6, 4 items on page 0
                    // and 2 on page 1 put a placeholder just before the second item of page 1.
                    if (adCounter >= adTcounter) {
                        adCounter = 0;
                        albumList.add(new AlbumDTO("0", "", "", 0, 0));
                    }

                    albumList.add(new Gson().fromJson(jsa.get(i).toString(), AlbumDTO.class));
                }

                // The stored "dataWall" list includes placeholders and uses the same key that
                // FragmentFavourit writes, so whichever fragment loads last sets its content.
                MainActivity.pref.putString("dataWall", new Gson().toJson(albumList));
            } else {
                // A refused page ends this load, so a later scroll may load again.
                isLoadMax = false;
            }

            // Refreshed after any reply to this task code, whether status was true or false.
            adapter.notifyDataSetChanged();

        }
        // Dismissed for every reply, even one with another task code.
        proLoader.dismiss();
    }

}
