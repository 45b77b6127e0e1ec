/*
 * Binds one passenger row per entry of items from a set of parallel string lists, and reads index
 * i of every list for row i. Binding builds a name line from title, first and last name and a
 * detail line from type, DOB and infant link. The row tap collects that row's values plus
 * FlightPassenger's static mandatory flags into Intent extras. The info icon hands the shown name
 * and the row's document fields back to the hosting activity.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.Airline.Screens.FlightCreatePassenger;
import com.pelrelio.Airline.Screens.FlightPassenger;
import com.pelrelio.android.R;

import java.util.ArrayList;
import java.util.List;

import model.BookingPreviewItem;

/**
 * FlightPassenger's list of the adults, children or infants entered so far. A row opens the
 * passenger in FlightCreatePassenger for editing (FlightPassenger's touch listener has stored the
 * row's Edit* values just before); the info icon shows the passenger's details popup. The lists are
 * parallel: index i of each belongs to row i.
 */
public class PassengerAdapter extends RecyclerView.Adapter<PassengerAdapter.PaxHolder> {

    List<BookingPreviewItem> items;
    /**
     * The row count comes only from items. Each of these lists must therefore hold at least
     * items.size() entries, or binding throws IndexOutOfBoundsException.
     */
    ArrayList<String> firstNames, lastNames, dobs, genders, passportNos, panNos, addFirstNames, addMidNames, addLastNames,
            passportExpiries, nationalities, issueCountries, paxRefs, titles, paxTypes, selected, infantRefs;
    Context context;

    public PassengerAdapter(List<BookingPreviewItem> items, ArrayList<String> firstNames, ArrayList<String> lastNames,
                            ArrayList<String> dobs, ArrayList<String> genders, ArrayList<String> passportNos,
                            ArrayList<String> panNos, ArrayList<String> addFirstNames, ArrayList<String> addMidNames,
                            ArrayList<String> addLastNames, ArrayList<String> passportExpiries,
                            ArrayList<String> nationalities, ArrayList<String> issueCountries, ArrayList<String> paxRefs,
                            ArrayList<String> titles, ArrayList<String> paxTypes, ArrayList<String> selected,
                            Context context, ArrayList<String> infantRefs) {
        this.items = items;
        this.firstNames = firstNames;
        this.lastNames = lastNames;
        this.dobs = dobs;
        this.genders = genders;
        this.passportNos = passportNos;
        this.panNos = panNos;
        this.addFirstNames = addFirstNames;
        this.addMidNames = addMidNames;
        this.addLastNames = addLastNames;
        this.passportExpiries = passportExpiries;
        this.nationalities = nationalities;
        this.issueCountries = issueCountries;
        this.paxRefs = paxRefs;
        this.titles = titles;
        this.paxTypes = paxTypes;
        this.selected = selected;
        this.context = context;
        this.infantRefs = infantRefs;
    }

    @Override
    public PaxHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PaxHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_flight_pax, parent, false));
    }

    @Override
    public void onBindViewHolder(PaxHolder holder, int position) {
        // The position is copied to a final local so that the click listeners created below can
        // capture it. Each listener keeps the position of the bind that created it.
        final int i = position;
        holder.name.setText(titles.get(i) + " " + firstNames.get(i) + " " + lastNames.get(i));
        // The DOB is added only when it is non-empty, and the adult link only for type "INF" with
        // a non-empty infantRefs entry. For example, type "INF", DOB "01-01-2023" and infant ref
        // "1" give "INF  DOB 01-01-2023  with adult 1", while type "ADT" with an empty DOB gives
        // just "ADT".
        holder.detail.setText(paxTypes.get(i) + (dobs.get(i).isEmpty() ? "" : "  DOB " + dobs.get(i))
                + (infantRefs.get(i).isEmpty() || !paxTypes.get(i).equals("INF") ? "" : "  with adult " + infantRefs.get(i)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FlightCreatePassenger.class);
                // Extras are looked up by key string. These keys, odd spellings included, must
                // stay exactly as written to match what the receiving activity reads.
                intent.putExtra("clickpassenger", paxTypes.get(i));
                intent.putExtra("countpassenger", paxRefs.get(i));
                intent.putExtra("Infantref", infantRefs.get(i));
                // The three mandatory flags are read from FlightPassenger's static fields when the
                // row is tapped, not when it is bound. They carry whatever that screen holds at
                // tap time.
                intent.putExtra("DOBMandatoryy", FlightPassenger.dobMandatory);
                intent.putExtra("PassportMandatoryy", FlightPassenger.passportMandatory);
                intent.putExtra("PanNumbermandatory", FlightPassenger.panMandatory);
                intent.putExtra("IsSelected", selected.get(i));
                context.startActivity(intent);
            }
        });
        // The handler casts context to FlightPassenger, so the info icon only works when the
        // adapter was built with that activity as its context. The name it passes is the text
        // shown on the row, title included.
        holder.info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FlightPassenger) context).showPassengerInfo(holder.name.getText().toString(), paxTypes.get(i), dobs.get(i),
                        passportNos.get(i), panNos.get(i), passportExpiries.get(i), issueCountries.get(i), nationalities.get(i));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Only items decides how many rows exist; none of the parallel lists is consulted for
        // size.
        return items.size();
    }

    class PaxHolder extends RecyclerView.ViewHolder {
        TextView name, detail;
        ImageView info;

        PaxHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txt_pax_name);
            detail = itemView.findViewById(R.id.txt_pax_detail);
            info = itemView.findViewById(R.id.img_pax_info);
        }
    }
}
