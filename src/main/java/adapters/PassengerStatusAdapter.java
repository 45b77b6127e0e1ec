/*
 * Shows each PassengerDetail as a RecyclerView card with the passenger's name, age and status, and
 * a divider under every card except the last. The adapter reads the list it was given on every
 * bind and count, so that list must match what the RecyclerView was last told about.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import app.prefs.RacDatabaseHelper;
import app.prefs.MoneyPrefs;

import models.PassengerDetail;

import java.util.List;

public class PassengerStatusAdapter extends RecyclerView.Adapter<PassengerStatusAdapter.PassengerViewHolder> {

    MoneyPrefs prefs;
    RacDatabaseHelper session;

    List<PassengerDetail> passengers;
    Context context;

    /**
     * Keeps the caller's list reference as is; getItemCount and onBindViewHolder read it directly,
     * so it must not be null.
     */
    public PassengerStatusAdapter(List<PassengerDetail> passengers, Context context) {
        this.passengers = passengers;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return passengers.size();
    }

    public class PassengerViewHolder extends RecyclerView.ViewHolder {

        TextView passengerNameText, ageText, statusText;
        View divider;

        /**
         * Looks up the divider and the three text views once per inflated card, so binding only
         * has to set their values.
         */
        public PassengerViewHolder(View view) {
            super(view);

            prefs = MoneyPrefs.getInstance(view.getContext());
            session = new RacDatabaseHelper(view.getContext());

            divider = view.findViewById(R.id.view);
            passengerNameText = view.findViewById(R.id.txtpasname);
            ageText = view.findViewById(R.id.txtage);
            statusText = view.findViewById(R.id.txtstatus);

        }

    }

    @Override
    public void onBindViewHolder(PassengerViewHolder holder, int position) {

        // RecyclerView only hands out positions from 0 to getItemCount() - 1, so this lookup stays
        // in range while the list is unchanged.
        PassengerDetail passengerDetail = passengers.get(position);

        // Hides the divider on the last row and shows it on every other row, so a recycled
        // holder that was last is set back to visible when bound to an earlier row.
        if (passengers.size() - 1 == position) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        holder.passengerNameText.setText(passengerDetail.getPassengerName());
        holder.ageText.setText(passengerDetail.getAge());
        holder.statusText.setText(passengerDetail.getStatus());

    }

    @NonNull
    @Override
    public PassengerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the card to the parent itself; the
        // parent is still passed so the card root's layout params apply.
        return new PassengerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cardviewtrainstatuspax, parent, false));
    }

}
