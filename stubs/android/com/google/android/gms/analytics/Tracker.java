/*
 * Stand-in for Google Analytics v4's com.google.android.gms.analytics.Tracker (play-services-analytics; its
 * classes, in play-services-analytics-impl, are not served by any registry here). A sent hit gets the current
 * screen name and is kept in a local list; nothing leaves the device.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    final List<Map<String, String>> sentHits = new ArrayList<>();
    private String screenName;

    public synchronized void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(hit);
        if (screenName != null) sent.put("&cd", screenName);
        sentHits.add(sent);
    }
}
