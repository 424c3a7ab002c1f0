/*
 * Binds the preset value selector activity's views by id from a source view and stores them in the
 * activity's fields. Three of them, the left layout, the right layout and the select-all layout,
 * get click listeners that call back, submit and toggleSelectAll. Those three views are also kept
 * in fields here so that unbind can remove their listeners. unbind works once: it clears every
 * field it set on the activity, drops the listeners, and throws on any later call.
 */
package com.valrabex.wms.android.module.biz.inv;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.widget.ExecutableEditText;

public class InvPropExtPropPresetValueSelectorActivity_ViewBinding implements Unbinder {
  private InvPropExtPropPresetValueSelectorActivity target;
  
  /**
   * Holds the view bound to mLayoutLeft, kept only so unbind can remove its click listener.
   */
  private View view2131296744;
  
  /**
   * Holds the view bound to mLayoutRight, kept for unbind in the same way.
   */
  private View view2131296861;
  
  /**
   * Holds the view bound to mLayoutSelectAll, kept for unbind in the same way.
   */
  private View view2131296882;
  
  /**
   * Each required lookup fails if the id is not found under source or the view has the wrong type.
   * The description string names the field, or the field and method, that need the view, for the
   * failure message.
   */
  public InvPropExtPropPresetValueSelectorActivity_ViewBinding(InvPropExtPropPresetValueSelectorActivity target, View source) {
    this.target = target;
    target.mToolbar = Utils.findRequiredViewAsType(source, 2131297257, "field 'mToolbar'", Toolbar.class);
    View view = Utils.findRequiredView(source, 2131296744, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    this.view2131296744 = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap on the left layout
    // calls back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
            target.back();
          }
        });
    target.mIvLeft = Utils.findRequiredViewAsType(source, 2131296548, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, 2131297879, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, 2131296861, "field 'mLayoutRight' and method 'submit'");
    target.mLayoutRight = view;
    this.view2131296861 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
            target.submit();
          }
        });
    target.mTvRight = Utils.findRequiredViewAsType(source, 2131297797, "field 'mTvRight'", TextView.class);
    target.mRvPresetValueList = Utils.findRequiredViewAsType(source, 2131297124, "field 'mRvPresetValueList'", RecyclerView.class);
    view = Utils.findRequiredView(source, 2131296882, "field 'mLayoutSelectAll' and method 'toggleSelectAll'");
    target.mLayoutSelectAll = view;
    this.view2131296882 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
            target.toggleSelectAll();
          }
        });
    target.mIvSelectAll = Utils.findRequiredViewAsType(source, 2131296580, "field 'mIvSelectAll'", ImageView.class);
    target.mEtPresetValue = Utils.findRequiredViewAsType(source, 2131296410, "field 'mEtPresetValue'", ExecutableEditText.class);
  }
  
  @Override
  public void unbind() {
    // target is read once and then nulled before the fields are cleared, so a second call finds
    // null and reaches the IllegalStateException below.
    InvPropExtPropPresetValueSelectorActivity invPropExtPropPresetValueSelectorActivity = this.target;
    if (invPropExtPropPresetValueSelectorActivity != null) {
      this.target = null;
      invPropExtPropPresetValueSelectorActivity.mToolbar = null;
      invPropExtPropPresetValueSelectorActivity.mLayoutLeft = null;
      invPropExtPropPresetValueSelectorActivity.mIvLeft = null;
      invPropExtPropPresetValueSelectorActivity.mTvTitle = null;
      invPropExtPropPresetValueSelectorActivity.mLayoutRight = null;
      invPropExtPropPresetValueSelectorActivity.mTvRight = null;
      invPropExtPropPresetValueSelectorActivity.mRvPresetValueList = null;
      invPropExtPropPresetValueSelectorActivity.mLayoutSelectAll = null;
      invPropExtPropPresetValueSelectorActivity.mIvSelectAll = null;
      invPropExtPropPresetValueSelectorActivity.mEtPresetValue = null;
      // The listeners are removed so the views no longer call into the activity after unbinding.
      this.view2131296744.setOnClickListener(null);
      this.view2131296744 = null;
      this.view2131296861.setOnClickListener(null);
      this.view2131296861 = null;
      this.view2131296882.setOnClickListener(null);
      this.view2131296882 = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}
