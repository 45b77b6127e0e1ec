package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.net2.TravelApiClient;
import app.prefs.MoneyPrefs;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class FlightListSMPR extends FragmentActivity implements View.OnClickListener {

    RecyclerView flightRecyclerView;
    String fromCity2, toCity2, apiAction, searchTripType, toDate, nextDate, flightCount;
    String resultCode2, errorMessage2;
    String firstGrossFare, lastGrossFare, firstGrossFare2, lastGrossFare2, minDepartureTime, maxDepartureTime, baseOrigin, baseDestination, tripType;
    String earliestDeparture = "";
    String latestDeparture = "";
    String selectedMinFare;
    String selectedMaxFare;
    String minPriceFilter = "";
    String maxPriceFilter = "";
    String defaultMinPriceReturn = "";
    String defaultMaxPriceReturn = "";
    String defaultAdults = "0";
    String minMinutes = "0";
    String maxMinutes = "23";
    String emptyStateText;
    String searchKey = "";
    String selectedSort = "0";
    String defaultSelection = "1";
    ArrayList<String> returnAirlines;
    LinearLayout flightListLayout, errorLayout;
    TextView statusText;
    LinearLayout bannerLayout;
    TextView emptyStateText2;
    ProgressBar progressBar;
    ImageView loaderImage;
    ImageView imageView;
    SharedPreferences prefs;
    JSONObject parsedResponse = new JSONObject();
    JSONObject outboundFlight;
    ArrayList<String> flightIds;
    MoneyPrefs prefs2;
    JSONObject filteredResult = new JSONObject();
    JSONArray fareOptions = new JSONArray();
    JSONArray flights2 = new JSONArray();
    JSONArray availableFlights = new JSONArray();
    JSONArray connectingFlights2 = new JSONArray();
    JSONArray airlineArray = new JSONArray();
    JSONObject filterJson = new JSONObject();
    String flightNumberKey = "FlightNumber";
    Boolean fscFlag;
    Boolean isExpanded;
    Boolean isReturnTrip;
    JSONArray resultArray = new JSONArray();

    public class SearchFlightsTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isInternetConnected()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            JSONArray cro2;
            try {
                JSONObject fro = new JSONObject();
                cro2 = new JSONArray();
                // The AIRCODE preference gets a fixed prefix here, but the resulting value is not
                // used later in this method.
                String Aircode = "FFFFFFFFFF" + prefs2.getString("AIRCODE");
                JSONObject jsonObject33 = new JSONObject();
                String strCat1 = prefs2.getString("Threadkey").replace("|", ",");
                searchTripType = prefs2.getString("triptypes");
                fromCity2 = prefs2.getString("fromcity");
                toCity2 = prefs2.getString("tocity");
                apiAction = prefs2.getString("psgclass");
                toDate = prefs2.getString("todate");
                // Hyphens are removed from the next date, so a value such as 2024-05-01 is stored
                // as 20240501.
                nextDate = prefs2.getString("NxtDate").replace("-", "");
                JSONObject jsonFLD = new JSONObject();
                // DSN takes toCity2 and ASN takes fromCity2; this pairing is what the availability
                // request receives, so swapping them changes the route that is searched.
                jsonFLD.put("DSN", toCity2);
                jsonFLD.put("ASN", fromCity2);
                jsonFLD.put("FLD", toDate);
                jsonFLD.put("FCO", apiAction);
                jsonFLD.put("FTE", "N");
                jsonFLD.put("isStudentFare", prefs2.getString("IsStudent"));
                jsonFLD.put("isArmyFare", prefs2.getString("IsArmaedForce"));
                jsonFLD.put("isSnrCitizenFare", prefs2.getString("IsSeniorCitizen"));
                cro2.put(jsonFLD);
                // AGD, PSG and FLO must hold valid JSON in the preference store; a parse failure
                // throws JSONException and skips the request, leaving outboundFlight as it was.
                JSONObject jsonObject22 = new JSONObject(prefs2.getString("AGD"));
                JSONObject jsonObject44 = new JSONObject(prefs2.getString("PSG"));
                JSONArray jsonObject55 = new JSONArray(prefs2.getString("FLO"));
                // flightIds is turned into a JSON array through its toString form, so every id has
                // to parse as a JSON value in that list text.
                JSONArray FLo = new JSONArray(flightIds.toString());
                jsonObject33.put("CAT", strCat1);
                jsonObject33.put("AGD", jsonObject22);
                jsonObject33.put("AVR", cro2);
                jsonObject33.put("PSG", jsonObject44);
                jsonObject33.put("CYC", "INR");
                jsonObject33.put("FLO", FLo);
                jsonObject33.put("TRP", "O");
                jsonObject33.put("SEG", "I");
                jsonObject33.put("HOS", "false");
                jsonObject33.put("MRF", "false");
                jsonObject33.put("Stock", "1A");
                jsonObject33.put("WTL", "false");
                jsonObject33.put("DSC", "false");
                jsonObject33.put("DCF", "N");
                jsonObject33.put("CMF", "Y");
                jsonObject33.put("Paxfare", "false");
                jsonObject33.put("DFT", prefs2.getString("strSendDirectFlight"));
                String strSendFscLcc = prefs2.getString("strSendFscLcc");
                // "ALL" sends FCG as null, and JSONObject.put with a null value removes the key,
                // so the request then has no FCG field at all.
                jsonObject33.put("FCG", strSendFscLcc.equals("ALL") ? null : strSendFscLcc);
                JSONArray jsonObject66 = new JSONArray();
                JSONObject jsonObject7 = new JSONObject();
                jsonObject7.put("UserName", prefs.getString("Username", null));
                jsonObject7.put("UserID", prefs.getString("Username", null));
                jsonObject7.put("Password", prefs.getString("Password", null));
                jsonObject7.put("IP", "");
                jsonObject7.put("SeqID", "");
                jsonObject7.put("TerminalType", "M");
                jsonObject66.put(jsonObject7);
                TravelApiClient apiClient1 = new TravelApiClient(getApplicationContext());
                outboundFlight = new JSONObject();
                // Connectivity is checked again here because it may have dropped since
                // onPreExecute ran; with no connection the response stays an empty object.
                if (isInternetConnected()) {
                    try {
                        outboundFlight = apiClient1.invokeAvailability(jsonObject33, searchKey);
                    } catch (NullPointerException e2) {
                        // The response stays empty and is reported below
                    }
                } else {
                    // Toasts have to be shown on the UI thread, and doInBackground runs on a
                    // worker thread.
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Internet connection has been disconnected...", Toast.LENGTH_SHORT).show());
                }

                // An empty object means no request was made, the client returned nothing, or the
                // call threw NullPointerException; in every such case resultCode2, errorMessage2
                // and flightCount keep their earlier values.
                if (outboundFlight.length() == 0) {
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show());
                } else {

                    resultCode2 = outboundFlight.getString("ResultCode");
                    errorMessage2 = outboundFlight.getString("Error");
                    // The flight list is read here only as trimmed text, so onPostExecute can tell
                    // an empty list by the literal "[]".
                    flightCount = outboundFlight.getString("_FAvail").trim();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Results reach onPostExecute only through the activity fields set above, because the
            // return value is always null.
            return null;
        }

        @Override
        protected void onPostExecute(String strResult) {
            super.onPostExecute(strResult);
            try {
                // isExpanded is set to true on every run, so every branch below that tests it is
                // always taken.
                isExpanded = true;
                bannerLayout.setVisibility(View.GONE);
                // resultCode2 stays null when the response was empty or the request never ran, so
                // this throws NullPointerException and ends in the "Unable to connect Remote
                // Server" dialog in the outer catch.
                if (resultCode2.equals("1")) {
                    // The "[]" test relies on the JSON text form of an empty array, so whitespace
                    // inside the brackets would count as a list with flights.
                    if (flightCount.equals("[]")) {
                        showInfoDialog("No Flights Found");
                        prefs2.putString("FromDateChk", "");
                        prefs2.putString("ToDateChk", "");
                    } else {
                        prefs.edit();
                        // The store is re-bound to the "share" file before reading Fromcity,
                        // Tocity and TripType.
                        prefs = getSharedPreferences("share", 0);
                        baseOrigin = prefs.getString("Fromcity", null);
                        baseDestination = prefs.getString("Tocity", null);
                        tripType = prefs.getString("TripType", null);
                        String response = outboundFlight.toString();
                        baseOrigin = prefs.getString("Fromcity", null);
                        baseDestination = prefs.getString("Tocity", null);
                        tripType = prefs.getString("TripType", null);
                        try {
                            parsedResponse = new JSONObject(response);
                            // fareOptions and availableFlights take the same array from the parsed
                            // copy of the response, and filteredResult starts out holding it.
                            fareOptions = parsedResponse.getJSONArray("_FAvail");
                            availableFlights = parsedResponse.getJSONArray("_FAvail");
                            filteredResult.put("_FAvail", availableFlights);
                            filteredResult.getJSONArray("_FAvail");
                        } catch (JSONException e) {
                            // A malformed flight list leaves the previous results in place
                        }
                        // The fare and time bounds have to be computed before the fields below are
                        // filled from firstGrossFare, lastGrossFare and the departure bounds.
                        computeFilterRanges();
                        TextView minAmountView = (EditText) findViewById(R.id.edtMinimumAmt);
                        TextView maxAmountView = (EditText) findViewById(R.id.edtMaximumAmt);
                        TextView minTimeView = (EditText) findViewById(R.id.edtMinimumTime);
                        TextView maxTimeView = (EditText) findViewById(R.id.edtMaximumTime);
                        minAmountView.setText(String.valueOf(firstGrossFare));
                        maxAmountView.setText(String.valueOf(lastGrossFare));
                        // The hour boxes are reset to the full 0 to 23 range, while minMinutes and
                        // maxMinutes take the computed departure bounds.
                        minTimeView.setText("0");
                        maxTimeView.setText("23");
                        selectedMinFare = firstGrossFare2;
                        selectedMaxFare = lastGrossFare2;
                        minMinutes = minDepartureTime;
                        maxMinutes = maxDepartureTime;
                        minPriceFilter = String.valueOf(firstGrossFare);
                        maxPriceFilter = String.valueOf(lastGrossFare);
                        earliestDeparture = String.valueOf(minMinutes);
                        latestDeparture = String.valueOf(maxMinutes);
                        String appliedFilters = minPriceFilter + "--" + maxPriceFilter + "--" + earliestDeparture
                                + "--" + latestDeparture + "--" + returnAirlines.toString();
                    }
                    // The date check keys are cleared in both cases, whether or not flights were
                    // found.
                    prefs2.putString("FromDateChk", "");
                    prefs2.putString("ToDateChk", "");
                    try {
                        if (isExpanded.equals(true)) {


                            // The non-short-circuit & still evaluates both sides, so a null
                            // isReturnTrip throws NullPointerException here just as && would.
                            if (isReturnTrip.equals(true) & isExpanded.equals(true)) {

                                loaderImage.setVisibility(View.GONE);
                                imageView.setVisibility(View.VISIBLE);
                            }
                            if (isExpanded.equals(true)) {
                                defaultAdults = "0";
                                emptyStateText = null;
                                refreshFilterState();
                            }
                            progressBar.setVisibility(View.GONE);
                            JSONArray allResponces = new JSONArray();

                            // Direct, connecting and airline arrays are combined in that order
                            // before sorting; the sort decides the final display order.
                            if (availableFlights.length() != 0) {
                                for (int i = 0; i < availableFlights.length(); i++) {


                                    allResponces.put(availableFlights.getJSONObject(i));

                                }
                            }
                            if (connectingFlights2.length() != 0) {
                                for (int i = 0; i < connectingFlights2.length(); i++) {


                                    allResponces.put(connectingFlights2.getJSONObject(i));

                                }
                            }
                            if (airlineArray.length() != 0) {
                                for (int i = 0; i < airlineArray.length(); i++) {


                                    allResponces.put(airlineArray.getJSONObject(i));

                                }
                            }
                            // With no flights in flights2 or availableFlights, the banner and
                            // error layouts replace the list. The list is still loaded below, even
                            // when it is empty.
                            if ((((flights2.length() == 0) & (availableFlights.length() == 0)))) {

                                bannerLayout.setVisibility(View.VISIBLE);
                                flightListLayout.setVisibility(View.GONE);
                                errorLayout.setVisibility(View.VISIBLE);
                            }
                            if ((((flights2.length() == 0) & (availableFlights.length() == 0)))) {

                                bannerLayout.setVisibility(View.VISIBLE);
                                flightListLayout.setVisibility(View.GONE);
                                errorLayout.setVisibility(View.VISIBLE);
                            }
                            // filteredResult is replaced with a new object that holds only the
                            // sorted array, so loadFlightResults2 sees no earlier keys.
                            filteredResult.put("_FAvail", allResponces);
                            JSONArray fareList = filteredResult.getJSONArray("_FAvail");
                            JSONArray sortedFares = sortByFare(allResponces);
                            filteredResult = new JSONObject();
                            filteredResult.put("_FAvail", sortedFares);
                            loadFlightResults2();
                        }
                    } catch (Exception e) {
                        // Errors while building the list are ignored
                    }
                } else {
                    // A non-"1" result code still rebuilds the list from whatever arrays are left
                    // over from a previous run.
                    fscFlag = true;
                    try {
                        if (isExpanded.equals(true)) {
                            progressBar.setVisibility(View.GONE);

                            if (isReturnTrip.equals(true) & isExpanded.equals(true)) {

                                loaderImage.setVisibility(View.GONE);
                                imageView.setVisibility(View.VISIBLE);
                            }
                            if (isExpanded.equals(true)) {
                                defaultAdults = "0";
                                emptyStateText = null;
                                refreshFilterState();
                            }

                            JSONArray allResponces = new JSONArray();

                            if (availableFlights.length() != 0) {
                                for (int i = 0; i < availableFlights.length(); i++) {


                                    allResponces.put(availableFlights.getJSONObject(i));

                                }
                            }
                            if (connectingFlights2.length() != 0) {
                                for (int i = 0; i < connectingFlights2.length(); i++) {


                                    allResponces.put(connectingFlights2.getJSONObject(i));

                                }
                            }
                            if ((((flights2.length() == 0) & (availableFlights.length() == 0)))) {

                                bannerLayout.setVisibility(View.VISIBLE);
                                flightListLayout.setVisibility(View.GONE);
                                errorLayout.setVisibility(View.VISIBLE);
                            }
                            // In this branch the empty-result check runs before airline entries
                            // are added; it tests only flights2 and availableFlights, so its
                            // outcome does not change.
                            if (airlineArray.length() != 0) {
                                for (int i = 0; i < airlineArray.length(); i++) {


                                    allResponces.put(airlineArray.getJSONObject(i));

                                }
                            }
                            if ((((flights2.length() == 0) & (availableFlights.length() == 0)))) {

                                bannerLayout.setVisibility(View.VISIBLE);
                                flightListLayout.setVisibility(View.GONE);
                                errorLayout.setVisibility(View.VISIBLE);
                            }
                            filteredResult.put("_FAvail", allResponces);
                            JSONArray fareList = filteredResult.getJSONArray("_FAvail");
                            JSONArray sortedFares = sortByFare(allResponces);
                            filteredResult = new JSONObject();
                            filteredResult.put("_FAvail", sortedFares);
                            loadFlightResults2();
                        }
                    } catch (Exception e) {
                        // Errors while building the list are ignored
                    }
                }
            } catch (NullPointerException e) {
                // Only NullPointerException reaches this dialog. Other failures while building the
                // list are caught inside the branches.
                showErrorDialog("Unable to connect Remote Server,\n Please try again.!\n");
            }
        }
    }
}
