/*
 * An edit text whose compound drawable on one chosen side acts as a button. A touch released over
 * that side's strip calls the watcher's onExecute, while text edits and focus changes call
 * onContentChanged. Layout attributes give an optional maximum width and height, and
 * setCompoundDrawables shrinks only the drawable on the chosen side to fit them, keeping its
 * aspect ratio. Both callbacks and the touch area are inactive while the view is disabled or no
 * watcher is set.
 */
package com.valrabex.wms.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

import com.valrabex.wms.android.R;

public class ExecutableEditText extends AppCompatEditText {

    // indexes into getCompoundDrawables()
    private static final int DRAWABLE_LEFT = 0;

    private static final int DRAWABLE_TOP = 1;

    private static final int DRAWABLE_RIGHT = 2;

    private static final int DRAWABLE_BOTTOM = 3;

    /**
     * Side whose drawable is scaled and handles taps, as an index into getCompoundDrawables(); it
     * changes only through setExecutableArea.
     */
    private int executableArea = DRAWABLE_RIGHT;

    private ExecuteWatcher executeWatcher;

    /**
     * Pixel limit for the executable drawable's width; -1, or any value not above 0, means no
     * limit.
     */
    private int maxWidth = -1;

    private int maxHeight = -1;

    /**
     * content modification watcher and drawable click event listener
     */
    public interface ExecuteWatcher {

        /**
         * content or focus has been changed
         *
         * @param editText the ExecutableEditText instance
         */
        void onContentChanged(EditText editText);

        /**
         * drawable has been clicked
         *
         * @param editText the ExecutableEditText instance
         */
        void onExecute(EditText editText);

    }

    public ExecutableEditText(Context context) {
        super(context);

        initAttributes(context, null, 0);
    }

    public ExecutableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs, 0);
    }

    public ExecutableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Tests whether a point lies in the strip along the chosen edge whose depth is the padding
     * plus the drawable's bounds. Example for the right side: view width 400, right padding 16 and
     * a 48 px wide drawable give a hit for any x from 336.
     */
    private boolean isTouchInArea(float x, float y) {
        Drawable drawable = getCompoundDrawables()[executableArea];
        // A missing drawable, a missing watcher or a disabled view means no hit, so the touch is
        // handled as plain editing.
        if (drawable == null || executeWatcher == null || !isEnabled()) {
            return false;
        }

        switch (executableArea) {
            case DRAWABLE_LEFT:
                return x <= getPaddingLeft() + drawable.getBounds().width();
            case DRAWABLE_TOP:
                return y <= getPaddingTop() + drawable.getBounds().height();
            case DRAWABLE_RIGHT:
                return x >= getWidth() - getPaddingRight() - drawable.getBounds().width();
            case DRAWABLE_BOTTOM:
                return y >= getHeight() - getPaddingBottom() - drawable.getBounds().height();
            default:
                return false;
        }
    }

    /**
     * Reads styleable index 1 as maxWidth and index 0 as maxHeight in pixels, -1 when absent; the
     * finally block recycles the TypedArray even if reading throws.
     */
    private void initAttributes(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExecutableEditText, defStyleAttr, 0);

        try {
            maxWidth = typedArray.getDimensionPixelSize(1, -1);
            maxHeight = typedArray.getDimensionPixelSize(0, -1);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Shrinks the current bounds to the limits while keeping the height/width ratio, by width
     * first and then by height, and never enlarges. Example: 96x48 bounds with maxWidth 64 become
     * 64x32; adding maxHeight 24 turns that into 48 wide and 24 high. The drawable must already
     * have bounds, as setCompoundDrawables expects.
     */
    private Drawable scaleDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        final Rect bounds = drawable.getBounds();
        float ratio = (float) bounds.height() / (float) bounds.width();
        float targetWidth = bounds.width(), targetHeight = bounds.height();
        if (maxWidth > 0 && targetWidth > maxWidth) {
            targetWidth = maxWidth;
            targetHeight = targetWidth * ratio;
        }
        if (maxHeight > 0 && targetHeight > maxHeight) {
            targetHeight = maxHeight;
            targetWidth = targetHeight / ratio;
        }

        bounds.right = bounds.left + Math.round(targetWidth);
        bounds.bottom = bounds.top + Math.round(targetHeight);
        drawable.setBounds(bounds);

        return drawable;
    }

    @Override
    protected void onFocusChanged(final boolean focused, final int direction, final Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        if (executeWatcher != null && isEnabled()) {
            executeWatcher.onContentChanged(this);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        if (executeWatcher != null && isEnabled()) {
            executeWatcher.onContentChanged(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP inside the strip fires onExecute and is consumed; down and move events
        // there still go to the normal handler.
        if (isTouchInArea(event.getX(), event.getY())) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    executeWatcher.onExecute(this);

                    return true;
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Scaling runs only when at least one limit is positive, and only for the drawable on the
        // executable side; the other three pass through unchanged.
        if (maxWidth > 0 || maxHeight > 0) {
            switch (executableArea) {
                case DRAWABLE_LEFT:
                    left = scaleDrawable(left);
                    break;
                case DRAWABLE_TOP:
                    top = scaleDrawable(top);
                    break;
                case DRAWABLE_RIGHT:
                    right = scaleDrawable(right);
                    break;
                case DRAWABLE_BOTTOM:
                    bottom = scaleDrawable(bottom);
                    break;
            }
        }

        super.setCompoundDrawables(left, top, right, bottom);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Enabling also requests focus, which can lead to onFocusChanged and so to a
        // content-change callback.
        if (enabled) {
            requestFocus();
        }
    }

    /**
     * Accepts only the four side indexes and throws for anything else. The new side is used by
     * later setCompoundDrawables calls and touch tests, and drawables already set are not
     * rescaled.
     */
    public void setExecutableArea(int area) {
        switch (area) {
            case DRAWABLE_LEFT:
            case DRAWABLE_TOP:
            case DRAWABLE_RIGHT:
            case DRAWABLE_BOTTOM:
                executableArea = area;
                break;
            default:
                throw new RuntimeException("unsupported executable area!");
        }
    }

    public void setExecuteWatcher(ExecuteWatcher executeWatcher) {
        this.executeWatcher = executeWatcher;
    }

}
