/*
 * Wires CheckWeightActivity's view fields and handlers to the views found under the source view,
 * and unbind() reverses it. Lookups throw on a missing id or wrong view type. Eleven views get
 * handlers: a touch handler on the input and debounced clicks for back, submit, scale setup, scan
 * mode, job mode, sequence setting, the trade-list jump and three tabs. All three tabs call
 * changeTab with the clicked view. Those eleven views are kept in fields here, because two of them
 * have no activity field and the rest are nulled on the activity before unbind() detaches
 * listeners. unbind() may run once; a second call throws.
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
 * Binds CheckWeightActivity's view fields and handlers to the views under source; unbind() undoes it. Each
 * view that gets a listener is also kept here so unbind() can detach the listener.
 */
public class CheckWeightActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is what makes a repeated unbind throw.
   */
  private CheckWeightActivity target;

  /**
   * Kept for unbind, which detaches listeners through these references after the activity's fields
   * are already null.
   */
  private View viewEtInput;

  private View viewLayoutCurrentTradeCount;

  private View viewLayoutLeft;

  private View viewLayoutRight;

  private View viewTvWeightMode;

  /**
   * layout_recommend and layout_detail have no activity field, so these references are the only
   * way unbind can reach their listeners.
   */
  private View viewLayoutRecommend;

  private View viewLayoutActual;

  private View viewLayoutDetail;

  private View viewLayoutMode;

  private View viewSeqSetting;

  private View viewIvScale;

  /**
   * Suppresses the lint warning for the raw touch listener on et_input.
   */
  @SuppressLint("ClickableViewAccessibility")
  public CheckWeightActivity_ViewBinding(final CheckWeightActivity target, View source) {
    this.target = target;

    View view;
    target.mTvLocator = Utils.findRequiredViewAsType(source, R.id.tv_locator, "field 'mTvLocator'", TextView.class);
    // The description names both the field and the handler, so a missing et_input reports both.
    view = Utils.findRequiredView(source, R.id.et_input, "field 'mEtInput' and method 'hideKeyboard'");
    target.mEtInput = Utils.castView(view, R.id.et_input, "field 'mEtInput'", ExecutableEditText.class);
    viewEtInput = view;
    // Not debounced; hideKeyboard's result is returned as the touch result, so true consumes the
    // event before the EditText handles it.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.hideKeyboard(p0);
      }
    });
    target.mTvBillCode = Utils.findRequiredViewAsType(source, R.id.tv_bill_code, "field 'mTvBillCode'", TextView.class);
    // Bound from tv_trade_type here, while BulkWeightActivity_ViewBinding binds its mTvTradeType
    // from tv_type; each layout must carry its own id.
    target.mTvTradeType = Utils.findRequiredViewAsType(source, R.id.tv_trade_type, "field 'mTvTradeType'", TextView.class);
    target.mTvMode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'mTvMode'", TextView.class);
    target.mTvDelivery = Utils.findRequiredViewAsType(source, R.id.tv_delivery, "field 'mTvDelivery'", TextView.class);
    // Looked up by the toolbar id, which differs from the tool_bar id used in
    // BulkWeightActivity_ViewBinding.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.iv_scale, "field 'mIvScale' and method 'configScale'");
    target.mIvScale = Utils.castView(view, R.id.iv_scale, "field 'mIvScale'", ImageView.class);
    viewIvScale = view;
    // Debounced, so repeated taps before the listener re-enables on the next main-thread pass run
    // configScale once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.configScale();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    viewLayoutLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
    target.mLayoutRight = view;
    viewLayoutRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mTvPackageNum = Utils.findRequiredViewAsType(source, R.id.tv_package_num, "field 'mTvPackageNum'", TextView.class);
    target.mTvWeightedNum = Utils.findRequiredViewAsType(source, R.id.tv_weighted_num, "field 'mTvWeightedNum'", TextView.class);
    target.mTvFinished = Utils.findRequiredViewAsType(source, R.id.tv_finished, "field 'mTvFinished'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_mode, "field 'mLayoutMode' and method 'changeScanMode'");
    target.mLayoutMode = Utils.castView(view, R.id.layout_mode, "field 'mLayoutMode'", LinearLayout.class);
    viewLayoutMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeScanMode();
      }
    });
    target.mLayoutPackageProgress = Utils.findRequiredViewAsType(source, R.id.layout_package_progress, "field 'mLayoutPackageProgress'", LinearLayout.class);
    // In this layout the current trade count row is clickable and opens the trade list through the
    // activity's handler.
    view = Utils.findRequiredView(source, R.id.layout_current_trade_count, "field 'mLayoutCurrentTradeCount' and method 'jumpToTradeListActivity'");
    target.mLayoutCurrentTradeCount = Utils.castView(view, R.id.layout_current_trade_count, "field 'mLayoutCurrentTradeCount'", LinearLayout.class);
    viewLayoutCurrentTradeCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpToTradeListActivity();
      }
    });
    target.mLayoutLocator = Utils.findRequiredViewAsType(source, R.id.layout_locator, "field 'mLayoutLocator'", LinearLayout.class);
    target.mLayoutCameraDevice = Utils.findRequiredViewAsType(source, R.id.layout_camera_device, "field 'mLayoutCameraDevice'", LinearLayout.class);
    target.mLayoutCameraLocator = Utils.findRequiredViewAsType(source, R.id.layout_camera_locator, "field 'mLayoutCameraLocator'", LinearLayout.class);
    target.mTvCameraLocator = Utils.findRequiredViewAsType(source, R.id.tv_camera_locator, "field 'mTvCameraLocator'", TextView.class);
    target.mTvCameraDevice = Utils.findRequiredViewAsType(source, R.id.tv_camera_device, "field 'mTvCameraDevice'", TextView.class);
    target.mTvEstimatingWeight = Utils.findRequiredViewAsType(source, R.id.tv_estimating_weight, "field 'mTvEstimatingWeight'", TextView.class);
    target.mTvOnlineLogistics = Utils.findRequiredViewAsType(source, R.id.tv_online_logistics, "field 'mTvOnlineLogistics'", TextView.class);
    target.mTvCurrentTradeCount = Utils.findRequiredViewAsType(source, R.id.tv_current_trade_count, "field 'mTvCurrentTradeCount'", TextView.class);
    target.mRvDetailList = Utils.findRequiredViewAsType(source, R.id.rv_detail_list, "field 'mRvDetailList'", RecyclerView.class);
    target.mTvExpressNo = Utils.findRequiredViewAsType(source, R.id.tv_express_no, "field 'mTvExpressNo'", TextView.class);
    // An EditText despite the field name, bound from tv_weight.
    target.mTvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'mTvWeight'", EditText.class);
    // The weight mode label is tappable and switches the job mode through changeJobMode.
    view = Utils.findRequiredView(source, R.id.tv_weight_mode, "field 'mTvWeightMode' and method 'changeJobMode'");
    target.mTvWeightMode = Utils.castView(view, R.id.tv_weight_mode, "field 'mTvWeightMode'", TextView.class);
    viewTvWeightMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeJobMode();
      }
    });
    // The actual tab is both a field and a tab trigger. changeTab receives the clicked view p0,
    // which is how the activity tells this tab from recommend and detail.
    view = Utils.findRequiredView(source, R.id.layout_actual, "field 'mLayoutActual' and method 'changeTab'");
    target.mLayoutActual = Utils.castView(view, R.id.layout_actual, "field 'mLayoutActual'", RelativeLayout.class);
    viewLayoutActual = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeTab(p0);
      }
    });
    // The sequence setting row is kept as a RelativeLayout field and, when tapped, calls
    // setModeSeq.
    view = Utils.findRequiredView(source, R.id.seq_setting, "field 'mSeqSetting' and method 'setModeSeq'");
    target.mSeqSetting = Utils.castView(view, R.id.seq_setting, "field 'mSeqSetting'", RelativeLayout.class);
    viewSeqSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setModeSeq();
      }
    });
    target.mLayoutEstimatingWeight = Utils.findRequiredViewAsType(source, R.id.layout_estimating_weight, "field 'mLayoutEstimatingWeight'", LinearLayout.class);
    target.mLayoutConsumable = Utils.findRequiredViewAsType(source, R.id.layout_consumable, "field 'mLayoutConsumable'", LinearLayout.class);
    target.mVpConsumable = Utils.findRequiredViewAsType(source, R.id.vp_consumable, "field 'mVpConsumable'", ViewPager.class);
    target.mTvRecommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'mTvRecommend'", TextView.class);
    // Highlight markers are bound as plain Views with no type check.
    target.mViewRecommendHighlight = Utils.findRequiredView(source, R.id.view_recommend_highlight, "field 'mViewRecommendHighlight'");
    target.mTvActual = Utils.findRequiredViewAsType(source, R.id.tv_actual, "field 'mTvActual'", TextView.class);
    target.mViewActualHighlight = Utils.findRequiredView(source, R.id.view_actual_highlight, "field 'mViewActualHighlight'");
    target.mTvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'mTvDetail'", TextView.class);
    target.mViewDetailHighlight = Utils.findRequiredView(source, R.id.view_detail_highlight, "field 'mViewDetailHighlight'");
    // Method-only binding: the description names just changeTab, since no field receives this
    // view.
    view = Utils.findRequiredView(source, R.id.layout_recommend, "method 'changeTab'");
    viewLayoutRecommend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeTab(p0);
      }
    });
    // Same handler as the other two tabs; only the passed view differs.
    view = Utils.findRequiredView(source, R.id.layout_detail, "method 'changeTab'");
    viewLayoutDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeTab(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CheckWeightActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first, so a second call fails the null check instead of repeating the teardown.
    this.target = null;

    // Every field bound in the constructor is nulled, including the method-bound ones, so the
    // activity keeps no view references after unbind.
    target.mTvLocator = null;
    target.mEtInput = null;
    target.mTvBillCode = null;
    target.mTvTradeType = null;
    target.mTvMode = null;
    target.mTvDelivery = null;
    target.mToolbar = null;
    target.mIvScale = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mLayoutRight = null;
    target.mTvTitle = null;
    target.mTvRight = null;
    target.mTvPackageNum = null;
    target.mTvWeightedNum = null;
    target.mTvFinished = null;
    target.mLayoutMode = null;
    target.mLayoutPackageProgress = null;
    target.mLayoutCurrentTradeCount = null;
    target.mLayoutLocator = null;
    target.mLayoutCameraDevice = null;
    target.mLayoutCameraLocator = null;
    target.mTvCameraLocator = null;
    target.mTvCameraDevice = null;
    target.mTvEstimatingWeight = null;
    target.mTvOnlineLogistics = null;
    target.mTvCurrentTradeCount = null;
    target.mRvDetailList = null;
    target.mTvExpressNo = null;
    target.mTvWeight = null;
    target.mTvWeightMode = null;
    target.mLayoutActual = null;
    target.mSeqSetting = null;
    target.mLayoutEstimatingWeight = null;
    target.mLayoutConsumable = null;
    target.mVpConsumable = null;
    target.mTvRecommend = null;
    target.mViewRecommendHighlight = null;
    target.mTvActual = null;
    target.mViewActualHighlight = null;
    target.mTvDetail = null;
    target.mViewDetailHighlight = null;

    // The input's touch listener is removed with setOnTouchListener(null), since it was never a
    // click listener; the rest clear click listeners.
    viewEtInput.setOnTouchListener(null);
    viewEtInput = null;
    viewLayoutCurrentTradeCount.setOnClickListener(null);
    viewLayoutCurrentTradeCount = null;
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewLayoutRight.setOnClickListener(null);
    viewLayoutRight = null;
    viewTvWeightMode.setOnClickListener(null);
    viewTvWeightMode = null;
    // These two tabs are reachable only through the kept references, having no activity field.
    viewLayoutRecommend.setOnClickListener(null);
    viewLayoutRecommend = null;
    viewLayoutActual.setOnClickListener(null);
    viewLayoutActual = null;
    viewLayoutDetail.setOnClickListener(null);
    viewLayoutDetail = null;
    viewLayoutMode.setOnClickListener(null);
    viewLayoutMode = null;
    viewSeqSetting.setOnClickListener(null);
    viewSeqSetting = null;
    viewIvScale.setOnClickListener(null);
    viewIvScale = null;
  }
}
