/*
 * Drives a box-picking screen from service calls to a list. Once the storage policy flags are
 * read, the first page of recommended boxes for ruleId and boxCodes loads into boxList. Pulling
 * from the top reloads page one, and pulling from the bottom appends the next page, with pageNo
 * tracking the last page appended. Entering a code asks the service for one matching box, and
 * success ends the screen. The two refresh layouts have their spinners switched as a pair, and
 * every result handler stops both before touching the list.
 */
package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.android.widget.refreshable.SwipeRefreshLayoutEx;
import com.valrabex.android.widget.refreshable.SwipeRefreshLayoutExDirection;
import com.valrabex.wms.android.event2.SelectLocBoxEvent;
import com.valrabex.wms.android.event3.SendChooseOffBoxDataEvent;
import com.valrabex.wms.android.service2.JobService;
import com.valrabex.wms.android.service2.JobServiceImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.PageResponse;
import com.valrabex.wms.android.model.inv.GetRecommendBoxResponse;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Picks a box to take off. The user either browses boxes for ruleId page by page or enters a box
 * code to fetch a recommended box. A found box is posted as SelectLocBoxEvent and the screen closes.
 * boxCodes arrive through a sticky SendChooseOffBoxDataEvent posted by start.
 */
public class ChooseOffBoxActivity extends BaseActivity {

  @BindView(2131297257) Toolbar mToolbar;
  @BindView(2131296744) View mLayoutLeft;
  @BindView(2131296548) ImageView mIvLeft;
  @BindView(2131297879) TextView mTvTitle;

  @BindView(2131296688) SwipeRefreshLayoutEx mLayoutEmpty;
  @BindView(2131296640) SwipeRefreshLayoutEx mLayoutBoxList;
  @BindView(2131297085) RecyclerView mRvBoxList;
  @BindView(2131296387) ExecutableEditText mEtBoxCode;

  /**
   * Service used for both the paged box list and the single-box lookup.
   */
  private JobService inventoryService;
  private ChooseOffBoxAdapter adapter;

  private boolean enableBatchSn;
  private boolean enableStandardBatchSn;
  private boolean enableDefective;
  /**
   * Rows shown by the adapter: replaced by a fresh page one, extended by later pages, and reset to
   * one box or to null by a code lookup.
   */
  private List<LocInv> boxList;
  private String ruleId;
  /**
   * Last page appended to boxList; the next-page request asks for pageNo + 1.
   */
  private int pageNo = 1;
  private String boxCode;
  /**
   * Filled from the sticky event; it stays null if none arrives and is passed unchanged to both
   * service calls.
   */
  private List<String> boxCodes;

  @Override
  protected int getLayoutId() {
    return 2131492991;
  }

  @Override
  protected void initServices() {
    super.initServices();
    this.inventoryService = JobServiceImpl.getInstance();
  }

  @Override
  protected void initData() {
    this.mToolbar.setContentInsetsAbsolute(0, 0);
    this.mLayoutLeft.setVisibility(View.VISIBLE);
    this.mIvLeft.setImageResource(2131558420);
    this.mIvLeft.setVisibility(View.VISIBLE);
    this.mTvTitle.setText(2131756850);
    this.mTvTitle.setVisibility(View.VISIBLE);
  }

  @Override
  protected void initListeners() {
    this.initRefreshLayout(this.mLayoutEmpty);
    this.initRefreshLayout(this.mLayoutBoxList);

    this.mRvBoxList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    this.mRvBoxList.setHasFixedSize(true);
    this.adapter = new ChooseOffBoxAdapter(this);
    this.mRvBoxList.setAdapter(this.adapter);

    this.mEtBoxCode.setExecutableArea(2);
    // Execute callbacks from the field submit the typed code; content changes are ignored.
    this.mEtBoxCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
      @Override
      public void onExecute(EditText editText) {
        submitBoxCode();
      }

      @Override
      public void onContentChanged(EditText editText) {
      }
    });

    this.mEtBoxCode.setOnEditorActionListener(
        (v, actionId, event) -> this.onEditorAction(v, actionId, event));
    this.mEtBoxCode.requestFocus();
  }

  @Override
  protected void initViews() {
    Intent intent = this.getIntent();
    if(intent != null) {
      // Without an intent, ruleId stays null and is sent to the service as null.
      this.ruleId = intent.getStringExtra("ruleId");
    }
  }

  @Override
  protected void onViewReady() {
    StoragePolicy storagePolicy = storageStore.getStoragePolicy();
    // A missing storage policy turns all three flags off.
    this.enableBatchSn = (storagePolicy != null && storagePolicy.getEnableBatchSn());
    this.enableStandardBatchSn = (storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn());
    this.enableDefective = (storagePolicy != null && storagePolicy.getEnableDefectiveInventory());
    // The null check skips this push when the adapter has not been created.
    if(this.adapter != null) {
      this.adapter.setEnableDefective(this.enableDefective);
    }
    // Loads page one as soon as the view is ready.
    this.requestBoxList();
  }

  @Override
  protected void onLoginSucceed(final LoginResponse response) {
    this.finish();
  }

  @Override
  protected void onPrimaryKeyUp() {
    // The primary key acts as the back button only while that button is visible, enabled and
    // clickable; its click handler closes the screen.
    if (this.mLayoutLeft.getVisibility() == View.VISIBLE && this.mLayoutLeft.isEnabled() && this.mLayoutLeft.isClickable()) {
      this.mLayoutLeft.performClick();
    }
  }

  @Override
  protected void onSecondaryKeyUp() {
  }

  @OnClick
  public void back() {
    this.finish();
  }

  private void initRefreshLayout(final SwipeRefreshLayoutEx refreshLayout) {
    refreshLayout.setColorSchemeColors(getResources().getColor(2131099719));
    refreshLayout.setDrawingCacheBackgroundColor(getResources().getColor(2131099719));
    // Each layout reports which edge was pulled, and onRefreshDirection maps that edge to a reload
    // or a next-page load.
    refreshLayout.setOnRefreshListener(direction -> onRefreshDirection(direction));
  }

  private void showEmptyRefreshing() {
    this.mLayoutEmpty.setRefreshing(true);
  }

  private void showBoxListRefreshing() {
    this.mLayoutBoxList.setRefreshing(true);
  }

  private void showEmptyRefreshingAgain() {
    this.mLayoutEmpty.setRefreshing(true);
  }

  private void showBoxListRefreshingAgain() {
    this.mLayoutBoxList.setRefreshing(true);
  }

  @OnTouch
  public boolean hideKeyboard(View view) {
    // Returning false leaves the touch unconsumed so the view still handles it; hiding the
    // keyboard is posted to run afterwards.
    view.post(() -> focusBoxCode());
    return false;
  }

  private void focusBoxCode() {
    hideSoftInputFrom(this.mEtBoxCode);
  }

  private void onRefreshDirection(final SwipeRefreshLayoutExDirection direction) {
    // TOP reloads page one and BOTTOM appends the next page; other directions do nothing.
    switch (direction) {
      case TOP:
        this.requestBoxList();
        break;
      case BOTTOM:
        this.loadNextBoxPage();
        break;
    }
  }

  private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Submits on the Done action or on the Enter key's release; the key press itself is ignored,
    // so one Enter submits once. Returning true consumes every editor action.
    if (EditorInfo.IME_ACTION_DONE == actionId || (event != null && KeyEvent.ACTION_UP == event.getAction() &&
        KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
      this.submitBoxCode();
    }
    return true;
  }

  private void loadNextBoxPage() {
    this.inventoryService
        .fetchRecommendBoxPage(this.ruleId, this.boxCodes, this.enableBatchSn,
            this.enableStandardBatchSn, this.pageNo + 1, new ResponseCallback<PageResponse<LocInv>>(this) {
        @Override
        public void onError(final int code, final String error) {
          onNextPageFailed(error);
        }

        @Override
        public void onSuccess(PageResponse<LocInv> content) {
          onNextPageLoaded(content.getResultList(), content.isLastPage());
        }
      });
  }

  private void onNextPageFailed(String error) {
    this.mLayoutEmpty.setRefreshing(false);
    this.mLayoutBoxList.setRefreshing(false);
    // Falls back to a default message when the service gives none.
    FeedbackUtils.showToastMessage(this,
        StringUtils.isNotEmpty(error) ? error: this.getString(2131757233),
        Toast.LENGTH_SHORT);
    this.refreshAdapter();
  }

  private void onNextPageLoaded(List<LocInv> content, boolean lastPage) {
    this.mLayoutEmpty.setRefreshing(false);
    this.mLayoutBoxList.setRefreshing(false);
    // An empty page counts as a failure: pageNo stays the same, so the next bottom pull asks for
    // that page again.
    if (null == content || 0 == content.size()) {
      this.onNextPageFailed(null); return;
    }
    ++this.pageNo;
    if (this.boxList == null) {
      this.boxList = new ArrayList<>(content);
    } else {
      this.boxList.addAll(content);
    }
    this.refreshAdapter();
    // On the last page only the top refresh stays active; otherwise bottom pulls can load more.
    this.mLayoutBoxList.setDirection(lastPage ? SwipeRefreshLayoutExDirection.TOP : SwipeRefreshLayoutExDirection.BOTH);
  }

  private void submitBoxCode() {
    // Trims the text, so " B01 " becomes "B01"; the field is cleared and the keyboard hidden even
    // when the result is empty, and an empty result skips the lookup.
    this.boxCode = this.mEtBoxCode.getText() != null ? this.mEtBoxCode.getText().toString().trim() : "";
    this.mEtBoxCode.setText(null);
    this.hideKeyboard(this.mEtBoxCode);
    if (StringUtils.isNotEmpty(this.boxCode)) {
      this.searchBoxCode();
    }
  }

  private void searchBoxCode() {
    this.requestRecommendBox();
  }

  private void refreshAdapter() {
    this.adapter.setItems(this.boxList);
    this.adapter.notifyDataSetChanged();
  }

  private void requestRecommendBox() {
    // The spinners start through post, so they run on the views' UI queue.
    this.mLayoutEmpty.post(() -> showEmptyRefreshing());
    this.mLayoutBoxList.post(() -> showBoxListRefreshing());
    // Sends the typed code with the current ruleId, code list and batch flags.
    this.inventoryService.fetchRecommendBox(this.boxCode, this.ruleId, this.boxCodes, enableBatchSn,
        this.enableStandardBatchSn, new ResponseCallback<GetRecommendBoxResponse>(this) {
            @Override
            public void onError(final int code, final String error) {
              onRecommendBoxFailed(error);
            }

            @Override
            public void onSuccess(GetRecommendBoxResponse content) {
              onRecommendBoxLoaded(content.getBox());
            }
          }
        );
  }

  private void onRecommendBoxFailed(final String error) {
    this.mLayoutEmpty.setRefreshing(false);
    this.mLayoutBoxList.setRefreshing(false);
    // A failed lookup empties the list shown.
    this.boxList = null;
    this.refreshAdapter();
  }

  private void requestBoxList() {
    // Each spinner is started only when it is not already running, as after a top pull that has
    // shown one.
    if(!this.mLayoutEmpty.isRefreshing()) {
      this.mLayoutEmpty.post(() -> showEmptyRefreshingAgain());
    }
    if(!this.mLayoutBoxList.isRefreshing()) {
      this.mLayoutBoxList.post(() -> showBoxListRefreshingAgain());
    }
    // Always asks for page 1; pageNo is reset only when that page comes back non-empty.
    this.inventoryService.fetchRecommendBoxPage(this.ruleId, this.boxCodes, this.enableBatchSn,
        this.enableStandardBatchSn, 1, new ResponseCallback<PageResponse<LocInv>>(this) {
            @Override
            public void onError(final int code, final String error) {
              onBoxListFailed(error);
            }

            @Override
            public void onSuccess(PageResponse<LocInv> content) {
              onBoxListLoaded(content.getResultList(), content.isLastPage());
            }
          }
        );
  }

  private void onBoxListFailed(String error) {
    this.mLayoutEmpty.setRefreshing(false);
    this.mLayoutBoxList.setRefreshing(false);
  }

  private void onBoxListLoaded(List<LocInv> content, boolean lastPage) {
    this.mLayoutEmpty.setRefreshing(false);
    this.mLayoutBoxList.setRefreshing(false);
    // An empty first page leaves the previous list and pageNo untouched.
    if (content == null || 0 == content.size()) {
      this.onBoxListFailed(this.getString(2131756919));
      return;
    }
    this.pageNo = 1;
    this.boxList = content;
    this.refreshAdapter();
    this.mLayoutBoxList.setDirection(lastPage ? SwipeRefreshLayoutExDirection.TOP : SwipeRefreshLayoutExDirection.BOTH);
  }

  private void onRecommendBoxLoaded(LocInv content) {
    this.mLayoutEmpty.setRefreshing(false);
    this.mLayoutBoxList.setRefreshing(false);
    // When no box is found, only the spinners stop; the list stays as it was.
    if (content == null) {
      this.onBoxListFailed(this.getString(2131756919));
      return;
    }
    this.boxList = new ArrayList<>();
    this.boxList.add(content);
    // The found box's rule replaces ruleId.
    this.ruleId = content.getBoxRuleId();
    this.refreshAdapter();

    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);

    // The screen closes before SelectLocBoxEvent is posted with the found box for subscribers
    // elsewhere.
    this.finish();
    EventBus.getDefault().post(new SelectLocBoxEvent(this.boxList.get(0)));
  }

  public static void start(final Context context, String ruleId, List<String> boxCodes) {
    final Intent intent = new Intent(context, ChooseOffBoxActivity.class);
    intent.putExtra("ruleId", ruleId);
    // ruleId travels in the intent, while boxCodes go as a sticky event posted after the start
    // request, so a subscriber registered later still receives it.
    context.startActivity(intent);
    EventBus.getDefault().postSticky(new SendChooseOffBoxDataEvent(boxCodes));
  }

  @Subscribe(sticky = true)
  public void onSendChooseOffBoxDataEvent(SendChooseOffBoxDataEvent event) {
    if (event != null) {
      // A null code list becomes an empty list; removing the sticky event keeps later subscribers
      // from getting these codes again.
      this.boxCodes = event.getStrings() != null ? event.getStrings() : new ArrayList<>();
      EventBus.getDefault().removeStickyEvent(event);
    }
  }

}
