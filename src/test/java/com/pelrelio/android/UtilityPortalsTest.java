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
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Home's utility cards open FragmentHomePage on the card's tab, whose WebView loads the portal from the login reply. */
@RunWith(RobolectricTestRunner.class)
public class UtilityPortalsTest {
    /** Card extra "key" (Home_pelrelio's click handlers) -> tab index and the login reply's URL key. */
    private static final Object[][] CARDS = {
        {"Mobile", 0, "Recharge_URL"}, {"DTH", 1, "DTH_URL"}, {"Landline", 2, "Landline_URL"},
        {"BroadBand", 3, "Broadband_URL"}, {"DataCard", 4, "Datacard_URL"}, {"Electricity", 5, "Electricity_URL"},
        {"Gas", 6, "Gas_URL"}, {"Insurance", 7, "Insurance_URL"}, {"Water", 8, "Water_URL"},
        {"MoneyTransfer", 0, "Recharge_URL"}};
    private Context ctx;

    @Before
    public void setUp() {
        ctx = AppTestSupport.freshApp();
        loggedIn();
    }

    /** The MONEY values Login stores from the stand-in's login reply. */
    private void loggedIn() {
        MoneyPrefs money = MoneyPrefs.getInstance(ctx);
        String portal = AppTestSupport.server().baseUrl() + "/portal/";
        for (Object[] card : CARDS) {
            money.putString((String) card[2], portal + ((String) card[2]).replace("_URL", "").toLowerCase() + ".aspx");
        }
        money.putString("Querystring", "?TerminalID=PELAGT0000101&UserName=agent1");
    }

    private FragmentHomePage open(String key) {
        Intent intent = new Intent(ctx, FragmentHomePage.class).putExtra("key", key);
        FragmentHomePage page = Robolectric.buildActivity(FragmentHomePage.class, intent).setup().get();
        AppTestSupport.runFor(100);
        return page;
    }

    private static WebView tabWebView(FragmentHomePage page) {
        ViewPager pager = page.findViewById(R.id.viewpager);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        return adapter.getItem(pager.getCurrentItem()).getView().findViewById(R.id.webView);
    }

    @Test
    public void eachUtilityCardOpensItsPortalTab() {
        MoneyPrefs money = MoneyPrefs.getInstance(ctx);
        for (Object[] card : CARDS) {
            FragmentHomePage page = open((String) card[0]);
            int tab = (Integer) card[1];
            assertEquals(card[0] + " tab", tab, ((ViewPager) page.findViewById(R.id.viewpager)).getCurrentItem());
            assertEquals(card[0] + " tab", tab, ((TabLayout) page.findViewById(R.id.tabs)).getSelectedTabPosition());
            assertEquals(card[0] + " page", money.getString((String) card[2]) + money.getString("Querystring"),
                    shadowOf(tabWebView(page)).getLastLoadedUrl());
        }
    }

    /** The portal finishing on its session-expired page (drives the WebView's callbacks). */
    private static Intent finishPage(FragmentHomePage page, String url) {
        WebView web = tabWebView(page);
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url, null);
        client.onPageFinished(web, url);
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void sessionExpiredPageSendsEachTabToLogin() {
        for (Object[] card : CARDS) {
            FragmentHomePage page = open((String) card[0]);
            Intent next = finishPage(page, tabWebView(page).getUrl().replaceAll("/[^/]*$", "/SessionExp.aspx"));
            assertNotNull(card[0] + " to Login", next);
            assertEquals(Login.class.getName(), next.getComponent().getClassName());
            assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        }
    }

    @Test
    public void portalLoginPageSendsTheUserToLogin() {
        Intent next = finishPage(open("Water"), "http://portal.example/login.html");
        assertNotNull(next);
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
