/*
 * Shows a list of timed locations with one radio-selectable row, the drop-side twin of the pickup
 * list. Binding writes the timing and location into the row and sets a click listener on the whole
 * row that saves the row's position and calls notifyDataSetChanged. The following pass of binds
 * checks the radio button only where the position equals selectedPosition. The initial selection
 * is passed in, and bind errors are logged and ignored.
 */
package com.pelrelio.Bus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.pelrelio.android.R;
import app.prefs.MoneyPrefs;

import java.util.List;

public class RecylerViewAdapterBusPointDrop extends RecyclerView.Adapter<RecylerViewAdapterBusPointDrop.ViewHolder> {


    MoneyPrefs sharedData;
    List<DataAdpterDrpBrd> dataAdapters;
    Context context;


    /**
     * selectedPosition holds the one checked row; the constructor may pass -1 or another
     * out-of-range value so that nothing starts checked.
     */
    int selectedPosition,row_index;
    ImageLoader imageLoader;


    public  RecylerViewAdapterBusPointDrop(List<DataAdpterDrpBrd> getDataAdapter, Context context,int selectedPosition) {
        super();
        this.dataAdapters = getDataAdapter;
        this.context = context;
        this.selectedPosition=selectedPosition;

    }

    @Override
    public RecylerViewAdapterBusPointDrop.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_bus_brddrp, parent, false);
        RecylerViewAdapterBusPointDrop.ViewHolder viewHolder = new RecylerViewAdapterBusPointDrop.ViewHolder(view);

        return viewHolder;
    }

    public int mSelectedItem = -1;
    private RadioButton lastCheckedRB = null;
    /**
     * The suppressed lint check concerns using the bind-time position in the listener; every tap
     * rebinds all rows, so each listener holds a current position.
     */
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(final ViewHolder Viewholder, final int position) {

        try {



            final DataAdpterDrpBrd dataAdapterOBJ = dataAdapters.get(position);


            Viewholder.txt_time.setText(dataAdapterOBJ.getTiming());
            Viewholder.txt_city.setText(dataAdapterOBJ.getLocation());

            Viewholder.row_linearlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only the stored position changes here; the radio buttons are updated by the
                    // rebind that follows.
                    selectedPosition=position;
                    notifyDataSetChanged();
                }
            });


            // The radio button is set in both cases so that a recycled holder drops any check left
            // from the row it showed before.
            if(selectedPosition==position){
                Viewholder.rb_select.setChecked(true);
            }else {
                Viewholder.rb_select.setChecked(false);
            }


            Log.e("-------BUS---selectedPosition---DROP----", "-------"+ selectedPosition);



        } catch (Exception e) {

            // Any failure while binding, such as a null list entry, is written to the log and the
            // row is left as far as it got.
            Log.e("--------------Recyler Exceptopn----------", "-------" + e);

        }


    }





    @Override
    public int getItemCount() {

        // Returns the size of the list given to the constructor; the list is shared by reference,
        // so the caller must notify after changing it.
        return dataAdapters.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {


        public TextView txt_time,txt_city;
        public RadioButton rb_select;

        public LinearLayout row_linearlayout;






        public ViewHolder(View itemView) {

            super(itemView);

            txt_time = (TextView) itemView.findViewById(R.id.txt_time);
            txt_city = (TextView) itemView.findViewById(R.id.txt_city);
            rb_select = (RadioButton) itemView.findViewById(R.id.rb_select);
            row_linearlayout=(LinearLayout) itemView.findViewById(R.id.row_linearlayout);






        }


    }

}
