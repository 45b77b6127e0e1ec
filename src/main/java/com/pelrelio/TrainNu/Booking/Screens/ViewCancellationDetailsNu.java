/*
 * Shows the details of a cancelled train booking in one screen. The cancellation values come from
 * the launching intent's extras. The booking and passenger data come from a JSON string held in
 * FlightUtils.returnDate. onCreate reads the extras, then initViews binds the views and writes the
 * extras to them. initViews then parses the JSON once and passes it to populateBookingDetails,
 * which fills the journey views and fare totals, and then to loadPassengers, which fills the
 * passenger list and colours the ticket status. The fields carry the extras and the running fare
 * totals between these steps.
 */
package com.pelrelio.TrainNu.Booking.Screens;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import adapters.PassengerAdapter2;

import app.util.FlightUtils;

import app.prefs.MoneyPrefs;

import models.PassengerDetail;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewCancellationDetailsNu extends AppCompatActivity {

    LinearLayout backLayout;
    TextView refundDaysText,
            cancelIdText,
            refundText,
            statusText,
            refStatusText,
            penaltyText,
            passengerText,
            trainPnrText,
            riyaPnrText,
            ticketStatusText,
            dateText,
            classText,
            fromText,
            toText,
            boardingText,
            reservationText,
            travellerText,
            quotaText,
            fareText;
    MoneyPrefs appConfig;
    /**
     * Every string starts as "" so that the views get empty text when the activity is opened
     * without extras; readIntentExtras replaces these values before initViews reads them.
     */
    String cancelId = "", passengerName = "", refundAmount = "",
            refundStatus = "", status = "", penaltyAmount = "",
            csq = "", customerId = "", riyaPnr = "",
            trainPnr = "", destinationCode = "", originCode = "",
            classId = "",
            journeyDate = "",
            trainNo = "", quota = "", trainName = "",
            reservationId = "",
            transactionId = "", formattedJourneyDate = "", arrivalDate = "";

    SharedPreferences prefs;
    Dialog dialog;
    /**
     * Running sums over all rows of the booking result, added to in populateBookingDetails; only
     * totalGrossFare is shown, in fareText.
     */
    double totalGrossFare = 0, totalPenalty = 0, totalTax = 0,  totalReservationCharge = 0, totalSuperfastCharge = 0;
    String bookedDate = "";
    RecyclerView.Adapter adapter;
    /**
     * One entry per row of the booking result, rebuilt on each call to loadPassengers and handed
     * to the adapter.
     */
    List<PassengerDetail> passengers;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView passengerList;


    // ================= FORMAT CURRENCY =================
    public String formatCurrency(double amount) {

        // Builds a new en-IN currency formatter on each call, so the amount gets the Indian rupee
        // sign and that locale's digit grouping and decimals.
        NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
        return format.format(amount);
    }



    public void initViews() {

        dialog = new Dialog(this);
        prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
        appConfig = MoneyPrefs.getInstance(this);
        backLayout = findViewById(R.id.linback);

        refundDaysText = findViewById(R.id.txtrefunddays);
        cancelIdText = findViewById(R.id.txt_cancel_id);
        refundText = findViewById(R.id.txt_refund);
        statusText = findViewById(R.id.txt_status);
        refStatusText = findViewById(R.id.txt_ref_status);
        penaltyText = findViewById(R.id.txt_penality);
        passengerText = findViewById(R.id.txt_psg);
        trainPnrText = findViewById(R.id.txttrainpnr);
        riyaPnrText = findViewById(R.id.txtriyapnr);
        ticketStatusText = findViewById(R.id.txtstatus);
        dateText = findViewById(R.id.txtdate);
        classText = findViewById(R.id.txtclass);
        fromText = findViewById(R.id.txtfrom);
        toText = findViewById(R.id.txtto);
        boardingText = findViewById(R.id.txtboard);
        reservationText = findViewById(R.id.txtreservation);
        travellerText = findViewById(R.id.txttraveller);
        quotaText = findViewById(R.id.txtquota);
        fareText = findViewById(R.id.txtfare);
        // The passenger list stacks rows vertically through a LinearLayoutManager; its adapter is
        // attached later by loadPassengers.
        passengerList = findViewById(R.id.tprecycle);
        passengerList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        passengerList.setLayoutManager(layoutManager);

        // The refund-days text comes from the stored app config under this key, not from the
        // intent.
        String cancellationDays = appConfig.getValue("TrainCancellationDays");
        refundDaysText.setText(cancellationDays);
        // These setText calls show the fields read by readIntentExtras, so onCreate must call that
        // method before this one.
        cancelIdText.setText(cancelId);
        refundText.setText(refundAmount);
        statusText.setText(status);
        refStatusText.setText(refundStatus);
        penaltyText.setText(penaltyAmount);
        passengerText.setText(passengerName);
        try {
            // One parse feeds both helpers. A parse failure here, or any exception thrown out of
            // populateBookingDetails, is caught below, and loadPassengers is then skipped.
            JSONObject jsonObject = new JSONObject(FlightUtils.returnDate);
            populateBookingDetails(jsonObject);
            loadPassengers(jsonObject);
        } catch (Exception e) {

            // Views that were already set keep their values, and the rest stay as laid out.
            e.printStackTrace();
        }

    }

    private void populateBookingDetails(JSONObject jsonObject) {

        try {
            JSONArray resultStrgan = new JSONArray();
            // "Result" is itself a JSON string nested inside the response, so it is parsed a
            // second time to reach the row array.
            String i_resultArr = jsonObject.getJSONObject("FetchTrain_View_PnrResult").getString("Result");
            JSONObject resultobjnew = new JSONObject(i_resultArr);
            JSONArray resultArrObj = resultobjnew.getJSONArray("P_FETCH_TRAIN_VIEW_PNR");
            // Each row overwrites the same views and fields, so the screen shows the last row's
            // journey details, while the fare amounts are summed across all rows.
            for (int i = 0; i < resultArrObj.length(); i++) {
                resultobjnew = new JSONObject();
                resultobjnew = resultArrObj.getJSONObject(i);
                // These overwrite the PNRs taken from the intent extras with the values in the
                // row.
                trainPnr = resultobjnew.getString("TRAIN_PNR");
                riyaPnr = resultobjnew.getString("S_PNR");
                riyaPnrText.setText(riyaPnr);
                String train_name = resultobjnew.getString("TRAIN_NAME");
                String destination = resultobjnew.getString("DESTINATION");
                originCode = resultobjnew.getString("ORIGINCODE");
                destinationCode = resultobjnew.getString("DESTINATIONCODE");
                classId = resultobjnew.getString("CLASS_ID");
                journeyDate = resultobjnew.getString("JOURNEY_DATE");
                trainNo = resultobjnew.getString("TRAIN_NO");
                quota = resultobjnew.getString("QUOTA");
                trainName = resultobjnew.getString("TRAIN_NAME");
                String origin = resultobjnew.getString("ORIGIN");
                String arrivalTime = resultobjnew.getString("ARRIVAL_TIME");
                String departureTime = resultobjnew.getString("DEPT_TIME");
                String classCode = resultobjnew.getString("CLASS_ID");
                String trainNo = resultobjnew.getString("TRAIN_NO");
                String penaltyStr = resultobjnew.getString("CANCEL_PENALTY_AMT");
                reservationId = resultobjnew.getString("RESERVATION_ID");
                transactionId = resultobjnew.getString("TRANSACTION_ID");
                // A missing key throws JSONException, which is caught below. A non-numeric amount
                // throws NumberFormatException, which this catch does not cover, so it ends the
                // loop and goes up to initViews.
                double baseFare = Double.parseDouble(String.valueOf(resultobjnew.getString("GROSS_FARE")));
                double penalty = Double.parseDouble(String.valueOf(penaltyStr));
                double tax = Double.parseDouble(String.valueOf(resultobjnew.getString("TAX")));
               double reservationCharge = Double.parseDouble(String.valueOf(resultobjnew.getString("RESERVATION_CHARGE")));
               double superfastCharge = Double.parseDouble(String.valueOf(resultobjnew.getString("SUPERFAST_CHARGE")));
                totalGrossFare += baseFare;

                totalTax += tax;
                totalReservationCharge += reservationCharge;
                totalSuperfastCharge += superfastCharge;
                totalPenalty += penalty;

                // The times must be in "HH:mm" form; a value without a colon throws
                // ArrayIndexOutOfBoundsException at the index 1 read.
                String[] depParts = departureTime.split(":");
                Object depHour = depParts[0];
                Object depMin = depParts[1];

                String[] arrParts = arrivalTime.split(":");
                Object arrHour = arrParts[0];
                Object arrMin = arrParts[1];

                int startMinutes = Integer.parseInt(depHour.toString()) * 60 + Integer.parseInt(depMin.toString());
                int endMinutes = Integer.parseInt(arrHour.toString()) * 60 + Integer.parseInt(arrMin.toString());

                // Example: departure 22:30 and arrival 06:15 give 1350 and 375 minutes. The
                // difference of -975 is negative, so 1440 is added to the end, giving a total of
                // 465 minutes.
                int totalMinutes = endMinutes - startMinutes;
                // Arrival on the next day
                if (totalMinutes < 0) {
                    endMinutes += 24 * 60;
                    totalMinutes = endMinutes - startMinutes;
                }
                int totalTimes = 00 + totalMinutes;
                // Splits the total into hours and minutes; for 465 that is 7 hours and 45 minutes.
                int totalDurationHours = Integer.parseInt(totalTimes / 60 + "");
                int totalDurationMin = Integer.parseInt(totalTimes % 60 + "");

                trainPnrText.setText(trainPnr);
                ticketStatusText.setText(resultobjnew.getString("TICKET_STATUS"));
                classText.setText(resultobjnew.getString("CLASS_ID"));
                // The source dates use dd/MM/yyyy, with time for the booked date. Only the journey
                // date is written to a view here; the booked and arrival dates are kept in fields.
                bookedDate = FlightUtils.reformatDate(resultobjnew.getString("BOOKED_DATE"), "dd/MM/yyyy HH:mm:ss", "dd MMM yyyy HH:mm");

                formattedJourneyDate = FlightUtils.reformatDate(resultobjnew.getString("JOURNEY_DATE"), "dd/MM/yyyy", "dd MMM yy");
                dateText.setText(formattedJourneyDate);
                arrivalDate = FlightUtils.reformatDate(resultobjnew.getString("ARRIVAL_DATE"), "dd/MM/yyyy", "EEE, dd MMM yyyy");


                String adults = resultobjnew.getString("AdultCount");
                // The second count is read from InfantCount, so it holds infants, not children of
                // other ages.
                String children = resultobjnew.getString("InfantCount");
                String travellerText;
                // Example: AdultCount "2" with InfantCount "0" shows "2 Adults", and with "1" it
                // shows "2 Adult(s) & 1 Infant(s)". The check compares the exact string "0".
                if (children.equals("0")) {
                    travellerText = adults + " Adults";

                } else {
                    travellerText = adults + " Adult(s) & " + children + " Infant(s)";
                }
                this.travellerText.setText(travellerText);

                boardingText.setText(resultobjnew.getString("BOARDING_POINT"));
                toText.setText(destination);
                fromText.setText(origin);
                quotaText.setText(resultobjnew.getString("QUOTA"));
                classText.setText(classCode);


            }
            // Runs once after the loop, so the fare shows the summed GROSS_FARE of all rows; for
            // rows of 500 and 750.5 it formats 1250.5.
            fareText.setText(formatCurrency(totalGrossFare));


        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    private void loadPassengers(JSONObject jsonObject) {

        try {
            passengers = new ArrayList<>();

            JSONArray resultStrgan = new JSONArray();
            // Walks the same nested path as populateBookingDetails, and needs the same response
            // shape.
            String i_resultArr = jsonObject.getJSONObject("FetchTrain_View_PnrResult").getString("Result");
            JSONObject resultobjnew = new JSONObject(i_resultArr);
            JSONArray resultArrObj = resultobjnew.getJSONArray("P_FETCH_TRAIN_VIEW_PNR");
            // A local that hides the status field from the extras; it ends up holding the last
            // row's TICKET_STATUS, or "" when the array is empty.
            String status = "";
            if (resultArrObj != null) {
                for (int i = 0; i < resultArrObj.length(); i++) {
                    resultobjnew = new JSONObject();
                    resultobjnew = resultArrObj.getJSONObject(i);
                    // This runs after populateBookingDetails, so it overwrites the status set
                    // there with the row's own status text.
                    ticketStatusText.setText(resultobjnew.getString("TICKET_STATUS"));
                    // Each row becomes one passenger entry; the booking status is set to empty and
                    // the screen type is fixed for the adapter.
                    PassengerDetail passenger = new PassengerDetail();
                    passenger.setPassengerName(resultobjnew.getString("PASSENGER_NAME"));
                    passenger.setGender(resultobjnew.getString("GENDER"));
                    passenger.setCurrentStatus(resultobjnew.getString("PCI_TICKET_STATUS_CURRENT"));
                    passenger.setTicketStatus(resultobjnew.getString("TICKET_STATUS"));
                    passenger.setConcessionCode(resultobjnew.getString("CONCESSION_CODE"));
                    passenger.setAge(resultobjnew.getString("AGE"));
                    passenger.setPassengerType(resultobjnew.getString("PASSENGER_TYPE"));
                    passenger.setPaxRefNo(resultobjnew.getString("PAX_REF_NO"));
                    passenger.setMeals(resultobjnew.getString("MEALS"));
                    passenger.setBookingStatus("");
                    passenger.setBerthCode(resultobjnew.getString("BERTH_CODE"));
                    passenger.setScreenType("VIEWPNR");
                    status = resultobjnew.getString("TICKET_STATUS");
                    passengers.add(passenger);
                }
                // The adapter is created only after every row is added, so a JSONException part
                // way through leaves the list without an adapter.
                adapter = new PassengerAdapter2(passengers, this, true);
                passengerList.setAdapter(adapter);

            }

            // The check trims and upper-cases with Locale.ROOT, so " confirmed " matches too. An
            // empty status or any other value gets the second colour.
            if (status.trim().toUpperCase(Locale.ROOT).equals("CONFIRMED")) {
                ticketStatusText.setTextColor(Color.parseColor("#0BBB32"));
            } else {
                ticketStatusText.setTextColor(Color.parseColor("#FF7A00"));
            }


        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    public void setupBackListener() {
        backLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // Routes the tap on the back layout through the normal back handling of the
                // activity.
                ViewCancellationDetailsNu.this.onBackPressed();
            }
        });
    }

    public void readIntentExtras() {

        // Without extras every field keeps its "" default. With extras, a missing key makes
        // Bundle.getString return null, and the matching view then gets null text.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            cancelId = extras.getString("ID");
            passengerName = extras.getString("Name");
            refundAmount = extras.getString("Amount");
            refundStatus = extras.getString("ReStatus");
            status = extras.getString("Status");
            penaltyAmount = extras.getString("Pamount");
            csq = extras.getString("CSQ");
            customerId = extras.getString("CID");
            riyaPnr = extras.getString("S_PNR");
            trainPnr = extras.getString("TRAIN_PNR");
            new StringBuilder().append("").append(cancelId);
            new StringBuilder().append("").append(passengerName);
            new StringBuilder().append("").append(refundAmount);
            new StringBuilder().append("").append(refundStatus);
            new StringBuilder().append("").append(status);
            new StringBuilder().append("").append(penaltyAmount);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window setup and the activity registration run before the layout is set.
        // setContentView must come before readIntentExtras and initViews, because initViews looks
        // up views from that layout. setupBackListener comes last because it uses backLayout,
        // which initViews assigns.
        super.onCreate(savedInstanceState);
        FlightUtils.setupLightWindow(this);
        FlightUtils.addActivity(this);
        setContentView(R.layout.activity_view_cancellation_details_nu);
        readIntentExtras();
        initViews();
        setupBackListener();
    }
}
