/*
 * Binds the filter screen's toolbar, summary rows and text views to the activity's fields and
 * routes taps on four rows to its methods. The constructor looks up each view by id and stores it
 * on the activity. It also keeps the four clickable rows in its own fields, so unbind can detach
 * their listeners. unbind clears the activity's view fields and those listeners, and it may run
 * only once.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class ReplenishAndMoveTaskFilterActivity_ViewBinding implements Unbinder {
  private ReplenishAndMoveTaskFilterActivity target;

  /**
   * Kept so unbind can remove the listener; the activity's own field is nulled first, so it cannot
   * serve for that.
   */
  private View viewLayoutLeft;

  private View viewLayoutRight;

  private View viewLayoutArea;

  private View viewLayoutLocatorTag;

  public ReplenishAndMoveTaskFilterActivity_ViewBinding(final ReplenishAndMoveTaskFilterActivity target,
      View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // findRequiredView throws when the id is missing, and the description names both the field and
    // the click method in that error.
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    viewLayoutLeft = view;
    // The debouncing listener ignores a repeated tap that comes before the earlier click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'confirm'");
    target.mLayoutRight = view;
    viewLayoutRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm();
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_area, "field 'mLayoutArea' and method 'chooseArea'");
    target.mLayoutArea = view;
    viewLayoutArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseArea();
      }
    });
    target.mTvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mTvArea'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_locator_tag, "field 'mLayoutLocatorTag' and method 'chooseLocatorTag'");
    target.mLayoutLocatorTag = view;
    viewLayoutLocatorTag = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseLocatorTag();
      }
    });
    target.mTvLocatorTag = Utils.findRequiredViewAsType(source, R.id.tv_locator_tag, "field 'mTvLocatorTag'", TextView.class);
  }

  @Override
  public void unbind() {
    ReplenishAndMoveTaskFilterActivity target = this.target;
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mLayoutArea = null;
    target.mTvArea = null;
    target.mLayoutLocatorTag = null;
    target.mTvLocatorTag = null;

    // Listeners are removed after the fields are cleared. Each anonymous listener holds the
    // activity, so detaching them releases it from these views.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewLayoutRight.setOnClickListener(null);
    viewLayoutRight = null;
    viewLayoutArea.setOnClickListener(null);
    viewLayoutArea = null;
    viewLayoutLocatorTag.setOnClickListener(null);
    viewLayoutLocatorTag = null;
  }
}
