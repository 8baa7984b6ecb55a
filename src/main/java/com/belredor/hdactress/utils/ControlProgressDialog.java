/*
 * Builds a ProgressDialog with a fixed "Please wait..." message and the app's indeterminate
 * drawable, and returns it without showing it. The caller must show and dismiss it.
 */
package com.belredor.hdactress.utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.belredor.hdactress.R;

public class ControlProgressDialog {

    public static ProgressDialog makeProgressDialog(Context context) {
        ProgressDialog mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Please wait...");
        mProgressDialog.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.style_progress_indeterminate));

        return mProgressDialog;
    }
}
