/*
 * A custom update prompt dialog whose data comes either from a JSONObject or from the update JSON
 * stored in preferences. onCreate inflates the layout, setReferences shows the title, message and
 * labels, and init wires the buttons. Now opens the app's store page and, unless the update is
 * forced, restarts the reminder interval. The other button closes the app's task on a forced
 * update, or otherwise restarts that interval.
 */
package com.belredor.hdactress.utils.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belredor.hdactress.R;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateAppDialog extends Dialog {

    private TextView btnYes;
    private TextView btnNo;
    private Activity mContext;
    private TextView lblTitle;
    private TextView lblMsg;
    private UpdateAppPrefDb pref;
    private UpdateAppDTO updateAppData;

    /**
     * Fills the DTO from the given object. A missing key is logged and leaves the later fields
     * unset.
     */
    public UpdateAppDialog(Activity context, JSONObject jData) {
        super(context);
        mContext = context;
        updateAppData = new UpdateAppDTO();

        try {

            updateAppData.setForceUpgrade(jData.getBoolean(UpdateAppConstant.PARAM_IS_FORCE_UPDATE));
            updateAppData.setTitle(jData.getString(UpdateAppConstant.PARAM_TITLE));
            updateAppData.setDesc(jData.getString(UpdateAppConstant.PARAM_MSG));
            updateAppData.setLiveVersion(jData.getInt(UpdateAppConstant.PARAM_VERSION));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the JSON saved under PREF_APP_DATA. A null pref makes the dialog open its own
     * preferences.
     */
    public UpdateAppDialog(Activity context, UpdateAppPrefDb pref) {
        super(context);
        mContext = context;

        if (pref == null)
            this.pref = new UpdateAppPrefDb(context);
        else
            this.pref = pref;

        // An empty or malformed stored string is caught by the outer handler, and a missing key by
        // the inner one.
        try {
            JSONObject obj = new JSONObject(this.pref.getString(UpdateAppConstant.PREF_APP_DATA, ""));

            updateAppData = new UpdateAppDTO();

            try {
                updateAppData.setForceUpgrade(obj.getBoolean(UpdateAppConstant.PARAM_IS_FORCE_UPDATE));
                updateAppData.setTitle(obj.getString(UpdateAppConstant.PARAM_TITLE));
                updateAppData.setDesc(obj.getString(UpdateAppConstant.PARAM_MSG));
                updateAppData.setLiveVersion(obj.getInt(UpdateAppConstant.PARAM_VERSION));

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_update_app);
        // setReferences runs after setContentView because findViewById needs the inflated layout,
        // and init needs the buttons it assigns.
        setReferences();
        init();
    }

    private void init() {

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A forced update is not timed, so only an optional one records the popup time.
                if (!updateAppData.isForceUpgrade) {
                    UpdateAppController.setPopupTime(mContext);
                }
                final String appPackageName = mContext.getPackageName(); // getPackageName() from Context or Activity object
                try {
                    // Opens the store app for this package. If no handler exists for the market
                    // scheme, it falls back to the web store page.
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                dismiss();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (updateAppData.isForceUpgrade) {
                    // finishAffinity closes this activity and the ones below it in the same task,
                    // which ends the app when the user refuses a forced update.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)
                        mContext.finishAffinity();
                    else
                        ActivityCompat.finishAffinity(mContext);
                } else
                    UpdateAppController.setPopupTime(mContext);
                dismiss();
            }
        });
    }

    private void setReferences() {
        btnYes = findViewById(R.id.txt_now);
        btnNo = findViewById(R.id.txt_later);
        lblTitle = findViewById(R.id.lbl_popup);
        lblMsg = findViewById(R.id.lbl_popup_msg);

        lblTitle.setText(updateAppData.getTitle());
        lblMsg.setText(updateAppData.getDesc());

        // Forced updates label the decline button Cancel, since it exits rather than postpones.
        if (updateAppData.isForceUpgrade) {
            btnNo.setText(UpdateAppConstant.BTN_NO_NAME_WHEN_FORCE_UPDATE);
        } else {
            btnNo.setText(UpdateAppConstant.BTN_NO_NAME);
        }

        btnYes.setText(UpdateAppConstant.BTN_YES_NAME);
    }
}
