/*
 * Binds the views of a BulkInputSerialNumberActivity layout to the activity's fields and connects
 * input handlers. Clicks on the left layout, the right layout and the mode text call back(),
 * input() and toggle(). A touch on the scroll view calls hideKeyboard(). Views that carry a
 * listener are also kept in this class, so unbind() can detach the listeners after nulling the
 * target's fields. unbind() may be called once. A second call throws.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class BulkInputSerialNumberActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind(), and that null is the marker for a binding that is already cleared.
   */
  private BulkInputSerialNumberActivity target;

  private View viewLayoutLeft;

  private View viewLayoutRight;

  private View viewMode;

  private View viewScroll;

  /**
   * The lint warning is suppressed because the touch listener below never calls performClick() on
   * the scroll view.
   */
  @SuppressLint("ClickableViewAccessibility")
  public BulkInputSerialNumberActivity_ViewBinding(final BulkInputSerialNumberActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    viewLayoutLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The right layout calls input() when clicked. Its text view, mTvRight, is bound separately on
    // the next line, without a listener.
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'input'");
    target.mLayoutRight = view;
    viewLayoutRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.input();
      }
    });
    // A required lookup: a missing id or a view of another type throws, and the quoted field name
    // appears in that error.
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mTvCurrentNum = Utils.findRequiredViewAsType(source, R.id.tv_current_num, "field 'mTvCurrentNum'", TextView.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'mTvTotalNum'", TextView.class);
    target.mLayoutGoodsCard = Utils.findRequiredViewAsType(source, R.id.layout_goods_card, "field 'mLayoutGoodsCard'", GoodsCardView.class);
    target.mRvSnList = Utils.findRequiredViewAsType(source, R.id.rv_sn_list, "field 'mRvSnList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_mode, "field 'mTvMode' and method 'toggle'");
    target.mTvMode = Utils.castView(view, R.id.tv_mode, "field 'mTvMode'", TextView.class);
    viewMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.toggle();
      }
    });
    target.mEtSn = Utils.findRequiredViewAsType(source, R.id.et_sn, "field 'mEtSn'", ExecutableEditText.class);
    // This view is bound only for its method, so no field is assigned on the target, and
    // viewScroll is the only reference to it.
    view = Utils.findRequiredView(source, R.id.layout_scroll_view, "method 'hideKeyboard'");
    viewScroll = view;
    // A plain touch listener, not a debounced click listener, so hideKeyboard() sees every touch
    // event, including each move event during a scroll.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The boolean from hideKeyboard() becomes the touch result. True consumes the event, so
        // the scroll view's own touch handling does not get it, and false lets the event through.
        return target.hideKeyboard(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BulkInputSerialNumberActivity target = this.target;
    // Guards against a second unbind(), where the saved views would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the activity's references to its views, including the goods card and the serial
    // number list.
    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mTvCurrentNum = null;
    target.mTvTotalNum = null;
    target.mLayoutGoodsCard = null;
    target.mRvSnList = null;
    target.mTvMode = null;
    target.mEtSn = null;

    // Click and touch listeners are cleared through the saved views, since the target's fields are
    // already null at this point.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewLayoutRight.setOnClickListener(null);
    viewLayoutRight = null;
    viewMode.setOnClickListener(null);
    viewMode = null;
    viewScroll.setOnTouchListener(null);
    viewScroll = null;
  }
}
