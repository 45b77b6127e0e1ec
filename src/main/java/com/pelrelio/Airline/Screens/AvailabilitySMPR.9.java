package com.pelrelio.Airline.Screens;

import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.pelrelio.android.R;

import base.BaseActivity;
import app.flight.adapter.FlightDetailsAdapter2;
import app.flight.adapter.FlightSummaryAdapter;
import app.flight.adapter.OnwardFareAdapter;
import app.flight.adapter.ReturnFareAdapter;
import app.flight.model.FlightItem;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// This part of the class builds the flight details bottom sheet for the onward and
// return legs, fills its flight and fare lists, and wires its tabs, scrolling,
// touch selection and buttons.
// Used here, declared in other parts:
//   public boolean isVisible(View view)
//   public class FareQuoteTask extends AsyncTask<String, Integer, String>
public class AvailabilitySMPR extends BaseActivity {
    String outboundSortKey;
    MoneyPrefs sessionPrefs;
    List<FlightItem> departureFlights;
    List<FlightItem> returnFlights;
    View touchedChildView;
    LinearLayout filterLayout;
    RecyclerView.LayoutManager onwardLayoutManager;
    String origin;
    RecyclerView.LayoutManager returnLayoutManager;
    String destination;
    JSONObject returnPrices;
    JSONArray availabilityArray;
    ImageView fareIcon;
    ImageView flagIcon;
    LinearLayout summaryLayout;
    LinearLayout departureHeader;
    TextView classLabel;
    ImageView backButton;
    RecyclerView returnRecycler;
    TextView flightCountText;
    TextView arrivalLabel;
    TextView departureLabel;
    String outboundFilterKey;
    TextView departureDateText;
    String returnFilterKey;
    TextView departureTimeText;
    TextView airlineText;
    TextView amountLabel;
    JSONObject filterPayload = new JSONObject();
    Boolean isLoaded;
    Boolean filterReady;
    Boolean filterApplied;
    Boolean sortApplied;
    Boolean detailsShown;
    ArrayList<String> onwardRefNums;
    ArrayList<String> onwardFares;
    ArrayList<String> cabinFilterList;
    ArrayList<String> returnRefNums;
    ArrayList<String> returnFares;
    ArrayList<String> returnFareBasisCodes;
    String selectedOnwardFare;
    String selectedReturnFare;
    ArrayList<String> fareKeys;
    ArrayList<String> airlineNames;
    ArrayList<String> filterOptions;
    JSONArray cachedArray;
    String lastSearchDate;
    String destinationCode;
    ArrayList<String> onwardFareTypes;
    ArrayList<String> returnFareTypes;
    String selectedCabinClass;
    String selectedFareKind;

    public void showFlightDetails(final JSONArray flightList, final String currenttotalAmt, final JSONArray fareTypeInfo, final JSONArray returnFlightList, final String returnfaretotalAmt, final JSONArray returnfareTypeInfo) {
        // Position keys are reset so that values from an earlier sheet do not outlive a leg that
        // has no segments.
        sessionPrefs.putString("OnwardStrPos", "");
        sessionPrefs.putString("ReturnStrPos", "");
        sessionPrefs.putString("OnwardStrPosdes", "");
        sessionPrefs.putString("ReturnStrPosdes", "");
        // All per-sheet lists are cleared because each call appends to them; without this, indexes
        // from earlier calls would shift the tap-to-fare mapping.
        onwardRefNums.clear();
        onwardFares.clear();
        cabinFilterList.clear();
        fareKeys.clear();
        returnRefNums.clear();
        returnFares.clear();
        returnFareBasisCodes.clear();
        airlineNames.clear();
        filterOptions.clear();
        onwardFareTypes.clear();
        returnFareTypes.clear();



        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        final View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.fragment_bottom_flightdetails_rt, (ViewGroup)this.findViewById(R.id.bottomSheetContainer));
        bottomSheetDialog.t().E0(3);
        final Button btnOk = (Button)dialogView.findViewById(R.id.but_done);
        final TextView txtclose = (TextView)dialogView.findViewById(R.id.txt_close);
        final Button but_cancel = (Button)dialogView.findViewById(R.id.but_cancel);
        final NestedScrollView nest_view = (NestedScrollView)dialogView.findViewById(R.id.nest_view);
        final LinearLayout lin_top_flydetails = (LinearLayout)dialogView.findViewById(R.id.lin_top_flydetails);
        final TextView txt_h_flydetails = (TextView)dialogView.findViewById(R.id.txt_h_flydetails);
        final TabLayout tabLayout = (TabLayout)dialogView.findViewById(R.id.tabs);

        tabLayout.e(tabLayout.z().q("ONWARD"));
        tabLayout.e(tabLayout.z().q("RETURN"));
        tabLayout.setTabGravity(0);

        tabLayout.d(new TabLayout.d_2() {
            @Override
            public void a(final TabLayout.g_2 tab) {
            }

            @Override
            public void b(final TabLayout.g_2 tab) {
            }

            @Override
            public void c(final TabLayout.g_2 tab) {
                // Reselecting the ONWARD tab scrolls the sheet after a short delay so the scroll
                // runs once the tab change has settled.
                if (tab.g() == 0){
                    nest_view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            nest_view.v(33);
                        }
                    }, 50);
                }

            }
        });

        final LinearLayout LinONWARD = (LinearLayout)dialogView.findViewById(R.id.LinONWARD);
        final LinearLayout LinRETURN = (LinearLayout)dialogView.findViewById(R.id.LinRETURN);

        nest_view.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // While the return section is in view the RETURN tab is selected; otherwise the
                // indicator is moved back to the first tab.
                if (isVisible(LinRETURN)) {
                    tabLayout.F(tabLayout.w(1));
                } else {
                    tabLayout.I(0, 0.0F, true);
                }
            }
        });

        final TextView amountText = (TextView)dialogView.findViewById(R.id.txt_bot_fare);
        // Both totals must be numeric strings; a null or malformed amount throws before the sheet
        // is shown.
        final Double amountCalculate = Double.parseDouble(currenttotalAmt)+Double.parseDouble(returnfaretotalAmt);
        amountText.setText(FlightUtils.formatCurrency(String.valueOf(amountCalculate)));
        final TextView txtTotal = (TextView)dialogView.findViewById(R.id.txttotal);
        sessionPrefs.putString("ConfirmedAMT", String.valueOf(amountCalculate));
        ((TextView)dialogView.findViewById(R.id.txt_Economy))
                .setText(sessionPrefs.getString("psgclass").equals("E") ? "Economy" : (sessionPrefs.getString("psgclass").equals("B") ? "Business" : (sessionPrefs.getString("psgclass").equals("F") ? "First Class" : "Premium Economy")));

        final RecyclerView recyclerView = (RecyclerView)dialogView.findViewById(R.id.recyclerViewflyinfo);
        final List<FlightItem> recyclerItemList = new ArrayList<FlightItem>();
        this.onwardLayoutManager = new LinearLayoutManager(this);
        final RecyclerView.LayoutManager onwardLayoutManager = this.onwardLayoutManager;
        recyclerView.setLayoutManager(onwardLayoutManager);


        final TextView txt_org = (TextView)dialogView.findViewById(R.id.txt_org);
        final TextView txt_des = (TextView)dialogView.findViewById(R.id.txt_des);
        final TextView txt_fly_time = (TextView)dialogView.findViewById(R.id.txt_fly_time);
        final TextView txt_Stop = (TextView)dialogView.findViewById(R.id.txt_Stop);


        try {
            for (int flightIndex = 0; flightIndex < flightList.length(); ++flightIndex) {
                final FlightItem item = new FlightItem();
                final JSONObject journeyInfo = flightList.getJSONObject(flightIndex);

                item.setPlatingCarrier(journeyInfo.getString("PlatingCarrier"));
                item.setAirlineName(journeyInfo.getString("AirlineName"));
                item.setFlightNumber(journeyInfo.getString("FlightNumber"));
                item.setBaggage(journeyInfo.getString("Baggage"));
                item.setAvailSeat(journeyInfo.getString("AvailSeat"));
                item.setRefundable(journeyInfo.getString("Refundable"));
                item.setArrivalTime(journeyInfo.getString("ArrivalTime"));
                item.setDestination(journeyInfo.getString("Destination"));

                item.setFlyingTime(journeyInfo.getString("FlyingTime"));
                item.setStops(journeyInfo.getString("Stops"));
                fareKeys.add(journeyInfo.getString("Stops"));
                item.setDepartureTime(journeyInfo.getString("DepartureTime"));
                item.setOrigin(journeyInfo.getString("Origin"));
                // Only the last segment's fare basis code is kept under this key until a fare row
                // is tapped, which overwrites it.
                if (flightIndex == flightList.length()-1) {
                    sessionPrefs.putString("FareBasisCode", journeyInfo.getString("FareBasisCode"));
                }

                item.setCabinClass(journeyInfo.getString("Class"));
                item.setFareTypeName(journeyInfo.getString("FareTypeDescription"));
                item.setArrivalDateTime(journeyInfo.getString("ArrivalDateTime"));
                item.setDepartureDateTime(journeyInfo.getString("DepartureDateTime"));

                final String calculatefliertime = journeyInfo.getString("JourneyTime");
                if (!calculatefliertime.equals("")) {
                    txt_fly_time.setText(FlightUtils.formatDuration(journeyInfo.getString("JourneyTime")));
                    // Journey times from both legs are collected here and summed when the sheet is
                    // finished building.
                    filterOptions.add(journeyInfo.getString("JourneyTime"));
                    if (flightIndex == flightList.length()-1) {
                         journeyInfo.getString("JourneyTime");
                    }
                }
                if (flightIndex == 0) {
                    txt_org.setText(journeyInfo.getString("Origin"));
                    sessionPrefs.putString("OnwardStrPos", String.valueOf(flightIndex));

                    sessionPrefs.putString("DepartureDateTime", journeyInfo.getString("DepartureDateTime"));
                }

                txt_des.setText(journeyInfo.getString("Destination"));
                if (flightIndex == flightList.length()-1){
                    sessionPrefs.putString("ArrivalDateTime", journeyInfo.getString("ArrivalDateTime"));
                    sessionPrefs.putString("OnwardStrPosdes", String.valueOf(flightIndex));
                }
                item.setBaseFare("");
                item.setTaxAmount("");

                // A layover is added to every segment except the last, measured from its arrival
                // to the next segment's departure and labelled with the next origin.
                if (flightList.length() > 1){
                    if ((flightList.length()-1)>flightIndex) {
                        JSONObject nextflightJourneyInfo = flightList.getJSONObject(flightIndex+1);

                        item.setLayover(FlightUtils.formatElapsedDays(FlightUtils.parseDateWithZone(journeyInfo.getString("ArrivalDateTime"),"dd MMM yyyy HH:mm"),FlightUtils.parseDateWithZone(nextflightJourneyInfo.getString("DepartureDateTime"),"dd MMM yyyy HH:mm"))
                                +" Layover at "+nextflightJourneyInfo.getString("Origin"));
                    }
                }
                recyclerItemList.add(item);

            }
        }
        catch (JSONException e1) {
            new StringBuilder().append("").append(e1);
        }
        final FlightSummaryAdapter adapter = new FlightSummaryAdapter(recyclerItemList,this);
        recyclerView.setAdapter(adapter);
        // Stop count is segments minus one, so 3 segments show "2Stops". An empty flight list
        // gives -1, which falls into the else branch.
        final int count2 = recyclerView.getAdapter().getItemCount() - 1;
        String stopsText;
        if (count2 == 0) {
            stopsText = "Non Stop";
        }
        else {
            stopsText = count2 + "Stops";
        }
        txt_Stop.setText(stopsText);

        final RecyclerView recylerflightfare = (RecyclerView)dialogView.findViewById(R.id.recylerflightfare);
        final List<FlightItem> recyclerItemList2 = new ArrayList<FlightItem>();

        this.onwardLayoutManager = new LinearLayoutManager(this);
        final RecyclerView.LayoutManager onwardLayoutManager2 = this.onwardLayoutManager;
        recylerflightfare.setLayoutManager(onwardLayoutManager2);

        try {
            for (int fareTypeIndex = 0; fareTypeIndex < fareTypeInfo.length(); ++fareTypeIndex) {
                final FlightItem item2 = new FlightItem();
                final JSONObject fareTypeObject = fareTypeInfo.getJSONObject(fareTypeIndex);
                final JSONArray flightsArray = fareTypeObject.getJSONArray("Flights");

                for (int flightOptionIndex = 0; flightOptionIndex < flightsArray.length(); ++flightOptionIndex) {
                    final JSONObject availFlight = flightsArray.getJSONObject(flightOptionIndex);
                    // For a multi-segment fare, the first segment supplies departure time, origin
                    // and the selection values, and the last segment supplies what the row
                    // displays. A single-segment fare does both from the one segment in the else
                    // branch.
                    if (flightsArray.length() > 1){
                        if (flightOptionIndex == 0){
                            item2.setDepartureTime(availFlight.getString("DepartureTime"));
                            item2.setOrigin(availFlight.getString("Origin"));
                            int nTotAdult = Integer.parseInt(sessionPrefs.getString("Rq_adultcount"));
                            int nTotChild = Integer.parseInt(sessionPrefs.getString("Rq_childcount"));
                            int nTotInfant = Integer.parseInt(sessionPrefs.getString("Rq_infantcount"));

                            // The fare is computed from the passenger counts held in the prefs;
                            // Integer.parseInt throws NumberFormatException on a missing or
                            // non-numeric count, and that exception is not caught by the
                            // JSONException handler.
                            double dFare = FlightUtils.calculateFare(nTotAdult,nTotChild,nTotInfant,fareTypeObject.getString("Fare"),availFlight.getString("PaxType"));
                            // Selection lists get one entry per fare type, from the first segment
                            // only, so they stay in step with the fare rows.
                            onwardRefNums.add(availFlight.getString("RefNum"));
                            onwardFares.add(String.valueOf(dFare));
                            cabinFilterList.add(availFlight.getString("FareBasisCode"));

                        }
                        if(flightsArray.length()-1 == flightOptionIndex){
                            int nTotAdult = Integer.parseInt(sessionPrefs.getString("Rq_adultcount"));
                            int nTotChild = Integer.parseInt(sessionPrefs.getString("Rq_childcount"));
                            int nTotInfant = Integer.parseInt(sessionPrefs.getString("Rq_infantcount"));

                            double dFare = FlightUtils.calculateFare(nTotAdult,nTotChild,nTotInfant,fareTypeObject.getString("Fare"),availFlight.getString("PaxType"));

                            item2.setCabinClass(availFlight.getString("FareTypeDescription"));
                            // Fare type descriptions come from the last segment, while ref num and
                            // fare basis come from the first, so for multi-segment fares the lists
                            // at one index mix values from two segments.
                            onwardFareTypes.add(availFlight.getString("FareTypeDescription"));

                            item2.setFareAmount(String.valueOf(dFare));
                            item2.setBaggage(availFlight.getString("Baggage"));
                            item2.setRefNum(availFlight.getString("RefNum"));
                            item2.setFareTypeName(FlightUtils.getFareTypeName(availFlight.getString("FareType"),availFlight.getString("FareTypeDescription")));
                            item2.setFareTypeDescription(availFlight.getString("FareTypeDescription"));
                            item2.setFareBasisCode(availFlight.getString("Class") + "-" +availFlight.getString("FareBasisCode"));
                            item2.setRefundable(availFlight.getString("Refundable"));

                            item2.setAvailSeat(availFlight.getString("AvailSeat"));
                        }
                    }else {
                        int nTotAdult = Integer.parseInt(sessionPrefs.getString("Rq_adultcount"));
                        int nTotChild = Integer.parseInt(sessionPrefs.getString("Rq_childcount"));
                        int nTotInfant = Integer.parseInt(sessionPrefs.getString("Rq_infantcount"));

                        double dFare = FlightUtils.calculateFare(nTotAdult,nTotChild,nTotInfant,fareTypeObject.getString("Fare"),availFlight.getString("PaxType"));
                        item2.setCabinClass(availFlight.getString("FareTypeDescription"));
                        onwardFareTypes.add(availFlight.getString("FareTypeDescription"));
                        item2.setFareAmount(String.valueOf(dFare));
                        item2.setBaggage(availFlight.getString("Baggage"));
                        onwardRefNums.add(availFlight.getString("RefNum"));
                        onwardFares.add(String.valueOf(dFare));
                        cabinFilterList.add(availFlight.getString("FareBasisCode"));

                        item2.setFareTypeName(FlightUtils.getFareTypeName(availFlight.getString("FareType"),availFlight.getString("FareTypeDescription")));
                        item2.setFareTypeDescription(availFlight.getString("FareTypeDescription"));
                        item2.setFareBasisCode(availFlight.getString("Class") + "-" +availFlight.getString("FareBasisCode"));
                        item2.setRefundable(availFlight.getString("Refundable"));

                        item2.setAvailSeat(availFlight.getString("AvailSeat"));
                    }
                }
                recyclerItemList2.add(item2);
            }
        }
        catch (JSONException e2) {
            new StringBuilder().append("").append(e2);
        }

        final OnwardFareAdapter adapter2 = new OnwardFareAdapter(recyclerItemList2,this,0, onwardRefNums);
        recylerflightfare.setAdapter(adapter2);
        txtTotal.setText("Total Fares : " + recylerflightfare.getAdapter().getItemCount());
        // The first fare in each list starts out selected; an empty onward fare list makes get(0)
        // throw IndexOutOfBoundsException here.
        outboundFilterKey = onwardRefNums.get(0);
        this.sessionPrefs.putString("TokenSelect_RT_DEP", outboundFilterKey);

        selectedOnwardFare = onwardFares.get(0);
        selectedCabinClass = onwardFareTypes.get(0);
        sessionPrefs.putString("FareTypedep", selectedCabinClass);
        recylerflightfare.k(new RecyclerView.OnItemTouchListener() {
            final GestureDetector gestureDetector = new GestureDetector(AvailabilitySMPR.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(final MotionEvent e) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(final RecyclerView rv, final MotionEvent e) {
                AvailabilitySMPR.this.touchedChildView = rv.findChildViewUnder(e.getX(), e.getY());
                // The detector has to see every event; with a null child the short-circuit skips
                // it, so a tap that lands between rows is never handled.
                if (AvailabilitySMPR.this.touchedChildView != null &&
                        this.gestureDetector.onTouchEvent(e)) {
                    // The adapter position indexes onwardFares, onwardRefNums, onwardFareTypes and
                    // cabinFilterList together, so these four lists must gain exactly one entry
                    // per fare row, in row order.
                    final int fareIndex = rv.getChildAdapterPosition(AvailabilitySMPR.this.touchedChildView);
                    try {
                        AvailabilitySMPR.this.selectedOnwardFare = AvailabilitySMPR.this.onwardFares.get(fareIndex);
                        // The total is always onward plus return, so selectedReturnFare must
                        // already be set; it is set after this listener is attached, from
                        // returnFares.get(0).
                        Double newAmount = Double.parseDouble(AvailabilitySMPR.this.selectedOnwardFare)+Double.parseDouble(AvailabilitySMPR.this.selectedReturnFare);
                        amountText.setText(FlightUtils.formatCurrency(String.valueOf(newAmount)));
                        AvailabilitySMPR.this.sessionPrefs.putString("ConfirmedAMT", String.valueOf(newAmount));
                        AvailabilitySMPR.this.outboundFilterKey = AvailabilitySMPR.this.onwardRefNums.get(fareIndex);
                        AvailabilitySMPR.this.selectedCabinClass = AvailabilitySMPR.this.onwardFareTypes.get(fareIndex);
                        AvailabilitySMPR.this.sessionPrefs.putString("FareTypedep", AvailabilitySMPR.this.selectedCabinClass);
                        AvailabilitySMPR.this.sessionPrefs.putString("TokenSelect_RT_DEP", AvailabilitySMPR.this.outboundFilterKey);
                        AvailabilitySMPR.this.sessionPrefs.putString("FareBasisCode", AvailabilitySMPR.this.cabinFilterList.get(fareIndex));
                    }
                    catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                // Returning false lets the tap go on to the row views and keeps scrolling working;
                // this listener only records the selection.
                return false;
            }

            @Override
            public void onTouchEvent(final RecyclerView rv, final MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(final boolean disallowIntercept) {
            }
        });

        final TextView txttotal_ = (TextView)dialogView.findViewById(R.id.txttotal_);
        sessionPrefs.putString("ConfirmedAMT", String.valueOf(amountCalculate));
        ((TextView)dialogView.findViewById(R.id.txt_Economy_))
                .setText(sessionPrefs.getString("psgclass").equals("E") ? "Economy" : (sessionPrefs.getString("psgclass").equals("B") ? "Business" : (sessionPrefs.getString("psgclass").equals("F") ? "First Class" : "Premium Economy")));


        final RecyclerView recyclerView2 = (RecyclerView)dialogView.findViewById(R.id.recyclerViewflyinfo_);
        final List<FlightItem> recyclerItemList3 = new ArrayList<FlightItem>();
        this.returnLayoutManager = new LinearLayoutManager(this);
        final RecyclerView.LayoutManager onwardLayoutManager3 = this.returnLayoutManager;
        recyclerView2.setLayoutManager(onwardLayoutManager3);

        final TextView txt_org_ = (TextView)dialogView.findViewById(R.id.txt_org_);
        final TextView txt_des_ = (TextView)dialogView.findViewById(R.id.txt_des_);
        final TextView txt_fly_time_ = (TextView)dialogView.findViewById(R.id.txt_fly_time_);
        final TextView txt_Stop_ = (TextView)dialogView.findViewById(R.id.txt_Stop_);

        try {
            for (int flightIndex2 = 0; flightIndex2 < returnFlightList.length(); ++flightIndex2) {
                final FlightItem item3 = new FlightItem();
                final JSONObject journeyInfo2 = returnFlightList.getJSONObject(flightIndex2);
                item3.setPlatingCarrier(journeyInfo2.getString("PlatingCarrier"));
                item3.setAirlineName(journeyInfo2.getString("AirlineName"));
                item3.setFlightNumber(journeyInfo2.getString("FlightNumber"));
                item3.setBaggage(journeyInfo2.getString("Baggage"));
                item3.setAvailSeat(journeyInfo2.getString("AvailSeat"));
                item3.setRefundable(journeyInfo2.getString("Refundable"));
                item3.setArrivalTime(journeyInfo2.getString("ArrivalTime"));
                item3.setDestination(journeyInfo2.getString("Destination"));

                item3.setFlyingTime(journeyInfo2.getString("FlyingTime"));
                item3.setStops(journeyInfo2.getString("Stops"));
                fareKeys.add(journeyInfo2.getString("Stops"));
                item3.setDepartureTime(journeyInfo2.getString("DepartureTime"));
                item3.setOrigin(journeyInfo2.getString("Origin"));
                if (flightIndex2 == returnFlightList.length()-1) {
                    sessionPrefs.putString("FareBasisCode_", journeyInfo2.getString("FareBasisCode"));
                }

                item3.setCabinClass(journeyInfo2.getString("Class"));
                item3.setFareTypeName(journeyInfo2.getString("FareTypeDescription"));
                item3.setArrivalDateTime(journeyInfo2.getString("ArrivalDateTime"));
                item3.setDepartureDateTime(journeyInfo2.getString("DepartureDateTime"));


                final String calFliertime = journeyInfo2.getString("JourneyTime");
                if (!calFliertime.equals("")) {
                    txt_fly_time_.setText(FlightUtils.formatDuration(journeyInfo2.getString("JourneyTime")));
                    filterOptions.add(journeyInfo2.getString("JourneyTime"));

                    if (flightIndex2 == returnFlightList.length()-1) {
                       journeyInfo2.getString("JourneyTime");
                    }
                }

                if (flightIndex2 == 0) {
                    txt_org_.setText(journeyInfo2.getString("Origin"));
                    // The return leg's segment positions carry on from the onward leg's, so with 2
                    // onward segments the first return segment is stored as position 2.
                    sessionPrefs.putString("ReturnStrPos", String.valueOf(flightIndex2+flightList.length()));
                    sessionPrefs.putString("DepartureDateTime_", journeyInfo2.getString("DepartureDateTime"));
                }
                txt_des_.setText(journeyInfo2.getString("Destination"));
                if (flightIndex2 == returnFlightList.length()-1) {
                    sessionPrefs.putString("ArrivalDateTime_", journeyInfo2.getString("ArrivalDateTime"));
                    sessionPrefs.putString("RefNum_", journeyInfo2.getString("RefNum"));
                    // With 2 onward and 3 return segments this stores 4, the position of the last
                    // return segment in the combined sequence.
                    sessionPrefs.putString("ReturnStrPosdes", String.valueOf(flightList.length()+flightIndex2));
                }
                item3.setBaseFare("");
                item3.setTaxAmount("");

                if (returnFlightList.length() > 1){
                    if ((returnFlightList.length()-1)>flightIndex2) {
                        JSONObject nextflightJourneyInfo2 = returnFlightList.getJSONObject(flightIndex2+1);

                        item3.setLayover(FlightUtils.formatElapsedDays(FlightUtils.parseDateWithZone(journeyInfo2.getString("ArrivalDateTime"),"dd MMM yyyy HH:mm"),FlightUtils.parseDateWithZone(nextflightJourneyInfo2.getString("DepartureDateTime"),"dd MMM yyyy HH:mm"))
                                +" Layover at "+nextflightJourneyInfo2.getString("Origin"));
                    }
                }
                recyclerItemList3.add(item3);
            }
        }
        catch (JSONException e3) {
            new StringBuilder().append("").append(e3);
        }
        final FlightDetailsAdapter2 adapter3 = new FlightDetailsAdapter2(recyclerItemList3,this);
        recyclerView2.setAdapter(adapter3);
        // Records the stop values of every onward and return segment, in order.
        FlightUtils.cachedDeviceId=fareKeys.toString();
        final int count3 = recyclerView2.getAdapter().getItemCount() - 1;
        if (count3 == 0) {
            txt_Stop_.setText("Non Stop");
        }
        else {
            txt_Stop_.setText(String.valueOf(count3).trim() + "Stops");
        }
        // Concatenates the two counts as text after adding them, so 1 onward and 0 return stops
        // give "1Stops".
        sessionPrefs.putString("Stops",count3+count2+"Stops");


        final RecyclerView recylerflightfare_ = (RecyclerView)dialogView.findViewById(R.id.recylerflightfare_);
        final List<FlightItem> recyclerItemList4 = new ArrayList<FlightItem>();
        this.returnLayoutManager = new LinearLayoutManager(this);
        final RecyclerView.LayoutManager onwardLayoutManager4 = this.returnLayoutManager;
        recylerflightfare_.setLayoutManager(onwardLayoutManager4);


        try {
            for (int fareTypeIndex2 = 0; fareTypeIndex2 < returnfareTypeInfo.length(); ++fareTypeIndex2) {
                final FlightItem item4 = new FlightItem();
                final JSONObject fareTypeObject2 = returnfareTypeInfo.getJSONObject(fareTypeIndex2);
                final JSONArray flightsArray2 = fareTypeObject2.getJSONArray("Flights");

                for (int flightOptionIndex2 = 0; flightOptionIndex2 < flightsArray2.length(); ++flightOptionIndex2) {
                    final JSONObject availFlight2 = flightsArray2.getJSONObject(flightOptionIndex2);
                    if (flightsArray2.length() > 1){
                        if (flightOptionIndex2 == 0){
                            item4.setDepartureTime(availFlight2.getString("DepartureTime"));
                            item4.setOrigin(availFlight2.getString("Origin"));

                            int nTotAdult = Integer.parseInt(sessionPrefs.getString("Rq_adultcount"));
                            int nTotChild = Integer.parseInt(sessionPrefs.getString("Rq_childcount"));
                            int nTotInfant = Integer.parseInt(sessionPrefs.getString("Rq_infantcount"));

                            double dFare = FlightUtils.calculateFare(nTotAdult,nTotChild,nTotInfant,fareTypeObject2.getString("Fare"),availFlight2.getString("PaxType"));
                            returnRefNums.add(availFlight2.getString("RefNum"));
                            returnFares.add(String.valueOf(dFare));
                            returnFareBasisCodes.add(availFlight2.getString("FareBasisCode"));


                        }
                        if(flightsArray2.length()-1 == flightOptionIndex2){
                            int nTotAdult = Integer.parseInt(sessionPrefs.getString("Rq_adultcount"));
                            int nTotChild = Integer.parseInt(sessionPrefs.getString("Rq_childcount"));
                            int nTotInfant = Integer.parseInt(sessionPrefs.getString("Rq_infantcount"));
                            double dFare = FlightUtils.calculateFare(nTotAdult,nTotChild,nTotInfant,fareTypeObject2.getString("Fare"),availFlight2.getString("PaxType"));

                            item4.setCabinClass(availFlight2.getString("FareTypeDescription"));
                            returnFareTypes.add(availFlight2.getString("FareTypeDescription"));

                            item4.setFareAmount(String.valueOf(dFare));
                            item4.setBaggage(availFlight2.getString("Baggage"));

                            item4.setRefNum(availFlight2.getString("RefNum"));
                            item4.setFareTypeName(FlightUtils.getFareTypeName(availFlight2.getString("FareType"),availFlight2.getString("FareTypeDescription")));
                            item4.setFareTypeDescription(availFlight2.getString("FareTypeDescription"));
                            item4.setFareBasisCode(availFlight2.getString("Class") + "-" +availFlight2.getString("FareBasisCode"));
                            item4.setRefundable(availFlight2.getString("Refundable"));

                            item4.setAvailSeat(availFlight2.getString("AvailSeat"));

                        }
                    }else {
                        int nTotAdult = Integer.parseInt(sessionPrefs.getString("Rq_adultcount"));
                        int nTotChild = Integer.parseInt(sessionPrefs.getString("Rq_childcount"));
                        int nTotInfant = Integer.parseInt(sessionPrefs.getString("Rq_infantcount"));
                        double dFare = FlightUtils.calculateFare(nTotAdult,nTotChild,nTotInfant,fareTypeObject2.getString("Fare"),availFlight2.getString("PaxType"));
                        item4.setCabinClass(availFlight2.getString("FareTypeDescription"));
                        returnFareTypes.add(availFlight2.getString("FareTypeDescription"));
                        item4.setFareAmount(String.valueOf(dFare));
                        item4.setBaggage(availFlight2.getString("Baggage"));

                        returnRefNums.add(availFlight2.getString("RefNum"));
                        returnFares.add(String.valueOf(dFare));
                        returnFareBasisCodes.add(availFlight2.getString("FareBasisCode"));


                        item4.setFareTypeName(FlightUtils.getFareTypeName(availFlight2.getString("FareType"),availFlight2.getString("FareTypeDescription")));
                        item4.setFareTypeDescription(availFlight2.getString("FareTypeDescription"));
                        item4.setFareBasisCode(availFlight2.getString("Class") + "-" +availFlight2.getString("FareBasisCode"));
                        item4.setRefundable(availFlight2.getString("Refundable"));

                        item4.setAvailSeat(availFlight2.getString("AvailSeat"));
                    }
                }
                recyclerItemList4.add(item4);
            }
        }
        catch (JSONException e4) {
            new StringBuilder().append("").append(e4);
        }

        final ReturnFareAdapter adapter4 = new ReturnFareAdapter(recyclerItemList4,this,0, returnRefNums);
        recylerflightfare_.setAdapter(adapter4);

        txttotal_.setText("Total Fares : " + recylerflightfare_.getAdapter().getItemCount());
        // As on the onward side, the first return fare is selected by default and an empty list
        // throws here.
        returnFilterKey = returnRefNums.get(0);
        this.sessionPrefs.putString("TokenSelect_RT_RET", returnFilterKey);

        selectedReturnFare = returnFares.get(0);
        selectedFareKind = returnFareTypes.get(0);
        sessionPrefs.putString("FareTyperet", selectedFareKind);


        recylerflightfare_.k(new RecyclerView.OnItemTouchListener() {
            final GestureDetector gestureDetector = new GestureDetector(AvailabilitySMPR.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(final MotionEvent e) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(final RecyclerView rv, final MotionEvent e) {
                AvailabilitySMPR.this.touchedChildView = rv.findChildViewUnder(e.getX(), e.getY());
                if (AvailabilitySMPR.this.touchedChildView != null &&
                        this.gestureDetector.onTouchEvent(e)) {
                    // The same index is used for returnFares, returnRefNums, returnFareTypes and
                    // returnFareBasisCodes, which have to stay parallel with the return fare rows.
                    final int fareIndex = rv.getChildAdapterPosition(AvailabilitySMPR.this.touchedChildView);
                    try {
                        AvailabilitySMPR.this.selectedReturnFare = AvailabilitySMPR.this.returnFares.get(fareIndex);
                        // Both selected fares are read back as doubles, so each stored fare string
                        // has to stay parseable, as String.valueOf(double) makes it.
                        Double newAmount = Double.parseDouble(AvailabilitySMPR.this.selectedOnwardFare)+Double.parseDouble(AvailabilitySMPR.this.selectedReturnFare);
                        amountText.setText(FlightUtils.formatCurrency(String.valueOf(newAmount)));
                        AvailabilitySMPR.this.sessionPrefs.putString("ConfirmedAMT", String.valueOf(newAmount));
                        AvailabilitySMPR.this.returnFilterKey = AvailabilitySMPR.this.returnRefNums.get(fareIndex);
                        AvailabilitySMPR.this.selectedFareKind = AvailabilitySMPR.this.returnFareTypes.get(fareIndex);
                        AvailabilitySMPR.this.sessionPrefs.putString("FareTyperet", AvailabilitySMPR.this.selectedFareKind);
                        AvailabilitySMPR.this.sessionPrefs.putString("TokenSelect_RT_RET", AvailabilitySMPR.this.returnFilterKey);
                        AvailabilitySMPR.this.sessionPrefs.putString("FareBasisCode_", AvailabilitySMPR.this.returnFareBasisCodes.get(fareIndex));
                    }
                    catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                return false;
            }

            @Override
            public void onTouchEvent(final RecyclerView rv, final MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(final boolean disallowIntercept) {
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The sheet is closed first, then the fare quote runs using the selections stored
                // in the prefs.
                bottomSheetDialog.dismiss();
                new FareQuoteTask().execute(new String[0]);

            }
        });

        txtclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                bottomSheetDialog.cancel();
            }
        });
        but_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                bottomSheetDialog.cancel();
            }
        });
        // Sum all journey times into one expression, e.g. "a+b+c"
        String  stringLayoverdata = "";
        for (String item : filterOptions) {
            stringLayoverdata+=item+"+";
        }
        // Joins every non-empty journey time from both legs with "+", drops the trailing "+" and
        // evaluates the result; the decimal part is cut off before formatting. With no journey
        // times at all the joined string is empty and substring(0, -1) throws
        // StringIndexOutOfBoundsException.
        FlightUtils.cachedRegion=FlightUtils.formatDuration(String.valueOf(FlightUtils.evaluateExpression(stringLayoverdata.substring(0, stringLayoverdata.length() -1))).replaceAll("\\..*", ""));
        bottomSheetDialog.setContentView(dialogView);
        // Lets the sheet be dismissed by touching outside it.
        bottomSheetDialog.w(true);
        bottomSheetDialog.show();
    }
}
