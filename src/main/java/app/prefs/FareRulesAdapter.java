/*
 * Shows fare rules as expandable cards: each bind writes a FareRule's title and description, and a
 * tap on the card's header toggles the description area between visible and gone. The open or
 * closed choice is stored per position in expandedStates, so a recycled holder is restored
 * correctly when rebound. The rule titled exactly Fare Rules is bound open on every bind.
 */
package app.prefs;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import java.util.List;

public class FareRulesAdapter  extends RecyclerView.Adapter<FareRulesAdapter.FareRulesViewHolder> {

    List<FareRule> fareRules;
    Context context;
    MoneyPrefs config;

    // SparseBooleanArray to track the expanded state of each position
    private SparseBooleanArray expandedStates = new SparseBooleanArray();

    public FareRulesAdapter(List<FareRule> fareRules, Context context) {
        this.fareRules = fareRules;
        this.context = context;
    }

    /**
     * Decides from the layout's current visibility rather than from expandedStates, then writes
     * the new state back so the next bind of this position matches what the user saw.
     */
    private void toggleLayout(LinearLayout layout,LinearLayout toggleButton, int position) {
        if (layout.getVisibility() == View.VISIBLE) {
            layout.setVisibility(View.GONE);
            expandedStates.put(position, false); // Update the expanded state
        } else {
            layout.setVisibility(View.VISIBLE);
            expandedStates.put(position, true); // Update the expanded state
        }
    }

    @Override
    public int getItemCount() {
        return fareRules.size();
    }

    @Override
    public void onBindViewHolder(FareRulesAdapter.FareRulesViewHolder holder, int position) {
        FareRule item = fareRules.get(position);
        holder.description.setText(item.getDescription());
        holder.title.setText(item.getTitle());

        // Set the visibility of the expandable_layout based on the expanded state
        boolean isExpanded = expandedStates.get(position);
        holder.expandableLayout.setVisibility(isExpanded ? View.VISIBLE : View.GONE);

        // Checked after the saved state, so this card reopens on rebind even if the user collapsed
        // it; the title must be non-null or equals throws.
        if (item.getTitle().equals("Fare Rules")){
            holder.expandableLayout.setVisibility(View.VISIBLE);
        }

        // Set a click listener for the toggle button to show/hide the expandable_layout
        holder.toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggle the visibility of the expandable_layout
                toggleLayout(holder.expandableLayout, holder.toggleButton,position);
            }
        });
    }

    @Override
    public FareRulesAdapter.FareRulesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_farerule, parent, false);

        return new FareRulesViewHolder(itemView);
    }

    class FareRulesViewHolder extends RecyclerView.ViewHolder {
        public TextView title,
                description;
        public LinearLayout expandableLayout, toggleButton;


        Typeface latoRegular,robotoBold,latoBold,latoHeavy;

        public FareRulesViewHolder(View itemView) {
            super(itemView);
            config = MoneyPrefs.getInstance(itemView.getContext());
            latoBold = Typeface.createFromAsset(itemView.getContext().getAssets(),"Lato-Bold.ttf");
            robotoBold =Typeface.createFromAsset(itemView.getContext().getAssets(),"Roboto-Bold.ttf");
            latoBold =Typeface.createFromAsset(itemView.getContext().getAssets(),"Lato-Bold.ttf");
            latoHeavy =Typeface.createFromAsset(itemView.getContext().getAssets(),"Lato-Heavy.ttf");
            robotoBold =Typeface.createFromAsset(itemView.getContext().getAssets(),"Roboto-Bold.ttf");
            latoRegular =Typeface.createFromAsset(itemView.getContext().getAssets(),"Lato-Regular.ttf");

            // Both ids must be LinearLayouts in cardview_farerule, or these casts throw.
            expandableLayout = (LinearLayout) itemView.findViewById(R.id.expandableLayout);
            toggleButton = (LinearLayout) itemView.findViewById(R.id.button);
            title = (TextView) itemView.findViewById(R.id.faretitle);
            description = (TextView) itemView.findViewById(R.id.faredesc);

            title.setTypeface(latoBold);
            description.setTypeface(latoRegular);

        }
    }
}
