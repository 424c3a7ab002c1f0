/*
 * Wires the five views of one locked-locator row into a
 * LockLocatorListAdapter.LockedLocatorViewHolder and later clears them. The constructor runs when
 * ButterKnife.bind is called on the holder; unbind reverses it and may run only once.
 */
package com.valrabex.wms.android.event.trade;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LockLocatorListAdapter$LockedLocatorViewHolder_ViewBinding
  implements Unbinder
{
  /**
   * Non-null only between binding and unbind.
   */
  private LockLocatorListAdapter.LockedLocatorViewHolder target;
  
  public LockLocatorListAdapter$LockedLocatorViewHolder_ViewBinding(LockLocatorListAdapter.LockedLocatorViewHolder paramLockedLocatorViewHolder, View paramView)
  {
    this.target = paramLockedLocatorViewHolder;
    // Each lookup uses the same id as the matching @BindView on the holder; a missing or wrongly
    // typed view fails here, with the quoted field name in the error message.
    paramLockedLocatorViewHolder.mTvLocator = Utils.findRequiredViewAsType(paramView, 2131297662, "field 'mTvLocator'", TextView.class);
    paramLockedLocatorViewHolder.mTvLockedNum = Utils.findRequiredViewAsType(paramView, 2131297667, "field 'mTvLockedNum'", TextView.class);
    paramLockedLocatorViewHolder.mTvNo = Utils.findRequiredViewAsType(paramView, 2131297697, "field 'mTvNo'", TextView.class);
    paramLockedLocatorViewHolder.mTvRecommendUnit = Utils.findRequiredViewAsType(paramView, 2131297776, "field 'mTvRecommendUnit'", TextView.class);
    paramLockedLocatorViewHolder.mLayoutRecommendUnit = Utils.findRequiredViewAsType(paramView, 2131296840, "field 'mLayoutRecommendUnit'", LinearLayout.class);
  }
  
  @Override
  public void unbind()
  {
    LockLocatorListAdapter.LockedLocatorViewHolder localLockedLocatorViewHolder = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (localLockedLocatorViewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    localLockedLocatorViewHolder.mTvLocator = null;
    localLockedLocatorViewHolder.mTvLockedNum = null;
    localLockedLocatorViewHolder.mTvNo = null;
    localLockedLocatorViewHolder.mTvRecommendUnit = null;
    localLockedLocatorViewHolder.mLayoutRecommendUnit = null;
  }
}
