/*
 * Lists fare rules as cards, each with a title and a description that a tap on its header expands
 * or collapses. Expanded state is stored per position in a SparseBooleanArray so it survives view
 * recycling. toggleLayout records the state on each click, and onBindViewHolder applies it again
 * on each bind. A rule titled exactly Fare Rules is shown expanded whenever it is bound, whatever
 * its stored state.
 */
package app.flight.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import app.prefs.MoneyPrefs;

import app.prefs.FareRule;

import java.util.List;

public class FareRuleAdapter extends RecyclerView.Adapter<FareRuleAdapter.FareRuleViewHolder>{

    List<FareRule> items;
    MoneyPrefs session;
    Context context;

    /**
     * Positions with no entry read as false, so every row starts collapsed.
     */
    private SparseBooleanArray expandedStates = new SparseBooleanArray();
    private void toggleLayout(LinearLayout expandableLayout, LinearLayout button, int position)
    {
        // The next state comes from the view's current visibility, not from the stored flag; for
        // example, a collapsed row at position 2 becomes VISIBLE and position 2 is stored as true.
        if (expandableLayout.getVisibility() == View.VISIBLE) {
            expandableLayout.setVisibility(View.GONE);
            expandedStates.put(position, false);
        } else {
            expandableLayout.setVisibility(View.VISIBLE);
            expandedStates.put(position, true);
        }
    }

    public FareRuleAdapter(List<FareRule> items, Context context)
    {
        this.items=items;
        this.context = context;
    }

    @Override
    public int getItemCount() { return this.items.size(); }

    @Override
    public void onBindViewHolder(FareRuleViewHolder holder, int position)
    {
        FareRule item = this.items.get(position);

        holder.fareDesc.setText(item.getDescription());
        holder.fareTitle.setText(item.getTitle());

        boolean isExpanded = expandedStates.get(position);
        holder.expandableLayout.setVisibility(isExpanded ? View.VISIBLE : View.GONE);


        // This runs after the stored state is applied, so it overrides a collapsed flag on bind. A
        // tap still collapses the row until its next bind. A null title throws here.
        if(item.getTitle().equals("Fare Rules")) {
            holder.expandableLayout.setVisibility(View.VISIBLE);
        }

        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time, so the flag is keyed to where the row
                // was when it was last bound.
                toggleLayout(holder.expandableLayout, holder.button, position);
            }
        });
    }

    @Override
    public FareRuleViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_farerule, parent, false);
        return new FareRuleViewHolder(view);
    }

    class FareRuleViewHolder extends RecyclerView.ViewHolder
    {
        public LinearLayout expandableLayout;
        public LinearLayout button;
        public TextView fareTitle;
        public TextView fareDesc;

        public FareRuleViewHolder(View itemView)
        {
            super(itemView);

            session = MoneyPrefs.getInstance(itemView.getContext());

            expandableLayout= (LinearLayout)itemView.findViewById(R.id.expandableLayout);
            button = (LinearLayout)itemView.findViewById(R.id.button);
            fareTitle = (TextView)itemView.findViewById(R.id.faretitle);
            fareDesc= (TextView)itemView.findViewById(R.id.faredesc);
        }
    }

}
