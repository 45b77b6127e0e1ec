/*
 * Lists available flights in a RecyclerView, one card per FlightRecord, and lets the user pick
 * flights by checkbox. onBindViewHolder formats each record into its card: airline name, fare in
 * en-IN currency format, stops, seats, duration, refund and meal icons, and logo. Origin and
 * destination come from MoneyPrefs. Ticking a checkbox adds the flight's reference number to
 * selectedFlightNumbers and a JSON summary to selectedFlightsJson; unticking removes both, so the
 * lists the caller passed in follow the picks. Tapping a card records its position and redraws
 * every row, so only that card is highlighted.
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

import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightAvailabilityAdapter  extends RecyclerView.Adapter<FlightAvailabilityAdapter.FlightViewHolder> {

    AssetManager assets;
    List<FlightRecord> flights;
    String tripType;
    /**
     * These fields are static, so every adapter instance shares them, and they keep the last
     * values set by any instance.
     */
    static ArrayList uniqueSelections;
    static ArrayList<String> selectedFlightNumbers;
    static JSONArray selectedFlightsJson;
    static String destinationName;
    static String removedFlag;
    static JSONObject currentFlightJson;
    Context context;
    String refundCode;
    MoneyPrefs session;
    public ArrayList<HashMap<String, String>> searchResults = new ArrayList<HashMap<String, String>>();
    HashMap<String, String> searchParams = new HashMap<String, String>();
    Dialog dialog;
    /**
     * -1 means no card is highlighted; a card click sets it to that card's position.
     */
    int selectedPosition = -1;

    /**
     * The selection list and the JSON array are kept by reference, so the caller sees each add and
     * remove made by the checkbox listener.
     */
    public FlightAvailabilityAdapter(List<FlightRecord> flights, Context context, AssetManager assets,
                                     CheckBox checkbox, String tripType, Dialog dialog, ArrayList<String> selectedFlightNumbers, JSONArray selectedFlightsJson){
        super();
        this.flights = flights;
        this.context=context;
        this.assets = assets;
        this.tripType=tripType;
        this.dialog=dialog;
        this.selectedFlightNumbers=selectedFlightNumbers;
        this.selectedFlightsJson=selectedFlightsJson;
    }


    /**
     * Opens AirwaysLogo/<name> from assets and decodes it. If the asset is missing, the stream
     * stays null, decodeStream returns null, and the caller gets null. For example, airline code
     * "6E1234" is looked up as "6E.Png".
     */
    private Bitmap loadAirlineLogo(String airlineCode) {
        InputStream istr;
        Bitmap bitmap = null;
        try {
            istr = assets.open("AirwaysLogo/" + airlineCode);
        } catch (IOException e) {
            istr = null;
            e.printStackTrace();
        }

        bitmap = BitmapFactory.decodeStream(istr);
        if (istr != null) {
            try {
                istr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    //Returns the number of Flights
    @Override
    public int getItemCount() {
        return flights.size();
    }

    //Used to bind The records with the view holders
    @Override
    public void onBindViewHolder(FlightViewHolder holder, final int position) {
        final FlightRecord currentItem=flights.get(position);
        String timing=currentItem.getTimings();
        // The airline name is the timings text before the first '(', so "IndiGo(6E)" gives
        // "IndiGo". If there is no '(', the name stays empty.
        int i = timing.indexOf("(");
        String airName="";
        if(i != -1) {
            //get the stuff in front of the '(' character
            airName = timing.substring(0, i);
        }
        holder.airlineName.setText(airName);
        holder.flightNumber.setText(currentItem.getFlightNo());
        // session is set by the view holder constructor, which always runs before any bind.
        holder.origin.setText(session.getString("Worgin"));
        holder.destination.setText(session.getString("Wdes"));
        holder.baggage.setText(currentItem.getStPlace());
        holder.fromDate.setText(currentItem.getFlightName());
        holder.toDate.setText(currentItem.getTckStatus());
        // getStTime must hold the fare as a numeric string, or Double.valueOf throws and nothing
        // catches it here. The en-IN format writes 4500.5 as 4,500.50 with the currency symbol in
        // front.
        Double fare = Double.valueOf(currentItem.getStTime());
        NumberFormat nf1 = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
        String sFare = nf1.format(fare);
        // Prints the fare without its last three characters, for example without ".50", to
        // standard output only; the view gets the full text.
        System.out.println(sFare.substring(0,sFare.length()-3));
        holder.fareType.setText(currentItem.getEndTime());
        holder.amount.setText(sFare);



        // A stops value of "0" or empty shows "Non Stop,". Any other value, for example "1", shows
        // "1 Stops,". The trailing comma separates it from the seat count that follows.
        if (currentItem.getStops().equals("0") || currentItem.getStops().equals(null)||currentItem.getStops().isEmpty()) {
            holder.stops.setText("Non Stop,");
        } else {

            holder.stops.setText(currentItem.getStops() + " " + "Stops" + ",");
        }


        // With no seat count, the seat text is cleared and the stops text is written again without
        // its trailing comma, because nothing follows it.
        if (currentItem.getEndPlace().equals("") ||currentItem.getEndPlace().equals(null)|| currentItem.getEndPlace().isEmpty()) {
            holder.seats.setText("");
            if (currentItem.getStops().equals("0")||currentItem.getStops().equals(null)|| currentItem.getStops().isEmpty()) {
                holder.stops.setText("Non Stop");
            } else {

                holder.stops.setText(currentItem.getStops() + " " + "Stops");
            }
        } else {
            holder.seats.setText(currentItem.getEndPlace() + " " + "Seats");
        }

        String refundFlag=currentItem.getBookingRef();
        String refNumber=currentItem.getStPlace1();
        // Only "True" or "true" shows the R icon; anything else shows NR. refundCode is
        // overwritten on every bind, so it holds the value of the last row bound.
        if (refundFlag.equals("True")||refundFlag.equals("true")) {
            holder.refundIcon.setBackgroundResource(R.drawable.ic_r);
            refundCode="R";

        } else {
            holder.refundIcon.setBackgroundResource(R.drawable.ic_n);
            refundCode="NR";
        }

        String mealFlag=currentItem.getTimings2();
        // The no-meal icon shows only for this exact text. INVISIBLE keeps its space, so the card
        // layout does not shift.
        if (mealFlag.equals("No Complimentary Meals")) {
            holder.mealIcon.setVisibility(View.VISIBLE);

        } else {
            holder.mealIcon.setVisibility(View.INVISIBLE);
        }
        holder.netFare.setText("N Fare: "+currentItem.getNetFare());
        int min;
        // The duration comes in minutes. For example, 125 gives 125/60 = 2 hours and 125%60 = 5,
        // padded to "05", so the text is "2h 05 m,". A non-numeric value throws here.
        min=Integer.parseInt(currentItem.getStDay());
        String timing1;
        timing1=Integer.toString(min%60);
        if(timing1.length()==1){
            timing1="0"+timing1;
        }
        holder.duration.setText((min/60)+"h "+timing1+" "+"m"+",");
        String airCode=currentItem.getPnr();
        if(tripType.equals("Y")){
            holder.commission.setText("Earnings: "+currentItem.getEndDay());
        }else {
            holder.commission.setText("Earnings: "+currentItem.getEndDay());
        }

        // Base URL for remote airline logos, read from MoneyPrefs; the file name is appended
        // below.
        String airlogoUrl = session.getString("AirlineLOGOURL");

        // The first two characters of the airline code, upper-cased, name both the bundled asset
        // (".Png") and the remote file (".png"). A code shorter than two characters throws.
        Bitmap airCodeBmp = loadAirlineLogo(airCode.substring(0, 2).toUpperCase().toString().trim()+".Png");

        com.bumptech.glide.request.RequestOptions authImage;
        if (airCodeBmp != null) {
            // Glide shows the logo placeholder while loading and the fallback drawable if the
            // remote image fails.
            authImage = new com.bumptech.glide.request.RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.ic_riya_logo)
                    .error(R.drawable.fallback);
            com.bumptech.glide.Glide.with(context).load(airlogoUrl + airCode.substring(0, 2).toUpperCase().toString().trim() + ".png").apply(authImage)
                    .into(holder.airlineLogo);

        }
        else {
            authImage = new com.bumptech.glide.request.RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.ic_riya_logo)
                    .error(R.drawable.fallback);
            com.bumptech.glide.Glide.with(context).load(airlogoUrl + airCode.substring(0, 2).toUpperCase().toString().trim() + ".png").apply(authImage)
                    .into(holder.airlineLogo);
        }

        // Earnings and net fare are visible only when tripType is "Y". INVISIBLE keeps their
        // space, so the card layout does not change.
        if(tripType.equals("Y")){
            holder.commission.setVisibility(View.VISIBLE);
            holder.netFare.setVisibility(View.VISIBLE);
        }else {
            holder.commission.setVisibility(View.INVISIBLE);
            holder.netFare.setVisibility(View.INVISIBLE);
        }
        // The tick comes from the record, not from the view, so a recycled holder shows the right
        // state for its new row.
        holder.checkbox.setChecked(flights.get(position).isSelected());
        holder.checkbox.setTag(position);//to remember which checkbox is clicked


        // Each bind sets a new listener, replacing the old one, so it refers to this row's
        // currentItem, refundFlag and refNumber.
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // get the position of checkbox
                Integer pos = (Integer) holder.checkbox.getTag();
                // The click has already toggled the checkbox, so flipping the record's flag keeps
                // the two in step.
                if (flights.get(pos).isSelected()) {
                    flights.get(pos).setSelected(false);
                } else {
                    flights.get(pos).setSelected(true);

                }

                // The dialog gets the details layout and is then dismissed, so any open popup
                // closes on each tick or untick.
                dialog.setContentView(R.layout.popup_availdetails);
                dialog.dismiss();
                if(holder.checkbox.isChecked()){
                    // A de-duplicated copy of the selected numbers, taken before this flight's
                    // number is added.
                    uniqueSelections = new ArrayList(new HashSet(selectedFlightNumbers));
                    destinationName = searchParams.get("Desit");

                    // refNumber is the record's getStPlace1 value, the same key used to find this
                    // flight's entries on untick.
                    selectedFlightNumbers.add(refNumber);
                    try {

                        // Date and time come from one string: the last five characters are the
                        // time, and everything before them is the date. For example, a value
                        // ending in "06:30" gives the time "06:30". A string shorter than five
                        // characters throws, and only JSONException is caught.
                        currentFlightJson = new JSONObject();
                        currentFlightJson.put("FlightNo", currentItem.getFlightNo());
                        currentFlightJson.put("ORG", session.getString("Worgin"));
                        currentFlightJson.put("DES",session.getString("Wdes"));
                        currentFlightJson.put("OrgDate",currentItem.getFlightName().substring(0,currentItem.getFlightName().length()-5));
                        currentFlightJson.put("DesDate", currentItem.getTckStatus().substring(0,currentItem.getTckStatus().length()-5));
                        currentFlightJson.put("OrgTime",currentItem.getFlightName().substring(currentItem.getFlightName().length()-5));
                        currentFlightJson.put("DesTime", currentItem.getTckStatus().substring(currentItem.getTckStatus().length()-5));
                        currentFlightJson.put("Fare",currentItem.getStTime());
                        currentFlightJson.put("Refund",(refundFlag.equals("True")||refundFlag.equals("true")) ? "R" : "NR");
                        // Always stored with the word "Stops", even when the count is "0".
                        currentFlightJson.put("Stops",currentItem.getStops() + " " + "Stops");
                        currentFlightJson.put("Baggage",currentItem.getStPlace());
                        currentFlightJson.put("RefNumber",currentItem.getStPlace1());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }



                    // The object is appended even if a JSONException stopped the puts above
                    // partway through.
                    selectedFlightsJson.put(currentFlightJson);

                }else {

                    // On uncheck, the matching reference numbers are removed, and the JSON array
                    // is rebuilt without this flight's entries.
                    for (int i = 0; i < selectedFlightNumbers.size(); i++) {
                        if(selectedFlightNumbers.get(i).equals(currentItem.getStPlace1())){

                            selectedFlightNumbers.remove(i);
                            // Stepping back rechecks the index that shifted down after the
                            // removal, so every copy of the number is removed.
                            i--;
                            removedFlag="false";

                        }

                    }

                    JSONArray jsonArray=new JSONArray();
                    int len=selectedFlightsJson.length();
                    if (selectedFlightsJson != null) {
                        for (int i=0;i<len;i++){
                            //Excluding the entries for this flight
                            JSONObject entry = selectedFlightsJson.optJSONObject(i);
                            // Entries that are not JSON objects are kept as they are.
                            if (entry == null || !entry.optString("RefNumber").equals(currentItem.getStPlace1())) {

                                try {
                                    jsonArray.put(selectedFlightsJson.get(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                    }

                    // The shared array is emptied and refilled in place rather than replaced, so
                    // the caller's reference to it stays current.
                    while (selectedFlightsJson.length() > 0) {
                        selectedFlightsJson.remove(0);
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        selectedFlightsJson.put(jsonArray.opt(i));
                    }

                }

            }
        });

        // The colour is reset on every bind, because a recycled card may still be maroon from an
        // earlier row.
        holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        if (selectedPosition == position) {
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.maroon));
        } else {
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        }
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index captured at bind time. notifyDataSetChanged rebinds every
                // row, which clears the old highlight.
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });


    }


    //Inflates the layout for a new item view
    @Override
    public FlightViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the card itself.
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_availability_roundtrip,parent,false);
        return  new FlightViewHolder(view);
    }


    class FlightViewHolder extends RecyclerView.ViewHolder {

        public ImageView airlineLogo;
        public TextView airlineName;
        public TextView origin;
        public TextView destination;
        public TextView flightNumber;
        public TextView baggage;

        public TextView stops;
        public TextView seats;
        public TextView duration;
        public TextView fromDate;
        public TextView toDate;
        public CheckBox checkbox;
        public TextView amount;
        public ImageView mealIcon;

        public CardView cardView;

        public TextView fareType;
        public TextView commission;
        public TextView netFare;

        public ImageView refundIcon;

        Typeface roboto;
        Typeface lato_bold;
        Typeface lato_heavy;
        Typeface lato_regular;


        /**
         * Sets the adapter's session from this view's context before any bind can read it. The
         * roboto field holds Lato-Bold, used for baggage and fare type. The lato_bold field holds
         * Roboto-Bold, used for the dates and the amount.
         */
        public FlightViewHolder(View view) {
            super(view);
            session = MoneyPrefs.getInstance(view.getContext());
            roboto = Typeface.createFromAsset(view.getContext().getAssets(), "Lato-Bold.ttf");
            lato_bold = Typeface.createFromAsset(view.getContext().getAssets(), "Roboto-Bold.ttf");
            roboto = Typeface.createFromAsset(view.getContext().getAssets(), "Lato-Bold.ttf");
            lato_heavy = Typeface.createFromAsset(view.getContext().getAssets(), "Lato-Heavy.ttf");
            lato_bold = Typeface.createFromAsset(view.getContext().getAssets(), "Roboto-Bold.ttf");
            lato_regular = Typeface.createFromAsset(view.getContext().getAssets(), "Lato-Regular.ttf");

            cardView=(CardView)view.findViewById(R.id.cardview1);
            flightNumber = (TextView) view.findViewById(R.id.txt_flightno);
            baggage=(TextView)view.findViewById(R.id.txt_baggage);
            airlineName=(TextView)view.findViewById(R.id.air_name);
            origin =(TextView) view.findViewById(R.id.txt_Org);
            destination=(TextView)view.findViewById(R.id.txt_destination);
            seats=(TextView)view.findViewById(R.id.txt_seat);
            stops=(TextView)view.findViewById(R.id.txt_stops);
            duration=(TextView)view.findViewById(R.id.txt_tot_duartion);
            fromDate=(TextView)view.findViewById(R.id.txt_frmDate);
            toDate=(TextView)view.findViewById(R.id.txt_toDate);
            fareType=(TextView)view.findViewById(R.id.faretype);
            netFare=(TextView)view.findViewById(R.id.txt_ntamt);
            airlineLogo=(ImageView)view.findViewById(R.id.flylogo);
            amount=(TextView)view.findViewById(R.id.txtAmount);
            commission=(TextView)view.findViewById(R.id.txt_comm);
            refundIcon=(ImageView)view.findViewById(R.id.refund);
            mealIcon=(ImageView)view.findViewById(R.id.nomeal);
            checkbox=(CheckBox)view.findViewById(R.id.chkbx);
            baggage.setTypeface(roboto);
            airlineName.setTypeface(lato_regular);
            flightNumber.setTypeface(lato_regular);
            origin.setTypeface(lato_regular);
            destination.setTypeface(lato_regular);
            seats.setTypeface(lato_regular);
            stops.setTypeface(lato_regular);
            duration.setTypeface(lato_regular);
            fromDate.setTypeface(lato_bold);
            toDate.setTypeface(lato_bold);
            amount.setTypeface(lato_bold);
            commission.setTypeface(lato_regular);
            fareType.setTypeface(roboto);
            netFare.setTypeface(lato_regular);

        }
    }
}
