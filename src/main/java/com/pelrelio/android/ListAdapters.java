/*
 * Adapter that lists strings and filters them with a case-insensitive substring match.
 * mStringFilterList keeps the full source list while mData holds what is currently shown; the
 * filter searches the full list and swaps the result into mData, so narrowing and widening the
 * search both work from the complete data.
 */
package com.pelrelio.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.databinding.DataBindingUtil;

import app.binding.RowItemBinding;

import java.util.ArrayList;
import java.util.List;

public class ListAdapters extends BaseAdapter implements Filterable {

    // Data member
    List<String> mData;
    private LayoutInflater inflater;

    List<String> mStringFilterList;
    ValueFilter valueFilter;

    //Constructure of my adapter
    public ListAdapters(List<String> mData)
    {
        this.mData=mData;
        // Both fields start as the same list object; filtering reassigns only mData, so the full
        // list stays in mStringFilterList.
        mStringFilterList = mData;
    }



    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public String getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup vg) {
        {

            // The inflater is taken once, from the first parent's context.
            if(inflater == null)
                inflater =(LayoutInflater) vg.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A new binding is inflated on every call; the recycled view passed in is not reused.
            RowItemBinding rowItemBinding = DataBindingUtil.inflate(inflater, R.layout.row_item, vg,false);
            rowItemBinding.stringName.setText(mData.get(position));
            return rowItemBinding.getRoot();
        }
    }

    @Override
    public Filter getFilter() {
            // One filter instance is created lazily and reused for all searches.
            if(valueFilter==null) {
                valueFilter=new ValueFilter();
            }

            return valueFilter;
    }

    private class ValueFilter extends Filter {
        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results=new FilterResults();
            // Both sides are upper-cased, so "ab" matches "Cab" and "ABLE"; a null or empty
            // constraint returns the whole list.
            if(constraint!=null && constraint.length()>0){
                List<String> filterList=new ArrayList<>();
                for(int i=0;i<mStringFilterList.size();i++){
                    if((mStringFilterList.get(i).toUpperCase())
                            .contains(constraint.toString().toUpperCase())) {
                        filterList.add(mStringFilterList.get(i));
                    }
                }
                results.count=filterList.size();
                results.values=filterList;
            } else {
                results.count=mStringFilterList.size();
                results.values=mStringFilterList;
            }
            return results;

        }

        //Invoked in the UI thread to publish the filtering results in the user interface.

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Points mData at the filter's list and redraws the rows.
            mData = (List<String>) results.values;
            notifyDataSetChanged();
        }
    }
}
