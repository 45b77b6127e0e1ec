/*
 * Shows a list of fare-rule cards, each with a title and a description, where the description
 * section can be opened or closed by tapping the card's button row. onBindViewHolder fills in the
 * text and restores the section's visibility from expandState. onClickButton updates expandState
 * on each tap, so a card that scrolls away and is bound again keeps its open or closed look. A
 * card whose title is exactly "Fare Rules" is shown open on every bind, whatever was stored for
 * it. When each holder is built, it loads typefaces from assets and puts the MoneyPrefs instance
 * into the adapter's sharedData field.
 */
package com.pelrelio.android;
import app.prefs.MoneyPrefs;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class RecyclerViewAdapterFarerule extends RecyclerView.Adapter<RecyclerViewAdapterFarerule.ViewHolder> {


    /**
     * Expanded flags keyed by adapter position. A position that was never tapped reads as false,
     * so every card starts collapsed. The flags follow positions, not the items themselves.
     */
    private SparseBooleanArray expandState = new SparseBooleanArray();
    List<DataAdapterFareRule> dataAdapters;
    Context context;
    MoneyPrefs sharedData;

    public RecyclerViewAdapterFarerule(List<DataAdapterFareRule> getDataAdapter, Context context) {
        super();
        this.dataAdapters = getDataAdapter;
        this.context = context;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_farerule, parent, false);


        ViewHolder viewHolder = new ViewHolder(view);


        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder Viewholder, final int position) {
        DataAdapterFareRule dataAdapterOBJ = dataAdapters.get(position);


        Viewholder.Amount.setText(dataAdapterOBJ.getRuleDesription());
        Viewholder.Header.setText(dataAdapterOBJ.getRuleTitle());
        boolean isExpanded = expandState.get(position);

        Viewholder.expandableLayout.setVisibility(isExpanded ? View.VISIBLE : View.GONE);

        // This override runs after the stored state is applied. So a tap that hides a "Fare Rules"
        // card stores false, but the next bind shows the card again.
        if (dataAdapterOBJ.getRuleTitle().equals("Fare Rules")) {
            Viewholder.expandableLayout.setVisibility(View.VISIBLE);
        }
        // The listener captures the position and the holder's layouts from this bind. Each rebind
        // sets a new listener, so a recycled holder toggles the row it currently shows.
        Viewholder.buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("---BUTTON CLICKED---", "111");

                onClickButton(Viewholder.expandableLayout, Viewholder.buttonLayout, position);
                Log.e("---BUTTON CLICKED---", "333");
            }
        });



    }


    @Override
    public int getItemCount() {

        return dataAdapters.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView Amount, Header;
        Typeface RobotoMedium, LatoBold, RobotoBold, LatoRegular, MYRIADPROSEMIBOLDIT;
        Typeface RobotoThin, LatoHeavy;
        public LinearLayout expandableLayout, buttonLayout;


        /**
         * Runs once per inflated card from onCreateViewHolder. The asset typefaces and view
         * lookups are not repeated when the holder is rebound.
         */
        public ViewHolder(View itemView) {

            super(itemView);

            sharedData = MoneyPrefs.getInstance(itemView.getContext());


            LatoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Bold.ttf");
            RobotoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Roboto-Bold.ttf");
            LatoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Bold.ttf");
            LatoHeavy = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Heavy.ttf");
            RobotoBold = Typeface.createFromAsset(itemView.getContext().getAssets(), "Roboto-Bold.ttf");
            LatoRegular = Typeface.createFromAsset(itemView.getContext().getAssets(), "Lato-Regular.ttf");
            expandableLayout = itemView.findViewById(R.id.expandableLayout);
            buttonLayout = itemView.findViewById(R.id.button);

            Header = (TextView) itemView.findViewById(R.id.faretitle);
            Amount = (TextView) itemView.findViewById(R.id.faredesc);

            Header.setTypeface(LatoBold);
            Amount.setTypeface(LatoRegular);

        }
    }


    /**
     * Decides from the section's current visibility, not from expandState, and then records the
     * new state for the position so onBindViewHolder can restore it. The b1 parameter is not read.
     */
    private void onClickButton(final LinearLayout expandableLayout, final LinearLayout b1, final int position) {

        // Toggle the section and remember its state for this position
        if (expandableLayout.getVisibility() == View.VISIBLE) {
            expandableLayout.setVisibility(View.GONE);
            expandState.put(position, false);
            Log.e("---BUTTON CLICKED---", "3331");
        } else {
            expandableLayout.setVisibility(View.VISIBLE);
            expandState.put(position, true);
            Log.e("---BUTTON CLICKED---", "3332");
        }
    }


    /**
     * Linear 300 ms rotation animator.
     *
     * @param target - View
     * @param from   - start angle
     * @param to     - end angle
     * @return ObjectAnimator
     */
    private ObjectAnimator createRotateAnimator(final View target, final float from, final float to) {
        // ObjectAnimator drives the view's "rotation" property, in degrees, from the from value to
        // the to value.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }


}
