/*
 * Binds the horizontal strip to the cached apps. setup installs a horizontal layout, an animator
 * and an adapter over the inherited list, starts a download when needed, and shows cached rows at
 * once. The controller is also the loader's callback, so notifyDone reloads the list from the
 * cache after each download.
 */
package com.zenvarix.itads.apps;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.format.DateUtils;

import com.zenvarix.itads.Constants;
import com.zenvarix.itads.Utils;
import com.zenvarix.itads.callback.Callback2;

public class BottomMenuController extends AppsLoader implements Callback2 {
    BottomMenuAdapter adapter;
    BottomMenuAds recycler;

    public BottomMenuController(Context context, BottomMenuAds recycler) {
        super(context);
        this.recycler = recycler;
    }

    public void setup() {
        adapter = new BottomMenuAdapter(this.context, apps);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
        this.recycler.setLayoutManager(layoutManager);
        this.recycler.setItemAnimator(new DefaultItemAnimator());
        this.recycler.setAdapter(adapter);

        // Refetch when the cache is empty or the last load is more than a day old.
        if (cache.count() <= 0 || Utils.isPrefDateExpired(prefs, Constants.lastAppsLoadTimeKey, DateUtils.DAY_IN_MILLIS)) {
            fetchApps(this);
        }

        // Cached rows appear at once even while a refresh runs; the download calls notifyDone
        // again when it completes.
        if (cache.count() > 0) notifyDone();
    }

    @Override
    public void notifyDone() {
        // Clears and refills the list in place, since the adapter holds this same list object.
        apps.clear();
        apps.addAll(cache.getAll());
        adapter.notifyDataSetChanged();
    }

}
