/*
 * Shows CoverItem images in a RecyclerView as full-width tiles 300dp high. Each bind resizes the
 * holder's image view, then starts a Glide load or clears the view. The static view holder only
 * keeps the image view it found when created. Inflation uses the adapter's stored context, not the
 * parent's.
 */
package app.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelrelio.android.R;

import java.util.List;

public class HotelCoverAdapter extends  RecyclerView.Adapter<HotelCoverAdapter.CoverViewHolder> {
    private Context context;
    private List<CoverItem> items;
// coverflow adapter
    public HotelCoverAdapter(Context context, List<CoverItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CoverViewHolder holder, int position) {
        CoverItem item = items.get(position);
        ViewGroup.LayoutParams params = holder.image.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Density turns dp into pixels: at density 2.0 the height is 600 px, at 1.5 it is 450; the
        // int cast drops any fraction.
        float scale = context.getResources().getDisplayMetrics().density;
        int pixels = (int) (scale * 300.0f);
        params.height = pixels;
        // Setting the params again makes the view request a new layout at the new size.
        holder.image.setLayoutParams(params);

        // A null URL clears any old image or pending load of a recycled holder.
        if(item.getImageUrl() != null)
        {
            // Centre-crop fills the tile, both source and resized images go to the disk cache, and
            // the placeholder and fallback drawables cover loading and failure.
            com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions().
                    centerCrop().
                    diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).
                    placeholder(R.drawable.ic_riya_logo).
                    error(R.drawable.fallback);
            Glide.with(context).
                    load(item.getImageUrl()).
                    apply(requestOptions).
                    into(holder.image);
        }
        else
        {
            Glide.with(context).clear(holder.image);
            holder.image.setImageDrawable(null);
        }
    }

    @NonNull
    @Override
    public CoverViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
// inflating view
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_coverflowfull, parent, false);

        return new CoverViewHolder(view);
    }

    public static class CoverViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public CoverViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.cover_image);
        }
    }
}
