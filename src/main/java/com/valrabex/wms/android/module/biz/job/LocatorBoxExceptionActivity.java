/*
 * Shows a numbered, read-only list of LocatorBoxException entries under a fixed title and summary.
 * start launches the screen and posts the list as a sticky event, and the sticky subscriber stores
 * it in exceptions. onViewReady then gives the list to the adapter. refreshList needs the adapter
 * from initListeners and the list from the subscriber, so both must be in place before
 * onViewReady. The screen closes on a back tap, on the primary key when the back button is usable,
 * or when a login succeeds.
 */
package com.valrabex.wms.android.module.biz.job;

import com.valrabex.wms.android.R;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.event3.SendPackBoxExceptionDataEvent;
import com.valrabex.wms.android.model.job.LocatorBoxException;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Lists the exceptions reported for a locator-box job. The list arrives as a sticky
 * SendPackBoxExceptionDataEvent.
 */
public class LocatorBoxExceptionActivity extends BaseActivity {
  @BindView(R.id.toolbar)
  Toolbar mToolbar;
  @BindView(R.id.layout_left)
  View mLayoutLeft;
  @BindView(R.id.iv_left)
  ImageView mIvLeft;
  @BindView(R.id.tv_title)
  TextView mTvTitle;
  @BindView(R.id.tv_summary)
  TextView mTvSummary;
  @BindView(R.id.rv_exception_list)
  RecyclerView mRvExceptionList;

  private LocatorBoxExceptionAdapter adapter;
  /**
   * Stays null until the sticky event arrives. The adapter treats null as an empty list.
   */
  private List<LocatorBoxException> exceptions;

  public static void start(Context context, List<LocatorBoxException> exceptions) {
    // A sticky event is delivered to a subscriber when it registers, so posting right after
    // startActivity can still reach the new activity.
    context.startActivity(new Intent(context, LocatorBoxExceptionActivity.class));
    // The list reaches the new activity as a sticky event
    EventBus.getDefault().postSticky(new SendPackBoxExceptionDataEvent(exceptions));
  }

  private void refreshList() {
    adapter.setExceptions(exceptions);
    adapter.notifyDataSetChanged();
  }

  @Override
  protected void onPrimaryKeyUp() {
    // The primary key acts like the back button only when that button is visible, enabled and
    // clickable.
    if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
      mLayoutLeft.performClick();
    }
  }

  /**
   * The secondary key is ignored on this screen.
   */
  @Override
  protected void onSecondaryKeyUp() {
  }

  @Override
  protected int getLayoutId() {
    return 2131493160;
  }

  @OnClick
  public void back() {
    finish();
  }

  @Override
  protected void onViewReady() {
    // The summary and the title are set from the same string resource.
    mTvSummary.setText(2131756741);
    refreshList();
  }

  @Override
  protected void initData() {
    mToolbar.setContentInsetsAbsolute(0, 0);
    mToolbar.setBackgroundColor(getResources().getColor(2131099737));
    mLayoutLeft.setVisibility(View.VISIBLE);
    mIvLeft.setImageResource(2131558420);
    mIvLeft.setVisibility(View.VISIBLE);
    mTvTitle.setText(2131756741);
    mTvTitle.setVisibility(View.VISIBLE);
  }

  @Override
  protected void initViews() {

  }

  @Override
  protected void initListeners() {
    mRvExceptionList.setLayoutManager(new LinearLayoutManager(this));
    adapter = new LocatorBoxExceptionAdapter(this);
    mRvExceptionList.setAdapter(adapter);
  }

  @Override
  protected void onLoginSucceed(LoginResponse response) {
    finish();
  }

  @Subscribe(sticky = true)
  public void onSendPackBoxExceptionDataEvent(SendPackBoxExceptionDataEvent event) {
    // Removing the sticky event means a later instance of this screen does not receive this stale
    // list.
    if (event != null) {
      this.exceptions = event.getExceptions();
      EventBus.getDefault().removeStickyEvent(event);
    }
  }
}
