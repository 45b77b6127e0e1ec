/*
 * Renders one card per flight segment. onBindViewHolder copies the segment's times, places, days,
 * dates, timings and ticket status into text views and loads an airline logo with Glide. The logo
 * URL is a base address read from MoneyPrefs under "AirlineLOGOURL", then the first two characters
 * of the flight number in upper case, then ".png". The MoneyPrefs instance reaches the adapter's
 * sharedData field only through the ViewHolder constructor. Binding therefore relies on a holder
 * having been created first, which RecyclerView does before any bind.
 */
package com.pelrelio.android;
import app.prefs.MoneyPrefs;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class RecyclerViewAdapterFlightDet extends RecyclerView.Adapter<RecyclerViewAdapterFlightDet.ViewHolder> {


    /**
     * Segments shown, indexed by position. The list is stored as passed in, so a caller that
     * changes it must notify the adapter.
     */
    List<DataAdapterFlightDet> sub_details;
    /**
     * Used as the Glide request scope for logo loads.
     */
    Context context;
    MoneyPrefs sharedData;
    ImageView TktStatus;
    AssetManager images;
    String m;

    public RecyclerViewAdapterFlightDet(List<DataAdapterFlightDet> details, Context context) {
        super();
        this.sub_details = details;
        this.context = context;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_flightdetails, parent, false);


        ViewHolder viewHolder = new ViewHolder(view);


        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        DataAdapterFlightDet extractData = sub_details.get(position);


        viewHolder.airlinename.setText(extractData.getAirlinename());
        viewHolder.flightno.setText(extractData.getFlightno());
        viewHolder.sttime.setText(extractData.getSttime());
        viewHolder.endtime.setText(extractData.getEndtime());
        viewHolder.stplace.setText(extractData.getStplace());
        viewHolder.endplace.setText(extractData.getEndplace());
        viewHolder.stday.setText(extractData.getStday());
        viewHolder.endday.setText(extractData.getEndday());
        viewHolder.stplace1.setText(extractData.getStplace1());
        viewHolder.endplace1.setText(extractData.getEndplace1());
        viewHolder.stdate.setText(extractData.getStdate());
        viewHolder.enddate.setText(extractData.getEnddate());
        viewHolder.timings.setText(extractData.getTimings());
        viewHolder.tckst.setText(extractData.getTckstat());
        viewHolder.timings11.setText(extractData.getTimings11());
        // The flight number supplies the logo key and must have at least two characters, or the
        // substring below throws. Nothing in this method catches that.
        String airimg = extractData.getFlightno();
        String UrlLogo = sharedData.getData("AirlineLOGOURL");
        Log.e("------AirlineLOGOURL---", "-------" + UrlLogo);

        // Airline code is the first two characters of the flight number
        String airline = airimg.substring(0, 2);
        // Example: flight number "ai101" is cut to "ai" and becomes "AI", so the request is the
        // base URL followed by "AI.png". The trim runs after the cut, so "A 12" gives "A ".
        airline = airline.toUpperCase();
        airline = airline.toString().trim();
        Log.e("------AirlineLOGOURL--66666-", "-------" + airline);

        // Glide shows the placeholder while the logo loads and the fallback drawable if the load
        // fails, for example when no image exists for that code. DiskCacheStrategy.ALL keeps both
        // the downloaded and the transformed image on disk, so a logo repeated across segments can
        // come from the cache.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_riya_logo)
                .error(R.drawable.fallback);
        // Loading into the holder's ImageView lets Glide replace any earlier request on that view
        // when the holder is recycled. A slow logo from a previous row therefore does not land on
        // this one.
        Glide.with(context).load(UrlLogo + airline + ".png").apply(requestOptions).into(viewHolder.Logo);
    }

    @Override
    public int getItemCount() {

        return sub_details.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView airlinename, sttime, endtime, stplace, endplace, stday, endday, stplace1, endplace1, stdate, enddate, timings, flightno;
        public ImageView Logo;
        public TextView tckst, timings11;
        Typeface RobotoMedium, LatoBold, RobotoBold, LatoRegular, MYRIADPROSEMIBOLDIT;
        Typeface RobotoThin, LatoHeavy;

        /**
         * Each holder writes the enclosing adapter's single sharedData field, using the instance
         * that MoneyPrefs.getInstance returns for the view's context.
         */
        public ViewHolder(View itemView) {

            super(itemView);
            sharedData = MoneyPrefs.getInstance(itemView.getContext());
            LatoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Bold.ttf");
            RobotoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Roboto-Bold.ttf");
            LatoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Bold.ttf");
            LatoHeavy = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Heavy.ttf");
            RobotoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Roboto-Bold.ttf");
            LatoRegular = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Regular.ttf");
            airlinename = (TextView) itemView.findViewById(R.id.flightname);
            flightno = (TextView) itemView.findViewById(R.id.flightno);
            sttime = (TextView) itemView.findViewById(R.id.st_time);
            endtime = (TextView) itemView.findViewById(R.id.end_time);
            stplace = (TextView) itemView.findViewById(R.id.st_place);
            endplace = (TextView) itemView.findViewById(R.id.end_place);
            stday = (TextView) itemView.findViewById(R.id.st_day);
            stplace1 = (TextView) itemView.findViewById(R.id.st_place1);
            endplace1 = (TextView) itemView.findViewById(R.id.end_place1);
            endday = (TextView) itemView.findViewById(R.id.end_day);
            stdate = (TextView) itemView.findViewById(R.id.st_date);
            enddate = (TextView) itemView.findViewById(R.id.end_date);
            timings = (TextView) itemView.findViewById(R.id.timings);
            Logo = (ImageView) itemView.findViewById(R.id.logo_flight);
            tckst = (TextView) itemView.findViewById(R.id.tck_status);
            timings11 = (TextView) itemView.findViewById(R.id.timings11);

            // Fonts are applied here, once per holder, rather than in onBindViewHolder, because
            // they do not depend on the bound segment.
            airlinename.setTypeface(LatoRegular);
            sttime.setTypeface(LatoBold);
            endtime.setTypeface(LatoBold);
            tckst.setTypeface(LatoRegular);
            stplace.setTypeface(LatoBold);
            endplace.setTypeface(LatoBold);
            stday.setTypeface(LatoRegular);
            endday.setTypeface(LatoRegular);
            stplace1.setTypeface(LatoBold);
            endplace1.setTypeface(LatoBold);
            stdate.setTypeface(LatoRegular);
            enddate.setTypeface(LatoRegular);
            timings.setTypeface(LatoBold);
            timings11.setTypeface(LatoBold);
        }


    }


}
