package com.pelrelio.Airline.Screens;

import android.app.Dialog;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import base.BaseActivity;
import com.bumptech.glide.Glide;
import com.pelrelio.android.R;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AvailabilitySMPR extends BaseActivity {

    Dialog dialog;

    ArrayList<String> returnAirlineNames;
    ArrayList<String> airlineNames;

    ArrayList<String> outboundCategories;
    ArrayList<String> outboundStopCounts;
    ArrayList<String> cabinFilters;

    ArrayList<String> returnCategories;
    ArrayList<String> returnStopCounts;
    ArrayList<String> outboundAirlineNames;

    JSONArray outboundAvailability = new JSONArray();
    JSONArray returnAvailability = new JSONArray();

    RecyclerView.p_2 layoutManager;
    TextView departureLabel, arrivalLabel, durationText, departureDateText;
    TextView fareText, flyText;
    ImageView flagIcon, leftIcon, fareIcon;
    String departureFare, returnFare;
    String outboundFirstFare, outboundStartFare, outboundLastFare, outboundEndFare;
    String returnFirstFare, returnStartFare, returnLastFare, returnEndFare;
    String fromCity, destinationCode, departureDate;

    String outboundRefundFilter, returnRefundFilter;

    ArrayList<String> outboundAirlineList;
    ArrayList<String> returnAirlineList;
    MoneyPrefs sessionPrefs;

    Boolean flagB, isLoaded, filterApplied, filterReady;
    LinearLayout rootLayout, departureHeader, filterLayout;
    Boolean isOneWay;
    JSONObject availabilityJson = new JSONObject();
    JSONObject returnAvailabilityJson = new JSONObject();

    Button continueButton2;

    /**
     * Sums the outbound and return fares and shows the total as Indian rupee currency. An empty
     * fare string counts as zero, and both empty gives 0.0. A null fare throws. A non-numeric fare
     * throws NumberFormatException.
     */
    public void updateTotalFare() {

        Double departureAmount;
        Double returnAmount;

        if (!returnFare.equals("") || !departureFare.equals("")) {
            if (departureFare.equals("") && !returnFare.equals("")) {
                returnAmount = Double.parseDouble(returnFare);
                departureAmount = 0.0;
            } else if (!returnFare.equals("") && !departureFare.equals("")) {
                departureAmount = Double.parseDouble(departureFare);
                returnAmount = Double.parseDouble(returnFare);
            } else if (!departureFare.equals("") && returnFare.equals("")) {
                departureAmount = Double.parseDouble(departureFare);
                returnAmount = 0.0;
            } else {
                departureAmount = 0.0;
                returnAmount = 0.0;
            }
        } else {
            departureAmount = 0.0;
            returnAmount = 0.0;
        }

        // For example, departureFare "1500" and returnFare "" give 1500.0, which the en-IN
        // currency format renders with two decimal places.
        Double totalAmount = departureAmount + returnAmount;

        Locale locale = new Locale("en", "IN");
        NumberFormat currencyFormatter = NumberFormat.getCurrencyInstance(locale);

        String moneyString = currencyFormatter.format(totalAmount);
        // The last three characters (the decimal point and paise) are dropped only in this log
        // output. The label below still shows the full string.
        System.out.println(moneyString.substring(0, moneyString.length() - 3));
        fareText.setText(moneyString);
    }

    /**
     * Keeps each itinerary in "_FAvail" whose first flight departs in [startTime, endTime] and
     * arrives in [endTime2, endTime3], whose airline name is in the airline string, and whose stop
     * count is in the stops string. The bounds are parsed as numbers, so "00" and "24" mean 0.0
     * and 24.0.
     */
    public JSONObject filterOutboundFlights(String startTime, String endTime, String endTime2, String endTime3,
                                            String airline, String stops, String refund) {

        JSONObject newJSONObject = new JSONObject();
        JSONArray newJSONArray = new JSONArray();

        try {

            JSONArray jsonArray = availabilityJson.getJSONArray("_FAvail");
            int index = 0;
            while (index < jsonArray.length()) {
                JSONObject jObject = jsonArray.getJSONObject(index);

                JSONArray flightsArray = jObject.getJSONArray("Flights");

                int index2 = 0;
                while (index2 < flightsArray.length()) {
                    JSONObject jObject2 = flightsArray.getJSONObject(index2);

                    // The time value is the text from character 12 up to the last three
                    // characters, read as a number. A date string shorter than 15 characters, or
                    // one whose slice is not numeric, throws. The exception leaves the whole
                    // result without "_FAvail".
                    double depTime = Double.parseDouble(jObject2.getString("DepartureDateTime").substring(12, jObject2.getString("DepartureDateTime").length() - 3));
                    double depTime1 = Double.parseDouble(jObject2.getString("DepartureDateTime").substring(12, jObject2.getString("DepartureDateTime").length() - 3));
                    double arrTime = Double.parseDouble(jObject2.getString("ArrivalDateTime").substring(12, jObject2.getString("ArrivalDateTime").length() - 3));
                    double arrTime1 = Double.parseDouble(jObject2.getString("ArrivalDateTime").substring(12, jObject2.getString("ArrivalDateTime").length() - 3));

                    // Only the segment at index 0 can add its itinerary, so an itinerary is added
                    // at most once. The time, airline and refund checks look at the first flight
                    // only. The stop count is the number of flights minus one, so two flights
                    // count as "1".
                    if (depTime >= Double.parseDouble(startTime) && depTime1 <= Double.parseDouble(endTime) && arrTime >= Double.parseDouble(endTime2) && arrTime1 <= Double.parseDouble(endTime3))
                        if (index2 == 0)
                            if (airline.contains(jObject2.getString("AirlineName")))
                                if (stops.contains(String.valueOf(flightsArray.length() - 1)))
                                    if (!refund.equals("T")) {
                                        newJSONArray.put(jObject);
                                    } else {
                                        if (jObject2.getString("Refundable").toUpperCase(Locale.ROOT).equals("TRUE"))
                                            newJSONArray.put(jObject);
                                    }

                    index2++;
                }

                index++;
            }

            // Reached only if every entry parsed. Otherwise the returned object is empty, and a
            // later getJSONArray("_FAvail") on it throws JSONException.
            newJSONObject.put("_FAvail", newJSONArray);

        } catch (Exception ex) {
            // Malformed data: the result is returned without the filtered list
        }

        return newJSONObject;
    }

    /**
     * Same rules as filterOutboundFlights, applied to returnAvailabilityJson.
     */
    public JSONObject filterReturnFlights(String startTime, String endTime, String endTime2, String endTime3,
                                          String airline, String stops, String refund) {

        JSONObject newJSONObject = new JSONObject();
        JSONArray newJSONArray = new JSONArray();

        try {

            JSONArray jsonArray = returnAvailabilityJson.getJSONArray("_FAvail");
            int index = 0;
            while (index < jsonArray.length()) {
                JSONObject jObject = jsonArray.getJSONObject(index);

                JSONArray flightsArray = jObject.getJSONArray("Flights");

                int index2 = 0;
                while (index2 < flightsArray.length()) {
                    JSONObject jObject2 = flightsArray.getJSONObject(index2);

                    double depTime = Double.parseDouble(jObject2.getString("DepartureDateTime").substring(12, jObject2.getString("DepartureDateTime").length() - 3));
                    double depTime1 = Double.parseDouble(jObject2.getString("DepartureDateTime").substring(12, jObject2.getString("DepartureDateTime").length() - 3));
                    double arrTime = Double.parseDouble(jObject2.getString("ArrivalDateTime").substring(12, jObject2.getString("ArrivalDateTime").length() - 3));
                    double arrTime1 = Double.parseDouble(jObject2.getString("ArrivalDateTime").substring(12, jObject2.getString("ArrivalDateTime").length() - 3));

                    if (depTime >= Double.parseDouble(startTime) && depTime1 <= Double.parseDouble(endTime) && arrTime >= Double.parseDouble(endTime2) && arrTime1 <= Double.parseDouble(endTime3))
                        if (index2 == 0)
                            if (airline.contains(jObject2.getString("AirlineName")))
                                if (stops.contains(String.valueOf(flightsArray.length() - 1)))
                                    if (!refund.equals("T")) {
                                        newJSONArray.put(jObject);
                                    } else {
                                        if (jObject2.getString("Refundable").toUpperCase(Locale.ROOT).equals("TRUE"))
                                            newJSONArray.put(jObject);
                                    }

                    index2++;
                }

                index++;
            }

            newJSONObject.put("_FAvail", newJSONArray);

        } catch (Exception ex) {
            // Malformed data: the result is returned without the filtered list
        }

        return newJSONObject;
    }

    /**
     * Gathers the filter choices (stop counts, airline categories, airline names) from every
     * segment of every itinerary. The lists are appended to, not cleared, so repeated calls add to
     * earlier values before the duplicates are removed.
     */
    public void collectOutboundOptions(JSONObject responseObject) {
        try {

            JSONArray jsonArray = responseObject.getJSONArray("_FAvail");

            String flightNames = "";
            String airlineNamesCombined = "";

            int index = 0;
            while (index < jsonArray.length()) {
                JSONObject jObject = jsonArray.getJSONObject(index);

                JSONArray flightsArray = jObject.getJSONArray("Flights");
                int index2 = 0;
                while (index2 < flightsArray.length()) {
                    JSONObject subObject = flightsArray.getJSONObject(index2);
                    flightNames = flightNames + subObject.getString("FlightNumber") + "~";
                    airlineNamesCombined = airlineNamesCombined + subObject.getString("AirlineName") + "~";
                    outboundCategories.add(subObject.getString("AirlineCategory"));
                    outboundStopCounts.add(String.valueOf(flightsArray.length() - 1));

                    // Every segment of the first itinerary overwrites these, so they end up
                    // holding the GrossFare of that itinerary's last segment.
                    if (index == 0) {
                        outboundFirstFare = subObject.getString("GrossFare");
                        outboundStartFare = subObject.getString("GrossFare");
                    }
                    // Both branches assign the same value, so after the loop these hold the
                    // GrossFare of the last segment of the last itinerary.
                    if (index2 == flightsArray.length() - 1) {
                        outboundLastFare = subObject.getString("GrossFare");
                        outboundEndFare = subObject.getString("GrossFare");
                    } else {
                        outboundLastFare = subObject.getString("GrossFare");
                        outboundEndFare = subObject.getString("GrossFare");
                    }

                    index2++;
                }

                index++;
            }

            //remove duplicate
            Set<String> filterSetTwo = new HashSet<>();
            filterSetTwo.addAll(outboundStopCounts);

            outboundStopCounts.clear();
            outboundStopCounts.addAll(filterSetTwo);

            Set<String> filterSetThree = new HashSet<>();
            filterSetThree.addAll(outboundCategories);

            outboundCategories.clear();
            outboundCategories.addAll(filterSetThree);

            // split drops the trailing empty entry left by the final "~". With no segments, this
            // yields one empty string that is added as an airline name.
            String[] my_array = airlineNamesCombined.split("~");
            outboundAirlineNames.addAll(Arrays.asList(my_array));
            Set<String> set = new HashSet<>(outboundAirlineNames);
            outboundAirlineNames.clear();
            outboundAirlineNames.addAll(set);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Return-journey counterpart of collectOutboundOptions, with the same accumulation and
     * de-duplication rules.
     */
    public void collectReturnOptions(JSONObject responseObject) {
        try {
            JSONArray jsonArray = responseObject.getJSONArray("_FAvail");

            String flightNames = "";
            String airlineNamesCombined = "";

            int index = 0;
            while (index < jsonArray.length()) {
                JSONObject jObject = jsonArray.getJSONObject(index);

                JSONArray flightsArray = jObject.getJSONArray("Flights");
                int index2 = 0;
                while (index2 < flightsArray.length()) {
                    JSONObject subObject = flightsArray.getJSONObject(index2);
                    flightNames = flightNames + subObject.getString("FlightNumber") + "~";
                    airlineNamesCombined = airlineNamesCombined + subObject.getString("AirlineName") + "~";
                    returnCategories.add(subObject.getString("AirlineCategory"));
                    returnStopCounts.add(String.valueOf(flightsArray.length() - 1));

                    if (index == 0) {
                        returnFirstFare = subObject.getString("GrossFare");
                        returnStartFare = subObject.getString("GrossFare");
                    }
                    if (index2 == flightsArray.length() - 1) {
                        returnLastFare = subObject.getString("GrossFare");
                        returnEndFare = subObject.getString("GrossFare");
                    } else {
                        returnLastFare = subObject.getString("GrossFare");
                        returnEndFare = subObject.getString("GrossFare");
                    }

                    index2++;
                }

                index++;
            }

            //remove duplicate
            Set<String> filterSetTwo = new HashSet<>();
            filterSetTwo.addAll(returnStopCounts);

            returnStopCounts.clear();
            returnStopCounts.addAll(filterSetTwo);
            Set<String> filterSetThree = new HashSet<>();
            filterSetThree.addAll(returnCategories);

            returnCategories.clear();
            returnCategories.addAll(filterSetThree);

            String[] my_array = airlineNamesCombined.split("~");
            returnAirlineNames.addAll(Arrays.asList(my_array));
            Set<String> set = new HashSet<>(returnAirlineNames);
            returnAirlineNames.clear();
            returnAirlineNames.addAll(set);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Copies the outbound availability, stores it under "SunJrrr", and then either shows the
     * no-flights state or sorts by fare and renders it.
     */
    public void showOutboundResults() {
        try {

            JSONArray newJsonData = new JSONArray();
            if (outboundAvailability.length() != 0) {
                int i = 0;
                while (i < outboundAvailability.length()) {
                    JSONObject jsonObject = outboundAvailability.getJSONObject(i);
                    newJsonData.put(jsonObject);
                    i++;
                }
            }

            sessionPrefs.putString("SunJrrr", newJsonData.toString());
            if (newJsonData.length() == 0) {
                fareIcon.setVisibility(View.GONE);
                flagIcon.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext()).load(R.drawable.no_flights).into(flagIcon);
                flyText.setText("No flight found, Modify your search");
                continueButton2.setVisibility(View.VISIBLE);
                leftIcon.setVisibility(View.GONE);

                // With no results, the button only navigates back so the user can change the
                // search.
                continueButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            } else {
                // The sorted array replaces "_FAvail" in availabilityJson before parsing, so the
                // parser sees fare order.
                JSONArray sortArray = FlightUtils.sortByFare(newJsonData, AvailabilitySMPR.this);
                availabilityJson.put("_FAvail", sortArray);

                parseDepartureFlights(availabilityJson);
            }
        } catch (JSONException jex) {
            jex.printStackTrace();
        }
    }

    /**
     * Return counterpart of showOutboundResults. It stores the copy under "SunJrrr_".
     */
    public void showReturnResults() {
        try {

            JSONArray newJsonData = new JSONArray();
            if (returnAvailability.length() != 0) {
                int i = 0;
                while (i < returnAvailability.length()) {
                    JSONObject jsonObject = returnAvailability.getJSONObject(i);
                    newJsonData.put(jsonObject);
                    i++;
                }
            }

            sessionPrefs.putString("SunJrrr_", newJsonData.toString());
            if (newJsonData.length() == 0) {
                fareIcon.setVisibility(View.GONE);
                flagIcon.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext()).load(R.drawable.no_flights).into(flagIcon);
                flyText.setText("No flight found, Modify your search");
                continueButton2.setVisibility(View.VISIBLE);
                leftIcon.setVisibility(View.GONE);

                continueButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            } else {
                JSONArray sortArray = FlightUtils.sortByFare(newJsonData, AvailabilitySMPR.this);
                returnAvailabilityJson.put("_FAvail", sortArray);

                parseReturnFlights(returnAvailabilityJson);
            }
        } catch (JSONException jex) {
            jex.printStackTrace();
        }
    }

    /**
     * Order matters here. The raw data is stored, the filter options are collected from it, then
     * it is filtered with every option selected. The result is fare-sorted, grouped, sorted again
     * and rendered.
     */
    public void loadOutboundFlights() {
        try {

            JSONArray newJsonData = new JSONArray();
            if (outboundAvailability.length() != 0) {
                for (int i = 0; i < outboundAvailability.length(); i++) {
                    JSONObject jsonObject = outboundAvailability.getJSONObject(i);
                    newJsonData.put(jsonObject);
                }
            }

            sessionPrefs.putString("SunJrrr", newJsonData.toString());
            availabilityJson.put("_FAvail", newJsonData);
            // This must run before the filter call, which takes its airline and stop lists from
            // the values collected here.
            collectOutboundOptions(availabilityJson);

            outboundAirlineList.clear();
            // The list's toString "[A, B]" becomes "A, B". Splitting on "," leaves a leading space
            // on every name after the first, for example " B".
            String dataValue = outboundAirlineNames.toString().replace("[", " ").replace("]", " ").trim();
            String[] items = dataValue.split(",");

            for (int p = 0; p < items.length; p++) {
                outboundAirlineList.add(items[p]);
            }

            // Whole day (00-24) for departure and arrival times
            JSONObject filteredValue = new JSONObject();
            // Passing all collected airlines and stop counts over the whole day keeps every
            // itinerary that parses. Only the refund setting can remove entries.
            filteredValue = filterOutboundFlights("00", "24", "00", "24",
                    outboundAirlineNames.toString().trim().replace("[", " ").replace("]", " ").trim(),
                    outboundStopCounts.toString().trim().replace("[", " ").replace("]", " ").trim(), outboundRefundFilter);

            // The field is replaced by the filtered object. If filtering failed, it has no
            // "_FAvail", and the next line throws into the catch below.
            availabilityJson = filteredValue;

            JSONArray sortedAvailability = FlightUtils.sortByFare(availabilityJson.getJSONArray("_FAvail"), AvailabilitySMPR.this);

            filteredValue = new JSONObject();
            filteredValue.put("_FAvail", sortedAvailability);

            // Grouping works on the fare-sorted array, and the grouped result is sorted again for
            // display.
            JSONObject groupedAvailability1 = buildAvailabilityObject(filteredValue.getJSONArray("_FAvail"));

            JSONArray combinedNewJsonData = groupAndFilterAvailability(groupedAvailability1.getJSONArray("_FAvail"));

            JSONArray sortArray2 = FlightUtils.sortByFare(combinedNewJsonData, AvailabilitySMPR.this);
            availabilityJson.put("_FAvail", sortArray2);
            loadDepartureFlights(availabilityJson);
        } catch (JSONException jex) {
            jex.printStackTrace();
        }
    }

    /**
     * Return counterpart of loadOutboundFlights, with the same step order. It stores the data
     * under "SunJrrr_" and renders through loadReturnJourneyFlights.
     */
    public void loadReturnFlights() {
        try {

            JSONArray newJsonData = new JSONArray();
            if (returnAvailability.length() != 0) {
                int i = 0;
                while (i < returnAvailability.length()) {
                    JSONObject jsonObject = returnAvailability.getJSONObject(i);
                    newJsonData.put(jsonObject);
                    i++;
                }
            }

            sessionPrefs.putString("SunJrrr_", newJsonData.toString());
            returnAvailabilityJson.put("_FAvail", newJsonData);
            collectReturnOptions(returnAvailabilityJson);

            returnAirlineList.clear();
            String dataValue = returnAirlineNames.toString().replace("[", " ").replace("]", " ").trim();
            String[] items = dataValue.split(",");

            for (int p = 0; p < items.length; p++) {
                returnAirlineList.add(items[p]);
            }

            // Whole day (00-24) for departure and arrival times
            JSONObject filteredValue = new JSONObject();
            filteredValue = filterReturnFlights("00", "24", "00", "24",
                    returnAirlineNames.toString().trim().replace("[", " ").replace("]", " ").trim(),
                    returnStopCounts.toString().trim().replace("[", " ").replace("]", " ").trim(), returnRefundFilter);

            // If filtering failed, this object lacks "_FAvail", so the following getJSONArray
            // throws into the catch.
            returnAvailabilityJson = filteredValue;

            JSONArray sortedAvailability = FlightUtils.sortByFare(returnAvailabilityJson.getJSONArray("_FAvail"), AvailabilitySMPR.this);

            filteredValue = new JSONObject();
            filteredValue.put("_FAvail", sortedAvailability);

            JSONObject groupedAvailability1 = buildAvailabilityObject(filteredValue.getJSONArray("_FAvail"));

            JSONArray combinedNewJsonData = groupAndFilterAvailability(groupedAvailability1.getJSONArray("_FAvail"));

            JSONArray sortArray2 = FlightUtils.sortByFare(combinedNewJsonData, AvailabilitySMPR.this);
            returnAvailabilityJson.put("_FAvail", sortArray2);

            loadReturnJourneyFlights(returnAvailabilityJson);

        } catch (JSONException jex) {
            jex.printStackTrace();
        }
    }

    /**
     * A view counts as visible only if it is non-null, shown (itself and its ancestors visible and
     * attached), and its on-screen rectangle overlaps the display.
     */
    public boolean isVisible(final View view) {
        if (view == null) {
            return false;
        }
        if (!view.isShown()) {
            return false;
        }
        final Rect actualPosition = new Rect();
        view.getGlobalVisibleRect(actualPosition);
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final Rect screen = new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
        // intersect returns false when there is no overlap. Note that it also shrinks
        // actualPosition to the overlapping area.
        return actualPosition.intersect(screen);
    }

}
