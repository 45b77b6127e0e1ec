/*
 * Shows a list of passenger maps as checkbox rows and lets the user select passengers up to a
 * limit for each type. Each row reads the map's "paxtype", "firstname", "lastname" and "IsChecked"
 * entries. A click recounts the selected rows, then either refuses the selection or writes
 * "IsChecked" back into the map and adds or removes that map in one of three static per-type
 * lists. Those static lists are shared by every instance and replaced with empty ones whenever an
 * adapter is constructed, so they hold the selections made through the newest adapter.
 */
package app.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelrelio.android.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PassengerListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Selected maps by type, kept in click order; they are the same map objects as in the
     * passenger list, so edits to one show in the other.
     */
    public static ArrayList<HashMap<String, String>> adults;
    public static ArrayList<HashMap<String, String>> children;
    public static ArrayList<HashMap<String, String>> infants;

    /**
     * Upper bounds on selected Adult, Child and Infant rows; a row is refused when the count
     * already equals or exceeds its bound, so a bound of 0 blocks that type entirely.
     */
    int maxAdults,maxChildren,maxInfants;
    int spare1=0;
    int spare2=0;
    int spare3=0;

    /**
     * The caller's list, kept by reference: "IsChecked" updates made here are visible to whoever
     * passed it in.
     */
    private ArrayList<HashMap<String, String>> passengers;

    public PassengerListAdapter(Context context,
                                ArrayList<HashMap<String, String>> values, int maxAdults,int maxChildren,int maxInfants) {
        this.context = context;
        passengers = values;
        this.maxAdults = maxAdults;
        this.maxChildren = maxChildren;
        this.maxInfants = maxInfants;

        // These are static fields assigned through this, so a new adapter discards the selections
        // collected through any earlier one.
        this.adults = new ArrayList<>();
        this.children = new ArrayList<>();
        this.infants = new ArrayList<>();

    }
    /**
     * Returns the shared static list itself, so callers see later clicks and any change they make
     * affects the adapter.
     */
    public ArrayList<HashMap<String, String>> getAdults() {

        return adults;

    }

    @Override
    public int getCount() {
        return passengers.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        final RowViewHolder viewHolder;

        if (rowView == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A recycled row is reused as is and only a missing one is inflated; the child views
            // are still looked up and a new holder is tagged on every call.
            rowView = vi.inflate(R.layout.getpsglistview, null);
        }
        final CheckBox checkBox = (CheckBox)rowView.findViewById(R.id.chk_select);
        TextView paxtype = (TextView) rowView.findViewById(R.id.txt_lpaxtype);
        TextView firstname = (TextView) rowView.findViewById(R.id.txt_lfirstname);
        TextView lastname = (TextView) rowView.findViewById(R.id.txt_llastname);
        viewHolder = new RowViewHolder(paxtype,firstname,lastname,checkBox);
        rowView.setTag(viewHolder);
        HashMap<String, String> temp = passengers.get(position);
        paxtype.setText(temp.get("paxtype"));
        firstname.setText(temp.get("firstname"));
        lastname.setText(temp.get("lastname"));

        // Each map needs an "IsChecked" entry, since a missing one throws NullPointerException
        // here; only the exact value "1" shows as checked.
        final boolean isSelected = temp.get("IsChecked").equals("1");
        checkBox.setChecked(isSelected);


        // A new listener replaces the old one on every bind, so a recycled row always acts on its
        // current position.
        checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click has already toggled the box by now, so this is the state the user
                // asked for.
                Boolean checked = checkBox.isChecked();
                System.out.println("Ad:"+0+"Ch:"+0+"In:"+0);
                int ad,ch,in;
                ad = 0;
                ch = 0;
                in = 0;
                // Counts selected rows per type from the maps; when a row is being checked its own
                // "IsChecked" is still "0", so it is not part of the count. Types other than
                // Adult, Child and Infant are not counted.
                for(int i = 0; i < passengers.size(); i++){
                    if(passengers.get(i).get("IsChecked").trim().contains("1")){
                        if(passengers.get(i).get("paxtype").equals("Adult"))
                            ad++;
                        if(passengers.get(i).get("paxtype").equals("Child"))
                            ch++;
                        if(passengers.get(i).get("paxtype").equals("Infant"))
                            in++;
                    }
                }
                if(checked){
                    String paxtype=passengers.get(position).get("paxtype");

                    // With maxAdults 2 and two adults already selected, ad is 2, 2 >= 2 holds, and
                    // the box is unchecked again with nothing stored. A type other than the three
                    // matches no clause and is always accepted, but goes into no list.
                    if((paxtype.equals("Adult") && ad>=maxAdults) || (paxtype.equals("Child") && ch>=maxChildren) || (paxtype.equals("Infant") && in>=maxInfants)){
                        checkBox.setChecked(false);

                    }else {
                        // The map object itself goes into the type list, so its "IsChecked" reads
                        // "1" there too.
                        passengers.get(position).put("IsChecked","1");
                        String ptype=passengers.get(position).get("paxtype");
                        if(ptype.equals("Adult")){
                            HashMap<String, String> map = passengers.get(position);
                            adults.add(map);
                        }
                        if(ptype.equals("Child")){
                            HashMap<String, String> map = passengers.get(position);
                            children.add(map);
                        }
                        if(ptype.equals("Infant")){
                            HashMap<String, String> map = passengers.get(position);
                            infants.add(map);
                        }
                        checkBox.setChecked(true);

                    }
                }
                if(!checked){

                    String paxtype=passengers.get(position).get("paxtype");

                    // Unchecking is never refused. Removal below compares with HashMap.equals, so
                    // any listed map with the same entries also matches.
                    passengers.get(position).put("IsChecked","0");
                    checkBox.setChecked(false);
                    if(paxtype.equals("Adult")){
                        for(int i=0;i<adults.size();i++){
                            if(adults.get(i).equals(passengers.get(position))){
                                adults.remove(i);
                            }
                        }
                    }
                    if(paxtype.equals("Child")){
                        for(int i=0;i<children.size();i++){
                            if(children.get(i).equals(passengers.get(position))){
                                children.remove(i);
                            }
                        }
                    }
                    if(paxtype.equals("Infant")){
                        for(int i=0;i<infants.size();i++){
                            if(infants.get(i).equals(passengers.get(position))){
                                infants.remove(i);
                            }
                        }
                    }
                }
            }
        });








        return rowView;

    }




}
