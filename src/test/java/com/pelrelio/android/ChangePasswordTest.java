/*
 * Robolectric tests of the change-password screen, reached the way a user reaches it: setUp logs
 * an agent in, opens Home, fires the drawer's change-password item and builds the screen from the
 * intent Home started. Each test first asks for an OTP (the change button stays disabled until one
 * is sent), then reads the code from the data held by AppTestSupport's server rather than from the
 * UI. It then fills the new password and the six one-digit boxes and checks the agent record, the
 * saved "FP-PW" preference, the popup text and where the popup's button leads.
 */
package com.pelrelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import app.prefs.MoneyPrefs;
import com.google.android.material.navigation.NavigationView;
import java.net.ServerSocket;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {
    /**
     * Box ids in digit order; change() writes the i-th character of the OTP into the i-th box, so
     * the order here must match the screen's reading order.
     */
    private static final int[] OTP = {R.id.OTP_1, R.id.OTP_2, R.id.OTP_3, R.id.OTP_4, R.id.OTP_5, R.id.OTP_6};
    private Context ctx;
    /**
     * The agent's live record on the server; the tests read "Password" from it again after a
     * change to see whether the server stored the new one.
     */
    private JSONObject agent;
    /**
     * The password before any change, kept to prove that the old one stops working or stays in
     * place.
     */
    private String password;
    private ChangePasswordActivity screen;

    @Before
    public void setUp() throws Exception {
        ctx = AppTestSupport.freshApp();
        Intent fromLogin = AccountSession.login(ctx, "PELAGT00000101");
        agent = AccountSession.agent("PELAGT00000101");
        password = agent.getString("Password");
        // Home's drawer item "Change Password" opens the screen
        Home_pelrelio home = Robolectric.buildActivity(Home_pelrelio.class, fromLogin).setup().get();
        // Lets Home's startup work run before the drawer is used; firing the menu item earlier
        // could race that work.
        AppTestSupport.runFor(500);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.ChangePwd, 0);
        Intent next;
        // Home may start intents with no component before the screen's own intent, so those are
        // skipped until an explicit one turns up.
        do {
            next = shadowOf(home).getNextStartedActivity();
        } while (next.getComponent() == null);
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the notification-permission request of API 30+
        }
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());
        screen = Robolectric.buildActivity(ChangePasswordActivity.class, next).setup().get();
    }

    /**
     * Presses the OTP button and returns the code the server stored for this account under
     * "accountOtps", so the test knows the right code without reading it off the screen.
     */
    private String sentOtp() throws Exception {
        screen.findViewById(R.id.btn_generateotp).performClick();
        AppTestSupport.runFor(500);
        return AppTestSupport.server().data().getJSONObject("accountOtps").getJSONObject("PELAGT00000101").getString("OTP");
    }

    /**
     * The otp must have at least six characters; only its first six are used, one per box.
     */
    private void change(String newPassword, String otp) {
        ((EditText) screen.findViewById(R.id.edt_newpassword)).setText(newPassword);
        for (int i = 0; i < 6; i++) {
            ((EditText) screen.findViewById(OTP[i])).setText(otp.substring(i, i + 1));
        }
        screen.findViewById(R.id.btn_change).performClick();
        AppTestSupport.runFor(500);
    }

    /**
     * Fails unless the latest dialog is still showing, then returns the message held in its text
     * view with id Number.
     */
    private static String popupMessage() {
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        return ((TextView) popup.findViewById(R.id.Number)).getText().toString();
    }

    @Test
    public void otpThenNewPasswordChangesTheAgentsPassword() throws Exception {
        assertFalse(screen.findViewById(R.id.btn_change).isEnabled());
        String otp = sentOtp();
        assertTrue(screen.findViewById(R.id.btn_change).isEnabled());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lin_messagebox).getVisibility());
        assertEquals("xxxxxx2345", ((TextView) screen.findViewById(R.id.txt_mobileno)).getText().toString());
        assertEquals("a****1@harbour.example", ((TextView) screen.findViewById(R.id.txt_emailid)).getText().toString());

        // A new password with upper case, a digit and a symbol, which the screen accepts (compare
        // the refused "harbour2025" below).
        change("Harbour@2025", otp);
        assertEquals("Password changed successfully", popupMessage());
        assertEquals("Harbour@2025", agent.getString("Password"));
        // A successful change empties the password saved for login, so an old password is not
        // filled in later.
        assertEquals("", MoneyPrefs.getInstance(ctx).getString("FP-PW"));
        // The success popup's button returns the user to Login.
        ShadowDialog.getLatestDialog().findViewById(R.id.but_Send).performClick();
        assertEquals(Login.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // the next login needs the new password
        assertNull(AppTestSupport.login("PELAGT00000101", "agent1", password));
        assertEquals(Home_pelrelio.class.getName(),
                AppTestSupport.login("PELAGT00000101", "agent1", "Harbour@2025").getComponent().getClassName());
    }

    @Test
    public void wrongOtpKeepsThePasswordAndClearsTheBoxes() throws Exception {
        String otp = sentOtp();
        // Picks a code that surely differs from the real one: if the server sent "000000" the test
        // types "111111", otherwise "000000".
        String wrong = otp.equals("000000") ? "111111" : "000000";
        change("Harbour@2025", wrong);
        assertEquals("Invalid OTP", popupMessage());
        assertEquals(password, agent.getString("Password"));
        // After a rejected OTP the first box is emptied, so the user retypes the code.
        assertEquals("", ((EditText) screen.findViewById(R.id.OTP_1)).getText().toString());
        // the OTP sent still works
        change("Harbour@2025", otp);
        assertEquals("Harbour@2025", agent.getString("Password"));
    }

    @Test
    public void weakPasswordIsRefusedBeforeAnyCall() throws Exception {
        String otp = sentOtp();
        // Drops the dialogs recorded during OTP sending, so none of them is read as part of the
        // refusal.
        ShadowDialog.reset();
        change("harbour2025", otp);
        assertEquals(password, agent.getString("Password"));
        // The OTP record is still on the server, which the test takes to mean no change request
        // was sent.
        assertNotNull(AppTestSupport.server().data().getJSONObject("accountOtps").optJSONObject("PELAGT00000101"));
    }

    @Test
    public void unknownUserGetsNoOtp() throws Exception {
        // Swaps the saved user name for one the server does not know, so the OTP request is
        // refused.
        ctx.getSharedPreferences("share", Context.MODE_PRIVATE).edit().putString("Username", "nobody").commit();
        screen.findViewById(R.id.btn_generateotp).performClick();
        AppTestSupport.runFor(500);
        assertEquals("Invalid Terminal ID or User Name", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.findViewById(R.id.btn_change).isEnabled());
    }

    @Test
    public void unreachableServerAfterTheOtpKeepsTheSavedLoginAndTheScreen() throws Exception {
        String otp = sentOtp();
        // Binding port 0 takes a free port; closing the socket at the end of the try leaves that
        // port with no listener, so every later request to it fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            ctx.getSharedPreferences("share", Context.MODE_PRIVATE).edit().putString("AIRURL", "http://127.0.0.1:" + closed.getLocalPort() + "/").commit();
        }
        change("Harbour@2025", otp);
        // A failed change keeps the old password saved for login.
        assertEquals(password, MoneyPrefs.getInstance(ctx).getString("FP-PW"));
        ShadowDialog.getLatestDialog().findViewById(R.id.but_Send).performClick();
        // After a failure the popup's button leaves the user on this screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
