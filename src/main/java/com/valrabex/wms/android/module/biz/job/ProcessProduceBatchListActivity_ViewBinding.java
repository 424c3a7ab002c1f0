/*
 * Connects ProcessProduceBatchListActivity's annotated fields and handlers to its layout views.
 * The constructor finds each required view by id under source, casts it to the field type and
 * stores it on the activity. The left and right toolbar layouts get debounced click listeners that
 * call back() and add(), and the root view gets a touch listener that calls hideKeyboard().
 * unbind() clears the fields and listeners and may run only once.
 */
package com.valrabex.wms.android.module.biz.job;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class ProcessProduceBatchListActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; set to null by unbind, which is how a second unbind is detected.
     */
    private ProcessProduceBatchListActivity target;

    /**
     * Views that got listeners are kept so unbind can detach those listeners.
     */
    private View layoutLeftView;
    private View layoutRightView;
    private View hideKeyboardView;

    @SuppressLint("ClickableViewAccessibility")
    public ProcessProduceBatchListActivity_ViewBinding(final ProcessProduceBatchListActivity activity, View source) {
        this.target = activity;
        activity.mIvLeft = Utils.findRequiredViewAsType(source, R.id.activity_process_produce_batch_list_iv_left, "field 'mIvLeft'", ImageView.class);
        // The description names both the field and the method bound to this view, and it is used
        // in the error raised when the view is missing from the layout.
        View view = Utils.findRequiredView(source, R.id.activity_process_produce_batch_list_layout_left, "field 'mLayoutLeft' and method 'back'");
        activity.mLayoutLeft = Utils.castView(view, R.id.activity_process_produce_batch_list_layout_left, "field 'mLayoutLeft'", LinearLayout.class);
        this.layoutLeftView = view;
        // Rapid repeated clicks are dropped, so a double tap does not run back() twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.back();
            }
        });
        activity.mTvTitle = Utils.findRequiredViewAsType(source, R.id.activity_process_produce_batch_list_tv_title, "field 'mTvTitle'", TextView.class);
        activity.mIvRight = Utils.findRequiredViewAsType(source, R.id.activity_process_produce_batch_list_iv_right, "field 'mIvRight'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.activity_process_produce_batch_list_layout_right, "field 'mLayoutRight' and method 'add'");
        activity.mLayoutRight = Utils.castView(view, R.id.activity_process_produce_batch_list_layout_right, "field 'mLayoutRight'", LinearLayout.class);
        this.layoutRightView = view;
        // Same debouncing for add(), so a double tap cannot open the batch input screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.add();
            }
        });
        activity.mToolbar = Utils.findRequiredViewAsType(source, R.id.activity_process_produce_batch_list_layout_toolbar, "field 'mToolbar'", Toolbar.class);
        activity.mLayoutGoodsCard = Utils.findRequiredViewAsType(source, R.id.activity_process_produce_batch_list_layout_goods_card, "field 'mLayoutGoodsCard'", GoodsCardView.class);
        activity.mRvProduceBatchList = Utils.findRequiredViewAsType(source, R.id.activity_process_produce_batch_list_rv_produce_batch_list, "field 'mRvProduceBatchList'", RecyclerView.class);
        activity.mEtBarCode = Utils.findRequiredViewAsType(source, R.id.activity_process_produce_batch_list_et_barcode, "field 'mEtBarCode'", ExecutableEditText.class);
        // The root view binds only the method, so no field is set for it.
        view = Utils.findRequiredView(source, R.id.root_view, "method 'hideKeyboard'");
        this.hideKeyboardView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                // Returns hideKeyboard's result, which is false, so the touch is not consumed.
                return activity.hideKeyboard(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ProcessProduceBatchListActivity activity = this.target;
        if (null == activity) {
            // A second unbind throws instead of clearing the fields again.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        activity.mIvLeft = null;
        activity.mLayoutLeft = null;
        activity.mTvTitle = null;
        activity.mIvRight = null;
        activity.mLayoutRight = null;
        activity.mToolbar = null;
        activity.mLayoutGoodsCard = null;
        activity.mRvProduceBatchList = null;
        activity.mEtBarCode = null;
        // Listeners are removed so these views no longer call into the released activity.
        this.layoutLeftView.setOnClickListener(null);
        this.layoutLeftView = null;
        this.layoutRightView.setOnClickListener(null);
        this.layoutRightView = null;
        this.hideKeyboardView.setOnTouchListener(null);
        this.hideKeyboardView = null;
    }
}
