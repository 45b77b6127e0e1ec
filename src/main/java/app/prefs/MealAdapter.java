/*
 * Shows a list of items as selectable cards in a RecyclerView, one row checked at a time, with
 * each row's name taken from getDebit() and its amount from getCredit() formatted as Indian
 * rupees. The holder caches a card's views and fonts once. onBindViewHolder fills a row and sets a
 * click that moves selectedPosition and redraws every row, so the check mark follows the last tap.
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

public class MealAdapter extends RecyclerView.Adapter<MealAdapter.MealViewHolder> {

    List<AccountSummary> meals;
    Context context;
    MoneyPrefs moneyPrefs;
    /**
     * Row to check; the constructor's value sets the initial mark, and an index outside the list,
     * such as -1, marks no row.
     */
    int selectedPosition;
        public MealAdapter(List<AccountSummary> meals, Context context, int selectedPosition, String price) {
        this.meals = meals;
        this.context = context;
        this.selectedPosition = selectedPosition;
        // Takes the shared MoneyPrefs singleton, the same instance the other adapters get.
        moneyPrefs = MoneyPrefs.getInstance(context);
    }

    /**
     * Caches one card's views; fonts are loaded from assets only when a new holder is created, not
     * on each bind.
     */
    class MealViewHolder extends RecyclerView.ViewHolder {

        Typeface latoBold, robotoBold,latoHeavy,latoRegular;

        public TextView nameView, amountView;

        CardView cardView;
        public ImageView checkedView;

        public MealViewHolder(View v) {
            super(v);

            latoBold = Typeface.createFromAsset(v.getContext().getAssets(), "Lato-Bold.ttf");
            robotoBold = Typeface.createFromAsset(v.getContext().getAssets(), "Roboto-Bold.ttf");
            latoBold = Typeface.createFromAsset(v.getContext().getAssets(), "Lato-Bold.ttf");
            latoHeavy = Typeface.createFromAsset(v.getContext().getAssets(), "Lato-Heavy.ttf");
            robotoBold = Typeface.createFromAsset(v.getContext().getAssets(), "Roboto-Bold.ttf");
            latoRegular = Typeface.createFromAsset(v.getContext().getAssets(), "Lato-Regular.ttf");

            // These ids must exist in the cardview_meals layout; a missing one gives null, and
            // setTypeface below then throws.
            nameView = (TextView) v.findViewById(R.id.food_name);
            checkedView = (ImageView) v.findViewById(R.id.checked);
            amountView = (TextView) v.findViewById(R.id.food_amount);
            cardView = (CardView) v.findViewById(R.id.cardview1);

            nameView.setTypeface(latoHeavy);
            amountView.setTypeface(robotoBold);

        }
    }

    @Override
    public int getItemCount() {
        // Row count is the current list size; an empty list shows nothing.
        return meals.size();
    }

    @Override
    public void onBindViewHolder(final MealViewHolder holder,final int position) {
        try {

            AccountSummary Item = meals.get(position);
            // The row label is getDebit() and the amount getCredit(), because the meal rows come
            // from AccountSummary objects.
            holder.nameView.setText(Item.getDebit());

            // getCredit() must parse as a double. Otherwise the exception is caught and the row's
            // amount is cleared and its check mark reset.
            double m = Double.valueOf(Item.getCredit());
            NumberFormat formatrupee = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
            String Amt = formatrupee.format(m);
            // Drops the last three characters, e.g. "₹250.00" becomes "₹250"; this is only
            // printed, while the view gets the full text.
            String amtWithoutZeros = Amt.substring(0, Amt.length() - 3);
            System.out.println(amtWithoutZeros);
            new StringBuilder().append("*-*-*-*").append(moneyPrefs.getString("MealsClick2"));
            holder.amountView.setText(Amt);


            new StringBuilder().append("-------").append(Item.getCredit());

            new StringBuilder().append("-------").append(Item.getDebit());
            // Both branches are set because holders are recycled; without the INVISIBLE case a
            // reused card would keep an earlier row's mark.
            if (selectedPosition == position) {
                holder.checkedView.setVisibility(View.VISIBLE);
            } else {
                holder.checkedView.setVisibility(View.INVISIBLE);
            }

            // The listener keeps the position from this bind, makes it the selection and redraws
            // all rows, so only the tapped row shows the check.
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
            holder.checkedView.setVisibility(selectedPosition == position ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public MealViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes parent with attachToRoot false so the card's layout params apply while
        // RecyclerView attaches the view.
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.cardview_meals, parent, false);

        return new MealAdapter.MealViewHolder(itemView);
    }
}
