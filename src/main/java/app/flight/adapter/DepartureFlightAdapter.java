/*
 * Binds outbound flight results to cardview_availability_rt rows on the two-way availability
 * screen and records which flight the user picks. Each bind fills text from a FlightItem, takes
 * origin and destination from preferences, sets the refund, meal and seat icons, and colours the
 * row green when its index matches the "depatureposition" preference. A tap counts only when both
 * loading flags on AvailabilityTwoway are true. It then stores the index in that preference and
 * redraws the list, so the highlight moves to the tapped row.
 */
package app.flight.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelrelio.Airline.Screens.AvailabilityTwoway;
import com.pelrelio.android.R;

import app.prefs.MoneyPrefs;
import model.FlightItem;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class DepartureFlightAdapter extends RecyclerView.Adapter<DepartureFlightAdapter.DepartureFlightViewHolder> {

    List<FlightItem> flights;
    Context context;
    /**
     * Set by the ViewHolder constructor, not by this constructor. RecyclerView always creates a
     * holder before it binds one, so prefs is set before the first onBindViewHolder.
     */
    MoneyPrefs prefs;
    /**
     * Overwritten by every bind whose refund status is TRUE or FALSE, so it holds the value of the
     * last row bound, not one per row.
     */
    String refundCode;
    /**
     * Copy of the stored selection. It starts at -1 (no selection) and is refreshed from the
     * preference on each bind and set directly on a tap.
     */
    int departurePosition = -1;
    Dialog dialog;
    String earningFlag = "";
    /**
     * Static, so each new adapter replaces the value seen by every instance and by any code that
     * reads the class field.
     */
    public static ArrayList<String> extraStrings;


    public static JSONArray extraJson;

    /**
     * earningFlag must not be null, because the bind calls earningFlag.equals("Y"). Null would
     * throw inside the try and leave the row partly bound.
     */
    public DepartureFlightAdapter(List<FlightItem> flights, Context context, String EarnigFlag, ArrayList<String> extraStrings, JSONArray extraJson, Dialog dialog) {
        this.earningFlag = EarnigFlag;
        DepartureFlightAdapter.extraStrings = extraStrings;
        DepartureFlightAdapter.extraJson = extraJson;
        this.dialog = dialog;
        this.flights = flights;
        this.context = context;

    }

    @Override
    public DepartureFlightViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_availability_rt, parent, false);
        DepartureFlightViewHolder holder = new DepartureFlightViewHolder(v);

        return holder;
    }

    @Override
    public int getItemCount() {
        return flights.size();
    }

    @Override

    public void onBindViewHolder(DepartureFlightViewHolder holder, int position) {
        // Everything after this is wrapped so one malformed item leaves its row partly bound, and
        // without a tap handler, instead of stopping the list.
        FlightItem currentFlight = flights.get(position);
        try {
            if (currentFlight.getAirlineName() != null) {
                String flightname = currentFlight.getAirlineName();
                // Keeps the text before the first "(": "Example Air (XY)" shows as "Example Air "
                // with the trailing space kept. A name with no parenthesis shows as empty text.
                int endIndex = flightname.indexOf("(");
                if (endIndex != -1)
                    flightname = flightname.substring(0, endIndex);
                else
                    flightname = "";

                holder.airlineNameText.setText(flightname);
            }
            holder.flightNoText.setText(currentFlight.getFlightNo());
            holder.fareCountText.setText(currentFlight.getFareCount());
            // Origin and destination come from the "Worgin" and "Wdes" preferences, not from the
            // item, so every row shows the same pair. The return adapter swaps them.
            holder.originText.setText(prefs.getString("Worgin"));
            holder.destinationText.setText(prefs.getString("Wdes"));
            holder.fromDateText.setText(currentFlight.getFromDate());
            holder.toDateText.setText(currentFlight.getToDate());
            // A non-numeric fare throws here, which skips every field set after this point.
            Double fareFinal = Double.valueOf(currentFlight.getFare());
            String FinalFare;
            Locale locale = new Locale("en", "IN");
            FinalFare = NumberFormat.getCurrencyInstance(locale).format(fareFinal);
            // A null or empty fare type shows no fare type letter.
            if (currentFlight.getFareType() == null || currentFlight.getFareType().isEmpty())
                holder.fareTypeText.setText("");
            else
                holder.fareTypeText.setText(String.valueOf(currentFlight.getFareType().charAt(0)));
            holder.amountText.setText(FinalFare);
            holder.netFareText.setText("N Fare: " + currentFlight.getNetFare());

            // A null, empty or "0" stops value shows as non-stop.
            if (currentFlight.getStops() == null || currentFlight.getStops().equals("0") || currentFlight.getStops().isEmpty()) {
                holder.stopsText.setText("Non Stop");
            } else {
                holder.stopsText.setText(currentFlight.getStops() + " Stops");
            }

            // Visibility is set on both branches because holders are recycled; a layover shown for
            // one flight must be hidden again for the next flight bound to the same view.
            if (currentFlight.getLayover() == null || currentFlight.getLayover().equals("")) {
                holder.layoverLayout.setVisibility(View.GONE);
            } else {
                holder.layoverLayout.setVisibility(View.VISIBLE);
                holder.layoverText.setText(currentFlight.getLayover());
            }

            if (currentFlight.getDay() == null || currentFlight.getDay().equals("")) {
                holder.dayLayout.setVisibility(View.GONE);
            } else {
                holder.dayLayout.setVisibility(View.VISIBLE);
                holder.dayText.setText(currentFlight.getDay());
            }

            String Earning = currentFlight.getEarnings();

            // getSeatCount must not be null or the call throws. Both branches clear seatText. The
            // empty branch sets the stops text again using the same rule as above.
            if (currentFlight.getSeatCount().equals("") || currentFlight.getSeatCount().equals(null) || currentFlight.getSeatCount().isEmpty()) {
                holder.seatText.setText("");
                if (currentFlight.getStops() == null || currentFlight.getStops().equals("0") || currentFlight.getStops().isEmpty()) {
                    holder.stopsText.setText("Non Stop");
                } else {
                    holder.stopsText.setText(currentFlight.getStops() + " Stops");
                }
            } else {
                holder.seatText.setText("");
            }

            if (currentFlight.getRefundStatus() == null || currentFlight.getRefundStatus().equals("")) {
                holder.refundIcon.setVisibility(View.GONE);
            } else {
                holder.refundIcon.setVisibility(View.VISIBLE);
                // Upper-casing with Locale.ROOT makes the match ignore case: "true" shows ic_r and
                // "False" shows ic_n. Any other non-empty value hides the icon that was made
                // visible just above.
                String refund = currentFlight.getRefundStatus().toUpperCase(Locale.ROOT);
                switch (refund) {
                    case "TRUE":
                        holder.refundIcon.setBackgroundResource(R.drawable.ic_r);
                        refundCode = "R";
                        break;
                    case "FALSE":
                        holder.refundIcon.setBackgroundResource(R.drawable.ic_n);
                        refundCode = "NR";
                        break;
                    default:
                        holder.refundIcon.setVisibility(View.GONE);
                        break;
                }
            }


            // The match is exact and case-sensitive; a null meal info throws into the catch.
            if (currentFlight.getMealInfo().equals("No Complimentary Meals")) {
                holder.noMealIcon.setVisibility(View.VISIBLE);
            } else {
                holder.noMealIcon.setVisibility(View.GONE);
            }

            // The icon follows the text just set, so an empty seat count hides the seat icon.
            holder.seatCountText.setText(currentFlight.getSeatCount());
            if (holder.seatCountText.getText().toString().equals("")) {
                holder.seatCountIcon.setVisibility(View.GONE);
            } else {
                holder.seatCountIcon.setVisibility(View.VISIBLE);
            }

            // Duration is a count of minutes: "135" gives 2 and 15, shown as "2h 15 m,"; "65"
            // gives 1 and 5, padded to "1h 05 m,". Empty skips the update, and a non-integer value
            // throws.
            if (!currentFlight.getDuration().equals("")) {
                int number = Integer.parseInt(currentFlight.getDuration());
                String hrs = Integer.toString(number / 60);
                String min = Integer.toString(number % 60);
                if (min.length() == 1) {
                    min = "0" + min;
                }
                holder.durationText.setText(hrs + "h " + min + " m,");
            }

            // If Earning
            if (earningFlag.equals("Y")) {
                // Every branch sets the same text. Whether it is seen depends only on the
                // visibility block further down.
                if (Earning.length() > 1) {
                    holder.commissionText.setText("Earnings: " + currentFlight.getEarnings());
                } else {
                    holder.commissionText.setText("Earnings: " + currentFlight.getEarnings());
                }
            } else {
                holder.commissionText.setText("Earnings: " + currentFlight.getEarnings());
            }


            // The logo URL is the AirlineLOGOURL prefix, the trimmed code and ".png". A null code
            // skips the load.
            String AirlineLOGOURL = prefs.getString("AirlineLOGOURL");
            if (currentFlight.getAirlineCode() != null) {
                String airlineCode = currentFlight.getAirlineCode();
                com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                        .centerCrop()
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_riya_logo)
                        .error(R.drawable.fallback);

                Glide.with(context).load(AirlineLOGOURL + airlineCode.toString().trim() + ".png")
                        .apply(options)
                        .into(holder.airlineLogo);
            }

            // INVISIBLE keeps the space the views take up, so rows are the same height whether or
            // not earnings are shown.
            if (earningFlag.equals("Y")) {
                holder.commissionText.setVisibility(View.VISIBLE);
                holder.netFareText.setVisibility(View.VISIBLE);
            } else {
                holder.commissionText.setVisibility(View.INVISIBLE);
                holder.netFareText.setVisibility(View.INVISIBLE);
            }

            // Reading the preference again on each bind is how the rebind after a tap learns the
            // new selection. A non-empty value must parse as an int.
            if (!prefs.getString("depatureposition").equals("")) {
                departurePosition = Integer.parseInt(prefs.getString("depatureposition"));
            }

            // For example, a stored "3" turns only position 3 green; all other rows get the white
            // background.
            if (departurePosition == -1) {
                holder.totalLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.whit_button));
            } else if (departurePosition == (position)) {
                holder.totalLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.sta_green_button));
            } else {
                holder.totalLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.whit_button));
            }

            // The listener captures the position as it was at bind time, and the catch below
            // removes it if binding failed before this point.
            holder.totalLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored until both outbound and return results have loaded. In that
                    // case context must be an AvailabilityTwoway, or the cast throws.
                    if (AvailabilityTwoway.outboundLoadingDone == true && AvailabilityTwoway.returnLoadingDone == true) {
                        // Turns the tapped row green at once. The notifyDataSetChanged rebind then
                        // whitens the previously selected row.
                        holder.totalLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.sta_green_button));
                        // Tapping the row that is already selected skips the redraw and the save.
                        if (departurePosition != position) {
                            notifyDataSetChanged();
                            departurePosition = position;
                            // Storing the index lets the next binds, and anything else that reads
                            // "depatureposition", see the choice.
                            prefs.putString("depatureposition", String.valueOf(position));

                        }
                    } else {
                        ((AvailabilityTwoway) context).showSearchWaitMessage();
                        return;
                    }

                }
            });
        } catch (Exception e) {
            holder.totalLayout.setOnClickListener(null);
            // The failure is only logged; the row stays on screen partly bound.
            e.printStackTrace();
        }
    }

    class DepartureFlightViewHolder extends RecyclerView.ViewHolder {

        public CardView cardView;
        public ImageView airlineLogo, refundIcon, noMealIcon, seatCountIcon;
        public TextView seatCountText, airlineNameText, flightNoText, fareCountText, originText, destinationText, seatText, stopsText, durationText, fromDateText, toDateText, fareTypeText, netFareText, layoverText, dayText, amountText, commissionText;
        public LinearLayout totalLayout, layoverLayout, dayLayout;

        public DepartureFlightViewHolder(View itemView) {
            super(itemView);
            // Writes the adapter's prefs field from inside the holder. Each new holder overwrites
            // it with the instance for its view's context.
            prefs = MoneyPrefs.getInstance(itemView.getContext());
            seatCountIcon = itemView.findViewById(R.id.Ig_seat_cnt);
            seatCountText = itemView.findViewById(R.id.txt_seat_cnt);
            fareCountText = itemView.findViewById(R.id.txt_fcount);
            airlineNameText = itemView.findViewById(R.id.air_name);
            flightNoText = itemView.findViewById(R.id.txt_flightno);
            originText = itemView.findViewById(R.id.txt_Org);
            destinationText = itemView.findViewById(R.id.txt_destination);
            seatText = itemView.findViewById(R.id.txt_seat);
            stopsText = itemView.findViewById(R.id.txt_stops);
            durationText = itemView.findViewById(R.id.txt_tot_duartion);
            fromDateText = itemView.findViewById(R.id.txt_frmDate);
            toDateText = itemView.findViewById(R.id.txt_toDate);
            fareTypeText = itemView.findViewById(R.id.faretype);
            netFareText = itemView.findViewById(R.id.txt_ntamt);
            cardView = itemView.findViewById(R.id.cardview1);
            airlineLogo = itemView.findViewById(R.id.flylogo);
            amountText = itemView.findViewById(R.id.txtAmount);
            commissionText = itemView.findViewById(R.id.txt_comm);
            refundIcon = itemView.findViewById(R.id.refund);
            noMealIcon = itemView.findViewById(R.id.nomeal);
            totalLayout = itemView.findViewById(R.id.lin_total);
            layoverText = itemView.findViewById(R.id.txt_layour);
            layoverLayout = itemView.findViewById(R.id.lin_layour);
            dayLayout = itemView.findViewById(R.id.lin_day);
            dayText = itemView.findViewById(R.id.txt_day);
        }

    }

}
