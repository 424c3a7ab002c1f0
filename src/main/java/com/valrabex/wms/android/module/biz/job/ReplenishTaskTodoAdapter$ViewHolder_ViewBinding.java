/*
 * Copies the twelve views of one replenish-job row into the fields of a
 * ReplenishTaskTodoAdapter.ViewHolder; unbind() later nulls them. No listeners are attached here,
 * because the adapter sets the row's click listener itself.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ReplenishTaskTodoAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It is cleared on unbind() so a second call throws.
   */
  private ReplenishTaskTodoAdapter.ViewHolder target;

  public ReplenishTaskTodoAdapter$ViewHolder_ViewBinding(ReplenishTaskTodoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTvSN = Utils.findRequiredViewAsType(source, 2131297841, "field 'mTvSN'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, 2131297854, "field 'mTvStatus'", TextView.class);
    target.mIvLevel = Utils.findRequiredViewAsType(source, 2131296549, "field 'mIvLevel'", ImageView.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, 2131297884, "field 'mTvTotalNum'", TextView.class);
    target.mTvSourceArea = Utils.findRequiredViewAsType(source, 2131297850, "field 'mTvSourceArea'", TextView.class);
    target.mTvTargetArea = Utils.findRequiredViewAsType(source, 2131297864, "field 'mTvTargetArea'", TextView.class);
    // mLayoutExtra is bound as a plain View with no class check. The adapter only toggles its
    // visibility.
    target.mLayoutExtra = Utils.findRequiredView(source, 2131296702, "field 'mLayoutExtra'");
    target.mTvSourceLocator = Utils.findRequiredViewAsType(source, 2131297851, "field 'mTvSourceLocator'", TextView.class);
    target.mTvTargetLocator = Utils.findRequiredViewAsType(source, 2131297867, "field 'mTvTargetLocator'", TextView.class);
    target.mTvBarcode = Utils.findRequiredViewAsType(source, 2131297293, "field 'mTvBarcode'", TextView.class);
    target.mTvTargetLocInvAvailableNum = Utils.findRequiredViewAsType(source, 2131297865, "field 'mTvTargetLocInvAvailableNum'", TextView.class);
    target.mTvTargetLocInvTotalNum = Utils.findRequiredViewAsType(source, 2131297866, "field 'mTvTargetLocInvTotalNum'", TextView.class);
  }

  @Override
  public void unbind() {
    ReplenishTaskTodoAdapter.ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling this first marks the binding as spent before the holder's view fields are released.
    this.target = null;

    target.mTvSN = null;
    target.mTvStatus = null;
    target.mIvLevel = null;
    target.mTvTotalNum = null;
    target.mTvSourceArea = null;
    target.mTvTargetArea = null;
    target.mLayoutExtra = null;
    target.mTvSourceLocator = null;
    target.mTvTargetLocator = null;
    target.mTvBarcode = null;
    target.mTvTargetLocInvAvailableNum = null;
    target.mTvTargetLocInvTotalNum = null;
  }
}
