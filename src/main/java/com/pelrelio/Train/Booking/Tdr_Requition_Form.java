/*
 * Shows a train booking loaded from a stored PNR lookup response and lets the user file a TDR
 * request for chosen passengers. onCreate parses the JSON saved under "TrainPnrResponce" and
 * passes it to populateTrainDetails, which fills the journey header, and to populatePassengers,
 * which fills the list and writes six passenger slots to RacDatabaseHelper with status "N". The
 * search button opens the form popup only when loadSelectedPassengers finds a slot with status
 * "Y". Submitting runs SubmitTdrTask, which reads the form views, the ids kept from the response
 * and the database rows. It sends them through TravelApiClient and picks a success or error popup
 * from the returned STU block.
 */
package com.pelrelio.Train.Booking;

import app.train.booking.PassengerAdapter2;
import app.train.booking.TrainStatusInfo;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;
import com.pelrelio.android.SplashscreenActivity;

import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;

import app.util.FlightUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net2.TravelApiClient;

import base.BaseActivity;

public class Tdr_Requition_Form extends BaseActivity {
    TextView txtPnrNumber, txtTrainName, txtDate4;
    TextView txtArrival, txtDeparture, txtArrivalTimes, txtDepartureTimes, txtPnr;
    EditText edtAmount, edtRemark, edtNumber;
    TextView txtDate, txtTrainNum, txtClassId, txtDepartureTimes1, txtArrivalTimes1, txtStatus;
    TextView txtTrainNo, txtTrainDetails, txtDuration, txtTicketStatus, txtDate1, txtDate3, txtPassengerName,
            txtDate2, txtPnrHeader, txtTransactions, txtTransaction, txtTransactionId;
    TextView txtQuotaValue, txtQuota;
    Typeface typefaceBold, typefaceHeavy, typefaceRegular, typefaceRobotoBold, typefaceRobotoMedium;
    MoneyPrefs appConfig;
    RecyclerView passengerList;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter passengerAdapter;
    Button searchButton;
    LinearLayout backLayout;
    Dialog popupDialog;
    DatePickerDialog datePicker;
    /**
     * reasonIndex holds the server reason code for the spinner choice, and "0" means none was
     * chosen, which the submit check refuses. The date strings are derived from BOOKED_DATE and
     * JOURNEY_DATE in populateTrainDetails.
     */
    String reasonIndex, bookedDate, journeyDateShort, bookedDateShort;
    /**
     * trainPnrJson is the parsed stored lookup response. responseJson and stuJson are filled by
     * SubmitTdrTask in the background and read back through resultCode and errorMessage.
     */
    JSONObject trainPnrJson, responseJson, stuJson;
    String[] reasonLabels;
    Typeface typefaceMedium;
    ArrayAdapter<String> spinnerAdapter;
    SharedPreferences prefs;
    ImageView backArrow;
    RacDatabaseHelper dbHelper;
    /**
     * pnr, transactionId, reservationId and trackId are set from each row in populateTrainDetails,
     * so they hold the last row's values when the request is built. ticketStatusCode "X" is stored
     * into every passenger entry. resultCode and errorMessage come from the STU block of the
     * server reply.
     */
    String pnr, transactionId, reservationId, trackId, ticketStatusCode="X", resultCode, errorMessage ;
    /**
     * Counts response rows whose current ticket status is exactly "WL". It is added to and never
     * reset, so it sums across every row read.
     */
    int waitlistCount;
    /**
     * Keeps its default false and is given to every passenger entry through setChartPrepared.
     */
    boolean selectedFlag;
    /**
     * Codes parallel to the spinner labels: the spinner position picks the code at the same index.
     */
    ArrayList<String> reasonIndexes=new ArrayList<>();
    ArrayList<String> selectedPassengers=new ArrayList<>();
    /**
     * Written only by loadSelectedPassengers, and read by the search button right after that call.
     */
    Boolean hasSelection=false;
    /**
     * Backing list for the RecyclerView adapter, filled once in populatePassengers.
     */
    List<TrainStatusInfo> passengers;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before anything else so the submit check sees "0", meaning no reason, until the
        // spinner reports a real choice.
        reasonIndex="0";
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws when
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = getWindow();
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds, so
        // this flag is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.top_color));
        setContentView(R.layout.activity_tdr__requition__form);
        // Fonts are loaded from the app's assets folder, and a missing file makes createFromAsset
        // fail during onCreate.
        typefaceBold   = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Bold.ttf");
        typefaceHeavy   = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Heavy.ttf");
        typefaceRegular   = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Regular.ttf");
        typefaceRobotoBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Bold.ttf");
        typefaceRobotoMedium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");

        // The helper stores the passenger slots that populatePassengers writes,
        // loadSelectedPassengers counts and collectTdrPassengers sends.
        dbHelper=new RacDatabaseHelper(this);
        appConfig=MoneyPrefs.getInstance(this);
        // The "share" preferences supply AgencyID, Username and AgentType for the request's agent
        // block.
        prefs = getSharedPreferences("share",0);

        // One Dialog is reused for both the TDR form and the submitted popup. The title feature
        // has to be requested before any content is set on it.
        popupDialog = new Dialog(this);
        popupDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        passengerList = findViewById(R.id.tprecycle);
        // The list is declared fixed-size so item changes don't trigger a relayout of the
        // RecyclerView itself.
        passengerList.setHasFixedSize(true);
        layoutManager=new LinearLayoutManager(this);
        passengerList.setLayoutManager(layoutManager);
        passengers = new ArrayList<TrainStatusInfo>();
        searchButton = findViewById(R.id.but_searchs);

        txtPnrNumber = findViewById(R.id.pnrnum);
        txtTrainName = findViewById(R.id.trainname);
        txtTransactions = findViewById(R.id.txt_transactions);
        txtTrainNo = findViewById(R.id.txt_train_no);
        txtTransaction = findViewById(R.id.txt_transaction);
        txtTransactionId = findViewById(R.id.transaction_id);
        txtQuota = findViewById(R.id.txt_Quota);
        txtQuotaValue = findViewById(R.id.quota);
        txtPnrHeader = findViewById(R.id.txt_pnr_h);
        txtPnr = findViewById(R.id.txt_pnr);
        txtArrival = findViewById(R.id.arrival);
        txtDeparture = findViewById(R.id.departure);
        txtArrivalTimes = findViewById(R.id.arrival_times);
        txtDepartureTimes = findViewById(R.id.departure_times);
        backArrow = (ImageView)findViewById(R.id. backarrow);
        txtTrainNum = findViewById(R.id.txt_train_num);
        txtClassId = findViewById(R.id.class_id);
        txtDepartureTimes1 = findViewById(R.id.departure_times1);
        txtArrivalTimes1 = findViewById(R.id.arrival_times1);
        txtDuration = findViewById(R.id.travel_duration2);
        txtTrainDetails = findViewById(R.id.txt_Train_Details);
        txtTicketStatus = findViewById(R.id.txt_TicketStatus);
        txtDate1 = findViewById(R.id.date1);
        txtDate2 = findViewById(R.id.date2);
        txtDate3 = findViewById(R.id.date3);
        txtDate4 = findViewById(R.id.date4);
        txtPassengerName = findViewById(R.id.txt_passengername);
        txtStatus= findViewById(R.id.txt_status);
        backLayout = findViewById(R.id.lin_back);

        // The custom back area behaves like the system back key.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tdr_Requition_Form.this.onBackPressed();
            }
        });

        txtTransactionId.setTypeface(typefaceRobotoMedium);
        txtPnrHeader.setTypeface(typefaceRegular);
        txtPnr.setTypeface(typefaceRobotoMedium);
        txtTransactions.setTypeface(typefaceRegular);
        searchButton.setTypeface(typefaceRobotoMedium);

        txtDate3.setTypeface(typefaceRegular);
        txtDate4.setTypeface(typefaceRegular);

        txtPassengerName.setTypeface(typefaceRegular);
        txtStatus.setTypeface(typefaceRegular);
        txtDuration.setTypeface(typefaceRegular);
        txtTrainNo.setTypeface(typefaceRobotoMedium);
        txtTrainDetails.setTypeface(typefaceRegular);

        txtPnrNumber.setTypeface(typefaceHeavy);
        txtDepartureTimes.setTypeface(typefaceRobotoBold);
        txtArrivalTimes.setTypeface(typefaceRobotoBold);

        txtTrainName.setTypeface(typefaceMedium);
        txtArrival.setTypeface(typefaceRegular);
        txtDeparture.setTypeface(typefaceRegular);
        txtTicketStatus.setTypeface(typefaceRegular);
        appConfig = MoneyPrefs.getInstance(this);
        try {
            // A malformed stored string fails here, so neither section is filled. A ParseException
            // from populateTrainDetails skips populatePassengers, because both are in the same
            // try.
            trainPnrJson = new JSONObject(appConfig.getValue("TrainPnrResponce"));

            populateTrainDetails(trainPnrJson);
            populatePassengers(trainPnrJson);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The selection is re-read from the database on every press, so marks made after the
        // screen opened are counted.
        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadSelectedPassengers();

                if(hasSelection){
                    showTdrFormPopup();
                }else{
                    Toast.makeText(Tdr_Requition_Form.this,"Select atleast one passenger",Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * The lookup's Result field is a JSON string, so it is parsed a second time to reach the
     * P_FETCH_TRAIN_VIEW_PNR array. Every row writes the same header views and id fields in turn,
     * so the last row decides what is shown and sent.
     */
    private void populateTrainDetails(JSONObject jsonData) throws ParseException, JSONException {
        // Starts as an empty array, so if the nested lookup fails below, the loop runs zero times
        // and the header stays blank.
        JSONArray passengers = new JSONArray();
        try {
            String issued= jsonData.getJSONObject("FetchTrain_View_PnrResult").getString("Result");
            JSONObject issuedData = new JSONObject(issued);

            passengers=issuedData.getJSONArray("P_FETCH_TRAIN_VIEW_PNR");
            new StringBuilder().append("").append(passengers.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String pnrNumber="";
        String trainName="";
        String boardingDate="";
        String arrivalTime="";
        String departureTime="";
        String transactionId="";
        String journeyDate="";
        String destination="";
        String source="";
        String travelClass="";
        String trainNumber="";
        String paymentMode="";
        String cancellationCharges="";
        String ticketStatus="";
        String quota = "";

        if (passengers !=null){
            for (int i=0;i<passengers.length();i++) {
                JSONObject objPass = new JSONObject();
                objPass = passengers.getJSONObject(i);
                new StringBuilder().append("").append(objPass.toString());

                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                // TRAIN_PNR is what the user sees, while S_PNR is kept in the pnr field and sent
                // as "PNR" in the request.
                pnrNumber = objPass.getString("TRAIN_PNR");
                txtPnr.setText(pnrNumber);
                pnr = objPass.getString("S_PNR");
                trainName = objPass.getString("TRAIN_NAME");
                boardingDate = objPass.getString("BOARDING_DATE");
                // Keeps only the first ten characters, the dd/MM/yyyy part; a shorter value makes
                // substring throw.
                boardingDate=boardingDate.substring(0,10);
                journeyDate = objPass.getString("JOURNEY_DATE");
                new StringBuilder().append("").append(journeyDate.toString());
                destination = objPass.getString("DESTINATION");
                source = objPass.getString("ORIGIN");
                arrivalTime = objPass.getString("ARRIVAL_TIME");
                departureTime = objPass.getString("DEPT_TIME");
                travelClass = objPass.getString("CLASS_ID");
                trainNumber = objPass.getString("TRAIN_NO");
                String bookedDay = objPass.getString("BOOKED_DATE");
                // Trimmed to its dd/MM/yyyy part so the formats below can parse it.
                bookedDay = bookedDay.substring(0,10);
                paymentMode = objPass.getString("PAYMENT_MODE");
                cancellationCharges = objPass.getString("CANCEL_PENALTY_AMT");
                ticketStatus = objPass.getString("PCI_TICKET_STATUS_CURRENT");
                transactionId = objPass.getString("TRANSACTION_ID");
                this.transactionId=objPass.getString("TRANSACTION_ID");
                trackId=objPass.getString("TRACKID");
                reservationId=objPass.getString("RESERVATION_ID");
                quota=objPass.getString("QUOTA");
                new StringBuilder().append("").append(ticketStatus.toString());
                if(ticketStatus.equals("WL")){
                    waitlistCount++;
                    new StringBuilder().append("").append(waitlistCount);
                }
                String gross_fare= objPass.getString("GROSS_FARE");
                new StringBuilder().append("").append(bookedDay.toString());
                SimpleDateFormat sdfnew = new SimpleDateFormat("dd MMM");
                SimpleDateFormat sdfnew1 = new SimpleDateFormat("dd/MM/yyyy");
                // A journey date that fails to parse is only logged, so journeyDateShort keeps its
                // earlier value, which is null on the first row.
                try {
                    Date date1 = sdfnew1.parse(journeyDate);
                    journeyDateShort= sdfnew.format(date1);
                }catch (Exception e){
                    new StringBuilder().append("").append(e);
                }
                // Non-numeric GROSS_FARE or CANCEL_PENALTY_AMT makes parseDouble throw
                // NumberFormatException, which neither this method nor onCreate catches.
                Double basicfare = Double.parseDouble(String.valueOf(gross_fare));
                Double cancellationPlusTax = Double.parseDouble(String.valueOf(cancellationCharges));
                DecimalFormat df = new DecimalFormat("#.##");
                SimpleDateFormat sdfT = new SimpleDateFormat("dd MMM yyyy");
                SimpleDateFormat sdfnewBookedDate = new SimpleDateFormat("dd MMM yy");
                SimpleDateFormat simpleDateFormatTT = new SimpleDateFormat("dd/MM/yyyy");
                // Parsed outside any try, so a bad booked date throws ParseException up to
                // onCreate, which then skips populatePassengers. bookedDate gets "dd MMM yyyy" and
                // bookedDateShort gets "dd MMM yy".
                Date date = simpleDateFormatTT.parse(bookedDay);
                bookedDate = sdfT.format(date);
                try {
                    Date date2 = sdf.parse(bookedDay);
                    bookedDateShort= sdfnewBookedDate.format(date2);
                    new StringBuilder().append("ddd").append(bookedDateShort.toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // DEPT_TIME and ARRIVAL_TIME are expected as "HH:mm". A value without a colon
                // makes the index [1] lookup throw.
                String[] firstTime = departureTime.split(":");
                String PHour1 = firstTime[0];
                String PMin1 = firstTime[1];
                String[] secondTime = arrivalTime.split(":");
                String PHour2 = secondTime[0];
                String PMin2 = secondTime[1];

                // Travel time in minutes; an arrival earlier than departure wraps past midnight
                int dep_hour1 = Integer.parseInt(String.valueOf(PHour1));
                int dep_hour2 = Integer.parseInt(String.valueOf(PHour2));
                dep_hour1 = dep_hour1 * 60;
                dep_hour2 = dep_hour2 * 60;
                int dep_min1 = Integer.parseInt(String.valueOf(PMin1));
                int dep_min2 = Integer.parseInt(String.valueOf(PMin2));
                dep_hour1 = dep_hour1 + dep_min1;
                dep_hour2 = dep_hour2 + dep_min2;
                int totalOldTime = dep_hour1;
                int totalNewTime = dep_hour2;
                // Departure 22:30 is 1350 minutes and arrival 06:15 is 375, so the difference is
                // -975. The wrap gives 1440 - 1350 + 375 = 465 minutes.
                int allMins = totalNewTime - totalOldTime;
                if (allMins < 0) {
                    totalNewTime = totalNewTime + 0;
                    allMins = (24 * 60) - totalOldTime + totalNewTime;
                }
                // Whole hours and leftover minutes: 465 minutes becomes 7 and 45, shown as "7h
                // 45m". Equal times give "0h 0m".
                int dep_hour = 0 + (allMins / 60);
                int dep_mins = 0 + (allMins % 60);
                dep_hour = dep_hour + Integer.parseInt("0");
                dep_mins = dep_mins + Integer.parseInt("0");


                txtPnrNumber.setText(pnrNumber);
                new StringBuilder().append("").append(txtPnrNumber.toString());
                txtTrainName.setText(trainName);
                new StringBuilder().append("").append(txtTrainName.toString());
                txtDate3.setText(journeyDateShort);
                txtDate4.setText(journeyDateShort);
                txtArrival.setText(destination);
                txtDeparture.setText(source);
                // A comma is appended to both times, ahead of the date shown next to them in the
                // header.
                txtArrivalTimes.setText(arrivalTime + ",");
                txtDepartureTimes.setText(departureTime + ",");
                // Class and quota share one label, separated by " | ".
                txtClassId.setText(travelClass + " | " + quota);
                txtTrainNo.setText("#" + trainNumber);
                txtDuration.setText(dep_hour+ "h " + dep_mins + "m");
                txtTransactionId.setText(transactionId);
                txtQuotaValue.setText(quota);
            }

        }
    }

    /**
     * Re-reads the same nested array as populateTrainDetails and builds one TrainStatusInfo per
     * row. Values go into setters by position, not by name: GENDER into setChart, CONCESSION_CODE
     * into setDestination, AGE into setSource, PASSENGER_TYPE into setTrainName and ALLOW_TDR into
     * setRemarks. Anything reading these entries has to follow the same mapping.
     */
    private void populatePassengers(JSONObject jsonData) throws JSONException {
        JSONArray passengers = new JSONArray();
        try {
            String issued= jsonData.getJSONObject("FetchTrain_View_PnrResult").getString("Result");
            JSONObject issuedData = new JSONObject(issued);

            passengers=issuedData.getJSONArray("P_FETCH_TRAIN_VIEW_PNR");
            new StringBuilder().append("").append(passengers.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String passengerName="";
        String gender="";
        String passengerType="";
        new StringBuilder().append("").append(passengers);
        new StringBuilder().append("").append(passengers.length());
        if (passengers !=null){
            for (int i = 0; i < passengers.length(); i++) {
                JSONObject objPass = new JSONObject();
                objPass = passengers.getJSONObject(i);
                TrainStatusInfo passenger = new TrainStatusInfo();
                passengerName = objPass.getString("PASSENGER_NAME");
                passenger.setName(passengerName);

                gender = objPass.getString("GENDER");
                passenger.setChart(gender);


                // The current ticket status goes into the quota slot, and TICKET_STATUS goes into
                // the booking status.
                String quota = objPass.getString("PCI_TICKET_STATUS_CURRENT");
                passenger.setQuota(quota);

                String status = objPass.getString("TICKET_STATUS");
                passenger.setBookingStatus(status);

                String concessionCode = objPass.getString("CONCESSION_CODE");
                passenger.setDestination(concessionCode);

                String age = objPass.getString("AGE");
                passenger.setSource(age);

                passengerType = objPass.getString("PASSENGER_TYPE");
                passenger.setTrainName(passengerType);

                // Every entry gets the fixed code "X" and the unselected flag, whatever the row
                // holds.
                passenger.setPnr(ticketStatusCode);

                passenger.setChartPrepared(selectedFlag);

                String allowDw = objPass.getString("ALLOW_TDR");
                passenger.setRemarks(allowDw);
                // The local JSONArray named passengers hides the list field, so "this." is needed
                // to add to the adapter's list.
                this.passengers.add(passenger);
            }


            // Six passenger slots are always stored, numbered from 1; unused slots get an empty name
            for (int i = 0; i < 6; i++) {
                // With two passengers, slots "1" and "2" get their names and slots "3" to "6" get
                // empty names, all with status "N". Rows past the sixth are shown in the list but
                // get no slot.
                if (i<passengers.length()){
                    JSONObject objPass = new JSONObject();
                    objPass = passengers.getJSONObject(i);
                    dbHelper.insertTrainCanPax((i + 1) + "", objPass.getString("PASSENGER_NAME"), "N");
                }
                else{
                    dbHelper.insertTrainCanPax((i + 1) + "", "", "N");
                }
            }

            // The adapter is created only after the whole list is built, and it receives the
            // activity as its context.
            passengerAdapter = new PassengerAdapter2(this.passengers, this);
            passengerList.setAdapter(passengerAdapter);

        }

    }

    /**
     * Turns each row returned by getTrainCanPaxes into a JSONObject keyed by column name. A null
     * value becomes an empty string, and a column whose read throws is left out. The result is
     * sent as the request's TDRPassenger array, so which slots are included depends on what that
     * query returns.
     */
    private JSONArray collectTdrPassengers() {
        Cursor cursor = dbHelper.getTrainCanPaxes();
        String data="";
        JSONArray jsonArray = new JSONArray();
        // On an empty cursor moveToFirst fails and isAfterLast is already true, so the result is
        // an empty array.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            int totalColumn = cursor.getColumnCount();
            JSONObject rowObject = new JSONObject();
            for (int i = 0; i < totalColumn; i++) {
                if (cursor.getColumnName(i) != null) {
                    try {
                        if (cursor.getString(i) != null) {
                            cursor.getString(i);
                            rowObject.put(cursor.getColumnName(i), cursor.getString(i));
                        } else {
                            rowObject.put(cursor.getColumnName(i), "");
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            }
            jsonArray.put(rowObject);
        }
        // The cursor is closed once all rows are copied, so the returned array does not depend on
        // it.
        cursor.close();
        data=jsonArray.toString();
        return jsonArray;
    }
    /**
     * Runs the TDR submission off the UI thread. onPreExecute shows the loading dialog.
     * doInBackground builds and sends the request and stores the STU fields in the activity.
     * onPostExecute, back on the UI thread, picks the popup from resultCode.
     */
    public class SubmitTdrTask extends AsyncTask<String, Integer, String> {

        /**
         * This first dialog is replaced in onPreExecute when a network is found. When offline it
         * is never shown, and onPostExecute only cancels it.
         */
        ProgressDialog progressDialog = new ProgressDialog(Tdr_Requition_Form.this, R.style.Theme_MyDialog);
        @Override
        protected String doInBackground(String... args) {
            try {
                JSONObject agentJson= new JSONObject();
                // With org.json, putting a null value removes the key. So the fields set to null
                // here, and any preference missing from "share", are left out of the agent block.
                // AgencyID fills AgentID, ClientID and BOAID alike.
                agentJson.put("AgentID",prefs.getString("AgencyID",null));
                agentJson.put("TerminalID",appConfig.getValue("TerminalID"));
                agentJson.put("SupplierName",null);
                agentJson.put("BranchID","BNH001");
                agentJson.put("IssuingBranchID",null);
                agentJson.put("ClientID",prefs.getString("AgencyID",null));
                agentJson.put("WinyatraID",null);
                agentJson.put("AppType","B2B");
                agentJson.put("UserName",prefs.getString("Username",null));
                agentJson.put("Version", SplashscreenActivity.appVersion);
                agentJson.put("BOAID",prefs.getString("AgencyID",null));
                agentJson.put("BOAterminalID",appConfig.getValue("TerminalID"));
                agentJson.put("CoOrdinatorID",null);
                agentJson.put("Environment","M");
                agentJson.put("AgentType",prefs.getString("AgentType",null));
                agentJson.put("ProductType",null);
                agentJson.put("Platform",null);
                agentJson.put("ProjectID",null);
                agentJson.put("APPCurrency",null);
                JSONArray selectedPassengers = new JSONArray();
                // Slot rows are read from the database at send time, after the user has made the
                // selection.
                selectedPassengers= collectTdrPassengers();

                JSONObject jsonObjectRequest = new JSONObject();
                jsonObjectRequest.put("AgentDetail", agentJson);
                jsonObjectRequest.put("PNR", pnr);
                jsonObjectRequest.put("TransactionID", transactionId);
                jsonObjectRequest.put("ReservationID",reservationId);
                // The form views are bound in showTdrFormPopup. The task is started only from that
                // popup's submit button, so they are set by the time this runs.
                jsonObjectRequest.put("Reason", edtRemark.getText().toString().trim());
                // Sends the mapped reason code, not the spinner position.
                jsonObjectRequest.put("ReasonIndex",reasonIndex);
                jsonObjectRequest.put("eftAmount", edtAmount.getText().toString().trim());
                jsonObjectRequest.put("eftNumber", edtNumber.getText().toString().trim());
                // The date text is in dd/MM/yyyy, either today's date or the date picked in the
                // popup.
                jsonObjectRequest.put("eftDate", txtDate.getText().toString().trim());
                jsonObjectRequest.put("TDRPassenger", selectedPassengers);
                jsonObjectRequest.put("Platform", "R");
                jsonObjectRequest.put("Stock", "IRCTC");
                jsonObjectRequest.put("TrackID", trackId);
                jsonObjectRequest.put("OfflineFlag", "false");

                new StringBuilder().append("------").append(jsonObjectRequest);
                TravelApiClient api = new TravelApiClient(Tdr_Requition_Form.this.getApplicationContext());
                // Reset before every call. When offline or when the call throws, it stays an empty
                // object, and the STU lookup below then fails.
                responseJson = new JSONObject();
                if (isInternetConnected()) {
                    try {
                        new StringBuilder().append("---train---").append(jsonObjectRequest);
                        responseJson = api.getTdrFile(jsonObjectRequest,"");
                        new StringBuilder().append("------").append(responseJson.toString());
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        new StringBuilder().append("-----No Response From Server----AAAA----").append(e);
                    }
                }
            } catch (Exception e) {


            }

            try {
                if (!responseJson.equals("") && !responseJson.equals(null)) {
                    // An empty or STU-less reply throws JSONException here, which is logged.
                    // resultCode keeps its previous value, null on the first try, and
                    // onPostExecute then takes its exception branch.
                    stuJson = responseJson.getJSONObject("STU");
                    resultCode = stuJson.getString("RSC");
                    new StringBuilder().append("code").append(resultCode);
                    errorMessage = stuJson.getString("ERR");
                } else {
                    Toast.makeText(getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                new StringBuilder().append("----JSONException-----22222---").append(e);
            }
            // The outcome travels through resultCode and errorMessage, not through this return
            // value.
            return null;
        }

        @Override
        protected void onPostExecute(String args) {
            super.onPostExecute(args);
            progressDialog.cancel();
            try {
                new StringBuilder().append("------").append(resultCode);
                // "1" counts as success. Any other code dismisses the form and shows an error
                // dialog whose OK button leaves the screen.
                if (resultCode.equals("1")) {
                    popupDialog.dismiss();
                    showSubmittedPopup();

                } else {
                    new StringBuilder().append("").append(resultCode.toString());
                    popupDialog.dismiss();
                    // An empty ERR text is replaced with a fixed already-processed message.
                    if (errorMessage.equals("")) {
                        showErrorDialog("Your Given Request Already Process.Please Contact Support Team.");
                    } else {
                        showErrorDialog(errorMessage);
                    }
                }
            } catch (Exception e) {
                showInfoDialog("Unable to connect Remote Server,\n Please try again.!\n");
                new StringBuilder().append("-----No Response From Server--------").append(e.toString());
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // When offline only a toast is shown. doInBackground still runs, but it skips the
            // network call.
            if (!isInternetConnected()) {
                Toast.makeText(Tdr_Requition_Form.this.getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {

                progressDialog = LoadingDialog.create(Tdr_Requition_Form.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    /**
     * Swaps the shared dialog's content for the fare-details layout and turns it into a
     * confirmation. Its OK button dismisses it and leaves the activity. It is not cancelable, so
     * OK is the only way out.
     */
    public void showSubmittedPopup() {
        try {
            popupDialog.setContentView(R.layout.popup_faredetails);
            popupDialog.setCancelable(false);

            TextView txtHeader=(TextView) popupDialog.findViewById(R.id.popup_header);
            TextView txtDetails=(TextView) popupDialog.findViewById(R.id.Number);
            Button btnOk=(Button) popupDialog.findViewById(R.id.but_CANCEL);

            txtHeader.setTypeface(typefaceBold);
            txtDetails.setTypeface(typefaceRegular);
            btnOk.setTypeface(typefaceBold);
            txtHeader.setText("TDR");
            txtDetails.setText("TDR Request Submitted, Please contact support team for more details");
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupDialog.dismiss();
                    Tdr_Requition_Form.this.onBackPressed();
                }
            });

            popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The animation style is set before show so the popup enters with it.
            popupDialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation_phone;
            popupDialog.show();

        } catch (final Exception ex) {
            new StringBuilder().append("======").append(ex);
            ex.printStackTrace();
        }
    }
    /**
     * Loads the form layout into the shared dialog and binds edtRemark, edtNumber, edtAmount and
     * txtDate to the activity fields that SubmitTdrTask reads. Submit checks the fields in a fixed
     * order and starts the task only when all of them pass.
     */
    public void showTdrFormPopup() {
        try {

            popupDialog.setContentView(R.layout.popup_tdr_form);
            popupDialog.setCancelable(false);

            final TextView txtHeader1 = (TextView) popupDialog.findViewById(R.id.txt_header_1);
            TextView txtHeader2 = (TextView) popupDialog.findViewById(R.id.txt_header_2);
            TextView txtHeader3 = (TextView) popupDialog.findViewById(R.id.txt_header_3);
            TextView txtHeader4 = (TextView) popupDialog.findViewById(R.id.txt_header_4);
            TextView txtHeader5 = (TextView) popupDialog.findViewById(R.id.txt_header_5);
            TextView txtHeader6 = (TextView) popupDialog.findViewById(R.id.txt_header_6);
            TextView txtHeader7 = (TextView) popupDialog.findViewById(R.id.txt_header_7);

            edtRemark=(EditText)popupDialog.findViewById(R.id.edt_remark);
            edtNumber=(EditText)popupDialog.findViewById(R.id.ed_number);
            edtAmount=(EditText)popupDialog.findViewById(R.id.edt_amount);
            txtDate=(TextView) popupDialog.findViewById(R.id.txt_date);

            Button btnCancel = (Button) popupDialog.findViewById(R.id.but_cancel);
            Button btnSubmit = (Button) popupDialog.findViewById(R.id.but_submit);

            btnCancel.setTypeface(typefaceBold);
            btnSubmit.setTypeface(typefaceBold);
            edtRemark.setTypeface(typefaceRegular);
            edtNumber.setTypeface(typefaceRegular);
            edtAmount.setTypeface(typefaceRegular);
            txtDate.setTypeface(typefaceRegular);
            txtHeader1.setTypeface(typefaceBold);
            txtHeader2.setTypeface(typefaceRegular);
            txtHeader3.setTypeface(typefaceRegular);
            txtHeader4.setTypeface(typefaceBold);
            txtHeader5.setTypeface(typefaceRegular);
            txtHeader6.setTypeface(typefaceRegular);
            txtHeader7.setTypeface(typefaceRegular);

            // The date field starts with today's date in dd/MM/yyyy, using Locale.US so the digits
            // and separators stay fixed whatever the device locale.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            Calendar c = Calendar.getInstance();
            txtDate.setText(sdf.format(c.getTime()));
            txtDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker always opens on the current date, not on the date already in the
                    // field.
                    final Calendar c = Calendar.getInstance();
                    int mYear = c.get(Calendar.YEAR); // current year
                    int mMonth = c.get(Calendar.MONTH); // current month
                    int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                    datePicker =new DatePickerDialog(Tdr_Requition_Form.this, R.style.datepicker, new DatePickerDialog.OnDateSetListener(){

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth){
                            String myFormat = "dd/MM/yyyy";
                            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                            // The day and month are padded to two digits by hand, and monthOfYear
                            // is 0-based. Day 5 with monthOfYear 2 gives "05" and "03", matching
                            // the dd/MM/yyyy default.
                            String date =  ((dayOfMonth<10)?("0"+dayOfMonth):(dayOfMonth+""))
                                    +"/"+ ((monthOfYear+1)<10?"0"+(monthOfYear+1):(monthOfYear+1)+"")
                                    +"/"+year;

                            txtDate.setText(date);
                        }
                    }, mYear, mMonth, mDay);
                    datePicker.show();

                }
            });
            // Runs every time the popup opens and appends the code list again. Positions are still
            // looked up from the start of the list, so they keep mapping to the first eighteen
            // codes.
            setupReasonSpinner();


            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the first failing check shows a toast. The date is not checked because
                    // it always has a default value.
                    if (reasonIndex.trim().equals("0")) {
                        Toast.makeText(Tdr_Requition_Form.this, "Please Select Reason", Toast.LENGTH_SHORT).show();
                    } else if (edtRemark.getText().toString().trim().equals("")||edtRemark.getText().toString().trim().equals("")) {
                        Toast.makeText(Tdr_Requition_Form.this, "Please Enter Remark", Toast.LENGTH_SHORT).show();
                    } else if (edtNumber.getText().toString().trim().equals("")) {
                        Toast.makeText(Tdr_Requition_Form.this, "Please Enter TDR Number", Toast.LENGTH_SHORT).show();
                    } else if (edtAmount.getText().toString().trim().equals("")) {
                        Toast.makeText(Tdr_Requition_Form.this, "Please Enter Amount", Toast.LENGTH_SHORT).show();
                    } else {
                        // A new task is created on each press because an AsyncTask instance can
                        // execute only once.
                        new SubmitTdrTask().execute();
                    }

                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling only closes the popup; the slot statuses in the database are left
                    // as they are.
                    popupDialog.dismiss();
                }
            });

            popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupDialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation_phone;
            popupDialog.show();

        } catch (final Exception ex) {
            new StringBuilder().append("======").append(ex);
            ex.printStackTrace();
        }
    }

    public void setupReasonSpinner() {
        // Reason codes sent to the server, in the same order as the labels in R.array.train_tdr
        reasonIndexes.add("0");
        reasonIndexes.add("2");
        reasonIndexes.add("3");
        reasonIndexes.add("4");
        reasonIndexes.add("7");
        reasonIndexes.add("8");
        reasonIndexes.add("9");
        reasonIndexes.add("11");
        reasonIndexes.add("12");
        reasonIndexes.add("13");
        reasonIndexes.add("14");
        reasonIndexes.add("15");
        reasonIndexes.add("16");
        reasonIndexes.add("17");
        reasonIndexes.add("22");
        reasonIndexes.add("25");
        reasonIndexes.add("28");
        reasonIndexes.add("29");
        // The label array is matched to reasonIndexes by position. Label i is sent as code i, so
        // the labels must not outnumber the codes.
        reasonLabels = getResources().getStringArray(R.array.train_tdr);
        final Spinner reasonSpinner = (Spinner) popupDialog.findViewById(R.id.spnr_res_tdr);
        // A new adapter is built on each call over the freshly inflated spinner in the dialog.
        spinnerAdapter = new ArrayAdapter(this, R.layout.spinner_item_text, reasonLabels);
        reasonSpinner.setAdapter(spinnerAdapter);
        reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Choosing the placeholder resets reasonIndex to "0", so no earlier choice
                // stays in effect.
                if (i != 0) {
                    new StringBuilder().append("==").append(reasonIndexes.get(i));
                    reasonIndex=reasonIndexes.get(i);
                } else {
                    reasonIndex="0";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // With no item selected, the spinner returns to the placeholder and the reason is
                // cleared, so submit refuses until a real choice is made.
                reasonSpinner.setSelection(0);
                reasonIndex="0";
            }
        });
    }

    /**
     * Counts the slots whose status is "Y". Any count above zero sets hasSelection, and an empty
     * result clears it. The cursor is closed once counted.
     */
    public void loadSelectedPassengers(){

        Cursor cursor = dbHelper.getTrainCanPaxByStatus("Y");
        new StringBuilder().append("").append(cursor.getCount());
        if(cursor.getCount()==0){
            hasSelection=false;
        }else{
            hasSelection=true;
        }
        cursor.close();
    }

    /**
     * Builds the error popup in code: a title row with name and icon above a centred message. The
     * title and icon depend on the "APP-Name" config value. A value other than the two recognised
     * ones leaves the title blank and shows no icon. OK dismisses and leaves the activity.
     */
    protected void showErrorDialog(String errormessage) {
        if (!isInternetConnected()) {
            Toast.makeText(getApplicationContext(), "Internet connection has been disconnected...", Toast.LENGTH_LONG).show();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        LinearLayout linearlayout = new LinearLayout(this);
        linearlayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout relativelayout = new RelativeLayout(this);
        relativelayout.setGravity(Gravity.CENTER);
        TextView appName = new TextView(this);
        // The title row height, the 80 by 80 icon and the 25 text size are raw pixels, so they
        // don't scale with screen density.
        RelativeLayout.LayoutParams appNameLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
        appName.setLayoutParams(appNameLayoutParams);
        appName.setGravity(Gravity.CENTER_VERTICAL);
        appNameLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        TextView appicon = new TextView(this);
        if (appConfig.getValue("APP-Name").equals("Riya")) {
            appName.setText("Skyline Travel");
            appName.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
            appicon.setBackgroundResource(R.drawable.ic_riya_logo);
        } else if (appConfig.getValue("APP-Name").equals("Travrays")) {
            appName.setText(getString(R.string.popup_title));
            appName.setTextColor(getResources().getColor(R.color.popup_title_text_color));
            appicon.setBackgroundResource(R.drawable.travrays);
        }

        appName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25f);
        appName.setPadding(40, 5, 10, 5);
        appName.setTypeface(Typeface.DEFAULT_BOLD);

        RelativeLayout.LayoutParams appiconLayoutParams = new RelativeLayout.LayoutParams(80, 80);
        appiconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        appicon.setLayoutParams(appiconLayoutParams);
        relativelayout.addView(appName);
        relativelayout.addView(appicon);
        linearlayout.addView(relativelayout);
        TextView errMsg = new TextView(this);
        errMsg.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        errMsg.setPadding(40, 10, 40, 10);
        errMsg.setGravity(Gravity.CENTER);
        errMsg.setText(errormessage);
        linearlayout.addView(errMsg);
        builder.setView(linearlayout);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
                Tdr_Requition_Form.this.onBackPressed();
            }
        });
        builder.create().show();
    }
    /**
     * Same layout as showErrorDialog, but with a fixed title and an icon view with no image. OK
     * only dismisses, so the form state stays for another try.
     */
    public void showInfoDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        LinearLayout linearlayout = new LinearLayout(this);
        linearlayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout relativelayout = new RelativeLayout(this);
        relativelayout.setGravity(Gravity.CENTER);

        TextView appName = new TextView(this);
        RelativeLayout.LayoutParams appNameLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
        appName.setLayoutParams(appNameLayoutParams);
        appName.setGravity(Gravity.CENTER_VERTICAL);
        appNameLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        appName.setText("Skyline Travel");
        appName.setTextColor(getResources().getColor(R.color.redmix));
        appName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25f);
        appName.setPadding(40, 5, 10, 5);
        appName.setTypeface(Typeface.DEFAULT_BOLD);

        TextView appicon = new TextView(this);
        RelativeLayout.LayoutParams appiconLayoutParams = new RelativeLayout.LayoutParams(80, 80);
        appiconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        appicon.setLayoutParams(appiconLayoutParams);
        relativelayout.addView(appName);
        relativelayout.addView(appicon);
        linearlayout.addView(relativelayout);

        TextView errMsg = new TextView(this);
        errMsg.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        errMsg.setPadding(40, 10, 40, 10);
        errMsg.setGravity(Gravity.CENTER);
        errMsg.setText(message);
        linearlayout.addView(errMsg);
        builder.setView(linearlayout);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Returns true on the first network whose state is CONNECTED or CONNECTING, and false when the
     * manager is missing or no network matches. A network that is still connecting counts as
     * online, so the request can still fail and end in the exception paths.
     */
    protected Boolean isInternetConnected() {
        System.out.println("INTERNET");
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            return Boolean.valueOf(false);
        }
        android.net.NetworkInfo[] netInfo = connMgr.getAllNetworkInfo();
        if (netInfo != null) {
            for (int i = 0; i < netInfo.length; i++) {
                if (netInfo[i].getState() == android.net.NetworkInfo.State.CONNECTED || netInfo[i].getState() == android.net.NetworkInfo.State.CONNECTING) {
                    return Boolean.valueOf(true);
                }
            }
        }
        return Boolean.valueOf(false);
    }
    /**
     * Reached from the back area, the submitted popup and the error dialog, and only passes
     * through to the default handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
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
