/*
 * Connects the views of MergeStockInProduceBatchListActivity to its fields and routes the back,
 * add, scan-mode and keyboard-hiding gestures to its methods. The constructor looks up every view
 * by id, failing when one is absent, and keeps each view that gets a listener in its own field.
 * unbind clears the activity's fields, then detaches those listeners, and may be called only once.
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

public class MergeStockInProduceBatchListActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled first in unbind, which makes a second unbind throw.
   */
  private MergeStockInProduceBatchListActivity target;

  private View viewLayoutLeft;

  private View viewTvMode;

  private View viewLayoutRight;

  private View viewLayoutTouch;

  /**
   * The lint suppression covers setting a raw touch listener on the touchable layout.
   */
  @SuppressLint("ClickableViewAccessibility")
  public MergeStockInProduceBatchListActivity_ViewBinding(
      final MergeStockInProduceBatchListActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    viewLayoutLeft = view;
    // Debounced clicks ignore further taps on any debounced view until the main thread re-enables
    // them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'add'");
    target.mLayoutRight = view;
    viewLayoutRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.add();
      }
    });
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    target.mLayoutGoodsCard = Utils.findRequiredViewAsType(source, R.id.goods_card_view, "field 'mLayoutGoodsCard'", GoodsCardView.class);
    target.mRvProduceBatchList = Utils.findRequiredViewAsType(source, R.id.rv_produce_batch_list, "field 'mRvProduceBatchList'", RecyclerView.class);
    target.mLayoutInput = Utils.findRequiredView(source, R.id.layout_input, "field 'mLayoutInput'");
    // The id is looked up once as a plain View, then cast to TextView for the field, while the
    // uncast view is kept for removing its listener.
    view = Utils.findRequiredView(source, R.id.tv_mode, "field 'mTvMode' and method 'toggleScanMode'");
    target.mTvMode = Utils.castView(view, R.id.tv_mode, "field 'mTvMode'", TextView.class);
    viewTvMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleScanMode();
      }
    });
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'mEtInput'", ExecutableEditText.class);
    // This view has no field on the activity; it is kept only so unbind can clear its touch
    // listener.
    view = Utils.findRequiredView(source, R.id.touchable_layout, "method 'hideKeyboard'");
    viewLayoutTouch = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Whatever hideKeyboard returns decides whether the touch is consumed, so returning true
        // stops it reaching this layout's own touch handling.
        return target.hideKeyboard(v);
      }
    });
  }

  @Override
  public void unbind() {
    MergeStockInProduceBatchListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mIvRight = null;
    target.mLayoutGoodsCard = null;
    target.mRvProduceBatchList = null;
    target.mLayoutInput = null;
    target.mTvMode = null;
    target.mEtInput = null;

    // Listeners are cleared after the fields, using the kept view references, since the activity's
    // fields are already null by this point.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewLayoutRight.setOnClickListener(null);
    viewLayoutRight = null;
    viewTvMode.setOnClickListener(null);
    viewTvMode = null;
    viewLayoutTouch.setOnTouchListener(null);
    viewLayoutTouch = null;
  }
}
