/*
 * Computes the amount payable from the stored fare plus the meal, baggage and seat totals held in
 * the local database, and shows it beside the agent's balance. The user picks one of up to three
 * enabled payment tiles before booking. BalanceTask runs once on creation, while BookingTask
 * builds the request through buildRequest and rows, sends it and acts on the reply's ResultCode.
 * State shared between runs lives in MoneyPrefs: TrackID, pgurl and PGID are cleared before a
 * fresh booking, TrackID and pgurl are set when the server asks for gateway payment, and onResume
 * starts BookingTask again once TrackID and PGID are both present.
 */
package com.pelrelio.Airline.Screens;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import android.app.AlertDialog;
import java.math.BigDecimal;
import com.pelrelio.android.R;
import com.pelrelio.android.SplashscreenActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net2.TravelApiClient;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import app.util.FlightUtils;
import base.BaseActivity;

/**
 * Checkout of the current flight flow (BookingPreview_new's Continue; the counterpart of the older
 * com.pelrelio.android.BookingFInal): the amount payable (fare + meals + baggage + seats), the
 * agent's balance (invokeAgentBalance), a payment mode (top-up balance T, credit C, gateway P), an
 * optional blocked PNR (when the fare allows it, FlightUtils.isDomestic) and invokeBooking. A booked
 * reply (ResultCode "1") is kept as "BookedRes" for FlightTicket; "5" (payment needed) keeps its
 * TrackId/pgurl and opens FlightPG, which comes back here with "PGID" once the gateway captured the
 * payment, and the booking is completed with that payment.
 */
public class FlightBookingFinal extends BaseActivity {

    /** The booking was a blocked (held) PNR: FlightTicket then offers to ticket it. */
    public static boolean blockPnrFlag = false;

    /**
     * prefs is the key-value store that every step reads from and writes to; dbHelper supplies the
     * add-on totals and the meal, baggage, seat and passenger rows.
     */
    MoneyPrefs prefs;
    RacDatabaseHelper dbHelper;
    TextView balanceText, topUpText, creditText, pgText;
    CheckBox termsCheck, blockCheck;
    /**
     * "" means no tile chosen yet; the book button will not proceed until a tile click sets it to
     * "T", "C" or "P".
     */
    String paymentMode = "";
    /**
     * Set once in onCreate and reused for the request's Payment amount and for TaxConfirmedAMT on
     * the gateway path.
     */
    double totalAmount;
    /**
     * True from BookingTask.onPreExecute until onPostExecute; onResume checks it so that coming
     * back to the screen mid-request does not start a second booking.
     */
    boolean bookingRunning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_flight_booking_final);
        prefs = MoneyPrefs.getInstance(this);
        dbHelper = new RacDatabaseHelper(this);
        FlightUtils.ensureSessionLoaded(this);
        // Static so FlightTicket can read it after this activity finishes; reset here so a value
        // left by an earlier checkout does not carry into this one.
        blockPnrFlag = false;
        SplashscreenActivity.sendTrackingEvent("Airline Booking Event", "Booking", "Booking", "Airline Booking Event", this);

        // GrsAmt must hold a number, because parseDouble throws on empty or non-numeric text.
        double ticket = Double.parseDouble(prefs.getString("GrsAmt"));
        double meals = dbHelper.getTotalMealAmount(), bags = dbHelper.getTotalBaggageAmount(), seats = dbHelper.getTotalSeatAmount();
        // Adding through BigDecimal.valueOf avoids the binary rounding of plain double sums: 0.1 +
        // 0.2 as doubles gives 0.30000000000000004, while this path gives 0.3. For example, fare
        // 4500.5, meals 250, bags 0 and seats 300 give 5050.5.
        totalAmount = BigDecimal.valueOf(ticket).add(BigDecimal.valueOf(meals)).add(BigDecimal.valueOf(bags)).add(BigDecimal.valueOf(seats)).doubleValue();
        // Stored as Double.toString text, e.g. "5050.5".
        prefs.putString("ConfirmedAMT", String.valueOf(totalAmount));
        ((TextView) findViewById(R.id.tck_amt)).setText(FlightUtils.formatCurrency(String.valueOf(ticket)));
        ((TextView) findViewById(R.id.meals_amtt)).setText(FlightUtils.formatCurrency(String.valueOf(meals)));
        ((TextView) findViewById(R.id.baggage_amtt)).setText(FlightUtils.formatCurrency(String.valueOf(bags)));
        ((TextView) findViewById(R.id.seat_amtt)).setText(FlightUtils.formatCurrency(String.valueOf(seats)));
        ((TextView) findViewById(R.id.tot_amt)).setText(FlightUtils.formatCurrency(String.valueOf(totalAmount)));
        balanceText = findViewById(R.id.txt_topup);
        topUpText = findViewById(R.id.txt_top);
        creditText = findViewById(R.id.txt_credit);
        pgText = findViewById(R.id.txt_pg);
        termsCheck = findViewById(R.id.chk_termscondition);
        blockCheck = findViewById(R.id.chk_blockpnr);
        // The block-PNR box appears only when FlightUtils.isDomestic is set. The book click treats
        // a hidden box as unchecked, so a tick left on a hidden box cannot request a block.
        blockCheck.setVisibility(FlightUtils.isDomestic ? View.VISIBLE : View.GONE);

        // A mode is offered when the agent has it; credit is not offered for LCC fares.
        setupMode(R.id.lin_top, topUpText, "T", prefs.getString("TopUp").equals("Y"));
        // Credit needs both the agent's Credit flag "Y" and LccCrdBlk not exactly "True"; any
        // other LccCrdBlk value, empty included, leaves credit available.
        setupMode(R.id.lin_credit, creditText, "C", prefs.getString("Credit").equals("Y") && !prefs.getString("LccCrdBlk").equals("True"));
        setupMode(R.id.lin_pg, pgText, "P", prefs.getString("PG").equals("Y"));
        findViewById(R.id.fragback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.btn_book).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order, payment mode first and then the terms box; a booking
                // starts only when both pass.
                if (paymentMode.isEmpty()) {
                    Toast.makeText(FlightBookingFinal.this, "Please select the payment mode", Toast.LENGTH_SHORT).show();
                } else if (!termsCheck.isChecked()) {
                    Toast.makeText(FlightBookingFinal.this, "Please accept terms and conditions and go ahead for booking", Toast.LENGTH_SHORT).show();
                } else {
                    // Clearing the gateway keys makes this a fresh booking. buildRequest then
                    // sends the chosen mode with Track_Create true, and onResume cannot take stale
                    // values for a returned payment.
                    prefs.putString("TrackID", "");
                    prefs.putString("pgurl", "");
                    prefs.putString("PGID", "");
                    // Captured at the click, before the task starts, so that buildRequest and the
                    // status update after booking see the same value.
                    blockPnrFlag = blockCheck.getVisibility() == View.VISIBLE && blockCheck.isChecked();
                    new BookingTask().execute();
                }
            }
        });
        // The balance is fetched on its own task while the user makes choices; it only fills the
        // balance label.
        new BalanceTask().execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from FlightPG with a captured payment: the booking is made on that payment.
        if (!bookingRunning && !prefs.getString("TrackID").isEmpty() && !prefs.getString("PGID").isEmpty()) {
            // TrackID here is the id the server returned with result "5". buildRequest therefore
            // sends PaymentMode "P", that TrackId, PGID as the payment reference and Track_Create
            // false.
            new BookingTask().execute();
        }
    }

    /**
     * Wires one payment tile. A disabled tile still gets the listener, but the listener ignores
     * clicks on a disabled view, so paymentMode can only take a mode the agent has.
     */
    private void setupMode(int layoutId, TextView label, String mode, boolean enabled) {
        View tile = findViewById(layoutId);
        tile.setEnabled(enabled);
        label.setEnabled(enabled);
        tile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!v.isEnabled()) {
                    return;
                }
                paymentMode = mode;
                // Only one label is highlighted at a time: the chosen tile's label takes the
                // highlight colour and the other two turn black.
                for (TextView t : new TextView[]{topUpText, creditText, pgText}) {
                    t.setTextColor(t == label ? Color.parseColor("#961C23") : Color.BLACK);
                }
            }
        });
    }

    /** Rows of a cursor as JSON objects (null columns become ""). */
    static JSONArray rows(Cursor cursor) throws JSONException {
        // Each row becomes an object keyed by column name, with every value read as a string. For
        // example, columns a=1 and b=null give {"a":"1","b":""}, and an empty cursor gives an
        // empty array.
        JSONArray rows = new JSONArray();
        while (cursor.moveToNext()) {
            JSONObject row = new JSONObject();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                row.put(cursor.getColumnName(i), cursor.getString(i) == null ? "" : cursor.getString(i));
            }
            rows.put(row);
        }
        // The cursor is closed here, so each caller passes a fresh cursor and must not use it
        // afterwards.
        cursor.close();
        return rows;
    }

    /** The invokeBooking request: agent, fare token, itinerary, passengers, add-ons, contact, GST, payment. */
    JSONObject buildRequest() throws JSONException {
        // Agent identity block built from the FlightUtils session fields that ensureSessionLoaded
        // filled in onCreate.
        JSONObject agent = new JSONObject().put("CID", FlightUtils.agencyId).put("UN", FlightUtils.username)
                .put("BTID", FlightUtils.terminalId).put("BID", FlightUtils.agencyId).put("APP", "B2B")
                .put("VER", SplashscreenActivity.appVersion).put("ENV", "Android").put("AGTYP", FlightUtils.agentType)
                .put("BRID", FlightUtils.branchId).put("SID", "I").put("Platform", "B").put("ProjectID", FlightUtils.productCode)
                .put("APPCurrency", FlightUtils.currency);
        // Each add-on table is read once, and the same arrays go both inside the itinerary and at
        // the top level of the request.
        JSONArray meals = rows(dbHelper.getAllMeals()), bags = rows(dbHelper.getAllBaggage()),
                seats = rows(dbHelper.getAllFlightSeatDetails());
        JSONArray flightDetails = new JSONArray();
        // _MFlights_details must hold a JSON array whose elements each have all eleven keys read
        // below. A missing key throws JSONException, which BookingTask turns into an empty reply
        // and so into the error dialog.
        JSONArray flights = new JSONArray(prefs.getString("_MFlights_details"));
        for (int i = 0; i < flights.length(); i++) {
            JSONObject f = flights.getJSONObject(i);
            flightDetails.put(new JSONObject().put("FN", f.getString("FlightNumber")).put("ORG", f.getString("Origin"))
                    .put("DES", f.getString("Destination")).put("SDT", f.getString("DepartureDateTime"))
                    .put("EDT", f.getString("ArrivalDateTime")).put("FBC", f.getString("FareBasisCode"))
                    .put("PC", f.getString("Class")).put("ALC", f.getString("AirlineCategory")).put("CNX", f.getString("CNX"))
                    .put("SGR", f.getString("SegRef")).put("ITN", f.getString("ItinRef")));
        }
        // A single payment entry under segment reference "0" carries the whole total, add-ons
        // included.
        JSONArray payment = new JSONArray().put(new JSONObject().put("SegRefNumber", "0").put("Amount", String.valueOf(totalAmount)));
        JSONObject itinerary = new JSONObject().put("FareType", prefs.getString("FareTypeRQ1"))
                .put("isStudentFare", prefs.getString("IsStudent")).put("isArmyFare", prefs.getString("IsArmaedForce"))
                .put("isSnrCitizenFare", prefs.getString("IsSeniorCitizen")).put("MealsSSR", meals).put("BaggSSR", bags)
                .put("SeatsSSR", seats).put("Payment", payment).put("FlightDetails", flightDetails);
        // The country code is sent without its plus sign, e.g. "+91" becomes "91".
        JSONObject contact = new JSONObject().put("CountryCode", prefs.getString("CtryCode").replace("+", ""))
                .put("ContactNumber", prefs.getString("Cus_MobileNo")).put("EmailID", prefs.getString("Cus_EmailID"))
                .put("AgencyName", prefs.getString("AgencyName")).put("UserName", FlightUtils.username);
        // An empty TrackID marks a first attempt, so PaymentMode is the chosen tile and
        // Track_Create is true. After a gateway round trip TrackID holds the server's id, so
        // PaymentMode becomes "P" and Track_Create false.
        String trackId = prefs.getString("TrackID");
        // GstDetails is JSON null when no GST object was stored; otherwise the stored text must
        // parse as a JSON object. PaxCount joins the three counts with bars, e.g. "2|1|0".
        return new JSONObject().put("Agent", agent).put("Token", prefs.getString("SelectedToken"))
                .put("Adult", prefs.getString("Rq_adultcount")).put("Child", prefs.getString("Rq_childcount"))
                .put("Infant", prefs.getString("Rq_infantcount")).put("ItineraryFlights", new JSONArray().put(itinerary))
                .put("PaxDetails", rows(dbHelper.getPassengerCursor())).put("MealsSSR", meals).put("BaggSSR", bags)
                .put("SeatsSSR", seats).put("Payment", payment).put("AddressDetails", contact)
                .put("GstDetails", prefs.getString("GSTJsnObj").isEmpty() ? JSONObject.NULL : new JSONObject(prefs.getString("GSTJsnObj")))
                .put("PaxCount", prefs.getString("Rq_adultcount") + "|" + prefs.getString("Rq_childcount") + "|" + prefs.getString("Rq_infantcount"))
                .put("TripType", prefs.getString("TripType")).put("SegmentType", prefs.getString("SegmentTyp"))
                .put("BlockPNR", blockPnrFlag).put("PaymentMode", trackId.isEmpty() ? paymentMode : "P")
                .put("PaymentrefID", prefs.getString("PGID")).put("BaseOrigin", prefs.getString("Worgin"))
                .put("BaseDestination", prefs.getString("Wdes")).put("TrackId", trackId).put("Track_Create", trackId.isEmpty());
    }

    private class BalanceTask extends AsyncTask<String, String, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... params) {
            try {
                String terminal = FlightUtils.terminalId;
                // AgentID is the terminal id cut to at most its first 12 characters; shorter ids
                // are sent as they are.
                return new TravelApiClient(getApplicationContext()).invokeAgentBalance(new JSONObject()
                        .put("TerminalID", terminal).put("UserName", FlightUtils.username)
                        .put("AgentID", terminal.length() > 12 ? terminal.substring(0, 12) : terminal)
                        .put("IpAddress", TravelApiClient.getLocalIpv4Address()).put("Apptype", "B2B")
                        .put("Environment", "M").put("Version", SplashscreenActivity.appVersion), "");
            } catch (JSONException | NullPointerException e) {
                // A failure while building the request yields an empty object, which onPostExecute
                // shows as "Balance not available".
                return new JSONObject();
            }
        }

        @Override
        protected void onPostExecute(JSONObject reply) {
            JSONArray balances = reply.optJSONArray("Balance");
            // The balance is shown only for ResultCode "1" with a non-empty Balance array, and
            // only the first entry's Amount is used; otherwise the server's Error text or the
            // default message appears.
            if (reply.optString("ResultCode").equals("1") && balances != null && balances.length() > 0) {
                balanceText.setText("Balance : " + balances.optJSONObject(0).optString("Amount"));
            } else {
                balanceText.setText(reply.optString("Error", "Balance not available"));
            }
        }
    }

    private class BookingTask extends AsyncTask<String, Integer, JSONObject> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // Set before the dialog is shown, so onResume sees a booking in progress. The dialog
            // cannot be cancelled, which keeps the user on it while the call runs.
            bookingRunning = true;
            progressDialog = LoadingDialog.create(FlightBookingFinal.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            try {
                TravelApiClient client = new TravelApiClient(getApplicationContext());
                JSONObject reply = client.invokeBooking(buildRequest(), "");
                // The status update runs only for ResultCode "1" when the PNR is not blocked. Its
                // own reply is ignored, and the booking reply is returned either way.
                if (reply.optString("ResultCode").equals("1") && !blockPnrFlag) {
                    // The ticket goes to the customer's e-mail and mobile.
                    client.updateStatus(new JSONObject().put("pstrTrack_id", reply.optString("TrackId"))
                            .put("pstrTerminalid", FlightUtils.terminalId).put("pstrUsername", FlightUtils.username)
                            .put("pstrTerminalType", "M").put("PNR", reply.optString("TravPNR"))
                            .put("tomailId", prefs.getString("Cus_EmailID")).put("mobileNumber", prefs.getString("Cus_MobileNo"))
                            .put("withfare", true).put("Type", "B"), "");
                }
                return reply;
            } catch (JSONException | NullPointerException e) {
                // Any failure to build the request or handle the reply returns an empty object
                // with no ResultCode, which onPostExecute treats as an error.
                return new JSONObject();
            }
        }

        @Override
        protected void onPostExecute(JSONObject reply) {
            // Cleared first, so that after any outcome a later onResume may start a booking again.
            bookingRunning = false;
            progressDialog.dismiss();
            String resultCode = reply.optString("ResultCode");
            // On "1" the booking is stored for FlightTicket and PGID is cleared, so onResume's
            // condition can no longer start another booking, then this screen closes.
            if (resultCode.equals("1")) {
                prefs.putString("BookedRes", reply.toString());
                prefs.putString("PGID", "");
                startActivity(new Intent(FlightBookingFinal.this, FlightTicket.class));
                finish();
            } else if (resultCode.equals("5")) {
                // On "5" the server's TrackId and gateway URL are kept for FlightPG and this
                // screen stays open; when FlightPG brings back a PGID, onResume books again on
                // that payment.
                prefs.putString("TrackID", reply.optString("TrackId"));
                prefs.putString("pgurl", reply.optString("pgurl"));
                prefs.putString("TaxConfirmedAMT", FlightUtils.formatCurrency(String.valueOf(totalAmount)));
                startActivity(new Intent(FlightBookingFinal.this, FlightPG.class));
            } else {
                // Any other code, or an empty reply, clears TrackID and PGID so the next book
                // click starts a new track, then shows the server's Error or a default message.
                prefs.putString("TrackID", "");
                prefs.putString("PGID", "");
                new AlertDialog.Builder(FlightBookingFinal.this).setMessage(reply.optString("Error",
                        "Unable to connect Remote Server,\n Please try again.!")).setPositiveButton("Ok", null).show();
            }
        }
    }
}
