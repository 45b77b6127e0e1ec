/*
 * Shows a list of LinkInfo records as balance cards in a RecyclerView. onCreateViewHolder inflates
 * the card layout, and each holder loads its fonts and finds its three text views once.
 * onBindViewHolder then only fills in text for the row at the given position. The item's URL is
 * shown as the balance amount, its tag as the currency, and its title picks the header line.
 */
package app.prefs;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import java.util.List;

public class BalanceAdapter extends RecyclerView.Adapter<BalanceAdapter.BalanceViewHolder> {


    /**
     * Held by reference and read on every count and bind, so edits to the list show only after the
     * RecyclerView is told about them.
     */
    List<LinkInfo> items;
    Context context;
    MoneyPrefs sessionStore;

    public BalanceAdapter(List<LinkInfo> items, Context context) {
        this.items = items;
        this.context = context;

    }


    @Override
    public int getItemCount() {
        // The row count is the list size; an empty list shows no cards and a null list throws
        // here.
        return items.size();
    }

    @Override
    public void onBindViewHolder(BalanceViewHolder holder,int position) {
        try {
            final LinkInfo item = items.get(position);
            // Text is set on every bind because a recycled holder still carries the previous row's
            // values.
            holder.balanceText.setText(item.getUrl());
            holder.currencyText.setText(item.getTag());
            String status=item.getTitle();
            // "T" means topup and "C" credit; any other status clears the header so no text from a
            // recycled card remains. A null title throws and is swallowed below.
            if (status.equals("T")) {
                holder.headerText.setText("Topup Balance");
            } else if (status.equals("C")) {
                holder.headerText.setText("Credit Balance");
            } else {
                holder.headerText.setText("");
            }

        }
        catch (Exception e){
            new StringBuilder().append("-------").append(e);
        }
    }

    @Override
    public BalanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the card the RecyclerView's layout
        // params and leaves the attaching to the RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.balance_cardview, parent, false);
        return new BalanceViewHolder(itemView);
    }

    class BalanceViewHolder extends RecyclerView.ViewHolder {
        public TextView headerText, balanceText,currencyText;
        Typeface latoRegular,latoBold,latoHeavy,robotoBold;

        public BalanceViewHolder(View itemView) {
            super(itemView);
            sessionStore = MoneyPrefs.getInstance(itemView.getContext());
            latoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Bold.ttf");
            robotoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Roboto-Bold.ttf");
            latoBold= Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Bold.ttf");
            latoHeavy= Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Heavy.ttf");
            robotoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Roboto-Bold.ttf");
            latoRegular= Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Regular.ttf");
            headerText = itemView.findViewById(R.id.txtheader);
            balanceText = itemView.findViewById(R.id.txtbalance);
            currencyText = itemView.findViewById(R.id.txtcurrency);

            // Fonts are set once here since binding changes only the text, never the typeface.
            headerText.setTypeface(latoRegular);
            balanceText.setTypeface(robotoBold);
            currencyText.setTypeface(latoRegular);

        }
    }
}
