package com.pelrelio.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;
import app.prefs.MoneyPrefs;
import com.google.firebase.FirebaseApp;
import java.lang.reflect.Field;
import java.time.Duration;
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
}
