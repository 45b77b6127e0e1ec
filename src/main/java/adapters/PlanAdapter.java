/*
 * Shows fare plans as a single-choice list and stores the chosen plan's fare details in
 * MoneyPrefs. selectedPosition starts at 0, so the first plan is selected until a card is clicked.
 * Whenever the selected row is bound, its gross fare, plan id, name, base fare and GST are written
 * under TrainOTP_ keys. A click moves the selection and rebinds all rows so only one radio button
 * stays checked.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import app.prefs.MoneyPrefs;

import models.FarePlan;

import java.util.List;

public class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.PlanViewHolder> {
    Context context;
    MoneyPrefs helper;
    List<FarePlan> plans;
    /**
     * Position of the single selected plan; it starts at 0 and changes only when another card is
     * clicked.
     */
    int selectedPosition = 0;

    public class PlanViewHolder extends RecyclerView.ViewHolder {
        LinearLayout card;
        View divider;
        TextView fare;
        TextView planName;
        RadioButton radio;

        /**
         * Every new holder replaces the adapter's helper with the instance for its view's context,
         * which onBindViewHolder then writes to.
         */
        public PlanViewHolder(View view) {
            super(view);
            PlanAdapter.this.helper = MoneyPrefs.getInstance(view.getContext());
            this.divider = view.findViewById(R.id.view);
            this.planName = (TextView) view.findViewById(R.id.txtplanname);
            this.fare = (TextView) view.findViewById(R.id.txtfare);
            this.radio = (RadioButton) view.findViewById(R.id.radiobutton);
            this.card = (LinearLayout) view.findViewById(R.id.cardview1);
        }
    }

    public PlanAdapter(List<FarePlan> list, Context context) {
        this.plans = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.plans.size();
    }

    @Override
    public void onBindViewHolder(PlanViewHolder planViewHolder, int i) {
        FarePlan farePlan = this.plans.get(i);
        if (this.plans.size() - 1 == i) {
            planViewHolder.divider.setVisibility(View.GONE);
        } else {
            planViewHolder.divider.setVisibility(View.VISIBLE);
        }
        planViewHolder.planName.setText(farePlan.getPlanName());
        planViewHolder.fare.setText(farePlan.getFare());
        // The prefs are written on bind, not on click, so the stored plan is the one from the last
        // time the selected row was bound.
        if (this.selectedPosition == i) {
            // The selected plan is stored for the OTP booking step
            this.helper.putString("TrainOTP_GROSS_FARE", farePlan.getFare());
            this.helper.putString("TrainOTP_PLAN_ID", farePlan.getPlanId());
            this.helper.putString("TrainOTP_PLAN_NAME", farePlan.getPlanName());
            this.helper.putString("TrainOTP_BASE_FARE", farePlan.getBaseFare());
            this.helper.putString("TrainOTP_GST", farePlan.getGst());
            planViewHolder.radio.setChecked(true);
        } else {
            planViewHolder.radio.setChecked(false);
        }
        planViewHolder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the already selected card changes nothing else. Clicking card 2 while 0
                // is selected sets selectedPosition to 2 and requests a full rebind, which
                // unchecks card 0 and saves plan 2.
                planViewHolder.radio.setChecked(true);
                if (PlanAdapter.this.selectedPosition != i) {
                    PlanAdapter.this.notifyDataSetChanged();
                    PlanAdapter.this.selectedPosition = i;
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("");
                    stringBuilder.append(i);
                }
            }
        });
    }

    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new PlanViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardviewtrainotp, viewGroup, false));
    }
}
