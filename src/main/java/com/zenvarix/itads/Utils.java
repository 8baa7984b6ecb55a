package com.zenvarix.itads;

import com.zenvarix.itads.storage.MediationPrefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
    /**
     * Formatting and parsing share this pattern and Locale.US, so a stored date reads back
     * whatever the device locale.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * The current time as "yyyy-MM-dd HH:mm:ss", e.g. "2024-05-01 13:45:00".
     */
    public static String getCurrentDate() {
        // A new SimpleDateFormat on each call, because one instance is not safe to share between
        // threads.
        return new SimpleDateFormat(DATE_PATTERN, Locale.US).format(new Date());
    }

    /**
     * True when no date is stored under key, when the stored date cannot be parsed, or when it is
     * more than ms milliseconds in the past.
     */
    public static boolean isPrefDateExpired(MediationPrefs prefs, String key, long ms) {
        String stored = prefs.get(key);
        if (stored == null) {
            return true;
        }
        try {
            Date storedDate = new SimpleDateFormat(DATE_PATTERN, Locale.US).parse(stored);
            // A stored date in the future gives a negative difference, so it never expires. A date
            // exactly ms old has not expired yet.
            return System.currentTimeMillis() - storedDate.getTime() > ms;
        } catch (ParseException e) {
            return true;
        }
    }
}
