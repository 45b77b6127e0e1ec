/*
 * Applies a given Typeface object to spanned text, rather than only a family name. It does so for
 * both drawing and measuring, so laid-out widths match what is drawn.
 */
package app.prefs;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class FontSpan extends TypefaceSpan {

    private final Typeface typeface;

    /**
     *
     * @param typeface the typeface to be used.
     */
    public FontSpan(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    // Fakes bold or italic when the paint had a style the new typeface lacks.
    private static void applyTypeface(Paint paint, Typeface tf) {
        final Typeface oldStyle = paint.getTypeface();
        final int oldStyleVal = oldStyle == null ? 0 : oldStyle.getStyle();
        // Example: a paint that was bold (1) given a regular typeface (0) gets 1 & ~0 = 1, so bold
        // is faked; a bold-italic typeface (3) gives 0 and nothing is faked.
        final int fakeStyle = oldStyleVal & ~tf.getStyle();
        if ((fakeStyle & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fakeStyle & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(tf);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }
}
