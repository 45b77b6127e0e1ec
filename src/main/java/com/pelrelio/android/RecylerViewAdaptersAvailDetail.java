/*
 * Binds a list of flight-detail records into RecyclerView cards. onCreateViewHolder inflates the
 * card, and the ViewHolder loads fonts and finds each view once. onBindViewHolder then fills those
 * views for one position: it builds the class, fare, baggage and stock labels, turns a flight time
 * in minutes into hours and minutes, asks Glide for the carrier logo from a base URL stored in
 * MoneyPrefs under "AirlineLOGOURL", and marks the fare refundable or not. Any exception during
 * binding is only logged, so a recycled card can keep values from its earlier row.
 */
package com.pelrelio.android;
import app.prefs.MoneyPrefs;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class RecylerViewAdaptersAvailDetail extends RecyclerView.Adapter<RecylerViewAdaptersAvailDetail.ViewHolder> {

    /**
     * Rows to show, one record per position; the caller's list is kept, not copied, so
     * getItemCount always reflects its current size.
     */
    List<DataAdapterFLightAvaDetails> dataAdapters;
    /**
     * Set in the ViewHolder constructor rather than here, and read in onBindViewHolder;
     * RecyclerView creates a holder before binding one, so it is filled by then.
     */
    MoneyPrefs sharedData;
    Context  context;
    /**
     * Asset source that getBitmapFromAsset opens the bundled logo files from.
     */
    AssetManager images;

    /**
     * Caches view lookups and typefaces per inflated card so that each bind only sets text; every
     * new holder loads its fonts from assets again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        Typeface RobotoBold, LatoRegular, RobotoThin,MYRIADPROSEMIBOLDIT,RobotoMedium,LatoHeavy,LatoBold;
        public TextView Flight,ORG,DES,Duration,ORG_Date,DES_Date,Refund,FareTyp,Class,Baggae,Stock;
        public ImageView Logo;

        public ViewHolder(View itemView) {
            super(itemView);
            LatoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Bold.ttf");
            RobotoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Roboto-Bold.ttf");
            LatoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Bold.ttf");
            LatoHeavy = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Heavy.ttf");
            RobotoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Roboto-Bold.ttf");
            LatoRegular = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Regular.ttf");
            // Each new holder fetches MoneyPrefs again and writes it into the adapter's shared
            // field.
            sharedData = MoneyPrefs.getInstance(itemView.getContext());
            Flight = (TextView)itemView.findViewById(R.id.txt_flightNoD);
            ORG = (TextView)itemView.findViewById(R.id.txt_OrginD);
            DES = (TextView)itemView.findViewById(R.id.txt_DestinationD);
            Duration = (TextView)itemView.findViewById(R.id.txt_duration_D);
            ORG_Date = (TextView)itemView.findViewById(R.id.txt_Org_Date);
            DES_Date = (TextView)itemView.findViewById(R.id.txt_DestinationDateD);
            Logo = (ImageView) itemView.findViewById(R.id.logofly);
            FareTyp = (TextView)itemView.findViewById(R.id.txtFareD);
            Class = (TextView)itemView.findViewById(R.id.txtClassD);
            Baggae = (TextView)itemView.findViewById(R.id.txtBaggaeD);
            Stock = (TextView)itemView.findViewById(R.id.stock);
            Refund = (TextView)itemView.findViewById(R.id.refund);

            Flight.setTypeface(LatoRegular);
            ORG.setTypeface(RobotoBold);
            DES.setTypeface(RobotoBold);
            Duration.setTypeface(LatoRegular);
            ORG_Date.setTypeface(LatoRegular);
            DES_Date.setTypeface(LatoRegular);
            FareTyp.setTypeface(RobotoBold);
            Class.setTypeface(RobotoBold);
            Baggae.setTypeface(RobotoBold);
            Stock.setTypeface(RobotoBold);
            Refund.setTypeface(RobotoBold);
        }
    }

    /**
     * Stores the list, the context used by Glide and the asset manager; nothing is drawn until
     * RecyclerView asks for holders.
     */
    public RecylerViewAdaptersAvailDetail(List<DataAdapterFLightAvaDetails> dataAdapters, Context context, AssetManager images) {
        this.dataAdapters = dataAdapters;
        this.context = context;
        this.images = images;
    }

    @Override
    public RecylerViewAdaptersAvailDetail.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params resolve.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardviews_flightdetail, parent, false);
        RecylerViewAdaptersAvailDetail.ViewHolder viewHolder = new RecylerViewAdaptersAvailDetail.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecylerViewAdaptersAvailDetail.ViewHolder holder, int position) {
        try {
            final DataAdapterFLightAvaDetails dataAdapterOBJ = dataAdapters.get(position);
            holder.Flight.setText(dataAdapterOBJ.getFlightNo());
            holder.ORG.setText(dataAdapterOBJ.getOrgin());
            holder.DES.setText(dataAdapterOBJ.getDestinations());
            holder.ORG_Date.setText(dataAdapterOBJ.getOrgDate());
            holder.DES_Date.setText(dataAdapterOBJ.getDesDate());

            // Class and fare code are joined with a dash, so class "Y" and fare code "Q" show
            // "Class : Y-Q".
            holder.Class.setText("Class : "+dataAdapterOBJ.getClasses()+"-"+dataAdapterOBJ.getFareCode());
            holder.FareTyp.setText("Fare Type : "+dataAdapterOBJ.getFareTyp());
            holder.Baggae.setText("Baggage : "+dataAdapterOBJ.getBaggage());
            holder.Stock.setText("Stock : "+dataAdapterOBJ.getStock());

            // The flight time is whole minutes as text; a non-numeric value throws here and skips
            // duration, logo and refund for this row. For example, 135 gives hours 2 and remainder
            // 15, and the label reads "2h 15 m".
            int tripDuration = Integer.parseInt(dataAdapterOBJ.getFlyTime());
            int hours = tripDuration / 60;
            String dd = Integer.toString(tripDuration % 60);
            String bagg =dataAdapterOBJ.getBaggage();
            // Pads a single-digit remainder, so 125 minutes gives "5", which becomes "05" and
            // reads "2h 05 m".
            if(dd.length()==1)
            {
                String zr = "0";
                dd = zr+dd;
            }

            holder.Duration.setText(hours+"h"+" " +dd+" m");

            String ORG = dataAdapterOBJ.getPlatingCarrier();
            Log.e("------###########--subflightnumber------"+"dataAdapterOBJ.getBaggage()-------111111---","-------"+bagg);
            String originalString = sharedData.getData("AirlineLOGOURL");

            // Uses the first two characters of the plating carrier, upper-cased, such as "xy9"
            // becoming "XY", for both the asset name "XY.Png" and the remote name "XY.png"; a code
            // shorter than two characters throws and is caught below.
            Bitmap bitmap = getBitmapFromAsset(ORG.substring(0, 2).toUpperCase().toString().trim()+".Png");
            String upperString = ORG.substring(0, 2).toUpperCase().toString().trim();
            // Both branches build the same Glide request: centre-cropped, cached on disk, with a
            // placeholder while loading and a fallback drawable on failure, loading base URL plus
            // code plus ".png".
            if (bitmap != null) {

                    RequestOptions options = new RequestOptions()
                            .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.ic_riya_logo)
                            .error(R.drawable.fallback);
                    Glide.with(context).load(originalString+upperString+".png").apply(options).into(holder.Logo);

            }
            else
            {

                RequestOptions options = new RequestOptions()
                        .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_riya_logo)
                        .error(R.drawable.fallback);
                Glide.with(context).load(originalString+upperString+".png").apply(options).into(holder.Logo);
            }

            // Exact, case-sensitive match; any other text, including "true", shows "NR", and a
            // null value throws into the catch below.
            if(dataAdapterOBJ.getRefund().equals("True"))
            {
                holder.Refund.setText("R");
            }
            else
            {
                holder.Refund.setText("NR");
            }

        } catch (Exception e) {
            // Catches every binding failure so one bad record cannot crash the list; views already
            // set for this row keep their values.
            Log.e("--------------Recyler Exceptopn----------", "-------" + e);
        }
    }

    @Override
    public int getItemCount() {
        return dataAdapters.size();
    }

    // Decodes an airline logo bundled under assets/AirwaysLogo; null when it is missing
    private Bitmap getBitmapFromAsset(String fileName) {
        InputStream inputStream;
        try {
            // Looks under the AirwaysLogo asset folder; when the file is missing the IOException
            // is logged and the stream stays null.
            inputStream = images.open("AirwaysLogo/" + fileName);
        } catch (IOException e) {
            e.printStackTrace();
            inputStream = null;
        }
        // BitmapFactory returns null when the data cannot be decoded, which is the null result the
        // caller tests.
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        // Closes only a stream that was actually opened; a failure to close is logged and the
        // decoded bitmap is still returned.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

}
