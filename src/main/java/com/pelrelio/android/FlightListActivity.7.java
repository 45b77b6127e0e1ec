package com.pelrelio.android;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.http.RequestQueue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.prefs.BookedFlight;
import app.prefs.FlightDetailAdapter;
import app.prefs.FlightRecord;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightListActivity extends FragmentActivity implements View.OnClickListener {

    RacDatabaseHelper dbHelper;
    String flightNumber;
    String departureTime;
    String arrivalTime;
    String amount;
    String origin;
    String destination;
    CheckBox checkBox;
    ArrayList<String> arrivalTimes;
    ArrayList<String> departureTimes;
    ArrayList<String> flightList2;
    ArrayList<String> airlineNames;
    ArrayList<String> airlineFilterItems;
    String pendingAction;
    TextView travellerText;
    String bookingRef;
    Dialog dialog;
    Boolean flightsLoaded;
    SharedPreferences prefs;
    Boolean airlinesLoaded;
    MoneyPrefs sessionStore;
    Boolean fareCheckedFlag;
    String flightAvailability;
    RecyclerView.LayoutManager layoutManager;
    AssetManager assets;
    RecyclerView.Adapter flightAdapter;
    String fromCity;
    List<FlightRecord> flights2;
    String toCity;
    List<BookedFlight> fareItems;
    String tripType;
    ArrayList<String> airlineCodes;
    ArrayList<String> airlineList;
    String fromCity2;
    FloatingActionButton baseFabNextPrevious;
    RangeSeekBar<Integer> seekBarA;
    LinearLayout filterLayout2;
    LinearLayout filterLayout3;
    ProgressBar progressBar;
    String minPrice = "";
    String maxPrice = "";
    JSONObject resultJson = new JSONObject();
    Boolean dateChanged = Boolean.FALSE;
    String sortOrder = "1";
    JSONObject availabilityJson = new JSONObject();
    String minTime = "";
    String maxTime = "";
    ArrayList<String> stopsList = new ArrayList<String>();
    ArrayList<String> categoryList = new ArrayList<String>();
    ArrayList<String> airlineList2 = new ArrayList<String>();
    CheckBox checkBoxes[] = new CheckBox[100];
    JSONObject myJSONObject = new JSONObject();
    int selectedIndex = 0;
    RequestQueue requestQueue = null;
    ArrayList<String> destinationList = new ArrayList<>();
    ArrayList<String> originList = new ArrayList<String>();
    String baseFare = "";

    public void showFlightDetails(final JSONArray foCombinedDetails3BArray) {
        try {
            originList.clear();
            destinationList.clear();
            dialog.setContentView(R.layout.popup_availdetails);
            dialog.setCancelable(false);
            Button followBtnPopup = (Button) dialog.findViewById(R.id.btnfollow);
            Button confirmBtnPopup = (Button) dialog.findViewById(R.id.btnconfirm);
            LinearLayout btnSMSPopup = (LinearLayout) dialog.findViewById(R.id.SMS);
            // SMS is hidden for the "I" sector and for the "RS" trip type.
            if (sessionStore.getString("SectorChk").equals("I"))
            {
                btnSMSPopup.setVisibility(View.GONE);
            }
            if(sessionStore.getString("triptypesp").equals("RS")){

                btnSMSPopup.setVisibility(View.GONE);

            }

            TextView popup_header = (TextView) dialog.findViewById(R.id.popup_header);
            RecyclerView recycleViewContainers = (RecyclerView) dialog.findViewById(R.id.recycleViewContainers);
            recycleViewContainers.setHasFixedSize(true);
            recycleViewContainers.setLayoutManager(layoutManager = new LinearLayoutManager(this));
            recycleViewContainers.setFocusable(false);
            fareItems.clear();
            JSONObject myJSONObject4 = null;
            // Every detail row overwrites pendingAction, bookingRef, baseFare and the session
            // values, so the last segment decides them.
            for(int i=0;i<foCombinedDetails3BArray.length();i++)
            {
                BookedFlight flightObject = new BookedFlight();
                myJSONObject4 = foCombinedDetails3BArray.getJSONObject(i);
                flightObject.setGrossFare(myJSONObject4.getString("FlightNumber"));
                flightObject.setSector(myJSONObject4.getString("Origin"));
                flightObject.setCrsPnr(myJSONObject4.getString("Destination"));
                flightObject.setPaymentMode(myJSONObject4.getString("DepartureDateTime"));
                flightObject.setBookedDate(myJSONObject4.getString("ArrivalDateTime"));
                flightObject.setPassengers(myJSONObject4.getString("FlyingTime"));
                flightObject.setAirPnr(myJSONObject4.getString("Class"));
                flightObject.setFlightNo(myJSONObject4.getString("CNX"));
                flightObject.setDepDate(myJSONObject4.getString("FareBasisCode"));
                flightObject.setSpnrCode(myJSONObject4.getString("Refundable"));
                flightObject.setSecondSector(myJSONObject4.getString("PlatingCarrier"));
                String trimOrg = myJSONObject4.getString("Origin").trim();
                String trimDest = myJSONObject4.getString("Destination").trim();
                originList.add(trimOrg);
                destinationList.add(trimDest);
                pendingAction =  myJSONObject4.getString("RefNumber");
                flightObject.setAirlineName(myJSONObject4.getString("Baggage"));
                sessionStore.putString("FareTypeDescription", myJSONObject4.getString("FareTypeDescription"));
                sessionStore.putString("CheckinBag", myJSONObject4.getString("Baggage"));
                flightObject.setStatus(myJSONObject4.getString("StockType"));

                bookingRef= myJSONObject4.getString("RefNumber");
                baseFare=myJSONObject4.getString("GrossFare");
                fareItems.add(flightObject);
            }
            // Captured as final so the SMS click handler can see the segment count.
            final Integer foCombinedDetails3B2 = foCombinedDetails3BArray.length();
            // Only a single, non-connecting segment fills the SMS fields; for connecting flights
            // they are blanked and the SMS button shows a toast instead.
            if(foCombinedDetails3BArray.length()==1){
                flightNumber = myJSONObject4.getString("FlightNumber");
                departureTime = myJSONObject4.getString("DepartureDateTime");
                arrivalTime = myJSONObject4.getString("ArrivalDateTime");
                amount = myJSONObject4.getString("GrossFare");
                origin = myJSONObject4.getString("Origin");
                destination = myJSONObject4.getString("Destination");

                // arrivalTime holds the departure date, departureTime only its HH:mm part
                String onlydate= departureTime.substring(0,11);
                arrivalTime=onlydate;
                String onlytime= departureTime.substring(departureTime.length() - 5);
                departureTime=onlytime;

            }
            else {
                flightNumber = "";
                departureTime = "";
                arrivalTime = "";
                amount = "";
                origin = "";
                destination = "";
            }
            flightAdapter = new FlightDetailAdapter(fareItems, this,assets);
            recycleViewContainers.setAdapter(flightAdapter);
            followBtnPopup.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(isInternetConnected()) {
                        new FlightRefreshTask().execute();
                    }
                    else {
                        Toast.makeText(getApplicationContext(),"Internet connection has been disconnected",Toast.LENGTH_LONG).show();

                    }
                }
            });
            confirmBtnPopup.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss() ;
                }
            });
            btnSMSPopup.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(foCombinedDetails3B2 ==1 ){
                        showSmsPopup();
                    }
                    else {
                        Toast.makeText(FlightListActivity.this, "Connecting Flights can't send SMS", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    public void showFilterPopup() {
        airlineCodes.clear();
        dialog.setContentView(R.layout.popup_airline);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        window.setLayout(-1,-1);

        // Both lists are replaced with new instances here; showFlightDetails calls
        // fareItems.clear(), so it needs this popup to have run at least once first.
        flights2 = new ArrayList<FlightRecord>();
        fareItems = new ArrayList<BookedFlight>();

        TextView btnDone = (TextView) dialog.findViewById(R.id.btn_done);

        LinearLayout linSort= (LinearLayout) dialog.findViewById(R.id.lin_sort);
        LinearLayout linTime= (LinearLayout) dialog.findViewById(R.id.lin_time);
        LinearLayout linStops = (LinearLayout) dialog.findViewById(R.id.lin_stops);
        LinearLayout linAirline = (LinearLayout) dialog.findViewById(R.id.lin_airline);
        LinearLayout linPrice = (LinearLayout) dialog.findViewById(R.id.lin_price);

        prefs = getSharedPreferences("share", 0);
        flightAvailability = prefs.getString("FlightAvailability", "");
        fromCity = prefs.getString("Fromcity", null);
        toCity = prefs.getString("Tocity", null);
        tripType = prefs.getString("TripType", null);

        linSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                // The non-short-circuit & evaluates all three flags, so a null flag throws
                // NullPointerException instead of showing the toast.
                if(airlinesLoaded.equals(Boolean.TRUE)&flightsLoaded.equals(Boolean.TRUE)&fareCheckedFlag.equals(Boolean.TRUE)) {
                    showSortDialog();
                }
                else{
                    showToast("Please wait for the search to complete");
                }

            }
        });
        linTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                if(airlinesLoaded.equals(Boolean.TRUE)&flightsLoaded.equals(Boolean.TRUE)&fareCheckedFlag.equals(Boolean.TRUE)) {
                    showTimePopup();
                }
                else{
                    showToast("Please wait for the search to complete");
                }
            }
        });
        linStops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Unlike the other options, Stops does not dismiss the popup before acting.
                if(airlinesLoaded.equals(Boolean.TRUE)&flightsLoaded.equals(Boolean.TRUE)&fareCheckedFlag.equals(Boolean.TRUE)) {
                    showStopsPopup();
                }
                else{
                    showToast("Please wait for the search to complete");
                }
            }
        });
        linPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                if(airlinesLoaded.equals(Boolean.TRUE)&flightsLoaded.equals(Boolean.TRUE)&fareCheckedFlag.equals(Boolean.TRUE)) {
                    showPriceFilter();
                }
                else{
                    showToast("Please wait for the search to complete");
                }
            }
        });

        try {
            JSONArray foAvailabilityArray = availabilityJson.getJSONArray("_FAvail");

            // This array is only used for its length, and that length is never read afterwards.
            JSONArray foAvailabilityArray2 = new JSONArray(
                    sessionStore.getString("FLO-Length"));

            int len1 = foAvailabilityArray2.length();
            String fnum2="";
            String ancat="";
            // Each availability entry holds a "Flights" array, and every flight adds one airline,
            // one category and one stop count, so duplicates build up here.
            for (int i = 0; i < foAvailabilityArray.length(); i++) {
                JSONObject jsonObj1 = foAvailabilityArray.getJSONObject(i);
                JSONArray jArr2 = jsonObj1
                        .getJSONArray("Flights");

                for (int j = 0; j < jArr2.length(); j++) {

                    JSONObject jsonObj2 = jArr2
                            .getJSONObject(j);
                    fnum2+= jsonObj2.getString("FlightNumber") + "~";
                    ancat+= jsonObj2.getString("AirlineName") + "~";
                    // categoryList and stopsList are fields that are never cleared, so each
                    // opening of the popup appends to the values from the earlier run.
                    categoryList.add(jsonObj2.getString("AirlineCategory"));
                    stopsList.add(jsonObj2.getString("Stops"));

                }
            }
            // The accumulated string always ends in "~"; String.split drops the trailing empty
            // entry, so "A~B~" gives two names.
            String[] separated2 = ancat.split("~");
            for (int i = 0; i < separated2.length; i++) {

                airlineList2.add(separated2[i]);
            }
            // keep each airline name once
            HashSet<String> distinctVehicles2 = new HashSet<>(airlineList2);
            airlineList2.clear();
            airlineList2.addAll(distinctVehicles2);

            LinearLayout mainCheckBoxContainer = (LinearLayout) dialog.findViewById(R.id.mainFilterLayout1);

            // The list is turned into text and split again on commas. Splitting "[A, B]" gives "A"
            // and " B", so every box after the first carries a leading space; the database lookups
            // trim it, but airlineCodes keeps it.
            String originVal = airlineList2.toString();
            String result = originVal.replace("[", " ").replace("]", " ").trim();
            String[] separated = result.split(",");
            LinearLayout chkBoxEachRow = new LinearLayout(this);
            chkBoxEachRow.setOrientation(LinearLayout.HORIZONTAL);

            for(int i=0;i<separated.length;i++)
            {
                // checkBoxes holds 100 slots, so more than 100 distinct airline names would throw
                // ArrayIndexOutOfBoundsException.
                checkBoxes[i]=new CheckBox(this);
                checkBoxes[i].setText(separated[i]);

                // Ids start at 100 so they stay apart from the small integer positions used as
                // indexes.
                checkBoxes[i].setId(i+100);
                checkBoxes[i].setChecked(true);
                airlineCodes.add(checkBoxes[i].getText().toString());
                checkBoxes[i].setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.redmix)));
                mainCheckBoxContainer.addView(checkBoxes[i]);
                Cursor rs4 = dbHelper.getFlightCheckByName(checkBoxes[i].getText().toString().trim());
                int n2= rs4.getCount();
                // A name is inserted with status "1" only when it has no row yet, so a status
                // saved earlier survives reopening the popup.
                if(n2 == 0){
                    dbHelper.insertFlightCheck(separated[i].trim(), "1");

                }

                final int r=i;
                checkBoxes[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                        airlineList2.clear();
                        if (isChecked) {
                            // Checking a box appends its name again without a duplicate test, so
                            // repeated checking can list an airline more than once.
                            airlineCodes.add(checkBoxes[r].getText().toString());

                            if(checkBoxes[r].getText().equals("ALL")){
                                for(int i=0;i<separated.length;i++)
                                    checkBoxes[i].setChecked(true);
                            }
                            boolean isUpdated = dbHelper.updateFlightCheckStatus(checkBoxes[r].getText().toString().trim(),"1");
                        }
                        else
                        {
                            boolean isUpdated = dbHelper.updateFlightCheckStatus(checkBoxes[r].getText().toString().trim(),"0");

                            // Clearing any single box also clears an "ALL" box, but only when
                            // "ALL" sits in slot 0; because of the HashSet ordering that is not
                            // guaranteed.
                            if(checkBoxes[0].getText().equals("ALL")) {
                                checkBoxes[0].setChecked(false);
                            }
                            // With airlineCodes already empty, nothing is removed and a toast is
                            // shown instead.
                            if (airlineCodes.size() > 0) {

                                airlineCodes.remove(checkBoxes[r].getText().toString());

                            } else {
                                Toast.makeText(getApplicationContext(), "Plz Fill Checkbox", Toast.LENGTH_SHORT).show();
                            }
                        }


                    }
                });

            }
            Cursor statusDt = dbHelper.getFlightCheckStatuses();
            String[] airlineNames;
            String[] airlineStatus;
            airlineNames = new String[statusDt.getCount()];
            airlineStatus = new String[statusDt.getCount()];
            int i=0;
            while(statusDt.moveToNext()){
                // Only the status column is read here, so airlineNames stays all null; the loop
                // below uses row position alone.
                String status =statusDt.getString(statusDt.getColumnIndex("Satus"));

                airlineStatus[i]=status;
                i++;

            }
            // restore the saved check state of each airline box
            if(statusDt.getCount()!=0){
                // Row sq sets checkBoxes[sq], so the saved states map onto the boxes by position,
                // not by name. This assumes the table rows come back in the same order as the
                // boxes were built and that the row count does not exceed the number of boxes.
                for(int sq=0;sq<statusDt.getCount();sq++){
                    String name = airlineNames[sq];
                    String status = airlineStatus[sq];

                    if(status.equals("1")){
                        checkBoxes[sq].setChecked(true);
                    }
                    else {
                        checkBoxes[sq].setChecked(false);

                    }

                }

            }

            btnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The three lists are passed as comma-separated text with the brackets
                    // removed, e.g. "[A, B]" becomes "A, B".
                    filterFlights2(minPrice, maxPrice, minTime, maxTime,airlineCodes.toString().replace("[", " ").replace("]", " ").trim(),stopsList.toString().trim().replace("[", " ").replace("]", " ").trim(), categoryList.toString().trim().replace("[", " ").replace("]", " ").trim());
                    // "PO" stores the chosen airline names with the brackets removed, e.g. "[A,
                    // B]" becomes "A, B".
                    sessionStore.putString("PO", airlineCodes.toString().replace("[", "").replace("]", ""));
                    // hide() keeps the dialog so it can be shown again, while dismiss() is used in
                    // the other handlers.
                    dialog.hide();
                }
            });
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();
        } catch (JSONException e) {
            // malformed availability data leaves the popup unshown
        }

    }
}
