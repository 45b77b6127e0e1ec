/*
 * Binds a list of one-way FlightItem records to flight cards in a RecyclerView. onCreateViewHolder
 * inflates a card, and its holder looks up the card's views. onBindViewHolder then fills that card
 * from the item at the given position. What each card shows comes from the item's strings: an
 * en-IN currency fare, stops, layover and day rows, refund and meal icons, a duration built from
 * minutes, and an airline logo that Glide fetches from a URL prefix stored in MoneyPrefs. The tick
 * box on each card calls back into the AvailabilityOneway screen to select a fare, or, when
 * cleared, removes that fare's reference numbers from the shared static bookedFlights array.
 */
package app.flight.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelrelio.Airline.Screens.AvailabilityOneway;
import com.pelrelio.android.R;

import app.prefs.MoneyPrefs;
import com.bumptech.glide.request.RequestOptions;
import model.FlightItem;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnewayAdapter extends RecyclerView.Adapter<OnewayAdapter.OnewayViewHolder> {

    List<FlightItem> flights;
    Context context;
    /**
     * Only the exact value "Y" makes the earnings and net fare visible; anything else hides them.
     */
    String showEarnings;
    /**
     * One field for the whole adapter, written during binding, so it holds the value of the last
     * card bound with a known refund flag.
     */
    String refundStatus;
    public static ArrayList<String> refNumbers;
    public static JSONArray bookedFlights;
    public static JSONObject bookingJson;
    Dialog dialog;
    public static ArrayList cachedItems;
    /**
     * Assigned by each OnewayViewHolder as it is built, and read in onBindViewHolder for the logo
     * URL prefix.
     */
    MoneyPrefs prefs;
    /**
     * Keeps the caller's list reference itself, so later changes to that list show once the
     * adapter is notified.
     */
    public OnewayAdapter(List<FlightItem> Flights, Context context, String EarningsAgent, ArrayList<String> refNo, JSONArray bookedFlights, Dialog dialog){

        this.showEarnings = EarningsAgent;
        // refNumbers and bookedFlights are static, so these assignments replace the values seen by
        // every OnewayAdapter instance; the most recently built adapter wins.
        this.refNumbers =refNo;
        this.bookedFlights =bookedFlights;
        this.dialog = dialog;

        this.flights = Flights;

        this.context = context;
    }
    @Override
    public OnewayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the card itself; passing the parent
        // still lets the card's root layout params apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_availability_n, parent ,false);
        return new OnewayViewHolder(v);
    }


    @Override
    public void onBindViewHolder(@NonNull OnewayViewHolder holder, int position) {
        // Fetched outside the try block, so an out-of-range position is not caught by it.
        FlightItem item = flights.get(position);
    // Any exception inside this block is only printed, leaving the card half bound with values
    // from whatever item it last showed, and its tick box without a click handler.
    try{

        // The name shown is the text before the first "(": "Air X (AX)" gives "Air X " with its
        // trailing space, and a string without "(" shows an empty name.
        if (item != null && item.getAirline()!= null) {
            //Assuming the airline string is: "Airline Name (Airline Code)"
            String airlineString = item.getAirline();

            // Get the airline name before the parenthesis
            int endIndex = airlineString.indexOf("(");
            String airlineName = "";
            if (endIndex != -1) {
                airlineName = airlineString.substring(0, endIndex);  // Extract airline name
            }

            holder.airlineName.setText(airlineName);
        }

        holder.flightCount.setText(item.getFlightCount());
        holder.flightNumber.setText(item.getFlightNumber());
        holder.origin.setText(item.getOrigin());
        holder.destination.setText(item.getDestination());
        holder.fromDate.setText(item.getDepartureTime());
        holder.toDate.setText(item.getArrivalTime());

        Double value = Double.valueOf(item.getFare());
        // The en-IN currency format adds the rupee sign and two decimal places to the fare.
        NumberFormat indianFormat = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
        String indianNumber = indianFormat.format(value);

        String faretype = item.getFareType();
        // The null test runs before isEmpty, so a null fare type reaches the empty branch.
        if (faretype == null || faretype.isEmpty() ){
            holder.fareType.setText("");
        }else{
        // Only the first character of the fare type is shown, so "Saver" becomes "S".
        String fareType = String.valueOf(item.getFareType().charAt(0));
        holder.fareType.setText(fareType);
        }

            holder.amount.setText(indianNumber);
        holder.netAmount.setText("N Fare: "+item.getNetFare());

        // A stop count of "0" or empty shows "Non Stop"; other non-empty values get " Stops"
        // appended, so "1" reads "1 Stops".
        if (!item.getStops().equals("0") && !item.getStops().equals(null) && !item.getStops().isEmpty()) {
            holder.stops.setText(item.getStops()+" Stops");
        } else {
            holder.stops.setText("Non Stop");
        }

        //  this Layover value stats
        if (item.getLayover() !=null && !item.getLayover().equals("")){
            // GONE collapses the layover row when there is no layover text, so the row takes no
            // space on the card; the day row below follows the same rule.
            holder.layoverLayout.setVisibility(View.VISIBLE);
            holder.layoverText.setText(item.getLayover());
        }else{
            holder.layoverLayout.setVisibility(View.GONE);
        }

        //Here the Day Value status
        if (item.getDay() !=null && !item.getDay().equals("")){
            holder.dayLayout.setVisibility(View.VISIBLE);
            holder.dayText.setText(item.getDay());
        }else{
            holder.dayLayout.setVisibility(View.GONE);
        }

        final String earnings = item.getEarnings();

        // Both branches clear the seats text; the else branch also rewrites the stops label with
        // the rule used above, giving the same result.
        if (!item.getSeatCount().equals("") && !item.getSeatCount().equals(null) && !item.getSeatCount().isEmpty()) {
            holder.seats.setText("");
        } else {

            holder.seats.setText("");
            if (!item.getStops().equals("0") && !item.getStops().equals(null) && !item.getStops().isEmpty()) {
                holder.stops.setText(item.getStops() + " Stops");
            }else{
                holder.stops.setText("Non Stop");

            }
        }
        //Display refund icon
        final String refKey = item.getRefKey() ;
        if (item.getRefundable() ==null || item.getRefundable().equals("")) {
            holder.refundIcon.setVisibility(View.GONE);
        } else {
            holder.refundIcon.setVisibility(View.VISIBLE);
            String refundStatus = item.getRefundable().toUpperCase(Locale.ROOT);
            // Only "TRUE" or "FALSE", in any letter case, keep the icon, with the R or N drawable;
            // any other non-empty value hides it and leaves refundStatus unchanged.
            if (refundStatus.equals("TRUE")) {
                holder.refundIcon.setBackgroundResource(R.drawable.ic_r);
                this.refundStatus = "R";
            }else if (refundStatus.equals("FALSE")) {
                holder.refundIcon.setBackgroundResource(R.drawable.ic_n);
                this.refundStatus = "NR";
            }else {
                holder.refundIcon.setVisibility(View.GONE);
            }
        }


        // An exact, case-sensitive match on the meal text decides the no-meal icon.
        if (item.getMealInfo().equals("No Complimentary Meals")) {
            holder.noMealIcon.setVisibility(View.VISIBLE);
        } else {
            holder.noMealIcon.setVisibility(View.GONE);
        }
        //Set Seat Count

        holder.seatCount.setText(item.getSeatCount());

        // The check reads back from the view, so a null seat count, which TextView shows as empty,
        // also hides the seat icon.
        if (holder.seatCount.getText().toString().equals("")) {
            holder.seatIcon.setVisibility(View.GONE);
        } else {
            holder.seatIcon.setVisibility(View.VISIBLE);
        }

        if (!item.getDuration().equals("")) {

            // The duration is a count of minutes: 135 gives 2 hours and 15 minutes, shown as "2h
            // 15 m,", while 125 gives 5 minutes, padded to "05". Non-numeric text throws here and
            // ends binding in the catch below.
            int in = Integer.parseInt(item.getDuration());

            int hours = in / 60; //since both are ints, you get an int
            int minutes = in % 60;

            String minutes_str = Integer.toString(minutes);

            if (minutes_str.length() == 1) {
                minutes_str = "0" + minutes_str;
            }


            holder.totalDuration.setText(hours + "h " + minutes_str + " m,");

        }

        // Both branches set the same text; whether the earnings line is seen depends only on the
        // visibility check further down.
        if (showEarnings.equals("Y")&& earnings.length() >1) {
            holder.commission.setText("Earnings: " +item.getEarnings() );

        } else {
            holder.commission.setText("Earnings: " +item.getEarnings() );
        }

        // prefs was set when this holder was created, which RecyclerView does in
        // onCreateViewHolder before any bind.
        String AirImage = prefs.getString("AirlineLOGOURL");

        //Loading the image
        if (item.getLogoCode() != null) {
            String  logoURL = item.getLogoCode();

            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_riya_logo)
                    .error(R.drawable.fallback);
            // The URL is the stored prefix, then the trimmed logo code, then ".png": prefix "P"
            // and code " AI " give "PAI.png". Glide shows the placeholder until the image arrives
            // and the fallback drawable if the load fails.
            Glide.with(this.context)
                    .load(AirImage+logoURL.toString().trim() + ".png")
                    .apply(requestOptions)
                    .into(holder.flyLogo);
        }


        // INVISIBLE rather than GONE keeps the space for earnings and net fare, so the card layout
        // does not shift between the two settings.
        if (showEarnings.equals("Y")) {
            holder.commission.setVisibility(View.VISIBLE);
            holder.netAmount.setVisibility(View.VISIBLE);
        } else {
            holder.commission.setVisibility(View.INVISIBLE);
            holder.netAmount.setVisibility(View.INVISIBLE);
        }

        // The tick state comes from the item's selected flag, and the position is stored as the
        // box's tag; the listener is replaced on every bind so it refers to this item.
        holder.checkBox.setChecked(flights.get(position).isSelected());
        holder.checkBox.setTag(position);
        // The listener runs later, outside this try block, so errors inside it, such as a context
        // that is not an AvailabilityOneway, are not caught by the catch below.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {            @Override
             public void onClick(View v) {
                 if (holder.checkBox.isChecked()) {
                     // A fare is passed to the screen only while
                     // AvailabilityOneway.isSearchRunning is true; otherwise the box is unticked
                     // again and the screen shows its message.
                     if (AvailabilityOneway.isSearchRunning) {
                         ((AvailabilityOneway) context).selectFare(position, refKey, item, holder.checkBox);
                     } else {
                         holder.checkBox.setChecked(false);
                         ((AvailabilityOneway) context).showSearchInProgressMessage();
                     }
                 }else {
                     if (AvailabilityOneway.isSearchRunning) {
                         try {
                             // On untick, the item's booking details are parsed as a JSON array
                             // whose objects each hold a "Flights" array. Every entry of the
                             // shared bookedFlights whose "RefNumber" equals a flight's "RefNum"
                             // is removed.
                             JSONArray BookedDetailes = new JSONArray(item.getBookingDetails());
                             for (int i = 0; i < BookedDetailes.length(); i++) {
                                    JSONArray ref_num = BookedDetailes.getJSONObject(i).getJSONArray("Flights");
                                 for (int j = 0; j < ref_num.length(); j++) {
                                     JSONObject cancelledFlights = ref_num.getJSONObject(j);
                                     for (int k = 0; k < bookedFlights.length(); k++) {
                                         if (bookedFlights.getJSONObject(k).getString("RefNumber").equals(cancelledFlights.getString("RefNum"))) {
                                             // After remove(k), k is stepped back so the entry that
                                             // slid into slot k is checked as well.
                                             bookedFlights.remove(k);
                                             k--;
                                         }
                                     }
                                 }
                             }
                         } catch (JSONException e) {
                                // Malformed booking details or a missing key stop the pruning at
                                // that point; entries already removed stay removed.
                                e.printStackTrace();
                         }
                     } else {
                         ((AvailabilityOneway) context).showSearchInProgressMessage();

                     }
                 }
             }
        });
    } catch (Exception e) {
        // Clearing the listener keeps a recycled card from acting on the item it showed before.
        holder.checkBox.setOnClickListener(null);
        e.printStackTrace();
    }
    }

    @Override
    public int getItemCount() {
        return flights.size();
    }

    /**
     * An inner, non-static class, so its constructor can set the enclosing adapter's prefs field.
     */
    class OnewayViewHolder extends RecyclerView.ViewHolder {
        public ImageView seatIcon;
        public TextView seatCount;
        public TextView flightCount, flightNumber;
        public TextView origin, destination;
        public TextView seats, stops;
        public TextView fromDate, toDate;
        public TextView airlineName, fareType;
        public TextView netAmount;
        public CardView card;
        public ImageView flyLogo;
        public TextView amount, commission, totalDuration;
        public ImageView refundIcon, noMealIcon;
        public CheckBox checkBox;
        public TextView layoverText;
        public LinearLayout layoverLayout;
        public LinearLayout dayLayout;
        public TextView dayText;


//Constructor
        public OnewayViewHolder(@NonNull  View itemView) {
            super(itemView);
            prefs = MoneyPrefs.getInstance(itemView.getContext());
            // Each id must exist in cardview_availability_n; a missing one leaves its field null,
            // and binding fails where that field is used.
            seatIcon = (ImageView) itemView.findViewById(R.id.Ig_seat_cnt);
            seatCount = (TextView) itemView.findViewById(R.id.txt_seat_cnt);
            flightCount = (TextView) itemView.findViewById(R.id.txt_fcount);
            flightNumber = (TextView) itemView.findViewById(R.id.txt_flightno);
            airlineName = (TextView) itemView.findViewById(R.id.air_name);
            origin = (TextView) itemView.findViewById(R.id.txt_Org);
            destination = (TextView) itemView.findViewById(R.id.txt_destination);
            seats = (TextView) itemView.findViewById(R.id.txt_seat);
            stops = (TextView) itemView.findViewById(R.id.txt_stops);
            totalDuration = (TextView) itemView.findViewById(R.id.txt_tot_duartion);
            fromDate = (TextView) itemView.findViewById(R.id.txt_frmDate);
            toDate = (TextView) itemView.findViewById(R.id.txt_toDate);
            fareType = (TextView) itemView.findViewById(R.id.faretype);
            netAmount = (TextView) itemView.findViewById(R.id.txt_ntamt);
            card = (CardView) itemView.findViewById(R.id.cardview1);
            flyLogo = (ImageView) itemView.findViewById(R.id.flylogo);
            amount = (TextView) itemView.findViewById(R.id.txtAmount);
            commission = (TextView) itemView.findViewById(R.id.txt_comm);
            refundIcon = (ImageView) itemView.findViewById(R.id.refund);
            noMealIcon = (ImageView) itemView.findViewById(R.id.nomeal);
            checkBox = (CheckBox) itemView.findViewById(R.id.chkbx);
            layoverText = (TextView) itemView.findViewById(R.id.txt_layour);
            layoverLayout = (LinearLayout) itemView.findViewById(R.id.lin_layour);
            dayLayout = (LinearLayout) itemView.findViewById(R.id.lin_day);
            dayText = (TextView) itemView.findViewById(R.id.txt_day);
        }
    }
}
