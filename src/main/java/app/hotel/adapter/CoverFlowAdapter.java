/*
 * Supplies image tiles from a list of CoverItem to an AdapterView, reusing convertView when one is
 * passed and otherwise inflating a new tile. Each call finds the image view and starts a Glide
 * load for the item's URL; a new load into a recycled view replaces that view's earlier request.
 */
package app.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelrelio.android.R;

import java.util.List;

public class CoverFlowAdapter extends BaseAdapter {
    private Context context;
    private List<CoverItem> items;

    public CoverFlowAdapter(Context context, List<CoverItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() { return items.size(); }

    @Override
    public Object getItem(int position) { return items.get(position); }

    /**
     * The position serves as the id, so ids stay tied to an item only while the list is not
     * reordered.
     */
    @Override
    public long getItemId(int position) { return position; }

    // inflating view
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.item_coverflow, parent, false);
        }

        CoverItem item = items.get(position);


        ImageView image = view.findViewById(R.id.cover_image);

        // A null URL skips the load and clears the row, so a recycled row shows no stale image.
        if(item.getImageUrl() != null)
        {
            // Centre-crop fills the tile, source and resized images are both cached on disk, the
            // placeholder shows while loading and the fallback drawable shows if the load fails.
            com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions().
                    centerCrop().
                    diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).
                    placeholder(R.drawable.ic_riya_logo).
                    error(R.drawable.fallback);
            Glide.with(context).
                    load(item.getImageUrl()).
                    apply(requestOptions).
                    into(image);
        }
        else
        {
            Glide.with(context).clear(image);
            image.setImageDrawable(null);
        }

        return view;
    }
}
