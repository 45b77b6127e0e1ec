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
import app.prefs.FlightAvailabilityAdapter;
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

    EmptyStateView emptyView;
    ImageView imageView;
    TextView statusText;
    List<FlightRecord> flights;
    List<FlightRecord> otherFlights;
    List<BookedFlight> filteredFlights;
    LinearLayout filterLayout3;
    RelativeLayout sortLayout;
    TextView flightCountText;
    JSONArray onwardFlights = new JSONArray();
    JSONArray availableFlights = new JSONArray();
    String lastMessage = "";
    String firstGrossFare2, lastGrossFare2, defaultMinPriceReturn = "", defaultMaxPriceReturn = "";

    JSONArray resultArray = new JSONArray();
    JSONObject filteredResult = new JSONObject();

    ArrayList<HashMap<String, String>> flightMaps;
    ArrayList<ArrayList<HashMap<String, String>>> flightGroups;

    String tripType, baseOrigin, baseDestination;
    String earliestDeparture = "", latestDeparture = "";
    String childCount = "0";

    Dialog progressDialog2;
    AssetManager assetManager;
    RecyclerView flightRecyclerView;
    ArrayList<String> departureTimes;
    RecyclerView.Adapter adapter2;
    int drawState = 0;

    CheckBox checkBox;
    CheckBox checkBox2;
    ArrayList<String> itemList = new ArrayList<>();


    // Rebuilds the flight list from the availability response, keeping the flights that pass the
    // fare, departure time, airline, stops and airline category filters.
    private void buildFlightList2(String lowRate, String highRate, String minDepTimeUserSelect, String maxDepTimeUserSelect, String filterAirline, String stops, String AirlineCategory) {
        // Any exception from parsing, a missing key or a bad filter number lands in the outer
        // catch. This leaves the lists partly rebuilt and the old adapter and count still on
        // screen.
        try {
            // The lists are reset first so that a rebuild never shows entries from a previous
            // filter. flightMaps and flightGroups are left as they are.
            otherFlights = new ArrayList<FlightRecord>();
            departureTimes.clear();
            otherFlights.clear();
            filteredFlights.clear();

            assetManager = getAssets();
            // The checkbox is unchecked on every rebuild, before the new adapter receives it.
            checkBox2.setChecked(false);
            String mAvil = "Y";

            JSONArray results = filteredResult.getJSONArray("_FAvail");

            new StringBuilder().append("").append(filteredResult.getJSONArray("_FAvail").toString());
            new StringBuilder().append("").append(results.length());

            double latestDepTime = -1;
            double earliestDepTime = 24;
            int check = 0;

            for (int outerNode = 0; outerNode < results.length(); outerNode++) {

                JSONArray nodes = results.getJSONObject(outerNode).getJSONArray("Flights");
                new StringBuilder().append("").append(nodes);

                for (int innerNode = 0; innerNode < nodes.length(); innerNode++) {
                    new StringBuilder().append("").append(nodes.length());
                    new StringBuilder().append("").append(nodes.getJSONObject(innerNode));
                    new StringBuilder().append("").append(innerNode);

                    JSONObject flightObject = nodes.getJSONObject(innerNode);
                    HashMap<String, String> flightMap = new HashMap<String, String>();

                    // Only first segments feed the earliest and latest departure hours. The
                    // starting values of 24 and -1 make the first parsed hour replace both.
                    if (innerNode == 0) {
                        // track the latest and the earliest departure hour of the first segments
                        if (Double.parseDouble(flightObject.getString("DepartureDateTime").toString().substring(12, flightObject.getString("DepartureDateTime").toString().length() - 3)) > latestDepTime) {
                            latestDepTime = Double.parseDouble(flightObject.getString("DepartureDateTime").toString().substring(12, flightObject.getString("DepartureDateTime").toString().length() - 3));
                            latestDeparture = String.valueOf(latestDepTime);

                        }
                        if (Double.parseDouble(flightObject.getString("DepartureDateTime").toString().substring(12, flightObject.getString("DepartureDateTime").toString().length() - 3)) < earliestDepTime)
                        {
                            earliestDepTime = Double.parseDouble(flightObject.getString("DepartureDateTime").toString().substring(12, flightObject.getString("DepartureDateTime").toString().length() - 3));
                            earliestDeparture = String.valueOf(earliestDepTime);
                        }
                    }

                    // Every segment of the first outer node overwrites the minimum, so the minimum
                    // ends as the fare of that node's last segment.
                    if (outerNode == 0) {
                        defaultMinPriceReturn = firstGrossFare2 = flightObject.getString("GrossFare");
                    }
                    // The last segment of every outer node overwrites the maximum, so the value
                    // from the final outer node wins.
                    if (innerNode == nodes.length() - 1) {

                        defaultMaxPriceReturn = lastGrossFare2 = flightObject.getString("GrossFare");
                    }
                    int statuscode;
                    // The fare bounds are parsed as doubles on every segment. A non-numeric
                    // lowRate or highRate throws and aborts the rebuild.
                    if (Double.parseDouble(flightObject.getString("GrossFare")) >= Double.parseDouble(lowRate)) {
                        statuscode = 1;
                    } else {
                        statuscode = 0;
                    }

                    // A first segment is kept only when its fare lies within lowRate..highRate
                    // inclusive, its departure hour lies within the selected range inclusive, and
                    // its airline name, stop count and airline category each appear in the
                    // matching filter string. Later segments never pass this branch because of the
                    // innerNode == 0 term.
                    if (statuscode == 1 && Double.parseDouble(flightObject.getString("GrossFare")) <= Double.parseDouble(highRate) && (Double.parseDouble(flightObject.getString("DepartureDateTime").toString().substring(12, flightObject.getString("DepartureDateTime").toString().length() - 3)) >= Double.parseDouble(minDepTimeUserSelect)) && (Double.parseDouble(flightObject.getString("DepartureDateTime").toString().substring(12, flightObject.getString("DepartureDateTime").toString().length() - 3)) <= Double.parseDouble(maxDepTimeUserSelect)) && innerNode == 0 && (filterAirline.toString().contains(flightObject.getString("AirlineName")) && stops.contains(flightObject.getString("Stops").toString().trim())) && AirlineCategory.contains(flightObject.getString("AirlineCategory").toString().trim())) {

                        JSONObject jsonObject = new JSONObject();
                        String flightNo = flightObject.getString("FlightNumber");
                        String fare = flightObject.getString("GrossFare");
                        String departureDateTime = flightObject.getString("DepartureDateTime");
                        String arrivalDateTime = flightObject.getString("ArrivalDateTime");
                        String flightClass = flightObject.getString("Class");
                        String origin = flightObject.getString("Origin");
                        String destination = flightObject.getString("Destination");

                        String flyingTime = flightObject.getString("FlyingTime");
                        String jrnyTime = flightObject.getString("JourneyTime");
                        String journeyTimeText;
                        // JourneyTime is in minutes and is shown as hours and minutes. For
                        // example, 135 gives "2h 15m". An empty value shows "0h 0m". A non-numeric
                        // value throws.
                        if (!jrnyTime.equals("")) {
                            Integer.parseInt(jrnyTime);
                            int hours = Integer.parseInt(jrnyTime) / 60;
                            int timeDiff = Integer.parseInt(jrnyTime) % 60;
                            journeyTimeText = String.valueOf(hours) + "h " + String.valueOf(timeDiff) + "m";
                        } else {
                            journeyTimeText = new StringBuilder().append("0").append("h ").append("0").append("m").toString();
                        }
                        String flyingTimeText;
                        if (!flyingTime.equals("")) {
                            Integer.parseInt(flyingTime);
                            int hours = Integer.parseInt(flyingTime) / 60;
                            int min = Integer.parseInt(flyingTime) % 60;
                            flyingTimeText = String.valueOf(hours) + "h " + String.valueOf(min) + "m";
                        } else {
                            flyingTimeText = new StringBuilder().append("0").append("h ").append("0").append("m").toString();
                        }
                        String refNumber = flightObject.getString("RefNum");
                        String comm = flightObject.getString("Comission");

                        String serviceCharge = flightObject.getString("ServiceCharge");
                        flightMap.put("FlightNumber", flightNo);
                        flightMap.put("GrossFare", fare);
                        flightMap.put("DepartureDateTime", departureDateTime);
                        flightMap.put("ArrivalDateTime", arrivalDateTime);
                        flightMap.put("Class", flightClass);
                        flightMap.put("Origin", origin);
                        flightMap.put("Destination", destination);
                        flightMap.put("FlyingTime", flyingTimeText);
                        flightMap.put("JourneyTime", journeyTimeText);
                        // The logo key is the first two characters of the flight number. A number
                        // shorter than two characters throws.
                        flightMap.put("FlightLogo", flightNo.substring(0, 2));
                        flightMap.put("RefNumber", refNumber);
                        flightMap.put("BaseOrigin", baseOrigin);
                        flightMap.put("BaseDestination", baseDestination);
                        flightMap.put("Triptype", tripType);
                        flightMap.put("Commission", comm);
                        flightMap.put("ServiceCharge", serviceCharge);
                        flightMap.put("Baggage", flightObject.getString("Baggage"));
                        flightMap.put("AvailSeat", flightObject.getString("AvailSeat"));
                        flightMap.put("Refundable", flightObject.getString("Refundable"));
                        flightMap.put("Stops", flightObject.getString("Stops"));
                        flightMap.put("AirlineCategory", flightObject.getString("AirlineCategory"));
                        flightMap.put("StockType", flightObject.getString("StockType"));
                        FlightRecord filteredFlight = new FlightRecord();
                        jsonObject.put("FlightNumber", flightNo);
                        jsonObject.put("GrossFare", fare);
                        jsonObject.put("DepartureDateTime", departureDateTime);
                        jsonObject.put("ArrivalDateTime", arrivalDateTime);
                        jsonObject.put("Class", flightClass);
                        jsonObject.put("Origin", origin);
                        jsonObject.put("Destination", destination);
                        // This JSON keeps the raw FlyingTime minutes, while the map above holds
                        // the formatted text.
                        jsonObject.put("FlyingTime", flyingTime);
                        jsonObject.put("JourneyTime", journeyTimeText);
                        jsonObject.put("FlightLogo", flightNo.substring(0, 2));
                        jsonObject.put("RefNumber", refNumber);
                        jsonObject.put("BaseOrigin", baseOrigin);
                        jsonObject.put("BaseDestination", baseDestination);
                        jsonObject.put("Triptype", tripType);
                        jsonObject.put("Commission", comm);
                        jsonObject.put("CNX", flightObject.getString("CNX"));
                        jsonObject.put("ServiceCharge", serviceCharge);
                        jsonObject.put("Baggage", flightObject.getString("Baggage"));
                        jsonObject.put("AvailSeat", flightObject.getString("AvailSeat"));
                        jsonObject.put("Refundable", flightObject.getString("Refundable"));
                        jsonObject.put("Stops", flightObject.getString("Stops"));
                        jsonObject.put("AirlineCategory", flightObject.getString("AirlineCategory"));
                        jsonObject.put("StockType", flightObject.getString("StockType"));
                        jsonObject.put("FareBasisCode", flightObject.getString("FareBasisCode"));
                        jsonObject.put("Refundable", flightObject.getString("Refundable"));
                        jsonObject.put("PlatingCarrier", flightObject.getString("PlatingCarrier"));
                        jsonObject.put("FareTypeDescription", flightObject.getString("FareTypeDescription"));

                        String flightStops = flightObject.getString("Stops");
                        String journeyTime = flightObject.getString("JourneyTime");
                        String departureTime = flightObject.getString("DepartureTime");
                        String arrivalTime = flightObject.getString("ArrivalTime");
                        flightObject.getString("FlightNumber");
                        String availSeat = flightObject.getString("AvailSeat");
                        String commission = flightObject.getString("Comission");
                        String refundable = flightObject.getString("Refundable");
                        String mBaggage = flightObject.getString("Baggage");
                        String availInfo = flightObject.getString("AvailInfo");
                        String airlineName = flightObject.getString("AirlineName");
                        String mFare = flightObject.getString("FareTypeDescription");
                        String netFare = flightObject.getString("NetFare");
                        String pCrrier = flightObject.getString("PlatingCarrier");
                        flightObject.getString("ArrivalDateTime");
                        flightObject.getString("DepartureDateTime");

                        JSONArray jArray = new JSONArray();
                        jArray.put(jsonObject);
                        int totalflightTime = 0;
                        // A single-segment itinerary is stored as a one-element JSON array string,
                        // so every entry in departureTimes has the same array shape.
                        if (nodes.length() <= 1) {
                            String onWardFlight = String.valueOf(jArray);
                            departureTimes.add(onWardFlight);
                        } else {
                            try {
                                new StringBuilder().append("").append(nodes);
                                JSONArray mLastjArray = new JSONArray();
                                // For connecting itineraries, every segment is copied. StockType,
                                // FareBasisCode, Refundable and FareTypeDescription come from the
                                // current segment, not from each copied segment. The logo comes
                                // from the current flight number.
                                for (int node = 0; node < nodes.length(); node++) {
                                    JSONObject details = nodes.getJSONObject(node);
                                    JSONObject mSegmentjArray = new JSONObject();
                                    mSegmentjArray.put("FlightNumber", details.getString("FlightNumber"));
                                    mSegmentjArray.put("GrossFare", details.getString("GrossFare"));
                                    mSegmentjArray.put("DepartureDateTime", details.getString("DepartureDateTime"));
                                    // arrivalTime ends as the last segment's arrival time, so the
                                    // record shows the arrival at the final destination.
                                    arrivalTime = details.getString("ArrivalTime");
                                    mSegmentjArray.put("ArrivalDateTime", details.getString("ArrivalDateTime"));
                                    mSegmentjArray.put("Class", details.getString("Class"));
                                    mSegmentjArray.put("Origin", details.getString("Origin"));
                                    mSegmentjArray.put("Destination", details.getString("Destination"));
                                    mSegmentjArray.put("FlyingTime", details.getString("FlyingTime"));
                                    mSegmentjArray.put("JourneyTime", details.getString("JourneyTime"));
                                    mSegmentjArray.put("FlightLogo", flightNo.substring(0, 2));
                                    mSegmentjArray.put("RefNumber", details.getString("RefNum"));
                                    mSegmentjArray.put("BaseOrigin", baseOrigin);
                                    mSegmentjArray.put("BaseDestination", baseDestination);
                                    mSegmentjArray.put("Triptype", tripType);
                                    mSegmentjArray.put("CNX", details.getString("CNX"));
                                    mSegmentjArray.put("Commission", details.getString("Comission"));
                                    mSegmentjArray.put("ServiceCharge", details.getString("ServiceCharge"));
                                    mSegmentjArray.put("Baggage", details.getString("Baggage"));
                                    mSegmentjArray.put("AvailSeat", details.getString("AvailSeat"));
                                    mSegmentjArray.put("Refundable", details.getString("Refundable"));
                                    mSegmentjArray.put("Stops", details.getString("Stops"));
                                    mSegmentjArray.put("AirlineCategory", details.getString("AirlineCategory"));
                                    mSegmentjArray.put("StockType", flightObject.getString("StockType"));
                                    mSegmentjArray.put("FareBasisCode", flightObject.getString("FareBasisCode"));
                                    mSegmentjArray.put("Refundable", flightObject.getString("Refundable"));
                                    mSegmentjArray.put("FareTypeDescription", flightObject.getString("FareTypeDescription"));
                                    // Total flying time is the sum of the segment minutes. For
                                    // example, 90 + 75 gives 165. An empty FlyingTime in any
                                    // segment throws and is caught just below, leaving the total
                                    // as summed so far.
                                    totalflightTime += Integer.parseInt(details.getString("FlyingTime"));
                                    journeyTime = details.getString("JourneyTime");
                                    mLastjArray.put(mSegmentjArray);
                                    new StringBuilder().append("").append(totalflightTime);
                                }
                                // The joined itinerary is added only while the current segment is
                                // the last one. Since this branch runs only for first segments,
                                // this holds only when the itinerary has one element, which the
                                // branch above already handles.
                                if (nodes.length() - 1 == innerNode) {
                                    String onWardFlight = String.valueOf(mLastjArray);
                                    departureTimes.add(onWardFlight);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        String flightTime = String.valueOf(totalflightTime);
                        new StringBuilder().append("").append(flightTime);
                        // A zero total, from a single segment or from a failed sum, falls back to
                        // the raw JourneyTime minutes string.
                        if ((flightTime.equals("0"))) {
                            flightTime = journeyTime;
                        }

                        // FlightRecord fields are filled by position rather than by name. For
                        // example, fare goes into setStTime and stops into setEndTime. The adapter
                        // must read them in the same way.
                        filteredFlight.setStTime(fare);
                        filteredFlight.setEndTime(flightStops);
                        filteredFlight.setStDate(flightTime);
                        filteredFlight.setTckStatus(arrivalTime);
                        filteredFlight.setFlightName(departureTime);
                        filteredFlight.setFlightNo(flightNo);
                        filteredFlight.setEndPlace(availSeat);
                        filteredFlight.setStDay(commission);
                        filteredFlight.setEndDay(refundable);

                        filteredFlight.setStPlace1(refNumber);
                        filteredFlight.setStPlace(mBaggage);
                        filteredFlight.setEndPlace1(availInfo);
                        filteredFlight.setTimings(airlineName);
                        filteredFlight.setEndDate(mFare);
                        filteredFlight.setTimings2(netFare);
                        filteredFlight.setPnr(pCrrier);

                        // Only kept first segments create a FlightRecord. Later segments add to
                        // flightMaps and departureTimes but not to the adapter list.
                        otherFlights.add(filteredFlight);

                        flightMaps.add(flightMap);

                        check = 1;
                    }
                    else if (check == 1 && innerNode == 0) {
                        break;
                    } else if (check == 1) {

                        // A later segment of a matched itinerary is not tested on fare or time,
                        // only on airline, stops and category. The first segment that fails these
                        // stops the rest of that itinerary.
                        if (filterAirline.toString().contains(flightObject.getString("AirlineName")) && stops.contains(flightObject.getString("Stops").toString().trim()) && AirlineCategory.contains(flightObject.getString("AirlineCategory").toString().trim())) {

                            JSONObject mnewfjary = new JSONObject();
                            String flightNo = flightObject.getString("FlightNumber");
                            String fare = flightObject.getString("GrossFare");
                            String departureDateTime = flightObject.getString("DepartureDateTime");
                            String arrivalDateTime = flightObject.getString("ArrivalDateTime");
                            String flightClass = flightObject.getString("Class");
                            String origin = flightObject.getString("Origin");
                            String destination = flightObject.getString("Destination");
                            String flyingTime = flightObject.getString("FlyingTime");
                            String flightTime = flightObject.getString("JourneyTime");
                            if (!flightTime.equals("")) {
                                Integer.parseInt(flightTime);
                                int hours = Integer.parseInt(flightTime) / 60;
                                int min2 = Integer.parseInt(flightTime) % 60;
                                flightTime = String.valueOf(hours) + "h " + String.valueOf(min2) + "m";
                            } else {
                                flightTime = new StringBuilder().append("0").append("h ").append("0").append("m").toString();
                            }
                            if (!flyingTime.equals("")) {
                                Integer.parseInt(flyingTime);
                                int hours = Integer.parseInt(flyingTime) / 60;
                                int min2 = Integer.parseInt(flyingTime) % 60;
                                flyingTime = String.valueOf(hours) + "h " + String.valueOf(min2) + "m";
                            } else {
                                flyingTime = new StringBuilder().append("0").append("h ").append("0").append("m").toString();
                            }
                            String refNumber = flightObject.getString("RefNum");
                            String comm = flightObject.getString("Comission");
                            String serviceCharge = flightObject.getString("ServiceCharge");
                            flightMap.put("FlightNumber", flightNo);
                            flightMap.put("GrossFare", fare);
                            flightMap.put("DepartureDateTime", departureDateTime);
                            flightMap.put("ArrivalDateTime", arrivalDateTime);
                            flightMap.put("Class", flightClass);
                            flightMap.put("Origin", origin);
                            flightMap.put("Destination", destination);
                            flightMap.put("FlyingTime", flyingTime);
                            flightMap.put("JourneyTime", flightTime);
                            flightMap.put("FlightLogo", flightNo.substring(0, 2));
                            flightMap.put("RefNumber", refNumber);
                            flightMap.put("BaseOrigin", baseOrigin);
                            flightMap.put("BaseDestination", baseDestination);
                            flightMap.put("Triptype", tripType);
                            flightMap.put("Commission", comm);
                            flightMap.put("ServiceCharge", serviceCharge);
                            flightMap.put("Baggage", flightObject.getString("Baggage"));
                            flightMap.put("AvailSeat", flightObject.getString("AvailSeat"));
                            flightMap.put("Refundable", flightObject.getString("Refundable"));
                            flightMap.put("Stops", flightObject.getString("Stops"));
                            new FlightRecord();
                            mnewfjary.put("FlightNumber", flightNo);
                            mnewfjary.put("GrossFare", fare);
                            mnewfjary.put("DepartureDateTime", departureDateTime);
                            mnewfjary.put("ArrivalDateTime", arrivalDateTime);
                            mnewfjary.put("Class", flightClass);
                            mnewfjary.put("Origin", origin);
                            mnewfjary.put("Destination", destination);
                            mnewfjary.put("FlyingTime", flyingTime);
                            mnewfjary.put("JourneyTime", flightTime);
                            mnewfjary.put("FlightLogo", flightNo.substring(0, 2));
                            mnewfjary.put("RefNumber", refNumber);
                            mnewfjary.put("BaseOrigin", baseOrigin);
                            mnewfjary.put("BaseDestination", baseDestination);
                            mnewfjary.put("CNX", flightObject.getString("CNX"));
                            mnewfjary.put("Triptype", tripType);
                            mnewfjary.put("Commission", comm);
                            mnewfjary.put("ServiceCharge", serviceCharge);
                            mnewfjary.put("Baggage", flightObject.getString("Baggage"));
                            mnewfjary.put("AvailSeat", flightObject.getString("AvailSeat"));
                            mnewfjary.put("Refundable", flightObject.getString("Refundable"));
                            mnewfjary.put("Stops", flightObject.getString("Stops"));
                            mnewfjary.put("StockType", flightObject.getString("StockType"));
                            mnewfjary.put("FareBasisCode", flightObject.getString("FareBasisCode"));
                            mnewfjary.put("Refundable", flightObject.getString("Refundable"));
                            mnewfjary.put("FareTypeDescription", flightObject.getString("FareTypeDescription"));

                            JSONArray fmj = new JSONArray();
                            fmj.put(mnewfjary);
                            // A later segment that passes arrives here with nodes.length() above
                            // one, so only the else branch runs for it.
                            if (nodes.length() <= 1) {
                                String onWardFlight = String.valueOf(fmj);
                                departureTimes.add(onWardFlight);
                            } else {
                                try {
                                    JSONArray mainjArray = new JSONArray();
                                    new StringBuilder().append("").append(nodes);
                                    for (int node = 0; node < nodes.length(); node++) {
                                        JSONObject details = nodes.getJSONObject(node);
                                        JSONObject segment = new JSONObject();
                                        segment.put("FlightNumber", details.getString("FlightNumber"));
                                        segment.put("GrossFare", details.getString("GrossFare"));
                                        segment.put("DepartureDateTime", details.getString("DepartureDateTime"));
                                        segment.put("ArrivalDateTime", details.getString("ArrivalDateTime"));
                                        segment.put("Class", details.getString("Class"));
                                        segment.put("Origin", details.getString("Origin"));
                                        segment.put("Destination", details.getString("Destination"));
                                        segment.put("FlyingTime", details.getString("FlyingTime"));
                                        segment.put("JourneyTime", details.getString("JourneyTime"));
                                        segment.put("FlightLogo", flightNo.substring(0, 2));
                                        segment.put("RefNumber", details.getString("RefNum"));
                                        segment.put("BaseOrigin", baseOrigin);
                                        segment.put("BaseDestination", baseDestination);
                                        segment.put("CNX", details.getString("CNX"));
                                        segment.put("Triptype", tripType);
                                        segment.put("Commission", details.getString("Comission"));
                                        segment.put("ServiceCharge", details.getString("ServiceCharge"));
                                        segment.put("Baggage", details.getString("Baggage"));
                                        segment.put("AvailSeat", details.getString("AvailSeat"));
                                        segment.put("Refundable", details.getString("Refundable"));
                                        segment.put("Stops", details.getString("Stops"));
                                        segment.put("AirlineCategory", details.getString("AirlineCategory"));
                                        segment.put("StockType", flightObject.getString("StockType"));
                                        segment.put("FareBasisCode", flightObject.getString("FareBasisCode"));
                                        segment.put("Refundable", flightObject.getString("Refundable"));
                                        segment.put("FareTypeDescription", flightObject.getString("FareTypeDescription"));
                                        mainjArray.put(segment);
                                    }

                                    // The whole itinerary is added once, when the last segment
                                    // passes. If a middle segment failed, the loop already broke
                                    // and nothing is added here.
                                    if (nodes.length() - 1 == innerNode) {
                                        String onWardFlight = String.valueOf(mainjArray);
                                        departureTimes.add(onWardFlight);
                                    }
                                } catch (JSONException e2) {
                                    e2.printStackTrace();
                                }
                            }
                            // The map is added even when the joined itinerary was not added above,
                            // so flightMaps and departureTimes can differ in length.
                            flightMaps.add(flightMap);
                        } else {
                            break;
                        }
                    } else {
                        // This is reached when nothing has matched yet (check == 0) and the
                        // segment is not a kept first segment, so the outer node is skipped
                        // entirely.
                        break;
                    }
                }
                // flightMaps is the same list each time and is never cleared here, so flightGroups
                // can hold that one list several times. After any match, every later outer node
                // adds it again and sets drawState to 5.
                if (flightMaps.size() > 0) {
                    drawState = 5;
                    flightGroups.add(flightMaps);
                } else {
                    drawState = 9;
                    new StringBuilder().append("---drawwww---").append(drawState);
                }
            }
            assetManager = getAssets();
            // flightGroups is not cleared in this method. The empty state appears only when
            // nothing has ever been added to it, and it also disables the filter and sort
            // controls.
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

            ArrayList<String> midSectors = new ArrayList<String>();
            JSONArray mFavailarray = new JSONArray();
            new StringBuilder().append("==111=").append(otherFlights.size());
            // The adapter gets only the first-segment records. The midSectors list and the JSON
            // array passed in are new and empty.
            adapter2 = new FlightAvailabilityAdapter(otherFlights, this, assetManager, checkBox2, mAvil, progressDialog2, midSectors, mFavailarray);

            flightRecyclerView.setAdapter(adapter2);
            new StringBuilder().append("==222=").append(otherFlights.size());
            // The count adds the separate flights list to the filtered records, so it is not only
            // the number of rows in this adapter.
            int sum = flights.size() + otherFlights.size();
            flightCountText.setText(sum + " Flights");

        } catch (Exception e) {
            new StringBuilder().append("HAMZA").append(e);
        }

    }

}
