/*
 * Expandable-list adapter over PassengerGroup objects. Group rows show each passenger's name,
 * ticket number, fare and status; child rows show origin, destination, flight number, class and
 * dates. Group and child positions index straight into PNR_Response and into each group's
 * getSegments(), so the list's positions and these lists must stay in step. getGroup and getChild
 * return null and both id methods return 0, so row data can only be read through the list itself.
 */
package com.pelrelio.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import app.net2.PassengerGroup;

/**
 * Expandable list: one group per PassengerGroup (a passenger) and one child per FlightSegment
 * entry of that group.
 */
@SuppressLint("CutPasteId")
public class CustompassengerExpAdapter extends BaseExpandableListAdapter {

    Context context;
    ArrayList<PassengerGroup> PNR_Response;
    /**
     * Created once from the context in the constructor and reused for every row.
     */
    LayoutInflater inflater = null;

    /**
     * The list is kept by reference; changes to it show after notifyDataSetChanged.
     */
    public CustompassengerExpAdapter(Context context,ArrayList<PassengerGroup> PNR_Response) {
        this.context     = context;
        this.inflater    = LayoutInflater.from(this.context);
        this.PNR_Response =  PNR_Response;


    }

    @Override
        public Object getChild(int groupPosition, int childPosititon) {
        return null;
        }

    /**
     * Every child gets id 0; with hasStableIds false, the list does not use ids to track rows.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }
    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        View v = convertView;
         if(v==null) {

             // Inflated against parent without attaching, so the XML layout parameters apply; a
             // recycled view is reused as it is.
             v = inflater.inflate(R.layout.passengerdetail_child, parent, false);
         }
        TextView tv1 = (TextView) v.findViewById(R.id.txtch_origin);
        TextView tv2 = (TextView) v.findViewById(R.id.txtch_dest);
        TextView tv3 = (TextView) v.findViewById(R.id.txtch_oriflightno);
        TextView tv4 = (TextView) v.findViewById(R.id.txtch_class);
        TextView tv5 = (TextView) v.findViewById(R.id.txtch_origindate);
        TextView tv6 = (TextView) v.findViewById(R.id.txtch_destdate);


        // Each line looks up the group and segment again; an index outside either list throws
        // IndexOutOfBoundsException.
        tv1.setText(PNR_Response.get(groupPosition).getSegments().get(childPosition).getOrigin());
        tv2.setText(PNR_Response.get(groupPosition).getSegments().get(childPosition).getDestination());
        tv3.setText(PNR_Response.get(groupPosition).getSegments().get(childPosition).getFlightNo());
        tv4.setText(PNR_Response.get(groupPosition).getSegments().get(childPosition).getClassCode());
        tv5.setText(PNR_Response.get(groupPosition).getSegments().get(childPosition).getDepartDate());
        tv6.setText(PNR_Response.get(groupPosition).getSegments().get(childPosition).getArriveDate());
        return v;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's getSegments() must be non-null, or counting its children throws.
        return PNR_Response.get(groupPosition).getSegments().size();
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


        tv1.setText(PNR_Response.get(groupPosition).getName());
        tv2.setText(PNR_Response.get(groupPosition).getTicketNo());
        // The fare is joined to the "Rs:" prefix by string concatenation, so a null fare shows as
        // "Rs:null".
        tv3.setText("Rs:"+PNR_Response.get(groupPosition).getGrossFare());
        tv4.setText(PNR_Response.get(groupPosition).getStatus());


        return v;
    }
    @Override
    public boolean hasStableIds() {
        // Tells the list that ids can't identify rows across data changes, which fits the constant
        // 0 ids.
        return false;
    }
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable, so child click handling on the list does not fire for
        // them.
        return false;
    }



}
