/*
 * Shows an affiliate promotion dialog built from one AffiliateDTO. onCreate inflates the layout,
 * setReferences fills the title, description, button labels and image, and init wires the two
 * buttons. Either button marks the DTO as viewed or not, passes it to
 * AffiliateController.setPopupActionReport and dismisses the dialog.
 */
package com.belredor.hdactress.utils.affiliateapp;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belredor.hdactress.R;

class AffiliateDialog extends Dialog {

    private TextView btnYes;
    private TextView btnNo;
    private Context mContext;
    private ImageView img;
    private TextView lblTitle;
    private TextView lblMsg;
    AffiliateDTO dialogData;
    private AffiliateDAO db;

    public AffiliateDialog(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Falls back to a new AffiliateDAO built from the context when no db is passed.
     */
    public AffiliateDialog(Context context, AffiliateDAO db, AffiliateDTO mData) {
        super(context);
        mContext = context;
        if (db == null) {
            this.db = new AffiliateDAO(context);
        } else
            this.db = db;
        this.dialogData = mData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature and the transparent background are set before setContentView, so the
        // layout shows its own shape with no title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_affiliate);
        // setReferences must follow setContentView, because findViewById only finds views once the
        // layout is inflated, and init needs the buttons it assigns.
        setReferences();
        init();
    }

    private void init() {
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A link beginning with "http", which includes "https", opens as a web URL.
                // Anything else is treated as a package id for a store page.
                if (dialogData.getLink().startsWith("http")) {

                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(dialogData.getLink())));

                } else {
                    try {
                        // The market scheme needs a store app. When no activity handles it, the
                        // catch retries with the Play Store web address for the same id.
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + dialogData.getLink())));
                    } catch (ActivityNotFoundException anfe) {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + dialogData.getLink())));
                    }
                }
                // Set before reporting, so the report carries whether the user accepted.
                dialogData.setIsView(true);
                AffiliateController.setPopupActionReport(mContext, dialogData);
                dismiss();
            }
        });


        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogData.setIsView(false);
                AffiliateController.setPopupActionReport(mContext, dialogData);
                dismiss();
            }
        });
    }

    private void setReferences() {
        btnYes = findViewById(R.id.txt_now);
        btnNo = findViewById(R.id.txt_later);
        lblTitle = findViewById(R.id.lbl_popup);
        lblMsg = findViewById(R.id.lbl_popup_msg);
        img = findViewById(R.id.img_affiliate);

        lblTitle.setText(dialogData.getTitle());
        lblMsg.setText(dialogData.getDesc());
        btnNo.setText(AffiliateConstant.BTN_NO_NAME);
        btnYes.setText(AffiliateConstant.BTN_YES_NAME);

        // Picasso fetches the image URL asynchronously and sets it into the ImageView once loaded.
        Picasso.with(mContext).load(dialogData.getImg()).into(img);
    }
}
