/*
 * Binds CreateMoveTaskOffActivity's views with Butter Knife. Each view is looked up by id in
 * source and assigned to the activity, and six views get listeners that forward clicks or touches
 * to activity methods. Those six are also held here, untyped, so unbind can detach their listeners
 * after the activity's fields are nulled. The layout_touch view is bound only for its touch
 * callback and has no activity field. unbind is valid once after construction; a second call
 * throws IllegalStateException.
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

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class CreateMoveTaskOffActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check at the start of unbind uses this to detect a repeated call.
   */
  private CreateMoveTaskOffActivity target;

  private View viewLayoutLeft;

  private View viewLayoutRight;

  private View viewLayoutCirculationBasket;

  private View viewIvAddAll;

  private View viewTvMode;

  private View viewLayoutTouch;

  @SuppressLint("ClickableViewAccessibility")
  public CreateMoveTaskOffActivity_ViewBinding(final CreateMoveTaskOffActivity target, View source) {
    this.target = target;

    View view;
    // If source lacks any of these ids, the findRequired calls throw, naming the field or method
    // from the description string.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    viewLayoutLeft = view;
    // Clicks are debounced and forwarded to the activity. The anonymous listener keeps the target
    // alive until unbind clears it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
    target.mLayoutRight = view;
    viewLayoutRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mTvLocator = Utils.findRequiredViewAsType(source, R.id.tv_source_locator, "field 'mTvLocator'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_circulation_basket, "field 'mLayoutCirculationBasket' and method 'configCirculationBasket'");
    target.mLayoutCirculationBasket = view;
    viewLayoutCirculationBasket = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.configCirculationBasket();
      }
    });
    target.mTvCirculationBasket = Utils.findRequiredViewAsType(source, R.id.tv_circulation_basket, "field 'mTvCirculationBasket'", TextView.class);
    target.mRvDetailList = Utils.findRequiredViewAsType(source, R.id.rv_detail_list, "field 'mRvDetailList'", RecyclerView.class);
    // The view is looked up as a plain View so the same reference can be stored for unbind, then
    // cast to ImageView for the activity's field.
    view = Utils.findRequiredView(source, R.id.iv_add_all, "field 'mIvAddAll' and method 'addAll'");
    target.mIvAddAll = Utils.castView(view, R.id.iv_add_all, "field 'mIvAddAll'", ImageView.class);
    viewIvAddAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mode, "field 'mTvMode' and method 'changeQueryMode'");
    // The mode label is both a field and the click target for changeQueryMode.
    target.mTvMode = Utils.castView(view, R.id.tv_mode, "field 'mTvMode'", TextView.class);
    viewTvMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeQueryMode();
      }
    });
    target.mEtKeywords = Utils.findRequiredViewAsType(source, R.id.et_keywords, "field 'mEtKeywords'", ExecutableEditText.class);
    // Only the method is bound here, so the activity has no field for this view and unbind clears
    // just the stored reference.
    view = Utils.findRequiredView(source, R.id.layout_touch, "method 'hideKeyboard'");
    viewLayoutTouch = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // hideKeyboard receives the touched view, and its boolean decides whether the touch is
        // consumed.
        return target.hideKeyboard(v);
      }
    });
  }

  @Override
  public void unbind() {
    CreateMoveTaskOffActivity target = this.target;
    // The check comes before any clearing, so a second unbind throws without changing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mTvLocator = null;
    target.mLayoutCirculationBasket = null;
    target.mTvCirculationBasket = null;
    target.mRvDetailList = null;
    target.mIvAddAll = null;
    target.mTvMode = null;
    target.mEtKeywords = null;

    // Listeners are removed after the fields are nulled, through the references kept in this
    // binding.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewLayoutRight.setOnClickListener(null);
    viewLayoutRight = null;
    viewLayoutCirculationBasket.setOnClickListener(null);
    viewLayoutCirculationBasket = null;
    viewIvAddAll.setOnClickListener(null);
    viewIvAddAll = null;
    viewTvMode.setOnClickListener(null);
    viewTvMode = null;
    viewLayoutTouch.setOnTouchListener(null);
    viewLayoutTouch = null;
  }
}
