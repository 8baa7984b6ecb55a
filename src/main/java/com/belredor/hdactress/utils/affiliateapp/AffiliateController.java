/*
 * Decides whether an affiliate popup is due and shows it, keeping per-id state in SQLite through
 * one static AffiliateDAO. setPopup parses a JSON object, saves a row only when the id is new, and
 * then asks isItPopupTime. That check is true for an unknown id, or for a stored row not yet
 * viewed whose date is more than five days old. openPopup builds the dialog on the UI thread, and
 * setPopupActionReport stamps the current time on a row. isItPopupTime, setPopup and
 * setPopupActionReport each create the DAO lazily from the application context.
 */
package com.belredor.hdactress.utils.affiliateapp;

import android.app.Activity;
import android.content.Context;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AffiliateController {

    private static AffiliateDAO db;

    public static boolean isItPopupTime(Context context, AffiliateDTO data) {

        // One DAO is created on the first caller's application context and then reused.
        if (db == null)
            db = new AffiliateDAO(context.getApplicationContext());

        try {

            // FindById returns null when no row has this id, and also when its query fails,
            // because the DAO catches its own errors. In both cases the popup counts as due.
            AffiliateDTO chkData = db.FindById(data.getId());

            if (chkData != null) {

                // Once a row is marked viewed, it never comes due again.
                if (!chkData.isView()) {

                    // An unreadable date throws ParseException, which the catch turns into false.
                    // The zero default date is accepted because SimpleDateFormat is lenient by
                    // default, and it parses to a time long before now.
                    Date lastPopupDate = AffiliateConstant.sdf.parse(chkData.getcDate());
                    Date date = new Date();
                    long diff = date.getTime() - lastPopupDate.getTime();

                    // Example: a row stamped six days ago gives diff of about 518,400,000, which
                    // is above 432,000,000, so the result is true. A row stamped four days ago
                    // gives 345,600,000, so the result is false.
                    if (diff > AffiliateConstant.RemindMeTime) {
                        return true;
                    }
                }
            } else {
                return true;
            }
        } catch (Exception e) {
            // Any failure, such as a null data argument or an unparsable date, ends in false.
            e.printStackTrace();
        }
        return false;
    }

    public static void setPopup(Activity context, String objData) {

        if (db == null)
            db = new AffiliateDAO(context.getApplicationContext());


        AffiliateDTO data = new AffiliateDTO();
        try {
            JSONObject obj = new JSONObject(objData);

            // getInt and getString throw JSONException when a field is missing, so neither the
            // save nor the popup happens.
            data.setId(obj.getInt(AffiliateConstant.PARAM_ID));
            data.setIsView(AffiliateConstant.PARAM_ISVIEW_DEF);
            data.setTitle(obj.getString(AffiliateConstant.PARAM_TITLE));
            data.setDesc(obj.getString(AffiliateConstant.PARAM_MSG));
            data.setImg(obj.getString(AffiliateConstant.PARAM_IMG));
            data.setLink(obj.getString(AffiliateConstant.PARAM_LINK));
            data.setcDate(AffiliateConstant.PARAM_DATE_DEF);
            // Save inserts only when the id is absent, so a repeated call keeps the earlier row's
            // date and viewed flag. The DAO writes only the id, the flag and the date, so the
            // title, desc, img and link live only in this object.
            db.Save(data);

            // The check reads the row back from the database, so the stored state decides, not the
            // defaults just set on data.
            if (isItPopupTime(context, data)) {
                try {
                    openPopup(context, data);
                } catch (Exception e) {

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    public static void setPopupActionReport(Context context, AffiliateDTO data) {

        if (db == null)
            db = new AffiliateDAO(context.getApplicationContext());

        // Stamps the current time, so the five-day wait starts from this action. The viewed flag
        // is written from data as it stands.
        data.setcDate(AffiliateConstant.sdf.format(new Date().getTime()));
        // UpdateSave rewrites the id, the viewed flag and the date on rows with data's id. If no
        // row has that id, nothing changes.
        db.UpdateSave(data);

    }

    public static void openPopup(final Activity context, final AffiliateDTO data) {
        // runOnUiThread lets a background caller show the dialog. The dialog receives the static
        // db as it is, so one of the methods that create db must have run first.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AffiliateDialog detailsDialog = new AffiliateDialog(context, db, data);
                detailsDialog.setCancelable(false);
                detailsDialog.show();
            }
        });
    }


}
