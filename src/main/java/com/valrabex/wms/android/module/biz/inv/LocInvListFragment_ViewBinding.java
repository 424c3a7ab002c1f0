/*
 * Finds the LocInvListFragment views by id, stores them in the fragment's fields, and routes
 * clicks on the jump area to fastJump. unbind nulls those fields and removes the click listener,
 * and it throws if it is called again after the bindings were cleared.
 */
package com.valrabex.wms.android.module.biz.inv;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.valrabex.wms.android.R;

public class LocInvListFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private LocInvListFragment target;

  /**
   * A private copy of the jump view, so the listener can still be removed after the fragment's
   * field is set to null.
   */
  private View viewLayoutJump;

  public LocInvListFragment_ViewBinding(final LocInvListFragment target, View source) {
    this.target = target;

    View view;
    target.mLayoutLocator = Utils.findRequiredViewAsType(source, R.id.id_lay_locator, "field 'mLayoutLocator'", AppBarLayout.class);
    // One lookup fills mLayoutJump and wires fastJump; a missing id throws with this description
    // in the message.
    view = Utils.findRequiredView(source, R.id.id_lay_jump, "field 'mLayoutJump' and method 'fastJump'");
    target.mLayoutJump = view;
    viewLayoutJump = view;
    // The debouncing listener ignores a click that follows right after another one, so fastJump
    // does not run twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fastJump();
      }
    });
    target.mTvArea = Utils.findRequiredViewAsType(source, R.id.id_tv_loc_area, "field 'mTvArea'", TextView.class);
    target.mTvUseMode = Utils.findRequiredViewAsType(source, R.id.id_tv_loc_use_mode, "field 'mTvUseMode'", TextView.class);
    target.mTvSkuNum = Utils.findRequiredViewAsType(source, R.id.id_tv_sku_total, "field 'mTvSkuNum'", TextView.class);
    target.mTvLocator = Utils.findRequiredViewAsType(source, R.id.id_tv_locator_code, "field 'mTvLocator'", TextView.class);
    target.mRvInvList = Utils.findRequiredViewAsType(source, R.id.id_rv_loc_inv, "field 'mRvInvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LocInvListFragment target = this.target;
    // Clearing target first means any later unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutLocator = null;
    target.mLayoutJump = null;
    target.mTvArea = null;
    target.mTvUseMode = null;
    target.mTvSkuNum = null;
    target.mTvLocator = null;
    target.mRvInvList = null;

    // Uses the private copy because target.mLayoutJump was already set to null above.
    viewLayoutJump.setOnClickListener(null);
    viewLayoutJump = null;
  }
}
