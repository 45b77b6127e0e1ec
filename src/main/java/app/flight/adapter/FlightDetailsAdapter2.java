/*
 * Lists the segments of the selected flight, one card per segment. Each card shows the carrier,
 * flight number, times, dates, terminals, duration, via point, operating carrier and an airline
 * logo loaded with Glide. The logo URL is built from the "AirlineLOGOURL" base in session and the
 * segment's airline code. The search destination "Wdes" decides whether a layover row is drawn.
 * Only the first card can show the refund mark, and FlightUtils.cachedPassengerType picks between
 * a class and fare-code row and the operated-by row.
 */
package app.flight.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pelrelio.android.R;

import model.FlightItem;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;

import java.util.List;
import java.util.Locale;

public class FlightDetailsAdapter2 extends RecyclerView.Adapter<FlightDetailsAdapter2.FlightDetailsViewHolder> {

    List<FlightItem> flights;
    /**
     * Set by each view holder's constructor. onBindViewHolder reads the logo base URL and the
     * search destination from it.
     */
    MoneyPrefs session;
    Context context;


    /**
     * session is not set here; the first view holder sets it, and a holder always exists before
     * any bind.
     */
    public FlightDetailsAdapter2(List<FlightItem> flights, Context context) {
        this.flights = flights;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return flights.size();
    }

    class FlightDetailsViewHolder extends RecyclerView.ViewHolder {

        public TextView txt_seg_type;
        public TextView txt_seg_date;
        public TextView txt_seg_to;
        public TextView txt_seg_from;
        public TextView txt_seg_stops;
        public TextView txt_seg_hrs;
        public LinearLayout lin_roundtrip_higliter;
        public TextView txt_fly_name;
        public TextView txt_fly_no;
        public TextView txt_org_time;
        public TextView txt_org_date;
        public TextView txt_org;
        public TextView txt_fly_time;
        public TextView txt_des_time;
        public TextView txt_des_date;
        public TextView txt_des;
        public ImageView fly_logo;
        public TextView txt_class;
        public TextView txt_fare_code;
        public TextView txt_layover;
        public TextView txt_StartTerminal;
        public TextView txt_EndTerminal;
        public LinearLayout Linpartial;
        public LinearLayout Line_class;
        public View iew_class;
        public LinearLayout lin_connect_det;
        public LinearLayout LinOperated;
        public TextView txt_Operated;
        LinearLayout linvia;
        TextView txtvia;

        public FlightDetailsViewHolder(View itemView) {
            super(itemView);
            session = MoneyPrefs.getInstance(itemView.getContext());
            lin_connect_det = itemView.findViewById(R.id.lin_connect_det);
            lin_roundtrip_higliter = itemView.findViewById(R.id.lin_roundtrip_higliter);
            txt_seg_type = itemView.findViewById(R.id.txt_seg_type);
            txt_seg_date = itemView.findViewById(R.id.txt_seg_date);
            txt_seg_to = itemView.findViewById(R.id.txt_seg_to);
            txt_seg_from = itemView.findViewById(R.id.txt_seg_from);
            txt_seg_stops = itemView.findViewById(R.id.txt_seg_stops);
            txt_seg_hrs = itemView.findViewById(R.id.txt_seg_hrs);
            txt_fly_name = itemView.findViewById(R.id.txt_fly_name);
            txt_fly_no = itemView.findViewById(R.id.txt_fly_no);
            txt_org_time = itemView.findViewById(R.id.txt_org_time);
            txt_org_date = itemView.findViewById(R.id.txt_org_date);
            txt_org = itemView.findViewById(R.id.txt_org);
            txt_fly_time = itemView.findViewById(R.id.txt_fly_time);
            txt_des_time = itemView.findViewById(R.id.txt_des_time);
            txt_des_date = itemView.findViewById(R.id.txt_des_date);
            txt_des = itemView.findViewById(R.id.txt_des);
            fly_logo =  itemView.findViewById(R.id.fly_logo);
            txt_class =  itemView.findViewById(R.id.txt_class);
            txt_fare_code =  itemView.findViewById(R.id.txt_fare_code);
            txt_layover =  itemView.findViewById(R.id.txt_layover);
            txt_StartTerminal =  itemView.findViewById(R.id.txt_StartTerminal);
            txt_EndTerminal =  itemView.findViewById(R.id.txt_EndTerminal);
            Linpartial =  itemView.findViewById(R.id.Linpartial);
            Line_class =  itemView.findViewById(R.id.Line_class);
            iew_class =  itemView.findViewById(R.id.iew_class);
            LinOperated =  itemView.findViewById(R.id.LinOperated);
            txt_Operated =  itemView.findViewById(R.id.txt_Operated);
            linvia =  itemView.findViewById(R.id.linvia);
            txtvia =  itemView.findViewById(R.id.txtvia);

        }
    }

    @Override
    public FlightDetailsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.cardview_flightdetailsselected, viewGroup, false);

        return new FlightDetailsViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(FlightDetailsViewHolder holder, int position) {

        FlightItem flight = flights.get(position);

        holder.txt_fly_name.setText(flight.getAirlineName());
        holder.txt_fly_no.setText(flight.getFlightNumber());
        // trim is called on the departure and arrival times and on both terminals, so none of
        // these values may be null.
        holder.txt_org_time.setText(flight.getDepartureTime().trim());
        holder.txt_org.setText(flight.getOrigin());
        holder.txt_des.setText(flight.getDestination());
        String durationtime = "";
        // An empty duration is shown as empty without calling formatDuration; any other value is
        // passed through it.
        if (flight.getDuration().equals("")) {
            durationtime = "";
        } else {
            durationtime = FlightUtils.formatDuration(flight.getDuration());
        }

        holder.txt_fly_time.setText(durationtime);
        holder.txt_des_time.setText(flight.getArrivalTime().trim());
        holder.txt_org_date.setText(flight.getDepartureDate());
        holder.txt_des_date.setText(flight.getArrivalDate());
        holder.txt_StartTerminal.setText(flight.getStartTerminal().trim());
        holder.txt_EndTerminal.setText(flight.getEndTerminal().trim());
        // The empty check runs on the untrimmed value, so a terminal made only of spaces keeps its
        // view visible while showing blank text. Both terminal views are made visible first on
        // every rebind, so a recycled holder shows them again for a later segment that has one.
        holder.txt_StartTerminal.setVisibility(View.VISIBLE);
        holder.txt_EndTerminal.setVisibility(View.VISIBLE);
        if (flight.getStartTerminal().equals("")) {
            holder.txt_StartTerminal.setVisibility(View.GONE);
        }
        if (flight.getEndTerminal().equals("")) {
            holder.txt_EndTerminal.setVisibility(View.GONE);
        }
        // The airline code doubles as the logo's file name.
        String Logourl = flight.getAirlineCode();
        // The text is cleared first, so when the operating carrier is null a recycled holder shows
        // it blank rather than the previous segment's value.
        holder.txt_Operated.setText("");
        if (flight.getOperatedBy()!=null){
            holder.txt_Operated.setText(flight.getOperatedBy());
        }
        // The via row shows only for a non-null, non-empty value and is hidden otherwise, so a
        // recycled holder never keeps an old via.
        if (flight.getVia()!=null && !flight.getVia().equals("")){
            holder.txtvia.setText(flight.getVia());
            holder.linvia.setVisibility(View.VISIBLE);
        }else {
            holder.linvia.setVisibility(View.GONE);
        }


        // The URL is the base from session, then the trimmed airline code, then ".png"; for
        // example base B and code " XY " load B + "XY.png". The fallback image is used both while
        // loading and on failure. DiskCacheStrategy.ALL caches both the source and the
        // center-cropped result.
        String airlineLogoUrl = session.getString("AirlineLOGOURL");
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.fallback)
                .error(R.drawable.fallback);
        // Glide.with(context) ties the load to the adapter's context, and into() replaces any
        // earlier load for this recycled ImageView.
        Glide.with(context)
                .load(airlineLogoUrl + Logourl.toString().trim() + ".png")
                .apply(requestOptions)
                .into(holder.fly_logo);

        holder.Line_class.setVisibility(View.GONE);

        holder.txt_layover.setText(flight.getLayover());
        // A null layover hides the connection row. A layover text that contains the search's final
        // destination code ("Wdes") is also hidden, so no connection line is drawn at the
        // journey's end. The row is made visible first on every rebind, so a recycled holder shows
        // it again for a segment with a real layover.
        holder.lin_connect_det.setVisibility(View.VISIBLE);
        if (flight.getLayover() == null) {
            holder.lin_connect_det.setVisibility(View.GONE);
        }
        if (flight.getLayover() != null && flight.getLayover().contains(session.getString("Wdes"))) {
            holder.lin_connect_det.setVisibility(View.GONE);
        }

        // Only the first segment can show the refund mark, when its refundable flag is "true" in
        // any case; that value must not be null. Every other card, and a non-refundable first
        // card, uses INVISIBLE so the row keeps its space.
        if (position == 0)
        {
            if(flight.getRefundable().toUpperCase(Locale.ROOT).equals("TRUE")) {
                holder.Linpartial.setVisibility(View.VISIBLE);
            }
            else {
                holder.Linpartial.setVisibility(View.INVISIBLE);
            }
        }
        else {
            holder.Linpartial.setVisibility(View.INVISIBLE);
        }

        // cachedPassengerType must not be null. With "T" the class row shows, for example, "Class
        // : Economy" with the fare code, and the operated-by row is hidden; any other value hides
        // the class row and shows operated-by.
        if (FlightUtils.cachedPassengerType.equals("T")) {
            holder.Line_class.setVisibility(View.VISIBLE);
            holder.txt_class.setText("Class : " + flight.getCabinClass());
            holder.txt_fare_code.setText(flight.getFareCode());
            holder.LinOperated.setVisibility(View.GONE);
        } else {
            holder.Line_class.setVisibility(View.GONE);
            holder.LinOperated.setVisibility(View.VISIBLE);
        }
    }
}
