/*
 * Feeds a RecyclerView of train booking cards from a list of BookingItem values.
 * onCreateViewHolder inflates a card layout, and the ViewHolder looks up its child views once.
 * onBindViewHolder then fills those views for one position: it reformats the two date strings,
 * groups the fare digits, picks a status icon and installs long-press handlers that copy the two
 * reference numbers. Every bind shares the Context passed at construction for colours, the
 * clipboard service and toasts. Several fields are rewritten on each bind rather than kept per
 * row.
 */
package app.train.booking;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.Train.Booking.BookedHistoryTrainRes;
import com.pelrelio.android.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class BookingHistoryAdapter extends RecyclerView.Adapter<BookingHistoryAdapter.ViewHolder>{

    /**
     * The caller's list object itself is stored, not a copy, and getItemCount and onBindViewHolder
     * read it directly, so a null list throws on first use.
     */
    List<BookingItem> bookings;
    Context context;
    Typeface typeface;
    /**
     * lastStatus and the fields below are overwritten by every onBindViewHolder call, so between
     * binds they hold the values of whichever row was bound last, not of any particular holder.
     */
    String lastStatus;
    String departureRaw, bookedRaw, amount;

    /**
     * The second argument is kept only as the Context used for the colour lookup, the clipboard
     * service and toasts.
     */
    public BookingHistoryAdapter(List<BookingItem> bookings, BookedHistoryTrainRes bookedHistoryTrainRes) {
        this.bookings = bookings;
        this.context = bookedHistoryTrainRes;
    }

    @Override
    public int getItemCount() {
        return bookings.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final BookingItem item = bookings.get(position);

        // Input and output use HH (hour 0-23). Both use the default locale,
        // so month names follow it. Example: "05/03/2021 09:30" shows as "05 Mar 2021 09:30".
        SimpleDateFormat targetFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        SimpleDateFormat displayFormatNew = new SimpleDateFormat("dd MMM yyyy HH:mm");

        String depTime = null, bookTime = null;

        departureRaw = item.getDepartureDate();
        bookedRaw = item.getBookedDate();
        amount = item.getGrossFare();

        // A parse failure leaves that time null, and setText(null) shows an empty field. Each
        // date is parsed on its own, so one failing does not affect the other.
        try {
            depTime = displayFormatNew.format(targetFormat.parse(departureRaw));
            new StringBuilder().append("").append(depTime.toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            bookTime = displayFormatNew.format(targetFormat.parse(bookedRaw));
        } catch (ParseException e) {
            e.printStackTrace();
            new StringBuilder().append("").append(e);
        }

        // Throws NumberFormatException for a fare that is not a number and NullPointerException
        // for a null one.
        double d = Double.parseDouble(amount);
        // The pattern has no fraction digits and a grouping size of three, using the default
        // locale's separator; in an English locale 1234567.4 becomes "1,234,567" and 12345.6
        // rounds half-even to "12,346".
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        NumberFormat numberFormat = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
        String formatedAmount = formatter.format(d);

        holder.agentView.setTypeface(typeface);
        holder.spnrView.setTypeface(typeface);
        holder.trainPnrView.setTypeface(typeface);
        holder.passengerNameView.setTypeface(typeface);
        holder.depDateView.setTypeface(typeface);
        holder.trainNameView.setTypeface(typeface);
        holder.trainNoView.setTypeface(typeface);
        holder.bookedDateView.setTypeface(typeface);

        holder.agentView.setText(item.getAgent());
        holder.spnrView.setText(item.getSpnr());
        holder.trainPnrView.setText(item.getTrainPnr());
        holder.passengerNameView.setText(item.getPassengerName());
        holder.depDateView.setText(depTime);
        holder.trainNameView.setText(item.getTrainName());
        holder.trainNoView.setText(item.getTrainNo());
        holder.bookedDateView.setText(bookTime);
        holder.grossFareView.setText(""+formatedAmount);
        holder.sectorView.setText(item.getSector());

        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().centerCrop().placeholder(R.drawable.ic_riya_logo).fallback(R.drawable.fallback);

        lastStatus = item.getStatus();
        // Matching uses the upper-cased status, so case does not matter, and a null status throws.
        // Any other status clears statusImage, so a recycled holder does not keep the icon it
        // showed before.
        if(lastStatus.toUpperCase().equals("LIVE")){
            holder.statusImage.setImageResource(R.drawable.ic_confirm_new);
        }
        else if(lastStatus.toUpperCase().equals("CANCELLED") ||lastStatus.toUpperCase().equals("TO BE CANCELLED")){
            holder.statusImage.setImageResource(R.drawable.ic_cancel_new);
        }
        else if (lastStatus.toUpperCase().equals("WAITING LIST") || lastStatus.toUpperCase().contains("WAIT")) {
            holder.statusImage.setImageResource(R.drawable.ic_waiting_list_final);
        }
        else {
            holder.statusImage.setImageDrawable(null);
        }

        // Set on every bind, so a recycled card always starts from a transparent background.
        holder.cardView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));

        // The listener is replaced on each bind and reads the text the view shows at press time
        // rather than the item, so it copies the value most recently bound to this holder.
        // Returning false leaves the long press unconsumed.
        holder.spnrView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The cast to the android.text ClipboardManager type holds because the clipboard
                // service's android.content ClipboardManager extends it.
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(holder.spnrView.getText().toString());
                Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show();

                return false;
            }
        });

        holder.trainPnrView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(holder.trainPnrView.getText().toString());
                Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show();

                return false;
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.cardview_bookedhistory_train, parent, false);
        return new ViewHolder(view);
    }

    /**
     * An inner class, so each holder also keeps a reference to its adapter; its child views are
     * found once here and reused by every later bind of this holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView agentView, spnrView, trainPnrView, passengerNameView, grossFareView,
                paymentModeView,
                sectorView, depDateView, trainNameView, trainNoView, bookedDateView;
        ImageView statusImage;
        public CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);

            agentView = itemView.findViewById(R.id.txt_agent);
            spnrView = itemView.findViewById(R.id.txt_spnr);
            trainPnrView = itemView.findViewById(R.id.txt_trainpnr);
            passengerNameView = itemView.findViewById(R.id.txt_p_name);
            grossFareView = itemView.findViewById(R.id.txt_grossfare);
            paymentModeView = itemView.findViewById(R.id.txt_paymentmode);
            statusImage = itemView.findViewById(R.id.img_status);
            sectorView = itemView.findViewById(R.id.txt_sector);
            depDateView = itemView.findViewById(R.id.txt_depdate);
            trainNameView = itemView.findViewById(R.id.txt_t_name);
            trainNoView = itemView.findViewById(R.id.txt_t_no);
            bookedDateView = itemView.findViewById(R.id.txt_bookeddate);
            cardView = itemView.findViewById(R.id.cardviewww);


        }
    }
}
