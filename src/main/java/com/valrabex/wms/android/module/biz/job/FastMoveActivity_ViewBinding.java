/*
 * Connects FastMoveActivity's view fields and handler methods to the views under a given root
 * view. The constructor looks up each required view, assigns it to the activity's field, and for
 * views tied to a handler installs a listener that calls that activity method. Every view that
 * gets a listener is also kept in this object's own fields, including six that the activity never
 * stores, so that unbind can detach the listeners later. unbind may run only once: it nulls the
 * activity's view fields and removes every listener installed here, and a second call throws
 * IllegalStateException.
 */
package com.valrabex.wms.android.module.biz.job;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.widget.ExecutableEditText;

/**
 * Suppresses the lint warning raised because the touch listener installed at the end of the
 * constructor never calls performClick.
 */
@SuppressLint("ClickableViewAccessibility")
public class FastMoveActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets this to null and treats null as the sign that bindings
     * were already cleared.
     */
    private FastMoveActivity target;

    /**
     * Each view* field holds a view that received a listener in the constructor, so unbind can
     * detach it even when the activity has no field for that view.
     */
    private View viewLayoutLeft;

    private View viewLayoutRight;

    private View viewLayoutExpand;

    private View viewLayoutCollapse;

    private View viewLayoutOperate;

    private View viewSameSpu;

    private View viewMode;

    /**
     * This field, the next four and viewTouch are the only references to views bound for a handler
     * alone; the activity has no matching field for any of them.
     */
    private View viewSourceLocator;

    private View viewLocatorUseMode;

    private View viewMoveOffMode;

    private View viewMoveOnVerifyMode;

    private View viewOperateMode;

    private View viewTouch;

    /**
     * Every lookup runs eagerly. Utils.findRequiredView and findRequiredViewAsType throw
     * IllegalStateException when the id is missing under source or the view has the wrong type,
     * and the description string names the field or method. A layout missing any of these views
     * therefore fails here rather than later with a NullPointerException.
     */
    public FastMoveActivity_ViewBinding(final FastMoveActivity target, View source) {
        this.target = target;

        // Reused for each view that needs both a field and a listener, so each of those ids is
        // looked up only once.
        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, 2131297257,
                "field " + "'mToolbar'", Toolbar.class);
        // The one lookup serves three purposes: it is stored in the activity field, kept in
        // viewLayoutLeft for unbind, and given the back handler.
        view = Utils.findRequiredView(source, 2131296744, "field " +
                "'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = view;
        this.viewLayoutLeft = view;
        // DebouncingOnClickListener drops further clicks on this or any other debounced view until
        // a task it posts to the main thread has run. A quick double tap therefore calls back()
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, 2131296548,
                "field " + "'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, 2131297879,
                "field " + "'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, 2131296861, "field " +
                "'mLayoutRight' and method 'submit'");
        target.mLayoutRight = view;
        this.viewLayoutRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });
        target.mTvRight = Utils.findRequiredViewAsType(source, 2131297797,
                "field " + "'mTvRight'", TextView.class);
        target.mLayoutConfig = Utils.findRequiredViewAsType(source, 2131296657,
                "field " + "'mLayoutConfig'", AppBarLayout.class);
        target.mTvSourceLocator = Utils.findRequiredViewAsType(source, 2131297851,
                "field " + "'mTvSourceLocator'", TextView.class);
        target.mTvUseMode = Utils.findRequiredViewAsType(source, 2131297908,
                "field " + "'mTvUseMode'", TextView.class);
        view = Utils.findRequiredView(source, 2131296698, "field " +
                "'mLayoutExpand' and method 'expandExtraConfig'");
        target.mLayoutExpand = view;
        this.viewLayoutExpand = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.expandExtraConfig();
            }
        });
        // Bound as a plain View with no cast and no listener, so unbind only has to null the
        // activity field.
        target.mLayoutExtraConfig = Utils.findRequiredView(source, 2131296703, "field " +
                "'mLayoutExtraConfig'");
        target.mTvMoveOffMode = Utils.findRequiredViewAsType(source, 2131297685,
                "field " + "'mTvMoveOffMode'", TextView.class);
        target.mTvMoveOnVerifyMode = Utils.findRequiredViewAsType(source, 2131297688,
                "field " + "'mTvMoveOnVerifyMode'", TextView.class);
        target.mTvOperateMode = Utils.findRequiredViewAsType(source, 2131297708,
                "field " + "'mTvOperateMode'", TextView.class);
        view = Utils.findRequiredView(source, 2131296655, "field " +
                "'mLayoutCollapse' and method 'collapseExtraConfig'");
        target.mLayoutCollapse = view;
        this.viewLayoutCollapse = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.collapseExtraConfig();
            }
        });
        target.mLayoutItem = Utils.findRequiredView(source, 2131296738, "field " +
                "'mLayoutItem'");
        target.mLayoutGoodsCard = Utils.findRequiredViewAsType(source, 2131296713,
                "field " + "'mLayoutGoodsCard'", GoodsCardView.class);
        view = Utils.findRequiredView(source, 2131296785, "field " +
                "'mLayoutOperate' and method 'deleteDetail'");
        target.mLayoutOperate = view;
        this.viewLayoutOperate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.deleteDetail();
            }
        });
        target.mRvGuideResultList = Utils.findRequiredViewAsType(source, 2131297103,
                "field " + "'mRvGuideResultList'", RecyclerView.class);
        view = Utils.findRequiredView(source, 2131297800, "field " +
                "'mTvSameSpu' and method 'sameSpu'");
        // castView reuses the view that was just found and checks that it is a TextView, so the
        // field and the sameSpu handler share one lookup. A view of another type with this id
        // throws IllegalStateException.
        target.mTvSameSpu = Utils.castView(view, 2131297800,
                "field " + "'mTvSameSpu'", TextView.class);
        this.viewSameSpu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sameSpu();
            }
        });
        view = Utils.findRequiredView(source, 2131297681, "field " +
                "'mTvMode' and method 'changeQueryMode'");
        target.mTvMode = Utils.castView(view, 2131297681,
                "field " + "'mTvMode'", TextView.class);
        this.viewMode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeQueryMode();
            }
        });
        target.mEtKeywords = Utils.findRequiredViewAsType(source, 2131296399,
                "field " + "'mEtKeywords'", ExecutableEditText.class);
        // Bound for its handler only. Nothing is assigned to the activity, so viewSourceLocator is
        // the only reference unbind can use to detach the listener.
        view = Utils.findRequiredView(source, 2131296913, "method " +
                "'chooseSourceLocator'");
        this.viewSourceLocator = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseSourceLocator();
            }
        });
        view = Utils.findRequiredView(source, 2131296970, "method " +
                "'chooseLocatorUseMode'");
        this.viewLocatorUseMode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseLocatorUseMode();
            }
        });
        view = Utils.findRequiredView(source, 2131296767, "method " +
                "'chooseMoveOffMode'");
        this.viewMoveOffMode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseMoveOffMode();
            }
        });
        view = Utils.findRequiredView(source, 2131296770, "method " +
                "'chooseMoveOnVerifyMode'");
        this.viewMoveOnVerifyMode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseMoveOnVerifyMode();
            }
        });
        view = Utils.findRequiredView(source, 2131296786, "method " +
                "'chooseOperateMode'");
        this.viewOperateMode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseOperateMode();
            }
        });
        // This is a touch listener, not a click listener, so it receives every MotionEvent. The
        // boolean returned by hideKeyboard decides whether the event is consumed; when it is true,
        // the view's own onTouchEvent never sees the event. No debouncing applies here.
        view = Utils.findRequiredView(source, 2131296959, "method " +
                "'hideKeyboard'");
        this.viewTouch = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.hideKeyboard(v);
            }
        });
    }

    /**
     * Tears the bindings down in three steps: mark them cleared, null the activity's view fields,
     * then detach every listener from the stored views.
     */
    @Override
    public void unbind() {
        FastMoveActivity target = this.target;
        // A second call finds target null and throws, so callers must unbind exactly once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the activity's fields lets the view tree be released even if the activity object
        // outlives it.
        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mLayoutRight = null;
        target.mTvRight = null;
        target.mLayoutConfig = null;
        target.mTvSourceLocator = null;
        target.mTvUseMode = null;
        target.mLayoutExpand = null;
        target.mLayoutExtraConfig = null;
        target.mTvMoveOffMode = null;
        target.mTvMoveOnVerifyMode = null;
        target.mTvOperateMode = null;
        target.mLayoutCollapse = null;
        target.mLayoutItem = null;
        target.mLayoutGoodsCard = null;
        target.mLayoutOperate = null;
        target.mRvGuideResultList = null;
        target.mTvSameSpu = null;
        target.mTvMode = null;
        target.mEtKeywords = null;

        // The anonymous listeners capture the activity, so removing them stops the views from
        // holding it. Each view* field is nulled right after its listener is removed.
        this.viewLayoutLeft.setOnClickListener(null);
        this.viewLayoutLeft = null;
        this.viewLayoutRight.setOnClickListener(null);
        this.viewLayoutRight = null;
        this.viewLayoutExpand.setOnClickListener(null);
        this.viewLayoutExpand = null;
        this.viewLayoutCollapse.setOnClickListener(null);
        this.viewLayoutCollapse = null;
        this.viewLayoutOperate.setOnClickListener(null);
        this.viewLayoutOperate = null;
        this.viewSameSpu.setOnClickListener(null);
        this.viewSameSpu = null;
        this.viewMode.setOnClickListener(null);
        this.viewMode = null;
        this.viewSourceLocator.setOnClickListener(null);
        this.viewSourceLocator = null;
        this.viewLocatorUseMode.setOnClickListener(null);
        this.viewLocatorUseMode = null;
        this.viewMoveOffMode.setOnClickListener(null);
        this.viewMoveOffMode = null;
        this.viewMoveOnVerifyMode.setOnClickListener(null);
        this.viewMoveOnVerifyMode = null;
        this.viewOperateMode.setOnClickListener(null);
        this.viewOperateMode = null;
        // The touch view is cleared with setOnTouchListener(null) to match how it was bound;
        // clearing its click listener would leave the touch handler in place.
        this.viewTouch.setOnTouchListener(null);
        this.viewTouch = null;
    }
}
