/*
 * Stand-in for Google Analytics v4's HitBuilders.ScreenViewBuilder (play-services-analytics, not served by any
 * registry here): builds a screen-view hit as GA's parameter map.
 */
package onwardFlights;

import java.util.HashMap;
import java.util.Map;

public class ScreenHitBuilder {
    public Map<String, String> build() {
        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "screenview");
        return hit;
    }
}
