/*
 * Connects the vertical list view to the cached apps. setup installs a vertical layout, an
 * animator and an adapter over the inherited list, and attaches a click handler. It starts a
 * download if the cache is empty or more than a day old, and shows any cached rows right away. The
 * controller is also the loader's callback, so each completed download reloads the list from the
 * cache.
 */
package com.zenvarix.itads.apps;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.format.DateUtils;
import android.view.View;

import com.zenvarix.itads.Constants;
import com.zenvarix.itads.Utils;
import com.zenvarix.itads.callback.Callback2;

public class ListViewController extends AppsLoader implements Callback2 {

    ListAdapter adapter;
    ListViewAds listView;

    public ListViewController(Context context, ListViewAds listView) {
        super(context);
        this.listView = listView;
    }

    public void setup() {
        adapter = new ListAdapter(this.context, apps);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false);
        this.listView.setLayoutManager(layoutManager);
        this.listView.setItemAnimator(new DefaultItemAnimator());

        this.listView.setAdapter(adapter);

        // Attached before any data arrives; the adapter reads the listener only when a tap
        // happens.
        attachClickListener();

        // Refetch when the cache is empty or the last load is more than a day old.
        if (cache.count() <= 0 || Utils.isPrefDateExpired(prefs, Constants.lastAppsLoadTimeKey, DateUtils.DAY_IN_MILLIS)) {
            fetchApps(this);
        }

        // Shows cached rows at once, even old ones; if a fetch started above, notifyDone runs a
        // second time when it completes.
        if (cache.count() > 0) notifyDone();
    }

    private void attachClickListener() {
        adapter.setClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The position comes from the tapped holder and indexes the same list the adapter
                // displays.
                Uri url = Uri.parse("market://details?id=" + apps.get(position).getPackageName());

                Intent playStore = new Intent(Intent.ACTION_VIEW, url);
                // These flags open the store in a separate task and keep it off the back stack.
                playStore.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    context.startActivity(playStore);
                } catch (ActivityNotFoundException e) {
                    // Opens the web store page on devices with no app registered for market URIs.
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + apps.get(position).getPackageName())));
                }
            }
        });
    }

    @Override
    public void notifyDone() {
        // Refills the list in place because the adapter keeps a reference to it; assigning a new
        // list would leave the view showing the old one.
        apps.clear();
        apps.addAll(cache.getAll());
        adapter.notifyDataSetChanged();
    }

    /**
     * Package-private callback from a list row's button to this controller, carrying the tapped
     * view and its position.
     */
    interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
