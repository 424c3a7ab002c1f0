/*
 * Connects the activity's fields to views in its layout by id, wires clicks on the back area to
 * back and touches on the touch area to hideInput, and undoes all of it in unbind.
 */
package com.valrabex.wms.android.module.biz.job;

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

public class ChooseBoxRuleActivity_ViewBinding implements Unbinder {
  private ChooseBoxRuleActivity target;

  /**
   * Kept only so unbind can remove the click listener; touchView does the same for the touch
   * listener.
   */
  private View leftClickView;

  private View touchView;

  @SuppressLint("ClickableViewAccessibility")
  public ChooseBoxRuleActivity_ViewBinding(final ChooseBoxRuleActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when its id is absent or holds another view type, naming the
    // field and any bound method in the message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    leftClickView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not call back
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLayoutRight = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight'");
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mLayoutGoodsCard = Utils.findRequiredViewAsType(source, R.id.layout_goods_card, "field 'mLayoutGoodsCard'", GoodsCardView.class);
    target.mRvRuleCaseList = Utils.findRequiredViewAsType(source, R.id.rv_rule_case_list, "field 'mRvRuleCaseList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.layout_touch, "field 'mLayoutTouch' and method 'hideInput'");
    target.mLayoutTouch = view;
    touchView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Returns the result of hideInput, which is false, so this view does not consume the
        // touch.
        return target.hideInput();
      }
    });
    target.mEtBoxCode = Utils.findRequiredViewAsType(source, R.id.et_box_code, "field 'mEtBoxCode'", ExecutableEditText.class);
  }

  @Override
  public void unbind() {
    ChooseBoxRuleActivity target = this.target;
    // A second unbind call throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mLayoutGoodsCard = null;
    target.mRvRuleCaseList = null;
    target.mLayoutTouch = null;
    target.mEtBoxCode = null;

    // The listeners are detached as well, so the views no longer call into the released activity.
    leftClickView.setOnClickListener(null);
    leftClickView = null;
    touchView.setOnTouchListener(null);
    touchView = null;
  }
}
