/*
 * Lists a category's albums in a two-column grid and fetches further pages as the user nears the
 * end. Each request goes through Parse. Its reply reaches uiHandler and then handleEvent, which
 * fills albumList with ad placeholder rows mixed in, saves the whole list as JSON under dataWall
 * for the full-screen view, and refreshes the adapter. isLoadMax links the steps: the scroll
 * listener sets it before a load, and success, refusal, failure and a missing connection each
 * clear it so the next page can be asked for.
 */
package com.belredor.hdactress.activitys;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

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

/**
 * Albums of one category (extras "id" and "name"), loaded page by page with request 106 into the
 * same grid as FragmentPopular.
 */
public class ActivityAlbum extends AppCompatActivity {

    private RecyclerView recyclerView;
    private AdapterAlbum adapter;
    private List<AlbumDTO> albumList;

    private AlertDialog proLoader;
    private Handler uiHandler;
    private String categoryId;

    /**
     * True while a scroll-triggered page is in flight; handleEvent then appends.
     */
    private boolean isLoadMax = false;
    /**
     * Index of the last page asked for. It starts at -1 so the first load asks for page 0.
     */
    private int Page = -1;
    /**
     * Albums added since the last placeholder row. It is kept across pages, so the spacing
     * continues from one page to the next.
     */
    private int adCounter = 0;
    /**
     * Number of albums per ad placeholder. onCreate replaces it with the adNativeCount setting.
     */
    private int adTcounter = Constant.AD_NATIVE_TO_COUNT_DEF;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);

        categoryId = getIntent().getStringExtra("id");
        setTitle(getIntent().getStringExtra("name"));

        recyclerView = findViewById(R.id.lst);
        albumList = new ArrayList<>();
        adapter = new AdapterAlbum(this, albumList);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Needs MainActivity.sInstance to exist, for its dpToPx.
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
                // Loads when the last visible cell is within 5 of the end. For example, with 20
                // items and cell 15 visible, 15 + 5 >= 20 triggers a load. An empty list, or a
                // load already in flight, triggers nothing.
                if (layoutManager.findLastVisibleItemPosition() + 5 >= totalItemCount
                        && totalItemCount != 0 && !isLoadMax) {
                    isLoadMax = true;
                    loadMoreData();
                }
            }
        });

        // The Handler is made on the main thread, so handleEvent runs there and may touch the
        // views.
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
        proLoader = new SpotsDialog(this);
        // Read before the first load, so the first page's placeholders already use the saved
        // spacing.
        adTcounter = MainActivity.pref.getInt("adNativeCount", Constant.AD_NATIVE_TO_COUNT_DEF);

        loadMoreData();
    }

    private void loadMoreData() {
        if (Constant_method.checkConn(this)) {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            // Incremented before sending, so the first call sends page 0 and each later call sends
            // the next page.
            Page = Page + 1;
            nameValuePairs.add(new BasicNameValuePair("page", "" + Page));
            nameValuePairs.add(new BasicNameValuePair("id", categoryId));

            proLoader.show();
            // uiHandler is passed along for the reply, which handleMessage sends on to
            // handleEvent.
            new Parse(uiHandler, this).handleRequest(Constants.GetSubCategory_type, nameValuePairs, "POST");
        } else {
            // No request was sent, so a later scroll may try again.
            isLoadMax = false;
            Toast.makeText(this, "Internet Connection not detected!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Throws on a missing key or a reply that is not a JSONObject, and handleMessage catches that.
     * The loader is dismissed on every normal return.
     */
    protected void handleEvent(int taskcode, Object object) throws Exception {
        JSONObject jso = (JSONObject) object;

        if (taskcode == Constants.GetSubCategory_type) {
            if (jso.getBoolean("status")) {
                JSONArray jsa = jso.getJSONArray("data");
                // The first load (isLoadMax false) replaces the list; loads started by scrolling
                // append to it.
                if (!isLoadMax) {
                    albumList.clear();
                }
                isLoadMax = false;
                for (int i = 0; i < jsa.length(); i++) {
                    // A placeholder row goes in every adTcounter albums, across pages.
                    adCounter = adCounter + 1;
                    // With adTcounter 5, the counter reaches 5 on every fifth album, so a
                    // placeholder goes in just before it: A A A A P A A A A P A.
                    if (adCounter >= adTcounter) {
                        adCounter = 0;
                        albumList.add(new AlbumDTO("0", "", "", 0, 0));
                    }
                    albumList.add(new Gson().fromJson(jsa.get(i).toString(), AlbumDTO.class));
                }
                // The stored list keeps the placeholders, so an index into the grid is also an
                // index into this stored list.
                MainActivity.pref.putString("dataWall", new Gson().toJson(albumList));
            } else {
                // A refused page ends this load, so a later scroll may load again.
                isLoadMax = false;
            }
            // Runs on a refusal too, so the grid redraws whatever the list holds.
            adapter.notifyDataSetChanged();
        }
        proLoader.dismiss();
    }
}
