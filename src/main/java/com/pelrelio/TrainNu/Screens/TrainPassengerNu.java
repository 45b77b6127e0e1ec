/*
 * Collects the traveller list, boarding station, SMS number, optional destination address and
 * insurance choice for a train booking, then asks for a fare and opens the final booking screen.
 * onCreate wires the views and reads the journey details and boarding points from prefs. onResume
 * reloads the stored passengers from the local database into passengerRows and the list, so
 * changes made in the passenger editor appear on return. Row taps and the add buttons write the
 * editor's inputs to prefs before opening it. Submit runs validateForm and then BookingFareTask,
 * which builds the request from passengerRows, boardingPoints and the form fields, stores its
 * parts in prefs and calls the fare service off the main thread.
 */
package com.pelrelio.TrainNu.Screens;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net2.TravelApiClient;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import app.train.adapters.PassengerAdapter;
import app.util.FlightUtils;
import base.BaseActivity;

import com.pelrelio.android.R;
import com.pelrelio.android.SplashscreenActivity;

import java.util.ArrayList;
import java.util.List;

import models.Passenger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passenger step of the Nu booking flow, opened by FareBreakupNu: lists the train passengers stored
 * by Train_passenger_creationNu (tap a row to edit, add adults up to maxPassengers and up to 2
 * infants), takes the boarding station (TrainBoardResponce), the SMS number, the destination address
 * when the fare asks for it (T_ShowAddress, with pinCodeDetails) and travel insurance, then asks
 * getBookingFare and hands the request parts and the fare to TrainBooking_FinalNu through prefs.
 */
public class TrainPassengerNu extends BaseActivity {

    /** Adults allowed on one ticket (Train_passenger_creationNu checks it too). */
    public static int maxPassengers = 6;

    /**
     * Shared key-value store. This screen reads the journey chosen on earlier screens from it and
     * uses it to pass values to the passenger editor and the final booking screen.
     */
    MoneyPrefs prefs;
    RacDatabaseHelper db;
    Spinner boardingSpinner, postOfficeSpinner;
    EditText smsEdit, addressEdit, pinCodeEdit, stateEdit, cityEdit;
    LinearLayout addAdultLayout, addInfantLayout, addressLayout;
    RadioButton insuranceYes;
    RecyclerView passengerRecycler;
    /**
     * Parsed from TrainBoardResponce in onCreate. Its indexes line up with boardingSpinner's
     * items, which lets BookingFareTask pick the selected station's object by spinner position. It
     * stays empty if the stored text does not parse as a JSON array.
     */
    JSONArray boardingPoints = new JSONArray();
    /**
     * One JSON object per stored passenger, keyed by database column name and rebuilt on every
     * onResume. Its order matches the recycler's rows, so a tapped adapter position indexes
     * straight into it.
     */
    JSONArray passengerRows = new JSONArray();
    /**
     * True only when T_ShowAddress is exactly "1". It decides whether the address block is
     * visible, whether validateForm requires its fields, and whether their text is sent.
     */
    boolean showAddress;
    /**
     * Written by BookingFareTask in doInBackground and read in onPostExecute. An empty code paired
     * with the connection message marks a JSON or null failure rather than a server answer.
     */
    String responseCode = "", errorMessage = "";
    /**
     * The last fare reply. It is kept as a field so onPostExecute can store its TID and the whole
     * reply on success.
     */
    JSONObject response = new JSONObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlightUtils.setupActivityWindow(this);
        FlightUtils.addActivity(this);
        setContentView(R.layout.activity_train_passenger);
        prefs = MoneyPrefs.getInstance(this);
        db = new RacDatabaseHelper(this);

        ((TextView) findViewById(R.id.txt_train_no)).setText(prefs.getString("TrainNo"));
        ((TextView) findViewById(R.id.txt_train_name)).setText(prefs.getString("TrainName"));
        ((TextView) findViewById(R.id.txt_brd_drp)).setText(prefs.getString("TRAIN_F_CODE") + "-" + prefs.getString("TRAIN_T_CODE"));
        ((TextView) findViewById(R.id.txt_class)).setText(prefs.getString("TrainClass"));
        ((TextView) findViewById(R.id.txt_quota)).setText(prefs.getString("TrainQuota"));
        ((TextView) findViewById(R.id.txt_date)).setText(prefs.getString("TRAIN_Date") + " & " + prefs.getString("TrainDepatureTime"));
        ((TextView) findViewById(R.id.insurance_que)).setText("Do you want to take Travel Insurance (\u20B9 " + prefs.getString("TrainInsuranceAmount") + " /person)?");
        findViewById(R.id.fragback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        boardingSpinner = findViewById(R.id.edt_boarding);
        // The adapter starts empty and is filled from the stored boarding points, one name ("SNA")
        // per point, in array order.
        ArrayAdapter<String> boardingNames = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, new ArrayList<String>());
        try {
            // If a point lacks "SNA", the loop stops at it. The spinner then holds only the names
            // before it, while boardingPoints keeps the whole array, so the indexes shown still
            // match.
            boardingPoints = new JSONArray(prefs.getString("TrainBoardResponce"));
            for (int i = 0; i < boardingPoints.length(); i++) {
                boardingNames.add(boardingPoints.getJSONObject(i).getString("SNA"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        boardingSpinner.setAdapter(boardingNames);

        smsEdit = findViewById(R.id.edt_sms_no);
        addressLayout = findViewById(R.id.lin_address_chk);
        addressEdit = findViewById(R.id.edt_address);
        pinCodeEdit = findViewById(R.id.edt_pincode);
        stateEdit = findViewById(R.id.edt_state);
        cityEdit = findViewById(R.id.edt_city);
        postOfficeSpinner = findViewById(R.id.edt_post_office);
        insuranceYes = findViewById(R.id.ins_yes);
        showAddress = prefs.getString("T_ShowAddress").equals("1");
        addressLayout.setVisibility(showAddress ? View.VISIBLE : View.GONE);
        pinCodeEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This fires on every edit that leaves exactly six characters. Replacing one digit
                // inside a complete code therefore starts a fresh lookup, and each lookup refills
                // state, city and post offices.
                if (s.length() == 6) {
                    new PinCodeTask().execute();
                }
            }
            public void afterTextChanged(Editable s) {}
        });

        addAdultLayout = findViewById(R.id.lin_add_psg);
        addInfantLayout = findViewById(R.id.lin_chd_psg);
        addAdultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is read from the database at click time, so it includes every
                // passenger saved in the editor.
                if (paxCount("ADT") >= maxPassengers) {
                    FlightUtils.showCustomToast("Only " + maxPassengers + " passengers are allowed", TrainPassengerNu.this);
                } else {
                    // Ref "0" opens the editor for a new passenger, and "T" marks an adult.
                    openPassenger("0", "T");
                }
            }
        });
        addInfantLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An infant needs at least one stored adult, and at most two infants can be
                // stored. The adult check runs first, so with no adults that message wins.
                if (paxCount("ADT") == 0) {
                    FlightUtils.showCustomToast("Add atleast one adult passenger", TrainPassengerNu.this);
                } else if (paxCount("INF") >= 2) {
                    FlightUtils.showCustomToast("Only 2 Infant passengers are allowed", TrainPassengerNu.this);
                } else {
                    openPassenger("0", "F");
                }
            }
        });

        passengerRecycler = findViewById(R.id.recyclerView);
        passengerRecycler.setLayoutManager(new LinearLayoutManager(this));
        passengerRecycler.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // The detector reports only single taps. Drags and flings that scroll the list do not
            // open the editor.
            GestureDetector tap = new GestureDetector(TrainPassengerNu.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                // Every intercepted event goes to the detector. It returns true only for the event
                // that completes a single tap, and only then is the row under the finger edited.
                if (child != null && tap.onTouchEvent(e)) {
                    editPassenger(rv.getChildAdapterPosition(child));
                }
                // Returning false leaves the gesture with the RecyclerView, so scrolling keeps
                // working. The edit is opened only as a side effect.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {}

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallow) {}
        });

        findViewById(R.id.but_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payment gateway id is cleared on every submit attempt, even one that fails
                // validation.
                prefs.putString("Train_PGID", "");
                // Only a valid form starts the task. The task relies on a boarding position of
                // zero or more to index boardingPoints.
                if (validateForm()) {
                    new BookingFareTask().execute();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rows come back in the order the booking sends them: adults first, then infants.
        passengerRows = new JSONArray();
        // Display models are built from the same rows, so adapter positions equal passengerRows
        // indexes.
        List<Passenger> shown = new ArrayList<>();
        // Adults are loaded before infants. That order carries into the numbering BookingFareTask
        // assigns.
        for (String type : new String[]{"ADT", "INF"}) {
            Cursor c = db.getTrainPassengersByPaxType(type);
            while (c.moveToNext()) {
                JSONObject row = new JSONObject();
                try {
                    for (int i = 0; i < c.getColumnCount(); i++) {
                        // Null columns become "", because put with a null value would drop the
                        // key. Later optString calls and the request then see empty strings.
                        row.put(c.getColumnName(i), c.getString(i) == null ? "" : c.getString(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                passengerRows.put(row);
                Passenger p = new Passenger();
                p.setName(row.optString("Name"));
                p.setAge(row.optString("Age"));
                p.setGender(row.optString("Gender"));
                p.setBirthPreference(row.optString("BirthPreference"));
                p.setMeal(row.optString("Meals"));
                shown.add(p);
            }
            c.close();
        }
        passengerRecycler.setAdapter(new PassengerAdapter(shown, this, true));
        // The counts come from the count query, not from passengerRows.
        int adults = paxCount("ADT"), infants = paxCount("INF");
        // The add buttons are hidden once the limits are reached. The click handlers repeat the
        // checks in case a button is still visible.
        addAdultLayout.setVisibility(adults >= maxPassengers ? View.GONE : View.VISIBLE);
        addInfantLayout.setVisibility(infants >= 2 ? View.GONE : View.VISIBLE);
    }

    private int paxCount(String type) {
        // Only the row count of the type query is used, and the cursor is closed before returning.
        Cursor c = db.getTrainPassengersByPaxTypeQuery(type);
        int count = c.getCount();
        c.close();
        return count;
    }

    /** Opens Train_passenger_creationNu for a new passenger (ref "0") or the stored one; child "T" adult, "F" infant. */
    void openPassenger(String paxRef, String child) {
        // The editor's inputs go through prefs rather than the Intent. The Intent carries no
        // extras.
        prefs.putString("ArrTrainPaxRef", paxRef);
        prefs.putString("Train_CHILD", child);
        startActivity(new Intent(this, Train_passenger_creationNu.class));
        overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
    }

    void editPassenger(int position) {
        // optJSONObject returns null for an out-of-range index, such as -1 when the touched child
        // has no adapter position. Such taps are ignored.
        JSONObject row = passengerRows.optJSONObject(position);
        if (row == null) {
            return;
        }
        prefs.putString("ArrTrainName", row.optString("Name"));
        prefs.putString("ArrTrainAge", row.optString("Age"));
        prefs.putString("ArrTrainGendre", row.optString("Gender"));
        prefs.putString("ArrTrainPassport", row.optString("ProofNumber"));
        prefs.putString("ArrTrainBerth", row.optString("BirthPreference"));
        prefs.putString("ArrTrainMeal", row.optString("Meals"));
        prefs.putString("ArrTraDoB", row.optString("DOB"));
        prefs.putString("ArrTraNationality", row.optString("Nationality"));
        // PaxType "INF" maps to "F"; any other type maps to "T".
        openPassenger(row.optString("PaxRefNumber"), row.optString("PaxType").equals("INF") ? "F" : "T");
    }

    /** SMS number, the address and pin code when asked for, and at least one adult. */
    boolean validateForm() {
        // The first failing check wins, in this order: mobile, address, pin code, adult, boarding
        // station. Only that one message is shown.
        String message = null;
        if (smsEdit.getText().toString().trim().equals("")) {
            message = "Enter mobile no.";
        } else if (showAddress && addressEdit.getText().toString().trim().equals("")) {
            message = "Enter address";
        } else if (showAddress && pinCodeEdit.getText().toString().trim().equals("")) {
            message = "Enter pincode";
        } else if (paxCount("ADT") == 0) {
            message = "Add atleast one adult passenger";
        } else if (boardingSpinner.getSelectedItemPosition() < 0) {
            message = "Select the boarding station";
        }
        if (message != null) {
            FlightUtils.showCustomToast(message, this);
        }
        return message == null;
    }

    /** Looks up the pin code and fills state, city and the post offices. */
    public class PinCodeTask extends AsyncTask<String, Integer, String> {
        /**
         * Starts empty, so a failed call leaves an object without "Status". onPostExecute then
         * throws and shows the connection error.
         */
        JSONObject reply = new JSONObject();

        @Override
        protected String doInBackground(String... params) {
            try {
                // The pin code is read from the field when the task runs, not when the watcher
                // fired.
                reply = new TravelApiClient(getApplicationContext()).pinCodeDetails(new JSONObject().put("PinCode", pinCodeEdit.getText().toString().trim()), "");
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (reply.getJSONObject("Status").getString("RSC").equals("1")) {
                    stateEdit.setText(reply.getString("StateName"));
                    JSONArray offices = reply.getJSONArray("CityName");
                    ArrayAdapter<String> names = new ArrayAdapter<>(TrainPassengerNu.this, android.R.layout.simple_spinner_item, new ArrayList<String>());
                    // Every post office name is added to the spinner. The city field is
                    // overwritten on each pass, so it ends with the last office's city: offices A
                    // in X and B in Y leave Y.
                    for (int i = 0; i < offices.length(); i++) {
                        names.add(offices.getJSONObject(i).getString("PostOfficeName"));
                        cityEdit.setText(offices.getJSONObject(i).getString("City"));
                    }
                    postOfficeSpinner.setAdapter(names);
                } else {
                    // Any status code other than "1" shows the server's ERR text, and the fields
                    // keep their previous contents.
                    FlightUtils.showErrorDialog(reply.getJSONObject("Status").getString("ERR"), TrainPassengerNu.this);
                }
            } catch (JSONException e) {
                // Any missing key in the reply lands here, as does an empty reply.
                FlightUtils.showErrorDialog("Unable to connect Remote Server,\n Please try again.!\n", TrainPassengerNu.this);
            }
        }
    }

    /**
     * Builds the booking request (BK) from the journey prefs and this screen, stores each part under
     * the Train_* keys TrainBooking_FinalNu sends again, and asks getBookingFare. RSC "1" keeps the TID
     * and the fare reply and opens TrainBooking_FinalNu; otherwise the ERR text is shown.
     */
    public class BookingFareTask extends AsyncTask<String, Integer, String> {
        /**
         * This dialog is replaced in onPreExecute. The non-cancelable loading dialog then blocks
         * the screen until onPostExecute cancels it.
         */
        ProgressDialog progressDialog = new ProgressDialog(TrainPassengerNu.this, R.style.Theme_MyDialog);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = LoadingDialog.create(TrainPassengerNu.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Called before the FlightUtils session fields read below.
                FlightUtils.ensureSessionLoaded(TrainPassengerNu.this);
                JSONObject agent = new JSONObject();
                agent.put("AgentID", FlightUtils.agencyId);
                agent.put("TerminalID", FlightUtils.terminalId);
                agent.put("UserName", FlightUtils.username);
                agent.put("AppType", "B2B");
                agent.put("Version", SplashscreenActivity.appVersion);
                agent.put("BranchID", FlightUtils.branchId);
                agent.put("Environment", "M");
                agent.put("ClientID", FlightUtils.agencyId);
                agent.put("AgentType", FlightUtils.agentType);

                // The selected spinner position indexes boardingPoints. validateForm has already
                // rejected -1.
                JSONObject boarding = boardingPoints.getJSONObject(boardingSpinner.getSelectedItemPosition());
                boolean insurance = insuranceYes.isChecked();
                JSONObject booking = new JSONObject();
                booking.put("BookUserName", prefs.getString("TRAIN_USER_ID"));
                booking.put("MACID", prefs.getString("TRAIN_MAC_ID"));
                booking.put("TrainNo", prefs.getString("TrainNo"));
                booking.put("TrainName", prefs.getString("TrainName"));
                booking.put("Depart", prefs.getString("TRAIN_F_CODE"));
                booking.put("Arrival", prefs.getString("TRAIN_T_CODE"));
                booking.put("JouneryDate", prefs.getString("TRAIN_Date"));
                booking.put("DepartTime", prefs.getString("TrainDepatureTime"));
                booking.put("ArrivalTime", prefs.getString("TrainArrivalTime"));
                booking.put("Class", prefs.getString("TrainClass"));
                booking.put("Quota", prefs.getString("TrainQuota"));
                booking.put("BoardingStation", boarding.getString("SCD"));
                booking.put("SMSMobileNo", smsEdit.getText().toString().trim());
                booking.put("SegRef", "1");
                booking.put("AutoUpgrade", prefs.getString("T_AutoUpgrade"));
                booking.put("CoachID", prefs.getString("T_CoachID"));
                booking.put("ReservationID", prefs.getString("T_ReservationID"));
                // Sent as a JSON boolean and stored in prefs as the text "true" or "false".
                booking.put("TravelInsurance", insurance);
                booking.put("ReservationMode", "B2B_WEB_OTP");

                // The array is copied by serialising and reparsing, so renumbering leaves
                // passengerRows untouched. Three stored rows get PaxRefNumber "1", "2", "3" in
                // adult-then-infant order, whatever refs the database held.
                JSONArray passengers = new JSONArray(passengerRows.toString());
                for (int i = 0; i < passengers.length(); i++) {
                    passengers.getJSONObject(i).put("PaxRefNumber", String.valueOf(i + 1));
                }
                // An empty Jsb_GST becomes an empty object instead of a parse failure.
                JSONObject gst = new JSONObject(prefs.getString("Jsb_GST").isEmpty() ? "{}" : prefs.getString("Jsb_GST"));
                JSONObject contact = new JSONObject().put("ContactNumber", smsEdit.getText().toString().trim());
                JSONObject address = new JSONObject();
                // When no address is required, every address field is sent empty, so text left in
                // the hidden fields is not sent.
                address.put("Address", showAddress ? addressEdit.getText().toString().trim() : "");
                address.put("Street", "");
                address.put("Colony", "");
                address.put("PinCode", showAddress ? pinCodeEdit.getText().toString().trim() : "");
                address.put("StateName", showAddress ? stateEdit.getText().toString().trim() : "");
                address.put("City", showAddress ? cityEdit.getText().toString().trim() : "");
                // The post office is empty until a pin lookup has filled the spinner.
                address.put("PostOffice", showAddress && postOfficeSpinner.getSelectedItem() != null ? postOfficeSpinner.getSelectedItem().toString() : "");

                // These parts are stored before the fare call, so they stay in prefs even when the
                // call fails.
                prefs.putString("Train_AgentDetails", agent.toString());
                prefs.putString("Train_PassengerDetails", passengers.toString());
                prefs.putString("Train_GSTDetails", gst.toString());
                prefs.putString("Train_ContactDetails", contact.toString());
                prefs.putString("Train_DestinationAddress", address.toString());
                prefs.putString("BoardingCode", boarding.getString("SCD"));
                prefs.putString("BoardingPoint_Train", boarding.getString("SNA"));
                prefs.putString("BoardingPoint_Depart", boarding.optString("DTM"));
                prefs.putString("BoardingPoint_Arrival", boarding.optString("ATM"));
                // Converts the boarding point's "ADE" from month/day/year with time to day, short
                // month and year.
                prefs.putString("BoardingPoint_Date", FlightUtils.reformatDate(boarding.optString("ADE"), "MM/dd/yyyy HH:mm:ss a", "dd MMM yyyy"));
                prefs.putString("Train_SMS_no._", smsEdit.getText().toString().trim());
                prefs.putString("TravelInsurance", String.valueOf(insurance));

                JSONObject request = new JSONObject();
                request.put("AgentDetail", agent);
                request.put("BookingRequest", booking);
                request.put("PassengerDetails", passengers);
                request.put("GSTDetails", gst);
                request.put("ContactDetails", contact);
                request.put("DestinationAddress", address);
                request.put("TransactionId", "");
                request.put("TrackID", "");
                request.put("PaymentAmount", prefs.getString("TrainAmount"));
                request.put("PaymentMode", "T");
                request.put("Platform", "R");
                request.put("Stock", "IRCTC");
                request.put("RefNumber", prefs.getString("TrainRefNumber"));
                // Runs on the background thread. The reply's "STU" object carries the status code
                // and error text.
                response = new TravelApiClient(getApplicationContext()).getBookingFare(request, "");
                responseCode = response.getJSONObject("STU").getString("RSC");
                errorMessage = response.getJSONObject("STU").getString("ERR");
            } catch (JSONException | NullPointerException e) {
                // Both exception types map to an empty code and the generic message, so
                // onPostExecute shows the error dialog.
                responseCode = "";
                errorMessage = "Unable to connect Remote Server,\n Please try again.!\n";
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The loading dialog closes before either outcome is handled.
            progressDialog.cancel();
            if (responseCode.equals("1")) {
                // On success the TID and the full reply are stored for the final screen, and the
                // gateway id is cleared again before it opens.
                prefs.putString("TRAIN_TID", response.optString("TID"));
                prefs.putString("TrainSationRes_FinalFare", response.toString());
                prefs.putString("Train_PGID", "");
                startActivity(new Intent(TrainPassengerNu.this, TrainBooking_FinalNu.class));
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
            } else {
                FlightUtils.showErrorDialog(errorMessage, TrainPassengerNu.this);
            }
        }
    }
}
