/*
 * Downloads the list of promoted apps for the host package through the shared Retrofit service,
 * writes them to the local cache, stamps the load time in preferences, then notifies an optional
 * callback. The in-memory list starts empty here; subclasses refill it from the cache.
 */
package com.zenvarix.itads.apps;

import android.content.Context;

import com.zenvarix.itads.ApiClient;
import com.zenvarix.itads.Constants;
import com.zenvarix.itads.Utils;
import com.zenvarix.itads.callback.Callback2;
import com.zenvarix.itads.database.AppDao;
import com.zenvarix.itads.storage.MediationPrefs;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AppsLoader {
    Context context;
    AppDao cache;

    /**
     * The subclasses' adapters hold this very list and it is refilled in place, so the reference
     * must stay the same object.
     */
    ArrayList<AppInfo> apps;

    MediationPrefs prefs;

    public AppsLoader(Context context) {
        this.context = context;
        apps = new ArrayList<>();
        cache = new AppDao(context);
        prefs = new MediationPrefs(context);
    }

    /**
     * Returns at once. The callback may be null, and it runs only after a response with a body;
     * onFailure does nothing, so a failed call never reaches it.
     */
    void fetchApps(final Callback2 callback) {

        Call<AppsResponse> call = ApiClient.getApiService().loadApps(this.context.getPackageName());

        call.enqueue(new Callback<AppsResponse>() {
            @Override
            public void onResponse(Call<AppsResponse> call, Response<AppsResponse> response) {
                AppsResponse data = response.body();
                // An error status has no body: like a failed call, it leaves the cache as it is.
                if (data == null) return;
                cache.saveAll(data.getApps());

                // The controllers compare this timestamp against one day to decide whether to
                // refetch.
                prefs.save(Constants.lastAppsLoadTimeKey, Utils.getCurrentDate());

                if (callback != null) callback.notifyDone();
            }

            @Override
            public void onFailure(Call<AppsResponse> call, Throwable t) {
            }
        });
    }

}
