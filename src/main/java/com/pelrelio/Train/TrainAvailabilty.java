/*
 * Shows the trains found by an earlier search, whose JSON text and route are stored in MoneyPrefs,
 * in a portrait screen with the route, date and train count in its header. onCreate reads
 * TRAIN_From, TRAIN_To, TRAIN_Date and the TrainResponce text, parses that text into a JSONArray
 * and hands it to loadTrains. loadTrains turns each element into a TrainBookingInfo and sets a
 * TrainAvailabilityAdapter on the RecyclerView. Four quota buttons change which button looks
 * selected, write a quota code to prefs under TrainQuota and build a new adapter over the same
 * trainList, and the scroll listener builds such adapters too. onResume writes the shown date and
 * a reference number back to prefs.
 */
package com.pelrelio.Train;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;
import com.pelrelio.android.SplashscreenActivity;

import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;

import app.print.TrainAvailabilityAdapter;
import app.print.TrainBookingInfo;

import app.util.FlightUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the parsed trains in trainList, which onCreate creates before loadTrains fills it; every
 * adapter built in this class receives that same list.
 */
public class TrainAvailabilty extends FragmentActivity {
    /**
     * Created in onCreate with no title window and passed to each TrainAvailabilityAdapter built
     * here.
     */
    Dialog progressDialog;
    RacDatabaseHelper apiClient;
    MoneyPrefs prefs;
    Typeface boldTypeface, heavyTypeface, regularTypeface, robotoBoldTypeface, robotoMediumTypeface;
    TextView fromText, toText, dateText;
    Button seniorButton, generalButton, ladiesButton, tatkalButton;
    /**
     * Parsed from the TrainResponce pref; its length is the count shown in countText, and it is an
     * empty array when that text fails to parse.
     */
    JSONArray trainArray;
    /**
     * Created in onCreate before loadTrains runs; loadTrains appends one entry per array element
     * it reaches.
     */
    List<TrainBookingInfo> trainList;
    /**
     * Holds the most recent adapter, replaced by loadTrains, by each quota button click and by
     * each scroll callback.
     */
    RecyclerView.Adapter adapter;
    /**
     * Set to this activity by the instance initializer below, so it is non-null from construction.
     */
    Context context;
    {
        this.context = this;
    }
    RecyclerView.LayoutManager layoutManager;
    /**
     * Reassigned to a fresh list for each train in loadTrains, so the list handed to one
     * TrainBookingInfo is not extended by the next train's classes.
     */
    ArrayList<String> classList = new ArrayList();
    TextView countText;
    /**
     * Starts as GN and is passed by loadTrains and the scroll listener; the quota buttons write
     * their code to prefs and to their own adapters but do not assign this field, so those calls
     * keep using GN.
     */
    String quota = "GN";
    RecyclerView recyclerView;



    /**
     * Turns each JSON object into a TrainBookingInfo, appends it to trainList, then sets a new
     * adapter on recyclerView built from the full list. trainList and recyclerView must already
     * exist, which onCreate ensures by creating both before its call. If reading element i itself
     * fails, the outer catch ends the loop and no adapter is set; a failure inside one train's
     * fields only stops that train's setters.
     */
    public void loadTrains(JSONArray trains) {
        try {
            for (int i = 0; i < trains.length(); i++) {
                JSONObject train = trains.getJSONObject(i);
                TrainBookingInfo trainBookingInfo = new TrainBookingInfo();
                // A missing key or wrong type throws here and skips the remaining setters for this
                // train, yet the catch below lets the partly filled object still be added to
                // trainList.
                try {
                    // Keys are read in this order, so if DTM is missing no field of this train is
                    // set at all.
                    trainBookingInfo.setTrainNumber(train.getString("DTM"));
                    trainBookingInfo.setTrainName(train.getString("ATM"));
                    trainBookingInfo.setFareAmount(train.getString("DST"));
                    trainBookingInfo.setTravelDate(train.getString("TTM"));
                    trainBookingInfo.setArrivalStation(train.getString("TNA"));
                    trainBookingInfo.setBoardingStation(train.getString("TNO"));
                    trainBookingInfo.setMessage(train.getString("FRS"));
                    trainBookingInfo.setTransactionId(train.getString("TOS"));
                    // CLS is read as a string and stripped of square brackets; for the value
                    // ["1A","2A"] the text becomes "1A","2A".
                    String replace = train.getString("CLS").replace("[", "").replace("]", "");
                    this.classList = new ArrayList();
                    // Splitting on commas gives one piece per class; an empty CLS array [] leaves
                    // an empty string, which split turns into a single empty entry.
                    String[] split = replace.split(",");
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("----Train Name---- ");
                    stringBuilder.append(i);
                    stringBuilder = new StringBuilder();
                    stringBuilder.append("%%%%%%%%% ");
                    stringBuilder.append(train.getString("TNO"));
                    for (int j = 0; j < split.length; j++) {
                        StringBuilder stringBuilder2 = new StringBuilder();
                        stringBuilder2.append("-----THREAD LOOP--- ");
                        stringBuilder2.append(j);
                        stringBuilder2 = new StringBuilder();
                        stringBuilder2.append("=== ");
                        stringBuilder2.append(split[j].trim());
                        // Each piece is trimmed and its double quotes removed, so "1A" becomes 1A
                        // and the example above yields the list [1A, 2A].
                        this.classList.add(split[j].trim().replace("\"", ""));
                    }
                    trainBookingInfo.setPassengers(classList);
                    // Read last, so a missing WRD object throws after the class list and the
                    // earlier fields were already set.
                    trainBookingInfo.setResponse(train.getJSONObject("WRD"));
                } catch (Exception e) {
                    e.printStackTrace();
                    StringBuilder stringBuilder3 = new StringBuilder();
                    stringBuilder3.append("%%%%%%%%%");
                    stringBuilder3.append(e);
                }
                // Runs for every element the loop reaches, whether or not its fields were read, so
                // trainList grows by one per processed element.
                this.trainList.add(trainBookingInfo);
            }
            ArrayList arrayList = new ArrayList();
            JSONArray stationArray = new JSONArray();
            // Passes mode 2 and the quota field with an empty list and an empty JSONArray; the
            // button and scroll handlers pass the same kinds of arguments but mode 1.
            TrainAvailabilityAdapter trainAvailabilityadapter = new TrainAvailabilityAdapter(this.trainList, this, this.progressDialog, arrayList, stationArray, 2, this.quota);
            this.adapter = trainAvailabilityadapter;
            // Built after the loop, so the adapter sees the complete trainList; with an empty
            // input array it is still set, over an empty list.
            this.recyclerView.setAdapter(trainAvailabilityadapter);
        } catch (Exception e) {
        }
    }

    /**
     * Sets up the window, header views and listeners, then parses the stored results and loads
     * them. trainList and recyclerView are created before loadTrains, which uses both.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The window is made without a title; this must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window draw system bar backgrounds, which
        // the status bar color below needs.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.top_color));
        setContentView(R.layout.activity_train_availabilty);
        // Window.requestFeature must come before the dialog's content is set, so it stays directly
        // after construction.
        this.progressDialog = new Dialog(this);
        this.progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // prefs must be set before the header text views below read TRAIN_From, TRAIN_To and
        // TRAIN_Date, and before onResume writes to it.
        this.prefs = MoneyPrefs.getInstance(this);
        this.apiClient = new RacDatabaseHelper(this);
        this.boldTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Bold.ttf");
        this.heavyTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Heavy.ttf");
        this.regularTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Regular.ttf");
        this.robotoBoldTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Bold.ttf");
        this.robotoMediumTypeface = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        // The soft keyboard stays hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("===");
        stringBuilder.append(this.prefs.getString("TrainResponce"));
        ((ImageButton) findViewById(R.id.frag_back)).setOnClickListener(new  android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrainAvailabilty.this.onBackPressed();
            }
        });
        this.toText = (TextView) findViewById(R.id.train_des);
        this.fromText = (TextView) findViewById(R.id.train_org);
        this.dateText = (TextView) findViewById(R.id.txt_srt_date);
        this.countText = (TextView) findViewById(R.id.txt_tain_count);
        this.toText.setTypeface(this.robotoMediumTypeface);
        this.fromText.setTypeface(this.robotoMediumTypeface);
        this.dateText.setTypeface(this.robotoMediumTypeface);
        this.countText.setTypeface(this.robotoMediumTypeface);
        // The header shows the stored strings as they are; onResume later saves the trimmed date
        // text back under TRAIN_Date.
        this.fromText.setText(this.prefs.getString("TRAIN_From"));
        this.toText.setText(this.prefs.getString("TRAIN_To"));
        this.dateText.setText(this.prefs.getString("TRAIN_Date"));
        this.seniorButton = (Button) findViewById(R.id.btn_senior);
        this.generalButton = (Button) findViewById(R.id.btnn_general);
        this.ladiesButton = (Button) findViewById(R.id.btnn_ladies);
        this.tatkalButton = (Button) findViewById(R.id.btnn_takkal);
        this.seniorButton.setTypeface(this.robotoMediumTypeface);
        this.generalButton.setTypeface(this.robotoMediumTypeface);
        this.ladiesButton.setTypeface(this.robotoMediumTypeface);
        this.tatkalButton.setTypeface(this.robotoMediumTypeface);
        // Reports this screen's search through SplashscreenActivity.sendTrackingEvent with fixed
        // labels.
        SplashscreenActivity.sendTrackingEvent("Train Availability", "Availability", "Search", "Train Availability", this);
        // Each quota listener marks its own button as selected with the riya_curve_butt background
        // and white text and resets the other three to white_box_button with dark gray text; a new
        // quota button has to be added to all four listeners to keep exactly one looking selected.
        this.seniorButton.setOnClickListener(new  android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrainAvailabilty.this.seniorButton.setBackground(ContextCompat.getDrawable(TrainAvailabilty.this, R.drawable.riya_curve_butt));
                TrainAvailabilty.this.generalButton.setBackground(ContextCompat.getDrawable(TrainAvailabilty.this, R.drawable.white_box_button));
                TrainAvailabilty.this.ladiesButton.setBackground(ContextCompat.getDrawable(TrainAvailabilty.this, R.drawable.white_box_button));
                TrainAvailabilty.this.tatkalButton.setBackground(ContextCompat.getDrawable(TrainAvailabilty.this, R.drawable.white_box_button));
                TrainAvailabilty.this.seniorButton.setTextColor(TrainAvailabilty.this.getResources().getColor(R.color.white));
                TrainAvailabilty.this.generalButton.setTextColor(TrainAvailabilty.this.getResources().getColor(R.color.dark_gray));
                TrainAvailabilty.this.ladiesButton.setTextColor(TrainAvailabilty.this.getResources().getColor(R.color.dark_gray));
                TrainAvailabilty.this.tatkalButton.setTextColor(TrainAvailabilty.this.getResources().getColor(R.color.dark_gray));
                ArrayList arrayList = new ArrayList();
                JSONArray stationArray = new JSONArray();
                // Stores the senior quota code in prefs under TrainQuota, then builds a mode 1
                // adapter over the same trainList and keeps it in the adapter field.
                TrainAvailabilty.this.prefs.putString("TrainQuota", "SS");
                TrainAvailabilityAdapter quotaAdapter = new TrainAvailabilityAdapter(TrainAvailabilty.this.trainList, 
                TrainAvailabilty.this, TrainAvailabilty.this.progressDialog, arrayList, stationArray, 1, "SR");
                TrainAvailabilty.this.adapter = quotaAdapter;
            }
        });
        this.generalButton.setOnClickListener(new  android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrainAvailabilty.this.seniorButton.setBackground(ContextCompat.getDrawable(TrainAvailabilty.this, R.drawable.white_box_button));
                TrainAvailabilty.this.generalButton.setBackground(ContextCompat.getDrawable(TrainAvailabilty.this, R.drawable.riya_curve_butt));
                TrainAvailabilty.this.ladiesButton.setBackground(ContextCompat.getDrawable(TrainAvailabilty.this, R.drawable.white_box_button));
                TrainAvailabilty.this.tatkalButton.setBackground(ContextCompat.getDrawable(TrainAvailabilty.this, R.drawable.white_box_button));
                TrainAvailabilty.this.seniorButton.setTextColor(TrainAvailabilty.this.getResources().getColor(R.color.dark_gray));
                TrainAvailabilty.this.generalButton.setTextColor(TrainAvailabilty.this.getResources().getColor(R.color.white));
                TrainAvailabilty.this.ladiesButton.setTextColor(TrainAvailabilty.this.getResources().getColor(R.color.dark_gray));
                TrainAvailabilty.this.tatkalButton.setTextColor(TrainAvailabilty.this.getResources().getColor(R.color.dark_gray));
                ArrayList arrayList = new ArrayList();
                JSONArray stationArray = new JSONArray();
                // General stores GN, the same code the quota field starts with.
                TrainAvailabilty.this.prefs.putString("TrainQuota", "GN");
                TrainAvailabilityAdapter quotaAdapter = new TrainAvailabilityAdapter(TrainAvailabilty.this.trainList, 
                TrainAvailabilty.this, TrainAvailabilty.this.progressDialog, arrayList, stationArray, 1, "GN");
                TrainAvailabilty.this.adapter = quotaAdapter;
            }
        });
        this.ladiesButton.setOnClickListener(new  android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrainAvailabilty.this.seniorButton.setBackground(ContextCompat.getDrawable(TrainAvailabilty.this, R.drawable.white_box_button));
                TrainAvailabilty.this.generalButton.setBackground(ContextCompat.getDrawable(TrainAvailabilty.this, R.drawable.white_box_button));
                TrainAvailabilty.this.ladiesButton.setBackground(ContextCompat.getDrawable(TrainAvailabilty.this, R.drawable.riya_curve_butt));
                TrainAvailabilty.this.tatkalButton.setBackground(ContextCompat.getDrawable(TrainAvailabilty.this, R.drawable.white_box_button));
                TrainAvailabilty.this.seniorButton.setTextColor(TrainAvailabilty.this.getResources().getColor(R.color.dark_gray));
                TrainAvailabilty.this.generalButton.setTextColor(TrainAvailabilty.this.getResources().getColor(R.color.dark_gray));
                TrainAvailabilty.this.ladiesButton.setTextColor(TrainAvailabilty.this.getResources().getColor(R.color.white));
                TrainAvailabilty.this.tatkalButton.setTextColor(TrainAvailabilty.this.getResources().getColor(R.color.dark_gray));
                ArrayList arrayList = new ArrayList();
                JSONArray stationArray = new JSONArray();
                // Same steps as the other quota buttons, with LD for both the pref and the
                // adapter.
                TrainAvailabilty.this.prefs.putString("TrainQuota", "LD");
                TrainAvailabilityAdapter quotaAdapter = new TrainAvailabilityAdapter(TrainAvailabilty.this.trainList, 
                TrainAvailabilty.this, TrainAvailabilty.this.progressDialog, arrayList, stationArray, 1, "LD");
                TrainAvailabilty.this.adapter = quotaAdapter;
            }
        });
        this.tatkalButton.setOnClickListener(new  android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrainAvailabilty.this.seniorButton.setBackground(ContextCompat.getDrawable(TrainAvailabilty.this, R.drawable.white_box_button));
                TrainAvailabilty.this.generalButton.setBackground(ContextCompat.getDrawable(TrainAvailabilty.this, R.drawable.white_box_button));
                TrainAvailabilty.this.ladiesButton.setBackground(ContextCompat.getDrawable(TrainAvailabilty.this, R.drawable.white_box_button));
                TrainAvailabilty.this.tatkalButton.setBackground(ContextCompat.getDrawable(TrainAvailabilty.this, R.drawable.riya_curve_butt));
                TrainAvailabilty.this.seniorButton.setTextColor(TrainAvailabilty.this.getResources().getColor(R.color.dark_gray));
                TrainAvailabilty.this.generalButton.setTextColor(TrainAvailabilty.this.getResources().getColor(R.color.dark_gray));
                TrainAvailabilty.this.ladiesButton.setTextColor(TrainAvailabilty.this.getResources().getColor(R.color.dark_gray));
                TrainAvailabilty.this.tatkalButton.setTextColor(TrainAvailabilty.this.getResources().getColor(R.color.white));
                ArrayList arrayList = new ArrayList();
                JSONArray stationArray = new JSONArray();
                // Same steps again, with TQ for both the pref and the adapter.
                TrainAvailabilty.this.prefs.putString("TrainQuota", "TQ");
                TrainAvailabilityAdapter quotaAdapter = new TrainAvailabilityAdapter(TrainAvailabilty.this.trainList, 
                TrainAvailabilty.this, TrainAvailabilty.this.progressDialog, arrayList, stationArray, 1, "TQ");
                TrainAvailabilty.this.adapter = quotaAdapter;
            }
        });
        // Created after the listeners are registered but before loadTrains; the listeners read
        // trainList only when clicked, by which time it exists.
        this.trainList = new ArrayList();
        this.recyclerView = (RecyclerView) findViewById(R.id.recycleViewContainerr);
        // Tells RecyclerView that its own size does not depend on adapter contents, so item
        // changes need not trigger a full relayout.
        this.recyclerView.setHasFixedSize(true);
        // A LinearLayoutManager with default settings lays the items out in one vertical list.
        this.layoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(this.layoutManager);
        try {
            // If the stored response is not valid JSON, trainArray falls back to an empty array.
            this.trainArray = new JSONArray(this.prefs.getString("TrainResponce"));
        } catch (JSONException e) {
            e.printStackTrace();
            this.trainArray = new JSONArray();
        }
        // For example, 3 parsed elements show "3 Train" and an unparseable response shows "0
        // Train"; the count comes from trainArray, so it includes elements loadTrains could not
        // read fully.
        TextView textView = this.countText;
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append(this.trainArray.length());
        stringBuilder2.append(" Train");
        textView.setText(stringBuilder2.toString());
        // Runs after trainArray is parsed, so even the empty fallback array reaches loadTrains and
        // yields an adapter.
        loadTrains(this.trainArray);
        // Every scroll state change and every scroll step builds a new mode 1 adapter with the
        // quota field and stores it in adapter; onScrolled can fire many times in one gesture,
        // each time making a new adapter.
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                TrainAvailabilityAdapter scrollAdapter;
                ArrayList arrayList;
                JSONArray stationArray;
                // Settling, dragging or idle: all three branches produce the same
                // adapter.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    arrayList = new ArrayList();
                    stationArray = new JSONArray();
                    TrainAvailabilty trainAvailabilty = TrainAvailabilty.this;
                    scrollAdapter = new TrainAvailabilityAdapter(TrainAvailabilty.this.trainList, 
                    trainAvailabilty, TrainAvailabilty.this.progressDialog, arrayList, stationArray, 1, trainAvailabilty.quota);
                    TrainAvailabilty.this.adapter = scrollAdapter;
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    arrayList = new ArrayList();
                    stationArray = new JSONArray();
                    TrainAvailabilty trainAvailabilty = TrainAvailabilty.this;
                    scrollAdapter = new TrainAvailabilityAdapter(TrainAvailabilty.this.trainList, 
                    trainAvailabilty, TrainAvailabilty.this.progressDialog, arrayList, stationArray, 1, trainAvailabilty.quota);
                    TrainAvailabilty.this.adapter = scrollAdapter;
                } else {
                    arrayList = new ArrayList();
                    stationArray = new JSONArray();
                    TrainAvailabilty trainAvailabilty = TrainAvailabilty.this;
                    scrollAdapter = new TrainAvailabilityAdapter(trainAvailabilty.trainList, 
                    trainAvailabilty, TrainAvailabilty.this.progressDialog, arrayList, stationArray, 1, trainAvailabilty.quota);
                    TrainAvailabilty.this.adapter = scrollAdapter;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is the vertical scroll distance, positive when moving toward later items;
                // both paths pass identical arguments, so direction does not change the result.
                if (dy > 0) {
                    ArrayList arrayList = new ArrayList();
                    JSONArray stationArray = new JSONArray();
                    TrainAvailabilty trainAvailabilty = TrainAvailabilty.this;
                    TrainAvailabilityAdapter scrollAdapter = new TrainAvailabilityAdapter(trainAvailabilty.trainList, 
                    trainAvailabilty, TrainAvailabilty.this.progressDialog, arrayList, stationArray, 1, trainAvailabilty.quota);
                    TrainAvailabilty.this.adapter = scrollAdapter;
                    return;
                }
                ArrayList arrayList2 = new ArrayList();
                JSONArray stationArray2 = new JSONArray();
                TrainAvailabilty trainAvailabilty2 = TrainAvailabilty.this;
                TrainAvailabilityAdapter scrollAdapter2 = new TrainAvailabilityAdapter(trainAvailabilty2.trainList, 
                trainAvailabilty2, TrainAvailabilty.this.progressDialog, arrayList2, stationArray2, 1, trainAvailabilty2.quota);
                TrainAvailabilty.this.adapter = scrollAdapter2;
            }
        });
    }

    /**
     * Calls FlightUtils.setSecureFlag when the screen goes to the background; onResume calls the
     * matching clearSecureFlag, so the two calls must stay paired.
     */
    @Override
    public void onPause() {
        super.onPause();
        FlightUtils.setSecureFlag(this);
    }

    /**
     * Runs after onCreate, so prefs and dateText already exist. Saves the date text trimmed under
     * TRAIN_Date, so a stored value with a trailing space is written back without it, then copies
     * TrainRefNumber_temp into TrainRefNumber each time the screen resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(this);
        this.prefs.putString("TRAIN_Date", this.dateText.getText().toString().trim());
        MoneyPrefs moneyPrefs = this.prefs;
        moneyPrefs.putString("TrainRefNumber", moneyPrefs.getString("TrainRefNumber_temp"));
    }
}
