/*
 * Builds a list of move-off job details for one locator. The operator scans or types a code, which
 * is resolved against location inventory through LocInvQueryApi, or first through BoxRuleService
 * when a box-rule scan applies, and each resulting LocInv becomes a JobDetail. Rows are tracked
 * three ways: in jobDetails for display, and in a key list plus a key-to-row map, one pair for SKU
 * rows and one for box rows. Keys handed in by start count as already taken. EventBus
 * subscriptions for chooser results, row deletes, quantity edits and produce-batch screens feed
 * back into the same add and update paths, and submitting validates the list and posts it with the
 * used box-rule ids.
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
import com.valrabex.wms.android.event3.EditJobDetailNumEvent;
import com.valrabex.wms.android.event3.SubmitMoveOffSingleProduceBatchEvent;
import com.valrabex.wms.android.event3.SubmitCreateMoveTaskOffEvent;
import com.valrabex.wms.android.event3.DeleteJobDetailEvent;
import com.valrabex.wms.android.event3.SelectInvListEvent;
import com.valrabex.wms.android.event3.MoveOffSingleProduceBatchEvent;
import com.valrabex.wms.android.event3.SendCreateMoveTaskOffDataEvent;
import com.valrabex.wms.android.service2.BoxRuleService;
import com.valrabex.wms.android.service2.BoxRuleServiceImpl;
import com.valrabex.wms.android.service2.LocInvApiImpl;
import com.valrabex.wms.android.service2.LocInvQueryApi;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.IdGenerator;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.company.Company;
import com.valrabex.wms.android.model.goods.BoxRuleDetail;
import com.valrabex.wms.android.model.goods.GetBoxRuleDetailListResponse;
import com.valrabex.wms.android.model.inv.GetLocInvListResponse;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.job.MoveOffMode;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.sys.LocatorBoxMode;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.DragViewHelper;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CreateMoveTaskOffActivity extends BaseActivity {

  @BindView(R.id.activity_move_off_toolbar)
  Toolbar mToolbar;
  @BindView(R.id.toolbar_move_off_layout_left)
  View mLayoutLeft;
  @BindView(R.id.toolbar_move_off_layout_right)
  View mLayoutRight;
  @BindView(R.id.toolbar_move_off_iv_left)
  ImageView mIvLeft;
  @BindView(R.id.toolbar_move_off_tv_title)
  TextView mTvTitle;
  @BindView(R.id.toolbar_move_off_tv_right)
  TextView mTvRight;

  @BindView(R.id.activity_add_move_task_off_tv_mode)
  TextView mTvMode;
  @BindView(R.id.activity_add_move_task_off_locator_code)
  TextView mTvLocator;
  @BindView(R.id.layout_mobile_job_move_circulation_basket)
  View mLayoutCirculationBasket;
  @BindView(R.id.layout_mobile_job_move_circulation_basket_config)
  TextView mTvCirculationBasket;
  @BindView(R.id.activity_add_move_task_off_et_keywords)
  ExecutableEditText mEtKeywords;
  @BindView(R.id.activity_add_move_task_off_btn_note)
  ImageView mIvAddAll;
  @BindView(R.id.layout_detail_recycle_view)
  RecyclerView mRvDetailList;

  /**
   * Chooses which lookup submitKeyword runs. onViewReady replaces this default with the mode saved
   * in the session, and initScanModeOptions may reset it to bar code.
   */
  private int scanMode = ScanMode.BAR_CODE.key;

  /**
   * In TOTAL_NUM a new row starts at its whole available quantity and a repeat scan is refused. In
   * SINGLE_NUM a row starts at the scanned unit size and repeat scans add to it.
   */
  private int moveOffMode = MoveOffMode.TOTAL_NUM.key;

  private Company company;

  /**
   * Read from the user profile. It controls whether the basket row is visible and whether the
   * basket dialog can open.
   */
  private boolean enableCirculationBasket;

  /**
   * Copied onto each JobDetail when it is built, so rows built before a basket change keep the
   * earlier value.
   */
  private String circulationBasket;

  /**
   * Taken from the launching intent. Every inventory query uses its id or code, and setLocator
   * reads it without a null check.
   */
  private Locator locator;
  private ChooseConditionDialog queryModeDialog;

  private LocInvQueryApi locInvRepository;

  private BoxRuleService boxRuleRepository;

  private CreateMoveTaskOffDetailAdapter detailAdapter;

  /**
   * Ordered rows shown by the adapter. This stays null until addDetail creates it on the first
   * add.
   */
  private List<JobDetail> jobDetails;

  private SkuNumEditDialog skuNumEditDialog;

  /**
   * Index of the row to scroll to after a change, where -1 means no scroll.
   */
  private int scrollPosition = -1;

  /**
   * Keys of SKU rows. The sticky start event seeds this list, so an SKU whose key arrived that way
   * cannot be added again here.
   */
  private List<String> skuKeys;

  /**
   * Keys of box rows, seeded the same way as skuKeys.
   */
  private List<String> boxKeys;

  /**
   * Maps a key to the row built for it on this screen. Repeat scans and quantity updates find
   * their row through this map.
   */
  private Map<String, JobDetail> skuDetailMap;

  private Map<String, JobDetail> boxDetailMap;

  private boolean enableBatchSn;

  private boolean enableStandardProduceBatchSn;

  private boolean enableDefectiveInventory;

  private boolean enableOpenBasicMultiUnit;

  /**
   * When this is STORAGE_INV and the mode is SINGLE_NUM, bar-code scans try a box-rule lookup
   * first.
   */
  private int locatorBoxMode;

  /**
   * Lower-cased ids of box rules already expanded into rows. Scanning the same rule again is
   * refused.
   */
  private List<String> usedRuleIds;

  private CirculationBasketConfigDialog circulationBasketDialog;

  /**
   * The key lists travel as a sticky event rather than intent extras. EventBus delivers a sticky
   * event to a subscriber when it registers, even though the activity starts after the post.
   */
  public static void start(Context context, Locator locator, List<String> skuList, List<String> boxList) {
    Intent intent = new Intent(context, CreateMoveTaskOffActivity.class);
    intent.putExtra("locator", locator);
    context.startActivity(intent);
    EventBus.getDefault().postSticky(new SendCreateMoveTaskOffDataEvent(skuList, boxList));
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_add_move_task_off;
  }

  @Override
  protected void initViews() {
    // Only the locator travels in the intent. The key lists come through
    // onSendCreateMoveTaskOffDataEvent.
    Intent intent = getIntent();
    if (null != intent) {
      locator = (Locator) intent.getSerializableExtra("locator");
    }
  }

  @Override
  protected void onViewReady() {
    // Loads the company and the policy flags. A missing user profile or storage policy turns every
    // flag off and selects LOC_INV box mode.
    company = companyRepository.findCompanyById(sessionStore.getLoginCompanyId());
    scanMode = sessionStore.getSkuQueryMode();
    UserProfile userProfile = sessionStore.getUserProfile();
    enableCirculationBasket = null != userProfile && userProfile.getEnableAddMoveJobLocatorBindCirculationBasket();
    StoragePolicy storagePolicy = storageStore.getStoragePolicy();
    enableBatchSn = null != storagePolicy && storagePolicy.getEnableBatchSn();
    enableStandardProduceBatchSn = null != storagePolicy && storagePolicy.getEnableStandardProduceBatchSn();
    enableDefectiveInventory = null != storagePolicy && storagePolicy.getEnableDefectiveInventory();
    enableOpenBasicMultiUnit = null != storagePolicy && storagePolicy.getEnableOpenBasicMultiUnit();
    locatorBoxMode = null != storagePolicy ? storagePolicy.getLocatorBoxMode() : LocatorBoxMode.LOC_INV.key;
    // The adapter is created in initListeners, so it receives the produce-batch, selection and
    // mode settings only if that has already run.
    if (null != detailAdapter) {
      detailAdapter.setProduceBatchEnabled(enableStandardProduceBatchSn);
      detailAdapter.setSelectable(enableDefectiveInventory);
      detailAdapter.setMoveOffMode(moveOffMode);
    }
    // initScanModeOptions fills queryModeDialog, which initListeners creates.
    initScanModeOptions();
    setLocator();
    refreshCirculationBasketView();
  }

  @Override
  protected void initServices() {
    super.initServices();
    locInvRepository = LocInvApiImpl.getInstance();
    boxRuleRepository = BoxRuleServiceImpl.getInstance();
  }

  @Override
  protected void initData() {
    // The OK text starts gray. updateSubmitButton turns it orange once rows exist, but the colour
    // does not block clicks.
    mToolbar.setContentInsetsAbsolute(0, 0);
    mLayoutLeft.setVisibility(View.VISIBLE);
    mIvLeft.setImageResource(R.drawable.ic_back);
    mIvLeft.setVisibility(View.VISIBLE);
    mTvTitle.setText(R.string.title_activity_add_move_task_off);
    mTvTitle.setVisibility(View.VISIBLE);
    mLayoutRight.setVisibility(View.VISIBLE);
    mTvRight.setText(R.string.ok);
    mTvRight.setTextColor(getResources().getColor(R.color.gray_999999));
    mTvRight.setVisibility(View.VISIBLE);
  }

  @Override
  protected void initListeners() {
    // Creates the dialogs and the list adapter. The dialog callbacks route back into
    // onScanModeSelected, onSkuNumConfirmed and onCirculationBasketConfirmed.
    queryModeDialog = new ChooseConditionDialog(this);
    queryModeDialog.setTitle(R.string.query_mode);
    queryModeDialog.setListener(this::onScanModeSelected);
    skuNumEditDialog = new SkuNumEditDialog(this);
    skuNumEditDialog.setShowLocator(true);
    skuNumEditDialog.setCallback(this::onSkuNumConfirmed);
    circulationBasketDialog = new CirculationBasketConfigDialog(this);
    circulationBasketDialog.setOnConfirmListener(this::onCirculationBasketConfirmed);
    mRvDetailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    mRvDetailList.setHasFixedSize(true);
    detailAdapter = new CreateMoveTaskOffDetailAdapter(this);
    mRvDetailList.setAdapter(detailAdapter);
    DragViewHelper.bindDrag(mIvAddAll, settings, DragViewHelper.DragViewType.CREATE_MOVE_TASK_OFF_ADD);
    mEtKeywords.setExecutableArea(2);
    // Both the execute watcher and the editor action listener end in submitKeyword, so a scan and
    // an Enter press follow the same path.
    mEtKeywords.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
      @Override
      public void onExecute(EditText editText) {
        submitKeyword();
      }

      @Override
      public void onContentChanged(EditText editText) {

      }
    });
    mEtKeywords.setOnEditorActionListener(this::onEditorAction);
    mEtKeywords.requestFocus();
  }

  @Override
  protected void onPrimaryKeyUp() {
    // A hardware key press acts as the back button, but only when that button is visible, enabled
    // and clickable.
    if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
      mLayoutLeft.performClick();
    }
  }

  @Override
  protected void onSecondaryKeyUp() {
    // Maps the second hardware key to OK. While loading is shown the right layout is not
    // clickable, so the key does nothing during a request.
    if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
      mLayoutRight.performClick();
    }
  }

  @Override
  protected void onLoginSucceed(LoginResponse loginResponse) {
    finish();
  }

  @Override
  protected void onLoadingShown() {
    super.onLoadingShown();
    // Blocks the OK button while a request runs, and onLoadingDismissed re-enables it.
    mLayoutRight.setClickable(false);
  }

  @Override
  protected void onLoadingDismissed() {
    super.onLoadingDismissed();
    mLayoutRight.setClickable(true);
  }

  @OnTouch({R.id.layout_container})
  public boolean hideKeyboard(final View view) {
    // The focus change is posted so it runs after the touch is handled. Returning false lets the
    // touch continue to other handlers.
    view.post(this::focusKeywordInput);
    return false;
  }

  @OnClick(R.id.toolbar_move_off_layout_left)
  public void back() {
    finish();
  }

  @OnClick(R.id.toolbar_move_off_layout_right)
  public void submit() {
    // Ignores the tap while a request is in flight, then validates before the result is sent.
    if (isLoadingShowing()) {
      return;
    }
    if (!validateDetails()) {
      return;
    }
    finishWithResult();
  }

  @OnClick(R.id.activity_add_move_task_off_btn_change_mode)
  public void changeQueryMode() {
    // Hides the keyboard before the mode list opens over it.
    hideKeyboard(mEtKeywords);
    queryModeDialog.show();
  }

  @OnClick(R.id.activity_add_move_task_off_btn_note)
  public void addAll() {
    addAllInventory();
  }

  @OnClick(R.id.layout_mobile_job_move_circulation_basket_config)
  public void configCirculationBasket() {
    // The basket dialog cannot open when the profile disables baskets. When it does open, it shows
    // the current basket code.
    if (!enableCirculationBasket) {
      return;
    }
    circulationBasketDialog.setBasketCode(circulationBasket);
    circulationBasketDialog.show();
  }

  @Subscribe
  public void onSelectInvListEvent(SelectInvListEvent holder) {
    List<LocInv> holdingInvList = holder.getLocInvs();
    if (null == holdingInvList || holdingInvList.size() <= 0) {
      return;
    }
    addInvList(holder.getLocInvs());
  }

  @Subscribe
  public void onDeleteJobDetailEvent(DeleteJobDetailEvent event) {
    // The delete is ignored whenever AppManager finds a CreateMoveTaskOnActivity instance.
    if (AppManager.getInstance().findActivity(CreateMoveTaskOnActivity.class) != null) {
      return;
    }
    // A quantity of 0 makes updateDetailNum remove the row from the list, the map and the key
    // list.
    updateDetailNum(event.getJobDetail(), String.valueOf(0), false);
  }

  @Subscribe
  public void onEditJobDetailNumEvent(EditJobDetailNumEvent event) {
    JobDetail jobDetail = event.getJobDetail();
    // Limits the entry to the range from 0 up to the row's real balance. The confirmed value
    // returns through onSkuNumConfirmed with this JobDetail as its holding entity.
    skuNumEditDialog.setLimit(0, NumberUtil.toInt(jobDetail.getRealBalanceNum()),
        getString(R.string.cannot_exceed_location_inventory) + jobDetail.getRealBalanceNum());
    skuNumEditDialog.showSku(jobDetail.getSourceLocatorCode(), jobDetail.getCurrentNum(), jobDetail);
  }

  @Subscribe
  public void onMoveOffSingleProduceBatchEvent(MoveOffSingleProduceBatchEvent event) {
    JobDetail jobDetail = event.getJobDetail();
    // Opens the per-batch screen only outside TOTAL_NUM, only for a non-box row with produce batch
    // enabled, and only when standard produce batches are on. The result comes back as
    // SubmitMoveOffSingleProduceBatchEvent.
    if (MoveOffMode.TOTAL_NUM.key != moveOffMode
        && null != jobDetail && enableStandardProduceBatchSn
        && jobDetail.getEnableProduceBatchSn() && LocInvType.BOX.key != jobDetail.getType()) {
      ArrayList<String> queryModes = new ArrayList<>();
      queryModes.add(ScanMode.BAR_CODE.getValue(this));
      queryModes.add(ScanMode.SKU_CODE.getValue(this));
      queryModes.add(ScanMode.BOX_CODE.getValue(this));
      MoveOffSingleProduceBatchActivity.start(this, scanMode, queryModes, moveOffMode, jobDetail, true);
    }
  }

  @Subscribe
  public void onSubmitMoveOffSingleProduceBatchEvent(SubmitMoveOffSingleProduceBatchEvent event) {
    JobDetail detail = event.getJobDetail();
    // Applies the quantity set on the batch screen through the same balance check and removal
    // rules as a manual edit.
    updateDetailNum(detail, detail.getCurrentNum(), false);
  }

  @Subscribe(sticky = true)
  public void onSendCreateMoveTaskOffDataEvent(SendCreateMoveTaskOffDataEvent event) {
    if (null != event) {
      // Replaces the key lists with those from start. Removing the sticky event stops a later
      // instance from receiving stale lists.
      skuKeys = event.getFirstStrings();
      boxKeys = event.getSecondStrings();
      EventBus.getDefault().removeStickyEvent(event);
    }
  }

  private void focusKeywordInput() {
    // Hides the soft keyboard for the keyword field.
    hideSoftInputFrom(mEtKeywords);
  }

  private void submitKeyword() {
    // Clears the field before dispatching, so the next scan starts empty even if this lookup
    // fails.
    String keywords = mEtKeywords.getText() != null ? mEtKeywords.getText().toString().trim() : "";
    mEtKeywords.setText(null);
    hideKeyboard(mEtKeywords);
    if (StringUtils.isEmpty(keywords)) {
      return;
    }
    if (scanMode == ScanMode.BAR_CODE.key) {
      // A bar code is first treated as a box code only in SINGLE_NUM with STORAGE_INV box mode,
      // and other bar-code scans go straight to product lookup.
      if (MoveOffMode.SINGLE_NUM.key == moveOffMode && locatorBoxMode == LocatorBoxMode.STORAGE_INV.key) {
        queryBoxRuleDetails(keywords);
      } else {
        queryByBarCode(keywords);
      }
    } else if (scanMode == ScanMode.SKU_CODE.key) {
      queryBySkuCode(keywords);
    } else if (scanMode == ScanMode.BOX_CODE.key) {
      queryByBoxCode(keywords);
    }
  }

  private void queryByBarCode(final String barCode) {
    if (StringUtils.isEmpty(barCode)) {
      return;
    }
    queryByCode(barCode, null);
  }

  private void queryBySkuCode(final String skuCode) {
    if (StringUtils.isEmpty(skuCode)) {
      return;
    }
    queryByCode(null, skuCode);
  }

  private void queryByCode(final String barCode, final String skuCode) {
    showLoading();
    // The standard and non-standard batch flags are always opposites, so the query asks for
    // exactly one kind of batch data.
    String locatorId = this.locator.getLocatorId();
    boolean enableSn = this.enableBatchSn;
    boolean fetchStandardBatchData = this.enableStandardProduceBatchSn;
    boolean fetchNonStandardBatchData = !this.enableStandardProduceBatchSn;
    // Unit levels are requested only in SINGLE_NUM with basic multi-unit enabled.
    boolean fetchLevelMode = MoveOffMode.SINGLE_NUM.key == moveOffMode && enableOpenBasicMultiUnit;
    locInvRepository.queryLocInvByProduct(locatorId, barCode, skuCode, enableSn, fetchStandardBatchData,
        fetchNonStandardBatchData, null, fetchLevelMode, new ResponseCallback<GetLocInvListResponse>(this) {
      @Override
      public void onError(int errorCode, String errorMessage) {
        showQueryFailure(errorMessage);
      }

      @Override
      public void onSuccess(GetLocInvListResponse response) {
        // Passes the bar code, which is null for SKU-code queries, so a unit size is derived only
        // from a scanned bar code.
        handleQueryResult(response.getInvList(), barCode, null);
      }
    });
  }

  private void showQueryFailure(final String errorMessage) {
    dismissLoading();
    // Falls back to the generic invalid-SKU text when the server sends no message.
    String showMessage = StringUtils.isNotEmpty(errorMessage) ? errorMessage : getString(R.string.sku_invalid);
    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    FeedbackUtils.showToastMessage(this, showMessage, Toast.LENGTH_SHORT);
  }

  /**
   * Filters out rows with no usable quantity or no code. Box-rule results go to addBoxRuleInvs,
   * and plain product results go to addInvListToDetails.
   */
  private void handleQueryResult(List<LocInv> invList, final String barCode, List<BoxRuleDetail> boxRuleDetails) {
    dismissLoading();
    invList = filterAvailableInv(invList);
    if (invList == null || invList.size() == 0) {
      showQueryFailure(null);
      return;
    }
    if (boxRuleDetails != null && boxRuleDetails.size() > 0) {
      addBoxRuleInvs(invList, boxRuleDetails);
    } else {
      addInvListToDetails(invList, barCode);
    }
  }

  private void addInvListToDetails(List<LocInv> finalList, String barCode) {
    if (finalList == null || finalList.size() == 0) {
      return;
    }
    // A single match is added at once, while several matches open the single-select chooser, whose
    // pick returns through onSelectInvListEvent.
    if (finalList.size() == 1) {
      LocInv inv = finalList.get(0);
      // Frozen quantity wins when positive. With freeze 0 and available 12 in TOTAL_NUM, the row
      // starts at 12, but with freeze 3 it starts at 3.
      String available = NumberUtil.toInt(inv.getFreezeNum()) > 0 ? inv.getFreezeNum() : inv.getAvailableNum();
      // Outside TOTAL_NUM the starting quantity is the unit size BarCodeIndex reports for the
      // scanned code and this inventory row.
      String num = MoveOffMode.TOTAL_NUM.key == moveOffMode ? String.valueOf(Math.max(0, NumberUtil.toInt(available)))
          : BarCodeIndex.getSkuUnitSize(barCode, inv);
      addInvToDetail(inv, num);
    } else {
      openChooseLocInv(finalList, false);
    }
  }

  /**
   * A failed box-rule lookup does not show an error. It retries the same code as an ordinary bar
   * code, which shows loading again.
   */
  private void queryBoxRuleDetails(final String boxCode) {
    showLoading();
    boxRuleRepository.queryBoxRuleDetailsByBox(boxCode, new ResponseCallback<GetBoxRuleDetailListResponse>(this) {
      @Override
      public void onError(int errorCode, String errorMessage) {
        fallbackQueryByBarCode(boxCode);
      }

      @Override
      public void onSuccess(GetBoxRuleDetailListResponse response) {
        handleBoxRuleDetails(response.getDetailList(), boxCode);
      }
    });
  }

  private void fallbackQueryByBarCode(final String boxCode) {
    queryByBarCode(boxCode);
  }

  private void handleBoxRuleDetails(List<BoxRuleDetail> detailList, String boxCode) {
    // A code that is not a box rule falls back to a bar-code query. Loading is dismissed only on
    // the box-rule path.
    if (detailList == null || detailList.size() == 0) {
      fallbackQueryByBarCode(boxCode);
      return;
    }
    dismissLoading();
    // The first detail's rule id stands for the whole box. It is lower-cased so it matches the ids
    // stored in usedRuleIds without regard to case.
    String ruleId = detailList.get(0).getRuleId();
    String lowerRuleId = StringUtils.isNotEmpty(ruleId) ? ruleId.toLowerCase(Locale.getDefault()) : null;
    if (isRuleUsed(lowerRuleId)) {
      FeedbackUtils.showToastRes(this, R.string.box_rule_has_add_to_list, Toast.LENGTH_SHORT);
      FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
      return;
    }
    if (hasMultiBatchSku(detailList)) {
      FeedbackUtils.showToastRes(this, R.string.sku_multi_produce_batch_check, Toast.LENGTH_SHORT);
      FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
      return;
    }
    queryBoxRuleSkus(detailList);
  }

  /**
   * An empty id is turned into null, so a rule without an id matches an earlier rule that was also
   * stored as null.
   */
  private boolean isRuleUsed(String lowerRuleId) {
    String key = StringUtils.isNotEmpty(lowerRuleId) ? lowerRuleId : null;
    return usedRuleIds != null && usedRuleIds.contains(key);
  }

  /**
   * Allows a box with no produce-batch SKUs, or a box holding exactly one SKU that is
   * batch-enabled. For example, two details with one batch-enabled gives a list of size 1, which
   * differs from 2, so the box is rejected.
   */
  private boolean hasMultiBatchSku(List<BoxRuleDetail> detailList) {
    List<String> skuIdList = new ArrayList<>();
    for (int i = 0; i < detailList.size(); i++) {
      BoxRuleDetail detail = detailList.get(i);
      if (detail.getEnableProduceBatchSn()) {
        skuIdList.add(detail.getSkuId());
      }
    }
    return skuIdList.size() != 0 && (skuIdList.size() != 1 || skuIdList.size() != detailList.size());
  }

  /**
   * Looks up inventory at this locator for every SKU in the box in one request. The rule details
   * travel with the callback so the result can be matched back to them.
   */
  private void queryBoxRuleSkus(List<BoxRuleDetail> detailList) {
    List<String> skuList = new ArrayList<>();
    for (BoxRuleDetail detail : detailList) {
      skuList.add(detail.getSkuId());
    }
    String locatorId = this.locator.getLocatorId();
    locInvRepository.queryLocInvBySkuIdsAtLocator(skuList, locatorId, enableBatchSn, enableStandardProduceBatchSn,
        !enableStandardProduceBatchSn, MoveOffMode.SINGLE_NUM.key == moveOffMode && enableOpenBasicMultiUnit,
        new ResponseCallback<GetLocInvListResponse>(this) {

      @Override
      public void onError(int i, String s) {
        showQueryFailure(s);
      }

      @Override
      public void onSuccess(GetLocInvListResponse o) {
        handleQueryResult(o.getInvList(), null, detailList);
      }
    }

    );
  }

  private void queryByBoxCode(String inputCode) {
    if (StringUtils.isEmpty(inputCode)) {
      return;
    }
    queryByKeyword(inputCode);
  }

  /**
   * Looks up box inventory at this locator for the typed code. The result goes through the same
   * filter and single-or-chooser path as product lookups.
   */
  private void queryByKeyword(final String inputCode) {
    showLoading();
    String locatorId = this.locator.getLocatorId();
    locInvRepository.queryBoxLocInv(locatorId, inputCode, null, null, enableBatchSn,
        enableStandardProduceBatchSn, null, null, null, Boolean.TRUE, new ResponseCallback<GetLocInvListResponse>(this) {

          @Override
          public void onError(int i, String s) {
            showQueryError(s);
          }

          @Override
          public void onSuccess(GetLocInvListResponse o) {
            handleKeywordResult(o.getInvList());
          }
        });
  }

  private void showQueryError(String s) {
    dismissLoading();
    // Uses the box-specific invalid text when the server sends no message.
    String showMessage = StringUtils.isNotEmpty(s) ? s : getString(R.string.box_code_invalid);
    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    FeedbackUtils.showToastMessage(this, showMessage, Toast.LENGTH_SHORT);
  }

  private void handleKeywordResult(List<LocInv> locInvs) {
    dismissLoading();
    locInvs = filterAvailableInv(locInvs);
    if (locInvs == null || locInvs.size() == 0) {
      showQueryError(null);
      return;
    }
    // Box results carry no bar code, so outside TOTAL_NUM the unit size comes from BarCodeIndex
    // with a null code.
    addInvListToDetails(locInvs, null);
  }

  /**
   * Adds every row picked in the chooser, whether single or multi-select. A row starts at its
   * total in TOTAL_NUM and at 1 otherwise, with no balance check at this step.
   */
  private void addInvList(List<LocInv> invList) {
    if (null != invList && invList.size() != 0) {
      this.scrollPosition = -1;
      int failNum = 0;
      for (LocInv inv : invList) {
        JobDetail jobDetail = buildJobDetail(inv);
        boolean addSuccess = addDetail(jobDetail,
            MoveOffMode.TOTAL_NUM.key == moveOffMode ? String.valueOf(Math.max(0, NumberUtil.toInt(jobDetail.getTotalNum()))) : String.valueOf(1));
        if (addSuccess) {
          // Keeps the index of the first row that was added, so the list scrolls to the start of
          // the new block.
          int position = this.scrollPosition;
          if (position == -1 && jobDetails != null) {
            position = jobDetails.indexOf(jobDetail);
          }
          this.scrollPosition = position;
        } else {
          failNum++;
        }
      }
      dismissLoading();
      // If all rows are added, a success sound plays. If some fail, a partial-failure toast
      // appears, and if all fail, an already-added toast appears. With 3 picks and 1 already
      // present, the partial toast is shown.
      if (failNum == 0) {
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
      } else if (failNum < invList.size()) {
        FeedbackUtils.showToastRes(this, R.string.exist_some_exception_item, Toast.LENGTH_SHORT);
      } else {
        FeedbackUtils.showToastRes(this, R.string.all_inv_already_add, Toast.LENGTH_SHORT);
      }
      refreshDetailList();
      if (scrollPosition != -1) {
        mRvDetailList.scrollToPosition(scrollPosition);
      }
      updateSubmitButton();
    }
  }

  /**
   * The chooser result comes back as a SelectInvListEvent event.
   */
  private void openChooseLocInv(List<LocInv> list, boolean multiSelectType) {
    // Loading is shown and dismissed around launching the chooser only, and the picked rows arrive
    // later as an event.
    showLoading();
    String locatorCode = null;
    if (locator != null) {
      locatorCode = locator.getLocatorCode();
    }
    ChooseLocInvActivity.start(this, multiSelectType, locatorCode, enableBatchSn,
        enableStandardProduceBatchSn, enableDefectiveInventory, false, false, true, list);
    dismissLoading();
  }

  /**
   * Creates the row containers on first use. A type other than SKU or BOX is refused.
   */
  private boolean addDetail(JobDetail jobDetail, String skuUnitSize) {
    if (null == jobDetail) {
      return false;
    }
    if (null == jobDetails) {
      jobDetails = new ArrayList<>();
    }
    if (this.skuDetailMap == null) {
      this.skuDetailMap = new HashMap<>(16);
    }
    if (this.skuKeys == null) {
      this.skuKeys = new ArrayList<>();
    }
    if (this.boxDetailMap == null) {
      this.boxDetailMap = new HashMap<>(16);
    }
    if (this.boxKeys == null) {
      this.boxKeys = new ArrayList<>();
    }
    if (LocInvType.SKU.key == jobDetail.getType()) {
      return addSkuDetail(jobDetail, skuUnitSize);
    } else if (LocInvType.BOX.key == jobDetail.getType()) {
      return addBoxDetail(jobDetail, skuUnitSize);
    }
    return false;
  }

  /**
   * Finds an existing row by box-rule id for boxes or by SKU id for products, each together with
   * the produce batch.
   */
  private void addInvToDetail(LocInv inv, String skuUnitSize) {
    if (null == inv) {
      return;
    }
    scrollPosition = -1;
    int type = inv.getType();
    JobDetail detail = findDetail(
        LocInvType.BOX.key == type ? inv.getBoxRuleId() : inv.getSkuId(), inv.getProduceBatchId(), type);
    if (null == detail) {
      detail = buildJobDetail(inv);
      // A new row is added only if its starting quantity fits the inventory balance.
      if (!checkNumNotExceedBalance(skuUnitSize, detail)) {
        return;
      }
      // False here means the key was already taken, for example by a key passed in through start.
      boolean addSuccess = addDetail(detail, skuUnitSize);
      if (addSuccess) {
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
      } else if (LocInvType.SKU.key == type) {
        FeedbackUtils.showToastRes(this, R.string.sku_has_add_to_list, Toast.LENGTH_SHORT);
      } else if (LocInvType.BOX.key == type) {
        FeedbackUtils.showToastRes(this, R.string.box_has_add_to_list, Toast.LENGTH_SHORT);
      }
    } else {
      // In SINGLE_NUM a repeat scan adds the unit size. A row at 2 scanned with unit size 6
      // becomes 8, still subject to the balance check in updateDetailNum.
      if (MoveOffMode.SINGLE_NUM.key == moveOffMode) {
        int num = NumberUtil.toInt(detail.getCurrentNum()) + NumberUtil.toInt(skuUnitSize);
        updateDetailNum(detail, String.valueOf(num), true);
      } else if (MoveOffMode.TOTAL_NUM.key == moveOffMode) {
        if (LocInvType.SKU.key == type) {
          FeedbackUtils.showToastRes(this, R.string.sku_has_add_to_list, Toast.LENGTH_SHORT);
        } else if (LocInvType.BOX.key == type) {
          FeedbackUtils.showToastRes(this, R.string.box_has_add_to_list, Toast.LENGTH_SHORT);
        }
      }
    }
    // The list refreshes and scrolls to the row even when the add was refused, so the operator
    // sees the existing entry.
    refreshDetailList();
    int position = -1;
    if (jobDetails != null) {
      position = jobDetails.indexOf(detail);
    }
    scrollPosition = position;
    if (position != -1) {
      mRvDetailList.scrollToPosition(position);
    }
    updateSubmitButton();
  }

  /**
   * Refuses an SKU whose key is already in skuKeys, including keys from start, or already in the
   * map. Otherwise it stores the row.
   */
  private boolean addSkuDetail(JobDetail jobDetail, String skuUnitSize) {
    if (LocInvType.BOX.key == jobDetail.getType()) {
      return false;
    }
    String skuKey = buildDetailKey(jobDetail.getSkuId(), jobDetail.getProduceBatchId(), LocInvType.SKU.key);
    boolean containsKey = this.skuKeys.contains(skuKey);
    return !containsKey && this.skuDetailMap.get(skuKey) == null && addDetailToJobDetail(skuKey, jobDetail, skuUnitSize);
  }

  private boolean addBoxDetail(JobDetail jobDetail, String skuUnitSize) {
    if (LocInvType.SKU.key == jobDetail.getType()) {
      return false;
    }
    String boxKey = buildDetailKey(jobDetail.getBoxRuleId(), jobDetail.getProduceBatchId(), LocInvType.BOX.key);
    boolean containsKey = this.boxKeys.contains(boxKey);
    return !containsKey && this.boxDetailMap.get(boxKey) == null && addDetailToJobDetail(boxKey, jobDetail, skuUnitSize);
  }

  /**
   * Overwrites the starting quantity from buildJobDetail with the given size passed through
   * NumberUtil.toInt. The row then goes into the map, the visible list and the key list together,
   * which keeps all three in step.
   */
  private boolean addDetailToJobDetail(String key, JobDetail jobDetail, String skuUnitSize) {
    jobDetail.setCurrentNum(String.valueOf(NumberUtil.toInt(skuUnitSize)));
    if (LocInvType.SKU.key == jobDetail.getType()) {
      skuDetailMap.put(key, jobDetail);
      jobDetails.add(jobDetail);
      skuKeys.add(key);
    } else if (LocInvType.BOX.key == jobDetail.getType()) {
      boxDetailMap.put(key, jobDetail);
      jobDetails.add(jobDetail);
      boxKeys.add(key);
    }
    return true;
  }

  /**
   * An empty id finds nothing. Only SKU and BOX types have a map to search.
   */
  private JobDetail findDetail(String boxOrSkuId, String produceBatchId, int type) {
    if (StringUtils.isEmpty(boxOrSkuId)) {
      return null;
    }
    Map<String, JobDetail> jobDetailMap = null;
    if (LocInvType.SKU.key == type) {
      jobDetailMap = skuDetailMap;
    } else if (LocInvType.BOX.key == type) {
      jobDetailMap = boxDetailMap;
    }
    String boxOrSkuKey = buildDetailKey(boxOrSkuId, produceBatchId, type);
    return null != jobDetailMap ? jobDetailMap.get(boxOrSkuKey) : null;
  }

  /**
   * SKU rows take product and barcode fields, and box rows take box-rule fields. Both take owner,
   * batch and locator data.
   */
  private JobDetail buildJobDetail(LocInv inv) {
    JobDetail detail = new JobDetail();
    detail.setUniqueId(IdGenerator.nextId());
    if (LocInvType.SKU.key == inv.getType()) {
      detail.setSkuId(inv.getSkuId());
      detail.setBarCode(inv.getBarCode());
      detail.setExtBarCodeList(inv.getExtBarCodeList());
      detail.setTotalBarCodeList(inv.getTotalBarCodeList());
      detail.setSkuFractUnitList(inv.getSkuFractUnitList());
      detail.setSkuCode(inv.getSkuCode());
      detail.setGoodsId(inv.getGoodsId());
      detail.setGoodsCode(inv.getGoodsCode());
      detail.setGoodsName(inv.getGoodsName());
      detail.setSkuValue1(inv.getSkuValue1());
      detail.setSkuValue2(inv.getSkuValue2());
      detail.setArticleNumber(inv.getArticleNumber());
      detail.setLevelId(inv.getLevelId());
      detail.setLevelName(inv.getLevelName());
      detail.setGoodsRemark(inv.getGoodsRemark());
    } else if (LocInvType.BOX.key == inv.getType()) {
      detail.setBoxType(inv.getBoxType());
      detail.setBoxRuleId(inv.getBoxRuleId());
      detail.setBoxCode(inv.getBoxCode());
      detail.setBoxUnit(inv.getBoxUnit());
      detail.setSkuTypeNum(inv.getSkuTypeNum());
      detail.setSkuNum(inv.getSkuNum());
      detail.setBoxSpec(inv.getBoxSpec());
      detail.setBoxTime(inv.getBoxTime());
      detail.setBoxer(inv.getBoxer());
      detail.setBoxStatus(inv.getBoxStatus());
      detail.setBoxRealStatus(inv.getBoxRealStatus());
    }
    detail.setSkuPic(inv.getSkuPic());
    detail.setUnit(inv.getUnit());
    detail.setOwnerId(inv.getOwnerId());
    detail.setOwnerName(inv.getOwnerName());
    detail.setEnableInBatchSn(inv.getEnableInBatchSn());
    detail.setInBatchId(inv.getInBatchId());
    detail.setInBatchNo(inv.getInBatchNo());
    detail.setEnableProduceBatchSn(inv.getEnableProduceBatchSn());
    detail.setProduceBatchId(inv.getProduceBatchId());
    detail.setProduceBatchNo(inv.getProduceBatchNo());
    detail.setProduceDate(inv.getProduceDate());
    detail.setExpireDate(inv.getExpireDate());
    detail.setProduceBatchExtPropList(inv.getProduceBatchExtPropList());
    detail.setSourceLocatorId(inv.getLocatorId());
    detail.setSourceLocatorCode(inv.getLocatorCode());
    // Captures the basket chosen at build time.
    detail.setCirculationBasket(circulationBasket);
    String freezeNum = inv.getFreezeNum();
    // Frozen quantity wins when positive. With freeze 5 the total and current values are 5 and the
    // row is marked frozen, while with freeze 0 and available 10 they are 10 and it is not frozen.
    String totalNum = NumberUtil.toInt(freezeNum) > 0 ? freezeNum : inv.getAvailableNum();
    detail.setTotalNum(totalNum);
    detail.setCurrentNum(totalNum);
    detail.setIsFrozen(NumberUtil.toInt(freezeNum) > 0);
    detail.setType(inv.getType());
    detail.setInventoryProperty(inv.getInventoryProperty());
    detail.setActualNum(inv.getTotalNum());
    return detail;
  }

  /**
   * Joins the parts with underscores. For example, id A1 with batch B7 becomes A1_B7_ followed by
   * the type key, so the same SKU in two produce batches gets two rows.
   */
  private String buildDetailKey(String boxOrSkuId, String produceBatchId, int type) {
    return StringUtils.joinNonEmpty("_", boxOrSkuId, produceBatchId, String.valueOf(type));
  }

  /**
   * Refuses an empty list, any row at 0 or below, and any mix of SKU and box rows.
   */
  private boolean validateDetails() {
    if (null == jobDetails || jobDetails.size() == 0) {
      FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
      FeedbackUtils.showToastRes(this, R.string.sku_list_empty, Toast.LENGTH_SHORT);
      return false;
    }
    Set<String> skuIds = new HashSet<>();
    Set<String> ruleIds = new HashSet<>();
    for (JobDetail detail : jobDetails) {
      if (NumberUtil.toInt(detail.getCurrentNum()) <= 0) {
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastRes(this, R.string.sku_num_invalid, Toast.LENGTH_SHORT);
        return false;
      }
      // 商品与箱不能混在同一任务中
      if (LocInvType.SKU.key == detail.getType()) {
        // The mix check also counts box keys, including keys passed in through start, so an SKU
        // row is refused when any box key exists.
        if (ruleIds.size() > 0 || (boxKeys != null && boxKeys.size() > 0)) {
          FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
          FeedbackUtils.showToastRes(this, R.string.multi_mode_not_support, Toast.LENGTH_SHORT);
          return false;
        }
        String skuId = detail.getSkuId();
        if (StringUtils.isNotEmpty(skuId)) {
          skuIds.add(skuId);
        }
      } else if (LocInvType.BOX.key == detail.getType()) {
        if (skuIds.size() > 0 || (skuKeys != null && skuKeys.size() > 0)) {
          FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
          FeedbackUtils.showToastRes(this, R.string.multi_mode_not_support, Toast.LENGTH_SHORT);
          return false;
        }
        String ruleId = detail.getBoxRuleId();
        if (StringUtils.isNotEmpty(ruleId)) {
          ruleIds.add(ruleId);
        }
      }
    }
    return true;
  }

  private void finishWithResult() {
    // The result is posted after finish is called. usedRuleIds is null if no box rule was
    // expanded.
    finish();
    EventBus.getDefault().post(new SubmitCreateMoveTaskOffEvent(jobDetails, usedRuleIds));
  }

  /**
   * Applies a new quantity to the stored row whose key matches. The row passed in may come from an
   * event and is used only to build that key and check the balance.
   */
  private void updateDetailNum(JobDetail jobDetail, String currentNum, boolean showResult) {
    if (null == jobDetail) {
      return;
    }
    // A quantity above the real balance is refused before anything changes.
    if (!checkNumNotExceedBalance(currentNum, jobDetail)) {
      return;
    }
    if (showResult) {
      FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
    }
    scrollPosition = -1;
    int type = jobDetail.getType();
    Map<String, JobDetail> map = null;
    List<String> keys = null;
    String boxOrSkuId = null;
    String produceBatchId = jobDetail.getProduceBatchId();
    if (LocInvType.SKU.key == jobDetail.getType()) {
      boxOrSkuId = jobDetail.getSkuId();
      map = skuDetailMap;
      keys = skuKeys;
    } else if (LocInvType.BOX.key == jobDetail.getType()) {
      boxOrSkuId = jobDetail.getBoxRuleId();
      map = boxDetailMap;
      keys = boxKeys;
    }
    if (null == boxOrSkuId) {
      return;
    }
    JobDetail current = findDetail(boxOrSkuId, produceBatchId, type);
    if (current == null) {
      return;
    }
    String key = buildDetailKey(boxOrSkuId, produceBatchId, type);
    current.setCurrentNum(currentNum);
    // A quantity of 0 or less removes the row from the map, the key list and the visible list.
    // indexOf then returns -1, so there is no scroll.
    if (NumberUtil.toInt(currentNum) <= 0) {
      if (map != null) {
        map.remove(key);
      }
      if (keys != null) {
        keys.remove(key);
      }
      if (null != jobDetails) {
        jobDetails.remove(current);
      }
    }
    refreshDetailList();
    updateSubmitButton();
    int position = -1;
    if (jobDetails != null) {
      position = jobDetails.indexOf(current);
    }
    scrollPosition = position;
    if (position != -1) {
      mRvDetailList.scrollToPosition(position);
    }
  }

  private void setLocator() {
    // Requires a non-null locator from the launching intent.
    mTvLocator.setText(locator.getLocatorCode());
  }

  private void refreshDetailList() {
    // Hands over the same list object and redraws everything.
    detailAdapter.setJobDetails(jobDetails);
    detailAdapter.notifyDataSetChanged();
  }

  /**
   * Expands a box rule into SKU rows, but only outside TOTAL_NUM. Inventory is grouped by each
   * detail's SKU id, compared without regard to case.
   */
  private void addBoxRuleInvs(List<LocInv> locInvList, List<BoxRuleDetail> detailList) {
    if (MoveOffMode.TOTAL_NUM.key == moveOffMode) {
      return;
    }
    if (null == locInvList || locInvList.size() == 0 || detailList == null || detailList.size() == 0) {
      return;
    }
    Map<String, List<LocInv>> detailMap = new HashMap<>();
    for (BoxRuleDetail detail : detailList) {
      List<LocInv> existList = detailMap.get(detail.getSkuId());
      List<LocInv> newList = existList != null ? existList : new ArrayList<LocInv>();
      for (LocInv locInv : locInvList) {
        if (detail.getSkuId().equalsIgnoreCase(locInv.getSkuId())) {
          newList.add(locInv);
        }
      }
      detailMap.put(detail.getSkuId(), newList);
    }
    // If any SKU in the box has no inventory here, the whole box is refused before any row is
    // added.
    for (Map.Entry<String, List<LocInv>> entry : detailMap.entrySet()) {
      List<LocInv> entryList = entry.getValue();
      if (entryList == null || entryList.size() == 0) {
        String showMessage = getString(R.string.box_detail_sku_null);
        FeedbackUtils.showToastMessage(this, showMessage, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        return;
      }
    }
    // A box holding one SKU found in several inventory rows opens the chooser instead of choosing
    // automatically.
    if (detailMap.size() == 1 && locInvList.size() > 1) {
      FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
      openChooseLocInv(locInvList, false);
    } else {
      for (BoxRuleDetail detail : detailList) {
        List<LocInv> detailInvList = detailMap.get(detail.getSkuId());
        if (detailInvList == null || detailInvList.size() == 0) {
          return;
        }
        LocInv inv = null;
        // Picks the first inventory row whose quantity covers the box amount, using an existing
        // row's balance when there is one. For a box amount of 4 with rows of 3 and 6, the row
        // with 6 is chosen and added at 4.
        for (LocInv invTemp : detailInvList) {
          JobDetail jobDetail = findDetail(invTemp.getSkuId(), invTemp.getProduceBatchId(), LocInvType.SKU.key);
          int skuDetailNum = jobDetail != null ? NumberUtil.toInt(jobDetail.getBalanceNum()) : NumberUtil.toInt(
              NumberUtil.toInt(invTemp.getFreezeNum()) > 0 ? invTemp.getFreezeNum() : invTemp.getAvailableNum());
          if (NumberUtil.toInt(detail.getNum()) <= skuDetailNum) {
            inv = invTemp;
            break;
          }
        }
        // Returns at once, so SKUs handled earlier in the loop keep their rows and the rule id is
        // not recorded.
        if (null == inv) {
          FeedbackUtils.showToastRes(this, R.string.inv_not_enough_balance, Toast.LENGTH_SHORT);
          FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
          return;
        }
        addInvToDetail(inv, detail.getNum());
      }
    }
    // Marks the rule as used once the box is expanded or the chooser is opened, so the same box
    // cannot be scanned in twice.
    if (null == usedRuleIds) {
      usedRuleIds = new ArrayList<>();
    }
    BoxRuleDetail detail = detailList.get(0);
    String ruleId = detail.getRuleId();
    usedRuleIds.add(StringUtils.isNotEmpty(ruleId) ? ruleId.toLowerCase(Locale.getDefault()) : null);
  }

  private void refreshCirculationBasketText() {
    mTvCirculationBasket.setText(circulationBasket);
  }

  private void refreshCirculationBasketView() {
    mLayoutCirculationBasket.setVisibility(enableCirculationBasket ? View.VISIBLE : View.GONE);
  }

  private void refreshScanModeView() {
    mTvMode.setText(ScanMode.getValueByKey(this, scanMode));
    // The bar-code hint asks for a box code, matching the box-rule lookup that bar-code scans may
    // try.
    mEtKeywords.setHint(
        scanMode == ScanMode.BAR_CODE.key ? R.string.hint_scan_box_code
            : scanMode == ScanMode.SKU_CODE.key ? R.string.hint_input_product_code
                : R.string.hint_input_obj_code);
  }

  private void initScanModeOptions() {
    List<String> options = new ArrayList<>();
    options.add(ScanMode.BAR_CODE.getValue(this));
    options.add(ScanMode.SKU_CODE.getValue(this));
    // The box-code option appears only when the company has the box module.
    if (null != company && company.getEnableBoxModule()) {
      options.add(ScanMode.BOX_CODE.getValue(this));
    }
    String scanModeValue = ScanMode.getValueByKey(this, scanMode);
    // A saved mode that is not among the options falls back to bar code, which keeps the dialog's
    // selected index valid.
    if (!options.contains(scanModeValue)) {
      scanMode = ScanMode.BAR_CODE.key;
      scanModeValue = ScanMode.BAR_CODE.getValue(this);
    }
    int selected = options.indexOf(scanModeValue);
    queryModeDialog.setItems(options, selected);
    refreshScanModeView();
  }

  private boolean checkNumNotExceedBalance(String currentNum, JobDetail jobDetail) {
    // Equal is allowed. With a real balance of 10, a quantity of 10 passes and 11 is refused.
    if (NumberUtil.toInt(currentNum) > NumberUtil.toInt(jobDetail.getRealBalanceNum())) {
      FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
      int textResource = LocInvType.BOX.key == jobDetail.getType() ? R.string.inv_box_not_enough_balance
          : R.string.inv_not_enough_balance;
      FeedbackUtils.showToastRes(this, textResource, Toast.LENGTH_SHORT);
      return false;
    }
    return true;
  }

  // 只保留可用数量大于0且有商品编码或箱码的库存
  private List<LocInv> filterAvailableInv(List<LocInv> locInvList) {
    // Returns null for null or empty input but may return an empty list. Callers check for both.
    if (null == locInvList || locInvList.size() == 0) {
      return null;
    }
    List<LocInv> finalList = new ArrayList<>();
    for (LocInv inv : locInvList) {
      String freezeNum = inv.getFreezeNum();
      // Uses the frozen quantity when positive, the same rule as buildJobDetail.
      String availableNum = NumberUtil.toInt(freezeNum) > 0 ? freezeNum : inv.getAvailableNum();
      int num = NumberUtil.toInt(availableNum);
      String skuOrBoxCode = LocInvType.SKU.key == inv.getType() ? inv.getSkuCode() : (LocInvType.BOX.key == inv.getType() ? inv.getBoxCode() : null);
      boolean validSku = num > 0 && !StringUtils.isEmpty(skuOrBoxCode);
      if (validSku) {
        finalList.add(inv);
      }
    }
    return finalList;
  }

  /**
   * Loads every inventory row at the locator into the multi-select chooser. Nothing happens
   * without a locator code.
   */
  private void addAllInventory() {
    String locatorCode = this.locator != null ? this.locator.getLocatorCode() : null;
    if (StringUtils.isEmpty(locatorCode)) {
      return;
    }
    showLoading();
    locInvRepository.queryLocInvByLocatorCode(null, locatorCode, enableBatchSn, enableStandardProduceBatchSn, null, Boolean.TRUE, new ResponseCallback<GetLocInvListResponse>(this) {
      @Override
      public void onError(int errorCode, String errorMessage) {
        showAddAllError(errorMessage);
      }

      @Override
      public void onSuccess(GetLocInvListResponse response) {
        handleAddAllResult(response.getInvList());
      }
    });
  }

  private void showAddAllError(String errorMessage) {
    dismissLoading();
    String showMessage = StringUtils.isNotEmpty(errorMessage) ? errorMessage : getString(R.string.get_loc_inv_failed);
    FeedbackUtils.showToastMessage(this, showMessage, Toast.LENGTH_SHORT);
    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
  }

  private void handleAddAllResult(List<LocInv> locInvList) {
    dismissLoading();
    locInvList = filterAvailableInv(locInvList);
    if (locInvList == null || locInvList.size() == 0) {
      // An empty filtered result is reported with the not-in-location text, not a server error.
      showAddAllError(getString(R.string.sku_not_exist_in_location));
      return;
    }
    openChooseLocInv(locInvList, true);
  }

  private void updateSubmitButton() {
    // Only the colour changes, and submit relies on validateDetails to refuse an empty list.
    if (jobDetails != null && jobDetails.size() > 0) {
      mTvRight.setTextColor(getResources().getColor(R.color.orange_ff832b));
    } else {
      mTvRight.setTextColor(getResources().getColor(R.color.gray_999999));
    }
  }

  /**
   * The chosen mode is also passed to sessionStore.
   */
  private void onScanModeSelected(final String itemContent) {
    // Maps the chosen label back to its key and updates the hint. The next submitKeyword uses the
    // new mode.
    int key = ScanMode.getKeyByValue(this, itemContent);
    scanMode = key;
    sessionStore.saveSkuQueryMode(key);
    refreshScanModeView();
  }

  private void onSkuNumConfirmed(String skuCode, String skuNum, BaseModel holdingEntity) {
    skuNumEditDialog.dismiss();
    // The holding entity is the JobDetail given to showSku in onEditJobDetailNumEvent, so the cast
    // holds for edits opened there.
    updateDetailNum((JobDetail) holdingEntity, skuNum, false);
  }

  private void onCirculationBasketConfirmed(String basketCode) {
    setCirculationBasketAndRefreshText(basketCode);
  }

  private void setCirculationBasketAndRefreshText(String basketCode) {
    // Affects only rows built after this point.
    circulationBasket = basketCode;
    refreshCirculationBasketText();
  }

  private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    // Submits on the IME Done action or on an Enter key release. Returning true consumes every
    // editor action, so focus stays on the field.
    if (EditorInfo.IME_ACTION_DONE == actionId || (null != event && KeyEvent.ACTION_UP == event.getAction()
        && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
      submitKeyword();
    }
    return true;
  }
}
