package com.pelrelio.Airline.Screens;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import app.flight.adapter.BagAdapter;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import app.util.FlightUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.flight.model.BagItem;

import dialog.PassengerDetailsDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaggageFragment extends Fragment {
    /**
     * Host activity, cast in onAttach; it gets the rebuilt grand total as a string after every
     * baggage change.
     */
    FareListener listener;
    RecyclerView[] arr;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter newAdapter;
    /**
     * Adapter position of the option row last tapped; set by the touch listener and checked
     * against the segment's list size before use.
     */
    int open_pos;
    NestedScrollView nest;
    int max_show_counts;
    LinearLayout scroll_lay;
    /**
     * One dialog reused for every BTXT confirmation; showAlert replaces its content, and each tap
     * replaces its dismiss listener.
     */
    Dialog baggage_Dialog;
    Button editSSR;
    /**
     * Holds the result of the lookup made on an option tap; it is closed as soon as its row count
     * is read.
     */
    public static Cursor data;
    MoneyPrefs sharedPref;
    View rootView;
    Double lastfare=0.0;
    Cursor c_a;
    RacDatabaseHelper sd;
    /**
     * Amount of the option last picked, or the fare last passed to setFareAmount.
     */
    Double farebagg=0.0;
    TextView farehead;
    /**
     * The eight lists are parallel: for segment k, entry i of each list holds one field of the
     * i-th option in that segment's RecyclerView, so one adapter position reads all fields of the
     * tapped option.
     */
    ArrayList<String>[] BGD_ls;
    ArrayList<String>[] BGA_ls;
    ArrayList<String>[] BGC_ls;
    ArrayList<String>[] BDS_ls;
    ArrayList<String>[] BGS_ls;
    ArrayList<String>[] BITN_ls;
    ArrayList<String>[] BOG_ls;
    ArrayList<String>[] BTXT_ls;
    LinearLayout[] lin_inside;
    LinearLayout[] org_pax;
    LinearLayout[] lin_pax_lay;
    LinearLayout[] lin_pax_inner_lay;
    LinearLayout[] lin_org2_l;
    LinearLayout[] lin_bag_touch;
    ImageView[] imageViews;
    ImageView[] imageViews2;
    /**
     * JSON keys read into the parallel lists; keybgdetails5 is BITN and keybgdetails7 is BGS, so
     * the numbering does not follow the order of the lists.
     */
    String keybgdetails="BGD";
    String keybgdetails2="BGA";
    String keybgdetails3="BGC";
    String keybgdetails4="BDS";
    String keybgdetails5="BITN";
    String keybgdetails6="BOG";
    String keybgdetails7="BGS";
    String keybgdetails8="BTXT";

    LinearLayout viewDetails;

    /**
     * BagItem lists by segment index k; each backs the adapter of that segment's RecyclerView.
     */
    List<BagItem>[] listbg;
    String bag="[{\"PaxRefNumber\":\"1\",\"Title\":\"Mr\",\"FirstName\":\"John\",\"LastName\":\"Doe\",\"Age\":\"\",\"DOB\":\"07\\/03\\/2000\",\"Gender\":\"M\",\"PaxType\":\"ADT\",\"PassportNo\":\"P0000001\",\"PassportExpiry\":\"15\\/01\\/2027\",\"PlaceOfBirth\":\"India\",\"InfantRef\":\"\"},{\"PaxRefNumber\":\"2\",\"Title\":\"Mr\",\"FirstName\":\"James\",\"LastName\":\"Doe\",\"Age\":\"\",\"DOB\":\"07\\/03\\/2000\",\"Gender\":\"M\",\"PaxType\":\"ADT\",\"PassportNo\":\"P0000001\",\"PassportExpiry\":\"15\\/01\\/2027\",\"PlaceOfBirth\":\"India\",\"InfantRef\":\"\"},{\"PaxRefNumber\":\"3\",\"Title\":\"Mstr\",\"FirstName\":\"Jack\",\"LastName\":\"Doe\",\"Age\":\"\",\"DOB\":\"01\\/03\\/2011\",\"Gender\":\"M\",\"PaxType\":\"CHD\",\"PassportNo\":\"P0000002\",\"PassportExpiry\":\"15\\/01\\/2031\",\"PlaceOfBirth\":\"India\",\"InfantRef\":\"\"}]";
    String meal2="[{\"MOG\":\"BOM\",\"MDS\":\"GOI\"}]";
    String Mealarray="[{\"BDS\":\"PNQ\",\"BGA\":\"12674.00\",\"BGC\":\"ExcessBaggage20KG|XBPJ\",\"BGD\":\"ExcessBaggage20KG\",\"BGS\":\"1,2\",\"BITN\":\"0\",\"BOG\":\"DXB\",\"BTXT\":\"\"},{\"BDS\":\"PNQ\",\"BGA\":\"0.00\",\"BGC\":\"ExcessBaggage20KG|XBPF\",\"BGD\":\"ExcessBaggage20KG\",\"BGS\":\"1,2\",\"BITN\":\"0\",\"BOG\":\"DXB\",\"BTXT\":\"\"},{\"BDS\":\"PNQ\",\"BGA\":\"19011.00\",\"BGC\":\"ExcessBaggage30KG|XBPD\",\"BGD\":\"ExcessBaggage30KG\",\"BGS\":\"1,2\",\"BITN\":\"0\",\"BOG\":\"DXB\",\"BTXT\":\"\"},{\"BDS\":\"PNQ\",\"BGA\":\"9506.00\",\"BGC\":\"ExcessBaggage15KG|XBPC\",\"BGD\":\"ExcessBaggage15KG\",\"BGS\":\"1,2\",\"BITN\":\"0\",\"BOG\":\"DXB\",\"BTXT\":\"\"},{\"BDS\":\"PNQ\",\"BGA\":\"7393.00\",\"BGC\":\"ExcessBaggage10KG|XBPB\",\"BGD\":\"ExcessBaggage10KG\",\"BGS\":\"1,2\",\"BITN\":\"0\",\"BOG\":\"DXB\",\"BTXT\":\"\"},{\"BDS\":\"PNQ\",\"BGA\":\"4858.00\",\"BGC\":\"ExcessBaggage5KG|XBPA\",\"BGD\":\"ExcessBaggage5KG\",\"BGS\":\"1,2\",\"BITN\":\"0\",\"BOG\":\"DXB\",\"BTXT\":\"\"},{\"BDS\":\"DXB\",\"BGA\":\"18000.00\",\"BGC\":\"ExcessBaggage20KG|XBPJ\",\"BGD\":\"ExcessBaggage20KG\",\"BGS\":\"3,4\",\"BITN\":\"1\",\"BOG\":\"PNQ\",\"BTXT\":\"\"},{\"BDS\":\"DXB\",\"BGA\":\"0.00\",\"BGC\":\"ExcessBaggage20KG|XBPF\",\"BGD\":\"ExcessBaggage20KG\",\"BGS\":\"3,4\",\"BITN\":\"1\",\"BOG\":\"PNQ\",\"BTXT\":\"\"},{\"BDS\":\"DXB\",\"BGA\":\"27000.00\",\"BGC\":\"ExcessBaggage30KG|XBPD\",\"BGD\":\"ExcessBaggage30KG\",\"BGS\":\"3,4\",\"BITN\":\"1\",\"BOG\":\"PNQ\",\"BTXT\":\"\"},{\"BDS\":\"DXB\",\"BGA\":\"13500.00\",\"BGC\":\"ExcessBaggage15KG|XBPC\",\"BGD\":\"ExcessBaggage15KG\",\"BGS\":\"3,4\",\"BITN\":\"1\",\"BOG\":\"PNQ\",\"BTXT\":\"\"},{\"BDS\":\"DXB\",\"BGA\":\"9000.00\",\"BGC\":\"ExcessBaggage10KG|XBPB\",\"BGD\":\"ExcessBaggage10KG\",\"BGS\":\"3,4\",\"BITN\":\"1\",\"BOG\":\"PNQ\",\"BTXT\":\"\"},{\"BDS\":\"DXB\",\"BGA\":\"4500.00\",\"BGC\":\"ExcessBaggage5KG|XBPA\",\"BGD\":\"ExcessBaggage5KG\",\"BGS\":\"3,4\",\"BITN\":\"1\",\"BOG\":\"PNQ\",\"BTXT\":\"\"}]";
    /**
     * Implemented by the host activity; onFareChanged receives the new grand total as a decimal
     * string such as "25000.0".
     */
    interface FareListener {
        public void onFareChanged(String newFare);
    }
    /**
     * containArr and containA hold the BGS and BITN of each kept segment in segment order, filled
     * by filterUniqueSegments; buildPaxViews picks the options of segment k by containArr.get(k)
     * and containA.get(k). Nothing in this class clears them, so a second call appends.
     */
    ArrayList<String> containArr=new ArrayList<>();
    ArrayList<String> containA=new ArrayList<>();
    /**
     * BITN and BGS of the segment last kept by filterUniqueSegments, used to skip rows that repeat
     * it.
     */
    String xxx="";
    String yyy="";
    /**
     * psgid gets one entry per passenger built and cityid one per passenger-segment slot, so their
     * sizes bound the loops that collapse the other passengers or slots; psgrefno maps a passenger
     * index to its PaxRefNumber.
     */
    ArrayList<String> psgid=new ArrayList<>();
    ArrayList<String> cityid=new ArrayList<>();
    ArrayList<String> psgrefno=new ArrayList<>();
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception.
        try {
            listener = (FareListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException("Error in retrieving data. Please try again");
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public BaggageFragment() {
    }

    /**
     * Inflates the layout, wires the details link and the proceed button, then builds either the
     * empty view or the passenger views. The outer catch discards any exception, so the view is
     * returned as far as it was built.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            rootView = inflater.inflate(R.layout.activity_bag_frag, container, false);
            sharedPref = MoneyPrefs.getInstance(getActivity());
            baggage_Dialog = new Dialog(getActivity());
            baggage_Dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            editSSR = (Button) rootView.findViewById(R.id.edit_ssr);
            sd = new RacDatabaseHelper(getActivity());
            farehead = (TextView) rootView.findViewById(R.id.txt_fare_amount);
            farehead.setText(FlightUtils.formatCurrency(sharedPref.getString("ConfirmedAMT")));
            // Clears the TotalMealsAmt preference each time this view is created.
            sharedPref.putString("TotalMealsAmt","");
            viewDetails = (LinearLayout)rootView.findViewById(R.id.view_details);
            viewDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the "flightpassenger" preference before the passenger details dialog
                    // opens.
                    sharedPref.putString("flightpassenger","");
                    PassengerDetailsDialog newFragment = new PassengerDetailsDialog();
                    newFragment.show(getActivity().getSupportFragmentManager(), newFragment.getTag());
                    newFragment.setCancelable(true);
                }
            });
            max_show_counts = 5;
            nest = (NestedScrollView) rootView.findViewById(R.id.nest_view);
            scroll_lay = (LinearLayout) rootView.findViewById(R.id.no_bag);
            try {
                JSONArray ttjArray = new JSONArray(bag);
                // Passenger rows come from the database, while the options come from the
                // "Baggagearray" preference, parsed twice so the segment filter and the view
                // builder each get their own array.
                JSONArray tmarray = cursorToJson();
                String dd=sharedPref.getString("Baggagearray");
                JSONArray tarray = new JSONArray(dd);
                JSONArray TARR = new JSONArray(dd);
                // With no options at all, the scroll view is hidden, the no-baggage layout is
                // shown and no passenger views are built.
                if (tarray.length() == 0) {
                    nest.setVisibility(View.GONE);
                    scroll_lay.setVisibility(View.VISIBLE);
                } else {
                    // filterUniqueSegments runs here, before buildPaxViews, because buildPaxViews
                    // reads containArr and containA by segment index.
                    JSONArray mArray = filterAdultPax(tmarray);
                    JSONArray segArray = filterUniqueSegments(TARR);
                    buildPaxViews(mArray, tarray,segArray);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            editSSR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each press starts a new task, which rebuilds the total and then decides
                    // which screen comes next.
                    new ProceedTask().execute();
                }
            });
        }catch(Exception e){
            new StringBuilder().append("2222222  ").append(e);
        }
        return rootView;
    }
    /**
     * Rebuilds the grand total in doInBackground, then on the UI thread checks the mandatory flags
     * and opens the next screen. The ProgressDialog made when the task is created is replaced in
     * onPreExecute before it is shown.
     */
    private class ProceedTask extends AsyncTask<String, Void, String> {
        ProgressDialog p = new ProgressDialog(getActivity(), R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... urls) {
            // GrsAmt must hold a number, since Double.valueOf throws on anything else. Example:
            // GrsAmt "10000", meals 500 and baggage 4500 give 15000.0, stored as "15000.0".
            Double basefare=Double.valueOf(sharedPref.getString("GrsAmt"));
            double baggfares= sd.getTotalMealAmount();
            double baggageAmount=sd.getTotalBaggageAmount();
            double total22=baggfares+baggageAmount+basefare;
            sharedPref.putString("ConfirmedAMT",String.valueOf(total22));
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Dismissed first, so the loader closes on every path, the warning toasts included.
            p.dismiss();
            try {
                String dd=sharedPref.getString("Mealarray");
                JSONArray mealArray = new JSONArray(dd);
                String vv=sharedPref.getString("Baggagearray");
                JSONArray bagArray = new JSONArray(vv);
                // Counts of the meal and baggage rows stored so far, compared below with the
                // number of options on offer.
                int mealSize = sd.countMeals();
                int bagSize = sd.countBaggage();
                // Each flag is trimmed and upper-cased before the test, so " true " counts as set.
                // Meals are checked first, then baggage, then the destination is chosen. A
                // mandatory check blocks only when nothing is stored and options exist:
                // Meals_mandatory TRUE, mealSize 0 and three meal options give a toast and no
                // navigation, while an empty Mealarray lets the flow go on.
                if(sharedPref.getString("Meals_mandatory").toUpperCase(java.util.Locale.ROOT).trim().equals("TRUE"))
                {
                    if((mealSize==0)&&(mealArray.length()>0)){
                        FlightUtils.showCustomToast("Please select the meals",getActivity());
                    }
                    else
                    {
                        // Same baggage rule as in the branch below, reached only once the meal
                        // rule has passed.
                        if ((sharedPref.getString("Baggage_mandatory").toUpperCase(java.util.Locale.ROOT).trim().equals("TRUE"))) {
                            if((bagSize==0)&&(bagArray.length()>0)){
                                FlightUtils.showCustomToast("Please select the Baggage",getActivity());
                            }
                            else
                            {
                                // AllowSeatMap TRUE opens the seat layout; any other value opens
                                // the booking preview.
                                if(sharedPref.getString("AllowSeatMap").toUpperCase(java.util.Locale.ROOT).trim().equals("TRUE"))
                                {
                                    Intent i =new Intent(getActivity(), Seat_layout.class);
                                    startActivity(i);
                                }
                                else{
                                    Intent i =new Intent(getActivity(), BookingPreview_new.class);
                                    startActivity(i);
                                }

                            }
                        }
                        else {
                            if(sharedPref.getString("AllowSeatMap").toUpperCase(java.util.Locale.ROOT).trim().equals("TRUE"))
                            {
                                Intent i =new Intent(getActivity(), Seat_layout.class);
                                startActivity(i);
                            }
                            else{
                                Intent i =new Intent(getActivity(), BookingPreview_new.class);
                                startActivity(i);
                            }

                        }

                    }

                }
                else{
                    // Meals are not mandatory here, so only the baggage rule can stop navigation.
                    if ((sharedPref.getString("Baggage_mandatory").toUpperCase(java.util.Locale.ROOT).trim().equals("TRUE"))) {
                        if((bagSize==0)&&(bagArray.length()>0)){
                            FlightUtils.showCustomToast("Please select the Baggage",getActivity());
                        }
                        else
                        {
                            if(sharedPref.getString("AllowSeatMap").toUpperCase(java.util.Locale.ROOT).trim().equals("TRUE"))
                            {
                                Intent i =new Intent(getActivity(), Seat_layout.class);
                                startActivity(i);
                            }
                            else{
                                Intent i =new Intent(getActivity(), BookingPreview_new.class);
                                startActivity(i);
                            }
                        }
                    }
                    else {
                        // Neither rule applies, so the next screen depends only on AllowSeatMap.
                        if(sharedPref.getString("AllowSeatMap").toUpperCase(java.util.Locale.ROOT).trim().equals("TRUE"))
                        {
                            Intent i =new Intent(getActivity(), Seat_layout.class);
                            startActivity(i);
                        }
                        else{
                            Intent i =new Intent(getActivity(), BookingPreview_new.class);
                            startActivity(i);
                        }

                    }
                }
            } catch (JSONException e) {
                // A malformed Mealarray or Baggagearray preference ends in an unchecked exception
                // on the UI thread.
                throw new RuntimeException(e);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user cannot back out while the total is being rebuilt.
            p = LoadingDialog.create(getActivity());
            p.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Show Progress Dialog
            p.setIndeterminate(true);
            p.setCancelable(false);
            p.show();
        }

    }

    /**
     * Shows fare formatted in the header and keeps its value in farebagg. An empty string leaves
     * both unchanged; a non-numeric string throws from Double.valueOf after the header text has
     * already been set.
     */
    protected void setFareAmount(String fare)
    {
        if(!fare.equals("")) {
            farehead.setText(FlightUtils.formatCurrency(fare));
            farebagg=Double.valueOf(fare);
        }
        new StringBuilder().append("--").append(fare);
    }
    /**
     * Turns each passenger summary row into a JSONObject keyed by column name, storing null values
     * as "" so later getString calls find every column. An empty cursor gives an empty array,
     * because isAfterLast is true when the count is zero. The cursor is closed before returning.
     */
    private JSONArray cursorToJson() {
        Cursor cursor = sd.getFlightCheckPassengerSummary();
        JSONArray resultSet = new JSONArray();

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
            resultSet.put(rowObject);
            cursor.moveToNext();
        }

        cursor.close();
        return resultSet;
    }
    /**
     * Builds the passenger and segment views. xx is a running slot across all passengers and
     * segments, and the slot arrays hold at least one per passenger and segment. For example 3
     * passengers and 2 segments use slots 0 to 5. The option lists are
     * indexed by segment k and are rebuilt for every passenger from the same data.
     */
    public void buildPaxViews(JSONArray paxArray, JSONArray jsonArray,JSONArray segmentArray) {
        // psgrefno is cleared so passenger indices restart at 0 and match the PaxRefNumbers added
        // below.
        try {
            psgrefno.clear();
            // Slot arrays grow past 50 only when needed: 20 passengers and 4 segments need 80
            // slots, so 80 are made.
            int viewSlots = Math.max(50, paxArray.length() * Math.max(1, segmentArray.length()));
            // Passenger-indexed arrays hold 50 entries and listbg holds 50 segments, whatever the
            // input size; the parallel option lists hold 500 segments.
            listbg = new ArrayList<>().toArray(new List[50]);
            BGD_ls = new ArrayList<>().toArray(new ArrayList[500]);
            BGA_ls = new ArrayList<>().toArray(new ArrayList[500]);
            BGC_ls = new ArrayList<>().toArray(new ArrayList[500]);
            BDS_ls = new ArrayList<>().toArray(new ArrayList[500]);
            BGS_ls = new ArrayList<>().toArray(new ArrayList[500]);
            BITN_ls = new ArrayList<>().toArray(new ArrayList[500]);
            BOG_ls = new ArrayList<>().toArray(new ArrayList[500]);
            BTXT_ls = new ArrayList<>().toArray(new ArrayList[500]);
            psgid=new ArrayList<>();
            cityid=new ArrayList<>();
            lin_inside = new LinearLayout[50];
            org_pax = new LinearLayout[50];
            lin_pax_inner_lay = new LinearLayout[50];
            lin_org2_l = new LinearLayout[viewSlots];
            lin_pax_lay = new LinearLayout[50];
            lin_bag_touch = new LinearLayout[viewSlots];
            arr = new RecyclerView[viewSlots];
            imageViews = new ImageView[50];
            imageViews2 = new ImageView[viewSlots];
            int xx = 0;
            for (int index = 0; index < paxArray.length(); index++) {
                // Every passenger block is added to the same lin_main_lay container; the array
                // only stores that reference for each index.
                lin_pax_lay[index] = (LinearLayout) rootView.findViewById(R.id.lin_main_lay);
                lin_inside[index] = new LinearLayout(getActivity());
                LinearLayout.LayoutParams params_internetandshopping = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lin_inside[index].setBackgroundColor(Color.parseColor("#FFFFFF"));
                lin_inside[index].setOrientation(LinearLayout.VERTICAL);
                params_internetandshopping.setMargins(10, 5, 10, 0);
                lin_inside[index].setLayoutParams(params_internetandshopping);
                lin_pax_inner_lay[index] = new LinearLayout(getActivity());
                lin_pax_inner_lay[index].setLayoutParams(params_internetandshopping);
                // The inner layout's id equals the passenger index.
                lin_pax_inner_lay[index].setId(index);
                lin_pax_inner_lay[index].setOrientation(LinearLayout.VERTICAL);
                params_internetandshopping.setMargins(0, 5, 0, 0);
                lin_pax_inner_lay[index].setLayoutParams(params_internetandshopping);

                JSONObject paxObject = paxArray.getJSONObject(index);
                View cardView = LayoutInflater.from(getActivity()).inflate(R.layout.cardview_pax, lin_pax_lay[index], false);
                int cardId = View.generateViewId();
                cardView.setId(cardId);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                );
                layoutParams.setMargins(10, 0, 10, 10);
                cardView.setLayoutParams(layoutParams);
                lin_inside[index].addView(cardView);
                TextView paxNameTextView = (TextView) cardView.findViewById(R.id.txt_psg_name);
                // The passenger tick lives in the inflated card and shows while that passenger has
                // any baggage stored.
                imageViews[index] = (ImageView) lin_inside[index].findViewById(R.id.baggchecked);
                String passengerName = paxObject.getString("Title") + " " + paxObject.getString("FirstName") + " " + paxObject.getString("LastName");
                paxNameTextView.setText(passengerName);
                final int wla = index;
                // Tapping a passenger header records that passenger's PaxRefNumber; baggage taps
                // book for the passenger owning the row. It then toggles the
                // passenger: collapsing an open one, or opening it and collapsing all others.
                LinearLayout linearLayout = (LinearLayout) lin_inside[wla].findViewById(R.id.lin_pax_touch);
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String ref = psgrefno.get(wla);
                        sharedPref.putString("PsgNo_new_bagg",ref);
                        if(lin_pax_inner_lay[wla].getVisibility()==View.VISIBLE){
                            lin_pax_inner_lay[wla].setVisibility(View.GONE);
                        }
                        else{
                            for(int k=0;k<psgid.size();k++){
                                if(wla==k){
                                    lin_pax_inner_lay[k].setVisibility(View.VISIBLE);
                                }
                                else{
                                    lin_pax_inner_lay[k].setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
                // Added in passenger order, so index wla reads back this passenger's PaxRefNumber.
                psgid.add(String.valueOf(index));
                psgrefno.add(paxObject.getString("PaxRefNumber"));
                org_pax[index] = new LinearLayout(getActivity());
                org_pax[index].setBackgroundColor(Color.parseColor("#FFFFFF"));
                org_pax[index].setOrientation(LinearLayout.VERTICAL);
                params_internetandshopping.setMargins(0, 0, 0, 0);
                org_pax[index].setLayoutParams(params_internetandshopping);

                for (int k  = 0; (k < segmentArray.length()); k+=(1)) {
                    // Each segment adds a city header (lin_org2_l) followed by its options box
                    // (lin_bag_touch) to org_pax, in that order; both take the running slot xx as
                    // their id.
                    lin_org2_l[xx] = new LinearLayout(getActivity());
                    lin_org2_l[xx].setLayoutParams(params_internetandshopping);
                    lin_org2_l[xx].setId(xx);
                    lin_org2_l[xx].setOrientation(LinearLayout.VERTICAL);
                    params_internetandshopping.setMargins(0, 0, 0, 0);
                    lin_org2_l[xx].setLayoutParams(params_internetandshopping);

                    lin_bag_touch[xx] = new LinearLayout(getActivity());
                    lin_bag_touch[xx].setLayoutParams(params_internetandshopping);
                    lin_bag_touch[xx].setId(xx);
                    lin_bag_touch[xx].setOrientation(LinearLayout.VERTICAL);
                    params_internetandshopping.setMargins(4, 0, 4, 5);
                    lin_bag_touch[xx].setLayoutParams(params_internetandshopping);
                    JSONObject segmentObject = segmentArray.getJSONObject(k);
                    View cardView1 = LayoutInflater.from(getActivity()).inflate(R.layout.cardview_city, lin_pax_lay[index], false);
                    int cardId1 = View.generateViewId();
                    cardView1.setId(cardId1);
                    LinearLayout.LayoutParams layoutParams22 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            150);
                    layoutParams22.setMargins(10, 0, 10, 10);
                    cardView1.setLayoutParams(layoutParams22);
                    lin_org2_l[xx].addView(cardView1);
                    TextView org=(TextView) lin_org2_l[xx].findViewById(R.id.txt_org);
                    TextView des=(TextView) lin_org2_l[xx].findViewById(R.id.txt_des);
                    org.setText(segmentObject.getString("BOG"));
                    des.setText(segmentObject.getString("BDS"));
                    LinearLayout bbb = (LinearLayout) lin_org2_l[xx].findViewById(R.id.lin_city_touch);
                    imageViews2[xx] = (ImageView) lin_org2_l[xx].findViewById(R.id.citychecked);
                    // cityid's index equals xx, because both advance once per segment.
                    cityid.add(String.valueOf(xx));

                    final int hh_k = xx;
                    // Tapping a city header toggles its options. Opening one hides every other
                    // slot across all passengers, since cityid spans them all: with 2 segments,
                    // passenger 1's first segment is slot 2, and opening it hides slots 0, 1 and
                    // 3.
                    bbb.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if(lin_bag_touch[hh_k].getVisibility()==View.VISIBLE){
                                lin_bag_touch[hh_k].setVisibility(View.GONE);
                            }
                            else{
                                // Posted, so the scroll runs after this click handler returns.
                                nest.post(new Runnable() {
                                    public void run() {
                                        nest.scrollTo(0, nest.getTop());
                                    }
                                });
                                for(int k=0;k<cityid.size();k++){
                                    if(hh_k==k){
                                        lin_bag_touch[k].setVisibility(View.VISIBLE);
                                    }
                                    else{
                                        lin_bag_touch[k].setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    });
                    org_pax[index].addView(lin_org2_l[xx]);

                    arr[xx] = new RecyclerView(getActivity());
                    arr[xx].setHasFixedSize(true);
                    layoutManager = new LinearLayoutManager(getActivity());
                    arr[xx].setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));


                    BGD_ls[k] = new ArrayList<>();
                    BGA_ls[k] = new ArrayList<>();
                    BGC_ls[k] = new ArrayList<>();
                    BDS_ls[k] = new ArrayList<>();
                    BGS_ls[k] = new ArrayList<>();
                    BITN_ls[k] = new ArrayList<>();
                    BOG_ls[k] = new ArrayList<>();
                    BTXT_ls[k] = new ArrayList<>();
                    BGD_ls[k].clear();
                    BGA_ls[k].clear();
                    BGC_ls[k].clear();
                    BDS_ls[k].clear();
                    BGS_ls[k].clear();
                    BITN_ls[k].clear();
                    BOG_ls[k].clear();
                    BTXT_ls[k].clear();
                    listbg[k] = new ArrayList<>();
                    listbg[k].clear();
                    // Keeps only options whose BGS and BITN both match segment k's keys. Example:
                    // with containArr.get(0) "1,2" and containA.get(0) "0", an option with BGS
                    // "1,2" and BITN "1" is left out because its BITN differs.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        BagItem countryInfo = new BagItem();
                        JSONObject company = jsonArray.getJSONObject(i);
                        if(company.getString("BGS").equals(containArr.get(k))){
                            if(company.getString("BITN").equals(containA.get(k))){
                                countryInfo.setDescription(company.getString("BGD"));
                                countryInfo.setAmount(company.getString("BGA"));
                                BGD_ls[k].add(company.getString(keybgdetails));
                                BGA_ls[k].add(company.getString(keybgdetails2));
                                BGC_ls[k].add(company.getString(keybgdetails3));
                                BDS_ls[k].add(company.getString(keybgdetails4));
                                BGS_ls[k].add(company.getString(keybgdetails7));
                                BITN_ls[k].add(company.getString(keybgdetails5));
                                BOG_ls[k].add(company.getString(keybgdetails6));
                                BTXT_ls[k].add(company.getString(keybgdetails8));
                                listbg[k].add(countryInfo);//add it to the list
                            }
                        }
                    }
                    newAdapter = new BagAdapter(listbg[k], getContext(), -1, listbg[k].size());
                    arr[xx].setAdapter(newAdapter);
                    // Captured per row: k picks the parallel lists, xx the segment tick and index
                    // the passenger and its tick.
                    final int wla_pos = k;
                    final int wla_pos2 = xx;
                    final int wla_pos3 = index;
                    arr[xx].addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                        // Only onSingleTapUp returns true, so the handler body runs when a single
                        // tap is released and not for scrolls or presses.
                        GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {

                            @Override
                            public boolean onSingleTapUp(MotionEvent motionEvent) {
                                return true;
                            }
                        });

                        @Override
                        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                            rootView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                            if (rootView != null && gestureDetector.onTouchEvent(motionEvent)) {
                                open_pos = recyclerView.getChildAdapterPosition(rootView);
                                // Taps outside the rows or past the end of the list are ignored.
                                if (open_pos < 0 || open_pos >= BTXT_ls[wla_pos].size()) {
                                    return false;
                                }
                                // Fields of the tapped option: dd is the passenger's PaxRefNumber,
                                // ee the segment's BGS, aa the option code, bb the amount and ss
                                // the BITN.
                                String aa=BGC_ls[wla_pos].get(open_pos).trim();
                                String bb=BGA_ls[wla_pos].get(open_pos).trim();
                                String cc=BGD_ls[wla_pos].get(open_pos).trim();
                                String dd=psgrefno.get(wla_pos3);
                                String ee=BGS_ls[wla_pos].get(open_pos).trim();
                                String oo=BOG_ls[wla_pos].get(open_pos).trim();
                                String ss=BITN_ls[wla_pos].get(open_pos).trim();
                                String ds=BDS_ls[wla_pos].get(open_pos).trim();
                                String texts=BTXT_ls[wla_pos].get(open_pos).trim();
                                // Whether this exact option is already stored decides between
                                // selecting and deselecting. Example: passenger "1" has the 10KG
                                // option stored; tapping 10KG again finds the row and removes it,
                                // while tapping 20KG finds none and insert_meal_data replaces the
                                // 10KG row, so one option per passenger and segment remains.
                                data = sd.getBaggageByPaxSegCodeItinref(dd,ee,aa,ss);
                                int found = data.getCount();
                                data.close();
                                if (found == 0) {
                                    // The segment tick shows at once; the dismiss listener below
                                    // corrects it if the dialog is cancelled.
                                    imageViews2[wla_pos2].setVisibility(View.VISIBLE);
                                    if(!texts.isEmpty()){
                                        // Set before showAlert, so closing the dialog either way
                                        // reads the stored rows again and hides the segment tick
                                        // when nothing is stored for this passenger, segment and
                                        // itinerary.
                                        baggage_Dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                Cursor seg = sd.getBaggageByPaxSegItinref(dd, ee, ss);
                                                imageViews2[wla_pos2].setVisibility(seg.getCount() == 0 ? View.INVISIBLE : View.VISIBLE);
                                                seg.close();
                                            }
                                        });
                                        showAlert(texts,aa,bb,cc,dd,ee,oo,ss,ds,imageViews[wla_pos3]);
                                    }
                                    else{
                                        // Without BTXT the pick is stored at once: first the
                                        // baggage row, then the BAG amount row, with ss passed as
                                        // both itinerary and reference.
                                        insert_meal_data(dd,ee,aa,bb,cc,ds,oo,ss,ss);
                                        insert_bag_data(dd,ee,bb,"BAG",ss,ss);
                                        farebagg=Double.valueOf(bb);
                                        sharedPref.putString("A22",String.valueOf(lastfare));
                                    }
                                } else {
                                    // Deselecting removes every baggage row for this passenger,
                                    // segment and itinerary; the segment tick then shows what is
                                    // left.
                                    sd.deleteBaggageByPaxSegItinref(dd,ee,ss);
                                    Cursor left = sd.getBaggageByPaxSegItinref(dd, ee, ss);
                                    int leftCount = left.getCount();
                                    left.close();
                                    if (leftCount == 0) {
                                        imageViews2[wla_pos2].setVisibility(View.INVISIBLE);
                                    }
                                    else{
                                        imageViews2[wla_pos2].setVisibility(View.VISIBLE);
                                    }
                                }
                                // The passenger tick shows while the passenger has a baggage row
                                // on any segment.
                                Cursor paxRows = sd.getBaggageByPax(dd);
                                int paxCount = paxRows.getCount();
                                paxRows.close();
                                if (paxCount == 0) {
                                    imageViews[wla_pos3].setVisibility(View.INVISIBLE);
                                }
                                else{
                                    imageViews[wla_pos3].setVisibility(View.VISIBLE);
                                }

                                // The total is rebuilt from the database on every tap, even before
                                // a BTXT dialog is answered; pressing agree rebuilds it again.
                                // Example: GrsAmt "20000", meals 0 and baggage 5000 give 25000.0,
                                // shown formatted in the header.
                                double basefare=Double.valueOf(sharedPref.getString("GrsAmt"));
                                double baggfares= sd.getTotalMealAmount();
                                double baggageAmount=sd.getTotalBaggageAmount();
                                double total22=baggfares+baggageAmount+basefare;
                                sharedPref.putString("ConfirmedAMT",String.valueOf(total22));
                                listener.onFareChanged(String.valueOf(total22));
                                farehead.setText(FlightUtils.formatCurrency(""+ total22));
                            }
                            // Returning false leaves the touch to the RecyclerView's normal
                            // handling, so scrolling still works.
                            return false;
                        }

                        @Override
                        public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                        }

                        @Override
                        public void onRequestDisallowInterceptTouchEvent(boolean b) {
                        }
                    });

                    lin_bag_touch[xx].addView(arr[xx]);
                    org_pax[index].addView(lin_bag_touch[xx]);
                    // Only slot 0, the first passenger's first segment, starts with its options
                    // showing.
                    if (xx ==0) { // all layouts except the first are hidden
                    } else {
                        lin_bag_touch[xx].setVisibility(View.GONE);
                    }
                    xx++;
                }
                lin_pax_inner_lay[index].addView(org_pax[index]);
                lin_inside[index].addView(lin_pax_inner_lay[index]);

                // Only the first passenger starts expanded.
                if (index ==0) { // all layouts except the first are hidden

                } else {
                    lin_pax_inner_lay[index].setVisibility(View.GONE);
                }
                lin_pax_lay[index].addView(lin_inside[index]);

            }
        } catch (JSONException ex) {
            // A missing key in any passenger or option stops building; passengers already added
            // stay on screen.
            ex.printStackTrace();
        }
    }
    /**
     * Reused by insert_bag_data for its amount-row lookup.
     */
    Cursor cursor;
    /**
     * Shows the BTXT message with agree and cancel buttons. The dialog cannot be dismissed by
     * tapping outside, so one of the two must be pressed. Cancel stores nothing, and the caller
     * resets the segment tick when the dialog is dismissed.
     */
    public  void showAlert(String message,String code,String bagamount,String des,String psgid,String out,String oo,String ss,String ds,ImageView imageView)
    {
        // The shared dialog gets fresh content and buttons on each call, so the listeners below
        // replace earlier ones.
        baggage_Dialog.setContentView(R.layout.popup_baggage_alert);
        baggage_Dialog.setCancelable(false);

        Button agree=(Button)baggage_Dialog.findViewById(R.id.but_agree);
        Button cancel=(Button)baggage_Dialog.findViewById(R.id.but_cancel);

        TextView text=(TextView)baggage_Dialog.findViewById(R.id.text);
        text.setText(message);
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agree stores the same two rows as the direct path in the tap handler, then
                // rebuilds the total.
                insert_meal_data(psgid,out,code,bagamount,des,ds,oo,ss,ss);
                insert_bag_data(psgid,out,bagamount,"BAG",ss,ss);
                farebagg = Double.valueOf(bagamount);
                sharedPref.putString("A22",String.valueOf(lastfare));
                double basefare=Double.valueOf(sharedPref.getString("GrsAmt"));
                double baggfares= sd.getTotalMealAmount();
                double baggageAmount=sd.getTotalBaggageAmount();
                double total22=baggfares+baggageAmount+basefare;
                sharedPref.putString("ConfirmedAMT",String.valueOf(total22));
               listener.onFareChanged(String.valueOf(total22));
                farehead.setText(FlightUtils.formatCurrency(""+ total22));
                // Dismissing runs the listener set by the tap, which now finds the row just stored
                // and keeps the segment tick showing.
                baggage_Dialog.dismiss();
                Cursor cursor=sd.getBaggageByPax(psgid);
                if(cursor.getCount()==0){
                    imageView.setVisibility(View.INVISIBLE);
                }
                else{
                    imageView.setVisibility(View.VISIBLE);
                }
                cursor.close();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baggage_Dialog.dismiss();
            }
        });
        baggage_Dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));

        baggage_Dialog.show();
    }
    /**
     * Keeps one amount row of type Bgtype per passenger and segment. The lookup key depends on
     * ItrenTrip: "R" uses Brefno, anything else uses Bitnref. An existing row is deleted and the
     * new one inserted, so a new pick replaces the amount instead of adding to it. Callers pass
     * the same value for Bitnref and Brefno.
     */
    public void insert_bag_data(String pass_ref,String seg_ref,String Bgamt,String Bgtype,String Bitnref,String Brefno){
        if(sharedPref.getString("ItrenTrip").equals("R"))
        {
            cursor = sd.getSsrAmountByPaxSegRsType(pass_ref,seg_ref, Brefno, Bgtype);
        }
        else {
            cursor = sd.getSsrAmountByPaxSegItinType(pass_ref,seg_ref, Bitnref, Bgtype);
        }
        int found = cursor.getCount();
        cursor.close();
        if(found==0){
            sd.insertSsrAmount(pass_ref,seg_ref,Bgamt,Bgtype,Bitnref,Brefno);
        }
        else{
            // The delete uses the literal "BAG" while the insert uses Bgtype; they match because
            // every caller passes "BAG".
            sd.deleteSsrAmountByPaxSegTypeItinref(pass_ref,seg_ref,"BAG",Bitnref);
            sd.insertSsrAmount(pass_ref,seg_ref,Bgamt,Bgtype,Bitnref,Brefno);
        }
    }

    /**
     * Stores a baggage selection row with its code, amount, origin, destination and description,
     * removing any earlier row for the same passenger and segment first, so one pick per passenger
     * and segment remains.
     */
    public void insert_meal_data(String pax,String seg,String code,String amount,String des,String bdd,
                                 String bof,String bitn,String Brefno){
        if(sharedPref.getString("ItrenTrip").equals("R"))
        {
            c_a = sd.getBaggageByPaxSegRs(pax,seg,Brefno);
        }
        else {
            c_a = sd.getBaggageByPaxSegItinref(pax, seg, bitn);
        }
        int found = c_a.getCount();
        c_a.close();
        if(found==0){
        }else {
            if(sharedPref.getString("ItrenTrip").equals("R"))
            {
                // On "R" trips the delete is given only the passenger and the reference, not the
                // segment.
                sd.deleteBaggageByPaxRs(pax,Brefno);
            }
            else {
                sd.deleteBaggageByPaxSegItinref(pax,seg,bitn);
            }
        }
        // The insert runs whether or not an earlier row was found.
        sd.insertBaggage(pax,seg,code,amount,bof,bdd,des,bitn,Brefno);
    }

    /**
     * Keeps the first option row for each origin and destination pair as that segment's header,
     * recording its BGS and BITN in containArr, containA, yyy and xxx. Example: rows with BGS
     * "1,2" and BITN "0" from DXB to PNQ, followed by rows with BGS "3,4" and BITN "1" from PNQ to
     * DXB, give two segments, and containArr becomes ["1,2", "3,4"].
     */
    public JSONArray filterUniqueSegments(JSONArray jsonArray) {
        JSONArray uniqueSegmentsArray = new JSONArray();
        try {
            Set<String> uniqueSegments = new HashSet<>();
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (int i = 0; i < jsonArray.length(); ++i) {
                try {
                    // Add each element of jArray into the List
                    list.add(jsonArray.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The comparator reports every pair as equal, and Collections.sort is stable, so the
            // list keeps the input order.
            Collections.sort(list, new Comparator<JSONObject>() {
                public int compare(JSONObject a, JSONObject b) {
                    Double valA = 0.0;
                    Double valB = 0.0;
                    return valA.compareTo(valB);
                }
            });

            for (int i = 0; i < jsonArray.length(); i++) {
                // Rows repeating the last kept segment's BGS and BITN are skipped before the
                // origin and destination key is checked; other rows are kept only when their
                // BOG+BDS key is new.
                if((containArr.contains((list.get(i).getString("BGS")))&&(xxx.equals(list.get(i).getString("BITN"))))&&(yyy.equals(list.get(i).getString("BGS")))){

                }else{
                    String segmentKey = list.get(i).getString("BOG") + list.get(i).getString("BDS");
                    if (!uniqueSegments.contains(segmentKey)) {
                        uniqueSegments.add(segmentKey);
                        containArr.add(list.get(i).getString("BGS"));
                        containA.add(list.get(i).getString("BITN"));
                        xxx=list.get(i).getString("BITN");
                        yyy=list.get(i).getString("BGS");
                        uniqueSegmentsArray.put(list.get(i));
                    }
                }

            }
        } catch (Exception e) {

        }
        // After any exception the segments gathered so far are returned, and containArr may
        // already hold their keys.
        return uniqueSegmentsArray;
    }
    /**
     * Sorts the passenger rows by the value FlightUtils.calculateFare gives for each PaxRefNumber
     * with the request counts, then keeps the rows whose InfantRef is empty.
     */
    public JSONArray filterAdultPax(JSONArray jsonArray) {
        MoneyPrefs AddTotalATF = MoneyPrefs.getInstance(getContext());
        JSONArray infantPaxArray = new JSONArray();
        try {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (int i = 0; i < jsonArray.length(); ++i) {
                try {
                    // Add each element of jArray into the List
                    list.add(jsonArray.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Collections.sort(list, new Comparator<JSONObject>() {
                public int compare(JSONObject a, JSONObject b) {
                    Double valA = 0.0;
                    Double valB = 0.0;
                    try {
                         // If parsing a count or either call throws, the value not yet set stays
                         // 0.0: a failure in the first call leaves both at 0.0, so the pair
                         // compares equal.
                         valA = FlightUtils.calculateFare(Integer.parseInt(AddTotalATF.getString("Rq_adultcount")),
                                Integer.parseInt(AddTotalATF.getString("Rq_childcount")),
                                Integer.parseInt(AddTotalATF.getString("Rq_infantcount")),
                                a.getString("PaxRefNumber"),
                                "ADT|INF");

                         valB = FlightUtils.calculateFare(Integer.parseInt(AddTotalATF.getString("Rq_adultcount")),
                                Integer.parseInt(AddTotalATF.getString("Rq_childcount")),
                                Integer.parseInt(AddTotalATF.getString("Rq_infantcount")),
                                b.getString("PaxRefNumber"),
                                "ADT|INF");
                    } catch (Exception ex) {
                        new StringBuilder().append("SortFare-").append(ex);
                    }
                    return valA.compareTo(valB);
                }
            });
            // A row with no InfantRef key throws here; the outer catch then returns the rows kept
            // so far.
            for (int i = 0; i < jsonArray.length(); ++i) {
                if(list.get(i).getString("InfantRef").equals(""))
                {
                    infantPaxArray.put(list.get(i));
                }
            }

        } catch (Exception ex) {
            new StringBuilder().append("SortFare-").append(ex);

        }
        return infantPaxArray;
    }
}
