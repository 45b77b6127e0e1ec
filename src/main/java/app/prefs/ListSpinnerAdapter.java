/*
 * Supplies rows for a spinner in one of two modes chosen by the type string: a single-line list of
 * PNR strings, or a twelve-column row built from FlightDetails. The row count always comes from
 * pnrList. getDropDownView reuses getView, so open and closed spinner rows look alike. Data is
 * read from the caller's lists rather than from the ArrayAdapter's own storage, which the
 * constructor leaves empty.
 */
package app.prefs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelrelio.android.R;

import java.util.ArrayList;

public class ListSpinnerAdapter extends ArrayAdapter<FlightDetails> {
    Context context;
    String type;
    ArrayList<String> pnrList;
    ArrayList<FlightDetails> items;
    int[] columnWidths;


    public ListSpinnerAdapter(Context context, int textViewResourceId, String type, ArrayList<String> pnrList, ArrayList<FlightDetails> items, int[] columnWidths) {
        super(context, textViewResourceId);
        // The context is kept so getView can reach the layout inflater service.
        this.context = context;
        this.type = type;
        this.pnrList = pnrList;
        this.items = items;
        this.columnWidths = columnWidths;
    }

    @Override

    public int getCount() {
        // In column mode items is indexed by the same positions, so it must have at least as many
        // entries as pnrList or getView throws.
        return pnrList.size();
    }

    @Override
    public long getItemId(int i) {
       // The id is simply the position.
       return i;
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewgroup) {
        return getView(i, view, viewgroup);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        // A new view is inflated only when none is recycled; text is set on every call so a
        // recycled view shows the row it is reused for.
            // type must be non-null; "PNR" chooses the one-line layout and any other value the
            // twelve-column one.
            if (type.equals("PNR")) {
                // Because type is fixed for the adapter's life, any recycled view was inflated
                // from the same layout, so the lookups below find their views. Inflating with a
                // null parent ignores the layout params of the template's root.
                if (view == null) view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.spnr_list_template, null);
                TextView txt = view.findViewById(R.id.spnr_text);
                txt.setText(pnrList.get(i));
            } else {
                if (view == null) view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.horizon_list_template, null);

                TextView txt1 = view.findViewById(R.id.text1);
                TextView txt2 = view.findViewById(R.id.text2);
                TextView txt3 = view.findViewById(R.id.text3);
                TextView txt4 = view.findViewById(R.id.text4);
                TextView txt5 = view.findViewById(R.id.text5);
                TextView txt6 = view.findViewById(R.id.text6);
                TextView txt7 = view.findViewById(R.id.text7);
                TextView txt8 = view.findViewById(R.id.text8);
                TextView txt9 = view.findViewById(R.id.text9);
                TextView txt10 = view.findViewById(R.id.text10);
                TextView txt11 = view.findViewById(R.id.text11);
                TextView txt12 = view.findViewById(R.id.text12);

                // Each of the twelve text views takes the matching column getter of the row's
                // FlightDetails.
                txt1.setText(items.get(i).getColumn1());
                txt2.setText(items.get(i).getColumn2());
                txt3.setText(items.get(i).getColumn3());
                txt4.setText(items.get(i).getColumn4());
                txt5.setText(items.get(i).getColumn5());
                txt6.setText(items.get(i).getColumn6());
                txt7.setText(items.get(i).getColumn7());
                txt8.setText(items.get(i).getColumn8());
                txt9.setText(items.get(i).getColumn9());
                txt10.setText(items.get(i).getColumn10());
                txt11.setText(items.get(i).getColumn11());
                txt12.setText(items.get(i).getColumn12());

            }
        return view;
    }
}
