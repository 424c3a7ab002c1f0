/*
 * Connects a PackBoxActivity to its layout. The constructor finds each required view under the
 * source view, stores it in the activity's fields, and attaches listeners. Clicks go to back,
 * submit, setLocator, setMode, configPrinter and generateBoxCode, and touches go to hideKeyboard.
 * Every view that gets a listener is also kept in a field of this object, so unbind can still
 * reach it after clearing the activity's fields. unbind clears everything once; a second call
 * throws IllegalStateException.
 */
package com.valrabex.wms.android.module.biz.stock;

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

import com.valrabex.wms.android.widget.ExecutableEditText;

public class PackBoxActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. unbind sets it to null, and that null is how a
     * repeated unbind is detected.
     */
    private PackBoxActivity target;

    /**
     * Listener-bearing views are held here apart from the activity's fields because unbind nulls
     * those fields before removing listeners. generateBoxCodeView and hideKeyboardView have no
     * matching activity field at all.
     */
    private View layoutLeftView;

    private View layoutRightView;

    private View layoutLocatorView;

    private View btPrinterView;

    private View modeView;

    private View generateBoxCodeView;

    private View hideKeyboardView;

    public PackBoxActivity_ViewBinding(final PackBoxActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, naming the description string, if no view has the id or
        // the view is of another type. A layout lacking any of these views therefore fails here
        // instead of leaving a null field.
        target.mToolbar = Utils.findRequiredViewAsType(source, 2131297257, "field 'mToolbar'", Toolbar.class);
        // This view is both a field and a click target, so it is looked up untyped and stored as a
        // plain View, which also suits the field.
        view = Utils.findRequiredView(source, 2131296744, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = view;
        layoutLeftView = view;
        // DebouncingOnClickListener ignores a repeat click that arrives before the main thread has
        // finished with the previous one, so a quick double tap does not run back() twice.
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
        // Same debounced wiring, so a double tap on this area calls submit() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.submit();
                }
            });
        target.mTvRight = Utils.findRequiredViewAsType(source, 2131297797, "field 'mTvRight'", TextView.class);
        target.mLayoutApplyCode = Utils.findRequiredView(source, 2131296615, "field 'mLayoutApplyCode'");
        target.mTvApplyCode = Utils.findRequiredViewAsType(source, 2131297277, "field 'mTvApplyCode'", TextView.class);
        target.mTvApplyStatus = Utils.findRequiredViewAsType(source, 2131297280, "field 'mTvApplyStatus'", TextView.class);
        target.mTvApplyType = Utils.findRequiredViewAsType(source, 2131297281, "field 'mTvApplyType'", TextView.class);
        target.mLayoutOwner = Utils.findRequiredView(source, 2131296789, "field 'mLayoutOwner'");
        target.mTvOwner = Utils.findRequiredViewAsType(source, 2131297710, "field 'mTvOwner'", TextView.class);
        target.mTvBoxCode = Utils.findRequiredViewAsType(source, 2131297317, "field 'mTvBoxCode'", TextView.class);
        view = Utils.findRequiredView(source, 2131296748, "field 'mLayoutLocator' and method 'setLocator'");
        target.mLayoutLocator = view;
        layoutLocatorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.setLocator();
                }
            });
        target.mTvLocatorCode = Utils.findRequiredViewAsType(source, 2131297664, "field 'mTvLocatorCode'", TextView.class);
        target.mRvApplyDetailList = Utils.findRequiredViewAsType(source, 2131297094, "field 'mRvApplyDetailList'", RecyclerView.class);
        target.mLayoutBarCode = Utils.findRequiredView(source, 2131296622, "field 'mLayoutBarCode'");
        // Looked up untyped first and then checked by castView as a TextView for the field. The
        // untyped reference is the one kept in modeView for unbind.
        view = Utils.findRequiredView(source, 2131297681, "field 'mTvMode' and method 'setMode'");
        target.mTvMode = Utils.castView(view, 2131297681, "field 'mTvMode'", TextView.class);
        modeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.setMode();
                }
            });
        target.mEtBarCode = Utils.findRequiredViewAsType(source, 2131296383, "field 'mEtBarCode'", ExecutableEditText.class);
        target.mTvLabelLocator = Utils.findRequiredViewAsType(source, 2131297523, "field 'mTvLabelLocator'", TextView.class);
        // configPrinter, unlike the other handlers here, receives the clicked view as its
        // argument.
        view = Utils.findRequiredView(source, 2131296523, "field 'mIvBtPrinter' and method 'configPrinter'");
        target.mIvBtPrinter = Utils.castView(view, 2131296523, "field 'mIvBtPrinter'", ImageView.class);
        btPrinterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.configPrinter(v);
                }
            });
        // Bound only to a method: the activity has no field for this view, so generateBoxCodeView
        // is the sole reference to it.
        view = Utils.findRequiredView(source, 2131297409, "method 'generateBoxCode'");
        generateBoxCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.generateBoxCode();
                }
            });
        view = Utils.findRequiredView(source, 2131296959, "method 'hideKeyboard'");
        hideKeyboardView = view;
        // A touch listener runs on every MotionEvent (down, move, up), not just on a completed
        // tap. Whatever hideKeyboard returns is passed straight back, so returning true consumes
        // the touch for this view.
        view.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint({"ClickableViewAccessibility"})
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return target.hideKeyboard();
                }
            });
    }

    @Override
    public void unbind() {
        // Copies target to a local so the activity's fields can still be cleared after target is
        // nulled. A null target means unbind already ran.
        PackBoxActivity packBoxActivity = this.target;
        if (packBoxActivity != null) {
            this.target = null;
            packBoxActivity.mToolbar = null;
            packBoxActivity.mLayoutLeft = null;
            packBoxActivity.mIvLeft = null;
            packBoxActivity.mTvTitle = null;
            packBoxActivity.mLayoutRight = null;
            packBoxActivity.mTvRight = null;
            packBoxActivity.mLayoutApplyCode = null;
            packBoxActivity.mTvApplyCode = null;
            packBoxActivity.mTvApplyStatus = null;
            packBoxActivity.mTvApplyType = null;
            packBoxActivity.mLayoutOwner = null;
            packBoxActivity.mTvOwner = null;
            packBoxActivity.mTvBoxCode = null;
            packBoxActivity.mLayoutLocator = null;
            packBoxActivity.mTvLocatorCode = null;
            packBoxActivity.mRvApplyDetailList = null;
            packBoxActivity.mLayoutBarCode = null;
            packBoxActivity.mTvMode = null;
            packBoxActivity.mEtBarCode = null;
            packBoxActivity.mTvLabelLocator = null;
            packBoxActivity.mIvBtPrinter = null;
            // Listeners are removed through this object's own view references, since the
            // activity's fields were nulled just above.
            this.layoutLeftView.setOnClickListener(null);
            this.layoutLeftView = null;
            this.layoutRightView.setOnClickListener(null);
            this.layoutRightView = null;
            this.layoutLocatorView.setOnClickListener(null);
            this.layoutLocatorView = null;
            this.modeView.setOnClickListener(null);
            this.modeView = null;
            this.btPrinterView.setOnClickListener(null);
            this.btPrinterView = null;
            this.generateBoxCodeView.setOnClickListener(null);
            this.generateBoxCodeView = null;
            this.hideKeyboardView.setOnTouchListener(null);
            this.hideKeyboardView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
