/*
 * Connects a LocatorBoxActivity to the views of its layout and sends their taps and touches to the
 * activity's handlers. The constructor looks up each view by id in the source view and stores it
 * in the activity's field. Most tappable views get a DebouncingOnClickListener that calls one
 * activity method, and the layout_touch area gets a raw touch listener instead. Every view that
 * carries a listener is also kept in a private field of this class, so unbind can detach it after
 * the activity's fields are cleared. unbind may run once; a second call throws.
 */
package com.valrabex.wms.android.module.biz.job;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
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

public class LocatorBoxActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the bindings. unbind sets it to null, which is how a repeated
   * unbind is detected.
   */
  private LocatorBoxActivity target;

  /**
   * These view fields hold only views that have a listener. unbind nulls the activity's references
   * first, so it needs these copies to remove the listeners.
   */
  private View viewLayoutLeft;

  private View viewLayoutRight;

  private View viewLayoutLocator;

  private View viewLayoutOwner;

  private View viewIvChooseSku;

  private View viewLayoutTouch;

  private View viewTvMode;

  private View viewIvBtPrinter;

  private View viewLayoutBatchPackNum;

  private View viewLayoutPackingMode;

  private View viewTvGenerateBoxCode;

  /**
   * Suppresses the lint warning for a touch listener that never calls performClick, which applies
   * to the layout_touch listener below.
   */
  @SuppressLint("ClickableViewAccessibility")
  public LocatorBoxActivity_ViewBinding(final LocatorBoxActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if the id is missing from the source layout or the view has the
    // wrong type, so a layout that lacks any of these ids fails here.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    viewLayoutLeft = view;
    // The debouncing listener ignores rapid repeat taps, so a quick double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Tapping the left toolbar area runs the activity's onBackPressed.
        target.onBackPressed();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
    target.mLayoutRight = view;
    viewLayoutRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_locator, "field 'mLayoutLocator' and method 'setLocator'");
    target.mLayoutLocator = view;
    viewLayoutLocator = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setLocator();
      }
    });
    target.mTvLocatorCode = Utils.findRequiredViewAsType(source, R.id.tv_locator_code, "field 'mTvLocatorCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_owner, "field 'mLayoutOwner' and method 'selectOwner'");
    target.mLayoutOwner = view;
    viewLayoutOwner = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectOwner();
      }
    });
    target.mTvOwner = Utils.findRequiredViewAsType(source, R.id.tv_owner, "field 'mTvOwner'", TextView.class);
    target.mTvBoxCode = Utils.findRequiredViewAsType(source, R.id.tv_box_code, "field 'mTvBoxCode'", TextView.class);
    target.mRvSkuList = Utils.findRequiredViewAsType(source, R.id.rv_sku_list, "field 'mRvSkuList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_choose_sku, "field 'mIvChooseSku' and method 'chooseSku'");
    // The view is fetched untyped first because the plain View is also kept for unbinding.
    // castView then checks that it is an ImageView before the view is stored in the field.
    target.mIvChooseSku = Utils.castView(view, R.id.iv_choose_sku, "field 'mIvChooseSku'", ImageView.class);
    viewIvChooseSku = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseSku();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_touch, "field 'mLayoutTouch' and method 'hideKeyboard'");
    target.mLayoutTouch = view;
    viewLayoutTouch = view;
    // Every touch on this area goes to hideKeyboard. Its boolean result is the return value of
    // onTouch, so true consumes the event and the view's own touch handling does not run.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.hideKeyboard();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mode, "field 'mTvMode' and method 'changeQueryMode'");
    target.mTvMode = Utils.castView(view, R.id.tv_mode, "field 'mTvMode'", TextView.class);
    viewTvMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeQueryMode();
      }
    });
    target.mEtKeywords = Utils.findRequiredViewAsType(source, R.id.et_keywords, "field 'mEtKeywords'", ExecutableEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_bt_printer, "field 'mIvBtPrinter' and method 'configPrinter'");
    target.mIvBtPrinter = Utils.castView(view, R.id.iv_bt_printer, "field 'mIvBtPrinter'", ImageView.class);
    viewIvBtPrinter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // configPrinter is the only handler that is given the tapped view.
        target.configPrinter(p0);
      }
    });
    target.mLayoutBox = Utils.findRequiredViewAsType(source, R.id.layout_box, "field 'mLayoutBox'", LinearLayout.class);
    target.mTvPackingMode = Utils.findRequiredViewAsType(source, R.id.tv_packing_mode, "field 'mTvPackingMode'", TextView.class);
    target.mTvLabelMaxPackingNum = Utils.findRequiredViewAsType(source, R.id.tv_label_max_packing_num, "field 'mTvLabelMaxPackingNum'", TextView.class);
    target.mTvCurrentPackingNum = Utils.findRequiredViewAsType(source, R.id.tv_current_packing_num, "field 'mTvCurrentPackingNum'", TextView.class);
    target.mTvMaxPackingNum = Utils.findRequiredViewAsType(source, R.id.tv_max_packing_num, "field 'mTvMaxPackingNum'", TextView.class);
    target.mLayoutMaxPackingNum = Utils.findRequiredViewAsType(source, R.id.layout_max_packing_num, "field 'mLayoutMaxPackingNum'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_batch_pack_num, "field 'mLayoutBatchPackNum' and method 'changePackingNum'");
    target.mLayoutBatchPackNum = Utils.castView(view, R.id.layout_batch_pack_num, "field 'mLayoutBatchPackNum'", LinearLayout.class);
    viewLayoutBatchPackNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePackingNum();
      }
    });
    // The packing-mode row and the generate-box-code text are looked up only to attach listeners.
    // The activity has no field for them, so unbind only removes their listeners.
    view = Utils.findRequiredView(source, R.id.layout_packing_mode, "method 'changePackingMode'");
    viewLayoutPackingMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePackingMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_generate_box_code, "method 'generateBoxCode'");
    viewTvGenerateBoxCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.generateBoxCode();
      }
    });
  }

  @Override
  public void unbind() {
    LocatorBoxActivity target = this.target;
    // A second unbind fails here because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references to views that are being released.
    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mLayoutLocator = null;
    target.mTvLocatorCode = null;
    target.mLayoutOwner = null;
    target.mTvOwner = null;
    target.mTvBoxCode = null;
    target.mRvSkuList = null;
    target.mIvChooseSku = null;
    target.mLayoutTouch = null;
    target.mTvMode = null;
    target.mEtKeywords = null;
    target.mIvBtPrinter = null;
    target.mLayoutBox = null;
    target.mTvPackingMode = null;
    target.mTvLabelMaxPackingNum = null;
    target.mTvCurrentPackingNum = null;
    target.mTvMaxPackingNum = null;
    target.mLayoutMaxPackingNum = null;
    target.mLayoutBatchPackNum = null;

    // Removing the listeners breaks the link from each view back to the activity, which the
    // anonymous listeners hold through target.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewLayoutRight.setOnClickListener(null);
    viewLayoutRight = null;
    viewLayoutLocator.setOnClickListener(null);
    viewLayoutLocator = null;
    viewLayoutOwner.setOnClickListener(null);
    viewLayoutOwner = null;
    viewIvChooseSku.setOnClickListener(null);
    viewIvChooseSku = null;
    viewLayoutTouch.setOnTouchListener(null);
    viewLayoutTouch = null;
    viewTvMode.setOnClickListener(null);
    viewTvMode = null;
    viewIvBtPrinter.setOnClickListener(null);
    viewIvBtPrinter = null;
    viewLayoutBatchPackNum.setOnClickListener(null);
    viewLayoutBatchPackNum = null;
    viewLayoutPackingMode.setOnClickListener(null);
    viewLayoutPackingMode = null;
    viewTvGenerateBoxCode.setOnClickListener(null);
    viewTvGenerateBoxCode = null;
  }
}
