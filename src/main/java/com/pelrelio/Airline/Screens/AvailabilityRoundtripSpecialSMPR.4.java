/*
 * Builds and shows a bottom-sheet dialog for one round-trip flight option, with one list of its
 * flight segments and one list of the fares offered for it. The segment array fills the itinerary
 * rows and layover text. The fare group array fills the fare rows and four parallel lists
 * (fareAmounts, airlineFilters, fareBasisCodes, fareTypeNames) whose positions match the fare
 * rows. The first fare starts as the selection; tapping a fare row reads those lists at the tapped
 * position and writes that choice into the MoneyPrefs session. Done closes the sheet and starts a
 * BookingTask.
 */
package com.pelrelio.Airline.Screens;

import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.sts.datehorizontal.DatePickerTimeline;

import app.flight.adapter.FareDetailsAdapter;
import app.flight.adapter.FlightDetailsAdapter;
import base.BaseActivity;
import config.AppConstants;
import imaging.ImageRequestOptions;
import models.FlightItem;
import models.FlightItem2;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AvailabilityRoundtripSpecialSMPR extends BaseActivity {

    /**
     * Serves both ways: passenger counts, the route labels and the cabin code are read from it,
     * and the chosen fare, stops, fare basis and dates are written back to it.
     */
    MoneyPrefs session;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.h_2 adapter;
    List<FlightItem2> mDataSet;
    View oView;
    String searchKey;
    DatePickerTimeline datePicker;
    ImageView imgBg;
    JSONObject responseJson;
    ImageView backImg;
    ImageView imgNoRes;
    LinearLayout lytresults;
    LinearLayout lytnoresults;
    TextView txtfastest;
    TextView txtCheapest;
    TextView txtEarly;
    TextView txtoneway;
    TextView txtrturn;
    TextView txtorigin;
    TextView txtdest;
    TextView txtdate;
    TextView noflights;
    /**
     * Used with destinationIndex, connectionIndex and fourthIndex as fixed positions in the
     * segment array; each must be below flightArray.length() or getJSONObject throws and the outer
     * catch leaves the sheet unshown.
     */
    int firstIndex;
    Button btnback;
    int destinationIndex;
    ArrayList<String> cityNames;
    int connectionIndex;
    ArrayList<String> flightDetails;
    int fourthIndex;
    ArrayList<String> groupJsons;
    JSONArray availableFares = new JSONArray();
    JSONObject bookingJson = new JSONObject();
    Boolean fastestChecked;
    Boolean cheapestChecked;
    Boolean earlyChecked;
    Boolean nonStopChecked;
    Boolean returnChecked;
    String errorMessage;
    ArrayList<String> airlineNames;
    ArrayList<String> airlineFilters;
    ArrayList<String> fareAmounts;
    ArrayList<String> fareBasisCodes;
    ArrayList<String> originCodes;
    ArrayList<String> destinationCodes;
    String currencyCode;
    String maxFare;
    String cabinClass2;
    /**
     * Despite the name, collects each segment's non-empty JourneyTime, which are later summed into
     * the total trip duration.
     */
    ArrayList<String> departureTimes;
    /**
     * Collects each segment's Stops value; its toString form is copied into
     * FlightUtils.cachedDeviceId.
     */
    ArrayList<String> arrivalTimes;
    ArrayList<String> fareKeys;
    /**
     * Must hold integer text, because it is parsed and added to returnStops to get the total stop
     * count.
     */
    String onwardStopsText;
    String returnStops;
    /**
     * Cleared at the start of each showFlightDetails call so that index n is the
     * FareTypeDescription of fare row n.
     */
    ArrayList<String> fareTypeNames;
    /**
     * Holds the FareTypeDescription of the currently selected fare, which is mirrored into the
     * session as FareType_.
     */
    String selectedDate;
    /**
     * Ends each call as the index of the last segment whose EndTerminal is empty, or 0 if none is.
     */
    int connectionIndex2;

    /**
     * Parameters: flightArray is the ordered segment list, totalFare is the starting price shown
     * in the header, groupArray holds the fare choices (each with its own Flights array), and
     * billingText and cabinLabel are copied onto every segment row.
     */
    public void showFlightDetails(JSONArray flightArray, final String totalFare, JSONArray groupArray, final String billingText, String cabinLabel) {
        try {
            connectionIndex2 = 0;

            fareTypeNames.clear();

            final com.google.android.material.bottomsheet.BottomSheetDialog sheetDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(this);

            View dialogView = LayoutInflater.from(getApplicationContext()).inflate(
                    com.pelrelio.android.R.layout.fragment_bottom_flightdetails,
                    (RelativeLayout) findViewById(com.pelrelio.android.R.id.bottomSheetContainer));

            // 3 = expanded state
            sheetDialog.t().E0(3);

            final Button btnDone = (Button) dialogView.findViewById(com.pelrelio.android.R.id.but_done);
            final TextView txtClose = (TextView) dialogView.findViewById(com.pelrelio.android.R.id.txt_close);
            ImageView imgHeaderIcon = (ImageView) dialogView.findViewById(com.pelrelio.android.R.id.img_bg_blu);
            Button btnCancel = (Button) dialogView.findViewById(com.pelrelio.android.R.id.but_cancel);
            ImageView imgLogo = (ImageView) dialogView.findViewById(com.pelrelio.android.R.id.img_trp_arrow);
            TextView txtPrice = (TextView) dialogView.findViewById(com.pelrelio.android.R.id.txt_bot_fare);
            TextView txtFrom = (TextView) dialogView.findViewById(com.pelrelio.android.R.id.txt_org);
            TextView txtTo = (TextView) dialogView.findViewById(com.pelrelio.android.R.id.txt_des);
            TextView txtTime = (TextView) dialogView.findViewById(com.pelrelio.android.R.id.txt_fly_time);
            TextView txtStops = (TextView) dialogView.findViewById(com.pelrelio.android.R.id.txt_Stop);

            // Shows the price passed in until a fare row is tapped, which then replaces it with
            // that row's computed amount.
            txtPrice.setText(FlightUtils.formatCurrency(totalFare));

            TextView txtTotal = (TextView) dialogView.findViewById(com.pelrelio.android.R.id.txttotal);
            TextView txtEconomy = (TextView) dialogView.findViewById(com.pelrelio.android.R.id.txt_Economy);

            imgLogo.setBackgroundResource(com.pelrelio.android.R.drawable.ic_two_arrows_pointing);

            ImageRequestOptions requestOptions = new ImageRequestOptions().defaults().withCache(AppConstants.DEFAULT_CACHE);

            RecyclerView recyclerViewFlyInfo = (RecyclerView) dialogView.findViewById(com.pelrelio.android.R.id.recyclerViewflyinfo);
            List<FlightItem> segmentList = new ArrayList<>();

            layoutManager = new LinearLayoutManager(this);
            recyclerViewFlyInfo.setLayoutManager(layoutManager);

            final RecyclerView recyclerViewFare = (RecyclerView) dialogView.findViewById(com.pelrelio.android.R.id.recylerflightfare);
            List<FlightItem> fareList = new ArrayList<>();

            layoutManager = new LinearLayoutManager(this);
            recyclerViewFare.setLayoutManager(layoutManager);

            // One FlightItem per segment, in array order, so the itinerary list matches
            // flightArray's order.
            for (int i = 0; i < flightArray.length(); i++) {
                FlightItem item = new FlightItem();
                JSONObject segment = flightArray.getJSONObject(i);

                String origin = segment.getString("Origin").trim();
                String dest = segment.getString("Destination").trim();

                originCodes.add(origin);
                destinationCodes.add(dest);

                item.setBillingText(billingText);
                item.setCabinLabel(cabinLabel);
                item.setPlatingCarrier(segment.getString("PlatingCarrier"));
                item.setAirlineName(segment.getString("AirlineName"));
                item.setFlightNumber(segment.getString("FlightNumber"));
                item.setBaggage(segment.getString("Baggage"));
                item.setRefundable(segment.getString("Refundable"));
                item.setArrivalTime(segment.getString("ArrivalTime"));
                item.setDestination(segment.getString("Destination"));
                item.setFlyingTime(segment.getString("FlyingTime"));
                item.setStops(segment.getString("Stops"));
                item.setDepartureTime(segment.getString("DepartureTime"));
                item.setOrigin(segment.getString("Origin"));

                // Defaults FareBasisCode to the last segment's code; a tap on a fare row replaces
                // it later.
                if (i == flightArray.length() - 1) {
                    session.putString("FareBasisCode", segment.getString("FareBasisCode"));
                }

                item.setClassName(segment.getString("Class"));
                item.setFareType(segment.getString("FareTypeDescription"));
                item.setArrivalDateTime(segment.getString("ArrivalDateTime"));
                item.setDepartureDateTime(segment.getString("DepartureDateTime"));

                if (segment.getString("EndTerminal").equals(""))
                    connectionIndex2 = i;

                // These four indexes do not depend on i, so every row gets the same trip origin,
                // trip destination, return origin and return destination.
                JSONObject firstSeg = flightArray.getJSONObject(firstIndex);
                JSONObject lastSeg = flightArray.getJSONObject(destinationIndex);
                JSONObject nextSeg = flightArray.getJSONObject(connectionIndex);
                JSONObject nextNextSeg = flightArray.getJSONObject(fourthIndex);

                item.setTripOrigin(firstSeg.getString("Origin"));
                item.setTripDestination(lastSeg.getString("Destination"));
                item.setReturnOrigin(nextSeg.getString("Origin"));
                item.setReturnDestination(nextNextSeg.getString("Destination"));

                // Empty JourneyTime values are skipped so they add nothing to the duration
                // expression built further down.
                if (!segment.getString("JourneyTime").equals(""))
                    departureTimes.add(segment.getString("JourneyTime"));

                // The first segment gives the trip's departure and the last gives its arrival;
                // with one segment both come from the same object.
                if (i == 0)
                    session.putString("DepartureDateTime", segment.getString("DepartureDateTime"));
                if (i == flightArray.length() - 1)
                    session.putString("ArrivalDateTime", segment.getString("ArrivalDateTime"));

                arrivalTimes.add(segment.getString("Stops"));
                item.setInfoText("");
                item.setNoteText("");

                // Layover text goes on every segment except the last, and compares this arrival
                // with the next segment's departure. With three segments, items 0 and 1 get
                // "<elapsed> Layover at <next origin>" and item 2 gets none; a single segment gets
                // none.
                if (flightArray.length() > 1) {
                    if (flightArray.length() - 1 > i) {
                        JSONObject nextFlight = flightArray.getJSONObject(i + 1);
                        Date arrivalDate = FlightUtils.parseDateWithZone(segment.getString("ArrivalDateTime"), "dd MMM yyyy HH:mm");
                        Date departDate = FlightUtils.parseDateWithZone(nextFlight.getString("DepartureDateTime"), "dd MMM yyyy HH:mm");
                        String layover = "Layover at " + nextFlight.getString("Origin");
                        String dateDiff = FlightUtils.formatElapsedDays(arrivalDate, departDate);
                        item.setLayover(dateDiff + " " + layover);
                    } else {
                        if (FlightUtils.debugLogging)
                            ;
                    }
                }

                segmentList.add(item);
            }

            FlightDetailsAdapter detailsAdapter = new FlightDetailsAdapter(segmentList, this);
            recyclerViewFlyInfo.setAdapter(detailsAdapter);

            // Each fare group becomes exactly one fare row, whatever number of flights it
            // contains.
            for (int j = 0; j < groupArray.length(); j++) {
                FlightItem fare = new FlightItem();
                JSONObject fareObj = groupArray.getJSONObject(j);

                JSONArray segments = fareObj.getJSONArray("Flights");

                for (int k = 0; k < segments.length(); k++) {
                    JSONObject segment = segments.getJSONObject(k);

                    // For a multi-flight group, the first flight supplies the departure, the
                    // origin and the list entries (RefNum, amount, FareBasisCode), and the last
                    // flight supplies the shown class, fare type, baggage and seat data. With two
                    // flights, k=0 feeds the three lists and k=1 feeds fareTypeNames, so each
                    // group adds one entry to each list.
                    if (segments.length() > 1) {
                        if (k == 0) {
                            fare.setDepartureTime(segment.getString("DepartureTime"));
                            fare.setOrigin(segment.getString("Origin"));

                            // Integer.parseInt throws if a passenger count in the session is
                            // missing or not numeric; the outer catch then ends the method before
                            // the sheet is shown.
                            double adjustedFare = FlightUtils.calculateFare(
                                    Integer.parseInt(session.getString("Rq_adultcount")),
                                    Integer.parseInt(session.getString("Rq_childcount")),
                                    Integer.parseInt(session.getString("Rq_infantcount")),
                                    fareObj.getString("Fare"),
                                    segment.getString("PaxType"));

                            airlineFilters.add(segment.getString("RefNum"));

                            fareAmounts.add(String.valueOf(adjustedFare));
                            fareBasisCodes.add(segment.getString("FareBasisCode"));
                        }

                        if (segments.length() - 1 == k) {
                            // Computed again from the same group Fare but with the last flight's
                            // PaxType, and this result is what the row shows.
                            double adjustedFare = FlightUtils.calculateFare(
                                    Integer.parseInt(session.getString("Rq_adultcount")),
                                    Integer.parseInt(session.getString("Rq_childcount")),
                                    Integer.parseInt(session.getString("Rq_infantcount")),
                                    fareObj.getString("Fare"),
                                    segment.getString("PaxType"));

                            fare.setClassName(segment.getString("FareTypeDescription"));

                            fareTypeNames.add(segment.getString("FareTypeDescription"));

                            fare.setFare(String.valueOf(adjustedFare));
                            fare.setBaggage(segment.getString("Baggage"));
                            fare.setRefNum(segment.getString("RefNum"));
                            fare.setFareType(FlightUtils.getFareTypeName(segment.getString("FareType"), segment.getString("FareTypeDescription")));
                            fare.setRefundable(segment.getString("Refundable"));
                            fare.setAvailSeat(segment.getString("AvailSeat"));

                            fare.setFareTypeDescription(segment.getString("FareTypeDescription"));
                            fare.setClassFareBasis(segment.getString("Class") + "-" + segment.getString("FareBasisCode"));
                        }
                    } else {
                        double adjustedFare = FlightUtils.calculateFare(
                                Integer.parseInt(session.getString("Rq_adultcount")),
                                Integer.parseInt(session.getString("Rq_childcount")),
                                Integer.parseInt(session.getString("Rq_infantcount")),
                                fareObj.getString("Fare"),
                                segment.getString("PaxType"));

                        fare.setClassName(segment.getString("FareTypeDescription"));

                        fareTypeNames.add(segment.getString("FareTypeDescription"));

                        fare.setFare(String.valueOf(adjustedFare));
                        fare.setBaggage(segment.getString("Baggage"));

                        airlineFilters.add(segment.getString("RefNum"));

                        fareAmounts.add(String.valueOf(adjustedFare));
                        fareBasisCodes.add(segment.getString("FareBasisCode"));

                        fare.setFareType(FlightUtils.getFareTypeName(segment.getString("FareType"), segment.getString("FareTypeDescription")));
                        fare.setRefundable(segment.getString("Refundable"));
                        fare.setAvailSeat(segment.getString("AvailSeat"));

                        fare.setFareTypeDescription(segment.getString("FareTypeDescription"));
                        fare.setClassFareBasis(segment.getString("Class") + "-" + segment.getString("FareBasisCode"));
                    }
                }

                fareList.add(fare);
            }

            // Receives airlineFilters, which is in the same order as fareList.
            FareDetailsAdapter fareAdapter = new FareDetailsAdapter(fareList, this, 0, airlineFilters, "RoundtripSP");
            recyclerViewFare.setAdapter(fareAdapter);

            txtTotal.setText("Total Fares : " + recyclerViewFare.getAdapter().d());

            String totalStops;
            // Adds the onward and return stop counts: "1" and "0" give "1", shown as "1Stops" with
            // no space, while a sum of 0 shows "Non Stop". The session always gets the "<n>Stops"
            // form, so it stores "0Stops" even for a non-stop trip.
            totalStops = String.valueOf(Integer.parseInt(onwardStopsText.trim()) + Integer.parseInt(returnStops.trim()));
            if (totalStops.trim().equals("0")) {
                txtStops.setText("Non Stop");
            } else {
                txtStops.setText(totalStops + "Stops");
            }

            session.putString("Stops", totalStops + "Stops");

            // Makes the first fare the default selection; with no fare groups, get(0) throws and
            // the outer catch leaves the sheet unshown.
            searchKey = airlineFilters.get(0);

            selectedDate = fareTypeNames.get(0);

            session.putString("FareType_", selectedDate);

            recyclerViewFare.k(new RecyclerView.OnItemTouchListener() {
                // onSingleTapUp returns true, so onTouchEvent reports true only when a single tap
                // completes; the drag and scroll events before that are ignored.
                GestureDetector gestureDetector = new GestureDetector(AvailabilityRoundtripSpecialSMPR.this, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        return true;
                    }
                });

                @Override
                public boolean a(RecyclerView rv, MotionEvent e) {
                    oView = rv.findChildViewUnder(e.getX(), e.getY());

                    if (oView != null && gestureDetector.onTouchEvent(e)) {
                        // getChildAdapterPosition gives RecyclerView.NO_POSITION (-1) while the
                        // layout is pending; the list lookups then throw and the inner catch only
                        // prints the error, leaving the previous selection in place.
                        int position = rv.getChildAdapterPosition(oView);

                        try {
                            // All four lists are read at the same position, so they must stay
                            // aligned with fare row order.
                            txtPrice.setText(FlightUtils.formatCurrency(fareAmounts.get(position)));
                            session.putString("ConfirmedAMT", fareAmounts.get(position));
                            searchKey = airlineFilters.get(position);

                            selectedDate = fareTypeNames.get(position);

                            session.putString("FareType_", selectedDate);

                            session.putString("FareBasisCode", fareBasisCodes.get(position));

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    return false;
                }

                @Override
                public void b(RecyclerView rv, MotionEvent e) {
                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                }
            });

            txtFrom.setText(session.getString("Worgin"));
            txtTo.setText(session.getString("Wdes"));
            // Maps the cabin code: E, B and F have their own labels, and any other value shows as
            // Premium Economy.
            txtEconomy.setText(session.getString("psgclass").equals("E") ? "Economy" :
                    session.getString("psgclass").equals("B") ? "Business" :
                            session.getString("psgclass").equals("F") ? "First Class" : "Premium Economy");

            // Joins the durations as "a+b+c+" and cuts off the trailing plus sign before
            // evaluating it. For example, "120" and "95" become "120+95", which evaluates to
            // 215.0, and the regex strips everything from the dot onward to leave "215". If the
            // list is empty, substring(0, -1) throws and the outer catch leaves the sheet unshown.
            String totalHours = "";
            Iterator<String> durationIterator = departureTimes.iterator();
            while (durationIterator.hasNext()) {
                totalHours += durationIterator.next() + "+";
            }

            String formattedDuration = String.valueOf(FlightUtils.evaluateExpression(totalHours.substring(0, totalHours.length() - 1)))
                    .replaceAll("\\..*", "");

            txtTime.setText(FlightUtils.formatDuration(formattedDuration));

            // Evaluates the same expression again and stores the formatted duration in a static
            // field of FlightUtils, where other code can read it after this sheet closes.
            FlightUtils.cachedRegion = FlightUtils.formatDuration(String.valueOf(FlightUtils.evaluateExpression(totalHours.substring(0, totalHours.length() - 1))).replaceAll("\\..*", ""));
            FlightUtils.cachedDeviceId = arrivalTimes.toString();

            btnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed before the booking task starts; the selection made
                    // here is already held in fields and the session.
                    sheetDialog.dismiss();
                    new BookingTask().execute();
                }
            });

            txtClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close text and the cancel button both cancel the sheet without starting
                    // a booking, and the selection values already written to the session stay
                    // there.
                    sheetDialog.cancel();
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sheetDialog.cancel();
                }
            });

            // The content is set only after every view and listener is ready, so the sheet never
            // appears half-built.
            sheetDialog.setContentView(dialogView);
            sheetDialog.w(true);
            sheetDialog.show();

        } catch (Exception e) {
            if (FlightUtils.debugLogging)
                ;
        }
    }

}
