/*
 * Finishes a round-trip flight search once the background task returns. It checks resultCode and
 * flightCount, copies the "_FAvail" flights out of outboundFlightJson, and fills the route, date,
 * traveller and filter views from SharedPreferences "share" and sessionStore. The activity and its
 * inner task share all state through boxed Boolean flags, JSON arrays and strings. The list is
 * rebuilt only when inboundLoaded, outboundLoaded and returnLoaded are all true. Outbound, return
 * and connecting flights are then merged, ordered by sortByFare, stored under "_FAvail" in
 * availabilityJson and passed to populateOutboundFlights.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.MoneyPrefs;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint's LongLogTag check flags log tags longer than the platform limit; it is turned off for the
 * whole activity.
 */
@SuppressLint("LongLogTag")
public class FlightListRoundTrip extends FragmentActivity implements View.OnClickListener {
    /**
     * Counter that is read but never changed in the code shown here.
     */
    int retryCount;
    String tripType;
    ImageView airlineImage;
    String minAmount;
    String savedMinAmount;
    ImageView resultsIcon;
    String maxAmount;
    String savedMaxAmount;
    String destinationLabel;
    /**
     * onPostExecute calls toString() on this list for its summary string, so it must be non-null
     * before that branch runs, or the outer NullPointerException handler shows the connection
     * dialog.
     */
    ArrayList<String> onwardAirlines;
    Button searchButton;
    String fromCityName;
    String toCityName;
    String departDate;
    String returnDate;
    JSONObject outboundFlightJson;
    TextView departDateView;
    TextView headerView;
    TextView originView;
    TextView destinationView;
    Typeface typeface;
    ProgressBar progressBar;
    LinearLayout loadingLayout;
    String responseText;
    String fareSummary;
    /**
     * The boxed flags here start as null, because they have no initializer. The shown code sets
     * only inboundLoaded, so outboundLoaded, returnLoaded and the others must be assigned
     * elsewhere before the gate checks in onPostExecute can pass.
     */
    Boolean outboundLoaded;
    RecyclerView flightList2;
    Boolean inboundLoaded;
    Boolean returnLoaded;
    Boolean airlineFilterApplied;
    RelativeLayout contentLayout;
    CheckBox filterCheckBox;
    Boolean airlinesLoaded;
    Boolean dataPrepared;
    int requestCount;
    Boolean fscFilterApplied;
    TextView routeView;
    LinearLayout listLayout;
    TextView travellerView;
    LinearLayout emptyLayout;
    SharedPreferences preferences;
    MoneyPrefs sessionStore;
    /**
     * Only the value "1" leads into flight handling. Any other value just sets fscFilterApplied.
     */
    String resultCode;
    String baseOrigin;
    /**
     * Compared as text with "[]", which is the string form of an empty JSON array and means no
     * flights were found.
     */
    String flightCount;
    String baseDestination;
    String firstFare = "";
    String lastFare = "";
    String searchText = "";
    String grossFare = "0";
    String lastMessage = "";
    /**
     * Holds the working flight list under the single key "_FAvail". onPostExecute replaces the
     * whole object after sorting.
     */
    JSONObject availabilityJson = new JSONObject();
    String minTimeText = "";
    String maxTimeText = "";
    String minTimeText2 = "";
    String maxTimeText2 = "";
    /**
     * Departure hours run from 0 to 23. These defaults cover the whole day and are copied into
     * minTimeFilter and maxTimeFilter when the filters are reset.
     */
    String minDepartureTime = "0.0";
    String maxDepartureTime = "23.0";
    JSONObject parsedResponse = new JSONObject();
    String minTimeFilter = "0.0";
    String maxTimeFilter = "23.0";
    JSONArray flightResults = new JSONArray();
    JSONArray outboundFlights = new JSONArray();
    JSONArray returnFlights2 = new JSONArray();
    JSONArray connectingFlights = new JSONArray();
    JSONArray connectingFlights2 = new JSONArray();
    JSONArray airlineSortedFlights = new JSONArray();
    JSONArray extraFlights = new JSONArray();
    String selectedKey = "";
    ArrayList<String> tokenList = new ArrayList<>();

    /**
     * Inner, non-static task, so it reads and writes the activity's fields through
     * FlightListRoundTrip.this. AsyncTask runs onPostExecute on the main thread, which is why the
     * view updates below can be made directly.
     */
    public class ConnectionCheckTask2 extends AsyncTask<String, Integer, String> {
        /**
         * Works in two phases. The first phase consumes the search response and fills the header
         * and filters. The second phase rebuilds the merged list only after all three load flags
         * are true.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Marks this leg as loaded before anything else, so the gate checks at the end can
                // pass even when resultCode is not "1".
                FlightListRoundTrip.this.inboundLoaded = true;
                // A null resultCode throws here and reaches the outer handler, which shows the
                // "Unable to connect" dialog and returns.
                if (!FlightListRoundTrip.this.resultCode.equals("1")) {
                    FlightListRoundTrip.this.fscFilterApplied = true;
                    new StringBuilder().append("--TRUE--").append(FlightListRoundTrip.this.fscFilterApplied);
                    new StringBuilder().append("----").append(FlightListRoundTrip.this.requestCount);
                    new StringBuilder().append("----").append(FlightListRoundTrip.this.retryCount);
                } else {
                    // With no flights, only the date-check keys are cleared. The header and
                    // filters are left as they were.
                    if (FlightListRoundTrip.this.flightCount.equals("[]")) {
                        FlightListRoundTrip.this.sessionStore.putString("FromDateChk", "");
                        FlightListRoundTrip.this.sessionStore.putString("ToDateChk", "");
                    } else {
                        // 8 is View.GONE, which hides the loading layout once results exist. 0,
                        // used elsewhere, is View.VISIBLE.
                        FlightListRoundTrip.this.loadingLayout.setVisibility(8);
                        FlightListRoundTrip.this.preferences.edit();
                        // Mode 0 is MODE_PRIVATE. The preferences are fetched again here so the
                        // city and trip-type reads below come from the "share" file.
                        FlightListRoundTrip.this.preferences = FlightListRoundTrip.this.getSharedPreferences("share", 0);
                        FlightListRoundTrip.this.baseOrigin = FlightListRoundTrip.this.preferences.getString("Fromcity", null);
                        FlightListRoundTrip.this.baseDestination = FlightListRoundTrip.this.preferences.getString("Tocity", null);
                        FlightListRoundTrip.this.tripType = FlightListRoundTrip.this.preferences.getString("TripType", null);

                        // The object is parsed from its text form, so outboundFlightJson itself is
                        // never changed. If parsing fails, returnFlights2 and availabilityJson
                        // keep their earlier contents and loadFlightResults still runs.
                        String flightJson = FlightListRoundTrip.this.outboundFlightJson.toString();
                        try {
                            FlightListRoundTrip.this.parsedResponse = new JSONObject(flightJson);
                            FlightListRoundTrip.this.returnFlights2 = FlightListRoundTrip.this.parsedResponse.getJSONArray("_FAvail");
                            // availabilityJson now holds the same array instance as returnFlights2
                            // until it is replaced at the end of this method.
                            FlightListRoundTrip.this.availabilityJson.put("_FAvail", FlightListRoundTrip.this.returnFlights2);
                            FlightListRoundTrip.this.availabilityJson.getJSONArray("_FAvail");
                            new StringBuilder().append("==+==").append(FlightListRoundTrip.this.returnFlights2.toString());
                            new StringBuilder().append("").append(FlightListRoundTrip.this.returnFlights2.length());
                        } catch (JSONException unused) {
                        }
                        FlightListRoundTrip.this.loadFlightResults();
                        try {
                            // Both dates are read in yyyyMMdd form. If either one fails to parse,
                            // neither departDate nor returnDate is updated, because the
                            // assignments come only after both parse calls.
                            String ToDate = FlightListRoundTrip.this.sessionStore.getString("fromdate");
                            String ToDate2 = FlightListRoundTrip.this.sessionStore.getString("todate");
                            DateFormat inputFormat = new SimpleDateFormat("yyyyMMdd");
                            try {
                                Date ToDatePass21 = inputFormat.parse(ToDate);
                                Date ToDatePass22 = inputFormat.parse(ToDate2);
                                System.out.println(ToDatePass21);
                                // "dd MMM yyyy" gives two digits, a space, a three-letter month, a
                                // space and four digits, which is 11 characters. That is why the
                                // substring(0, 11) calls below take the whole formatted date.
                                DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
                                String pass1 = outputFormat.format(ToDatePass21);
                                String pass2 = outputFormat.format(ToDatePass22);
                                FlightListRoundTrip.this.departDate = pass1;
                                FlightListRoundTrip.this.returnDate = pass2;
                            } catch (ParseException e2) {
                                e2.printStackTrace();
                            }
                            // Any NullPointerException in this block, such as a missing "TripType"
                            // or a null departDate, goes to the handler below. It skips the rest
                            // of the header setup but still lets the filter boxes be filled.
                            FlightListRoundTrip.this.preferences = FlightListRoundTrip.this.getSharedPreferences("share", 0);
                            FlightListRoundTrip.this.fromCityName = FlightListRoundTrip.this.preferences.getString("Fromcity", null);
                            FlightListRoundTrip.this.toCityName = FlightListRoundTrip.this.preferences.getString("Tocity", null);
                            new StringBuilder().append("-----------------").append(FlightListRoundTrip.this.toCityName);
                            new StringBuilder().append("-----------------").append(FlightListRoundTrip.this.departDate);
                            // "O" selects the single-route header. Every other trip type gets the
                            // return-route layout.
                            if (FlightListRoundTrip.this.preferences.getString("TripType", null).equals("O")) {
                                FlightListRoundTrip.this.routeView.setText(FlightListRoundTrip.this.fromCityName + "-" + FlightListRoundTrip.this.toCityName);
                                FlightListRoundTrip.this.originView.setText(FlightListRoundTrip.this.sessionStore.getString("Worgin"));
                                FlightListRoundTrip.this.destinationView.setText(FlightListRoundTrip.this.sessionStore.getString("Wdes"));
                                FlightListRoundTrip.this.sessionStore.putString("depdate", FlightListRoundTrip.this.departDate.substring(0, 11));
                                new StringBuilder().append("11").append(FlightListRoundTrip.this.departDate.substring(0, 11));
                                FlightListRoundTrip.this.travellerView.setText(FlightListRoundTrip.this.sessionStore.getString("PCount") + " Traveller(s)");
                                new StringBuilder().append("").append(FlightListRoundTrip.this.sessionStore.getString("PCount"));
                            } else {
                                // The route is shown as a loop. For example, cities "A" and "B"
                                // give "A-B-A".
                                FlightListRoundTrip.this.routeView.setText(FlightListRoundTrip.this.fromCityName + "-" + FlightListRoundTrip.this.toCityName + "-" + FlightListRoundTrip.this.fromCityName);
                                // In this branch depdate is written to both the "share" file and
                                // sessionStore. commit() writes synchronously before the header
                                // text is set.
                                SharedPreferences.Editor Ed = FlightListRoundTrip.this.preferences.edit();
                                Ed.putString("depdate", FlightListRoundTrip.this.departDate.substring(0, 11));
                                Ed.commit();
                                // Splitting the 11-character date on spaces gives day, month and
                                // year. Only the day and month are shown.
                                FlightListRoundTrip.this.departDateView.setText(FlightListRoundTrip.this.departDate.split("\\ ")[0] + " " + FlightListRoundTrip.this.departDate.split("\\ ")[1]);
                                String data222 = FlightListRoundTrip.this.sessionStore.getString("ToDatesy").substring(4);
                                new StringBuilder().append("11").append(data222.substring(0, data222.length() - 5));
                                // destinationLabel is shown in the header only for round trips.
                                FlightListRoundTrip.this.headerView.setText(FlightListRoundTrip.this.destinationLabel);
                                FlightListRoundTrip.this.sessionStore.putString("depdate", FlightListRoundTrip.this.departDate.substring(0, 11));
                                new StringBuilder().append("11").append(FlightListRoundTrip.this.departDate.substring(0, 11));
                                FlightListRoundTrip.this.originView.setText(FlightListRoundTrip.this.sessionStore.getString("Worgin"));
                                FlightListRoundTrip.this.destinationView.setText(FlightListRoundTrip.this.sessionStore.getString("Wdes"));
                                FlightListRoundTrip.this.travellerView.setText(FlightListRoundTrip.this.sessionStore.getString("PCount") + " Traveller(s)");
                                new StringBuilder().append("").append(FlightListRoundTrip.this.sessionStore.getString("PCount"));
                            }
                        } catch (NullPointerException e) {
                            System.out.println("SharedPref--NullpointEception--" + e.toString());
                        }
                        // These filter boxes are filled outside the header try block, so a null
                        // view here reaches the outer handler and shows the connection dialog.
                        EditText edtMinimumAmt = (EditText) FlightListRoundTrip.this.findViewById(R.id.edtMinimumAmt);
                        EditText edtMaximumAmt = (EditText) FlightListRoundTrip.this.findViewById(R.id.edtMaximumAmt);
                        EditText edtMinimumTime = (EditText) FlightListRoundTrip.this.findViewById(R.id.edtMinimumTime);
                        EditText edtMaximumTime = (EditText) FlightListRoundTrip.this.findViewById(R.id.edtMaximumTime);
                        // String.valueOf on a null String returns the text "null", so an unset
                        // minAmount or maxAmount appears literally as "null".
                        edtMinimumAmt.setText(String.valueOf(FlightListRoundTrip.this.minAmount));
                        edtMaximumAmt.setText(String.valueOf(FlightListRoundTrip.this.maxAmount));
                        // The boxes show whole hours. minTimeFilter and maxTimeFilter take the
                        // "0.0"/"23.0" form from the departure-time defaults.
                        edtMinimumTime.setText("0");
                        edtMaximumTime.setText("23");
                        // The saved amounts and times act as the reset baseline. firstFare,
                        // lastFare, minTimeText and maxTimeText are derived from them next.
                        FlightListRoundTrip.this.savedMinAmount = FlightListRoundTrip.this.minAmount;
                        FlightListRoundTrip.this.savedMaxAmount = FlightListRoundTrip.this.maxAmount;
                        FlightListRoundTrip.this.minTimeFilter = FlightListRoundTrip.this.minDepartureTime;
                        FlightListRoundTrip.this.maxTimeFilter = FlightListRoundTrip.this.maxDepartureTime;
                        FlightListRoundTrip.this.firstFare = String.valueOf(FlightListRoundTrip.this.savedMinAmount);
                        FlightListRoundTrip.this.lastFare = String.valueOf(FlightListRoundTrip.this.savedMaxAmount);
                        FlightListRoundTrip.this.minTimeText = String.valueOf(FlightListRoundTrip.this.minTimeFilter);
                        FlightListRoundTrip.this.maxTimeText = String.valueOf(FlightListRoundTrip.this.maxTimeFilter);
                        new StringBuilder().append(FlightListRoundTrip.this.firstFare).append("--").append(FlightListRoundTrip.this.lastFare).append("--").append(FlightListRoundTrip.this.minTimeText).append("--").append(FlightListRoundTrip.this.maxTimeText).append("--").append(FlightListRoundTrip.this.onwardAirlines.toString());
                    }
                    // Runs for both the empty and non-empty result cases, so the date-check keys
                    // are always cleared once resultCode is "1".
                    FlightListRoundTrip.this.sessionStore.putString("FromDateChk", "");
                    FlightListRoundTrip.this.sessionStore.putString("ToDateChk", "");
                    new StringBuilder().append("===").append(FlightListRoundTrip.this.requestCount);
                    new StringBuilder().append("===").append(FlightListRoundTrip.this.retryCount);
                    new StringBuilder().append("----").append(FlightListRoundTrip.this.inboundLoaded);
                    new StringBuilder().append("----").append(FlightListRoundTrip.this.outboundLoaded);
                    new StringBuilder().append("----").append(FlightListRoundTrip.this.returnLoaded);
                }
            } catch (NullPointerException e6) {
                // The return skips the list-building phase, so the progress bar stays visible
                // after this dialog.
                FlightListRoundTrip.this.showMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
                new StringBuilder().append("-----No Response From Server--------").append(e6.toString());
                return;
            }
            // Every exception in this phase, including JSONException from getJSONObject, is
            // swallowed. The list is then left as it was.
            try {
                // The non-short-circuit & evaluates every flag, so a flag that is still null
                // throws even when an earlier one is false. The catch below absorbs that throw.
                if (FlightListRoundTrip.this.inboundLoaded.equals(true) & FlightListRoundTrip.this.outboundLoaded.equals(true) & FlightListRoundTrip.this.returnLoaded.equals(true)) {
                    FlightListRoundTrip.this.progressBar.setVisibility(8);
                    // The result icon is swapped and the empty check is made only when the airline
                    // and data-preparation flags are also true.
                    if (FlightListRoundTrip.this.inboundLoaded.equals(true) & FlightListRoundTrip.this.outboundLoaded.equals(true) & FlightListRoundTrip.this.returnLoaded.equals(true) & FlightListRoundTrip.this.airlineFilterApplied.equals(true) & FlightListRoundTrip.this.airlinesLoaded.equals(true) & FlightListRoundTrip.this.dataPrepared.equals(true)) {
                        FlightListRoundTrip.this.airlineImage.setVisibility(8);
                        FlightListRoundTrip.this.resultsIcon.setVisibility(0);
                        // Six separate result arrays are checked. Any single non-empty array keeps
                        // the list visible, and nothing here makes it visible again.
                        boolean outboundEmpty = FlightListRoundTrip.this.outboundFlights.length() == 0;
                        boolean returnEmpty = FlightListRoundTrip.this.returnFlights2.length() == 0;
                        boolean connectingEmpty = FlightListRoundTrip.this.connectingFlights.length() == 0;
                        boolean connectingEmpty2 = FlightListRoundTrip.this.connectingFlights2.length() == 0;
                        boolean airlineSortedEmpty = FlightListRoundTrip.this.airlineSortedFlights.length() == 0;
                        boolean extraEmpty = FlightListRoundTrip.this.extraFlights.length() == 0;
                        // Show the empty view only when no result list holds any flight
                        if (outboundEmpty & returnEmpty & connectingEmpty & connectingEmpty2 & airlineSortedEmpty & extraEmpty) {
                            FlightListRoundTrip.this.listLayout.setVisibility(8);
                            FlightListRoundTrip.this.emptyLayout.setVisibility(0);
                        }
                    }
                    if (FlightListRoundTrip.this.inboundLoaded.equals(true) & FlightListRoundTrip.this.outboundLoaded.equals(true) & FlightListRoundTrip.this.returnLoaded.equals(true)) {
                        // The total fare is reset to "0" with no summary before updateTotalFare
                        // runs, so the total is computed from zero.
                        FlightListRoundTrip.this.grossFare = "0";
                        FlightListRoundTrip.this.fareSummary = null;
                        FlightListRoundTrip.this.updateTotalFare();
                    }
                    // Merges in a fixed order: outbound, then return, then connecting.
                    // connectingFlights2, airlineSortedFlights and extraFlights are not included.
                    // The entries are the same JSONObject instances as in their source arrays.
                    JSONArray allOnwardFlights = new JSONArray();
                    if (FlightListRoundTrip.this.outboundFlights.length() != 0) {
                        for (int i = 0; i < FlightListRoundTrip.this.outboundFlights.length(); i++) {
                            new StringBuilder().append("").append(FlightListRoundTrip.this.outboundFlights.getJSONObject(i));
                            allOnwardFlights.put(FlightListRoundTrip.this.outboundFlights.getJSONObject(i));
                        }
                    }
                    if (FlightListRoundTrip.this.returnFlights2.length() != 0) {
                        for (int i2 = 0; i2 < FlightListRoundTrip.this.returnFlights2.length(); i2++) {
                            new StringBuilder().append("").append(FlightListRoundTrip.this.returnFlights2.getJSONObject(i2));
                            allOnwardFlights.put(FlightListRoundTrip.this.returnFlights2.getJSONObject(i2));
                        }
                    }
                    if (FlightListRoundTrip.this.connectingFlights.length() != 0) {
                        for (int i3 = 0; i3 < FlightListRoundTrip.this.connectingFlights.length(); i3++) {
                            new StringBuilder().append("").append(FlightListRoundTrip.this.connectingFlights.getJSONObject(i3));
                            allOnwardFlights.put(FlightListRoundTrip.this.connectingFlights.getJSONObject(i3));
                        }
                    }
                    // The merged array is stored under "_FAvail" and read back before sorting, so
                    // availabilityJson briefly holds the unsorted merge.
                    FlightListRoundTrip.this.availabilityJson.put("_FAvail", allOnwardFlights);
                    JSONArray outboundArray = FlightListRoundTrip.this.availabilityJson.getJSONArray("_FAvail");
                    new StringBuilder().append("").append(outboundArray.length());
                    new StringBuilder().append("").append(outboundArray.toString());
                    // sortByFare is static and returns a separate array, which becomes the only
                    // content of the new availabilityJson below.
                    JSONArray outboundArray2 = FlightListRoundTrip.sortByFare(allOnwardFlights);
                    new StringBuilder().append("").append(outboundArray2.toString());
                    // A fresh object drops any keys other than "_FAvail" that the previous
                    // availabilityJson held.
                    FlightListRoundTrip.this.availabilityJson = new JSONObject();
                    FlightListRoundTrip.this.availabilityJson.put("_FAvail", outboundArray2);
                    // The time texts for both legs are reset to the full 0 to 23 hour span before
                    // the list is rebuilt.
                    FlightListRoundTrip.this.minTimeText = "0";
                    FlightListRoundTrip.this.maxTimeText = "23";
                    FlightListRoundTrip.this.minTimeText2 = "0";
                    FlightListRoundTrip.this.maxTimeText2 = "23";
                    // Runs last, after availabilityJson holds the fare-sorted merge and the time
                    // texts have been reset.
                    FlightListRoundTrip.this.populateOutboundFlights();
                }
            } catch (Exception e7) {
                new StringBuilder().append("").append(e7);
            }
        }
    }

}
