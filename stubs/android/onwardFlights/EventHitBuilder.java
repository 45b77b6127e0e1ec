/*
 * Stand-in for Google Analytics v4's HitBuilders.EventBuilder (play-services-analytics, not served by any
 * registry here): builds an event hit as GA's parameter map (&ec category, &ea action, &el label).
 */
package onwardFlights;

import java.util.HashMap;
import java.util.Map;

public class EventHitBuilder {
    private final Map<String, String> hit = new HashMap<>();

    public EventHitBuilder() {
        hit.put("&t", "event");
    }

    public EventHitBuilder setCategory(String category) {
        hit.put("&ec", category);
        return this;
    }

    public EventHitBuilder setAction(String action) {
        hit.put("&ea", action);
        return this;
    }

    public EventHitBuilder setLabel(String label) {
        hit.put("&el", label);
        return this;
    }

    public Map<String, String> build() {
        return new HashMap<>(hit);
    }
}
