/*
 * Connects the views of BulkPickActivity to their layout ids, wiring six views to its click
 * handlers and one to a touch handler. Clicks on the left and right toolbar areas, the trade
 * remark row, the expand row, the locate icon and the inventory-property text call back, submit,
 * viewTradeRemark, toggleExtraInfo, locateUnFinishedDetail and toggleMode. Touches on one more
 * view go to hideKeyboard, whose result decides whether the touch is consumed. Each view with a
 * listener is also kept in a private field, so unbind can remove its listener after clearing all
 * twenty-two bound fields.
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

import com.valrabex.wms.android.widget.ExecutableEditText;

public class BulkPickActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, so a second unbind finds it null and throws.
   */
  private BulkPickActivity target;

  /**
   * These seven fields hold the views that received a listener, and unbind uses them to remove it.
   * hideKeyboardView has no matching field in the activity.
   */
  private View layoutLeftView;

  private View layoutRightView;

  private View tradeRemarkView;

  private View expandView;

  private View locateView;

  private View invPropView;

  private View hideKeyboardView;

  /**
   * The lint suppression covers setting a touch listener without a matching performClick call.
   */
  @SuppressLint("ClickableViewAccessibility")
  public BulkPickActivity_ViewBinding(final BulkPickActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, 2131297257, "field 'mToolbar'", Toolbar.class);
    // mLayoutLeft is stored as a plain View, so no cast is needed, unlike mIvLocate and
    // mTvInvProp, which go through castView.
    view = Utils.findRequiredView(source, 2131296744, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    layoutLeftView = view;
    // Debounced: clicks that arrive before the listener re-enables itself are ignored, so a fast
    // double tap on back or submit runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, 2131296548, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, 2131297879, "field 'mTvTitle'", TextView.class);
    // The right area triggers submit, while its text view is bound separately as mTvRight.
    view = Utils.findRequiredView(source, 2131296861, "field 'mLayoutRight' and method 'submit'");
    target.mLayoutRight = view;
    layoutRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, 2131297797, "field 'mTvRight'", TextView.class);
    target.mTvSn = Utils.findRequiredViewAsType(source, 2131297841, "field 'mTvSn'", TextView.class);
    target.mTvSkuNum = Utils.findRequiredViewAsType(source, 2131297837, "field 'mTvSkuNum'", TextView.class);
    target.mTvPickedNum = Utils.findRequiredViewAsType(source, 2131297739, "field 'mTvPickedNum'", TextView.class);
    target.mTvTradeNo = Utils.findRequiredViewAsType(source, 2131297894, "field 'mTvTradeNo'", TextView.class);
    target.mTvPickArea = Utils.findRequiredViewAsType(source, 2131297728, "field 'mTvPickArea'", TextView.class);
    target.mIvCompleted = Utils.findRequiredViewAsType(source, 2131296531, "field 'mIvCompleted'", ImageView.class);
    // These two views must exist, but they are kept untyped as View.
    target.mLayoutExtra = Utils.findRequiredView(source, 2131296702, "field 'mLayoutExtra'");
    target.mLayoutExtraInfo = Utils.findRequiredView(source, 2131296704, "field 'mLayoutExtraInfo'");
    view = Utils.findRequiredView(source, 2131296965, "field 'mLayoutTradeRemark' and method 'viewTradeRemark'");
    target.mLayoutTradeRemark = view;
    tradeRemarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewTradeRemark();
      }
    });
    target.mTvTradeRemark = Utils.findRequiredViewAsType(source, 2131297897, "field 'mTvTradeRemark'", TextView.class);
    view = Utils.findRequiredView(source, 2131296698, "field 'mLayoutExpand' and method 'toggleExtraInfo'");
    target.mLayoutExpand = view;
    expandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleExtraInfo();
      }
    });
    target.mIvExpand = Utils.findRequiredViewAsType(source, 2131296537, "field 'mIvExpand'", ImageView.class);
    target.mRvPickDetailList = Utils.findRequiredViewAsType(source, 2131297120, "field 'mRvPickDetailList'", RecyclerView.class);
    view = Utils.findRequiredView(source, 2131296551, "field 'mIvLocate' and method 'locateUnFinishedDetail'");
    target.mIvLocate = Utils.castView(view, 2131296551, "field 'mIvLocate'", ImageView.class);
    locateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.locateUnFinishedDetail();
      }
    });
    target.mEtScanCode = Utils.findRequiredViewAsType(source, 2131296414, "field 'mEtScanCode'", ExecutableEditText.class);
    view = Utils.findRequiredView(source, 2131297438, "field 'mTvInvProp' and method 'toggleMode'");
    target.mTvInvProp = Utils.castView(view, 2131297438, "field 'mTvInvProp'", TextView.class);
    invPropView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleMode();
      }
    });
    // This view is bound only for its touch handler, and no field of the activity receives it.
    view = Utils.findRequiredView(source, 2131296959, "method 'hideKeyboard'");
    hideKeyboardView = view;
    // If hideKeyboard returns true, the touch is consumed and the view's other touch handling does
    // not see it. If it returns false, the touch continues.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.hideKeyboard(v);
      }
    });
  }

  @Override
  public void unbind() {
    BulkPickActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the activity from holding views of the released layout.
    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mTvSn = null;
    target.mTvSkuNum = null;
    target.mTvPickedNum = null;
    target.mTvTradeNo = null;
    target.mTvPickArea = null;
    target.mIvCompleted = null;
    target.mLayoutExtra = null;
    target.mLayoutExtraInfo = null;
    target.mLayoutTradeRemark = null;
    target.mTvTradeRemark = null;
    target.mLayoutExpand = null;
    target.mIvExpand = null;
    target.mRvPickDetailList = null;
    target.mIvLocate = null;
    target.mEtScanCode = null;
    target.mTvInvProp = null;

    // Each kept view has its listener removed. The hide-keyboard view is cleared with
    // setOnTouchListener, not setOnClickListener.
    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
    layoutRightView.setOnClickListener(null);
    layoutRightView = null;
    tradeRemarkView.setOnClickListener(null);
    tradeRemarkView = null;
    expandView.setOnClickListener(null);
    expandView = null;
    locateView.setOnClickListener(null);
    locateView = null;
    invPropView.setOnClickListener(null);
    invPropView = null;
    hideKeyboardView.setOnTouchListener(null);
    hideKeyboardView = null;
  }
}
