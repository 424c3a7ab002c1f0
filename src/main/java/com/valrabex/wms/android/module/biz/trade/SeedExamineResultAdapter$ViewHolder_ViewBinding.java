/*
 * Fills a SeedExamineResultAdapter.ViewHolder's position label, examined count and exception icon
 * from its item view, failing if any view is missing or has the wrong type. unbind clears them
 * once and throws on a second call.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class SeedExamineResultAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SeedExamineResultAdapter.ViewHolder target;

  /**
   * source is the holder's item view, passed by ButterKnife.bind in the holder's constructor.
   */
  public SeedExamineResultAdapter$ViewHolder_ViewBinding(SeedExamineResultAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'mTvNo'", TextView.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
    target.mIvException = Utils.findRequiredViewAsType(source, R.id.iv_exception, "field 'mIvException'", ImageView.class);
  }

  @Override
  public void unbind() {
    SeedExamineResultAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNo = null;
    target.mTvNum = null;
    target.mIvException = null;
  }
}
