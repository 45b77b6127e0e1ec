/*
 * Displays notification cards with a title, a date, a network image and text fields for the click,
 * page URL, page number and URL-open values. On each bind it takes Volley's shared ImageLoader,
 * tags the image view with the row's URL and requests the image. The request's listener forwards
 * the result to a standard ImageLoader listener only while the view's tag is still that same URL
 * object. The URL is then also passed to the NetworkImageView. All binding sits in one try block
 * whose catch only logs.
 */
package com.pelrelio.android;
import app.prefs.MoneyPrefs;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

public class RecylerViewAdapterNotification extends RecyclerView.Adapter<RecylerViewAdapterNotification.ViewHolder> {

    List<DataAdapterNoti> dataAdapters;
    Context context;
    ImageLoader imageLoader;
    MoneyPrefs sharedData;

    public RecylerViewAdapterNotification(List<DataAdapterNoti> getDataAdapter, Context context) {
        super();
        this.dataAdapters = getDataAdapter;
        this.context = context;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_noti, parent, false);


        ViewHolder viewHolder = new ViewHolder(view);


        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ViewHolder Viewholder, int position) {
        try {


            DataAdapterNoti dataAdapterOBJ2 = dataAdapters.get(position);
            // Fetches the shared image loader on every bind from the Volley singleton.
            imageLoader = app.prefs.VolleySingleton.getInstance(context).getImageLoader();

            // The URL is stored as the view's tag so the callbacks below can tell whether this
            // holder has been rebound since the request started.
            final String boundUrl = dataAdapterOBJ2.getImageUrl();
            Viewholder.VollyImageView.setTag(boundUrl);
            // Standard Volley listener: it shows noti_recyler while no bitmap is available and the
            // system alert icon on error.
            final ImageLoader.ImageListener baseListener = ImageLoader.getImageListener(
                    Viewholder.VollyImageView, R.drawable.noti_recyler, android.R.drawable.ic_dialog_alert);
            imageLoader.get(boundUrl, new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    // The == compares references, so the result is applied only when the tag is
                    // the exact String object this bind set. A holder rebound to another row has a
                    // different tag and ignores the late result.
                    if (Viewholder.VollyImageView.getTag() == boundUrl) {
                        baseListener.onResponse(response, isImmediate);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (Viewholder.VollyImageView.getTag() == boundUrl) {
                        baseListener.onErrorResponse(error);
                    }
                }
            });


            Viewholder.ImageTitleTextView.setText(dataAdapterOBJ2.getImageTitle());
            // setImageUrl starts the view's own request through the same loader. NetworkImageView
            // cancels its previous request when given a different URL.
            Viewholder.VollyImageView.setImageUrl(dataAdapterOBJ2.getImageUrl(), imageLoader);
            Viewholder.Clikable.setText(dataAdapterOBJ2.getClickable());
            Viewholder.pageurl.setText(dataAdapterOBJ2.getPageURL());
            Viewholder.pageno.setText(dataAdapterOBJ2.getPageNo());
            Viewholder.URLopen.setText(dataAdapterOBJ2.getURLopen());
            Viewholder.NotiTitle.setText(dataAdapterOBJ2.getNotiTitle());
            Viewholder.Date.setText(dataAdapterOBJ2.getNotiDate());

        } catch (Exception e) {
            // The catch only logs. Text views not reached before the failure keep the values of
            // the row this holder showed before.
            Log.e("--------------Recyler Exceptopn----------", "-------" + e);
        }
    }

    @Override
    public int getItemCount() {

        return dataAdapters.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView NotiTitle;
        public TextView ImageTitleTextView;
        public NetworkImageView VollyImageView;
        public TextView Clikable;
        public TextView pageurl;
        public TextView pageno;
        public TextView URLopen;
        public TextView Date;

        /**
         * The constructor only finds views; this adapter applies no typefaces.
         */
        public ViewHolder(View itemView) {

            super(itemView);

            NotiTitle = (TextView) itemView.findViewById(R.id.txtheader);

            ImageTitleTextView = (TextView) itemView.findViewById(R.id.ImageNameTextView);
            VollyImageView = (NetworkImageView) itemView.findViewById(R.id.VolleyImageView);
            Clikable = (TextView) itemView.findViewById(R.id.txtclikable);
            pageurl = (TextView) itemView.findViewById(R.id.txtpageurl);
            pageno = (TextView) itemView.findViewById(R.id.txtPageno);
            URLopen = (TextView) itemView.findViewById(R.id.txtURLopen);
            Date = (TextView) itemView.findViewById(R.id.txtheaderdate);

        }
    }
}
