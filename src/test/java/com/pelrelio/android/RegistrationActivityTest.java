/*
 * Walks device registration through the real screens against the test server that AppTestSupport
 * provides. The splash screen of a fresh app hands over to RegistrationActivity, the terminal,
 * user and password are submitted, and the OTP the server recorded is typed into the popup. The
 * helpers follow the order the screens need: fromSplash first, then register, then typeOtp with
 * the code read back by sentOtp. Outcomes are checked on screen through popup text, alert text and
 * the next started activity, and also in the server's devices and OTP records and in the
 * Terminalid preference. The remaining tests cover a wrong password, a wrong OTP, an unreachable
 * server on the final confirm, a terminal bound to another device and the forgotten-password
 * route.
 */
package com.pelrelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.net.ServerSocket;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Device registration from the start: Splash (unknown device) -> RegistrationActivity -> OTP -> Login. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {
    /**
     * These are the six one-digit OTP boxes in input order, and typeOtp fills box i with character
     * i of the code.
     */
    private static final int[] OTP = {R.id.OTP_1, R.id.OTP_2, R.id.OTP_3, R.id.OTP_4, R.id.OTP_5, R.id.OTP_6};
    private Context ctx;

    @Before
    public void setUp() {
        ctx = AppTestSupport.freshApp();
    }

    private RegistrationActivity fromSplash() {
        SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        // This runs 3000 ms of scheduled work so the splash's hand-off has happened before the
        // started activity is read.
        AppTestSupport.runFor(3000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(RegistrationActivity.class.getName(), next.getComponent().getClassName());
        // The splash's Intent is passed on, so RegistrationActivity is built with the same extras
        // the splash gave it.
        return Robolectric.buildActivity(RegistrationActivity.class, next).setup().get();
    }

    private static void register(RegistrationActivity screen, String terminal, String user, String password) {
        ((EditText) screen.findViewById(R.id.edt_terminal)).setText(terminal);
        ((EditText) screen.findViewById(R.id.edt_username)).setText(user);
        ((EditText) screen.findViewById(R.id.edt_password)).setText(password);
        // The fields must be set before the click, because the click submits what they hold.
        screen.findViewById(R.id.btn_registration).performClick();
        // 500 ms let the server call and the popup or alert it leads to finish before the caller
        // looks.
        AppTestSupport.runFor(500);
    }

    /** Types the OTP into the shown OTP popup and confirms it; returns the popup that follows. */
    private static Dialog typeOtp(String otp) {
        // This reads the latest dialog, so it must be called right after the step that shows the
        // OTP popup. Otherwise a different dialog is searched for the boxes.
        Dialog popup = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 6; i++) {
            ((EditText) popup.findViewById(OTP[i])).setText(otp.substring(i, i + 1));
        }
        popup.findViewById(R.id.btn_change).performClick();
        AppTestSupport.runFor(200);
        // After the confirm, the latest dialog is the result popup, such as "Reset Successfully"
        // or "Please enter Valid OTP".
        return ShadowDialog.getLatestDialog();
    }

    private static String sentOtp(String terminal) throws Exception {
        // Reads the code the test server stored for the terminal under registrationOtps, standing
        // in for the message the user would receive.
        return AppTestSupport.server().data().getJSONObject("registrationOtps").getString(terminal);
    }

    private static String alertText() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The alert's view is a LinearLayout whose second child holds the message. A change to
        // that layout breaks every alertText check.
        return ((TextView) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(1)).getText().toString();
    }

    @Test
    public void newDeviceRegistersWithTheOtpAndGoesToLogin() throws Exception {
        RegistrationActivity screen = fromSplash();
        register(screen, "PELAGT00000202", "agent2", "secret9");
        Dialog done = typeOtp(sentOtp("PELAGT00000202"));
        assertEquals("Reset Successfully", ((TextView) done.findViewById(R.id.Number)).getText().toString());
        // but_Send on the success popup makes the final confirmation call, and only after it does
        // Login open.
        done.findViewById(R.id.but_Send).performClick();
        AppTestSupport.runFor(500);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        // Registration is recorded twice: on the device in the share preferences, and on the
        // server under this device's key.
        assertEquals("PELAGT00000202", ctx.getSharedPreferences("share", Context.MODE_PRIVATE).getString("Terminalid", null));
        JSONObject device = AppTestSupport.server().data().getJSONObject("devices").getJSONObject(AppTestSupport.DEVICE_KEY);
        assertEquals("PELAGT00000202", device.getString("TerminalID"));
        // the next start goes straight to Login
        SplashscreenActivity again = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        AppTestSupport.runFor(3000);
        assertEquals(Login.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noReplyToTheOtpConfirmationDoesNotOpenLogin() throws Exception {
        RegistrationActivity screen = fromSplash();
        register(screen, "PELAGT00000202", "agent2", "secret9");
        Dialog done = typeOtp(sentOtp("PELAGT00000202"));
        String base = System.getProperty("pelrelio.api.url");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("pelrelio.api.url", base.replaceFirst(":\\d+/", ":" + closed.getLocalPort() + "/"));
        }
        try {
            done.findViewById(R.id.but_Send).performClick();
            AppTestSupport.runFor(500);
        } finally {
            // The property is JVM-wide, so it is restored in finally. This keeps a failure here
            // from sending later calls to the dead port.
            System.setProperty("pelrelio.api.url", base);
        }
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("Unable to connect Remote Server,\n Please try again.!\n", alertText());
    }

    @Test
    public void wrongPasswordOrOtpRegistersNothing() throws Exception {
        RegistrationActivity screen = fromSplash();
        register(screen, "PELAGT00000202", "agent2", "wrong");
        assertEquals("Invalid Terminal Password...!", alertText());

        register(screen, "PELAGT00000202", "agent2", "secret9");
        String otp = sentOtp("PELAGT00000202");
        // Picks a code that cannot match: "000000", or "111111" when "000000" is the code that was
        // sent.
        Dialog retry = typeOtp(otp.equals("000000") ? "111111" : "000000");
        assertEquals("Please enter Valid OTP", ((TextView) retry.findViewById(R.id.Number)).getText().toString());
        // No entry under this device's key proves that the wrong OTP registered nothing on the
        // server.
        assertFalse(AppTestSupport.server().data().getJSONObject("devices").has(AppTestSupport.DEVICE_KEY));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void terminalInstalledElsewhereIsResetToThisDevice() throws Exception {
        RegistrationActivity screen = fromSplash();
        // This terminal is the one the test name calls installed elsewhere, so register leads to a
        // reset popup before any OTP popup.
        register(screen, "PELAGT00000101", "agent1", "pass123");
        Dialog reset = ShadowDialog.getLatestDialog();
        reset.findViewById(R.id.but_Send).performClick();   // the reset popup's OK
        AppTestSupport.runFor(500);
        // After the reset OK, the OTP popup appears. typeOtp returns the success popup, and its
        // but_Send finishes the registration.
        typeOtp(sentOtp("PELAGT00000101")).findViewById(R.id.but_Send).performClick();
        AppTestSupport.runFor(500);

        assertEquals(Login.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        JSONObject devices = AppTestSupport.server().data().getJSONObject("devices");
        assertEquals("PELAGT00000101", devices.getJSONObject(AppTestSupport.DEVICE_KEY).getString("TerminalID"));
        // The previous device's entry is gone, so the terminal ends up bound to this device only.
        assertFalse(devices.has("a1b2c3d4e5f60708"));
    }

    @Test
    public void forgotPasswordSetsANewPasswordForTheRegistration() throws Exception {
        RegistrationActivity screen = fromSplash();
        ((EditText) screen.findViewById(R.id.edt_terminal)).setText("PELAGT00000202");
        ((EditText) screen.findViewById(R.id.edt_username)).setText("agent2");
        screen.findViewById(R.id.txt_forgot).performClick();
        // Generating the OTP opens a dialog holding both the new-password field and the OTP boxes,
        // which is why typeOtp can fill and confirm it as the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.but_generateotp).performClick();
        AppTestSupport.runFor(500);
        Dialog change = ShadowDialog.getLatestDialog();
        assertNotNull(change.findViewById(R.id.edt_newpassword));
        ((EditText) change.findViewById(R.id.edt_newpassword)).setText("Secret#2025");
        // The account OTP is kept under accountOtps by terminal, as an object with an OTP field,
        // apart from the registration OTPs.
        String otp = AppTestSupport.server().data().getJSONObject("accountOtps").getJSONObject("PELAGT00000202").getString("OTP");
        typeOtp(otp);
        AppTestSupport.runFor(500);

        // The old password is now refused. The new one is accepted, which is shown by an OTP being
        // sent for the terminal.
        register(screen, "PELAGT00000202", "agent2", "secret9");
        assertEquals("Invalid Terminal Password...!", alertText());
        register(screen, "PELAGT00000202", "agent2", "Secret#2025");
        assertNotNull(sentOtp("PELAGT00000202"));
    }
}
