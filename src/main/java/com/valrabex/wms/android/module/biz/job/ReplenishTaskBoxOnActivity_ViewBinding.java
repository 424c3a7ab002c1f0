/*
 * Wires the views of ReplenishTaskBoxOnActivity's layout into that activity's fields and hooks
 * four listeners to its methods. Clicks on the back area and the submit area, a click on the
 * locate icon, and a touch on the content area each call one method on the activity. The
 * constructor does all lookups at once. unbind later reverses them by nulling the activity's
 * fields and detaching every listener it set, so the two must run in that order and unbind only
 * once.
 */
package com.valrabex.wms.android.module.biz.job;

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

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class ReplenishTaskBoxOnActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, and that null state is how a second unbind call
   * is detected.
   */
  private ReplenishTaskBoxOnActivity b;

  /**
   * Views that received listeners, kept only so unbind can detach them: c is the back area, d the
   * submit area, e the locate icon and f the content area.
   */
  private View c;

  private View d;

  private View e;

  private View f;

  @SuppressLint("ClickableViewAccessibility")
  public ReplenishTaskBoxOnActivity_ViewBinding(final ReplenishTaskBoxOnActivity target, View source) {
    this.b = target;
    // Each required lookup throws if the id is missing from the layout or the view has another
    // type. A layout change that drops one of these ids therefore fails here at bind time, not
    // later at first use.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    c = view;
    // The debouncing listener drops clicks that arrive in rapid succession, so a quick double tap
    // on the back area calls back once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
    target.mLayoutRight = view;
    d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.submit();
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mTvSn = Utils.findRequiredViewAsType(source, R.id.tv_sn, "field 'mTvSn'", TextView.class);
    target.mIvLevel = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'mIvLevel'", ImageView.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'mTvTotalNum'", TextView.class);
    target.mTvLabelTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_label_total_num, "field 'mTvLabelTotalNum'", TextView.class);
    target.mLayoutSourceArea = Utils.findRequiredViewAsType(source, R.id.layout_source_area, "field 'mLayoutSourceArea'", LinearLayout.class);
    target.mTvLabelTargetArea = Utils.findRequiredViewAsType(source, R.id.tv_label_target_area, "field 'mTvLabelTargetArea'", TextView.class);
    target.mTvTargetArea = Utils.findRequiredViewAsType(source, R.id.tv_target_area, "field 'mTvTargetArea'", TextView.class);
    target.mRvDetailList = Utils.findRequiredViewAsType(source, R.id.rv_detail_list, "field 'mRvDetailList'", RecyclerView.class);
    target.mLayoutKeywords = Utils.findRequiredView(source, R.id.layout_keywords, "field 'mLayoutKeywords'");
    target.mEtBoxCode = Utils.findRequiredViewAsType(source, R.id.et_box_code, "field 'mEtBoxCode'", ExecutableEditText.class);
    // The locate icon is fetched as a plain View first, so the same reference can be stored in e
    // and given a listener. castView then checks it and casts it to ImageView for the field.
    view = Utils.findRequiredView(source, R.id.iv_locate, "field 'mIvLocate' and method 'locate'");
    target.mIvLocate = Utils.castView(view, R.id.iv_locate, "field 'mIvLocate'", ImageView.class);
    e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.locate();
      }
    });
    // layout_content gets no field in the activity. It is looked up only to attach the touch
    // listener.
    view = Utils.findRequiredView(source, R.id.layout_content, "method 'hideKeyboard'");
    f = view;
    // The touch listener returns whatever hideKeyboard returns, and that value decides whether the
    // touch is consumed or still reaches the content area.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        return target.hideKeyboard(view);
      }
    });
  }

  @Override
  public void unbind() {
    ReplenishTaskBoxOnActivity target = b;
    // Rejects a second unbind, because the first call already cleared b.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    b = null;
    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mTvSn = null;
    target.mIvLevel = null;
    target.mTvTotalNum = null;
    target.mTvLabelTotalNum = null;
    target.mLayoutSourceArea = null;
    target.mTvLabelTargetArea = null;
    target.mTvTargetArea = null;
    target.mRvDetailList = null;
    target.mLayoutKeywords = null;
    target.mEtBoxCode = null;
    target.mIvLocate = null;

    // Listeners are detached through the saved views, since the activity's fields were just set to
    // null and the content area never had a field.
    c.setOnClickListener(null);
    c = null;
    d.setOnClickListener(null);
    d = null;
    e.setOnClickListener(null);
    e = null;
    f.setOnTouchListener(null);
    f = null;
  }
}
