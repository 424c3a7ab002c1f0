/*
 * Connects SeedExamineLackActivity's toolbar, header texts, detail list and action views to its
 * fields by id. Clicks on the left layout, report and split views are routed to back, report and
 * split through debounced listeners. The three clickable views are also held here, so unbind can
 * remove their listeners after clearing every activity field. unbind may run only once.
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

public class SeedExamineLackActivity_ViewBinding implements Unbinder {
  private SeedExamineLackActivity target;

  /**
   * Kept only so that unbind can detach the click listener; reportView and splitView exist for the
   * same reason.
   */
  private View layoutLeftView;

  private View reportView;

  private View splitView;

  public SeedExamineLackActivity_ViewBinding(SeedExamineLackActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layoutLeft, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    layoutLeftView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before it re-enables, so a
    // double tap does not call back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.ivLeft, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    target.mTvWaveNo = Utils.findRequiredViewAsType(source, R.id.tv_wave_no, "field 'mTvWaveNo'", TextView.class);
    target.mTvLackTradeNum = Utils.findRequiredViewAsType(source, R.id.tv_lack_trade_num, "field 'mTvLackTradeNum'", TextView.class);
    target.mTvLabelTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_label_total_num, "field 'mTvLabelTotalNum'", TextView.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'mTvTotalNum'", TextView.class);
    target.mTvLabelExaminedNum = Utils.findRequiredViewAsType(source, R.id.tv_label_examined_num, "field 'mTvLabelExaminedNum'", TextView.class);
    target.mTvExaminedNum = Utils.findRequiredViewAsType(source, R.id.tv_examined_num, "field 'mTvExaminedNum'", TextView.class);
    target.mRvDetailList = Utils.findRequiredViewAsType(source, R.id.rv_detail_list, "field 'mRvDetailList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_report, "field 'mTvReport' and method 'report'");
    // castView checks the type of the view already found, so the same instance serves both as the
    // field and as the click target.
    target.mTvReport = Utils.castView(view, R.id.tv_report, "field 'mTvReport'", TextView.class);
    reportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.report();
      }
    });
    // Split goes through the same steps as report: find, cast, keep the reference and attach a
    // debounced click.
    view = Utils.findRequiredView(source, R.id.tv_split, "field 'mTvSplit' and method 'split'");
    target.mTvSplit = Utils.castView(view, R.id.tv_split, "field 'mTvSplit'", TextView.class);
    splitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.split();
      }
    });
  }

  @Override
  public void unbind() {
    SeedExamineLackActivity target = this.target;
    // A null target means unbind already ran, so a second call throws rather than touching cleared
    // state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mTvWaveNo = null;
    target.mTvLackTradeNum = null;
    target.mTvLabelTotalNum = null;
    target.mTvTotalNum = null;
    target.mTvLabelExaminedNum = null;
    target.mTvExaminedNum = null;
    target.mRvDetailList = null;
    target.mTvReport = null;
    target.mTvSplit = null;

    // Removing the listeners releases the anonymous listeners, each of which holds the activity as
    // its target.
    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
    reportView.setOnClickListener(null);
    reportView = null;
    splitView.setOnClickListener(null);
    splitView = null;
  }
}
