/*
 * Decides whether an ad may be shown, using the local SQLite store through a lazily created static
 * AffiliateDAO. setPopup first records the ad id, keeping any existing row. isItPopupTime then
 * allows the show when no row exists, or when the row is unviewed and its stored date is more than
 * RemindMeTime old. setPopupActionReport stamps the show time, which restarts that wait.
 */
package com.belredor.ads.memory;

import android.content.Context;

import com.belredor.ads.BelreDorInterstitial;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AffiliateController {

    private static AffiliateDAO db;

    public static boolean isItPopupTime(Context context, AffiliateDTO objData){

        if(db==null)
        {
            // Built on the application context so the static field holds no Activity; each entry
            // point repeats this lazy initialization.
            db = new AffiliateDAO(context.getApplicationContext());
        }

        try {
            AffiliateDTO affiliateData=db.FindById(objData.getId());

            if(affiliateData==null){
                return true;
            }else{
                if(affiliateData.isView()){
                    return false;
                }

                SimpleDateFormat sdf = AffiliateConstant.sdf;
                // A parse or database error is caught below and leads to false.
                Date lastPopUpDate=sdf.parse(affiliateData.getcDate());

                // The current time is formatted and parsed again, so both dates carry whole-second
                // precision before they are subtracted.
                String current = sdf.format(new Date().getTime());
                Date today=sdf.parse(current);

                if((today.getTime()-lastPopUpDate.getTime())>AffiliateConstant.RemindMeTime){
                    return true;
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true when the ad's view was made; false when it is not yet time to show it again,
     * or the view could not be made.
     */
    public static boolean setPopup(Context context, AffiliateDTO objData,BelreDorInterstitial interstitialItem){

        if(db==null)
        {
            db = new AffiliateDAO(context.getApplicationContext());
        }

        // These defaults reach the database only for a new id, because Save skips existing rows. A
        // previously stamped date therefore survives and still gates the next show.
        objData.setIsView(AffiliateConstant.PARAM_ISVIEW_DEF);
        objData.setcDate(AffiliateConstant.PARAM_DATE_DEF);

        db.Save(objData);

        if(AffiliateController.isItPopupTime(context,objData)){
            try{
                interstitialItem.initView(objData);
                return true;
            }catch (Exception err){
            }
        }
        return false;
    }

    public static void setPopupActionReport(Context context,AffiliateDTO objData){

        if(db==null)
        {
            db = new AffiliateDAO(context.getApplicationContext());
        }

        objData.setcDate(AffiliateConstant.sdf.format(new Date().getTime()));

        db.UpdateSave(objData);
    }
}
