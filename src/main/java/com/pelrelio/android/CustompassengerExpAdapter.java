package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import json.PNR_Response;
import json.PassengerFlights;

/**
 * Expandable list: one group per PNR_Response (a passenger) and one child per PassengerFlights
 * entry of that group.
 */
@SuppressLint("CutPasteId")
public class CustompassengerExpAdapter extends BaseExpandableListAdapter {

    Context context;
    ArrayList<PNR_Response> PNR_Response;
    LayoutInflater inflater = null;

    public CustompassengerExpAdapter(Context context,ArrayList<PNR_Response> PNR_Response) {
        this.context     = context;
        this.inflater    = LayoutInflater.from(this.context);
        this.PNR_Response =  PNR_Response;


    }

    /**
     * getChild and getGroup return null and all ids are 0. Anything that reads items or ids back
     * through the adapter gets no usable value.
     */
    @Override
        public Object getChild(int groupPosition, int childPosititon) {
        return null;
        }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }
    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        View v = convertView;
         if(v==null) {

             v = inflater.inflate(R.layout.passengerdetail_child, parent, false);
         }
        TextView tv1 = (TextView) v.findViewById(R.id.txtch_origin);
        TextView tv2 = (TextView) v.findViewById(R.id.txtch_dest);
        TextView tv3 = (TextView) v.findViewById(R.id.txtch_oriflightno);
        TextView tv4 = (TextView) v.findViewById(R.id.txtch_class);
        TextView tv5 = (TextView) v.findViewById(R.id.txtch_origindate);
        TextView tv6 = (TextView) v.findViewById(R.id.txtch_destdate);


        // The cast is needed because getPassengerFlights apparently returns an untyped list. A
        // non-PassengerFlights element throws ClassCastException here.
        tv1.setText(((PassengerFlights) PNR_Response.get(groupPosition).getPassengerFlights().get(childPosition)).getStr_pnr_origin());
        tv2.setText(((PassengerFlights) PNR_Response.get(groupPosition).getPassengerFlights().get(childPosition)).getStr_pnr_dest());
        tv3.setText(((PassengerFlights) PNR_Response.get(groupPosition).getPassengerFlights().get(childPosition)).getStr_pnr_flight_no());
        tv4.setText(((PassengerFlights) PNR_Response.get(groupPosition).getPassengerFlights().get(childPosition)).getStr_pnr_class());
        tv5.setText(((PassengerFlights) PNR_Response.get(groupPosition).getPassengerFlights().get(childPosition)).getStr_pnr_dep());
        tv6.setText(((PassengerFlights) PNR_Response.get(groupPosition).getPassengerFlights().get(childPosition)).getStr_pnr_arr());
        return v;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's getPassengerFlights() must be non-null, or counting its children throws.
        return PNR_Response.get(groupPosition).getPassengerFlights().size();
    }
    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }
    @Override
    public int getGroupCount() {
        return PNR_Response.size();
    }
    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        View v = convertView;

        if(v==null) {

            v = inflater.inflate(R.layout.pnr_pass_parent, parent, false);
        }
        TextView tv1 = (TextView) v.findViewById(R.id.passenger_name);
        TextView tv2 = (TextView) v.findViewById(R.id.passenger_tktno);
        TextView tv3 = (TextView) v.findViewById(R.id.pass_grossFare);
        TextView tv4 = (TextView) v.findViewById(R.id.passenger_status);


        tv1.setText(PNR_Response.get(groupPosition).getStr_passenger_name());
        tv2.setText(PNR_Response.get(groupPosition).getStr_ticket_no());
        // The prefix is added as a literal, so a null amount shows as "Rs:null".
        tv3.setText("Rs:"+PNR_Response.get(groupPosition).getStr_gross_amount());
        tv4.setText(PNR_Response.get(groupPosition).getStr_status());


        return v;
    }
    /**
     * Ids are all 0, so they cannot be stable. This must stay false.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }



}
