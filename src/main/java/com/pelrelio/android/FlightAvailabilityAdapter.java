/*
 * Shows one card per FlightRecord in a RecyclerView and tracks which flights the user has ticked.
 * onBindViewHolder fills each card with the airline name, times, a fare formatted as Indian-locale
 * currency, stops, seats, refund and meal icons, duration, earnings and a Glide-loaded logo;
 * origin and destination come from MoneyPrefs and are the same on every row. A checkbox click
 * toggles the record's selected flag and dismisses the popup dialog. It then either appends the
 * row's reference number and a JSON summary to the shared selections, or removes every entry with
 * that reference number. The selection collections are static, so all instances of this adapter
 * share them, and the most recently built adapter's lists win.
 */
package com.pelrelio.android;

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

import com.bumptech.glide.Glide;

import com.bumptech.glide.request.RequestOptions;

import app.prefs.FlightRecord;
import app.prefs.MoneyPrefs;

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

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class FlightAvailabilityAdapter extends RecyclerView.Adapter<FlightAvailabilityAdapter.FlightViewHolder> {
    private int lastPosition = -1;
    /**
     * Used only by loadAirlineLogo, which opens files under the "AirwaysLogo/" asset folder.
     */
    AssetManager assets;
    List<FlightRecord> flights;
    Context context;
    /**
     * Overwritten with "R" or "NR" on every bind, so it holds the refund type of the row bound
     * last.
     */
    String refundType;
    /**
     * Assigned by each FlightViewHolder constructor rather than by the adapter constructor.
     */
    MoneyPrefs settings;
    public ArrayList<HashMap<String, String>> availabilityRows = new ArrayList<>();
    /**
     * Looked up under the key "Desit" each time a box is checked.
     */
    HashMap<String, String> extras = new HashMap<>();
    /**
     * Its content view is reset and it is dismissed on every checkbox click.
     */
    Dialog popupDialog;
    /**
     * Rebuilt on each check from a HashSet copy of selectedRefNumbers, taken before the new
     * reference is added, so it holds distinct values in no fixed order.
     */
    static ArrayList selectedFlights;
    String earningsFlag;
    /**
     * Gets one JSONObject per check. On an uncheck this field is pointed at a new filtered array,
     * so after that the array passed to the constructor no longer matches it.
     */
    static JSONArray selectedFlightsJson;
    /**
     * Holds the summary object built for the most recent check.
     */
    static JSONObject currentFlightJson;
    static ArrayList<String> selectedRefNumbers;
    /**
     * Set to "false" whenever an uncheck removes at least one matching reference number, and not
     * set back anywhere in this class.
     */
    static String removalStatus;
    /**
     * Copied from extras on every check.
     */
    static String destinationCode;

    /**
     * Storing the list and array in static fields means a second adapter redirects the selections
     * of the first. The chkbx argument is not kept.
     */
    public FlightAvailabilityAdapter(List<FlightRecord> flights, Context context, AssetManager assets, CheckBox chkbx, String earningsFlag, Dialog dialog, ArrayList<String> selectedRefNumbers, JSONArray selectedFlightsJson) {
        this.flights = flights;
        this.context = context;
        this.assets = assets;
        this.earningsFlag = earningsFlag;
        this.popupDialog = dialog;
        FlightAvailabilityAdapter.selectedRefNumbers = selectedRefNumbers;
        FlightAvailabilityAdapter.selectedFlightsJson = selectedFlightsJson;
    }

    class FlightViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public TextView flightNoText;
        public TextView originText;
        public TextView destinationText;
        public TextView fromDateText;
        public TextView toDateText;
        public TextView amountText;
        public TextView nonTaxAmountText;
        public TextView stopsText;
        public TextView durationText;
        public TextView seatText;
        public ImageView airlineLogo;
        public ImageView refundIcon;
        public ImageView noMealIcon;
        public TextView fareTypeText;
        public TextView airNameText;
        public TextView commissionText;
        public CheckBox selectCheckBox;
        Typeface latoBold;
        Typeface latoHeavy;
        Typeface latoRegular;
        Typeface robotoBold;

        public FlightViewHolder(View itemView) {
            super(itemView);
            // onBindViewHolder reads this field. It is set by then, because RecyclerView creates a
            // holder before it binds one.
            settings = MoneyPrefs.getInstance(itemView.getContext());
            // Fonts are loaded from the asset root for each holder that is created.
            // createFromAsset throws if a font file is absent.
            latoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Bold.ttf");
            robotoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Roboto-Bold.ttf");
            latoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Bold.ttf");
            latoHeavy = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Heavy.ttf");
            robotoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Roboto-Bold.ttf");
            latoRegular = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Regular.ttf");
            this.flightNoText = (TextView) itemView.findViewById(R.id.txt_flightno);
            this.airNameText = (TextView) itemView.findViewById(R.id.air_name);
            this.originText = (TextView) itemView.findViewById(R.id.txt_Org);
            this.destinationText = (TextView) itemView.findViewById(R.id.txt_destination);
            this.seatText = (TextView) itemView.findViewById(R.id.txt_seat);
            this.stopsText = (TextView) itemView.findViewById(R.id.txt_stops);
            this.durationText = (TextView) itemView.findViewById(R.id.txt_tot_duartion);
            this.fromDateText = (TextView) itemView.findViewById(R.id.txt_frmDate);
            this.toDateText = (TextView) itemView.findViewById(R.id.txt_toDate);
            this.fareTypeText = (TextView) itemView.findViewById(R.id.faretype);
            this.nonTaxAmountText = (TextView) itemView.findViewById(R.id.txt_ntamt);
            this.cardView = (CardView) itemView.findViewById(R.id.cardview1);
            this.airlineLogo = (ImageView) itemView.findViewById(R.id.flylogo);
            this.amountText = (TextView) itemView.findViewById(R.id.txtAmount);
            this.commissionText = (TextView) itemView.findViewById(R.id.txt_comm);
            this.refundIcon = (ImageView) itemView.findViewById(R.id.refund);
            this.noMealIcon = (ImageView) itemView.findViewById(R.id.nomeal);
            this.selectCheckBox = (CheckBox) itemView.findViewById(R.id.chkbx);
            // Dates and the amount use Roboto Bold, the fare type uses Lato Bold, and the other
            // texts use Lato Regular.
            this.airNameText.setTypeface(latoRegular);
            this.flightNoText.setTypeface(latoRegular);
            this.originText.setTypeface(latoRegular);
            this.nonTaxAmountText.setTypeface(latoRegular);
            this.destinationText.setTypeface(latoRegular);
            this.seatText.setTypeface(latoRegular);
            this.stopsText.setTypeface(latoRegular);
            this.durationText.setTypeface(latoRegular);
            this.fromDateText.setTypeface(robotoBold);
            this.toDateText.setTypeface(robotoBold);
            this.amountText.setTypeface(robotoBold);
            this.commissionText.setTypeface(latoRegular);
            this.fareTypeText.setTypeface(latoBold);
        }
    }

    @Override
    public int getItemCount() {
        new StringBuilder().append("-*--*-*-*-*-*-*").append(this.flights.size());
        // The flights list must be non-null. Its size is the number of cards.
        return this.flights.size();
    }

    /**
     * Returns null when the file is missing, because decodeStream gets a null stream. The opened
     * stream is closed after decoding.
     */
    private Bitmap loadAirlineLogo(String fileName) {
        InputStream inputStream = null;
        try {
            // On IOException the trace is printed and inputStream stays null.
            inputStream = this.assets.open("AirwaysLogo/" + fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    @Override
    public void onBindViewHolder(final FlightViewHolder holder, final int position) {
        String substring;
        final FlightRecord itemOnAppraisal = this.flights.get(position);
        // The airline name is the timings text before the first "(". For example, "Xyz Air (XY)"
        // gives "Xyz Air " with its trailing space, and text without "(" gives an empty name.
        int indexOf = itemOnAppraisal.getTimings().indexOf("(");
        if (indexOf != -1) {
            substring = itemOnAppraisal.getTimings().substring(0, indexOf);
        } else {
            substring = "";
        }
        holder.airNameText.setText(substring);
        holder.flightNoText.setText(itemOnAppraisal.getFlightNo());
        holder.originText.setText(this.settings.getString("Worgin"));
        holder.destinationText.setText(this.settings.getString("Wdes"));
        // The click handler later takes the last five characters of these two values as OrgTime
        // and DesTime. A value shorter than five characters throws StringIndexOutOfBoundsException
        // there.
        String flightName = itemOnAppraisal.getFlightName();
        String tckStatus = itemOnAppraisal.getTckStatus();
        holder.fromDateText.setText(flightName);
        holder.toDateText.setText(tckStatus);
        // getStTime must be numeric, or NumberFormatException is thrown. For example, 12345.5
        // formats as "₹12,345.50", and the printed line drops the last three characters, giving
        // "₹12,345".
        Double valueOf = Double.valueOf(itemOnAppraisal.getStTime());
        String format = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(valueOf);
        System.out.println(format.substring(0, format.length() - 3));
        new StringBuilder().append("").append(format);
        holder.fareTypeText.setText(itemOnAppraisal.getEndDate());
        holder.amountText.setText(format);
        // The net fare is shown as the raw getTimings2 text, with no currency formatting.
        holder.nonTaxAmountText.setText("N Fare: " + itemOnAppraisal.getTimings2());
        // "0" or empty text gives "Non Stop,", and anything else gives "<n> Stops,", so "1" shows
        // "1 Stops,".
        if (itemOnAppraisal.getEndTime().equals("0") || itemOnAppraisal.getEndTime().equals(null) || itemOnAppraisal.getEndTime().isEmpty()) {
            holder.stopsText.setText("Non Stop,");
        } else {
            holder.stopsText.setText(itemOnAppraisal.getEndTime() + " Stops,");
        }
        String stDay = itemOnAppraisal.getStDay();
        // With no seat count, the seat text is cleared and the stops text is rewritten without its
        // trailing comma. The comma therefore appears only when a seat count such as "9 Seats"
        // follows it.
        if (itemOnAppraisal.getEndPlace().equals("") || itemOnAppraisal.getEndPlace().equals(null) || itemOnAppraisal.getEndPlace().isEmpty()) {
            holder.seatText.setText("");
            if (itemOnAppraisal.getEndTime().equals("0") || itemOnAppraisal.getEndTime().equals(null) || itemOnAppraisal.getEndTime().isEmpty()) {
                holder.stopsText.setText("Non Stop");
            } else {
                holder.stopsText.setText(itemOnAppraisal.getEndTime() + " Stops");
            }
        } else {
            holder.seatText.setText(itemOnAppraisal.getEndPlace() + " Seats");
        }
        // The reference number is captured as final for the click listener. It is the key that
        // both adds and removes selections.
        final String stPlace1 = itemOnAppraisal.getStPlace1();
        // Only the exact texts "True" and "true" count as refundable; "TRUE" or any other value
        // shows the NR icon.
        if (itemOnAppraisal.getEndDay().equals("True") || itemOnAppraisal.getEndDay().equals("true")) {
            holder.refundIcon.setBackgroundResource(R.drawable.ic_r);
            this.refundType = "R";
        } else {
            holder.refundIcon.setBackgroundResource(R.drawable.ic_n);
            this.refundType = "NR";
        }
        // Matches the exact text only, so any other wording hides the icon.
        if (itemOnAppraisal.getEndPlace1().equals("No Complimentary Meals")) {
            // INVISIBLE keeps the icon's space so the layout does not shift.
            holder.noMealIcon.setVisibility(View.VISIBLE);
        } else {
            holder.noMealIcon.setVisibility(View.INVISIBLE);
        }
        String logoBaseUrl = this.settings.getString("AirlineLOGOURL");
        new StringBuilder().append("-------").append(logoBaseUrl);
        // getStDate holds the total minutes as an integer string. For example, 125 gives "2h 05
        // m,", and non-integer text throws NumberFormatException.
        int durationMinutes = Integer.parseInt(itemOnAppraisal.getStDate());
        new StringBuilder().append("-------").append(durationMinutes);
        // Pads single-digit minutes to two digits, so 5 becomes "05".
        String num = Integer.toString(durationMinutes % 60);
        if (num.length() == 1) {
            num = "0" + num;
        }
        holder.durationText.setText((durationMinutes / 60) + "h " + num + " m,");
        // The first two characters of this value, upper-cased, name the logo. For example, "xy123"
        // gives "XY", so the asset "AirwaysLogo/XY.Png" is checked and "<base>XY.png" is loaded. A
        // value shorter than two characters throws StringIndexOutOfBoundsException.
        final String pnr = itemOnAppraisal.getPnr();
        // Either way the earnings text is getStDay. Whether it is visible depends only on
        // earningsFlag further down.
        if (this.earningsFlag.equals("Y") && stDay.length() > 1) {
            holder.commissionText.setText("Earnings: " + itemOnAppraisal.getStDay());
        } else {
            holder.commissionText.setText("Earnings: " + itemOnAppraisal.getStDay());
        }
        // The local asset is opened and decoded on every bind. Both outcomes load the remote logo
        // with centre crop, full disk caching, a placeholder while loading and a fallback drawable
        // on error.
        if (loadAirlineLogo(pnr.substring(0, 2).toUpperCase().toString().trim() + ".Png") != null) {
            Glide.with(this.context).load(logoBaseUrl + pnr.substring(0, 2).toUpperCase().toString().trim() + ".png").apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_riya_logo).error(R.drawable.fallback)).into(holder.airlineLogo);
        } else {
            Glide.with(this.context).load(logoBaseUrl + pnr.substring(0, 2).toUpperCase().toString().trim() + ".png").apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_riya_logo).error(R.drawable.fallback)).into(holder.airlineLogo);
        }
        // Earnings and net fare are shown only when earningsFlag is exactly "Y".
        if (this.earningsFlag.equals("Y")) {
            holder.commissionText.setVisibility(View.VISIBLE);
            holder.nonTaxAmountText.setVisibility(View.VISIBLE);
        } else {
            holder.commissionText.setVisibility(View.INVISIBLE);
            holder.nonTaxAmountText.setVisibility(View.INVISIBLE);
        }
        // Recycled holders carry the previous row's state, so the box is reset from the record.
        // The tag stores the position for the listener.
        holder.selectCheckBox.setChecked(this.flights.get(position).isSelected());
        holder.selectCheckBox.setTag(Integer.valueOf(position));
        // The listener is replaced on every bind so that it refers to this row's record and
        // reference number.
        holder.selectCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position comes from the tag, and the record's selected flag is flipped to
                // follow the click.
                Integer num = (Integer) holder.selectCheckBox.getTag();
                new StringBuilder().append("---WAJ----").append(itemOnAppraisal.getStDay());
                if (FlightAvailabilityAdapter.this.flights.get(num).isSelected()) {
                    FlightAvailabilityAdapter.this.flights.get(num).setSelected(false);
                } else {
                    FlightAvailabilityAdapter.this.flights.get(num).setSelected(true);
                }
                FlightAvailabilityAdapter.this.popupDialog.setContentView(R.layout.popup_availdetails);
                FlightAvailabilityAdapter.this.popupDialog.dismiss();
                // CheckBox toggles itself before onClick runs, so isChecked is already the new
                // state.
                if (holder.selectCheckBox.isChecked()) {
                    FlightAvailabilityAdapter.selectedFlights = new ArrayList<>(new HashSet(FlightAvailabilityAdapter.selectedRefNumbers));
                    FlightAvailabilityAdapter.destinationCode = FlightAvailabilityAdapter.this.extras.get("Desit");
                    // Rows may repeat a reference number. Every copy is removed together on an
                    // uncheck.
                    FlightAvailabilityAdapter.selectedRefNumbers.add(stPlace1);
                    try {
                        FlightAvailabilityAdapter.currentFlightJson = new JSONObject();
                        FlightAvailabilityAdapter.currentFlightJson.put("FlightNo", itemOnAppraisal.getFlightNo());
                        FlightAvailabilityAdapter.currentFlightJson.put("ORG", FlightAvailabilityAdapter.this.settings.getString("Worgin"));
                        FlightAvailabilityAdapter.currentFlightJson.put("DES", FlightAvailabilityAdapter.this.settings.getString("Wdes"));
                        // OrgDate and DesDate drop the last five characters, so a value ending in
                        // a time such as "09:15" keeps only the part before it. OrgTime and
                        // DesTime keep just those five characters.
                        FlightAvailabilityAdapter.currentFlightJson.put("OrgDate", itemOnAppraisal.getAirlineCode().substring(0, itemOnAppraisal.getAirlineCode().length() - 5));
                        FlightAvailabilityAdapter.currentFlightJson.put("DesDate", itemOnAppraisal.getBookingRef().substring(0, itemOnAppraisal.getBookingRef().length() - 5));
                        FlightAvailabilityAdapter.currentFlightJson.put("OrgTime", itemOnAppraisal.getFlightName().substring(itemOnAppraisal.getFlightName().length() - 5));
                        FlightAvailabilityAdapter.currentFlightJson.put("DesTime", itemOnAppraisal.getTckStatus().substring(itemOnAppraisal.getTckStatus().length() - 5));
                        // The raw fare string is stored, not the formatted currency text.
                        FlightAvailabilityAdapter.currentFlightJson.put("Fare", itemOnAppraisal.getStTime());
                        // "True" and "true" map to "R", as for the row icon.
                        if (itemOnAppraisal.getEndDay().equals("True") || itemOnAppraisal.getEndDay().equals("true")) {
                            FlightAvailabilityAdapter.currentFlightJson.put("Refund", "R");
                        } else {
                            FlightAvailabilityAdapter.currentFlightJson.put("Refund", "NR");
                        }
                        // Always written as "<n> Stops", so a non-stop flight gives "0 Stops",
                        // unlike the card text.
                        FlightAvailabilityAdapter.currentFlightJson.put("Stops", itemOnAppraisal.getEndTime() + " Stops");
                        FlightAvailabilityAdapter.currentFlightJson.put("Baggage", itemOnAppraisal.getStPlace());
                        // This RefNumber is the field the uncheck branch matches on.
                        FlightAvailabilityAdapter.currentFlightJson.put("RefNumber", itemOnAppraisal.getStPlace1());
                    } catch (JSONException e) {
                        // Only JSONException is caught, and the possibly partial object is still
                        // appended below. A StringIndexOutOfBoundsException from the substrings is
                        // not caught.
                        e.printStackTrace();
                    }
                    String substring = itemOnAppraisal.getAirlineCode().substring(0, itemOnAppraisal.getAirlineCode().length() - 5);
                    new StringBuilder().append("MM---data--").append(itemOnAppraisal.getAirlineCode());
                    new StringBuilder().append("MM-----").append(substring);
                    // Checking a row again after unchecking it appends a fresh object, because the
                    // uncheck already filtered out the old one.
                    FlightAvailabilityAdapter.selectedFlightsJson.put(FlightAvailabilityAdapter.currentFlightJson);
                    new StringBuilder().append("11111111111xxxxx1111111111111").append(stPlace1);
                    new StringBuilder().append("11111111111xxxxx1111111111111").append(FlightAvailabilityAdapter.selectedFlightsJson);
                } else {
                    // Removes every reference number equal to this row's.
                    for (int i = 0; i < FlightAvailabilityAdapter.selectedRefNumbers.size(); i++) {
                        if (FlightAvailabilityAdapter.selectedRefNumbers.get(i).equals(itemOnAppraisal.getStPlace1())) {
                            FlightAvailabilityAdapter.selectedRefNumbers.remove(i);
                            // Stepping back re-examines the element that shifted into index i
                            // after the removal.
                            i--;
                            FlightAvailabilityAdapter.removalStatus = "false";
                        }
                        new StringBuilder().append("2222222222222---- ").append(i);
                    }
                    JSONArray remaining = new JSONArray();
                    int length = FlightAvailabilityAdapter.selectedFlightsJson.length();
                    if (FlightAvailabilityAdapter.selectedFlightsJson != null) {
                        for (int i = 0; i < length; i++) {
                            // Skips the entries whose RefNumber is this row's.
                            JSONObject entry = FlightAvailabilityAdapter.selectedFlightsJson.optJSONObject(i);
                            // Non-object entries are kept, and objects whose RefNumber matches are
                            // dropped. For example, [A ref 1, B ref 2, C ref 1] with ref 1
                            // unchecked leaves [B].
                            if (entry == null || !entry.optString("RefNumber").equals(itemOnAppraisal.getStPlace1())) {
                                try {
                                    remaining.put(FlightAvailabilityAdapter.selectedFlightsJson.get(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    new StringBuilder().append("222222222222222--list-----REMOVED----").append(remaining);
                    // The static field now points at the new array, while the array given to the
                    // constructor keeps its old entries.
                    FlightAvailabilityAdapter.selectedFlightsJson = remaining;
                }
            }
        });
    }

    @Override
    public FlightViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false, because RecyclerView attaches the item view itself.
        return new FlightViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_availability_n, viewGroup, false));
    }
}
