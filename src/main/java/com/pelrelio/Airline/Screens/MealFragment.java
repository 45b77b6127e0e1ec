/*
 * Builds a meal-selection screen for a flight booking. There is one card per passenger, and each
 * holds an expandable card per sector with a list of meals that can be tapped to select or
 * deselect. Passengers come from the database summary through cursorToJson and sortPassengers.
 * Sectors come from the stored "Mealarray" JSON through filterSectors, and buildMealViews joins
 * the two using the segment and trip numbers that filterSectors records in shared lists. Each tap
 * writes or deletes rows through bookingDb, updates the check icons, recomputes the confirmed
 * amount and reports it to the host activity through OnFareChangeListener. ConfirmTask recomputes
 * the amount again, enforces the mandatory meal and baggage flags and opens the next screen.
 */
package com.pelrelio.Airline.Screens;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import app.flight.adapter.MealAdapter;
import dialog.PassengerDetailsDialog;
import app.prefs.MealItem;
import app.prefs.RacDatabaseHelper;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MealFragment extends Fragment {
    View rootView;
    /**
     * Parallel per-sector lists indexed as [sector position][meal row]. For one sector, entry k of
     * each list and of mealItemLists describes the same meal, so an adapter position can be used
     * as the row index in all of them.
     */
    ArrayList<String>[] mealAmounts;
    ArrayList<String>[] mealDescriptions;
    ArrayList<String>[] mealCodes;
    ArrayList<String>[] mealSegments;
    ArrayList<String>[] mealOrigins;
    ArrayList<String>[] mealDestinations;
    ArrayList<String>[] mealTripNumbers;

    /**
     * JSON keys read from each meal object into the parallel lists: description, amount, code,
     * segment number, destination, origin and trip number.
     */
    String mealDescKey = "MLD";
    String mealAmountKey = "MLA";
    String mealCodeKey = "MLC";
    String mealSegmentKey = "MLS";
    String mealDestKey = "MDS";
    String mealOriginKey = "MOG";
    String mealTripKey = "MITN";

    String paxJson = "[{\"PaxRefNumber\":\"1\",\"Title\":\"Mr\",\"FirstName\":\"John\",\"LastName\":\"Doe\",\"Age\":\"\",\"DOB\":\"07\\/03\\/2000\",\"Gender\":\"M\",\"PaxType\":\"ADT\",\"PassportNo\":\"X0000001\",\"PassportExpiry\":\"15\\/01\\/2027\",\"PlaceOfBirth\":\"India\",\"InfantRef\":\"\"},{\"PaxRefNumber\":\"2\",\"Title\":\"Mr\",\"FirstName\":\"James\",\"LastName\":\"Doe\",\"Age\":\"\",\"DOB\":\"07\\/03\\/2000\",\"Gender\":\"M\",\"PaxType\":\"ADT\",\"PassportNo\":\"X0000001\",\"PassportExpiry\":\"15\\/01\\/2027\",\"PlaceOfBirth\":\"India\",\"InfantRef\":\"\"},{\"PaxRefNumber\":\"3\",\"Title\":\"Mstr\",\"FirstName\":\"Sam\",\"LastName\":\"Doe\",\"Age\":\"\",\"DOB\":\"01\\/03\\/2011\",\"Gender\":\"M\",\"PaxType\":\"CHD\",\"PassportNo\":\"X0000002\",\"PassportExpiry\":\"15\\/01\\/2031\",\"PlaceOfBirth\":\"India\",\"InfantRef\":\"\"}]";
    String sectorJson = "[{\"MOG\":\"BOM\",\"MDS\":\"GOI\"}]";
    String mealJson = "[{\"CGY\":\"\",\"MDS\":\"BOM\",\"MIBS\":false,\"MITN\":\"0\",\"MLA\":\"18.50\",\"MLC\":\"TandooriChickenTikkainwhitelongroll|ML18/MiFNQ0ZCUkZRLSFNTDE4ISFCT00hSVghNjM4MTQ4NjcyMDAwMDAwMDAwIURYQiEyNDghIA--|MCFBRFQ-\",\"MLD\":\"TandooriChickenTikkainwhitelongroll\",\"MLS\":\"1\",\"MOG\":\"DXB\",\"URL\":\"\"},{\"CGY\":\"\",\"MDS\":\"BOM\",\"MIBS\":false,\"MITN\":\"0\",\"MLA\":\"24.00\",\"MLC\":\"ChickenBiriyani,Egg,Raita,PickleandChocolateBrownie|ML07/MiFNQ0ZCUkZRLSFNTDA3ISFCT00hSVghNjM4MTQ4NjcyMDAwMDAwMDAwIURYQiEyNDghIA--|MCFBRFQ-\",\"MLD\":\"ChickenBiriyani,Egg,Raita,PickleandChocolateBrownie\",\"MLS\":\"1\",\"MOG\":\"DXB\",\"URL\":\"\"},{\"CGY\":\"\",\"MDS\":\"BOM\",\"MIBS\":false,\"MITN\":\"0\",\"MLA\":\"18.50\",\"MLC\":\"PaneerMakhani,AlooGobi,JeeraRice,Salad,ParathaandBrownie|ML05/MiFNQ0ZCUkZRLSFNTDA1ISFCT00hSVghNjM4MTQ4NjcyMDAwMDAwMDAwIURYQiEyNDghIA--|MCFBRFQ-\",\"MLD\":\"PaneerMakhani,AlooGobi,JeeraRice,Salad,ParathaandBrownie\",\"MLS\":\"1\",\"MOG\":\"DXB\",\"URL\":\"\"},{\"CGY\":\"\",\"MDS\":\"HYD\",\"MIBS\":true,\"MITN\":\"0\",\"MLA\":\"18.50\",\"MLC\":\"Omelette,ChickenSausage,Croissant,ButterandCutFruits|ML03/MiFNQ0ZCUkZRLSFNTDAzISFCT00hSVghNjM4MTQ4NjcyMDAwMDAwMDAwIURYQiEyNDghIA--|MCFBRFQ-\",\"MLD\":\"Omelette,ChickenSausage,Croissant,ButterandCutFruits\",\"MLS\":\"2\",\"MOG\":\"BOM\",\"URL\":\"\"},{\"CGY\":\"\",\"MDS\":\"HYD\",\"MIBS\":true,\"MITN\":\"0\",\"MLA\":\"16.00\",\"MLC\":\"Vada,TomatoUpma,Sambhar,TomatoChutneyandCutFruits|ML01/MiFNQ0ZCUkZRLSFNTDAxISFCT00hSVghNjM4MTQ4NjcyMDAwMDAwMDAwIURYQiEyNDghIA--|MCFBRFQ-\",\"MLD\":\"Vada,TomatoUpma,Sambhar,TomatoChutneyandCutFruits\",\"MLS\":\"2\",\"MOG\":\"BOM\",\"URL\":\"\"},{\"CGY\":\"\",\"MDS\":\"HYD\",\"MIBS\":true,\"MITN\":\"0\",\"MLA\":\"16.00\",\"MLC\":\"Vada,TomatoUpma,Sambhar,TomatoChutneyandCutFruits|ML01/MiFNQ0ZCUkZRLSFNTDAxISFCT00hSVghNjM4MTQ4NjcyMDAwMDAwMDAwIURYQiEyNDghIA--|MCFBRFQ-\",\"MLD\":\"Vada,TomatoUpma,Sambhar,TomatoChutneyandCutFruits\",\"MLS\":\"2\",\"MOG\":\"BOM\",\"URL\":\"\"},{\"CGY\":\"\",\"MDS\":\"MAA\",\"MIBS\":false,\"MITN\":\"0\",\"MLA\":\"16.00\",\"MLC\":\"Vada,TomatoUpma,Sambhar,TomatoChutneyandCutFruits|ML01/MiFNQ0ZCUkZRLSFNTDAxISFCT00hSVghNjM4MTQ4NjcyMDAwMDAwMDAwIURYQiEyNDghIA--|MCFBRFQ-\",\"MLD\":\"Vada,TomatoUpma,Sambhar,TomatoChutneyandCutFruits\",\"MLS\":\"3\",\"MOG\":\"HYD\",\"URL\":\"\"},{\"CGY\":\"\",\"MDS\":\"MAA\",\"MIBS\":false,\"MITN\":\"0\",\"MLA\":\"16.00\",\"MLC\":\"Vada,TomatoUpma,Sambhar,TomatoChutneyandCutFruits|ML01/MiFNQ0ZCUkZRLSFNTDAxISFCT00hSVghNjM4MTQ4NjcyMDAwMDAwMDAwIURYQiEyNDghIA--|MCFBRFQ-\",\"MLD\":\"Vada,TomatoUpma,Sambhar,TomatoChutneyandCutFruits\",\"MLS\":\"3\",\"MOG\":\"HYD\",\"URL\":\"\"},{\"CGY\":\"\",\"MDS\":\"MAA\",\"MIBS\":true,\"MITN\":\"0\",\"MLA\":\"16.00\",\"MLC\":\"Vada,TomatoUpma,Sambhar,TomatoChutneyandCutFruits|ML01/MiFNQ0ZCUkZRLSFNTDAxISFCT00hSVghNjM4MTQ4NjcyMDAwMDAwMDAwIURYQiEyNDghIA--|MCFBRFQ-\",\"MLD\":\"Vada,TomatoUpma,Sambhar,TomatoChutneyandCutFruits\",\"MLS\":\"3\",\"MOG\":\"HYD\",\"URL\":\"\"},{\"CGY\":\"\",\"MDS\":\"BOM\",\"MIBS\":false,\"MITN\":\"0\",\"MLA\":\"16.00\",\"MLC\":\"Vada,TomatoUpma,Sambhar,TomatoChutneyandCutFruits|ML01/MiFNQ0ZCUkZRLSFNTDAxISFCT00hSVghNjM4MTQ4NjcyMDAwMDAwMDAwIURYQiEyNDghIA--|MCFBRFQ-\",\"MLD\":\"Vada,TomatoUpma,Sambhar,TomatoChutneyandCutFruits\",\"MLS\":\"4\",\"MOG\":\"MAA\",\"URL\":\"\"},{\"CGY\":\"\",\"MDS\":\"BOM\",\"MIBS\":false,\"MITN\":\"0\",\"MLA\":\"16.00\",\"MLC\":\"Vada,TomatoUpma,Sambhar,TomatoChutneyandCutFruits|ML01/MiFNQ0ZCUkZRLSFNTDAxISFCT00hSVghNjM4MTQ4NjcyMDAwMDAwMDAwIURYQiEyNDghIA--|MCFBRFQ-\",\"MLD\":\"Vada,TomatoUpma,Sambhar,TomatoChutneyandCutFruits\",\"MLS\":\"4\",\"MOG\":\"MAA\",\"URL\":\"\"},{\"CGY\":\"\",\"MDS\":\"BOM\",\"MIBS\":false,\"MITN\":\"0\",\"MLA\":\"16.00\",\"MLC\":\"Vada,TomatoUpma,Sambhar,TomatoChutneyandCutFruits|ML01/MiFNQ0ZCUkZRLSFNTDAxISFCT00hSVghNjM4MTQ4NjcyMDAwMDAwMDAwIURYQiEyNDghIA--|MCFBRFQ-\",\"MLD\":\"Vada,TomatoUpma,Sambhar,TomatoChutneyandCutFruits\",\"MLS\":\"4\",\"MOG\":\"MAA\",\"URL\":\"\"}]";

    MoneyPrefs preferences;
    /**
     * Per-passenger layouts (paxCard, paxMain, paxDetail, cityDetail) are indexed by passenger
     * position. Per-sector layouts (cityCard, segment), mealRecyclers and cityCheckedIcons are
     * indexed by a running counter over all passenger-sector pairs.
     */
    LinearLayout [] cityCardLayouts,cityDetailLayouts,paxDetailLayouts,segmentLayouts;
    LinearLayout[] paxCardLayouts,paxMainLayouts;
    /**
     * Holds the adapter of the last sector built; each RecyclerView keeps its own adapter.
     */
    RecyclerView.Adapter mealAdapter;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView[] mealRecyclers;
    List<MealItem>[] mealItemLists;
    TextView fareText;
    OnFareChangeListener fareListener;
    LinearLayout viewDetailsButton;
    NestedScrollView scrollView;
    /**
     * paxIndexes gets one entry per built passenger and cityIndexes one per built passenger-sector
     * card. The click handlers only use their sizes to loop over the layout arrays.
     */
    ArrayList<String> paxIndexes=new ArrayList<String>();
    ArrayList<String> cityIndexes=new ArrayList<String>();
    ImageView[] mealCheckedIcons,cityCheckedIcons;
    /**
     * Adapter position of the most recently tapped meal row.
     */
    int selectedIndex;
    Button editSsrButton;
    Cursor ssrCursor,mealCursor;
    RacDatabaseHelper bookingDb;
    Dialog loadingDialog;
    /**
     * PaxRefNumber of each built passenger in build order, so position i matches
     * paxDetailLayouts[i] and mealCheckedIcons[i].
     */
    ArrayList<String> paxRefNumbers=new ArrayList<String>();
    /**
     * Filled by filterSectors with the MLS and MITN of each kept sector, in the same order as the
     * sector array it returns. buildMealViews reads them by sector position.
     */
    ArrayList<String> segmentNumbers=new ArrayList<String>();
    ArrayList<String> tripNumbers=new ArrayList<String>();
    /**
     * Segment and trip numbers of the sector filterSectors kept most recently, used to skip later
     * meals of that same segment and trip.
     */
    String lastTripNumber="",lastSegmentNumber="";
    LinearLayout noMealLayout;
    /**
     * Holds the cursor of the lookup made by the latest meal tap; that tap closes it before
     * finishing.
     */
    public static Cursor lastCursor;

    /**
     * Turns each row of the passenger summary cursor into a JSONObject keyed by column name. Null
     * values are stored as empty strings, so later getString calls on those keys find a value. An
     * empty cursor gives an empty array, because isAfterLast is true when the cursor has no rows.
     * An exception while reading a column is swallowed and that column is left out of the row.
     */
    private JSONArray cursorToJson(){
        Cursor cursor = bookingDb.getFlightCheckPassengerSummary();
        JSONArray jsonArray = new JSONArray();
        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {
            int totalColumn = cursor.getColumnCount();
            JSONObject rowObject = new JSONObject();
            for (int i = 0; i < totalColumn; i++) {
                if (cursor.getColumnName(i) != null) {
                    try {
                        if (cursor.getString(i) != null) {
                            rowObject.put(cursor.getColumnName(i), cursor.getString(i));
                        } else {
                            rowObject.put(cursor.getColumnName(i), "");
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            }
            jsonArray.put(rowObject);
            cursor.moveToNext();
        }
        cursor.close();
        return jsonArray;
    }

    /**
     * Keeps at most one amount row per passenger, segment and type: a matching row is deleted
     * before the new one is inserted. When the "ItrenTrip" preference is "R", the lookup and
     * delete are keyed by riyaScheduleRef; otherwise they are keyed by deptAirport. The cursor is
     * closed before the insert.
     */
    public void saveMeal(String psgNo,String segNo,String grsAmt,String deptAirport,String type,String riyaScheduleRef) {
        if(preferences.getString("ItrenTrip").equals("R"))
        {
            mealCursor = bookingDb.getSsrAmountByPaxSegRsType(psgNo, segNo,riyaScheduleRef, type);
        }
        else {
            mealCursor = bookingDb.getSsrAmountByPaxSegItinType(psgNo, segNo, deptAirport, type);
        }
        if (mealCursor.getCount() != 0) {
            if (preferences.getString("ItrenTrip").equals("R")) {
                bookingDb.deleteSsrAmountByPaxSegTypeRs(psgNo, segNo, type, riyaScheduleRef);
            }
            else
            {
                bookingDb.deleteSsrAmountByPaxSegTypeItinref(psgNo, segNo, type, deptAirport);
            }



        }
        mealCursor.close();
        bookingDb.insertSsrAmount(psgNo, segNo, grsAmt, type, deptAirport,riyaScheduleRef);
    }

    /**
     * Replaces a passenger's meal on a segment. Any existing meal row for that passenger and
     * segment is deleted before the new code, amount, route and description are inserted. The row
     * is keyed by tripNo when "ItrenTrip" is "R" and by itinRef otherwise. Choosing a second meal
     * on the same segment therefore drops the first.
     */
    public void saveSsr(String psgNo,String segNo,String srrCode,String grsAmt,String origin,String destination,String description,String itinRef,String tripNo) {
        if(preferences.getString("ItrenTrip").equals("R")){
            ssrCursor = bookingDb.getMealsByPaxSegRs(psgNo, segNo,tripNo);
        }
        else{
            ssrCursor = bookingDb.getMealsByPaxSegItinref(psgNo, segNo, itinRef);
        }
        if (ssrCursor.getCount() != 0) {
            if(preferences.getString("ItrenTrip").equals("R")){
                bookingDb.deleteMealBySegPaxRs(segNo, psgNo,tripNo);
            }
            else{
                bookingDb.deleteMealBySegPaxItinref(segNo, psgNo, itinRef);
            }

        }
        ssrCursor.close();
        bookingDb.insertMeal(psgNo, segNo, srrCode, grsAmt, origin, destination,description, itinRef,tripNo);
    }

    /**
     * An empty string leaves the displayed fare unchanged; any other value is formatted through
     * FlightUtils.formatCurrency.
     */
    public void showFare(String confirmedFare) {
        if (!confirmedFare.equals("")) {
            fareText.setText(FlightUtils.formatCurrency(confirmedFare));
        }
    }
    /**
     * For each passenger, inflates a passenger card. For each sector it adds a city card and a
     * collapsible segment layout holding that sector's meal RecyclerView and a no-meal card, and
     * all of it goes under R.id.lin_main_lay. It reads segmentNumbers and tripNumbers by sector
     * position, so filterSectors must have run on the same sector array first. A JSONException,
     * such as a passenger without "Title", stops the build there; passenger cards already added
     * stay on screen.
     */
    public void buildMealViews(JSONArray passengers, JSONArray meals,JSONArray sectors) {
        try {
            paxRefNumbers.clear();
            // View arrays hold at least 50 slots and at least one per passenger and sector. The
            // meal data arrays hold 500 sectors.
            int viewSlots = Math.max(50, passengers.length() * Math.max(1, sectors.length()));
            mealItemLists = new List[viewSlots];
            // These arrays are indexed by segIndex, the sector position, not by the running
            // segmentIndex. Each passenger therefore rebuilds the same slots from the same data,
            // and more than 500 sectors would not fit.
            mealAmounts = new ArrayList[500];
            mealDescriptions = new ArrayList[500];
            mealCodes = new ArrayList[500];
            mealSegments = new ArrayList[500];
            mealOrigins = new ArrayList[500];
            mealDestinations = new ArrayList[500];
            mealTripNumbers = new ArrayList[500];
            paxIndexes = new ArrayList<>();
            cityIndexes = new ArrayList<>();
            // Counts passenger-sector pairs across the whole build and is never reset per
            // passenger. With 4 sectors, the second passenger's second sector gets slot 5.
            int segmentIndex = 0;
            cityDetailLayouts = new LinearLayout[viewSlots];
            segmentLayouts = new LinearLayout[viewSlots];
            cityCardLayouts = new LinearLayout[viewSlots];
            paxDetailLayouts = new LinearLayout[viewSlots];
            paxCardLayouts = new LinearLayout[viewSlots];
            paxMainLayouts = new LinearLayout[viewSlots];
            mealRecyclers = new RecyclerView[viewSlots];
            mealCheckedIcons = new ImageView[viewSlots];
            cityCheckedIcons = new ImageView[viewSlots];

            for (int paxIndex = 0; paxIndex < passengers.length(); paxIndex++) {
                // Every passenger resolves the same container, so all passenger cards stack inside
                // R.id.lin_main_lay in passenger order.
                paxMainLayouts[paxIndex] = rootView.findViewById(R.id.lin_main_lay);
                paxCardLayouts[paxIndex] = new LinearLayout(getActivity());

                // This one LayoutParams instance is shared by the detail, city and segment layouts
                // created below. Each setMargins call changes it for every layout already holding
                // it, so margins are shared rather than set per view.
                LinearLayout.LayoutParams paxLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                paxCardLayouts[paxIndex].setBackgroundColor(Color.parseColor("#FFFFFF"));
                paxCardLayouts[paxIndex].setOrientation(LinearLayout.VERTICAL);
                paxLayoutParams.setMargins(10, 5, 10, 0);
                paxCardLayouts[paxIndex].setLayoutParams(paxLayoutParams);

                paxDetailLayouts[paxIndex] = new LinearLayout(getActivity());
                paxDetailLayouts[paxIndex].setLayoutParams(paxLayoutParams);
                paxDetailLayouts[paxIndex].setId(paxIndex);
                paxDetailLayouts[paxIndex].setOrientation(LinearLayout.VERTICAL);
                paxLayoutParams.setMargins(0, 5, 0, 0);
                paxDetailLayouts[paxIndex].setLayoutParams(paxLayoutParams);

                JSONObject paxObject = passengers.getJSONObject(paxIndex);
                final ViewGroup paxLayout = paxMainLayouts[paxIndex];

                View paxView = LayoutInflater.from(getActivity()).inflate(R.layout.cardview_pax, paxLayout, false);
                paxView.setId(View.generateViewId());
                LinearLayout.LayoutParams paxViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                paxViewParams.setMargins(10, 0, 10, 10);
                paxView.setLayoutParams(paxViewParams);
                paxCardLayouts[paxIndex].addView(paxView);

                TextView passengerName = paxView.findViewById(R.id.txt_psg_name);
                // This icon shows whether the passenger has any meal saved; the meal tap handler
                // updates it from getMealsByPax.
                mealCheckedIcons[paxIndex] = paxCardLayouts[paxIndex].findViewById(R.id.mealchecked);
                passengerName.setText(paxObject.getString("Title")+" "+paxObject.getString("FirstName")+" "+paxObject.getString("LastName"));

                int finalPaxIndex1 = paxIndex;
                LinearLayout paxTouchLayout = paxCardLayouts[paxIndex].findViewById(R.id.lin_pax_touch);
                // Tapping an open passenger card collapses it. Tapping a closed one opens it and
                // hides every other passenger's detail, so this handler leaves at most one
                // passenger expanded.
                paxTouchLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String paxRefNumber=paxRefNumbers.get(finalPaxIndex1);
                        // Meal taps also store their own passenger's number in "PsgNo_new_meal"
                        // before reading it.
                        preferences.putString("PsgNo_new_meal", paxRefNumber);
                        if(paxDetailLayouts[finalPaxIndex1].getVisibility()==View.VISIBLE){
                            paxDetailLayouts[finalPaxIndex1].setVisibility(View.GONE);
                        }
                        else{
                            for(int intPax=0;intPax<paxIndexes.size();intPax++){
                                if(finalPaxIndex1 ==intPax){
                                    paxDetailLayouts[intPax].setVisibility(View.VISIBLE);
                                }
                                else{
                                    paxDetailLayouts[intPax].setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
                // paxIndexes and paxRefNumbers grow in step with paxIndex, so get(finalPaxIndex1)
                // in the handler above returns this passenger's number.
                paxIndexes.add(String.valueOf(paxIndex));
                paxRefNumbers.add(paxObject.getString("PaxRefNumber"));
                cityDetailLayouts[paxIndex] = new LinearLayout(getActivity());
                cityDetailLayouts[paxIndex].setBackgroundColor(Color.parseColor("#FFFFFF"));
                cityDetailLayouts[paxIndex].setOrientation(LinearLayout.VERTICAL);
                paxLayoutParams.setMargins(0, 0, 0, 0);
                cityDetailLayouts[paxIndex].setLayoutParams(paxLayoutParams);

                // segIndex selects the sector and its recorded segment and trip numbers, while
                // segmentIndex selects the view slot. Both advance on every iteration.
                for (int segIndex = 0; segIndex < sectors.length(); segIndex++, segmentIndex++) {
                    cityCardLayouts[segmentIndex] = new LinearLayout(getActivity());
                    cityCardLayouts[segmentIndex].setLayoutParams(paxLayoutParams);
                    cityCardLayouts[segmentIndex].setId(segmentIndex);
                    cityCardLayouts[segmentIndex].setOrientation(LinearLayout.VERTICAL);
                    paxLayoutParams.setMargins(0, 0, 0, 0 );
                    cityCardLayouts[segmentIndex].setLayoutParams(paxLayoutParams);

                    segmentLayouts[segmentIndex] = new LinearLayout(getActivity());
                    segmentLayouts[segmentIndex].setLayoutParams(paxLayoutParams);
                    segmentLayouts[segmentIndex].setId(segmentIndex);
                    segmentLayouts[segmentIndex].setOrientation(LinearLayout.VERTICAL);
                    paxLayoutParams.setMargins(4,0, 4, 5);
                    segmentLayouts[segmentIndex].setLayoutParams(paxLayoutParams);

                    JSONObject sectorObject = sectors.getJSONObject(segIndex);
                    View cityView = LayoutInflater.from(getActivity()).inflate(R.layout.cardview_city, paxLayout, false);
                    cityView.setId(View.generateViewId());
                    LinearLayout.LayoutParams cityViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 150);
                    cityViewParams.setMargins(10, 0, 10, 10);
                    cityView.setLayoutParams(cityViewParams);
                    cityCardLayouts[segmentIndex].addView(cityView);
                    TextView txtOrigin = cityCardLayouts[segmentIndex].findViewById(R.id.txt_org);
                    TextView txtDes = cityCardLayouts[segmentIndex].findViewById(R.id.txt_des);
                    txtOrigin.setText(sectorObject.getString("MOG"));
                    txtDes.setText(sectorObject.getString("MDS"));
                    LinearLayout cityTouchLayout = cityCardLayouts[segmentIndex].findViewById(R.id.lin_city_touch);
                    cityCheckedIcons[segmentIndex] = cityCardLayouts[segmentIndex].findViewById(R.id.citychecked);
                    cityIndexes.add(String.valueOf(segmentIndex));
                    int finalSegmentIndex = segmentIndex;
                    // Tapping an open meal list collapses it. Otherwise the view scrolls to the
                    // top and shows only this segment layout. Every other passenger-sector layout
                    // is hidden, because cityIndexes covers all of them.
                    cityTouchLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(segmentLayouts[ finalSegmentIndex].getVisibility()==View.VISIBLE){
                                segmentLayouts[ finalSegmentIndex].setVisibility(View.GONE);
                            }
                            else{
                                // Posting the scroll queues it on the view, so it runs after this
                                // click handler returns.
                                scrollView.post(new Runnable() {
                                    public void run() {
                                        scrollView.scrollTo(0, scrollView.getTop());
                                    }
                                });
                                for(int intPax=0;intPax<cityIndexes.size();intPax++){
                                    if( finalSegmentIndex ==intPax){
                                        segmentLayouts[intPax].setVisibility(View.VISIBLE);
                                    }
                                    else{
                                        segmentLayouts[intPax].setVisibility(View.GONE);
                                    }
                                }
                            }

                        }
                    });

                    cityDetailLayouts[paxIndex].addView(cityCardLayouts[segmentIndex]);
                    mealRecyclers[segmentIndex] = new RecyclerView(getActivity());
                    mealRecyclers[segmentIndex].setHasFixedSize(true);
                    layoutManager = new LinearLayoutManager(getActivity());
                    // Each recycler gets its own vertical LinearLayoutManager, because one layout
                    // manager instance cannot be attached to two RecyclerViews.
                    mealRecyclers[segmentIndex].setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                    // The tap listener reads whichever lists occupy slot segIndex at tap time.
                    // Those are the ones built for the last passenger, and they hold the same
                    // meals, because every passenger is built from the same meals and sectors.
                    mealAmounts[segIndex] =new ArrayList<>();
                    mealDescriptions[segIndex] =new ArrayList<>();
                    mealCodes[segIndex] =new ArrayList<>();
                    mealSegments[segIndex] =new ArrayList<>();
                    mealOrigins[segIndex] =new ArrayList<>();
                    mealDestinations[segIndex] =new ArrayList<>();
                    mealTripNumbers[segIndex] =new ArrayList<>();
                    mealAmounts[segIndex].clear();
                    mealDescriptions[segIndex].clear();
                    mealCodes[segIndex].clear();
                    mealSegments[segIndex].clear();
                    mealOrigins[segIndex].clear();
                    mealDestinations[segIndex].clear();
                    mealTripNumbers[segIndex].clear();
                    mealItemLists[segIndex] =new ArrayList<>();
                    mealItemLists[segIndex].clear();
                    // A meal belongs to this sector when both its MLS and MITN equal the numbers
                    // filterSectors stored for the sector, and meals with MIBS true are left out.
                    // If sector 0 was recorded as segment "1", trip "0", then a meal with MLS "1",
                    // MITN "0", MIBS false is listed. The same meal with MIBS true or MITN "1" is
                    // not.
                    for (int mealIndex = 0; mealIndex < meals.length(); mealIndex++) {
                        MealItem meal=new MealItem();
                        JSONObject mealObject = meals.getJSONObject(mealIndex);
                        // getString throws on a missing key, which ends the whole build through
                        // the outer catch.
                        if(mealObject.getString("MLS").equals(segmentNumbers.get(segIndex))&&mealObject.getString("MITN").equals(tripNumbers.get(segIndex))) {
                            if (!mealObject.getBoolean("MIBS")) {
                                meal.setMealName(mealObject.getString("MLD"));
                                meal.setAmount(mealObject.getString("MLA"));
                                mealAmounts[segIndex].add(mealObject.getString(mealAmountKey));
                                mealDescriptions[segIndex].add(mealObject.getString(mealDescKey));
                                mealCodes[segIndex].add(mealObject.getString(mealCodeKey));
                                mealSegments[segIndex].add(mealObject.getString(mealSegmentKey));
                                mealOrigins[segIndex].add(mealObject.getString(mealOriginKey));
                                mealDestinations[segIndex].add(mealObject.getString(mealDestKey));
                                mealTripNumbers[segIndex].add(mealObject.getString(mealTripKey));
                                mealItemLists[segIndex].add(meal);
                            }
                        }
                    }
                    mealAdapter = new MealAdapter(mealItemLists[segIndex],getContext(), -1,mealItemLists[segIndex].size());
                    mealRecyclers[segmentIndex].setAdapter(mealAdapter);
                    int finalSegIndex = segIndex;
                    int finalSegmentIndex1 = segmentIndex;
                    int finalPaxIndex = paxIndex;

                    // Taps are handled in onInterceptTouchEvent. The SimpleOnGestureListener
                    // returns true only from onSingleTapUp, so only a completed tap reaches the
                    // selection code. Returning false leaves scrolling and other touches to the
                    // RecyclerView.
                    mealRecyclers[segmentIndex].addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                        GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
                            @Override
                            public boolean onSingleTapUp(MotionEvent e) {
                                return true;
                            }
                        });
                        @SuppressLint("LongLogTag")
                        @Override
                        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                            rootView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                            if (rootView != null && gestureDetector.onTouchEvent(motionEvent)) {
                                selectedIndex = recyclerView.getChildAdapterPosition(rootView);
                                // Positions outside this sector's lists, including -1 for a child
                                // with no adapter position, are ignored.
                                if (selectedIndex < 0 || selectedIndex >= mealAmounts[finalSegIndex].size()) {
                                    return false;
                                }
                                String mealAmount = mealAmounts[finalSegIndex].get(selectedIndex).trim();
                                String mealDescription = mealDescriptions[finalSegIndex].get(selectedIndex).trim();
                                String mealCode = mealCodes[finalSegIndex].get(selectedIndex).trim();
                                String mealSegment = mealSegments[finalSegIndex].get(selectedIndex).trim();
                                String mealOrigin = mealOrigins[finalSegIndex].get(selectedIndex).trim();
                                String mealDestination = mealDestinations[finalSegIndex].get(selectedIndex).trim();
                                String mealTripNumber = mealTripNumbers[finalSegIndex].get(selectedIndex).trim();
                                // Toggle rule: if this passenger has no row for this segment, meal
                                // code and trip, the meal is saved and the city check is shown;
                                // saving replaces any other meal on the segment. Otherwise the
                                // passenger's meal on the segment is deleted, and the city check
                                // then follows whether any meal remains there.
                                try {
                                    preferences.putString("PsgNo_new_meal", paxRefNumbers.get(finalPaxIndex));
                                    lastCursor = bookingDb.getMealsByPaxSegCodeItinref(preferences.getString("PsgNo_new_meal"), mealSegment,mealCode,mealTripNumber);
                                    if (lastCursor.getCount() == 0) {
                                        cityCheckedIcons[finalSegmentIndex1].setVisibility(View.VISIBLE);
                                        // The trip number is passed as both itinRef and tripNo to
                                        // saveSsr, and as both deptAirport and riyaScheduleRef to
                                        // saveMeal. Whichever "ItrenTrip" branch runs, rows are
                                        // keyed by trip number.
                                        saveSsr(preferences.getString("PsgNo_new_meal"), mealSegment, mealCode, mealAmount, mealOrigin, mealDestination, mealDescription, mealTripNumber,mealTripNumber);
                                        saveMeal(preferences.getString("PsgNo_new_meal"), mealSegment, mealAmount, mealTripNumber, "MEAL", mealTripNumber);
                                    } else {
                                        bookingDb.deleteMealBySegPaxItinref(mealSegment, preferences.getString("PsgNo_new_meal"), mealTripNumber);
                                        Cursor cursor = bookingDb.getMealsByPaxSegItinref(preferences.getString("PsgNo_new_meal"), mealSegment, mealTripNumber);
                                        if (cursor.getCount() == 0) {
                                            cityCheckedIcons[finalSegmentIndex1].setVisibility(View.INVISIBLE);
                                        } else {
                                            cityCheckedIcons[finalSegmentIndex1].setVisibility(View.VISIBLE);
                                        }
                                        cursor.close();
                                    }
                                    lastCursor.close();
                                    // The passenger check icon shows whether this passenger has
                                    // any meal left on any segment.
                                    Cursor cursor = bookingDb.getMealsByPax(preferences.getString("PsgNo_new_meal"));
                                    if (cursor.getCount() == 0) {
                                        mealCheckedIcons[finalPaxIndex].setVisibility(View.INVISIBLE);
                                    } else {
                                        mealCheckedIcons[finalPaxIndex].setVisibility(View.VISIBLE);
                                    }
                                    cursor.close();
                                    // The confirmed amount is rebuilt from database totals, not
                                    // adjusted by the tapped meal. For example, "GrsAmt" of
                                    // "1000", a meal total of 34.5 and a baggage total of 0 give
                                    // 1034.5. That is stored in "ConfirmedAMT" as "1034.5", passed
                                    // to the host and shown formatted. A non-numeric "GrsAmt"
                                    // throws, and the catch below leaves the database change in
                                    // place with the fare unchanged.
                                    Double grosFare = Double.valueOf(preferences.getString("GrsAmt"));
                                    Double mealAmounts = bookingDb.getTotalMealAmount();
                                    Double baggageAmounts = bookingDb.getTotalBaggageAmount();
                                    Double confAmount = mealAmounts + baggageAmounts + grosFare;
                                    preferences.putString("ConfirmedAMT", String.valueOf(confAmount));
                                    fareListener.onFareUpdated(String.valueOf(confAmount));
                                    fareText.setText(FlightUtils.formatCurrency(String.valueOf(confAmount)));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            return false;
                        }

                        @Override
                        public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

                        }

                        @Override
                        public void onRequestDisallowInterceptTouchEvent(boolean b) {

                        }
                    });
                    // Every segment layout gets a no-meal card after its recycler; the card is
                    // visible only when the sector lists no meals.
                    View view= LayoutInflater.from(getActivity()).inflate(R.layout.cardview_nomeal,paxLayout,false);
                    view.setId(View.generateViewId());
                    LinearLayout.LayoutParams paxViewParamsv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 170);
                    paxViewParamsv.setMargins(30,10, 30, 20);
                    view.setLayoutParams(paxViewParamsv);

                    segmentLayouts[segmentIndex].addView(mealRecyclers[segmentIndex]);
                    segmentLayouts[segmentIndex].addView(view);
                    if(mealRecyclers[segmentIndex].getAdapter().getItemCount()==0){
                        view.setVisibility(View.VISIBLE);
                    }
                    else{
                        view.setVisibility(View.GONE);
                    }

                    cityDetailLayouts[paxIndex].addView(segmentLayouts[segmentIndex]);
                    // Only view slot 0, the first passenger's first sector, starts expanded; every
                    // other meal list starts hidden.
                    if(segmentIndex!=0){
                        segmentLayouts[segmentIndex].setVisibility(View.GONE);
                    }
                 }
                paxDetailLayouts[paxIndex].addView(cityDetailLayouts[paxIndex]);
                paxCardLayouts[paxIndex].addView(paxDetailLayouts[paxIndex]);
                // Only the first passenger's detail starts expanded; later passengers open through
                // their card tap.
                if(paxIndex!=0){
                    paxDetailLayouts[paxIndex].setVisibility(View.GONE);
                }
                paxMainLayouts[paxIndex].addView(paxCardLayouts[paxIndex]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the sectors to show from the meal array and records each kept sector's MLS and MITN in
     * segmentNumbers and tripNumbers, which buildMealViews reads by position. A meal is a
     * candidate when its segment number is new, or differs from the last kept segment or trip. It
     * is kept only if its origin-destination pair has not been seen. Any exception ends the scan
     * and returns the sectors kept so far.
     */
    public JSONArray filterSectors(JSONArray meals){
        JSONArray sectorLists=new JSONArray();
        ArrayList<String> seenRouteKeys=new ArrayList<>();
        try{
        List<JSONObject> list=new ArrayList<>();
        for(int i = 0; i < meals.length(); i++) {
            JSONObject c  = null;
            try {
                c = meals.getJSONObject(i);
                list.add(c);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The comparator returns 0 for every pair and Collections.sort is stable, so the list
        // keeps the order of the meal array.
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject lhs, JSONObject rhs) {

                Double lid = 0.0;
                Double rid = 0.0;

                return rid.compareTo(lid);
            }
        });
        // keeps one sector per origin-destination pair
        for(int segIndex = 0; segIndex < meals.length(); segIndex++) {

            // Example: for meals (MLS 1, MITN 0, route AAA to BBB), (1, 0, AAA to BBB) and (2, 0,
            // BBB to CCC), the first is kept. The second fails all three tests and is skipped. The
            // third has a new segment and a new route, giving two sectors with segmentNumbers [1,
            // 2].
            if (!segmentNumbers.contains(list.get(segIndex).getString("MLS"))||
                    !lastTripNumber.equals(list.get(segIndex).getString("MITN"))||
                    !lastSegmentNumber.equals(list.get(segIndex).getString("MLS"))){

                // The key is the plain concatenation of origin and destination, so "AAA" and "BBB"
                // give "AAABBB". The same route on a different segment number is dropped.
                String routeKey = list.get(segIndex).getString("MOG")  + list.get(segIndex).getString("MDS");

                if(!seenRouteKeys.contains(routeKey)) {
                    seenRouteKeys.add(routeKey);
                    segmentNumbers.add(list.get(segIndex).getString("MLS"));
                    tripNumbers.add(list.get(segIndex).getString("MITN"));
                    lastTripNumber=list.get(segIndex).getString("MITN");
                    lastSegmentNumber=list.get(segIndex).getString("MLS");
                    sectorLists.put(list.get(segIndex));
                }
            }
        }
        } catch (Exception e) {

        }
        return sectorLists;
    }
    /**
     * Orders passengers ascending by the value FlightUtils.calculateFare returns for each
     * PaxRefNumber, using the requested adult, child and infant counts. It then keeps only
     * passengers whose "InfantRef" is empty. A value that cannot be computed counts as 0 in the
     * comparison. Any other exception returns the passengers added so far.
     */
    public JSONArray sortPassengers(JSONArray passengers){
        // A local instance is fetched here rather than using the field, so this method does not
        // depend on onCreateView having set preferences.
        MoneyPrefs preferences=MoneyPrefs.getInstance(getContext());
        JSONArray paxLists=new JSONArray();
        try{
            List<JSONObject> list=new ArrayList<>();
            for(int i = 0; i < passengers.length(); i++) {
                JSONObject c  = null;
                try {
                    c = passengers.getJSONObject(i);
                    list.add(c);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            Collections.sort(list, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject lhs, JSONObject rhs) {

                    Double lid = 0.0;
                    Double rid = 0.0;

                    try {
                         lid = FlightUtils.calculateFare(
                                Integer.parseInt(preferences.getString("Rq_adultcount")),
                                Integer.parseInt(preferences.getString("Rq_childcount")),
                                Integer.parseInt(preferences.getString("Rq_infantcount")),
                                lhs.getString("PaxRefNumber"), "ADT|INF");

                         rid = FlightUtils.calculateFare(
                                Integer.parseInt(preferences.getString("Rq_adultcount")),
                                Integer.parseInt(preferences.getString("Rq_childcount")),
                                Integer.parseInt(preferences.getString("Rq_infantcount")),
                                rhs.getString("PaxRefNumber"), "ADT|INF");
                    } catch (Exception e) {
                  }

                    return lid.compareTo(rid);
                }
            });

            // Entries with a non-empty InfantRef are dropped and get no meal card. A missing
            // "InfantRef" key throws and ends the loop.
            for(int paxIndex = 0; paxIndex < passengers.length(); paxIndex++) {
                if(list.get(paxIndex).getString("InfantRef").equals("")){
                    paxLists.put(list.get(paxIndex));
                }
            }

            } catch (Exception e) {

        }
        return paxLists;
    }

    /**
     * The host activity must implement OnFareChangeListener; otherwise attaching fails with a
     * ClassCastException carrying a generic message. getActivity() already returns the host once
     * super.onAttach has run.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            fareListener = (OnFareChangeListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException("Error in retrieving data. Please try again");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Preferences, the database helper and the fare view are set up before any building, because
     * cursorToJson, the tap handlers and ConfirmTask use them. An empty "Mealarray" hides the
     * scroll view and shows the no-meal layout instead of building cards. Any exception during
     * setup is swallowed and the view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            rootView = inflater.inflate(R.layout.activity_meal_frag, container, false);
            preferences = MoneyPrefs.getInstance(getActivity());
            editSsrButton = rootView.findViewById(R.id.edit_ssr);
            bookingDb = new RacDatabaseHelper(getActivity());
            loadingDialog=new Dialog(getActivity());
            loadingDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            fareText = rootView.findViewById(R.id.txt_fare_amount);
            // Shows the stored confirmed amount until a meal tap recomputes it.
            fareText.setText(FlightUtils.formatCurrency(preferences.getString("ConfirmedAMT")));
            viewDetailsButton = rootView.findViewById(R.id.view_details);
            viewDetailsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preferences.putString("flightpassenger", "");
                    PassengerDetailsDialog dialog = new PassengerDetailsDialog();
                    dialog.show(getActivity().getSupportFragmentManager(), dialog.getTag());
                    dialog.setCancelable(true);
                }
            });
            scrollView=rootView.findViewById(R.id.nest_view);
            noMealLayout=rootView.findViewById(R.id.no_meal);
                try {
                    new JSONArray(paxJson);
                    JSONArray passengerArray = cursorToJson();
                    String mealArray=preferences.getString("Mealarray");
                    JSONArray mealObjectArray = new JSONArray(mealArray);
                    // The same string is parsed twice, so filterSectors and buildMealViews each
                    // get a separate array object.
                    JSONArray mealSectorArray = new JSONArray(mealArray);
                    if(mealSectorArray.length()==0)
                    {
                        scrollView.setVisibility(View.GONE);
                        noMealLayout.setVisibility(View.VISIBLE);
                    }
                    else{
                        // Java evaluates arguments left to right, so sortPassengers and then
                        // filterSectors finish before buildMealViews starts. buildMealViews needs
                        // segmentNumbers and tripNumbers already filled.
                        buildMealViews(sortPassengers(passengerArray), mealSectorArray,filterSectors(mealObjectArray));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            editSsrButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new task is created per tap, because an AsyncTask instance can be
                        // executed only once.
                        new ConfirmTask().execute();
                    }
                });
        } catch (Exception e) {
        }
        return rootView;
    }
    /**
     * Shows a non-cancelable loading dialog and recomputes "ConfirmedAMT" from the database totals
     * on a background thread. Back on the main thread, it checks the mandatory meal and baggage
     * rules, then opens Seat_layout or BookingPreview_new depending on "AllowSeatMap".
     */
    private class ConfirmTask extends AsyncTask<String, Void, String> {
        /**
         * onPreExecute replaces this dialog with the one from LoadingDialog.create; that
         * replacement is the instance shown and later dismissed.
         */
        ProgressDialog progressDialog = new ProgressDialog(getActivity(), R.style.Theme_MyDialog);
        @Override
        protected String doInBackground(String... params) {
            // Same formula as the meal tap: "GrsAmt" plus the meal and baggage totals from the
            // database.
            Double grsFare = Double.valueOf(preferences.getString("GrsAmt"));
            Double mealAmount = bookingDb.getTotalMealAmount();
            Double bagAmount = bookingDb.getTotalBaggageAmount();
            Double confAmount = mealAmount + bagAmount + grsFare;
            preferences.putString("ConfirmedAMT", String.valueOf(confAmount));
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            JSONArray meal = null;
            JSONArray baggage = null;
            try {
                meal = new JSONArray(preferences.getString("Mealarray"));
                baggage = new JSONArray(preferences.getString("Baggagearray"));
                int mcount = bookingDb.countMeals();
                int bcount = bookingDb.countBaggage();
                // Flags are compared case-insensitively after trimming, so " true " counts. Meals
                // block only when they are required, none are saved and the meal array offers at
                // least one. Baggage is checked only after the meal rule passes, and a blocking
                // rule shows a toast and stays on this screen.
                if (preferences.getString("Meals_mandatory").toUpperCase(Locale.ROOT).trim().equals("TRUE") && mcount == 0 && meal.length() > 0) {
                    FlightUtils.showCustomToast("Please select the meals",getActivity());
                } else if (preferences.getString("Baggage_mandatory").toUpperCase(Locale.ROOT).trim().equals("TRUE") && bcount == 0 && baggage.length() > 0) {
                    FlightUtils.showCustomToast("Please select the Baggage",getActivity());
                } else {
                    if (preferences.getString("AllowSeatMap").toUpperCase(Locale.ROOT).trim().equals("TRUE")) {
                        Intent i = new Intent(getActivity(), Seat_layout.class);
                        startActivity(i);
                    } else {
                        Intent i = new Intent(getActivity(), BookingPreview_new.class);
                        startActivity(i);
                    }
                }
            } catch (JSONException e) {
                // A malformed "Mealarray" or "Baggagearray" is rethrown as a RuntimeException on
                // the main thread.
                throw new RuntimeException(e);
            }
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = LoadingDialog.create(getActivity());
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

    }
    /**
     * Implemented by the host activity; onFareUpdated receives the new confirmed amount as a
     * string after each meal tap.
     */
    interface OnFareChangeListener {
        void onFareUpdated(String updatedFare);
    }
}
