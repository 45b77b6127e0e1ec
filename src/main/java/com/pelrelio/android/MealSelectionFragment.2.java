package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.AccountSummary;
import app.prefs.MealAdapter;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class MealSelectionFragment extends Fragment {

    private static final String TAG = MealSelectionFragment.class.getSimpleName();

    /**
     * mealItems holds the rows shown by the adapter. The lists below are parallel to it by index
     * and are filled in the same loop.
     */
    List<AccountSummary> mealItems;
    RecyclerView itemList;
    RecyclerView.Adapter listAdapter;
    Cursor cursor, historyCursor;
    Double amountValue;
    RacDatabaseHelper dataLoader;

    Button cityButton1,cityButton2,cityButton3,cityButton4,cityButton5,cityButton6,cityButton7,cityButton8,cityButton9
            ,cityButton10,cityButton11,cityButton12,cityButton13,cityButton14,cityButton15,cityButton16,cityButton17,cityButton18
            ,cityButton19,cityButton20,cityButton21,cityButton22,cityButton23,cityButton24;


    TextView amountLabel;
    OnSlotSelectedListener listener;

    MoneyPrefs apiClient;
    /**
     * pageCount holds the row index to highlight, with -1 meaning none. It is set from the stored
     * selection for defaultPage.
     */
    int pageCount;
    String menu1Json,menu2Json,menu3Json,menu4Json,menu5Json,menu6Json,menu7Json,menu8Json,menuSet1Json,menuSet2Json,menuSet3Json,menuSet4Json;
    String menu11Json,menu22Json,menu33Json,menu44Json,menu55Json,menu66Json,menu77Json,menu88Json,menuSet11Json,menuSet22Json,menuSet33Json,menuSet44Json;
    /**
     * defaultPage selects which "lastselectedN" preference is restored. "-1" means no selection.
     */
    String defaultPage="1";
    /**
     * These are the JSON keys read from each route entry in loadRoutes. keyLevelD, codeKey, idKey
     * and keyLevelS also fill the AccountSummary fields.
     */
    String lastItemText, keyLevelS = "MLS", keyLevelD = "MLD", codeKey = "MLA",  idKey = "MLC",dateKey = "MDS",groupKey = "MOG",itnKey = "MITN";
    ArrayList<String> foodList;
    ArrayList<String> codeList;
    ArrayList<String> mlsList;
    ArrayList<String> ogList;
    ArrayList<String> dateList;
    ArrayList<String> itnList;
    ArrayList<String> codeList2;



    JSONObject pendingResponse;
    JSONObject savedResponse;
    JSONObject requestJson;
    JSONObject resultJson;

    /**
     * Stores one SSR amount row for this booking, segment and meal code. Any existing matching row
     * is deleted first, so repeated calls replace the row instead of adding another one.
     */
    public void refreshTrips(String Bookingreference, String ent_segmentindex,String ent_itinref,String ent_itntype,String ent_mealcode,String Ent_RSno){
        Log.d(TAG,"==="+Bookingreference+"==="+ent_segmentindex+"==="+ent_itntype+"==="+ent_mealcode);
        // When "ItrenTrip" is "R", rows are matched by the RS number. Otherwise they are matched
        // by the itinerary type. The lookup and the delete must use the same branch, or the delete
        // would miss the row that was found.
        if (apiClient.getString("ItrenTrip").equals("R")) {
            historyCursor = dataLoader.getSsrAmountByPaxSegRsType(Bookingreference, ent_segmentindex, Ent_RSno,ent_mealcode);
        }
        else{
            historyCursor = dataLoader.getSsrAmountByPaxSegItinType(Bookingreference, ent_segmentindex, ent_itntype,ent_mealcode);
        }
        Log.d(TAG,"==CCC="+historyCursor.getCount());
        // If no row exists, the method skips the delete and only inserts.
        if (historyCursor.getCount()!=0 ) {
            if (apiClient.getString("ItrenTrip").equals("R")) {
                dataLoader.deleteSsrAmountByPaxSegTypeRs(Bookingreference, ent_segmentindex, ent_mealcode, Ent_RSno);
            }
            else{
                dataLoader.deleteSsrAmountByPaxSegTypeItinref(Bookingreference, ent_segmentindex, ent_mealcode, ent_itntype);
            }
        }

        dataLoader.insertSsrAmount(Bookingreference, ent_segmentindex, ent_itinref
                , ent_mealcode, ent_itntype,Ent_RSno);

    }

    /**
     * Stores one meal row for this booking and segment, replacing an existing one. In the non-"R"
     * case, A22 serves as the itinerary key for both the lookup and the delete.
     */
    public void refreshStops(String Bookingreference, String ent_segmentindex,String ent_itinref,String A19,String A16,String A17,String A18,String A22,String Ent_RSno){
        if (apiClient.getString("ItrenTrip").equals("R")) {
            cursor = dataLoader.getMealsByPaxSegRs(Bookingreference,ent_segmentindex,Ent_RSno);
        }
        else{
            cursor = dataLoader.getMealsByPaxSegItinref(Bookingreference,ent_segmentindex, A22);

        }

        // The delete only runs when the lookup found rows, so the insert that follows leaves a
        // single current row for the key.
        if (cursor.getCount()!=0 ) {
            if (apiClient.getString("ItrenTrip").equals("R")) {
                // The delete helpers take the segment index before the booking reference, which is
                // the reverse of the lookup order.
                dataLoader.deleteMealBySegPaxRs(ent_segmentindex, Bookingreference, Ent_RSno);
            }
            else{
                dataLoader.deleteMealBySegPaxItinref(ent_segmentindex, Bookingreference, A22);
            }
        }
        dataLoader.insertMeal(Bookingreference, ent_segmentindex, ent_itinref
                , A19,A16,A17,A18,A22,Ent_RSno);

    }

    /**
     * Rebuilds the meal list from the routes array and restores the highlighted row for the
     * current page. Every entry whose "MIBS" flag is false adds one AccountSummary and one value
     * to each of the seven side lists.
     */
    public void loadRoutes(final JSONArray routes) {
        Log.d(TAG,"----"+routes);

        // All eight lists are cleared together so that index i refers to the same meal in each of
        // them. A partial clear would leave the lists misaligned after the next load.
        mealItems.clear();
        codeList.clear();
        foodList.clear();
        codeList2.clear();
        mlsList.clear();
        ogList.clear();
        dateList.clear();
        itnList.clear();

        for (int i = 0; i < routes.length(); i++) {
            try {
                AccountSummary accountSummary = new AccountSummary();
                JSONObject jsonObject = routes.getJSONObject(i);
                Log.d(TAG,"----"+(jsonObject.getBoolean("MIBS")==false));
                // Entries with "MIBS" set to true are skipped entirely, so the list length can be
                // smaller than routes.length(). For example, 5 routes with 2 flagged gives 3 rows.
                if(!jsonObject.getBoolean("MIBS") ) {
                    Log.d(TAG,"----"+i);

                    accountSummary.setOpeningBalance(jsonObject.getString(idKey));
                    accountSummary.setClosingBalance(jsonObject.getString(keyLevelS));
                    accountSummary.setCredit(jsonObject.getString(codeKey));
                    accountSummary.setDebit(jsonObject.getString(keyLevelD));

                    codeList.add(jsonObject.getString(codeKey));
                    foodList.add(jsonObject.getString(keyLevelD));
                    codeList2.add(jsonObject.getString(idKey));
                    mlsList.add(jsonObject.getString(keyLevelS));
                    ogList.add(jsonObject.getString(groupKey));
                    dateList.add(jsonObject.getString(dateKey));
                    itnList.add(jsonObject.getString(itnKey));

                    Log.d(TAG, "----" +jsonObject.getString(keyLevelD));
                    Log.d(TAG, "----" + jsonObject.getString(codeKey));
                    lastItemText = String.valueOf(accountSummary);
                    Log.d(TAG,"-------Checking Empty---------"+lastItemText);
                    mealItems.add(accountSummary);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Restore the last selected position stored for the current page
        Log.d(TAG,"-1-checkcity1--"+defaultPage);
        if(defaultPage.equals("1")){
            if(!apiClient.getString("lastselected1").isEmpty()) {
                pageCount=Integer.parseInt(apiClient.getString("lastselected1"));
                Log.d(TAG,"-1--"+pageCount);
            }
            else{
                pageCount=-1;
            }
        }
        // These checks are independent ifs. Only the one that matches defaultPage assigns
        // pageCount. For any page outside "1".."24" and "-1", pageCount keeps whatever value it
        // had before.
        if(defaultPage.equals("2")){
            if(!apiClient.getString("lastselected2").isEmpty()) {
                pageCount=Integer.parseInt(apiClient.getString("lastselected2"));
                Log.d(TAG,"--2-"+pageCount);
            }
            else{
                pageCount=-1;
            }
        }
        if(defaultPage.equals("3")) {
            if (!apiClient.getString("lastselected3").isEmpty()) {
                pageCount=Integer.parseInt(apiClient.getString("lastselected3"));
                Log.d(TAG, "-3--" + pageCount);
            } else {
                pageCount = -1;
            }
        }
            if(defaultPage.equals("4")) {
                if (!apiClient.getString("lastselected4").isEmpty()) {
                    pageCount = Integer.parseInt(apiClient.getString("lastselected4"));
                    Log.d(TAG, "-4--" + pageCount);
                } else {
                    pageCount = -1;
                }
            }
            if(defaultPage.equals("5")) {
                if (!apiClient.getString("lastselected5").isEmpty()) {
                    pageCount = Integer.parseInt(apiClient.getString("lastselected5"));
                    Log.d(TAG, "-4--" + pageCount);
                } else {
                    pageCount = -1;
                }
            }
            if(defaultPage.equals("6")) {
                if (!apiClient.getString("lastselected6").isEmpty()) {
                    pageCount = Integer.parseInt(apiClient.getString("lastselected6"));
                    Log.d(TAG, "-4--" + pageCount);
                } else {
                    pageCount = -1;
                }
            }
            if(defaultPage.equals("7")) {
                if (!apiClient.getString("lastselected7").isEmpty()) {
                    pageCount = Integer.parseInt(apiClient.getString("lastselected7"));
                    Log.d(TAG, "-4--" + pageCount);
                } else {
                    pageCount = -1;
                }
            }
            if(defaultPage.equals("8")) {
                if (!apiClient.getString("lastselected8").isEmpty()) {
                    pageCount = Integer.parseInt(apiClient.getString("lastselected8"));
                    Log.d(TAG, "-4--" + pageCount);
                } else {
                    pageCount = -1;
                }
            }
        if(defaultPage.equals("9")) {
            if (!apiClient.getString("lastselected9").isEmpty()) {
                pageCount = Integer.parseInt(apiClient.getString("lastselected9"));
                Log.d(TAG, "-4--" + pageCount);
            } else {
                pageCount = -1;
            }
        }
        if(defaultPage.equals("10")) {
            if (!apiClient.getString("lastselected10").isEmpty()) {
                pageCount = Integer.parseInt(apiClient.getString("lastselected10"));
                Log.d(TAG, "-4--" + pageCount);
            } else {
                pageCount = -1;
            }
        }
        if(defaultPage.equals("11")) {
            if (!apiClient.getString("lastselected11").isEmpty()) {
                pageCount = Integer.parseInt(apiClient.getString("lastselected11"));
                Log.d(TAG, "-4--" + pageCount);
            } else {
                pageCount = -1;
            }
        }
        if(defaultPage.equals("12")) {
            if (!apiClient.getString("lastselected12").isEmpty()) {
                pageCount = Integer.parseInt(apiClient.getString("lastselected12"));
                Log.d(TAG, "-4--" + pageCount);
            } else {
                pageCount = -1;
            }
        }
        if(defaultPage.equals("13")) {
            if (!apiClient.getString("lastselected13").isEmpty()) {
                pageCount = Integer.parseInt(apiClient.getString("lastselected13"));
                Log.d(TAG, "-4--" + pageCount);
            } else {
                pageCount = -1;
            }
        }
        if(defaultPage.equals("14")) {
            if (!apiClient.getString("lastselected14").isEmpty()) {
                pageCount = Integer.parseInt(apiClient.getString("lastselected14"));
                Log.d(TAG, "-4--" + pageCount);
            } else {
                pageCount = -1;
            }
        }

        if(defaultPage.equals("15")) {
            if (!apiClient.getString("lastselected15").isEmpty()) {
                pageCount = Integer.parseInt(apiClient.getString("lastselected15"));
                Log.d(TAG, "-4--" + pageCount);
            } else {
                pageCount = -1;
            }
        }
        if(defaultPage.equals("16")) {
            if (!apiClient.getString("lastselected16").isEmpty()) {
                pageCount = Integer.parseInt(apiClient.getString("lastselected16"));
                Log.d(TAG, "-4--" + pageCount);
            } else {
                pageCount = -1;
            }
        }
        if(defaultPage.equals("17")) {
            if (!apiClient.getString("lastselected17").isEmpty()) {
                pageCount = Integer.parseInt(apiClient.getString("lastselected17"));
                Log.d(TAG, "-4--" + pageCount);
            } else {
                pageCount = -1;
            }
        }
        if(defaultPage.equals("18")) {
            if (!apiClient.getString("lastselected18").isEmpty()) {
                pageCount = Integer.parseInt(apiClient.getString("lastselected18"));
                Log.d(TAG, "-4--" + pageCount);
            } else {
                pageCount = -1;
            }
        }
        if(defaultPage.equals("19")) {
            if (!apiClient.getString("lastselected19").isEmpty()) {
                pageCount = Integer.parseInt(apiClient.getString("lastselected19"));
                Log.d(TAG, "-4--" + pageCount);
            } else {
                pageCount = -1;
            }
        }
        if(defaultPage.equals("20")) {
            if (!apiClient.getString("lastselected20").isEmpty()) {
                pageCount = Integer.parseInt(apiClient.getString("lastselected20"));
                Log.d(TAG, "-4--" + pageCount);
            } else {
                pageCount = -1;
            }
        }
        if(defaultPage.equals("21")) {
            if (!apiClient.getString("lastselected21").isEmpty()) {
                pageCount = Integer.parseInt(apiClient.getString("lastselected21"));
                Log.d(TAG, "-4--" + pageCount);
            } else {
                pageCount = -1;
            }
        }
        if(defaultPage.equals("22")) {
            if (!apiClient.getString("lastselected22").isEmpty()) {
                pageCount = Integer.parseInt(apiClient.getString("lastselected22"));
                Log.d(TAG, "-4--" + pageCount);
            } else {
                pageCount = -1;
            }
        }
        if(defaultPage.equals("23")) {
            if (!apiClient.getString("lastselected23").isEmpty()) {
                pageCount = Integer.parseInt(apiClient.getString("lastselected23"));
                Log.d(TAG, "-4--" + pageCount);
            } else {
                pageCount = -1;
            }
        }
        if(defaultPage.equals("24")) {
            if (!apiClient.getString("lastselected24").isEmpty()) {
                pageCount = Integer.parseInt(apiClient.getString("lastselected24"));
                Log.d(TAG, "-4--" + pageCount);
            } else {
                pageCount = -1;
            }
        }

        // Page "-1" always clears the highlight, whatever is stored.
        if(defaultPage.equals("-1")){
            pageCount=-1;
        }
        // A new adapter is built on every load. pageCount is passed as the row to mark, and -1
        // marks none.
        listAdapter = new MealAdapter(mealItems, getContext(), pageCount,"Two");
        itemList.setAdapter(listAdapter);

    }

    /**
     * The label shows the value passed in. amountValue, however, is read from the stored "A22"
     * preference, not from the amount argument. Double.valueOf throws if that stored value is
     * empty or not numeric.
     */
    public void showAmount(String amount) {
        amountLabel.setText(""+amount);
        Log.d(TAG,"-A5-"+amount);
        amountValue = Double.valueOf(apiClient.getString("A22"));

    }

    /**
     * Each button is bound to one field in a fixed order. menu1Json to menu8Json map to buttons 1
     * to 8, menuSet1Json to menuSet4Json map to 9 to 12, menu11Json to menu88Json map to 13 to 20,
     * and menuSet11Json to menuSet44Json map to 21 to 24.
     */
    public void updateButtonVisibility() {
        // Shows each button whose matching value is not empty
        if (!menu1Json.isEmpty()) {
            cityButton1.setVisibility(View.VISIBLE);
        }
        if (!menu2Json.isEmpty()) {
            cityButton2.setVisibility(View.VISIBLE);
        }
        if (!menu3Json.isEmpty()) {
            cityButton3.setVisibility(View.VISIBLE);
        }
        if (!menu4Json.isEmpty()) {
            cityButton4.setVisibility(View.VISIBLE);
        }
        if (!menu5Json.isEmpty()) {
            cityButton5.setVisibility(View.VISIBLE);
        }
        if (!menu6Json.isEmpty()) {
            cityButton6.setVisibility(View.VISIBLE);
        }
        if (!menu7Json.isEmpty()) {
            cityButton7.setVisibility(View.VISIBLE);
        }
        if (!menu8Json.isEmpty()) {
            cityButton8.setVisibility(View.VISIBLE);
        }
        if (!menuSet1Json.isEmpty()) {
            cityButton9.setVisibility(View.VISIBLE);
        }
        if (!menuSet2Json.isEmpty()) {
            cityButton10.setVisibility(View.VISIBLE);
        }
        if (!menuSet3Json.isEmpty()) {
            cityButton11.setVisibility(View.VISIBLE);
        }
        if (!menuSet4Json.isEmpty()) {
            cityButton12.setVisibility(View.VISIBLE);
        }
        if (!menu11Json.isEmpty()) {
            cityButton13.setVisibility(View.VISIBLE);
        }
        if (!menu22Json.isEmpty()) {
            cityButton14.setVisibility(View.VISIBLE);
        }
        if (!menu33Json.isEmpty()) {
            cityButton15.setVisibility(View.VISIBLE);
        }
        if (!menu44Json.isEmpty()) {
            cityButton16.setVisibility(View.VISIBLE);
        }
        if (!menu55Json.isEmpty()) {
            cityButton17.setVisibility(View.VISIBLE);
        }
        if (!menu66Json.isEmpty()) {
            cityButton18.setVisibility(View.VISIBLE);
        }
        if (!menu77Json.isEmpty()) {
            cityButton19.setVisibility(View.VISIBLE);
        }
        if (!menu88Json.isEmpty()) {
            cityButton20.setVisibility(View.VISIBLE);
        }
        if (!menuSet11Json.isEmpty()) {
            cityButton21.setVisibility(View.VISIBLE);
        }
        if (!menuSet22Json.isEmpty()) {
            cityButton22.setVisibility(View.VISIBLE);
        }
        if (!menuSet33Json.isEmpty()) {
            cityButton23.setVisibility(View.VISIBLE);
        }
        if (!menuSet44Json.isEmpty()) {
            cityButton24.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The host activity must implement OnSlotSelectedListener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The cast uses getActivity() rather than the context argument.
            listener = (OnSlotSelectedListener) getActivity();
        } catch (ClassCastException e) {
            // A host that does not implement the interface fails here at attach time, with this
            // message instead of the original cast error.
            throw new ClassCastException("Error in retrieving data. Please try again");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }



    /**
     * This is the callback the host activity receives. The value format is set by the caller that
     * invokes onSelected.
     */
    interface OnSlotSelectedListener {
        void onSelected(String value);

    }
}
