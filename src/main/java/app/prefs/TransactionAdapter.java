/*
 * Shows MealItem objects as transaction rows: each card gets the meal name, code and currency as
 * text, plus an amount styled as credit or debit. onBindViewHolder strips commas from the price
 * and amount strings and parses them. It picks the credit style if price is positive, else the
 * debit style if amount is positive, else blanks the amount and icon. Any exception during binding
 * is caught and logged, and the amount and icon are left blank.
 */
package app.prefs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import java.util.List;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder> {

    Context context;

    List<MealItem> transactions;

    class TransactionViewHolder extends RecyclerView.ViewHolder {
        Typeface typefaceAlt;
        Typeface robotoBoldFont, latoBoldFont, latoHeavyFont, latoRegularFont;

        public TextView date, description, amount, pnr;
        public ImageView icon;

        /**
         * Views and fonts are set up once per inflated card; each ID must exist in
         * cardview_transactiondetails, or its setTypeface call below throws.
         */
        public TransactionViewHolder(View v) {
            super(v);
            latoBoldFont = Typeface.createFromAsset(v.getContext().getAssets(), "Lato-Bold.ttf");
            robotoBoldFont = Typeface.createFromAsset(v.getContext().getAssets(), "Roboto-Bold.ttf");
            latoBoldFont = Typeface.createFromAsset(v.getContext().getAssets(), "Lato-Bold.ttf");
            latoHeavyFont = Typeface.createFromAsset(v.getContext().getAssets(), "Lato-Heavy.ttf");
            robotoBoldFont = Typeface.createFromAsset(v.getContext().getAssets(), "Roboto-Bold.ttf");
            latoRegularFont = Typeface.createFromAsset(v.getContext().getAssets(), "Lato-Regular.ttf");
            date = (TextView) v.findViewById(R.id.date);
            description = (TextView) v.findViewById(R.id.description);
            amount = (TextView) v.findViewById(R.id.amount);
            pnr = (TextView) v.findViewById(R.id.rpnr);

            icon = (ImageView) v.findViewById(R.id.img);

            date.setTypeface(latoRegularFont);
            description.setTypeface(typefaceAlt);
            amount.setTypeface(robotoBoldFont);
            pnr.setTypeface(robotoBoldFont);
        }

    }

    public TransactionAdapter(List<MealItem> transactions, Context context) {
        this.transactions = transactions;
        this.context = context;
    }

    @Override
    public int getItemCount() {

        return transactions.size();
    }

    @Override
    public void onBindViewHolder(TransactionViewHolder viewHolder, int i) {
        try {
            MealItem mealItem = transactions.get(i);

            viewHolder.date.setText(mealItem.getMealName());
            viewHolder.description.setText(mealItem.getMealCode());
            viewHolder.pnr.setText(mealItem.getCurrency());


            // Price serves as the credit value and amount as the debit value; both must be
            // non-null, since replace on null throws and control falls to the catch.
            String lpf_amt = mealItem.getPrice();
            String lpf_amt1 = mealItem.getAmount();

            Double credit = 0.00;
            Double debit = 0.00;

            // Commas are removed only for parsing: "1,250.00" becomes "1250.00" and parses to
            // 1250.0, while the text shown below still uses the original string with its comma.
            String amountStr = lpf_amt.replace(",", "");
            String refundedRPDStr = lpf_amt1.replace(",", "");
            // Both must be non-empty to parse any; if either is empty, both stay 0 and the amount
            // view is cleared.
            if (!amountStr.isEmpty() && !refundedRPDStr.isEmpty()) {
                credit = Double.valueOf(amountStr);
                debit = Double.valueOf(refundedRPDStr);
            }
            StringBuilder sb = new StringBuilder();
            sb.append("" + credit);

            StringBuilder sb1 = new StringBuilder();
            sb1.append("" + debit);
            // Credit is checked first, so when both values parse positive, only the price shows;
            // for example, price "100" and amount "40" give "100 Cr".
            if (credit > 0.00) {
                viewHolder.amount.setText(mealItem.getPrice() + " Cr");
                viewHolder.amount.setTextColor(Color.parseColor("#439843"));
                viewHolder.icon.setBackgroundResource(R.drawable.ic_rupee_indian_2);
            } else if (debit > 0.00) {
                // Reached only when price parses to zero or less; for example, price "0" and
                // amount "300" give "300 Dr".
                viewHolder.amount.setText(mealItem.getAmount() + " Dr");
                viewHolder.amount.setTextColor(Color.parseColor("#B00002"));
                viewHolder.icon.setBackgroundResource(R.drawable.ic_rupee_indian_red);
            } else {
                // Cleared rather than left as is, because a recycled holder would otherwise keep
                // the previous row's amount and icon.
                viewHolder.amount.setText("");
                viewHolder.icon.setBackgroundResource(0);
            }
        } catch (Exception e) {
            // A non-numeric value such as "12a" makes Double.valueOf throw NumberFormatException
            // and lands here; date, description and pnr keep whatever was set before the failure.
            StringBuilder sb = new StringBuilder();
            sb.append("-------" + e);
            viewHolder.amount.setText("");
            viewHolder.icon.setBackgroundResource(0);
            Log.e("TransactionAdapter", "Failed to bind row " + i, e);
        }
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_transactiondetails, viewGroup, false);

        return new TransactionViewHolder(itemView);


    }
}
