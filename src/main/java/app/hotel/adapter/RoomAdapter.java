/*
 * Lists room options in a RecyclerView and lets the user pick one. Each bind formats the row's
 * amounts, hides a frame when the availability count is zero, and shows the row at
 * selectedPosition as selected. Tapping a row stores its position and rebinds every row. The
 * cancellation, image and details areas write the row's text into the shared MoneyPrefs store
 * under fixed keys and then start the matching screen; the tracker is assigned in the holder
 * constructor, which runs before any bind or click.
 */
package app.hotel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.Hotel.HotelCancellation;
import com.pelrelio.Hotel.HotelDesc;
import com.pelrelio.Hotel.HotelGalleryView;
import com.pelrelio.android.R;

import app.prefs.MoneyPrefs;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;

@SuppressLint("LongLogTag")
public class RoomAdapter extends RecyclerView.Adapter<RoomAdapter.RoomViewHolder> {
    List<RoomOption> rooms;
    JSONArray amenities = new JSONArray();
    JSONArray photos = new JSONArray();
    JSONArray policies = new JSONArray();
    JSONArray tariffs = new JSONArray();
    Context context;
    /**
     * The row shown as selected; a value outside 0 to count minus 1, such as -1, starts with no
     * row selected.
     */
    int selectedPosition ;
    SharedPreferences preferences;
    MoneyPrefs tracker;
// room adapter
    public RoomAdapter(List<RoomOption> rooms, Context context,int selectedPosition) {
        this.rooms = rooms;
        this.context = context;
        this.selectedPosition=selectedPosition;
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    @Override
    public void onBindViewHolder(RoomAdapter.RoomViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final RoomOption option = rooms.get(position);

        // Room class is HTML; compact mode puts block elements on separate lines without blank
        // lines between them.
        holder.classView.setText(Html.fromHtml(option.getRoomClass(), Html.FROM_HTML_MODE_COMPACT));
        holder.earningsView.setText(option.getAvailability());
        String availabilityString = option.getAvailability();
        // Only the text before the first slash is checked: "0/4" or "0.0/4" hides the frame and
        // "2/4" shows it. With no slash the whole string is compared. INVISIBLE keeps the frame's
        // space, so every card keeps the same height.
        String[] parts = availabilityString.split("/");
        String part1 = parts[0];

    if (part1.equals("0") || part1.equals("0.0")){
        holder.frameHide.setVisibility(View.INVISIBLE);
    }else {
        holder.frameHide.setVisibility(View.VISIBLE);
    }

        holder.packageView.setText(option.getPackageName());
        holder.inclusionView.setText(option.getInclusion());
        holder.ticklistView.setText(option.getTicklist());

        // Both amounts must be plain numbers because commas are not stripped here. The en-IN
        // currency format is cut by three characters to drop the point and paise, so 4999.99 shows
        // as 4,999 after the rupee symbol, cut off rather than rounded.
        Double netAmount = Double.valueOf(option.getNetAmount());
        NumberFormat nf = NumberFormat.getCurrencyInstance(new Locale("en","IN"));
        String netAmt=nf.format(netAmount);
        String rupees2 = netAmt.substring(0, netAmt.length() - 3);

        Double amount = Double.valueOf(option.getAmount());
        NumberFormat newAmount = NumberFormat.getCurrencyInstance(new Locale("en","IN"));
        String amt=newAmount.format(amount);
        String rupees = amt.substring(0, amt.length() - 3);

        holder.amountView.setText(rupees);
        holder.amountHideView.setText(rupees2);

        holder.cancellationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler clears TariffNotes and writes the tapped row's data before
                // startActivity, so the store already holds that row's values when the screen
                // starts.
                tracker.putString("TariffNotes","");
                tracker.putString("RoomCancellation",option.getCancellationPolicy());
Intent intent = new Intent(context, HotelCancellation.class);
                context.startActivity(intent);
            }
        });

        holder.roomImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
tracker.putString("TariffNotes","");
// The intent below carries no extras, so the stored value is the only data handed over here.
tracker.putString("RoomImages",option.getRoomImages());

                Intent intent = new Intent(context, HotelGalleryView.class);
                context.startActivity(intent);
            }
        });

        holder.roomDetailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tracker.putString("TariffNotes","");
                tracker.putString("RoomDescription",option.getRoomDescription());
                // Description, tariff notes and inclusion are written together, all from the
                // tapped row.
                tracker.putString("RoomTariffNotes",option.getTariffNotes());
                tracker.putString("RoomInclusion",option.getInclusion());
                Intent intent = new Intent(context, HotelDesc.class);
                context.startActivity(intent);
            }
        });

        // Only the row whose position matches shows the selected layout; every other row shows the
        // book-now layout.
        if (selectedPosition==position) {
            holder.bookNowLayout.setVisibility(View.GONE);
            holder.selectedLayout.setVisibility(View.VISIBLE);
        }else{
            holder.bookNowLayout.setVisibility(View.VISIBLE);
            holder.selectedLayout.setVisibility(View.GONE);
        }
holder.touchLayout.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        // Stores the position captured at bind time, then rebinds every row so the previous choice
        // goes back to book-now and this row shows as selected.
        selectedPosition = position;
        notifyDataSetChanged();
    }
});


    }

    @NotNull
    @Override
    public RoomViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_hotel_view,parent,false);
        return new RoomAdapter.RoomViewHolder(view);
    }

    class RoomViewHolder extends RecyclerView.ViewHolder {
        TextView classView;
        TextView packageView;
        TextView ticklistView;
        TextView amountView;
        TextView amountHideView;
        TextView inclusionView;
        TextView earningsView;
        LinearLayout bookNowLayout,selectedLayout;
        FrameLayout frameHide;
        LinearLayout cancellationLayout,roomImageLayout,roomDetailsLayout,touchLayout;

        public RoomViewHolder(View itemView) {
            super(itemView);
            // Assigns the adapter's tracker and preferences, which the click handlers use; each
            // new holder assigns them again.
            tracker = MoneyPrefs.getInstance(itemView.getContext());
            preferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
            classView = (TextView)itemView.findViewById(R.id.txt_class);
            packageView = (TextView)itemView.findViewById(R.id.txt_package);
            ticklistView = (TextView)itemView.findViewById(R.id.txt_ticklist);
            amountHideView = (TextView)itemView.findViewById(R.id.txt_amounthide);
            amountView = (TextView)itemView.findViewById(R.id.text_amount);
            bookNowLayout = (LinearLayout)itemView.findViewById(R.id.but_booknow);
            selectedLayout = (LinearLayout)itemView.findViewById(R.id.but_selected);
            cancellationLayout = (LinearLayout)itemView.findViewById(R.id.lin_cancelation);
            roomImageLayout = (LinearLayout)itemView.findViewById(R.id.lin_roomimage);
            roomDetailsLayout = (LinearLayout)itemView.findViewById(R.id.lin_roomdetails);
            touchLayout = (LinearLayout)itemView.findViewById(R.id.lin_touc);
            inclusionView = (TextView)itemView.findViewById(R.id.txt_inclusion);
            earningsView = (TextView)itemView.findViewById(R.id.txt_Earnings);
            frameHide=itemView.findViewById(R.id.frame_hide);
        }
    }
}
