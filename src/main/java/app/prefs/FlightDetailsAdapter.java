/*
 * Shows a list of FlightItem objects as RecyclerView cards, one card per list entry.
 * onCreateViewHolder inflates a card, and its holder looks up the text and image views and applies
 * fonts once. onBindViewHolder then copies each FlightItem string into those views and loads an
 * airline logo with Glide. The logo's base URL comes from MoneyPrefs through the adapter's
 * sessionManager field, which the holder constructor assigns, so binding relies on a holder being
 * created first, as RecyclerView does.
 */
package app.prefs;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pelrelio.android.R;

import java.util.List;

public class FlightDetailsAdapter extends RecyclerView.Adapter<FlightDetailsAdapter.FlightViewHolder> {

    /**
     * Context handed to Glide.with for each logo request.
     */
    Context context;

    /**
     * Shared by all holders: every holder constructor reassigns it from MoneyPrefs.getInstance
     * with its view's context, and onBindViewHolder reads the logo base URL from it.
     */
    MoneyPrefs sessionManager;
    // Declaring Variables
    List<FlightItem> flights;

    /**
     * Built once per inflated card and reused as RecyclerView recycles rows, so view lookups and
     * font loading happen here rather than on every bind.
     */
    class FlightViewHolder extends RecyclerView.ViewHolder {

        Typeface robotoBoldFont, latoBoldFont, latoHeavyFont, latoRegularFont;


        public TextView flightName, flightNo, stTime, endTime, stPlace, endPlace, stDay, stPlace1, endPlace1, endDay, stDate, endDate, timings, timings2;
        public ImageView logoFlight;
        public TextView tckStatus;

        public FlightViewHolder(View v) {


            super(v);
            sessionManager = MoneyPrefs.getInstance(v.getContext());

            // Fonts are read from asset files for every new holder, so these file names must match
            // fonts bundled in the app's assets.
            latoBoldFont = Typeface.createFromAsset(v.getContext().getAssets(), "Lato-Bold.ttf");
            robotoBoldFont = Typeface.createFromAsset(v.getContext().getAssets(), "Roboto-Bold.ttf");
            latoBoldFont = Typeface.createFromAsset(v.getContext().getAssets(), "Lato-Bold.ttf");
            latoHeavyFont = Typeface.createFromAsset(v.getContext().getAssets(), "Lato-Heavy.ttf");
            robotoBoldFont = Typeface.createFromAsset(v.getContext().getAssets(), "Roboto-Bold.ttf");
            latoRegularFont = Typeface.createFromAsset(v.getContext().getAssets(), "Lato-Regular.ttf");


            // Each ID must exist in cardview_flightdetails; a missing one leaves a null field, and
            // the setTypeface or setText call on it throws.
            flightName = (TextView) v.findViewById(R.id.flightname);
            flightNo = (TextView) v.findViewById(R.id.flightno);
            stTime = (TextView) v.findViewById(R.id.st_time);
            endTime = (TextView) v.findViewById(R.id.end_time);
            stPlace = (TextView) v.findViewById(R.id.st_place);
            endPlace = (TextView) v.findViewById(R.id.end_place);
            stDay = (TextView) v.findViewById(R.id.st_day);
            stPlace1 = (TextView) v.findViewById(R.id.st_place1);
            endPlace1 = (TextView) v.findViewById(R.id.end_place1);
            endDay = (TextView) v.findViewById(R.id.end_day);
            stDate = (TextView) v.findViewById(R.id.st_date);
            endDate = (TextView) v.findViewById(R.id.end_date);
            timings = (TextView) v.findViewById(R.id.timings);
            logoFlight = (ImageView) v.findViewById(R.id.logo_flight);

            tckStatus = (TextView) v.findViewById(R.id.tck_status);

            timings2 = (TextView) v.findViewById(R.id.timings11);

            flightName.setTypeface(latoRegularFont);
            stTime.setTypeface(latoBoldFont);
            endTime.setTypeface(latoBoldFont);
            tckStatus.setTypeface(latoRegularFont);

            stPlace.setTypeface(latoBoldFont);
            endPlace.setTypeface(latoBoldFont);
            stDay.setTypeface(latoRegularFont);
            endDay.setTypeface(latoRegularFont);

            stPlace1.setTypeface(latoBoldFont);
            endPlace1.setTypeface(latoBoldFont);
            stDate.setTypeface(latoRegularFont);
            endDate.setTypeface(latoRegularFont);
            timings.setTypeface(latoBoldFont);
            timings2.setTypeface(latoBoldFont);


        }

    }

    /**
     * Keeps the given list itself rather than a copy, so later changes to it reach the screen only
     * after the caller notifies the adapter.
     */
    public FlightDetailsAdapter(List<FlightItem> flights, Context context) {
        this.flights = flights;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return flights.size();
    }

    @Override
    public void onBindViewHolder(FlightViewHolder viewHolder, int i) {

        FlightItem fc = flights.get(i);

        viewHolder.flightName.setText(fc.getFlightName());

        viewHolder.flightNo.setText(fc.getFlightNo());
        viewHolder.stTime.setText(fc.getStTime());
        viewHolder.endTime.setText(fc.getEndTime());
        viewHolder.stPlace.setText(fc.getStPlace());
        viewHolder.endPlace.setText(fc.getEndPlace());
        viewHolder.stDay.setText(fc.getStDay());
        viewHolder.endDay.setText(fc.getEndDay());
        viewHolder.stPlace1.setText(fc.getStPlace1());
        viewHolder.endPlace1.setText(fc.getEndPlace1());
        viewHolder.stDate.setText(fc.getStDate());
        viewHolder.endDate.setText(fc.getEndDate());
        viewHolder.timings.setText(fc.getTimings());
        viewHolder.tckStatus.setText(fc.getTckStatus());
        viewHolder.timings2.setText(fc.getTimings2());
        // The flight number must be non-null and at least two characters long, because
        // substring(0, 2) below throws otherwise and nothing here catches it; for example, "xy123"
        // gives "XY", and the logo URL becomes the base path plus "XY.png".
        String fNo = fc.getFlightNo();


        // Read on every bind, so a base URL changed in MoneyPrefs applies to any card bound
        // afterwards.
        String logopath = sessionManager.getString( "AirlineLOGOURL");

        StringBuilder sb=new StringBuilder();
        sb.append("-------"+logopath);

        StringBuilder sb2=new StringBuilder();
        sb2.append("-------"+fNo.substring(0, 2).toUpperCase().trim());

        // Crops the logo to fill its view and caches both the downloaded and the transformed image
        // on disk. It shows the app logo drawable while loading and the fallback drawable if
        // loading fails.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_riya_logo)
                .error(R.drawable.fallback);

        // Airline logo: base URL followed by the two-letter carrier code of the flight number
        Glide.with(context)
                .load(logopath + fNo.substring(0, 2).toUpperCase().trim() + ".png")
                .apply(options)
                .into(viewHolder.logoFlight);

    }

    /**
     * Inflates against the parent so the card's layout params apply, with attachToRoot false
     * because RecyclerView attaches the view itself.
     */
    @Override
    public FlightViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_flightdetails, viewGroup, false);

        return new FlightViewHolder(itemView);


    }
}
