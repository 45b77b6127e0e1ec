/*
 * Builds a flight fare summary. The ticket amount comes from the stored GrsAmt preference, meal
 * and baggage from DatabaseHelper.getAmtML, and insurance, seat and SSR lines are fixed at zero.
 * The total sums ticket, meal and baggage and, like every line, is formatted as en-IN currency. A
 * failure while building the view shows a toast and closes the sheet; the done button and details
 * row just dismiss.
 */
package com.pelrelio.android;
import app.prefs.MoneyPrefs;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.text.NumberFormat;
import java.util.Locale;

public class BottomSheet_Faredetails extends BottomSheetDialogFragment

{
    Typeface RobotoBold,LatoBold,LatoHeavy,LatoMedium,LatoRegular,RobotoMedium;

    Button Logs;
    MoneyPrefs sharedata;
    LinearLayout view_details;

    TextView Ticket_Amt,Total_Amt,insure_amt,meals_amt,baggage_amt,seat_amt,ssr_amt;
    TextView h_paymt_sumry,h_tck_amt,h_insure_amt,h_meals_amt,h_baggage_amt,h_seat_amt,h_ssr_amt,h_tot_amt;
    DatabaseHelper myDb ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View v = null;
        try
        {
            sharedata = MoneyPrefs.getInstance(getContext());
            RobotoBold = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf");
            LatoBold = Typeface.createFromAsset(getActivity().getAssets(), "Lato-Bold.ttf");
            LatoHeavy = Typeface.createFromAsset(getActivity().getAssets(), "Lato-Heavy.ttf");
            LatoRegular = Typeface.createFromAsset(getActivity().getAssets(), "Lato-Regular.ttf");
            RobotoMedium = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Medium.ttf");

            v = inflater.inflate(R.layout.bottom_sheet_faredetails, container, false);
            Logs =(Button) v.findViewById(R.id.btn_done);
            // The helper is opened after inflation and before any amount is read, because getAmtML
            // below depends on it.
            myDb = new DatabaseHelper(getActivity());

            Ticket_Amt=(TextView)v.findViewById(R.id.tck_amt);
            Total_Amt=(TextView)v.findViewById(R.id.tot_amt);
            insure_amt=(TextView)v.findViewById(R.id.insure_amt);
            meals_amt=(TextView)v.findViewById(R.id.meals_amt);
            baggage_amt=(TextView)v.findViewById(R.id.baggage_amt);
            seat_amt=(TextView)v.findViewById(R.id.seat_amt);
            ssr_amt=(TextView)v.findViewById(R.id.ssr_amt);
            view_details=(LinearLayout)v.findViewById(R.id.view_details);

            h_paymt_sumry=(TextView)v.findViewById(R.id.h_paymt_sumry);
            h_tck_amt=(TextView)v.findViewById(R.id.h_tck_amt);
            h_insure_amt=(TextView)v.findViewById(R.id.h_insure_amt);
            h_meals_amt=(TextView)v.findViewById(R.id.h_meals_amt);
            h_baggage_amt=(TextView)v.findViewById(R.id.h_baggage_amt);
            h_seat_amt=(TextView)v.findViewById(R.id.h_seat_amt);
            h_ssr_amt=(TextView)v.findViewById(R.id.h_ssr_amt);
            h_tot_amt=(TextView)v.findViewById(R.id.h_tot_amt);
            h_paymt_sumry.setTypeface(RobotoMedium);

            Ticket_Amt.setTypeface(LatoBold);
            Total_Amt.setTypeface(RobotoMedium);
            insure_amt.setTypeface(LatoBold);
            meals_amt.setTypeface(LatoBold);
            baggage_amt.setTypeface(LatoBold);
            seat_amt.setTypeface(LatoBold);
            ssr_amt.setTypeface(LatoBold);

            h_tck_amt.setTypeface(LatoRegular);
            h_insure_amt.setTypeface(LatoRegular);
            h_meals_amt.setTypeface(LatoRegular);
            h_baggage_amt.setTypeface(LatoRegular);
            h_seat_amt.setTypeface(LatoRegular);
            h_ssr_amt.setTypeface(LatoRegular);
            h_tot_amt.setTypeface(LatoRegular);
            Logs.setTypeface(LatoRegular);

            // Throws if "GrsAmt" is missing or not numeric; the outer catch then tells the user
            // and closes the sheet.
            double TCKAmt = Double.parseDouble(sharedata.getData("GrsAmt").trim());
            NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            String Tck_Amt = format.format(TCKAmt);
            // Insurance, seat and SSR always show a formatted zero and are left out of the total.
            String Zero_Amt = format.format(0.0);
            insure_amt.setText(Zero_Amt);
            seat_amt.setText(Zero_Amt);
            ssr_amt.setText(Zero_Amt);
            // getAmtML is called with the codes MEAL and BAG; each result is a boxed Double that
            // is formatted, then unboxed for the sum.
            Double Meal_Fare = myDb.getAmtML("MEAL");
            Double Baggage_Fare = myDb.getAmtML("BAG");
            String MealFare = format.format(Meal_Fare);
            String BaggageFared = format.format(Baggage_Fare);
            // Worked example: GrsAmt "4500 " trims to 4500.0; with meals 300 and baggage 600 the
            // total is 5400, shown in en-IN currency form.
            Double free = Meal_Fare + Baggage_Fare + TCKAmt;
            String Total_Amount = format.format(free);
            Ticket_Amt.setText(Tck_Amt);
            meals_amt.setText(MealFare);
            baggage_amt.setText(BaggageFared);
            Total_Amt.setText(Total_Amount);

            // Done closes the sheet without saving anything; the details row below behaves the
            // same way.
            Logs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dismiss();

                }
            });

            view_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();

                }
            });


        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.e("----------------------FRAMGENt---------",""+e);
            // The toast is shown before dismiss() so the user sees why the sheet vanished; v is
            // still returned afterwards, possibly null.
            Toast.makeText(getContext(), "Unable to load fare details", Toast.LENGTH_SHORT).show();
            dismiss();
        }


        return v;
    }
}
