/*
 * Shared constants for the affiliate store: the date format for stored timestamps, the re-show
 * interval, and names and defaults for preferences, buttons and parameters.
 */
package com.belredor.ads.memory;

import java.text.SimpleDateFormat;

class AffiliateConstant {
    /**
     * A single static formatter that every caller shares for both format and parse.
     */
    public static SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    /**
     * 5*24*60*60*1000 = 432,000,000 ms, which still fits in an int.
     */
    public static int RemindMeTime=5*24*60*60*1000; // 5 days

    public static String PREF_FILE_NAME="updateApp_pref";
    public static String PREF_LAST_POPUP_DATE="lastPopupDate";
    public static String PREF_LAST_POPUP_DATE_DEF="00/00/0000 00:00:00";
    public static String PREF_AFFILIATE_DATA="affiliate_data";

    public static String BTN_YES_NAME="Now";
    public static String BTN_NO_NAME="Later";

    public static String PARAM_ID="id";
    public static String PARAM_TITLE="type";
    public static String PARAM_MSG="data";
    public static String PARAM_IMG="img";
    public static String PARAM_LINK="link";
    public static boolean PARAM_ISVIEW_DEF=false;
    /**
     * setPopup writes this default date into new records. The default lenient parse turns it into
     * a date far in the past, so a fresh record counts as long overdue for showing.
     */
    public static String PARAM_DATE_DEF="00/00/0000 00:00:00";

}
