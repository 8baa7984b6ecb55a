/*
 * Collects a name and an e-mail address, checks them one at a time, and sends them together with
 * the value stored under Constant.TOKEN as an e-mail registration through Parse. The reply comes
 * back through uiHandler to handleEvent. On success it stores the returned user data as the
 * profile, marks the user as logged in and closes the screen; otherwise it shows the server's
 * message.
 */
package com.belredor.hdactress.activitys;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.belredor.hdactress.R;
import com.belredor.hdactress.dto.SocialUserDTO;
import com.belredor.hdactress.services.Constant_method;
import com.belredor.hdactress.services.Constants;
import com.belredor.hdactress.services.Parse;
import com.belredor.hdactress.utils.Constant;
import com.belredor.hdactress.utils.Shared;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * E-mail login: checks the fields as the contact form does, registers with request 101 and stores
 * the returned profile.
 */
public class ActivityLogin extends AppCompatActivity {

    private EditText edtName, edtEmail;
    private AlertDialog proLoader;
    private Handler uiHandler;
    private Shared pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle("Login");

        pref = new Shared(this);
        edtName = findViewById(R.id.edt_name);
        edtEmail = findViewById(R.id.edt_mail);
        proLoader = new SpotsDialog(this);

        // Created on the main thread, so handleEvent may show toasts and finish. If the reply has
        // no status field, or anything else throws, the loader is only hidden.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    handleEvent(msg.what, msg.obj);
                } catch (Exception e) {
                    e.printStackTrace();
                    proLoader.dismiss();
                }
            }
        };

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure, so only one message shows:
                // connection, then name, then e-mail present, then e-mail format. Emptiness is
                // tested exactly, so a name made only of spaces passes.
                if (!Constant_method.checkConn(ActivityLogin.this)) {
                    Toast.makeText(ActivityLogin.this, "Internet Connection not detected!", Toast.LENGTH_LONG).show();
                } else if (edtName.getText().toString().contentEquals("")) {
                    Toast.makeText(ActivityLogin.this, "Name field is required", Toast.LENGTH_LONG).show();
                } else if (edtEmail.getText().toString().contentEquals("")) {
                    Toast.makeText(ActivityLogin.this, "E-mail field is required", Toast.LENGTH_LONG).show();
                } else if (!Patterns.EMAIL_ADDRESS.matcher(edtEmail.getText().toString()).matches()) {
                    Toast.makeText(ActivityLogin.this, "Please, Enter valid email address", Toast.LENGTH_LONG).show();
                } else {
                    login();
                }
            }
        });
    }

    private void login() {
        // The DTO only carries the values into the form. Gender and picture are sent empty because
        // this login collects neither.
        SocialUserDTO user = new SocialUserDTO();
        user.setType("email");
        // The token is empty when none was stored, and the request is still sent.
        user.setToken(pref.getString(Constant.TOKEN, ""));
        user.setName(edtName.getText().toString());
        user.setEmail(edtEmail.getText().toString());
        user.setGender("");
        user.setProfile_picture("");

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("type", user.getType()));
        nameValuePairs.add(new BasicNameValuePair("token", user.getToken()));
        nameValuePairs.add(new BasicNameValuePair("name", user.getName()));
        nameValuePairs.add(new BasicNameValuePair("email", user.getEmail()));
        nameValuePairs.add(new BasicNameValuePair("gender", user.getGender()));
        nameValuePairs.add(new BasicNameValuePair("profile_picture", user.getProfile_picture()));

        proLoader.show();
        // Regi_type is the task code that handleEvent matches the reply against.
        new Parse(uiHandler, this).handleRequest(Constants.Regi_type, nameValuePairs, "POST");
    }

    protected void handleEvent(int taskcode, Object object) throws Exception {
        JSONObject jso = (JSONObject) object;
        // Dismissed first, so the loader goes away whatever the reply says.
        proLoader.dismiss();

        if (taskcode == Constants.Regi_type) {
            if (jso.getBoolean("status")) {
                // Stores the raw data object. FullScreenImage later reads it back as MeProfile to
                // get the user id.
                pref.putString(Constant.ME_PROFILE, jso.getJSONObject("data").toString());
                pref.putBoolean(Constant.IS_LOGIN, true);
                // Closing the screen returns to the screen that opened login.
                finish();
            } else {
                Toast.makeText(this, jso.getString("message"), Toast.LENGTH_LONG).show();
            }
        }
    }
}
