/*
 * Shows a round-trip review sheet. The onward and return segments of the chosen itinerary are
 * parsed from JSON into two summary lists, and each direction's alternative fares are parsed into
 * a tappable fare list. Each fare list is backed by parallel ArrayList fields that get one entry
 * per fare option, so a tapped adapter position indexes all of them at once. The first fare of
 * each direction is the default, and a tap replaces that direction's token, fare, fare type and
 * basis code in the MoneyPrefs session store, together with the combined total. The Done button
 * dismisses the sheet and then branches on the journey type.
 */
package com.pelrelio.Airline.Screens;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.pelrelio.android.R;

import app.flight.adapter.FlightDetailsAdapter2;
import app.flight.adapter.FlightSummaryAdapter;
import app.flight.adapter.OnwardFareAdapter;
import app.flight.adapter.ReturnFareAdapter;
import base.BaseActivity;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import model.FlightItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;

/**
 * The only logic shown is showFlightFareSheet. Most fields below are state that its touch and
 * click listeners read and write after the method has returned.
 */
public class AvailabilityTwoway extends BaseActivity {

    /**
     * Read for psgclass, Worgin and Wdes, and written with the selected tokens, fares, dates and
     * positions. It is dereferenced without a check, so it must be set before the sheet is built.
     */
    MoneyPrefs sessionStore;
    List<FlightItem> flightItemList;
    /**
     * The row last found under a touch by either fare list's listener, which both of them share.
     */
    View rootView;
    LinearLayout loadingLayout;
    ImageView arrowImage;
    ImageView destIcon;
    JSONArray[] availabilityResults;
    JSONObject[] fareObjects;
    JSONObject[] flightJsonArray;
    /**
     * RefNum of the selected onward fare, mirrored to the TokenSelect_RT_DEP session key on every
     * change.
     */
    String selectedOnwardToken;
    String resultCode;
    /**
     * RefNum of the selected return fare, mirrored to TokenSelect_RT_RET on every change.
     */
    String selectedReturnToken;
    ImageView forwardImage;
    ImageView backImage;
    LinearLayout resultsLayout;
    LinearLayout backLayout;
    ProgressBar progressBar;
    TextView arriveLabel;
    TextView dateText;
    TextView airlineLabel;
    TextView dateText2;
    TextView dateTextTwo;
    TextView fareLabel;
    SharedPreferences prefs;
    /**
     * Reassigned for each onward recycler in the sheet, so only the latest manager stays in the
     * field.
     */
    RecyclerView.LayoutManager listLayoutManager;
    TextView destText;
    /**
     * Reassigned for each return recycler in the sheet, as with listLayoutManager.
     */
    RecyclerView.LayoutManager returnLayoutManager2;
    TextView footerText;
    TextView infoText;
    TextView flightCountText;
    Button continueButton;
    ArrayList<String> pathList;
    ArrayList<String> departureFlightIds;
    ArrayList<String> returnAirlines;
    /**
     * Passed unchanged to the sector-change alerts from the Done handler; the code shown never
     * assigns it.
     */
    Dialog loadingDialog;
    ArrayList<String> onwardFlightsList = new ArrayList<>();
    String defaultIndex = "00";
    /**
     * Entry n of onwardRefNums, onwardFares and onwardFareBasis comes from the first segment of
     * onward fare option n. They share indexes with the onward fare adapter.
     */
    ArrayList<String> onwardRefNums = new ArrayList<>();
    ArrayList<String> onwardFares = new ArrayList<>();
    ArrayList<String> onwardFareBasis = new ArrayList<>();
    /**
     * Return counterparts of the onward selection lists, filled the same way from return fare
     * options.
     */
    ArrayList<String> returnRefNums = new ArrayList<>();
    ArrayList<String> returnFares = new ArrayList<>();
    ArrayList<String> returnFareBasis = new ArrayList<>();
    /**
     * Gross fares of the two current selections, as strings made by String.valueOf on a Double.
     * Both are parsed back and summed whenever either side changes, so each must hold a parsable
     * number before a tap arrives.
     */
    String selectedOnwardFare = "";
    String selectedReturnFare = "";
    /**
     * FareTypeDescription of the current selections, mirrored to the FareTypedep and FareTyperet
     * keys.
     */
    String selectedOnwardFareType = "";
    String selectedReturnFareType = "";
    /**
     * Stops value of every onward segment and then every return segment, in that order. Its
     * toString ends up in FlightUtils.cachedDeviceId.
     */
    ArrayList<String> stopsList = new ArrayList<>();
    /**
     * Non-empty JourneyTime values from the onward segments and then the return segments. They
     * feed the total time stored in FlightUtils.cachedRegion.
     */
    ArrayList<String> journeyTimes = new ArrayList<>();
    ArrayList<String> classList = new ArrayList<>();
    /**
     * Holds the FareTypeDescription of each onward fare option's last segment, one entry per
     * option. The entry at a tapped position becomes selectedOnwardFareType.
     */
    ArrayList<String> airportCodes = new ArrayList<>();
    /**
     * FareTypeDescription of each return fare option's last segment; the entry at a tapped
     * position becomes selectedReturnFareType.
     */
    ArrayList<String> returnFareTypes = new ArrayList<>();
    /**
     * Each onward loop pass overwrites this, so it ends as the Destination of the last onward
     * segment; onwardOrigin keeps the first segment's Origin. Both feed the sector checks in the
     * Done handler.
     */
    String destCodeOnward = "";
    String onwardOrigin = "";
    /**
     * Overwritten on every return pass, so it ends as the Destination of the last return segment.
     * The R_Dest branch uses it.
     */
    String originCodeReturn = "";
    /**
     * Origin of the first return segment, used by the R_Ori branch.
     */
    String destCodeReturn = "";
    /**
     * Holds the same FareTypeDescription values as airportCodes, appended at the same step for
     * each option.
     */
    ArrayList<String> onwardFareDescriptions = new ArrayList<>();
    ArrayList<String> returnFareDescriptions = new ArrayList<>();
    /**
     * These four fields hold values of the selected onward fare and are refreshed on each tap:
     * roundTripToCity the plating carrier, roundTripFromCity the fare type description,
     * roundTripDate the stock type and roundTripReturnDate the baggage.
     */
    String roundTripFromCity = "";
    /**
     * These fields and emptyText hold the same four values for the selected return fare:
     * oneWayToCity the plating carrier, oneWayFromCity the fare type description, oneWayReturnDate
     * the stock type and emptyText the baggage.
     */
    String oneWayFromCity = "";
    /**
     * PlatingCarrier of each onward fare option, taken from its last segment.
     */
    ArrayList<String> airlineList = new ArrayList<>();
    ArrayList<String> returnPlatingCarriers = new ArrayList<>();
    String roundTripToCity = "";
    String oneWayToCity = "";
    /**
     * StockType of each onward fare option, taken from its last segment.
     */
    ArrayList<String> allAirlines = new ArrayList<>();
    ArrayList<String> returnStockTypes = new ArrayList<>();
    String roundTripDate = "";
    String oneWayReturnDate = "";
    /**
     * Baggage of each onward fare option and, below, of each return option, both from the option's
     * last segment.
     */
    ArrayList<String> onwardBaggage = new ArrayList<>();
    ArrayList<String> returnBaggage = new ArrayList<>();
    String roundTripReturnDate = "";
    String emptyText = "";

    /**
     * Builds the round-trip sheet and wires every listener. onwardFare and returnFare must parse
     * as doubles. Each fare-option array must yield at least one option, because the first entry
     * of every parallel list is read without a guard to seed the default selection. The segment
     * arrays are read in order, so their first and last elements supply origin, destination and
     * the session date keys.
     */
    public void showFlightFareSheet(JSONArray onwardFlights, String onwardFare, JSONArray onwardFareOptions, JSONArray returnFlights, String returnFare, JSONArray returnFareOptions) {
        // Final so the Done, close and cancel listeners can dismiss or cancel it.
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View sheetView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.fragment_bottom_flightdetails_rt, (ViewGroup) findViewById(R.id.bottomSheetContainer));
        dialog.getBehavior().E0(3);

        Button doneBtn = (Button) sheetView.findViewById(R.id.but_done);
        TextView closeBtn = (TextView) sheetView.findViewById(R.id.txt_close);
        Button cancelBtn = (Button) sheetView.findViewById(R.id.but_cancel);
        NestedScrollView nestedScrollView = (NestedScrollView) sheetView.findViewById(R.id.nest_view);

        final TabLayout tablayout = (TabLayout) sheetView.findViewById(R.id.tabs);
        // The onward tab is added first, so it sits at index 0 and the return tab at index 1.
        // getTabAt and setScrollPosition below use those indexes.
        tablayout.e(tablayout.newTab().q("ONWARD"));
        tablayout.e(tablayout.newTab().q("RETURN"));
        tablayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // the return tab follows the scroll position and cannot be tapped
        tablayout.getTabAt(1).i.setClickable(false);
        tablayout.getTabAt(1).i.setEnabled(false);

        tablayout.d(new TabLayout.d_2() {
            @Override
            public void a(TabLayout.Tab tab) {

            }

            @Override
            public void b(TabLayout.Tab tab) {

            }

            @Override
            public void c(TabLayout.Tab tab) {
                // Only a result of 0 from g() moves the scroll view toward the top. The move is
                // posted with a 50 ms delay instead of running at once.
                if (tab.g() == 0) {
                    nestedScrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            nestedScrollView.v(NestedScrollView.FOCUS_UP);
                        }
                    }, 50);
                }
            }
        });

        // The return section; whether it is visible decides which tab the scroll listener marks.
        LinearLayout returnLayout = (LinearLayout) sheetView.findViewById(R.id.LinRETURN);

        nestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // select the tab of whichever section is in view
                if (isVisible(returnLayout)) {
                    tablayout.F(tablayout.getTabAt(1));
                }else{
                    tablayout.setScrollPosition(0, 0.0F, true);
                }
                // This check runs after the one above, so reaching the very top always resets the
                // indicator to the onward tab, even while the return section is also visible.
                if (nestedScrollView.getScrollY() == 0) {
                    tablayout.setScrollPosition(0, 0.0F, true);
                }
            }
        });


        // onward flight summary
        TextView totalBook = (TextView) sheetView.findViewById(R.id.txt_bot_fare);
        // Starting total is the two incoming fares summed as doubles. For example, 4500 and 5200
        // give 9700.0, which String.valueOf renders as 9700.0 before formatCurrency formats it.
        Double totalfaretotal = Double.parseDouble(onwardFare)+Double.parseDouble(returnFare);
        String displayfare = String.valueOf(totalfaretotal);
        totalBook.setText(FlightUtils.formatCurrency(displayfare));

        // Later receives the onward fare count, once the onward fare list has its adapter.
        TextView fares = (TextView) sheetView.findViewById(R.id.txttotal);

        // ConfirmedAMT first gets the starting total, and is rewritten after each fare tap on
        // either side.
        sessionStore.putString("ConfirmedAMT", String.valueOf(totalfaretotal));

        TextView classType = (TextView) sheetView.findViewById(R.id.txt_Economy);
        // Maps the session's psgclass code: E to Economy, B to Business, F to First Class, and any
        // other value to Premium Economy.
        String VipClass = sessionStore.getString("psgclass").equals("E")  ? "Economy"
                    : (sessionStore.getString("psgclass").equals("B") ?
                    "Business"
                    : (sessionStore.getString("psgclass").equals("F")?
                    "First Class"
                    :"Premium Economy"));
        classType.setText(VipClass);

            // Each onward segment becomes one FlightItem for the summary list. The same loop fills
            // stopsList and journeyTimes and writes several session keys.
            RecyclerView rv = (RecyclerView) sheetView.findViewById(R.id.recyclerViewflyinfo);
            List<FlightItem> flightItems = new ArrayList<>();
            listLayoutManager = new LinearLayoutManager(this);
            rv.setLayoutManager(listLayoutManager);

            TextView org = (TextView) sheetView.findViewById(R.id.txt_org);
            TextView des = (TextView) sheetView.findViewById(R.id.txt_des);
            TextView total = (TextView) sheetView.findViewById(R.id.txt_fly_time);
            TextView stops = (TextView) sheetView.findViewById(R.id.txt_Stop);
            try {
                for (int k = 0; k < onwardFlights.length(); k++) {
                    FlightItem flightItem = new FlightItem();
                    JSONObject jsonObject2 = onwardFlights.getJSONObject(k);
                    flightItem.setOperatedBy(jsonObject2.getString("OperatedBy"));
                    flightItem.setVia(jsonObject2.getString("Via"));
                    flightItem.setAirlineIcon(FlightUtils.extractParenthesized(jsonObject2.getString("AirlineName")));
                    flightItem.setAirlineName(jsonObject2.getString("AirlineName"));
                    flightItem.setFlightNumber(jsonObject2.getString("FlightNumber"));
                    flightItem.setBaggage(jsonObject2.getString("Baggage"));
                    flightItem.setAvailSeat(jsonObject2.getString("AvailSeat"));
                    flightItem.setRefundable(jsonObject2.getString("Refundable"));
                    flightItem.setArrivalTime(jsonObject2.getString("ArrivalTime"));
                    flightItem.setDestination(jsonObject2.getString("Destination"));
                    flightItem.setFlyingTime(jsonObject2.getString("FlyingTime"));
                    flightItem.setStops(jsonObject2.getString("Stops"));
                    stopsList.add(jsonObject2.getString("Stops"));
                    flightItem.setDepartureTime(jsonObject2.getString("DepartureTime"));
                    flightItem.setOrigin(jsonObject2.getString("Origin"));
                    // Only the last onward segment's FareBasisCode is stored here. A later onward
                    // fare tap overwrites it with the basis of the tapped option's first segment.
                    if(onwardFlights.length()==k+1)
                        sessionStore.putString("FareBasisCode",jsonObject2.getString("FareBasisCode"));
                    flightItem.setFareClass(jsonObject2.getString("Class"));

                    flightItem.setFareType(jsonObject2.getString("FareTypeDescription"));
                    flightItem.setArrivalDateTime(jsonObject2.getString("ArrivalDateTime"));
                    flightItem.setDepartureDateTime(jsonObject2.getString("DepartureDateTime"));
                    // Each non-empty JourneyTime overwrites the duration label, so the label ends
                    // up showing the last such segment's value. Every value is still kept in
                    // journeyTimes.
                    if(!jsonObject2.getString("JourneyTime").equals("")) {
                        total.setText(FlightUtils.formatDuration(jsonObject2.getString("JourneyTime")));
                        journeyTimes.add(jsonObject2.getString("JourneyTime"));
                    }
                    // The first segment supplies the displayed origin, onwardOrigin and the
                    // DepartureDateTime key. OnwardStrPos is therefore always 0.
                    if(k == 0) {
                        onwardOrigin = jsonObject2.getString("Origin");
                        org.setText(jsonObject2.getString("Origin"));
                        sessionStore.putString("OnwardStrPos", String.valueOf(k));
                        sessionStore.putString("DepartureDateTime", jsonObject2.getString("DepartureDateTime"));
                    }
                    // Overwritten on every pass, so after the loop both the label and the field
                    // hold the last segment's destination.
                    destCodeOnward = jsonObject2.getString("Destination");
                    des.setText(jsonObject2.getString("Destination"));
                    // Stores the last segment's index as OnwardStrPosdes, together with its
                    // ArrivalDateTime. A two-segment trip stores 1.
                    if(k == onwardFlights.length()-1){
                        sessionStore.putString("ArrivalDateTime", jsonObject2.getString("ArrivalDateTime"));
                        sessionStore.putString("OnwardStrPosdes", String.valueOf(k));
                    }
                    flightItem.setRemarks("");
                    flightItem.setExtraInfo("");

                    // Every segment except the last gets a layover. It is the gap between the
                    // segment's ArrivalDateTime and the next segment's DepartureDateTime, both
                    // parsed with the pattern dd MMM yyyy HH:mm, followed by the next segment's
                    // Origin. With two segments, only the first item gets one.
                    if(onwardFlights.length() > 1) {
                        if (onwardFlights.length()-1 > k) {
                            JSONObject jsonObject = onwardFlights.getJSONObject(k + 1);
                            flightItem.setLayover(FlightUtils.formatElapsedDays(FlightUtils.parseDateWithZone(jsonObject2.getString("ArrivalDateTime"), "dd MMM yyyy HH:mm"),
                                            FlightUtils.parseDateWithZone(jsonObject.getString("DepartureDateTime"), "dd MMM yyyy HH:mm"))
                                    + " Layover at " + jsonObject.getString("Origin"));
                        }
                    }
                    flightItems.add(flightItem);
                }
            }
            catch (JSONException e) {
                // parsing stops at the first malformed segment
            }
            FlightSummaryAdapter flightSummaryAdapter = new FlightSummaryAdapter(flightItems, AvailabilityTwoway.this);
            rv.setAdapter(flightSummaryAdapter);
            // Stops come from the segment count. One segment gives 0 and Non Stop. Three segments
            // give 2 and the label 2Stops, with no space. i is reused for the combined Stops key
            // further down.
            int i = rv.getAdapter().getItemCount() - 1;
            if (i == 0) {
                stops.setText("Non Stop");
            } else {
                stops.setText(i + "Stops");
            }
        // Each onward fare option carries its own Flights array of the segments priced under it,
        // and yields one FlightItem for the fare list.
        RecyclerView rv_FlightFare = (RecyclerView) sheetView.findViewById(R.id.recylerflightfare);
        List<FlightItem> flightItems_R = new ArrayList<>();
        listLayoutManager = new LinearLayoutManager(this);
        rv_FlightFare.setLayoutManager(listLayoutManager);
        try {
            for (int k = 0; k < onwardFareOptions.length(); k++) {
                FlightItem flightItem = new FlightItem();

                JSONArray jsonArray = onwardFareOptions.getJSONObject(k).getJSONArray("Flights");

                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObjjsonArray = jsonArray.getJSONObject(j);

                    // For a multi-segment option, the first segment supplies origin, departure
                    // time, RefNum, GrossFare and FareBasisCode for the selection lists. The last
                    // segment supplies what the card shows and the remaining parallel lists, and
                    // middle segments are skipped. Either way, a parsed option adds one entry to
                    // each list, which keeps the lists aligned with adapter positions.
                    if (jsonArray.length() > 1){
                        if (j == 0) {
                            flightItem.setDepartureTime(jsonObjjsonArray.getString("DepartureTime"));
                            flightItem.setOrigin(jsonObjjsonArray.getString("Origin"));

                            Double totalfare = Double.parseDouble(jsonObjjsonArray.getString("GrossFare"));

                            onwardRefNums.add(jsonObjjsonArray.getString("RefNum"));
                            onwardFares.add(String.valueOf(totalfare));
                            onwardFareBasis.add(jsonObjjsonArray.getString("FareBasisCode"));
                        }
                        if (jsonArray.length() - 1 == j) {
                            // The card's RefNum and gross fare come from this last segment, while
                            // onwardRefNums and onwardFares took the first segment's values. A tap
                            // selects from those lists, not from the card.
                            Double totalfare = Double.parseDouble(jsonObjjsonArray.getString("GrossFare"));

                            flightItem.setFareClass(jsonObjjsonArray.getString("FareTypeDescription"));
                            airportCodes.add(jsonObjjsonArray.getString("FareTypeDescription"));
                            flightItem.setGrossFare(String.valueOf(totalfare));
                            flightItem.setBaggage(jsonObjjsonArray.getString("Baggage"));
                            flightItem.setRefNum(jsonObjjsonArray.getString("RefNum"));
                            flightItem.setFareType(FlightUtils.getFareTypeName(
                                    jsonObjjsonArray.getString("FareType"),
                                    jsonObjjsonArray.getString("FareTypeDescription")));
                            flightItem.setFareTypeDescription(jsonObjjsonArray.getString("FareTypeDescription"));
                            // The shown basis joins Class and FareBasisCode with a hyphen; for
                            // example, Y and YOW give Y-YOW.
                            flightItem.setFareBasis(jsonObjjsonArray.getString("Class")+ "-"
                                    +jsonObjjsonArray.getString("FareBasisCode"));
                            flightItem.setRefundable(jsonObjjsonArray.getString("Refundable"));
                            flightItem.setAvailSeat(jsonObjjsonArray.getString("AvailSeat"));
                            airlineList.add(jsonObjjsonArray.getString("PlatingCarrier"));
                            onwardFareDescriptions.add(jsonObjjsonArray.getString("FareTypeDescription"));
                            allAirlines.add(jsonObjjsonArray.getString("StockType"));
                            onwardBaggage.add(jsonObjjsonArray.getString("Baggage"));
                        }
                    }else{
                        // A single-segment option supplies every card field and every list entry
                        // from that one segment.
                        Double totalfare = Double.parseDouble(jsonObjjsonArray.getString("GrossFare"));

                        flightItem.setFareClass(jsonObjjsonArray.getString("FareTypeDescription"));
                        airportCodes.add(jsonObjjsonArray.getString("FareTypeDescription"));
                        flightItem.setGrossFare(String.valueOf(totalfare));
                        flightItem.setBaggage(jsonObjjsonArray.getString("Baggage"));

                        onwardRefNums.add(jsonObjjsonArray.getString("RefNum"));
                        onwardFares.add(String.valueOf(totalfare));
                        onwardFareBasis.add(jsonObjjsonArray.getString("FareBasisCode"));

                        flightItem.setFareType(FlightUtils.getFareTypeName(
                                jsonObjjsonArray.getString("FareType"),
                                jsonObjjsonArray.getString("FareTypeDescription")));
                        flightItem.setFareTypeDescription(jsonObjjsonArray.getString("FareTypeDescription"));
                        flightItem.setFareBasis(jsonObjjsonArray.getString("Class")
                                + "-"+jsonObjjsonArray.getString("FareBasisCode"));
                        flightItem.setRefundable(jsonObjjsonArray.getString("Refundable"));
                        flightItem.setAvailSeat(jsonObjjsonArray.getString("AvailSeat"));
                        airlineList.add(jsonObjjsonArray.getString("PlatingCarrier"));
                        onwardFareDescriptions.add(jsonObjjsonArray.getString("FareTypeDescription"));
                        allAirlines.add(jsonObjjsonArray.getString("StockType"));
                        onwardBaggage.add(jsonObjjsonArray.getString("Baggage"));
                    }
            }
                flightItems_R.add(flightItem);
            }
        }
        catch (JSONException e) {
            // parsing stops at the first malformed fare
        }
        OnwardFareAdapter flightFare = new OnwardFareAdapter(flightItems_R, this,0,onwardRefNums);
        rv_FlightFare.setAdapter(flightFare);
        // Fare count label; four options give Total Fares : 4.
        fares.setText("Total"+" Fares : "+rv_FlightFare.getAdapter().getItemCount());

        // Defaults the onward selection to option 0, so get(0) needs at least one parsed onward
        // option.
        selectedOnwardToken = onwardRefNums.get(0);
        sessionStore.putString("TokenSelect_RT_DEP", selectedOnwardToken);

        selectedOnwardFare = onwardFares.get(0);
        selectedOnwardFareType = airportCodes.get(0);
        sessionStore.putString("FareTypedep", selectedOnwardFareType);

        // Seeds the four roundTrip fields from option 0, so they hold values before any tap.
        roundTripToCity = airlineList.get(0);
        roundTripFromCity = onwardFareDescriptions.get(0);
        roundTripDate = allAirlines.get(0);
        roundTripReturnDate = onwardBaggage.get(0);

        // Watches taps on onward fares without consuming events. onInterceptTouchEvent always
        // returns false, so the list still scrolls and its rows still get their own touches.
        rv_FlightFare.k(new RecyclerView.OnItemTouchListener() {
            // Because onSingleTapUp returns true, essentially only the up event of a single tap
            // passes the check below, so drags and scrolls leave the selection alone.
            final GestureDetector gestureDetector = new GestureDetector(AvailabilityTwoway.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                // The row under the finger, or null when the touch falls outside every row.
                rootView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (rootView != null && gestureDetector.onTouchEvent(motionEvent)) {
                    // The adapter position indexes every onward parallel list directly, because
                    // each fare option added one entry to each of them.
                    int adapterPos = recyclerView.getChildAdapterPosition(rootView);
                    try {
                        roundTripToCity = airlineList.get(adapterPos);
                        roundTripFromCity = onwardFareDescriptions.get(adapterPos);
                        roundTripDate = allAirlines.get(adapterPos);
                        roundTripReturnDate = onwardBaggage.get(adapterPos);
                        selectedOnwardFare = onwardFares.get(adapterPos);
                        // Pairs the tapped onward fare with the current return fare. By the time
                        // the sheet can take a tap, the return default further down has already
                        // run. For example, a first tap on 4800.0 with 5200.0 seeded gives
                        // 10000.0.
                        Double totalfaretotal = Double.parseDouble(selectedOnwardFare)+Double.parseDouble(selectedReturnFare);
                        String displayfare = String.valueOf(totalfaretotal);
                        totalBook.setText(FlightUtils.formatCurrency(displayfare));

                        sessionStore.putString("ConfirmedAMT", String.valueOf(totalfaretotal));

                        selectedOnwardToken = onwardRefNums.get(adapterPos);
                        selectedOnwardFareType = airportCodes.get(adapterPos);
                        sessionStore.putString("FareTypedep", selectedOnwardFareType);
                        sessionStore.putString("TokenSelect_RT_DEP", selectedOnwardToken);

                        // FareBasisCode switches from the last onward segment's basis to the basis
                        // of the tapped option's first segment.
                        sessionStore.putString("FareBasisCode", onwardFareBasis.get(adapterPos));
                    }
                    catch (Exception e) {
                        // An out-of-range position, such as the -1 RecyclerView reports for a row
                        // with no adapter position, lands here. Fields assigned before the failing
                        // get keep their new values.
                        e.printStackTrace();
                    }
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }
        });

        // return flight summary
        TextView frets = (TextView) sheetView.findViewById(R.id.txttotal_);

        // ConfirmedAMT is written again with the same starting total before the return section is
        // built.
        sessionStore.putString("ConfirmedAMT", String.valueOf(totalfaretotal));

        TextView availableSeats_ = (TextView) sheetView.findViewById(R.id.txt_Economy_);

        // Same psgclass mapping as the onward class label.
        final String fareType_Two = sessionStore.getString("psgclass").equals("E") ? "Economy"
                : (sessionStore.getString("psgclass").equals("B") ?
                "Business"
                : (sessionStore.getString("psgclass").equals("F")?
                "First Class"
                :"Premium Economy"));
        availableSeats_.setText(fareType_Two);

            // Return segments are parsed like the onward ones into the return summary list, and
            // they append to the same stopsList and journeyTimes.
            RecyclerView rvv = (RecyclerView) sheetView.findViewById(R.id.recyclerViewflyinfo_);
            List<FlightItem> flightItems2 = new ArrayList<>();
            returnLayoutManager2 = new LinearLayoutManager(this);
            rvv.setLayoutManager(returnLayoutManager2);

            TextView org_ = (TextView) sheetView.findViewById(R.id.txt_org_);
            TextView des_ = (TextView) sheetView.findViewById(R.id.txt_des_);
            TextView total_ = (TextView) sheetView.findViewById(R.id.txt_fly_time_);
            TextView stops_ = (TextView) sheetView.findViewById(R.id.txt_Stop_);
            try {
                for (int k = 0; k < returnFlights.length(); k++) {
                    FlightItem flightItem = new FlightItem();
                    JSONObject jsonObject2 = returnFlights.getJSONObject(k);
                    flightItem.setOperatedBy(jsonObject2.getString("OperatedBy"));
                    flightItem.setVia(jsonObject2.getString("Via"));
                    flightItem.setAirlineIcon(FlightUtils.extractParenthesized(jsonObject2.getString("AirlineName")));
                    flightItem.setAirlineName(jsonObject2.getString("AirlineName"));
                    flightItem.setFlightNumber(jsonObject2.getString("FlightNumber"));
                    flightItem.setBaggage(jsonObject2.getString("Baggage"));
                    flightItem.setAvailSeat(jsonObject2.getString("AvailSeat"));
                    flightItem.setRefundable(jsonObject2.getString("Refundable"));
                    flightItem.setArrivalTime(jsonObject2.getString("ArrivalTime"));
                    flightItem.setDestination(jsonObject2.getString("Destination"));
                    flightItem.setFlyingTime(jsonObject2.getString("FlyingTime"));
                    flightItem.setStops(jsonObject2.getString("Stops"));
                    stopsList.add(jsonObject2.getString("Stops"));
                    flightItem.setDepartureTime(jsonObject2.getString("DepartureTime"));
                    flightItem.setOrigin(jsonObject2.getString("Origin"));
                    if(returnFlights.length()==k+1)
                        sessionStore.putString("FareBasisCode_",jsonObject2.getString("FareBasisCode"));
                    flightItem.setFareClass(jsonObject2.getString("Class"));

                    flightItem.setFareType(jsonObject2.getString("FareTypeDescription"));
                    flightItem.setArrivalDateTime(jsonObject2.getString("ArrivalDateTime"));
                    flightItem.setDepartureDateTime(jsonObject2.getString("DepartureDateTime"));
                    if(!jsonObject2.getString("JourneyTime").equals("")) {
                        total_.setText(FlightUtils.formatDuration(jsonObject2.getString("JourneyTime")));
                        journeyTimes.add(jsonObject2.getString("JourneyTime"));
                    }
                    // Return positions continue the onward numbering. With two onward segments and
                    // two return segments, ReturnStrPos is 2 and ReturnStrPosdes is 3.
                    if(k == 0) {
                        destCodeReturn = jsonObject2.getString("Origin");
                        org_.setText(jsonObject2.getString("Origin"));
                        sessionStore.putString("ReturnStrPos", String.valueOf(k+onwardFlights.length()));
                        sessionStore.putString("DepartureDateTime_", jsonObject2.getString("DepartureDateTime"));
                    }
                    originCodeReturn = jsonObject2.getString("Destination");
                    des_.setText(jsonObject2.getString("Destination"));
                    if(k == returnFlights.length()-1){
                        sessionStore.putString("ArrivalDateTime_", jsonObject2.getString("ArrivalDateTime"));
                        // Unlike the onward loop, the last return segment's RefNum is also stored,
                        // under RefNum_.
                        sessionStore.putString("RefNum_", jsonObject2.getString("RefNum"));
                        sessionStore.putString("ReturnStrPosdes", String.valueOf(onwardFlights.length()+k));
                    }

                    flightItem.setRemarks("");
                    flightItem.setExtraInfo("");

                    if(returnFlights.length() > 1) {
                        if (returnFlights.length()-1 > k) {
                            JSONObject jsonObject = returnFlights.getJSONObject(k + 1);
                            flightItem.setLayover(FlightUtils.formatElapsedDays(FlightUtils.parseDateWithZone(jsonObject2.getString("ArrivalDateTime"), "dd MMM yyyy HH:mm"),
                                            FlightUtils.parseDateWithZone(jsonObject.getString("DepartureDateTime"), "dd MMM yyyy HH:mm"))
                                    + " Layover at " + jsonObject.getString("Origin"));
                        }
                    }
                    flightItems2.add(flightItem);
                }
            }
            catch (JSONException e) {
                // parsing stops at the first malformed segment
            }
            FlightDetailsAdapter2 flightDetailsAdapter = new FlightDetailsAdapter2(flightItems2, AvailabilityTwoway.this);
            rvv.setAdapter(flightDetailsAdapter);
            // Copies the bracketed list string into the static FlightUtils.cachedDeviceId.
            // Segments whose Stops are 0 and 1 give [0, 1].
            FlightUtils.cachedDeviceId = stopsList.toString();
        // Return stop count follows the onward rule; trim has no effect on an integer's string.
        int r = rvv.getAdapter().getItemCount() - 1;
        if (r == 0) {
            stops_.setText("Non Stop");
        } else {
            stops_.setText(String.valueOf(r).trim() + "Stops");
        }
        // The Stops key sums both directions. For example, i = 1 and r = 0 store 1Stops, and a
        // fully non-stop round trip stores 0Stops.
        sessionStore.putString("Stops", String.valueOf(r+i)+"Stops");
        // Return fare options use the same first-segment and last-segment split as the onward
        // ones, and fill the return parallel lists with one entry per option.
        RecyclerView rv_FlightFare_ = (RecyclerView) sheetView.findViewById(R.id.recylerflightfare_);
        List<FlightItem> flightItems_RR = new ArrayList<>();
        returnLayoutManager2 = new LinearLayoutManager(this);
        rv_FlightFare_.setLayoutManager(returnLayoutManager2);

        try {
            for (int k = 0; k < returnFareOptions.length(); k++) {
                FlightItem flightItemm = new FlightItem();
                JSONArray jsonArray = returnFareOptions.getJSONObject(k).getJSONArray("Flights");

                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObjjsonArray = jsonArray.getJSONObject(j);

                    if (jsonArray.length() > 1){
                        if (j == 0) {
                            flightItemm.setDepartureTime(jsonObjjsonArray.getString("DepartureTime"));
                            flightItemm.setOrigin(jsonObjjsonArray.getString("Origin"));

                            Double totalfare = Double.parseDouble(jsonObjjsonArray.getString("GrossFare"));
                            returnRefNums.add(jsonObjjsonArray.getString("RefNum"));
                            returnFares.add(String.valueOf(totalfare));
                            returnFareBasis.add(jsonObjjsonArray.getString("FareBasisCode"));
                        }
                        if (jsonArray.length() - 1 == j) {
                            Double totalfare = Double.parseDouble(jsonObjjsonArray.getString("GrossFare"));

                            flightItemm.setFareClass(jsonObjjsonArray.getString("FareTypeDescription"));
                            returnFareTypes.add(jsonObjjsonArray.getString("FareTypeDescription"));
                            flightItemm.setGrossFare(String.valueOf(totalfare));
                            flightItemm.setBaggage(jsonObjjsonArray.getString("Baggage"));
                            flightItemm.setRefNum(jsonObjjsonArray.getString("RefNum"));
                            flightItemm.setFareType(FlightUtils.getFareTypeName(
                                    jsonObjjsonArray.getString("FareType"),
                                    jsonObjjsonArray.getString("FareTypeDescription")));
                            flightItemm.setFareTypeDescription(jsonObjjsonArray.getString("FareTypeDescription"));

                            flightItemm.setFareBasis(jsonObjjsonArray.getString("Class")+ "-"
                                    +jsonObjjsonArray.getString("FareBasisCode"));
                            flightItemm.setRefundable(jsonObjjsonArray.getString("Refundable"));
                            flightItemm.setAvailSeat(jsonObjjsonArray.getString("AvailSeat"));
                            returnPlatingCarriers.add(jsonObjjsonArray.getString("PlatingCarrier"));
                            returnFareDescriptions.add(jsonObjjsonArray.getString("FareTypeDescription"));
                            returnStockTypes.add(jsonObjjsonArray.getString("StockType"));
                            returnBaggage.add(jsonObjjsonArray.getString("Baggage"));
                        }
                    }else{
                        Double totalfare = Double.parseDouble(jsonObjjsonArray.getString("GrossFare"));

                        flightItemm.setFareClass(jsonObjjsonArray.getString("FareTypeDescription"));
                        returnFareTypes.add(jsonObjjsonArray.getString("FareTypeDescription"));
                        flightItemm.setGrossFare(String.valueOf(totalfare));
                        flightItemm.setBaggage(jsonObjjsonArray.getString("Baggage"));

                        returnRefNums.add(jsonObjjsonArray.getString("RefNum"));
                        returnFares.add(String.valueOf(totalfare));
                        returnFareBasis.add(jsonObjjsonArray.getString("FareBasisCode"));

                        flightItemm.setFareType(FlightUtils.getFareTypeName(
                                jsonObjjsonArray.getString("FareType"),
                                jsonObjjsonArray.getString("FareTypeDescription")));
                        flightItemm.setFareTypeDescription(jsonObjjsonArray.getString("FareTypeDescription"));
                        flightItemm.setFareBasis(jsonObjjsonArray.getString("Class")
                                + "-"+jsonObjjsonArray.getString("FareBasisCode"));
                        flightItemm.setRefundable(jsonObjjsonArray.getString("Refundable"));
                        flightItemm.setAvailSeat(jsonObjjsonArray.getString("AvailSeat"));
                        returnPlatingCarriers.add(jsonObjjsonArray.getString("PlatingCarrier"));
                        returnFareDescriptions.add(jsonObjjsonArray.getString("FareTypeDescription"));
                        returnStockTypes.add(jsonObjjsonArray.getString("StockType"));
                        returnBaggage.add(jsonObjjsonArray.getString("Baggage"));
                    }
                }
                flightItems_RR.add(flightItemm);
            }
        }
        catch (JSONException e) {
            // parsing stops at the first malformed fare
        }

        ReturnFareAdapter returnFareAdapter = new ReturnFareAdapter(flightItems_RR, AvailabilityTwoway.this, 0,returnRefNums);
        rv_FlightFare_.setAdapter(returnFareAdapter);
        frets.setText("Total"+" Fares : "+rv_FlightFare_.getAdapter().getItemCount());

        // Defaults the return selection to option 0, so at least one return option must have
        // parsed.
        selectedReturnToken = returnRefNums.get(0);
        sessionStore.putString("TokenSelect_RT_RET", selectedReturnToken);

        selectedReturnFare = returnFares.get(0);
        selectedReturnFareType = returnFareTypes.get(0);
        sessionStore.putString("FareTyperet", selectedReturnFareType);

        // Seeds the oneWay fields and emptyText from return option 0.
        oneWayToCity = returnPlatingCarriers.get(0);
        oneWayFromCity = returnFareDescriptions.get(0);
        oneWayReturnDate = returnStockTypes.get(0);
        emptyText = returnBaggage.get(0);

        // Return fare taps mirror the onward listener. They read the return parallel lists and
        // write the shared rootView field.
        rv_FlightFare_.k(new RecyclerView.OnItemTouchListener() {

            final GestureDetector gestureDetector = new GestureDetector(AvailabilityTwoway.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                rootView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (rootView != null && gestureDetector.onTouchEvent(motionEvent)) {
                    int adapterPos = recyclerView.getChildAdapterPosition(rootView);
                    try {
                        oneWayToCity = returnPlatingCarriers.get(adapterPos);
                        oneWayFromCity = returnFareDescriptions.get(adapterPos);
                        oneWayReturnDate = returnStockTypes.get(adapterPos);
                        emptyText = returnBaggage.get(adapterPos);
                        selectedReturnFare = returnFares.get(adapterPos);

                        // Pairs the current onward selection with the tapped return fare and
                        // replaces ConfirmedAMT with the new total.
                        Double totalfaretotal = Double.parseDouble(selectedOnwardFare)+Double.parseDouble(selectedReturnFare);
                        String displayfare = String.valueOf(totalfaretotal);
                        totalBook.setText(FlightUtils.formatCurrency(displayfare));

                        sessionStore.putString("ConfirmedAMT", String.valueOf(totalfaretotal));

                        selectedReturnToken = returnRefNums.get(adapterPos);
                        selectedReturnFareType = returnFareTypes.get(adapterPos);
                        sessionStore.putString("FareTyperet", selectedReturnFareType);
                        sessionStore.putString("TokenSelect_RT_RET", selectedReturnToken);

                        // FareBasisCode_ switches to the basis of the tapped return option's first
                        // segment.
                        sessionStore.putString("FareBasisCode_", returnFareBasis.get(adapterPos));
                    }
                    catch (Exception e) {
                        // Out-of-range positions end here as on the onward side, leaving earlier
                        // assignments in place.
                        e.printStackTrace();
                    }
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }

        });
        // Done dismisses the sheet before branching on getJourneyType. The branches for a single
        // code set FlightUtils.cachedLocale to T and compare one searched airport code with the
        // one this itinerary uses. The O and R branches set it to an empty string and compare
        // whole routes.
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();

                // O_Ori compares the searched origin Worgin with the first onward segment's
                // origin.
                if(getJourneyType().equals("O_Ori")) {
                    FlightUtils.cachedLocale = "T";
                    showSectorChangeAlertWithDirection(sessionStore.getString("Worgin"), onwardOrigin, getJourneyType(),loadingDialog);
                }else if(getJourneyType().equals("O_Dest")) {
                    // O_Dest compares the searched destination Wdes with the last onward segment's
                    // destination.
                    FlightUtils.cachedLocale = "T";
                    showSectorChangeAlertWithDirection(sessionStore.getString("Wdes"), destCodeOnward,getJourneyType(),loadingDialog);
                }
                else if(getJourneyType().equals("O")) {
                    FlightUtils.cachedLocale = "";
                    // Shows the searched route and this itinerary's onward route, each as two
                    // codes joined by a spaced hyphen.
                    showSectorChangeAlert(
                            sessionStore.getString("Worgin")+" - "+ sessionStore.getString("Wdes"),
                            onwardOrigin+" - "+ destCodeOnward, getJourneyType(), loadingDialog);
                }else if(getJourneyType().equals("R_Ori")) {
                    // R_Ori compares Wdes with the first return segment's origin, held in
                    // destCodeReturn.
                    FlightUtils.cachedLocale = "T";
                    showSectorChangeAlertWithDirection(sessionStore.getString("Wdes"), destCodeReturn,getJourneyType(),loadingDialog);
                }else if(getJourneyType().equals("R_Dest")) {
                    // R_Dest compares Worgin with the last return segment's destination, held in
                    // originCodeReturn.
                    FlightUtils.cachedLocale = "T";
                    showSectorChangeAlertWithDirection(sessionStore.getString("Worgin"), originCodeReturn,getJourneyType(),loadingDialog);
                }else if(getJourneyType().equals("R")) {
                    FlightUtils.cachedLocale = "";
                    // R passes the same onward route pair as the O branch, not the return legs.
                    showSectorChangeAlert(
                            sessionStore.getString("Worgin")+" - "+ sessionStore.getString("Wdes"),
                            onwardOrigin+" - "+ destCodeOnward, getJourneyType(), loadingDialog);
                }
                else {
                    // Any other journey type skips the alert and starts FlightSearchTask2 only
                    // when ensureSessionLoaded returns true.
                    FlightUtils.cachedLocale = "";
                    if (FlightUtils.ensureSessionLoaded(AvailabilityTwoway.this))
                        new FlightSearchTask2().execute();
                }
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close and Cancel both cancel the dialog and leave the session keys already
                // written as they are.
                dialog.cancel();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // total journey time: the collected times are joined with "+" and evaluated
        Iterator z = journeyTimes.iterator();

        // With journeyTimes 120 and 95, the loop builds 120+95+, and the substring drops the
        // trailing plus. The list needs at least one entry, since an empty string makes the
        // substring end index -1.
        String ID = "";
        while (z.hasNext())
            ID = ID + z.next() + "+";
        Object o = FlightUtils.evaluateExpression(ID.substring(0, ID.length() - 1));
        String strungVal = String.valueOf(o);
        // The regex removes everything from the first dot. A result that prints as 215.0 becomes
        // 215 before formatDuration turns it into the value stored in FlightUtils.cachedRegion.
        String aromin = strungVal.replaceAll("\\..*", "");
        FlightUtils.cachedRegion = FlightUtils.formatDuration(aromin);

        // The content is set only after every list and listener is wired, and show comes last.
        dialog.setContentView(sheetView);
        dialog.w(true);
        dialog.show();
    }
}
