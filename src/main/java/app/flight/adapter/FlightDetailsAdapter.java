/*
 * Binds each flight segment into the cardview_flightdetailsselected card: times, dates, places,
 * terminals, duration, airline logo, via point, layover, a first-row partial banner, and either
 * class and fare code or operated-by details. For round trips (pref "TripType" equal to "R") it
 * also reads the onward and return start indexes from prefs and puts an Onward or Return header on
 * those rows, filled from the item or from city, date and stop prefs. The MoneyPrefs handle is
 * assigned by the holder constructor and read during bind, so binding relies on RecyclerView
 * creating a holder before it binds one.
 */
package app.flight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelrelio.android.R;

import app.prefs.MoneyPrefs;

import app.util.FlightUtils;

import com.bumptech.glide.request.RequestOptions;

import model.FlightItem;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;
import java.util.Locale;

public class FlightDetailsAdapter extends RecyclerView.Adapter<FlightDetailsAdapter.FlightDetailsHolder> {
    /**
     * Shared prefs handle, assigned by each FlightDetailsHolder constructor rather than here; it
     * stays null until the first holder is built.
     */
    MoneyPrefs prefs;
    List<FlightItem> list_departure;
    Context context;
    /**
     * First list positions of the onward and return legs. They are re-read from the "OnwardStrPos"
     * and "ReturnStrPos" prefs on each round-trip bind before being compared.
     */
    int onwardIndex = 0, returnIndex = 0;

    public FlightDetailsAdapter(List<FlightItem> flights,
                                Context context) {
        this.list_departure = flights;
        this.context = context;
    }

    @NonNull
    @Override
    public FlightDetailsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_flightdetailsselected, parent, false);
        return new FlightDetailsHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return list_departure.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FlightDetailsHolder holder, int position) {

        FlightItem model = list_departure.get(position);
        holder.flightNameText.setText(model.getFlightName());
        holder.flightNumberText.setText(model.getFlightNumber());
        holder.originTimeText.setText(model.getDepartureTime().trim());
        holder.originText.setText(model.getOrigin());
        holder.destinationText.setText(model.getDestination());
        // An empty duration leaves the field blank instead of going through
        // FlightUtils.formatDuration; a null duration would throw on equals.
        String grssduration = "";
        if (model.getFlightDuration().equals(""))
            grssduration = "";
        else
            grssduration = FlightUtils.formatDuration(model.getFlightDuration());
        holder.flightTimeText.setText(grssduration);
        holder.destinationTimeText.setText(model.getArrivalTime().trim());
        holder.originDateText.setText(model.getDepartureDate());
        holder.destinationDateText.setText(model.getArrivalDate());
        holder.startTerminalText.setText(model.getStartTerminal().trim());
        holder.endTerminalText.setText(model.getEndTerminal().trim());
        // Each terminal is hidden when empty and shown otherwise, so recycled rows are reset.
        if (model.getStartTerminal().equals("")) {
            holder.startTerminalText.setVisibility(View.GONE);
        } else {
            holder.startTerminalText.setVisibility(View.VISIBLE);
        }
        if (model.getEndTerminal().equals("")) {
            holder.endTerminalText.setVisibility(View.GONE);
        } else {
            holder.endTerminalText.setVisibility(View.VISIBLE);
        }

        String AirlineCode = model.getAirlineCode();
        // The logo address is this prefix plus the trimmed airline code and ".png". A load is
        // started for every row, and the fallback drawable serves as both placeholder and error
        // image.
        String AirlineLOGOURL = prefs.getString("AirlineLOGOURL");

        RequestOptions options = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.fallback)
                .error(R.drawable.fallback);

        Glide.with(context).load(AirlineLOGOURL + AirlineCode.toString().trim() + ".png").apply(options).into(holder.flightLogo);
        holder.classLayout.setVisibility(View.GONE);
        holder.layoverText.setText(model.getLayover());
        // A null operated-by value clears the text, so a recycled card does not keep the previous
        // row's carrier.
        if (model.getOperatedBy() != null) {
            holder.operatedText.setText(model.getOperatedBy());
        } else {
            holder.operatedText.setText("");
        }
        // A via point shows only when non-null and non-empty; otherwise just the layout is hidden
        // and its old text stays under it.
        if (model.getVia() != null && !model.getVia().equals("")) {
            holder.transitionText.setText(model.getVia());
            holder.viavLayout1.setVisibility(View.VISIBLE);
        } else {
            holder.viavLayout1.setVisibility(View.GONE);
        }

        // The connection row is hidden when there is no layover, or when the layover text contains
        // the "Wdes" pref. It is made visible first, so recycled rows are reset.
        holder.connectionLayout.setVisibility(View.VISIBLE);
        if(model. getLayover()==null)
            holder. connectionLayout.setVisibility(View.GONE);
        if (model. getLayover()!=null && model. getLayover().contains(prefs.getString("Wdes")))
            holder. connectionLayout.setVisibility(View.GONE);



        // The partial banner appears only on row 0 and only when the flag reads "true" in any
        // letter case. Other rows use INVISIBLE, which keeps the banner's space in the layout. A
        // null flag would throw on toUpperCase.
        if (position == 0 && (model.getPartialFlag().toUpperCase(Locale.ROOT).equals("TRUE"))) {
            holder.partialLayout.setVisibility(View.VISIBLE);
        } else {
            holder.partialLayout.setVisibility(View.INVISIBLE);
        }

        // Passenger type "T", read from a static FlightUtils field, swaps the operated-by row for
        // the class row, e.g. "Class : " followed by the cabin class, plus the fare code. Any
        // other value shows operated-by and hides the class row.
        if (FlightUtils.cachedPassengerType.equals("T")) {
            holder.classLayout.setVisibility(View.VISIBLE);
            holder.classText.setText("Class : " + model.getCabinClass());
            holder.fareCodeText.setText(model.getFareCode());
            holder.operatedLayout.setVisibility(View.GONE);
        } else {
            holder.classLayout.setVisibility(View.GONE);
            holder.operatedLayout.setVisibility(View.VISIBLE);
        }

        // With OnwardStrPos "0" and ReturnStrPos "2", row 0 gets the Onward header, row 2 the
        // Return header, and row 1, the last onward segment, loses its connection row. Non-numeric
        // index prefs make Integer.parseInt throw.
        if (prefs.getString("TripType").equals("R")) {
            onwardIndex = Integer.parseInt(prefs.getString("OnwardStrPos"));
            returnIndex = Integer.parseInt(prefs.getString("ReturnStrPos"));
            // roundTripHighlighter is hidden first and made visible only on the header positions,
            // so a recycled row does not show a header that belongs to another position.
            holder.roundTripHighlighter.setVisibility(View.GONE);
            // The Onward header shows the FromDate pref passed to FlightUtils.reformatDate with
            // patterns "EEE, dd MMM yyyy" and "dd MMM yy". It uses the item's onward origin and
            // destination when the origin is non-empty, otherwise the onward city prefs.
            if (position == onwardIndex) {
                holder.roundTripHighlighter.setVisibility(View.VISIBLE);
                holder.segmentTypeText.setText("Onward");
                holder.segmentDateText.setText(FlightUtils.reformatDate(prefs.getString("FromDate"), "EEE, dd MMM yyyy", "dd MMM yy"));
                if (model.getOnwardOrigin() != null && !model.getOnwardOrigin().equals("")) {
                    holder.segmentToText.setText(model.getOnwardDestination());
                    holder.segmentFromText.setText(model.getOnwardOrigin());

                } else {
                    holder.segmentToText.setText(prefs.getString("Onward_des_city"));
                    holder.segmentFromText.setText(prefs.getString("Onward_org_city"));
                }

                // A trimmed stop count of "0" or "-1" reads "Non Stop"; any other value is printed
                // as given, so "1" becomes "1 Stops".
                if (prefs.getString("onwrdstop").trim().equals("0") || prefs.getString("onwrdstop").trim().equals("-1")) {
                    holder.segmentStopsText.setText("Non Stop");
                } else {
                    holder.segmentStopsText.setText(String.format("%s Stops", prefs.getString("onwrdstop")));
                }
                holder.segmentDurationText.setText(FlightUtils.formatDuration(model.getOnwardDuration()));
            }
            // This is checked separately from the onward index, so if both indexes are equal, the
            // Return values replace the Onward ones on that row. Stops and date come from the
            // "rtunstop" and "ToDate" prefs.
            if (position == (returnIndex)) {
                holder.roundTripHighlighter.setVisibility(View.VISIBLE);
                holder.segmentTypeText.setText("Return");
                holder.segmentDateText.setText(FlightUtils.reformatDate(prefs.getString("ToDate"), "EEE, dd MMM yyyy", "dd MMM yy"));
                if (model.getReturnOrigin() != null && !model.getReturnOrigin().equals("")) {
                    holder.segmentToText.setText(model.getReturnDestination());
                    holder.segmentFromText.setText(model.getReturnOrigin());
                } else {
                    holder.segmentToText.setText(prefs.getString("Return_des_city"));
                    holder.segmentFromText.setText(prefs.getString("Return_org_city"));
                }

                if (prefs.getString("rtunstop").trim().equals("0") || prefs.getString("rtunstop").trim().equals("-1")) {
                    holder.segmentStopsText.setText("Non Stop");
                } else {
                    holder.segmentStopsText.setText(String.format("%s Stops", prefs.getString("rtunstop")));
                }

                holder.segmentDurationText.setText(FlightUtils.formatDuration(model.getReturnDuration()));
            }
            // The row just before the return leg ends the onward leg, so its connection row is
            // hidden even if the layover check above showed it. A return index of 0 targets
            // position -1, which matches no row.
            if (position == (returnIndex - 1)) {
                holder.connectionLayout.setVisibility(View.GONE);
            }
        }
    }

    class FlightDetailsHolder extends RecyclerView.ViewHolder {


        /**
         * Row shown between this segment and the next one; bind hides it when no connection should
         * follow.
         */
        public LinearLayout connectionLayout;
        /**
         * Header block, made visible only on round-trip rows at the onward or return start index.
         */
        public LinearLayout roundTripHighlighter;
        public TextView segmentTypeText;  // Segment type (Onward or Return)
        public TextView segmentDateText;  // Date of the segment
        public TextView segmentToText;    // Destination
        public TextView segmentFromText;  // Origin

        public TextView segmentStopsText;  // Number of stops during the segment
        public TextView segmentDurationText;  // Duration of the segment
        public TextView flightNameText;   // Name of the flight
        public TextView flightNumberText; // Flight number
        public TextView originTimeText;   // Departure time
        public TextView originDateText;   // Departure date
        public TextView originText;       // Departure city or airport
        public TextView flightTimeText;
        public TextView destinationTimeText;  // Arrival time
        public TextView destinationDateText;  // Arrival date
        public TextView destinationText;
        public ImageView flightLogo;

        public TextView classText;        // Class of service (Economy, Business)
        public TextView fareCodeText;     // Fare code
        public TextView layoverText;      // Layover information
        public TextView startTerminalText;
        public TextView endTerminalText;
        /**
         * partialLayout is the row-0 partial-flag banner; classLayout holds class and fare code
         * for passenger type "T".
         */
        public LinearLayout partialLayout, classLayout;
        public View classView;
        public TextView operatedText;
        public LinearLayout operatedLayout;
        /**
         * Via-point row and its text, shown only for a non-empty via value.
         */
        LinearLayout viavLayout1;
        TextView transitionText;


        public FlightDetailsHolder(@NonNull View itemView) {
            super(itemView);

            // Sets the adapter's shared prefs field on every holder creation; onBindViewHolder
            // reads it, so this runs before any bind.
            prefs = MoneyPrefs.getInstance(itemView.getContext());
            operatedLayout = itemView.findViewById(R.id.LinOperated);

            connectionLayout = itemView.findViewById(R.id.lin_connect_det);
            roundTripHighlighter = itemView.findViewById(R.id.lin_roundtrip_higliter);
            segmentTypeText = itemView.findViewById(R.id.txt_seg_type);
            segmentDateText = itemView.findViewById(R.id.txt_seg_date);
            segmentToText = itemView.findViewById(R.id.txt_seg_to);
            segmentFromText = itemView.findViewById(R.id.txt_seg_from);
            segmentStopsText = itemView.findViewById(R.id.txt_seg_stops);
            segmentDurationText = itemView.findViewById(R.id.txt_seg_hrs);
            flightNameText = itemView.findViewById(R.id.txt_fly_name);
            flightNumberText = itemView.findViewById(R.id.txt_fly_no);
            originTimeText = itemView.findViewById(R.id.txt_org_time);
            originDateText = itemView.findViewById(R.id.txt_org_date);
            originText = itemView.findViewById(R.id.txt_org);
            flightTimeText = itemView.findViewById(R.id.txt_fly_time);
            destinationTimeText = itemView.findViewById(R.id.txt_des_time);
            destinationDateText = itemView.findViewById(R.id.txt_des_date);
            destinationText = itemView.findViewById(R.id.txt_des);
            flightLogo = itemView.findViewById(R.id.fly_logo);
            classText = itemView.findViewById(R.id.txt_class);
            fareCodeText = itemView.findViewById(R.id.txt_fare_code);
            layoverText = itemView.findViewById(R.id.txt_layover);
            startTerminalText = itemView.findViewById(R.id.txt_StartTerminal);
            endTerminalText = itemView.findViewById(R.id.txt_EndTerminal);
            partialLayout = itemView.findViewById(R.id.Linpartial);
            // Class details
            classLayout = itemView.findViewById(R.id.Line_class);
            classView = itemView.findViewById(R.id.iew_class);
            operatedText = itemView.findViewById(R.id.txt_Operated);
            viavLayout1 = itemView.findViewById(R.id.linvia);
            transitionText = itemView.findViewById(R.id.txtvia);
        }
    }
}
