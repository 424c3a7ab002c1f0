/*
 * Looks up the basket number view, the quantity view and the exception icon of a
 * PickDetailSeedAdapter.ViewHolder in its item view, failing if any is missing, and nulls all
 * three on unbind.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PickDetailSeedAdapter$ViewHolder_ViewBinding implements Unbinder
{
  private PickDetailSeedAdapter.ViewHolder target;
  
  public PickDetailSeedAdapter$ViewHolder_ViewBinding(PickDetailSeedAdapter.ViewHolder holder, View source)
  {
    this.target = holder;
    // These ids match the holder's @BindView annotations, so both layouts the adapter inflates
    // must contain all three views.
    holder.mTvNo = Utils.findRequiredViewAsType(source, 2131297697, "field 'mTvNo'", TextView.class);
    holder.mTvNum = Utils.findRequiredViewAsType(source, 2131297698, "field 'mTvNum'", TextView.class);
    holder.mIvException = Utils.findRequiredViewAsType(source, 2131296536, "field 'mIvException'", ImageView.class);
  }
  
  @Override
  public void unbind()
  {
    PickDetailSeedAdapter.ViewHolder holder = this.target;
    // unbind works only once; after target is cleared, a repeat call throws IllegalStateException.
    if (holder != null)
    {
      this.target = null;
      holder.mTvNo = null;
      holder.mTvNum = null;
      holder.mIvException = null;
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}
