/*
 * Binds a list of BookingDetails records to flight summary cards in a RecyclerView.
 * onCreateViewHolder inflates the card layout and FlightCardHolder looks up its fourteen views
 * once; onBindViewHolder then copies thirteen record fields into the text views and picks the trip
 * arrow icon. The list is held by reference, so the count and content follow the caller's list at
 * bind time.
 */
package app.prefs;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import java.util.List;

public class FlightCardAdapter extends RecyclerView.Adapter<FlightCardAdapter.FlightCardHolder> {
    /**
     * Must be non-null, since getItemCount calls size() on it.
     */
    List<BookingDetails> flights;

    Context context;
    /**
     * Written by each FlightCardHolder constructor, because the holder is an inner class and
     * assigns this adapter's field.
     */
    MoneyPrefs sessionPrefs;

    public FlightCardAdapter(List<BookingDetails> flights, Context context) {
        this.flights = flights;
        this.context = context;
    }

    @Override
    public FlightCardHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        FlightCardHolder flightCardHolder;
        View view;

        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_recenser_fli, parent, false);
        flightCardHolder = new FlightCardHolder(view);

        return flightCardHolder;
    }

    @Override
    public void onBindViewHolder( FlightCardHolder holder, int position) {
        try {
            // Each view takes the record field wired below as it stands, for example origin shows
            // getCode() and classType shows getAmount(); changing what a card shows means changing
            // this mapping.
            BookingDetails flight = flights.get(position);
            holder.origin.setText(flight.getCode());
            holder.destination.setText(flight.getMessage());
            holder.date.setText(flight.getTitle());
            holder.returnDate.setText(flight.getDate());
            holder.fromCity.setText(flight.getNote());
            holder.toCity.setText(flight.getCity());
            holder.travellerCount.setText(flight.getName());
            holder.classType.setText(flight.getAmount());

            holder.adultCount.setText(flight.getStatus());
            holder.childCount.setText(flight.getReference());
            holder.infantCount.setText(flight.getType());
            // tripType shows the same getRegion() value that the arrow check tests: " R " gives
            // the two-way icon, while "r" gives the one-way arrow because equals is
            // case-sensitive.
            holder.tripType.setText(flight.getRegion());
            holder.airline.setText(flight.getAddress());

            // A trip type of "R" after trimming shows the two-way icon, and any other value shows
            // a one-way arrow. A null region shows the one-way arrow.
            if (flight.getRegion() != null && flight.getRegion().trim().equals("R"))
                holder.arrowIcon.setBackgroundResource(R.drawable.ic_switch);
            else
                holder.arrowIcon.setBackgroundResource(R.drawable.ic_arrow_black);

        } catch (Exception ex) {
            // Views set before the failing getter keep their new text and later ones keep what the
            // recycled holder showed before; the arrow is reset so it does not carry a previous
            // card's two-way icon.
            Log.e("FlightCardAdapter", "Failed to bind flight card at position " + position, ex);
            holder.arrowIcon.setBackgroundResource(R.drawable.ic_arrow_black);
        }
    }


    @Override
    public int getItemCount() {
        return flights.size();
    }

    class FlightCardHolder extends RecyclerView.ViewHolder {
        public TextView origin;
        public TextView destination;
        public TextView date;
        public TextView returnDate;
        public TextView fromCity;
        public TextView toCity;
        public TextView travellerCount;
        public TextView classType;
        public TextView adultCount;
        public TextView childCount;
        public TextView infantCount;
        public TextView tripType;
        public TextView airline;
        public ImageView arrowIcon;


        public FlightCardHolder(@NonNull View itemView) {
            super(itemView);
            // Runs once per created holder, not per bind.
            sessionPrefs = MoneyPrefs.getInstance(itemView.getContext());
            // Each id must exist in the card layout, or the matching field is null when
            // onBindViewHolder uses it.
            origin = (TextView) itemView.findViewById(R.id.txt_orgin);
            destination = (TextView) itemView.findViewById(R.id.txt_des);
            date = (TextView) itemView.findViewById(R.id.txt_date);
            returnDate = (TextView) itemView.findViewById(R.id.txt_rdates);
            arrowIcon = (ImageView) itemView.findViewById(R.id.arrowe);
            fromCity = (TextView) itemView.findViewById(R.id.from_city);
            toCity = (TextView) itemView.findViewById(R.id.to_city);
            travellerCount = (TextView) itemView.findViewById(R.id.txt_travellerc);
            classType = (TextView) itemView.findViewById(R.id.txt_classc);
            adultCount = (TextView) itemView.findViewById(R.id.txtAdt);
            childCount = (TextView) itemView.findViewById(R.id.txtChd);

            infantCount = (TextView) itemView.findViewById(R.id.txtInf);
            tripType = (TextView) itemView.findViewById(R.id.txtTrp);
            airline = (TextView) itemView.findViewById(R.id.txtAIR);

        }
    }
}
