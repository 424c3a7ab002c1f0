/*
 * Walks the app by touch: the login screen, the lock pattern prompt, the main frame, favourites,
 * all modules, the first module and back, then the drawer. After each step it scans the front
 * window's view tree. touch asserts at once, because the walk cannot go on past a control that
 * does not answer. The scans only add to the shared faults list, so one run reports every problem
 * in a single final assertion. A scan flags a shown view with content that has no size, lies off
 * the screen outside a scroll container, is a clickable non-text view with nothing in it, or has
 * text near its background colour. It also flags an earlier sibling's leaf covered by more than
 * 30% by a later sibling's leaf. The config qualifiers fix the screen at 360 by 740 dp, so
 * positions are measured at that size.
 */
package com.valrabex.wms.android.module.biz.main;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.module.biz.security.Driver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * The screens on a phone of 360 by 740 dp, walked by touch from the start: each control or text
 * that a screen shows must have a size, lie on the screen, uncovered, and answer a touch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    /** A background whose colour can't be read (a picture or a shape with no plain fill). */
    private static final int UNKNOWN = -2;

    /**
     * Declared as Driver but built as a Walker; look casts it back to reach window().
     */
    private final Driver driver = new Walker();
    /**
     * Collects every "where: view problem" line across all the look calls of the walk.
     */
    private final List<String> faults = new ArrayList<>();

    /** The tests' handheld, with the window in front at hand. */
    private static class Walker extends Driver {
        /**
         * Settles first so pending UI work has run before the front window is taken.
         */
        View window() {
            settle();
            return front();
        }
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void theScreensFromTheStartFitThePhone() {
        driver.startServer();
        driver.startApp();
        // The login screen is checked before anything is typed.
        look("login");
        driver.type(R.id.et_account, Driver.ACCOUNT);
        driver.type(R.id.et_password, Driver.PASSWORD);
        // The login button is tapped by touch rather than clicked, so it also has to pass the
        // touch checks.
        touch(driver.view(R.id.tv_login));
        driver.waitForScreen(MainFrameActivity.class);
        look("lock pattern prompt");
        // The lock pattern prompt is put off with its negative button so the main frame can be
        // walked.
        touch(driver.dialogView(R.id.tv_negative));
        look("main frame");
        touch(driver.view(R.id.layout_fav_module));
        look("favourites");
        touch(driver.view(R.id.layout_all_module));
        look("all modules");
        // the first module's tile, then back by its toolbar
        View tile = driver.view(R.id.tv_module);
        while (!tile.isClickable()) tile = (View) tile.getParent();
        // The loop above climbs from the first tv_module label to its nearest clickable ancestor,
        // which is the view that takes the tap. It stops at once if the label itself is clickable.
        touch(tile);
        look("module " + driver.top().getClass().getSimpleName());
        // In the module, layout_left is the toolbar's back. On the main frame it opens the drawer.
        touch(driver.view(R.id.layout_left));
        driver.waitForScreen(MainFrameActivity.class);
        look("main frame again");
        touch(driver.view(R.id.layout_left));
        look("drawer");
        // All faults are joined line by line into the failure message.
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /** A tap in the middle of the view, as a finger gives it: it must lie on the screen and answer. */
    private void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre in window coordinates. A 100 px wide view at x = 20 is tapped at x = 70.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        assertTrue(name(view) + " is not on the screen", view.getWidth() > 0 && view.getHeight() > 0
                && x < root.getWidth() && y < root.getHeight());
        boolean[] reached = {false};
        // The listener records that the event arrived and returns false, so the view still handles
        // the touch itself. It is removed right after the tap.
        view.setOnTouchListener((v, event) -> {
            reached[0] = true;
            return false;
        });
        // The tap goes to the root, not the view. A view lying on top that takes the DOWN keeps it
        // from reaching the view.
        tap(root, x, y);
        view.setOnTouchListener(null);
        assertTrue(name(view) + " is not reached by a touch", reached[0]);
        driver.awaitAnswers();
    }

    /**
     * DOWN and UP share one down time and come 50 ms apart, which makes a plain tap and not a long
     * press.
     */
    private static void tap(View root, float x, float y) {
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Checks the window in front once what it shows has settled. */
    private void look(String where) {
        driver.pass(1500);
        View root = ((Walker) driver).window();
        // The root serves as both the window and the first view. It stays fixed through the
        // recursion as the frame for the off-screen checks.
        check(root, root, where);
    }

    private static String name(View view) {
        // Ids whose top byte is 0x7f belong to the app's own resource package, so they have an
        // entry name such as tv_login. Other views are named by class, plus their text for text
        // views.
        return view.getId() > 0 && (view.getId() >>> 24) == 0x7f
                ? RuntimeEnvironment.getApplication().getResources().getResourceEntryName(view.getId())
                : view.getClass().getSimpleName() + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "");
    }

    /** Whether the view scrolls its content, so that what lies outside it can be brought in. */
    private static boolean scrolls(View view) {
        // Children of these containers may lie outside their bounds, so they are not flagged as
        // off the screen, and their children are not compared for covering.
        return view instanceof ScrollView || view instanceof NestedScrollView || view instanceof HorizontalScrollView
                || view instanceof AbsListView || view instanceof RecyclerView || view instanceof ViewPager;
    }

    /** Whether the operator sees something in the view: a text, a picture or shown children. */
    private static boolean content(View view) {
        // A text view counts when it has text or a hint. An image counts with a drawable or a
        // background. A group counts when at least one child is shown. Any other view counts.
        if (view instanceof TextView) return ((TextView) view).getText().length() > 0 || ((TextView) view).getHint() != null;
        if (view instanceof ImageView) return ((ImageView) view).getDrawable() != null || view.getBackground() != null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (((ViewGroup) view).getChildAt(i).isShown()) return true;
            }
            return false;
        }
        return true;
    }

    private void check(View root, View view, String where) {
        // isShown is false when the view or any ancestor is hidden, so the whole hidden subtree is
        // skipped.
        if (!view.isShown()) return;
        // Only views with an app id, or text views with content, get the size, placement, button
        // and colour checks. Other views are still checked for covering and recursed into.
        boolean used = (view.getId() >>> 24) == 0x7f || (view instanceof TextView && content(view));
        Rect rect = rect(view);
        boolean scrolled = false;
        // Marks the view as scrolled when any ancestor below the root scrolls its content.
        for (View p = view; p != root && p.getParent() instanceof View; ) {
            p = (View) p.getParent();
            scrolled |= scrolls(p);
        }
        if (used && content(view)) {
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add(where + ": " + name(view) + " is " + view.getWidth() + "x" + view.getHeight() + " px");
            } else if (!scrolled && (rect.left < 0 || rect.top < 0 || rect.right > root.getWidth() + 1 || rect.bottom > root.getHeight() + 1)) {
                faults.add(where + ": " + name(view) + " " + rect.toShortString() + " is off the screen " + root.getWidth() + "x" + root.getHeight());
            }
            // A clickable non-text view needs a background, a text or an image somewhere in its
            // shown subtree.
            if (view.isClickable() && !(view instanceof TextView) && !words(view)) {
                faults.add(where + ": " + name(view) + " is a button with no word or picture");
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0 && same(((TextView) view).getCurrentTextColor(), background(view))) {
                faults.add(where + ": " + name(view) + " is written in the colour of its background");
            }
        }
        // Covering is not checked among the children of LinearLayouts, which places them one after
        // another, or of scroll containers.
        if (view instanceof ViewGroup && !(view instanceof LinearLayout) && !scrolls(view)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Leaves of child i gathered without covering count only by content. Each later
                // sibling j is gathered as covering, where a group with a background counts too.
                List<View> under = new ArrayList<>();
                leaves(group.getChildAt(i), under, false);
                for (int j = i + 1; j < group.getChildCount(); j++) {
                    List<View> over = new ArrayList<>();
                    leaves(group.getChildAt(j), over, true);
                    for (View a : under) {
                        for (View b : over) {
                            Rect ra = rect(a), rb = rect(b);
                            // intersect turns ra into the overlap. A fault needs the overlap to
                            // exceed 30% of a's area. For a of 100x40 = 4000 px, an overlap of
                            // 40x40 gives 16000 > 12000, a fault. An overlap of 30x40 gives 12000,
                            // which is not a fault.
                            if (ra.intersect(rb) && ra.width() * ra.height() * 10 > a.getWidth() * a.getHeight() * 3) {
                                faults.add(where + ": " + name(a) + " is covered by " + name(b));
                            }
                        }
                    }
                }
            }
        }
        if (view instanceof ViewGroup) {
            // The recursion goes into every child, including the LinearLayouts and scroll
            // containers skipped above.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) check(root, ((ViewGroup) view).getChildAt(i), where);
        }
    }

    private static Rect rect(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // In window coordinates, the same frame as the root's width and height.
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** The shown views with a text or picture under the view; with what covers, those with a background too. */
    private static void leaves(View view, List<View> out, boolean covering) {
        // Hidden or zero-sized views add nothing, and nor does their subtree.
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) return;
        // A non-group view is added when it has content, and that ends the branch. A group is
        // added only when covering with a background, and its children are still visited.
        if (!(view instanceof ViewGroup) ? content(view) : covering && view.getBackground() != null) {
            out.add(view);
            if (!(view instanceof ViewGroup)) return;
        }
        if (view instanceof ViewGroup && !scrolls(view)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) leaves(((ViewGroup) view).getChildAt(i), out, covering);
        }
    }

    /** Whether a view has a word or a picture in it or behind it. */
    private static boolean words(View view) {
        // Any non-null background counts, whatever its colour.
        if (view.getBackground() != null) return true;
        if (view instanceof TextView) return ((TextView) view).getText().length() > 0;
        if (view instanceof ImageView) return ((ImageView) view).getDrawable() != null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (child.isShown() && words(child)) return true;
            }
        }
        return false;
    }

    /** The colour behind the view: the nearest plain background, else the window's; UNKNOWN behind a picture. */
    private static int background(View view) {
        // Climbs from the view through its ancestors. A missing background gives 0 (fully
        // transparent), so the climb goes on.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            Drawable drawable = v.getBackground();
            // A ColorDrawable gives its colour. A GradientDrawable with a colour list gives the
            // colour for the view's current state. Any other drawable gives UNKNOWN.
            int colour = drawable instanceof ColorDrawable ? ((ColorDrawable) drawable).getColor()
                    : drawable instanceof GradientDrawable && ((GradientDrawable) drawable).getColor() != null
                    ? ((GradientDrawable) drawable).getColor().getColorForState(v.getDrawableState(), 0) : drawable == null ? 0 : UNKNOWN;
            // Behind a picture the colour is not guessed. UNKNOWN ends the search, and same then
            // reports no match.
            if (colour == UNKNOWN) return colour;
            // Only backgrounds more than half opaque stop the climb. A colour with alpha 0x40 is
            // looked through.
            if (Color.alpha(colour) > 0x80) return colour;
        }
        // With no such background up to the top, white is taken as the window's colour.
        return Color.WHITE;
    }

    private static boolean same(int a, int b) {
        // Alpha is ignored. The colours match when the red, green and blue differences sum to
        // under 48. #2A2A2A against #202020 gives 30 and matches; #303030 against #202020 gives 48
        // and does not.
        return b != UNKNOWN && Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                + Math.abs(Color.blue(a) - Color.blue(b)) < 48;
    }
}
