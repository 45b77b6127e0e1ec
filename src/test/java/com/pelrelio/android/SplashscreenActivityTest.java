/*
 * Checks where the splash screen sends the app once it has run: a device registered on the test
 * server goes to Login with its terminal and user saved, an unknown device goes to
 * RegistrationActivity with nothing saved, and a device with no network stays put behind an exit
 * dialog. Each test starts from a fresh app and goes through startSplash, which builds the
 * activity, advances the clock 3000 ms and returns whatever activity it started.
 */
package com.pelrelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.prefs.MoneyPrefs;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class SplashscreenActivityTest {
    private Context ctx;

    @Before
    public void setUp() {
        // The same context is used later to read the "share" preferences and MoneyPrefs that the
        // activity writes.
        ctx = AppTestSupport.freshApp();
    }

    private Intent startSplash() {
        ActivityController<SplashscreenActivity> c = Robolectric.buildActivity(SplashscreenActivity.class).setup();
        // The app name is already stored when setup() returns, so this check runs before any time
        // has passed.
        assertEquals("Riya", MoneyPrefs.getInstance(ctx).getString("APP-Name"));
        // The clock is advanced 3000 ms before the next started activity is read.
        AppTestSupport.runFor(3000);
        // This is null when the splash started no activity, which the offline test relies on.
        return shadowOf(c.get()).getNextStartedActivity();
    }

    @Test
    public void registeredDeviceGoesToLoginWithItsTerminal() {
        // The test expects this terminal and user to reach the "share" preferences, and DEVICE_KEY
        // to be stored under "IMEI".
        AppTestSupport.server().registerDevice(AppTestSupport.DEVICE_KEY, "PELAGT00000202", "agent2");
        Intent next = startSplash();
        assertNotNull(next);
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        SharedPreferences share = ctx.getSharedPreferences("share", Context.MODE_PRIVATE);
        assertEquals("PELAGT00000202", share.getString("Terminalid", null));
        assertEquals("agent2", share.getString("Username", null));
        assertEquals(AppTestSupport.DEVICE_KEY, MoneyPrefs.getInstance(ctx).getString("IMEI"));
    }

    @Test
    public void newDeviceGoesToRegistration() {
        // Removing the device's entry from the server data makes the lookup find no registration.
        AppTestSupport.server().data().optJSONObject("devices").remove(AppTestSupport.DEVICE_KEY);
        Intent next = startSplash();
        assertNotNull(next);
        assertEquals(RegistrationActivity.class.getName(), next.getComponent().getClassName());
        // A null Terminalid shows that nothing was saved for an unregistered device.
        assertNull(ctx.getSharedPreferences("share", Context.MODE_PRIVATE).getString("Terminalid", null));
    }

    @Test
    public void offlineShowsTheExitDialog() {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every listed network is marked disconnected, and then the active network is cleared, so
        // no connectivity check sees a connection.
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(cm).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    info.getType(), 0, false, NetworkInfo.State.DISCONNECTED));
        }
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent next = startSplash();
        assertNull(next);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        LinearLayout body = (LinearLayout) shadowOf(dialog).getView();
        // Child 1 of the dialog's layout is taken to be the message TextView, so this breaks if
        // that layout's order changes.
        assertEquals("Please Check Internet Connection", ((TextView) body.getChildAt(1)).getText().toString());
    }
}
