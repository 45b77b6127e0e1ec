package com.pelrelio.android;
import app.prefs.MoneyPrefs;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Meals_Main extends Fragment  {
    interface SendMessage {
        void sendData(String message);
    }
    SendMessage SM;

    String City1,City2,City3,City4,City5,City6,City7,City8,City9,City10,City11,City12,City13,City14,City15,City16,City17,City18,City19,City20,City21,City22,City23,City24;
    Dialog NotiDialog;
    DatabaseHelper myDb;
    MoneyPrefs sharedata;

    String MDS="MDS",MOG="MOG";
    Double A5 = 0.0;
    TextView Totaal;
    Cursor res1,res1A;
    Button Cty1,Cty2,Cty3,Cty4,Cty5,Cty6,Cty7,Cty8,Cty9,Cty10,Cty11,Cty12,Cty13,Cty14,Cty15,Cty16,Cty17,Cty18,Cty19,Cty20,Cty21,Cty22,Cty23,Cty24;



    /**
     * Sets the text of each of the 24 buttons from its matching CityN string. Empty strings are
     * skipped, so those buttons keep whatever text they had.
     */
    public void CityButton()
    {

        // Each CityN holds a JSON array of objects with "MDS" and "MOG" keys. A null CityN throws
        // NullPointerException here, so every field must be at least an empty string before this
        // runs.
        if(!City1.isEmpty()) {
            try {

                JSONArray m_jArry = new JSONArray(City1);
                for (int i = 0; i < m_jArry.length(); i++) {
                    // Only element 0 is read on every pass, so a longer array sets the same text
                    // on Cty1 again and entries after the first never show.
                    JSONObject jo_inside = m_jArry.getJSONObject(0);
                    String OR = jo_inside.getString(MDS);
                    String DS = jo_inside.getString(MOG);
                    Log.e("---------ORG------", "----" + OR);
                    Log.e("---------DES------", "----" + DS);
                    // The label is the MOG value, a dash, then the MDS value. For example, MOG "A"
                    // and MDS "B" give "A-B".
                    Cty1.setText(DS + "-" + OR);

                }



            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if(!City2.isEmpty()) {
            try {

                JSONArray m_jArry = new JSONArray(City2);
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(0);
                    String OR = jo_inside.getString(MDS);
                    String DS = jo_inside.getString(MOG);
                    Log.e("---------ORG------", "----" + OR);
                    Log.e("---------DES------", "----" + DS);
                    Cty2.setText(DS + "-" + OR);

                }



            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        if(!City3.isEmpty()) {
            try {

                JSONArray m_jArry = new JSONArray(City3);
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(0);
                    String OR = jo_inside.getString(MDS);
                    String DS = jo_inside.getString(MOG);
                    Log.e("---------ORG------", "----" + OR);
                    Log.e("---------DES------", "----" + DS);
                    Cty3.setText(DS + "-" + OR);

                }



            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if(!City4.isEmpty()) {
            try {

                JSONArray m_jArry = new JSONArray(City4);
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(0);
                    String OR = jo_inside.getString(MDS);
                    String DS = jo_inside.getString(MOG);
                    Log.e("---------ORG------", "----" + OR);
                    Log.e("---------DES------", "----" + DS);
                    Cty4.setText(DS + "-" + OR);

                }



            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        if(!City5.isEmpty()) {
            try {

                JSONArray m_jArry = new JSONArray(City5);
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(0);
                    String OR = jo_inside.getString(MDS);
                    String DS = jo_inside.getString(MOG);
                    Log.e("---------ORG------", "----" + OR);
                    Log.e("---------DES------", "----" + DS);
                    Cty5.setText(DS + "-" + OR);

                }



            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if(!City6.isEmpty()) {
            try {

                JSONArray m_jArry = new JSONArray(City6);
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(0);
                    String OR = jo_inside.getString(MDS);
                    String DS = jo_inside.getString(MOG);
                    Log.e("---------ORG------", "----" + OR);
                    Log.e("---------DES------", "----" + DS);
                    Cty6.setText(DS + "-" + OR);

                }



            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if(!City7.isEmpty()) {
            try {

                JSONArray m_jArry = new JSONArray(City7);
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(0);
                    String OR = jo_inside.getString(MDS);
                    String DS = jo_inside.getString(MOG);
                    Log.e("---------ORG------", "----" + OR);
                    Log.e("---------DES------", "----" + DS);
                    Cty7.setText(DS + "-" + OR);

                }



            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if(!City8.isEmpty()) {
            try {

                JSONArray m_jArry = new JSONArray(City8);
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(0);
                    String OR = jo_inside.getString(MDS);
                    String DS = jo_inside.getString(MOG);
                    Log.e("---------ORG------", "----" + OR);
                    Log.e("---------DES------", "----" + DS);
                    Cty8.setText(DS + "-" + OR);

                }



            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if(!City9.isEmpty()) {
            try {

                JSONArray m_jArry = new JSONArray(City9);
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(0);
                    String OR = jo_inside.getString(MDS);
                    String DS = jo_inside.getString(MOG);
                    Log.e("---------ORG------", "----" + OR);
                    Log.e("---------DES------", "----" + DS);
                    Cty9.setText(DS + "-" + OR);

                }



            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if(!City10.isEmpty()) {
            try {

                JSONArray m_jArry = new JSONArray(City10);
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(0);
                    String OR = jo_inside.getString(MDS);
                    String DS = jo_inside.getString(MOG);
                    Log.e("---------ORG------", "----" + OR);
                    Log.e("---------DES------", "----" + DS);
                    Cty10.setText(DS + "-" + OR);

                }



            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(!City11.isEmpty()) {
            try {

                JSONArray m_jArry = new JSONArray(City11);
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(0);
                    String OR = jo_inside.getString(MDS);
                    String DS = jo_inside.getString(MOG);
                    Log.e("---------ORG------", "----" + OR);
                    Log.e("---------DES------", "----" + DS);
                    Cty11.setText(DS + "-" + OR);

                }



            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(!City12.isEmpty()) {
            try {

                JSONArray m_jArry = new JSONArray(City12);
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(0);
                    String OR = jo_inside.getString(MDS);
                    String DS = jo_inside.getString(MOG);
                    Log.e("---------ORG------", "----" + OR);
                    Log.e("---------DES------", "----" + DS);
                    Cty12.setText(DS + "-" + OR);

                }



            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(!City13.isEmpty()) {
            try {

                JSONArray m_jArry = new JSONArray(City13);
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(0);
                    String OR = jo_inside.getString(MDS);
                    String DS = jo_inside.getString(MOG);
                    Log.e("---------ORG------", "----" + OR);
                    Log.e("---------DES------", "----" + DS);
                    Cty13.setText(DS + "-" + OR);

                }



            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(!City14.isEmpty()) {
            try {

                JSONArray m_jArry = new JSONArray(City14);
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(0);
                    String OR = jo_inside.getString(MDS);
                    String DS = jo_inside.getString(MOG);
                    Log.e("---------ORG------", "----" + OR);
                    Log.e("---------DES------", "----" + DS);
                    Cty14.setText(DS + "-" + OR);

                }



            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(!City15.isEmpty()) {
            try {

                JSONArray m_jArry = new JSONArray(City15);
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(0);
                    String OR = jo_inside.getString(MDS);
                    String DS = jo_inside.getString(MOG);
                    Log.e("---------ORG------", "----" + OR);
                    Log.e("---------DES------", "----" + DS);
                    Cty15.setText(DS + "-" + OR);

                }



            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(!City16.isEmpty()) {
            try {

                JSONArray m_jArry = new JSONArray(City16);
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(0);
                    String OR = jo_inside.getString(MDS);
                    String DS = jo_inside.getString(MOG);
                    Log.e("---------ORG------", "----" + OR);
                    Log.e("---------DES------", "----" + DS);

                    Cty16.setText(DS + "-" + OR);

                }



            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(!City17.isEmpty()) {
            try {

                JSONArray m_jArry = new JSONArray(City17);
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(0);
                    String OR = jo_inside.getString(MDS);
                    String DS = jo_inside.getString(MOG);
                    Log.e("---------ORG------", "----" + OR);
                    Log.e("---------DES------", "----" + DS);
                    Cty17.setText(DS + "-" + OR);

                }



            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(!City18.isEmpty()) {
            try {

                JSONArray m_jArry = new JSONArray(City18);
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(0);
                    String OR = jo_inside.getString(MDS);
                    String DS = jo_inside.getString(MOG);
                    Log.e("---------ORG------", "----" + OR);
                    Log.e("---------DES------", "----" + DS);
                    Cty18.setText(DS + "-" + OR);

                }



            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(!City19.isEmpty()) {
            try {

                JSONArray m_jArry = new JSONArray(City19);
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(0);
                    String OR = jo_inside.getString(MDS);
                    String DS = jo_inside.getString(MOG);
                    Log.e("---------ORG------", "----" + OR);
                    Log.e("---------DES------", "----" + DS);
                    Cty19.setText(DS + "-" + OR);

                }



            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(!City20.isEmpty()) {
            try {

                JSONArray m_jArry = new JSONArray(City20);
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(0);
                    String OR = jo_inside.getString(MDS);
                    String DS = jo_inside.getString(MOG);
                    Log.e("---------ORG------", "----" + OR);
                    Log.e("---------DES------", "----" + DS);
                    Cty20.setText(DS + "-" + OR);

                }



            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(!City21.isEmpty()) {
            try {

                JSONArray m_jArry = new JSONArray(City21);
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(0);
                    String OR = jo_inside.getString(MDS);
                    String DS = jo_inside.getString(MOG);
                    Log.e("---------ORG------", "----" + OR);
                    Log.e("---------DES------", "----" + DS);
                    Cty21.setText(DS + "-" + OR);

                }



            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(!City22.isEmpty()) {
            try {

                JSONArray m_jArry = new JSONArray(City22);
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(0);
                    String OR = jo_inside.getString(MDS);
                    String DS = jo_inside.getString(MOG);
                    Log.e("---------ORG------", "----" + OR);
                    Log.e("---------DES------", "----" + DS);
                    Cty22.setText(DS + "-" + OR);

                }



            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(!City23.isEmpty()) {
            try {

                JSONArray m_jArry = new JSONArray(City23);
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(0);
                    String OR = jo_inside.getString(MDS);
                    String DS = jo_inside.getString(MOG);
                    Log.e("---------ORG------", "----" + OR);
                    Log.e("---------DES------", "----" + DS);
                    Cty23.setText(DS + "-" + OR);

                }



            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(!City24.isEmpty()) {
            try {

                JSONArray m_jArry = new JSONArray(City24);
                for (int i = 0; i < m_jArry.length(); i++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(0);
                    String OR = jo_inside.getString(MDS);
                    String DS = jo_inside.getString(MOG);
                    Log.e("---------ORG------", "----" + OR);
                    Log.e("---------DES------", "----" + DS);

                    Cty24.setText(DS + "-" + OR);

                }



            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Shows each button whose CityN string is non-empty. Buttons with an empty string are never
     * hidden here, so they keep their earlier visibility. Like CityButton, this throws if any
     * CityN is null.
     */
    public void vsible()
    {

        if(!City1.isEmpty()) {
            Cty1.setVisibility(View.VISIBLE);
        }

        if(!City2.isEmpty()) {
            Cty2.setVisibility(View.VISIBLE);
        }

        if(!City3.isEmpty()) {
            Cty3.setVisibility(View.VISIBLE);
        }

        if(!City4.isEmpty()) {
            Cty4.setVisibility(View.VISIBLE);
        }

        if(!City5.isEmpty()) {
            Cty5.setVisibility(View.VISIBLE);
        }

        if(!City6.isEmpty()) {
            Cty6.setVisibility(View.VISIBLE);
        }

        if(!City7.isEmpty()) {
            Cty7.setVisibility(View.VISIBLE);
        }

        if(!City8.isEmpty()) {
            Cty8.setVisibility(View.VISIBLE);
        }
        if(!City9.isEmpty()) {
            Cty9.setVisibility(View.VISIBLE);
        }
        if(!City10.isEmpty()) {
            Cty10.setVisibility(View.VISIBLE);
        }
        if(!City11.isEmpty()) {
            Cty11.setVisibility(View.VISIBLE);
        }
        if(!City12.isEmpty()) {
            Cty12.setVisibility(View.VISIBLE);
        }
        if(!City13.isEmpty()) {
            Cty13.setVisibility(View.VISIBLE);
        }
        if(!City14.isEmpty()) {
            Cty14.setVisibility(View.VISIBLE);
        }
        if(!City15.isEmpty()) {
            Cty15.setVisibility(View.VISIBLE);
        }
        if(!City16.isEmpty()) {
            Cty16.setVisibility(View.VISIBLE);
        }
        if(!City17.isEmpty()) {
            Cty17.setVisibility(View.VISIBLE);
        }
        if(!City18.isEmpty()) {
            Cty18.setVisibility(View.VISIBLE);
        }
        if(!City19.isEmpty()) {
            Cty19.setVisibility(View.VISIBLE);
        }
        if(!City20.isEmpty()) {
            Cty20.setVisibility(View.VISIBLE);
        }
        if(!City21.isEmpty()) {
            Cty21.setVisibility(View.VISIBLE);
        }
        if(!City22.isEmpty()) {
            Cty22.setVisibility(View.VISIBLE);
        }
        if(!City23.isEmpty()) {
            Cty23.setVisibility(View.VISIBLE);
        }
        if(!City24.isEmpty()) {
            Cty24.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Called with a message from the host side. It updates the total label and reloads A5 from
     * shared data.
     */
    public void displayReceivedDatas(String message)
    {
        // The received string is shown in Totaal exactly as it arrives.
        Totaal.setText(""+message);
        Log.e("-displayReceivedData--", "-A5-"+message);

        // A5 is parsed from the stored "A22" value, not from message. A missing or non-numeric
        // value throws NumberFormatException, and a null one throws NullPointerException.
        A5 = Double.valueOf(sharedata.getData("A22"));




    }

    /**
     * Binds SM to the host activity when the fragment attaches, so SM is usable only after this
     * point.
     */
    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        // The host activity must implement SendMessage. Otherwise attaching fails with this
        // ClassCastException, and the original cast detail is lost.
        try {
            SM = (SendMessage) getActivity();

        } catch (ClassCastException e) {
            throw new ClassCastException("Error in retrieving data. Please try again");
        }
    }


    /**
     * Keeps one meal row per passenger and segment. An existing row is deleted and then
     * reinserted, so saving the same choice twice never leaves duplicates.
     */
    public void Insert_Meal(String pPaxType, String pSCO, String pAdChd, String pMealCode, String pPrice, String pMealDesc, String pMealCategory,String pCity,String pLegNum)
    {
        // For "R" trips the row is matched by leg number, otherwise by city. The matching delete
        // below must use the same key, or old rows would survive next to new ones.
        if (sharedata.getData("ItrenTrip").equals("R")) {
            res1 = myDb.getMealsRTI(pPaxType, pSCO, pLegNum);
        }
        else
        {
             res1 = myDb.getMeals(pPaxType, pSCO, pCity);
         }

        // The cursor is kept in res1 and is not closed here. It only tells whether a matching row
        // exists.
        if (res1.getCount() == 0) {

            myDb.insertMeal(pPaxType, pSCO, pAdChd, pMealCode, pPrice, pMealDesc, pMealCategory, pCity, pLegNum);
        } else {
            if (sharedata.getData("ItrenTrip").equals("R")) {
                myDb.deleteMealRTI(pSCO,pPaxType,pLegNum);
            }
            else
            {
                myDb.deleteMeal(pSCO,pPaxType,pCity);
            }
            // Both branches end with the same insert. Only whether a delete runs first depends on
            // the count.
            myDb.insertMeal(pPaxType, pSCO, pAdChd, pMealCode, pPrice, pMealDesc, pMealCategory, pCity, pLegNum);

        }
    }

    /**
     * Same delete-then-insert rule as Insert_Meal, applied to the amount rows. For "R" trips the
     * match uses the meal code, otherwise the meal category.
     */
    public void Insert_AMT(String pPaxType, String pMealDesc, String pAdChd, String pMealCategory, String pLegNum, String pMealCode) {
        Log.e("------INSERT----","==="+pPaxType+"==="+pMealDesc+"==="+pMealCategory+"==="+pLegNum);
        if (sharedata.getData("ItrenTrip").equals("R")) {
            res1A = myDb.getAmtRTI(pPaxType, pMealDesc, pMealCode, pLegNum);

        }
        else
        {
             res1A = myDb.getAmt(pPaxType, pMealDesc, pMealCategory, pLegNum);

        }

        Log.e("------INSERT----","==CCC="+res1A.getCount());

        if (res1A.getCount() == 0) {
            Log.e("------INSERT----","==="  );


            myDb.insertSSR_Amt(pPaxType,pMealDesc,pAdChd,pLegNum,pMealCategory,pMealCode);

        } else {
            Log.e("------DELEING AMOUNT and INSERT----","==="  );
            // This branch must agree with the lookup above. Deleting with a different key than the
            // one used to count would leave duplicate amount rows.
            if (sharedata.getData("ItrenTrip").equals("R")) {
                myDb.deleteAMTRTI(pPaxType,pMealDesc,pLegNum,pMealCode);
            }
            else
            {
                myDb.deleteAMT(pPaxType,pMealDesc,pLegNum,pMealCategory);
            }

            myDb.insertSSR_Amt(pPaxType,pMealDesc,pAdChd,pLegNum,pMealCategory,pMealCode);


        }

    }

    /**
     * Fills the screen and is anchored to the bottom. Done only dismisses the dialog, and tapping
     * outside also closes it because the dialog is cancelable.
     */
    public void Popup_Price() {
        // The content view is set before the views are looked up, because findViewById on the
        // dialog returns views from this layout only.
        NotiDialog.setContentView(R.layout.popup_passengerssr);
        NotiDialog.setCancelable(true);
        Window window = NotiDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);




        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        Button btn_done = (Button) NotiDialog.findViewById(R.id.btn_done);
        LinearLayout timebar = (LinearLayout) NotiDialog.findViewById(R.id.timebar);


        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NotiDialog.dismiss();

            }
        });

        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        NotiDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        NotiDialog.show();
    }


    /**
     * Works out the confirmed total off the UI thread, then opens the passenger details screen.
     */
    private class Proceed extends AsyncTask<String, Void, String> {

        /**
         * This dialog is replaced in onPreExecute before it is ever shown. Building it still needs
         * getActivity() at construction, so the task must be created while the fragment is
         * attached.
         */
        ProgressDialog prgsDg = new ProgressDialog(getActivity(), R.style.Theme_MyDialog);


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prgsDg = MyCustomProgressDialog.ctor(getActivity());
            prgsDg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            prgsDg.setIndeterminate(true);
            // The dialog is not cancelable, so the user cannot dismiss it while the total is being
            // stored. onPostExecute closes it.
            prgsDg.setCancelable(false);
            prgsDg.show();


        }

        // Adds the meal and baggage charges to the gross amount and stores the total
        @Override
        protected String doInBackground(String... params) {
            Log.e("-------------++++-----","--------------------INSIDE SQLLITE INSER-----------"  );


            // GrsAmt must hold a number that Double.valueOf can parse. Otherwise the task fails
            // before any total is saved.
            Double G6 = Double.valueOf(sharedata.getData("GrsAmt"));

            Locale locale = new Locale("en", "IN");

            NumberFormat nf3 = NumberFormat.getCurrencyInstance(locale);
            // The formatted result is discarded, so both format calls have no effect on what is
            // stored.
            nf3.format(G6);

            Double mealAmount = myDb.getAmtML("MEAL");
            Double Bag1Amount = myDb.getAmtML("BAG");

            // The total is the gross amount plus the sums for MEAL and BAG. For example, 5000.0 +
            // 250.0 + 400.0 = 5650.0.
            Double Total =  mealAmount + Bag1Amount + G6;
            nf3.format(Total);

            // Saved as a plain Double string, such as "5650.0", not as the currency text, so
            // readers can parse it back with Double.valueOf.
            sharedata.saveData("ConfirmedAMT",String.valueOf(Total));


            return null;
        }


        @Override
        protected void onPostExecute(String file_url) {

            Intent intent = new Intent(getActivity(), PsgDetailsActivity.class);
            // CLEAR_TOP reuses an existing PsgDetailsActivity in the back stack and closes the
            // screens above it instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);



            // The dialog is dismissed after startActivity, so it stays up until the next screen
            // has been requested.
            prgsDg.dismiss();
        }
    }
}
