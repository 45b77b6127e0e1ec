/*
 * Shows one booking's details by parsing the JSON text held in responseJson once in onCreate. The
 * same "PDT" array is read twice: loadPassengers turns each entry into a PassengerInfo row of a
 * RecyclerView, then showBookingDetails writes the booking fields into the header TextViews.
 * onCreate must bind every view and create every list before that parsing runs, because both
 * methods write straight into those fields. A tap on the view_fares layout opens a FareDialog.
 */
package com.pelrelio.Train.Booking;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import app.train.booking.FareDialog;
import app.train.booking.PassengerAdapter;
import app.train.booking.PassengerInfo;
import app.util.FlightUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import base.BaseActivity;

public class PnrDetails  extends BaseActivity{
    /**
     * Bound once in onCreate; showBookingDetails overwrites the header ones on every PDT entry, so
     * they end up holding the last entry's values.
     */
    TextView pnrView , trainPnrView , trainNoView , fromView , toView , startTimeView , endTimeView , journeyDateView , paymentModeView ,
               bookingDateView , boardingStatusView , totalAmountView , viewDetailView, fromCodeView , toCodeView ;

    LinearLayout viewFaresLayout ;

    RecyclerView passengerList;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Replaced by a new PassengerAdapter each time loadPassengers finishes its loop.
     */
    RecyclerView.Adapter passengerAdapter;

    /**
     * Backing list handed to PassengerAdapter; created in onCreate before any parsing, since
     * loadPassengers only appends to it.
     */
    List<PassengerInfo> passengerInfos;

    // dummy json
    String responseJson = "{\"STU\":{\"RSC\":\"1\",\"ERR\":\"\",\"SEQ\":\"12204\"},\"PDT\":[{\"PNR\":\"2822270669\",\"TID\":\"200000071215744\"," +
                          "\"TNO\":\"12312\",\"TNA\":\"KALKA MAIL\",\"DEP\":\"ANDI\",\"ARR\":\"CNB\",\"JDT\":\"2021-02-26T00:00:00\",\"DTM\":\"04:58\"," +
                          "\"ATM\":\"14:20\",\"CLS\":\"SL\",\"QOT\":\"GN\",\"CST\":\"N\",\"STS\":\"CNF\",\"CTS\":\"CNF\",\"PRN\":\"1\",\"PAX\":\"\",\"GEN\":\"M\"," +
                          "\"AGE\":\"34\",\"NAM\":\"ARUN MEHTA\",\"CID\":\"S2\",\"BNO\":\"41\",\"BCD\":\"LB\",\"BKS\":\"CNF\",\"BSI\":\"1\",\"CBN\":\"41\"," +
                          "\"CCI\":\"S2\",\"CSI\":\"1\",\"CBC\":\"LB\",\"MLS\":\"N\",\"SCT\":\"N\",\"BAMT\":\"500\",\"TAMT\":\"18\",\"GAMT\":\"618\",\"BDT\":\"2021-01-29T16:54:17\"}," +
                          "{\"PNR\":\"2822270669\",\"TID\":\"200000071215744\",\"TNO\":\"12312\",\"TNA\":\"KALKA MAIL\",\"DEP\":\"ANDI\",\"ARR\":\"CNB\"," +
                          "\"JDT\":\"2021-02-26T00:00:00\",\"DTM\":\"04:58\",\"ATM\":\"14:20\",\"CLS\":\"SL\",\"QOT\":\"GN\",\"CST\":\"N\",\"STS\":\"CNF\",\"CTS\":\"CNF\"," +
                          "\"PRN\":\"2\",\"PAX\":\"\",\"GEN\":\"M\",\"AGE\":\"23\",\"NAM\":\"VIKRAM RAO\",\"CID\":\"S2\",\"BNO\":\"42\",\"BCD\":\"MB\",\"BKS\":\"CNF\",\"BSI\":\"1\",\"CBN\":\"42\"," +
                          "\"CCI\":\"S2\",\"CSI\":\"1\",\"CBC\":\"MB\",\"MLS\":\"N\",\"SCT\":\"N\",\"BAMT\":\"500\",\"TAMT\":\"18\",\"GAMT\":\"618\",\"BDT\":\"2021-01-29T16:54:17\"}]}";

    /**
     * names, ages, genders, classes, concessions and statuses are parallel lists: loadPassengers
     * appends to all six and to passengerInfos in the same loop step, so index i in each refers to
     * the same PDT entry.
     */
    ArrayList<String> names;

    ArrayList<String> ages;

    ArrayList<String> genders;

    ArrayList<String> classes;

    ArrayList<String> concessions;

    ArrayList<String> statuses;
    /**
     * Reads NAM, AGE, GEN, CLS, CID and BKS from each PDT entry. getString throws JSONException on
     * a missing key, which ends the loop early and skips the adapter setup below, leaving rows
     * already appended to the lists but nothing shown. With the embedded response the loop runs
     * twice and the list gets two rows.
     */
    private void loadPassengers(JSONObject reponse) throws JSONException {
        JSONArray pdt = reponse.getJSONArray("PDT");
        for (int i=0; i<pdt.length(); i++){
            JSONObject pass;
            pass = new JSONObject();
            pass = pdt.getJSONObject(i);

            PassengerInfo passenger = new PassengerInfo();
            passenger.setName(pass.getString("NAM"));
            passenger.setAge(pass.getString("AGE"));
            passenger.setGender(pass.getString("GEN"));
            // The passenger class comes from "CLS", the coach class.
            passenger.setPassengerClass(pass.getString("CLS"));
            passenger.setConcession(pass.getString("CID"));
            passenger.setStatus(pass.getString("BKS"));

            // Same values as the PassengerInfo above, added in the same order to keep the parallel
            // lists aligned.
            names.add(pass.getString("NAM"));
            ages.add(pass.getString("AGE"));
            genders.add(pass.getString("GEN"));
            classes.add(pass.getString("CLS"));
            concessions.add(pass.getString("CID"));
            statuses.add(pass.getString("BKS"));

            passengerInfos.add(passenger);
        }
        // Built after the loop so the adapter sees the complete list; an empty PDT array gives an
        // attached adapter with no rows.
        passengerAdapter = new PassengerAdapter(passengerInfos, this);
        passengerList.setAdapter(passengerAdapter);


    }

    /**
     * Walks every PDT entry but writes the same views each time, so only the last entry's values
     * remain visible. Nothing is summed across passengers: with the embedded response,
     * totalAmountView shows "618", the GAMT of the second entry, not a total for both.
     */
    private void showBookingDetails(JSONObject response) throws JSONException {

        JSONArray pdt = response.getJSONArray("PDT");
        for (int i=0; i<pdt.length(); i++){JSONObject pass;
            pass = new JSONObject();
            pass = pdt.getJSONObject(i);
            String pnr = pass.getString("PNR");
            String trPNR = pass.getString("TID");
            String trainNo = pass.getString("TNO");
            String from = pass.getString("DEP");
            String to = pass.getString("ARR");
            String es = pass.getString("DEP");
            String  ween = pass.getString("DEP");
            String startTime= pass.getString("DTM");
            String endTime = pass.getString("ATM");
            String journeyDate = pass.getString("JDT");
            String paymentMode= pass.getString("JDT");
            String bookingDate = pass.getString("BDT");
            String boardingStatus = pass.getString("MLS");
            String totalAmount = pass.getString("GAMT");

            pnrView.setText(pnr);
            trainPnrView.setText(trPNR);
            trainNoView.setText(trainNo);
            fromView.setText(from);
            toView.setText(to);
            startTimeView.setText(startTime);
            endTimeView.setText(endTime);
            journeyDateView.setText(journeyDate);
            paymentModeView.setText(paymentMode);
            bookingDateView.setText(bookingDate);
            boardingStatusView.setText(boardingStatus);
            totalAmountView.setText(totalAmount);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, which return null until the layout is
        // inflated.
        setContentView(R.layout.activity_pnr_details);
        //views
        pnrView = findViewById(R.id.txt_riyapnr);
        trainPnrView = findViewById(R.id.txt_trainpnr);
        trainNoView = findViewById(R.id.trainno);
        fromView = findViewById(R.id.txt_from);
        toView = findViewById(R.id.txt_to);
        startTimeView = findViewById(R.id.txt_stime);
        endTimeView = findViewById(R.id.txt_etime);
        journeyDateView = findViewById(R.id.txt_jdate);
        paymentModeView =findViewById(R.id.txt_pmode);
        bookingDateView = findViewById(R.id.txt_bookdate);
        boardingStatusView = findViewById(R.id.txt_boardingstatus);
        totalAmountView = findViewById(R.id.txt_tamount);
        viewDetailView = findViewById(R.id.viewdetail);
        fromCodeView = findViewById(R.id.fromcode);
        toCodeView = findViewById(R.id.tocode);
        viewFaresLayout = findViewById(R.id.view_fares);
        // passenger adapter
        passengerInfos = new ArrayList<>();
        names = new ArrayList<>();
        ages = new ArrayList<>();
        genders = new ArrayList<>();
        classes = new ArrayList<>();
        concessions = new ArrayList<>();
        statuses = new ArrayList<>();
        passengerList = findViewById(R.id.recycle);
        passengerList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        // A LinearLayoutManager has to be set before the adapter in loadPassengers can lay out any
        // rows.
        passengerList.setLayoutManager(layoutManager);

        viewFaresLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap creates a new dialog with no arguments, so it carries no data from this
                // screen.
                FareDialog passengerDialog = new FareDialog();
                passengerDialog.show(getSupportFragmentManager(), passengerDialog.getTag());
                passengerDialog.setCancelable(true);
            }
        });
        // process response
        try {
            // loadPassengers runs before showBookingDetails. A JSONException from either one is
            // printed and the remaining steps are skipped, so a failure in loadPassengers leaves
            // the header views with their layout defaults.
            JSONObject response = new JSONObject(responseJson);
            loadPassengers(response);
            showBookingDetails(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onPause() {
        super.onPause();

        // FlightUtils.setSecureFlag is applied whenever the activity is paused; onResume reverses
        // it with clearSecureFlag.
        FlightUtils.setSecureFlag(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Counterpart of the call in onPause, so the setting holds only while the activity is
        // paused.
        FlightUtils.clearSecureFlag(this);
    }
}
