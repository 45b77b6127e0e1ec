/*
 * Shows a booked train PNR's details and passengers and lets the user file a TDR request for it,
 * sending that request to the server in the background. onCreate first builds the views and reason
 * spinner, then parses the stored view-PNR JSON text in FlightUtils.returnDate into the summary
 * views, the passenger list and six passenger rows in RacDatabaseHelper. On submit, the form is
 * checked in a fixed order, and then SubmitTdrTask builds a JSON payload from the chosen reason,
 * the EFT fields, the PNR identifiers and every stored passenger row. The server's STU status then
 * picks one of three outcomes: a success popup that returns to the train search screen, an error
 * dialog that leaves this screen, or a connection-failure dialog.
 */
package com.pelrelio.TrainNu.Booking.Screens;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.TrainNu.Screens.TrainSearchNu;
import com.pelrelio.android.R;
import com.pelrelio.android.SplashscreenActivity;

import app.util.FlightUtils;

import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net2.TravelApiClient;

/**
 * Spinner position ties three parallel data sets together: the train_tdr labels, the
 * train_tdr_mandatory flags and reasonCodes. All three are read by the same index.
 */
public class TDR_Requition_FormNu extends AppCompatActivity {
    // ── UI ───────────────────────────────────────────────────────────────────
    EditText remarkEdit, numberEdit, amountEdit;
    TextView dateText, trainNoText, pnrText, riyaPnrText, statusText,
            journeyDateText, classText, fromText, toText, boardingText,
            reservationText, travellerText, quotaText, chartText, fareText;
    Spinner  reasonSpinner;
    Button   submitButton;
    LinearLayout backLayout;
    RecyclerView passengerRecycler;
    RecyclerView.Adapter recyclerAdapter;
    RecyclerView.LayoutManager layoutManager;

    // ── Data ─────────────────────────────────────────────────────────────────
    List<models.PassengerDetail> passengers;
    ArrayList<String> reasonCodes = new ArrayList<>();   // spinner position → reason index sent to the server
    String[] trainTdrReasons;                            // spinner labels
    String[] mandatoryFlags;                             // "1" = EFT details required
    ArrayAdapter<String> spinnerAdapter;

    // ── State ─────────────────────────────────────────────────────────────────
    JSONObject viewPnrResponse, trainResponse, stuResponse;
    /**
     * reasonIndex holds the server reason code for the chosen spinner entry, and "0" means no
     * reason is chosen. eftDate is always kept in dd/MM/yyyy form, because it is sent as is. The
     * PNR fields are filled by parsePnrDetails, and each row overwrites them, so the last row
     * wins.
     */
    String reasonIndex = "0", responseCode, errorMessage,
            eftDate = "", journeyDate = "", trainNo = "", quota = "", trainName = "", bookedDate = "",
            arrivalDate = "", trainPnr = "", pnrNumber = "", reservationId = "",
            transactionId = "", trackId = "", journeyDisplayDate = "",
            originCode = "", destinationCode = "", classId = "";
    /**
     * Index into mandatoryFlags used by isEftRequired; it moves together with reasonIndex.
     */
    int reasonPosition = 0;
    /**
     * Written only by refreshPassengerCount, just before validation, so its value reflects the
     * database at submit time.
     */
    Boolean hasPassengers = false;
    /**
     * Running sums over every PNR row parsed. Only totalGrossFare is shown, as the fare after the
     * loop.
     */
    double totalGrossFare = 0, totalCancelPenalty = 0, totalTax = 0,
            totalReservationCharge = 0, totalSuperfastCharge = 0;
    /**
     * One TICKET_STATUS per PNR row. The most frequent one becomes the overall status text.
     */
    ArrayList<String> ticketStatuses = new ArrayList<>();

    // ── Infra ─────────────────────────────────────────────────────────────────
    MoneyPrefs appConfig;
    SharedPreferences prefs;
    /**
     * One dialog reused for the success popup. Both result branches dismiss it before showing
     * their own dialog.
     */
    Dialog popupDialog;
    /**
     * Holds the passenger table. Submit validation counts its rows, and the payload is built from
     * them.
     */
    RacDatabaseHelper dbHelper;

    // ─────────────────────────────────────────────────────────────────────────
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlightUtils.setupLightWindow(this);
        FlightUtils.addActivity(this);
        setContentView(R.layout.activity_tdr_requition_form_nu);
        // initViews must run first: setupListeners writes parsed PNR data into the views and into
        // the passengers list and dbHelper that initViews creates.
        initViews();
        setupListeners();
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  Init
    // ─────────────────────────────────────────────────────────────────────────

    public void initViews() {
        appConfig = MoneyPrefs.getInstance(this);
        prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
        dbHelper = new RacDatabaseHelper(this);
        popupDialog = new Dialog(this);
        // The no-title feature must be requested before any content is set on the dialog, which
        // showTdrSubmitted does later.
        popupDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        passengerRecycler = findViewById(R.id.tprecycle);
        passengerRecycler.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        passengerRecycler.setLayoutManager(layoutManager);
        passengers = new ArrayList<>();

        submitButton = findViewById(R.id.but_searchs);
        backLayout = findViewById(R.id.linback);
        remarkEdit = findViewById(R.id.edt_remark);
        numberEdit = findViewById(R.id.ed_number);
        amountEdit = findViewById(R.id.edt_amount);
        dateText = findViewById(R.id.txt_date);
        trainNoText = findViewById(R.id.txttrainno);
        pnrText = findViewById(R.id.txttrainpnr);
        riyaPnrText = findViewById(R.id.txtriyapnr);
        statusText = findViewById(R.id.txtstatus);
        journeyDateText = findViewById(R.id.txtdate);
        classText = findViewById(R.id.txtclass);
        fromText = findViewById(R.id.txtfrom);
        toText = findViewById(R.id.txtto);
        boardingText = findViewById(R.id.txtboard);
        reservationText = findViewById(R.id.txtreservation);
        travellerText = findViewById(R.id.txttraveller);
        quotaText = findViewById(R.id.txtquota);
        chartText = findViewById(R.id.txtchart);
        fareText = findViewById(R.id.txtfare);
        reasonSpinner = findViewById(R.id.spnr_res_tdr);

        // Default EFT date = today
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        Calendar cal = Calendar.getInstance();
        eftDate = sdf.format(cal.getTime());
        dateText.setText(FlightUtils.reformatDate(sdf.format(cal.getTime()), "dd/MM/yyyy", "EEE, dd MMM yyyy"));

        dateText.setOnClickListener(v -> {
            final Calendar c = Calendar.getInstance();
            int mYear = c.get(Calendar.YEAR);
            int mMonth = c.get(Calendar.MONTH);
            // Selectable range: first day of the month three months back up to today
            Calendar dateOneCal = Calendar.getInstance();
            dateOneCal.add(Calendar.MONTH, -3);
            dateOneCal.set(Calendar.DAY_OF_MONTH, 1);
            Calendar dateTwoCal = Calendar.getInstance();
            // The picker opens on day 1 of the current month, not on today or on the last picked
            // date.
            DatePickerDialog datePickerDialog = new DatePickerDialog(TDR_Requition_FormNu.this, R.style.datepicker,
                    (view, year, monthOfYear, dayOfMonth) -> {
                        SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                        // Day and month are zero-padded by hand to keep dd/MM/yyyy. For example,
                        // dayOfMonth 5 and monthOfYear 2 (the picker's months are 0-based) give
                        // "05/03/" followed by the year.
                        eftDate = (dayOfMonth < 10 ? "0" : "") + dayOfMonth + "/" +
                                ((monthOfYear + 1) >= 10 ? "" : "0") + (monthOfYear + 1) + "/" +
                                year;
                        dateText.setText(FlightUtils.reformatDate(eftDate, "dd/MM/yyyy", "EEE, dd MMM yyyy"));
                    }, mYear, mMonth, 1);
            // If today is in May, for example, the earliest selectable day is 1 February and the
            // latest is today.
            datePickerDialog.getDatePicker().setMinDate(dateOneCal.getTimeInMillis());
            datePickerDialog.getDatePicker().setMaxDate(dateTwoCal.getTimeInMillis());
            datePickerDialog.show();
        });

        setupReasonSpinner();
    }


    // ─────────────────────────────────────────────────────────────────────────
    //  Reason Spinner
    // ─────────────────────────────────────────────────────────────────────────

    public void setupReasonSpinner() {
        // Seventeen codes, one per spinner position. Position 0 maps to "0", the "nothing chosen"
        // value that submit rejects. The codes are not consecutive, so the position cannot stand
        // in for the code.
        reasonCodes.add("0");
        reasonCodes.add("2");
        reasonCodes.add("3");
        reasonCodes.add("4");
        reasonCodes.add("7");
        reasonCodes.add("8");
        reasonCodes.add("9");
        reasonCodes.add("11");
        reasonCodes.add("12");
        reasonCodes.add("13");
        reasonCodes.add("14");
        reasonCodes.add("15");
        reasonCodes.add("16");
        reasonCodes.add("17");
        reasonCodes.add("22");
        reasonCodes.add("25");
        reasonCodes.add("28");

        Resources res = getResources();
        trainTdrReasons = res.getStringArray(R.array.train_tdr);
        mandatoryFlags = res.getStringArray(R.array.train_tdr_mandatory);

        spinnerAdapter = new ArrayAdapter<>(this, R.layout.spinner_item_text, trainTdrReasons);
        reasonSpinner.setAdapter(spinnerAdapter);

        reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder label; only later positions update the reason. For
                // example, position 4 sets reasonIndex to "7" and reasonPosition to 4.
                if (position != 0) {
                    String code = reasonCodes.get(position);
                    reasonIndex = code;
                    reasonPosition = position;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                reasonSpinner.setSelection(0);
                reasonIndex = "0";
                reasonPosition = 0;
            }
        });
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  View PNR parsing
    // ─────────────────────────────────────────────────────────────────────────

    private void parsePnrDetails(JSONObject response) {
        try {
            // Expected shape: FetchTrain_View_PnrResult.Result is a string that itself holds JSON,
            // whose P_FETCH_TRAIN_VIEW_PNR array has one object per passenger row. Booking-level
            // fields repeat in each row.
            JSONArray array = new JSONArray();
            JSONObject resultObject = response.getJSONObject("FetchTrain_View_PnrResult");
            array = new JSONObject(resultObject.getString("Result")).getJSONArray("P_FETCH_TRAIN_VIEW_PNR");
            for (int i = 0; i < array.length(); i++) {
                JSONObject reslt = new JSONObject();
                reslt = array.getJSONObject(i);

                // Every booking field below is overwritten on each row, so the views end up
                // showing the last row's values.
                trainPnr = reslt.getString("TRAIN_PNR");
                pnrNumber = reslt.getString("S_PNR");
                riyaPnrText.setText(pnrNumber);

                String boardingPointName = reslt.getString("TRAIN_NAME");
                String destinationStation = reslt.getString("DESTINATION");
                originCode = reslt.getString("ORIGINCODE");
                destinationCode = reslt.getString("DESTINATIONCODE");
                classId = reslt.getString("CLASS_ID");
                journeyDate = reslt.getString("JOURNEY_DATE");
                trainNo = reslt.getString("TRAIN_NO");
                quota = reslt.getString("QUOTA");
                trainName = reslt.getString("TRAIN_NAME");
                String originStation = reslt.getString("ORIGIN");
                String arrivalTime = reslt.getString("ARRIVAL_TIME");
                String departureTime = reslt.getString("DEPT_TIME");
                String trainClass = reslt.getString("CLASS_ID");
                String trainQuota = reslt.getString("QUOTA");
                String trainNumber = reslt.getString("TRAIN_NO");
                // The amount fields arrive as strings. A non-numeric value throws
                // NumberFormatException, which the catch below also handles.
                String cancellationCharges = String.valueOf(reslt.getString("CANCEL_PENALTY_AMT"));
                reservationId = reslt.getString("RESERVATION_ID");
                transactionId = reslt.getString("TRANSACTION_ID");

                double grossFare = Double.parseDouble(String.valueOf(reslt.getString("GROSS_FARE")));
                double cancelPenalty = Double.parseDouble(String.valueOf(cancellationCharges));
                double tax = Double.parseDouble(String.valueOf(reslt.getString("TAX")));
                double reservationCharge = Double.parseDouble(String.valueOf(reslt.getString("RESERVATION_CHARGE")));
                double superfastCharge = Double.parseDouble(String.valueOf(reslt.getString("SUPERFAST_CHARGE")));

                // Amounts are summed across rows rather than overwritten, so a booking with two
                // passenger rows of gross fare 500 each totals 1000.
                totalGrossFare += grossFare;
                totalTax += tax;
                totalReservationCharge += reservationCharge;
                totalSuperfastCharge += superfastCharge;
                totalCancelPenalty += cancelPenalty;

                // Times are read as HH:mm. A trip past midnight wraps through 1440 minutes:
                // departure 22:30 (1350) and arrival 01:15 (75) give -1275, then 1440 - 1350 + 75
                // = 165, which is 2 h 45 min.
                String[] depSplit = departureTime.split(":");
                String depHour = depSplit[0];
                String depMin = depSplit[1];
                String[] arrSplit = arrivalTime.split(":");
                String arrHour = arrSplit[0];
                String arrMin = arrSplit[1];

                int depTotalMin = Integer.parseInt(String.valueOf(depHour)) * 60;
                int arrTotalMin = Integer.parseInt(String.valueOf(arrHour)) * 60;
                int totalDepMinutes = depTotalMin + Integer.parseInt(String.valueOf(depMin));
                int totalArrMinutes = arrTotalMin + Integer.parseInt(String.valueOf(arrMin));
                int diffMin = totalArrMinutes - totalDepMinutes;
                if (diffMin < 0) {
                    totalArrMinutes += 0;
                    diffMin = 1440 - totalDepMinutes + totalArrMinutes;
                }
                diffMin += 0;
                int durHours = diffMin / 60;
                int dayVal = Integer.parseInt("0");
                int durMins = diffMin % 60;
                int stopover = Integer.parseInt("0");

                //------------------------set summery---------------------------
                pnrText.setText(trainPnr);
                trainNoText.setText(boardingPointName + " / " + trainNumber);
                bookedDate = FlightUtils.reformatDate(reslt.getString("BOOKED_DATE"), "dd/MM/yyyy HH:mm:ss", "dd MMM yyyy HH:mm");
                journeyDisplayDate = FlightUtils.reformatDate(reslt.getString("JOURNEY_DATE"), "dd/MM/yyyy", "EEE, dd MMM yyyy");
                journeyDateText.setText(journeyDisplayDate);
                arrivalDate = FlightUtils.reformatDate(reslt.getString("ARRIVAL_DATE"), "dd/MM/yyyy", "EEE, dd MMM yyyy");

                if (reslt.getString("InfantCount").equals("0")) {
                    travellerText.setText(reslt.getString("AdultCount") + " Adults");
                } else {
                    travellerText.setText(reslt.getString("AdultCount") + " Adults &" + reslt.getString("InfantCount") + " Infants");
                }
                boardingText.setText(reslt.getString("BOARDING_POINT"));
                toText.setText(destinationStation);
                fromText.setText(originStation);
                classText.setText(expandTrainClass(trainClass));
                quotaText.setText(expandQuota(trainQuota));
                // Each row overwrites this with its own basic fare, and after the loop it is
                // replaced by the formatted gross-fare total.
                fareText.setText(reslt.getString("BASICFARE"));

            }
            // Formats the sum from every row, using Indian-English currency conventions.
            fareText.setText(formatCurrency(totalGrossFare));

        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the same JSON path as parsePnrDetails, but this method's JSONException reaches the
     * caller instead of being handled here.
     */
    private void loadPassengers(JSONObject response) throws JSONException {
        JSONArray array = new JSONArray();
        JSONObject resultObject = response.getJSONObject("FetchTrain_View_PnrResult");
        array = new JSONObject(resultObject.getString("Result")).getJSONArray("P_FETCH_TRAIN_VIEW_PNR");
        if (array != null) {
            for (int j = 0; j < array.length(); j++) {
                JSONObject reslt = new JSONObject();
                reslt = array.getJSONObject(j);
                ticketStatuses.add(reslt.getString("TICKET_STATUS"));
                // One list entry per PNR row, including its ALLOW_TDR flag, for the adapter to
                // display.
                models.PassengerDetail pax = new models.PassengerDetail();
                pax.setPassengerName(reslt.getString("PASSENGER_NAME"));
                pax.setCurrentStatus(reslt.getString("PCI_TICKET_STATUS_CURRENT"));
                pax.setTicketStatus(reslt.getString("TICKET_STATUS"));
                pax.setAge(reslt.getString("AGE"));
                pax.setAllowTdr(reslt.getString("ALLOW_TDR"));
                passengers.add(pax);
            }

            // Always store six passenger rows; unused slots get an empty name
            for (int cf = 0; cf < 6; cf++) {
                if (cf < array.length()) {
                    JSONObject reslt = array.getJSONObject(cf);
                    dbHelper.insertTrainCanPax("" + (cf + 1), reslt.getString("PASSENGER_NAME"), "N");
                } else {
                    dbHelper.insertTrainCanPax("" + (cf + 1), "", "N");
                }
            }

            // The brackets are removed from getMostFrequent's result text before it is shown as
            // the booking status.
            statusText.setText(FlightUtils.getMostFrequent(ticketStatuses).replace("[", "").replace("]", ""));
            recyclerAdapter = new adapters.PassengerAdapter(passengers, this);
            passengerRecycler.setAdapter(recyclerAdapter);
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  Listeners
    // ─────────────────────────────────────────────────────────────────────────

    public void setupListeners() {
        try {
            // The JSON text is read from FlightUtils.returnDate. If it does not parse, both
            // parsers are skipped and the form stays empty. If loadPassengers throws, passengers
            // added before the error remain.
            viewPnrResponse = new JSONObject(FlightUtils.returnDate);
            parsePnrDetails(viewPnrResponse);
            loadPassengers(viewPnrResponse);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        backLayout.setOnClickListener(v -> onBackPressed());

        submitButton.setOnClickListener(v -> {
            // Refreshes hasPassengers from the database first, so validation sees the current Y/N
            // state of the passenger rows.
            refreshPassengerCount();
            String errorMsg = null;

            // Checks stop at the first failure, in this order: a passenger is selected, a reason
            // is chosen, and then, only when the reason's flag requires it, the EFT number and
            // amount. A remark is required in every case.
            if (!hasPassengers) {
                errorMsg = "Select atleast one passenger";
            } else if (reasonIndex.trim().equals("0")) {
                errorMsg = "Please Select Reason";
            } else if (isEftRequired()) {
                if (numberEdit.getText().toString().trim().equals("")) {
                    errorMsg = "Please Enter EFT/GC Number";
                } else if (amountEdit.getText().toString().trim().equals("")) {
                    errorMsg = "Please Enter EFT/GC Amount";
                } else if (remarkEdit.getText().toString().trim().equals("")) {
                    errorMsg = "Please Enter Remark";
                }
            } else if (remarkEdit.getText().toString().trim().equals("")) {
                errorMsg = "Please Enter Remark";
            }

            if (errorMsg != null) {
                FlightUtils.showCustomToast(errorMsg, TDR_Requition_FormNu.this);
                return;
            }

            // The task is started only when ensureSessionLoaded returns true; otherwise the click
            // does nothing more here.
            if (FlightUtils.ensureSessionLoaded(this)) {
                new SubmitTdrTask().execute();
            }

        });
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  Submit async task
    // ─────────────────────────────────────────────────────────────────────────

    public class SubmitTdrTask extends AsyncTask<String, Integer, String> {
        /**
         * Starts as a plain ProgressDialog and is replaced in onPreExecute only when the network
         * is available. onPostExecute cancels whichever instance it holds.
         */
        ProgressDialog progressDialog = new ProgressDialog(TDR_Requition_FormNu.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... strings) {
            try {
                JSONObject agentObj = new JSONObject();
                agentObj.put("AgentID", FlightUtils.agencyId);
                agentObj.put("TerminalID", FlightUtils.terminalId);
                // With org.json, putting a null value removes the key, so every field set to null
                // here is left out of the request.
                agentObj.put("SupplierName", null);
                agentObj.put("BranchID", FlightUtils.branchId);
                agentObj.put("IssuingBranchID", null);
                agentObj.put("ClientID", FlightUtils.agencyId);
                agentObj.put("WinyatraID", null);
                agentObj.put("AppType", "B2B");
                agentObj.put("UserName", FlightUtils.username);
                agentObj.put("Version", SplashscreenActivity.appVersion);
                agentObj.put("BOAID", FlightUtils.agencyId);
                agentObj.put("BOAterminalID", FlightUtils.terminalId);
                agentObj.put("CoOrdinatorID", null);
                agentObj.put("Environment", "M");
                agentObj.put("AgentType", FlightUtils.agentType);
                agentObj.put("ProductType", null);
                agentObj.put("Platform", null);
                agentObj.put("ProjectID", null);
                agentObj.put("APPCurrency", null);

                JSONArray paxArray = new JSONArray();
                // Every stored passenger row goes into the request, whether its status is Y or N.
                paxArray = buildPassengerArray();

                JSONObject payload = new JSONObject();
                payload.put("AgentDetail", agentObj);
                payload.put("PNR", pnrNumber);
                payload.put("TransactionID", transactionId);
                payload.put("ReservationID", reservationId);
                // The free-text remark goes under "Reason", and the spinner's code goes under
                // "ReasonIndex". The EFT fields are sent even when the reason does not require
                // them, as trimmed and possibly empty strings.
                payload.put("Reason", remarkEdit.getText().toString().trim());
                payload.put("ReasonIndex", reasonIndex);
                payload.put("eftAmount", amountEdit.getText().toString().trim());
                payload.put("eftNumber", numberEdit.getText().toString().trim());
                payload.put("eftDate", eftDate.trim());
                payload.put("TDRPassenger", paxArray);
                payload.put("Platform", "R");
                payload.put("Stock", "IRCTC");
                payload.put("TrackID", trackId);
                payload.put("OfflineFlag", "false");

                TravelApiClient service = new TravelApiClient(getApplicationContext());
                // Reset to an empty object, so when the network is down or the call throws, there
                // is no STU object to read below.
                trainResponse = new JSONObject();
                if (FlightUtils.isNetworkAvailable(TDR_Requition_FormNu.this)) {
                    // Errors from the service call are printed and swallowed, leaving
                    // trainResponse empty.
                    try {
                        trainResponse = service.getTdrFile(payload, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // outer catch — silently ignore
            }

            try {
                if (trainResponse.equals("") || trainResponse.equals(null)) {
                    Toast.makeText(getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show();
                } else {
                    // STU carries the result: RSC is the status code and ERR is the server's
                    // message.
                    stuResponse = trainResponse.getJSONObject("STU");
                    responseCode = stuResponse.getString("RSC");
                    errorMessage = stuResponse.getString("ERR");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.cancel();
            try {
                // RSC "1" means success. If responseCode is still null because no STU object was
                // read, equals throws and the catch below shows the connection-failure dialog
                // instead.
                if (responseCode.equals("1")) {
                    popupDialog.dismiss();
                    showTdrSubmitted();
                } else {
                    popupDialog.dismiss();
                    // An empty ERR is replaced by a fixed "already processed" message.
                    String msg = errorMessage.equals("") ? "Your Given Request Already Process.Please Contact Support Team." : errorMessage;
                    showErrorDialog(msg);
                }
            } catch (Exception e) {
                showInfoDialog("Unable to connect Remote Server,\n Please try again.!\n");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Without a network, only a toast is shown and no loading dialog. The task still runs,
            // and doInBackground then skips the service call.
            if (!FlightUtils.isNetworkAvailable(TDR_Requition_FormNu.this)) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
                return;
            }
            progressDialog = LoadingDialog.create(TDR_Requition_FormNu.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            // Non-cancelable, so the user cannot interact with the form until onPostExecute
            // cancels it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  Helpers
    // ─────────────────────────────────────────────────────────────────────────

    public void showTdrSubmitted() {
        try {
            // Reuses the shared popup dialog with the fare-details layout, filling only its
            // header, message and cancel button.
            popupDialog.setContentView(R.layout.popup_faredetails);
            popupDialog.setCancelable(false);
            TextView popupTitle = popupDialog.findViewById(R.id.popup_header);
            TextView popupMsg = popupDialog.findViewById(R.id.Number);
            Button popupCancel = popupDialog.findViewById(R.id.but_CANCEL);
            popupTitle.setText("TDR");
            popupMsg.setText("TDR Request Submitted, Please contact support team for more details");
            // The button is the only way out, because the popup is not cancelable. It opens the
            // train search screen and then calls FlightUtils.finishAllActivities.
            popupCancel.setOnClickListener(view -> {
                popupDialog.dismiss();
                Intent home = new Intent(TDR_Requition_FormNu.this, TrainSearchNu.class);
                startActivity(home);
                FlightUtils.finishAllActivities();
            });
            popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupDialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation_phone;
            popupDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showErrorDialog(String message) {
        // The offline toast only warns; the dialog below is built and shown either way.
        if (!FlightUtils.isNetworkAvailable(TDR_Requition_FormNu.this))
            Toast.makeText(getApplicationContext(), "Internet connection has been disconnected...", Toast.LENGTH_LONG).show();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout titleLayout = new RelativeLayout(this);
        titleLayout.setGravity(Gravity.CENTER);
        TextView titleText = new TextView(this);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 80);
        titleText.setLayoutParams(titleParams);
        titleText.setGravity(Gravity.CENTER_VERTICAL);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        TextView iconView = new TextView(this);
        // The title text, colour and icon depend on the stored "APP-Name" setting. For any other
        // value, the title stays empty and the icon view gets no background.
        if (appConfig.getString("APP-Name").equals("Riya")) {
            titleText.setText("Acme Portal");
            titleText.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
            iconView.setBackgroundResource(R.drawable.ic_riya_logo);
        } else if (appConfig.getString("APP-Name").equals("Travrays")) {
            titleText.setText(getString(R.string.popup_title));
            titleText.setTextColor(getResources().getColor(R.color.popup_title_text_color));
            iconView.setBackgroundResource(R.drawable.travrays);
        }
        // Sizes and paddings here are raw pixels (COMPLEX_UNIT_PX and integer padding), so they do
        // not scale with screen density.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25.0f);
        titleText.setPadding(40, 5, 10, 5);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(80, 80);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iconView.setLayoutParams(iconParams);
        titleLayout.addView(titleText);
        titleLayout.addView(iconView);
        layout.addView(titleLayout);
        TextView msgView = new TextView(this);
        LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        msgView.setLayoutParams(msgParams);
        msgView.setPadding(40, 10, 40, 10);
        msgView.setGravity(Gravity.CENTER);
        msgView.setText(message);
        layout.addView(msgView);
        builder.setView(layout);
        // Unlike showInfoDialog, confirming an error also leaves this screen through
        // onBackPressed.
        builder.setPositiveButton("Ok", (dialog, which) -> {
            dialog.dismiss();
            onBackPressed();
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Used for connection failures. Its OK button only closes the dialog, so the user stays on the
     * form and can submit again.
     */
    public void showInfoDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout titleLayout = new RelativeLayout(this);
        titleLayout.setGravity(Gravity.CENTER);
        TextView titleText = new TextView(this);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 80);
        titleText.setLayoutParams(titleParams);
        titleText.setGravity(Gravity.CENTER_VERTICAL);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleText.setText("Acme Portal");
        titleText.setTextColor(getResources().getColor(R.color.redmix));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25.0f);
        titleText.setPadding(40, 5, 10, 5);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        TextView iconView = new TextView(this);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(80, 80);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iconView.setLayoutParams(iconParams);
        titleLayout.addView(titleText);
        titleLayout.addView(iconView);
        layout.addView(titleLayout);
        TextView msgView = new TextView(this);
        LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        msgView.setLayoutParams(msgParams);
        msgView.setPadding(40, 10, 40, 10);
        msgView.setGravity(Gravity.CENTER);
        msgView.setText(message);
        layout.addView(msgView);
        builder.setView(layout);
        builder.setPositiveButton("OK", (dialog, id) -> dialog.dismiss());
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void refreshPassengerCount() {
        // Counts rows with status "Y". loadPassengers writes every row as "N", so the count stays
        // zero until a row's status becomes "Y".
        Cursor cursor = dbHelper.getTrainCanPaxByStatus("Y");
        hasPassengers = cursor.getCount() != 0;
        cursor.close();
    }

    public boolean isEftRequired() {
        // Precondition: mandatoryFlags has an entry for every spinner position. With position 0
        // (no reason), the placeholder's flag is read.
        return mandatoryFlags[reasonPosition].trim().equals("1");
    }

    private JSONArray buildPassengerArray() {
        // An empty table gives an empty array: moveToFirst fails, so isAfterLast is true at once
        // and the loop never runs.
        Cursor cursor = dbHelper.getTrainCanPaxes();
        JSONArray paxArray = new JSONArray();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            JSONObject row;
            int totalColumn = cursor.getColumnCount();
            row = new JSONObject();
            // Each row becomes a JSON object keyed by column name. Null values are sent as "", and
            // a column that throws is left out of that row.
            for (int i = 0; i < totalColumn; i++) {
                if (cursor.getColumnName(i) != null) {
                    try {
                        if (cursor.getString(i) != null) {
                            row.put(cursor.getColumnName(i), cursor.getString(i));
                        } else {
                            row.put(cursor.getColumnName(i), "");
                        }
                    } catch (Exception e) {
                        // skip this column and continue with the next one
                    }
                }
            }
            paxArray.put(row);
            cursor.moveToNext();
        }
        cursor.close();
        return paxArray;
    }

    /**
     * Matching ignores case and surrounding spaces, so " sl" gives "SLEEPER CLASS(SL)". Any code
     * not listed is returned unchanged.
     */
    public String expandTrainClass(String trainCode) {
        String trainClass = trainCode;
        if (trainCode.toUpperCase().trim().equals("1A")) {
            trainClass = "FIRST AC(1A)";
        } else if (trainCode.toUpperCase().trim().equals("EC")) {
            trainClass = "EXECUTIVE CLASS(EC)";
        } else if (trainCode.toUpperCase().trim().equals("2A")) {
            trainClass = "SECOND AC(2A)";
        } else if (trainCode.toUpperCase().trim().equals("FC")) {
            trainClass = "FIRST CLASS(FC)";
        } else if (trainCode.toUpperCase().trim().equals("3A")) {
            trainClass = "THIRD AC(3A)";
        } else if (trainCode.toUpperCase().trim().equals("3E")) {
            trainClass = "THIRD AC ECONOMY(3E)";
        } else if (trainCode.toUpperCase().trim().equals("CC")) {
            trainClass = "CHAIR CAR(CC)";
        } else if (trainCode.toUpperCase().trim().equals("SL")) {
            trainClass = "SLEEPER CLASS(SL)";
        } else if (trainCode.toUpperCase().trim().equals("2S")) {
            trainClass = "SECOND SITTING(2S)";
        }
        return trainClass;
    }

    public String formatCurrency(double amount) {
        return NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(amount);
    }

    /**
     * Same matching as expandTrainClass: "gn" gives "GENERAL(GN)", and an unlisted quota is
     * returned as it came.
     */
    public String expandQuota(String quota) {
        String trainQuota = quota;
        if (quota.toUpperCase().trim().equals("GN")) {
            trainQuota = "GENERAL(GN)";
        } else if (quota.toUpperCase().trim().equals("PT")) {
            trainQuota = "PREMIUM TATKAL(PT)";
        } else if (quota.toUpperCase().trim().equals("LD")) {
            trainQuota = "LADIES(LD)";
        } else if (quota.toUpperCase().trim().equals("CK")) {
            trainQuota = "TATKAL(CK)";
        } else if (quota.toUpperCase().trim().equals("TQ")) {
            trainQuota = "TATKAL(TQ)";
        } else if (quota.toUpperCase().trim().equals("HP")) {
            trainQuota = "PHYSICALLY HANDICAP(HP)";
        }
        return trainQuota;
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  Lifecycle
    // ─────────────────────────────────────────────────────────────────────────

    @Override
    public void onPause() {
        super.onPause();
        // The flag is set whenever the screen goes to the background.
        FlightUtils.setSecureFlag(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared again when the screen returns to the foreground.
        FlightUtils.clearSecureFlag(this);
    }
}
