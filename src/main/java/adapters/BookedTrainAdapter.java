/*
 * Shows a list of booked train tickets in a RecyclerView, one card per BookingItem.
 * onCreateViewHolder inflates the card and the holder finds its views once. onBindViewHolder then
 * fills them from the item at the given position. filterFlag, fixed at construction, picks which
 * of two layout sections each card shows, and the ticket status text is coloured by its value.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import app.train.booking.BookingItem;

import java.util.List;
import java.util.Locale;

public class BookedTrainAdapter extends RecyclerView.Adapter<BookedTrainAdapter.BookedTrainViewHolder> {
    Context context;
    String filterFlag;
    List<BookingItem> trains;

    /**
     * Caches the card's views so binding does not look them up again for each position.
     */
    public class BookedTrainViewHolder extends RecyclerView.ViewHolder {
        TextView bookDate;
        TextView date;
        TextView fare;
        LinearLayout bookingPnrRow;
        LinearLayout detailsLayout;
        TextView paxName;
        TextView sector;
        TextView tcStatus;
        TextView trainName;
        TextView trainNo;
        TextView trainPnr;
        TextView bookingPnr;

        public BookedTrainViewHolder(View view) {
            super(view);
            this.bookingPnr = (TextView) view.findViewById(R.id.txtriyapnr);
            this.trainPnr = (TextView) view.findViewById(R.id.txttrainpnr);
            this.paxName = (TextView) view.findViewById(R.id.txtpaxname);
            this.fare = (TextView) view.findViewById(R.id.txtfare);
            this.tcStatus = (TextView) view.findViewById(R.id.txttcstatus);
            this.sector = (TextView) view.findViewById(R.id.txtsector);
            this.date = (TextView) view.findViewById(R.id.txtdate);
            this.trainName = (TextView) view.findViewById(R.id.txttrainname);
            this.trainNo = (TextView) view.findViewById(R.id.txttrainno);
            this.bookDate = (TextView) view.findViewById(R.id.txtbookdate);
            this.bookingPnrRow = (LinearLayout) view.findViewById(R.id.linriyapnr);
            this.detailsLayout = (LinearLayout) view.findViewById(R.id.lintotal);
        }
    }

    /**
     * The list is kept by reference, not copied.
     */
    public BookedTrainAdapter(List<BookingItem> list, Context context, String filterFlag) {
        this.trains = list;
        this.context = context;
        this.filterFlag = filterFlag;
    }

    @Override
    public int getItemCount() {
        // Returns the size of the list, which must not be null.
        return this.trains.size();
    }

    @Override
    public void onBindViewHolder(BookedTrainViewHolder bookedTrainViewHolder, int i) {
        BookingItem bookingItem = this.trains.get(i);
        // Only the exact string "Y" shows bookingPnrRow and hides detailsLayout; any other value,
        // such as "y", shows the reverse. filterFlag must not be null.
        if (this.filterFlag.equals("Y")) {
            bookedTrainViewHolder.bookingPnrRow.setVisibility(View.VISIBLE);
            bookedTrainViewHolder.detailsLayout.setVisibility(View.GONE);
        } else {
            bookedTrainViewHolder.bookingPnrRow.setVisibility(View.GONE);
            bookedTrainViewHolder.detailsLayout.setVisibility(View.VISIBLE);
        }
        bookedTrainViewHolder.bookingPnr.setText(bookingItem.getBookingPnr());
        bookedTrainViewHolder.trainPnr.setText(bookingItem.getTrainPnr());
        bookedTrainViewHolder.paxName.setText(bookingItem.getPaxName());
        bookedTrainViewHolder.fare.setText(bookingItem.getFare());
        bookedTrainViewHolder.tcStatus.setText(bookingItem.getTcStatus());
        // The status is trimmed and lower-cased with Locale.ROOT before comparing, so " Live "
        // matches "live" and turns green. "Cancelled" is red, and anything else, such as
        // "Pending", is orange. getTcStatus must not return null.
        if (bookingItem.getTcStatus().trim().toLowerCase(Locale.ROOT).equals("cancelled")) {
            bookedTrainViewHolder.tcStatus.setTextColor(Color.parseColor("#FF0000"));
        } else if (bookingItem.getTcStatus().trim().toLowerCase(Locale.ROOT).equals("live")) {
            bookedTrainViewHolder.tcStatus.setTextColor(Color.parseColor("#0BBB32"));
        } else {
            bookedTrainViewHolder.tcStatus.setTextColor(Color.parseColor("#FF7A00"));
        }
        bookedTrainViewHolder.sector.setText(bookingItem.getSector());
        bookedTrainViewHolder.date.setText(bookingItem.getDate());
        bookedTrainViewHolder.trainName.setText(bookingItem.getTrainName());
        bookedTrainViewHolder.trainNo.setText(bookingItem.getTrainNo());
        bookedTrainViewHolder.bookDate.setText(bookingItem.getBookDate());
    }

    @Override
    public BookedTrainViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent is passed
        // only so its layout params are read.
        return new BookedTrainViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_trainbookedhist, viewGroup, false));
    }
}
