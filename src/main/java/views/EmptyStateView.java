package views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A panel that a list screen builds in code and fills with a layout (the filter sheet or the
 * "no results" state). The layout's views are found through findViewById on this view. Built on a
 * screen, it lies hidden over the screen's content until the screen makes it visible, and then
 * shows only while the screen's lists have no rows: once a list shows a row, it hides again.
 */
public class EmptyStateView extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    private View content;

    public EmptyStateView(Context context) {
        super(context);
        setVisibility(GONE);
        setBackgroundColor(Color.WHITE);
        setClickable(true);
        if (context instanceof Activity) {
            ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
            if (content != null) {
                content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
    }

    /** Replaces the panel's content with the given layout. */
    public void setFilterLayout(int layoutRes) {
        removeAllViews();
        content = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        addView(content);
    }

    public void setLayoutResource(int layoutRes) {
        setFilterLayout(layoutRes);
    }

    /** The view that the panel holds (null until a layout is set). */
    public View getLeftBehindView() {
        return content;
    }

    public void showEmptyState() {
        setVisibility(VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDetachedFromWindow();
    }

    /** After each layout of the screen: a shown panel hides once a list beneath it has rows. */
    @Override
    public void onGlobalLayout() {
        if (getVisibility() == VISIBLE && getParent() instanceof View && hasRows((View) getParent())) {
            setVisibility(GONE);
        }
    }

    private boolean hasRows(View v) {
        if (v == this || v.getVisibility() != VISIBLE) {
            return false;
        }
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
            return ((RecyclerView) v).getAdapter().getItemCount() > 0;
        }
        if (v instanceof AdapterView) {
            return ((AdapterView<?>) v).getCount() > 0;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasRows(((ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
