package com.pelrelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import adapters.PendingTracksAdapter;
import app.prefs.MoneyPrefs;
import com.google.firebase.FirebaseApp;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import stub.server.TravelServer;

/** What the tests share: the back-end stand-in, the host's device id, and a fresh process state. */
public final class AppTestSupport {
    public static final String DEVICE_KEY = "robo-device-0001";
    private static TravelServer server;

    private AppTestSupport() {}

    /** Starts the stand-in once per JVM and points the app's base-URL setting at it. */
    public static synchronized TravelServer server() {
        if (server == null) {
            server = TravelServer.start(0);
            System.setProperty("pelrelio.api.url", server.baseUrl());
        }
        return server;
    }

    /** Per test: a new process as the host would give it (statics of the app cleared, ANDROID_ID set). */
    public static Context freshApp() {
        // the payment pages answer unpaid unless a test says otherwise
        stub.server.BookingApi.gatewayPays = false;
        stub.server.TrainApi.irctcPays = false;
        try {
            server().reset();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        Context ctx = RuntimeEnvironment.getApplication();
        try {
            Field f = MoneyPrefs.class.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        FirebaseApp.clearInstancesForTest();
        Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_KEY);
        // AsyncTasks run their background part at once, so a test can idle the looper and read the result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return ctx;
    }

    /**
     * Logs in through the app's own start: the stand-in knows this device (ANDROID_ID) as terminal/user,
     * Splash (registerAlt) opens the real Login screen, the user name and password are typed and login is
     * clicked. Returns the Intent Login started (Home_pelrelio on success; null when Login stayed).
     */
    public static Intent login(String terminal, String user, String password) {
        Context ctx = RuntimeEnvironment.getApplication();
        server().registerDevice(Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID), terminal, user);
        Activity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        runFor(3000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        return submitLogin(Robolectric.buildActivity(Login.class, next).setup().get(), user, password);
    }

    /** Types into the Login screen's fields and clicks login (also used by StartApp). */
    static Intent submitLogin(Activity login, String user, String password) {
        ((TextView) login.findViewById(R.id.edt_loginusername)).setText(user);
        ((TextView) login.findViewById(R.id.edt_loginpassword)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        runFor(1000);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Lets the main looper run for the given time (posted delays, AsyncTask results). */
    public static void runFor(long millis) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        main.idleFor(Duration.ofMillis(millis));
        main.idle();
    }

    /**
     * A fresh pending track's time-left popup: it counts down the track's 30 minutes as minutes:seconds
     * and offers Delete once it reaches the login's IRCTC_UpdateTime, 20:00 left.
     */
    public static void countsDownToDelete(android.app.Dialog popup) {
        TextView left = popup.findViewById(R.id.txt_time);
        assertTrue(left.getText().toString(), left.getText().toString().startsWith("Time Left(Mins): 29:"));
        runFor(PendingTracksAdapter.parseTimeToMillis(left.getText().toString().replace("Time Left(Mins): ", "")) - 1201_000L);
        assertEquals("Time Left(Mins): 20:01", left.getText().toString());
        assertFalse(popup.findViewById(R.id.but_deleteeee).isShown());
        runFor(1000);
        assertEquals("Time Left(Mins): 20:00", left.getText().toString());
        assertTrue(popup.findViewById(R.id.but_deleteeee).isShown());
    }

    /** The page at a URL the app loads, which must answer 200. */
    public static String page(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            assertEquals(url, 200, c.getResponseCode());
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the activity the Intent names (as the system would) and lets its tasks finish. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        runFor(500);
        return a;
    }

    /** The Intent the screen started, which must name the expected screen. */
    public static Intent next(Activity from, Class<?> expected) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", i);
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Waits (idling the main looper) until the condition holds: OkHttp answers on its own threads. */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            LockSupport.parkNanos(50_000_000L);
            runFor(100);
        }
    }

    /** Lays the view out on a phone-sized screen (1080 wide) so that a list's rows exist. */
    public static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }

    /** Lays the list out and returns the view of row i. */
    public static View row(RecyclerView list, int i) {
        layout(list);
        View row = list.getLayoutManager().findViewByPosition(i);
        assertNotNull("no row " + i, row);
        return row;
    }

    /** A finger's tap at (x, y) of the view. */
    public static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger on the middle of the part of view that ancestor shows, dispatched through ancestor. */
    public static void tapOn(View ancestor, View view) {
        int[] at = new int[2], origin = new int[2];
        view.getLocationInWindow(at);
        ancestor.getLocationInWindow(origin);
        float left = at[0] - origin[0], top = at[1] - origin[1];
        tap(ancestor, (left + Math.min(left + view.getWidth(), ancestor.getWidth())) / 2f,
                (top + Math.min(top + view.getHeight(), ancestor.getHeight())) / 2f);
    }

    /** Taps row i (left part of the row) the way a finger does (these lists pick rows by touch). */
    public static void tapRow(RecyclerView list, int i) {
        View row = row(list, i);
        tap(list, row.getLeft() + row.getWidth() / 4f, row.getTop() + row.getHeight() / 2f);
        runFor(300);
    }

    /** The contrast ratio of two colours (WCAG: text reads on its background from 4.5 up). */
    public static double contrast(int a, int b) {
        double la = android.graphics.Color.luminance(a), lb = android.graphics.Color.luminance(b);
        return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
    }

    /** The first view under root whose text is exactly the given text, or null. */
    public static View exactText(View root, String text) {
        return findText(root, text, true);
    }

    /** The first view under root whose text contains the given text, or null. */
    public static View withText(View root, String text) {
        return findText(root, text, false);
    }

    private static View findText(View root, String text, boolean exact) {
        if (root instanceof TextView) {
            String shown = ((TextView) root).getText().toString();
            if (exact ? shown.equals(text) : shown.contains(text)) {
                return root;
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = findText(((ViewGroup) root).getChildAt(i), text, exact);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
