/*
 * Drives a flight search screen. It reads the origin and destination text saved in the session
 * store and shows their parts in the route views. It turns a JSON array of flights into
 * BookingDetails cards for the RecyclerView, and it offers popups for cabin class, fare type,
 * passenger counts and plain messages. All popups share the single airlineDialog, so each one
 * swaps in its layout with setContentView before looking up views, and only one can be on screen
 * at a time. Popup choices go both to fields on this object and to the session store, which is how
 * a popup finds earlier choices when it opens again.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.BookingDetails;
import app.prefs.FlightCardAdapter;
import app.prefs.MoneyPrefs;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class Riya_Flight_Search extends androidx.fragment.app.e_2 {
    /**
     * populateList adds one string per flight to this list, the lists below it up to
     * extraFieldValues, and adultOptions. Index i in every list refers to the same flight as long
     * as no read failed for that flight.
     */
    ArrayList<String> childOptions;
    ArrayList<String> dateOptions;
    ArrayList<String> arrivalTimes;
    ArrayList<String> adultCounts;
    ArrayList<String> childCounts;
    TextView cabinTypeText;
    ArrayList<String> fareBasisCodes;
    ArrayList<String> currencies;
    ArrayList<String> aircraftTypes;
    ArrayList<String> baggageInfos;
    ArrayList<String> refundPolicies;
    ArrayList<String> airportOptions;
    String destinationText;
    ArrayList<String> seatCounts;
    ArrayList<String> airlineCodes;
    ArrayList<String> destinationNames;
    /**
     * One-letter class code set by the class popup, E, P, F or B, matching the ClassCode value it
     * writes to the session.
     */
    String cabinClass;
    ArrayList<String> airlineOptions;
    ArrayList<String> extraFieldValues;
    CheckBox directFlightCheck;
    CheckBox armedForceBox;
    CheckBox baggageBox;
    JSONObject response;
    TextView classLabel;
    String departCityCode;
    RecyclerView resultsList;
    String arriveCityCode;
    /**
     * Key-value store that carries search choices between popups. Keys read or written here are
     * Orgin, Desti, Class, ClassCode, FareType, Acount, Ccount and Icount.
     */
    MoneyPrefs sessionStore;
    String departCityName;
    String arriveCityName;
    Typeface bodyFont;
    /**
     * parseRoute sets this to the part of the destination text after a '(' and shows it in
     * toCityView.
     */
    String dateLabelKey;
    /**
     * parseRoute sets this to the destination text before its first '(' and shows it in
     * childCountLabel.
     */
    String departDateCodeUnused;
    Typeface buttonFont;
    /**
     * Card data handed to FlightCardAdapter. populateList only appends to it, so each call keeps
     * the items from earlier calls.
     */
    List<BookingDetails> flightItems;
    TextView fromCityView;
    TextView adultsCountLabel;
    TextView toCityView;
    Typeface headerFont;
    TextView childCountLabel;
    TextView adultCountView;
    TextView childCountView;
    TextView infantCountView;
    /**
     * The one Dialog reused by every popup below. Opening a popup replaces the layout, views and
     * listeners of the previous one.
     */
    Dialog airlineDialog;
    /**
     * Passenger counts edited by the passenger popup. They reach the summary views and the session
     * store only when Send is pressed.
     */
    int adultCount2;
    int childCount2;
    int infantCount2;
    /**
     * Replaced with a new FlightCardAdapter on every populateList call.
     */
    RecyclerView.Adapter flightAdapter;
    ArrayList<String> adultOptions;
    Boolean statusFlag;
    boolean isLoading;
    /**
     * Flight array that reloadResults feeds back into populateList.
     */
    JSONArray pendingArray;
    /**
     * Last fare type picked in the fare type popup: LCC, FSC or ALL.
     */
    String fscLccStatus;
    /**
     * This and the key fields below are JSON property names that populateList uses to read each
     * flight. Each key fills a parallel list, and most also fill a BookingDetails setter. A flight
     * object without one of these names makes getString throw.
     */
    String airlineKey;
    String fareRulesKey;
    String departureTimeKey;
    String arrivalTimeKey;
    String durationKey;
    String currencyKey;
    String aircraftKey;
    String baggageKey;
    String fareBasisKey;
    String cabinKey;
    String keyFlightTo;
    String keyFlightFrom;
    String regionKey;
    String addressKey;
    String destinationKey;
    String airlineOptionKey;
    String extraFieldKey;

    /**
     * Rebuilds the list from pendingArray. populateList appends rather than clears, so after an
     * earlier populate these flights are added after the ones already listed.
     */
    public void reloadResults() {
        new StringBuilder().append("----").append(pendingArray);
        populateList(pendingArray);
    }

    /**
     * Splits the saved origin and destination strings on '(' and shows the pieces. For example,
     * "Delhi (DEL)" splits into "Delhi " and "DEL)", which give the name Delhi and, after dropping
     * ')' and trimming, the code DEL. Any exception is printed and ends the method, so views set
     * before the failure keep their new text and later views keep their old text.
     */
    public void parseRoute() {

        try {
            String rawOrigin = sessionStore.getString("Orgin");
            String[] originComponents = rawOrigin.split("\\(");

            new StringBuilder().append("").append(originComponents.length);

            // Two pieces means the text has exactly one '('. Any other count takes the third
            // piece: "A (B) (C)" gives "A ", "B) " and "C)", so arriveCityName becomes C. Text
            // with no '(' yields one piece, so index 2 throws and the catch below ends the method.
            if (originComponents.length == 2) {
                departCityName = originComponents[0].trim();
                arriveCityName = originComponents[1].replace(")", "").trim();

                new StringBuilder().append("").append(originComponents[1].replace(")", ""));
                new StringBuilder().append("").append(originComponents[0]);

                // The part from the parentheses goes to fromCityView and the name before it goes
                // to adultsCountLabel.
                fromCityView.setText(arriveCityName);
                adultsCountLabel.setText(departCityName);
            } else {
                new StringBuilder().append("-------------").append(sessionStore.getString("Orgin"));
                departCityName = originComponents[0].trim();
                arriveCityName = originComponents[2].replace(")", "").trim();

                new StringBuilder().append("").append(originComponents[2].replace(")", ""));
                new StringBuilder().append("").append(originComponents[0]);

                fromCityView.setText(arriveCityName);
                adultsCountLabel.setText(departCityName);
            }

            new StringBuilder().append("------").append(departCityName).append("-----------").append(arriveCityName);

            // Now parse destination
            String rawDestination = sessionStore.getString("Desti");
            String[] destComponents = rawDestination.split("\\(");

            new StringBuilder().append("").append(destComponents.length);

            // Same rule as for the origin: with one '(' the code uses piece 1, otherwise piece 2.
            if (destComponents.length == 2) {
                departDateCodeUnused = destComponents[0].trim();
                dateLabelKey = destComponents[1].replace(")", "").trim();

                new StringBuilder().append("").append(destComponents[1].replace(")", ""));
                new StringBuilder().append("").append(destComponents[0]);

                // The part from the parentheses goes to toCityView and the leading name goes to
                // childCountLabel.
                toCityView.setText(dateLabelKey);
                childCountLabel.setText(departDateCodeUnused);
            } else {
                departDateCodeUnused = destComponents[0].trim();
                dateLabelKey = destComponents[2].replace(")", "").trim();

                new StringBuilder().append("").append(destComponents[2].replace(")", ""));
                new StringBuilder().append("").append(destComponents[0]);

                toCityView.setText(dateLabelKey);
                childCountLabel.setText(departDateCodeUnused);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns each JSON object in flightArray into a BookingDetails card and records every field in
     * the parallel lists. It then installs a new FlightCardAdapter over the whole flightItems
     * list. The adapter is rebuilt on each call rather than notified, so the RecyclerView redraws
     * the accumulated list from scratch.
     */
    public void populateList(JSONArray flightArray) {

        new StringBuilder().append("----").append(flightArray);

        // An empty array adds nothing but still replaces the adapter, which then shows whatever
        // flightItems already held.
        for (int i = 0; i < flightArray.length(); i++) {

            BookingDetails flight = new BookingDetails();

            // A JSONException from a non-object entry or a missing key is printed, and the loop
            // goes on. The item is still added below with whatever setters ran. The parallel lists
            // may then hold this flight's values in some lists but not in others, so their indexes
            // stop lining up.
            try {
                JSONObject flightObj = flightArray.getJSONObject(i);

                new StringBuilder().append("----").append(i);

                // Fill the item from the JSON object
                flight.setCode(flightObj.getString(airlineKey));
                // Each setter takes the value under the key field paired with it here. For
                // example, fareRulesKey fills setMessage and keyFlightFrom fills setCity.
                flight.setMessage(flightObj.getString(fareRulesKey));
                flight.setTitle(flightObj.getString(departureTimeKey));
                flight.setDate(flightObj.getString(arrivalTimeKey));
                flight.setStatus(flightObj.getString(durationKey));
                flight.setReference(flightObj.getString(currencyKey));
                flight.setType(flightObj.getString(aircraftKey));
                flight.setName(flightObj.getString(baggageKey));
                flight.setAmount(flightObj.getString(fareBasisKey));
                flight.setLabel(flightObj.getString(cabinKey));
                flight.setNote(flightObj.getString(keyFlightTo));
                flight.setCity(flightObj.getString(keyFlightFrom));
                flight.setRegion(flightObj.getString(regionKey));
                flight.setAddress(flightObj.getString(addressKey));

                // Keep each value in its own list
                adultOptions.add(flightObj.getString(airlineKey));
                // Starting with adultOptions from airlineKey, the lists take the same fourteen
                // values as the setters. They also take the values under destinationKey,
                // airlineOptionKey and extraFieldKey, which only the lists keep.
                childOptions.add(flightObj.getString(fareRulesKey));
                dateOptions.add(flightObj.getString(departureTimeKey));
                arrivalTimes.add(flightObj.getString(arrivalTimeKey));
                adultCounts.add(flightObj.getString(durationKey));
                childCounts.add(flightObj.getString(currencyKey));
                fareBasisCodes.add(flightObj.getString(aircraftKey));
                currencies.add(flightObj.getString(baggageKey));
                aircraftTypes.add(flightObj.getString(fareBasisKey));
                baggageInfos.add(flightObj.getString(cabinKey));
                refundPolicies.add(flightObj.getString(keyFlightTo));
                airportOptions.add(flightObj.getString(keyFlightFrom));
                seatCounts.add(flightObj.getString(regionKey));
                airlineCodes.add(flightObj.getString(addressKey));
                destinationNames.add(flightObj.getString(destinationKey));
                airlineOptions.add(flightObj.getString(airlineOptionKey));
                extraFieldValues.add(flightObj.getString(extraFieldKey));

                flight.setCode(flightObj.getString(airlineKey));
                flight.setMessage(flightObj.getString(fareRulesKey));
                flight.setTitle(flightObj.getString(departureTimeKey));
                flight.setDate(flightObj.getString(arrivalTimeKey));
                flight.setStatus(flightObj.getString(durationKey));
                flight.setReference(flightObj.getString(currencyKey));
                flight.setType(flightObj.getString(aircraftKey));
                flight.setName(flightObj.getString(baggageKey));
                flight.setAmount(flightObj.getString(fareBasisKey));
                flight.setLabel(flightObj.getString(cabinKey));
                flight.setNote(flightObj.getString(keyFlightTo));
                flight.setCity(flightObj.getString(keyFlightFrom));
                flight.setRegion(flightObj.getString(regionKey));
                flight.setAddress(flightObj.getString(addressKey));

                // destinationText ends up holding the text form of the last flight handled in the
                // loop.
                destinationText = String.valueOf(flight);
                new StringBuilder().append("-------Checking Empty---------").append(String.valueOf(flight));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Finally add object to main list
            flightItems.add(flight);
        }
        // Gives the adapter the whole list and this object, and replaces any earlier adapter.
        flightAdapter = new FlightCardAdapter(flightItems, this);
        resultsList.setAdapter(flightAdapter);
    }

    /**
     * Opens the cabin class chooser. The radio that matches classLabel's current text starts
     * checked. Each radio click applies its choice at once to classLabel, cabinClass and the
     * session's Class and ClassCode entries, and Done only closes the dialog. The dialog can't be
     * cancelled, so Done is the only way out.
     */
    public void showClassPopup() {
        // Views must be looked up after setContentView, because this call replaces the shared
        // dialog's content.
        airlineDialog.setContentView(R.layout.popup_class);
        airlineDialog.setCancelable(false);
        RadioButton rbEconomy = (RadioButton) airlineDialog.findViewById(R.id.rb_Economy);
        RadioButton rbPremEconomy = (RadioButton) airlineDialog.findViewById(R.id.rb_PremEconomy);
        RadioButton rbFirstClass = (RadioButton) airlineDialog.findViewById(R.id.rb_FirstClass);
        RadioButton rbBusiness = (RadioButton) airlineDialog.findViewById(R.id.rb_Business);
        TextView done = (TextView) airlineDialog.findViewById(R.id.done);

        rbEconomy.setTypeface(buttonFont);
        rbPremEconomy.setTypeface(buttonFont);
        rbFirstClass.setTypeface(buttonFont);
        rbBusiness.setTypeface(buttonFont);
        done.setTypeface(bodyFont);

        // Text that matches none of the four labels leaves every radio unchecked.
        if (classLabel.getText().equals("Economy")) {
            rbEconomy.setChecked(true);
        } else if (classLabel.getText().equals("Premium Economy")) {
            rbPremEconomy.setChecked(true);
        } else if (classLabel.getText().equals("Business")) {
            rbBusiness.setChecked(true);
        } else if (classLabel.getText().equals("First Class")) {
            rbFirstClass.setChecked(true);
        }
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                airlineDialog.dismiss();
            }
        });
        // Each label pairs with a code: Economy with E, Premium Economy with P, First Class with F
        // and Business with B.
        rbEconomy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                classLabel.setText("Economy");
                cabinClass = "E";
                sessionStore.putString("Class", "Economy");
                sessionStore.putString("ClassCode", "E");
            }
        });

        rbPremEconomy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                classLabel.setText("Premium Economy");
                cabinClass = "P";
                sessionStore.putString("Class", "Premium Economy");
                sessionStore.putString("ClassCode", "P");
            }
        });

        rbFirstClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                classLabel.setText("First Class");
                cabinClass = "F";
                sessionStore.putString("Class", "First Class");
                sessionStore.putString("ClassCode", "F");

            }
        });
        rbBusiness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                classLabel.setText("Business");
                sessionStore.putString("Class", "Business");
                sessionStore.putString("ClassCode", "B");
                cabinClass = "B";
            }
        });
        // Clears the dialog window's default background so that only the layout draws.
        airlineDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        airlineDialog.show();
    }

    /**
     * Follows the same pattern as the class popup, but for the fare type: LCC, FSC or ALL. The
     * matching radio starts checked from cabinTypeText, each click takes effect at once, and Done
     * closes the dialog.
     */
    public void showFareTypePopup() {
        airlineDialog.setContentView(R.layout.popup_lcfc);
        airlineDialog.setCancelable(false);
        RadioButton rbLcc = (RadioButton) airlineDialog.findViewById(R.id.rb_lcc);
        RadioButton rbFsc = (RadioButton) airlineDialog.findViewById(R.id.rb_fsc);
        RadioButton rbAll = (RadioButton) airlineDialog.findViewById(R.id.rb_all);
        TextView done = (TextView) airlineDialog.findViewById(R.id.done);

        rbLcc.setTypeface(buttonFont);
        rbFsc.setTypeface(buttonFont);
        rbAll.setTypeface(buttonFont);
        done.setTypeface(bodyFont);

        if (cabinTypeText.getText().equals("LCC")) {
            rbLcc.setChecked(true);
        } else if (cabinTypeText.getText().equals("FSC")) {
            rbFsc.setChecked(true);
        } else if (cabinTypeText.getText().equals("ALL")) {
            rbAll.setChecked(true);
        }

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                airlineDialog.dismiss();
            }
        });
        rbLcc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cabinTypeText.setText("LCC");
                fscLccStatus = "LCC";
                sessionStore.putString("FareType", "LCC");

            }
        });

        rbFsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cabinTypeText.setText("FSC");
                fscLccStatus = "FSC";
                sessionStore.putString("FareType", "FSC");

            }
        });

        rbAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cabinTypeText.setText("ALL");
                fscLccStatus = "ALL";
                // ALL stores null under FareType, where the other two choices store their own
                // text.
                sessionStore.putString("FareType", null);
            }
        });
        airlineDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        airlineDialog.show();
    }

    /**
     * Lets the user change the adult, child and infant counts within fixed limits, then commits
     * them on Send. The counts live in the adultCount2, childCount2 and infantCount2 fields, so
     * edits made before Cancel stay in those fields. The summary views and the session entries
     * keep their old values until the next Send.
     */
    public void showPassengerPopup() {
        airlineDialog.setContentView(R.layout.popup_passengercount);
        airlineDialog.setCancelable(false);
        TextView but_Send = (TextView) airlineDialog.findViewById(R.id.but_Send);
        Button but_CANCEL = (Button) airlineDialog.findViewById(R.id.but_CANCEL);
        ImageButton but_adult_add = (ImageButton) airlineDialog.findViewById(R.id.but_adult_add);
        ImageButton but_adult_sub = (ImageButton) airlineDialog.findViewById(R.id.but_adult_sub);
        ImageButton but_child_add = (ImageButton) airlineDialog.findViewById(R.id.but_child_add);
        ImageButton but_child_sub = (ImageButton) airlineDialog.findViewById(R.id.but_child_sub);
        ImageButton but_infant_add = (ImageButton) airlineDialog.findViewById(R.id.but_infant_add);
        ImageButton but_infant_sub = (ImageButton) airlineDialog.findViewById(R.id.but_infant_sub);
        TextView txt_adult_no = (TextView) airlineDialog.findViewById(R.id.txt_adult_no);
        TextView txt_child = (TextView) airlineDialog.findViewById(R.id.txt_child);
        TextView txt_child_con = (TextView) airlineDialog.findViewById(R.id.txt_child_con);
        TextView txt_child_no = (TextView) airlineDialog.findViewById(R.id.txt_child_no);
        TextView txt_infant = (TextView) airlineDialog.findViewById(R.id.txt_infant);
        TextView txt_infant_con = (TextView) airlineDialog.findViewById(R.id.txt_infant_con);
        TextView txt_infant_no = (TextView) airlineDialog.findViewById(R.id.txt_infant_no);

        txt_adult_no.setTypeface(buttonFont);
        txt_child.setTypeface(buttonFont);
        txt_child_con.setTypeface(buttonFont);
        txt_child_no.setTypeface(buttonFont);
        txt_infant.setTypeface(buttonFont);
        txt_infant_con.setTypeface(buttonFont);
        txt_infant_no.setTypeface(buttonFont);
        but_Send.setTypeface(bodyFont);

        // Zero adults, the field's default, becomes 1, so the popup never opens with no adult.
        if (adultCount2 == 0) {
            adultCount2 = 1;
            txt_adult_no.setText("" + adultCount2);
        } else {
            txt_adult_no.setText("" + adultCount2);
        }
        txt_adult_no.setText("" + adultCount2);
        txt_child_no.setText("" + childCount2);
        txt_infant_no.setText("" + infantCount2);
        // When Acount is non-empty, the saved session counts override the fields. All three
        // entries must then hold integer text, or parseInt throws NumberFormatException before the
        // dialog is shown.
        if (!sessionStore.getString("Acount").isEmpty()) {
            txt_adult_no.setText("" + sessionStore.getString("Acount"));
            txt_child_no.setText("" + sessionStore.getString("Ccount"));
            txt_infant_no.setText("" + sessionStore.getString("Icount"));
            adultCount2 = Integer.parseInt(sessionStore.getString("Acount").trim());
            childCount2 = Integer.parseInt(sessionStore.getString("Ccount").trim());
            infantCount2 = Integer.parseInt(sessionStore.getString("Icount").trim());
        }
        but_adult_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adults stay within 1 to 9. A step past either end is undone without touching the
                // views. Any accepted adult change resets children and infants to 0, since the
                // limits for both depend on the adult count.
                adultCount2++;
                if (adultCount2 > 9) {
                    adultCount2--;
                } else {
                    txt_adult_no.setText("" + adultCount2);
                    txt_child_no.setText("" + 0);
                    txt_infant_no.setText("" + 0);
                    childCount2 = 0;
                    infantCount2 = 0;
                }
            }
        });
        but_adult_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adultCount2--;
                if (adultCount2 < 1) {
                    adultCount2++;
                } else {
                    txt_adult_no.setText("" + adultCount2);
                    txt_child_no.setText("" + 0);
                    txt_infant_no.setText("" + 0);
                    childCount2 = 0;
                    infantCount2 = 0;
                }
            }
        });
        but_child_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                childCount2++;
                // Adults plus children may not exceed 9. With 3 adults and 6 children, one more
                // child makes 10, so the increment is undone.
                if ((childCount2 + adultCount2) > 9) {
                    childCount2--;
                } else {
                    txt_child_no.setText("" + childCount2);
                }
            }
        });
        but_child_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                childCount2--;
                // Children can't go below 0. A step under it is undone and the view keeps its
                // text.
                if (childCount2 < 0) {
                    childCount2++;
                } else {
                    txt_child_no.setText("" + childCount2);
                }
            }
        });
        but_infant_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infantCount2++;
                // Infants are capped at the adult count and at 4. With 2 adults and 2 infants, a
                // third infant is refused, and with 6 adults the cap is still 4.
                if (infantCount2 > adultCount2 || infantCount2>4) {
                    infantCount2--;
                } else {
                    txt_infant_no.setText("" + infantCount2);
                }
            }
        });
        but_infant_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infantCount2--;
                if (infantCount2 < 0) {
                    infantCount2++;
                } else {
                    txt_infant_no.setText("" + infantCount2);
                }
            }
        });
        // Send is the only path that copies the counts to the summary views and to the session, as
        // strings such as "2".
        but_Send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adultCountView.setText("" + adultCount2);
                childCountView.setText("" + childCount2);
                infantCountView.setText("" + infantCount2);
                sessionStore.putString("Acount", String.valueOf(adultCount2));
                sessionStore.putString("Ccount", String.valueOf(childCount2));
                sessionStore.putString("Icount", String.valueOf(infantCount2));
                airlineDialog.dismiss();
            }
        });
        but_CANCEL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                airlineDialog.dismiss();
            }
        });
        airlineDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        airlineDialog.show();
    }

    /**
     * Shows str in a one-button message box. It reuses the alert layout with its Cancel button
     * hidden, the Send button relabelled OK and the header set to Message.
     */
    public void showAlertPopup(String str) {
        airlineDialog.setContentView(R.layout.activity_popup_alert);
        airlineDialog.setCancelable(false);
        TextView popup_header = (TextView) airlineDialog.findViewById(R.id.popup_header);
        TextView Number = (TextView) airlineDialog.findViewById(R.id.Number);
        Button Send = (Button) airlineDialog.findViewById(R.id.but_Send);
        Button CANCEL = (Button) airlineDialog.findViewById(R.id.but_CANCEL);
        CANCEL.setVisibility(View.GONE);
        Send.setText("OK");
        popup_header.setText("Message");
        Number.setText(str);
        popup_header.setTypeface(headerFont);
        Number.setTypeface(buttonFont);
        CANCEL.setTypeface(headerFont);
        Send.setTypeface(headerFont);

        Send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                airlineDialog.dismiss();
            }
        });
        // Cancel is hidden above, so this listener only runs if its visibility is restored.
        CANCEL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                airlineDialog.dismiss();
            }
        });
        airlineDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        airlineDialog.show();
    }

}
