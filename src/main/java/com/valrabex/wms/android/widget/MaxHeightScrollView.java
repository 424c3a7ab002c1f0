/*
 * Nested scroll view that caps its measured height at a pixel limit read from its first styleable
 * attribute, which defaults to 0.
 */
package com.valrabex.wms.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import com.valrabex.wms.android.R;

public class MaxHeightScrollView extends NestedScrollView {
    private int maxHeight;

    public MaxHeightScrollView(Context context) {
        this(context, null);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView, 0,0);
        maxHeight = a.getDimensionPixelSize(0, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            // An AT_MOST or EXACTLY height larger than maxHeight is lowered to it and keeps its
            // mode, while an UNSPECIFIED height passes through. Example: AT_MOST 800 with a limit
            // of 500 becomes AT_MOST 500.
            if (heightMode == MeasureSpec.AT_MOST) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec( Math.min(heightSize, maxHeight), heightMode);
            } else if (heightMode == MeasureSpec.EXACTLY) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec( Math.min(heightSize, maxHeight), heightMode);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Because this runs in finally, the superclass always measures, using the original
            // spec if building the new one threw.
            super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        }
    }
}
