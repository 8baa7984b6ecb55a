package com.belredor.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client for the ad server, built on first use and then shared. Callbacks run on the
 * main thread, because they build dialogs and views.
 */
public class Api {
    private static final String BASE_URL = "http://ads.example/";
    private static ApiInterface apiInterface;

    /**
     * Synchronized so that two threads asking at once build only one client.
     */
    public static synchronized ApiInterface getClient() {
        if (apiInterface == null) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            // Retrofit passes every callback to this executor, and posting it to
                            // the main looper's handler runs it on the UI thread.
                            mainHandler.post(command);
                        }
                    })
                    .build();
            // Built once and then returned to every later caller.
            apiInterface = retrofit.create(ApiInterface.class);
        }
        return apiInterface;
    }
}
