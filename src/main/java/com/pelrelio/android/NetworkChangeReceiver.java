/*
 * A broadcast receiver that passes its context to NetworkUtils.getConnectivityMessage on every
 * broadcast, without looking at the intent.
 */
package com.pelrelio.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.prefs.NetworkUtils;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {

        NetworkUtils.getConnectivityMessage(context);
    }
}
