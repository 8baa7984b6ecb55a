/*
 * Shows a message form and sends it to the server as a POST request once every field passes its
 * check. onCreateView finds the views, builds uiHandler and the loading dialog, then shows the
 * form. After a connection check and the field checks, the send button hands the four fields and
 * uiHandler to Parse. Replies that reach uiHandler go to handleEvent, which on success swaps the
 * form for the wait panel, shows the server's message and closes the dialog.
 */
package com.belredor.hdactress.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.belredor.hdactress.R;
import com.belredor.hdactress.services.Constant_method;
import com.belredor.hdactress.services.Constants;
import com.belredor.hdactress.services.Parse;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class FragmentDonationBox extends Fragment {

    Handler uiHandler;
    Context context;
    private AlertDialog proLoader;

    Button btnSend;
    EditText edtName, edtEmail, edtSub, edtBody;
    LinearLayout lnrWait;
    ScrollView svPage;


    // ad..
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fg_donation_box, container, false);

        btnSend = view.findViewById(R.id.btn_send);
        edtName = view.findViewById(R.id.edt_name);
        edtEmail = view.findViewById(R.id.edt_mail);
        edtSub = view.findViewById(R.id.edt_sub);
        edtBody = view.findViewById(R.id.edt_body);
        lnrWait = view.findViewById(R.id.lnr_wait);
        svPage = view.findViewById(R.id.sv_page);

        context = getActivity();


        // uiHandler and proLoader are built here, before the click listener exists, because every
        // send passes uiHandler to Parse and shows proLoader.
        Handlar_call();
        proLoader = new SpotsDialog(context);

        isPageLoad(true);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a connection nothing is checked or sent; only a toast is shown.
                if (Constant_method.checkConn(context)) {

                    if (edtName.getText().toString().contentEquals("")) {
                        Toast.makeText(context, "Name field is required", Toast.LENGTH_LONG).show();
                    } else if (edtEmail.getText().toString().contentEquals("")) {
                        Toast.makeText(context, "E-mail field is required", Toast.LENGTH_LONG).show();
                    } else if (!Patterns.EMAIL_ADDRESS.matcher(edtEmail.getText().toString()).matches()) {
                        Toast.makeText(context, "Please, Enter valid email address", Toast.LENGTH_LONG).show();
                    } else if (edtSub.getText().toString().contentEquals("")) {
                        Toast.makeText(context, "Subject field is required", Toast.LENGTH_LONG).show();
                    } else if (edtBody.getText().toString().contentEquals("")) {
                        Toast.makeText(context, "Body field is required", Toast.LENGTH_LONG).show();
                    } else {

                        // The server reads the fields under the keys name, mail, sub and body.
                        List<NameValuePair> nameValuePairs = new ArrayList<>();
                        nameValuePairs.add(new BasicNameValuePair("name", edtName.getText().toString()));
                        nameValuePairs.add(new BasicNameValuePair("mail", edtEmail.getText().toString()));
                        nameValuePairs.add(new BasicNameValuePair("sub", edtSub.getText().toString()));
                        nameValuePairs.add(new BasicNameValuePair("body", edtBody.getText().toString()));


                        // The dialog stays up until handleEvent or the handler's catch block
                        // dismisses it.
                        proLoader.show();
                        new Parse(uiHandler, context).handleRequest(Constants.SendMail_type, nameValuePairs, "POST");

                    }
                } else {
                    Toast.makeText(context, "Internet Connection not detected!", Toast.LENGTH_LONG).show();
                }
            }
        });


        return view;
    }


    public void Handlar_call() {
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    // Any exception from handleEvent, such as a reply that is not a JSONObject or
                    // has no "status", is logged and only closes the dialog, leaving the form as
                    // it was.
                    handleEvent(msg.what, msg.obj);
                } catch (Exception e) {
                    e.printStackTrace();
                    proLoader.dismiss();
                }
            }
        };
    }

    protected void handleEvent(int taskcode, Object object) throws Exception {

        JSONObject jso = (JSONObject) object;
        Log.e("RES", jso.toString());


        if (taskcode == Constants.SendMail_type) {

            // A false status changes nothing on screen: the form stays filled and no message is
            // shown.
            if (jso.getBoolean("status")) {

                isPageLoad(false);
                Toast.makeText(context, jso.getString("message"), Toast.LENGTH_LONG).show();
            }


        }
        proLoader.dismiss();
    }


    /**
     * true shows the form and hides the wait panel, false does the reverse, so exactly one of the
     * two is visible.
     */
    private void isPageLoad(boolean b) {

        if (b) {
            svPage.setVisibility(View.VISIBLE);
            lnrWait.setVisibility(View.GONE);
        } else {
            svPage.setVisibility(View.GONE);
            lnrWait.setVisibility(View.VISIBLE);
        }

    }
}
