package com.pelrelio.android;
import app.prefs.MoneyPrefs;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Meals_Main extends Fragment {

    /**
     * JSON key names read from each response element. MLD, MLA, MLC and MLS fill both the item and
     * the click lists. MOG, MDS and MITN fill only the click lists.
     */
    String MLD = "MLD";

    String MLA = "MLA";

    String MLC = "MLC";

    String MLS = "MLS";

    String MDS = "MDS";

    String MOG = "MOG";

    String MITN = "MITN";

    String ig;
    /**
     * Position restored from sharedata for the current checkcity1 value, or -1 when none applies.
     */
    int lastselected;

    /**
     * Rebuilds the meal list and the parallel click lists from the response, then restores the
     * saved selection for checkcity1 and attaches a new adapter to recyclerView.
     * ListOfdataAdapter, the seven lists, sharedata and recyclerView must already be set, or this
     * throws NullPointerException.
     */
    public void ParseJSonResponse(JSONArray response) {

        Log.e("----------JSON RESPONCE--URL--PHP-----", "----" + response);

        // All lists are cleared first so a repeated response replaces the previous one instead of
        // appending to it.
        ListOfdataAdapter.clear();
        ImageTitleNameArrayListForClick.clear();
        ImagePageArrayListForClick.clear();
        ImageClikableArrayListForClick.clear();
        ImageURLopenArrayListForClick.clear();

        ImageURLopenArrayListForClickO.clear();
        ImageURLopenArrayListForClickD.clear();
        ImageURLopenArrayListForClickMIT.clear();

        for (int i = 0; i < response.length(); i++) {

            DataAdapterMeal data = new DataAdapterMeal();

            JSONObject json = null;

            // A JSONException here (missing key or non-object entry) skips the rest of this entry,
            // but the partly filled data object is still added to ListOfdataAdapter below. The
            // click lists may then hold fewer entries than the adapter list, so a position index
            // can point at a different record in each.
            try {

                json = response.getJSONObject(i);
                Log.e("----------JSON----iiiiiiii-----", "----" + i);
                // The setters do not mirror the JSON keys: MLC is stored as MDS and MLS as MITN,
                // while MLA and MLD keep their own names. Swapping these changes what the adapter
                // shows.
                data.setMDS(json.getString(MLC));
                data.setMITN(json.getString(MLS));
                data.setMLA(json.getString(MLA));
                data.setMLD(json.getString(MLD));

                // These seven lists are filled in the same order as ListOfdataAdapter, so index i
                // in each refers to the same JSON entry when no exception occurs.
                ImageTitleNameArrayListForClick.add(json.getString(MLA));
                ImagePageArrayListForClick.add(json.getString(MLD));

                ImageClikableArrayListForClick.add(json.getString(MLC));
                ImageURLopenArrayListForClick.add(json.getString(MLS));

                // MOG, MDS and MITN are read only into the click lists, not into the
                // DataAdapterMeal. If any of them is absent, the whole entry raises and the
                // remaining lists for that entry are left short.
                ImageURLopenArrayListForClickO.add(json.getString(MOG));
                ImageURLopenArrayListForClickD.add(json.getString(MDS));
                ImageURLopenArrayListForClickMIT.add(json.getString(MITN));
                Log.e("----------JSON----iiiiiiii-MLD----", "----" + json.getString(MLD));
                Log.e("----------JSON----iiiiiiii-MLA----", "----" + json.getString(MLA));

                // ig only ever holds the string form of the last parsed entry.
                ig = String.valueOf(data);

                Log.e("---------------seeing Image JASON inside", "-------Checking Empty---------" + data);
            } catch (JSONException e) {

                e.printStackTrace();
            }

            // Runs even after a parse failure, so the adapter list always gets one entry per
            // response element, some possibly with unset fields.
            ListOfdataAdapter.add(data);

        }

        // Restore the last selected position stored for the current checkcity1 value

        Log.e("----int lastselected----", "-1-checkcity1--" + checkcity1);

        // Each checkcity1 value from "1" to "24" reads its own saved key, so checkcity1 "7" reads
        // "lastselected7". If checkcity1 matches none of these and is not "-1", lastselected keeps
        // whatever value it had from the previous call.
        if (checkcity1.equals("1")) {

            // An empty stored value means no selection was saved, and -1 is used as "nothing
            // selected". A stored value that is not an integer makes parseInt throw
            // NumberFormatException and stops this method before the adapter is set.
            if (!(sharedata.getData("lastselected1").isEmpty())) {

                lastselected = Integer.parseInt(sharedata.getData("lastselected1"));
                Log.e("----int lastselected----", "-1--" + lastselected);
            } else {
                lastselected = -1;
            }

        }
        if (checkcity1.equals("2")) {

            if (!(sharedata.getData("lastselected2").isEmpty())) {

                lastselected = Integer.parseInt(sharedata.getData("lastselected2"));
                Log.e("----int lastselected----", "--2-" + lastselected);
            } else {
                lastselected = -1;
            }


        }
        if (checkcity1.equals("3")) {

            if (!(sharedata.getData("lastselected3").isEmpty())) {

                lastselected = Integer.parseInt(sharedata.getData("lastselected3"));
                Log.e("----int lastselected----", "-3--" + lastselected);
            } else {
                lastselected = -1;
            }


        }
        if (checkcity1.equals("4")) {

            if (!(sharedata.getData("lastselected4").isEmpty())) {

                lastselected = Integer.parseInt(sharedata.getData("lastselected4"));
                Log.e("----int lastselected----", "-4--" + lastselected);
            } else {
                lastselected = -1;
            }


        }
        if (checkcity1.equals("5")) {

            if (!(sharedata.getData("lastselected5").isEmpty())) {

                lastselected = Integer.parseInt(sharedata.getData("lastselected5"));
                Log.e("----int lastselected----", "-4--" + lastselected);
            } else {
                lastselected = -1;
            }


        }
        if (checkcity1.equals("6")) {

            if (!(sharedata.getData("lastselected6").isEmpty())) {

                lastselected = Integer.parseInt(sharedata.getData("lastselected6"));
                Log.e("----int lastselected----", "-4--" + lastselected);
            } else {
                lastselected = -1;
            }


        }
        if (checkcity1.equals("7")) {

            if (!(sharedata.getData("lastselected7").isEmpty())) {

                lastselected = Integer.parseInt(sharedata.getData("lastselected7"));
                Log.e("----int lastselected----", "-4--" + lastselected);
            } else {
                lastselected = -1;
            }


        }
        if (checkcity1.equals("8")) {

            if (!(sharedata.getData("lastselected8").isEmpty())) {

                lastselected = Integer.parseInt(sharedata.getData("lastselected8"));
                Log.e("----int lastselected----", "-4--" + lastselected);
            } else {
                lastselected = -1;
            }


        }
        if (checkcity1.equals("9")) {

            if (!(sharedata.getData("lastselected9").isEmpty())) {

                lastselected = Integer.parseInt(sharedata.getData("lastselected9"));
                Log.e("----int lastselected----", "-4--" + lastselected);
            } else {
                lastselected = -1;
            }


        }
        if (checkcity1.equals("10")) {

            if (!(sharedata.getData("lastselected10").isEmpty())) {

                lastselected = Integer.parseInt(sharedata.getData("lastselected10"));
                Log.e("----int lastselected----", "-4--" + lastselected);
            } else {
                lastselected = -1;
            }


        }
        if (checkcity1.equals("11")) {

            if (!(sharedata.getData("lastselected11").isEmpty())) {

                lastselected = Integer.parseInt(sharedata.getData("lastselected11"));
                Log.e("----int lastselected----", "-4--" + lastselected);
            } else {
                lastselected = -1;
            }


        }
        if (checkcity1.equals("12")) {

            if (!(sharedata.getData("lastselected12").isEmpty())) {

                lastselected = Integer.parseInt(sharedata.getData("lastselected12"));
                Log.e("----int lastselected----", "-4--" + lastselected);
            } else {
                lastselected = -1;
            }


        }
        if (checkcity1.equals("13")) {

            if (!(sharedata.getData("lastselected13").isEmpty())) {

                lastselected = Integer.parseInt(sharedata.getData("lastselected13"));
                Log.e("----int lastselected----", "-4--" + lastselected);
            } else {
                lastselected = -1;
            }


        }
        if (checkcity1.equals("14")) {

            if (!(sharedata.getData("lastselected14").isEmpty())) {

                lastselected = Integer.parseInt(sharedata.getData("lastselected14"));
                Log.e("----int lastselected----", "-4--" + lastselected);
            } else {
                lastselected = -1;
            }


        }
        if (checkcity1.equals("15")) {

            if (!(sharedata.getData("lastselected15").isEmpty())) {

                lastselected = Integer.parseInt(sharedata.getData("lastselected15"));
                Log.e("----int lastselected----", "-4--" + lastselected);
            } else {
                lastselected = -1;
            }


        }
        if (checkcity1.equals("16")) {

            if (!(sharedata.getData("lastselected16").isEmpty())) {

                lastselected = Integer.parseInt(sharedata.getData("lastselected16"));
                Log.e("----int lastselected----", "-4--" + lastselected);
            } else {
                lastselected = -1;
            }


        }
        if (checkcity1.equals("17")) {

            if (!(sharedata.getData("lastselected17").isEmpty())) {

                lastselected = Integer.parseInt(sharedata.getData("lastselected17"));
                Log.e("----int lastselected----", "-4--" + lastselected);
            } else {
                lastselected = -1;
            }


        }
        if (checkcity1.equals("18")) {

            if (!(sharedata.getData("lastselected18").isEmpty())) {

                lastselected = Integer.parseInt(sharedata.getData("lastselected18"));
                Log.e("----int lastselected----", "-4--" + lastselected);
            } else {
                lastselected = -1;
            }


        }
        if (checkcity1.equals("19")) {

            if (!(sharedata.getData("lastselected19").isEmpty())) {

                lastselected = Integer.parseInt(sharedata.getData("lastselected19"));
                Log.e("----int lastselected----", "-4--" + lastselected);
            } else {
                lastselected = -1;
            }


        }
        if (checkcity1.equals("20")) {

            if (!(sharedata.getData("lastselected20").isEmpty())) {

                lastselected = Integer.parseInt(sharedata.getData("lastselected20"));
                Log.e("----int lastselected----", "-4--" + lastselected);
            } else {
                lastselected = -1;
            }


        }
        if (checkcity1.equals("21")) {

            if (!(sharedata.getData("lastselected21").isEmpty())) {

                lastselected = Integer.parseInt(sharedata.getData("lastselected21"));
                Log.e("----int lastselected----", "-4--" + lastselected);
            } else {
                lastselected = -1;
            }


        }
        if (checkcity1.equals("22")) {

            if (!(sharedata.getData("lastselected22").isEmpty())) {

                lastselected = Integer.parseInt(sharedata.getData("lastselected22"));
                Log.e("----int lastselected----", "-4--" + lastselected);
            } else {
                lastselected = -1;
            }


        }
        if (checkcity1.equals("23")) {

            if (!(sharedata.getData("lastselected23").isEmpty())) {

                lastselected = Integer.parseInt(sharedata.getData("lastselected23"));
                Log.e("----int lastselected----", "-4--" + lastselected);
            } else {
                lastselected = -1;
            }


        }
        if (checkcity1.equals("24")) {

            if (!(sharedata.getData("lastselected24").isEmpty())) {

                lastselected = Integer.parseInt(sharedata.getData("lastselected24"));
                Log.e("----int lastselected----", "-4--" + lastselected);
            } else {
                lastselected = -1;
            }


        }

        // "-1" forces no selection regardless of anything saved for a city.
        if (checkcity1.equals("-1")) {

            lastselected = -1;

        }

        // The adapter is rebuilt on every response with the restored selection, so lastselected
        // must be decided before this line. The last argument is passed as the literal "Two".
        recyclerViewadapter = new RecylerViewAdaptersMeals(ListOfdataAdapter, getContext(), lastselected, "Two");

        recyclerView.setAdapter(recyclerViewadapter);

    }

    /**
     * Selects which saved key supplies the restored position, and starts as "1".
     */
    String checkcity1 = "1";
    MoneyPrefs sharedata;
    RecyclerView.Adapter recyclerViewadapter;

    RecyclerView recyclerView;

    List<DataAdapterMeal> ListOfdataAdapter;

    ArrayList<String> ImageTitleNameArrayListForClick;
    ArrayList<String> ImagePageArrayListForClick;
    ArrayList<String> ImageClikableArrayListForClick;
    ArrayList<String> ImageURLopenArrayListForClick;

    ArrayList<String> ImageURLopenArrayListForClickO;
    ArrayList<String> ImageURLopenArrayListForClickD;


    ArrayList<String> ImageURLopenArrayListForClickMIT;

}
