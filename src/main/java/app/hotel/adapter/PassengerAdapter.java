package app.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import java.util.List;

/**
 * Guest rows of a hotel booking. Hotel_Passenger's rooms: (guests, context, editable) with HotelInfo as
 * title (hotelId), first name (hotelName), last name (city) and pax type (description); a guest not
 * entered yet asks to be tapped. PnrDetails_Hotel: (guests, context) with the guest name (hotelName),
 * pax type (description) and status (hotelId).
 */
public class PassengerAdapter extends RecyclerView.Adapter<PassengerAdapter.GuestHolder> {

    private final List<HotelInfo> guests;
    private final Context context;
    private final boolean booked;

    public PassengerAdapter(List<HotelInfo> guests, Context context, Boolean editable) {
        this.guests = guests;
        this.context = context;
        this.booked = false;
    }

    public PassengerAdapter(List<HotelInfo> guests, Context context) {
        this.guests = guests;
        this.context = context;
        this.booked = true;
    }

    static class GuestHolder extends RecyclerView.ViewHolder {
        final TextView name, type, status;

        GuestHolder(View view) {
            super(view);
            name = view.findViewById(R.id.txt_guest_name);
            type = view.findViewById(R.id.txt_guest_type);
            status = view.findViewById(R.id.txt_guest_status);
        }
    }

    @Override
    public GuestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GuestHolder(LayoutInflater.from(context).inflate(R.layout.cardview_hotel_guest, parent, false));
    }

    @Override
    public void onBindViewHolder(GuestHolder holder, int position) {
        HotelInfo guest = guests.get(position);
        String name = booked ? text(guest.getHotelName()) : (text(guest.getHotelId()) + " " + text(guest.getHotelName()) + " " + text(guest.getCity())).trim();
        holder.name.setText(name.isEmpty() ? "Guest " + (position + 1) + ": tap to enter details" : name);
        holder.type.setText("CHD".equals(guest.getDescription()) ? "Child" : "ADT".equals(guest.getDescription()) ? "Adult" : text(guest.getDescription()));
        holder.status.setText(booked ? text(guest.getHotelId()) : "");
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    @Override
    public int getItemCount() {
        return guests.size();
    }
}
