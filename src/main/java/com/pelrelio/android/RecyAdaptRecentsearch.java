/*
 * Binds a list of RecentSearchAdapter records to recycler cards. onCreateViewHolder inflates the
 * card layout, and each ViewHolder looks up its text and image views once. onBindViewHolder copies
 * a record's strings into those views and picks the arrow drawable from its trip value. The list
 * is held by reference, so after changing it the caller has to use RecyclerView's notify methods
 * for the cards to update.
 */
package com.pelrelio.android;
import app.prefs.MoneyPrefs;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;

import java.util.List;

public class RecyAdaptRecentsearch extends RecyclerView.Adapter<RecyAdaptRecentsearch.ViewHolder> {

    /**
     * Held, not copied; getItemCount reads its size on each call.
     */
    List<RecentSearchAdapter> dataAdapters;
    ImageLoader imageLoader;
    Context context;

    public RecyAdaptRecentsearch(List<RecentSearchAdapter> getDataAdapter, Context context) {
        super();
        this.dataAdapters = getDataAdapter;
        this.context = context;

    }
    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView Orgin; public TextView Destination; public TextView Date; public TextView RDate; public ImageView Arrow;
        public TextView OCity; public TextView DCity; public TextView Travellerrs; public TextView Claas;
        public TextView ADULT; public TextView CHILD; public TextView INFANT; public TextView Trip; public TextView AIR;

        public ViewHolder(View v) {
            super(v);
            // The holder is an inner class, so this writes the adapter's shared sharedData field;
            // every new holder assigns it again.
            sharedData = MoneyPrefs.getInstance(itemView.getContext());
            Orgin = v.findViewById(R.id.txt_orgin);
            Destination = v.findViewById(R.id.txt_des);
            Date = v.findViewById(R.id.txt_date);
            RDate = v.findViewById(R.id.txt_rdates);
            Arrow = v.findViewById(R.id.arrowe);
            OCity = v.findViewById(R.id.from_city);
            DCity = v.findViewById(R.id.to_city);
            Travellerrs = v.findViewById(R.id.txt_travellerc);
            Claas = v.findViewById(R.id.txt_classc);
            ADULT = v.findViewById(R.id.txtAdt);
            CHILD = v.findViewById(R.id.txtChd);
            INFANT = v.findViewById(R.id.txtInf);
            Trip = v.findViewById(R.id.txtTrp);
            AIR = v.findViewById(R.id.txtAIR);

        }
    }

    MoneyPrefs sharedData;

    @Override
    public RecyAdaptRecentsearch.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with attach false gives the card the RecyclerView's layout params
        // while leaving the adding of the view to the RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_recenser_fli, parent, false);
        return new RecyAdaptRecentsearch.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyAdaptRecentsearch.ViewHolder holder, int position) {

        RecyAdaptRecentsearch.ViewHolder vh = holder;
        // Any failure while binding is logged and the card keeps whatever the recycled view
        // last showed.
        try {
            RecentSearchAdapter dataAdapterOnClick = dataAdapters.get(position);

            vh.Orgin.setText(dataAdapterOnClick.getOrgin());
            vh.Destination.setText(dataAdapterOnClick.getDes());
            vh.Date.setText(dataAdapterOnClick.getDates());
            vh.RDate.setText(dataAdapterOnClick.getRDates());
            vh.OCity.setText(dataAdapterOnClick.getOCITY());
            vh.DCity.setText(dataAdapterOnClick.getDCITY());
            vh.Travellerrs.setText(dataAdapterOnClick.getTTR());
            vh.Claas.setText(dataAdapterOnClick.getCLS());
            vh.ADULT.setText(dataAdapterOnClick.getAD());
            vh.CHILD.setText(dataAdapterOnClick.getCH());
            vh.INFANT.setText(dataAdapterOnClick.getIN());
            vh.Trip.setText(dataAdapterOnClick.getTRIP());
            vh.AIR.setText(dataAdapterOnClick.getAIR());

            // The null check guards trim(). Both branches set a drawable, so a recycled card's
            // arrow is replaced on every bind that gets this far.
            if (dataAdapterOnClick.getTRIP() != null && dataAdapterOnClick.getTRIP().trim().equals("R")){
                vh.Arrow.setBackgroundResource(R.drawable.ic_switch);}
                 else{
                vh.Arrow.setBackgroundResource(R.drawable.ic_arrow_black);
            }

        } catch (Exception e) {
            Log.e("--------------Recyler Exceptopn----------", "-------" + e);
        }
    }


    @Override
    public int getItemCount() {
        // The size of the list held by reference, so changes the caller makes to it show up here.
        return dataAdapters.size();
    }

}
