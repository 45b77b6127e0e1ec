/*
 * Stand-in for Google Analytics v4's com.google.android.gms.analytics.GoogleAnalytics (play-services-analytics,
 * not served by any registry here), under the name the app uses. It makes trackers that keep their hits on the
 * device and send nothing anywhere.
 */
package onwardFlights;

import android.content.Context;

public class AnalyticsService {
    private static AnalyticsService instance;

    private AnalyticsService() {
    }

    public static synchronized AnalyticsService getInstance(Context context) {
        if (instance == null) instance = new AnalyticsService();
        return instance;
    }

    /** configResId: the tracker's settings file (R.xml.global_tracker); the stand-in sends nowhere, so it needs none of them. */
    public AnalyticsTracker newTracker(int configResId) {
        return new AnalyticsTracker();
    }
}
