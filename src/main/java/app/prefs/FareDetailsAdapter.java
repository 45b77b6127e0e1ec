/*
 * Turns a list of FlightSegment objects into fare-detail cards built from cardview_faredetails_n.
 * Binding writes each segment's codes, names, fare basis and class as given. It derives the
 * duration text, date header and clock times by arithmetic and substring cuts, and loads the
 * airline logo through Glide from the base URL kept under AirlineLOGOURL in config. The config
 * field is filled by each holder's constructor, and RecyclerView creates a holder before binding
 * it. Before the Glide load, binding also tries to decode a bundled logo from the AirwaysLogo
 * assets.
 */
package app.prefs;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.pelrelio.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class FareDetailsAdapter extends RecyclerView.Adapter<FareDetailsAdapter.FareDetailsViewHolder> {

    List<FlightSegment> segments;
    Context context;
    RacDatabaseHelper helper;
    /**
     * Used only by loadAirlineLogo, to open files under the AirwaysLogo folder.
     */
    AssetManager assets;
    /**
     * Written by every new holder and read on each bind for the logo base URL.
     */
    MoneyPrefs config;


    public FareDetailsAdapter(List<FlightSegment> segments, Context context, AssetManager assets) {
        this.segments = segments;
        this.context = context;
        this.assets = assets;
        helper = new RacDatabaseHelper(context);

    }

    @Override
    public int getItemCount() {
        return segments.size();
    }

    @Override
    public void onBindViewHolder(FareDetailsAdapter.FareDetailsViewHolder holder, int position) {
        FlightSegment item = segments.get(position);
        holder.flightNo.setText(item.getFlightNo());
        holder.origin.setText(item.getOrgCode());
        holder.destination.setText(item.getDesCode());
        holder.originName.setText(item.getOrgName());
        holder.destinationName.setText(item.getDesName());
        holder.fareBasisCode.setText(item.getFareBasisCode());
        holder.airlineName.setText(item.getAirlineName());
        // The class text carries a "Class : " prefix, so a null class type shows as "Class :
        // null".
        holder.classType.setText("Class : " + item.getClassType());

        // Duration is whole minutes as text; parseInt throws on null, blank or decimal values. For
        // "135", num / 60 gives 2 and num % 60 gives 15, shown as "2h 15 m"; for "65" the minutes
        // "5" are padded to "05", giving "1h 05 m".
        int num = Integer.parseInt(item.getDuration());
        String minutes = Integer.toString(num % 60);
        if (minutes.length() == 1) {
            minutes = "0" + minutes;
        }
        holder.hoursLabel2.setText("" + (num / 60) + "h " + minutes + " m");
        // The second view gets the same text plus a trailing comma, for example "2h 15 m,".
        holder.hours.setText("" + (num / 60) + "h " + minutes + " m" + ",");

        // Keeps all but the last 11 characters, so the date must be at least 11 characters long: a
        // 21-character value keeps its first 10, and a null date throws.
        holder.dateHeader.setText(item.getDate().substring(0, item.getDate().length() - 11));

        final String logo1 = item.getAirlineCode();

        // Only the text from index 12 onward is shown; a 12-character time yields an empty string,
        // and a shorter one throws.
        holder.destinationHours.setText(item.getArrivalTime().substring(12));
        holder.originHours.setText(item.getDepartureTime().substring(12));

        // The file name is the first two characters of the airline code, upper-cased and trimmed,
        // plus ".Png"; a null airline code, or one shorter than two characters, throws here.
        Bitmap bm = loadAirlineLogo(logo1.substring(0, 2).toUpperCase().toString().trim() + ".Png");

        String img1url = config.getString("AirlineLOGOURL");

        if (bm != null) {
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.ic_riya_logo)
                    .error(R.drawable.fallback);
            // Glide requests the base URL plus the same two-letter code plus ".png": base "B/"
            // with airline code "xy" gives "B/XY.png". The placeholder shows while loading, and
            // the fallback drawable appears if the load fails.
            com.bumptech.glide.Glide.with(context).load(img1url + logo1.substring(0, 2).toUpperCase().toString().trim() + ".png").apply(requestOptions).into(holder.airlineLogo);
        } else {
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.ic_riya_logo)
                    .error(R.drawable.fallback);
            com.bumptech.glide.Glide.with(context).load(img1url + logo1.substring(0, 2).toUpperCase().toString().trim() + ".png").apply(requestOptions).into(holder.airlineLogo);
        }

        // A null cabin throws on trim. The hidden views are made visible again in the other
        // branch, so a recycled row shows them again.
        if (item.getCabin().trim().equals("")) {
            // INVISIBLE keeps the space of the cabin line and icon, so the card keeps its height
            // whether or not a cabin is shown.
            holder.cabin.setVisibility(View.INVISIBLE);
            holder.baggageIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.cabin.setVisibility(View.VISIBLE);
            holder.baggageIcon.setVisibility(View.VISIBLE);
            holder.cabin.setText("Cabin : " + item.getCabin());
        }
    }

    @Override
    public FareDetailsAdapter.FareDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_faredetails_n, parent, false);

        return new FareDetailsViewHolder(itemView);
    }

    /**
     * Returns null when the asset is absent; after the IOException the stream is null and
     * decodeStream is handed null. The stream is closed after decoding.
     */
    private Bitmap loadAirlineLogo(String filename) {
        Bitmap bitmap = null;
        InputStream input = null;
        try {
            input = assets.open("AirwaysLogo/" + filename);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // decodeStream also returns null when the bytes are not a decodable image, so a null
        // result covers both a missing file and an unreadable one.
        bitmap = BitmapFactory.decodeStream(input);
        if (input != null) {
            try {
                // A close failure is only logged, and the decoded bitmap is still returned.
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    class FareDetailsViewHolder extends RecyclerView.ViewHolder {
        public TextView duration,
                flightNo,
                origin,
                destination,
                originName,
                destinationName,
                airlineName,
                cabin, checkIn,
                fareBasisCode,
                dateHeader,
                classType,
                hoursLabel2,
                hours,
                destinationHours,
                originHours;
        public ImageView airlineLogo, baggageIcon;
        Typeface latoRegular, robotoBold, latoBold, latoHeavy;

        public FareDetailsViewHolder(View itemView) {
            super(itemView);

            latoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Bold.ttf");
            robotoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Roboto-Bold.ttf");
            latoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Bold.ttf");
            latoHeavy = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Heavy.ttf");
            robotoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Roboto-Bold.ttf");
            latoRegular = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Regular.ttf");
            // Every new holder overwrites the adapter-wide config. The views found below are cast
            // without checks, so each id must exist in the card layout with the matching type.
            config = MoneyPrefs.getInstance(itemView.getContext());
            duration = (TextView) itemView.findViewById(R.id.dur);
            flightNo = (TextView) itemView.findViewById(R.id.flight_no);
            origin = (TextView) itemView.findViewById(R.id.org);
            destination = (TextView) itemView.findViewById(R.id.des);
            originName = (TextView) itemView.findViewById(R.id.org_name);
            destinationName = (TextView) itemView.findViewById(R.id.des_name);
            airlineName = (TextView) itemView.findViewById(R.id.airline_name);
            cabin = (TextView) itemView.findViewById(R.id.txt_cabin);
            checkIn = (TextView) itemView.findViewById(R.id.txt_chkin);
            fareBasisCode = (TextView) itemView.findViewById(R.id.txt_farebasiccode);
            dateHeader = (TextView) itemView.findViewById(R.id.hd_date);
            classType = (TextView) itemView.findViewById(R.id.classes);
            airlineLogo = (ImageView) itemView.findViewById(R.id.logo);
            hoursLabel2 = (TextView) itemView.findViewById(R.id.hr2);
            hours = (TextView) itemView.findViewById(R.id.hrs);
            destinationHours = (TextView) itemView.findViewById(R.id.Des_hrs);
            originHours = (TextView) itemView.findViewById(R.id.Org_hrs);
            baggageIcon = (ImageView) itemView.findViewById(R.id.img_bag);

            // Fonts are applied once here rather than on each bind, since they are the same for
            // every row.
            fareBasisCode.setTypeface(latoRegular);
            destinationHours.setTypeface(robotoBold);
            originHours.setTypeface(robotoBold);
            originName.setTypeface(robotoBold);
            destinationName.setTypeface(robotoBold);
            flightNo.setTypeface(latoRegular);
            cabin.setTypeface(latoRegular);
            duration.setTypeface(latoRegular);
            origin.setTypeface(robotoBold);
            destination.setTypeface(robotoBold);
            hours.setTypeface(latoRegular);
            dateHeader.setTypeface(latoRegular);
            classType.setTypeface(latoRegular);
            hoursLabel2.setTypeface(latoRegular);

        }
    }
}
