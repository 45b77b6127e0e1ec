package com.pelrelio.Train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.MoneyPrefs;
import com.pelrelio.android.AppTestSupport;
import com.pelrelio.android.R;
import com.pelrelio.android.Riya_Flight_Search;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import stub.server.TrainApi;
import stub.server.TravelServer;

/** The older train screens' way in: login, the older flight search form, its train tab (TrainSearch). */
final class OldTrainTrip {
    static final String TERMINAL = "PELAGT0000101", USER = "agent1", PASSWORD = "pass123";

    final Context ctx;
    final MoneyPrefs money;
    final TravelServer server = AppTestSupport.server();

    OldTrainTrip() {
        ctx = AppTestSupport.freshApp();
        TrainApi.irctcPays = false;
        assertNotNull("login opens Home", AppTestSupport.login(TERMINAL, USER, PASSWORD));
        money = MoneyPrefs.getInstance(ctx);
    }

    /** Riya_Flight_Search's train tab: the Intent it sends to TrainSearch. */
    Intent trainTab() {
        Riya_Flight_Search form = Robolectric.buildActivity(Riya_Flight_Search.class, new Intent(ctx, Riya_Flight_Search.class)).setup().get();
        AppTestSupport.runFor(300);
        while (shadowOf(form).getNextStartedActivity() != null) {
            // what the form started on its own
        }
        form.findViewById(R.id.lin_train).performClick();
        return next(form, TrainSearch.class);
    }

    /**
     * The host browser's part on the IRCTC page: posts the login form the WebView screen posts (TrainOTP_URL
     * with the IRCTC id, TID and return URL), confirms the OTP on the page, and hands the page the WebView
     * ends on to the screen's client; returns the Intent the screen starts.
     */
    Intent irctcPage(Activity web) throws IOException {
        String form = "wsloginId=" + URLEncoder.encode(money.getString("TRAIN_USER_ID"), "UTF-8")
                + "&wsTxnId=" + URLEncoder.encode(money.getString("TRAIN_TID"), "UTF-8")
                + "&wsReturnUrl=" + URLEncoder.encode(money.getString("TrainReturnUrl"), "UTF-8");
        assertEquals(200, post(money.getString("TrainOTP_URL"), form).getResponseCode());
        HttpURLConnection confirm = post(money.getString("TrainOTP_URL") + "/confirm", "txn=" + money.getString("TRAIN_TID")
                + "&ret=" + URLEncoder.encode(money.getString("TrainReturnUrl"), "UTF-8") + "&otp=123456");
        assertEquals(302, confirm.getResponseCode());
        WebView view = web.findViewById(R.id.webView);
        shadowOf(view).getWebViewClient().onPageFinished(view, confirm.getHeaderField("Location"));
        AppTestSupport.runFor(300);
        return shadowOf(web).getNextStartedActivity();
    }

    private static HttpURLConnection post(String url, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setInstanceFollowRedirects(false);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return c;
    }

    double balance() {
        return server.data().optJSONArray("agents").optJSONObject(0).optDouble("Balance");
    }

    JSONObject last(String key) {
        JSONArray all = server.data().optJSONArray(key);
        return all.optJSONObject(all.length() - 1);
    }

    /** Starts the activity the Intent names (as the system would) and lets its tasks finish. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        AppTestSupport.runFor(500);
        return a;
    }

    static Intent next(Activity from, Class<?> expected) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", i);
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Lays the list out on a phone-sized area so that its rows exist. */
    static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
    }

    /** A finger's tap on the list row at the position (the lists pick rows by touch). */
    static void tapRow(RecyclerView list, int position) {
        layout(list);
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("row " + position, row);
        float x = row.getLeft() + 20, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppTestSupport.runFor(300);
    }

    /** The first view under root whose text is exactly the given text, or null. */
    static View exactText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = exactText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The first view under root whose text contains the given text, or null. */
    static View withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = withText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
