/*
 * Connects NoApplyStockInActivity to its layout. The constructor finds each required view under
 * source and stores it in the activity's fields. It also attaches listeners that send taps on the
 * toolbar areas, the picker rows, the remark icon and the mode texts to the activity's handler
 * methods. Each view that gets a listener is also kept in a private field here, so unbind can
 * detach it later. unbind may run only once, after binding: it nulls the activity's view fields,
 * then removes every listener this object installed.
 */
package com.valrabex.wms.android.module.biz.stock;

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

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

/**
 * target holds the bound activity only between construction and unbind, and it also serves as the
 * flag that unbind checks to reject a second call.
 */
public class NoApplyStockInActivity_ViewBinding implements Unbinder {
  private NoApplyStockInActivity target;

  /**
   * Each private View below is the same object placed in a target field, kept untyped because
   * unbind only needs it to drop the listener. viewHideKeyboard has no matching target field, so
   * this object is its only holder.
   */
  private View viewLayoutLeft;

  private View viewLayoutRight;

  private View viewLayoutStockInMode;

  private View viewLayoutStockInLocator;

  private View viewLayoutDefectiveLocator;

  private View viewLayoutStockInOwner;

  private View viewLayoutStockInSupplier;

  private View viewLayoutStockInDate;

  private View viewLayoutStockInOnMode;

  private View viewLayoutExpand;

  private View viewIvRemark;

  private View viewTvOn;

  private View viewTvMode;

  private View viewTvInvProp;

  private View viewHideKeyboard;

  /**
   * The lint suppression covers the touch listener on hide_keyboard, which forwards touches
   * without calling performClick. A missing id, or a view of the wrong class, makes the Utils
   * lookups throw IllegalStateException naming the description string, so a layout mismatch fails
   * here at bind time rather than at first use.
   */
  @SuppressLint("ClickableViewAccessibility")
  public NoApplyStockInActivity_ViewBinding(final NoApplyStockInActivity target, View source) {
    // Kept for unbind. The listeners capture the final parameter directly, so each anonymous
    // listener holds its own reference to the activity until it is removed.
    this.target = target;

    // Reused for every view that needs both a typed field and a listener: it is fetched once
    // untyped, cast for the target field, and then kept raw in a private field.
    View view;
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = Utils.castView(view, R.id.layout_left, "field 'mLayoutLeft'", LinearLayout.class);
    viewLayoutLeft = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has re-enabled
    // clicks after the previous one, so a fast double tap on back gives one back() call. The guard
    // is shared by all such listeners, so two different buttons tapped in the same frame also give
    // only one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.back();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
    target.mLayoutRight = Utils.castView(view, R.id.layout_right, "field 'mLayoutRight'", LinearLayout.class);
    viewLayoutRight = view;
    // A fast double tap on the right toolbar area yields a single submit() call for the same
    // reason.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.submit();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvStockInMode = Utils.findRequiredViewAsType(source, R.id.tv_stock_in_mode, "field 'mTvStockInMode'", TextView.class);
    // The whole mode row is the tap target, not mTvStockInMode; the TextView bound just before
    // gets no listener from this class.
    view = Utils.findRequiredView(source, R.id.layout_stock_in_mode, "field 'mLayoutStockInMode' and method 'changeStockInMode'");
    target.mLayoutStockInMode = Utils.castView(view, R.id.layout_stock_in_mode, "field 'mLayoutStockInMode'", LinearLayout.class);
    viewLayoutStockInMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.changeStockInMode();
      }
    });
    // These two views get fields but no listener, so taps on them reach no handler from this
    // class.
    target.mLayoutStockInSkuNum = Utils.findRequiredViewAsType(source, R.id.layout_stock_in_sku_num, "field 'mLayoutStockInSkuNum'", LinearLayout.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'mTvTotalNum'", TextView.class);
    // The locator, defective locator, owner, supplier, date and on-mode rows all follow one
    // pattern. The LinearLayout row receives the click and calls a chooser method with no
    // arguments. The label and value TextViews bound after each row are separate fields with no
    // listener.
    view = Utils.findRequiredView(source, R.id.layout_stock_in_locator, "field 'mLayoutStockInLocator' and method 'chooseLocator'");
    target.mLayoutStockInLocator = Utils.castView(view, R.id.layout_stock_in_locator, "field 'mLayoutStockInLocator'", LinearLayout.class);
    viewLayoutStockInLocator = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.chooseLocator();
      }
    });
    target.mTvLabelLocator = Utils.findRequiredViewAsType(source, R.id.tv_label_locator, "field 'mTvLabelLocator'", TextView.class);
    target.mTvLocatorCode = Utils.findRequiredViewAsType(source, R.id.tv_locator_code, "field 'mTvLocatorCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_defective_locator, "field 'mLayoutDefectiveLocator' and method 'chooseDefectiveLocator'");
    target.mLayoutDefectiveLocator = Utils.castView(view, R.id.layout_defective_locator, "field 'mLayoutDefectiveLocator'", LinearLayout.class);
    viewLayoutDefectiveLocator = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.chooseDefectiveLocator();
      }
    });
    target.mTvLabelDefectiveLocator = Utils.findRequiredViewAsType(source, R.id.tv_label_defective_locator, "field 'mTvLabelDefectiveLocator'", TextView.class);
    target.mTvDefectiveLocator = Utils.findRequiredViewAsType(source, R.id.tv_defective_locator, "field 'mTvDefectiveLocator'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_stock_in_owner, "field 'mLayoutStockInOwner' and method 'chooseOwner'");
    target.mLayoutStockInOwner = Utils.castView(view, R.id.layout_stock_in_owner, "field 'mLayoutStockInOwner'", LinearLayout.class);
    viewLayoutStockInOwner = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.chooseOwner();
      }
    });
    target.mTvOwner = Utils.findRequiredViewAsType(source, R.id.tv_owner, "field 'mTvOwner'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_stock_in_supplier, "field 'mLayoutStockInSupplier' and method 'chooseSupplier'");
    target.mLayoutStockInSupplier = Utils.castView(view, R.id.layout_stock_in_supplier, "field 'mLayoutStockInSupplier'", LinearLayout.class);
    viewLayoutStockInSupplier = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.chooseSupplier();
      }
    });
    target.mTvSupplier = Utils.findRequiredViewAsType(source, R.id.tv_supplier, "field 'mTvSupplier'", TextView.class);
    // Tapping the date row calls chooseReceiveTime(), and its result is shown through the
    // mTvReceiveTime field bound just after.
    view = Utils.findRequiredView(source, R.id.layout_stock_in_date, "field 'mLayoutStockInDate' and method 'chooseReceiveTime'");
    target.mLayoutStockInDate = Utils.castView(view, R.id.layout_stock_in_date, "field 'mLayoutStockInDate'", LinearLayout.class);
    viewLayoutStockInDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.chooseReceiveTime();
      }
    });
    target.mTvLabelReceiveTime = Utils.findRequiredViewAsType(source, R.id.tv_label_receive_time, "field 'mTvLabelReceiveTime'", TextView.class);
    target.mTvReceiveTime = Utils.findRequiredViewAsType(source, R.id.tv_receive_time, "field 'mTvReceiveTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_stock_in_on_mode, "field 'mLayoutStockInOnMode' and method 'chooseOnMode'");
    target.mLayoutStockInOnMode = Utils.castView(view, R.id.layout_stock_in_on_mode, "field 'mLayoutStockInOnMode'", LinearLayout.class);
    viewLayoutStockInOnMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.chooseOnMode();
      }
    });
    target.mTvOnMode = Utils.findRequiredViewAsType(source, R.id.tv_on_mode, "field 'mTvOnMode'", TextView.class);
    target.mIvExpand = Utils.findRequiredViewAsType(source, R.id.iv_expand, "field 'mIvExpand'", ImageView.class);
    // Taps on the expand row call expandExtraConfig(). mIvExpand, bound just before, has no
    // listener of its own.
    view = Utils.findRequiredView(source, R.id.layout_expand, "field 'mLayoutExpand' and method 'expandExtraConfig'");
    target.mLayoutExpand = Utils.castView(view, R.id.layout_expand, "field 'mLayoutExpand'", LinearLayout.class);
    viewLayoutExpand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.expandExtraConfig();
      }
    });
    target.mRvDetailList = Utils.findRequiredViewAsType(source, R.id.rv_detail_list, "field 'mRvDetailList'", RecyclerView.class);
    // Here the remark icon itself is the tap target, so its ImageView field and its listener view
    // are the same object.
    view = Utils.findRequiredView(source, R.id.iv_remark, "field 'mIvRemark' and method 'editRemark'");
    target.mIvRemark = Utils.castView(view, R.id.iv_remark, "field 'mIvRemark'", ImageView.class);
    viewIvRemark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.editRemark();
      }
    });
    // tv_on, tv_mode and tv_inv_prop are TextViews used as buttons. Each gets a debounced listener
    // calling guideMoveOn(), changeQueryMode() or togglePropMode().
    view = Utils.findRequiredView(source, R.id.tv_on, "field 'mTvOn' and method 'guideMoveOn'");
    target.mTvOn = Utils.castView(view, R.id.tv_on, "field 'mTvOn'", TextView.class);
    viewTvOn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.guideMoveOn();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mode, "field 'mTvMode' and method 'changeQueryMode'");
    target.mTvMode = Utils.castView(view, R.id.tv_mode, "field 'mTvMode'", TextView.class);
    viewTvMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.changeQueryMode();
      }
    });
    // The keyword box must be the app's ExecutableEditText, or the typed lookup throws. Its
    // RelativeLayout container is bound next with no listener.
    target.mEtKeywords = Utils.findRequiredViewAsType(source, R.id.et_keywords, "field 'mEtKeywords'", ExecutableEditText.class);
    target.mLayoutKeywords = Utils.findRequiredViewAsType(source, R.id.layout_keywords, "field 'mLayoutKeywords'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_inv_prop, "field 'mTvInvProp' and method 'togglePropMode'");
    target.mTvInvProp = Utils.castView(view, R.id.tv_inv_prop, "field 'mTvInvProp'", TextView.class);
    viewTvInvProp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.togglePropMode();
      }
    });
    // These two are fetched with findRequiredView and no cast, so any view class under these ids
    // is accepted.
    target.mLayoutExtraConfig = Utils.findRequiredView(source, R.id.layout_extra_config, "field 'mLayoutExtraConfig'");
    target.mLayoutGoodsCardExtraConfig = Utils.findRequiredView(source, R.id.layout_goods_card_extra_config, "field 'mLayoutGoodsCardExtraConfig'");
    // hide_keyboard is bound only for its handler. No target field receives it, so
    // viewHideKeyboard is the only reference unbind can use to remove the listener.
    view = Utils.findRequiredView(source, R.id.hide_keyboard, "method 'hideKeyboard'");
    viewHideKeyboard = view;
    // This is a touch listener, not a click listener, so hideKeyboard sees every touch event and
    // no debounce applies. Its boolean is returned unchanged: true marks the touch as consumed and
    // skips the view's own touch handling, while false lets it continue.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View clickedView, MotionEvent event) {
        return target.hideKeyboard(clickedView);
      }
    });
  }

  /**
   * this.target is cleared before anything else, so a second call throws at the null check instead
   * of failing with a NullPointerException on the already-nulled private views.
   */
  @Override
  public void unbind() {
    NoApplyStockInActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor filled on the activity, so the activity stops pointing at
    // views of a layout that is being torn down.
    target.mIvLeft = null;
    target.mLayoutLeft = null;
    target.mTvTitle = null;
    target.mTvRight = null;
    target.mLayoutRight = null;
    target.mToolbar = null;
    target.mTvStockInMode = null;
    target.mLayoutStockInMode = null;
    target.mLayoutStockInSkuNum = null;
    target.mTvTotalNum = null;
    target.mLayoutStockInLocator = null;
    target.mTvLabelLocator = null;
    target.mTvLocatorCode = null;
    target.mLayoutDefectiveLocator = null;
    target.mTvLabelDefectiveLocator = null;
    target.mTvDefectiveLocator = null;
    target.mLayoutStockInOwner = null;
    target.mTvOwner = null;
    target.mLayoutStockInSupplier = null;
    target.mTvSupplier = null;
    target.mLayoutStockInDate = null;
    target.mTvLabelReceiveTime = null;
    target.mTvReceiveTime = null;
    target.mLayoutStockInOnMode = null;
    target.mTvOnMode = null;
    target.mIvExpand = null;
    target.mLayoutExpand = null;
    target.mRvDetailList = null;
    target.mIvRemark = null;
    target.mTvOn = null;
    target.mTvMode = null;
    target.mEtKeywords = null;
    target.mLayoutKeywords = null;
    target.mTvInvProp = null;
    target.mLayoutExtraConfig = null;
    target.mLayoutGoodsCardExtraConfig = null;

    // Removing each listener drops the anonymous object that captured the activity, so a view that
    // outlives this binding no longer keeps the activity reachable. The private field is then
    // nulled to release the view.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewLayoutRight.setOnClickListener(null);
    viewLayoutRight = null;
    viewLayoutStockInMode.setOnClickListener(null);
    viewLayoutStockInMode = null;
    viewLayoutStockInLocator.setOnClickListener(null);
    viewLayoutStockInLocator = null;
    viewLayoutDefectiveLocator.setOnClickListener(null);
    viewLayoutDefectiveLocator = null;
    viewLayoutStockInOwner.setOnClickListener(null);
    viewLayoutStockInOwner = null;
    viewLayoutStockInSupplier.setOnClickListener(null);
    viewLayoutStockInSupplier = null;
    viewLayoutStockInDate.setOnClickListener(null);
    viewLayoutStockInDate = null;
    viewLayoutStockInOnMode.setOnClickListener(null);
    viewLayoutStockInOnMode = null;
    viewLayoutExpand.setOnClickListener(null);
    viewLayoutExpand = null;
    viewIvRemark.setOnClickListener(null);
    viewIvRemark = null;
    viewTvOn.setOnClickListener(null);
    viewTvOn = null;
    viewTvMode.setOnClickListener(null);
    viewTvMode = null;
    viewTvInvProp.setOnClickListener(null);
    viewTvInvProp = null;
    // This view carries a touch listener, so it must be cleared with setOnTouchListener;
    // setOnClickListener(null) would leave the listener in place.
    viewHideKeyboard.setOnTouchListener(null);
    viewHideKeyboard = null;
  }
}
