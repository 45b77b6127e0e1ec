/*
 * Binds a list of BookingDetails to country rows in a RecyclerView, one row per list item.
 * onCreateViewHolder inflates the row card, and the CountryViewHolder constructor finds its views
 * and sets the Lato Regular font. onBindViewHolder then fills the name from getMessage() and the
 * code from getTitle(), and loads a flag image whose file name is built from getCode(). A failure
 * while binding a row is logged with that row's position, and the other rows are unaffected.
 */
package app.prefs;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelrelio.android.R;

import java.util.List;

public class CountryCodeAdapter  extends RecyclerView.Adapter<CountryCodeAdapter.CountryViewHolder> {
    Context context;
    MoneyPrefs prefs;
    List<BookingDetails> countries;
    public CountryCodeAdapter(List<BookingDetails> countries, Context context) {
        super();
        // The given list is stored as is, not copied. Row count and contents follow later changes
        // to that list once the adapter is notified.
        this.countries = countries;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    @Override
    public void onBindViewHolder(CountryViewHolder bookingvHolder, int i) {

        try {
            // i is the adapter position, so it indexes straight into the list.
            BookingDetails ticket = countries.get(i);
            bookingvHolder.countryName.setText(ticket.getMessage());
            bookingvHolder.countryCode.setText(ticket.getTitle());
            // Glide shows the placeholder drawable while loading and the error drawable if the
            // load fails. centerCrop fills the image view. The flag URL lower-cases getCode()
            // after trimming it, so " IN" becomes "in" in the file name.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.giphy)
                    .error(R.drawable.no_image);
            //Glide with options
            Glide.with(context)
                    .load("https://flagcdn.com/80x60/"+ticket.getCode().toString().trim().toLowerCase()+".png")
                    .apply(options)
                    .into(bookingvHolder.flagImage);

        } catch (Exception ex) {
            String res = "-------" + ex;
            // The message carries the position and, via res, the exception text. The exception is
            // also passed so its stack trace is logged.
            Log.e("CountryCodeAdapter", "Failed to bind country row at position " + i + res, ex);
        }
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_countrycode, viewGroup, false);
        return new CountryCodeAdapter.CountryViewHolder(itemView);
    }

    class CountryViewHolder extends RecyclerView.ViewHolder {
        public TextView countryCode,countryName;
        public ImageView flagImage;
        public Typeface latoBold,robotoBold,latoHeavy,latoRegular,robotoMedium;
        public CountryViewHolder(View v) {
            super(v);
            // Every new holder reads all the fonts from assets again, so the cost grows with the
            // number of holders RecyclerView creates.
            latoBold= Typeface.createFromAsset(v.getContext().getAssets(), "Lato-Bold.ttf");
            robotoBold= Typeface.createFromAsset(v.getContext().getAssets(), "Roboto-Bold.ttf");
            latoBold= Typeface.createFromAsset(v.getContext().getAssets(), "Lato-Bold.ttf");
            latoHeavy= Typeface.createFromAsset(v.getContext().getAssets(), "Lato-Heavy.ttf");
            robotoBold= Typeface.createFromAsset(v.getContext().getAssets(), "Roboto-Bold.ttf");
            latoRegular= Typeface.createFromAsset(v.getContext().getAssets(), "Lato-Regular.ttf");
            robotoMedium= Typeface.createFromAsset(v.getContext().getAssets(), "Roboto-Medium.ttf");
            // Each holder construction also stores the MoneyPrefs instance in the outer adapter's
            // prefs field.
            prefs = MoneyPrefs.getInstance(v.getContext());
            flagImage =  (ImageView)v.findViewById(R.id.img_country);
            countryName = (TextView) v.findViewById(R.id.txt_country_name) ;
            countryCode = (TextView) v.findViewById(R.id.txt_country_code) ;
            countryCode.setTypeface(latoRegular);
            countryName.setTypeface(latoRegular);
        }
    }
}
