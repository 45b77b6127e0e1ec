/*
 * Runs the passenger step of a train booking. It lists the passengers stored in the local database
 * and lets the user add or edit them in Train_D_Passenger. It also collects the boarding station,
 * contact, address, GST, reservation choice and insurance inputs, then submits a booking request
 * to the travel API. Journey data is read from MoneyPrefs, and most choices made here are written
 * back there as well as kept in fields. Submit runs PreBookingTask, which gathers passengers and
 * inputs, then validateForm, then BookingRequestTask, which opens TrainBookingPreview when the
 * status code is "1". BookingRequestTask and the two pin-code lookup tasks share the responseJson,
 * statusJson, responseCode and errorMessage fields, and one popupDialog serves the reservation,
 * GST and leave-confirmation popups.
 */
package com.pelrelio.Train;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;
import app.net2.TravelApiClient;
import app.print.LookupItem;
import app.print.PassengerAdapter;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import app.util.FlightUtils;

import com.pelrelio.android.R;
import com.pelrelio.android.SplashscreenActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class TrainPassenger extends BaseActivity {

    /**
     * Used as the Context for dialogs, toasts and tasks. It is the activity itself, so dialogs
     * built from it attach to this window.
     */
    Context context = this;

    /**
     * Adapter position of the last tapped passenger row. It indexes the parallel passenger lists
     * below.
     */
    int selectedPosition;
    EditText popupStateEdit;
    EditText popupCityEdit;
    CheckBox autoUpgradeCheck;
    CheckBox confirmBerthCheck;
    EditText coachEdit;
    RadioButton rbNone;
    RadioButton rbSameCoach;
    RadioButton rbOneBerth;
    RadioButton rbTwoBerth;
    TextView passengerHeaderText;
    TextView trainNoText;
    TextView trainNameText;
    TextView boardingHeaderText;
    TextView passengerDetailsText;
    TextView addPassengerLabel;
    TextView fivePlusText;
    TextView addInfantLabel;
    TextView infantAgeText;
    /**
     * Value sent as ReservationID. The radio listeners set it to "1", "2" or "3" for
     * rb_smae_coach, rb_1_berth and rb_2_berth, and to "99" for rb_none, which is also its
     * starting value; each change is stored as T_ReservationID too.
     */
    String reservationId="99";
    TextView coachHeaderText;
    TextView reservationHeaderText;
    Typeface regularFont;
    Spinner boardingSpinner;
    TextView reservationLabel;
    Typeface boldFont;
    Typeface heavyFont;
    TextView addressText;
    EditText smsNumberEdit;
    TextView gstLabel;
    Typeface robotoBoldFont;
    EditText addressEdit;
    TextView pinCodeText;
    EditText pinCodeEdit;
    TextView stateText;
    EditText stateEdit;
    TextView cityText;
    EditText cityEdit;
    TextView postOfficeText;
    Spinner postOfficeSpinner;
    TextView showReservationText;
    TextView addDetailsText;
    TextView contactHeaderText;
    TextView smsNoHeaderText;
    TextView insuranceLabel;
    TextView insuranceQuestionText;
    RadioButton insuranceYesButton;
    RadioButton insuranceNoButton;
    Typeface mediumFont;
    Dialog popupDialog;
    ImageButton backButton;
    /**
     * Coach number sent as CoachID. It comes from coachEdit in PreBookingTask or from the popup's
     * coach field when Send is pressed.
     */
    String coachId="";
    /**
     * AutoUpgrade value: "Y" when the auto-upgrade box is ticked and "N" otherwise.
     */
    String autoUpgradeFlag="N";
    /**
     * "4" when the confirm-berth box is ticked and "" when not. PreBookingTask and the reservation
     * popup both write it.
     */
    String confirmBerthFlag="";
    /**
     * Status code from the last server response. BookingRequestTask, PostOfficeLookupTask and
     * PopupCityLookupTask all write it in doInBackground and read it in onPostExecute, where only
     * "1" counts as success.
     */
    String responseCode;
    /**
     * Message shown by showMessageDialog when the status code is not "1". BookingRequestTask sets
     * a default first, so a failed call still has text to show.
     */
    String errorMessage;
    /**
     * Pin code captured by the GST popup's watcher and sent by PopupCityLookupTask as its request
     * parameter.
     */
    String popupPinCode;
    /**
     * State and last city returned by the popup pin lookup, written into popupStateEdit and
     * popupCityEdit.
     */
    String popupStateName;
    String popupCityName;
    RadioGroup reservationRadioGroup;
    LinearLayout addAdultLayout;
    LinearLayout addChildLayout;
    /**
     * True only after T_ShowAddress is read as "1". It shows the address section, makes
     * validateForm require an address and pin code, and makes BookingRequestTask send the typed
     * address instead of empty strings.
     */
    boolean showAddressFlag = false;
    RecyclerView passengerRecycler;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Row view under the latest touch, found by the item-touch listener. It is null when the touch
     * falls between rows.
     */
    View touchedChildView;
    List<LookupItem> passengerItems;
    RecyclerView.Adapter passengerAdapter;
    ArrayList<String> paxList = new ArrayList<String>();
    /**
     * The lists from here to seniorCitizenFlags run in parallel. loadPassengers appends one entry
     * to each per passenger row, in the same order as the adapter items, so a tapped adapter
     * position picks the matching value from every list.
     */
    ArrayList<String> paxRefNumbers=new ArrayList<String>();
    ArrayList<String> passengerNames=new ArrayList<String>();
    ArrayList<String> passengerAges=new ArrayList<String>();
    ArrayList<String> passengerGenders=new ArrayList<String>();
    ArrayList<String> unusedList = new ArrayList<String>();
    ArrayList<String> berthPreferences = new ArrayList<String>();
    ArrayList<String> nationalities =new ArrayList<String>();
    ArrayList<String> proofNumbers =new ArrayList<String>();
    ArrayList<String> mealPreferences =new ArrayList<String>();
    ArrayList<String> passengerTypes =new ArrayList<String>();
    ArrayList<String> datesOfBirth =new ArrayList<String>();
    ArrayList<String> seniorCitizenFlags =new ArrayList<String>();
    /**
     * Station codes ("SCD") in the same order as the station names ("SNA") in boardingSpinner, so
     * the spinner position selects the code. initViews fills it once, and onResume does not clear
     * it.
     */
    ArrayList<String> boardingCodes = new ArrayList<String>();
    private LinearLayout addressSection;
    /**
     * Booking reference read from TrainRefNumber in PreBookingTask and sent as RefNumber.
     */
    String refNumber;
    /**
     * Selected station code, sent as BoardingStation and stored as BoardingCode.
     */
    String boardingCode;
    RacDatabaseHelper database;
    /**
     * Passengers sent as PassengerDetails. PreBookingTask replaces it with adult rows followed by
     * infant rows, each renumbered.
     */
    JSONArray passengerArray = new JSONArray();
    /**
     * GST details parsed from the Jsb_GST preference just before sending. It is an empty JSON
     * object when no GST number is stored.
     */
    JSONObject gstJson = new JSONObject();
    JSONObject statusJson;
    JSONObject responseJson;
    /**
     * Set by the insurance radio group; true only while ins_yes is checked.
     */
    boolean travelInsuranceFlag=false;
    MoneyPrefs preferences;
    /**
     * The "share" SharedPreferences store, read for agent, branch, terminal and user values. It is
     * separate from the MoneyPrefs instance above.
     */
    SharedPreferences sharedPrefs;
    /**
     * Hides the soft keyboard using the focused view's window. When no view has focus, a new
     * unattached View is used instead; its window token is null, so the hide request has no window
     * to act on.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    /**
     * Reads every train passenger row into a JSON array, one object per row keyed by column name.
     * An empty table yields an empty array, because moveToFirst on an empty cursor leaves
     * isAfterLast true and the loop never runs. The method closes both the cursor and the database
     * helper before returning.
     */
    private JSONArray getAllPassengers() {
        Cursor boardingCursor = database.getAllTrainPassengers();
        JSONArray responseArray = new JSONArray();
        boardingCursor.moveToFirst();
        while (!boardingCursor.isAfterLast()) {
            int count = boardingCursor.getColumnCount();
            JSONObject resultObj = new JSONObject();
            for (int i = 0; i < count; i++) {
                if (boardingCursor.getColumnName(i) != null) {

                    // A cell whose read throws is left out of the row object; the catch only
                    // absorbs the error.
                    try {

                        // Null cells become "" so the column key still exists. loadPassengers
                        // reads named fields with getString, which would fail on a missing key.
                        if (boardingCursor.getString(i) != null) {
                            boardingCursor.getString(i);
                            resultObj.put(boardingCursor.getColumnName(i), boardingCursor.getString(i));
                        } else {
                            resultObj.put(boardingCursor.getColumnName(i), "");

                        }


                    } catch (Exception e) {
                        e.getMessage();

                    }
                }
            }
            // Each row object is appended even when some columns failed, so the array length
            // always equals the row count.
            responseArray.put(resultObj);
            boardingCursor.moveToNext();
        }
        // The cursor is closed before the database, so no open cursor remains on a closed
        // database.
        boardingCursor.close();
        responseArray.toString();
        database.close();
        return responseArray;
    }
    /**
     * Sets the window style, loads fonts and MoneyPrefs, and builds views through initViews. It
     * then starts the one-time tutorial over the two add rows and wires the back button and the
     * main reservation radio group. Any exception during this setup is caught at the end, so the
     * steps after the failing one are skipped without a crash.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Locks the screen to portrait.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Window window = this.getWindow();

        // setStatusBarColor below only takes effect while the window draws system bar backgrounds,
        // so this flag is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.top_color));

        setContentView(R.layout.activity_train_passenger);
        // Journey details and booking choices are read from and written to this MoneyPrefs
        // instance throughout the screen.
        preferences = MoneyPrefs.getInstance(this);

        database = new RacDatabaseHelper(TrainPassenger.this);

        // The typefaces must exist before initViews runs, because it applies them to nearly every
        // label and field.
        boldFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Bold.ttf");
        heavyFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Heavy.ttf");
        regularFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Regular.ttf");
        robotoBoldFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Bold.ttf");
        mediumFont = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        // One Dialog serves the reservation popup, the GST popup and the leave-confirmation popup.
        // Each of those methods replaces the content view before showing it.
        popupDialog = new Dialog(this);
        // Window features must be requested before the dialog gets content, which the popup
        // methods set later with setContentView.
        popupDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        try {

            // initViews must run before the tutorial below, since the sequence targets
            // addAdultLayout and addChildLayout, which initViews assigns.
            initViews();
            // ---------------------------------------------intro slider---------------------------------------------
            ShowcaseConfig config = new ShowcaseConfig();
            config.setDelay(500); // half second between each showcase view

            // The library keys a sequence by this id and remembers that it was shown, so the two
            // hints appear only the first time for this id.
            MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, "56523");

            sequence.setConfig(config);
            sequence.addSequenceItem(addAdultLayout, "Add Your Adult Passenger Here\nAge 5+ years", "GOT IT");
            sequence.addSequenceItem(addChildLayout, "Add Your Child Passenger Here\nAge 0-4 years", "GOT IT");

            sequence.start();
//-------------------------------------------end slider----------------------------------------------------------//
            backButton=findViewById(R.id.fragback);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // This group lives in the activity layout. The reservation popup has its own group
            // with the same ids, which is found through the dialog instead.
            reservationRadioGroup = findViewById(R.id.grp_resevation);
            autoUpgradeCheck =  findViewById(R.id.chk_consider_auto_upgration);
            confirmBerthCheck =  findViewById(R.id.chk_confirm_berth);
            coachEdit =  findViewById(R.id.edt_coch_no_header);
            rbNone = findViewById(R.id.rb_none);
            rbSameCoach= findViewById(R.id.rb_smae_coach);
            rbOneBerth= findViewById(R.id.rb_1_berth);
            rbTwoBerth= findViewById(R.id.rb_2_berth);
            coachHeaderText = findViewById(R.id.txt_coch_no_header);
            reservationHeaderText =  findViewById(R.id.txt_Reservation_h);
            coachHeaderText.setTypeface(regularFont);
            reservationHeaderText.setTypeface(regularFont);
            autoUpgradeCheck.setTypeface(regularFont);
            confirmBerthCheck.setTypeface(regularFont);
            coachEdit.setTypeface(regularFont);
            rbNone.setTypeface(regularFont);
            rbSameCoach.setTypeface(regularFont);
            rbOneBerth.setTypeface(regularFont);
            rbTwoBerth.setTypeface(regularFont);

            // Each choice is kept in reservationId, which BookingRequestTask sends, and in
            // T_ReservationID, which showReservationPopup reads to restore the checked button. A
            // checked id outside the four leaves both values unchanged.
            reservationRadioGroup.setOnCheckedChangeListener(
                    new RadioGroup.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            // checkedId is the RadioButton selected
                            new StringBuilder().append("id").append(checkedId);
                            if (checkedId == R.id.rb_none) {
                                reservationId = "99";
                                preferences.putString("T_ReservationID", reservationId);
                            }
                            else if (checkedId == R.id.rb_smae_coach) {
                                reservationId = "1";
                                preferences.putString("T_ReservationID",reservationId );
                            }
                            else if (checkedId == R.id.rb_1_berth) {
                                reservationId = "2";
                                preferences.putString("T_ReservationID", reservationId);

                            }  else   if (checkedId == R.id.rb_2_berth) {
                                reservationId = "3";
                                preferences.putString("T_ReservationID", reservationId);
                            }
                        }

                    });  }
        catch (Exception ex){
            new StringBuilder().append("--- ").append(ex);}
    }

    /**
     * Calls FlightUtils.setSecureFlag when the screen leaves the foreground. onResume calls
     * clearSecureFlag, so the two run as a pair around each pause.
     */
    @Override
    public void onPause(){
        super.onPause();
        FlightUtils.setSecureFlag(TrainPassenger.this);
    }

    /**
     * Rebuilds the passenger list from the database each time the screen returns, including after
     * Train_D_Passenger adds or edits a passenger. The parallel lists and passengerItems are
     * replaced first because loadPassengers only appends; without the reset, each resume would
     * repeat every row and shift the indexes the row-tap handler uses. boardingCodes is not reset
     * here, since the spinner is filled only once, in initViews.
     */
    @Override
    public void onResume(){
        super.onResume();
        FlightUtils.clearSecureFlag(TrainPassenger.this);
        paxList = new ArrayList<String>();
        paxRefNumbers=new ArrayList<String>();
        passengerNames=new ArrayList<String>();
        passengerAges=new ArrayList<String>();
        passengerGenders=new ArrayList<String>();
        unusedList = new ArrayList<String>();
        berthPreferences = new ArrayList<String>();
        nationalities =new ArrayList<String>();
        proofNumbers =new ArrayList<String>();
        mealPreferences =new ArrayList<String>();
        datesOfBirth =new ArrayList<String>();
        seniorCitizenFlags =new ArrayList<String>();
        passengerTypes =new ArrayList<>();
        // The keyboard is hidden and the window is set to start with it hidden, so returning from
        // the edit screen does not bring it up over the list.
        hideKeyboard(TrainPassenger.this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        passengerItems = new ArrayList<LookupItem>();
        JSONArray paxArray =  getAllPassengers();
        loadPassengers(paxArray);
        // Adult rows are counted with type "ADT" and child rows with "CHD". The cursors are closed
        // only after all the visibility checks.
        Cursor tcursor = database.getTrainPassengersByType("ADT");
        Cursor icursor = database.getTrainPassengerRowsByType("CHD");
        if (tcursor.getCount() == 6) {
            addAdultLayout.setVisibility(View.INVISIBLE);
        } else {
            addAdultLayout.setVisibility(View.VISIBLE);
        }

        if (icursor.getCount() == 2) {
            addChildLayout.setVisibility(View.INVISIBLE);
        } else {
            addAdultLayout.setVisibility(View.VISIBLE);
        }

        // This block runs last, so its result is what stays on screen. Both add rows become GONE
        // when there are exactly 6 adult rows and 2 child rows, and both are VISIBLE otherwise,
        // for example with 6 adults and 1 child. The single & evaluates both counts but gives the
        // same result as && here.
        if (tcursor.getCount() == 6 & icursor.getCount() == 2) {
            addAdultLayout.setVisibility(View.GONE);
            addChildLayout.setVisibility(View.GONE);
        } else {
            addAdultLayout.setVisibility(View.VISIBLE);
            addChildLayout.setVisibility(View.VISIBLE);
        }
        tcursor.close();
        icursor.close();

    }
    /**
     * Same row-to-JSON conversion as getAllPassengers, but limited to rows whose passenger type
     * matches paxType through getTrainPassengersByPaxType. It also closes the cursor and the
     * database helper before returning.
     */
    private JSONArray getPassengersByType(String paxType) {
        Cursor boardingCursor = database.getTrainPassengersByPaxType(paxType);
        JSONArray responseArray = new JSONArray();
        boardingCursor.moveToFirst();
        while (!boardingCursor.isAfterLast()) {
            int count = boardingCursor.getColumnCount();
            JSONObject resultObj = new JSONObject();
            for (int i = 0; i < count; i++) {
                if (boardingCursor.getColumnName(i) != null) {

                    try {
                        if (boardingCursor.getString(i) != null) {
                            boardingCursor.getString(i);
                            resultObj.put(boardingCursor.getColumnName(i), boardingCursor.getString(i));
                        } else {
                            resultObj.put(boardingCursor.getColumnName(i), "");

                        }


                    } catch (Exception e) {
                        e.getMessage();

                    }
                }
            }
            responseArray.put(resultObj);
            boardingCursor.moveToNext();
        }
        boardingCursor.close();
        responseArray.toString();
        database.close();
        return responseArray;
    }
    /**
     * Builds the full booking request from MoneyPrefs, the "share" preferences and the fields
     * PreBookingTask filled, and stores each part under a Train_* key. It posts the request
     * through TravelApiClient.getBookingFare and, on status "1", saves the response and opens
     * TrainBookingPreview. It must run after PreBookingTask, since it sends passengerArray,
     * refNumber and boardingCode as that task left them.
     */
    public class BookingRequestTask extends AsyncTask<String, Integer, String> {

        ProgressDialog progressDialog;

        public BookingRequestTask() {
            // onPreExecute replaces this dialog when a network is present. Offline, the dialog
            // built here is never shown, and it is what onPostExecute cancels.
            this.progressDialog = new ProgressDialog(context,R.style.Theme_MyDialog);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Offline, only a toast appears. doInBackground still runs, skips the API call and
            // fails to read "STU" from the empty response, and onPostExecute then shows the
            // default no-response message.
            if (!isNetworkAvailable())//Check for internet Connection
            {
                Toast.makeText(context, "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                // Non-cancelable, so the user cannot dismiss the spinner and act while the request
                // is running.
                progressDialog = LoadingDialog.create(context);

                // A transparent window background leaves only the LoadingDialog content visible.
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

        }


        @Override
        protected String doInBackground(String... params) {
            try {

                // Reset before any work, so every failure path below leaves a non-"1" code and the
                // default message for onPostExecute to show.
                responseCode = "";
                errorMessage = "No response from server, please try again.";
                JSONObject agentObject = new JSONObject();
                sharedPrefs = context.getSharedPreferences("share", MODE_PRIVATE);
                String tid = sharedPrefs.getString("Terminalid", null);
                String username = sharedPrefs.getString("Username", null);
                tid.substring(0,12);

                // Agent identity mixes two stores: agency, branch, agent type and user name come
                // from the "share" preferences, and terminal ids from MoneyPrefs. With org.json,
                // putting a null value removes the key. Any missing string here, and every field
                // set to null further down, is therefore left out of the sent JSON rather than
                // sent as null.
                agentObject.put("AgentID", sharedPrefs.getString("AgencyID", null));
                agentObject.put("TerminalID", preferences.getString("TerminalID"));
                agentObject.put("UserName", username);
                agentObject.put("AppType", "B2B");
                agentObject.put("Version", SplashscreenActivity.appVersion);
                agentObject.put("BOAID", sharedPrefs.getString("AgencyID", null));
                agentObject.put("BOAterminalID", preferences.getString("TerminalID"));
                agentObject.put("BranchID", sharedPrefs.getString("BranchID", null));
                agentObject.put("Environment", "M");
                agentObject.put("ClientID", sharedPrefs.getString("AgencyID", null));
                agentObject.put("WinyatraId", "");
                agentObject.put("AgentType", sharedPrefs.getString("AgentType", null));
                agentObject.put("IssuingPosId", sharedPrefs.getString("AgencyID", null));
                agentObject.put("IssuingPosTId", preferences.getString("TerminalID"));
                agentObject.put("IssuingBranchId", sharedPrefs.getString("BranchID", null));
                agentObject.put("UserTrackId", "");
                agentObject.put("ProductType", null);
                agentObject.put("EMP_ID", null);
                agentObject.put("COST_CENTER", null);
                agentObject.put("Ipaddress", null);
                agentObject.put("Sequence", null);
                agentObject.put("Bargain_Cred", null);
                agentObject.put("Personal_Booking", null);
                agentObject.put("GST_FLAG", null);
                agentObject.put("Platform", null);
                agentObject.put("ProjectID", null);

                // Journey fields come from the same MoneyPrefs keys that initViews shows in the
                // header: train number and name, station codes, date, times, class and quota.
                JSONObject bookingRequestObj = new JSONObject();
                bookingRequestObj.put("BookUserName",preferences.getString("TRAIN_USER_ID"));
                bookingRequestObj.put("MACID",preferences.getString("TRAIN_MAC_ID"));
                bookingRequestObj.put("TrainNo",preferences.getString("TrainNo"));
                bookingRequestObj.put("TrainName",preferences.getString("TrainName"));
                bookingRequestObj.put("Depart",preferences.getString("TRAIN_F_CODE"));
                bookingRequestObj.put("Arrival",preferences.getString("TRAIN_T_CODE"));
                bookingRequestObj.put("JouneryDate",preferences.getString("TRAIN_Date"));
                bookingRequestObj.put("DepartTime",preferences.getString("TrainDepatureTime"));
                bookingRequestObj.put("ArrivalTime",preferences.getString("TrainArrivalTime"));
                bookingRequestObj.put("Class",preferences.getString("TrainClass"));
                bookingRequestObj.put("Quota",preferences.getString("TrainQuota"));
                // boardingCode comes from PreBookingTask. autoUpgradeFlag, coachId and
                // reservationId hold whatever PreBookingTask, the popup or the radio listeners
                // last set.
                bookingRequestObj.put("BoardingStation",boardingCode);
                bookingRequestObj.put("SMSMobileNo",smsNumberEdit.getText().toString());
                bookingRequestObj.put("SegRef","1");
                bookingRequestObj.put("AutoUpgrade",autoUpgradeFlag);
                bookingRequestObj.put("CoachID",coachId);
                bookingRequestObj.put("ReservationID",reservationId);
                // Sent as a JSON boolean, while the MoneyPrefs copy is its string form, "true" or
                // "false".
                bookingRequestObj.put("TravelInsurance",travelInsuranceFlag);
                preferences.putString("TravelInsurance",String.valueOf(travelInsuranceFlag));
                bookingRequestObj.put("TravelInsuranceFare","");
                bookingRequestObj.put("ConvenienceFee","");
                bookingRequestObj.put("ConvenienceTax","");
                bookingRequestObj.put("TrainOwner","");
                bookingRequestObj.put("ReservationMode","B2B_WEB_OTP");


                preferences.putString("Train_SMS_no._", smsNumberEdit.getText().toString().trim());
                JSONObject gstObj = new JSONObject();
                gstObj.put("GSTNumber","");
                gstObj.put("NameOfGST","");
                gstObj.put("Address","");
                gstObj.put("Street","");
                gstObj.put("Area","");
                gstObj.put("PINCode","");
                gstObj.put("State","");
                gstObj.put("City","");

                JSONObject contactObj = new JSONObject();
                contactObj.put("Firstname","");
                contactObj.put("AgencyName","");
                contactObj.put("CountryCode","");
                contactObj.put("ContactNumber","");
                contactObj.put("EmailId","");
                contactObj.put("Address","");
                contactObj.put("Lastname","");
                contactObj.put("Title","");
                contactObj.put("Remarks","");
                contactObj.put("CountryId","");
                contactObj.put("StateID","");
                contactObj.put("CityId","");
                contactObj.put("PhoneAgency","");
                contactObj.put("PhoneHome","");
                contactObj.put("PhoneBusiness","");
                contactObj.put("Pincode","");

                JSONObject contactAddressObj = new JSONObject();
                // Address fields are sent only when the address section is shown; otherwise every
                // field is an empty string. If the post-office spinner has no items,
                // getSelectedItem returns null and the toString call throws. The outer catch then
                // ends the task with the default error message.
                if(showAddressFlag){
                    contactAddressObj.put("Address",addressEdit.getText().toString().trim());
                    contactAddressObj.put("Street","");
                    contactAddressObj.put("Colony","");
                    contactAddressObj.put("PinCode",pinCodeEdit.getText().toString().trim());
                    contactAddressObj.put("StateName",stateEdit.getText().toString().trim());
                    contactAddressObj.put("Address",addressEdit.getText().toString().trim());
                    contactAddressObj.put("City",cityEdit.getText().toString().trim());
                    contactAddressObj.put("PostOffice",postOfficeSpinner.getSelectedItem().toString().trim());
                }else{
                    contactAddressObj.put("Address","");
                    contactAddressObj.put("Street","");
                    contactAddressObj.put("Colony","");
                    contactAddressObj.put("PinCode","");
                    contactAddressObj.put("StateName","");
                    contactAddressObj.put("Address","");
                    contactAddressObj.put("City","");
                    contactAddressObj.put("PostOffice","");
                }
                // Jsb_GST holds the JSON written by the GST popup or saveGstDetails, which is "{}"
                // when no GST number is stored. A string that is not valid JSON throws here, and
                // the request is not sent.
                String gString =preferences.getString("Jsb_GST");
                gstJson = new JSONObject(gString);
                // Each part is also saved under a Train_* key, alongside the request that is sent.
                preferences.putString("Train_AgentDetails", agentObject.toString());
                preferences.putString("Train_BookingRequest",bookingRequestObj.toString());
                preferences.putString("Train_PassengerDetails", passengerArray.toString());
                preferences.putString("Train_GSTDetails", gstJson.toString());
                preferences.putString("Train_ContactDetails",contactObj.toString());
                preferences.putString("Train_DestinationAddress", contactAddressObj.toString());
                // Envelope sent to getBookingFare: the six detail parts plus payment fields, with
                // the amount from TrainAmount and the reference from refNumber.
                JSONObject param = new JSONObject();
                param.put("AgentDetail",agentObject);
                param.put("BookingRequest",bookingRequestObj);
                param.put("PassengerDetails", passengerArray);
                param.put("GSTDetails", gstJson);
                param.put("ContactDetails",contactObj);
                param.put("DestinationAddress", contactAddressObj);
                param.put("TransactionId","");
                param.put("TrackID","");
                param.put("PaymentAmount",preferences.getString("TrainAmount"));
                param.put("PaymentMode","T");
                param.put("Platform","R");
                param.put("Stock","IRCTC");
                param.put("RefNumber",refNumber);
                param.put("Remarks","");
                param.put("MONumber","");
                param.put("ERP_Attributes","");
                new StringBuilder().append("===").append(refNumber);
                new StringBuilder().append("------").append(param);
                // A new client is built for each request, on the application context rather than
                // the activity.
                TravelApiClient mApiClient = new TravelApiClient(getApplicationContext());

                responseJson = new JSONObject();


                // Checked again here because the check in onPreExecute only decides whether to
                // show the spinner, not whether doInBackground runs.
                if (isNetworkAvailable()) {
                    try {
                        responseJson = mApiClient.getBookingFare(param,"");
                        new StringBuilder().append("------").append(responseJson.toString());
                    } catch (NullPointerException e) {
                        new StringBuilder().append("-----No Response From Server----AAAA----").append(e);
                    }}


                // Status is read from "STU", where RSC is the code and ERR the message. TID is
                // saved before the code is read, so a response without TID leaves responseCode as
                // "" and leads to the default message.
                statusJson = responseJson.getJSONObject("STU");
                preferences.putString("TRAIN_TID",responseJson.getString("TID"));
                responseCode = statusJson.getString("RSC");
                errorMessage = statusJson.getString("ERR");

            } catch (Exception e) {
                try {
                    new StringBuilder().append("=====").append(e);
                } catch (Exception je) {
                    je.printStackTrace();
                    new StringBuilder().append("----JSONException-----22222---").append(je);

                }
            }
            return null;
        }


        /**
         * Closes the spinner, then on status "1" stores the whole response as
         * TrainSationRes_FinalFare and opens TrainBookingPreview. Any other code, including the ""
         * left by a failure, shows errorMessage in the message dialog.
         */
        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Cancelled before the result is checked, so the spinner closes on both success and
            // failure.
            progressDialog.cancel();
            try {


                if (responseCode.equals("1")) {
                    preferences.putString("TrainSationRes_FinalFare", responseJson.toString());
                    Intent gotoTrainBooking = new Intent(context, TrainBookingPreview.class);
                    context.startActivity(gotoTrainBooking);
                }

                else{
                    showMessageDialog(errorMessage);

                }

            } catch (Exception ex) {
                new StringBuilder().append("-----").append(ex.toString());
            }
        }


    }
    /**
     * Gathers what the booking needs while a spinner shows. It merges adult and infant rows into
     * passengerArray and reads the reference number, selected boarding station and reservation
     * inputs from the main layout. onPostExecute then runs validateForm and starts
     * BookingRequestTask only when it passes, so a submit with invalid input stops after this
     * task.
     */
    private class PreBookingTask extends AsyncTask<String, Void, String> {

        ProgressDialog progressDialog;

        public PreBookingTask() {
            progressDialog = new ProgressDialog(context,R.style.Theme_MyDialog);
        }

        @Override
        protected void onPreExecute() {


            // Unlike the other tasks, this one shows the spinner without a network check;
            // BookingRequestTask checks later.
            progressDialog = LoadingDialog.create(context);

            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }


        @Override
        protected String doInBackground(String... params) {
            try
            {
                preferences.getString("Jsb_GST");

                // Adult rows come first, then rows of type "INF", and mergePassengers renumbers
                // them. With 2 adults and 1 infant, the PaxRefNumber values become "1", "2" and
                // "3".
                passengerArray = mergePassengers(getPassengersByType("ADT"), getPassengersByType("INF"));
                new StringBuilder().append("==").append(gstJson);
                new StringBuilder().append("==").append(passengerArray);
                // TrainRefNumber is read from MoneyPrefs and later sent unchanged as RefNumber.
                refNumber =preferences.getString("TrainRefNumber");
                // The spinner position indexes boardingCodes, which initViews fills in the same
                // order as the station names. With no stations the position is -1 and get throws;
                // the catch then leaves boardingCode and the fields below with their earlier
                // values.
                boardingCode = boardingCodes.get(boardingSpinner.getSelectedItemPosition()).trim();
                preferences.putString("BoardingCode", boardingCode);
                preferences.putString("BoardingPoint_Train", boardingSpinner.getSelectedItem().toString().trim());
                // These read the main layout's check boxes and coach field, so they replace
                // whatever the reservation popup's Send stored in the same fields.
                autoUpgradeFlag=autoUpgradeCheck.isChecked() ? "Y" : "N";
                confirmBerthFlag = confirmBerthCheck.isChecked() ? "4" : "";

                coachId = coachEdit.getText().toString().trim();
            }
            catch (Exception ex)
            {
                new StringBuilder().append("=====yyyyy====").append(ex);
            }
            return null;
        }

        /**
         * Validation runs even when doInBackground failed part way, and BookingRequestTask starts
         * only if it passes.
         */
        @Override
        protected void onPostExecute(String result) {

            progressDialog.cancel();
            if(validateForm()){
                new BookingRequestTask().execute();
            }
        }

    }
    /**
     * Finds and styles the views and fills the journey header and boarding-station spinner from
     * MoneyPrefs. It sets every listener: the add-adult and add-infant rows, passenger row taps,
     * the popup openers, the insurance choice, the pin-code watcher and submit. It also loads the
     * passengers once; onResume, which follows onCreate, clears the lists and loads them again.
     */
    public void initViews() {

        // submitButton is a field declared after this method.
        submitButton = (Button)findViewById(R.id.but_submit);

        insuranceLabel=(TextView)findViewById(R.id.txt_Insurance);
        insuranceQuestionText=(TextView)findViewById(R.id.insurance_que);

        // The per-person insurance price comes from TrainInsuranceAmount and is shown with a rupee
        // sign in the question text.
        String ins =  preferences.getString("TrainInsuranceAmount");

        new StringBuilder().append("").append(ins);
        insuranceQuestionText.setText("Do you want to take Travel Insurance (\u20B9"+ " "+ins+" /person"+")?");

        insuranceYesButton=(RadioButton)findViewById(R.id.ins_yes);
        insuranceNoButton=(RadioButton)findViewById(R.id.ins_no);
        reservationLabel=(TextView)findViewById(R.id.txt_reservation);
        gstLabel =(TextView)findViewById(R.id.gstdetails);
        showReservationText=(TextView)findViewById(R.id.txt_show);
        addDetailsText=(TextView)findViewById(R.id.add_details);

        insuranceLabel.setTypeface(boldFont);
        insuranceQuestionText.setTypeface(regularFont);
        insuranceYesButton.setTypeface(regularFont);
        insuranceNoButton.setTypeface(regularFont);
        showReservationText.setTypeface(boldFont);
        addDetailsText.setTypeface(boldFont);
        reservationLabel.setTypeface(mediumFont);
        gstLabel.setTypeface(mediumFont);

        contactHeaderText=(TextView)findViewById(R.id.txt_h_contact);
        smsNoHeaderText = (TextView)findViewById(R.id.txt_sms_no_h);
        smsNumberEdit = (EditText)findViewById(R.id.edt_sms_no);
        addressText=(TextView)findViewById(R.id.txt_address);
        addressEdit = (EditText)findViewById(R.id.edt_address);
        pinCodeText = (TextView)findViewById(R.id.txt_pin_code);
        pinCodeEdit = (EditText)findViewById(R.id.edt_pincode);
        stateText = (TextView)findViewById(R.id.txt_state);
        stateEdit = (EditText)findViewById(R.id.edt_state);
        cityText = (TextView)findViewById(R.id.txt_city);
        cityEdit = (EditText)findViewById(R.id.edt_city);
        postOfficeText = (TextView)findViewById(R.id.txt_post_office);
        postOfficeSpinner = (Spinner) findViewById(R.id.edt_post_office);
        // State and city are read-only; PostOfficeLookupTask fills them from the pin-code lookup.
        stateEdit.setFocusable(false);
        stateEdit.setEnabled(false);
        stateEdit.setCursorVisible(false);
        stateEdit.setKeyListener(null);
        cityEdit.setFocusable(false);
        cityEdit.setEnabled(false);
        cityEdit.setCursorVisible(false);
        cityEdit.setKeyListener(null);


        contactHeaderText.setTypeface(mediumFont);
        smsNoHeaderText.setTypeface(regularFont);
        smsNumberEdit.setTypeface(regularFont);
        addressText.setTypeface(regularFont);
        addressEdit.setTypeface(regularFont);
        pinCodeText.setTypeface(regularFont);
        pinCodeEdit.setTypeface(regularFont);
        stateText.setTypeface(regularFont);
        stateEdit.setTypeface(regularFont);
        cityText.setTypeface(regularFont);
        cityEdit.setTypeface(regularFont);
        postOfficeText.setTypeface(regularFont);

        passengerHeaderText = (TextView)findViewById(R.id.txtview1);
        trainNoText = (TextView)findViewById(R.id.txt_train_no);
        trainNameText = (TextView)findViewById(R.id.txt_train_name);
        boardingHeaderText = (TextView)findViewById(R.id.txt_boarding_h);
        passengerDetailsText = (TextView)findViewById(R.id.txt_passengerdetails);
        addPassengerLabel = (TextView)findViewById(R.id.txt_add_passeger);
        fivePlusText = (TextView)findViewById(R.id.txt_five_plus);
        addInfantLabel = (TextView)findViewById(R.id.txt_add_infant);
        infantAgeText = (TextView)findViewById(R.id.txt_infant_age);
        passengerHeaderText.setTypeface(boldFont);
        trainNoText.setTypeface(mediumFont);
        trainNameText.setTypeface(mediumFont);
        boardingHeaderText.setTypeface(regularFont);
        passengerDetailsText.setTypeface(mediumFont);
        addPassengerLabel.setTypeface(boldFont);
        fivePlusText.setTypeface(regularFont);
        addInfantLabel.setTypeface(boldFont);
        infantAgeText.setTypeface(regularFont);
        TextView fromToText = (TextView) findViewById(R.id.txt_brd_drp);
        TextView classText = (TextView) findViewById(R.id.txt_class);
        TextView quotaText = (TextView) findViewById(R.id.txt_quota);
        TextView dateText = (TextView) findViewById(R.id.txt_date);
        fromToText.setTypeface(regularFont);
        classText.setTypeface(regularFont);
        quotaText.setTypeface(regularFont);
        dateText.setTypeface(regularFont);
        // Header text comes straight from MoneyPrefs, and describeTrainClass and describeQuota
        // expand the class and quota codes. For example, "3A" shows as "THIRD AC(3A)" and "GN" as
        // "GENERAL(GN)".
        trainNoText.setText(preferences.getString("TrainNo"));
        trainNameText.setText(preferences.getString("TrainName"));
        fromToText.setText(preferences.getString("TRAIN_F_CODE") + "-" + preferences.getString("TRAIN_T_CODE"));
        classText.setText(describeTrainClass(preferences.getString("TrainClass")));
        quotaText.setText(describeQuota(preferences.getString("TrainQuota")));
        dateText.setText(preferences.getString("TRAIN_Date") + " & " + preferences.getString("TrainDepatureTime"));


        String bord = preferences.getString("TrainBoardResponce");
        CardView gst = (CardView)findViewById(R.id.crd_gst);
        new StringBuilder().append("== ").append(preferences.getString("TrainClass"));
        // The GST card is hidden for classes "SL" and "2S", so those bookings offer no way to
        // enter GST details here.
        if(preferences.getString("TrainClass").equals("SL")||preferences.getString("TrainClass").equals("2S")){

            gst.setVisibility(View.GONE);
        }

        boardingSpinner = (Spinner) findViewById(R.id.edt_boarding);
        ArrayList<String> fa = new ArrayList<String>();
        // Each station object gives its display name "SNA" to the spinner and its code "SCD" to
        // boardingCodes at the same index, and the adapter is notified after the loop. If
        // TrainBoardResponce is not a JSON array, the spinner stays empty.
        ArrayAdapter<String> adapFromFA = new ArrayAdapter<String>(TrainPassenger.this, android.R.layout.simple_spinner_item, fa);
        adapFromFA.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        try {
            JSONArray reponseArray = new JSONArray(bord);
            for (int i = 0; i < reponseArray.length(); i++) {
                JSONObject aerlObj = reponseArray.getJSONObject(i);
                adapFromFA.add(aerlObj.getString("SNA"));
                boardingCodes.add(aerlObj.getString("SCD"));

            }
            adapFromFA.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        boardingSpinner.setAdapter(adapFromFA);

        addAdultLayout = (LinearLayout) findViewById(R.id.lin_add_psg);
        addChildLayout = (LinearLayout) findViewById(R.id.lin_chd_psg);
        // Reads T_ShowAddress to show or hide the address section and set showAddressFlag.
        updateAddressVisibility();


        // Opens Train_D_Passenger for a new adult unless 6 adult rows already exist. It first
        // clears the ArrTrain* keys that a row tap fills for editing, setting ArrTrainPaxRef to
        // "0", and sets Train_CHILD to "T" on this path.
        addAdultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adult limit here uses getTrainPassengersByPaxTypeQuery, a different helper
                // query from the one onResume uses for its count.
                Cursor icursor = database.getTrainPassengersByPaxTypeQuery("ADT");
                if( icursor.getCount() == 6) {
                    Toast.makeText(TrainPassenger.this, "Only 6 passengers are allowed", Toast.LENGTH_SHORT).show();
                }
                else {
                    preferences.putString("ArrTrainPaxRef","0");
                    preferences.putString("ArrTrainName", "");
                    preferences.putString("ArrTrainAge", "");
                    preferences.putString("ArrTrainGendre", "");
                    preferences.putString("ArrTrainPassport", "");

                    preferences.putString("Train_CHILD", "T");
                    Intent i = new Intent(TrainPassenger.this, Train_D_Passenger.class);
                    startActivity(i);
                }
                icursor.close();
            }
        });

        // Opens Train_D_Passenger for an infant with Train_CHILD set to "F". At least one adult
        // row must exist, which is checked first, and there may be at most 2 "INF" rows. With no
        // adults, the adult message wins even when 2 infants exist.
        addChildLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Cursor icursor = database.getTrainPassengersByPaxTypeQuery("INF");
                Cursor tcursor = database.getTrainPassengersByType("ADT");
                if( tcursor.getCount() == 0) {
                    Toast.makeText(TrainPassenger.this, "Add atleat one adult passenger", Toast.LENGTH_SHORT).show();
                }
               else if (icursor.getCount() == 2) {
                    Toast.makeText(TrainPassenger.this, "Only 2 Infant passengers are allowed", Toast.LENGTH_SHORT).show();
                }

                else {preferences.putString("ArrTrainPaxRef","0");
                    preferences.putString("ArrTrainName", "");
                    preferences.putString("ArrTrainAge", "");
                    preferences.putString("ArrTrainGendre", "");
                    preferences.putString("ArrTrainPassport", "");
                    preferences.putString("Train_CHILD","F");
                    Intent i = new Intent(TrainPassenger.this, Train_D_Passenger.class);
                    startActivity(i);
                }
                icursor.close();
                tcursor.close();
            }
        });


        passengerItems = new ArrayList<LookupItem>();
        passengerRecycler = findViewById(R.id.recyclerView);
        passengerRecycler.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        passengerRecycler.setLayoutManager(layoutManager);
        // Turns a single tap on a row into an edit: the tapped row's values are copied from the
        // parallel lists into the ArrTrain* keys, and Train_D_Passenger opens. The gesture
        // detector reports true only for onSingleTapUp, so scrolls do not open the editor.
        // Returning false leaves the touch stream with the RecyclerView.
        passengerRecycler.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(TrainPassenger.this, new GestureDetector.SimpleOnGestureListener() {
                @Override public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                touchedChildView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (touchedChildView != null && gestureDetector.onTouchEvent(motionEvent)) {
                    selectedPosition = recyclerView.getChildAdapterPosition(touchedChildView);
                    // Every list is read at the same position, so each must hold one entry per
                    // adapter item; a position past the end of any list throws here.
                    preferences.putString("ArrTrainPaxRef",paxRefNumbers.get(selectedPosition));
                    preferences.putString("ArrTrainName", passengerNames.get(selectedPosition));
                    preferences.putString("ArrTrainAge", passengerAges.get(selectedPosition));
                    preferences.putString("ArrTrainGendre", passengerGenders.get(selectedPosition));
                    preferences.putString("ArrTrainPassport", proofNumbers.get(selectedPosition));
                    preferences.putString("ArrTrainBerth", berthPreferences.get(selectedPosition));
                    preferences.putString("ArrTrainMeal", mealPreferences.get(selectedPosition));
                    preferences.putString("ArrTraDoB", datesOfBirth.get(selectedPosition));
                    preferences.putString("ArrTraNationality", nationalities.get(selectedPosition));
                    preferences.putString("ArrSeniorCitizen", seniorCitizenFlags.get(selectedPosition));

                    // Adult and child rows open the editor with Train_CHILD "T", and any other
                    // type, such as "INF", with "F", matching the flags the two add rows use.
                    if (passengerTypes.get(selectedPosition).equals("ADT")||passengerTypes.get(selectedPosition).equals("CHD"))
                    {
                        preferences.putString("Train_CHILD",  "T");
                    }
                    else{
                        preferences.putString("Train_CHILD",  "F");
                    }
                    Intent i = new Intent(TrainPassenger.this, Train_D_Passenger.class);
                    startActivity(i);
                    // Fade transition when the editor opens from a row tap; the add rows open it
                    // with the default transition.
                    overridePendingTransition(R.anim.fade_in,R.anim.activity_close_fadeout);
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {
            }
        });

        showReservationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReservationPopup();
            }
        });

        // First load of the passenger rows; onResume clears the lists and loads them again right
        // after.
        JSONArray passengerArray = getAllPassengers();
        loadPassengers(passengerArray);

        addDetailsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGstPopup();
            }
        });

        // Any checked id other than ins_yes counts as no insurance.
        RadioGroup insuranceGroup =(RadioGroup)findViewById(R.id.grp_insurance);
        insuranceGroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // checkedId is the RadioButton selected
                        switch(checkedId) {
                            case R.id.ins_yes:
                                travelInsuranceFlag=true;

                                break;
                            default:
                                travelInsuranceFlag=false;

                                break;

                        }

                    }
                });

        // Starts PostOfficeLookupTask each time a change leaves the pin code at exactly 6
        // characters, such as typing the sixth digit or replacing one digit of a full code.
        // Shorter or longer input sends nothing.
        pinCodeEdit.addTextChangedListener(new TextWatcher() {
            public void       afterTextChanged(Editable s) {

            }
            public void  beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length()==6) {
                    new PostOfficeLookupTask().execute();
                }

            }
        });
        // Train_PGID is cleared before each submit; PreBookingTask then gathers the inputs,
        // validates them and sends.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferences.putString("Train_PGID","");
                new  PreBookingTask().execute();

            }
        });

    }
    Button submitButton;
    /**
     * Shows the address section when T_ShowAddress is "1" and hides it when it is "0". Any other
     * value keeps showAddressFlag as it was, which is false unless set earlier. The flag also
     * drives validateForm and the address part of the booking request.
     */
    public void updateAddressVisibility() {
        addressSection = (LinearLayout) findViewById(R.id.lin_address_chk);

        if (preferences.getString("T_ShowAddress").equals("0")){
            showAddressFlag = false;
        }  else  if (preferences.getString("T_ShowAddress").equals("1")){
            showAddressFlag = true;
        }       if (showAddressFlag) {
            addressSection.setVisibility(View.VISIBLE);
        } else {
            addressSection.setVisibility(View.GONE);
        }
    }
    /**
     * Looks up the pin code typed in the main address section through
     * TravelApiClient.pinCodeDetails. On status "1" it fills stateEdit with StateName and loads
     * the post-office spinner from the CityName array. The status here sits under "Status", not
     * "STU" as in the booking response.
     */
    public class PostOfficeLookupTask extends AsyncTask<String, Integer, String> {

        ProgressDialog progressDialog;

        public PostOfficeLookupTask() {
            this.progressDialog = new ProgressDialog(context,R.style.Theme_MyDialog);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isNetworkAvailable())//Check for internet Connection
            {
                Toast.makeText(context, "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog = LoadingDialog.create(context);

                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }



        @Override
        protected String doInBackground(String... params) {
            try {
                new JSONObject();
                sharedPrefs = context.getSharedPreferences("share", MODE_PRIVATE);
                String tid = sharedPrefs.getString("Terminalid", null);
                sharedPrefs.getString("Username", null);
                tid.substring(0, 12);

                JSONObject paramObj = new JSONObject();
                // The pin code is read from the field when the task runs, not when the watcher
                // fired.
                paramObj.put("PinCode", pinCodeEdit.getText().toString().trim());
                new StringBuilder().append("------").append(paramObj);

                TravelApiClient mApiClient = new TravelApiClient(getApplicationContext());

                responseJson = new JSONObject();


                if (isNetworkAvailable()) {
                    try {
                        new StringBuilder().append("------").append(paramObj);
                        responseJson = mApiClient.pinCodeDetails(paramObj,"");
                        new StringBuilder().append("------").append(responseJson.toString());
                    } catch (NullPointerException e) {
                        new StringBuilder().append("-----No Response From Server----AAAA----").append(e);
                    }
                }


                // If the call was skipped or the response has no "Status" object, getJSONObject
                // throws. The catch then leaves responseCode and errorMessage as an earlier task
                // left them.
                statusJson = responseJson.getJSONObject("Status");
                responseCode = statusJson.getString("RSC");
                errorMessage = statusJson.getString("ERR");

            } catch (Exception e) {
                try {
                    new StringBuilder().append("=====").append(e);
                } catch (Exception je) {
                    je.printStackTrace();
                    new StringBuilder().append("----JSONException-----22222---").append(je);

                }
            }
            return null;
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Cancelled before the result is checked, so the spinner closes on both outcomes.
            progressDialog.cancel();
            try {


                if (responseCode.equals("1")) {
                    JSONArray city = responseJson.getJSONArray("CityName");
                    stateEdit.setText(responseJson.getString("StateName"));
                    ArrayList<String> fa = new ArrayList<String>();
                    ArrayAdapter<String> adapFromFA = new ArrayAdapter<String>(TrainPassenger.this, android.R.layout.simple_spinner_item, fa);
                    adapFromFA.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // The new empty adapter replaces the spinner's list before it is filled, so an
                    // earlier lookup's offices are dropped even if this one returns none.
                    postOfficeSpinner.setAdapter(adapFromFA);
                    try {
                        // Each entry adds one post-office name and overwrites cityEdit, so the
                        // field shows the last entry's city. With entries for cities A, B and C,
                        // it shows C.
                        for (int i = 0; i < city.length(); i++) {
                            JSONObject aerlObj = city.getJSONObject(i);
                            adapFromFA.add(aerlObj.getString("PostOfficeName"));
                            cityEdit.setText(aerlObj.getString("City"));

                        }
                        adapFromFA.notifyDataSetChanged();
                        // Keeps the soft keyboard hidden after the lookup fills the fields.
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                  }
                else{
                    showMessageDialog(errorMessage);
                }

            } catch (Exception ex) {
                new StringBuilder().append("-----").append(ex.toString());
            }
        }


    }

   /**
    * Pin-code lookup for the GST popup, with the same request and status handling as
    * PostOfficeLookupTask. It sends popupPinCode and writes the results into popupStateEdit and
    * popupCityEdit, the fields of the GST popup that was open when the watcher fired.
    */
   public class PopupCityLookupTask extends AsyncTask<String, Integer, String> {

        ProgressDialog progressDialog;

        public PopupCityLookupTask() {
            this.progressDialog = new ProgressDialog(context,R.style.Theme_MyDialog);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isNetworkAvailable())//Check for internet Connection
            {
                Toast.makeText(context, "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog = LoadingDialog.create(context);

                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

        }


        @Override
        protected String doInBackground(String... params) {
            try {
                new JSONObject();
                sharedPrefs = context.getSharedPreferences("share", MODE_PRIVATE);
                String tid = sharedPrefs.getString("Terminalid", null);
                sharedPrefs.getString("Username", null);
                tid.substring(0, 12);

                JSONObject paramObj = new JSONObject();
                paramObj.put("PinCode", popupPinCode);
                new StringBuilder().append("------").append(paramObj);

                TravelApiClient mApiClient = new TravelApiClient(getApplicationContext());

                responseJson = new JSONObject();


                if (isNetworkAvailable()) {
                    try {
                        new StringBuilder().append("------").append(paramObj);
                        responseJson = mApiClient.pinCodeDetails(paramObj,"");
                        new StringBuilder().append("------").append(responseJson.toString());
                    } catch (NullPointerException e) {
                        new StringBuilder().append("-----No Response From Server----AAAA----").append(e);
                    }
                }


                statusJson = responseJson.getJSONObject("Status");
                responseCode = statusJson.getString("RSC");
                errorMessage = statusJson.getString("ERR");

            } catch (Exception e) {
                try {
                    new StringBuilder().append("=====").append(e);
                } catch (Exception je) {
                    je.printStackTrace();
                    new StringBuilder().append("----JSONException-----22222---").append(je);

                }
            }
            return null;
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressDialog.cancel();
            try {


                if (responseCode.equals("1")) {
                    JSONArray city = responseJson.getJSONArray("CityName");
                    popupStateName = responseJson.getString("StateName");
                    try {
                        // Only the last entry's City is kept. An empty CityName array leaves
                        // popupCityName as the previous lookup set it, or null the first time.
                        for (int i = 0; i < city.length(); i++) {
                            JSONObject aerlObj = city.getJSONObject(i);
                            popupCityName = aerlObj.getString("City");

                        }
                        popupCityEdit.setText(popupCityName);
                        popupStateEdit.setText(popupStateName);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else{
                    showMessageDialog(errorMessage);
                }

            } catch (Exception ex) {
                new StringBuilder().append("-----").append(ex.toString());
            }
        }


    }

    /**
     * Returns true when any network reported by getAllNetworkInfo is CONNECTED or CONNECTING, and
     * false when none is or the system service is unavailable. Because CONNECTING counts, a
     * request can start before the link is fully up. It is called from onPreExecute on the main
     * thread and from doInBackground on the worker thread.
     */
    protected Boolean isNetworkAvailable()
    {
        System.out.println("INTERNET");
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }

        NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
        if (info != null) {
            for (int i = 0; i < info.length; i++) {

                // Returns at the first network in either state; networks in other states are
                // skipped.
                if (info[i].getState() == NetworkInfo.State.CONNECTED || info[i].getState() == NetworkInfo.State.CONNECTING )
                {
                    return true;
                }
            }
        }
        return false;
    }
   /**
    * Shows a non-cancelable alert with a header row, a title on the left and an 80 by 80 image on
    * the right, above the centered message; only the Ok button closes it. Sizes are raw pixels, an
    * 80 px header height and 25 px title text, so they do not scale with screen density.
    */
   protected void showMessageDialog(String massage)
    {
        AlertDialog.Builder alertdialog = new AlertDialog.Builder(context);
        // Set on the builder before create, so the dialog ignores the back key and outside taps.
        alertdialog.setCancelable(false);
        @SuppressWarnings("deprecation")
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout spaceView = new RelativeLayout(context);
        spaceView.setGravity(Gravity.CENTER);
        TextView titlespace = new TextView(context);
        RelativeLayout.LayoutParams rvparam = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 80);
        titlespace.setLayoutParams(rvparam);
        titlespace.setGravity(Gravity.CENTER_VERTICAL);
        rvparam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titlespace.setText("Journey Desk");
        titlespace.setTextColor(context.getResources().getColor(R.color.popup_title_Rcolor));
        titlespace.setTextSize(TypedValue.COMPLEX_UNIT_PX,25);
        titlespace.setPadding(40, 5, 10, 5);
        titlespace.setTypeface(Typeface.DEFAULT_BOLD);
        TextView dot1 = new TextView(context);
        RelativeLayout.LayoutParams vparam = new RelativeLayout.LayoutParams(80, 80);
        dot1.setBackgroundResource(R.drawable.ic_riya_logo);
        vparam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT );
        dot1.setLayoutParams(vparam);
        spaceView.addView(titlespace);
        spaceView.addView(dot1);
        item.addView(spaceView);
        TextView body = new TextView(context);
        LinearLayout.LayoutParams bodyparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        body.setLayoutParams(bodyparam);
        body.setPadding(40, 10, 40, 10);
        body.setGravity(Gravity.CENTER);
        body.setText(massage);
        item.addView(body);
        alertdialog.setView(item);
        alertdialog.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = alertdialog.create();
        alert.show();

    }
    /**
     * Asks whether to leave the screen, using the shared popupDialog. Yes dismisses it and
     * finishes the activity, and no only dismisses it. Since the dialog cannot be cancelled, one
     * of the two buttons must be pressed. Any exception while building it is swallowed, and no
     * dialog appears.
     */
    public void showConfirmDialog()
    {

        try{
            // Each popup method sets its own layout on the shared dialog, so only one of the three
            // popups can be open at a time.
            popupDialog.setContentView(R.layout.popup_train_confirm);
            popupDialog.setCancelable(false);
            TextView confirmText = (TextView)popupDialog.findViewById(R.id.txt_header_1);
            Button yesButton = (Button)popupDialog.findViewById(R.id.button1);
            Button noButton = (Button)popupDialog.findViewById(R.id.button2);
            confirmText.setTypeface(robotoBoldFont);
            yesButton.setTypeface(boldFont);
            noButton.setTypeface(boldFont);
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupDialog.dismiss();
                    finish();
                }
            });

            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupDialog.dismiss();
                }
            });
            // A transparent background lets the layout's own shape show, and the animation style
            // is set on the window attributes just before show.
            popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            WindowManager.LayoutParams wmlp = popupDialog.getWindow().getAttributes();
            wmlp.windowAnimations = R.style.popup_window_animation_phone;
            popupDialog.show();

        } catch(Exception ex){
            new StringBuilder().append("--").append(ex);
        }
    }
    /**
     * Expands a class code into a label. It matches after trimming and upper-casing but returns
     * the original string when nothing matches: "1a" becomes "FIRST AC(1A)", while "XY" comes back
     * as "XY". A null code throws.
     */
    public String describeTrainClass(String _class) {
        if (_class.toUpperCase().trim().equals("1A")) {
            _class = "FIRST AC(1A)";
        } else if (_class.toUpperCase().trim().equals("EC")) {
            _class = "EXECUTIVE CLASS(EC)";
        } else if (_class.toUpperCase().trim().equals("2A")) {
            _class = "SECOND AC(2A)";
        } else if (_class.toUpperCase().trim().equals("FC")) {
            _class = "FIRST CLASS(FC)";
        } else if (_class.toUpperCase().trim().equals("3A")) {
            _class = "THIRD AC(3A)";
        } else if (_class.toUpperCase().trim().equals("3E")) {
            _class = "THIRD AC ECONOMY(3E)";
        } else if (_class.toUpperCase().trim().equals("CC")) {
            _class = "CHAIR CAR(CC)";
        } else if (_class.toUpperCase().trim().equals("SL")) {
            _class = "SLEEPER CLASS(SL)";
        } else if (_class.toUpperCase().trim().equals("2S")) {
            _class = "SECOND SITTING(2S)";
        }
        return _class;

    }
    /**
     * Same pattern for quota codes: an unknown code comes back unchanged. "SS" maps to a label
     * with a trailing space and no code in brackets.
     */
    public String describeQuota(String quota) {
        if (quota.toUpperCase().trim().equals("GN")) {
            quota = "GENERAL(GN)";
        } else if (quota.toUpperCase().trim().equals("PT")) {
            quota = "PREMIUM TATKAL(PT)";
        } else if (quota.toUpperCase().trim().equals("LD")) {
            quota = "LADIES(LD)";
        } else if (quota.toUpperCase().trim().equals("CK")) {
            quota = "TATKAL(CK)";
        } else if (quota.toUpperCase().trim().equals("TQ")) {
            quota = "TATKAL(TQ)";
        } else if (quota.toUpperCase().trim().equals("HP")) {
            quota = "PHYSICALLY HANDICAP(HP)";
        } else if (quota.toUpperCase().trim().equals("SS")) {
            quota = "LOWER BERTH/Sr.CITIZEN ";
        }
        return quota;

    }
    /**
     * Rebuilds Jsb_GST from the stored Train_* GST fields. An empty Train_GSTNumber stores "{}";
     * otherwise all eight fields are copied into one object. It reads only saved values, so text
     * typed in the GST popup but not confirmed with OK is not included. Exceptions are swallowed
     * and leave Jsb_GST as it was.
     */
    public void saveGstDetails(){
        try {

            JSONObject gstObject = new JSONObject();

            if ( preferences.getString("Train_GSTNumber").equals("")){

                preferences.putString("Jsb_GST", gstObject.toString().trim());
            }else {

                gstObject.put("GSTNumber", preferences.getString("Train_GSTNumber"));
                gstObject.put("NameOfGST", preferences.getString("Train_NameOfGST"));
                gstObject.put("Address", preferences.getString("Train_GSTAddress"));
                gstObject.put("Street", preferences.getString("Train_GSTStreet"));
                gstObject.put("Area",preferences.getString("Train_GSTArea"));
                gstObject.put("PINCode",preferences.getString("Train_PINCode"));
                gstObject.put("State",preferences.getString("Train_State"));
                gstObject.put("City",preferences.getString("Train_City"));
                preferences.putString("Jsb_GST", gstObject.toString().trim());
            }

        }
        catch(Exception ex ){ }
    }
    /**
     * Opens the reservation-options popup anchored at the bottom and sized to match the parent. It
     * restores the stored radio choice, auto-upgrade, confirm-berth and coach values. Radio
     * changes are stored at once, in reservationId and T_ReservationID. The check boxes and coach
     * number are stored only when Send is pressed, so dismissing the popup any other way keeps
     * their previous values.
     */
    public void showReservationPopup()
    {
        popupDialog.setContentView(R.layout.popup_train_passenger);
        popupDialog.setCancelable(true);
        Window window = popupDialog.getWindow();
        WindowManager.LayoutParams wlp=window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        TextView headerText = (TextView)popupDialog.findViewById(R.id.popup_header);
        TextView optionalText = (TextView)popupDialog.findViewById(R.id.popup_optional);
        TextView coachNoHeaderText = (TextView)popupDialog.findViewById(R.id.txt_coch_no_header);
        TextView reservationHeaderText = (TextView)popupDialog.findViewById(R.id.txt_Reservation_h);
        CheckBox autoUpgredationCheck = (CheckBox)popupDialog.findViewById(R.id.chk_consider_auto_upgration);
        CheckBox confirmBerthCheck = (CheckBox)popupDialog.findViewById(R.id.chk_confirm_berth);
        RadioButton rbNone = (RadioButton)popupDialog.findViewById(R.id.rb_none);
        RadioButton rbSameCoach = (RadioButton)popupDialog.findViewById(R.id.rb_smae_coach);
        RadioButton rbOneBerth = (RadioButton)popupDialog.findViewById(R.id.rb_1_berth);
        RadioButton rbTwoBerth = (RadioButton)popupDialog.findViewById(R.id.rb_2_berth);
        EditText coachNoEdit = (EditText) popupDialog.findViewById(R.id.edt_coch_no_header);
        Button sendButton = (Button) popupDialog.findViewById(R.id.but_Send);
        headerText.setTypeface(boldFont);
        optionalText.setTypeface(regularFont);
        coachNoHeaderText.setTypeface(regularFont);
        reservationHeaderText.setTypeface(regularFont);
        autoUpgredationCheck.setTypeface(regularFont);
        confirmBerthCheck.setTypeface(regularFont);
        coachNoEdit.setTypeface(regularFont);
        rbNone.setTypeface(regularFont);
        rbSameCoach.setTypeface(regularFont);
        rbOneBerth.setTypeface(regularFont);
        rbTwoBerth.setTypeface(regularFont);
        sendButton.setTypeface(boldFont);
        new StringBuilder().append("=").append( preferences.getString("T_ReservationID"));
        // A stored value other than "1", "2", "3" or "99" leaves every radio button unchecked.
        // Likewise, the two switches below change nothing for values other than the ones listed.
        switch ( preferences.getString("T_ReservationID")) {
            case "1":
                rbSameCoach.setChecked(true);
                break;

            case "2":
                rbOneBerth.setChecked(true);
                break;
            case "3":
                rbTwoBerth.setChecked(true);
                break;
            case "99":
                rbNone.setChecked(true);
                break;
        }

        switch ( preferences.getString("T_AutoUpgrade")) {
            case "Y":
                autoUpgredationCheck.setChecked(true);
                break;

            case "N":
                autoUpgredationCheck.setChecked(false);
                break;

        }

        switch ( preferences.getString("T_ConfBerth")) {
            case "4":
                confirmBerthCheck.setChecked(true);
                break;
            case "":
                confirmBerthCheck.setChecked(false);
                break;

        }

        if(!preferences.getString("T_CoachID").equals("")){
            coachNoEdit.setText( preferences.getString("T_CoachID"));
        }

        // Attached after the restore above, so the setChecked calls there do not trigger a write.
        // Unlike the main-layout group, any id other than the three berth buttons maps to "99",
        // including rb_none and a cleared selection (-1).
        RadioGroup insuranceGroup =(RadioGroup)popupDialog.findViewById(R.id.grp_resevation);
        insuranceGroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // any other selection falls back to "99"
                        if (checkedId == R.id.rb_smae_coach) {
                            reservationId = "1";
                            preferences.putString("T_ReservationID",reservationId );
                        }
                        else if (checkedId == R.id.rb_1_berth) {
                            reservationId = "2";
                            preferences.putString("T_ReservationID", reservationId);

                        }  else   if (checkedId == R.id.rb_2_berth) {
                            reservationId = "3";
                            preferences.putString("T_ReservationID", reservationId);
                        }
                        else {
                            reservationId = "99";
                            preferences.putString("T_ReservationID", reservationId);
                        }
                    }

                });
        // Saves the popup's check boxes and coach number into the fields and into T_AutoUpgrade,
        // T_CoachID and T_ConfBerth, which the next opening reads to restore them.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoUpgradeFlag =autoUpgredationCheck.isChecked() ? "Y" : "N";
                confirmBerthFlag = confirmBerthCheck.isChecked() ? "4" : "";
                coachId = coachNoEdit.getText().toString().trim();
                preferences.putString("T_AutoUpgrade", autoUpgradeFlag);
                preferences.putString("T_CoachID",coachId);
                preferences.putString("T_ConfBerth",confirmBerthFlag);

                popupDialog.dismiss();
            }
        });


        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams wmlp =popupDialog.getWindow().getAttributes();
        wmlp.windowAnimations = R.style.popup_window_animation_phone;
        popupDialog.show();

    }
    /**
     * Opens the GST-details popup and, when Train_GST-Entered is "True", fills it from the saved
     * Train_* values. OK validates and saves, clear wipes the fields and saved values, and close
     * rebuilds Jsb_GST from what was saved. Typing a 6-character pin code starts
     * PopupCityLookupTask, which fills the read-only state and city fields.
     */
    public void showGstPopup()
    {
        popupDialog.setContentView(R.layout.popup_gstdetails);
        popupDialog.setCancelable(true);
        Window window = popupDialog.getWindow();
        WindowManager.LayoutParams wlp=window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        TextView gstHeaderText = (TextView)popupDialog.findViewById(R.id.popup_header);
        TextView gstOptionalText = (TextView)popupDialog.findViewById(R.id.popup_optional);

        ImageView closeButton = (ImageView)popupDialog.findViewById(R.id.close);

        EditText gstNumberEdit = (EditText) popupDialog.findViewById(R.id.edt_gstno);
        EditText companyNameEdit = (EditText) popupDialog.findViewById(R.id.edt_compantname);
        EditText addressEdit = (EditText) popupDialog.findViewById(R.id.edt_edtaddress);
        EditText streetEdit = (EditText) popupDialog.findViewById(R.id.edt_emialid);
        EditText pinEdit = (EditText) popupDialog.findViewById(R.id.edt_mobileno);
        // Kept as fields rather than locals because PopupCityLookupTask writes its results into
        // them after this method returns.
        popupStateEdit = (EditText) popupDialog.findViewById(R.id.edt_state);
        popupCityEdit = (EditText) popupDialog.findViewById(R.id.edt_city);
        EditText areaEdit = (EditText) popupDialog.findViewById(R.id.edt_area);
        Button okButton = (Button) popupDialog.findViewById(R.id.but_Send);
        Button clearButton = (Button) popupDialog.findViewById(R.id.but_cancel);
        gstHeaderText.setTypeface(boldFont);
        gstOptionalText.setTypeface(regularFont);
        gstNumberEdit.setTypeface(regularFont);
        companyNameEdit.setTypeface(regularFont);
        addressEdit.setTypeface(regularFont);
        streetEdit.setTypeface(regularFont);
        pinEdit.setTypeface(regularFont);
        popupStateEdit.setTypeface(regularFont);
        popupCityEdit.setTypeface(regularFont);
        areaEdit.setTypeface(regularFont);
        okButton.setTypeface(boldFont);
        clearButton.setTypeface(boldFont);
        popupStateEdit.setFocusable(false);
        popupStateEdit.setEnabled(false);
        popupStateEdit.setCursorVisible(false);
        popupStateEdit.setKeyListener(null);
        popupCityEdit.setFocusable(false);
        popupCityEdit.setEnabled(false);
        popupCityEdit.setCursorVisible(false);
        popupCityEdit.setKeyListener(null);


        // Added before the saved values are restored below, so restoring a saved 6-digit pin code
        // starts a lookup as soon as the popup opens.
        pinEdit.addTextChangedListener(new TextWatcher() {
            public void       afterTextChanged(Editable s) {

            }
            public void  beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length()==6) {
                    popupPinCode = pinEdit.getText().toString().trim();
                    new PopupCityLookupTask().execute();
                }

            }
        });
        // Saved values are restored only after OK has set Train_GST-Entered to "True"; clear sets
        // it back to "False".
        if(preferences.getString("Train_GST-Entered").equals("True")){



            gstNumberEdit.setText(preferences.getString("Train_GSTNumber"));

            companyNameEdit.setText(preferences.getString("Train_NameOfGST"));

            addressEdit.setText(preferences.getString("Train_GSTAddress"));

            streetEdit.setText(preferences.getString("Train_GSTStreet"));

            areaEdit.setText(preferences.getString("Train_GSTArea"));

            pinEdit.setText(preferences.getString("Train_PINCode"));

            popupStateEdit.setText(preferences.getString("Train_State"));

            popupCityEdit.setText(preferences.getString("Train_City"));

        }



        // Closing saves only what OK stored earlier, through saveGstDetails; unconfirmed edits in
        // the popup are dropped.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveGstDetails();
                    popupDialog.dismiss();

            }
        });
        // Clears the popup and every saved GST value, sets Jsb_GST to "{}" and Train_GST-Entered
        // to "False", and resets the link text to "Add Details". The popup stays open.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gstNumberEdit.setText("");
                companyNameEdit.setText("");
                addressEdit.setText("");
                streetEdit.setText("");
                areaEdit.setText("");
                pinEdit.setText("");
                popupStateEdit.setText("");
                popupCityEdit.setText("");

                preferences.putString("Train_GSTNumber","");
                preferences.putString("Train_NameOfGST","");
                preferences.putString("Train_GSTAddress", "");
                preferences.putString("Train_GSTStreet","");
                preferences.putString("Train_GSTArea","");
                preferences.putString("Train_PINCode","");
                preferences.putString("Train_State","");
                preferences.putString("Train_City","");
                JSONObject gstObject = new JSONObject();
                preferences.putString("Jsb_GST", gstObject.toString().trim());
                preferences.putString("Train_GST-Entered","False");
                addDetailsText.setText("Add Details");

            }
        });
        // Checks run in order, and only the first failure is reported: the five required fields,
        // then the GST number format, then the pin code. The format needs 15 characters in this
        // shape: 2 digits, 5 capital letters, 4 digits, a letter, a letter or digit, a literal
        // "Z", then a letter or digit, as in "27ABCDE1234F1Z5". Area is optional, and state and
        // city are saved as the lookup left them.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(gstNumberEdit.getText().toString().equals("")){
                    Toast.makeText(TrainPassenger.this, "Enter GST no.", Toast.LENGTH_SHORT).show();
                }else  if(companyNameEdit.getText().toString().equals("")){
                    Toast.makeText(TrainPassenger.this, "Enter Company Name", Toast.LENGTH_SHORT).show();
                } else if (addressEdit.getText().toString().equals("")){
                    Toast.makeText(TrainPassenger.this, "Enter Building/Flat Number", Toast.LENGTH_SHORT).show();
                } else  if (streetEdit.getText().toString().equals("")){
                    Toast.makeText(TrainPassenger.this, "Enter Street/Area Name Address", Toast.LENGTH_SHORT).show();
                }else  if (pinEdit.getText().toString().equals("")){
                    Toast.makeText(TrainPassenger.this, "Enter Pincode No.", Toast.LENGTH_SHORT).show();
                }else if(!gstNumberEdit.getText().toString().trim().matches("\\d{2}[A-Z]{5}\\d{4}[A-Z]{1}[A-Z\\d]{1}[Z]{1}[A-Z\\d]{1}")){
                    Toast.makeText(TrainPassenger.this, "Enter Valid GST No.", Toast.LENGTH_SHORT).show();
                }else if ( pinEdit.getText().toString().trim().length() < 6 ||  pinEdit.getText().toString().trim().length() > 6 ||  !pinEdit.getText().toString().trim().matches("[0-9]{6}")){
                    Toast.makeText(TrainPassenger.this, "Enter Valid Pincode", Toast.LENGTH_SHORT).show();
                } else{
                    try {

                        JSONObject gstObject = new JSONObject();

                        gstObject.put("GSTNumber",gstNumberEdit.getText().toString().trim() );
                        gstObject.put("NameOfGST", companyNameEdit.getText().toString().trim());
                        gstObject.put("Address", addressEdit.getText().toString().trim());
                        gstObject.put("Street", streetEdit.getText().toString().trim());
                        gstObject.put("Area",areaEdit.getText().toString().trim());
                        gstObject.put("PINCode",pinEdit.getText().toString().trim());
                        gstObject.put("State",popupStateEdit.getText().toString().trim());
                        gstObject.put("City",popupCityEdit.getText().toString().trim());
                        // Stored as Jsb_GST, which BookingRequestTask sends, and as
                        // TrainGSTJsnObj. Each field is also saved separately so the popup and
                        // saveGstDetails can rebuild it, and the link then reads "Edit".
                        preferences.putString("Jsb_GST", gstObject.toString().trim());
                        preferences.putString("TrainGSTJsnObj", gstObject.toString());
                        new StringBuilder().append("").append(gstObject.toString());
                        preferences.putString("Train_GSTNumber",gstNumberEdit.getText().toString().trim());
                        preferences.putString("Train_NameOfGST",companyNameEdit.getText().toString().trim());
                        preferences.putString("Train_GSTAddress",addressEdit.getText().toString().trim());
                         preferences.putString("Train_GSTStreet",streetEdit.getText().toString().trim());
                          preferences.putString("Train_GSTArea",areaEdit.getText().toString().trim());
                          preferences.putString("Train_PINCode",pinEdit.getText().toString().trim());
                          preferences.putString("Train_State",popupStateEdit.getText().toString().trim());
                          preferences.putString("Train_City",popupCityEdit.getText().toString().trim());
                        preferences.putString("Train_GST-Entered","True");
                         addDetailsText.setText("Edit");
                        popupDialog.dismiss();
                    }
                    catch(Exception ex ){
                        new StringBuilder().append("-- ").append(ex);
                    }
                }
            }
        });


        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams wmlp =popupDialog.getWindow().getAttributes();
        wmlp.windowAnimations = R.style.popup_window_animation_phone;
        popupDialog.show();

    }

 /**
  * Joins the adult rows and then the child rows into a new array and numbers them from 1 in that
  * order through PaxRefNumber, overwriting any stored value. The objects are shared rather than
  * copied, so the objects in the input arrays are renumbered too. With 1 adult and 2 infants, the
  * numbers are "1", "2" and "3". An exception stops the work and returns what was built so far.
  */
 public JSONArray mergePassengers(JSONArray adultArray, JSONArray childArray){
        JSONArray resArray = new JSONArray();
        try {

            for (int i = 0; i < adultArray.length(); i++) {
                JSONObject resultObj = adultArray.getJSONObject(i);
                resArray.put(resultObj);

            }
            for (int i = 0; i < childArray.length(); i++) {
                JSONObject resultObj = childArray.getJSONObject(i);
                resArray.put(resultObj);

            }
            for (int i = 0; i < resArray.length(); i++) {
                JSONObject json = resArray.getJSONObject(i);

                // Numbers are strings, starting at "1", in array order.
                json.put("PaxRefNumber", String.valueOf(i + 1));
            }
        } catch (Exception ex) {
            System.out.println("Exception" + ex);
        }
        return resArray;
    }
    /**
     * Checks the submit input in a fixed order and reports only the first problem: an empty SMS
     * number, then an empty address or pin code when the address section is shown, then a
     * passenger list with no adult rows. For example, with no SMS number and no adults, only the
     * mobile-number message appears. Returns true when all checks pass.
     */
    boolean validateForm(){
        Cursor tcursor = database.getTrainPassengersByType("ADT");
        int adultCount = tcursor.getCount();
        tcursor.close();
        if(smsNumberEdit.getText().toString().equals("")){
            Toast.makeText(TrainPassenger.this, "Enter mobile no. ", Toast.LENGTH_SHORT).show();
            smsNumberEdit.setFocusable(true);
            return false;
        }
        else if(showAddressFlag && addressEdit.getText().toString().trim().equals("")){
            if(showAddressFlag){Toast.makeText(TrainPassenger.this, "Enter address", Toast.LENGTH_SHORT).show();
                addressEdit.setFocusable(true);
                return false;
            }else{
                return true;
            }

        }

        else if(showAddressFlag && pinCodeEdit.getText().toString().trim().equals("")){
            if(showAddressFlag){
                Toast.makeText(TrainPassenger.this, "Enter pincode", Toast.LENGTH_SHORT).show();
                pinCodeEdit.setFocusable(true);
                return false;
            }else{
                return true;
            }

        }
        else if( adultCount == 0) {
            Toast.makeText(TrainPassenger.this, "Add atleat one adult passenger", Toast.LENGTH_SHORT).show();
            return false;
        }
        else {
            return true;
        }
    }
    /**
     * Appends one LookupItem per passenger object and one entry to each parallel list, then sets a
     * new PassengerAdapter over all items. The LookupItem setters take Name as code, Age as name,
     * Gender as description, BirthPreference as type and Meals as amount. Because it only appends,
     * callers reset the lists first, as onResume does. An error outside the per-row catch is
     * swallowed, and the adapter may then not be replaced.
     */
    public void loadPassengers(JSONArray passengerArray) {
        LookupItem airlineItem;
        try {
            for (int i = 0; i < passengerArray.length(); i++) {
                JSONObject json = passengerArray.getJSONObject(i);
                airlineItem = new LookupItem();
                try {
                    airlineItem.setCode(json.getString("Name"));
                    airlineItem.setName(json.getString("Age"));
                    airlineItem.setDescription(json.getString("Gender"));
                    airlineItem.setType(json.getString("BirthPreference"));
                    airlineItem.setAmount(json.getString("Meals"));

                    paxRefNumbers.add(json.getString("PaxRefNumber"));
                    passengerNames.add(json.getString("Name"));
                    passengerAges.add(json.getString("Age"));
                    passengerGenders.add(json.getString("Gender"));
                    berthPreferences.add(json.getString("BirthPreference"));
                    nationalities.add(json.getString("Nationality"));
                    proofNumbers.add(json.getString("ProofNumber"));
                    passengerTypes.add(json.getString("PaxType"));
                    mealPreferences.add(json.getString("Meals"));
                    datesOfBirth.add(json.getString("DOB"));
                    seniorCitizenFlags.add(json.getString("SeniorCitizen"));
                }
                catch (Exception ex){
                    ex.printStackTrace();
                    new StringBuilder().append("%%%%%%%%%").append(ex);
                }

                passengerItems.add(airlineItem);

            }
            JSONArray passengerDetailsArray = new JSONArray();
            // A new adapter is built over passengerItems on each load and set on the recycler.
            passengerAdapter = new PassengerAdapter(passengerItems,this, true);
            passengerRecycler.setAdapter(passengerAdapter);
        }
        catch (Exception e) {

        }
    }
    /**
     * Leaves directly when no adult rows exist; otherwise it asks for confirmation through
     * showConfirmDialog, whose yes button finishes the activity.
     */
    @Override
    public void onBackPressed(){
        Cursor tcursor = database.getTrainPassengersByType("ADT");
        int adultCount = tcursor.getCount();
        tcursor.close();

         // Only "ADT" rows are counted, so infant rows alone do not trigger the confirmation.
         if(adultCount == 0) {
            super.onBackPressed();

        } else {
            showConfirmDialog();
        }

    }
}
