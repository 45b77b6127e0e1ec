/*
 * Lists a booking's passengers, one card each, copying title, first name, last name and passenger
 * type from DataAdapterPassengers into text views in onBindViewHolder. The ViewHolder finds the
 * four text views once and gives each the Lato Regular typeface loaded from assets. It also stores
 * the MoneyPrefs instance in the adapter's sharedData field, which binding does not read.
 */
package com.pelrelio.android;
import app.prefs.MoneyPrefs;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class RecyclerViewAdapterPassengers extends RecyclerView.Adapter<RecyclerViewAdapterPassengers.ViewHolder> {


    /**
     * Passengers in display order. getItemCount returns this list's size, so the list must not be
     * null when the RecyclerView queries the adapter.
     */
    List<DataAdapterPassengers> sub_passengers;
    Context context;
    MoneyPrefs sharedData;
    ImageView TktStatus;
    AssetManager images;
    String m;

    public RecyclerViewAdapterPassengers(List<DataAdapterPassengers> details, Context context) {
        super();
        this.sub_passengers = details;
        this.context = context;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_passengers, parent, false);


        ViewHolder viewHolder = new ViewHolder(view);


        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Every bind overwrites all four text views, so a recycled card never keeps text from the
        // passenger it showed before.
        DataAdapterPassengers extractData = sub_passengers.get(position);


        viewHolder.title.setText(extractData.getTitle());
        viewHolder.pfname.setText(extractData.getPfname());
        viewHolder.plname.setText(extractData.getPlname());
        viewHolder.paxtype.setText(extractData.getPaxtype());


    }

    @Override
    public int getItemCount() {

        return sub_passengers.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title, pfname, plname,paxtype;
        Typeface RobotoMedium, LatoBold, RobotoBold, LatoRegular, MYRIADPROSEMIBOLDIT;
        Typeface RobotoThin, LatoHeavy;

        /**
         * View lookups and typefaces are done here, once per inflated card, so binding only has to
         * set text.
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
            title = (TextView) itemView.findViewById(R.id.txt_psgtit);
            pfname = (TextView) itemView.findViewById(R.id.txt_pasgfname);
            plname = (TextView) itemView.findViewById(R.id.txt_pasglname);
            paxtype = (TextView) itemView.findViewById(R.id.txt_paxType);

            title.setTypeface(LatoRegular);
            pfname.setTypeface(LatoRegular);
            plname.setTypeface(LatoRegular);
            paxtype.setTypeface(LatoRegular);

        }


    }


}
