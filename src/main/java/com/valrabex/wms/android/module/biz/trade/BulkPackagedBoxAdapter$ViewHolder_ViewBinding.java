/*
 * Connects the nine row views of BulkPackagedBoxAdapter.ViewHolder to their layout ids and
 * releases them again. The constructor finds each view in the inflated row, checks its type and
 * assigns it to the matching holder field. unbind then clears the same nine fields and drops its
 * reference to the holder, so a second unbind call throws.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BulkPackagedBoxAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. unbind sets this to null, which is how a repeated unbind is
   * detected.
   */
  private BulkPackagedBoxAdapter.ViewHolder target;

  public BulkPackagedBoxAdapter$ViewHolder_ViewBinding(BulkPackagedBoxAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails if the id is missing from source or the view has another type, and the
    // quoted text names the field in that failure message.
    target.mTvBoxCode = Utils.findRequiredViewAsType(source, 2131297317, "field 'mTvBoxCode'", TextView.class);
    target.mTvSkuTypeNum = Utils.findRequiredViewAsType(source, 2131297839, "field 'mTvSkuTypeNum'", TextView.class);
    target.mTvSkuNum = Utils.findRequiredViewAsType(source, 2131297837, "field 'mTvSkuNum'", TextView.class);
    target.mTvPackagedWorker = Utils.findRequiredViewAsType(source, 2131297719, "field 'mTvPackagedWorker'", TextView.class);
    target.mTvPackagedTime = Utils.findRequiredViewAsType(source, 2131297718, "field 'mTvPackagedTime'", TextView.class);
    target.mTvEdit = Utils.findRequiredViewAsType(source, 2131297383, "field 'mTvEdit'", TextView.class);
    target.mTvPrint = Utils.findRequiredViewAsType(source, 2131297747, "field 'mTvPrint'", TextView.class);
    target.mTvDelete = Utils.findRequiredViewAsType(source, 2131297370, "field 'mTvDelete'", TextView.class);
    target.mLayoutOperate = Utils.findRequiredViewAsType(source, 2131296785, "field 'mLayoutOperate'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BulkPackagedBoxAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvBoxCode = null;
    target.mTvSkuTypeNum = null;
    target.mTvSkuNum = null;
    target.mTvPackagedWorker = null;
    target.mTvPackagedTime = null;
    target.mTvEdit = null;
    target.mTvPrint = null;
    target.mTvDelete = null;
    target.mLayoutOperate = null;
  }
}
