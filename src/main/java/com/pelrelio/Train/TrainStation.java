/*
 * Shows a train's route from JSON saved in MoneyPrefs under "TrainSationRes_sub", plus a duration
 * saved under "TRAIN_Duration". onCreate creates the typefaces and prefsStore before calling
 * initViews, because initViews applies the typefaces and the task it starts reads prefsStore.
 * initViews starts LoadTrainTask last, once the stop list and its RecyclerView exist. The task
 * shows a loading dialog, posts parsing and all view updates to the UI thread, and dismisses the
 * dialog in onPostExecute. loadStops maps each stop object to a TicketSummary and attaches a
 * StationAdapter.
 */
package com.pelrelio.Train;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import app.util.FlightUtils;
import app.prefs.RacDatabaseHelper;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.print.StationAdapter;
import app.print.TicketSummary;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import base.BaseActivity;

/**
 * Shows one train's route: number, name, duration, running days and the list of stops, all read
 * from a saved response in MoneyPrefs.
 */
public class TrainStation extends BaseActivity {
    // typeface
    Typeface boldTypeface, heavyTypeface, regularTypeface , robotoBoldTypeface , robotoMediumTypeface;
    /**
     * The activity itself, used for resources and drawables inside the Runnable, where a bare this
     * would be the Runnable.
     */
    Context context = this;
    RacDatabaseHelper sessionHelper;

    String quota = "GN";
    // util
    MoneyPrefs prefsStore;
    // views

    TextView trainNoView  ;
    TextView trainNameView  ;
    TextView runsOnView ;
    TextView durationLabelView , durationView ;
    TextView stopsLabelView , stopsCountView ;
    TextView monView , tueView , wedView , thuView , friView , satView , sunView;

    RecyclerView stationList ;
    RecyclerView.LayoutManager layoutManager;

    ImageButton backButton ;

    ArrayList<String> stationNames = new ArrayList<>();
    ArrayList<String> stopNames = new ArrayList<>();

    RecyclerView.Adapter stopAdapter ;
    /**
     * Created in initViews; loadStops appends to it, and every StationAdapter built here receives
     * this same list.
     */
    List<TicketSummary> stops ;
    /**
     * Set inside the Runnable posted by LoadTrainTask, not before.
     */
    JSONObject trainInfo ;
    /**
     * Must run after setContentView and after the typefaces are created in onCreate, since it
     * applies them to the views it binds here.
     */
    public void initViews(){
        // views
        trainNoView = findViewById(R.id.txt_train_no);
        trainNameView = findViewById(R.id.txt_train_name);
        runsOnView = findViewById(R.id.txt_runson);
        durationLabelView = findViewById(R.id.txt_duration);
        durationView = findViewById(R.id.txt_duration_val);
        stopsLabelView = findViewById(R.id.txt_numberof_stops);
        stopsCountView = findViewById(R.id.txt_numberfo_val);
        monView = findViewById(R.id.txt_mon);
        tueView = findViewById(R.id.txt_tue);
        wedView =findViewById(R.id.txt_wed);
        thuView = findViewById(R.id.txt_thu);
        friView = findViewById(R.id.txt_fri);
        satView = findViewById(R.id.txt_sat);
        sunView = findViewById(R.id.txt_sun);
        // typeface
        monView.setTypeface(boldTypeface);
        tueView.setTypeface(boldTypeface);
        wedView.setTypeface(boldTypeface);
        thuView.setTypeface(boldTypeface);
        friView.setTypeface(boldTypeface);
        satView.setTypeface(boldTypeface);
        sunView.setTypeface(boldTypeface);


        trainNoView.setTypeface(robotoMediumTypeface);
        trainNameView.setTypeface(boldTypeface);
        runsOnView.setTypeface(regularTypeface);
        durationLabelView.setTypeface(regularTypeface);
        durationView.setTypeface(boldTypeface);
        stopsLabelView.setTypeface(regularTypeface);
        stopsCountView.setTypeface(boldTypeface);

        // stops

        stops = new ArrayList<>();
        stationList = findViewById(R.id.recycleViewContainerr);
        stationList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        stationList.setLayoutManager(layoutManager);
        // With nested scrolling off, the list does not pass scroll events to an enclosing
        // nested-scrolling parent.
        stationList.setNestedScrollingEnabled(false);

        stationList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState== RecyclerView.SCROLL_INDICATOR_BOTTOM){
                    stopAdapter = new StationAdapter(stops,TrainStation.this,false);
                }else  if (newState== RecyclerView.SCROLL_STATE_DRAGGING){
                    stopAdapter = new StationAdapter(stops,TrainStation.this,false);
                }else {
                    stopAdapter = new StationAdapter(stops,TrainStation.this,false);

                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy>0){
                    stopAdapter = new StationAdapter(stops,TrainStation.this,false);
                }else {
                    stopAdapter = new StationAdapter(stops,TrainStation.this,false);
                }
            }
        });
        // load train details
        new LoadTrainTask().execute();
    }

    /**
     * Maps keys by position: STC to fromStation, ATM to quota, DTM to arrivalDate, DST to
     * toStation, STN to departureDate, DAY to seatClass, HLT to ticketStatus. A missing key stops
     * filling that one TicketSummary but it is still added, with only the fields set before the
     * missing key. A failure outside the inner try is discarded and leaves the adapter unattached.
     */
    public void loadStops(JSONArray stops1){
        try {
            for (int i=0; i<stops1.length(); i++){
                JSONObject object = stops1.getJSONObject(i);
                TicketSummary ts = new TicketSummary();
                try {
                    ts.setFromStation(object.getString("STC"));
                    ts.setQuota(object.getString("ATM"));
                    ts.setArrivalDate(object.getString("DTM"));
                    ts.setToStation(object.getString("DST"));
                    ts.setDepartureDate(object.getString("STN"));
                    ts.setSeatClass(object.getString("DAY"));
                    ts.setTicketStatus(object.getString("HLT"));
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Reached even when the inner try failed, so every stop object yields one row.
                stops.add(ts);
            }
            JSONArray stopps = new JSONArray();
            // Attached only after the whole array is read, so the adapter sees every stop at once.
            stopAdapter = new StationAdapter(stops,this,true);
            stationList.setAdapter(stopAdapter);
        }catch (Exception e){}

    }

    private class LoadTrainTask extends AsyncTask<String, Void, String> {

        ProgressDialog dialog = new ProgressDialog(TrainStation.this, R.style.Theme_MyDialog);
        LoadTrainTask() {
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces the dialog built in the field initializer; it is indeterminate and not
            // cancelable, so it stays until onPostExecute dismisses it.
            dialog = LoadingDialog.create(TrainStation.this);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

             // Views may only be touched on the UI thread, so the whole parse is posted there.
             // runOnUiThread called from this worker thread queues the Runnable and returns at
             // once, and doInBackground returns right after.
             TrainStation.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                         // Any JSONException in this block is printed and skips all later steps.
                         // If "STD", "TRD" or "WRD" is missing, no header text, stops or day
                         // colours are set, because these lookups run before any setText.
                         trainInfo = new JSONObject(prefsStore.getString("TrainSationRes_sub"));
                         JSONArray stopStation = trainInfo.getJSONArray("STD");
                         JSONObject trainDetails = trainInfo.getJSONObject("TRD");
                         JSONObject days  = trainInfo.getJSONObject("TRD").getJSONObject("WRD");
                        trainNoView.setText(trainDetails.getString("TNO"));
                        trainNameView.setText(trainDetails.getString("TNA"));
                        // The stored value is shown with " hrs" appended, so "12" becomes "12
                        // hrs".
                        durationView.setText(prefsStore.getString("TRAIN_Duration")+" hrs");
                        // Concatenating with an empty string makes the count a String; setText
                        // with a bare int would treat it as a resource id.
                        stopsCountView.setText(""+stopStation.length());
                        // Runs before the day checks, so the stops are shown even if a later day
                        // key is missing.
                        loadStops(stopStation);

                        // Only the exact string "N" dims a day; "Y", "n" or any other value keeps
                        // the bold default from initViews. The same test repeats for each day
                        // below.
                        if (days.getString("MON").equals("N")){
                            monView.setTextColor(context.getResources().getColor(R.color.ash_lite));
                            monView.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_train_dull));
                        }
                        if (days.getString("TUE").equals("N")){
                            tueView.setTextColor(context.getResources().getColor(R.color.ash_lite));
                            tueView.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_train_dull));
                        }    if (days.getString("WED").equals("N")){
                            wedView.setTextColor(context.getResources().getColor(R.color.ash_lite));
                            wedView.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_train_dull));
                        }
                        if (days.getString("THU").equals("N")){
                            thuView.setTextColor(context.getResources().getColor(R.color.ash_lite));
                            thuView.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_train_dull));
                        }
                        if (days.getString("FRI").equals("N")){
                            friView.setTextColor(context.getResources().getColor(R.color.ash_lite));
                            friView.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_train_dull));
                        }
                        if (days.getString("SAT").equals("N")){
                            satView.setTextColor(context.getResources().getColor(R.color.ash_lite));
                            satView.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_train_dull));
                        }
                        if (days.getString("SUN").equals("N")){
                            sunView.setTextColor(context.getResources().getColor(R.color.ash_lite));
                            sunView.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_train_dull));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            // The result is unused; onPostExecute only dismisses the dialog.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            //Dismiss the progress dialog
            dialog.dismiss();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = getWindow();

        // setStatusBarColor takes effect only while this flag is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

// finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.top_color));
        setContentView(R.layout.activity_train_station);

        // init objects
        prefsStore = MoneyPrefs.getInstance(this);
        sessionHelper = new RacDatabaseHelper(this);
        // typeface
        boldTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Bold.ttf");
        heavyTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Heavy.ttf");
        regularTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Regular.ttf");
        robotoBoldTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Bold.ttf");
        robotoMediumTypeface = Typeface.createFromAsset(this.getAssets(), "Roboto-Medium.ttf");

        backButton = findViewById(R.id.frag_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Called last, after the typefaces, prefsStore and the back button are ready.
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();

        // FlightUtils.setSecureFlag is applied whenever the activity is paused; onResume reverses
        // it with clearSecureFlag.
        FlightUtils.setSecureFlag(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Counterpart of the call in onPause, so the setting holds only while the activity is
        // paused.
        FlightUtils.clearSecureFlag(this);
    }
}
