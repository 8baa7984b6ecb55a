/*
 * Shows a dialog with no title and no cancel, built from the dialog_no_net layout. Its txt_now
 * button dismisses it and then calls the OnOkClick given to the constructor. setReferences must
 * run after setContentView and before init, because findViewById only finds views once the layout
 * is set and init needs btnYes.
 */
package com.belredor.hdactress.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belredor.hdactress.R;

public class NoNetDialog extends Dialog {

    private TextView btnYes, btnNo;
    private Context mContext;
    private OnOkClick onOkClick;
    private TextView lblTitle, lblMsg;

    public NoNetDialog(Context context, OnOkClick onOkClick) {
        super(context);
        mContext = context;
        this.onOkClick = onOkClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the layout draw its own shape instead of the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_no_net);
        // With cancel off, back presses and taps outside are ignored, so the user leaves the
        // dialog through the wired button.
        setCancelable(false);

        setReferences();

        init();
    }

    private void init() {
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs after dismiss, so the dialog is already gone when the callback
                // acts.
                dismiss();
                onOkClick.onOkClick();
            }
        });
    }

    private void setReferences() {

        btnYes = findViewById(R.id.txt_now);
        btnNo = findViewById(R.id.txt_later);
        lblTitle = findViewById(R.id.lbl_popup);
        lblMsg = findViewById(R.id.lbl_popup_msg);

    }
}
