/*
 * Lists FlightRoute objects in cards inflated from cardview_passengers. The holder finds four text
 * views once per card and gives each the Lato Regular font. onBindViewHolder fills them from each
 * route: title, firstName, lastName and paxType receive the origin, destination, departure time
 * and arrival time, in that order.
 */
package app.prefs;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import java.util.List;

public class PassengerAdapter extends RecyclerView.Adapter<PassengerAdapter.PassengerViewHolder> {

    Context context;

    /**
     * Reassigned by every holder constructor from MoneyPrefs.getInstance with that view's context.
     */
    MoneyPrefs sessionManager;
    List<FlightRoute> passengers;

    class PassengerViewHolder extends RecyclerView.ViewHolder {

        Typeface robotoBoldFont, latoBoldFont, latoHeavyFont, latoRegularFont;

        public TextView title, firstName, lastName, paxType;

        public PassengerViewHolder(View v) {
            super(v);
            sessionManager = MoneyPrefs.getInstance(v.getContext());

            // Fonts are loaded from asset files for each new holder, so these file names must
            // match fonts bundled in the assets.
            latoBoldFont = Typeface.createFromAsset(v.getContext().getAssets(), "Lato-Bold.ttf");
            robotoBoldFont = Typeface.createFromAsset(v.getContext().getAssets(), "Roboto-Bold.ttf");
            latoBoldFont = Typeface.createFromAsset(v.getContext().getAssets(), "Lato-Bold.ttf");
            latoHeavyFont = Typeface.createFromAsset(v.getContext().getAssets(), "Lato-Heavy.ttf");
            robotoBoldFont = Typeface.createFromAsset(v.getContext().getAssets(), "Roboto-Bold.ttf");
            latoRegularFont = Typeface.createFromAsset(v.getContext().getAssets(), "Lato-Regular.ttf");

            // Each ID must exist in cardview_passengers, or the field is null and its setTypeface
            // call just below throws.
            title = (TextView) v.findViewById(R.id.txt_psgtit);
            firstName = (TextView) v.findViewById(R.id.txt_pasgfname);
            lastName = (TextView) v.findViewById(R.id.txt_pasglname);
            paxType = (TextView) v.findViewById(R.id.txt_paxType);
            title.setTypeface(latoRegularFont);
            firstName.setTypeface(latoRegularFont);
            lastName.setTypeface(latoRegularFont);
            paxType.setTypeface(latoRegularFont);

        }

    }

    /**
     * Keeps the caller's list itself, so changes to it reach the screen only after the caller
     * notifies the adapter.
     */
    public PassengerAdapter(List<FlightRoute> passengers, Context context) {
        this.passengers = passengers;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return passengers.size();
    }

    @Override
    public void onBindViewHolder(PassengerViewHolder viewHolder, int i) {

        // i stays below getItemCount, the list size; each FlightRoute value is set as given, with
        // no formatting.
        FlightRoute fc = passengers.get(i);
        viewHolder.title.setText(fc.getOrigin());
        viewHolder.firstName.setText(fc.getDestination());
        viewHolder.lastName.setText(fc.getDepartureTime());
        viewHolder.paxType.setText(fc.getArrivalTime());
    }

    @Override
    public PassengerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_passengers, viewGroup, false);

        return new PassengerViewHolder(itemView);


    }
}
