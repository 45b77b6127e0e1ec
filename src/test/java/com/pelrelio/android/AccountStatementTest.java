/*
 * Runs the account statement screen end to end. Each test starts from a fresh app, logs in a
 * data.json agent and reaches AccountStatement through Home's drawer, as setUp does. get fills the
 * two dates and three spinners and taps Get. The tests then check the details screen it opens, the
 * reply the screen stored in MoneyPrefs under AC_Responce, an AlertDialog or a toast. Each request
 * overwrites that stored reply, so rows always reads the latest one.
 */
package com.pelrelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.MoneyPrefs;
import com.google.android.material.navigation.NavigationView;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountStatementTest {
    private Context ctx;
    private AccountStatement screen;

    @Before
    public void setUp() throws Exception {
        ctx = AppTestSupport.freshApp();
        Intent fromLogin = AccountSession.login(ctx, "PELAGT00000101");
        // Home's drawer item "Account Statement" opens the screen
        Home_pelrelio home = Robolectric.buildActivity(Home_pelrelio.class, fromLogin).setup().get();
        // Idles Home's posted work and async tasks before the drawer item is triggered.
        AppTestSupport.runFor(500);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.AccountStatement, 0);
        Intent next;
        // Skips started Intents that carry no component until the first explicit one, which is the
        // screen the drawer item opened; it needs the drawer action to have started one.
        do {
            next = shadowOf(home).getNextStartedActivity();
        } while (next.getComponent() == null);
        // Drains the remaining started Intents, so the later reads in get see only what the Get
        // tap started.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the notification-permission request of API 30+
        }
        assertEquals(AccountStatement.class.getName(), next.getComponent().getClassName());
        screen = Robolectric.buildActivity(AccountStatement.class, next).setup().get();
    }

    /** Fills the form (spinner positions as in values/account.xml) and taps Get; the screen it opens, or null. */
    private Intent get(String from, String to, int mode, int product, int type) {
        ((TextView) screen.findViewById(R.id.edt_from_date)).setText(from);
        ((TextView) screen.findViewById(R.id.edt_to_date)).setText(to);
        ((Spinner) screen.findViewById(R.id.spninner_pay_mode)).setSelection(mode);
        ((Spinner) screen.findViewById(R.id.spninner_protype)).setSelection(product);
        ((Spinner) screen.findViewById(R.id.spinner_trantype)).setSelection(type);
        // The click validates the form and, if it passes, sends the request.
        screen.findViewById(R.id.but_get).performClick();
        // AsyncTasks run their background part inline, and 500 ms of looper time delivers the
        // result on the main thread.
        AppTestSupport.runFor(500);
        // This is null when validation or an error kept the screen where it was.
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Parses the raw reply string kept under the key AC_Responce, taking all rows including row 0,
     * the opening balance.
     */
    private JSONArray rows() throws Exception {
        return new JSONArray(MoneyPrefs.getInstance(ctx).getString("AC_Responce"));
    }

    @Test
    public void statementOfTheMonthListsTheAgentsTopupEntries() throws Exception {
        // Position 0 of each spinner is its first entry; over a whole month this request opens the
        // details screen.
        Intent details = get("01-01-2025", "31-01-2025", 0, 0, 0);
        assertEquals(AccounttStatementDetails.class.getName(), details.getComponent().getClassName());
        AccounttStatementDetails list = Robolectric.buildActivity(AccounttStatementDetails.class, details).setup().get();
        RecyclerView rv = AccountSession.laidOut(list.findViewById(R.id.recycleViewContainer));
        // row 0 of the reply is the opening balance; the screen lists the entries after it
        assertEquals(4, rv.getAdapter().getItemCount());
        // Amounts are shown as the number plus Cr or Dr. Reply row 1 is list row 0, a 30000.00
        // credit, and reply row 2 is list row 1, a 4500.00 debit.
        assertEquals("30000.00 Cr", ((TextView) rv.getChildAt(0).findViewById(R.id.amount)).getText().toString());
        assertEquals("4500.00 Dr", ((TextView) rv.getChildAt(1).findViewById(R.id.amount)).getText().toString());
        assertEquals("RYA1000101", ((TextView) rv.getChildAt(1).findViewById(R.id.rpnr)).getText().toString());
        assertEquals("Bus BLR-MAA ticket", ((TextView) rv.getChildAt(2).findViewById(R.id.description)).getText().toString());
    }

    @Test
    public void productTypeModeAndDatesFilterTheLedger() throws Exception {
        get("01-01-2025", "31-01-2025", 0, 1, 2);           // Topup, Airline, Debit
        // With this filter the reply has 2 rows: the opening balance and the single matching debit
        // of 4500.00, the same entry the full list shows as "4500.00 Dr".
        assertEquals(2, rows().length());
        assertEquals("4500.00", rows().getJSONObject(1).getString("DebitAmount"));
        get("01-01-2025", "31-01-2025", 1, 0, 0);           // Credit account, all
        // This second request replaced the stored reply, so rows now returns 4 entries for the
        // credit-account mode.
        assertEquals(4, rows().length());
        assertEquals("Hotel booking Goa", rows().getJSONObject(2).getString("Description"));
        get("11-01-2025", "12-01-2025", 0, 0, 0);           // opening balance carried into the range
        // A narrower range gives 2 rows, whose opening Remaining of 25500.00 equals 30000.00 minus
        // 4500.00, the first two entries listed for the month.
        assertEquals("25500.00", rows().getJSONObject(0).getString("Remaining"));
        assertEquals(2, rows().length());
    }

    @Test
    public void noMatchingEntryShowsTheServersMessage() {
        // A month with no entries starts no screen. The server's message is shown in an
        // AlertDialog whose custom view holds the text as child 1.
        assertNull(get("01-02-2025", "28-02-2025", 0, 0, 0));
        LinearLayout body = (LinearLayout) shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getView();
        assertEquals("No transactions found for the selected criteria", ((TextView) body.getChildAt(1)).getText().toString());
    }

    @Test
    public void datesAreCheckedBeforeAsking() {
        // A To-date earlier than the From-date is refused locally with a toast, and nothing is
        // sent.
        assertNull(get("31-01-2025", "01-01-2025", 0, 0, 0));
        assertEquals("Enter Valid To-Date", ShadowToast.getTextOfLatestToast());
        // Today's date is formatted in the form's dd-MM-yyyy pattern; a range that ends today is
        // refused with its own toast.
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        assertNull(get("01-01-2025", today, 0, 0, 0));
        assertEquals("Please avoid current date and previous date combination...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachableServerDoesNotReopenTheLastStatement() throws Exception {
        // A first successful request stores a reply; the test then checks that a failed request
        // does not open the details screen from that stored reply.
        assertNotNull(get("01-01-2025", "31-01-2025", 0, 0, 0));
        String base = System.getProperty("pelrelio.api.url");
        // Port 0 picks a free port. Closing the socket at once leaves no listener, so connections
        // to it are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("pelrelio.api.url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        try {
            assertNull(get("01-01-2025", "31-01-2025", 0, 0, 0));
        } finally {
            System.setProperty("pelrelio.api.url", base);
        }
        // The error dialog is searched for text it contains, over its whole decor view.
        assertNotNull(AppTestSupport.withText(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView(), "Unable to connect Remote Server"));
    }

    @Test
    public void lineWithAnEmptyDebitStillShowsItsCredit() throws Exception {
        // The details Intent from a real request is reused, and row 1 of the stored reply gets an
        // empty DebitAmount before the details screen is built from it.
        Intent details = get("01-01-2025", "31-01-2025", 0, 0, 0);
        JSONArray reply = rows();
        reply.getJSONObject(1).put("DebitAmount", "");
        MoneyPrefs.getInstance(ctx).putString("AC_Responce", reply.toString());
        AccounttStatementDetails list = Robolectric.buildActivity(AccounttStatementDetails.class, details).setup().get();
        RecyclerView rv = AccountSession.laidOut(list.findViewById(R.id.recycleViewContainer));
        // Reply row 1 is list row 0, because the opening balance is skipped, so the edited row
        // must still show its 30000.00 credit.
        assertEquals("30000.00 Cr", ((TextView) rv.getChildAt(0).findViewById(R.id.amount)).getText().toString());
    }
}
