/*
 * Performs one blocking HTTP call with HttpURLConnection and turns a successful reply into a
 * JSONObject. Because it blocks, Android requires callers to run it off the main thread.
 * makeHttpRequest encodes the parameters with encode, puts them in the body or the query string,
 * checks the status and reads the body with readAll. Exceptions from the call are caught and
 * logged, and the caller gets the object Constant_method.Errer_jsonobject() builds instead.
 */
package com.belredor.hdactress.services;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Sends one form request and reads the reply as a JSON object.
 */
public class JSON_Parser {
    private static final String TAG = "JSON_Parser";
    /**
     * Applies to connecting and to each read separately, so a slow reply can take longer than 15
     * seconds in total.
     */
    private static final int TIMEOUT_MS = 15000;
    private static final String CHARSET = "UTF-8";

    /**
     * "POST" sends params as a url-encoded UTF-8 form body; any other method ("GET") appends
     * them to the url as a query. Any failure (no connection, an HTTP error status, a reply that
     * is not a JSON object) returns Constant_method.Errer_jsonobject().
     */
    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
        HttpURLConnection connection = null;
        try {
            String form = encode(params);
            boolean isPost = "POST".equalsIgnoreCase(method);

            String target = url;
            // For example, url x?a=1 with form b=2 gives x?a=1&b=2, and an empty form leaves the
            // url unchanged.
            if (!isPost && form.length() > 0) {
                target = url + (url.contains("?") ? "&" : "?") + form;
            }

            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestProperty("Accept", "application/json");

            if (isPost) {
                // The bytes are made first so that their exact count can go to
                // setFixedLengthStreamingMode, which streams the body instead of buffering it
                // whole. The count must match what is written below.
                byte[] body = form.getBytes(CHARSET);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=" + CHARSET);
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            } else {
                connection.setRequestMethod("GET");
            }

            // getResponseCode sends the request and waits for the status.
            int status = connection.getResponseCode();
            // Only 2xx statuses go on to parsing; the body of any other reply is not read.
            if (status < 200 || status >= 300) {
                Log.e(TAG, "HTTP " + status + " from " + url);
                return Constant_method.Errer_jsonobject();
            }

            String text = readAll(connection.getInputStream());
            // Throws JSONException when the body is not a JSON object, for example an array or an
            // HTML page. The catch below handles it.
            return new JSONObject(text);
        } catch (Exception e) {
            Log.e(TAG, "Request to " + url + " failed", e);
            return Constant_method.Errer_jsonobject();
        } finally {
            // Runs after every return, so the connection is released on success and on failure
            // alike.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Joins the pairs as name=value&name=value, each part url-encoded in UTF-8. A null value is
     * sent as an empty one.
     */
    private static String encode(List<NameValuePair> params) throws UnsupportedEncodingException {
        // Null params give an empty form, so a GET goes out with the url unchanged and a POST
        // sends an empty body.
        if (params == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (NameValuePair pair : params) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // URLEncoder turns spaces into + and escapes & and =, so "a b&c" becomes a+b%26c.
            sb.append(URLEncoder.encode(pair.getName(), CHARSET));
            sb.append('=');
            sb.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), CHARSET));
        }
        return sb.toString();
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            // Decoded as UTF-8 only once all bytes are in, so a multi-byte character split across
            // two reads stays whole.
            return bytes.toString(CHARSET);
        } finally {
            in.close();
        }
    }
}
