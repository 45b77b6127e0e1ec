/*
 * Binds train PNR passengers into rows showing name, gender, age, concession, type and a
 * colour-coded status, plus a checkbox in cancel mode. Tick state lives in the adapter's ticked
 * set, keyed by passenger reference, so it survives view recycling. Every toggle is also written
 * to the database through RacDatabaseHelper, one passenger at a time.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import app.prefs.RacDatabaseHelper;

import models.PassengerDetail;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists the passengers of a train PNR (ticket, PNR view, cancellation). On the cancel screen
 * (screen mode "CANCEL") each passenger that is not cancelled and not an infant can be ticked,
 * which writes "Y" or "N" for that passenger into the cancel-passenger table. showCurrent picks
 * the current status column over the booked one when the current one is known.
 */
public class PassengerAdapter2 extends RecyclerView.Adapter<PassengerAdapter2.PaxHolder> {
    List<PassengerDetail> passengers;
    Context context;
    boolean showCurrent;
    /**
     * Holds the PaxRefNo of each ticked passenger. When a recycled holder is rebound, its checkbox
     * is restored from this set and not from the view's own state.
     */
    final Set<Object> ticked = new HashSet<>();

    public PassengerAdapter2(List<PassengerDetail> passengers, Context context, boolean showCurrent) {
        this.passengers = passengers;
        this.context = context;
        this.showCurrent = showCurrent;
    }

    class PaxHolder extends RecyclerView.ViewHolder {
        TextView nameText, genderText, statusText, ageText, concessionText, paxTypeText;
        CheckBox checkBox;

        PaxHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.tpname);
            genderText = view.findViewById(R.id.tpgender);
            statusText = view.findViewById(R.id.txt_pstatus);
            ageText = view.findViewById(R.id.txt_age);
            concessionText = view.findViewById(R.id.txt_concession);
            paxTypeText = view.findViewById(R.id.txt_paxtyp);
            checkBox = view.findViewById(R.id.simpleCheckBox);
        }
    }

    @Override
    public int getItemCount() {
        return passengers.size();
    }

    @Override
    public PaxHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PaxHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.trainpnrstatuspassenger, parent, false));
    }

    @Override
    public void onBindViewHolder(PaxHolder holder, int position) {
        final PassengerDetail pax = passengers.get(position);
        // The booked status falls back from booking status to PCI ticket status to status code,
        // taking the first one that is not null.
        String booked = pax.getBookingStatus() != null ? pax.getBookingStatus()
                : pax.getPciTicketStatus() != null ? pax.getPciTicketStatus() : pax.getStatusCode();
        String current = pax.getCurrentTicketStatus();
        // The current status is shown only when showCurrent is set and the value is neither null
        // nor "-". Otherwise the booked status is shown.
        String status = showCurrent && current != null && !current.equals("-") ? current : booked;
        holder.nameText.setText(pax.getPaxName());
        holder.genderText.setText(pax.getGender());
        holder.ageText.setText("Age : " + pax.getAge());
        holder.concessionText.setText("Concession : " + (pax.getConcessionCode() == null ? "-" : pax.getConcessionCode()));
        holder.paxTypeText.setText(pax.getPassengerType() == null ? "" : pax.getPassengerType());
        holder.statusText.setText(status);
        String code = status == null ? "" : status.toUpperCase();
        // The checks run in order on the upper-cased status. "CAN" anywhere gives red; otherwise
        // "WL" or "RAC" gives orange; otherwise green. For example, "rlwl/12" becomes "RLWL/12"
        // and shows orange, "CNF/B1/23" shows green, and a null status becomes "" and shows green.
        holder.statusText.setTextColor(Color.parseColor(code.contains("CAN") ? "#FF0000" : code.contains("WL") || code.contains("RAC") ? "#FF7A00" : "#0BBB32"));

        boolean cancelMode = "CANCEL".equals(pax.getScreenMode());
        // The old listener must be removed before setChecked. Otherwise restoring a recycled row's
        // state would fire the previous row's listener and write that passenger's status to the
        // database.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(ticked.contains(pax.getPaxRefNo()));
        holder.checkBox.setVisibility(cancelMode ? View.VISIBLE : View.GONE);
        holder.checkBox.setText("Cancel " + pax.getPaxName());
        // Ticking is allowed only in cancel mode, and only for passengers whose PCI and current
        // status are not exactly "CAN" and whose type is not "INFANT" in any letter case.
        holder.checkBox.setEnabled(cancelMode && !"CAN".equals(pax.getPciTicketStatus()) && !"CAN".equals(current)
                && !"INFANT".equalsIgnoreCase(pax.getPassengerType()));
        holder.checkBox.setOnCheckedChangeListener((button, checked) -> {
            if (checked) ticked.add(pax.getPaxRefNo()); else ticked.remove(pax.getPaxRefNo());
            // A new helper is created on each toggle. The write sends "Y" when ticked and "N" when
            // unticked, keyed by PaxRefNo, so the table follows the latest click.
            RacDatabaseHelper db = new RacDatabaseHelper(context);
            db.updateTrainCanPaxStatus(checked ? "Y" : "N", pax.getPaxRefNo());
        });
    }
}
