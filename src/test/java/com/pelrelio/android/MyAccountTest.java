/*
 * Robolectric tests for the agent account screens, run against the test server that AppTestSupport
 * sets up. Each test logs a terminal in, then builds each next activity by hand from the Intent
 * the previous screen recorded, because Robolectric records started activities but does not launch
 * them. After a screen is set up, runFor is called before its views, toasts or dialogs are
 * checked. Offline tests mark every network disconnected only while MyAccount is created, then
 * reconnect before the control pane is built. Helpers find a started Intent by screen class, read
 * label text, and pair a figure with the label drawn nearest above it.
 */
package com.pelrelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.navigation.NavigationView;
import java.net.ServerSocket;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The Robolectric runner supplies the Android framework on the JVM, so activities, views and
 * preferences work without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAccountTest {
    /**
     * Reassigned in setUp before every test, then used for logins, the "share" preferences and
     * explicit Intents.
     */
    private Context ctx;

    @Before
    public void setUp() {
        ctx = AppTestSupport.freshApp();
    }

    /** Home's drawer item "My Account" (Agent_Topup) opens MyAccount; the screen it starts, run. */
    private MyAccount openFromHome(String terminal) throws Exception {
        // AccountSession.login returns the Intent the home activity is built from, so home starts
        // as the given terminal.
        Home_pelrelio home = Robolectric.buildActivity(Home_pelrelio.class, AccountSession.login(ctx, terminal)).setup().get();
        AppTestSupport.runFor(500);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.Agent_Topup, 0);
        // The drawer action only records an Intent, so MyAccount is built from that recorded
        // Intent and keeps whatever extras home put on it.
        Intent next = started(home, MyAccount.class);
        MyAccount account = Robolectric.buildActivity(MyAccount.class, next).setup().get();
        AppTestSupport.runFor(500);
        return account;
    }

    private static Intent started(Activity from, Class<?> screen) {
        // Drains the queue of started activities in order and skips Intents for other screens.
        // Drained Intents are gone, so a later call for the same screen needs a new start.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                return i;
            }
        }
        // Reached when the queue empties without a match; several tests call this only for the
        // throw, as their assertion that a screen opened.
        throw new AssertionError(screen.getSimpleName() + " not started");
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // id is not in this activity's layout.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void myAccountShowsProfileWithTopupAndCreditBalances() throws Exception {
        // Terminal 101 has both a topup and a credit balance on the test server.
        MyAccount account = openFromHome("PELAGT00000101");
        assertEquals("agent1", text(account, R.id.UserName));
        assertEquals("PELAGT00000101", text(account, R.id.TerminalID));
        View screen = account.getWindow().getDecorView();
        // Pairs each amount with its label by where they are drawn, not by view id, so a label
        // placed under the wrong figure fails here.
        assertEquals("Topup", wordsAbove(screen, AppTestSupport.exactText(screen, "25000.00")));
        assertEquals("Credit", wordsAbove(screen, AppTestSupport.exactText(screen, "10000.00")));
        account.findViewById(R.id.changepswd).performClick();
        // started throws unless the password button recorded a ChangePasswordActivity Intent.
        started(account, ChangePasswordActivity.class);
    }

    @Test
    public void agentWithoutCreditLineSeesOnlyTopup() throws Exception {
        MyAccount account = openFromHome("PELAGT00000202");
        assertEquals("T", text(account, R.id.TopupH));
        assertEquals("480.50", text(account, R.id.txt_top_amt));
        // GONE rather than INVISIBLE, so the hidden credit block takes no room in the layout.
        assertEquals(View.GONE, account.findViewById(R.id.credit).getVisibility());
    }

    @Test
    public void unknownAgentGetsTheServersError() throws Exception {
        AccountSession.login(ctx, "PELAGT00000101");
        // Replaces the stored user name with one the server rejects; commit() writes
        // synchronously, so MyAccount reads the new value when it is created.
        ctx.getSharedPreferences("share", Context.MODE_PRIVATE).edit().putString("Username", "nobody").commit();
        Robolectric.buildActivity(MyAccount.class, new Intent(ctx, MyAccount.class)).setup();
        AppTestSupport.runFor(500);
        // The toast text is the server's own error message.
        assertEquals("Invalid Terminal ID or User Name", ShadowToast.getTextOfLatestToast());
    }

    /** The shown words nearest above the figure, as a person reads a label over its amount. */
    private static String wordsAbove(View root, View figure) {
        // Stays null when no label sits above the figure, and the null is returned as is.
        String best = null;
        // MIN_VALUE lets the first qualifying label always win. A later one wins only with a
        // strictly lower bottom edge, so on a tie the first one found in the walk is kept.
        int top = top(figure), bestBottom = Integer.MIN_VALUE;
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>(java.util.Collections.singleton(root));
        // Breadth-first walk: each ViewGroup queues its children and only leaf views are tested.
        // Horizontal position is never compared, so a label in another column can win.
        for (View v; (v = views.poll()) != null; ) {
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) views.add(((android.view.ViewGroup) v).getChildAt(i));
            } else if (v instanceof TextView && v.isShown() && v.getHeight() > 0 && top(v) + v.getHeight() <= top
                    && top(v) + v.getHeight() > bestBottom && ((TextView) v).getText().length() > 0) {
                // A label whose bottom edge is at or above the figure's top qualifies. Example:
                // labels ending at 100 and 180 and a figure starting at 200 give the one ending at
                // 180; a label ending at 210 overlaps the figure and is skipped.
                bestBottom = top(v) + v.getHeight();
                best = ((TextView) v).getText().toString();
            }
        }
        return best;
    }

    private static int top(View v) {
        // getLocationInWindow fills the array with x then y.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Window coordinates put views under different parents in one frame, so tops and bottoms
        // can be compared across the whole tree.
        return at[1];
    }

    /** A finger's tap on the middle of the view that shows the words: it must be laid out where it is seen. */
    private static void tapText(View root, String words) {
        View shown = AppTestSupport.exactText(root, words);
        int[] at = new int[2];
        shown.getLocationInWindow(at);
        // Tap point in window coordinates. Example: x 40 and width 201 give 40 + 100.5 = 140.5;
        // the float division keeps the half pixel.
        AppTestSupport.tap(root, at[0] + shown.getWidth() / 2f, at[1] + shown.getHeight() / 2f);
        // Lets the work triggered by the tap run before the test looks for a started screen.
        AppTestSupport.runFor(300);
    }

    /** MyAccount, offline, opens the control pane; the network is back when the pane starts. */
    private ControlPaneActivity offlineControlPane() throws Exception {
        AccountSession.login(ctx, "PELAGT00000101");
        // The connectivity manager of the test context; its shadow takes the fake network states
        // set next.
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            // Every network type the manager lists is given a disconnected state, so MyAccount
            // sees no network while it is created.
            shadowOf(cm).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    info.getType(), 0, false, NetworkInfo.State.DISCONNECTED));
        }
        // setup() runs create, start and resume, all while the networks are down.
        MyAccount account = Robolectric.buildActivity(MyAccount.class, new Intent(ctx, MyAccount.class)).setup().get();
        // Offline, MyAccount is expected to have recorded a ControlPaneActivity Intent.
        Intent pane = started(account, ControlPaneActivity.class);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            // Networks are restored before the pane is built, so the pane and the screens opened
            // from it can reach the test server.
            shadowOf(cm).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    info.getType(), 0, true, NetworkInfo.State.CONNECTED));
        }
        return Robolectric.buildActivity(ControlPaneActivity.class, pane).setup().get();
    }

    @Test
    public void offlineMyAccountOpensTheControlPaneWhoseTilesShowBalances() throws Exception {
        ControlPaneActivity control = offlineControlPane();
        // These tiles are found and tapped by their words, and later buttons are clicked by id.
        tapText(control.getWindow().getDecorView(), "Booked History");
        started(control, BookedHistoryActivity.class);
        tapText(control.getWindow().getDecorView(), "View PNR");
        started(control, ViewPNRActivity.class);
        control.findViewById(R.id.btn_accountbalance).performClick();
        started(control, AccountBalanceActivity.class);
        control.findViewById(R.id.AgrBal).performClick();
        AgentBalanceActivity balances = Robolectric.buildActivity(AgentBalanceActivity.class, started(control, AgentBalanceActivity.class)).setup().get();
        AppTestSupport.runFor(500);
        // A RecyclerView has child rows only after a layout pass, and getChildAt below needs those
        // rows.
        RecyclerView list = AccountSession.laidOut(balances.findViewById(R.id.recycleViewContainer));
        // Two rows are expected: topup first, credit second.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Topup Balance", ((TextView) list.getChildAt(0).findViewById(R.id.txtheader)).getText().toString());
        assertEquals("25000.00", ((TextView) list.getChildAt(0).findViewById(R.id.txtbalance)).getText().toString());
        assertEquals("Credit Balance", ((TextView) list.getChildAt(1).findViewById(R.id.txtheader)).getText().toString());
        assertEquals("INR", ((TextView) list.getChildAt(1).findViewById(R.id.txtcurrency)).getText().toString());

        // Goes from the balances list to the profile screen, and back again through its "Agent
        // Balance" words.
        balances.findViewById(R.id.btn_accountbalance).performClick();
        AccountBalanceActivity profile = Robolectric.buildActivity(AccountBalanceActivity.class,
                started(balances, AccountBalanceActivity.class)).setup().get();
        assertEquals("PELAGT00000101", text(profile, R.id.profile_terminal));
        assertEquals("Harbour Travels", text(profile, R.id.profile_agencyName));
        assertEquals("PELAGT000001", text(profile, R.id.profile_agencyID));
        tapText(profile.getWindow().getDecorView(), "Agent Balance");
        started(profile, AgentBalanceActivity.class);
    }

    @Test
    public void olderHomeFromTheControlPaneShowsTilesAndAsksBeforeLogout() throws Exception {
        ControlPaneActivity control = offlineControlPane();
        // The home button opens HomeActivity, a different class from the Home_pelrelio that the
        // drawer test starts from.
        control.findViewById(R.id.btn_home).performClick();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started(control, HomeActivity.class)).setup().get();
        tapText(home.getWindow().getDecorView(), "Bus");
        // Takes the Bus search Intent off the queue, so the Login check after the dialog sees only
        // what came after it.
        started(home, com.pelrelio.Bus.Bus_Search_Page.class);
        home.onBackPressed();
        AppTestSupport.runFor(300);
        // Back is expected to ask first; the tap goes to the latest dialog's own window, where the
        // "Yes" button is drawn.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes");
        started(home, Login.class);
    }

    @Test
    public void olderHomesHotelAndInsuranceSayTheyAreComingSoon() throws Exception {
        ControlPaneActivity control = offlineControlPane();
        control.findViewById(R.id.btn_home).performClick();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started(control, HomeActivity.class)).setup().get();
        String[] tiles = {"Hotel", "Insurance"};
        // Paired with tiles by index, so the two arrays must stay the same length and in the same
        // order.
        Class<?>[] screens = {HotelSearchActivity.class, InsuranceActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            tapText(home.getWindow().getDecorView(), tiles[i]);
            // asSubclass throws ClassCastException for a class that is not an Activity;
            // buildActivity needs an Activity class.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started(home, screens[i])).setup().get();
            assertNotNull(tiles[i], AppTestSupport.exactText(screen.getWindow().getDecorView(), tiles[i]));
            assertNotNull(tiles[i], AppTestSupport.exactText(screen.getWindow().getDecorView(), "Coming soon"));
        }
    }

    @Test
    public void unreachableServerShowsTheConnectionMessageOverTheBalances() throws Exception {
        AccountSession.login(ctx, "PELAGT00000101");
        // Port 0 asks the system for any free port. Closing the socket at the end of the try
        // leaves no listener there, so a connection is refused unless something else takes the
        // port.
        try (ServerSocket closed = new ServerSocket(0)) {
            ctx.getSharedPreferences("share", Context.MODE_PRIVATE).edit().putString("AIRURL", "http://127.0.0.1:" + closed.getLocalPort() + "/").commit();
        }
        Robolectric.buildActivity(AgentBalanceActivity.class, new Intent(ctx, AgentBalanceActivity.class)).setup();
        AppTestSupport.runFor(500);
        // The message is looked for in the latest dialog's window, so it must appear as a dialog
        // rather than a toast.
        assertNotNull(AppTestSupport.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Unable to connect Remote Server"));
    }
}
