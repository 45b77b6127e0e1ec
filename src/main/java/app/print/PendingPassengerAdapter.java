/*
 * Binds a list of PassengerDetails into RecyclerView cards. It turns the coded gender,
 * senior-citizen and passenger-type values into words and fills a placeholder for a missing coach
 * number. onCreateViewHolder inflates the card and the holder looks up its text views once, and
 * onBindViewHolder then fills them for each position. The list is held by reference, so its
 * current size and contents decide what is shown.
 */
package app.print;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import app.prefs.MoneyPrefs;

import java.util.List;

public class PendingPassengerAdapter extends RecyclerView.Adapter<PendingPassengerAdapter.PassengerViewHolder> {

    List<PassengerDetails> entries;
    MoneyPrefs sessionHelper;
    Context context;
    Activity activity;
    /**
     * Adapter-wide fields that every new holder overwrites, so they end up referring to the
     * dialogs built by the most recently created holder.
     */
    Dialog loadingDialog, infoDialog;

    public PendingPassengerAdapter(List<PassengerDetails> entries, Context context, Activity activity) {
        this.entries = entries;
        this.context = context;
        this.activity = activity;
    }

    class PassengerViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView genderView;
        public TextView grossAmountView;
        public TextView ageView;
        public TextView seniorView;
        public TextView coachView;
        public TextView berthView;
        public TextView paxTypeView;

        public PassengerViewHolder(View v) {

            super(v);

            sessionHelper = MoneyPrefs.getInstance(v.getContext());

            loadingDialog = new Dialog(v.getContext());
            // The no-title feature is requested before any content is set on the dialog, as
            // Android requires for requestFeature.
            loadingDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            infoDialog = new Dialog(v.getContext());
            infoDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            nameView = (TextView) v.findViewById(R.id.txt_name);
            genderView = (TextView) v.findViewById(R.id.txt_gender);
            grossAmountView = (TextView) v.findViewById(R.id.txt_grossamount);
            ageView = (TextView) v.findViewById(R.id.txt_age);
            seniorView = (TextView) v.findViewById(R.id.txt_senicit);
            coachView = (TextView) v.findViewById(R.id.txt_coachno);
            berthView = (TextView) v.findViewById(R.id.txt_berth);
            paxTypeView = (TextView) v.findViewById(R.id.txt_paxtype);

        }

    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @Override
    public void onBindViewHolder(PassengerViewHolder passengerViewHolder, int position) {

        PassengerDetails details = entries.get(position);
        passengerViewHolder.nameView.setText(details.getPassengerName());
        // Only "M" counts as Male, and any other code reads as Female. A null gender throws
        // NullPointerException here.
        String gen = details.getGender().equals("M") ? "Male" : "Female";
        passengerViewHolder.genderView.setText(gen);
        passengerViewHolder.grossAmountView.setText(details.getGrossAmount());
        passengerViewHolder.ageView.setText("Age : " + details.getAge());
        // Only "N" reads No, so "Y" or any other value shows Yes.
        String senCit = details.getSeniorCitizen().equals("N") ? "No" : "Yes";
        passengerViewHolder.seniorView.setText("Senior Citizen : " + senCit);
        // A null or empty coach number shows as "Coach No. -".
        String coachNo = details.getCoachNumber() != null && !(details.getCoachNumber().equals("")) ? details.getCoachNumber() : "-";
        passengerViewHolder.coachView.setText("Coach No. " + coachNo);
        passengerViewHolder.berthView.setText(details.getBerth());
        // ADT and CHD map to Adult and Child, and every other code, including an unknown one,
        // shows as Infant.
        String pax = details.getPaxType().equals("ADT") ? "Adult" : details.getPaxType().equals("CHD") ? "Child" : "Infant";
        passengerViewHolder.paxTypeView.setText(pax);

    }

    @Override
    public PassengerViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

        // attachToRoot is false because RecyclerView adds the card to the parent itself.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.cardview_pendingpax, viewGroup, false);
        return new PassengerViewHolder(v);

    }

}
