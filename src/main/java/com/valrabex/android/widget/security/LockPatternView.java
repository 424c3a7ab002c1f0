/*
 * Each touch event hit-tests the finger against the nine dot centres; newly reached dots are
 * appended to pattern and marked in selected, and onDraw draws the joining lines, a line to the
 * finger while input is in progress, and the dots in the colour of the display mode. Each
 * ACTION_DOWN starts from an empty pattern, while after ACTION_UP the finished pattern stays shown
 * until the next touch or clearPattern(). Listeners receive read-only copies of the list.
 */
package com.valrabex.android.widget.security;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <pre>
 * 手势图案输入视图: 3x3 的点阵, 手指依次划过的点组成图案, 抬起时通知监听
 * </pre>
 */
public class LockPatternView extends View {

    /**
     * 图案的显示方式: Correct 正常, Wrong 错误(红色)
     */
    public enum DisplayMode {
        Correct,
        Wrong
    }

    /**
     * 点阵中的一个点
     */
    public static final class Cell {

        private final int row;

        private final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    /**
     * 图案输入的监听
     */
    public interface OnPatternListener {

        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * One shared instance per position, built once below; pattern entries refer to these same
     * objects.
     */
    private static final Cell[][] CELLS = new Cell[3][3];

    static {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                CELLS[i][j] = new Cell(i, j);
            }
        }
    }

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final List<Cell> pattern = new ArrayList<>();

    /**
     * Which cells are already in pattern, indexed [row][column]; addCell checks it so no cell is
     * added twice.
     */
    private final boolean[][] selected = new boolean[3][3];

    private DisplayMode displayMode = DisplayMode.Correct;

    private OnPatternListener listener;

    /**
     * True from the first hit cell until the finger lifts; only then is the line to the finger
     * drawn.
     */
    private boolean inProgress;

    private float touchX;

    private float touchY;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        dotPaint.setColor(Color.parseColor("#BBBBBB"));
        selectedPaint.setStyle(Paint.Style.FILL);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4 * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    /**
     * 清除已输入的图案
     */
    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : selected) {
            java.util.Arrays.fill(row, false);
        }
        // Clearing also resets the mode, so a red wrong pattern turns back to the normal colour.
        displayMode = DisplayMode.Correct;
        inProgress = false;
        invalidate();
    }

    private float cellSize() {
        // Side of one cell: a third of the smaller padded side, so the grid is square; a 300x300
        // view without padding gives 100.
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        float size = cellSize();
        // The square grid is centred in the padded area; for 300 px wide with no padding the left
        // edge is 0 and column centres sit at 50, 150 and 250.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size * 3) / 2f;
        return left + size * column + size / 2f;
    }

    private float centerY(int row) {
        float size = cellSize();
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size * 3) / 2f;
        return top + size * row + size / 2f;
    }

    /**
     * 触点所在的点(在点的半径内), 没有时为null
     */
    private Cell hitCell(float x, float y) {
        // A touch counts only within a third of a cell from a dot's centre (33.3 px for 100 px
        // cells), so the gaps between dots select nothing.
        float radius = cellSize() / 3f;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                float dx = x - centerX(j);
                float dy = y - centerY(i);
                if (dx * dx + dy * dy <= radius * radius) {
                    return CELLS[i][j];
                }
            }
        }
        return null;
    }

    private void addCell(Cell cell) {
        if (cell == null || selected[cell.row][cell.column]) {
            return;
        }
        selected[cell.row][cell.column] = true;
        pattern.add(cell);
        if (listener != null) {
            // The listener gets a read-only copy, so keeping it cannot alter the view's own list.
            listener.onPatternCellAdded(Collections.unmodifiableList(new ArrayList<>(pattern)));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // With no height limit, as inside a scroll view, the height follows the width; the smaller
        // of the two becomes both sides.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? width : getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture discards the previous pattern and reports the clear, even when
                // nothing was entered.
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                Cell first = hitCell(touchX, touchY);
                if (first != null) {
                    // A touch that starts outside every dot only begins the pattern once a later
                    // move reaches one.
                    inProgress = true;
                    if (listener != null) {
                        listener.onPatternStart();
                    }
                    addCell(first);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                Cell cell = hitCell(touchX, touchY);
                if (cell != null && !inProgress) {
                    inProgress = true;
                    if (listener != null) {
                        listener.onPatternStart();
                    }
                }
                addCell(cell);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                inProgress = false;
                // A lift with no cell reached reports nothing; the pattern is left in place so a
                // wrong display mode can still show it.
                if (!pattern.isEmpty() && listener != null) {
                    listener.onPatternDetected(Collections.unmodifiableList(new ArrayList<>(pattern)));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int color = displayMode == DisplayMode.Wrong ? Color.parseColor("#E53935") : Color.parseColor("#1E88E5");
        selectedPaint.setColor(color);
        linePaint.setColor(color);
        float size = cellSize();
        // Segments join consecutive cells in entry order and are drawn first, so the dots cover
        // the line ends.
        for (int i = 1; i < pattern.size(); i++) {
            Cell a = pattern.get(i - 1);
            Cell b = pattern.get(i);
            canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), linePaint);
        }
        if (inProgress && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, linePaint);
        }
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                // Each grey dot has radius size / 10, and a selected one is covered by a coloured
                // disc of radius size / 6.
                canvas.drawCircle(centerX(j), centerY(i), size / 10f, dotPaint);
                if (selected[i][j]) {
                    canvas.drawCircle(centerX(j), centerY(i), size / 6f, selectedPaint);
                }
            }
        }
    }
}
