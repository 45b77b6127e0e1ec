/*
 * Shows a list of FlightItem records in cardviewchange rows, each with an airline logo, a fare
 * formatted for the en-IN locale and the from/to dates, and marks one row as selected. The
 * selected index is not kept by this adapter. It is read again from the "depatureposition"
 * preference on every bind, so whatever writes that key decides which row turns green on the next
 * rebind. Rows have no click handling.
 */
package app.flight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelrelio.android.R;

import app.prefs.MoneyPrefs;
import model.FlightItem;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class ChangeFlightAdapter extends RecyclerView.Adapter<ChangeFlightAdapter.ChangeFlightViewHolder> {

    /**
     * Held as passed in, not copied; getItemCount and onBindViewHolder read it directly, so any
     * change to the list needs a matching notify call.
     */
    List<FlightItem> flights;
    Context context;
    MoneyPrefs prefs;
    /**
     * -1 means nothing is selected. When the preference is empty the field keeps its last parsed
     * value.
     */
    int departurePosition = -1;

    public ChangeFlightAdapter(List<FlightItem> flights, Context context) {

        this.flights = flights;
        this.context = context;
    }

    @Override
    public ChangeFlightViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardviewchange, parent, false);
        ChangeFlightViewHolder holder = new ChangeFlightViewHolder(v);

        return holder;
    }

    @Override
    public int getItemCount() {
        return flights.size();
    }

    @Override

    public void onBindViewHolder(ChangeFlightViewHolder holder, int position) {

        FlightItem currentFlight = flights.get(position);
       // Fetched on every bind because the constructor never sets prefs.
       prefs = MoneyPrefs.getInstance(context);
        String AirlineLOGOURL = prefs.getString("AirlineLOGOURL");
        // The logo URL is the AirlineLOGOURL prefix, then the trimmed code, then ".png"; for
        // example code " XY " gives prefix + "XY.png". The placeholder shows while loading and the
        // fallback shows on error.
        if (currentFlight.getAirlineCode() != null && !currentFlight.getAirlineCode().equals("")) {
            String airlineCode = currentFlight.getAirlineCode();
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .centerCrop()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_riya_logo)
                    .error(R.drawable.fallback);

            Glide.with(context).load(AirlineLOGOURL + airlineCode.toString().trim() + ".png")
                    .apply(options)
                    .into(holder.logoImage);
        } else {
            // With no code, the pending Glide request is cleared and the drawable emptied, so a
            // recycled row does not keep the logo of the flight it showed before.
            Glide.with(context).clear(holder.logoImage);
            holder.logoImage.setImageDrawable(null);
        }

        // getFare must return a numeric string, because Double.valueOf throws on anything else and
        // this method has no catch.
        Double fareFinal = Double.valueOf(currentFlight.getFare());
        String FinalFare;
        Locale locale = new Locale("en", "IN");
        FinalFare = NumberFormat.getCurrencyInstance(locale).format(fareFinal);
        holder.amountLeftText.setText(FinalFare);

        holder.departText.setText(currentFlight.getFromDate());
        holder.returnText.setText(currentFlight.getToDate());

        // A non-empty stored value must parse as an int.
        if (!prefs.getString("depatureposition").equals("")) {
            departurePosition = Integer.parseInt(prefs.getString("depatureposition"));
        }

        // For example, a stored "2" turns only the row at position 2 green; every other row, and
        // every row when nothing is stored, gets the white background.
        if (departurePosition == -1) {
            holder.hiddenLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.whit_button));
        } else if (departurePosition == (position)) {
            holder.hiddenLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.sta_green_button));
        } else {
            holder.hiddenLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.whit_button));
        }



    }

    /**
     * Looks up the five views once per inflated row so that binds reuse them.
     */
    class ChangeFlightViewHolder extends RecyclerView.ViewHolder {
        public ImageView logoImage;
        public TextView departText, returnText, amountLeftText;
        public LinearLayout hiddenLayout;
        public ChangeFlightViewHolder(View itemView) {
            super(itemView);
            hiddenLayout = itemView.findViewById(R.id.lin_hid);
            departText = itemView.findViewById(R.id.txt_depleft);
            returnText = itemView.findViewById(R.id.txt_retleft);
            amountLeftText = itemView.findViewById(R.id.txt_amountleft);
            logoImage = itemView.findViewById(R.id.img_left);
        }

    }

}
