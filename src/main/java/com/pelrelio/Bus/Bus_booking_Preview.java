/*
 * Shows a bus booking for review before payment and then sends the pre-booking request. It fills
 * in the route, times, boarding and dropping points, seats, passenger names and total from stored
 * preferences and a local seat and fare database. onCreate loads fonts and preferences first, then
 * calls the binding methods in a fixed order, because each of them uses fonts and views set up
 * earlier. The Pay now button clears stored block-key and fare-change values, then runs
 * PaymentSubmitTask. That task builds the request off the main thread and leaves ResultCode and
 * Error in shared fields. onPostExecute branches on that code: codes 1, 2 and 3 store the block
 * key and related amounts and open BusBooking, and any other code shows the error in a dialog.
 */
package com.pelrelio.Bus;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.android.volley.RequestQueue;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseActivity;
import com.pelrelio.android.R;
import app.net2.TravelApiClient;
import app.prefs.BusSeatFareSheet;
import app.prefs.RacDatabaseHelper;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state is held in fields so that onCreate, the binding methods and the inner task can all
 * reach it. The activity's own methods run on the main thread, while PaymentSubmitTask writes some
 * fields from a background thread.
 */
public class Bus_booking_Preview extends BaseActivity {

    MoneyPrefs preferenceStore;
    SharedPreferences sharedPrefs;
    Typeface boldFont;
    Typeface heavyFont;
    Typeface regularFont;
    Typeface robotoBoldFont;
    Typeface robotoMediumFont;
    TextView busServiceHeader;
    TextView busDetailsHeader;
    TextView departureHeader;
    TextView departureCity;
    TextView departureTime;
    TextView travelTime;
    TextView arrivalHeader;
    TextView arrivalCity;
    TextView arrivalTime;
    TextView boardingHeader;
    TextView boardingPoint;
    TextView droppingHeader;
    TextView droppingPoint;
    TextView selectedSeatHeader;
    TextView seatNumbers;
    TextView totalLabel;
    /**
     * Number of seat rows as text, set in onCreate and sent as PaxCount.
     */
    String paxCountText;
    /**
     * Price plus markup plus service charge, kept as a Double string. For example, 1200 + 50 + 20
     * gives "1270.0". It is sent as the single payment Amount.
     */
    String totalAmountText;
    TextView viewDetailsLabel;
    TextView headerView;
    TextView totalView;

    JSONArray creditsJson = new JSONArray();
    JSONObject contactJson = new JSONObject();
    JSONObject paymentJson = new JSONObject();
    JSONObject cbtCredentialsJson = new JSONObject();
    RequestQueue requestQueue = null;
    /**
     * Seat row count read by showPassengerRows to decide how many passenger rows to show.
     */
    int passengerCount;
    /**
     * Written in doInBackground and read in onPostExecute. It holds the parsed server reply once
     * invokePreBooking returns.
     */
    JSONObject response;
    /**
     * Cleared at the start of each task run, so a value from an earlier attempt never drives
     * onPostExecute.
     */
    String resultCode;
    String errorMessage;

    TextView passengerDetailsHeader;
    LinearLayout adultRow1;
    LinearLayout adultRow2;
    LinearLayout adultRow3;
    LinearLayout adultRow4;
    LinearLayout adultRow5;
    LinearLayout adultRow6;
    TextView passengerName1;
    TextView passengerName2;
    TextView passengerName3;
    TextView passengerName4;
    TextView passengerName5;
    TextView passengerName6;
    TextView adultHeader1;
    TextView adultHeader2;
    TextView adultHeader3;
    TextView adultHeader4;
    TextView adultHeader5;
    TextView adultHeader6;
    TextView adultSeatHeader1;
    TextView adultSeatHeader2;
    TextView adultSeatHeader3;
    TextView adultSeatHeader4;
    TextView adultSeatHeader5;
    TextView adultSeatHeader6;
    TextView adultSeat1;
    TextView adultSeat2;
    TextView adultSeat3;
    TextView adultSeat4;
    TextView adultSeat5;
    TextView adultSeat6;
    /**
     * Set only in the code 1 and code 3 branches; the code 2 branch uses a local variable of the
     * same name.
     */
    String blockKey;
    String rtcBaseAmount;
    String rtcGrossAmount;
    String rtcTaxAmount;
    String rtcTaxBreakUp;
    RacDatabaseHelper fareData;
    /**
     * Rebooking array from a code 2 response, also saved as a string under BUS_REBOOK.
     */
    JSONArray rebookingArray;
    String terminalId;
    String username;
    String terminalIdPrefix;


    /**
     * There are exactly six fixed passenger slots, so a seventh passenger has no row. This must
     * run after onCreate loads the fonts and before showPassengerRows and showPassengerNames,
     * which use these fields.
     */
    public void bindPassengerViews() {
        passengerDetailsHeader = findViewById(R.id.psgr_dtls);
        adultRow1 = findViewById(R.id.lin_Adt_1);
        adultRow2 = findViewById(R.id.lin_Adt_2);
        adultRow3 = findViewById(R.id.lin_Adt_3);
        adultRow4 = findViewById(R.id.lin_Adt_4);
        adultRow5 = findViewById(R.id.lin_Adt_5);
        adultRow6 = findViewById(R.id.lin_Adt_6);
        passengerName1 = findViewById(R.id.psgAdtName1);
        passengerName2 = findViewById(R.id.psgAdtName2);
        passengerName3 = findViewById(R.id.psgAdtName3);
        passengerName4 = findViewById(R.id.psgAdtName4);
        passengerName5 = findViewById(R.id.psgAdtName5);
        passengerName6 = findViewById(R.id.psgAdtName6);
        adultHeader1 = findViewById(R.id.h_adt1);
        adultHeader2 = findViewById(R.id.h_adt2);
        adultHeader3 = findViewById(R.id.h_adt3);
        adultHeader4 = findViewById(R.id.h_adt4);
        adultHeader5 = findViewById(R.id.h_adt5);
        adultHeader6 = findViewById(R.id.h_adt6);
        adultSeatHeader1 = findViewById(R.id.h_AdtSeat1);
        adultSeatHeader2 = findViewById(R.id.h_AdtSeat2);
        adultSeatHeader3 = findViewById(R.id.h_AdtSeat3);
        adultSeatHeader4 = findViewById(R.id.h_AdtSeat4);
        adultSeatHeader5 = findViewById(R.id.h_AdtSeat5);
        adultSeatHeader6 = findViewById(R.id.h_AdtSeat6);
        adultSeat1 = findViewById(R.id.psgAdtSeat1);
        adultSeat2 = findViewById(R.id.psgAdtSeat2);
        adultSeat3 = findViewById(R.id.psgAdtSeat3);
        adultSeat4 = findViewById(R.id.psgAdtSeat4);
        adultSeat5 = findViewById(R.id.psgAdtSeat5);
        adultSeat6 = findViewById(R.id.psgAdtSeat6);
        passengerName1.setTypeface(regularFont);
        passengerName2.setTypeface(regularFont);
        passengerName3.setTypeface(regularFont);
        passengerName4.setTypeface(regularFont);
        passengerName5.setTypeface(regularFont);
        passengerName6.setTypeface(regularFont);
        passengerDetailsHeader.setTypeface(boldFont);
        adultHeader1.setTypeface(boldFont);
        adultHeader2.setTypeface(boldFont);
        adultHeader3.setTypeface(boldFont);
        adultHeader4.setTypeface(boldFont);
        adultHeader5.setTypeface(boldFont);
        adultHeader6.setTypeface(boldFont);
        adultSeat1.setTypeface(regularFont);
        adultSeat2.setTypeface(regularFont);
        adultSeat3.setTypeface(regularFont);
        adultSeat4.setTypeface(regularFont);
        adultSeat5.setTypeface(regularFont);
        adultSeat6.setTypeface(regularFont);
        adultSeatHeader1.setTypeface(regularFont);
        adultSeatHeader2.setTypeface(regularFont);
        adultSeatHeader3.setTypeface(regularFont);
        adultSeatHeader4.setTypeface(regularFont);
        adultSeatHeader5.setTypeface(regularFont);
        adultSeatHeader6.setTypeface(regularFont);
    }

    /**
     * Builds each slot's text as title, first name, a space, then last name, with no space after
     * the title. For example, "Mr." + "John" + " " + "Doe" gives "Mr.John Doe".
     */
    public void showPassengerNames() {
        if (!preferenceStore.getString("Bpsgfnameadt1").trim().equals("") || !preferenceStore.getString("Bpsgfnameadt1").trim().equals(null) || !preferenceStore.getString("Bpsgfnameadt1").isEmpty()) {
            String passAdd1 = preferenceStore.getString("Bpsgtitleadt1") + preferenceStore.getString("Bpsgfnameadt1") + " " + preferenceStore.getString("Bpsglnameadt1");
            passengerName1.setText(passAdd1);
        }
        // Slots 2 to 6 are filled only when the trimmed first name is not empty, so an unused slot
        // keeps its layout text.
        if (!preferenceStore.getString("Bpsgfnameadt2").trim().equals("")) {
            String passAdd2 = preferenceStore.getString("Bpsgtitleadt2") + preferenceStore.getString("Bpsgfnameadt2") + " " + preferenceStore.getString("Bpsglnameadt2");
            passengerName2.setText(passAdd2);
        }
        if (!preferenceStore.getString("Bpsgfnameadt3").trim().equals("")) {
            String passAdd3 = preferenceStore.getString("Bpsgtitleadt3") + preferenceStore.getString("Bpsgfnameadt3") + " " + preferenceStore.getString("Bpsglnameadt3");
            passengerName3.setText(passAdd3);
        }
        if (!preferenceStore.getString("Bpsgfnameadt4").trim().equals("")) {
            String passAdd4 = preferenceStore.getString("Bpsgtitleadt4") + preferenceStore.getString("Bpsgfnameadt4") + " " + preferenceStore.getString("Bpsglnameadt4");
            passengerName4.setText(passAdd4);
        }
        if (!preferenceStore.getString("Bpsgfnameadt5").trim().equals("")) {
            String passAdd5 = preferenceStore.getString("Bpsgtitleadt5") + preferenceStore.getString("Bpsgfnameadt5") + " " + preferenceStore.getString("Bpsglnameadt5");
            passengerName5.setText(passAdd5);
        }
        if (!preferenceStore.getString("Bpsgfnameadt6").trim().equals("")) {
            String passAdd6 = preferenceStore.getString("Bpsgtitleadt6") + preferenceStore.getString("Bpsgfnameadt6") + " " + preferenceStore.getString("Bpsglnameadt6");
            passengerName6.setText(passAdd6);
        }
    }

    /**
     * Shows one passenger row per seat row in the database. For a count of 3, rows 1 to 3 become
     * visible, rows 4 and 5 are hidden, and then row 6 is hidden after the chain. A count of 6
     * shows all six rows and returns early. A count of 0 or more than 6 changes nothing.
     */
    public void showPassengerRows() {
        Cursor seatCountCursor = fareData.getSeatDetailsAll();
        // The count is taken before the cursor is closed, because a closed cursor cannot be
        // queried.
        passengerCount = seatCountCursor.getCount();
        seatCountCursor.close();
        new StringBuilder().append("--").append(passengerCount);
        if (passengerCount == 1) {
            adultRow1.setVisibility(View.VISIBLE);
            adultRow2.setVisibility(View.GONE);
            adultRow3.setVisibility(View.GONE);
            adultRow4.setVisibility(View.GONE);
            adultRow5.setVisibility(View.GONE);

        } else if (passengerCount == 2) {
            adultRow1.setVisibility(View.VISIBLE);
            adultRow2.setVisibility(View.VISIBLE);
            adultRow3.setVisibility(View.GONE);
            adultRow4.setVisibility(View.GONE);
            adultRow5.setVisibility(View.GONE);
        } else if (passengerCount == 3) {
            adultRow1.setVisibility(View.VISIBLE);
            adultRow2.setVisibility(View.VISIBLE);
            adultRow3.setVisibility(View.VISIBLE);
            adultRow4.setVisibility(View.GONE);
            adultRow5.setVisibility(View.GONE);
        } else if (passengerCount == 4) {
            adultRow1.setVisibility(View.VISIBLE);
            adultRow2.setVisibility(View.VISIBLE);
            adultRow3.setVisibility(View.VISIBLE);
            adultRow4.setVisibility(View.VISIBLE);
            adultRow5.setVisibility(View.GONE);
        } else if (passengerCount == 5) {
            adultRow1.setVisibility(View.VISIBLE);
            adultRow2.setVisibility(View.VISIBLE);
            adultRow3.setVisibility(View.VISIBLE);
            adultRow4.setVisibility(View.VISIBLE);
            adultRow5.setVisibility(View.VISIBLE);
        } else if (passengerCount == 6) {
            adultRow1.setVisibility(View.VISIBLE);
            adultRow2.setVisibility(View.VISIBLE);
            adultRow3.setVisibility(View.VISIBLE);
            adultRow4.setVisibility(View.VISIBLE);
            adultRow5.setVisibility(View.VISIBLE);
            adultRow6.setVisibility(View.VISIBLE);
            return;
        } else {
            // other counts leave the rows untouched
            return;
        }
        // Reached only for counts 1 to 5, which all need the sixth row hidden.
        adultRow6.setVisibility(View.GONE);
    }

    /**
     * Copies each seat id into the seat label matching its cursor position, 0 to 5, and ignores
     * rows after the sixth. It also attaches the handler that opens the fare sheet.
     */
    public void bindSeatsAndDetailsClick() {
        @SuppressLint("Recycle") Cursor cursor = fareData.getSeatDetailIds();
        try {
            while (cursor.moveToNext()) {
                int index = cursor.getPosition();
                String id = cursor.getString(cursor.getColumnIndex("id"));
                if (index == 0) {
                    adultSeat1.setText(id);
                }
                if (index == 1) {
                    adultSeat2.setText(id);
                }
                if (index == 2) {
                    adultSeat3.setText(id);
                }
                if (index == 3) {
                    adultSeat4.setText(id);
                }
                if (index == 4) {
                    adultSeat5.setText(id);
                }
                if (index == 5) {
                    adultSeat6.setText(id);
                }

            }
            // This listener is attached inside the try, after the loop, so it is set only when
            // every seat row was read without throwing.
            LinearLayout openFareSheet = findViewById(R.id.view_details);
            openFareSheet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new sheet is made on each tap, so it always shows the current data.
                    BusSeatFareSheet bottomSheetDialog = new BusSeatFareSheet();
                    bottomSheetDialog.show(getSupportFragmentManager(), bottomSheetDialog.getTag());
                    bottomSheetDialog.setCancelable(true);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder().append("--Exception-222-").append(e);

        }
        // Closed after the catch, so the cursor is released whether or not reading the rows threw.
        cursor.close();
    }

    /**
     * Shows a modal message that can only be closed with its OK button, since back and outside
     * taps are disabled. It is used for the server Error text when the result code is not 1, 2 or
     * 3.
     */
    public void showMessageDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Bus_booking_Preview.this);
        builder.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.popup_messagesoon, null);
        builder.setView(view);

        Button okBtn = view.findViewById(R.id.btn_ok);
        TextView alertText = view.findViewById(R.id.txt_oops);

        alertText.setText(message);
        // The dialog is created before the OK listener so the listener can dismiss this exact
        // instance.
        final AlertDialog alertDialog = builder.create();
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }

    /**
     * Fills the trip summary from stored request values and the database. It writes into
     * totalView, so onCreate must bind totalView before calling this.
     */
    public void bindBookingHeaders() {
        busServiceHeader = findViewById(R.id.txt_h_bus_services);
        busDetailsHeader = findViewById(R.id.txt_h_bus_details);
        departureHeader = findViewById(R.id.txt_h_depature);
        departureCity = findViewById(R.id.txt_depature);
        departureTime = findViewById(R.id.txt_dep_time);
        travelTime = findViewById(R.id.txt_trvel_time);
        arrivalHeader = findViewById(R.id.txt_h_arrival);
        arrivalCity = findViewById(R.id.txt_arrival_city);
        arrivalTime = findViewById(R.id.txt_arrival_time);
        boardingHeader = findViewById(R.id.txt_h_boarding);
        boardingPoint = findViewById(R.id.txt_boarding);
        droppingHeader = findViewById(R.id.txt_h_dropping);
        droppingPoint = findViewById(R.id.txt_dropping);
        selectedSeatHeader = findViewById(R.id.txt_selected_seat);
        seatNumbers = findViewById(R.id.txt_seat_no);
        busServiceHeader.setTypeface(boldFont);
        busDetailsHeader.setTypeface(regularFont);
        departureHeader.setTypeface(regularFont);
        departureCity.setTypeface(boldFont);
        departureTime.setTypeface(boldFont);
        travelTime.setTypeface(regularFont);
        arrivalHeader.setTypeface(regularFont);
        arrivalCity.setTypeface(boldFont);
        arrivalTime.setTypeface(boldFont);
        boardingHeader.setTypeface(regularFont);
        boardingPoint.setTypeface(boldFont);
        droppingHeader.setTypeface(regularFont);
        droppingPoint.setTypeface(boldFont);
        selectedSeatHeader.setTypeface(regularFont);
        seatNumbers.setTypeface(boldFont);
        busServiceHeader.setText(preferenceStore.getString("RQBusName"));
        busDetailsHeader.setText(preferenceStore.getString("RQBusType") + "\n" + preferenceStore.getString("RQDepDate"));
        departureCity.setText(preferenceStore.getString("RQOrigin"));
        arrivalCity.setText(preferenceStore.getString("RQDestination"));
        travelTime.setText(preferenceStore.getString("RQJourneyTime"));

        /*******Departure time formatted*********/
        String departureTimeText = preferenceStore.getString("RQDepDate");
        // The last five characters are taken as the time. A stored value ending in "14:30" shows
        // "14:30". The value needs at least five characters, or substring throws.
        String formattedDepartureTime = departureTimeText.substring(departureTimeText.length() - 5);
        departureTime.setText(formattedDepartureTime);

        /*******arrival time formatted*********/
        String arrivalTimeText = preferenceStore.getString("RQArrDate");
        String formattedArrivalTime = arrivalTimeText.substring(arrivalTimeText.length() - 5);
        arrivalTime.setText(formattedArrivalTime);

        /**********To get SeatNumbers***********/
        @SuppressLint("Recycle") Cursor cursor = fareData.getSeatDetailIds();
        // Every id gets a comma in front and the first comma is then cut off. For example, ids 5
        // and 6 give ",5,6", which becomes "5,6". With no seat rows the string stays empty and
        // substring(1) throws.
        String seatNo = "";
        String SeatNohead = ",";
        try {
            while (cursor.moveToNext()) {
                seatNo = seatNo + SeatNohead + cursor.getString(cursor.getColumnIndex("id"));
                new StringBuilder().append("--Status-222-").append(seatNo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder().append("--Exception-222-").append(e);
        }
        cursor.close();
        seatNumbers.setText(seatNo.substring(1));

        /*******To get boarding point names*********/
        Cursor cursorBoardingPoints = fareData.getBoardingPoints();
        try {
            while (cursorBoardingPoints.moveToNext()) {
                String boardingPointStrText = cursorBoardingPoints.getString(cursorBoardingPoints.getColumnIndex("Point"));
                new StringBuilder().append("--Status-222-").append(boardingPointStrText);
                boardingPoint.setText(boardingPointStrText);
            }
        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder().append("--Exception-222-").append(e);
        }

        cursorBoardingPoints.close();
        /***********To get Dropping points names**********/
        Cursor cursorDroppingPoints = fareData.getDroppingPoints();
        try {
            while (cursorDroppingPoints.moveToNext()) {
                String droppingPointStrText = cursorDroppingPoints.getString(cursorDroppingPoints.getColumnIndex("Point"));
                new StringBuilder().append("--Status-222-").append(droppingPointStrText);
                droppingPoint.setText(droppingPointStrText);
            }
        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder().append("--Exception-222-").append(e);
        }

        cursorDroppingPoints.close();
        /*********For Total Amount formatting*********/
        int Tamount = fareData.getTotalPrice();
        int mrk = fareData.getTotalMarkup();
        int svcharge = fareData.getTotalServiceCharge();
        NumberFormat nf = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
        String format = nf.format(Tamount + mrk + svcharge);
        totalView.setText("" + format);
    }

    /**
     * This inner class keeps a reference to the activity and reads and writes its fields. It is
     * started from the Pay now handler.
     */
    @SuppressLint("StaticFieldLeak")
    public class PaymentSubmitTask extends AsyncTask<String, Integer, String> {
        /**
         * This default dialog is replaced in onPreExecute only when online. Offline, the task
         * still runs, and cancel later acts on this unshown dialog.
         */
        ProgressDialog progressDialog = new ProgressDialog(Bus_booking_Preview.this, R.style.Theme_MyDialog);


        @Override
        protected String doInBackground(String... params) {

            try {
                resultCode = null;
                errorMessage = null;
                JSONObject payNowRequest = new JSONObject();

                // Each of these five stored values must be valid JSON. A malformed or missing one
                // throws, the catch below skips the request, and onPostExecute shows the
                // no-response toast.
                JSONObject Agent = new JSONObject(preferenceStore.getString("BKAgent"));
                JSONObject CBT_Credentials = new JSONObject(preferenceStore.getString("BKCBT_Credentials"));
                JSONObject Contact = new JSONObject(preferenceStore.getString("BKContact"));
                JSONArray Passenger = new JSONArray(preferenceStore.getString("BKPassenger"));
                JSONArray BusItineraries = new JSONArray(preferenceStore.getString("BKBusItineraries"));

                payNowRequest.put("Agent", Agent);
                payNowRequest.put("CBT_Credentials", CBT_Credentials);
                payNowRequest.put("Contact", Contact);
                payNowRequest.put("Token", "");
                // Uses the seat row count worked out in onCreate, not the passenger names.
                payNowRequest.put("PaxCount", paxCountText);
                payNowRequest.put("TripType", "");


                payNowRequest.put("Currency", "INR");
                payNowRequest.put("TerminalType", "M");
                payNowRequest.put("ProofID", preferenceStore.getString("ProofID"));
                payNowRequest.put("ProofNumber", preferenceStore.getString("ProofNumber"));

                payNowRequest.put("Operator", preferenceStore.getString("RQBusName"));

                payNowRequest.put("BaseOrigin", preferenceStore.getString("RQOrigin"));
                payNowRequest.put("BaseOriginID", preferenceStore.getString("OriginId"));
                payNowRequest.put("BaseDestination", preferenceStore.getString("RQDestination"));
                payNowRequest.put("BaseDestinationID", preferenceStore.getString("DestinationId"));

                String BaseDepartureDateStr = preferenceStore.getString("RQDepDate");
                // Drops the last six characters, a separator plus a five-character time, to leave
                // just the date part for parsing.
                String depDate = BaseDepartureDateStr.substring(0, BaseDepartureDateStr.length() - 6);
                SimpleDateFormat dt2 = new SimpleDateFormat("dd/MM/yyyy");
                SimpleDateFormat dt1 = new SimpleDateFormat("yyyy-MM-dd");
                // Converts the date to the request format, for example "2024-03-15" becomes
                // "15/03/2024". A parse failure is caught below, so no request is sent and
                // resultCode stays null.
                String departureDateValue = dt2.format(dt1.parse(depDate));
                payNowRequest.put("BaseDepartureDate", departureDateValue);

                // The Pay now handler sets this key to an empty string right before starting the
                // task.
                payNowRequest.put("PaymentMode", preferenceStore.getString("Bus_P_Method"));
                payNowRequest.put("Stock", preferenceStore.getString("StockTYP").trim());

                // A single payment entry, segment "1", carries the whole amount; the gateway
                // fields are sent empty.
                JSONArray paymentAry = new JSONArray();
                JSONObject singlePayment = new JSONObject();
                singlePayment.put("SegRefNumber", "1");
                singlePayment.put("Amount", totalAmountText);
                singlePayment.put("PG_Service_Tax", "");

                singlePayment.put("PG_TRECK_ID", "");
                paymentAry.put(singlePayment);

                payNowRequest.put("Payment", paymentAry);
                payNowRequest.put("Passengers", Passenger);
                payNowRequest.put("BusItineraries", BusItineraries);
                payNowRequest.put("PaymentrefID", "");
                payNowRequest.put("TrackId", "");
                payNowRequest.put("Track_Create", false);

                // Rebooking is sent as the string "false", while Track_Create above is a JSON
                // boolean.
                JSONObject rebookingDetails = new JSONObject();
                rebookingDetails.put("Rebooking", "false");
                rebookingDetails.put("BlockKey", "");

                payNowRequest.put("MO_Number", "");
                payNowRequest.put("RebookingDetails", rebookingDetails);

                new StringBuilder().append("--").append(payNowRequest.toString());

                // Uses the application context, so the client does not depend on this activity's
                // lifecycle.
                TravelApiClient invokeApi = new TravelApiClient(getApplicationContext());
                response = new JSONObject();
                response = payNowRequest;
                // The request object is passed in, and the field is then replaced by whatever
                // invokePreBooking returns.
                response = invokeApi.invokePreBooking(response, "");
                new StringBuilder().append("----").append(response);

                if (!(response.equals("") || (response.equals(null)))) {
                    // Both fields are required. If either is missing, getString throws and the
                    // fields not yet read stay null.
                    resultCode = response.getString("ResultCode");
                    errorMessage = response.getString("Error");

                } else {
                    Toast.makeText(getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                new StringBuilder().append("======").append(e);
            }
            return null;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                // resultCode is null if this attempt got no parsed response, and the
                // NullPointerException catch below shows a message for that.
                if (resultCode.equals("1")) {
                    try {
                        // Saved under BlockKey before BusBooking is opened. The same key is
                        // cleared on each Pay now tap, so only this response's key is stored.
                        blockKey = response.getString("BlockKey");
                        new StringBuilder().append("---").append(blockKey);
                        preferenceStore.putString("BlockKey", blockKey);
                        Intent BusBooking = new Intent(Bus_booking_Preview.this, BusBooking.class);
                        // This is called right after startActivity, so it applies as the
                        // transition for that launch.
                        startActivity(BusBooking);
                        overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                    } catch (JSONException e) {
                        // response without a block key: stay on this screen
                    }
                } else if (resultCode.equals("2")) {
                    try {
                        // Fare changed: this writes BusFarechange, the whole Rebooking array, and
                        // then the first entry's BlockKey and amounts. If a read fails partway,
                        // for example RTCTaxBreakUp is missing, BusFarechange and BUS_REBOOK are
                        // already written, but BusBooking is not opened.
                        preferenceStore.putString("BusFarechange", "T");
                        rebookingArray = response.getJSONArray("Rebooking");
                        preferenceStore.putString("BUS_REBOOK", rebookingArray.toString());
                        new StringBuilder().append("---").append(rebookingArray);
                        JSONObject rebookJsonObj = rebookingArray.getJSONObject(0);
                        // This local blockKey hides the field, so the blockKey field is not
                        // updated on this path.
                        String blockKey = rebookJsonObj.getString("BlockKey").trim();
                        new StringBuilder().append("---").append(blockKey);

                        preferenceStore.putString("BUS_RTCTaxBreakUp", response.getString("RTCTaxBreakUp"));
                        preferenceStore.putString("BUS_OldTotalAmount", rebookJsonObj.getString("OldTotalAmount").trim());
                        preferenceStore.putString("BUS_TotolAmount", rebookJsonObj.getString("TotolAmount").trim());

                        preferenceStore.putString("BlockKey", blockKey);
                        Intent BusBooking = new Intent(Bus_booking_Preview.this, BusBooking.class);
                        startActivity(BusBooking);
                        overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (resultCode.equals("3")) {
                    /*BlockKey,
                    RTCBaseAmount, RTCGrossAmount, RTCTaxAmount, RTCTaxBreakUp*/
                    try {
                        // All five values are read before any is stored, so one missing key stores
                        // nothing and the screen stays put.
                        blockKey = response.getString("BlockKey").trim();
                        rtcBaseAmount = response.getString("RTCBaseAmount").trim();
                        rtcGrossAmount = response.getString("RTCGrossAmount").trim();
                        rtcTaxAmount = response.getString("RTCTaxAmount").trim();
                        rtcTaxBreakUp = response.getString("RTCTaxBreakUp").trim();
                        new StringBuilder().append("---").append(blockKey);
                        new StringBuilder().append("---").append(rtcBaseAmount);
                        new StringBuilder().append("---").append(rtcGrossAmount);
                        new StringBuilder().append("---").append(rtcTaxAmount);
                        new StringBuilder().append("---").append(rtcTaxBreakUp);
                        new StringBuilder().append("---").append(blockKey);
                        preferenceStore.putString("RTCBaseAmount", rtcBaseAmount);
                        preferenceStore.putString("RTCGrossAmount", rtcGrossAmount);
                        preferenceStore.putString("RTCTaxAmount", rtcTaxAmount);
                        preferenceStore.putString("RTCTaxBreakUp", rtcTaxBreakUp);
                        preferenceStore.putString("BlockKey", blockKey);
                        Intent BusBooking = new Intent(Bus_booking_Preview.this, BusBooking.class);
                        startActivity(BusBooking);
                        overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Every result code other than 1, 2 and 3 shows the server's Error text in the
                    // modal dialog.
                    showMessageDialog(errorMessage);
                }
            } catch (NullPointerException e) {
                // no result code was received
                Toast.makeText(getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isInternetConnected()) {
                progressDialog = LoadingDialog.create(Bus_booking_Preview.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            } else {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Scans every network the system reports and returns true at the first one that is connected
     * or connecting. It returns false when there is no connectivity service or no such network.
     */
    protected Boolean isInternetConnected() {
        // Prints to standard output on each call.
        System.out.println("INTERNET");
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED || info[i].getState() == NetworkInfo.State.CONNECTING) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.top_color));
        setContentView(R.layout.activity_bus_booking__preview);
        fareData = new RacDatabaseHelper(this);
        preferenceStore = MoneyPrefs.getInstance(this);
        // The private "share" preferences supply the terminal id and username.
        sharedPrefs = this.getSharedPreferences("share", Context.MODE_PRIVATE);
        boldFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Bold.ttf");
        heavyFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Heavy.ttf");
        regularFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Regular.ttf");
        robotoBoldFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Bold.ttf");
        robotoMediumFont = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        terminalId = sharedPrefs.getString("Terminalid", null);
        username = sharedPrefs.getString("Username", null);
        // Keeps the first 12 characters. The stored Terminalid must exist and have at least 12
        // characters, or this throws and the activity fails to start.
        terminalIdPrefix = terminalId.substring(0, 12);
        // Bound here because bindBookingHeaders, called below, writes the total into it.
        totalView = findViewById(R.id.Totaal);
        totalLabel = findViewById(R.id.txt_total);
        viewDetailsLabel = findViewById(R.id.txt_viewdetails);
        headerView = findViewById(R.id.txt_header);
        totalLabel.setTypeface(regularFont);
        viewDetailsLabel.setTypeface(regularFont);
        totalView.setTypeface(boldFont);
        headerView.setTypeface(boldFont);

        ImageButton backward = findViewById(R.id.fragbacks);
        backward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // bindPassengerViews must come before showPassengerRows and showPassengerNames, which use
        // the views it finds.
        bindBookingHeaders();
        bindPassengerViews();
        showPassengerRows();
        showPassengerNames();
        bindSeatsAndDetailsClick();
        Button payNowButton = findViewById(R.id.paynow);
        payNowButton.setTypeface(robotoMediumFont);
        payNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears everything a previous response may have stored, so after this task the
                // only block key and fare-change values present come from the current response.
                preferenceStore.putString("BUS_TrackID", "");
                preferenceStore.putString("Bus_pgurl", "");
                preferenceStore.putString("BUS_PGID", "");
                preferenceStore.putString("Bus_P_Method", "");

                preferenceStore.putString("RTCBaseAmount", "");
                preferenceStore.putString("RTCGrossAmount", "");
                preferenceStore.putString("RTCTaxAmount", "");
                preferenceStore.putString("RTCTaxBreakUp", "");
                preferenceStore.putString("BlockKey", "");

                preferenceStore.putString("BUS_RTCTaxBreakUp", "");
                preferenceStore.putString("BUS_OldTotalAmount", "");
                preferenceStore.putString("BUS_TotolAmount", "");

                preferenceStore.putString("BUS_REBOOK", "");
                preferenceStore.putString("BusFarechange", "");
                new PaymentSubmitTask().execute();
            }
        });
        // Counted from the same seat rows that showPassengerRows uses, so PaxCount matches the
        // number of rows shown.
        Cursor paxCursor = fareData.getSeatDetailsAll();
        paxCountText = String.valueOf(paxCursor.getCount());
        paxCursor.close();
        int svcharge = fareData.getTotalServiceCharge();
        int mrk = fareData.getTotalMarkup();
        int Tamount = fareData.getTotalPrice();
        // The int sum is converted to a Double before being turned into text, so 1270 becomes
        // "1270.0" in the request.
        totalAmountText = String.valueOf(Double.valueOf(Tamount + mrk + svcharge));

    }

    @Override
    public void onPause() {
        super.onPause();
        FlightUtils.setSecureFlag(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(this);
    }

}
