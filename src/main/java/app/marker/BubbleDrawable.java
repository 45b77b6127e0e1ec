/*
 * Draws a two-layer bubble: a background layer recoloured with a tint, then an untinted foreground
 * layer on top. Both layers come from ContextCompat at construction and always receive the same
 * bounds. Padding is reported from the background layer alone.
 */
package app.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import ids.ButtonIds;

class BubbleDrawable extends Drawable {

    private final Drawable backgroundLayer;
    private final Drawable foregroundLayer;
    /**
     * The tint starts as 0xFFFFFFFF, and a change made through setTintColor shows only on the next
     * draw.
     */
    private int tintColor = 0xFFFFFFFF;

    public BubbleDrawable(Context context) {
        backgroundLayer = androidx.core.content.ContextCompat.getDrawable(context, ButtonIds.primaryButton);
        foregroundLayer = androidx.core.content.ContextCompat.getDrawable(context, ButtonIds.secondaryButton);
    }


    public void setTintColor(int color) {
        this.tintColor = color;
    }

    @Override
    public void draw(Canvas canvas) {
        backgroundLayer.draw(canvas);
        // SRC_IN keeps the alpha already on the canvas and replaces its colour. Only pixels
        // painted before this call take the tint, and fully transparent pixels stay clear.
        canvas.drawColor(tintColor, PorterDuff.Mode.SRC_IN);
        foregroundLayer.draw(canvas);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean getPadding(Rect rect) {
        return backgroundLayer.getPadding(rect);
    }

    @Override
    public void setAlpha(int i) {
        // Alpha and colour filters are not supported: both setAlpha and setColorFilter throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        backgroundLayer.setBounds(left, top, right, bottom);
        foregroundLayer.setBounds(left, top, right, bottom);
    }

    @Override
    public void setBounds(Rect bounds) {
        backgroundLayer.setBounds(bounds);
        foregroundLayer.setBounds(bounds);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        throw new UnsupportedOperationException();
    }
}
