/*
 * Robolectric tests of the Login screen against the test server's agents, starting from Splash or
 * from Login itself. AppTestSupport.login drives the form and returns the started Home intent, or
 * null with an alert or dialog left behind. The tests check the session values written to the
 * "share" preferences and MoneyPrefs, and the server's error alerts for a wrong password, a device
 * registered elsewhere and a login reply missing a setting. They also cover fingerprint re-login
 * through both the biometric prompt and FingerprintManager, and the OTP password change, which
 * invalidates the old password and the stored fingerprint password.
 */
package com.pelrelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.prefs.FingerprintHandler;
import app.prefs.MoneyPrefs;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadow.api.Shadow;

/** Login from the start (Splash -> Login) against the stand-in's agents. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Context ctx;

    @Before
    public void setUp() {
        ctx = AppTestSupport.freshApp();
    }

    /**
     * Gives access to Robolectric's fingerprint shadow so tests can report hardware, enrolled
     * prints and successful scans.
     */
    private static ShadowFingerprintManager fp(FingerprintManager fm) {
        return Shadow.extract(fm);
    }

    /**
     * Reads the message as the second child of the latest alert's custom view, so it depends on
     * that dialog's layout.
     */
    private static String alertText() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        return ((TextView) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(1)).getText().toString();
    }

    @Test
    public void typedCredentialsOpenHomeWithTheSession() {
        // The stored TOKEN must be copied to FCM_Token by a successful login.
        MoneyPrefs.getInstance(ctx).putString("TOKEN", "fcm-token-1");
        Intent home = AppTestSupport.login("PELAGT00000101", "agent1", "pass123");
        assertEquals(Home_pelrelio.class.getName(), home.getComponent().getClassName());

        SharedPreferences share = ctx.getSharedPreferences("share", Context.MODE_PRIVATE);
        MoneyPrefs money = MoneyPrefs.getInstance(ctx);
        // Page URLs are built from the server's base URL plus "portal/...", and Querystring joins
        // the terminal ID and user name.
        String base = AppTestSupport.server().baseUrl();
        assertEquals("PELAGT00000101", share.getString("Terminalid", null));
        assertEquals("agent1", share.getString("Username", null));
        assertEquals("PELAGT000001", share.getString("AgencyID", null));
        assertEquals(base, share.getString("AIRURL", null));
        assertEquals("Harbour Travels", money.getString("AgencyName"));
        assertEquals("PELAGT00000101", money.getString("TerminalID"));
        assertEquals(base + "portal/TransactionHistory.aspx?", money.getString("TransactionHistory"));
        assertEquals(base + "portal/Water.aspx?", money.getString("Water_URL"));
        assertEquals("tid=PELAGT00000101&un=agent1", money.getString("Querystring"));
        assertEquals("True", money.getString("HotelEnable"));
        assertEquals("3", money.getString("Not_Count"));
        assertEquals("agent1", money.getString("FP-UN"));
        assertEquals("T", money.getString("LoginSuccess"));
        assertEquals("fcm-token-1", money.getString("FCM_Token"));
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndStays() {
        // A wrong password starts no screen, shows the server's message and leaves LoginSuccess
        // empty.
        assertNull(AppTestSupport.login("PELAGT00000101", "agent1", "pass124"));
        assertEquals("Invalid Password", alertText());
        assertEquals("", MoneyPrefs.getInstance(ctx).getString("LoginSuccess"));
    }

    @Test
    public void installationResetOnAnotherPhoneRefusesThisDevice() throws Exception {
        // This device is registered first, and Splash waits 3000 ms before starting Login.
        AppTestSupport.server().registerDevice(AppTestSupport.DEVICE_KEY, "PELAGT00000101", "agent1");
        SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        AppTestSupport.runFor(3000);
        Login login = Robolectric.buildActivity(Login.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // meanwhile the agent registers the terminal on another phone (same app, ResetFlag 1 after its OTP)
        new app.net2.TravelApiClient(ctx).register(new JSONObject().put("TR", "PELAGT00000101").put("UN", "agent1")
                .put("PD", "pass123").put("Key", "other-phone").put("ResetFlag", "1"));
        // After the terminal is registered from another key with ResetFlag 1, the same credentials
        // must be refused with the reset message.
        assertNull(AppTestSupport.submitLogin(login, "agent1", "pass123"));
        assertEquals("This device is not registered for the Terminal ID. Please reset the installation.", alertText());
    }

    /** After one password login the fingerprint logs in again: the host's biometric prompt reports success. */
    @Test
    public void fingerprintReLoginUsesTheStoredCredentials() {
        // A password login first stores the credentials that fingerprint login reuses.
        AppTestSupport.login("PELAGT00000101", "agent1", "pass123");
        shadowOf(ctx.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ActivityController<Login> c = Robolectric.buildActivity(Login.class, new Intent(ctx, Login.class));
        // The fingerprint shadow is set on the controller's activity before setup(), so it reports
        // hardware and one enrolled print when the lifecycle runs.
        FingerprintManager fm = c.get().getSystemService(FingerprintManager.class);
        fp(fm).setIsHardwareDetected(true);
        fp(fm).setDefaultFingerprints(1);
        Login login = c.setup().get();
        login.findViewById(R.id.fbnormal).performClick();
        // A successful biometric prompt must start Home within the 1000 ms wait.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        AppTestSupport.runFor(1000);
        assertEquals(Home_pelrelio.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // the older devices' path: the FingerprintManager callback (app.prefs.FingerprintHandler)
        Login again = Robolectric.buildActivity(Login.class, new Intent(ctx, Login.class)).setup().get();
        FingerprintManager fm2 = again.getSystemService(FingerprintManager.class);
        // The older path starts FingerprintHandler directly and reports success through the
        // FingerprintManager shadow.
        new FingerprintHandler(again).startListening(fm2, null);
        fp(fm2).authenticationSucceeds();
        AppTestSupport.runFor(1000);
        assertEquals(Home_pelrelio.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgotPasswordPopupChangesThePasswordForTheNextLogin() throws Exception {
        // One login stores the session; forgot password, then generate OTP, must open the change
        // popup.
        AppTestSupport.login("PELAGT00000101", "agent1", "pass123");
        Login login = Robolectric.buildActivity(Login.class, new Intent(ctx, Login.class)).setup().get();
        login.findViewById(R.id.txt_forgot).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.but_generateotp).performClick();
        AppTestSupport.runFor(500);
        Dialog change = ShadowDialog.getLatestDialog();
        changePassword(change, "Harbour#2025");
        // Changing the password empties FP-PW, so the stored fingerprint password is not kept.
        assertEquals("", MoneyPrefs.getInstance(ctx).getString("FP-PW"));

        // The old password now fails and the new one opens Home.
        assertNull(AppTestSupport.login("PELAGT00000101", "agent1", "pass123"));
        assertEquals(Home_pelrelio.class.getName(),
                AppTestSupport.login("PELAGT00000101", "agent1", "Harbour#2025").getComponent().getClassName());
    }

    /** Types the new password and the agent's OTP into the change popup and taps Change. */
    private static void changePassword(Dialog change, String password) throws Exception {
        ((EditText) change.findViewById(R.id.edt_newpassword)).setText(password);
        // The OTP is read from the server's accountOtps entry, one character per box; it must have
        // at least six characters or substring throws.
        String otp = AppTestSupport.server().data().getJSONObject("accountOtps").getJSONObject("PELAGT00000101").getString("OTP");
        int[] ids = {R.id.OTP_1, R.id.OTP_2, R.id.OTP_3, R.id.OTP_4, R.id.OTP_5, R.id.OTP_6};
        for (int i = 0; i < 6; i++) {
            ((EditText) change.findViewById(ids[i])).setText(otp.substring(i, i + 1));
        }
        change.findViewById(R.id.btn_change).performClick();
        AppTestSupport.runFor(500);
    }

    /** A forced change whose OTP was sent again, then forgot password: the change popup opens again. */
    @Test
    public void forgotPasswordAfterAResentOtpOpensTheChangePopup() throws Exception {
        AppTestSupport.login("PELAGT00000101", "agent1", "pass123");
        JSONObject agent = AppTestSupport.server().data().getJSONObject("loginAgents").getJSONObject("PELAGT00000101");
        // PWDReset "1" forces a password change, so login returns null and leaves the change popup
        // showing.
        agent.put("PWDReset", "1");
        Login login = Robolectric.buildActivity(Login.class, new Intent(ctx, Login.class)).setup().get();
        assertNull(AppTestSupport.submitLogin(login, "agent1", "pass123"));
        Dialog change = ShadowDialog.getLatestDialog();
        // txtsendotp asks the server to send the OTP again before the change is made.
        change.findViewById(R.id.txtsendotp).performClick();
        AppTestSupport.runFor(500);
        changePassword(change, "Harbour#2025");
        assertEquals("", MoneyPrefs.getInstance(ctx).getString("FP-PW"));
        // The flag is removed so later logins are not forced into a change.
        agent.remove("PWDReset");

        login.findViewById(R.id.txt_forgot).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.but_generateotp).performClick();
        AppTestSupport.runFor(500);
        // Forgot password must bring back the same change dialog.
        assertTrue(change.isShowing());
    }

    /** A login reply that lacks one of its settings shows the server error and does not open Home. */
    @Test
    public void replyMissingASettingDoesNotOpenHome() throws Exception {
        // Removing IRCTC_UpdateTime from the login settings makes the reply incomplete, so the
        // generic connection alert shows and LoginSuccess stays empty.
        AppTestSupport.server().data().getJSONObject("loginSettings").remove("IRCTC_UpdateTime");
        assertNull(AppTestSupport.login("PELAGT00000101", "agent1", "pass123"));
        assertEquals("Unable to connect Remote Server,\n Please try again.!\n", alertText());
        assertEquals("", MoneyPrefs.getInstance(ctx).getString("LoginSuccess"));
    }
}
