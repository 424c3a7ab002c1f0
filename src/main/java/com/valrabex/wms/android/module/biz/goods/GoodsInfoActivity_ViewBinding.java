/*
 * Wires the goods-info screen's widgets to its activity, and later detaches them. The constructor
 * looks up each widget by resource id inside the given root view and stores it in a field on the
 * activity. For thirteen of them it also attaches a listener that calls an activity method: twelve
 * click listeners and one touch listener. unbind() reverses this by clearing the activity's fields
 * and removing those listeners. The constructor must run once before unbind(), and unbind() may
 * run only once per instance; a second call throws.
 */
package com.valrabex.wms.android.module.biz.goods;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

/**
 * One instance covers one binding pass over one activity. Between the constructor and unbind(),
 * target is non-null and every widget field listed below on the activity refers to a live view.
 */
public class GoodsInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() also uses it as the "already cleared"
   * flag.
   */
  private GoodsInfoActivity target;

  /**
   * This and the other private view fields hold only the views that carry listeners. unbind()
   * clears the activity's fields first, so it needs these separate references to detach each
   * listener afterwards.
   */
  private View viewLayoutLeft;

  private View viewLayoutRight;

  private View viewIvSku;

  private View viewTvExtBarcode;

  private View viewTvWeightUnit;

  private View viewTvVolumeUnit;

  private View viewTvLengthUnit;

  private View viewTvBrand;

  private View viewTvLevel;

  private View viewTvShelfLifeUnit;

  private View viewTvShelfLifeStartDateType;

  private View viewTvMode;

  /**
   * The touch layer has no matching field on the activity, so this is the only reference through
   * which its touch listener can later be removed.
   */
  private View viewLayoutTouch;

  /**
   * Lint flags setOnTouchListener on a view that never calls performClick; the suppression covers
   * the touch listener on layout_touch below.
   */
  @SuppressLint("ClickableViewAccessibility")
  public GoodsInfoActivity_ViewBinding(final GoodsInfoActivity target, View source) {
    this.target = target;
    View view;

    // findRequiredViewAsType throws if the id is missing under source or the view is not an
    // ImageView. The quoted description only feeds that error message, so a layout change fails
    // here at bind time rather than later as a null dereference.
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
    // Views that need both a field and a listener are fetched untyped first and cast separately.
    // The same View object can then be stored in the private field, cast into the activity field,
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = Utils.castView(view, R.id.layout_left, "field 'mLayoutLeft'", LinearLayout.class);
    // Kept so unbind() can detach the listener below.
    viewLayoutLeft = view;
    // ButterKnife's debouncing listener drops a repeat click that arrives before the previous one
    // has been re-enabled on the main thread. Double taps on back or submit therefore do not run
    // the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This is the final constructor parameter captured by the anonymous class, not
        // this.target. The listener keeps the activity reachable for as long as it stays attached
        // to the view.
        target.back();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
    target.mLayoutRight = Utils.castView(view, R.id.layout_right, "field 'mLayoutRight'", LinearLayout.class);
    viewLayoutRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mLayoutGoods = Utils.findRequiredViewAsType(source, R.id.layout_goods, "field 'mLayoutGoods'", ScrollView.class);
    // Tapping the SKU image opens viewPicture(); mIvCamera on the next line is bound as a field
    // only and gets no listener.
    view = Utils.findRequiredView(source, R.id.iv_sku, "field 'mIvSku' and method 'viewPicture'");
    target.mIvSku = Utils.castView(view, R.id.iv_sku, "field 'mIvSku'", ImageView.class);
    viewIvSku = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewPicture();
      }
    });
    target.mIvCamera = Utils.findRequiredViewAsType(source, R.id.iv_camera, "field 'mIvCamera'", ImageView.class);
    target.mEtGoodsName = Utils.findRequiredViewAsType(source, R.id.et_goods_name, "field 'mEtGoodsName'", ExecutableEditText.class);
    target.mTvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'mTvGoodsName'", TextView.class);
    target.mTvOwner = Utils.findRequiredViewAsType(source, R.id.tv_owner, "field 'mTvOwner'", TextView.class);
    target.mTvShortName = Utils.findRequiredViewAsType(source, R.id.tv_short_name, "field 'mTvShortName'", TextView.class);
    target.mEtShortName = Utils.findRequiredViewAsType(source, R.id.et_short_name, "field 'mEtShortName'", ExecutableEditText.class);
    target.mTvLblBarcode = Utils.findRequiredViewAsType(source, R.id.tv_lbl_barcode, "field 'mTvLblBarcode'", TextView.class);
    target.mEtBarcode = Utils.findRequiredViewAsType(source, R.id.et_barcode, "field 'mEtBarcode'", ExecutableEditText.class);
    target.mTvBarcode = Utils.findRequiredViewAsType(source, R.id.tv_barcode, "field 'mTvBarcode'", TextView.class);
    target.mTvLblExtBarcode = Utils.findRequiredViewAsType(source, R.id.tv_lbl_ext_barcode, "field 'mTvLblExtBarcode'", TextView.class);
    // The extended barcode is a clickable TextView rather than an edit field, so edits go through
    // editExtBarcode() instead of typing.
    view = Utils.findRequiredView(source, R.id.tv_ext_barcode, "field 'mTvExtBarcode' and method 'editExtBarcode'");
    target.mTvExtBarcode = Utils.castView(view, R.id.tv_ext_barcode, "field 'mTvExtBarcode'", TextView.class);
    viewTvExtBarcode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editExtBarcode();
      }
    });
    target.mEtArticleNumber = Utils.findRequiredViewAsType(source, R.id.et_article_number, "field 'mEtArticleNumber'", ExecutableEditText.class);
    target.mTvArticleNumber = Utils.findRequiredViewAsType(source, R.id.tv_article_number, "field 'mTvArticleNumber'", TextView.class);
    target.mEtWeight = Utils.findRequiredViewAsType(source, R.id.et_weight, "field 'mEtWeight'", ExecutableEditText.class);
    target.mTvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'mTvWeight'", TextView.class);
    // The weight, volume and length unit labels each follow the same pattern: a TextView field
    // plus a debounced click that opens the matching editor on the activity.
    view = Utils.findRequiredView(source, R.id.tv_weight_unit, "field 'mTvWeightUnit' and method 'editWeightUnit'");
    target.mTvWeightUnit = Utils.castView(view, R.id.tv_weight_unit, "field 'mTvWeightUnit'", TextView.class);
    viewTvWeightUnit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editWeightUnit();
      }
    });
    target.mEtVolume = Utils.findRequiredViewAsType(source, R.id.et_volume, "field 'mEtVolume'", ExecutableEditText.class);
    target.mTvVolume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'mTvVolume'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_volume_unit, "field 'mTvVolumeUnit' and method 'editVolumeUnit'");
    target.mTvVolumeUnit = Utils.castView(view, R.id.tv_volume_unit, "field 'mTvVolumeUnit'", TextView.class);
    viewTvVolumeUnit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editVolumeUnit();
      }
    });
    target.mEtLength = Utils.findRequiredViewAsType(source, R.id.et_length, "field 'mEtLength'", ExecutableEditText.class);
    target.mTvLength = Utils.findRequiredViewAsType(source, R.id.tv_length, "field 'mTvLength'", TextView.class);
    target.mEtWidth = Utils.findRequiredViewAsType(source, R.id.et_width, "field 'mEtWidth'", ExecutableEditText.class);
    target.mTvWidth = Utils.findRequiredViewAsType(source, R.id.tv_width, "field 'mTvWidth'", TextView.class);
    target.mEtHeight = Utils.findRequiredViewAsType(source, R.id.et_height, "field 'mEtHeight'", ExecutableEditText.class);
    target.mTvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'mTvHeight'", TextView.class);
    // One length-unit label serves all three dimensions; width and height get no unit view of
    // their own.
    view = Utils.findRequiredView(source, R.id.tv_length_unit, "field 'mTvLengthUnit' and method 'editLengthUnit'");
    target.mTvLengthUnit = Utils.castView(view, R.id.tv_length_unit, "field 'mTvLengthUnit'", TextView.class);
    viewTvLengthUnit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editLengthUnit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_brand, "field 'mTvBrand' and method 'editGoodsBrand'");
    target.mTvBrand = Utils.castView(view, R.id.tv_brand, "field 'mTvBrand'", TextView.class);
    viewTvBrand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editGoodsBrand();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_level, "field 'mTvLevel' and method 'editGoodsLevel'");
    target.mTvLevel = Utils.castView(view, R.id.tv_level, "field 'mTvLevel'", TextView.class);
    viewTvLevel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editGoodsLevel();
      }
    });
    target.mEtUnit = Utils.findRequiredViewAsType(source, R.id.et_unit, "field 'mEtUnit'", ExecutableEditText.class);
    target.mTvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'mTvUnit'", TextView.class);
    // Bound as a plain View with no cast, so any view type in the layout is accepted for this
    // container.
    target.mLayoutShelfLife = Utils.findRequiredView(source, R.id.layout_shelf_life, "field 'mLayoutShelfLife'");
    target.mEtShelfLife = Utils.findRequiredViewAsType(source, R.id.et_shelf_life, "field 'mEtShelfLife'", ExecutableEditText.class);
    target.mTvShelfLife = Utils.findRequiredViewAsType(source, R.id.tv_shelf_life, "field 'mTvShelfLife'", TextView.class);
    target.mLayoutShelfLifeUnit = Utils.findRequiredView(source, R.id.layout_shelf_life_unit, "field 'mLayoutShelfLifeUnit'");
    view = Utils.findRequiredView(source, R.id.tv_shelf_life_unit, "field 'mTvShelfLifeUnit' and method 'editShelfLifeUnit'");
    target.mTvShelfLifeUnit = Utils.castView(view, R.id.tv_shelf_life_unit, "field 'mTvShelfLifeUnit'", TextView.class);
    viewTvShelfLifeUnit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editShelfLifeUnit();
      }
    });
    // The container and its inner label are bound separately; the container is field-only, and
    // only the inner TextView receives the click.
    target.mLayoutShelfLifeStartDateType = Utils.findRequiredView(source, R.id.layout_shelf_life_start_date_type, "field 'mLayoutShelfLifeStartDateType'");
    view = Utils.findRequiredView(source, R.id.tv_shelf_life_start_date_type, "field 'mTvShelfLifeStartDateType' and method 'editShelfLifeStartDateType'");
    target.mTvShelfLifeStartDateType = Utils.castView(view, R.id.tv_shelf_life_start_date_type, "field 'mTvShelfLifeStartDateType'", TextView.class);
    viewTvShelfLifeStartDateType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editShelfLifeStartDateType();
      }
    });
    target.mLayoutSnPrefix = Utils.findRequiredView(source, R.id.layout_sn_prefix, "field 'mLayoutSnPrefix'");
    target.mTvLblSnPrefix = Utils.findRequiredViewAsType(source, R.id.tv_lbl_sn_prefix, "field 'mTvLblSnPrefix'", TextView.class);
    target.mEtSnPrefix = Utils.findRequiredViewAsType(source, R.id.et_sn_prefix, "field 'mEtSnPrefix'", ExecutableEditText.class);
    target.mTvSnPrefix = Utils.findRequiredViewAsType(source, R.id.tv_sn_prefix, "field 'mTvSnPrefix'", TextView.class);
    // Tapping the mode label calls changeQueryMode(); mEtKeywords below is bound as a field only,
    // with no listener.
    view = Utils.findRequiredView(source, R.id.tv_mode, "field 'mTvMode' and method 'changeQueryMode'");
    target.mTvMode = Utils.castView(view, R.id.tv_mode, "field 'mTvMode'", TextView.class);
    viewTvMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeQueryMode();
      }
    });
    target.mEtKeywords = Utils.findRequiredViewAsType(source, R.id.et_keywords, "field 'mEtKeywords'", ExecutableEditText.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    target.mLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'mLayoutEmpty'", RelativeLayout.class);
    // Method-only binding: the view is not stored on the activity. Its description names just the
    // method, so a missing id reports that hideKeyboard could not be bound.
    view = Utils.findRequiredView(source, R.id.layout_touch, "method 'hideKeyboard'");
    viewLayoutTouch = view;
    // A plain touch listener, not debounced, is called for every MotionEvent of a gesture on this
    // layer, including down, move and up.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // The boolean goes straight back to the framework. True consumes the event so it goes no
        // further, false lets normal touch handling continue.
        return target.hideKeyboard(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy is needed because the field is cleared two lines below, before the per-widget
    // fields are nulled.
    GoodsInfoActivity target = this.target;
    // A second unbind(), or one after a failed clear, throws instead of silently running on a null
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first means a call that throws partway through still leaves this binding
    // marked as cleared.
    this.target = null;

    // After this block, any activity code that still touches these widgets sees null. Callers
    // therefore unbind only when the activity is done with its views.
    target.mIvLeft = null;
    target.mTvLeft = null;
    target.mLayoutLeft = null;
    target.mTvTitle = null;
    target.mIvRight = null;
    target.mTvRight = null;
    target.mLayoutRight = null;
    target.mToolbar = null;
    target.mLayoutGoods = null;
    target.mIvSku = null;
    target.mIvCamera = null;
    target.mEtGoodsName = null;
    target.mTvGoodsName = null;
    target.mTvOwner = null;
    target.mTvShortName = null;
    target.mEtShortName = null;
    target.mTvLblBarcode = null;
    target.mEtBarcode = null;
    target.mTvBarcode = null;
    target.mTvLblExtBarcode = null;
    target.mTvExtBarcode = null;
    target.mEtArticleNumber = null;
    target.mTvArticleNumber = null;
    target.mEtWeight = null;
    target.mTvWeight = null;
    target.mTvWeightUnit = null;
    target.mEtVolume = null;
    target.mTvVolume = null;
    target.mTvVolumeUnit = null;
    target.mEtLength = null;
    target.mTvLength = null;
    target.mEtWidth = null;
    target.mTvWidth = null;
    target.mEtHeight = null;
    target.mTvHeight = null;
    target.mTvLengthUnit = null;
    target.mTvBrand = null;
    target.mTvLevel = null;
    target.mEtUnit = null;
    target.mTvUnit = null;
    target.mLayoutShelfLife = null;
    target.mEtShelfLife = null;
    target.mTvShelfLife = null;
    target.mLayoutShelfLifeUnit = null;
    target.mTvShelfLifeUnit = null;
    target.mLayoutShelfLifeStartDateType = null;
    target.mTvShelfLifeStartDateType = null;
    target.mLayoutSnPrefix = null;
    target.mTvLblSnPrefix = null;
    target.mEtSnPrefix = null;
    target.mTvSnPrefix = null;
    target.mTvMode = null;
    target.mEtKeywords = null;
    target.mTvHint = null;
    target.mLayoutEmpty = null;

    // Removing each listener drops the views' only hold on the activity captured by the anonymous
    // classes. Nulling the local field then releases the view itself.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewLayoutRight.setOnClickListener(null);
    viewLayoutRight = null;
    viewIvSku.setOnClickListener(null);
    viewIvSku = null;
    viewTvExtBarcode.setOnClickListener(null);
    viewTvExtBarcode = null;
    viewTvWeightUnit.setOnClickListener(null);
    viewTvWeightUnit = null;
    viewTvVolumeUnit.setOnClickListener(null);
    viewTvVolumeUnit = null;
    viewTvLengthUnit.setOnClickListener(null);
    viewTvLengthUnit = null;
    viewTvBrand.setOnClickListener(null);
    viewTvBrand = null;
    viewTvLevel.setOnClickListener(null);
    viewTvLevel = null;
    viewTvShelfLifeUnit.setOnClickListener(null);
    viewTvShelfLifeUnit = null;
    viewTvShelfLifeStartDateType.setOnClickListener(null);
    viewTvShelfLifeStartDateType = null;
    viewTvMode.setOnClickListener(null);
    viewTvMode = null;
    // The touch layer is the one view with a touch listener rather than a click listener, so it is
    // cleared with setOnTouchListener.
    viewLayoutTouch.setOnTouchListener(null);
    viewLayoutTouch = null;
  }
}
