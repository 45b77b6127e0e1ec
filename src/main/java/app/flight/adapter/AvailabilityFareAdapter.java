/*
 * Shows fare options as multi-select cards. Each card shows a one-letter fare class, the formatted
 * fare, the description, a fare-type initial, the fare basis code, a refundability badge and a
 * seat count. Selection is kept as list positions in a static list shared by every instance of the
 * adapter, so it outlives any one adapter. That list is read again on each bind to paint the
 * checked or unchecked state. Tapping a card toggles its position and rebinds the whole list,
 * while selectAll replaces the set with every position or with none.
 */
package app.flight.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import model.FlightItem;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AvailabilityFareAdapter extends RecyclerView.Adapter<AvailabilityFareAdapter.AvailabilityFareViewHolder> {

    List<FlightItem> flights;
    Context context;
    MoneyPrefs session;
    Dialog dialog;
    /**
     * Static, so every adapter instance reads and writes the same selection. It stores positions
     * rather than items, so it only points at the right fares while the list keeps the same order.
     */
    public static List<Integer> selectedPositions = new ArrayList<>();
    int mode = 0;

    /**
     * session and dialog are not set here; each view holder's constructor assigns them, and a
     * holder always exists before any bind.
     */
    public AvailabilityFareAdapter(List<FlightItem> flights, Context context, int mode) {
        this.flights = flights;
        this.mode = mode;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return flights.size();
    }

    class AvailabilityFareViewHolder extends RecyclerView.ViewHolder {

        public TextView fareCode;
        public TextView fareDesc;
        public TextView fare;
        public CardView card;
        public LinearLayout mainLayout;
        public TextView refundText;
        public TextView seatCount;
        public ImageView seatIcon;
        public TextView fareType;
        public TextView fareBasisCode;
        public ImageView checkIcon2;


        public AvailabilityFareViewHolder(View itemView) {
            super(itemView);

            // Each new holder overwrites the adapter-wide session and dialog fields, so they hold
            // whatever the latest holder created. requestFeature has to run before the dialog gets
            // any content, which is why it comes straight after construction.
            session = MoneyPrefs.getInstance(itemView.getContext());
            dialog = new Dialog(context);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            fareCode = itemView.findViewById(R.id.txt_fare_code);
            fareDesc = itemView.findViewById(R.id.txt_fare_desc);
            fare = itemView.findViewById(R.id.txt_fare);
            card = itemView.findViewById(R.id.crd_google);
            mainLayout = itemView.findViewById(R.id.lin_main_card);
            refundText = itemView.findViewById(R.id.txt_refund);
            seatCount = itemView.findViewById(R.id.txt_seat_cnt);
            seatIcon = itemView.findViewById(R.id.Ig_seat_cnt);
            fareType = itemView.findViewById(R.id.faretype);
            fareBasisCode = itemView.findViewById(R.id.txt_FareBasisCode);
            checkIcon2 = itemView.findViewById(R.id.Imgcheck);

        }
    }

    @Override
    public AvailabilityFareViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.cardview_availability_fare, viewGroup, false);

        return new AvailabilityFareViewHolder(itemView);

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final AvailabilityFareViewHolder holder, int position) {
        FlightItem flight = flights.get(position);

        // Both branches set the background and the check icon because holders are recycled;
        // setting only the selected look would leave a reused holder showing another card's check
        // mark.
        if (selectedPositions.contains(position)) {
            holder.mainLayout.setBackgroundResource(R.drawable.app_gradientmix_curve);
            holder.checkIcon2.setBackgroundResource(R.drawable.check_box_svgrepo_com);
        } else {
            holder.mainLayout.setBackgroundResource(R.drawable.white);
            holder.checkIcon2.setBackgroundResource(R.drawable.uncheck_box_svgrepo_com);
        }

        // Fare class letter: cabin class initial, or the fare description's initial when there is no cabin class
        if (flight.getCabinClass().isEmpty()){
            // Here the description must be non-empty, since charAt(0) on an empty string throws
            // StringIndexOutOfBoundsException. Examples: cabin class "Economy" gives "E", cabin
            // class "Y" is shown as is, and an empty cabin class with description "Saver" gives
            // "S".
            String fareDescription = String.valueOf(flight.getFareDescription().charAt(0));
            holder.fareCode.setText(fareDescription);
        }else {
            if (flight.getCabinClass().length()<=1){
                String fareDescription = String.valueOf(flight.getCabinClass());
                holder.fareCode.setText(fareDescription);
            }else {
                String fareDescription = String.valueOf(flight.getCabinClass().charAt(0));
                holder.fareCode.setText(fareDescription);
            }
        }

        holder.fare.setText(FlightUtils.formatCurrency(flight.getFare()));
        holder.fareDesc.setText(flight.getFareDescription());
        // The null test runs before isEmpty, so a null fare type shows an empty label.
        if (flight.getFareType()!=null && !flight.getFareType().isEmpty()){
            String faretype = String.valueOf(flight.getFareType().charAt(0));
            holder.fareType.setText(faretype);
        }else {
            holder.fareType.setText("");
        }

        holder.fareBasisCode.setText(flight.getFareCode());
        // "TRUE" maps to "R" on green and "FALSE" to "NR" on red; any other value hides the badge.
        // A null or empty value also hides the badge.
        if (flight.getRefundable() != null && !flight.getRefundable().equals("")) {
            // Both values start as the uppercased flag, so "true" and "True" match alike. For a
            // value such as "partial" the badge is hidden, but its text is still set to "PARTIAL".
            String refundable = flight.getRefundable().toUpperCase(Locale.ROOT);
            String refundable_code1 = flight.getRefundable().toUpperCase(Locale.ROOT);
            holder.refundText.setVisibility(View.VISIBLE);
            if (refundable.equals("TRUE")) {
                holder.refundText.setBackgroundResource(R.drawable.circle_green);
                refundable_code1 = "R";
            } else if (refundable.equals("FALSE")) {
                holder.refundText.setBackgroundResource(R.drawable.circle_red);
                refundable_code1 = "NR";
            }
            else {
                holder.refundText.setVisibility(View.GONE);
            }
            holder.refundText.setText(refundable_code1);
        } else {
            holder.refundText.setVisibility(View.GONE);
        }
        holder.seatCount.setText(flight.getSeatCount());
        // The test reads back the text the view now shows rather than the item's value, so the
        // seat icon is hidden whenever the count leaves the view empty.
        if (holder.seatCount.getText().toString().equals("")){
            holder.seatIcon.setVisibility(View.GONE);
        }else {
            holder.seatIcon.setVisibility(View.VISIBLE);
        }

        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured when this card was bound. Integer.valueOf selects
                // remove(Object); remove with a plain int would delete by index instead. Example:
                // with [0, 3] selected, tapping card 3 leaves [0], and tapping card 1 gives [0, 3,
                // 1].
                if (selectedPositions.contains(position)) {
                    selectedPositions.remove(Integer.valueOf(position));
                } else {
                    selectedPositions.add(position);
                }
                // Refresh the whole list so all items re-evaluate
                notifyDataSetChanged();
            }
        });

    }

    /**
     * Clearing first prevents duplicates. true fills positions 0 to size-1, so 3 flights give [0,
     * 1, 2], while false leaves the selection empty. The full rebind then repaints every check
     * icon.
     */
    public void selectAll(boolean isChecked) {
        selectedPositions.clear();
        if (isChecked) {
            for (int i = 0; i < flights.size(); i++) {
                selectedPositions.add(i);
            }
        }
        notifyDataSetChanged();
    }
}
