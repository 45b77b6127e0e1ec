/*
 * Robolectric tests of the Bank_Details account list. loggedIn writes the preferences a logged-in
 * agent would have and points the app at the test server, open builds the screen and waits for its
 * load, and laidOut forces a layout so rows can be read. A known terminal yields two rows, the
 * second with its type line hidden; an unknown terminal leaves the list with no adapter at all.
 */
package com.pelrelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.MoneyPrefs;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BankDetailsTest {
    private Context ctx;

    @Before
    public void setUp() {
        ctx = AppTestSupport.freshApp();
    }

    /** The stores as Login (SHARE, MONEY portal URLs) and Home (badge keys) leave them for the agent. */
    static void loggedIn(Context ctx, String terminal, String user) {
        // commit() writes synchronously, so the screen built right after reads these values; the
        // terminal is stored under both Terminalid and TerminalID, and AIRURL points the app's
        // requests at the test server.
        ctx.getSharedPreferences("share", Context.MODE_PRIVATE).edit().putString("Terminalid", terminal)
                .putString("Username", user).putString("TerminalID", terminal).putString("AgentType", "RT")
                .putString("BranchID", "BOM").putString("AIRURL", AppTestSupport.server().baseUrl()).commit();
        MoneyPrefs money = MoneyPrefs.getInstance(ctx);
        String portal = AppTestSupport.server().baseUrl() + "portal/";
        // Each page URL is base + "portal/" + name + ".aspx?", e.g. portal/AboutUs.aspx? for
        // AboutUs.
        for (String page : new String[] {"TransactionHistory", "LastTransaction", "CheckTopupBalance", "AboutUs"}) {
            money.putString(page, portal + page + ".aspx?");
        }
        money.putString("NameFormat", portal + "NameFormat.html");
        // For terminal PELAGT00000101 and user agent1 this is "tid=PELAGT00000101&un=agent1".
        money.putString("Querystring", "tid=" + terminal + "&un=" + user);
        money.putString("BadgeUpdates", "3");
        money.putString("BadgeUpdateIDs", "3");
    }

    static RecyclerView laidOut(RecyclerView list) {
        // An exact 480x1600 measure and layout makes the RecyclerView create and bind its rows;
        // without it the list has no children to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    private RecyclerView open() {
        Bank_Details screen = Robolectric.buildActivity(Bank_Details.class, new Intent(ctx, Bank_Details.class)).setup().get();
        // Gives the screen 500 ms of run time so its request to the server completes before the
        // list is read.
        AppTestSupport.runFor(500);
        return screen.findViewById(R.id.recycleViewContainer);
    }

    @Test
    public void listsTheAccountsOfTheAgencysCurrency() {
        loggedIn(ctx, "PELAGT00000101", "agent1");
        RecyclerView list = laidOut(open());
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.getChildAt(0), second = list.getChildAt(1);
        assertEquals("State Bank of India", ((TextView) first.findViewById(R.id.bank_name_hd)).getText().toString());
        assertEquals("SBIN0001234", ((TextView) first.findViewById(R.id.ifsc_hd)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.lin_acctype).getVisibility());
        // an account without a type ("null") hides its type line
        assertEquals("HDFC Bank", ((TextView) second.findViewById(R.id.bank_name_hd)).getText().toString());
        assertEquals(View.GONE, second.findViewById(R.id.lin_acctype).getVisibility());
    }

    @Test
    public void unknownTerminalGetsNoList() {
        loggedIn(ctx, "PELAGT00009999", "nobody");
        // No adapter is set, although the server's data does hold bankAccounts, so the empty
        // result comes from the terminal not matching.
        assertNull(open().getAdapter());
        assertTrue(AppTestSupport.server().data().has("bankAccounts"));
    }
}
