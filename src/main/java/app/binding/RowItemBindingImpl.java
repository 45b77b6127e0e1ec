/*
 * Concrete row_item binding. mapBindings fills a two-slot array, with slot 0 the root and slot 1
 * the view whose id is stringName, and the constructor casts them to RelativeLayout and TextView.
 * With no bound variables, dirtyFlags only records whether the rebind pass requested by markDirty
 * has run. A fresh instance starts at -1, so it reports pending bindings until that pass clears
 * the flag to 0.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.pelrelio.android.R;

public class RowItemBindingImpl extends RowItemBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.stringName, 1);
    }

    private long dirtyFlags = -1;
    private final RelativeLayout rootLayout;

    public RowItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private RowItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
        );
        // The root of row_item must be a RelativeLayout, or this cast throws ClassCastException.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        markDirty();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    public void markDirty() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

}
