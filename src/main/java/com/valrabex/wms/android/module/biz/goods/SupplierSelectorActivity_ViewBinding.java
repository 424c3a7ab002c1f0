/*
 * Connects the supplier selector screen's views to the activity's fields by id. Clicks on the left
 * layout call back, clicks on the right layout call submit, and clicks on the select-all layout
 * call toggleSelectAll. The constructor does every lookup and sets every listener in one pass.
 * unbind then nulls each bound field and detaches the three click listeners. unbind may run only
 * once: a second call finds target null and throws.
 */
package com.valrabex.wms.android.module.biz.goods;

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

public class SupplierSelectorActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and set to null there, which is how a repeated unbind is detected.
   */
  private SupplierSelectorActivity target;

  /**
   * Private copies of the three clickable views, kept so that unbind can still remove their
   * listeners after it has nulled the activity's own fields.
   */
  private View layoutLeftView;

  private View layoutSelectAllView;

  private View layoutRightView;

  public SupplierSelectorActivity_ViewBinding(final SupplierSelectorActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredView throws with the quoted field and method names when source
    // lacks the id, so the layout must define every id looked up here.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    layoutLeftView = view;
    // DebouncingOnClickListener ignores clicks that follow too quickly after an accepted one, so a
    // double tap calls back only once.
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
    layoutRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mRvSupplierList = Utils.findRequiredViewAsType(source, R.id.rv_supplier_list, "field 'mRvSupplierList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.layout_select_all, "field 'mLayoutSelectAll' and method 'toggleSelectAll'");
    target.mLayoutSelectAll = view;
    layoutSelectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleSelectAll();
      }
    });
    target.mIvSelectAll = Utils.findRequiredViewAsType(source, R.id.iv_select_all, "field 'mIvSelectAll'", ImageView.class);
    target.mEtSupplierName = Utils.findRequiredViewAsType(source, R.id.et_supplier_name, "field 'mEtSupplierName'", ExecutableEditText.class);
  }

  @Override
  public void unbind() {
    SupplierSelectorActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so that any later unbind fails at the check above instead of
    // running again.
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mRvSupplierList = null;
    target.mLayoutSelectAll = null;
    target.mIvSelectAll = null;
    target.mEtSupplierName = null;

    // Listeners are removed through the stored views because the activity's matching fields were
    // already nulled above.
    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
    layoutRightView.setOnClickListener(null);
    layoutRightView = null;
    layoutSelectAllView.setOnClickListener(null);
    layoutSelectAllView = null;
  }
}
