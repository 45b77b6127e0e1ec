/*
 * Shows passenger rows (maps with paxtype, firstname, lastname and IsChecked) as checkboxes and
 * lets the user pick passengers up to a per-type limit for adults, children and infants. A tap
 * edits the row map in place, setting IsChecked to "1" or "0", so the caller's list reflects the
 * choice. Picked rows are also kept in three static lists, which every new adapter empties and
 * which adultList, childList and infantList return.
 */
package com.pelrelio.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class PsgListAdapter extends BaseAdapter {


    private Context listcontext;
    /**
     * The caller's list, held by reference. Each map needs non-null paxtype and IsChecked values,
     * because getView and the click handler call methods on both.
     */
    private ArrayList<HashMap<String,String>> getpsglist;
    SharedPreferences sharedata;
    /**
     * Static, so shared by all instances; the constructor replaces all three with empty lists.
     */
    public static ArrayList<HashMap<String,String>> adultselect;
    public static ArrayList<HashMap<String,String>> childselect;
    public static ArrayList<HashMap<String,String>> infantselect;

    int adultglobal = 0;
    int childglobal = 0;
    int infantglobal = 0;
    /**
     * Maximum number of rows of each passenger type that may be checked at once.
     */
    int adult_count = 0;
    int child_count = 0;
    int infant_count = 0;



    public PsgListAdapter(Context ctx, ArrayList<HashMap<String,String>> getpsglist,int adult_count,int child_count,int infant_count)
    {
        listcontext = ctx;
        this.getpsglist = getpsglist;
        this.adult_count = adult_count;
        this.child_count = child_count;
        this.infant_count = infant_count;
        adultselect = new ArrayList<HashMap<String, String>>();
        childselect = new ArrayList<HashMap<String, String>>();
        infantselect = new ArrayList<HashMap<String, String>>();
    }
    @Override
    public int getCount() {
        return getpsglist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the row map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;

        LayoutInflater inflater;

        // A recycled view is reused; inflation happens only when none is supplied, and it passes a
        // null parent.
        if(v==null)
        {
            inflater = (LayoutInflater)listcontext.getSystemService(Context.
                    LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.getpsglistview,null);
        }

        CheckBox chk_select = (CheckBox) v.findViewById(R.id.chk_select);
        TextView ltxt_paxtype = (TextView)v.findViewById(R.id.txt_lpaxtype);
        TextView ltxt_flight_name = (TextView)v.findViewById(R.id.txt_lfirstname);
        TextView ltxt_flight_rate = (TextView)v.findViewById(R.id.txt_llastname);


        // A new holder is built and set as the tag on every bind; the tag is not read back here,
        // so findViewById runs each time.
        PsgViewHandler psgViewHandler = new PsgViewHandler(ltxt_paxtype,ltxt_flight_name, ltxt_flight_rate,chk_select);

        v.setTag(psgViewHandler);

        HashMap<String,String> psgListOrder = getpsglist.get(position);


          ltxt_paxtype.setText(psgListOrder.get("paxtype"));
          ltxt_flight_name.setText(psgListOrder.get("firstname"));
          ltxt_flight_rate.setText(psgListOrder.get("lastname"));
            // Any value other than "1" unchecks the box, which clears state left over from a
            // recycled row.
            if(psgListOrder.get("IsChecked").equals("1")){
            chk_select.setChecked(true);
            }
            else{
                chk_select.setChecked(false);
            }

            // Each bind installs a new listener that captures this row's position, replacing the
            // listener from the row the view last showed.
            chk_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onClick fires after the toggle, so this is the state the user just chose.
                    Boolean checked = chk_select.isChecked();

                    int adult = 0;
                    int child = 0;
                    int infant = 0;

                    System.out.println("Ad:"+ adult +"Ch:"+child+"In:"+infant);

                    // Counts checked rows of each type from the IsChecked flags. When checking,
                    // this row's flag is still "0", so the count covers only the other rows.
                    // Example: adult_count 2 with two adults already "1" gives adult 2 >= 2, so
                    // the box reverts; with one adult checked, 1 < 2 and the pick is accepted.
                    for(int ia=0;ia<getpsglist.size();ia++){
                        String chrt = getpsglist.get(ia).get("IsChecked").trim();

                        if(chrt.contains("1") == true)
                        {
                            String paxdet = getpsglist.get(ia).get("paxtype");
                            if(paxdet.equals("Adult")){
                                adult +=1;
                            }
                            if(paxdet.equals("Child")){
                                child +=1;
                            }
                            if(paxdet.equals("Infant")){
                                infant +=1;
                            }
                        }
                    }

                    if(checked)
                    {
                        String sel_paxtype = getpsglist.get(position).get("paxtype");

                        // A paxtype outside the three known values skips every limit, is marked
                        // checked and is added to none of the lists.
                        if(sel_paxtype.equals("Adult") && adult >= adult_count) {
                            chk_select.setChecked(false);
                        }
                        else if(sel_paxtype.equals("Child") && child >= child_count) {
                            chk_select.setChecked(false);
                        }
                        else if(sel_paxtype.equals("Infant") && infant >= infant_count) {
                            chk_select.setChecked(false);
                        }
                        else{

                            // Writing "1" into the shared map is what later recounts and rebinds
                            // see.
                            getpsglist.get(position).put("IsChecked","1");
                            if(sel_paxtype.equals("Adult")){
                                HashMap<String,String> adults = getpsglist.get(position);
                                adultselect.add(adults);
                            }
                            if(sel_paxtype.equals("Child")){
                                HashMap<String,String> childs = getpsglist.get(position);
                                childselect.add(childs);
                            }
                            if(sel_paxtype.equals("Infant")){
                                HashMap<String,String> infants = getpsglist.get(position);
                                infantselect.add(infants);
                            }

                            chk_select.setChecked(true);
                        }
                    }
                    if(!checked)
                    {
                        String sel_paxtype = getpsglist.get(position).get("paxtype");

                        // The flag changes before the search below, but the lists hold this same
                        // map object, so equals still matches it.
                        getpsglist.get(position).put("IsChecked","0");
                        chk_select.setChecked(false);

                        if(sel_paxtype.equals("Adult")){
                            // Removes entries equal to this row's map from the list for its type.
                            for(int adI=0;adI<adultselect.size();adI++) {
                                if (adultselect.get(adI).equals(getpsglist.get(position))) {
                                    adultselect.remove(adI);
                                }
                            }
                        }
                        if(sel_paxtype.equals("Child")){
                            for(int ciI=0;ciI<childselect.size();ciI++) {
                                if (childselect.get(ciI).equals(getpsglist.get(position))) {
                                    childselect.remove(ciI);
                                }
                            }
                        }
                        if(sel_paxtype.equals("Infant")){
                            for(int inI=0;inI<infantselect.size();inI++) {
                                if (infantselect.get(inI).equals(getpsglist.get(position))) {
                                    infantselect.remove(inI);
                                }
                            }
                        }
                    }
                }
            });


        return v;
    }
    /**
     * Returns the live static list, not a copy, so later taps keep changing what the caller holds.
     */
    public ArrayList<HashMap<String,String>> adultList(){
        return adultselect;
    }

    public ArrayList<HashMap<String,String>> childList(){
        return childselect;
    }

    public ArrayList<HashMap<String,String>> infantList(){
        return infantselect;
    }
}
