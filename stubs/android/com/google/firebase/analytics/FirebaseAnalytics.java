package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for com.google.firebase.analytics.FirebaseAnalytics (firebase-analytics is not served
 * here). The screens only log named events with a Bundle of parameters; this records each event on
 * the device (in memory and in the log) instead of sending it to Google.
 */
public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;
    private final List<Bundle> events = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Bundle event = params == null ? new Bundle() : new Bundle(params);
        event.putString("event_name", name);
        synchronized (events) {
            events.add(event);
        }
        Log.i("FirebaseAnalytics", "event " + name + " " + event);
    }
}
