/*
 * Connects the view fields of an EditBoxDetailAdapter.BoxViewHolder to the child views of one box
 * row, and clears them again later. The constructor finds each child by its id inside the row view
 * and stores it in the holder. The lookup fails if a required child is missing or has the wrong
 * type, and the quoted field name is used in that error. unbind reverses the constructor field by
 * field and works once per binding.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class EditBoxDetailAdapter$BoxViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being filled in. It becomes null after unbind, and that null is how a second
     * unbind is detected.
     */
    private EditBoxDetailAdapter.BoxViewHolder target;

    /**
     * mLayoutNum and mLayoutDelete are looked up as plain View with no type check. The adapter
     * only uses their tag, click listener and layout width.
     */
    public EditBoxDetailAdapter$BoxViewHolder_ViewBinding(EditBoxDetailAdapter.BoxViewHolder boxViewHolder, View view) {
        this.target = boxViewHolder;
        boxViewHolder.mTvInvProperty = Utils.findRequiredViewAsType(view, R.id.tv_inv_property, "field 'mTvInvProperty'", TextView.class);
        boxViewHolder.mTvNo = Utils.findRequiredViewAsType(view, R.id.tv_no, "field 'mTvNo'", TextView.class);
        boxViewHolder.mTvLabelOwner = Utils.findRequiredViewAsType(view, R.id.tv_label_owner, "field 'mTvLabelOwner'", TextView.class);
        boxViewHolder.mTvOwner = Utils.findRequiredViewAsType(view, R.id.tv_owner, "field 'mTvOwner'", TextView.class);
        boxViewHolder.mTvBoxCode = Utils.findRequiredViewAsType(view, R.id.tv_box_code, "field 'mTvBoxCode'", TextView.class);
        boxViewHolder.mIvBox = Utils.findRequiredViewAsType(view, R.id.iv_box, "field 'mIvBox'", ImageView.class);
        boxViewHolder.mIvWaitUnused = Utils.findRequiredViewAsType(view, R.id.iv_wait_unused, "field 'mIvWaitUnused'", ImageView.class);
        boxViewHolder.mTvSkuType = Utils.findRequiredViewAsType(view, R.id.tv_sku_type, "field 'mTvSkuType'", TextView.class);
        boxViewHolder.mTvSkuNum = Utils.findRequiredViewAsType(view, R.id.tv_sku_num, "field 'mTvSkuNum'", TextView.class);
        boxViewHolder.mLayoutNum = Utils.findRequiredView(view, R.id.layout_num, "field 'mLayoutNum'");
        boxViewHolder.mTvTotalNum = Utils.findRequiredViewAsType(view, R.id.tv_total_num, "field 'mTvTotalNum'", TextView.class);
        boxViewHolder.mTvUnit = Utils.findRequiredViewAsType(view, R.id.tv_unit, "field 'mTvUnit'", TextView.class);
        boxViewHolder.mLayoutDelete = Utils.findRequiredView(view, R.id.layout_delete, "field 'mLayoutDelete'");
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        EditBoxDetailAdapter.BoxViewHolder boxViewHolder = this.target;
        // A null target means unbind has already run for this binding, so a repeated call throws
        // instead of doing nothing.
        if (boxViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Every field set in the constructor is nulled here, so the holder no longer keeps the
        // row's views reachable through these fields.
        boxViewHolder.mTvInvProperty = null;
        boxViewHolder.mTvNo = null;
        boxViewHolder.mTvLabelOwner = null;
        boxViewHolder.mTvOwner = null;
        boxViewHolder.mTvBoxCode = null;
        boxViewHolder.mIvBox = null;
        boxViewHolder.mIvWaitUnused = null;
        boxViewHolder.mTvSkuType = null;
        boxViewHolder.mTvSkuNum = null;
        boxViewHolder.mLayoutNum = null;
        boxViewHolder.mTvTotalNum = null;
        boxViewHolder.mTvUnit = null;
        boxViewHolder.mLayoutDelete = null;
    }
}
