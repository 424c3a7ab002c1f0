/*
 * Connects the priority-locator screen's views to fields of the activity, routes its user input to
 * activity methods, and later undoes both. The constructor looks up each view by id in the source
 * view and writes it into the target activity. Four of those views also get listeners that call
 * back: clicks go to back, changeQueryMode and chooseOwner, and touches go to hideKeyboard. Those
 * four views are also kept in this object's own fields, so unbind can detach their listeners after
 * clearing the activity's fields. Unbind may run only once.
 */
package com.valrabex.wms.android.module.biz.goods;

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

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class GoodsPriorityLocatorActivity_ViewBinding implements Unbinder {
  /**
   * The activity being populated; it is null once unbind has run, which is how a second unbind is
   * detected.
   */
  private GoodsPriorityLocatorActivity target;

  private View viewLayoutLeft;

  private View viewLayoutTouch;

  private View viewTvMode;

  private View viewLayoutOwner;

  /**
   * Each lookup throws if the id is missing from the source or the view is not of the requested
   * type, so the layout must contain every id used below.
   */
  @SuppressLint("ClickableViewAccessibility")
  public GoodsPriorityLocatorActivity_ViewBinding(final GoodsPriorityLocatorActivity target,
      View source) {
    this.target = target;

    View view;
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    // The description string is what the lookup reports if this view is missing; it names both the
    // field and the click method that depend on it.
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = Utils.castView(view, R.id.layout_left, "field 'mLayoutLeft'", LinearLayout.class);
    viewLayoutLeft = view;
    // Debouncing drops repeat clicks that arrive in quick succession, so a double tap does not
    // call back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLayoutRight = Utils.findRequiredViewAsType(source, R.id.layout_right, "field 'mLayoutRight'", LinearLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    target.mLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'mLayoutEmpty'", RelativeLayout.class);
    target.mLayoutGoodsCard = Utils.findRequiredViewAsType(source, R.id.layout_goods_card, "field 'mLayoutGoodsCard'", GoodsCardView.class);
    target.mRvLocatorList = Utils.findRequiredViewAsType(source, R.id.rv_locator_list, "field 'mRvLocatorList'", RecyclerView.class);
    target.mLayoutDetail = Utils.findRequiredViewAsType(source, R.id.layout_detail, "field 'mLayoutDetail'", LinearLayout.class);
    // layout_touch is stored as a plain View because only touch handling is needed, not a specific
    // widget type.
    view = Utils.findRequiredView(source, R.id.layout_touch, "field 'mLayoutTouch' and method 'hideKeyboard'");
    target.mLayoutTouch = view;
    viewLayoutTouch = view;
    // The listener returns whatever the activity's hideKeyboard returns, and that decides whether
    // the touch is consumed or passed on.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View p0, MotionEvent p1) {
        return target.hideKeyboard(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mode, "field 'mTvMode' and method 'changeQueryMode'");
    target.mTvMode = Utils.castView(view, R.id.tv_mode, "field 'mTvMode'", TextView.class);
    viewTvMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeQueryMode();
      }
    });
    target.mEtKeywords = Utils.findRequiredViewAsType(source, R.id.et_keywords, "field 'mEtKeywords'", ExecutableEditText.class);
    target.mTvOwner = Utils.findRequiredViewAsType(source, R.id.tv_owner, "field 'mTvOwner'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_owner, "field 'mLayoutOwner' and method 'chooseOwner'");
    target.mLayoutOwner = Utils.castView(view, R.id.layout_owner, "field 'mLayoutOwner'", LinearLayout.class);
    viewLayoutOwner = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseOwner();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying the activity into a local before nulling the field marks this binder as used while
    // still letting the method finish clearing the activity.
    GoodsPriorityLocatorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLeft = null;
    target.mLayoutLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mToolbar = null;
    target.mTvHint = null;
    target.mLayoutEmpty = null;
    target.mLayoutGoodsCard = null;
    target.mRvLocatorList = null;
    target.mLayoutDetail = null;
    target.mLayoutTouch = null;
    target.mTvMode = null;
    target.mEtKeywords = null;
    target.mTvOwner = null;
    target.mLayoutOwner = null;

    // Listeners are detached after the activity's fields are cleared; removing them takes the
    // anonymous listeners, which each hold the activity, off the views.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewLayoutTouch.setOnTouchListener(null);
    viewLayoutTouch = null;
    viewTvMode.setOnClickListener(null);
    viewTvMode = null;
    viewLayoutOwner.setOnClickListener(null);
    viewLayoutOwner = null;
  }
}
