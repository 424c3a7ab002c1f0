/*
 * Wires BasketQueryActivity to its layout. The constructor looks up every required view in the
 * source view and stores it in the activity's fields. It also attaches six debounced click
 * listeners and one touch listener, which forward to the activity's back, release, changeInvTab,
 * changeTab and hideKeyboard methods. Each view that has a listener is also kept in a private
 * field of this binding, because the activity has no fields for some of them. unbind nulls every
 * activity field, then detaches all seven listeners, and can run only once.
 */
package com.valrabex.wms.android.module.biz.equipment;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class BasketQueryActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which marks this binding as used up.
   */
  private BasketQueryActivity target;

  /**
   * Views that have listeners attached, kept so unbind can remove those listeners. mLayoutLoose,
   * mLayoutEquipment and mLayoutPickDetail can be reached only through these fields.
   */
  private View leftView;

  private View pickDetailView;

  private View releaseView;

  private View equipmentTabView;

  private View pickedSkuView;

  private View pickedLogView;

  private View looseTabView;

  /**
   * The lint suppression covers setting a touch listener on mLayoutPickDetail without calling
   * performClick. target is final because the anonymous listeners capture it.
   */
  @SuppressLint("ClickableViewAccessibility")
  public BasketQueryActivity_ViewBinding(final BasketQueryActivity target, View source) {
    this.target = target;

    // Each findRequired call throws an exception carrying the quoted description if the id is
    // absent from source or the view is not of the given class. A layout missing any of these ids
    // therefore cannot be bound.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", Toolbar.class);
    // view is reused for each lookup that also needs a listener, and it holds the plain View
    // before any cast.
    View view;
    // mLayoutLeft is both stored in the activity and kept as leftView; a click on it calls the
    // activity's back method.
    view = Utils.findRequiredView(source, R.id.mLayoutLeft, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    leftView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself on
    // the main thread, so a quick double tap calls back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.mIvLeft, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.mTvTitle, "field 'mTvTitle'", TextView.class);
    // mLayoutEmpty and the other detail containers are bound as plain Views, so there is no type
    // check beyond the view existing.
    target.mLayoutEmpty = Utils.findRequiredView(source, R.id.mLayoutEmpty, "field 'mLayoutEmpty'");
    target.mLayoutBasketDetail = Utils.findRequiredView(source, R.id.mLayoutBasketDetail, "field 'mLayoutBasketDetail'");
    target.mTvBasketCode = Utils.findRequiredViewAsType(source, R.id.mTvBasketCode, "field 'mTvBasketCode'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.mTvStatus, "field 'mTvStatus'", TextView.class);
    // mLayoutBasket is typed as AppBarLayout, so the layout must use that class under this id.
    target.mLayoutBasket = Utils.findRequiredViewAsType(source, R.id.mLayoutBasket, "field 'mLayoutBasket'", AppBarLayout.class);
    target.mLayoutBind = Utils.findRequiredView(source, R.id.mLayoutBind, "field 'mLayoutBind'");
    target.mTvBindWaveNo = Utils.findRequiredViewAsType(source, R.id.mTvBindWaveNo, "field 'mTvBindWaveNo'", TextView.class);
    target.mTvBindTime = Utils.findRequiredViewAsType(source, R.id.mTvBindTime, "field 'mTvBindTime'", TextView.class);
    target.mTvContainerType = Utils.findRequiredViewAsType(source, R.id.mTvContainerType, "field 'mTvContainerType'", TextView.class);
    target.mTvBindUser = Utils.findRequiredViewAsType(source, R.id.mTvBindUser, "field 'mTvBindUser'", TextView.class);
    target.mTvTrade = Utils.findRequiredViewAsType(source, R.id.mTvTrade, "field 'mTvTrade'", TextView.class);
    target.mViewHighlightTrade = Utils.findRequiredView(source, R.id.mViewHighlightTrade, "field 'mViewHighlightTrade'");
    target.mTvLog = Utils.findRequiredViewAsType(source, R.id.mTvLog, "field 'mTvLog'", TextView.class);
    target.mViewHighlightLog = Utils.findRequiredView(source, R.id.mViewHighlightLog, "field 'mViewHighlightLog'");
    target.mVpBasket = Utils.findRequiredViewAsType(source, R.id.mVpBasket, "field 'mVpBasket'", ViewPager.class);
    // The plain View takes the listener, while castView gives the field its ImageView type; a view
    // of any other class fails here with the field's description.
    view = Utils.findRequiredView(source, R.id.mIvRelease, "field 'mIvRelease' and method 'release'");
    target.mIvRelease = Utils.castView(view, R.id.mIvRelease, "field 'mIvRelease'", ImageView.class);
    releaseView = view;
    // Tapping the release icon calls the activity's release method, debounced like the other
    // clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.release();
      }
    });
    target.mLayoutPickContainerDetail = Utils.findRequiredView(source, R.id.mLayoutPickContainerDetail, "field 'mLayoutPickContainerDetail'");
    target.mTvPickContainerCode = Utils.findRequiredViewAsType(source, R.id.mTvPickContainerCode, "field 'mTvPickContainerCode'", TextView.class);
    target.mTvPickContainerStatus = Utils.findRequiredViewAsType(source, R.id.mTvPickContainerStatus, "field 'mTvPickContainerStatus'", TextView.class);
    target.mTvBindTaskNo = Utils.findRequiredViewAsType(source, R.id.mTvBindTaskNo, "field 'mTvBindTaskNo'", TextView.class);
    target.mTvBindContainerTime = Utils.findRequiredViewAsType(source, R.id.mTvBindContainerTime, "field 'mTvBindContainerTime'", TextView.class);
    target.mTvPickContainerType = Utils.findRequiredViewAsType(source, R.id.mTvPickContainerType, "field 'mTvPickContainerType'", TextView.class);
    target.mTvPickUser = Utils.findRequiredViewAsType(source, R.id.mTvPickUser, "field 'mTvPickUser'", TextView.class);
    // Both inventory tab headers call changeInvTab with the clicked view, so the activity tells
    // mLayoutPickedSku and mLayoutPickedLog apart by that argument.
    view = Utils.findRequiredView(source, R.id.mLayoutPickedSku, "field 'mLayoutPickedSku' and method 'changeInvTab'");
    target.mLayoutPickedSku = view;
    pickedSkuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.changeInvTab(view);
      }
    });
    target.mTvPickedSku = Utils.findRequiredViewAsType(source, R.id.mTvPickedSku, "field 'mTvPickedSku'", TextView.class);
    target.mViewPickedSkuHighlight = Utils.findRequiredView(source, R.id.mViewPickedSkuHighlight, "field 'mViewPickedSkuHighlight'");
    view = Utils.findRequiredView(source, R.id.mLayoutPickedLog, "field 'mLayoutPickedLog' and method 'changeInvTab'");
    target.mLayoutPickedLog = view;
    pickedLogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.changeInvTab(view);
      }
    });
    target.mTvPickLog = Utils.findRequiredViewAsType(source, R.id.mTvPickLog, "field 'mTvPickLog'", TextView.class);
    target.mViewPickLogHighlight = Utils.findRequiredView(source, R.id.mViewPickLogHighlight, "field 'mViewPickLogHighlight'");
    target.mVpContainer = Utils.findRequiredViewAsType(source, R.id.mVpContainer, "field 'mVpContainer'", ViewPager.class);
    target.mLayoutContainerDetail = Utils.findRequiredView(source, R.id.mLayoutContainerDetail, "field 'mLayoutContainerDetail'");
    target.mTvContainerCode = Utils.findRequiredViewAsType(source, R.id.mTvContainerCode, "field 'mTvContainerCode'", TextView.class);
    target.mTvContainerStatus = Utils.findRequiredViewAsType(source, R.id.mTvContainerStatus, "field 'mTvContainerStatus'", TextView.class);
    target.mTvContainerTurnoverType = Utils.findRequiredViewAsType(source, R.id.mTvContainerTurnoverType, "field 'mTvContainerTurnoverType'", TextView.class);
    target.mRvContainerDetailList = Utils.findRequiredViewAsType(source, R.id.mRvContainerDetailList, "field 'mRvContainerDetailList'", RecyclerView.class);
    target.mLayoutEmptyContainer = Utils.findRequiredView(source, R.id.mLayoutEmptyContainer, "field 'mLayoutEmptyContainer'");
    target.mTvEmptyContainerCode = Utils.findRequiredViewAsType(source, R.id.mTvEmptyContainerCode, "field 'mTvEmptyContainerCode'", TextView.class);
    target.mTvEmptyContainerStatus = Utils.findRequiredViewAsType(source, R.id.mTvEmptyContainerStatus, "field 'mTvEmptyContainerStatus'", TextView.class);
    target.mRvEmptyContainerLogList = Utils.findRequiredViewAsType(source, R.id.mRvEmptyContainerLogList, "field 'mRvEmptyContainerLogList'", RecyclerView.class);
    // mEtBasketCode must be an ExecutableEditText in the layout, not a plain EditText, or the cast
    // fails.
    target.mEtBasketCode = Utils.findRequiredViewAsType(source, R.id.mEtBasketCode, "field 'mEtBasketCode'", ExecutableEditText.class);
    target.mTvPickMusterLocator = Utils.findRequiredViewAsType(source, R.id.mTvPickMusterLocator, "field 'mTvPickMusterLocator'", TextView.class);
    target.mLayoutPickMusterLocator = Utils.findRequiredViewAsType(source, R.id.mLayoutPickMusterLocator, "field 'mLayoutPickMusterLocator'", RelativeLayout.class);
    target.mTvMusterProgress = Utils.findRequiredViewAsType(source, R.id.mTvMusterProgress, "field 'mTvMusterProgress'", TextView.class);
    target.mTvMusterAmount = Utils.findRequiredViewAsType(source, R.id.mTvMusterAmount, "field 'mTvMusterAmount'", TextView.class);
    // These two tab layouts have no field in the activity, so the description names only the
    // method; changeTab receives the clicked view to tell them apart.
    view = Utils.findRequiredView(source, R.id.mLayoutLoose, "method 'changeTab'");
    looseTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.changeTab(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.mLayoutEquipment, "method 'changeTab'");
    equipmentTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.changeTab(view);
      }
    });
    // This is a touch listener rather than a click listener. hideKeyboard's return value becomes
    // onTouch's result, where true consumes the touch and false lets the view handle it.
    view = Utils.findRequiredView(source, R.id.mLayoutPickDetail, "method 'hideKeyboard'");
    pickDetailView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.hideKeyboard(v);
      }
    });
  }

  @Override
  public void unbind() {
    BasketQueryActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the activity holds no view references, so any code that runs later must check
    // these fields for null.
    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutEmpty = null;
    target.mLayoutBasketDetail = null;
    target.mTvBasketCode = null;
    target.mTvStatus = null;
    target.mLayoutBasket = null;
    target.mLayoutBind = null;
    target.mTvBindWaveNo = null;
    target.mTvBindTime = null;
    target.mTvContainerType = null;
    target.mTvBindUser = null;
    target.mTvTrade = null;
    target.mViewHighlightTrade = null;
    target.mTvLog = null;
    target.mViewHighlightLog = null;
    target.mVpBasket = null;
    target.mIvRelease = null;
    target.mLayoutPickContainerDetail = null;
    target.mTvPickContainerCode = null;
    target.mTvPickContainerStatus = null;
    target.mTvBindTaskNo = null;
    target.mTvBindContainerTime = null;
    target.mTvPickContainerType = null;
    target.mTvPickUser = null;
    target.mLayoutPickedSku = null;
    target.mTvPickedSku = null;
    target.mViewPickedSkuHighlight = null;
    target.mLayoutPickedLog = null;
    target.mTvPickLog = null;
    target.mViewPickLogHighlight = null;
    target.mVpContainer = null;
    target.mLayoutContainerDetail = null;
    target.mTvContainerCode = null;
    target.mTvContainerStatus = null;
    target.mTvContainerTurnoverType = null;
    target.mRvContainerDetailList = null;
    target.mLayoutEmptyContainer = null;
    target.mTvEmptyContainerCode = null;
    target.mTvEmptyContainerStatus = null;
    target.mRvEmptyContainerLogList = null;
    target.mEtBasketCode = null;
    target.mTvPickMusterLocator = null;
    target.mLayoutPickMusterLocator = null;
    target.mTvMusterProgress = null;
    target.mTvMusterAmount = null;

    // The listeners capture target directly rather than reading this.target, so they must be
    // detached here; otherwise a click after unbind would still reach the activity.
    leftView.setOnClickListener(null);
    leftView = null;
    releaseView.setOnClickListener(null);
    releaseView = null;
    pickedSkuView.setOnClickListener(null);
    pickedSkuView = null;
    pickedLogView.setOnClickListener(null);
    pickedLogView = null;
    looseTabView.setOnClickListener(null);
    looseTabView = null;
    equipmentTabView.setOnClickListener(null);
    equipmentTabView = null;
    // The touch listener is cleared with setOnTouchListener, matching how it was attached.
    pickDetailView.setOnTouchListener(null);
    pickDetailView = null;
  }
}
