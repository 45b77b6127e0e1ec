/*
 * Binds BookedFlight records to booked-history cards. onCreateViewHolder inflates
 * cardview_bookedhistory, and the holder constructor finds the views, styles them and stores a
 * MoneyPrefs instance in the adapter's config field. onBindViewHolder then copies the flight's
 * text values, loads the airline logo with Glide from a base URL read from config, chooses a
 * status icon from the status string and shows the traveller count. Every view a bind touches is
 * set again on each bind, so recycled cards keep no leftover state.
 */
package app.prefs;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.pelrelio.android.R;

import java.util.List;

/**
 * Adapter for the booked-history list; each card is filled from one BookedFlight taken from the
 * list at the bound position.
 */
public class BookedHistoryAdapter extends RecyclerView.Adapter<BookedHistoryAdapter.BookedHistoryViewHolder> {

    /**
     * Kept by reference, not copied, so the caller's list is what getItemCount and each bind read;
     * changes to it appear on screen only once the adapter is notified.
     */
    List<BookedFlight> items;
    Context context;
    String status;
    /**
     * Set only in the holder constructor, which each new holder reruns. onBindViewHolder reads the
     * logo base URL from it, which works because RecyclerView creates a holder before binding it.
     */
    MoneyPrefs config;

    public BookedHistoryAdapter(List<BookedFlight> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(BookedHistoryAdapter.BookedHistoryViewHolder holder, int position) {
        // Each view gets the BookedFlight value of the same name.
        final BookedFlight item = items.get(position);
        holder.tripType.setText(item.getTripType());
        holder.spnr.setText(item.getSpnrCode());
        holder.airPnr.setText(item.getAirPnr());
        holder.bookedDate.setText(item.getBookedDate());
        holder.depDate.setText(item.getDepDate());
        holder.paymentMode.setText(item.getPaymentMode());
        holder.crsPnr.setText(item.getCrsPnr());
        holder.airlineName.setText(item.getAirlineName());
        holder.flightNo.setText(item.getFlightNo());
        holder.sector.setText(item.getSector());
        holder.sector2.setText(item.getSecondSector());
        holder.grossFare.setText(item.getGrossFare());

        // The logo key comes from getFlightNo, the same value shown in flightNo; it must be
        // non-null and at least two characters or substring throws.
        String url = item.getFlightNo();
        String img1url = config.getString("AirlineLOGOURL");
        // The placeholder shows while Glide loads, and the fallback drawable replaces it if the
        // load fails, for example when nothing can be fetched from the built address.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.ic_riya_logo)
                .error(R.drawable.fallback);
        // The address is the base URL, then the first two characters of the flight number
        // upper-cased and trimmed, then .png: base "B/" and "ai101" give "B/AI.png". Trimming
        // comes after the cut, so " ai101" yields " A", trimmed to "A", and loads "B/A.png".
        com.bumptech.glide.Glide.with(context).load(img1url+url.substring(0,2).toUpperCase().toString().trim()+".png").apply(requestOptions).into(holder.flightLogo);
        // status is an adapter field, not a local, so it holds the value from the last bound row;
        // a null status value throws on equals.
        status = item.getStatus();

        // Matching is exact and case-sensitive; a value that matches none clears the status
        // image.
        if(status.equals("LIVE"))
        {
            holder.statusImage.setImageResource(R.drawable.ic_confirm_new);
        }else if(status.equals("CANCELLED")){
            // CANCELLED, TO BE CANCELLED and B all map to the same cancel icon; LIVE is the only
            // value shown with the confirm icon.
            holder.statusImage.setImageResource(R.drawable.ic_cancel_new);
        }else if(status.equals("TO BE CANCELLED")){
            holder.statusImage.setImageResource(R.drawable.ic_cancel_new);
        }else if(status.equals("TO BE RESHEDULE")||status.equals("RESCHEDULED")){
            // Either of these two values selects the reschedule icon.
            holder.statusImage.setImageResource(R.drawable.ic_reshedule_new);
        }else if(status.equals("H")){
            holder.statusImage.setImageResource(R.drawable.blocked);
        }else if(status.equals("B"))
        {
            holder.statusImage.setImageResource(R.drawable.ic_cancel_new);
        }else{
            // Clearing is needed because holders are reused: without it, a recycled card whose new
            // status matches nothing would keep the icon of the row it showed before.
            holder.statusImage.setImageDrawable(null);
        }

        // A null passengers value throws here; an empty string still counts as one passenger because
        // the count starts at 1.
        String passengers = item.getPassengers();

        // passengers are comma-separated, so the count is commas + 1
        int count = 1;
        // For "A, B, C" the loop finds two commas and count ends at 3; a trailing comma, as in
        // "A,", still adds one and gives 2.
        for(int i=0; i<passengers.length(); i++) {
            if (passengers.charAt(i) == ',') {
                count++;
            }
        }

        // Prefixing an empty string turns the int into text; passing the int to setText directly
        // would make Android treat it as a string resource id.
        holder.paxCount.setText(""+count);
        // Set on every bind, so the card background is transparent regardless of what the reused
        // holder showed before.
        holder.cardView.setBackgroundColor(ContextCompat.getColor(context,android.R.color.transparent));
    }

    @Override
    public BookedHistoryAdapter.BookedHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the card to the list itself; passing
        // parent still lets the card root's layout params take effect.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_bookedhistory, parent, false);

        return new BookedHistoryViewHolder(itemView);
    }

    class BookedHistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView tripType, spnr, airPnr,crsPnr, bookedDate,depDate,paxCount,paymentMode,airlineName,flightNo,sector,sector2
                ,grossFare,bookingDateLabel,departureDateLabel,spnrLabel,airPnrLabel,paymentModeLabel,crsPnrLabel,travellersText;
        public ImageView flightLogo,statusImage;
        public CardView cardView;
        Typeface latoRegular,robotoBold,latoBold,latoHeavy;
        public BookedHistoryViewHolder(View itemView) {
            super(itemView);
            config = MoneyPrefs.getInstance(itemView.getContext());
            // Fonts are built from asset files once per holder, not per bind, and are applied to
            // fixed views at the end of this constructor.
            latoBold = Typeface.createFromAsset(itemView.getContext().getAssets(),"Lato-Bold.ttf");
            robotoBold =Typeface.createFromAsset(itemView.getContext().getAssets(),"Roboto-Bold.ttf");
            latoBold =Typeface.createFromAsset(itemView.getContext().getAssets(),"Lato-Bold.ttf");
            latoHeavy =Typeface.createFromAsset(itemView.getContext().getAssets(),"Lato-Heavy.ttf");
            robotoBold =Typeface.createFromAsset(itemView.getContext().getAssets(),"Roboto-Bold.ttf");
            latoRegular =Typeface.createFromAsset(itemView.getContext().getAssets(),"Lato-Regular.ttf");

            // The casts assume each id exists in cardview_bookedhistory with a matching view type;
            // a missing id leaves the field null, and the setTypeface calls below then throw.
            tripType = (TextView) itemView.findViewById(R.id.txt_triptype);
            spnr = (TextView) itemView.findViewById(R.id.txt_spnr);
            airPnr = (TextView) itemView.findViewById(R.id.txt_airpnr);
            bookedDate = (TextView) itemView.findViewById(R.id.txt_bookeddate);
            depDate = (TextView) itemView.findViewById(R.id.txt_depdate);
            // The txt_paxname view receives the traveller count computed in onBindViewHolder, not
            // a name.
            paxCount = (TextView) itemView.findViewById(R.id.txt_paxname);
            paymentMode = (TextView) itemView.findViewById(R.id.txt_paymentmode);
            crsPnr = (TextView) itemView.findViewById(R.id.txt_crspnr);
            airlineName = (TextView) itemView.findViewById(R.id.txt_airlinename);
            flightNo = (TextView) itemView.findViewById(R.id.txt_flightno);
            sector = (TextView) itemView.findViewById(R.id.txt_sector);
            sector2 = (TextView) itemView.findViewById(R.id.txt_sector1);
            grossFare = (TextView) itemView.findViewById(R.id.txt_grossfare);
            statusImage = (ImageView) itemView.findViewById(R.id.img_status);
            flightLogo = (ImageView) itemView.findViewById(R.id.logo_flight);
            bookingDateLabel = (TextView) itemView.findViewById(R.id.txt_bd);
            departureDateLabel = (TextView) itemView.findViewById(R.id.txt_dd);
            spnrLabel = (TextView) itemView.findViewById(R.id.spnr);
            airPnrLabel = (TextView) itemView.findViewById(R.id.airpnr);
            crsPnrLabel = (TextView) itemView.findViewById(R.id.crspnr);
            paymentModeLabel = (TextView) itemView.findViewById(R.id.paymentmode);
            travellersText = (TextView) itemView.findViewById(R.id.txt_travellers);
            cardView = (CardView) itemView.findViewById(R.id.cardviewww);

            sector.setTypeface(robotoBold);
            sector2.setTypeface(robotoBold);
            tripType.setTypeface(latoBold);
            grossFare.setTypeface(latoBold);
            paxCount.setTypeface(latoBold);
            travellersText.setTypeface(latoBold);
            spnr.setTypeface(latoRegular);
            airPnr.setTypeface(latoRegular);
            crsPnr.setTypeface(latoRegular);
            paymentMode.setTypeface(latoRegular);
            airlineName.setTypeface(latoRegular);
            flightNo.setTypeface(latoRegular);
            bookedDate.setTypeface(latoRegular);
            depDate.setTypeface(latoRegular);
            bookingDateLabel.setTypeface(latoRegular);
            departureDateLabel.setTypeface(latoRegular);
            paymentModeLabel.setTypeface(latoRegular);
            crsPnrLabel.setTypeface(latoRegular);
            airPnrLabel.setTypeface(latoRegular);
            spnrLabel.setTypeface(latoRegular);
        }
    }
}
