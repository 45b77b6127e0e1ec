/*
 * Creates data-binding objects for two layouts. getDataBinder maps a layout id to a small code (1
 * or 2) through layoutIdMap, checks that the root view's tag names that layout, and builds the
 * matching binding. getLayoutId maps a tag string back to its layout id. collectDependencies adds
 * the library's own mapper so that its layouts are resolved as well.
 */
package com.pelrelio.android;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * SparseIntArray returns 0 for a missing key, so a result of 0 means the layout is not handled
   * here and null is returned.
   */
  private static final SparseIntArray layoutIdMap;

  static {
    layoutIdMap = new SparseIntArray(2);
    layoutIdMap.put(R.layout.activity_main, 1);
    layoutIdMap.put(R.layout.row_item, 2);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag identifies the layout variant, so a view without a tag is rejected with an
      // exception.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // The tag must match exactly; a view from this layout with any other tag throws
          // IllegalArgumentException instead of returning null.
          if ("layout/activity_main_0".equals(tag)) {
            return new app.binding.ActivityMainBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/row_item_0".equals(tag)) {
            return new app.binding.RowItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null; otherwise, after the tag check, the switch has no cases,
    // so this overload returns null for every input.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The holder's map is built on first use, and an unknown tag gives 0.
    Integer tmpVal = LayoutTagHolder.layoutTagMap.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  private static class LayoutTagHolder {
    final static HashMap<String, Integer> layoutTagMap;

    static {
      layoutTagMap = new HashMap<String, Integer>(2);
      layoutTagMap.put("layout/activity_main_0", R.layout.activity_main);
      layoutTagMap.put("layout/row_item_0", R.layout.row_item);
    }
  }
}
