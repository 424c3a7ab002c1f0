/*
 * Turns raw touch events into scale, drag and fling callbacks on a TransformListener. onTouchEvent
 * gives each event first to a ScaleGestureDetector, which reports scale factors with focus points,
 * and then to handleTouch, which follows one active pointer to produce drag deltas and, on
 * release, a fling. A drag starts only once movement reaches the touch slop, and a velocity
 * tracker lives from ACTION_DOWN until ACTION_UP or ACTION_CANCEL. After each event the active
 * pointer's index is looked up again, so the next read takes coordinates from the right finger.
 */
package com.valrabex.android.widget.picture.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

class MultiTouchHelper {

    private final float minFlingVelocity;
    private final float touchSlop;
    private final ScaleGestureDetector scaleDetector;

    /**
     * -1 means no pointer is tracked; the index refresh then falls back to pointer id 0.
     */
    private int activePointerId = -1;
    /**
     * Position of the active pointer within the latest event; findPointerIndex yields -1 when that
     * id is absent, which the getActive readers absorb.
     */
    private int activePointerIndex = 0;

    private float lastX;
    private float lastY;

    private TransformListener listener;
    private boolean isDragging;

    private VelocityTracker velocityTracker;

    MultiTouchHelper(Context context, TransformListener observer) {
        ViewConfiguration config = ViewConfiguration.get(context);
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        touchSlop = config.getScaledTouchSlop();
        listener = observer;
        ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = detector.getScaleFactor();
                // Degenerate factors are dropped so the listener never receives NaN or infinity.
                if (Float.isNaN(scale) || Float.isInfinite(scale)) return false;
                listener.onScale(scale, detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Returning true makes the detector go on reporting onScale for this gesture.
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {

            }
        };
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
    }

    /**
     * Reads the active pointer's x, falling back to the first pointer's x when the stored index
     * does not fit this event, for example -1.
     */
    private float getActiveX(MotionEvent ev) {
        try {
            return ev.getX(activePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    private float getActiveY(MotionEvent ev) {
        try {
            return ev.getY(activePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    /**
     * Always returns true, so every event in the stream counts as consumed.
     */
    private boolean handleTouch(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                velocityTracker = VelocityTracker.obtain();
                if (velocityTracker != null) velocityTracker.addMovement(event);
                lastX = getActiveX(event);
                lastY = getActiveY(event);
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = getActiveX(event);
                float y = getActiveY(event);
                float dx = x - lastX;
                float dy = y - lastY;
                // Dragging latches once the distance from the down point reaches touchSlop; with a
                // slop of 8 px, a move of (6, 6) measures about 8.49 and starts a drag.
                // lastX/lastY stay at the down point until then, so the first delta includes the
                // slop distance.
                if (!isDragging) isDragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                if (isDragging) {
                    listener.onDrag(dx, dy);
                    lastX = x;
                    lastY = y;
                    // Only moves that produce a drag are added to the tracker.
                    if (velocityTracker != null) velocityTracker.addMovement(event);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                activePointerId = -1;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_UP:
                activePointerId = -1;
                if (isDragging && velocityTracker != null) {
                    lastX = getActiveX(event);
                    lastY = getActiveY(event);
                    velocityTracker.addMovement(event);
                    // 1000 gives pixels per second, the unit of minFlingVelocity.
                    velocityTracker.computeCurrentVelocity(1000);
                    float vX = velocityTracker.getXVelocity();
                    float vY = velocityTracker.getYVelocity();
                    // A fling needs the faster axis at or above the minimum; the listener receives
                    // the release point and the negated velocities.
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                        listener.onFling(lastX, lastY, -vX, -vY);
                    }
                }
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex = PointerUtil.getPointerIndex(event.getAction());
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // The active pointer went up: switch to the other one
                    final int newPointerIndex = (pointerIndex == 0) ? 1 : 0;
                    // Moving lastX/lastY to the remaining finger keeps the next drag delta from
                    // jumping by the gap between the two fingers.
                    activePointerId = event.getPointerId(newPointerIndex);
                    lastX = event.getX(newPointerIndex);
                    lastY = event.getY(newPointerIndex);
                }
                break;
        }
        final int pointerId = activePointerId != -1 ? activePointerId : 0;
        // Refreshed after every action, so pointer ids stay matched to their current indices as
        // fingers come and go.
        activePointerIndex = event.findPointerIndex(pointerId);
        return true;
    }

    public boolean isDragging() {
        return isDragging;
    }

    /**
     * Reflects the scale detector's own state, independent of isDragging.
     */
    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    /**
     * The scale detector sees each event before the drag logic. An IllegalArgumentException from
     * either is swallowed, and the event is still reported as handled.
     */
    public boolean onTouchEvent(MotionEvent event) {
        try {
            scaleDetector.onTouchEvent(event);
            return handleTouch(event);
        } catch (IllegalArgumentException e) {
            return true;
        }
    }

}
