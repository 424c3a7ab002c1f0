/*
 * Scrolling runs through one pixel offset: drags change it directly, a fast release hands it to a
 * Scroller whose end is moved onto a whole row, and computeScroll copies the scroller position
 * into it each frame. settle() turns the offset into the nearest valid row, snaps the offset there
 * and notifies the listener only when a gesture changed the row; setInitPosition, setData and
 * stopScroll move the selection silently. onDraw places row i at centerY + i * itemHeight -
 * offset.
 */
package com.valrabex.android.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 滚轮选择器: 竖直滚动的文字列表, 中间一行为选中项; 拖动或快速滑动后停在最近的一行并通知监听
 * </pre>
 */
public class LoopView extends View {

    /**
     * 选中项改变的监听
     */
    public interface LoopListener {

        void onItemSelect(int item);
    }

    // 可见的行数(奇数, 中间一行为选中项)
    private static final int VISIBLE_ITEMS = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Scroller scroller;

    /**
     * Fixed row height of 40 dp; a settled offset is always a whole multiple of it.
     */
    private final float itemHeight;

    private List<String> data = new ArrayList<>();

    private LoopListener listener;

    // 当前滚动距离(像素), 选中项 = round(offset / itemHeight)
    private float offset;

    private float lastY;

    private VelocityTracker velocityTracker;

    private int selectedItem;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        float scaled = getResources().getDisplayMetrics().scaledDensity;
        itemHeight = 40 * density;
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextSize(16 * scaled);
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(Color.parseColor("#333333"));
        centerPaint.setTextSize(18 * scaled);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(density);
        scroller = new Scroller(context);
    }

    public void setListener(LoopListener listener) {
        this.listener = listener;
    }

    public void setData(List<String> data) {
        this.data = data != null ? data : new ArrayList<>();
        // Keeps the current selection where possible, clamped to the new last index; an empty or
        // null list gives position 0.
        setInitPosition(Math.min(selectedItem, Math.max(0, this.data.size() - 1)));
    }

    /**
     * 设置选中项(不通知监听)
     */
    public void setInitPosition(int position) {
        scroller.forceFinished(true);
        selectedItem = clamp(position);
        offset = selectedItem * itemHeight;
        invalidate();
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    /**
     * 停止滚动, 停在当前最近的一行
     */
    public void stopScroll() {
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
            offset = scroller.getCurrY();
        }
        // Passes false, so stopping never reports a selection to the listener.
        settle(false);
    }

    private int clamp(int position) {
        if (data.isEmpty()) {
            return 0;
        }
        return Math.max(0, Math.min(position, data.size() - 1));
    }

    private float maxOffset() {
        return Math.max(0, data.size() - 1) * itemHeight;
    }

    private void settle(boolean notify) {
        // Example with 40 px rows: an offset of 95 rounds to row 2 and is snapped back to 80.
        int item = clamp(Math.round(offset / itemHeight));
        boolean changed = item != selectedItem;
        selectedItem = item;
        offset = item * itemHeight;
        invalidate();
        if (notify && changed && listener != null) {
            listener.onItemSelect(item);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for exactly five rows of height; resolveSize lets an exact or smaller limit from
        // the parent win.
        int height = (int) (itemHeight * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        // One extra row beyond each edge is included so partly shown rows are drawn; with 200 px
        // height, 40 px rows and offset 80, first is -2 and last is 6 before clamping to the data.
        int first = (int) Math.floor((offset - centerY) / itemHeight) - 1;
        int last = (int) Math.ceil((offset + centerY) / itemHeight) + 1;
        for (int i = Math.max(0, first); i <= Math.min(data.size() - 1, last); i++) {
            float y = centerY + i * itemHeight - offset;
            boolean center = Math.abs(y - centerY) < itemHeight / 2f;
            Paint paint = center ? centerPaint : textPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Shifting the baseline by half of ascent plus descent centres the glyphs vertically
            // on y.
            canvas.drawText(data.get(i), centerX, y - (fm.ascent + fm.descent) / 2f, paint);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrY();
            invalidate();
            // The frame that ends a fling still returns true, so a fling that runs out is settled
            // and reported here; a scroll stopped by forceFinished never reaches this.
            if (scroller.isFinished()) {
                settle(true);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                // Keeps a parent scroll view from taking the vertical drag away from the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up raises the offset toward later rows; the value is held
                // between 0 and the last row's offset.
                offset = Math.max(0, Math.min(maxOffset(), offset + lastY - event.getY()));
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second; the tracker is recycled here and obtained again
                // on the next event.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > 300) {
                    // The velocity is negated because an upward finger motion, with negative y
                    // velocity, must increase the offset.
                    scroller.fling(0, (int) offset, 0, -velocity, 0, 0, 0, (int) maxOffset());
                    // 停在整行上
                    int end = Math.round(scroller.getFinalY() / itemHeight);
                    // With 40 px rows a projected end of 130 rounds to row 3 and becomes 120; the
                    // clamp keeps the end inside the list.
                    scroller.setFinalY((int) (clamp(end) * itemHeight));
                    invalidate();
                } else {
                    settle(true);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
