/*
 * Round-trip flight availability screen: initViews blanks stored GST and frequent-flyer values,
 * binds the views, starts the loading animations and fills the header from the search values kept
 * in the preference store. buildResultJson tags every result with a key. showResults and
 * showGroupedResults turn the "_FAvail" array into FlightItem2 rows, price each row from the
 * passenger counts in the session, and hand the rows to a new RoundtripAdapter. View updates in
 * both are posted through runOnUiThread. showEmailDialog turns the reference numbers held in
 * RoundtripAdapter.refNumbers into token objects, checks both addresses and starts EmailTask. The
 * fields flightItems, adapter, dialog and session are shared by these steps.
 */
package com.pelrelio.Airline.Screens;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;
import app.flight.adapter.RoundtripAdapter;
import app.flight.model.FlightItem2;
import app.prefs.RacDatabaseHelper;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;
import com.bumptech.glide.Glide;
import com.pelrelio.android.Home_pelrelio;
import com.pelrelio.android.R;
import com.pelrelio.android.SplashscreenActivity;
import com.sts.datehorizontal.DatePickerTimeline;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AvailabilityRoundtripSpecialSMPR extends BaseActivity {
    String message;
    Typeface RobotoRegular;
    AssetManager assetManager;
    MoneyPrefs session;
    ArrayList<String> airArray;
    CheckBox Nafarecheck;
    ArrayList<String> airlineNames;
    /**
     * Rebuilt on every Send tap, with one {"Token": ...} object per selected reference number.
     */
    JSONArray flightsJson;
    RecyclerView recylerview;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter adapter;
    RacDatabaseHelper fareData;
    List<FlightItem2> flightItems;
    View contentView;
    int currentPosition;
    LinearLayout back;
    DatePickerTimeline date;
    ImageView loadingImage;
    String fromEmail;
    String searchResponse;
    String toEmail;
    JSONObject searchJson;
    LinearLayout linearLayout;
    ImageView loader;
    ImageView headimg;
    LinearLayout flightLayout;
    LinearLayout loadingLayout;
    ProgressBar loadprogress;
    TextView fly_txt;
    TextView Dep_date_slider;
    TextView Dep_date;
    TextView Travelers;
    TextView count_txt;
    TextView Origin_;
    LinearLayout shadowlin;
    TextView Destination_;
    TextView Destination_slider;
    TextView Origin_slider;
    /**
     * After countItineraries runs, pageIndex minus one becomes the onward stop count of a grouped
     * row.
     */
    int pageIndex;
    TextView count_txt_slider;
    /**
     * After countItineraries runs, returnCount minus one becomes the return stop count of a
     * grouped row.
     */
    int returnCount;
    TextView Travelers_slider;
    /**
     * Indices into a grouped result's "Flights" array. They are read right after countItineraries
     * for the same array, and they pick the segments used for each row's onward and return times.
     */
    int firstIndex;
    Button modify;
    int destinationIndex;
    ArrayList<String> flightDetails;
    int connectionIndex;
    ArrayList<String> fareList;
    int fourthIndex;
    ArrayList<String> groupjson;
    LinearLayout backLine2;
    Dialog dialog;
    JSONArray resultArray = new JSONArray();
    JSONObject requestJson = new JSONObject();
    Boolean firstvalue;
    Boolean isModifychecked;
    Boolean isFilterBackChecked;
    Boolean isGPS_pressed;
    Boolean isContinue;
    String cabinClass;
    String currency;
    String mode;
    String key;
    /**
     * Set to true once grouped results begin to display.
     */
    boolean searchComplete;
    String appVersion;
    /**
     * Both e-mail addresses must match this regex. It must be assigned before Send is tapped,
     * because String.matches throws NullPointerException on a null pattern.
     */
    String emailPattern;
    /**
     * These four lists are cleared and refilled by showGroupedResults, one entry per row in
     * adapter order. They must be non-null before that call, since it calls clear on them.
     */
    ArrayList<String> onwardDurations;
    ArrayList<String> returnDurations;
    ArrayList<String> stopsarray;
    ArrayList<String> stopsarray1;


    /**
     * session and fareData must already exist, because they are used before any view is bound.
     */
    public void initViews() {

        // The GST values are blanked at the start, so details entered in an earlier booking do not
        // carry into this search.
        session.putString("GSTNumber", "");
        session.putString("GSTCompanyName", "");
        session.putString("GSTAddress", "");
        session.putString("GSTEmailID", "");
        session.putString("GSTMobileNumber", "");
        session.putString("GSTJsnObj", "");
        session.putString("GST-Entered", "");


        linearLayout = findViewById(R.id.lin_filter);
        loadingImage = findViewById(R.id.img_hori);
        fly_txt = findViewById(R.id.txt_fly_text);
        back = findViewById(R.id.lin_back);
        date = (DatePickerTimeline) findViewById(R.id.dateTimeline);
        // The date timeline is never shown on this screen.
        date.setVisibility(View.GONE);
        loader = findViewById(R.id.gif_image);
        headimg = findViewById(R.id.img_no_fly);
        modify = findViewById(R.id.but_modify);
        Destination_ = findViewById(R.id.txt_des);
        Destination_slider = findViewById(R.id.txt_des_);
        Origin_slider = findViewById(R.id.txt_org_);
        Origin_ = findViewById(R.id.txt_org);
        Dep_date = findViewById(R.id.txt_date_top);
        Dep_date_slider = findViewById(R.id.txt_date_top_);
        Travelers = findViewById(R.id.txt_travellers);
        Travelers_slider = findViewById(R.id.txt_travellers_);
        count_txt = findViewById(R.id.txt_flightcount);
        count_txt_slider = findViewById(R.id.txt_flightcount_);
        backLine2 = findViewById(R.id.lin_back_);
        loadprogress = findViewById(R.id.inter_progress);
        flightLayout = findViewById(R.id.lin_flight_layout);
        loadingLayout = findViewById(R.id.lin_loading_layout);

        Nafarecheck = findViewById(R.id.txt_nafare_earnings);
        Nafarecheck.setChecked(true);
        Nafarecheck.setTypeface(RobotoRegular);
        shadowlin = findViewById(R.id.linshae);
        appVersion = getResources().getString(R.string.app_version_java);

        // Keeps the display awake for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        airArray = new ArrayList<>();
        airlineNames = new ArrayList<>();
        // Shared fare state is reset and then cleared before any new results are parsed into it.
        fareData.reset();
        fareData.clear();

        // The stored frequent-flyer airline names for both legs are blanked.
        session.putString("FF-FlightName-1", "");
        session.putString("FF-FlightName-2", "");
        recylerview = findViewById(R.id.recylerview);
        flightItems = new ArrayList<>();
        layoutManager = new LinearLayoutManager(this);
        recylerview.setLayoutManager(layoutManager);
        assetManager = getAssets();

        SplashscreenActivity.sendTrackingEvent("AvailabilityRoundtripSpecialSMPR", "Availability", "Search", "AvailabilityRoundtripSpecialSMPR", AvailabilityRoundtripSpecialSMPR.this);
        // Loading animations via Glide
        Glide.with(getApplicationContext()).load(R.drawable.loader_main).into(loader);
        Glide.with(getApplicationContext()).load(R.drawable.loadingred).into(loadingImage);
        /////Sets data in Text view.....
        Destination_.setText(session.getString("Wdes"));
        Origin_.setText(session.getString("Worgin"));
        Dep_date.setText(session.getString("FromDate"));
        // For example, a stored PCount of "2" shows as "2 Traveller(s)".
        Travelers.setText(session.getString("PCount") + " Traveller(s)");
        count_txt.setText("0 Flights");
        Destination_slider.setText(session.getString("Wdes"));
        Origin_slider.setText(session.getString("Worgin"));
        Dep_date_slider.setText(session.getString("FromDate"));
        Travelers_slider.setText(session.getString("PCount") + " Traveller(s)");
        count_txt_slider.setText("0 Flights");
    }


    /**
     * The key is PlatingCarrier from the first segment, then DepartureTime, then JourneyTime. For
     * example "AI" + "10:30" + "02:15" gives "AI10:3002:15". Every entry is kept, so the output
     * has as many entries as the input, and identical flights share a key. On JSONException the
     * returned object lacks "_FAvail", because that put comes last.
     */
    public JSONObject buildResultJson(JSONArray resArray) {
        JSONObject resJsonObj = new JSONObject();
        try {
            ArrayList<String> uniqueFlightIdenctifers = new ArrayList<>();
            ArrayList<Integer> indexToRemove = new ArrayList<>();

            // The first pass builds identifiers in the same order as resArray. A result with an
            // empty "Flights" array throws JSONException here.
            for (int i = 0; i < resArray.length(); i++) {
                JSONObject flightObject = resArray.getJSONObject(i);
                JSONArray flightSegmentsArray = flightObject.getJSONArray("Flights");
                JSONObject flightSegmentObject = flightSegmentsArray.getJSONObject(0);

                String platingCarrier = flightSegmentObject.getString("PlatingCarrier");
                String departureTime = flightObject.getString("DepartureTime");
                String duration = flightObject.getString("JourneyTime");

                String identifier = platingCarrier + departureTime + duration;
                uniqueFlightIdenctifers.add(identifier);

            }

            JSONArray uniqueFlightArray = new JSONArray();

            // The second pass reads identifiers by the same index j, so both loops must walk
            // resArray in the same order.
            for (int j = 0; j < resArray.length(); j++) {
                JSONObject flightObject = resArray.getJSONObject(j);
                String identifier = uniqueFlightIdenctifers.get(j);
                flightObject.put("key", identifier);
                uniqueFlightArray.put(flightObject);
            }

            resJsonObj.put("_FAvail", uniqueFlightArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resJsonObj;
    }


    /**
     * dialog must already be constructed. Its content view is set again on each call. str is a
     * one-element array, so the anonymous listener can store the first token in it.
     */
    public void showEmailDialog() {
        // custom dialog

        try {
            final String[] str = new String[1];
            dialog.setContentView(R.layout.popup_mail_avail);
            dialog.setCancelable(false);

            Button emailsend = (Button) dialog.findViewById(R.id.but_Send);
            Button emailcancel = (Button) dialog.findViewById(R.id.but_CANCEL);
            final EditText fromedt = (EditText) dialog.findViewById(R.id.from_address);
            final EditText toedt = (EditText) dialog.findViewById(R.id.to_addres);
            fromedt.setText(session.getString("EmailID"));
            // Focus goes to the recipient field, because the sender field is prefilled from the
            // session EmailID.
            toedt.setFocusable(true);
            toedt.requestFocus();
            emailsend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is built or validated without a network connection. Only a toast is
                    // shown.
                    if (FlightUtils.isNetworkAvailable(AvailabilityRoundtripSpecialSMPR.this)) {
                        fromEmail = fromedt.getText().toString().trim();
                        toEmail = toedt.getText().toString().trim();

                        // The list's toString looks like "[R1, R2]". After the brackets and spaces
                        // are stripped, strpke is "R1,R2".
                        String FromRefNUM = RoundtripAdapter.refNumbers.toString();
                        String strpke = FromRefNUM.replace("[", "").replace("]", " ").replace(" ", "").toString().trim();

                        Log.e("", "" + strpke);

                        // one token per comma-separated reference number
                        int icount = 1;

                        // The token count is the number of commas plus one, so "R1,R2" gives 2. An
                        // empty selection gives "" and still a count of 1.
                        for (int i = 0; i < strpke.length(); i++) {
                            if (strpke.charAt(i) == ',')
                                icount++;
                        }
                        Log.e("", "" + icount);

                        String OneWay_splt = "" + FromRefNUM;

                        String[] arr_ow_data;
                        // The split works on the raw string, giving "[R1" and " R2]". Each piece
                        // is cleaned below to "R1" and "R2". The comma count matches the number of
                        // pieces.
                        arr_ow_data = OneWay_splt.split(",");

                        flightsJson = new JSONArray();

                        for (int J = 0; J < icount; J++) {
                            try {
                                JSONObject flightDetailJsObject = new JSONObject();

                                // The same cleanup as strpke is applied, so a token carries no
                                // brackets or spaces. An empty selection yields a single "" token.
                                flightDetailJsObject.put("Token", arr_ow_data[J].trim().replace("[", "").replace("]", " ").replace(" ", "").trim());
                                Log.e("*******", "" + arr_ow_data[J].trim().replace("[", "").replace("]", " ").replace(" ", "").trim());
                                flightsJson.put(flightDetailJsObject);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.e("*******", "" + e);
                            }
                        }
                        JSONArray idJsonArray = new JSONArray();

                        try {
                            // Only the first token is read. It decides the empty-selection check
                            // below.
                            JSONObject jsonObject = flightsJson.getJSONObject(0);
                            JSONObject owArray = new JSONObject();
                            str[0] = jsonObject.getString("Token");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("*******", "" + e);
                        }

                        // Checks run in this order: both fields non-empty, then both match
                        // emailPattern, then at least one flight selected. Only then does
                        // EmailTask start.
                        if (!fromEmail.equals("") && !toEmail.equals("")) {
                            if (fromEmail.trim().matches(emailPattern) && toEmail.trim().matches(emailPattern)) {

                                if (str[0].length() == 0) {
                                    showToast("Select Atleast one Flight");
                                } else {
                                    // fromEmail, toEmail and flightsJson are the fields set above,
                                    // before the task starts.
                                    new EmailTask().execute();
                                }

                            } else {
                                Toast.makeText(getApplicationContext(), "Please enter your valid emailid", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Give all the details", Toast.LENGTH_LONG).show();
                        }


                    } else {
                        Toast.makeText(getApplicationContext(), "Internet connection has been disconnected", Toast.LENGTH_LONG).show();
                    }

                }
            });

            // Cancel only dismisses the dialog. Nothing is sent and the fields are not cleared.
            emailcancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // A transparent window background lets the popup layout's own shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        } catch (Exception e) {
            Log.e("*******", "" + e);
            e.printStackTrace();
        }
    }


    /**
     * Every call replaces flightItems with a fresh list. Each result must have at least two
     * "Flights" entries, otherwise getJSONObject(1) throws JSONException and no adapter is set.
     * The passenger counts are parsed from session strings, and a non-numeric value throws
     * NumberFormatException, which is not caught here.
     */
    public void showResults(JSONObject resJsonObj) {
        flightItems = new ArrayList<>();
        try {
            JSONArray resArray = resJsonObj.getJSONArray("_FAvail");

            for (int i = 0; i < resArray.length(); i++) {

                FlightItem2 flightItem2 = new FlightItem2();
                JSONObject InJsonobject1 = resArray.getJSONObject(i);
                JSONArray jSONArray = InJsonobject1.getJSONArray("Flights");
                JSONObject FlightJSObj0 = jSONArray.getJSONObject(0);
                JSONObject FlightJSObj1 = jSONArray.getJSONObject(1);
                JSONObject FlightJSObj2 = jSONArray.getJSONObject(1);
                JSONObject FlightJSObj3 = jSONArray.getJSONObject(0);
                int adultcount = Integer.parseInt(session.getString("Rq_adultcount"));
                int childcount = Integer.parseInt(session.getString("Rq_childcount"));
                int infantcount = Integer.parseInt(session.getString("Rq_infantcount"));
                // The fare comes from FlightUtils.calculateFare, using the three passenger counts,
                // the result's Fare string and the first segment's PaxType. It is stored as the
                // double's string form.
                double fare = FlightUtils.calculateFare(adultcount, childcount, infantcount, InJsonobject1.getString("Fare"), FlightJSObj0.getString("PaxType"));
                flightItem2.setFare(String.valueOf(fare));
                flightItem2.setAirlineName(FlightJSObj0.getString("AirlineName"));
                flightItem2.setFlightNumber(FlightJSObj0.getString("FlightNumber"));
                flightItem2.setBaggage(FlightJSObj0.getString("Baggage"));
                flightItem2.setAvailSeat(FlightJSObj0.getString("AvailSeat"));
                flightItem2.setRefundable(FlightJSObj0.getString("Refundable"));
                flightItem2.setArrivalTime(FlightJSObj0.getString("ArrivalTime"));
                flightItem2.setDestination(FlightJSObj0.getString("Destination"));
                flightItem2.setStops(FlightJSObj0.getString("Stops"));
                flightItem2.setDepartureTime(FlightJSObj0.getString("DepartureTime"));
                flightItem2.setOrigin(FlightJSObj0.getString("Origin"));
                flightItem2.setDepartureTime(FlightJSObj0.getString("DepartureTime"));
                // setArrivalTime is called again here, so the arrival from segment index 1
                // replaces the one set from index 0.
                flightItem2.setArrivalTime(FlightJSObj1.getString("ArrivalTime"));
                flightItem2.setDepartureTime2(FlightJSObj2.getString("DepartureTime"));
                flightItem2.setArrivalTime2(FlightJSObj3.getString("ArrivalTime"));
                // Onward journey time comes from index 1 and return journey time from index 0.
                flightItem2.setJourneyTime(FlightJSObj1.getString("JourneyTime"));
                flightItem2.setJourneyTime2(FlightJSObj3.getString("JourneyTime"));
                flightItem2.setOrigin2(FlightJSObj1.getString("Origin"));
                flightItem2.setDestination2(FlightJSObj1.getString("Destination"));
                flightItem2.setStops2(FlightJSObj1.getString("Stops"));
                flightItem2.setPlatingCarrier(FlightJSObj0.getString("PlatingCarrier"));
                flightItem2.setPlatingCarrier2(FlightJSObj0.getString("PlatingCarrier"));
                flightItem2.setRefNum(FlightJSObj0.getString("RefNum"));
                flightItem2.setArrTime(FlightJSObj0.getString("ArrivalTime"));
                flightItem2.setDepTime(FlightJSObj0.getString("DepartureTime"));
                flightItem2.setNetFare(FlightJSObj0.getString("NetFare"));
                flightItem2.setFareTypeDescription(FlightJSObj0.getString("FareTypeDescription"));
                flightItem2.setCommission(FlightJSObj0.getString("Comission"));
                flightItem2.setAvailInfo(FlightJSObj0.getString("AvailInfo"));
                flightItem2.setArrivalDateTime(FlightJSObj0.getString("ArrivalDateTime"));
                flightItem2.setDepartureDateTime(FlightJSObj0.getString("DepartureDateTime"));
                flightItems.add(flightItem2);
            }



            // Each call passes the adapter a fresh empty reference list and an empty JSONArray.
            ArrayList<String> Refnum = new ArrayList<String>();
            JSONArray trip1 = new JSONArray();

            adapter = new RoundtripAdapter(flightItems, AvailabilityRoundtripSpecialSMPR.this, "Y", Refnum, trip1, dialog);

            // The adapter is set through runOnUiThread, so this method can be called from a
            // background thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recylerview.setAdapter(adapter);
                }
            });


            // This runnable is queued after the one that sets the adapter, so reading the adapter
            // back from the RecyclerView gives the new one.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RecyclerView.Adapter adapter = recylerview.getAdapter();
                    count_txt_slider.setText(adapter.getItemCount() + " Flights");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();

            // Parse errors are logged only when debugLogging is on.
            if (FlightUtils.debugLogging) {
                Log.d("RESPONSE", "--RecylerView--" + e);
            }
        }
    }

    /**
     * The loaders are hidden and searchComplete is set first, so they go away even if parsing
     * fails. The old row lists are replaced or cleared before the rebuild.
     */
    public void showGroupedResults(JSONObject resJsonobject) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingImage.setVisibility(View.GONE);
                loadprogress.setVisibility(View.GONE);
                searchComplete = true;
                Nafarecheck.setChecked(true);
            }
        });
        flightItems = new ArrayList<>();
        flightDetails = new ArrayList<>();
        fareList = new ArrayList<>();
        groupjson = new ArrayList<String>();
        onwardDurations.clear();
        returnDurations.clear();
        stopsarray.clear();
        stopsarray1.clear();
        try {
            JSONArray resArray = resJsonobject.getJSONArray("_FAvail");
            if (FlightUtils.debugLogging) {
                Log.d("RESPONSE", "--Recyl--RES-Length--GRP" + resArray.length());
            }
            for (int i = 0; i < resArray.length(); i++) {


                JSONObject result = resArray.getJSONObject(i);
                // Each result holds a "Flight_Grp" array. Its full JSON string is kept in
                // groupjson, but the row itself is built only from group 0.
                JSONArray groupfli = result.getJSONArray("Flight_Grp");
                groupjson.add(groupfli.toString());
                FlightItem2 flightItem2 = new FlightItem2();

                JSONObject InJsonobject1 = groupfli.getJSONObject(0);
                JSONArray Flightlist = InJsonobject1.getJSONArray("Flights");
                // firstIndex, destinationIndex, connectionIndex, fourthIndex, pageIndex and
                // returnCount are read right after this call. They must describe this Flightlist,
                // otherwise segments from another itinerary's layout would be picked.
                countItineraries(Flightlist);
                flightDetails.add(String.valueOf(Flightlist));

                JSONObject FlightJSObj0 = Flightlist.getJSONObject(firstIndex);
                JSONObject FlightJSObj1 = Flightlist.getJSONObject(destinationIndex);
                JSONObject FlightJSObj2 = Flightlist.getJSONObject(connectionIndex);
                JSONObject FlightJSObj3 = Flightlist.getJSONObject(fourthIndex);

                // baggage and seats are taken from the last segment
                JSONObject baggageInfo = new JSONObject();
                // Baggage and seats come from the last segment. With three segments that is index
                // 2, and with one segment it is index 0.
                if (Flightlist.length() > 1) {
                    baggageInfo = Flightlist.getJSONObject(Flightlist.length() - 1);
                } else {
                    baggageInfo = Flightlist.getJSONObject(0);
                }
                int adultcount = Integer.parseInt(session.getString("Rq_adultcount"));
                int childcount = Integer.parseInt(session.getString("Rq_childcount"));
                int infantcount = Integer.parseInt(session.getString("Rq_infantcount"));
                double fare = FlightUtils.calculateFare(adultcount, childcount, infantcount, InJsonobject1.getString("Fare"), FlightJSObj0.getString("PaxType"));
                // fareList stays parallel to flightItems, with one fare string per row.
                fareList.add(String.valueOf(fare));
                flightItem2.setFare(String.valueOf(fare));
                flightItem2.setAirlineName(FlightJSObj0.getString("AirlineName"));
                flightItem2.setFlightNumber(FlightJSObj0.getString("FlightNumber"));
                flightItem2.setBaggage(baggageInfo.getString("Baggage"));
                flightItem2.setAvailSeat(baggageInfo.getString("AvailSeat"));
                flightItem2.setRefundable(FlightJSObj0.getString("Refundable"));
                flightItem2.setArrivalTime(FlightJSObj0.getString("ArrivalTime"));
                flightItem2.setDestination(FlightJSObj0.getString("Destination"));
                flightItem2.setDepartureTime(FlightJSObj0.getString("DepartureTime"));
                flightItem2.setOrigin(FlightJSObj0.getString("Origin"));
                flightItem2.setDepartureTime(FlightJSObj0.getString("DepartureTime"));
                flightItem2.setArrivalTime(FlightJSObj1.getString("ArrivalTime"));
                flightItem2.setDepartureTime2(FlightJSObj2.getString("DepartureTime"));
                flightItem2.setArrivalTime2(FlightJSObj3.getString("ArrivalTime"));
                flightItem2.setJourneyTime(FlightJSObj1.getString("JourneyTime"));
                flightItem2.setJourneyTime2(FlightJSObj3.getString("JourneyTime"));
                // The onward and return durations are recorded by row index for later use
                // alongside the rows.
                onwardDurations.add(FlightJSObj1.getString("JourneyTime"));
                returnDurations.add(FlightJSObj3.getString("JourneyTime"));
                flightItem2.setOrigin2(FlightJSObj1.getString("Origin"));
                flightItem2.setDestination2(FlightJSObj1.getString("Destination"));
                flightItem2.setPlatingCarrier(FlightJSObj0.getString("PlatingCarrier"));
                flightItem2.setPlatingCarrier2(FlightJSObj2.getString("PlatingCarrier"));
                flightItem2.setFirstOrigin(FlightJSObj0.getString("Origin"));
                flightItem2.setFirstDestination(FlightJSObj1.getString("Destination"));
                flightItem2.setSecondOrigin(FlightJSObj2.getString("Origin"));
                flightItem2.setSecondDestination(FlightJSObj3.getString("Destination"));
                // The arithmetic runs before the string concatenation, so a pageIndex of 2 gives
                // "1" and a returnCount of 1 gives "0".
                flightItem2.setStops(pageIndex - 1 + "");
                flightItem2.setStops2("" + (returnCount - 1) + "");
                flightItem2.setRefNum(FlightJSObj0.getString("RefNum"));
                flightItem2.setArrTime(FlightJSObj0.getString("ArrivalTime"));
                flightItem2.setDepTime(FlightJSObj0.getString("DepartureTime"));
                flightItem2.setNetFare(FlightJSObj0.getString("NetFare"));
                flightItem2.setFareTypeDescription(FlightJSObj0.getString("FareTypeDescription"));
                flightItem2.setCommission(FlightJSObj0.getString("Comission"));
                flightItem2.setAvailInfo(FlightJSObj0.getString("AvailInfo"));
                flightItem2.setArrivalDateTime(FlightJSObj0.getString("ArrivalDateTime"));
                flightItem2.setDepartureDateTime(FlightJSObj0.getString("DepartureDateTime"));
                // The stop lists get the same values as the row, in row order.
                stopsarray.add(pageIndex - 1 + "");
                stopsarray1.add("" + (returnCount - 1) + "");
                flightItems.add(flightItem2);
            }

            ArrayList<String> Refnum = new ArrayList<String>();
            JSONArray trip1 = new JSONArray();

            adapter = new RoundtripAdapter(flightItems, AvailabilityRoundtripSpecialSMPR.this, "Y", Refnum, trip1, dialog);
            // Here the adapter and the flight count are set in one runnable, so the count always
            // reflects this adapter.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recylerview.setAdapter(adapter);
                    RecyclerView.Adapter adapter = recylerview.getAdapter();
                    count_txt_slider.setText(adapter.getItemCount() + " Flights");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            if (FlightUtils.debugLogging) {
                Log.d("RESPONSE", "--RecylerView--" + e);
            }
            // On a malformed response the app opens the home screen, and finishAffinity closes
            // this activity and the ones below it in the task.
            Intent intent = new Intent(AvailabilityRoundtripSpecialSMPR.this, Home_pelrelio.class);
            startActivity(intent);
            finishAffinity();
        }
    }
}
