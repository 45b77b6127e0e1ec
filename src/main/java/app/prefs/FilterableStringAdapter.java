/*
 * Backs a list or dropdown with strings that a typed constraint can narrow. The filter scans
 * originalItems and keeps each string that contains the constraint, ignoring case. publishResults
 * then swaps in the shown items and notifies the view. An empty or null constraint restores the
 * full list. getView builds each row through data binding and sets its single text.
 */
package app.prefs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.databinding.DataBindingUtil;

import com.pelrelio.android.R;

import java.util.ArrayList;
import java.util.List;

import app.binding.RowItemBinding;

public class FilterableStringAdapter extends BaseAdapter implements Filterable {
    List<String> originalItems;
    List<String> items;
    StringListFilter filter;
    private LayoutInflater inflater;

    public FilterableStringAdapter(List<String> items) {
        this.items = items;
        // Both fields start as the same list. Filtering replaces items but never changes
        // originalItems, so each filter pass runs against the full set.
        this.originalItems = items;
    }

    public String getItem(int i){
        return items.get(i);
    }

    public int getCount(){
        return items.size();
    }

    public Filter getFilter(){
        // Created on first request and reused for later calls.
        if(filter == null)
            filter = new StringListFilter();
        return filter;
    }

    public long getItemId(int i){
        return i;
    }

    public View getView(int position, View view, ViewGroup parent){

        if(inflater == null)
            inflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A fresh row is inflated on each call; the view argument is not reused.
        RowItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.row_item, parent, false);
        binding.stringName.setText(items.get(position));
        return binding.getRoot();
    }

    private class StringListFilter extends Filter{

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if(constraint != null && constraint.length() > 0) {
                List<String> temp = new ArrayList<>();
                for (int i = 0; i < originalItems.size(); i++) {
                    // Both sides are upper-cased first, so the constraint "del" matches "New
                    // Delhi".
                    if (originalItems.get(i).toUpperCase().contains(constraint.toString().toUpperCase())) {
                        temp.add(originalItems.get(i));
                    }
                }
                results.count = temp.size();
                results.values = temp;
            } else {
                results.count = originalItems.size();
                results.values = originalItems;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults filterResults) {
            // Runs on the UI thread, so items is swapped there before the view is told to redraw.
            items = (List<String>) filterResults.values;
            notifyDataSetChanged();
        }
    }
}
