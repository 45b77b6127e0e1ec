package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import app.net2.TravelApiClient;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import java.text.Format;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class FlightListSMPR extends FragmentActivity implements View.OnClickListener {

    JSONArray flightsArray2 = new JSONArray();
    JSONArray returnFlights = new JSONArray();

    ArrayList<String> onwardAirlines;
    ArrayList<String> returnAirlines;
    String appVersion = "";
    CheckBox[] flightCheckBoxes = new CheckBox[100];// default max arr size = 100
    JSONArray availableFlights = new JSONArray();
    String currentPage;
    String emptyStateText;
    int selectedPosition;
    Toast toast;
    int childCount;
    CheckBox checkBox;
    String searchKey = "";
    JSONArray resultArray = new JSONArray();


    String defaultMinPriceOnward = "";
    JSONObject outboundFlight;

    String directIndirectStatus = "";

    LinearLayout checkBoxContainer;
    String fromCity2;
    ArrayList<String> onwardStops = new ArrayList<>();
    ArrayList<String> returnStops = new ArrayList<>();
    ArrayList<String> airlineCategories2 = new ArrayList<>();
    ArrayList<String> returnAirlines2 = new ArrayList<>();
    CheckBox directBox;
    CheckBox oneStopCheckBox;
    CheckBox fareTypeBox3;
    CheckBox airlineBox;

    ArrayList<ArrayList<HashMap<String, String>>> flightGroups;
    RacDatabaseHelper databaseHelper;
    JSONObject selectedFare;
    TextView textView;
    String resultCode;
    Dialog progressDialog2;
    SharedPreferences prefs;
    MoneyPrefs prefs2;
    String baseOrigin;
    String baseDestination;
    String tripType;
    String toCity2;
    ImageView headerImage;
    String travelDate;
    String arrivalCity = "";
    String departureCity = "";
    JSONObject filteredResult = new JSONObject();
    String dateFrom = "";
    String dateTo = "";
    String errorMessage = "";
    String alertMessage = "";
    JSONObject parsedResponse = new JSONObject();
    String flightNumberKey = "FlightNumber";
    String departFareTotal = "";
    String sortKey = "";
    ArrayList<String> flightNumberList = new ArrayList<>();


    /**
     * Rebuilds the return-leg filters from filteredResult's "_FAvail" groups. The clear() calls
     * come first so a second call does not add to the earlier run's lists. Any missing key, parse
     * failure or null field jumps to the catch at the end, and every step after that point is
     * skipped.
     */
    public void loadFlightResults2() {
        returnStops.clear();
        airlineCategories2.clear();
        returnAirlines.clear();

        prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
        baseOrigin = prefs.getString("Fromcity", null);
        baseDestination = prefs.getString("Tocity", null);
        tripType = prefs.getString("TripType", null);

        try {
            JSONObject onwardResponse = parsedResponse;
            String statusResponse = onwardResponse.getString("ResultCode");
            JSONArray flightsArray = filteredResult.getJSONArray("_FAvail");
            String flightNumbers = "";
            String airlineNames = "";
            new StringBuilder().append("HAMZA").append(flightsArray.length());
            int listSize = new JSONArray(prefs2.getString("FLO-Length")).length();

            // Walks every segment of every group. Each segment adds one entry to returnStops, so
            // returnStops.size() is the total segment count, not the number of distinct stop
            // values.
            for (int i = 0; i < flightsArray.length(); i++) {
                JSONObject flightGroup = flightsArray.getJSONObject(i);
                JSONArray segmentsArray = flightGroup.getJSONArray("Flights");

                for (int j = 0; j < segmentsArray.length(); j++) {
                    JSONObject segment = segmentsArray.getJSONObject(j);
                    // Building string for onward flight numbers
                    flightNumbers = flightNumbers + segment.getString("FlightNumber") + "~";
                    airlineNames = airlineNames + segment.getString("AirlineName") + "~";
                    airlineCategories2.add(segment.getString("AirlineCategory"));


                    // returnStops is never de-duplicated, unlike onwardStops and
                    // airlineCategories2 below. The checkbox branches depend on that raw count.
                    returnStops.add(segment.getString("Stops"));


                }

            }



            // Round-trips through a HashSet to drop duplicates. List order afterwards follows the
            // set, not the response.
            Set<String> lhs = new HashSet<>();
            lhs.addAll(onwardStops);
            onwardStops.clear();
            onwardStops.addAll(lhs);
            new StringBuilder().append(onwardStops.size()).append("---").append(onwardStops.toString());

            Set<String> cty = new HashSet<>();
            cty.addAll(airlineCategories2);
            airlineCategories2.clear();
            airlineCategories2.addAll(cty);


            // Branches on segment count minus one. With 1 segment, only directBox stays usable.
            // With 2, one-stop is checked as well. With 3, fareTypeBox3 is added. With 4 or more,
            // all four boxes are checked. With 0 segments, none of these branches runs.
            if (returnStops.size() - 1 == 0) {
                new StringBuilder().append("").append(returnStops.toString());
                // When directIndirectStatus is "T", the other boxes are disabled. Otherwise they
                // are only made non-clickable, so they still draw as enabled.
                if (directIndirectStatus.equals("T")) {
                    directBox.setChecked(true);
                    directBox.setClickable(true);
                    oneStopCheckBox.setEnabled(false);
                    fareTypeBox3.setEnabled(false);
                    airlineBox.setEnabled(false);
                } else {
                    directBox.setChecked(true);
                    directBox.setClickable(true);
                    oneStopCheckBox.setClickable(false);
                    fareTypeBox3.setClickable(false);
                    airlineBox.setClickable(false);
                }
            } else if (returnStops.size() - 1 == 1) {
                new StringBuilder().append("").append(onwardStops.toString());
                directBox.setChecked(true);
                directBox.setClickable(false);
                oneStopCheckBox.setClickable(true);
                oneStopCheckBox.setChecked(true);
                fareTypeBox3.setClickable(false);
                airlineBox.setClickable(false);


            } else if (returnStops.size() - 1 == 2) {
                new StringBuilder().append("").append(onwardStops.toString());
                directBox.setChecked(true);
                directBox.setClickable(false);
                oneStopCheckBox.setClickable(true);
                oneStopCheckBox.setChecked(true);
                fareTypeBox3.setClickable(true);
                fareTypeBox3.setChecked(true);
                airlineBox.setClickable(false);


            } else if (returnStops.size() - 1 > 2) {
                new StringBuilder().append("").append(onwardStops.toString());
                directBox.setChecked(true);
                directBox.setClickable(false);
                oneStopCheckBox.setClickable(true);
                oneStopCheckBox.setChecked(true);
                fareTypeBox3.setClickable(true);
                fareTypeBox3.setChecked(true);
                airlineBox.setClickable(true);
                airlineBox.setChecked(true);
            }


            directBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Is the view now checked?
                    boolean checked = ((CheckBox) v).isChecked();
                    if (checked) {
                        new StringBuilder().append("").append(onwardStops.toString());


                    }
                }
            });
            oneStopCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Is the view now checked?
                    boolean checked = ((CheckBox) v).isChecked();
                    if (checked) {
                        new StringBuilder().append("").append(onwardStops.toString());


                    }
                }
            });


            fareTypeBox3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Is the view now checked?
                    boolean checked = ((CheckBox) v).isChecked();
                    if (checked) {
                        new StringBuilder().append("").append(onwardStops.toString());

                    }
                }
            });

            airlineBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Is the view now checked?
                    boolean checked = ((CheckBox) v).isChecked();
                    if (checked) {

                    }
                }
            });


            String airlineNames1 = airlineNames.toString();

            // split drops the trailing empty token left by the final "~". For example, "A~B~"
            // gives ["A", "B"].
            String[] flightNumbersData1 = airlineNames1.split("~");

            for (int i = 0; i < flightNumbersData1.length; i++) {

                returnAirlines2.add(flightNumbersData1[i]);
            }
            Set<String> lhs1 = new HashSet<>();
            lhs1.addAll(returnAirlines2);
            returnAirlines2.clear();
            returnAirlines2.addAll(lhs1);
            // List.toString() gives "[A, B]". Replacing the brackets and trimming turns it into
            // the comma-separated text "A, B" that is passed on. The first four arguments are
            // fixed strings.
            buildFlightList2("0", "1000000000", "0", "24", returnAirlines2.toString().trim().replace("[", " ").replace("]", " ").trim(), returnStops.toString().trim().replace("[", " ").replace("]", " ").trim(), airlineCategories2.toString().trim().replace("[", " ").replace("]", " ").trim());
            String flightNumbersDataListObj = returnAirlines2.toString().replace("[", " ").replace("]", " ").trim();
            // Splitting "A, B" on "," keeps the space after each comma, so every label after the
            // first starts with a space (" B"). Labels are later compared with equals, so that
            // space counts.
            String[] flightNumbersData2 = flightNumbersDataListObj.split(",");
            LinearLayout checkBoxLayout = new LinearLayout(this);
            checkBoxLayout.setOrientation(LinearLayout.HORIZONTAL);
            // One checkbox per airline
            for (int i = 0; i < flightNumbersData2.length; i++) {
                // The array holds 100 boxes. A 101st airline throws
                // ArrayIndexOutOfBoundsException, which the outer catch absorbs, so no further
                // boxes are added.
                flightCheckBoxes[i] = new CheckBox(this);
                flightCheckBoxes[i].setText(flightNumbersData2[i]);
                // Ids run from 100 upward, one per airline, in the order of flightNumbersData2.
                flightCheckBoxes[i].setId(100 + i);
                flightCheckBoxes[i].setChecked(true);
                // Every airline starts checked, so returnAirlines starts with one entry per box.
                returnAirlines.add(flightCheckBoxes[i].getText().toString());
                checkBoxContainer.addView(flightCheckBoxes[i]);

                new StringBuilder().append(" -----").append(onwardAirlines.toString());
                // The loop index is copied into a final local so the listener can capture it.
                final int index = i;

                flightCheckBoxes[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // returnAirlines2 is cleared on every toggle. After a check it holds only
                        // the box just checked, and after an uncheck it stays empty.
                        returnAirlines2.clear();
                        // Code to be executed when the CheckBox is checked or unchecked
                        if (isChecked) {

                            // A checked box is appended again even if its label is already listed.
                            // The same label can therefore appear more than once in
                            // returnAirlines.
                            returnAirlines.add(flightCheckBoxes[index].getText().toString());
                            returnAirlines2.add(flightCheckBoxes[index].getText().toString());
                            new StringBuilder().append("--").append(arrivalCity).append("--").append(defaultMinPriceOnward).append("--").append(dateFrom).append("--").append(dateTo).append("--").append(onwardAirlines.toString());

                            // Checking a box labelled "ALL" checks every box. Each of those
                            // setChecked calls fires this listener again for its own box.
                            if (flightCheckBoxes[index].getText().equals("ALL")) {
                                for (int jk = 0; jk < flightNumbersData2.length; jk++) {
                                    flightCheckBoxes[jk].setChecked(true);

                                }
                            }
                        } else {
                            // Unchecking any box clears box 0 when box 0 is "ALL". That call
                            // re-enters this listener for box 0.
                            if (flightCheckBoxes[0].getText().equals("ALL")) {
                                flightCheckBoxes[0].setChecked(false);

                            }
                            if (returnAirlines.size() > 0) {
                                // remove(Object) deletes only the first matching label, so a label
                                // added twice needs two removals.
                                returnAirlines.remove(flightCheckBoxes[index].getText().toString());

                                new StringBuilder().append("--").append(arrivalCity).append("--").append(defaultMinPriceOnward).append("--").append(dateFrom).append("--").append(dateTo).append("--").append(onwardAirlines.toString());
                            } else {
                                new StringBuilder().append("--").append(arrivalCity).append("--").append(defaultMinPriceOnward).append("--").append(dateFrom).append("--").append(dateTo).append("--").append(onwardAirlines.toString());
                                // Shown only when returnAirlines is already empty at the moment a
                                // box is unchecked.
                                Toast.makeText(getApplicationContext(), "Plz Fill Checkbox", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

            }


        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder().append("HAMZA").append(e);
        }

    }


    /**
     * Builds a modal alert with a fixed title and the given message. setCancelable(false) means it
     * closes only through OK. Sizes and padding are raw pixels, so they do not scale with screen
     * density.
     */
    public void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setGravity(Gravity.CENTER);

        TextView title = new TextView(this);
        // The title row is a fixed 80 px high. The 80x80 view on the right only reserves space and
        // has no text.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 80);
        title.setLayoutParams(titleParams);
        title.setGravity(Gravity.CENTER_VERTICAL);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        title.setText("Example Travel");
        title.setTextColor(getResources().getColor(R.color.red));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) 25);
        title.setPadding(40, 5, 10, 5);
        title.setTypeface(Typeface.DEFAULT_BOLD);

        TextView titleBorder = new TextView(this);
        RelativeLayout.LayoutParams borderParams = new RelativeLayout.LayoutParams(80, 80);
        borderParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        titleBorder.setLayoutParams(borderParams);

        relativeLayout.addView(title);
        relativeLayout.addView(titleBorder);
        linearLayout.addView(relativeLayout);

        TextView messageText = new TextView(this);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageText.setLayoutParams(messageParams);
        messageText.setPadding(40, 10, 40, 10);
        messageText.setGravity(Gravity.CENTER);
        messageText.setText(message);

        linearLayout.addView(messageText);
        builder.setView(linearLayout);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Returns true as soon as any network reports CONNECTED or CONNECTING, so a connection still
     * being set up counts as online. It returns false when there is no ConnectivityManager or no
     * network info.
     */
    protected Boolean isInternetConnected() {
        System.out.println("INTERNET");
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {

            return false;
        } else {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED
                            || info[i].getState() == NetworkInfo.State.CONNECTING) {
                        return true;
                    }
                }
            }

        }
        return false;
    }


    /**
     * Cancels the previous toast first so quick repeated messages replace each other instead of
     * queueing.
     */
    void showToast(String msg) {
        if (toast != null)
            toast.cancel();

        toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.show();
    }


    /**
     * Keeps the first fare for each distinct "GrossFare" string. Comparison is by exact text, so
     * "5400" and "5400.0" both stay. Order otherwise follows the input array.
     */
    public JSONArray removeDuplicateFares(JSONArray jsonArray) {
        JSONArray uniqueFaresArray = new JSONArray();
        ArrayList<String> uniqueFaresList = new ArrayList<>();

        try {
            List<JSONObject> faresList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    // Entries that are not JSON objects are skipped here, which can make faresList
                    // shorter than jsonArray.
                    faresList.add(jsonArray.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The comparator always returns 0. Collections.sort is stable, so the list keeps its
            // input order.
            Collections.sort(faresList, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject o1, JSONObject o2) {
                    // every pair compares equal, so the original order is kept
                    Double Price1 = 0.0;
                    return Price1.compareTo(Price1);
                }
            });

            // Bounded by jsonArray.length(), not faresList.size(). An out-of-range get, or a fare
            // without "GrossFare", lands in the catch, and whatever was collected up to then is
            // returned.
            for (int i = 0; i < jsonArray.length(); i++) {
                if (!uniqueFaresList.contains(faresList.get(i).getString("GrossFare"))) {
                    uniqueFaresList.add(faresList.get(i).getString("GrossFare"));
                    uniqueFaresArray.put(faresList.get(i));
                }

            }
        } catch (Exception e) {
            new StringBuilder().append("SortFare-").append(e);
        }

        return uniqueFaresArray;
    }


    /**
     * Sends the chosen flight group for a fare check on a background thread. onPostExecute then
     * decides whether to open FareDetailsActivity or show a message.
     */
    public class SelectFlightTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(FlightListSMPR.this, R.style.Theme_MyDialog);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            boolean internet = isInternetConnected();
            // When offline, this only shows a toast and skips the loading dialog. doInBackground
            // still runs afterwards.
            if (!internet) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();

                return;
            }
            progressDialog = LoadingDialog.create(FlightListSMPR.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);

            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // selectedPosition must index into flightGroups, and that group must be non-empty,
            // because element 0 is read directly.
            ArrayList<HashMap<String, String>> list = flightGroups.get(selectedPosition);
            int listSize = list.size();
            HashMap<String, String> firstData = list.get(0);
            HashMap<String, String> lastData = list.get(listSize - 1);
            String token = firstData.get("RefNumber");
            String journeytime = firstData.get("JourneyTime");
            SharedPreferences.Editor editor2 = prefs.edit();
            // The token is stored before the request is sent, so it is saved even when the request
            // fails. commit() writes synchronously, which is acceptable on this worker thread.
            editor2.putString("SelectedToken", token);
            editor2.commit();

            prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
            String adultCount = prefs.getString("Adult", null);
            String childCount = prefs.getString("Child", null);
            String infantCount = prefs.getString("Infant", null);
            String classType = prefs.getString("ClassType", null);
            String tripType = prefs.getString("TripType", null);
            String Terminalid = prefs.getString("Terminalid", null);
            String username = prefs.getString("Username", null);
            String fromCity = prefs.getString("Fromcity", null);
            String toCity = prefs.getString("Tocity", null);
            // Terminalid must be non-null and at least 12 characters long. This line is outside
            // the try, so a shorter or missing value throws out of doInBackground.
            String refferanceno = Terminalid.substring(0, 12);

            try {
            JSONObject object = new JSONObject();
            object.put("AGI", null);
            object.put("CID", prefs.getString("AgencyID", null));
            object.put("APP", "B2B");
            object.put("SID", "I");
            object.put("ENV", "B");
            object.put("TRI", null);
            object.put("UN", username);
            object.put("CORID", "");
            object.put("EMID", "");
            object.put("CTCTR", "");
            object.put("Group_ID", "");
            object.put("VER", appVersion);
            object.put("BID", prefs.getString("AgencyID", null));
            object.put("BTID", prefs.getString("TerminalID", null));
            object.put("AGTYP", prefs.getString("AgentType", null));
            object.put("BRID", prefs.getString("BranchID", null));
            object.put("IBRID", prefs.getString("BranchID", null));
            object.put("Platform", "B");
            object.put("ProjectID", prefs.getString("Product_code", null));
            object.put("UID", null);
            object.put("APPCurrency", prefs.getString("Currency", null));


            JSONObject segmnetDetails = new JSONObject();
            segmnetDetails.put("Adult", adultCount);
            segmnetDetails.put("Child", childCount);
            segmnetDetails.put("Infant", infantCount);
            segmnetDetails.put("AppType", "M");
            segmnetDetails.put("BaseDestination", toCity);
            segmnetDetails.put("BaseOrigin", fromCity);
            segmnetDetails.put("BookingType", "B2B");
            segmnetDetails.put("ClassType", classType);
            segmnetDetails.put("SegmentType", "D");
            segmnetDetails.put("RTSpecial", "");
            segmnetDetails.put("TripType", tripType);
            segmnetDetails.put("isroundtripspecial", false);


            JSONObject input = new JSONObject();
            input.put("AgentDetails", object);
            input.put("SegmnetDetails", segmnetDetails);
            input.put("Token", currentPage);
            input.put("Token1", emptyStateText);
            // These three flags come from prefs2, not from the "share" preferences used above.
            input.put("isStudentFare", prefs2.getString("IsStudent"));
            input.put("isArmyFare", prefs2.getString("IsArmaedForce"));
            input.put("isSnrCitizenFare", prefs2.getString("IsSeniorCitizen"));

            TravelApiClient apiCaller2 = new TravelApiClient(getApplicationContext());
            selectedFare = new JSONObject();
            selectedFare = apiCaller2.invokeHostCheck(input, searchKey);
            new StringBuilder().append("------111111111111-----").append(selectedFare);
            // If the call fails or a key is missing, the catches below swallow the error.
            // resultCode and the messages then keep whatever values they held before, which can be
            // null on the first run.
            resultCode = selectedFare.getString("ResultCode");
            errorMessage = selectedFare.getString("Error");
            alertMessage = selectedFare.getString("AlertMessage");

            JSONArray modifiedarray = selectedFare.getJSONArray("_MFlights");
            // resultArray holds only the de-duplicated fares, in the order the response gave them.
            resultArray = removeDuplicateFares(modifiedarray);

            } catch (JSONException ex) {
                ex.printStackTrace();
            } catch (NullPointerException np) {
            }

            return null;
        }

        @SuppressLint("LongLogTag")
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // cancel() is called even when onPreExecute returned early without showing this
            // dialog.
            progressDialog.cancel();
            try {
                // progressDialog2 must be set before this task runs. A null value goes to the
                // NullPointerException handler and shows the connection error.
                progressDialog2.dismiss();
                new StringBuilder().append("==").append(resultCode);

                // "1" is success, "2" shows both messages, and any other code shows only the error
                // text. A null resultCode ends up in the connection-error dialog.
                if (resultCode.equals("1")) {
                    // store the selected fare details for the session
                    SharedPreferences.Editor editor = prefs.edit();
                    // The whole response is saved so the next screen can read it from preferences.
                    editor.putString("SelectedFlights", selectedFare.toString());
                    new StringBuilder().append("------111111111111-----").append(selectedFare);
                    editor.commit();

                    JSONObject firstObj = new JSONObject();
                    // Requires at least one fare. On an empty array, getJSONObject throws
                    // JSONException, which is only printed, and nothing is shown to the user.
                    firstObj = resultArray.getJSONObject(0);
                    String departureFirstFare = firstObj.getString("GrossFare");
                    // A fare such as "5400.00|120" keeps only the part before the first "|",
                    // giving "5400.00". split takes a regex, so the pipe has to be escaped.
                    if (departureFirstFare.contains("|")) {
                        String[] departureFirstFare1 = departureFirstFare.split("\\|");
                        departureFirstFare = departureFirstFare1[0];
                    }
                    new StringBuilder().append("").append(departureFirstFare);
                    Double departFareOneWay2 = Double.valueOf(departureFirstFare);
                    // departFareTotal and sortKey must parse as numbers. An empty or non-numeric
                    // value throws NumberFormatException, which neither catch handles.
                    Double departFareOneWay3 = Double.valueOf(departFareTotal);

                    JSONObject lastObj = new JSONObject();
                    lastObj = resultArray.getJSONObject(resultArray.length() - 1);
                    String departureLastFare = lastObj.getString("GrossFare");
                    if (departureLastFare.contains("|")) {
                        String[] departureFirstFare1 = departureLastFare.split("\\|");
                        departureLastFare = departureFirstFare1[0];
                    }
                    new StringBuilder().append("").append(departureLastFare);
                    Double departFareOneWay1 = Double.valueOf(departureLastFare);
                    Double depkey = Double.valueOf(sortKey);
                    Locale locale = new Locale("en", "IN");
                    Format format = NumberFormat.getCurrencyInstance(locale);
                    format.format(departFareOneWay2);
                    format.format(departFareOneWay3);
                    format.format(departFareOneWay1);
                    format.format(depkey);
                    // A non-empty alert always wins and shows both messages. FareDetailsActivity
                    // opens only when both the alert and the error are empty.
                    if (!alertMessage.isEmpty()) {
                        showAlertDialog(errorMessage + "\n\n" + alertMessage, "Confirmation Alert");
                    } else if (errorMessage.isEmpty()) {

                        Intent i = new Intent(FlightListSMPR.this, FareDetailsActivity.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                    } else {
                        showAlertDialog(errorMessage + "\n\n" + alertMessage, "Confirmation Alert");
                    }
                } else if (resultCode.equals("2")) {
                    progressDialog2.dismiss();
                    showAlertDialog(errorMessage + "\n\n" + alertMessage, "Confirmation Alert");
                } else {
                    progressDialog2.dismiss();
                    showAlertDialog(errorMessage, "Information");
                }
            } catch (NullPointerException np) {
                showErrorDialog("Unable to connect Remote Server,\n Please try again.!\n");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
