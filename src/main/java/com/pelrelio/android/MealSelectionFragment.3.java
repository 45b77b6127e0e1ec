package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.AccountSummary;
import app.prefs.RacDatabaseHelper;
import app.prefs.LoadingDialog;
import app.prefs.MealAdapter;
import app.prefs.MoneyPrefs;

import java.text.Format;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")


public class MealSelectionFragment extends Fragment {
    Dialog dialog;
    JSONObject pendingResponse;
    JSONObject firstJson;
    JSONObject draftPayload;
    MoneyPrefs apiClient;
    OnSlotSelectedListener listener;

    LayoutAnimationController listAnimation;

    TextView amountLabel;
    Button cityButton1,cityButton2,cityButton3,cityButton4,cityButton5,cityButton6,cityButton7,cityButton8,cityButton9,
            cityButton10,cityButton11,cityButton12,cityButton13,cityButton14,cityButton15,cityButton16,cityButton17,cityButton18
            ,cityButton19,cityButton20,cityButton21,cityButton22,cityButton23,cityButton24,backButton;
    /**
     * Raw JSON array text for each tab, read once in onCreateView. An empty string means that tab
     * has no menu, and its button does nothing.
     */
    String menu1Json,menu2Json,menu3Json,menu4Json,menu5Json,menu6Json,menu7Json,menu8Json,menuSet1Json,menuSet2Json,menuSet3Json,menuSet4Json
            ,menu11Json,menu22Json,menu33Json,menu44Json,menu55Json,menu66Json,menu77Json,menu88Json,menuSet11Json,menuSet22Json,menuSet33Json,menuSet44Json;
    RecyclerView itemList;
    List<AccountSummary> mealItems;
    RecyclerView.Adapter listAdapter;
    RecyclerView.LayoutManager layoutManager;
    RacDatabaseHelper dataLoader;
    String dateKey="MDS";
    /**
     * Parallel per-row lists. Index i in each list describes the same row as adapter position i,
     * so they must always stay the same length.
     */
    ArrayList<String> codeList,codeList2,mlsList,ogList,dateList,itnList,foodList;
    Double discountAmount,mealAmount1,mealAmount3,mealAmount4,amountValue;
    int selectedIndex;
    /**
     * defaultPage holds the number of the open tab, "1" to "24", and picks which "lastselectedN"
     * key a tap writes. It starts at "1" because tab 1 is loaded on creation.
     */
    String defaultPage = "1", cachedQuery;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
        // Every stored value below is read through this store, so it must exist before any view
        // setup that reads from it.
        apiClient = MoneyPrefs.getInstance(l());
        rootView = inflater.inflate(R.layout.activity_meals__main, container, false);

        Typeface tfRobotoBold = Typeface.createFromAsset(l().getAssets(), "Roboto-Bold.ttf");
        Typeface tfRobotothin = Typeface.createFromAsset(l().getAssets(), "Roboto-Thin.ttf");
        Typeface tfLatoBold = Typeface.createFromAsset(l().getAssets(), "Lato-Bold.ttf");
        Typeface tfLatoHeavy = Typeface.createFromAsset(l().getAssets(), "Lato-Heavy.ttf");
        Typeface tfLatoRegular = Typeface.createFromAsset(l().getAssets(), "Lato-Regular.ttf");
        Typeface tfRobotoMedium = Typeface.createFromAsset(l().getAssets(), "Roboto-Medium.ttf");

        cityButton1 = (Button) rootView.findViewById(R.id.city1);
        cityButton2 = (Button) rootView.findViewById(R.id.city2);
        cityButton3 = (Button) rootView.findViewById(R.id.city3);
        cityButton4 = (Button) rootView.findViewById(R.id.city4);
        cityButton5 = (Button) rootView.findViewById(R.id.city5);
        cityButton6 = (Button) rootView.findViewById(R.id.city6);
        cityButton7 = (Button) rootView.findViewById(R.id.city7);
        cityButton8 = (Button) rootView.findViewById(R.id.city8);
        cityButton9 = (Button) rootView.findViewById(R.id.city9);
        cityButton10 = (Button) rootView.findViewById(R.id.city10);
        cityButton11 = (Button) rootView.findViewById(R.id.city11);
        cityButton12 = (Button) rootView.findViewById(R.id.city12);
        cityButton13 = (Button) rootView.findViewById(R.id.city13);
        cityButton14 = (Button) rootView.findViewById(R.id.city14);
        cityButton15 = (Button) rootView.findViewById(R.id.city15);
        cityButton16 = (Button) rootView.findViewById(R.id.city16);
        cityButton17 = (Button) rootView.findViewById(R.id.city17);
        cityButton18 = (Button) rootView.findViewById(R.id.city18);
        cityButton19 = (Button) rootView.findViewById(R.id.city19);
        cityButton20 = (Button) rootView.findViewById(R.id.city20);
        cityButton21 = (Button) rootView.findViewById(R.id.city21);
        cityButton22 = (Button) rootView.findViewById(R.id.city22);
        cityButton23 = (Button) rootView.findViewById(R.id.city23);
        cityButton24 = (Button) rootView.findViewById(R.id.city24);
        amountLabel = (TextView) rootView.findViewById(R.id.Totaal);
        backButton                       = (Button) rootView.findViewById(R.id.edit_ssr);
        dataLoader = new RacDatabaseHelper(l());
        dialog = new Dialog(l());
        // The title feature has to be requested before the dialog gets any content, or the request
        // fails.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);




        itemList = (RecyclerView) rootView.findViewById(R.id.recycleViewContainer);
        // The rows change but the list's own size does not depend on them, so layout can skip
        // re-measuring the RecyclerView.
        itemList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(u());
        itemList.setLayoutManager(layoutManager);
        itemList.setFocusable(false);

        mealItems = new ArrayList<AccountSummary>();
        codeList = new ArrayList<String>();
        foodList = new ArrayList<String>();
        codeList2 = new ArrayList<String>();
        mlsList = new ArrayList<String>();
        ogList = new ArrayList<String>();
        dateList = new ArrayList<String>();
        itnList = new ArrayList<String>();
        // Restores the total saved by an earlier tap, so the label is right on re-entry before any
        // new selection.
        amountLabel.setText(apiClient.getString("TotalMealsAmt"));

        // Tabs 1 to 8 read MLS1 to MLS8, tabs 9 to 12 read MLSS1 to MLSS4, tabs 13 to 20 read
        // MLS11 to MLS88, and tabs 21 to 24 read MLSS11 to MLSS44.
        menu1Json= apiClient.getString("MLS1");
        menu2Json= apiClient.getString("MLS2");
        menu3Json= apiClient.getString("MLS3");
        menu4Json = apiClient.getString("MLS4");
        menu5Json = apiClient.getString("MLS5");
        menu6Json= apiClient.getString("MLS6");
        menu7Json= apiClient.getString("MLS7");
        menu8Json = apiClient.getString("MLS8");
        menuSet1Json = apiClient.getString("MLSS1");
        menuSet2Json = apiClient.getString("MLSS2");
        menuSet3Json = apiClient.getString("MLSS3");
        menuSet4Json = apiClient.getString("MLSS4");
        menu11Json= apiClient.getString("MLS11");
        menu22Json= apiClient.getString("MLS22");
        menu33Json = apiClient.getString("MLS33");
        menu44Json = apiClient.getString("MLS44");
        menu55Json= apiClient.getString("MLS55");
        menu66Json= apiClient.getString("MLS66");
        menu77Json = apiClient.getString("MLS77");
        menu88Json = apiClient.getString("MLS88");
        menuSet11Json = apiClient.getString("MLSS11");
        menuSet22Json = apiClient.getString("MLSS22");
        menuSet33Json = apiClient.getString("MLSS33");
        menuSet44Json = apiClient.getString("MLSS44");



        // Uses the non-short-circuit '&', so isEmpty runs on all 24 strings. Each must be non-null
        // here, not only the first non-empty one. The empty-state panel replaces the list only
        // when every tab is empty.
        if(menu1Json.isEmpty()&menu2Json.isEmpty()&menu3Json.isEmpty()&menu4Json.isEmpty()&menu5Json.isEmpty()&menu6Json.isEmpty()&menu7Json.isEmpty()&menu8Json.isEmpty()
                &menuSet1Json.isEmpty()&menuSet2Json.isEmpty()&menuSet3Json.isEmpty()&menuSet4Json.isEmpty()&menu11Json.isEmpty()&menu22Json.isEmpty()&menu33Json.isEmpty()&menu44Json.isEmpty()&menu55Json.isEmpty()
                &menu66Json.isEmpty()&menu77Json.isEmpty()&menu88Json.isEmpty()&menuSet11Json.isEmpty()&menuSet22Json.isEmpty()&menuSet33Json.isEmpty()&menuSet44Json.isEmpty()
                ){
            itemList.setVisibility(View.GONE);
            LinearLayout ly=(LinearLayout)rootView.findViewById(R.id.no_meal);
            ly.setVisibility(View.VISIBLE);

        }

        listAnimation = AnimationUtils.loadLayoutAnimation(u(),R.anim.layout_animation_fall_down);
        // Called before the first tab is loaded, so button visibility is set before any list
        // content appears.
        updateButtonVisibility();
        populateSlots();
        // On creation tab 1 is always drawn as selected, whether or not MLS1 holds any data.
        try {
            cityButton1.setBackgroundResource(R.drawable.riya_curve_butt);
            cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
            cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
            cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
            cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
            cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
            cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
            cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
            cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
            cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
            cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
            cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
            cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
            cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
            cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
            cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
            cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
            cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
            cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
            cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
            cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
            cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
            cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
            cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

            // If MLS1 is empty, this parse throws JSONException. The catch below keeps the
            // fragment alive with an empty list, and the layout animation is not applied.
            JSONArray jArray=new JSONArray(menu1Json);
            loadRoutes(jArray);
            itemList.setLayoutAnimation(listAnimation);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Totals are worked out off the main thread, then the passenger details screen is
                // opened.
                new ConfirmMealsTask().execute();


            }
        });
        // A single tap on a meal stores it for the current passenger and refreshes the running total.
        itemList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            // The detector returns true only for a completed single tap. Scrolls and flings fall
            // through, so they do not count as a selection.
            GestureDetector gestureDetector = new GestureDetector(l(), new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }

            @SuppressLint("LongLogTag")
            @Override
            public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {

                // Finds the row under the touch point. A touch on empty space between or below
                // rows gives null and is ignored.
                rootView = view.findChildViewUnder(e.getX(), e.getY());
                if (rootView != null) {

                    // Every intercepted event is fed to the detector, so it sees the full down and
                    // up sequence it needs to recognise a tap.
                    if (gestureDetector.onTouchEvent(e)) {


                        // Adapter position of the tapped row. It indexes all the parallel lists
                        // below.
                        selectedIndex = view.getChildAdapterPosition(rootView);

                        // Only the block matching the open tab runs, because defaultPage holds
                        // exactly one value. The chosen row is kept per tab under "lastselectedN".
                        if (defaultPage.equals("1")) {

                            apiClient.putString("lastselected1", String.valueOf(selectedIndex));
                            new StringBuilder().append("---").append(selectedIndex);

                        }
                        if (defaultPage.equals("2")) {
                            apiClient.putString("lastselected2", String.valueOf(selectedIndex));
                            new StringBuilder().append("---").append(selectedIndex);
                        }
                        if (defaultPage.equals("3")) {


                            apiClient.putString("lastselected3", String.valueOf(selectedIndex));
                            new StringBuilder().append("---").append(selectedIndex);
                        }
                        if (defaultPage.equals("4")) {
                            apiClient.putString("lastselected4", String.valueOf(selectedIndex));
                            new StringBuilder().append("---").append(selectedIndex);
                        }if (defaultPage.equals("5")) {
                            apiClient.putString("lastselected5", String.valueOf(selectedIndex));
                            new StringBuilder().append("---").append(selectedIndex);
                        }
                        if (defaultPage.equals("6")) {
                            apiClient.putString("lastselected6", String.valueOf(selectedIndex));
                            new StringBuilder().append("---").append(selectedIndex);
                        }
                        if (defaultPage.equals("7")) {
                            apiClient.putString("lastselected7", String.valueOf(selectedIndex));
                            new StringBuilder().append("---").append(selectedIndex);
                        }
                        if (defaultPage.equals("8")) {
                            apiClient.putString("lastselected8", String.valueOf(selectedIndex));
                            new StringBuilder().append("---").append(selectedIndex);
                        }
                        if (defaultPage.equals("9")) {
                            apiClient.putString("lastselected9", String.valueOf(selectedIndex));
                            new StringBuilder().append("---").append(selectedIndex);
                        }
                        if (defaultPage.equals("10")) {
                            apiClient.putString("lastselected10", String.valueOf(selectedIndex));
                            new StringBuilder().append("---").append(selectedIndex);
                        }
                        if (defaultPage.equals("11")) {
                            apiClient.putString("lastselected11", String.valueOf(selectedIndex));
                            new StringBuilder().append("---").append(selectedIndex);
                        }
                        if (defaultPage.equals("12")) {
                            apiClient.putString("lastselected12", String.valueOf(selectedIndex));
                            new StringBuilder().append("---").append(selectedIndex);
                        }
                        if (defaultPage.equals("13")) {
                            apiClient.putString("lastselected13", String.valueOf(selectedIndex));
                            new StringBuilder().append("---").append(selectedIndex);
                        }
                        if (defaultPage.equals("14")) {
                            apiClient.putString("lastselected14", String.valueOf(selectedIndex));
                            new StringBuilder().append("---").append(selectedIndex);
                        }
                        if (defaultPage.equals("15")) {
                            apiClient.putString("lastselected15", String.valueOf(selectedIndex));
                            new StringBuilder().append("---").append(selectedIndex);
                        }
                        if (defaultPage.equals("16")) {
                            apiClient.putString("lastselected16", String.valueOf(selectedIndex));
                            new StringBuilder().append("---").append(selectedIndex);
                        }
                        if (defaultPage.equals("17")) {
                            apiClient.putString("lastselected17", String.valueOf(selectedIndex));
                            new StringBuilder().append("---").append(selectedIndex);
                        }
                        if (defaultPage.equals("18")) {
                            apiClient.putString("lastselected18", String.valueOf(selectedIndex));
                            new StringBuilder().append("---").append(selectedIndex);
                        }
                        if (defaultPage.equals("19")) {
                            apiClient.putString("lastselected19", String.valueOf(selectedIndex));
                            new StringBuilder().append("---").append(selectedIndex);
                        }
                        if (defaultPage.equals("20")) {
                            apiClient.putString("lastselected20", String.valueOf(selectedIndex));
                            new StringBuilder().append("---").append(selectedIndex);
                        }
                        if (defaultPage.equals("21")) {
                            apiClient.putString("lastselected21", String.valueOf(selectedIndex));
                            new StringBuilder().append("---").append(selectedIndex);
                        }
                        if (defaultPage.equals("22")) {
                            apiClient.putString("lastselected22", String.valueOf(selectedIndex));
                            new StringBuilder().append("---").append(selectedIndex);
                        }
                        if (defaultPage.equals("23")) {
                            apiClient.putString("lastselected23", String.valueOf(selectedIndex));
                            new StringBuilder().append("---").append(selectedIndex);
                        }
                        if (defaultPage.equals("24")) {
                            apiClient.putString("lastselected24", String.valueOf(selectedIndex));
                            new StringBuilder().append("---").append(selectedIndex);
                        }

                        // Each list must have an entry at selectedIndex. The row count and the
                        // list lengths have to come from the same source, or this lookup throws.
                        final String Price = codeList.get(selectedIndex).trim();
                        final String food  = foodList.get(selectedIndex).trim();
                        final String Code = codeList2.get(selectedIndex).trim();
                        final String MLS  = mlsList.get(selectedIndex).trim();
                        final String og = ogList.get(selectedIndex).trim();
                        final String des = dateList.get(selectedIndex).trim();
                        final String MIT = itnList.get(selectedIndex).trim();
                        new StringBuilder().append(Price);
                        new StringBuilder().append(food);
                        new StringBuilder().append(Code);
                        new StringBuilder().append(MLS);
                        new StringBuilder().append(og);
                        new StringBuilder().append(des);

                        try {
                            new StringBuilder().append("------45666---").append(food);
                            new StringBuilder().append("------PsgNo---").append(apiClient.getString("PsgNo"));
                            new StringBuilder().append("------MLS---").append(MLS);
                            new StringBuilder().append("------Code---").append(Code);
                            new StringBuilder().append("------Price---").append(Price);
                            new StringBuilder().append("------Org---").append(og);
                            new StringBuilder().append("------Des---").append(des);
                            new StringBuilder().append("------Food---").append(food);
                            new StringBuilder().append("------MIT---").append(MIT);

                            // The two branches run the same calls. In both, a round trip
                            // ("ItrenTrip" is "R") with "SectorChk" equal to "D" passes "0" as the
                            // eighth argument, and every other case passes MIT.
                            if(defaultPage.equals("-1")){
                                if (apiClient.getString("ItrenTrip").equals("R")) {
                                    if (apiClient.getString("SectorChk").equals("D")) {
                                        refreshStops(apiClient.getString("PsgNo"), MLS, Code, Price, og, des, food, "0", MIT);
                                    } else {
                                        refreshStops(apiClient.getString("PsgNo"), MLS, Code, Price, og, des, food, MIT, MIT);
                                    }
                                } else {
                                    refreshStops(apiClient.getString("PsgNo"), MLS, Code, Price, og, des, food, MIT, MIT);
                                }
                                // The record is tagged with the type "MEAL". The confirm task
                                // later sums amounts by that same type string.
                                refreshTrips(apiClient.getString("PsgNo"), MLS, Price, MIT, "MEAL", MIT);
                            }else{
                                if (apiClient.getString("ItrenTrip").equals("R")) {
                                    if (apiClient.getString("SectorChk").equals("D")) {
                                        refreshStops(apiClient.getString("PsgNo"), MLS, Code, Price, og, des, food, "0", MIT);
                                    } else {
                                        refreshStops(apiClient.getString("PsgNo"), MLS, Code, Price, og, des, food, MIT, MIT);
                                    }
                                } else {
                                    refreshStops(apiClient.getString("PsgNo"), MLS, Code, Price, og, des, food, MIT, MIT);
                                }


                                refreshTrips(apiClient.getString("PsgNo"), MLS, Price, MIT, "MEAL", MIT);
                            }

                            // The displayed total covers this passenger's meals and baggage
                            // together. For example, 250.0 in meals and 500.0 in baggage gives
                            // 750.0, shown as "750.0".
                            Double dTotal = dataLoader.getMealAmountTotalByPax(apiClient.getString("PsgNo"));
                            Double dTotal1 = dataLoader.getBaggageAmountTotalByPax(apiClient.getString("PsgNo"));

                            Double Total = dTotal + dTotal1;
                            // Price must be numeric text. If it is not, NumberFormatException goes
                            // to the catch below and neither the total nor the label is updated.
                            mealAmount1 = Double.valueOf(Price);
                            new StringBuilder().append("--").append(mealAmount1);
                            apiClient.putString("MealsA1", String.valueOf(mealAmount1));
                            Double amount1 = mealAmount1 + discountAmount + mealAmount3 + mealAmount4 + amountValue;
                            new StringBuilder().append("A1").append(amount1);

                            String sTotal = String.valueOf(Total);
                            new StringBuilder().append("Tota==").append(sTotal);
                            // The stored total, the label and the listener all get the same
                            // string, so they stay in step.
                            apiClient.putString("TotalMealsAmt",sTotal);
                            amountLabel.setText(sTotal);
                            // The host must assign listener before the first tap. While it is
                            // null, this call throws into the catch after the label has already
                            // been updated.
                            listener.onSelected(String.valueOf(Total));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        listAdapter  = new MealAdapter(mealItems, u(),selectedIndex,"Two");
                    }
                }
                // Always returns false so the RecyclerView keeps getting the event and scrolling
                // still works after a tap is handled.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent event) {
            }
        });

        // Every tab handler follows one pattern. If its JSON is non-empty, it highlights only its
        // own button with a curved background and white text, sets the rest to the box background
        // and "redmix" text, records the tab number, and reloads the list.
        cityButton1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // An empty menu for this tab leaves the selection, the list and defaultPage
                    // unchanged.
                    if(!menu1Json.isEmpty()){
                        cityButton1.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);


                        cityButton1.setTextColor(O().getColor(R.color.white));
                        cityButton2.setTextColor(O().getColor(R.color.redmix));
                        cityButton3.setTextColor(O().getColor(R.color.redmix));
                        cityButton4.setTextColor(O().getColor(R.color.redmix));
                        cityButton5.setTextColor(O().getColor(R.color.redmix));
                        cityButton6.setTextColor(O().getColor(R.color.redmix));
                        cityButton7.setTextColor(O().getColor(R.color.redmix));
                        cityButton8.setTextColor(O().getColor(R.color.redmix));
                        cityButton9.setTextColor(O().getColor(R.color.redmix));
                        cityButton10.setTextColor(O().getColor(R.color.redmix));
                        cityButton11.setTextColor(O().getColor(R.color.redmix));
                        cityButton12.setTextColor(O().getColor(R.color.redmix));
                        cityButton13.setTextColor(O().getColor(R.color.redmix));
                        cityButton14.setTextColor(O().getColor(R.color.redmix));
                        cityButton15.setTextColor(O().getColor(R.color.redmix));
                        cityButton16.setTextColor(O().getColor(R.color.redmix));
                        cityButton17.setTextColor(O().getColor(R.color.redmix));
                        cityButton18.setTextColor(O().getColor(R.color.redmix));
                        cityButton19.setTextColor(O().getColor(R.color.redmix));
                        cityButton20.setTextColor(O().getColor(R.color.redmix));
                        cityButton21.setTextColor(O().getColor(R.color.redmix));
                        cityButton22.setTextColor(O().getColor(R.color.redmix));
                        cityButton23.setTextColor(O().getColor(R.color.redmix));
                        cityButton24.setTextColor(O().getColor(R.color.redmix));

                        // defaultPage is set before loadRoutes, so a tap during or after loading
                        // writes to this tab's key.
                        defaultPage = "1";
                        JSONArray jArray=new JSONArray(menu1Json);
                        loadRoutes(jArray);
                        itemList.setLayoutAnimation(listAnimation);
                        new StringBuilder().append("....").append(menu1Json);
                        // Marks that tab 1 was opened. Only tabs 1 and 2 write such a marker.
                        apiClient.putString("MealsClick1","1");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        cityButton2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if(!menu2Json.isEmpty()){
                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(O().getColor(R.color.redmix));
                        cityButton2.setTextColor(O().getColor(R.color.white));
                        cityButton3.setTextColor(O().getColor(R.color.redmix));
                        cityButton4.setTextColor(O().getColor(R.color.redmix));
                        cityButton5.setTextColor(O().getColor(R.color.redmix));
                        cityButton6.setTextColor(O().getColor(R.color.redmix));
                        cityButton7.setTextColor(O().getColor(R.color.redmix));
                        cityButton8.setTextColor(O().getColor(R.color.redmix));
                        cityButton9.setTextColor(O().getColor(R.color.redmix));
                        cityButton10.setTextColor(O().getColor(R.color.redmix));
                        cityButton11.setTextColor(O().getColor(R.color.redmix));
                        cityButton12.setTextColor(O().getColor(R.color.redmix));
                        cityButton13.setTextColor(O().getColor(R.color.redmix));
                        cityButton14.setTextColor(O().getColor(R.color.redmix));
                        cityButton15.setTextColor(O().getColor(R.color.redmix));
                        cityButton16.setTextColor(O().getColor(R.color.redmix));
                        cityButton17.setTextColor(O().getColor(R.color.redmix));
                        cityButton18.setTextColor(O().getColor(R.color.redmix));
                        cityButton19.setTextColor(O().getColor(R.color.redmix));
                        cityButton20.setTextColor(O().getColor(R.color.redmix));
                        cityButton21.setTextColor(O().getColor(R.color.redmix));
                        cityButton22.setTextColor(O().getColor(R.color.redmix));
                        cityButton23.setTextColor(O().getColor(R.color.redmix));
                        cityButton24.setTextColor(O().getColor(R.color.redmix));

                        // Tab 2 also sets cachedQuery to "2". The other tabs leave cachedQuery
                        // unchanged.
                        defaultPage = "2";
                        JSONArray jArray=new JSONArray(menu2Json);
                        loadRoutes(jArray);
                        itemList.setLayoutAnimation(listAnimation);
                        apiClient.putString("MealsClick2","2");
                        cachedQuery = "2";
                        new StringBuilder().append("....").append(menu2Json);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        cityButton3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if(!menu3Json.isEmpty()){
                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(O().getColor(R.color.redmix));
                        cityButton2.setTextColor(O().getColor(R.color.redmix));
                        cityButton3.setTextColor(O().getColor(R.color.white));
                        cityButton4.setTextColor(O().getColor(R.color.redmix));
                        cityButton5.setTextColor(O().getColor(R.color.redmix));
                        cityButton6.setTextColor(O().getColor(R.color.redmix));
                        cityButton7.setTextColor(O().getColor(R.color.redmix));
                        cityButton8.setTextColor(O().getColor(R.color.redmix));
                        cityButton9.setTextColor(O().getColor(R.color.redmix));
                        cityButton10.setTextColor(O().getColor(R.color.redmix));
                        cityButton11.setTextColor(O().getColor(R.color.redmix));
                        cityButton12.setTextColor(O().getColor(R.color.redmix));
                        cityButton13.setTextColor(O().getColor(R.color.redmix));
                        cityButton14.setTextColor(O().getColor(R.color.redmix));
                        cityButton15.setTextColor(O().getColor(R.color.redmix));
                        cityButton16.setTextColor(O().getColor(R.color.redmix));
                        cityButton17.setTextColor(O().getColor(R.color.redmix));
                        cityButton18.setTextColor(O().getColor(R.color.redmix));
                        cityButton19.setTextColor(O().getColor(R.color.redmix));
                        cityButton20.setTextColor(O().getColor(R.color.redmix));
                        cityButton21.setTextColor(O().getColor(R.color.redmix));
                        cityButton22.setTextColor(O().getColor(R.color.redmix));
                        cityButton23.setTextColor(O().getColor(R.color.redmix));
                        cityButton24.setTextColor(O().getColor(R.color.redmix));
                        defaultPage = "3";
                        JSONArray jArray=new JSONArray(menu3Json);
                        loadRoutes(jArray);
                        itemList.setLayoutAnimation(listAnimation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        cityButton4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if(!menu4Json.isEmpty()){
                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(O().getColor(R.color.redmix));
                        cityButton2.setTextColor(O().getColor(R.color.redmix));
                        cityButton3.setTextColor(O().getColor(R.color.redmix));
                        cityButton4.setTextColor(O().getColor(R.color.white));
                        cityButton5.setTextColor(O().getColor(R.color.redmix));
                        cityButton6.setTextColor(O().getColor(R.color.redmix));
                        cityButton7.setTextColor(O().getColor(R.color.redmix));
                        cityButton8.setTextColor(O().getColor(R.color.redmix));
                        cityButton9.setTextColor(O().getColor(R.color.redmix));
                        cityButton10.setTextColor(O().getColor(R.color.redmix));
                        cityButton11.setTextColor(O().getColor(R.color.redmix));
                        cityButton12.setTextColor(O().getColor(R.color.redmix));
                        cityButton13.setTextColor(O().getColor(R.color.redmix));
                        cityButton14.setTextColor(O().getColor(R.color.redmix));
                        cityButton15.setTextColor(O().getColor(R.color.redmix));
                        cityButton16.setTextColor(O().getColor(R.color.redmix));
                        cityButton17.setTextColor(O().getColor(R.color.redmix));
                        cityButton18.setTextColor(O().getColor(R.color.redmix));
                        cityButton19.setTextColor(O().getColor(R.color.redmix));
                        cityButton20.setTextColor(O().getColor(R.color.redmix));
                        cityButton21.setTextColor(O().getColor(R.color.redmix));
                        cityButton22.setTextColor(O().getColor(R.color.redmix));
                        cityButton23.setTextColor(O().getColor(R.color.redmix));
                        cityButton24.setTextColor(O().getColor(R.color.redmix));

                        defaultPage = "4";
                        JSONArray jArray=new JSONArray(menu4Json);
                        loadRoutes(jArray);
                        itemList.setLayoutAnimation(listAnimation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        cityButton5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if(!menu5Json.isEmpty()){
                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(O().getColor(R.color.redmix));
                        cityButton2.setTextColor(O().getColor(R.color.redmix));
                        cityButton3.setTextColor(O().getColor(R.color.redmix));
                        cityButton4.setTextColor(O().getColor(R.color.redmix));
                        cityButton5.setTextColor(O().getColor(R.color.white));
                        cityButton6.setTextColor(O().getColor(R.color.redmix));
                        cityButton7.setTextColor(O().getColor(R.color.redmix));
                        cityButton8.setTextColor(O().getColor(R.color.redmix));
                        cityButton9.setTextColor(O().getColor(R.color.redmix));
                        cityButton10.setTextColor(O().getColor(R.color.redmix));
                        cityButton11.setTextColor(O().getColor(R.color.redmix));
                        cityButton12.setTextColor(O().getColor(R.color.redmix));
                        cityButton13.setTextColor(O().getColor(R.color.redmix));
                        cityButton14.setTextColor(O().getColor(R.color.redmix));
                        cityButton15.setTextColor(O().getColor(R.color.redmix));
                        cityButton16.setTextColor(O().getColor(R.color.redmix));
                        cityButton17.setTextColor(O().getColor(R.color.redmix));
                        cityButton18.setTextColor(O().getColor(R.color.redmix));
                        cityButton19.setTextColor(O().getColor(R.color.redmix));
                        cityButton20.setTextColor(O().getColor(R.color.redmix));
                        cityButton21.setTextColor(O().getColor(R.color.redmix));
                        cityButton22.setTextColor(O().getColor(R.color.redmix));
                        cityButton23.setTextColor(O().getColor(R.color.redmix));
                        cityButton24.setTextColor(O().getColor(R.color.redmix));

                        defaultPage = "5";
                        JSONArray jArray=new JSONArray(menu5Json);
                        loadRoutes(jArray);
                        itemList.setLayoutAnimation(listAnimation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        cityButton6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if(!menu6Json.isEmpty()){
                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(O().getColor(R.color.redmix));
                        cityButton2.setTextColor(O().getColor(R.color.redmix));
                        cityButton3.setTextColor(O().getColor(R.color.redmix));
                        cityButton4.setTextColor(O().getColor(R.color.redmix));
                        cityButton5.setTextColor(O().getColor(R.color.redmix));
                        cityButton6.setTextColor(O().getColor(R.color.white));
                        cityButton7.setTextColor(O().getColor(R.color.redmix));
                        cityButton8.setTextColor(O().getColor(R.color.redmix));
                        cityButton9.setTextColor(O().getColor(R.color.redmix));
                        cityButton10.setTextColor(O().getColor(R.color.redmix));
                        cityButton11.setTextColor(O().getColor(R.color.redmix));
                        cityButton12.setTextColor(O().getColor(R.color.redmix));
                        cityButton13.setTextColor(O().getColor(R.color.redmix));
                        cityButton14.setTextColor(O().getColor(R.color.redmix));
                        cityButton15.setTextColor(O().getColor(R.color.redmix));
                        cityButton16.setTextColor(O().getColor(R.color.redmix));
                        cityButton17.setTextColor(O().getColor(R.color.redmix));
                        cityButton18.setTextColor(O().getColor(R.color.redmix));
                        cityButton19.setTextColor(O().getColor(R.color.redmix));
                        cityButton20.setTextColor(O().getColor(R.color.redmix));
                        cityButton21.setTextColor(O().getColor(R.color.redmix));
                        cityButton22.setTextColor(O().getColor(R.color.redmix));
                        cityButton23.setTextColor(O().getColor(R.color.redmix));
                        cityButton24.setTextColor(O().getColor(R.color.redmix));

                        defaultPage = "6";
                        JSONArray jArray=new JSONArray(menu6Json);
                        loadRoutes(jArray);
                        itemList.setLayoutAnimation(listAnimation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        cityButton7.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if(!menu7Json.isEmpty()){
                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(O().getColor(R.color.redmix));
                        cityButton2.setTextColor(O().getColor(R.color.redmix));
                        cityButton3.setTextColor(O().getColor(R.color.redmix));
                        cityButton4.setTextColor(O().getColor(R.color.redmix));
                        cityButton5.setTextColor(O().getColor(R.color.redmix));
                        cityButton6.setTextColor(O().getColor(R.color.redmix));
                        cityButton7.setTextColor(O().getColor(R.color.white));
                        cityButton8.setTextColor(O().getColor(R.color.redmix));
                        cityButton9.setTextColor(O().getColor(R.color.redmix));
                        cityButton10.setTextColor(O().getColor(R.color.redmix));
                        cityButton11.setTextColor(O().getColor(R.color.redmix));
                        cityButton12.setTextColor(O().getColor(R.color.redmix));
                        cityButton13.setTextColor(O().getColor(R.color.redmix));
                        cityButton14.setTextColor(O().getColor(R.color.redmix));
                        cityButton15.setTextColor(O().getColor(R.color.redmix));
                        cityButton16.setTextColor(O().getColor(R.color.redmix));
                        cityButton17.setTextColor(O().getColor(R.color.redmix));
                        cityButton18.setTextColor(O().getColor(R.color.redmix));
                        cityButton19.setTextColor(O().getColor(R.color.redmix));
                        cityButton20.setTextColor(O().getColor(R.color.redmix));
                        cityButton21.setTextColor(O().getColor(R.color.redmix));
                        cityButton22.setTextColor(O().getColor(R.color.redmix));
                        cityButton23.setTextColor(O().getColor(R.color.redmix));
                        cityButton24.setTextColor(O().getColor(R.color.redmix));
                        defaultPage = "7";
                        JSONArray jArray=new JSONArray(menu7Json);
                        loadRoutes(jArray);
                        itemList.setLayoutAnimation(listAnimation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        cityButton8.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if(!menu8Json.isEmpty()){
                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(O().getColor(R.color.redmix));
                        cityButton2.setTextColor(O().getColor(R.color.redmix));
                        cityButton3.setTextColor(O().getColor(R.color.redmix));
                        cityButton4.setTextColor(O().getColor(R.color.redmix));
                        cityButton5.setTextColor(O().getColor(R.color.redmix));
                        cityButton6.setTextColor(O().getColor(R.color.redmix));
                        cityButton7.setTextColor(O().getColor(R.color.redmix));
                        cityButton8.setTextColor(O().getColor(R.color.white));
                        cityButton9.setTextColor(O().getColor(R.color.redmix));
                        cityButton10.setTextColor(O().getColor(R.color.redmix));
                        cityButton11.setTextColor(O().getColor(R.color.redmix));
                        cityButton12.setTextColor(O().getColor(R.color.redmix));
                        cityButton13.setTextColor(O().getColor(R.color.redmix));
                        cityButton14.setTextColor(O().getColor(R.color.redmix));
                        cityButton15.setTextColor(O().getColor(R.color.redmix));
                        cityButton16.setTextColor(O().getColor(R.color.redmix));
                        cityButton17.setTextColor(O().getColor(R.color.redmix));
                        cityButton18.setTextColor(O().getColor(R.color.redmix));
                        cityButton19.setTextColor(O().getColor(R.color.redmix));
                        cityButton20.setTextColor(O().getColor(R.color.redmix));
                        cityButton21.setTextColor(O().getColor(R.color.redmix));
                        cityButton22.setTextColor(O().getColor(R.color.redmix));
                        cityButton23.setTextColor(O().getColor(R.color.redmix));
                        cityButton24.setTextColor(O().getColor(R.color.redmix));

                        defaultPage = "8";

                        JSONArray jArray=new JSONArray(menu8Json);
                        loadRoutes(jArray);
                        itemList.setLayoutAnimation(listAnimation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        cityButton9.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Tabs 9 to 12 read the MLSS1 to MLSS4 strings, not MLS9 to MLS12.
                    if(!menuSet1Json.isEmpty()){
                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(O().getColor(R.color.redmix));
                        cityButton2.setTextColor(O().getColor(R.color.redmix));
                        cityButton3.setTextColor(O().getColor(R.color.redmix));
                        cityButton4.setTextColor(O().getColor(R.color.redmix));
                        cityButton5.setTextColor(O().getColor(R.color.redmix));
                        cityButton6.setTextColor(O().getColor(R.color.redmix));
                        cityButton7.setTextColor(O().getColor(R.color.redmix));
                        cityButton8.setTextColor(O().getColor(R.color.redmix));
                        cityButton9.setTextColor(O().getColor(R.color.white));
                        cityButton10.setTextColor(O().getColor(R.color.redmix));
                        cityButton11.setTextColor(O().getColor(R.color.redmix));
                        cityButton12.setTextColor(O().getColor(R.color.redmix));
                        cityButton13.setTextColor(O().getColor(R.color.redmix));
                        cityButton14.setTextColor(O().getColor(R.color.redmix));
                        cityButton15.setTextColor(O().getColor(R.color.redmix));
                        cityButton16.setTextColor(O().getColor(R.color.redmix));
                        cityButton17.setTextColor(O().getColor(R.color.redmix));
                        cityButton18.setTextColor(O().getColor(R.color.redmix));
                        cityButton19.setTextColor(O().getColor(R.color.redmix));
                        cityButton20.setTextColor(O().getColor(R.color.redmix));
                        cityButton21.setTextColor(O().getColor(R.color.redmix));
                        cityButton22.setTextColor(O().getColor(R.color.redmix));
                        cityButton23.setTextColor(O().getColor(R.color.redmix));
                        cityButton24.setTextColor(O().getColor(R.color.redmix));


                        defaultPage = "9";
                        JSONArray jArray=new JSONArray(menuSet1Json);
                        loadRoutes(jArray);
                        itemList.setLayoutAnimation(listAnimation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        cityButton10.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if(!menuSet2Json.isEmpty()){
                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(O().getColor(R.color.redmix));
                        cityButton2.setTextColor(O().getColor(R.color.redmix));
                        cityButton3.setTextColor(O().getColor(R.color.redmix));
                        cityButton4.setTextColor(O().getColor(R.color.redmix));
                        cityButton5.setTextColor(O().getColor(R.color.redmix));
                        cityButton6.setTextColor(O().getColor(R.color.redmix));
                        cityButton7.setTextColor(O().getColor(R.color.redmix));
                        cityButton8.setTextColor(O().getColor(R.color.redmix));
                        cityButton9.setTextColor(O().getColor(R.color.redmix));
                        cityButton10.setTextColor(O().getColor(R.color.white));
                        cityButton11.setTextColor(O().getColor(R.color.redmix));
                        cityButton12.setTextColor(O().getColor(R.color.redmix));
                        cityButton13.setTextColor(O().getColor(R.color.redmix));
                        cityButton14.setTextColor(O().getColor(R.color.redmix));
                        cityButton15.setTextColor(O().getColor(R.color.redmix));
                        cityButton16.setTextColor(O().getColor(R.color.redmix));
                        cityButton17.setTextColor(O().getColor(R.color.redmix));
                        cityButton18.setTextColor(O().getColor(R.color.redmix));
                        cityButton19.setTextColor(O().getColor(R.color.redmix));
                        cityButton20.setTextColor(O().getColor(R.color.redmix));
                        cityButton21.setTextColor(O().getColor(R.color.redmix));
                        cityButton22.setTextColor(O().getColor(R.color.redmix));
                        cityButton23.setTextColor(O().getColor(R.color.redmix));
                        cityButton24.setTextColor(O().getColor(R.color.redmix));

                        defaultPage = "10";
                        JSONArray jArray=new JSONArray(menuSet2Json);
                        loadRoutes(jArray);
                        itemList.setLayoutAnimation(listAnimation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        cityButton11.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if(!menuSet3Json.isEmpty()){
                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(O().getColor(R.color.redmix));
                        cityButton2.setTextColor(O().getColor(R.color.redmix));
                        cityButton3.setTextColor(O().getColor(R.color.redmix));
                        cityButton4.setTextColor(O().getColor(R.color.redmix));
                        cityButton5.setTextColor(O().getColor(R.color.redmix));
                        cityButton6.setTextColor(O().getColor(R.color.redmix));
                        cityButton7.setTextColor(O().getColor(R.color.redmix));
                        cityButton8.setTextColor(O().getColor(R.color.redmix));
                        cityButton9.setTextColor(O().getColor(R.color.redmix));
                        cityButton10.setTextColor(O().getColor(R.color.redmix));
                        cityButton11.setTextColor(O().getColor(R.color.white));
                        cityButton12.setTextColor(O().getColor(R.color.redmix));
                        cityButton13.setTextColor(O().getColor(R.color.redmix));
                        cityButton14.setTextColor(O().getColor(R.color.redmix));
                        cityButton15.setTextColor(O().getColor(R.color.redmix));
                        cityButton16.setTextColor(O().getColor(R.color.redmix));
                        cityButton17.setTextColor(O().getColor(R.color.redmix));
                        cityButton18.setTextColor(O().getColor(R.color.redmix));
                        cityButton19.setTextColor(O().getColor(R.color.redmix));
                        cityButton20.setTextColor(O().getColor(R.color.redmix));
                        cityButton21.setTextColor(O().getColor(R.color.redmix));
                        cityButton22.setTextColor(O().getColor(R.color.redmix));
                        cityButton23.setTextColor(O().getColor(R.color.redmix));
                        cityButton24.setTextColor(O().getColor(R.color.redmix));
                        defaultPage = "11";
                        JSONArray jArray=new JSONArray(menuSet3Json);
                        loadRoutes(jArray);
                        itemList.setLayoutAnimation(listAnimation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        cityButton12.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {


                    if(!menuSet4Json.isEmpty()){
                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(O().getColor(R.color.redmix));
                        cityButton2.setTextColor(O().getColor(R.color.redmix));
                        cityButton3.setTextColor(O().getColor(R.color.redmix));
                        cityButton4.setTextColor(O().getColor(R.color.redmix));
                        cityButton5.setTextColor(O().getColor(R.color.redmix));
                        cityButton6.setTextColor(O().getColor(R.color.redmix));
                        cityButton7.setTextColor(O().getColor(R.color.redmix));
                        cityButton8.setTextColor(O().getColor(R.color.redmix));

                        cityButton9.setTextColor(O().getColor(R.color.redmix));
                        cityButton10.setTextColor(O().getColor(R.color.redmix));
                        cityButton11.setTextColor(O().getColor(R.color.redmix));
                        cityButton12.setTextColor(O().getColor(R.color.white));
                        cityButton13.setTextColor(O().getColor(R.color.redmix));
                        cityButton14.setTextColor(O().getColor(R.color.redmix));
                        cityButton15.setTextColor(O().getColor(R.color.redmix));
                        cityButton16.setTextColor(O().getColor(R.color.redmix));
                        cityButton17.setTextColor(O().getColor(R.color.redmix));
                        cityButton18.setTextColor(O().getColor(R.color.redmix));
                        cityButton19.setTextColor(O().getColor(R.color.redmix));
                        cityButton20.setTextColor(O().getColor(R.color.redmix));
                        cityButton21.setTextColor(O().getColor(R.color.redmix));
                        cityButton22.setTextColor(O().getColor(R.color.redmix));
                        cityButton23.setTextColor(O().getColor(R.color.redmix));
                        cityButton24.setTextColor(O().getColor(R.color.redmix));

                        defaultPage = "12";
                        JSONArray jArray=new JSONArray(menuSet4Json);
                        loadRoutes(jArray);
                        itemList.setLayoutAnimation(listAnimation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        cityButton13.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Tabs 13 to 20 read the double-digit MLS11 to MLS88 strings.
                    if(!menu11Json.isEmpty()){
                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(O().getColor(R.color.redmix));
                        cityButton2.setTextColor(O().getColor(R.color.redmix));
                        cityButton3.setTextColor(O().getColor(R.color.redmix));
                        cityButton4.setTextColor(O().getColor(R.color.redmix));
                        cityButton5.setTextColor(O().getColor(R.color.redmix));
                        cityButton6.setTextColor(O().getColor(R.color.redmix));
                        cityButton7.setTextColor(O().getColor(R.color.redmix));
                        cityButton8.setTextColor(O().getColor(R.color.redmix));
                        cityButton9.setTextColor(O().getColor(R.color.redmix));
                        cityButton10.setTextColor(O().getColor(R.color.redmix));
                        cityButton11.setTextColor(O().getColor(R.color.redmix));
                        cityButton12.setTextColor(O().getColor(R.color.redmix));
                        cityButton13.setTextColor(O().getColor(R.color.white));
                        cityButton14.setTextColor(O().getColor(R.color.redmix));
                        cityButton15.setTextColor(O().getColor(R.color.redmix));
                        cityButton16.setTextColor(O().getColor(R.color.redmix));
                        cityButton17.setTextColor(O().getColor(R.color.redmix));
                        cityButton18.setTextColor(O().getColor(R.color.redmix));
                        cityButton19.setTextColor(O().getColor(R.color.redmix));
                        cityButton20.setTextColor(O().getColor(R.color.redmix));
                        cityButton21.setTextColor(O().getColor(R.color.redmix));
                        cityButton22.setTextColor(O().getColor(R.color.redmix));
                        cityButton23.setTextColor(O().getColor(R.color.redmix));
                        cityButton24.setTextColor(O().getColor(R.color.redmix));
                        defaultPage = "13";
                        JSONArray jArray=new JSONArray(menu11Json);
                        loadRoutes(jArray);
                        itemList.setLayoutAnimation(listAnimation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        cityButton14.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if(!menu22Json.isEmpty()){
                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(O().getColor(R.color.redmix));
                        cityButton2.setTextColor(O().getColor(R.color.redmix));
                        cityButton3.setTextColor(O().getColor(R.color.redmix));
                        cityButton4.setTextColor(O().getColor(R.color.redmix));
                        cityButton5.setTextColor(O().getColor(R.color.redmix));
                        cityButton6.setTextColor(O().getColor(R.color.redmix));
                        cityButton7.setTextColor(O().getColor(R.color.redmix));
                        cityButton8.setTextColor(O().getColor(R.color.redmix));
                        cityButton9.setTextColor(O().getColor(R.color.redmix));
                        cityButton10.setTextColor(O().getColor(R.color.redmix));
                        cityButton11.setTextColor(O().getColor(R.color.redmix));
                        cityButton12.setTextColor(O().getColor(R.color.redmix));
                        cityButton13.setTextColor(O().getColor(R.color.redmix));
                        cityButton14.setTextColor(O().getColor(R.color.white));
                        cityButton15.setTextColor(O().getColor(R.color.redmix));
                        cityButton16.setTextColor(O().getColor(R.color.redmix));
                        cityButton17.setTextColor(O().getColor(R.color.redmix));
                        cityButton18.setTextColor(O().getColor(R.color.redmix));
                        cityButton19.setTextColor(O().getColor(R.color.redmix));
                        cityButton20.setTextColor(O().getColor(R.color.redmix));
                        cityButton21.setTextColor(O().getColor(R.color.redmix));
                        cityButton22.setTextColor(O().getColor(R.color.redmix));
                        cityButton23.setTextColor(O().getColor(R.color.redmix));
                        cityButton24.setTextColor(O().getColor(R.color.redmix));

                        defaultPage = "14";
                        JSONArray jArray=new JSONArray(menu22Json);
                        loadRoutes(jArray);
                        itemList.setLayoutAnimation(listAnimation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        cityButton15.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if(!menu33Json.isEmpty()){
                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_curve_butt);

                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(O().getColor(R.color.redmix));
                        cityButton2.setTextColor(O().getColor(R.color.redmix));
                        cityButton3.setTextColor(O().getColor(R.color.redmix));
                        cityButton4.setTextColor(O().getColor(R.color.redmix));
                        cityButton5.setTextColor(O().getColor(R.color.redmix));
                        cityButton6.setTextColor(O().getColor(R.color.redmix));
                        cityButton7.setTextColor(O().getColor(R.color.redmix));
                        cityButton8.setTextColor(O().getColor(R.color.redmix));
                        cityButton9.setTextColor(O().getColor(R.color.redmix));
                        cityButton10.setTextColor(O().getColor(R.color.redmix));
                        cityButton11.setTextColor(O().getColor(R.color.redmix));
                        cityButton12.setTextColor(O().getColor(R.color.redmix));
                        cityButton13.setTextColor(O().getColor(R.color.redmix));
                        cityButton14.setTextColor(O().getColor(R.color.redmix));
                        cityButton15.setTextColor(O().getColor(R.color.white));

                        cityButton16.setTextColor(O().getColor(R.color.redmix));
                        cityButton17.setTextColor(O().getColor(R.color.redmix));
                        cityButton18.setTextColor(O().getColor(R.color.redmix));
                        cityButton19.setTextColor(O().getColor(R.color.redmix));
                        cityButton20.setTextColor(O().getColor(R.color.redmix));
                        cityButton21.setTextColor(O().getColor(R.color.redmix));
                        cityButton22.setTextColor(O().getColor(R.color.redmix));
                        cityButton23.setTextColor(O().getColor(R.color.redmix));
                        cityButton24.setTextColor(O().getColor(R.color.redmix));

                        defaultPage = "15";
                        JSONArray jArray=new JSONArray(menu33Json);
                        loadRoutes(jArray);
                        itemList.setLayoutAnimation(listAnimation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        cityButton16.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if(!menu44Json.isEmpty()){
                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_curve_butt);

                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(O().getColor(R.color.redmix));
                        cityButton2.setTextColor(O().getColor(R.color.redmix));
                        cityButton3.setTextColor(O().getColor(R.color.redmix));
                        cityButton4.setTextColor(O().getColor(R.color.redmix));
                        cityButton5.setTextColor(O().getColor(R.color.redmix));
                        cityButton6.setTextColor(O().getColor(R.color.redmix));
                        cityButton7.setTextColor(O().getColor(R.color.redmix));
                        cityButton8.setTextColor(O().getColor(R.color.redmix));
                        cityButton9.setTextColor(O().getColor(R.color.redmix));
                        cityButton10.setTextColor(O().getColor(R.color.redmix));
                        cityButton11.setTextColor(O().getColor(R.color.redmix));
                        cityButton12.setTextColor(O().getColor(R.color.redmix));
                        cityButton13.setTextColor(O().getColor(R.color.redmix));
                        cityButton14.setTextColor(O().getColor(R.color.redmix));
                        cityButton15.setTextColor(O().getColor(R.color.redmix));
                        cityButton16.setTextColor(O().getColor(R.color.white));

                        cityButton17.setTextColor(O().getColor(R.color.redmix));
                        cityButton18.setTextColor(O().getColor(R.color.redmix));
                        cityButton19.setTextColor(O().getColor(R.color.redmix));
                        cityButton20.setTextColor(O().getColor(R.color.redmix));
                        cityButton21.setTextColor(O().getColor(R.color.redmix));
                        cityButton22.setTextColor(O().getColor(R.color.redmix));
                        cityButton23.setTextColor(O().getColor(R.color.redmix));
                        cityButton24.setTextColor(O().getColor(R.color.redmix));
                        defaultPage = "16";
                        JSONArray jArray=new JSONArray(menu44Json);
                        loadRoutes(jArray);
                        itemList.setLayoutAnimation(listAnimation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        cityButton17.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if(!menu55Json.isEmpty()){
                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(O().getColor(R.color.redmix));
                        cityButton2.setTextColor(O().getColor(R.color.redmix));
                        cityButton3.setTextColor(O().getColor(R.color.redmix));
                        cityButton4.setTextColor(O().getColor(R.color.redmix));
                        cityButton5.setTextColor(O().getColor(R.color.redmix));
                        cityButton6.setTextColor(O().getColor(R.color.redmix));
                        cityButton7.setTextColor(O().getColor(R.color.redmix));
                        cityButton8.setTextColor(O().getColor(R.color.redmix));
                        cityButton9.setTextColor(O().getColor(R.color.redmix));
                        cityButton10.setTextColor(O().getColor(R.color.redmix));
                        cityButton11.setTextColor(O().getColor(R.color.redmix));
                        cityButton12.setTextColor(O().getColor(R.color.redmix));
                        cityButton13.setTextColor(O().getColor(R.color.redmix));
                        cityButton14.setTextColor(O().getColor(R.color.redmix));
                        cityButton15.setTextColor(O().getColor(R.color.redmix));
                        cityButton16.setTextColor(O().getColor(R.color.redmix));
                        cityButton17.setTextColor(O().getColor(R.color.white));

                        cityButton18.setTextColor(O().getColor(R.color.redmix));
                        cityButton19.setTextColor(O().getColor(R.color.redmix));
                        cityButton20.setTextColor(O().getColor(R.color.redmix));
                        cityButton21.setTextColor(O().getColor(R.color.redmix));
                        cityButton22.setTextColor(O().getColor(R.color.redmix));
                        cityButton23.setTextColor(O().getColor(R.color.redmix));
                        cityButton24.setTextColor(O().getColor(R.color.redmix));
                        defaultPage = "17";
                        JSONArray jArray=new JSONArray(menu55Json);
                        loadRoutes(jArray);
                        itemList.setLayoutAnimation(listAnimation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });


        cityButton18.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if(!menu66Json.isEmpty()){
                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(O().getColor(R.color.redmix));
                        cityButton2.setTextColor(O().getColor(R.color.redmix));
                        cityButton3.setTextColor(O().getColor(R.color.redmix));
                        cityButton4.setTextColor(O().getColor(R.color.redmix));
                        cityButton5.setTextColor(O().getColor(R.color.redmix));
                        cityButton6.setTextColor(O().getColor(R.color.redmix));
                        cityButton7.setTextColor(O().getColor(R.color.redmix));
                        cityButton8.setTextColor(O().getColor(R.color.redmix));
                        cityButton9.setTextColor(O().getColor(R.color.redmix));
                        cityButton10.setTextColor(O().getColor(R.color.redmix));
                        cityButton11.setTextColor(O().getColor(R.color.redmix));
                        cityButton12.setTextColor(O().getColor(R.color.redmix));
                        cityButton13.setTextColor(O().getColor(R.color.redmix));
                        cityButton14.setTextColor(O().getColor(R.color.redmix));
                        cityButton15.setTextColor(O().getColor(R.color.redmix));
                        cityButton16.setTextColor(O().getColor(R.color.redmix));
                        cityButton17.setTextColor(O().getColor(R.color.redmix));
                        cityButton18.setTextColor(O().getColor(R.color.white));

                        cityButton19.setTextColor(O().getColor(R.color.redmix));
                        cityButton20.setTextColor(O().getColor(R.color.redmix));
                        cityButton21.setTextColor(O().getColor(R.color.redmix));
                        cityButton22.setTextColor(O().getColor(R.color.redmix));
                        cityButton23.setTextColor(O().getColor(R.color.redmix));
                        cityButton24.setTextColor(O().getColor(R.color.redmix));
                        defaultPage = "18";
                        JSONArray jArray=new JSONArray(menu66Json);
                        loadRoutes(jArray);
                        itemList.setLayoutAnimation(listAnimation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        cityButton19.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if(!menu77Json.isEmpty()){
                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(O().getColor(R.color.redmix));
                        cityButton2.setTextColor(O().getColor(R.color.redmix));
                        cityButton3.setTextColor(O().getColor(R.color.redmix));
                        cityButton4.setTextColor(O().getColor(R.color.redmix));
                        cityButton5.setTextColor(O().getColor(R.color.redmix));
                        cityButton6.setTextColor(O().getColor(R.color.redmix));
                        cityButton7.setTextColor(O().getColor(R.color.redmix));
                        cityButton8.setTextColor(O().getColor(R.color.redmix));
                        cityButton9.setTextColor(O().getColor(R.color.redmix));
                        cityButton10.setTextColor(O().getColor(R.color.redmix));
                        cityButton11.setTextColor(O().getColor(R.color.redmix));
                        cityButton12.setTextColor(O().getColor(R.color.redmix));
                        cityButton13.setTextColor(O().getColor(R.color.redmix));
                        cityButton14.setTextColor(O().getColor(R.color.redmix));
                        cityButton15.setTextColor(O().getColor(R.color.redmix));
                        cityButton16.setTextColor(O().getColor(R.color.redmix));
                        cityButton17.setTextColor(O().getColor(R.color.redmix));
                        cityButton18.setTextColor(O().getColor(R.color.redmix));
                        cityButton19.setTextColor(O().getColor(R.color.white));

                        cityButton20.setTextColor(O().getColor(R.color.redmix));
                        cityButton21.setTextColor(O().getColor(R.color.redmix));
                        cityButton22.setTextColor(O().getColor(R.color.redmix));
                        cityButton23.setTextColor(O().getColor(R.color.redmix));
                        cityButton24.setTextColor(O().getColor(R.color.redmix));
                        defaultPage = "19";
                        JSONArray jArray=new JSONArray(menu77Json);
                        loadRoutes(jArray);
                        itemList.setLayoutAnimation(listAnimation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        cityButton20.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if(!menu88Json.isEmpty()){
                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(O().getColor(R.color.redmix));
                        cityButton2.setTextColor(O().getColor(R.color.redmix));
                        cityButton3.setTextColor(O().getColor(R.color.redmix));
                        cityButton4.setTextColor(O().getColor(R.color.redmix));
                        cityButton5.setTextColor(O().getColor(R.color.redmix));
                        cityButton6.setTextColor(O().getColor(R.color.redmix));
                        cityButton7.setTextColor(O().getColor(R.color.redmix));
                        cityButton8.setTextColor(O().getColor(R.color.redmix));
                        cityButton9.setTextColor(O().getColor(R.color.redmix));
                        cityButton10.setTextColor(O().getColor(R.color.redmix));
                        cityButton11.setTextColor(O().getColor(R.color.redmix));
                        cityButton12.setTextColor(O().getColor(R.color.redmix));
                        cityButton13.setTextColor(O().getColor(R.color.redmix));
                        cityButton14.setTextColor(O().getColor(R.color.redmix));
                        cityButton15.setTextColor(O().getColor(R.color.redmix));
                        cityButton16.setTextColor(O().getColor(R.color.redmix));
                        cityButton17.setTextColor(O().getColor(R.color.redmix));
                        cityButton18.setTextColor(O().getColor(R.color.redmix));
                        cityButton19.setTextColor(O().getColor(R.color.redmix));

                        cityButton20.setTextColor(O().getColor(R.color.white));
                        cityButton21.setTextColor(O().getColor(R.color.redmix));
                        cityButton22.setTextColor(O().getColor(R.color.redmix));
                        cityButton23.setTextColor(O().getColor(R.color.redmix));
                        cityButton24.setTextColor(O().getColor(R.color.redmix));
                        defaultPage = "20";
                        JSONArray jArray=new JSONArray(menu88Json);
                        loadRoutes(jArray);
                        itemList.setLayoutAnimation(listAnimation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        cityButton21.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Tabs 21 to 24 read the MLSS11 to MLSS44 strings.
                    if(!menuSet11Json.isEmpty()){
                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(O().getColor(R.color.redmix));
                        cityButton2.setTextColor(O().getColor(R.color.redmix));
                        cityButton3.setTextColor(O().getColor(R.color.redmix));
                        cityButton4.setTextColor(O().getColor(R.color.redmix));
                        cityButton5.setTextColor(O().getColor(R.color.redmix));
                        cityButton6.setTextColor(O().getColor(R.color.redmix));
                        cityButton7.setTextColor(O().getColor(R.color.redmix));
                        cityButton8.setTextColor(O().getColor(R.color.redmix));
                        cityButton9.setTextColor(O().getColor(R.color.redmix));
                        cityButton10.setTextColor(O().getColor(R.color.redmix));
                        cityButton11.setTextColor(O().getColor(R.color.redmix));
                        cityButton12.setTextColor(O().getColor(R.color.redmix));
                        cityButton13.setTextColor(O().getColor(R.color.redmix));
                        cityButton14.setTextColor(O().getColor(R.color.redmix));
                        cityButton15.setTextColor(O().getColor(R.color.redmix));
                        cityButton16.setTextColor(O().getColor(R.color.redmix));
                        cityButton17.setTextColor(O().getColor(R.color.redmix));
                        cityButton18.setTextColor(O().getColor(R.color.redmix));
                        cityButton19.setTextColor(O().getColor(R.color.redmix));
                        cityButton20.setTextColor(O().getColor(R.color.redmix));

                        cityButton21.setTextColor(O().getColor(R.color.white));
                        cityButton22.setTextColor(O().getColor(R.color.redmix));
                        cityButton23.setTextColor(O().getColor(R.color.redmix));
                        cityButton24.setTextColor(O().getColor(R.color.redmix));
                        defaultPage = "21";
                        JSONArray jArray=new JSONArray(menuSet11Json);
                        loadRoutes(jArray);
                        itemList.setLayoutAnimation(listAnimation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        cityButton22.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if(!menuSet22Json.isEmpty()){
                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(O().getColor(R.color.redmix));
                        cityButton2.setTextColor(O().getColor(R.color.redmix));
                        cityButton3.setTextColor(O().getColor(R.color.redmix));
                        cityButton4.setTextColor(O().getColor(R.color.redmix));
                        cityButton5.setTextColor(O().getColor(R.color.redmix));
                        cityButton6.setTextColor(O().getColor(R.color.redmix));
                        cityButton7.setTextColor(O().getColor(R.color.redmix));
                        cityButton8.setTextColor(O().getColor(R.color.redmix));
                        cityButton9.setTextColor(O().getColor(R.color.redmix));
                        cityButton10.setTextColor(O().getColor(R.color.redmix));
                        cityButton11.setTextColor(O().getColor(R.color.redmix));
                        cityButton12.setTextColor(O().getColor(R.color.redmix));
                        cityButton13.setTextColor(O().getColor(R.color.redmix));
                        cityButton14.setTextColor(O().getColor(R.color.redmix));
                        cityButton15.setTextColor(O().getColor(R.color.redmix));
                        cityButton16.setTextColor(O().getColor(R.color.redmix));
                        cityButton17.setTextColor(O().getColor(R.color.redmix));
                        cityButton18.setTextColor(O().getColor(R.color.redmix));
                        cityButton19.setTextColor(O().getColor(R.color.redmix));
                        cityButton20.setTextColor(O().getColor(R.color.redmix));
                        cityButton21.setTextColor(O().getColor(R.color.redmix));

                        cityButton22.setTextColor(O().getColor(R.color.white));
                        cityButton23.setTextColor(O().getColor(R.color.redmix));
                        cityButton24.setTextColor(O().getColor(R.color.redmix));
                        defaultPage = "22";
                        JSONArray jArray=new JSONArray(menuSet22Json);
                        loadRoutes(jArray);
                        itemList.setLayoutAnimation(listAnimation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        cityButton23.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if(!menuSet33Json.isEmpty()){
                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_curve_butt);
                        cityButton24.setBackgroundResource(R.drawable.riya_box_clr);

                        cityButton1.setTextColor(O().getColor(R.color.redmix));
                        cityButton2.setTextColor(O().getColor(R.color.redmix));
                        cityButton3.setTextColor(O().getColor(R.color.redmix));
                        cityButton4.setTextColor(O().getColor(R.color.redmix));
                        cityButton5.setTextColor(O().getColor(R.color.redmix));
                        cityButton6.setTextColor(O().getColor(R.color.redmix));
                        cityButton7.setTextColor(O().getColor(R.color.redmix));
                        cityButton8.setTextColor(O().getColor(R.color.redmix));
                        cityButton9.setTextColor(O().getColor(R.color.redmix));
                        cityButton10.setTextColor(O().getColor(R.color.redmix));
                        cityButton11.setTextColor(O().getColor(R.color.redmix));
                        cityButton12.setTextColor(O().getColor(R.color.redmix));
                        cityButton13.setTextColor(O().getColor(R.color.redmix));
                        cityButton14.setTextColor(O().getColor(R.color.redmix));
                        cityButton15.setTextColor(O().getColor(R.color.redmix));
                        cityButton16.setTextColor(O().getColor(R.color.redmix));
                        cityButton17.setTextColor(O().getColor(R.color.redmix));
                        cityButton18.setTextColor(O().getColor(R.color.redmix));
                        cityButton19.setTextColor(O().getColor(R.color.redmix));
                        cityButton20.setTextColor(O().getColor(R.color.redmix));
                        cityButton21.setTextColor(O().getColor(R.color.redmix));
                        cityButton22.setTextColor(O().getColor(R.color.redmix));
                        cityButton23.setTextColor(O().getColor(R.color.white));
                        cityButton24.setTextColor(O().getColor(R.color.redmix));
                        defaultPage = "23";
                        JSONArray jArray=new JSONArray(menuSet33Json);
                        loadRoutes(jArray);
                        itemList.setLayoutAnimation(listAnimation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        cityButton24.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if(!menuSet44Json.isEmpty()){
                        cityButton1.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton2.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton3.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton4.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton5.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton6.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton7.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton8.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton9.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton10.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton11.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton12.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton13.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton14.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton15.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton16.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton17.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton18.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton19.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton20.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton21.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton22.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton23.setBackgroundResource(R.drawable.riya_box_clr);
                        cityButton24.setBackgroundResource(R.drawable.riya_curve_butt);

                        cityButton1.setTextColor(O().getColor(R.color.redmix));
                        cityButton2.setTextColor(O().getColor(R.color.redmix));
                        cityButton3.setTextColor(O().getColor(R.color.redmix));
                        cityButton4.setTextColor(O().getColor(R.color.redmix));
                        cityButton5.setTextColor(O().getColor(R.color.redmix));
                        cityButton6.setTextColor(O().getColor(R.color.redmix));
                        cityButton7.setTextColor(O().getColor(R.color.redmix));
                        cityButton8.setTextColor(O().getColor(R.color.redmix));
                        cityButton9.setTextColor(O().getColor(R.color.redmix));
                        cityButton10.setTextColor(O().getColor(R.color.redmix));
                        cityButton11.setTextColor(O().getColor(R.color.redmix));
                        cityButton12.setTextColor(O().getColor(R.color.redmix));
                        cityButton13.setTextColor(O().getColor(R.color.redmix));
                        cityButton14.setTextColor(O().getColor(R.color.redmix));
                        cityButton15.setTextColor(O().getColor(R.color.redmix));
                        cityButton16.setTextColor(O().getColor(R.color.redmix));
                        cityButton17.setTextColor(O().getColor(R.color.redmix));
                        cityButton18.setTextColor(O().getColor(R.color.redmix));
                        cityButton19.setTextColor(O().getColor(R.color.redmix));
                        cityButton20.setTextColor(O().getColor(R.color.redmix));
                        cityButton21.setTextColor(O().getColor(R.color.redmix));
                        cityButton22.setTextColor(O().getColor(R.color.redmix));
                        cityButton23.setTextColor(O().getColor(R.color.redmix));
                        cityButton24.setTextColor(O().getColor(R.color.white));

                        defaultPage = "24";
                        JSONArray jArray=new JSONArray(menuSet44Json);
                        loadRoutes(jArray);
                        itemList.setLayoutAnimation(listAnimation);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        new StringBuilder().append("----").append(apiClient.getString("MLS1"));
        new StringBuilder().append("----").append(apiClient.getString("MLS2"));
        return rootView;
    }

    /**
     * Implemented by the host to receive the new passenger total, as text, each time a meal is
     * tapped.
     */
    interface OnSlotSelectedListener {
        void onSelected(String total);
    }

    /**
     * Works out the confirmed booking amount and then opens the passenger details screen. It takes
     * no parameters and returns no result.
     */
    private class ConfirmMealsTask extends
            AsyncTask<String, Void, String> {
        /**
         * This dialog is replaced in onPreExecute, so the instance created here is never shown.
         */
        ProgressDialog progressDialog = new ProgressDialog(l(), R.style.Theme_MyDialog);
        @Override
        protected String doInBackground(String... params) {
            // "GrsAmt" must hold numeric text. An empty or non-numeric value throws in the
            // background thread.
            Double defNetPrice    = Double.valueOf(apiClient.getString("GrsAmt"));
            // Indian English locale for currency formatting. The formatted strings are built but
            // only the raw total is stored.
            Locale indianLocale = new Locale("en", "IN");

            Format viewFormat = NumberFormat.getCurrencyInstance(indianLocale);
            String netPrice = viewFormat.format(defNetPrice);
            Double dTotal = dataLoader.getTotalAmountByType("MEAL");
            Double dTotal1 = dataLoader.getTotalAmountByType("BAG");
            // Confirmed amount = all meals + all baggage + gross fare. For example, 300.0 + 200.0
            // + 5000.0 = 5500.0, stored as "5500.0".
            Double Total = dTotal + dTotal1 + defNetPrice;
            String ConfirmAmount = viewFormat.format(Total);
            apiClient.putString("ConfirmedAMT", String.valueOf(Total));
            return null;
        }

        @Override
        protected void onPostExecute(String result) {


            Intent intent = new   Intent(l(),PsgDetailsActivity.class);
            // Clears any activities above an existing PsgDetailsActivity instance, so going back
            // does not return to this meal screen stacked on top of it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // Dismissed after startActivity has been called, so the loading dialog stays up until
            // the new screen has been requested.
            progressDialog.dismiss();


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = LoadingDialog.create(l());
            // A transparent window background, so only the loading dialog's own content is
            // visible.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            progressDialog.setIndeterminate(true);
            // The user cannot dismiss the loading dialog. Only onPostExecute closes it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
