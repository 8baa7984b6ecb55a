/*
 * Shows switches for notification and button preferences and stores each switch's state as a
 * boolean in Shared under its own key. references looks up the ten switches and registers this
 * fragment as their listener. init then creates the Shared store and sets each switch from its
 * saved value or a default. onCheckedChanged writes each later toggle back under the key that
 * matches the switch's view id.
 */
package com.belredor.hdactress.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.belredor.hdactress.R;
import com.belredor.hdactress.utils.Shared;

public class FragmentSetting extends Fragment implements
        CompoundButton.OnCheckedChangeListener {

    Context context;

    /**
     * Created in init rather than in references, so it exists before any setChecked call can reach
     * onCheckedChanged.
     */
    Shared pref;

    SwitchCompat swsNotification, swsNotificationSound,
            swsNotificationVibration, swsNotificationBigImage,
            swsNofLike, swsNofDwnld, swsNotificationDownload;
    SwitchCompat swsBtnShare, swsBtnDwnld, swsBtnLike;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.activity_setting, container, false);

        context = getActivity();

        references(v);
        init();

        return v;
    }


    private void adLoad(View v) {
        AdView mAdView = v.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID").build();
        mAdView.loadAd(adRequest);

    }

    /**
     * Listeners are attached here, before init restores values, so the restoring setChecked calls
     * pass through onCheckedChanged; each such call writes back the value just read, leaving
     * storage unchanged.
     */
    private void references(View vw) {

        swsNotification = vw.findViewById(R.id.sws_isnotif);
        swsNotificationSound = vw
                .findViewById(R.id.sws_isnotifsound);
        swsNotificationVibration = vw
                .findViewById(R.id.sws_isnotifVibr);
        swsNotificationBigImage = vw
                .findViewById(R.id.sws_isnotifimg);

        swsNofLike = vw.findViewById(R.id.sws_isnol);
        swsNofDwnld = vw.findViewById(R.id.sws_isnod);

        swsNotificationDownload = vw
                .findViewById(R.id.sws_isnotif_down);

        swsBtnShare = vw.findViewById(R.id.sws_isBtnShare);
        swsBtnDwnld = vw.findViewById(R.id.sws_isBtnDwnld);
        swsBtnLike = vw.findViewById(R.id.sws_isBtnLike);

        swsNotification.setOnCheckedChangeListener(this);
        swsNotificationSound.setOnCheckedChangeListener(this);
        swsNotificationVibration.setOnCheckedChangeListener(this);
        swsNotificationBigImage.setOnCheckedChangeListener(this);
        swsNotificationDownload.setOnCheckedChangeListener(this);

        swsNofLike.setOnCheckedChangeListener(this);
        swsNofDwnld.setOnCheckedChangeListener(this);

        swsBtnShare.setOnCheckedChangeListener(this);
        swsBtnDwnld.setOnCheckedChangeListener(this);
        swsBtnLike.setOnCheckedChangeListener(this);
    }

    /**
     * With no saved value, notifications, big image, download notification and the share, download
     * and like buttons start on; sound, vibration, isNoLike and isNoDwnl start off. A default is
     * written to storage only if it changes the switch's current state, through onCheckedChanged.
     */
    private void init() {
        pref = new Shared(context);

        swsNotification.setChecked(pref.getBoolean("isNotif", true));
        swsNotificationSound.setChecked(pref.getBoolean("isNotifSound",
                false));
        swsNotificationVibration.setChecked(pref.getBoolean("isNotifVib",
                false));
        swsNotificationBigImage.setChecked(pref.getBoolean("isNotifImg",
                true));
        swsNotificationDownload.setChecked(pref.getBoolean(
                "isDwnldWithNotif", true));

        swsNofLike.setChecked(pref.getBoolean("isNoLike", false));
        swsNofDwnld.setChecked(pref.getBoolean("isNoDwnl", false));

        swsBtnShare.setChecked(pref.getBoolean("isBtnShare", true));
        swsBtnDwnld.setChecked(pref.getBoolean("isBtnDwnld", true));
        swsBtnLike.setChecked(pref.getBoolean("isBtnLike", true));
    }

    /**
     * Maps the switch's view id to its preference key. The keys must match those read in init, or
     * a toggle would not be restored; ids not listed fall to default and write nothing.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.sws_isnotif:
                pref.putBoolean("isNotif", isChecked);
                break;
            case R.id.sws_isnotifsound:
                pref.putBoolean("isNotifSound", isChecked);
                break;
            case R.id.sws_isnotifVibr:
                pref.putBoolean("isNotifVib", isChecked);
                break;
            case R.id.sws_isnotifimg:
                pref.putBoolean("isNotifImg", isChecked);
                break;
            case R.id.sws_isnotif_down:
                pref.putBoolean("isDwnldWithNotif", isChecked);
                break;
            case R.id.sws_isnol:
                pref.putBoolean("isNoLike", isChecked);
                break;
            case R.id.sws_isnod:
                pref.putBoolean("isNoDwnl", isChecked);
                break;
            case R.id.sws_isBtnShare:
                pref.putBoolean("isBtnShare", isChecked);
                break;
            case R.id.sws_isBtnDwnld:
                pref.putBoolean("isBtnDwnld", isChecked);
                break;
            case R.id.sws_isBtnLike:
                pref.putBoolean("isBtnLike", isChecked);
                break;
            default:
                break;
        }
    }

}
