/*
 * Lists passengers of a pending booking as cards, turning their short codes into readable text.
 * onBindViewHolder maps the gender, seniority, coach and passenger-type codes to labels and copies
 * the other fields as they are. The holder constructor also replaces the adapter-wide MoneyPrefs
 * helper and its two Dialogs each time a card is inflated.
 */
package adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import app.prefs.MoneyPrefs;

import app.train.booking.PassengerInfo;

import java.util.List;

public class PendingPaxAdapter extends RecyclerView.Adapter<PendingPaxAdapter.PendingPaxViewHolder> {
    Context context;
    MoneyPrefs helper;
    List<PassengerInfo> passengers;
    Dialog primaryDialog;
    Activity activity;
    Dialog secondaryDialog;

    class PendingPaxViewHolder extends RecyclerView.ViewHolder {
        public TextView age;
        public TextView berth;
        public TextView coachNo;
        public TextView gender;
        public TextView grossAmount;
        public TextView name;
        public TextView paxCount;
        public TextView paxType;
        public TextView seniority;

        /**
         * Both dialogs are created for the card's context and request their window feature before
         * any content is set, which Android requires for requestFeature.
         */
        public PendingPaxViewHolder(View view) {
            super(view);
            PendingPaxAdapter.this.helper = MoneyPrefs.getInstance(view.getContext());
            PendingPaxAdapter.this.primaryDialog = new Dialog(view.getContext());
            PendingPaxAdapter.this.primaryDialog.getWindow().requestFeature(1);
            PendingPaxAdapter.this.secondaryDialog = new Dialog(view.getContext());
            PendingPaxAdapter.this.secondaryDialog.getWindow().requestFeature(1);
            this.name = (TextView) view.findViewById(R.id.txt_name);
            this.gender = (TextView) view.findViewById(R.id.txt_gender);
            this.grossAmount = (TextView) view.findViewById(R.id.txt_grossamount);
            this.age = (TextView) view.findViewById(R.id.txt_age);
            this.seniority = (TextView) view.findViewById(R.id.txt_senicit);
            this.coachNo = (TextView) view.findViewById(R.id.txt_coachno);
            this.berth = (TextView) view.findViewById(R.id.txt_berth);
            this.paxType = (TextView) view.findViewById(R.id.txt_paxtype);
            this.paxCount = (TextView) view.findViewById(R.id.txtpaxcount);
        }
    }

    /**
     * Stores the list by reference together with the context and activity.
     */
    public PendingPaxAdapter(List<PassengerInfo> list, Context context, Activity activity) {
        this.passengers = list;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return this.passengers.size();
    }

    @Override
    public void onBindViewHolder(PendingPaxViewHolder pendingPaxViewHolder, int i) {
        PassengerInfo passengerInfo = this.passengers.get(i);
        pendingPaxViewHolder.name.setText(passengerInfo.getName());
        String gender = passengerInfo.getGender();
        // Gender defaults to "Female": "M" becomes "Male" and "T" becomes "Others", while every
        // other value, including "F" or an unknown code, stays "Female".
        String genderText = "Female";
        if (gender.equals("M")) {
            genderText = "Male";
        } else if (passengerInfo.getGender().equals("T")) {
            genderText = "Others";
        }
        pendingPaxViewHolder.gender.setText(genderText);
        pendingPaxViewHolder.grossAmount.setText(passengerInfo.getGrossAmount());
        // Age is shown with a " yrs" suffix, so "34" appears as "34 yrs".
        pendingPaxViewHolder.age.setText(passengerInfo.getAge() + " yrs");
        String seniority = passengerInfo.getSeniority();
        String seniorityText;
        // Only "N" reads "No"; any other seniority value, such as "Y", reads "Yes".
        if (seniority.equals("N")) {
            seniorityText = "No";
        } else {
            seniorityText = "Yes";
        }
        pendingPaxViewHolder.seniority.setText(seniorityText);
        String coachText;
        // A null or empty coach number shows "-" so the field is never blank.
        if (passengerInfo.getCoachNo() == null || passengerInfo.getCoachNo().equals("")) {
            coachText = "-";
        } else {
            coachText = passengerInfo.getCoachNo();
        }
        pendingPaxViewHolder.coachNo.setText(coachText);
        pendingPaxViewHolder.berth.setText(passengerInfo.getBerth());
        // ADT maps to Adult and CHD to Child; every other code, not only INF, is shown as Infant.
        String paxTypeText = passengerInfo.getPaxType().equals("ADT") ? "Adult" : passengerInfo.getPaxType().equals("CHD") ? "Child" : "Infant";
        pendingPaxViewHolder.paxType.setText(paxTypeText);
        pendingPaxViewHolder.paxCount.setText(passengerInfo.getPaxCount());
    }

    @Override
    public PendingPaxViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The card is inflated unattached, since RecyclerView adds it to the parent.
        return new PendingPaxViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_pendingpaxnu, viewGroup, false));
    }
}
