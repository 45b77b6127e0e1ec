/*
 * Shows a list of city records as rows built from cardview_train_city, with one RecyclerView
 * holder per row. onCreateViewHolder inflates a row and the holder constructor finds its four text
 * views and loads fonts from assets. onBindViewHolder then copies the name, code, district and
 * state of the city at that position into those views. The adapter keeps the caller's list by
 * reference, so getItemCount always reports that list's current size.
 */
package app.train.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import app.prefs.MoneyPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityHolder> {

	Context context;
	MoneyPrefs helper;
	List<models.City> cities;
	int selected = -1;
	class CityHolder extends RecyclerView.ViewHolder {
		public TextView cityText;
		public TextView codeText;
		public TextView distText;
		public TextView stateText;
		Typeface robotoBold;
		Typeface latoHeavy;
		Typeface latoBold;
		Typeface latoRegular;

		public CityHolder(View itemView) {
			super(itemView);
			// Each new holder writes the adapter-level helper field, so that field stays null
			// until the first holder is created.
			helper = MoneyPrefs.getInstance(itemView.getContext());

			// Fonts are loaded by asset file name each time a holder is built, and createFromAsset
			// throws if the named file is not in the assets folder.
			latoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Bold.ttf");
			robotoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Roboto-Bold.ttf");
			latoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Bold.ttf");
			latoHeavy = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Heavy.ttf");
			robotoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Roboto-Bold.ttf");
			latoRegular = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Regular.ttf");

			// A view id missing from the inflated layout makes findViewById return null, and the
			// matching setText in onBindViewHolder then throws.
			cityText = (TextView) itemView.findViewById(R.id.txtcity);
			codeText = (TextView) itemView.findViewById(R.id.txt_code);
			distText = (TextView) itemView.findViewById(R.id.txt_dist);
			stateText = (TextView) itemView.findViewById(R.id.txt_state);

		}
	}

	@Override
	public CityHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		LayoutInflater v = LayoutInflater.from(viewGroup.getContext());
		// attachToRoot is false because RecyclerView attaches the row itself, while passing the
		// parent lets the row root's layout params apply.
		View itemView = v.inflate(R.layout.cardview_train_city, viewGroup, false);
		return new CityHolder(itemView);
	}


	public ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
	HashMap<String, String> rowMap = new HashMap<String, String>();

	public CityAdapter(List<models.City> cities, Context context) {

		this.cities = cities;
		this.context = context;

	}

	@Override
	public int getItemCount() {
		return cities.size();
	}

	@Override
	public void onBindViewHolder(final CityHolder holder, final int position) {

		models.City itm = cities.get(position);

		holder.cityText.setText(itm.getCityName());
		holder.codeText.setText(itm.getCode());
		// District is wrapped in parentheses, for example "Pune" becomes "(Pune)", and a null
		// district shows as "(null)" through string concatenation.
		holder.distText.setText("(" + itm.getDistrict() + ")");
		holder.stateText.setText(itm.getState());

	}
}
