/*
 * Shows bus search results in a RecyclerView, one card per DataAdapterBus, and keeps two
 * caller-supplied collections in step with the ticked rows. onBindViewHolder fills each card,
 * shows the lowest fare from a comma-separated list as Indian-English currency, and attaches two
 * listeners. The checkbox listener adds or removes the bus's RefNumber in item_ID and a matching
 * JSON summary in WhatsApp. The card listener moves the single highlighted position and rebinds
 * every row. item_ID and WhatsApp are static, so all adapter instances share them, and the Dialog
 * passed in is dismissed on each checkbox click.
 */
package com.pelrelio.Bus;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;
import app.prefs.MoneyPrefs;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusAvailRecylerViewAdapter extends RecyclerView.Adapter<BusAvailRecylerViewAdapter.ViewHolder> {
    MoneyPrefs sharedData;
    /**
     * Row models, held by reference from the constructor; each model's isSelected flag is what
     * restores the checkbox when a recycled view is rebound.
     */
    List<DataAdapterBus> dataAdapters;
    Context context;
    AssetManager images;
    boolean[] itemChecked;
    /**
     * Flag must be non-null, because onBindViewHolder calls Flag.equals("Y") to decide whether the
     * commission row is visible.
     */
    String Flag, Refund;
    static JSONArray WhatsAppList;
    static JSONObject WhatsAppObj;
    /**
     * Dialog supplied by the caller; every checkbox click sets its content to the bus confirm
     * layout and then dismisses it.
     */
    Dialog show;


    public ArrayList<HashMap<String, String>> Parent = new ArrayList<>();
    HashMap<String, String> parentdata = new HashMap<>();


    /**
     * li2 gets a de-duplicated copy of item_ID taken just before a ticked bus's RefNumber is
     * appended, so it lacks that id unless it was already present.
     */
    static ArrayList li2;
    static  String strcheck,airlinechild,parentdec;
    /**
     * item_ID and WhatsApp are static but set through this in the constructor, so the newest
     * adapter's arguments replace the values every instance reads.
     */
    static  ArrayList<String> item_ID;
    static  JSONArray WhatsApp;
    /**
     * Adapter position of the card drawn in maroon; -1 means no card is highlighted until one is
     * tapped.
     */
    int selectedPosition = -1;


    /**
     * Stores references only, so the checkbox listener changes the caller's item_ID list and
     * WhatsApp array in place rather than copies of them.
     */
    public  BusAvailRecylerViewAdapter(List<DataAdapterBus> getDataAdapter, Context context, AssetManager images, CheckBox Chk_bx,String Flag,Dialog show,  ArrayList<String> item_ID,JSONArray WhatsApp) {
        super();
        this.dataAdapters = getDataAdapter;
        this.context = context;
        this.images = images;
        this.Flag = Flag;
        this.show=show;
        this.item_ID=item_ID;
        this.WhatsApp=WhatsApp;

    }

    @Override
    public BusAvailRecylerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView adds the card itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_bus_list, parent, false);
        BusAvailRecylerViewAdapter.ViewHolder viewHolder = new BusAvailRecylerViewAdapter.ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder Viewholder, final int position) {

        final DataAdapterBus dataAdapterOBJ = dataAdapters.get(position);

        Viewholder.txt_bus_name.setText(dataAdapterOBJ.getBusName());
        Viewholder.txt_bus_type.setText(dataAdapterOBJ.getBusType());
        Viewholder.txt_bus_hrs.setText(dataAdapterOBJ.getBusHrs());
        Viewholder.txt_bus_dep.setText(dataAdapterOBJ.getBusDep());
        Viewholder.txt_bus_arrv.setText(dataAdapterOBJ.getBusArr());
        Viewholder.txt_seat.setText(dataAdapterOBJ.getBusSeat());

        String Min_fare = null;
        // BusFare may hold several comma-separated integer fares, and the card shows the smallest:
        // "700,450,500" sorts to [450, 500, 700] and "450" is used. A part with spaces or decimals
        // makes parseInt throw.
        if (dataAdapterOBJ.getBusFare().contains(",")) {

            String[] arrNew = dataAdapterOBJ.getBusFare().split(",");
            int[] valNew = new int[arrNew.length];
            for (int i = 0; i < valNew.length; i++) {
                valNew[i] = Integer.parseInt(arrNew[i]);
                Log.e("--GENERAL--VALUES---", "====" + valNew.toString());
            }
            Arrays.sort(valNew);
            Min_fare = String.valueOf(valNew[0]);
            Log.e("--GENERAL--FINAL MIN---", "====" + Min_fare.toString());

        } else {
            Min_fare = dataAdapterOBJ.getBusFare();
        }

        String servic_charge = dataAdapterOBJ.getServiceCharge();

        // The currency format ends in two decimals, and the last three characters are cut to drop
        // them: 450 gives text ending in "450.00", shown ending in "450". Double.valueOf throws on
        // a non-numeric fare.
        double v = Double.valueOf(Min_fare);
        String strfare = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(v);
        strfare = strfare.substring(0, strfare.length() - 3);

        Viewholder.txtAmount.setText(strfare);

        Viewholder.txt_comm.setText(dataAdapterOBJ.getCommision());

        Log.e("-------------TYP--------", "----333---");

        final String RefNumber=dataAdapterOBJ.getRefNumber();

        // The tick comes from the model rather than the recycled view, so a reused view does not
        // carry over the previous row's state.
        Viewholder.Chk_bx.setChecked(dataAdapters.get(position).getSelected());

        // The position is stored as the tag and read back in the listener; both are reset on every
        // bind, so they refer to the same row.
        Viewholder.Chk_bx.setTag(position);

        Viewholder.Chk_bx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Integer pos = (Integer) Viewholder.Chk_bx.getTag();

                // Flip the model's flag first so a later rebind shows the same state as the box;
                // both branches then dismiss the dialog.
                if (dataAdapters.get(pos).getSelected()) {
                    dataAdapters.get(pos).setSelected(false);
                    show.setContentView(R.layout.popup_bus_confirm);
                    show.dismiss();


                } else {
                    dataAdapters.get(pos).setSelected(true);
                    show.setContentView(R.layout.popup_bus_confirm);
                    show.dismiss();
                }



                // A CheckBox toggles itself before calling its click listener, so isChecked here
                // is the state after this click.
                if (Viewholder.Chk_bx.isChecked()) {


                    li2 = new ArrayList<>(new HashSet(item_ID));
                    parentdec = parentdata.get("Desit");

                    item_ID.add(RefNumber);





                    try {
                        // A fresh object is built for each tick; a JSONException is only printed,
                        // and whatever was put before it is still appended below.
                        WhatsAppObj = new JSONObject();
                        WhatsAppObj.put("Travels", dataAdapterOBJ.getBusName());
                        WhatsAppObj.put("BusType",dataAdapterOBJ.getBusType());

                        // TotalFare repeats the card's minimum-fare rule, so the summary carries
                        // the lowest fare as a string, e.g. "450" for "700,450,500".
                        if (dataAdapterOBJ.getBusFare().contains(",")) {

                            String[] arrNew = dataAdapterOBJ.getBusFare().split(",");
                            int[] valNew = new int[arrNew.length];
                            for (int i = 0; i < valNew.length; i++) {
                                valNew[i] = Integer.parseInt(arrNew[i]);
                                Log.e("--GENERAL--VALUES---", "====" + valNew.toString());
                            }
                            Arrays.sort(valNew);


                            WhatsAppObj.put("TotalFare", String.valueOf(valNew[0]));


                        } else {
                            WhatsAppObj.put("TotalFare", dataAdapterOBJ.getBusFare());
                        }



                        WhatsAppObj.put("DepDate", dataAdapterOBJ.getDepdatetime());
                        WhatsAppObj.put("ArrDate", dataAdapterOBJ.getArrdatetime());
                        WhatsAppObj.put("Travelltime", dataAdapterOBJ.getBusHrs());
                        WhatsAppObj.put("Seats",  dataAdapterOBJ.getBusSeat());
                        WhatsAppObj.put("Commision",  dataAdapterOBJ.getCommision());
                        WhatsAppObj.put("RefNumber", dataAdapterOBJ.getRefNumber());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Appended in place, so the caller's array grows for as long as WhatsApp still
                    // refers to it.
                    WhatsApp.put(WhatsAppObj);




                    Log.e("-*-----*-*-", "11111111111xxxxx1111111111111"+RefNumber);
                    Log.e("-*---WhatsApp--*-*-", "11111111111xxxxx1111111111111"+WhatsApp);


                    Log.e("-*-----*-*-", "111111111111111111111111----ADDDED");
                } else {

                    // Every item_ID entry equal to this bus's RefNumber is removed.
                    for (int i=0; i< item_ID.size(); i++) {
                        // After remove(i) the next element shifts into slot i, so i-- makes the
                        // loop check it instead of skipping it; with ids [A, A, B] both A entries
                        // go.
                        if (item_ID.get(i).equals(dataAdapterOBJ.getRefNumber())){
                            item_ID.remove(i);
                            i--;
                            strcheck="false";
                            Log.e("-*-----*-*-", "2222222222222");
                        }
                        Log.e("-*-----*-*-","2222222222222---- "+i);
                    }





                    JSONArray newWhatsApp = new JSONArray();

                    // The length is read before the null check below, so a null WhatsApp throws
                    // here. The loop then copies every entry except those whose RefNumber matches
                    // this row's bus.
                    int tourscount=WhatsApp.length();



                    if (WhatsApp != null) {
                        for (int i=0;i<tourscount;i++) {


                            //Excluding the entries for this bus
                            JSONObject entry = WhatsApp.optJSONObject(i);
                            // Entries that are not JSON objects are kept unchanged.
                            if (entry == null || !entry.optString("RefNumber").equals(RefNumber)) {

                                try {
                                    newWhatsApp.put(WhatsApp.get(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                        }

                    }
                    Log.e("-*-----*-*-", "222222222222222-------REMOVED----");
                    Log.e("-*-----*-*-", "222222222222222--list-----REMOVED----"+newWhatsApp);


                    // WhatsApp now refers to the filtered copy; the array the caller passed keeps
                    // the removed entry and no longer receives later additions.
                    WhatsApp=newWhatsApp;


                }



            }
        });


        Viewholder.cardview1.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        //to set an item selected
        if (selectedPosition == position) {
            Viewholder.cardview1.setCardBackgroundColor(context.getResources().getColor(R.color.maroon));

        } else {
            Viewholder.cardview1.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        }
        //set onclick listener to change the item; selectedPosition stores the current selected item,
        //which is then highlighted

        Viewholder.cardview1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the position captured when this row was bound; notifyDataSetChanged rebinds
                // every row, so the old card turns white and this one maroon.
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });





        // INVISIBLE, not GONE, keeps the commission row's space, so the card height is the same
        // either way.
        if (Flag.equals("Y")) {


            Viewholder.lin_comm.setVisibility(View.VISIBLE);
        } else {
            Viewholder.lin_comm.setVisibility(View.INVISIBLE);
        }


    }


    @Override
    public int getItemCount() {

        // Reads the shared list's current size, so the caller must call a notify method after
        // changing that list.
        return dataAdapters.size();
    }


    /**
     * Looks up each view of one card once and sets its typefaces, so binding only has to set text,
     * colours and listeners.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        Typeface LatoBold, RobotoBold, LatoHeavy, LatoRegular,RobotoMedium,RobotoThin,MYRIADPROSEMIBOLDIT;

        public TextView pageurl,txt_bus_name,txt_bus_type, txt_bus_hrs,txt_bus_dep,
                txt_bus_arrv,txt_seat,txtAmount,txt_comm;
        public CheckBox Chk_bx;
        public CardView cardview1;
        public TextView comm,txt_left;
        LinearLayout  lin_comm;



        public ViewHolder(View itemView) {

            super(itemView);

            // Assigns the adapter's sharedData field from inside the holder, so it is set again
            // each time a holder is created.
            sharedData = MoneyPrefs.getInstance(itemView.getContext());
            // Every holder loads its typefaces from the assets again; Typeface.createFromAsset
            // throws if a named font file is absent.
            LatoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Bold.ttf");
            RobotoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Roboto-Bold.ttf");
            LatoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Bold.ttf");
            LatoHeavy = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Heavy.ttf");
            RobotoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Roboto-Bold.ttf");
            LatoRegular = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Regular.ttf");




            txt_bus_name = (TextView) itemView.findViewById(R.id.txt_bus_name);
            txt_bus_type = (TextView) itemView.findViewById(R.id.txt_bus_type);
            txt_bus_hrs= (TextView) itemView.findViewById(R.id.txt_bus_hrs);
            txt_bus_dep = (TextView) itemView.findViewById(R.id.txt_bus_dep);
            txt_bus_arrv = (TextView) itemView.findViewById(R.id.txt_bus_arrv);
            txt_seat = (TextView) itemView.findViewById(R.id.txt_seat);
            txtAmount = (TextView) itemView.findViewById(R.id.txtAmount);
            txt_comm = (TextView) itemView.findViewById(R.id.txt_comm);
            Chk_bx = (CheckBox) itemView.findViewById(R.id.chkbx);


            comm= (TextView) itemView.findViewById(R.id.comm);
            txt_left= (TextView) itemView.findViewById(R.id.txt_left);


            cardview1 = (CardView) itemView.findViewById(R.id.cardview1);

            lin_comm = (LinearLayout) itemView.findViewById(R.id.lin_comm);

            txt_bus_name.setTypeface(LatoBold);
            txt_bus_type.setTypeface(LatoRegular);
            txt_bus_hrs.setTypeface(LatoRegular);
            txt_bus_dep.setTypeface(LatoBold);
            txt_bus_arrv.setTypeface(LatoBold);
            txtAmount.setTypeface(LatoBold);
            txt_seat.setTypeface(LatoBold);
            txt_comm.setTypeface(LatoRegular);



            comm.setTypeface(LatoRegular);
           txt_left.setTypeface(LatoBold);
        }


    }

}
