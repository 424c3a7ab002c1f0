/*
 * Connects BoxRuleDetailActivity's fields to the views in its layout, wiring the back layout to
 * back and the print text to fastJump. All lookups run in one constructor pass, and a missing id
 * makes the lookup throw. unbind nulls every field, detaches both click listeners through the
 * private copies, and throws if called a second time.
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

public class BoxRuleDetailActivity_ViewBinding implements Unbinder {
  private BoxRuleDetailActivity target;

  /**
   * Private references to the two clickable views, kept so unbind can still reach them after the
   * activity's fields are set to null.
   */
  private View layoutLeftView;

  private View tvBoxCodePrintView;

  public BoxRuleDetailActivity_ViewBinding(final BoxRuleDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    layoutLeftView = view;
    // Debounced, so rapid repeat taps are ignored and back runs once for them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvBoxCode = Utils.findRequiredViewAsType(source, R.id.tv_box_code, "field 'mTvBoxCode'", TextView.class);
    target.mTvSkuTypeNum = Utils.findRequiredViewAsType(source, R.id.tv_sku_type_num, "field 'mTvSkuTypeNum'", TextView.class);
    target.mTvSkuNum = Utils.findRequiredViewAsType(source, R.id.tv_sku_num, "field 'mTvSkuNum'", TextView.class);
    // Found as plain Views with no type check; bindBoxInfo only changes their visibility.
    target.mLayoutSpecBoxInfo = Utils.findRequiredView(source, R.id.layout_spec_box_info, "field 'mLayoutSpecBoxInfo'");
    target.mTvBoxSpec = Utils.findRequiredViewAsType(source, R.id.tv_box_spec, "field 'mTvBoxSpec'", TextView.class);
    target.mLayoutUniqueBoxInfo = Utils.findRequiredView(source, R.id.layout_unique_box_info, "field 'mLayoutUniqueBoxInfo'");
    target.mTvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'mTvCreateTime'", TextView.class);
    target.mTvCreator = Utils.findRequiredViewAsType(source, R.id.tv_creator, "field 'mTvCreator'", TextView.class);
    target.mRvDetailList = Utils.findRequiredViewAsType(source, R.id.rv_detail_list, "field 'mRvDetailList'", RecyclerView.class);
    // The print view needs both a listener and a typed field. It is found untyped once, and
    // castView then checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_box_code_print, "field 'mTvBoxCodePrint' and method 'fastJump'");
    target.mTvBoxCodePrint = Utils.castView(view, R.id.tv_box_code_print, "field 'mTvBoxCodePrint'", TextView.class);
    tvBoxCodePrintView = view;
    // Attached in every case; fastJump itself returns early when printing is not allowed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fastJump();
      }
    });
    target.mIvBtPrinter = Utils.findRequiredViewAsType(source, R.id.iv_bt_printer, "field 'mIvBtPrinter'", ImageView.class);
  }

  @Override
  public void unbind() {
    BoxRuleDetailActivity target = this.target;
    if (target == null) {
      // A second unbind stops here because the first one set target to null.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mTvBoxCode = null;
    target.mTvSkuTypeNum = null;
    target.mTvSkuNum = null;
    target.mLayoutSpecBoxInfo = null;
    target.mTvBoxSpec = null;
    target.mLayoutUniqueBoxInfo = null;
    target.mTvCreateTime = null;
    target.mTvCreator = null;
    target.mRvDetailList = null;
    target.mTvBoxCodePrint = null;
    target.mIvBtPrinter = null;

    // Listeners are detached before the references are dropped, so these views no longer call into
    // the activity.
    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
    tvBoxCodePrintView.setOnClickListener(null);
    tvBoxCodePrintView = null;
  }
}
