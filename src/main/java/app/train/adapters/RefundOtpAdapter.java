/*
 * Lists cancellation records, one row each, from cardview_trainrefendotp. A flag fixed at
 * construction picks which of two sections every row shows. All six detail fields are bound on
 * every row whatever the flag is.
 */
package app.train.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import java.util.List;

public class RefundOtpAdapter extends RecyclerView.Adapter<RefundOtpAdapter.RefundOtpHolder> {

	Context context;
	List<models.CancellationItem> items;
	// "Y" shows the PNR row, anything else shows the total row
	String flag;

	public class RefundOtpHolder extends RecyclerView.ViewHolder {

		TextView cancellationSeqId;
		TextView trainPnr;
		TextView paxName;
		TextView otpMobileNo;
		TextView daysLeft;
		TextView lastRefundDate;

		LinearLayout pnrLayout;
		LinearLayout totalLayout;


		public RefundOtpHolder(View itemView) {

			super(itemView);

			cancellationSeqId = (TextView) itemView.findViewById(R.id.txtCancellationSeqID);

			trainPnr = (TextView) itemView.findViewById(R.id.txttrainpnr);

			paxName = (TextView) itemView.findViewById(R.id.txtpaxname);

			otpMobileNo = (TextView) itemView.findViewById(R.id.txtOtpMobileNo);

			daysLeft = (TextView) itemView.findViewById(R.id.txtNoOfDaysLeft);

			lastRefundDate = (TextView) itemView.findViewById(R.id.txtLastRefundDate);

			pnrLayout = (LinearLayout) itemView.findViewById(R.id.linriyapnr);
			totalLayout = (LinearLayout) itemView.findViewById(R.id.lintotal);

		}
	}

	/**
	 * The list is kept by reference and the flag is never changed after construction, so every row
	 * shows the same section.
	 */
	public RefundOtpAdapter(List<models.CancellationItem> items, Context context, String flag) {

		this.items = items;

		this.context = context;

		this.flag = flag;


	}


	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(final RefundOtpHolder hold, int i) {

		models.CancellationItem itm = items.get(i);

		// equals is case-sensitive, so "y" takes the else branch, and a null flag throws here.
		// Both layouts are set on every bind so that a recycled holder cannot keep an earlier
		// visibility.
		if (flag.equals("Y")) {
			hold.pnrLayout.setVisibility(View.VISIBLE);
			hold.totalLayout.setVisibility(View.GONE);
		} else {
			hold.pnrLayout.setVisibility(View.GONE);
			hold.totalLayout.setVisibility(View.VISIBLE);
		}

		// All six views are filled even when they sit inside the hidden section, so visibility
		// alone decides what the user sees.
		hold.cancellationSeqId.setText(itm.getCancellationSeqId());
		hold.trainPnr.setText(itm.getTrainPnr());
		hold.paxName.setText(itm.getPaxName());
		hold.otpMobileNo.setText(itm.getOtpMobileNo());
		hold.daysLeft.setText(itm.getNoOfDaysLeft());
		hold.lastRefundDate.setText(itm.getLastRefundDate());


	}

	@Override
	public RefundOtpHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		LayoutInflater v = LayoutInflater.from(viewGroup.getContext());
		// RecyclerView attaches the row itself, so attachToRoot is false and the parent only
		// supplies layout params.
		View itemView = v.inflate(R.layout.cardview_trainrefendotp, viewGroup, false);
		return new RefundOtpHolder(itemView);
	}

}
