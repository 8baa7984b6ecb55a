/*
 * Holds the keys, labels, date format and reminder interval shared by the update popup classes.
 */
package com.belredor.hdactress.utils.update;

import java.text.SimpleDateFormat;

class UpdateAppConstant {
    /**
     * The same pattern both writes and reads the last popup date, so stored strings parse back.
     */
    public static SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

    /**
     * Equals 172,800,000, which fits in an int.
     */
    public static int RemindMeTime = 24 * 60 * 60 * 1000 * 2;// 2 days in milliseconds
    public static String BTN_YES_NAME = "Now";
    public static String BTN_NO_NAME = "Later";
    public static String BTN_NO_NAME_WHEN_FORCE_UPDATE = "Cancel";
    public static String PREF_FILE_NAME = "updateApp_pref";
    public static String PREF_LAST_POPUP_DATE = "lastPopupDate";
    public static String PREF_LAST_POPUP_DATE_DEF = "00/00/0000 00:00:00";
    public static String PREF_APP_DATA = "update_app_data";

    public static String PARAM_VERSION = "version";
    public static String PARAM_IS_FORCE_UPDATE = "isForceUpgrade";
    public static String PARAM_TITLE = "title";
    public static String PARAM_MSG = "desc";
}
