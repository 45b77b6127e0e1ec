/*
 * Builds a bus seat map from the availability JSON kept in MoneyPrefs under "_BAvail" and lets the
 * user pick seats before moving on to Bus_Boarding. onCreate parses the "Buslayout" array.
 * renderLowerDeck and renderUpperDeck then turn each entry into a TextView whose size, drawable
 * and Integer tag follow its width, length, available and ladiesSeat values, stacked in vertical
 * columns by row. Both renderers advance one shared seatIndex, and onClick uses each seat's view
 * id as its index into seatArray. A tap on a free seat toggles it in selectedIds and in the
 * RacDatabaseHelper store, and the total is then recomputed from the store.
 */
package com.pelrelio.Bus;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrelio.android.R;

import app.prefs.BusSeatFareSheet;
import app.prefs.RacDatabaseHelper;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;
import base.BaseActivity;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every rendered seat, so all seat taps reach the single onClick
 * below. The tabs, back arrow, info icon, details row and pay button use their own anonymous
 * listeners instead.
 */
public class BusSeatBooking extends BaseActivity implements View.OnClickListener {

    /**
     * One dialog instance serves the seat legend popup for the life of the activity. Its title
     * feature is dropped once in onCreate, and showSeatInfoPopup sets fresh content each time the
     * popup opens.
     */
    Dialog seatInfoDialog;
    /**
     * Deck tabs. A tap on either one swaps which deck container is visible and exchanges text
     * colour and background between the two tabs, so after any tap the active tab is the one with
     * white text.
     */
    Button lowerDeckButton;
    Button upperDeckButton;
    ImageView backButton;
    ImageView seatInfoButton;
    /**
     * Deck containers from the layout file. onCreate adds one horizontal holder to each and shows
     * the lower one first; after that, only the two tab handlers change their visibility.
     */
    LinearLayout lowerDeckLayout;
    LinearLayout upperDeckLayout;
    /**
     * Horizontal holders built in code. Their children are vertical column layouts, one for each
     * change of row value, and after rendering onCreate re-adds those columns in reverse order.
     */
    LinearLayout upperDeckRows;
    LinearLayout lowerDeckRows;
    /**
     * Column currently being filled. Both renderers share it, and each replaces it whenever the
     * row value changes. It is null only before the first column is opened, which is the case the
     * null checks around most addView calls cover.
     */
    LinearLayout rowLayout;
    MoneyPrefs session;
    /**
     * View ids of the picked seats, each followed by a comma: picking ids 3 and 7 gives "3,7,",
     * and releasing 3 leaves "7,". onClick tests and removes entries by the same "id," text, so
     * the string has to keep this exact form.
     */
    String selectedIds;
    /**
     * Row value of the previous entry seen by renderLowerDeck. Starting at "no" makes the first
     * entry open a column, unless that entry's own row is the string "no". In that case it falls
     * into the same-row half while rowLayout is still null, and it is not added to the screen.
     */
    String lastLowerRow;
    /**
     * Temporary lists that hold each deck's columns, so onCreate can detach them and add them back
     * from last to first.
     */
    ArrayList<View> lowerDeckChildren;
    ArrayList<View> upperDeckChildren;
    Typeface regularTypeface;
    Typeface boldTypeface;
    Typeface heavyTypeface;
    /**
     * Seat store for this screen. onClick inserts and deletes one row per picked seat, the shown
     * total is built from its sums, Pay Now checks its row count, and onCreate empties it after
     * rendering.
     */
    RacDatabaseHelper bookingManager;
    TextView totalLabelText;
    TextView viewDetailsText;
    /**
     * Shows the formatted total. It is rewritten after each successful pick or release and keeps
     * the text from the layout file until the first tap.
     */
    TextView totalAmountText;
    TextView busNameText;
    TextView busDescriptionText;
    Button payNowButton;
    Typeface robotoBoldTypeface;
    Typeface robotoMediumTypeface;
    /**
     * Same role as lastLowerRow, for renderUpperDeck. The two trackers are independent, so each
     * deck opens its own first column from the "no" starting value.
     */
    String lastUpperRow;

    /**
     * Raw JSON text from preferences. seatLayoutJson is its parsed object and seatArray is that
     * object's "Buslayout" array.
     */
    String availabilityJson;
    JSONObject seatLayoutJson;
    /**
     * Layout entries in their JSON order. onClick fetches a tapped seat's fare and details with
     * getJSONObject(view id), so the ids handed out during rendering must equal positions in this
     * array.
     */
    JSONArray seatArray;

    /**
     * Running counter for view ids, shared by both renderers. Starting at -1 means the first
     * counted entry gets id 0. Each drawn seat and most gap or NOSEAT entries advance it by one,
     * so ids keep pace with array positions, and renderUpperDeck continues from the value
     * renderLowerDeck reached.
     */
    int seatIndex = -1;
    //Seats Icon Tag Values
    int availableSeatTag = 1;
    /**
     * Tag values are stored on each seat as an Integer and compared in onClick. The available and
     * ladies tags allow picking, while the booked tags only produce an already-booked toast.
     */
    int bookedSeatTag = 2;
    int ladiesSeatTag = 4;
    //Lower and Upper Berth Tag Values
    int availableBedTag = 5;
    /**
     * Berth tags go on vertical berths, which are width 1, length 2 or any unlisted size pair. On
     * a pick onClick paints ic_selected with white text, and on release it restores ic_bed_done or
     * ic_bed_ladies.
     */
    int bookedBedTag = 6;
    int ladiesBedTag = 7;
    //Horizontal Lower and Berth Tag Values
    int availableHorBedTag = 8;
    /**
     * renderLowerDeck sets the horizontal-berth tags for width 2, length 1 entries. onClick swaps
     * in ic_selected_h on a pick and goes back to ic_hor_bed or ic_hor_ladies on release.
     */
    int bookedHorBedTag = 9;
    int ladiesHorBedTag = 10;
    /**
     * Sizes are raw pixels, because LinearLayout.LayoutParams takes px. A single seat is 120x120
     * with a 15 px margin on every side, and margins do not overlap in a LinearLayout, so seats
     * stacked in one column sit 150 px apart centre to centre. Berths use fixed 100x200 boxes for
     * vertical ones and 200x100 for horizontal ones.
     */
    int seatSize = 120;
    int seatMargin = 15;
    /**
     * Tighter 5 px margin that several upper-deck views use in place of seatMargin. Bottom padding
     * is twice whichever margin is in use, 10 or 30 px, which lifts the centred label inside the
     * drawable.
     */
    int seatPadding = 5;
    /**
     * Clickable seat views each renderer creates, split by deck and kept in creation order.
     * Transparent spacers are never added to these lists.
     */
    List<TextView> lowerDeckSeats;
    List<TextView> upperDeckSeats;

    /**
     * Sets the starting values the renderers and onClick depend on: an empty selection string and
     * the "no" row sentinels. All of these must be in place before onCreate runs the renderers.
     */
    public BusSeatBooking(){
        selectedIds = "";
        lastLowerRow = "no";
        lastUpperRow = "no";
        lowerDeckSeats = new ArrayList();
        upperDeckSeats = new ArrayList();
    }

    /**
     * The steps run in a fixed order. Window features come before setContentView and view lookups
     * after it. Both decks are rendered and their columns reversed before the seat store is
     * cleared, and the pay, info and tab listeners are attached after that. Rendering errors are
     * only printed, so the screen still opens with whatever was drawn.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features can only be requested before setContentView, which is why both requests
        // come ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = getWindow();
        // The status bar colour takes effect only while the window draws system bar backgrounds,
        // so this flag is set before the colour.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.top_color));
        setContentView(R.layout.activity_bus_seat_booking);

        // Preferences wrapper from which the bus name, the bus type and the "_BAvail" layout JSON
        // are read further down.
        session = MoneyPrefs.getInstance(this);

        // Typefaces are loaded by file name from the app's assets. A missing file makes
        // createFromAsset throw before any view is styled.
        boldTypeface = Typeface.createFromAsset(this.getApplicationContext().getAssets(),"Lato-Bold.ttf");
        heavyTypeface = Typeface.createFromAsset(this.getApplicationContext().getAssets(),"Lato-Heavy.ttf");
        regularTypeface = Typeface.createFromAsset(this.getApplicationContext().getAssets(),"Lato-Regular.ttf");
        robotoBoldTypeface = Typeface.createFromAsset(this.getApplicationContext().getAssets(),"Roboto-Bold.ttf");
        robotoMediumTypeface = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");

        // Store opened for this activity. clearSeatDetails empties it further down, once the seat
        // map has been built.
        bookingManager = new RacDatabaseHelper(this);

        // Toolbar Layout Seat Information Popup
        seatInfoDialog = new Dialog(this);
        // A dialog window accepts feature requests only before it gets content. Content is set
        // later, in showSeatInfoPopup, so the no-title request has to be made here.
        seatInfoDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        seatInfoButton = (ImageView)findViewById(R.id.img_seat_info);
        //Back Button to go previous screen
        backButton = (ImageView)findViewById(R.id.frag_back);
        // The back arrow goes through onBackPressed, so it behaves the same as the system back
        // key.
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                BusSeatBooking.this.onBackPressed();
            }
        });

        // BT1 and BT2 are the lower and upper deck tabs, and both get the Roboto medium face
        // below.
        lowerDeckButton = (Button)findViewById(R.id.BT1);
        upperDeckButton = (Button)findViewById(R.id.BT2);
        busNameText = (TextView)findViewById(R.id.txt_bus_name);
        busDescriptionText = (TextView)findViewById(R.id.txt_bus_description);
        totalAmountText = (TextView)findViewById(R.id.Totaal);
        totalLabelText = (TextView)findViewById(R.id.txt_total);
        viewDetailsText = (TextView)findViewById(R.id.txt_viewdetails);

        // The footer labels use Lato regular and the amount uses Lato bold.
        totalLabelText.setTypeface(regularTypeface);
        viewDetailsText.setTypeface(regularTypeface);
        totalAmountText.setTypeface(boldTypeface);

        busNameText.setTypeface(robotoMediumTypeface);
        busDescriptionText.setTypeface(regularTypeface);

        lowerDeckButton.setTypeface(robotoMediumTypeface);
        upperDeckButton.setTypeface(robotoMediumTypeface);

        lowerDeckLayout = (LinearLayout)findViewById(R.id.layoutSeat1);
        upperDeckLayout = (LinearLayout)findViewById(R.id.layoutSeat2);
        // The lower deck is shown first, and the upper container stays hidden until its tab is
        // tapped.
        lowerDeckLayout.setVisibility(View.VISIBLE);
        upperDeckLayout.setVisibility(View.GONE);


        ((LinearLayout)findViewById(R.id.view_details)).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View paramAnonymousView)
            {
                // Each tap on the details row creates a new fare sheet fragment and shows it
                // through the support fragment manager. Because it is marked cancelable, the user
                // can dismiss it without any action here.
                BusSeatFareSheet fareSheet = new BusSeatFareSheet();
                fareSheet.show(BusSeatBooking.this.getSupportFragmentManager(), fareSheet.getTag());
                fareSheet.setCancelable(true);
            }
        });

        // The header text comes directly from the "RQBusName" and "RQBusType" preference keys.
        busNameText.setText(session.getString("RQBusName"));
        busDescriptionText.setText(session.getString("RQBusType"));

        // Holder built in code. It wraps its content, lays its children out horizontally and has
        // padding of 4, 1, 8 and 2 px for left, top, right and bottom. renderLowerDeck adds one
        // vertical column to it for each change of row value.
        lowerDeckRows = new LinearLayout(this);
        LinearLayout.LayoutParams busRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lowerDeckRows.setOrientation(LinearLayout.HORIZONTAL);
        lowerDeckRows.setLayoutParams(busRowParams);
        lowerDeckRows.setGravity(Gravity.CENTER_VERTICAL);
        lowerDeckRows.setPadding(4, 1, 8, 2);
        lowerDeckLayout.addView(lowerDeckRows);

        upperDeckRows = new LinearLayout(this);
        LinearLayout.LayoutParams busRowParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        upperDeckRows.setOrientation(LinearLayout.HORIZONTAL);
        upperDeckRows.setLayoutParams(busRowParams1);
        // Upper-deck columns align to the top of their holder, while lower-deck columns are
        // centred vertically.
        upperDeckRows.setGravity(Gravity.TOP);
        upperDeckRows.setPadding(4, 1, 8, 2);
        upperDeckLayout.addView(upperDeckRows);

        // A failure to read or parse "_BAvail", a missing "Buslayout" array or a missing "zIndex"
        // key is caught below and only printed. The screen then shows whatever was built, and the
        // rest of onCreate still runs.
        try
        {
            availabilityJson = session.getString("_BAvail");
            seatLayoutJson = new JSONObject(availabilityJson);
            seatArray = seatLayoutJson.getJSONArray("Buslayout");

            // Scans every entry, and any one with zIndex "1" shows the upper-deck tab. When there
            // is none, the tab keeps whatever visibility the layout file gives it.
            for (int x = 0; x < seatArray.length(); x++)
            {
                JSONObject seatObject = seatArray.getJSONObject(x);

                if (seatObject.getString("zIndex").equals("1"))
                {
                    upperDeckButton.setVisibility(View.VISIBLE);
                }
            }

            // Lower deck first, then upper. The two share seatIndex and rowLayout, so upper-deck
            // ids continue after the lower deck's. Ids match seatArray positions only when every
            // lower-deck entry comes before the upper-deck ones and each entry advances the
            // counter once. For example, with lower entries at positions 0 to 19, the upper entry
            // at position 20 gets id 20.
            renderLowerDeck(seatArray);
            renderUpperDeck(seatArray);

            // Update Layout of Bus lower Deck Seats
            lowerDeckChildren = new ArrayList<View>();
            // The columns are copied out first, because removeAllViews below would otherwise leave
            // nothing to re-add.
            for (int i=0; i<lowerDeckRows.getChildCount();i++) {
                lowerDeckChildren.add(lowerDeckRows.getChildAt(i));
            }

            // A view cannot be added while it still has a parent, so the columns are detached
            // before they are re-added.
            lowerDeckRows.removeAllViews();

            // Adding from last to first reverses the on-screen order: columns built for rows A, B
            // and C display as C, B, A.
            for (int j=lowerDeckChildren.size()-1; j >=0;j--) {
                lowerDeckRows.addView(lowerDeckChildren.get(j));
            }

            // Update Layout of Bus Upper Deck Seats
            upperDeckChildren = new ArrayList<View>();
            // Same reversal for the upper deck, done with its own list.
            for (int k=0; k<upperDeckRows.getChildCount();k++) {
                upperDeckChildren.add(upperDeckRows.getChildAt(k));
            }

            upperDeckRows.removeAllViews();

            for (int l=upperDeckChildren.size()-1; l >=0;l--) {
                upperDeckRows.addView(upperDeckChildren.get(l));
            }

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // Runs on each creation, after rendering. The stored rows, the six-seat limit checked in
        // onClick and the Pay Now check therefore all start from zero on this screen.
        bookingManager.clearSeatDetails();

        payNowButton = (Button)findViewById(R.id.paynow);
        payNowButton.setTypeface(robotoMediumTypeface);
        payNowButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The store's row count, not selectedIds, decides whether any seat has been
                // picked.
                if (bookingManager.getSeatDetailsAll().getCount() == 0) {
                    Toast.makeText(BusSeatBooking.this, "Please select atleast one seat", Toast.LENGTH_SHORT).show();
                } else {
                    // This activity is not finished here, so going back from the boarding screen
                    // normally returns to this map with its current selection.
                    Intent boardingIntent = new Intent(BusSeatBooking.this, Bus_Boarding.class);
                    startActivity(boardingIntent);
                    // Fade animations replace the default activity transition.
                    overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                BusSeatBooking.this.onBackPressed();
            }
        });

        // Opens the seat legend popup built in showSeatInfoPopup.
        seatInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSeatInfoPopup();
            }
        });

        // Lower tab: shows the lower deck, hides the upper one and gives this tab the active
        // style.
        lowerDeckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lowerDeckLayout.setVisibility(View.VISIBLE);
                upperDeckLayout.setVisibility(View.GONE);

                // The active tab's text turns white and the other tab's turns #CC1944. The upper
                // tab's handler swaps the button_lower_seat and button_upper_seat backgrounds the
                // same way.
                lowerDeckButton.setTextColor(Color.parseColor("#FFFFFF"));
                upperDeckButton.setTextColor(Color.parseColor("#CC1944"));

               lowerDeckButton.setBackgroundResource(R.drawable.button_lower_seat);
               upperDeckButton.setBackgroundResource(R.drawable.button_upper_seat);
            }
        });

        // Upper tab: the mirror image of the lower tab's handler.
        upperDeckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lowerDeckLayout.setVisibility(View.GONE);
                upperDeckLayout.setVisibility(View.VISIBLE);

                upperDeckButton.setTextColor(Color.parseColor("#FFFFFF"));
                lowerDeckButton.setTextColor(Color.parseColor("#CC1944"));

               upperDeckButton.setBackgroundResource(R.drawable.button_lower_seat);
               lowerDeckButton.setBackgroundResource(R.drawable.button_upper_seat);
            }
        });
    }

    /**
     * Setting the content on every call inflates popup_seat_information afresh each time, so the
     * cancel listener below binds to the new views. The content has to be set before findViewById,
     * which otherwise finds nothing in the dialog.
     */
    public void showSeatInfoPopup() {
        seatInfoDialog.setContentView(R.layout.popup_seat_information);
        seatInfoDialog.setCancelable(true);
        Window seatInfoDialogWindow = seatInfoDialog.getWindow();
        WindowManager.LayoutParams wlp = seatInfoDialogWindow.getAttributes();
        // The window is anchored to the bottom of the screen and then stretched to full width and
        // height.
        wlp.gravity = Gravity.BOTTOM;
        seatInfoDialogWindow.setAttributes(wlp);
        seatInfoDialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ((ImageView)seatInfoDialog.findViewById(R.id.cancel_Seat)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                seatInfoDialog.dismiss();
            }
        });

        // A transparent window background removes the dialog's default frame, so only the inflated
        // layout is visible.
        seatInfoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        seatInfoDialog.show();
    }

    /**
     * Walks every layout entry and draws only zIndex "0" entries into lowerDeckRows. An entry
     * whose row differs from the previous one first opens a new vertical column. width and length
     * choose the shape: 1x1 is a 120x120 seat, 2x1 a 200x100 berth, and 1x2 or any other pair a
     * 100x200 berth. available and ladiesSeat choose the drawable and tag. Drawn seats get id
     * seatIndex, join lowerDeckSeats and use this activity's onClick. Gaps become transparent
     * spacers or only advance seatIndex, and any exception stops the walk, leaving the views built
     * so far.
     */
    public void renderLowerDeck(JSONArray seatObject) {
        TextView seat;
        LinearLayout.LayoutParams seatParams;
        int i = 0;
        try {
            for (i = 0; i < seatObject.length(); i++) {
                // A new TextView is made for every entry, including entries on the other deck,
                // which are dropped when the zIndex test fails.
                seat = new TextView(this);
                JSONObject seatString = seatObject.getJSONObject(i);
                // These fields are read with getString, so an entry that lacks row, width or
                // length throws, and the catch at the end of the method stops the walk for all
                // later entries too.
                String rowData = seatString.getString("row");
                String width = seatString.getString("width");
                String length = seatString.getString("length");

                // Any change of row value opens a new column, whichever deck the entry is on. An
                // upper-deck entry with a new row therefore still adds a column here, which only
                // later lower-deck entries with that same row would fill.
                if (!rowData.equals(lastLowerRow)) {
                    lastLowerRow = rowData;
                    rowLayout = new LinearLayout(this);
                    rowLayout.setOrientation(LinearLayout.VERTICAL);
                    // Every branch that turns this view into a seat overwrites this with
                    // Gravity.CENTER.
                    seat.setGravity(Gravity.TOP);
                    lowerDeckRows.addView(rowLayout);

                    // Only zIndex "0" entries are drawn by this method.
                    if (seatString.getString("zIndex").equals("0")) {
                        // Width 1, length 1: a 120x120 seat. The & operator evaluates both sides,
                        // so ladiesSeat is read even when available is "false", and a missing
                        // ladiesSeat key ends the walk. Both values are lower-cased, so "True" and
                        // "TRUE" also match.
                        if (width.equals("1") & (length.equals("1"))) {
                            if ((seatString.getString("available").toLowerCase().equals("true")) & ((seatString.getString("ladiesSeat").toLowerCase().equals("false")))) {
                                // The counter is incremented before setId, so with seatIndex at -1
                                // the first counted entry gets id 0.
                                seatIndex++;
                                seatParams = new LinearLayout.LayoutParams(seatSize, seatSize);
                                seatParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                seat.setLayoutParams(seatParams);
                                // A 30 px bottom padding (seatMargin * 2) moves the centred label
                                // upward within the seat drawable.
                                seat.setPadding(0, 0, 0, seatMargin * 2);
                                // onClick passes this id to seatArray.getJSONObject, so it has to
                                // equal the entry's position in the array.
                                seat.setId(seatIndex);
                                seat.setGravity(Gravity.CENTER);
                                seat.setBackgroundResource(R.drawable.ic_seat_white);
                                seat.setText(seatString.getString("id"));
                                seat.setTypeface(boldTypeface);
                                seat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seat.setTextColor(Color.BLACK);
                                seat.setClickable(true);
                                seat.setFocusable(true);
                                // availableSeatTag sends a tap to onClick's pickable single-seat
                                // branch, which paints ic_seat_green on a pick.
                                seat.setTag(availableSeatTag);
                                // rowLayout was assigned just above in this half, so this guard
                                // never skips the add here.
                                if (rowLayout != null)
                                    rowLayout.addView(seat);

                                lowerDeckSeats.add(seat);

                                // This activity's onClick handles every seat tap; the tag set
                                // above decides what that tap does.
                                seat.setOnClickListener(this);
                            } else if (seatString.getString("available").toLowerCase().equals("false")) {
                                seatIndex++;
                                seatParams = new LinearLayout.LayoutParams(seatSize, seatSize);
                                seatParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                seat.setLayoutParams(seatParams);
                                seat.setPadding(0, 0, 0, seatMargin * 2);
                                seat.setId(seatIndex);
                                seat.setGravity(Gravity.CENTER);
                                seat.setBackgroundResource(R.drawable.ic_seat_selected);
                                seat.setText(seatString.getString("id"));
                                seat.setTypeface(boldTypeface);
                                seat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seat.setClickable(true);
                                seat.setFocusable(true);
                                seat.setTextColor(Color.BLACK);
                                seat.setTag(bookedSeatTag);
                                if (rowLayout != null)
                                    rowLayout.addView(seat);

                                lowerDeckSeats.add(seat);

                                seat.setOnClickListener(this);
                            } else if ((seatString.getString("available").toLowerCase().equals("true")) & ((seatString.getString("ladiesSeat").toLowerCase().equals("true")))) {
                                seatIndex++;
                                seatParams = new LinearLayout.LayoutParams(seatSize, seatSize);
                                seatParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                seat.setLayoutParams(seatParams);
                                seat.setPadding(0, 0, 0, seatMargin * 2);
                                seat.setId(seatIndex);
                                seat.setGravity(Gravity.CENTER);
                                seat.setBackgroundResource(R.drawable.ic_seat_ladies);
                                seat.setText(seatString.getString("id"));
                                seat.setTypeface(boldTypeface);
                                seat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seat.setClickable(true);
                                seat.setFocusable(true);
                                seat.setTextColor(Color.BLACK);
                                seat.setTag(ladiesSeatTag);
                                if (rowLayout != null)
                                    rowLayout.addView(seat);

                                lowerDeckSeats.add(seat);

                                seat.setOnClickListener(this);
                            } else {
                                // This is reached when available is neither "true" nor "false", or
                                // when available is "true" and ladiesSeat is neither value. In
                                // this half such an entry with Gap "true" only advances seatIndex
                                // and draws nothing, and any other entry advances nothing.
                                if (seatString.getString("Gap").toLowerCase().equals("true")) {
                                    seatIndex++;
                                }
                            }
                        } else if (width.equals("2") & (length.equals("1"))) {
                            if ((seatString.getString("available").toLowerCase().equals("true")) & ((seatString.getString("ladiesSeat").toLowerCase().equals("false")))) {
                                seatIndex++;
                                seatParams = new LinearLayout.LayoutParams(200, 100);
                                seatParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                seat.setLayoutParams(seatParams);
                                // This is the one view here with a 15 px right padding, which
                                // nudges its label left; the booked and ladies variants pad only
                                // the bottom.
                                seat.setPadding(0, 0, seatMargin, seatMargin * 2);
                                seat.setId(seatIndex);
                                seat.setGravity(Gravity.CENTER);
                                seat.setBackgroundResource(R.drawable.ic_hor_bed);
                                seat.setText(seatString.getString("id"));
                                seat.setClickable(true);
                                seat.setFocusable(true);
                                seat.setTypeface(boldTypeface);
                                seat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seat.setTextColor(Color.BLACK);
                                // availableHorBedTag makes onClick swap in ic_selected_h with
                                // white text on a pick.
                                seat.setTag(availableHorBedTag);
                                if (rowLayout != null)
                                    rowLayout.addView(seat);

                                lowerDeckSeats.add(seat);

                                seat.setOnClickListener(this);
                            } else if (seatString.getString("available").toLowerCase().equals("false")) {
                                seatIndex++;
                                seatParams = new LinearLayout.LayoutParams(200, 100);
                                seatParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                seat.setLayoutParams(seatParams);
                                seat.setPadding(0, 0, 0, seatMargin * 2);
                                seat.setId(seatIndex);
                                seat.setGravity(Gravity.CENTER);
                                seat.setTypeface(boldTypeface);
                                seat.setBackgroundResource(R.drawable.ic_hr_booked);
                                seat.setText(seatString.getString("id"));
                                seat.setClickable(true);
                                seat.setFocusable(true);
                                seat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seat.setTextColor(Color.BLACK);
                                seat.setTag(bookedHorBedTag);
                                if (rowLayout != null)
                                    rowLayout.addView(seat);

                                lowerDeckSeats.add(seat);

                                seat.setOnClickListener(this);
                            } else if ((seatString.getString("available").toLowerCase().equals("true")) & ((seatString.getString("ladiesSeat").toLowerCase().equals("true")))) {
                                seatIndex++;
                                seatParams = new LinearLayout.LayoutParams(200, 100);
                                seatParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                seat.setLayoutParams(seatParams);
                                seat.setPadding(0, 0, 0, seatMargin * 2);
                                seat.setId(seatIndex);
                                seat.setGravity(Gravity.CENTER);
                                seat.setBackgroundResource(R.drawable.ic_hor_ladies);
                                seat.setText(seatString.getString("id"));
                                seat.setClickable(true);
                                seat.setFocusable(true);
                                seat.setTypeface(boldTypeface);
                                seat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seat.setTextColor(Color.BLACK);
                                seat.setTag(ladiesHorBedTag);
                                if (rowLayout != null)
                                    rowLayout.addView(seat);

                                lowerDeckSeats.add(seat);

                                seat.setOnClickListener(this);
                            } else {
                                // A gap entry of this size becomes an empty, transparent 120x120
                                // box so the column keeps its spacing. The box has no tag or
                                // listener, so it never reaches onClick.
                                if (seatString.getString("Gap").toLowerCase().equals("true")) {
                                    seatIndex++;
                                    seatParams = new LinearLayout.LayoutParams(seatSize, seatSize);
                                    seatParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                    seat.setLayoutParams(seatParams);
                                    seat.setBackgroundColor(Color.TRANSPARENT);
                                    seat.setText("");
                                    if (rowLayout != null)
                                        rowLayout.addView(seat);
                                } else {
                                    // A non-gap "NOSEAT" entry draws nothing but still advances
                                    // seatIndex, which keeps later ids in step with array
                                    // positions. Entries that match none of the cases advance
                                    // nothing.
                                    if (seatString.getString("id").toUpperCase().equals("NOSEAT")) {
                                        seatIndex++;
                                    }
                                }
                            }
                        } else if (width.equals("1") & (length.equals("2"))) {
                            if ((seatString.getString("available").toLowerCase().equals("true")) & ((seatString.getString("ladiesSeat").toLowerCase().equals("false")))) {
                                seatIndex++;
                                seatParams = new LinearLayout.LayoutParams(100, 200);
                                seatParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                seat.setLayoutParams(seatParams);
                                seat.setPadding(0, 0, 0, seatMargin * 2);
                                seat.setId(seatIndex);
                                seat.setGravity(Gravity.CENTER);
                                seat.setBackgroundResource(R.drawable.ic_bed_done);
                                seat.setText(seatString.getString("id"));
                                seat.setClickable(true);
                                seat.setFocusable(true);
                                seat.setTypeface(boldTypeface);
                                seat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seat.setTextColor(Color.BLACK);
                                // availableBedTag: onClick paints ic_selected with white text on a
                                // pick and restores ic_bed_done with black text on release.
                                seat.setTag(availableBedTag);
                                if (rowLayout != null)
                                    rowLayout.addView(seat);

                                lowerDeckSeats.add(seat);

                                seat.setOnClickListener(this);
                            } else if (seatString.getString("available").toLowerCase().equals("false")) {
                                seatIndex++;
                                seatParams = new LinearLayout.LayoutParams(100, 200);
                                seatParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                seat.setLayoutParams(seatParams);
                                seat.setPadding(0, 0, 0, seatMargin * 2);
                                seat.setId(seatIndex);
                                seat.setGravity(Gravity.CENTER);
                                seat.setTypeface(boldTypeface);
                                seat.setBackgroundResource(R.drawable.ic_bed_seat_selected__1);
                                seat.setText(seatString.getString("id"));
                                seat.setClickable(true);
                                seat.setFocusable(true);
                                seat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seat.setTextColor(Color.BLACK);
                                seat.setTag(bookedBedTag);
                                if (rowLayout != null)
                                    rowLayout.addView(seat);

                                lowerDeckSeats.add(seat);

                                seat.setOnClickListener(this);
                            } else if ((seatString.getString("available").toLowerCase().equals("true")) & ((seatString.getString("ladiesSeat").toLowerCase().equals("true")))) {
                                seatIndex++;
                                seatParams = new LinearLayout.LayoutParams(100, 200);
                                seatParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                seat.setLayoutParams(seatParams);
                                seat.setPadding(0, 0, 0, seatMargin * 2);
                                seat.setId(seatIndex);
                                seat.setGravity(Gravity.CENTER);
                                seat.setBackgroundResource(R.drawable.ic_bed_ladies);
                                seat.setText(seatString.getString("id"));
                                seat.setClickable(true);
                                seat.setFocusable(true);
                                seat.setTypeface(boldTypeface);
                                seat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seat.setTextColor(Color.BLACK);
                                seat.setTag(ladiesBedTag);
                                if (rowLayout != null)
                                    rowLayout.addView(seat);

                                lowerDeckSeats.add(seat);

                                seat.setOnClickListener(this);
                            } else {
                                // A gap entry of this size gets the same transparent 120x120
                                // spacer as in the horizontal case.
                                if (seatString.getString("Gap").toLowerCase().equals("true")) {
                                    seatIndex++;
                                    seatParams = new LinearLayout.LayoutParams(seatSize, seatSize);
                                    seatParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                    seat.setLayoutParams(seatParams);
                                    seat.setBackgroundColor(Color.TRANSPARENT);
                                    seat.setText("");
                                    if (rowLayout != null)
                                        rowLayout.addView(seat);
                                } else {
                                    if (seatString.getString("id").toUpperCase().equals("NOSEAT")) {
                                        seatIndex++;
                                    }
                                }
                            }
                        } else {
                            // Any other width and length pair, such as 2 and 2, is drawn as a
                            // 100x200 vertical berth with the berth drawables and tags.
                            if ((seatString.getString("available").toLowerCase().equals("true")) & ((seatString.getString("ladiesSeat").toLowerCase().equals("false")))) {
                                seatIndex++;
                                seatParams = new LinearLayout.LayoutParams(100, 200);
                                seatParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                seat.setLayoutParams(seatParams);
                                seat.setPadding(0, 0, 0, seatMargin * 2);
                                seat.setId(seatIndex);
                                seat.setGravity(Gravity.CENTER);
                                seat.setBackgroundResource(R.drawable.ic_bed_done);
                                seat.setTypeface(boldTypeface);
                                seat.setClickable(true);
                                seat.setFocusable(true);
                                seat.setText(seatString.getString("id"));
                                seat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seat.setTextColor(Color.BLACK);
                                seat.setTag(availableBedTag);
                                if (rowLayout != null)
                                    rowLayout.addView(seat);

                                lowerDeckSeats.add(seat);

                                seat.setOnClickListener(this);
                            } else if (seatString.getString("available").toLowerCase().equals("false")) {
                                seatIndex++;
                                seatParams = new LinearLayout.LayoutParams(100, 200);
                                seatParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                seat.setLayoutParams(seatParams);
                                seat.setPadding(0, 0, 0, seatMargin * 2);
                                seat.setId(seatIndex);
                                seat.setGravity(Gravity.CENTER);
                                seat.setBackgroundResource(R.drawable.ic_bed_seat_selected__1);
                                seat.setText(seatString.getString("id"));
                                seat.setTypeface(boldTypeface);
                                seat.setClickable(true);
                                seat.setFocusable(true);
                                seat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seat.setTextColor(Color.BLACK);
                                seat.setTag(bookedBedTag);
                                if (rowLayout != null)
                                    rowLayout.addView(seat);

                                lowerDeckSeats.add(seat);

                                seat.setOnClickListener(this);
                            } else if ((seatString.getString("available").toLowerCase().equals("true")) & ((seatString.getString("ladiesSeat").toLowerCase().equals("true")))) {
                                seatIndex++;
                                seatParams = new LinearLayout.LayoutParams(100, 200);
                                seatParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                seat.setLayoutParams(seatParams);
                                seat.setPadding(0, 0, 0, seatMargin * 2);
                                seat.setId(seatIndex);
                                seat.setGravity(Gravity.CENTER);
                                seat.setBackgroundResource(R.drawable.ic_bed_ladies);
                                seat.setText(seatString.getString("id"));
                                seat.setClickable(true);
                                seat.setFocusable(true);
                                seat.setTypeface(boldTypeface);
                                seat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seat.setTextColor(Color.BLACK);
                                seat.setTag(ladiesBedTag);
                                if (rowLayout != null)
                                    rowLayout.addView(seat);

                                lowerDeckSeats.add(seat);

                                seat.setOnClickListener(this);
                            } else {
                                if (seatString.getString("Gap").toLowerCase().equals("true")) {
                                    // In this size case a gap advances seatIndex without adding a
                                    // spacer.
                                    seatIndex++;
                                } else {
                                    // "NOSEAT" is matched case-insensitively, because the id is
                                    // upper-cased before the comparison.
                                    if (seatString.getString("id").toUpperCase().equals("NOSEAT")) {
                                        seatIndex++;
                                        // Gap is already known not to be "true", so this separates
                                        // "no" from every other value. Other values get a full
                                        // 120x120 transparent spacer, while exactly "no" gets a
                                        // small 50x50 box with 5 px margins.
                                        if (!seatString.getString("Gap").toLowerCase().equals("no")) {
                                            seatParams = new LinearLayout.LayoutParams(seatSize, seatSize);
                                            seatParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                            seat.setLayoutParams(seatParams);
                                            seat.setBackgroundColor(Color.TRANSPARENT);
                                            seat.setText("");
                                            if (rowLayout != null)
                                                rowLayout.addView(seat);
                                        } else {
                                            seatParams = new LinearLayout.LayoutParams(50, 50);
                                            seatParams.setMargins(5, 5, 5, 5);
                                            seat.setLayoutParams(seatParams);
                                            seat.setBackgroundColor(Color.TRANSPARENT);
                                            seat.setText("");
                                            if (rowLayout != null)
                                                rowLayout.addView(seat);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Same row as the previous entry, so the view joins the open column. This half
                    // repeats the new-column logic with a few differences: single-seat gaps add a
                    // transparent spacer, and available horizontal berths pad only the bottom.
                    if (seatString.getString("zIndex").equals("0")) {
                        if (width.equals("1") & (length.equals("1"))) {
                            if ((seatString.getString("available").toLowerCase().equals("true")) & ((seatString.getString("ladiesSeat").toLowerCase().equals("false")))) {
                                seatIndex++;
                                seatParams = new LinearLayout.LayoutParams(seatSize, seatSize);
                                seatParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                seat.setLayoutParams(seatParams);
                                seat.setPadding(0, 0, 0, seatMargin * 2);
                                seat.setId(seatIndex);
                                seat.setGravity(Gravity.CENTER);
                                seat.setBackgroundResource(R.drawable.ic_seat_white);
                                seat.setText(seatString.getString("id"));
                                seat.setTypeface(boldTypeface);
                                seat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seat.setClickable(true);
                                seat.setFocusable(true);
                                seat.setTextColor(Color.BLACK);
                                seat.setTag(availableSeatTag);
                                // Here rowLayout is still null if the very first entry's row
                                // equals the "no" sentinel. In that case the seat is created,
                                // listed and given a listener, but it is not shown.
                                if (rowLayout != null)
                                    rowLayout.addView(seat);

                                lowerDeckSeats.add(seat);

                                seat.setOnClickListener(this);
                            } else if (seatString.getString("available").toLowerCase().equals("false")) {
                                seatIndex++;
                                seatParams = new LinearLayout.LayoutParams(seatSize, seatSize);
                                seatParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                seat.setLayoutParams(seatParams);
                                seat.setPadding(0, 0, 0, seatMargin * 2);
                                seat.setId(seatIndex);
                                seat.setGravity(Gravity.CENTER);
                                seat.setBackgroundResource(R.drawable.ic_seat_selected);
                                seat.setText(seatString.getString("id"));
                                seat.setClickable(true);
                                seat.setFocusable(true);
                                seat.setTypeface(boldTypeface);
                                seat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seat.setTextColor(Color.BLACK);
                                seat.setTag(bookedSeatTag);
                                if (rowLayout != null)
                                    rowLayout.addView(seat);

                                lowerDeckSeats.add(seat);

                                seat.setOnClickListener(this);
                            } else if ((seatString.getString("available").toLowerCase().equals("true")) & ((seatString.getString("ladiesSeat").toLowerCase().equals("true")))) {
                                seatIndex++;
                                seatParams = new LinearLayout.LayoutParams(seatSize, seatSize);
                                seatParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                seat.setLayoutParams(seatParams);
                                seat.setPadding(0, 0, 0, seatMargin * 2);
                                seat.setId(seatIndex);
                                seat.setGravity(Gravity.CENTER);
                                seat.setBackgroundResource(R.drawable.ic_seat_ladies);
                                seat.setText(seatString.getString("id"));
                                seat.setTypeface(boldTypeface);
                                seat.setClickable(true);
                                seat.setFocusable(true);
                                seat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seat.setTextColor(Color.BLACK);
                                seat.setTag(ladiesSeatTag);
                                if (rowLayout != null)
                                    rowLayout.addView(seat);

                                lowerDeckSeats.add(seat);

                                seat.setOnClickListener(this);
                            } else {
                                // Unlike the new-column half, a single-seat gap here adds a
                                // transparent 120x120 spacer as well as advancing seatIndex.
                                if (seatString.getString("Gap").toLowerCase().equals("true")) {
                                    seatIndex++;
                                    seatParams = new LinearLayout.LayoutParams(seatSize, seatSize);
                                    seatParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                    seat.setLayoutParams(seatParams);
                                    seat.setBackgroundColor(Color.TRANSPARENT);
                                    seat.setText("");
                                    if (rowLayout != null)
                                        rowLayout.addView(seat);
                                } else {
                                    if (seatString.getString("id").toUpperCase().equals("NOSEAT")) {
                                        seatIndex++;
                                    }
                                }
                            }
                        } else if (width.equals("2") & (length.equals("1"))) {
                            // Horizontal berth joining the open column: 200x100 with 15 px margins
                            // and 30 px bottom padding only.
                            if ((seatString.getString("available").toLowerCase().equals("true")) & ((seatString.getString("ladiesSeat").toLowerCase().equals("false")))) {
                                seatIndex++;
                                seatParams = new LinearLayout.LayoutParams(200, 100);
                                seatParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                seat.setLayoutParams(seatParams);
                                seat.setPadding(0, 0, 0, seatMargin * 2);
                                seat.setId(seatIndex);
                                seat.setGravity(Gravity.CENTER);
                                seat.setBackgroundResource(R.drawable.ic_hor_bed);
                                seat.setText(seatString.getString("id"));
                                seat.setClickable(true);
                                seat.setFocusable(true);
                                seat.setTypeface(boldTypeface);
                                seat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seat.setTextColor(Color.BLACK);
                                seat.setTag(availableHorBedTag);
                                if (rowLayout != null)
                                    rowLayout.addView(seat);

                                lowerDeckSeats.add(seat);

                                seat.setOnClickListener(this);
                            } else if (seatString.getString("available").toLowerCase().equals("false")) {
                                seatIndex++;
                                seatParams = new LinearLayout.LayoutParams(200, 100);
                                seatParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                seat.setLayoutParams(seatParams);
                                seat.setPadding(0, 0, 0, seatMargin * 2);
                                seat.setId(seatIndex);
                                seat.setGravity(Gravity.CENTER);
                                seat.setTypeface(boldTypeface);
                                seat.setBackgroundResource(R.drawable.ic_hr_booked);
                                seat.setText(seatString.getString("id"));
                                seat.setClickable(true);
                                seat.setFocusable(true);
                                seat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seat.setTextColor(Color.BLACK);
                                seat.setTag(bookedHorBedTag);
                                if (rowLayout != null)
                                    rowLayout.addView(seat);

                                lowerDeckSeats.add(seat);

                                seat.setOnClickListener(this);
                            } else if ((seatString.getString("available").toLowerCase().equals("true")) & ((seatString.getString("ladiesSeat").toLowerCase().equals("true")))) {
                                seatIndex++;
                                seatParams = new LinearLayout.LayoutParams(200, 100);
                                seatParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                seat.setLayoutParams(seatParams);
                                seat.setPadding(0, 0, 0, seatMargin * 2);
                                seat.setId(seatIndex);
                                seat.setGravity(Gravity.CENTER);
                                seat.setBackgroundResource(R.drawable.ic_hor_ladies);
                                seat.setText(seatString.getString("id"));
                                seat.setClickable(true);
                                seat.setFocusable(true);
                                seat.setTypeface(boldTypeface);
                                seat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seat.setTextColor(Color.BLACK);
                                seat.setTag(ladiesHorBedTag);
                                if (rowLayout != null)
                                    rowLayout.addView(seat);

                                lowerDeckSeats.add(seat);

                                seat.setOnClickListener(this);
                            } else {
                                // A horizontal-size gap in an existing column gets a transparent
                                // 120x120 spacer.
                                if (seatString.getString("Gap").toLowerCase().equals("true")) {
                                    seatIndex++;
                                    seatParams = new LinearLayout.LayoutParams(seatSize, seatSize);
                                    seatParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                    seat.setLayoutParams(seatParams);
                                    seat.setBackgroundColor(Color.TRANSPARENT);
                                    seat.setText("");
                                    if (rowLayout != null)
                                        rowLayout.addView(seat);
                                } else {
                                    if (seatString.getString("id").toUpperCase().equals("NOSEAT")) {
                                        seatIndex++;
                                    }
                                }
                            }
                        } else if (width.equals("1") & (length.equals("2"))) {
                            // Vertical berth joining the open column, with the same drawables and
                            // tags as in the new-column half.
                            if ((seatString.getString("available").toLowerCase().equals("true")) & ((seatString.getString("ladiesSeat").toLowerCase().equals("false")))) {
                                seatIndex++;
                                seatParams = new LinearLayout.LayoutParams(100, 200);
                                seatParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                seat.setLayoutParams(seatParams);
                                seat.setPadding(0, 0, 0, seatMargin * 2);
                                seat.setId(seatIndex);
                                seat.setGravity(Gravity.CENTER);
                                seat.setBackgroundResource(R.drawable.ic_bed_done);
                                seat.setTypeface(boldTypeface);
                                seat.setClickable(true);
                                seat.setFocusable(true);
                                seat.setText(seatString.getString("id"));
                                seat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seat.setTextColor(Color.BLACK);
                                seat.setTag(availableBedTag);
                                if (rowLayout != null)
                                    rowLayout.addView(seat);

                                lowerDeckSeats.add(seat);

                                seat.setOnClickListener(this);
                            } else if (seatString.getString("available").toLowerCase().equals("false")) {
                                seatIndex++;
                                seatParams = new LinearLayout.LayoutParams(100, 200);
                                seatParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                seat.setLayoutParams(seatParams);
                                seat.setPadding(0, 0, 0, seatMargin * 2);
                                seat.setId(seatIndex);
                                seat.setGravity(Gravity.CENTER);
                                seat.setBackgroundResource(R.drawable.ic_bed_seat_selected__1);
                                seat.setText(seatString.getString("id"));
                                seat.setTypeface(boldTypeface);
                                seat.setClickable(true);
                                seat.setFocusable(true);
                                seat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seat.setTextColor(Color.BLACK);
                                seat.setTag(bookedBedTag);
                                if (rowLayout != null)
                                    rowLayout.addView(seat);

                                lowerDeckSeats.add(seat);

                                seat.setOnClickListener(this);
                            } else if ((seatString.getString("available").toLowerCase().equals("true")) & ((seatString.getString("ladiesSeat").toLowerCase().equals("true")))) {
                                seatIndex++;
                                seatParams = new LinearLayout.LayoutParams(100, 200);
                                seatParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                seat.setLayoutParams(seatParams);
                                seat.setPadding(0, 0, 0, seatMargin * 2);
                                seat.setId(seatIndex);
                                seat.setGravity(Gravity.CENTER);
                                seat.setBackgroundResource(R.drawable.ic_bed_ladies);
                                seat.setText(seatString.getString("id"));
                                seat.setClickable(true);
                                seat.setFocusable(true);
                                seat.setTypeface(boldTypeface);
                                seat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seat.setTextColor(Color.BLACK);
                                seat.setTag(ladiesBedTag);
                                if (rowLayout != null)
                                    rowLayout.addView(seat);

                                lowerDeckSeats.add(seat);

                                seat.setOnClickListener(this);
                            } else {
                                if (seatString.getString("Gap").toLowerCase().equals("true")) {
                                    // A gap of this size advances seatIndex without adding a
                                    // spacer.
                                    seatIndex++;
                                } else {
                                    if (seatString.getString("id").toUpperCase().equals("NOSEAT")) {
                                        seatIndex++;
                                    }
                                }
                            }
                        } else {
                            // Other size pairs joining the open column are again drawn as 100x200
                            // vertical berths.
                            if ((seatString.getString("available").toLowerCase().equals("true")) & ((seatString.getString("ladiesSeat").toLowerCase().equals("false")))) {
                                seatIndex++;
                                seatParams = new LinearLayout.LayoutParams(100, 200);
                                seatParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                seat.setLayoutParams(seatParams);
                                seat.setPadding(0, 0, 0, seatMargin * 2);
                                seat.setId(seatIndex);
                                seat.setGravity(Gravity.CENTER);
                                seat.setBackgroundResource(R.drawable.ic_bed_done);
                                seat.setTypeface(boldTypeface);
                                seat.setClickable(true);
                                seat.setFocusable(true);
                                seat.setText(seatString.getString("id"));
                                seat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seat.setTextColor(Color.BLACK);
                                seat.setTag(availableBedTag);
                                if (rowLayout != null)
                                    rowLayout.addView(seat);

                                lowerDeckSeats.add(seat);

                                seat.setOnClickListener(this);
                            } else if (seatString.getString("available").toLowerCase().equals("false")) {
                                seatIndex++;
                                seatParams = new LinearLayout.LayoutParams(100, 200);
                                seatParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                seat.setLayoutParams(seatParams);
                                seat.setPadding(0, 0, 0, seatMargin * 2);
                                seat.setId(seatIndex);
                                seat.setGravity(Gravity.CENTER);
                                seat.setBackgroundResource(R.drawable.ic_bed_seat_selected__1);
                                seat.setText(seatString.getString("id"));
                                seat.setTypeface(boldTypeface);
                                seat.setClickable(true);
                                seat.setFocusable(true);
                                seat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seat.setTextColor(Color.BLACK);
                                seat.setTag(bookedBedTag);
                                if (rowLayout != null)
                                    rowLayout.addView(seat);

                                lowerDeckSeats.add(seat);

                                seat.setOnClickListener(this);
                            } else if ((seatString.getString("available").toLowerCase().equals("true")) & ((seatString.getString("ladiesSeat").toLowerCase().equals("true")))) {
                                seatIndex++;
                                seatParams = new LinearLayout.LayoutParams(100, 200);
                                seatParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                seat.setLayoutParams(seatParams);
                                seat.setPadding(0, 0, 0, seatMargin * 2);
                                seat.setId(seatIndex);
                                seat.setGravity(Gravity.CENTER);
                                seat.setBackgroundResource(R.drawable.ic_bed_ladies);
                                seat.setText(seatString.getString("id"));
                                seat.setClickable(true);
                                seat.setFocusable(true);
                                seat.setTypeface(boldTypeface);
                                seat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seat.setTextColor(Color.BLACK);
                                seat.setTag(ladiesBedTag);
                                if (rowLayout != null)
                                    rowLayout.addView(seat);

                                lowerDeckSeats.add(seat);

                                seat.setOnClickListener(this);
                            } else {
                                if (seatString.getString("Gap").toLowerCase().equals("true")) {
                                    seatIndex++;
                                } else {
                                    // NOSEAT handling is the same as in the new-column half: a
                                    // 120x120 spacer, or a 50x50 one when Gap is exactly "no".
                                    if (seatString.getString("id").toUpperCase().equals("NOSEAT")) {
                                        seatIndex++;
                                        if (!seatString.getString("Gap").toLowerCase().equals("no")) {
                                            seatParams = new LinearLayout.LayoutParams(seatSize, seatSize);
                                            seatParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                            seat.setLayoutParams(seatParams);
                                            seat.setBackgroundColor(Color.TRANSPARENT);
                                            seat.setText("");
                                            if (rowLayout != null)
                                                rowLayout.addView(seat);
                                        } else {
                                            seatParams = new LinearLayout.LayoutParams(50, 50);
                                            seatParams.setMargins(5, 5, 5, 5);
                                            seat.setLayoutParams(seatParams);
                                            seat.setBackgroundColor(Color.TRANSPARENT);
                                            seat.setText("");
                                            if (rowLayout != null)
                                                rowLayout.addView(seat);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // One bad entry ends the whole loop. Views already added stay on screen, and seatIndex
            // keeps the value it reached, which renderUpperDeck then continues from.
            ex.printStackTrace();
        }
    }

    /**
     * Runs the same walk as renderLowerDeck, but draws only zIndex "1" entries, adds columns to
     * upperDeckRows and lists seats in upperDeckSeats. It picks up seatIndex where renderLowerDeck
     * left it and replaces the shared rowLayout field with its own columns. Several branches use
     * the 5 px seatPadding as their margin. In the new-column half most adds skip the null check,
     * because rowLayout was assigned a new column at the top of that half.
     */
    public void renderUpperDeck(JSONArray seatLayout) {
        TextView seat;
        LinearLayout.LayoutParams seatParams;
        try {
            for (int i = 0; i < seatLayout.length(); i++) {

                // A new TextView is made for every entry and is dropped when the entry is not on
                // the upper deck.
                seat = new TextView(this);
                JSONObject seatObject = seatLayout.getJSONObject(i);

                // A missing row, width or length key throws here, and the walk stops for every
                // later entry.
                String rowData = seatObject.getString("row");
                String width = seatObject.getString("width");
                String length = seatObject.getString("length");

                // This row tracker is independent of the lower deck's, so the first entry of the
                // array also opens an upper column here, whatever deck that entry is on.
                if (!rowData.equals(lastUpperRow)) {
                    lastUpperRow = rowData;
                    rowLayout = new LinearLayout(this);
                    rowLayout.setOrientation(LinearLayout.VERTICAL);
                    seat.setGravity(Gravity.CENTER);
                    upperDeckRows.addView(rowLayout);

                    // Only zIndex "1" entries are drawn by this method.
                    if (seatObject.getString("zIndex").equals("1")) {
                        if (width.equals("1") & (length.equals("1"))) {
                            if ((seatObject.getString("available").toLowerCase().equals("true")) & ((seatObject.getString("ladiesSeat").toLowerCase().equals("false")))) {
                                // The count continues from the lower deck's final value; for
                                // example, after 20 counted lower entries the first upper seat
                                // gets id 20.
                                seatIndex++;
                                seatParams = new LinearLayout.LayoutParams(seatSize, seatSize);
                                seatParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                seat.setLayoutParams(seatParams);
                                seat.setPadding(0, 0, 0, seatMargin * 2);
                                seat.setId(seatIndex);
                                seat.setGravity(Gravity.CENTER);
                                seat.setBackgroundResource(R.drawable.ic_seat_white);
                                seat.setText(seatObject.getString("id"));
                                seat.setTypeface(boldTypeface);
                                seat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seat.setTextColor(Color.BLACK);
                                seat.setTag(availableSeatTag);
                                if (rowLayout != null)
                                    rowLayout.addView(seat);

                                upperDeckSeats.add(seat);

                                seat.setOnClickListener(this);
                            } else if (seatObject.getString("available").toLowerCase().equals("false")) {
                                seatIndex++;
                                seatParams = new LinearLayout.LayoutParams(seatSize, seatSize);
                                // Booked and ladies single seats in a new column use 5 px margins
                                // and 10 px bottom padding, so they sit closer together than the
                                // available seat with its 15 px margins.
                                seatParams.setMargins(seatPadding, seatPadding, seatPadding, seatPadding);
                                seat.setLayoutParams(seatParams);
                                seat.setPadding(0, 0, 0, seatPadding * 2);
                                seat.setId(seatIndex);
                                seat.setGravity(Gravity.CENTER);
                                seat.setBackgroundResource(R.drawable.ic_seat_selected);
                                seat.setText(seatObject.getString("id"));
                                seat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seat.setTypeface(boldTypeface);
                                seat.setTextColor(Color.BLACK);
                                seat.setTag(bookedSeatTag);
                                if (rowLayout != null)
                                    rowLayout.addView(seat);

                                upperDeckSeats.add(seat);

                                seat.setOnClickListener(this);
                            } else if ((seatObject.getString("available").toLowerCase().equals("true")) & ((seatObject.getString("ladiesSeat").toLowerCase().equals("true")))) {
                                seatIndex++;
                                seatParams = new LinearLayout.LayoutParams(seatSize, seatSize);
                                seatParams.setMargins(seatPadding, seatPadding, seatPadding, seatPadding);
                                seat.setLayoutParams(seatParams);
                                seat.setPadding(0, 0, 0, seatPadding * 2);
                                seat.setId(seatIndex);
                                seat.setGravity(Gravity.CENTER);
                                seat.setBackgroundResource(R.drawable.ic_seat_ladies);
                                seat.setText(seatObject.getString("id"));
                                seat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seat.setTextColor(Color.BLACK);
                                seat.setTypeface(boldTypeface);
                                seat.setTag(ladiesSeatTag);
                                if (rowLayout != null)
                                    rowLayout.addView(seat);

                                upperDeckSeats.add(seat);

                                seat.setOnClickListener(this);
                            } else {
                                // A gap here only advances seatIndex and draws nothing.
                                if (seatObject.getString("Gap").toLowerCase().equals("true")) {
                                    seatIndex++;
                                }
                            }
                        } else if (width.equals("2") & (length.equals("1"))) {
                            // Width 2, length 1 in a new column: sized 100x200 with 5 px margins
                            // and drawn with ic_hor_bed.
                            if ((seatObject.getString("available").toLowerCase().equals("true")) & ((seatObject.getString("ladiesSeat").toLowerCase().equals("false")))) {
                                seatIndex++;
                                seatParams = new LinearLayout.LayoutParams(100, 200);
                                seatParams.setMargins(seatPadding, seatPadding, seatPadding, seatPadding);
                                seat.setLayoutParams(seatParams);
                                seat.setPadding(0, 0, 0, seatPadding * 2);
                                seat.setId(seatIndex);
                                seat.setGravity(Gravity.CENTER);
                                seat.setBackgroundResource(R.drawable.ic_hor_bed);
                                seat.setText(seatObject.getString("id"));
                                seat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seat.setTypeface(boldTypeface);
                                seat.setTextColor(Color.BLACK);
                                seat.setTag(availableBedTag);
                                // No null check is needed, because rowLayout was assigned a new
                                // column at the top of this half.
                                rowLayout.addView(seat);

                                upperDeckSeats.add(seat);

                                seat.setOnClickListener(this);
                            } else if (seatObject.getString("available").toLowerCase().equals("false")) {
                                seatIndex++;
                                seatParams = new LinearLayout.LayoutParams(100, 200);
                                seatParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                seat.setLayoutParams(seatParams);
                                seat.setPadding(0, 0, 0, seatPadding * 2);
                                seat.setId(seatIndex);
                                seat.setGravity(Gravity.CENTER);
                                seat.setBackgroundResource(R.drawable.ic_hr_booked);
                                seat.setTypeface(boldTypeface);
                                seat.setText(seatObject.getString("id"));
                                seat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seat.setTextColor(Color.BLACK);
                                seat.setTag(bookedBedTag);
                                rowLayout.addView(seat);

                                upperDeckSeats.add(seat);

                                seat.setOnClickListener(this);
                            } else {
                                // Reached when available is not "false" and the first test failed.
                                // A seat that is both ladies and available gets a ladies berth,
                                // and anything else falls to the gap and NOSEAT handling.
                                boolean available = seatObject.getString("available").toLowerCase().equals("true");
                                if ((seatObject.getString("ladiesSeat").toLowerCase().equals("true") & (available))) {
                                    seatIndex++;
                                    seatParams = new LinearLayout.LayoutParams(100, 200);
                                    seatParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                    seat.setLayoutParams(seatParams);
                                    seat.setPadding(0, 0, 0, seatPadding * 2);
                                    seat.setId(seatIndex);
                                    seat.setGravity(Gravity.CENTER);
                                    seat.setBackgroundResource(R.drawable.ic_hor_ladies);
                                    seat.setText(seatObject.getString("id"));
                                    seat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                    seat.setTypeface(boldTypeface);
                                    seat.setTextColor(Color.BLACK);
                                    seat.setTag(ladiesBedTag);
                                    rowLayout.addView(seat);

                                    upperDeckSeats.add(seat);

                                    seat.setOnClickListener(this);
                                } else {
                                    if (seatObject.getString("Gap").toLowerCase().equals("true")) {
                                        seatIndex++;
                                        // A gap gets a transparent 100x200 spacer with 15 px
                                        // margins and no tag or listener.
                                        seatParams = new LinearLayout.LayoutParams(100, 200);
                                        seatParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                        seat.setLayoutParams(seatParams);
                                        seat.setBackgroundColor(Color.TRANSPARENT);
                                        seat.setText("");
                                        if (rowLayout != null)
                                            rowLayout.addView(seat);
                                    } else {
                                        // A non-gap NOSEAT entry only advances seatIndex.
                                        if (seatObject.getString("id").toUpperCase().equals("NOSEAT")) {
                                            seatIndex++;
                                        }
                                    }
                                }
                            }
                        } else if (width.equals("1") & (length.equals("2"))) {
                            // Width 1, length 2 in a new column: a 100x200 vertical berth with 5
                            // px margins.
                            if ((seatObject.getString("available").toLowerCase().equals("true")) & ((seatObject.getString("ladiesSeat").toLowerCase().equals("false")))) {
                                seatIndex++;
                                seatParams = new LinearLayout.LayoutParams(100, 200);
                                seatParams.setMargins(seatPadding, seatPadding, seatPadding, seatPadding);
                                seat.setLayoutParams(seatParams);
                                seat.setPadding(0, 0, 0, seatPadding * 2);
                                seat.setId(seatIndex);
                                seat.setGravity(Gravity.CENTER);
                                seat.setBackgroundResource(R.drawable.ic_bed_done);
                                seat.setText(seatObject.getString("id"));
                                seat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seat.setTypeface(boldTypeface);
                                seat.setTextColor(Color.BLACK);
                                seat.setTag(availableBedTag);
                                rowLayout.addView(seat);

                                upperDeckSeats.add(seat);

                                seat.setOnClickListener(this);
                            } else if (seatObject.getString("available").toLowerCase().equals("false")) {
                                seatIndex++;
                                seatParams = new LinearLayout.LayoutParams(100, 200);
                                seatParams.setMargins(seatPadding, seatPadding, seatPadding, seatPadding);
                                seat.setLayoutParams(seatParams);
                                seat.setPadding(0, 0, 0, seatPadding * 2);
                                seat.setId(seatIndex);
                                seat.setGravity(Gravity.CENTER);
                                seat.setBackgroundResource(R.drawable.ic_bed_seat_selected__1);
                                seat.setTypeface(boldTypeface);
                                seat.setText(seatObject.getString("id"));
                                seat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seat.setTextColor(Color.BLACK);
                                seat.setTag(bookedBedTag);
                                rowLayout.addView(seat);

                                upperDeckSeats.add(seat);

                                seat.setOnClickListener(this);
                            } else {
                                boolean available = seatObject.getString("available").toLowerCase().equals("true");
                                // The test is negated: entries that are not both ladies and
                                // available go to the gap and NOSEAT handling here, and the else
                                // branch further down draws the ladies berth.
                                if (!(seatObject.getString("ladiesSeat").toLowerCase().equals("true") & (available))) {
                                    if (seatObject.getString("Gap").toLowerCase().equals("true")) {
                                        seatIndex++;
                                        seatParams = new LinearLayout.LayoutParams(100, 200);
                                        seatParams.setMargins(seatPadding, seatPadding, seatPadding, seatPadding);
                                        seat.setLayoutParams(seatParams);
                                        seat.setBackgroundColor(Color.TRANSPARENT);
                                        seat.setText("");
                                        rowLayout.addView(seat);
                                    } else {
                                        if (seatObject.getString("id").toUpperCase().equals("NOSEAT")) {
                                            seatIndex++;
                                        }
                                    }
                                } else {
                                    // Ladies berth: ic_bed_ladies, ladiesBedTag and 5 px margins.
                                    seatIndex++;
                                    seatParams = new LinearLayout.LayoutParams(100, 200);
                                    seatParams.setMargins(seatPadding, seatPadding, seatPadding, seatPadding);
                                    seat.setLayoutParams(seatParams);
                                    seat.setPadding(0, 0, 0, seatPadding * 2);
                                    seat.setId(seatIndex);
                                    seat.setGravity(Gravity.CENTER);
                                    seat.setBackgroundResource(R.drawable.ic_bed_ladies);
                                    seat.setText(seatObject.getString("id"));
                                    seat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                    seat.setTypeface(boldTypeface);
                                    seat.setTextColor(Color.BLACK);
                                    seat.setTag(ladiesBedTag);
                                    rowLayout.addView(seat);

                                    upperDeckSeats.add(seat);

                                    seat.setOnClickListener(this);
                                }
                            }
                        } else {
                            // Any other size pair in a new column is drawn as a 100x200 vertical
                            // berth.
                            if ((seatObject.getString("available").toLowerCase().equals("true")) & ((seatObject.getString("ladiesSeat").toLowerCase().equals("false")))) {
                                seatIndex++;
                                seatParams = new LinearLayout.LayoutParams(100, 200);
                                seatParams.setMargins(seatPadding, seatPadding, seatPadding, seatPadding);
                                seat.setLayoutParams(seatParams);
                                seat.setPadding(0, 0, 0, seatPadding * 2);
                                seat.setId(seatIndex);
                                seat.setGravity(Gravity.CENTER);
                                seat.setBackgroundResource(R.drawable.ic_bed_done);
                                seat.setText(seatObject.getString("id"));
                                seat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seat.setTypeface(boldTypeface);
                                seat.setTextColor(Color.BLACK);
                                seat.setTag(availableBedTag);
                                rowLayout.addView(seat);

                                upperDeckSeats.add(seat);

                                seat.setOnClickListener(this);
                            } else if (seatObject.getString("available").toLowerCase().equals("false")) {
                                seatIndex++;
                                seatParams = new LinearLayout.LayoutParams(100, 200);
                                seatParams.setMargins(seatPadding, seatPadding, seatPadding, seatPadding);
                                seat.setLayoutParams(seatParams);
                                seat.setPadding(0, 0, 0, seatPadding * 2);
                                seat.setId(seatIndex);
                                seat.setGravity(Gravity.CENTER);
                                seat.setBackgroundResource(R.drawable.ic_bed_seat_selected__1);
                                seat.setTypeface(boldTypeface);
                                seat.setText(seatObject.getString("id"));
                                seat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seat.setTextColor(Color.BLACK);
                                seat.setTag(bookedBedTag);
                                rowLayout.addView(seat);

                                upperDeckSeats.add(seat);

                                seat.setOnClickListener(this);
                            } else {
                                // Available ladies berth of an unlisted size.
                                if (seatObject.getString("available").toLowerCase().equals("true") & (seatObject.getString("ladiesSeat").toLowerCase().equals("true"))) {
                                    seatIndex++;
                                    seatParams = new LinearLayout.LayoutParams(100, 200);
                                    seatParams.setMargins(seatPadding, seatPadding, seatPadding, seatPadding);
                                    seat.setLayoutParams(seatParams);
                                    seat.setPadding(0, 0, 0, seatPadding * 2);
                                    seat.setId(seatIndex);
                                    seat.setGravity(Gravity.CENTER);
                                    seat.setBackgroundResource(R.drawable.ic_bed_ladies);
                                    seat.setText(seatObject.getString("id"));
                                    seat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                    seat.setTypeface(boldTypeface);
                                    seat.setTextColor(Color.BLACK);
                                    seat.setTag(ladiesBedTag);
                                    rowLayout.addView(seat);

                                    upperDeckSeats.add(seat);

                                    seat.setOnClickListener(this);
                                } else {
                                    // A gap gets a transparent 100x200 spacer with 5 px margins.
                                    if (seatObject.getString("Gap").toLowerCase().equals("true")) {
                                        seatIndex++;
                                        seatParams = new LinearLayout.LayoutParams(100, 200);
                                        seatParams.setMargins(seatPadding, seatPadding, seatPadding, seatPadding);
                                        seat.setLayoutParams(seatParams);
                                        seat.setBackgroundColor(Color.TRANSPARENT);
                                        seat.setText("");
                                        rowLayout.addView(seat);
                                    } else {
                                        if (seatObject.getString("id").toUpperCase().equals("NOSEAT")) {
                                            seatIndex++;
                                            // A Gap value other than "no" gets a 120x120 spacer
                                            // with 15 px margins, and exactly "no" gets a 50x50
                                            // box with 5 px margins.
                                            if (!seatObject.getString("Gap").toLowerCase().equals("no")) {
                                                seatParams = new LinearLayout.LayoutParams(seatSize, seatSize);
                                                seatParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                                seat.setLayoutParams(seatParams);
                                                seat.setBackgroundColor(Color.TRANSPARENT);
                                                seat.setText("");
                                            } else {
                                                seatParams = new LinearLayout.LayoutParams(50, 50);
                                                seatParams.setMargins(5, 5, 5, 5);
                                                seat.setLayoutParams(seatParams);
                                                seat.setBackgroundColor(Color.TRANSPARENT);
                                                seat.setText("");
                                            }
                                            // Added after either branch, so every non-gap NOSEAT
                                            // entry in this case takes up some space in the
                                            // column.
                                            rowLayout.addView(seat);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Same row as the previous upper entry, so the view joins the open column.
                    // This half checks rowLayout for null before each add.
                    if (seatObject.getString("zIndex").equals("1")) {
                        if (width.equals("1") & (length.equals("1"))) {
                            if ((seatObject.getString("available").toLowerCase().equals("true")) & ((seatObject.getString("ladiesSeat").toLowerCase().equals("false")))) {

                                seatIndex++;
                                seatParams = new LinearLayout.LayoutParams(seatSize, seatSize);
                                seatParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                seat.setLayoutParams(seatParams);
                                seat.setPadding(0, 0, 0, seatMargin * 2);
                                seat.setId(seatIndex);
                                seat.setGravity(Gravity.CENTER);
                                seat.setBackgroundResource(R.drawable.ic_seat_white);
                                seat.setText(seatObject.getString("id"));
                                seat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seat.setTypeface(boldTypeface);
                                seat.setTextColor(Color.BLACK);
                                seat.setTag(availableSeatTag);
                                // rowLayout can be null here only if the first upper entry's row
                                // equals the "no" sentinel; the seat is then listed but not shown.
                                if (rowLayout != null)
                                    rowLayout.addView(seat);

                                upperDeckSeats.add(seat);

                                seat.setOnClickListener(this);
                            } else if (seatObject.getString("available").toLowerCase().equals("false")) {

                                seatIndex++;
                                seatParams = new LinearLayout.LayoutParams(seatSize, seatSize);
                                seatParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                seat.setLayoutParams(seatParams);
                                seat.setPadding(0, 0, 0, seatMargin * 2);
                                seat.setId(seatIndex);
                                seat.setGravity(Gravity.CENTER);
                                seat.setBackgroundResource(R.drawable.ic_seat_selected);
                                seat.setText(seatObject.getString("id"));
                                seat.setTypeface(boldTypeface);
                                seat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seat.setTextColor(Color.BLACK);
                                seat.setTag(bookedSeatTag);
                                if (rowLayout != null)
                                    rowLayout.addView(seat);

                                upperDeckSeats.add(seat);

                                seat.setOnClickListener(this);
                            } else {
                                boolean available = seatObject.getString("available").toLowerCase().equals("true");
                                // A seat that is both ladies and available is drawn as a ladies
                                // seat. Otherwise only a Gap "true" entry does anything: it gets a
                                // 120x120 spacer and advances seatIndex by one, and a NOSEAT entry
                                // advances nothing in this case.
                                if ((seatObject.getString("ladiesSeat").toLowerCase().equals("true") & (available))) {

                                    seatIndex++;
                                    seatParams = new LinearLayout.LayoutParams(seatSize, seatSize);
                                    seatParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                    seat.setLayoutParams(seatParams);
                                    seat.setPadding(0, 0, 0, seatMargin * 2);
                                    seat.setId(seatIndex);
                                    seat.setGravity(Gravity.CENTER);
                                    seat.setBackgroundResource(R.drawable.ic_seat_ladies);
                                    seat.setText(seatObject.getString("id"));
                                    seat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                    seat.setTypeface(boldTypeface);
                                    seat.setTextColor(Color.BLACK);
                                    seat.setTag(ladiesSeatTag);
                                    if (rowLayout != null)
                                        rowLayout.addView(seat);

                                    upperDeckSeats.add(seat);

                                    seat.setOnClickListener(this);
                                } else {
                                    if (seatObject.getString("Gap").toLowerCase().equals("true")) {
                                        seatIndex++;
                                        seatParams = new LinearLayout.LayoutParams(seatSize, seatSize);
                                        seatParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                        seat.setLayoutParams(seatParams);
                                        seat.setBackgroundColor(Color.TRANSPARENT);
                                        seat.setText("");
                                        if (rowLayout != null)
                                            rowLayout.addView(seat);
                                    }
                                }
                            }
                        } else if (width.equals("2") & (length.equals("1"))) {
                            // Width 2, length 1 joining the open column: 200x100 with 15 px
                            // margins and 10 px bottom padding.
                            if ((seatObject.getString("available").toLowerCase().equals("true")) & ((seatObject.getString("ladiesSeat").toLowerCase().equals("false")))) {
                                seatIndex++;
                                seatParams = new LinearLayout.LayoutParams(200, 100);
                                seatParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                seat.setLayoutParams(seatParams);
                                seat.setPadding(0, 0, 0, seatPadding * 2);
                                seat.setId(seatIndex);
                                seat.setGravity(Gravity.CENTER);
                                seat.setBackgroundResource(R.drawable.ic_hor_bed);
                                seat.setText(seatObject.getString("id"));
                                seat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seat.setTypeface(boldTypeface);
                                seat.setTextColor(Color.BLACK);
                                seat.setTag(availableBedTag);
                                if (rowLayout != null)
                                    rowLayout.addView(seat);

                                upperDeckSeats.add(seat);

                                seat.setOnClickListener(this);
                            } else if (seatObject.getString("available").toLowerCase().equals("false")) {
                                seatIndex++;
                                seatParams = new LinearLayout.LayoutParams(200, 100);
                                seatParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                seat.setLayoutParams(seatParams);
                                seat.setPadding(0, 0, 0, seatPadding * 2);
                                seat.setId(seatIndex);
                                seat.setGravity(Gravity.CENTER);
                                seat.setBackgroundResource(R.drawable.ic_hr_booked);
                                seat.setTypeface(boldTypeface);
                                seat.setText(seatObject.getString("id"));
                                seat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seat.setTextColor(Color.BLACK);
                                seat.setTag(bookedBedTag);
                                if (rowLayout != null)
                                    rowLayout.addView(seat);

                                upperDeckSeats.add(seat);

                                seat.setOnClickListener(this);
                            } else {
                                boolean available = seatObject.getString("available").toLowerCase().equals("true");
                                if ((seatObject.getString("ladiesSeat").toLowerCase().equals("true") & (available))) {
                                    seatIndex++;
                                    seatParams = new LinearLayout.LayoutParams(200, 100);
                                    seatParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                    seat.setLayoutParams(seatParams);
                                    seat.setPadding(0, 0, 0, seatPadding * 2);
                                    seat.setId(seatIndex);
                                    seat.setGravity(Gravity.CENTER);
                                    seat.setBackgroundResource(R.drawable.ic_hor_ladies);
                                    seat.setText(seatObject.getString("id"));
                                    seat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                    seat.setTypeface(boldTypeface);
                                    seat.setTextColor(Color.BLACK);
                                    seat.setTag(ladiesBedTag);
                                    if (rowLayout != null)
                                        rowLayout.addView(seat);

                                    upperDeckSeats.add(seat);

                                    seat.setOnClickListener(this);
                                } else {
                                    // The non-gap case is checked first: such an entry counts only
                                    // when its id is NOSEAT, while a gap gets a transparent
                                    // 200x100 spacer and advances seatIndex.
                                    if (!seatObject.getString("Gap").toLowerCase().equals("true")) {
                                        if (seatObject.getString("id").toUpperCase().equals("NOSEAT")) {
                                            seatIndex++;
                                        }
                                    } else {
                                        seatIndex++;
                                        seatParams = new LinearLayout.LayoutParams(200, 100);
                                        seatParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                        seat.setLayoutParams(seatParams);
                                        seat.setBackgroundColor(Color.TRANSPARENT);
                                        seat.setText("");
                                        if (rowLayout != null)
                                            rowLayout.addView(seat);
                                    }
                                }
                            }
                        } else if (width.equals("1") & (length.equals("2"))) {
                            // Width 1, length 2 joining the open column: a 100x200 vertical berth
                            // with 5 px margins.
                            if ((seatObject.getString("available").toLowerCase().equals("true")) & ((seatObject.getString("ladiesSeat").toLowerCase().equals("false")))) {
                                seatIndex++;
                                seatParams = new LinearLayout.LayoutParams(100, 200);
                                seatParams.setMargins(seatPadding, seatPadding, seatPadding, seatPadding);
                                seat.setLayoutParams(seatParams);
                                seat.setPadding(0, 0, 0, seatPadding * 2);
                                seat.setId(seatIndex);
                                seat.setGravity(Gravity.CENTER);
                                seat.setBackgroundResource(R.drawable.ic_bed_done);
                                seat.setText(seatObject.getString("id"));
                                seat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seat.setTypeface(boldTypeface);
                                seat.setTextColor(Color.BLACK);
                                seat.setTag(availableBedTag);
                                if (rowLayout != null)
                                    rowLayout.addView(seat);

                                upperDeckSeats.add(seat);

                                seat.setOnClickListener(this);
                            } else if (seatObject.getString("available").toLowerCase().equals("false")) {
                                seatIndex++;
                                seatParams = new LinearLayout.LayoutParams(100, 200);
                                seatParams.setMargins(seatPadding, seatPadding, seatPadding, seatPadding);
                                seat.setLayoutParams(seatParams);
                                seat.setPadding(0, 0, 0, seatPadding * 2);
                                seat.setId(seatIndex);
                                seat.setGravity(Gravity.CENTER);
                                seat.setBackgroundResource(R.drawable.ic_bed_seat_selected__1);
                                seat.setTypeface(boldTypeface);
                                seat.setText(seatObject.getString("id"));
                                seat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seat.setTextColor(Color.BLACK);
                                seat.setTag(bookedBedTag);
                                if (rowLayout != null)
                                    rowLayout.addView(seat);

                                upperDeckSeats.add(seat);

                                seat.setOnClickListener(this);
                            } else {
                                boolean available = seatObject.getString("available").toLowerCase().equals("true");
                                // Negated test, as in the new-column half: anything other than
                                // ladies and available goes to gap handling, and the else branch
                                // draws the ladies berth.
                                if (!(seatObject.getString("ladiesSeat").toLowerCase().equals("true") & (available))) {
                                    if (seatObject.getString("Gap").toLowerCase().equals("true")) {
                                        seatIndex++;
                                        seatParams = new LinearLayout.LayoutParams(100, 200);
                                        seatParams.setMargins(seatPadding, seatPadding, seatPadding, seatPadding);
                                        seat.setLayoutParams(seatParams);
                                        seat.setBackgroundColor(Color.TRANSPARENT);
                                        seat.setText("");
                                        if (rowLayout != null)
                                            rowLayout.addView(seat);
                                    } else {
                                        if (seatObject.getString("id").toUpperCase().equals("NOSEAT")) {
                                            seatIndex++;
                                        }
                                    }
                                } else {
                                    seatIndex++;
                                    seatParams = new LinearLayout.LayoutParams(100, 200);
                                    seatParams.setMargins(seatPadding, seatPadding, seatPadding, seatPadding);
                                    seat.setLayoutParams(seatParams);
                                    seat.setPadding(0, 0, 0, seatPadding * 2);
                                    seat.setId(seatIndex);
                                    seat.setGravity(Gravity.CENTER);
                                    seat.setBackgroundResource(R.drawable.ic_bed_ladies);
                                    seat.setText(seatObject.getString("id"));
                                    seat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                    seat.setTypeface(boldTypeface);
                                    seat.setTextColor(Color.BLACK);
                                    seat.setTag(ladiesBedTag);
                                    if (rowLayout != null)
                                        rowLayout.addView(seat);

                                    upperDeckSeats.add(seat);

                                    seat.setOnClickListener(this);
                                }
                            }
                        } else {
                            // Other size pairs joining the open column are drawn as 100x200
                            // vertical berths.
                            if ((seatObject.getString("available").toLowerCase().equals("true")) & ((seatObject.getString("ladiesSeat").toLowerCase().equals("false")))) {
                                seatIndex++;
                                seatParams = new LinearLayout.LayoutParams(100, 200);
                                seatParams.setMargins(seatPadding, seatPadding, seatPadding, seatPadding);
                                seat.setLayoutParams(seatParams);
                                seat.setPadding(0, 0, 0, seatPadding * 2);
                                seat.setId(seatIndex);
                                seat.setGravity(Gravity.CENTER);
                                seat.setBackgroundResource(R.drawable.ic_bed_done);
                                seat.setText(seatObject.getString("id"));
                                seat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seat.setTypeface(boldTypeface);
                                seat.setTextColor(Color.BLACK);
                                seat.setTag(availableBedTag);
                                if (rowLayout != null)
                                    rowLayout.addView(seat);

                                upperDeckSeats.add(seat);

                                seat.setOnClickListener(this);
                            } else if (seatObject.getString("available").toLowerCase().equals("false")) {
                                seatIndex++;
                                seatParams = new LinearLayout.LayoutParams(100, 200);
                                seatParams.setMargins(seatPadding, seatPadding, seatPadding, seatPadding);
                                seat.setLayoutParams(seatParams);
                                seat.setPadding(0, 0, 0, seatPadding * 2);
                                seat.setId(seatIndex);
                                seat.setGravity(Gravity.CENTER);
                                seat.setBackgroundResource(R.drawable.ic_bed_seat_selected__1);
                                seat.setTypeface(boldTypeface);
                                seat.setText(seatObject.getString("id"));
                                seat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seat.setTextColor(Color.BLACK);
                                seat.setTag(bookedBedTag);
                                if (rowLayout != null)
                                    rowLayout.addView(seat);

                                upperDeckSeats.add(seat);

                                seat.setOnClickListener(this);
                            } else {
                                boolean available = seatObject.getString("available").toLowerCase().equals("true");
                                if ((seatObject.getString("ladiesSeat").toLowerCase().equals("true") & (available))) {
                                    seatIndex++;
                                    seatParams = new LinearLayout.LayoutParams(100, 200);
                                    seatParams.setMargins(seatPadding, seatPadding, seatPadding, seatPadding);
                                    seat.setLayoutParams(seatParams);
                                    seat.setPadding(0, 0, 0, seatPadding * 2);
                                    seat.setId(seatIndex);
                                    seat.setGravity(Gravity.CENTER);
                                    seat.setBackgroundResource(R.drawable.ic_bed_ladies);
                                    seat.setText(seatObject.getString("id"));
                                    seat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                    seat.setTypeface(boldTypeface);
                                    seat.setTextColor(Color.BLACK);
                                    seat.setTag(ladiesBedTag);
                                    if (rowLayout != null)
                                        rowLayout.addView(seat);

                                    upperDeckSeats.add(seat);

                                    seat.setOnClickListener(this);
                                } else {
                                    if (seatObject.getString("Gap").toLowerCase().equals("true")) {
                                        seatIndex++;
                                        seatParams = new LinearLayout.LayoutParams(100, 200);
                                        seatParams.setMargins(seatPadding, seatPadding, seatPadding, seatPadding);
                                        seat.setLayoutParams(seatParams);
                                        seat.setBackgroundColor(Color.TRANSPARENT);
                                        seat.setText("");
                                        if (rowLayout != null)
                                            rowLayout.addView(seat);
                                    } else {
                                        if (seatObject.getString("id").toUpperCase().equals("NOSEAT")) {
                                            seatIndex++;
                                            // Gap "no" gets a 50x50 box and other values get a
                                            // 120x120 spacer. Both are added by the shared addView
                                            // that follows.
                                            if (!seatObject.getString("Gap").toLowerCase().equals("no")) {
                                                seatParams = new LinearLayout.LayoutParams(seatSize, seatSize);
                                                seatParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                                seat.setLayoutParams(seatParams);
                                                seat.setBackgroundColor(Color.TRANSPARENT);
                                                seat.setText("");
                                            } else {
                                                seatParams = new LinearLayout.LayoutParams(50, 50);
                                                seatParams.setMargins(5, 5, 5, 5);
                                                seat.setLayoutParams(seatParams);
                                                seat.setBackgroundColor(Color.TRANSPARENT);
                                                seat.setText("");
                                            }
                                            if (rowLayout != null)
                                                rowLayout.addView(seat);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // As in renderLowerDeck, one bad entry stops the walk and keeps the views already
            // built.
            ex.printStackTrace();
        }
    }

    /**
     * Plain delegation. The back arrow calls this method, so a change here also changes the
     * arrow's behaviour.
     */
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Shared handler for every seat view. The Integer tag decides the behaviour, and the view id
     * both marks the pick in selectedIds and indexes seatArray for the seat's data. A pick inserts
     * a store row and a release deletes it by the JSON "id". In both cases the shown total is
     * recomputed from the store's sums rather than adjusted in place.
     */
    @Override
    public void onClick(View v)
    {
        // Currency formatter for the en-IN locale, created on each tap. The amount is shown in
        // Indian rupees with two fraction digits.
        NumberFormat indiaNumberFormat = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
        switch (v.getId())
        {
            default:
                break;
            case 1:

                break;
        }
        // Unboxing assumes the view carries an Integer tag, which every renderer branch sets
        // before attaching this listener. Spacers have no listener, so they never get here.
        if ((Integer) v.getTag() == availableSeatTag)
        {
            // The seat is not yet picked if its id followed by a comma is absent from selectedIds.
            if (!selectedIds.contains(v.getId() + ","))
            {
                try
                {
                    // The JSON entry is looked up before the limit check. If the lookup fails, the
                    // catch prints the error and nothing else changes.
                    JSONObject jsonObject = this.seatArray.getJSONObject(v.getId());
                    // The limit is checked against the stored row count: with six rows already
                    // stored, the seventh pick is refused and nothing changes. A release never
                    // checks it.
                    if (this.bookingManager.getSeatDetailsAll().getCount() == 6)
                    {
                        Toast.makeText(this, "You can book only 6 seat at a time", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // selectedIds is updated before the row is inserted. If a getString below
                    // throws, the id stays marked and the seat stays green without a stored row.
                    this.selectedIds += v.getId() + ",";
                    TextView localTextView = (TextView) v;
                    localTextView.setTypeface(boldTypeface);
                    // ic_seat_green marks a picked single seat, and a release restores
                    // ic_seat_white.
                    localTextView.setBackgroundResource(R.drawable.ic_seat_green);
                    localTextView.setTextColor(Color.BLACK);

                    // Copies the seat's JSON fields into the store in this fixed argument order,
                    // with the literal "false" in eighteenth place. Every key must exist, or a
                    // JSONException skips the insert.
                    this.bookingManager.insertSeatDetails(jsonObject.getString("width"), jsonObject.getString("fare"), jsonObject.getString("tax"), jsonObject.getString("totalfare"), jsonObject.getString("token"), jsonObject.getString("commission"), jsonObject.getString("markup"), jsonObject.getString("ServiceCharge"), jsonObject.getString("SeatType"), jsonObject.getString("zIndex"), jsonObject.getString("ladiesSeat"), jsonObject.getString("bookedBy"), jsonObject.getString("ac"), jsonObject.getString("sleeper"), jsonObject.getString("available"), jsonObject.getString("length"), jsonObject.getString("id"), "false", jsonObject.getString("row"), jsonObject.getString("column"));

                    // The total is the sum of the store's price, markup and service charge totals.
                    // For example, sums of 1000, 50 and 30 show as 1080 in rupee format.
                    String totalPrice = indiaNumberFormat.format(bookingManager.getTotalPrice() + bookingManager.getTotalMarkup() + bookingManager.getTotalServiceCharge());
                    totalAmountText.setText(totalPrice + "");
                    // Returns after a successful pick; an exception path instead falls through to
                    // the end of the method.
                    return;
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                // Release: the "id," text is removed from selectedIds and the unpicked drawable is
                // restored before the store is touched. The view is therefore repainted even if
                // the lookup below fails, and that failure is ignored.
                this.selectedIds = this.selectedIds.replace(v.getId() + ",", "");
                TextView localTextView = (TextView) v;
                localTextView.setBackgroundResource(R.drawable.ic_seat_white);
                localTextView.setTypeface(this.boldTypeface);
                localTextView.setTextColor(Color.BLACK);
                try
                {
                    JSONObject jsonObject = this.seatArray.getJSONObject(v.getId());
                    // The store row is deleted by the seat's JSON "id" label, not by the view id.
                    bookingManager.deleteSeatDetailsById(jsonObject.getString("id"));

                    String totalPrice = indiaNumberFormat.format(bookingManager.getTotalPrice() + bookingManager.getTotalMarkup() + bookingManager.getTotalServiceCharge());
                    totalAmountText.setText(totalPrice + "");
                }
                catch (JSONException e)
                {
                }
            }
        } else if ((Integer) v.getTag() == bookedSeatTag) // booked seat
        {
            // Booked seats only get a toast; neither the selection nor the store changes.
            Toast.makeText(this, "Seat is already Booked", Toast.LENGTH_SHORT).show();
            return;
        } else if ((Integer) v.getTag() == ladiesSeatTag) // ladies seat
        {
            // Ladies seat: same flow as an available seat, with the same six-seat limit, plus a
            // notice when it is picked.
            if (!selectedIds.contains(v.getId() + ","))
            {
                try
                {
                    if (this.bookingManager.getSeatDetailsAll().getCount() == 6)
                    {
                        Toast.makeText(this, "You can book only 6 seat at a time", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    selectedIds += v.getId() + ",";
                    TextView localTextView = (TextView) v;
                    // The lookup runs after selectedIds is marked, so a failed lookup leaves the
                    // id marked without any repaint or store row.
                    JSONObject jsonObject = this.seatArray.getJSONObject(v.getId());

                    // The notice names the seat by its JSON "id".
                    Toast.makeText(this, "This Seat " + jsonObject.getString("id") + " is reserved for ladies,continue if you are a female", Toast.LENGTH_SHORT).show();

                    localTextView.setTypeface(boldTypeface);
                    localTextView.setBackgroundResource(R.drawable.ic_seat_green);
                    localTextView.setTextColor(Color.BLACK);

                    this.bookingManager.insertSeatDetails(jsonObject.getString("width"), jsonObject.getString("fare"), jsonObject.getString("tax"), jsonObject.getString("totalfare"), jsonObject.getString("token"), jsonObject.getString("commission"), jsonObject.getString("markup"), jsonObject.getString("ServiceCharge"), jsonObject.getString("SeatType"), jsonObject.getString("zIndex"), jsonObject.getString("ladiesSeat"), jsonObject.getString("bookedBy"), jsonObject.getString("ac"), jsonObject.getString("sleeper"), jsonObject.getString("available"), jsonObject.getString("length"), jsonObject.getString("id"), "false", jsonObject.getString("row"), jsonObject.getString("column"));

                    String totalPrice = indiaNumberFormat.format(bookingManager.getTotalPrice() + bookingManager.getTotalMarkup() + bookingManager.getTotalServiceCharge());
                    totalAmountText.setText("" + totalPrice);
                    return;
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                selectedIds = selectedIds.replace(v.getId() + ",", "");
                TextView localTextView = (TextView) v;
                // A release restores ic_seat_ladies, so the seat returns to its ladies appearance.
                localTextView.setBackgroundResource(R.drawable.ic_seat_ladies);
                localTextView.setTypeface(boldTypeface);
                localTextView.setTextColor(Color.BLACK);
                try
                {
                    JSONObject jsonObject = this.seatArray.getJSONObject(v.getId());
                    bookingManager.deleteSeatDetailsById(jsonObject.getString("id"));

                    String totalPrice = indiaNumberFormat.format(bookingManager.getTotalPrice() + bookingManager.getTotalMarkup() + bookingManager.getTotalServiceCharge());
                    totalAmountText.setText("" + totalPrice);
                }
                catch (JSONException e)
                {
                }
            }
        }
        else if ((Integer) v.getTag() == availableBedTag) // berth available
        {
            // Vertical berth: same pick and release flow, with the six-seat limit, but with berth
            // drawables.
            if (!selectedIds.contains(v.getId() + ","))
            {
                try
                {
                    if (this.bookingManager.getSeatDetailsAll().getCount() == 6)
                    {
                        Toast.makeText(this, "You can book only 6 seat at a time", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    selectedIds += v.getId() + ",";
                    TextView localTextView = (TextView) v;
                    // A picked berth shows ic_selected with white text, and a release reverts to
                    // ic_bed_done with black text.
                    localTextView.setBackgroundResource(R.drawable.ic_selected);
                    localTextView.setTypeface(boldTypeface);
                    localTextView.setTextColor(Color.WHITE);
                    JSONObject jsonObject = this.seatArray.getJSONObject(v.getId());

                    this.bookingManager.insertSeatDetails(jsonObject.getString("width"), jsonObject.getString("fare"), jsonObject.getString("tax"), jsonObject.getString("totalfare"), jsonObject.getString("token"), jsonObject.getString("commission"), jsonObject.getString("markup"), jsonObject.getString("ServiceCharge"), jsonObject.getString("SeatType"), jsonObject.getString("zIndex"), jsonObject.getString("ladiesSeat"), jsonObject.getString("bookedBy"), jsonObject.getString("ac"), jsonObject.getString("sleeper"), jsonObject.getString("available"), jsonObject.getString("length"), jsonObject.getString("id"), "false", jsonObject.getString("row"), jsonObject.getString("column"));

                    String totalPrice = indiaNumberFormat.format(bookingManager.getTotalPrice() + bookingManager.getTotalMarkup() + bookingManager.getTotalServiceCharge());
                    totalAmountText.setText("" + totalPrice);
                    return;
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                selectedIds = selectedIds.replace(v.getId() + ",", "");
                TextView localTextView = (TextView) v;
                localTextView.setBackgroundResource(R.drawable.ic_bed_done);
                localTextView.setTypeface(boldTypeface);
                localTextView.setTextColor(Color.BLACK);
                try
                {
                    JSONObject jsonObject = this.seatArray.getJSONObject(v.getId());
                    bookingManager.deleteSeatDetailsById(jsonObject.getString("id"));

                    String totalPrice = indiaNumberFormat.format(bookingManager.getTotalPrice() + bookingManager.getTotalMarkup() + bookingManager.getTotalServiceCharge());
                    totalAmountText.setText("" + totalPrice);
                }
                catch (JSONException e)
                {
                }
            }
        }
        else if ((Integer) v.getTag() == bookedBedTag) // berth booked
        {
            // Booked berth: toast only, with no change to the selection or the store.
            Toast.makeText(this, "Seat is already booked", Toast.LENGTH_SHORT).show();
            return;
        }
        else if ((Integer) v.getTag() == ladiesBedTag) // ladies berth
        {
            // Ladies berth: a pick marks selectedIds, repaints the view as ic_selected with white
            // text, shows the ladies notice and then stores the row.
            if (!selectedIds.contains(v.getId() + ","))
            {
                try
                {
                    selectedIds += v.getId() + ",";
                    TextView localTextView = (TextView) v;
                    localTextView.setBackgroundResource(R.drawable.ic_selected);
                    localTextView.setTypeface(boldTypeface);
                    localTextView.setTextColor(Color.WHITE);
                    JSONObject jsonObject = this.seatArray.getJSONObject(v.getId());

                    // The notice names the berth by its JSON "id" before the row is inserted.
                    Toast.makeText(this, "This Seat " + jsonObject.getString("id") + " is reserved for ladies,continue if you are a female", Toast.LENGTH_SHORT).show();

                    this.bookingManager.insertSeatDetails(jsonObject.getString("width"), jsonObject.getString("fare"), jsonObject.getString("tax"), jsonObject.getString("totalfare"), jsonObject.getString("token"), jsonObject.getString("commission"), jsonObject.getString("markup"), jsonObject.getString("ServiceCharge"), jsonObject.getString("SeatType"), jsonObject.getString("zIndex"), jsonObject.getString("ladiesSeat"), jsonObject.getString("bookedBy"), jsonObject.getString("ac"), jsonObject.getString("sleeper"), jsonObject.getString("available"), jsonObject.getString("length"), jsonObject.getString("id"), "false", jsonObject.getString("row"), jsonObject.getString("column"));

                    String totalPrice = indiaNumberFormat.format(bookingManager.getTotalPrice() + bookingManager.getTotalMarkup() + bookingManager.getTotalServiceCharge());
                    totalAmountText.setText("" + totalPrice);
                    return;
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                selectedIds = selectedIds.replace(v.getId() + ",", "");
                TextView localTextView = (TextView) v;
                localTextView.setTypeface(boldTypeface);
                // A release restores ic_bed_ladies with black text.
                localTextView.setBackgroundResource(R.drawable.ic_bed_ladies);
                localTextView.setTextColor(Color.BLACK);
                try
                {
                    JSONObject jsonObject = this.seatArray.getJSONObject(v.getId());
                    bookingManager.deleteSeatDetailsById(jsonObject.getString("id"));

                    String totalPrice = indiaNumberFormat.format(bookingManager.getTotalPrice() + bookingManager.getTotalMarkup() + bookingManager.getTotalServiceCharge());
                    totalAmountText.setText("" + totalPrice);

                }
                catch (JSONException e)
                {
                }
            }
        }
        else if ((Integer) v.getTag() == availableHorBedTag) // horizontal berth available
        {
            // Horizontal berth: same flow as the vertical one, with the six-seat limit, using the
            // horizontal drawables.
            if (!selectedIds.contains(v.getId() + ","))
            {
                try
                {
                    if (this.bookingManager.getSeatDetailsAll().getCount() == 6)
                    {
                        Toast.makeText(this, "You can book only 6 seat at a time", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    selectedIds += v.getId() + ",";
                    TextView localTextView = (TextView) v;
                    // A picked horizontal berth shows ic_selected_h with white text.
                    localTextView.setBackgroundResource(R.drawable.ic_selected_h);
                    localTextView.setTypeface(boldTypeface);
                    localTextView.setTextColor(Color.WHITE);
                    JSONObject jsonObject = this.seatArray.getJSONObject(v.getId());

                    this.bookingManager.insertSeatDetails(jsonObject.getString("width"), jsonObject.getString("fare"), jsonObject.getString("tax"), jsonObject.getString("totalfare"), jsonObject.getString("token"), jsonObject.getString("commission"), jsonObject.getString("markup"), jsonObject.getString("ServiceCharge"), jsonObject.getString("SeatType"), jsonObject.getString("zIndex"), jsonObject.getString("ladiesSeat"), jsonObject.getString("bookedBy"), jsonObject.getString("ac"), jsonObject.getString("sleeper"), jsonObject.getString("available"), jsonObject.getString("length"), jsonObject.getString("id"), "false", jsonObject.getString("row"), jsonObject.getString("column"));

                    String totalPrice = indiaNumberFormat.format(bookingManager.getTotalPrice() + bookingManager.getTotalMarkup() + bookingManager.getTotalServiceCharge());
                    totalAmountText.setText("" + totalPrice);
                    return;
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                selectedIds = selectedIds.replace(v.getId() + ",", "");
                TextView localTextView = (TextView) v;
                // A release restores ic_hor_bed with black text.
                localTextView.setBackgroundResource(R.drawable.ic_hor_bed);
                localTextView.setTypeface(boldTypeface);
                localTextView.setTextColor(Color.BLACK);
                try
                {
                    JSONObject jsonObject = this.seatArray.getJSONObject(v.getId());
                    bookingManager.deleteSeatDetailsById(jsonObject.getString("id"));

                    String totalPrice = indiaNumberFormat.format(bookingManager.getTotalPrice() + bookingManager.getTotalMarkup() + bookingManager.getTotalServiceCharge());
                    totalAmountText.setText("" + totalPrice);
                }
                catch (JSONException e)
                {
                }
            }
        }
        else if ((Integer) v.getTag() == bookedHorBedTag) // horizontal berth booked
        {
            // Booked horizontal berth: toast only.
            Toast.makeText(this, "Seat is already booked", Toast.LENGTH_SHORT).show();
            return;
        }
        else if ((Integer) v.getTag() == ladiesHorBedTag) // horizontal ladies berth
        {
            // Ladies horizontal berth: a pick marks selectedIds, repaints the view as
            // ic_selected_h and stores the row. Unlike the other ladies branches, it shows no
            // notice.
            if (!selectedIds.contains(v.getId() + ","))
            {
                try
                {
                    selectedIds += v.getId() + ",";
                    TextView localTextView = (TextView) v;
                    localTextView.setBackgroundResource(R.drawable.ic_selected_h);
                    localTextView.setTypeface(boldTypeface);
                    localTextView.setTextColor(Color.WHITE);
                    JSONObject jsonObject = this.seatArray.getJSONObject(v.getId());

                    this.bookingManager.insertSeatDetails(jsonObject.getString("width"), jsonObject.getString("fare"), jsonObject.getString("tax"), jsonObject.getString("totalfare"), jsonObject.getString("token"), jsonObject.getString("commission"), jsonObject.getString("markup"), jsonObject.getString("ServiceCharge"), jsonObject.getString("SeatType"), jsonObject.getString("zIndex"), jsonObject.getString("ladiesSeat"), jsonObject.getString("bookedBy"), jsonObject.getString("ac"), jsonObject.getString("sleeper"), jsonObject.getString("available"), jsonObject.getString("length"), jsonObject.getString("id"), "false", jsonObject.getString("row"), jsonObject.getString("column"));

                    String totalPrice = indiaNumberFormat.format(bookingManager.getTotalPrice() + bookingManager.getTotalMarkup() + bookingManager.getTotalServiceCharge());
                    totalAmountText.setText("" + totalPrice);
                    return;
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                selectedIds = selectedIds.replace(v.getId() + ",", "");
                TextView localTextView = (TextView) v;
                localTextView.setTypeface(boldTypeface);
                // A release restores ic_hor_ladies with black text.
                localTextView.setBackgroundResource(R.drawable.ic_hor_ladies);
                localTextView.setTextColor(Color.BLACK);
                try
                {
                    JSONObject jsonObject = this.seatArray.getJSONObject(v.getId());
                    bookingManager.deleteSeatDetailsById(jsonObject.getString("id"));

                    String totalPrice = indiaNumberFormat.format(bookingManager.getTotalPrice() + bookingManager.getTotalMarkup() + bookingManager.getTotalServiceCharge());
                    totalAmountText.setText("" + totalPrice);

                }
                catch (JSONException e)
                {
                }
            }
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume: the secure flag is set through FlightUtils when the activity pauses
        // and cleared when it resumes.
        FlightUtils.setSecureFlag( this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing on resume means the flag is present only between a pause and the next resume.
        FlightUtils. clearSecureFlag( this);
    }
}
