/*
 * Shows one card per TrainStatusInfo record in a RecyclerView, with the passenger's name, status,
 * age, concession and type, and a tick box whose state is kept per position. Ticking or unticking
 * a box writes Y or N through RacDatabaseHelper for the 1-based passenger number. Each view
 * holder's constructor fills the adapter's shared fonts, prefs and ticketService fields, so they
 * are null until the first holder is created and each later holder replaces them. getQuota sets
 * the status colour, while getRemarks decides whether the box can be ticked.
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

    public class BookedHistoryAdapter extends RecyclerView.Adapter<BookedHistoryAdapter.BookedHistoryViewHolder> {
        public class BookedHistoryViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText;
            public TextView genderText;
            public TextView statusText;
            public CheckBox checkBox;
            LinearLayout checkBoxLayout;
            public TextView ageText;
            public TextView concessionText;
            public TextView paxTypeText;


            public BookedHistoryViewHolder(View view) {
                super(view);
                // These assign adapter fields, not holder fields: each new holder makes a fresh
                // RacDatabaseHelper, and the tick listeners of all rows then use it.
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

                // The fonts are read through the context passed to the adapter's constructor and
                // are reloaded from assets for each holder created.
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
        boolean hasConcession = false;
        /**
         * Maps a row position to its ticked state; positions never ticked read as false.
         */
        private final SparseBooleanArray checkedRows = new SparseBooleanArray();

        public BookedHistoryAdapter(List<TrainStatusInfo> passengers, Context context) {
            this.passengers = passengers;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return passengers.size();
        }

        @Override
        public BookedHistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_bookedhistory_tdr, viewGroup, false);
            return new BookedHistoryViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final BookedHistoryViewHolder holder, final int position) {

            TrainStatusInfo person = passengers.get(position);

            holder.nameText.setText(person.getName());
            // getChart fills the gender view in lowercase; a null value here would throw
            // NullPointerException.
            holder.genderText.setText(person.getChart().toLowerCase());

            String strPax = ""+person.getName().toString();


            // Both branches set the visibility, so a recycled holder never keeps a box that was
            // hidden for an earlier row.
            if(person.getPnr().equals("pnrstatus"))
            {
                holder.checkBoxLayout.setVisibility(View.GONE);
            }
            else
            {
                holder.checkBoxLayout.setVisibility(View.VISIBLE);
            }

            // The listener is removed before setChecked so that restoring the saved state does not
            // fire the previous row's listener and write that row's position.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(checkedRows.get(position));
            holder.checkBox.setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {

                            checkedRows.put(position, isChecked);
                            if(isChecked) {
                                // The database key is the 1-based position as text: position 0 is
                                // stored under "1".
                                ticketService.updateTrainCanPaxStatus("Y",String.valueOf(position+1));
                            }
                            else{
                                ticketService.updateTrainCanPaxStatus("N",String.valueOf(position+1));
                            }
                        }
                    });

            // Overwritten on every bind, so it holds the value from the last row bound.
            hasConcession = person.getChartPrepared();

            //PNR Status
            if (person.getQuota().equals("CNF")) {
                holder.statusText.setTextColor(Color.parseColor("#006400"));
            } else if (person.getQuota().equals("WL")) {
                holder.statusText.setTextColor(Color.parseColor("#DC143C"));
            } else if (person.getQuota().equals("CAN")) {
                holder.statusText.setTextColor(Color.parseColor("#FF0000"));
            } else if (person.getQuota().equals("RFP")) {
                holder.statusText.setTextColor(Color.parseColor("#005580"));
            } else if (person.getQuota().equals("RAC")) {
                holder.statusText.setTextColor(Color.parseColor("#005580"));
            } else {
                holder.statusText.setTextColor(Color.parseColor("#005580"));
            }

            holder.statusText.setText(person.getBookingStatus());
            // Labels are filled by position, not by name: getSource gives the age, getDestination
            // the concession and getTrainName the passenger type.
            holder.ageText.setText("Age : "+person.getSource());
            holder.concessionText.setText("Concession : "+person.getDestination());
            holder.paxTypeText.setText(""+person.getTrainName());

            if(person.getTrainName().toLowerCase().trim().equals("infant"))
            {
            }

            String can_status= person.getRemarks().trim();
            // Remarks are trimmed and compared case-insensitively, so " y " enables the box and
            // any other text, including empty, disables it. Both branches set the state, so
            // recycled rows are reset.
            boolean b = can_status.toUpperCase().trim().equals("Y");

            if(b)
            {
                holder.checkBox.setEnabled(true);
            }
           else  if(!b)
            {
                holder.checkBox.setEnabled(false);
            }

        }
    }
