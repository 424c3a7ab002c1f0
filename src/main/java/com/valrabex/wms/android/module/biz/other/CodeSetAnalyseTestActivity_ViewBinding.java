/*
 * Binds the activity's views from the source view and wires three listeners: debounced clicks on
 * the back area and on the code-set header call back() and showCodeSet(), and touches on the
 * hide-keyboard area call hideKeyboard(). The views that carry listeners are kept in fields so
 * unbind can detach those listeners after nulling the activity's view fields, and a second unbind
 * throws.
 */
package com.valrabex.wms.android.module.biz.other;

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

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class CodeSetAnalyseTestActivity_ViewBinding implements Unbinder {
    private CodeSetAnalyseTestActivity target;

    private View layoutLeftView;

    private View layoutCodeSetView;

    private View hideKeyboardView;

    @SuppressLint("ClickableViewAccessibility")
    public CodeSetAnalyseTestActivity_ViewBinding(CodeSetAnalyseTestActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // The back area is both a field and a click target, so the same view is also kept in
        // layoutLeftView for detaching in unbind.
        target.mLayoutLeft = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        layoutLeftView = target.mLayoutLeft;

        // ButterKnife's debouncing listener ignores clicks that follow the previous one too
        // closely, so repeated taps do not call back() or showCodeSet() twice.
        layoutLeftView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.back();
            }

        });

        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mLayoutCodeSet = Utils.findRequiredView(source, R.id.layout_codeset, "field 'mLayoutCodeSet' and method 'showCodeSet'");
        layoutCodeSetView = target.mLayoutCodeSet;

        layoutCodeSetView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.showCodeSet();
            }

        });

        target.mTvCodeSet = Utils.findRequiredViewAsType(source, R.id.tv_codeset, "field 'mTvCodeSet'", TextView.class);
        target.mLayoutResult = Utils.findRequiredView(source, R.id.layout_result, "field 'mLayoutResult'");
        target.mTvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'mTvRule'", TextView.class);
        target.mRvResultList = Utils.findRequiredViewAsType(source, R.id.rv_result_list, "field 'mRvResultList'", RecyclerView.class);
        target.mEtCodeSet = Utils.findRequiredViewAsType(source, R.id.et_codeset, "field 'mEtCodeSet'", ExecutableEditText.class);
        // The hide-keyboard area is bound only for its touch handler and has no activity field;
        // the handler's return value is passed back unchanged, so touches there stay unconsumed.
        hideKeyboardView = Utils.findRequiredView(source, R.id.layout_hide_keyboard, "method 'hideKeyboard'");
        hideKeyboardView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.hideKeyboard(v);
            }
        });
    }

    @Override
    public void unbind() {
        CodeSetAnalyseTestActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target first makes any later unbind fail fast instead of clearing fields
        // twice.
        this.target = null;

        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mLayoutCodeSet = null;
        target.mTvCodeSet = null;
        target.mLayoutResult = null;
        target.mTvRule = null;
        target.mRvResultList = null;
        target.mEtCodeSet = null;

        // Listeners are removed because each one holds the activity, and the views would otherwise
        // keep it reachable after unbind.
        layoutLeftView.setOnClickListener(null);
        layoutLeftView = null;
        layoutCodeSetView.setOnClickListener(null);
        layoutCodeSetView = null;
        hideKeyboardView.setOnTouchListener(null);
        hideKeyboardView = null;
    }
}
