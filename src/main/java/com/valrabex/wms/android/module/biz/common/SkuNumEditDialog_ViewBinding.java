/*
 * Implements ButterKnife's Unbinder for SkuNumEditDialog. The constructor looks up each annotated
 * view in source by id, assigns it to the dialog's package-private field, and wires the plus and
 * minus views to changeNum through debouncing click listeners. unbind reverses this by nulling
 * every field and detaching both listeners. It may run only once.
 */
package com.valrabex.wms.android.module.biz.common;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class SkuNumEditDialog_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value means the bindings are already gone.
     */
    private SkuNumEditDialog target;

    /**
     * Kept apart from the dialog's fields so unbind can still remove the click listeners after
     * those fields are nulled.
     */
    private View plusView;
    private View minusView;

    public SkuNumEditDialog_ViewBinding(SkuNumEditDialog target, View source) {
        this.target = target;

        // findRequiredView throws when the id is absent from source, and the quoted text names the
        // field in that error.
        View viewLayoutDialog
                = Utils.findRequiredView(source, R.id.layout_dialog, "field 'mLayoutDialog'");
        target.mLayoutDialog = viewLayoutDialog;
        View viewLayoutTitle
                = Utils.findRequiredView(source, R.id.layout_title, "field 'mLayoutTitle'");
        target.mLayoutTitle = viewLayoutTitle;
        // The AsType variant also checks that the found view is of the given class before casting.
        TextView viewTvTitle
                = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvTitle = viewTvTitle;
        View viewLayoutGoods
                = Utils.findRequiredView(source, R.id.layout_goods, "field 'mLayoutGoods'");
        target.mLayoutGoods = viewLayoutGoods;
        ImageView viewIvSku
                = Utils.findRequiredViewAsType(source, R.id.iv_sku, "field 'mIvSku'", ImageView.class);
        target.mIvSku = viewIvSku;
        ImageView viewIvBoxType
                = Utils.findRequiredViewAsType(source, R.id.iv_box_type, "field 'mIvBoxType'", ImageView.class);
        target.mIvBoxType = viewIvBoxType;
        TextView viewTvSkuCode
                = Utils.findRequiredViewAsType(source, R.id.tv_sku_code, "field 'mTvSkuCode'", TextView.class);
        target.mTvSkuCode = viewTvSkuCode;
        TextView viewTvGoodsName
                = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'mTvGoodsName'", TextView.class);
        target.mTvGoodsName = viewTvGoodsName;
        TextView viewTvLabelProduceBatchSn = Utils
                .findRequiredViewAsType(source, R.id.tv_label_produce_batch_sn, "field 'mTvLabelProduceBatchSn'", TextView.class);
        target.mTvLabelProduceBatchSn = viewTvLabelProduceBatchSn;
        TextView viewTvProduceBatchSn
                = Utils.findRequiredViewAsType(source, R.id.tv_produce_batch_sn, "field 'mTvProduceBatchSn'", TextView.class);
        target.mTvProduceBatchSn = viewTvProduceBatchSn;
        View viewLayoutLocator
                = Utils.findRequiredView(source, R.id.layout_locator, "field 'mLayoutLocator'");
        target.mLayoutLocator = viewLayoutLocator;
        TextView viewTvLocator
                = Utils.findRequiredViewAsType(source, R.id.tv_locator, "field 'mTvLocator'", TextView.class);
        target.mTvLocator = viewTvLocator;
        // Found once and used twice: cast for the mIvPlus field, and kept raw in plusView for the
        // listener. The description names both the field and the method for error messages.
        View viewIvPlus = Utils.findRequiredView(source, R.id.iv_plus, "field 'mIvPlus' and method 'changeNum'");
        target.mIvPlus = Utils.castView(viewIvPlus, R.id.iv_plus, "field 'mIvPlus'", ImageView.class);
        plusView = viewIvPlus;
        // ButterKnife's debouncing listener ignores a click that arrives while an earlier one is
        // still pending on the main thread, so rapid taps don't step the count twice at once.
        viewIvPlus.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.changeNum(view);
            }
        });
        // Same pattern as the plus view, routed to the same changeNum, which tells the two apart
        // by view id.
        View viewIvMinus = Utils.findRequiredView(source, R.id.iv_minus, "field 'mIvMinus' and method 'changeNum'");
        target.mIvMinus = Utils.castView(viewIvMinus, R.id.iv_minus, "field 'mIvMinus'", ImageView.class);
        minusView = viewIvMinus;
        viewIvMinus.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.changeNum(view);
            }
        });
        EditText viewEtNum
                = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'mEtNum'", EditText.class);
        target.mEtNum = viewEtNum;
        TextView viewTvLabelLocator
                = Utils.findRequiredViewAsType(source, R.id.tv_label_locator, "field 'mTvLabelLocator'", TextView.class);
        target.mTvLabelLocator = viewTvLabelLocator;
        TextView viewTvCustomLabel
                = Utils.findRequiredViewAsType(source, R.id.tv_custom_label, "field 'mTvCustomLabel'", TextView.class);
        target.mTvCustomLabel = viewTvCustomLabel;
        TextView viewTvCustomValue
                = Utils.findRequiredViewAsType(source, R.id.tv_custom_value, "field 'mTvCustomValue'", TextView.class);
        target.mTvCustomValue = viewTvCustomValue;
        LinearLayout viewLayoutCustomInfo = Utils
                .findRequiredViewAsType(source, R.id.layout_custom_info, "field 'mLayoutCustomInfo'", LinearLayout.class);
        target.mLayoutCustomInfo = viewLayoutCustomInfo;
    }

    /**
     * Throws IllegalStateException on a second call instead of clearing twice.
     */
    @Override
    public void unbind() {
        SkuNumEditDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared before the fields so any later call takes the exception branch.
        this.target = null;

        target.mLayoutDialog = null;
        target.mLayoutTitle = null;
        target.mTvTitle = null;
        target.mLayoutGoods = null;
        target.mIvSku = null;
        target.mIvBoxType = null;
        target.mTvSkuCode = null;
        target.mTvGoodsName = null;
        target.mTvLabelProduceBatchSn = null;
        target.mTvProduceBatchSn = null;
        target.mLayoutLocator = null;
        target.mTvLocator = null;
        target.mIvPlus = null;
        target.mIvMinus = null;
        target.mEtNum = null;
        target.mTvLabelLocator = null;
        target.mTvCustomLabel = null;
        target.mTvCustomValue = null;
        target.mLayoutCustomInfo = null;

        // Detaching the listeners drops their references to the dialog held by the views.
        plusView.setOnClickListener(null);
        plusView = null;
        minusView.setOnClickListener(null);
        minusView = null;
    }
}
