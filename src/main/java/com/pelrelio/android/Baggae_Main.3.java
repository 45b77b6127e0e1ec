package com.pelrelio.android;
import app.prefs.MoneyPrefs;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Baggae_Main extends Fragment {
    DatabaseHelper myDb;

    String BGD ="BGD", BGA="BGA", BGC="BGC", BDS="BDS", BITN="BITN",
            BOG="BOG", BGS="BGS", BTXT="BTXT";
    MoneyPrefs sharedata;
    Cursor res2, res2A;
    RecyclerView recyclerView;
    RecyclerView.Adapter recyclerViewadapter;

    List<DataAdapterBag> ListOfdataAdapter;
    ArrayList<String> ImageTitleNameArrayListForClick;
    ArrayList<String> ImageClikableArrayListForClick;
    ArrayList<String> ImageClikableArrayListForClicks;
    ArrayList<String> ImageClikableArrayListForClickss;
    ArrayList<String> ImageClikableArrayListForClicksss;
    ArrayList<String> ImageClikableArrayListForClickssss;
    ArrayList<String> ImageClikableArrayListForClicksssss;
    ArrayList<String> ImagePageArrayListForClick;

    TextView Totaal;

    int lastselected;
    String checkcity1="1";
    Double A1 = 0.00;
    SendMessages SMG;

    String ig;

    /**
     * Rebuilds the list from scratch on each response. The adapter list and the per-field lists
     * are cleared first, so each holds only this response's rows and they line up by position i.
     */
    public void ParseJSonResponse(JSONArray array){


        Log.e("----------JSON RESPONCE--URL--PHP-----","----"+array);

        ListOfdataAdapter.clear();

        ImageTitleNameArrayListForClick.clear();
        ImagePageArrayListForClick.clear();

        ImageClikableArrayListForClick.clear();
        ImageClikableArrayListForClicks.clear();
        ImageClikableArrayListForClickss.clear();
        ImageClikableArrayListForClicksss.clear();
        ImageClikableArrayListForClickssss.clear();
        ImageClikableArrayListForClicksssss.clear();

        for(int i = 0; i<array.length(); i++) {

            DataAdapterBag GetDataAdapter2 = new DataAdapterBag();


            try {
                JSONObject json = array.getJSONObject(i);

                Log.e("----------JSON----iiiiiiii-----","----"+i);

                // getString throws JSONException if a key is missing. The catch below skips the
                // rest of this item's fields, but the item is still added afterwards.
                GetDataAdapter2.setBGD(json.getString(BGD));
                GetDataAdapter2.setBGA(json.getString(BGA));

                ImageTitleNameArrayListForClick.add(json.getString(BGD));
                ImagePageArrayListForClick.add(json.getString(BGA));
                ImageClikableArrayListForClick.add(json.getString(BGC));
                ImageClikableArrayListForClicks.add(json.getString(BDS));
                ImageClikableArrayListForClickss.add(json.getString(BGS));
                ImageClikableArrayListForClicksss.add(json.getString(BITN));
                ImageClikableArrayListForClickssss.add(json.getString(BOG));
                ImageClikableArrayListForClicksssss.add(json.getString(BTXT));

                Log.e("----------JSON----iiiiiiii-MLD----","----"+json.getString(BGD));
                Log.e("----------JSON----iiiiiiii-MLA----","----"+json.getString(BGA));
                Log.e("----------JSON----iiiiiiii-MLD--1-","--ORG--"+json.getString(BDS));
                Log.e("----------JSON----iiiiiiii-MLA---2-","--SEGEMENT--"+json.getString(BGS));
                Log.e("----------JSON----iiiiiiii-MLD----3-","--0-iten-"+json.getString(BITN));
                Log.e("----------JSON----iiiiiiii-MLA------4-","--DES--"+json.getString(BOG));

                ig = String.valueOf(GetDataAdapter2);

                Log.e("---------------seeing Image JASON inside","-------Checking Empty---------"+GetDataAdapter2);

            } catch (JSONException e) {

                e.printStackTrace();
            }

            // This runs outside the try, so every array element adds exactly one DataAdapterBag,
            // even one that is only partly filled. The adapter list length therefore always equals
            // array.length().
            ListOfdataAdapter.add(GetDataAdapter2);

        }

        // checkcity1 picks which stored key, "Blastselected" followed by 1 to 12, gives the
        // preselected row. For example, "3" reads Blastselected3. A stored value of "7" gives
        // lastselected = 7, and an empty value gives -1.
        if (checkcity1.equals("1")){

            if (!sharedata.getData("Blastselected1").isEmpty())
            {
                // Integer.parseInt throws NumberFormatException if the stored value is not an
                // integer.
                int user_id_intt =Integer.parseInt(sharedata.getData("Blastselected1"));
                lastselected = user_id_intt;
                Log.e("----int lastselected----","-1--"+lastselected);
            }
            else {
                lastselected = -1;
            }
        }
        if (checkcity1.equals("2")){

            if (!sharedata.getData("Blastselected2").isEmpty())
            {
                int user_id_intt =Integer.parseInt(sharedata.getData("Blastselected2"));
                lastselected = user_id_intt;
                Log.e("----int lastselected----","--2-"+lastselected);
            }
            else {
                lastselected = -1;
            }
        }
        if (checkcity1.equals("3")){

            if (!sharedata.getData("Blastselected3").isEmpty())
            {
                int user_id_intt =Integer.parseInt(sharedata.getData("Blastselected3"));
                lastselected = user_id_intt;
                Log.e("----int lastselected----","-3--"+lastselected);
            }
            else {
                lastselected = -1;
            }
        }
        if (checkcity1.equals("4")){

            if (!sharedata.getData("Blastselected4").isEmpty())
            {
                int user_id_intt =Integer.parseInt(sharedata.getData("Blastselected4"));
                lastselected = user_id_intt;
                Log.e("----int lastselected----","-4--"+lastselected);
            }
            else {
                lastselected = -1;
            }
        }
        if (checkcity1.equals("5")){

            if (!sharedata.getData("Blastselected5").isEmpty())
            {
                int user_id_intt =Integer.parseInt(sharedata.getData("Blastselected5"));
                lastselected = user_id_intt;
                Log.e("----int lastselected----","-5--"+lastselected);
            }
            else {
                lastselected = -1;
            }
        }
        if (checkcity1.equals("6")){

            if (!sharedata.getData("Blastselected6").isEmpty())
            {
                int user_id_intt =Integer.parseInt(sharedata.getData("Blastselected6"));
                lastselected = user_id_intt;
                Log.e("----int lastselected----","-5--"+lastselected);
            }
            else {
                lastselected = -1;
            }
        }
        if (checkcity1.equals("7")){

            if (!sharedata.getData("Blastselected7").isEmpty())
            {
                int user_id_intt =Integer.parseInt(sharedata.getData("Blastselected7"));
                lastselected = user_id_intt;
                Log.e("----int lastselected----","-5--"+lastselected);
            }
            else {
                lastselected = -1;
            }
        }
        if (checkcity1.equals("8")){

            if (!sharedata.getData("Blastselected8").isEmpty())
            {
                int user_id_intt =Integer.parseInt(sharedata.getData("Blastselected8"));
                lastselected = user_id_intt;
                Log.e("----int lastselected----","-5--"+lastselected);
            }
            else {
                lastselected = -1;
            }
        }
        if (checkcity1.equals("9")){

            if (!sharedata.getData("Blastselected9").isEmpty())
            {
                int user_id_intt =Integer.parseInt(sharedata.getData("Blastselected9"));
                lastselected = user_id_intt;
                Log.e("----int lastselected----","-5--"+lastselected);
            }
            else {
                lastselected = -1;
            }
        }
        if (checkcity1.equals("10")){

            if (!sharedata.getData("Blastselected10").isEmpty())
            {
                int user_id_intt =Integer.parseInt(sharedata.getData("Blastselected10"));
                lastselected = user_id_intt;
                Log.e("----int lastselected----","-5--"+lastselected);
            }
            else {
                lastselected = -1;
            }
        }
        if (checkcity1.equals("11")){

            if (!sharedata.getData("Blastselected11").isEmpty())
            {
                int user_id_intt =Integer.parseInt(sharedata.getData("Blastselected11"));
                lastselected = user_id_intt;
                Log.e("----int lastselected----","-5--"+lastselected);
            }
            else {
                lastselected = -1;
            }
        }
        if (checkcity1.equals("12")){

            if (!sharedata.getData("Blastselected12").isEmpty())
            {
                int user_id_intt =Integer.parseInt(sharedata.getData("Blastselected12"));
                lastselected = user_id_intt;
                Log.e("----int lastselected----","-5--"+lastselected);
            }
            else {
                lastselected = -1;
            }
        }

        // "-1" forces no preselection. Any checkcity1 value other than "1" to "12" or "-1" leaves
        // lastselected at whatever it held before.
        if (checkcity1.equals("-1")){
            lastselected = -1;
        }

        // A new adapter is created on every response, so the preselected position is passed in at
        // construction.
        recyclerViewadapter = new RecylerviewAdapterBaggae(ListOfdataAdapter, getContext(),lastselected);

        recyclerView.setAdapter(recyclerViewadapter);

    }

    /**
     * The text is set before parsing, so a non-numeric message still shows in Totaal.
     * Double.valueOf then throws NumberFormatException and A1 keeps its old value.
     */
    protected void displayReceivedData(String message1)
    {

        Totaal.setText(""+message1);
        Log.e("-displayReceivedData--","--"+message1);
        A1 = Double.valueOf(message1);

    }

    // Create an interface to initialise the 'callback'.

    interface SendMessages{

        void sendDataa(String dateselected1);

    }

    // The hosting activity must implement SendMessages.

    @Override
    public void  onAttach(Context context) {

        super.onAttach(context);

        try{
            // The host activity is cast when the fragment attaches. If the host does not implement
            // SendMessages, attaching fails with a ClassCastException carrying the message below.
            SMG = (SendMessages)getActivity();
        }
        catch (ClassCastException e){

            throw new ClassCastException("Error in retrieving data. Please try again");
        }
    }

    /**
     * Keeps at most one baggage row per lookup key, replacing any existing row. When ItrenTrip is
     * "R", rows are found by segment, check value and itinerary number. Otherwise they are found
     * by segment, check value and trip date.
     */
    public void Insert_Meal(String Segid, String Check, String TxtName, String TxtAmt,String Type, String bagWeightt, String bagFeee,String trip_date, String ItrenNo)
    {
        if (sharedata.getData("ItrenTrip").equals("R")){

            res2 = myDb.getBagRTI(Segid,Check,ItrenNo);
        }
        else {

            res2 = myDb.getBag(Segid,Check,trip_date);
        }

        // No matching row means a plain insert.
        if(res2.getCount() == 0) {

            myDb.insertBaggae(Segid,Check,TxtName,TxtAmt,bagFeee,bagWeightt,Type,trip_date,ItrenNo);
        }
        else{
            if (sharedata.getData("ItrenTrip").equals("R")){

                // Deletion here matches on segment and itinerary number only, not on the check
                // value used by the lookup.
                myDb.deleteBagRTI(Segid,ItrenNo);

                myDb.insertBaggae(Segid,Check,TxtName,TxtAmt,bagFeee,bagWeightt,Type,trip_date,ItrenNo);
            }
            else {

                // Deletion here matches on segment and check value only, not on the trip date used
                // by the lookup.
                myDb.deleteBag(Segid,Check);
                myDb.insertBaggae(Segid,Check,TxtName,TxtAmt,bagFeee,bagWeightt,Type,trip_date,ItrenNo);
            }

        }
    }
    /**
     * Same replace-or-insert rule as Insert_Meal, applied to the amount row. The lookup key
     * depends on ItrenTrip: "R" uses the itinerary number, and anything else uses the segment id.
     * Both modes also include the trip date.
     */
    public void Insert_AMT(String pos, String Check, String Position, String trip_date, String Segid, String ItrenNo)
    {
        Log.e("------INSERT----","=="+"BAG"+"="+pos+"==="+Check+"==="+Segid+"==="+trip_date);

        if (sharedata.getData("ItrenTrip").equals("R")){

            res2A = myDb.getAmtRTI(pos,Check,ItrenNo, trip_date);
        }
        else {

            res2A = myDb.getAmt(pos,Check,Segid, trip_date);
        }



        Log.e("------INSERT--res--","=="+"BAG="+res2A.getCount());



        // An empty cursor means no amount row exists yet for this key, so a single insert is
        // enough.
        if(res2A.getCount() == 0) {

            myDb.insertSSR_Amt(pos,Check,Position, trip_date, Segid, ItrenNo);
            Log.e("------INSERT----","=="+"BAG"+"="+pos+"==="+Check+"==="+Segid+"==="+trip_date);
        }
        else{

            Log.e("------INSERT--DEL--","=="+"BAG"+"="+pos+"==="+Check+"==="+Segid+"==="+trip_date);

            // Deletion always passes the type "BAG" and the segment id, whichever lookup mode
            // found the row. The new row is then inserted, so the delete must come first.
            myDb.deleteAMT(pos, Check,"BAG",Segid);
            myDb.insertSSR_Amt(pos,Check,Position, trip_date, Segid, ItrenNo);
        }
    }

}
