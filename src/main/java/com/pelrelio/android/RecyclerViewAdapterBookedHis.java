/*
 * Shows a list of booked-trip records as cards from cardview_bookedhistory in a RecyclerView. Each
 * ViewHolder, when created, finds its views, sets Lato and Roboto fonts and stores the MoneyPrefs
 * instance in the adapter's sharedData field. onBindViewHolder then copies the record's text into
 * the views, builds an airline logo URL from a stored preference, picks a status icon, counts
 * travellers and makes the card background transparent. Binding reads sharedData, so it relies on
 * RecyclerView creating a holder before binding any, which it does.
 */
package com.pelrelio.android;
import app.prefs.MoneyPrefs;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class RecyclerViewAdapterBookedHis extends RecyclerView.Adapter<RecyclerViewAdapterBookedHis.ViewHolder> {

    /**
     * Held by reference; getItemCount and binding read the caller's list directly, so it must not
     * be null.
     */
    List<DataAdaptersBookedHistory> sub_booking;
    Context context;
    MoneyPrefs sharedData;
    AssetManager images;
    /**
     * Overwritten on every bind with that record's status; between binds it holds the value of the
     * last card bound, not of any fixed position.
     */
    String status;

    public RecyclerViewAdapterBookedHis(List<DataAdaptersBookedHistory> getDataAdapter, Context context) {

        super();
        this.sub_booking = getDataAdapter;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_bookedhistory, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder Viewholder, int position) {

        // Nothing here is wrapped in a try, so any exception below, from a null field or a short
        // string, propagates out to RecyclerView.
        final DataAdaptersBookedHistory getDataAdapter = sub_booking.get(position);

        Viewholder.triptype.setText(getDataAdapter.getTriptype());
        Viewholder.spnr.setText(getDataAdapter.getSpnr());
        Viewholder.airpnr.setText(getDataAdapter.getAirpnr());
        Viewholder.bookeddate.setText(getDataAdapter.getBookeddate());
        Viewholder.depdate.setText(getDataAdapter.getDepdate());
        Viewholder.paymentmode.setText(getDataAdapter.getPaymentmode());
        Viewholder.crspnr.setText(getDataAdapter.getCrspnr());
        Viewholder.airlinename.setText(getDataAdapter.getAirlinename());
        Viewholder.flightno.setText(getDataAdapter.getFlightno());
        Viewholder.sector.setText(getDataAdapter.getSector());
        Viewholder.sector1.setText(getDataAdapter.getSector1());
        Viewholder.grossfare.setText(getDataAdapter.getGrossfare());

        // The flight number must be non-null and at least two characters long, since substring(0,
        // 2) below throws otherwise.
        String flightID = getDataAdapter.getFlightno();
        // The logo URL prefix comes from preferences under AirlineLOGOURL and is read again on
        // every bind.
        String imageurl = sharedData.getData("AirlineLOGOURL");

        Log.e("------AirlineLOGOURL---","-------"+imageurl);
        Log.e("------AirlineLOGOURL--66666-","-------"+flightID.substring(0, 2).toUpperCase().toString().trim());

        // DiskCacheStrategy.ALL keeps both the fetched and the cropped image on disk, so a logo
        // shared by many cards is not downloaded again.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_riya_logo)
                .error(R.drawable.fallback);

        // URL is prefix + first two characters upper-cased + ".png"; for flight "ai 202" and
        // prefix P that gives P + "AI.png".
        Glide.with(context)
                .load(imageurl+""+flightID.substring(0, 2).toUpperCase().toString().trim()+".png")
                .apply(options)
                .into(Viewholder.Logo);

        status = getDataAdapter.getStatus();
        Log.e("status", "" + status);

        // Exact, case-sensitive comparisons; "live" or "Live" falls through to the last branch,
        // and a null status throws NullPointerException.
        if (status.equals("LIVE")) {
            Viewholder.TktStatus.setImageResource(R.drawable.ic_confirm_new);

        } else if (status.equals("CANCELLED")) {
            Viewholder.TktStatus.setImageResource(R.drawable.ic_cancel_new);

        }else if (status.equals("TO BE CANCELLED")) {
            // Pending cancellation shows the same icon as a completed cancellation.
            Viewholder.TktStatus.setImageResource(R.drawable.ic_cancel_new);

        } else {
            // Every other value, including an empty string, gets the reschedule icon.
            Viewholder.TktStatus.setImageResource(R.drawable.ic_reshedule_new);

        }

        // Traveller count: one more than the number of commas in the passenger names
        int counter = 1;
        // Must be non-null; "A,B,C" gives 3, an empty string still gives 1, and a trailing comma
        // as in "A," gives 2.
        String s = getDataAdapter.getPaxname();
        Log.e("--------s---------","" + s);
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == ',') {
                counter++;
            }
        }
        Log.e("--------counter---------","" + counter);

        // Converted to text because setText(int) would treat the number as a string resource id.
        Viewholder.paxname.setText(counter + "");

        // calling setCardBackground.......................
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Before Lollipop the card's existing background drawable is made fully transparent
            // through its alpha; later versions get a transparent colour instead.
            Viewholder.cardView.getBackground().setAlpha(0);
        } else {
            Viewholder.cardView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        }
    }

    @Override
    public int getItemCount() {

        // Follows the size of the list passed to the constructor.
        return sub_booking.size();
    }

    /**
     * Non-static inner class, so its constructor can assign the adapter's sharedData.
     */
    class ViewHolder extends RecyclerView.ViewHolder  {
        public CardView cardView;
        public TextView triptype, spnr, airpnr, bookeddate, depdate,paxname, paymentmode, crspnr, airlinename, flightno, sector, sector1, grossfare,bd,dd,
                txt_spnr,txt_airpnr,txt_crspnr,txt_paymentmode,txt_travellers;
        public ImageView TktStatus,Logo;
        Typeface MYRIADPROSEMIBOLDIT,RobotoMedium,RobotoThin,LatoBold,RobotoBold,LatoHeavy,LatoRegular;
        public ViewHolder(View itemView) {
            super(itemView);
            // Runs on each holder creation, before that holder is bound, which is what makes
            // sharedData usable in onBindViewHolder.
            sharedData = MoneyPrefs.getInstance(itemView.getContext());

            // Each holder creation reads these font files from the app assets again.
            LatoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Bold.ttf");
            RobotoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Roboto-Bold.ttf");
            LatoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Bold.ttf");
            LatoHeavy = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Heavy.ttf");
            RobotoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Roboto-Bold.ttf");
            LatoRegular = Typeface.createFromAsset(itemView.getContext().getAssets(),"Lato-Regular.ttf");

            // Field names and layout ids are crossed: field spnr reads R.id.txt_spnr while field
            // txt_spnr reads R.id.spnr, so rename them together.
            triptype = (TextView) itemView.findViewById(R.id.txt_triptype);
            spnr = (TextView) itemView.findViewById(R.id.txt_spnr);
            airpnr = (TextView) itemView.findViewById(R.id.txt_airpnr);
            bookeddate = (TextView) itemView.findViewById(R.id.txt_bookeddate);
            depdate = (TextView) itemView.findViewById(R.id.txt_depdate);
            paxname = (TextView) itemView.findViewById(R.id.txt_paxname);
            paymentmode = (TextView) itemView.findViewById(R.id.txt_paymentmode);
            crspnr = (TextView) itemView.findViewById(R.id.txt_crspnr);
            airlinename = (TextView) itemView.findViewById(R.id.txt_airlinename);
            flightno = (TextView) itemView.findViewById(R.id.txt_flightno);
            sector = (TextView) itemView.findViewById(R.id.txt_sector);
            sector1 = (TextView) itemView.findViewById(R.id.txt_sector1);
            grossfare = (TextView) itemView.findViewById(R.id.txt_grossfare);
            TktStatus = (ImageView) itemView.findViewById(R.id.img_status);
            Logo = (ImageView) itemView.findViewById(R.id.logo_flight);
            bd = (TextView) itemView.findViewById(R.id.txt_bd);
            dd = (TextView) itemView.findViewById(R.id.txt_dd);

            // These txt_-prefixed fields get only a font here; binding never sets their text.
            txt_spnr = (TextView) itemView.findViewById(R.id.spnr);
            txt_airpnr = (TextView) itemView.findViewById(R.id.airpnr);
            txt_crspnr = (TextView) itemView.findViewById(R.id.crspnr);
            txt_paymentmode = (TextView) itemView.findViewById(R.id.paymentmode);
            txt_travellers = (TextView) itemView.findViewById(R.id.txt_travellers);
            // setBackgroundColor or setAlpha in onBindViewHolder act on this view, so a missing
            // cardviewww id makes every bind throw.
            cardView = (CardView) itemView.findViewById(R.id.cardviewww);

            // Font Code..................

            sector.setTypeface(RobotoBold);
            // Route codes and the headline figures use bold fonts; the rest below use
            // Lato-Regular.
            sector1.setTypeface(RobotoBold);
            triptype.setTypeface(LatoBold);
            grossfare.setTypeface(LatoBold);
            paxname.setTypeface(LatoBold);
            txt_travellers.setTypeface(LatoBold);

            // Every remaining value and caption view shares the regular weight.
            spnr.setTypeface(LatoRegular);
            airpnr.setTypeface(LatoRegular);
            crspnr.setTypeface(LatoRegular);
            paymentmode.setTypeface(LatoRegular);
            airlinename.setTypeface(LatoRegular);
            flightno.setTypeface(LatoRegular);
            bookeddate.setTypeface(LatoRegular);
            depdate.setTypeface(LatoRegular);
            bd.setTypeface(LatoRegular);
            dd.setTypeface(LatoRegular);
            txt_paymentmode.setTypeface(LatoRegular);
            txt_crspnr.setTypeface(LatoRegular);
            txt_airpnr.setTypeface(LatoRegular);
            txt_spnr.setTypeface(LatoRegular);

        }
    }
}
