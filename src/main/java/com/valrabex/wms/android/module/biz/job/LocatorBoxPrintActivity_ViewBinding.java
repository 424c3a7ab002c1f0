/*
 * Binds the views of LocatorBoxPrintActivity in ButterKnife style. The constructor looks up each
 * view in source by id, stores it in the activity's field, and attaches debounced click listeners
 * that call back, onPrintClick and configPrinter. The three clickable views are also kept here so
 * unbind can detach their listeners. unbind clears every field the constructor set and throws if
 * it is called a second time.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class LocatorBoxPrintActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here as the sign that the bindings
   * are already cleared.
   */
  private LocatorBoxPrintActivity target;

  /**
   * This and the next two views are kept only so unbind can remove their click listeners after the
   * activity's own fields have been nulled.
   */
  private View leftLayoutView;

  private View rightLayoutView;

  private View printerView;

  public LocatorBoxPrintActivity_ViewBinding(final LocatorBoxPrintActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found in source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
    // Views with a click handler are fetched untyped first, so the same view can be cast into the
    // field and also receive the listener; the description names both the field and the method.
    View view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = Utils.castView(view, R.id.layout_left, "field 'mLayoutLeft'", LinearLayout.class);
    this.leftLayoutView = view;
    // The debouncing listener drops rapid repeat taps, so one double tap does not call back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'onPrintClick'");
    target.mLayoutRight = Utils.castView(view, R.id.layout_right, "field 'mLayoutRight'", LinearLayout.class);
    this.rightLayoutView = view;
    // Because of debouncing, a quick double tap on the print button calls onPrintClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrintClick();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvBoxCode = Utils.findRequiredViewAsType(source, R.id.tv_box_code, "field 'mTvBoxCode'", TextView.class);
    target.mTvSkuTypeNum = Utils.findRequiredViewAsType(source, R.id.tv_sku_type_num, "field 'mTvSkuTypeNum'", TextView.class);
    target.mTvSkuNum = Utils.findRequiredViewAsType(source, R.id.tv_sku_num, "field 'mTvSkuNum'", TextView.class);
    target.mTvBoxSpec = Utils.findRequiredViewAsType(source, R.id.tv_box_spec, "field 'mTvBoxSpec'", TextView.class);
    target.mLayoutSpecBoxInfo = Utils.findRequiredViewAsType(source, R.id.layout_spec_box_info, "field 'mLayoutSpecBoxInfo'", LinearLayout.class);
    target.mTvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'mTvCreateTime'", TextView.class);
    target.mTvCreator = Utils.findRequiredViewAsType(source, R.id.tv_creator, "field 'mTvCreator'", TextView.class);
    target.mLayoutUniqueBoxInfo = Utils.findRequiredViewAsType(source, R.id.layout_unique_box_info, "field 'mLayoutUniqueBoxInfo'", LinearLayout.class);
    target.mRvDetailList = Utils.findRequiredViewAsType(source, R.id.rv_detail_list, "field 'mRvDetailList'", RecyclerView.class);
    target.mTvBoxCodePrint = Utils.findRequiredViewAsType(source, R.id.tv_box_code_print, "field 'mTvBoxCodePrint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_bt_printer, "field 'mIvBtPrinter' and method 'configPrinter'");
    target.mIvBtPrinter = Utils.castView(view, R.id.iv_bt_printer, "field 'mIvBtPrinter'", ImageView.class);
    this.printerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // configPrinter receives the clicked view, unlike back and onPrintClick.
        target.configPrinter(p0);
      }
    });
    target.mLayoutBoxCode = Utils.findRequiredViewAsType(source, R.id.layout_box_code, "field 'mLayoutBoxCode'", RelativeLayout.class);
    target.mTvBoxNum = Utils.findRequiredViewAsType(source, R.id.tv_box_num, "field 'mTvBoxNum'", TextView.class);
    target.mLayoutBoxNum = Utils.findRequiredViewAsType(source, R.id.layout_box_num, "field 'mLayoutBoxNum'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LocatorBoxPrintActivity target = this.target;
    // A second unbind fails immediately instead of running on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLeft = null;
    target.mTvLeft = null;
    target.mLayoutLeft = null;
    target.mTvTitle = null;
    target.mIvRight = null;
    target.mTvRight = null;
    target.mLayoutRight = null;
    target.mToolbar = null;
    target.mTvBoxCode = null;
    target.mTvSkuTypeNum = null;
    target.mTvSkuNum = null;
    target.mTvBoxSpec = null;
    target.mLayoutSpecBoxInfo = null;
    target.mTvCreateTime = null;
    target.mTvCreator = null;
    target.mLayoutUniqueBoxInfo = null;
    target.mRvDetailList = null;
    target.mTvBoxCodePrint = null;
    target.mIvBtPrinter = null;
    target.mLayoutBoxCode = null;
    target.mTvBoxNum = null;
    target.mLayoutBoxNum = null;

    // Listeners are detached through the copies kept in this object, because the activity's fields
    // were nulled above.
    this.leftLayoutView.setOnClickListener(null);
    this.leftLayoutView = null;
    this.rightLayoutView.setOnClickListener(null);
    this.rightLayoutView = null;
    this.printerView.setOnClickListener(null);
    this.printerView = null;
  }
}
