/*
 * Stand-in for the ad network's banner. Ads are a service that is not rebuilt here: this is a
 * plain view with a word on it that the game moves (by gravity) and shows or hides.
 */
package com.pelvofen.knockdown.stubs;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BannerAd {
    private final TextView view;

    public BannerAd(Context context) {
        view = new TextView(context);
        view.setText("Ad");
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.LTGRAY);
        view.setPadding(16, 8, 16, 8);
    }

    public View getView() {
        return view;
    }

    /** The view must already be in a FrameLayout. */
    public void setGravity(int gravity) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.gravity = gravity;
        view.setLayoutParams(params);
    }

    public void setVisible(boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
