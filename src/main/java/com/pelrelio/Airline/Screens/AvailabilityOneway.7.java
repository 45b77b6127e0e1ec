/*
 * Builds and shows a bottom sheet for one chosen one-way itinerary, listing its flight segments
 * and the fares offered for it, so the user can pick a fare and continue. showFlightDetailsSheet
 * reads the segment array into FlightItem rows for one list and the fare array into FlightItem
 * rows for a second list. At the same time it fills several string lists whose index matches the
 * fare row position. Those lists, the fields taken from them and MoneyPrefs keys such as
 * RefNum, ConfirmedAMT, FareType_ and FareBasisCode hold the current fare choice. The choice
 * starts at the first fare and is overwritten whenever a fare row is tapped. The Done button then
 * either raises a sector-change alert or, once the session is loaded, runs SendMailTask.
 */
package com.pelrelio.Airline.Screens;
import android.app.Dialog;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pelrelio.android.R;
import com.sts.datehorizontal.DatePickerTimeline;
import app.util.FlightUtils;
import app.prefs.MoneyPrefs;
import n7.FlightItem;
import app.flight.adapter.FareDetailsAdapter;
import app.flight.adapter.FlightDetailsAdapter;
import base.BaseActivity;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// One-way flight availability screen
public class AvailabilityOneway extends BaseActivity  {

  ProgressBar progressBar;
   DatePickerTimeline datePicker;


    ImageView horizontalImage,arrowIcon,noFlightImage;
    MoneyPrefs sessionManager;
    ArrayList<String> valueList;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter adapter;
    List<FlightItem> flightItems;
    View contentView;
    /**
     * adultCabinList, adultBaggageList, airportCodes and baggageItems receive one entry per fare
     * row (FareTypeDescription, PlatingCarrier, StockType and Baggage respectively), so a row
     * position read from the fare list indexes all of them.
     */
    ArrayList<String> adultCabinList = new ArrayList<>();
    String fareTypeDescription = "";
    Dialog dialog;
    ArrayList<String> adultBaggageList = new ArrayList<>();
    String originCode = "";
    ArrayList<String> airportCodes = new ArrayList<>();
    String destinationCode = "";
    ArrayList<String> baggageItems = new ArrayList<>();
    String baggageCode = "";
    LinearLayout backLayout, filterLayout3;
    TextView flyText, availSeatText, dayText, dateText2;
    String origin = "";
    String destination = "";
    String selectedRefNum;
    String searchKey = "";
    String currentSearch = "";
    String lastSearch;
    JSONArray[] availabilityResults;
    int currentIndex;
    JSONObject availabilityResponse = new JSONObject();

    /**
     * airlineFilters (RefNum values), fares (GrossFare as a double string), fareBasisCodes and
     * fareTypes are parallel lists: entry n belongs to fare row n, and the tap handler reads all
     * of them at the same position.
     */
    ArrayList<String> airlineFilters = new ArrayList<>();
    ArrayList<String> fares = new ArrayList<>();
    ArrayList<String> fareBasisCodes = new ArrayList<>();

    /**
     * Origin and destination of each segment in travel order; the Done handler treats the first
     * origin and the last destination as the ends of the trip.
     */
    ArrayList<String> originAirports = new ArrayList<>();
    ArrayList<String> destinationAirports = new ArrayList<>();
    ArrayList<String> stops = new ArrayList<>();
    ArrayList<String> fareTypes = new ArrayList<>();

    String selectedFareTypeDescription = "";
    JSONArray bookingFlights = new JSONArray();

    /**
     * Expects flightObjArray to hold the itinerary's segments in travel order, fareCrossref to be
     * the amount shown before any fare is tapped, and fareCrossrefArray to hold fare options that
     * each carry a Flights array; it creates views and a dialog, so it must run on the UI thread.
     */
    public void  showFlightDetailsSheet(
            JSONArray flightObjArray, String fareCrossref, JSONArray fareCrossrefArray) {

        // Restarts the four fare-row lists at index zero so that entries appended below match the
        // positions of the new fare adapter.
        airlineFilters.clear(); fares.clear(); fareBasisCodes.clear(); stops.clear(); fareTypes.clear();

        BottomSheetDialog dialog1;
        dialog1 = new BottomSheetDialog(this);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.fragment_bottom_flightdetails,
                (ViewGroup)findViewById(R.id.bottomSheetContainer));
        dialog1.t().E0(BottomSheetBehavior.STATE_EXPANDED);
        Button but_done = view.findViewById(R.id.but_done);
        TextView txt_close = view.findViewById(R.id.txt_close);
        Button but_cancel = view.findViewById(R.id.but_cancel);
        TextView txt_bot_fare = view.findViewById(R.id.txt_bot_fare);
        txt_bot_fare.setText(FlightUtils.formatCurrency(fareCrossref));
        TextView txttotal = view.findViewById(R.id.txttotal);
        LinearLayout lincity2 = view.findViewById(R.id.lin_city2);

        lincity2.setVisibility(View.GONE);
        // Stored up front so the flow continues with fareCrossref as the amount even when the user
        // never taps a fare row.
        sessionManager.putString("ConfirmedAMT",fareCrossref);
        TextView txt_cabin;
        txt_cabin = view.findViewById(R.id.txt_Economy);
        // Maps the psgclass code to a label: E, B and F have their own labels, and any other value
        // falls through to Premium Economy.
        if(sessionManager.getString("psgclass").equals("E")){
            txt_cabin.setText("Economy");
        }else if(sessionManager.getString("psgclass").equals("B")){
            txt_cabin.setText("Business");
        }else if(sessionManager.getString("psgclass").equals("F")){
            txt_cabin.setText("First Class");
        }else  {
            txt_cabin.setText("Premium Economy");
        }
        RecyclerView recyclerViewFlyInfo = view.findViewById(R.id.recyclerViewflyinfo);
        List<FlightItem> flightItemList = new ArrayList<>();
        recyclerViewFlyInfo.setLayoutManager(layoutManager = new LinearLayoutManager(this));

        TextView from, to,txtFlayTime, txtstops;
        from = view.findViewById(R.id.txt_org);
        to = view.findViewById(R.id.txt_des);
        txtFlayTime = view.findViewById(R.id.txt_fly_time);
        txtstops = view.findViewById(R.id.txt_Stop);

        JSONObject list=null; FlightItem flightItem;
        // One try wraps the whole loop, so a JSONException at segment k drops that segment and all
        // later ones; rows 0 to k-1 are still shown.
        try{
            for(int i = 0; i <flightObjArray.length(); i++){
                flightItem = new FlightItem();
                list = flightObjArray.getJSONObject(i);
                originAirports.add(list.getString("Origin").trim());
                destinationAirports.add(list.getString("Destination").trim());
                flightItem.k0(list.getString("OperatedBy"));
                flightItem.E0(list.getString("Via"));
                flightItem.h0(FlightUtils.extractParenthesized(list.getString("AirlineName")));
                flightItem.P(list.getString("AirlineName"));
                flightItem.e0(list.getString("FlightNumber"));
                flightItem.Q(list.getString("Baggage"));
                flightItem.s0(list.getString("AvailSeat"));
                flightItem.q0(list.getString("Refundable"));
                flightItem.W(list.getString("ArrivalTime"));
                flightItem.X(list.getString("Destination"));
                flightItem.f0(list.getString("FlyingTime"));
                flightItem.u0(list.getString("Stops"));
                stops.add(list.getString("Stops"));
                flightItem.m0(list.getString("DepartureTime"));
                flightItem.n0(list.getString("Origin"));

                // Takes the fare basis code from the last segment; the tap handler later
                // overwrites it with the chosen fare's code.
                if(i==flightObjArray.length()-1) {
                    sessionManager.putString("FareBasisCode",list.getString("FareBasisCode"));}

                flightItem.R(list.getString("Class"));
                flightItem.c0(list.getString("FareTypeDescription"));
                flightItem.V(list.getString("ArrivalDateTime"));
                flightItem.l0(list.getString("DepartureDateTime"));

                // A segment with an empty JourneyTime leaves the label unchanged, so the last
                // non-empty value wins; cachedRegion is set only when the last segment has one.
                if(!list.getString("JourneyTime").equals("")){
                    txtFlayTime.setText(FlightUtils.formatDuration(list.getString("JourneyTime")));
                    if(i==flightObjArray.length()-1) {FlightUtils.cachedRegion = FlightUtils.formatDuration(list.getString("JourneyTime"));}
                }
                // from is set only from the first segment, while to is overwritten on every pass
                // and ends as the last destination, e.g. segments A→B and B→C show A and C.
                if(i==0){ from.setText(list.getString("Origin")); sessionManager.putString("DepartureDateTime",list.getString("DepartureDateTime"));}
                to.setText(list.getString("Destination"));
                if(i==flightObjArray.length()-1) {
                    sessionManager.putString("ArrivalDateTime",list.getString("ArrivalDateTime"));}

                flightItem.t0("");
                flightItem.Z("");
                // Only segments 0 to n-2 get a layover line, built from segment i's
                // ArrivalDateTime and segment i+1's DepartureDateTime and origin; with three
                // segments, rows 0 and 1 get one and the last row gets none.
                if(flightObjArray.length()>1){
                    // layover between this segment's arrival and the next segment's departure
                    if(flightObjArray.length()-1>i) {
                        JSONObject list2 = flightObjArray.getJSONObject(i + 1);
                        flightItem.g0(
                                FlightUtils.formatElapsedDays(
                                FlightUtils.parseDateWithZone(list.getString("ArrivalDateTime"), "dd MMM yyyy HH:mm"),
                                FlightUtils.parseDateWithZone(list2.getString("DepartureDateTime"), "dd MMM yyyy HH:mm")
                        ) + " Layover at " + list2.getString("Origin"));
                    }
                }
                flightItemList.add(flightItem);
            }
        }
        catch (JSONException je)
        {
            // parsing stops at the first malformed segment
        }

        FlightDetailsAdapter flightDetailsAdapter = new FlightDetailsAdapter(flightItemList,this);
        recyclerViewFlyInfo.setAdapter(flightDetailsAdapter);

        FlightUtils.cachedDeviceId = stops.toString();
        // Stops are derived from the row count: one segment gives 0 and "Non Stop", three segments
        // give 2 and "2Stops".
        int val = recyclerViewFlyInfo.getAdapter().getItemCount()-1;
        if(val==0){
            txtstops.setText("Non Stop");
        }else{
            txtstops.setText(val+"Stops");
        }
        // Saved without a space, e.g. "1Stops", even when the label shows "Non Stop".
        sessionManager.putString("Stops",val+"Stops");

        RecyclerView recyclerViewFare = view.findViewById(R.id.recylerflightfare);
        List<FlightItem> flight = new ArrayList<>();
        recyclerViewFare.setLayoutManager(layoutManager = new LinearLayoutManager(this));
        JSONObject obj=null; FlightItem item;

        try{
            // Each fare option becomes exactly one FlightItem row, however many flights it spans,
            // and this keeps row positions aligned with the lists filled below.
            for(int i = 0; i <fareCrossrefArray.length(); i++){
                item = new FlightItem();
                obj = fareCrossrefArray.getJSONObject(i);
                JSONArray fareso = obj.getJSONArray("Flights");

                for(int j = 0; j <fareso.length(); j++){
                    JSONObject objFare= fareso.getJSONObject(j);
                    // With several flights, the first flight supplies departure, origin, RefNum,
                    // GrossFare and FareBasisCode, and the last flight supplies fare type,
                    // baggage, class, seats and the other per-row lists; a two-flight fare runs
                    // each branch once, and a one-flight fare takes everything from the else
                    // branch.
                    if (fareso.length()>1) {
                        if(j==0){
                            item.m0(objFare.getString("DepartureTime"));
                            item.n0(objFare.getString("Origin"));
                            String amount = objFare.getString("GrossFare");
                            // GrossFare must parse as a double; a NumberFormatException is not a
                            // JSONException, so it is not caught below and leaves the method.
                            // String.valueOf then normalises the value, e.g. "5000" becomes
                            // "5000.0".
                            double d = Double.parseDouble(amount);
                            airlineFilters.add(objFare.getString("RefNum"));
                            fares.add(String.valueOf(d));
                            fareBasisCodes.add(objFare.getString("FareBasisCode"));
                        }
                        if (fareso.length() -1 == j) {
                            String amount = objFare.getString("GrossFare");
                            double d = Double.parseDouble(amount);
                            item.R(objFare.getString("FareTypeDescription"));
                            fareTypes.add(objFare.getString("FareTypeDescription"));
                            item.a0(String.valueOf(d));
                            item.Q(objFare.getString("Baggage"));
                            item.p0(objFare.getString("RefNum"));
                            item.c0(FlightUtils.getFareTypeName(
                                    objFare.getString("FareType"), objFare.getString("FareTypeDescription")));
                            item.d0(objFare.getString("FareTypeDescription"));
                            item.b0(objFare.getString("Class") + "-" + objFare.getString("FareBasisCode"));
                            item.q0(objFare.getString("Refundable"));
                            item.s0(objFare.getString("AvailSeat"));
                            adultBaggageList.add(objFare.getString("PlatingCarrier"));
                            adultCabinList.add(objFare.getString("FareTypeDescription"));
                            airportCodes.add(objFare.getString("StockType"));
                            baggageItems.add(objFare.getString("Baggage"));
                            origin= objFare.getString("Origin");
                            destination= objFare.getString("Destination");
                        }
                    } else {
                    String amount = objFare.getString("GrossFare");
                    double d= Double.parseDouble(amount);
                    item.R(objFare.getString("FareTypeDescription"));
                    fareTypes.add(objFare.getString("FareTypeDescription"));
                    item.a0(String.valueOf(d));
                    item.Q(objFare.getString("Baggage"));
                       airlineFilters.add(objFare.getString("RefNum"));
                       fares.add(String.valueOf(d));
                       fareBasisCodes.add(objFare.getString("FareBasisCode"));
                    item.c0(FlightUtils.getFareTypeName(objFare.getString("FareType"), objFare.getString("FareTypeDescription")));
                    item.d0(objFare.getString("FareTypeDescription"));
                    item.b0(objFare.getString("Class") + "-" +objFare.getString("FareBasisCode"));
                    item.q0(objFare.getString("Refundable"));
                    item.s0(objFare.getString("AvailSeat"));
                    adultBaggageList.add(objFare.getString("PlatingCarrier"));
                    adultCabinList.add(objFare.getString("FareTypeDescription"));
                    airportCodes.add(objFare.getString("StockType"));
                    baggageItems.add(objFare.getString("Baggage"));
                    origin= objFare.getString("Origin");
                    destination= objFare.getString("Destination");
                    }
                }
              // The row is added after all its flights are read; a malformed fare ends the loop
              // through the catch below, keeping only the earlier rows.
              flight.add(item);
            }
        }
        catch (JSONException je)
        {
            // parsing stops at the first malformed fare
        }

         FareDetailsAdapter fareDetailsAdapter = new FareDetailsAdapter(flight,this,0,airlineFilters,"OneWay");
         recyclerViewFare.setAdapter(fareDetailsAdapter);

        // Counts fare rows, which equals the number of fare options parsed before any malformed
        // one.
        txttotal.setText("Total Fares : " + recyclerViewFare.getAdapter().getItemCount());

        // Needs at least one parsed fare: with none, get(0) throws IndexOutOfBoundsException
        // before the sheet is shown.
        selectedRefNum = airlineFilters.get(0);
        sessionManager.putString("RefNum",selectedRefNum);

        selectedFareTypeDescription = fareTypes.get(0);
        sessionManager.putString("FareType_",selectedFareTypeDescription);

        // The selection fields start from row 0 so they agree with the RefNum and FareType_ values
        // just stored.
        originCode = adultBaggageList.get(0);
        fareTypeDescription = adultCabinList.get(0);
        destinationCode = airportCodes.get(0);
        baggageCode = baggageItems.get(0);

        recyclerViewFare.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // onSingleTapUp returning true makes gestureDetector.onTouchEvent report true only
            // when a tap ends, so drags and scrolls change no selection.
            final GestureDetector gestureDetector = new
                    GestureDetector(AvailabilityOneway.this,
                    new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent event) {return true;}
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event){
                // Finds the row under the touch; touches between rows give null and are ignored.
                contentView = recyclerView.findChildViewUnder(event.getX(),event.getY());
                if(contentView != null && gestureDetector.onTouchEvent(event)){
                    int itemPosition = recyclerView.getChildAdapterPosition(contentView);
                    // Any failing lookup, such as position -1 while the list is changing, is
                    // printed and swallowed, and the values already assigned before the failing
                    // get remain, so the selection can be partly updated.
                    try {
                        originCode = adultBaggageList.get(itemPosition);
                        fareTypeDescription = adultCabinList.get(itemPosition);
                        destinationCode = airportCodes.get(itemPosition);
                        baggageCode = baggageItems.get(itemPosition);
                        txt_bot_fare.setText(FlightUtils.formatCurrency(fares.get(itemPosition)));
                        // The tapped row's amount replaces the initial fareCrossref, both on
                        // screen and in ConfirmedAMT.
                        sessionManager.putString("ConfirmedAMT",fares.get(itemPosition));
                        selectedRefNum = airlineFilters.get(itemPosition);
                        sessionManager.putString("RefNum",selectedRefNum);

                        selectedFareTypeDescription = fareTypes.get(itemPosition);
                        sessionManager.putString("FareType_",selectedFareTypeDescription);
                        sessionManager.putString("FareBasisCode",fareBasisCodes.get(itemPosition));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // Returning false never claims the gesture, so the RecyclerView keeps scrolling
                // and the rows still receive the touch.
                return false;
            }
            @Override
            public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {}
            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {}
        });

        but_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The sheet closes before either path runs, so the alert or task starts with the
                // sheet already gone.
                dialog1.dismiss();
                if(isSectorChanged()) {
                    // Passes the session's Worgin/Wdes pair and this itinerary's first origin and
                    // last destination, each ending in " ,", together with the dialog field.
                    showSectorChangeAlert(sessionManager.getString("Worgin")+" - "+sessionManager.getString("Wdes") +" ,",originAirports.get(0)+" - "+destinationAirports.get(destinationAirports.size()-1)+" ,",dialog);

                }else{
                    // SendMailTask runs only when ensureSessionLoaded returns true; otherwise the
                    // Done tap does nothing beyond closing the sheet.
                    if (FlightUtils.ensureSessionLoaded(AvailabilityOneway.this)) {
                        new SendMailTask().execute();
                    }

                }
            }
        });

        txt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close and cancel only dismiss the sheet; any fare choice already written to
                // MoneyPrefs by a tap stays there.
                dialog1.cancel();
            }
        });

        but_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.cancel();
            }
        });
        // The content is attached only after every view and listener is wired, and show() comes
        // last so the user never sees a partly built sheet.
        dialog1.setContentView(view);
        dialog1.w(true);
        dialog1.show();
    }

}
