package com.pelrelio.Airline.Screens;
import android.graphics.Typeface;
import android.view.View;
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
import model.FlightItem;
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

public class AvailabilitySMPR extends BaseActivity {
    LinearLayout filterLayout2, airlineLayout;
    FrameLayout collapsedHeaderFrame, expandedHeaderFrame;
    ImageView arrowImage, iconImage, leftIcon, rightIcon, fareIcon, flagIcon;
    TextView departureRouteText, returnRouteText, departureFareText, returnFareText, fareText, departText, departTimeText, footerText, closedPanelHint, flyText;
    Button continueButton, continueButton2;
    LinearLayout backLayout, backLayoutAlt, filterLayout, departureHeader, bottomLayout;
    TextView classLabel, dateText, amountLabel, departureTimeText, arrivalLabel, departureLabel, departureDateText, airlineText, durationText, flightCountText;
    ProgressBar loadingBar;
    LinearLayout departureHideLayout, loadingLayout, departureContainer, priceLayout;

    CheckBox filterCheckBox;
    Typeface boldFont;
    ArrayList<String> airportNames, airlinesFilter, departureTimeFilter, airlineFilters;
    String lastSearchDate, fromCity, formattedToDate, rawFromDate;
    SlidingPaneLayout slidingPane;
    RecyclerView recyclerView, departureList, returnRecycler, returnDateList;
    RecyclerView.LayoutManager flightLayoutManagerTwo, flightLayoutManager, layoutManager, returnLayoutItem;
    String appVersion;
    RacDatabaseHelper database;
    MoneyPrefs sessionPrefs;
    List<FlightItem> departureFlights, returnFlights;

    /**
     * Sets up the availability screen. sessionPrefs, database and boldFont are used without a null
     * check, so they must be assigned before this runs.
     */
    public void initViews() {
        // Blanks the GST details held in the session, so nothing entered on a previous booking
        // carries into this search.
        sessionPrefs.putValue("GSTNumber", "");
        sessionPrefs.putValue("GSTCompanyName", "");
        sessionPrefs.putValue("GSTAddress", "");
        sessionPrefs.putValue("GSTEmailID", "");
        sessionPrefs.putValue("GSTMobileNumber", "");
        sessionPrefs.putValue("GSTJsnObj", "");
        sessionPrefs.putValue("GST-Entered", "");

        // Initialize UI elements
        departureHideLayout = findViewById(R.id.lin_dep_hide);
        loadingLayout = findViewById(R.id.lin_ret_hide);
        departureContainer = findViewById(R.id.lin_dep);
        priceLayout = findViewById(R.id.lin_ret);

        rightIcon = findViewById(R.id.img_loder_cir);
        // rawFromDate is read as stored; formattedToDate reformats the stored ToDate from "EEE, dd
        // MMM yyyy" to "yyyyMMdd", e.g. "Mon, 05 Feb 2024" becomes "20240205".
        rawFromDate = sessionPrefs.getValue("RawFrmDate");

        formattedToDate = FlightUtils.reformatDate(sessionPrefs.getValue("ToDate"), "EEE, dd MMM yyyy", "yyyyMMdd");
        filterLayout2 = findViewById(R.id.lin_filter);
        airlineLayout = findViewById(R.id.lin_filter_);

        collapsedHeaderFrame = findViewById(R.id.frame_dep_filt);
        expandedHeaderFrame = findViewById(R.id.frame_ret_filt);
        arrowImage = findViewById(R.id.img_dep);
        iconImage = findViewById(R.id.img_ret);

        departureRouteText = findViewById(R.id.txt_dep);
        returnRouteText = findViewById(R.id.txt_ret);
        departureFareText = findViewById(R.id.txt_dep_fare);
        returnFareText = findViewById(R.id.txt_ret_fare);

        fareText = findViewById(R.id.txt_fare);
        continueButton = findViewById(R.id.but_proceed);
        departText = findViewById(R.id.txt_depart);
        departTimeText = findViewById(R.id.txt_dep_time);
        footerText = findViewById(R.id.txt_return);
        closedPanelHint = findViewById(R.id.txt_ret_time);

        slidingPane = findViewById(R.id.sliding_pane_layout);
        leftIcon = findViewById(R.id.img_hori);
        flyText = findViewById(R.id.txt_fly_text);

        backLayout = findViewById(R.id.lin_back);
        fareIcon = findViewById(R.id.gif_image);
        flagIcon = findViewById(R.id.img_no_fly);
        continueButton2 = findViewById(R.id.but_modify);
        classLabel = findViewById(R.id.txt_des);

        dateText = findViewById(R.id.txt_des_);
        amountLabel = findViewById(R.id.txt_org_);
        departureTimeText = findViewById(R.id.txt_org);
        arrivalLabel = findViewById(R.id.txt_date_top);
        departureLabel = findViewById(R.id.txt_date_top_);
        departureDateText = findViewById(R.id.txt_travellers);
        airlineText = findViewById(R.id.txt_travellers_);
        durationText = findViewById(R.id.txt_flightcount);
        flightCountText = findViewById(R.id.txt_flightcount_);
        backLayoutAlt = findViewById(R.id.lin_back_);

        loadingBar = findViewById(R.id.inter_progress);
        filterLayout = findViewById(R.id.lin_flight_layout);
        departureHeader = findViewById(R.id.lin_loading_layout);

        filterCheckBox = findViewById(R.id.txt_nafare_earnings);
        filterCheckBox.setChecked(true);
        filterCheckBox.setTypeface(boldFont);

        bottomLayout = findViewById(R.id.linshae);
        appVersion = getResources().getString(R.string.app_version_java);

        // Keeps the screen awake while results load, so the display does not sleep during a long
        // search.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        airportNames = new ArrayList<>();
        airlinesFilter = new ArrayList<>();
        departureTimeFilter = new ArrayList<>();
        airlineFilters = new ArrayList<>();

        // Clears the flight checks and their passengers in the local database so this search
        // starts without earlier selections.
        database.clearFlightChecks();
        database.clearFlightCheckPassengers();

        // Resets both FF flight-name slots, one for each leg.
        sessionPrefs.putValue("FF-FlightName-1", "");
        sessionPrefs.putValue("FF-FlightName-2", "");

        departureFlights = new ArrayList<>();
        returnFlights = new ArrayList<>();

        departureList = (RecyclerView) findViewById(R.id.recylerview);
        returnRecycler = (RecyclerView) findViewById(R.id.recylerviewtwo);
        recyclerView = (RecyclerView) findViewById(R.id.recylerviewd);
        returnDateList = (RecyclerView) findViewById(R.id.recylerviewtwor);
        flightLayoutManager = new LinearLayoutManager(this);
        flightLayoutManagerTwo = new LinearLayoutManager(this);

        departureList.setLayoutManager(flightLayoutManager);
        returnRecycler.setLayoutManager(flightLayoutManagerTwo);
        layoutManager = new LinearLayoutManager(this);
        returnLayoutItem = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);
        returnDateList.setLayoutManager(returnLayoutItem);

        // Of the two return-leg lists only recylerviewtwor is shown; recylerviewtwo stays hidden.
        returnRecycler.setVisibility(View.GONE);
        returnDateList.setVisibility(View.VISIBLE);

        SplashscreenActivity.sendTrackingEvent("AvailabilitySMPR", "Availability", "Search", "AvailabilitySMPR", this);

        // Glide is given the application context rather than the activity.
        com.bumptech.glide.Glide.with(getApplicationContext())
                .load(R.drawable.loader_main)
                .into(fareIcon);

        com.bumptech.glide.Glide.with(getApplicationContext())
                .load(R.drawable.loadingred)
                .into(leftIcon);

        com.bumptech.glide.Glide.with(getApplicationContext())
                .load(R.drawable.white_loader)
                .into(rightIcon);


        // Set text for headers and labels
        classLabel.setText(sessionPrefs.getValue("Wdes"));
        departureTimeText.setText(sessionPrefs.getValue("Worgin"));
        // The header dates use "dd MMM", e.g. "05 Feb | 10 Feb". Both header copies start at "0
        // Flights" until results arrive.
        String returnDate = FlightUtils.reformatDate(sessionPrefs.getValue("ToDate"), "EEE, dd MMM yyyy", "dd MMM");
        String departureDate = FlightUtils.reformatDate(sessionPrefs.getValue("FromDate"), "EEE, dd MMM yyyy", "dd MMM");
        arrivalLabel.setText(departureDate + " | " + returnDate);
        departureDateText.setText(String.format("%s Traveller(s)", sessionPrefs.getValue("PCount")));
        durationText.setText("0 Flights");

        dateText.setText(sessionPrefs.getValue("Wdes"));
        amountLabel.setText(sessionPrefs.getValue("Worgin"));
        departureLabel.setText(departureDate + " | " + returnDate);
        airlineText.setText(String.format("%s Traveller(s)", sessionPrefs.getValue("PCount")));
        flightCountText.setText("0 Flights");

        // The leg labels reuse returnDate and departureDate in "EEE, dd MMM" form, e.g. "Mon, 05
        // Feb", replacing the shorter header form set above.
        returnDate = FlightUtils.reformatDate(sessionPrefs.getValue("ToDate"), "EEE, dd MMM yyyy", "EEE, dd MMM");
        departureDate = FlightUtils.reformatDate(sessionPrefs.getValue("FromDate"), "EEE, dd MMM yyyy", "EEE, dd MMM");

        departTimeText.setText(sessionPrefs.getValue("Worgin") + " - " + sessionPrefs.getValue("Wdes") + "   " + departureDate);
        // The return label swaps the order to destination before origin.
        closedPanelHint.setText(sessionPrefs.getValue("Wdes") + " - " + sessionPrefs.getValue("Worgin") + "   " + returnDate);

        // Only the outbound label is shown at first. The return label is INVISIBLE rather than
        // GONE, so it still takes up layout space.
        departTimeText.setVisibility(View.VISIBLE);
        closedPanelHint.setVisibility(View.INVISIBLE);
    }

    /**
     * Tags each flight with a "key" built by plain concatenation of the first segment's
     * PlatingCarrier, then DepartureTime and JourneyTime; for example "AI", "10:30" and "02:15"
     * give "AI10:3002:15". Flights sharing carrier, departure and journey time get the same key.
     * Any JSONException is only printed, so the caller may get an empty object or one without
     * "_FAvail" and must not assume the key is present.
     */
    public JSONObject buildAvailabilityObject(JSONArray flightsArray) {
        JSONObject availabilityObject = new JSONObject();
        try {
            ArrayList<String> carriersList = new ArrayList<>();
            ArrayList<String> carrierKeyList = new ArrayList<>();
            // First pass computes every key before any flight is changed, so a missing "Flights",
            // an empty "Flights" array or a missing field throws before any "key" is written.
            for (int i = 0; i < flightsArray.length(); i++) {
                JSONObject flight = flightsArray.getJSONObject(i);
                JSONArray nestedFlights = flight.getJSONArray("Flights");
                // Only the first nested segment's plating carrier is used; later segments of a
                // connecting flight do not affect the key.
                JSONObject firstFlight = nestedFlights.getJSONObject(0);
                String carrierKey = firstFlight.getString("PlatingCarrier") +
                        flight.getString("DepartureTime") +
                        flight.getString("JourneyTime");
                carriersList.add(carrierKey);
            }
            JSONArray modifiedFlightsArray = new JSONArray();
            // Second pass writes "key" into the same JSONObject instances from flightsArray, so
            // the caller's array is changed as well; keys line up with flights by index.
            for (int i = 0; i < flightsArray.length(); i++) {
                JSONObject flight = flightsArray.getJSONObject(i);
                flight.put("key", carriersList.get(i));
                modifiedFlightsArray.put(flight);
            }

            // An empty flightsArray still yields "_FAvail" as an empty array.
            availabilityObject.put("_FAvail", modifiedFlightsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return availabilityObject;
    }

}
