/*
 * Connects a PuzzleStockInActivity to its layout. Each required view under source is found,
 * type-checked and stored in the activity, and click listeners route taps to back, submit,
 * chooseOwner, editRemark, guideMoveOn, chooseDefectiveLocator, uploadPictures, togglePropMode,
 * chooseLocator, chooseReceiveTime and inputPuzzleInfo. A touch listener routes touches to
 * hideKeyboard. Each of these twelve views is also kept in a field here, because unbind clears the
 * activity's fields first and then needs these references to detach the listeners. unbind works
 * once; a second call throws IllegalStateException.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.widget.ExecutableEditText;

public class PuzzleStockInActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; nulled by unbind so that a repeated call is detected and rejected.
     */
    private PuzzleStockInActivity target;

    /**
     * Listener-bearing views, kept separately because unbind nulls the activity's fields before
     * detaching. locatorView, receiveTimeView, puzzleInfoView and hideKeyboardView have no
     * activity field, so these are their only references.
     */
    private View layoutLeftView;

    private View layoutRightView;

    private View layoutOwnerView;

    private View remarkView;

    private View onView;

    private View defectiveLocatorView;

    private View picturesView;

    private View locatorView;

    private View invPropView;

    private View receiveTimeView;

    private View puzzleInfoView;

    private View hideKeyboardView;

    public PuzzleStockInActivity_ViewBinding(final PuzzleStockInActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws with the description string if the id is missing or the
        // view has another type. A layout change that drops any of these views therefore fails at
        // binding time.
        target.mToolbar = Utils.findRequiredViewAsType(source, 2131297257, "field 'mToolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, 2131296744, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = view;
        layoutLeftView = view;
        // Debounced: a repeat click arriving before the main thread has handled the previous one
        // is dropped, so back() is not run twice by a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.back();
                }
            });
        target.mIvLeft = Utils.findRequiredViewAsType(source, 2131296548, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, 2131297879, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, 2131296861, "field 'mLayoutRight' and method 'submit'");
        target.mLayoutRight = view;
        layoutRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.submit();
                }
            });
        target.mTvRight = Utils.findRequiredViewAsType(source, 2131297797, "field 'mTvRight'", TextView.class);
        // The owner area is both a field and a click target, so it is stored as a plain View and
        // also kept in layoutOwnerView.
        view = Utils.findRequiredView(source, 2131296789, "field 'mLayoutOwner' and method 'chooseOwner'");
        target.mLayoutOwner = view;
        layoutOwnerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.chooseOwner();
                }
            });
        target.mTvOwner = Utils.findRequiredViewAsType(source, 2131297710, "field 'mTvOwner'", TextView.class);
        target.mTvLocator = Utils.findRequiredViewAsType(source, 2131297662, "field 'mTvLocator'", TextView.class);
        target.mTvReceiveTime = Utils.findRequiredViewAsType(source, 2131297771, "field 'mTvReceiveTime'", TextView.class);
        target.mTvPuzzleInfo = Utils.findRequiredViewAsType(source, 2131297767, "field 'mTvPuzzleInfo'", TextView.class);
        target.mRvDetailList = Utils.findRequiredViewAsType(source, 2131297094, "field 'mRvDetailList'", RecyclerView.class);
        // Found untyped so the same reference can serve both castView, which checks that the field
        // gets an ImageView, and remarkView, which unbind uses.
        view = Utils.findRequiredView(source, 2131296575, "field 'mIvRemark' and method 'editRemark'");
        target.mIvRemark = Utils.castView(view, 2131296575, "field 'mIvRemark'", ImageView.class);
        remarkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.editRemark();
                }
            });
        // Same pattern: mTvOn must be a TextView, while onView keeps the untyped view for listener
        // removal.
        view = Utils.findRequiredView(source, 2131297703, "field 'mTvOn' and method 'guideMoveOn'");
        target.mTvOn = Utils.castView(view, 2131297703, "field 'mTvOn'", TextView.class);
        onView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.guideMoveOn();
                }
            });
        target.mTvLabelLocator = Utils.findRequiredViewAsType(source, 2131297523, "field 'mTvLabelLocator'", TextView.class);
        target.mTvLabelDefectiveLocator = Utils.findRequiredViewAsType(source, 2131297487, "field 'mTvLabelDefectiveLocator'", TextView.class);
        target.mTvDefectiveLocator = Utils.findRequiredViewAsType(source, 2131297369, "field 'mTvDefectiveLocator'", TextView.class);
        // Here the field is typed as LinearLayout, so castView throws if the layout uses any other
        // view class for this id.
        view = Utils.findRequiredView(source, 2131296923, "field 'mLayoutDefectiveLocator' and method 'chooseDefectiveLocator'");
        target.mLayoutDefectiveLocator = Utils.castView(view, 2131296923, "field 'mLayoutDefectiveLocator'", LinearLayout.class);
        defectiveLocatorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.chooseDefectiveLocator();
                }
            });
        // The pictures area must be a RelativeLayout; a tap on it calls uploadPictures.
        view = Utils.findRequiredView(source, 2131296816, "field 'mLayoutPictures' and method 'uploadPictures'");
        target.mLayoutPictures = Utils.castView(view, 2131296816, "field 'mLayoutPictures'", RelativeLayout.class);
        picturesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.uploadPictures();
                }
            });
        target.mTvPictures = Utils.findRequiredViewAsType(source, 2131297741, "field 'mTvPictures'", TextView.class);
        // Keyword input of the project's ExecutableEditText type; it has no listener attached
        // here.
        target.mEtKeywords = Utils.findRequiredViewAsType(source, 2131296399, "field 'mEtKeywords'", ExecutableEditText.class);
        // Tapping this text calls togglePropMode; the field and invPropView both refer to the same
        // view.
        view = Utils.findRequiredView(source, 2131297438, "field 'mTvInvProp' and method 'togglePropMode'");
        target.mTvInvProp = Utils.castView(view, 2131297438, "field 'mTvInvProp'", TextView.class);
        invPropView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.togglePropMode();
                }
            });
        // Typed as RelativeLayout and stored without any listener, so unbind only nulls it.
        target.mLayoutKeywords = Utils.findRequiredViewAsType(source, 2131296740, "field 'mLayoutKeywords'", RelativeLayout.class);
        // Method-only binding: the activity keeps no field for this view, and locatorView is the
        // only handle unbind has on it.
        view = Utils.findRequiredView(source, 2131296748, "method 'chooseLocator'");
        locatorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.chooseLocator();
                }
            });
        // Method-only binding for chooseReceiveTime; receiveTimeView exists solely so unbind can
        // detach it.
        view = Utils.findRequiredView(source, 2131296836, "method 'chooseReceiveTime'");
        receiveTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.chooseReceiveTime();
                }
            });
        // Method-only binding for inputPuzzleInfo, held in puzzleInfoView for unbind.
        view = Utils.findRequiredView(source, 2131296835, "method 'inputPuzzleInfo'");
        puzzleInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.inputPuzzleInfo();
                }
            });
        view = Utils.findRequiredView(source, 2131296959, "method 'hideKeyboard'");
        hideKeyboardView = view;
        // Runs on every MotionEvent, not just taps. The touched view is passed to hideKeyboard,
        // and its boolean result is returned unchanged, so true consumes the touch.
        view.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint({"ClickableViewAccessibility"})
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return target.hideKeyboard(v);
                }
            });
    }

    @Override
    public void unbind() {
        // A local copy lets fields be cleared after target is nulled. A null target means bindings
        // were already cleared, and execution falls through to the throw.
        PuzzleStockInActivity puzzleStockInActivity = this.target;
        if (puzzleStockInActivity != null) {
            this.target = null;
            puzzleStockInActivity.mToolbar = null;
            puzzleStockInActivity.mLayoutLeft = null;
            puzzleStockInActivity.mIvLeft = null;
            puzzleStockInActivity.mTvTitle = null;
            puzzleStockInActivity.mLayoutRight = null;
            puzzleStockInActivity.mTvRight = null;
            puzzleStockInActivity.mLayoutOwner = null;
            puzzleStockInActivity.mTvOwner = null;
            puzzleStockInActivity.mTvLocator = null;
            puzzleStockInActivity.mTvReceiveTime = null;
            puzzleStockInActivity.mTvPuzzleInfo = null;
            puzzleStockInActivity.mRvDetailList = null;
            puzzleStockInActivity.mIvRemark = null;
            puzzleStockInActivity.mTvOn = null;
            puzzleStockInActivity.mTvLabelLocator = null;
            puzzleStockInActivity.mTvLabelDefectiveLocator = null;
            puzzleStockInActivity.mTvDefectiveLocator = null;
            puzzleStockInActivity.mLayoutDefectiveLocator = null;
            puzzleStockInActivity.mLayoutPictures = null;
            puzzleStockInActivity.mTvPictures = null;
            puzzleStockInActivity.mEtKeywords = null;
            puzzleStockInActivity.mTvInvProp = null;
            puzzleStockInActivity.mLayoutKeywords = null;
            // Listeners are removed through this object's own references, since the activity's
            // fields are already null at this point.
            this.layoutLeftView.setOnClickListener(null);
            this.layoutLeftView = null;
            this.layoutRightView.setOnClickListener(null);
            this.layoutRightView = null;
            this.layoutOwnerView.setOnClickListener(null);
            this.layoutOwnerView = null;
            this.remarkView.setOnClickListener(null);
            this.remarkView = null;
            this.onView.setOnClickListener(null);
            this.onView = null;
            this.defectiveLocatorView.setOnClickListener(null);
            this.defectiveLocatorView = null;
            this.picturesView.setOnClickListener(null);
            this.picturesView = null;
            this.invPropView.setOnClickListener(null);
            this.invPropView = null;
            this.locatorView.setOnClickListener(null);
            this.locatorView = null;
            this.receiveTimeView.setOnClickListener(null);
            this.receiveTimeView = null;
            this.puzzleInfoView.setOnClickListener(null);
            this.puzzleInfoView = null;
            this.hideKeyboardView.setOnTouchListener(null);
            this.hideKeyboardView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
