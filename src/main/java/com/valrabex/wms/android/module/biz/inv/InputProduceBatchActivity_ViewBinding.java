/*
 * Binds InputProduceBatchActivity to its layout: each required view is looked up by id and stored
 * in the matching field, and six views get debounced click listeners that call back, submit,
 * chooseProduceDate, chooseExpireDate, changeInputMode and chooseProduceBatchSn. Each clickable
 * view is also kept in a private field so that unbind, after clearing the target's fields, can
 * still remove its listener. Construction binds, and a single unbind releases.
 */
package com.valrabex.wms.android.module.biz.inv;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class InputProduceBatchActivity_ViewBinding implements Unbinder {

    private InputProduceBatchActivity target;

    private View leftLayout;

    private View rightLayout;

    /**
     * Holds the produce date row only so that unbind can remove its listener.
     */
    private View produceDateLayout;

    private View expireDateLayout;

    /**
     * The input mode view has no field on the target, so this reference is the only handle unbind
     * has on it.
     */
    private View inputModeLayout;

    /**
     * Likewise the batch number selector icon is held only here.
     */
    private View produceBatchSnLayout;

    public InputProduceBatchActivity_ViewBinding(InputProduceBatchActivity target, View source) {
        this.target = target;

        // A missing id makes findRequiredView or findRequiredViewAsType throw, naming the field
        // from the description string; findRequiredViewAsType also casts to the given class.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        View layoutBack = Utils.findRequiredView(source, R.id.layout_back, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = layoutBack;
        leftLayout = layoutBack;
        layoutBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        View layoutSubmit = Utils.findRequiredView(source, R.id.layout_submit, "field 'mLayoutRight' and method 'submit'");
        target.mLayoutRight = layoutSubmit;
        rightLayout = layoutSubmit;
        layoutSubmit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.submit();
            }
        });
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
        // The date rows are both stored on the target and given listeners, so each description
        // names the field and the method.
        View layoutProduceDate = Utils.findRequiredView(source, R.id.layout_produce_date, "field 'mLayoutProduceDate' and method 'chooseProduceDate'");
        target.mLayoutProduceDate = layoutProduceDate;
        produceDateLayout = layoutProduceDate;
        layoutProduceDate.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.chooseProduceDate();
            }
        });
        View layoutExpireDate = Utils.findRequiredView(source, R.id.layout_expire_date, "field 'mLayoutExpireDate' and method 'chooseExpireDate'");
        target.mLayoutExpireDate = layoutExpireDate;
        expireDateLayout = layoutExpireDate;
        layoutExpireDate.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.chooseExpireDate();
            }
        });
        // The batch number row is stored as a plain View, with no class check.
        target.mLayoutProduceBatchSn = Utils.findRequiredView(source, R.id.layout_produce_batch_sn, "field 'mLayoutProduceBatchSn'");
        target.mEtProduceBatchSn = Utils.findRequiredViewAsType(source, R.id.et_produce_batch_sn, "field 'mEtProduceBatchSn'", ExecutableEditText.class);
        target.mTvProduceDate = Utils.findRequiredViewAsType(source, R.id.tv_produce_date, "field 'mTvProduceDate'", TextView.class);
        target.mTvExpireDate = Utils.findRequiredViewAsType(source, R.id.tv_expire_date, "field 'mTvExpireDate'", TextView.class);
        target.mTvInputMode = Utils.findRequiredViewAsType(source, R.id.tv_input_mode, "field 'mTvInputMode'", TextView.class);
        // The wheel containers must be LinearLayouts in the layout, or the cast in
        // findRequiredViewAsType fails.
        target.mLayoutWheelProduceDate = Utils.findRequiredViewAsType(source, R.id.layout_wheel_produce_date, "field 'mLayoutWheelProduceDate'", LinearLayout.class);
        target.mEtProduceDate = Utils.findRequiredViewAsType(source, R.id.et_produce_date, "field 'mEtProduceDate'", ExecutableEditText.class);
        target.mLayoutWheelExpireDate = Utils.findRequiredViewAsType(source, R.id.layout_wheel_expire_date, "field 'mLayoutWheelExpireDate'", LinearLayout.class);
        target.mEtExpireDate = Utils.findRequiredViewAsType(source, R.id.et_expire_date, "field 'mEtExpireDate'", ExecutableEditText.class);
        target.mRvExtPropList = Utils.findRequiredViewAsType(source, R.id.rv_ext_prop_list, "field 'mRvExtPropList'", RecyclerView.class);
        // Bound only for its click, so the description names just the method and no target field
        // receives the view.
        View layoutInputMode = Utils.findRequiredView(source, R.id.layout_input_mode, "method 'changeInputMode'");
        inputModeLayout = layoutInputMode;
        layoutInputMode.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.changeInputMode();
            }
        });
        // The selector icon under iv_produce_batch_sn_selector calls chooseProduceBatchSn when
        // clicked and is held in produceBatchSnLayout for unbind.
        View layoutProduceBatchSnSelector = Utils.findRequiredView(source, R.id.iv_produce_batch_sn_selector, "method 'chooseProduceBatchSn'");
        produceBatchSnLayout = layoutProduceBatchSnSelector;
        layoutProduceBatchSnSelector.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.chooseProduceBatchSn();
            }
        });
    }

    @Override
    public void unbind() {
        InputProduceBatchActivity target = this.target;
        // A repeat call throws because target is already null, so cleanup runs once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every bound field drops the target's references to its views; any use of them
        // after unbind sees null.
        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mLayoutRight = null;
        target.mTvRight = null;
        target.mLayoutProduceDate = null;
        target.mLayoutExpireDate = null;
        target.mLayoutProduceBatchSn = null;
        target.mEtProduceBatchSn = null;
        target.mTvProduceDate = null;
        target.mTvExpireDate = null;
        target.mTvInputMode = null;
        target.mLayoutWheelProduceDate = null;
        target.mEtProduceDate = null;
        target.mLayoutWheelExpireDate = null;
        target.mEtExpireDate = null;
        target.mRvExtPropList = null;

        // Each of the six listeners is removed through its kept reference, and then the reference
        // is cleared.
        leftLayout.setOnClickListener(null);
        leftLayout = null;
        rightLayout.setOnClickListener(null);
        rightLayout = null;
        produceDateLayout.setOnClickListener(null);
        produceDateLayout = null;
        expireDateLayout.setOnClickListener(null);
        expireDateLayout = null;
        // These last two views were never stored on the target, so this is the only place their
        // listeners are released.
        inputModeLayout.setOnClickListener(null);
        inputModeLayout = null;
        produceBatchSnLayout.setOnClickListener(null);
        produceBatchSnLayout = null;
    }
}
