/*
 * Shows round-trip flight results. A background task builds an availability request from values
 * kept in MoneyPrefs and shared preferences, sends it through TravelApiClient, and stores the raw
 * reply in fields. onPostExecute then runs on the UI thread: it parses the reply's _FAvail list,
 * resets the fare and time filter inputs and, when the readiness flags are all TRUE, merges three
 * result arrays, sorts them by fare and calls populateFlights. The two phases share state only
 * through activity fields such as fareJson, resultCode and flightCount, so the UI phase depends on
 * the background phase having run first. A second task only warns when the network is down.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.net2.TravelApiClient;
import app.prefs.MoneyPrefs;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The nested tasks reach this activity's fields and helpers through FlightListRoundTrip.this, so
 * every search reads and writes the same shared state.
 */
@SuppressLint("LongLogTag")
public class FlightListRoundTrip extends FragmentActivity
        implements View.OnClickListener
{
    int retryCount;
    String tripType;
    ImageView airlineImage;
    /**
     * Copied into savedMinAmount when a non-empty reply is shown, as maxAmount is into
     * savedMaxAmount.
     */
    String minAmount;
    String savedMinAmount;
    ImageView resultsIcon;
    String maxAmount;
    String savedMaxAmount;
    /**
     * Search values read from sessionStore at the start of each background search; they are
     * written on the worker thread and read afterwards.
     */
    String fromCity;
    String toCity;
    String toDate;
    /**
     * minAmount2 and maxAmount2 fill the amount filter inputs after populateReturnFlights has run.
     */
    String minAmount2;
    String maxAmount2;
    String passengerClass;
    String tripType2;
    String nextDate;
    ArrayList<String> airlineNames2;
    Button applyButton;
    /**
     * Raw availability reply. It is reset to an empty object before each call, so length zero
     * means no reply arrived, either because the device was offline or because the call threw a
     * NullPointerException.
     */
    JSONObject fareJson;
    /**
     * Its toString form is parsed back into a JSON array and sent as FLO.
     */
    ArrayList<String> returnAirlines;
    Typeface typeface;
    ProgressBar progressBar;
    LinearLayout loadingLayout;
    Typeface typeface2;
    String pendingMessage;
    String dayLabel;
    /**
     * Readiness flags tested together before the list is rebuilt. As Boolean fields they start
     * null, and calling equals on a null flag throws inside the guarded block.
     */
    Boolean inboundLoaded;
    RecyclerView flightList2;
    Boolean outboundLoaded;
    Boolean returnLoaded;
    Boolean airlineFilterApplied;
    RelativeLayout contentLayout;
    CheckBox filterCheckBox;
    Boolean airlinesLoaded;
    Boolean dataPrepared;
    Boolean directFilterApplied;
    Boolean fscFilterApplied;
    LinearLayout listLayout;
    LinearLayout emptyLayout;
    SharedPreferences preferences;
    MoneyPrefs sessionStore;
    /**
     * Set only when a reply arrives; onPostExecute treats "1" as success and any other value as
     * the fallback branch.
     */
    String resultCode;
    String errorMessage;
    String baseOrigin;
    /**
     * The reply's _FAvail value as trimmed text; the exact string [] marks an empty list.
     */
    String flightCount;
    String baseDestination;
    String minAmountText = "", maxAmountText = "";
    String resultText = "";
    String currentPage = "0";
    String errorText = "";
    String statusText = "";
    /**
     * Holds the flight list under _FAvail. After a merge it is replaced by a new object that
     * contains only the fare-sorted list.
     */
    JSONObject availabilityResponse = new JSONObject();
    String minTimeText2 = "", maxTimeText2 = "";
    String sessionKey = "";
    /**
     * Defaults copied into minTimeFilter and maxTimeFilter when a new reply is shown; they match
     * the 0 and 23 written to the time inputs.
     */
    String defaultMinTime = "0.0", defaultMaxTime = "23.0";
    JSONObject parsedResponse = new JSONObject();
    String minTimeFilter = "0.0", maxTimeFilter = "23.0";
    /**
     * Result buckets. All six lengths decide whether the empty view appears, and
     * connectingFlights2, airlineSortedFlights and extraFlights are merged for display.
     */
    JSONArray flightsArray = new JSONArray(), outboundFlights = new JSONArray(), returnFlights2 = new JSONArray();
    JSONArray connectingFlights = new JSONArray(), connectingFlights2 = new JSONArray();
    JSONArray airlineSortedFlights = new JSONArray(), extraFlights = new JSONArray();
    JSONObject flightJson = new JSONObject();
    String lastMessage = "";


    /**
     * Does no background work, since doInBackground returns null at once; its only effect is the
     * offline toast shown from onPreExecute on the UI thread.
     */
    public class ConnectionCheckTask
            extends AsyncTask<String, Integer, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            if (!FlightListRoundTrip.this.isNetworkAvailable())
                Toast.makeText(FlightListRoundTrip.this.getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
        }//onPreExecute() ends here.

        @Override
        protected String doInBackground(String... strArr)
        {
            return null;
        }
    }

    /**
     * Runs one availability search. The offline toast in onPreExecute does not stop execution;
     * doInBackground checks connectivity again before it calls the server.
     */
    public class FlightSearchTask2
            extends AsyncTask<String, Integer, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            if (!FlightListRoundTrip.this.isNetworkAvailable())
                Toast.makeText(FlightListRoundTrip.this.getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
        }//onPreExecute() ends here.

        @Override
        protected String doInBackground(String... strArr)
        {
            // Any JSONException while reading stored JSON or the reply ends the search at that
            // point, with the fields filled only as far as it got; onPostExecute still runs
            // afterwards.
            try
            {
                JSONObject json1 = new JSONObject();
                JSONArray json3 = new JSONArray();
                new StringBuilder().append("FFFFFFFFFF").append(sessionStore.getString("AIRCODE"));
                JSONObject json2 = new JSONObject();

                // Threadkey is sent as CAT with every pipe turned into a comma, so A|B|C becomes
                // A,B,C.
                String str1 = sessionStore.getString("Threadkey").replace("|", ",");
                tripType2 = sessionStore.getString("triptypes");
                fromCity = sessionStore.getString("fromcity");
                toCity = sessionStore.getString("tocity");
                passengerClass = sessionStore.getString("psgclass");
                toDate = sessionStore.getString("todate");
                // NxtDate is kept with every hyphen removed.
                nextDate = sessionStore.getString("NxtDate").replace("-", "");

                // tocity goes under DSN and fromcity under ASN, the reverse of their session
                // order, with todate as FLD and the three fare-type flags copied from the session.
                JSONObject jsonObjectFrom = new JSONObject();
                jsonObjectFrom.put("DSN", toCity);
                jsonObjectFrom.put("ASN", fromCity);
                jsonObjectFrom.put("FLD", toDate);
                jsonObjectFrom.put("FCO", passengerClass);
                jsonObjectFrom.put("FTE", "N");
                jsonObjectFrom.put("isStudentFare", sessionStore.getString("IsStudent"));
                jsonObjectFrom.put("isArmyFare", sessionStore.getString("IsArmaedForce"));
                jsonObjectFrom.put("isSnrCitizenFare", sessionStore.getString("IsSeniorCitizen"));

                json3.put(jsonObjectFrom);

                // AGD, PSG and FLO are stored as JSON text. If any of them fails to parse, the
                // JSONException catch ends the task before a request is sent.
                String stringAGD = sessionStore.getString("AGD");
                JSONObject jsonObjectagd = new JSONObject(stringAGD);
                String stringPSG = sessionStore.getString("PSG");
                JSONObject jsonObjectpsg = new JSONObject(stringPSG);
                String stringFLO = sessionStore.getString("FLO");
                JSONArray jsonArrayflo = new JSONArray(stringFLO);

                // The FLO value sent is returnAirlines rebuilt from its toString form, such as [x,
                // y], so that form must parse as a JSON array.
                JSONArray jsonArrayFltdataFilter2 = new JSONArray(returnAirlines.toString());

                json2.put("CAT", str1);
                json2.put("AGD", jsonObjectagd);
                json2.put("AVR", json3);
                json2.put("PSG", jsonObjectpsg);
                json2.put("CYC", "INR");

                json2.put("FLO", jsonArrayFltdataFilter2);

                json2.put("TRP", "O");
                json2.put("SEG", "I");
                json2.put("HOS", "false");
                json2.put("MRF", "false");
                json2.put("Stock", "1A");
                json2.put("WTL", "false");
                json2.put("DSC", "false");
                json2.put("DCF", "N");
                json2.put("CMF", "Y");
                json2.put("Paxfare", "false");
                json2.put("DFT", sessionStore.getString("strSendDirectFlight"));
                String strSendFscLcc = sessionStore.getString("strSendFscLcc");
                // Putting a JSON null removes the key, so ALL leaves FCG out of the request, while
                // any other value is sent as it is.
                json2.put("FCG", strSendFscLcc.equals("ALL") ? null : strSendFscLcc);

        JSONArray trp = new JSONArray();
        JSONObject ujson = new JSONObject();
        ujson.put("UserName", preferences.getString("Username", null));
        ujson.put("UserID",preferences.getString("Username", null));
        ujson.put("Password", preferences.getString("Password", null));
        ujson.put("IP", "");
        ujson.put("SeqID", "");
        ujson.put("TerminalType", "M");
        trp.put(ujson);
        TravelApiClient avcus = new TravelApiClient(getApplicationContext());
        // Cleared before the call so that an earlier reply cannot be taken for this one.
        fareJson = new JSONObject();
                if (isNetworkAvailable())
                {
                    // A NullPointerException from the client is swallowed, leaving fareJson empty,
                    // which is then reported below as no response.
                    try
                    {
                        new StringBuilder().append("------").append(sessionKey);
                        new StringBuilder().append("9999999999").append(json2.toString());
                        fareJson = avcus.invokeAvailability(json2, sessionKey);
                    }
                    catch (NullPointerException npe){}
                }
                else
                {
                    // Toasts must be shown from the UI thread
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Internet connection has been disconnected...", Toast.LENGTH_SHORT).show());
                }
                new StringBuilder().append("-----Flight Search Responseeeeeeee----").append(fareJson.toString());
                // On an empty reply, resultCode and the related fields keep their earlier values,
                // so onPostExecute acts on those, or hits a NullPointerException if none was ever
                // set.
                if (fareJson.length() == 0)
                {
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show());
                }
                else {
                    // ResultCode, Error and _FAvail are required keys; a reply missing one throws
                    // JSONException and stops reading at that key.
                    resultCode = fareJson.getString("ResultCode");
                    errorMessage = fareJson.getString("Error");
                    // _FAvail is read as text here only to test whether it is empty; the list
                    // itself is parsed again in onPostExecute.
                    flightCount = fareJson.getString("_FAvail").trim();
                    new StringBuilder().append("----FlightCount-----22222---").append(flightCount);
                }
            }//try ends here.
            catch (JSONException je)
            {
                je.printStackTrace();
            }
            return null;
        }//doInBackground() ends here.

        @Override
        protected void onPostExecute(String str)
        {
            // Runs on the UI thread after doInBackground, so the fields written there are visible
            // here.
            super.onPostExecute(str);
            try
            {
                // Set TRUE first, so the readiness tests below depend only on airlinesLoaded and
                // dataPrepared, plus the three load flags for the icon swap.
                airlineFilterApplied = Boolean.TRUE;
                // If no reply was ever stored, resultCode is null and this line throws, sending
                // control to the catch that shows the server error dialog.
                if (resultCode.equals("1"))
                {
                    // An empty result shows a popup and clears the date check keys. The list
                    // rebuild below can still run, using the arrays left from an earlier search.
                    if(flightCount.equals("[]"))
                    {
                        showInfoPopup("No Flights Found");
                        sessionStore.putString("FromDateChk", "");
                        sessionStore.putString("ToDateChk", "");
                    }
                    else
                    {
                        loadingLayout.setVisibility(View.GONE);
                        preferences.edit();
                        // Reloads the share preferences file; its Fromcity, Tocity and TripType
                        // values fill baseOrigin, baseDestination and tripType.
                        preferences =  getSharedPreferences("share",Context.MODE_PRIVATE);
                        baseOrigin = preferences.getString("Fromcity", null);
                        baseDestination = preferences.getString("Tocity", null);
                        tripType = preferences.getString("TripType", null);

                        String responseString = fareJson.toString();
                        baseOrigin = preferences.getString("Fromcity", null);
                        baseDestination = preferences.getString("Tocity", null);
                        tripType = preferences.getString("TripType", null);
                        try
                        {
                            // Parsing the reply's text yields a new object. flightsArray and
                            // connectingFlights2 both point at the same _FAvail array. A parse
                            // failure is ignored and leaves both as they were.
                            parsedResponse = new JSONObject(responseString);
                            flightsArray = parsedResponse.getJSONArray("_FAvail");
                            connectingFlights2 = parsedResponse.getJSONArray("_FAvail");
                            availabilityResponse.put("_FAvail", connectingFlights2);
                            availabilityResponse.getJSONArray("_FAvail");
                            new StringBuilder().append("").append(connectingFlights2.length());
                        }
                        catch (JSONException je) {}
                        // populateReturnFlights runs before the filter inputs are filled, and the
                        // inputs take minAmount2 and maxAmount2 as they stand after it.
                        populateReturnFlights();
                        final EditText amtMinEditText = (EditText)findViewById(R.id.edtMinimumAmt);
                        final EditText amtMaxEditText = (EditText)findViewById(R.id.edtMaximumAmt);
                        final EditText timeMinEditText = (EditText)findViewById(R.id.edtMinimumTime);
                        final EditText timeMaxEditText = (EditText)findViewById(R.id.edtMaximumTime);
                        amtMinEditText.setText(String.valueOf(minAmount2));
                        amtMaxEditText.setText(String.valueOf(maxAmount2));
                        // The time inputs show the whole hours 0 and 23, while the stored filters
                        // use the 0.0 and 23.0 defaults.
                        timeMinEditText.setText("0");
                        timeMaxEditText.setText("23");
                        savedMinAmount = minAmount;
                        savedMaxAmount = maxAmount;
                        minTimeFilter = defaultMinTime;
                        maxTimeFilter = defaultMaxTime;
                        minAmountText = String.valueOf(minAmount2);
                        maxAmountText = String.valueOf(maxAmount2);
                        minTimeText2 = String.valueOf(minTimeFilter);
                        maxTimeText2 = String.valueOf(maxTimeFilter);
                        new StringBuilder().append(minAmountText).append("--")
                                .append(maxAmountText).append("--")
                                .append(minTimeText2).append("--")
                                .append(maxTimeText2).append("--")
                                .append(airlineNames2.toString());
                    }
                    // The date check keys are cleared after every successful reply, whether or not
                    // it had flights.
                    sessionStore.putString("FromDateChk", "");
                    sessionStore.putString("ToDateChk", "");
                    try
                    {
                        // The single & evaluates every operand, so each flag must be non-null. A
                        // NullPointerException here is caught by the surrounding catch, and the
                        // list is not rebuilt.
                        if (((airlineFilterApplied.equals(Boolean.TRUE)) & (airlinesLoaded.equals(Boolean.TRUE)) & (dataPrepared.equals(Boolean.TRUE))))
                        {
                            // Swaps the icons only when all three load flags are also TRUE, and
                            // shows the empty view only when all six result arrays have length
                            // zero.
                            if (((outboundLoaded.equals(Boolean.TRUE)) & (inboundLoaded.equals(Boolean.TRUE)) & (returnLoaded.equals(Boolean.TRUE)) & (airlineFilterApplied.equals(Boolean.TRUE)) & (airlinesLoaded.equals(Boolean.TRUE)) & (dataPrepared.equals(Boolean.TRUE))))
                            {
                                airlineImage.setVisibility(View.GONE);
                                resultsIcon.setVisibility(View.VISIBLE);
                                Boolean noFlightsAvailable = (outboundFlights.length() == 0)
                                        & (returnFlights2.length() == 0)
                                        & (connectingFlights.length() == 0)
                                        & (connectingFlights2.length() == 0)
                                        & (airlineSortedFlights.length() == 0)
                                        & (extraFlights.length() == 0);
                                if (noFlightsAvailable)
                                {
                                    listLayout.setVisibility(View.GONE);
                                    emptyLayout.setVisibility(View.VISIBLE);
                                }
                            }
                            if (((airlineFilterApplied.equals(Boolean.TRUE)) & (airlinesLoaded.equals(Boolean.TRUE)) & (dataPrepared.equals(Boolean.TRUE))))
                            {
                                // Resets the page to 0 and clears dayLabel before updateTotalFare
                                // runs.
                                currentPage = "0";
                                dayLabel = null;
                                updateTotalFare();
                            }
                            progressBar.setVisibility(View.GONE);
                            // Merges in a fixed order: connectingFlights2, then
                            // airlineSortedFlights, then extraFlights. With 3, 2 and 0 entries,
                            // the list holds 5 items in that order before sortByFare reorders
                            // them.
                            JSONArray combinedArray = new JSONArray();
                            if (connectingFlights2.length() != 0)
                            {
                                for (int i = 0; i < connectingFlights2.length(); i++)
                                {
                                    new StringBuilder().append("").append(connectingFlights2.getJSONObject(i));
                                    combinedArray.put(connectingFlights2.getJSONObject(i));
                                }
                            }
                            if (airlineSortedFlights.length() != 0)
                            {
                                for (int i = 0; i < airlineSortedFlights.length(); i++)
                                {
                                    new StringBuilder().append("").append(airlineSortedFlights.getJSONObject(i));
                                    combinedArray.put(airlineSortedFlights.getJSONObject(i));
                                }
                            }
                            if (extraFlights.length() != 0)
                            {
                                for (int i = 0; i < extraFlights.length(); i++)
                                {
                                    new StringBuilder().append("").append(extraFlights.getJSONObject(i));
                                    combinedArray.put(extraFlights.getJSONObject(i));
                                }
                            }
                            // The unsorted merge is stored first; it is replaced below by the
                            // sorted one.
                            availabilityResponse.put("_FAvail", combinedArray);
                            JSONArray finalFlightsArray = availabilityResponse.getJSONArray("_FAvail");
                            new StringBuilder().append("").append(finalFlightsArray.length());
                            new StringBuilder().append("").append(finalFlightsArray.toString());
                            JSONArray sortedFlights = sortByFare(combinedArray);
                            // A fresh object holds only the sorted list, so any later read of
                            // availabilityResponse sees no other keys from earlier steps.
                            availabilityResponse = new JSONObject();
                            availabilityResponse.put("_FAvail", sortedFlights);
                            populateFlights();
                        }
                    }
                    catch (Exception e)
                    {
                        new StringBuilder().append("").append(e);
                    }
                }
                else
                {
                    // Any result code other than 1 sets directFilterApplied and rebuilds the list
                    // from the arrays already held, because no new _FAvail was parsed in this
                    // branch.
                    directFilterApplied = Boolean.TRUE;
                    new StringBuilder().append("--TRUE--").append(directFilterApplied);
                    try
                    {
                        if (((airlineFilterApplied.equals(Boolean.TRUE)) & (airlinesLoaded.equals(Boolean.TRUE)) & (dataPrepared.equals(Boolean.TRUE))))
                        {
                            // In this branch the progress bar is hidden before the flag checks;
                            // the success branch hides it only after updateTotalFare.
                            progressBar.setVisibility(View.GONE);
                            if (((outboundLoaded.equals(Boolean.TRUE)) & (inboundLoaded.equals(Boolean.TRUE)) & (returnLoaded.equals(Boolean.TRUE)) & (airlineFilterApplied.equals(Boolean.TRUE)) & (airlinesLoaded.equals(Boolean.TRUE)) & (dataPrepared.equals(Boolean.TRUE))))
                            {
                                airlineImage.setVisibility(View.GONE);
                                resultsIcon.setVisibility(View.VISIBLE);
                                Boolean noFlightsAvailable = (outboundFlights.length() == 0)
                                        & (returnFlights2.length() == 0)
                                        & (connectingFlights.length() == 0)
                                        & (connectingFlights2.length() == 0)
                                        & (airlineSortedFlights.length() == 0)
                                        & (extraFlights.length() == 0);
                                if (noFlightsAvailable)
                                {
                                    listLayout.setVisibility(View.GONE);
                                    emptyLayout.setVisibility(View.VISIBLE);
                                }
                            }
                            if (((airlineFilterApplied.equals(Boolean.TRUE)) & (airlinesLoaded.equals(Boolean.TRUE)) & (dataPrepared.equals(Boolean.TRUE))))
                            {
                                currentPage = "0";
                                dayLabel = null;
                                updateTotalFare();
                            }
                            JSONArray combinedArray = new JSONArray();
                            if (connectingFlights2.length() != 0)
                            {
                                for (int i = 0; i < connectingFlights2.length(); i++)
                                {
                                    new StringBuilder().append("").append(connectingFlights2.getJSONObject(i));
                                    combinedArray.put(connectingFlights2.getJSONObject(i));
                                }
                            }
                            if (airlineSortedFlights.length() != 0)
                            {
                                for (int i = 0; i < airlineSortedFlights.length(); i++)
                                {
                                    new StringBuilder().append("").append(airlineSortedFlights.getJSONObject(i));
                                    combinedArray.put(airlineSortedFlights.getJSONObject(i));
                                }
                            }
                            if (extraFlights.length() != 0)
                            {
                                for (int i = 0; i < extraFlights.length(); i++)
                                {
                                    new StringBuilder().append("").append(extraFlights.getJSONObject(i));
                                    combinedArray.put(extraFlights.getJSONObject(i));
                                }
                            }
                            availabilityResponse.put("_FAvail", combinedArray);
                            JSONArray finalFlightsArray = availabilityResponse.getJSONArray("_FAvail");
                            new StringBuilder().append("").append(finalFlightsArray.length());
                            new StringBuilder().append("").append(finalFlightsArray.toString());
                            // The sorting and replacement steps are the same as in the success
                            // branch, so populateFlights again follows an availabilityResponse
                            // that holds only the sorted list.
                            JSONArray sortedFlights = sortByFare(combinedArray);
                            new StringBuilder().append("").append(sortedFlights.toString());
                            availabilityResponse = new JSONObject();
                            availabilityResponse.put("_FAvail", sortedFlights);
                            populateFlights();
                        }
                    }
                    catch (Exception e)
                    {
                        new StringBuilder().append("").append(e);
                    }
                }
            }//try ends here.
            catch (NullPointerException npe)
            {
                showMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
                new StringBuilder().append("-----No Response From Server--------").append(npe.toString());
            }
        }//onPostExecute(String) ends here.
    }//FlightSearchTask2.
}
