/*
 * Shows a list of passengers in a RecyclerView, one row per LookupItem, turning the short codes
 * each item carries into readable text. onCreateViewHolder inflates a row, and its holder finds
 * the text views and gives them a font; onBindViewHolder then fills those views from the item at
 * that position. The editable flag passed to the constructor decides, for every row alike, whether
 * the edit area shows. Each holder's constructor also assigns the adapter's shared prefs and
 * dialog fields, so the adapter keeps the objects made by the most recently created holder.
 */
package app.print;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import app.prefs.MoneyPrefs;

import java.util.List;

public class PassengerAdapter extends RecyclerView.Adapter<PassengerAdapter.PassengerViewHolder> {
    List<LookupItem> passengers;
    Context context;
    Dialog dialog;
    MoneyPrefs prefs;
    String selectedId = "-1";
    /**
     * A boxed flag that is unboxed on every bind; a null value throws there, and the bind stops
     * before any text is set.
     */
    Boolean editable;

    public PassengerAdapter(List<LookupItem> passengers, Context context, Boolean editable) {
        this.passengers = passengers;
        this.context = context;
        this.editable = editable;
    }

    @Override
    public int getItemCount() {
        return passengers.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Returning the position as the view type gives every row its own type; RecyclerView pools
     * holders by type, so each position gets its own onCreateViewHolder call and a holder is only
     * rebound at the position it was made for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Maps a two-letter berth code to its label, so "SL" gives "Side Lower"; any other value, an
     * empty string included, comes back unchanged, and a null argument throws at the first equals.
     */
    public String seatTypeLabel(String data) {
        if (data.equals("LB")) {
            data = "Lower";
        } else if (data.equals("UB")) {
            data = "Upper";
        } else if (data.equals("MB")) {
            data = "Middle";
        } else if (data.equals("SL")) {
            data = "Side Lower";
        } else if (data.equals("SM")) {
            data = "Side Middle";
        } else if (data.equals("SU")) {
            data = "Side Upper";
        } else if (data.equals("WS")) {
            data = "Window Side";
        } else if (data.equals("CB")) {
            data = "Cabin";
        } else if (data.equals("CP")) {
            data = "Coupe";
        } else if (data.equals("NC")) {
            data = "No Choice";
        }
        return data;
    }

    @Override
    public void onBindViewHolder(@NonNull final PassengerViewHolder PassengerViewHolder, final int position) {
        // Any exception in the steps below is caught and dropped, so binding stops at the failing
        // step and the views after it keep the text they had.
        try {

            final LookupItem info = passengers.get(position);
            // INVISIBLE rather than GONE keeps the edit area's space, so rows are laid out the
            // same whether or not editing is allowed.
            if (editable) {
                PassengerViewHolder.editLayout.setVisibility(View.VISIBLE);
            } else {
                PassengerViewHolder.editLayout.setVisibility(View.INVISIBLE);
            }
            // Values come from the item's getters as they stand: getCode gives the name,
            // getDescription the gender code, getType the berth code, getName the age and
            // getAmount the meal code.
            PassengerViewHolder.nameText.setText(info.getCode());
            String gender = info.getDescription();
            // Only "M", "F" and "T" set the gender text; any other code leaves the view unchanged.
            if (gender.equals("M")) {
                PassengerViewHolder.genderText.setText("Male");
            } else if (gender.equals("F")) {
                PassengerViewHolder.genderText.setText("Female");
            } else if (gender.equals("T")) {
                PassengerViewHolder.genderText.setText("Transgender");
            }
            PassengerViewHolder.seatTypeText.setText(seatTypeLabel(info.getType()));
            // Appends the unit to the age as text, so "34" shows as "34 yrs".
            PassengerViewHolder.ageText.setText(info.getName() + " yrs");
            String meal = info.getAmount();
            // Unlike gender, an unknown meal code clears the view to empty text.
            if (meal.equals("V")) {
                PassengerViewHolder.mealText.setText("Veg");
            } else if (meal.equals("N")) {
                PassengerViewHolder.mealText.setText("Non-Veg");
            } else if (meal.equals("D")) {
                PassengerViewHolder.mealText.setText("No Food");
            } else {
                PassengerViewHolder.mealText.setText("");
            }
        } catch (Exception e) {
        }
    }

    @Override
    public PassengerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tain_passenger_layout, viewGroup, false);
        return new PassengerViewHolder(view);
    }

    class PassengerViewHolder extends RecyclerView.ViewHolder {
        public Typeface latoBold, latoRegular, latoHeavy, robotoBold, robotoMedium;
        public TextView nameText, genderText, seatTypeText, ageText, mealText;
        public LinearLayout editLayout;


        public PassengerViewHolder(@NonNull View view) {
            super(view);
            prefs = MoneyPrefs.getInstance(view.getContext());
            dialog = new Dialog(view.getContext());
            // requestFeature has to run before the dialog gets any content, so it is called right
            // after the dialog is built.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            latoBold = Typeface.createFromAsset(view.getContext().getAssets(), "Lato-Bold.ttf");
            robotoBold = Typeface.createFromAsset(view.getContext().getAssets(), "Roboto-Bold.ttf");
            latoBold = Typeface.createFromAsset(view.getContext().getAssets(), "Lato-Bold.ttf");
            latoHeavy = Typeface.createFromAsset(view.getContext().getAssets(), "Lato-Heavy.ttf");
            robotoBold = Typeface.createFromAsset(view.getContext().getAssets(), "Roboto-Bold.ttf");
            latoRegular = Typeface.createFromAsset(view.getContext().getAssets(), "Lato-Regular.ttf");
            robotoMedium = Typeface.createFromAsset(view.getContext().getAssets(), "Roboto-Medium.ttf");

            nameText= view.findViewById(R.id.txt_psg_name);
            genderText= view.findViewById(R.id.txt_gender);
            seatTypeText = view.findViewById(R.id.txt_seattype);
            ageText = view.findViewById(R.id.txt_age);
            mealText = view.findViewById(R.id.txt_meal);
            editLayout = view.findViewById(R.id.lin_edit);

            nameText.setTypeface(latoRegular);
            genderText.setTypeface(latoRegular);
            seatTypeText.setTypeface(latoRegular);
            ageText.setTypeface(latoRegular);
            mealText.setTypeface(latoRegular);

        }
    }
}
