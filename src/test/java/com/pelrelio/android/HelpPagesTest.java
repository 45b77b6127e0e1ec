/*
 * Robolectric tests for help screens opened by a logged-in agent: the FAQ's expanding answers,
 * back button and bottom bar, the terms screen reached through its custom-scheme link, and the
 * passenger name-format web page.
 */
package com.pelrelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import app.prefs.MoneyPrefs;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** FAQ (drawer), the booking screens' terms link, and the passenger screen's name-format page. */
@RunWith(RobolectricTestRunner.class)
public class HelpPagesTest {
    /**
     * Context of the fresh app, logged in before every test.
     */
    private Context ctx;

    @Before
    public void setUp() {
        // Each test needs a stored session, which BankDetailsTest.loggedIn writes for this
        // terminal and user.
        ctx = AppTestSupport.freshApp();
        BankDetailsTest.loggedIn(ctx, "PELAGT00000101", "agent1");
    }

    @Test
    public void faqRowsOpenAndCloseTheirOwnAnswer() {
        FAQ faq = Robolectric.buildActivity(FAQ.class, new Intent(ctx, FAQ.class)).setup().get();
        // Each FAQ row toggles only its own answer: ans3 starts hidden, the first tap on lin3
        // shows it while ans4 stays GONE, and the second tap hides it.
        View answer3 = faq.findViewById(R.id.ans3), answer4 = faq.findViewById(R.id.ans4);
        assertEquals(View.GONE, answer3.getVisibility());
        faq.findViewById(R.id.lin3).performClick();
        assertEquals(View.VISIBLE, answer3.getVisibility());
        assertEquals(View.GONE, answer4.getVisibility());
        faq.findViewById(R.id.lin3).performClick();
        assertEquals(View.GONE, answer3.getVisibility());
        // fragback finishes the screen rather than starting another one.
        faq.findViewById(R.id.fragback).performClick();
        assertEquals(true, faq.isFinishing());
    }

    @Test
    public void faqBottomBarOpensSupport() {
        FAQ faq = Robolectric.buildActivity(FAQ.class, new Intent(ctx, FAQ.class)).setup().get();
        com.google.android.material.bottomnavigation.BottomNavigationView bar = faq.findViewById(R.id.bottom_layout);
        bar.setSelectedItemId(R.id.support_bottom);
        assertEquals(Agency_support.class.getName(), shadowOf(faq).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void termsLinkOfTheBookingScreensOpensTheTerms() {
        // The intent is resolved through the package manager first, which proves the manifest maps
        // this link to TermsandCondtion; the screen is then built from the same intent.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("com.pelrelio.android.TermsandCondtion://Kode"));
        ResolveInfo target = ctx.getPackageManager().resolveActivity(link, 0);
        assertEquals(TermsandCondtion.class.getName(), target.activityInfo.name);
        TermsandCondtion terms = Robolectric.buildActivity(TermsandCondtion.class, link).setup().get();
        terms.findViewById(R.id.fragback).performClick();
        assertEquals(true, terms.isFinishing());
    }

    @Test
    public void nameFormatLoadsThePageFromTheLoginReply() {
        AirlineNameFormat page = Robolectric.buildActivity(AirlineNameFormat.class,
                new Intent(ctx, AirlineNameFormat.class)).setup().get();
        WebView web = page.findViewById(R.id.webView);
        // The page must load exactly the URL stored as NameFormat in MoneyPrefs, and that page's
        // content must carry the name-format title.
        assertEquals(MoneyPrefs.getInstance(ctx).getString("NameFormat"), shadowOf(web).getLastLoadedUrl());
        assertTrue(AppTestSupport.page(shadowOf(web).getLastLoadedUrl()).contains("Airline passenger name format"));
        // When a page finishes loading with a URL ending in login.html, the screen must start
        // Login.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://agentportal.example/login.html");
        assertEquals(Login.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
