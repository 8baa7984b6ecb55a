/*
 * Holds app-wide constants: preference-style string keys, click event names, ad unit identifier
 * strings and a few small integer counts. Every field is static final and is either a String or an
 * int set from a literal, so Java inlines each value into the classes that read it. Changing a
 * value therefore takes effect only in classes compiled again against this one.
 */
package com.belredor.hdactress.utils;

public class Constant {

    public static final String STORAGE_LOCATION = "Actresses";

    /**
     * Each of these strings is a lookup key, not a value. Changing a string's text changes which
     * stored entry it finds, while renaming the Java field does not.
     */
    public static final String IS_LOGIN = "isLogin";
    public static final String TOKEN = "token";
    public static final String IS_LOGIN_SCREEN = "isLoginScreen";
    public static final String ME_PROFILE = "meProfile";


    /**
     * The key strings and the integer counts beside them are separate fields. Nothing in this
     * class ties a count to a key, so a caller has to pair them.
     */
    public static final String IS_FULLSCREENVMAX = "isFullScreenVmax";
    public static final String IS_FULLSCREENMOPUB = "isFullScreenMopub";
    public static final int FULLSCREENAD_VMAX_COUNT = 8;
    public static final int FULLSCREENAD_MOPUB_COUNT = 8;

    public static final int VIDEO_VMAX_COUNT = 4;
    public static final int VIDEO_MOPUB_COUNT = 4;

    public static final String AD_NATIVE_TO_COUNT = "adNativeCount";
    public static final int AD_NATIVE_TO_COUNT_DEF = 8;


    /**
     * Identifier strings grouped by ad network, as their field prefixes show. They are passed on
     * as written, with no processing here.
     */
    public static final String KEY_VMAX_BANNER = "YOUR_VMAX_BANNER_ID";
    public static final String KEY_VMAX_NATIV = "YOUR_VMAX_NATIVE_ID";
    public static final String KEY_VMAX_INTER = "YOUR_VMAX_INTERSTITIAL_ID";

    public static final String KEY_MOPUB_VIDEO = "YOUR_MOPUB_VIDEO_ID";
    public static final String KEY_MOPUB_BANNER = "YOUR_MOPUB_BANNER_ID";
    public static final String KEY_MOPUB_INTER = "YOUR_MOPUB_INTERSTITIAL_ID";



    public static final String KEY_ADCOLONY_APP_ID = "YOUR_ADCOLONY_APP_ID";
    public static final String KEY_ADCOLONY_ZON_ID = "YOUR_ADCOLONY_ZONE_ID";

    public static final String KEY_FACEBOOK_BANNER = "YOUR_FACEBOOK_BANNER_ID";
    public static final String KEY_FACEBOOK_NATIV = "YOUR_FACEBOOK_NATIVE_ID";
    public static final String KEY_FACEBOOK_INTER = "YOUR_FACEBOOK_INTERSTITIAL_ID";

    /**
     * The IS_VIEW keys are distinct strings, so each toggle is stored and read on its own.
     */
    public static final String IS_VIEW_BTN_DWNLD = "isBtnDwnld";
    public static final String IS_VIEW_BTN_LIKE = "isBtnLike";
    public static final String IS_VIEW_BTN_SHARE = "isBtnShare";

    public static final String IS_VIEW_NOF_DWNL = "isNoDwnl";
    public static final String IS_VIEW_NOF_LIKE = "isNoLike";

    public static final String IS_VIEW_NOTIF = "isNotif";
    public static final String IS_VIEW_NOTIF_SOUND = "isNotifSound";
    public static final String IS_VIEW_NOTIF_VIBRATION = "isNotifVib";
    public static final String IS_VIEW_NOTIF_DWNL = "isDwnldWithNotif";
    public static final String IS_VIEW_NOTIF_IMG = "isNotifImg";

    // CLICKS
    public static final String ClICK_DWNL = "click_download_btn";
    /**
     * Unlike the camelCase keys above, these event names are snake_case strings.
     */
    public static final String ClICK_LIKE = "click_like_btn";
    public static final String ClICK_WALL = "click_wallpaper_btn";
    public static final String ClICK_FULL = "view_full_image";
    public static final String ClICK_FULL_VIEW = "view_full_image_view";


    public static final String CATEGORY = "category";


}
