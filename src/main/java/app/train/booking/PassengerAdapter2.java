/*
 * Shows one PNR-status card per TrainStatusInfo record in a RecyclerView, with a tick box per
 * passenger. Tick state is kept in checkedRows by position and written through RacDatabaseHelper
 * as Y or N for the 1-based passenger number. The view holder constructor sets the adapter's
 * shared fonts, prefs and ticketService, and each new holder replaces them. On bind, getPnr
 * controls whether the box area shows, getQuota sets the status colour and whether the box is
 * enabled, and an infant passenger type disables the box last.
 */
package app.train.booking;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;

import java.util.List;

public class PassengerAdapter2 extends RecyclerView.Adapter<PassengerAdapter2.PnrStatusViewHolder> {
    public class PnrStatusViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView genderText;
        public TextView statusText;
        public CheckBox checkBox;
        LinearLayout checkBoxLayout;
        public TextView ageText;
        public TextView concessionText;
        public TextView paxTypeText;


        public PnrStatusViewHolder(View view) {
            super(view);
            // These are adapter fields; the tick listeners of all rows use the RacDatabaseHelper
            // from the most recently created holder.
            prefs = MoneyPrefs.getInstance(view.getContext());
            ticketService = new RacDatabaseHelper(view.getContext());

             nameText =   view.findViewById(R.id.tpname);
             genderText =  view.findViewById(R.id.tpgender);
             statusText = view.findViewById(R.id.txt_pstatus);
            checkBox = view.findViewById(R.id.simpleCheckBox);
            checkBoxLayout=view.findViewById(R.id.checkbox);
            ageText =view.findViewById(R.id.txt_age);
            concessionText =view.findViewById(R.id.txt_concession);
            paxTypeText =view.findViewById(R.id.txt_paxtyp);

            // context is the adapter's constructor argument, so the adapter must be built with a
            // non-null Context before any holder is created.
            fontBold = Typeface.createFromAsset(context.getAssets(), "Lato-Bold.ttf");
            fontHeavy = Typeface.createFromAsset(context.getAssets(), "Lato-Heavy.ttf");
            fontRegular = Typeface.createFromAsset(context.getAssets(), "Lato-Regular.ttf");
            fontRobotoBold = Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf");

            nameText.setTypeface(fontRegular);
            genderText.setTypeface(fontRegular);
            statusText.setTypeface(fontBold);
            ageText.setTypeface(fontRegular);
            concessionText.setTypeface(fontRegular);
            paxTypeText.setTypeface(fontRegular);
        }
    }

    List<TrainStatusInfo> passengers;
    Context context;
    Typeface fontBold, fontHeavy, fontRegular, fontRobotoBold;
    MoneyPrefs prefs;
    RacDatabaseHelper ticketService;
    /**
     * Maps a position to its ticked state; unset positions read false, so each row starts
     * unticked.
     */
    private final SparseBooleanArray checkedRows = new SparseBooleanArray();

    public PassengerAdapter2(List<TrainStatusInfo> passengers, Context context) {
        this.passengers = passengers;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return passengers.size();
    }

    @Override
    public PnrStatusViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.trainpnrstatuspassenger, viewGroup, false);
        return new PnrStatusViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final PnrStatusViewHolder holder, final int position) {

        TrainStatusInfo person = passengers.get(position);

        // "viewpnr" makes the box area invisible but keeps its space, and "pnrstatus" removes it.
        // Nothing sets it back to visible, so a recycled holder keeps the visibility of the row it
        // last showed.
        if(person.getPnr().equals("viewpnr"))
        {
            holder.checkBoxLayout.setVisibility(View.INVISIBLE);
        }

        holder.nameText.setText(person.getName());
        // getChart fills the gender view in lowercase.
        holder.genderText.setText(person.getChart().toLowerCase());

        String strPax = ""+person.getName().toString();


        if(person.getPnr().equals("pnrstatus"))
        {
            holder.checkBoxLayout.setVisibility(View.GONE);
        }

        // Detaching the listener first keeps setChecked from firing the recycled holder's old
        // listener, which would write the previous row's position to the database.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(checkedRows.get(position));
        holder.checkBox.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {

                        checkedRows.put(position, isChecked);
                        if(isChecked) {
                            // Position 2 is stored as passenger "3".
                            ticketService.updateTrainCanPaxStatus("Y",String.valueOf(position+1));
                        }
                        else{
                            ticketService.updateTrainCanPaxStatus("N",String.valueOf(position+1));
                        }
                    }
                });



        // The quota sets the status colour and whether the row can be ticked. WL and RLWL change
        // only the colour. Any other value leaves the colour as it was and the row enabled.
        holder.checkBox.setEnabled(true);
        // Example: a RAC row is enabled and an RFP row disabled, while a WL row stays enabled from
        // the reset just above.
        if (person.getQuota().equals("CNF")) {
            holder.statusText.setTextColor(Color.parseColor("#006400"));
            holder.checkBox.setEnabled(true);
        } else if (person.getQuota().equals("WL")) {
            holder.statusText.setTextColor(Color.parseColor("#DC143C"));
        } else if (person.getQuota().equals("CAN")) {
            holder.statusText.setTextColor(Color.parseColor("#FF0000"));
            holder.checkBox.setEnabled(false);
        } else if (person.getQuota().equals("RFP")) {
            holder.statusText.setTextColor(Color.parseColor("#005580"));
            holder.checkBox.setEnabled(false);
        } else if (person.getQuota().equals("RAC")) {
            holder.statusText.setTextColor(Color.parseColor("#005580"));
            holder.checkBox.setEnabled(true);
        }
        else if (person.getQuota().equals("RLWL")) {
            holder.statusText.setTextColor(Color.parseColor("#DC143C"));
        }

        holder.statusText.setText(person.getBookingStatus());
        // Age, concession and passenger type are read from getSource, getDestination and
        // getTrainName respectively.
        holder.ageText.setText("Age : "+person.getSource());
        holder.concessionText.setText("Concession : "+person.getDestination());
        holder.paxTypeText.setText(""+person.getTrainName());

        // This runs after the quota block, so it wins: a CNF row whose type is " Infant " ends up
        // disabled. A null from getTrainName would throw.
        if(person.getTrainName().toLowerCase().trim().equals("infant"))
        {
            holder.checkBox.setEnabled(false);
        }

    }
}
