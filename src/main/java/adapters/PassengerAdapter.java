/*
 * Shows the passengers of a train booking as checkable rows and records each check or uncheck
 * through RacDatabaseHelper. onBindViewHolder fills a row from the PassengerDetail at its position
 * and colours the status by its status code. It enables the check box only for passengers whose
 * enabled flag is "Y". The holder constructor sets the adapter-wide helper and presenter that the
 * check listener later calls.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;

import models.PassengerDetail;

import java.util.List;

public class PassengerAdapter extends RecyclerView.Adapter<PassengerAdapter.PassengerViewHolder> {
    Context context;
    MoneyPrefs helper;
    RacDatabaseHelper presenter;
    List<PassengerDetail> passengers;
    private final SparseBooleanArray checkedRows = new SparseBooleanArray();

    public class PassengerViewHolder extends RecyclerView.ViewHolder {
        TextView age;
        View divider;
        TextView paxName;
        TextView status;
        CheckBox checkBox;

        /**
         * Each new holder replaces the adapter's helper and presenter, so the listeners always use
         * the most recently created instances.
         */
        public PassengerViewHolder(View view) {
            super(view);
            PassengerAdapter.this.helper = MoneyPrefs.getInstance(view.getContext());
            PassengerAdapter.this.presenter = new RacDatabaseHelper(view.getContext());
            this.divider = view.findViewById(R.id.view);
            this.paxName = (TextView) view.findViewById(R.id.txtpasname);
            this.age = (TextView) view.findViewById(R.id.txtage);
            this.status = (TextView) view.findViewById(R.id.txtstatus);
            this.checkBox = (CheckBox) view.findViewById(R.id.chkpax);
        }
    }

    public PassengerAdapter(List<PassengerDetail> list, Context context) {
        this.passengers = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.passengers.size();
    }

    @Override
    public void onBindViewHolder(PassengerViewHolder passengerViewHolder, final int i) {
        final PassengerDetail passengerDetail = this.passengers.get(i);
        // Hides the divider under the last row only; for a list of three passengers that is
        // position 2.
        if (this.passengers.size() - 1 == i) {
            passengerViewHolder.divider.setVisibility(View.GONE);
        } else {
            passengerViewHolder.divider.setVisibility(View.VISIBLE);
        }
        passengerViewHolder.checkBox.setOnCheckedChangeListener(null);
        passengerViewHolder.checkBox.setChecked(checkedRows.get(i));
        // The listener passes a 1-based passenger number, so position 0 is stored as "1". Checking
        // writes "Y" and unchecking writes "N" for that number.
        passengerViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                checkedRows.put(i, isChecked);
                if (isChecked) {
                    PassengerAdapter.this.presenter.updateTrainCanPaxStatus("Y", String.valueOf(i + 1));
                } else {
                    PassengerAdapter.this.presenter.updateTrainCanPaxStatus("N", String.valueOf(i + 1));
                }
            }
        });
        // The flag is upper-cased and trimmed, so " y " enables the box; any other value disables
        // it.
        if (passengerDetail.getEnabledFlag().toUpperCase().trim().equals("Y")) {
            passengerViewHolder.checkBox.setEnabled(true);
        } else {
            passengerViewHolder.checkBox.setEnabled(false);
        }
        passengerViewHolder.paxName.setText(passengerDetail.getPaxName());
        passengerViewHolder.age.setText(passengerDetail.getAge());
        passengerViewHolder.status.setText(passengerDetail.getStatusText());
        // Status codes are compared exactly: CNF is dark green, WL crimson and CAN red, while RFP,
        // RAC, NOSB and every other code share the same blue.
        if (passengerDetail.getStatusCode().equals("CNF")) {
            passengerViewHolder.status.setTextColor(Color.parseColor("#006400"));
        } else if (passengerDetail.getStatusCode().equals("WL")) {
            passengerViewHolder.status.setTextColor(Color.parseColor("#DC143C"));
        } else if (passengerDetail.getStatusCode().equals("CAN")) {
            passengerViewHolder.status.setTextColor(Color.parseColor("#FF0000"));
        } else if (passengerDetail.getStatusCode().equals("RFP") || passengerDetail.getStatusCode().equals("RAC")) {
            passengerViewHolder.status.setTextColor(Color.parseColor("#005580"));
        } else if (passengerDetail.getStatusCode().equals("NOSB")) {
            passengerViewHolder.status.setTextColor(Color.parseColor("#005580"));
        } else {
            passengerViewHolder.status.setTextColor(Color.parseColor("#005580"));
        }
    }

    @Override
    public PassengerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The inflated row is not attached here, as RecyclerView attaches it.
        return new PassengerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardviewtraintdrpax, viewGroup, false));
    }
}
