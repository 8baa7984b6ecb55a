/*
 * Exit dialog that shows only once a background timer has marked it ready and the cache holds
 * apps. Otherwise it reports not-initialized and finishes the activity, so init must run before
 * show.
 */
package com.zenvarix.itads.apps;

import android.content.Context;

import com.zenvarix.itads.AdEvents;

public class AppsDialog extends AdsBase {
    ExitDialog dialog;
    private boolean isInit = false;

    public AppsDialog(Context context) {
        super(context);
    }

    /**
     * Starts the 200 ms readiness timer and builds the dialog, returning this so calls can chain,
     * e.g. new AppsDialog(ctx).init().show() after a pause.
     */
    public AppsDialog init() {

        // the dialog only counts as ready after a short delay
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(200);
                    isInit = true;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

        try {
            dialog = new ExitDialog(mContext);
        } catch (Exception e) {
        }

        return this;
    }

    public void show() {
        // A call within 200 ms of init, or with an empty cache, takes the else branch.
        if (isInit && db.count() > 0) {
            dialog.show();
        } else {
            AdEvents.handleInitStatus(AdEvents.InitStatus.NOT_INITIALIZED);
            finishActivity();
        }
    }

}
