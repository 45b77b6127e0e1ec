/*
 * Shows bus search results as RecyclerView cards and keeps a running selection of buses in static
 * fields: a list of reference numbers and a JSON array of ticket summaries. onCreateViewHolder
 * inflates the card layout, and the holder looks up its views and applies fonts once.
 * onBindViewHolder fills each card, shows the lowest fare, and wires two listeners. Ticking a
 * card's check box appends that bus's reference number and a JSON summary; unticking removes
 * matching reference numbers and rebuilds the JSON array without that bus. Tapping a card
 * highlights only that position and redraws the whole list.
 */
package com.pelrelio.Bus;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import app.amenities.BusInfo;

import app.prefs.MoneyPrefs;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusListAdapter  extends RecyclerView.Adapter<BusListAdapter.BusViewHolder> {
    MoneyPrefs session;
    AssetManager assets;
    List<BusInfo> buses;
    Context context;
    String seatFlag;
    Dialog dialog;
    /**
     * These static fields are shared by every adapter instance, and each new adapter overwrites
     * selectedRefNumbers and selectedJson with the objects its caller passes in.
     */
    static JSONObject ticketJson;
    static JSONArray selectedJson;
    static String selectionFlag,destination;
    static ArrayList selectedBuses;
    static ArrayList<String>selectedRefNumbers;
    public ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
    HashMap<String, String> params = new HashMap<>();
    /**
     * -1 matches no adapter position, because positions start at 0, so no card is highlighted
     * until one is tapped.
     */
    int selectedPosition=-1;
    /**
     * The caller's reference list is kept by reference, so numbers added here appear in the
     * caller's list. The JSON array is shared the same way until an untick replaces it with a
     * filtered copy.
     */
    public BusListAdapter(List<BusInfo> buses,Context context,AssetManager assets,CheckBox check,String seatFlag,Dialog dialog,ArrayList<String>referenceNumbers,JSONArray ticketJson) {
        this.buses = buses;
        this.context=context;
        this.assets=assets;
        this.seatFlag=seatFlag;
        this.dialog=dialog;
        this.selectedRefNumbers=referenceNumbers;
        this.selectedJson=ticketJson;
    }
    @Override
    public int getItemCount() {
        return buses.size();
    }
    @Override
    public void onBindViewHolder(BusViewHolder busViewHolder, final int i) {
        final BusInfo bd = buses.get(i);
        busViewHolder.txtBusName.setText(bd.getTravels());
        busViewHolder.txtBusType.setText(bd.getBusType());
        busViewHolder.txtBusHrs.setText(bd.getTravelTime());
        busViewHolder.txtBusDep.setText(bd.getDepTime());
        busViewHolder.txtBusArrv.setText(bd.getArrTime());
        busViewHolder.txtSeat.setText(bd.getSeats());
        busViewHolder.txtFareType.setText(bd.getFareType());
        if (bd.getFareType().equals("")){
            busViewHolder.txtFareType.setVisibility(View.GONE);
        }else{
            busViewHolder.txtFareType.setVisibility(View.VISIBLE);
        }
        // Only the exact flag "Y" shows the next-day marker; any other value hides it.
        if (bd.getNextDay().equals("Y")) {
            busViewHolder.txtNextDay.setVisibility(View.VISIBLE);
        }
        else {
            busViewHolder.txtNextDay.setVisibility(View.GONE);
        }

        String totfare="";
        double tfare=0;
        // show the lowest of the comma-separated fares
        if (bd.getFares().contains(",")) {
            // For example, "450,399,520" parses to 450.0, 399.0 and 520.0, and after sorting
            // "399.0" becomes totfare. A part that is not a number makes Double.parseDouble throw.
            String split[] = bd.getFares().split(",");
            double split1[]=new double[split.length];
            for (int k = 0; k < split.length; k++) {

                split1[k]= Double.parseDouble(split[k]);
            }
            Arrays.sort(split1);
            totfare = String.valueOf(split1[0]);
        }
        else{
        totfare=bd.getFares();
        }
        bd.getExtraFare();
        // A single fare string is parsed as it stands. Double.valueOf throws NumberFormatException
        // if the string is not numeric.
        tfare=Double.valueOf(totfare);
        NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
        String amount = format.format(tfare);
        // The en-IN currency format always prints two decimal places, so cutting the last three
        // characters drops the point and the paise. For example, text ending in "399.00" ends in
        // "399".
        String litsAmount = amount.substring(0, amount.length() - 3);
        busViewHolder.txtAmount.setText(litsAmount);
        busViewHolder.txtComm.setText(bd.getCommission());
        final String BusRefNumber=bd.getRefNumber();
        busViewHolder.seatCheckBox.setChecked(buses.get(i).isSelected());
        // The position is stored as a tag so the click listener can find this card's BusInfo.
        busViewHolder.seatCheckBox.setTag(Integer.valueOf(i));
        busViewHolder.seatCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer pos = (Integer) busViewHolder.seatCheckBox.getTag();
                if (buses.get(pos).isSelected()) {
                    buses.get(pos).setSelected(false);
                } else {
                    buses.get(pos).setSelected(true);
                }
                dialog.setContentView(R.layout.popup_bus_confirm);
                dialog.dismiss();
                // A CheckBox toggles its checked state before onClick runs, so this tests the
                // state after the tap.
                if (busViewHolder.seatCheckBox.isChecked()){
                    // selectedBuses is a de-duplicated snapshot of the reference numbers taken
                    // before the current bus is added. The add that follows does not check for an
                    // existing entry.
                    Set<String> ticketsSet = new HashSet<>(selectedRefNumbers);
                    selectedBuses=new ArrayList<>(ticketsSet);
                    destination=params.get("Desit");
                    selectedRefNumbers.add(BusRefNumber);
                        try {
                            // The summary stores the same lowest fare that the card shows, but as
                            // the raw number string rather than the formatted amount.
                            ticketJson = new JSONObject();
                            ticketJson.put("Travels", bd.getTravels());
                            ticketJson.put("BusType", bd.getBusType());
                            if (bd.getFares().contains(",")) {
                                String split[] = bd.getFares().split(",");
                                double split1[]=new double[split.length];
                                for (int k = 0; k < split.length; k++) {
                                    split1[k]= Double.parseDouble(split[k]);
                                }
                                Arrays.sort(split1);
                                String totfare = String.valueOf(split1[0]);
                                ticketJson.put("TotalFare", totfare);
                            }
                            else{
                                ticketJson.put("TotalFare", bd.getFares());
                            }
                            ticketJson.put("DepDate", bd.getDepDate());
                            ticketJson.put("ArrDate", bd.getArrDate());
                            ticketJson.put("Travelltime", bd.getTravelTime());
                            ticketJson.put("Seats", bd.getSeats());
                            ticketJson.put("Commision", bd.getCommission());
                            ticketJson.put("RefNumber",bd.getRefNumber());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The summary is appended even after a JSONException, holding whichever
                        // fields were put before the failure.
                        selectedJson.put(ticketJson);

                }else {
                    // Each reference number equal to this bus's number is removed, and
                    // selectionFlag is set to "false".
                    for (int k=0; k<selectedRefNumbers.size();k++) {

                        if(selectedRefNumbers.get(k).equals(bd.getRefNumber()))
                        {
                            selectedRefNumbers.remove(k);
                            selectionFlag="false";
                        }
                    }
                    // Builds a new array without the entries whose RefNumber matches this bus.
                    JSONArray filtered = new JSONArray();
                    int listSize=selectedJson.length();
                    if (selectedJson != null){
                        for (int j = 0; j < listSize; j++) {
                            Object entry = selectedJson.opt(j);
                            // Entries that are not JSONObjects are always kept. Objects are
                            // dropped only when their RefNumber string equals this bus's reference
                            // number.
                            if (!(entry instanceof JSONObject && bd.getRefNumber().equals(((JSONObject) entry).optString("RefNumber")))) {
                                try {
                                    filtered.put(selectedJson.get(j));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The static field now points at the filtered copy, so later ticks append
                        // to the new array.
                        selectedJson=filtered;
                    }
            }
            }
        });
        busViewHolder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        // Only the card whose position was last tapped is maroon; every other bound card is reset
        // to white.
        busViewHolder.cardView.setCardBackgroundColor( selectedPosition == i ? context.getResources().getColor(R.color.maroon) : context.getResources().getColor(R.color.white));
        busViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // The position captured at bind time is stored, and a full rebind repaints every
                 // visible card, which clears the previous highlight.
                 selectedPosition=i;
                notifyDataSetChanged();

            }
        });
        // The commission row shows only when seatFlag is "Y". INVISIBLE hides the row but keeps
        // its space, so the card's height does not change.
        if(seatFlag.equals("Y"))
        {
            busViewHolder.linComm.setVisibility(View.VISIBLE);
        }
        else{
            busViewHolder.linComm.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    public BusViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches item views itself. The parent is
        // still passed so the layout params from the card layout apply.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_bus_list, viewGroup, false);
        return new BusViewHolder(itemView);
    }
    class BusViewHolder extends RecyclerView.ViewHolder {
        public TextView txtBusName,txtBusType,txtBusHrs,txtBusDep,txtBusArrv,txtSeat,txtAmount,txtComm,commLabel,txtLeft,txtNextDay;
        public CheckBox seatCheckBox;
        public CardView cardView;
        LinearLayout linComm;
        TextView txtFareType;
        Typeface heavyFont,boldFont,regularFont,robotoBoldFont;
        /**
         * The holder finds each view once per inflated card and sets its typefaces, which are
         * loaded from asset font files for every new holder. It also assigns the adapter's session
         * field.
         */
        public BusViewHolder(View view) {
            super(view);
            session=MoneyPrefs.getInstance(view.getContext());
            boldFont = Typeface.createFromAsset(view.getContext().getAssets(),"Lato-Bold.ttf");
            robotoBoldFont = Typeface.createFromAsset(view.getContext().getAssets(),"Roboto-Bold.ttf");
            boldFont = Typeface.createFromAsset(view.getContext().getAssets(),"Lato-Bold.ttf");
            heavyFont = Typeface.createFromAsset(view.getContext().getAssets(),"Lato-Heavy.ttf");
            robotoBoldFont = Typeface.createFromAsset(view.getContext().getAssets(),"Roboto-Bold.ttf");
            regularFont = Typeface.createFromAsset(view.getContext().getAssets(),"Lato-Regular.ttf");
            txtBusName = (TextView) view.findViewById(R.id.txt_bus_name);
            txtBusType = (TextView) view.findViewById(R.id.txt_bus_type);
            txtBusHrs = (TextView) view.findViewById(R.id.txt_bus_hrs);
            txtBusDep = (TextView) view.findViewById(R.id.txt_bus_dep);
            txtBusArrv = (TextView) view.findViewById(R.id.txt_bus_arrv);
            txtSeat = (TextView) view.findViewById(R.id.txt_seat);
            txtAmount = (TextView) view.findViewById(R.id.txtAmount);
            txtComm = (TextView) view.findViewById(R.id.txt_comm);
            seatCheckBox = (CheckBox) view.findViewById(R.id.chkbx);
            commLabel = (TextView) view.findViewById(R.id.comm);
            txtLeft = (TextView) view.findViewById(R.id.txt_left);
            cardView=view.findViewById(R.id.cardview1);
            linComm=view.findViewById(R.id.lin_comm);
            txtNextDay=view.findViewById(R.id.txt_nextday);
            txtFareType=view.findViewById(R.id.txt_faretype);
            txtBusName.setTypeface(boldFont);
            txtBusType.setTypeface(regularFont);
            txtBusHrs.setTypeface(regularFont);
            txtBusDep.setTypeface(boldFont);
            txtBusArrv.setTypeface(boldFont);
            txtAmount.setTypeface(boldFont);
            txtSeat.setTypeface(boldFont);
            txtComm.setTypeface(regularFont);
            commLabel.setTypeface(regularFont);
            txtLeft.setTypeface(boldFont);

        }
    }
}
