/*
 * Lets the user pick an origin and a destination train station. Typing two or more characters in
 * either field records which end is being edited in cityType and starts a StationFetchTask. That
 * task posts the search text with the agent details held in FlightUtils to
 * TravelApiClient.fetchTrainCities, then parses the reply into the station list and four parallel
 * lists. A tapped row is looked up by its adapter position in those lists and written into
 * FlightUtils static fields and the matching field. FlightUtils.isOnline marks the origin as
 * chosen and FlightUtils.isOffline the destination; once both are set the screen closes.
 */
package com.pelrelio.TrainNu.Screens;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import app.train.adapters.CityAdapter;

import base.BaseActivity;

import app.prefs.MoneyPrefs;

import app.util.FlightUtils;

import models.City;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net2.TravelApiClient;

public class TrainCitySearchNu extends BaseActivity {

    EditText originEdit;
    EditText destEdit;
    LinearLayout backLayout;
    CardView stationListCard;
    MoneyPrefs sessionHelper;
    String cachedQuery = "";
    RecyclerView.Adapter stationAdapter;
    RecyclerView stationRecycler;
    /**
     * Backs the adapter; stationCodes, stationNames and stationDistricts are filled in the same
     * order, so index i in each describes the same station as stations.get(i).
     */
    List<City> stations;
    JSONObject responseJson;
    TextView headerText;
    TextView originCodeText;           // txtorigincode
    TextView destCodeText;             // txtdestcode
    CardView shimmerCard = null;
    View touchedView;
    int touchedPosition;
    /**
     * "O" means the origin field is active; any other value, including the empty default, is
     * treated as destination by focusForCityType and the tap handler.
     */
    String cityType = "";
    String errorMessage = "";
    String responseData = "";
    ArrayList<String> stationCodes = new ArrayList<>();
    ArrayList<String> stationNames = new ArrayList<>();
    ArrayList<String> stationDistricts = new ArrayList<>();

    /**
     * Written on the task's worker thread and read back in onPostExecute on the UI thread.
     */
    boolean fetchSucceeded = false;
    private boolean settingSelection = false;

    /**
     * Clears all four lists and refills them in one pass, so a two-entry array gives lists of size
     * two whose index 1 matches adapter row 1. getString throws JSONException on a missing NAME,
     * CODE, DIST or STATE key, leaving the lists filled only up to that entry. A new CityAdapter
     * is set on each call instead of notifying the old one.
     */
    private void populateStations(JSONArray array) throws JSONException {
        stations.clear();
        stationCodes.clear();
        stationNames.clear();
        stationDistricts.clear();
        for (int i = 0; i < array.length(); i++) {
            JSONObject station = array.getJSONObject(i);
            City city = new City();
            city.setName(station.getString("NAME"));
            city.setCode(station.getString("CODE"));
            city.setDistrict(station.getString("DIST"));
            city.setState(station.getString("STATE"));
            stationNames.add(station.getString("NAME"));
            stationCodes.add(station.getString("CODE"));
            stationDistricts.add(station.getString("DIST"));
            stations.add(city);
        }
        stationAdapter = new CityAdapter(stations, TrainCitySearchNu.this);
        stationRecycler.setAdapter(stationAdapter);
    }


    /**
     * Must run before setupListeners, whose listeners use the views found here.
     */
    public void initViews() {
        sessionHelper = MoneyPrefs.getInstance(this);
        shimmerCard = (CardView) findViewById(R.id.crd_shimmer);
        stationListCard = (CardView) findViewById(R.id.crd_recylerview);
        backLayout = (LinearLayout) findViewById(R.id.linback);
        headerText = (TextView) findViewById(R.id.txt_city);
        originEdit = (EditText) findViewById(R.id.edt_origin);
        originCodeText = (TextView) findViewById(R.id.txtorigincode);
        destEdit = (EditText) findViewById(R.id.edt_dest);
        destCodeText = (TextView) findViewById(R.id.txtdestcode);
        stationRecycler = (RecyclerView) findViewById(R.id.recycleViewContainer);
        stations = new ArrayList();
        stationRecycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        stationRecycler.setLayoutManager(layoutManager);
        // An empty arrivalCity means no origin has been chosen yet. Otherwise the field is rebuilt
        // as "flightNumber,fareTypeCode", the same code-then-name form the tap handler writes, so
        // a stored pair "X" and "Y" shows as "X,Y".
        if (FlightUtils.arrivalCity.equals("")) {
            originEdit.setText("");
            originCodeText.setText("");
        } else {
            originCodeText.setText(FlightUtils.arrivalCity);
            originEdit.setText(FlightUtils.flightNumber + "," + FlightUtils.fareTypeCode);
        }
        // Same restore for the destination, keyed on travelDate and rebuilt from
        // destinationStationCode and passengerName.
        if (FlightUtils.travelDate.equals("")) {
            destCodeText.setText("");
            destEdit.setText("");
        } else {
            destCodeText.setText(FlightUtils.travelDate);
            destEdit.setText(FlightUtils.destinationStationCode + "," + FlightUtils.passengerName);
        }
    }

    /**
     * Compares trimmed text without regard to case. For example, a tapped "ab,alpha" is refused
     * when the other field reads "AB,Alpha ". Returns false after showing the toast. An empty
     * opposite field never matches a non-empty candidate.
     */
    public boolean validateNotSame(String dest, EditText edt) {
        String dest_city = dest.trim();
        String source_city = edt.getText().toString().trim();
        if (dest_city.toUpperCase(Locale.ROOT).equals(source_city.toUpperCase(Locale.ROOT))) {
            FlightUtils.showCustomToast("Orgin and Destination can't be same, Select different station", TrainCitySearchNu.this);
            return false;
        }
        return true;
    }

    public void setupListeners() {
        // The extra must be read first so that focusForCityType sees the requested end.
        readIntentExtras();
        focusForCityType(cityType);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        originEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    headerText.setText("Select Origin");
                }
            }
        });
        originEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Each user edit clears the code label and the chosen flag, so an edited field counts
            // as unchosen until a row is tapped again.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (settingSelection) {
                    return;
                }
                originCodeText.setText("");
                headerText.setText("Select Origin");
                cityType = "O";
                FlightUtils.isOnline = false;
                // Typing "N" starts no fetch and "Ne" does. Each further keystroke starts another
                // task, and whichever task finishes last fills the list. One character leaves the
                // current list as it is, while clearing the field hides both cards.
                if (s.length() >= 2) {
                    stations.clear();
                    stationCodes.clear();
                    stationNames.clear();
                    stationDistricts.clear();
                    if (FlightUtils.isNetworkAvailable(TrainCitySearchNu.this)) {
                        new StationFetchTask().execute();
                    }
                } else if (s.length() == 0) {
                    stationListCard.setVisibility(View.GONE);
                    shimmerCard.setVisibility(View.GONE);
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
        originEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                // The search action is consumed and does nothing else, so pressing it leaves the
                // field and list unchanged.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    handled = true;
                }
                return handled;
            }
        });
        destEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    headerText.setText("Select Destination");
                }
            }
        });
        destEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (settingSelection) {
                    return;
                }
                destCodeText.setText("");
                headerText.setText("Select Destination");
                cityType = "D";
                // isOffline is the destination's chosen flag. Clearing it here stops the
                // close-on-both check from firing.
                FlightUtils.isOffline = false;
                if (s.length() >= 2) {
                    stations.clear();
                    stationCodes.clear();
                    stationNames.clear();
                    stationDistricts.clear();
                    if (FlightUtils.isNetworkAvailable(TrainCitySearchNu.this)) {
                        new StationFetchTask().execute();
                    }
                } else if (s.length() == 0) {
                    stationListCard.setVisibility(View.GONE);
                    shimmerCard.setVisibility(View.GONE);
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
        destEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    handled = true;
                }
                return handled;
            }
        });
        // A tapped station fills the active field; once both ends are chosen the screen closes
        stationRecycler.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // Used only to tell a single tap from a scroll. onSingleTapUp returning true makes
            // onTouchEvent report true just for the lifting event of a tap.
            GestureDetector gestureDetector = new GestureDetector(
                    TrainCitySearchNu.this,
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            return true;
                        }
                    });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // The position is checked against stationNames because getChildAdapterPosition can
                // return -1, and a new keystroke may have cleared the lists while the row is still
                // drawn.
                touchedView = rv.findChildViewUnder(e.getX(), e.getY());
                if (touchedView != null && gestureDetector.onTouchEvent(e)) {
                    touchedPosition = rv.getChildAdapterPosition(touchedView);
                    if (touchedPosition >= 0 && touchedPosition < stationNames.size()) {
                        String station_Name = stationNames.get(touchedPosition);
                        String station_Code = stationCodes.get(touchedPosition);
                        String station_Dist = stationDistricts.get(touchedPosition);
                        // In origin mode a rejected tap changes nothing, but focus still moves to
                        // the destination unless one is already chosen.
                        if (cityType.equals("O")) {
                            if (validateNotSame(station_Code + "," + station_Name, destEdit)) {
                                // The shared fields are written only once the same-station check
                                // accepts the tap.
                                FlightUtils.fareTypeCode = station_Name;
                                FlightUtils.flightNumber = station_Code;
                                FlightUtils.arrivalCity = station_Dist;
                                // The origin watcher is skipped while settingSelection is set, so
                                // setText starts no fetch; the lines after it set the label and flag.
                                settingSelection = true;
                                originEdit.setText(station_Code + "," + station_Name);
                                settingSelection = false;
                                originCodeText.setText(station_Dist);
                                FlightUtils.isOnline = true;
                                stationListCard.setVisibility(View.GONE);
                                shimmerCard.setVisibility(View.GONE);
                            }
                            // Runs whether or not the check accepted the tap.
                            if (!FlightUtils.isOffline) {
                                focusDestination();
                            }
                        } else {
                            if (validateNotSame(station_Code + "," + station_Name, originEdit)) {
                                FlightUtils.passengerName = station_Name;
                                FlightUtils.destinationStationCode = station_Code;
                                FlightUtils.travelDate = station_Dist;
                                // As with origin, the destination watcher is skipped during setText,
                                // and the label and destSelected are set after it.
                                settingSelection = true;
                                destEdit.setText(station_Code + "," + station_Name);
                                settingSelection = false;
                                destCodeText.setText(station_Dist);
                                FlightUtils.isOffline = true;
                                stationListCard.setVisibility(View.GONE);
                                shimmerCard.setVisibility(View.GONE);
                            }
                            // Moves back to the origin field when the origin is still unchosen.
                            if (!FlightUtils.isOnline) {
                                focusOrigin();
                            }
                        }
                    }
                    // With the origin already chosen (isOnline true), an accepted destination tap
                    // sets isOffline and closes the screen here.
                    if (FlightUtils.isOnline && FlightUtils.isOffline) {
                        onBackPressed();
                    }
                }
                // Returning false never claims the gesture, so the RecyclerView keeps scrolling
                // normally and the empty onTouchEvent below is never handed the stream.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
    }

    /**
     * The keyboard is forced visible only when the focus request actually succeeded.
     */
    public void focusDestination() {
        headerText.setText("Select Destination");
        if (destEdit.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Without extras cityType stays "", which focusForCityType treats as destination.
     */
    public void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            cityType = extras.getString("citytype");
        }
    }

    public void focusOrigin() {
        headerText.setText("Select Origin");
        if (originEdit.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public void focusForCityType(String cityType) {
        if (cityType.equals("O")) {
            focusOrigin();
        } else {
            focusDestination();
        }
    }

    /**
     * Order matters: window setup and registration in FlightUtils come before the layout, and
     * views are bound before listeners use them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlightUtils.setupActivityWindow(this);
        FlightUtils.addActivity(TrainCitySearchNu.this);
        setContentView(R.layout.activity_train_city_search_nu);
        initViews();
        setupListeners();
    }

    /**
     * Each AsyncTask instance runs once, so the watchers create a new one per qualifying
     * keystroke. onPreExecute and onPostExecute run on the UI thread and doInBackground on a
     * worker. Results pass through the activity fields fetchSucceeded, responseData and
     * errorMessage rather than the return value.
     */
    public class StationFetchTask extends AsyncTask<String, Integer, String> {
        String searchCode = "";

        protected String doInBackground(String... params) {
            // Resetting here makes a skipped or failed call read as failure in onPostExecute.
            fetchSucceeded = false;
            responseData = "";
            try {
                try {
                    JSONObject requestJson = new JSONObject();
                    requestJson.put("IpAddress", TravelApiClient.getIpAddress());
                    requestJson.put("TerminalID", FlightUtils.terminalId);
                    requestJson.put("sequenceNo", "0");
                    requestJson.put("strResult", "");
                    requestJson.put("STATUS", "");
                    requestJson.put("strError", "");
                    requestJson.put("AgentId", FlightUtils.agencyId);
                    requestJson.put("TerminalType", FlightUtils.terminalType);
                    requestJson.put("UserName", FlightUtils.username);
                    // The search text is read from whichever field cityType names at the time the
                    // task is started.
                    requestJson.put("CODE", searchCode);
                    // The request object itself is what gets sent; responseJson is then replaced
                    // by whatever fetchTrainCities returns.
                    TravelApiClient trainNuClient = new TravelApiClient(getApplicationContext());
                    responseJson = new JSONObject();
                    responseJson = requestJson;
                    // Checked again on the worker, so a task started while offline makes no call
                    // and leaves fetchSucceeded false.
                    if (FlightUtils.isNetworkAvailable(TrainCitySearchNu.this)) {
                        try {
                            responseJson = trainNuClient.fetchTrainCities(responseJson);
                            // If the call fails, fetchSucceeded stays false as reset at the
                            // start of the task.
                            fetchSucceeded = responseJson.getBoolean("Fetch_Train_CitiesResult");
                            responseData = responseJson.getString("strResult");
                            errorMessage = responseJson.getString("strError");
                        } catch (NullPointerException e) {
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
            }
            // The null result is unused; onPostExecute reads the activity fields instead.
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // When the fetch reports failure the loading card is hidden and the list is
                // left empty.
                shimmerCard.setVisibility(View.GONE);
                if (fetchSucceeded) {
                    stationListCard.setVisibility(View.VISIBLE);
                    // The reply is nested: strResult is a JSON object string whose
                    // P_FETCH_TRAIN_STATIONS value is itself a JSON array string, so it is parsed
                    // twice before populateStations. For example, strResult
                    // {"P_FETCH_TRAIN_STATIONS":"[...]"} yields the inner array.
                    JSONObject resultObject = new JSONObject(responseData);
                    String response_message = resultObject.getString("P_FETCH_TRAIN_STATIONS");
                    JSONArray citiesArray = new JSONArray(response_message);
                    populateStations(citiesArray);
                }
            } catch (Exception e) {
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The search text is captured on the UI thread before the worker starts, from
            // whichever field cityType names at that moment.
            searchCode = cityType.equals("O") ? originEdit.getText().toString().trim() : destEdit.getText().toString().trim();
            // Offline, only the toast is shown and the loading card stays hidden. doInBackground
            // still runs but skips the call.
            if (!FlightUtils.isNetworkAvailable(TrainCitySearchNu.this)) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
                return;
            }
            shimmerCard.setVisibility(View.VISIBLE);
        }
    }
}
