package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import app.prefs.BookedFlight;
import app.prefs.FlightRecord;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class FlightListSMPR extends FragmentActivity implements View.OnClickListener {

    Button applyButton;

    /**
     * Holds at most 100 boxes. An index of 100 or more in the build loop throws
     * ArrayIndexOutOfBoundsException.
     */
    CheckBox[] flightCheckBoxes = new CheckBox[100];
    ArrayList<String> onwardAirlines;
    ArrayList<String> returnAirlines;

    ArrayList<String> pendingAirlines;

    /**
     * Same 100-box limit for the return list.
     */
    CheckBox[] airlineCheckBoxes = new CheckBox[100];

    RacDatabaseHelper database;

    Dialog popupDialog;

    TextView titleView;
    TextView subtitleView;

    List<BookedFlight> filteredFlights;
    List<FlightRecord> flights;

    SharedPreferences preferences;
    MoneyPrefs prefs2;
    String baseOrigin,baseDestination,tripType;
    int selectedPosition;
    String defaultMinPriceOnward="",arrivalCity="",defaultMinPriceReturn="",defaultMaxPriceReturn="";
    String defaultAdults="0",defaultChildren="0";
    JSONArray fareFlights = new JSONArray();
    JSONArray returnFlights = new JSONArray();
    String departureKey = "DepartureDateTime", arrivalKey = "ArrivalDateTime", flightNumberKey = "FlightNumber";
    JSONArray flightsArray = new JSONArray();
    ArrayList<String> flightEntries = new ArrayList<String>();
    JSONObject responseJson = new JSONObject();
    JSONObject filteredResult = new JSONObject();
    String dateFrom = "",dateTo = "";
    String earliestDeparture = "";
    String latestDeparture = "";
    String flightAvailability;
    ArrayList<String> onwardStops = new ArrayList<String>();
    ArrayList<String> airlineCategories = new ArrayList<String>();
    ArrayList<String> returnStops = new ArrayList<String>();
    ArrayList<String> airlineCategories2 = new ArrayList<String>();
    ArrayList<String> airlineNames = new ArrayList<String>();
    ArrayList<String> airlineOptions;
    ArrayList<String> filterOptions;
    ArrayList<String> selectedOptions;
    ArrayList<String> returnAirlines2 = new ArrayList<String>();
    String alertMessage = "";
    Typeface regularFont, boldFont2;
    LinearLayout bannerLayout;
    Button homeButton;

    /**
     * Builds the airline filter dialog from both availability responses. It creates one checkbox
     * per distinct airline for onward and return, and restores each box's saved state from the
     * database. Done applies the filters and saves the selections.
     */
    public void showFilterDialog() {

        // The lists are cleared first because each newly built checkbox re-adds its own name
        // below.
        onwardAirlines.clear();
        returnAirlines.clear();
        popupDialog.setContentView(R.layout.popup_airline_r);
        popupDialog.setCancelable(true);
        Window window = popupDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
        // -1 is MATCH_PARENT for both width and height.
        window.setLayout(-1, -1);
        flights = new ArrayList<>();
        filteredFlights = new ArrayList<>();
        TextView doneButton = (TextView) popupDialog.findViewById(R.id.btn_done);
        LinearLayout timeLayout = (LinearLayout) popupDialog.findViewById(R.id.lin_time);
        LinearLayout stopsLayout = (LinearLayout) popupDialog.findViewById(R.id.lin_stops);
        LinearLayout airlineLayout = (LinearLayout) popupDialog.findViewById(R.id.lin_airline);
        LinearLayout priceLayout = (LinearLayout) popupDialog.findViewById(R.id.lin_price);
        final LinearLayout onwardFilters = (LinearLayout) popupDialog.findViewById(R.id.mainFilterLayout1);
        final LinearLayout returnFilters = (LinearLayout) popupDialog.findViewById(R.id.mainFilterLayout2);
        final RadioButton onwardRadio = (RadioButton) popupDialog.findViewById(R.id.rb_onward);
        final RadioButton returnRadio = (RadioButton) popupDialog.findViewById(R.id.rb_return);
        // The onward filters start out visible. The RadioGroup listener swaps which filter layout
        // is visible.
        onwardRadio.setChecked(true);

        final LinearLayout onwardLayout = (LinearLayout) popupDialog.findViewById(R.id.time_onward);
        final LinearLayout returnLayout = (LinearLayout) popupDialog.findViewById(R.id.time_return);

        LinearLayout sortLayout = (LinearLayout) popupDialog.findViewById(R.id.lin_sort);

        sortLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                popupDialog.dismiss();
                showSortDialog();
            }
        });

        ((RadioGroup) popupDialog.findViewById(R.id.rb_commn)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                new StringBuilder().append("id").append(i);
                if (i == R.id.rb_onward) {
                    onwardFilters.setVisibility(View.VISIBLE);
                    returnFilters.setVisibility(View.GONE);
                } else if (i == R.id.rb_return) {
                    onwardFilters.setVisibility(View.GONE);
                    returnFilters.setVisibility(View.VISIBLE);
                }
            }
        });

        preferences = getSharedPreferences("share", Context.MODE_PRIVATE);
        flightAvailability = preferences.getString("FlightAvailability", "");
        baseOrigin = preferences.getString("Fromcity", null);
        baseDestination = preferences.getString("Tocity", null);
        tripType = preferences.getString("TripType", null);


        timeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                popupDialog.dismiss();
                showTimeDialog();
            }
        });

        stopsLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showStopsPopup();
            }
        });

        priceLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                popupDialog.dismiss();
                showPriceDialog();
            }
        });

        try {
            // Both responseJson and filteredResult must contain "_FAvail". If either is missing, a
            // JSONException skips everything below, and the dialog is not shown.
            JSONArray oneWaySections = this.responseJson.getJSONArray("_FAvail");
            JSONArray returnSections = this.filteredResult.getJSONArray("_FAvail");
            // If "FLO-Length" does not parse as a JSON array, it also throws and aborts the
            // dialog.
            new JSONArray(this.prefs2.getString("FLO-Length")).length();
            String str = "";
            String str2 = "";
            for (int i = 0; i < oneWaySections.length(); i++) {
                JSONObject frSection = oneWaySections.getJSONObject(i);
                JSONArray sectionAry = frSection.getJSONArray("Flights");
                for (int j = 0; j < sectionAry.length(); j++) {
                    JSONObject temp = sectionAry.getJSONObject(j);
                    str2 = str2 + temp.getString("FlightNumber") + "~";
                    str = str + temp.getString("AirlineName") + "~";
                    // Categories and stops are added once per flight, without removing duplicates.
                    // These fields are not cleared in this method, so each call appends to what
                    // earlier calls added.
                    this.airlineCategories.add(temp.getString("AirlineCategory"));
                    this.onwardStops.add(temp.getString("Stops"));
                }
            }
            String str3 = "";
            String str4 = "";
            for (int i = 0; i < returnSections.length(); i++) {
                JSONObject frSection = returnSections.getJSONObject(i);
                JSONArray sectionAry = frSection.getJSONArray("Flights");
                for (int j = 0; j < sectionAry.length(); j++) {
                    JSONObject temp = sectionAry.getJSONObject(j);
                    str4 = str4 + temp.getString("FlightNumber") + "~";
                    str3 = str3 + temp.getString("AirlineName") + "~";
                    // Return categories and stops are collected the same way and also build up
                    // across calls.
                    this.airlineCategories2.add(temp.getString("AirlineCategory"));
                    this.returnStops.add(temp.getString("Stops"));
                }
            }
            // The names were joined with "~", so "X~Y~X~" splits into [X, Y, X] because split
            // drops the trailing empty piece. If no flights were read, str is "" and split returns
            // one empty string, which produces one blank checkbox.
            String[] onwardStrArr = str.split("~");
            String[] returnStrArr = str3.split("~");
            for (String str5 : onwardStrArr) {
                this.airlineNames.add(str5);
            }
            for (String str6 : returnStrArr) {
                this.returnAirlines2.add(str6);
            }
            // Remove duplicate airline names
            HashSet hashSet = new HashSet(this.airlineNames);
            // HashSet removes duplicates but keeps no order, so the checkbox order can differ
            // between calls to this method.
            this.airlineNames.clear();
            this.airlineNames.addAll(hashSet);
            HashSet hashSet2 = new HashSet(this.returnAirlines2);
            this.returnAirlines2.clear();
            this.returnAirlines2.addAll(hashSet2);
            // toString() gives "[A, B]", so this yields "A" and " B". Every name after the first
            // keeps a leading space, which is why the database calls below trim() while the
            // checkbox text and onwardAirlines keep it.
            String[] split5 = this.airlineNames.toString().replace("[", " ").replace("]", " ").trim().split(",");
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            String[] split6 = this.returnAirlines2.toString().replace("[", " ").replace("]", " ").trim().split(",");
            LinearLayout linearLayout2 = new LinearLayout(this);
            linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
            new StringBuilder().append("").append(this.airlineNames.toString());
            new StringBuilder().append("").append(this.returnAirlines2.toString());
            for (int k = 0; k < split5.length; k++) {
                this.flightCheckBoxes[k] = new CheckBox(this);
                this.flightCheckBoxes[k].setText(split5[k]);
                // Onward and return boxes get the same ids (100, 101, ...). They live in separate
                // layouts.
                this.flightCheckBoxes[k].setId(k + 100);
                this.flightCheckBoxes[k].setChecked(true);
                // Every box starts checked, so the selected lists start out holding every name.
                this.onwardAirlines.add(this.flightCheckBoxes[k].getText().toString());
                this.flightCheckBoxes[k].setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.redmix)));
                onwardFilters.addView(this.flightCheckBoxes[k]);
                // A row with status "1" is created only for a name not yet stored. Existing rows
                // keep their saved status, which the restore step below then applies.
                if (this.database.getFlightCheckByName(this.flightCheckBoxes[k].getText().toString().trim()).getCount() == 0) {
                    this.database.insertFlightCheck(split5[k].trim(), "1");
                }
                StringBuilder sb = new StringBuilder();
                sb.append(" -----").append(this.onwardAirlines.toString());
                final String[] finalK = split5;
                final int finalK1 = k;
                this.flightCheckBoxes[k].setOnCheckedChangeListener((checkBox, z) -> {

                    // Any toggle of an onward box empties airlineNames. It is refilled only on the
                    // next call to this method.
                    airlineNames.clear();
                    if (z) {
                        onwardAirlines.add(flightCheckBoxes[finalK1].getText().toString());
                        StringBuilder sb6 = new StringBuilder();
                        sb6.append("--").append(defaultMinPriceOnward).append("--").append(arrivalCity).append("--").append(dateFrom).append("--").append(dateTo).append("--").append(onwardAirlines.toString());
                        // Checking the box whose text is "ALL" checks every box. Each box that
                        // actually changes state fires this listener again, and boxes that are
                        // already checked fire nothing.
                        if (flightCheckBoxes[finalK1].getText().equals("ALL")) {
                            for (int k1 = 0; k1 < finalK.length; k1++) {
                                flightCheckBoxes[k1].setChecked(true);
                            }
                        }
                        boolean z4 = database.updateFlightCheckStatus(flightCheckBoxes[finalK1].getText().toString().trim(), "1");
                        StringBuilder sb7 = new StringBuilder();
                        sb7.append("").append(z4);
                    } else {
                        boolean z5 = database.updateFlightCheckStatus(flightCheckBoxes[finalK1].getText().toString().trim(), "0");
                        StringBuilder sb8 = new StringBuilder();
                        sb8.append("").append(z5);
                        // Unchecking any box also unchecks box 0 when it is "ALL", which re-enters
                        // this listener for box 0.
                        if (flightCheckBoxes[0].getText().equals("ALL")) {
                            flightCheckBoxes[0].setChecked(false);
                        }
                        // The toast appears only when the list was already empty at the time of
                        // the uncheck. Otherwise the name is removed and the listener returns.
                        if (onwardAirlines.size() > 0) {
                            onwardAirlines.remove(flightCheckBoxes[finalK1].getText().toString());
                            StringBuilder sb9 = new StringBuilder();
                            sb9.append("--").append(flightCheckBoxes[finalK1].getText().toString());
                            return;
                        }
                        StringBuilder sb10 = new StringBuilder();
                        sb10.append("--").append(defaultMinPriceOnward).append("--").append(arrivalCity).append("--").append(dateFrom).append("--").append(dateTo).append("--").append(onwardAirlines.toString());
                        Toast.makeText(getApplicationContext(), "Plz Fill Checkbox", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            for (int k = 0; k < split6.length; k++) {
                this.airlineCheckBoxes[k] = new CheckBox(this);
                this.airlineCheckBoxes[k].setText(split6[k]);
                this.airlineCheckBoxes[k].setId(k + 100);
                this.airlineCheckBoxes[k].setChecked(true);
                this.returnAirlines.add(this.airlineCheckBoxes[k].getText().toString());
                this.airlineCheckBoxes[k].setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.redmix)));
                returnFilters.addView(this.airlineCheckBoxes[k]);
                if (this.database.getFlightCheckReturnByName(this.airlineCheckBoxes[k].getText().toString().trim()).getCount() == 0) {
                    this.database.insertFlightCheckReturn(split6[k].trim(), "1");
                }
                StringBuilder sb6 = new StringBuilder();
                sb6.append(" -----").append(this.returnAirlines.toString());
                final String[] finalK2 = split6;
                final int finalK3 = k;
                this.airlineCheckBoxes[k].setOnCheckedChangeListener((checkBox, z) -> {

                    // Any toggle of a return box empties returnAirlines2. It is refilled only on
                    // the next call to this method.
                    returnAirlines2.clear();
                    if (z) {
                        returnAirlines.add(airlineCheckBoxes[finalK3].getText().toString());
                        StringBuilder sb7 = new StringBuilder();
                        sb7.append("--").append(defaultMinPriceOnward).append("--").append(arrivalCity).append("--").append(dateFrom).append("--").append(dateTo).append("--").append(onwardAirlines.toString());
                        // Same "ALL" handling as the onward list, applied to the return boxes.
                        if (airlineCheckBoxes[finalK3].getText().equals("ALL")) {
                            for (int k1 = 0; k1 < finalK2.length; k1++) {
                                airlineCheckBoxes[k1].setChecked(true);
                            }
                        }
                        boolean z5 = database.updateFlightCheckReturnStatus(airlineCheckBoxes[finalK3].getText().toString().trim(), "1");
                        StringBuilder sb8 = new StringBuilder();
                        sb8.append("").append(z5);
                    } else {
                        boolean z6 = database.updateFlightCheckReturnStatus(airlineCheckBoxes[finalK3].getText().toString().trim(), "0");
                        StringBuilder sb9 = new StringBuilder();
                        sb9.append("").append(z6);
                        // Unchecking any return box also unchecks box 0 when it is "ALL".
                        if (airlineCheckBoxes[0].getText().equals("ALL")) {
                            airlineCheckBoxes[0].setChecked(false);
                        }
                        // The toast appears only when returnAirlines was already empty at the time
                        // of the uncheck.
                        if (returnAirlines.size() > 0) {
                            returnAirlines.remove(airlineCheckBoxes[finalK3].getText().toString());
                            StringBuilder sb10 = new StringBuilder();
                            sb10.append("--").append(airlineCheckBoxes[finalK3].getText().toString());
                            return;
                        }
                        StringBuilder sb11 = new StringBuilder();
                        sb11.append("--").append(defaultMinPriceOnward).append("--").append(arrivalCity).append("--").append(dateFrom).append("--").append(dateTo).append("--").append(onwardAirlines.toString());
                        Toast.makeText(getApplicationContext(), "Plz Fill Checkbox", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            StringBuilder sb7 = new StringBuilder();
            sb7.append("----").append(this.pendingAirlines.toString());

            // Restore the saved onward checkbox states
            Cursor allData = this.database.getFlightCheckStatuses();
            String[] StrName = new String[allData.getCount()];
            String[] StrStatus = new String[allData.getCount()];
            int i2 = 0;
            while (allData.moveToNext()) {
                // The column name is read exactly as "Satus", and it must match the stored column.
                String Strname = allData.getString(allData.getColumnIndex("Satus"));
                StringBuilder sb8 = new StringBuilder();
                sb8.append("--Status-222-").append(Strname);
                StrStatus[i2] = Strname;
                i2 += 1;
            }
            if (allData.getCount() != 0) {
                // Saved states are applied by row position, not by name. Row i3 sets checkbox i3,
                // so this relies on the cursor returning rows in the same order as the boxes were
                // built. If there are more rows than boxes, flightCheckBoxes[i3] is null and this
                // throws.
                for (int i3 = 0; i3 < allData.getCount(); i3++) {
                    String mystatus = StrName[i3];
                    String dd = StrStatus[i3];
                    new StringBuilder().append("--Status--").append(dd);
                    // Only the value "1" counts as checked. Any other stored value unchecks the
                    // box.
                    if (dd.equals("1")) {
                        this.flightCheckBoxes[i3].setChecked(true);
                        StringBuilder sb9 = new StringBuilder();
                        sb9.append("--TRUE--").append(this.flightCheckBoxes[i3].getText().toString());
                    } else {
                        this.flightCheckBoxes[i3].setChecked(false);
                        StringBuilder sb10 = new StringBuilder();
                        sb10.append("--FALSE--").append(this.flightCheckBoxes[i3].getText().toString());
                    }
                }
            }

            // Restore the saved return checkbox states
            Cursor allDatas_ret = this.database.getFlightCheckReturnStatuses();
            String[] StrNames = new String[allDatas_ret.getCount()];
            String[] StrStatuss = new String[allDatas_ret.getCount()];
            int i2_ret = 0;
            // If reading fails partway, the entries not yet filled stay null. dds.equals then
            // throws inside the next try, so restoring stops at that row.
            try {
                while (allDatas_ret.moveToNext()) {
                    String Strname = allDatas_ret.getString(allDatas_ret.getColumnIndex("Satus"));
                    StringBuilder sb8 = new StringBuilder();
                    sb8.append("--Status-222-").append(Strname);
                    StrStatuss[i2_ret] = Strname;
                    i2_ret += 1;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                StringBuilder sb8 = new StringBuilder();
                sb8.append("--Exception-222-").append(ex);

            }

            try {
                    if (allDatas_ret.getCount() != 0) {
                        // Same positional matching as the onward restore: row i3 drives
                        // airlineCheckBoxes[i3].
                        for (int i3 = 0; i3 < allDatas_ret.getCount(); i3++) {
                            String mystatus = StrNames[i3];
                            String dds = StrStatuss[i3];
                            new StringBuilder().append("--Status--").append(dds);
                            if (dds.equals("1")) {
                                this.airlineCheckBoxes[i3].setChecked(true);
                                StringBuilder sb9 = new StringBuilder();
                                sb9.append("--TRUE--").append(this.airlineCheckBoxes[i3].getText().toString());
                            } else {
                                this.airlineCheckBoxes[i3].setChecked(false);
                                StringBuilder sb10 = new StringBuilder();
                                sb10.append("--FALSE--").append(this.airlineCheckBoxes[i3].getText().toString());
                            }
                        }
                    }
                }catch (Exception ex){
                ex.printStackTrace();
                StringBuilder sb8 = new StringBuilder();
                sb8.append("--Exception-222-").append(ex);

            }

            doneButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("===myMin1==").append(FlightListSMPR.this.defaultMinPriceReturn);
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("====myMax1=").append(FlightListSMPR.this.defaultMaxPriceReturn);
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append("===myMin2==").append(FlightListSMPR.this.earliestDeparture);
                    StringBuilder sb4 = new StringBuilder();
                    sb4.append("===myMax2==").append(FlightListSMPR.this.latestDeparture);
                    StringBuilder sb5 = new StringBuilder();
                    sb5.append("===po1==").append(FlightListSMPR.this.returnAirlines);
                    StringBuilder sb6 = new StringBuilder();
                    sb6.append("===myMin1==").append(FlightListSMPR.this.defaultMinPriceReturn);
                    StringBuilder sb10 = new StringBuilder();
                    sb10.append("====myMax1=").append(FlightListSMPR.this.defaultMaxPriceReturn);
                    StringBuilder sb11 = new StringBuilder();
                    sb11.append("===myMin2==").append(FlightListSMPR.this.earliestDeparture);
                    StringBuilder sb12 = new StringBuilder();
                    sb12.append("===myMax2==").append(FlightListSMPR.this.latestDeparture);
                    StringBuilder sb13 = new StringBuilder();
                    sb13.append("===po1==").append(FlightListSMPR.this.returnAirlines);
                    // The lists are passed as comma-separated text without brackets, so [A, B]
                    // becomes "A, B".
                    buildFlightList(
                            defaultMinPriceOnward,
                            arrivalCity,
                            dateFrom,
                            dateTo,
                            onwardAirlines.toString().replace("[", " ").replace("]", " ").trim(),
                            onwardStops.toString().trim().replace("[", " ").replace("]", " ").trim(),
                            airlineCategories.toString().trim().replace("[", " ").replace("]", " ").trim());
                    loadFilteredFlights(
                            defaultMinPriceReturn,
                            defaultMaxPriceReturn,
                            earliestDeparture,
                            latestDeparture,
                            returnAirlines.toString().replace("[", " ").replace("]", " ").trim(),
                            returnStops.toString().trim().replace("[", " ").replace("]", " ").trim(),
                            airlineCategories2.toString().trim().replace("[", " ").replace("]", " ").trim());
                    StringBuilder sb14 = new StringBuilder();
                    sb14.append("--").append(defaultMinPriceOnward).append("--").append(arrivalCity).append("--").append(dateFrom).append("--").append(dateTo).append("--").append(onwardAirlines.toString());

                    // These are stored as "A, B" text with the brackets removed, under "PO" and
                    // "PO1".
                    prefs2.putString("PO", onwardAirlines.toString().replace("[", "").replace("]", ""));
                    prefs2.putString("PO1", returnAirlines.toString().replace("[", "").replace("]", ""));
                    // hide() keeps the dialog instance. The next call replaces its content with
                    // setContentView.
                    popupDialog.hide();
                }
            });
            // Colour 0 is fully transparent, so only the layout's own background shows.
            this.popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.popupDialog.show();
        } catch (JSONException e) {
            // Flight data could not be read; the dialog is not shown.
        }
    }

    /**
     * Formats the flights held in selectedFlightsJson as text, with values wrapped in asterisks,
     * and passes the text to selectedCount along with otpNum.
     */
    public void shareFlightList(String otpNum) {
        String selectedflightsvalues = com.pelrelio.android.FlightAvailabilityAdapter.selectedFlightsJson.toString();
        List<String> flightLines = new ArrayList<>();
        try {
            JSONArray selectedFlights = new JSONArray(selectedflightsvalues);
            for (int i = 0; i < selectedFlights.length(); i++) {
                // Numbering starts at 1, for example "1) ✈ *AB123*".
                flightLines.add((i + 1) + ") \u2708 *" + selectedFlights.getJSONObject(i).getString("FlightNo") + "*");
                flightLines.add("  ");
                flightLines.add(selectedFlights.getJSONObject(i).getString("ORG") + " -");
                flightLines.add(selectedFlights.getJSONObject(i).getString("DES"));
                flightLines.add("  ");
                flightLines.add(selectedFlights.getJSONObject(i).getString("OrgDate"));
                flightLines.add("  ");
                flightLines.add("*" + selectedFlights.getJSONObject(i).getString("OrgTime") + "*");
                flightLines.add("  ");
                flightLines.add(selectedFlights.getJSONObject(i).getString("DesDate"));
                flightLines.add("  ");
                flightLines.add("*" + selectedFlights.getJSONObject(i).getString("DesTime") + "*");
                flightLines.add("  ");
                flightLines.add("*" + selectedFlights.getJSONObject(i).getString("Baggage") + "*");
                flightLines.add("  ");
                flightLines.add("*\u20B9 " + selectedFlights.getJSONObject(i).getString("Fare") + "*");
                flightLines.add("  ");
                flightLines.add("*" + selectedFlights.getJSONObject(i).getString("Stops") + "*");
                flightLines.add("  ");
                flightLines.add("*" + selectedFlights.getJSONObject(i).getString("Refund") + "*");
                flightLines.add("\n\n");
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        new StringBuilder().append("*******").append(flightLines);
        // List toString joins the items with ", ". Removing the brackets and every comma also
        // strips commas inside values, so a fare of "1,200" becomes "1200".
        String flightsText = flightLines.toString().replace("[", "").replace("]", "").replace(",", "");
        new StringBuilder().append("*******").append(flightsText);
        this.selectedCount(flightsText, otpNum);
    }
}
