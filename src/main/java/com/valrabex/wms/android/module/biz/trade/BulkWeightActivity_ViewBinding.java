/*
 * Wires BulkWeightActivity's view fields and handlers to the views found under the source view,
 * and unbind() reverses all of it. Each lookup throws if its id is missing or the view has the
 * wrong type, so binding either completes or fails. Four views get debounced click handlers (back,
 * changeScanMode, configScale, submit) and the input gets a touch handler. Those five views are
 * also kept in fields here, because unbind() nulls the activity's fields first and then needs its
 * own references to detach the listeners. unbind() may run once; a second call throws.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

/**
 * Binds BulkWeightActivity's view fields and handlers to the views under source; unbind() undoes it. Each
 * view that gets a listener is also kept here so unbind() can detach the listener.
 */
public class BulkWeightActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a null value marks the binding as already cleared.
   */
  private BulkWeightActivity target;

  /**
   * Listener-bearing views are kept here since the target's fields are nulled before the listeners
   * are detached in unbind.
   */
  private View viewLayoutLeft;

  private View viewLayoutMode;

  private View viewIvScale;

  private View viewEtInput;

  private View viewLayoutRight;

  /**
   * Suppresses the lint warning raised by the raw touch listener set on et_input.
   */
  @SuppressLint("ClickableViewAccessibility")
  public BulkWeightActivity_ViewBinding(final BulkWeightActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is absent; the text names the
    // field and method being bound, so the failure points at them.
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    viewLayoutLeft = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the next
    // main-thread pass, so a quick double tap calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.layout_mode, "field 'mLayoutMode' and method 'changeScanMode'");
    // castView throws with this description if the found view is not a LinearLayout.
    target.mLayoutMode = Utils.castView(view, R.id.layout_mode, "field 'mLayoutMode'", LinearLayout.class);
    viewLayoutMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeScanMode();
      }
    });
    target.mTvMode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'mTvMode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_input, "field 'mEtInput' and method 'hideKeyboard'");
    target.mEtInput = Utils.castView(view, R.id.et_input, "field 'mEtInput'", ExecutableEditText.class);
    viewEtInput = view;
    // A plain touch listener without debouncing; hideKeyboard's return value is handed back as the
    // touch result, so true consumes the touch before the EditText sees it.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.hideKeyboard(p0);
      }
    });
    target.mLayoutLocator = Utils.findRequiredViewAsType(source, R.id.layout_locator, "field 'mLayoutLocator'", LinearLayout.class);
    target.mTvLocator = Utils.findRequiredViewAsType(source, R.id.tv_locator, "field 'mTvLocator'", TextView.class);
    target.mLayoutCurrentTradeCount = Utils.findRequiredViewAsType(source, R.id.layout_current_trade_count, "field 'mLayoutCurrentTradeCount'", LinearLayout.class);
    target.mTvCurrentTradeCount = Utils.findRequiredViewAsType(source, R.id.tv_current_trade_count, "field 'mTvCurrentTradeCount'", TextView.class);
    target.mLayoutConsumable = Utils.findRequiredViewAsType(source, R.id.layout_consumable, "field 'mLayoutConsumable'", LinearLayout.class);
    target.mVpConsumable = Utils.findRequiredViewAsType(source, R.id.vp_consumable, "field 'mVpConsumable'", ViewPager.class);
    target.mLayoutPackageProgress = Utils.findRequiredViewAsType(source, R.id.layout_package_progress, "field 'mLayoutPackageProgress'", LinearLayout.class);
    target.mTvWeightMode = Utils.findRequiredViewAsType(source, R.id.tv_weight_mode, "field 'mTvWeightMode'", TextView.class);
    target.mTvFinished = Utils.findRequiredViewAsType(source, R.id.tv_finished, "field 'mTvFinished'", TextView.class);
    target.mTvWeightedNum = Utils.findRequiredViewAsType(source, R.id.tv_weighted_num, "field 'mTvWeightedNum'", TextView.class);
    target.mTvPackageNum = Utils.findRequiredViewAsType(source, R.id.tv_package_num, "field 'mTvPackageNum'", TextView.class);
    target.mTvBillCode = Utils.findRequiredViewAsType(source, R.id.tv_bill_code, "field 'mTvBillCode'", TextView.class);
    target.mTvExpressNo = Utils.findRequiredViewAsType(source, R.id.tv_express_no, "field 'mTvExpressNo'", TextView.class);
    // The field mTvWeight is an EditText bound to et_weight, and mTvActual below is bound to
    // tv_weight_unit; the ids, not the field names, decide which views they hold.
    target.mTvWeight = Utils.findRequiredViewAsType(source, R.id.et_weight, "field 'mTvWeight'", EditText.class);
    target.mTvActual = Utils.findRequiredViewAsType(source, R.id.tv_weight_unit, "field 'mTvActual'", TextView.class);
    target.mLayoutActual = Utils.findRequiredViewAsType(source, R.id.layout_actual, "field 'mLayoutActual'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_scale, "field 'mIvScale' and method 'configScale'");
    target.mIvScale = Utils.castView(view, R.id.iv_scale, "field 'mIvScale'", ImageView.class);
    viewIvScale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.configScale();
      }
    });
    target.mTvTradeType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvTradeType'", TextView.class);
    target.mTvDelivery = Utils.findRequiredViewAsType(source, R.id.tv_delivery, "field 'mTvDelivery'", TextView.class);
    // The highlight views are bound as plain Views, with no cast.
    target.mViewRecommendHighlight = Utils.findRequiredView(source, R.id.view_recommend_highlight, "field 'mViewRecommendHighlight'");
    target.mTvRecommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'mTvRecommend'", TextView.class);
    target.mViewActualHighlight = Utils.findRequiredView(source, R.id.view_actual_highlight, "field 'mViewActualHighlight'");
    target.mViewDetailHighlight = Utils.findRequiredView(source, R.id.view_detail_highlight, "field 'mViewDetailHighlight'");
    target.mTvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'mTvDetail'", TextView.class);
    target.mRvDetailList = Utils.findRequiredViewAsType(source, R.id.rv_detail_list, "field 'mRvDetailList'", RecyclerView.class);
    target.mSeqSetting = Utils.findRequiredViewAsType(source, R.id.seq_setting, "field 'mSeqSetting'", RelativeLayout.class);
    // The right toolbar area is both a field and the submit trigger.
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
    target.mLayoutRight = view;
    viewLayoutRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
  }

  @Override
  public void unbind() {
    BulkWeightActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before anything else, so a second unbind hits the null check and throws rather than
    // clearing again.
    this.target = null;

    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mToolbar = null;
    target.mLayoutMode = null;
    target.mTvMode = null;
    target.mEtInput = null;
    target.mLayoutLocator = null;
    target.mTvLocator = null;
    target.mLayoutCurrentTradeCount = null;
    target.mTvCurrentTradeCount = null;
    target.mLayoutConsumable = null;
    target.mVpConsumable = null;
    target.mLayoutPackageProgress = null;
    target.mTvWeightMode = null;
    target.mTvFinished = null;
    target.mTvWeightedNum = null;
    target.mTvPackageNum = null;
    target.mTvBillCode = null;
    target.mTvExpressNo = null;
    target.mTvWeight = null;
    target.mTvActual = null;
    target.mLayoutActual = null;
    target.mIvScale = null;
    target.mTvTradeType = null;
    target.mTvDelivery = null;
    target.mViewRecommendHighlight = null;
    target.mTvRecommend = null;
    target.mViewActualHighlight = null;
    target.mViewDetailHighlight = null;
    target.mTvDetail = null;
    target.mRvDetailList = null;
    target.mSeqSetting = null;
    target.mLayoutRight = null;
    target.mTvRight = null;

    // Listeners are detached through the kept references, since the target fields were nulled
    // above. After this no view can call back into the activity.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewLayoutMode.setOnClickListener(null);
    viewLayoutMode = null;
    viewIvScale.setOnClickListener(null);
    viewIvScale = null;
    viewEtInput.setOnTouchListener(null);
    viewEtInput = null;
    viewLayoutRight.setOnClickListener(null);
    viewLayoutRight = null;
  }
}
