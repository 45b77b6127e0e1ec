/*
 * Shows flight search results in a RecyclerView, one FlightRecord per card, and tracks which
 * flights the user has ticked. onCreateViewHolder inflates the card, and the holder's constructor
 * fetches the MoneyPrefs instance into localeStrings, which onBindViewHolder then reads for
 * origin, destination and the logo base URL. Binding formats fare, stops, seats, duration and
 * refund status from the record's getters and loads the logo with Glide. Ticking a checkbox flips
 * the record's selected flag and adds or removes that flight's reference number in a static list
 * and its JSON summary in a static array, both supplied through the constructor and shared by
 * every instance. Tapping a card makes it the single highlighted position and rebinds all rows.
 */
package app.prefs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import com.bumptech.glide.request.RequestOptions;

import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightListAdapter extends RecyclerView.Adapter<FlightListAdapter.FlightViewHolder> {
    List<FlightRecord> flights;
    Context context;
    Dialog popupDialog;
    String earningsFlag;
    public ArrayList<HashMap<String, String>> searchResults = new ArrayList<>();
    /**
     * -1 means no card is highlighted; a card click stores its position and the rebind paints only
     * that card maroon.
     */
    int selectedPosition = -1;
    /**
     * Overwritten on every bind, so it holds the refund code of the most recently bound row, not
     * of any particular row.
     */
    String refundType;
    MoneyPrefs localeStrings;
    AssetManager assets;
    HashMap<String, String> searchParams = new HashMap<>();
    /**
     * Rebuilt on each tick as the summary of the ticked row and then appended to
     * selectedFlightsJson; it keeps pointing at the last summary built.
     */
    static JSONObject flightJson;
    static JSONArray selectedFlightsJson;
    /**
     * Set on each tick to a duplicate-free copy of selectedRefNumbers taken before the new
     * reference is added, so it lags one tick behind and loses list order through the HashSet.
     */
    static ArrayList<String> selectedFlights;
    static ArrayList<String> selectedRefNumbers;
    static String destinationCity;
    static String refundFlag;
    /**
     * Stores ref and jsonlist in static fields, so each newly built adapter replaces the lists
     * that every instance edits; the caller holds the same objects and sees references and
     * summaries added on ticks.
     */
    public FlightListAdapter(List<FlightRecord> flights, Context context, AssetManager assets, CheckBox chk, String earningsFlag, Dialog popup, ArrayList<String> ref, JSONArray jsonlist) {
        this.flights = flights;
        this.context = context;
        this.assets = assets;
        this.earningsFlag = earningsFlag;
        this.popupDialog = popup;
        FlightListAdapter.selectedRefNumbers = ref;
        FlightListAdapter.selectedFlightsJson = jsonlist;

    }
    /**
     * Opens AirwaysLogo/<fn> from assets and returns the decoded bitmap, or null when the file
     * cannot be opened or decoded.
     */
    private  Bitmap loadAirlineLogo(String fn){
        InputStream istr_logo = null;
        try {
            istr_logo =assets.open("AirwaysLogo/"+fn);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bmp = BitmapFactory.decodeStream(istr_logo);
        if (istr_logo != null) {
            try {
                istr_logo.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bmp;
    }
    @Override
    public int getItemCount() {
        new StringBuilder().append("-*--*-*-*-*-*-*").append(flights.size());
        return flights.size();
    }
    @Override
    public void onBindViewHolder(final FlightViewHolder holder, final int position) {
        String str_airport;
        String duration;
        final FlightRecord flight = flights.get(position);
        // The airline name is the text before the first "(" in getTimings, e.g. "ABC (12)" gives
        // "ABC "; without a parenthesis it is blank.
        String str_airway = flight.getTimings();
        int index = str_airway.indexOf("(");
        if (index != -1) {
            str_airport = str_airway.substring(0, index);
        } else {
            str_airport = "";
        }
        duration = flight.getTimings2();
        holder.netFareView.setText("N Fare: "+duration);
        holder.airNameView.setText(str_airport);
        holder.flightNoView.setText(flight.getFlightNo());
        holder.originView.setText(localeStrings.getString("Worgin"));
        holder.destinationView.setText(localeStrings.getString("Wdes"));
        holder.baggageView.setText(flight.getStPlace());
        holder.departDateView.setText(flight.getFlightName());
        holder.arriveDateView.setText(flight.getTckStatus());
        String amount = flight.getStTime();
        // getStTime must parse as a decimal or Double.valueOf throws; the en-IN currency format
        // then groups digits in the Indian style, so 123456.5 becomes 1,23,456.50 after the
        // locale's currency symbol.
        final Double totalAmount = Double.valueOf(amount);
        NumberFormat formatIndia = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
        String indianFormat = formatIndia.format(totalAmount);
        System.out.println(indianFormat.substring(0,indianFormat.length()-3));
        new StringBuilder().append("").append(indianFormat);
        holder.fareTypeView.setText(flight.getEndDate());
        holder.amountView.setText(indianFormat);
        // A stop count of "0" or empty shows Non Stop, any other value "<n> Stops". The trailing
        // comma separates it from the seat text; when there is no seat text, the block below
        // rewrites the label without the comma.
        if (flight.getEndTime().equals("0") || flight.getEndTime().equals(null) || flight.getEndTime().isEmpty()) {
            holder.stopsView.setText("Non Stop,");
        } else {
            holder.stopsView.setText(flight.getEndTime() + " Stops,");
        }
        String fareType = flight.getStDay();
        if (flight.getEndPlace().equals("") || flight.getEndPlace().equals(null) || flight.getEndPlace().isEmpty()) {
            holder.seatView.setText("");

            if (flight.getEndTime().equals("0") || flight.getEndTime().equals(null) || flight.getEndTime().isEmpty()) {
                holder.stopsView.setText("Non Stop");
            } else {
                holder.stopsView.setText(flight.getEndTime() + " Stops");
            }
        } else {
            holder.seatView.setText(flight.getEndPlace() + " Seats");
        }

        String refundable = flight.getAirlineCode();
        String refundableti = flight.getStPlace1();
        // Only the exact strings "True" and "true" count as refundable; any other value, including
        // "TRUE", gets the NR icon.
        if (refundable.equals("True") || refundable.equals("true")) {
            holder.refundIcon.setBackgroundResource(R.drawable.ic_r);
            refundType = "R";

        } else {
            holder.refundIcon.setBackgroundResource(R.drawable.ic_n);
            refundType = "NR";
        }
        // Otherwise the no-meal icon is INVISIBLE rather than GONE, so the row layout keeps its
        // space.
        if (flight.getEndPlace1().equals("No Complimentary Meals")) {
            holder.mealIcon.setVisibility(View.VISIBLE);
        } else {
            holder.mealIcon.setVisibility(View.INVISIBLE);
        }
        // getStDate is the total duration in minutes and must parse as an int. Example: 125 gives
        // 2 hours and 5 minutes, padded to "2h 05 m,"; 135 gives "2h 15 m,".
        int timeinMins = Integer.parseInt(flight.getStDate());
        new StringBuilder().append("-------").append(timeinMins);
        int hours = timeinMins / 60;
        String mins = Integer.toString(timeinMins % 60);
        if (mins.length() == 1) {
            mins = "0" + mins;
        }
        holder.durationView.setText(hours + "h " + mins + " m,");
        final String airLinePnr = flight.getPnr();
        if(earningsFlag.equals("Y") && fareType.length()>1) {
            holder.earningsView.setText("Earnings: " + flight.getStDay());
        } else {
            holder.earningsView.setText("Earnings: " + flight.getStDay());
        }
        String airlineLogo = localeStrings.getString("AirlineLOGOURL");
        RequestOptions options;
        // The asset check uses the first two characters of the PNR value as the airline code, so
        // that value must be at least two long. The image shown is fetched by Glide from the
        // AirlineLOGOURL prefix plus that code and ".png", with a placeholder while loading and a
        // fallback drawable on error.
        Bitmap logoBmp=loadAirlineLogo(airLinePnr.substring(0, 2).toUpperCase().toString().trim()+".Png");
        if(logoBmp!=null){
            options = new RequestOptions().centerCrop().placeholder(R.drawable.ic_riya_logo).error(R.drawable.fallback);
            com.bumptech.glide.Glide.with(this.context).load(airlineLogo+airLinePnr.substring(0, 2).toUpperCase().toString().trim()+".png").apply(options).into(holder.airlineLogoView);
        }else{
            options = new RequestOptions().centerCrop().placeholder(R.drawable.ic_riya_logo).error(R.drawable.fallback);
            com.bumptech.glide.Glide.with(this.context).load(airlineLogo+airLinePnr.substring(0, 2).toUpperCase().toString().trim()+".png").apply(options).into(holder.airlineLogoView);
        }
        // Earnings and net fare show only when the flag is exactly "Y"; INVISIBLE keeps their
        // space so rows align either way.
        if(earningsFlag.equals("Y")) {
            holder.earningsView.setVisibility(View.VISIBLE);
            holder.netFareView.setVisibility(View.VISIBLE);
        }else{
            holder.earningsView.setVisibility(View.INVISIBLE);
            holder.netFareView.setVisibility(View.INVISIBLE);
        }
        // Holders are recycled, so the checkbox state is restored from the record on each bind and
        // the tag is reset to this row's position.
        holder.selectCheckBox.setChecked(flights.get(position).isSelected());
        holder.selectCheckBox.setTag(position);
        holder.selectCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time this listener runs the CheckBox has already toggled itself, so the
                // record flag is flipped to follow it and isChecked below reflects the new state.
                Integer pos = (Integer) holder.selectCheckBox.getTag();
                new StringBuilder().append("---WAJ----").append(flight.getStDay());
                if (flights.get(pos).isSelected()) {
                    flights.get(pos).setSelected(false);
                } else {
                    flights.get(pos).setSelected(true);
                }

                // Every tick or untick sets the popup's content and closes it.
                popupDialog.setContentView(R.layout.popup_availdetails);
                popupDialog.dismiss();

                if (holder.selectCheckBox.isChecked()) {
                    Set<String> listToSet = new HashSet<String>(selectedRefNumbers);
                    ArrayList<String> listWithoutDuplicates = new ArrayList<String>(listToSet);
                    selectedFlights = listWithoutDuplicates;
                    destinationCity=searchParams.get("Desit");
                    // The reference added is getStPlace1, the same value stored as RefNumber in
                    // the JSON below, so both collections are keyed alike and the untick branch
                    // can find the entries in either.
                    selectedRefNumbers.add(refundableti);
                    try{
                        // OrgDate and OrgTime split getFlightName at five characters from its end,
                        // the last five going to the time and the rest to the date; DesDate and
                        // DesTime split getTckStatus the same way. Values shorter than five
                        // characters throw here.
                        flightJson = new JSONObject();
                        flightJson.put("FlightNo",flight.getFlightNo());
                        flightJson.put("ORG",localeStrings.getString("Worgin"));
                        flightJson.put("DES",localeStrings.getString("Wdes"));
                        flightJson.put("OrgDate",flight.getFlightName().substring(0, flight.getFlightName().length() - 5));
                        flightJson.put("DesDate",flight.getTckStatus().substring(0, flight.getTckStatus().length() - 5));
                        flightJson.put("OrgTime",flight.getFlightName().substring(flight.getFlightName().length() - 5));
                        flightJson.put("DesTime",flight.getTckStatus().substring(flight.getTckStatus().length() - 5));
                        flightJson.put("Fare",flight.getStTime());
                        flightJson.put("Refund",(flight.getAirlineCode().equals("True") || flight.getAirlineCode().equals("true")) ? "R" : "NR");
                        // Stops is always "<n> Stops", including "0 Stops", unlike the Non Stop
                        // label on the card.
                        flightJson.put("Stops",flight.getEndTime()+" Stops");
                        flightJson.put("Baggage",flight.getStPlace());
                        flightJson.put("RefNumber",flight.getStPlace1());

                    }catch (JSONException e){
                        e.printStackTrace();
                    }


                    // If one of the puts above failed, the partly filled object is still appended.
                    selectedFlightsJson.put(flightJson);
                    new StringBuilder().append("11111111111xxxxx1111111111111").append(refundableti);
                    new StringBuilder().append("11111111111xxxxx1111111111111").append(selectedFlightsJson);
                } else {
                    // Removes every occurrence of this row's reference; i-- keeps the index on the
                    // element that shifted into the removed slot. Example: removing B from [A, B,
                    // B] deletes index 1, steps back to 0, advances to 1 and deletes the second B,
                    // leaving [A]. refundFlag becomes "false" only when something was removed.
                    for(int i=0;i<selectedRefNumbers.size();i++){
                        if (selectedRefNumbers.get(i).equals(flight.getStPlace1())) {
                            selectedRefNumbers.remove(i);
                            i--;
                            refundFlag="false";
                        }
                        new StringBuilder().append("2222222222222---- ").append(i);
                    }
                    // Rebuilds the JSON array without the entries whose RefNumber equals this
                    // row's reference.
                    JSONArray filtered = new JSONArray();
                    int len = selectedFlightsJson.length();
                    if (selectedFlightsJson != null) {
                        for (int i=0;i<len;i++){
                            // Entries that are not JSON objects are kept. optString gives "" for a
                            // missing RefNumber, so such objects are kept unless this row's
                            // reference is itself empty.
                            if (selectedFlightsJson.optJSONObject(i) == null || !flight.getStPlace1().equals(selectedFlightsJson.optJSONObject(i).optString("RefNumber"))) {
                                try {
                                    filtered.put(selectedFlightsJson.get(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } 
                            }
                        }
                    }
                    new StringBuilder().append("222222222222222--list-----REMOVED----").append(filtered);
                    // The static field now points to a new array, so the array the caller passed
                    // to the constructor no longer receives later additions.
                    selectedFlightsJson=filtered;
                }
            }
        });
        // Reset to white first because a recycled card may still carry the maroon of an earlier
        // highlight.
        holder.cardView.setCardBackgroundColor(this.context.getResources().getColor(R.color.white));
        if (selectedPosition == position) {
            holder.cardView.setCardBackgroundColor(this.context.getResources().getColor(R.color.maroon));
        } else {
            holder.cardView.setCardBackgroundColor(this.context.getResources().getColor(R.color.white));
        }
        holder.cardView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Only one position is stored, and notifyDataSetChanged rebinds every visible row,
                // so the previous highlight turns white again.
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
    }
    @Override
    public FlightViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent is still
        // passed so the layout params from the XML apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_availability_roundtrip, parent, false);
        FlightViewHolder viewHolder = new FlightViewHolder(view);
        return viewHolder;
    }
    class FlightViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public TextView flightNoView;
        public TextView baggageView;
        public TextView airNameView;
        public TextView originView;
        public TextView destinationView;
        public TextView seatView;
        public TextView stopsView;
        public TextView durationView;
        public TextView departDateView;
        public TextView arriveDateView;
        public TextView fareTypeView;
        public TextView netFareView;
        public ImageView airlineLogoView;
        public TextView amountView;
        public TextView earningsView;
        public ImageView refundIcon;
        public ImageView mealIcon;
        public CheckBox selectCheckBox;
        Typeface latoBold;
        Typeface robotoBold;
        Typeface latoHeavy;
        Typeface latoRegular;
        /**
         * Besides finding views and setting fonts, the constructor assigns the adapter's
         * localeStrings, which onBindViewHolder reads; RecyclerView creates a holder before
         * binding it, so the field is set before its first use.
         */
        public FlightViewHolder(View itemView) {
            super(itemView);
            localeStrings = MoneyPrefs.getInstance(itemView.getContext());
            latoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Bold.ttf");
            robotoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Roboto-Bold.ttf");
            latoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Bold.ttf");
            latoHeavy = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Heavy.ttf");
            robotoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Roboto-Bold.ttf");
            latoRegular = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Regular.ttf");
            cardView = (CardView) itemView.findViewById(R.id.cardview1);
            flightNoView = (TextView) itemView.findViewById(R.id.txt_flightno);
            baggageView = (TextView) itemView.findViewById(R.id.txt_baggage);
            airNameView = (TextView) itemView.findViewById(R.id.air_name);
            originView = (TextView) itemView.findViewById(R.id.txt_Org);
            destinationView = (TextView) itemView.findViewById(R.id.txt_destination);
            seatView = (TextView) itemView.findViewById(R.id.txt_seat);
            stopsView = (TextView) itemView.findViewById(R.id.txt_stops);
            durationView = (TextView) itemView.findViewById(R.id.txt_tot_duartion);
            departDateView = (TextView) itemView.findViewById(R.id.txt_frmDate);
            arriveDateView = (TextView) itemView.findViewById(R.id.txt_toDate);
            fareTypeView = (TextView) itemView.findViewById(R.id.faretype);

            netFareView = (TextView) itemView.findViewById(R.id.txt_ntamt);
            airlineLogoView = (ImageView) itemView.findViewById(R.id.flylogo);
            amountView = (TextView) itemView.findViewById(R.id.txtAmount);
            earningsView = (TextView) itemView.findViewById(R.id.txt_comm);
            refundIcon = (ImageView) itemView.findViewById(R.id.refund);
            mealIcon = (ImageView) itemView.findViewById(R.id.nomeal);
            selectCheckBox = (CheckBox) itemView.findViewById(R.id.chkbx);

            baggageView.setTypeface(latoBold);
            airNameView.setTypeface(latoRegular);
            flightNoView.setTypeface(latoRegular);
            originView.setTypeface(latoRegular);
            destinationView.setTypeface(latoRegular);
            seatView.setTypeface(latoRegular);
            stopsView.setTypeface(latoRegular);
            durationView.setTypeface(latoRegular);
            departDateView.setTypeface(robotoBold);
            arriveDateView.setTypeface(robotoBold);
            amountView.setTypeface(robotoBold);
            earningsView.setTypeface(latoRegular);
            netFareView.setTypeface(latoRegular);
            fareTypeView.setTypeface(latoBold);
        }
    }
}
