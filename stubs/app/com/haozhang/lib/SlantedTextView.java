/*
 * Small replacement for the SlantedTextView widget (com.haozhang.lib), which no public Maven
 * repository serves; written for the app's one caller (a company list marks expired companies
 * with it). It draws a band across its top right corner with its text (android:text) on it.
 */
package com.haozhang.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class SlantedTextView extends View {

    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Path band = new Path();

    private String text;

    public SlantedTextView(Context context) {
        this(context, null);
    }

    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence value = a.getText(0);
        a.recycle();
        text = value != null ? value.toString() : "";
        bandPaint.setColor(Color.parseColor("#E53935"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float size = Math.min(w, h);
        float thickness = size * 0.35f;
        // A band from the top edge to the right edge, parallel to the corner's diagonal.
        band.reset();
        band.moveTo(w - size, 0);
        band.lineTo(w - size + thickness, 0);
        band.lineTo(w, size - thickness);
        band.lineTo(w, size);
        band.close();
        canvas.drawPath(band, bandPaint);
        if (text != null && text.length() > 0) {
            // the middle of the band's centre line
            canvas.save();
            canvas.translate(w - size / 2f + thickness / 4f, size / 2f - thickness / 4f);
            canvas.rotate(45);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            canvas.drawText(text, 0, -(fm.ascent + fm.descent) / 2f, textPaint);
            canvas.restore();
        }
    }
}
