/*
 * Shows a train's stops, one row each, from cardview_train_stationnu, with station name, arrival
 * time, departure time and day. Item ids and view types both equal the position, so every position
 * keeps its own holder instead of sharing recycled ones.
 */
package app.train.adapters;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import app.prefs.MoneyPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StationAdapter extends RecyclerView.Adapter<StationAdapter.StationHolder> {

	Context context;
	MoneyPrefs helper;
	List<models.Station> stations;
	Dialog dialog;
	String defaultValue = "-1";
	public ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
	HashMap<String, String> rowMap = new HashMap<String, String>();


	public StationAdapter(List<models.Station> stations, Context context) {

		this.stations = stations;
		this.context = context;

	}

	class StationHolder extends RecyclerView.ViewHolder {
		public TextView stationText;
		public TextView arrTimeText;
		public TextView depTimeText;
		public TextView dayText;


		public StationHolder(View itemView) {
			super(itemView);
			// Each new holder overwrites the adapter's helper and dialog fields, so after binding
			// they refer to whichever holder was created last.
			helper = MoneyPrefs.getInstance(itemView.getContext());

			dialog = new Dialog(itemView.getContext());
			// The no-title feature has to be requested before the dialog gets any content, which
			// is why it happens right after construction.
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

			stationText = (TextView) itemView.findViewById(R.id.txt_station);
			arrTimeText = (TextView) itemView.findViewById(R.id.txt_arr_time);
			depTimeText = (TextView) itemView.findViewById(R.id.txt_dep_time);
			dayText = (TextView) itemView.findViewById(R.id.txt_day);

		}
	}

	@Override
	public StationHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		LayoutInflater v = LayoutInflater.from(viewGroup.getContext());
		View itemView = v.inflate(R.layout.cardview_train_stationnu, viewGroup, false);
		return new StationHolder(itemView);
	}

	@Override
	public int getItemCount() {
		return stations.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Returning the position gives every row a unique view type, so RecyclerView creates a
		// separate holder for each station.
		return position;
	}


	@Override
	public void onBindViewHolder(StationHolder holder, final int position) {

		// Any exception during binding is swallowed. The row then keeps whatever was set before
		// the failure, or the layout's default text for a new holder.
		try {
			models.Station itm = stations.get(position);

			holder.stationText.setText(itm.getStationName());
			holder.arrTimeText.setText(itm.getArrivalTime());
			holder.depTimeText.setText(itm.getDepartureTime());
			holder.dayText.setText(itm.getDay());
		} catch (Exception e) {
		}

	}

}
