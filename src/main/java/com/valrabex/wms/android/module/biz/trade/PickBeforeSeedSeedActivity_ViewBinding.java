/*
 * Connects the pick-before-seed seed activity to its inflated layout using ButterKnife. The
 * constructor finds each required view by id under the source view and stores it in one of the
 * activity's fields. It also attaches listeners that forward taps on four views to the activity's
 * back, replayLastSeed and gotoSeedDetail methods, and touches to its hideKeyboard method. unbind
 * undoes all of this once, clearing the activity's fields and detaching those listeners.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class PickBeforeSeedSeedActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * cleared, so a second unbind throws.
   */
  private PickBeforeSeedSeedActivity target;

  /**
   * The views that carry listeners are kept here so unbind can detach the listeners later, even
   * for views the activity holds no field for.
   */
  private View viewLayoutLeft;

  private View viewTvReplay;

  private View viewTvIconRight;

  private View viewLayoutGoods;

  @UiThread
  @SuppressLint("ClickableViewAccessibility")
  public PickBeforeSeedSeedActivity_ViewBinding(final PickBeforeSeedSeedActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has a different type; the
    // quoted description only goes into that error message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.ck_toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    viewLayoutLeft = view;
    // ButterKnife's debouncing listener lets only one tap through for a burst of rapid taps, so
    // back runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLayoutRight = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight'");
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mTvWaveNo = Utils.findRequiredViewAsType(source, R.id.tv_wave_no, "field 'mTvWaveNo'", TextView.class);
    target.mTvTradeNum = Utils.findRequiredViewAsType(source, R.id.tv_trade_num, "field 'mTvTradeNum'", TextView.class);
    target.mTvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mTvArea'", TextView.class);
    target.mTvPickedNum = Utils.findRequiredViewAsType(source, R.id.tv_picked_num, "field 'mTvPickedNum'", TextView.class);
    target.mTvSeededNum = Utils.findRequiredViewAsType(source, R.id.tv_seeded_num, "field 'mTvSeededNum'", TextView.class);
    target.mTvSeedTodoNum = Utils.findRequiredViewAsType(source, R.id.tv_seed_todo_num, "field 'mTvSeedTodoNum'", TextView.class);
    target.mLayoutSeedItem = Utils.findRequiredView(source, R.id.layout_seed_item, "field 'mLayoutSeedItem'");
    target.mLayoutSeed = Utils.findRequiredView(source, R.id.layout_seed, "field 'mLayoutSeed'");
    target.mLayoutSeedNo = Utils.findRequiredView(source, R.id.layout_seed_no, "field 'mLayoutSeedNo'");
    target.mTvBasketNo = Utils.findRequiredViewAsType(source, R.id.tv_basket_no, "field 'mTvBasketNo'", TextView.class);
    target.mIvFinish = Utils.findRequiredViewAsType(source, R.id.iv_finish, "field 'mIvFinish'", ImageView.class);
    target.mIvVoiceReport = Utils.findRequiredViewAsType(source, R.id.iv_voice_report, "field 'mIvVoiceReport'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_replay, "field 'mTvReplay' and method 'replayLastSeed'");
    // The view was already found above, so castView only checks and narrows its type; the same
    // object fills both the field and the listener holder.
    target.mTvReplay = Utils.castView(view, R.id.tv_replay, "field 'mTvReplay'", TextView.class);
    viewTvReplay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.replayLastSeed();
      }
    });
    target.mLayoutEmpty = Utils.findRequiredView(source, R.id.layout_empty, "field 'mLayoutEmpty'");
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mEtScanCode = Utils.findRequiredViewAsType(source, R.id.et_scan_code, "field 'mEtScanCode'", ExecutableEditText.class);
    target.mLayoutGoodsCard = Utils.findRequiredViewAsType(source, R.id.layout_goods_card, "field 'mLayoutGoodsCard'", GoodsCardView.class);
    // tv_icon_right gets no field on the activity; only its click listener is bound, and the
    // reference kept here is what lets unbind remove it.
    view = Utils.findRequiredView(source, R.id.tv_icon_right, "method 'gotoSeedDetail'");
    viewTvIconRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoSeedDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_goods, "method 'hideKeyboard'");
    viewLayoutGoods = view;
    // The touch result comes straight from hideKeyboard: true consumes the event for layout_goods,
    // false lets normal handling continue. onTouch never calls performClick, which is why the
    // constructor suppresses the accessibility lint.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.hideKeyboard(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local first so its fields can still be nulled after this.target is
    // cleared.
    PickBeforeSeedSeedActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // this.target is cleared before anything else so that a repeated unbind fails fast at the
    // check above.
    this.target = null;
    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mTvWaveNo = null;
    target.mTvTradeNum = null;
    target.mTvArea = null;
    target.mTvPickedNum = null;
    target.mTvSeededNum = null;
    target.mTvSeedTodoNum = null;
    target.mLayoutSeedItem = null;
    target.mLayoutSeed = null;
    target.mLayoutSeedNo = null;
    target.mTvBasketNo = null;
    target.mIvFinish = null;
    target.mIvVoiceReport = null;
    target.mTvReplay = null;
    target.mLayoutEmpty = null;
    target.mTvEmpty = null;
    target.mEtScanCode = null;
    target.mLayoutGoodsCard = null;
    // Removing the listeners matters because each anonymous listener captures target, and without
    // this the views would keep the activity reachable.
    this.viewLayoutLeft.setOnClickListener(null);
    this.viewLayoutLeft = null;
    this.viewTvReplay.setOnClickListener(null);
    this.viewTvReplay = null;
    this.viewTvIconRight.setOnClickListener(null);
    this.viewTvIconRight = null;
    this.viewLayoutGoods.setOnTouchListener(null);
    this.viewLayoutGoods = null;
  }
}
