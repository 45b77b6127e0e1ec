/*
 * Builds a per-passenger summary of meal and baggage extras from JSON strings and totals held in
 * MoneyPrefs and DatabaseHelper. onCreateView loads the raw JSON for each leg (MLS1 to MLS8 for
 * meals, BAGS and BAG1 to BAG4 for baggage) into fields, then calls CityButton to label the leg
 * rows and Amount to pull meal prices, and then shows the database totals for the passenger in
 * PsgNo. CityButton, Amount and visibilities read only fields set in onCreateView, so they depend
 * on it running first. Confirming writes recomputed totals back to MoneyPrefs for
 * PsgDetailsActivity, while clearing goes through a warning dialog that deletes that passenger's
 * rows. MealsFormation separately joins stored meal codes per passenger into MSGFN1 or MSGFN2.
 */
package com.pelrelio.android;
import app.prefs.MoneyPrefs;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bottom sheet that summarises one passenger's meal and baggage add-ons. It reads the selections
 * from MoneyPrefs and the totals from DatabaseHelper. One button clears the passenger's add-ons
 * and the other confirms the amounts before returning to PsgDetailsActivity.
 */
public class BottomSheet_SSR extends BottomSheetDialogFragment {

    TextView Total_Amt ;
    /**
     * The MoneyPrefs store shared with other screens; every read and write in this class goes
     * through a string key on it.
     */
    MoneyPrefs sharedata;
    Typeface LatoHeavy;
    Typeface RobotoMedium;
    Typeface RobotoBold;
    Typeface LatoRegular;
    Typeface LatoMedium;
    Typeface LatoBold;
    TextView h_paymt_sumry;
    TextView h_ssr_amt;
    TextView h_tot_amt;
    TextView meals_amt;
    TextView baggage_amt;
    TextView insure_amt;
    TextView seat_amt;
    TextView ssr_amt;
    TextView Ticket_Amt;

    TextView h_seat_amt;
    TextView h_baggage_amt;
    TextView h_meals_amt;
    TextView h_insure_amt;
    TextView h_tck_amt;

    /**
     * txt_city1 shows the passenger's meal total and txt_city2 the baggage total, both taken from
     * DatabaseHelper in onCreateView.
     */
    TextView txt_city1;
    TextView txt_city2;
    TextView txt_city3;
    TextView txt_city4;
    TextView txt_city5;
    TextView txt_city6;
    TextView txt_city7;
    TextView txt_city8;
    TextView btxt_city1;
    TextView btxt_city2;
    TextView btxt_city3;
    TextView btxt_city4;
    TextView btxt_city5;

    /**
     * Row containers shown or hidden by visibilities: Cty1 to Cty8 follow City1 to City8, and
     * BCty1 to BCty5 follow BCity1 to BCity5.
     */
    LinearLayout Cty1;
    LinearLayout Cty2;
    LinearLayout Cty3;
    LinearLayout Cty4;
    LinearLayout Cty5;
    LinearLayout Cty6;
    LinearLayout Cty7;
    LinearLayout Cty8;

    LinearLayout BCty1;
    LinearLayout BCty2;
    LinearLayout BCty3;
    LinearLayout BCty4;
    LinearLayout BCty5;

    /**
     * Meal prices taken by Amount from the first four MealAmt entries, in array order.
     */
    String MLA1;
    String MLA2;
    String MLA3;
    String MLA4;

    /**
     * Raw baggage JSON strings, one per row; BCity1 comes from key BAGS and BCity2 to BCity5 from
     * BAG1 to BAG4.
     */
    String BCity1;
    String BCity2;
    String BCity3;
    String BCity4;
    String BCity5;

    String MLS = "MLS";
    String MLC = "MLC";

    /**
     * Keys read from each meal JSON element: MDS supplies the origin and MOG the destination.
     */
    String MDS="MDS";
    String MOG="MOG";

    /**
     * Keys read from each baggage JSON element: BOG supplies the origin and BDS the destination.
     */
    String BOG="BOG";
    String BDS="BDS";

    TextView baggage_amount;
    TextView meals_amount;

    /**
     * Comma-joined meal code string set by MealsFormation and logged when the amounts are
     * confirmed.
     */
    String MLSArray;

    /**
     * Labels for the meal legs; CityButton writes text into M3 to M8.
     */
    TextView M1;
    TextView M2;
    TextView M3;
    TextView M4;
    TextView M5;
    TextView M6;
    TextView M7;
    TextView M8;

    TextView MT1;
    TextView MT2;

    /**
     * Labels for the baggage legs, one per BCity string.
     */
    TextView B1;
    TextView B2;
    TextView B3;
    TextView B4;
    TextView B5;

    /**
     * Logs confirms the amounts and Clear starts the delete flow through the warning dialog.
     */
    Button Logs;
    Button Clear;

    /**
     * Built anew in each onCreateView from the host activity.
     */
    DatabaseHelper myDb;

    /**
     * Raw meal JSON strings read from MLS1 to MLS8, one per leg; an empty string means that leg
     * has no meal.
     */
    String City1,City2,City3,City4,City5,City6,City7,City8;

    /**
     * Built once in onCreateView without a title bar and reused by every Popup_Webviews call.
     */
    Dialog NotiDialog;

    /**
     * The framework re-creates fragments through this constructor, so any state must come from
     * MoneyPrefs or the database rather than from constructor arguments.
     */
    public BottomSheet_SSR() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The whole setup runs in one try block. On failure the exception is logged and the method
     * returns whatever view exists: null if the failure came before inflation, or a partly wired
     * view with later texts and listeners left unset.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view =null;
        try {
            // MoneyPrefs is obtained from the fragment's context. getActivity() below must also be
            // non-null, so this only works while the fragment is attached.
            sharedata=MoneyPrefs.getInstance(getContext());

            // createFromAsset throws if a font file is missing from assets. Because this happens
            // before inflation, the catch below then returns a null view.
            RobotoBold = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf");
            LatoBold = Typeface.createFromAsset(getActivity().getAssets(), "Lato-Bold.ttf");
            LatoHeavy = Typeface.createFromAsset(getActivity().getAssets(), "Lato-Heavy.ttf");
            LatoRegular = Typeface.createFromAsset(getActivity().getAssets(), "Lato-Regular.ttf");
            RobotoMedium = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Medium.ttf");

            view = inflater.inflate(R.layout.activity_bottom_sheet__ssr, container, false);


            // requestFeature has to come before any setContentView on this dialog, otherwise the
            // window rejects it. Popup_Webviews sets the content later, which keeps that order.
            NotiDialog = new Dialog(getActivity());
            NotiDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            Logs=(Button)view.findViewById(R.id.btn_done);
            Clear=(Button)view.findViewById(R.id.btn_no);

            Total_Amt=(TextView)view.findViewById(R.id.tot_amt);
            h_paymt_sumry=(TextView)view.findViewById(R.id.h_paymt_sumry);
            h_ssr_amt=(TextView)view.findViewById(R.id.h_ssr_amt);
            h_tot_amt=(TextView)view.findViewById(R.id.h_tot_amt);


            Cty1=(LinearLayout)view.findViewById(R.id.City1);
            Cty2=(LinearLayout)view.findViewById(R.id.City2);
            Cty3=(LinearLayout)view.findViewById(R.id.City3);
            Cty4=(LinearLayout)view.findViewById(R.id.City4);
            Cty5=(LinearLayout)view.findViewById(R.id.City5);
            Cty6=(LinearLayout)view.findViewById(R.id.City6);
            Cty7=(LinearLayout)view.findViewById(R.id.City7);
            Cty8=(LinearLayout)view.findViewById(R.id.City8);
            BCty1=(LinearLayout)view.findViewById(R.id.BCity1);
            BCty2=(LinearLayout)view.findViewById(R.id.BCity2);
            BCty3=(LinearLayout)view.findViewById(R.id.BCity3);
            BCty4=(LinearLayout)view.findViewById(R.id.BCity4);
            BCty5=(LinearLayout)view.findViewById(R.id.BCity5);

            // Each value is expected to be a JSON array string or empty. CityButton and
            // visibilities call isEmpty or equals on it directly, so a null here would throw.
            City1= sharedata.getData("MLS1");
            City2= sharedata.getData("MLS2");
            City3= sharedata.getData("MLS3");
            City4= sharedata.getData("MLS4");
            City5= sharedata.getData("MLS5");
            City6= sharedata.getData("MLS6");
            City7= sharedata.getData("MLS7");
            City8= sharedata.getData("MLS8");


            // Baggage keys are offset from the rows: BAGS fills the first row and BAG1 to BAG4
            // fill rows two to five.
            BCity1= sharedata.getData("BAGS");
            BCity2= sharedata.getData("BAG1");
            BCity3= sharedata.getData("BAG2");
            BCity4= sharedata.getData("BAG3");
            BCity5= sharedata.getData("BAG4");

            txt_city1=(TextView)view.findViewById(R.id.txt_city1);
            txt_city2=(TextView)view.findViewById(R.id.txt_city2);
            txt_city3=(TextView)view.findViewById(R.id.txt_city3);
            txt_city4=(TextView)view.findViewById(R.id.txt_city4);
            txt_city5=(TextView)view.findViewById(R.id.txt_city5);
            txt_city6=(TextView)view.findViewById(R.id.txt_city6);
            txt_city7=(TextView)view.findViewById(R.id.txt_city7);
            txt_city8=(TextView)view.findViewById(R.id.txt_city8);
            btxt_city1=(TextView)view.findViewById(R.id.btxt_city1);
            btxt_city2=(TextView)view.findViewById(R.id.btxt_city2);
            btxt_city3=(TextView)view.findViewById(R.id.btxt_city3);
            btxt_city4=(TextView)view.findViewById(R.id.btxt_city4);
            btxt_city5=(TextView)view.findViewById(R.id.btxt_city5);

            M1=(TextView)view.findViewById(R.id.cty1);
            M2=(TextView)view.findViewById(R.id.cty2);
            M3=(TextView)view.findViewById(R.id.cty3);
            M4=(TextView)view.findViewById(R.id.cty4);
            M5=(TextView)view.findViewById(R.id.cty5);
            M6=(TextView)view.findViewById(R.id.cty6);
            M7=(TextView)view.findViewById(R.id.cty7);
            M8=(TextView)view.findViewById(R.id.cty8);

            B1=(TextView)view.findViewById(R.id.bcty1);
            B2=(TextView)view.findViewById(R.id.bcty2);
            B3=(TextView)view.findViewById(R.id.bcty3);
            B4=(TextView)view.findViewById(R.id.bcty4);
            B5=(TextView)view.findViewById(R.id.bcty5);




            baggage_amount=(TextView)view.findViewById(R.id.baggage_amount);
            meals_amount=(TextView)view.findViewById(R.id.meals_amount);

            myDb=new DatabaseHelper(getActivity());




            h_paymt_sumry.setTypeface(RobotoMedium);
            h_ssr_amt.setTypeface(LatoRegular);
            h_tot_amt.setTypeface(LatoRegular);
            Logs.setTypeface(LatoRegular);
            Clear.setTypeface(LatoRegular);


            Log.e("------1111-----","111");

            // Both methods read City1 to City8 and BCity1 to BCity5, so they must run after the
            // preference reads above. A NullPointerException inside them skips the rest of this
            // setup, including both button listeners.
            CityButton();
            Amount();

            // Shows the TotalBagAmt string exactly as stored, without currency formatting.
            baggage_amount.setText(sharedata.getData("TotalBagAmt"));
            Log.e("-A1--","--"+sharedata.getData("BaggageA1"));
            // Totals come from the database for the passenger number in PsgNo. They are unboxed in
            // the addition below, so a null result would throw and the outer catch would leave
            // meals_amount and both listeners unset.
            Double meal=myDb.getTotMeal(sharedata.getData("PsgNo"));
            Double baggage=myDb.getTotBag(sharedata.getData("PsgNo"));
            Log.e("-A1--","-Meal-"+meal);
            Log.e("-A1--","-Bag-"+baggage);
            // String.valueOf on a Double prints plain decimal form, for example 250.0, not a
            // currency string.
            txt_city1.setText(String.valueOf(meal));
            txt_city2.setText(String.valueOf(baggage));

            // meals_amount receives the combined figure, not the meal total alone. For example,
            // meal 250.0 plus baggage 1500.0 shows 1750.0.
            Double A1=meal;
            Double A2=baggage;
            Double A3=A1+A2;

            meals_amount.setText(String.valueOf(A3));

            // Clearing does not happen at once: the dialog is opened for the current PsgNo, and
            // rows are deleted only if the user confirms there.
            Clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Popup_Webviews(sharedata.getData("PsgNo"));
                }
            });
            // Closes the sheet first, then recomputes the totals from the database, stores them in
            // MoneyPrefs and returns to PsgDetailsActivity.
            Logs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    // Both queries take only a category string and no passenger number, so this
                    // code does not limit these figures to PsgNo.
                    double AmtBag =myDb.getAmtl("BAG");
                    double AmtMeal =myDb.getAmtML("MEAL");

                    Log.e("----TOTAL----","==BAG=== "+ AmtBag);
                    Log.e("----TOTAL----","===MEAL== "+ AmtMeal);

                    // The key names cross over: SQLML receives the baggage amount and SQLBG the
                    // meal amount. The reads just below keep the same pairing, so BG ends up
                    // holding AmtBag and ML holds AmtMeal.
                    sharedata.saveData("SQLML", String.valueOf(AmtBag));
                    sharedata.saveData("SQLBG", String.valueOf(AmtMeal));

                    Double BG = Double.valueOf(sharedata.getData("SQLML"));
                    Double ML = Double.valueOf(sharedata.getData("SQLBG"));
                    // GrsAmt must hold numeric text. Double.valueOf throws on empty, null or
                    // non-numeric input, and this listener runs after onCreateView has returned,
                    // so its try block does not cover this line.
                    Double TOT = Double.valueOf(sharedata.getData("GrsAmt"));

                    // Example: AmtBag 1500.0, AmtMeal 250.0 and GrsAmt "4200" give 5950.0, saved
                    // under SQLTOTS as the string 5950.0.
                    Double TotalAmount=BG+ML+TOT;

                    sharedata.saveData("SQLTOTS", String.valueOf(TotalAmount));

                    // The en-IN currency formatter renders amounts in Indian rupees. The values
                    // saved to MoneyPrefs are still the plain Double strings, not these formatted
                    // ones.
                    NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
                    String moneyString = format.format(TOT);

                    // The confirmed total is queried again, with both ML1 and BG1 coming from
                    // getAmtML. ConfirmedAMT can therefore differ from SQLTOTS whenever getAmtl
                    // and getAmtML give different values for BAG.
                    Double ML1 = myDb.getAmtML("MEAL");
                    Double BG1 = myDb.getAmtML("BAG");
                    Double TOTALL = ML1+ BG1+TOT;

                    String moneyString1 = format.format(TOTALL);


                    // Stored in Double.toString form; in the example above it is 5950.0 if the two
                    // queries agree.
                    sharedata.saveData("ConfirmedAMT", String.valueOf(TOTALL));

                    // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing
                    // PsgDetailsActivity in the task, so the user lands back on it rather than on
                    // another copy stacked on top.
                    Intent intent = new Intent(getActivity(),PsgDetailsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);



                    // MLSArray is assigned only by MealsFormation, so this logs null unless that
                    // method has already run on this instance.
                    Log.e("---------MLSArray---------","-*-*-*-*"+MLSArray);


                }
            });




        }
        catch (Exception e){
            e.printStackTrace();
            Log.e("----------FRAMGENT---------","-*-*-*-*"+e);
        }

        return view;
    }

    /**
     * Shows a row when its JSON string is non-empty and hides it with GONE otherwise, so hidden
     * rows take no layout space. equals is called on the field itself, so each string must be
     * non-null, as onCreateView sets them.
     */
    public void visibilities(){
        Log.e("------2222-----","2222");

        if (!City1.equals("")){

            Log.e("------City1-----","3333"+City1);
            Cty1.setVisibility(View.VISIBLE);
            Log.e("------txt_city1-----","111"+txt_city1);
        }
        else{

            Log.e("------3333-----","3333");

            Cty1.setVisibility(View.GONE);
        }

        if (!City2.equals("")){

            Log.e("------City2-----","3333"+City2);
            Cty2.setVisibility(View.VISIBLE);
            Log.e("------txt_city2-----","111"+txt_city2);


        }
        else{

            Log.e("------4444-----","4444");

            Cty2.setVisibility(View.GONE);
        }
        if (!City3.equals("")){

            Log.e("------City3-----","3333"+City3);
            Cty3.setVisibility(View.VISIBLE);

        }
        else{

            Log.e("------555-----","555");

            Cty3.setVisibility(View.GONE);
        }
        if (!City4.equals("")){

            Log.e("------City4-----","3333"+City4);
            Cty4.setVisibility(View.VISIBLE);

        }
        else{

            Log.e("------6666-----","6666");

            Cty4.setVisibility(View.GONE);
        }

        if (!City5.equals("")){

            Log.e("------City4-----","3333"+City5);
            Cty5.setVisibility(View.VISIBLE);

        }
        else{
            Log.e("------6666-----","6666");

            Cty5.setVisibility(View.GONE);
        }

        if (!City6.equals("")){

            Log.e("------City4-----","3333"+City6);
            Cty6.setVisibility(View.VISIBLE);

        }
        else{
            Log.e("------6666-----","6666");

            Cty6.setVisibility(View.GONE);
        }

        if (!City7.equals("")){

            Log.e("------City4-----","3333"+City7);
            Cty7.setVisibility(View.VISIBLE);

        }
        else{
            Log.e("------6666-----","6666");

            Cty7.setVisibility(View.GONE);
        }

        if (!City8.equals("")){

            Log.e("------City4-----","3333"+City8);
            Cty8.setVisibility(View.VISIBLE);

        }
        else{
            Log.e("------6666-----","6666");

            Cty8.setVisibility(View.GONE);
        }
        //BCity

        if (!BCity1.equals("")){

            // Baggage rows follow the same rule, with BCity1 controlling BCty1 through BCity5
            // controlling BCty5.
            Log.e("------City4-----","3333"+BCity1);
            BCty1.setVisibility(View.VISIBLE);

        }
        else{
            Log.e("------6666-----","6666");

            BCty1.setVisibility(View.GONE);
        }

        if (!BCity2.equals("")){

            Log.e("------City4-----","3333"+BCity2);
            BCty2.setVisibility(View.VISIBLE);

        }
        else{
            Log.e("------6666-----","6666");

            BCty2.setVisibility(View.GONE);
        }
        if (!BCity3.equals("")){

            Log.e("------City4-----","3333"+BCity3);
            BCty3.setVisibility(View.VISIBLE);

        }
        else{
            Log.e("------6666-----","6666");

            BCty3.setVisibility(View.GONE);
        }
        if (!BCity4.equals("")){

            Log.e("------City4-----","3333"+BCity4);
            BCty4.setVisibility(View.VISIBLE);

        }
        else{
            Log.e("------6666-----","6666");

            BCty4.setVisibility(View.GONE);
        }
        if (!BCity5.equals("")){

            Log.e("------City4-----","3333"+BCity5);
            BCty5.setVisibility(View.VISIBLE);

        }
        else{
            Log.e("------6666-----","6666");

            BCty5.setVisibility(View.GONE);
        }


    }

    /**
     * Labels each leg row from its JSON string, writing the destination first. A meal element with
     * MDS "X" and MOG "Y" gives "Y-X Meal Amount". Meal legs one and two are parsed and logged but
     * get no label; legs three to eight and all five baggage legs do.
     */
    public void CityButton(){

        // A malformed string, or an element missing MDS or MOG, throws JSONException, which ends
        // only this leg's block. A null string throws NullPointerException on isEmpty, which these
        // handlers do not catch.
        if (!City1.isEmpty()){

            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(City1);

                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String LineOrg = jsonObject.getString(MDS);
                    String LineDest = jsonObject.getString(MOG);

                    Log.e("---------ORG------","----"+LineOrg);
                    Log.e("---------DES------","----"+LineDest);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        if (!City2.isEmpty()){

            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(City2);

                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String LineOrg = jsonObject.getString(MDS);
                    String LineDest = jsonObject.getString(MOG);

                    Log.e("---------ORG------","----"+LineOrg);
                    Log.e("---------DES------","----"+LineDest);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        if (!City3.isEmpty()){

            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(City3);

                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String LineOrg = jsonObject.getString(MDS);
                    String LineDest = jsonObject.getString(MOG);

                    Log.e("---------ORG------","----"+LineOrg);
                    Log.e("---------DES------","----"+LineDest);

                    // Only this leg puts spaces around the dash, giving for example "Y - X Meal
                    // Amount". When the array has several elements, each pass overwrites the
                    // label, so the last element decides it.
                    M3.setText(LineDest+" - "+LineOrg+" Meal Amount");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        if (!City4.isEmpty()){

            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(City4);

                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String LineOrg = jsonObject.getString(MDS);
                    String LineDest = jsonObject.getString(MOG);

                    Log.e("---------ORG------","----"+LineOrg);
                    Log.e("---------DES------","----"+LineDest);

                    M4.setText(LineDest+"-"+LineOrg+" Meal Amount");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        if (!City5.isEmpty()){

            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(City5);

                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String LineOrg = jsonObject.getString(MDS);
                    String LineDest = jsonObject.getString(MOG);

                    Log.e("---------ORG------","----"+LineOrg);
                    Log.e("---------DES------","----"+LineDest);

                    M5.setText(LineDest+"-"+LineOrg+" Meal Amount");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        if (!City6.isEmpty()){

            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(City6);

                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String LineOrg = jsonObject.getString(MDS);
                    String LineDest = jsonObject.getString(MOG);

                    Log.e("---------ORG------","----"+LineOrg);
                    Log.e("---------DES------","----"+LineDest);

                    M6.setText(LineDest+"-"+LineOrg+" Meal Amount");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        if (!City7.isEmpty()){

            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(City7);

                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String LineOrg = jsonObject.getString(MDS);
                    String LineDest = jsonObject.getString(MOG);

                    Log.e("---------ORG------","----"+LineOrg);
                    Log.e("---------DES------","----"+LineDest);

                    M7.setText(LineDest+"-"+LineOrg+" Meal Amount");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        if (!City8.isEmpty()){

            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(City8);

                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String LineOrg = jsonObject.getString(MDS);
                    String LineDest = jsonObject.getString(MOG);

                    Log.e("---------ORG------","----"+LineOrg);
                    Log.e("---------DES------","----"+LineDest);

                    M8.setText(LineDest+"-"+LineOrg+" Meal Amount");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }



        // Baggage

        if (!BCity1.isEmpty()){

            // Baggage elements take the origin from BOG and the destination from BDS. The label
            // again puts the destination first: BOG "X" and BDS "Y" give "Y-X Baggage Amount".
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(BCity1);

                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String LineOrg = jsonObject.getString(BOG);
                    String LineDest = jsonObject.getString(BDS);

                    Log.e("---------ORG------","----"+LineOrg);
                    Log.e("---------DES------","----"+LineDest);

                    B1.setText(LineDest+"-"+LineOrg+" Baggage Amount");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        if (!BCity2.isEmpty()){

            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(BCity2);

                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String LineOrg = jsonObject.getString(BOG);
                    String LineDest = jsonObject.getString(BDS);

                    Log.e("---------ORG------","----"+LineOrg);
                    Log.e("---------DES------","----"+LineDest);

                    B2.setText(LineDest+"-"+LineOrg+" Baggage Amount");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        if (!BCity3.isEmpty()){

            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(BCity3);

                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String LineOrg = jsonObject.getString(BOG);
                    String LineDest = jsonObject.getString(BDS);

                    Log.e("---------ORG------","----"+LineOrg);
                    Log.e("---------DES------","----"+LineDest);

                    B3.setText(LineDest+"-"+LineOrg+" Baggage Amount");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        if (!BCity4.isEmpty()){

            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(BCity4);

                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String LineOrg = jsonObject.getString(BOG);
                    String LineDest = jsonObject.getString(BDS);

                    Log.e("---------ORG------","----"+LineOrg);
                    Log.e("---------DES------","----"+LineDest);

                    B4.setText(LineDest+"-"+LineOrg+" Baggage Amount");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        if (!BCity5.isEmpty()){

            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(BCity5);

                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String LineOrg = jsonObject.getString(BOG);
                    String LineDest = jsonObject.getString(BDS);

                    Log.e("---------ORG------","----"+LineOrg);
                    Log.e("---------DES------","----"+LineDest);

                    B5.setText(LineDest+"-"+LineOrg+" Baggage Amount");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }
    /**
     * Fills MLA1 to MLA4 from the MealAmt preference, but only when City1 is non-empty. MealAmt
     * must be a JSON array of objects, each with a MealAmount key. The values are copied into an
     * intermediate array under the key MLA, then elements 0 to 3 are trimmed into the four fields.
     */
    public void Amount(){

        String MealAmt =  sharedata.getData("MealAmt");
        JSONObject jrrr = new JSONObject();
        JSONArray MLSarry = new JSONArray();

        Log.e("-------FIRST MEAL VALUE---","==AMT--"+MealAmt);

        if (!City1.isEmpty()) {
            try {
                // Malformed MealAmt or a missing MealAmount key throws JSONException. That is
                // logged, and any MLA fields not yet reached keep their earlier values.
                JSONArray jsonArray = new JSONArray(MealAmt);
                int LENGTH =jsonArray.length();
                Log.e("-------FIRST MEAL VALUE---","==LENGTH--"+LENGTH);

                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject json_obj = jsonArray.getJSONObject(j);
                    JSONObject jrr = new JSONObject();
                    jrr.put("MLA", json_obj.getString("MealAmount"));
                    Log.e("-------FIRST MEAL VALUE---","==JrrMLA-111-"+json_obj.getString("MealAmount"));

                    MLSarry.put(jrr);
                }
                Log.e("-------FIRST MEAL VALUE---","==JrrMLA--"+MLSarry.toString());

                // Each length check guards its index, so a shorter array leaves the later fields
                // untouched and entries past the fourth are ignored. Example: [{"MealAmount":" 250
                // "},{"MealAmount":"300"}] sets MLA1 to 250 and MLA2 to 300, while MLA3 and MLA4
                // stay null on a first call.
                if (MLSarry.length()>= 1) {

                    for (int index = 0; index < 1; index++) {
                        MLA1 = MLSarry.getJSONObject(0).getString("MLA").trim();
                    }
                    Log.e("-----------MLA 1-----------", "--1-=" + MLA1);
                }

                if (MLSarry.length()>= 2) {
                    for (int index = 0; index < 2; index++) {
                        MLA2 = MLSarry.getJSONObject(1).getString("MLA").trim();
                    }
                    Log.e("-----------MLA 2-----------", "--2-=" + MLA2);
                }
                if (MLSarry.length()>= 3) {
                    for (int index = 0; index < 3; index++) {
                        MLA3 = MLSarry.getJSONObject(2).getString("MLA").trim();
                    }
                    Log.e("-----------MLA 3-----------", "-3--=" + MLA3);
                }
                if (MLSarry.length()>= 4) {
                    for (int index = 0; index < 4; index++) {
                        MLA4 = MLSarry.getJSONObject(3).getString("MLA").trim();
                    }
                    Log.e("-----------MLA 4-----------", "--4-=" + MLA4);
                }


                Log.e("-----------MLA 1-----------", "---=" + MLA1);
                Log.e("-----------MLA 2-----------", "---=" + MLA2);
                Log.e("-----------MLA 3-----------", "---=" + MLA3);
                Log.e("-----------MLA 4-----------", "---=" + MLA4);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }
    /**
     * Joins the stored meal codes MLSARY1 to MLSARY3 into a comma string, saved as MSGFN1 when
     * PsgNo is "1" or MSGFN2 when it is "2". Any other PsgNo saves nothing. Which codes are joined
     * depends on which later keys are filled, checked from MLSARY4 downward.
     */
    public void MealsFormation(){

        try {
            //Passenger1     --------------------------------------------

            Log.e("======================MLSARY11=-=-=-=-=-=","=-=-=");
            Log.e("======================MLSARY11=-=122-=-=-=-=","=-=-="+sharedata.getData("MLSARY1"));
            Log.e("======================MLSARY11=-=133-=-=-=-=","=-=-="+sharedata.getData("MLSARY2"));



            if (sharedata.getData("PsgNo").equals("1")) {
                // When MLSARY4 is empty, all three codes are joined whether or not they are
                // filled, so "A" with the others empty yields "A,,". When MLSARY4 is set and
                // MLSARY3 is filled the result is "A,B"; when only MLSARY2 is filled it is just
                // "A"; otherwise nothing is saved and MSGFN1 keeps its previous value.
                if (sharedata.getData("MLSARY4").isEmpty()) {
                    String mealCodes = sharedata.getData("MLSARY1") + "," + sharedata.getData("MLSARY2") + "," + sharedata.getData("MLSARY3");
                    sharedata.saveData("MSGFN1", mealCodes);
                    Log.e("======================WAAAAAAAAAAAAAA=-=-=-=-=-=", "=-=111-=");
                } else {
                    if (!sharedata.getData("MLSARY3").isEmpty()) {
                        String mealCodes = sharedata.getData("MLSARY1") + "," + sharedata.getData("MLSARY2");
                        sharedata.saveData("MSGFN1", mealCodes);
                        Log.e("======================WAAAAAAAAAAAAAA=-=-=-=-=-=", "=-=222-=");
                    }
                    else {
                        if (!sharedata.getData("MLSARY2").isEmpty()) {
                            String mealCodes = sharedata.getData("MLSARY1");
                            sharedata.saveData("MSGFN1", mealCodes);
                            Log.e("======================WAAAAAAAAAAAAAA=-=-=-=-=-=", "=-=333-=");

                        }
                    }

                }
            }

//Passenger2 --------------------------------------------

            else if (sharedata.getData("PsgNo").equals("2")) {
                // Passenger 2 follows the same branch order, writing to MSGFN2 instead.
                if (sharedata.getData("MLSARY4").isEmpty()) {
                    String mealCodes = sharedata.getData("MLSARY1") + "," + sharedata.getData("MLSARY2") + "," + sharedata.getData("MLSARY3");
                    sharedata.saveData("MSGFN2", mealCodes);
                    Log.e("======================WAAAAAAAAAAAAAA=-=-=111-=-=-=", "=-=111-=");
                }
                else {
                    if (!sharedata.getData("MLSARY3").isEmpty()) {
                        String mealCodes = sharedata.getData("MLSARY1") + "," + sharedata.getData("MLSARY2");
                        sharedata.saveData("MSGFN2", mealCodes);
                        Log.e("======================WAAAAAAAAAAAAAA=-=-=111-=-=-=", "=-=222-=");


                    }
                    else {
                        if (!sharedata.getData("MLSARY2").isEmpty()) {
                            String mealCodes = sharedata.getData("MLSARY1");
                            sharedata.saveData("MSGFN2", mealCodes);
                            Log.e("======================WAAAAAAAAAAAAAA=-=-=111-=-=-=", "=-=333-=");

                        }
                    }

                }
            }

            // MSGFN2 is checked second, so when both keys are non-empty MLSArray ends up with
            // passenger 2's string whatever the current PsgNo is.
            if (!sharedata.getData("MSGFN1").isEmpty()) {
                MLSArray= sharedata.getData("MSGFN1");
            }
            if (!sharedata.getData("MSGFN2").isEmpty()) {
                MLSArray=sharedata.getData("MSGFN2");
            }

        }
        catch (Exception e){
            // Any exception, such as from a null preference value, is printed and skipped, leaving
            // MLSArray and the MSGFN keys as far as they got.
            e.printStackTrace();
        }
    }

    /**
     * Shows the warning dialog for passenger number no. The parameter is final so the Send
     * listener can still use it after this method returns. Content and listeners are set again on
     * each call, replacing the previous ones on the shared NotiDialog.
     */
    public  void  Popup_Webviews(final String no ){
        final Button but_Send, but_CANCEL;
        Log.e("------------------BAGGAE--222----------", "1");

        try {
            NotiDialog.setContentView(R.layout.popup_ssr_warning);
            // A non-cancelable dialog ignores back presses and outside touches, so it closes only
            // through its two buttons.
            NotiDialog.setCancelable(false);

            // These lookups search the dialog's own content, so the ids must exist in
            // popup_ssr_warning.
            but_Send = (Button) NotiDialog.findViewById(R.id.but_Send);
            but_CANCEL = (Button) NotiDialog.findViewById(R.id.but_CANCEL);
            final TextView msg =(TextView) NotiDialog.findViewById(R.id.popup_header);
            final TextView number =(TextView) NotiDialog.findViewById(R.id.Number);

            but_CANCEL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NotiDialog.dismiss();
                }
            });
            but_Send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                   // Three separate calls remove the passenger's meal, amount and baggage rows
                   // keyed by no. They are not one step, so if a later call throws, the earlier
                   // deletions remain.
                   myDb.deleteMealPX(no);
                    myDb.deleteAMTS(no);
                    myDb.deleteDataBagPsg(no);

                    NotiDialog.dismiss();

                    // Returns to PsgDetailsActivity in the same way as the confirm button, but
                    // without recomputing or saving any totals.
                    Intent intent = new Intent(getActivity(),PsgDetailsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });

            // A transparent window background means only the layout's own drawing shows, without
            // the default dialog window background behind it.
            NotiDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            NotiDialog.show();

        }catch (Exception e){
            e.printStackTrace();
        }


    }
}
