/*
 * Binds return-leg flight results to cardview_availability_rt rows on the two-way availability
 * screen and tracks the user's pick through the "returnposition" preference. Binding follows the
 * same steps as DepartureFlightAdapter: fields from FlightItem, icons for refund, meal and seats,
 * earnings shown only when earningFlag is "Y", and a green background on the row whose index
 * matches the stored one. Origin and destination come from the same two preferences but in reverse
 * order. A tap is accepted only after both legs have loaded. It writes the preference, and the
 * next bind copies that value into returnPosition.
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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class ReturnFlightAdapter extends RecyclerView.Adapter<ReturnFlightAdapter.ReturnFlightViewHolder> {

    List<FlightItem> flights;
    Context context;
    /**
     * Set by the ViewHolder constructor. A holder is always created before it is bound, so the
     * field is set before onBindViewHolder runs.
     */
    MoneyPrefs prefs;
    /**
     * Holds the code of the last row bound with a TRUE or FALSE refund status, not one value per
     * row.
     */
    String refundCode;
    String earningFlag = "";
    public ArrayList<HashMap<String, String>> flightMaps = new ArrayList<HashMap<String, String>>();
    /**
     * Set only from the "returnposition" preference during binding; -1 means nothing is selected
     * yet.
     */
    int returnPosition = -1;
    Dialog dialog;
    public static ArrayList<String> extraStrings;


    /**
     * Static, like extraStrings; each constructor call replaces the value for every instance.
     */
    public static JSONArray extraJson;

    /**
     * earningFlag must not be null, because the bind compares it with "Y" and a null would throw
     * into the catch.
     */
    public ReturnFlightAdapter(List<FlightItem> flights, Context context, String EarnigFlag, ArrayList<String> extraStrings, JSONArray extraJson, Dialog dialog) {
        this.earningFlag = EarnigFlag;
        ReturnFlightAdapter.extraStrings = extraStrings;
        ReturnFlightAdapter.extraJson = extraJson;
        this.dialog = dialog;
        this.flights = flights;
        this.context = context;

    }

    @Override
    public ReturnFlightViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_availability_rt, parent, false);
        ReturnFlightViewHolder holder = new ReturnFlightViewHolder(v);

        return holder;
    }

    @Override
    public int getItemCount() {
        return flights.size();
    }

    @Override

    public void onBindViewHolder(ReturnFlightViewHolder holder, int position) {
        FlightItem currentFlight = flights.get(position);
        // Any exception from here on is caught, so a malformed item leaves its row partly bound
        // and with no tap handler, and the rest of the list still binds.
        try {
            if (currentFlight.getAirlineName() != null) {
                String flightname = currentFlight.getAirlineName();
                // Keeps the text before the first "(": "Example Air (XY)" becomes "Example Air ".
                // A name with no "(" shows as empty text.
                int endIndex = flightname.indexOf("(");
                if (endIndex != -1)
                    flightname = flightname.substring(0, endIndex);
                else
                    flightname = "";

                holder.airlineNameText.setText((flightname));
            }

            holder.flightNoText.setText(currentFlight.getFlightNo());
            holder.fareCountText.setText(currentFlight.getFareCount());
            // "Wdes" is shown as origin and "Worgin" as destination, the reverse of
            // DepartureFlightAdapter, so the return leg reads as flying back.
            holder.originText.setText(prefs.getString("Wdes"));
            holder.destinationText.setText(prefs.getString("Worgin"));
            holder.fromDateText.setText(currentFlight.getFromDate());
            holder.toDateText.setText(currentFlight.getToDate());
            // A non-numeric fare throws here, skipping every later field for this row. A numeric
            // fare is formatted as en-IN currency.
            Double fareFinal = Double.valueOf(currentFlight.getFare());
            String FinalFare;
            Locale locale = new Locale("en", "IN");
            FinalFare = NumberFormat.getCurrencyInstance(locale).format(fareFinal);
            // A null or empty fare type shows as empty.
            if (currentFlight.getFareType() == null || currentFlight.getFareType().isEmpty())
                holder.fareTypeText.setText("");
            else
                holder.fareTypeText.setText(String.valueOf(currentFlight.getFareType().charAt(0)));
            holder.amountText.setText(FinalFare);
            holder.netFareText.setText("N Fare: " + currentFlight.getNetFare());

            // Null, empty or "0" stops shows "Non Stop"; "1" shows "1 Stops".
            if (currentFlight.getStops() == null || currentFlight.getStops().equals("0") || currentFlight.getStops().isEmpty()) {
                holder.stopsText.setText("Non Stop");
            } else {
                holder.stopsText.setText(currentFlight.getStops() + " Stops");
            }

            // Visibility is set on both branches so a recycled view does not keep the layover row
            // of the flight it showed before.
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

            // getSeatCount must not be null or this throws. seatText is cleared on both branches.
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
                // Case-insensitive match: "TRUE" or "true" shows ic_r, "false" shows ic_n, and any
                // other non-empty value hides the icon again.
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

            holder.seatCountText.setText(currentFlight.getSeatCount());
            // The icon follows the text just set, so an empty seat count hides it.
            if (holder.seatCountText.getText().toString().equals("")) {
                holder.seatCountIcon.setVisibility(View.GONE);
            } else {
                holder.seatCountIcon.setVisibility(View.VISIBLE);
            }

            // Minutes to hours and minutes: "135" gives 2 and 15, shown as "2h 15 m,"; "65" shows
            // "1h 05 m,". A non-integer value throws, and empty skips the update.
            if (!currentFlight.getDuration().equals("")) {
                int number = Integer.parseInt(currentFlight.getDuration());
                String hrs = Integer.toString(number / 60);
                String min = Integer.toString(number % 60);
                if (min.length() == 1) {
                    min = "0" + min;
                }
                holder.durationText.setText(hrs + "h " + min + " m,");
            }

            String airlineCode;
            airlineCode = currentFlight.getAirlineCode();
            // All three branches set the same text. Whether it shows is decided by the earningFlag
            // check below.
            if (earningFlag.equals("Y")) {
                if (Earning.length() > 1) {
                    holder.commissionText.setText("Earnings: " + currentFlight.getEarnings());
                } else {
                    holder.commissionText.setText("Earnings: " + currentFlight.getEarnings());
                }
            } else {
                holder.commissionText.setText("Earnings: " + currentFlight.getEarnings());
            }

            // The logo URL is the prefix from AirlineLOGOURL, the trimmed code and ".png"; a null
            // code skips the load.
            String AirlineLOGOURL = prefs.getString("AirlineLOGOURL");
            if (currentFlight.getAirlineCode() != null) {
                String airlineCode1 = currentFlight.getAirlineCode();
                com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                        .centerCrop()
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_riya_logo)
                        .error(R.drawable.fallback);

                Glide.with(context).load(AirlineLOGOURL + airlineCode1.toString().trim() + ".png")
                        .apply(options)
                        .into(holder.airlineLogo);
            }

            // INVISIBLE rather than GONE keeps the row height the same whether or not earnings are
            // shown.
            if (earningFlag.equals("Y")) {
                holder.commissionText.setVisibility(View.VISIBLE);
                holder.netFareText.setVisibility(View.VISIBLE);
            } else {
                holder.commissionText.setVisibility(View.INVISIBLE);
                holder.netFareText.setVisibility(View.INVISIBLE);
            }

            // Reading the preference again on each bind is the only way returnPosition changes,
            // because the tap handler writes just the preference.
            if (!prefs.getString("returnposition").equals("")) {
                returnPosition = Integer.parseInt(prefs.getString("returnposition"));
            }

            // For example, a stored "0" turns only the first row green; all others are white.
            if (returnPosition == -1) {
                holder.totalLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.whit_button));
            } else if (returnPosition == (position)) {
                holder.totalLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.sta_green_button));
            } else {
                holder.totalLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.whit_button));
            }

            // The listener captures the position as it was at bind time.
            holder.totalLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps before both legs finish loading show the wait message instead. This
                    // requires context to be an AvailabilityTwoway.
                    if (AvailabilityTwoway.outboundLoadingDone == true && AvailabilityTwoway.returnLoadingDone == true) {
                        // Marks the tapped row at once; the rebind repaints every row from the
                        // stored index.
                        holder.totalLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.sta_green_button));
                        // Compares against the index read at the last bind. returnPosition itself
                        // is not assigned here and takes the new value when the next bind reads
                        // "returnposition".
                        if (returnPosition != position) {
                            notifyDataSetChanged();
                            prefs.putString("returnposition", String.valueOf(position));
                        }

                    } else {
                        ((AvailabilityTwoway) context).showSearchWaitMessage();
                        return;
                    }

                }
            });
        } catch (Exception e) {
            holder.totalLayout.setOnClickListener(null);
            // The failure is only logged; nothing is shown to the user.
            e.printStackTrace();
        }

    }

    class ReturnFlightViewHolder extends RecyclerView.ViewHolder {

        public CardView cardView;
        public ImageView airlineLogo, refundIcon, noMealIcon, seatCountIcon;
        public TextView seatCountText, airlineNameText, flightNoText, fareCountText, originText, destinationText, seatText, stopsText, durationText, fromDateText, toDateText, fareTypeText, netFareText, layoverText, dayText, amountText, commissionText;
        public LinearLayout totalLayout, layoverLayout, dayLayout;

        public ReturnFlightViewHolder(View itemView) {
            super(itemView);
            // Sets the adapter's prefs field from inside the holder; each new holder replaces it
            // with the instance for its view's context.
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
