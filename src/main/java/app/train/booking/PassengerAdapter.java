/*
 * Lists a booking's passengers in a RecyclerView, one card per PassengerInfo showing name, age,
 * gender, class, concession and status. onCreateViewHolder inflates the card, the holder looks up
 * its six text views, and onBindViewHolder copies the item's strings into them.
 */
package app.train.booking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import app.prefs.MoneyPrefs;

import java.util.List;

public class PassengerAdapter extends RecyclerView.Adapter<PassengerAdapter.PassengerViewHolder> {
    /**
     * Held by reference; changes to the caller's list appear only after the adapter is notified of
     * them.
     */
    List<PassengerInfo> passengers;
    Context context;
    MoneyPrefs apiClient;

    public PassengerAdapter(List<PassengerInfo> passengers, Context context) {
        this.passengers = passengers;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return passengers.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PassengerViewHolder viewHolder, int i) {
        PassengerInfo passenger = passengers.get(i);

        viewHolder.nameView.setText(passenger.getName());
        // Age is a String, so setText shows it as text; an int here would pick the setText(int)
        // overload and be looked up as a string resource id.
        viewHolder.ageView.setText(passenger.getAge());
        viewHolder.genderView.setText(passenger.getGender());
        viewHolder.classView.setText(passenger.getPassengerClass());
        viewHolder.concessionView.setText(passenger.getConcession());
        // Each view is set on every bind because a recycled holder keeps the text of the card it
        // last showed.
        viewHolder.statusView.setText(passenger.getStatus());
    }

    @NonNull
    @Override
    public PassengerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Not attached to the parent here; RecyclerView adds the item view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_train_passengers, viewGroup, false);
        return new PassengerViewHolder(view);
    }

    public class PassengerViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView ageView;
        public TextView genderView;
        public TextView classView;
        public TextView concessionView;
        public TextView statusView;

        public PassengerViewHolder(@NonNull View view) {
            super(view);

            // Each new holder stores the preferences instance in the adapter's shared apiClient
            // field.
            apiClient = MoneyPrefs.getInstance(view.getContext());
            nameView = (TextView) view.findViewById(R.id.txt_pname);
            ageView = (TextView) view.findViewById(R.id.txt_age);
            genderView = (TextView) view.findViewById(R.id.txt_gender);
            classView = (TextView) view.findViewById(R.id.txt_pclass);
            concessionView = (TextView) view.findViewById(R.id.txt_pconcension);
            statusView = (TextView) view.findViewById(R.id.txt_pstatus);
        }
    }
}
