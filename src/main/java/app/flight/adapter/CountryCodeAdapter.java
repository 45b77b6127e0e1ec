/*
 * Shows a list of countries, each row with a name, a code and a flag image that Glide loads from a
 * remote address built from the item's flag code. Glide is bound to the context given to the
 * constructor. Rows are recycled, so a row reused for a country without a flag code must cancel
 * any pending load before it sets the fallback drawable.
 */
package app.flight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import app.prefs.MoneyPrefs;

import com.bumptech.glide.request.RequestOptions;

import model.CountryItem;

import java.util.List;

public class CountryCodeAdapter extends RecyclerView.Adapter<CountryCodeAdapter.CountryCodeViewHolder> {

    List<CountryItem> items;
    MoneyPrefs session;
    Context context;

    public CountryCodeAdapter(List<CountryItem> items, Context context) {
        this.items=items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(CountryCodeViewHolder holder, int position)
    {
        // Any exception while binding is swallowed, which leaves the row with whatever text was
        // already set. A row without a flag code shows the no-image drawable.
        try {
            CountryItem item = this.items.get(position);

            holder.countryName.setText(item.getCountryName());
            holder.countryCode.setText(item.getCountryCode());

            if (item.getFlagCode() == null) {
                // Clearing first keeps an earlier load for this recycled view from finishing after
                // the fallback is set and showing another country's flag.
                com.bumptech.glide.Glide.with(context).clear(holder.countryFlag);
                holder.countryFlag.setImageResource(R.drawable.no_image);
                return;
            }

            // The placeholder shows while loading, and the no-image drawable shows if the load
            // fails; centerCrop fills the image view.
            RequestOptions imagerequestoptions = new RequestOptions().centerCrop()
                    .placeholder(R.drawable.giphy)
                    .error(R.drawable.no_image);

            // The flag code is trimmed and lowercased before use, so a code of " FR " requests the
            // file fr.png at the 80x60 size.
            com.bumptech.glide.Glide.with(context)
                    .load("https://flagcdn.com/80x60/" + item.getFlagCode().toString().trim().toLowerCase() + ".png")
                    .apply(imagerequestoptions)
                    .into(holder.countryFlag);
        }
        catch(Exception ex){}

    }

    @Override
    public CountryCodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_countrycode, parent, false);
        return new CountryCodeViewHolder(view);
    }

    class CountryCodeViewHolder extends RecyclerView.ViewHolder {

        public ImageView countryFlag;
        public TextView countryName;
        public TextView countryCode;

        public CountryCodeViewHolder(View itemView)
        {
            super(itemView);

            // Every holder creation reassigns the adapter's session field from
            // MoneyPrefs.getInstance.
            session = MoneyPrefs.getInstance(itemView.getContext());

            countryFlag= (ImageView)itemView.findViewById(R.id.img_country);
            countryName = (TextView)itemView.findViewById(R.id.txt_country_name);
            countryCode = (TextView)itemView.findViewById(R.id.txt_country_code);
        }
    }

}
