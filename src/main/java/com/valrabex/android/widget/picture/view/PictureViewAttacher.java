/*
 * Every touch reaches onTouch, which hands it to a GestureDetector for single and double taps and
 * to touchHelper, built with this object as its transform listener. The callbacks onScale, onDrag
 * and onFling edit suppMatrix, the user's zoom and offset; applyMatrix then clamps it with
 * checkBounds and shows baseMatrix followed by suppMatrix as the image matrix. A fling posts a
 * FlingRunnable that moves the picture frame by frame until it ends or the next touch stops it,
 * and a change of view size refits the picture through update().
 */
package com.valrabex.android.widget.picture.view;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.OverScroller;

/**
 * Lets the user zoom (pinch, double tap) and move (drag, fling) the picture of an ImageView. The
 * picture first fits the view, centred; it can be zoomed up to MAX_SCALE times that size and is
 * kept covering the view where it is larger than the view. A single tap goes to the picture click
 * listener. Call update() after the view's drawable has changed.
 */
public class PictureViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener, TransformListener {

    /**
     * Zoom limits relative to the fitted size; a double tap cycles 1 to 2 to 3 and back to 1.
     */
    private static final float MIN_SCALE = 1f;

    private static final float MID_SCALE = 2f;

    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;

    private final MultiTouchHelper touchHelper;

    private final GestureDetector gestureDetector;

    // fits the drawable into the view
    private final Matrix baseMatrix = new Matrix();

    // the user's zoom and move on top of the base matrix
    private final Matrix suppMatrix = new Matrix();

    private final Matrix drawMatrix = new Matrix();

    /**
     * Reused for every result of getDisplayRect, so a returned rectangle changes on the next call.
     */
    private final RectF displayRect = new RectF();

    private final float[] values = new float[9];

    private View.OnClickListener pictureClickListener;

    private FlingRunnable flingRunnable;

    public PictureViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        touchHelper = new MultiTouchHelper(imageView.getContext(), this);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (pictureClickListener != null) {
                    pictureClickListener.onClick(PictureViewAttacher.this.imageView);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Example: at 1.5 the target is 2 (factor 1.33); at 2.4 it is 3; at 3 it drops to
                // 1 (factor 1/3), zooming around the tapped point.
                float target = scale < MID_SCALE ? MID_SCALE : (scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE);
                onScale(target / scale, e.getX(), e.getY());
                return true;
            }
        });
        // Before the first layout the view has no size, so the base matrix stays identity; the
        // size change seen by onLayoutChange then fits it.
        update();
    }

    public void setOnPictureClickListener(View.OnClickListener listener) {
        this.pictureClickListener = listener;
    }

    /**
     * Fits the current drawable into the view again and drops the user's zoom.
     */
    public void update() {
        Drawable drawable = imageView.getDrawable();
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        // Resetting suppMatrix drops any zoom, so a new drawable starts fitted.
        suppMatrix.reset();
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF target = new RectF(0, 0, viewWidth, viewHeight);
            // CENTER keeps the aspect ratio: a 2000x1000 drawable in a 1000x1000 area scales by
            // 0.5 to 1000x500 and is shifted down 250.
            baseMatrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private float getScale() {
        suppMatrix.getValues(values);
        // suppMatrix only ever gets equal x and y scales plus translations, so its x scale is the
        // user's zoom factor.
        return values[Matrix.MSCALE_X];
    }

    private RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    /**
     * Keeps the picture centred where it is smaller than the view and covering the view where it
     * is larger.
     */
    private void checkBounds() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        float dx = 0;
        float dy = 0;
        // Example with a 1000 px wide area: a 600 px picture at left 100 moves by 100 to be
        // centred; a 1500 px one at left 50 moves by -50; one spanning -600 to 900 moves by 100 to
        // close the right gap.
        if (rect.width() <= viewWidth) {
            dx = (viewWidth - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < viewWidth) {
            dx = viewWidth - rect.right;
        }
        if (rect.height() <= viewHeight) {
            dy = (viewHeight - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewHeight) {
            dy = viewHeight - rect.bottom;
        }
        suppMatrix.postTranslate(dx, dy);
    }

    private void applyMatrix() {
        checkBounds();
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // The product is clamped to MIN_SCALE..MAX_SCALE and only the remaining ratio is applied;
        // at zoom 2.5 a factor of 2 becomes 3 / 2.5 = 1.2.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
        suppMatrix.postScale(target / scale, target / scale, focusX, focusY);
        applyMatrix();
    }

    @Override
    public void onDrag(float dx, float dy) {
        if (touchHelper.isScaling()) {
            return;
        }
        suppMatrix.postTranslate(dx, dy);
        applyMatrix();
        // Let a parent (a pager) take the touch once the picture cannot move further.
        ViewParent parent = imageView.getParent();
        if (parent != null) {
            // The parent is blocked from intercepting only while the picture is zoomed in; at zoom
            // 1 it may take the gesture.
            parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        // The runnable takes what it needs from the shared display rect right away, before that
        // rect can change.
        flingRunnable = new FlingRunnable(rect, (int) velocityX, (int) velocityY);
        imageView.post(flingRunnable);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ViewParent parent = v.getParent();
            if (parent != null) {
                // Each gesture starts with the parent blocked; onDrag loosens this when the
                // picture is at fit size.
                parent.requestDisallowInterceptTouchEvent(true);
            }
            if (flingRunnable != null) {
                // A new touch stops a running fling so the finger takes over at once.
                flingRunnable.cancel();
                flingRunnable = null;
            }
        }
        gestureDetector.onTouchEvent(event);
        // Both detectors see every event; only the helper's answer decides whether the touch is
        // consumed.
        return touchHelper.onTouchEvent(event);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only size changes refit; moving the view without resizing keeps the user's zoom.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    /**
     * Moves the picture on after a fling, frame by frame.
     */
    private class FlingRunnable implements Runnable {

        private final OverScroller scroller = new OverScroller(imageView.getContext());

        private int currentX;

        private int currentY;

        FlingRunnable(RectF rect, int velocityX, int velocityY) {
            int viewWidth = imageView.getWidth();
            int viewHeight = imageView.getHeight();
            // Scroll coordinates: how far the picture's left and top edges lie beyond the view,
            // from 0 up to the overhang (0 to 500 for a 1500 px picture in a 1000 px view).
            int startX = Math.round(-rect.left);
            int startY = Math.round(-rect.top);
            int maxX = Math.max(0, Math.round(rect.width() - viewWidth));
            int maxY = Math.max(0, Math.round(rect.height() - viewHeight));
            currentX = startX;
            currentY = startY;
            // The helper hands the velocities over negated, which is the scroll direction here.
            scroller.fling(startX, startY, velocityX, velocityY, 0, maxX, 0, maxY);
        }

        void cancel() {
            scroller.forceFinished(true);
        }

        @Override
        public void run() {
            if (scroller.isFinished() || !scroller.computeScrollOffset()) {
                return;
            }
            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();
            // A growing scroll position moves the picture the other way, hence old minus new.
            suppMatrix.postTranslate(currentX - newX, currentY - newY);
            applyMatrix();
            currentX = newX;
            currentY = newY;
            // Runs again on the next animation frame until the scroller finishes or cancel()
            // forces it to.
            imageView.postOnAnimation(this);
        }
    }
}
