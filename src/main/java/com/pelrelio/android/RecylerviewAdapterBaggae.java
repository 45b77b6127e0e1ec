/*
 * Shows baggage options as a single-choice list, on the same pattern as the meal list. Each row
 * shows a baggage description and its amount, formatted as Indian currency when it parses as a
 * number. A check mark appears on the row at selectedPosition. A tap records that row's position
 * and redraws the whole list, so the mark moves to the tapped row.
 */
package com.pelrelio.android;
import app.prefs.MoneyPrefs;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class RecylerviewAdapterBaggae extends RecyclerView.Adapter<RecylerviewAdapterBaggae.ViewHolder> {

    List<DataAdapterBag> dataAdapters;
    Context context;
    /**
     * Position of the checked row; the constructor value can preselect one, and -1 or any other
     * out-of-range value leaves every row unchecked.
     */
    int selectedPosition;
    public boolean Selected = false;
    MoneyPrefs sharedData;
    int Clickeds ;
    class ViewHolder extends RecyclerView.ViewHolder {

        Typeface RobotoBold, LatoRegular, RobotoThin,MYRIADPROSEMIBOLDIT,RobotoMedium,LatoHeavy,LatoBold;
        public TextView Food_Name,Food_Amount;
        public ImageView Checked;
        public CardView cardview1;



        public ViewHolder(View itemView) {
            super(itemView);
            LatoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Bold.ttf");
            RobotoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Roboto-Bold.ttf");
            LatoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Bold.ttf");
            LatoHeavy = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Heavy.ttf");
            RobotoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Roboto-Bold.ttf");
            LatoRegular = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Regular.ttf");
            Food_Name = (TextView)itemView.findViewById(R.id.bag_name);
            Checked = (ImageView) itemView.findViewById(R.id.checked);
            Food_Amount = (TextView) itemView.findViewById(R.id.bag_amount);
            cardview1  = (CardView) itemView.findViewById(R.id.cardview1);
            Food_Name.setTypeface(LatoHeavy);
            Food_Amount.setTypeface(RobotoBold);

        }
    }

    /**
     * Takes the initial selection from the caller and fetches MoneyPrefs once for the adapter.
     */
    public RecylerviewAdapterBaggae(List<DataAdapterBag> dataAdapters, Context context, int selectedPosition) {
        this.dataAdapters = dataAdapters;
        this.context = context;
        this.selectedPosition =selectedPosition;
        sharedData = MoneyPrefs.getInstance(context);
    }

    @Override
    public RecylerviewAdapterBaggae.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the inflated row to the list itself.
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_baggae, parent, false);
        RecylerviewAdapterBaggae.ViewHolder viewHolder = new RecylerviewAdapterBaggae.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecylerviewAdapterBaggae.ViewHolder holder, final int position) {
        try {
            final DataAdapterBag dataAdapterOBJ = dataAdapters.get(position);
            holder.Food_Name.setText(dataAdapterOBJ.getBGD());
            String MEAL = dataAdapterOBJ.getBGA();
            // The baggage amount should parse as a number; otherwise the raw text is shown.
            String moneyString = MEAL;
            try {
                // A numeric amount such as "1500" becomes 1500.0 and gets the en-IN currency
                // format with two decimals; a parse failure keeps the raw text.
                Double number = Double.valueOf(MEAL);
                Locale locale = new Locale("en", "IN");
                moneyString = NumberFormat.getCurrencyInstance(locale).format(number);
                // Trims the last three characters, the decimal point and two digits, for console
                // output only.
                System.out.println(moneyString.substring(0, moneyString.length() - 3));
            } catch (Exception ne) {
                Log.e("--------------Recyler Exceptopn----------", "-------" + ne);
            }
            Log.e("----------moneyString-----------", "" + moneyString);

            Log.e("----------moneyString-----------", "" + moneyString);
            holder.Food_Amount.setText(moneyString);
            Log.e("--------------Recyler Exceptopn----getMLA------", "---111----");
            Log.e("--------------Recyler Exceptopn----getMLA------", "-------" + dataAdapterOBJ.getBGD());
            Log.e("--------------Recyler Exceptopn----getMLD------", "-------" + dataAdapterOBJ.getBGA());
            Log.e("--------------Recyler Clicked----Clicked------","-------"+Clickeds);
            Log.e("--------------Recyler selectedPosition----selectedPosition------","-------"+selectedPosition);
            // Visibility is set in both branches so that a recycled holder never keeps the mark
            // from a row it showed earlier.
            if(selectedPosition == position){
                holder.Checked.setVisibility(View.VISIBLE);
            }
            else{
                holder.Checked.setVisibility(View.INVISIBLE);
            }

            // The click handler captures this bind's position; the full rebind that follows
            // refreshes it for every row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    selectedPosition = position;
                    // Redraws all rows so the previous mark clears and the new one shows.
                    notifyDataSetChanged();

                }
            });
        } catch (Exception e) {
            Log.e("--------------Recyler Exceptopn----------", "-------" + e);
        }
    }

    @Override
    public int getItemCount() {
        return dataAdapters.size();
    }
}
