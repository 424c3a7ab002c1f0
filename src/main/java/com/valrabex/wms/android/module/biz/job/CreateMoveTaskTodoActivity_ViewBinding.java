/*
 * Binds CreateMoveTaskTodoActivity's views and handlers by id in the ButterKnife style and undoes
 * this on unbind. The constructor fills the activity's view fields from the source view. It wires
 * the left and right toolbar areas to back() and submit() and sends touches on the content layout
 * to hideKeyboard. unbind() clears those fields and listeners and may run only once.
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

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class CreateMoveTaskTodoActivity_ViewBinding implements Unbinder {

    private CreateMoveTaskTodoActivity target;

    /**
     * These views are kept so unbind can detach the listeners set on them.
     */
    private View leftLayoutView;
    private View rightLayoutView;

    private View touchView;

    @SuppressLint("ClickableViewAccessibility")
    public CreateMoveTaskTodoActivity_ViewBinding(CreateMoveTaskTodoActivity target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType throws when the id is missing or has the wrong type, and
        // the quoted text names the field in the message.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar,
                "field 'mToolbar'", Toolbar.class);
        View view;
        view = Utils.findRequiredView(source, R.id.layout_left,
                "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = view;
        leftLayoutView = view;
        // DebouncingOnClickListener ignores clicks that come too soon after one it has handled, so
        // a double tap does not run back() or submit() twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left,
                "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title,
                "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_right,
                "field 'mLayoutRight' and method 'submit'");
        target.mLayoutRight = view;
        rightLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });

        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right,
                "field 'mTvRight'", TextView.class);
        target.mTvMoveOnMode = Utils.findRequiredViewAsType(source, R.id.tv_move_on_mode,
                "field 'mTvMoveOnMode'", TextView.class);
        target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num,
                "field 'mTvNum'", TextView.class);
        target.mRvDetailList = Utils.findRequiredViewAsType(source, R.id.rv_detail_list,
                "field 'mRvDetailList'", RecyclerView.class);
        target.mEtLocatorCode = Utils.findRequiredViewAsType(source, R.id.et_locator_code,
                "field 'mEtLocatorCode'", ExecutableEditText.class);

        // This layout has no field; it is looked up only to attach the touch handler.
        touchView = Utils.findRequiredView(source, R.id.layout_content,
                "method 'hideKeyboard'");
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                // Returns hideKeyboard's result, which is always false, so the touch is not
                // consumed.
                return target.hideKeyboard(v);
            }
        });
    }

    @Override
    public void unbind() {
        CreateMoveTaskTodoActivity target = this.target;
        if (target == null) {
            // target is set to null before anything else is cleared, so a second call fails here.
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mLayoutRight = null;
        target.mTvRight = null;

        target.mTvMoveOnMode = null;
        target.mTvNum = null;
        target.mRvDetailList = null;
        target.mEtLocatorCode = null;

        // The listeners capture the activity, so removing them stops the views from holding a
        // reference to it.
        leftLayoutView.setOnClickListener(null);
        leftLayoutView = null;
        rightLayoutView.setOnClickListener(null);
        rightLayoutView = null;

        touchView.setOnTouchListener(null);
        touchView = null;
    }

}
