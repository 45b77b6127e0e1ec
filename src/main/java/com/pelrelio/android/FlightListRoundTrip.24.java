/*
 * Shows round-trip flight search results. The nested FareLoadTask finishes on the UI thread: it
 * marks the return load as done, then either reports that no flights were found or fills the
 * route, date and traveller header from the "share" preferences and sessionStore, and resets the
 * fare and time filter fields. Once the inbound, outbound and return loaded flags are all true, it
 * merges the outbound, return and connecting arrays and sorts them with sortByFare. It stores the
 * sorted list under "_FAvail" in availabilityJson and calls populateOutboundFlights. The flags and
 * flight arrays are fields shared with the rest of the activity, so readiness depends on whichever
 * load finishes last.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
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

@SuppressLint("LongLogTag")
public class FlightListRoundTrip extends FragmentActivity implements View.OnClickListener {
    int retryCount;
    String tripType;
    ImageView airlineImage;
    String minAmount;
    String savedMinAmount;
    ImageView resultsIcon;
    String maxAmount;
    String savedMaxAmount;
    String destinationLabel;
    ArrayList<String> onwardAirlines;
    Button searchButton;
    String fromCityName;
    String toCityName;
    String departDate;
    String returnDate;
    TextView departDateView;
    JSONObject inboundFlightJson;
    TextView headerView;
    TextView originView;
    TextView destinationView;
    ProgressBar progressBar;
    LinearLayout loadingLayout;
    String pendingText;
    String fareSummary;
    /**
     * Each of the three loaded flags (outbound, inbound, return) must be true before results are
     * merged; returnLoaded is set by FareLoadTask.
     */
    Boolean outboundLoaded;
    RecyclerView flightRecyclerView;
    Boolean inboundLoaded;
    Boolean returnLoaded;
    /**
     * airlineFilterApplied, airlinesLoaded and dataPrepared are only checked when deciding whether
     * to swap the loading icon and maybe show the empty layout.
     */
    Boolean airlineFilterApplied;
    RelativeLayout contentLayout;
    CheckBox filterCheckBox;
    Boolean airlinesLoaded;
    Boolean dataPrepared;
    int requestCount;
    Boolean isSelected;
    TextView routeView;
    LinearLayout listLayout;
    TextView travellerView;
    LinearLayout emptyLayout;
    SharedPreferences preferences;
    MoneyPrefs sessionStore;
    String resultCode;
    String baseOrigin;
    String flightCount;
    String baseDestination;
    /**
     * firstFare and lastFare get string copies of the saved fare bounds once results arrive.
     */
    String firstFare = "";
    String lastFare = "";
    String sortText = "";
    String grossFare = "0";
    String errorText = "";
    JSONObject availabilityJson = new JSONObject();
    String minTimeText = "";
    String maxTimeText = "";
    String minTimeText2 = "";
    String maxTimeText2 = "";
    /**
     * Default departure-hour range, 0.0 to 23.0; it is copied into minTimeFilter and maxTimeFilter
     * when results load.
     */
    String minDepartureTime = "0.0";
    String maxDepartureTime = "23.0";
    JSONObject parsedResponse = new JSONObject();
    String minTimeFilter = "0.0";
    String maxTimeFilter = "23.0";
    /**
     * Only outboundFlights, returnFlights2 and connectingFlights are merged for display;
     * connectingFlights2, airlineSortedFlights and extraFlights are only counted in the
     * empty-result check.
     */
    JSONArray flightsArray = new JSONArray();
    JSONArray outboundFlights = new JSONArray();
    JSONArray returnFlights2 = new JSONArray();
    JSONArray connectingFlights = new JSONArray();
    JSONArray connectingFlights2 = new JSONArray();
    JSONArray airlineSortedFlights = new JSONArray();
    JSONArray extraFlights = new JSONArray();
    private boolean filterShown = false;
    String selectedCode = "";
    ArrayList<String> selectedAirlines = new ArrayList<>();

    public class FareLoadTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPostExecute(String legsXml) {
            super.onPostExecute(legsXml);
            // Set first, so the readiness checks below can pass when this load is the last of the
            // three to finish.
            returnLoaded = true;
            try {
                // A resultCode of "1" takes the full display path, and any other value goes
                // straight to the merge; a null resultCode throws NullPointerException, which
                // leads to the connection dialog at the end.
                if (resultCode.equals("1")) {
                    // flightCount is compared with the literal text of an empty JSON array, so
                    // only that exact string counts as no flights.
                    if (flightCount.equals("[]")) {
                        showInfoPopup("No Flights Found");
                        sessionStore.setValue("FromDateChk", "");
                        sessionStore.setValue("ToDateChk", "");
                    } else {
                        loadingLayout.setVisibility(LinearLayout.GONE);
                        // The preferences field is reassigned to the "share" file just below, and
                        // the origin, destination and trip type are read from it.
                        preferences.edit();
                        preferences = getSharedPreferences("share", MODE_PRIVATE);
                        baseOrigin = preferences.getString("Fromcity", null);
                        baseDestination = preferences.getString("Tocity", null);
                        tripType = preferences.getString("TripType", null);

                        // inboundFlightJson is re-parsed from its string form; if it has no
                        // "_FAvail" array, the JSONException is ignored and connectingFlights
                        // keeps its earlier contents.
                        String j = inboundFlightJson.toString();
                        try {
                            parsedResponse = new JSONObject(j);
                            connectingFlights = parsedResponse.getJSONArray("_FAvail");
                            availabilityJson.put("_FAvail", connectingFlights);
                            availabilityJson.getJSONArray("_FAvail");
                        } catch (JSONException e) {

                        }
                        // loadFlightResults runs before the header views are filled.
                        loadFlightResults();
                        try {
                            String dep = sessionStore.getValue("fromdate");
                            String ret = sessionStore.getValue("todate");
                            // Session dates are stored as eight digits (year, month, day) and are
                            // reformatted to "dd MMM yyyy". That format is 11 characters long in
                            // English, for example two digits, space, three letters, space, four
                            // digits, so substring(0, 11) keeps the whole string.
                            DateFormat inputFormat = new SimpleDateFormat("yyyyMMdd");

                            try {
                                Date dateObjd = inputFormat.parse(dep);
                                Date dateObjr = inputFormat.parse(ret);
                                System.out.println(dateObjd);
                                DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
                                String outputText = outputFormat.format(dateObjd);
                                String outputText1 = outputFormat.format(dateObjr);
                                departDate = outputText;
                                returnDate = outputText1;
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            preferences = getSharedPreferences("share", MODE_PRIVATE);
                            fromCityName = preferences.getString("Fromcity", null);
                            toCityName = preferences.getString("Tocity", null);
                            String onewayOrRoundTripType = preferences.getString("TripType", null);
                            // TripType "O" shows a one-way route; any other value shows the
                            // round-trip route, and a missing TripType throws the
                            // NullPointerException caught below.
                            if (onewayOrRoundTripType.equals("O")) {

                                routeView.setText(fromCityName + "-" + toCityName);
                                originView.setText(sessionStore.getValue("Worgin"));
                                destinationView.setText(sessionStore.getValue("Wdes"));
                                sessionStore.setValue("depdate", departDate.substring(0, 11));
                                travellerView.setText(sessionStore.getValue("PCount") + " Traveller(s)");

                            } else {
                                // For cities A and B the route reads "A-B-A".
                                routeView.setText(fromCityName + "-" + toCityName + "-" + fromCityName);
                                // depdate is written to both the "share" preferences and
                                // sessionStore in this branch, but only to sessionStore in the
                                // one-way branch.
                                SharedPreferences.Editor spe2 = preferences.edit();
                                spe2.putString("depdate", departDate.substring(0, 11));
                                spe2.commit();
                                // Splitting "dd MMM yyyy" on spaces gives day, month and year;
                                // only the day and month are shown.
                                String[] dateArray = departDate.split("\\ ");
                                departDateView.setText(dateArray[0] + " " + dateArray[1]);
                                headerView.setText(destinationLabel);
                                sessionStore.setValue("depdate", departDate.substring(0, 11));
                                originView.setText(sessionStore.getValue("Worgin"));
                                destinationView.setText(sessionStore.getValue("Wdes"));
                                travellerView.setText(sessionStore.getValue("PCount") + " Traveller(s)");
                            }
                        } catch (NullPointerException npe) {
                            System.out.println("SharedPref--NullpointEception--" + npe.toString());
                        }

                        // The filter inputs are looked up by id and reset to the current fare
                        // bounds and the full 0–23 hour range.
                        EditText edtMinimumAmt = (EditText) findViewById(R.id.edtMinimumAmt);
                        EditText edtMaximumAmt = (EditText) findViewById(R.id.edtMaximumAmt);
                        EditText edtMinimumTime = (EditText) findViewById(R.id.edtMinimumTime);
                        EditText edtMaximumTime = (EditText) findViewById(R.id.edtMaximumTime);
                        // set initial defaultvalues
                        edtMinimumAmt.setText(String.valueOf(minAmount));
                        edtMaximumAmt.setText(String.valueOf(maxAmount));
                        edtMinimumTime.setText("0");
                        edtMaximumTime.setText("23");
                        // set recent choosed values to temp variables.
                        savedMinAmount = minAmount;
                        savedMaxAmount = maxAmount;
                        minTimeFilter = minDepartureTime;
                        maxTimeFilter = maxDepartureTime;
                        // These copies let the filter values be compared against what was last
                        // applied.
                        firstFare = String.valueOf(savedMinAmount);
                        lastFare = String.valueOf(savedMaxAmount);
                        minTimeText = String.valueOf(minTimeFilter);
                        maxTimeText = String.valueOf(maxTimeFilter);
                    }
                    // Reached whether or not flights were found, so the date-check keys are always
                    // cleared on this path.
                    sessionStore.setValue("FromDateChk", "");
                    sessionStore.setValue("ToDateChk", "");
                    try {
                        // The non-short-circuit & evaluates every flag; any null flag throws, and
                        // the empty catch below swallows it, which skips the merge.
                        if (inboundLoaded.equals(true) & outboundLoaded.equals(true) & returnLoaded.equals(true)) {
                            progressBar.setVisibility(View.GONE);
                            // The icon swap needs all six flags, not only the three loaded flags.
                            if (inboundLoaded.equals(true) & outboundLoaded.equals(true) & returnLoaded.equals(true) & airlineFilterApplied.equals(true) & airlinesLoaded.equals(true) & dataPrepared.equals(true)) {
                                airlineImage.setVisibility(View.GONE);
                                resultsIcon.setVisibility(View.VISIBLE);
                                int o = outboundFlights.length();
                                boolean r = returnFlights2.length() == 0;
                                boolean c = connectingFlights.length() == 0;
                                boolean c2 = connectingFlights2.length() == 0;
                                boolean a = airlineSortedFlights.length() == 0;
                                boolean ex = extraFlights.length() == 0;
                                // The empty layout is shown only when all six arrays are empty,
                                // including the three that are never merged.
                                if (o == 0 & r & c & c2 & a & ex) {
                                    listLayout.setVisibility(LinearLayout.GONE);
                                    emptyLayout.setVisibility(LinearLayout.VISIBLE);
                                }

                            }
                            // This holds whenever it is reached; grossFare and fareSummary are
                            // reset so that updateTotalFare starts from zero.
                            if (inboundLoaded.equals(true) & outboundLoaded.equals(true) & returnLoaded.equals(true)) {
                                grossFare = "0";
                                fareSummary = null;
                                updateTotalFare();
                            }

                            // merge all flights into single array
                            JSONArray mainFareArray = new JSONArray();
                            // The order is outbound, then return, then connecting; this is the
                            // input order handed to sortByFare.
                            if (outboundFlights.length() != 0) {
                                for (int i = 0; i < outboundFlights.length(); i++) {
                                    mainFareArray.put(outboundFlights.getJSONObject(i));

                                }
                            }
                            if (returnFlights2.length() != 0) {
                                for (int y = 0; y < returnFlights2.length(); y++) {
                                    mainFareArray.put(returnFlights2.getJSONObject(y));
                                }
                            }

                            if (connectingFlights.length() != 0) {
                                for (int z = 0; z < connectingFlights.length(); z++) {
                                    mainFareArray.put(connectingFlights.getJSONObject(z));
                                }
                            }

                            // The unsorted merge is stored first, then availabilityJson is
                            // replaced by a new object that holds only the sorted array under
                            // "_FAvail".
                            availabilityJson.put("_FAvail", mainFareArray);
                            availabilityJson.getJSONArray("_FAvail");
                            JSONArray sorted = sortByFare(mainFareArray);
                            availabilityJson = new JSONObject();
                            availabilityJson.put("_FAvail", sorted);
                            // The time bounds are reset to the whole-hour strings "0" and "23" for
                            // both time ranges before the list is rebuilt.
                            minTimeText = "0";
                            maxTimeText = "23";
                            minTimeText2 = "0";
                            maxTimeText2 = "23";

                            // Runs last, after availabilityJson holds the fare-sorted list and the
                            // time bounds have been reset.
                            populateOutboundFlights();
                        }
                    } catch (Exception e) {
                    }
                }
                else
                {
                    // A result other than "1" marks isSelected and runs the same readiness check
                    // and merge, but skips the header and filter setup.
                    isSelected = true;
                    try {
                        if (inboundLoaded.equals(true) & outboundLoaded.equals(true) & returnLoaded.equals(true)) {
                            progressBar.setVisibility(View.GONE);
                            if (inboundLoaded.equals(true) & outboundLoaded.equals(true) & returnLoaded.equals(true) & airlineFilterApplied.equals(true) & airlinesLoaded.equals(true) & dataPrepared.equals(true)) {
                                airlineImage.setVisibility(View.GONE);
                                resultsIcon.setVisibility(View.VISIBLE);
                                if (outboundFlights.length() == 0 & returnFlights2.length() == 0 & connectingFlights.length() == 0 & connectingFlights2.length() == 0 & airlineSortedFlights.length() == 0 & extraFlights.length() == 0) {
                                    listLayout.setVisibility(LinearLayout.GONE);
                                    emptyLayout.setVisibility(LinearLayout.VISIBLE);
                                }

                            }
                            if (inboundLoaded.equals(true) & outboundLoaded.equals(true) & returnLoaded.equals(true)) {
                                grossFare = "0";
                                fareSummary = null;
                                updateTotalFare();
                            }

                            // merge all flights into single array
                            JSONArray mainFareArray = new JSONArray();
                            if (outboundFlights.length() != 0) {
                                for (int i = 0; i < outboundFlights.length(); i++) {
                                    mainFareArray.put(outboundFlights.getJSONObject(i));

                                }
                            }
                            if (returnFlights2.length() != 0) {
                                for (int y = 0; y < returnFlights2.length(); y++) {
                                    mainFareArray.put(returnFlights2.getJSONObject(y));
                                }
                            }

                            if (connectingFlights.length() != 0) {
                                for (int z = 0; z < connectingFlights.length(); z++) {
                                    mainFareArray.put(connectingFlights.getJSONObject(z));
                                }
                            }

                            availabilityJson.put("_FAvail", mainFareArray);
                            availabilityJson.getJSONArray("_FAvail");
                            JSONArray sorted = sortByFare(mainFareArray);
                            availabilityJson = new JSONObject();
                            availabilityJson.put("_FAvail", sorted);
                            minTimeText = "0";
                            maxTimeText = "23";
                            minTimeText2 = "0";
                            maxTimeText2 = "23";

                            populateOutboundFlights();
                        }
                    } catch (Exception e) {
                    }
                }
            } catch (NullPointerException nen) {

                // Any NullPointerException the inner handlers do not catch, for example from a
                // null resultCode or flightCount, ends here with this dialog.
                showMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
            }

        }
    }
}
