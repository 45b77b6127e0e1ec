/*
 * Shows a list of amenity names in a RecyclerView, one card per AmenityItem. The adapter inflates
 * the card layout, the view holder finds the name text view and sets its font once, and each bind
 * only copies the item's name into it. The list is held by reference, so after changing it the
 * caller must call the adapter's notify methods. Building any holder also fills the adapter's
 * MoneyPrefs field.
 */
package app.hotel.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import app.prefs.MoneyPrefs;

import java.util.List;

public class AmenityAdapter extends RecyclerView.Adapter<AmenityAdapter.AmenityViewHolder> {
    List<AmenityItem> items;
    Context context;
    /**
     * Assigned from inside the view holder constructor rather than here, so it stays null until
     * the first holder is created.
     */
    MoneyPrefs tracker;
// adapter for Hotel Amenity
    public AmenityAdapter(List<AmenityItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(AmenityAdapter.AmenityViewHolder holder, int position) {
        // Only the text changes per row; the font was fixed when the holder was built, so recycled
        // rows keep it.
        AmenityItem item = items.get(position);
        holder.nameView.setText(item.getName());
    }

    @Override
    public AmenityAdapter.AmenityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_hotelamenties_org,parent,false);
        return new AmenityAdapter.AmenityViewHolder(view);
    }

    class AmenityViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        Typeface robotoBold,latoBold,latoHeavy,latoRegular;
        public AmenityViewHolder(View itemView) {
            super(itemView);
            tracker = MoneyPrefs.getInstance(itemView.getContext());

            // Fonts are read from the app's assets each time a holder is created, not once per
            // adapter.
            latoBold = Typeface.createFromAsset(itemView.getContext().getAssets(),"Lato-Bold.ttf");
            robotoBold= Typeface.createFromAsset(itemView.getContext().getAssets(),"Roboto-Bold.ttf");
            latoBold = Typeface.createFromAsset(itemView.getContext().getAssets(),"Lato-Bold.ttf");
            latoHeavy = Typeface.createFromAsset(itemView.getContext().getAssets(),"Lato-Heavy.ttf");
            robotoBold= Typeface.createFromAsset(itemView.getContext().getAssets(),"Roboto-Bold.ttf");
            latoRegular = Typeface.createFromAsset(itemView.getContext().getAssets(),"Lato-Regular.ttf");

            nameView = (TextView)itemView.findViewById(R.id.txt_ame_name);

            nameView.setTypeface(latoRegular);
        }
    }
}
