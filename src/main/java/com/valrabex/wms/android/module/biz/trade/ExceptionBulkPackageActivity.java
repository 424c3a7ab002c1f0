/*
 * Screen for a bulk package that has exception trades. It receives the trade list through a sticky
 * event, shows the count and the list, and hides the locator and basket areas. onViewReady depends
 * on trades having arrived and on adapter having been created in initListeners. The left button
 * and the primary hardware key both lead to onBackPressed, which closes the screen and posts the
 * outcome, while onLoginSucceed closes it without posting anything.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.trade.ExceptionTradeListEvent;
import com.valrabex.wms.android.event.trade.IgnoreExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.SubmitBulkPackageFailedEvent;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.trade.ExceptionTradeType;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows the exception trades handed over by a sticky ExceptionTradeListEvent; leaving the screen
 * posts either the illegal serial numbers or an IgnoreExceptionTradeEvent.
 */
public class ExceptionBulkPackageActivity extends BaseActivity {
  @BindView(R.id.toolbar)
  Toolbar mToolbar;

  @BindView(R.id.layoutLeft)
  View mLayoutLeft;

  @BindView(R.id.tvLeft)
  TextView mTvLeft;

  @BindView(R.id.tvTitle)
  TextView mTvTitle;

  @BindView(R.id.layoutRight)
  View mLayoutRight;

  @BindView(R.id.tvRight)
  TextView mTvRight;

  @BindView(R.id.tvSummary)
  TextView mTvSummary;

  @BindView(R.id.layoutLocator)
  View mLayoutLocator;

  @BindView(R.id.tvLocator)
  TextView mTvLocator;

  @BindView(R.id.layoutBasket)
  View mLayoutBasket;

  @BindView(R.id.tvBasketNo)
  TextView mTvBasketNo;

  @BindView(R.id.rvExceptionTradeList)
  RecyclerView mRvExceptionTradeList;

  @BindView(R.id.layoutLocatorFilter)
  View mLayoutLocatorFilter;

  @BindView(R.id.etLocatorCode)
  ExecutableEditText mEtLocatorCode;

  private ExceptionTradeAdapter adapter;

  /**
   * Only the sticky event handler sets this field. If no event arrived it stays null, and then the
   * summary shows 0 and the list is empty.
   */
  private List<ExceptionTrade> trades;

  /**
   * toggle() computes this flag, and onBackPressed uses it to choose which event to post.
   */
  private boolean hasIncompleteSn = false;

  private void focusLocatorCode() {
    hideSoftInputFrom(mEtLocatorCode);
  }

  // Offers serial number generation on the left button when any trade is missing serial numbers.
  private void toggle() {
    // The flag is reset first so that a rerun over a list with no incomplete trades ends false.
    // When the flag is false, the left label is left unchanged.
    hasIncompleteSn = false;
    if (null != trades && trades.size() > 0) {
      for (ExceptionTrade exceptionTrade : trades) {
        if (ExceptionTradeType.SN_INCOMPLETE.key == exceptionTrade.getType()) {
          hasIncompleteSn = true;
          break;
        }
      }
    }
    if (hasIncompleteSn) {
      mTvLeft.setText(R.string.package_generate_sn);
    }
  }

  private void refreshAdapter() {
    adapter.setTrades(trades);
    adapter.notifyDataSetChanged();
  }

  private void updateSummary() {
    // For example, a list of three trades formats 3 into the sorting_before_tally string, and a
    // null list formats 0.
    mTvSummary.setText(getString(R.string.sorting_before_tally, trades == null ? 0 : trades.size()));
  }

  private void hideBasket() {
    mLayoutBasket.setVisibility(View.GONE);
  }

  private void hideLocator() {
    mLayoutLocator.setVisibility(View.GONE);
    mLayoutLocatorFilter.setVisibility(View.GONE);
  }

  @Override
  protected void onPrimaryKeyUp() {
    // The hardware key clicks the left area only when a tap could, so a hidden, disabled or
    // non-clickable button ignores it.
    if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
      mLayoutLeft.performClick();
    }
  }

  @Override
  protected void onSecondaryKeyUp() {
    if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
      mLayoutRight.performClick();
    }
  }

  @Override
  protected void onLoadingShown() {
    super.onLoadingShown();
    // While loading is shown the right area is not clickable, which also blocks onSecondaryKeyUp
    // because that method checks isClickable.
    mLayoutRight.setClickable(false);
  }

  @Override
  protected void onLoadingDismissed() {
    super.onLoadingDismissed();
    mLayoutRight.setClickable(true);
  }

  @Override
  protected void onViewReady() {
    updateSummary();
    refreshAdapter();
    toggle();
    hideLocator();
    hideBasket();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_exception_bulk_package;
  }

  @Override
  protected void initViews() {
  }

  @Override
  protected void initServices() {
    super.initServices();
  }

  @Override
  protected void initData() {
    mToolbar.setContentInsetsAbsolute(0, 0);
    mToolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
    mTvLeft.setText(R.string.ignore);
    mTvLeft.setVisibility(View.VISIBLE);
    mTvTitle.setText(R.string.package_bulk_exception);
    mTvTitle.setVisibility(View.VISIBLE);
    mLayoutRight.setVisibility(View.GONE);
    mLayoutLeft.setVisibility(View.VISIBLE);
  }

  @Override
  protected void initListeners() {
    mRvExceptionTradeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    mRvExceptionTradeList.setHasFixedSize(true);
    adapter = new ExceptionTradeAdapter(this, false);
    mRvExceptionTradeList.setAdapter(adapter);
  }

  @OnTouch(R.id.main)
  public boolean hideKeyboard(View view) {
    // Posting delays hiding the keyboard until after the current touch is dispatched. Returning
    // false leaves the touch unconsumed, so normal handling continues.
    view.post(ExceptionBulkPackageActivity.this::focusLocatorCode);
    return false;
  }

  @OnClick(R.id.layoutLeft)
  public void ignore() {
    onBackPressed();
  }

  @Override
  protected void onLoginSucceed(LoginResponse response) {
    finish();
  }

  @Override
  public void onBackPressed() {
    // finish() only schedules the close, so this call still goes on to post the event below.
    finish();
    if (hasIncompleteSn) {
      // Collects every trade's illegal serial numbers in list order and skips null lists, so
      // trades with [A, B], null and [C] give [A, B, C]. The list is empty if no trade has any
      // illegal serial numbers.
      List<String> snList = new ArrayList<>();
      if (null != trades && trades.size() > 0) {
        for (ExceptionTrade exceptionTrade : trades) {
          if (null != exceptionTrade.getIllegalSnList()) {
            snList.addAll(exceptionTrade.getIllegalSnList());
          }
        }
      }
      EventBus.getDefault().post(new SubmitBulkPackageFailedEvent(snList));
    } else {
      EventBus.getDefault().post(new IgnoreExceptionTradeEvent());
    }
  }

  @Subscribe(sticky = true)
  public void onSendExceptionTradeDataEvent(ExceptionTradeListEvent event) {
    if (null != event) {
      trades = event.getExceptionTrades();
      // Removing the sticky event stops the same list from being delivered again to later
      // subscribers.
      EventBus.getDefault().removeStickyEvent(event);
    }
  }
}
