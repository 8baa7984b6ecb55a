/*
 * RecyclerView that fills itself when inflated from XML. The attribute constructor creates and
 * runs a list controller, and any failure there is ignored so the layout still loads. The
 * one-argument constructor leaves the view empty.
 */
package com.zenvarix.itads.apps;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class ListViewAds extends RecyclerView {

    public ListViewAds(Context context) {
        super(context);
    }

    public ListViewAds(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            ListViewController controller = new ListViewController(context, this);
            controller.setup();
        } catch (Exception e) {
        }
    }
}
