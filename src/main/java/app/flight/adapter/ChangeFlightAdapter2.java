/*
 * Shows a list of FlightItem rows as cards with an airline logo, a fare in en-IN currency format,
 * departure and arrival times, and a background that marks one chosen row. The logo address prefix
 * and the chosen row index both come from MoneyPrefs, which is fetched again on every bind. The
 * cards therefore reflect whatever those prefs hold when each row is bound, and the adapter itself
 * never writes either pref.
 */
package app.flight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelrelio.android.R;

import app.prefs.MoneyPrefs;

import com.bumptech.glide.request.RequestOptions;

import model.FlightItem;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class ChangeFlightAdapter2 extends RecyclerView.Adapter<ChangeFlightAdapter2.ChangeFlightHolder> {
    MoneyPrefs prefs;
    List<FlightItem> list_departure;

    Context context;
    /**
     * Index of the highlighted row, where -1 means none. It is overwritten from the
     * "returnposition" pref on each bind where that pref is non-empty, and nothing here sets it
     * back to -1.
     */
    int selectedPosition = -1;

    public ChangeFlightAdapter2(List<FlightItem> flights, Context context) {
        this.list_departure = flights;
        this.context = context;

    }

    @NonNull
    @Override
    public ChangeFlightHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardviewchange, parent, false);
        return new ChangeFlightHolder(itemview);
    }

    @Override
    public int getItemCount() {
        return list_departure.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ChangeFlightHolder holder, int position) {
        FlightItem model = list_departure.get(position);
        prefs = MoneyPrefs.getInstance(context);
        // Prefix of the logo address. The file name is the trimmed carrier code plus ".png", so a
        // prefix P and a code " AI " load P + "AI.png".
        String AirlineLOGOURL = prefs.getString("AirlineLOGOURL");
        // With no carrier code, no logo load is started and the row's image is cleared.
        if (model.getCarrierCode() != null && !model.getCarrierCode().equals("")) {
            String AirlineCode =model.getCarrierCode();
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_riya_logo)
                    .error(R.drawable.fallback);

            // Glide shows the placeholder while loading and the fallback drawable if the load
            // fails; DiskCacheStrategy.ALL keeps both the downloaded and the cropped image on
            // disk.
            Glide.with(context).load(AirlineLOGOURL + AirlineCode.toString().trim() + ".png").apply(options).into(holder.logoImage);

        } else {
            // Clearing cancels any request still pending from the row this holder showed before,
            // so an old logo cannot land in the reused view.
            Glide.with(context).clear(holder.logoImage);
            holder.logoImage.setImageDrawable(null);
        }


        // The fare is turned into a Double and formatted with the platform currency format for
        // English (India) before display.
        Double amount = Double.valueOf(model.getFare());
        Locale locale = new Locale("en", "IN");
        String moneylocale = NumberFormat.getCurrencyInstance(locale).format(amount);
        holder.amountText.setText(moneylocale);

        holder.departLeftText.setText(model.getDepartureTime());
        holder.returnLeftText.setText(model.getArrivalTime());
        // An empty pref leaves the previous index in place; a value Integer.parseInt cannot read
        // throws NumberFormatException during bind.
        if (!prefs.getString("returnposition").equals("")) {
            selectedPosition = Integer.parseInt(prefs.getString("returnposition"));
        }
        // Exactly one row turns green: with index 2, row 2 gets sta_green_button and every other
        // row, recycled ones included, is reset to whit_button.
        if (selectedPosition == -1) {
            holder.hiddenLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.whit_button));
        } else {
            if (selectedPosition == position) {
                holder.hiddenLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.sta_green_button));

            } else {
                holder.hiddenLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.whit_button));
            }
        }
    }

    class ChangeFlightHolder extends RecyclerView.ViewHolder {
        public LinearLayout hiddenLayout;   // The hidden details layout
        public TextView departLeftText;
        public TextView returnLeftText;
        public TextView amountText;
        public ImageView logoImage;
        public ChangeFlightHolder(@NonNull View flightView) {
            super(flightView);
            hiddenLayout = flightView.findViewById(R.id.lin_hid); // Link hidden details layout from XML
            departLeftText = flightView.findViewById(R.id.txt_depleft);
            returnLeftText = flightView.findViewById(R.id.txt_retleft);
            amountText = flightView.findViewById(R.id.txt_amountleft);
            logoImage = flightView.findViewById(R.id.img_left);
        }
    }
}
