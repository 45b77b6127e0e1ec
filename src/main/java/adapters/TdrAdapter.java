/*
 * Lists TDR entries for train bookings in a RecyclerView, reusing the BookingItem model of the
 * booked-ticket list. Each card's views are found once in the holder and filled in
 * onBindViewHolder from the item at that position. filterFlag chooses which of two card sections
 * is visible.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import app.train.booking.BookingItem;

import java.util.List;

public class TdrAdapter extends RecyclerView.Adapter<TdrAdapter.TdrViewHolder> {
    Context context;
    String filterFlag;
    List<BookingItem> items;

    /**
     * sPnr receives the booking PNR and status receives the TC status from BookingItem.
     */
    public class TdrViewHolder extends RecyclerView.ViewHolder {
        TextView age;
        TextView paxNo;
        TextView paxName;
        TextView refundDate;
        TextView reqDate;
        TextView trackId;
        TextView trainNo;
        TextView trainPnr;
        TextView sPnr;
        TextView status;
        LinearLayout bookingPnrRow;
        LinearLayout detailsLayout;

        public TdrViewHolder(View view) {
            super(view);
            this.trackId = (TextView) view.findViewById(R.id.txttrackid);
            this.sPnr = (TextView) view.findViewById(R.id.txtspnr);
            this.trainPnr = (TextView) view.findViewById(R.id.txttrainpnr);
            this.trainNo = (TextView) view.findViewById(R.id.txttrainno);
            this.paxName = (TextView) view.findViewById(R.id.txtpaxname);
            this.paxNo = (TextView) view.findViewById(R.id.txtpaxno);
            this.age = (TextView) view.findViewById(R.id.txtage);
            this.status = (TextView) view.findViewById(R.id.txtstatus);
            this.reqDate = (TextView) view.findViewById(R.id.txtreqdate);
            this.refundDate = (TextView) view.findViewById(R.id.txtrefunddate);
            this.bookingPnrRow = (LinearLayout) view.findViewById(R.id.linriyapnr);
            this.detailsLayout = (LinearLayout) view.findViewById(R.id.lintotal);
        }
    }

    /**
     * Stores the list by reference; filterFlag is compared on every bind and must not be null.
     */
    public TdrAdapter(List<BookingItem> list, Context context, String filterFlag) {
        this.items = list;
        this.context = context;
        this.filterFlag = filterFlag;
    }

    @Override
    public int getItemCount() {
        // One card per list entry.
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(TdrViewHolder tdrViewHolder, int i) {
        BookingItem bookingItem = this.items.get(i);
        // Exactly "Y" shows bookingPnrRow and hides detailsLayout; any other flag swaps them.
        // Setting both in each branch keeps recycled cards consistent.
        if (this.filterFlag.equals("Y")) {
            tdrViewHolder.bookingPnrRow.setVisibility(View.VISIBLE);
            tdrViewHolder.detailsLayout.setVisibility(View.GONE);
        } else {
            tdrViewHolder.bookingPnrRow.setVisibility(View.GONE);
            tdrViewHolder.detailsLayout.setVisibility(View.VISIBLE);
        }
        // Each bind overwrites every text view, so a recycled card shows none of its previous
        // row's values; the values are shown as returned, with no formatting.
        tdrViewHolder.trackId.setText(bookingItem.getTrackId());
        tdrViewHolder.sPnr.setText(bookingItem.getBookingPnr());
        tdrViewHolder.trainPnr.setText(bookingItem.getTrainPnr());
        tdrViewHolder.trainNo.setText(bookingItem.getTrainNo());
        tdrViewHolder.paxName.setText(bookingItem.getPaxName());
        tdrViewHolder.paxNo.setText(bookingItem.getPaxNo());
        tdrViewHolder.age.setText(bookingItem.getAge());
        tdrViewHolder.status.setText(bookingItem.getTcStatus());
        tdrViewHolder.reqDate.setText(bookingItem.getReqDate());
        tdrViewHolder.refundDate.setText(bookingItem.getRefundDate());
    }

    @Override
    public TdrViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the holder's view after this
        // returns.
        return new TdrViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_traintdrlist, viewGroup, false));
    }
}
