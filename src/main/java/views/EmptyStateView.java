package views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A panel that a list screen builds in code and fills with a layout (the filter sheet or the
 * "no results" state). The layout's views are found through findViewById on this view. Built on a
 * screen, it lies hidden over the screen's content until the screen makes it visible.
 */
public class EmptyStateView extends FrameLayout {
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
}
