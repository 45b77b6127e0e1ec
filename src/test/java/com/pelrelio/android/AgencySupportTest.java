/*
 * Tests the agency support ticket form. Each test resets the app, logs a terminal and user in
 * through BankDetailsTest.loggedIn and opens Agency_support directly. fill picks fixed spinner
 * positions, types the description, email and mobile, and submits. The tests then read the message
 * from the latest AlertDialog and compare the server's supportTickets count with its count before
 * the submit.
 */
package com.pelrelio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgencySupportTest {
    private Context ctx;
    private Agency_support screen;

    @Before
    public void setUp() {
        ctx = AppTestSupport.freshApp();
    }

    private void open(String terminal, String user) {
        // Login state is set up first, because the screen is built from a plain explicit Intent
        // without going through Home.
        BankDetailsTest.loggedIn(ctx, terminal, user);
        screen = Robolectric.buildActivity(Agency_support.class, new Intent(ctx, Agency_support.class)).setup().get();
    }

    /**
     * Spinner positions 1 and 2 are fixed; the first test shows that they send IssueType "Flight"
     * and Prefertime "04:00 PM - 07:00 PM".
     */
    private void fill(String description, String email, String mobile) {
        ((Spinner) screen.findViewById(R.id.spinner_issuefrom)).setSelection(1);
        ((Spinner) screen.findViewById(R.id.spinner_timetocall)).setSelection(2);
        ((EditText) screen.findViewById(R.id.issue_desc)).setText(description);
        ((EditText) screen.findViewById(R.id.emailid)).setText(email);
        ((EditText) screen.findViewById(R.id.contactno)).setText(mobile);
        ((EditText) screen.findViewById(R.id.remarks)).setText("Please call back");
        screen.findViewById(R.id.submit_bttn).performClick();
        // Lets the submit's async request finish and its dialog appear.
        AppTestSupport.runFor(500);
    }

    private String dialogText() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The message is child 1 of the dialog's LinearLayout view. Only the latest dialog is
        // read, so after several submits this is the last one's text.
        return ((TextView) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(1)).getText().toString();
    }

    private JSONArray tickets() {
        // optJSONArray gives null when the key is absent; callers call length() on the result, so
        // the server data must hold this array.
        return AppTestSupport.server().data().optJSONArray("supportTickets");
    }

    @Test
    public void submittedTicketIsStoredAndTheFormCleared() throws Exception {
        open("PELAGT00000101", "agent1");
        // Counting first lets the test check that exactly one ticket was added, whatever the seed
        // data holds.
        int before = tickets().length();
        fill("Refund not credited for PNR AB12CD", "desk@harbour.example", "9876543210");
        assertEquals("Request successfully sent", dialogText());
        assertEquals(before + 1, tickets().length());
        JSONObject ticket = tickets().getJSONObject(before);
        assertEquals("PELAGT000001", ticket.getString("AgentID"));
        assertEquals("Flight", ticket.getString("IssueType"));
        assertEquals("04:00 PM - 07:00 PM", ticket.getString("Prefertime"));
        // Key names such as "descreption" are the ones the server stores, used exactly as written.
        assertEquals("Refund not credited for PNR AB12CD", ticket.getString("descreption"));
        // The server generates the reference, so only its SR prefix is checked.
        assertTrue(ticket.getString("Reference").startsWith("SR"));
        // A success clears the description and sets the issue spinner back to "Select".
        assertEquals("", ((EditText) screen.findViewById(R.id.issue_desc)).getText().toString());
        assertEquals("Select", ((Spinner) screen.findViewById(R.id.spinner_issuefrom)).getSelectedItem());
    }

    @Test
    public void invalidEmailOrMobileIsNotSent() {
        open("PELAGT00000101", "agent1");
        int before = tickets().length();
        fill("Cannot log in", "desk-at-harbour", "9876543210");
        assertEquals("Enter valid email ID", dialogText());
        fill("Cannot log in", "desk@harbour.example", "98765");
        assertEquals("Enter valid mobile number", dialogText());
        // A description of a single space counts as missing, and none of these three submits
        // stores a ticket.
        fill(" ", "desk@harbour.example", "9876543210");
        assertEquals("Give all the details", dialogText());
        assertEquals(before, tickets().length());
    }

    @Test
    public void unknownAgentGetsTheServersError() {
        // A terminal with no agent record is rejected by the server, and the form keeps what was
        // typed.
        open("PELAGT00009999", "nobody");
        fill("Cannot log in", "desk@harbour.example", "9876543210");
        assertEquals("Invalid agent details.", dialogText());
        assertEquals("Cannot log in", ((EditText) screen.findViewById(R.id.issue_desc)).getText().toString());
    }

    @Test
    public void aSubdomainAddressIsSentAndALaterRequestThatFailsIsNotReportedAsSent() {
        open("PELAGT00000101", "agent1");
        int before = tickets().length();
        fill("Refund not credited for PNR AB12CD", "desk@mail.harbour.example", "9876543210");
        assertEquals("Request successfully sent", dialogText());
        String server = System.getProperty("pelrelio.api.url");
        // On loopback port 1 nothing is expected to listen, so this submit fails to connect.
        System.setProperty("pelrelio.api.url", "http://127.0.0.1:1/");
        try {
            fill("Cannot log in", "desk@mail.harbour.example", "9876543210");
        } finally {
            System.setProperty("pelrelio.api.url", server);
        }
        // The connection error text is shown instead of the success message, the form is not
        // cleared, and the count still holds only the first ticket.
        assertEquals("Unable to connect Remote Server,\n Please try again.!\n", dialogText());
        assertEquals("Cannot log in", ((EditText) screen.findViewById(R.id.issue_desc)).getText().toString());
        assertEquals(before + 1, tickets().length());
    }
}
