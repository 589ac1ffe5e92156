/*
 * Stand-in for the ad network's full-screen (interstitial) ad. There is no ad server here, so
 * it never loads: a load request is only logged, and show() shows nothing and reports the close
 * at once.
 */
package com.pelvofen.knockdown.stubs;

import android.util.Log;

public class InterstitialAd {
    private static final String TAG = "InterstitialAd";

    public interface OnClosedListener {
        void onClosed();
    }

    private final OnClosedListener onClosedListener;

    public InterstitialAd(OnClosedListener onClosedListener) {
        this.onClosedListener = onClosedListener;
    }

    public boolean isLoaded() {
        return false;
    }

    public void load() {
        Log.i(TAG, "load requested (no ad server: nothing loads)");
    }

    public void show() {
        Log.i(TAG, "show: nothing to show, closed");
        onClosedListener.onClosed();
    }
}
