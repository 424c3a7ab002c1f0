/*
 * Connects AbstractPickTodoGetTaskActivity to its layout. The constructor looks up each view by id
 * and assigns it to the matching activity field, and throws if a required view is missing or has
 * the wrong type. Three views also get click listeners that forward to the activity's back,
 * chooseArea and getTask methods. unbind reverses all of this by clearing the fields and the
 * listeners, and it can run only once per instance.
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
import com.valrabex.wms.android.widget.ExecutableEditText;

public class AbstractPickTodoGetTaskActivity_ViewBinding implements Unbinder {
  private AbstractPickTodoGetTaskActivity target;

  /**
   * These click targets are kept so that unbind can detach their listeners.
   */
  private View layoutLeftView;

  private View layoutRightView;

  private View getTaskView;

  public AbstractPickTodoGetTaskActivity_ViewBinding(AbstractPickTodoGetTaskActivity target,
      View source) {
    this.target = target;

    // Each lookup is required. A layout without a given id fails here, and the error text names
    // the field.
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = Utils.castView(view, R.id.layout_left, "field 'mLayoutLeft'", LinearLayout.class);
    layoutLeftView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession before
    // forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    // The right layout both fills mLayoutRight and forwards clicks to chooseArea.
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'chooseArea'");
    target.mLayoutRight = Utils.castView(view, R.id.layout_right, "field 'mLayoutRight'", LinearLayout.class);
    layoutRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseArea();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mTvArea'", TextView.class);
    target.mLayoutArea = Utils.findRequiredViewAsType(source, R.id.layout_area, "field 'mLayoutArea'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_wave_count, "field 'mLayoutWaveCount'");
    target.mLayoutWaveCount = view;
    target.mTvWaveCount = Utils.findRequiredViewAsType(source, R.id.tv_wave_count, "field 'mTvWaveCount'", TextView.class);
    target.mRvPickTodoList = Utils.findRequiredViewAsType(source, R.id.rv_pick_todo_list, "field 'mRvPickTodoList'", RecyclerView.class);
    target.mLayoutGetTask = Utils.findRequiredViewAsType(source, R.id.layout_get_task, "field 'mLayoutGetTask'", LinearLayout.class);
    // The get-task text view fills mTvGetTask and forwards clicks to getTask.
    view = Utils.findRequiredView(source, R.id.tv_get_task, "field 'mTvGetTask' and method 'getTask'");
    target.mTvGetTask = Utils.castView(view, R.id.tv_get_task, "field 'mTvGetTask'", TextView.class);
    getTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getTask();
      }
    });
    target.mTvEmptyHint = Utils.findRequiredViewAsType(source, R.id.tv_empty_hint, "field 'mTvEmptyHint'", TextView.class);
    target.mLayoutEt = Utils.findRequiredViewAsType(source, R.id.layout_et, "field 'mLayoutEt'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_touch, "field 'mLayoutTouch'");
    target.mLayoutTouch = view;
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", ExecutableEditText.class);
    target.mTvPickMode = Utils.findRequiredViewAsType(source, R.id.tv_pick_mode, "field 'mTvPickMode'", TextView.class);
    target.mLayoutPickMode = Utils.findRequiredViewAsType(source, R.id.layout_pick_mode, "field 'mLayoutPickMode'", LinearLayout.class);
    target.mTvSelectTask = Utils.findRequiredViewAsType(source, R.id.tv_select_task, "field 'mTvSelectTask'", TextView.class);
  }

  @Override
  public void unbind() {
    // target is copied and then set to null, so a second unbind call fails with the exception
    // instead of running twice.
    AbstractPickTodoGetTaskActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mIvLeft = null;
    target.mLayoutLeft = null;
    target.mTvTitle = null;
    target.mIvRight = null;
    target.mLayoutRight = null;
    target.mToolbar = null;
    target.mTvArea = null;
    target.mLayoutArea = null;
    target.mLayoutWaveCount = null;
    target.mTvWaveCount = null;
    target.mRvPickTodoList = null;
    target.mLayoutGetTask = null;
    target.mTvGetTask = null;
    target.mTvEmptyHint = null;
    target.mLayoutEt = null;
    target.mLayoutTouch = null;
    target.mEtCode = null;
    target.mTvPickMode = null;
    target.mLayoutPickMode = null;
    target.mTvSelectTask = null;

    // Removing the listeners stops these views from keeping a reference to the activity after
    // unbind.
    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
    layoutRightView.setOnClickListener(null);
    layoutRightView = null;
    getTaskView.setOnClickListener(null);
    getTaskView = null;
  }
}
