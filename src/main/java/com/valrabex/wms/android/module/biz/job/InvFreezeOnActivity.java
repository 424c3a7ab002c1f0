/*
 * Takes a list of job details and lets the operator set target locators and split lines, then
 * submits the whole list as an inventory freeze or unfreeze. start() opens the screen with an
 * "isFreeze" extra and hands over the list through a sticky event, which
 * onSendInvFreezeOnDataEvent stores in details. A scanned or typed locator code goes through
 * submitLocatorCode, queryLocator and onLocatorLoaded, which sets that locator on every detail.
 * Per-detail locator edits and splits arrive as events and act on currentDetail. submit() asks for
 * confirmation, and doSubmit sends details and then either finishes or opens the exception list.
 */
package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.event3.FinishJobEvent;
import com.valrabex.wms.android.event3.SendInvFreezeOnDataEvent;
import com.valrabex.wms.android.event3.SplitJobDetailEvent;
import com.valrabex.wms.android.event3.EditJobLocatorEvent;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;
import com.valrabex.wms.android.service2.JobService;
import com.valrabex.wms.android.service2.JobServiceImpl;
import com.valrabex.wms.android.service2.LocatorApi;
import com.valrabex.wms.android.service2.LocatorApiImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.job.ExceptionJob;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.job.JobType;
import com.valrabex.wms.android.model.job.SubmitJobResponse;
import com.valrabex.wms.android.model.storage.GetLocatorResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.storage.LocatorSelectorActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InvFreezeOnActivity extends BaseActivity {
  /**
   * Filled by InvFreezeOnActivity_ViewBinding under the same ids, and nulled again by its
   * unbind().
   */
  @BindView(2131296401)
  ExecutableEditText mEtLocatorCode;
  
  @BindView(2131296744)
  View mLayoutLeft;
  
  @BindView(2131296861)
  View mLayoutRight;
  
  @BindView(2131297113)
  RecyclerView mRvDetailList;
  
  @BindView(2131297257)
  Toolbar mToolbar;
  
  @BindView(2131297656)
  TextView mTvLeft;
  
  @BindView(2131297698)
  TextView mTvNum;
  
  @BindView(2131297797)
  TextView mTvRight;
  
  @BindView(2131297879)
  TextView mTvTitle;
  
  /**
   * Confirmation shown by submit(); only its positive button leads to doSubmit().
   */
  private CustomAlertDialog alertDialog;
  
  /**
   * The detail named by the last edit-locator or split event; onChangeLocatorEvent and splitDetail
   * act on it, so each expects that event to have come first.
   */
  private JobDetail currentDetail;
  
  private InvFreezeDetailAdapter detailAdapter;
  
  /**
   * Null until the sticky event is delivered, then changed in place by locator application,
   * splitting and locator events; the same list is what gets submitted.
   */
  private List<JobDetail> details;
  
  /**
   * Starts as true and stays true when the intent or its extra is missing; it selects titles,
   * dialog text, adapter mode and the submit call.
   */
  private boolean freeze = true;
  
  /**
   * Only replaced by a non-null result of a lookup.
   */
  private Locator locator;
  
  private LocatorApi locatorRepository;
  
  private String locatorCode;
  
  private JobService jobRepository;
  
  private SkuNumEditDialog skuNumEditDialog;
  
  /**
   * Overwrites the target locator of every detail, including ones set one by one through the
   * selector, and marks them all selected. With no details, the locator is still stored but
   * nothing changes on screen.
   */
  private void applyLocatorToDetails() {
    if (this.details == null || this.details.size() == 0)
      return; 
    ArrayList<JobDetail> selectedDetails = new ArrayList<>();
    for (JobDetail jobDetail : this.details) {
      jobDetail.setTargetLocatorId(this.locator.getLocatorId());
      jobDetail.setTargetLocatorCode(this.locator.getLocatorCode());
      selectedDetails.add(jobDetail);
    } 
    this.detailAdapter.setSelectedDetails(selectedDetails);
    refreshAdapter();
  }
  
  /**
   * The field is cleared before the lookup, so the next scan starts empty. Only a non-empty
   * trimmed code is looked up; for example, "  A1 " becomes "A1", and blank input does nothing.
   */
  private void submitLocatorCode() {
    String code;
    if (this.mEtLocatorCode.getText() != null) {
      code = this.mEtLocatorCode.getText().toString().trim();
    } else {
      code = "";
    } 
    this.locatorCode = code;
    this.mEtLocatorCode.setText(null);
    hideKeyboard(this.mEtLocatorCode);
    if (StringUtils.isNotEmpty(this.locatorCode))
      queryLocator(); 
  }
  
  /**
   * Loading is dismissed on both callback paths, through showLocatorError or onLocatorLoaded, and
   * it disables the right button while the request runs.
   */
  private void queryLocator() {
    showLoading();
    this.locatorRepository.fetchLocator(this.locatorCode, new ResponseCallback<GetLocatorResponse>(this) {
          @Override
          public void onError(int code, String message) {
            InvFreezeOnActivity.this.showLocatorError(message);
          }
          
          @Override
          public void onSuccess(GetLocatorResponse response) {
            InvFreezeOnActivity.this.onLocatorLoaded(response.getLocator());
          }
        });
  }
  
  private void showLocatorError(String message) {
    dismissLoading();
    // A null or empty server message falls back to a string resource.
    if (!StringUtils.isNotEmpty(message))
      message = getString(2131757243); 
    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
  }
  
  private void onLocatorLoaded(Locator loadedLocator) {
    dismissLoading();
    // A success response without a locator is treated like a failed lookup and shows the default
    // message.
    if (loadedLocator == null) {
      showLocatorError(null);
      return;
    } 
    this.locator = loadedLocator;
    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
    applyLocatorToDetails();
  }
  
  /**
   * The list does not travel in the intent. It is posted as a sticky event right after
   * startActivity, so it is still available when the new activity's sticky subscriber receives it.
   */
  public static void start(Context context, boolean isFreeze, List<JobDetail> jobDetails) {
    Intent intent = new Intent(context, InvFreezeOnActivity.class);
    intent.putExtra("isFreeze", isFreeze);
    context.startActivity(intent);
    EventBus.getDefault().postSticky(new SendInvFreezeOnDataEvent(jobDetails));
  }
  
  private void focusLocatorCode() {
    hideSoftInputFrom(this.mEtLocatorCode);
  }
  
  /**
   * Only num, the quantity string chosen in the dialog, is used.
   */
  private void onSplitConfirm(String key, String num, BaseModel model) {
    this.skuNumEditDialog.dismiss();
    splitDetail(num);
  }
  
  private void onCancelSubmit(View view) {
    this.alertDialog.dismiss();
  }
  
  /**
   * The dialog is closed before doSubmit shows loading; from then on, submit() returns early until
   * loading is dismissed.
   */
  private void onConfirmSubmit(View view) {
    this.alertDialog.dismiss();
    doSubmit();
  }
  
  private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    // Submits on the IME Done action or on the release of Enter, so one key press submits once.
    // True is returned in every case, so Enter key-down is consumed too.
    if (EditorInfo.IME_ACTION_DONE == actionId || (event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode()))
      submitLocatorCode(); 
    return true;
  }
  
  private void refreshAdapter() {
    // The same list reference is passed each time, and every row is redrawn, which is how rows
    // added by splitDetail appear.
    this.detailAdapter.setDetails(this.details);
    this.detailAdapter.notifyDataSetChanged();
  }
  
  /**
   * Called from onViewReady. Example: an SKU detail with current 5 adds 5, a BOX detail with
   * current 2 and skuNum 12 adds 24, and any other type adds 0, giving 29.
   */
  private void updateTotalNum() {
    int total = 0;
    if (this.details != null && this.details.size() > 0) {
      for (JobDetail jobDetail : this.details) {
        int type = jobDetail.getType();
        int num = NumberUtil.toInt(jobDetail.getCurrentNum());
        // boxes count their sku quantity, other types are not counted
        if (LocInvType.SKU.key != type) {
          if (LocInvType.BOX.key == type) {
            num *= NumberUtil.toInt(jobDetail.getSkuNum());
          } else {
            num = 0;
          } 
        } 
        total += num;
      } 
    } 
    this.mTvNum.setText(String.valueOf(total));
  }
  
  /**
   * The copy takes num as both total and current, starts with 0 completed and has no target
   * locator, and it goes to the end of the list. The original loses num from total and current.
   * Example: total 10, current 10, num 3 gives an original of 7/7 and a new line of 3/3/0. Nothing
   * happens if no split event has set currentDetail.
   */
  private void splitDetail(String num) {
    JobDetail jobDetail = this.currentDetail;
    if (jobDetail == null)
      return; 
    JobDetail splitDetail = BeanCopyUtils.deepCopy(jobDetail);
    splitDetail.setTargetLocatorId(null);
    splitDetail.setTargetLocatorCode(null);
    splitDetail.setTotalNum(num);
    splitDetail.setCurrentNum(num);
    splitDetail.setCompletedNum(String.valueOf(0));
    this.details.add(splitDetail);
    jobDetail.setTotalNum(String.valueOf(NumberUtil.toInt(jobDetail.getTotalNum()) - NumberUtil.toInt(num)));
    jobDetail.setCurrentNum(String.valueOf(NumberUtil.toInt(jobDetail.getCurrentNum()) - NumberUtil.toInt(num)));
    refreshAdapter();
  }
  
  private void doSubmit() {
    showLoading();
    // The freeze flag picks both the endpoint and the pair of result handlers; every handler
    // dismisses the loading shown above.
    if (this.freeze) {
      this.jobRepository.submitInvFreeze(this.details, new ResponseCallback<SubmitJobResponse>(this) {
            @Override
            public void onError(int code, String message) {
              InvFreezeOnActivity.this.showFreezeError(message);
            }
            
            @Override
            public void onSuccess(SubmitJobResponse response) {
              InvFreezeOnActivity.this.onFreezeResult(response.getExceptionJobList());
            }
          });
    } else {
      this.jobRepository.submitInvUnFreeze(this.details, new ResponseCallback<SubmitJobResponse>(this) {
            @Override
            public void onError(int code, String message) {
              InvFreezeOnActivity.this.showUnfreezeError(message);
            }
            
            @Override
            public void onSuccess(SubmitJobResponse response) {
              InvFreezeOnActivity.this.onUnfreezeResult(response.getExceptionJobList());
            }
          });
    } 
  }
  
  private void showFreezeError(String message) {
    dismissLoading();
    // Also reached from onFreezeResult with null, so the exception case shows this default
    // message.
    if (!StringUtils.isNotEmpty(message))
      message = getString(2131757501); 
    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
    FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
  }
  
  /**
   * Any exception job counts as failure: the screen stays open and the exceptions are shown in
   * ExceptionJobActivity. Only a result with no exceptions finishes and posts FinishJobEvent.
   */
  private void onFreezeResult(List<ExceptionJob> exceptionJobs) {
    dismissLoading();
    if (exceptionJobs != null && exceptionJobs.size() > 0) {
      showFreezeError(null);
      ExceptionJobActivity.start(this, JobType.FREEZE, exceptionJobs);
      return;
    } 
    // Success path: toast and sound, finish(), then FinishJobEvent is posted to its subscribers.
    FeedbackUtils.showToastRes(this, 2131757502, Toast.LENGTH_SHORT);
    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
    finish();
    EventBus.getDefault().post(new FinishJobEvent());
  }
  
  private void showUnfreezeError(String message) {
    dismissLoading();
    if (!StringUtils.isNotEmpty(message))
      message = getString(2131757513); 
    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
    FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
  }
  
  /**
   * Same flow as onFreezeResult, with the unfreeze job type and unfreeze messages.
   */
  private void onUnfreezeResult(List<ExceptionJob> exceptionJobs) {
    dismissLoading();
    if (exceptionJobs != null && exceptionJobs.size() > 0) {
      showUnfreezeError(null);
      ExceptionJobActivity.start(this, JobType.UNFREEZE, exceptionJobs);
      return;
    } 
    FeedbackUtils.showToastRes(this, 2131757514, Toast.LENGTH_SHORT);
    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
    finish();
    EventBus.getDefault().post(new FinishJobEvent());
  }
  
  @Override
  protected void onPrimaryKeyUp() {
    // performClick goes through the bound debouncing listener to back(), and only when the left
    // layout is visible, enabled and clickable.
    if (this.mLayoutLeft.getVisibility() == View.VISIBLE && this.mLayoutLeft.isEnabled() && this.mLayoutLeft.isClickable())
      this.mLayoutLeft.performClick(); 
  }
  
  @Override
  protected void onSecondaryKeyUp() {
    // The right layout is not clickable while loading, so this key cannot start a second submit
    // during a request.
    if (this.mLayoutRight.getVisibility() == View.VISIBLE && this.mLayoutRight.isEnabled() && this.mLayoutRight.isClickable())
      this.mLayoutRight.performClick(); 
  }
  
  @Override
  protected void onLoadingShown() {
    super.onLoadingShown();
    this.mLayoutRight.setClickable(false);
  }
  
  @Override
  protected void onLoadingDismissed() {
    super.onLoadingDismissed();
    this.mLayoutRight.setClickable(true);
  }
  
  @OnClick
  public void back() {
    finish();
  }
  
  @Override
  protected int getLayoutId() {
    return 2131493116;
  }
  
  /**
   * Of the storage policy, only the defective-inventory setting is used, turning on multi-select
   * in the adapter; without a policy it stays off. The total and list are then drawn from whatever
   * details holds.
   */
  @Override
  protected void onViewReady() {
    StoragePolicy storagePolicy = storageStore.getStoragePolicy();
    if (storagePolicy != null)
      storagePolicy.getEnableBatchSn(); 
    if (storagePolicy != null)
      storagePolicy.getEnableStandardProduceBatchSn(); 
    boolean enableDefective = false;
    if (storagePolicy != null)
      enableDefective = storagePolicy.getEnableDefectiveInventory(); 
    // The adapter is created in initListeners, so this guard covers the case where it does not
    // exist yet.
    if (this.detailAdapter != null)
      this.detailAdapter.setMultiSelect(enableDefective); 
    updateTotalNum();
    refreshAdapter();
  }
  
  @Override
  protected void initServices() {
    super.initServices();
    this.locatorRepository = LocatorApiImpl.getInstance();
    this.jobRepository = JobServiceImpl.getInstance();
  }
  
  @Override
  protected void initViews() {
    Intent intent = getIntent();
    if (intent != null)
      this.freeze = intent.getBooleanExtra("isFreeze", true); 
  }
  
  @Override
  protected void initData() {
    // Zero insets let the custom left, title and right views span the whole toolbar; the title
    // text depends on freeze.
    this.mToolbar.setContentInsetsAbsolute(0, 0);
    this.mLayoutLeft.setVisibility(View.VISIBLE);
    this.mTvLeft.setText(2131755106);
    this.mTvLeft.setVisibility(View.VISIBLE);
    this.mTvTitle.setText(this.freeze ? 2131756779 : 2131756786);
    this.mTvTitle.setVisibility(View.VISIBLE);
    this.mLayoutRight.setVisibility(View.VISIBLE);
    this.mTvRight.setText(2131755131);
    this.mTvRight.setVisibility(View.VISIBLE);
  }
  
  @Override
  protected void initListeners() {
    this.skuNumEditDialog = new SkuNumEditDialog(this);
    // The split dialog hides its locator part and reports the chosen quantity to onSplitConfirm.
    this.skuNumEditDialog.setShowLocator(false);
    this.skuNumEditDialog.setCallback((key, num, model) -> onSplitConfirm(key, num, model));
    this.alertDialog = new CustomAlertDialog(this);
    this.alertDialog.setTitleRes(2131755438);
    // The confirmation message differs for freeze and unfreeze.
    this.alertDialog.setMessageRes(this.freeze ? 2131755286 : 2131755293);
    this.alertDialog.setNegativeButton(2131755051, new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            InvFreezeOnActivity.this.onCancelSubmit(view);
          }
        });
    this.alertDialog.setPositiveButton(2131755100, new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            InvFreezeOnActivity.this.onConfirmSubmit(view);
          }
        });
    // 1 is the vertical orientation, not reversed.
    this.mRvDetailList.setLayoutManager(new LinearLayoutManager(this, 1, false));
    this.mRvDetailList.setHasFixedSize(true);
    // The adapter gets the freeze flag, so rows match the current mode.
    this.detailAdapter = new InvFreezeDetailAdapter(this, this.freeze, true);
    this.mRvDetailList.setAdapter(this.detailAdapter);
    this.mEtLocatorCode.setHint(2131755641);
    this.mEtLocatorCode.setExecutableArea(2);
    // Either the widget's execute action or the editor action below submits the code, so both a
    // scanner and the keyboard work.
    this.mEtLocatorCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
          @Override
          public void onContentChanged(EditText editText) {}
          
          @Override
          public void onExecute(EditText editText) {
            InvFreezeOnActivity.this.submitLocatorCode();
          }
        });
    this.mEtLocatorCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
          @Override
          public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            return InvFreezeOnActivity.this.onEditorAction(view, actionId, event);
          }
        });
    // Focus starts in the locator field, so the first scan lands there.
    this.mEtLocatorCode.requestFocus();
  }
  
  @OnTouch
  public boolean hideKeyboard(View view) {
    // Posted so focusLocatorCode runs after this touch event has been dispatched. Returning false
    // leaves the touch unconsumed, so the touched view still handles it.
    view.post(new Runnable() {
          @Override
          public void run() {
            InvFreezeOnActivity.this.focusLocatorCode();
          }
        });
    return false;
  }
  
  @Override
  protected void onLoginSucceed(LoginResponse response) {
    // Finishing drops any unsubmitted changes held in details.
    finish();
  }
  
  @Subscribe
  public void onChangeLocatorEvent(ChangeLocatorEvent event) {
    Locator locator = event.getLocator();
    // A missing locator or one with an empty id clears the detail's target instead of setting it.
    if (locator != null && StringUtils.isNotEmpty(locator.getLocatorId())) {
      this.currentDetail.setTargetLocatorId(locator.getLocatorId());
      this.currentDetail.setTargetLocatorCode(locator.getLocatorCode());
    } else {
      this.currentDetail.setTargetLocatorId(null);
      this.currentDetail.setTargetLocatorCode(null);
    } 
    // The selection is replaced by this single detail, so earlier selections are dropped.
    ArrayList<JobDetail> selectedDetails = new ArrayList<>();
    selectedDetails.add(this.currentDetail);
    this.detailAdapter.setSelectedDetails(selectedDetails);
    refreshAdapter();
  }
  
  @Subscribe
  public void onEditJobLocatorEvent(EditJobLocatorEvent event) {
    // The detail is remembered here, because the later ChangeLocatorEvent carries only the
    // locator; its current target id is passed to the selector.
    this.currentDetail = event.getJobDetail();
    LocatorSelectorActivity.launchWithExcludedIds(this, null, this.currentDetail
        .getTargetLocatorId(), true, true, false, null, null, null);
  }
  
  @Subscribe(sticky = true)
  public void onSendInvFreezeOnDataEvent(SendInvFreezeOnDataEvent event) {
    if (event != null) {
      // The list reference is kept as given. The sticky event is then removed, so a later sticky
      // subscriber does not receive a stale list.
      this.details = event.getJobDetails();
      EventBus.getDefault().removeStickyEvent(event);
    } 
  }
  
  @Subscribe
  public void onSplitJobDetailEvent(SplitJobDetailEvent event) {
    this.currentDetail = event.getJobDetail();
    // At least one unit must stay in the original line. For example, a balance of 5 allows
    // splitting 1 to 4, while a balance of 1 gives maxNum 0, so only a toast appears.
    int maxNum = NumberUtil.toInt(this.currentDetail.getRealBalanceNum()) - 1;
    if (maxNum == 0) {
      FeedbackUtils.showToastRes(this, this.freeze ? 2131757196 : 2131757227, Toast.LENGTH_SHORT);
      return;
    } 
    // The dialog shows the limit text with maxNum appended and opens with 1 as its starting
    // quantity.
    this.skuNumEditDialog.setLimit(1, maxNum, getString(this.freeze ? 2131757194 : 2131757225) + maxNum);
    this.skuNumEditDialog.showSku(null, String.valueOf(1), this.currentDetail);
  }
  
  @OnClick
  public void submit() {
    // Ignored while a request is running; the confirmation dialog, not this method, starts the
    // request.
    if (isLoadingShowing())
      return; 
    this.alertDialog.show();
  }
}
