package com.pelrelio.android;
import app.prefs.MoneyPrefs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Baggae_Main extends Fragment {

    String City1;
    String City10;
    String City11;
    String City12;
    String City13;
    String City14;
    String City15;
    String City16;
    String City17;
    String City18;
    String City19;
    String City2;
    String City20;
    String City21;
    String City22;
    String City23;
    String City24;
    String City3;
    String City4;
    String City5;
    String City6;
    String City7;
    String City8;
    String City9;
    Button Cty1;
    Button Cty10;
    Button Cty11;
    Button Cty12;
    Button Cty13;
    Button Cty14;
    Button Cty15;
    Button Cty16;
    Button Cty17;
    Button Cty18;
    Button Cty19;
    Button Cty2;
    Button Cty20;
    Button Cty21;
    Button Cty22;
    Button Cty23;
    Button Cty24;
    Button Cty3;
    Button Cty4;
    Button Cty5;
    Button Cty6;
    Button Cty7;
    Button Cty8;
    Button Cty9;
    ArrayList<String> ImageClikableArrayListForClick;
    ArrayList<String> ImageClikableArrayListForClicks;
    ArrayList<String> ImageClikableArrayListForClickss;
    ArrayList<String> ImageClikableArrayListForClicksss;
    ArrayList<String> ImageClikableArrayListForClickssss;
    ArrayList<String> ImageClikableArrayListForClicksssss;
    ArrayList<String> ImagePageArrayListForClick;
    ArrayList<String> ImageTitleNameArrayListForClick;
    List<DataAdapterBag> ListOfdataAdapter;
    Dialog NotiDialog;
    int RecyclerViewItemPosition;
    RecyclerView.Adapter recyclerViewadapter;
    MoneyPrefs sharedata;
    Double A1 = 0.0;
    Double A2 = 0.0;

    TextView Totaal;

    SendMessages SMG;
    DatabaseHelper  myDb ;
    interface SendMessages{
        void sendDataa(String message1);
    }

    // Shows the button of every city that is set
    public void vsible()
    {
        // Every City field must be non-null before this runs, or isEmpty() throws
        // NullPointerException. Empty cities leave their button visibility unchanged, and this
        // method never hides a button.
        if(!City1.isEmpty()) {Log.e("-------CITY--1","--TRUE---");Cty1.setVisibility(View.VISIBLE);}
        if(!City2.isEmpty()) {Cty2.setVisibility(View.VISIBLE);}
        if(!City3.isEmpty()) {Cty3.setVisibility(View.VISIBLE);}
        if(!City4.isEmpty()) {Cty4.setVisibility(View.VISIBLE);}
        if(!City5.isEmpty()) {Cty5.setVisibility(View.VISIBLE);}
        if(!City6.isEmpty()) {Cty6.setVisibility(View.VISIBLE);}
        if(!City7.isEmpty()) {Cty7.setVisibility(View.VISIBLE);}
        if(!City8.isEmpty()) {Cty8.setVisibility(View.VISIBLE);}
        if(!City9.isEmpty()) {Cty9.setVisibility(View.VISIBLE);}
        if(!City10.isEmpty()) {Cty10.setVisibility(View.VISIBLE);}
        if(!City11.isEmpty()) {Cty11.setVisibility(View.VISIBLE);}
        if(!City12.isEmpty()) {Cty12.setVisibility(View.VISIBLE);}
        if(!City13.isEmpty()) {Log.e("-------CITY--1","--TRUE---");Cty13.setVisibility(View.VISIBLE);}
        if(!City14.isEmpty()) {Cty14.setVisibility(View.VISIBLE);}
        if(!City15.isEmpty()) {Cty15.setVisibility(View.VISIBLE);}
        if(!City16.isEmpty()) {Cty16.setVisibility(View.VISIBLE);}
        if(!City17.isEmpty()) {Cty17.setVisibility(View.VISIBLE);}
        if(!City18.isEmpty()) {Cty18.setVisibility(View.VISIBLE);}
        if(!City19.isEmpty()) {Cty19.setVisibility(View.VISIBLE);}
        if(!City20.isEmpty()) {Cty20.setVisibility(View.VISIBLE);}
        if(!City21.isEmpty()) {Cty21.setVisibility(View.VISIBLE);}
        if(!City22.isEmpty()) {Cty22.setVisibility(View.VISIBLE);}
        if(!City23.isEmpty()) {Cty23.setVisibility(View.VISIBLE);}
        if(!City24.isEmpty()) {Cty24.setVisibility(View.VISIBLE);}


    }

    private class Proceed extends AsyncTask<String , Void ,String> {
        ProgressDialog prgsDg = new ProgressDialog(getActivity(), R.style.Theme_MyDialog);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This replaces the dialog built at field initialisation with the custom one. The
            // transparent background is set before show.
            prgsDg = MyCustomProgressDialog.ctor(getActivity());
            prgsDg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            prgsDg.setIndeterminate(true);
            // The dialog cannot be cancelled, so the user cannot leave while the totals are being
            // written.
            prgsDg.setCancelable(false);
            prgsDg.show();

        }

        @Override
        protected String doInBackground(String... strings)
        {
            Double GrsAmt, TotalBagAmt, TotalMealAmt;
            // GrsAmt must hold a numeric string. Double.valueOf throws NumberFormatException
            // otherwise, and it fails on null.
            GrsAmt = Double.valueOf(sharedata.getData("GrsAmt"));
            // The formatted currency strings are not used afterwards. Only the raw sum is saved.
            NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            String moneyString = formatter.format(GrsAmt);
            TotalBagAmt = myDb.getAmtML("MEAL");
            TotalMealAmt = myDb.getAmtML("BAG");
            // The confirmed amount is the sum of the two stored ancillary totals plus the gross
            // fare. For example, 500 + 300 + 4000 gives 4800.0, which is saved as the string
            // "4800.0".
            Double AMT = TotalBagAmt + TotalMealAmt + GrsAmt;
            moneyString = formatter.format(AMT);
            sharedata.saveData("ConfirmedAMT",String.valueOf(AMT));

            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            Intent intent = new Intent(getActivity(),PsgDetailsActivity.class);
            // CLEAR_TOP removes activities above an existing PsgDetailsActivity instead of
            // stacking another copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // The dialog is dismissed only after the next screen is started, so it covers the wait
            // until then.
            prgsDg.dismiss();
        }
    }

    public void Exit(String s)
    {
        Log.e("------------------BAGGAE--222----------","1");
        // The same NotiDialog is reused. Its content view and listeners are replaced on each call.
        NotiDialog.setContentView(R.layout.popup_baggage_alert);
        // The popup can only be closed through Agree or Cancel.
        NotiDialog.setCancelable(false);
        Button but_Agree = (Button) NotiDialog.findViewById(R.id.but_agree);
        Button but_Cancel = (Button) NotiDialog.findViewById(R.id.but_cancel);
        TextView  tel = (TextView) NotiDialog.findViewById(R.id.text);
        tel.setText(s);

        but_Agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All six click lists and the page and title lists are read at the same
                // RecyclerViewItemPosition. They must stay parallel and the same length, or get()
                // throws IndexOutOfBoundsException.
                String clikList = ImageClikableArrayListForClick.get(RecyclerViewItemPosition).trim();
                String MealAmt = ImagePageArrayListForClick.get(RecyclerViewItemPosition).trim();
                String MealCode = ImageTitleNameArrayListForClick.get(RecyclerViewItemPosition).trim();
                String G3 = sharedata.getData("PsgNo");
                String G4 = ImageClikableArrayListForClickss.get(RecyclerViewItemPosition).trim();
                String G5 = ImageClikableArrayListForClickssss.get(RecyclerViewItemPosition).trim();
                String G6 = ImageClikableArrayListForClicksss.get(RecyclerViewItemPosition).trim();
                String G7 = ImageClikableArrayListForClicks.get(RecyclerViewItemPosition).trim();
                String G8 = ImageClikableArrayListForClicksssss.get(RecyclerViewItemPosition).trim();
                // On a round trip whose SectorChk is "D", the eighth argument of Insert_Meal is
                // "0" instead of G6. Every other case passes G6 in both of the last two slots.
                if(sharedata.getData("ItrenTrip").equals("R"))
                {
                    if (sharedata.getData("SectorChk").equals("D"))
                    {
                        Insert_Meal(G3, G4, clikList, MealAmt, MealCode, G7, G5, "0",G6);
                    }
                    else
                    {
                        Insert_Meal(G3, G4, clikList, MealAmt, MealCode, G7, G5, G6,G6);
                    }
                }
                else
                {
                    Insert_Meal(G3, G4, clikList, MealAmt, MealCode, G7, G5, G6,G6);
                }

                // The amount is always recorded under "BAG", whichever Insert_Meal branch ran.
                Insert_AMT(G3, G4, MealAmt, "BAG",G6,G6);
                // MealAmt must parse as a number, or this throws NumberFormatException.
                A1 = Double.valueOf(MealAmt);
                // A2 is saved as it stands. Nothing in this handler changes it, so it stays 0.0
                // unless set elsewhere.
                sharedata.saveData("A22", String.valueOf(A2));
                sharedata.saveData("BaggageA1", MealAmt);

                Log.e("-A1--", "--" + A1);

                Double TotalBagAmt, TotalMealAmt, Amount;
                TotalBagAmt = myDb.getAmtML("BAG");
                TotalMealAmt = A2;

                NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
                Double TotalMeal = myDb.getTotMeal(sharedata.getData("PsgNo"));
                Double TotalBag = myDb.getTotBag(sharedata.getData("PsgNo"));
                // The shown total comes from the per-passenger meal and bag totals in the
                // database, not from A1 or A2.
                Amount = TotalMeal + TotalBag;


                // String.valueOf on a Double always carries a decimal part, such as "1250.0". The
                // substring drops the last three characters of that text.
                String moneyString =  String.valueOf(Amount);
                // This throws if the text is shorter than three characters.
                System.out.println(moneyString.substring(0,moneyString.length() -3 ));
                Log.e("----------moneyString-----------",""+moneyString);
                sharedata.saveData("TotalBagAmt",moneyString);

                Totaal.setText(moneyString);
                // The listener receives the unformatted Double text, the same value written to
                // TotalBagAmt.
                SMG.sendDataa(String.valueOf(Amount));
                // The adapter is rebuilt with the chosen position. Agree passes the selected row,
                // while cancel passes 0.
                recyclerViewadapter = new RecylerviewAdapterBaggae(ListOfdataAdapter, getContext(), RecyclerViewItemPosition);
                NotiDialog.dismiss();
            }
        });

        but_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling rebuilds the adapter with position 0 and inserts nothing.
                recyclerViewadapter = new RecylerviewAdapterBaggae(ListOfdataAdapter, getContext(), 0);
                NotiDialog.dismiss();
            }
        });
        // The transparent window background lets the popup layout's own shape show.
        NotiDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        NotiDialog.show();
    }



}
