/*
 * Connects a LocBoxActivity to its inflated layout. The constructor looks up each required view
 * under source and stores it in the activity's fields. It also wires the back, cancel-box and
 * touch-to-hide-keyboard handlers, and unbind reverses all of it. The binding keeps the activity
 * and the three views that carry listeners, so unbind can clear the fields and detach those
 * listeners. unbind works once; a second call throws because the target is already null.
 */
package com.valrabex.wms.android.module.biz.inv;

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

import com.valrabex.android.widget.refreshable.SwipeRefreshLayoutEx;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class LocBoxActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind uses null here as its
   * already-cleared marker.
   */
  private LocBoxActivity target;

  /**
   * Keeps the toolbar left section so unbind can remove the click listener set on it.
   */
  private View view2131296744;

  /**
   * Keeps the cancel-box layout so unbind can remove its click listener.
   */
  private View view2131296648;

  /**
   * Keeps the loc-box root layout so unbind can remove its touch listener.
   */
  private View view2131296959;

  @SuppressLint("ClickableViewAccessibility")
  public LocBoxActivity_ViewBinding(final LocBoxActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not found under source or the view is not of the
    // given class; the quoted text names the field and method in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.toolbar_left_section, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    view2131296744 = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread re-enables it, so
    // a fast double tap calls back() once.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.back();
          }
        });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // Bound as a plain View because the activity only needs it as a container.
    target.mLayoutBox = Utils.findRequiredView(source, R.id.layout_box, "field 'mLayoutBox'");
    target.mTvBoxCode = Utils.findRequiredViewAsType(source, R.id.tv_box_code, "field 'mTvBoxCode'", TextView.class);
    target.mTvSkuTypeNum = Utils.findRequiredViewAsType(source, R.id.tv_sku_type_num, "field 'mTvSkuTypeNum'", TextView.class);
    target.mTvSkuNum = Utils.findRequiredViewAsType(source, R.id.tv_sku_num, "field 'mTvSkuNum'", TextView.class);
    target.mLayoutSpecBoxInfo = Utils.findRequiredView(source, R.id.layout_spec_box_info, "field 'mLayoutSpecBoxInfo'");
    target.mTvBoxSpec = Utils.findRequiredViewAsType(source, R.id.tv_box_spec, "field 'mTvBoxSpec'", TextView.class);
    target.mLayoutUniqueBoxInfo = Utils.findRequiredView(source, R.id.layout_unique_box_info, "field 'mLayoutUniqueBoxInfo'");
    target.mTvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'mTvCreateTime'", TextView.class);
    target.mTvCreator = Utils.findRequiredViewAsType(source, R.id.tv_creator, "field 'mTvCreator'", TextView.class);
    // The cancel-box layout is both stored on the activity and given the cancelBox click handler.
    view = Utils.findRequiredView(source, R.id.layout_cancel_box, "field 'mLayoutCancelBox' and method 'cancelBox'");
    target.mLayoutCancelBox = view;
    view2131296648 = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.cancelBox();
          }
        });
    target.mLayoutInvList = Utils.findRequiredViewAsType(source, R.id.layout_inv_list, "field 'mLayoutInvList'", SwipeRefreshLayoutEx.class);
    target.mRvInvList = Utils.findRequiredViewAsType(source, R.id.rv_inv_list, "field 'mRvInvList'", RecyclerView.class);
    target.mEtBoxCode = Utils.findRequiredViewAsType(source, R.id.et_box_code, "field 'mEtBoxCode'", ExecutableEditText.class);
    // This layout is looked up only for its listener; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.layout_loc_box, "method 'hideKeyboard'");
    view2131296959 = view;
    // onTouch returns hideKeyboard's result, so the activity decides whether the touch is
    // consumed; true would stop the view's further touch handling.
    view.setOnTouchListener(
        new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent e) {
            return target.hideKeyboard(v);
          }
        });
  }

  @Override
  public void unbind() {
    LocBoxActivity target = this.target;
    // A second unbind fails fast instead of silently nulling the fields again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;
      target.mToolbar = null;
      target.mLayoutLeft = null;
      target.mIvLeft = null;
      target.mTvTitle = null;
      target.mLayoutBox = null;
      target.mTvBoxCode = null;
      target.mTvSkuTypeNum = null;
      target.mTvSkuNum = null;
      target.mLayoutSpecBoxInfo = null;
      target.mTvBoxSpec = null;
      target.mLayoutUniqueBoxInfo = null;
      target.mTvCreateTime = null;
      target.mTvCreator = null;
      target.mLayoutCancelBox = null;
      target.mLayoutInvList = null;
      target.mRvInvList = null;
      target.mEtBoxCode = null;

      // Listeners are detached before the view references are dropped, so the views stop holding
      // anonymous listeners that point back to the activity.
      view2131296744.setOnClickListener(null);
      view2131296744 = null;
      view2131296648.setOnClickListener(null);
      view2131296648 = null;
      view2131296959.setOnTouchListener(null);
      view2131296959 = null;
    }
  }
}
