package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.AssetManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.BookedFlight;
import app.prefs.FlightListAdapter;
import app.prefs.FlightRecord;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import views.EmptyStateView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class FlightListSMPR extends FragmentActivity implements View.OnClickListener {
    String defaultMinPriceOnward = "";
    String defaultMaxPriceOnward = "";
    String firstGrossFare, lastGrossFare;
    TextView titleView;

    LinearLayout filterLayout3;
    RecyclerView recyclerView;

    TextView flightCountText;
    RelativeLayout sortLayout;
    EmptyStateView emptyView;

    List<BookedFlight> filteredFlights;
    String selectedSort = "0";
    String maxDepartureTime;
    String minDepartureTime2;

    Dialog progressDialog2;
    ImageView imageView;
    int drawState = 0;

    AssetManager assetManager;

    ArrayList<ArrayList<HashMap<String, String>>> flightGroups;
    ArrayList<HashMap<String, String>> flightMaps;

    CheckBox checkBox2;

    JSONObject filterJson = new JSONObject();
    JSONArray resultArray = new JSONArray();

    ArrayList<String> firstFlightJsons;

    RecyclerView.Adapter adapter;
    String baseOrigin;
    String baseDestination;
    String tripType;
    JSONObject responseJson = new JSONObject();
    List<FlightRecord> flights;

    List<FlightRecord> otherFlights;

    /**
     * Rebuilds the onward flight list from the "_FAvail" array in responseJson and shows it in
     * recyclerView. An itinerary is listed only if its first leg passes every filter. Its later
     * legs then need to pass only the airline, stop and category filters. Prices and departure
     * bounds are numeric strings parsed with Double.parseDouble. The three text filters are
     * matched by substring containment. Any exception, including a number that will not parse, is
     * swallowed by the outer catch. The method then stops partway, and fields already cleared or
     * changed stay that way.
     */
    private void buildFlightList(String minPrice, String maxPrice,
                                 String minDeparture, String maxDeparture,
                                 String airlineFilter, String stopCode, String airlineCode) {
        try {
            // flights is replaced, so the list held by any earlier adapter is not changed by this
            // rebuild.
            flights = new ArrayList<>();
            // firstFlightJsons and filteredFlights must already exist. A null here throws, and the
            // outer catch swallows it, so nothing is shown.
            firstFlightJsons.clear();
            flights.clear();
            filteredFlights.clear();
            assetManager = getAssets();

            // Clearing the checkbox before the adapter is built means the new list starts with
            // nothing selected.
            checkBox2.setChecked(false);

            // A response without "_FAvail" throws JSONException, and the method ends silently.
            JSONArray faArray = responseJson.getJSONArray("_FAvail");
            new StringBuilder().append("").append(responseJson.getJSONArray("_FAvail").toString());
            new StringBuilder().append("").append(faArray.length());
            // These sentinels sit outside any parsed value in either direction. The first real
            // departure therefore always replaces them. Only first legs (j == 0) move them, so
            // connecting legs never widen the range.
            double maxDepartureHour = -1;
            double minDepartureHour = 24;

            boolean isFirstFlightAdded = false;
            // Each element of "_FAvail" is one itinerary, and its "Flights" array holds the legs
            // in order.
            for (int i = 0; i < faArray.length(); i++) {
                JSONArray journey1 = faArray.getJSONObject(i).getJSONArray("Flights");
                new StringBuilder().append("").append(journey1);
                for (int j = 0; j < journey1.length(); j++) {

                    new StringBuilder().append("").append(journey1.length());
                    new StringBuilder().append("").append(journey1.getJSONObject(j));

                    new StringBuilder().append("").append(j);
                    JSONObject legRecord = journey1.getJSONObject(j);
                    HashMap<String, String> map = new HashMap<>();

                    // the time part of DepartureDateTime, read as a number, bounds the departure filter
                    if (j == 0) {

                        // The departure value is the part of DepartureDateTime from index 12 up to
                        // the last three characters. For example, a 20-character string gives
                        // characters 12 to 16. That part must parse as a double. A string shorter
                        // than 15 characters throws, and the outer catch ends the whole rebuild.
                        double departureHhr = Double.parseDouble(legRecord.getString("DepartureDateTime").toString().substring(12, legRecord.getString("DepartureDateTime").toString().length() - 3));

                        if (departureHhr > maxDepartureHour) {
                            maxDepartureHour = Double.parseDouble(legRecord.getString("DepartureDateTime").toString().substring(12, legRecord.getString("DepartureDateTime").toString().length() - 3));
                            maxDepartureTime = String.valueOf(departureHhr);

                        }

                        double departureValue = Double.parseDouble(legRecord.getString("DepartureDateTime").toString().substring(12, legRecord.getString("DepartureDateTime").toString().length() - 3));

                        if (departureValue < minDepartureHour) {
                            minDepartureHour = Double.parseDouble(legRecord.getString("DepartureDateTime").toString().substring(12, legRecord.getString("DepartureDateTime").toString().length() - 3));
                            minDepartureTime2 = String.valueOf(minDepartureHour);

                        }
                    }
                    // Every leg of the first itinerary writes these fields, so the value left is
                    // that of the itinerary's last leg, not its first.
                    if (i == 0) {

                        firstGrossFare = legRecord.getString("GrossFare");

                        JSONObject legRecord2 = journey1.getJSONObject(j);

                        defaultMinPriceOnward = legRecord2.getString("GrossFare");

                    }
                    // This runs for the last leg of every itinerary, so after the loop it holds
                    // the last leg of the last itinerary in "_FAvail".
                    if (j == journey1.length() - 1) {

                        lastGrossFare = legRecord.getString("GrossFare");

                        JSONObject legRecord2 = journey1.getJSONObject(j);

                        defaultMaxPriceOnward = legRecord2.getString("GrossFare");

                    }

                    // A leg is accepted only when all of these hold: fare within [minPrice,
                    // maxPrice] inclusive, departure within [minDeparture, maxDeparture]
                    // inclusive, and first leg only. Its AirlineName, trimmed Stops and trimmed
                    // AirlineCategory must each appear somewhere in the matching filter string.
                    // Because containment is a substring test, a filter string that includes a
                    // longer name also matches any name contained in it.
                    if (Double.parseDouble(legRecord.getString("GrossFare")) >= Double.parseDouble(minPrice) && Double.parseDouble(legRecord.getString("GrossFare")) <= Double.parseDouble(maxPrice) && (Double.parseDouble(legRecord.getString("DepartureDateTime").toString().substring(12, legRecord.getString("DepartureDateTime").toString().length() - 3)) >= Double.parseDouble(minDeparture) && Double.parseDouble(legRecord.getString("DepartureDateTime").toString().substring(12, legRecord.getString("DepartureDateTime").toString().length() - 3)) <= Double.parseDouble(maxDeparture) && j == 0 && airlineFilter.toString().contains(legRecord.getString("AirlineName")) && stopCode.contains(legRecord.getString("Stops").toString().trim()) && airlineCode.contains(legRecord.getString("AirlineCategory").toString().trim()))) {

                        JSONObject flightJson = new JSONObject();
                        String flightNumber = legRecord.getString("FlightNumber");
                        String grossFare = legRecord.getString("GrossFare");
                        String departureDateTime = legRecord.getString("DepartureDateTime");
                        String arrivalDateTime = legRecord.getString("ArrivalDateTime");
                        String flightClass = legRecord.getString("Class");
                        String origin = legRecord.getString("Origin");
                        String destination = legRecord.getString("Destination");
                        String flyingTime = legRecord.getString("FlyingTime");

                        String journeyTime = legRecord.getString("JourneyTime");

                        String flyingTimeStr2;
                        String flyingTimeStr;

                        if (!journeyTime.equals("")) {
                            Integer.parseInt(journeyTime);
                            // JourneyTime is in whole minutes. For example, 135 gives 135 / 60 = 2
                            // and 135 % 60 = 15, shown as "2h 15m". A non-integer value throws and
                            // aborts the method.
                            int hours = Integer.parseInt(journeyTime) / 60;
                            int minutes = Integer.parseInt(journeyTime) % 60;

                            flyingTimeStr = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";

                        } else {
                            // An empty time is shown as "0h 0m" instead of being parsed.
                            flyingTimeStr = "" + "0" + "h " + "0" + "m";
                        }

                        if (!flyingTime.equals("")) {
                            Integer.parseInt(flyingTime);

                            // FlyingTime uses the same minute format, so 90 becomes "1h 30m".
                            int hours = Integer.parseInt(flyingTime) / 60;
                            int minutes = Integer.parseInt(flyingTime) % 60;

                            flyingTimeStr2 = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";

                        } else {
                            flyingTimeStr2 = "" + "0" + "h " + "0" + "m";
                        }

                        String refNumber = legRecord.getString("RefNum");
                        String comm = legRecord.getString("Comission");
                        String serviceCharge = legRecord.getString("ServiceCharge");

                        map.put("FlightNumber", flightNumber);
                        map.put("GrossFare", grossFare);
                        map.put("DepartureDateTime", departureDateTime);
                        map.put("ArrivalDateTime", arrivalDateTime);
                        map.put("Class", flightClass);
                        map.put("Origin", origin);
                        map.put("Destination", destination);
                        map.put("FlyingTime", flyingTimeStr2);
                        map.put("JourneyTime", flyingTimeStr);
                        // The logo key is the first two characters of the flight number. A flight
                        // number shorter than two characters throws.
                        map.put("FlightLogo", flightNumber.substring(0, 2));
                        map.put("RefNumber", refNumber);
                        map.put("BaseOrigin", baseOrigin);
                        map.put("BaseDestination", baseDestination);
                        map.put("Triptype", tripType);

                        map.put("Commission", comm);
                        map.put("ServiceCharge", serviceCharge);
                        map.put("Baggage", legRecord.getString("Baggage"));
                        map.put("AvailSeat", legRecord.getString("AvailSeat"));
                        map.put("Refundable", legRecord.getString("Refundable"));
                        map.put("Stops", legRecord.getString("Stops"));
                        map.put("AirlineCategory", legRecord.getString("AirlineCategory"));
                        map.put("StockType", legRecord.getString("StockType"));

                        FlightRecord bookedFlight = new FlightRecord();

                        flightJson.put("FlightNumber", flightNumber);
                        flightJson.put("GrossFare", grossFare);
                        flightJson.put("DepartureDateTime", departureDateTime);
                        flightJson.put("ArrivalDateTime", arrivalDateTime);
                        flightJson.put("Class", flightClass);
                        flightJson.put("Origin", origin);
                        flightJson.put("Destination", destination);
                        // This JSON stores the raw FlyingTime minutes, while the map stores the
                        // formatted "Xh Ym" text.
                        flightJson.put("FlyingTime", flyingTime);
                        flightJson.put("JourneyTime", flyingTimeStr);
                        flightJson.put("FlightLogo", flightNumber.substring(0, 2));
                        flightJson.put("RefNumber", refNumber);
                        flightJson.put("BaseOrigin", baseOrigin);
                        flightJson.put("BaseDestination", baseDestination);
                        flightJson.put("Triptype", tripType);
                        flightJson.put("Commission", comm);
                        flightJson.put("CNX", legRecord.getString("CNX"));
                        flightJson.put("ServiceCharge", serviceCharge);
                        flightJson.put("Baggage", legRecord.getString("Baggage"));
                        flightJson.put("AvailSeat", legRecord.getString("AvailSeat"));
                        flightJson.put("Refundable", legRecord.getString("Refundable"));
                        flightJson.put("Stops", legRecord.getString("Stops"));
                        flightJson.put("AirlineCategory", legRecord.getString("AirlineCategory"));
                        flightJson.put("StockType", legRecord.getString("StockType"));
                        flightJson.put("FareBasisCode", legRecord.getString("FareBasisCode"));
                        flightJson.put("Refundable", legRecord.getString("Refundable"));
                        flightJson.put("PlatingCarrier", legRecord.getString("PlatingCarrier"));
                        flightJson.put("FareTypeDescription", legRecord.getString("FareTypeDescription"));

                        String stops = legRecord.getString("Stops");
                        String lastJourneyTime = legRecord.getString("JourneyTime");
                        String departureTime = legRecord.getString("DepartureTime");
                        String arrivalTime = legRecord.getString("ArrivalTime");
                        legRecord.getString("FlightNumber");
                        String avail1 = legRecord.getString("AvailSeat");
                        String comis = legRecord.getString("Comission");
                        String ref1 = legRecord.getString("Refundable");
                        String bag = legRecord.getString("Baggage");
                        String availInfo = legRecord.getString("AvailInfo");
                        String airLine = legRecord.getString("AirlineName");
                        String fare = legRecord.getString("FareTypeDescription");
                        String commm = legRecord.getString("NetFare");
                        String plating = legRecord.getString("PlatingCarrier");
                        legRecord.getString("ArrivalDateTime");
                        legRecord.getString("DepartureDateTime");

                        JSONArray faJsonArray = new JSONArray();
                        faJsonArray.put(flightJson);
                        int totalFlyingTime = 0;
                        // A one-leg itinerary stores its single JSON entry right away. A multi-leg
                        // itinerary stores the full leg array only when the current leg is the
                        // last one.
                        if (journey1.length() <= 1) {
                            firstFlightJsons.add(String.valueOf(faJsonArray));

                        } else {

                            try {
                                new StringBuilder().append("").append(journey1);
                                JSONArray jsonJ = new JSONArray();
                                for (int k2 = 0; k2 < journey1.length(); k2++) {
                                    JSONObject object2 = journey1.getJSONObject(k2);
                                    JSONObject objJson = new JSONObject();
                                    objJson.put("FlightNumber", object2.getString("FlightNumber"));
                                    objJson.put("GrossFare", object2.getString("GrossFare"));
                                    objJson.put("DepartureDateTime", object2.getString("DepartureDateTime"));
                                    arrivalTime = object2.getString("ArrivalTime");
                                    objJson.put("ArrivalDateTime", object2.getString("ArrivalDateTime"));
                                    objJson.put("Class", object2.getString("Class"));
                                    objJson.put("Origin", object2.getString("Origin"));
                                    objJson.put("Destination", object2.getString("Destination"));
                                    objJson.put("FlyingTime", object2.getString("FlyingTime"));
                                    objJson.put("JourneyTime", object2.getString("JourneyTime"));
                                    // All legs use the logo taken from the current leg's flight
                                    // number.
                                    objJson.put("FlightLogo", flightNumber.substring(0, 2));
                                    objJson.put("RefNumber", object2.getString("RefNum"));
                                    objJson.put("BaseOrigin", baseOrigin);
                                    objJson.put("BaseDestination", baseDestination);
                                    objJson.put("Triptype", tripType);
                                    objJson.put("CNX", object2.getString("CNX"));
                                    objJson.put("Commission", object2.getString("Comission"));
                                    objJson.put("ServiceCharge", object2.getString("ServiceCharge"));
                                    objJson.put("Baggage", object2.getString("Baggage"));
                                    objJson.put("AvailSeat", object2.getString("AvailSeat"));
                                    objJson.put("Refundable", object2.getString("Refundable"));
                                    objJson.put("Stops", object2.getString("Stops"));
                                    objJson.put("AirlineCategory", object2.getString("AirlineCategory"));
                                    // These four values come from the current leg, so every entry
                                    // in the array gets the same StockType, FareBasisCode,
                                    // Refundable and FareTypeDescription.
                                    objJson.put("StockType", legRecord.getString("StockType"));
                                    objJson.put("FareBasisCode", legRecord.getString("FareBasisCode"));
                                    objJson.put("Refundable", legRecord.getString("Refundable"));
                                    objJson.put("FareTypeDescription", legRecord.getString("FareTypeDescription"));
                                    // FlyingTime must be an integer string here. An empty value
                                    // throws NumberFormatException, which this inner catch does
                                    // not handle because it catches only JSONException. The outer
                                    // catch then aborts the method.
                                    totalFlyingTime += Integer.parseInt(object2.getString("FlyingTime"));
                                    lastJourneyTime = object2.getString("JourneyTime");
                                    jsonJ.put(objJson);
                                    new StringBuilder().append("").append(totalFlyingTime);
                                }

                                // The full array is added only on the final leg. This keeps one
                                // entry per itinerary instead of one per leg.
                                if (journey1.length() - 1 == j) {
                                    firstFlightJsons.add(String.valueOf(jsonJ));

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();

                            }

                        }

                        // summed flying time of all legs, or the journey time when it is zero
                        String duration = String.valueOf(totalFlyingTime);
                        new StringBuilder().append("").append(duration);
                        // A total of "0" means no leg time was summed. This happens for one-leg
                        // itineraries, which skip the summing loop.
                        if (duration.equals("0")) {
                            duration = lastJourneyTime;
                        }
                        // The adapter reads each value by its setter slot, whatever the setter is
                        // named. Here the fare goes in StTime, stops in EndTime, duration in
                        // StDate, and so on. Any change must keep the same slots on both sides.
                        bookedFlight.setStTime(grossFare);
                        bookedFlight.setEndTime(stops);

                        bookedFlight.setStDate(duration);

                        // For a multi-leg itinerary, arrivalTime holds the last leg's ArrivalTime
                        // from the loop above. Otherwise it is the current leg's own value.
                        bookedFlight.setTckStatus(arrivalTime);

                        bookedFlight.setFlightName(departureTime);

                        bookedFlight.setFlightNo(flightNumber);

                        bookedFlight.setEndPlace(avail1);
                        bookedFlight.setStDay(comis);
                        bookedFlight.setEndDay(ref1);

                        bookedFlight.setPnr(refNumber);

                        bookedFlight.setStPlace(bag);

                        bookedFlight.setEndPlace1(availInfo);

                        bookedFlight.setTimings(airLine);
                        bookedFlight.setEndDate(fare);
                        bookedFlight.setTimings2(commm);
                        bookedFlight.setStPlace1(plating);

                        flights.add(bookedFlight);

                        flightMaps.add(map);
                        isFirstFlightAdded = true;
                    } else {
                        // a leg after the first is listed only once a first leg has passed the filters;
                        // otherwise the rest of this itinerary is skipped
                        if (isFirstFlightAdded == true && j == 0 || isFirstFlightAdded != true) {
                            break;
                        }
                        // A later leg that fails any text filter ends the itinerary. The legs
                        // already added stay in flightMaps.
                        if (!(airlineFilter.toString().contains(legRecord.getString("AirlineName")) && stopCode.contains(legRecord.getString("Stops").toString().trim()) && airlineCode.contains(legRecord.getString("AirlineCategory").toString().trim()))) {
                            break;
                        }
                        JSONObject jSONObject4 = new JSONObject();

                        String flightNumber = legRecord.getString("FlightNumber");
                        String grossFare = legRecord.getString("GrossFare");
                        String departureDateTime = legRecord.getString("DepartureDateTime");
                        String arrivalTime = legRecord.getString("ArrivalDateTime");
                        String flightClass = legRecord.getString("Class");
                        String origin = legRecord.getString("Origin");
                        String destination = legRecord.getString("Destination");
                        String flyingTime = legRecord.getString("FlyingTime");
                        String journeyTime = legRecord.getString("JourneyTime");

                        String flyingTimeStr2;
                        String flyingTimeStr;

                        if (!journeyTime.equals("")) {
                            Integer.parseInt(journeyTime);
                            int hours = Integer.parseInt(journeyTime) / 60;
                            int minutes = Integer.parseInt(journeyTime) % 60;

                            flyingTimeStr = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";

                        } else {
                            flyingTimeStr = "" + "0" + "h " + "0" + "m";
                        }

                        if (!flyingTime.equals("")) {
                            Integer.parseInt(flyingTime);

                            int hours = Integer.parseInt(flyingTime) / 60;
                            int minutes = Integer.parseInt(flyingTime) % 60;

                            flyingTimeStr2 = String.valueOf(hours) + "h " + String.valueOf(minutes) + "m";

                        } else {
                            flyingTimeStr2 = "" + "0" + "h " + "0" + "m";
                        }

                        String refNumber = legRecord.getString("RefNum");
                        String comm = legRecord.getString("Comission");
                        String serviceCharge = legRecord.getString("ServiceCharge");

                        map.put("FlightNumber", flightNumber);
                        map.put("GrossFare", grossFare);
                        map.put("DepartureDateTime", departureDateTime);
                        map.put("ArrivalDateTime", arrivalTime);
                        map.put("Class", flightClass);
                        map.put("Origin", origin);
                        map.put("Destination", destination);
                        map.put("FlyingTime", flyingTimeStr2);
                        map.put("JourneyTime", flyingTimeStr);
                        map.put("FlightLogo", flightNumber.substring(0, 2));
                        map.put("RefNumber", refNumber);
                        map.put("BaseOrigin", baseOrigin);
                        map.put("BaseDestination", baseDestination);
                        map.put("Triptype", tripType);
                        map.put("Commission", comm);
                        map.put("ServiceCharge", serviceCharge);
                        map.put("Baggage", legRecord.getString("Baggage"));
                        map.put("AvailSeat", legRecord.getString("AvailSeat"));
                        map.put("Refundable", legRecord.getString("Refundable"));
                        map.put("Stops", legRecord.getString("Stops"));

                        // This record is built and then discarded, so later legs add a map but no
                        // FlightRecord. The adapter therefore sees one row per itinerary.
                        new FlightRecord();

                        jSONObject4.put("FlightNumber", flightNumber);
                        jSONObject4.put("GrossFare", grossFare);
                        jSONObject4.put("DepartureDateTime", departureDateTime);
                        jSONObject4.put("ArrivalDateTime", arrivalTime);
                        jSONObject4.put("Class", flightClass);
                        jSONObject4.put("Origin", origin);
                        jSONObject4.put("Destination", destination);
                        // Unlike the first-leg JSON, this stores the formatted flying time, not
                        // the raw minutes.
                        jSONObject4.put("FlyingTime", flyingTimeStr2);
                        jSONObject4.put("JourneyTime", flyingTimeStr);
                        jSONObject4.put("FlightLogo", flightNumber.substring(0, 2));
                        jSONObject4.put("RefNumber", refNumber);
                        jSONObject4.put("BaseOrigin", baseOrigin);
                        jSONObject4.put("BaseDestination", baseDestination);
                        jSONObject4.put("CNX", legRecord.getString("CNX"));
                        jSONObject4.put("Triptype", tripType);
                        jSONObject4.put("Commission", comm);

                        jSONObject4.put("ServiceCharge", serviceCharge);
                        jSONObject4.put("Baggage", legRecord.getString("Baggage"));
                        jSONObject4.put("AvailSeat", legRecord.getString("AvailSeat"));
                        jSONObject4.put("Refundable", legRecord.getString("Refundable"));
                        jSONObject4.put("Stops", legRecord.getString("Stops"));
                        jSONObject4.put("StockType", legRecord.getString("StockType"));
                        jSONObject4.put("FareBasisCode", legRecord.getString("FareBasisCode"));
                        jSONObject4.put("Refundable", legRecord.getString("Refundable"));
                        jSONObject4.put("FareTypeDescription", legRecord.getString("FareTypeDescription"));

                        JSONArray faJsonArray2 = new JSONArray();
                        faJsonArray2.put(jSONObject4);
                        if (journey1.length() <= 1) {
                            firstFlightJsons.add(String.valueOf(faJsonArray2));
                        } else {

                            try {
                                JSONArray jsonj = new JSONArray();
                                new StringBuilder().append("").append(journey1);
                                for (int k = 0; k < journey1.length(); k++) {
                                    JSONObject legRecords = journey1.getJSONObject(k);
                                    JSONObject legJsonObject = new JSONObject();

                                    legJsonObject.put("FlightNumber", legRecords.getString("FlightNumber"));
                                    legJsonObject.put("GrossFare", legRecords.getString("GrossFare"));
                                    legJsonObject.put("DepartureDateTime", legRecords.getString("DepartureDateTime"));
                                    legJsonObject.put("ArrivalDateTime", legRecords.getString("ArrivalDateTime"));
                                    legJsonObject.put("Class", legRecords.getString("Class"));
                                    legJsonObject.put("Origin", legRecords.getString("Origin"));
                                    legJsonObject.put("Destination", legRecords.getString("Destination"));
                                    legJsonObject.put("FlyingTime", legRecords.getString("FlyingTime"));
                                    legJsonObject.put("JourneyTime", legRecords.getString("JourneyTime"));
                                    legJsonObject.put("FlightLogo", flightNumber.substring(0, 2));
                                    legJsonObject.put("RefNumber", legRecords.getString("RefNum"));
                                    legJsonObject.put("BaseOrigin", baseOrigin);
                                    legJsonObject.put("BaseDestination", baseDestination);
                                    legJsonObject.put("CNX", legRecords.getString("CNX"));
                                    legJsonObject.put("Triptype", tripType);
                                    legJsonObject.put("Commission", legRecords.getString("Comission"));
                                    legJsonObject.put("ServiceCharge", legRecords.getString("ServiceCharge"));
                                    legJsonObject.put("Baggage", legRecords.getString("Baggage"));
                                    legJsonObject.put("AvailSeat", legRecords.getString("AvailSeat"));
                                    legJsonObject.put("Refundable", legRecords.getString("Refundable"));
                                    legJsonObject.put("Stops", legRecords.getString("Stops"));
                                    legJsonObject.put("AirlineCategory", legRecords.getString("AirlineCategory"));
                                    // As above, these four come from the current leg rather than
                                    // from each leg in the loop.
                                    legJsonObject.put("StockType", legRecord.getString("StockType"));
                                    legJsonObject.put("FareBasisCode", legRecord.getString("FareBasisCode"));
                                    legJsonObject.put("Refundable", legRecord.getString("Refundable"));
                                    legJsonObject.put("FareTypeDescription", legRecord.getString("FareTypeDescription"));

                                    jsonj.put(legJsonObject);

                                }
                                if (journey1.length() - 1 == j) {
                                    firstFlightJsons.add(String.valueOf(jsonj));

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();

                            }

                        }

                        flightMaps.add(map);
                    }
                }
                // flightMaps is never cleared in this method. Its size includes maps from earlier
                // itineraries and earlier calls, and the same list object is added to flightGroups
                // each time.
                if (flightMaps.size() > 0) {
                    // drawState becomes 5 once any map exists and 9 otherwise. The value left is
                    // the one from the last itinerary.
                    drawState = 5;
                    flightGroups.add(flightMaps);

                } else {
                    drawState = 9;
                    new StringBuilder().append("---drawwww---").append(drawState);
                }
            }
            assetManager = getAssets();

            // With no groups, the filter and sort controls are disabled and a toast is shown. The
            // adapter is still set below, with an empty list.
            if (flightGroups.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.getLeftBehindView();
                filterLayout3.setEnabled(false);
                filterLayout3.setClickable(false);
                filterLayout3.setFocusable(false);
                sortLayout.setEnabled(false);
                sortLayout.setClickable(false);
                sortLayout.setFocusable(false);

                showToast("Flight not Available");
            }

            ArrayList<String> refundables = new ArrayList<>();
            JSONArray refundability = new JSONArray();
            new StringBuilder().append("==111=").append(flights.size());
            // refundables and refundability are passed to the adapter empty, and "Y" is passed as
            // a fixed flag.
            adapter = new FlightListAdapter(flights, this, assetManager, checkBox2, "Y", progressDialog2, refundables, refundability);
            recyclerView.setAdapter(adapter);

            new StringBuilder().append("==222=").append(flights.size());

            // The count shown includes otherFlights, so otherFlights must be non-null before this
            // call.
            int flightSize = flights.size() + otherFlights.size();
            // The text is always "<n> Flights", even for 0 or 1.
            flightCountText.setText(flightSize + " Flights");

        } catch (Exception ex) {
        }

    }
}
