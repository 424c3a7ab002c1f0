/*
 * Looks up the ExamineProduceBatchActivity views in the source view, assigns them to the
 * activity's fields, and attaches the activity's back and hideKeyboard handlers. The constructor
 * does all the binding in one pass. unbind undoes it: it nulls every field and detaches both
 * listeners through the two view references kept here. unbind may run only once, because the first
 * call clears target and a second call throws IllegalStateException.
 */
package com.valrabex.wms.android.module.biz.trade;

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

public class ExamineProduceBatchActivity_ViewBinding implements Unbinder {
  private ExamineProduceBatchActivity target;

  /**
   * Keeps the layout_left view so unbind can remove its click listener after the activity's own
   * mLayoutLeft field has been nulled.
   */
  private View view2131296744;

  /**
   * layout_main is bound only for its touch handler and is not stored in any activity field, so
   * this reference is the only way unbind can reach it.
   */
  private View view2131296959;

  @SuppressLint("ClickableViewAccessibility")
  public ExamineProduceBatchActivity_ViewBinding(final ExamineProduceBatchActivity target,
      View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    view2131296744 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRvProduceBatchList = Utils.findRequiredViewAsType(source, R.id.rv_produce_batch_list, "field 'mRvProduceBatchList'", RecyclerView.class);
    target.mLayoutScanCode = Utils.findRequiredView(source, R.id.layout_scan_code, "field 'mLayoutScanCode'");
    target.mEtScanCode = Utils.findRequiredViewAsType(source, R.id.et_scan_code, "field 'mEtScanCode'", ExecutableEditText.class);
    target.mLayoutGoodsCard = Utils.findRequiredViewAsType(source, R.id.layout_goods_card, "field 'mLayoutGoodsCard'", GoodsCardView.class);
    view = Utils.findRequiredView(source, R.id.layout_main, "method 'hideKeyboard'");
    view2131296959 = view;
    // The boolean returned by hideKeyboard decides whether this touch is consumed or passed on to
    // other handlers.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.hideKeyboard(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ExamineProduceBatchActivity target = this.target;
    // Guards against a second unbind, which would otherwise hit null listener views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mRvProduceBatchList = null;
    target.mLayoutScanCode = null;
    target.mEtScanCode = null;
    target.mLayoutGoodsCard = null;

    // The listeners are removed through the kept references because the target's fields are
    // already null at this point.
    view2131296744.setOnClickListener(null);
    view2131296744 = null;
    view2131296959.setOnTouchListener(null);
    view2131296959 = null;
  }
}
