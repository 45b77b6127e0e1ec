package views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A panel that a list screen builds in code and fills with a layout (the filter sheet or the
 * "no results" state). The layout's views are found through findViewById on this view.
 */
public class EmptyStateView extends FrameLayout {
    private View content;

    public EmptyStateView(Context context) {
        super(context);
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
}
