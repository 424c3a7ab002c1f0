/*
 * Implements the ButterKnife Unbinder for InvMoveOnActivity. The constructor looks up each
 * required view in source, stores it in the activity's fields, and wires the listeners. Clicks on
 * the left title area, the right title area and the locate icon go through debouncing listeners to
 * back(), submit() and locate(). Touches on the list container go to hideKeyboard. unbind() clears
 * the fields and detaches those listeners, and a second call throws.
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

public class InvMoveOnActivity_ViewBinding implements Unbinder {
   private InvMoveOnActivity target;

   /**
    * Views that carry a listener are kept here, because unbind must detach them after the activity
    * fields are cleared.
    */
   private View view2131296744;

   private View view2131296861;

   private View view2131296551;

   private View view2131296959;

   @SuppressLint("ClickableViewAccessibility")
   public InvMoveOnActivity_ViewBinding(final InvMoveOnActivity target, View source) {
      this.target = target;

      View view;
      target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
      // findRequiredView throws when the id is absent from the layout. The message names the field
      // and method bound to it.
      view = Utils.findRequiredView(source, R.id.base_layout_title_left, "field 'mLayoutLeft' and method 'back'");
      target.mLayoutLeft = view;
      view2131296744 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.back();
         }
      });
      target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.base_tv_title_left, "field 'mTvLeft'", TextView.class);
      target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.base_tv_title, "field 'mTvTitle'", TextView.class);
      view = Utils.findRequiredView(source, R.id.base_layout_title_right, "field 'mLayoutRight' and method 'submit'");
      target.mLayoutRight = view;
      view2131296861 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.submit();
         }
      });
      target.mTvRight = Utils.findRequiredViewAsType(source, R.id.base_tv_title_right, "field 'mTvRight'", TextView.class);
      target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
      target.mRvDetailList = Utils.findRequiredViewAsType(source, R.id.rv_detail_list, "field 'mRvDetailList'", RecyclerView.class);
      target.mEtLocatorCode = Utils.findRequiredViewAsType(source, R.id.et_locator_code, "field 'mEtLocatorCode'", ExecutableEditText.class);
      view = Utils.findRequiredView(source, R.id.iv_locate, "field 'mIvLocate' and method 'locate'");
      target.mIvLocate = Utils.castView(view, R.id.iv_locate, "field 'mIvLocate'", ImageView.class);
      view2131296551 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.locate();
         }
      });
      view = Utils.findRequiredView(source, R.id.layout_list_container, "method 'hideKeyboard'");
      view2131296959 = view;
      view.setOnTouchListener(new View.OnTouchListener() {
         @Override
         public boolean onTouch(View p0, MotionEvent p1) {
            // Passes on hideKeyboard's result. It returns false, so the touch is not consumed.
            return target.hideKeyboard(p0);
         }
      });
   }

   @Override
   public void unbind() {
      InvMoveOnActivity target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.mToolbar = null;
      target.mLayoutLeft = null;
      target.mTvLeft = null;
      target.mTvTitle = null;
      target.mLayoutRight = null;
      target.mTvRight = null;
      target.mTvNum = null;
      target.mRvDetailList = null;
      target.mEtLocatorCode = null;
      target.mIvLocate = null;

      // Listeners are removed through the saved views, because the activity fields were nulled
      // just above.
      view2131296744.setOnClickListener(null);
      view2131296744 = null;
      view2131296861.setOnClickListener(null);
      view2131296861 = null;
      view2131296551.setOnClickListener(null);
      view2131296551 = null;
      view2131296959.setOnTouchListener(null);
      view2131296959 = null;
   }
}
