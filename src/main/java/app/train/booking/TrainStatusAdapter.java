/*
 * Lists PNR status cards in a RecyclerView from TrainStatusInfo rows. The holder constructor looks
 * up six text views and loads fonts into adapter fields. onBindViewHolder fills the texts with
 * fixed prefixes and chooses the PNR badge's label, text colour and background by matching
 * substrings in the row's values.
 */
package app.train.booking;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;

import java.util.List;

public class TrainStatusAdapter extends RecyclerView.Adapter<TrainStatusAdapter.TrainStatusViewHolder> {
    Context context;
    /**
     * Held by reference; the caller's list is read directly.
     */
    List<TrainStatusInfo> trainStatuses;
    MoneyPrefs apiClient;
    RacDatabaseHelper sessionManager;
    Typeface latoBold;
    Typeface latoHeavy;
    Typeface latoRegular;
    Typeface robotoBold;
    Typeface pnrTypeface;

    public TrainStatusAdapter(List<TrainStatusInfo> trainStatuses, Context context) {
        this.trainStatuses = trainStatuses;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return trainStatuses.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TrainStatusViewHolder viewHolder, int i) {
        TrainStatusInfo trainStatus = trainStatuses.get(i);
        // The name view shows getName, the view named genderView shows the chart text, and
        // passengerStatusView shows the quota.
        viewHolder.nameView.setText(trainStatus.getName());
        StringBuilder sb = new StringBuilder();
        sb.append("Chart: ");
        sb.append(trainStatus.getChart());
        viewHolder.genderView.setText(sb.toString());
        viewHolder.passengerStatusView.setText("Quota/Class: " + trainStatus.getQuota());
        viewHolder.bookingStatusView.setText("Booking Status: " + trainStatus.getBookingStatus());
        TextView textView;
        StringBuilder sb2;
        // Matched ignoring case: a status of cancelled becomes CANCELLED when uppercased, contains
        // CAN and is shown only as "Current Status: CAN"; any other value is shown as given.
        if (trainStatus.getCurrentStatus().toString().toUpperCase().contains("CAN")) {
            textView = viewHolder.currentStatusView;
            sb2 = new StringBuilder();
            sb2.append("Current Status: ");
            sb2.append("CAN");
            textView.setText(sb2.toString());
        } else {
            textView = viewHolder.currentStatusView;
            sb2 = new StringBuilder();
            sb2.append("Current Status: ");
            sb2.append(trainStatus.getCurrentStatus());
            textView.setText(sb2.toString());
        }
        viewHolder.pnrView.setText(trainStatus.getPnr());
        String pnr = trainStatus.getPnr();
        // Unlike the current status test, this one is case-sensitive, and CNF is checked first, so
        // a value containing both CNF and CAN shows CONFIRMED. Example: CNF/B1/23 becomes
        // CONFIRMED in green; CAN becomes CANCELLED and anything else is shown as is, both in
        // maroon.
        if (pnr.contains("CNF")) {
            viewHolder.pnrView.setText("CONFIRMED");
            viewHolder.pnrView.setTextColor(this.context.getResources().getColor(R.color.green));
            viewHolder.pnrView.setBackground(ContextCompat.getDrawable(this.context, R.drawable.green_new_availa));
            // The early return keeps the maroon colour and box below for the other two cases;
            // every branch sets both colour and background, which a recycled holder needs so it
            // does not keep the previous card's badge.
            return;
        } else if (pnr.contains("CAN")) {
            viewHolder.pnrView.setText("CANCELLED");
        } else {
            viewHolder.pnrView.setText(pnr);
        }
        viewHolder.pnrView.setTextColor(this.context.getResources().getColor(R.color.maroon));
        viewHolder.pnrView.setBackground(ContextCompat.getDrawable(this.context, R.drawable.green_box));
    }

    @NonNull
    @Override
    public TrainStatusViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated without attaching; RecyclerView adds the item view itself.
        return new TrainStatusViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_train_status_, viewGroup, false));
    }

    public class TrainStatusViewHolder extends RecyclerView.ViewHolder {
        public TextView genderView;
        public TextView nameView;
        public TextView passengerStatusView;
        public TextView bookingStatusView;
        public TextView currentStatusView;
        public TextView pnrView;

        public TrainStatusViewHolder(@NonNull View view) {
            super(view);
            // Each holder creates a new RacDatabaseHelper and stores it, with the preferences
            // instance, in the adapter's shared fields, replacing what earlier holders stored.
            apiClient = MoneyPrefs.getInstance(view.getContext());
            sessionManager = new RacDatabaseHelper(view.getContext());
            nameView = (TextView) view.findViewById(R.id.tpname);
            genderView = (TextView) view.findViewById(R.id.tpgender);
            passengerStatusView = (TextView) view.findViewById(R.id.txt_pstatus);
            bookingStatusView = (TextView) view.findViewById(R.id.txt_book_ststus);
            currentStatusView = (TextView) view.findViewById(R.id.txt_cur_status);
            pnrView = (TextView) view.findViewById(R.id.status_pnr);
            // Font files are read from assets through the adapter's context each time a holder is
            // created; createFromAsset throws if a file is missing.
            latoBold = Typeface.createFromAsset(context.getAssets(), "Lato-Bold.ttf");
            latoHeavy = Typeface.createFromAsset(context.getAssets(), "Lato-Heavy.ttf");
            latoRegular = Typeface.createFromAsset(context.getAssets(), "Lato-Regular.ttf");
            robotoBold = Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf");
            nameView.setTypeface(latoRegular);
            genderView.setTypeface(latoRegular);
            passengerStatusView.setTypeface(latoRegular);
            bookingStatusView.setTypeface(latoRegular);
            currentStatusView.setTypeface(latoRegular);
            pnrView.setTypeface(pnrTypeface);
        }
    }
}
