/*
 * Shared values for the affiliate popup classes: a date format, the wait interval, preference
 * names, button labels and JSON field keys. The class is package-private, so only this package can
 * read them.
 */
package com.belredor.hdactress.utils.affiliateapp;

import java.text.SimpleDateFormat;

class AffiliateConstant {
    public static SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

    // 5*24*60*60*1000
    public static int RemindMeTime = 432000000;

    public static String PREF_FILE_NAME = "updateApp_pref";
    public static String PREF_LAST_POPUP_DATE = "lastPopupDate";
    public static String PREF_LAST_POPUP_DATE_DEF = "00/00/0000 00:00:00";

    public static String PREF_AFFILIATE_DATA= "affiliate_data";

    public static String BTN_YES_NAME= "Now";
    public static String BTN_NO_NAME= "Later";

    public static String PARAM_ID ="id";
    public static String PARAM_TITLE ="title";
    public static String PARAM_MSG ="desc";
    public static String PARAM_IMG ="img";
    public static String PARAM_LINK ="link";

    public static boolean PARAM_ISVIEW_DEF =false;
    public static String PARAM_DATE_DEF ="00/00/0000 00:00:00";
}
