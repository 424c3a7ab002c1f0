/*
 * Connects StockInProduceBatchListActivity to its layout. The constructor finds each required view
 * under source, stores it in the activity's fields and wires four views to activity methods;
 * unbind undoes all of it. Views that carry a listener are also kept in this object's own fields,
 * so unbind can detach those listeners after the activity's fields are cleared. unbind may run
 * only once per binding.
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

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class StockInProduceBatchListActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private StockInProduceBatchListActivity target;

  private View layoutLeftView;

  private View ivSkuView;

  private View layoutBodyView;

  private View layoutRightView;

  /**
   * The lint warning is suppressed because the body touch listener below handles touches without
   * calling performClick.
   */
  @SuppressLint("ClickableViewAccessibility")
  public StockInProduceBatchListActivity_ViewBinding(final StockInProduceBatchListActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is absent from source, and the quoted description
    // names the field or method in the error. A layout missing any of these views therefore fails
    // here rather than later in the activity.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    layoutLeftView = view;
    // The debouncing listener ignores further taps until the current one has been handled, so a
    // fast double tap calls back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'add'");
    target.mLayoutRight = view;
    layoutRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.add();
      }
    });
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    target.mTvBarCode = Utils.findRequiredViewAsType(source, R.id.tv_bar_code, "field 'mTvBarCode'", TextView.class);
    // The view is fetched untyped first so the same reference can be kept for the listener.
    // castView then checks that it is an ImageView before it is stored in mIvSku.
    view = Utils.findRequiredView(source, R.id.iv_sku, "field 'mIvSku' and method 'viewPicture'");
    target.mIvSku = Utils.castView(view, R.id.iv_sku, "field 'mIvSku'", ImageView.class);
    ivSkuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.viewPicture();
      }
    });
    target.mTvSkuCode = Utils.findRequiredViewAsType(source, R.id.tv_sku_code, "field 'mTvSkuCode'", TextView.class);
    target.mTvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'mTvGoodsName'", TextView.class);
    target.mTvSkuValue = Utils.findRequiredViewAsType(source, R.id.tv_sku_value, "field 'mTvSkuValue'", TextView.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'mTvTotalNum'", TextView.class);
    target.mTvReceivedNum = Utils.findRequiredViewAsType(source, R.id.tv_received_num, "field 'mTvReceivedNum'", TextView.class);
    target.mTvBalanceNum = Utils.findRequiredViewAsType(source, R.id.tv_balance_num, "field 'mTvBalanceNum'", TextView.class);
    target.mTvStockNum = Utils.findRequiredViewAsType(source, R.id.tv_stock_num, "field 'mTvStockNum'", TextView.class);
    target.mTvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'mTvUnit'", TextView.class);
    target.mRvProduceBatchList = Utils.findRequiredViewAsType(source, R.id.rv_produce_batch_list, "field 'mRvProduceBatchList'", RecyclerView.class);
    target.mLayoutBarCode = Utils.findRequiredView(source, R.id.layout_bar_code, "field 'mLayoutBarCode'");
    target.mEtBarCode = Utils.findRequiredViewAsType(source, R.id.et_bar_code, "field 'mEtBarCode'", ExecutableEditText.class);
    // The body layout has no activity field; it is looked up only to attach the touch handler, and
    // the only reference kept is this binding's own.
    view = Utils.findRequiredView(source, R.id.layout_body, "method 'hideKeyboard'");
    layoutBodyView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p, MotionEvent e) {
        // The boolean from hideKeyboard is returned as is: true consumes the touch so the body
        // view handles it no further, and false lets it continue.
        return target.hideKeyboard(p);
      }
    });
  }

  @Override
  public void unbind() {
    StockInProduceBatchListActivity target = this.target;
    // A second unbind on the same binding fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mIvRight = null;
    target.mTvBarCode = null;
    target.mIvSku = null;
    target.mTvSkuCode = null;
    target.mTvGoodsName = null;
    target.mTvSkuValue = null;
    target.mTvTotalNum = null;
    target.mTvReceivedNum = null;
    target.mTvBalanceNum = null;
    target.mTvStockNum = null;
    target.mTvUnit = null;
    target.mRvProduceBatchList = null;
    target.mLayoutBarCode = null;
    target.mEtBarCode = null;

    // The views stop holding the anonymous listeners, which capture the activity.
    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
    ivSkuView.setOnClickListener(null);
    ivSkuView = null;
    layoutBodyView.setOnTouchListener(null);
    layoutBodyView = null;
    layoutRightView.setOnClickListener(null);
    layoutRightView = null;
  }
}
