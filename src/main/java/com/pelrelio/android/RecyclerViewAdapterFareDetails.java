/*
 * Renders flight segment records as cards from cardview_faredetails_n in a RecyclerView. Holder
 * creation finds the views, applies Lato and Roboto fonts and puts the MoneyPrefs instance in the
 * adapter's sharedData field. onBindViewHolder copies the record's text, formats the duration from
 * minutes, cuts date and time strings to fixed parts, and loads the plating carrier's logo with
 * Glide from a URL built from a preference. No exception is caught while binding, so bad duration
 * text or short date strings propagate out of onBindViewHolder.
 */
package com.pelrelio.android;
import app.prefs.MoneyPrefs;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class RecyclerViewAdapterFareDetails extends RecyclerView.Adapter<RecyclerViewAdapterFareDetails.ViewHolder> {
    /**
     * Stored by reference and read directly by binding and getItemCount; it must not be null.
     */
    List<DataAdapterFareDetails> dataAdapters;
    Context context;
    MoneyPrefs sharedData;
    AssetManager images;

    /**
     * Built from the constructor's context each time an adapter is created.
     */
    DatabaseHelper myDb;

    /**
     * images is the AssetManager getBitmapFromAsset opens files from; a null here makes that
     * method throw on open.
     */
    public RecyclerViewAdapterFareDetails(List<DataAdapterFareDetails> getDataAdapter, Context context, AssetManager images) {

        super();
        this.dataAdapters = getDataAdapter;
        this.context = context;
        this.images = images;
        myDb = new DatabaseHelper(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_faredetails_n, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder Viewholder, int position) {

        // Position comes from RecyclerView and lies within 0 to getItemCount() minus one.
        final DataAdapterFareDetails getDataAdapter = dataAdapters.get(position);

        Viewholder.Flight.setText(getDataAdapter.getFlightNo());
        Viewholder.ORG.setText(getDataAdapter.getOrgin());
        Viewholder.DES.setText(getDataAdapter.getDestinations());
        Viewholder.ORG_NAME.setText(getDataAdapter.getOrginName());
        Viewholder.DES_NAME.setText(getDataAdapter.getDestinationName());
        Viewholder.Airline_name.setText(getDataAdapter.getFlightNAme());
        Viewholder.txt_farebasiccode.setText(getDataAdapter.getFareBasisCode());
        Viewholder.Class.setText("Class : " + getDataAdapter.getClasses());

        // Duration is given in minutes
        String durHoure = (getDataAdapter.getDuration());
        // Integer.parseInt throws NumberFormatException for null or any non-digit text, which is
        // not caught here.
        int asInt = Integer.parseInt(durHoure);
        // 135 minutes gives 135 / 60 = 2 hours and 135 % 60 = 15 minutes, shown as "2h 15 m".
        int mm = asInt % 60;
        String mn = Integer.toString(mm);
        // Pads single-digit minutes: 125 gives 5, shown as "2h 05 m".
        if (mn.length() == 1) {
            mn = "0" + mn;
        }
        Viewholder.DUR.setText((asInt / 60) + "h " + mn+" m");
        // Same text as DUR with a trailing comma.
        Viewholder.hrs.setText((asInt / 60) + "h " + mn+" m,");

        String org_Time = getDataAdapter.getOrgTime();

        System.out.println(org_Time.substring(0, org_Time.length()-11));

        // Keeps all but the last 11 characters, so a 21-character value keeps its first 10; a
        // value shorter than 11 characters throws StringIndexOutOfBoundsException.
        Viewholder.ORG_Date.setText(org_Time.substring(0, org_Time.length()-11));


        String flightID = getDataAdapter.getPlatingCarrier();

        // substring(12) drops the first 12 characters; a 12-character value yields empty text and
        // a shorter one throws.
        Viewholder.Des_hrs.setText(getDataAdapter.getDesDate().substring(12));
        Viewholder.Org_hrs.setText(getDataAdapter.getOrgDate().substring(12));

        // The asset name ends in ".Png" with a capital P, and asset paths are case-sensitive, so
        // the file under AirwaysLogo must use that exact spelling.
        Bitmap bitmap = getBitmapFromAsset(flightID.substring(0, 2).toUpperCase().toString().trim() + ".Png");
        String imageurl = sharedData.getData("AirlineLOGOURL");

        // Both branches send the same Glide request, so the logo view is filled from the remote
        // URL whatever the asset lookup returned; the decoded bitmap is not placed in the view.
        if (bitmap == null) {

            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.ic_riya_logo)
                    .error(R.drawable.fallback);

            Glide.with(context)
                    .load(imageurl+""+flightID.substring(0, 2).toUpperCase().toString().trim()+".png")
                    .apply(options)
                    .into(Viewholder.Logo);

        } else {


            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.ic_riya_logo)
                    .error(R.drawable.fallback);

            Glide.with(context)
                    .load(imageurl+""+flightID.substring(0, 2).toUpperCase().toString().trim()+".png")
                    .apply(options)
                    .into(Viewholder.Logo);
        }

        // The literal "Cabin : " prefix is part of the text, so the field shows the label plus the
        // cabin value.
        Viewholder.txt_cabin.setText("Cabin : " + getDataAdapter.getCabin());
    }

    @Override
    public int getItemCount() {

        // Follows the size of the constructor's list.
        return dataAdapters.size();
    }

    /**
     * Non-static inner class, so its constructor can set the adapter's sharedData.
     */
    class ViewHolder extends RecyclerView.ViewHolder // View holder Class
    {
        public TextView Flight, ORG, DES, ORG_NAME, DES_NAME, Stock, ORG_Time, DES_Time, Airline_name, DES_Date,txt_cabin,txt_chkin, ORG_Date, Class;
        public ImageView Logo;
        public TextView DUR, hrs, Des_hrs, Org_hrs, durs,txt_farebasiccode;

        Typeface MYRIADPROSEMIBOLDIT, RobotoMedium, RobotoThin, LatoBold, RobotoBold, LatoHeavy, LatoRegular;


        public ViewHolder(View itemView)
        {
            super(itemView);

            // Each holder creation parses these font files from the assets again.
            LatoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Bold.ttf");
            RobotoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Roboto-Bold.ttf");
            LatoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Bold.ttf");
            LatoHeavy = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Heavy.ttf");
            RobotoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Roboto-Bold.ttf");
            LatoRegular = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Regular.ttf");


            // Must run before any bind, since onBindViewHolder reads sharedData for the logo URL
            // prefix.
            sharedData = MoneyPrefs.getInstance(itemView.getContext());


            // Receives a font only; binding never writes its text.
            durs = (TextView) itemView.findViewById(R.id.dur);


            Flight = (TextView) itemView.findViewById(R.id.flight_no);
            ORG = (TextView) itemView.findViewById(R.id.org);
            DES = (TextView) itemView.findViewById(R.id.des);
            ORG_NAME = (TextView) itemView.findViewById(R.id.org_name);
            DES_NAME = (TextView) itemView.findViewById(R.id.des_name);
            Airline_name = (TextView) itemView.findViewById(R.id.airline_name);

            txt_cabin = (TextView) itemView.findViewById(R.id.txt_cabin);
            txt_chkin = (TextView) itemView.findViewById(R.id.txt_chkin);
            txt_farebasiccode = (TextView) itemView.findViewById(R.id.txt_farebasiccode);


            // Shows the cut-down origin date computed in onBindViewHolder.
            ORG_Date = (TextView) itemView.findViewById(R.id.hd_date);
            Class = (TextView) itemView.findViewById(R.id.classes);
            Logo = (ImageView) itemView.findViewById(R.id.logo);

            // DUR and hrs both show the formatted duration; only hrs adds a trailing comma.
            DUR = (TextView) itemView.findViewById(R.id.hr2);
            hrs = (TextView) itemView.findViewById(R.id.hrs);

            Des_hrs = (TextView) itemView.findViewById(R.id.Des_hrs);
            Org_hrs = (TextView) itemView.findViewById(R.id.Org_hrs);
            // Font Code..................
            txt_farebasiccode.setTypeface(LatoRegular);
            Des_hrs.setTypeface(RobotoBold);
            Org_hrs.setTypeface(RobotoBold);
            ORG_NAME.setTypeface(RobotoBold);
            DES_NAME.setTypeface(RobotoBold);
            Flight.setTypeface(LatoRegular);
            txt_cabin.setTypeface(LatoRegular);
            durs.setTypeface(LatoRegular);
            ORG.setTypeface(RobotoBold);
            DES.setTypeface(RobotoBold);
            hrs.setTypeface(LatoRegular);
            ORG_Date.setTypeface(LatoRegular);
            Class.setTypeface(LatoRegular);
            DUR.setTypeface(LatoRegular);
        }

    }
    /**
     * Returns the decoded bitmap, or null when the file cannot be opened (the IOException is
     * printed and a null stream is decoded) or cannot be decoded.
     */
    private Bitmap getBitmapFromAsset(String strName) {
        AssetManager assetManager = images;
        InputStream istr = null;
        try {
            istr = assetManager.open("AirwaysLogo/" + strName);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        // Closed only when open succeeded; a failure on close is printed and the bitmap is still
        // returned.
        if (istr != null) {
            try {
                istr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
}
