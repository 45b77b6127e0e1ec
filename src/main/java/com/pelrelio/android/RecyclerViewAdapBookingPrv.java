/*
 * Shows a list of flight fare details as cards, each with a details section that expands and
 * collapses. The adapter keeps its list, context and asset manager from construction. Each holder
 * it creates loads fonts, finds the card's views and sets the adapter's shared preferences field,
 * which binding later reads for the logo URL prefix. Binding fills the texts, restores each
 * position's expanded state from a sparse array, and wires the toggle button to onClickButton,
 * which flips visibility with a slide animation and records the new state. An exception during
 * binding is logged and leaves the card partly filled.
 */
package com.pelrelio.android;
import app.prefs.MoneyPrefs;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class RecyclerViewAdapBookingPrv extends RecyclerView.Adapter<RecyclerViewAdapBookingPrv.ViewHolder> {

    /**
     * Asset folder that getBitmapFromAsset searches for a logo file by carrier code.
     */
    AssetManager images;


    List<DataAdapterFareDetails> dataAdapters;
    Context context;

    DatabaseHelper myDb;

    /**
     * Set by each ViewHolder's constructor rather than by the adapter's, so it is non-null only
     * once onCreateViewHolder has run. Binding reads the logo URL prefix from it.
     */
    MoneyPrefs sharedData;


    /**
     * Expanded flag keyed by adapter position. A position that has never been toggled reads as
     * false, so cards start collapsed.
     */
    private SparseBooleanArray expandState = new SparseBooleanArray();
    private Animation animationUp;
    private Animation animationDown;


    /**
     * Loads both slide animations once, so every card shares the same two Animation objects.
     */
    public RecyclerViewAdapBookingPrv(List<DataAdapterFareDetails> dataAdapters, Context context, AssetManager images){
        super();

        this.dataAdapters = dataAdapters;
        this.context =  context;
        this.images = images;

        myDb = new DatabaseHelper(context);

        animationUp = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        animationDown = AnimationUtils.loadAnimation(context, R.anim.slide_down);



    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_bookingprv, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder Viewholder, final int position) {
        try{



            DataAdapterFareDetails dataAdapterOBJ =  dataAdapters.get(position);
            Viewholder.Flight.setText(dataAdapterOBJ.getFlightNo());
            Viewholder.ORG.setText(dataAdapterOBJ.getOrgin());
            Viewholder.DES.setText(dataAdapterOBJ.getDestinations());
            Viewholder.ORG_NAME.setText(dataAdapterOBJ.getOrginName());
            Viewholder.DES_NAME.setText(dataAdapterOBJ.getDestinationName());
            Viewholder.Airline_name.setText(dataAdapterOBJ.getFlightNAme());
            Viewholder.Class.setText("Class : " + dataAdapterOBJ.getClasses());

            // Visibility is set from the stored state on every bind because holders are recycled.
            // Without this, a reused card would keep the previous item's expanded or collapsed
            // state.
            final boolean isExpanded = expandState.get(position);
            Viewholder.expandableLayout.setVisibility(isExpanded ? View.VISIBLE : View.GONE);



            // Each bind sets a new listener that replaces any earlier one, so a tap toggles the
            // position most recently bound to this holder.
            Viewholder.buttonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.e("---BUTTON CLICKED---", "111");
                    onClickButton(Viewholder.expandableLayout, Viewholder.buttonLayout,position);
                    Log.e("---BUTTON CLICKED---", "333");

                }
            });

            Viewholder.txt_cabin.setText("Cabin : "+ dataAdapterOBJ.getCabin());

            // Cleared first so that, if a later step throws, the card shows blanks rather than
            // values left over from a recycled item.
            Viewholder.DUR.setText("");
            Viewholder.hrs.setText("");
            Viewholder.ORG_Date.setText("");
            Viewholder.Des_hrs.setText("");
            Viewholder.Org_hrs.setText("");
            Bitmap myBitmap;
            String Airliname = dataAdapterOBJ.getPlatingCarrier();
            // URL prefix for logos; the upper-cased carrier code and ".png" are appended to it
            // below.
            String Airlilogopat = sharedData.getData("AirlineLOGOURL");
            // The first two characters of the plating carrier, upper-cased, name the logo file; a
            // carrier shorter than two characters throws here and the times cleared above stay
            // blank.
            myBitmap = getBitmapFromAsset(Airliname.substring(0,2).toUpperCase().toString().trim()+ ".Png");
            // The asset lookup only chooses the branch. Both branches make the same Glide request,
            // showing the app logo while loading and the fallback image if the load fails.
            if (myBitmap != null) {
                RequestOptions simpledata = new RequestOptions()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_riya_logo)
                        .error(R.drawable.fallback);

                Glide.with(context)
                        .load(Airlilogopat+Airliname.substring(0,2).toUpperCase().toString().trim() + ".png")
                        .apply(simpledata)
                        .into(Viewholder.Logo);

            }else{
                RequestOptions simpledata = new RequestOptions()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_riya_logo)
                        .error(R.drawable.fallback);

                Glide.with(context)
                        .load(Airlilogopat+Airliname.substring(0,2).toUpperCase().toString().trim() + ".png")
                        .apply(simpledata)
                        .into(Viewholder.Logo);

            }

            // Duration is in whole minutes. For 125, 125/60 gives 2 hours and 125%60 gives 5,
            // which is padded to "05", so the text reads "2h 05 m". A non-numeric duration throws
            // NumberFormatException into the catch.
            int durtion = Integer.parseInt(dataAdapterOBJ.getDuration());
            String mins = Integer.toString(durtion%60);
            if (mins.length() == 1) {
                mins = "0" + mins;
            }
            Viewholder.DUR.setText(durtion/60 +"h "+mins+" m");
            Viewholder.hrs.setText(durtion/60 +"h "+mins+" m,");
            System.out.println( dataAdapterOBJ.getOrgTime().substring(0,dataAdapterOBJ.getOrgTime().length()-11));

            // Drops the last 11 characters of the departure time to form the date text; a string
            // shorter than 11 characters throws.
            Viewholder.ORG_Date.setText(dataAdapterOBJ.getOrgTime().substring(0,dataAdapterOBJ.getOrgTime().length()-11) );
            // Keeps everything from index 12 onward of each date for the hour fields; a string
            // shorter than 12 characters throws.
            Viewholder.Des_hrs.setText(dataAdapterOBJ.getDesDate().substring(12));
            Viewholder.Org_hrs.setText(dataAdapterOBJ.getOrgDate().substring(12));

        }catch (Exception e){
            // A failure stops binding at that step. Fields set earlier keep their values, and the
            // item stays in the list.
            Log.e("--------------Recyler Exceptopn----------", "-------"+e);
        }
    }

    @Override
    public int getItemCount() {
        // The count reads the list directly, so the list can change only alongside a notify call
        // on this adapter.
        return dataAdapters.size();
    }

    //viewHolder Class
    class ViewHolder extends RecyclerView.ViewHolder {


        public LinearLayout expandableLayout;
        public TextView Flight, ORG,DES,ORG_Time,DES_Time,ORG_NAME,DES_NAME,Airline_name,ORG_Date,DES_Date,Class,DUR,hrs,Des_hrs,Org_hrs,txt_cabin,txt_chkin,durs,Stock;
        public LinearLayout buttonLayout;
        Typeface LatoBold,RobotoBold,LatoHeavy,LatoRegular,RobotoThin,MYRIADPROSEMIBOLDIT,RobotoMedium;
        public ImageView Logo;

        /**
         * Runs once per created card, loading each typeface from assets every time and finding all
         * views before fonts are applied to them.
         */
        public ViewHolder(final View itemView) {
            super(itemView);
            LatoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Bold.ttf");
            RobotoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Roboto-Bold.ttf");
            LatoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Bold.ttf");
            LatoHeavy = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Heavy.ttf");
            RobotoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Roboto-Bold.ttf");
            LatoRegular = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Regular.ttf");

            expandableLayout = (LinearLayout) itemView.findViewById(R.id.expandableLayout);
            buttonLayout = (LinearLayout) itemView.findViewById(R.id.button);

            // Assigns the outer adapter's field, which an inner ViewHolder class can reach.
            sharedData = MoneyPrefs.getInstance(itemView.getContext());

            durs =(TextView) itemView.findViewById(R.id.dur);
            Flight = (TextView) itemView.findViewById(R.id.flight_no);
            ORG = (TextView) itemView.findViewById(R.id.org);
            DES = (TextView) itemView.findViewById(R.id.des);
            ORG_NAME = (TextView) itemView.findViewById(R.id.org_name);
            DES_NAME = (TextView) itemView.findViewById(R.id.des_name);
            Airline_name = (TextView) itemView.findViewById(R.id.airline_name);
            txt_cabin = (TextView) itemView.findViewById(R.id.txt_cabin);
            txt_chkin = (TextView) itemView.findViewById(R.id.txt_chkin);
            ORG_Date = (TextView) itemView.findViewById(R.id.hd_date);

            Class = (TextView) itemView.findViewById(R.id.classes);
            Logo = (ImageView) itemView.findViewById(R.id.logo);
            DUR = (TextView) itemView.findViewById(R.id.hr2);
            hrs = (TextView) itemView.findViewById(R.id.hrs);
            Des_hrs = (TextView) itemView.findViewById(R.id.Des_hrs);
            Org_hrs = (TextView) itemView.findViewById(R.id.Org_hrs);


            ORG_NAME.setTypeface(RobotoBold);
            DES_NAME.setTypeface(RobotoBold);
            Flight.setTypeface(LatoRegular);

            ORG.setTypeface(RobotoBold);
            DES.setTypeface(RobotoBold);
            Class.setTypeface(LatoRegular);
            DUR.setTypeface(LatoRegular);
            Des_hrs.setTypeface(RobotoBold);
            Org_hrs.setTypeface(RobotoBold);

            ORG_NAME.setTypeface(RobotoBold);
            DES_NAME.setTypeface(RobotoBold);
            Flight.setTypeface(LatoRegular);
            durs.setTypeface(LatoRegular);
            ORG.setTypeface(RobotoBold);
            DES.setTypeface(RobotoBold);
            hrs.setTypeface(LatoRegular);
            ORG_Date.setTypeface(LatoRegular);
            Class.setTypeface(LatoRegular);
            txt_cabin.setTypeface(LatoRegular);
            DUR.setTypeface(LatoRegular);



    }
    }
    /**
     * Returns the decoded logo at AirwaysLogo/strName in the assets, or null when the file is
     * missing or is not an image. A failed open leaves the stream null, and
     * BitmapFactory.decodeStream returns null for a null stream. The stream is closed after
     * decoding.
     */
    private Bitmap getBitmapFromAsset(String strName)
    {

        InputStream istr = null;
        try {
            istr = images.open("AirwaysLogo" +"/"+strName);
        } catch(IOException e) {
            e.printStackTrace();
        }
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
     * Chooses the branch by the layout's current visibility rather than by expandState, then
     * writes the new state for this position so the next bind restores it. Visibility changes
     * right after the animation starts.
     */
    private void onClickButton(final LinearLayout expandableLayout, final LinearLayout buttonLayout, final int position) {

        // Toggle the details section and remember its state for this position.
        if (expandableLayout.getVisibility() == View.VISIBLE) {
            expandState.put(position, false);
            expandableLayout.startAnimation(animationUp);
            expandableLayout.setVisibility(View.GONE);

            Log.e("---BUTTON CLICKED---", "3331");
        } else {
            expandState.put(position, true);
            expandableLayout.startAnimation(animationDown);
            expandableLayout.setVisibility(View.VISIBLE);
            Log.e("---BUTTON CLICKED---", "3332");
        }
    }

}
