/*
 * Binds MainFrameActivity's drawer, toolbar, left and right header areas, module pager, storage
 * list and the two tab icons and labels from its layout. It also wires four clickable areas to the
 * activity's handlers. Each clickable view is kept in a field of this class so that unbind can
 * remove its listener. Unbind clears every bound field on the activity, removes the four listeners
 * and throws if called twice.
 */
package com.valrabex.wms.android.module.biz.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class MainFrameActivity_ViewBinding implements Unbinder {
  private MainFrameActivity target;

  /**
   * These four views are held only so unbind can remove their click listeners.
   */
  private View layoutLeftView;

  private View layoutRightView;

  private View allTabView;

  private View favTabView;

  public MainFrameActivity_ViewBinding(final MainFrameActivity target, View source) {
    this.target = target;

    target.mLayoutMain = Utils.findRequiredViewAsType(source, R.id.layout_main, "field 'mLayoutMain'", DrawerLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // One local is reused for each view that needs both a field and a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'onLeftClick'");
    target.mLayoutLeft = view;
    layoutLeftView = view;
    // ButterKnife's debouncing listener drops a further click that arrives before the current one
    // has been handled, so a double tap runs onLeftClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLeftClick();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'onRightClick'");
    target.mLayoutRight = view;
    layoutRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRightClick();
      }
    });
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mVpModule = Utils.findRequiredViewAsType(source, R.id.vp_module, "field 'mVpModule'", ViewPager.class);
    // The sc_list view is bound to the field named mRvStorageList.
    target.mRvStorageList = Utils.findRequiredViewAsType(source, R.id.sc_list, "field 'mRvStorageList'", RecyclerView.class);
    target.mIvAll = Utils.findRequiredViewAsType(source, R.id.iv_all, "field 'mIvAll'", ImageView.class);
    target.mTvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'mTvAll'", TextView.class);
    target.mIvFav = Utils.findRequiredViewAsType(source, R.id.iv_fav, "field 'mIvFav'", ImageView.class);
    target.mTvFav = Utils.findRequiredViewAsType(source, R.id.tv_fav, "field 'mTvFav'", TextView.class);
    // The all-modules area gets a listener but no field on the activity.
    view = Utils.findRequiredView(source, R.id.layout_all_module, "method 'changeTab'");
    allTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Both tabs call the same changeTab and pass the clicked view, which is the only way the
        // activity can tell them apart.
        target.changeTab(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_fav_module, "method 'changeTab'");
    favTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.changeTab(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    MainFrameActivity target = this.target;
    // Stops a second unbind from running against a cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutMain = null;
    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvLeft = null;
    target.mLayoutRight = null;
    target.mIvRight = null;
    target.mTvRight = null;
    target.mVpModule = null;
    target.mRvStorageList = null;
    target.mIvAll = null;
    target.mTvAll = null;
    target.mIvFav = null;
    target.mTvFav = null;

    // The listeners capture target, so they are removed to stop the views from referring back to
    // the activity.
    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
    layoutRightView.setOnClickListener(null);
    layoutRightView = null;
    allTabView.setOnClickListener(null);
    allTabView = null;
    favTabView.setOnClickListener(null);
    favTabView = null;
  }
}
