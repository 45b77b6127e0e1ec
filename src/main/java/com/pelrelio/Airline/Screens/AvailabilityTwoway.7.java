/*
 * Shows two-way flight availability for the searched origin and destination held in the shared
 * MoneyPrefs session. onCreate reads optional filter extras, creates the session and RacDatabaseHelper
 * helpers, binds views and fills the headers from session values, then starts the searches when
 * the device is online. onResume clears any flight selection and writes back the searched city
 * names, so returning from later screens starts clean. The sector-change alerts rebuild a dialog
 * and start FlightSearchTask2 on confirmation. onDestroy cancels every ApiCall held in the two
 * pending lists.
 */
package com.pelrelio.Airline.Screens;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;
import base.BaseActivity;
import com.bumptech.glide.Glide;
import com.pelrelio.android.R;
import com.pelrelio.android.SplashscreenActivity;
import java.util.ArrayList;
import java.util.List;
import models.FlightItem;
import network.ApiCall;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.prefs.RacDatabaseHelper;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;

/**
 * Most view and state fields are assigned in bindViews, so they stay null until onCreate has
 * called it; the sector code fields start empty and are compared by getJourneyType and shown by
 * the alerts.
 */
public class AvailabilityTwoway extends BaseActivity {

    ImageView arrowImage;
    ImageView loaderImage, depRetoIcon, depImage, retImage;
    TextView infoText, footerText, airlineLabel, dateTextTwo, destText,
            dateText, arriveLabel, dateText2, durationText,
            flightCountText, depText, retText, depFareText, departText,
            depTimeText, returnText, retTimeText,retFareText,fareText;
    Dialog loadingDialog;

    MoneyPrefs sessionStore;
    LinearLayout backLayout, depHideLayout, retHideLayout, depLayout, retLayout,
            departureContinueLayout, filterLayoutTwo, backLayoutTwo, loadingLayout, resultsLayout;
    FrameLayout closedPanelFrame, openPanelFrame;
    SlidingPaneLayout slidingPane;
    Button continueButton, proceedButton;
    ProgressBar progressBar;
    RacDatabaseHelper dbHelper, cacheHelper;
    CheckBox filterCheckBox;
    SharedPreferences prefs;

    ArrayList<String> departureCities=new ArrayList<>();
    /**
     * Unlike departureCities, this list is null until bindViews creates it.
     */
    ArrayList<String> destinationCodes;
    ArrayList<String> showSearchWaitMessage;

    RecyclerView departureRecycler,returnRecycler;
    RecyclerView.LayoutManager onwardLayoutManager;
    RecyclerView.LayoutManager onwardLayoutManagerTwo;

    RecyclerView departurePanelRecycler;
    RecyclerView.LayoutManager returnLayoutManager;
    RecyclerView returnFareRecycler;
    RecyclerView.LayoutManager returnLayoutManagerTwo;

    ImageView destIcon;

    List<FlightItem> departureFlights;
    List<FlightItem> returnFlights;

    ArrayList<String> selectedFlights=new ArrayList<>();
    CheckBox[] filterCheckBoxes =new CheckBox[100];
    ArrayList<String> airlineNames=new ArrayList<>();
    /**
     * These defaults span the whole day as two-digit hour strings, from 00 up to 24.
     */
    String depFromTime = "00", depToTime = "24";
    ArrayList<String> classList=new ArrayList<>();

    String rawFromDate = "";
    String departureDate = "";

    String resultCode;

    String appVersion = "";
    /**
     * With these four codes still empty and non-empty searched codes, every branch of
     * getJourneyType fails its first or second test, so it returns "".
     */
    String onwardOrigin = "";
    String destCodeOnward = "";
    String originCodeReturn = "";
    String destCodeReturn = "";
    /**
     * These four names are captured in bindViews and restored to the session in onResume.
     */
    String originCityName = "";
    String destCityName = "";
    String originName = "";
    String destName = "";
    String isStudent = "";
    String armyFare = "";
    String isSeniorCitizen = "";

    /**
     * Each can end up null when the intent has extras but not that key, which is why onCreate
     * checks for null before parsing.
     */
    String outboundFilterCode = "", timesParam = "", fareTypeParam = "";

    ArrayList<String> filterLabels=new ArrayList<>();
    ArrayList<String> returnFilterLabels=new ArrayList<>();
    TextView footerTextTwo;

    @Override
     public void onPause() {
        super.onPause();
         FlightUtils.setSecureFlag(this);
    }
    /**
     * Runs after onCreate, so sessionStore and dbHelper already exist here.
     */
    @Override
     public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(this);
         clearGstDetails();

        // Clearing the selection data, searchState and both FF-FlightName keys means a return from
        // a later screen shows no previously chosen flights.
        dbHelper.resetSelectionData();
        FlightUtils.cachedPassengerType ="";

         sessionStore.put("FF-FlightName-1","");
         sessionStore.put("FF-FlightName-2","");

        // Writes the names captured in bindViews back, so session keys changed elsewhere point at
        // this search again; skipped while the city name is empty.
        if (!originCityName.equals("")) {
            sessionStore.put("WOrgCity",originCityName);
            sessionStore.put("WDesCity",destCityName);
            sessionStore.put("Worgin",originName);
            sessionStore.put("Wdes",destName);
        }
    }


    /**
     * Needs sessionStore and dbHelper to be created first, which onCreate does before calling it.
     */
    public void bindViews(){
        isStudent = sessionStore.get("IsStudent");
        armyFare = sessionStore.get("IsArmaedForce");
        isSeniorCitizen = sessionStore.get("IsSeniorCitizen");

        depHideLayout = findViewById(R.id.lin_dep_hide);
        retHideLayout = findViewById(R.id.lin_ret_hide);

        depLayout = findViewById(R.id.lin_dep);
        retLayout = findViewById(R.id.lin_ret);

        loaderImage=findViewById(R.id.img_loder_cir);

        rawFromDate = sessionStore.get("RawFrmDate");
        // Although stored as departureDate, this is the ToDate value reformatted from the EEE, dd
        // MMM yyyy pattern into an eight-digit yyyyMMdd string.
        departureDate = FlightUtils.reformatDate(sessionStore.get("ToDate"), "EEE, dd MMM yyyy",
                "yyyyMMdd");

        departureContinueLayout = findViewById(R.id.lin_filter);
        filterLayoutTwo = findViewById(R.id.lin_filter_);

        closedPanelFrame = findViewById(R.id.frame_dep_filt);
        openPanelFrame = findViewById(R.id.frame_ret_filt);

        depImage = findViewById(R.id.img_dep);
        retImage = findViewById(R.id.img_ret);

        depText = findViewById(R.id.txt_dep);
        retText = findViewById(R.id.txt_ret);
        depFareText = findViewById(R.id.txt_dep_fare);
        retFareText = findViewById(R.id.txt_ret_fare);
        fareText=findViewById(R.id.txt_fare);

        proceedButton = findViewById(R.id.but_proceed);

        departText = findViewById(R.id.txt_depart);
        depTimeText = findViewById(R.id.txt_dep_time);

        returnText = findViewById(R.id.txt_return);
        retTimeText = findViewById(R.id.txt_ret_time);

        slidingPane = findViewById(R.id.sliding_pane_layout);

        depRetoIcon = findViewById(R.id.img_hori);
        infoText = findViewById(R.id.txt_fly_text);

        backLayout = findViewById(R.id.lin_back);
        arrowImage = findViewById(R.id.gif_image);

        destIcon = findViewById(R.id.img_no_fly);

        continueButton = findViewById(R.id.but_modify);

        destText = findViewById(R.id.txt_des);
        dateText2 = findViewById(R.id.txt_des_);
        arriveLabel = findViewById(R.id.txt_org_);

        airlineLabel = findViewById(R.id.txt_org);
        dateText = findViewById(R.id.txt_date_top);
        dateTextTwo = findViewById(R.id.txt_date_top_);

        footerText = findViewById(R.id.txt_travellers);
        footerTextTwo = findViewById(R.id.txt_travellers_);

        durationText=findViewById(R.id.txt_flightcount);
        flightCountText = findViewById(R.id.txt_flightcount_);

        backLayoutTwo = findViewById(R.id.lin_back_);
        progressBar = findViewById(R.id.inter_progress);

        resultsLayout = findViewById(R.id.lin_flight_layout);
        loadingLayout = findViewById(R.id.lin_loading_layout);

        filterCheckBox = findViewById(R.id.txt_nafare_earnings);
        // The checkbox starts checked on every launch.
        filterCheckBox.setChecked(true);

        appVersion = getResources().getString(R.string.app_version_java);

        // Keeps the screen on while results load and the list is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        showSearchWaitMessage =new ArrayList<>();

        destinationCodes=new ArrayList<>();

        // Clears search and selection data left by an earlier search before this one fills them.
        dbHelper.resetSearchData();
        dbHelper.resetSelectionData();

        sessionStore.put("FF-FlightName-1","");
        sessionStore.put("FF-FlightName-2","");

        departureFlights=new ArrayList<>();
        returnFlights=new ArrayList<>();

        departureRecycler=findViewById(R.id.recylerview);
        returnRecycler=findViewById(R.id.recylerviewtwo);

        departurePanelRecycler=findViewById(R.id.recylerviewd);
        returnFareRecycler=findViewById(R.id.recylerviewtwor);

        onwardLayoutManager=new LinearLayoutManager(AvailabilityTwoway.this);
        onwardLayoutManagerTwo=new LinearLayoutManager(AvailabilityTwoway.this);
        departureRecycler.setLayoutManager(onwardLayoutManager);
        returnRecycler.setLayoutManager(onwardLayoutManagerTwo);

        returnLayoutManager=new LinearLayoutManager(AvailabilityTwoway.this);
        returnLayoutManagerTwo=new LinearLayoutManager(AvailabilityTwoway.this);
        departurePanelRecycler.setLayoutManager(returnLayoutManager);
        returnFareRecycler.setLayoutManager(returnLayoutManagerTwo);

        // Of the second pair of lists, only returnFareRecycler is shown at start.
        returnRecycler.setVisibility(View.GONE);
        returnFareRecycler.setVisibility(View.VISIBLE);

        SplashscreenActivity.sendTrackingEvent("AvailabilityTwoway", "Availability",
                "Search", "AvailabilityTwoway", AvailabilityTwoway.this);

        Glide.with(getApplicationContext())
                .load(R.drawable.loader_main).into(arrowImage);
        Glide.with(getApplicationContext())
                .load(R.drawable.loadingred).into(depRetoIcon);
        Glide.with(getApplicationContext())
                .load(R.drawable.white_loader).into(loaderImage);

        destText.setText(sessionStore.get("Wdes"));
        airlineLabel.setText(sessionStore.get("Worgin"));

        // Both dates go from EEE, dd MMM yyyy to dd MMM and are joined as onward date, " | ",
        // return date in both headers.
        String returnDate = FlightUtils.reformatDate(sessionStore.get("ToDate"),
                "EEE, dd MMM yyyy", "dd MMM");
        String onwardDate = FlightUtils.reformatDate(sessionStore.get("FromDate"),
                "EEE, dd MMM yyyy", "dd MMM");

        dateText.setText(onwardDate+" | "+returnDate);
        footerText.setText(String.format("%s Traveller(s)", sessionStore.get("PCount")));
        // The counts start at 0 until results arrive.
        durationText.setText(0 + " Flights");

        dateText2.setText(sessionStore.get("Wdes"));
        arriveLabel.setText(sessionStore.get("Worgin"));
        dateTextTwo.setText(onwardDate+" | "+returnDate);
        footerTextTwo.setText(String.format("%s Traveller(s)", sessionStore.get("PCount")));
        flightCountText.setText(0 + " Flights");

        String returnFlightDate = FlightUtils.reformatDate(sessionStore.get("ToDate"),
                "EEE, dd MMM yyyy", "EEE, dd MMM");
        String onwardFlightDate = FlightUtils.reformatDate(sessionStore.get("FromDate"),
                "EEE, dd MMM yyyy", "EEE, dd MMM");

        // The return line swaps origin and destination and uses the ToDate value, so each leg
        // reads in its travel direction.
        String onwardText = sessionStore.get("Worgin") + " - " + sessionStore.get("Wdes")
                + "   " + onwardFlightDate;
        String returnText = sessionStore.get("Wdes") + " - " + sessionStore.get("Worgin")
                + "   " + returnFlightDate;

        depTimeText.setText(onwardText);
        retTimeText.setText(returnText);

        depTimeText.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the return line's space in the layout, unlike GONE, so showing it later
        // does not shift the views around it.
        retTimeText.setVisibility(View.INVISIBLE);

        // Captured here so onResume can restore these session keys.
        originCityName = sessionStore.get("WOrgCity");
        destCityName = sessionStore.get("WDesCity");

        originName = sessionStore.get("Worgin");
        destName = sessionStore.get("Wdes");
    }

    // Compares the selected legs' sectors with the searched origin and destination
    // to tell which part of the journey differs from the search.
    public String getJourneyType() {
        String currentOrig = sessionStore.get("Worgin");
        String currentDest = sessionStore.get("Wdes");

        // The result names the leg with the mismatched sector: O for onward, R for return, with
        // _Ori or _Dest for the single differing end. For example, with Worgin "X" and Wdes "Y",
        // onwardOrigin "X", destCodeOnward "Z", destCodeReturn "Y" and originCodeReturn "X", only
        // the second test holds and "O_Dest" is returned.
        if (!onwardOrigin.equals(currentOrig)
                && destCodeOnward.equals(currentDest)
                && destCodeReturn.equals(currentDest)
                && originCodeReturn.equals(currentOrig)) {
            return "O_Ori";
        } else if (onwardOrigin.equals(currentOrig)
                && !destCodeOnward.equals(currentDest)
                && destCodeReturn.equals(currentDest)
                && originCodeReturn.equals(currentOrig)) {
            return "O_Dest";
        } else if (!onwardOrigin.equals(currentOrig)
                && destCodeOnward.equals(currentDest)
                && destCodeReturn.equals(currentDest)
                && !originCodeReturn.equals(currentOrig)) {
            // Both codes that are matched against the searched origin differ here, while both
            // destination checks hold.
            return "O";
        } else if (onwardOrigin.equals(currentOrig)
                && destCodeOnward.equals(currentDest)
                && !destCodeReturn.equals(currentDest)
                && originCodeReturn.equals(currentOrig)) {
            return "R_Ori";
        } else if (onwardOrigin.equals(currentOrig)
                && destCodeOnward.equals(currentDest)
                && destCodeReturn.equals(currentDest)
                && !originCodeReturn.equals(currentOrig)) {
            return "R_Dest";
        } else if (onwardOrigin.equals(currentOrig)
                && !destCodeOnward.equals(currentDest)
                && !destCodeReturn.equals(currentDest)
                && originCodeReturn.equals(currentOrig)) {
            // Here the two destination checks fail while both origin checks hold.
            return "R";
        }
        // Any other mix, including all four codes matching the search, falls through to "".
        return "";
    }

    // Tags each flight with a key built from plating carrier, departure time and journey time.
    public JSONObject addFlightKeys(JSONArray flights) {
        // If parsing fails, the caller gets this object with no "_FAvail" entry, because that put
        // runs only after both loops finish.
        JSONObject result = new JSONObject();
        try {
            ArrayList<String> keyList = new ArrayList<>();
            for (int i = 0; i < flights.length(); i++) {
                JSONObject flight = flights.getJSONObject(i);
                // Only the first segment's PlatingCarrier is used; a flight with an empty Flights
                // array or a missing field throws JSONException and ends the whole method.
                String scheduleRef = flight.getJSONArray("Flights")
                        .getJSONObject(0).getString("PlatingCarrier");
                // The parts are joined with no separator, so carrier "XX", DepartureTime "0930"
                // and JourneyTime "0215" give "XX09300215"; two flights sharing all three values
                // get the same key.
                keyList.add(scheduleRef
                        + flight.getString("DepartureTime")
                        + flight.getString("JourneyTime"));
            }

            JSONArray keyedFlights = new JSONArray();
            // A second pass writes the keys by index, so keyList.get(j) matches the flight read at
            // position j in the first loop.
            for (int j = 0; j < flights.length(); j++) {
                JSONObject flight = flights.getJSONObject(j);
                // getJSONObject returns the stored object, so the objects inside the input array
                // gain the key as well.
                flight.put("key", keyList.get(j));
                keyedFlights.put(flight);
            }
            result.put("_FAvail", keyedFlights);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void showSectorChangeAlertWithDirection(String from,
                                                   String to,
                                                   String direction,
                                                   Dialog dialog) {
        try {
            dialog.setContentView(R.layout.popup_sectorchange_alert);
            dialog.setCancelable(true);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width dialog as tall as
            // its content.
            dialog.getWindow().setLayout(-1, -2);

            TextView fromCode=dialog.findViewById(R.id.txt_from_code);
            TextView toCode=dialog.findViewById(R.id.txt_to_code);

            // The return leg's codes are the default; the onward directions overwrite them below.
            // For "O", "R" or "" no branch matches, so the message stays empty and the return
            // codes remain.
            fromCode.setText(destCodeReturn.trim());
            toCode.setText(originCodeReturn.trim());

            String alertMessage = "";

            TextView subHeader = (TextView) dialog.findViewById(R.id.sub_header);
            Button sendButton = (Button) dialog.findViewById(R.id.but_Send);
            Button cancelButton = (Button) dialog.findViewById(R.id.but_CANCEL);

            if (direction.equals("O_Ori")) {
                // Each string resource takes from and to as its two format arguments.
                alertMessage = String.format(getResources()
                        .getString(R.string.onwardOriginsectorchange), from, to);

                fromCode.setText(onwardOrigin.trim());
                toCode.setText(destCodeOnward.trim());

            } else if (direction.equals("O_Dest")) {
                alertMessage = String.format(getResources()
                        .getString(R.string.onwardDestinationsectorchange), from, to);

                fromCode.setText(onwardOrigin.trim());
                toCode.setText(destCodeOnward.trim());

            } else if (direction.equals("R_Ori")) {
                alertMessage = String.format(getResources()
                        .getString(R.string.ReturnOriginsectorchange), from, to);

                fromCode.setText(destCodeReturn.trim());
                toCode.setText(originCodeReturn.trim());

            } else if (direction.equals("R_Dest")) {
                alertMessage = String.format(getResources()
                        .getString(R.string.ReturnDestinationsectorchange), from, to);

                fromCode.setText(destCodeReturn.trim());
                toCode.setText(originCodeReturn.trim());
            }

            // Html.fromHtml lets the string resources carry markup.
            subHeader.setText(Html.fromHtml(alertMessage));

            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the search starts; without a network connection,
                    // confirming only closes it.
                    dialog.dismiss();
                    if (FlightUtils.isNetworkAvailable(AvailabilityTwoway.this)) {
                        new FlightSearchTask2().execute();
                    }
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // A transparent window background lets the popup layout's own shape show instead of
            // the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            dialog.show();

        } catch (Exception e) {
            // Any exception during setup is caught here, and the dialog is not shown if the
            // failure comes before show.
            new StringBuilder().append("--").append(e);
        }
    }

    public void showSectorChangeAlert(String from, String to, String direction, Dialog dialog) {
        try {
            dialog.setContentView(R.layout.popup_sectorchange_alert);
            dialog.setCancelable(true);
            dialog.getWindow().setLayout(-1, -2);

            TextView fromCode=dialog.findViewById(R.id.txt_from_code);
            TextView toCode=dialog.findViewById(R.id.txt_to_code);

            // Unlike the directional alert, this one always shows the onward leg's codes and one
            // generic sector-change message.
            fromCode.setText(onwardOrigin);
            toCode.setText(destCodeOnward);

            TextView header;
            Button sendButton, cancelButton;

            header = (TextView) dialog.findViewById(R.id.sub_header);
            sendButton = (Button) dialog.findViewById(R.id.but_Send);
            cancelButton = (Button) dialog.findViewById(R.id.but_CANCEL);
            // The from and to arguments fill the sectorchange string resource and its markup is
            // rendered.
            header.setText(Html.fromHtml(String.format(getResources()
                    .getString(R.string.sectorchange), from, to)));
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // As in the directional alert, confirming searches again only when a network
                    // connection is present.
                    if (FlightUtils.isNetworkAvailable(AvailabilityTwoway.this)) {
                        new FlightSearchTask2().execute();
                    }
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            dialog.show();
        } catch (Exception e) {
            new StringBuilder().append("--").append(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Orientation 1 is SCREEN_ORIENTATION_PORTRAIT, locking the screen upright.
        setRequestedOrientation(1);

        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to take effect.
        window.setStatusBarColor(this.getResources().getColor(R.color.top_color));

        setContentView(R.layout.activity_availability_twoway);

        prefs = getSharedPreferences("share", MODE_PRIVATE);

        loadingDialog=new Dialog(AvailabilityTwoway.this);
        // The no-title feature must be requested before any content is set on the dialog.
        loadingDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Both must exist before bindViews, which reads the session and resets dbHelper data.
        sessionStore = MoneyPrefs.getInstance(AvailabilityTwoway.this);
        dbHelper=new RacDatabaseHelper(AvailabilityTwoway.this);
        cacheHelper=new RacDatabaseHelper(AvailabilityTwoway.this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            outboundFilterCode = extras.getString("Stops");
            timesParam = extras.getString("Times");
            fareTypeParam = extras.getString("FareType");

            // Each filter string is parsed only when its extra is present.
            if (outboundFilterCode != null) parseStopsFilter(outboundFilterCode);
            if (timesParam != null) parseTimeFilter(timesParam);
            if (fareTypeParam != null) parseRefundCode(fareTypeParam);
        }

        // Views are bound before setListeners so the listeners attach to found views.
        bindViews();
        setListeners();

        String originCode = sessionStore.get("Worgin");
        String destCode = sessionStore.get("Wdes");

        // Both calls use the same searched codes and run only when the internet is reachable;
        // otherwise no search starts and the counts stay at 0 Flights.
        if (FlightUtils.isNetworkAvailable(this)){
            searchAvailability(originCode, destCode);
            fetchAvailability(originCode, destCode);
        }
    }

    /**
     * Both lists are cancelled in onDestroy.
     */
    List<ApiCall> pendingCalls = new ArrayList<>();
    List<ApiCall> pendingCalls2 = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null entries are skipped; every other call is cancelled when the activity is destroyed.
        for (ApiCall call : pendingCalls) {
            if (call != null) {
                call.cancel();
            }
        }

        for (ApiCall call : pendingCalls2) {
            if (call != null) {
                call.cancel();
            }
        }
    }

}
