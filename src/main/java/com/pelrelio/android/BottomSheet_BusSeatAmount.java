/*
 * Shows a bus booking's fare breakdown and its chosen seat numbers, all read from the local
 * DatabaseHelper when the view is created. Amounts come back as whole numbers, are summed as ints,
 * then formatted as Indian-locale currency. The seat column named id is joined into one
 * comma-separated list. Both the done button and the details row simply dismiss the sheet.
 */
package com.pelrelio.android;
import app.prefs.MoneyPrefs;

import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.text.NumberFormat;
import java.util.Locale;

public class BottomSheet_BusSeatAmount extends BottomSheetDialogFragment

{
    Typeface RobotoBold,LatoBold,LatoHeavy,LatoMedium,LatoRegular,RobotoMedium;

    TextView base_fare_amt,gst_amt,manage_amt,tot_amt,h_seat,txt_total;
    TextView h_base_fare,h_gst,h_managem_fee,h_paymt_sumry,tck_seat_no;
    TextView HideDetails;
    Button Logs;
    MoneyPrefs sharedata;
    LinearLayout view_details;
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

             v = inflater.inflate(R.layout.bottom_sheet_bus_seat_fare, container, false);
            Logs = (Button) v.findViewById(R.id.btn_done);
            // A new DatabaseHelper is opened on the host activity for each sheet; every amount and
            // the seat cursor below come from it.
            myDb = new DatabaseHelper(getActivity());

            h_base_fare = (TextView) v.findViewById(R.id.h_base_fare);
            h_paymt_sumry = (TextView) v.findViewById(R.id.h_paymt_sumry);
            h_seat = (TextView) v.findViewById(R.id.h_seat);
            tck_seat_no = (TextView) v.findViewById(R.id.tck_seat_no);
            base_fare_amt = (TextView) v.findViewById(R.id.base_fare_amt);
            h_gst = (TextView) v.findViewById(R.id.h_gst);
            gst_amt = (TextView) v.findViewById(R.id.gst_amt);
            h_managem_fee = (TextView) v.findViewById(R.id.h_managem_fee);
            manage_amt = (TextView) v.findViewById(R.id.manage_amt);
            txt_total = (TextView) v.findViewById(R.id.txt_total);
            tot_amt = (TextView) v.findViewById(R.id.tot_amt);

            HideDetails = (TextView) v.findViewById(R.id.HideDetails);



            view_details = (LinearLayout) v.findViewById(R.id.view_details);

            h_paymt_sumry.setTypeface(RobotoMedium);
            tck_seat_no.setTypeface(LatoRegular);
            base_fare_amt.setTypeface(LatoRegular);
            h_seat.setTypeface(LatoRegular);
            h_base_fare.setTypeface(LatoRegular);
            h_gst.setTypeface(LatoRegular);
            gst_amt.setTypeface(LatoRegular);
            h_managem_fee.setTypeface(LatoRegular);
            manage_amt.setTypeface(LatoRegular);
            txt_total.setTypeface(LatoRegular);
            tot_amt.setTypeface(LatoBold);
            HideDetails.setTypeface(LatoRegular);
            Logs.setTypeface(LatoRegular);


            // One en-IN currency formatter is reused for every amount, so all fields share the
            // same symbol, digit grouping and decimals.
            NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            String BaseTicketAmt = format.format((double) myDb.BusBaseAmt());
            base_fare_amt.setText(BaseTicketAmt);
            // The tax line shows tax plus markup, and the markup is added again into the total.
            // For example, tax 50 and markup 20 show 70 here, and seat 500, markup 20 and service
            // charge 10 give a total of 530. The ints are summed before the cast to double, so no
            // fractions appear.
            int free = myDb.BusTaxAmt();
            int free1 = myDb.BusSeatAmt_Markup();
            int min = free + free1;
            String Tax_Amt = format.format((double) min);
            gst_amt.setText("" + Tax_Amt);
            String SeatAmoount = format.format((double) (myDb.BusSeatAmt() + free1+myDb.BusSeatAmt_ServiceCharge()));
            tot_amt.setText("" + SeatAmoount);
            String Service_Charge_Amt = format.format((double) myDb.BusSeatAmt_ServiceCharge());
            manage_amt.setText("" + Service_Charge_Amt);



            // The cursor is closed once the seat ids have been read.
            Cursor SeatNo = myDb.getBusSeatNo() ;

            // The count check keeps substring(1) from running on an empty Fname; when no seats are
            // stored, the seat field keeps its layout text.
            if(SeatNo.getCount()!= 0)
            {
                String Fname = "";

                try {



                    while (SeatNo.moveToNext())
                    {
                        // Each id is prefixed with a comma, so ids 3 and 7 build ",3,7", which the
                        // substring below turns into "3,7".
                        Fname = Fname + "," + SeatNo.getString(SeatNo.getColumnIndex("id"));

                        Log.e("-----Checkeddd-----", "--Status-222-" + Fname);
                    }
                }

                catch (Exception e)
                {
                    e.printStackTrace();
                    Log.e("-----Exception-----", "--Exception-222-" + e);
                }

                // drop the leading comma
                String stringWithoutCustomCharacters = Fname.substring(1);
                tck_seat_no.setText(stringWithoutCustomCharacters);
            }
            SeatNo.close();






            // Tapping done only closes the sheet; nothing is written back to the database.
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
            // A failure is logged and the partly filled view is returned, or null if inflation
            // failed; unlike the fare-details sheet, this sheet stays open.
            e.printStackTrace();
            Log.e("---------FRAMGENt---------",""+e);
        }


        return v;
    }



}
