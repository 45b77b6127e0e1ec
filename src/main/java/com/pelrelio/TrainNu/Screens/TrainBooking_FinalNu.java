/*
 * Drives the last step of booking a train ticket: it shows the journey, passengers and fare saved
 * in MoneyPrefs, lets the user pick a payment mode, and sends the booking requests. A fresh
 * visit (empty Train_PGID) fetches the agent balance and waits for the user. Book then opens a
 * confirmation popup, and confirming runs PassengerBookingTask, which gets a track id and opens
 * Train_PG. A later visit with Train_PGID set runs TrainBookingTask, which opens Train_TicketNu on
 * success. The tasks share the responseCode, errorMessage and response fields and read
 * paymentAmountRaw, which showFareDetails must fill first.
 */
package com.pelrelio.TrainNu.Screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pelrelio.android.ControlPaneActivity;
import com.pelrelio.android.R;
import com.pelrelio.android.SplashscreenActivity;

import app.train.adapters.PassengerAdapter;
import app.train.adapters.StationAdapter;

import app.prefs.RacDatabaseHelper;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;

import app.util.FlightUtils;

import app.net2.TravelApiClient;

import models.Passenger;
import models.Station;

import base.BaseActivity;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One screen plus five AsyncTask inner classes. Each task builds its request on a worker thread
 * and acts on the result in onPostExecute on the main thread, through the activity's shared
 * fields.
 */
public class TrainBooking_FinalNu extends BaseActivity {

    /**
     * The activity itself, kept as a field so the anonymous listeners and inner tasks can pass it
     * to dialogs, toasts and network checks.
     */
    Context context = this;
    LinearLayout backLayout, toggleButton, hideLayout, creditLayout, topLayout, pgLayout, stationLayout;
    TextView boardingText, totalAmountText, ticketAmountText, commissionText, cateringText, serviceChargeText, pgChargeText, insuranceText, mobileText, topUpText, bankText,
            creditHeaderText, termsText, trainNameText, trainNoText, departTimeText, arrivalTimeText, durationText, originText, destinationText, departDateText, arrivalDateText,
            classText, quotaText, fareTypeText, pgLabel, creditLabel, cardLabel;
    CheckBox termsCheckBox;
    /**
     * responseCode and errorMessage are overwritten by whichever task ran last. paymentAmountRaw
     * and formattedTotal are set only by showFareDetails. An empty paymentMode means no mode was
     * picked; the click handlers set it to "T", "C" or "P".
     */
    String responseCode, errorMessage, paymentAmountRaw = "", formattedTotal = "", insuranceFare = "", paymentMode = "";
    ImageView cardIcon, creditIcon, pgIcon;
    SharedPreferences sharedPreferences;
    MoneyPrefs sessionStore;
    Button bookButton;
    RecyclerView passengerRecycler, stationRecycler;
    RecyclerView.LayoutManager passengerLayoutManager, stationLayoutManager;
    RecyclerView.Adapter passengerAdapter, stationAdapter;
    List<Passenger> passengers;
    List<Station> stops;
    /**
     * Reassigned from the TravelInsurance session value every time a booking request is built.
     */
    Boolean travelInsurance = false;
    /**
     * Starts as an empty object, so if the balance call never assigns it, the lookups in
     * BalanceFetchTask.onPostExecute throw JSONException and are caught there.
     */
    JSONObject balanceResponse = new JSONObject();
    /**
     * response is written by PassengerBookingTask, TrainBookingTask and TrainScheduleTask.
     * stationsJson is parsed from the stored schedule and scheduleJson holds the schedule status
     * block.
     */
    JSONObject response, stationsJson, scheduleJson;
    /**
     * One Dialog reused by showConfirmDialog, which replaces its content each time it opens.
     */
    Dialog dialog;
    RacDatabaseHelper bookingHelper;
    /**
     * Loaded in setClickListeners and used only by the toggle that shows and hides hideLayout.
     */
    private Animation slideUpAnim, slideDownAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlightUtils.setupActivityWindow(this);
        FlightUtils.addActivity(this);
        setContentView(R.layout.activity_train_booking_final_nu);

        // initViews must run before setClickListeners, because the listeners are attached to the
        // views it looks up.
        initViews();
        setClickListeners();

    }

    /**
     * Binds every view, fills the header, passengers and fare from MoneyPrefs, sets which
     * payment modes can be used, and then picks one of two paths from Train_PGID: finish a paid
     * booking, or fetch the balance for a new one.
     */
    public void initViews() {
        sessionStore = MoneyPrefs.getInstance(this);
        bookingHelper = new RacDatabaseHelper(this);
        dialog = new Dialog(this);
        // requestFeature has to be called before any content is set on the dialog, so it happens
        // here, once, before showConfirmDialog calls setContentView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        backLayout = (LinearLayout) findViewById(R.id.linback);
        toggleButton = (LinearLayout) findViewById(R.id.aly_button);
        hideLayout = (LinearLayout) findViewById(R.id.lin_hidelayout);
        creditLayout = (LinearLayout) findViewById(R.id.lin_credit);
        topLayout = (LinearLayout) findViewById(R.id.lin_top);
        pgLayout = (LinearLayout) findViewById(R.id.lin_pg);
        cardIcon = (ImageView) findViewById(R.id.img_top);
        pgIcon = (ImageView) findViewById(R.id.img_pg);
        creditIcon = (ImageView) findViewById(R.id.img_credit);
        cardLabel = (TextView) findViewById(R.id.txt_top);
        pgLabel = (TextView) findViewById(R.id.txt_pg);
        creditLabel = (TextView) findViewById(R.id.txt_credit);
        boardingText = (TextView) findViewById(R.id.txtboarding);
        totalAmountText = (TextView) findViewById(R.id.tot_amt);
        ticketAmountText = (TextView) findViewById(R.id.tck_amt);
        commissionText = (TextView) findViewById(R.id.commision_amtt);
        cateringText = (TextView) findViewById(R.id.txtcateringchrg);
        serviceChargeText = (TextView) findViewById(R.id.service_amtt);
        pgChargeText = (TextView) findViewById(R.id.pgservice_amtt);
        insuranceText = (TextView) findViewById(R.id.Insurance_amtt);
        bookButton = (Button) findViewById(R.id.btn_book);
        mobileText = (TextView) findViewById(R.id.txt_mobile);
        topUpText = (TextView) findViewById(R.id.txt_topup);
        bankText = (TextView) findViewById(R.id.txt_bank);
        creditHeaderText = (TextView) findViewById(R.id.txt_credit_h);
        termsCheckBox = findViewById(R.id.chk_termscondition);
        termsText = (TextView) findViewById(R.id.txt_termcondition);
        trainNameText = (TextView) findViewById(R.id.txt_train_name);
        trainNoText = (TextView) findViewById(R.id.txt_train_no);
        departTimeText = (TextView) findViewById(R.id.txt_srt_time);
        arrivalTimeText = (TextView) findViewById(R.id.txt_dest_time);
        durationText = (TextView) findViewById(R.id.txt_duration);
        originText = (TextView) findViewById(R.id.txt_org);
        destinationText = (TextView) findViewById(R.id.txt_dest);
        departDateText = (TextView) findViewById(R.id.txt_depdate);
        arrivalDateText = (TextView) findViewById(R.id.txt_arrivaldate);
        classText = (TextView) findViewById(R.id.txt_class);
        quotaText = (TextView) findViewById(R.id.txt_quato);
        fareTypeText = (TextView) findViewById(R.id.txt_faretype);
        stationLayout = (LinearLayout) findViewById(R.id.img_station);

        // The train number, name, station codes, class and quota come from session keys written by
        // earlier screens. Class and quota codes are turned into readable labels.
        trainNoText.setText(sessionStore.getString("TrainNo"));
        trainNameText.setText(sessionStore.getString("TrainName"));
        originText.setText(sessionStore.getString("TRAIN_F_CODE"));
        destinationText.setText(sessionStore.getString("TRAIN_T_CODE"));
        classText.setText(getTrainClassName(sessionStore.getString("TrainClass")));
        quotaText.setText(getQuotaName(sessionStore.getString("TrainQuota")));
        // Builds a single boarding line from four session values, with a line break after the
        // boarding station.
        boardingText.setText("Boarding at    " + sessionStore.getString("BoardingPoint_Train") + " \n| Departure: " +
                sessionStore.getString("BoardingPoint_Depart") + " | Arrival: " + sessionStore.getString("BoardingPoint_Arrival") +
                " | Boarding Date: " + sessionStore.getString("BoardingPoint_Date"));

        // The date, time and duration labels are copied as they stand from static FlightUtils
        // fields, whatever those hold when this screen opens.
        departDateText.setText(FlightUtils.airlineName);
        arrivalDateText.setText(FlightUtils.airlineCode);
        departTimeText.setText(FlightUtils.seatNumber);
        arrivalTimeText.setText(FlightUtils.mealCode);
        durationText.setText(FlightUtils.baggageAllowance);

        mobileText.setText(sessionStore.getString("Train_SMS_no._"));

        passengers = new ArrayList<Passenger>();
        passengerRecycler = (RecyclerView) findViewById(R.id.recyclerView);
        passengerRecycler.setHasFixedSize(true);
        passengerLayoutManager = new LinearLayoutManager(this);
        passengerRecycler.setLayoutManager(passengerLayoutManager);
        // Train_PassengerDetails is parsed again here only to fill the list. If the JSON is
        // malformed, the stack trace is printed and the list stays empty.
        try {
            JSONArray array = new JSONArray(sessionStore.getString("Train_PassengerDetails"));
            loadPassengerList(array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (sessionStore.getString("Credit").equals("Y")) {
            if (sessionStore.getString("LccCrdBlk").equals("True")) {

            } else {

            }
        }

        // The credit option is always disabled. Top-up and payment gateway are enabled only when
        // their session flags equal "Y". A disabled layout does not pass taps to the click
        // listeners set later.
        creditLayout.setEnabled(false);
        if (sessionStore.getString("TopUp").equals("Y")) {
            topLayout.setEnabled(true);
        } else {
            topLayout.setEnabled(false);
        }
        if (sessionStore.getString("PG").equals("Y")) {
            pgLayout.setEnabled(true);
        } else {
            pgLayout.setEnabled(false);
        }

        // Reads the final fare response: its BFD object gives the insurance fare sent in booking
        // requests, the availability status and the fare breakdown. Any failure here is swallowed,
        // which leaves paymentAmountRaw and formattedTotal as empty strings.
        try {
            JSONObject res = new JSONObject(sessionStore.getString("TrainSationRes_FinalFare"));
            JSONObject totalFare = res.getJSONObject("BFD");
            insuranceFare = totalFare.getString("TIF");
            new StringBuilder().append("== ").append(insuranceFare);
            String status = totalFare.getString("AVS");
            fareTypeText.setText(status);
            // The status is normalised before comparison: it is upper-cased, spaces are removed,
            // and the result goes through FlightUtils.extractLetters. For example "Not Available"
            // becomes "NOTAVAILABLE" before that call.
            String cleanStatus = status.toUpperCase(Locale.ROOT).replace(" ", "");
            cleanStatus = FlightUtils.extractLetters(cleanStatus);
            // Exact matches for the unbookable states get one color, any status containing a
            // waitlist or RAC code gets another, an exact AVAILABLE gets a third, and everything
            // else falls to the last color.
            if (cleanStatus.equals("NOTAVAILABLE") || cleanStatus.equals("TRAINDEPARTED") || cleanStatus.equals("TRAINCANCELLED") || cleanStatus.equals("CLASSNOTEXIST")) {
                fareTypeText.setTextColor(Color.parseColor("#B3B3B3"));
            } else if (cleanStatus.contains("RAC") || cleanStatus.contains("RLWL") || cleanStatus.contains("RSWL") || cleanStatus.contains("GNWL") || cleanStatus.contains("TQWL") || cleanStatus.contains("PQWL")) {
                fareTypeText.setTextColor(Color.parseColor("#FF7A00"));
            } else if (cleanStatus.equals("AVAILABLE")) {
                fareTypeText.setTextColor(Color.parseColor("#0BBB32"));
            } else {
                fareTypeText.setTextColor(Color.parseColor("#FF0000"));
            }
            // Runs before either booking task can start below, so paymentAmountRaw is already set
            // when those tasks build their requests.
            showFareDetails(totalFare);
        } catch (Exception e) {

        }

        // An empty Train_PGID means a fresh visit. "NO" reports a failed booking, and any other
        // value is sent as the TransactionId of the final booking call.
        if (!sessionStore.getString("Train_PGID").equals("")) {
            if (sessionStore.getString("Train_PGID").equals("NO")) {
                FlightUtils.showCustomToast("Booking Failed, Please Try Again...", TrainBooking_FinalNu.this);
                SplashscreenActivity.sendTrackingEvent("Train Booking Failed", "Booking",
                        "Booking", "Train Booking Failed", this);
            } else {
                new StringBuilder().append("== ").append(sessionStore.getString("Train_PGID"));
                // On this path paymentMode stays empty, so TrainBookingTask reads the chosen mode
                // back from Train_P_method in the session.
                TrainBookingTask bookingTask = new TrainBookingTask();
                bookingTask.execute();
            }
        } else {
            // The stored payment method is cleared so an earlier choice cannot carry into a new
            // booking, and the balance is fetched to show on the top-up option.
            sessionStore.putString("Train_P_method", "");
            paymentMode = "";
            BalanceFetchTask balanceFetchTask = new BalanceFetchTask();
            balanceFetchTask.execute();
        }

        // The terms text is HTML with a single link. LinkMovementMethod is needed for a tap on
        // that link to dispatch its URI instead of doing nothing.
        termsText.setClickable(true);
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        String stringTnC = "I understand & agree to the Acme Journeys Company "
                + "<a href='com.pelrelio.android.TermsandCondtion://Kode'>Terms and Condition</a>";
        termsText.setText(Html.fromHtml(stringTnC));
    }

    /**
     * Maps a class code to a display label. The input is trimmed and upper-cased only for the
     * comparison, so " 3a " gives "THIRD AC(3A)". An unknown code is returned exactly as passed,
     * and a null argument throws.
     */
    public String getTrainClassName(String name) {
        String className;
        if (name.toUpperCase().trim().equals("1A")) {
            className = "FIRST AC(1A)";
        } else if (name.toUpperCase().trim().equals("EC")) {
            className = "EXECUTIVE CLASS(EC)";
        } else if (name.toUpperCase().trim().equals("2A")) {
            className = "SECOND AC(2A)";
        } else if (name.toUpperCase().trim().equals("FC")) {
            className = "FIRST CLASS(FC)";
        } else if (name.toUpperCase().trim().equals("3A")) {
            className = "THIRD AC(3A)";
        } else if (name.toUpperCase().trim().equals("3E")) {
            className = "THIRD AC ECONOMY(3E)";
        } else if (name.toUpperCase().trim().equals("CC")) {
            className = "CHAIR CAR(CC)";
        } else if (name.toUpperCase().trim().equals("SL")) {
            className = "SLEEPER CLASS(SL)";
        } else if (name.toUpperCase().trim().equals("2S")) {
            className = "SECOND SITTING(2S)";
        } else {
            className = name;
        }
        return className;
    }

    /**
     * Parses six amounts from the BFD object, computes the payable total, and writes each amount
     * into its label. Every parse happens before the first setText, so a missing key or a
     * non-numeric value leaves all labels unchanged.
     */
    public void showFareDetails(JSONObject response) {
        try {
            JSONObject fareObject = new JSONObject();
            double trainFare = Double.parseDouble(response.getString("TFR"));
            double iscAmount = Double.parseDouble(response.getString("ISC"));
            double ascAmount = Double.parseDouble(response.getString("ASC"));
            double tifAmount = Double.parseDouble(response.getString("TIF"));
            double pgFareAmount = Double.parseDouble(response.getString("PGF"));
            double cateringCharge = Double.parseDouble(response.getString("CC"));
            // Currency formatting for the en-IN locale, which adds the rupee symbol and Indian
            // digit grouping.
            NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            // The catering charge CC is not added again, because it is already inside TFR. For
            // example TFR 1000, ISC 20, ASC 30, TIF 0.49 and PGF 15 give a total of 1065.49, and
            // paymentAmountRaw becomes "1065.49".
            double totalFare = trainFare + iscAmount + ascAmount + tifAmount + pgFareAmount;
            paymentAmountRaw = String.valueOf(totalFare);
            formattedTotal = format.format(totalFare);
            String commission = format.format(iscAmount);
            String serviceCharge = format.format(ascAmount);
            String pgCharge = format.format(pgFareAmount);
            String insuranceCharge = format.format(tifAmount);
            // The ticket amount line shows TFR minus CC, so in the example above TFR 1000 with CC
            // 100 shows 900 while catering shows 100 on its own line.
            String baseFare = format.format(trainFare - cateringCharge);
            String catering = format.format(cateringCharge);
            commissionText.setText(commission);
            serviceChargeText.setText(serviceCharge);
            pgChargeText.setText(pgCharge);
            insuranceText.setText(insuranceCharge);
            ticketAmountText.setText(baseFare);
            totalAmountText.setText(formattedTotal);
            cateringText.setText(catering);
        } catch (Exception e) {
            new StringBuilder().append("---").append(e);
        }
    }

    /**
     * Opens a bottom sheet listing the train's stops. It is called only after TrainScheduleTask
     * has stored a successful schedule response in FlightUtils.flightDuration, which
     * StationsFetchTask then parses.
     */
    public void showStationsSheet() {
        try {
            final BottomSheetDialog sheetDialog = new BottomSheetDialog(TrainBooking_FinalNu.this,
                    R.style.BottomSheetDialogStyle);
            View bottomSheetView = LayoutInflater.from(getApplicationContext()).inflate(
                    R.layout.fragment_bottom_viewstation,
                    findViewById(R.id.bottomSheetContainer)
            );

            TextView closeText = (TextView) bottomSheetView.findViewById(R.id.txt_close);
            closeText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    sheetDialog.dismiss();
                }
            });

            // The stop list is recreated on every opening because loadStationList appends to it,
            // so reusing it would repeat the stops.
            stops = new ArrayList<Station>();
            stationRecycler = (RecyclerView) bottomSheetView.findViewById(R.id.recycleViewContainerr);
            stationRecycler.setHasFixedSize(true);
            stationLayoutManager = new LinearLayoutManager(this);
            stationRecycler.setLayoutManager(stationLayoutManager);
            stationRecycler.setNestedScrollingEnabled(false);
            // Started before the sheet is shown. The parsing is posted to the main thread and
            // fills stationRecycler, which lives inside the sheet's view.
            StationsFetchTask fetchTask = new StationsFetchTask();
            fetchTask.execute();

            sheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            sheetDialog.setContentView(bottomSheetView);
            sheetDialog.setDismissWithAnimation(true);
            sheetDialog.show();

        } catch (Exception e) {
            if (FlightUtils.debugLogging)
                new StringBuilder().append("--Exception--").append(e);
        }
    }

    /**
     * Maps a quota code to a display label, with the same trim and upper-case comparison as
     * getTrainClassName. Unknown codes are returned unchanged, and a null argument throws.
     */
    public String getQuotaName(String quotaCode) {
        String quotaName;
        if (quotaCode.toUpperCase().trim().equals("GN")) {
            quotaName = "GENERAL(GN)";
        } else if (quotaCode.toUpperCase().trim().equals("PT")) {
            quotaName = "PREMIUM TATKAL(PT)";
        } else if (quotaCode.toUpperCase().trim().equals("LD")) {
            quotaName = "LADIES(LD)";
        } else if (quotaCode.toUpperCase().trim().equals("CK")) {
            quotaName = "TATKAL(CK)";
        } else if (quotaCode.toUpperCase().trim().equals("TQ")) {
            quotaName = "TATKAL(TQ)";
        } else if (quotaCode.toUpperCase().trim().equals("HP")) {
            quotaName = "PHYSICALLY HANDICAP(HP)";
        } else if (quotaCode.toUpperCase().trim().equals("SS")) {
            quotaName = "LOWER BERTH/Sr.CITIZEN ";
        } else {
            quotaName = quotaCode;
        }
        return quotaName;
    }

    /**
     * Adds one Station per entry of the STD array and attaches a new StationAdapter. The try
     * surrounds the whole loop, so one entry missing a key stops the loop and the adapter is not
     * set for any stop.
     */
    public void loadStationList(JSONArray array) {
        try {
            Station station;
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                station = new Station();
                station.setStationCode(object.getString("STC"));
                station.setArrivalTime(object.getString("ATM"));
                station.setDepartureTime(object.getString("DTM"));
                station.setDistance(object.getString("DST"));
                station.setStationName(object.getString("STN"));
                station.setDay(object.getString("DAY"));
                station.setHalt(object.getString("HLT"));
                stops.add(station);
            }
            // A new adapter is built from the full list on every call rather than notifying an
            // existing one.
            stationAdapter = new StationAdapter(stops, this);
            stationRecycler.setAdapter(stationAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the passenger JSON into Passenger rows and resolves each passenger's meal code to a
     * meal name through the TrainMeal session value.
     */
    public void loadPassengerList(JSONArray array) {
        try {
            Passenger passenger;
            List<String> mealList = new ArrayList<String>();
            // TrainMeal holds comma-separated entries, each a code and a name joined by "~". For
            // example "V~Veg,N~NonVeg" gives the pairs V to Veg and N to NonVeg.
            String m = sessionStore.getString("TrainMeal");
            String selectedMeals[] = {};
            if (!m.equals("")) {
                selectedMeals = m.split(",");
            }
            for (String meal : selectedMeals) {
                mealList.add(meal);
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                passenger = new Passenger();
                try {
                    passenger.setName(object.getString("Name"));
                    passenger.setAge(object.getString("Age"));
                    passenger.setGender(object.getString("Gender"));
                    passenger.setBirthPreference(object.getString("BirthPreference"));
                    String mealName = "";
                    // Compares the passenger's Meals code with the code part of each entry and
                    // keeps the name of the last match. An empty Meals value, or no match, leaves
                    // the meal name empty.
                    for (int j = 0; j < mealList.size(); j++) {
                        if (object.getString("Meals").equals("")) {
                            mealName = "";
                        } else if (object.getString("Meals").equals(mealList.get(j).split("~")[0])) {
                            mealName = mealList.get(j).split("~")[1];
                        }
                    }
                    passenger.setMeal(mealName);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                passengers.add(passenger);
            }
            passengerAdapter = new PassengerAdapter(passengers, this, false);
            passengerRecycler.setAdapter(passengerAdapter);
        } catch (Exception e) {
        }
    }

    /**
     * Wires the stop list, back, expand toggle, the three payment modes and the book button. The
     * mode handlers also save the choice in the session so that a later visit can send it.
     */
    public void setClickListeners() {

        stationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If FlightUtils.ensureSessionLoaded returns false, the schedule request is not
                // sent.
                if (!FlightUtils.ensureSessionLoaded(TrainBooking_FinalNu.this)) {
                    return;
                }
                TrainScheduleTask scheduleTask = new TrainScheduleTask();
                scheduleTask.execute();
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        slideUpAnim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        slideDownAnim = AnimationUtils.loadAnimation(this, R.anim.slide_down);

        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visibility decides the direction: a shown section slides up and is hidden, and a
                // hidden one slides down and is shown.
                if (hideLayout.getVisibility() == View.VISIBLE) {
                    hideLayout.startAnimation(slideUpAnim);
                    hideLayout.setVisibility(View.GONE);
                } else {
                    hideLayout.startAnimation(slideDownAnim);
                    hideLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Top-up sets mode "T", highlights its own icon and label, and resets the other
                // two options to their plain drawable and color.
                paymentMode = "T";
                sessionStore.putString("Train_P_method", "T");
                cardIcon.setBackgroundResource(R.drawable.noun_debit_card_2633039_2);
                cardLabel.setTextColor(Color.parseColor("#D3325B"));
                pgIcon.setBackgroundResource(R.drawable.ic_payment_method);
                pgLabel.setTextColor(Color.parseColor("#3B3B3B"));
                creditIcon.setBackgroundResource(R.drawable.ic_credit_account);
                creditLabel.setTextColor(Color.parseColor("#3B3B3B"));
            }
        });
        creditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Credit sets mode "C". This listener fires only if creditLayout is enabled, and
                // initViews disables it.
                paymentMode = "C";
                sessionStore.putString("Train_P_method", "C");
                creditIcon.setBackgroundResource(R.drawable.ic_credit_account_);
                creditLabel.setTextColor(Color.parseColor("#D3325B"));
                cardIcon.setBackgroundResource(R.drawable.noun_debit_card);
                cardLabel.setTextColor(Color.parseColor("#3B3B3B"));
                pgIcon.setBackgroundResource(R.drawable.ic_payment_method);
                pgLabel.setTextColor(Color.parseColor("#3B3B3B"));
            }
        });
        pgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Payment gateway sets mode "P" and resets the other two options in the same way.
                paymentMode = "P";
                sessionStore.putString("Train_P_method", "P");
                pgIcon.setBackgroundResource(R.drawable.ic_money_1);
                pgLabel.setTextColor(Color.parseColor("#D3325B"));
                creditIcon.setBackgroundResource(R.drawable.ic_credit_account);
                creditLabel.setTextColor(Color.parseColor("#3B3B3B"));
                cardIcon.setBackgroundResource(R.drawable.noun_debit_card);
                cardLabel.setTextColor(Color.parseColor("#3B3B3B"));
            }
        });

        bookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two checks run in order before anything is sent: a payment mode must be chosen,
                // then the terms box must be ticked.
                if (paymentMode.equals("")) {
                    FlightUtils.showCustomToast("Please select the payment mode", TrainBooking_FinalNu.this);
                } else {
                    if (termsCheckBox.isChecked()) {
                        // The amount shown is formattedTotal from showFareDetails, so it is empty
                        // if the fare could not be parsed.
                        showConfirmDialog("Your Booking Amount is " + formattedTotal + ", Do you want to continue?");
                    } else {
                        FlightUtils.showCustomToast("Please accept terms and conditions and go ahead for booking", TrainBooking_FinalNu.this);
                    }
                }
            }
        });

    }

    /**
     * Shows a message in an alert built in code: a title row with a logo on the right, the message
     * below, and a single Ok button. It cannot be cancelled, so only Ok closes it.
     */
    protected void showErrorDialog(String info) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setCancelable(false);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(linearLayout.VERTICAL);

        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setGravity(Gravity.CENTER);

        TextView textView = new TextView(context);
        // Sizes and padding are raw pixel values, so the title row is 80 px high on every screen
        // density.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        textView.setText("Acme Mobile");
        textView.setTextColor(context.getResources().getColor(R.color.popup_title_Rcolor));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        textView.setPadding(40, 5, 10, 5);
        textView.setTypeface(Typeface.DEFAULT_BOLD);

        TextView dialogImage = new TextView(context);
        RelativeLayout.LayoutParams paramsImg = new RelativeLayout.LayoutParams(80, 80);
        dialogImage.setBackgroundResource(R.drawable.ic_riya_logo);
        paramsImg.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        dialogImage.setLayoutParams(paramsImg);

        relativeLayout.addView(textView);
        relativeLayout.addView(dialogImage);
        linearLayout.addView(relativeLayout);

        TextView textView1 = new TextView(context);
        textView1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView1.setPadding(40, 10, 40, 10);
        textView1.setGravity(Gravity.CENTER);
        textView1.setText(info);

        linearLayout.addView(textView1);
        dialog.setView(linearLayout);
        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * Fills the shared dialog with the confirmation layout and the message, then attaches the
     * close, confirm and cancel handlers. These are set again on every call because setContentView
     * replaces the previous views.
     */
    public void showConfirmDialog(String message) {
        dialog.setContentView(R.layout.popup_train_confirmation);
        dialog.setCancelable(false);
        TextView popupText = (TextView) dialog.findViewById(R.id.txt_note);
        Button popupButton1 = (Button) dialog.findViewById(R.id.button1);
        Button popupButton2 = (Button) dialog.findViewById(R.id.button2);
        LinearLayout popupButton = (LinearLayout) dialog.findViewById(R.id.p_close);
        popupText.setText(message);


        popupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        popupButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // FlightUtils.isCached is reset before the booking request starts.
                FlightUtils.isCached = false;
                PassengerBookingTask bookingTask = new PassengerBookingTask();
                bookingTask.execute();
            }
        });
        popupButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The transparent window background lets the layout's own shape show, and the window
        // animation style applies when the popup opens.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation_phone;
        dialog.show();
    }

    @Override
    public void onPause() {
        // FlightUtils.setSecureFlag is applied only while the screen is paused, and onResume
        // clears it again.
        super.onPause();
        FlightUtils.setSecureFlag(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(this);
    }

    /**
     * Sends the booking details to generateTrackId. A non-empty GenerateTrackIDResult opens
     * Train_PG and closes this screen. Otherwise the Error text from the response is shown.
     */
    public class PassengerBookingTask extends AsyncTask<String, Integer, String> {
        /**
         * Placeholder only. onPreExecute replaces it with a LoadingDialog when the network is up,
         * and onPostExecute cancels whichever one is held.
         */
        ProgressDialog progressDialog = new ProgressDialog(context, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {
            try {
                responseCode = "";
                errorMessage = "Booking Failed, Please Try Again...";
                JSONObject responseObject = new JSONObject();
                sharedPreferences = context.getSharedPreferences("share",
                        Context.MODE_PRIVATE);

                // Agent, passenger, GST, contact and destination-address JSON all come from
                // session strings. If any of them is malformed, the outer catch skips the network
                // call.
                JSONObject agentDetails = new JSONObject(sessionStore.getString("Train_AgentDetails"));

                JSONObject bookingRequest = new JSONObject();
                bookingRequest.put("BookUserName", sessionStore.getString("TRAIN_USER_ID"));
                bookingRequest.put("MACID", sessionStore.getString("TRAIN_MAC_ID"));
                bookingRequest.put("TrainNo", sessionStore.getString("TrainNo"));
                bookingRequest.put("TrainName", sessionStore.getString("TrainName"));
                bookingRequest.put("Depart", sessionStore.getString("TRAIN_F_CODE"));
                bookingRequest.put("Arrival", sessionStore.getString("TRAIN_T_CODE"));
                bookingRequest.put("JouneryDate", sessionStore.getString("TRAIN_Date"));
                bookingRequest.put("DepartTime", sessionStore.getString("TrainDepatureTime"));
                bookingRequest.put("ArrivalTime", sessionStore.getString("TrainArrivalTime"));
                bookingRequest.put("Class", sessionStore.getString("TrainClass"));
                bookingRequest.put("Quota", sessionStore.getString("TrainQuota"));
                bookingRequest.put("BoardingStation", sessionStore.getString("BoardingCode"));
                bookingRequest.put("SMSMobileNo", sessionStore.getString("Train_SMS_no._"));
                bookingRequest.put("SegRef", "1");
                bookingRequest.put("AutoUpgrade", sessionStore.getString("T_AutoUpgrade"));
                bookingRequest.put("CoachID", sessionStore.getString("T_CoachID"));
                bookingRequest.put("ReservationID", sessionStore.getString("T_ReservationID"));
                // Any case of "true" in the session sends the boolean true. Any other value sends
                // false.
                travelInsurance = sessionStore.getString("TravelInsurance").toLowerCase().equals("true") ? true : false;
                bookingRequest.put("TravelInsurance", travelInsurance);
                bookingRequest.put("TravelInsuranceFare", insuranceFare);
                bookingRequest.put("ConvenienceFee", "");
                bookingRequest.put("ConvenienceTax", "");
                bookingRequest.put("TrainOwner", "");
                bookingRequest.put("ReservationMode", "B2B_WEB_OTP");

                JSONArray passengerDetails = new JSONArray(sessionStore.getString("Train_PassengerDetails"));
                JSONObject gstDetails = new JSONObject(sessionStore.getString("Train_GSTDetails"));
                JSONObject contactDetails = new JSONObject(sessionStore.getString("Train_ContactDetails"));
                JSONObject destinationAddr = new JSONObject(sessionStore.getString("Train_DestinationAddress"));

                JSONObject trainRequest = new JSONObject();
                trainRequest.put("AgentDetail", agentDetails);
                trainRequest.put("BookingRequest", bookingRequest);
                trainRequest.put("PassengerDetails", passengerDetails);
                trainRequest.put("GSTDetails", gstDetails);
                trainRequest.put("ContactDetails", contactDetails);
                trainRequest.put("DestinationAddress", destinationAddr);
                // This first request uses TRAIN_TID as TransactionId and an empty TrackID.
                // PaymentAmount is the raw total string, for example "1065.49", and PaymentMode is
                // the field set by the mode buttons.
                trainRequest.put("TransactionId", sessionStore.getString("TRAIN_TID"));
                trainRequest.put("TrackID", "");
                trainRequest.put("PaymentAmount", paymentAmountRaw);
                trainRequest.put("PaymentMode", paymentMode);
                trainRequest.put("Platform", "R");
                trainRequest.put("Stock", "IRCTC");
                trainRequest.put("RefNumber", sessionStore.getString("TrainRefNumber"));
                trainRequest.put("Remarks", "");
                trainRequest.put("MONumber", "");
                trainRequest.put("ERP_Attributes", "");

                JSONObject trackRequest = new JSONObject();
                JSONObject trackRequestInner = new JSONObject();
                // The booking request is wrapped under "_Booking_RQ", next to an "Error" entry, to
                // form the body sent to generateTrackId.
                trackRequest.put("_Booking_RQ", trainRequest);
                trackRequest.put("Error", "Agent");
                new StringBuilder().append("===").append(sessionStore.getString("TrainRefs"));
                new StringBuilder().append("------").append(trackRequest.toString());

                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                response = new JSONObject();
                // With no network the call is skipped and response stays an empty object, so the
                // getString below throws and the outer catch handles it.
                if (FlightUtils.isNetworkAvailable(context)) {
                    try {
                        response = apiClient.generateTrackId(trackRequest, "");
                        new StringBuilder().append("------").append(response.toString());
                    } catch (NullPointerException e) {
                        new StringBuilder().append("-----No Response From Server----AAAA----").append(e);
                    }
                }
                // Saved in the session so that TrainBookingTask can send it back as TrackID on the
                // next visit.
                responseCode = response.getString("GenerateTrackIDResult");
                sessionStore.putString("GenerateTrackIDResult", responseCode);
                errorMessage = response.getString("Error");
            } catch (Exception e) {
                try {
                    new StringBuilder().append("=====").append(e);
                } catch (Exception jsonException) {
                    jsonException.printStackTrace();
                    new StringBuilder().append("----JSONException-----22222---").append(jsonException);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.cancel();
            try {
                // Only a non-empty track id counts as success.
                if (!responseCode.equals("")) {
                    Intent intent = new Intent(TrainBooking_FinalNu.this, Train_PG.class);
                    startActivity(intent);
                    finish();
                } else {
                    showErrorDialog(errorMessage);
                }
            } catch (Exception e) {
                new StringBuilder().append("-----").append(e.toString());
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // When offline, only a toast is shown here, and doInBackground still runs.
            if (!FlightUtils.isNetworkAvailable(context)) {
                Toast.makeText(context, "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog = LoadingDialog.create(context);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    /**
     * Finishes the booking after payment. It sends the same details as PassengerBookingTask, plus
     * the payment id and the saved track id, to getBooking. RSC "1" in the STU block opens
     * Train_TicketNu. Anything else shows the ERR text.
     */
    public class TrainBookingTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(TrainBooking_FinalNu.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {
            try {
                responseCode = "";
                errorMessage = "Booking Failed, Please Try Again...";
                JSONObject responseObject = new JSONObject();
                JSONObject agentDetails = new JSONObject(sessionStore.getString("Train_AgentDetails"));

                JSONObject bookingRequest = new JSONObject();
                bookingRequest.put("BookUserName", sessionStore.getString("TRAIN_USER_ID"));
                bookingRequest.put("MACID", sessionStore.getString("TRAIN_MAC_ID"));
                bookingRequest.put("TrainNo", sessionStore.getString("TrainNo"));
                bookingRequest.put("TrainName", sessionStore.getString("TrainName"));
                bookingRequest.put("Depart", sessionStore.getString("TRAIN_F_CODE"));
                bookingRequest.put("Arrival", sessionStore.getString("TRAIN_T_CODE"));
                bookingRequest.put("JouneryDate", sessionStore.getString("TRAIN_Date"));
                bookingRequest.put("DepartTime", sessionStore.getString("TrainDepatureTime"));
                bookingRequest.put("ArrivalTime", sessionStore.getString("TrainArrivalTime"));
                bookingRequest.put("Class", sessionStore.getString("TrainClass"));
                bookingRequest.put("Quota", sessionStore.getString("TrainQuota"));
                bookingRequest.put("BoardingStation", sessionStore.getString("BoardingCode"));
                bookingRequest.put("SMSMobileNo", sessionStore.getString("Train_SMS_no._"));
                bookingRequest.put("SegRef", "1");
                bookingRequest.put("AutoUpgrade", sessionStore.getString("T_AutoUpgrade"));
                bookingRequest.put("CoachID", sessionStore.getString("T_CoachID"));
                bookingRequest.put("ReservationID", sessionStore.getString("T_ReservationID"));
                travelInsurance = sessionStore.getString("TravelInsurance").toLowerCase().equals("true") ? true : false;
                bookingRequest.put("TravelInsurance", travelInsurance);
                bookingRequest.put("TravelInsuranceFare", insuranceFare);
                bookingRequest.put("ConvenienceFee", "");
                bookingRequest.put("ConvenienceTax", "");
                bookingRequest.put("TrainOwner", "");
                bookingRequest.put("ReservationMode", "B2B_WEB_OTP");

                JSONArray passengerDetails = new JSONArray(sessionStore.getString("Train_PassengerDetails"));
                JSONObject gstDetails = new JSONObject(sessionStore.getString("Train_GSTDetails"));
                JSONObject contactDetails = new JSONObject(sessionStore.getString("Train_ContactDetails"));
                JSONObject destinationAddr = new JSONObject(sessionStore.getString("Train_DestinationAddress"));

                JSONObject trainRequest = new JSONObject();
                trainRequest.put("AgentDetail", agentDetails);
                trainRequest.put("BookingRequest", bookingRequest);
                trainRequest.put("PassengerDetails", passengerDetails);
                trainRequest.put("GSTDetails", gstDetails);
                trainRequest.put("ContactDetails", contactDetails);
                trainRequest.put("DestinationAddress", destinationAddr);
                // TransactionId is now the Train_PGID value that chose this path, and TrackID is
                // the value PassengerBookingTask stored earlier.
                trainRequest.put("TransactionId", sessionStore.getString("Train_PGID"));
                trainRequest.put("TrackID", sessionStore.getString("GenerateTrackIDResult"));
                trainRequest.put("PaymentAmount", paymentAmountRaw);
                // Read from the session rather than the paymentMode field, because that field is
                // never set on this path.
                trainRequest.put("PaymentMode", sessionStore.getString("Train_P_method"));
                trainRequest.put("Platform", "R");
                trainRequest.put("Stock", "IRCTC");
                trainRequest.put("RefNumber", sessionStore.getString("TrainRefNumber"));
                trainRequest.put("Remarks", "");
                trainRequest.put("MONumber", "");
                trainRequest.put("ERP_Attributes", "");

                new StringBuilder().append("===").append(sessionStore.getString("TrainRefs"));

                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                response = new JSONObject();
                if (FlightUtils.isNetworkAvailable(context)) {
                    try {
                        response = apiClient.getBooking(trainRequest, "");
                        new StringBuilder().append("------").append(response.toString());
                    } catch (NullPointerException e) {
                        new StringBuilder().append("-----No Response From Server----AAAA----").append(e);
                    }
                }
                // Status is read from the STU object: RSC is the result code and ERR the message.
                JSONObject statusObject = response.getJSONObject("STU");
                responseCode = statusObject.getString("RSC");
                errorMessage = statusObject.getString("ERR");
                // The whole response is kept under Train_Final_Ticket before the next screen
                // opens.
                sessionStore.putString("Train_Final_Ticket", response.toString());
            } catch (Exception e) {
                try {
                    new StringBuilder().append("=====").append(e);
                } catch (Exception jsonException) {
                    jsonException.printStackTrace();
                    new StringBuilder().append("----JSONException-----22222---").append(jsonException);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.cancel();
            try {
                if (responseCode.equals("1")) {
                    Intent intent = new Intent(TrainBooking_FinalNu.this, Train_TicketNu.class);
                    startActivity(intent);
                    finish();
                } else {
                    showErrorDialog(errorMessage);
                }
            } catch (Exception e) {
                new StringBuilder().append("-----").append(e.toString());
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!FlightUtils.isNetworkAvailable(TrainBooking_FinalNu.this)) {
                Toast.makeText(TrainBooking_FinalNu.this, "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog = LoadingDialog.create(TrainBooking_FinalNu.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    /**
     * Fetches the agent balance and shows it on the top-up option. It runs only on a fresh visit,
     * where Train_PGID is empty.
     */
    private class BalanceFetchTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog = new ProgressDialog(TrainBooking_FinalNu.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {
            try {
                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                sharedPreferences = getSharedPreferences("share",
                        Context.MODE_PRIVATE);
                // Terminal id, user name and the service URL come from the "share" preferences,
                // not from MoneyPrefs.
                String terminalId = sharedPreferences.getString("Terminalid", null);
                String username = sharedPreferences.getString("Username", null);
                String apiUrl = sharedPreferences.getString("AIRURL", null);

                JSONObject info = new JSONObject();
                info.put("TerminalID", terminalId);
                info.put("UserName", sharedPreferences.getString("Username", null));
                // AgentID is the first 12 characters of the terminal id, so "ABCDEFGHIJKL01" gives
                // "ABCDEFGHIJKL".
                info.put("AgentID", terminalId.subSequence(0, 12).toString());
                info.put("IpAddress", TravelApiClient.getLocalIpv4Address());
                info.put("Apptype", "B2B");
                info.put("Environment", "M");
                info.put("Version", SplashscreenActivity.appVersion);

                balanceResponse = apiClient.invokeAgentBalance(info, apiUrl);
                if (balanceResponse.toString().equals("") || balanceResponse.toString().equals("null")) {
                    Toast.makeText(getApplicationContext(), "Server is Down", Toast.LENGTH_SHORT).show();
                }
            } catch (NullPointerException | JSONException e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.cancel();
            try {
                try {
                    String resultCode = balanceResponse.getString("ResultCode");
                    String error = balanceResponse.getString("Error");
                    // ResultCode "1" is success. Any other code shows the response's Error text as
                    // a toast.
                    if (resultCode.equals("1")) {
                        // For agent type RM the first Balance entry is shown. Other agents also
                        // get the first entry; when there are exactly two, the second amount is
                        // read but not displayed.
                        if (sessionStore.getString("AgentType").equals("RM")) {
                            JSONArray balanceArray = balanceResponse.getJSONArray("Balance");
                            JSONObject balanceObject = balanceArray.getJSONObject(0);
                            String balanceAmount = balanceObject.getString("Amount");
                            topUpText.setText("Balance : " + balanceAmount);
                        } else {
                            JSONArray balanceArray = balanceResponse.getJSONArray("Balance");
                            if (balanceArray.length() == 2) {
                                JSONObject balanceObject = balanceArray.getJSONObject(0);
                                JSONObject balanceObjectPaymentGetway = balanceArray.getJSONObject(1);
                                String balanceAmount = balanceObject.getString("Amount");
                                String balanceAmountPaymentGetway = balanceObjectPaymentGetway.getString("Amount");
                                topUpText.setText("Balance : " + balanceAmount);
                            } else {
                                JSONObject balanceObject = balanceArray.getJSONObject(0);
                                String balanceAmount = balanceObject.getString("Amount");
                                topUpText.setText("Balance : " + balanceAmount);
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Server is Down", Toast.LENGTH_SHORT).show();
                }
            } catch (NullPointerException e) {

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // When offline, this opens ControlPaneActivity on top without finishing this screen,
            // and doInBackground still runs.
            if (!FlightUtils.isNetworkAvailable(TrainBooking_FinalNu.this)) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(TrainBooking_FinalNu.this, ControlPaneActivity.class);
                startActivity(intent);
            } else {
                progressDialog = LoadingDialog.create(TrainBooking_FinalNu.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    /**
     * Parses the schedule JSON that TrainScheduleTask stored and fills the stop list in the bottom
     * sheet.
     */
    private class StationsFetchTask extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog = new ProgressDialog(TrainBooking_FinalNu.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {
            // All the work is posted to the main thread because loadStationList sets an adapter on
            // a view, so the worker thread only schedules it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Reads the schedule string from the static FlightUtils.flightDuration.
                        // The stops are the STD array. The TRD and WRD lookups only need to
                        // succeed, and a missing one throws before the list is loaded.
                        stationsJson = new JSONObject(FlightUtils.flightDuration);
                        JSONArray stationArray = stationsJson.getJSONArray("STD");
                        JSONObject trainLabel = stationsJson.getJSONObject("TRD");
                        JSONObject whereToReach = stationsJson.getJSONObject("TRD").getJSONObject("WRD");
                        loadStationList(stationArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Dismissal happens when doInBackground returns. The posted parsing may still be
            // waiting on the main thread at that moment.
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = LoadingDialog.create(TrainBooking_FinalNu.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Requests the train schedule for the current journey. On RSC "1" it stores the whole response
     * for StationsFetchTask and opens the stop sheet. Otherwise it shows the ERR text.
     */
    public class TrainScheduleTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(TrainBooking_FinalNu.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {
            try {
                responseCode = "";
                errorMessage = "Unable to load train schedule, Please Try Again...";
                JSONObject agentDetail = new JSONObject();
                sharedPreferences = context.getSharedPreferences("share",
                        Context.MODE_PRIVATE);
                // Agent fields come from static FlightUtils values. The keys put with null are
                // removed by JSONObject.put, so they are absent from the request.
                agentDetail.put("AgentID", FlightUtils.agencyId);
                agentDetail.put("TerminalID", FlightUtils.terminalId);
                agentDetail.put("UserName", FlightUtils.username);
                agentDetail.put("AppType", "B2B");
                agentDetail.put("Version", SplashscreenActivity.appVersion);
                agentDetail.put("BranchID", FlightUtils.branchId);
                agentDetail.put("Environment", "M");
                agentDetail.put("ClientID", FlightUtils.agencyId);
                agentDetail.put("WinyatraId", "");
                agentDetail.put("AgentType", FlightUtils.agentType);
                agentDetail.put("IssuingPosId", FlightUtils.agencyId);
                agentDetail.put("IssuingPosTId", FlightUtils.terminalId);
                agentDetail.put("IssuingBranchId", FlightUtils.branchId);
                agentDetail.put("UserTrackId", "");
                agentDetail.put("ProductType", null);
                agentDetail.put("EMP_ID", null);
                agentDetail.put("COST_CENTER", null);
                agentDetail.put("Ipaddress", null);
                agentDetail.put("Sequence", null);
                agentDetail.put("Bargain_Cred", null);
                agentDetail.put("Personal_Booking", null);
                agentDetail.put("GST_FLAG", null);
                agentDetail.put("Platform", null);
                agentDetail.put("ProjectID", null);

                // The journey part of the request uses the same session keys as the booking
                // requests, with an empty TrainID.
                JSONObject schedule = new JSONObject();
                schedule.put("TrainNo", sessionStore.getString("TrainNo"));
                schedule.put("Depart", sessionStore.getString("TRAIN_F_CODE"));
                schedule.put("Arrival", sessionStore.getString("TRAIN_T_CODE"));
                schedule.put("JouneryDate", sessionStore.getString("TRAIN_Date"));
                schedule.put("Class", sessionStore.getString("TrainClass"));
                schedule.put("Quota", sessionStore.getString("TrainQuota"));
                schedule.put("SegRef", "1");
                schedule.put("TrainID", "");
                schedule.put("TrainName", sessionStore.getString("TrainName"));
                schedule.put("ReservationMode", "B2B_WEB_OTP");

                JSONObject scheduleRequest = new JSONObject();
                scheduleRequest.put("AgentDetail", agentDetail);
                scheduleRequest.put("TrainScheduleRequest", schedule);
                scheduleRequest.put("Platform", "R");
                scheduleRequest.put("Stock", "IRCTC");
                scheduleRequest.put("RefNumber", sessionStore.getString("TrainRefNumber"));
                new StringBuilder().append("------").append(scheduleRequest);

                TravelApiClient apiClient = new TravelApiClient(context);
                response = new JSONObject();
                if (FlightUtils.isNetworkAvailable(TrainBooking_FinalNu.this)) {
                    try {
                        new StringBuilder().append("------").append(scheduleRequest);
                        response = apiClient.getTrainSchedule(scheduleRequest, "");
                        new StringBuilder().append("------").append(response.toString());
                    } catch (NullPointerException e) {
                        new StringBuilder().append("-----No Response From Server----AAAA----").append(e);
                    }
                }
                // With no network, or no STU in the response, this throws, and the empty catch
                // leaves responseCode empty, so the error message is shown.
                scheduleJson = response.getJSONObject("STU");
                responseCode = scheduleJson.getString("RSC");
                errorMessage = scheduleJson.getString("ERR");
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.cancel();
            try {
                if (responseCode.equals("1")) {
                    // The whole response string is kept in FlightUtils.flightDuration, which
                    // StationsFetchTask parses when the sheet opens.
                    FlightUtils.flightDuration = response.toString();
                    showStationsSheet();
                } else {
                    showErrorDialog(errorMessage);
                }
            } catch (Exception e) {
                new StringBuilder().append("-----").append(e.toString());
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // When offline, only a toast is shown here, and the request still runs in
            // doInBackground.
            if (!FlightUtils.isNetworkAvailable(TrainBooking_FinalNu.this)) {
                Toast.makeText(TrainBooking_FinalNu.this, "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog = LoadingDialog.create(TrainBooking_FinalNu.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

}
