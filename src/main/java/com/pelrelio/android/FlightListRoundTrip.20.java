/*
 * Shows flight search results, both round-trip and one-way, and keeps the screen's state in fields
 * that the inner background task reads and writes. When the task finishes, onPostExecute marks the
 * outbound leg loaded and checks the server result code and flight count. It then copies the
 * "_FAvail" array from obj into outboundFlights and obj1, fills the route, date and traveller
 * header from two preference stores, and resets the fare and time filters to their full range.
 * Once the inbound, outbound and return flags are all true, it merges three flight lists, sorts
 * them by fare into a fresh obj1 and repopulates the outbound list.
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

@SuppressLint("LongLogTag")
public class FlightListRoundTrip extends FragmentActivity implements View.OnClickListener {
    int selectedIndex;
    String strTripType;
    ImageView airlineBanner;
    String minAmount;
    String strMinFare;
    ImageView loadedIcon;
    String maxAmount;
    String strMaxFare;
    String destination_name;
    ArrayList<String> strAirlineList;
    Button searchButton;
    String fromcity;
    String tocity;
    String depdate;
    JSONObject obj;
    String returndate;
    TextView from_date;
    TextView to_date_up;
    TextView oneway_from_city;
    TextView oneway_to_city;
    Typeface typePlaneImage;
    ProgressBar progressBar;
    LinearLayout loadingLayout;
    String strError;
    String ticketText;
    /**
     * outboundLoaded, inboundLoaded and returnLoaded are Boolean objects that start as null;
     * onPostExecute compares them with equals, so a flag still null when the task ends makes the
     * final gate throw.
     */
    Boolean outboundLoaded;
    RecyclerView recyclerView;
    Boolean inboundLoaded;
    Boolean returnLoaded;
    Boolean airlineFilterApplied;
    RelativeLayout airlinesLayout;
    CheckBox directFlightCheck;
    Boolean airlinesLoaded;
    Boolean dataPrepared;
    Boolean directFilterApplied;
    TextView txtphase;
    LinearLayout resultsLayout;
    TextView travellerCountText;
    LinearLayout noFlightsLayout;
    SharedPreferences preferences;
    MoneyPrefs sessionManager;
    String strResultCode;
    String strOrigin;
    String strFlightCount;
    String strDestination;
    String firstFare = "";
    String lastFare = "";
    String filterText = "";
    String gross_fare = "0";
    String strFrom = "";
    /**
     * Holds the flight list under the key "_FAvail"; onPostExecute rebuilds it after merging and
     * sorting.
     */
    JSONObject obj1 = new JSONObject();
    String strMinTime = "";
    String strMaxTime = "";
    String strMinTime2 = "";
    String strMaxTime2 = "";
    /**
     * Departure-hour bounds as decimal strings covering the whole day; onPostExecute copies them
     * into strMinOdTime and strMaxOdTime to reset the time filter.
     */
    String minDepartOdTime = "0.0";
    String maxDepartOdTime = "23.0";
    JSONObject fdetailsobject = new JSONObject();
    String strMinOdTime = "0.0";
    String strMaxOdTime = "23.0";
    /**
     * Flight lists that onPostExecute fills from "_FAvail", tests for emptiness and merges.
     */
    JSONArray srFlightArray = new JSONArray();
    JSONArray flightdetails = new JSONArray();
    JSONArray outboundFlights = new JSONArray();
    JSONArray returnFlights2 = new JSONArray();
    JSONArray connectingFlights = new JSONArray();
    JSONArray connectingFlights2 = new JSONArray();
    JSONArray airlineSortedFlights = new JSONArray();
    JSONArray extraFlights = new JSONArray();
    ArrayList<String> strAirlinesArr = new ArrayList<>();

    /**
     * Only onPostExecute is overridden here, so this code runs on the UI thread after the
     * background work and may touch views directly.
     */
    public class ConnectivityCheckTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            boolean searchSucceeded;
            try {
                // Set before any check, so the outbound leg counts as finished even when the
                // search failed or returned nothing; the gate at the end depends on it.
                outboundLoaded = true;
                // A null result code or flight count throws NullPointerException, which the catch
                // at the end of this block turns into the connection error dialog and an early
                // return.
                searchSucceeded = strResultCode.equals("1");
                if (!searchSucceeded) {
                    // A failed search still reaches the gate below, which hides the progress bar
                    // for this case.
                    directFilterApplied = true;
                } else {
                    // The count is compared as raw text, so only the exact string "[]" counts as
                    // an empty result.
                    if(strFlightCount.equals("[]"))
                    {

                        showInfoPopup("No Flights Found");
                        sessionManager.putString("FromDateChk","");
                        sessionManager.putString("ToDateChk","");
                    }else
                    {
                        loadingLayout.setVisibility(View.GONE);

                        preferences.edit();
                        // Reloads the "share" store so the route and trip type reflect the values
                        // saved there.
                        preferences = (getSharedPreferences("share", MODE_PRIVATE));
                        strOrigin = preferences.getString("Fromcity", null);
                        strDestination = preferences.getString("Tocity", null);
                        strTripType = preferences.getString("TripType", null);
                        String jsonString = obj.toString();
                        strOrigin = preferences.getString("Fromcity", null);
                        strDestination = preferences.getString("Tocity", null);
                        strTripType = preferences.getString("TripType", null);

                        try {
                            // Reparses the text of obj, so fdetailsobject is a separate object
                            // from obj.
                            fdetailsobject = new JSONObject(jsonString);
                            srFlightArray = fdetailsobject.getJSONArray("_FAvail");
                            // srFlightArray and outboundFlights end up as the same array instance,
                            // and obj1 holds it too, so a change through one shows in the others.
                            outboundFlights = fdetailsobject.getJSONArray("_FAvail");
                            obj1.put("_FAvail", outboundFlights);
                        } catch (JSONException e) {
                            // A result without "_FAvail" leaves the previous lists in place
                        }

                        loadFlightResults();

                        try {
                            String P1 = sessionManager.getString("fromdate");
                            String P2 = sessionManager.getString("todate");

                            DateFormat formatter;
                            // Session dates stored as yyyyMMdd are reformatted as "dd MMM yyyy";
                            // if parsing fails, depdate and returndate keep their earlier values.
                            formatter = new SimpleDateFormat("yyyyMMdd");
                            try {
                                Date date1 = formatter.parse(P1);
                                Date date2 = formatter.parse(P2);
                                System.out.println(date1);
                                formatter = new SimpleDateFormat("dd MMM yyyy");
                                String fromDateText = formatter.format(date1);
                                String returnDateText = formatter.format(date2);
                                depdate = fromDateText;
                                returndate = returnDateText;
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            preferences = getSharedPreferences("share", MODE_PRIVATE);
                            fromcity = preferences.getString("Fromcity", null);
                            tocity = preferences.getString("Tocity", null);
                            // A missing TripType makes equals throw; the NullPointerException
                            // catch below only logs it, leaving the header partly filled.
                            boolean oneWay = preferences.getString("TripType", null).equals("O");

                            if (oneWay) {
                                txtphase.setText(fromcity + "-" + tocity);
                                oneway_from_city.setText(sessionManager.getString("Worgin"));
                                oneway_to_city.setText(sessionManager.getString("Wdes"));
                                // substring(0, 11) keeps the eleven characters of day, short month
                                // and year, and throws if depdate is shorter.
                                sessionManager.putString("depdate", depdate.substring(0, 11));
                                travellerCountText.setText(sessionManager.getString("PCount") + " Traveller(s)");
                            } else {

                                txtphase.setText(fromcity + "-" + tocity + "-" + fromcity);
                                SharedPreferences.Editor edit = preferences.edit();
                                edit.putString("depdate", depdate.substring(0, 11));
                                // commit writes the edit synchronously before the header is
                                // filled.
                                edit.commit();
                                // Splitting on a space gives day, month and year, so from_date
                                // shows only the day and month.
                                String[] parts = depdate.split("\\ ");
                                String part1 = parts[0];
                                String part2 = parts[1];
                                from_date.setText(part1 + " " + part2);
                                // The stored return date is expected to carry a 4-character prefix and a 5-character suffix
                                String toDate = sessionManager.getString("ToDatesy").substring(4);
                                String date = "11" + toDate.substring(0, toDate.length() - 5);
                                to_date_up.setText(destination_name);
                                sessionManager.putString("depdate", depdate.substring(0, 11));
                                oneway_from_city.setText(sessionManager.getString("Worgin"));
                                oneway_to_city.setText(sessionManager.getString("Wdes"));
                                travellerCountText.setText(sessionManager.getString("PCount") + " Traveller(s)");

                            }
                        } catch (NullPointerException e) {
                            System.out.println("SharedPref--NullpointEception--" + e.toString());
                        }

                        EditText minAmtEditText = findViewById(R.id.edtMinimumAmt);
                        EditText MaxAmtEditText = findViewById(R.id.edtMaximumAmt);
                        EditText edtmintime = findViewById(R.id.edtMinimumTime);
                        EditText edtmaxtime = findViewById(R.id.edtMaximumTime);

                        // Reset the filter fields to the full range
                        minAmtEditText.setText(String.valueOf(minAmount));
                        MaxAmtEditText.setText(String.valueOf(maxAmount));
                        // Hours 0 and 23 match the default bounds in minDepartOdTime and
                        // maxDepartOdTime.
                        edtmintime.setText("0");
                        edtmaxtime.setText("23");

                        strMinFare = minAmount;
                        strMaxFare = maxAmount;
                        strMinOdTime = minDepartOdTime;
                        strMaxOdTime = maxDepartOdTime;

                        // The filter state is kept as text copies of the bounds just set.
                        firstFare = String.valueOf(strMinFare);
                        lastFare = String.valueOf(strMaxFare);
                        strMinTime = String.valueOf(strMinOdTime);
                        strMaxTime = String.valueOf(strMaxOdTime);
                    }

                    // Runs for every successful result, whether or not flights were found.
                    sessionManager.putString("FromDateChk","");
                    sessionManager.putString("ToDateChk","");
                }
            } catch(NullPointerException e) {
                showMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
                // Returning here skips the merge and list refresh below.
                return;
            }

            try {
                // The non-short-circuit & evaluates every flag, so any flag still null throws, and
                // the catch at the bottom then skips this whole block.
                if (inboundLoaded.equals(true) & outboundLoaded.equals(true) & returnLoaded.equals(true)) {

                    if (!searchSucceeded) {
                        progressBar.setVisibility(View.GONE);
                    }
                    // The banner and the loaded icon change only after all six load and filter
                    // flags are true.
                    if (inboundLoaded.equals(true) & outboundLoaded.equals(true) & returnLoaded.equals(true) & airlineFilterApplied.equals(true) & airlinesLoaded.equals(true) & dataPrepared.equals(true)) {
                        airlineBanner.setVisibility(View.GONE);
                        loadedIcon.setVisibility(View.VISIBLE);
                        boolean outboundEmpty = outboundFlights.length() == 0;
                        boolean returnEmpty = returnFlights2.length() == 0;
                        boolean connectingEmpty = connectingFlights.length() == 0;
                        boolean connecting2Empty = connectingFlights2.length() == 0;
                        boolean airlineSortedEmpty = airlineSortedFlights.length() == 0;
                        boolean extraEmpty = extraFlights.length() == 0;
                        // The no-flights view appears only when all six lists are empty.
                        if (returnEmpty & outboundEmpty & connectingEmpty & connecting2Empty & airlineSortedEmpty & extraEmpty) {
                            resultsLayout.setVisibility(View.GONE);
                            noFlightsLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (inboundLoaded.equals(true) & outboundLoaded.equals(true) & returnLoaded.equals(true)) {
                        // Clearing the fare and ticket text before updateTotalFare starts the
                        // total from zero.
                        gross_fare = "0";
                        ticketText = null;
                        updateTotalFare();
                    }
                    if (searchSucceeded) {
                        progressBar.setVisibility(View.GONE);
                    }

                    // Only the outbound, return and first connecting lists are merged;
                    // connectingFlights2, airlineSortedFlights and extraFlights are tested for
                    // emptiness above but not added.
                    JSONArray mergedArray = new JSONArray();
                    if (outboundFlights.length() != 0) {
                        for (int i = 0; i < outboundFlights.length(); i++) {
                            mergedArray.put(outboundFlights.getJSONObject(i));
                        }
                    }

                    if (returnFlights2.length() != 0) {
                        for (int i = 0; i < returnFlights2.length(); i++) {
                            mergedArray.put(returnFlights2.getJSONObject(i));
                        }
                    }

                    if (connectingFlights.length() != 0) {
                        for (int i = 0; i < connectingFlights.length(); i++) {
                            mergedArray.put(connectingFlights.getJSONObject(i));
                        }
                    }

                    obj1.put("_FAvail", mergedArray);
                    JSONArray sortedArray = FlightListRoundTrip.sortByFare(mergedArray);

                    // A fresh obj1 replaces the one holding the unsorted merge, so only the
                    // fare-sorted array remains under "_FAvail".
                    obj1 = new JSONObject();
                    obj1.put("_FAvail", sortedArray);

                    // Both time filters return to the full 0 to 23 hour range before the list is
                    // rebuilt.
                    strMinTime = "0";
                    strMaxTime = "23";
                    strMinTime2 = "0";
                    strMaxTime2 = "23";

                    // Runs only after obj1 holds the sorted merged list.
                    populateOutboundFlights();
                }
            } catch (Exception e) {
                // Errors while merging the results leave the current list unchanged
            }
        }
    }

}
