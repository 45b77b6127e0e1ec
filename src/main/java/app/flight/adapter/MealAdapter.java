/*
 * Shows meal options as cards with a name and a currency-formatted amount, and marks one chosen
 * card by showing its remove layout. The selection is held in selectedIndex, set first by the
 * constructor and then by card clicks. Each click rebinds every row, so only the matching row
 * keeps that layout visible. A click selects only while the static lastCursor in MealFragment
 * reports a count of zero; otherwise it only hides the tapped row's remove layout.
 */
package app.flight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.Airline.Screens.MealFragment;
import com.pelrelio.android.R;

import app.prefs.MoneyPrefs;

import app.util.FlightUtils;

import app.prefs.MealItem;

import java.util.List;

public class MealAdapter extends RecyclerView.Adapter<MealAdapter.MealViewHolder>{

    List<MealItem> items;
    MoneyPrefs session;
    Context context;
    /**
     * Position of the chosen meal; any value outside 0 to size minus 1 selects no row.
     */
    int selectedIndex;
    /**
     * Compared with position to find the last row, whose divider is hidden; with count 4 that is
     * position 3.
     */
    int count;

    public MealAdapter(List<MealItem> items, Context context,int selectedIndex, int count) {
        this.items=items;
        this.context = context;
        this.selectedIndex= selectedIndex;
        this.count = count;
        this.session = MoneyPrefs.getInstance(context);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(MealViewHolder holder, int position)
    {
        // Exceptions during binding are dropped without logging, which can leave a row partly
        // filled. The click handler runs later, outside this try.
        try {
            MealItem item = this.items.get(position);

            holder.mealName.setText(item.getMealName());
            holder.mealAmount.setText(FlightUtils.formatCurrency(item.getAmount()));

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
                        // The cursor is read at click time, so a count that changes after binding
                        // still decides each tap.
                        if(MealFragment.lastCursor.getCount()==0) {
                            selectedIndex= position;
                            notifyDataSetChanged();
                        }else{
                            // INVISIBLE keeps the layout's space, unlike the GONE used for
                            // unselected rows, and this holds only until the next rebind.
                            holder.removeLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            );
        }
        catch(Exception ex) {
        }
    }

    @Override
    public MealViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_meal_new, parent, false);
        return new MealViewHolder(view);
    }

    class MealViewHolder extends RecyclerView.ViewHolder {
        public TextView mealName;
        public TextView mealAmount;
        LinearLayout cardLayout;
        public LinearLayout checkedLayout;
        public LinearLayout removeLayout;
        View divider;

        public MealViewHolder(View itemView) {
            super(itemView);
            mealName = (TextView) itemView.findViewById(R.id.food_name);
            mealAmount = (TextView) itemView.findViewById(R.id.food_amount);
            cardLayout= (LinearLayout) itemView.findViewById(R.id.cardview1);
            checkedLayout = (LinearLayout)itemView.findViewById(R.id.checked);
            removeLayout = (LinearLayout)itemView.findViewById(R.id.removechecked);
            divider=itemView.findViewById(R.id.view_line);

        }
    }
}
