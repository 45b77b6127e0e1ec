/*
 * Lets the user choose seats for each flight segment of a booking, then moves on to
 * BookingPreview_new. onCreate clears stored seats, caps selections per segment at the combined
 * row count of two passenger queries, builds the views and runs SubmitSeatTask, which posts a
 * seat-map request made from saved flights and passenger rows. The response's SMP seat list is
 * de-duplicated, renumbered by segment and matched to saved flights, giving one button per route
 * and a seat grid for the chosen segment. Seat taps insert or delete rows through dbHelper and
 * recompute the fare from seat, meal, baggage and GrsAmt amounts, saved back as ConfirmedAMT.
 */
package com.pelrelio.Airline.Screens;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pelrelio.android.R;
import com.pelrelio.android.SplashscreenActivity;

import base.BaseActivity;
import dialog.PassengerDetailsDialog;
import app.net2.TravelApiClient;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import app.util.FlightUtils;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State lives in fields because the seat click listeners, the dialogs and SubmitSeatTask all read
 * and change the same counts, layout cursors and chosen-passenger values.
 */
@SuppressLint("ResourceType")
public class Seat_layout extends BaseActivity {

    /**
     * seatRowsLayout and buttonRow are created in code inside layoutSeat1 and layoutbutton.
     * currentRow is the horizontal row that buildSeatGrid is filling at the moment, and each new
     * row replaces it.
     */
    LinearLayout contentLayout,backLayout,seatRowsLayout, currentRow, viewDetailsLayout,seatContainer, buttonLayout, buttonRow,skipLayout;
    TextView  flightNameText, flightNumberText,fareText;
    NestedScrollView scrollView;
    ImageView airlineLogo;
    Button continueButton;
    /**
     * Stays empty until a seat-map response is parsed. onPostExecute treats only the value "1" as
     * success, so an empty code leads to the retry dialog.
     */
    String resultCode = "";
    /**
     * Holds the FST array of the last successful response; only its first element is read.
     */
    JSONArray flightsArray = new JSONArray();
    Dialog errorDialog, clearSeatDialog,seatDetailDialog;

    /**
     * The seat-map response. doInBackground writes it and onPostExecute reads it.
     */
    JSONObject response;
    /**
     * savedCount is the row count of getFlightCheckAdultPassengers and otherCount that of
     * getChildFlightCheckPassengers. Their sum, maxSeats, is the most stored seats one segment may
     * hold, e.g. 2 and 1 rows give a cap of 3.
     */
    int savedCount = 0, otherCount = 0,maxSeats = 0;
    /**
     * Reset by buildSeatGrid for each segment. It becomes true, with popupSeatData holding that
     * airline's object, when the airline code is listed in the bundled seat-map JSON, and then
     * seats named in its POPUPSEAT value need the terms sheet first.
     */
    boolean hasPopupSeats = false;
    JSONObject popupSeatData = new JSONObject();
    /**
     * Loaded from preferences in initViews and sent as SegmentDetails in the seat-map request.
     */
    String tripType = "",baseOrigin = "",baseDestination = "",segmentType = "";
    /**
     * The first flight's SMP seat array as JSON text, set after a successful response.
     */
    public String flightSmpJson = "";
    /**
     * Passenger counts as strings from preferences. sortPaxByFare parses them with
     * Integer.parseInt, so they must be numeric before any sort runs.
     */
    String adultCount,childCount,infantCount;
    RacDatabaseHelper dbHelper;
    MoneyPrefs sessionStore;
    /**
     * Pixel sizes, because LinearLayout.LayoutParams and setMargins take raw pixels. Each seat is
     * 110 by 110 with 15 on every side, so one seat slot spans 140 pixels across, and seat text
     * gets 30 pixels of bottom padding.
     */
    int seatMargin = 15,seatSize = 110;
    /**
     * Error text from the response, shown in the retry dialog when ResultCode is not "1".
     */
    String errorMessage;

    List<TextView> seatViews = new ArrayList<>();
    /**
     * Seat state codes kept in each seat view's tag. Listeners compare String.valueOf(tag) with
     * String.valueOf(code), e.g. "1" for an open seat, because the tag holds a boxed Integer.
     * Blocked seats get no click listener.
     */
    int STATUS_OPEN = 1,STATUS_SELECTED = 2,STATUS_BLOCKED = 3;
    /**
     * Layout cursor for buildSeatGrid. firstColumn is the SXA of the segment's first seat.
     * nextColumn and nextRow hold the previous seat's SXA and SYA plus 2, the position the next
     * seat takes when nothing is skipped.
     */
    int nextColumn = 0, nextRow = 0;String firstColumn = "";

    /**
     * Turns every row of getFlightCheckAdultPassengers into a JSONObject keyed by column name,
     * with values read as strings and nulls stored as empty strings. onCreate only uses the length
     * of the result.
     */
    private JSONArray loadRowsFromCursorI(){
        Cursor cursor = dbHelper.getFlightCheckAdultPassengers();
        JSONObject rowObject;
        JSONArray mainArray = new JSONArray();
        // Move cursor to start
        cursor.moveToFirst();
        // On an empty cursor moveToFirst leaves it past the last row, so the loop is skipped and
        // an empty array comes back.
        while (!cursor.isAfterLast()) {
            int totalColumn = cursor.getColumnCount();
            rowObject = new JSONObject();
            for (int i = 0; i < totalColumn; i++) {
                if (cursor.getColumnName(i) != null) {
                    try {
                        if (cursor.getString(i) != null) {
                            String s = cursor.getString(i);
                            // Every column is stored as text through getString, whatever its
                            // SQLite type.
                            rowObject.put(cursor.getColumnName(i), cursor.getString(i));
                        } else {
                            rowObject.put(cursor.getColumnName(i), "");
                        }
                    }
                    catch (Exception e) {
                        String s = e.getMessage();
                    }
                }
            }
            mainArray.put(rowObject);
            cursor.moveToNext();
        }
        // The cursor is closed here; callers get only the JSON copy.
        cursor.close();
        String s = mainArray.toString();
        return mainArray;
    }
    /**
     * Same conversion as loadRowsFromCursorI, applied to getChildFlightCheckPassengers. Its length
     * becomes otherCount.
     */
    private JSONArray loadRowsFromCursorW(){

        Cursor cursor = dbHelper.getChildFlightCheckPassengers();
        JSONObject rowObject;
        JSONArray mainArray = new JSONArray();
        // Move cursor to start
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int totalColumn = cursor.getColumnCount();
            rowObject = new JSONObject();
            for (int i = 0; i < totalColumn; i++) {
                if (cursor.getColumnName(i) != null) {
                    try {
                        if (cursor.getString(i) != null) {
                            String s = cursor.getString(i);
                            rowObject.put(cursor.getColumnName(i), cursor.getString(i));
                        } else {
                            rowObject.put(cursor.getColumnName(i), "");
                        }
                    }
                    catch (Exception e) {
                        String s = e.getMessage();
                    }
                }
            }
            mainArray.put(rowObject);
            cursor.moveToNext();
        }
        cursor.close();
        String s = mainArray.toString();
        return mainArray;
    }
    /**
     * Same conversion, applied to getFlightCheckPassengersDesc. showSeatSelectDialog sorts these
     * rows by fare and walks them to find who gets the next seat.
     */
    private JSONArray loadRowsFromCursorS() {

        Cursor cursor = dbHelper.getFlightCheckPassengersDesc();
        JSONObject rowObject;
        JSONArray mainArray = new JSONArray();
        // Move cursor to start
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int totalColumn = cursor.getColumnCount();
            rowObject = new JSONObject();
            for (int i = 0; i < totalColumn; i++) {
                if (cursor.getColumnName(i) != null) {
                    try {
                        if (cursor.getString(i) != null) {
                            String s = cursor.getString(i);
                            rowObject.put(cursor.getColumnName(i), cursor.getString(i));
                        } else {
                            rowObject.put(cursor.getColumnName(i), "");
                        }
                    }
                    catch (Exception e) {
                        String s = e.getMessage();
                    }
                }
            }
            mainArray.put(rowObject);
            cursor.moveToNext();
        }
        cursor.close();
        String s = mainArray.toString();
        return mainArray;
    }
    /**
     * Builds the PaxDetails rows for the seat-map request from getFlightCheckPassengerSummary. It
     * drops the passport, birthplace and InfantRef keys and adds six check-in flags, each set to
     * false.
     */
    private JSONArray loadPassengerRows() {
        Cursor cursor = dbHelper.getFlightCheckPassengerSummary();
        JSONObject rowObject;
        JSONArray mainArray = new JSONArray();
        // Move cursor to start
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int totalColumn = cursor.getColumnCount();
            rowObject = new JSONObject();
            for (int i = 0; i < totalColumn; i++) {
                if (cursor.getColumnName(i) != null) {
                    try {
                        if (cursor.getString(i) != null) {
                            String s = cursor.getString(i);
                            rowObject.put(cursor.getColumnName(i), cursor.getString(i));
                            // The removals follow every column put, so a passport or birthplace
                            // column is dropped even when it comes after the others. The flags are
                            // put again each time with the same false value.
                            rowObject.remove("PassportNo");
                            rowObject.remove("PassportExpiry");
                            rowObject.remove("PlaceOfBirth");
                            rowObject.remove("InfantRef");
                            rowObject.put("OnwardCheckIn", false);
                            rowObject.put("RetrunCheckIn", false);
                            rowObject.put("Jouney3CheckIn", false);
                            rowObject.put("Jouney4CheckIn", false);
                            rowObject.put("OnwardUndoCheckIn", false);
                            rowObject.put("RetrunUndoCheckIn", false);
                        } else {
                            rowObject.put(cursor.getColumnName(i), "");
                            rowObject.remove("PassportNo");
                            rowObject.remove("PassportExpiry");
                            rowObject.remove("PlaceOfBirth");
                            rowObject.remove("InfantRef");
                            rowObject.put("OnwardCheckIn", false);
                            rowObject.put("RetrunCheckIn", false);
                            rowObject.put("Jouney3CheckIn", false);
                            rowObject.put("Jouney4CheckIn", false);
                            rowObject.put("OnwardUndoCheckIn", false);
                            rowObject.put("RetrunUndoCheckIn", false);
                        }
                    }
                    catch (Exception e) {
                        String s = e.getMessage();
                    }
                }
            }
            mainArray.put(rowObject);
            cursor.moveToNext();
        }
        cursor.close();
        String s = mainArray.toString();
        return mainArray;
    }
    /**
     * Buckets SMP seats by their SEG value and keeps input order inside each bucket; a HashMap is
     * enough because callers only look up one key. If an entry lacks SEG or is not an object, the
     * JSONException ends the loop and the map built so far is returned.
     */
    private static Map<String, List<JSONObject>> groupBySegment(JSONArray segm) {
        Map<String, List<JSONObject>> groupedMap = new HashMap<>();

        try {
            // Iterate through the JSONArray
            for (int i = 0; i < segm.length(); i++) {
                JSONObject segment = segm.getJSONObject(i);
                // getString turns a numeric SEG into text, so 1 and "1" land in the same bucket.
                String segValue = segment.getString("SEG");

                // If the map doesn't contain this key, create a new list
                if (!groupedMap.containsKey(segValue)) {
                    groupedMap.put(segValue, new ArrayList<>());
                }
                // Add the current JSONObject to the corresponding list
                groupedMap.get(segValue).add(segment);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return groupedMap;
    }

    /**
     * Shows activity_toast_custom_views with the given text for the short duration, 180 pixels
     * above the bottom edge.
     */
    private void showToast(String toastMsg) {
        // Inflate the custom layout
        View layout_Custom = getLayoutInflater().inflate(R.layout.activity_toast_custom_views, null);
        Toast toast = new Toast(getApplicationContext());
        // Set the text for the custom layout
        TextView textView = layout_Custom.findViewById(R.id.customToastText);
        textView.setText(toastMsg);
        toast.setView(layout_Custom);
        toast.setDuration(Toast.LENGTH_SHORT);
        // Show the toast near the bottom
        toast.setGravity(Gravity.BOTTOM, 0, 180);
        toast.show();
    }


    /**
     * Reads session values, binds views and builds the two containers that receive the seat grid
     * and the segment buttons. It uses sessionStore and dbHelper, so onCreate creates both before
     * calling it.
     */
    public void initViews(){
        baseOrigin = sessionStore.getString("Worgin") ;
        baseDestination = sessionStore.getString("Wdes") ;
        segmentType = sessionStore.getString("SegmentTyp") ;
        adultCount = sessionStore.getString("Rq_adultcount");
        childCount = sessionStore.getString("Rq_childcount");
        infantCount = sessionStore.getString("Rq_infantcount");
        tripType = sessionStore.getString("TripType");

        scrollView = findViewById(R.id.NestedScrollView);
        fareText = findViewById(R.id.txt_fare_amount);
        airlineLogo = findViewById(R.id.fly_logo);
        skipLayout = findViewById(R.id.linskip);
        continueButton = findViewById(R.id.but_continue);
        flightNameText = findViewById(R.id.txtFlight);
        flightNumberText = findViewById(R.id.txtFlightNo);
        contentLayout = findViewById(R.id.layoutVISIBLE);

        // The skip option is hidden only when Seat_mandatory reads TRUE after trimming and
        // upper-casing, e.g. " true" also hides it.
        if(sessionStore.getString("Seat_mandatory").toUpperCase(Locale.ROOT).trim().equals("TRUE")){
            skipLayout.setVisibility(View.GONE);
        }else{
            skipLayout.setVisibility(View.VISIBLE);
        }
        // Content stays invisible until onPostExecute handles a successful response.
        contentLayout.setVisibility(View.INVISIBLE);

        backLayout = findViewById(R.id.lin_back);
        // The shown fare is the sum of stored seat, meal and baggage amounts plus GrsAmt, e.g. 150
        // + 200 + 300 + 1000 = 1650. Double.valueOf throws if GrsAmt is not numeric text.
        double totalSeatAmount = dbHelper.getTotalSeatAmount();
        Double mealAmount = dbHelper.getTotalMealAmount();
        Double baggageAmt = dbHelper.getTotalBaggageAmount();
        Double mainAmt = Double.valueOf(sessionStore.getString("GrsAmt"));
        Double totalAmount = mealAmount + baggageAmt + mainAmt + totalSeatAmount;
        fareText.setText(FlightUtils.formatCurrency(String.valueOf(totalAmount)));

        viewDetailsLayout = findViewById(R.id.view_details);
        seatContainer = findViewById(R.id.layoutSeat1);
        // This column receives one horizontal LinearLayout per seat row from buildSeatGrid.
        // Segment buttons empty it before rebuilding.
        seatRowsLayout = new LinearLayout(this);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        seatRowsLayout.setOrientation(LinearLayout.VERTICAL);
        seatRowsLayout.setLayoutParams(rowParams);
        seatRowsLayout.setGravity(Gravity.CENTER);
        seatRowsLayout.setPadding(4, 1, 8, 2);
        seatContainer.addView(seatRowsLayout);
        seatContainer.setGravity(Gravity.CENTER);

        buttonLayout = findViewById(R.id.layoutbutton);
        // Create a horizontal layout for buttons
        buttonRow = new LinearLayout(this);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setLayoutParams(rowParams);
        buttonRow.setGravity(Gravity.LEFT);
        // buttonRow receives one button per matched flight from buildSegmentButtons.
        buttonLayout.addView(buttonRow);
    }
    /**
     * Reused by filterUniqueFlights and cleared at the start of every call.
     */
    ArrayList<String> seenRouteKeys = new ArrayList<>();
    /**
     * Keeps the first SMP entry for each key made by joining ITN, SEG, SNA, DES and ORG, keeps the
     * original order and drops later repeats. ArrayList.contains makes this quadratic in the seat
     * count. A missing key throws and ends the loop, and the entries kept so far are returned.
     */
    public JSONArray filterUniqueFlights(JSONArray segtabs) {
        seenRouteKeys.clear();
        JSONArray jFlight = new JSONArray();
        try {
            for (int i = 0; i < segtabs.length(); i++) {
                String routeKey = segtabs.getJSONObject(i).getString("ITN") + segtabs.getJSONObject(i).getString("SEG") + segtabs.getJSONObject(i).getString("SNA") + segtabs.getJSONObject(i).getString("DES") + segtabs.getJSONObject(i).getString("ORG");
                // Keep only the first entry for each key
                if (!seenRouteKeys.contains(routeKey)) {
                    seenRouteKeys.add(routeKey);
                    jFlight.put(segtabs.getJSONObject(i)); // Only add unique entries
                }
            }
        }catch (Exception ex){
        }
        return jFlight;
    }
    /**
     * Retry dialog for a failed seat-map request. Proceed to Payment opens BookingPreview_new and
     * finishes this screen. Try again reruns SubmitSeatTask only if
     * FlightUtils.ensureSessionLoaded returns true. An exception while building the dialog leaves
     * it unshown.
     */
    public void showAlertDialog(String title, String message, Dialog dialog) {
        try {
            dialog.setContentView(R.layout.popup_alert_);
            // Not cancelable, so the user has to press one of the two buttons.
            dialog.setCancelable(false);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            TextView txt_title = dialog.findViewById(R.id.txt_header);
            TextView txt_message = dialog.findViewById(R.id.sub_header);
            Button but_ok = dialog.findViewById(R.id.but_ok);
            Button but_cancel = dialog.findViewById(R.id.but_cancel);

            txt_title.setText(title);
            txt_message.setText(message );
            but_cancel.setVisibility(View.VISIBLE);
            but_cancel.setText("Try again");
            but_ok.setText("Proceed to Payment");
            but_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Intent intent = new Intent(Seat_layout.this, BookingPreview_new.class);
                    // Start the second activity
                    startActivity(intent);
                    finish();

                }
            });
            but_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // The session is checked again before another request is posted.
                    boolean isLoggerValidated = FlightUtils.ensureSessionLoaded(Seat_layout.this);
                    if (isLoggerValidated) {
                        new SubmitSeatTask().execute();
                    }
                }
            });
            // A transparent window background lets the layout's own shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        } catch (Exception er) {
        }

    }
    /**
     * Confirmation shown when the user skips while seats are stored. Confirming clears every
     * stored seat row, saves ConfirmedAMT again, then opens BookingPreview_new and finishes.
     * Cancel only closes the dialog.
     */
    public void showSsrWarning(String title, String message, Dialog dialog) {
        try {
            dialog.setContentView(R.layout.popup_ssr_warning);
            dialog.setCancelable(false);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            TextView txt_title = dialog.findViewById(R.id.popup_header);
            TextView txt_message = dialog.findViewById(R.id.Number);
            Button but_ok = dialog.findViewById(R.id.but_Send);
            Button but_cancel = dialog.findViewById(R.id.but_CANCEL);

            txt_title.setText(title);
            txt_message.setText(message );
            but_cancel.setVisibility(View.VISIBLE);

            but_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dbHelper.clearFlightSeatDetails();
                    // The seat amount is read after the clear, so the saved total reflects the
                    // emptied seat table.
                    sessionStore.putString("ConfirmedAMT",String.valueOf(dbHelper.getTotalMealAmount() + dbHelper.getTotalBaggageAmount() + Double.valueOf(sessionStore.getString("GrsAmt")) + dbHelper.getTotalSeatAmount()));
                    dialog.dismiss();
                    Intent intent = new Intent(Seat_layout.this, BookingPreview_new.class);
                    // Start the second activity
                    startActivity(intent);
                    finish();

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
        } catch (Exception er) {
        }

    }
    /**
     * Bottom sheet for seats named in the airline's POPUPSEAT value. It shows the SEATMESSAGE and
     * CHECKBOX texts from popupSeatData. OK passes StatusType, segtab and the tapped view on to
     * showSeatSelectDialog only when the box is ticked; otherwise a toast asks for acceptance. The
     * seatViews parameter is the single tapped view and hides the field of the same name.
     */
    @SuppressLint("MissingInflatedId")
    public void showTermsSheet(JSONObject pop,String StatusType,JSONArray segtab,TextView seatViews) {
        try {
            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
            View sheetContainer = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_seatmap, findViewById(R.id.bottomSheetContainer));
            // Open the sheet expanded
            bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            TextView textView = sheetContainer.findViewById(R.id.txt_close);
            TextView textViewSub = sheetContainer.findViewById(R.id.txt_sub);
            CheckBox textCheckbox = sheetContainer.findViewById(R.id.chk_sub);
            // getString throws if either key is missing, and the outer catch then leaves the sheet
            // unshown.
            String seatMessage = pop.getString("SEATMESSAGE");
            String checkBoxMsg = pop.getString("CHECKBOX");

            textViewSub.setText(seatMessage);
            textCheckbox.setText(checkBoxMsg);
            Button but_ok = sheetContainer.findViewById(R.id.but_ok);
            Button but_cancel = sheetContainer.findViewById(R.id.but_cancel);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomSheetDialog.dismiss();
                }
            });
            but_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomSheetDialog.dismiss();
                }
            });

            but_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(textCheckbox.isChecked()){
                        bottomSheetDialog.dismiss();
                        showSeatSelectDialog(StatusType,segtab,seatViews);
                    }else {
                        showToast("Please accept terms and conditions");
                    }
                }
            });
            bottomSheetDialog.setContentView(sheetContainer);
            bottomSheetDialog.setDismissWithAnimation(true);
            bottomSheetDialog.show();
        } catch (Exception er) {
        }
    }

    /**
     * The passenger chosen by the last showSeatSelectDialog call and the segment of its seat. The
     * Done listener reads these fields when it stores the seat, so they keep whatever the latest
     * dialog set.
     */
    String segRefNumber = "",paxRefNumber = "",paxTitle = "",paxType = "",paxFirstName = "",paxLastName = "";
    /**
     * Picks the next passenger who still needs a seat on this segment and shows a confirmation
     * dialog for the tapped seat. The seat data is found through the view id, which buildSeatGrid
     * sets to the seat's index in segtab. Done stores the seat row, turns the view green, records
     * the passenger in its content description and refreshes the fare.
     */
    public void showSeatSelectDialog(String StatusType,JSONArray segtab,TextView seatViews) {
        try {
            // getJSONObject throws when the id is outside segtab, and the catch then shows no
            // dialog.
            JSONObject jsonObjs = segtab.getJSONObject(seatViews.getId());
            // Passengers are ordered by ascending FlightUtils.calculateFare value, so the
            // lowest-ranked passenger without a seat is picked first.
            JSONArray flightDetailsnewtab = sortPaxByFare(loadRowsFromCursorS());

            for (int i = 0; i < flightDetailsnewtab.length(); i++) {
                JSONObject jsonObj = flightDetailsnewtab.getJSONObject(i);
                // Infant rows are never given a seat.
                if (!jsonObj.getString("PaxType").equals("INF")) {
                    String s1 = jsonObj.getString("PaxRefNumber")+"";
                    String s2 = jsonObjs.getString("SEG")+"";
                    String s3 = jsonObjs.getString("SNA")+"";
                    //Get by PaxRef
                    Cursor existPaxCursor = dbHelper.getSeatDetailsByPaxSeg(jsonObj.getString("PaxRefNumber"), jsonObjs.getString("SEG"));
                    int existPaxCount = existPaxCursor.getCount();
                    existPaxCursor.close();
                    if (existPaxCount == 0) {
                        paxRefNumber = jsonObj.getString("PaxRefNumber");
                        paxType = jsonObj.getString("PaxType");
                        s1 = paxRefNumber+"";
                        paxTitle = jsonObj.getString("Title");
                        paxFirstName = jsonObj.getString("FirstName");
                        paxLastName = jsonObj.getString("LastName");
                        // The first passenger who qualifies is used, and the search stops.
                        break;
                    }
                }
            }
            // One dialog object from onCreate is reused for every seat; its layout is set again on
            // each call.
            seatDetailDialog.setContentView(R.layout.fragment_bottom_layout);
            seatDetailDialog.setCancelable(true);

            Window window = seatDetailDialog.getWindow();
            // Gravity BOTTOM with a full-size layout anchors the panel to the lower edge of the
            // screen.
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.BOTTOM;
            window.setAttributes(wlp);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            TextView textView = seatDetailDialog.findViewById(R.id.txt_close);
            Button but_done = seatDetailDialog.findViewById(R.id.but_done);
            TextView txtfare = seatDetailDialog.findViewById(R.id.txtfare);
            TextView txtseat = seatDetailDialog.findViewById(R.id.txtseat);
            TextView txtpax = seatDetailDialog.findViewById(R.id.txtpax);
            txtpax.setText(paxTitle +" " +paxFirstName + paxLastName);
            // SAM is formatted as currency for the fare text, and SNA is shown as the seat number.
            txtfare.setText(FlightUtils.formatCurrency(jsonObjs.getString("SAM")));
            txtseat.setText("Seat No.    " + jsonObjs.getString("SNA"));
            String DES = jsonObjs.getString("DES");
            String ORG = jsonObjs.getString("ORG");
            String SAM = jsonObjs.getString("SAM");
            String STR = jsonObjs.getString("STR");
            String SNA = jsonObjs.getString("SNA");
            String ITN = jsonObjs.getString("ITN");
            segRefNumber = jsonObjs.getString("SEG");

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    seatDetailDialog.dismiss();
                }
            });
            // The arguments are, in order: segment, passenger, STR, SAM, ORG, DES, passenger type,
            // ITN, two empty strings and SNA.
            but_done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean seatinsert = dbHelper.insertFlightSeatDetails(segRefNumber,paxRefNumber,STR,SAM,ORG,DES,paxType,ITN,"","",SNA);

                    seatDetailDialog.dismiss();
                    seatViews.setBackgroundResource(R.drawable.ic_seat_green_);
                    // The SELECTED tag and the passenger reference let a later tap delete exactly
                    // this passenger's row for the segment.
                    seatViews.setTag(STATUS_SELECTED);
                    seatViews.setContentDescription(paxRefNumber);
                    seatViews.setTextColor(Color.BLACK);
                    // The total is recomputed from the stored amounts after the insert and saved
                    // as ConfirmedAMT for the next screen.
                    double totalSeatAmount = dbHelper.getTotalSeatAmount();
                    Double mealAmount = dbHelper.getTotalMealAmount();
                    Double baggageAmt = dbHelper.getTotalBaggageAmount();
                    Double mainAmt = Double.valueOf(sessionStore.getString("GrsAmt"));
                    Double totalAmount = mealAmount + baggageAmt + mainAmt + totalSeatAmount;
                    sessionStore.putString("ConfirmedAMT",String.valueOf(totalAmount));

                    fareText.setText(FlightUtils.formatCurrency(String.valueOf(totalAmount)));

                }
            });
            seatDetailDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Slide animation style for the dialog window.
            seatDetailDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationn;
            seatDetailDialog.show();
        } catch (Exception er) {
            if (FlightUtils.debugLogging) {

            }
        }
    }

    /**
     * Creates one button for each entry of segtab, the saved flights matched to seat-map routes,
     * labelled "Origin - Destination". Button i has id i and shows the seats whose renumbered SEG
     * equals i + 1, so entry order must agree with the numbering from tagSegments. The first
     * button starts highlighted, and its seats and airline details are drawn at once.
     */
    @SuppressLint("ResourceAsColor")
    public void buildSegmentButtons(JSONArray segtab, JSONArray tagSegments) {
        try {
            // Fixed room for 50 buttons. A 51st entry throws, and the outer catch stops building
            // the rest.
            Button[] segmentButtons = new Button[50];
            for (int i = 0; i < segtab.length(); i++) {
                JSONObject jsonObj = segtab.getJSONObject(i);
                segmentButtons[i] = new Button(this);
                // Each button is 300 by 125 pixels with the seat margin around it.
                ViewGroup.MarginLayoutParams buttonParams = new LinearLayout.LayoutParams(300, 125);
                buttonParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                segmentButtons[i].setLayoutParams(buttonParams);
                segmentButtons[i].setId(i);
                segmentButtons[i].setGravity(Gravity.CENTER);
                // Blue with white text marks the current segment; the others are white with redmix
                // text.
                if(i == 0){
                    segmentButtons[i].setBackgroundResource(R.drawable.but_blue);
                    segmentButtons[i].setTextColor(Color.WHITE);
                }else {
                    segmentButtons[i].setBackgroundResource(R.drawable.white_but_full);
                    segmentButtons[i].setTextColor(getResources().getColor(R.color.redmix));
                }

                segmentButtons[i].setText(jsonObj.getString("Origin") + " - " + jsonObj.getString("Destination"));
                segmentButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                segmentButtons[i].setClickable(true);
                segmentButtons[i].setFocusable(true);

                // Set onClick listener for the button
                segmentButtons[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String s = "" + v.getId();
                        try {
                            for (int j = 0; j < segtab.length(); j++) {
                                if (j == v.getId()) {
                                    segmentButtons[v.getId()].setBackgroundResource(R.drawable.but_blue);
                                    segmentButtons[v.getId()].setTextColor(Color.WHITE);
                                    JSONObject jsonObj = segtab.getJSONObject(v.getId());
                                    // The logo URL is AirlineLOGOURL plus the code from
                                    // FlightUtils.extractParenthesized plus ".png". The fallback
                                    // drawable shows while loading and on error, and Glide caches
                                    // both source and resized images on disk.
                                    String airlineCode = FlightUtils.extractParenthesized(jsonObj.getString("AirlineName"));
                                    String baseUrl = sessionStore.getString("AirlineLOGOURL");
                                    RequestOptions options = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.fallback).error(R.drawable.fallback);
                                    Glide.with(Seat_layout.this).load(baseUrl + airlineCode.toString().trim() + ".png").apply(options).into(airlineLogo);
                                    flightNameText.setText(FlightUtils.extractParenthesized(jsonObj.getString("AirlineName")));
                                    flightNumberText.setText("Flight No. " + jsonObj.getString("FlightNumber"));
                                } else {
                                    segmentButtons[j].setBackgroundResource(R.drawable.white_but_full);
                                    segmentButtons[j].setTextColor(getResources().getColor(R.color.redmix));
                                }
                            }
                            // Clear existing seats before building new layout
                            seatRowsLayout.removeAllViews();
                            // The grouping is rebuilt from tagSegments on each tap, so it always
                            // matches the current SEG numbers.
                            Map<String, List<JSONObject>> groupedMapIs = groupBySegment(tagSegments);
                            // Button id 0 maps to SEG "1", id 1 to "2", and so on, matching the
                            // numbering made by tagSegments.
                            String segnolast = String.valueOf(v.getId() + 1);
                            String itnnolast = segtab.getJSONObject(v.getId()).getString("ItinRef");
                            String airlineCode = FlightUtils.extractParenthesized(segtab.getJSONObject(v.getId()).getString("AirlineName"));

                            if (groupedMapIs.containsKey(segnolast)) {
                                List<JSONObject> jsonObjects = groupedMapIs.get(segnolast);
                                JSONArray segArray = new JSONArray(jsonObjects);
                                buildSeatGrid(segArray,airlineCode);
                            } else {
                                // A segment without seats leaves the emptied grid blank.
                                System.out.println("No group found for key: " + segnolast);
                            }
                            // Scrolls back to the top so the new grid starts in view.
                            scrollView.fullScroll(View.FOCUS_UP);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                if (buttonRow != null) {
                    buttonRow.addView(segmentButtons[i]);
                }
                // Initial state: the first flight's details and the seats under SEG "1" are shown
                // without any tap.
                if(i == 0){
                    JSONObject firstFlight = segtab.getJSONObject(i);
                    String airlineCode = FlightUtils.extractParenthesized(firstFlight.getString("AirlineName"));
                    String baseUrl = sessionStore.getString("AirlineLOGOURL");
                    RequestOptions options = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.fallback).error(R.drawable.fallback);
                    Glide.with(Seat_layout.this).load(baseUrl + airlineCode.toString().trim() + ".png").apply(options).into(airlineLogo);
                    flightNameText.setText(FlightUtils.extractParenthesized(firstFlight.getString("AirlineName")));
                    flightNumberText.setText("Flight No. " + firstFlight.getString("FlightNumber"));
                    Map<String, List<JSONObject>> groupedMapIs = groupBySegment(tagSegments);

                    String segnolast = "1";
                    if (groupedMapIs.containsKey(segnolast)) {
                        List<JSONObject> jsonObjects = groupedMapIs.get(segnolast);
                        JSONArray segArray = new JSONArray(jsonObjects);
                        buildSeatGrid(segArray,airlineCode);
                    } else {
                        System.out.println("No group found for key: " + segnolast);
                    }
                }
            }
            // With a single flight the button bar is hidden.
            if (segtab.length() == 1) {
                buttonLayout.setVisibility(View.GONE);
            }
        } catch (Exception er) {
            er.printStackTrace();
        }
    }
    /**
     * Lays out the seats of one segment as rows of fixed-size views. SYA acts as the row position
     * and SXA as the column position, both advancing in steps of 2. A seat whose SYA equals
     * nextRow starts a new row, a smaller SYA continues the current row, and a larger one first
     * adds a blank spacer row. Missing columns are filled with transparent views, and each seat's
     * look and tag come from SAV and from stored seat rows.
     */
    public void buildSeatGrid(JSONArray segtab,String AirlineName) {
        try {
            // Popup state is reset for each segment, so one airline's POPUPSEAT list never carries
            // over to another.
            hasPopupSeats = false;
            popupSeatData = new JSONObject();
            // FlightUtils.loadSeatMapJson returns JSON text whose Airlineseatmap object lists
            // airline codes in Airlines and holds one object per listed code.
            String baseUrl = FlightUtils.loadSeatMapJson(Seat_layout.this);
            // Invalid text throws here, and the outer catch leaves the grid empty.
            JSONObject seatmap = new JSONObject(baseUrl);
            JSONObject jsonObj = seatmap.getJSONObject("Airlineseatmap");
            JSONArray airlines = jsonObj.getJSONArray("Airlines");

            String recAn = "";
            // A match copies the code into recAn; no match leaves it empty and turns popup
            // handling off.
            for (int ss1 = 0; ss1 < airlines.length(); ss1++) {
                if (airlines.getString(ss1).equals(AirlineName)) {
                    recAn = airlines.getString(ss1);
                }
            }
            if (!recAn.equals("")) {
                hasPopupSeats = true;
                popupSeatData = jsonObj.getJSONObject(recAn);
            } else {
                hasPopupSeats = false;
            }


            // Worked trace with (SYA, SXA) pairs (1,1), (1,3), (1,7), (3,1): the first seat sets
            // firstColumn "1", nextColumn 3 and nextRow 3. (1,3) matches nextColumn and joins the
            // row. (1,7) skips 5, so one blank view goes in first. (3,1) equals nextRow, so a new
            // row starts at firstColumn.
            for (int i = 0; i < segtab.length(); i++) {
                TextView seatView = new TextView(this);
                JSONObject jsonObj1 = segtab.getJSONObject(i);
                // The first seat opens the first row and fixes firstColumn, which later rows use
                // as their left edge.
                if (i == 0) {
                    firstColumn = jsonObj1.getString("SXA");

                    currentRow = new LinearLayout(this); // New seat row
                    currentRow.setOrientation(LinearLayout.HORIZONTAL);
                    seatView.setGravity(Gravity.CENTER);
                    seatView.setId(i);
                    seatRowsLayout.addView(currentRow);
                    seatRowsLayout.setGravity(Gravity.CENTER);

                    // Only OPEN seats get a click listener. The stored-seat lookup decides whether
                    // they start open in white or selected in green.
                    if (jsonObj1.getString("SAV").toUpperCase(Locale.ROOT).trim().equals("OPEN")) {

                        ViewGroup.MarginLayoutParams buttonParams = new LinearLayout.LayoutParams(seatSize, seatSize);
                        buttonParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                        seatView.setLayoutParams(buttonParams);
                        // Bottom padding of seatMargin * 2, 30 pixels, pushes the centred seat
                        // number upward inside the view.
                        seatView.setPadding(0, 0, 0, seatMargin * 2);
                        seatView.setId(i);
                        seatView.setGravity(Gravity.CENTER);
                        // A stored row for this SEG and SNA, e.g. one chosen before switching
                        // segments, makes the seat start selected, with its passenger references
                        // in the content description.
                        Cursor existSeatCursor = dbHelper.getSeatDetailsBySegShowCode(jsonObj1.getString("SEG"), jsonObj1.getString("SNA"));
                        if (existSeatCursor.getCount() == 0) {
                            existSeatCursor.close();
                            seatView.setBackgroundResource(R.drawable.ic_seat_white);
                            seatView.setContentDescription("");
                            seatView.setTag(STATUS_OPEN);

                        } else {
                            existSeatCursor.close();
                            String noNew = getPaxRefNumbers(jsonObj1.getString("SEG"), jsonObj1.getString("SNA"));
                            seatView.setBackgroundResource(R.drawable.ic_seat_green_);
                            seatView.setContentDescription(noNew);
                            seatView.setTag(STATUS_SELECTED);
                        }
                        seatView.setTextColor(Color.BLACK);

                        seatView.setText(jsonObj1.getString("SNA"));
                        seatView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                        seatView.setClickable(true);
                        seatView.setFocusable(true);
                        // Add seat button to the current row
                        if (currentRow != null) {
                            currentRow.addView(seatView);
                        }

                        // Set onClick listener for the button
                        seatView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    JSONObject seat = segtab.getJSONObject(v.getId());
                                    String segOnCli = seat.getString("SEG");
                                    Cursor exiseSeats = dbHelper.getSeatDetailsBySeg(segOnCli);
                                    String descriptionTxt = String.valueOf(v.getContentDescription());
                                    int exiseSeatsCount = exiseSeats.getCount();
                                    exiseSeats.close();
                                    // When the segment already holds maxSeats rows, only seats
                                    // that carry a passenger reference react, so they can be
                                    // cleared. With maxSeats 2 and two stored rows, tapping a
                                    // third open seat only shows the limit toast.
                                    if (exiseSeatsCount == maxSeats && descriptionTxt.equals("")) {
                                        showToast("You can select maximum " + maxSeats + " seats");
                                    } else {
                                        if (String.valueOf(v.getTag()).equals(String.valueOf(STATUS_OPEN))) {
                                            if (hasPopupSeats) {
                                                // POPUPSEAT is split on commas without trimming, so
                                                // an entry matches SNA only when written exactly,
                                                // e.g. "1A,1B" gives "1A" and "1B".
                                                String[] splitPopup = popupSeatData.getString("POPUPSEAT").split(",");
                                                List<String> list = new ArrayList<String>(Arrays.asList(splitPopup));
                                                if (list.contains(seat.getString("SNA"))) {
                                                    // Seats in the popup list go through the terms
                                                    // sheet, which reaches showSeatSelectDialog only
                                                    // after its box is ticked.
                                                    showTermsSheet(popupSeatData, String.valueOf(v.getTag()), segtab, seatView);
                                                } else {
                                                    showSeatSelectDialog(String.valueOf(v.getTag()), segtab, seatView);
                                                }
                                            } else {
                                                showSeatSelectDialog(String.valueOf(v.getTag()), segtab, seatView);
                                            }
                                        } else if (String.valueOf(v.getTag()).equals(String.valueOf(STATUS_SELECTED))) {
                                            // Deletes the stored row by SEG, the passenger
                                            // reference kept in the content description and ITN,
                                            // then resets the view to open and refreshes the fare.
                                            String segOnClis = seat.getString("SEG");
                                            String segOnClisPaxRef = String.valueOf(v.getContentDescription());
                                            String segOnCliITNO = seat.getString("ITN");
                                            dbHelper.deleteFlightSeatDetails(segOnClis, segOnClisPaxRef, segOnCliITNO);
                                            //Delete
                                            v.setBackgroundResource(R.drawable.ic_seat_white);
                                            v.setTag(STATUS_OPEN);
                                            v.setContentDescription("");
                                            seatView.setTextColor(Color.BLACK);

                                            // Same total as elsewhere, recomputed after the delete
                                            // and saved as ConfirmedAMT.
                                            double totalSeatAmount = dbHelper.getTotalSeatAmount();
                                            Double mealAmount = dbHelper.getTotalMealAmount();
                                            Double baggageAmt = dbHelper.getTotalBaggageAmount();
                                            Double mainAmt = Double.valueOf(sessionStore.getString("GrsAmt"));
                                            Double totalAmount = mealAmount + baggageAmt + mainAmt + totalSeatAmount;
                                            sessionStore.putString("ConfirmedAMT",String.valueOf(totalAmount));

                                            fareText.setText(FlightUtils.formatCurrency(String.valueOf(totalAmount)));

                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }
                        });
                    } else if (jsonObj1.getString("SAV").toUpperCase(Locale.ROOT).equals("CLOSED")) {
                        ViewGroup.MarginLayoutParams buttonParams = new LinearLayout.LayoutParams(seatSize, seatSize);
                        buttonParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                        seatView.setLayoutParams(buttonParams);
                        seatView.setPadding(0, 0, 0, seatMargin * 2);
                        seatView.setId(i);
                        seatView.setGravity(Gravity.CENTER);
                        seatView.setBackgroundResource(R.drawable.ic_seat_selected);

                        seatView.setText(jsonObj1.getString("SNA"));
                        seatView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                        seatView.setClickable(true);
                        seatView.setFocusable(true);
                        seatView.setTextColor(Color.BLACK);
                        seatView.setTag(STATUS_BLOCKED);
                        // Add seat button to the current row
                        if (currentRow != null) {
                            currentRow.addView(seatView);
                        }
                    }

                    // The next expected positions are two steps beyond this seat.
                    nextColumn = Integer.parseInt(jsonObj1.getString("SXA")) + 2;
                    nextRow = Integer.parseInt(jsonObj1.getString("SYA")) + 2;
                } else {
                    // SYA is compared as text with Integer.toString output, so SYA and SXA must be
                    // plain decimal, e.g. "03" never equals a nextRow of 3.
                    if (jsonObj1.getString("SYA").equals(String.valueOf(nextRow))) {
                        // SYA equals nextRow, so this seat begins the next row.
                        currentRow = new LinearLayout(this); // New seat row
                        currentRow.setOrientation(LinearLayout.HORIZONTAL);
                        seatView.setGravity(Gravity.CENTER);
                        seatView.setId(i);
                        seatRowsLayout.addView(currentRow);
                        seatRowsLayout.setGravity(Gravity.CENTER);
                        // A seat at firstColumn needs no leading blanks.
                        if (jsonObj1.getString("SXA").equals(firstColumn)) {
                            if (jsonObj1.getString("SAV").toUpperCase(Locale.ROOT).trim().equals("OPEN")) {
                                ViewGroup.MarginLayoutParams buttonParams = new LinearLayout.LayoutParams(seatSize, seatSize);
                                buttonParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                seatView.setLayoutParams(buttonParams);
                                seatView.setPadding(0, 0, 0, seatMargin * 2);
                                seatView.setId(i);
                                seatView.setGravity(Gravity.CENTER);
                                Cursor existSeatCursor = dbHelper.getSeatDetailsBySegShowCode(jsonObj1.getString("SEG"), jsonObj1.getString("SNA"));
                                if (existSeatCursor.getCount() == 0) {
                                    existSeatCursor.close();
                                    seatView.setBackgroundResource(R.drawable.ic_seat_white);
                                    seatView.setContentDescription("");
                                    seatView.setTag(STATUS_OPEN);
                                } else {
                                    existSeatCursor.close();
                                    String noNew = getPaxRefNumbers(jsonObj1.getString("SEG"), jsonObj1.getString("SNA"));
                                    seatView.setBackgroundResource(R.drawable.ic_seat_green_);
                                    seatView.setContentDescription(noNew);
                                    seatView.setTag(STATUS_SELECTED);
                                }
                                seatView.setTextColor(Color.BLACK);

                                seatView.setText(jsonObj1.getString("SNA"));
                                seatView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seatView.setClickable(true);
                                seatView.setFocusable(true);
                                // Add seat button to the current row
                                if (currentRow != null) {
                                    currentRow.addView(seatView);
                                }
                                // Set onClick listener for the button
                                seatView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            JSONObject seat = segtab.getJSONObject(v.getId());
                                            String segOnCli = seat.getString("SEG");
                                            Cursor exiseSeats = dbHelper.getSeatDetailsBySeg(segOnCli);
                                            String descriptionTxt = String.valueOf(v.getContentDescription());
                                            int exiseSeatsCount = exiseSeats.getCount();
                                            exiseSeats.close();
                                            if (exiseSeatsCount == maxSeats && descriptionTxt.equals("")) {
                                                showToast("You can select maximum " + maxSeats + " seats");
                                            } else {
                                                if (String.valueOf(v.getTag()).equals(String.valueOf(STATUS_OPEN))) {
                                                    if (hasPopupSeats) {
                                                        String[] splitPopup = popupSeatData.getString("POPUPSEAT").split(",");
                                                        List<String> list = new ArrayList<String>(Arrays.asList(splitPopup));
                                                        if (list.contains(seat.getString("SNA"))) {
                                                            showTermsSheet(popupSeatData, String.valueOf(v.getTag()), segtab, seatView);
                                                        } else {
                                                            showSeatSelectDialog(String.valueOf(v.getTag()), segtab, seatView);
                                                        }
                                                    } else {
                                                        showSeatSelectDialog(String.valueOf(v.getTag()), segtab, seatView);
                                                    }
                                                } else if (String.valueOf(v.getTag()).equals(String.valueOf(STATUS_SELECTED))) {
                                                    String segOnClis = seat.getString("SEG");
                                                    String segOnClisPaxRef = String.valueOf(v.getContentDescription());
                                                    String segOnCliITNO = seat.getString("ITN");
                                                    dbHelper.deleteFlightSeatDetails(segOnClis, segOnClisPaxRef, segOnCliITNO);
                                                    //Delete
                                                    v.setBackgroundResource(R.drawable.ic_seat_white);
                                                    v.setTag(STATUS_OPEN);
                                                    v.setContentDescription("");
                                                    seatView.setTextColor(Color.BLACK);

                                                    double totalSeatAmount = dbHelper.getTotalSeatAmount();
                                                    Double mealAmount = dbHelper.getTotalMealAmount();
                                                    Double baggageAmt = dbHelper.getTotalBaggageAmount();
                                                    Double mainAmt = Double.valueOf(sessionStore.getString("GrsAmt"));
                                                    Double totalAmount = mealAmount + baggageAmt + mainAmt + totalSeatAmount;
                                                    sessionStore.putString("ConfirmedAMT",String.valueOf(totalAmount));

                                                    fareText.setText(FlightUtils.formatCurrency(String.valueOf(totalAmount)));

                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });
                            } else if (jsonObj1.getString("SAV").toUpperCase(Locale.ROOT).equals("CLOSED")) {

                                ViewGroup.MarginLayoutParams buttonParams = new LinearLayout.LayoutParams(seatSize, seatSize);
                                buttonParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                seatView.setLayoutParams(buttonParams);
                                seatView.setPadding(0, 0, 0, seatMargin * 2);
                                seatView.setId(i);
                                seatView.setGravity(Gravity.CENTER);
                                seatView.setBackgroundResource(R.drawable.ic_seat_selected);

                                seatView.setText(jsonObj1.getString("SNA"));
                                seatView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seatView.setClickable(true);
                                seatView.setFocusable(true);
                                seatView.setTextColor(Color.BLACK);
                                seatView.setTag(STATUS_BLOCKED);
                                // Add seat button to the current row
                                if (currentRow != null) {
                                    currentRow.addView(seatView);
                                }

                            }
                        } else {
                            // Otherwise one full-size blank is added for every 2 steps between
                            // firstColumn and SXA, e.g. firstColumn 1 and SXA 5 give blanks at 1
                            // and 3, keeping columns aligned with rows above.
                            for (int gap = Integer.parseInt(firstColumn); gap < Integer.parseInt(jsonObj1.getString("SXA")); gap += 2) {
                                TextView emptySeat = new TextView(this); // Blank space for gaps
                                ViewGroup.MarginLayoutParams buttonParams = new LinearLayout.LayoutParams(seatSize, seatSize);
                                buttonParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                emptySeat.setLayoutParams(buttonParams);
                                emptySeat.setBackgroundColor(Color.TRANSPARENT); // Set transparent background
                                emptySeat.setId(gap);

                                // Add empty seat button to the current row
                                if (currentRow != null) {
                                    currentRow.addView(emptySeat);
                                }
                            }
                            if (jsonObj1.getString("SAV").toUpperCase(Locale.ROOT).trim().equals("OPEN")) {
                                ViewGroup.MarginLayoutParams buttonParams = new LinearLayout.LayoutParams(seatSize, seatSize);
                                buttonParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                seatView.setLayoutParams(buttonParams);
                                seatView.setPadding(0, 0, 0, seatMargin * 2);
                                seatView.setId(i);
                                seatView.setGravity(Gravity.CENTER);

                                Cursor existSeatCursor = dbHelper.getSeatDetailsBySegShowCode(jsonObj1.getString("SEG"), jsonObj1.getString("SNA"));
                                if (existSeatCursor.getCount() == 0) {
                                    existSeatCursor.close();
                                    seatView.setBackgroundResource(R.drawable.ic_seat_white);
                                    seatView.setContentDescription("");
                                    seatView.setTag(STATUS_OPEN);
                                } else {
                                    existSeatCursor.close();
                                    String noNew = getPaxRefNumbers(jsonObj1.getString("SEG"), jsonObj1.getString("SNA"));
                                    seatView.setBackgroundResource(R.drawable.ic_seat_green_);
                                    seatView.setContentDescription(noNew);
                                    seatView.setTag(STATUS_SELECTED);
                                }
                                seatView.setTextColor(Color.BLACK);

                                seatView.setText(jsonObj1.getString("SNA"));
                                seatView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seatView.setClickable(true);
                                seatView.setFocusable(true);
                                // Add seat button to the current row
                                if (currentRow != null) {
                                    currentRow.addView(seatView);
                                }
                                // Set onClick listener for the button
                                seatView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            JSONObject seat = segtab.getJSONObject(v.getId());
                                            String segOnCli = seat.getString("SEG");
                                            Cursor exiseSeats = dbHelper.getSeatDetailsBySeg(segOnCli);
                                            String descriptionTxt = String.valueOf(v.getContentDescription());
                                            int exiseSeatsCount = exiseSeats.getCount();
                                            exiseSeats.close();
                                            if (exiseSeatsCount == maxSeats && descriptionTxt.equals("")) {
                                                showToast("You can select maximum " + maxSeats + " seats");
                                            } else {
                                                if (String.valueOf(v.getTag()).equals(String.valueOf(STATUS_OPEN))) {
                                                    if (hasPopupSeats) {
                                                        String[] splitPopup = popupSeatData.getString("POPUPSEAT").split(",");
                                                        List<String> list = new ArrayList<String>(Arrays.asList(splitPopup));
                                                        if (list.contains(seat.getString("SNA"))) {
                                                            showTermsSheet(popupSeatData, String.valueOf(v.getTag()), segtab, seatView);
                                                        } else {
                                                            showSeatSelectDialog(String.valueOf(v.getTag()), segtab, seatView);
                                                        }
                                                    } else {
                                                        showSeatSelectDialog(String.valueOf(v.getTag()), segtab, seatView);
                                                    }
                                                } else if (String.valueOf(v.getTag()).equals(String.valueOf(STATUS_SELECTED))) {
                                                    String segOnClis = seat.getString("SEG");
                                                    String segOnClisPaxRef = String.valueOf(v.getContentDescription());
                                                    String segOnCliITNO = seat.getString("ITN");
                                                    dbHelper.deleteFlightSeatDetails(segOnClis, segOnClisPaxRef, segOnCliITNO);
                                                    //Delete
                                                    v.setBackgroundResource(R.drawable.ic_seat_white);
                                                    v.setTag(STATUS_OPEN);
                                                    v.setContentDescription("");
                                                    seatView.setTextColor(Color.BLACK);

                                                    double totalSeatAmount = dbHelper.getTotalSeatAmount();
                                                    Double mealAmount = dbHelper.getTotalMealAmount();
                                                    Double baggageAmt = dbHelper.getTotalBaggageAmount();
                                                    Double mainAmt = Double.valueOf(sessionStore.getString("GrsAmt"));
                                                    Double totalAmount = mealAmount + baggageAmt + mainAmt + totalSeatAmount;
                                                    sessionStore.putString("ConfirmedAMT",String.valueOf(totalAmount));

                                                    fareText.setText(FlightUtils.formatCurrency(String.valueOf(totalAmount)));
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }


                                    }
                                });
                            } else if (jsonObj1.getString("SAV").toUpperCase(Locale.ROOT).equals("CLOSED")) {
                                ViewGroup.MarginLayoutParams buttonParams = new LinearLayout.LayoutParams(seatSize, seatSize);
                                buttonParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                seatView.setLayoutParams(buttonParams);
                                seatView.setPadding(0, 0, 0, seatMargin * 2);
                                seatView.setId(i);
                                seatView.setGravity(Gravity.CENTER);
                                seatView.setBackgroundResource(R.drawable.ic_seat_selected);

                                seatView.setText(jsonObj1.getString("SNA"));
                                seatView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seatView.setClickable(true);
                                seatView.setFocusable(true);
                                seatView.setTextColor(Color.BLACK);
                                seatView.setTag(STATUS_BLOCKED);
                                // Add seat button to the current row
                                if (currentRow != null) {
                                    currentRow.addView(seatView);
                                }

                            }
                        }
                        // The column cursor follows this seat; nextRow is moved on after all
                        // branches.
                        nextColumn = Integer.parseInt(jsonObj1.getString("SXA")) + 2;
                    } else if (Integer.parseInt(jsonObj1.getString("SYA")) <= nextRow) {
                        // The seat sits exactly two steps after the previous one, so no blank is
                        // needed.
                        if (jsonObj1.getString("SXA").equals(String.valueOf(nextColumn))) {
                            if (jsonObj1.getString("SAV").toUpperCase(Locale.ROOT).trim().equals("OPEN")) {
                                ViewGroup.MarginLayoutParams buttonParams = new LinearLayout.LayoutParams(seatSize, seatSize);
                                buttonParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                seatView.setLayoutParams(buttonParams);
                                seatView.setPadding(0, 0, 0, seatMargin * 2);
                                seatView.setId(i);
                                seatView.setGravity(Gravity.CENTER);

                                Cursor existSeatCursor = dbHelper.getSeatDetailsBySegShowCode(jsonObj1.getString("SEG"), jsonObj1.getString("SNA"));
                                if (existSeatCursor.getCount() == 0) {
                                    existSeatCursor.close();
                                    seatView.setBackgroundResource(R.drawable.ic_seat_white);
                                    seatView.setContentDescription("");
                                    seatView.setTag(STATUS_OPEN);

                                } else {
                                    existSeatCursor.close();
                                    String noNew = getPaxRefNumbers(jsonObj1.getString("SEG"), jsonObj1.getString("SNA"));
                                    seatView.setBackgroundResource(R.drawable.ic_seat_green_);
                                    seatView.setContentDescription(noNew);
                                    seatView.setTag(STATUS_SELECTED);
                                }
                                seatView.setTextColor(Color.BLACK);

                                seatView.setText(jsonObj1.getString("SNA"));
                                seatView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seatView.setClickable(true);
                                seatView.setFocusable(true);
                                // Add seat button to the current row
                                if (currentRow != null) {
                                    currentRow.addView(seatView);
                                }
                                // Set onClick listener for the button
                                seatView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            JSONObject seat = segtab.getJSONObject(v.getId());
                                            String segOnCli = seat.getString("SEG");
                                            Cursor exiseSeats = dbHelper.getSeatDetailsBySeg(segOnCli);
                                            String descriptionTxt = String.valueOf(v.getContentDescription());
                                            int exiseSeatsCount = exiseSeats.getCount();
                                            exiseSeats.close();
                                            if (exiseSeatsCount == maxSeats && descriptionTxt.equals("")) {
                                                showToast("You can select maximum " + maxSeats + " seats");
                                            } else {
                                                if (String.valueOf(v.getTag()).equals(String.valueOf(STATUS_OPEN))) {
                                                    if (hasPopupSeats) {
                                                        String[] splitPopup = popupSeatData.getString("POPUPSEAT").split(",");
                                                        List<String> list = new ArrayList<String>(Arrays.asList(splitPopup));
                                                        if (list.contains(seat.getString("SNA"))) {
                                                            showTermsSheet(popupSeatData, String.valueOf(v.getTag()), segtab, seatView);
                                                        } else {
                                                            showSeatSelectDialog(String.valueOf(v.getTag()), segtab, seatView);
                                                        }
                                                    } else {
                                                        showSeatSelectDialog(String.valueOf(v.getTag()), segtab, seatView);
                                                    }
                                                } else if (String.valueOf(v.getTag()).equals(String.valueOf(STATUS_SELECTED))) {
                                                    String segOnClis = seat.getString("SEG");
                                                    String segOnClisPaxRef = String.valueOf(v.getContentDescription());
                                                    String segOnCliITNO = seat.getString("ITN");
                                                    dbHelper.deleteFlightSeatDetails(segOnClis, segOnClisPaxRef, segOnCliITNO);
                                                    //Delete
                                                    v.setBackgroundResource(R.drawable.ic_seat_white);
                                                    v.setTag(STATUS_OPEN);
                                                    v.setContentDescription("");
                                                    seatView.setTextColor(Color.BLACK);

                                                    double totalSeatAmount = dbHelper.getTotalSeatAmount();
                                                    Double mealAmount = dbHelper.getTotalMealAmount();
                                                    Double baggageAmt = dbHelper.getTotalBaggageAmount();
                                                    Double mainAmt = Double.valueOf(sessionStore.getString("GrsAmt"));
                                                    Double totalAmount = mealAmount + baggageAmt + mainAmt + totalSeatAmount;
                                                    sessionStore.putString("ConfirmedAMT",String.valueOf(totalAmount));

                                                    fareText.setText(FlightUtils.formatCurrency(String.valueOf(totalAmount)));
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }


                                    }
                                });
                            } else if (jsonObj1.getString("SAV").toUpperCase(Locale.ROOT).equals("CLOSED")) {
                                ViewGroup.MarginLayoutParams buttonParams = new LinearLayout.LayoutParams(seatSize, seatSize);
                                buttonParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                seatView.setLayoutParams(buttonParams);
                                seatView.setPadding(0, 0, 0, seatMargin * 2);
                                seatView.setId(i);
                                seatView.setGravity(Gravity.CENTER);
                                seatView.setBackgroundResource(R.drawable.ic_seat_selected);

                                seatView.setText(jsonObj1.getString("SNA"));
                                seatView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seatView.setClickable(true);
                                seatView.setFocusable(true);
                                seatView.setTextColor(Color.BLACK);
                                seatView.setTag(STATUS_BLOCKED);
                                // Add seat button to the current row
                                if (currentRow != null) {
                                    currentRow.addView(seatView);
                                }

                            }
                        } else {
                            // Blanks for columns skipped inside a row, e.g. nextColumn 5 and SXA 7
                            // add one blank at 5. They are seatSize wide but only 20 pixels tall,
                            // so they widen the row without adding height. An SXA at or below
                            // nextColumn adds no blank.
                            for (int gap = nextColumn; gap < Integer.parseInt(jsonObj1.getString("SXA")); gap += 2) {
                                TextView emptySeat = new TextView(this); // Blank space for gaps
                                ViewGroup.MarginLayoutParams buttonParams = new LinearLayout.LayoutParams(seatSize, 20);
                                buttonParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                emptySeat.setLayoutParams(buttonParams);
                                emptySeat.setBackgroundColor(Color.TRANSPARENT); // Set transparent background
                                emptySeat.setId(gap);

                                // Add empty seat button to the current row
                                if (currentRow != null) {
                                    currentRow.addView(emptySeat);
                                }
                            }
                            if (jsonObj1.getString("SAV").toUpperCase(Locale.ROOT).trim().equals("OPEN")) {
                                ViewGroup.MarginLayoutParams buttonParams = new LinearLayout.LayoutParams(seatSize, seatSize);
                                buttonParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                seatView.setLayoutParams(buttonParams);
                                seatView.setPadding(0, 0, 0, seatMargin * 2);
                                seatView.setId(i);
                                seatView.setGravity(Gravity.CENTER);

                                Cursor existSeatCursor = dbHelper.getSeatDetailsBySegShowCode(jsonObj1.getString("SEG"), jsonObj1.getString("SNA"));
                                if (existSeatCursor.getCount() == 0) {
                                    existSeatCursor.close();
                                    seatView.setBackgroundResource(R.drawable.ic_seat_white);
                                    seatView.setContentDescription("");
                                    seatView.setTag(STATUS_OPEN);
                                } else {
                                    existSeatCursor.close();
                                    String noNew = getPaxRefNumbers(jsonObj1.getString("SEG"), jsonObj1.getString("SNA"));
                                    seatView.setBackgroundResource(R.drawable.ic_seat_green_);
                                    seatView.setContentDescription(noNew);
                                    seatView.setTag(STATUS_SELECTED);
                                }
                                seatView.setTextColor(Color.BLACK);

                                seatView.setText(jsonObj1.getString("SNA"));
                                seatView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seatView.setClickable(true);
                                seatView.setFocusable(true);
                                // Add seat button to the current row
                                if (currentRow != null) {
                                    currentRow.addView(seatView);
                                }
                                // Set onClick listener for the button
                                seatView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            JSONObject seat = segtab.getJSONObject(v.getId());
                                            String segOnCli = seat.getString("SEG");
                                            Cursor exiseSeats = dbHelper.getSeatDetailsBySeg(segOnCli);
                                            String descriptionTxt = String.valueOf(v.getContentDescription());
                                            int exiseSeatsCount = exiseSeats.getCount();
                                            exiseSeats.close();
                                            if (exiseSeatsCount == maxSeats && descriptionTxt.equals("")) {
                                                showToast("You can select maximum " + maxSeats + " seats");
                                            } else {
                                                if (String.valueOf(v.getTag()).equals(String.valueOf(STATUS_OPEN))) {
                                                    if (hasPopupSeats) {
                                                        String[] splitPopup = popupSeatData.getString("POPUPSEAT").split(",");
                                                        List<String> list = new ArrayList<String>(Arrays.asList(splitPopup));
                                                        if (list.contains(seat.getString("SNA"))) {
                                                            showTermsSheet(popupSeatData, String.valueOf(v.getTag()), segtab, seatView);
                                                        } else {
                                                            showSeatSelectDialog(String.valueOf(v.getTag()), segtab, seatView);
                                                        }
                                                    } else {
                                                        showSeatSelectDialog(String.valueOf(v.getTag()), segtab, seatView);
                                                    }
                                                } else if (String.valueOf(v.getTag()).equals(String.valueOf(STATUS_SELECTED))) {
                                                    String segOnClis = seat.getString("SEG");
                                                    String segOnClisPaxRef = String.valueOf(v.getContentDescription());
                                                    String segOnCliITNO = seat.getString("ITN");
                                                    dbHelper.deleteFlightSeatDetails(segOnClis, segOnClisPaxRef, segOnCliITNO);
                                                    //Delete
                                                    v.setBackgroundResource(R.drawable.ic_seat_white);
                                                    v.setTag(STATUS_OPEN);
                                                    v.setContentDescription("");
                                                    seatView.setTextColor(Color.BLACK);

                                                    double totalSeatAmount = dbHelper.getTotalSeatAmount();
                                                    Double mealAmount = dbHelper.getTotalMealAmount();
                                                    Double baggageAmt = dbHelper.getTotalBaggageAmount();
                                                    Double mainAmt = Double.valueOf(sessionStore.getString("GrsAmt"));
                                                    Double totalAmount = mealAmount + baggageAmt + mainAmt + totalSeatAmount;
                                                    sessionStore.putString("ConfirmedAMT",String.valueOf(totalAmount));

                                                    fareText.setText(FlightUtils.formatCurrency(String.valueOf(totalAmount)));
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }


                                    }
                                });
                            } else if (jsonObj1.getString("SAV").toUpperCase(Locale.ROOT).equals("CLOSED")) {
                                ViewGroup.MarginLayoutParams buttonParams = new LinearLayout.LayoutParams(seatSize, seatSize);
                                buttonParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                seatView.setLayoutParams(buttonParams);
                                seatView.setPadding(0, 0, 0, seatMargin * 2);
                                seatView.setId(i);
                                seatView.setGravity(Gravity.CENTER);
                                seatView.setBackgroundResource(R.drawable.ic_seat_selected);

                                seatView.setText(jsonObj1.getString("SNA"));
                                seatView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seatView.setClickable(true);
                                seatView.setFocusable(true);
                                seatView.setTextColor(Color.BLACK);
                                seatView.setTag(STATUS_BLOCKED);
                                // Add seat button to the current row
                                if (currentRow != null) {
                                    currentRow.addView(seatView);
                                }

                            }
                        }
                        nextColumn = Integer.parseInt(jsonObj1.getString("SXA")) + 2;
                    } else {

                        // An SYA past nextRow means at least one row position was skipped. A row
                        // holding one 20-pixel-high blank is added as a vertical gap, then a new
                        // row starts for this seat.
                        currentRow = new LinearLayout(this); // New seat row
                        currentRow.setOrientation(LinearLayout.HORIZONTAL);
                        seatView.setGravity(Gravity.CENTER);
                        seatView.setId(i);
                        seatRowsLayout.addView(currentRow);
                        seatRowsLayout.setGravity(Gravity.CENTER);

                        TextView textView = new TextView(this); // Blank space for gaps
                        ViewGroup.MarginLayoutParams buttonParams = new LinearLayout.LayoutParams(seatSize, 20);
                        buttonParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                        textView.setLayoutParams(buttonParams);
                        textView.setBackgroundColor(Color.TRANSPARENT); // Set transparent background
                        textView.setId(i);
                        // Add empty seat button to the current row
                        if (currentRow != null) {
                            currentRow.addView(textView);
                        }

                        // The seat's own row, placed after the spacer row.
                        currentRow = new LinearLayout(this); // New seat row
                        currentRow.setOrientation(LinearLayout.HORIZONTAL);
                        seatView.setGravity(Gravity.CENTER);
                        seatView.setId(i);
                        seatRowsLayout.addView(currentRow);
                        seatRowsLayout.setGravity(Gravity.CENTER);

                        // Same left-edge handling as a normal new row: a seat at firstColumn goes
                        // in directly.
                        if (jsonObj1.getString("SXA").equals(String.valueOf(firstColumn))) {
                            if (jsonObj1.getString("SAV").toUpperCase(Locale.ROOT).trim().equals("OPEN")) {
                                ViewGroup.MarginLayoutParams buttonParams1 = new LinearLayout.LayoutParams(seatSize, seatSize);
                                buttonParams1.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                seatView.setLayoutParams(buttonParams1);
                                seatView.setPadding(0, 0, 0, seatMargin * 2);
                                seatView.setId(i);
                                seatView.setGravity(Gravity.CENTER);

                                Cursor existSeatCursor = dbHelper.getSeatDetailsBySegShowCode(jsonObj1.getString("SEG"), jsonObj1.getString("SNA"));
                                if (existSeatCursor.getCount() == 0) {
                                    existSeatCursor.close();
                                    seatView.setBackgroundResource(R.drawable.ic_seat_white);
                                    seatView.setContentDescription("");
                                    seatView.setTag(STATUS_OPEN);

                                } else {
                                    existSeatCursor.close();
                                    String noNew = getPaxRefNumbers(jsonObj1.getString("SEG"), jsonObj1.getString("SNA"));
                                    seatView.setBackgroundResource(R.drawable.ic_seat_green_);
                                    seatView.setContentDescription(noNew);
                                    seatView.setTag(STATUS_SELECTED);
                                }
                                seatView.setTextColor(Color.BLACK);

                                seatView.setText(jsonObj1.getString("SNA"));
                                seatView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seatView.setClickable(true);
                                seatView.setFocusable(true);
                                // Add seat button to the current row
                                if (currentRow != null) {
                                    currentRow.addView(seatView);
                                }
                                // Set onClick listener for the button
                                seatView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            JSONObject seat = segtab.getJSONObject(v.getId());
                                            String segOnCli = seat.getString("SEG");
                                            Cursor exiseSeats = dbHelper.getSeatDetailsBySeg(segOnCli);
                                            String descriptionTxt = String.valueOf(v.getContentDescription());
                                            int exiseSeatsCount = exiseSeats.getCount();
                                            exiseSeats.close();
                                            if (exiseSeatsCount == maxSeats && descriptionTxt.equals("")) {
                                                showToast("You can select maximum " + maxSeats + " seats");
                                            } else {
                                                if (String.valueOf(v.getTag()).equals(String.valueOf(STATUS_OPEN))) {
                                                    if (hasPopupSeats) {
                                                        String[] splitPopup = popupSeatData.getString("POPUPSEAT").split(",");
                                                        List<String> list = new ArrayList<String>(Arrays.asList(splitPopup));
                                                        if (list.contains(seat.getString("SNA"))) {
                                                            showTermsSheet(popupSeatData, String.valueOf(v.getTag()), segtab, seatView);
                                                        } else {
                                                            showSeatSelectDialog(String.valueOf(v.getTag()), segtab, seatView);
                                                        }
                                                    } else {
                                                        showSeatSelectDialog(String.valueOf(v.getTag()), segtab, seatView);
                                                    }
                                                } else if (String.valueOf(v.getTag()).equals(String.valueOf(STATUS_SELECTED))) {
                                                    String segOnClis = seat.getString("SEG");
                                                    String segOnClisPaxRef = String.valueOf(v.getContentDescription());
                                                    String segOnCliITNO = seat.getString("ITN");
                                                    dbHelper.deleteFlightSeatDetails(segOnClis, segOnClisPaxRef, segOnCliITNO);
                                                    //Delete
                                                    v.setBackgroundResource(R.drawable.ic_seat_white);
                                                    v.setTag(STATUS_OPEN);
                                                    v.setContentDescription("");
                                                    seatView.setTextColor(Color.BLACK);

                                                    double totalSeatAmount = dbHelper.getTotalSeatAmount();
                                                    Double mealAmount = dbHelper.getTotalMealAmount();
                                                    Double baggageAmt = dbHelper.getTotalBaggageAmount();
                                                    Double mainAmt = Double.valueOf(sessionStore.getString("GrsAmt"));
                                                    Double totalAmount = mealAmount + baggageAmt + mainAmt + totalSeatAmount;
                                                    sessionStore.putString("ConfirmedAMT",String.valueOf(totalAmount));

                                                    fareText.setText(FlightUtils.formatCurrency(String.valueOf(totalAmount)));
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }


                                    }
                                });
                            } else if (jsonObj1.getString("SAV").toUpperCase(Locale.ROOT).equals("CLOSED")) {
                                ViewGroup.MarginLayoutParams buttonParams1 = new LinearLayout.LayoutParams(seatSize, seatSize);
                                buttonParams1.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                seatView.setLayoutParams(buttonParams1);
                                seatView.setPadding(0, 0, 0, seatMargin * 2);
                                seatView.setId(i);
                                seatView.setGravity(Gravity.CENTER);
                                seatView.setBackgroundResource(R.drawable.ic_seat_selected);

                                seatView.setText(jsonObj1.getString("SNA"));
                                seatView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seatView.setClickable(true);
                                seatView.setFocusable(true);
                                seatView.setTextColor(Color.BLACK);
                                seatView.setTag(STATUS_BLOCKED);
                                // Add seat button to the current row
                                if (currentRow != null) {
                                    currentRow.addView(seatView);
                                }
                            }
                        } else {
                            // These leading blanks reuse the spacer's params from above, so they
                            // are seatSize wide but only 20 pixels tall, and one params object is
                            // shared by all of them.
                            for (int gap = Integer.parseInt(firstColumn); gap < Integer.parseInt(jsonObj1.getString("SXA")); gap += 2) {
                                TextView emptySeat = new TextView(this); // Blank space for gaps

                                buttonParams.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                emptySeat.setLayoutParams(buttonParams);
                                emptySeat.setBackgroundColor(Color.TRANSPARENT); // Set transparent background
                                emptySeat.setId(gap);

                                // Add empty seat button to the current row
                                if (currentRow != null) {
                                    currentRow.addView(emptySeat);
                                }
                            }
                            if (jsonObj1.getString("SAV").toUpperCase(Locale.ROOT).trim().equals("OPEN")) {
                                ViewGroup.MarginLayoutParams buttonParams1 = new LinearLayout.LayoutParams(seatSize, seatSize);
                                buttonParams1.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                seatView.setLayoutParams(buttonParams1);
                                seatView.setPadding(0, 0, 0, seatMargin * 2);
                                seatView.setId(i);
                                seatView.setGravity(Gravity.CENTER);

                                Cursor existSeatCursor = dbHelper.getSeatDetailsBySegShowCode(jsonObj1.getString("SEG"), jsonObj1.getString("SNA"));
                                if (existSeatCursor.getCount() == 0) {
                                    existSeatCursor.close();
                                    seatView.setBackgroundResource(R.drawable.ic_seat_white);
                                    seatView.setContentDescription("");
                                    seatView.setTag(STATUS_OPEN);

                                } else {
                                    existSeatCursor.close();
                                    String noNew = getPaxRefNumbers(jsonObj1.getString("SEG"), jsonObj1.getString("SNA"));
                                    seatView.setBackgroundResource(R.drawable.ic_seat_green_);
                                    seatView.setContentDescription(noNew);
                                    seatView.setTag(STATUS_SELECTED);
                                }
                                seatView.setTextColor(Color.BLACK);

                                seatView.setText(jsonObj1.getString("SNA"));
                                seatView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seatView.setClickable(true);
                                seatView.setFocusable(true);
                                // Add seat button to the current row
                                if (currentRow != null) {
                                    currentRow.addView(seatView);
                                }
                                // Set onClick listener for the button
                                seatView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            JSONObject seat = segtab.getJSONObject(v.getId());
                                            String segOnCli = seat.getString("SEG");
                                            Cursor exiseSeats = dbHelper.getSeatDetailsBySeg(segOnCli);
                                            String descriptionTxt = String.valueOf(v.getContentDescription());
                                            int exiseSeatsCount = exiseSeats.getCount();
                                            exiseSeats.close();
                                            if (exiseSeatsCount == maxSeats && descriptionTxt.equals("")) {
                                                showToast("You can select maximum " + maxSeats + " seats");
                                            } else {
                                                if (String.valueOf(v.getTag()).equals(String.valueOf(STATUS_OPEN))) {
                                                    if (hasPopupSeats) {
                                                        String[] splitPopup = popupSeatData.getString("POPUPSEAT").split(",");
                                                        List<String> list = new ArrayList<String>(Arrays.asList(splitPopup));
                                                        if (list.contains(seat.getString("SNA"))) {
                                                            showTermsSheet(popupSeatData, String.valueOf(v.getTag()), segtab, seatView);
                                                        } else {
                                                            showSeatSelectDialog(String.valueOf(v.getTag()), segtab, seatView);
                                                        }
                                                    } else {
                                                        showSeatSelectDialog(String.valueOf(v.getTag()), segtab, seatView);
                                                    }
                                                } else if (String.valueOf(v.getTag()).equals(String.valueOf(STATUS_SELECTED))) {
                                                    String segOnClis = seat.getString("SEG");
                                                    String segOnClisPaxRef = String.valueOf(v.getContentDescription());
                                                    String segOnCliITNO = seat.getString("ITN");
                                                    dbHelper.deleteFlightSeatDetails(segOnClis, segOnClisPaxRef, segOnCliITNO);
                                                    //Delete
                                                    v.setBackgroundResource(R.drawable.ic_seat_white);
                                                    v.setTag(STATUS_OPEN);
                                                    v.setContentDescription("");
                                                    seatView.setTextColor(Color.BLACK);

                                                    double totalSeatAmount = dbHelper.getTotalSeatAmount();
                                                    Double mealAmount = dbHelper.getTotalMealAmount();
                                                    Double baggageAmt = dbHelper.getTotalBaggageAmount();
                                                    Double mainAmt = Double.valueOf(sessionStore.getString("GrsAmt"));
                                                    Double totalAmount = mealAmount + baggageAmt + mainAmt + totalSeatAmount;
                                                    sessionStore.putString("ConfirmedAMT",String.valueOf(totalAmount));

                                                    fareText.setText(FlightUtils.formatCurrency(String.valueOf(totalAmount)));
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }


                                    }
                                });
                            } else if (jsonObj1.getString("SAV").toUpperCase(Locale.ROOT).equals("CLOSED")) {
                                ViewGroup.MarginLayoutParams buttonParams1 = new LinearLayout.LayoutParams(seatSize, seatSize);
                                buttonParams1.setMargins(seatMargin, seatMargin, seatMargin, seatMargin);
                                seatView.setLayoutParams(buttonParams1);
                                seatView.setPadding(0, 0, 0, seatMargin * 2);
                                seatView.setId(i);
                                seatView.setGravity(Gravity.CENTER);
                                seatView.setBackgroundResource(R.drawable.ic_seat_selected);

                                seatView.setText(jsonObj1.getString("SNA"));
                                seatView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                                seatView.setClickable(true);
                                seatView.setFocusable(true);
                                seatView.setTextColor(Color.BLACK);
                                seatView.setTag(STATUS_BLOCKED);
                                // Add seat button to the current row
                                if (currentRow != null) {
                                    currentRow.addView(seatView);
                                }

                            }
                        }
                        nextColumn = Integer.parseInt(jsonObj1.getString("SXA")) + 2;
                    }
                    // Runs for every seat after the first, so nextRow tracks the latest SYA plus 2
                    // and same-row seats keep comparing below it.
                    nextRow = Integer.parseInt(jsonObj1.getString("SYA")) + 2;
                }

            }
        } catch (Exception er) {
            // Any parse or JSON error stops the layout at that seat, and the rows drawn so far
            // stay.
            er.printStackTrace();
        }
    }
    /**
     * Wires the fixed controls: passenger details, continue, back and skip.
     */
    public void setClickListeners() {

        viewDetailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens PassengerDetailsDialog as a fragment dialog that can be dismissed by
                // tapping outside.
                PassengerDetailsDialog fragmentName = new PassengerDetailsDialog();
                fragmentName.show(getSupportFragmentManager(),
                        fragmentName.getTag());
                fragmentName.setCancelable(true);

            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // countSeatDetails is called without a segment, and continuing is blocked only
                // when Seat_mandatory reads TRUE and it returns 0.
                int count = dbHelper.countSeatDetails();
                {
                    if(sessionStore.getString("Seat_mandatory").toUpperCase(Locale.ROOT).trim().equals("TRUE") && count == 0){
                        FlightUtils.showCustomToast("Please select the Seat",Seat_layout.this);
                    }else {
                        // This screen is not finished here, so back returns to it with its
                        // selections still shown.
                        Intent intent = new Intent(Seat_layout.this, BookingPreview_new.class);
                        startActivity(intent);
                    }
                }
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        skipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping with no stored seats goes straight on; otherwise clearSeatDialog asks
                // before the seats are cleared.
                Cursor cursor = dbHelper.getSeatDetailsDesc();
                String count = cursor.getCount()+"";
                cursor.close();
                if(count.equals("0")){
                    Intent intent = new Intent(Seat_layout.this, BookingPreview_new.class);
                    startActivity(intent);
                }else {
                    showSsrWarning("Alert","Your seat selection will be cleared", clearSeatDialog);
                }
            }
        });
    }
    /**
     * Joins the trimmed PaxRefNumber of every stored row for this segment and seat with ", ".
     * Arrays.toString gives "[1, 2]" and the brackets are stripped, leaving "1, 2"; no rows give
     * an empty string. The result becomes the seat view's content description.
     */
    public String getPaxRefNumbers(String segments,String seatDesignator) {
        Cursor existSelectedSeatCursor = dbHelper.getSeatDetailsBySegShowCode(segments, seatDesignator);
        String [] carrier = new String[existSelectedSeatCursor.getCount()];
        int i = 0;
        while (existSelectedSeatCursor.moveToNext()) {
            @SuppressLint("Range") String column = existSelectedSeatCursor.getString(existSelectedSeatCursor.getColumnIndex("PaxRefNumber")).trim();
            carrier[i] = column;
            i++;
        }
        existSelectedSeatCursor.close();
        String strNew = Arrays.toString(carrier).replace("[","").replace("]","");
        return strNew;
    }
    /**
     * Sets up the window, the data and the dialogs, then requests the seat map. maxSeats, views
     * and listeners are all in place before the request starts, so seats drawn by onPostExecute
     * find them ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window1 = getWindow();
        window1.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window1.setStatusBarColor(getResources().getColor(R.color.top_color));
        // The screen is locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        String s = SplashscreenActivity.appVersion;
        setContentView(R.layout.activity_seat_layout);
        sessionStore = MoneyPrefs.getInstance(this);
        seatContainer = findViewById(R.id.layoutSeat1);
        dbHelper = new RacDatabaseHelper(this);
        // Stored seat rows are cleared first, so every visit starts with no seats chosen, and
        // ConfirmedAMT is saved from the emptied seat table plus meals, baggage and GrsAmt.
        dbHelper.clearFlightSeatDetails();
        sessionStore.putString("ConfirmedAMT",String.valueOf(dbHelper.getTotalMealAmount() + dbHelper.getTotalBaggageAmount() + Double.valueOf(sessionStore.getString("GrsAmt")) + dbHelper.getTotalSeatAmount()));
        // Window features must be requested before a dialog gets content, so FEATURE_NO_TITLE is
        // set right after each dialog is created; the layouts are set later when each is shown.
        errorDialog = new Dialog(this);
        errorDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        clearSeatDialog = new Dialog(this);
        clearSeatDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        seatDetailDialog = new Dialog(this);
        seatDetailDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Cursor cursor = dbHelper.getSeatDetailsDesc();
        String count = cursor.getCount()+"";
        cursor.close();
        // maxSeats has to be known before any seat is tapped, so it is worked out here.
        JSONArray adultsArray = loadRowsFromCursorI();
        JSONArray childArray = loadRowsFromCursorW();
        savedCount = adultsArray.length();
        otherCount = childArray.length();
        maxSeats = savedCount + otherCount;
        // Initialize views
        initViews();
        // Set click listeners
        setClickListeners();
        // Run to make Post Request to the Server
        boolean isLoggerValidated = FlightUtils.ensureSessionLoaded(Seat_layout.this);
        // The request starts only when FlightUtils.ensureSessionLoaded returns true; otherwise the
        // content stays hidden.
        if (isLoggerValidated) {
            new SubmitSeatTask().execute();
        }
    }

    /**
     * Background request for the seat map. onPreExecute checks the network and shows the loader,
     * doInBackground builds and posts the request, and onPostExecute turns a successful answer
     * into segment buttons and a seat grid.
     */
    public class SubmitSeatTask extends AsyncTask<String, Integer, String> {
        /**
         * Initial dialog object. onPreExecute replaces it with LoadingDialog when the network is
         * up, and onPostExecute dismisses whichever one it holds.
         */
        ProgressDialog pDialog = new ProgressDialog(Seat_layout.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... urls) {
            try {
                ArrayList<String> values = new ArrayList<String>();
                JSONObject seatMapRequest = new JSONObject();
                JSONObject jsonAgentObj = new JSONObject();
                // The agent block comes from FlightUtils session fields; AgentID, BOAID and
                // ClientID all carry agencyId.
                jsonAgentObj.put("AgentID", FlightUtils.agencyId);
                jsonAgentObj.put("AgentType", FlightUtils.agentType);
                jsonAgentObj.put("BOAID", FlightUtils.agencyId);
                jsonAgentObj.put("BOATreminalID", FlightUtils.terminalId);
                jsonAgentObj.put("ClientID", FlightUtils.agencyId);
                jsonAgentObj.put("CoOrdinatorID", "Android");
                jsonAgentObj.put("TerminalID", FlightUtils.terminalId);
                jsonAgentObj.put("UserName", FlightUtils.username);
                jsonAgentObj.put("Version", "");
                jsonAgentObj.put("Environment", "");
                jsonAgentObj.put("AppType", "B2B");
                jsonAgentObj.put("BranchID", FlightUtils.branchId);
                jsonAgentObj.put("APPCurrency", FlightUtils.currency);
                jsonAgentObj.put("Airportid", "");
                jsonAgentObj.put("ProjectId", FlightUtils.productCode);
                jsonAgentObj.put("Platform", "B");
                jsonAgentObj.put("PromotionCode", null);
                jsonAgentObj.put("DisplayCurrency", null);
                // The saved flight list is parsed and reshaped in place: display and fare fields
                // are removed, fixed values such as Cabin "Economy" and SeatAvailFlag "T" are
                // added, and RefferenceToken is renamed to ReferenceToken.
                String flightResponse = sessionStore.getString("_MFlights_details");
                JSONArray resultArray = new JSONArray(flightResponse);
                JSONObject requestHeaders = new JSONObject();

                for (int j = 0; j < resultArray.length(); j++) {
                    JSONObject flight = resultArray.getJSONObject(j);
                    flight.remove("AirlineName");
                    flight.remove("ArrivalTime");
                    flight.remove("AvailInfo");
                    flight.remove("AvailSeat");
                    flight.remove("Baggage");
                    flight.remove("BaseFare");
                    flight.remove("Brakup");
                    flight.remove("CNX");
                    flight.remove("Comission");
                    flight.remove("ConnectionFlag");
                    flight.remove("DepartureTime");
                    flight.remove("DirectFlight");

                    flight.remove("Error");
                    flight.remove("FlyingTime");
                    flight.remove("GrossFare");
                    flight.remove("JourneyTime");
                    flight.remove("NetFare");
                    flight.remove("NetFare");
                    flight.remove("PLB");
                    flight.remove("PaxType");
                    flight.remove("RefNum");
                    flight.remove("Refundable");
                    flight.remove("ServiceCharge");
                    flight.remove("Stops");
                    flight.remove("TotalTax");
                    flight.remove("Via");

                    // getString throws when PlatingCarrier or RefferenceToken is missing. The
                    // outer catch then leaves resultCode at its previous value, empty on the first
                    // run, so the retry dialog appears.
                    flight.put("CarrierCode", flight.getString("PlatingCarrier"));
                    flight.put("Cabin", "Economy");
                    flight.put("FareID", "0");
                    flight.put("SeatAvailFlag", "T");
                    flight.put("IsBundleSeatFare", false);
                    flight.put("ReferenceToken", flight.getString("RefferenceToken"));
                    flight.remove("RefferenceToken");
                    // StockType values are collected in flight order.
                    values.add(resultArray.getJSONObject(j).getString("StockType"));
                }

                String strTest = "";
                // Joined with "|" and the trailing bar cut, e.g. values A and B give "A|B". With
                // no flights the substring end is -1, which throws and ends the request early.
                for (String value : values) {
                    strTest = strTest + value + "|";
                }

                String strNew = strTest.substring(0, strTest.length() - 1);

                JSONObject jsonSegObj = new JSONObject();
                jsonSegObj.put("BaseOrigin", baseOrigin);
                jsonSegObj.put("BaseDestination", baseDestination);
                jsonSegObj.put("SegmentType", segmentType);
                jsonSegObj.put("Adult", adultCount);
                jsonSegObj.put("Child", childCount);
                jsonSegObj.put("Infant", infantCount);
                jsonSegObj.put("TripType", tripType);

                // Passenger rows are sent in ascending calculateFare order.
                JSONArray flightDetailsArray1 = loadPassengerRows();
                JSONArray flightDetailsArray = sortPaxByFare(flightDetailsArray1);

                seatMapRequest.put("AgentDetail", jsonAgentObj);
                seatMapRequest.put("FlightsDetails", resultArray);
                seatMapRequest.put("SegmentDetails", jsonSegObj);
                seatMapRequest.put("PaxDetails", flightDetailsArray);
                // Stock is the first flight's StockType when TripType is "O"; otherwise it is the
                // first and last flights' StockType joined by "|", e.g. "A|B".
                seatMapRequest.put("Stock", tripType.equals("O") ? resultArray.getJSONObject(0).getString("StockType") : resultArray.getJSONObject(0).getString("StockType") + "|" + resultArray.getJSONObject(resultArray.length() - 1).getString("StockType"));
                seatMapRequest.put("Type", "Android");

                TravelApiClient airlineApiClient = new TravelApiClient(getApplicationContext());
                // Blocking call made on the task's background thread. Error and ResultCode must
                // both be present, or getString throws and resultCode is not updated.
                response = airlineApiClient.invokeAirlineSeatMap(seatMapRequest);
                errorMessage = response.getString("Error");
                resultCode = response.getString("ResultCode");
            } catch (Exception ex) {
            }
            return null;
        }

        /**
         * Runs on the UI thread. A ResultCode of "1" leads to the seat pipeline; any other value
         * shows the retry dialog with the response's Error text.
         */
        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);
            pDialog.dismiss();
            try {
                    if(resultCode.equals("1")) {
                    // Only the first FST entry is read; its SMP array holds the seats of every
                    // segment.
                    flightsArray = response.getJSONArray("FST");
                    JSONObject jsonObj = flightsArray.getJSONObject(0);
                    flightSmpJson = String.valueOf(jsonObj.getJSONArray("SMP"));

                    JSONArray segtabsold = jsonObj.getJSONArray("SMP");
                    // Parsed again from preferences, so it still carries AirlineName and
                    // FlightNumber, which doInBackground stripped or left only in its own parsed
                    // copy.
                    JSONArray flightDetailsnewtab = new JSONArray(sessionStore.getString("_MFlights_details"));

                    String s = "" + segtabsold.length();
                    // Order matters: duplicates are removed before SEG numbers are rewritten,
                    // routes are then cut to one per ORG and DES, and saved flights are matched to
                    // those routes to label the buttons.
                    JSONArray segtabs = filterUniqueFlights(segtabsold);
                    // Stored before tagSegments runs, so mainsmpstring keeps the response's own
                    // SEG values.
                    sessionStore.putString("mainsmpstring",String.valueOf(segtabs));
                    String s1 = "" + segtabs.length();
                    // tagSegments changes segtabs in place and returns it, so both names refer to
                    // the same array from here.
                    JSONArray tagSegments = tagSegments(segtabs);
                    JSONArray flightDetailsnew = uniqueByRoute(tagSegments);
                    JSONArray finalFlightDetails = matchFaresToRoutes(flightDetailsnew,flightDetailsnewtab);

                    buildSegmentButtons(finalFlightDetails,tagSegments);
                    // Content is shown only after the buttons and the first grid exist.
                    contentLayout.setVisibility(View.VISIBLE);
                } else {
                        showAlertDialog("Oops",errorMessage, errorDialog);
                    }
            } catch (Exception ex) {
            }
        }

        /**
         * Without a network only a toast is shown. Returning here does not cancel the task, so
         * doInBackground still runs.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!FlightUtils.isNetworkAvailable(Seat_layout.this)) {
                showToast("Internet connection has been disconnected.");
                return;
            } else {
                pDialog = LoadingDialog.create(Seat_layout.this);
                // Make the background fully transparent
                pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                pDialog.setIndeterminate(true);
                pDialog.setCancelable(false);
                pDialog.show();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // FlightUtils.setSecureFlag is applied while paused and cleared again in onResume.
        FlightUtils.setSecureFlag(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(this);
    }
    /**
     * Key of the last ITN and SEG pair seen by tagSegments. It is a field, so its value carries
     * over from one call to the next.
     */
    String NEWITNERERY = "";
    /**
     * Rewrites each entry's SEG as a running number that grows by one whenever the joined ITN and
     * SEG text differs from the previous entry's. For example, (ITN 1, SEG 1), (1, 1), (1, 2), (2,
     * 1) become SEG 1, 1, 2, 3. Only neighbours are compared, so a repeat that is not adjacent
     * gets a new number. The input array is changed in place and returned.
     */
    public JSONArray tagSegments(JSONArray segtabs) {
        int count = 0;
        int currentSeg = 0;
        try {
            for (int i = 0; i < segtabs.length(); i++) {
                String routeKey = segtabs.getJSONObject(i).getString("ITN") + segtabs.getJSONObject(i).getString("SEG");
                if (!NEWITNERERY.equals(routeKey)) {
                    NEWITNERERY = routeKey;
                    count += 1;
                    currentSeg = count;
                }
                // The number is stored as a string so groupBySegment and the button keys compare
                // text.
                segtabs.getJSONObject(i).remove("SEG");
                segtabs.getJSONObject(i).put("SEG", String.valueOf(currentSeg));
            }
        }catch (Exception ex){
        }
        return segtabs;
    }
    /**
     * For each route in order, appends every saved flight whose Origin and Destination equal the
     * route's ORG and DES. A route with no saved flight adds nothing and one with two adds both,
     * so the result can be shorter or longer than the route list.
     */
    public JSONArray matchFaresToRoutes(JSONArray segtabs, JSONArray flightDetailsnewtab) {
        JSONArray jsonObj = new JSONArray();
        try {
            for (int j = 0; j < segtabs.length(); j++) {
                JSONObject jsonObjs = segtabs.getJSONObject(j);
                String routeKey = jsonObjs.getString("ORG") + jsonObjs.getString("DES");
                for (int i = 0; i < flightDetailsnewtab.length(); i++) {
                    JSONObject jsonObj2 = flightDetailsnewtab.getJSONObject(i);
                    String sss = jsonObj2.getString("Origin") + jsonObj2.getString("Destination");
                    if (routeKey.equals(sss) ) {
                        jsonObj.put(jsonObj2);
                    }
                }
            }
        }catch (Exception ex){
        }
        return jsonObj;
    }
    /**
     * Keeps the first entry for each joined ORG and DES text, in original order, which gives one
     * representative per route.
     */
    public JSONArray uniqueByRoute(JSONArray segtabs) {
        JSONArray jsonObj1 = new JSONArray();
        ArrayList<String> strings = new ArrayList<>();
        try {
            List<JSONObject> jsonObjectList = new ArrayList<>();
            for (int i = 0; i < segtabs.length(); i++) {
                try {
                    jsonObjectList.add(segtabs.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            for (int j = 0; j < segtabs.length(); j++) {
                String routeKey = jsonObjectList.get(j).getString("ORG") + jsonObjectList.get(j).getString("DES");
                // If this ORG-DES combination hasn't been seen yet, add it to results
                if (!strings.contains(routeKey)) {
                    strings.add(routeKey);
                    jsonObj1.put(jsonObjectList.get(j)); // Only add unique entries
                }
            }
        }catch (Exception ex){
        }
        return jsonObj1;
    }
    /**
     * Returns the passengers in ascending FlightUtils.calculateFare order for each PaxRefNumber,
     * using the counts from preferences and the type text "ADT|INF". Collections.sort is stable,
     * so passengers with equal fares keep their database order.
     */
    public JSONArray sortPaxByFare(JSONArray flightDetailsArray1) {
        JSONArray jsonArrayNew = new JSONArray();
        try {
            List<JSONObject> jsonObjectList1 = new ArrayList<>();
            for (int i = 0; i < flightDetailsArray1.length(); i++) {
                try {
                    jsonObjectList1.add(flightDetailsArray1.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Sort the passengers by the fare computed from their pax reference
            Collections.sort(jsonObjectList1, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    Double aSeat = 0.0;
                    Double bSeat = 0.0;
                    try {
                        aSeat = FlightUtils.calculateFare(Integer.parseInt(adultCount), Integer.parseInt(childCount), Integer.parseInt(infantCount), a.getString("PaxRefNumber"), "ADT|INF");
                        bSeat = FlightUtils.calculateFare(Integer.parseInt(adultCount), Integer.parseInt(childCount), Integer.parseInt(infantCount), b.getString("PaxRefNumber"), "ADT|INF");
                    } catch (Exception ex) {
                        if (FlightUtils.debugLogging) {
                            String s = "SortFare-" + ex;
                        }
                    }
                    return aSeat.compareTo(bSeat);
                }
            });


            // Copies the sorted list back using the input length, which equals the list size when
            // every entry was an object.
            for (int i = 0; i < flightDetailsArray1.length(); i++) {
                jsonArrayNew.put(jsonObjectList1.get(i));
            }
        }catch (Exception ex){
            if (FlightUtils.debugLogging) {
                String s = "SortFare-" + ex;
            }
        }
        return jsonArrayNew;
    }
}
