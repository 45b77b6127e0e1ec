/*
 * Shows each train record's travel class code as a readable label in rows inflated from
 * cardview_trainnearbytxt. onBindViewHolder passes the code through formatClassName and puts the
 * result in the row's single text view.
 */
package app.train.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import app.prefs.MoneyPrefs;

import java.util.List;

public class ClassAdapter extends RecyclerView.Adapter<ClassAdapter.ClassHolder> {

	Context context;
	List<models.Train> items;
	MoneyPrefs helper;

	class ClassHolder extends RecyclerView.ViewHolder {
		public TextView classText;


		public ClassHolder(View itemView) {
			super(itemView);
			// Each new holder assigns the adapter's shared helper field, so it stays null until a
			// holder exists.
			helper = MoneyPrefs.getInstance(itemView.getContext());
			classText = (TextView) itemView.findViewById(R.id.txt_class);

		}
	}

	@Override
	public ClassHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		LayoutInflater v = LayoutInflater.from(viewGroup.getContext());
		// RecyclerView attaches the row itself, so attachToRoot is false, and the parent is passed
		// only for layout params.
		View itemView = v.inflate(R.layout.cardview_trainnearbytxt, viewGroup, false);
		return new ClassHolder(itemView);
	}

	/**
	 * The list is stored by reference, so changes the caller makes to it show up once the adapter
	 * is notified.
	 */
	public ClassAdapter(List<models.Train> items, Context context) {

		this.items = items;
		this.context = context;
	}


	@Override
	public int getItemCount() {
		return items.size();
	}

	// Maps a travel class code to its display name; unknown codes are returned unchanged
	public String formatClassName(String className) {
		// The code is upper-cased and trimmed before each comparison, so " 3a" matches and returns
		// "THIRD AC(3A)". An unmatched code such as " xx " comes back with its original case and
		// spaces.
		if (className.toUpperCase().trim().equals("1A")) {
			className = "FIRST AC(1A)";
		} else if (className.toUpperCase().trim().equals("EC")) {
			className = "EXECUTIVE CLASS(EC)";
		} else if (className.toUpperCase().trim().equals("2A")) {
			className = "SECOND AC(2A)";
		} else if (className.toUpperCase().trim().equals("FC")) {
			className = "FIRST CLASS(FC)";
		} else if (className.toUpperCase().trim().equals("3A")) {
			className = "THIRD AC(3A)";
		} else if (className.toUpperCase().trim().equals("3E")) {
			className = "THIRD AC ECONOMY(3E)";
		} else if (className.toUpperCase().trim().equals("CC")) {
			className = "CHAIR CAR(CC)";
		} else if (className.toUpperCase().trim().equals("SL")) {
			className = "SLEEPER CLASS(SL)";
		} else if (className.toUpperCase().trim().equals("2S")) {
			className = "SECOND SITTING(2S)";
		}
		return className;

	}

	@Override
	public void onBindViewHolder(ClassHolder hold, int i) {
		// The position is always below getItemCount, so this lookup sits outside the try block.
		models.Train itm = items.get(i);
		// A null class code makes formatClassName throw; the catch clears the recycled text view
		// so it does not keep its previous value.
		try {
			String className = formatClassName(itm.getClassCode());
			hold.classText.setText(className);
		} catch (Exception e) {
			hold.classText.setText("");
			e.printStackTrace();
		}
	}


}
