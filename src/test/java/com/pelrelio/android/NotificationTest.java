/*
 * Robolectric tests for the notifications screen, served by the test server. open logs an agent
 * in, writes an unseen badge row to the local database, builds the list and returns its laid-out
 * RecyclerView. tap sends a touch down and up to a row and returns the Intent the screen started,
 * or null. The screen field is set by open and by one test, and tap reads started activities from
 * it, so open must come first. Other tests check the home badge before and after the list is seen,
 * and the browser screen's page load and session-expiry redirect.
 */
package com.pelrelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.RacDatabaseHelper;
import com.pelrelio.Bus.Bus_Search_Page;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private Context ctx;
    /**
     * The notifications activity under test; tap reads its started activities, so tap is only
     * valid after this has been set.
     */
    private Notification screen;

    @Before
    public void setUp() {
        ctx = AppTestSupport.freshApp();
    }

    private RecyclerView open(String terminal, String user) {
        // Reuses the login helper of BankDetailsTest, which takes both terminal and user name.
        BankDetailsTest.loggedIn(ctx, terminal, user);
        // Home has recorded the badge (3 new notifications, last ID 3) as not yet seen
        new RacDatabaseHelper(ctx).insertBadge(3, "False", 3);
        screen = Robolectric.buildActivity(Notification.class, new Intent(ctx, Notification.class)).setup().get();
        AppTestSupport.runFor(500);
        // The list gets child rows only after layout, and text() and tap() both read child views.
        return BankDetailsTest.laidOut(screen.findViewById(R.id.recycleViewContainer));
    }

    private Intent tap(RecyclerView list, int row) {
        View child = list.getChildAt(row);
        // 10 px inside the row's top-left corner. getLeft and getTop are relative to the list,
        // which is the view the events are sent to.
        float x = child.getLeft() + 10, y = child.getTop() + 10;
        // Both events share this down time. The up comes 50 ms later, well below the platform's
        // long-press delay, so it counts as a tap.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Null when the tapped row started nothing.
        return shadowOf(screen).getNextStartedActivity();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheAgentsNotificationsAndMarksTheBadgeSeen() {
        RecyclerView list = open("PELAGT00000101", "agent1");
        // Agent 101 has three notices on the test server.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Monsoon fares", text(list.getChildAt(0), R.id.txtheader));
        assertEquals("Domestic fares from INR 1,999 until 30 June.", text(list.getChildAt(0), R.id.ImageNameTextView));
        assertEquals("Credit limit raised", text(list.getChildAt(2), R.id.txtheader));
        // try-with-resources closes the cursor even when an assertion fails.
        try (Cursor badge = new RacDatabaseHelper(ctx).getBadgeRecords()) {
            badge.moveToFirst();
            // Opening the list turned the "False" badge row written in open into "True".
            assertEquals("True", badge.getString(badge.getColumnIndexOrThrow("SEEN")));
        }
    }

    private Home_pelrelio home() {
        Home_pelrelio home = Robolectric.buildActivity(Home_pelrelio.class, new Intent(ctx, Home_pelrelio.class)).setup().get();
        AppTestSupport.runFor(500);
        // Discards every queued Intent, so the next one read comes from the test's own actions.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the notification-permission request of API 30+
        }
        return home;
    }

    @Test
    public void homesBadgeIsSeenOnceTheListIsOpened() throws Exception {
        AccountSession.login(ctx, "PELAGT00000101");
        Home_pelrelio home = home();
        // Unseen notices on the server make the badge show before the list is opened.
        assertEquals(View.VISIBLE, home.findViewById(R.id.notificationsbadge).getVisibility());
        ((com.google.android.material.bottomnavigation.BottomNavigationView) home.findViewById(R.id.bottom_layout))
                .setSelectedItemId(R.id.notification_bottom);
        // Picking the bottom-bar item records an Intent for the notifications screen, which is
        // built from it here.
        screen = Robolectric.buildActivity(Notification.class, shadowOf(home).getNextStartedActivity()).setup().get();
        AppTestSupport.runFor(500);
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.recycleViewContainer)).getAdapter().getItemCount());
        // A newly built home reads the badge state again and now hides it, as GONE.
        assertEquals(View.GONE, home().findViewById(R.id.notificationsbadge).getVisibility());
    }

    @Test
    public void anotherAgentDoesNotSeeNoticesMeantForOthers() {
        // Agent 202 gets 2 rows, not the 3 agent 101 gets.
        assertEquals(2, open("PELAGT00000202", "agent2").getAdapter().getItemCount());
    }

    @Test
    public void tapOpensThePageOrTheProductScreen() {
        Intent page = tap(open("PELAGT00000101", "agent1"), 0);
        assertEquals(Riya_Browser.class.getName(), page.getComponent().getClassName());
        // The row's page is expected on the test server, passed as the "key" extra.
        assertEquals(AppTestSupport.server().baseUrl() + "portal/offers/monsoon.html", page.getStringExtra("key"));
        assertEquals("Monsoon fares", page.getStringExtra("title"));

        // open is called again for each tap, so every row is tapped on a fresh screen with an
        // empty queue of started activities.
        Intent bus = tap(open("PELAGT00000101", "agent1"), 1);
        assertEquals(Bus_Search_Page.class.getName(), bus.getComponent().getClassName());

        assertNull(tap(open("PELAGT00000101", "agent1"), 2)); // not clickable
    }

    @Test
    public void unknownAgentSeesTheEmptyNote() {
        open("PELAGT00009999", "nobody");
        // The unknown terminal gets no notices, so the empty note shows and the list is removed
        // with GONE.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.NoNotification).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.recycleViewContainer).getVisibility());
    }

    @Test
    public void browserLoadsTheNoticePageAndAnExpiredSessionGoesToLogin() {
        Intent page = tap(open("PELAGT00000101", "agent1"), 0);
        Riya_Browser browser = Robolectric.buildActivity(Riya_Browser.class, page).setup().get();
        android.webkit.WebView web = browser.findViewById(R.id.webView);
        // The WebView shadow records the last URL passed to loadUrl.
        assertEquals(page.getStringExtra("key"), shadowOf(web).getLastLoadedUrl());
        assertTrue(AppTestSupport.page(page.getStringExtra("key")).contains("Domestic fares from INR 1,999"));
        assertEquals("Monsoon fares", ((TextView) browser.findViewById(R.id.txt_header)).getText().toString());
        // onPageFinished is called directly on the screen's WebViewClient. A normal page starts
        // nothing, while a URL naming SessionExp.aspx sends the agent to Login.
        shadowOf(web).getWebViewClient().onPageFinished(web, page.getStringExtra("key"));
        assertNull(shadowOf(browser).getNextStartedActivity());
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1/portal/SessionExp.aspx");
        assertEquals(Login.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
    }
}
