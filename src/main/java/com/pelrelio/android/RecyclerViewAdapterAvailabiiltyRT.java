/*
 * Binds a list of flight options into round-trip availability cards in a RecyclerView.
 * onCreateViewHolder inflates each card, and the ViewHolder constructor finds its views, sets
 * their fonts and stores the MoneyPrefs instance in the adapter field sharedData. onBindViewHolder
 * then reads sharedData for the origin, destination and logo base URL, so a holder must be built
 * before any bind. Ticking a card's checkbox flips the row's selected flag and adds or removes the
 * row's RefNumber in item_ID and a JSON summary in the static JSON array; these static fields are
 * shared by every instance. Clicking a card records its position and rebinds all rows so only that
 * card is drawn in maroon.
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

public class RecyclerViewAdapterAvailabiiltyRT extends RecyclerView.Adapter<RecyclerViewAdapterAvailabiiltyRT.ViewHolder> {



    public ArrayList<HashMap<String, String>> Parent = new ArrayList<HashMap<String, String>>();
    HashMap<String, String> parentdata = new HashMap<String, String>();
    List<DataAdapterFlightAvail> dataAdapters;
    Context context;
    String Refund;
    /**
     * Static, so every adapter instance shares one array. Each constructor call replaces it, and
     * unchecking a row swaps in a new filtered array, so after an uncheck only this field holds
     * the current selection.
     */
    static JSONArray WhatsApp;
    static String strcheck, parentdec, airlinechild;
    /**
     * Static and assigned from the caller's list, so additions and removals made here are seen by
     * whoever passed the list in.
     */
    static ArrayList<String> item_ID;
    static ArrayList li2;
    String Flag;
    /**
     * Rebuilt from the clicked row every time a checkbox becomes checked, then appended to the
     * shared array.
     */
    static JSONObject WhatsAppObj;
    static JSONArray WhatsAppList;
    /**
     * Assigned by the ViewHolder constructor, not by this adapter's constructor.
     */
    MoneyPrefs sharedData;
    /**
     * -1 means no card is highlighted; a card click sets it to that card's adapter position.
     */
    int selectedPosition = -1;
    AssetManager images;
    Dialog show;
    boolean[] itemChecked;

    /**
     * item_ID and WhatsApp are written through this into static fields, so a new adapter replaces
     * the lists any earlier instance used.
     */
    public RecyclerViewAdapterAvailabiiltyRT(List<DataAdapterFlightAvail> getDataAdapter, Context context, AssetManager images, CheckBox chkbx, String Flag, Dialog show, ArrayList<String> item_ID, JSONArray WhatsApp) {
        super();
        this.dataAdapters = getDataAdapter;
        this.context = context;
        this.images = images;
        this.Flag = Flag;
        this.show = show;
        this.item_ID = item_ID;
        this.WhatsApp = WhatsApp;

    }




    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the card itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_availability_roundtrip, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder Viewholder, final int position) {


        final DataAdapterFlightAvail dataAdapterOBJ = dataAdapters.get(position);
        String air_Name = dataAdapterOBJ.getAir_Name();
        // Only the text before the first "(" is shown; a name without "(" is shown in full.
        int parenPos = air_Name.indexOf("(");
        String air_name = air_Name;
        // Check if an opening parenthesis is found
        if (parenPos != -1) {
            // Remove everything after the opening parenthesis
            air_name = air_Name.substring(0, parenPos);
        }
        Viewholder.Net_Amount.setText("N Fare: " + dataAdapterOBJ.getNet_Amount());
        Viewholder.Air_Name.setText(air_name);
        Viewholder.Flight.setText(dataAdapterOBJ.getFlightNo());
        // Origin and destination come from stored preferences rather than from the row, so every
        // card shows the same pair.
        Viewholder.ORG.setText(sharedData.getData("Worgin"));
        Viewholder.DES.setText(sharedData.getData("Wdes"));
        Viewholder.ORG_Date.setText(dataAdapterOBJ.getOrgDate());
        Viewholder.DES_Date.setText(dataAdapterOBJ.getDesDate());
        // Double.valueOf throws NumberFormatException if the fare text is not numeric. The en-IN
        // currency format adds a currency symbol, grouping and two decimal places.
        Double moneyDouble = Double.valueOf(dataAdapterOBJ.getFare());
        Locale locale = new Locale("en", "IN");
        String moneyString = NumberFormat.getCurrencyInstance(locale).format(moneyDouble);
        // Drops the last three characters (the decimal point and two digits) for console output
        // only; the card still shows the full string.
        System.out.println(moneyString.substring(0, moneyString.length() - 3));
        Log.e("----------moneyString-----------", "" + moneyString);
        Viewholder.Faretype.setText(dataAdapterOBJ.getFareTyp());
        Viewholder.Fare.setText(moneyString);
        // A stop count of "0" or empty shows "Non Stop,". Any other value shows, for example, "2
        // Stops,". The trailing comma separates it from the seat count.
        if (dataAdapterOBJ.getStops().equals("0") || dataAdapterOBJ.getStops().equals(null) || dataAdapterOBJ.getStops().isEmpty()) {
            Viewholder.Stops.setText("Non Stop,");
        } else {
            Viewholder.Stops.setText(dataAdapterOBJ.getStops() + " Stops,");
        }
        final String comm = dataAdapterOBJ.getComm();
        // When there is no seat count, the stops text is rewritten without the trailing comma so
        // the line doesn't end with a separator.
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
        final String RefNumber;
        RefNumber = dataAdapterOBJ.getRefNumber();
        String refund = dataAdapterOBJ.getRefund();
        // Only the exact strings "True" or "true" count as refundable. The adapter-level Refund
        // field is overwritten on each bind, so it holds the value of the last row bound.
        if (refund.equals("True") || refund.equals("true")) {
            Viewholder.Refund.setBackgroundResource(R.drawable.ic_r);
            Refund="R";
        } else {
            Viewholder.Refund.setBackgroundResource(R.drawable.ic_n);
            Refund="NR";
        }
        // Only this exact text shows the icon. INVISIBLE keeps the icon's space in the layout.
        if (dataAdapterOBJ.getNoMeal().equals("No Complimentary Meals")) {
            Viewholder.NoMeal.setVisibility(View.VISIBLE);
        } else {
            Viewholder.NoMeal.setVisibility(View.INVISIBLE);
        }
        // Duration is a whole number of minutes; parseInt throws on anything else. For 125, the
        // hours are 125 / 60 = 2 and the minutes 125 % 60 = 5, padded to "05", giving "2h 05 m,".
        int totalMinutes = Integer.parseInt(dataAdapterOBJ.getDuration());
        Log.e("------***********--totalMinutes------totalMinutes-------111111---", "-------" + totalMinutes);

        String minutes = Integer.toString(totalMinutes % 60);
        // '0' + minutes is char-plus-String concatenation, so the result is the text "05", not a
        // number.
        minutes = minutes.length() == 1 ? '0' + minutes : minutes;
        Viewholder.Duration.setText(totalMinutes / 60 + "h " + minutes + " m,");



        String platingCarrier = dataAdapterOBJ.getPlatingCarrier();


        // Both branches set the same text. Whether earnings show depends on the Flag check further
        // down.
        if (Flag.equals("Y") && comm.length() > 1) {
            Viewholder.Comm.setText("Earnings: " + dataAdapterOBJ.getComm());
        } else {
            Viewholder.Comm.setText("Earnings: " + dataAdapterOBJ.getComm());
        }
        // The logo URL is this base followed by the carrier's first two characters in upper case
        // and ".png", e.g. "ai123" gives "AI.png". substring throws if the carrier code is shorter
        // than two characters.
        String AirlineLogo = sharedData.getData("AirlineLOGOURL");

        // Decodes the bundled asset AirwaysLogo/XX.Png only to test whether it exists. Both
        // branches load the same remote URL, with a placeholder while loading and a fallback image
        // on error.
        if (getBitmapFromAsset(platingCarrier.substring(0, 2).
                toUpperCase().toString().trim() + ".Png") != null) {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.ic_riya_logo)
                    .error(R.drawable.fallback);
            Glide.with(context)
                    .load(AirlineLogo + platingCarrier.substring(0, 2).
                            toUpperCase().toString().trim() + ".png")
                    .apply(options)
                    .into(Viewholder.Logo);

        } else {

            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.ic_riya_logo)
                    .error(R.drawable.fallback);
            Glide.with(context)
                    .load(AirlineLogo + platingCarrier.substring(0, 2).
                            toUpperCase().toString().trim() + ".png")
                    .apply(options)
                    .into(Viewholder.Logo);
        }
        // Only Flag "Y" shows earnings and net fare. Otherwise they are hidden but keep their
        // layout space.
        if (Flag.equals("Y")) {
            Viewholder.Comm.setVisibility(View.VISIBLE);
            Viewholder.Net_Amount.setVisibility(View.VISIBLE);
        } else {
            Viewholder.Comm.setVisibility(View.INVISIBLE);
            Viewholder.Net_Amount.setVisibility(View.INVISIBLE);
        }

        // Views are recycled, so the checkbox state is restored from the model on every bind. The
        // tag carries the position for the click handler.
        Viewholder.Chk_bx.setChecked(dataAdapters.get(position).getSelected());
        Viewholder.Chk_bx.setTag(position);
        Viewholder.Chk_bx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the row through the tag set at the last bind, not the captured position.
                Integer pos = (Integer) Viewholder.Chk_bx.getTag();
                Log.e("------###########--subflightnumber------bitmap-------111111---", "---WAJ----" + dataAdapterOBJ.getComm());
                // Flips the model flag either way. The dialog gets its content set and is then
                // dismissed in both branches.
                if (dataAdapters.get(pos).getSelected()) {

                    dataAdapters.get(pos).setSelected(false);
                    show.setContentView(R.layout.popup_availdetails);
                    show.dismiss();

                } else {
                    dataAdapters.get(pos).setSelected(true);
                    show.setContentView(R.layout.popup_availdetails);
                    show.dismiss();

                }

                // A CheckBox toggles itself before its click listener runs, so this is the state
                // after the click.
                if (Viewholder.Chk_bx.isChecked()) {
                    // li2 is a snapshot of the distinct IDs taken before this row's RefNumber is
                    // added.
                    RecyclerViewAdapterAvailabiiltyRT.li2 = new ArrayList<>(new HashSet<>(RecyclerViewAdapterAvailabiiltyRT.item_ID));
                    RecyclerViewAdapterAvailabiiltyRT.parentdec = parentdata.get("Desit");
                    RecyclerViewAdapterAvailabiiltyRT.item_ID.add(RefNumber);

                    try {
                        WhatsAppObj = new JSONObject();
                        WhatsAppObj.put("FlightNo", dataAdapterOBJ.getFlightNo());
                        WhatsAppObj.put("ORG", sharedData.getData("Worgin"));
                        WhatsAppObj.put("DES", sharedData.getData("Wdes"));
                        // Dates are expected to end with a five-character time. For example, "X
                        // 10:30" splits into date "X " and time "10:30". A value shorter than five
                        // characters throws StringIndexOutOfBoundsException.
                        WhatsAppObj.put("OrgDate", dataAdapterOBJ.getOrgDate().substring(0, dataAdapterOBJ.getOrgDate().length() - 5));
                        WhatsAppObj.put("DesDate", dataAdapterOBJ.getDesDate().substring(0, dataAdapterOBJ.getDesDate().length() - 5));
                        WhatsAppObj.put("OrgTime", dataAdapterOBJ.getOrgDate().substring(dataAdapterOBJ.getOrgDate().length() - 5));
                        WhatsAppObj.put("DesTime", dataAdapterOBJ.getDesDate().substring(dataAdapterOBJ.getDesDate().length() - 5));
                        WhatsAppObj.put("Fare", dataAdapterOBJ.getFare());
                        // Refund is sent as "R" or "NR" from the row's refund value.
                        WhatsAppObj.put("Refund", dataAdapterOBJ.getRefund().equals("True") || dataAdapterOBJ.getRefund().equals("true") ? "R" : "NR");
                        // The suffix is added without the non-stop check, so a stop count of "0"
                        // is sent as "0 Stops".
                        WhatsAppObj.put("Stops", dataAdapterOBJ.getStops() + " Stops");
                        WhatsAppObj.put("Baggage", dataAdapterOBJ.getBaggage());
                        WhatsAppObj.put("RefNumber", dataAdapterOBJ.getRefNumber());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    WhatsApp.put(WhatsAppObj);
                    Log.e("-*-----*-*-", "11111111111xxxxx1111111111111" + RefNumber);
                    Log.e("-*---WhatsApp--*-*-", "11111111111xxxxx1111111111111" + WhatsApp);
                    Log.e("-*-----*-*-", "111111111111111111111111----ADDDED");
                } else {
                    // Every occurrence is removed. The i-- re-checks the element that shifts into
                    // slot i. For [A,B,B,C] with B, the second B moves to index 1 and is caught on
                    // the next pass.
                    for (int i = 0; i < item_ID.size(); i++) {
                        if (item_ID.get(i).equals(dataAdapterOBJ.getRefNumber())) {
                            item_ID.remove(i);
                            i--;
                            strcheck = "false";
                            Log.e("-*-----*-*-", "2222222222222");
                        }
                        Log.e("-*-----*-*-", "2222222222222---- " + i);
                    }
                    // A filtered copy is built and swapped in rather than removing entries from
                    // the shared array in place.
                    JSONArray list = new JSONArray();
                    // Every entry is examined; entries for this row's RefNumber are not copied.
                    int len = WhatsApp.length();
                    if (WhatsApp != null) {
                        for (int i = 0; i < len; i++) {
                            //Excluding the item for this row's RefNumber
                            JSONObject entry = WhatsApp.optJSONObject(i);
                            // Non-object entries and objects for other RefNumbers are kept; only
                            // objects whose RefNumber matches this row are dropped.
                            if (entry == null || !RefNumber.equals(entry.optString("RefNumber"))) {
                                try {
                                    list.put(WhatsApp.get(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    Log.e("-*-----*-*-", "222222222222222-------REMOVED----");
                    Log.e("-*-----*-*-", "222222222222222--list-----REMOVED----" + list);
                    WhatsApp = list;

                }
            }
        });


        Viewholder.cardview1.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        // Only the card at selectedPosition is maroon; every other card is reset to white so
        // recycled views lose an old highlight.
        if (selectedPosition == position) {
            Viewholder.cardview1.setCardBackgroundColor(context.getResources().getColor(R.color.maroon));
        } else {
            Viewholder.cardview1.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        }

        Viewholder.cardview1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this card was bound. notifyDataSetChanged
                // rebinds every row, which clears the previous highlight.
                selectedPosition = position;
                notifyDataSetChanged();

            }
        });

    }

    @Override
    public int getItemCount() {
        Log.e("---------*-*-*-*-*-*-*-*-*-*-*-", "-*--*-*-*-*-*-*" + dataAdapters.size());
        return dataAdapters.size();
    }

    /**
     * Hours are multiplied by 60 and minutes reduced modulo 60 and then summed, so for "10:30" the
     * result is 600 + 30 = 630. The total is only logged.
     */
    public void OrgMin(String desDate, String orgDate) {
        // The last five characters are taken as "HH:mm". Without a colon, arr[1] throws
        // ArrayIndexOutOfBoundsException, and non-digit parts make parseInt throw.
        String timePart = "" + desDate.substring(desDate.length() - 5);
        String arr[] = timePart.split(":");
        String Hour = String.valueOf(arr);

        int hr = Integer.parseInt(arr[0].trim());
        int min = Integer.parseInt(arr[1].trim());

        int Totdr = (hr * 60);
        int Totmin = (min % 60);
        int Total_Min = Totdr + Totmin;

        Log.e("----------dataAdapterOBJ.getDesDate()-----Total_Min------", "" + Total_Min);
    }


    /**
     * Returns null when the asset cannot be opened; the stream is closed after decoding.
     */
    private Bitmap getBitmapFromAsset(String strName) {
        InputStream istr = null;
        try {
            // Assets are looked up under the AirwaysLogo folder with the name exactly as given,
            // including its case.
            istr = images.open("AirwaysLogo/" + strName);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // BitmapFactory returns null for data it cannot decode, so callers also get null for an
        // unreadable image.
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        try {
            istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Finds every card view once per inflated layout and applies the fonts. Binding only sets
     * values on these fields.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout Details;
        public TextView Flight, Air_Name, ORG, ORG_Date, DES_Date, DES, SEAT, Stops, Duration, Faretype, Net_Amount, Comm, Fare;
        public ImageView Logo, Refund, NoMeal;
        public CheckBox Chk_bx;
        public RecyclerView recyclerView;
        public CardView cardview1;
        Typeface RobotoMedium, LatoRegular, RobotoThin, LatoBold, RobotoBold, LatoHeavy, MYRIADPROSEMIBOLDIT;

        public ViewHolder(View itemView) {
            super(itemView);
            // Writes the outer adapter's sharedData field. onBindViewHolder depends on at least
            // one holder having been constructed first.
            sharedData = MoneyPrefs.getInstance(itemView.getContext());
            LatoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Bold.ttf");
            RobotoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Roboto-Bold.ttf");

            LatoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Bold.ttf");
            LatoHeavy = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Heavy.ttf");
            RobotoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Roboto-Bold.ttf");

            LatoRegular = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Regular.ttf");


            cardview1 = itemView.findViewById(R.id.cardview1);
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

            // Names, route, stops and duration use Lato Regular. Dates and fare use Roboto Bold,
            // and the fare type uses Lato Bold.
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
            Net_Amount.setTypeface(LatoRegular);
            Faretype.setTypeface(LatoBold);


        }
    }
}
