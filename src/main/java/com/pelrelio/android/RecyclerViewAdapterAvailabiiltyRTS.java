/*
 * Binds flight-availability results to round-trip cards in a RecyclerView, and keeps a
 * caller-supplied list of reference numbers and a JSON array of flight summaries in step with each
 * row's checkbox. onCreateViewHolder inflates the card, and the ViewHolder constructor finds its
 * views, applies asset fonts and fills sharedData, which onBindViewHolder later reads for origin,
 * destination and the logo URL prefix. onBindViewHolder formats each DataAdapterFlightAvail into
 * text and icons and attaches two listeners. The checkbox listener adds the row to the shared
 * selections or removes it. The card listener moves the single highlighted position and redraws
 * every row. item_ID and WhatsApp are static, so all instances share whatever the most recent
 * constructor passed in.
 */
package com.pelrelio.android;
import app.prefs.MoneyPrefs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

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

public class RecyclerViewAdapterAvailabiiltyRTS extends RecyclerView.Adapter<RecyclerViewAdapterAvailabiiltyRTS.ViewHolder>  {
    List<DataAdapterFlightAvail> dataAdapters;
    AssetManager images;
    MoneyPrefs sharedData;
    static String strcheck,airlinechild,parentdec;
    /**
     * Ref numbers of checked rows; static, so every adapter instance and every row writes into the
     * same list, the one handed to the latest constructor.
     */
    static ArrayList<String> item_ID;
    Context context;
    Dialog show;
    String Refund,Flag;
    /**
     * WhatsAppObj holds the summary built on the latest check; WhatsApp is the array of summaries
     * for checked rows, shared the same way as item_ID.
     */
    static JSONObject WhatsAppObj;
    static JSONArray WhatsAppList,WhatsApp;
    static ArrayList li2;

    public ArrayList<HashMap<String, String>> Parent = new ArrayList<HashMap<String, String>>();
    HashMap<String, String> parentdata = new HashMap<String, String>();

    boolean[] itemChecked ;
    /**
     * Index of the highlighted card; -1 means no card is highlighted until one is tapped.
     */
    int selectedPosition = -1;
    /**
     * Keeps references to the caller's list, dialog, ref-number list and JSON array rather than
     * copies. Later edits made through them are visible to the caller, and the reverse also holds.
     */
    public RecyclerViewAdapterAvailabiiltyRTS(List<DataAdapterFlightAvail> getDataAdapter, Context context, AssetManager images, CheckBox chk_bx,String Flag,Dialog Show,ArrayList<String> refNumber,JSONArray WhatsAppListt) {
        super();
        this.dataAdapters = getDataAdapter;
        this.context = context;
        this.images = images;
        this.Flag = Flag;
        this.show = Show;
        this.item_ID = refNumber;
        this.WhatsApp = WhatsAppListt;

    }
    @Override
    public RecyclerViewAdapterAvailabiiltyRTS.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_availability_roundtrip, parent, false);

        RecyclerViewAdapterAvailabiiltyRTS.ViewHolder viewHolder = new RecyclerViewAdapterAvailabiiltyRTS.ViewHolder(v);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(final RecyclerViewAdapterAvailabiiltyRTS.ViewHolder Viewholder, final int position) {

        final DataAdapterFlightAvail dataAdapterOBJ = dataAdapters.get(position);

        String carrier = dataAdapterOBJ.getAir_Name();

        // Air names are cut at the first "(" and only the text before it is shown; a name with no
        // "(" is shown in full.
        int startIndex = carrier.indexOf("(");

        String carrierttt = carrier;
        if (startIndex != -1) {
            carrierttt = carrier.substring(0, startIndex);
        }

        Viewholder.Air_Name.setText(carrierttt);
        Viewholder.Flight.setText(dataAdapterOBJ.getFlightNo()); // SET FLIGHT NUMBER
        Viewholder.ORG.setText(sharedData.getData("Worgin")); // SET ORIGIN
        Viewholder.DES.setText(sharedData.getData("Wdes")); // SET DESTINATION
        Viewholder.ORG_Date.setText(dataAdapterOBJ.getOrgDate()); // SET DEPARTURE DATE
        Viewholder.DES_Date.setText(dataAdapterOBJ.getDesDate()); // SET ARRIVAL DATE
        // Fare must be numeric text, or Double.valueOf throws NumberFormatException and the bind
        // fails.
        Double input = Double.valueOf(dataAdapterOBJ.getFare());
        // Formats with the English-India currency locale, so grouping and the currency sign follow
        // that locale rather than the device's.
        String Fare = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(input);
        // Only prints the formatted fare minus its last three characters; the card shows the full
        // string set below.
        System.out.println(Fare.substring(0, Fare.length() - 3));
        Log.e("----------moneyString-----------", "" + Fare);
        Viewholder.Faretype.setText(dataAdapterOBJ.getFareTyp()); // SET FARETYPE
        Viewholder.Fare.setText(Fare); // SET FARE
        // A stops value of "0" or empty shows "Non Stop,". Any other value, such as "2", shows "2
        // Stops,". The comma separates this text from the seat text.
        if (dataAdapterOBJ.getStops().equals("0") || dataAdapterOBJ.getStops().equals(null) || dataAdapterOBJ.getStops().isEmpty()) {

            Viewholder.Stops.setText("Non Stop,");
        } else {
            Viewholder.Stops.setText(dataAdapterOBJ.getStops() + " Stops,");
        }

        String Comm = dataAdapterOBJ.getComm();

        // With no seat count, the seat text is cleared and the stops text is rewritten without its
        // trailing comma. For example, stops "1" with seat "" gives "1 Stops", while seat "4"
        // gives "4 Seats" and keeps "1 Stops,".
        if (dataAdapterOBJ.getSeat().equals("") || dataAdapterOBJ.getSeat().equals(null) || dataAdapterOBJ.getSeat().isEmpty()) {
            Viewholder.SEAT.setText("");
            if (dataAdapterOBJ.getStops().equals("0") || dataAdapterOBJ.getStops().equals(null) || dataAdapterOBJ.getStops().isEmpty()) {

                Viewholder.Stops.setText("Non Stop");
            } else {
                Viewholder.Stops.setText(dataAdapterOBJ.getStops() + " Stops");
            }
        } else {
            Viewholder.SEAT.setText(dataAdapterOBJ.getSeat() + " Seats");
        }
        String refund = dataAdapterOBJ.getRefund();

        String RefNumber = dataAdapterOBJ.getRefNumber();
        // Only the exact strings "True" and "true" count as refundable; any other value, "TRUE"
        // included, shows the non-refundable icon.
        if (refund.equals("True") || (refund.equals("true"))) {
            Viewholder.Refund.setBackgroundResource(R.drawable.ic_r);
            Refund = "R";
        } else {
            Viewholder.Refund.setBackgroundResource(R.drawable.ic_n);
            Refund = "NR";
        }

        // An exact text match shows the no-meal icon. INVISIBLE still reserves the icon's space,
        // so the card layout does not shift.
        if (dataAdapterOBJ.getNoMeal().equals("No Complimentary Meals")) {
            Viewholder.NoMeal.setVisibility(View.VISIBLE);
        } else {
            Viewholder.NoMeal.setVisibility(View.INVISIBLE);
        }
        Viewholder.Net_Amount.setText("N Fare: "+dataAdapterOBJ.getNet_Amount());
        // Duration arrives as a count of minutes and must parse as an int.
        int totalMinutes = Integer.parseInt(dataAdapterOBJ.getDuration());
        Log.e("------***********--totalMinutes------totalMinutes-------111111---", "-------" + totalMinutes);

        int minutes = totalMinutes % 60;
        String sminutes = Integer.toString(minutes);
        if (sminutes.length() == 1) {
            sminutes = "0" + sminutes;
        }
        // Example: 125 minutes gives 125/60 = 2 and 125%60 = 5, padded to "05", so the text is "2h
        // 05 m,".
        Viewholder.Duration.setText((totalMinutes / 60) + "h " + sminutes + " " + "m,");

        String strrefno = dataAdapterOBJ.getPlatingCarrier();

        if ((Flag).equals("Y")) {
            Viewholder.Comm.setText("Earnings: " + dataAdapterOBJ.getComm());
        } else {
            Viewholder.Comm.setText("Earnings: " + dataAdapterOBJ.getComm());
        }


        String AirlineLOGOUrl =  sharedData.getData("AirlineLOGOURL");

        // The first two characters of the plating carrier, upper-cased, name the logo. The value
        // must have at least two characters, or substring throws.
        String Cap_Carrier = strrefno.substring(0, 2);
        Cap_Carrier = Cap_Carrier.toUpperCase();
        String Cap_Carrier1 = Cap_Carrier.toString();
        String Cap_Carrier2 = Cap_Carrier1.trim();
        String canme = Cap_Carrier2 + ".Png";

        // Looks for a bundled logo "AirwaysLogo/XX.Png"; a null result means the asset could not
        // be opened or decoded.
        Bitmap bitmap = getBitmapFromAsset(canme);
        if (bitmap != null) {
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.ic_riya_logo)
                    .error(R.drawable.fallback);

            // Glide fetches the logo from the stored URL prefix plus the two-letter code and
            // ".png", for example prefix + "AB.png". It shows the placeholder while loading and
            // the fallback drawable on failure.
            Glide.with(context)
                    .load(AirlineLOGOUrl + strrefno.substring(0, 2).toUpperCase().toString().trim() + ".png")
                    .apply(requestOptions)
                    .into(Viewholder.Logo);
        } else {

            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.ic_riya_logo)
                    .error(R.drawable.fallback);

            Glide.with(context)
                    .load(AirlineLOGOUrl + strrefno.substring(0, 2).toUpperCase().toString().trim() + ".png")
                    .apply(requestOptions)
                    .into(Viewholder.Logo);
        }
        // Earnings and net fare are shown only when Flag is "Y". Flag must be non-null, because
        // equals is called on it.
        if ((Flag).equals("Y")) {
            Viewholder.Comm.setVisibility(View.VISIBLE);
            Viewholder.Net_Amount.setVisibility(View.VISIBLE);
        } else {
            Viewholder.Comm.setVisibility(View.INVISIBLE);
            Viewholder.Net_Amount.setVisibility(View.INVISIBLE);
        }
        // The checkbox state comes from the data item, not the recycled view. The tag records
        // which position this holder was last bound to.
        Viewholder.Chk_bx.setChecked(dataAdapters.get(position).getSelected());
        Viewholder.Chk_bx.setTag(position);

        Viewholder.Chk_bx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // Reads the position from the tag at click time, so a recycled holder acts on the
                // row it currently shows.
                Integer subflightnumber = (Integer) Viewholder.Chk_bx.getTag();

                Log.e("------###########--subflightnumber------bitmap-------111111---", "---WAJ----"+dataAdapterOBJ.getComm());
                // Flips the item's selected flag so a later rebind restores the same checkbox
                // state. Either way, the dialog is given its layout and dismissed.
                if (dataAdapters.get(subflightnumber).getSelected()) {

                    dataAdapters.get(subflightnumber).setSelected(false);

                    show.setContentView(R.layout.popup_availdetails);

                    show.dismiss();


                } else {
                    dataAdapters.get(subflightnumber).setSelected(true);
                    show.setContentView(R.layout.popup_availdetails);
                    show.dismiss();


                }


                // The widget has already toggled by the time onClick runs, so isChecked here is
                // the new state.
                if (Viewholder.Chk_bx.isChecked()) {


                    // li2 receives a de-duplicated copy of item_ID taken before this row's ref
                    // number is added.
                    li2 = new ArrayList<>(new HashSet<>(item_ID));

                    parentdec = parentdata.get("Desit");

                    // Appends without checking for an existing entry, so checking the same row
                    // twice adds its ref number twice.
                    item_ID.add(RefNumber);
                    try {
                        WhatsAppObj = new JSONObject();
                        WhatsAppObj.put("FlightNo", dataAdapterOBJ.getFlightNo());
                        WhatsAppObj.put("ORG", sharedData.getData("Worgin"));
                        WhatsAppObj.put("DES", sharedData.getData("Wdes"));
                        // Each date string is split at five characters from its end: the head goes
                        // to OrgDate or DesDate, the tail to OrgTime or DesTime. For example, a
                        // 16-character value gives an 11-character date and a 5-character time.
                        // Strings shorter than five characters throw.
                        WhatsAppObj.put("OrgDate", dataAdapterOBJ.getOrgDate().substring(0, dataAdapterOBJ.getOrgDate().length() - 5));
                        WhatsAppObj.put("DesDate", dataAdapterOBJ.getDesDate().substring(0, dataAdapterOBJ.getDesDate().length() - 5));
                        WhatsAppObj.put("OrgTime", dataAdapterOBJ.getOrgDate().substring(dataAdapterOBJ.getOrgDate().length() - 5));
                        WhatsAppObj.put("DesTime", dataAdapterOBJ.getDesDate().substring(dataAdapterOBJ.getDesDate().length() - 5));
                        WhatsAppObj.put("Fare", dataAdapterOBJ.getFare());
                        WhatsAppObj.put("Refund", (refund.equals("True") || refund.equals("true")) ? "R" : "NR");
                        WhatsAppObj.put("Stops", dataAdapterOBJ.getStops() + " Stops");
                        WhatsAppObj.put("Baggage", dataAdapterOBJ.getBaggage());
                        WhatsAppObj.put("RefNumber", dataAdapterOBJ.getRefNumber());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // If put threw a JSONException above, the partly filled object is still
                    // appended.
                    WhatsApp.put(WhatsAppObj);

                    Log.e("-*-----*-*-", "11111111111xxxxx1111111111111" + RefNumber);
                    Log.e("-*---WhatsApp--*-*-", "11111111111xxxxx1111111111111" + WhatsApp);
                    Log.e("-*-----*-*-", "111111111111111111111111----ADDDED");

                } else {
                    // Removes every matching ref number, not only the first. The i-- makes the
                    // element that shifted into slot i get tested next.
                    for (int i = 0; i < item_ID.size(); i++) {
                        if (item_ID.get(i).equals(dataAdapterOBJ.getRefNumber())) {
                            item_ID.remove((i));
                            i--;

                            // Static flag set to "false" whenever at least one matching entry was
                            // removed.
                            strcheck = "false";
                            Log.e("-*-----*-*-", "2222222222222");
                        }
                        Log.e("-*-----*-*-", "2222222222222---- " + i);
                    }


                    // Builds a new array from every index, skipping entries whose ref number equals
                    // this row's ref number.
                    JSONArray list = new JSONArray();
                    // Length is read once before the loop, so the rebuild covers the array as it
                    // stood when unchecking began.
                    int len = WhatsApp.length();
                    if (WhatsApp != null) {
                        for (int i=0;i<len;i++){
                            //Excluding this flight's entry
                            if (!(WhatsApp.optJSONObject(i) != null && WhatsApp.optJSONObject(i).optString("RefNumber").equals(dataAdapterOBJ.getRefNumber()))) {
                                try {
                                    list.put(WhatsApp.get(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                    Log.e("-*-----*-*-", "222222222222222-------REMOVED----");
                    Log.e("-*-----*-*-", "222222222222222--list-----REMOVED----"+list);
                    // The rebuilt contents are copied back into the shared array, so the caller's
                    // array sees the change.
                    for (int i = WhatsApp.length() - 1; i >= 0; i--) {
                        // Removes from the last index down to 0, so no element shifts into an
                        // index that is still to be visited.
                        WhatsApp.remove(i);
                    }
                    // Refills the shared array in the original order, minus this row's entries.
                    for (int i = 0; i < list.length(); i++) {
                        WhatsApp.put(list.opt(i));
                    }

                }

            }
        });

        // Reset to white first because views are recycled and may carry the maroon highlight of
        // another row.
        Viewholder.cardview1.setCardBackgroundColor(context.getResources().getColor(R.color.white));

        // Only the card at selectedPosition is maroon; every other row is white.
        if (selectedPosition == position) {
            Viewholder.cardview1.setCardBackgroundColor(context.getResources().getColor(R.color.maroon));
        } else {
            Viewholder.cardview1.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        }
        Viewholder.cardview1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured when this holder was bound.
                selectedPosition = position;
                // Rebinds all rows, so the previously highlighted card returns to white and the
                // new one turns maroon.
                notifyDataSetChanged();

            }
        });
    }
    @Override
    public int getItemCount() {
        Log.e("---------*-*-*-*-*-*-*-*-*-*-*-","-*--*-*-*-*-*-*"+dataAdapters.size());
        // Counts the caller's list directly, so items added to or removed from it show only after
        // a notify call.
        return dataAdapters.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView Flight, Air_Name, ORG, DES, SEAT, Stops, Duration, Fare, Comm, ORG_Date, DES_Date, Faretype, Net_Amount;
        public LinearLayout Details;
        public RecyclerView recyclerView;
        public ImageView Logo, Refund, NoMeal;
        public CardView cardview1;
        public CheckBox Chk_bx;
        Typeface LatoBold, RobotoBold, MYRIADPROSEMIBOLDIT,LatoHeavy, RobotoThin, RobotoMedium, LatoRegular;

        /**
         * Each holder loads its own Typeface objects from assets, so the font files are read again
         * for every holder created.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            // Sets the adapter's sharedData field, which onBindViewHolder reads. Binding therefore
            // depends on at least one holder having been created first, which RecyclerView
            // guarantees.
            sharedData = MoneyPrefs.getInstance(itemView.getContext());
            LatoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Bold.ttf");
            RobotoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Roboto-Bold.ttf");
            LatoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Bold.ttf");
            LatoHeavy = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Heavy.ttf");
            RobotoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Roboto-Bold.ttf");
            LatoRegular = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Regular.ttf");

            cardview1 = (CardView) itemView.findViewById(R.id.cardview1);
            Flight = (TextView) itemView.findViewById(R.id.txt_flightno);
            Air_Name = (TextView) itemView.findViewById(R.id.air_name);
            ORG = (TextView) itemView.findViewById(R.id.txt_Org);
            DES = (TextView) itemView.findViewById(R.id.txt_destination);
            SEAT = (TextView) itemView.findViewById(R.id.txt_seat);
            Stops = (TextView) itemView.findViewById(R.id.txt_stops);
            Duration = (TextView) itemView.findViewById(R.id.txt_tot_duartion);
            ORG_Date = (TextView) itemView.findViewById(R.id.txt_frmDate);
            DES_Date = (TextView) itemView.findViewById(R.id.txt_toDate);
            Faretype = (TextView) itemView.findViewById(R.id.faretype);
            Net_Amount = (TextView) itemView.findViewById(R.id.txt_ntamt);
            Logo = (ImageView) itemView.findViewById(R.id.flylogo);
            Fare = (TextView) itemView.findViewById(R.id.txtAmount);
            Comm = (TextView) itemView.findViewById(R.id.txt_comm);
            Refund = (ImageView) itemView.findViewById(R.id.refund);
            NoMeal = (ImageView) itemView.findViewById(R.id.nomeal);
            Chk_bx = (CheckBox) itemView.findViewById(R.id.chkbx);

            // Regular weight for labels; bold fonts for dates, fare and fare type.
            Air_Name.setTypeface(LatoRegular);
            Flight.setTypeface(LatoRegular);
            ORG.setTypeface(LatoRegular);
            DES.setTypeface(LatoRegular);
            SEAT.setTypeface(LatoRegular);
            Stops.setTypeface(LatoRegular);
            Duration.setTypeface(LatoRegular);
            ORG_Date.setTypeface(RobotoBold);
            DES_Date.setTypeface(RobotoBold);
            Fare.setTypeface(RobotoBold);
            Comm.setTypeface(LatoRegular);
            Faretype.setTypeface(LatoBold);
            Net_Amount.setTypeface(LatoRegular);

        }
    }
    /**
     * Opens the named file under AirwaysLogo/ in the AssetManager given to the constructor,
     * decodes it, and closes the stream.
     */
    private Bitmap getBitmapFromAsset(String strName) {
        InputStream istr = null;
        try {
            // On an IOException the stack trace is printed and istr stays null, which is then
            // handed to decodeStream.
            istr = images.open("AirwaysLogo/" + strName);
        } catch (IOException e) {
            // handle exception
            e.printStackTrace();

        }

        // Decoding happens before the close below, so the stream is still open while it is read.
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        if (istr != null) {
            try {
                istr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
    /**
     * Reads the last five characters as "HH:mm". The result is only logged. For example, "09:45"
     * gives 9*60 = 540 plus 45 % 60 = 45, so Total_Min is 585.
     */
    public void OrgMin(String OrgDate,String DesDate){
        // OrgDate must have at least five characters. DesDate is accepted but not read.
        String timePart = OrgDate.substring(OrgDate.length() - 5);

        String Org_Arr = ""+timePart;
        String[] Org_Arr_Arraya = Org_Arr.split(":");

        // String.valueOf on an array gives the array's type and identity string, not its elements.
        String dd = String.valueOf(Org_Arr_Arraya);

        int hour = Integer.parseInt(Org_Arr_Arraya[0].trim());
        int min = Integer.parseInt(Org_Arr_Arraya[1].trim());

        // min % 60 keeps the minute part below 60, so a value of 75 would add 15.
        int Total_Min =  ( hour*60 )+(min %60);
        Log.e("----------dataAdapterOBJ.getDesDate()-----Total_Min------",""+Total_Min);
    }
}
