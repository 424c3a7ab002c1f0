/*
 * Finds the patrol transaction activity's views, stores them in its fields and wires six handlers.
 * Five are debounced click listeners that call back(), submit(), chooseInv(), chooseScanMode() and
 * chooseTransaction(). The sixth is a touch listener that returns hideInput()'s result. Two of the
 * handled views, the ones for chooseTransaction and hideInput, go to no activity field and are
 * reachable only through this binding's private references. unbind() works once: it nulls the
 * twenty fields, then removes all six listeners, and throws if called again.
 */
package com.valrabex.wms.android.module.biz.job;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.widget.ExecutableEditText;

public class PatrolTransactionActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind(), which uses the null to detect a repeated call.
     */
    private PatrolTransactionActivity target;
    private View layoutLeftView;
    private View layoutSubmitView;
    private View chooseSkuView;
    private View chooseScanModeView;
    private View chooseTransactionView;
    private View hideInputTouchView;

    /**
     * Needed for the hideInput touch listener, which handles touches without calling performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    public PatrolTransactionActivity_ViewBinding(PatrolTransactionActivity target, View source) {
        this.target = target;

        // Every lookup here is required: a missing id throws at construction, with the quoted
        // field or method description in the message.
        target.mToolbar = Utils.findRequiredViewAsType(source, 2131297257, "field 'mToolbar'", Toolbar.class);
        View view;
        view = Utils.findRequiredView(source, 2131296744, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = view;
        this.layoutLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, 2131296548, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, 2131297879, "field 'mTvTitle'", TextView.class);
        // The toolbar's right-hand layout is both the mLayoutRight field and the submit button, so
        // its listener is kept as layoutSubmitView for removal in unbind().
        view = Utils.findRequiredView(source, 2131296861, "field 'mLayoutRight' and method 'submit'");
        target.mLayoutRight = view;
        this.layoutSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });
        target.mTvRight = Utils.findRequiredViewAsType(source, 2131297797, "field 'mTvRight'", TextView.class);
        target.mTvTransaction = Utils.findRequiredViewAsType(source, 2131297900, "field 'mTvTransaction'", TextView.class);
        target.mLayoutLocator = Utils.findRequiredView(source, 2131296748, "field 'mLayoutLocator'");
        target.mTvLocatorCode = Utils.findRequiredViewAsType(source, 2131297664, "field 'mTvLocatorCode'", TextView.class);
        target.mTvLogicalArea = Utils.findRequiredViewAsType(source, 2131297669, "field 'mTvLogicalArea'", TextView.class);
        target.mTvArea = Utils.findRequiredViewAsType(source, 2131297282, "field 'mTvArea'", TextView.class);
        target.mTvUseMode = Utils.findRequiredViewAsType(source, 2131297908, "field 'mTvUseMode'", TextView.class);
        target.mRvDetailList = Utils.findRequiredViewAsType(source, 2131297094, "field 'mRvDetailList'",
                RecyclerView.class);
        target.mLayoutText = Utils.findRequiredView(source, 2131296950, "field 'mLayoutText'");
        target.mEtText = Utils.findRequiredViewAsType(source, 2131296426, "field 'mEtText'", EditText.class);
        target.mTvCurrentLength = Utils.findRequiredViewAsType(source, 2131297361, "field 'mTvCurrentLength'",
                TextView.class);
        target.mTvMaxLength = Utils.findRequiredViewAsType(source, 2131297675, "field 'mTvMaxLength'", TextView.class);
        // Found as a plain View first so one object can hold the listener. castView then checks it
        // is an ImageView before assigning the typed field, and throws with the field description
        // if it is not.
        view = Utils.findRequiredView(source, 2131296527, "field 'mIvChooseSku' and method 'chooseInv'");
        target.mIvChooseSku = Utils.castView(view, 2131296527, "field 'mIvChooseSku'",
                ImageView.class);
        this.chooseSkuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseInv();
            }
        });
        // Same pattern as the choose-SKU icon: the TextView field and the click target are one
        // view, cast and checked against TextView before assignment.
        view = Utils.findRequiredView(source, 2131297681, "field 'mTvMode' and method 'chooseScanMode'");
        target.mTvMode = Utils.castView(view, 2131297681, "field 'mTvMode'", TextView.class);
        this.chooseScanModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseScanMode();
            }
        });
        target.mEtKeywords = Utils.findRequiredViewAsType(source, 2131296399, "field 'mEtKeywords'",
                ExecutableEditText.class);
        // The description names only a method because no activity field receives this view;
        // chooseTransactionView is the only reference unbind() has to it.
        view = Utils.findRequiredView(source, 2131296966, "method 'chooseTransaction'");
        this.chooseTransactionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseTransaction();
            }
        });
        view = Utils.findRequiredView(source, 2131296959, "method 'hideInput'");
        this.hideInputTouchView = view;
        // Whatever hideInput() returns decides consumption: true stops the view's own touch
        // handling for this event, false lets it proceed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.hideInput();
            }
        });
    }

    @Override
    public void unbind() {
        // Read before clearing, so field cleanup still reaches the activity while a repeated
        // unbind() finds null and throws.
        PatrolTransactionActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulls each of the twenty fields the constructor assigned, releasing the activity's
        // references to its views.
        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mLayoutRight = null;
        target.mTvRight = null;
        target.mTvTransaction = null;
        target.mLayoutLocator = null;
        target.mTvLocatorCode = null;
        target.mTvLogicalArea = null;
        target.mTvArea = null;
        target.mTvUseMode = null;
        target.mRvDetailList = null;
        target.mLayoutText = null;
        target.mEtText = null;
        target.mTvCurrentLength = null;
        target.mTvMaxLength = null;
        target.mIvChooseSku = null;
        target.mTvMode = null;
        target.mEtKeywords = null;

        // All six listeners close over the activity; clearing them detaches it from the views. Two
        // of these views exist only in this binding, so removal must go through the private
        // references.
        layoutLeftView.setOnClickListener(null);
        layoutLeftView = null;
        layoutSubmitView.setOnClickListener(null);
        layoutSubmitView = null;
        chooseSkuView.setOnClickListener(null);
        chooseSkuView = null;
        chooseScanModeView.setOnClickListener(null);
        chooseScanModeView = null;
        chooseTransactionView.setOnClickListener(null);
        chooseTransactionView = null;
        hideInputTouchView.setOnTouchListener(null);
        hideInputTouchView = null;
    }
}
