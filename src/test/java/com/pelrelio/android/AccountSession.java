/*
 * Helpers that start an account test from a logged-in agent. agent finds the agent's record in the
 * server's data by terminal id. login feeds that record's UserName and Password to
 * AppTestSupport.login and insists that Login opened Home_pelrelio. laidOut gives a RecyclerView a
 * fixed size so that its rows get built.
 */
package com.pelrelio.android;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The account tests' start: a data.json agent logged in through Splash and the real Login. */
final class AccountSession {
    private AccountSession() {}

    /**
     * A linear scan of the "agents" array with an exact TerminalID match, where the first match
     * wins; an unknown terminal fails the test with an AssertionError instead of returning null.
     */
    static JSONObject agent(String terminal) throws JSONException {
        JSONArray agents = AppTestSupport.server().data().getJSONArray("agents");
        for (int i = 0; i < agents.length(); i++) {
            if (agents.getJSONObject(i).getString("TerminalID").equals(terminal)) {
                return agents.getJSONObject(i);
            }
        }
        throw new AssertionError("no agent " + terminal);
    }

    /** Logs the agent in from the start; the Intent Login opens Home_pelrelio with. */
    static Intent login(Context ctx, String terminal) throws JSONException {
        JSONObject a = agent(terminal);
        Intent home = AppTestSupport.login(terminal, a.getString("UserName"), a.getString("Password"));
        // The null test comes first, so a login that stayed on the Login screen reports this
        // message rather than throwing on getComponent.
        if (home == null || !home.getComponent().getClassName().equals(Home_pelrelio.class.getName())) {
            throw new AssertionError("login of " + terminal + " did not open Home: " + home);
        }
        return home;
    }

    static RecyclerView laidOut(RecyclerView list) {
        // Measuring and laying out at exactly 480 by 1600 pixels makes the RecyclerView create and
        // bind child views, so getChildAt works; only rows that fit in that height exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }
}
