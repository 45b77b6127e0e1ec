/*
 * Lists train cancellation records in a RecyclerView, one card per CancellationItem. The holder
 * looks up its text views once when a card is inflated, and onBindViewHolder copies each field of
 * the item at the bound position into them as text, without formatting. As in the booked-ticket
 * list, filterFlag, fixed at construction, decides which of two sections of every card is shown.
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

import models.CancellationItem;

import java.util.List;

public class CancelledTrainAdapter extends RecyclerView.Adapter<CancelledTrainAdapter.CancelledTrainViewHolder> {
    Context context;
    String filterFlag;
    List<CancellationItem> items;

    /**
     * Each TextView here maps one-to-one to a getter of CancellationItem in onBindViewHolder; the
     * two linear layouts are the sections toggled by filterFlag.
     */
    public class CancelledTrainViewHolder extends RecyclerView.ViewHolder {
        TextView cancelDate;
        TextView cancellationId;
        TextView daysLeft;
        TextView passengerName;
        TextView passengerNo;
        TextView refundAmount;
        TextView refundStatus;
        TextView requestedBy;
        TextView requestedDate;
        TextView bookingPnr;
        LinearLayout bookingPnrRow;
        LinearLayout detailsLayout;
        TextView trainNo;
        TextView trainPnr;

        public CancelledTrainViewHolder(View view) {
            super(view);
            this.cancellationId = (TextView) view.findViewById(R.id.txtcancellationid);
            this.bookingPnr = (TextView) view.findViewById(R.id.txtriyapnr);
            this.trainPnr = (TextView) view.findViewById(R.id.txttrainpnr);
            this.trainNo = (TextView) view.findViewById(R.id.txttrainno);
            this.passengerName = (TextView) view.findViewById(R.id.txtpassengername);
            this.passengerNo = (TextView) view.findViewById(R.id.txtpassengerno);
            this.cancelDate = (TextView) view.findViewById(R.id.txtcanceldate);
            this.refundAmount = (TextView) view.findViewById(R.id.txtrefundamount);
            this.daysLeft = (TextView) view.findViewById(R.id.txtdaysleft);
            this.refundStatus = (TextView) view.findViewById(R.id.txtrefundstatus);
            this.requestedBy = (TextView) view.findViewById(R.id.txtrequestedby);
            this.requestedDate = (TextView) view.findViewById(R.id.txtrequesteddate);
            this.bookingPnrRow = (LinearLayout) view.findViewById(R.id.linriyapnr);
            this.detailsLayout = (LinearLayout) view.findViewById(R.id.lintotal);
        }
    }

    /**
     * The list is held by reference, and context and filterFlag are stored as given; filterFlag
     * must be non-null because binding calls equals on it.
     */
    public CancelledTrainAdapter(List<CancellationItem> list, Context context, String filterFlag) {
        this.items = list;
        this.context = context;
        this.filterFlag = filterFlag;
    }

    @Override
    public int getItemCount() {
        // The item count is the list size, so an empty list shows no cards.
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(CancelledTrainViewHolder cancelledTrainViewHolder, int i) {
        CancellationItem cancellationItem = this.items.get(i);
        // A flag of exactly "Y" shows bookingPnrRow and hides detailsLayout; any other value,
        // including lower-case "y", does the opposite. Both branches set both views, so a recycled
        // card never keeps the previous row's visibility.
        if (this.filterFlag.equals("Y")) {
            cancelledTrainViewHolder.bookingPnrRow.setVisibility(View.VISIBLE);
            cancelledTrainViewHolder.detailsLayout.setVisibility(View.GONE);
        } else {
            cancelledTrainViewHolder.bookingPnrRow.setVisibility(View.GONE);
            cancelledTrainViewHolder.detailsLayout.setVisibility(View.VISIBLE);
        }
        // Every field is set on each bind, so no text from a recycled card's earlier item
        // survives.
        cancelledTrainViewHolder.cancellationId.setText(cancellationItem.getCancellationId());
        cancelledTrainViewHolder.bookingPnr.setText(cancellationItem.getBookingPnr());
        cancelledTrainViewHolder.trainPnr.setText(cancellationItem.getTrainPnr());
        cancelledTrainViewHolder.trainNo.setText(cancellationItem.getTrainNo());
        cancelledTrainViewHolder.passengerName.setText(cancellationItem.getPassengerName());
        cancelledTrainViewHolder.passengerNo.setText(cancellationItem.getPassengerNo());
        cancelledTrainViewHolder.cancelDate.setText(cancellationItem.getCancelDate());
        cancelledTrainViewHolder.refundAmount.setText(cancellationItem.getRefundAmount());
        cancelledTrainViewHolder.daysLeft.setText(cancellationItem.getDaysLeft());
        cancelledTrainViewHolder.refundStatus.setText(cancellationItem.getRefundStatus());
        cancelledTrainViewHolder.requestedBy.setText(cancellationItem.getRequestedBy());
        cancelledTrainViewHolder.requestedDate.setText(cancellationItem.getRequestedDate());
    }

    @Override
    public CancelledTrainViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates a fresh card without attaching it, since RecyclerView adds the returned
        // holder's view to the parent itself.
        return new CancelledTrainViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_traincancellist, viewGroup, false));
    }
}
