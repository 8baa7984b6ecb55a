/*
 * Decides when to show an update prompt from server JSON and remembers when the last prompt was
 * shown. setPopup stores the JSON and skips it when the installed version is not older. It shows
 * the popup at once for a forced update, and otherwise only when isItPopupTime reports that the
 * reminder interval has passed. setPopupTime restarts that interval. All methods share one static
 * UpdateAppPrefDb, created on first use from whichever context arrives first.
 */
package com.belredor.hdactress.utils.update;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAppController {
    private static UpdateAppPrefDb pref;

    /**
     * Returns true only when the current time is strictly after the stored last popup date. An
     * unparseable stored value is logged and gives false.
     */
    public static boolean isAfterLastPopupDate(Context mContext) {
        if (pref == null)
            pref = new UpdateAppPrefDb(mContext);

        try {
            Date lastDate = UpdateAppConstant.sdf.parse(pref.getString(UpdateAppConstant.PREF_LAST_POPUP_DATE, UpdateAppConstant.PREF_LAST_POPUP_DATE_DEF));

            if (new Date().after(lastDate))
                return true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;

    }

    /**
     * Compares the milliseconds since the stored date with RemindMeTime. A date stored 2 days and
     * 1 second ago gives 172,801,000, which is above 172,800,000, so the result is true. Exactly 2
     * days gives false, and a parse failure also returns false.
     */
    public static boolean isItPopupTime(Context mContext) {
        if (pref == null)
            pref = new UpdateAppPrefDb(mContext);

        try {
            Date lastDate = UpdateAppConstant.sdf.parse(pref.getString(UpdateAppConstant.PREF_LAST_POPUP_DATE, UpdateAppConstant.PREF_LAST_POPUP_DATE_DEF));
            long diff = (new Date()).getTime() - lastDate.getTime();

            if (diff > UpdateAppConstant.RemindMeTime)
                return true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;

    }

    public static void setPopupTime(Context mContext) {
        if (pref == null)
            pref = new UpdateAppPrefDb(mContext);

        // Stored in the seconds-only sdf format, so milliseconds are dropped.
        pref.putString(UpdateAppConstant.PREF_LAST_POPUP_DATE, UpdateAppConstant.sdf.format(new Date().getTime()));
    }


    public static void setPopup(final Activity context, String jsonData) {
        if (pref == null)
            pref = new UpdateAppPrefDb(context);

        // Saved before parsing, so UpdateAppDialog and openPopupDefault can later read this
        // payload even when no popup opens here.
        pref.putString(UpdateAppConstant.PREF_APP_DATA, jsonData);

        try {
            JSONObject obj = new JSONObject(jsonData);
            // The installed version (20 in the manifest): a newer server version continues, while
            // the same or an older one returns without a popup.
            int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            if (versionCode >= obj.getInt(UpdateAppConstant.PARAM_VERSION))
                return;


            // A forced update opens on each call and bypasses the reminder interval. A missing key
            // throws JSONException, which ends the method without a popup.
            if (obj.getBoolean(UpdateAppConstant.PARAM_IS_FORCE_UPDATE)) {
                openPopup(context);
                return;
            }

            if (isItPopupTime(context))
                openPopup(context);


        } catch (JSONException | PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    public static void openPopup(final Activity context) {

        try {
            // Posted to the UI thread so callers on other threads can open it. Any exception while
            // posting is swallowed.
            context.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // pref may still be null if no other method ran first. In that case the dialog
                    // creates its own.
                    UpdateAppDialog popUp = new UpdateAppDialog(context, pref);
                    // Not cancelable, so back presses and outside taps cannot close it, and only
                    // the dialog's buttons dismiss it.
                    popUp.setCancelable(false);
                    popUp.show();

                }
            });
        } catch (Exception e) {
        }
    }


    /**
     * Builds a stock AlertDialog from the stored JSON instead of the custom layout. If that JSON
     * is missing or lacks a key, it returns without showing anything.
     */
    public static void openPopupDefault(final Activity context) {
        final UpdateAppDTO updateAppData = new UpdateAppDTO();

        if (pref == null)
            pref = new UpdateAppPrefDb(context);

        try {
            JSONObject obj = new JSONObject(pref.getString(UpdateAppConstant.PREF_APP_DATA, ""));
            updateAppData.setForceUpgrade(obj.getBoolean(UpdateAppConstant.PARAM_IS_FORCE_UPDATE));
            updateAppData.setTitle(obj.getString(UpdateAppConstant.PARAM_TITLE));
            updateAppData.setDesc(obj.getString(UpdateAppConstant.PARAM_MSG));
            updateAppData.setLiveVersion(obj.getInt(UpdateAppConstant.PARAM_VERSION));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }


        new AlertDialog.Builder(context)
                .setTitle(updateAppData.getTitle())
                .setMessage(updateAppData.getDesc())
                .setPositiveButton(UpdateAppConstant.BTN_YES_NAME, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        final String appPackageName = context.getPackageName(); // getPackageName() from Context or Activity object
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                })
                .setNegativeButton(updateAppData.isForceUpgrade ? UpdateAppConstant.BTN_NO_NAME_WHEN_FORCE_UPDATE : UpdateAppConstant.BTN_NO_NAME, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // For a forced update, the negative button finishes this activity and
                        // those below it in its task. Otherwise it restarts the reminder interval.
                        if (updateAppData.isForceUpgrade) {
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)
                                context.finishAffinity();
                            else
                                ActivityCompat.finishAffinity(context);

                        } else
                            setPopupTime(context);
                    }
                })
                .show();
    }
}
