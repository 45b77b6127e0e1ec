/*
 * Shows cancellation and refund records as cards in a RecyclerView, one card per CancelRefundItem.
 * onCreateViewHolder inflates the card, and the holder constructor looks up its thirteen text
 * views and loads four asset typefaces into adapter fields. onBindViewHolder then reads those
 * shared typeface fields, so binding relies on a holder having been built first, which
 * RecyclerView does through onCreateViewHolder. Journey and cancel dates arrive as yyyy-MM-dd text
 * and are shown as day, short month name and year, or as received when either fails to parse.
 */
package app.train.booking;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.Train.Booking.Cancellation_Refund;
import com.pelrelio.android.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CancelRefundAdapter extends RecyclerView.Adapter<CancelRefundAdapter.CancelRefundViewHolder> {
    /**
     * Held by reference and not copied, so getItemCount and binding read the caller's list
     * directly.
     */
    List<CancelRefundItem> items;
    Context context;
    /**
     * The four typefaces are filled in by each holder constructor and read in onBindViewHolder;
     * every new holder reloads them from assets and replaces the previous values.
     */
    Typeface latoBold;
    Typeface latoHeavy;
    Typeface latoRegular;
    Typeface robotoBold;
    /**
     * Scratch copies of the current item's dates, overwritten on every bind; they only carry
     * values between steps of onBindViewHolder.
     */
    String journeyDate;
    String cancelDate;

    public CancelRefundAdapter(List<CancelRefundItem> items, Cancellation_Refund context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CancelRefundViewHolder viewHolder, int i) {
        CancelRefundItem item = items.get(i);
        // Both formats are created on each bind with the device's default locale, so the month
        // abbreviation in the output follows that locale.
        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat targetFormat = new SimpleDateFormat("dd MMM yyyy");
        journeyDate = item.getJourneyDate();
        cancelDate = item.getCancelDate();
        String formattedjourneyDate = null;
        String formattedcancelDate = null;
        // Both dates are parsed before either is formatted, so if either fails the catch shows
        // both raw strings; one bad date never leaves the other one formatted.
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("");
            sb.append(journeyDate.toString());
            Date date = originalFormat.parse(journeyDate);
            Date canDate = originalFormat.parse(cancelDate);
            sb = new StringBuilder();
            sb.append("");
            sb.append(date);
            formattedjourneyDate = targetFormat.format(date);
            formattedcancelDate = targetFormat.format(canDate);

        } catch (ParseException ex) {
            StringBuilder sb = new StringBuilder();
            sb.append("");
            sb.append(ex);
            // Falls back to the item's text as received, so a date in another format still appears
            // on the card.
            formattedjourneyDate = journeyDate;
            formattedcancelDate = cancelDate;
        }
        // These typefaces are set at bind time, after the holder constructor's, so for the card
        // number, departure and arrival views the choice made here is what shows.
        viewHolder.canSeqView.setTypeface(latoHeavy);
        viewHolder.agentIdView.setTypeface(latoRegular);
        viewHolder.terminalIdView.setTypeface(latoRegular);
        viewHolder.agencyPnrView.setTypeface(latoRegular);
        viewHolder.trainPnrView.setTypeface(latoRegular);
        viewHolder.passengerNameView.setTypeface(latoRegular);
        viewHolder.trainNoView.setTypeface(latoRegular);
        viewHolder.departureView.setTypeface(robotoBold);
        viewHolder.arrivalView.setTypeface(robotoBold);
        viewHolder.journeyDateView.setTypeface(latoRegular);
        viewHolder.mobNoView.setTypeface(latoRegular);
        viewHolder.cancelDateView.setTypeface(latoRegular);
        viewHolder.refIdView.setTypeface(latoRegular);

        // Every view is set on every bind because holders are recycled; a field left unset would
        // keep the text of the card the holder last showed.
        viewHolder.canSeqView.setText(item.getCancelSeqId());
        viewHolder.agentIdView.setText(item.getAgentId());
        viewHolder.terminalIdView.setText(item.getTerminalId());
        viewHolder.agencyPnrView.setText(item.getAgencyPnr());
        viewHolder.trainPnrView.setText(item.getTrainPnr());
        viewHolder.passengerNameView.setText(item.getPassengerName());
        viewHolder.trainNoView.setText(item.getTrainNo());
        viewHolder.departureView.setText(item.getDeparture());
        viewHolder.arrivalView.setText(item.getArrival());
        viewHolder.journeyDateView.setText(formattedjourneyDate);
        viewHolder.mobNoView.setText(item.getMobNo());
        viewHolder.cancelDateView.setText(formattedcancelDate);
        viewHolder.refIdView.setText(item.getRefId());
    }

    @NonNull
    @Override
    public CancelRefundViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
        // passed so the card's layout params are resolved against it.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_bookedhistory_cancelrefund, viewGroup, false);
        return new CancelRefundViewHolder(view);
    }

    /**
     * Inner, non-static class so its constructor can reach the adapter's context and typeface
     * fields.
     */
    public class CancelRefundViewHolder extends RecyclerView.ViewHolder {
        TextView canSeqView;
        TextView refIdView;
        TextView agentIdView;
        TextView terminalIdView;
        TextView agencyPnrView;
        TextView trainPnrView;
        TextView passengerNameView;
        TextView trainNoView;
        TextView departureView;
        TextView arrivalView;
        TextView journeyDateView;
        TextView mobNoView;
        TextView cancelDateView;

        public CancelRefundViewHolder(@NonNull View itemView) {
            super(itemView);
            canSeqView = itemView.findViewById(R.id.can_seq_id);
            refIdView = itemView.findViewById(R.id.ref_id);
            agentIdView = itemView.findViewById(R.id.agent_id);
            terminalIdView = itemView.findViewById(R.id.terminal_id);
            agencyPnrView = itemView.findViewById(R.id.riya_pnr);
            trainPnrView = itemView.findViewById(R.id.train_pnr);
            passengerNameView = itemView.findViewById(R.id.passenger_name);
            trainNoView = itemView.findViewById(R.id.train_no);
            departureView = itemView.findViewById(R.id.departure);
            arrivalView = itemView.findViewById(R.id.arrival);
            journeyDateView = itemView.findViewById(R.id.journey_date);
            mobNoView = itemView.findViewById(R.id.mob_no);
            cancelDateView = itemView.findViewById(R.id.cancel_date);
            // Fonts are read from the app's assets through the adapter's context; createFromAsset
            // throws if a font file is missing.
            latoBold = Typeface.createFromAsset(CancelRefundAdapter.this.context.getAssets(), "Lato-Bold.ttf");
            latoHeavy = Typeface.createFromAsset(CancelRefundAdapter.this.context.getAssets(), "Lato-Heavy.ttf");
            latoRegular = Typeface.createFromAsset(CancelRefundAdapter.this.context.getAssets(), "Lato-Regular.ttf");
            robotoBold = Typeface.createFromAsset(CancelRefundAdapter.this.context.getAssets(), "Roboto-Bold.ttf");
            canSeqView.setTypeface(latoBold);
            refIdView.setTypeface(latoBold);
            agentIdView.setTypeface(latoRegular);
            terminalIdView.setTypeface(latoRegular);
            agencyPnrView.setTypeface(latoRegular);
            trainPnrView.setTypeface(latoRegular);
            passengerNameView.setTypeface(latoRegular);
            trainNoView.setTypeface(latoRegular);
            departureView.setTypeface(latoRegular);
            arrivalView.setTypeface(latoRegular);
            journeyDateView.setTypeface(latoRegular);
            mobNoView.setTypeface(latoRegular);
            cancelDateView.setTypeface(latoRegular);

        }
    }
}
