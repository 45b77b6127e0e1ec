/*
 * Bottom-sheet share panel that loads the preferences singleton and typefaces, inflates the share
 * layout and wires a single row. A tap on that row calls startWhatsAppShare on a newly constructed
 * FlightListActivity object. Setup runs inside one try block, so any failure is logged and the
 * possibly null view is returned to the dialog.
 */
package com.pelrelio.android;
import app.prefs.MoneyPrefs;

import android.app.Dialog;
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

public class BottomSheet_Share extends BottomSheetDialogFragment {

    /**
     * Clickable row bound from R.id.whatsapp; it is the only view this sheet wires up.
     */
    LinearLayout WhatsApp;
    String MLC="MLC";
    String MLS="MLS";
    String MDS="MDS";
    String MOG="MOG";
    String BOG="BOG";
    String BDS="BDS";
    String City1,City2,City3,City4,City5,City6,City7,City8,BCity1,BCity2,BCity3,BCity4,BCity5,
            MLA1,MLA2,MLA3,MLA4,MLSArray;

    MoneyPrefs sharedata;
    DatabaseHelper myDb;
    TextView B1,B2,B3,B4,B5,
            M1,M2,M3,M4,M5,M6,M7,M8,MT1,MT2,
            txt_city1,txt_city2,txt_city3,txt_city4,txt_city5,txt_city6,txt_city7,txt_city8,
            btxt_city1,btxt_city2,btxt_city3,btxt_city4,btxt_city5,
            Total_Amt,Ticket_Amt,insure_amt,baggage_amt,meals_amt,seat_amt,
            ssr_amt,meals_amount,baggage_amount,
            h_tot_amt,h_tck_amt,h_insure_amt,h_baggage_amt,h_meals_amt,h_seat_amt,h_ssr_amt,h_paymt_sumry;
    LinearLayout Cty1,Cty2,Cty3,Cty4,Cty5,Cty6,Cty7,Cty8,BCty1,BCty2,BCty3,BCty4,BCty5;

    Button Clear,Logs;
    Dialog NotiDialog;
    Typeface RobotoBold,LatoRegular,LatoBold,LatoHeavy,LatoMedium,RobotoMedium;




    /**
     * Public no-argument constructor, needed for the framework to recreate the fragment.
     */
    public BottomSheet_Share() {

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment


        View v = null;

        try {


            sharedata = MoneyPrefs.getInstance(getContext());
            // If any of these font files is missing, createFromAsset throws before inflation and
            // the sheet returns a null view.
            RobotoBold = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf");
            LatoBold = Typeface.createFromAsset(getActivity().getAssets(), "Lato-Bold.ttf");
            LatoHeavy = Typeface.createFromAsset(getActivity().getAssets(), "Lato-Heavy.ttf");
            LatoRegular = Typeface.createFromAsset(getActivity().getAssets(), "Lato-Regular.ttf");
            RobotoMedium = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Medium.ttf");

            v = inflater.inflate(R.layout.bottom_sheet__share, container, false);

            // The cast assumes the id refers to a LinearLayout; if it is missing, the listener
            // call throws into the handler below.
            WhatsApp =(LinearLayout)v.findViewById(R.id.whatsapp);

            WhatsApp.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    // Each tap constructs a new FlightListActivity object and calls
                    // startWhatsAppShare on it; the sheet is not dismissed here.
                    new FlightListActivity().startWhatsAppShare();

                }
            });



        } catch (Exception e) {
            // Errors are logged and swallowed; the caller gets null if the failure came before
            // inflation.
            e.printStackTrace();

            Log.e("----------FRAMGENT---------", "-*-*-*-*" + e);
        }
        return v;
    }


}
