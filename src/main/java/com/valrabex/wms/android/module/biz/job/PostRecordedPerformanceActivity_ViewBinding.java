/*
 * Binds PostRecordedPerformanceActivity's views with Butterknife. The constructor finds each view
 * in the source view, casts it and stores it on the activity. It also attaches listeners that
 * forward clicks on the back, submit, clear-count, process and operator views to the activity's
 * handlers, and touches on the touch layer to hideKeyboard. Every lookup is required, so a layout
 * missing one of these ids fails at bind time with the field named in the message. unbind detaches
 * those listeners and clears the activity's fields, and it can run only once.
 */
package com.valrabex.wms.android.module.biz.job;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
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
import com.valrabex.wms.android.widget.ExecutableEditText;

public class PostRecordedPerformanceActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, so a second unbind finds null and throws.
   */
  private PostRecordedPerformanceActivity target;

  /**
   * Kept only so that unbind can remove the click listener it set.
   */
  private View layoutLeftView;

  private View layoutRightView;

  private View clearCountView;

  private View recordedProcessView;

  private View recordedOperatorView;

  /**
   * Kept only so that unbind can remove the touch listener it set.
   */
  private View layoutTouchView;

  /**
   * Debouncing click listeners drop rapid repeat clicks, so a double tap does not open two dialogs
   * or start two submits.
   */
  @SuppressLint("ClickableViewAccessibility")
  public PostRecordedPerformanceActivity_ViewBinding(PostRecordedPerformanceActivity target,
      View source) {
    this.target = target;

    View view;
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
    // The description names both the field and the handler, so a failed lookup reports everything
    // that needed this view.
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = Utils.castView(view, R.id.layout_left, "field 'mLayoutLeft'", LinearLayout.class);
    layoutLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    // Clicks here reach submit(). The activity makes this view unclickable while loading, which
    // blocks the listener too.
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
    target.mLayoutRight = Utils.castView(view, R.id.layout_right, "field 'mLayoutRight'", LinearLayout.class);
    layoutRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvLabelRecordedNum = Utils.findRequiredViewAsType(source, R.id.tv_label_recorded_num, "field 'mTvLabelRecordedNum'", TextView.class);
    target.mTvRecordedNum = Utils.findRequiredViewAsType(source, R.id.tv_recorded_num, "field 'mTvRecordedNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_clear_count, "field 'mTvClearCount' and method 'clearCount'");
    target.mTvClearCount = Utils.castView(view, R.id.tv_clear_count, "field 'mTvClearCount'", TextView.class);
    clearCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearCount();
      }
    });
    target.mTvLabelTradeNum = Utils.findRequiredViewAsType(source, R.id.tv_label_trade_num, "field 'mTvLabelTradeNum'", TextView.class);
    target.mTvTradeNum = Utils.findRequiredViewAsType(source, R.id.tv_trade_num, "field 'mTvTradeNum'", TextView.class);
    target.mLayoutTradeNum = Utils.findRequiredViewAsType(source, R.id.layout_trade_num, "field 'mLayoutTradeNum'", RelativeLayout.class);
    target.mTvLabelRecordedProcess = Utils.findRequiredViewAsType(source, R.id.tv_label_recorded_process, "field 'mTvLabelRecordedProcess'", TextView.class);
    target.mTvRecordedProcess = Utils.findRequiredViewAsType(source, R.id.tv_recorded_process, "field 'mTvRecordedProcess'", TextView.class);
    // Clicks on the whole process row open the process dialog.
    view = Utils.findRequiredView(source, R.id.layout_recorded_process, "field 'mLayoutRecordedProcess' and method 'chooseProcess'");
    target.mLayoutRecordedProcess = Utils.castView(view, R.id.layout_recorded_process, "field 'mLayoutRecordedProcess'", RelativeLayout.class);
    recordedProcessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseProcess();
      }
    });
    target.mTvLabelRecordedOperator = Utils.findRequiredViewAsType(source, R.id.tv_label_recorded_operator, "field 'mTvLabelRecordedOperator'", TextView.class);
    target.mTvRecordedOperator = Utils.findRequiredViewAsType(source, R.id.tv_recorded_operator, "field 'mTvRecordedOperator'", TextView.class);
    // Clicks on the whole operator row open the user selector.
    view = Utils.findRequiredView(source, R.id.layout_recorded_operator, "field 'mLayoutRecordedOperator' and method 'chooseOperator'");
    target.mLayoutRecordedOperator = Utils.castView(view, R.id.layout_recorded_operator, "field 'mLayoutRecordedOperator'", RelativeLayout.class);
    recordedOperatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseOperator();
      }
    });
    target.mRvTradeList = Utils.findRequiredViewAsType(source, R.id.rv_trade_list, "field 'mRvTradeList'", RecyclerView.class);
    // layout_touch is stored as a plain View, without a cast.
    view = Utils.findRequiredView(source, R.id.layout_touch, "field 'mLayoutTouch' and method 'hideKeyboard'");
    target.mLayoutTouch = view;
    layoutTouchView = view;
    // Returns the activity's hideKeyboard result, false, so the touch is not consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.hideKeyboard();
      }
    });
    // The code field gets no listener here, because the activity attaches its search listeners
    // itself.
    target.mEtKeyWords = Utils.findRequiredViewAsType(source, R.id.et_key_words, "field 'mEtKeyWords'", ExecutableEditText.class);
  }

  /**
   * target is cleared first, so a repeated call throws instead of running again. The activity's
   * fields are then nulled so it stops holding the views, and the listeners are removed so the
   * views stop holding the binding and, through it, the activity.
   */
  @Override
  public void unbind() {
    PostRecordedPerformanceActivity target = this.target;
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
    target.mTvLabelRecordedNum = null;
    target.mTvRecordedNum = null;
    target.mTvClearCount = null;
    target.mTvLabelTradeNum = null;
    target.mTvTradeNum = null;
    target.mLayoutTradeNum = null;
    target.mTvLabelRecordedProcess = null;
    target.mTvRecordedProcess = null;
    target.mLayoutRecordedProcess = null;
    target.mTvLabelRecordedOperator = null;
    target.mTvRecordedOperator = null;
    target.mLayoutRecordedOperator = null;
    target.mRvTradeList = null;
    target.mLayoutTouch = null;
    target.mEtKeyWords = null;

    // Uses the same views the constructor saved, each of which had one listener set on it.
    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
    layoutRightView.setOnClickListener(null);
    layoutRightView = null;
    clearCountView.setOnClickListener(null);
    clearCountView = null;
    recordedProcessView.setOnClickListener(null);
    recordedProcessView = null;
    recordedOperatorView.setOnClickListener(null);
    recordedOperatorView = null;
    layoutTouchView.setOnTouchListener(null);
    layoutTouchView = null;
  }
}
