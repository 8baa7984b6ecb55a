/*
 * RecyclerView meant to be declared in XML. The two-argument constructor, which layout inflation
 * uses, builds a controller that sets the layout, adapter and cache-backed data. The other
 * constructors do no setup, so a view created in code stays empty.
 */
package com.zenvarix.itads.apps;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class BottomMenuAds extends RecyclerView {

    public BottomMenuAds(Context context) {
        super(context);
    }

    public BottomMenuAds(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Any exception from setup is ignored, so inflating the host layout still succeeds.
        try {
            BottomMenuController controller = new BottomMenuController(context, this);
            controller.setup();
        } catch (Exception e) {
        }
    }

    public BottomMenuAds(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
