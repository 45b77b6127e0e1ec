/*
 * Shows meal options as a single-choice list. Each row shows a description and an amount formatted
 * as Indian currency, plus a check mark when its position equals selectedPosition. Tapping a row
 * stores that position and redraws every row, so the mark moves to the tapped row. The choice
 * lives only in this adapter; callers read it from the selectedPosition field.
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

public class RecylerViewAdaptersMeals extends RecyclerView.Adapter<RecylerViewAdaptersMeals.ViewHolder> {

    List<DataAdapterMeal> dataAdapters;
    Context context;
    /**
     * Index of the checked row, starting at the constructor value; any value outside 0 to size
     * minus 1, such as -1, leaves every row unchecked.
     */
    int selectedPosition;
    MoneyPrefs sharedData;

    class ViewHolder extends RecyclerView.ViewHolder {

        Typeface RobotoBold, LatoRegular, RobotoThin,MYRIADPROSEMIBOLDIT,RobotoMedium,LatoHeavy,LatoBold;
        public TextView Food_Name,Food_Amount;
        public ImageView Checked;
        CardView cardView1;

        public ViewHolder(View itemView) {
            super(itemView);
            LatoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Bold.ttf");
            RobotoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Roboto-Bold.ttf");
            LatoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Bold.ttf");
            LatoHeavy = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Heavy.ttf");
            RobotoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Roboto-Bold.ttf");
            LatoRegular = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Regular.ttf");
            Food_Name = (TextView)itemView.findViewById(R.id.food_name);
            Checked = (ImageView) itemView.findViewById(R.id.checked);
            Food_Amount = (TextView) itemView.findViewById(R.id.food_amount);
            cardView1  = (CardView) itemView.findViewById(R.id.cardview1);

            Food_Name.setTypeface(LatoHeavy);
            Food_Amount.setTypeface(RobotoBold);

        }
    }

    /**
     * Fetches MoneyPrefs once here; onBindViewHolder reads the "MealsClick2" entry from it for
     * logging.
     */
    public RecylerViewAdaptersMeals(List<DataAdapterMeal> dataAdapters, Context context, int selectedPosition,String category) {
        this.dataAdapters = dataAdapters;
        this.context = context;
        this.selectedPosition = selectedPosition;
        sharedData = MoneyPrefs.getInstance(context);
    }

    @Override
    public RecylerViewAdaptersMeals.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_meals, parent, false);
        RecylerViewAdaptersMeals.ViewHolder viewHolder = new RecylerViewAdaptersMeals.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecylerViewAdaptersMeals.ViewHolder holder, final int position) {
        try {
            final DataAdapterMeal dataAdapterOBJ = dataAdapters.get(position);
            holder.Food_Name.setText(dataAdapterOBJ.getMLD());
            String MEAL =dataAdapterOBJ.getMLA();
            // The amount should parse as a number; otherwise the raw text is shown.
            String moneyString = MEAL;
            try {
                // A numeric string such as "250" becomes 250.0 and is formatted with the en-IN
                // currency format, which gives a currency sign and two decimal places.
                Double number = Double.valueOf(MEAL);
                Locale locale = new Locale("en", "IN");
                moneyString = NumberFormat.getCurrencyInstance(locale).format(number);
                // Drops the last three characters, the decimal point and two digits, only for
                // console output; the displayed text keeps them.
                System.out.println(moneyString.substring(0, moneyString.length() - 3));
            } catch (Exception ne) {
                Log.e("--------------Recyler Exceptopn----------", "-------" + ne);
            }
            Log.e("----------MealsClick1-----------","*-*-*-*"+sharedData.getData("MealsClick2"));
            holder.Food_Amount.setText(moneyString);
            Log.e("--------------Recyler Exceptopn----getMLA------","---111----");
            Log.e("--------------Recyler Exceptopn----getMLA------","-------"+dataAdapterOBJ.getMLA());
            Log.e("--------------Recyler Exceptopn----getMLD------","-------"+dataAdapterOBJ.getMLD());
            // Both branches set visibility because holders are recycled; INVISIBLE keeps the
            // mark's space so rows stay aligned.
            if(selectedPosition == position){
                holder.Checked.setVisibility(View.VISIBLE);
            }
            else{
                holder.Checked.setVisibility(View.INVISIBLE);
            }

            // The listener captures the position from this bind; notifyDataSetChanged rebinds
            // every row, which replaces each captured position with a current one.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    selectedPosition = position;
                    // A full redraw is needed because both the old and the new row must change
                    // their mark.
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
