/*
 * Feeds an ExpandableListView with fare rules that are held as a list of groups, where each group
 * is a list of string maps. Each group header shows the "Rule" value of the group's first map,
 * using the farerulerule layout. Each child row shows its own map's "Text" value, using the
 * fareruletext layout. Ids are plain positions and no row can be selected.
 */
package com.pelrelio.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class FareRuleExpanadableListAdapter extends BaseExpandableListAdapter {
    private Context expcontext;
    /**
     * The outer index is the group position and the inner index is the child position; each map
     * holds one row's fields.
     */
    private ArrayList<ArrayList<HashMap<String, String>>> parentflight_list ;
    private ArrayList<ArrayList<HashMap<String, String>>> childflight_list ;

    public FareRuleExpanadableListAdapter(Context context, ArrayList<ArrayList<HashMap<String,String>>> parentflight, ArrayList<ArrayList<HashMap<String,String>>> childflight){
        this.expcontext=context;
        this.parentflight_list=parentflight;
        // childflight_list also receives the parentflight argument, so groups and children read
        // the same outer list and the childflight argument is not stored.
        this.childflight_list=parentflight;
    }
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childflight_list.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; inflation only happens when the list has no view to
        // recycle.
        if (convertView==null){
            LayoutInflater layoutInflater=(LayoutInflater) expcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView=layoutInflater.inflate(R.layout.fareruletext, null);
        }

        TextView txt_text=(TextView) convertView.findViewById(R.id.txt_text);


        // The child row's text is the "Text" entry of the map at this group and child position.
        txt_text.setText(childflight_list.get(groupPosition).get(childPosition).get("Text"));

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childflight_list.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parentflight_list.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        return parentflight_list.size();
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are reported as unstable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView==null){
            LayoutInflater layoutInflater=(LayoutInflater) expcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView=layoutInflater.inflate(R.layout.farerulerule, null);
        }

        TextView txt_rule=(TextView) convertView.findViewById(R.id.txt_rule);
        // The header reads the "Rule" entry of the group's first map, so a group with no maps
        // throws IndexOutOfBoundsException here.
        txt_rule.setText(childflight_list.get(groupPosition).get(0).get("Rule"));


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows only display text, so a child row can never be selected.
        return false;
    }
}
