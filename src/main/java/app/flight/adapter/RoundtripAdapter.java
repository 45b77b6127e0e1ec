/*
 * Binds round-trip FlightItem2 records to two-leg cards in a RecyclerView, with one block of views
 * for the onward leg and one for the return leg. onCreateViewHolder inflates the card, and its
 * holder finds the views and sets the adapter's MoneyPrefs. onBindViewHolder then reads those
 * prefs for the logo URL prefix and for fallback city names. Binding loads both airline logos
 * through Glide, formats the fare for the en-IN locale, and fills the layover, day, duration and
 * stop labels for each leg. The tick box flips the item's selected flag and dismisses the shared
 * dialog, then either hands the fare to the AvailabilityRoundtripSpecialSMPR screen or removes
 * entries from the static bookedFlights array.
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
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelrelio.Airline.Screens.AvailabilityRoundtripSpecialSMPR;
import com.pelrelio.android.R;

import app.prefs.MoneyPrefs;
import app.util.FlightUtils;
import com.bumptech.glide.request.RequestOptions;
import model.FlightItem2;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoundtripAdapter extends RecyclerView.Adapter<RoundtripAdapter.RoundtripViewHolder> {

    List<FlightItem2> flights;
    Context context;
    /**
     * The constructor replaces this default with the caller's value, which onBindViewHolder
     * compares with "Y".
     */
    String showEarnings = "";
    /**
     * Adapter-wide, so it holds the value of the last card bound with a known refund flag.
     */
    String refundStatus;

    /**
     * Static, so it is shared by every RoundtripAdapter, and the tick-box listener removes entries
     * from it in place.
     */
    public static JSONArray bookedFlights;
    public static ArrayList<String> refNumbers;
    /**
     * Its content is swapped and the dialog dismissed on every tick-box click.
     */
    Dialog dialog;
    public ArrayList<HashMap<String,String>> detailRows = new ArrayList<>();
    public static JSONObject bookingJson;
    public static ArrayList cachedItems;
    /**
     * Assigned by each RoundtripViewHolder as it is built; read during binding for the logo prefix
     * and the fallback cities.
     */
    MoneyPrefs prefs;

    /**
     * Keeps the caller's list reference itself, so the selected flags the listener flips are
     * written into that same list.
     */
    public RoundtripAdapter(List<FlightItem2> Flights, Context context, String EarningsAgent, ArrayList<String> refNo, JSONArray bookedFlights, Dialog dialog) {

        this.flights = Flights;
        this.context = context;
        this.showEarnings = EarningsAgent;
        this.refNumbers = refNo;
        // Assigning through this still writes the static fields, replacing them for every
        // instance.
        this.bookedFlights = bookedFlights;
        this.dialog = dialog;

    }

    @Override
    public RoundtripViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // attachToRoot is false because RecyclerView attaches the card itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_availability_twoway, parent, false);
        RoundtripViewHolder rt = new RoundtripViewHolder(v);
        return rt;
    }


    @Override
    public void onBindViewHolder(@NonNull RoundtripViewHolder holder, int position) {
        // This method has no try/catch, so any exception raised while binding reaches
        // RecyclerView.
        FlightItem2 item = flights.get(position);

        String flyImage = item.getLogoCode();
        String returnFlyImage = item.getReturnLogoCode();


        String AirImage = prefs.getString("AirlineLOGOURL");

        // One RequestOptions serves both logos: centre-cropped, disk-cached, with a placeholder
        // while loading and the fallback drawable on failure.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_riya_logo)
                .error(R.drawable.fallback);

        // The onward logo URL is the stored prefix, then the trimmed code, then ".png": prefix "P"
        // and code " AI " give "PAI.png".
        Glide.with(this.context)
                .load(AirImage + flyImage.toString().trim() + ".png")
                .apply(requestOptions)
                .into(holder.flyLogo);

        // The return leg's logo is built the same way from its own logo code.
        Glide.with(this.context)
                .load(AirImage + returnFlyImage.toString().trim() + ".png")
                .apply(requestOptions)
                .into(holder.returnFlyLogo);

        //Here we have to convert the price based Indian format Upt 2 Decimal

        Double value = Double.valueOf(item.getFare());
        // The en-IN currency format adds the rupee sign and two decimal places to the fare.
        NumberFormat indianFormat = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
        String indianNumber = indianFormat.format(value);

        holder.amount.setText(indianNumber);
        holder.flightNumber.setText(item.getFlightNumber());
        holder.flightCount.setText(item.getFlightCount());
        holder.netAmount.setText("N Fare: " + item.getNetFare());

        // With null earnings the commission text is cleared.
        if (item.getEarnings() != null) {
            final String earnings = item.getEarnings();
            // Both branches set the same text; visibility is decided by showEarnings further down.
            if (showEarnings.equals("Y") && earnings.length() > 1) {
                holder.commission.setText("Earnings: " + item.getEarnings());
            } else {
                holder.commission.setText("Earnings: " + item.getEarnings());
            }
        } else {
            holder.commission.setText("");
        }

        // Captured for the click listener, which passes it to onFareSelected.
        final String refKey = item.getRefKey();
        // A null or empty refundable value hides the icon.
        if ((item.getRefundable() == null) || item.getRefundable().equals("")) {
            holder.refundIcon.setVisibility(View.GONE);
        } else {
            holder.refundIcon.setVisibility(View.VISIBLE);
            String refundStatus = item.getRefundable().toUpperCase(Locale.ROOT);
            // Only "TRUE" or "FALSE", in any letter case, keep the icon; other non-empty values
            // hide it and leave refundStatus unchanged.
            if (refundStatus.equals("TRUE")) {
                holder.refundIcon.setBackgroundResource(R.drawable.ic_r);
                this.refundStatus = "R";
            } else if (refundStatus.equals("FALSE")) {
                holder.refundIcon.setBackgroundResource(R.drawable.ic_n);
                this.refundStatus = "NR";
            } else {
                holder.refundIcon.setVisibility(View.GONE);
            }
        }

        //  this From Layover value stats.........

        if (item.getOnwardLayover()!=null && !item.getOnwardLayover().equals("") ) {
            // The four rows here, onward and return layover and day, are each collapsed with GONE
            // when their value is null or empty, and shown with that text otherwise.
            holder.ondLayoverLayout.setVisibility(View.VISIBLE);
            holder.ondLayoverText.setText(item.getOnwardLayover());
        }else{
            holder.ondLayoverLayout.setVisibility(View.GONE);
        }

        if (item.getOnwardDay()!=null && !item.getOnwardDay().equals("") ) {
            holder.ondDayLayout.setVisibility(View.VISIBLE);
            holder.ondDayText.setText(item.getOnwardDay());
        }else{
            holder.ondDayLayout.setVisibility(View.GONE);
        }

        // THIS IS THE RETURN LAYOVER TEXT VALUE...........
        if (item.getReturnLayover()!=null && !item.getReturnLayover().equals("") ) {
            holder.returnLayoverLayout.setVisibility(View.VISIBLE);
            holder.returnLayoverText.setText(item.getReturnLayover());
        }else{
            holder.returnLayoverLayout.setVisibility(View.GONE);
        }


        if (item.getReturnDay()!=null && !item.getReturnDay().equals("") ) {
            holder.returnDayLayout.setVisibility(View.VISIBLE);
            holder.returnDayText.setText(item.getReturnDay());
        }else{
            holder.returnDayLayout.setVisibility(View.GONE);
        }

        // An exact, case-sensitive match on the meal text decides the no-meal icon.
        if (item.getMealInfo().equals("No Complimentary Meals")) {
            holder.noMealIcon.setVisibility(View.VISIBLE);
        } else {
            holder.noMealIcon.setVisibility(View.GONE);
        }

        holder.seatCount.setText(item.getSeatCount());

        // The check reads back from the view, so a null seat count, which TextView shows as empty,
        // also hides the seat icon.
        if (holder.seatCount.getText().toString().equals("")) {
            holder.seatIcon.setVisibility(View.GONE);
        } else {
            holder.seatIcon.setVisibility(View.VISIBLE);

        }

        holder.fromTime.setText(item.getDepartureTime());
        holder.toTime.setText(item.getArrivalTime());

        // A missing onward origin city falls back to the stored "Worgin" preference, and a missing
        // destination city to "Wdes".
        if (item.getOriginCity() != null) {
            holder.fromCity.setText(item.getOriginCity());
        } else {
            holder.fromCity.setText(prefs.getString("Worgin"));
        }

        if (item.getDestinationCity() != null) {
            holder.toCity.setText(item.getDestinationCity());
        } else {
            holder.toCity.setText(prefs.getString("Wdes"));
        }

        // The tick state comes from the item's selected flag; the position is stored as the tag
        // for the listener to read.
        holder.checkBox.setChecked(flights.get(position).isSelected());
        holder.checkBox.setTag(position);

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position from the tag set at bind time and flips that item's selected
                // flag on every click, before the search check below and whatever its outcome.
                Integer pos = (Integer) holder.checkBox.getTag();
                if (flights.get(pos).isSelected()) {
                    flights.get(pos).setSelected(false);
                } else {
                    flights.get(pos).setSelected(true);
                }
                // The shared dialog gets the details layout and is then dismissed, so it is closed
                // on every click.
                dialog.setContentView(R.layout.popup_availdetails);
                dialog.dismiss();

                // A CheckBox toggles before its click listener runs, so isChecked already gives
                // the state this click produced.
                if (holder.checkBox.isChecked()) {
                    // working on selected flights

                    if (AvailabilityRoundtripSpecialSMPR.searchComplete) {
                        ((AvailabilityRoundtripSpecialSMPR) context).onFareSelected(position, refKey, item, holder.checkBox);
                    } else {
                        // Without a finished search the box is unticked again, while the flag
                        // flipped above stays as it is.
                        holder.checkBox.setChecked(false);
                        ((AvailabilityRoundtripSpecialSMPR) context).showSearchPendingMessage();
                    }
                } else {

                    if (AvailabilityRoundtripSpecialSMPR.searchComplete) {
                        try {
                            // The item's booking details are parsed as a JSON array whose objects
                            // each hold a "Flights" array; every shared bookedFlights entry whose
                            // "RefNumber" matches a flight's "RefNum" is removed.
                            JSONArray BookedDetailes = new JSONArray(item.getBookingDetails());
                            for (int i = 0; i < BookedDetailes.length(); i++) {
                                JSONArray ref_num = BookedDetailes.getJSONObject(i).getJSONArray("Flights");
                                for (int j = 0; j < ref_num.length(); j++) {
                                    JSONObject cancelledFlights = ref_num.getJSONObject(j);
                                    for (int k = 0; k < bookedFlights.length(); k++) {
                                        if (bookedFlights.getJSONObject(k).getString("RefNumber").equals(cancelledFlights.getString("RefNum"))) {
                                            // k steps back after removal so the next entry is
                                            // checked too.
                                            bookedFlights.remove(k);
                                            k--;
                                        }
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            // Malformed booking details or a missing key stop the pruning at that
                            // point; entries already removed stay removed.
                            e.printStackTrace();
                        }
                    } else {
                            ((AvailabilityRoundtripSpecialSMPR) context).showSearchPendingMessage();

                    }
                }
            }
        });

        // A null or empty fare type shows nothing; otherwise only its first letter is shown.
        if (item.getFareType() != null && !item.getFareType().isEmpty()) {
            String fareType = String.valueOf(item.getFareType().charAt(0));
            holder.fareType.setText(fareType);
        } else {
            holder.fareType.setText("");
        }

        // INVISIBLE rather than GONE keeps the space for earnings and net fare, so the card layout
        // does not shift.
        if (showEarnings.equals("Y")) {
            holder.commission.setVisibility(View.VISIBLE);
            holder.netAmount.setVisibility(View.VISIBLE);
        } else {
            holder.commission.setVisibility(View.INVISIBLE);
            holder.netAmount.setVisibility(View.INVISIBLE);
        }

        String onwardDuration;
        // An empty onward duration shows nothing; otherwise FlightUtils.formatDuration builds the
        // label.
        if (item.getDuration().equals("")) {
            onwardDuration = "";
        } else {
            onwardDuration = FlightUtils.formatDuration(item.getDuration());
        }
        holder.flyDuration.setText(onwardDuration);

        holder.returnFromTime.setText(item.getReturnDepartureTime());
        holder.returnToTime.setText(item.getReturnArrivalTime());

        // The return leg swaps the fallbacks, since it starts where the onward leg ends: its
        // origin defaults to "Wdes" and its destination to "Worgin".
        if (item.getReturnOriginCity() != null) {
            holder.returnFromCity.setText(item.getReturnOriginCity());
        } else {
            holder.returnFromCity.setText(prefs.getString("Wdes"));
        }

        if (item.getReturnDestinationCity() != null) {
            holder.returnToCity.setText(item.getReturnDestinationCity());
        } else {
            holder.returnToCity.setText(prefs.getString("Worgin"));
        }

        String returnDuration;

        // The return duration follows the same rule: empty shows nothing, anything else goes
        // through formatDuration.
        if (item.getReturnDuration().equals("")) {
            returnDuration = "";
        } else {
            returnDuration = FlightUtils.formatDuration(item.getReturnDuration());
        }
        holder.returnFlyDuration.setText(returnDuration);

        // for first Direction
        if (!item.getStops().equals("0") && !item.getStops().equals(null) && !item.getStops().isEmpty() && !item.getStops().contains("-")) {

            // A stop count of "0", empty, or containing "-" shows "Non Stop"; other values get "
            // Stops" appended, so "2" reads "2 Stops".
            holder.flyStops.setText(String.format("%s Stops", item.getStops()));
        } else {
            holder.flyStops.setText("Non Stop");
        }

        // for second Direction
        if (!item.getReturnStops().equals("0") && !item.getReturnStops().equals(null) && !item.getReturnStops().isEmpty() && !item.getReturnStops().contains("-")) {

            // The return leg's stop count follows the same rule.
            holder.returnFlyStops.setText(String.format("%s Stops", item.getReturnStops()));
        } else {
            holder.returnFlyStops.setText("Non Stop");
        }
    }

    @Override
    public int getItemCount() {
        return flights.size();
    }

    /**
     * An inner, non-static class, so its constructor can set the enclosing adapter's prefs field.
     */
    class RoundtripViewHolder extends RecyclerView.ViewHolder {
        public ImageView seatIcon;
        public TextView seatCount;
        public TextView flightCount, flightNumber;
        public TextView amount, commission;
        public TextView netAmount;
        public ImageView refundIcon;
        public TextView fareType;
        public ImageView noMealIcon, flyLogo, returnFlyLogo;

        public TextView fromTime, fromCity, flyDuration, flyStops;
        public TextView toTime, toCity;
        public TextView returnFromTime, returnFromCity, returnFlyDuration, returnFlyStops;
        public TextView returnToTime, returnToCity;

        public CheckBox checkBox;
        public TextView ondLayoverText;
        public LinearLayout ondLayoverLayout;
        public LinearLayout ondDayLayout;
        public TextView ondDayText;

        public TextView returnLayoverText;
        public LinearLayout returnLayoverLayout;
        public LinearLayout returnDayLayout;
        public TextView returnDayText;

        public RoundtripViewHolder(@NonNull View itemView) {
            super(itemView);

            prefs = MoneyPrefs.getInstance(itemView.getContext());

            // Each id must exist in cardview_availability_twoway; a missing one leaves its field
            // null, and binding fails where that field is used.
            seatIcon = (ImageView) itemView.findViewById(R.id.Ig_seat_cnt);
            seatCount = (TextView) itemView.findViewById(R.id.txt_seat_cnt);
            flightCount = (TextView) itemView.findViewById(R.id.txt_fcount);
            flightNumber = (TextView) itemView.findViewById(R.id.txt_flightno);
            amount = (TextView) itemView.findViewById(R.id.txtAmount);
            commission = (TextView) itemView.findViewById(R.id.txt_comm);
            netAmount = (TextView) itemView.findViewById(R.id.txt_ntamt);
            refundIcon = (ImageView) itemView.findViewById(R.id.refund);
            fareType = (TextView) itemView.findViewById(R.id.faretype);
            noMealIcon = (ImageView) itemView.findViewById(R.id.nomeal);
            flyLogo = (ImageView) itemView.findViewById(R.id.fly_logo);
            returnFlyLogo = (ImageView) itemView.findViewById(R.id.fly_logo_1);

            fromTime = (TextView) itemView.findViewById(R.id.txt_from_tym);
            fromCity = (TextView) itemView.findViewById(R.id.txt_from_city);
            flyDuration = (TextView) itemView.findViewById(R.id.txt_fly_dur);
            flyStops = (TextView) itemView.findViewById(R.id.txt_fly_stops);
            toTime = (TextView) itemView.findViewById(R.id.txt_to_tym);
            toCity = (TextView) itemView.findViewById(R.id.txt_to_city);

            // Ids ending in _1 hold the return leg's views, mirroring the onward ones above.
            returnFromTime = (TextView) itemView.findViewById(R.id.txt_from_tym_1);
            returnFromCity = (TextView) itemView.findViewById(R.id.txt_from_city_1);
            returnFlyDuration = (TextView) itemView.findViewById(R.id.txt_fly_dur_1);
            returnFlyStops = (TextView) itemView.findViewById(R.id.txt_fly_stops_1);

            returnToTime = (TextView) itemView.findViewById(R.id.txt_to_tym_1);
            returnToCity = (TextView) itemView.findViewById(R.id.txt_to_city_1);

            checkBox = (CheckBox) itemView.findViewById(R.id.chkbx);
            ondLayoverText = (TextView) itemView.findViewById(R.id.txt_layour_ond);
            ondLayoverLayout = (LinearLayout) itemView.findViewById(R.id.lin_layour_ond);
            ondDayLayout = (LinearLayout) itemView.findViewById(R.id.lin_day_ond);
            ondDayText = (TextView) itemView.findViewById(R.id.txt_day_ond);

            returnLayoverText = (TextView) itemView.findViewById(R.id.txt_layour_ret);
            returnLayoverLayout = (LinearLayout) itemView.findViewById(R.id.lin_layour_ret);
            returnDayLayout = (LinearLayout) itemView.findViewById(R.id.lin_day_ret);
            returnDayText = (TextView) itemView.findViewById(R.id.txt_day_ret);
        }

    }
}
