/*
 * Binds a PickSeedActivity to its inflated layout and wires its click handlers. The constructor
 * looks up each required view by resource id in `source` and stores it in the activity's field.
 * Four of those views also get a debounced click listener that calls `back`, `submit`,
 * `expandDetail` or `collapseNewGoodsCard` on the activity. Those four views are also kept in this
 * object's own fields so that `unbind` can detach the listeners. `unbind` clears the activity's
 * view fields and the listeners, and a binding can be unbound only once.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;

public class PickSeedActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; `unbind` sets this to null, which is how a second `unbind` call is
   * detected.
   */
  private PickSeedActivity target;

  /**
   * Kept only so `unbind` can remove the click listener attached in the constructor.
   */
  private View layoutLeftView;

  private View layoutRightView;

  private View layoutExpandView;

  private View collapseGoodsCardView;

  public PickSeedActivity_ViewBinding(final PickSeedActivity target, View source) {
    this.target = target;

    View view;
    // `findRequiredViewAsType` throws if `source` has no view with this id or the view is of
    // another type; the quoted text names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, 2131297257, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, 2131296744, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    layoutLeftView = view;
    // The debouncing listener ignores rapid repeated taps, so one burst of taps calls `back` once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, 2131296548, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, 2131297879, "field 'mTvTitle'", TextView.class);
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
    target.mLayoutNextLocator = Utils.findRequiredView(source, 2131296777, "field 'mLayoutNextLocator'");
    target.mTvNextLocator = Utils.findRequiredViewAsType(source, 2131297696, "field 'mTvNextLocator'", TextView.class);
    target.mTvLocator = Utils.findRequiredViewAsType(source, 2131297662, "field 'mTvLocator'", TextView.class);
    target.mLayoutDetail = Utils.findRequiredView(source, 2131296679, "field 'mLayoutDetail'");
    view = Utils.findRequiredView(source, 2131296698, "field 'mLayoutExpand' and method 'expandDetail'");
    target.mLayoutExpand = view;
    layoutExpandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.expandDetail();
      }
    });
    target.mRvSeedList = Utils.findRequiredViewAsType(source, 2131297138, "field 'mRvSeedList'", RecyclerView.class);
    target.mLayoutGoodsCard = Utils.findRequiredViewAsType(source, 2131296713, "field 'mLayoutGoodsCard'", GoodsCardView.class);
    // No activity field receives this view; it is looked up only for its click handler, so this
    // binding is the only holder of the reference.
    view = Utils.findRequiredView(source, 2131296714, "method 'collapseNewGoodsCard'");
    collapseGoodsCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.collapseNewGoodsCard();
      }
    });
  }

  @Override
  public void unbind() {
    PickSeedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the rest of the teardown makes any later call fail at the check
    // above instead of touching views again.
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mLayoutNextLocator = null;
    target.mTvNextLocator = null;
    target.mTvLocator = null;
    target.mLayoutDetail = null;
    target.mLayoutExpand = null;
    target.mRvSeedList = null;
    target.mLayoutGoodsCard = null;

    // Detaching the listeners drops the anonymous listener objects, each of which holds the
    // activity as `target`.
    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
    layoutRightView.setOnClickListener(null);
    layoutRightView = null;
    layoutExpandView.setOnClickListener(null);
    layoutExpandView = null;
    collapseGoodsCardView.setOnClickListener(null);
    collapseGoodsCardView = null;
  }
}
