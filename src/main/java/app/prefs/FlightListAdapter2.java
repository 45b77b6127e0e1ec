/*
 * Feeds an ExpandableListView of flight search results in which each group is the list of segment
 * maps for one itinerary. getGroupView summarises an itinerary from its first and last segments:
 * logo, flight number, times, route, journey time, fare, seats, stop count and an optional
 * earnings line. getChildView shows one segment in detail. Groups and children are the same list,
 * so expanding a group lists its own segments. Both views read string fields by fixed keys such as
 * "Origin" and "DepartureDateTime" and take logos from bundled assets through loadLogo.
 */
package app.prefs;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrelio.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class FlightListAdapter2 extends BaseExpandableListAdapter {
    /**
     * One entry per itinerary; the inner list is read in travel order, with the first segment
     * giving where the trip starts and the last where it ends.
     */
    private ArrayList<ArrayList<HashMap<String, String>>> groups;
    private ArrayList<ArrayList<HashMap<String, String>>> children;
    private Context context;
    AssetManager assets;
    /**
     * Must be non-null, because getGroupView calls equals on it to decide whether earnings are
     * shown.
     */
    String showEarnings;

    public FlightListAdapter2(Context context, ArrayList<ArrayList<HashMap<String, String>>> groups, ArrayList<ArrayList<HashMap<String, String>>> children, AssetManager assets, CheckBox Checkbox_SelectMeal,String showEarnings) {
        this.context = context;
        this.groups = groups;
        // each group's segments double as its children
        this.children = groups;
        this.assets = assets;
        this.showEarnings=showEarnings;
        new StringBuilder().append("----My_PArent ListDATAAAA----").append(groups.toString());
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        // Returns one segment's field map taken from the group's own segment list.
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within the group; hasStableIds returns false, so they are not
        // relied on across data changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given; otherwise it inflates with a null parent, so
        // the XML root's layout params are not applied.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.flightlistchilditem, null);
        }


        ImageView img_subflightlogo = (ImageView) convertView.findViewById(R.id.img_subflightlogo);
        TextView txt_subflightnumber_sub = (TextView) convertView.findViewById(R.id.txt_subflightnumber);
        TextView txt_subfromcity = (TextView) convertView.findViewById(R.id.txt_subfromcity);
        TextView txt_subtocity = (TextView) convertView.findViewById(R.id.txt_subtocity);
        TextView txt_subfromdate = (TextView) convertView.findViewById(R.id.txt_subfromdate);
        TextView txt_subtodate = (TextView) convertView.findViewById(R.id.txt_subtodate);
        TextView txt_subfromtime = (TextView) convertView.findViewById(R.id.txt_subfromtime);
   TextView txt_subtotime = (TextView) convertView.findViewById(R.id.txt_subtotime);
   TextView txt_flyingtime = (TextView) convertView.findViewById(R.id.txt_flyingtime);
   TextView txt_class = (TextView) convertView.findViewById(R.id.txt_class);
   TextView txt_myBaggage = (TextView) convertView.findViewById(R.id.txt_myBaggage);
        ImageView img_myRefundable = (ImageView) convertView.findViewById(R.id.img_myRefundable);



        // Each field below is read by key, and a missing key yields null; the substring calls on
        // the two time strings then throw NullPointerException out of this method, because they
        // are not inside a try.
        HashMap<String, String> hashMapChild = children.get(groupPosition).get(childPosition);
        String sub_FlightNumber = hashMapChild.get("FlightNumber");
        String sub_FromCity = hashMapChild.get("Origin");
        String sub_ToCity = hashMapChild.get("Destination");
        String sub_FromTime = hashMapChild.get("DepartureDateTime");
        String sub_ToTime = hashMapChild.get("ArrivalDateTime");
        String sub_Flyingtime = hashMapChild.get("FlyingTime") ;
        String sub_Flightlogo = hashMapChild.get("FlightLogo") ;
        String sub_FClass = hashMapChild.get("Class") ;
        txt_subflightnumber_sub.setText(sub_FlightNumber);
        txt_subfromcity.setText(sub_FromCity);
        txt_subtocity.setText(sub_ToCity);
        // Each date-time string is split at index 12: characters 0-11 show as the date and the
        // rest as the time. A value shorter than 12 characters throws
        // StringIndexOutOfBoundsException, which is not caught here.
        txt_subfromdate.setText(sub_FromTime.substring(0,12));
        txt_subtodate.setText(sub_ToTime.substring(0,12));
        txt_subfromtime. setText(sub_FromTime.substring(12, sub_FromTime.length()));
        txt_subtotime. setText(sub_ToTime.substring(12, sub_ToTime.length()));
        txt_flyingtime.setText(sub_Flyingtime);
        txt_class.setText(sub_FClass);
        String bag = hashMapChild.get("Baggage");
        String ref = hashMapChild.get("Refundable");
        txt_myBaggage.setText(bag);
        try
        {
            // Any value containing "True" or "False", or equal to the lowercase form, shows an
            // icon; anything else hides it. A null value throws, which the catch absorbs, hiding
            // the icon.
            if (ref.contains("True") || ref.equals("true"))
            {
                img_myRefundable.setVisibility(View.VISIBLE);
                img_myRefundable.setImageResource(R.drawable.z_refun);
            }
            else if (ref.contains("False") || ref.equals("false"))
            {
                img_myRefundable.setImageResource(R.drawable.z_refun_no);
                img_myRefundable.setVisibility(View.VISIBLE);
            }
            else
            {
                img_myRefundable.setVisibility(View.GONE);
            }
        }
        catch (Exception ex)
        {
            img_myRefundable.setVisibility(View.GONE);
            new StringBuilder().append("------Refundable ImageVIew Wxceptionnn-------").append(ex.toString());
        }
        try {
            // The asset name is the first two flight-number characters upper-cased plus ".Png",
            // e.g. "ab123" gives "AB.Png", and a missing asset falls back to the bundled
            // "Noflight.Png". A null or too-short flight number throws into the catch, leaving
            // whatever image the recycled row had.
            Bitmap bitmap = loadLogo(sub_FlightNumber.substring(0, 2).toUpperCase().toString().trim() + ".Png");


            if (bitmap != null) {
                img_subflightlogo.setImageBitmap(bitmap);
            } else {
                img_subflightlogo.setImageBitmap(loadLogo("Noflight.Png")); //Default image
            }
        } catch (Exception e1) {
            System.out.println("--Exception 1st me-- " + e1.toString());
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Child count equals the group's segment count, so a single-segment itinerary expands to
        // one row.
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    // Reads a bundled airline logo; the bitmap is null when the asset is missing.
    private Bitmap loadLogo(String fileName) {

        InputStream inputStream = null;
        try {
            inputStream = assets.open("AirwaysLogo/" + fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The finally block runs after decodeStream has read the stream and also when decoding
        // throws, so the stream is always closed once it has been opened.
        try {
            return BitmapFactory.decodeStream(inputStream);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {

        // Same reuse-or-inflate pattern as the child rows, with the parent layout.
        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inf.inflate(R.layout.flightlistparentitem, null);
        }

        ImageView img_flightlogo = (ImageView) convertView.findViewById(R.id.img_flightlogo);
        TextView txt_flightnumber = (TextView) convertView.findViewById(R.id.txt_flightnumber);
        TextView txt_fromtime = (TextView) convertView.findViewById(R.id.txt_fromtime);
        TextView txt_totime = (TextView) convertView.findViewById(R.id.txt_totime);
        TextView txt_fromtocity = (TextView) convertView.findViewById(R.id.txt_fromtocity);
        TextView txt_journeytime = (TextView) convertView.findViewById(R.id.txt_journeytime);
        TextView txt_grossfare = (TextView) convertView.findViewById(R.id.txt_grossfare);
        TextView txt_stops = (TextView) convertView.findViewById(R.id.txt_stops);
        TextView txt_comm = (TextView) convertView.findViewById(R.id.txt_comm);
        TextView txt_mySeats = (TextView) convertView.findViewById(R.id.txt_mySeats);

        // A group must hold at least one segment, since get(0) and get(size-1) throw on an empty
        // list. With one segment both maps are the same object, so origin and destination come
        // from that leg.
        ArrayList<HashMap<String, String>> Multisegs_list_parent = groups.get(groupPosition);
        new StringBuilder().append("---Arraylist----").append(groups.toString());
        final HashMap<String, String> hashMapParent = Multisegs_list_parent.get(0);
        System.out.println(Multisegs_list_parent.size());
        final HashMap<String, String> hashMapParentTo = Multisegs_list_parent.get(Multisegs_list_parent.size() - 1);
        System.out.println(hashMapParentTo.size());

        // Fare and both times are read from the last segment's map, while origin, flight number,
        // logo, journey time, trip type, commission and seats come from the first.
        String arr_time = hashMapParentTo.get("DepartureDateTime");
        String ret_time = hashMapParentTo.get("ArrivalDateTime");
        String price = hashMapParentTo.get("GrossFare");

        String FromCity = hashMapParent.get("Origin");
        String ToCity = hashMapParentTo.get("Destination");
        String flight_logo = hashMapParent.get("FlightLogo");

        String FlightNumber = hashMapParent.get("FlightNumber");
        String JourneyTime = hashMapParent.get("JourneyTime");
        String Triptype = hashMapParent.get("Triptype");
        String commi = hashMapParent.get("Commission");

        String seats = hashMapParent.get("AvailSeat");

        try
        {
            // Same logo lookup as the child rows, keyed on the first segment's flight number; an
            // exception leaves the recycled row's image in place.
            String ff = FlightNumber.substring(0, 2).toUpperCase().toString().trim();
            String strname = ff + ".Png";

            Bitmap bitmap = loadLogo(strname);
            if (null != bitmap) {
                img_flightlogo.setImageBitmap(bitmap);
            } else {
                img_flightlogo.setImageBitmap(loadLogo("Noflight.Png")); //Default image
            }
        } catch (Exception e1) {
            System.out.println("--Exception 2nd me-- " + e1.toString());
        }
        txt_flightnumber.setText(FlightNumber);
        // The text is origin, a hyphen and destination, e.g. "AAA-BBB"; a null Triptype throws
        // NullPointerException, which is not caught.
        txt_fromtocity.setText((Triptype.equals("O") ? FromCity : FromCity) + ("-" + ToCity));
        // Only the time part, from index 12 on, is shown for each end.
        txt_fromtime.setText(arr_time.substring(12, arr_time.length()));
        txt_totime.setText(ret_time.substring(12, ret_time.length()));
        txt_journeytime.setText(JourneyTime);
        // The fare string is shown as stored after "Rs ", with no number formatting.
        txt_grossfare.setText("Rs "+price);
        // A missing, empty or non-numeric AvailSeat hides the seat count.
        if(seats == null || !seats.matches("\\d+"))
        {
            txt_mySeats.setVisibility(View.GONE);
        }
        else if (Integer.parseInt(seats) > 0)
        {
            txt_mySeats.setVisibility(View.VISIBLE);
            txt_mySeats.setText(seats + " Seats");
        }
        else
        {
            txt_mySeats.setVisibility(View.GONE);
        }
        System.out.println("-----------v Commisonnn--------" + commi);
        txt_comm.setText("Earnings" + ": " + commi);
        // Earnings show only when showEarnings is exactly "Y" and the commission text has at least
        // two characters, so "5" stays hidden and "50" shows. A null commission throws
        // NullPointerException here.
        if(showEarnings.equals("Y") && (commi.length() > 1))
        {
            txt_comm.setVisibility(View.VISIBLE);
        }
        else
        {
            txt_comm.setVisibility(View.GONE);
        }
        // Stops equal segments minus one, e.g. three segments give "2Stop(s)" with no space.
        txt_stops.setText((Multisegs_list_parent.size() - 1) + "Stop(s)");
        return convertView;


    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are not declared stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is selectable, so the list's child-click handling applies to all of
        // them.
        return true;
    }
}
