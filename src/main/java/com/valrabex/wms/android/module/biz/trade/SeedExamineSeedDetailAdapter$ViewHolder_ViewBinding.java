/*
 * Finds the six views of one seed-slot grid cell inside the inflated cell view and stores them in
 * the matching fields of SeedExamineSeedDetailAdapter.ViewHolder. unbind() later sets those fields
 * back to null, so the holder no longer keeps the views.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class SeedExamineSeedDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder whose fields were filled. It is set to null on unbind and is used to detect a
   * second unbind.
   */
  private SeedExamineSeedDetailAdapter.ViewHolder target;

  public SeedExamineSeedDetailAdapter$ViewHolder_ViewBinding(SeedExamineSeedDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the cell layout has no view with
    // that id or the view has the wrong type. Both item_seed and item_seed_normal must therefore
    // contain all six ids.
    target.mTvNo = Utils.findRequiredViewAsType(source, R.id.tx_no, "field 'mTvNo'", TextView.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tx_num, "field 'mTvNum'", TextView.class);
    target.mIvException = Utils.findRequiredViewAsType(source, R.id.iv_exception, "field 'mIvException'", ImageView.class);
    target.mTvSplit = Utils.findRequiredViewAsType(source, R.id.tx_split, "field 'mTvSplit'", TextView.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tx_total_num, "field 'mTvTotalNum'", TextView.class);
    target.mLayoutNum = Utils.findRequiredViewAsType(source, R.id.layout_num, "field 'mLayoutNum'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SeedExamineSeedDetailAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of doing nothing, because target was cleared by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNo = null;
    target.mTvNum = null;
    target.mIvException = null;
    target.mTvSplit = null;
    target.mTvTotalNum = null;
    target.mLayoutNum = null;
  }
}
