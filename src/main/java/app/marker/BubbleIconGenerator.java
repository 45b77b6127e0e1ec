/*
 * Builds bitmaps of a text bubble. A container inflated once holds a RotationLayout whose content,
 * by default a TextView, carries the text. A style picks a tint for the shared BubbleDrawable
 * background and a text appearance. makeIcon sets the text, then render measures, lays out and
 * draws the container into a fresh ARGB_8888 bitmap, turned by orientation quarter turns. Changes
 * to style, padding or content affect only later renders.
 */
package app.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.maps.android.ui.RotationLayout;

import ids.LayoutIds;
import ids.StyleIds;
import ids.ToolbarIds;

public class BubbleIconGenerator {
    private ViewGroup container;
    private RotationLayout rotationLayout;
    private final Context context;
    private BubbleDrawable background;
    private TextView textView;
    private View contentView;
    private float anchorU = 0.5f;
    private float anchorV = 1f;
    private int orientation;

    public BubbleIconGenerator(Context context) {
        this.context = context;
        background = new BubbleDrawable(context);

        // The container is inflated with a null parent, so it sits outside any window. Its first
        // child must be a RotationLayout, and the text view is found inside it by
        // ToolbarIds.toolbarMenu.
        container = (ViewGroup) LayoutInflater.from(context).inflate(LayoutIds.fragmentLayout, null);
        rotationLayout = (RotationLayout) container.getChildAt(0);

        textView = (TextView) rotationLayout.findViewById(ToolbarIds.toolbarMenu);
        contentView = textView;

        // Style 1 falls to both default cases, giving a 0xFFFFFFFF tint and titleStyle text.
        setStyle(1);
    }

    /**
     * Styles 3 to 7 each map to their own colour, and any other value gives 0xFFFFFFFF.
     * textAppearanceForStyle splits on the same range.
     */
    private static int colorForStyle(int style) {
        switch (style) {
            case 3:
                return 0xFFCC0000;
            case 4:
                return 0xFF0099CC;
            case 5:
                return 0xFF669900;
            case 6:
                return 0xFF9933CC;
            case 7:
                return 0xFFFF8800;
            default:
                return 0xFFFFFFFF;
        }
    }

    private static int textAppearanceForStyle(int style) {
        switch (style) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                return StyleIds.bodyStyle;
            default:
                return StyleIds.titleStyle;
        }
    }

    public Bitmap render() {
        int widthSpec, heightSpec;

        // A size of 0 with UNSPECIFIED lets the container take its natural size in both
        // directions.
        widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        heightSpec = widthSpec;
        container.measure(widthSpec, heightSpec);

        int measuredWidth = container.getMeasuredWidth();
        int measuredHeight = container.getMeasuredHeight();

        container.layout(0, 0, measuredWidth, measuredHeight);

        int w, h;
        // Orientations 1 and 3 swap the sides, so a 100 by 40 container gives a 40 by 100 bitmap.
        // Any orientation other than 1, 2 or 3 draws unrotated.
        if (orientation == 1 || orientation == 3) {
            w = container.getMeasuredHeight();
            h = container.getMeasuredWidth();
        } else {
            // No need to swap width and height
            w = container.getMeasuredWidth();
            h = container.getMeasuredHeight();
        }
        Bitmap r = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        r.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(r);
        // orientation is the number of clockwise quarter turns
        switch (orientation) {
            case 1:
                // translate(w, 0) followed by rotate(90) maps (x, y) to (w - y, x). With w = 40,
                // corner (0, 0) goes to (40, 0) and (100, 40) goes to (0, 100), exactly filling
                // the bitmap.
                canvas.translate(w, 0);
                canvas.rotate(90);
                break;
            case 2:
                canvas.rotate(180, w / 2, h / 2);
                break;
            case 3:
                canvas.translate(0, h);
                canvas.rotate(270);
                break;
        }
        container.draw(canvas);
        return r;

    }

    /**
     * Creates a bubble icon with the given text.
     *
     * @param text the text to display in the content view (if it's a text view)
     * @return the icon
     */
    public Bitmap makeIcon(CharSequence text) {
        // When textView is null, the text is ignored and the current content is rendered
        // unchanged.
        if (textView != null) {
            textView.setText(text);
        }
        return render();
    }

    public void setIconBackground(Drawable background) {
        container.setBackgroundDrawable(background);
        // The drawable's padding becomes the container's padding, so content sits inside the
        // bubble. For BubbleDrawable, that is its background layer's padding.
        if (background != null) {
            Rect rect = new Rect();
            background.getPadding(rect);
            container.setPadding(rect.left, rect.top, rect.right, rect.bottom);
        } else {
            container.setPadding(0, 0, 0, 0);
        }
    }

    public void setBackgroundColor(int color) {
        background.setTintColor(color);
        setIconBackground(background);
    }

    /**
     * Sets the padding of the content view.
     */
    public void setContentPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        contentView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    public void setStyle(int style) {
        setBackgroundColor(colorForStyle(style));
        applyTextAppearance(context, textAppearanceForStyle(style));

    }

    public void setTextAppearance(int resId) {
        applyTextAppearance(context, resId);
    }

    public void applyTextAppearance(Context context, int resId) {
        if (textView != null) {
            textView.setTextAppearance(context, resId);
        }
    }

    /**
     * Sets a custom content view for the bubble.
     *
     * @param contentView the view to use
     */
    public void setContentView(View contentView) {
        // All existing content, including the default text view, is removed first.
        rotationLayout.removeAllViews();
        rotationLayout.addView(contentView);
        this.contentView = contentView;
        View textView = rotationLayout.findViewById(ToolbarIds.toolbarMenu);
        // If the new content has no TextView with that id, textView becomes null, which turns the
        // text setters into no-ops.
        this.textView = textView instanceof TextView ? (TextView) textView : null;
    }

}
