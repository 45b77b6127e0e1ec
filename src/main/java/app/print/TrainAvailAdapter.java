/*
 * Lists one row per TrainBookingInfo, each showing a date and a status text beside a button, and
 * lets the user pick one row's date. onBindViewHolder fills the texts, hides the button for
 * statuses that cannot be picked, rebuilds the date as day/month/year with a two-digit day and
 * month in the dates list, and styles the button by selection and by status. A click records the
 * row as selectedIndex and calls notifyDataSetChanged, so every row is rebound and only the chosen
 * one reads "Selected". The fonts and prefs are adapter fields that each new holder's constructor
 * assigns before its first bind.
 */
package app.print;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import app.prefs.MoneyPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TrainAvailAdapter extends RecyclerView.Adapter<TrainAvailAdapter.AvailViewHolder> {
    public ArrayList<HashMap<String, String>> records = new ArrayList<HashMap<String, String>>();
    List<TrainBookingInfo> items;
    Context context;
    MoneyPrefs prefs;
    HashMap<String, String> tagMap = new HashMap<>();
    ArrayList<String> dates = new ArrayList<>();
    /**
     * Position of the row shown as selected, first set from the constructor and then by clicks; a
     * value outside 0 to size minus 1 marks no row.
     */
    int selectedIndex;
    /**
     * Shared scratch fields overwritten on each bind; each row's finished date is kept in dates,
     * not here.
     */
    String day="",month="",year="";
    /**
     * Set by each holder's constructor; binds use them only after onCreateViewHolder has run for
     * that row.
     */
    public Typeface latoBold,latoHeavy,robotoBold,latoRegular,robotoMedium;
    public TrainAvailAdapter(List<TrainBookingInfo> items, Context context, int index) {
        this.items=items;
        this.context=context;
        this.selectedIndex = index;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only ever rebound at the position it
        // was created for.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull final AvailViewHolder AvailViewHolder, final int position) {
        // Binding assumes a non-null status and a date text with at least three "-" parts whose
        // first two are whole numbers; otherwise it throws, since nothing here catches.
        final TrainBookingInfo info=items.get(position);
        AvailViewHolder.dateText.setText(info.getPnr());
        AvailViewHolder.availText.setText(info.getUpdateTime());

        // The first three statuses are matched ignoring case and the last after upper-casing, so
        // "Train Departed" also hides the button; INVISIBLE keeps the button's space in the row.
        if (info.getUpdateTime().toLowerCase().equals("not available") || info.getUpdateTime().toLowerCase().equals("train departed") ||
                info.getUpdateTime().toLowerCase().equals("train cancelled") || info.getUpdateTime().toUpperCase().equals("CLASS NOT EXIST")) {
            AvailViewHolder.bookButton.setVisibility(View.INVISIBLE);
        }

        // Splits the date text on "-", so "5-3-2024" gives day 5, month 3 and the year text
        // "2024", which is used as it is.
        String[] dt = info.getPnr().split("-");
        int dd = Integer.parseInt(dt[0]);
        int mm = Integer.parseInt(dt[1]);
        year = dt[2];

        // Pads a single-digit day or month to two digits, so "5-3-2024" becomes 05/03/2024;
        // a part that is already two digits, such as "05", keeps its two digits.
        if (dt[0].length() == 1) {
            day = String.format("%02d", dd);
        } else {
            day = String.format("%02d", dd);
        }
        if (dt[1].length() == 1) {
            month = String.format("%02d", mm);
        } else {
            month = String.format("%02d", mm);
        }

        // dates holds one entry per position; a rebind replaces the entry for its own position,
        // so dates.get(position) always matches the row.
        while (dates.size() <= position) {
            dates.add("");
        }
        dates.set(position, day + "/" + month + "/" + year);
        // The listener keeps this bind's position; a click reads the date written for it, passes
        // it to prefs under "TRAIN_Date", marks the row selected and redraws all rows so the old
        // selection goes back to "Book".
        AvailViewHolder.bookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefs.putString("TRAIN_Date", "" + dates.get(position));
                selectedIndex = position;
                notifyDataSetChanged();
            }
        });

        // The selected row shows "Selected" with gray text on the selected background, and the
        // status colouring below is skipped for it.
        if (selectedIndex == position) {
            AvailViewHolder.bookButton.setText("Selected");
            AvailViewHolder.bookButton.setTextColor(context.getResources().getColor(R.color.dark_gray));
            AvailViewHolder.bookButton.setBackground(ContextCompat.getDrawable(context, R.drawable.but_slected_train));
        } else {
            // The contains checks are case-sensitive: a status containing any listed code gets the
            // orange button, and any other status gets green, so "AVAILABLE-0045" is green and "WL
            // 12" orange; both branches use dark gray date and status text.
            if (!info.getUpdateTime().contains("RLWL") && !info.getUpdateTime().contains("RAC") && !info.getUpdateTime().contains("CANCELLED")
                    && !info.getUpdateTime().contains("WL") && !info.getUpdateTime().contains("CURR_AVBL")) {
                AvailViewHolder.dateText.setTextColor(context.getResources().getColor(R.color.dark_gray));
                AvailViewHolder.availText.setTextColor(context.getResources().getColor(R.color.dark_gray));
                AvailViewHolder.bookButton.setText("Book");
                AvailViewHolder.bookButton.setTextColor(context.getResources().getColor(R.color.white));
                AvailViewHolder.bookButton.setBackground(ContextCompat.getDrawable(context, R.drawable.but_green));
            } else {
                AvailViewHolder.dateText.setTextColor(context.getResources().getColor(R.color.dark_gray));
                AvailViewHolder.availText.setTextColor(context.getResources().getColor(R.color.dark_gray));
                AvailViewHolder.bookButton.setText("Book");
                AvailViewHolder.bookButton.setTextColor(context.getResources().getColor(R.color.white));
                AvailViewHolder.bookButton.setBackground(ContextCompat.getDrawable(context, R.drawable.orangebutton));
            }
        }

        // Applied after the colouring above, so the first row always ends up with black heavy
        // text; since that holder binds only position 0, the style never reaches other rows.
        if (position==0){
            AvailViewHolder.dateText.setTextColor(context.getResources().getColor(R.color.black));
            AvailViewHolder.availText.setTextColor(context.getResources().getColor(R.color.black));
            AvailViewHolder.dateText.setTypeface(latoHeavy);
            AvailViewHolder.availText.setTypeface(latoHeavy);
        }
    }

    @Override
    public AvailViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_train_avail_sub, viewGroup, false);
        return new AvailViewHolder(view);
    }

    class AvailViewHolder extends RecyclerView.ViewHolder {
        public Button bookButton;
        public TextView dateText, availText;
        public AvailViewHolder(@NonNull View view) {
            super(view);
            prefs = MoneyPrefs.getInstance(view.getContext());
            latoBold = Typeface.createFromAsset(view.getContext().getAssets(), "Lato-Bold.ttf");
            robotoBold = Typeface.createFromAsset(view.getContext().getAssets(), "Roboto-Bold.ttf");
            latoBold = Typeface.createFromAsset(view.getContext().getAssets(), "Lato-Bold.ttf");
            latoHeavy = Typeface.createFromAsset(view.getContext().getAssets(), "Lato-Heavy.ttf");
            robotoBold = Typeface.createFromAsset(view.getContext().getAssets(), "Roboto-Bold.ttf");
            latoRegular = Typeface.createFromAsset(view.getContext().getAssets(), "Lato-Regular.ttf");
            robotoMedium = Typeface.createFromAsset(view.getContext().getAssets(), "Roboto-Medium.ttf");

            dateText= view.findViewById(R.id.txt_date);
            availText = view.findViewById(R.id.txt_avail);
            bookButton = view.findViewById(R.id.txt_book);

            dateText.setTypeface(latoRegular);
            availText.setTypeface(latoRegular);
            bookButton.setTypeface(latoBold);
        }
    }
}
