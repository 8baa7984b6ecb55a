/*
 * Static helpers for device identity, connectivity checks, fallback JSON replies, image URL and
 * file naming, and saving bitmaps to external storage. Each method stands alone except
 * getCorrectUrl, which reads the image base URL from Constants. The telephony and storage calls
 * need the matching Android permissions.
 */
package com.belredor.hdactress.services;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Constant_method {
    /**
     * Needs the phone-state permission; without it Android throws SecurityException.
     */
    public static String get_imei(Context mContext) {
        TelephonyManager telephonyManager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);

        return telephonyManager.getDeviceId();
    }

    public static void display_dialog(final Activity activity, String tite,
                                      String des) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle(tite);
        alertDialog.setMessage(des);

        // The empty listener is enough, because a dialog button dismisses the dialog by default.
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.show();

    }

    public static boolean checkConn(Context mContext) {
        ConnectivityManager connectivityManager;

        connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, this returns null, so checkConn returns false.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected())
            return true;
        else
            return false;
    }

    /**
     * Builds a fixed failure reply in the same status/error shape as server JSON; it returns null
     * only if the literal fails to parse.
     */
    public static JSONObject Errer_jsonobject() {
        JSONObject jsonobject = null;
        try {
            jsonobject = new JSONObject(
                    "{\"status\":\"faliar\"," +
                            "\"error\":\"Please " +
                            "Contact your Service Provide " +
                            "Or please Check " +
                            "your internet Connection\"}");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonobject;
    }

    public static JSONArray Errer_jsonarray() {
        JSONArray jarray = null;
        try {
            jarray = new JSONArray("[]");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jarray;
    }

    /**
     * Checks real internet reach by opening a TCP socket to a public time server on port 37. It
     * returns true once at least one line has been read, and false on any exception. It blocks, so
     * it must not run on the main thread, where Android rejects network I/O.
     */
    public static boolean inetAddr() {
        boolean value = false;
        try {
            String destinationServer = "utcnist.colorado.edu";
            int destinationPort = 37;

            Socket socket = new Socket(destinationServer, destinationPort);
            InputStream inputStream = socket.getInputStream();
            Scanner sc = new Scanner(inputStream);
            while (sc.hasNextLine()) {
                String dateString = sc.nextLine();
                System.out.println(dateString);
                value = true;
            }
        } catch (Exception e) {
            value = false;
        }
        return value;
    }

    /**
     * An instance method, unlike the rest; it uses the device's default zone and locale, for
     * example "2024-01-31 13:05:09".
     */
    public String cu_time() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.getDefault());
        return dateFormat.format(new Date());
    }

    public static String get_mobile(Context mContext) {

        TelephonyManager tMgr = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The line number can be null or empty when the SIM does not expose it.
        return tMgr.getLine1Number();
    }

    public static String getCorrectUrl(String url) {
        // Any value starting with "http", including "https", is kept as is; a relative path such
        // as "img/a.jpg" becomes ImageUrl + "img/a.jpg". A null url throws.
        if (!url.startsWith("http")) {
            return Constants.ImageUrl + url;
        }
        return url;
    }

    public static String getImageName(String name) {
        // For example, "42" gives "Image_42.jpg".
        return "Image_" + name + ".jpg";
    }

    public static void saveImage(Context mContext, Bitmap bitmap, String name) {
        OutputStream outStream = null;
        try {
            File direct = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "Actresses" + File.separator);

            direct.mkdirs();

            File file = new File(direct, name);
            // If the folder or stream cannot be made, a toast is shown and outStream stays null.
            outStream = new FileOutputStream(file);
        } catch (Exception e) {
            Toast.makeText(mContext, "Error occured. Please try again later.",
                    Toast.LENGTH_SHORT).show();
        }
        try {
            // PNG is lossless, so the quality value 100 is ignored. With a null stream, compress
            // throws, and the empty catch discards it, so nothing is saved and no second message
            // appears.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
        } catch (Exception e) {

        }

    }
}
