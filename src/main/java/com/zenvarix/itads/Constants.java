package com.zenvarix.itads;

/**
 * baseUrl must end with "/" for Retrofit. Because defaultDate parses with Utils' pattern and lies
 * far in the past, isPrefDateExpired treats it as expired.
 */
public class Constants {
    /**
     * Prefix for the relative icon paths in the app list.
     */
    public static final String assetsUrl = "http://apps.example/";
    /**
     * Base address of the apps API.
     */
    public static final String baseUrl = "http://apps.example/";
    /**
     * MediationPrefs key holding the time of the last successful app list load.
     */
    public static final String lastAppsLoadTimeKey = "lastAppsLoadTime";
    /**
     * Stands in for a date that was never set, in Utils.getCurrentDate's format.
     */
    public static final String defaultDate = "2000-01-01 00:00:00";
}
