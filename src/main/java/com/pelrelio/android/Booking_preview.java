/*
 * Builds a read-only booking summary from data that earlier screens saved in the MoneyPrefs
 * session store, the "share" SharedPreferences and RacDatabaseHelper, then lets the user pay or
 * open the fare and menu sheets. onCreate binds and styles the views, fills the header from
 * session keys, and calls readPassengerCounts before fillPassengerNames so that the meal and
 * baggage lookups use real sequence numbers. It parses "FareFlightsDetails", copies each flight's
 * origin and destination codes into lists, then starts FetchDepartureCitiesTask; that task's
 * onPostExecute starts FetchReturnCitiesTask, whose onPostExecute calls showFlightList. The city
 * lists are filled on background threads and read by flight index afterwards, so the chained order
 * keeps both lists complete before any read.
 */
package com.pelrelio.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.android.volley.RequestQueue;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import base.BaseActivity;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import app.net2.TravelApiClient;
import app.prefs.BookingMenuSheet;
import app.prefs.FareDetailsSheet;
import app.prefs.FlightBookingAdapter;
import app.prefs.FlightSegment;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import app.util.FlightUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Booking_preview extends BaseActivity
{

    /**
     * Opens a BookingMenuSheet bottom sheet when tapped.
     */
    FloatingActionButton baseFab;

    /**
     * Disabled in onCreate and enabled only in FetchReturnCitiesTask.onPostExecute, so payment
     * can't start until the city lookups have run.
     */
    Button payButton;

    /**
     * Shows one row per FlightSegment through FlightBookingAdapter; the adapter is set only after
     * both city tasks finish.
     */
    RecyclerView flightRecycler;

    /**
     * Created empty in onCreate before the tasks start, then appended to by showFlightList.
     */
    List<FlightSegment> flightSegments;

    /**
     * Replaced by a new FlightBookingAdapter on every showFlightList call rather than notified of
     * changes.
     */
    RecyclerView.Adapter flightAdapter;

    RecyclerView.LayoutManager layoutManager;

    /**
     * Holds the "Adult", "Child" and "Infant" counts as strings, which readPassengerCounts parses.
     */
    SharedPreferences sharedPrefs;
    /**
     * Set from the "_MFlights" array that FetchReturnCitiesTask parses again from the session
     * store.
     */
    JSONArray flightsArray;

    /**
     * Its first two characters, upper-cased, name both the bundled logo asset and the remote logo
     * file, so it needs at least two characters.
     */
    String flightNumber;
    ImageView backButton;

    /**
     * Loaded from font files in the app assets during onCreate and applied to the views by hand.
     */
    Typeface robotoBold, robotoThin,latoBold,latoHeavy,latoRegular,robotoMedium;

    /**
     * Set in onCreate before the logo check and before any adapter is built; loadAirlineLogo and
     * FlightBookingAdapter both read assets through it.
     */
    AssetManager assetManager;

    /**
     * Infant rows are made visible only when that infant has a non-blank first name; their
     * starting visibility comes from the layout.
     */
    LinearLayout lin_Inf_1,
            lin_Inf_2,
            lin_Inf_3,
            lin_Inf_4;

    /**
     * Shows the session value "FareBasisCode".
     */
    TextView baggae;

    /**
     * Acts as a toggle whose own text, "+ Details" or "- Details", decides whether laydeails is
     * shown or hidden next.
     */
    TextView details;

    /**
     * Adult rows 1 to 9 are switched to VISIBLE by fillPassengerNames when the matching first name
     * is present.
     */
    public LinearLayout lin_Adt_1;

    public LinearLayout lin_Adt_2;

    public LinearLayout lin_Adt_3;

    public LinearLayout lin_Adt_4;

    LinearLayout lin_Adt_5;

    LinearLayout lin_Adt_6;

    LinearLayout lin_Adt_7;

    LinearLayout lin_Adt_8;

    LinearLayout lin_Adt_9;

    /**
     * Child rows 1 to 8, switched on the same way as the adult rows.
     */
    LinearLayout lin_Chd_1;

    LinearLayout lin_Chd_2;

    LinearLayout lin_Chd_3;

    LinearLayout lin_Chd_4;

    LinearLayout lin_Chd_5;

    LinearLayout lin_Chd_6;

    LinearLayout lin_Chd_7;

    LinearLayout lin_Chd_8;

    /**
     * Placeholder card that FetchReturnCitiesTask hides once loading ends, whether or not the
     * flight list was built.
     */
    CardView shimmerCard;

    /**
     * Opens a FareDetailsSheet when tapped.
     */
    LinearLayout view_details;

    /**
     * Hidden in onCreate, shown after the flight list loads, and afterwards toggled by the details
     * text.
     */
    LinearLayout laydeails;

    /**
     * Each holds "title.first last" for one passenger slot; slots whose first name is blank keep
     * their layout text.
     */
    TextView psgAdtName1, psgAdtName2, psgAdtName3, psgAdtName4, psgAdtName5,
            psgAdtName6, psgAdtName7, psgAdtName8, psgAdtName9;

    TextView psgChdName1, psgChdName2, psgChdName3, psgChdName4,
            psgChdName5, psgChdName6, psgChdName7, psgChdName8;

    TextView psgInfName1, psgInfName2, psgInfName3, psgInfName4;

    TextView psgr_dtls;

    /**
     * These header, meal, baggage and seat views get typefaces in onCreate; only the name, meal
     * and extra baggage values are given text in this activity.
     */
    TextView h_adt1, h_adt2, h_adt3, h_adt4, h_adt5, h_adt6, h_adt7, h_adt8, h_adt9;

    TextView h_Adtmeals1, h_Adtmeals2, h_Adtmeals3, h_Adtmeals4, h_Adtmeals5,
            h_Adtmeals6, h_Adtmeals7, h_Adtmeals8, h_Adtmeals9;

    TextView psgAdtMeal1, psgAdtMeal2, psgAdtMeal3, psgAdtMeal4, psgAdtMeal5,
            psgAdtMeal6, psgAdtMeal7, psgAdtMeal8, psgAdtMeal9;

    TextView h_AdtHbag1, h_AdtHbag2, h_AdtHbag3, h_AdtHbag4, h_AdtHbag5,
            h_AdtHbag6, h_AdtHbag7, h_AdtHbag8, h_AdtHbag9;

    TextView psgAdtExtBag1, psgAdtExtBag2, psgAdtExtBag3, psgAdtExtBag4, psgAdtExtBag5,
            psgAdtExtBag6, psgAdtExtBag7, psgAdtExtBag8, psgAdtExtBag9;

    TextView h_AdtSeat1, h_AdtSeat2, h_AdtSeat3, h_AdtSeat4, h_AdtSeat5,
            h_AdtSeat6, h_AdtSeat7, h_AdtSeat8, h_AdtSeat9;

    /**
     * Adult seat value views; onCreate sets their typeface and no text is written to them here.
     */
    TextView psgAdtSeat1, psgAdtSeat2, psgAdtSeat3, psgAdtSeat4, psgAdtSeat5,
            psgAdtSeat6, psgAdtSeat7, psgAdtSeat8, psgAdtSeat9;

    TextView h_chd1, h_chd2, h_chd3, h_chd4, h_chd5, h_chd6, h_chd7, h_chd8;

    TextView h_Chdmeals1;

    TextView h_Chdmeals2;

    TextView h_Chdmeals3;

    TextView h_Chdmeals4;

    TextView h_Chdmeals5;

    TextView h_Chdmeals6;

    TextView h_Chdmeals7;

    TextView h_Chdmeals8;

    TextView psgChdMeal1;

    TextView psgChdMeal2;

    TextView psgChdMeal3;

    TextView psgChdMeal4;

    TextView psgChdMeal5;

    TextView psgChdMeal6;

    TextView psgChdMeal7;
    TextView psgChdMeal8;

    TextView h_ChdHbag1, h_ChdHbag2, h_ChdHbag3, h_ChdHbag4,
            h_ChdHbag5, h_ChdHbag6, h_ChdHbag7, h_ChdHbag8;

    TextView psgChdExtBag1, psgChdExtBag2, psgChdExtBag3, psgChdExtBag4,
            psgChdExtBag5, psgChdExtBag6, psgChdExtBag7, psgChdExtBag8;

    TextView h_ChdSeat1, h_ChdSeat2, h_ChdSeat3, h_ChdSeat4,
            h_ChdSeat5, h_ChdSeat6, h_ChdSeat7, h_ChdSeat8;

    TextView psgChdSeat1, psgChdSeat2, psgChdSeat3, psgChdSeat4,
            psgChdSeat5, psgChdSeat6, psgChdSeat7, psgChdSeat8;

    TextView h_inf1, h_inf2, h_inf3, h_inf4;

    TextView h_Infmeals1, h_Infmeals2, h_Infmeals3, h_Infmeals4;

    TextView psgInfMeal1, psgInfMeal2, psgInfMeal3, psgInfMeal4;

    TextView h_InfHbag1, h_InfHbag2, h_InfHbag3, h_InfHbag4;

    TextView psgInfExtBag1, psgInfExtBag2, psgInfExtBag3, psgInfExtBag4;

    TextView h_InfSeat1, h_InfSeat2, h_InfSeat3, h_InfSeat4;

    TextView psgInfSeat1, psgInfSeat2, psgInfSeat3, psgInfSeat4;

    /**
     * Filled by Glide from AirlineLOGOURL plus the airline prefix, with a placeholder while
     * loading.
     */
    ImageView logo;

    TextView flight_no;

    TextView name_class;

    TextView h_class;

    /**
     * Shows "ConfirmedAMT" formatted as currency for the en-IN locale.
     */
    TextView Totaal;

    TextView txt_total;

    TextView from_date;

    TextView to_date;

    TextView Orgin;

    TextView des;

    TextView duration;

    TextView stops;

    RequestQueue requestQueue = null;

    /**
     * MoneyPrefs singleton that supplies every session key read here and receives the cleared
     * payment keys on pay.
     */
    MoneyPrefs sessionStore;

    /**
     * Queried per passenger sequence number for meal and extra baggage descriptions.
     */
    RacDatabaseHelper bookingDb;

    JSONArray emptyJsonArray = new JSONArray();

    JSONObject emptyJsonA = new JSONObject();

    JSONObject emptyJsonB = new JSONObject();

    JSONObject emptyJsonC = new JSONObject();
    /**
     * Raw fields of the latest city lookup response, overwritten on each loop pass, so after a
     * task ends they describe only its last code.
     */
    String departureError, departureOut, returnError, returnOut;
    /**
     * Overwritten with String.valueOf of each new segment, so after showFlightList it reflects the
     * last flight only.
     */
    String lastFlightJson;
    /**
     * JSON keys read from every object in the "_MFlights" array.
     */
    String flightNumberKey = "FlightNumber";
    String originKey = "Origin";
    String destinationKey = "Destination";
    String departureDateTimeKey = "DepartureDateTime";
    String arrivalDateTimeKey = "ArrivalDateTime";
    String classKey = "Class";
    /**
     * Each holds the outgoing request, then is replaced by the fetchCity response for the same
     * code.
     */
    JSONObject departureRequest, returnRequest;
    String departureResultCode, returnResultCode;
    /**
     * Trimmed origin code of each flight, in flight order, written by collectRouteCities and
     * walked by FetchDepartureCitiesTask.
     */
    ArrayList<String> departureOrigins = new ArrayList<>();

    /**
     * Trimmed destination code of each flight, in flight order, walked by FetchReturnCitiesTask.
     */
    ArrayList<String> returnDestinations = new ArrayList<>();

    /**
     * One entry per origin code: the looked-up city name, or the code itself when offline or when
     * the lookup fails.
     */
    ArrayList<String> departureCities = new ArrayList<>();

    /**
     * One entry per destination code, built the same way as departureCities.
     */
    ArrayList<String> returnCities = new ArrayList<>();

    /**
     * Last city name each task resolved; only the lists are read later.
     */
    String departureCity = "", returnCity = "";

    String emptyString = "";

    // passenger sequence numbers used to look up meals and extra baggage; "0" means no such passenger
    String passenger1Key = "0";
    String passenger2Key = "0";
    String passenger3Key = "0";
    String passenger4Key = "0";
    String passenger5Key = "0";
    String passenger6Key = "0";
    String passenger7Key = "0";
    String passenger8Key = "0";
    String passenger9Key = "0";

    /**
     * Child sequence numbers continue after the adults, so they depend on adultCount; they stay
     * "0" until readPassengerCounts runs.
     */
    String child1Key = "0";
    String child2Key = "0";
    String child3Key = "0";
    String child4Key = "0";

    String child5Key = "0";

    String child6Key = "0";

    String child7Key = "0";

    String child8Key = "0";

    /**
     * Turns the stored passenger counts into the sequence-number keys that fillPassengerNames
     * passes to the database lookups. All three counts must be stored as numeric strings: a
     * missing key yields null, which Integer.parseInt rejects with a NumberFormatException, and
     * any count is parsed even though infant counts set no key.
     */
    public void readPassengerCounts()
    {
        // Opens the same "share" file onCreate already opened, so the method also works if called
        // before onCreate sets the field.
        sharedPrefs = getSharedPreferences("share", Context.MODE_PRIVATE);
        int adultCount = Integer.parseInt(sharedPrefs.getString("Adult", null));
        int childCount = Integer
                .parseInt(sharedPrefs.getString("Child", null));
        int infantCount = Integer.parseInt(sharedPrefs.getString("Infant", null));


        // Adult slot i gets the key String.valueOf(i); with adultCount 3 the keys become "1", "2",
        // "3" and slots 4 to 9 stay "0". Counts above 9 leave the extra adults without a slot, and
        // a count of 0 skips the loop.
        for (int i = 1; i <= adultCount; i++) {
            if(i==1){
                passenger1Key = "1";
            }else if(i==2){
                passenger2Key = "2";
            }else if(i==3){
                passenger3Key = "3";
            }
            else if(i==4){
                passenger4Key = "4";
            }
            else if(i==5){
                passenger5Key = "5";
            }
            else if(i==6){
                passenger6Key = "6";
            }
            else if(i==7){
                passenger7Key = "7";
            }
            else if(i==8){
                passenger8Key = "8";
            }
            else if(i==9){
                passenger9Key = "9";
            }

        }

        // children are numbered after the adults
        for (int i = 1; i <= childCount; i++) {
            if(i==1){
                child1Key = String.valueOf(adultCount+1);
            }
            else if(i==2){
                child2Key = String.valueOf(adultCount+2);
            }
            else if(i==3){
                child3Key = String.valueOf(adultCount+3);
            }
            else if(i==4){
                child4Key = String.valueOf(adultCount+4);
            }
            else if(i==5){
                child5Key = String.valueOf(adultCount+5);
            }
            else if(i==6){
                child6Key = String.valueOf(adultCount+6);
            }
            else if(i==7){
                child7Key = String.valueOf(adultCount+7);
            }
            else if(i==8){
                child8Key = String.valueOf(adultCount+8);
            }

        }
    }

    /**
     * Copies each flight's trimmed "Origin" and "Destination" into the two code lists, which the
     * city tasks then walk. Both adds happen only after both reads succeed, so a flight missing
     * either key adds to neither list and the two lists stay the same length; later entries then
     * sit one index lower than their flight in the array.
     */
    public void collectRouteCities(JSONArray routes) {
        for (int i = 0; i < routes.length(); i++) {
            try {
                JSONObject route = new JSONObject();
                route  = routes.getJSONObject(i);
                String origin = route.getString("Origin").trim();
                String destination = route.getString("Destination").trim();
                departureOrigins.add(origin);
                returnDestinations.add(destination);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports true as soon as any network the ConnectivityManager lists is CONNECTED or
     * CONNECTING, and false when there is no manager, no array, or no network in either state.
     * Both city tasks call it before and during their loops.
     */
    public Boolean isNetworkConnected(Context context) {
        System.out.println("INTERNET");
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return Boolean.FALSE;
        }
        // The array can be null, which is treated the same as no connected network.
        NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
        if (allNetworkInfo != null) {
            for (int i = 0; i < allNetworkInfo.length; i++) {
                if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED
                        || allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTING) {
                    return Boolean.TRUE;
                }
            }
        }
        return Boolean.FALSE;
    }

    /**
     * Resolves each departure code to a city name on a background thread, one blocking fetchCity
     * call after another, appending to departureCities in the same order as departureOrigins. Its
     * onPostExecute chains FetchReturnCitiesTask, so the two lists are filled one after the other
     * rather than at the same time.
     */
    public class FetchDepartureCitiesTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... strings) {
            // Reads departureOrigins, which collectRouteCities filled on the UI thread before
            // execute() was called.
            for (int i = 0; i < departureOrigins.size(); i++) {
                try {
                    String originCode = departureOrigins.get(i);
                    // Agent block sent with every lookup: fixed empty strings apart from AppType,
                    // Environment and the app version copied from SplashscreenActivity.appVersion.
                    JSONObject agent = new JSONObject();
                    agent.put("AgentID", "");
                    agent.put("TerminalId", "");
                    agent.put("PosId", "");
                    agent.put("PostId", "");
                    agent.put("UserName", "");
                    agent.put("AppType", "B2B");
                    agent.put("Version", SplashscreenActivity.appVersion);
                    agent.put("BranchId", "");
                    agent.put("Environment", "M");
                    agent.put("ClientId", "");
                    agent.put("WinyatraId", "");
                    agent.put("AgentType", "");
                    agent.put("IssuingPosId", "");
                    agent.put("IssuingPosTId", "");
                    agent.put("IssuingBranchId", "");
                    agent.put("UserTrackId", "");

                    // Asks for the entry whose code equals the origin code, with Type "code" and
                    // Category "Airline".
                    JSONObject requestJson = new JSONObject();
                    requestJson.put("Agent", agent);
                    requestJson.put("Name", originCode);
                    requestJson.put("Type", "code");
                    requestJson.put("Category", "Airline");

                    departureRequest = requestJson;

                    // Offline, the request is never sent and the code is kept for this leg.
                    if (isNetworkConnected(Booking_preview.this)) {
                        try {
                            // A new client is built for each code, using the application context
                            // so the activity itself is not held by it.
                            TravelApiClient travelApiClient = new TravelApiClient(getApplicationContext());
                            // fetchCity returns the response object directly, and the call runs
                            // inside doInBackground, off the UI thread.
                            departureRequest = travelApiClient.fetchCity(departureRequest);

                                // A response missing "ResultCode", "OUT" or "Error" throws
                                // JSONException here, and the catch below appends the code
                                // instead.
                                departureResultCode = departureRequest.getString("ResultCode");
                                departureOut = departureRequest.getString("OUT");
                                departureError = departureRequest.getString("Error");

                                // "OUT" holds a JSON array as a string; the first element's
                                // "CitySEARCHNAME" becomes the name, and an empty array throws
                                // into the fallback.
                                JSONArray departureArray = new JSONArray(departureOut);
                                JSONObject departureCityObject = departureArray.getJSONObject(0);
                                departureCity = departureCityObject.getString("CitySEARCHNAME");

                                departureCities.add(departureCity);

                        } catch (Exception e) {
                            // a failed lookup keeps the code in this city's place
                            departureCities.add(originCode);
                        }

                    } else {
                        departureCities.add(originCode);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {

                new FetchReturnCitiesTask().execute();
            } catch (Exception e) {
                // the destination lookup is skipped if it cannot be started
            }

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isNetworkConnected(Booking_preview.this)) {
                Toast.makeText(Booking_preview.this, "Internet connection has been disconnected.", Toast.LENGTH_LONG).show();
            }
        }

    }


    /**
     * Mirror of the departure task for destination codes, appending to returnCities in
     * returnDestinations order. Its onPostExecute is the point where both city lists are complete,
     * so that is where the flight list is built and the screen is unlocked.
     */
    public class FetchReturnCitiesTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... strings) {
            // Reads returnDestinations, which collectRouteCities filled before the first task
            // started.
            for (int i = 0; i < returnDestinations.size(); i++) {
                try {
                    String destinationCode = returnDestinations.get(i);
                    JSONObject agent = new JSONObject();
                    agent.put("AgentID", "");
                    agent.put("TerminalId", "");
                    agent.put("PosId", "");
                    agent.put("PostId", "");
                    agent.put("UserName", "");
                    agent.put("AppType", "B2B");
                    agent.put("Version", SplashscreenActivity.appVersion);
                    agent.put("BranchId", "");
                    agent.put("Environment", "M");
                    agent.put("ClientId", "");
                    agent.put("WinyatraId", "");
                    agent.put("AgentType", "");
                    agent.put("IssuingPosId", "");
                    agent.put("IssuingPosTId", "");
                    agent.put("IssuingBranchId", "");
                    agent.put("UserTrackId", "");
                    JSONObject requestJson = new JSONObject();
                    requestJson.put("Agent", agent);
                    requestJson.put("Name", destinationCode);
                    requestJson.put("Type", "code");
                    requestJson.put("Category", "Airline");
                     returnRequest = requestJson;
                    // Same rule as the departure task: offline means the destination code is kept
                    // without a request.
                    if (isNetworkConnected(Booking_preview.this)) {
                        try {
                            TravelApiClient travelApiClient = new TravelApiClient(getApplicationContext());
                            returnRequest = travelApiClient.fetchCity(returnRequest);
                            // A missing "ResultCode", "OUT" or "Error" key throws and falls back
                            // to the code.
                            returnResultCode = returnRequest.getString("ResultCode");
                                returnOut = returnRequest.getString("OUT");
                                returnError = returnRequest.getString("Error");

                                // City name comes from "CitySEARCHNAME" of the first entry in the
                                // "OUT" array; an empty array throws into the fallback.
                                JSONArray returnArray = new JSONArray(returnOut);
                                JSONObject returnCityObject = returnArray.getJSONObject(0);
                                returnCity = returnCityObject.getString("CitySEARCHNAME");

                                returnCities.add(returnCity);
                        } catch (Exception e) {
                            // a failed lookup keeps the code in this city's place
                            returnCities.add(destinationCode);
                        }
                    } else {
                        returnCities.add(destinationCode);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // The fare response is parsed again here rather than reusing the array from
                // onCreate; if it fails, the pay button is still enabled, the shimmer is hidden
                // and a message is shown.
                String flightResponse = sessionStore.getString("FareFlightsDetails");
                // Enabled before parsing, so the pay button stays usable even when the catch
                // branch below runs.
                payButton.setEnabled(true);
                JSONObject response = new JSONObject(flightResponse);
                flightsArray = response.getJSONArray("_MFlights");
                // A city list shorter than the flight array makes showFlightList throw
                // IndexOutOfBoundsException, which lands in the catch here: shimmer hidden, toast
                // shown.
                showFlightList(flightsArray);
                // Loading ends here: the shimmer goes away and the details panel opens.
                shimmerCard.setVisibility(View.GONE);
                laydeails.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                // no usable flight details; the shimmer is hidden and the user is told
                shimmerCard.setVisibility(View.GONE);
                Toast.makeText(Booking_preview.this, "Unable to load flight details.", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Warns only; the results already computed are still used.
            if (!isNetworkConnected(Booking_preview.this)) {
                Toast.makeText(Booking_preview.this, "Internet connection has been disconnected.", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Decodes "AirwaysLogo/<filename>" from the app assets; a missing file leaves the stream null
     * and the method returns null, and a file that can't be decoded also gives null. onCreate uses
     * the result only to test whether a bundled logo exists, and the bitmap is not shown.
     */
    private Bitmap loadAirlineLogo(String filename) {
        InputStream inputStream = null;
        try {
            // The asset path is case-sensitive, so the ".Png" suffix that onCreate passes must
            // match the bundled file names exactly.
            inputStream = assetManager.open( "AirwaysLogo/" + filename);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The stream is closed right after decoding; the bitmap does not depend on it afterwards.
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }


    /**
     * Turns each flight object into a FlightSegment, takes the origin and destination names from
     * the city lists at the same index, appends the segment to flightSegments and then binds a new
     * adapter over the whole list. The city lists must be at least as long as the input array,
     * which is why it runs only from FetchReturnCitiesTask.onPostExecute.
     */
    public void showFlightList(JSONArray inputJsonArray) {

        for (int index = 0; index < inputJsonArray.length(); index++) {
            FlightSegment flightSegment = new FlightSegment();
            try {
                // A JSONException part-way through leaves the segment partly filled; it is still
                // added to the list below.
                JSONObject flightObject = inputJsonArray.getJSONObject(index);

                flightSegment.setFlightNo(flightObject.getString(flightNumberKey));
                flightSegment.setOrgCode(flightObject.getString(originKey));
                // DepartureDateTime feeds both the date and the departure time, and
                // ArrivalDateTime feeds both the arrival time and the remarks; the adapter decides
                // how each is shown.
                flightSegment.setDate(flightObject.getString(departureDateTimeKey));
                flightSegment.setDepartureTime(flightObject.getString(departureDateTimeKey));
                flightSegment.setDesCode(flightObject.getString(destinationKey));
                flightSegment.setArrivalTime(flightObject.getString(arrivalDateTimeKey));
                flightSegment.setRemarks(flightObject.getString(arrivalDateTimeKey));
                flightSegment.setClassType(flightObject.getString(classKey));
                // The same session value "CheckinBag" is used as the cabin of every segment.
                flightSegment.setCabin(sessionStore.getString("CheckinBag"));
                flightSegment.setAirlineCode(flightObject.getString("PlatingCarrier"));
                flightSegment.setAirlineName(flightObject.getString("AirlineName"));
                // FlyingTime must be an integer string; a value like "2h" throws
                // NumberFormatException, which the JSONException catch below does not handle, so
                // it escapes to the caller.
                int flyingTime = Integer.parseInt(flightObject.getString("FlyingTime"));
                // The total restarts at 0 for every flight, so the duration is that flight's own
                // FlyingTime: "135" gives 0 + 135 = 135 and then the string "135".
                int totalTravelTime = 0;
                totalTravelTime += flyingTime;
                String travelTimeString = String.valueOf(totalTravelTime);
                flightSegment.setDuration(String.valueOf(travelTimeString));


                String inputDestination = flightObject.getString(originKey);
                String inputSource = flightObject.getString(destinationKey);

                // Cities are read by the same index as the flight; a failed lookup keeps the code
                // in its place.
                String outputSource = departureCities.get(index);
                flightSegment.setOrgName(outputSource);

                String outputDestination = returnCities.get(index);
                flightSegment.setDesName(outputDestination);

                // Uses FlightSegment's toString, whatever that prints.
                lastFlightJson = String.valueOf(flightSegment);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs after the try, so partly filled segments are kept as well.
            flightSegments.add(flightSegment);

        }
        // flightSegments is not cleared here, so a second call appends to the earlier segments and
        // the new adapter shows both sets.
        flightAdapter = new FlightBookingAdapter(flightSegments, this,assetManager);
        flightRecycler.setAdapter(flightAdapter);


    }

    /**
     * Fills the passenger section from session keys: adult slots 1 to 9, child slots 1 to 8 and
     * infant slots 1 to 4. A slot whose first name is non-blank gets its row made visible and the
     * text "title.first last"; adults and children also get their meal and extra baggage
     * descriptions through the sequence keys set by readPassengerCounts, and infants get only a
     * name. Each key read must return a non-null string, because trim() is called on it.
     */
    public void fillPassengerNames() {

        if(!sessionStore.getString("psgfnameadt1").trim().equals("") || !sessionStore.getString("psgfnameadt1").trim().equals(null)||!sessionStore.getString("psgfnameadt1").isEmpty() ){
            // Title, first and last name are joined as title + "." + first + " " + last, so "MR",
            // "A", "B" becomes "MR.A B".
            String name_adt_1 = sessionStore.getString("psgtitleadt1") + "." + sessionStore.getString("psgfnameadt1") + " " + sessionStore.getString("psglnameadt1");
            lin_Adt_1.setVisibility(View.VISIBLE);
            psgAdtName1.setText(name_adt_1);


            // Looks up by passenger1Key; if readPassengerCounts gave this slot no number, the key
            // is "0".
            String[] mealData = getMealNames(passenger1Key);
            String[] baggageData =getExtraBagNames(passenger1Key);

            // Arrays.toString wraps and comma-joins the array, and the replaces strip the
            // brackets: {"Veg Meal","Juice"} becomes "Veg Meal, Juice", while an empty array gives
            // "[]", then "", then "-". A bracket inside a description is stripped too.
            if (Arrays.toString(mealData).replace("[", "").replace("]", "").isEmpty()){

                psgAdtMeal1.setText("-");
            }else{
                psgAdtMeal1.setText(Arrays.toString(mealData).replace("[", "").replace("]", ""));
            }
            // Same formatting for extra baggage: no rows for this passenger means "-".
            if (Arrays.toString(baggageData).replace("[","").replace("]", "").isEmpty()){
                psgAdtExtBag1.setText("-");
            }else{
                psgAdtExtBag1.setText(Arrays.toString(baggageData).replace("[","").replace("]", ""));
            }
        }
        // From slot 2 on, only the blank-name test guards the block; a blank first name leaves the
        // row as the layout defines it.
        if(!sessionStore.getString("psgfnameadt2").trim().equals("") ){
            String name_adt_2 = sessionStore.getString("psgtitleadt2") + "." + sessionStore.getString("psgfnameadt2") + " " + sessionStore.getString("psglnameadt2");
            lin_Adt_2.setVisibility(View.VISIBLE);
            psgAdtName2.setText(name_adt_2);

            // Adult slot n looks up by the key readPassengerCounts set for position n.
            String[] mealData = getMealNames(passenger2Key);
            String[] baggageData =getExtraBagNames(passenger2Key);

            if (Arrays.toString(mealData).replace("[", "").replace("]", "").isEmpty()){

                psgAdtMeal2.setText("-");
            }else{
                psgAdtMeal2.setText(Arrays.toString(mealData).replace("[", "").replace("]", ""));
            }
            if (Arrays.toString(baggageData).replace("[","").replace("]", "").isEmpty()){
                psgAdtExtBag2.setText("-");
            }else{
                psgAdtExtBag2.setText(Arrays.toString(baggageData).replace("[","").replace("]", ""));
            }

        }
        // Adult slot 3 follows the same pattern: show the row, set the name, then meals and extra
        // baggage with "-" when there are none.
        if(!sessionStore.getString("psgfnameadt3").trim().equals("")){


            String name_adt_3 = sessionStore.getString("psgtitleadt3") + "." + sessionStore.getString("psgfnameadt3") + " " + sessionStore.getString("psglnameadt3");
            lin_Adt_3.setVisibility(View.VISIBLE);
            psgAdtName3.setText(name_adt_3);


            String[] mealData = getMealNames(passenger3Key);
            String[] baggageData =getExtraBagNames(passenger3Key);

            if (Arrays.toString(mealData).replace("[", "").replace("]", "").isEmpty()){
                psgAdtMeal3.setText("-");
            }else{
                psgAdtMeal3.setText(Arrays.toString(mealData).replace("[", "").replace("]", ""));
            }
            if (Arrays.toString(baggageData).replace("[","").replace("]", "").isEmpty()){
                psgAdtExtBag3.setText("-");
            }else{
                psgAdtExtBag3.setText(Arrays.toString(baggageData).replace("[","").replace("]", ""));
            }


        }
        // Adult slot 4, same handling keyed by passenger4Key.
        if(!sessionStore.getString("psgfnameadt4").trim().equals("")){

            String name_adt_4 = sessionStore.getString("psgtitleadt4") + "." + sessionStore.getString("psgfnameadt4") + " " + sessionStore.getString("psglnameadt4");
            lin_Adt_4.setVisibility(View.VISIBLE);
            psgAdtName4.setText(name_adt_4);

            String[] mealData = getMealNames(passenger4Key);
            String[] baggageData =getExtraBagNames(passenger4Key);

            if (Arrays.toString(mealData).replace("[", "").replace("]", "").isEmpty()){
                psgAdtMeal4.setText("-");
            }else{
                psgAdtMeal4.setText(Arrays.toString(mealData).replace("[", "").replace("]", ""));
            }
            if (Arrays.toString(baggageData).replace("[","").replace("]", "").isEmpty()){
                psgAdtExtBag4.setText("-");
            }else{
                psgAdtExtBag4.setText(Arrays.toString(baggageData).replace("[","").replace("]", ""));
            }

        }

        // Adult slot 5, same handling keyed by passenger5Key.
        if(!sessionStore.getString("psgfnameadt5").trim().equals("")){

            String name_adt_5 = sessionStore.getString("psgtitleadt5") + "." + sessionStore.getString("psgfnameadt5") + " " + sessionStore.getString("psglnameadt5");
            lin_Adt_5.setVisibility(View.VISIBLE);
            psgAdtName5.setText(name_adt_5);

            String[] mealData = getMealNames(passenger5Key);
            String[] baggageData =getExtraBagNames(passenger5Key);

            if (Arrays.toString(mealData).replace("[", "").replace("]", "").isEmpty()){
                psgAdtMeal5.setText("-");
            }else{
                psgAdtMeal5.setText(Arrays.toString(mealData).replace("[", "").replace("]", ""));
            }
            if (Arrays.toString(baggageData).replace("[","").replace("]", "").isEmpty()){
                psgAdtExtBag5.setText("-");
            }else{
                psgAdtExtBag5.setText(Arrays.toString(baggageData).replace("[","").replace("]", ""));
            }

        }
        // Adult slot 6; the local variable name here has no bearing on which slot is filled, which
        // is set by the views and keys used.
        if(!sessionStore.getString("psgfnameadt6").trim().equals("")){

            String name_adt_3 = sessionStore.getString("psgtitleadt6") + "." + sessionStore.getString("psgfnameadt6") + " " + sessionStore.getString("psglnameadt6");
            lin_Adt_6.setVisibility(View.VISIBLE);
            psgAdtName6.setText(name_adt_3);
            String[] mealData = getMealNames(passenger6Key);
            String[] baggageData =getExtraBagNames(passenger6Key);

            if (Arrays.toString(mealData).replace("[", "").replace("]", "").isEmpty()){
                psgAdtMeal6.setText("-");
            }else{
                psgAdtMeal6.setText(Arrays.toString(mealData).replace("[", "").replace("]", ""));
            }
            if (Arrays.toString(baggageData).replace("[","").replace("]", "").isEmpty()){
                psgAdtExtBag6.setText("-");
            }else{
                psgAdtExtBag6.setText(Arrays.toString(baggageData).replace("[","").replace("]", ""));
            }

        }
        // Adult slot 7, keyed by passenger7Key.
        if(!sessionStore.getString("psgfnameadt7").trim().equals("")){

            String name_adt_4 = sessionStore.getString("psgtitleadt7") + "." + sessionStore.getString("psgfnameadt7") + " " + sessionStore.getString("psglnameadt7");
            lin_Adt_7.setVisibility(View.VISIBLE);
            psgAdtName7.setText(name_adt_4);

            String[] mealData = getMealNames(passenger7Key);
            String[] baggageData =getExtraBagNames(passenger7Key);

            if (Arrays.toString(mealData).replace("[", "").replace("]", "").isEmpty()){
                psgAdtMeal7.setText("-");
            }else{
                psgAdtMeal7.setText(Arrays.toString(mealData).replace("[", "").replace("]", ""));
            }
            if (Arrays.toString(baggageData).replace("[","").replace("]", "").isEmpty()){
                psgAdtExtBag7.setText("-");
            }else{
                psgAdtExtBag7.setText(Arrays.toString(baggageData).replace("[","").replace("]", ""));
            }

        }

        // Adult slot 8, keyed by passenger8Key.
        if(!sessionStore.getString("psgfnameadt8").trim().equals("")){

            String name_adt_3 = sessionStore.getString("psgtitleadt8") + "." + sessionStore.getString("psgfnameadt8") + " " + sessionStore.getString("psglnameadt8");
            lin_Adt_8.setVisibility(View.VISIBLE);
            psgAdtName8.setText(name_adt_3);

            String[] mealData = getMealNames(passenger8Key);
            String[] baggageData =getExtraBagNames(passenger8Key);

            if (Arrays.toString(mealData).replace("[", "").replace("]", "").isEmpty()){
                psgAdtMeal8.setText("-");
            }else{
                psgAdtMeal8.setText(Arrays.toString(mealData).replace("[", "").replace("]", ""));
            }
            if (Arrays.toString(baggageData).replace("[","").replace("]", "").isEmpty()){
                psgAdtExtBag8.setText("-");
            }else{
                psgAdtExtBag8.setText(Arrays.toString(baggageData).replace("[","").replace("]", ""));
            }

        }
        // Adult slot 9, the last slot readPassengerCounts assigns for adults.
        if(!sessionStore.getString("psgfnameadt9").trim().equals("")){

            String name_adt_4 = sessionStore.getString("psgtitleadt9") + "." + sessionStore.getString("psgfnameadt9") + " " + sessionStore.getString("psglnameadt9");
            lin_Adt_9.setVisibility(View.VISIBLE);
            psgAdtName9.setText(name_adt_4);


            String[] mealData = getMealNames(passenger9Key);
            String[] baggageData =getExtraBagNames(passenger9Key);

            if (Arrays.toString(mealData).replace("[", "").replace("]", "").isEmpty()){
                psgAdtMeal9.setText("-");
            }else{
                psgAdtMeal9.setText(Arrays.toString(mealData).replace("[", "").replace("]", ""));
            }
            if (Arrays.toString(baggageData).replace("[","").replace("]", "").isEmpty()){
                psgAdtExtBag9.setText("-");
            }else{
                psgAdtExtBag9.setText(Arrays.toString(baggageData).replace("[","").replace("]", ""));
            }
        }



        // Child slots use keys numbered after the adults, so with two adults the first child's
        // meals and bags are stored under "3".
        if(!sessionStore.getString("psgfnamechd1").trim().equals("")){

            String name_chd_1 = sessionStore.getString("psgtitlechd1") + "." + sessionStore.getString("psgfnamechd1") + " " + sessionStore.getString("psglnamechd1");
            lin_Chd_1.setVisibility(View.VISIBLE);
            psgChdName1.setText(name_chd_1);

            // child1Key stays "0" if the stored child count was 0 even though a name exists, and
            // the lookup then uses "0".
            String[] mealData = getMealNames(child1Key);
            String[] baggageData =getExtraBagNames(child1Key);

            if (Arrays.toString(mealData).replace("[", "").replace("]", "").isEmpty()){
                psgChdMeal1.setText("-");
            }else{
                psgChdMeal1.setText(Arrays.toString(mealData).replace("[", "").replace("]", ""));
            }
            if (Arrays.toString(baggageData).replace("[","").replace("]", "").isEmpty()){
                psgChdExtBag1.setText("-");
            }else{
                psgChdExtBag1.setText(Arrays.toString(baggageData).replace("[","").replace("]", ""));
            }

        }

        // Child slot 2, same handling keyed by child2Key.
        if(!sessionStore.getString("psgfnamechd2").trim().equals("") ){

            String name_chd_2 = sessionStore.getString("psgtitlechd2") + "." + sessionStore.getString("psgfnamechd2") + " " + sessionStore.getString("psglnamechd2");
            lin_Chd_2.setVisibility(View.VISIBLE);
            psgChdName2.setText(name_chd_2);

            String[] mealData = getMealNames(child2Key);
            String[] baggageData =getExtraBagNames(child2Key);

            if (Arrays.toString(mealData).replace("[", "").replace("]", "").isEmpty()){
                psgChdMeal2.setText("-");
            }else{
                psgChdMeal2.setText(Arrays.toString(mealData).replace("[", "").replace("]", ""));
            }
            if (Arrays.toString(baggageData).replace("[","").replace("]", "").isEmpty()){
                psgChdExtBag2.setText("-");
            }else{
                psgChdExtBag2.setText(Arrays.toString(baggageData).replace("[","").replace("]", ""));
            }

        }

        // Child slot 3, keyed by child3Key.
        if(!sessionStore.getString("psgfnamechd3").trim().equals("")){

            String name_chd_3 = sessionStore.getString("psgtitlechd3") + "." + sessionStore.getString("psgfnamechd3") + " " + sessionStore.getString("psglnamechd3");
            lin_Chd_3.setVisibility(View.VISIBLE);
            psgChdName3.setText(name_chd_3);

            String[] mealData = getMealNames(child3Key);
            String[] baggageData =getExtraBagNames(child3Key);

            if (Arrays.toString(mealData).replace("[", "").replace("]", "").isEmpty()){
                psgChdMeal3.setText("-");
            }else{
                psgChdMeal3.setText(Arrays.toString(mealData).replace("[", "").replace("]", ""));
            }
            if (Arrays.toString(baggageData).replace("[","").replace("]", "").isEmpty()){
                psgChdExtBag3.setText("-");
            }else{
                psgChdExtBag3.setText(Arrays.toString(baggageData).replace("[","").replace("]", ""));
            }

        }

        // Child slot 4, keyed by child4Key.
        if(!sessionStore.getString("psgfnamechd4").trim().equals("")){

            String name_chd_4 = sessionStore.getString("psgtitlechd4") + "." + sessionStore.getString("psgfnamechd4") + " " + sessionStore.getString("psglnamechd4");
            lin_Chd_4.setVisibility(View.VISIBLE);
            psgChdName4.setText(name_chd_4);

            String[] mealData = getMealNames(child4Key);
            String[] baggageData =getExtraBagNames(child4Key);

            if (Arrays.toString(mealData).replace("[", "").replace("]", "").isEmpty()){
                psgChdMeal4.setText("-");
            }else{
                psgChdMeal4.setText(Arrays.toString(mealData).replace("[", "").replace("]", ""));
            }
            if (Arrays.toString(baggageData).replace("[","").replace("]", "").isEmpty()){
                psgChdExtBag4.setText("-");
            }else{
                psgChdExtBag4.setText(Arrays.toString(baggageData).replace("[","").replace("]", ""));
            }
        }

        // Child slot 5, keyed by child5Key.
        if(!sessionStore.getString("psgfnamechd5").trim().equals("")){

            String name_chd_4 = sessionStore.getString("psgtitlechd5") + "." + sessionStore.getString("psgfnamechd5") + " " + sessionStore.getString("psglnamechd5");
            lin_Chd_5.setVisibility(View.VISIBLE);
            psgChdName5.setText(name_chd_4);

            String[] mealData = getMealNames(child5Key);
            String[] baggageData =getExtraBagNames(child5Key);

            if (Arrays.toString(mealData).replace("[", "").replace("]", "").isEmpty()){
                psgChdMeal5.setText("-");
            }else{
                psgChdMeal5.setText(Arrays.toString(mealData).replace("[", "").replace("]", ""));
            }
            if (Arrays.toString(baggageData).replace("[","").replace("]", "").isEmpty()){
                psgChdExtBag5.setText("-");
            }else{
                psgChdExtBag5.setText(Arrays.toString(baggageData).replace("[","").replace("]", ""));
            }

        }

        // Child slot 6, keyed by child6Key.
        if(!sessionStore.getString("psgfnamechd6").trim().equals("")){

            String name_chd_4 = sessionStore.getString("psgtitlechd6") + "." + sessionStore.getString("psgfnamechd6") + " " + sessionStore.getString("psglnamechd6");
            lin_Chd_6.setVisibility(View.VISIBLE);
            psgChdName6.setText(name_chd_4);

            String[] mealData = getMealNames(child6Key);
            String[] baggageData =getExtraBagNames(child6Key);

            if (Arrays.toString(mealData).replace("[", "").replace("]", "").isEmpty()){
                psgChdMeal6.setText("-");
            }else{
                psgChdMeal6.setText(Arrays.toString(mealData).replace("[", "").replace("]", ""));
            }
            if (Arrays.toString(baggageData).replace("[","").replace("]", "").isEmpty()){
                psgChdExtBag6.setText("-");
            }else{
                psgChdExtBag6.setText(Arrays.toString(baggageData).replace("[","").replace("]", ""));
            }
        }
        // Child slot 7, keyed by child7Key.
        if(!sessionStore.getString("psgfnamechd7").trim().equals("")){

            String name_chd_5 = sessionStore.getString("psgtitlechd7") + "." + sessionStore.getString("psgfnamechd7") + " " + sessionStore.getString("psglnamechd7");
            lin_Chd_7.setVisibility(View.VISIBLE);
            psgChdName7.setText(name_chd_5);

            String[] mealData = getMealNames(child7Key);
            String[] baggageData =getExtraBagNames(child7Key);

            if (Arrays.toString(mealData).replace("[", "").replace("]", "").isEmpty()){
                psgChdMeal7.setText("-");
            }else{
                psgChdMeal7.setText(Arrays.toString(mealData).replace("[", "").replace("]", ""));
            }
            if (Arrays.toString(baggageData).replace("[","").replace("]", "").isEmpty()){
                psgChdExtBag7.setText("-");
            }else{
                psgChdExtBag7.setText(Arrays.toString(baggageData).replace("[","").replace("]", ""));
            }
        }
        // Child slot 8, the last child slot readPassengerCounts assigns.
        if(!sessionStore.getString("psgfnamechd8").trim().equals("")){

            String name_chd_6 = sessionStore.getString("psgtitlechd8") + "." + sessionStore.getString("psgfnamechd8") + " " + sessionStore.getString("psglnamechd8");
            lin_Chd_8.setVisibility(View.VISIBLE);
            psgChdName8.setText(name_chd_6);

            String[] mealData = getMealNames(child8Key);
            String[] baggageData =getExtraBagNames(child8Key);

            if (Arrays.toString(mealData).replace("[", "").replace("]", "").isEmpty()){
                psgChdMeal8.setText("-");
            }else{
                psgChdMeal8.setText(Arrays.toString(mealData).replace("[", "").replace("]", ""));
            }
            if (Arrays.toString(baggageData).replace("[","").replace("]", "").isEmpty()){
                psgChdExtBag8.setText("-");
            }else{
                psgChdExtBag8.setText(Arrays.toString(baggageData).replace("[","").replace("]", ""));
            }
        }



        // Infants get only a name here; their meal, baggage and seat views keep the text from the
        // layout.
        if (!sessionStore.getString("psgfnameinf1").trim().equals("")) {
            String name_inf_1 = sessionStore.getString("psgtitleinf1") + "." + sessionStore.getString("psgfnameinf1") + " " + sessionStore.getString("psglnameinf1");
            lin_Inf_1.setVisibility(View.VISIBLE);
            psgInfName1.setText(name_inf_1);
        }

        // Infant slots 2 to 4 use the same blank-name test and name format.
        if (!sessionStore.getString("psgfnameinf2").trim().equals("")) {

            String name_inf_2 = sessionStore.getString("psgtitleinf2") + "." + sessionStore.getString("psgfnameinf2") + " " + sessionStore.getString("psglnameinf2");
            lin_Inf_2.setVisibility(View.VISIBLE);
            psgInfName2.setText(name_inf_2);
        }

        if (!sessionStore.getString("psgfnameinf3").trim().equals("")) {
            String name_inf_3 = sessionStore.getString("psgtitleinf3") + "." + sessionStore.getString("psgfnameinf3") + " " + sessionStore.getString("psglnameinf3");
            lin_Inf_3.setVisibility(View.VISIBLE);
            psgInfName3.setText(name_inf_3);

        }

        if (!sessionStore.getString("psgfnameinf4").trim().equals("")) {
            String name_inf_4 = sessionStore.getString("psgtitleinf4") + "." + sessionStore.getString("psgfnameinf4") + " " + sessionStore.getString("psglnameinf4");
            lin_Inf_4.setVisibility(View.VISIBLE);
            psgInfName4.setText(name_inf_4);


        }
    }



    /**
     * Returns every trimmed "Description" for a passenger's extra baggage, in cursor order; an
     * empty array if there are none. The cursor is closed before returning.
     */
    public String[] getExtraBagNames(String paxNumber) {
        Cursor cursor = bookingDb.getBaggageDescriptionByPax(paxNumber);
        // The array is sized from getCount before iterating, so every slot gets filled as the
        // cursor advances once per row.
        String[] baggageData = new String[cursor.getCount()];
        int index = 0;
        while (cursor.moveToNext()) {
            // If the "Description" column were absent, getColumnIndex would return -1 and
            // getString would throw; a null description would throw on trim().
            baggageData[index] = cursor.getString(cursor.getColumnIndex("Description")).trim();
            index++;
        }
        cursor.close();
        return baggageData;
    }
    /**
     * Same as getExtraBagNames but reads meal descriptions: two rows "Veg Meal" and "Juice" for a
     * passenger return {"Veg Meal","Juice"}, no rows return an empty array, and the cursor is
     * closed before returning.
     */
    public String[] getMealNames(String paxNumber) {
        Cursor cursor = bookingDb.getMealDescriptionByPax(paxNumber);
        String[] mealData = new String[cursor.getCount()];
        int index = 0;
        // Fills the array in cursor order, which is the order the meals are shown in.
        while (cursor.moveToNext()) {
            mealData[index] = cursor.getString(cursor.getColumnIndex("Description")).trim();
            index++;
        }
        cursor.close();
        return mealData;
    }

    /**
     * Only delegates to the default back behaviour; the header back image calls this same method.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }



    /**
     * Sets up the whole screen in an order that matters: views and assetManager first, then
     * flightSegments, then readPassengerCounts, header values and the logo, then the city tasks,
     * and finally fillPassengerNames. The flight list and the pay button wait for the chained
     * tasks, while the passenger section is filled at once on the UI thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which comes a few lines later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        // Drawing system bar backgrounds is what lets the status bar colour set on the next line
        // take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.top_color));

        setContentView(R.layout.activity_booking_preview);

        // Locked to portrait, which keeps the background tasks tied to this one activity instance
        // unless the activity is recreated for another reason.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        sharedPrefs = getSharedPreferences("share", Context.MODE_PRIVATE);
        // Session store for every value read below; it must hold the keys this screen reads or the
        // getString and trim calls fail.
        sessionStore = MoneyPrefs.getInstance(this);

        flightRecycler = findViewById(R.id.recycleViewContainer);

        // The list size does not change the RecyclerView's own size, so layout passes can skip
        // measuring it again when items change.
        flightRecycler.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this);

        flightRecycler.setLayoutManager(layoutManager);

        // Keeps the list from taking focus, so it does not steal the scroll position of the
        // surrounding layout.
        flightRecycler.setFocusable(false);

        bookingDb = new RacDatabaseHelper(this);


        // createFromAsset throws if a font file is missing from the assets, which would stop
        // onCreate here.
        robotoBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        robotoThin = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");

        latoBold = Typeface.createFromAsset(getAssets(), "Lato-Bold.ttf");
        latoHeavy = Typeface.createFromAsset(getAssets(), "Lato-Heavy.ttf");
        latoRegular = Typeface.createFromAsset(getAssets(), "Lato-Regular.ttf");

        robotoMedium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");


        backButton = findViewById(R.id.fragbacks);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Must be set before loadAirlineLogo runs further down and before any adapter is built.
        assetManager = getAssets();
        shimmerCard = findViewById(R.id.shimmeflight) ;

        view_details = (LinearLayout) findViewById( R.id.view_details );

        laydeails = findViewById(R.id.laydeails);
        // Hidden until FetchReturnCitiesTask has built the flight list.
        laydeails.setVisibility(View.GONE);

        lin_Adt_1 = (LinearLayout) findViewById(R.id.lin_Adt_1);
        lin_Adt_2 = (LinearLayout) findViewById(R.id.lin_Adt_2);
        lin_Adt_3 = (LinearLayout) findViewById(R.id.lin_Adt_3);
        lin_Adt_4 = (LinearLayout) findViewById(R.id.lin_Adt_4);
        lin_Adt_5 = (LinearLayout) findViewById(R.id.lin_Adt_5);
        lin_Adt_6 = (LinearLayout) findViewById(R.id.lin_Adt_6);
        lin_Adt_7 = (LinearLayout) findViewById(R.id.lin_Adt_7);
        lin_Adt_8 = (LinearLayout) findViewById(R.id.lin_Adt_8);
        lin_Adt_9 = (LinearLayout) findViewById(R.id.lin_Adt_9);


        lin_Chd_1 = (LinearLayout) findViewById(R.id.lin_Chd_1);
        lin_Chd_2 = (LinearLayout) findViewById(R.id.lin_Chd_2);
        lin_Chd_3 = (LinearLayout) findViewById(R.id.lin_Chd_3);
        lin_Chd_4 = (LinearLayout) findViewById(R.id.lin_Chd_4);
        lin_Chd_5 = (LinearLayout) findViewById(R.id.lin_Chd_5);
        lin_Chd_6 = (LinearLayout) findViewById(R.id.lin_Chd_6);
        lin_Chd_7 = (LinearLayout) findViewById(R.id.lin_Chd_7);
        lin_Chd_8 = (LinearLayout) findViewById(R.id.lin_Chd_8);


        lin_Inf_1 = (LinearLayout) findViewById(R.id.lin_Inf_1);
        lin_Inf_2 = (LinearLayout) findViewById(R.id.lin_Inf_2);
        lin_Inf_3 = (LinearLayout) findViewById(R.id.lin_Inf_3);
        lin_Inf_4 = (LinearLayout) findViewById(R.id.lin_Inf_4);

        logo = (ImageView) findViewById(R.id.logo);
        flight_no = (TextView) findViewById(R.id.flight_no);
        name_class = (TextView) findViewById(R.id.name_class);
        h_class = (TextView) findViewById(R.id.h_class);
        Totaal = (TextView) findViewById(R.id.Totaal);
        txt_total = (TextView) findViewById(R.id.txt_total);
        from_date = (TextView) findViewById(R.id.from_date);
        to_date = (TextView) findViewById(R.id.to_date);
        Orgin = (TextView) findViewById(R.id.Orgin);
        des = (TextView) findViewById(R.id.des);
        duration = (TextView) findViewById(R.id.duration);

        stops = (TextView) findViewById(R.id.stops);
        baggae = (TextView) findViewById(R.id.baggae);
        details = (TextView) findViewById(R.id.details);

        payButton = findViewById(R.id.paynow);
        // Stays disabled until FetchReturnCitiesTask.onPostExecute; if the fare JSON fails to
        // parse in onCreate, no task starts and it stays disabled.
        payButton.setEnabled(false);


        TextView txtHeader = (TextView) findViewById(R.id.txt_header);
        txtHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });


        flight_no.setTypeface(latoRegular);
        name_class.setTypeface(robotoMedium);
        h_class.setTypeface(latoRegular);
        txtHeader.setTypeface(robotoMedium);
        from_date.setTypeface(latoRegular);
        to_date.setTypeface(latoRegular);
        Orgin.setTypeface(robotoMedium);
        des.setTypeface(robotoMedium);
        duration.setTypeface(latoRegular);
        stops.setTypeface(latoRegular);
        baggae.setTypeface(latoRegular);
        details.setTypeface(latoRegular);
        payButton.setTypeface(latoRegular);

        Totaal.setTypeface(robotoMedium);
        txt_total.setTypeface(latoRegular);

        psgAdtName1 = (TextView) findViewById(R.id.psgAdtName1);
        psgAdtName2 = (TextView) findViewById(R.id.psgAdtName2);
        psgAdtName3 = (TextView) findViewById(R.id.psgAdtName3);
        psgAdtName4 = (TextView) findViewById(R.id.psgAdtName4);
        psgAdtName5 = (TextView) findViewById(R.id.psgAdtName5);
        psgAdtName6 = (TextView) findViewById(R.id.psgAdtName6);
        psgAdtName7 = (TextView) findViewById(R.id.psgAdtName7);
        psgAdtName8 = (TextView) findViewById(R.id.psgAdtName8);
        psgAdtName9 = (TextView) findViewById(R.id.psgAdtName9);

        psgChdName1 = (TextView) findViewById(R.id.psgChdName1);
        psgChdName2 = (TextView) findViewById(R.id.psgChdName2);
        psgChdName3 = (TextView) findViewById(R.id.psgChdName3);
        psgChdName4 = (TextView) findViewById(R.id.psgChdName4);
        psgChdName5 = (TextView) findViewById(R.id.psgChdName5);
        psgChdName6 = (TextView) findViewById(R.id.psgChdName6);
        psgChdName7 = (TextView) findViewById(R.id.psgChdName7);
        psgChdName8 = (TextView) findViewById(R.id.psgChdName8);

        psgInfName1 = (TextView) findViewById(R.id.psgInfName1);
        psgInfName2 = (TextView) findViewById(R.id.psgInfName2);
        psgInfName3 = (TextView) findViewById(R.id.psgInfName3);
        psgInfName4 = (TextView) findViewById(R.id.psgInfName4);
        psgr_dtls = (TextView) findViewById(R.id.psgr_dtls);

        h_adt1 = (TextView) findViewById(R.id.h_adt1);
        h_adt2 = (TextView) findViewById(R.id.h_adt2);
        h_adt3 = (TextView) findViewById(R.id.h_adt3);
        h_adt4 = (TextView) findViewById(R.id.h_adt4);
        h_adt5 = (TextView) findViewById(R.id.h_adt5);
        h_adt6 = (TextView) findViewById(R.id.h_adt6);
        h_adt7 = (TextView) findViewById(R.id.h_adt7);
        h_adt8 = (TextView) findViewById(R.id.h_adt8);
        h_adt9 = (TextView) findViewById(R.id.h_adt9);

        h_Adtmeals1 = (TextView) findViewById(R.id.h_Adtmeals1);
        h_Adtmeals2 = (TextView) findViewById(R.id.h_Adtmeals2);
        h_Adtmeals3 = (TextView) findViewById(R.id.h_Adtmeals3);
        h_Adtmeals4 = (TextView) findViewById(R.id.h_Adtmeals4);
        h_Adtmeals5 = (TextView) findViewById(R.id.h_Adtmeals5);
        h_Adtmeals6 = (TextView) findViewById(R.id.h_Adtmeals6);
        h_Adtmeals7 = (TextView) findViewById(R.id.h_Adtmeals7);
        h_Adtmeals8 = (TextView) findViewById(R.id.h_Adtmeals8);
        h_Adtmeals9 = (TextView) findViewById(R.id.h_Adtmeals9);


        psgAdtMeal1 = (TextView) findViewById(R.id.psgAdtMeal1);
        psgAdtMeal2 = (TextView) findViewById(R.id.psgAdtMeal2);
        psgAdtMeal3 = (TextView) findViewById(R.id.psgAdtMeal3);
        psgAdtMeal4 = (TextView) findViewById(R.id.psgAdtMeal4);
        psgAdtMeal5 = (TextView) findViewById(R.id.psgAdtMeal5);
        psgAdtMeal6 = (TextView) findViewById(R.id.psgAdtMeal6);
        psgAdtMeal7 = (TextView) findViewById(R.id.psgAdtMeal7);
        psgAdtMeal8 = (TextView) findViewById(R.id.psgAdtMeal8);
        psgAdtMeal9 = (TextView) findViewById(R.id.psgAdtMeal9);


        h_AdtHbag1 = (TextView) findViewById(R.id.h_AdtHbag1);
        h_AdtHbag2 = (TextView) findViewById(R.id.h_AdtHbag2);
        h_AdtHbag3 = (TextView) findViewById(R.id.h_AdtHbag3);
        h_AdtHbag4 = (TextView) findViewById(R.id.h_AdtHbag4);
        h_AdtHbag5 = (TextView) findViewById(R.id.h_AdtHbag5);
        h_AdtHbag6 = (TextView) findViewById(R.id.h_AdtHbag6);
        h_AdtHbag7 = (TextView) findViewById(R.id.h_AdtHbag7);
        h_AdtHbag8 = (TextView) findViewById(R.id.h_AdtHbag8);
        h_AdtHbag9 = (TextView) findViewById(R.id.h_AdtHbag9);


        psgAdtExtBag1 = (TextView) findViewById(R.id.psgAdtExtBag1);
        psgAdtExtBag2 = (TextView) findViewById(R.id.psgAdtExtBag2);
        psgAdtExtBag3 = (TextView) findViewById(R.id.psgAdtExtBag3);
        psgAdtExtBag4 = (TextView) findViewById(R.id.psgAdtExtBag4);
        psgAdtExtBag5 = (TextView) findViewById(R.id.psgAdtExtBag5);
        psgAdtExtBag6 = (TextView) findViewById(R.id.psgAdtExtBag6);
        psgAdtExtBag7 = (TextView) findViewById(R.id.psgAdtExtBag7);
        psgAdtExtBag8 = (TextView) findViewById(R.id.psgAdtExtBag8);
        psgAdtExtBag9 =(TextView) findViewById(R.id.psgAdtExtBag9);


        h_AdtSeat1 = (TextView) findViewById(R.id.h_AdtSeat1);
        h_AdtSeat2 = (TextView) findViewById(R.id.h_AdtSeat2);
        h_AdtSeat3 = (TextView) findViewById(R.id.h_AdtSeat3);
        h_AdtSeat4 = (TextView) findViewById(R.id.h_AdtSeat4);
        h_AdtSeat5 = (TextView) findViewById(R.id.h_AdtSeat5);
        h_AdtSeat6 = (TextView) findViewById(R.id.h_AdtSeat6);
        h_AdtSeat7 = (TextView) findViewById(R.id.h_AdtSeat7);
        h_AdtSeat8 = (TextView) findViewById(R.id.h_AdtSeat8);
        h_AdtSeat9 = (TextView) findViewById(R.id.h_AdtSeat9);


        psgAdtSeat1 = (TextView) findViewById(R.id.psgAdtSeat1);
        psgAdtSeat2 = (TextView) findViewById(R.id.psgAdtSeat2);
        psgAdtSeat3 = (TextView) findViewById(R.id.psgAdtSeat3);
        psgAdtSeat4 = (TextView) findViewById(R.id.psgAdtSeat4);
        psgAdtSeat5 = (TextView) findViewById(R.id.psgAdtSeat5);
        psgAdtSeat6 = (TextView) findViewById(R.id.psgAdtSeat6);
        psgAdtSeat7 = (TextView) findViewById(R.id.psgAdtSeat7);
        psgAdtSeat8 = (TextView) findViewById(R.id.psgAdtSeat8);
        psgAdtSeat9 = (TextView) findViewById(R.id.psgAdtSeat9);

        h_chd1 = (TextView) findViewById(R.id.h_chd1);
        h_chd2 = (TextView) findViewById(R.id.h_chd2);
        h_chd3 = (TextView) findViewById(R.id.h_chd3);
        h_chd4 = (TextView) findViewById(R.id.h_chd4);
        h_chd5 = (TextView) findViewById(R.id.h_chd5);
        h_chd6 = (TextView) findViewById(R.id.h_chd6);
        h_chd7 = (TextView) findViewById(R.id.h_chd7);
        h_chd8 = (TextView) findViewById(R.id.h_chd8);

        h_Chdmeals1 = (TextView) findViewById(R.id.h_Chdmeals1);
        h_Chdmeals2 = (TextView) findViewById(R.id.h_Chdmeals2);
        h_Chdmeals3 = (TextView) findViewById(R.id.h_Chdmeals3);
        h_Chdmeals4 = (TextView) findViewById(R.id.h_Chdmeals4);
        h_Chdmeals5 = (TextView) findViewById(R.id.h_Chdmeals5);
        h_Chdmeals6 = (TextView) findViewById(R.id.h_Chdmeals6);
        h_Chdmeals7 = (TextView) findViewById(R.id.h_Chdmeals7);
        h_Chdmeals8 = (TextView) findViewById(R.id.h_Chdmeals8);


        psgChdMeal1 = (TextView) findViewById(R.id.psgChdMeal1);
        psgChdMeal2 = (TextView) findViewById(R.id.psgChdMeal2);
        psgChdMeal3 = (TextView) findViewById(R.id.psgChdMeal3);
        psgChdMeal4 = (TextView) findViewById(R.id.psgChdMeal4);


        psgChdMeal5 = (TextView) findViewById(R.id.psgChdMeal5);
        psgChdMeal6 = (TextView) findViewById(R.id.psgChdMeal6);
        psgChdMeal7 = (TextView) findViewById(R.id.psgChdMeal7);
        psgChdMeal8 = (TextView) findViewById(R.id.psgChdMeal8);



        h_ChdHbag1 = (TextView) findViewById(R.id.h_ChdHbag1);
        h_ChdHbag2 = (TextView) findViewById(R.id.h_ChdHbag2);
        h_ChdHbag3 = (TextView) findViewById(R.id.h_ChdHbag3);
        h_ChdHbag4 = (TextView) findViewById(R.id.h_ChdHbag4);
        h_ChdHbag5 = (TextView) findViewById(R.id.h_ChdHbag5);
        h_ChdHbag6 = (TextView) findViewById(R.id.h_ChdHbag6);
        h_ChdHbag7 = (TextView) findViewById(R.id.h_ChdHbag7);
        h_ChdHbag8 = (TextView) findViewById(R.id.h_ChdHbag8);


        psgChdExtBag1 = (TextView) findViewById(R.id.psgChdExtBag1);
        psgChdExtBag2 = (TextView) findViewById(R.id.psgChdExtBag2);
        psgChdExtBag3 = (TextView) findViewById(R.id.psgChdExtBag3);
        psgChdExtBag4 = (TextView) findViewById(R.id.psgChdExtBag4);
        psgChdExtBag5 = (TextView) findViewById(R.id.psgChdExtBag5);
        psgChdExtBag6 = (TextView) findViewById(R.id.psgChdExtBag6);
        psgChdExtBag7 = (TextView) findViewById(R.id.psgChdExtBag7);
        psgChdExtBag8 = (TextView) findViewById(R.id.psgChdExtBag8);


        h_ChdSeat1 = (TextView) findViewById(R.id.h_ChdSeat1);
        h_ChdSeat2 = (TextView) findViewById(R.id.h_ChdSeat2);
        h_ChdSeat3 = (TextView) findViewById(R.id.h_ChdSeat3);
        h_ChdSeat4 = (TextView) findViewById(R.id.h_ChdSeat4);
        h_ChdSeat5 = (TextView) findViewById(R.id.h_ChdSeat5);
        h_ChdSeat6 = (TextView) findViewById(R.id.h_ChdSeat6);
        h_ChdSeat7 = (TextView) findViewById(R.id.h_ChdSeat7);
        h_ChdSeat8 = (TextView) findViewById(R.id.h_ChdSeat8);


        psgChdSeat1 = (TextView) findViewById(R.id.psgChdSeat1);
        psgChdSeat2 = (TextView) findViewById(R.id.psgChdSeat2);
        psgChdSeat3 = (TextView) findViewById(R.id.psgChdSeat3);
        psgChdSeat4 = (TextView) findViewById(R.id.psgChdSeat4);
        psgChdSeat5 = (TextView) findViewById(R.id.psgChdSeat5);
        psgChdSeat6 = (TextView) findViewById(R.id.psgChdSeat6);
        psgChdSeat7 = (TextView) findViewById(R.id.psgChdSeat7);
        psgChdSeat8 = (TextView) findViewById(R.id.psgChdSeat8);



        h_inf1 = (TextView) findViewById(R.id.h_inf1);
        h_inf2 = (TextView) findViewById(R.id.h_inf2);
        h_inf3 = (TextView) findViewById(R.id.h_inf3);
        h_inf4 = (TextView) findViewById(R.id.h_inf4);


        h_Infmeals1 = (TextView) findViewById(R.id.h_Infmeals1);
        h_Infmeals2 = (TextView) findViewById(R.id.h_Infmeals2);
        h_Infmeals3 = (TextView) findViewById(R.id.h_Infmeals3);
        h_Infmeals4 = (TextView) findViewById(R.id.h_Infmeals4);

        psgInfMeal1 = (TextView) findViewById(R.id.psgInfMeal1);
        psgInfMeal2 = (TextView) findViewById(R.id.psgInfMeal2);
        psgInfMeal3 = (TextView) findViewById(R.id.psgInfMeal3);
        psgInfMeal4 = (TextView) findViewById(R.id.psgInfMeal4);


        h_InfHbag1 = (TextView) findViewById(R.id.h_InfHbag1);
        h_InfHbag2 = (TextView) findViewById(R.id.h_InfHbag2);
        h_InfHbag3 = (TextView) findViewById(R.id.h_InfHbag3);
        h_InfHbag4 = (TextView) findViewById(R.id.h_InfHbag4);

        psgInfExtBag1 = (TextView) findViewById(R.id.psgInfExtBag1);
        psgInfExtBag2 = (TextView) findViewById(R.id.psgInfExtBag2);
        psgInfExtBag3 = (TextView) findViewById(R.id.psgInfExtBag3);
        psgInfExtBag4 = (TextView) findViewById(R.id.psgInfExtBag4);


        //seat
        h_InfSeat1 = (TextView) findViewById(R.id.h_InfSeat1);
        h_InfSeat2 = (TextView) findViewById(R.id.h_InfSeat2);
        h_InfSeat3 = (TextView) findViewById(R.id.h_InfSeat3);
        h_InfSeat4 = (TextView) findViewById(R.id.h_InfSeat4);


        psgInfSeat1 = (TextView) findViewById(R.id.psgInfSeat1);
        psgInfSeat2 = (TextView) findViewById(R.id.psgInfSeat2);
        psgInfSeat3 = (TextView) findViewById(R.id.psgInfSeat3);
        psgInfSeat4 = (TextView) findViewById(R.id.psgInfSeat4);


        //setting Type face

        psgAdtName1.setTypeface(latoRegular);
        psgAdtName2.setTypeface(latoRegular);
        psgAdtName3.setTypeface(latoRegular);
        psgAdtName4.setTypeface(latoRegular);
        psgAdtName5.setTypeface(latoRegular);
        psgAdtName6.setTypeface(latoRegular);
        psgAdtName7.setTypeface(latoRegular);
        psgAdtName8.setTypeface(latoRegular);
        psgAdtName9.setTypeface(latoRegular);

        psgChdName1.setTypeface(latoRegular);
        psgChdName2.setTypeface(latoRegular);
        psgChdName3.setTypeface(latoRegular);
        psgChdName4.setTypeface(latoRegular);
        psgChdName5.setTypeface(latoRegular);
        psgChdName6.setTypeface(latoRegular);
        psgChdName7.setTypeface(latoRegular);
        psgChdName8.setTypeface(latoRegular);


        psgInfName1.setTypeface(latoRegular);
        psgInfName2.setTypeface(latoRegular);
        psgInfName3.setTypeface(latoRegular);
        psgInfName4.setTypeface(latoRegular);
        psgr_dtls.setTypeface(latoBold);

        h_adt1.setTypeface(latoBold);
        h_adt2.setTypeface(latoBold);
        h_adt3.setTypeface(latoBold);
        h_adt4.setTypeface(latoBold);
        h_adt5.setTypeface(latoBold);
        h_adt6.setTypeface(latoBold);
        h_adt7.setTypeface(latoBold);
        h_adt8.setTypeface(latoBold);
        h_adt9.setTypeface(latoBold);

        h_Adtmeals1.setTypeface(latoRegular);
        h_Adtmeals2.setTypeface(latoRegular);
        h_Adtmeals3.setTypeface(latoRegular);
        h_Adtmeals4.setTypeface(latoRegular);
        h_Adtmeals5.setTypeface(latoRegular);
        h_Adtmeals6.setTypeface(latoRegular);
        h_Adtmeals7.setTypeface(latoRegular);
        h_Adtmeals8.setTypeface(latoRegular);
        h_Adtmeals9.setTypeface(latoRegular);


        psgAdtMeal1.setTypeface(latoRegular);
        psgAdtMeal2.setTypeface(latoRegular);
        psgAdtMeal3.setTypeface(latoRegular);
        psgAdtMeal4.setTypeface(latoRegular);
        psgAdtMeal5.setTypeface(latoRegular);
        psgAdtMeal6.setTypeface(latoRegular);
        psgAdtMeal7.setTypeface(latoRegular);
        psgAdtMeal8.setTypeface(latoRegular);
        psgAdtMeal9.setTypeface(latoRegular);

        h_AdtHbag1.setTypeface(latoRegular);
        h_AdtHbag2.setTypeface(latoRegular);
        h_AdtHbag3.setTypeface(latoRegular);
        h_AdtHbag4.setTypeface(latoRegular);
        h_AdtHbag5.setTypeface(latoRegular);
        h_AdtHbag6.setTypeface(latoRegular);
        h_AdtHbag7.setTypeface(latoRegular);
        h_AdtHbag8.setTypeface(latoRegular);
        h_AdtHbag9.setTypeface(latoRegular);

        psgAdtExtBag1.setTypeface(latoRegular);
        psgAdtExtBag2.setTypeface(latoRegular);
        psgAdtExtBag3.setTypeface(latoRegular);
        psgAdtExtBag4.setTypeface(latoRegular);
        psgAdtExtBag5.setTypeface(latoRegular);
        psgAdtExtBag6.setTypeface(latoRegular);
        psgAdtExtBag7.setTypeface(latoRegular);
        psgAdtExtBag8.setTypeface(latoRegular);
        psgAdtExtBag9.setTypeface(latoRegular);


        h_AdtSeat1.setTypeface(latoRegular);
        h_AdtSeat2.setTypeface(latoRegular);
        h_AdtSeat3.setTypeface(latoRegular);
        h_AdtSeat4.setTypeface(latoRegular);
        h_AdtSeat5.setTypeface(latoRegular);
        h_AdtSeat6.setTypeface(latoRegular);
        h_AdtSeat7.setTypeface(latoRegular);
        h_AdtSeat8.setTypeface(latoRegular);
        h_AdtSeat9.setTypeface(latoRegular);

        psgAdtSeat1.setTypeface(latoRegular);
        psgAdtSeat2.setTypeface(latoRegular);
        psgAdtSeat3.setTypeface(latoRegular);
        psgAdtSeat4.setTypeface(latoRegular);
        psgAdtSeat5.setTypeface(latoRegular);
        psgAdtSeat6.setTypeface(latoRegular);
        psgAdtSeat7.setTypeface(latoRegular);
        psgAdtSeat8.setTypeface(latoRegular);
        psgAdtSeat9.setTypeface(latoRegular);


        h_chd1.setTypeface(latoBold);
        h_chd2.setTypeface(latoBold);
        h_chd3.setTypeface(latoBold);
        h_chd4.setTypeface(latoBold);
        h_chd5.setTypeface(latoBold);
        h_chd6.setTypeface(latoBold);
        h_chd7.setTypeface(latoBold);
        h_chd8.setTypeface(latoBold);


        h_Chdmeals1.setTypeface(latoRegular);
        h_Chdmeals2.setTypeface(latoRegular);
        h_Chdmeals3.setTypeface(latoRegular);
        h_Chdmeals4.setTypeface(latoRegular);
        h_Chdmeals5.setTypeface(latoRegular);
        h_Chdmeals6.setTypeface(latoRegular);
        h_Chdmeals7.setTypeface(latoRegular);
        h_Chdmeals8.setTypeface(latoRegular);


        psgChdMeal1.setTypeface(latoRegular);
        psgChdMeal2.setTypeface(latoRegular);
        psgChdMeal3.setTypeface(latoRegular);
        psgChdMeal4.setTypeface(latoRegular);
        psgChdMeal5.setTypeface(latoRegular);
        psgChdMeal6.setTypeface(latoRegular);
        psgChdMeal7.setTypeface(latoRegular);
        psgChdMeal8.setTypeface(latoRegular);



        h_ChdHbag1.setTypeface(latoRegular);
        h_ChdHbag2.setTypeface(latoRegular);
        h_ChdHbag3.setTypeface(latoRegular);
        h_ChdHbag4.setTypeface(latoRegular);
        h_ChdHbag5.setTypeface(latoRegular);
        h_ChdHbag6.setTypeface(latoRegular);
        h_ChdHbag7.setTypeface(latoRegular);
        h_ChdHbag8.setTypeface(latoRegular);


        psgChdExtBag1.setTypeface(latoRegular);
        psgChdExtBag2.setTypeface(latoRegular);
        psgChdExtBag3.setTypeface(latoRegular);
        psgChdExtBag4.setTypeface(latoRegular);
        psgChdExtBag5.setTypeface(latoRegular);
        psgChdExtBag6.setTypeface(latoRegular);
        psgChdExtBag7.setTypeface(latoRegular);
        psgChdExtBag8.setTypeface(latoRegular);


        h_ChdSeat1.setTypeface(latoRegular);
        h_ChdSeat2.setTypeface(latoRegular);
        h_ChdSeat3.setTypeface(latoRegular);
        h_ChdSeat4.setTypeface(latoRegular);
        h_ChdSeat5.setTypeface(latoRegular);
        h_ChdSeat6.setTypeface(latoRegular);
        h_ChdSeat7.setTypeface(latoRegular);
        h_ChdSeat8.setTypeface(latoRegular);


        psgChdSeat1.setTypeface(latoRegular);
        psgChdSeat2.setTypeface(latoRegular);
        psgChdSeat3.setTypeface(latoRegular);
        psgChdSeat4.setTypeface(latoRegular);
        psgChdSeat5.setTypeface(latoRegular);
        psgChdSeat6.setTypeface(latoRegular);
        psgChdSeat7.setTypeface(latoRegular);
        psgChdSeat8.setTypeface(latoRegular);



        h_inf1.setTypeface(latoBold);
        h_inf2.setTypeface(latoBold);
        h_inf3.setTypeface(latoBold);
        h_inf4.setTypeface(latoBold);

        h_Infmeals1.setTypeface(latoRegular);
        h_Infmeals2.setTypeface(latoRegular);
        h_Infmeals3.setTypeface(latoRegular);
        h_Infmeals4.setTypeface(latoRegular);

        psgInfMeal1.setTypeface(latoRegular);
        psgInfMeal2.setTypeface(latoRegular);
        psgInfMeal3.setTypeface(latoRegular);
        psgInfMeal4.setTypeface(latoRegular);


        h_InfHbag1.setTypeface(latoRegular);
        h_InfHbag2.setTypeface(latoRegular);
        h_InfHbag3.setTypeface(latoRegular);
        h_InfHbag4.setTypeface(latoRegular);

        psgInfExtBag1.setTypeface(latoRegular);
        psgInfExtBag2.setTypeface(latoRegular);
        psgInfExtBag3.setTypeface(latoRegular);
        psgInfExtBag4.setTypeface(latoRegular);

        h_InfSeat1.setTypeface(latoRegular);
        h_InfSeat2.setTypeface(latoRegular);
        h_InfSeat3.setTypeface(latoRegular);
        h_InfSeat4.setTypeface(latoRegular);

        psgInfSeat1.setTypeface(latoRegular);
        psgInfSeat2.setTypeface(latoRegular);
        psgInfSeat3.setTypeface(latoRegular);
        psgInfSeat4.setTypeface(latoRegular);


        // Created before the tasks start, because showFlightList appends to it.
        flightSegments = new ArrayList<>();


        // Must run before fillPassengerNames, or every meal and baggage lookup would use the key
        // "0".
        readPassengerCounts();


        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets three payment keys in the session store before BookingFInal opens, so
                // that screen starts from empty values.
                sessionStore.putString("TrackID", "");
                sessionStore.putString("pgurl", "");
                sessionStore.putString("PGID", "");
                Intent nextScreen = new Intent(Booking_preview.this, BookingFInal.class);
                startActivity(nextScreen);

            }
        });

/*****details click*****/
        view_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shown as a cancellable bottom sheet on the support fragment manager.
                FareDetailsSheet fareDetailsSheet = new FareDetailsSheet();
                fareDetailsSheet.show(getSupportFragmentManager(), fareDetailsSheet.getTag());
                fareDetailsSheet.setCancelable(true);

            }
        });

        // Header values are copied as stored; missing keys show whatever MoneyPrefs returns for
        // them.
        flight_no.setText(sessionStore.getString("FlightNumber"));
        name_class.setText(sessionStore.getString("CLASS"));
        from_date.setText(sessionStore.getString("FDDepartureDateTime"));
        to_date.setText(sessionStore.getString("FDArrivalDateTime"));
        Orgin.setText(sessionStore.getString("Worgin"));
        des.setText(sessionStore.getString("Wdes"));
        // Duration and stops start empty; nothing in this activity fills them later.
        duration.setText("");
        stops.setText("");
        baggae.setText(sessionStore.getString("FareBasisCode"));
        flightNumber = sessionStore.getString("FlightNumber");

        // ConfirmedAMT must be a numeric string, or parseDouble throws and onCreate stops; 12500.5
        // is shown with the en-IN currency symbol, grouping and two decimals.
        double confAmount = Double.parseDouble(sessionStore.getString("ConfirmedAMT"));
        Locale locale = new Locale("en", "IN");
        String formattedConfAmount = NumberFormat.getCurrencyInstance(locale).format(confAmount);
        Totaal.setText(formattedConfAmount);


        // Remote logo base; the file name appended below is the airline prefix plus ".png".
        String AirlineLOGOURL = sessionStore.getString("AirlineLOGOURL");
        RequestOptions requestOptions;
        // With flight number "ab123" the prefix is "AB", so the asset checked is
        // "AirwaysLogo/AB.Png"; a bundled file keeps Glide's default caching, and its absence
        // picks the other branch.
        if (
             (loadAirlineLogo(flightNumber.substring(0, 2).toUpperCase().toString().trim() + ".Png")) != null
        ) {
            requestOptions = new RequestOptions().centerCrop()
                    .placeholder(R.drawable.ic_riya_logo)
                  .fallback(R.drawable.fallback);
        } else {
            // no bundled logo for this airline: load with a different disk cache policy
            requestOptions = new RequestOptions().centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_riya_logo)
                    .fallback(R.drawable.fallback);
        }
        // The remote URL uses lower-case ".png" while the asset check uses ".Png"; the placeholder
        // shows while Glide loads the image into logo.
        Glide.with(this)
                 .load(AirlineLOGOURL + flightNumber.substring(0, 2).toUpperCase().toString().trim() + ".png")
                .apply(requestOptions)
                .into(logo);



        // The floating button opens the booking menu sheet; it is wired here, after the header,
        // and does not wait for the tasks.
        baseFab = (FloatingActionButton) findViewById(R.id.baseFloatingActionButton);
        baseFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BookingMenuSheet myBottomSheet = new BookingMenuSheet();
                myBottomSheet.show(getSupportFragmentManager(), myBottomSheet.getTag());
                myBottomSheet.setCancelable(true);

            }
        });

        details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text exactly equal to "+ Details" expands the panel; any other text, including
                // the "- Details" set here, collapses it and resets the label.
                if (details.getText().equals("+ Details")) {
                    details.setText("- Details");
                    laydeails.setVisibility(View.VISIBLE);
                } else {
                    details.setText("+ Details");
                    laydeails.setVisibility(View.GONE);
                }

            }
        });


        // A missing or malformed "FareFlightsDetails" or "_MFlights" throws JSONException; the
        // tasks then never start, so the shimmer stays, the list stays empty and pay stays
        // disabled.
        try {
            String flightResponse = sessionStore.getString("FareFlightsDetails");
            JSONObject response = new JSONObject(flightResponse);
            JSONArray flightDetailsArray = response.getJSONArray("_MFlights");
            // Filling the code lists before execute() is what the departure task's loop relies on.
            collectRouteCities(flightDetailsArray);
            new FetchDepartureCitiesTask().execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs right after the task starts and does not wait for it, since passenger rows need
        // only session and database data.
        fillPassengerNames();
    }


    /**
     * Applies whatever FlightUtils.setSecureFlag sets on this activity whenever it leaves the
     * foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        FlightUtils.setSecureFlag(this);
    }

    /**
     * Clears that flag again on return, so it is in place only between onPause and the next
     * onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(this);
    }

}
