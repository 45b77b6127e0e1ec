/*
 * Shows a list of FlightSegment records as expandable flight cards in a RecyclerView. Each holder
 * loads its fonts and finds its views once. onBindViewHolder fills in route, airline, class,
 * cabin, duration, date and times, and sets the logo through Glide. Expanded or collapsed state
 * lives in a SparseBooleanArray keyed by position; toggleExpand writes it when a card's toggle is
 * tapped, and every bind reads it back so recycled holders show the right state. The session store
 * that supplies the logo URL is set by the holder constructor, which always runs before any bind.
 */
package app.prefs;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class FlightBookingAdapter extends RecyclerView.Adapter<FlightBookingAdapter.FlightViewHolder> {


    List<FlightSegment> bookings;
    Context context;
    AssetManager assets;
    RacDatabaseHelper logoStore;
    private Animation slideUp;
    private Animation slideDown;
    MoneyPrefs sessionStore;

    /**
     * Positions with no entry read as false, so every card starts collapsed until it is toggled.
     */
    private SparseBooleanArray expandedStates = new SparseBooleanArray();

    public FlightBookingAdapter(List<FlightSegment> bookings, Context context, AssetManager assets) {
        this.bookings = bookings;
        this.context = context;
        this.assets = assets;
        logoStore= new RacDatabaseHelper(context);
        // The two animations are loaded once and shared by all cards; slideUp runs on collapse and
        // slideDown on expand.
        slideUp = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        slideDown = AnimationUtils.loadAnimation(context, R.anim.slide_down);
    }

    /**
     * Returns the decoded bitmap of AirwaysLogo/<name> from the app assets, or null when the asset
     * cannot be opened or decoded. An IOException on open leaves the stream null, which
     * decodeStream turns into a null result.
     */
    private Bitmap loadAirlineLogo(String logoURL) {
        InputStream inputStream = null;
        try {
            inputStream = assets.open("AirwaysLogo/"+logoURL);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        // The stream is closed only if it was opened.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * The current visibility, not the stored state, decides the direction. A visible layout is
     * recorded as false, animated up and hidden; any other layout is recorded as true, animated
     * down and shown.
     */
    private void toggleExpand(LinearLayout expandableLayout, LinearLayout toggleButton, int position) {

        if (expandableLayout.getVisibility() == View.VISIBLE) {
            expandedStates.put(position, false);
            expandableLayout.startAnimation(slideUp);
            expandableLayout.setVisibility(View.GONE);
        } else {
            expandedStates.put(position, true);
            expandableLayout.startAnimation(slideDown);
            expandableLayout.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public int getItemCount() {
        return bookings.size();
    }

    @Override
    public void onBindViewHolder(FlightViewHolder holder, final int position) {
        try {
            final FlightSegment booking = bookings.get(position);
            holder.flightNo.setText(booking.getFlightNo());
            holder.origin.setText(booking.getOrgCode());
            holder.destination.setText(booking.getDesCode());
            holder.originName.setText(booking.getOrgName());
            holder.destinationName.setText(booking.getDesName());
            holder.airlineName.setText(booking.getAirlineName());
            holder.classText.setText("Class : " + booking.getClassType());
            // Update expanded/collapsed state
            boolean isExpanded = expandedStates.get(position);
            // Visibility is set on every bind because holders are recycled; without it, a holder
            // last expanded for another row would open on this one.
            holder.expandableLayout.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
            // Set click listener
            holder.toggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener captures the position given at bind time, and that position is
                    // the key toggleExpand records.
                    toggleExpand(holder.expandableLayout, holder.toggleButton, position);
                }
            });

            holder.cabinText.setText("Cabin : " + booking.getCabin());
            // These five fields are blanked before the parsing below, which can throw; if it does,
            // the card shows blanks rather than another row's times and date.
            holder.hoursDivider.setText("");
            holder.hoursText.setText("");
            holder.headerDate.setText("");
            holder.destHours.setText("");
            holder.originHours.setText("");
            String logoUrl =  booking.getAirlineCode() ;
            // The first two characters of the airline code, upper-cased, name the logo; a code
            // shorter than two characters throws and the times cleared above stay blank.
            String airlineName2 = logoUrl.substring(0, 2).toUpperCase().toString().trim();
            // Example: an airline code xy7 gives XY, so the asset read is AirwaysLogo/XY.Png and
            // the remote address is the stored AirlineLOGOURL followed by XY.png.
            String imgUrl = sessionStore.getString("AirlineLOGOURL") + logoUrl.substring(0, 2).toUpperCase().toString().trim() + ".png";
            Bitmap logoBitmap = loadAirlineLogo(airlineName2+".Png");
            if(logoBitmap!=null){
                // In either branch Glide loads imgUrl into the logo view with a centre crop and
                // full disk caching. It shows a placeholder while loading and the fallback
                // drawable on error.
                com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
                        .centerCrop()
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_riya_logo)
                        .error(R.drawable.fallback);
                com.bumptech.glide.Glide.with(context)
                        .load(imgUrl)
                        .apply(requestOptions)
                        .into(holder.logo);
            }else{

                com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
                        .centerCrop()
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_riya_logo)
                        .error(R.drawable.fallback);
                com.bumptech.glide.Glide.with(context)
                        .load(imgUrl)
                        .apply(requestOptions)
                        .into(holder.logo);
            }
            // The duration is a whole number of minutes; a non-numeric value throws
            // NumberFormatException, which ends the bind with the time and date fields still
            // blank.
            int duration = Integer.parseInt(booking.getDuration());
            // Minutes are zero-padded to two digits: 135 gives 2 hours and 15 minutes, shown as 2h
            // 15 m, while 65 gives 1 and 5, padded to 05 for 1h 05 m.
            String nm2 = Integer.toString(duration% 60);
            if(nm2.length() == 1)
            { nm2 = new StringBuilder().append(0).append(nm2).toString();}
            holder.hoursDivider.setText((duration/60 + "h " + nm2 + " m"));
            // The hours text repeats the same value with a trailing comma.
            holder.hoursText.setText((duration/60 + "h " + nm2 + " m,"));
            System.out.println(booking.getDate().substring(0, booking.getDate().length()-11));
            // The last eleven characters of the date are dropped, so a 21-character value keeps
            // its first 10; a date shorter than eleven characters throws.
            holder.headerDate.setText(booking.getDate().substring(0, booking.getDate().length()-11));
            // Arrival and departure show everything from index 12 onward; a value shorter than 12
            // characters throws.
            holder.destHours.setText(booking.getArrivalTime().substring(12));
            holder.originHours.setText(booking.getDepartureTime().substring(12));
        }
        catch (Exception e){
            // Any exception ends the bind where it was thrown. Views already set keep their new
            // values, and the rest keep either the blanks set above or what the holder last
            // showed.
            new StringBuilder().append("-------").append(e);
        }
    }

    @Override
    public FlightViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_bookingprv, parent, false);
        return new FlightViewHolder(itemView);
    }

    class FlightViewHolder extends RecyclerView.ViewHolder {
        public TextView duration, flightNo, origin, destination, originName, destinationName, airlineName, cabinText, classText, headerDate, hoursText,hoursDivider, destHours, originHours, checkInText;
        public ImageView logo;
        public LinearLayout expandableLayout,toggleButton;
        Typeface latoRegular,latoBold,latoHeavy,robotoBold;

        public FlightViewHolder(View itemView) {
            super(itemView);
            latoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Bold.ttf");
            robotoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Roboto-Bold.ttf");
            latoBold= Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Bold.ttf");
            latoHeavy= Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Heavy.ttf");
            robotoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Roboto-Bold.ttf");
            latoRegular= Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Regular.ttf");
            expandableLayout = itemView.findViewById(R.id.expandableLayout);
            toggleButton = itemView.findViewById(R.id.button);
            // Writes the adapter's shared sessionStore, which onBindViewHolder reads to build the
            // logo URL.
            sessionStore = MoneyPrefs.getInstance(itemView.getContext());
            duration = itemView.findViewById(R.id.dur);
            flightNo = itemView.findViewById(R.id.flight_no);
            origin = itemView.findViewById(R.id.org);
            destination = itemView.findViewById(R.id.des);
            originName = itemView.findViewById(R.id.org_name);
            destinationName = itemView.findViewById(R.id.des_name);
            airlineName = itemView.findViewById(R.id.airline_name);
            cabinText = itemView.findViewById(R.id.txt_cabin);
            checkInText = itemView.findViewById(R.id.txt_chkin);
            headerDate = itemView.findViewById(R.id.hd_date);
            classText = itemView.findViewById(R.id.classes);
            logo = itemView.findViewById(R.id.logo);
            hoursDivider = itemView.findViewById(R.id.hr2);
            hoursText = itemView.findViewById(R.id.hrs);
            destHours = itemView.findViewById(R.id.Des_hrs);
            originHours = itemView.findViewById(R.id.Org_hrs);

            // Fonts are assigned once per holder, since binding changes only text.
            originName.setTypeface(robotoBold);
            destinationName.setTypeface(robotoBold);
            flightNo.setTypeface(latoRegular);
            origin.setTypeface(robotoBold);
            destination.setTypeface(robotoBold);
            classText.setTypeface(latoRegular);
            hoursDivider.setTypeface(latoRegular);
            destHours.setTypeface(robotoBold);
            originHours.setTypeface(robotoBold);
            originName.setTypeface(robotoBold);
            destinationName.setTypeface(robotoBold);
            flightNo.setTypeface(latoRegular);
            duration.setTypeface(latoRegular);
            origin.setTypeface(robotoBold);
            destination.setTypeface(robotoBold);
            hoursText.setTypeface(latoRegular );
            headerDate.setTypeface(latoRegular);
            classText.setTypeface(latoRegular );
            cabinText.setTypeface(latoRegular );
            hoursDivider.setTypeface(latoRegular);

        }
    }
}
