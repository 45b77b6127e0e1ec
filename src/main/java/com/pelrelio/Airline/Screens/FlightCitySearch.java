/*
 * Lets the user pick a departure or arrival city for a flight search, and stores the choice in
 * shared preferences before closing the screen. The launch extra "key" decides the mode: "1"
 * writes under "Orgin", "2" writes under "Desti", and other values install no selection handlers.
 * Ten fixed popular cities can be tapped directly. Typing three or more characters, or speaking a
 * name, starts a background CitySearchTask that posts the query to TravelApiClient. Its
 * onPostExecute then rebuilds the result lists that the RecyclerView touch listener reads by
 * position. The task hands its outcome back through the activity fields resultCode and outResult,
 * so they are written on the worker thread and read on the UI thread.
 */
package com.pelrelio.Airline.Screens;
import base.BaseActivity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;
import com.pelrelio.android.SplashscreenActivity;

import app.net2.TravelApiClient;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightCitySearch extends base.BaseActivity {
    /**
     * Request code passed to startActivityForResult for speech input; onActivityResult matches it
     * to recognise the recognizer's reply.
     */
    private final int speechRequestCode = 100;
    EditText searchField;
    LinearLayout backButton, micButton;
    //////////////// Recylerview ///////////////
    List<model.CityItem> cityList;
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    ArrayList<String> pendingNames = new ArrayList<>();
    /**
     * cityList, citySearchNames, cityCodes and cityNames are cleared and refilled together in
     * populateCityList, so index i in each refers to the same entry of the last response. The list
     * tap handler relies on this when it pairs citySearchNames.get(position) with
     * cityCodes.get(position).
     */
    ArrayList<String> cityCodes = new ArrayList<>();
    ArrayList<String> resultNames = new ArrayList<>();
    ArrayList<String> citySearchNames = new ArrayList<>();
    ArrayList<String> citySearchNamesBackup = new ArrayList<>();
    ArrayList<String> cityNames = new ArrayList<>();
    /**
     * Stays "0" when the screen is started without extras; in that case neither click set is
     * installed and list taps return without storing anything.
     */
    String flightType = "0";
    LinearLayout topCityLayout1, topCityLayout2, topCityLayout3, topCityLayout4, topCityLayout5, topCityLayout6, topCityLayout7, topCityLayout8, topCityLayout9, topCityLayout10;
    LinearLayout popularLayout;
    CardView shimmerCard, recyclerCard, cityCard;
    RelativeLayout rootLayout;
    TextView topCity1, topCity2, topCity3, topCity4, topCity5, topCity6, topCity7, topCity8, topCity9, topCity10;
    /**
     * Preference store that receives the chosen city under "Orgin" or "Desti"; it is obtained in
     * bindViews, so no click handler may run before bindViews.
     */
    MoneyPrefs tripPrefs;
    ImageView cityImage1, cityImage2, cityImage3, cityImage4, cityImage5, cityImage6, cityImage7, cityImage8, cityImage9, cityImage10;
    Typeface typeface;
    /**
     * Holds the request built in doInBackground and is then overwritten with the response returned
     * by fetchCity.
     */
    JSONObject payload;
    /**
     * Written by CitySearchTask.doInBackground and read by onPostExecute; a null resultCode is the
     * signal for a failed or unsent lookup.
     */
    String resultCode, outResult, errorMessage;

    /**
     * Rebuilds all parallel lists from the response array in one pass, in array order, so adapter
     * positions match list indexes. Any entry lacking CityCode, CitySEARCHNAME or CityName makes
     * getString throw, which stops the loop before the adapter is replaced.
     */
    private void populateCityList(JSONArray cityArray) throws JSONException {
        cityList.clear();
        pendingNames.clear();
        cityCodes.clear();
        resultNames.clear();
        citySearchNames.clear();
        citySearchNamesBackup.clear();
        cityNames.clear();
        for (int i = 0; i < cityArray.length(); i++) {
            JSONObject cityObj = cityArray.getJSONObject(i);
            model.CityItem cityItem = new model.CityItem();
            cityItem.setCityCode(cityObj.getString("CityCode"));
            cityItem.setSearchName(cityObj.getString("CitySEARCHNAME"));
            cityItem.setCityName(cityObj.getString("CityName"));
            citySearchNames.add(cityObj.getString("CitySEARCHNAME"));
            citySearchNamesBackup.add(cityObj.getString("CitySEARCHNAME"));
            cityNames.add(cityObj.getString("CityName"));
            cityCodes.add(cityObj.getString("CityCode"));
            cityList.add(cityItem);
        }
        // A fresh adapter is attached for each response rather than notifying the old one, so the
        // view always shows the cityList just filled.
        adapter = new adapters.CityAdapter(cityList, FlightCitySearch.this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Uses the focused view's window token; with nothing focused there is no token to pass and the
     * keyboard is left as it is.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Must run after setContentView and after typeface is loaded, since it looks up views in the
     * inflated layout and applies the font to the ten popular-city labels. It also creates
     * cityList and the vertical layout manager before any search can fill them.
     */
    public void bindViews() {
        topCity1 = findViewById(R.id.txt_top1);
        topCity2 = findViewById(R.id.txt_top2);
        topCity3 = findViewById(R.id.txt_top3);
        topCity4 = findViewById(R.id.txt_top4);
        topCity5 = findViewById(R.id.txt_top5);
        topCity6 = findViewById(R.id.txt_top6);
        topCity7 = findViewById(R.id.txt_top7);
        topCity8 = findViewById(R.id.txt_top8);
        topCity9 = findViewById(R.id.txt_top9);
        topCity10 = findViewById(R.id.txt_top10);
        topCity1.setTypeface(typeface);
        topCity2.setTypeface(typeface);
        topCity3.setTypeface(typeface);
        topCity4.setTypeface(typeface);
        topCity5.setTypeface(typeface);
        topCity6.setTypeface(typeface);
        topCity7.setTypeface(typeface);
        topCity8.setTypeface(typeface);
        topCity9.setTypeface(typeface);
        topCity10.setTypeface(typeface);
        tripPrefs = MoneyPrefs.getInstance(this);
        micButton = findViewById(R.id.mic);
        searchField = findViewById(R.id.edt_search);
        shimmerCard = findViewById(R.id.crd_shimmer);
        recyclerCard = findViewById(R.id.crd_recylerview);
        backButton = findViewById(R.id.frag_back);
        rootLayout = findViewById(R.id.LinearLayout);
        cityCard = findViewById(R.id.crd_city);
        topCityLayout1 = findViewById(R.id.top1);
        topCityLayout2 = findViewById(R.id.top2);
        topCityLayout3 = findViewById(R.id.top3);
        topCityLayout4 = findViewById(R.id.top4);
        topCityLayout5 = findViewById(R.id.top5);
        topCityLayout6 = findViewById(R.id.top6);
        topCityLayout7 = findViewById(R.id.top7);
        topCityLayout8 = findViewById(R.id.top8);
        topCityLayout9 = findViewById(R.id.top9);
        topCityLayout10 = findViewById(R.id.top10);
        popularLayout = findViewById(R.id.linpopu);
        // Tapping the popular-cities area only closes the soft keyboard; it does not select a
        // city.
        popularLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
        recyclerView = findViewById(R.id.recycleViewContainer);
        cityList = new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(FlightCitySearch.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        cityImage1 = findViewById(R.id.img1);
        cityImage2 = findViewById(R.id.img2);
        cityImage3 = findViewById(R.id.img3);
        cityImage4 = findViewById(R.id.img4);
        cityImage5 = findViewById(R.id.img5);
        cityImage6 = findViewById(R.id.img6);
        cityImage7 = findViewById(R.id.img7);
        cityImage8 = findViewById(R.id.img8);
        cityImage9 = findViewById(R.id.img9);
        cityImage10 = findViewById(R.id.img10);
    }

    /**
     * Only acts in destination mode ("2"). Setting a listener replaces any earlier one on the same
     * layout, so calling this after setOriginClicks cannot mix modes.
     */
    public void setDestinationClicks() {
        if (flightType.equals("2")) {
            topCityLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the label exactly as shown; with the defaults, tapping the first row
                    // stores "Chennai (MAA)" under "Desti".
                    tripPrefs.putString("Desti", topCity1.getText().toString());
                    onBackPressed();
                }
            });
            topCityLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tripPrefs.putString("Desti", topCity2.getText().toString());
                    onBackPressed();
                }
            });
            topCityLayout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tripPrefs.putString("Desti", topCity3.getText().toString());
                    onBackPressed();
                }
            });
            topCityLayout4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tripPrefs.putString("Desti", topCity4.getText().toString());
                    onBackPressed();
                }
            });
            topCityLayout5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tripPrefs.putString("Desti", topCity5.getText().toString());
                    onBackPressed();
                }
            });
            topCityLayout6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tripPrefs.putString("Desti", topCity6.getText().toString());
                    onBackPressed();
                }
            });
            topCityLayout7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tripPrefs.putString("Desti", topCity7.getText().toString());
                    onBackPressed();
                }
            });
            topCityLayout8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tripPrefs.putString("Desti", topCity8.getText().toString());
                    onBackPressed();
                }
            });
            topCityLayout9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tripPrefs.putString("Desti", topCity9.getText().toString());
                    onBackPressed();
                }
            });
            topCityLayout10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tripPrefs.putString("Desti", topCity10.getText().toString());
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Only acts in origin mode ("1"); each of the ten rows stores its own label under "Orgin" and
     * closes the screen.
     */
    public void setOriginClicks() {
        if (flightType.equals("1")) {
            topCityLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, in origin mode a tap on the fourth row stores "Goa (GOI)", the
                    // text set in setDefaultCities.
                    tripPrefs.putString("Orgin", topCity1.getText().toString());
                    onBackPressed();
                }
            });
            topCityLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tripPrefs.putString("Orgin", topCity2.getText().toString());
                    onBackPressed();
                }
            });
            topCityLayout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tripPrefs.putString("Orgin", topCity3.getText().toString());
                    onBackPressed();
                }
            });
            topCityLayout4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tripPrefs.putString("Orgin", topCity4.getText().toString());
                    onBackPressed();
                }
            });
            topCityLayout5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tripPrefs.putString("Orgin", topCity5.getText().toString());
                    onBackPressed();
                }
            });
            topCityLayout6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tripPrefs.putString("Orgin", topCity6.getText().toString());
                    onBackPressed();
                }
            });
            topCityLayout7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tripPrefs.putString("Orgin", topCity7.getText().toString());
                    onBackPressed();
                }
            });
            topCityLayout8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tripPrefs.putString("Orgin", topCity8.getText().toString());
                    onBackPressed();
                }
            });
            topCityLayout9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tripPrefs.putString("Orgin", topCity9.getText().toString());
                    onBackPressed();
                }
            });
            topCityLayout10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tripPrefs.putString("Orgin", topCity10.getText().toString());
                    onBackPressed();
                }
            });
        }
    }

    /**
     * These labels are the exact values the popular-city handlers store, so changing a label
     * changes what is saved. Note the space before the bracket, unlike the search-result format
     * built in the list tap handler.
     */
    public void setDefaultCities() {
        topCity1.setText("Chennai (MAA)");
        topCity2.setText("Bangalore (BLR)");
        topCity3.setText("Coimbatore (CJB)");
        topCity4.setText("Goa (GOI)");
        topCity5.setText("Mumbai (BOM)");
        topCity6.setText("Delhi (DEL)");
        topCity7.setText("Hyderabad (HYD)");
        topCity8.setText("Pune (PNQ)");
        topCity9.setText("Kuala Lumpur, Malaysia (KUL)");
        topCity10.setText("Dubai, UAE (DXB)");
    }

    /**
     * Only the speech request is handled; other request codes fall through to default and are
     * ignored.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case speechRequestCode: {
                if (Activity.RESULT_OK == resultCode && data != null) {
                    ArrayList<String> text = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // The first recognizer result is taken as the best match. Setting it fires the
                    // TextWatcher, so a spoken name of three or more characters starts a search
                    // just as typing would.
                    searchField.setText(text.get(0));
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * The setup order matters: layout, then font, then mode from the extras, then view binding,
     * then the handlers that depend on the mode and on the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(com.pelrelio.android.R.color.top_color));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(com.pelrelio.android.R.layout.activity_flight_city_search);
        typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Medium.ttf");
        Bundle extras = getIntent().getExtras();
        // getString returns whatever was passed under "key"; only "1" and "2" are acted on later.
        if (extras != null) {
            flightType = extras.getString("key");
        }
        // bindViews must come before setDefaultCities and the click setters because they use the
        // views it binds.
        bindViews();
        setDefaultCities();
        setOriginClicks();
        setDestinationClicks();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        micButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Free-form recognition in the device's default language; the result comes back
                // through onActivityResult with speechRequestCode.
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak your City name or code");
                try {
                    startActivityForResult(intent, speechRequestCode);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(FlightCitySearch.this, "Sorry your device not supported", Toast.LENGTH_LONG).show();
                }
            }
        });
        // The keyboard is forced visible only when the search field actually takes focus.
        if (searchField.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key is consumed so it triggers no other editor action; searching is
                // already driven by text changes.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    return true;
                }
                return false;
            }
        });
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Three characters are the minimum for a lookup. Lengths 1 and 2 change nothing on
                // screen, and an empty field restores the popular-cities card.
                if (s.length() >= 3) {
                    cityCard.setVisibility(View.GONE);
                    // The old results are cleared and the adapter notified before the new task
                    // starts, so stale rows are not tapped while the request is pending.
                    cityList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    pendingNames.clear();
                    resultNames.clear();
                    // execute() queues on AsyncTask's default serial executor, so each keystroke's
                    // search runs after the one before it. The last task to finish sets the shown
                    // results.
                    new CitySearchTask().execute();
                } else if (s.length() == 0) {
                    recyclerCard.setVisibility(View.GONE);
                    shimmerCard.setVisibility(View.GONE);
                    cityCard.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // onSingleTapUp returning true makes the detector report true only for the finger-up
            // of a tap. Scrolls and long drags never select a row.
            GestureDetector gestureDetector = new GestureDetector(FlightCitySearch.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent motionEvent) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                // Both a child under the touch point and a completed tap are needed; a touch in
                // the empty space below the rows does nothing.
                if (child != null && gestureDetector.onTouchEvent(motionEvent)) {
                    int position = recyclerView.getChildAdapterPosition(child);
                    try {
                        // Search results are stored as name plus code in brackets with no space;
                        // for example "Chennai" with code "MAA" becomes "Chennai(MAA)".
                        if (flightType.equals("1")) {
                            tripPrefs.putString("Orgin", citySearchNames.get(position) + "(" + cityCodes.get(position) + ")");
                            onBackPressed();
                        } else if (flightType.equals("2")) {
                            tripPrefs.putString("Desti", citySearchNames.get(position) + "(" + cityCodes.get(position) + ")");
                            onBackPressed();
                        } else {
                            return false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returning false lets the touch continue to the RecyclerView, so scrolling still
                // works after a selection.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {
            }
        });
    }

    /**
     * Runs one city lookup for the current text of searchField. onPreExecute shows the placeholder
     * or an offline toast, doInBackground performs the request and fills the shared fields, and
     * onPostExecute turns them into visible rows.
     */
    public class CitySearchTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... arg0) {
            JSONObject agentData;
            JSONObject searchData;
            try {
                // Agent block sent with every lookup. agencyId and terminalId each appear under
                // two keys, and the remaining fields are fixed strings.
                agentData = new JSONObject();
                agentData.put("AgentID", FlightUtils.agencyId);
                agentData.put("TerminalId", FlightUtils.terminalId);
                agentData.put("PosId", FlightUtils.agencyId);
                agentData.put("PostId", FlightUtils.terminalId);
                agentData.put("UserName", FlightUtils.username);
                agentData.put("AppType", "B2B");
                agentData.put("Version", SplashscreenActivity.appVersion);
                agentData.put("BranchId", "");
                agentData.put("Environment", "M");
                agentData.put("ClientId", "");
                agentData.put("WinyatraId", "");
                agentData.put("AgentType", "");
                agentData.put("IssuingPosId", "");
                agentData.put("IssuingPosTId", "");
                agentData.put("IssuingBranchId", "");
                agentData.put("UserTrackId", "");
                searchData = new JSONObject();
                searchData.put("Agent", agentData);
                // The query is the trimmed field text, so leading or trailing spaces do not reach
                // the request.
                searchData.put("Name", searchField.getText().toString().trim());
                searchData.put("Type", "name");
                searchData.put("Category", "Airline");
                // The request is kept in payload so fetchCity can be given it and the field can
                // then hold the response.
                payload = searchData;
                // When offline, no request is made and resultCode is cleared, so onPostExecute
                // does not act on an earlier search.
                if (!FlightUtils.isNetworkAvailable(FlightCitySearch.this)) {
                    resultCode = null;
                    return null;
                }
                try {
                    payload = new TravelApiClient(getApplicationContext()).fetchCity(payload);
                    // All three keys are read with getString, so a missing key throws here, and
                    // resultCode is then cleared.
                    resultCode = payload.getString("ResultCode");
                    outResult = payload.getString("OUT");
                    errorMessage = payload.getString("Error");
                } catch (Exception e) {
                    // a failed lookup clears resultCode so no earlier result is shown
                    resultCode = null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String strResults) {
            super.onPostExecute(strResults);
            try {
                // Only "1" counts as success. Any other code leaves the shimmer placeholder
                // showing with the list hidden. A null resultCode, a lookup that failed or was not
                // sent, hides both and shows a message.
                if (resultCode == null) {
                    shimmerCard.setVisibility(View.GONE);
                    recyclerCard.setVisibility(View.GONE);
                    Toast.makeText(FlightCitySearch.this, "Unable to fetch cities. Please try again.", Toast.LENGTH_LONG).show();
                } else if (resultCode.equals("1")) {
                    shimmerCard.setVisibility(View.GONE);
                    recyclerCard.setVisibility(View.VISIBLE);
                    // OUT holds the city array as a JSON string. If it does not parse, the catch
                    // below prints the error, leaving the shimmer hidden and the list card visible
                    // with the cleared list.
                    JSONArray citiesArray = new JSONArray(outResult);
                    populateCityList(citiesArray);
                    // A successful but empty response hides the list card, leaving neither results
                    // nor the popular-cities card on screen.
                    if (citiesArray.length() != 0) {
                        recyclerCard.setVisibility(View.VISIBLE);
                    } else {
                        recyclerCard.setVisibility(View.GONE);
                    }
                } else {
                    shimmerCard.setVisibility(View.VISIBLE);
                    recyclerCard.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!FlightUtils.isNetworkAvailable(FlightCitySearch.this)) {
                Toast.makeText(FlightCitySearch.this, "Internet connection has been disconnected.", Toast.LENGTH_LONG).show();
            } else {
                shimmerCard.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        FlightUtils.setSecureFlag(this);
    }

    @Override
    public void onResume() {
        // Undoes the setSecureFlag call made in onPause once the activity is in the foreground
        // again.
        super.onResume();
        FlightUtils.clearSecureFlag(this);
    }
}
