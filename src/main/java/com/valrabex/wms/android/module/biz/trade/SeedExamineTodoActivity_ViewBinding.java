/*
 * Connects SeedExamineTodoActivity to its layout. It fills the activity's view fields and routes
 * the back arrow and seed mode clicks to back() and chooseSeedMode(). It routes touches on the
 * content area to hideKeyboard(). unbind() clears the fields and removes those listeners.
 */
package com.valrabex.wms.android.module.biz.trade;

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

public class SeedExamineTodoActivity_ViewBinding implements Unbinder {
  private SeedExamineTodoActivity target;

  /**
   * These three views are kept only so unbind can remove the listeners attached to them.
   */
  private View leftLayoutView;

  private View seedModeLayoutView;

  private View keyboardTouchView;

  @SuppressLint("ClickableViewAccessibility")
  public SeedExamineTodoActivity_ViewBinding(final SeedExamineTodoActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // layout_left is both a field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    leftLayoutView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier one is still
    // being handled, so a double tap calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRvWaveList = Utils.findRequiredViewAsType(source, R.id.rv_wave_list, "field 'mRvWaveList'", RecyclerView.class);
    target.mLayoutEmpty = Utils.findRequiredView(source, R.id.layout_empty, "field 'mLayoutEmpty'");
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mEtBillCode = Utils.findRequiredViewAsType(source, R.id.et_bill_code, "field 'mEtBillCode'", ExecutableEditText.class);
    target.mTvSeedMode = Utils.findRequiredViewAsType(source, R.id.tv_seed_mode, "field 'mTvSeedMode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_seed_mode, "field 'mLayoutSeedMode' and method 'chooseSeedMode'");
    // layout_seed_mode is looked up as a plain View for the listener and cast separately for the
    // LinearLayout field.
    target.mLayoutSeedMode = Utils.castView(view, R.id.layout_seed_mode, "field 'mLayoutSeedMode'", LinearLayout.class);
    seedModeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseSeedMode();
      }
    });
    // layout_content has no field and only carries the touch listener.
    view = Utils.findRequiredView(source, R.id.layout_content, "method 'hideKeyboard'");
    keyboardTouchView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // hideKeyboard's result is passed straight through, and its false result lets the touch
        // continue to other handlers.
        return target.hideKeyboard(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SeedExamineTodoActivity target = this.target;
    // Clearing the target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mRvWaveList = null;
    target.mLayoutEmpty = null;
    target.mTvEmpty = null;
    target.mEtBillCode = null;
    target.mTvSeedMode = null;
    target.mLayoutSeedMode = null;

    // Removing the listeners stops views that outlive this binding from calling back into the
    // activity.
    leftLayoutView.setOnClickListener(null);
    leftLayoutView = null;
    seedModeLayoutView.setOnClickListener(null);
    seedModeLayoutView = null;
    keyboardTouchView.setOnTouchListener(null);
    keyboardTouchView = null;
  }
}
