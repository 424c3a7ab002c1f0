/*
 * Draws the span's drawable at the span's x, shifted so its middle sits halfway between the line's
 * ascent and descent instead of on the baseline.
 */
package com.valrabex.android.widget.goodscard;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable d) {
        super(d);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        // Example: baseline y 100, ascent -30, descent 8 gives a midpoint of (108 + 70) / 2 = 89,
        // so a drawable with bounds bottom 20 is drawn from y 79.
        Paint.FontMetricsInt m = paint.getFontMetricsInt();
        // Center the drawable vertically on the text line
        int transY = (y + m.descent + y + m.ascent) / 2 - b.getBounds().bottom / 2;
        // Save and restore keep the translation from shifting later drawing on the same canvas.
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
