/*
 * Stand-in for Google Analytics v4's com.google.android.gms.analytics.GoogleAnalytics (play-services-analytics;
 * its classes, in play-services-analytics-impl, are not served by any registry here). It makes trackers that
 * keep their hits on the device and send nothing anywhere.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    /** configResId: the tracker's settings file (R.xml.global_tracker); the stand-in sends nowhere, so it needs none of them. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
