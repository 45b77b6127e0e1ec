/*
 * Binds PassengerDetails entries as booking-tracking cards in a RecyclerView, showing route,
 * status, departure, time left, class, update details and train name. The booking status picks a
 * red or yellow box style. Each card's show button calls back into the hosting PendingList
 * activity with the row's position. The Context passed to the constructor is used both for
 * drawable lookups and for the click cast.
 */
package app.print;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.Train.PendingList;
import com.pelrelio.android.R;

import app.prefs.MoneyPrefs;

import java.util.List;
import java.util.Locale;

public class PendingTrackAdapter extends RecyclerView.Adapter<PendingTrackAdapter.TrackViewHolder> {

    List<PassengerDetails> entries;
    MoneyPrefs sessionHelper;
    /**
     * Used for resources while binding and cast to PendingList on click, so it must be a
     * PendingList for the show button to work.
     */
    Context context;
    Activity activity;
    Dialog loadingDialog, infoDialog;

    public PendingTrackAdapter(List<PassengerDetails> entries, Context context, Activity activity) {
        this.entries = entries;
        this.context = context;
        this.activity = activity;
    }

    class TrackViewHolder extends RecyclerView.ViewHolder {

        public TextView orgView;
        public TextView destView;
        public TextView statusView;
        public TextView depDateView;
        public TextView depArrTimeView;
        public TextView timeLeftView;
        public TextView classView;
        public TextView updateDateView;
        public TextView updateByView;
        public TextView hltUpdateByView;
        public TextView trainNameView;
        Button showButton;

        public TrackViewHolder(View v) {

            super(v);

            // Each holder created overwrites the adapter-wide helper and dialog fields instead of
            // keeping its own.
            sessionHelper = MoneyPrefs.getInstance(v.getContext());

            loadingDialog = new Dialog(v.getContext());
            loadingDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            infoDialog = new Dialog(v.getContext());
            infoDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            orgView = (TextView) v.findViewById(R.id.txt_org);
            destView = (TextView) v.findViewById(R.id.txt_dest);
            statusView = (TextView) v.findViewById(R.id.txt_status);
            depDateView = (TextView) v.findViewById(R.id.txt_depdate);
            depArrTimeView = (TextView) v.findViewById(R.id.txt_deparrtime);
            timeLeftView = (TextView) v.findViewById(R.id.txt_timeleft);
            classView = (TextView) v.findViewById(R.id.txt_class);
            updateDateView = (TextView) v.findViewById(R.id.txt_updatedate);
            updateByView = (TextView) v.findViewById(R.id.txt_updateby);
            hltUpdateByView = (TextView) v.findViewById(R.id.txt_hltupdateby);
            trainNameView = (TextView) v.findViewById(R.id.txt_trainname);

            // Looked up once per holder, while its listener is replaced on every bind so it points
            // at the row just bound.
            showButton = (Button) v.findViewById(R.id.but_show);

        }

    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @Override
    public void onBindViewHolder(TrackViewHolder trackViewHolder, int i) {

        PassengerDetails details = entries.get(i);
        trackViewHolder.orgView.setText(details.getOrigin());
        trackViewHolder.destView.setText(details.getDestination());
        // The comparison trims and upper-cases with Locale.ROOT, so " deleted " or "Deleted" takes
        // the red style. A null status throws NullPointerException before the status view is
        // styled.
        if (details.getBookingStatus().toUpperCase(Locale.ROOT).trim().equals("DELETED")) {
            // Both branches set the background and the text colour, because a recycled holder
            // would otherwise keep the style of the row it showed before.
            trackViewHolder.statusView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.box_status_red));
            trackViewHolder.statusView.setTextColor(Color.parseColor("#CC1944"));
        } else {
            // every status other than DELETED is shown in the pending style
            trackViewHolder.statusView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.box_status_yellow));
            trackViewHolder.statusView.setTextColor(Color.parseColor("#ED8D00"));
        }
        // The raw status text is shown unchanged, so the casing and spaces ignored by the
        // comparison still appear.
        trackViewHolder.statusView.setText(details.getBookingStatus());
        trackViewHolder.depDateView.setText(details.getDepartureDate());
        trackViewHolder.depArrTimeView.setText(details.getDepartureTime());
        trackViewHolder.timeLeftView.setText(details.getTimeLeft());
        trackViewHolder.classView.setText(details.getTravelClass());
        trackViewHolder.updateDateView.setText(details.getUpdatedDate());
        trackViewHolder.updateByView.setText(details.getUpdatedBy());
        trackViewHolder.hltUpdateByView.setText(details.getHighlightUpdatedBy());
        trackViewHolder.trainNameView.setText(details.getTrainName());

        // The index is the position given to this holder's last bind. It matches entries as long
        // as the list is not changed without notifying the adapter.
        trackViewHolder.showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((PendingList) context).loadTrackDetails(i);
            }
        });

    }

    @Override
    public TrackViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // The card is inflated with the parent for layout parameters but not attached, leaving
        // that to RecyclerView.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.cardview_pendingtrack, viewGroup, false);
        return new TrackViewHolder(v);

    }

}
