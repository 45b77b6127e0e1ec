/*
 * Looks up a city search name for each destination code and then shows the fare breakdown for the
 * selected flights. CityLookupTask sends one lookup per code and appends each name it gets back to
 * aircraftNames. When it finishes, it starts FareDisplayTask. That task prepares passenger and
 * flight data in the background. On the UI thread it then fills the adult, child and infant amount
 * rows and the gross total, saves the totals to preferences, and binds the segment list. The two
 * tasks share state only through the activity's fields, so they must run in this order.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import app.net2.TravelApiClient;
import app.prefs.FareItemAdapter;
import app.prefs.FlightSegment;
import app.prefs.MoneyPrefs;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class FareDetailsActivity extends FragmentActivity implements
        View.OnClickListener {

    Button actionButton, button5;
    Typeface boldFont;
    SharedPreferences prefs;
    String airportCode;
    String travelDate;
    String flightTime;
    String airlineLogoUrl;
    String cabinClass;
    String extraInfo;
    String departureDateTime;

    JSONObject flightJson;
    List<FlightSegment> fareItems;
    FareItemAdapter fareAdapter;
    /**
     * totalFareE, totalFareD and totalFareF hold the adult, child and infant totals. totalFareA,
     * totalFareB and baseFare hold the per-person values. grossFare is the sum of the three
     * totals.
     */
    double grossFare, totalFareD, totalFareE, totalFareF, totalFareA, totalFareB, baseFare;
    ArrayList<HashMap<String, String>> fareList;
    LinearLayout container2, container3, container4, detailsLayout;
    JSONArray flights, fareBreakup, destinationArray;
    TextView headerText, headerText3, headerText5, fareIdTitle, childAmountText, adultAmountText, grossAmountText;
    MoneyPrefs sessionStore;
    /**
     * Saved under "PassPortDate" and stays empty unless other code sets it.
     */
    String lastArrivalDateTime = "";
    ListView listView1;
    JSONObject fareJson = new JSONObject();
    CardView fareCard;
    CardView detailCard;
    /**
     * These are written to preferences as the adult, child and infant service amounts and default
     * to "0".
     */
    String adultFee = "0", infantFee = "0", childFee = "0";
    /**
     * adultCount, seenOutbound and seenReturn divide the adult, child and infant amounts. A value
     * of zero for seenOutbound or seenReturn leaves that row hidden.
     */
    int adultCount = 0, seenOutbound = 0, seenReturn = 0;
    String destinationLabel = "Destination";
    AssetManager assetManager;
    ImageView imageView;

    /**
     * Runs one lookup after another on a background thread, then hands control to FareDisplayTask.
     */
    public class CityLookupTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            // looks up the city search name of each destination code
            for (int aa = 0; aa < destinationList.size(); aa++) {

                try {
                    // A request is built fresh for each code, with empty agent identifiers and
                    // fixed AppType and Environment values.
                    JSONObject j1 = new JSONObject();
                    j1.put("AgentID", "");
                    j1.put("TerminalId", "");
                    j1.put("PosId", "");
                    j1.put("PostId", "");
                    j1.put("UserName", "");
                    j1.put("AppType", "B2B");
                    j1.put("Version", SplashscreenActivity.appVersion);
                    j1.put("BranchId", "");
                    j1.put("Environment", "M");
                    j1.put("ClientId", "");
                    j1.put("WinyatraId", "");
                    j1.put("AgentType", "");
                    j1.put("IssuingPosId", "");
                    j1.put("IssuingPosTId", "");
                    j1.put("IssuingBranchId", "");
                    j1.put("UserTrackId", "");


                    JSONObject agentJson = j1;
                    JSONObject j = new JSONObject();
                    j.put("Agent", agentJson);
                    j.put("Name", destinationList.get(aa));

                    j.put("Type", "code");
                    j.put("Category", "Airline");


                    // flightJson is a shared field and is overwritten on every pass, first with
                    // the request and then with the response.
                    flightJson = j;

                    // When offline, no request is sent for this code and nothing is appended, so
                    // aircraftNames ends up shorter than destinationList.
                    if (isNetworkConnectedIn(FareDetailsActivity.this)) {

                        try {

                            TravelApiClient savar = new TravelApiClient(
                                    getApplicationContext());
                            flightJson = savar.fetchCity(flightJson);

                            // The response's ResultCode, OUT and Error values are stored in these
                            // fields as they stand.
                            cabinClass = flightJson.getString("ResultCode");
                            airlineLogoUrl = flightJson.getString("OUT");
                            travelDate = flightJson.getString("Error");

                            // OUT holds a JSON array as a string, and only the first entry's
                            // CitySEARCHNAME is used. If OUT is empty or fails to parse, the catch
                            // below skips this code.
                            JSONArray jsonArray = new JSONArray(airlineLogoUrl);
                            JSONObject c = jsonArray.getJSONObject(0);
                            infoText = c.getString("CitySEARCHNAME");

                            // Names are appended in order of success, so indexes match
                            // destinationList only when every lookup succeeded.
                            aircraftNames.add(infoText);

                        } catch (Exception e) {
                            // a failed lookup is skipped; the next code is tried
                        }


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
                // FareDisplayTask starts only after all lookups have ended, whether or not each
                // one succeeded.
                new FareDisplayTask().execute();

            } catch (Exception basefare) {
                // no response from server
            }

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // This only warns the user; doInBackground still runs and skips every request.
            if (!isNetworkConnectedIn(FareDetailsActivity.this)) {

                Toast.makeText(FareDetailsActivity.this, "Internet connection has been disconnected.", Toast.LENGTH_LONG).show();

            }
        }
    }

    ArrayList<String> destinationList = new ArrayList<String>();
    ArrayList<String> aircraftNames = new ArrayList<String>();
    String infoText = "";

    /**
     * The background step prepares the data and onPostExecute renders it.
     */
    private class FareDisplayTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // Passenger fields are cleared before loadSelectedFlights refills them, so repeated
            // runs start from a clean state.
            clearPassengerFields();

            loadSelectedFlights();
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            final HashMap<String, String> firstSegment = fareList.get(0);
            final HashMap<String, String> lastSegment = fareList.get(fareList
                    .size() - 1);
            prefs = getSharedPreferences("share", MODE_PRIVATE);
            airportCode = prefs.getString("Fromcity", null);
            flightTime = prefs.getString("Tocity", null);
            departureDateTime = firstSegment.get("DepartureDateTime");


            // All three amounts come from the first segment in fareList.
            String adultAmount = firstSegment.get("adultamount");

            // For example, with adultamount "3000" and adultCount 2, totalFareA is 1500 and the
            // text reads "2 * 1500 = 3000". With one adult the raw string is shown as "1 * 3000 =
            // 3000".
            totalFareA = Double.parseDouble(adultAmount) / adultCount;
            totalFareE = Double.parseDouble(adultAmount);
            adultAmountText.setText((adultCount == 1 ? adultCount + " * " + adultAmount : adultCount
                    + " * " + new DecimalFormat(
                    "##.##")
                    .format(totalFareA)) + " = " + adultAmount);


            // seenOutbound serves as the child count here. The pattern is the same: with
            // childamount "1800" and a count of 3, the text reads "3 * 600 = 1800".
            if (seenOutbound > 0) {
                String childAmount = firstSegment.get("childamount");

                totalFareB = Double.parseDouble(childAmount) / seenOutbound;
                totalFareD = Double.parseDouble(childAmount);
                childAmountText.setText((seenOutbound == 1 ? seenOutbound + " * " + childAmount : seenOutbound + " * " + new DecimalFormat(
                        "##.##")
                        .format(totalFareB)) + " = " + childAmount);
                LinearLayout chdLayout = (LinearLayout) findViewById(R.id.lnr_chdamount);
                chdLayout.setVisibility(View.VISIBLE);

            }
            // seenReturn serves as the infant count, and its text goes into headerText3.
            if (seenReturn > 0) {
                String infantAmount = firstSegment.get("infantamount");

                baseFare = Double.parseDouble(infantAmount) / seenReturn;
                totalFareF = Double.parseDouble(infantAmount);
                headerText3.setText((seenReturn == 1 ? seenReturn + " * " + infantAmount : seenReturn + " * " + new DecimalFormat("##.##")
                        .format(baseFare)) + " = " + infantAmount);
                LinearLayout infLayout = (LinearLayout) findViewById(R.id.lnr_infamount);
                infLayout.setVisibility(View.VISIBLE);
            }

            // A total whose row was not shown stays at its initial 0, so gross equals the adult
            // total when there are no children or infants.
            grossFare = totalFareE + totalFareD + totalFareF;
            sessionStore.putString("GrsAmt", String.valueOf(grossFare));
            // Formats the gross fare as rupee currency for the en-IN locale, and the same string
            // fills two views.
            Locale loc = new Locale("en", "IN");
            String internationalFormat = NumberFormat
                    .getCurrencyInstance(loc).format(grossFare);
            grossAmountText.setText(internationalFormat);
            headerText5.setText(internationalFormat);


            // commit writes synchronously, so the saved values are in place before the list is
            // built below.
            SharedPreferences.Editor ed = prefs.edit();
            ed.putString("grossfare", String.valueOf(grossFare));
            ed.putString("grossamtwitkcurrency", grossAmountText.getText().toString());
            ed.putString("AdultService", adultFee);
            ed.putString("ChildService", childFee);
            ed.putString("InfantService", infantFee);
            ed.putString("PassPortDate", lastArrivalDateTime);

            ed.commit();


            // fareItems is reset before buildFlightList walks the flights array.
            fareItems = new ArrayList<FlightSegment>();
            buildFlightList(flights);

            listView1 = (ListView) findViewById(R.id.lst_viewsub);
            // The list height is fixed at 100 pixels per entry, so three entries give 300.
            listView1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (fareList.size() * 100)));
            fareAdapter = new FareItemAdapter(FareDetailsActivity.this, fareList, assetManager);
            listView1.setAdapter(fareAdapter);


            // Once the breakup is shown, the three containers are hidden, the amount views are
            // shown and the controls are enabled.
            displayFareBreakUp();
            container2.setVisibility(View.GONE);
            container3.setVisibility(View.GONE);
            container4.setVisibility(View.GONE);
            adultAmountText.setVisibility(View.VISIBLE);
            grossAmountText.setVisibility(View.VISIBLE);
            headerText5.setVisibility(View.VISIBLE);
            button5.setEnabled(true);
            detailsLayout.setEnabled(true);
            fareIdTitle.setEnabled(true);
            detailCard.setEnabled(true);
            fareCard.setEnabled(true);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

}
