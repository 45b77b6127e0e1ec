/*
 * Lists one summary card per passenger for a booking preview, copying title and name, meals,
 * baggage, passenger label and seat from each BookingPreviewItem into the cardview_bookingpreview
 * layout. The adapter keeps no selection or click state, so each row depends only on the item at
 * its position.
 */
package app.flight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import app.prefs.RacDatabaseHelper;
import app.prefs.MoneyPrefs;

import model.BookingPreviewItem;

import java.util.List;

public class BookingPreviewAdapter extends RecyclerView.Adapter<BookingPreviewAdapter.BookingPreviewViewHolder> {

    List<BookingPreviewItem> items;
    MoneyPrefs session;
    RacDatabaseHelper database;

    public BookingPreviewAdapter(List<BookingPreviewItem> items, Context context) {
        this.items=items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(BookingPreviewViewHolder holder, int position) {
        BookingPreviewItem item = this.items.get(position);

        // Title and name are joined with one space, so a title of Ms and a name of Traveler show
        // as Ms Traveler; a null part appears as the text null.
        holder.psgName.setText(item.getTitle() + " " + item.getName());
        holder.psgMeals.setText(item.getMeals());
        holder.psgBaggage.setText(item.getBaggage());
        holder.passenger.setText(item.getPassenger());
        holder.psgSeat.setText(item.getSeat());
    }

    @Override
    public BookingPreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_bookingpreview, parent, false);
        return new BookingPreviewViewHolder(view);
    }

    class BookingPreviewViewHolder extends RecyclerView.ViewHolder {

        public TextView psgName;
        public TextView psgMeals;
        public TextView psgBaggage;
        public TextView psgSeat;
        public TextView passenger;

        public BookingPreviewViewHolder(View itemView)
        {
            super(itemView);

            // Each new view holder assigns the adapter's shared session and database fields, so a
            // new RacDatabaseHelper from the latest holder replaces any earlier one.
            session = MoneyPrefs.getInstance(itemView.getContext());
            database = new RacDatabaseHelper(itemView.getContext());

            psgName = (TextView)itemView.findViewById(R.id.psg_name);
            psgMeals = (TextView)itemView.findViewById(R.id.psg_meals);
            psgBaggage = (TextView)itemView.findViewById(R.id.psg_baggag);
            psgSeat = (TextView)itemView.findViewById(R.id.psg_seat);
            // The view ids must exist in cardview_bookingpreview; a missing id leaves the field
            // null and binding then throws.
            passenger = (TextView)itemView.findViewById(R.id.psg);
        }
    }

}
