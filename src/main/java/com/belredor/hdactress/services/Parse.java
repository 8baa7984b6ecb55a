/*
 * Runs one API request on a new thread for each handleRequest call. handleRequest records the type
 * code and parameters, and the GET_CALLS worker maps the type to an endpoint in Constants. The
 * worker calls JSON_Parser with POST, then hands the JSON result to the optional UI Handler as a
 * Message whose what is the type code.
 */
package com.belredor.hdactress.services;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class Parse {
    private final String TAG = "LoginRequestHandler";
    private Handler uiHandler = null;
    private Context context = null;
    private int requestType = 0;
    private List<NameValuePair> get_parameter;
    private String method = "";
    private String param;

    /**
     * The handler may be null, as in token refresh; the request is then sent but its result is
     * dropped.
     */
    public Parse(Handler handler, Context context) {
        uiHandler = handler;
        this.context = context;
    }

    /**
     * methodType is stored but not read by the worker, which uses "POST" for every type.
     */
    public void handleRequest(int request_type, List<NameValuePair> get_para,
                              String methodType) {
        requestType = request_type;
        get_parameter = get_para;
        method = methodType;
        // Each call starts its own thread, so replies can reach the handler in any order.
        new Thread(new GET_CALLS()).start();
    }

    public class GET_CALLS implements Runnable {
        // Copied when the worker is made, so a later handleRequest on this Parse cannot change it.
        private final int requestType = Parse.this.requestType;
        private final List<NameValuePair> get_parameter = Parse.this.get_parameter;

        @Override
        public void run() {
            JSONObject result = null;
            Log.e("Req", "" + get_parameter);
            // Null parameters mean no request is sent and the handler gets no message at all.
            if (get_parameter != null) {
                JSON_Parser jsonparser = new JSON_Parser();
                // The type codes are distinct, so at most one branch runs; an unknown type such as
                // 999 leaves result null.
                if (Constants.Regi_type == requestType)
                    result = jsonparser.makeHttpRequest(Constants.Regi_Api, "POST", get_parameter);

                if (Constants.UpdateGcm_type == requestType)
                    result = jsonparser.makeHttpRequest(Constants.UpdateGcm_Api, "POST", get_parameter);

                if (Constants.GetCategory_type == requestType)
                    result = jsonparser.makeHttpRequest(Constants.GetCategory_Api, "POST", get_parameter);

                if (Constants.GetSubCategory_type == requestType)
                    result = jsonparser.makeHttpRequest(Constants.GetSubCategory_Api, "POST", get_parameter);

                if (Constants.ImageAction_type == requestType)
                    result = jsonparser.makeHttpRequest(Constants.ImageAction_Api, "POST", get_parameter);

                if (Constants.GetFavorite_type == requestType)
                    result = jsonparser.makeHttpRequest(Constants.GetFavorite_Api, "POST", get_parameter);

                if (Constants.GetTop_type == requestType) {
                    result = jsonparser.makeHttpRequest(Constants.GetTop_Api, "POST", get_parameter);
                }

                if (Constants.GetRecent_type == requestType)
                    result = jsonparser.makeHttpRequest(Constants.GetRecent_Api, "POST", get_parameter);

                if (Constants.SendMail_type == requestType)
                    result = jsonparser.makeHttpRequest(Constants.SendMail_Api, "POST", get_parameter);


                if (result != null) {
                    Log.e("Res", result.toString());
                }
                // Even a null result is delivered, so handlers must treat a null msg.obj as a
                // failed call.
                if (uiHandler != null) {
                    Message msg = uiHandler.obtainMessage();
                    msg.what = requestType;
                    msg.obj = result;

                    uiHandler.sendMessage(msg);
                }
            }
        }
    }
}
