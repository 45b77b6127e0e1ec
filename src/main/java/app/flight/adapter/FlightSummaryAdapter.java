/*
 * Fills the flight-details card layout with one flight segment per row: times, dates, places,
 * terminals, duration, airline logo, operated-by, via point, layover, a first-row partial banner,
 * and class details for passenger type "T". Unlike the details adapter, bind has no round-trip
 * header or index handling. The MoneyPrefs handle is assigned in the holder constructor and then
 * read during bind for the logo prefix and the "Wdes" layover check, so a holder must exist before
 * any bind, as RecyclerView ensures.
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

public class FlightSummaryAdapter extends RecyclerView.Adapter<FlightSummaryAdapter.FlightSummaryHolder> {
    /**
     * Assigned by each FlightSummaryHolder constructor, not here; it is null until the first
     * holder exists and is read by onBindViewHolder.
     */
    MoneyPrefs prefs;
    List<FlightItem> list_departure;

    Context context;

    public FlightSummaryAdapter(List<FlightItem> flights,
                                Context context) {
        this.list_departure = flights;
        this.context = context;
    }

    @NonNull
    @Override
    public FlightSummaryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_flightdetailsselected, parent, false);
        return new FlightSummaryHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return list_departure.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FlightSummaryHolder holder, int position) {

        FlightItem model = list_departure.get(position);
        holder.flightNameText.setText(model.getFlightName());
        holder.flightNumberText.setText(model.getFlightNumber());
        holder.originTimeText.setText(model.getDepartureTime().trim());
        holder.originText.setText(model.getOrigin());
        holder.destinationText.setText(model.getDestination());
        // An empty duration leaves the time field blank; otherwise FlightUtils.formatDuration
        // supplies the text. A null duration would throw on equals.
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
        // Each terminal view is hidden when its terminal is empty and shown otherwise.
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

        // Used below as the logo file name; a null code would throw on toString.
        String AirlineCode = model.getAirlineCode();
        // When the operated-by value is null, the text is cleared.
        if (model.getOperatedBy() != null) {
            holder.operatedText.setText(model.getOperatedBy());
        } else {
            holder.operatedText.setText("");
        }
        // The via row shows only for a non-null, non-empty value; otherwise the layout is hidden
        // and its earlier text stays under it.
        if (model.getVia() != null && !model.getVia().equals("")) {
            holder.viaText.setText(model.getVia());
            holder.viaLayout.setVisibility(View.VISIBLE);
        } else {
            holder.viaLayout.setVisibility(View.GONE);
        }

        // The logo address is this prefix plus the trimmed airline code and ".png", so a prefix P
        // and a code "6E " load P + "6E.png".
        String AirlineLOGOURL = prefs.getString("AirlineLOGOURL");

        // The fallback drawable is both the placeholder while loading and the image shown if the
        // load fails; DiskCacheStrategy.ALL keeps both source and cropped images on disk.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.fallback)
                .error(R.drawable.fallback);

        Glide.with(context).load(AirlineLOGOURL + AirlineCode.toString().trim() + ".png").apply(options).into(holder.flightLogo);
        holder.classLayout.setVisibility(View.GONE);
        holder.layoverText.setText(model.getLayover());
        // The connection row is hidden when there is no layover or when the layover mentions the
        // "Wdes" pref; otherwise it is shown.
        holder.connectionLayout.setVisibility(View.VISIBLE);
        if(model. getLayover()==null)
            holder. connectionLayout.setVisibility(View.GONE);
        if (model. getLayover()!=null && model. getLayover().contains(prefs.getString("Wdes")))
            holder. connectionLayout.setVisibility(View.GONE);


        // The partial banner shows only on row 0 when the flag reads "true" in any letter case.
        // Other rows use INVISIBLE, so the banner still takes its space. A null flag would throw
        // on toUpperCase.
        if (position == 0 && (model.getPartialFlag().toUpperCase(Locale.ROOT).equals("TRUE"))) {
            holder.partialLayout.setVisibility(View.VISIBLE);
        } else {
            holder.partialLayout.setVisibility(View.INVISIBLE);
        }

        // Passenger type "T" from the static FlightUtils field shows class and fare code and hides
        // operated-by; any other value does the reverse, so each bind sets both rows.
        if (FlightUtils.cachedPassengerType.equals("T")) {
            holder.classLayout.setVisibility(View.VISIBLE);
            holder.classText.setText("Class : " + model.getCabinClass());
            holder.fareCodeText.setText(model.getFareCode());
            holder.operatedLayout.setVisibility(View.GONE);
        } else {
            holder.classLayout.setVisibility(View.GONE);
            holder.operatedLayout.setVisibility(View.VISIBLE);
        }


    }

    class FlightSummaryHolder extends RecyclerView.ViewHolder {


        /**
         * Row between this segment and the next; bind hides it when there is no layover to show.
         */
        public LinearLayout connectionLayout;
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
        public TextView operatedText;
        public TextView destinationDateText;  // Arrival date
        public TextView destinationText;
        public ImageView flightLogo;

        public TextView classText;        // Class of service (Economy, Business)
        public TextView fareCodeText;     // Fare code
        public TextView layoverText;      // Layover information
        public TextView startTerminalText;
        public TextView endTerminalText;
        /**
         * partialLayout is the row-0 banner; classLayout and operatedLayout are shown one at a
         * time depending on passenger type.
         */
        public LinearLayout partialLayout, classLayout, operatedLayout;
        public View classView;

        /**
         * Via-point row and its text, toggled by whether the item has a non-empty via value.
         */
        LinearLayout viaLayout;

        TextView viaText;


        public FlightSummaryHolder(@NonNull View itemView) {
            super(itemView);

            // Sets the adapter's shared prefs field each time a holder is created, before
            // onBindViewHolder reads it.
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
            viaLayout = itemView.findViewById(R.id.linvia);
            viaText = itemView.findViewById(R.id.txtvia);
        }
    }
}
