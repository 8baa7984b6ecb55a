/*
 * Lists categories from the server page by page in a ListView and opens an album screen for the
 * tapped one. init sets up the list, uiHandler and the loading dialog and requests page 0. The
 * fragment's own onScroll requests the next page once the last row is on screen. Replies go to
 * handleEvent, which fills data with a placeholder row every adTcounter items and refreshes the
 * adapter, while isLoadMax keeps scroll loads to one at a time.
 */
package com.belredor.hdactress.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.belredor.hdactress.App;
import com.belredor.hdactress.MainActivity;
import com.belredor.hdactress.R;
import com.belredor.hdactress.activitys.ActivityAlbum;
import com.belredor.hdactress.adapter.AdapterCategory;
import com.belredor.hdactress.dto.CategoryDTO;
import com.belredor.hdactress.services.Constant_method;
import com.belredor.hdactress.services.Constants;
import com.belredor.hdactress.services.Parse;
import com.belredor.hdactress.utils.Constant;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentHome extends Fragment implements AbsListView.OnScrollListener {

    ListView lst;
    Handler uiHandler;
    Context context;
    private AlertDialog proLoader;

    ArrayList<CategoryDTO> data;
    AdapterCategory adapter;


    /**
     * Set when a scroll load starts; handleEvent clears it only when a page has items, and it
     * decides whether a reply replaces (false) or extends (true) the list.
     */
    private boolean isLoadMax = false;
    /**
     * loadMoreData adds one before each request, so the first page sent is 0.
     */
    private int Page = -1;
    private int adCounter = 0;
    private int adTcounter = Constant.AD_NATIVE_TO_COUNT_DEF;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.activity_home, container, false);

        context = getActivity();

        initReferences(view);
        init();

        return view;
    }

    private void initReferences(View view) {
        lst = view.findViewById(R.id.lst);
        lst.setOnScrollListener(this);
    }

    private void init() {

        data = new ArrayList<>();
        adapter = new AdapterCategory(context, data);
        lst.setAdapter(adapter);


        Handlar_call();
        proLoader = new SpotsDialog(context);

        // A stored "adNativeCount" replaces the default placeholder spacing; it is read before the
        // first load, so that load already uses it.
        adTcounter = MainActivity.pref.getInt("adNativeCount", Constant.AD_NATIVE_TO_COUNT_DEF);

        loadMoreData();


        lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes data directly, because the adapter is built over data and the
                // list has no header rows.
                startActivity(new Intent(context, ActivityAlbum.class)
                        .putExtra("id", data.get(i).getId())
                        .putExtra("name", data.get(i).getName()));

                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, data.get(i).getId());
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, data.get(i).getName());
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "category");
                App.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);


            }
        });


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


        if (taskcode == Constants.GetCategory_type) {

            if (jso.getBoolean("status")) {
                JSONArray jsa = jso.getJSONArray("data");
                // The first load from init arrives with isLoadMax false and replaces the list;
                // scroll loads arrive with it true and append.
                if (!isLoadMax) {
                    data.clear();
                }
                // An empty page is the end of the list: it keeps further scroll loads off.
                isLoadMax = jsa.length() == 0;
                for (int i = 0; i < jsa.length(); i++) {
                    adCounter = adCounter + 1;
                    // With adTcounter 4, every fourth category is preceded by a placeholder; the
                    // counter carries over between pages, so after 3 items on page 0 the
                    // placeholder goes before the first item of page 1.
                    if (adCounter >= adTcounter) {
                        adCounter = 0;
                        data.add(new CategoryDTO("0", "", "", "", ""));
                    }

                    data.add(new Gson().fromJson(jsa.get(i).toString(), CategoryDTO.class));
                }
            }
            // On a false status the list and isLoadMax stay as they were; the adapter is refreshed
            // in either case.
            adapter.notifyDataSetChanged();

        }
        // The dialog is closed for every reply, whatever its task code.
        proLoader.dismiss();
    }


    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


        // Fires only once the last row is on screen: a first visible row of 10 plus 6 visible rows
        // equals 16 total, so a load starts; the totalItemCount check stops a load while the list
        // is empty.
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0 && !isLoadMax) {
            isLoadMax = true;
            loadMoreData();
        }
    }

    private void loadMoreData() {
        if (Constant_method.checkConn(context)) {

            List<NameValuePair> nameValuePairs = new ArrayList<>();
            Page = Page + 1;
            nameValuePairs.add(new BasicNameValuePair("page", "" +
                    Page));

            proLoader.show();
            new Parse(uiHandler, context).handleRequest(Constants.GetCategory_type, nameValuePairs, "POST");

        } else {
            // No request was sent, so a later scroll may try again.
            isLoadMax = false;
            Toast.makeText(context, "Internet Connection not detected!", Toast.LENGTH_LONG).show();
        }
    }

}
