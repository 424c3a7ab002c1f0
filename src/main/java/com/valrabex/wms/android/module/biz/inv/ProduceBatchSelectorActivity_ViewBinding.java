/*
 * Finds the ProduceBatchSelectorActivity views by id, stores them in the activity's fields, and
 * routes clicks on the back area to back. unbind nulls those fields and detaches the click
 * listener, and it throws if it is called a second time.
 */
package com.valrabex.wms.android.module.biz.inv;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class ProduceBatchSelectorActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; a second unbind detects this and throws.
   */
  private ProduceBatchSelectorActivity target;

  /**
   * A private copy of the back view, so its listener can be removed after the activity's field is
   * set to null.
   */
  private View viewLayoutLeft;

  public ProduceBatchSelectorActivity_ViewBinding(final ProduceBatchSelectorActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.id_toolbar, "field 'mToolbar'", Toolbar.class);
    // One lookup fills mLayoutLeft and wires back; a missing id throws with this description in
    // the message.
    view = Utils.findRequiredView(source, R.id.id_lay_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    viewLayoutLeft = view;
    // The debouncing listener drops a click that arrives right after another, so back is not
    // called twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.id_iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.id_tv_title, "field 'mTvTitle'", TextView.class);
    // mLayoutRight is a plain view lookup and gets no listener here, so unbind only nulls it.
    target.mLayoutRight = Utils.findRequiredView(source, R.id.id_lay_right, "field 'mLayoutRight'");
    target.mRvProduceBatchList = Utils.findRequiredViewAsType(source, R.id.id_rv_produce_batch_list, "field 'mRvProduceBatchList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProduceBatchSelectorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mRvProduceBatchList = null;

    // The listener is removed through the private copy because target.mLayoutLeft was already set
    // to null above.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
  }
}
