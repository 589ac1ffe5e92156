/*
 * A broadcast receiver whose onReceive ignores every delivered intent and leaves app state
 * unchanged.
 */
package com.pelvofen.knockdown;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkReceiver extends BroadcastReceiver {
    private static final String TAG = "NetworkReceiver";

    /**
     * Returns at once without reading the context or intent, so no broadcast changes anything.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
