/*
 * Shows a list of stops in a RecyclerView, one row per TicketSummary, with the first and last rows
 * labelled as the journey's start and end. The holder finds the row's text and divider views and
 * sets their fonts; onBindViewHolder then copies the item's values into them, adding units and
 * prefixes. Each holder's constructor also assigns the adapter's prefs and dialog fields, so the
 * adapter keeps the objects made by the latest holder.
 */
package app.print;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import app.prefs.MoneyPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StationAdapter extends RecyclerView.Adapter<StationAdapter.StationViewHolder> {
    public ArrayList<HashMap<String, String>> records = new ArrayList<HashMap<String, String>>();
    List<TicketSummary> stops;
    Context context;
    Dialog dialog;
    MoneyPrefs prefs;
    HashMap<String, String> tagMap = new HashMap<>();
    String selectedId = "-1";
    Boolean enabled;

    public StationAdapter(List<TicketSummary> stops, Context context,Boolean enabled) {
        this.stops = stops;
        this.context = context;
        this.enabled = enabled;
    }

    @Override
    public int getItemCount() {
        return stops.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder only ever binds one position, and the
        // divider hidden on the last row never appears hidden on another row.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull final StationViewHolder StationViewHolder, final int position) {
        // An exception in any step is caught and dropped, leaving the rest of the row as it was.
        try {
            // The row takes its values from these getters as they stand: getFromStation is the
            // station, getToStation the distance, getDepartureDate the halt, getQuota the arrival
            // time, getArrivalDate the departure time and getSeatClass the day.
            final TicketSummary info = stops.get(position);
            StationViewHolder.stationText.setText(info.getFromStation());
            StationViewHolder.distanceText.setText(info.getToStation()+" km");
            StationViewHolder.haltText.setText(info.getDepartureDate());
            StationViewHolder.arrivalText.setText(info.getQuota());
            StationViewHolder.departureText.setText(info.getArrivalDate());
            // Prefixes the day number, so "2" shows as "Day 2".
            StationViewHolder.dayText.setText("Day "+info.getSeatClass());

            // The first-row test comes first, so a one-item list shows "Journey Starts" and keeps
            // its top divider; middle rows show the halt length from getTicketStatus, such as
            // "Stops 5 m".
            if (position == 0) {
                StationViewHolder.stopsText.setText("Journey Starts");
            } else if (position == stops.size() - 1) {
                StationViewHolder.stopsText.setText("Journey Ends");
                // INVISIBLE keeps the divider's space, so the last row keeps the same height as
                // the others.
                StationViewHolder.topDivider.setVisibility(View.INVISIBLE);
            } else {
                StationViewHolder.stopsText.setText("Stops "+info.getTicketStatus()+" m");
            }
        } catch (Exception e) {
        }
    }

    @Override
    public StationViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_train_station, viewGroup, false);
        return new StationViewHolder(view);
    }

    class StationViewHolder extends RecyclerView.ViewHolder {
        public Typeface latoBold, latoRegular, latoHeavy, robotoBold, robotoMedium;
        public TextView stationText,distanceText,haltText,arrivalText,departureText,dayText,stopsText;
        public View topDivider,bottomDivider;

        public StationViewHolder(@NonNull View view) {
            super(view);
            prefs = MoneyPrefs.getInstance(view.getContext());
            dialog = new Dialog(view.getContext());
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            latoBold = Typeface.createFromAsset(view.getContext().getAssets(), "Lato-Bold.ttf");
            robotoBold = Typeface.createFromAsset(view.getContext().getAssets(), "Roboto-Bold.ttf");
            latoBold = Typeface.createFromAsset(view.getContext().getAssets(), "Lato-Bold.ttf");
            latoHeavy = Typeface.createFromAsset(view.getContext().getAssets(), "Lato-Heavy.ttf");
            robotoBold = Typeface.createFromAsset(view.getContext().getAssets(), "Roboto-Bold.ttf");
            latoRegular = Typeface.createFromAsset(view.getContext().getAssets(), "Lato-Regular.ttf");
            robotoMedium = Typeface.createFromAsset(view.getContext().getAssets(), "Roboto-Medium.ttf");

            stationText = view.findViewById(R.id.txt_station);
            distanceText = view.findViewById(R.id.txt_distance);
            haltText = view.findViewById(R.id.txt_halt);
            arrivalText = view.findViewById(R.id.txt_arr_time);
            departureText = view.findViewById(R.id.txt_dep_time);
            dayText = view.findViewById(R.id.txt_day);
            stopsText = view.findViewById(R.id.txt_stops);

            topDivider = view.findViewById(R.id.vie_2);
            bottomDivider = view.findViewById(R.id.vie_1);

            // Station name and times use bold Lato, halt and day use Roboto Medium, and distance
            // and stops text use regular Lato.
            distanceText.setTypeface(latoRegular);
            stationText.setTypeface(latoBold);
            haltText.setTypeface(robotoMedium);
            arrivalText.setTypeface(latoBold);
            departureText.setTypeface(latoBold);
            dayText.setTypeface(robotoMedium);
            stopsText.setTypeface(latoRegular);
        }
    }
}
