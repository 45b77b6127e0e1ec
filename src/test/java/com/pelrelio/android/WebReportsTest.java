package com.pelrelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import app.prefs.MoneyPrefs;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The drawer's report pages: each loads its portal URL from the login reply + Querystring; the portal is the host. */
@RunWith(RobolectricTestRunner.class)
public class WebReportsTest {
    private Context ctx;

    @Before
    public void setUp() {
        ctx = AppTestSupport.freshApp();
        BankDetailsTest.loggedIn(ctx, "PELAGT00000101", "agent1");
    }

    private Activity open(Class<? extends Activity> screen, String urlKey, String loginPage) {
        Activity a = Robolectric.buildActivity(screen, new Intent(ctx, screen)).setup().get();
        MoneyPrefs money = MoneyPrefs.getInstance(ctx);
        WebView web = a.findViewById(R.id.webView);
        String expected = money.getString(urlKey) + money.getString("Querystring");
        assertEquals(expected, shadowOf(web).getLastLoadedUrl());
        assertEquals(AppTestSupport.server().baseUrl() + "portal/" + urlKey + ".aspx?tid=PELAGT00000101&un=agent1", expected);

        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, expected);
        assertNull(shadowOf(a).getNextStartedActivity());
        client.onPageFinished(web, AppTestSupport.server().baseUrl() + "portal/SessionExp.aspx");
        assertEquals(Login.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        client.onPageFinished(web, loginPage);
        assertEquals(Login.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        return a;
    }

    @Test
    public void reportPagesLoadThePortalAndAnExpiredSessionGoesToLogin() {
        open(TransactionHistory.class, "TransactionHistory", "http://reports.example/login.html");
        open(Last_Transaction.class, "LastTransaction", "http://reports.example/login.html");
        open(CheckTopupBalance.class, "CheckTopupBalance", "http://portal.example/login.html");
        open(AboutUs.class, "AboutUs", "http://portal.example/login.html");
    }

    @Test
    public void offlineLoadsNothing() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (android.net.NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(cm).setNetworkInfo(info.getType(), org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                    android.net.NetworkInfo.DetailedState.DISCONNECTED, info.getType(), 0, false,
                    android.net.NetworkInfo.State.DISCONNECTED));
        }
        Activity a = Robolectric.buildActivity(TransactionHistory.class, new Intent(ctx, TransactionHistory.class)).setup().get();
        assertNull(shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("internet Connectivity Failed.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
