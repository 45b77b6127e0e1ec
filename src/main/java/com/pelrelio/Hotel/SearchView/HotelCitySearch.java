/*
 * Searches hotel cities as the user types or speaks, and saves the supplier-specific ids of the
 * city they tap. Three or more typed characters start CitySearchTask, which builds an agent
 * request from the "share" SharedPreferences and MoneyPrefs and calls TravelApiClient. On result
 * code "1", populateCities rebuilds cityList and the parallel name/code/country lists behind
 * CityListAdapter. A tap on a row stores the city name and country code in prefs and starts
 * CityDetailsTask. That task queries each supplier listed in HotelCategory and writes the returned
 * ids to prefs. When no error is recorded it leaves the screen through onBackPressed; otherwise it
 * shows an alert. Background work and onPostExecute exchange their results through activity
 * fields.
 */
package com.pelrelio.Hotel.SearchView;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.pelrelio.android.R;
import com.pelrelio.android.SplashscreenActivity;

import app.util.FlightUtils;

import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net2.TravelApiClient;

import model.CityItem;
import v7.CityListAdapter;

import base.BaseActivity;

public class HotelCitySearch extends BaseActivity {
    RecyclerView cityRecycler;
    RecyclerView.Adapter cityAdapter;
    List<CityItem> cityList;
    /**
     * Set by the item touch listener to the row under the finger; selectedPosition holds that
     * row's adapter position.
     */
    View selectedView;
    int selectedPosition;

    EditText searchEdit;
    SharedPreferences sharedPrefs;
    RacDatabaseHelper serviceHelper;
    /**
     * searchResponse first holds the outgoing request and is then replaced by the server reply.
     * response holds the latest city-details reply.
     */
    JSONObject searchResponse, response;
    MoneyPrefs prefs;
    ShimmerFrameLayout shimmerLayout;
    Dialog progressPopup, alertPopup;
    Typeface boldFont, heavyFont, regularFont, robotoBoldFont, robotoMediumFont;
    CardView shimmerCard, recyclerCard;
    LinearLayout micButton;


    /**
     * Written by CitySearchTask in the background and read in its onPostExecute. If a request is
     * skipped or fails early, they keep the previous search's values. If no search has ever
     * succeeded, resultCode stays null.
     */
    String resultCode, hotelCityJson, errorMessage;

    ArrayList<String> pendingNames = new ArrayList<String>();
    ArrayList<String> pendingCodes = new ArrayList<String>();
    ArrayList<String> pendingCountries = new ArrayList<String>();
    /**
     * These three lists share indexes with cityList, so an adapter position can look up the tapped
     * row's name, country code and city code.
     */
    ArrayList<String> cityNames = new ArrayList<String>();
    ArrayList<String> countryCodes = new ArrayList<String>();
    ArrayList<String> cityCodes = new ArrayList<String>();
    /**
     * CityDetailsTask reads the name as "city-country" and the code as "something|nationality";
     * both are filled from a tapped row.
     */
    String selectedCityName = "", selectedCityCode = "";
    /**
     * onActivityResult matches this value to recognise the reply from the speech recognizer.
     */
    private final int speechRequestCode = 100;
    /**
     * Reset at the start of each CityDetailsTask. Any non-empty value makes onPostExecute show an
     * alert instead of leaving the screen.
     */
    String errorText = "";

    /**
     * Runs one city-details request per supplier for the selected city and records the ids that
     * come back. A blocking progress dialog stays up while it runs.
     */
    public class CityDetailsTask extends AsyncTask<String, Integer, String> {

        ProgressDialog progressDialog = new ProgressDialog(HotelCitySearch.this, R.style.Theme_MyDialog);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            errorText = "";
            // Replaces the dialog built in the field initializer; only this one is shown and later
            // cancelled.
            progressDialog = LoadingDialog.create(HotelCitySearch.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }


        @Override
        protected String doInBackground(String... aurl) {
            try {
                ArrayList<String> supllierList = new ArrayList<>();
                ArrayList<String> cyIdList = new ArrayList<>();
                ArrayList<String> cntIdList = new ArrayList<>();
                ArrayList<String> natIdList = new ArrayList<>();

                // HotelCategory may list several suppliers separated by pipes. For example "A|B"
                // gives the list [A, B]; a value without a pipe gives a one-item list.
                if (prefs.getString("HotelCategory").contains("|")) {
                    supllierList = new ArrayList<String>(Arrays.asList(prefs.getString("HotelCategory").split("\\|")));

                } else {
                    supllierList.add(prefs.getString("HotelCategory"));
                }
                for (int i = 0; i < supllierList.size(); i++) {
                    String Supplier = supllierList.get(i);
                    // "Goa-India" splits into city "Goa" and country "India". A name without "-"
                    // makes data[1] throw, and the catch below then reports the generic error.
                    String data[] = selectedCityName.split("-");
                    String datda[] = selectedCityCode.split("\\|");
                    // The part after the pipe is sent as both the nationality and the resident
                    // country code.
                    String NatCode = datda[1];
                    String selected_city = data[0];
                    String selected_country = data[1];
                    JSONObject req = new JSONObject();
                    req.put("strResultCode", "");
                    req.put("strUserName", FlightUtils.username);
                    // The sequence id is a timestamp string, so requests sent within the same
                    // second share it.
                    req.put("strSequenceId", createSequenceId());
                    req.put("strSupplierName", Supplier);
                    req.put("strCityName", selected_city);
                    req.put("strAgentID", FlightUtils.agencyId);
                    req.put("strErrorMsg", "");
                    req.put("strCountryName", selected_country);
                    req.put("strNationalityCountryCode", NatCode);
                    req.put("strTerminalID", FlightUtils.terminalId);
                    req.put("strIpAddress", TravelApiClient.getLocalIpv4Address());
                    req.put("strTerminalType", FlightUtils.terminalType);
                    req.put("strResidentCountryCode", NatCode);
                    req.put("strResult", "");

                    TravelApiClient travelApiClient = new TravelApiClient(getApplicationContext());

                    response = new JSONObject();
                    response = travelApiClient.fetchHotelCityDetails(req);
                    String resultCode = response.getString("strResultCode");
                    String strErrorMsg = response.getString("strErrorMsg");
                    String strResult = response.getString("strResult");

                    // Only "01" counts as success. errorText is never cleared inside the loop, so
                    // one failing supplier causes the alert even if the others succeed.
                    if (resultCode.equals("01")) {
                        JSONObject jsonObject1 = new JSONObject(strResult);
                        JSONArray jsonArray = jsonObject1.getJSONArray("Table");
                        // Only the first row of the returned Table is used.
                        JSONObject object = jsonArray.getJSONObject(0);
                        String CTY_CITY_ID = object.getString("CTY_CITY_ID");
                        String CTY_CITY_NAME = object.getString("CTY_CITY_NAME");
                        String CTY_COUNTRY_ID = object.getString("CTY_COUNTRY_ID");
                        String NAT_COUNTRY_ID = object.getString("NAT_COUNTRY_ID");
                        String RESIDENT_COUNTRY_ID = object.getString("RESIDENT_COUNTRY_ID");
                        // Ids are tagged with their supplier and build up across the loop. Each
                        // success rewrites the whole list in its toString form, for example
                        // "[12~A, 34~B]".
                        cyIdList.add(CTY_CITY_ID + "~" + Supplier);
                        cntIdList.add(CTY_COUNTRY_ID + "~" + Supplier);
                        natIdList.add(NAT_COUNTRY_ID + "~" + Supplier);

                        prefs.putString("H_City_Code", cyIdList.toString());
                        prefs.putString("H_ContryCode", cntIdList.toString());
                        prefs.putString("H_Nationality", natIdList.toString());
                    } else {
                        errorText = strErrorMsg;
                        // This toast comes before the alert that onPostExecute shows for the same
                        // message.
                        FlightUtils.showCustomToast(errorText, HotelCitySearch.this);
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
                // An exception stops the remaining suppliers, but ids already saved for earlier
                // suppliers stay in prefs.
                errorText = "Unable to fetch city details.";
            }
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // errorText is set when the server returns a code other than "01" or when the loop
            // throws; only an empty errorText closes the screen as on success.
            progressDialog.cancel();
            try {
                if (errorText.isEmpty()) {
                    // An empty errorText means every supplier returned "01", so the screen is left
                    // through the same path as the back control.
                    onBackPressed();
                } else {
                    showAlert("Alert", errorText, alertPopup);
                }

            } catch (NullPointerException e) {
                // no response from server
            }

        }
    }

    /**
     * Sends the current search text to the hotel city lookup and shows the matches. The shimmer
     * card is visible while the request runs.
     */
    public class CitySearchTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Being offline only shows a toast here. doInBackground checks again and skips the
            // request.
            if (!isInternetAvailable()) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {

                shimmerCard.setVisibility(View.VISIBLE);
            }

        }

        @Override
        protected String doInBackground(String... aurl) {

            try {
                try {
                    JSONObject agentObj = new JSONObject();

                    // The "share" preferences are reread on each run. The terminal id, however,
                    // comes from MoneyPrefs.
                    sharedPrefs = getSharedPreferences("share", Context.MODE_PRIVATE);
                    String tid = sharedPrefs.getString("TerminalID", null);
                    String Username = sharedPrefs.getString("Username", null);
                    String AIRURL = sharedPrefs.getString("AIRURL", null);


                    agentObj.put("AgentID", sharedPrefs.getString("AgencyID", null));
                    String tId = prefs.getString("TerminalID");
                    agentObj.put("TerminalId", tId);


                    agentObj.put("PosId", sharedPrefs.getString("AgencyID", null));
                    agentObj.put("PostId", prefs.getString("TerminalID"));
                    agentObj.put("UserName", Username);
                    agentObj.put("AppType", "B2B");
                    agentObj.put("Version", SplashscreenActivity.appVersion);
                    agentObj.put("BranchId", sharedPrefs.getString("BranchID", null));
                    agentObj.put("Environment", "M");
                    agentObj.put("ClientId", sharedPrefs.getString("AgencyID", null));
                    agentObj.put("WinyatraId", "");
                    agentObj.put("AgentType", sharedPrefs.getString("AgentType", null));
                    agentObj.put("IssuingPosId", sharedPrefs.getString("AgencyID", null));
                    agentObj.put("IssuingPosTId", prefs.getString("TerminalID"));
                    agentObj.put("IssuingBranchId", sharedPrefs.getString("BranchID", null));
                    agentObj.put("UserTrackId", "");
                    agentObj.put("ProductType", null);
                    agentObj.put("EMP_ID", null);
                    agentObj.put("COST_CENTER", null);
                    agentObj.put("Ipaddress", null);
                    agentObj.put("Sequence", null);
                    agentObj.put("Bargain_Cred", null);
                    agentObj.put("Personal_Booking", null);
                    agentObj.put("GST_FLAG", null);
                    agentObj.put("Platform", null);
                    agentObj.put("ProjectID", null);

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("Agent", agentObj);
                    // The text is read when the task runs, so it may include characters typed
                    // after the task was started.
                    jsonObject.put("Query", searchEdit.getText().toString().trim());
                    jsonObject.put("IpAddress", prefs.getString("IpAddress"));
                    jsonObject.put("Apptype", "Fare");
                    jsonObject.put("Environment", "M");
                    jsonObject.put("Version", "INR");

                    TravelApiClient travelApiClient = new TravelApiClient(getApplicationContext());
                    searchResponse = new JSONObject();
                    searchResponse = jsonObject;

                    // When offline, no request is sent, so the result fields keep their previous
                    // values and onPostExecute redraws from them.
                    if (isInternetAvailable()) {
                        searchResponse = travelApiClient.invokeFetchHotelCity(searchResponse, "");

                        // getString throws when a key is missing. The catch below then leaves the
                        // fields assigned before the failure updated and the rest from the
                        // previous search.
                        resultCode = searchResponse.getString("ResultCode");
                        hotelCityJson = searchResponse.getString("HotelCity");
                        errorMessage = searchResponse.getString("Error");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                // request failed; previous results are kept
            }
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {

                // The search service signals success with "1", unlike the "01" used by the
                // city-details call. A null resultCode throws here and is swallowed, leaving the
                // views as they were.
                if (resultCode.equals("1")) {
                    shimmerCard.setVisibility(View.GONE);
                    recyclerCard.setVisibility(View.VISIBLE);

                    JSONArray resultJson = new JSONArray(hotelCityJson);
                    populateCities(resultJson);

                } else {
                    // On failure the shimmer placeholder stays visible and the list card is
                    // hidden.
                    shimmerCard.setVisibility(View.VISIBLE);
                    recyclerCard.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                // no response from server
            }
        }

    }

    /**
     * Clears and rebuilds cityList and the parallel lists in the same order, so index i in every
     * list refers to the same JSON item. If an item lacks a key, the thrown exception leaves the
     * lists partly filled and the adapter unchanged.
     */
    private void populateCities(JSONArray jsonArray) throws JSONException {
        cityList.clear();
        pendingNames.clear();
        pendingCodes.clear();
        pendingCountries.clear();
        cityNames.clear();
        countryCodes.clear();
        cityCodes.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            CityItem city = new CityItem();
            city.setName(jsonObject.getString("NAME"));
            city.setCode(jsonObject.getString("CODE"));
            city.setSupplierName(jsonObject.getString("SUPPLIERNAME"));
            city.setCountryCode(jsonObject.getString("CNTRYCODE"));
            cityNames.add(jsonObject.getString("NAME"));
            countryCodes.add(jsonObject.getString("CNTRYCODE"));
            cityCodes.add(jsonObject.getString("CODE"));

            cityList.add(city);
        }

        // A new adapter is attached for every result set rather than notifying the old one.
        cityAdapter = new CityListAdapter(cityList, this);

        cityRecycler.setAdapter(cityAdapter);
    }

    /**
     * Fills the given dialog with the alert layout; both buttons only dismiss it. Any exception
     * while building the alert means nothing is shown.
     */
    public void showAlert(String header, String subheader, final Dialog dialog) {
        try {
            dialog.setContentView(R.layout.popup_alert_);
            dialog.setCancelable(true);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            TextView txt_header = (TextView) dialog.findViewById(R.id.txt_header);
            TextView sub_header = (TextView) dialog.findViewById(R.id.sub_header);
            Button but_ok = (Button) dialog.findViewById(R.id.but_ok);
            Button but_cancel = (Button) dialog.findViewById(R.id.but_cancel);
            txt_header.setText(header);
            sub_header.setText(subheader);
            but_cancel.setVisibility(View.VISIBLE);
            but_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            but_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        } catch (Exception e) {
            // the alert could not be shown
        }
    }

    /**
     * Returns true as soon as any network is CONNECTED or even only CONNECTING, so a request can
     * still fail after this check passes. It also returns false when the connectivity service is
     * missing.
     */
    protected Boolean isInternetAvailable() {

        System.out.println("INTERNET");
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();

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
     * Formats the current local time as day, month, year, then 24-hour time to the second, with no
     * separators.
     */
    public String createSequenceId() {
        // Get Current Time
        Date today = Calendar.getInstance().getTime();
        // Format date and time
        DateFormat dateFormat = new SimpleDateFormat("ddMMyyyHHmmss");
        return dateFormat.format(today);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the recognizer's first result is used. Setting the text fires the text watcher, so
        // a result of three or more characters starts a search.
        if (requestCode == speechRequestCode && resultCode == RESULT_OK && null != data) {
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            searchEdit.setText(result.get(0));

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.top_color));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.hotel_city_search);

        progressPopup = new Dialog(this);
        progressPopup.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        alertPopup = new Dialog(this);
        alertPopup.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        shimmerLayout = findViewById(R.id.shimmerLayout);
        shimmerLayout.startLayoutAnimation();

        prefs = MoneyPrefs.getInstance(this);
        sharedPrefs = getSharedPreferences("share", Context.MODE_PRIVATE);
        serviceHelper = new RacDatabaseHelper(this);

        boldFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Bold.ttf");
        heavyFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Heavy.ttf");
        regularFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Regular.ttf");
        robotoBoldFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Bold.ttf");
        robotoMediumFont = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");

        LinearLayout fragback = (LinearLayout) findViewById(R.id.frag_back);
        micButton = (LinearLayout) findViewById(R.id.mic);

        fragback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        cityRecycler = (RecyclerView) findViewById(R.id.recycleViewContainer);
        cityList = new ArrayList<>();
        cityRecycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(HotelCitySearch.this, RecyclerView.VERTICAL, false);
        cityRecycler.setLayoutManager(layoutManager);

        searchEdit = (EditText) findViewById(R.id.edt_search);
        searchEdit.setTypeface(regularFont);

        // The keyboard is forced visible only if the search field actually took focus.
        if (searchEdit.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        shimmerCard = (CardView) findViewById(R.id.crd_shimmer);
        recyclerCard = (CardView) findViewById(R.id.crd_recylerview);


        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Each change that leaves three or more characters starts a new search task.
                // Earlier tasks are not cancelled, so the last task to finish decides what is
                // shown. For example, typing "Pari" starts tasks at "Par" and at "Pari".
                if (s.length() >= 3) {
                    cityList.clear();
                    if (cityAdapter != null) {
                        cityAdapter.notifyDataSetChanged();
                    }
                    pendingNames.clear();
                    pendingCodes.clear();
                    pendingCountries.clear();

                     new CitySearchTask().execute();
                } else if (s.length() == 0) {
                    recyclerCard.setVisibility(View.GONE);
                    shimmerCard.setVisibility(View.GONE);
                }
            }

        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reports the keyboard search action as handled without starting anything;
                // searches come only from the text watcher.
                boolean handled = actionId == EditorInfo.IME_ACTION_SEARCH;

                return handled;
            }
        });
        cityRecycler.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // The gesture detector confirms a single tap, so a scroll or drag across a row does
            // not select it.
            GestureDetector gestureDetector = new GestureDetector(HotelCitySearch.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                selectedView = rv.findChildViewUnder(e.getX(), e.getY());

                if (selectedView != null && gestureDetector.onTouchEvent(e)) {

                    // The position indexes the parallel lists filled by populateCities; a tap
                    // outside their range is ignored.
                    selectedPosition = rv.getChildAdapterPosition(selectedView);
                    // Saves the tapped city's name and country code before the details task runs.
                    // That task reads selectedCityName and selectedCityCode.
                    if (selectedPosition != RecyclerView.NO_POSITION && selectedPosition < cityNames.size()) {
                        selectedCityName = cityNames.get(selectedPosition);
                        selectedCityCode = cityCodes.get(selectedPosition);
                        prefs.putString("H_City_Name", cityNames.get(selectedPosition));
                        prefs.putString("H_CountyShrt", countryCodes.get(selectedPosition));
                        new CityDetailsTask().execute();
                    }
                }

                // Returning false never claims the gesture, so the RecyclerView still scrolls
                // normally.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
        micButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Asks for free-form speech in the device's default locale. The result comes back
                // through onActivityResult with speechRequestCode.
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak your city name");
                try {
                    startActivityForResult(intent, speechRequestCode);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Sorry your device not supported",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
