/*
 * Lists passenger name format entries, each card showing an air code, air name, first and last
 * name and remarks copied directly from a PassengerNameItem. Rows have no click handling or
 * selection; binding is a plain copy from fields to text for the item at each position.
 */
package app.flight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import app.prefs.RacDatabaseHelper;
import app.prefs.MoneyPrefs;

import app.flight.model.PassengerNameItem;

import java.util.List;

public class NameFormatAdapter extends RecyclerView.Adapter<NameFormatAdapter.NameFormatViewHolder> {

    List<PassengerNameItem> items;
    MoneyPrefs session;
    RacDatabaseHelper database;
    Context context;

    /**
     * Only the list and context are stored here; session and database are filled in once a view
     * holder is built.
     */
    public NameFormatAdapter(List<PassengerNameItem> items, Context context) {
        this.items=items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(NameFormatViewHolder holder, int position)
    {
        // No try guards this bind, so an exception from the item or a view propagates to the
        // RecyclerView.
        PassengerNameItem item = this.items.get(position);

        holder.airCode.setText(item.getAirCode());
        holder.airName.setText(item.getAirName());
        holder.firstName.setText(item.getFirstName());
        holder.lastName.setText(item.getLastName());
        holder.remarks.setText(item.getRemarks());
    }

    @Override
    public NameFormatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_nameformat, parent, false);
        return new NameFormatViewHolder(view);
    }

    class NameFormatViewHolder extends RecyclerView.ViewHolder {

        public TextView airCode;
        public TextView airName;
        public TextView firstName;
        public TextView lastName;
        public TextView remarks;

        public NameFormatViewHolder(View itemView)
        {
            super(itemView);

            // Every holder creation replaces the adapter's session and database fields and creates
            // a new RacDatabaseHelper each time.
            session = MoneyPrefs.getInstance(itemView.getContext());
            database = new RacDatabaseHelper(itemView.getContext());

            airCode = (TextView)itemView.findViewById(R.id.txt_air_code);
            airName = (TextView)itemView.findViewById(R.id.txt_air_name);
            firstName = (TextView)itemView.findViewById(R.id.txt_first_name);
            lastName = (TextView)itemView.findViewById(R.id.txt_last_name);
            remarks = (TextView)itemView.findViewById(R.id.txt_remarks);
        }
    }

}
