/*
 * Shows account balances as cards, one per list item, each with a heading, an amount and a
 * currency. Each holder loads its fonts, finds the three text views and sets the adapter's shared
 * preferences field. Binding fills the texts from the item at that position and logs any failure
 * instead of throwing it.
 */
package com.pelrelio.android;
import app.prefs.MoneyPrefs;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {


    List<BalanceDataAdapter> dataAdapters;
    Context context;

    /**
     * Set in each ViewHolder's constructor, so it stays null until the first card is created.
     */
    MoneyPrefs sharedData;

    public RecyclerViewAdapter(List<BalanceDataAdapter> dataAdapters, Context context){

    super();
    this.dataAdapters = dataAdapters;
    this.context =  context;

}

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    View v = null;
    // Inflated without attaching it to the parent, because the RecyclerView attaches it itself.
    v = LayoutInflater.from(parent.getContext()).inflate(R.layout.balance_cardview, parent, false);
    ViewHolder viewHolder = new ViewHolder(v);
    return viewHolder;

    }

    @Override
    public void onBindViewHolder(ViewHolder Viewholder, final int position) {
    try{

        Log.e("-------------TYP--------","----111---");
        BalanceDataAdapter dataAdapterOBJ =  dataAdapters.get(position);
        Log.e("-------------TYP--------","----222---");

        // Amount and currency are set before the type is read, so an unknown or null type still
        // leaves them shown.
        Viewholder.Amount.setText(dataAdapterOBJ.getAmounts());
        Log.e("-------------TYP--------","----333---");
        Viewholder.Currency.setText(dataAdapterOBJ.getCurrencys());

        // Only "T" and "C" set a heading; any other type clears the header, and a null type
        // throws into the catch below.
        String typ =  dataAdapterOBJ.getBtype();
        if  (typ.equals("T")){
            Viewholder.Header.setText("Topup Balance");
        }else if(typ.equals("C")){
            Viewholder.Header.setText("Credit Balance");
        }else{
            Viewholder.Header.setText("");
        }
    }catch (Exception e){
        // A failure is logged and binding stops there; the card keeps any texts set before the
        // failing step.
        Log.e("--------------Recyler Exceptopn----------", "-------"+e);
    }
}


        @Override
        public int getItemCount() {
        // The count reads the list size on each call, so changes to the list show only after the
        // adapter is notified.
        return dataAdapters.size();
         }

    //viewHolder Class
    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView pageurl;
        Typeface LatoBold,RobotoBold,LatoHeavy,LatoRegular,RobotoThin,MYRIADPROSEMIBOLDIT,RobotoMedium;
        public TextView Header, Amount, Currency;
        /**
         * Loads typefaces from assets for every card created, then applies Lato Regular to the
         * header and currency and Roboto Bold to the amount.
         */
        public ViewHolder(final View itemView) {
            super(itemView);
            sharedData = MoneyPrefs.getInstance(itemView.getContext());
            LatoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Bold.ttf");
            RobotoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Roboto-Bold.ttf");
            LatoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Bold.ttf");
            LatoHeavy = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Heavy.ttf");
            RobotoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Roboto-Bold.ttf");
            LatoRegular = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Regular.ttf");


            Header = (TextView) itemView.findViewById(R.id.txtheader);
            Amount = (TextView) itemView.findViewById(R.id.txtbalance);
            Currency = (TextView) itemView.findViewById(R.id.txtcurrency);



            Header.setTypeface(LatoRegular);
            Amount.setTypeface(RobotoBold);
            Currency.setTypeface(LatoRegular);

        }

    }
}
