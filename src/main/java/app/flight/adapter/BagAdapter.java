/*
 * Shows bag options as cards, each with a name and an amount formatted as currency, and lets the
 * user pick one card. The chosen row is held in selectedIndex, which the constructor sets first
 * and card clicks change later. Each click rebinds every row, so only the row at that index shows
 * its remove layout. A click selects only while the static data object in BaggageFragment reports
 * a count of zero, so the fragment's state decides whether selection is allowed.
 */
package app.flight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.Airline.Screens.BaggageFragment;
import com.pelrelio.android.R;

import app.prefs.MoneyPrefs;

import app.util.FlightUtils;

import app.flight.model.BagItem;

import java.util.List;

public class BagAdapter extends RecyclerView.Adapter<BagAdapter.BagViewHolder>{

    List<BagItem> items;
    MoneyPrefs session;
    Context context;
    /**
     * Position whose remove layout is shown; a value that matches no position, such as -1, shows
     * it on no row.
     */
    int selectedIndex;
    /**
     * Used only to find the last row, whose divider is hidden; it is passed in separately from the
     * list size.
     */
    int count;

    public BagAdapter(List<BagItem> items, Context context,int selectedIndex, int count)
    {
        this.items=items;
        this.context = context;
        this.selectedIndex= selectedIndex;
        this.count = count;
        this.session = MoneyPrefs.getInstance(context);
    }

    @Override
    public int getItemCount() { return this.items.size(); }

    @Override
    public void onBindViewHolder(BagViewHolder holder, int position)
    {
        try {
            BagItem item = this.items.get(position);

            holder.bagName.setText(item.getBagName());
            holder.bagAmount.setText(FlightUtils.formatCurrency(item.getAmount()));

            // With count 3 the row at position 2 hides its divider; INVISIBLE still keeps the
            // divider's space in the layout.
            if(count-1==position){
                holder.divider.setVisibility(View.INVISIBLE);
            }else{
                holder.divider.setVisibility(View.VISIBLE);
            }

            if(selectedIndex==position){
                holder.removeLayout.setVisibility(View.VISIBLE);
            }else{
                holder.removeLayout.setVisibility(View.GONE);
            }

            holder.cardLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        // The position used here is the one captured when the row was bound.
                        // notifyDataSetChanged rebinds all rows, so the previously selected row
                        // sets its remove layout to GONE.
                        if(BaggageFragment.data.getCount()==0) {
                            selectedIndex= position;
                            notifyDataSetChanged();
                        }else{
                            holder.removeLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            );
        }
        catch(Exception ex) {
            String message = "-------" + ex;
            // The exception is logged and the row is left as far as it was filled; the adapter
            // keeps working for other rows.
            Log.e("BagAdapter", message, ex);
        }
    }

    @Override
    public BagViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_bag_new, parent, false);
        return new BagViewHolder(view);
    }

    class BagViewHolder extends RecyclerView.ViewHolder
    {
        public TextView bagName;
        public TextView bagAmount;
        public LinearLayout cardLayout;
        public LinearLayout checkedLayout;
        public LinearLayout removeLayout;
        View divider;

        public BagViewHolder(View itemView)
        {
            super(itemView);

            bagName = (TextView)itemView.findViewById(R.id.bag_name);
            bagAmount = (TextView)itemView.findViewById(R.id.bag_amount);
            cardLayout = (LinearLayout)itemView.findViewById(R.id.cardview1);
            checkedLayout = (LinearLayout)itemView.findViewById(R.id.checked);
            removeLayout = (LinearLayout)itemView.findViewById(R.id.removechecked);
            divider=itemView.findViewById(R.id.view_line);
        }
    }

}
