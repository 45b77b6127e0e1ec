/*
 * Renders booked flight segments as cards in a RecyclerView, each showing number, route, dates,
 * class, fare type, baggage, stock, a formatted flying time, a refundable flag and an airline logo
 * fetched with Glide. onCreateViewHolder inflates the card, and the holder caches views and fonts
 * and picks up the MoneyPrefs singleton. onBindViewHolder fills one row from flights. The logo URL
 * is the stored "AirlineLOGOURL" prefix plus the airline code's first two letters, and loadLogo
 * looks for a bundled asset under the same code. Any exception during binding is swallowed,
 * leaving the row partly filled.
 */
package app.prefs;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.pelrelio.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class FlightDetailAdapter extends RecyclerView.Adapter<FlightDetailAdapter.FlightViewHolder> {

    List<BookedFlight> flights;
    Context context;
    /**
     * AssetManager used only by loadLogo, to open files in the AirwaysLogo folder.
     */
    AssetManager assets;
    /**
     * Assigned from inside each holder's constructor, not here; RecyclerView always creates a
     * holder before binding one, so it is set by the time onBindViewHolder reads it.
     */
    MoneyPrefs moneyPrefs;

    public FlightDetailAdapter(List<BookedFlight> flights, Context context, AssetManager assets) {
        this.flights = flights;
        this.context = context;
        this.assets = assets;

    }

    /**
     * Caches a card's views and applies fonts once per created holder; recycled holders keep these
     * and are only rebound.
     */
    class FlightViewHolder extends RecyclerView.ViewHolder {
        Typeface latoBold, robotoBold, latoHeavy, latoRegular;

        public TextView flightNoView,
                originView,
                destinationView,
                durationView,
                originDateView,
                destinationDateView,
        classView,
        fareView,
        stockView,
        baggageView,
        refundView;
        public ImageView logoView;

        public FlightViewHolder(View v) {
            super(v);

            latoBold = Typeface.createFromAsset(v.getContext().getAssets(), "Lato-Bold.ttf");
            robotoBold = Typeface.createFromAsset(v.getContext().getAssets(), "Roboto-Bold.ttf");
            latoBold = Typeface.createFromAsset(v.getContext().getAssets(), "Lato-Bold.ttf");
            latoHeavy = Typeface.createFromAsset(v.getContext().getAssets(), "Lato-Heavy.ttf");
            robotoBold = Typeface.createFromAsset(v.getContext().getAssets(), "Roboto-Bold.ttf");
            latoRegular = Typeface.createFromAsset(v.getContext().getAssets(), "Lato-Regular.ttf");
            // Writes the adapter's field from the holder; because MoneyPrefs is a singleton, every
            // holder stores the same instance.
            moneyPrefs = MoneyPrefs.getInstance(v.getContext());


            flightNoView = (TextView) v.findViewById(R.id.txt_flightNoD);
            originView = (TextView) v.findViewById(R.id.txt_OrginD);
            destinationView = (TextView) v.findViewById(R.id.txt_DestinationD);
            durationView = (TextView) v.findViewById(R.id.txt_duration_D);
            originDateView = (TextView) v.findViewById(R.id.txt_Org_Date);
            destinationDateView = (TextView) v.findViewById(R.id.txt_DestinationDateD);
            logoView = (ImageView) v.findViewById(R.id.logofly);

            fareView = (TextView) v.findViewById(R.id.txtFareD);
            classView = (TextView) v.findViewById(R.id.txtClassD);
            baggageView = (TextView) v.findViewById(R.id.txtBaggaeD);
            stockView = (TextView) v.findViewById(R.id.stock);
            refundView = (TextView) v.findViewById(R.id.refund);


            flightNoView.setTypeface(latoRegular);
            originView.setTypeface(robotoBold);
            destinationView.setTypeface(robotoBold);
            durationView.setTypeface(latoRegular);
            originDateView.setTypeface(latoRegular);
            destinationDateView.setTypeface(latoRegular);
            fareView.setTypeface(robotoBold);
            classView.setTypeface(robotoBold);
            baggageView.setTypeface(robotoBold);
            stockView.setTypeface(robotoBold);
            refundView.setTypeface(robotoBold);
        }
    }

    @Override
    public int getItemCount() {
        return flights.size();
    }

    @Override
    public void onBindViewHolder(FlightDetailAdapter.FlightViewHolder holder, final int position) {
        try {
            // Duration and refund text are cleared and any pending Glide load is cancelled before
            // anything can throw. A recycled card that fails partway therefore shows neither the
            // previous flight's duration or flag nor its late-arriving logo.
            holder.durationView.setText("");
            holder.refundView.setText("");
            Glide.with(context).clear(holder.logoView);
            BookedFlight item = flights.get(position);
            holder.flightNoView.setText(item.getFlightNumber());
            holder.originView.setText(item.getOrigin());
            holder.destinationView.setText(item.getDestination());
            holder.originDateView.setText(item.getDepartureDate());
            holder.destinationDateView.setText(item.getArrivalDate());
            // Joins class name and code, e.g. "Economy" and "Y" give "Class : Economy-Y"; a null
            // part prints as "null".
            holder.classView.setText("Class : "+item.getClassName()+"-"+item.getClassCode());
            holder.fareView.setText("Fare Type : "+item.getFareType());
            holder.baggageView.setText("Baggage : "+item.getBaggage());
            holder.stockView.setText("Stock : "+item.getStock());

            // FlyingTime must be whole minutes as an integer string; anything else throws
            // NumberFormatException, which skips the duration, logo and refund steps below.
            int flytime = Integer.parseInt(item.getFlyingTime());
            String flyTime = Integer.toString(flytime % 60);
            String ishrs = item.getBaggage();
            // Pads minutes to two digits: 125 minutes gives 125 % 60 = 5, padded to "05", and 125
            // / 60 = 2, so the text is "2h 05 m".
            if (flyTime.length() == 1) {
                flyTime = "0" + flyTime;
            }

            String flyinhrs = (flytime / 60) + "h" + " " + flyTime + " " + "m";
            holder.durationView.setText("" + flyinhrs);

            String fltno = item.getAirlineCode();
            new StringBuilder().append("-------").append(ishrs);

            String ImagePath = moneyPrefs.getString("AirlineLOGOURL");
            // Uses the first two characters of the airline code, upper-cased; a null code, or one
            // shorter than two characters, throws and skips the rest of the bind.
            String ff = fltno.substring(0, 2).toUpperCase().toString().trim();
            String strname = ff + ".Png";

            RequestBuilder<Drawable> s3Request;

            // Glide options: centre-crop into the view, cache both the fetched and the transformed
            // image on disk, show the placeholder drawable while loading and the fallback drawable
            // on error.
            com.bumptech.glide.request.RequestOptions OPTIONS = new com.bumptech.glide.request.RequestOptions()
                    .centerCrop()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_riya_logo)
                    .error(R.drawable.fallback);

            if (loadLogo(strname) != null) {

                // The URL is the stored prefix followed by the upper-cased code, so prefix P and
                // code "ab123" load P + "AB.png".
                s3Request = Glide.with(context).load(ImagePath + fltno.substring(0, 2).toUpperCase().toString().trim() + ".png").apply(OPTIONS);

            } else {
                s3Request = Glide.with(context).load(ImagePath + fltno.substring(0, 2).toUpperCase().toString().trim() + ".png").apply(OPTIONS);

            }
            // into() starts the load; the clear() at the top of the bind is what stops a reused
            // card from receiving this request's result later.
            s3Request.into(holder.logoView);

            // Only the exact string "True" shows "R"; "true" or any other value shows "NR", and a
            // null value throws and leaves the cleared text empty.
            if (item.getRefundable().equals("True")) {
                holder.refundView.setText("R");
            } else {
                holder.refundView.setText("NR");
            }

        } catch (Exception e) {
            new StringBuilder().append("-------").append(e);
        }

    }

    @Override
    public FlightDetailAdapter.FlightViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes parent with attachToRoot false so the card's layout params apply while
        // RecyclerView attaches it.
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.cardviews_flightdetail, parent, false);

        return new FlightViewHolder(itemView);

    }

    // Reads a bundled airline logo; the bitmap is null when the asset is missing.
    private Bitmap loadLogo(String fileName) {

        // If the open fails, inputStream stays null and decodeStream returns null, which gives the
        // "missing" result. The stream is closed after decoding.
        InputStream inputStream = null;
        try {
            // The name is used exactly as given under AirwaysLogo/, so the ".Png" suffix's case
            // must match the bundled file, since asset lookups are case-sensitive.
            inputStream = assets.open("AirwaysLogo/" + fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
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
