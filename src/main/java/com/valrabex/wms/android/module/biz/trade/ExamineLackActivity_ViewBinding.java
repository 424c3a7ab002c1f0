/*
 * Connects ExamineLackActivity to its layout. Each annotated field is looked up by id in the
 * source view and assigned. The back area, report and split views get debounced click listeners
 * that call back(), report() and split(). Lookups are required, so a layout missing any of these
 * ids fails during binding. unbind() reverses the binding: it clears the view fields, detaches the
 * three listeners and drops the target; a second call throws IllegalStateException.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class ExamineLackActivity_ViewBinding implements Unbinder {
  private ExamineLackActivity target;

  /**
   * The three clickable views are kept so unbind can remove their listeners after the activity
   * fields are cleared.
   */
  private View viewLayoutLeft;

  private View viewTvReport;

  private View viewTvSplit;

  public ExamineLackActivity_ViewBinding(final ExamineLackActivity target, View source) {
    this.target = target;

    // Reused for each clickable lookup before the matching field is set.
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
    target.mTvTradeNo = Utils.findRequiredViewAsType(source, R.id.tv_trade_no, "field 'mTvTradeNo'", TextView.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'mTvTotalNum'", TextView.class);
    target.mTvExaminedNum = Utils.findRequiredViewAsType(source, R.id.tv_examined_num, "field 'mTvExaminedNum'", TextView.class);
    target.mRvDetailList = Utils.findRequiredViewAsType(source, R.id.rv_detail_list, "field 'mRvDetailList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_report, "field 'mTvReport' and method 'report'");
    // castView checks the view already found against TextView instead of looking it up again.
    target.mTvReport = Utils.castView(view, R.id.tv_report, "field 'mTvReport'", TextView.class);
    viewTvReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.report();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_split, "field 'mTvSplit' and method 'split'");
    target.mTvSplit = Utils.castView(view, R.id.tv_split, "field 'mTvSplit'", TextView.class);
    viewTvSplit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.split();
      }
    });
  }

  @Override
  public void unbind() {
    ExamineLackActivity target = this.target;
    // The target is cleared before the fields, so any later call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mTvTradeNo = null;
    target.mTvTotalNum = null;
    target.mTvExaminedNum = null;
    target.mRvDetailList = null;
    target.mTvReport = null;
    target.mTvSplit = null;

    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewTvReport.setOnClickListener(null);
    viewTvReport = null;
    viewTvSplit.setOnClickListener(null);
    viewTvSplit = null;
  }
}
