/*
 * Lets a worker scan barcodes against a list of transfer job details for one source locator and
 * adds the scanned quantities to each detail's current count. start() passes the locator in the
 * Intent and the job and detail list as a sticky event. Owner policies are then fetched, and only
 * then is the barcode index built, so scans are ignored until it exists. Each scan resolves to one
 * detail, a choice among several SKUs, or, in storage-box mode, a box-rule lookup that adds every
 * SKU of the box at once. Leaving the screen posts the mutated list back as a
 * SubmitInvSkuOffScanEvent.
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

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.select.SelectSkuEvent;
import com.valrabex.wms.android.event3.EditJobDetailNumEvent;
import com.valrabex.wms.android.event3.JobDetailJobBatch;
import com.valrabex.wms.android.event3.SubmitInvSkuOffScanEvent;
import com.valrabex.wms.android.service2.BoxRuleService;
import com.valrabex.wms.android.service2.BoxRuleServiceImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.common.LocatorBoxModuleType;
import com.valrabex.wms.android.model.common.TradeCommitLog;
import com.valrabex.wms.android.model.goods.BoxRuleDetail;
import com.valrabex.wms.android.model.goods.GetBoxRuleDetailListResponse;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuFractUnit;
import com.valrabex.wms.android.model.job.Job;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.storage.GetStorageOwnerPolicyListResponse;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.sys.LocatorBoxMode;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.goods.SkuSelectorActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 转移下架扫描界面
 */
public class InvTransferOffScanActivity extends BaseActivity {

  /**
   * Index from SKU barcodes to job details. It stays null until onOwnerPoliciesLoaded builds it,
   * and submitBarCode skips matching while it is null.
   */
  private BarCodeIndex<JobDetail> barCodeAnalyzer;

  @BindView(R.id._toolbar)
  Toolbar mToolbar;

  @BindView(R.id.iv_left)
  ImageView mIvLeft;

  @BindView(R.id.tv_title)
  TextView mTvTitle;

  @BindView(R.id.layout_left)
  View mLayoutLeft;

  @BindView(R.id.tv_right)
  TextView mTvRight;

  @BindView(R.id.layout_right)
  View mLayoutRight;

  @BindView(R.id.tv_locator)
  TextView mTvLocator;

  @BindView(R.id.et_bar_code)
  ExecutableEditText mEtBarCode;

  @BindView(R.id.rv_detail_list)
  RecyclerView mRvDetailList;

  /**
   * The last submitted code, kept so the SKU selector result in onSelectSkuEvent can be applied
   * against the same barcode.
   */
  private String barCode;

  /**
   * Supplied by the sticky JobDetailJobBatch. Counts are written into these objects in place, and
   * the whole list is posted back on exit.
   */
  private List<JobDetail> detailList;

  private Job job;

  private  BoxRuleService repository;

  // 用于校验箱规码重复扫描
  private List<String> boxRuleIds;

  private SkuNumEditDialog numEditDialog;

  private InvTransferDetailAdapter adapter;

  /**
   * A LocatorBoxMode key that decides whether an unmatched barcode is tried as a box-rule code.
   */
  private int locatorBoxMode;

  private boolean defectiveInventoryEnabled;

  // 源货位
  private String locatorCode;

  private List<StorageOwnerPolicy> ownerPolicyList;


  /**
   * Hardware key shortcut that clicks the left bar layout only when it is visible, enabled and
   * clickable.
   */
  @Override
  protected void onPrimaryKeyUp() {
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

  @OnClick
  public void back() {
    onBackPressed();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_inv_transfer_off_scan;
  }

  @Override
  protected void onViewReady() {
    StoragePolicy policy = storageStore.getStoragePolicy();
    // Without a storage policy, defective inventory is off and the mode falls back to LOC_INV,
    // which disables the box-rule path.
    defectiveInventoryEnabled = policy != null && policy.getEnableDefectiveInventory();
    locatorBoxMode = policy != null ? policy.getLocatorBoxMode() : LocatorBoxMode.LOC_INV.key;
    if (adapter != null) {
      adapter.setSelectable(defectiveInventoryEnabled);
    }
    setLocator();
    // Passing null shows the list with no detail highlighted.
    refreshDetailList(null);
    // This must run after detailList is set, because the owner ids it fetches policies for come
    // from that list.
    loadOwnerPolicies();
  }

  @Override
  protected void initServices() {
    super.initServices();
    repository = BoxRuleServiceImpl.getInstance();
  }

  @Override
  protected void initData() {
    mToolbar.setContentInsetsAbsolute(0, 0);
    mLayoutLeft.setVisibility(View.VISIBLE);
    mIvLeft.setImageResource(R.drawable.p_bar_back);
    mIvLeft.setVisibility(View.VISIBLE);
    mTvTitle.setText(R.string.inv_transfer_off_scan_title);
    mTvTitle.setVisibility(View.VISIBLE);
    mLayoutRight.setVisibility(View.GONE);
  }

  @Override
  protected void initListeners() {
    numEditDialog = new SkuNumEditDialog(this);
    numEditDialog.setShowLocator(true);
    // A confirmed dialog value replaces the detail's current count rather than adding to it.
    numEditDialog.setCallback((code, num, model) -> onSkuNumConfirmed(code, num, model));
    mRvDetailList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    mRvDetailList.setHasFixedSize(true);
    adapter = new InvTransferDetailAdapter(this, false);
    mRvDetailList.setAdapter(adapter);
    mEtBarCode.setExecutableArea(2);
    mEtBarCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
      @Override
      public void onExecute(EditText v) {
        submitBarCode();
      }

      @Override
      public void onContentChanged(EditText v) {
      }
    });
    // Enter and the IME done action submit the code just like the executable area of the field
    // does.
    mEtBarCode.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> onEditorAction(v, actionId, event));
    mEtBarCode.requestFocus();
  }

  @OnTouch
  public boolean hideKeyboard(View v) {
    // The focus request is posted so it runs after this touch is dispatched. Returning false
    // leaves the touch unconsumed for other handlers.
    v.post(() -> requestBarCodeFocus());
    return false;
  }

  @Override
  protected void onLoginSucceed(LoginResponse response) {
    finish();
  }

  @Override
  protected void initViews() {
    Intent intent = getIntent();
    if(null == intent) {
      return;
    }
    locatorCode = intent.getStringExtra("locatorCode");
  }

  @Override
  public void onBackPressed() {
    // Back is the only exit, and it always submits the scanned counts.
    commitAndFinish();
  }

  @Subscribe
  public void onEditJobDetailNumEvent(EditJobDetailNumEvent event) {
    // The event is ignored unless this screen is on top, so edits raised while another screen is
    // active do not open this dialog.
    if(!(AppManager.getInstance().getTopActivity() instanceof InvTransferOffScanActivity)) {
      return;
    }
    JobDetail jobDetail = event.getJobDetail();
    // The allowed range is 0 up to the detail's real balance, and that balance is also appended to
    // the limit message.
    numEditDialog.setLimit(0, NumberUtil.toInt(jobDetail.getRealBalanceNum()),
        getString(R.string.inv_transfer_off_job_real_limit) + jobDetail.getRealBalanceNum());
    numEditDialog.showSku(jobDetail.getSourceLocatorCode(), jobDetail.getCurrentNum(), jobDetail);
  }

  @Subscribe
  public void onSelectSkuEvent(SelectSkuEvent holder) {
    JobDetail detail = (JobDetail) holder.getSku();
    applyMatchedDetail(barCode, detail);
  }

  @Subscribe(sticky = true)
  public void onSendPickScanDataEvent(JobDetailJobBatch scanData) {
    if (scanData != null) {
      detailList = scanData.getJobDetails();
      job = scanData.getJob();
      EventBus.getDefault().removeStickyEvent(scanData);
    }
  }

  /**
   * 重置扫描分析器分析
   */
  private void resetAnalysis() {
    // Clears and refills the index so it reflects the current detailList. With no analyzer built,
    // nothing is indexed.
    BarCodeIndex<JobDetail> analyzer = this.barCodeAnalyzer;
    if (analyzer != null) {
      analyzer.clear();
    }
    if (detailList != null && detailList.size() > 0) {
      for (JobDetail detail : detailList) {
        if (analyzer != null) {
          analyzer.add(detail);
        }
      }
    }
  }

  private void loadOwnerPolicies() {
    // A set is used so each owner is queried once. Details with an empty owner id are skipped.
    Set<String> ownerIds = new HashSet<>();
    if (detailList != null && detailList.size() > 0) {
      for (JobDetail detail : detailList) {
        String ownerId = detail.getOwnerId();
        if (StringUtils.isEmpty(ownerId)) {
          continue;
        }
        ownerIds.add(ownerId);
      }
    }
    // With no owners, and also on a failed request, the analyzer is still built with null policies
    // so scanning works.
    if (ownerIds.size() == 0) {
      onOwnerPoliciesLoaded(null);
      return;
    }
    showLoading();
    ownerRepository.fetchStorageOwnerPolicies(new ArrayList<>(ownerIds), new ResponseCallback<GetStorageOwnerPolicyListResponse>(this) {
      @Override
      public void onError(int code, String message) {
        onOwnerPoliciesLoaded(null);
      }

      @Override
      public void onSuccess(GetStorageOwnerPolicyListResponse response) {
        onOwnerPoliciesLoaded(response.getPolicyList());
      }
    });
  }

  private void onOwnerPoliciesLoaded(List<StorageOwnerPolicy> ownerPolicyList) {
    dismissLoading();
    // The policies must be stored before initAnalyzer, which passes them to the builder.
    this.ownerPolicyList = ownerPolicyList;
    initAnalyzer();
    resetAnalysis();
  }

  private void loadBoxRuleDetails(String boxCode) {
    showLoading();
    repository.queryBoxRuleDetailsByBox(boxCode, new ResponseCallback<GetBoxRuleDetailListResponse>(this) {
      @Override
      public void onError(int code, String message) {
        showError(message);
      }

      @Override
      public void onSuccess(GetBoxRuleDetailListResponse response) {
        onBoxRuleDetailsLoaded(response.getDetailList());
      }
    });
  }

  private void showError(String message) {
    dismissLoading();
    // A null or empty message falls back to the generic no-detail text.
    message = StringUtils.isNotEmpty(message) ? message : getString(R.string.inv_box_rule_has_no_detail);
    FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
  }

  private void onBoxRuleDetailsLoaded(List<BoxRuleDetail> detailList) {
    dismissLoading();
    // A box code that returns no rule lines is reported as having no detail.
    if (detailList == null || detailList.size() == 0) {
      showError(null);
      return;
    }
    // All lines of a box are treated as one rule, so the first line's rule id identifies it. A
    // rule id already applied is rejected.
    String ruleId = detailList.get(0).getRuleId();
    if (isBoxRuleScanned(ruleId)) {
      FeedbackUtils.showToastRes(this, R.string.inv_box_rule_has_used, Toast.LENGTH_SHORT);
      FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
      return;
    }

    if (hasBatchSnSku(detailList)) {
      FeedbackUtils.showToastRes(this, R.string.inv_box_rule_has_batch_sn_sku, Toast.LENGTH_SHORT);
      FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
      return;
    }

    // 按SKU归集任务明细
    Map<String, List<JobDetail>> targetMap = new HashMap<>();
    for(BoxRuleDetail boxRuleDetail : detailList) {
      List<JobDetail> targets = targetMap.get(boxRuleDetail.getSkuId());
      if (targets == null) {
        targets = new ArrayList<>();
      }
      for(JobDetail jobDetail : this.detailList) {
        if (boxRuleDetail.getSkuId().equalsIgnoreCase(jobDetail.getSkuId())) {
          targets.add(jobDetail);
        }
      }
      targetMap.put(boxRuleDetail.getSkuId(), targets);
    }

    // 判断箱规明显信息是否命中任务详情数据
    Iterator<Map.Entry<String, List<JobDetail>>> entries = targetMap.entrySet().iterator();
    // Every SKU in the box must have at least one job detail, otherwise the whole box is rejected.
    while(entries.hasNext()) {
      Map.Entry<String, List<JobDetail>> entry = entries.next();
      if (entry == null || entry.getValue() == null || entry.getValue().size() == 0) {
        showError(getString(R.string.inv_box_rule_has_no_detail));
        return;
      }
    }

    // 在多个货主的数量足够的情况下筛选第一个数量匹配即可
    for(BoxRuleDetail ruleDetail : detailList) {
      List<JobDetail> targetSkuList = targetMap.get(ruleDetail.getSkuId());
      if (targetSkuList == null || targetSkuList.size() == 0) {
        return;
      }
      List<JobDetail> availableList = new ArrayList<>();
      JobDetail selectedDetail = null;
      for(JobDetail detail : targetSkuList) {
        if (NumberUtil.toInt(ruleDetail.getNum()) <= NumberUtil.toInt(detail.getBalanceNum())) {
          selectedDetail = detail;
          break;
        }
      }

      if (selectedDetail == null) {
        showError(getString(R.string.inv_trans_off_delivery_over_num));
        return;
      }
      availableList.add(selectedDetail);
      targetMap.put(ruleDetail.getSkuId(), availableList);
    }

    // Adds the box quantity to the chosen detail's count. For example, a current count of 2 plus a
    // box quantity of 6 is stored as 8.
    for(BoxRuleDetail ruleDetail : detailList) {
      List<JobDetail> targetSkuList = targetMap.get(ruleDetail.getSkuId());
      if (targetSkuList == null || targetSkuList.size() == 0) {
        return;
      }
      for(JobDetail jobDetail : targetSkuList) {
        // 已扫数量
        int num = NumberUtil.toInt(jobDetail.getCurrentNum());
        // 配比数量
        int boxNum = NumberUtil.toInt(ruleDetail.getNum());

        // 箱规码识别属于增量识别， 需要兼容已经操作过的数量进行累加处理并更新任务详情
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        addScannedNum(jobDetail, String.valueOf(num + boxNum));
      }
    }
    // 记录成功扫描的箱规
    BoxRuleDetail availableBoxRuleDetail = detailList.get(0);
    if (boxRuleIds == null) {
      boxRuleIds = new ArrayList<>();
    }
    boxRuleIds.add(availableBoxRuleDetail.getRuleId());

    commitBoxRule(availableBoxRuleDetail.getRuleId());
  }

  /**
   * Only the locator goes in the Intent. The job and detail list travel as a sticky event, which
   * is picked up by onSendPickScanDataEvent.
   */
  public static void start(Context context, Job job, String locatorCode, List<JobDetail> detailList) {
    Intent intent = new Intent(context, InvTransferOffScanActivity.class);
    intent.putExtra("locatorCode", locatorCode);
    context.startActivity(intent);
    EventBus.getDefault().postSticky(new JobDetailJobBatch(detailList, job));
  }

  private void requestBarCodeFocus() {
    hideSoftInputFrom(mEtBarCode);
  }

  private void onSkuNumConfirmed(String locatorCode, String num, BaseModel model) {
    numEditDialog.dismiss();
    addScannedNum((JobDetail) model, num);
  }

  /**
   * Fires on IME done or on Enter key-up, so a key-down and key-up pair does not submit twice. It
   * always returns true, consuming the action.
   */
  private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (EditorInfo.IME_ACTION_DONE == actionId || (event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
      submitBarCode();
    }
    return true;
  }

  /**
   * Keeps one detail per SKU id: the first one in list order with a positive balance. For example,
   * A with balance 0, A with balance 5 and B with balance 3 yields A (balance 5) and B, which
   * opens the selector. One survivor is applied directly; none means every candidate is exhausted.
   */
  private void onBarCodeMultiMatch(String barCode, List<JobDetail> details) {
    Map<String, JobDetail> skuMap = new LinkedHashMap<>();
    for (JobDetail detail : details) {
      String skuId = detail.getSkuId();
      if (Integer.parseInt(detail.getBalanceNum()) <= 0) {
        continue;
      }
      JobDetail temp = skuMap.get(skuId);
      if (temp != null) {
        continue;
      }
      skuMap.put(skuId, detail);
    }

    if (skuMap.values().size() > 1) {
      FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
      SkuSelectorActivity.start(this, new ArrayList<>(skuMap.values()), null);
      return;
    }
    JobDetail detail = null;
    if (skuMap.values().size() == 1) {
      detail = skuMap.values().iterator().next();
    }
    if (detail == null) {
      FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
      FeedbackUtils.showToastRes(this, R.string.inv_trans_off_delivery_over_num, Toast.LENGTH_SHORT);
    } else {
      applyMatchedDetail(barCode, detail);
    }
  }

  private void onBarCodeNotFound(String barCode) {
    // 仅库存箱模式下按箱规码处理
    if (locatorBoxMode == LocatorBoxMode.STORAGE_INV.key) {
      loadBoxRuleDetails(barCode);
    } else {
      FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
      FeedbackUtils.showToastRes(this, R.string.inv_null, Toast.LENGTH_SHORT);
    }
  }

  /**
   * A null detail, for example from a cancelled selection, is handled as an unknown barcode.
   */
  private void applyMatchedDetail(String barCode, JobDetail matchedDetail) {
    if (matchedDetail == null) {
      onBarCodeNotFound(barCode);
      return;
    }

    // The barcode may stand for a pack of several units. The reported unit size must not exceed
    // the remaining balance, and it is then added to the current count. For example, a current
    // count of 3 and a unit size of 12 with a balance of 20 gives 15.
    int unitSize = NumberUtil.toInt(BarCodeIndex.getSkuUnitSize(barCode, matchedDetail));
    if (unitSize > NumberUtil.toInt(matchedDetail.getBalanceNum())) {
      FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
      FeedbackUtils.showToastRes(this, R.string.inv_trans_off_delivery_over_num, Toast.LENGTH_SHORT);
      return;
    }

    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
    addScannedNum(matchedDetail, String.valueOf(NumberUtil.toInt(matchedDetail.getCurrentNum()) + unitSize));
  }

  /**
   * Sets an absolute count string, not a delta, and highlights only this detail in the list.
   */
  private void addScannedNum(JobDetail detail, String num) {
    if (detail == null) {
      return;
    }
    detail.setCurrentNum(num);
    List<JobDetail> list = new ArrayList<>();
    list.add(detail);
    refreshDetailList(list);
  }

  private void submitBarCode() {
    // The field is cleared before matching, so the next scan starts empty even if matching shows
    // an error.
    barCode = mEtBarCode.getText() != null ? mEtBarCode.getText().toString().trim() : "";
    mEtBarCode.setText(null);
    hideKeyboard(mEtBarCode);
    if(StringUtils.isNotEmpty(barCode) && barCodeAnalyzer != null){
      barCodeAnalyzer.match(barCode);
    }
  }

  private void initAnalyzer() {
    BarCodeIndex.Builder<JobDetail> builder = new BarCodeIndex.Builder<>();
    builder.policies(ownerPolicyList);
    builder.keyProvider(new BarCodeIndex.KeyProvider<JobDetail>() {
      @Override
      public String getKey(Object object, String value) {
        String ownerId;
        String brandId;
        if (object instanceof Sku) {
          Sku temp = (Sku) object;
          ownerId = temp.getOwnerId() != null ? temp.getOwnerId() : "-1";
          brandId = temp.getBrandId() != null ? temp.getBrandId() : "-1";
        } else if (object instanceof StorageOwnerPolicy) {
          StorageOwnerPolicy temp = (StorageOwnerPolicy) object;
          ownerId = temp.getOwnerId() != null ? temp.getOwnerId() : "-1";
          brandId = "#";
        } else if (object instanceof BarCodeFixedRule) {
          BarCodeFixedRule temp = (BarCodeFixedRule) object;
          ownerId = temp.getOwnerId() != null ? temp.getOwnerId() : "-1";
          brandId = value;
        } else {
          ownerId = "-1";
          brandId = "-1";
        }
        if (value != null && value.equals("#")) {
          brandId = value;
        }
        return StringUtils.joinNonEmpty("_", ownerId, brandId);
      }

      @Override
      public Map<String, List<String>> getIndexKeys(JobDetail detail) {
        Map<String, List<String>> map = new HashMap<>();
        Sku sku = detail.getSourceSku();
        if (sku != null) {
          List<SkuFractUnit> skuFractUnitList = sku.getSkuFractUnitList();
          List<String> skuBarCode = sku.getTotalBarCodeList();
          List<String> foldBarCode = new ArrayList<>();
          if (skuFractUnitList != null && skuFractUnitList.size() > 0) {
            for (SkuFractUnit item : skuFractUnitList) {
              foldBarCode.add(item.getBarCode());
            }
          }
          map.put("barcode_priority_high", foldBarCode);
          map.put("barcode_priority_low", skuBarCode);
        }
        return map;
      }

      @Override
      public String getSuffix(JobDetail detail) {
        Sku sku = detail.getSourceSku();
        return sku != null ? sku.getSkuId() : null;
      }
    });
    builder.callback(new BarCodeIndex.MatchCallback<JobDetail>() {
      @Override
      public void onNotFound(String barCode) {
        onBarCodeNotFound(barCode);
      }

      @Override
      public void onMultipleMatch(List<JobDetail> list, String barCode) {
        onBarCodeMultiMatch(barCode, list);
      }

      @Override
      public void onSingleMatch(JobDetail detail, String barCode) {
        applyMatchedDetail(barCode, detail);
      }
    });
    builder.ignoreCase(true);
    barCodeAnalyzer = builder.build();
  }

  /**
   * Always rebinds the full detailList; the argument only chooses which details are highlighted as
   * checked.
   */
  private void refreshDetailList(List<JobDetail> matchedJobDetails) {
    adapter.setDetails(detailList);
    adapter.setCheckedDetails(matchedJobDetails);
    adapter.notifyDataSetChanged();
  }

  private void commitBoxRule(String ruleId) {
    // Reports the box-rule usage for the move task with the job number, or null when there is no
    // job. Both callbacks are empty, so the local result does not depend on the response.
    repository.operateLocatorBox(
        ruleId,
        LocatorBoxModuleType.MOVE_TASK.value,
        TradeCommitLog.PDA_MOVE_TASK.viewName,
        job != null ? job.getJobNo() : null,
        false,
        new ResponseCallback<BaseResponse>(this) {
      @Override
      public void onError(int code, String message) {
      }

      @Override
      public void onSuccess(BaseResponse response) {
      }
    });
  }

  private void commitAndFinish() {
    // Posts the locator and the mutated detail list for the listening screen to submit.
    finish();
    EventBus.getDefault().post(new SubmitInvSkuOffScanEvent(locatorCode, detailList));
  }

  private boolean isBoxRuleScanned(String ruleId) {
    // An empty rule id is mapped to null, so it only matches a null entry already recorded in the
    // list.
    String targetRuleId = StringUtils.isNotEmpty(ruleId) ? ruleId : null;
    return boxRuleIds != null && boxRuleIds.contains(targetRuleId);
  }

  // 判断箱规是否含有批次SN商品
  private boolean hasBatchSnSku(List<BoxRuleDetail> detailList) {
    // True when any line needs a batch/SN SKU, except when the box has exactly one line. For
    // example, one flagged line out of one passes, while one flagged line out of two is rejected.
    List<String> skuIds = new ArrayList<>();
    for (int i = 0; i < detailList.size(); i++) {
      BoxRuleDetail item = detailList.get(i);
      if (item.getEnableProduceBatchSn()) {
        skuIds.add(item.getSkuId());
      }
    }
    return skuIds.size() != 0 &&
        (skuIds.size() != 1 || skuIds.size() != detailList.size());
  }

  private void setLocator() {
    mTvLocator.setText(locatorCode);
  }
}
