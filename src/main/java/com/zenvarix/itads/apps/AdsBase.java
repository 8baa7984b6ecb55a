/*
 * Base for the app-promotion screens. The constructor opens the local app cache and, when it holds
 * no rows, starts an asynchronous download to fill it with no callback, so the cache may still be
 * empty right after construction. Subclasses share the context and cache. The nested exit dialog
 * offers cancel or leave, and leave also finishes the host activity.
 */
package com.zenvarix.itads.apps;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zenvarix.itads.R;
import com.zenvarix.itads.database.AppDao;

class AdsBase {
    Context mContext;
    AppDao db;

    public AdsBase(Context context) {
        mContext = context;
        db = new AppDao(context);

        if (db.count() <= 0) {
            new AppsLoader(context).fetchApps(null);
        }
    }

    /**
     * Assumes the stored context is an Activity; any other kind of context makes this cast throw
     * ClassCastException.
     */
    void finishActivity() {
        ((Activity) mContext).finish();
    }

    class ExitDialog extends Dialog {

        public ExitDialog(@NonNull Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The no-title feature must be requested before setContentView, because the window
            // rejects feature requests once content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.ads_dialog_wall);

            ImageView imgExit = findViewById(R.id.imgExit);
            ImageView imgCancel = findViewById(R.id.imgCancel);

            imgCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });

            imgExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismiss the dialog first, then finish the activity that hosts it.
                    cancel();
                    finishActivity();
                }
            });
        }

    }
}
