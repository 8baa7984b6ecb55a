package com.belredor.hdactress;

import android.app.Application;
import android.os.Environment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.belredor.hdactress.utils.Constant;
import com.belredor.hdactress.utils.CustomExceptionHandler;

import java.io.File;

/**
 * Application entry: holds the analytics instance and installs the crash report handler, which
 * writes its report into the app's folder on external storage.
 */
public class App extends Application {

    public static FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate() {
        super.onCreate();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // mkdirs does nothing when the folder already exists.
        File dir = new File(Environment.getExternalStorageDirectory(), Constant.STORAGE_LOCATION);
        dir.mkdirs();
        // Installed in Application.onCreate, so it covers every thread and screen of the process
        // from here on.
        Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(dir.getPath(), null));
    }
}
