/*
 * Holds the single TextView of the row_item layout. Its static bind methods fetch that layout's
 * binding for an inflated view and cast it to this type, which throws ClassCastException if the
 * binding belongs to another layout.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.pelrelio.android.R;

public abstract class RowItemBinding extends ViewDataBinding {
  public final TextView stringName;

  protected RowItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView stringName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.stringName = stringName;
  }

  public static RowItemBinding bind(View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowItemBinding bindWithComponent(View view, Object component) {
    return (RowItemBinding)bind(component, view, R.layout.row_item);
  }
}
