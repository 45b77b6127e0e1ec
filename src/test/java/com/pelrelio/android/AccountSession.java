package com.pelrelio.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.MoneyPrefs;
import org.json.JSONException;
import org.json.JSONObject;

/** The account tests' start: the stores as Login leaves them for a data.json agent (until AppTestSupport.login lands). */
final class AccountSession {
    private AccountSession() {}

    static JSONObject agent(String terminal) throws JSONException {
        org.json.JSONArray agents = AppTestSupport.server().data().getJSONArray("agents");
        for (int i = 0; i < agents.length(); i++) {
            if (agents.getJSONObject(i).getString("TerminalID").equals(terminal)) {
                return agents.getJSONObject(i);
            }
        }
        throw new AssertionError("no agent " + terminal);
    }

    /** Writes what Splash and Login write for the agent before Login opens Home_pelrelio. */
    static void login(Context ctx, String terminal) throws JSONException {
        JSONObject a = agent(terminal);
        MoneyPrefs money = MoneyPrefs.getInstance(ctx);
        SharedPreferences.Editor share = ctx.getSharedPreferences("share", Context.MODE_PRIVATE).edit();
        share.putString("Terminalid", terminal).putString("Username", a.getString("UserName"))
                .putString("TerminalID", terminal).putString("AgencyID", a.getString("AgentID"))
                .putString("AgencyName", a.getString("AgencyName")).putString("AgentType", "TA")
                .putString("BranchID", "BR01").putString("Product_code", "AIR").putString("Currency", "INR")
                .putString("TerminalType", "M").putString("AIRURL", AppTestSupport.server().baseUrl())
                .putString("EmailID", "agent@agency.example").putString("PhoneNo", "9845012345").commit();
        money.putString("APP-Name", "Riya");
        money.putString("BalanceChk", "TRUE");
        money.putString("Version", "1.0");
        money.putString("TerminalID", terminal);
        money.putString("AgencyName", a.getString("AgencyName"));
        money.putString("AgentType", "TA");
        money.putString("TopupService", "Y");
        money.putString("HotelEnable", "True");
        money.putString("ADImg", "http://127.0.0.1/ad1.png-1-Flights~http://127.0.0.1/ad2.png-2-Hotels~http://127.0.0.1/ad3.png-3-Buses");
        money.putString("Not_Count", "2");
        money.putString("Not_ID", "7");
    }

    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }
}
