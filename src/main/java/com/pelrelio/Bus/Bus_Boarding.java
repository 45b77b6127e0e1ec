/*
 * Lets the user pick one boarding point and one dropping point for a bus booking, then continue to
 * payment. Both point lists come as JSON arrays from MoneyPrefs. Each list is loaded into an
 * adapter row list and into seven parallel string lists that share the same index. A tap on a row
 * replaces the single stored selection in RacDatabaseHelper and rebuilds that list's adapter with
 * the tapped index. The pay button moves on to BusDetails only when the database holds both a
 * boarding and a dropping row, and the total shown comes from the same helper's fare totals.
 */
package com.pelrelio.Bus;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;
import app.prefs.BusSeatFareSheet;
import app.prefs.RacDatabaseHelper;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bus_Boarding extends BaseActivity 
{
	/**
	 * Holds the fare totals and the current boarding and dropping selections; onCreate creates it
	 * before any other method uses it.
	 */
	RacDatabaseHelper dbHelper;
	RecyclerView boardingList, droppingList;
    Button boardButton, dropButton, payNowButton;
    TextView busNameView, busTypeView, totalAmountView, totalLabelView, viewDetailsView;
    Typeface robotoBoldFont, latoBoldFont, latoHeavyFont, latoRegularFont, robotoMediumFont;
    RecyclerView.Adapter boardingAdapter;
    RecyclerView.LayoutManager boardingLayoutManager;
    RecyclerView.Adapter droppingAdapter;
    RecyclerView.LayoutManager droppingLayoutManager;
    /**
     * Adapter positions of the last tapped rows, used to index the parallel lists and to tell the
     * rebuilt adapter which row to mark.
     */
    int boardingIndex, droppingIndex;
    /**
     * Child view under the latest touch; both touch listeners overwrite it on every intercepted
     * event.
     */
    View selectedView;
    /**
     * Rows shown by the two RecyclerViews; onCreate must create them before the load methods call
     * clear() on them.
     */
    List<DataAdpterDrpBrd> boardingItems;
    List<DataAdpterDrpBrd> droppingItems;
    MoneyPrefs localizer;

    /**
     * Boarding fields kept side by side: entry i of every list belongs to row i of boardingItems,
     * so a tapped adapter position can pick out all seven values.
     */
    ArrayList<String> boardingPoints = new ArrayList<String>();
    ArrayList<String> boardingLandmarks = new ArrayList<String>();
    ArrayList<String> boardingContacts = new ArrayList<String>();
    ArrayList<String> boardingAddresses = new ArrayList<String>();
    ArrayList<String> boardingLocations = new ArrayList<String>();
    ArrayList<String> boardingIds = new ArrayList<String>();
    ArrayList<String> boardingTimes = new ArrayList<String>();

    /**
     * Same index-aligned layout as the boarding lists, for dropping points.
     */
    ArrayList<String> droppingPoints = new ArrayList<String>();
    ArrayList<String> droppingLandmarks = new ArrayList<String>();
    ArrayList<String> droppingContacts = new ArrayList<String>();
    ArrayList<String> droppingAddresses = new ArrayList<String>();
    ArrayList<String> droppingLocations = new ArrayList<String>();
    ArrayList<String> droppingIds = new ArrayList<String>();
    ArrayList<String> droppingTimes = new ArrayList<String>();

    /**
     * Fills boardingItems and the boarding parallel lists from the array, then attaches a fresh
     * adapter with -1 as the marked index, so no row starts out chosen.
     */
    public void loadBoardingPoints(JSONArray readLeg1BoardingResult) 
    {
        new StringBuilder().append("----").append(readLeg1BoardingResult);
        // Only the row list is cleared here; the parallel lists keep growing. Indexes stay aligned
        // when this runs once on new, empty lists, as onCreate does.
        boardingItems.clear();

        int i = 0;
        while(i < readLeg1BoardingResult.length()) 
        {
            DataAdpterDrpBrd temp = new DataAdpterDrpBrd();
            try {

                // A JSONException on any entry skips that entry. getString for "Point" and "Time"
                // runs before anything is added, and optString returns "" instead of throwing, so
                // a failing entry adds to none of the lists.
                JSONObject boarding = readLeg1BoardingResult.getJSONObject(i);
                new StringBuilder().append("----").append(i);
                // only the last five characters of the time are shown
				temp.setTiming(boarding.getString("Time").substring(boarding.getString("Time").length() - 5));
                temp.setLocation(boarding.getString("Point"));
                boardingPoints.add(boarding.getString("Point"));
                boardingLandmarks.add(boarding.optString("Land_Mark"));
                boardingContacts.add(boarding.optString("Contact_Number"));
                boardingAddresses.add(boarding.optString("Address"));
                boardingLocations.add(boarding.optString("Location"));
                boardingIds.add(boarding.optString("ID"));
                // The full Time string is stored for the database, while the row keeps only its
                // trimmed form.
                boardingTimes.add(boarding.getString("Time"));
                // The item is added only once every field is read, so each row matches the
                // parallel lists by index.
                this.boardingItems.add(temp);

                new StringBuilder().append("-------Checking Empty---------").append(String.valueOf(temp));
            } 
            catch (JSONException e) 
            {
                e.printStackTrace();
            }
            i++;
        }

        this.boardingAdapter = new RecylerViewAdapterBusPoint(this.boardingItems, this, -1);
        this.boardingList.setAdapter(this.boardingAdapter);
    }

    /**
     * Mirrors loadBoardingPoints for the dropping list and builds the drop-specific adapter with
     * no row marked.
     */
    public void loadDroppingPoints(JSONArray readLeg1DroppingResult) 
    {
        new StringBuilder().append("----").append(readLeg1DroppingResult);
        this.droppingItems.clear();

        for(int i = 0; i < readLeg1DroppingResult.length(); i++) 
        {
            DataAdpterDrpBrd temp = new DataAdpterDrpBrd();
            try {
                JSONObject drop = readLeg1DroppingResult.getJSONObject(i);
                new StringBuilder().append("----").append(i);
				// Shows the last five characters of the time, as in the boarding list.
				temp.setTiming(drop.getString("Time").substring(drop.getString("Time").length() - 5));
                temp.setLocation(drop.getString("Point"));
                new StringBuilder().append("-------Checking Empty---------").append(String.valueOf(temp));

                // All reads that can throw happen before these adds, so a bad entry leaves every
                // dropping list unchanged and the lists stay index-aligned.
                droppingPoints.add(drop.getString("Point"));
                droppingLandmarks.add(drop.optString("Land_Mark"));
                droppingContacts.add(drop.optString("Contact_Number"));
                droppingAddresses.add(drop.optString("Address"));
                droppingLocations.add(drop.optString("Location"));
                droppingIds.add(drop.optString("ID"));
                droppingTimes.add(drop.getString("Time"));
                this.droppingItems.add(temp);
            }
            catch (JSONException e) 
            {
                e.printStackTrace();
            }
        }

        this.droppingAdapter = new RecylerViewAdapterBusPointDrop(this.droppingItems, this, -1);
        this.droppingList.setAdapter(this.droppingAdapter);
    }

    /**
     * Shows the bus name and type from MoneyPrefs, then sums the stored fare parts and formats the
     * sum as Indian rupees.
     */
    public void updateTotalAmount() {
        this.busNameView.setText(this.localizer.getString("RQBusName"));
        this.busTypeView.setText(this.localizer.getString("RQBusType"));
        try {
            // The en-IN currency format uses Indian digit grouping: 125000 becomes ₹1,25,000.00.
            NumberFormat numberFormatINR = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));

            int baseFare = dbHelper.getTotalPrice();
            int tax = dbHelper.getTotalTax();
            int markup = dbHelper.getTotalMarkup();
            int serviceCharge = dbHelper.getTotalServiceCharge();

            new StringBuilder().append("----").append(baseFare);
            new StringBuilder().append("----").append(tax);
            new StringBuilder().append("----").append(markup);
            new StringBuilder().append("----").append(serviceCharge);
            
            // The total is base fare plus markup plus service charge; tax is read but not added.
            // For example, 1200 + 50 + 30 formats as ₹1,280.00.
            String totalAmountINR = numberFormatINR.format((double) (baseFare + markup + serviceCharge));
            this.totalAmountView.setText("" + totalAmountINR);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        // Locks this screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(com.pelrelio.android.R.color.top_color));

        this.robotoBoldFont = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        this.latoBoldFont = Typeface.createFromAsset(getAssets(), "Lato-Bold.ttf");
        this.latoHeavyFont = Typeface.createFromAsset(getAssets(), "Lato-Heavy.ttf");
        this.latoRegularFont = Typeface.createFromAsset(getAssets(), "Lato-Regular.ttf");
        this.robotoMediumFont = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");

        // MoneyPrefs supplies the bus name, bus type and both JSON point lists.
        this.localizer = MoneyPrefs.getInstance(this);
         this.dbHelper = new RacDatabaseHelper(this);

        // The layout must be set before any findViewById call below, or the lookups would return
        // null.
        setContentView(com.pelrelio.android.R.layout.activity_bus__boarding);

        this.busNameView = (TextView) findViewById(com.pelrelio.android.R.id.txt_orgs);
        this.busTypeView = (TextView) findViewById(com.pelrelio.android.R.id.txt_h_bus_details);

        this.boardButton = (Button) findViewById(com.pelrelio.android.R.id.but_board);
        this.dropButton = (Button) findViewById(com.pelrelio.android.R.id.but_drop);
        this.payNowButton = (Button) findViewById(com.pelrelio.android.R.id.paynow);

        this.totalAmountView = (TextView) findViewById(com.pelrelio.android.R.id.Totaal);
        this.totalLabelView = (TextView) findViewById(com.pelrelio.android.R.id.txt_total);
        this.viewDetailsView = (TextView) findViewById(com.pelrelio.android.R.id.txt_viewdetails);

        this.busNameView.setTypeface(this.latoBoldFont);
        this.busTypeView.setTypeface(this.latoRegularFont);
        this.boardButton.setTypeface(this.robotoMediumFont);
        this.dropButton.setTypeface(this.robotoMediumFont);
        this.payNowButton.setTypeface(this.robotoMediumFont);
        this.totalAmountView.setTypeface(this.latoBoldFont);
        this.totalLabelView.setTypeface(this.latoRegularFont);
        this.viewDetailsView.setTypeface(this.latoRegularFont);

        // Created here, before loadBoardingPoints and loadDroppingPoints run further down.
        this.boardingItems = new ArrayList();
        this.droppingItems = new ArrayList();

        this.boardingList = (RecyclerView) findViewById(com.pelrelio.android.R.id.recycleViewContainer);
        this.droppingList = (RecyclerView) findViewById(com.pelrelio.android.R.id.recycleViewContainer1);
        // setHasFixedSize tells RecyclerView that adapter changes will not alter the list's own
        // size.
        this.boardingList.setHasFixedSize(true);
        this.droppingList.setHasFixedSize(true);

        this.boardingLayoutManager = new LinearLayoutManager(this);
        this.droppingLayoutManager = new LinearLayoutManager(this);
        this.boardingList.setLayoutManager(this.boardingLayoutManager);
        this.droppingList.setLayoutManager(this.droppingLayoutManager);

        // The total is computed once, when the screen opens.
        updateTotalAmount();
        // Clears both stored selections, so the pay check below passes only after the user taps a
        // point in each list during this visit.
        dbHelper.clearDroppings();
        dbHelper.clearBoarding();

        ((ImageView) findViewById(com.pelrelio.android.R.id.frag_back)).setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View view) 
            {
                Bus_Boarding.this.onBackPressed();
            }
        });

        // Tap handling for boarding rows: tapping a row stores it as the only boarding selection
        // and switches the screen to the dropping tab.
        this.boardingList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() 
        {
            // onSingleTapUp returns true only for the up event of a single tap, so drags and
            // flings do not select a row.
            GestureDetector gestureDetector = new GestureDetector(Bus_Boarding.this, new GestureDetector.SimpleOnGestureListener() 
            {
                @Override
                public boolean onSingleTapUp(MotionEvent e) 
                {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) 
            {
                // findChildViewUnder returns null when the touch lands between rows, and then
                // nothing is selected.
                Bus_Boarding.this.selectedView = rv.findChildViewUnder(e.getX(), e.getY());
                if (Bus_Boarding.this.selectedView != null && this.gestureDetector.onTouchEvent(e))
                {

                    boardingIndex = rv.getChildAdapterPosition(selectedView);
                    // Clearing first keeps at most one boarding row in the database when the user
                    // changes their choice.
                    dbHelper.clearBoarding();
                    dbHelper.insertBoardingPoint(boardingPoints.get(boardingIndex), boardingLandmarks
                        .get(boardingIndex), boardingContacts.get(boardingIndex),
                        boardingAddresses.get(boardingIndex),
                        boardingLocations.get(boardingIndex),
                        boardingIds.get(boardingIndex),
                        boardingTimes.get(boardingIndex));

                    // Same styling as a click on the drop button: the active tab gets white text
                    // and the lower_seat background.
                    dropButton.setTextColor(Color.parseColor("#FFFFFF"));
                    boardButton.setTextColor(Color.parseColor("#CC1944"));
                    dropButton.setBackgroundResource(com.pelrelio.android.R.drawable.button_lower_seat);
                    boardButton.setBackgroundResource(com.pelrelio.android.R.drawable.button_upper_seat);

                    droppingList.setVisibility(View.VISIBLE);
                    boardingList.setVisibility(View.GONE);

                    // A new adapter is built with the tapped index so that row is drawn as
                    // selected.
                    boardingAdapter = new RecylerViewAdapterBusPoint(boardingItems, Bus_Boarding.this, boardingIndex);
                    boardingList.setAdapter(boardingAdapter);
                    
                }
                // Returning false leaves every event, taps included, to the RecyclerView, so
                // scrolling keeps working.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {
            }
        });

        // Tap handling for dropping rows. It works like the boarding listener but stays on the
        // dropping tab after a selection.
        this.droppingList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() 
        {
            GestureDetector gestureDetector = new GestureDetector(Bus_Boarding.this, new GestureDetector.SimpleOnGestureListener() 
            {
                @Override
                public boolean onSingleTapUp(MotionEvent e) 
                {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) 
            {
                Bus_Boarding.this.selectedView = rv.findChildViewUnder(e.getX(), e.getY());
                if (Bus_Boarding.this.selectedView != null && this.gestureDetector.onTouchEvent(e)) 
                {
                    droppingIndex = rv.getChildAdapterPosition(selectedView);

                    // Replaces any earlier dropping choice, so the database holds at most one row.
                    dbHelper.clearDroppings();
                    dbHelper.insertDropping(droppingPoints.get(droppingIndex), droppingLandmarks
                        .get(droppingIndex), droppingContacts.get(droppingIndex),
                        droppingAddresses.get(droppingIndex),
                        droppingLocations.get(droppingIndex),
                        droppingIds.get(droppingIndex),
                        droppingTimes.get(droppingIndex));
                    droppingAdapter = new RecylerViewAdapterBusPointDrop(droppingItems, Bus_Boarding.this, droppingIndex);
                    droppingList.setAdapter(droppingAdapter);
                }
                // Never takes over the touch stream, as in the boarding listener.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {
            }
        });

        // Boarding is parsed first. If its JSON is invalid, the exception also skips loading the
        // dropping list.
        try {
            String BoardingDetails = this.localizer.getString("RQBoardings");
            this.loadBoardingPoints(new JSONArray(BoardingDetails));

            String dropDetails = this.localizer.getString("RQDroppings");
            this.loadDroppingPoints(new JSONArray(dropDetails));
        } catch (JSONException e) {
            new StringBuilder().append("00000ERRRORRRO0000").append(e);
        }

        ((LinearLayout) findViewById(com.pelrelio.android.R.id.view_details)).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Opens the fare breakdown as a bottom sheet that the user can dismiss.
                BusSeatFareSheet fragb = new BusSeatFareSheet();
                fragb.show(Bus_Boarding.this.getSupportFragmentManager(), fragb.getTag());
                fragb.setCancelable(true);
            }
        });

        // Shows the boarding tab: this button gets white text on the lower_seat background, the
        // drop button gets the other colour and upper_seat, and the lists swap visibility.
        this.boardButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v)
            {
                boardButton.setTextColor(Color.parseColor("#FFFFFF"));
                dropButton.setTextColor(Color.parseColor("#CC1944"));
                boardButton.setBackgroundResource(com.pelrelio.android.R.drawable.button_lower_seat);
                dropButton.setBackgroundResource(com.pelrelio.android.R.drawable.button_upper_seat);

                boardingList.setVisibility(View.VISIBLE);
                droppingList.setVisibility(View.GONE);
            }
        });

        // The reverse of the board button: shows the dropping list and gives the drop button the
        // active style.
        this.dropButton.setOnClickListener(new View.OnClickListener() {
           
            @Override
            public void onClick(View v)
            {
                dropButton.setTextColor(Color.parseColor("#FFFFFF"));
                boardButton.setTextColor(Color.parseColor("#CC1944"));
                dropButton.setBackgroundResource(com.pelrelio.android.R.drawable.button_lower_seat);
                boardButton.setBackgroundResource(com.pelrelio.android.R.drawable.button_upper_seat);

                droppingList.setVisibility(View.VISIBLE);
                boardingList.setVisibility(View.GONE);
            }
        });

        this.payNowButton.setOnClickListener(new View.OnClickListener() 
        {
            
            @Override
            public void onClick(View v) 
            {

                Cursor boardingPointsHere,droppingPointsHere;

                boardingPointsHere = dbHelper.getBoardingPoints();
                droppingPointsHere = dbHelper.getDroppingPoints();
                

                // Both counts are read before the cursors are closed, and the cursors are closed
                // on both branches.
                boolean missingPoint = boardingPointsHere.getCount()==0||droppingPointsHere.getCount()==0;
                boardingPointsHere.close();
                droppingPointsHere.close();
                // If either stored selection is empty, a toast is shown and the screen stays open.
                if (missingPoint) {
                    
                    Toast.makeText(Bus_Boarding.this, "Please select both boarding and dropping point", Toast.LENGTH_SHORT).show();
                }else{

                // No extras are attached; the chosen points stay in RacDatabaseHelper.
                Intent busdetails = new Intent(Bus_Boarding.this, BusDetails.class);
                Bus_Boarding.this.startActivity(busdetails);
                // Replaces the default activity transition with the fade-in and close-fadeout
                // animations.
                Bus_Boarding.this.overridePendingTransition(com.pelrelio.android.R.anim.fade_in, com.pelrelio.android.R.anim.activity_close_fadeout);
                }
            }
        });
    }

    /**
     * Paired with onResume: this FlightUtils call runs each time the activity leaves the
     * foreground.
     */
    @Override
    public void onPause()
    {

        super.onPause();
        FlightUtils.setSecureFlag(this);
    }

    /**
     * Undoes the onPause call each time the activity returns to the foreground.
     */
    @Override
    public void onResume()
    {

        super.onResume();
        FlightUtils.clearSecureFlag(this);
    }
}
