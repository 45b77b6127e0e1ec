/*
 * Shows the passengers of a booking, one row each, from tain_passenger_layoutnu. The editable flag
 * given at construction shows or hides each row's edit area. Binding also turns gender and berth
 * codes into words, adds " yrs" to the age and shows the meal with a comma only when one is
 * present. Item ids and view types both equal the position, so RecyclerView never reuses a holder
 * from one position at another.
 */
package app.train.adapters;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import app.prefs.MoneyPrefs;

import java.util.List;

public class PassengerAdapter extends RecyclerView.Adapter<PassengerAdapter.PassengerHolder> {

	Context context;
	List<models.Passenger> passengers;
	MoneyPrefs helper;
	/**
	 * This is a boxed Boolean, so a null value throws when bind unboxes it, and the surrounding
	 * catch then ends binding for that row.
	 */
	Boolean editable;
	Dialog dialog;
	String defaultValue = "-1";


	public PassengerAdapter(List<models.Passenger> passengers, Context context, Boolean editable) {

		this.passengers = passengers;
		this.context = context;
		this.editable = editable;


	}

	class PassengerHolder extends RecyclerView.ViewHolder {
		public TextView nameText;
		public TextView genderText;
		public TextView seatTypeText;
		public TextView ageText;
		public TextView mealText;
		public LinearLayout editLayout;
		public TextView commaText;

		public PassengerHolder(View itemView) {
			super(itemView);
			helper = MoneyPrefs.getInstance(itemView.getContext());
			// Each new holder replaces the adapter's dialog. The no-title feature has to be
			// requested before the dialog gets any content.
			dialog = new Dialog(itemView.getContext());
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

			nameText = (TextView) itemView.findViewById(R.id.txt_psg_name);
			genderText = (TextView) itemView.findViewById(R.id.txt_gender);
			seatTypeText = (TextView) itemView.findViewById(R.id.txt_seattype);
			ageText = (TextView) itemView.findViewById(R.id.txt_age);
			mealText = (TextView) itemView.findViewById(R.id.txt_meal);
			editLayout = (LinearLayout) itemView.findViewById(R.id.lin_edit);
			commaText = (TextView) itemView.findViewById(R.id.txtcoma);


		}
	}

	@Override
	public PassengerHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		LayoutInflater v = LayoutInflater.from(viewGroup.getContext());
		View itemView = v.inflate(R.layout.tain_passenger_layoutnu, viewGroup, false);
		return new PassengerHolder(itemView);
	}

	@Override
	public int getItemCount() {
		return passengers.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// A distinct view type per position means each row gets its own holder, because
		// RecyclerView only recycles holders of matching type.
		return position;
	}

	// Maps a berth code to its display name; unknown codes are returned unchanged
	public String formatBerth(String orig) {

		// Matching is exact and case-sensitive, so "LB" gives "Lower" but "lb" is returned as is.
		if (orig.equals("LB")) {
			orig = "Lower";
		} else if (orig.equals("UB")) {
			orig = "Upper";
		} else if (orig.equals("MB")) {
			orig = "Middle";
		} else if (orig.equals("SL")) {
			orig = "Side Lower";
		} else if (orig.equals("SM")) {
			orig = "Side Middle";
		} else if (orig.equals("SU")) {
			orig = "Side Upper";
		} else if (orig.equals("WS")) {
			orig = "Window Side";
		} else if (orig.equals("CB")) {
			orig = "Cabin";
		} else if (orig.equals("CP")) {
			orig = "Coupe";
		} else if (orig.equals("NC")) {
			orig = "No Choice";
		}

		return orig;

	}


	@Override
	public void onBindViewHolder(PassengerHolder hold, int i) {
		try {
			models.Passenger itm = passengers.get(i);

			if (editable) {
				hold.editLayout.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE keeps the edit area's space in the row, unlike GONE, so rows line up
				// the same way in both modes.
				hold.editLayout.setVisibility(View.INVISIBLE);
			}

			hold.nameText.setText(itm.getName());
			// Only "M", "F" and "T" set a label. Any other value, including null, leaves the
			// gender view with its current text.
			if ("M".equals(itm.getGender()))
				hold.genderText.setText("Male");
			else if ("F".equals(itm.getGender()))
				hold.genderText.setText("Female");
			else if ("T".equals(itm.getGender()))
				hold.genderText.setText("Transgender");
			// The null check is needed because formatBerth calls equals on its argument and would
			// throw on null.
			hold.seatTypeText.setText(itm.getBerth() == null ? "" : formatBerth(itm.getBerth()));
			// The age is concatenated with a suffix, so an age of 34 displays as "34 yrs".
			hold.ageText.setText(itm.getAge() + " yrs");

			// An empty or missing meal hides the separating comma.
			if (itm.getMeal() == null || itm.getMeal().equals("")) {
				hold.mealText.setText("");
				hold.commaText.setVisibility(View.GONE);
			} else {
				hold.mealText.setText(itm.getMeal());
				hold.commaText.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}

	}

}
