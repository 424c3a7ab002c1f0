/*
 * Watches a RecyclerView's touches to slide one item sideways by changing its scrollX between 0
 * and the width the adapter gives, which reveals a strip at its right edge. onInterceptTouchEvent
 * picks the item on down and claims the gesture once a mostly horizontal move passes the touch
 * slop. onTouchEvent then scrolls the item by each move, and on release or fling settleSwipe
 * animates it fully open or closed. The fields swipedView, swiping and swipeAnimator carry this
 * state between both methods and the animator listener.
 */
package com.valrabex.wms.android.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 列表项侧滑监听：横向拖动打开或关闭列表项的侧滑区域，点击侧滑区域以外的位置时关闭。
 * 是否可侧滑及侧滑宽度由 SwipeAdapter 提供。
 */

public class SwipeItemTouchListener implements RecyclerView.OnItemTouchListener, GestureDetector.OnGestureListener {

    /**
     * Receives events only from onTouchEvent, so flings are seen only after this listener has
     * claimed the gesture.
     */
    private GestureDetectorCompat gestureDetector;
    /**
     * Set on down; during a swipe, onTouchEvent moves it to the last x so that each move scrolls
     * by its own delta.
     */
    private int downX;
    private int downY;
    private int touchSlop;

    /**
     * The item being tracked or left open; null when no item is picked.
     */
    private View swipedView;

    private SwipeListener swipeListener;
    private SwipeAdapter swipeAdapter;

    /**
     * True after intercept has claimed a horizontal move; cleared on release and when the detector
     * handles a fling.
     */
    private boolean swiping;

    /**
     * 最大惯性滚动速度（px/s）
     */
    private int maxFlingVelocity;
    /**
     * 最小惯性滚动速度（px/s）
     */
    private int minFlingVelocity;

    /**
     * Non-null only while a settle animation exists. Its listener clears it on end or cancel, and
     * settleSwipe refuses to start another one meanwhile.
     */
    private Animator swipeAnimator;

    public SwipeItemTouchListener(Context context, SwipeAdapter swipeAdapter) {
        this.swipeAdapter = swipeAdapter;
        gestureDetector = new GestureDetectorCompat(context, this);

        final ViewConfiguration conf = ViewConfiguration.get(context);
        touchSlop = conf.getScaledTouchSlop();
        maxFlingVelocity = conf.getScaledMaximumFlingVelocity();
        minFlingVelocity = conf.getScaledMinimumFlingVelocity();
    }

    /**
     * Jumps a fully open item shut without animation and stops tracking it; a partly open item or
     * a running animation leaves everything as it is.
     */
    private void resetSwipedView() {
        if (swipeAnimator != null && swipeAnimator.isRunning()) {
            return;
        }

        if (swipedView != null) {
            if (isSwipedViewOpen()) {
                swipedView.scrollTo(0, swipedView.getScrollY());
                swipedView = null;
            }
        }
    }

    private int getMaxSwipeWidth() {
        RecyclerView.ViewHolder holder = swipeAdapter.findViewHolder(swipedView);
        return swipeAdapter.getSwipeWidth(holder);
    }

    /**
     * Adds offsetX to the item's scrollX, clamped between 0 and the swipe width. Example: width
     * 200 and scrollX 150 with offset 80 give 200, and offset -200 gives 0. The listener's
     * onSwipeStarted fires on every call, not just the first.
     */
    private void scrollSwipedView(int offsetX) {
        if (swipeListener != null) {
            swipeListener.onSwipeStarted(swipeAdapter.findViewHolder(swipedView));
        }
        int targetScrollX = swipedView.getScrollX() + offsetX;
        int targetScrollY = swipedView.getScrollY();
        if (targetScrollX <= 0) {
            swipedView.scrollTo(0, targetScrollY);
        } else {
            final int maxWidth = getMaxSwipeWidth();

            if (Math.abs(targetScrollX) < maxWidth) {
                swipedView.scrollTo(targetScrollX, targetScrollY);
            } else {
                swipedView.scrollTo(maxWidth, targetScrollY);
            }
        }
    }

    private boolean isSwipedViewClosed() {
        return swipedView != null && swipedView.getScrollX() == 0;
    }

    /**
     * Open means scrollX equals the swipe width exactly, so a partly slid item counts as neither
     * open nor closed.
     */
    private boolean isSwipedViewOpen() {
        return swipedView != null && swipedView.getScrollX() == getMaxSwipeWidth();
    }

    /**
     * The strip starts where the item's visible content ends, is the swipe width wide and spans
     * the item's top-to-bottom range. Its x range comes from the item width alone, so it matches
     * list coordinates when the item starts at the left edge. Example: width 1080 and scrollX 200
     * give x from 880 to 1080.
     */
    private boolean isInSwipeArea(int x, int y) {
        if (swipedView == null) {
            return false;
        }
        final int scrollX = swipedView.getScrollX();
        Rect rect = new Rect(swipedView.getWidth() - scrollX, swipedView.getTop(),
                swipedView.getWidth() - scrollX + getMaxSwipeWidth(), swipedView.getBottom());
        return rect.contains(x, y);
    }

    /**
     * Chooses the end position. With no velocity it picks the nearer of closed and open, split at
     * half the width; a positive velocity (finger moving right) closes, and a negative one opens.
     * Returns true only when it starts an animation, and false when one already exists or the item
     * already sits at the target.
     */
    private boolean settleSwipe(final float velocityX) {
        boolean isPositive = velocityX > 0;
        final int scrollX = swipedView.getScrollX();
        final int maxScrollX = getMaxSwipeWidth();
        final int targetScrollX;
        if (velocityX == 0) {
            targetScrollX = scrollX > (maxScrollX / 2) ? maxScrollX : 0;
        } else if (isPositive) {
            targetScrollX = 0;
        } else {
            targetScrollX = maxScrollX;
        }

        if (swipeAnimator != null) {
            return false;
        }

        if (targetScrollX != scrollX) {
            // Faster releases animate more quickly: 200 ms scaled by one minus the speed over the
            // maximum fling speed. Example: 4000 px/s with a maximum of 8000 gives 100 ms.
            final int duration = velocityX == 0 ? 200 : (int) (200 * (1 - Math.abs(velocityX) / maxFlingVelocity));
            swipeAnimator = ObjectAnimator.ofInt(swipedView, "scrollX", targetScrollX);
            swipeAnimator.setDuration(duration);
            swipeAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    swipeAnimator = null;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    swipeAnimator = null;

                    // An item that ends open stays in swipedView, so the next down can close it.
                    if (isSwipedViewClosed()) {
                        if (swipeListener != null) {
                            swipeListener.onSwipeClosed(swipeAdapter.findViewHolder(swipedView));
                        }
                        swipedView = null;
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                }
            });
            swipeAnimator.start();

            return true;
        } else {
            return false;
        }
    }

    /**
     * Asks the parent not to intercept while deciding, and hands control back on each path that
     * returns false.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        recyclerView.getParent().requestDisallowInterceptTouchEvent(true);

        boolean intercept = false;
        int ex = (int) e.getX();
        int ey = (int) e.getY();

        int action = MotionEventCompat.getActionMasked(e);
        // Once the list scrolls, an open item is animated shut, because a positive velocity always
        // closes. Tracking ends unless an animation still needs the view.
        if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            if (swipedView != null) {
                settleSwipe(getMaxSwipeWidth() / 2);
                if (swipeAnimator == null) {
                    swipedView = null;
                }
            }

            recyclerView.getParent().requestDisallowInterceptTouchEvent(false);
            return false;
        }

        // Every event during a settle animation is claimed, so it cannot reach the items.
        if (swipeAnimator != null && swipeAnimator.isRunning()) {
            return true;
        }

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                int offsetX = ex - downX;
                // Vertical travel wins when it is more than half the horizontal travel. Example:
                // dx 30 and dy 20 give 40 > 30, so the list scrolls instead.
                if (Math.abs(ey - downY) * 2 > Math.abs(offsetX)) {
                    recyclerView.getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }

                intercept = swipedView != null && Math.abs(offsetX) >= touchSlop;
                this.swiping = intercept;
                break;
            case MotionEvent.ACTION_DOWN:
                downX = (int) e.getX();
                downY = (int) e.getY();

                //已经打开了swipeView，这里需要分两种情况去做
                if (swipedView != null) {
                    if (!isInSwipeArea(ex, ey)) {
                        //1. 点击的不是swipedArea，则需要把swipedView关闭
                        settleSwipe(getMaxSwipeWidth() / 2);
                        return true;
                    } else {
                        //2. 是点击swipedArea区域，需要把事件交给swipedArea处理
                        recyclerView.getParent().requestDisallowInterceptTouchEvent(false);
                        return false;
                    }
                }
                //还没有打开swipedView，则直接查找事件位置对应的itemView
                swipedView = recyclerView.findChildViewUnder(ex, ey);
                if (swipedView != null) {
                    int position = recyclerView.getChildAdapterPosition(swipedView);
                    if (!swipeAdapter.isSwipeable(position)) {
                        // 位置对应的itemView不支持侧滑，则直接放弃
                        swipedView = null;
                        recyclerView.getParent().requestDisallowInterceptTouchEvent(false);
                        return false;
                    } else {
                        recyclerView.getChildAdapterPosition(swipedView);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release while an item is open closes it either way, but the event is claimed
                // only when it lands outside the strip.
                if (isSwipedViewOpen()) {
                    intercept = !isInSwipeArea(ex, ey);
                    settleSwipe(getMaxSwipeWidth() / 2);
                }
                // With no animation to finish, tracking ends here; otherwise the animation's end
                // listener decides.
                if (swipeAnimator == null) {
                    swipedView = null;
                }
                break;
        }

        if (!intercept) {
            recyclerView.getParent().requestDisallowInterceptTouchEvent(false);
        }

        return intercept;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        if (swipeAnimator != null && swipeAnimator.isRunning()) {
            return;
        }

        if (swipedView == null) {
            return;
        }

        // Among this class's detector callbacks only onFling can report true, and it does so when
        // it started no animation; the release is then finished and the usual settle step is
        // skipped.
        if (gestureDetector.onTouchEvent(e)) {
            swiping = false;
            return;
        }

        int nx = (int) e.getX();

        switch (MotionEventCompat.getActionMasked(e)) {
            default:
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left gives a positive offset and opens the item. Example: downX
                // 500 and x 470 scroll it 30 px further open.
                int offsetX = (int) (downX - e.getX());

                if (swiping) {
                    scrollSwipedView(offsetX);
                }

                downX = nx;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (swiping) {
                    // Settles by position; if nothing animates and the item is closed, tracking
                    // ends.
                    if (!settleSwipe(0)) {
                        if (isSwipedViewClosed()) {
                            swipedView = null;
                        }
                    }

                    swiping = false;
                }
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // no op
    }

    /**
     * Each call adds a new observer; without one, data changes do not close an open item.
     */
    @SuppressWarnings("unchecked")
    public void registerAdapterObserver(RecyclerView.Adapter adapter) {
        if (adapter != null) {
            adapter.registerAdapterDataObserver(new SwipeAdapterObserver());
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        // no op
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // no op
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only speeds strictly between the minimum and the maximum fling velocity count.
        if (Math.abs(velocityX) <= minFlingVelocity || Math.abs(velocityX) >= maxFlingVelocity) {
            return false;
        }

        // Returns true when no animation started, so onTouchEvent ends the gesture. It returns
        // false when one runs, letting the release reach settleSwipe(0), which then finds the
        // animator already set.
        if (!settleSwipe(velocityX)) {
            if (isSwipedViewClosed()) {
                swipedView = null;
            }

            return true;
        }

        return false;
    }

    /**
     * Every kind of data change snaps a fully open item shut without animation.
     */
    private class SwipeAdapterObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onChanged() {
            if (isSwipedViewOpen()) {
                resetSwipedView();
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (isSwipedViewOpen()) {
                resetSwipedView();
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (isSwipedViewOpen()) {
                resetSwipedView();
            }
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            if (isSwipedViewOpen()) {
                resetSwipedView();
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            if (isSwipedViewOpen()) {
                resetSwipedView();
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (isSwipedViewOpen()) {
                resetSwipedView();
            }
        }

    }

    /**
     * onSwipeStarted is sent on each scroll step, and onSwipeClosed when a settle animation ends
     * with the item closed.
     */
    public interface SwipeListener {

        void onSwipeStarted(RecyclerView.ViewHolder holder);

        void onSwipeClosed(RecyclerView.ViewHolder holder);

    }

    /**
     * isSwipeable is asked with the adapter position on down; findViewHolder maps the tracked view
     * to its holder, and getSwipeWidth gives the maximum scrollX in pixels.
     */
    public interface SwipeAdapter {

        boolean isSwipeable(int position);

        RecyclerView.ViewHolder findViewHolder(View swipedView);

        int getSwipeWidth(RecyclerView.ViewHolder holder);

    }

}
