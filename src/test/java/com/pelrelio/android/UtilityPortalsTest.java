/*
 * Checks, under Robolectric, that each utility card on the home screen opens FragmentHomePage on
 * the matching ViewPager tab, and that the tab's WebView loads the portal URL that login stored in
 * MoneyPrefs plus its Querystring. setUp goes from a fresh app through login into Home_pelrelio
 * and drains the activities Home starts by itself, so open() sees only the Intent that the card
 * click produces. open() keeps the started screen in opened, and tabWebView finds the WebView of
 * the current pager page. The tests then fetch that URL from the test server, submit its form with
 * submit(), or call the WebViewClient callbacks directly to see where the app navigates.
 */
package com.pelrelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import app.prefs.MoneyPrefs;
import com.google.android.material.tabs.TabLayout;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Home's utility cards open FragmentHomePage on the card's tab, whose WebView loads the agent's portal page (the stand-in's portal/). */
@RunWith(RobolectricTestRunner.class)
public class UtilityPortalsTest {
    /** Home's utility card -> the tab it opens and the login reply's URL key of that tab's portal. */
    private static final Object[][] CARDS = {
        {R.id.cv_recharge, 0, "Recharge_URL"}, {R.id.cv_dth, 1, "DTH_URL"}, {R.id.cv_landline, 2, "Landline_URL"},
        {R.id.cv_broadband, 3, "Broadband_URL"}, {R.id.cv_datacard, 4, "Datacard_URL"},
        {R.id.cv_electricity, 5, "Electricity_URL"}, {R.id.cv_gas, 6, "Gas_URL"}, {R.id.cv_insurance, 7, "Insurance_URL"},
        {R.id.cv_water, 8, "Water_URL"}, {R.id.cv_moneytransfer, 0, "Recharge_URL"}};
    /**
     * Application context from freshApp; used to read resource names and MoneyPrefs.
     */
    private Context ctx;

    private Home_pelrelio home;
    /** The screen open() started last. */
    private ActivityController<FragmentHomePage> opened;

    /** From the start: Splash, Login (the stand-in's reply carries the portal URLs), then Home. */
    @Before
    public void setUp() {
        ctx = AppTestSupport.freshApp();
        // The Intent that Login would use to start Home, so Home is built with whatever extras
        // Login puts on it.
        Intent toHome = AppTestSupport.login("PELAGT00000101", "agent1", "pass123");
        home = Robolectric.buildActivity(Home_pelrelio.class, toHome).setup().get();
        AppTestSupport.runFor(500);
        // Pops every Intent Home started during start-up. Without this, open() would read one of
        // those Intents instead of the card's Intent and fail its class-name check.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // Home's own start-up requests (notification permission)
        }
    }

    /** Taps the card on Home and starts the screen its Intent names. */
    private FragmentHomePage open(int card) {
        home.findViewById(card).performClick();
        // Under Robolectric the click only records the Intent, so the test builds FragmentHomePage
        // itself from that same Intent, with whatever extras the card put on it.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(FragmentHomePage.class.getName(), intent.getComponent().getClassName());
        // opened is replaced on each call, so it refers to the last screen opened;
        // aPageStartAfterTheUserLeftDoesNotCrash uses it to destroy that screen.
        opened = Robolectric.buildActivity(FragmentHomePage.class, intent).setup();
        FragmentHomePage page = opened.get();
        AppTestSupport.runFor(100);
        return page;
    }

    private static WebView tabWebView(FragmentHomePage page) {
        ViewPager pager = page.findViewById(R.id.viewpager);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        // Takes the WebView from the fragment the adapter returns for the current item, so getItem
        // must return the fragment already shown, whose view exists.
        return adapter.getItem(pager.getCurrentItem()).getView().findViewById(R.id.webView);
    }

    private static JSONObject agent1() throws Exception {
        // Reads the server's record for this terminal at the moment of the call; the recharge test
        // calls it before and after submitting to compare balances.
        return AppTestSupport.server().agent(new JSONObject().put("TerminalID", "PELAGT00000101"));
    }

    /** Submits the page's form as a browser does (GET to its action with its inputs), the given fields typed in. */
    private static String submit(String url, String page, Map<String, String> typed) throws Exception {
        // Takes the first single-quoted form action; a page without one fails the test, with the
        // page text as the message.
        Matcher action = Pattern.compile("<form action='([^']+)'").matcher(page);
        assertTrue(page, action.find());
        StringBuilder query = new StringBuilder();
        // Each input whose single-quoted name is followed directly by its value becomes a query
        // pair, in page order. A typed value replaces the page's default: number='' typed as
        // 9876543210 gives ?number=9876543210.
        Matcher input = Pattern.compile("<input[^>]*\\sname='(\\w+)' value='([^']*)'").matcher(page);
        while (input.find()) {
            query.append(query.length() == 0 ? "?" : "&").append(input.group(1)).append('=')
                    .append(URLEncoder.encode(typed.getOrDefault(input.group(1), input.group(2)), StandardCharsets.UTF_8));
        }
        // The action is resolved against the page URL, so a relative action such as Recharge.aspx
        // lands in the same portal/ folder.
        return AppTestSupport.page(new URL(new URL(url), action.group(1)) + query.toString());
    }

    @Test
    public void eachUtilityCardOpensItsPortalTab() throws Exception {
        String agency = agent1().getString("AgencyName");
        String portal = AppTestSupport.server().baseUrl() + "portal/";
        MoneyPrefs money = MoneyPrefs.getInstance(ctx);
        for (Object[] card : CARDS) {
            // The entry name, for example cv_gas, labels each assertion, so a failure names the
            // card.
            String name = ctx.getResources().getResourceEntryName((Integer) card[0]);
            FragmentHomePage page = open((Integer) card[0]);
            int tab = (Integer) card[1];
            // Both the pager item and the selected tab must match, which catches a pager that
            // moved without its TabLayout following.
            assertEquals(name + " tab", tab, ((ViewPager) page.findViewById(R.id.viewpager)).getCurrentItem());
            assertEquals(name + " tab", tab, ((TabLayout) page.findViewById(R.id.tabs)).getSelectedTabPosition());
            // the URL Login stored from the stand-in's reply, with the reply's Querystring
            String url = money.getString((String) card[2]) + money.getString("Querystring");
            // Each URL must point at the server's portal/ folder and carry this agent's terminal
            // id.
            assertTrue(name + " " + url, url.startsWith(portal) && url.contains("tid=PELAGT00000101"));
            // The WebView must have loaded exactly the stored URL plus Querystring.
            assertEquals(name + " page", url, shadowOf(tabWebView(page)).getLastLoadedUrl());
            // The server answers the URL with a page naming this agent's agency, which shows the
            // tid in the URL is accepted.
            assertTrue(name + " page", AppTestSupport.page(url).contains(agency));
        }
    }

    @Test
    public void aRechargeSubmitAsksForAnEmptyFieldAndStaysUnpaid() throws Exception {
        // Uses the URL the WebView actually loaded, so the form action is resolved against that
        // same address.
        String url = shadowOf(tabWebView(open(R.id.cv_recharge))).getLastLoadedUrl();
        String page = AppTestSupport.page(url);
        assertTrue(page, page.contains("Mobile recharge: " + agent1().getString("AgencyName")));
        double before = agent1().getDouble("Balance");
        // An empty number with the other fields filled must get the portal's prompt instead of a
        // transaction.
        String asks = submit(url, page, Map.of("number", "", "operator", "Jio", "amount", "199"));
        assertTrue(asks, asks.contains("Enter the number."));
        String done = submit(url, page, Map.of("number", "9876543210", "operator", "Jio", "amount", "199"));
        assertTrue(done, done.contains("for 9876543210 (Jio): not completed: UNPAID"));
        // Tolerance of 0.001 for the double comparison; an unpaid recharge must leave the server
        // balance unchanged.
        assertEquals(before, agent1().getDouble("Balance"), 0.001);
    }

    /** The portal finishing on its session-expired page (drives the WebView's callbacks). */
    private static Intent finishPage(FragmentHomePage page, String url) {
        WebView web = tabWebView(page);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Starts and then finishes the page, in the order a WebView reports them.
        client.onPageStarted(web, url, null);
        client.onPageFinished(web, url);
        // Null when the client started no screen.
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void sessionExpiredPageSendsEachTabToLogin() {
        for (Object[] card : CARDS) {
            FragmentHomePage page = open((Integer) card[0]);
            // Every card is checked, including cv_moneytransfer, which shares tab 0 with recharge.
            Intent next = finishPage(page, AppTestSupport.server().baseUrl() + "portal/SessionExp.aspx");
            assertNotNull(ctx.getResources().getResourceEntryName((Integer) card[0]) + " to Login", next);
            assertEquals(Login.class.getName(), next.getComponent().getClassName());
            // CLEAR_TOP is required here, while portalLoginPageSendsTheUserToLogin requires it to
            // be absent.
            assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        }
    }

    /** A portal page that redirects starts twice before it finishes; no loading dialog may stay up over the tab. */
    @Test
    public void aRedirectedPortalPageLeavesNoLoadingDialog() {
        for (int card : new int[] {R.id.cv_recharge, R.id.cv_broadband, R.id.cv_dth, R.id.cv_landline, R.id.cv_datacard, R.id.cv_gas, R.id.cv_insurance}) {
            FragmentHomePage page = open(card);
            WebView web = tabWebView(page);
            String url = shadowOf(web).getLastLoadedUrl();
            WebViewClient client = shadowOf(web).getWebViewClient();
            client.onPageStarted(web, url, null);
            // A second start before any finish imitates a redirect. If the client showed a dialog
            // on each start but dismissed only one, a dialog would stay up.
            client.onPageStarted(web, url + "&step=2", null);
            client.onPageFinished(web, url + "&step=2");
            // Dialogs of other kinds pass. The shown-dialog list also holds dialogs from earlier
            // cards in this loop, so those must be gone as well.
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                assertTrue(ctx.getResources().getResourceEntryName(card) + " loading dialog still shown",
                        !(d instanceof android.app.ProgressDialog) || !d.isShowing());
            }
        }
    }

    /** The user leaves the recharge screen while its page loads; the page's redirect and next start come after. */
    @Test
    public void aPageStartAfterTheUserLeftDoesNotCrash() {
        FragmentHomePage page = open(R.id.cv_recharge);
        WebView web = tabWebView(page);
        String url = shadowOf(web).getLastLoadedUrl();
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The screen is paused, stopped and destroyed before the redirect and page callbacks. The
        // test passes if none of the three calls below throws.
        opened.pause().stop().destroy();
        client.shouldOverrideUrlLoading(web, url + "&step=2");
        client.onPageStarted(web, url + "&step=2", null);
        client.onPageFinished(web, url + "&step=2");
    }

    @Test
    public void portalLoginPageSendsTheUserToLogin() {
        // A login page on a different host also starts Login, but the flag check below requires
        // that CLEAR_TOP is not set.
        Intent next = finishPage(open(R.id.cv_water), "http://portal.example/login.html");
        assertNotNull(next);
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
