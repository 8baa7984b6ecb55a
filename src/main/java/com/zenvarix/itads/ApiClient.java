package com.zenvarix.itads;

import android.os.Handler;
import android.os.Looper;

import com.zenvarix.itads.apps.AppsResponse;

import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit client for the apps API, built on first use and then shared. Callbacks run on the main
 * thread, because they update adapters.
 */
public class ApiClient {
    private static ApiService apiService;

    /**
     * Synchronized so that two threads calling at once cannot build two clients. Every later call
     * returns the same instance.
     */
    public static synchronized ApiService getApiService() {
        if (apiService == null) {
            // Because of this executor, enqueue() callbacks may touch views directly. Blocking
            // execute() calls do not go through it.
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            // Retrofit rejects a baseUrl that does not end with "/", so Constants.baseUrl must
            // keep its trailing slash.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            mainHandler.post(command);
                        }
                    })
                    .build();
            apiService = retrofit.create(ApiService.class);
        }
        return apiService;
    }

    public interface ApiService {
        /**
         * The apps promoted to the app with this package name.
         */
        @GET("apps")
        Call<AppsResponse> loadApps(@Query("package") String packageName);
    }
}
