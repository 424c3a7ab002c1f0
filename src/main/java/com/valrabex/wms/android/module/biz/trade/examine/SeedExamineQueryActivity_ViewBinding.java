/*
 * Connects SeedExamineQueryActivity's annotated fields to views found by id in the given root, and
 * attaches its two handlers: a debounced click on layout_left that calls back, and a touch on
 * layout_content that calls hideKeyboard. Each lookup is required, so a missing id or wrong view
 * type fails during construction. unbind clears every field and both listeners, and throws if
 * called a second time.
 */
package com.valrabex.wms.android.module.biz.trade.examine;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class SeedExamineQueryActivity_ViewBinding implements Unbinder {
  private SeedExamineQueryActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View layoutLeftView;

  /**
   * Kept so unbind can remove the touch listener; layout_content has no field in the activity.
   */
  private View touchView;

  @SuppressLint("ClickableViewAccessibility")
  public SeedExamineQueryActivity_ViewBinding(final SeedExamineQueryActivity target,
      View source) {
    this.target = target;

    View view;
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
    // layout_left is both a field and the click target, so it is found once as a plain view, then
    // cast and stored for the listener.
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = Utils.castView(view, R.id.layout_left, "field 'mLayoutLeft'", LinearLayout.class);
    layoutLeftView = view;
    // The debouncing listener drops rapid repeat clicks, so back runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mLayoutRight = Utils.findRequiredViewAsType(source, R.id.layout_right, "field 'mLayoutRight'", LinearLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'mLayoutEmpty'", LinearLayout.class);
    target.mLayoutGoodsCard = Utils.findRequiredViewAsType(source, R.id.layout_goods_card, "field 'mLayoutGoodsCard'", GoodsCardView.class);
    target.mRvSeedList = Utils.findRequiredViewAsType(source, R.id.rv_seed_list, "field 'mRvSeedList'", RecyclerView.class);
    target.mLayoutResult = Utils.findRequiredViewAsType(source, R.id.layout_result, "field 'mLayoutResult'", LinearLayout.class);
    target.mEtScanCode = Utils.findRequiredViewAsType(source, R.id.et_scan_code, "field 'mEtScanCode'", ExecutableEditText.class);
    view = Utils.findRequiredView(source, R.id.layout_content, "method 'hideKeyboard'");
    touchView = view;
    // The handler's return value is passed through, and hideKeyboard returns false, so the touch
    // continues to other listeners.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.hideKeyboard(v);
      }
    });
  }

  @Override
  public void unbind() {
    SeedExamineQueryActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing twice.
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
    target.mTvEmpty = null;
    target.mLayoutEmpty = null;
    target.mLayoutGoodsCard = null;
    target.mRvSeedList = null;
    target.mLayoutResult = null;
    target.mEtScanCode = null;

    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
    touchView.setOnTouchListener(null);
    touchView = null;
  }
}
