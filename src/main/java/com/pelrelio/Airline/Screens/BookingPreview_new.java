/*
 * Shows a booking preview before final booking. It reads adult, child and infant passenger rows
 * from the local database and turns each row into a JSON object. Each object then becomes a list
 * item carrying that passenger's meals, baggage and seats, and each group is shown in its own
 * list. The fare total is a stored gross amount plus meal, baggage and seat totals; it is saved
 * back under ConfirmedAMT and displayed. Per-segment city names, codes and terminals come from
 * comma-separated FlightUtils strings and, with the flight array in the stored SelectResonce JSON,
 * feed both the summary card and a bottom-sheet itinerary opened by tapping that card. onCreate
 * fixes the order: views and total, then passenger counts, then passenger lists, then segment
 * lists, and finally the summary with the loading placeholders hidden.
 */
package com.pelrelio.Airline.Screens;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pelrelio.android.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.flight.adapter.BookingPreviewAdapter;
import app.flight.adapter.FlightDetailsAdapter;
import dialog.PassengerDetailsDialog;
import model.BookingPreviewItem;
import model.FlightItem;
import com.bumptech.glide.request.RequestOptions;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import app.util.FlightUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that keeps all screen state in package-private fields; onCreate must assign prefs and
 * dbHelper before any other method runs, since nearly every method reads one of them.
 */
public class BookingPreview_new extends BaseActivity {

    MoneyPrefs prefs;
    RecyclerView.Adapter adultAdapter, childAdapter, infantAdapter;
    RecyclerView adultRecycler,childRecycler,infantRecycler;
    RecyclerView.LayoutManager adultLayoutManager,childLayoutManager,infantLayoutManager;
    TextView originCityView, destCityView, travellersView, airlineNameView, originCodeView, destCodeView,
            tripDateView, startTerminalView, endTerminalView, flyTimeView, fareAmountView,partialText;
    ImageView airlineLogoView;
    View popupView;
    LinearLayout detailsLayout, backLayout, childLayout, infantLayout,partialLayout;
    Button continueButton;
    /**
     * Parallel lists filled by loadSearchLists; the itinerary loop reads each of them with the
     * flight index i, so each needs at least as many entries as there are flights in _MFlights.
     */
    ArrayList<String> departureCities = new ArrayList<>(), destinationCities = new ArrayList<>(),
            originCodes = new ArrayList<>(), destinationCodes = new ArrayList<>(),
            startTerminals = new ArrayList<>(), endTerminals = new ArrayList<>();
    /**
     * Requested passenger counts parsed in initPassengerCounts; adultCount and childCount offset
     * the passenger positions used for child and infant lookups.
     */
    int adultCount = 0, childCount = 0, infantCount = 0;
    /**
     * JourneyTime values gathered by showItineraryDialog; emptied at the start of each call, so it
     * only holds values from the most recent sheet.
     */
    ArrayList<String> journeyTimes = new ArrayList<>();
    LinearLayout shimmerLayout;
    CardView shimmerCard,flightDetailsCard;
    /**
     * Both start true and are cleared by initPassengerCounts when the requested count text is "0";
     * showContent uses them to decide whether the child and infant lists become visible.
     */
    boolean hasChildren = true, hasInfants = true;
    /**
     * Item lists rebuilt by each bind method; initViews gives them empty lists so they are
     * non-null before binding.
     */
    List<BookingPreviewItem> adultPassengers, childPassengers, infantPassengers;
    RacDatabaseHelper dbHelper;

    /**
     * Copies every row of the adult passenger cursor into a JSON object keyed by column name,
     * storing "" for SQL nulls, and returns the rows in cursor order. On an empty cursor
     * moveToFirst fails and isAfterLast is true, so the loop is skipped and an empty array comes
     * back. The bind methods later read fixed keys such as Title, FirstName and DOB, so the
     * query's column names must match them.
     */
    private JSONArray loadAdultsJson() {
        Cursor cursor = dbHelper.getFlightCheckAdultPassengers();
        JSONArray array = new JSONArray();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int cols = cursor.getColumnCount();
            JSONObject record = new JSONObject();
            for (int i = 0; i < cols; i++) {
                if (cursor.getColumnName(i) != null) {
                    try {
                        if (cursor.getString(i) != null) {
                            record.put(cursor.getColumnName(i), cursor.getString(i));
                        } else {
                            record.put(cursor.getColumnName(i), "");
                        }
                    } catch (Exception ex) { ex.getMessage(); }
                }
            }
            array.put(record);
            cursor.moveToNext();
        }
        // The cursor is closed only after the full walk; the array holds the copied strings, so
        // nothing refers to the cursor afterwards.
        cursor.close();
        return array;
    }

    /**
     * Same row-to-JSON copy as loadAdultsJson over the child passenger query; an empty result
     * gives an empty array, which makes bindChildren build an empty list.
     */
    private JSONArray loadChildrenJson() {
        Cursor cursor = dbHelper.getChildFlightCheckPassengers();
        JSONArray array = new JSONArray();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int cols = cursor.getColumnCount();
            JSONObject record = new JSONObject();
            for (int i = 0; i < cols; i++) {
                if (cursor.getColumnName(i) != null) {
                    try {
                        if (cursor.getString(i) != null) {
                            record.put(cursor.getColumnName(i), cursor.getString(i));
                        } else {
                            record.put(cursor.getColumnName(i), "");
                        }
                    } catch (Exception ex) { ex.getMessage(); }
                }
            }
            array.put(record);
            cursor.moveToNext();
        }
        cursor.close();
        return array;
    }

    /**
     * Same row-to-JSON copy over the infant passenger query, with the same empty-cursor behaviour.
     */
    private JSONArray loadInfantsJson() {
        Cursor cursor = dbHelper.getInfantFlightCheckPassengers();
        JSONArray array = new JSONArray();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int cols = cursor.getColumnCount();
            JSONObject record = new JSONObject();
            for (int i = 0; i < cols; i++) {
                if (cursor.getColumnName(i) != null) {
                    try {
                        if (cursor.getString(i) != null) {
                            record.put(cursor.getColumnName(i), cursor.getString(i));
                        } else {
                            record.put(cursor.getColumnName(i), "");
                        }
                    } catch (Exception ex) { ex.getMessage(); }
                }
            }
            array.put(record);
            cursor.moveToNext();
        }
        cursor.close();
        return array;
    }

    /**
     * Looks up every view, gives each passenger RecyclerView its own vertical LinearLayoutManager,
     * wires the flight card tap, and computes and stores the confirmed total. It reads prefs and
     * dbHelper, so onCreate assigns both first, and loadData later displays the ConfirmedAMT value
     * written at the end.
     */
    public void initViews() {
        fareAmountView = findViewById(R.id.txt_fare_amount);
        detailsLayout = findViewById(R.id.view_details);
        backLayout = findViewById(R.id.lin_back);
        continueButton = findViewById(R.id.but_continue);
        shimmerLayout = findViewById(R.id.shimmerLayout);
        shimmerCard = findViewById(R.id.shimmeflight);
        flightDetailsCard = findViewById(R.id.crd_flight_details);
        airlineLogoView = findViewById(R.id.fly_logo);
        airlineNameView = findViewById(R.id.txt_fly_name);
        originCodeView = findViewById(R.id.txt_org_code);
        destCodeView = findViewById(R.id.txt_des_code);
        originCityView = findViewById(R.id.txt_org_city);
        startTerminalView = findViewById(R.id.txt_StartTerminal);
        flyTimeView = findViewById(R.id.txt_fly_time);
        destCityView = findViewById(R.id.txt_des_city);
        endTerminalView = findViewById(R.id.txt_EndTerminal);
        tripDateView = findViewById(R.id.txt_typ_date);
        travellersView = findViewById(R.id.txt_travellers_crd);
        partialLayout = findViewById(R.id.Linpartial);
        partialText = findViewById(R.id.txtpartial);

        adultRecycler = findViewById(R.id.recyclerViewflyADULT);
        // Each list starts empty so the fields are non-null before the bind methods replace them.
        adultPassengers = new ArrayList<>();
        adultLayoutManager = new LinearLayoutManager(this);
        adultRecycler.setLayoutManager(adultLayoutManager);

        childRecycler = findViewById(R.id.recyclerViewflyCHILD);
        childPassengers = new ArrayList<>();
        childLayoutManager = new LinearLayoutManager(this);
        childRecycler.setLayoutManager(childLayoutManager);

        infantRecycler = findViewById(R.id.recyclerViewflyINFANT);
        infantPassengers = new ArrayList<>();
        infantLayoutManager = new LinearLayoutManager(this);
        infantRecycler.setLayoutManager(infantLayoutManager);


        // The segment array is re-parsed from the stored SelectResonce JSON on every tap, so the
        // sheet reflects the current pref value; a parse failure or a missing _MFlights key is
        // only printed and no sheet opens.
        flightDetailsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONArray flightsArray = null;
                try {
                    flightsArray = new JSONObject(prefs.getString("SelectResonce")).getJSONArray("_MFlights");
                    showItineraryDialog(flightsArray, prefs.getString("depjouney"), prefs.getString("retjouney"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Sum costs and save confirmed total
        Double grossAmount = Double.valueOf(prefs.getString("GrsAmt"));
        Double mealTotal = dbHelper.getTotalMealAmount();
        Double baggageTotal = dbHelper.getTotalBaggageAmount();
        double seatTotal = dbHelper.getTotalSeatAmount();
        // Example: gross 5000.0 plus meals 300.0, baggage 700.0 and seats 250.0 gives 6250.0,
        // saved as the string "6250.0"; this runs before loadData formats the stored value.
        Double total = mealTotal + baggageTotal + grossAmount + seatTotal;
        prefs.putString("ConfirmedAMT", String.valueOf(total));
    }
    /**
     * Turns six bracketed, comma-separated FlightUtils strings into lists by dropping every "["
     * and "]" and splitting on commas. Example: "[X,Y]" becomes ["X","Y"]; the split does not
     * trim, so "[X, Y]" gives "X" and " Y". An empty string yields a one-element list holding "".
     */
    public void loadSearchLists() {
        String cities = FlightUtils.originCityName.replace("[", "").replace("]", "");
        // Wrapping the fixed-size Arrays.asList view in a new ArrayList makes the field a
        // resizable list.
        departureCities = new ArrayList<String>(Arrays.asList(cities.split(",")));

        cities = FlightUtils.destinationCityName.replace("[", "").replace("]", "");
        destinationCities = new ArrayList<String>(Arrays.asList(cities.split(",")));

        cities = FlightUtils.originCityCode.replace("[", "").replace("]", "");
        originCodes = new ArrayList<String>(Arrays.asList(cities.split(",")));

        cities = FlightUtils.originTerminal.replace("[", "").replace("]", "");
        startTerminals = new ArrayList<String>(Arrays.asList(cities.split(",")));

        cities = FlightUtils.destinationCityCode.replace("[", "").replace("]", "");
        destinationCodes = new ArrayList<String>(Arrays.asList(cities.split(",")));

        cities = FlightUtils.destinationTerminal.replace("[", "").replace("]", "");
        endTerminals = new ArrayList<String>(Arrays.asList(cities.split(",")));
    }

    /**
     * Last step of onCreate: saves the round-trip city codes, enables Continue when the network is
     * up, fills the summary card and swaps the loading placeholders for the real content. It reads
     * the lists from loadSearchLists and the flags from initPassengerCounts, so both must have run
     * before it.
     */
    public void showContent() {
        // For a round trip each OnwardStrPos/ReturnStrPos pref holds a numeric index; e.g.
        // OnwardStrPos "0" and ReturnStrPos "1" store originCodes[0] as Onward_org_city and
        // originCodes[1] as Return_org_city. A non-numeric value or an index past the list end
        // throws.
        if (prefs.getString("TripType").equals("R")) {
            prefs.putString("Onward_org_city", originCodes.get(Integer.parseInt(prefs.getString("OnwardStrPos"))));
            prefs.putString("Onward_des_city", destinationCodes.get(Integer.parseInt(prefs.getString("OnwardStrPosdes"))));
            prefs.putString("Return_org_city", originCodes.get(Integer.parseInt(prefs.getString("ReturnStrPos"))));
            prefs.putString("Return_des_city", destinationCodes.get(Integer.parseInt(prefs.getString("ReturnStrPosdes"))));
        }
        // onCreate disabled Continue before this point; it is enabled only if the network is
        // available now, and no shown code re-checks later.
        if (FlightUtils.isNetworkAvailable(this))
            continueButton.setEnabled(true);

        bindSummary();

        // The adult list is always made visible here, while the child and infant lists follow the
        // flags from initPassengerCounts.
        shimmerLayout.setVisibility(View.GONE);
        shimmerCard.setVisibility(View.GONE);
        flightDetailsCard.setVisibility(View.VISIBLE);
        adultRecycler.setVisibility(View.VISIBLE);
        childRecycler.setVisibility(hasChildren ? View.VISIBLE : View.GONE);
        infantRecycler.setVisibility(hasInfants ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds one BookingPreviewItem per adult JSON object and attaches a new
     * BookingPreviewAdapter. Adult i (0-based) uses passenger position i+1 for meal, baggage and
     * seat lookups, so adults take positions 1 to n. A missing key makes getString throw
     * JSONException, which ends the loop before the adapter is set, so the adult list keeps its
     * earlier adapter or none.
     */
    public void bindAdults(JSONArray passengers) {
        adultPassengers = new ArrayList<>();
        try {
            for (int i = 0; i < passengers.length(); i++) {
                BookingPreviewItem item = new BookingPreviewItem();
                JSONObject passenger = passengers.getJSONObject(i);
                String paxPos = String.valueOf(i + 1);
                String[] mealArray = getMealDescriptions(paxPos);
                String[] baggageArray = getBaggageDescriptions(paxPos);
                String seatCodes = getSeatCodes(paxPos);

                // An empty seat string, meaning no seat rows at this position, shows as "-".
                if(seatCodes.isEmpty())
                {
                    item.setSeatNumber("-");
                }
                else
                {
                    item.setSeatNumber(seatCodes);
                }

                // Arrays.toString gives "[]" for no rows, which becomes "" after the brackets are
                // stripped and shows as "-"; two rows "Veg" and "Juice" become "Veg, Juice".
                // Brackets inside a description are stripped too.
                if (Arrays.toString(mealArray).replace("[", "").replace("]", "").isEmpty()){
                    item.setMealDescriptions("-");
                }
                else {
                    item.setMealDescriptions(Arrays.toString(mealArray).replace("[", "").replace("]", ""));
                }
                if (Arrays.toString(baggageArray).replace("[", "").replace("]", "").isEmpty()) {
                    item.setBaggageDescriptions("-");
                }
                else {
                    item.setBaggageDescriptions(Arrays.toString(baggageArray).replace("[", "").replace("]", ""));
                }

                // The label counts from 1 within the adult group, separately from the lookup
                // position.
                item.setPaxLabel("Adult "+String.valueOf(i+1));
                item.setFullName(passenger.getString("Title") + " " + passenger.getString("FirstName"));
                item.setLastName(passenger.getString("LastName"));
                item.setAge(passenger.getString("Age"));
                item.setDob(passenger.getString("DOB"));
                item.setGender(passenger.getString("Gender"));
                item.setPaxType(passenger.getString("PaxType"));
                item.setPassportNo(passenger.getString("PassportNo"));
                item.setPassportExpiry(passenger.getString("PassportExpiry"));
                item.setPlaceOfBirth(passenger.getString("PlaceOfBirth"));
                item.setInfantRef(passenger.getString("InfantRef"));
                item.setSelected(passenger.getString("IsSelected"));
                // Meal and baggage fees are set to empty strings for every passenger; only the
                // descriptions are filled.
                item.setMealFee("");
                item.setBaggageFee("");
                adultPassengers.add(item);
            }
            adultAdapter = new BookingPreviewAdapter(adultPassengers,this);
            adultRecycler.setAdapter(adultAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same mapping as bindAdults for children; initPassengerCounts must run first because
     * adultCount sets the position offset.
     */
    public void bindChildren(JSONArray passengers) {
        childPassengers = new ArrayList<>();
        try {
            for (int i = 0; i < passengers.length(); i++) {
                BookingPreviewItem item = new BookingPreviewItem();
                JSONObject passenger = passengers.getJSONObject(i);
                // passenger positions continue after the adults
                String paxPos = String.valueOf(adultCount + i + 1);
                String[] mealArray = getMealDescriptions(paxPos);
                String[] baggageArray = getBaggageDescriptions(paxPos);
                String seatCodes = getSeatCodes(paxPos);

                if(seatCodes.isEmpty())
                {
                    item.setSeatNumber("-");
                }
                else
                {
                    item.setSeatNumber(seatCodes);
                }

                if (Arrays.toString(mealArray).replace("[", "").replace("]", "").isEmpty()){
                    item.setMealDescriptions("-");
                }
                else {
                    item.setMealDescriptions(Arrays.toString(mealArray).replace("[", "").replace("]", ""));
                }
                if (Arrays.toString(baggageArray).replace("[", "").replace("]", "").isEmpty()) {
                    item.setBaggageDescriptions("-");
                }
                else {
                    item.setBaggageDescriptions(Arrays.toString(baggageArray).replace("[", "").replace("]", ""));
                }

                // The label restarts at 1 for children, e.g. "Child 1", even though its lookup
                // position continues after the adults.
                item.setPaxLabel("Child "+String.valueOf(i+1));
                item.setFullName(passenger.getString("Title") + " " + passenger.getString("FirstName"));
                item.setLastName(passenger.getString("LastName"));
                item.setAge(passenger.getString("Age"));
                item.setDob(passenger.getString("DOB"));
                item.setGender(passenger.getString("Gender"));
                item.setPaxType(passenger.getString("PaxType"));
                item.setPassportNo(passenger.getString("PassportNo"));
                item.setPassportExpiry(passenger.getString("PassportExpiry"));
                item.setPlaceOfBirth(passenger.getString("PlaceOfBirth"));
                item.setInfantRef(passenger.getString("InfantRef"));
                item.setSelected(passenger.getString("IsSelected"));
                item.setMealFee("");
                item.setBaggageFee("");
                childPassengers.add(item);
            }
            childAdapter = new BookingPreviewAdapter(childPassengers,this);
            childRecycler.setAdapter(childAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same mapping as bindAdults for infants, with positions placed after both the adults and the
     * children.
     */
    public void bindInfants(JSONArray passengers) {
        infantPassengers = new ArrayList<>();
        try {
            for (int i = 0; i < passengers.length(); i++) {
                BookingPreviewItem item = new BookingPreviewItem();
                JSONObject passenger = passengers.getJSONObject(i);
                // Example: 2 adults and 1 child put the first infant at position 4. The offsets
                // come from the requested counts in prefs, not from the number of rows loaded.
                String paxPos = String.valueOf(adultCount + i + 1 + childCount);

                String[] mealArray = getMealDescriptions(paxPos);
                String[] baggageArray = getBaggageDescriptions(paxPos);
                if (Arrays.toString(mealArray).replace("[", "").replace("]", "").isEmpty()) {
                    item.setMealDescriptions("-");
                }
                else {
                    item.setMealDescriptions(Arrays.toString(mealArray).replace("[", "").replace("]", ""));
                }
                if (Arrays.toString(baggageArray).replace("[", "").replace("]", "").isEmpty()) {
                    item.setBaggageDescriptions("-");
                }
                else {
                    item.setBaggageDescriptions(Arrays.toString(baggageArray).replace("[", "").replace("]", ""));
                }

                // Seats are looked up after meals and baggage here; each lookup is independent, so
                // the order does not change the result.
                String seatCodes = getSeatCodes(paxPos);

                if(seatCodes.isEmpty())
                {
                    item.setSeatNumber("-");
                }
                else
                {
                    item.setSeatNumber(seatCodes);
                }

                item.setPaxLabel("Infant "+String.valueOf(i+1));
                item.setFullName(passenger.getString("Title") + " " + passenger.getString("FirstName"));
                item.setLastName(passenger.getString("LastName"));
                item.setAge(passenger.getString("Age"));
                item.setDob(passenger.getString("DOB"));
                item.setGender(passenger.getString("Gender"));
                item.setPaxType(passenger.getString("PaxType"));
                item.setPassportNo(passenger.getString("PassportNo"));
                item.setPassportExpiry(passenger.getString("PassportExpiry"));
                item.setPlaceOfBirth(passenger.getString("PlaceOfBirth"));
                item.setInfantRef(passenger.getString("InfantRef"));
                item.setSelected(passenger.getString("IsSelected"));
                item.setMealFee("");
                item.setBaggageFee("");
                infantPassengers.add(item);
            }
            infantAdapter = new BookingPreviewAdapter(infantPassengers,this);
            infantRecycler.setAdapter(infantAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the three requested counts from prefs, hides the child or infant list and clears its
     * flag when the count text is "0", then parses all three. It must run after initViews, because
     * it touches the RecyclerViews, and before loadData, whose child and infant bindings use the
     * counts. A non-numeric count throws NumberFormatException from parseInt.
     */
    public void initPassengerCounts() {
        childLayout = findViewById(R.id.lin_chd);
        infantLayout = findViewById(R.id.lin_inf);

        String adultCountStr = prefs.getString("Rq_adultcount");
        String childCountStr = prefs.getString("Rq_childcount");
        String infantCountStr = prefs.getString("Rq_infantcount");

        // The check compares text, so only the literal "0" hides the list; showContent later
        // reapplies the same visibility from the flags.
        if (childCountStr.equals("0")) {
            childRecycler.setVisibility(View.GONE);
            hasChildren = false;
        }
        if (infantCountStr.equals("0")) {
            infantRecycler.setVisibility(View.GONE);
            hasInfants = false;
        }

        adultCount = Integer.parseInt(adultCountStr);
        childCount = Integer.parseInt(childCountStr);
        infantCount = Integer.parseInt(infantCountStr);
    }
    /**
     * Builds and shows an expanded bottom sheet listing each flight segment with its times,
     * terminals, fare basis, device id and layover to the next segment, plus header cities, stop
     * text, cabin class and the confirmed fare. depJourney and retJourney are copied onto every
     * FlightItem unchanged. A JSONException aborts the build before the sheet is shown; other
     * exceptions, such as an index past the end of a segment list, are not caught here.
     */
    public void showItineraryDialog(JSONArray flightsArray, final String depJourney, final String retJourney) {
        try {
            // Emptied per call so repeated taps on the card do not accumulate journey times.
            journeyTimes.clear();
            final BottomSheetDialog sheetDialog = new BottomSheetDialog(this);
            popupView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_itennary_details, (ViewGroup) findViewById(R.id.bottomSheetContainer));
            BottomSheetBehavior behavior = sheetDialog.getBehavior();
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

            Button doneButton = popupView.findViewById(R.id.but_done);
            TextView closeText = popupView.findViewById(R.id.txt_close);
            TextView fareText = popupView.findViewById(R.id.txt_bot_fare);
            LinearLayout viewDetailsLayout = popupView.findViewById(R.id.view_details);
            ImageView arrowImage = popupView.findViewById(R.id.img_trp_arrow);
            TextView economyText = popupView.findViewById(R.id.txt_Economy);

            // A round trip swaps in the two-arrow icon; the same swap is repeated in the locale
            // branch below.
            if (prefs.getString("TripType").equals("R")) {
                arrowImage.setBackgroundResource(R.drawable.ic_two_arrows_pointing);
            }

            // Class letter mapping: "E" shows Economy, "B" Business, "F" First Class; any other
            // value, including an empty one, shows Premium Economy.
            economyText.setText(prefs.getString("psgclass").equals("E") ? "Economy" :
                    prefs.getString("psgclass").equals("B") ? "Business" :
                            prefs.getString("psgclass").equals("F") ? "First Class" : "Premium Economy");

            // Same action as the details row on the main screen: clears flightpassenger and opens
            // a cancelable PassengerDetailsDialog.
            viewDetailsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    prefs.putString("flightpassenger", "");
                    PassengerDetailsDialog dialog = new PassengerDetailsDialog();
                    dialog.showDialog(getSupportFragmentManager(), dialog.getDialogTag());
                    dialog.setCancelable(true);
                }
            });

            RecyclerView recyclerView = popupView.findViewById(R.id.recyclerViewflyinfo);
            List<FlightItem> flightList = new ArrayList<>();
            // A new LayoutManager is needed because one manager instance can serve only one
            // RecyclerView; the field now refers to the sheet's manager, while the adult list
            // keeps the manager it was given.
            adultLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(adultLayoutManager);

            TextView originText = popupView.findViewById(R.id.txt_org);
            TextView destText = popupView.findViewById(R.id.txt_des);
            TextView flyTimeText = popupView.findViewById(R.id.txt_fly_time);
            TextView stopText = popupView.findViewById(R.id.txt_Stop);
            // Only the first character of Stops is parsed: "0 stop" gives "Non Stop", while "1
            // Stop" shows the stored text as is. An empty value or a non-digit first character
            // throws.
            stopText.setText(Integer.parseInt(String.valueOf(prefs.getString("Stops").charAt(0))) == 0 ? "Non Stop" : prefs.getString("Stops"));

            LinearLayout hiddenCityLayout = popupView.findViewById(R.id.lin_city2);
            TextView originText1 = popupView.findViewById(R.id.txt_org1);
            TextView destText1 = popupView.findViewById(R.id.txt_des1);
            // When cachedLocale is "T" the second city row is shown; any other value is reset to
            // "" and the row is hidden, so afterwards the field holds only "T" or "".
            if (FlightUtils.cachedLocale.equals("T")) {
                hiddenCityLayout.setVisibility(View.VISIBLE);
                FlightUtils.cachedLocale = "T";
            } else {
                FlightUtils.cachedLocale = "";
                if (prefs.getString("TripType").equals("R")) {
                    arrowImage.setBackgroundResource(R.drawable.ic_two_arrows_pointing);
                }
                hiddenCityLayout.setVisibility(View.GONE);
            }

            // ConfirmedAMT is parsed and turned back into a string before formatting, e.g. "6250"
            // becomes "6250.0"; a non-numeric value throws NumberFormatException, which this catch
            // does not handle.
            fareText.setText(FlightUtils.formatCurrency(String.valueOf(Double.parseDouble(prefs.getString("ConfirmedAMT")))));
            // cachedDeviceId uses the same bracketed comma-list form as the city strings; entry i
            // goes to segment i.
            String deviceIdsStr = FlightUtils.cachedDeviceId.replace("[", "").replace("]", "");
            List<String> deviceIdList = new ArrayList<>(Arrays.asList(deviceIdsStr.split(",")));

            for (int i = 0; i < flightsArray.length(); i++) {
                FlightItem flightItem = new FlightItem();
                JSONObject flightObj = flightsArray.getJSONObject(i);
                flightItem.setDepartureJourney(depJourney);
                flightItem.setReturnJourney(retJourney);
                // The airline code is the parenthesized part of AirlineName as returned by
                // FlightUtils.extractParenthesized; the full name is kept separately.
                flightItem.setAirlineCode(FlightUtils.extractParenthesized(flightObj.getString("AirlineName")));
                flightItem.setAirlineName(flightObj.getString("AirlineName"));
                flightItem.setFlightNumber(flightObj.getString("FlightNumber"));
                flightItem.setBaggage(flightObj.getString("Baggage"));
                flightItem.setAvailableSeats(flightObj.getString("AvailSeat"));
                flightItem.setRefundable(flightObj.getString("Refundable"));
                flightItem.setArrivalTime(flightObj.getString("ArrivalTime"));
                flightItem.setDestination(flightObj.getString("Destination"));
                flightItem.setFlyingTime(flightObj.getString("FlyingTime"));
                flightItem.setDeviceId(deviceIdList.get(i));
                flightItem.setDepartureTime(flightObj.getString("DepartureTime"));
                flightItem.setOrigin(flightObj.getString("Origin"));
                flightItem.setCabinClass(flightObj.getString("Class"));
                flightItem.setFareType(flightObj.getString("FareTypeDescription"));
                flightItem.setArrivalDateTime(flightObj.getString("ArrivalDateTime"));
                flightItem.setDepartureDateTime(flightObj.getString("DepartureDateTime"));
                // Both terminals start empty and are replaced below from the split terminal lists.
                flightItem.setOriginTerminal("");
                flightItem.setDestinationTerminal("");
                String fareBasisCode=flightObj.getString("FareBasisCode");
                // An empty fare basis code shows "F Code : N/A"; otherwise a code such as "ABC"
                // shows "F Code : ABC".
                if (fareBasisCode.isEmpty())
                {
                    flightItem.setFareBasisCode("F Code : N/A");
                }
                else
                {
                    flightItem.setFareBasisCode("F Code : "+fareBasisCode);
                }

                flightItem.setDepartureTime(originCodes.get(i));
                flightItem.setArrivalTime(destinationCodes.get(i));
                // The terminal is the text after the last "-": "Terminal-2" gives "2", and a value
                // with no "-" is kept whole because lastIndexOf returns -1 and the substring
                // starts at 0.
                String origin=startTerminals.get(i);
                flightItem.setOriginTerminal(origin.substring(origin.lastIndexOf("-") + 1));
                String dest=endTerminals.get(i);
                flightItem.setDestinationTerminal(dest.substring(dest.lastIndexOf("-") + 1));

                // For a round trip the header texts come from the segments at the four stored
                // positions and are rewritten with the same values on every pass; e.g.
                // OnwardStrPos 0 and ReturnStrPosdes 3 show the first segment's Origin and the
                // fourth segment's Destination.
                if (prefs.getString("TripType").equals("R")) {
                    String onwardOrigin = flightsArray.getJSONObject(Integer.parseInt(prefs.getString("OnwardStrPos"))).getString("Origin");
                    String onwardDest = flightsArray.getJSONObject(Integer.parseInt(prefs.getString("OnwardStrPosdes"))).getString("Destination");
                    String returnOrigin = flightsArray.getJSONObject(Integer.parseInt(prefs.getString("ReturnStrPos"))).getString("Origin");
                    String returnDest = flightsArray.getJSONObject(Integer.parseInt(prefs.getString("ReturnStrPosdes"))).getString("Destination");

                    originText.setText(onwardOrigin);
                    destText.setText(onwardDest);
                    originText1.setText(returnOrigin);
                    destText1.setText(returnDest);
                } else {
                    // One way: the origin is set from the first segment only and the destination
                    // is overwritten on each pass, so segments A to B, B to C and C to D show A
                    // and D.
                    if (i == 0) {
                        originText.setText(flightObj.getString("Origin"));
                    }
                    destText.setText(flightObj.getString("Destination"));
                }

                // Layovers are computed only for multi-segment itineraries and only for segments
                // that have a following one, so the last segment gets none. Both times are parsed
                // with "dd MMM yyyy HH:mm", and the text names the next segment's Origin as the
                // layover city.
                if (flightsArray.length() > 1) {
                    if (flightsArray.length() - 1 > i) {
                        JSONObject nextFlight = flightsArray.getJSONObject(i + 1);
                        Date arrival = FlightUtils.parseDateWithZone(flightObj.getString("ArrivalDateTime"), "dd MMM yyyy HH:mm");
                        Date departure = FlightUtils.parseDateWithZone(nextFlight.getString("DepartureDateTime"), "dd MMM yyyy HH:mm");
                        String layover = FlightUtils.formatElapsedDays(arrival, departure);
                        flightItem.setLayover(layover + " Layover at " + nextFlight.getString("Origin"));
                    } else {
                        new StringBuilder().append("=x=FAIL").append(flightsArray.length() - 1).append("=").append(i);
                    }
                }

                // Only non-empty JourneyTime values are kept, so journeyTimes can be shorter than
                // the segment count.
                if (!flightObj.getString("JourneyTime").equals("")) {
                    journeyTimes.add(flightObj.getString("JourneyTime"));
                }

                flightList.add(flightItem);
            }

            // The sheet's fly time text shows FlightUtils.cachedRegion, the same value bindSummary
            // puts on the summary card.
            flyTimeText.setText(FlightUtils.cachedRegion);
            FlightDetailsAdapter flightDetailsAdapter = new FlightDetailsAdapter(flightList, this);
            recyclerView.setAdapter(flightDetailsAdapter);
            recyclerView.scheduleLayoutAnimation();

            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Done dismisses the sheet while Close cancels it; cancel also runs any cancel
                    // listener before dismissing, and none is set in this method.
                    sheetDialog.dismiss();
                }
            });

            closeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sheetDialog.cancel();
                }
            });

            // The inflated view becomes the sheet content only after every segment is bound, so a
            // parse failure leaves the sheet unshown.
            sheetDialog.setContentView(popupView);
            sheetDialog.show();
        } catch (JSONException e) {
            new StringBuilder().append("--Exception--").append(e);
        }
    }
    /**
     * Returns the trimmed Description of each baggage row for one passenger position, in cursor
     * order. The array is sized to the row count, so every slot is filled, and zero rows give an
     * empty array. A null Description would make trim throw.
     */
    public String[] getBaggageDescriptions(String paxPos) {
        Cursor cursor = dbHelper.getBaggageDescriptionByPax(paxPos);
        String[] descriptions = new String[cursor.getCount()];
        int index = 0;
        while (cursor.moveToNext()) {
            descriptions[index] = cursor.getString(cursor.getColumnIndex("Description")).trim();
            index++;
        }
        cursor.close();
        return descriptions;
    }

    /**
     * Meal counterpart of getBaggageDescriptions, with the same sizing, trimming and empty-result
     * behaviour.
     */
    public String[] getMealDescriptions(String paxPos) {
        Cursor cursor = dbHelper.getMealDescriptionByPax(paxPos);
        String[] descriptions = new String[cursor.getCount()];
        int index = 0;
        while (cursor.moveToNext()) {
            descriptions[index] = cursor.getString(cursor.getColumnIndex("Description")).trim();
            index++;
        }
        cursor.close();
        return descriptions;
    }
    /**
     * Fills the summary card from the segment lists and prefs. Cities, codes and terminals use the
     * first origin and the last destination; it also sets a trip-type date line, the traveller
     * count, the airline logo and name from the first stored segment, and the refundable badge.
     * The steps after SelectResonce is parsed share one try, so a failure there leaves the logo,
     * airline name and badge unset.
     */
    public void bindSummary()
    {
        // Journey endpoints: index 0 gives the first origin and size()-1 the final destination,
        // e.g. segments X to Y and Y to Z show X and Z.
        originCityView.setText(departureCities.get(0));
        destCityView.setText(destinationCities.get(destinationCities.size() - 1));
        originCodeView.setText(originCodes.get(0));
        destCodeView.setText(destinationCodes.get(destinationCodes.size() - 1));

        // Dates are stored in "EEE, dd MMM yyyy" form and shown as "dd MMM yy"; ToDate is read
        // only for round trips.
        String fromDate = FlightUtils.reformatDate(prefs.getString("FromDate"), "EEE, dd MMM yyyy", "dd MMM yy");
        if (prefs.getString("TripType").equals("R")) {
            String toDate = FlightUtils.reformatDate(prefs.getString("ToDate"), "EEE, dd MMM yyyy", "dd MMM yy");
            tripDateView.setText("RoundTrip | " + fromDate + " - " + toDate);
        } else {
            tripDateView.setText("OneWay | " + fromDate);
        }

        travellersView.setText(prefs.getString("PCount") + " Traveller(s)");
        // Same after-last-dash rule as the itinerary: "Terminal-2" shows "2".
        startTerminalView.setText(startTerminals.get(0).substring(startTerminals.get(0).lastIndexOf("-") + 1));
        endTerminalView.setText(endTerminals.get(endTerminals.size() - 1).substring(endTerminals.get(endTerminals.size() - 1).lastIndexOf("-") + 1));
        flyTimeView.setText(FlightUtils.cachedRegion);

        String logoUrl = prefs.getString("AirlineLOGOURL");
        try {
            JSONArray flightsArray = new JSONObject(prefs.getString("SelectResonce")).getJSONArray("_MFlights");
            JSONObject flight = flightsArray.getJSONObject(0);
            String airlineCode = FlightUtils.extractParenthesized(flight.getString("AirlineName"));
            String airlineName = flight.getString("AirlineName");

            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.no_image)
                    .error(R.drawable.no_image);

            // The logo URL is the AirlineLOGOURL prefix followed by the trimmed airline code and
            // ".png"; Glide shows no_image while loading and on failure, and caches on disk.
            Glide.with(this).load(logoUrl + airlineCode.toString().trim() + ".png").apply(requestOptions).into(airlineLogoView);
            airlineNameView.setText(airlineName);
       // partial "T" shows a green Refundable badge and "F" a red Non-Refundable badge with red
       // text; any other value makes the badge INVISIBLE, which still keeps its space in the
       // layout.
       if (prefs.getString("partial").equals("T")) {
                partialLayout.setBackgroundResource(R.drawable.greenbox);
                partialText.setText("Refundable");
            } else if(prefs.getString("partial").equals("F")) {
                partialLayout.setBackgroundResource(R.drawable.redbox);
                partialText.setText("Non-Refundable");
                partialText.setTextColor(android.graphics.Color.parseColor("#C20019"));
            }
            else {
                partialLayout.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            new StringBuilder().append("---ERROR==").append(e);
        }
    }
    /**
     * Loads and binds the three passenger groups, shows the confirmed total, and wires the back,
     * Continue and details actions. Binding needs adultCount and childCount from
     * initPassengerCounts and the ConfirmedAMT written by initViews. The listeners are set after
     * the try block, so they are attached even if loading throws.
     */
    public void loadData() {
        try {
            // All three arrays are read before any binding; each bind method replaces only its own
            // list and adapter.
            JSONArray adultArray = loadAdultsJson();
            JSONArray childArray = loadChildrenJson();
            JSONArray infantArray = loadInfantsJson();
            bindAdults(adultArray);
            bindChildren(childArray);
            bindInfants(infantArray);
            fareAmountView.setText(FlightUtils.formatCurrency(prefs.getString("ConfirmedAMT")));
        } catch (Exception e) {
            e.printStackTrace();
        }

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

       // Opens FlightBookingFinal with a fade transition; this activity is not finished here, so
       // it stays on the back stack.
       continueButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {

               Intent i = new Intent(BookingPreview_new.this, FlightBookingFinal.class);
               startActivity(i);
               overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
           }
       });

        // Clears flightpassenger before opening PassengerDetailsDialog, which is marked cancelable
        // after showDialog is called.
        detailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefs.putString("flightpassenger", "");
                PassengerDetailsDialog dialog = new PassengerDetailsDialog();
                dialog.showDialog(getSupportFragmentManager(), dialog.getDialogTag());
                dialog.setCancelable(true);
            }
        });
    }

    /**
     * Joins the trimmed SeatShowCode of each seat row for one passenger position with ", ": rows
     * "12A" and "14C" give "12A, 14C", and no rows give "", which the bind methods show as "-".
     */
    public String getSeatCodes(String paxPos)
    {
        Cursor cursor = dbHelper.getSeatShowCodesByPax(paxPos);
        String[] seatCodes = new String[cursor.getCount()];
        int index = 0;
        while (cursor.moveToNext()) {
            seatCodes[index] = cursor.getString(cursor.getColumnIndex("SeatShowCode")).trim();
            index++;
        }
        cursor.close();
        String result= Arrays.toString(seatCodes).replace("[", "").replace("]", "");
        return result;
    }
    /**
     * Fixes the call order the other methods rely on. Layout, prefs and the database helper come
     * first, then views and the confirmed total, with Continue disabled. Then come passenger
     * counts, passenger lists and segment lists, and finally the summary.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so the title removal comes
        // before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.top_color));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_booking_preview_new);
        prefs = MoneyPrefs.getInstance(this);
        dbHelper = new RacDatabaseHelper(this);

        this.initViews();
        continueButton.setEnabled(false);
        initPassengerCounts();
        this.loadData();
        // Segment lists are filled only when FlightUtils.ensureCityDataLoaded returns true;
        // otherwise they are still the empty lists from the field initialisers when showContent
        // runs.
        if (FlightUtils.ensureCityDataLoaded(this))
        {
            loadSearchLists();
        }
        this.showContent();

    }

    /**
     * FlightUtils.setSecureFlag is applied when the activity pauses and cleared again on resume,
     * so it is in force only while the activity is not in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        FlightUtils.setSecureFlag(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(this);
    }
}
