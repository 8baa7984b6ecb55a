/*
 * Callback that NoNetDialog invokes after its button dismisses the dialog.
 */
package com.belredor.hdactress.utils;

public interface OnOkClick {

    public void onOkClick();
}
