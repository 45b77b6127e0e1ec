/*
 * Feeds an ExpandableListView with passengers as groups and each passenger's flight segments as
 * children. Group rows show name, ticket number, gross fare and status from the PassengerGroup at
 * that index. Child rows show origin, destination, flight number, class and dates from the segment
 * at the child index within that group. Counts come straight from the list and each group's
 * segment list, while the item lookups return null and every id is 0, so rows are told apart only
 * by position.
 */
package app.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import app.net2.PassengerGroup;

import com.pelrelio.android.R;

import java.util.ArrayList;

@SuppressLint("CutPasteId") public class PnrPassengerAdapter extends BaseExpandableListAdapter {
    LayoutInflater inflater = null;
    Context context;
    ArrayList<PassengerGroup> passengerGroups;

    public PnrPassengerAdapter(Context context, ArrayList<PassengerGroup> passengers) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        passengerGroups = passengers;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // No object is exposed per child; getChildView reads the segment directly through the two
        // positions.
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0L;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled child view keeps the same six text views, so all of them are rewritten for
        // each segment.
        if (convertView == null) {
            view = this.inflater.inflate(R.layout.passengerdetail_child, parent, false);
        }
        TextView txtch_origin = (TextView) view.findViewById(R.id.txtch_origin);
        TextView txtch_dest = (TextView) view.findViewById(R.id.txtch_dest);
        TextView txtch_oriflightno = (TextView) view.findViewById(R.id.txtch_oriflightno);
        TextView txtch_class = (TextView) view.findViewById(R.id.txtch_class);
        TextView txtch_origindate = (TextView) view.findViewById(R.id.txtch_origindate);
        TextView txtch_destdate = (TextView) view.findViewById(R.id.txtch_destdate);
        txtch_origin.setText(passengerGroups.get(groupPosition).getSegments().get(childPosition).getOrigin());
        txtch_dest.setText(passengerGroups.get(groupPosition).getSegments().get(childPosition).getDestination());
        txtch_oriflightno.setText(passengerGroups.get(groupPosition).getSegments().get(childPosition).getFlightNo());
        txtch_class.setText(passengerGroups.get(groupPosition).getSegments().get(childPosition).getClassCode());
        txtch_origindate.setText(passengerGroups.get(groupPosition).getSegments().get(childPosition).getDepartDate());
        txtch_destdate.setText(passengerGroups.get(groupPosition).getSegments().get(childPosition).getArriveDate());
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with an empty segment list expands to no children.
        return this.passengerGroups.get(groupPosition).getSegments().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return this.passengerGroups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0L;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            view = this.inflater.inflate(R.layout.pnr_pass_parent, parent, false);
        }
        TextView passenger_name = (TextView) view.findViewById(R.id.passenger_name);
        TextView passenger_tktno = (TextView) view.findViewById(R.id.passenger_tktno);
        TextView passenger_grossfare = (TextView) view.findViewById(R.id.pass_grossFare);
        TextView passenger_status = (TextView) view.findViewById(R.id.passenger_status);

        passenger_name.setText(this.passengerGroups.get(groupPosition).getName());
        passenger_tktno.setText(this.passengerGroups.get(groupPosition).getTicketNo());
        // The fare gets a fixed "Rs:" prefix and no number formatting.
        passenger_grossfare.setText("Rs:"+this.passengerGroups.get(groupPosition).getGrossFare());
        passenger_status.setText(this.passengerGroups.get(groupPosition).getStatus());
        return view;
    }

    @Override
    public boolean hasStableIds() {
        // False, since every id above is 0 and could not tell rows apart.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are display-only and do not trigger child click handling.
        return false;
    }
}
