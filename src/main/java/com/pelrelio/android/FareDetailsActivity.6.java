/*
 * Builds the fare-details data for the flights the user picked, from the JSON stored in the
 * "share" preferences under SelectedFlights. loadSelectedFlights parses that response and writes
 * derived flags and per-flight values into sessionStore. It resets the meal and baggage keys and
 * then calls a different set of grouping helpers for one-way and round trips. It then makes one
 * HashMap row per flight in fareList and works out earnings from the commission fields and
 * adultFee/childFee/infantFee from the first flight's service charge. sessionStore must be set
 * before the method runs, because its first writes use it.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import app.prefs.MoneyPrefs;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class FareDetailsActivity extends FragmentActivity implements View.OnClickListener {

    SharedPreferences prefs;
    /**
     * Stays null until loadSelectedFlights reads GSTMandatory; after that it is false only when
     * that value starts with "0".
     */
    Boolean gstMandatory;

    /**
     * One row per entry of the _MFlights array, in array order, built by loadSelectedFlights.
     */
    ArrayList<HashMap<String, String>> fareList;
    JSONArray flights;
    JSONArray fareDetails;
    JSONArray baggage;

    JSONObject fareJson = new JSONObject();
    String selectedFlights, classType, gstEntered, responseText, fareBreakdown, fareLabels;
    String departureDateTime, fontPath1, fontPath4;
    List<String> airlineCategories = new ArrayList<>();
    List<String> itinRefs = new ArrayList<>();
    List<String> destinationNames = new ArrayList<>();
    HashMap<String, String> currentRow;

    /**
     * Holds the ArrivalDateTime of the last flight in _MFlights once the loop has run.
     */
    String lastArrivalDateTime = "";
    /**
     * Kept as strings and default to "0"; only the service-charge split at the end of
     * loadSelectedFlights changes them.
     */
    String adultFee = "0", childFee = "0", infantFee = "0";
    String[] serviceChargeParts = null;
    String serviceCharges = "";
    /**
     * Used only to choose which service-charge parts go to childFee and infantFee; while both are
     * zero, only adultFee is set.
     */
    int seenOutbound = 0, seenReturn = 0;
    /**
     * The commission total for the booking; the trip type and flight count decide which flights'
     * Comission values go into it.
     */
    double earnings = 0.0;

    MoneyPrefs sessionStore;

    JSONArray fareBreakup;

    TextView fareIdTitle, gstDetailsText;
    String infoText = "", fareFlights;
    ImageView imageView;
    /**
     * Needs sessionStore to be non-null and the "share" preferences to hold SelectedFlights plus
     * the Adult, Child and Infant counts as integer strings. A JSONException from a missing key or
     * bad JSON stops the rest of the work and is only printed. An empty GSTMandatory throws
     * StringIndexOutOfBoundsException and a missing passenger count throws NumberFormatException;
     * neither handler catches these, so they go to the caller.
     */
    public void loadSelectedFlights() {

        prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
        selectedFlights = prefs.getString("SelectedFlights", "");
        // The raw JSON is saved before parsing, so FareFlightsDetails is written even when parsing
        // then fails.
        sessionStore.putString("FareFlightsDetails", selectedFlights);


        // tripType is "O" or "R"; totalFare holds the SectorChk value, and "D" picks the grouped
        // round-trip path below.
        String tripType = sessionStore.getString("triptypes");
        String totalFare = sessionStore.getString("SectorChk");

        try {
            JSONObject responseObj = new JSONObject(selectedFlights);
            String token = responseObj.getString("Token");
            String dobMandatory = responseObj.getString("DOBMandatory");
            String passportMandatory = responseObj.getString("PassportMandatory");
            String gstMand = responseObj.getString("GSTMandatory");
            String sectorChk = responseObj.getString("SegmentType");


            // These response-wide totals go into fields; fontPath1 (TotalGrossfare) later stands
            // in as the gross fare of every row on a round trip with SectorChk "D".
            fontPath1 = responseObj.getString("TotalGrossfare");
            fareBreakdown = responseObj.getString("TotalBreakup");
            fareLabels = responseObj.getString("TotalTaxamt");
            fontPath4 = responseObj.getString("TotalServicecharge");
            String testvalue=gstMand.substring(0, 1);

            // Only the first character counts: "0..." gives false and any other leading character
            // gives true.
            gstMandatory = testvalue.equals("0") ? false : true;
            // These copies of the response flags can be overwritten below when any flight is FSC.
            sessionStore.putString("DOBMandatory", dobMandatory);
            sessionStore.putString("PassportMandatory", passportMandatory);
            List<String> lccannotCode3 = new ArrayList<>();
            flights = responseObj.getJSONArray("_MFlights");
            try {
                // With several flights on the same ItinRef, each later one overwrites the FareType
                // and FSC PlatingCarrier stored for it, so the stored values come from the last
                // matching flight. ItinRef "0" feeds the keys ending in 1 and ItinRef "1" the keys
                // ending in 2.
                for (int k = 0; k < flights.length(); k++) {
                    JSONObject inst = flights.getJSONObject(k);
                    String CategoryCheck = inst.getString("AirlineCategory");
                    airlineCategories.add(CategoryCheck);
                    String itinRef = inst.getString("ItinRef");
                    String segRef = inst.getString("SegRef");
                    itinRefs.add(itinRef);
                    destinationNames.add(segRef);

                    if (inst.getString("AirlineCategory").equals("FSC")) {
                        if (inst.getString("ItinRef").equals("0")) {
                            sessionStore.putString("FF-FlightName-1", (inst.getString("PlatingCarrier")));
                        }
                        if (inst.getString("ItinRef").equals("1")) {
                            sessionStore.putString("FF-FlightName-2", (inst.getString("PlatingCarrier")));
                        }

                    }
                    if (inst.getString("ItinRef").equals("0")) {
                        sessionStore.putString("FareTypeRQ1", (inst.getString("FareType")));
                    }
                    if (inst.getString("ItinRef").equals("1")) {
                        sessionStore.putString("FareTypeRQ2", (inst.getString("FareType")));
                    }
                }


                // The three lists are de-duplicated through HashSets, which do not keep order, so
                // positions in these lists no longer line up with flight positions.
                Set<String> set11 = new HashSet<>();

                // Add the content of the ArrayList to the HashSet
                set11.addAll(airlineCategories);

                // Clear the ArrayList
                airlineCategories.clear();

                // Add the contents of the HashSet back to the ArrayList
                airlineCategories.addAll(set11);

                Set<String> set = new HashSet<>();

                // Add the content of the ArrayList to the HashSet
                set.addAll(itinRefs);

                // Clear the ArrayList
                itinRefs.clear();

                // Add the contents of the HashSet back to the ArrayList
                itinRefs.addAll(set);

                Set<String> set3 = new HashSet<>();

                // Add the content of the ArrayList to the HashSet
                set3.addAll(destinationNames);

                // Clear the ArrayList
                destinationNames.clear();

                // Add the contents of the HashSet back to the ArrayList
                destinationNames.addAll(set3);



                // Defaults to "False" and becomes "True" if any flight is LCC, whatever its
                // position.
                sessionStore.putString("LccCrdBlk", "False");
                try {

                    for (int i = 0; i < airlineCategories.size(); i++) {
                        String element = airlineCategories.get(i);
                        if (element.equals("LCC")) {
                            sessionStore.putString("LccCrdBlk", "True");
                        }
                        // Any FSC flight forces DOB to be mandatory and sets passport to mandatory
                        // only when SegmentType is "I". This replaces the values copied from the
                        // response just above.
                        if (element.equals("FSC")) {

                            sessionStore.putString("DOBMandatory", "True");

                            if (sectorChk.equals("I")) {
                                sessionStore.putString("PassportMandatory", "True");
                            } else {
                                sessionStore.putString("PassportMandatory", "False");
                            }


                        }

                    }
                } catch (Exception e) {
                    // ignored
                }


                // Every meal and baggage key is set back to an empty string here, so nothing
                // stored by an earlier run stays under these keys.
                sessionStore.putString("MLSS1", "");
                sessionStore.putString("MLSS2", "");
                sessionStore.putString("MLSS3", "");
                sessionStore.putString("MLSS4", "");

                sessionStore.putString("MLS1", "");
                sessionStore.putString("MLS2", "");
                sessionStore.putString("MLS3", "");
                sessionStore.putString("MLS4", "");
                sessionStore.putString("MLS5", "");
                sessionStore.putString("MLS6", "");
                sessionStore.putString("MLS7", "");
                sessionStore.putString("MLS8", "");
                sessionStore.putString("MLS11", "");
                sessionStore.putString("MLS22", "");
                sessionStore.putString("MLS33", "");
                sessionStore.putString("MLS44", "");
                sessionStore.putString("MLS55", "");
                sessionStore.putString("MLS66", "");
                sessionStore.putString("MLS77", "");
                sessionStore.putString("MLS88", "");
                sessionStore.putString("MLSS11", "");
                sessionStore.putString("MLSS22", "");
                sessionStore.putString("MLSS33", "");
                sessionStore.putString("MLSS44", "");

                sessionStore.putString("BAGS", "");
                sessionStore.putString("BAGS1", "");
                sessionStore.putString("BAGS2", "");
                sessionStore.putString("BAGS3", "");
                sessionStore.putString("BAGSS", "");
                sessionStore.putString("BAGS11", "");
                sessionStore.putString("BAGS22", "");
                sessionStore.putString("BAGS33", "");


                sessionStore.putString("BAG1", "");
                sessionStore.putString("BAG2", "");
                sessionStore.putString("BAG3", "");
                sessionStore.putString("BAG4", "");
                sessionStore.putString("BAG5", "");
                sessionStore.putString("BAG6", "");
                sessionStore.putString("BAG7", "");
                sessionStore.putString("BAG8", "");
                sessionStore.putString("BAG11", "");
                sessionStore.putString("BAG22", "");
                sessionStore.putString("BAG33", "");
                sessionStore.putString("BAG44", "");
                sessionStore.putString("BAG55", "");
                sessionStore.putString("BAG66", "");
                sessionStore.putString("BAG77", "");
                sessionStore.putString("BAG88", "");

                sessionStore.putString("Baggage", "");

                // A missing Baggage or Meals key throws JSONException, which skips all of the
                // per-flight work below.
                baggage = responseObj.getJSONArray("Baggage");
                fareDetails = responseObj.getJSONArray("Meals");


                resetPassengerFields();

                // One-way trips and round trips whose SectorChk is not "D" take the same two
                // helpers; round trips with "D" take the grouped pair. Any other tripType calls
                // neither.
                if (tripType.equals("O")) {
                    saveFareGroups();
                    saveFlightDetails();
                } else if (tripType.equals("R")) {

                    if (totalFare.equals("D")) {
                        saveGroupedItems();
                        categorizeFares();

                    } else {
                        saveFareGroups();
                        saveFlightDetails();
                    }
                }


                // A new list is made on every call, so rows from an earlier call are dropped
                // rather than added to.
                fareList = new ArrayList<HashMap<String, String>>();

                String commissionGet = "";
                String origin, destination, flightNumber, baseFare, class_, grossFare, totalTax, flyingTime, refNum, fareBreakup, serviceCharge, stops, airlineCat, baggages, commission;

                // Most sessionStore keys written in this loop are overwritten on each pass, so
                // afterwards they hold the last flight's values. FDDepartureDateTime is the
                // exception, since only the first flight writes it.
                for (int i = 0; i < flights.length(); i++) {

                    currentRow = new HashMap<String, String>();

                    JSONObject inst = flights.getJSONObject(i);

                    String arrivalDateTime = inst.getString("ArrivalDateTime");
                    sessionStore.putString("FDArrivalDateTime", arrivalDateTime);

                    // Only the first flight sets departureDateTime, and every row then stores that
                    // same first departure.
                    if (i == 0) {
                        departureDateTime = inst.getString("DepartureDateTime");
                        sessionStore.putString("FDDepartureDateTime", departureDateTime);
                    }

                    origin = inst.getString("Origin");
                    sessionStore.putString("Origin", origin);

                    destination = inst.getString("Destination");
                    sessionStore.putString("Destination", destination);

                    flightNumber = inst.getString("FlightNumber");
                    sessionStore.putString("FlightNumber", flightNumber);
                    baseFare = inst.getString("BaseFare");
                    class_ = classType = inst.getString("Class");
                    sessionStore.putString("CLASS", class_);
                    // Round trips with SectorChk "D" use the response-wide TotalGrossfare for
                    // every row; other "O" and "R" trips use the flight's own GrossFare, and any
                    // other trip type gets an empty string.
                    if (tripType.equals("O")) {
                        grossFare = inst.getString("GrossFare");
                    } else if (tripType.equals("R")) {

                        if (totalFare.equals("D")) {
                            grossFare = fontPath1;
                        } else {
                            grossFare = inst.getString("GrossFare");
                        }
                    } else {
                        grossFare = "";
                    }

                    sessionStore.putString("GRSFARES", grossFare);


                    String fareBasisCode = inst.getString("FareBasisCode");
                    sessionStore.putString("FareBasisCode", fareBasisCode);


                    String cnx = inst.getString("CNX");
                    sessionStore.putString("CNX", cnx);
                    totalTax = inst.getString("TotalTax");
                    flyingTime = inst.getString("FlyingTime");
                    sessionStore.putString("FlyingTime", inst.getString("FlyingTime"));
                    refNum = inst.getString("RefNum");
                    fareBreakup = inst.getString("Brakup");
                    serviceCharge = inst.getString("ServiceCharge");
                    stops = inst.getString("Stops");
                    airlineCat = inst.getString("AirlineCategory");
                    sessionStore.putString("AirlineCategory", airlineCat);
                    sessionStore.putString("flystops", stops);
                    baggages = inst.getString("Baggage");
                    sessionStore.putString("farebag",baggages);
                        commission = inst.getString("Comission");

                        // a commission split by "|" is summed over all its parts
                        if (commission.contains("|")) {
                            String[] arr = commission.split("\\|");
                            double total = 0.0;
                            for (String part : arr) {
                                total += Double.parseDouble(part);
                            }
                            commission = String.valueOf(total);
                        }

                        // The counts are read again on each pass; Integer.parseInt on a missing
                        // (null) count throws NumberFormatException.
                        prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
                        String adultgross = null, childgross = null, infantgross = null;
                        String adultcountStr = prefs.getString("Adult", null);
                        String childcountStr = prefs.getString("Child", null);
                        String infantcountStr = prefs.getString("Infant", null);
                        int adultcount = Integer.parseInt(adultcountStr);
                        int childcount = Integer.parseInt(childcountStr);
                        int infantcount = Integer.parseInt(infantcountStr);
                        // The "|" parts of grossFare follow the passenger mix in the order adult,
                        // child, infant, leaving out absent types. With adults and infants only,
                        // "5000|900" gives adult 5000 and infant 900. With all three,
                        // "5000|3800|900" fills each in turn. If there are no adults, all three
                        // stay null.
                        if (adultcount > 0 && childcount == 0 && infantcount == 0) {
                            adultgross = grossFare;
                        } else if (adultcount > 0 && childcount > 0 && infantcount == 0) {
                            String[] arr = grossFare.split("\\|");
                            adultgross = arr[0];
                            childgross = arr[1];

                        } else if (adultcount > 0 && childcount == 0 && infantcount > 0) {
                            String[] arr = grossFare.split("\\|");
                            adultgross = arr[0];
                            infantgross = arr[1];
                        } else if (adultcount > 0 && childcount > 0 && infantcount > 0) {
                            String[] arr = grossFare.split("\\|");
                            adultgross = arr[0];
                            childgross = arr[1];
                            infantgross = arr[2];
                        }
                        currentRow.put("ArrivalDateTime", arrivalDateTime);
                        currentRow.put("DepartureDateTime", departureDateTime);
                        currentRow.put("Origin", origin);
                        currentRow.put("Destination", destination);
                        currentRow.put("FlightNumber", flightNumber);
                        currentRow.put("BaseFare", baseFare);
                        currentRow.put("Class", class_);
                        currentRow.put("GrossFare", grossFare);
                        currentRow.put("TotalTax", totalTax);
                        currentRow.put("FlyingTime", flyingTime);

                        // Only the first flight's service charge is kept for the fee split after
                        // the loop.
                        if (i == 0) {
                            serviceCharges = serviceCharge;
                        }

                        if (i == flights.length() - 1) {
                            lastArrivalDateTime = arrivalDateTime;
                        }

                        // One-way trips take the first flight's commission as earnings.
                        if (tripType.equals("O")) {

                            if (i == 0) {

                                commissionGet = commission;
                                earnings = Double.parseDouble(commissionGet);
                            }

                        } else if (tripType.equals("R")) {

                            // Round trips marked TripRS "RS" or SectorChk "I" also count only the
                            // first flight's commission.
                            if (sessionStore.getString("TripRS").equals("RS") || sessionStore.getString("SectorChk").equals("I")) {

                                if (i == 0) {

                                    commissionGet = commission;
                                    earnings = Double.parseDouble(commissionGet);
                                }


                            } else {

                                // Otherwise the first flight's commission is added to that of
                                // flight 1 (two or fewer flights) or flight 2 (more than two). For
                                // example, 100 and 50 give earnings 150.0. With a single flight,
                                // index 1 never comes, so earnings keeps its previous value.
                                if (flights.length() <= 2) {

                                    if (i == 0) {

                                        commissionGet = commission;
                                    }

                                    if (i == 1) {

                                        earnings = Double.parseDouble(commissionGet) + Double.parseDouble(commission);
                                    }

                                } else if (flights.length() > 2) {

                                    if (i == 0) {

                                        commissionGet = commission;
                                    }

                                    if (i == 2) {

                                        earnings = Double.parseDouble(commissionGet) + Double.parseDouble(commission);
                                    }
                                }
                            }
                        }


                        currentRow.put("RefNum", refNum);
                        // The logo key is the first two characters of the flight number, such as
                        // "AI" from "AI101".
                        currentRow.put("FlightLogo", flightNumber.substring(0, 2));

                    // These can be null when the passenger mix matched none of the cases above.
                    currentRow.put("adultamount", adultgross);
                    currentRow.put("childamount", childgross);
                    currentRow.put("infantamount", infantgross);

                        currentRow.put("FlightToken", token);
                        currentRow.put("FareBreakUp", fareBreakup);
                        currentRow.put("ServiceCharge", serviceCharge);

                        fareList.add(currentRow);
                    }

                    // The split uses the first flight's service charge. parts[0] is always the
                    // adult fee; seenOutbound and seenReturn pick whether parts[1] is the child or
                    // infant fee, or parts[1] and parts[2] are both. Without a "|", the whole
                    // value is the adult fee.
                    if (serviceCharges.contains("|")) {
                        String[] parts = serviceCharges.split("\\|");
                        serviceChargeParts = parts;
                        adultFee = parts[0];

                        if (seenOutbound > 0 && seenReturn == 0) {
                            childFee = parts[1];
                        } else if (seenOutbound == 0 && seenReturn > 0) {
                            infantFee = parts[1];
                        } else if (seenOutbound > 0 && seenReturn > 0) {
                            childFee = parts[1];
                            infantFee = parts[2];
                        }
                    } else {
                        adultFee = serviceCharges;
                    }


                    // Prints the number of fare rows built to standard output.
                    System.out.println("------------" + fareList.size());



                } catch(JSONException e){
                    // A JSONException part-way through the loop leaves fareList with only the rows
                    // finished before it, and the fee split is skipped.
                    e.printStackTrace();
                }

        } catch (JSONException e) {
            // Reached when SelectedFlights is not valid JSON or lacks one of the top-level keys
            // read first; only FareFlightsDetails has been written by then.
            e.printStackTrace();
        }
    }

}
