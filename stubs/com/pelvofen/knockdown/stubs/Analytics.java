/*
 * Stand-in for the analytics service, which is not rebuilt here: each event is written to the
 * Android log with its name and values.
 */
package com.pelvofen.knockdown.stubs;

import android.os.Bundle;
import android.util.Log;

public class Analytics {
    private static final String TAG = "Analytics";

    public void logEvent(String name, Bundle params) {
        StringBuilder text = new StringBuilder(name);
        for (String key : params.keySet()) {
            text.append(' ').append(key).append('=').append(params.get(key));
        }
        Log.i(TAG, text.toString());
    }
}
