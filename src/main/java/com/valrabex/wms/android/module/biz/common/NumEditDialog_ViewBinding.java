/*
 * Connects the views of a NumEditDialog layout to the dialog. Clicks on both the plus and minus
 * icons go to changeNum(), which receives the clicked view and tells the two apart by id. Every
 * lookup is required. Each icon is cast to ImageView with its field name in the failure message.
 * The two clickable views are stored so unbind() can remove their listeners; unbind() runs once
 * and throws on a second call.
 */
package com.valrabex.wms.android.module.biz.common;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class NumEditDialog_ViewBinding implements Unbinder {
  private NumEditDialog target;

  private View view2131296568;

  private View view2131296556;

  public NumEditDialog_ViewBinding(final NumEditDialog target, View source) {
    this.target = target;

    View view;
    target.mLayoutTitle = Utils.findRequiredView(source, R.id.layout_title, "field 'mLayoutTitle'");
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLayoutCustom = Utils.findRequiredView(source, R.id.layout_custom, "field 'mLayoutCustom'");
    view = Utils.findRequiredView(source, R.id.iv_plus, "field 'mIvPlus' and method 'changeNum'");
    // castView is used because the raw view from the lookup is also needed for the listener and
    // the stored field.
    target.mIvPlus = Utils.castView(view, R.id.iv_plus, "field 'mIvPlus'", ImageView.class);
    view2131296568 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked icon; changeNum() switches on its id to add or subtract one.
        target.changeNum(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_minus, "field 'mIvMinus' and method 'changeNum'");
    // Same lookup-then-cast pattern as the plus icon, so both icons share one handler.
    target.mIvMinus = Utils.castView(view, R.id.iv_minus, "field 'mIvMinus'", ImageView.class);
    view2131296556 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeNum(p0);
      }
    });
    target.mEtNum = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'mEtNum'", EditText.class);
  }

  @Override
  public void unbind() {
    NumEditDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutTitle = null;
    target.mTvTitle = null;
    target.mLayoutCustom = null;
    target.mIvPlus = null;
    target.mIvMinus = null;
    target.mEtNum = null;

    // Clearing the listeners drops the reference to the dialog that the anonymous classes hold.
    view2131296568.setOnClickListener(null);
    view2131296568 = null;
    view2131296556.setOnClickListener(null);
    view2131296556 = null;
  }
}
