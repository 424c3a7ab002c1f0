/*
 * Vertical gestures are watched in onInterceptTouchEvent: the first move past the touch slop, in
 * an allowed direction, with the content already at that edge, sets dragging and dragDirection,
 * and from then on the layout takes the gesture from its child. onTouchEvent waits for the lift
 * and starts a refresh if the finger travelled at least the trigger distance from where it went
 * down. While refreshing or disabled, the layout handles no touches until setRefreshing(false) is
 * called.
 */
package com.valrabex.android.widget.refreshable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * <pre>
 * 可上下拉刷新的容器: 内容在顶部时下拉触发 TOP 刷新, 内容在底部时上拉触发 BOTTOM 刷新(加载更多),
 * 允许的方向由 setDirection 决定. 刷新期间在对应一侧显示进度条, 直到 setRefreshing(false).
 * </pre>
 */
public class SwipeRefreshLayoutEx extends FrameLayout {

    /**
     * 刷新监听
     */
    public interface OnRefreshListener {

        void onRefresh(SwipeRefreshLayoutExDirection direction);
    }

    // 触发刷新需要拖动的距离(dp)
    private static final int TRIGGER_DISTANCE_DP = 64;

    private final int touchSlop;

    /**
     * 64 dp in pixels, e.g. 192 px at density 3; compared with the whole distance from
     * ACTION_DOWN, slop included.
     */
    private final float triggerDistance;

    private final ProgressBar topProgress;

    private final ProgressBar bottomProgress;

    private SwipeRefreshLayoutExDirection direction = SwipeRefreshLayoutExDirection.BOTH;

    private OnRefreshListener listener;

    /**
     * Blocks all gesture handling while true; only setRefreshing can clear it.
     */
    private boolean refreshing;

    private float downY;

    private boolean dragging;

    /**
     * Side chosen when the drag began; later moves in the same gesture never change it.
     */
    private SwipeRefreshLayoutExDirection dragDirection;

    public SwipeRefreshLayoutEx(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayoutEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = TRIGGER_DISTANCE_DP * getResources().getDisplayMetrics().density;
        topProgress = createProgress(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        bottomProgress = createProgress(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private ProgressBar createProgress(int gravity) {
        ProgressBar bar = new ProgressBar(getContext());
        // A 36 dp square bar, hidden until a refresh shows it.
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(size, size, gravity);
        bar.setVisibility(View.GONE);
        // Goes straight to the parent class, because the override below uses both bars and they do
        // not exist yet.
        super.addView(bar, -1, lp);
        return bar;
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        // 内容视图放在进度条之下
        super.addView(child, index < 0 ? getChildCount() - 2 : index, params);
        // Raising both bars keeps them drawn over the content even when an explicit index put the
        // child after them.
        topProgress.bringToFront();
        bottomProgress.bringToFront();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * 设置允许的刷新方向
     */
    public void setDirection(SwipeRefreshLayoutExDirection direction) {
        this.direction = direction;
    }

    public void setColorSchemeColors(int... colors) {
        if (colors != null && colors.length > 0) {
            // Only the first colour is used, for both bars.
            android.content.res.ColorStateList tint = android.content.res.ColorStateList.valueOf(colors[0]);
            topProgress.setIndeterminateTintList(tint);
            bottomProgress.setIndeterminateTintList(tint);
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * 显示/隐藏刷新状态, 显示时按当前方向在顶部(或只允许底部时在底部)显示进度条
     */
    public void setRefreshing(boolean refreshing) {
        // The bar shows at the bottom only when BOTTOM alone is allowed, at the top otherwise,
        // including BOTH.
        setRefreshing(refreshing, direction == SwipeRefreshLayoutExDirection.BOTTOM
                ? SwipeRefreshLayoutExDirection.BOTTOM : SwipeRefreshLayoutExDirection.TOP);
    }

    private void setRefreshing(boolean refreshing, SwipeRefreshLayoutExDirection side) {
        this.refreshing = refreshing;
        topProgress.setVisibility(refreshing && side == SwipeRefreshLayoutExDirection.TOP ? View.VISIBLE : View.GONE);
        bottomProgress.setVisibility(refreshing && side == SwipeRefreshLayoutExDirection.BOTTOM ? View.VISIBLE : View.GONE);
    }

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The first child that is neither bar is taken as the content; with none, both edges
            // count as reached.
            if (child != topProgress && child != bottomProgress) {
                return child;
            }
        }
        return null;
    }

    private boolean allows(SwipeRefreshLayoutExDirection wanted) {
        return direction == SwipeRefreshLayoutExDirection.BOTH || direction == wanted;
    }

    /**
     * 内容已到顶(或底)且手指朝允许的方向移动超过触摸阈值时, 开始拖动
     */
    private void updateDrag(MotionEvent ev) {
        // The direction is fixed by the first qualifying move; later moves in the gesture are
        // ignored.
        if (dragging) {
            return;
        }
        float dy = ev.getY() - downY;
        View content = getContentView();
        // canScrollVertically(-1) being false means the content is already at its top.
        if (dy > touchSlop && allows(SwipeRefreshLayoutExDirection.TOP)
                && (content == null || !content.canScrollVertically(-1))) {
            dragging = true;
            dragDirection = SwipeRefreshLayoutExDirection.TOP;
        } else if (dy < -touchSlop && allows(SwipeRefreshLayoutExDirection.BOTTOM)
                && (content == null || !content.canScrollVertically(1))) {
            dragging = true;
            dragDirection = SwipeRefreshLayoutExDirection.BOTTOM;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                dragDirection = null;
                break;
            case MotionEvent.ACTION_MOVE:
                updateDrag(ev);
                break;
            default:
                break;
        }
        // Returning true once dragging starts makes the child receive a cancel and sends the rest
        // of the gesture to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                dragDirection = null;
                // Claiming the down lets this layout follow gestures that no child consumed.
                return true;
            case MotionEvent.ACTION_MOVE:
                updateDrag(ev);
                return true;
            case MotionEvent.ACTION_UP:
                // Example at density 3: a drag of 200 px passes the 192 px trigger, while one of
                // 150 px ends without a refresh.
                if (dragging && dragDirection != null && Math.abs(ev.getY() - downY) >= triggerDistance) {
                    SwipeRefreshLayoutExDirection triggered = dragDirection;
                    // The bar stays shown and gestures stay blocked until the listener's side
                    // calls setRefreshing(false).
                    setRefreshing(true, triggered);
                    if (listener != null) {
                        listener.onRefresh(triggered);
                    }
                }
                dragging = false;
                dragDirection = null;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                dragDirection = null;
                return true;
            default:
                return dragging;
        }
    }
}
