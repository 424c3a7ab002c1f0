/*
 * Connects CommonExceptionTradeActivity's annotated fields and click handlers to the views in its
 * layout. The constructor finds each view by id, casts it to the field's type and assigns it. The
 * left and right layouts each get a debouncing click listener, which calls ignore and confirm.
 * unbind clears every field and both listeners and throws if called a second time.
 */
package com.valrabex.wms.android.module.biz.trade;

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

/**
 * Keeps the target and the two clickable views so that unbind can detach their listeners later.
 */
public class CommonExceptionTradeActivity_ViewBinding implements Unbinder {
  private CommonExceptionTradeActivity target;

  private View viewLayoutLeft;

  private View viewLayoutRight;

  public CommonExceptionTradeActivity_ViewBinding(final CommonExceptionTradeActivity target,
      View source) {
    this.target = target;

    View view;
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
    // The description string is only used in the exception raised when layout_left is missing or
    // has the wrong type.
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'ignore'");
    target.mLayoutLeft = Utils.castView(view, R.id.layout_left, "field 'mLayoutLeft'", LinearLayout.class);
    viewLayoutLeft = view;
    // DebouncingOnClickListener drops further clicks that arrive before the previous one has
    // finished, so a double tap does not call ignore twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ignore();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'confirm'");
    target.mLayoutRight = Utils.castView(view, R.id.layout_right, "field 'mLayoutRight'", LinearLayout.class);
    viewLayoutRight = view;
    // Calls confirm, which also ignores the click while loading is showing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'mTvSummary'", TextView.class);
    target.mRvExceptionList = Utils.findRequiredViewAsType(source, R.id.rv_exception_list, "field 'mRvExceptionList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CommonExceptionTradeActivity target = this.target;
    // A null target marks a finished unbind, so a second call fails here instead of touching views
    // that are already cleared.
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
    target.mTvSummary = null;
    target.mRvExceptionList = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous classes that capture target.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewLayoutRight.setOnClickListener(null);
    viewLayoutRight = null;
  }
}
