/*
 * Lets the user scan or type a bill code, loads the trades still waiting for examination, and
 * opens the examine screen for the chosen trade. searchBillCode reads and clears the input, then
 * queryTrades checks the WLN video monitor and calls loadExamineTodoList. Its callback goes to
 * onQueryTrades or onQueryFailed, and both refresh the list or the empty view. A single result
 * opens at once through openExamine. With several results the activity waits for a
 * SelectTradeEvent. openExamine runs checkExceptionTrade first and sends problem trades to
 * ExceptionTradeActivity instead. queryTrades needs videoMonitor from onViewReady, and
 * refreshTradeList needs adapter from initListeners.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.trade.IgnoreExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.ScanStopEvent;
import com.valrabex.wms.android.event.trade.SelectTradeEvent;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.trade.GetTradeListResponse;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.trade.TradeStatus;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.model.video.VideoMonitorType;
import com.valrabex.wms.android.model.video.VideoMonitorViewName;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.storage.LocatorQuantity;
import com.valrabex.wms.android.util.ExceptionTradeChecker;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.video.monitor.VideoMonitor;
import com.valrabex.wms.android.video.monitor.VideoMonitorManager;
import com.valrabex.wms.android.video.monitor.WlnVideoMonitor;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 订单扫描待验货页面.
 */
public class ExamineTodoActivity extends BaseActivity {

  /**
   * CLEAR_TOP together with SINGLE_TOP clears any activities above an existing instance and reuses
   * that instance instead of stacking a new one.
   */
  public static void start(Context context, ModuleType moduleType) {
    Intent intent = new Intent(context, ExamineTodoActivity.class);
    intent.putExtra("moduleType", moduleType);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    context.startActivity(intent);
  }

  @BindView(R.id.toolbar)
  Toolbar mToolbar;

  @BindView(R.id.layoutLeft)
  View mLayoutLeft;

  @BindView(R.id.ivLeft)
  ImageView mIvLeft;

  @BindView(R.id.tvTitle)
  TextView mTvTitle;

  @BindView(R.id.layoutLocator)
  LinearLayout mLayoutLocator;

  @BindView(R.id.tvLocator)
  TextView mTvLocator;

  @BindView(R.id.layoutCameraLocator)
  LinearLayout mLayoutCameraLocator;

  @BindView(R.id.tvCameraLocator)
  TextView mTvCameraLocator;

  @BindView(R.id.layoutCameraDevice)
  LinearLayout mLayoutCameraDevice;

  @BindView(R.id.tvCameraDevice)
  TextView mTvCameraDevice;

  @BindView(R.id.rvTradeList)
  RecyclerView mRvTradeList;

  @BindView(R.id.etBillCode)
  ExecutableEditText mEtBillCode;

  // 空布局
  @BindView(R.id.layoutEmpty)
  View mLayoutEmpty;

  @BindView(R.id.tvEmpty)
  TextView mTvEmpty;

  /**
   * Assigned in initServices.
   */
  private TradeRemoteApi tradeService;

  private ExamineTodoAdapter adapter;

  // 记录此次查到的订单.
  private List<Trade> trades;

  // 是否忽略波次出库接单限制规则
  private boolean ignoreWaveOutLimit = false;

  // 当前模式
  private ModuleType moduleType;

  // 视频容器
  private VideoMonitorManager videoMonitor;

  /**
   * A null trade is ignored. A trade flagged by checkExceptionTrade is routed to
   * ExceptionTradeActivity and never reaches ExamineActivity.
   */
  private void openExamine(Trade trade) {
    if (trade == null) {
      return;
    }
    if (!checkExceptionTrade(trade)) {
      return;
    }
    ExamineActivity.launch(this, trade);
  }

  /**
   * Both the WDZ and the WLN monitors are enabled, each with its own locator and device views.
   * bindViews must follow build so the views are attached to the built manager.
   */
  private void initVideoMonitor() {
    VideoMonitorManager.Builder builder = new VideoMonitorManager.Builder(this, VideoMonitorViewName.PDA_BARCODE_CHECK.key);
    builder.withWdzMonitor(true, mLayoutLocator, mTvLocator);
    builder.withWlnMonitor(true, mLayoutCameraLocator, mLayoutCameraDevice, mTvCameraLocator, mTvCameraDevice);
    videoMonitor = builder.build();
    videoMonitor.bindViews();
  }

  /**
   * Only hides the soft keyboard for the bill-code field; it does not move focus.
   */
  private void focusBillCode() {
    hideSoftInputFrom(mEtBillCode);
  }

  /**
   * Searches on the Done action or on Enter key-up. Returning true consumes every editor action,
   * so an Enter key-down does nothing. A scanner that sends Enter as down then up therefore
   * triggers exactly one search.
   */
  private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    if (EditorInfo.IME_ACTION_DONE == actionId || (null != event && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
      searchBillCode();
    }
    return true;
  }

  private void clearTrades() {
    trades = null;
    refreshTradeList();
  }

  /**
   * The adapter receives the same list reference and a full refresh.
   */
  private void refreshTradeList() {
    adapter.setTrades(trades);
    adapter.notifyDataSetChanged();

    if (trades == null || trades.size() == 0) {
      mLayoutEmpty.setVisibility(View.VISIBLE);
      mRvTradeList.setVisibility(View.GONE);
    } else {
      mLayoutEmpty.setVisibility(View.GONE);
      mRvTradeList.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Returns true when the trade may proceed. Otherwise it plays the scan sound, opens
   * ExceptionTradeActivity with a one-element list, and returns false so the caller stops.
   */
  private boolean checkExceptionTrade(Trade trade) {
    if (trade == null) {
      return true;
    }

    ExceptionTrade exceptionTrade = ExceptionTradeChecker.fromTrade(this, ignoreWaveOutLimit, moduleType, trade);
    if (exceptionTrade == null) {
      return true;
    }

    List<ExceptionTrade> exceptionTrades = new ArrayList<>();
    exceptionTrades.add(exceptionTrade);
    showLoading();
    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
    ExceptionTradeActivity.start(this, TradeStatus.EXAMINE.key, exceptionTrades, false);
    dismissLoading();
    return false;
  }

  // region 订单查询

  private void searchBillCode() {
    // Null text becomes an empty string, and surrounding spaces from the scanner are trimmed.
    String billCode = mEtBillCode.getText() != null ? mEtBillCode.getText().toString().trim() : "";
    // The field is cleared before the query, so the next scan starts empty whatever the result.
    mEtBillCode.setText(null);
    hideKeyboard(mEtBillCode);

    // Blank input sends no request.
    if (StringUtils.isNotEmpty(billCode)) {
      queryTrades(billCode);
    }
  }

  private void queryTrades(String billCode) {
    // 提交前先校验WLN视频监控的状态
    VideoMonitor wMonitor = videoMonitor.getMonitor(VideoMonitorType.WLN.type);
    // When the WLN monitor is a WlnVideoMonitor that fails validation, no query is sent and
    // no loading is shown.
    if ((wMonitor instanceof WlnVideoMonitor) && !((WlnVideoMonitor) wMonitor).validateBeforeSubmit()) {
      return;
    }

    // Showing the loading view disables mEtBillCode through onLoadingShown, so no new scan can
    // start while a query is pending. Both callback paths dismiss the loading view again.
    showLoading();
    tradeService.loadExamineTodoList(moduleType, billCode, new ResponseCallback<GetTradeListResponse>(this) {
      @Override
      public void onSuccess(GetTradeListResponse response) {
        onQueryTrades(response.getTradeList());
      }

      @Override
      public void onError(int code, String message) {
        onQueryFailed(message);
      }
    });
  }

  private void onQueryFailed(String error) {
    dismissLoading();
    trades = null;
    // A null or empty server message is replaced by a default string resource.
    error = !StringUtils.isNotEmpty(error) ? getString(2131757233) : error;
    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    FeedbackUtils.showToastMessage(this, error, Toast.LENGTH_SHORT);
    refreshTradeList();
  }

  private void onQueryTrades(List<Trade> trades) {
    dismissLoading();
    // An empty result is handled as a failure with its own message, so the list is cleared and the
    // error sound plays.
    if (trades == null || trades.size() == 0) {
      onQueryFailed(getString(2131757053));
      return;
    }

    this.trades = trades;
    refreshTradeList();
    // Exactly one trade opens directly. Several stay listed for the user to pick, which arrives as
    // a SelectTradeEvent.
    if (this.trades.size() == 1) {
      FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
      openExamine(trades.get(0));
    }
  }
  // endregion

  // region Activity生命周期

  @Override
  protected void onViewReady() {
    // 是否忽略波次出库接单限制规则
    UserProfile profile = sessionStore.getUserProfile();
    // A missing profile means the limit rule is not ignored.
    ignoreWaveOutLimit = profile != null && profile.getIgnoreWaveOutProcessLimitRule();

    // 视频监控
    initVideoMonitor();
  }

  @Override
  protected void initServices() {
    super.initServices();
    tradeService = TradeRepositoryImpl.getInstance();
  }

  @Override
  protected void initData() {
    mToolbar.setContentInsetsAbsolute(0, 0);
    mLayoutLeft.setVisibility(View.VISIBLE);
    mIvLeft.setImageResource(2131558420);
    mIvLeft.setVisibility(View.VISIBLE);
    mTvTitle.setText(2131756728);
    mTvTitle.setVisibility(View.VISIBLE);
  }

  @Override
  protected void initListeners() {
    mRvTradeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    mRvTradeList.setHasFixedSize(true);

    adapter = new ExamineTodoAdapter(this);
    mRvTradeList.setAdapter(adapter);

    mTvEmpty.setText(2131755605);

    mEtBillCode.setHint(2131755533);
    mEtBillCode.setExecutableArea(2);
    // Content changes are ignored; only an execute action starts a search.
    mEtBillCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
      @Override
      public void onContentChanged(EditText editText) {
      }

      @Override
      public void onExecute(EditText editText) {
        searchBillCode();
      }
    });
    mEtBillCode.setOnEditorActionListener((view, actionId, event) -> onEditorAction(view, actionId, event));
    // Focus starts in the bill-code field so scanner input lands there.
    mEtBillCode.requestFocus();
  }

  @OnTouch
  public boolean hideKeyboard(View view) {
    // Posted so it runs after the current touch is dispatched. Returning false leaves the touch
    // unconsumed.
    view.post(() -> focusBillCode());
    return false;
  }

  @Override
  protected void onLoginSucceed(LoginResponse response) {
    finish();
  }

  @Override
  protected int getLayoutId() {
    return 2131493055;
  }

  @Override
  protected void initViews() {
    Intent intent = getIntent();
    if (intent == null) {
      return;
    }
    // moduleType stays null when there is no intent, and is passed on unchanged to the query and
    // to the exception check.
    moduleType = (ModuleType) intent.getSerializableExtra("moduleType");
  }

  @Override
  protected void onLoadingShown() {
    super.onLoadingShown();
    mEtBillCode.setEnabled(false);
  }

  @Override
  protected void onLoadingDismissed() {
    super.onLoadingDismissed();
    mEtBillCode.setEnabled(true);
  }

  // endregion

  // region Subscribe

  @Subscribe
  public void onSelectTradeEvent(SelectTradeEvent event) {
    // Dismisses any loading view before opening the trade the user picked from the list.
    dismissLoading();
    openExamine(event.getTrade());
  }

  @Subscribe
  public void onFinishExamineEvent(ScanStopEvent event) {
    clearTrades();
  }

  @Subscribe
  public void onIgnoreExceptionTradeEvent(IgnoreExceptionTradeEvent event) {
    // Acts only while this activity is on top, so the event does not clear the list when it is
    // posted while another screen is showing.
    if (!(AppManager.getInstance().getTopActivity() instanceof ExamineTodoActivity)) {
      return;
    }
    clearTrades();
  }

  @Subscribe
  public void onChangeVideoMonitorLocatorEvent(LocatorQuantity locatorQuantity) {
    // In this event the quantity field carries the camera identity, which selects the monitor
    // whose locator changes.
    Locator locator = locatorQuantity.getLocator();
    int cameraIdentity = locatorQuantity.getQuantity();
    videoMonitor.setLocator(cameraIdentity, locator);
  }

  // endregion

  // region OnClick

  @OnClick
  public void back() {
    finish();
  }

  // endregion

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // videoMonitor is set only in onViewReady, so it may still be null here.
    if (videoMonitor != null) {
      videoMonitor.release();
    }
  }

  @Override
  protected void onPrimaryKeyUp() {
    // The primary hardware key acts like tapping the left toolbar button, but only when that
    // button is visible, enabled and clickable.
    if (mLayoutLeft.getVisibility() == View.VISIBLE
        && mLayoutLeft.isEnabled()
        && mLayoutLeft.isClickable()) {
      mLayoutLeft.performClick();
    }
  }

  /**
   * The secondary hardware key is deliberately left without an action.
   */
  @Override
  protected void onSecondaryKeyUp() {
  }
}
