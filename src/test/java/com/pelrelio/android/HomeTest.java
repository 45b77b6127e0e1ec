/*
 * Robolectric tests for the home screen Home_pelrelio, opened with the intent that
 * AccountSession.login returns. open() builds the screen and waits 500 ms. It then empties the
 * queue of started activities, so next() in a test sees only the starts its own taps cause. The
 * tests check the balance header and the login settings copied into MoneyPrefs, and that each
 * tile, drawer item and bottom bar item opens its screen. They also cover the top-up choices, the
 * notification badge, the once-per-ID remote popup and the ad carousel. Tests that change
 * MoneyPrefs before open() control what the screen reads while it is created.
 */
package com.pelrelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import app.util.FlightUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.pelrelio.Airline.Screens.FlightSearch;
import com.pelrelio.Bus.Bus_Search_Page;
import com.pelrelio.Hotel.Hotel_Search;
import com.pelrelio.TrainNu.Screens.TrainSearchNu;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Context of the fresh app, set before every test.
     */
    private Context ctx;
    /**
     * Shared preference store that the tests seed before open() and read after taps.
     */
    private MoneyPrefs money;
    /**
     * Intent returned by AccountSession.login, reused by every open() so each Home gets the same
     * extras.
     */
    private Intent fromLogin;

    @Before
    public void setUp() throws Exception {
        ctx = AppTestSupport.freshApp();
        fromLogin = AccountSession.login(ctx, "PELAGT00000101");
        money = MoneyPrefs.getInstance(ctx);
    }

    private Home_pelrelio open() {
        Home_pelrelio home = Robolectric.buildActivity(Home_pelrelio.class, fromLogin).setup().get();
        AppTestSupport.runFor(500);
        // getNextStartedActivity removes one queued start per call, so this empty loop drains
        // every start made during creation.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the notification-permission request of API 33+
        }
        return home;
    }

    private static String text(Home_pelrelio home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when nothing was started, so tests can assertNull after taps that must open
     * nothing.
     */
    private static String next(Home_pelrelio home) {
        Intent i = shadowOf(home).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void homeShowsBalanceThreadsAndBadge() {
        Home_pelrelio home = open();
        // A stored balance of 25000.00 is shown with a rupee sign, grouping and two decimals.
        assertEquals("₹25,000.00", text(home, R.id.txt_top_amt));
        assertEquals("FALSE", money.getString("BalanceChk"));
        assertEquals("25000.00", money.getString("BalanceChkAmt"));
        // fscCodeThreadD is a static field of FlightUtils, filled from the login settings.
        assertEquals("AI,UK", FlightUtils.fscCodeThreadD);
        assertEquals("6E", money.getString("TKM_LCC_THREAD_I"));
        assertEquals("Riya", money.getString("APP-Name"));
        assertEquals(money.getString("Not_Count"), text(home, R.id.notificationsbadge));
        assertEquals("Harbour Travels", text(home, R.id.txt_name));
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.my_pager)).getAdapter().getCount());
    }

    @Test
    public void tilesDrawerAndBottomBarOpenTheirScreens() {
        Home_pelrelio home = open();
        home.findViewById(R.id.lin_flight).performClick();
        assertEquals(FlightSearch.class.getName(), next(home));
        // The flight tile also stores "O" as Trip before opening the search.
        assertEquals("O", money.getString("Trip"));
        // BOrgin is set here so the test can show that the bus tile clears it to "".
        money.putString("BOrgin", "Chennai");
        home.findViewById(R.id.lin_bus).performClick();
        assertEquals(Bus_Search_Page.class.getName(), next(home));
        assertEquals("", money.getString("BOrgin"));
        home.findViewById(R.id.lin_hotel).performClick();
        assertEquals(Hotel_Search.class.getName(), next(home));
        home.findViewById(R.id.lin_train).performClick();
        assertEquals(TrainSearchNu.class.getName(), next(home));
        home.findViewById(R.id.cv_electricity).performClick();
        Intent utility = shadowOf(home).getNextStartedActivity();
        assertEquals(FragmentHomePage.class.getName(), utility.getComponent().getClassName());
        // The electricity card opens FragmentHomePage and passes "Electricity" under the extra
        // key.
        assertEquals("Electricity", utility.getStringExtra("key"));
        home.findViewById(R.id.lin_creative).performClick();
        // The creative tile starts an intent whose data URL serves a page containing "Creative
        // library".
        assertTrue(AppTestSupport.page(shadowOf(home).getNextStartedActivity().getDataString()).contains("Creative library"));

        BottomNavigationView bar = home.findViewById(R.id.bottom_layout);
        // Choosing the support item opens the drawer instead of starting a screen.
        bar.setSelectedItemId(R.id.support_bottom);
        DrawerLayout drawerLayout = home.findViewById(R.id.drawer_layout);
        AppTestSupport.runFor(500);
        drawerLayout.computeScroll(); // the frame that ends the slide (Robolectric draws none)
        AppTestSupport.runFor(100);
        assertTrue(drawerLayout.isDrawerOpen(GravityCompat.START));
        bar.setSelectedItemId(R.id.notification_bottom);
        assertEquals(Notification.class.getName(), next(home));
        bar.setSelectedItemId(R.id.profile_bottom);
        assertEquals(Agency_support.class.getName(), next(home));
        NavigationView drawer = home.findViewById(R.id.nav_view);
        // items and screens are matched by index, so both arrays must keep the same length and
        // order; index 5, logout, must start Login.
        int[] items = {R.id.Home, R.id.Aboutus, R.id.Agent_Topup, R.id.Bank_Detials, R.id.ChangePwd, R.id.logout,
                R.id.AccountStatement, R.id.LastTransction, R.id.TransactionHistory, R.id.CheckTopup, R.id.faq};
        Class<?>[] screens = {Home_pelrelio.class, AboutUs.class, MyAccount.class, Bank_Details.class, ChangePasswordActivity.class,
                Login.class, AccountStatement.class, Last_Transaction.class, TransactionHistory.class, CheckTopupBalance.class, FAQ.class};
        for (int i = 0; i < items.length; i++) {
            drawer.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), next(home));
        }
        // The version item's title is "App Version " followed by the stored Version.
        assertEquals("App Version " + money.getString("Version"), drawer.getMenu().findItem(R.id.AppVersion).getTitle().toString());

    }

    /** The older home (as the control pane's home button opens it): Insurance, Back, Bus, and the bus screen's Home. */
    @Test
    public void homeOpensAfterTheOlderInsuranceScreen() {
        // The older HomeActivity is built directly; each AppTestSupport.next call takes the intent
        // that the previous screen started for the named class.
        HomeActivity older = Robolectric.buildActivity(HomeActivity.class, new Intent(ctx, HomeActivity.class)).setup().get();
        older.findViewById(R.id.insure).performClick();
        AppTestSupport.open(InsuranceActivity.class, AppTestSupport.next(older, InsuranceActivity.class)).onBackPressed();
        older.findViewById(R.id.bus).performClick();
        Bus_Search_Page bus = AppTestSupport.open(Bus_Search_Page.class, AppTestSupport.next(older, Bus_Search_Page.class));
        ((BottomNavigationView) bus.findViewById(R.id.bottom_layout)).setSelectedItemId(R.id.home_bottom);
        Home_pelrelio home = AppTestSupport.open(Home_pelrelio.class, AppTestSupport.next(bus, Home_pelrelio.class));
        // The Home reached from the bus screen must still show the 25,000.00 balance.
        assertEquals("₹25,000.00", text(home, R.id.txt_top_amt));
    }

    @Test
    public void balanceHeaderOffersGatewayOrUpiTopup() {
        // PTM_Enable "Y" makes a tap on the profile header show a dialog offering UPI or the
        // payment gateway.
        money.putString("PTM_Enable", "Y");
        Home_pelrelio home = open();
        home.findViewById(R.id.profile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lin_upi).performClick();
        Intent upi = shadowOf(home).getNextStartedActivity();
        assertEquals(UPI_topup.class.getName(), upi.getComponent().getClassName());
        // The UPI screen gets an empty UPI_topupstatus extra.
        assertEquals("", upi.getStringExtra("UPI_topupstatus"));
        home.findViewById(R.id.profile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lin_pg).performClick();
        assertEquals(AgentTopUp_Web.class.getName(), next(home));
        // The preference is changed after the screen is open; with "N" the next tap goes straight
        // to AgentTopUp_Web without a dialog, so the value is read on each tap.
        money.putString("PTM_Enable", "N");
        home.findViewById(R.id.profile).performClick();
        assertEquals(AgentTopUp_Web.class.getName(), next(home));
    }

    @Test
    public void hotelTileWaitsWhenHotelsAreOffAndTopupNeedsTheService() {
        // Both flags are set before open(): hotels off makes the tile only toast, and top-up off
        // makes the header show an unavailable dialog.
        money.putString("HotelEnable", "False");
        money.putString("TopupService", "N");
        Home_pelrelio home = open();
        home.findViewById(R.id.lin_hotel).performClick();
        assertNull(next(home));
        assertEquals("Coming Soon", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.profile).performClick();
        Dialog unavailable = ShadowDialog.getLatestDialog();
        assertTrue(unavailable.isShowing());
        assertEquals("Agent Topup service currently not available",
                ((TextView) unavailable.findViewById(R.id.txt_oops)).getText().toString());
    }

    @Test
    public void cachedBalanceIsShownWithoutAsking() {
        // BalanceChk "FALSE" with a cached amount makes Home show 1234.5 as "₹1,234.50", with
        // grouping and two decimals.
        money.putString("BalanceChk", "FALSE");
        money.putString("BalanceChkAmt", "1234.5");
        assertEquals("₹1,234.50", text(open(), R.id.txt_top_amt));
    }

    @Test
    public void badgeAddsNewNoticesUntilSeenAndHidesOnceSeen() {
        open();
        // count is the badge total after a first open. Raising Not_ID by one and setting Not_Count
        // to 3 stands for three new notices, so if the first open left 3 the badge must read 6.
        int count = Integer.parseInt(money.getString("Not_Count")), id = Integer.parseInt(money.getString("Not_ID")) + 1;
        money.putString("Not_ID", String.valueOf(id));
        money.putString("Not_Count", "3");
        assertEquals(String.valueOf(count + 3), text(open(), R.id.notificationsbadge));
        // Marking that total and ID as seen ("True") in the database must hide the badge on the
        // next open.
        new RacDatabaseHelper(ctx).updateBadgeStatus("1", count + 3, "True", id);
        assertEquals(View.GONE, open().findViewById(R.id.notificationsbadge).getVisibility());
    }

    @Test
    public void remotePopupShowsOncePerId() {
        // NotiShow "True" with a NotiImage config whose ID is 42 makes open() show a timed popup,
        // record "42" in Noti_ID and reset NotiShow to "False".
        money.putString("NotiShow", "True");
        money.putString("NotiImage", "{\"Show\":\"True\",\"Timing\":\"5000\",\"Closeble\":\"True\",\"ID\":\"42\","
                + "\"Type\":{\"View\":\"Image\",\"Input\":\"http://127.0.0.1/offer.png\",\"Open\":\"Activity\",\"Action\":\"com.pelrelio.android.FAQ\"}}");
        open();
        Dialog popup = popup();
        assertTrue(popup.isShowing());
        assertEquals("42", money.getString("Noti_ID"));
        assertEquals("False", money.getString("NotiShow"));
        // reset clears Robolectric's record of shown dialogs, so popup() can only find a dialog
        // shown by the second open().
        ShadowDialog.reset();
        money.putString("NotiShow", "True");
        open();
        // The same ID is already recorded, so no popup appears although NotiShow is "True" again.
        assertNull(popup());
    }

    /**
     * The popup is recognised by its txt_timer view, and the first shown dialog that has one is
     * returned.
     */
    private static Dialog popup() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.txt_timer) != null) {
                return d;
            }
        }
        return null;
    }

    /** The carousel takes each slide's own URL: a single slide still opens Home, and ten give the tenth its own. */
    @Test
    public void adCarouselTakesEachSlideOfTheConfig() {
        // ADImg holds "~"-separated slides; a single slide's image must be stored in popupValues
        // under "1", and Home must still load its balance.
        money.putString("ADImg", "ad1.png-1-Flights");
        Home_pelrelio home = open();
        assertEquals("ad1.png", home.popupValues.get("1"));
        assertEquals("₹25,000.00", text(home, R.id.txt_top_amt));
        StringBuilder ads = new StringBuilder("ad1.png-1-Flights");
        // Builds ten slides, ad1.png to ad10.png, so the key "10" proves two-digit slide numbers
        // map to their own image.
        for (int i = 2; i <= 10; i++) {
            ads.append("~ad").append(i).append(".png-1-Flights");
        }
        money.putString("ADImg", ads.toString());
        home = open();
        assertEquals("ad9.png", home.popupValues.get("9"));
        assertEquals("ad10.png", home.popupValues.get("10"));
    }
}
