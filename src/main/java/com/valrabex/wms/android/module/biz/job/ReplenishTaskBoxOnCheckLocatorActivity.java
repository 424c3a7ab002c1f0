/*
 * Lets a worker confirm the target locations of a replenishment job's details by scanning codes
 * before the details are handed on. start opens the screen with the job in the intent and sends
 * the detail list as a sticky EventBus event, which the sticky handler stores in details.
 * onViewReady then reads the storage policy, builds two lookups (details by lower-cased target
 * code and details by box rule id) and shows the job. A scanned code marks every detail that
 * shares a box rule with the details at that location as fully counted. When all details match,
 * the screen closes and posts them on, and details can also be moved to another locator or
 * container through a selector screen.
 */
package com.valrabex.wms.android.module.biz.job;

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
import com.valrabex.wms.android.event3.EditJobLocatorEvent;
import com.valrabex.wms.android.event3.SubmitInvTaskOnCheckLocatorEvent;
import com.valrabex.wms.android.event3.JobDetailsEvent;
import com.valrabex.wms.android.event3.ChangeContainerEvent;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.equipment.Container;
import com.valrabex.wms.android.model.equipment.ContainerTurnoverBusinessType;
import com.valrabex.wms.android.model.job.Job;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.job.JobPriority;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.storage.LocatorSelectorActivity;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ReplenishTaskBoxOnCheckLocatorActivity extends BaseActivity {

  @BindView(R.id.toolbar)
  Toolbar mToolbar;

  @BindView(R.id.iv_left)
  ImageView mIvLeft;

  @BindView(R.id.layout_left)
  View mLayoutLeft;

  @BindView(R.id.tv_title)
  TextView mTvTitle;

  @BindView(R.id.tv_right)
  TextView mTvRight;

  @BindView(R.id.tv_sn)
  TextView mTvSn;

  @BindView(R.id.iv_level)
  ImageView mIvLevel;

  @BindView(R.id.tv_total_num)
  TextView mTvTotalNum;

  @BindView(R.id.tv_label_total_num)
  TextView mTvLabelTotalNum;

  @BindView(R.id.layout_source_area)
  LinearLayout mLayoutSourceArea;

  @BindView(R.id.tv_label_target_area)
  TextView mTvLabelTargetArea;

  @BindView(R.id.tv_target_area)
  TextView mTvTargetArea;

  @BindView(R.id.rv_detail_list)
  RecyclerView mRvDetailList;


  @BindView(R.id.et_box_code)
  ExecutableEditText mEtBoxCode;

  /**
   * 明细列表适配器
   */
  private ReplenishTaskDetailAdapter detailAdapter;

  /**
   * 任务
   */
  private Job job;

  /**
   * 明细列表
   */
  private List<JobDetail> details;

  /**
   * 当前编辑的明细
   */
  private JobDetail editingDetail;

  /**
   * 目标库位和作业单明细的Map
   */
  private Map<String, List<JobDetail>> detailsByTargetCode = new HashMap<>();

  /**
   * 箱规Id和作业单明细的Map
   */
  private Map<String, List<JobDetail>> detailsByBoxRuleId = new HashMap<>();

  /**
   * 总数量
   */
  private int totalNum = 0;

  /**
   * 补货调拨启用
   */
  private boolean transferEnabled;

  /**
   * 容器补货调拨启用
   */
  private boolean containerTransferEnabled;

  /**
   * 输入框完成或回车时提交
   */
  private boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {
    // Either the soft keyboard's Done action or a hardware Enter key submits. For Enter only the
    // key release counts, so one press submits once rather than on both down and up.
    if (EditorInfo.IME_ACTION_DONE == actionId
      || (null != event && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
      submitBoxCode();
    }
    // Returning true consumes every editor action, including ones that did not submit, so the
    // default handling of the action does not run.
    return true;
  }

  /**
   * 提交输入的编码
   */
  private void submitBoxCode() {
    // The input is lower-cased and trimmed to match keys in detailsByTargetCode, which are stored
    // lower-cased. For example, " A-01 " becomes "a-01". An empty input is refused like an unknown
    // code.
    String boxCode = mEtBoxCode.getText() != null ? mEtBoxCode.getText().toString().toLowerCase().trim() : "";
    // The field is cleared before the lookup, so the next scan starts empty whether or not this
    // code is accepted.
    mEtBoxCode.setText("");
    hideKeyboard(mEtBoxCode);

    List<JobDetail> list = detailsByTargetCode.get(boxCode);
    // The empty check is needed beyond the null check. loadDetailMaps files details without a
    // target code under the empty key, so an empty input would otherwise match them.
    if (boxCode.isEmpty() || list == null) {
      FeedbackUtils.showToastRes(ReplenishTaskBoxOnCheckLocatorActivity.this, R.string.err_619_replenish_input_err, Toast.LENGTH_SHORT);
      FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    } else {
      // Marks by box rule, not only the details filed under this code.
      markScannedDetails(list);
    }
  }

  /**
   * 刷新明细列表
   */
  private void refreshDetailList() {
    // Gives the adapter the same list whose items were just changed, then redraws every row.
    detailAdapter.setDetails(details);
    detailAdapter.notifyDataSetChanged();
  }

  /**
   * 设置任务信息
   */
  private void showJobInfo() {
    mTvSn.setText(job.getJobNo());

    // A priority key with no matching JobPriority hides the icon the same way a missing key does.
    JobPriority priority = job.getPriority() != null ? JobPriority.getPriorityByKey(job.getPriority()) : null;
    if (priority != null) {
      mIvLevel.setVisibility(View.VISIBLE);
      mIvLevel.setImageResource(priority.iconResId);
    } else {
      mIvLevel.setVisibility(View.GONE);
    }

    // totalNum must already have been summed by loadDetailMaps, which onViewReady calls first.
    mTvTotalNum.setText(String.valueOf(totalNum));
    // The area shown is the first detail's target code, or empty when there are no details.
    mTvTargetArea.setText(details != null && !details.isEmpty() ? details.get(0).getTargetLocatorCode() : "");
  }

  /**
   * 判断明细是否全部已操作完成。完成时，关闭当前页面并发送明细列表
   */
  private void finishIfAllChecked() {
    boolean allChecked = true;
    for (JobDetail jobDetail : details) {
      // A detail counts as done when its current number equals its real balance number as text,
      // ignoring case. markScannedDetails makes them equal by copying one into the other.
      if (!jobDetail.getRealBalanceNum().equalsIgnoreCase(jobDetail.getCurrentNum())) {
        allChecked = false;
      }
    }

    if (allChecked) {
      // The details are posted after finish() is requested. The posted list holds the same objects
      // as details, with their updated numbers and targets.
      finish();
      EventBus.getDefault().post(new SubmitInvTaskOnCheckLocatorEvent(details));
    }
  }

  /**
   * 将与给定明细同箱规的明细，当前数量设置为实际数量
   */
  private void markScannedDetails(List<JobDetail> jobDetails) {
    if (detailsByBoxRuleId == null) {
      return;
    }

    // Example: scanning a-01 finds detail X with box rule R1. If R1 groups X and Y, both X and Y
    // get their current number set to their real balance number, even if Y has another target
    // code.
    for (JobDetail item : jobDetails) {
      List<JobDetail> sameBoxList = detailsByBoxRuleId.get(item.getBoxRuleId());
      if (sameBoxList != null && sameBoxList.size() > 0) {
        for (JobDetail jobDetail : sameBoxList) {
          jobDetail.setCurrentNum(jobDetail.getRealBalanceNum());
        }
      }
    }
    // Redraws first so the marks are shown, then closes the screen when nothing is left.
    refreshDetailList();
    finishIfAllChecked();
  }

  /**
   * 统计总数量，并按目标库位编码和箱规Id建立明细Map
   */
  private void loadDetailMaps() {
    // Returns with empty maps when the sticky detail event has not arrived.
    if (details == null) {
      return;
    }

    for (JobDetail item : details) {
      // Each detail's total number is converted from text with NumberUtil.toInt and added to the
      // running total.
      totalNum += NumberUtil.toInt(item.getTotalNum());

      // Keys are lower-cased so that submitBoxCode can match scans in any case. A detail without a
      // target code is filed under the empty string.
      String targetLocatorCode = "";
      if (StringUtils.isNotEmpty(item.getTargetLocatorCode())) {
        targetLocatorCode = item.getTargetLocatorCode().toLowerCase();
      }

      // by target_locator_code
      List<JobDetail> targetDetails = detailsByTargetCode.get(targetLocatorCode);
      if (targetDetails == null) {
        targetDetails = new ArrayList<>();
      }
      targetDetails.add(item);
      detailsByTargetCode.put(targetLocatorCode, targetDetails);

      //by box_rule_id
      List<JobDetail> boxRuleIdDetails = detailsByBoxRuleId.get(item.getBoxRuleId());
      if (boxRuleIdDetails == null) {
        boxRuleIdDetails = new ArrayList<>();
      }
      boxRuleIdDetails.add(item);
      detailsByBoxRuleId.put(item.getBoxRuleId(), boxRuleIdDetails);
    }
  }

  /**
   * 修改目标库位
   */
  private void applyTargetLocator(Locator locator) {
    if (editingDetail == null) {
      return;
    }

    // targetCode is the lower-cased old key, so it can find the detail's current list in
    // detailsByTargetCode.
    String targetCode = null;
    if (editingDetail.getTargetLocatorCode() != null) {
      targetCode = editingDetail.getTargetLocatorCode().toLowerCase();
    }

    // A null locator, which comes from a container event with no container, or a locator without
    // an id leaves the detail unchanged.
    if (null != locator && !StringUtils.isEmpty(locator.getLocatorId())) {
      // 修改到相同库位时，不必修改
      if (!(StringUtils.isNotEmpty(targetCode) && targetCode.equalsIgnoreCase(locator.getLocatorId()))) {
        editingDetail.setTargetLocatorId(locator.getLocatorId());
        editingDetail.setTargetLocatorCode(locator.getLocatorCode());
        // The detail is marked as not illegal once it has a chosen target.
        editingDetail.setIsIllegal(false);

        // 把当前编辑的明细从原库位的列表中删除，然后添加到新库位对应的列表
        List<JobDetail> oldList = detailsByTargetCode.get(targetCode);
        // Only the target-code lookup is updated. The detail stays in its box-rule group, so a
        // later scan of the new code still marks that whole group.
        if (null != oldList) {
          oldList.remove(editingDetail);
        }

        // The new key is lower-cased like the keys built in loadDetailMaps, so a scan of the new
        // code finds this detail.
        String targetLocatorCode = locator.getLocatorCode().toLowerCase();

        // by target_locator_code
        List<JobDetail> byTarget = detailsByTargetCode.get(targetLocatorCode);
        // A new list is put into the map only when first created, because later adds go into that
        // same list object.
        if (byTarget == null) {
          byTarget = new ArrayList<>();
          detailsByTargetCode.put(targetLocatorCode, byTarget);
        }
        byTarget.add(editingDetail);

        refreshDetailList();
        // A change of target can itself complete the job when every detail already matches.
        finishIfAllChecked();
      }
    }
  }

  /**
   * 补货调拨和容器补货调拨是否均启用
   */
  private boolean isBothTransferEnabled() {
    // Passed to the locator selector as one of its launch arguments.
    return transferEnabled && containerTransferEnabled;
  }

  @SuppressWarnings("WeakerAccess")
  public static void start(Context context, Job job, List<JobDetail> jobDetails) {
    Intent intent = new Intent(context, ReplenishTaskBoxOnCheckLocatorActivity.class);
    // The job travels in the intent, but the details go through EventBus. postSticky keeps the
    // last event of its type, so a subscriber that registers after this call still receives it.
    intent.putExtra("job", job);
    context.startActivity(intent);
    EventBus.getDefault().postSticky(new JobDetailsEvent(jobDetails));
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_replenish_task_box_on_check_locator;
  }

  @Override
  protected void onPrimaryKeyUp() {
    // The hardware primary key acts as the back button only while that button is visible, enabled
    // and clickable.
    if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
      mLayoutLeft.performClick();
    }
  }

  @Override
  protected void onSecondaryKeyUp() {
    // do nothing
  }

  @OnClick
  public void back() {
    finish();
  }

  @OnTouch
  public boolean hideKeyboard(View view) {
    // Posting runs the focus step after the current touch is handled. Returning false leaves the
    // touch unconsumed, so the content area still receives it.
    view.post(new Runnable() {
      @Override
      public void run() {
        requestBoxCodeFocus();
      }
    });
    return false;
  }

  private void requestBoxCodeFocus() {
    hideSoftInputFrom(mEtBoxCode);
  }

  @Override
  protected void initViews() {
    Intent intent = getIntent();
    if (null != intent) {
      job = (Job) intent.getSerializableExtra("job");
    }
  }

  @Override
  protected void onLoginSucceed(LoginResponse loginResponse) {
    // A fresh login closes this screen instead of resuming it.
    finish();
  }

  @Override
  protected void initData() {
    mToolbar.setContentInsetsAbsolute(0, 0);
    mLayoutLeft.setVisibility(View.VISIBLE);
    mIvLeft.setImageResource(R.drawable.ic_main_left_back);
    mIvLeft.setVisibility(View.VISIBLE);
    mTvTitle.setText(R.string.title_job_locator_check);
    mTvTitle.setVisibility(View.VISIBLE);
    mTvRight.setVisibility(View.GONE);
  }

  @Override
  protected void onViewReady() {
    // A missing policy turns off batch numbers, defective-inventory selection and both transfer
    // flags.
    StoragePolicy policy = storageStore.getStoragePolicy();
    boolean enableBatchSn = null != policy && policy.getEnableStandardProduceBatchSn();
    boolean enableDefectiveInventory = null != policy && policy.getEnableDefectiveInventory();

    // 获取补货调拨启用
    transferEnabled = policy != null && policy.getEnableReplenishTransfer();
    containerTransferEnabled = policy != null && policy.getEnableContainerReplenishTransfer();
    // detailAdapter is created in initListeners. This check skips the adapter settings when it
    // does not exist yet.
    if (null != detailAdapter) {
      detailAdapter.setEnableBatchSn(enableBatchSn);
      detailAdapter.setSelectable(enableDefectiveInventory);
    }
    // Order matters here. The maps and totalNum must be built before showJobInfo displays the
    // total, and both depend on details from the sticky event.
    loadDetailMaps();
    showJobInfo();
    refreshDetailList();
  }

  @Override
  protected void initListeners() {
    mTvLabelTotalNum.setText(R.string.label_validate_total);
    mLayoutSourceArea.setVisibility(View.GONE);

    mTvLabelTargetArea.setText(R.string.label_area);
    mRvDetailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    mRvDetailList.setHasFixedSize(true);

    detailAdapter = new ReplenishTaskDetailAdapter(this, true);
    mRvDetailList.setAdapter(detailAdapter);

    mEtBoxCode.setHint(R.string.hint_scan_box);
    mEtBoxCode.setExecutableArea(2);
    // The watcher's execute callback and the editor action both call submitBoxCode, so input can
    // end through either route.
    mEtBoxCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
      @Override
      public void onContentChanged(EditText editText) {
        // do nothing...
      }

      @Override
      public void onExecute(EditText editText) {
        submitBoxCode();
      }
    });
    mEtBoxCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return handleEditorAction(v, actionId, event);
      }
    });
    // Focus starts in the box code field so the first scan lands there.
    mEtBoxCode.requestFocus();
  }

  @Subscribe
  public void onChangeLocatorEvent(ChangeLocatorEvent locator) {
    // EventBus picks a handler by event class, so this handler and the ChangeContainerEvent one
    // below run separately despite sharing a name.
    applyTargetLocator(locator.getLocator());
  }

  @Subscribe
  public void onEditJobLocatorEvent(EditJobLocatorEvent jobDetailItem) {
    JobDetail jobDetail = jobDetailItem.getJobDetail();
    if (jobDetail == null) {
      return;
    }
    // Stored so that applyTargetLocator, which both change handlers feed, knows which detail to
    // move. It stays set after that change.
    editingDetail = jobDetail;

    // The selector is launched with the current target id, the combined transfer flag, and lists
    // holding the source locator id, the DEFECTIVE use mode key and the replenish-transfer
    // business type key.
    List<String> sourceLocatorIds = new ArrayList<>();
    sourceLocatorIds.add(editingDetail.getSourceLocatorId());
    List useModeLimit = Collections.singletonList(LocatorUseMode.DEFECTIVE.key);
    List businessTypes = Collections.singletonList(ContainerTurnoverBusinessType.REPLENISH_TRANSFER.key);
    LocatorSelectorActivity.launchWithFlags(ReplenishTaskBoxOnCheckLocatorActivity.this, null, editingDetail.getTargetLocatorId(), false, false, true, isBothTransferEnabled(), sourceLocatorIds, null, useModeLimit,
      businessTypes, null);
  }

  @Subscribe(sticky = true)
  public void onSendReplenishTaskBoxOnDataEvent(JobDetailsEvent jobDetailCarrier) {
    if (null != jobDetailCarrier) {
      details = jobDetailCarrier.getJobDetails();
      // Removing the sticky event stops it from being delivered again to a later subscriber.
      EventBus.getDefault().removeStickyEvent(jobDetailCarrier);
    }
  }

  @Subscribe
  public void onChangeLocatorEvent(ChangeContainerEvent containerTurnoverHolder) {

    Container container = containerTurnoverHolder.getContainerTurnover();
    Locator location = null;
    if(null != container){
      // A chosen container is wrapped as a Locator built from its id and code and flagged as a
      // container, so applyTargetLocator treats both kinds of target alike. With no container it
      // receives null and does nothing.
      location = new Locator(container.getContainerId(),container.getContainerCode());
      location.setIsContainer(true);
    }
    applyTargetLocator(location);
  }


}
