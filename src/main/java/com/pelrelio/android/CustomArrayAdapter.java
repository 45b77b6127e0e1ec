/*
 * List adapter with two modes chosen by the pnr string: when it equals "PNR", each row shows one
 * pnrList entry in a single TextView; otherwise each row fills twelve TextViews from the
 * BookedHistory at the same position. Both modes take their row count from pnrList. The lists are
 * stored by reference and not handed to ArrayAdapter's own storage, so getCount and getView here
 * supply all rows.
 */
package com.pelrelio.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomArrayAdapter extends ArrayAdapter<BookedHistory> {

    Context context;
    /**
     * Mode switch compared in getView; it must be non-null, or every row throws.
     */
    String pnr;
    /**
     * Gives the row count in both modes.
     */
    ArrayList<String> pnrList;
    int width[];

    public CustomArrayAdapter(Context context, int textviewId, String pnr,
                              ArrayList<String> pnrlist , ArrayList<BookedHistory> histryList , int width[]) {
        // Only the context and resource id reach the base class, so its internal item list stays
        // empty.
        super(context, textviewId);

        this.context = context;
        this.pnr = pnr;

        this.pnrList= pnrlist;
        HstryList  = histryList;
        this.width = width;


    }

    /**
     * pnrList must be non-null. In history mode, this size also bounds the HstryList indexes: with
     * three PNRs and two history items, the third row throws.
     */
    public int getCount() {
        return pnrList.size();
    }

    /**
     * Ids are plain positions, so they shift if the list order changes.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // One adapter never changes mode, so a recycled convertView always has the layout this
        // branch expects.
        if(pnr.equals("PNR")) {

            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.spnr_list_template, null);
            }

            TextView pnrlist = (TextView) view.findViewById(R.id.spnr_text);
            pnrlist.setText(pnrList.get(position));

        }
        else{

            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.horizon_list_template, null);
            }

            TextView text1 = (TextView) view.findViewById(R.id.text1);
            TextView text2 = (TextView) view.findViewById(R.id.text2);
            TextView text3 = (TextView) view.findViewById(R.id.text3);
            TextView text4 = (TextView) view.findViewById(R.id.text4);
            TextView text5 = (TextView) view.findViewById(R.id.text5);
            TextView text6 = (TextView) view.findViewById(R.id.text6);
            TextView text7 = (TextView) view.findViewById(R.id.text7);
            TextView text8 = (TextView) view.findViewById(R.id.text8);
            TextView text9 = (TextView) view.findViewById(R.id.text9);
            TextView text10 = (TextView) view.findViewById(R.id.text10);
            TextView text11 = (TextView) view.findViewById(R.id.text11);
            TextView text12 = (TextView) view.findViewById(R.id.text12);


            // Each value is shown exactly as the getter returns it; the adapter does no
            // formatting.
            text1.setText(HstryList.get(position).getSector());
            text2.setText(HstryList.get(position).getAIRPNR());
            text3.setText(HstryList.get(position).getCRSPNR());
            text4.setText(HstryList.get(position).getFlightNo());
            text5.setText(HstryList.get(position).getAirlineName());
            text6.setText(HstryList.get(position).getDepdate());
            text7.setText(HstryList.get(position).getArrdate());
            text8.setText(HstryList.get(position).getTripType());
            text9.setText(HstryList.get(position).getTktStatus());
            text10.setText(HstryList.get(position).getGrossFare());
            text11.setText(HstryList.get(position).getPaymentMode());
            text12.setText(HstryList.get(position).getBookeddate());

        }
        return view;

    }
    /**
     * History rows for the non-PNR mode, indexed by list position and assigned in the constructor.
     */
    ArrayList<BookedHistory> HstryList;

}
