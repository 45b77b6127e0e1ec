/*
 * Shows account statement rows with a date, a description, an RPNR value and an amount marked as
 * credit or debit. onBindViewHolder strips commas from the credit and debit strings and parses
 * each one that is not empty. If the credit is above zero it shows the credit with " Cr",
 * otherwise a debit above zero with " Dr", each with its own colour and icon. If neither is above
 * zero, the amount and icon are cleared. Any exception while binding is logged and also clears the
 * amount and icon.
 */
package com.pelrelio.android;
import app.prefs.MoneyPrefs;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class RecylerAdapterAccountStat extends RecyclerView.Adapter<RecylerAdapterAccountStat.ViewHolder> {

    List<DataAdapterStatement> dataAdapters;
    Context context;
    MoneyPrefs sharedData;
    AssetManager images;

    public RecylerAdapterAccountStat(List<DataAdapterStatement> getDataAdapter, Context context) {
        super();
        this.dataAdapters = getDataAdapter;
        this.context = context;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_transactiondetails, parent, false);


        ViewHolder viewHolder = new ViewHolder(view);


        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ViewHolder Viewholder, int position) {
        try {


            DataAdapterStatement dataAdapterOBJ2 = dataAdapters.get(position);


            Viewholder.Date.setText(dataAdapterOBJ2.getDateTime());
            Viewholder.Descrp.setText(dataAdapterOBJ2.getDescriptions());
            Viewholder.RPNR.setText(dataAdapterOBJ2.getRPNR());
            String crdit = dataAdapterOBJ2.getCreditAmount();
            String Debit = dataAdapterOBJ2.getDebitAmount();
            Double dcrdit = 0.0;
            Double dDebit = 0.0;

            // Commas are removed only for parsing: "1,250.50" becomes 1250.5. The text shown below
            // still uses the original string, commas included.
            crdit = crdit.replace(",", "");
            Debit = Debit.replace(",", "");

            // Each amount is parsed only when its own string is non-empty; an empty amount stays
            // 0.0. Text that is not a number throws, and the catch below logs it.
            if (!crdit.isEmpty()) {
                dcrdit = Double.valueOf(crdit);
            }
            if (!Debit.isEmpty()) {
                dDebit = Double.valueOf(Debit);
            }
            Log.e("---------CREDIR0----------", "" + dcrdit);
            Log.e("---------DEBIT----------", "" + dDebit);
            // Credit is tested first, so a row with credit "100" and debit "50" shows "100 Cr".
            // Zero or negative credit falls through, so credit "0" with debit "20" shows "20 Dr".
            if (dcrdit > 0) {
                Viewholder.Amount.setText(dataAdapterOBJ2.getCreditAmount() + " Cr");
                Viewholder.Amount.setTextColor(Color.parseColor("#439843"));
                Viewholder.IMG.setBackgroundResource(R.drawable.ic_rupee_indian_2);
            } else if (dDebit > 0) {
                Viewholder.Amount.setText(dataAdapterOBJ2.getDebitAmount() + " Dr");
                Viewholder.Amount.setTextColor(Color.parseColor("#B00002"));
                Viewholder.IMG.setBackgroundResource(R.drawable.ic_rupee_indian_red);

            } else {
                // Both clears matter because holders are recycled. Without them, a row with no
                // amount would keep the text and icon of the row bound before it.
                Viewholder.Amount.setText("");
                Viewholder.IMG.setBackgroundResource(0);
            }
        } catch (Exception e) {
            // A null amount string, or text that Double.valueOf cannot parse, ends up here. Date,
            // Descrp and RPNR were already set, so only the amount and icon need resetting.
            Log.e("--------------Recyler Exceptopn----------", "-------" + e);
            Viewholder.Amount.setText("");
            Viewholder.IMG.setBackgroundResource(0);
        }
    }

    /**
     * Opens AirwaysLogo/ plus strName through the images AssetManager and decodes it. If opening
     * throws IOException, the trace is printed and decoding runs on a null stream, which yields a
     * null bitmap. The stream is closed only after decodeStream has read it.
     */
    private Bitmap getBitmapFromAsset(String strName) {

        InputStream istr = null;
        try {
            istr = images.open("AirwaysLogo/" + strName);
        } catch (IOException e) {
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

    @Override
    public int getItemCount() {

        return dataAdapters.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView Date, Descrp, Amount, RPNR;
        public ImageView IMG;
        Typeface RobotoMedium, LatoBold, RobotoBold, LatoRegular, MYRIADPROSEMIBOLDIT;
        Typeface RobotoThin, LatoHeavy;


        /**
         * Builds the typefaces and view references once per inflated card. This holder does not
         * set sharedData.
         */
        public ViewHolder(View itemView) {

            super(itemView);

            LatoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Bold.ttf");
            RobotoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Roboto-Bold.ttf");
            LatoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Bold.ttf");
            LatoHeavy = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Heavy.ttf");
            RobotoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Roboto-Bold.ttf");
            LatoRegular = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Regular.ttf");
            Date = (TextView) itemView.findViewById(R.id.date);
            Descrp = (TextView) itemView.findViewById(R.id.description);
            Amount = (TextView) itemView.findViewById(R.id.amount);
            RPNR = (TextView) itemView.findViewById(R.id.rpnr);
            IMG = (ImageView) itemView.findViewById(R.id.img);

            Date.setTypeface(LatoRegular);
            Descrp.setTypeface(RobotoMedium);
            Amount.setTypeface(RobotoBold);
            RPNR.setTypeface(RobotoBold);
        }
    }
}
