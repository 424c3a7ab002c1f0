/*
 * Binds the views of a replenishment submit screen onto its target activity, wires five of them to
 * the target's click handlers, and undoes all of it on unbind. The constructor finds each view in
 * the source tree by id and stores it in the target's field. For each clickable view it also keeps
 * a reference in one of its own fields, so unbind can detach the listener after the target's
 * fields are gone. unbind clears the target's fields and those references and may run only once; a
 * second call throws.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class PatrolReplenishSubmitActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; setting it to null is how a later unbind call knows the bindings are
     * already cleared.
     */
    private PatrolReplenishSubmitActivity target;

    /**
     * These five fields keep the views that got click listeners, so unbind can still reach them
     * after the target's matching fields are nulled.
     */
    private View view2131296744;
    private View view2131296851;
    private View view2131296861;
    private View view2131296954;
    private View view2131296687;

    /**
     * Each lookup is a required one: if an id is missing from source, the library reports it using
     * the description string passed alongside, which names the target field and any bound method.
     */
    public PatrolReplenishSubmitActivity_ViewBinding(PatrolReplenishSubmitActivity target, View source) {
        this.target = target;

        View view;
        // The AsType variant also casts the found view to the given class, while plain
        // findRequiredView, as for the layout fields, keeps it as a View.
        target.mToolbar = Utils.findRequiredViewAsType(source, 2131297257, "field 'mToolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, 2131296744, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = view;
        view2131296744 = view;
        // The click goes through Butter Knife's debouncing listener, so a burst of quick taps does
        // not call back() several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, 2131296548, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, 2131297879, "field 'mTvTitle'", TextView.class);
        // Same pattern as the back layout: the right-hand layout's click reaches the target's
        // submit.
        view = Utils.findRequiredView(source, 2131296861, "field 'mLayoutRight' and method 'submit'");
        target.mLayoutRight = view;
        view2131296861 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.submit();
            }
        });
        target.mTvRight = Utils.findRequiredViewAsType(source, 2131297797, "field 'mTvRight'", TextView.class);
        // A tap on the replenish-type row calls chooseReplenishType on the target.
        view = Utils.findRequiredView(source, 2131296851, "field 'mLayoutReplenishType' and method 'chooseReplenishType'");
        target.mLayoutReplenishType = view;
        view2131296851 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.chooseReplenishType();
            }
        });
        target.mTvReplenishType = Utils.findRequiredViewAsType(source, 2131297789, "field 'mTvReplenishType'", TextView.class);
        target.mLayoutDetail = Utils.findRequiredView(source, 2131296679, "field 'mLayoutDetail'");
        target.mTvLocatorCode = Utils.findRequiredViewAsType(source, 2131297664, "field 'mTvLocatorCode'", TextView.class);
        target.mTvLogicalArea = Utils.findRequiredViewAsType(source, 2131297669, "field 'mTvLogicalArea'", TextView.class);
        target.mTvArea = Utils.findRequiredViewAsType(source, 2131297282, "field 'mTvArea'", TextView.class);
        target.mTvUseMode = Utils.findRequiredViewAsType(source, 2131297908, "field 'mTvUseMode'", TextView.class);
        // The goods card is cast to GoodsCardView so the target can use that widget's own methods.
        target.mLayoutGoodsCard = Utils.findRequiredViewAsType(source, 2131296713, "field 'mLayoutGoodsCard'", GoodsCardView.class);
        // A tap on the toggle row calls the target's toggle, which pairs with mIvToggle and
        // mLayoutToggleDetail bound below.
        view = Utils.findRequiredView(source, 2131296954, "field 'mLayoutToggle' and method 'toggle'");
        target.mLayoutToggle = view;
        view2131296954 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.toggle();
            }
        });
        target.mIvToggle = Utils.findRequiredViewAsType(source, 2131296593, "field 'mIvToggle'", ImageView.class);
        target.mLayoutToggleDetail = Utils.findRequiredView(source, 2131296955, "field 'mLayoutToggleDetail'");
        target.mTvUnderwayNumInChooseLocator = Utils.findRequiredViewAsType(source, 2131297904, "field 'mTvUnderwayNumInChooseLocator'", TextView.class);
        target.mTvAvailableNumInChooseLocator = Utils.findRequiredViewAsType(source, 2131297290, "field 'mTvAvailableNumInChooseLocator'", TextView.class);
        target.mTvTotalNumInChooseLocator = Utils.findRequiredViewAsType(source, 2131297886, "field 'mTvTotalNumInChooseLocator'", TextView.class);
        target.mTvUnderwayNumInBoxChooseLocator = Utils.findRequiredViewAsType(source, 2131297903, "field 'mTvUnderwayNumInBoxChooseLocator'", TextView.class);
        target.mTvAvailableNumInBoxChooseLocator = Utils.findRequiredViewAsType(source, 2131297289, "field 'mTvAvailableNumInBoxChooseLocator'", TextView.class);
        target.mTvTotalNumInBoxChooseLocator = Utils.findRequiredViewAsType(source, 2131297885, "field 'mTvTotalNumInBoxChooseLocator'", TextView.class);
        target.mTvAreaInvReplenishNum = Utils.findRequiredViewAsType(source, 2131297284, "field 'mTvAreaInvReplenishNum'", TextView.class);
        // A tap on the edit-number row calls the target's editNum.
        view = Utils.findRequiredView(source, 2131296687, "field 'mLayoutEditNum' and method 'editNum'");
        target.mLayoutEditNum = view;
        view2131296687 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.editNum();
            }
        });
        target.mTvEditNum = Utils.findRequiredViewAsType(source, 2131297384, "field 'mTvEditNum'", TextView.class);
        target.mLayoutTouch = Utils.findRequiredView(source, 2131296959, "field 'mLayoutTouch'");
        target.mLayoutEdit = Utils.findRequiredView(source, 2131296686, "field 'mLayoutEdit'");
        target.mEtLocatorCode = Utils.findRequiredViewAsType(source, 2131296401, "field 'mEtLocatorCode'", ExecutableEditText.class);
    }

    @Override
    public void unbind() {
        PatrolReplenishSubmitActivity target = this.target;
        // Guards against a second unbind, which would otherwise find every field already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are reset, so even a partly finished unbind leaves the guard
        // armed.
        this.target = null;

        // Nulling these fields stops the target from holding on to the view tree after unbind.
        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mLayoutRight = null;
        target.mTvRight = null;
        target.mLayoutReplenishType = null;
        target.mTvReplenishType = null;
        target.mLayoutDetail = null;
        target.mTvLocatorCode = null;
        target.mTvLogicalArea = null;
        target.mTvArea = null;
        target.mTvUseMode = null;
        target.mLayoutGoodsCard = null;
        target.mLayoutToggle = null;
        target.mIvToggle = null;
        target.mLayoutToggleDetail = null;
        target.mTvUnderwayNumInChooseLocator = null;
        target.mTvAvailableNumInChooseLocator = null;
        target.mTvTotalNumInChooseLocator = null;
        target.mTvUnderwayNumInBoxChooseLocator = null;
        target.mTvAvailableNumInBoxChooseLocator = null;
        target.mTvTotalNumInBoxChooseLocator = null;
        target.mTvAreaInvReplenishNum = null;
        target.mLayoutEditNum = null;
        target.mTvEditNum = null;
        target.mLayoutTouch = null;
        target.mLayoutEdit = null;
        target.mEtLocatorCode = null;

        // The anonymous listeners capture the target, so removing them from the stored views stops
        // later clicks from reaching an unbound activity.
        view2131296744.setOnClickListener(null);
        view2131296744 = null;
        view2131296861.setOnClickListener(null);
        view2131296861 = null;
        view2131296851.setOnClickListener(null);
        view2131296851 = null;
        view2131296954.setOnClickListener(null);
        view2131296954 = null;
        view2131296687.setOnClickListener(null);
        view2131296687 = null;
    }
}
