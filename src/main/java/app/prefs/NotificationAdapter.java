/*
 * Binds NotificationItem objects to RecyclerView cards. The holder looks up the text views and a
 * Volley NetworkImageView once per card. onBindViewHolder copies each item's strings into the text
 * views and starts the image load through the loader obtained from VolleySingleton. Binding runs
 * inside a try block, so a failure on one row is caught and not rethrown.
 */
package app.prefs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.pelrelio.android.R;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    Context context;

    /**
     * Fetched again from VolleySingleton on each bind and passed to setImageUrl, which uses it to
     * load the image.
     */
    ImageLoader imageLoader;

    // Declaring Variables
    List<NotificationItem> notifications;

    class NotificationViewHolder extends RecyclerView.ViewHolder {

        /**
         * Seven text views, one for each NotificationItem string except imageUrl, which goes to
         * the image view instead.
         */
        public TextView header,imageName,clickableText, pageUrlText, pageNoText, urlOpenText,headerDateText;

        public NetworkImageView image;

        public NotificationViewHolder(View v) {
            super(v);

            header = (TextView) v.findViewById(R.id.txtheader);
            imageName=(TextView)v.findViewById(R.id.ImageNameTextView);
            image=(NetworkImageView)v.findViewById(R.id.VolleyImageView);

            clickableText = (TextView) v.findViewById(R.id.txtclikable);
            pageUrlText = (TextView) v.findViewById(R.id.txtpageurl);
            pageNoText = (TextView) v.findViewById(R.id.txtPageno);
            urlOpenText = (TextView) v.findViewById(R.id.txtURLopen);
            headerDateText=(TextView) v.findViewById(R.id.txtheaderdate);
        }

    }

    /**
     * Keeps the caller's list itself; getItemCount reads its size on each call, so the list must
     * not be null.
     */
    public NotificationAdapter(List<NotificationItem> notifications, Context context) {
        this.notifications = notifications;
        this.context= context;

    }

    @Override
    public int getItemCount() {

        return notifications.size();
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder viewHolder, int i ) {
        // If any step throws, the rest of the row is skipped, and its views keep whatever an
        // earlier item set on them, since RecyclerView reuses holders.
        try {


            NotificationItem ni = notifications.get(i);

            imageLoader = VolleySingleton.getInstance(context).getImageLoader();
            // Sets the loading and error images on the view; setImageUrl below requests the URL
            // and drops any earlier request for a recycled view.
            viewHolder.image.setDefaultImageResId(R.drawable.noti_recyler);  //Loading Image
            viewHolder.image.setErrorImageResId(android.R.drawable.ic_dialog_alert);	//Error Image
            viewHolder.imageName.setText(ni.getImageName());

            viewHolder.image.setImageUrl(ni.getImageUrl(), imageLoader);

            viewHolder.clickableText.setText(ni.getClickable());
            viewHolder.pageUrlText.setText(ni.getPageUrl());
            viewHolder.pageNoText.setText(ni.getPageNo());
            viewHolder.urlOpenText.setText(ni.getUrlOpen());
            viewHolder.header.setText(ni.getHeader());
            viewHolder.headerDateText.setText(ni.getHeaderDate());
        }
        catch (Exception exception){
            StringBuilder sb=new StringBuilder();
            sb.append("-------"+exception);
        }

    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflated against the parent so its layout params apply, with attachToRoot false because
        // RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_noti, viewGroup, false);

        return new NotificationViewHolder(itemView);


    }
}
