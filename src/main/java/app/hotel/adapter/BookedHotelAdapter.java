/*
 * Binds BookedHotel records to booking-history cards in a RecyclerView. Each bind copies names and
 * PNRs into the card and colours the status. It also shows the amount in Indian rupees without
 * paise, rewrites check-in and check-out as weekday dates, and asks countNights for the stay
 * length. Each view holder finds every text view and applies fonts once; its constructor also
 * fills the adapter's tracker and preferences fields. The bookings list is held by reference, so
 * changes must be followed by notify calls.
 */
package app.hotel.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import app.prefs.MoneyPrefs;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class BookedHotelAdapter extends RecyclerView.Adapter<BookedHotelAdapter.BookedHotelViewHolder> {
    List<BookedHotel> bookings;
    Context context;
    MoneyPrefs tracker;
    SharedPreferences preferences;
    public ArrayList<HashMap<String, String>> history = new ArrayList<HashMap<String, String>>();
    HashMap<String, String> details = new HashMap<String, String>();
    int selectedPosition = -1;


    public BookedHotelAdapter(List<BookedHotel> bookings, Context context) {
        this.bookings = bookings;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return bookings.size();
    }


    //////// Count the no. of night between two dates  ///////////////
    public String countNights(String sStartDate, String sEndDate){

        // Both stamps are parsed with seconds, then formatted and reparsed with the day-only
        // pattern, which drops the time so whole calendar days are compared: 23:00 on one day to
        // 08:00 the next gives 1, not 0. If either stamp fails to parse, the trace is printed and
        // the difference stays 0, giving "0 Night(s)".
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        DateFormat dayFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date1= null;
        Date date2= null;
        long startTime=0;
        long endTime=0;
        long diffTimeMils=0;
        String nights="";
        try {
            date1 = dateFormat.parse(sStartDate);
            date2 = dateFormat.parse(sEndDate);
            startTime = dayFormat.parse(dayFormat.format(date1)).getTime();
            endTime = dayFormat.parse(dayFormat.format(date2)).getTime();
            // The return divides this by one day in milliseconds and rounds, so a 23- or 25-hour
            // day across a daylight-saving change still counts as one night.
            diffTimeMils = endTime - startTime;
            nights="Days: "+TimeUnit.DAYS.convert(diffTimeMils, TimeUnit.MILLISECONDS);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Calendar days are counted, so a check-out earlier than check-in gives a negative
        // count.
        return Math.round(diffTimeMils / (double) TimeUnit.DAYS.toMillis(1))+" "+"Night(s)";

    }

    /**
     * Called for new and recycled holders alike, so each value shown is rewritten from the booking
     * at this position.
     */
    @Override
    public void onBindViewHolder(BookedHotelAdapter.BookedHotelViewHolder holder, int position) {
        final BookedHotel item = bookings.get(position);
        holder.hotelNameView.setText(item.getHotelName());
        holder.addressView.setText(item.getAddress());
        holder.roomTypeView.setText(item.getRoomType());
        holder.hotelPnrView.setText(item.getHotelPnr());
        holder.roomPnrView.setText(item.getRoomPnr());

        // Status is upper-cased and trimmed before comparing, so "live " and "Live" both turn
        // green; any other value, including empty, turns orange-red. A null status throws here.
        if (item.getStatus().toUpperCase().trim().equals("LIVE")) {
            holder.statusView.setTextColor(Color.parseColor("#3ba000"));
        } else {
            holder.statusView.setTextColor(Color.parseColor("#FF4500"));
        }

        holder.statusView.setText(item.getStatus());

        // Commas are removed first, so "12,500" parses as 12500.0. The en-IN currency format adds
        // the rupee symbol and two decimals, and cutting the last three characters drops the point
        // and paise: 1234.5 shows as 1,234 after the symbol. The paise are cut off, not rounded.
        Double amount = Double.valueOf(item.getAmount().replace(",",""));
        NumberFormat nf = NumberFormat.getCurrencyInstance(new Locale("en","IN"));
        String amt=nf.format(amount);
        String rupees = amt.substring(0, amt.length() - 3);

        String checkInItem = item.getCheckIn();
        String checkOutItem = item.getCheckOut();
        holder.amountView.setText(rupees);

        try {
            //For checkin
            SimpleDateFormat df_book4 = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            Date checkin = df_book4.parse(checkInItem);
            SimpleDateFormat checkInDate = new SimpleDateFormat("EEE dd MMM yyyy");
            String cdinDate = checkInDate.format(checkin);
            holder.inDateView.setText(cdinDate);

            //For checkout
            SimpleDateFormat df_book5 = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            Date checkout = df_book5.parse(checkOutItem);
            SimpleDateFormat checkOutDate = new SimpleDateFormat("EEE dd MMM yyyy");
            String cdoutDate = checkOutDate.format(checkout);
            holder.outDateView.setText(cdoutDate);
        } catch (Exception e) {
        }

        //for count no of night
        holder.nightsView.setText(countNights(checkInItem,checkOutItem));
        holder.bookingDateView.setText(item.getBookingDate());
        holder.cardView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));

        // Auto-sizing is turned off first because setTextSize has no effect while it is on;
        // resetting to 14dp lets a recycled view that shrank for a long room type start at full
        // size again.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(holder.roomTypeView, 0);
        holder.roomTypeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);

        // Posting defers the call until after the current layout work, then turns uniform
        // auto-sizing back on from 4 to 14 in steps of 1, unit 1 being dp, fitting down from the
        // 14dp just set.
        holder.roomTypeView.post(new Runnable() {
            @Override
            public void run() {
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(holder.roomTypeView, 4, 14, 1, 1);
            }
        });
    }

    @Override
    public BookedHotelAdapter.BookedHotelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached; RecyclerView attaches
        // it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_bookedhistory_hotel,parent,false);
        return new BookedHotelViewHolder(view);
    }

    /**
     * Finds the card's views and sets fonts once per holder, so a bind only changes text and
     * colours. checkInView, checkOutView, hotelPnrsView and hotelPnrView2 are never set by the
     * bind; they only get a font here.
     */
    class BookedHotelViewHolder extends RecyclerView.ViewHolder {
        public TextView hotelNameView;
        public TextView addressView;
        public TextView inDateView;
        public TextView outDateView;
        public TextView roomTypeView;
        public TextView hotelPnrView;
        public TextView roomPnrView;
        public TextView statusView;
        public TextView amountView;
        public TextView nightsView;
        public TextView bookingDateView;
        public TextView checkInView,hotelPnrView2;
        public TextView checkOutView,hotelPnrsView;
        public CardView cardView;

        Typeface robotoBold,latoBold,latoHeavy,latoRegular;
        public BookedHotelViewHolder(View itemView) {
            super(itemView);
            // These write the adapter's fields, which this inner class can reach; every new holder
            // assigns them again.
            tracker = MoneyPrefs.getInstance(itemView.getContext());
            preferences = context.getSharedPreferences("share", Context.MODE_PRIVATE);
            latoBold = Typeface.createFromAsset(itemView.getContext().getAssets(),"Lato-Bold.ttf");
            robotoBold= Typeface.createFromAsset(itemView.getContext().getAssets(),"Roboto-Bold.ttf");
            latoBold = Typeface.createFromAsset(itemView.getContext().getAssets(),"Lato-Bold.ttf");
            latoHeavy = Typeface.createFromAsset(itemView.getContext().getAssets(),"Lato-Heavy.ttf");
            robotoBold= Typeface.createFromAsset(itemView.getContext().getAssets(),"Roboto-Bold.ttf");
            latoRegular = Typeface.createFromAsset(itemView.getContext().getAssets(),"Lato-Regular.ttf");

            hotelNameView = (TextView)itemView.findViewById(R.id.txt_hotel_names);
            addressView = (TextView)itemView.findViewById(R.id.txt_hotel_address);
            inDateView = (TextView)itemView.findViewById(R.id.txt_in_date);
            outDateView = (TextView)itemView.findViewById(R.id.txt_out_date);
            roomTypeView = (TextView)itemView.findViewById(R.id.txt_roomtype);
            hotelPnrView = (TextView)itemView.findViewById(R.id.txt_h_pnr);
            roomPnrView = (TextView)itemView.findViewById(R.id.txt_r_pnr);
            statusView = (TextView)itemView.findViewById(R.id.txt_status);
            amountView = (TextView)itemView.findViewById(R.id.txt_amount);
            nightsView = (TextView)itemView.findViewById(R.id.txt_nights);
            bookingDateView = (TextView)itemView.findViewById(R.id.txt_bk_date);
            checkInView = (TextView)itemView.findViewById(R.id.txt_chkin);
            checkOutView = (TextView)itemView.findViewById(R.id.txt_chk_out);
            hotelPnrsView = (TextView)itemView.findViewById(R.id.txt_h_pnr_s);
            hotelPnrView2 = (TextView)itemView.findViewById(R.id.txt_h_pnrs);
            cardView = (CardView)itemView.findViewById(R.id.cardviewww);

            hotelNameView.setTypeface(latoBold);
            addressView.setTypeface(latoRegular);
            bookingDateView.setTypeface(latoRegular);
            inDateView.setTypeface(latoBold);
            outDateView.setTypeface(latoBold);
            roomTypeView.setTypeface(latoBold);
            hotelPnrView.setTypeface(latoBold);
            roomPnrView.setTypeface(latoBold);
            statusView.setTypeface(latoBold);
            amountView.setTypeface(latoBold);
            checkInView.setTypeface(latoRegular);
            checkOutView.setTypeface(latoRegular);
            hotelPnrsView.setTypeface(latoRegular);
            hotelPnrView2.setTypeface(latoRegular);
        }
    }
}
