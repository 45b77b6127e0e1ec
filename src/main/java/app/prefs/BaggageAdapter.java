/*
 * Shows a list of name/amount pairs as selectable cards in a RecyclerView, with one row at a time
 * marked by a check icon. onCreateViewHolder inflates a card, and the holder looks up its views
 * and sets fonts once. onBindViewHolder fills a row from baggageList and wires a click that moves
 * selectedPosition and redraws every row. selectedPosition is the only state shared between
 * binding and clicks, so the check mark follows the last tapped row.
 */
package app.prefs;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class BaggageAdapter extends RecyclerView.Adapter<BaggageAdapter.BaggageViewHolder> {
    /**
     * Backing list read by position during binding; the adapter keeps the caller's reference, so
     * changes the caller makes to it only show after a notify call.
     */
    List<StringPair> baggageList;
    Context context;
    MoneyPrefs moneyPrefs;
    int lastPosition;
    public boolean expanded = false;
    /**
     * Index of the checked row; the constructor's value sets the initial check, and an index
     * outside 0..size-1, such as -1, leaves every row unchecked.
     */
    int selectedPosition;
    public BaggageAdapter(List<StringPair> baggageList, Context context,int selectedPosition){
        this.baggageList = baggageList;
        this.context = context;
        this.selectedPosition = selectedPosition;
        // Takes the process-wide MoneyPrefs singleton, so this adapter shares the same store as
        // every other caller.
        moneyPrefs=MoneyPrefs.getInstance(context);
    }


    /**
     * Caches one card's views so binding does not repeat findViewById; fonts are loaded from
     * assets only when RecyclerView creates a new holder, not on each bind.
     */
    class BaggageViewHolder extends RecyclerView.ViewHolder {

        Typeface latoBold, robotoBold,latoHeavy,latoRegular;

        public TextView nameView, amountView;
        public ImageView checkedView;

        public CardView cardView;

        public BaggageViewHolder(View v) {
            super(v);

            latoBold = Typeface.createFromAsset(v.getContext().getAssets(), "Lato-Bold.ttf");
            robotoBold = Typeface.createFromAsset(v.getContext().getAssets(), "Roboto-Bold.ttf");
            latoBold = Typeface.createFromAsset(v.getContext().getAssets(), "Lato-Bold.ttf");
            latoHeavy = Typeface.createFromAsset(v.getContext().getAssets(), "Lato-Heavy.ttf");
            robotoBold = Typeface.createFromAsset(v.getContext().getAssets(), "Roboto-Bold.ttf");
            latoRegular = Typeface.createFromAsset(v.getContext().getAssets(), "Lato-Regular.ttf");

            // These ids must exist in the cardview_baggae layout; a missing one gives null, and
            // the setTypeface calls below then throw NullPointerException.
            nameView = (TextView) v.findViewById(R.id.bag_name);
            checkedView = (ImageView) v.findViewById(R.id.checked);
            amountView = (TextView) v.findViewById(R.id.bag_amount);
            cardView = (CardView) v.findViewById(R.id.cardview1);

            nameView.setTypeface(latoHeavy);
            amountView.setTypeface(robotoBold);

        }
    }

    @Override
    public int getItemCount() {
        // Row count follows the list size at call time; an empty list shows no rows.
        return baggageList.size();
    }

    @Override
    public void onBindViewHolder(final BaggageViewHolder holder,final int position) {
        try {

            // position indexes baggageList directly: getFirst() is the row label and getSecond()
            // the amount text.
            StringPair item = baggageList.get(position);
            holder.nameView.setText(item.getFirst());

            // getSecond() must parse as a double, or the row is shown with an empty amount and
            // no click action. The amount is formatted in en-IN currency, so 500 becomes "₹500.00".
            double m = Double.valueOf(item.getSecond());
            NumberFormat formatrupee = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            String Amt = formatrupee.format(m);
            // Cuts the last three characters, so "₹250.00" gives "₹250"; this trimmed form is only
            // printed, while the row shows the full string.
            String amtWithoutZeros = Amt.substring(0, Amt.length() - 3);
            System.out.println(amtWithoutZeros);
            new StringBuilder().append("").append(Amt);
            new StringBuilder().append("").append(Amt);
            holder.amountView.setText(Amt);

            new StringBuilder().append("-------").append(item.getFirst());

            new StringBuilder().append("-------").append(item.getSecond());

            new StringBuilder().append("-------").append(lastPosition);
            new StringBuilder().append("-------").append(selectedPosition);
            // Both branches are needed because holders are recycled: without the INVISIBLE case a
            // reused card would keep an earlier row's check mark. INVISIBLE rather than GONE keeps
            // the card's layout the same whether or not it is checked.
            if(selectedPosition==position){
                holder.checkedView.setVisibility(View.VISIBLE);
            } else {
                holder.checkedView.setVisibility(View.INVISIBLE);
            }


            // The listener captures this bind's position, stores it as the selection and redraws
            // all rows, so the old row loses its mark and the tapped one gains it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            });

        } catch (Exception e) {
            new StringBuilder().append("-------").append(e);
            holder.amountView.setText("");
            // The check state is still set on failure so a recycled card does not keep another
            // row's mark.
            holder.checkedView.setVisibility(selectedPosition == position ? View.VISIBLE : View.INVISIBLE);
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public BaggageAdapter.BaggageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes parent with attachToRoot false: the card's own layout params apply, and
        // RecyclerView attaches the view itself.
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.cardview_baggae, parent, false);

        return new BaggageViewHolder(itemView);
    }

}
