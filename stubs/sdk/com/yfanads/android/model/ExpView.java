// Stand-in for the YiFan ads SDK: ExpView, one rendered express ad and its view.
package com.yfanads.android.model;

import android.view.View;
import android.view.ViewGroup;

public class ExpView {
    private final View view;

    public ExpView(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    /** Puts the ad's view into the container. */
    public void render(ViewGroup container) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
    }
}
