/*
 * Runs the receiving screen for one stock-in apply. In normal mode, scanned goods are booked under
 * a chosen locator and defective locator and then submitted. In on-and-stock-in mode, each item
 * goes through a shelving guide that assigns its locators. Start-up loads flags, the stored mode,
 * the apply header and the owner policy; it then builds the barcode index and finally loads the
 * apply's rows. A scan goes through filter, barcode matching, selectSkuForInput, goods-info checks
 * and handleDetailAdded, which adds the pack size or opens the serial number, batch or guide
 * screen. Those screens report back through EventBus handlers that update currentDetail and the
 * shared caches. submitDetails sends the row copies held in normalLocatorDetails.
 */
package com.valrabex.wms.android.module.biz.stock;

import com.valrabex.wms.android.R;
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

import com.valrabex.wms.android.event.SubmitSerialNumberListEvent;
import com.valrabex.wms.android.event.SubmitRemarkEvent;
import com.valrabex.wms.android.event3.ChangeContainerEvent;
import com.valrabex.wms.android.event.select.SelectSkuEvent;
import com.valrabex.wms.android.event2.SubmitDetailInvPropExtPropEvent;
import com.valrabex.wms.android.event.stockin.SubmitStockInFailedEvent;
import com.valrabex.wms.android.event.stockin.EditStockInDetailInvPropExtPropEvent;
import com.valrabex.wms.android.event.stockin.EditStockInDetailProduceBatchEvent;
import com.valrabex.wms.android.event.stockin.ViewStockInSkuPicEvent;
import com.valrabex.wms.android.event.stockin.SaveStockInOnDataEvent;
import com.valrabex.wms.android.event.stockin.DeleteStockInDetailEvent;
import com.valrabex.wms.android.event.stockin.EditStockInSkuNumEvent;
import com.valrabex.wms.android.event.stockin.StockInProduceBatchDetail;
import com.valrabex.wms.android.event.stockin.EditMultiStockInLocatorEvent;
import com.valrabex.wms.android.event.stockin.FinishStockInEvent;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;
import com.valrabex.wms.android.service2.SkuService;
import com.valrabex.wms.android.service2.SkuServiceImpl;
import com.valrabex.wms.android.service2.StockInApi;
import com.valrabex.wms.android.service2.StockInRemoteImpl;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberFormatUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.common.EditTextType;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.equipment.Container;
import com.valrabex.wms.android.model.equipment.ContainerTurnoverBusinessType;
import com.valrabex.wms.android.model.goods.BoxRule;
import com.valrabex.wms.android.model.goods.GetSkuListResponse;
import com.valrabex.wms.android.model.goods.PictureViewExtData;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuFractUnit;
import com.valrabex.wms.android.model.goods.SkuProperty;
import com.valrabex.wms.android.model.inv.IllegalProduceBatch;
import com.valrabex.wms.android.model.inv.IllegalSerialNumber;
import com.valrabex.wms.android.model.inv.InvPropExtProp;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.inv.ProduceBatch;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.stock.ExceptionStockIn;
import com.valrabex.wms.android.model.stock.ExceptionStockInType;
import com.valrabex.wms.android.model.stock.GetStockInApplyDetailListResponse;
import com.valrabex.wms.android.model.stock.SerialNumberError;
import com.valrabex.wms.android.model.stock.SnInvStockInCheckResponse;
import com.valrabex.wms.android.model.stock.StockInApply;
import com.valrabex.wms.android.model.stock.StockInApplyType;
import com.valrabex.wms.android.model.stock.StockInBizType;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.model.stock.StockInDialogConfig;
import com.valrabex.wms.android.model.stock.StockInGoodsCheckType;
import com.valrabex.wms.android.model.stock.StockInOnMode;
import com.valrabex.wms.android.model.stock.StockInProduceBatch;
import com.valrabex.wms.android.model.stock.StockInType;
import com.valrabex.wms.android.model.stock.SubmitStockInResponse;
import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.storage.GetStorageOwnerPolicyListResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.storage.ProduceBatchForbiddenVerifyMode;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.EditTextActivity;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.goods.SkuSelectorActivity;
import com.valrabex.wms.android.module.biz.inv.InputInvPropExtPropActivity;
import com.valrabex.wms.android.module.biz.inv.InputSerialNumberActivity;
import com.valrabex.wms.android.module.biz.storage.LocatorSelectorActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.DragViewHelper;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InventoryStockInActivity extends BaseActivity {

  @BindView(R.id.et_barcode)
  ExecutableEditText mEtBarcode;

  @BindView(R.id.iv_left)
  ImageView mIvLeft;

  @BindView(R.id.iv_remark)
  ImageView mIvRemark;

  @BindView(R.id.layout_defective_locator)
  LinearLayout mLayoutDefectiveLocator;

  @BindView(R.id.layout_btn_left)
  View mLayoutLeft;

  @BindView(R.id.layout_locator)
  View mLayoutLocator;

  @BindView(R.id.layout_on)
  View mLayoutOnMode;

  @BindView(R.id.layout_owner)
  View mLayoutOwner;

  @BindView(R.id.layout_btn_right)
  View mLayoutRight;

  @BindView(R.id.layout_touch)
  View mLayoutTouch;

  @BindView(R.id.rv_apply_detail_list)
  RecyclerView mRvDetailList;

  @BindView(R.id.toolbar)
  Toolbar mToolbar;

  @BindView(R.id.tv_apply_code)
  TextView mTvApplyCode;

  @BindView(R.id.tv_apply_status)
  TextView mTvApplyStatus;

  @BindView(R.id.tv_apply_type)
  TextView mTvApplyType;

  @BindView(R.id.tv_defective_locator)
  TextView mTvDefectiveLocator;

  @BindView(R.id.tv_prop)
  TextView mTvInvProp;

  @BindView(R.id.tv_label_defective_locator)
  TextView mTvLabelDefectiveLocator;

  @BindView(R.id.tv_label_locator)
  TextView mTvLabelLocator;

  @BindView(R.id.tv_locator_code)
  TextView mTvLocatorCode;

  @BindView(R.id.tv_on)
  TextView mTvOn;

  @BindView(R.id.tv_on_mode)
  TextView mTvOnMode;

  @BindView(R.id.tv_owner)
  TextView mTvOwner;

  @BindView(R.id.tv_right)
  TextView mTvRight;

  @BindView(R.id.tv_title)
  TextView mTvTitle;

  /**
   * Assigned in initServices. Besides the remote calls, it loads and saves the chosen on mode.
   */
  private StockInApi stockInRepository;

  /**
   * Used only by the goods-info lookups, which query by SKU code.
   */
  private SkuService skuRepository;

  /**
   * The feature flags below are derived in applyUseMode from the user profile and the storage
   * policy. Each stays false until that method runs.
   */
  private boolean enable3PL;

  private boolean enableMedicalIndustry;

  private boolean enableDefectiveInventory;

  private boolean enableInvPropExtProp;

  private boolean defectiveOnlyInDefectiveLocator;

  private boolean enableProduceBatchSn;

  /**
   * True only when serial numbers are on and either standard SN is enabled, or concise SN
   * registration at stock-in covers this apply's bill type. The scan-register, prefix-check and
   * custom-remark flags are all gated on it.
   */
  private boolean enableSn;

  private boolean enableScanSnRegist;

  private boolean enableVerifySnPrefix;

  private boolean enableSnCustomRemark;

  /**
   * Switches locator labels and messages to container wording, and is passed to the locator picker
   * and to the quantity dialog. It is computed in both initListeners and applyUseMode.
   */
  private boolean useContainerInventory;

  /**
   * NEVER_NOTIFY suppresses the goods-info warning dialog. The user's choice from that dialog's
   * buttons is saved in sessionStore and reloaded by applyUseMode.
   */
  private int dialogConfig = StockInDialogConfig.NOTIFY_EVERYTIME.key;

  /**
   * Boxed, but every comparison with the int keys below unboxes it, so it has to hold a value once
   * loadOnMode has run.
   */
  private Integer onMode = StockInOnMode.NORMAL.key;

  /**
   * Inventory property that new scans are booked under. togglePropMode flips it, and
   * selectSkuForInput uses it to choose an existing row or create a copy for the other property.
   */
  private int invProperty = LocInvProperty.NORMAL.key;

  /**
   * Keyed by detailKey, which leaves out the inventory property. One list therefore holds an apply
   * row together with its copy for the other property, and calcPendingNum and pendingNum sum over
   * that list.
   */
  private Map<String, List<StockInDetail>> detailsByKey;

  /**
   * Shelving lines last reported by the guide through SaveStockInOnDataEvent, grouped by
   * detailSubmitKey. navigateMultiStockIn uses them to split rows by locator.
   */
  private Map<String, List<StockInDetail>> savedOnDataMap;

  /**
   * SKU id (box rule id for box rows), then inventory property as a string, then detail id to row.
   * Each property map keeps insertion order and only the first row seen for a detail id.
   */
  private Map<String, Map<String, Map<String, StockInDetail>>> skuDetailMap;

  /**
   * Rows shown in the list, in display order. Copies created for the other property are inserted
   * at insertIndex, usually right after their source row.
   */
  private List<StockInDetail> detailList;

  /**
   * Set to -1 when the intent carries no apply or the apply has no type, so no bill-type rule
   * matches.
   */
  private int applyType;

  private ChooseConditionDialog modeDialog;

  private CustomAlertDialog modeSwitchDialog;

  /**
   * Mode picked in modeDialog, held here until modeSwitchDialog is confirmed when quantities would
   * be lost.
   */
  private Integer pendingOnMode;

  private SkuNumEditDialog skuNumDialog;

  private CustomAlertDialog notifyDialog;

  private CustomAlertDialog exitDialog;

  /**
   * detailSubmitKey to serial number map for normal mode. Single scanned serials go under the null
   * key, while a result from the SN input screen replaces the whole inner map for that row.
   */
  private Map<String, Map<String, List<SerialNumber>>> snMap;

  /**
   * detailSubmitKey to bucket to row copies; submitDetails sends exactly these copies. Normal-mode
   * booking keeps one bucket named "0000", and on-mode shelving uses locator ids as bucket keys.
   */
  private Map<String, Map<String, List<StockInDetail>>> normalLocatorDetails;

  /**
   * Owner-policy rules set in applyOwnerPolicy: whether this apply type may exceed its pending
   * quantity, plus the over-receiving check values handed to the adapter and the guides.
   */
  private boolean excessStockIn;

  private boolean excessReceivingCheck;

  private double excessReceivingCheckNum;

  /**
   * Goods-info checks the owner requires. When this is null or empty, checkGoodsInfo adds rows
   * directly and checkAllGoodsInfo does nothing.
   */
  private List<Integer> checkGoodsInfoTypes;

  private StorageOwnerPolicy storageOwnerPolicy;

  /**
   * Built in initAnalyzer once the owner policy is known. Rows enter it through addDetailToCache.
   */
  private BarCodeIndex<StockInDetail> barcodeAnalyzer;

  private InventoryStockInAdapter adapter;

  /**
   * Row held while notifyDialog waits for an answer; both dialog buttons continue
   * handleDetailAdded with it.
   */
  private StockInDetail pendingDetail;

  private Locator locator;

  private Locator defectiveLocator;

  /**
   * Tells the locator and container event handlers which of the two locators a picker result
   * replaces.
   */
  private boolean choosingDefectiveLocator;

  private StockInApply apply;

  private String remark;

  private String barcodeText;

  /**
   * List position for a row not yet in detailList, with -1 meaning no insertion. filter and
   * resetState reset it, and selectSkuForInput sets it.
   */
  private int insertIndex;

  /**
   * Derived from the apply type in applyApplyInfo. It stays 0 for types that mapping does not
   * cover.
   */
  private int bizType;

  /**
   * Row that the currently open child screen edits. Event handlers from those screens write their
   * results into it.
   */
  private StockInDetail currentDetail;

  /**
   * On-mode guide lines. onEditMultiStockInLocatorEvent writes the "0000" bucket under
   * detailSubmitKey, and openOnModeGuide reads it from there. The batch handler writes under
   * onModeKey, which openBatchPicker reads.
   */
  private Map<String, Map<String, List<StockInDetail>>> onModeDetailListMap;

  /**
   * detailSubmitKey to locator id to serial number map, as returned by the on-mode guide.
   */
  private Map<String, Map<String, Map<String, List<SerialNumber>>>> onModeSnMap;

  /**
   * SKU id, then property, then detailSubmitKey to flattened guide lines. A screen opened for one
   * property uses it to see what the other property has already shelved.
   */
  private Map<String, Map<String, Map<String, List<StockInDetail>>>> onModeDetailListMapBySku;

  /**
   * When true, the submit request passes its batch flag as true even with the forbid rule on. It
   * is set after a remind-only batch exception and cleared by auto-allocation and resetAndReload.
   */
  private boolean batchRemind;

  /**
   * Batch receiving rules from the storage policy. Without a policy the verify mode defaults to
   * FORCE_FORBID.
   */
  private boolean enableProduceBatchForbidRule;

  private int produceBatchForbiddenVerify;

  public static void launch(Context context, StockInApply apply) {
    // The apply travels as a Serializable extra named "apply", which initViews reads back.
    Intent intent = new Intent(context, InventoryStockInActivity.class);
    intent.putExtra("apply", apply);
    context.startActivity(intent);
  }

  @OnClick
  public void back() {
    // Going through onBackPressed keeps the unsaved-quantity prompt in place for the toolbar back
    // button.
    onBackPressed();
  }

  @Override
  protected int getLayoutId() {
    return 2131493263;
  }

  @Override
  protected void onPrimaryKeyUp() {
    // The hardware primary key mirrors a tap on the left toolbar button, but only when that button
    // is visible, enabled and clickable.
    if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
      mLayoutLeft.performClick();
    }
  }

  @Override
  protected void onSecondaryKeyUp() {
    // The secondary key triggers the right (submit) button under the same conditions, so it is
    // also blocked while onLoadingShown has made it unclickable.
    if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
      mLayoutRight.performClick();
    }
  }

  @Override
  protected void onLoadingShown() {
    super.onLoadingShown();
    // Makes the submit button unclickable for the duration of any request; onLoadingDismissed
    // restores it.
    mLayoutRight.setClickable(false);
  }

  @Override
  protected void onLoadingDismissed() {
    super.onLoadingDismissed();
    mLayoutRight.setClickable(true);
  }

  @Override
  protected void initViews() {
    Intent intent = getIntent();
    if (intent != null) {
      // A missing apply leaves apply null. loadApply then closes the screen through onLoadFailed.
      apply = (StockInApply) intent.getSerializableExtra("apply");
      this.applyType = apply != null && apply.getApplyType() != null ? apply.getApplyType().intValue() : -1;
    }
  }

  @Override
  protected void initData() {
    // Zero insets let the custom title layout span the whole toolbar. Both toolbar buttons are
    // shown from the start.
    mToolbar.setContentInsetsAbsolute(0, 0);

    mLayoutLeft.setVisibility(View.VISIBLE);
    mIvLeft.setImageResource(2131558420);
    mIvLeft.setVisibility(View.VISIBLE);
    mTvTitle.setText(2131756800);
    mTvTitle.setVisibility(View.VISIBLE);
    mLayoutRight.setVisibility(View.VISIBLE);
    mTvRight.setText(2131755131);
    mTvRight.setTextColor(getResources().getColor(2131099720));
    mTvRight.setVisibility(View.VISIBLE);
  }

  private void refreshInputViews() {
    refreshBarcodeHint();

    refreshInvPropView();
  }

  private void refreshInvPropView() {
    // The property toggle is visible only with defective inventory, but its text follows
    // invProperty in either case.
    if (enableDefectiveInventory) {
      mTvInvProp.setVisibility(View.VISIBLE);
    } else {
      mTvInvProp.setVisibility(View.GONE);
    }
    if (invProperty == LocInvProperty.NORMAL.key) {
      mTvInvProp.setText(2131755960);
    } else if (invProperty == LocInvProperty.DEFECTIVE.key) {
      mTvInvProp.setText(2131755959);
    }
  }

  private void refreshBarcodeHint() {
    // The hint depends on whether a scan registers a serial number directly.
    if (enableScanSnRegist) {
      mEtBarcode.setHint(2131755513);
    } else {
      mEtBarcode.setHint(2131755510);
    }
  }

  private void applyUseMode() {
    // Every flag below counts a missing profile or storage policy as off.
    UserProfile profile = sessionStore.getUserProfile();
    enable3PL = profile != null && profile.getEnable3PL();
    enableMedicalIndustry = profile != null && profile.getEnableMedicalIndustry();
    StoragePolicy storagePolicy = storageStore.getStoragePolicy();
    enableProduceBatchSn = storagePolicy != null && storagePolicy.getEnableProduceBatchSn();
    List<Integer> invInRegisterSnBillTypeList = storagePolicy != null ? storagePolicy.getInvInRegisterSnBillTypeList() : null;
    // Example: with concise SN on, stock-in registration on and a bill type list of 1 and 3, an
    // apply of type 3 enables SN and an apply of type 2 does not. Standard SN enables it
    // regardless of type.
    enableSn = storagePolicy != null && storagePolicy.getEnableSn() && (storagePolicy.getEnableStandardSn() || (storagePolicy.getEnableConciseSn() && storagePolicy.getInvInRegisterSn()
        && invInRegisterSnBillTypeList != null && invInRegisterSnBillTypeList.size() > 0 && invInRegisterSnBillTypeList.contains(this.applyType)));
    // storagePolicy cannot be null here: enableSn is false without it, and && stops before the
    // call.
    enableScanSnRegist = enableSn && storagePolicy.getEnableScanSnAndRegist();
    enableVerifySnPrefix = enableSn && storagePolicy.getEnableVerifySnPrefix();
    enableSnCustomRemark = enableSn && profile != null && profile.getEnableGoodsSnCustomRemark();
    useContainerInventory = storagePolicy != null && storagePolicy.getEnableUseContainerInventoryIn();
    enableDefectiveInventory = storagePolicy != null && storagePolicy.getEnableDefectiveInventory();
    enableInvPropExtProp = storagePolicy != null && storagePolicy.getEnableInvPropExtProp();
    defectiveOnlyInDefectiveLocator = storagePolicy != null && storagePolicy.getDefectiveOnlyInDefectiveLocator();
    // The stored goods-info dialog choice is reloaded each time the flags are applied.
    dialogConfig = sessionStore.getStockInGoodsInfoCheckDialogConfig();
    mTvLabelLocator.setText(useContainerInventory ? getString(2131756025) : getString(2131756021));
    mTvLabelDefectiveLocator.setText(useContainerInventory ? getString(2131755786) : getString(2131755785));
    mLayoutDefectiveLocator.setVisibility(enableDefectiveInventory ? View.VISIBLE : View.GONE);
    enableProduceBatchForbidRule = storagePolicy != null && storagePolicy.getEnableProduceBatchForbiddenReceiveRule();
    // Without a storage policy the batch verify mode falls back to FORCE_FORBID.
    produceBatchForbiddenVerify = storagePolicy != null ? storagePolicy.getProduceBatchForbiddenReceiveVerify() : ProduceBatchForbiddenVerifyMode.FORCE_FORBID.key;
    // The adapter exists only after initListeners. It shows extension descriptions only when
    // extension properties are enabled.
    if (adapter != null) {
      adapter.setShowDesc(enableInvPropExtProp);
    }
  }

  private void loadOnMode() {
    // The saved mode is read through getMultiStockInMoveOnMode.
    onMode = stockInRepository.getMultiStockInMoveOnMode();
    // The stored mode is preselected by its display text; a key not in the list gives index -1.
    // modeDialog is created in initListeners and must exist before this runs.
    List<String> modes = new ArrayList<>();
    modes.add(StockInOnMode.NORMAL.getValue(this));
    modes.add(StockInOnMode.ON_AND_STOCK_IN.getValue(this));
    int index = modes.indexOf(StockInOnMode.getValueByKey(this, onMode));
    modeDialog.setItems(modes, index);
    refreshOnMode();
  }

  private void refreshOnMode() {
    // In on mode, locators come from the guide lines, so both locator rows and the on button are
    // hidden. List editing is allowed only in normal mode.
    if (onMode == StockInOnMode.ON_AND_STOCK_IN.key) {
      mLayoutLocator.setVisibility(View.GONE);
      mLayoutDefectiveLocator.setVisibility(View.GONE);
      mTvOn.setVisibility(View.GONE);
    } else {
      mLayoutLocator.setVisibility(View.VISIBLE);
      mLayoutDefectiveLocator.setVisibility(enableDefectiveInventory ? View.VISIBLE : View.GONE);
      mTvOn.setVisibility(View.VISIBLE);
    }
    mTvOnMode.setText(StockInOnMode.getValueByKey(this, onMode));
    if (adapter != null){
      adapter.setEditable(onMode == StockInOnMode.NORMAL.key);
    }
  }

  @Override
  protected void initServices() {
    super.initServices();

    // Both services are obtained through getInstance before any load or submit call uses them.
    stockInRepository = StockInRemoteImpl.getInstance();
    skuRepository = SkuServiceImpl.getInstance();
  }

  @Override
  protected void initListeners() {
    // Computed here as well, because skuNumDialog takes the flag at construction.
    StoragePolicy storagePolicy = storageStore.getStoragePolicy();
    useContainerInventory = storagePolicy != null && storagePolicy.getEnableUseContainerInventoryIn();

    modeDialog = new ChooseConditionDialog(this);
    modeDialog.setTitle(2131755434);
    // A choice in the mode dialog goes to onModeChanged, which may ask for confirmation first.
    modeDialog.setListener(this::onModeChanged);

    modeSwitchDialog = new CustomAlertDialog(this);
    modeSwitchDialog.setTitleRes(2131755326);
    modeSwitchDialog.setMessageWithWarningRes(2131755157, 2131755481);
    modeSwitchDialog.setNegativeButton(2131755051, this::onCancelModeSwitch);
    modeSwitchDialog.setPositiveButton(2131755100, this::onConfirmModeSwitch);

    // The dialog hides the locator and reports the entered absolute count to onSkuNumConfirmed.
    skuNumDialog = new SkuNumEditDialog(this, useContainerInventory);
    skuNumDialog.setShowLocator(false);
    skuNumDialog.setCallback((skuCode, count, model) -> onSkuNumConfirmed(skuCode, count, model));

    notifyDialog = new CustomAlertDialog(this);
    notifyDialog.setTitleRes(2131755420);
    notifyDialog.setNegativeButton(2131755099, this::onNotifyNever);
    notifyDialog.setPositiveButton(2131755089, this::onNotifyEveryTime);

    exitDialog = new CustomAlertDialog(this);
    exitDialog.setTitleRes(2131755416);
    exitDialog.setMessageRes(2131755225);
    exitDialog.setNegativeButton(2131755051, this::onCancelExit);
    exitDialog.setPositiveButton(2131755100, this::onConfirmExit);

    // The adapter is created once here; applyUseMode, refreshOnMode and applyOwnerPolicy configure
    // it afterwards.
    mRvDetailList.setLayoutManager(new LinearLayoutManager(this));
    mRvDetailList.setHasFixedSize(true);

    adapter = new InventoryStockInAdapter(this);
    mRvDetailList.setAdapter(adapter);

    DragViewHelper.bindDrag(mIvRemark, settings, DragViewHelper.DragViewType.RECEIPT_STOCK_IN_REMARK);
    DragViewHelper.bindDrag(mTvOn, settings, DragViewHelper.DragViewType.RECEIPT_STOCK_IN_ON);

    mEtBarcode.setExecutableArea(2);
    // Both the watcher's execute callback and the editor action run filter, which reads and then
    // clears the field.
    mEtBarcode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {

      @Override
      public void onExecute(EditText editText) {
        InventoryStockInActivity.this.filter();
      }

      @Override
      public void onContentChanged(EditText editText) {
      }
    });
    mEtBarcode.setOnEditorActionListener((textView, actionId, keyEvent) -> onEditorAction(textView, actionId, keyEvent));
    mEtBarcode.requestFocus();
  }

  @Override
  protected void onViewReady() {
    // Flags come first because loadOnMode, refreshInputViews and applyApplyInfo read them.
    // loadOwnerPolicy comes last and starts the chain onOwnerPolicyLoaded, initAnalyzer,
    // loadApply, onDetailsLoaded.
    applyUseMode();
    loadOnMode();
    refreshInputViews();
    applyApplyInfo();
    loadOwnerPolicy();
  }

  private void initAnalyzer() {
    // The builder gets the owner policy, a key provider that splits barcodes into owner and brand
    // partitions, and callbacks that route match results back into this activity.
    BarCodeIndex.Builder<StockInDetail> builder = new BarCodeIndex.Builder<>();
    builder.policy(storageOwnerPolicy);
    builder.keyProvider(new BarCodeIndex.KeyProvider<StockInDetail>() {

      @Override
      public String getKey(Object owner, String suffix) {
        // Missing owner or brand becomes "-1". An owner policy uses brand "#", and a fixed barcode
        // rule uses the suffix as its brand.
        String ownerId;
        String brandId = "-1";
        if (owner instanceof Sku) {
          Sku sku = (Sku) owner;
          ownerId = sku.getOwnerId() != null ? sku.getOwnerId() : "-1";
          if (sku.getBrandId() != null) {
            brandId = sku.getBrandId();
          }
        } else if (owner instanceof StorageOwnerPolicy) {
          StorageOwnerPolicy policy = (StorageOwnerPolicy) owner;
          ownerId = policy.getOwnerId() != null ? policy.getOwnerId() : "-1";
          brandId = "#";
        } else if (owner instanceof BarCodeFixedRule) {
          BarCodeFixedRule rule = (BarCodeFixedRule) owner;
          ownerId = rule.getOwnerId() != null ? rule.getOwnerId() : "-1";
          brandId = suffix;
        } else {
          ownerId = "-1";
        }
        // A suffix of "#" forces the brand part to "#". With all parts present, a Sku with owner
        // "7" and no brand gives "7_-1", a Sku with brand "B2" gives "7_B2", and an owner policy
        // with owner "7" gives "7_#".
        return StringUtils.joinNonEmpty("_", ownerId, suffix == null || !suffix.equals("#") ? brandId : "#");
      }

      @Override
      public Map<String, List<String>> getIndexKeys(StockInDetail stockInDetail) {
        // Unit barcodes from the fraction units are indexed at high priority, and the row's total
        // barcode list at low priority.
        Map<String, List<String>> keys = new HashMap<>();
        List<SkuFractUnit> skuFractUnitList = stockInDetail.getSkuFractUnitList();
        List<String> barCodeList = stockInDetail.getTotalBarCodeList();
        List<String> unitBarCodeList = new ArrayList<>();
        if (skuFractUnitList != null && skuFractUnitList.size() > 0) {
          for (SkuFractUnit skuFractUnit : skuFractUnitList) {
            unitBarCodeList.add(skuFractUnit.getBarCode());
          }
        }
        keys.put("barcode_priority_high", unitBarCodeList);
        keys.put("barcode_priority_low", barCodeList);
        return keys;
      }

      @Override
      public String getSuffix(StockInDetail stockInDetail) {
        // The SKU id is the suffix, so the fixed-rule case in getKey uses it as the brand part.
        return stockInDetail.getSkuId();
      }
    });
    builder.callback(new BarCodeIndex.MatchCallback<StockInDetail>() {

      @Override
      public void onNotFound(String barcode) {
        // No match shows an error, several matches go to onSkuListFound for filtering, and a
        // single match selects that row directly.
        InventoryStockInActivity.this.showNoMatch();
      }

      @Override
      public void onMultipleMatch(List<StockInDetail> datas, String barcode) {
        InventoryStockInActivity.this.onSkuListFound(datas);
      }

      @Override
      public void onSingleMatch(StockInDetail stockInDetail, String barcode) {
        InventoryStockInActivity.this.selectSku(stockInDetail);
      }
    });
    // Barcodes match without regard to case.
    builder.ignoreCase(true);
    barcodeAnalyzer = builder.build();
  }

  private void loadApply() {
    // Without an apply there is nothing to load, and the screen closes.
    if (apply == null) {
      onLoadFailed(null);
      return;
    }

    showLoading();
    List<String> applyIds = new ArrayList<>();
    applyIds.add(apply.getApplyId());
    // Requests the rows of this one apply. An empty result is treated as a failure in
    // onDetailsLoaded.
    stockInRepository.listApplyDetails(applyIds, true,
        new ResponseCallback<GetStockInApplyDetailListResponse>(this) {

          @Override
          public void onError(int code, String message) {
            InventoryStockInActivity.this.onLoadFailed(message);
          }

          @Override
          public void onSuccess(GetStockInApplyDetailListResponse response) {
            InventoryStockInActivity.this.onDetailsLoaded(response.getDetailList());
          }
        });
  }

  private void loadOwnerPolicy() {
    // Every path ends in onOwnerPolicyLoaded, including errors and owners without a policy, so the
    // analyzer is built and the rows load in each case. Only the first returned policy is used.
    String ownerId = StringUtils.isNotEmpty(apply.getOwnerId()) ? apply.getOwnerId() : null;
    if (StringUtils.isEmpty(ownerId)) {
      onOwnerPolicyLoaded(null);
      return;
    }

    showLoading();
    ownerRepository.fetchStorageOwnerPolicies(Collections.singletonList(ownerId), new ResponseCallback<GetStorageOwnerPolicyListResponse>(this) {

      @Override
      public void onError(int code, String message) {
        InventoryStockInActivity.this.onOwnerPolicyLoaded(null);
      }

      @Override
      public void onSuccess(GetStorageOwnerPolicyListResponse response) {
        List<StorageOwnerPolicy> policyList = response.getPolicyList();
        InventoryStockInActivity.this.onOwnerPolicyLoaded(policyList != null && policyList.size() > 0 ? policyList.get(0) : null);
      }
    });
  }

  private void onOwnerPolicyLoaded(StorageOwnerPolicy policy) {
    dismissLoading();

    // The policy is applied before the analyzer is built, because the builder takes
    // storageOwnerPolicy. The analyzer is built before loadApply, so setDetailList can index the
    // loaded rows.
    this.storageOwnerPolicy = policy;
    applyOwnerPolicy();

    initAnalyzer();

    loadApply();
  }

  private void onDetailsLoaded(List<StockInDetail> details) {
    dismissLoading();

    // An apply without rows cannot be received, so it closes the screen like a load error.
    if (details == null || details.size() == 0) {
      onLoadFailed(null);
      return;
    }

    setDetailList(details);
    refreshList(null);
  }

  private void onLoadFailed(String message) {
    if (isLoadingShowing()) {
      dismissLoading();
    }

    FeedbackUtils.showToastMessage(this, message == null ? getString(2131757105) : message, Toast.LENGTH_SHORT);
    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);

    finish();
  }

  private void setDetailList(List<StockInDetail> details) {
    this.detailList = details;
    // All caches and the barcode index are rebuilt from scratch, so a reload after submit replaces
    // all earlier state.
    detailsByKey = new HashMap<>();
    normalLocatorDetails = new HashMap<>();
    snMap = new HashMap<>();
    skuDetailMap = new HashMap<>();
    if (barcodeAnalyzer != null) {
      barcodeAnalyzer.clear();
    }
    // The owner id comes from the loaded policy if there is one, else from the apply, and is
    // stamped on every row.
    String ownerId;
    if (storageOwnerPolicy != null) {
      ownerId = storageOwnerPolicy.getOwnerId();
    } else {
      ownerId = apply != null ? apply.getOwnerId() : null;
    }
    for (StockInDetail detail : details) {
      // Any property other than DEFECTIVE is stored as NORMAL, so the rest of the code only meets
      // those two values.
      detail.setInventoryProperty(detail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key
          ? detail.getInventoryProperty() : LocInvProperty.NORMAL.key);
      detail.setOwnerId(ownerId);
      addDetailToCache(detail);
    }
  }

  /**
   * 将入库明细加入按行、按商品及库存属性的缓存和条码索引
   */
  private void addDetailToCache(StockInDetail detail) {
    // detailsByKey appends without a duplicate check, while skuDetailMap keeps the first row per
    // detail id within a property. A copy from copyDetailItem shares its source's detail id but
    // has the other property, so it sits beside the source in detailsByKey and in the other
    // property's map.
    if (detailsByKey == null) {
      detailsByKey = new HashMap<>();
    }
    String key = detailKey(detail);
    List<StockInDetail> list = detailsByKey.get(key);
    if (list == null) {
      list = new ArrayList<>();
    }
    list.add(detail);
    detailsByKey.put(key, list);
    if (skuDetailMap == null) {
      skuDetailMap = new HashMap<>();
    }
    // Box rows are grouped under their box rule id instead of the SKU id.
    String skuId = LocInvType.BOX.key == detail.getType() ? detail.getBoxRuleId() : detail.getSkuId();
    Map<String, Map<String, StockInDetail>> propMap = skuDetailMap.get(skuId);
    if (propMap == null) {
      propMap = new HashMap<>();
    }
    String invProp = String.valueOf(detail.getInventoryProperty());
    Map<String, StockInDetail> details = propMap.get(invProp);
    if (details == null) {
      details = new LinkedHashMap<>();
    }
    if (!details.containsKey(detail.getDetailId())) {
      details.put(detail.getDetailId(), detail);
    }
    propMap.put(invProp, details);
    skuDetailMap.put(skuId, propMap);
    // Rows are indexed only if the analyzer already exists. onOwnerPolicyLoaded builds it before
    // rows are loaded.
    if (barcodeAnalyzer != null) {
      barcodeAnalyzer.add(detail);
    }
  }

  /**
   * 复制出另一种库存属性的空白入库明细
   */
  private StockInDetail copyDetailItem(StockInDetail detail) {
    // The zeroed totals keep the pending arithmetic on the source. Example: source total 10,
    // received 2, stock 3; the copy adds 0 total, so calcPendingNum over the group still gives 10
    // - 2 - 3 = 5.
    StockInDetail copy = BeanCopyUtils.deepCopy(detail);
    if (detail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key) {
      copy.setInventoryProperty(LocInvProperty.NORMAL.key);
    } else {
      copy.setInventoryProperty(LocInvProperty.DEFECTIVE.key);
    }
    // The copy starts empty: no batches, serials, quantities, box flag, remarks or extension
    // properties.
    copy.setProduceBatchList(null);
    copy.setSnList(null);
    copy.setActualSnList(null);
    copy.setTotalNum(String.valueOf(0));
    copy.setReceivedNum(String.valueOf(0));
    copy.setWaitConfirmNum(String.valueOf(0));
    copy.setStockNum(String.valueOf(0));
    copy.setIsContainBox(false);
    copy.setRemark(null);
    copy.setOriRemark(null);
    copy.setInvPropExtPropList(null);
    return copy;
  }

  private StockInDetail buildBoxDetail(BoxRule rule, StockInDetail detail) {
    // Returns null without a rule. Otherwise it returns a deep copy of the row reshaped as one box
    // of that rule, with stock 1 and normal property.
    if (rule == null) {
      return null;
    }
    StockInDetail boxDetail = BeanCopyUtils.deepCopy(detail);
    boxDetail.setBoxType(rule.getBoxType());
    boxDetail.setBoxRuleId(rule.getRuleId());
    boxDetail.setBoxCode(rule.getBoxCode());
    boxDetail.setSkuTypeNum(rule.getSkuTypeNum());
    boxDetail.setSkuNum(rule.getSkuNum());
    boxDetail.setBoxSpec(rule.getBoxSpec());
    boxDetail.setBoxTime(rule.getBoxTime());
    boxDetail.setBoxer(rule.getBoxer());
    boxDetail.setBoxStatus(rule.getBoxStatus());
    boxDetail.setSkuPic(rule.getPic());
    boxDetail.setBoxUnit(rule.getBoxUnit());
    boxDetail.setUnit(rule.getUnit());
    boxDetail.setEnableInBatchSn(rule.getEnableInBatchSn());
    boxDetail.setEnableProduceBatchSn(rule.getEnableProduceBatchSn());
    boxDetail.setType(LocInvType.BOX.key);
    boxDetail.setStockNum(String.valueOf(1));
    boxDetail.setInventoryProperty(LocInvProperty.NORMAL.key);
    return boxDetail;
  }

  @Override
  protected void onLoginSucceed(LoginResponse response) {
    // A fresh login ends this screen instead of continuing with the old state.
    finish();
  }

  @OnClick
  public void editRemark() {
    // 200 is the length limit, matching the truncation in applyRemark. The edited text comes back
    // through SubmitRemarkEvent.
    mIvRemark.setClickable(false);
    EditTextActivity.start(this, EditTextType.REMARK.key, remark, 200);
    mIvRemark.setClickable(true);
  }

  @OnClick
  public void chooseLocator() {
    // Clearing the flag makes the returned pick replace the normal locator.
    choosingDefectiveLocator = false;

    List<Integer> modes = new ArrayList<>();
    modes.add(LocatorUseMode.TEMP.key);
    modes.add(LocatorUseMode.WORKING.key);
    modes.add(LocatorUseMode.DEFECTIVE.key);

    List<Integer> turnoverTypes = new ArrayList<>();
    turnoverTypes.add(ContainerTurnoverBusinessType.WAIT_STOCK_IN.key);

    // Starts from the apply's current locator and passes the TEMP, WORKING and DEFECTIVE use modes
    // and the WAIT_STOCK_IN container type. The pick comes back as ChangeLocatorEvent or
    // ChangeContainerEvent.
    LocatorSelectorActivity.launch(
        this,
        null,
        apply.getLocatorId(),
        true,
        useContainerInventory,
        null,
        modes,
        turnoverTypes,
        null);
  }

  @OnClick
  public void chooseDefectiveLocator() {
    // With defectiveOnlyInDefectiveLocator, the first list holds only DEFECTIVE. TEMP and WORKING
    // go in a separate list, and the container type is CONTAINER_STORAGE instead of WAIT_STOCK_IN.
    choosingDefectiveLocator = true;

    List<Integer> modes = new ArrayList<>();
    if (defectiveOnlyInDefectiveLocator) {
      modes.add(LocatorUseMode.DEFECTIVE.key);
    }

    List<Integer> temps = new ArrayList<>();
    temps.add(LocatorUseMode.TEMP.key);
    temps.add(LocatorUseMode.WORKING.key);

    List<Integer> turnoverTypes = new ArrayList<>();
    turnoverTypes.add(ContainerTurnoverBusinessType.CONTAINER_STORAGE.key);

    LocatorSelectorActivity.launch(
        this,
        null,
        defectiveLocator != null ? defectiveLocator.getLocatorId() : null,
        true,
        useContainerInventory,
        modes,
        temps,
        turnoverTypes,
        null);
  }

  @OnClick
  public void chooseOnMode() {
    modeDialog.show();
  }

  private void onModeChanged(String mode) {
    // Picking the mode already active does nothing. Switching with quantities entered asks first,
    // because confirming wipes all entries through resetState. Otherwise the new mode is saved and
    // applied at once.
    pendingOnMode = StockInOnMode.getKeyByValue(this, mode);
    if (!pendingOnMode.equals(onMode) && hasStockedNum()) {
      modeSwitchDialog.show();
    } else if (!pendingOnMode.equals(onMode)) {
      onMode = pendingOnMode;
      stockInRepository.saveMultiStockInMoveOnMode(onMode);
      refreshOnMode();
    }
  }

  private void onCancelModeSwitch(View view) {
    modeSwitchDialog.dismiss();
  }

  private void onConfirmModeSwitch(View view) {
    modeSwitchDialog.dismiss();
    // On confirm the mode is saved, then resetState zeroes every row and clears all per-row
    // caches.
    onMode = pendingOnMode;
    stockInRepository.saveMultiStockInMoveOnMode(onMode);
    refreshOnMode();
    resetState();
  }

  private boolean hasStockedNum() {
    // True when any row has a positive stock number. It drives the exit prompt, the mode-switch
    // prompt and the submit color.
    if (detailList == null || detailList.size() == 0) {
      return false;
    }
    for (StockInDetail detail : detailList) {
      if (NumberUtil.toInt(detail.getStockNum()) > 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * 校验库位：同一商品正品与残次品不能放在同一个库位
   *
   * @param refreshColor true - 同时校验正品、残次品库位是否已选择
   */
  private String findLocatorConflict(Locator locator, boolean refreshColor) {
    // Rows without quantity are skipped. The map gathers the properties seen so far for each SKU,
    // so a two-property conflict shows up only at that SKU's second row with quantity.
    if (detailList == null || detailList.size() == 0) {
      return null;
    }
    Map<String, Set<String>> map = new HashMap<>();
    String defective = String.valueOf(LocInvProperty.DEFECTIVE.key);

    for (int j = 0; j < detailList.size(); j++) {
      StockInDetail stockInDetail = detailList.get(j);
      int invProp = stockInDetail.getInventoryProperty();
      if (NumberUtil.toInt(stockInDetail.getStockNum()) <= 0) {
        continue;
      }
      String skuId = stockInDetail.getType() == LocInvType.BOX.key ? stockInDetail.getBoxRuleId() : stockInDetail.getSkuId();
      Set<String> props = map.get(skuId);
      if (props == null) {
        props = new HashSet<>();
      }
      props.add(String.valueOf(invProp));
      // With refreshColor set, the normal locator is required once a SKU has any normal quantity
      // (two properties, or a set without the defective key). The defective locator is required
      // once defective inventory is on and a SKU has defective quantity.
      if (refreshColor) {
        if ((props.size() > 1 || !props.contains(defective))
            && (this.locator == null || StringUtils.isEmpty(this.locator.getLocatorId()))) {
          return useContainerInventory ? getString(2131757431) : getString(2131757430);
        }
        if (enableDefectiveInventory && (props.size() > 1 || (props.size() == 1 && props.contains(defective)))
            && (this.defectiveLocator == null || StringUtils.isEmpty(this.defectiveLocator.getLocatorId()))) {
          return useContainerInventory ? getString(2131757428) : getString(2131757427);
        }
      }
      // The candidate is compared with the other property's locator: with the defective one when
      // checking for submit or choosing the normal locator, and with the normal one when choosing
      // the defective locator. Example: SKU S has a normal row of 2 and a defective row of 1, and
      // the defective locator is L4; choosing L4 as normal locator returns the message with L4's
      // code and S's code.
      if (props.size() > 1) {
        boolean sameLocator;
        if (refreshColor || !choosingDefectiveLocator) {
          sameLocator = this.defectiveLocator != null
              && StringUtils.isNotEmpty(this.defectiveLocator.getLocatorId())
              && this.defectiveLocator.getLocatorId().equals(locator.getLocatorId());
        } else {
          sameLocator = this.locator != null
              && StringUtils.isNotEmpty(this.locator.getLocatorId())
              && this.locator.getLocatorId().equals(locator.getLocatorId());
        }
        if (sameLocator) {
          return useContainerInventory ?
              getString(2131757648, locator.getLocatorCode(), stockInDetail.getSkuCode()) :
              getString(2131757647, locator.getLocatorCode(), stockInDetail.getSkuCode());
        }
      }
      map.put(skuId, props);
    }
    // Null means no conflict, and callers accept the locator.
    return null;
  }

  @Override
  public void onBackPressed() {
    // Leaving with quantities entered asks first; otherwise the screen closes at once.
    if (hasStockedNum()) {
      exitDialog.show();
    } else {
      finish();
    }
  }

  private void onCancelExit(View view) {
    exitDialog.dismiss();
  }

  private void onConfirmExit(View view) {
    exitDialog.dismiss();

    finish();
  }

  //---------------------------------------------------------------------
  // 库位事件
  //---------------------------------------------------------------------

  @Subscribe
  public void onChangeContainerEvent(ChangeContainerEvent holder) {
    // Skipped while either guide screen is alive, so locator picks made for a guide do not change
    // this screen's locators.
    if (AppManager.getInstance().findActivity(NormalModeStockInGuideOnActivity.class) != null
        || AppManager.getInstance().findActivity(OnModeStockInGuideOnActivity.class) != null) {
      return;
    }

    if (apply == null) {
      return;
    }

    Container containerTurnover = holder.getContainerTurnover();

    if (containerTurnover == null) {
      return;
    }

    // The container is handled as a locator with the container's id and code.
    Locator newLocator = new Locator(containerTurnover.getContainerId(), containerTurnover.getContainerCode());
    // A rejected pick only shows the message and leaves the current locator unchanged.
    String message = findLocatorConflict(newLocator, false);
    if (StringUtils.isNotEmpty(message)) {
      FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
      return;
    }

    // The flag set by chooseLocator or chooseDefectiveLocator decides which locator is replaced.
    if (choosingDefectiveLocator) {
      defectiveLocator = newLocator;
      refreshDefectiveLocator();
    } else {
      locator = newLocator;

      setLocator();
    }
  }

  @Subscribe
  public void onChangeLocatorEvent(ChangeLocatorEvent box) {
    if (AppManager.getInstance().findActivity(NormalModeStockInGuideOnActivity.class) != null
        || AppManager.getInstance().findActivity(OnModeStockInGuideOnActivity.class) != null) {
      return;
    }

    if (apply == null) {
      return;
    }

    // Same flow as the container event, except the locator comes directly from the event.
    Locator newLocator = box.getLocator();

    if (newLocator == null) {
      return;
    }

    String message = findLocatorConflict(newLocator, false);
    if (StringUtils.isNotEmpty(message)) {
      FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
      return;
    }

    if (choosingDefectiveLocator) {
      defectiveLocator = newLocator;
      refreshDefectiveLocator();
    } else {
      locator = newLocator;

      setLocator();
    }
  }

  private void setLocator() {
    // Mirrors the locator into the apply, which refreshSubmitColor and submit read back; an empty
    // id clears both.
    if (locator != null && StringUtils.isNotEmpty(locator.getLocatorId())) {
      mTvLocatorCode.setText(locator.getLocatorCode());
      apply.setLocatorId(locator.getLocatorId());
      apply.setLocatorCode(locator.getLocatorCode());
    } else {
      mTvLocatorCode.setText(null);
      apply.setLocatorId(null);
      apply.setLocatorCode(null);
    }
    refreshSubmitColor();
  }

  private void refreshDefectiveLocator() {
    // Same mirroring for the defective locator, followed by a new conflict check for the submit
    // color.
    if (defectiveLocator != null && StringUtils.isNotEmpty(defectiveLocator.getLocatorId())) {
      mTvDefectiveLocator.setText(defectiveLocator.getLocatorCode());
      apply.setDefectiveLocatorId(defectiveLocator.getLocatorId());
      apply.setDefectiveLocatorCode(defectiveLocator.getLocatorCode());
    } else {
      mTvDefectiveLocator.setText(null);
      apply.setDefectiveLocatorId(null);
      apply.setDefectiveLocatorCode(null);
    }
    refreshSubmitColor();
  }

  @Subscribe
  public void onFinishStockInEvent(FinishStockInEvent holder) {
    // Closes this screen when the stock-in is finished elsewhere.
    finish();
  }

  //---------------------------------------------------------------------
  // 收货列表事件
  //---------------------------------------------------------------------
  @Subscribe
  public void onSubmitRemarkEvent(SubmitRemarkEvent holder) {
    // The remark is kept here and written into the apply by buildApplyList and sent by
    // submitDetails.
    this.remark = holder.getTitle();
  }

  @Subscribe
  public void onDeleteStockInDetailEvent(DeleteStockInDetailEvent holder) {
    // Ignored while a guide screen is alive. Otherwise the row leaves the list and its quantity
    // goes to zero, which also clears its caches.
    if (AppManager.getInstance().findActivity(NormalModeStockInGuideOnActivity.class) != null
        || AppManager.getInstance().findActivity(OnModeStockInGuideOnActivity.class) != null) {
      return;
    }
    removeDetail(holder.getDetail());
  }

  @Subscribe
  public void onEditStockInDetailProduceBatchEvent(EditStockInDetailProduceBatchEvent holder) {
    StockInDetail detail = holder.getDetail();

    // Clears the last scan so the picker does not start from it.
    this.barcodeText = null;
    if (needsProduceBatch(detail)) {
      openBatchPicker(detail);
    }
  }

  @Subscribe
  public void onEditStockInDetailInvPropExtPropEvent(EditStockInDetailInvPropExtPropEvent holder) {
    editInvPropExt(holder.getDetail());
  }

  private void editInvPropExt(StockInDetail detail) {
    if (detail == null) {
      return;
    }
    // currentDetail marks the row that SubmitDetailInvPropExtPropEvent will update when the input
    // screen returns.
    currentDetail = detail;
    showLoading();
    InputInvPropExtPropActivity.start(this, detail, detail.getInvPropExtPropList());
    dismissLoading();
  }

  @Subscribe
  public void onEditStockInSkuNumEvent(EditStockInSkuNumEvent holder) {
    // Edits are ignored while a guide screen is alive. Otherwise they are routed by mode.
    if (AppManager.getInstance().findActivity(OnModeStockInGuideOnActivity.class) != null
        || AppManager.getInstance().findActivity(NormalModeStockInGuideOnActivity.class) != null) {
      return;
    }
    StockInDetail detail = holder.getDetail();
    currentDetail = detail;
    // barcodeText is cleared so a manual edit does not reuse the pack size of the last scan.
    barcodeText = null;
    if (onMode == StockInOnMode.NORMAL.key) {
      onSkuNumEdit(detail);
    } else if (onMode == StockInOnMode.ON_AND_STOCK_IN.key) {
      onSkuNumEditOnMode(detail);
    }
  }

  @Subscribe
  public void onViewStockInSkuPicEvent(ViewStockInSkuPicEvent holder) {
    if (AppManager.getInstance().findActivity(NormalModeStockInGuideOnActivity.class) != null
        || AppManager.getInstance().findActivity(OnModeStockInGuideOnActivity.class) != null) {
      return;
    }
    Sku sku = holder.getDetail();
    if (sku == null) {
      return;
    }
    // A locator code is shown only in normal mode, taken from the locator that matches the row's
    // property. In on mode it stays null.
    String locatorCode = null;
    if (onMode == StockInOnMode.NORMAL.key) {
      if (sku.getInventoryProperty() == LocInvProperty.DEFECTIVE.key) {
        locatorCode = defectiveLocator != null ? defectiveLocator.getLocatorCode() : null;
      } else {
        locatorCode = locator != null ? locator.getLocatorCode() : null;
      }
    }
    PictureViewExtData data = new PictureViewExtData();
    data.setLocatorCode(locatorCode);
    PictureViewWithFastJumpActivity.startWithData(this, sku, data, null,
        Collections.singletonList(ModuleType.LOC_BOX.name()));
  }

  @Subscribe
  public void onSaveStockInOnDataEvent(SaveStockInOnDataEvent holder) {
    List<StockInDetail> details = holder.getDetails();
    // Each event replaces the whole map. Lines are grouped by detailSubmitKey so
    // navigateMultiStockIn can look them up per row.
    savedOnDataMap = new LinkedHashMap<>();
    if (details != null && details.size() > 0) {
      for (StockInDetail detail : details) {
        String key = detailSubmitKey(detail);
        List<StockInDetail> list = savedOnDataMap.get(key);
        if (list == null) {
          list = new ArrayList<>();
        }
        list.add(detail);
        savedOnDataMap.put(key, list);
      }
    }
  }

  //---------------------------------------------------------------------
  // 批次事件
  //---------------------------------------------------------------------
  @Subscribe
  public void onEditMultiStockInLocatorEvent(EditMultiStockInLocatorEvent holder) {
    // While the batch list screen is alive, the batch handler owns the result, so this returns.
    // currentDetail is expected to be the row openOnModeGuide set.
    if (AppManager.getInstance().findActivity(MergeStockInProduceBatchListActivity.class) != null) {
      return;
    }

    if (currentDetail == null) {
      return;
    }
    List<StockInDetail> details = holder.getDetails();
    Map<String, List<StockInDetail>> detailListMap = holder.getDetailsByKey();
    // Total quantity over all guide lines, used below to decide between removal and a quantity
    // change.
    int stockNum = 0;
    if (details != null && details.size() > 0) {
      for (StockInDetail detail : details) {
        stockNum += NumberUtil.toInt(detail.getStockNum());
      }
    }
    if (onModeDetailListMap == null) {
      onModeDetailListMap = new HashMap<>();
    }
    Map<String, List<StockInDetail>> bucketMap = onModeDetailListMap.get(detailSubmitKey(currentDetail));
    if (bucketMap == null) {
      bucketMap = new HashMap<>();
    }
    // Guide lines go into the "0000" bucket, which openOnModeGuide reads to reopen the guide with
    // the same lines.
    bucketMap.put("0000", details);
    onModeDetailListMap.put(detailSubmitKey(currentDetail), bucketMap);
    if (onModeDetailListMapBySku == null) {
      onModeDetailListMapBySku = new HashMap<>();
    }
    // The same lines, flattened per SKU and property, let a later guide for the other property see
    // them.
    Map<String, Map<String, List<StockInDetail>>> skuPropertyMap = onModeDetailListMapBySku.get(currentDetail.getSkuId());
    if (skuPropertyMap == null) {
      skuPropertyMap = new HashMap<>();
    }
    Map<String, List<StockInDetail>> propertyDetailMap = skuPropertyMap.get(String.valueOf(currentDetail.getInventoryProperty()));
    if (propertyDetailMap == null) {
      propertyDetailMap = new HashMap<>();
    }
    List<StockInDetail> stockInDetails = new ArrayList<>();
    if (details != null && details.size() > 0) {
      stockInDetails.addAll(details);
    }
    propertyDetailMap.put(detailSubmitKey(currentDetail), stockInDetails);
    skuPropertyMap.put(String.valueOf(currentDetail.getInventoryProperty()), propertyDetailMap);
    onModeDetailListMapBySku.put(currentDetail.getSkuId(), skuPropertyMap);
    Map<String, Map<String, List<SerialNumber>>> serialNumberMaps = holder.getSerialNumbers();
    if (onModeSnMap == null) {
      onModeSnMap = new HashMap<>();
    }
    onModeSnMap.put(detailSubmitKey(currentDetail), serialNumberMaps);

    // Serial numbers from every locator and inner key are flattened onto the row.
    List<SerialNumber> serialNumbers = new ArrayList<>();
    if (serialNumberMaps != null && serialNumberMaps.size() > 0) {
      for (Map<String, List<SerialNumber>> snList : serialNumberMaps.values()) {
        if (snList != null && snList.size() > 0) {
          for (List<SerialNumber> sn : snList.values()) {
            serialNumbers.addAll(sn);
          }
        }
      }
    }
    currentDetail.setSnList(serialNumbers);

    String key = detailSubmitKey(currentDetail);

    // A total of zero removes the row. Otherwise the guide's locator map becomes what submit
    // sends, and the stock number moves by the difference; for example, stock 3 and a guide total
    // of 5 give changeStockNum with +2.
    if (stockNum == 0) {
      removeDetail(currentDetail);
    } else {
      if (normalLocatorDetails == null) {
        normalLocatorDetails = new LinkedHashMap<>();
      }
      normalLocatorDetails.put(key, detailListMap);
      int changedNum = stockNum - NumberUtil.toInt(currentDetail.getStockNum());
      changeStockNum(currentDetail, changedNum);
    }
  }

  /**
   * 提交批次列表，按单据行分配批次数量及序列号
   */
  @Subscribe
  public void onSubmitProduceBatchListEvent(StockInProduceBatchDetail holder) {
    // Runs only for a batch-managed currentDetail and a confirmed result. The picked batches are
    // shared among all rows of the same SKU and property: first by each row's planned batches,
    // then by pending quantity, and finally duplicates are merged.
    if (!needsProduceBatch(currentDetail) || currentDetail == null) {
      return;
    }

    if (!holder.isConfirmed()) {
      return;
    }

    if (holder.isAutoAllocate()) {
      // Auto-allocation drops any earlier remind-only acceptance, so the next submit is checked
      // again.
      batchRemind = false;
    }

    Sku sku = holder.getDetail();
    List<StockInProduceBatch> batchList = holder.getBatches();

    // Pool of picked batches keyed by produceBatchKey; a later batch with the same key replaces an
    // earlier one. The allocation below consumes this pool.
    Map<String, StockInProduceBatch> produceBatchMap = new LinkedHashMap<>();
    Map<String, List<StockInProduceBatch>> stockInProduceBatchMap = new HashMap<>();
    if (batchList != null && batchList.size() > 0) {
      for (StockInProduceBatch batch : batchList) {
        produceBatchMap.put(produceBatchKey(batch), batch);
      }
    }
    // Candidate rows are the cached rows of this SKU and property, in cache order. With none,
    // nothing is allocated.
    Map<String, Map<String, StockInDetail>> stockInDetailMap = skuDetailMap.get(sku.getSkuId());
    List<StockInDetail> stockInDetails = new ArrayList<>();
    if (stockInDetailMap != null && stockInDetailMap.size() > 0) {
      Map<String, StockInDetail> propertyRows = stockInDetailMap.get(String.valueOf(currentDetail.getInventoryProperty()));
      if (propertyRows != null && propertyRows.size() > 0) {
        stockInDetails = new ArrayList<>(propertyRows.values());
      }
    }
    if (stockInDetails.size() == 0) {
      return;
    }

    // 先按单据行已有的批次分配数量
    if (produceBatchMap.size() > 0) {
      for (StockInDetail stockInDetail : stockInDetails) {
        List<StockInProduceBatch> stockInProduceBatchList = stockInDetail.getStockInProduceBatchList();
        if (stockInProduceBatchList == null || stockInProduceBatchList.size() == 0) {
          continue;
        }
        List<StockInProduceBatch> allocated = new ArrayList<>();
        int num = 0;
        for (StockInProduceBatch keyBatch : stockInProduceBatchList) {
          // p is how much the row can still take: its pendingNum minus what this loop has already
          // given it.
          int p = pendingNum(stockInDetail) - num;
          String prop = produceBatchKey(keyBatch);
          StockInProduceBatch batch = produceBatchMap.get(prop);
          if (batch == null) {
            continue;
          }
          StockInProduceBatch produceBatch = BeanCopyUtils.deepCopy(batch);
          String batchNum;
          // Takes the smaller of the picked and the planned amount, then caps it at p. Example:
          // pending 10, 4 of batch B planned, 6 of B picked; the row gets 4 and 2 of B stay in the
          // pool.
          if (NumberUtil.toInt(batch.getNum()) > NumberUtil.toInt(keyBatch.getNum())) {
            batchNum = keyBatch.getNum();
          } else {
            batchNum = batch.getNum();
          }
          if (NumberUtil.toInt(batchNum) > p) {
            batchNum = String.valueOf(p);
          }
          produceBatch.setNum(batchNum);
          num += NumberUtil.toInt(batchNum);

          // 给批次分配序列号
          int planSnNum = NumberUtil.toInt(produceBatch.getNum());
          List<SerialNumber> serialNumbers = batch.getSnList();
          List<SerialNumber> tmp = new ArrayList<>();
          List<SerialNumber> snList = null;
          // Serials are split only when the pool batch holds at least as many as the amount
          // allocated. The first ones go to the row and are removed from the pool batch; otherwise
          // the allocated batch gets none.
          if (serialNumbers != null && serialNumbers.size() > 0 && serialNumbers.size() >= planSnNum) {
            for (int i = 0; i < planSnNum; i++) {
              SerialNumber serialNumber = serialNumbers.get(i);
              if (snList == null) {
                snList = new ArrayList<>();
              }
              snList.add(serialNumber);
              tmp.add(serialNumber);
            }
            if (tmp.size() > 0) {
              serialNumbers.removeAll(tmp);
            }
            batch.setSnList(serialNumbers);
          }
          produceBatch.setSnList(snList);
          allocated.add(produceBatch);

          // The pool entry is dropped when used up, else it keeps the remainder.
          int rest = Math.max(0, NumberUtil.toInt(batch.getNum()) - NumberUtil.toInt(produceBatch.getNum()));
          if (rest == 0) {
            produceBatchMap.remove(prop);
          } else {
            batch.setNum(String.valueOf(rest));
            produceBatchMap.put(prop, batch);
          }
        }
        stockInProduceBatchMap.put(stockInDetail.getDetailId(), allocated);
      }
    }

    // 剩余批次按待收数量依次分配，超额时余量给最后一行
    if (produceBatchMap.size() > 0) {
      // Second pass: what is left in the pool is spread over the rows in order, on top of any
      // first-pass allocation.
      for (int i = 0; i < stockInDetails.size(); i++) {
        StockInDetail stockInDetail = stockInDetails.get(i);
        List<StockInProduceBatch> produceBatches = stockInProduceBatchMap.get(stockInDetail.getDetailId());
        int num = 0;
        if (produceBatches != null && produceBatches.size() > 0) {
          for (StockInProduceBatch produceBatch : produceBatches) {
            num += NumberUtil.toInt(produceBatch.getNum());
          }
        } else {
          produceBatches = new ArrayList<>();
        }
        int p = pendingNum(stockInDetail) - num;
        for (Map.Entry<String, StockInProduceBatch> entry : produceBatchMap.entrySet()) {
          // A full row (p is 0) takes nothing, except the last row when excess is allowed.
          if (p == 0 && i < stockInDetails.size() - 1) {
            continue;
          }
          if (p == 0 && !excessStockIn) {
            continue;
          }
          StockInProduceBatch value = entry.getValue();
          StockInProduceBatch batch = BeanCopyUtils.deepCopy(value);
          // Example: rows pending 3 and 5, pool batch X of 10, excess allowed. The first row gets
          // 3; the last row then has p of 5 but takes the remaining 7 whole. Without excess it
          // gets 5, and 2 stay unallocated.
          if (NumberUtil.toInt(value.getNum()) > p) {
            if (i == stockInDetails.size() - 1 && excessStockIn) {
              batch.setNum(value.getNum());
            } else {
              batch.setNum(String.valueOf(p));
            }
          } else {
            batch.setNum(value.getNum());
          }

          // 给批次分配序列号
          int planSnNum = NumberUtil.toInt(batch.getNum());
          List<SerialNumber> mnList = value.getSnList();
          List<SerialNumber> tmp = new ArrayList<>();
          List<SerialNumber> snList = null;
          if (mnList != null && mnList.size() > 0 && mnList.size() >= planSnNum) {
            for (int j = 0; j < planSnNum; j++) {
              SerialNumber serialNumber = mnList.get(j);
              if (snList == null) {
                snList = new ArrayList<>();
              }
              snList.add(serialNumber);
              tmp.add(serialNumber);
            }
            if (tmp.size() > 0) {
              mnList.removeAll(tmp);
            }
            value.setSnList(mnList);
          }
          batch.setSnList(snList);
          // Zero-quantity pieces are not attached to the row.
          if (NumberUtil.toInt(batch.getNum()) > 0) {
            produceBatches.add(batch);
          }

          // For the last row under excess, p can drop below zero, which keeps that row taking
          // every further batch whole.
          p -= NumberUtil.toInt(batch.getNum());

          value.setNum(String.valueOf(Math.max(0, NumberUtil.toInt(value.getNum()) - NumberUtil.toInt(batch.getNum()))));
          produceBatchMap.put(entry.getKey(), value);
        }
        stockInProduceBatchMap.put(stockInDetail.getDetailId(), produceBatches);
      }
    }

    // 合并重复的批次
    for (StockInDetail stockInDetail : stockInDetails) {
      List<StockInProduceBatch> produceBatches = stockInProduceBatchMap.get(stockInDetail.getDetailId());
      Map<String, StockInProduceBatch> map = new LinkedHashMap<>();
      if (produceBatches != null && produceBatches.size() > 0) {
        for (StockInProduceBatch produceBatch : produceBatches) {
          String key = produceBatchKey(produceBatch);
          StockInProduceBatch batch = map.get(key);
          if (batch == null) {
            map.put(key, produceBatch);
            continue;
          }
          batch.setNum(String.valueOf(NumberUtil.toInt(batch.getNum()) + NumberUtil.toInt(produceBatch.getNum())));
          List<SerialNumber> snList = batch.getSnList();
          List<SerialNumber> serialNumberList = produceBatch.getSnList();
          if (serialNumberList != null && serialNumberList.size() > 0) {
            if (snList == null) {
              snList = new ArrayList<>();
            }
            snList.addAll(serialNumberList);
          }
          batch.setSnList(snList);
          Map<String, List<SerialNumber>> batchSnMap = batch.getSnMap();
          Map<String, List<SerialNumber>> pickedSnMap = produceBatch.getSnMap();
          if (pickedSnMap != null && pickedSnMap.size() > 0) {
            if (batchSnMap == null) {
              batchSnMap = new HashMap<>();
            }
            batchSnMap.putAll(pickedSnMap);
          }
          batch.setSnMap(batchSnMap);
          map.put(key, batch);
        }
      }
      if (map.size() > 0) {
        List<StockInProduceBatch> list = new ArrayList<>(map.values());
        stockInProduceBatchMap.put(stockInDetail.getDetailId(), list);
      }
    }

    // Normal mode: each row's quantity becomes the sum of its allocated batches, and its serials
    // the union of theirs.
    if (onMode == StockInOnMode.NORMAL.key) {
      for (StockInDetail stockInDetail : stockInDetails) {
        List<SerialNumber> snList = new ArrayList<>();
        List<StockInProduceBatch> batches = stockInProduceBatchMap.get(stockInDetail.getDetailId());
        int stockNum = 0;
        if (batches != null && batches.size() > 0) {
          for (StockInProduceBatch batch : batches) {
            stockNum += NumberUtil.toInt(batch.getNum());
            if (batch.getSnList() != null && batch.getSnList().size() > 0) {
              snList.addAll(batch.getSnList());
            }
          }
        }
        int changedNum = stockNum - NumberUtil.toInt(stockInDetail.getStockNum());
        stockInDetail.setProduceBatchList(batches);
        stockInDetail.setSnList(snList);
        // Rows that gained quantity but are not in the list yet are inserted: the edited row at
        // insertIndex when that is within bounds, others at the end.
        if (stockNum > 0 && detailList != null && !detailList.contains(stockInDetail)) {
          detailList.add(stockInDetail == currentDetail && insertIndex > -1 && insertIndex <= detailList.size()
              ? insertIndex : detailList.size(), stockInDetail);
        }
        // With no box rule, updateRuleStock books the plain quantity difference and rebuilds the
        // row's "0000" bucket.
        updateRuleStock(stockInDetail, null, changedNum);
      }
    } else if (onMode == StockInOnMode.ON_AND_STOCK_IN.key) {
      Map<String, List<StockInDetail>> detailListMap = holder.getDetailMap();
      if (onModeDetailListMap == null) {
        onModeDetailListMap = new HashMap<>();
      }
      if (onModeDetailListMapBySku == null) {
        onModeDetailListMapBySku = new HashMap<>();
      }
      // Stored as a deep copy under onModeKey, so the consumption below does not change what
      // openBatchPicker passes next time.
      onModeDetailListMap.put(onModeKey(currentDetail), BeanCopyUtils.deepCopy(detailListMap));
      Map<String, Map<String, List<StockInDetail>>> skuPropertyMap = onModeDetailListMapBySku.get(currentDetail.getSkuId());
      if (skuPropertyMap == null) {
        skuPropertyMap = new HashMap<>();
      }
      Map<String, List<StockInDetail>> propertyDetailMap = skuPropertyMap.get(String.valueOf(currentDetail.getInventoryProperty()));
      if (propertyDetailMap == null) {
        propertyDetailMap = new HashMap<>();
      }
      List<StockInDetail> flatDetails = new ArrayList<>();
      if (detailListMap != null && detailListMap.size() > 0) {
        for (List<StockInDetail> list : BeanCopyUtils.deepCopy(detailListMap).values()) {
          if (list != null && list.size() != 0) {
            flatDetails.addAll(list);
          }
        }
      }
      propertyDetailMap.put(detailSubmitKey(currentDetail), flatDetails);
      skuPropertyMap.put(String.valueOf(currentDetail.getInventoryProperty()), propertyDetailMap);
      onModeDetailListMapBySku.put(currentDetail.getSkuId(), skuPropertyMap);

      for (StockInDetail stockInDetail : stockInDetails) {
        List<SerialNumber> snList = new ArrayList<>();
        List<StockInProduceBatch> batches = stockInProduceBatchMap.get(stockInDetail.getDetailId());

        int stockNum = 0;
        Map<String, List<StockInDetail>> detailListMaps = new LinkedHashMap<>();
        if (batches != null && batches.size() > 0) {
          for (StockInProduceBatch batch : batches) {
            int num = NumberUtil.toInt(batch.getNum());
            stockNum += num;
            if (batch.getSnList() != null && batch.getSnList().size() > 0) {
              snList.addAll(batch.getSnList());
            }
            // Guide lines for this batch are looked up by its produceBatchKey.
            List<StockInDetail> locatorDetailList = null;
            if (detailListMap != null) {
              locatorDetailList = detailListMap.get(produceBatchKey(batch));
            }
            if (locatorDetailList != null && locatorDetailList.size() > 0) {
              int stockIn = 0;
              for (StockInDetail detail : locatorDetailList) {
                StockInDetail locatorCopy = BeanCopyUtils.deepCopy(stockInDetail);
                locatorCopy.setLocatorCode(detail.getLocatorCode());
                locatorCopy.setLocatorId(detail.getLocatorId());
                locatorCopy.setRemark(detail.getRemark());
                int detailStockNum = NumberUtil.toInt(detail.getStockNum());
                if (detailStockNum > 0) {
                  // Each guide line gives at most its own stock number until the batch is used up.
                  // Example: a batch of 5 over line L1 with 3 and line L2 with 4 gives L1 3 and L2
                  // 2, leaves 2 on L2's line and stops.
                  int remain = num - stockIn;
                  if (remain > detailStockNum) {
                    stockIn += detailStockNum;
                    locatorCopy.setStockNum(String.valueOf(detailStockNum));
                  } else {
                    stockIn += remain;
                    locatorCopy.setStockNum(String.valueOf(remain));
                  }

                  List<StockInProduceBatch> mergeBatches = new ArrayList<>();
                  List<StockInProduceBatch> holderBatchList = detail.getProduceBatchList();
                  // A batch is attached to the copy only when the guide line carries exactly one
                  // batch; otherwise the copy gets an empty batch list.
                  if (holderBatchList != null && holderBatchList.size() == 1) {
                    ProduceBatch holderBatch = holderBatchList.get(0);
                    StockInProduceBatch produceBatch = new StockInProduceBatch();
                    produceBatch.setBatchId(holderBatch.getBatchId());
                    produceBatch.setBatchNo(holderBatch.getBatchNo());
                    produceBatch.setProduceDate(holderBatch.getProduceDate());
                    produceBatch.setExpireDate(holderBatch.getExpireDate());
                    produceBatch.setExtPropList(holderBatch.getExtPropList());
                    produceBatch.setNum(locatorCopy.getStockNum());
                    mergeBatches.add(produceBatch);
                  }
                  locatorCopy.setProduceBatchList(mergeBatches);
                  int allocatedNum = NumberUtil.toInt(locatorCopy.getStockNum());
                  // 给批次分配序列号
                  List<SerialNumber> serialNumbers = detail.getSnList();
                  List<SerialNumber> tmp = new ArrayList<>();
                  List<SerialNumber> copySnList = null;
                  if (serialNumbers != null && serialNumbers.size() > 0 && serialNumbers.size() >= allocatedNum) {
                    for (int i = 0; i < allocatedNum; i++) {
                      SerialNumber serialNumber = serialNumbers.get(i);
                      if (copySnList == null) {
                        copySnList = new ArrayList<>();
                      }
                      copySnList.add(serialNumber);
                      tmp.add(serialNumber);
                    }
                    if (tmp.size() > 0) {
                      serialNumbers.removeAll(tmp);
                    }
                    detail.setSnList(serialNumbers);
                  }
                  locatorCopy.setSnList(copySnList);
                  // Copies are grouped by locator id, which becomes the bucket key submit reads.
                  List<StockInDetail> locatorCopies = detailListMaps.get(detail.getLocatorId());
                  if (locatorCopies == null) {
                    locatorCopies = new ArrayList<>();
                  }
                  locatorCopies.add(locatorCopy);
                  detailListMaps.put(detail.getLocatorId(), locatorCopies);

                  // The used amount is taken off the guide line so a later batch or row sees only
                  // what is left.
                  detail.setStockNum(String.valueOf(Math.max(0, detailStockNum - allocatedNum)));
                  if (stockIn == num) {
                    break;
                  }
                }
              }
            }
          }
        }

        stockInDetail.setProduceBatchList(batches);
        stockInDetail.setSnList(snList);
        // Rows left at zero drop out of what submit sends. setStockNum then sets the absolute
        // total and refreshes the row flags.
        if (stockNum == 0) {
          normalLocatorDetails.remove(detailSubmitKey(stockInDetail));
        } else {
          normalLocatorDetails.put(detailSubmitKey(stockInDetail), detailListMaps);
        }
        setStockNum(stockInDetail, stockNum);
      }
    }
  }

  /**
   * 规格批次异常，标记并定位到第一条异常行
   */
  private void flagBatchIllegal() {
    // Does nothing without batch tracking or rows. Otherwise the submit color is refreshed even
    // when no row gets flagged.
    if (!enableProduceBatchSn || detailList == null || detailList.size() == 0) {
      return;
    }

    int position = -1;

    // Under FORCE_FORBID a row already flagged counts as it is. Any other batch-managed row
    // with a quantity but without batches is flagged. Only the first offending position is
    // scrolled to.
    for (StockInDetail detail : detailList) {
      if (detail.getEnableProduceBatchSn()) {
        if (produceBatchForbiddenVerify == ProduceBatchForbiddenVerifyMode.FORCE_FORBID.key && detail.getIsProduceBatchSnIllegal()) {
          if (position == -1) {
            position = detailList.indexOf(detail);
          }
        } else if (detail.getEnableProduceBatchSn() && NumberUtil.toInt(detail.getStockNum()) > 0
            && (detail.getProduceBatchList() == null || detail.getProduceBatchList().size() == 0)) {
          detail.setIsProduceBatchSnIllegal(true);
          if (position == -1) {
            position = detailList.indexOf(detail);
          }
        }
      }
    }

    if (position != -1) {
      adapter.notifyDataSetChanged();
      mRvDetailList.scrollToPosition(position);
    }

    refreshSubmitColor();
  }

  /**
   * 对单据内的所有数量大于0的商品执行商品信息检查计算。
   */
  private void checkAllGoodsInfo() {
    // Starts one lookup per row with quantity. Results arrive later in markGoodsChecked, which
    // flags rows without showing the dialog.
    if (checkGoodsInfoTypes == null || checkGoodsInfoTypes.size() == 0) {
      return;
    }
    if (detailList == null || detailList.size() == 0) {
      return;
    }
    for (StockInDetail detail : detailList) {
      if (Integer.parseInt(detail.getStockNum()) > 0) {
        fetchGoodsCheck(detail);
      }
    }
  }

  private void fetchGoodsCheck(StockInDetail detail) {
    // A result counts only when the code resolves to exactly one SKU. Otherwise markGoodsChecked
    // receives null and leaves the row as it is.
    skuRepository.loadSkuListByKeyCode(detail.getSkuCode(), null, new ResponseCallback<GetSkuListResponse>(this) {

      @Override
      public void onError(int code, String message) {
        InventoryStockInActivity.this.markGoodsChecked(null, detail);
      }

      @Override
      public void onSuccess(GetSkuListResponse response) {
        List<Sku> skuList = response.getSkuList();
        InventoryStockInActivity.this.markGoodsChecked(skuList != null && skuList.size() == 1 ? skuList.get(0) : null, detail);
      }
    });
  }

  private void markGoodsChecked(Sku sku, StockInDetail detail) {
    if (sku == null) {
      return;
    }

    // The row is illegal when any configured check finds data missing. Only that row is redrawn
    // when it is in the list; otherwise the whole list is.
    List<Integer> types = collectGoodsCheckTypes(sku);

    detail.setIsGoodsInfoChecked(true);
    detail.setIsGoodsInfoIllegal(types.size() > 0);

    int index = -1;
    if (detailList != null && detailList.size() > 0) {
      index = detailList.indexOf(detail);
    }
    if (index > -1) {
      adapter.notifyItemChanged(index);
    } else {
      adapter.notifyDataSetChanged();
    }
  }

  private void fetchSkuAndCheck(StockInDetail detail) {
    // Interactive variant used while adding a row. It shows loading and then always continues to
    // onGoodsInfoChecked, even after an error.
    if (detail == null) {
      return;
    }
    if (StringUtils.isEmpty(detail.getSkuCode())) {
      return;
    }
    showLoading();

    skuRepository.loadSkuListByKeyCode(detail.getSkuCode(), null, new ResponseCallback<GetSkuListResponse>(this) {

      @Override
      public void onError(int code, String message) {
        InventoryStockInActivity.this.onGoodsInfoChecked(null, detail);
      }

      @Override
      public void onSuccess(GetSkuListResponse response) {
        List<Sku> skuList = response.getSkuList();
        InventoryStockInActivity.this.onGoodsInfoChecked(skuList != null && skuList.size() == 1 ? skuList.get(0) : null, detail);
      }
    });
  }

  private void onGoodsInfoChecked(Sku sku, StockInDetail detail) {
    dismissLoading();

    // Without a resolved SKU, or when the row was already checked, the add goes ahead without a
    // warning.
    if (sku == null || detail.getIsGoodsInfoChecked()) {
      handleDetailAdded(detail);
      return;
    }

    List<Integer> types = collectGoodsCheckTypes(sku);

    detail.setIsGoodsInfoChecked(true);
    detail.setIsGoodsInfoIllegal(types.size() > 0);

    // Failing checks hold the row and show the warning unless the user chose never to be notified.
    if (types.size() != 0 && dialogConfig != StockInDialogConfig.NEVER_NOTIFY.key) {
      pendingDetail = detail;
      notifyDialog.setMessage(buildGoodsCheckMessage(sku, types));
      notifyDialog.show();
    } else {
      handleDetailAdded(detail);
    }
  }

  private String buildGoodsCheckMessage(Sku sku, List<Integer> types) {
    StringBuilder message = new StringBuilder();
    // The message is a prefix, the SKU code, then the labels of the failing checks joined by a
    // full-width comma.
    message.append(getString(2131756536));
    message.append(sku.getSkuCode());
    List<String> typeTextList = new ArrayList<>();
    if (types.contains(StockInGoodsCheckType.WEIGHT.key)) {
      typeTextList.add(getString(2131757146));
    }
    if (types.contains(StockInGoodsCheckType.VOLUME.key)) {
      typeTextList.add(getString(2131757145));
    }
    if (types.contains(StockInGoodsCheckType.SALE_PRICE.key)) {
      typeTextList.add(getString(2131757140));
    }
    if (types.contains(StockInGoodsCheckType.EXT_PROP.key)) {
      typeTextList.add(getString(2131757135));
    }
    String typeText = StringUtils.joinList("，", typeTextList);
    if (StringUtils.isNotEmpty(typeText)) {
      message.append(typeText);
    }
    return message.toString();
  }

  private void onNotifyEveryTime(View view) {
    // Both dialog buttons save the choice and then continue adding the held row.
    notifyDialog.dismiss();
    dialogConfig = StockInDialogConfig.NOTIFY_EVERYTIME.key;
    sessionStore.saveStockInGoodsInfoCheckDialogConfig(dialogConfig);
    if (pendingDetail != null) {
      handleDetailAdded(pendingDetail);
    }
  }

  private void onNotifyNever(View view) {
    notifyDialog.dismiss();
    dialogConfig = StockInDialogConfig.NEVER_NOTIFY.key;
    sessionStore.saveStockInGoodsInfoCheckDialogConfig(dialogConfig);
    handleDetailAdded(pendingDetail);
  }

  private void resetAndReload() {
    // Drops detailsByKey and the remind flag before resetState; resetDetails then re-registers
    // every row. onSubmitResult calls loadApply next, which rebuilds all caches through
    // setDetailList.
    detailsByKey = null;
    batchRemind = false;
    resetState();
  }

  private void resetState() {
    // Clears the selection and every per-row cache, then zeroes the rows and redraws the list.
    insertIndex = -1;
    currentDetail = null;
    pendingDetail = null;
    if (detailsByKey != null) {
      detailsByKey.clear();
    }
    if (savedOnDataMap != null) {
      savedOnDataMap.clear();
    }
    if (snMap != null) {
      snMap.clear();
    }
    if (normalLocatorDetails != null) {
      normalLocatorDetails.clear();
    }
    if (onModeDetailListMap != null) {
      onModeDetailListMap.clear();
    }
    if (onModeSnMap != null) {
      onModeSnMap.clear();
    }
    if (onModeDetailListMapBySku != null) {
      onModeDetailListMapBySku.clear();
    }
    resetDetails();
    refreshList(null);
  }

  private void resetDetails() {
    // Each row goes back to zero with no locator, serials, batches, flags or extension properties.
    // It is re-registered through addDetailToCache because resetState cleared detailsByKey.
    if (detailList == null || detailList.size() == 0) {
      return;
    }
    for (StockInDetail detail : detailList) {
      detail.setStockNum(String.valueOf(0));
      detail.setLocatorId(null);
      detail.setLocatorCode(null);
      detail.setSnList(null);
      detail.setRemarkSnList(null);
      detail.setActualSnList(null);
      detail.setProduceBatchList(null);
      detail.setIsIllegal(false);
      detail.setIsSnIllegal(false);
      detail.setIsContainBox(false);
      detail.setIsProduceBatchSnIllegal(false);
      detail.setIsGoodsInfoIllegal(false);
      detail.setIsGoodsInfoChecked(false);
      detail.setInvPropExtPropList(null);
      addDetailToCache(detail);
    }
  }

  private void onSkuNumConfirmed(String skuCode, String count, BaseModel model) {
    skuNumDialog.dismiss();
    // The dialog gives an absolute count, which is turned into a delta; for example, stock 3 and
    // an entry of 7 give +4. updateStockNum is used, so nothing is inserted into the list.
    StockInDetail detail = currentDetail;
    if (detail == null) {
      return;
    }
    int stockNum = NumberUtil.toInt(detail.getStockNum());
    int delta = NumberUtil.toInt(count) - stockNum;
    updateStockNum(currentDetail, delta);
  }

  private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // A hardware Enter triggers only on key-up. The action is always consumed.
    if (EditorInfo.IME_ACTION_DONE == actionId || (event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
      filter();
    }
    return true;
  }

  private void filter() {
    // The scanned text is kept in barcodeText for pack-size and serial checks, while the field is
    // cleared for the next scan.
    barcodeText = mEtBarcode.getText() != null ? mEtBarcode.getText().toString().trim() : "";
    mEtBarcode.setText("");
    hideInput();
    // Each scan starts a fresh selection; selectSkuForInput sets insertIndex again when needed.
    insertIndex = -1;
    currentDetail = null;

    // Empty input, or an analyzer not built yet because the owner policy is still loading, does
    // nothing.
    if (StringUtils.isNotEmpty(barcodeText) && barcodeAnalyzer != null) {
      barcodeAnalyzer.match(barcodeText);
    }
  }

  @OnTouch
  public boolean hideInput() {
    hideSoftInputFrom(mEtBarcode);
    // Returning false lets the touch continue to the view after the keyboard is hidden.
    return false;
  }

  @OnClick
  public void stockInOn() {
    // Entry to the shelving guide. It needs rows, no flagged serials and no batch problem; batch
    // problems are also marked in the list.
    if (detailList == null || detailList.size() == 0) {
      FeedbackUtils.showToastRes(this, 2131757433, Toast.LENGTH_SHORT);
      return;
    }

    if (hasSnIllegal()) {
      FeedbackUtils.showToastRes(this, enableMedicalIndustry ? 2131757573 : 2131757574, Toast.LENGTH_SHORT);
      return;
    }

    if (hasBatchIllegal()) {
      FeedbackUtils.showToastRes(this, 2131757432, Toast.LENGTH_SHORT);
      flagBatchIllegal();
      return;
    }

    navigateMultiStockIn();
  }

  @OnClick
  public void submit() {
    // Ignored while a request is running. Checks run in this order: rows exist, locators are valid
    // (normal mode only), serials, then batches.
    if (isLoadingShowing()) {
      return;
    }

    if (detailList == null || detailList.size() == 0) {
      FeedbackUtils.showToastRes(this, 2131757433, Toast.LENGTH_SHORT);
      return;
    }
    if (onMode == StockInOnMode.NORMAL.key) {
      // The check uses the locator mirrored into the apply by setLocator.
      String message = findLocatorConflict(new Locator(apply.getLocatorId(), apply.getLocatorCode()), true);
      if (StringUtils.isNotEmpty(message)) {
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
        return;
      }
    }

    if (hasSnIllegal()) {
      FeedbackUtils.showToastRes(this, enableMedicalIndustry ? 2131757573 : 2131757574, Toast.LENGTH_SHORT);
      return;
    }

    if (hasBatchIllegal()) {
      FeedbackUtils.showToastRes(this, 2131757432, Toast.LENGTH_SHORT);
      flagBatchIllegal();
      return;
    }

    submitDetails();
  }

  private void selectSku(StockInDetail detail) {
    // The single-match path treats the matched row as the SKU to select, so it takes the same
    // route as a pick from the selector.
    selectSkuForInput(detail);
  }

  /**
   * 选择入库单中的商品：优先当前库存属性中数量充足的行，否则从另一库存属性的行复制出新行
   *
   * @param sku 入库单中的商品
   */
  private void selectSkuForInput(Sku sku) {
    if (sku == null) {
      return;
    }

    // All lookups below go by SKU id against skuDetailMap; a SKU with no cached rows is reported
    // as not found.
    String skuId = sku.getSkuId();
    StockInDetail pendingItem = null;
    StockInDetail copyItem = null;

    Map<String, Map<String, StockInDetail>> skuDetails = skuDetailMap != null ? skuDetailMap.get(skuId) : null;
    if (skuDetails == null || skuDetails.size() == 0) {
      showNoMatch();
      return;
    }

    // Serial, batch and scan-register items count one piece per scan. Other items take the pack
    // size of the scanned barcode.
    int unitSize;
    if (!needsProduceBatch(sku) && !needsSn(sku) && !needsScanSnRegist(sku)) {
      unitSize = NumberUtil.toInt(BarCodeIndex.getSkuUnitSize(barcodeText, sku));
    } else {
      unitSize = 1;
    }
    int invProp = invProperty;
    int other = invProp == LocInvProperty.NORMAL.key ? LocInvProperty.DEFECTIVE.key : LocInvProperty.NORMAL.key;
    Map<String, StockInDetail> samePropertyDetails = skuDetails.get(String.valueOf(invProp));
    Map<String, StockInDetail> otherPropertyDetails = skuDetails.get(String.valueOf(other));

    // For the current property, a row already in the list that can take the pack (or is a
    // different-SKU row) is preferred. Next comes any cached row that can take it, and under
    // excess the last cached row.
    if (samePropertyDetails != null && samePropertyDetails.size() > 0) {
      StockInDetail found = null;
      if (detailList != null && detailList.size() > 0) {
        for (StockInDetail stockInDetail : detailList) {
          int p = calcPendingNum(stockInDetail);
          if (stockInDetail.getSkuId().equals(sku.getSkuId())
              && stockInDetail.getInventoryProperty() == invProperty
              && (stockInDetail.getIsDiffSku() || unitSize <= p)) {
            found = stockInDetail;
            break;
          }
        }
      }

      List<StockInDetail> shelfList = new ArrayList<>(samePropertyDetails.values());
      if (found == null) {
        for (StockInDetail stockInDetail : shelfList) {
          int p = calcPendingNum(stockInDetail);
          if (stockInDetail.getIsDiffSku() || unitSize <= p) {
            found = stockInDetail;
            break;
          }
        }
      }
      if (excessStockIn && found == null) {
        found = shelfList.get(shelfList.size() - 1);
      }
      if (found != null) {
        // A row already in the list needs no insertion. A new one goes right after the list row of
        // the other property that has the same detail id, or at the end if there is none.
        if (detailList != null && detailList.size() > 0 && detailList.contains(found)) {
          insertIndex = -1;
        } else {
          // 插入到另一库存属性的同一单据行之后
          if (detailList != null && detailList.size() > 0) {
            for (StockInDetail stockInDetail : detailList) {
              if (stockInDetail.getInventoryProperty() == other && stockInDetail.getDetailId().equals(found.getDetailId())) {
                copyItem = stockInDetail;
                break;
              }
            }
          }
          if (copyItem != null) {
            insertIndex = detailList != null ? detailList.indexOf(copyItem) + 1 : 0;
          } else {
            insertIndex = detailList != null ? detailList.size() : 0;
          }
        }
      }
      pendingItem = found;
    }

    // When no row of the current property fits, a fitting row of the other property is found the
    // same way and copied into the current property.
    if (pendingItem == null && otherPropertyDetails != null && otherPropertyDetails.size() > 0) {
      if (detailList != null && detailList.size() > 0) {
        for (StockInDetail stockInDetail : detailList) {
          int p = calcPendingNum(stockInDetail);
          if (stockInDetail.getSkuId().equals(sku.getSkuId())
              && stockInDetail.getInventoryProperty() == other
              && (stockInDetail.getIsDiffSku() || unitSize <= p)) {
            copyItem = stockInDetail;
            break;
          }
        }
      }

      List<StockInDetail> shelfList = new ArrayList<>(otherPropertyDetails.values());
      if (copyItem == null) {
        for (StockInDetail stockInDetail : shelfList) {
          int p = calcPendingNum(stockInDetail);
          if (stockInDetail.getIsDiffSku() || unitSize <= p) {
            copyItem = stockInDetail;
            break;
          }
        }
      }
      if (excessStockIn && copyItem == null) {
        copyItem = shelfList.get(shelfList.size() - 1);
      }

      if (copyItem != null) {
        // Example: scanning defective with only a normal row of pending 10 at list index 2 and a
        // pack of 6 creates a defective copy, caches it, and sets insertIndex to 3.
        pendingItem = copyDetailItem(copyItem);
        addDetailToCache(pendingItem);

        if (detailList != null && detailList.size() > 0 && detailList.contains(copyItem)) {
          insertIndex = detailList.indexOf(copyItem) + 1;
        } else {
          insertIndex = detailList != null ? detailList.size() : 0;
        }
      }
    }

    // Nothing can take the scan, so it is rejected with an error sound.
    if (pendingItem == null) {
      FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
      FeedbackUtils.showToastRes(this, 2131757448, Toast.LENGTH_SHORT);
      return;
    }

    handleDetailCheck(pendingItem);
  }

  private void handleDetailCheck(StockInDetail item) {
    // A null row stops here; otherwise the goods-info check decides whether and when the row is
    // added.
    if (item == null) {
      return;
    }

    checkGoodsInfo(item);
  }

  private void checkGoodsInfo(StockInDetail detail) {
    // Without configured checks, or when the row was already checked, the row is added at once.
    if (checkGoodsInfoTypes == null || checkGoodsInfoTypes.size() == 0 || detail.getIsGoodsInfoChecked()) {
      handleDetailAdded(detail);
      return;
    }

    boolean canSkipCheck = false;
    Map<String, Map<String, StockInDetail>> skuDetails = null;
    if (skuDetailMap != null) {
      skuDetails = skuDetailMap.get(detail.getSkuId());
    }
    // 同商品同库存属性已检查过则沿用结果
    String invProp = String.valueOf(detail.getInventoryProperty());
    Map<String, StockInDetail> stockInDetailMap = skuDetails != null ? skuDetails.get(invProp) : null;
    if (stockInDetailMap != null && stockInDetailMap.size() > 0) {
      for (StockInDetail item : stockInDetailMap.values()) {
        if (item.getIsGoodsInfoChecked()) {
          detail.setIsGoodsInfoChecked(true);
          detail.setIsGoodsInfoIllegal(item.getIsGoodsInfoIllegal());
          canSkipCheck = true;
          break;
        }
      }
    }
    // 再查另一库存属性的检查结果
    if (!canSkipCheck) {
      int otherProp = detail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key ? LocInvProperty.NORMAL.key : LocInvProperty.DEFECTIVE.key;
      Map<String, StockInDetail> otherPropertyDetails = skuDetails != null ? skuDetails.get(String.valueOf(otherProp)) : null;
      if (otherPropertyDetails != null && otherPropertyDetails.size() > 0) {
        for (StockInDetail otherItem : otherPropertyDetails.values()) {
          if (otherItem.getIsGoodsInfoChecked()) {
            detail.setIsGoodsInfoChecked(true);
            detail.setIsGoodsInfoIllegal(otherItem.getIsGoodsInfoIllegal());
            canSkipCheck = true;
            break;
          }
        }
      }
    }

    // Adding waits for a remote lookup only when no row of this SKU, in either property, has been
    // checked before.
    if (canSkipCheck) {
      handleDetailAdded(detail);
    } else {
      fetchSkuAndCheck(detail);
    }
  }

  private List<Integer> collectGoodsCheckTypes(Sku sku) {
    // Returns the configured checks that fail: weight or volume missing or not above zero, sale
    // price not above zero, or no property with both a name and a value. An empty list means the
    // SKU passes.
    List<Integer> types = new ArrayList<>();

    if (checkGoodsInfoTypes != null && checkGoodsInfoTypes.size() > 0) {
      if (checkGoodsInfoTypes.contains(StockInGoodsCheckType.WEIGHT.key)) {
        String skuWeight = sku.getWeight();
        BigDecimal weight = StringUtils.isNotEmpty(skuWeight) ? NumberFormatUtils.parseDecimal(skuWeight) : BigDecimal.ZERO;
        if (weight.compareTo(BigDecimal.ZERO) <= 0) {
          types.add(StockInGoodsCheckType.WEIGHT.key);
        }
      }
      if (checkGoodsInfoTypes.contains(StockInGoodsCheckType.VOLUME.key)) {
        String skuVolume = sku.getVolume();
        BigDecimal volume = StringUtils.isNotEmpty(skuVolume) ? NumberFormatUtils.parseDecimal(skuVolume) : BigDecimal.ZERO;
        if (volume.compareTo(BigDecimal.ZERO) <= 0) {
          types.add(StockInGoodsCheckType.VOLUME.key);
        }
      }
      if (checkGoodsInfoTypes.contains(StockInGoodsCheckType.SALE_PRICE.key) && sku.getSalePrice() <= 0.0) {
        types.add(StockInGoodsCheckType.SALE_PRICE.key);
      }
      if (checkGoodsInfoTypes.contains(StockInGoodsCheckType.EXT_PROP.key)) {
        List<SkuProperty> propertyList = sku.getPropertyList();
        if (propertyList == null || propertyList.size() == 0) {
          types.add(StockInGoodsCheckType.EXT_PROP.key);
        } else {
          boolean isEmpty = true;
          for (SkuProperty property : propertyList) {
            if (StringUtils.isNotEmpty(property.getPropertyName())
                && StringUtils.isNotEmpty(property.getPropertyValue())) {
              isEmpty = false;
              break;
            }
          }
          if (isEmpty) {
            types.add(StockInGoodsCheckType.EXT_PROP.key);
          }
        }
      }
    }

    return types;
  }

  private void onSkuListFound(List<StockInDetail> datas) {
    // Matched rows are kept only if they can take quantity. skuList ends up with one entry per SKU
    // id, holding that SKU's last available row.
    List<StockInDetail> availableList = new ArrayList<>();
    Map<String, StockInDetail> skuList = new LinkedHashMap<>();

    for (StockInDetail item : datas) {
      String skuId = item.getSkuId();
      if (StringUtils.isEmpty(skuId)) {
        continue;
      }

      // A row is available when excess is allowed, it is a different-SKU row, or it still has
      // pending quantity.
      if (excessStockIn || item.getIsDiffSku() || calcPendingNum(item) > 0) {
        availableList.add(item);
        skuList.put(skuId, item);
      }
    }

    if (availableList.size() == 0) {
      FeedbackUtils.showToastRes(this, 2131757448, Toast.LENGTH_SHORT);
      FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
      return;
    }
    // One SKU is selected directly. Several SKUs open the selector, whose pick comes back through
    // onSelectSkuEvent.
    if (skuList.keySet().size() == 1) {
      selectSku(availableList.get(0));
    } else {
      SkuSelectorActivity.start(this, new ArrayList<>(skuList.values()), null);
    }
  }

  /**
   * 计算单据行剩余可收数量（含所有库存属性已录入数量）
   */
  private int calcPendingNum(StockInDetail detail) {
    // Counts stock of both properties. Example: total 10, received 2, waiting 1, normal stock 3
    // and defective stock 2 give 10 - 2 - 5 - 1 = 2, never below 0.
    List<StockInDetail> stockInDetails = detailsByKey.get(detailKey(detail));
    int totalNum = 0;
    int receivedNum = 0;
    int stockNum = 0;
    int waitConfirmNum = 0;
    if (stockInDetails != null && stockInDetails.size() > 0) {
      for (StockInDetail stockInDetail : stockInDetails) {
        totalNum += NumberUtil.toInt(stockInDetail.getTotalNum());
        receivedNum += NumberUtil.toInt(stockInDetail.getReceivedNum());
        stockNum += NumberUtil.toInt(stockInDetail.getStockNum());
        waitConfirmNum += NumberUtil.toInt(stockInDetail.getWaitConfirmNum());
      }
    }
    return Math.max(totalNum - receivedNum - stockNum - waitConfirmNum, 0);
  }

  /**
   * 计算单据行待收数量（不含当前库存属性自身已录入数量）
   */
  private int pendingNum(StockInDetail detail) {
    // Leaves out the asking row's own property, so it gives the most that property may hold. With
    // the numbers above, the normal row gets 10 - 2 - 1 - 2 = 5.
    List<StockInDetail> stockInDetails = detailsByKey != null ? detailsByKey.get(detailKey(detail)) : null;
    int totalNum = 0;
    int receivedNum = 0;
    int otherStockNum = 0;
    int waitConfirmNum = 0;
    if (stockInDetails != null && stockInDetails.size() > 0) {
      for (StockInDetail stockInDetail : stockInDetails) {
        totalNum += NumberUtil.toInt(stockInDetail.getTotalNum());
        receivedNum += NumberUtil.toInt(stockInDetail.getReceivedNum());
        waitConfirmNum += NumberUtil.toInt(stockInDetail.getWaitConfirmNum());
        if (detail.getInventoryProperty() != stockInDetail.getInventoryProperty()) {
          otherStockNum += NumberUtil.toInt(stockInDetail.getStockNum());
        }
      }
    }
    return Math.max(totalNum - receivedNum - waitConfirmNum - otherStockNum, 0);
  }

  private void showNoMatch() {
    FeedbackUtils.showToastRes(this, 2131757408, Toast.LENGTH_SHORT);
    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
  }

  /**
   * 按序列号、批次或条码包装数量录入商品
   */
  private void handleDetailAdded(StockInDetail detail) {
    // The list is redrawn with the row selected first. On mode then opens the guide, while normal
    // mode books by serial, by batch or by pack size.
    refreshList(detail);
    if (onMode == StockInOnMode.ON_AND_STOCK_IN.key) {
      FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
      openOnModeGuide(detail);
    } else if (onMode == StockInOnMode.NORMAL.key) {
      if (needsSn(detail)) {
        if (needsScanSnRegist(detail)) {
          handleSnInput(detail);
        } else {
          FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
          openSnInput(detail);
        }
      } else if (needsProduceBatch(detail)) {
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        openBatchPicker(detail);
      } else {
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        // A plain item is booked directly with the pack size of the scanned barcode.
        changeStockNum(detail, NumberUtil.toInt(BarCodeIndex.getSkuUnitSize(barcodeText, detail)));
      }
    }
  }

  private void handleSnInput(StockInDetail detail) {
    // The scanned text itself is taken as the serial number. It is checked locally first and only
    // then remotely.
    if (detail == null || StringUtils.isEmpty(barcodeText)) {
      return;
    }
    String error = findSnError(barcodeText, detail);
    if (StringUtils.isNotEmpty(error)) {
      FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
      FeedbackUtils.showToastMessage(this, error, Toast.LENGTH_SHORT);
    } else {
      checkSnRemote(barcodeText, detail);
    }
  }

  private boolean needsProduceBatch(Sku sku) {
    // An item-level switch counts only when the matching storage feature is on.
    return sku != null && enableProduceBatchSn && sku.getEnableProduceBatchSn();
  }

  private boolean needsScanSnRegist(Sku sku) {
    return enableScanSnRegist && needsSn(sku);
  }

  private boolean needsSn(Sku sku) {
    return sku != null && enableSn && sku.getEnableSn();
  }

  private void applyApplyInfo() {
    // Apply rows in different-detail mode are not handled here, so the screen closes.
    if (apply == null) {
      return;
    }
    if (apply.getDifferentDetailMode()) {
      FeedbackUtils.showToastRes(this, 2131757269, Toast.LENGTH_SHORT);
      FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
      finish();
      return;
    }

    // Return and exchange applies share the out-return business type. Other types leave bizType at
    // its default.
    if (applyType == StockInApplyType.PURCHASE.key) {
      bizType = StockInBizType.PURCHASE_IN.key;
    } else if (applyType == StockInApplyType.RETURN.key || applyType == StockInApplyType.EXCHANGE.key) {
      bizType = StockInBizType.OUT_RETURN_IN.key;
    } else if (applyType == StockInApplyType.TRANSFER.key) {
      bizType = StockInBizType.TRANSFER_IN.key;
    } else if (applyType == StockInApplyType.OTHER.key) {
      bizType = StockInBizType.OTHER_IN.key;
    }

    // The locator starts from the apply's own, and setLocator fills the header text.
    locator = new Locator(apply.getLocatorId(), apply.getLocatorCode());
    setLocator();

    mTvApplyCode.setText(apply.getApplyCode());
    mTvApplyStatus.setText(apply.getApplyStatus());
    String applyTypeText = StockInApplyType.getValueByKey(this, apply.getApplyType());
    mTvApplyType.setText(applyTypeText);
    mTvOwner.setText(apply.getOwnerName());
    // The owner row is shown only for third-party logistics users.
    mLayoutOwner.setVisibility(enable3PL ? View.VISIBLE : View.GONE);

    applyRemark();
  }

  private void applyRemark() {
    if (apply == null) {
      return;
    }
    // Remarks are cut to 200 characters, the same limit editRemark passes; a 250-character remark
    // keeps its first 200.
    remark = apply.getRemark();
    if (StringUtils.isNotEmpty(remark) && remark.length() > 200) {
      remark = remark.substring(0, 200);
    }
  }

  private void applyOwnerPolicy() {
    List<String> splitList = new ArrayList<>();
    // The policy lists apply types as comma-separated text. Example: "1,3" allows excess for an
    // apply of type 3 and not for type 2.
    String ownerPolicy = storageOwnerPolicy != null ? storageOwnerPolicy.getExcessStockInApplyType() : "";
    splitList = StringUtils.isNotEmpty(ownerPolicy) ? StringUtils.splitByComma(ownerPolicy) : splitList;
    excessStockIn = splitList.contains(String.valueOf(apply.getApplyType()));
    // The over-receiving check is active only with the policy flag set to 1 and excess allowed.
    // Its amount is 0 otherwise.
    excessReceivingCheck = storageOwnerPolicy != null && storageOwnerPolicy.getExcessRecevingCheck() == 1 && excessStockIn;
    excessReceivingCheckNum = storageOwnerPolicy != null && excessStockIn ? storageOwnerPolicy.getExcessRecevingCheckNum() : 0.0;
    checkGoodsInfoTypes = storageOwnerPolicy != null ? storageOwnerPolicy.getCheckInBillGoodsInfoTypes() : null;

    // The adapter shows the over-receiving rate and the defective highlight from these values.
    if (adapter != null) {
      adapter.setRate(excessReceivingCheck, excessReceivingCheckNum);
      adapter.setHighlight(enableDefectiveInventory);
    }
  }

  private void refreshList(StockInDetail current) {
    // Always redraws with the given row selected; a null row leaves nothing selected.
    refreshAdapter(current, true);
  }

  @Subscribe
  public void onSubmitStockInFailedEvent(SubmitStockInFailedEvent holder) {
    // Also posted by onSubmitResult, so this screen marks its own rows when a submit reports
    // exceptions.
    List<ExceptionStockIn> exceptionList = holder.getExceptions();
    if (exceptionList == null || exceptionList.size() == 0) {
      return;
    }

    List<IllegalSerialNumber> illegalSerialNumbers = new ArrayList<>();
    List<IllegalProduceBatch> produceBatches = new ArrayList<>();
    for (ExceptionStockIn stockIn : exceptionList) {
      List<IllegalSerialNumber> illegalList = stockIn.getIllegalList();
      if (illegalList != null && illegalList.size() > 0) {
        illegalSerialNumbers.addAll(illegalList);
      }
      List<IllegalProduceBatch> rejectProduceBatchList = stockIn.getRejectProduceBatchList();
      if (rejectProduceBatchList != null && rejectProduceBatchList.size() > 0) {
        produceBatches.addAll(rejectProduceBatchList);
      }
      // 批次仅提醒时，允许再次提交
      if (stockIn.getType() == ExceptionStockInType.PRODUCE_BATCH_EXCEPTION.key && produceBatchForbiddenVerify == ProduceBatchForbiddenVerifyMode.ONLY_REMIND.key) {
        batchRemind = true;
      }
    }
    // Serials and batches are flagged first, then the goods info of every row with quantity is
    // checked again.
    markIllegalSerials(illegalSerialNumbers);
    markIllegalBatches(produceBatches);

    checkAllGoodsInfo();
  }

  private void markIllegalBatches(List<IllegalProduceBatch> produceBatches) {
    // Only with the forbid rule and batch tracking on. Each rejected batch is matched by
    // produceBatchKey against the batches of all rows of its SKU, in both properties.
    if (!enableProduceBatchForbidRule || !enableProduceBatchSn || produceBatches == null || produceBatches.size() == 0) {
      return;
    }
    int position = -1;

    for (IllegalProduceBatch batch : produceBatches) {
      StockInProduceBatch produceBatch = new StockInProduceBatch();
      produceBatch.setBatchNo(batch.getBatchNo());
      produceBatch.setBatchId(batch.getBatchId());
      produceBatch.setProduceDate(batch.getProduceDate());
      produceBatch.setExpireDate(batch.getExpireDate());
      produceBatch.setExtPropList(batch.getExtPropList());

      Map<String, Map<String, StockInDetail>> skuItemMap = skuDetailMap.get(batch.getSkuId());
      List<StockInDetail> skuItems = new ArrayList<>();
      if (skuItemMap != null && skuItemMap.size() > 0) {
        for (Map<String, StockInDetail> stockInDetailMap : skuItemMap.values()) {
          if (stockInDetailMap != null && stockInDetailMap.size() != 0) {
            skuItems.addAll(stockInDetailMap.values());
          }
        }
      }
      if (skuItems.size() == 0) {
        continue;
      }
      for (StockInDetail skuItem : skuItems) {
        List<StockInProduceBatch> stockInProduceBatchList = skuItem.getProduceBatchList();
        if (stockInProduceBatchList == null || stockInProduceBatchList.size() == 0) {
          continue;
        }
        for (StockInProduceBatch stockInProduceBatch : stockInProduceBatchList) {
          String key = produceBatchKey(stockInProduceBatch);
          // A match flags both the batch and its row; the first flagged row is scrolled to.
          if (key != null && key.equals(produceBatchKey(produceBatch))) {
            stockInProduceBatch.setIllegal(true);
            skuItem.setIsProduceBatchSnIllegal(true);
            if (position == -1) {
              position = detailList.indexOf(skuItem);
            }
          }
        }
      }
    }
    if (position != -1) {
      adapter.notifyDataSetChanged();
      mRvDetailList.scrollToPosition(position);
    }

    refreshSubmitColor();
  }

  /**
   * @param illegalSerialNumbers 异常序列号列表
   */
  private void markIllegalSerials(List<IllegalSerialNumber> illegalSerialNumbers) {
    // Only with serial numbers on. Each rejected serial and rejected remark is looked up in every
    // row's serial list.
    if (!enableSn || illegalSerialNumbers == null || illegalSerialNumbers.size() == 0) {
      return;
    }

    int position = -1;

    for (IllegalSerialNumber number : illegalSerialNumbers) {
      List<String> illegalSnList = number.getSnList();
      List<String> illegalSnRemarkList = number.getSnRemarkList();
      if (detailList.size() == 0) {
        continue;
      }
      for (StockInDetail stockInDetail : detailList) {
        List<SerialNumber> serialNumbers = stockInDetail.getSnList();
        if (serialNumbers == null || serialNumbers.size() == 0) {
          continue;
        }
        // 比对异常序列号
        if (illegalSnList != null && illegalSnList.size() > 0) {
          for (String sn : illegalSnList) {
            // The lookup relies on SerialNumber equality with an object built from the serial text
            // alone.
            int index = serialNumbers.indexOf(new SerialNumber(sn));
            SerialNumber serialNumber = index != -1 ? serialNumbers.get(index) : null;
            if (serialNumber != null) {
              serialNumber.setIsSnIllegal(true);
              stockInDetail.setIsSnIllegal(true);
              if (position == -1) {
                position = detailList.indexOf(stockInDetail);
              }
            }
          }
        }
        // 比对异常序列号备注
        if (illegalSnRemarkList != null && illegalSnRemarkList.size() > 0) {
          for (String sn : illegalSnRemarkList) {
            // Remarks match without regard to case; a match flags the serial's remark and marks
            // the row as serial-illegal.
            String lowerRemark = sn.toLowerCase();
            for (SerialNumber serialNumber : serialNumbers) {
              String snRemark = StringUtils.isNotEmpty(serialNumber.getSnCustomRemark()) ? serialNumber.getSnCustomRemark().toLowerCase() : null;
              if (snRemark != null && snRemark.equalsIgnoreCase(lowerRemark)) {
                serialNumber.setIsRemarkIllegal(true);
                stockInDetail.setIsSnIllegal(true);
                if (position == -1) {
                  position = detailList.indexOf(stockInDetail);
                }
              }
            }
          }
        }
      }
    }
    if (position != -1) {
      adapter.notifyDataSetChanged();
      mRvDetailList.scrollToPosition(position);
    }

    refreshSubmitColor();
  }

  private void refreshAdapter(StockInDetail detail, boolean select) {
    // Scrolls to the row before handing the list to the adapter, then refreshes the submit color.
    if (adapter == null) {
      return;
    }
    if (detail != null && detailList != null && detailList.size() > 0) {
      int index = detailList.indexOf(detail);
      if (index > -1) {
        mRvDetailList.scrollToPosition(index);
      }
    }
    adapter.setDetails(detailList);

    if (select) {
      adapter.setSelectedDetail(detail);
    }
    adapter.notifyDataSetChanged();
    refreshSubmitColor();
  }

  private void refreshSubmitColor() {
    // Submit turns to its active color only with quantities entered, no locator conflict (checked
    // in normal mode only) and no serial or batch flags.
    Locator applyLocator = new Locator(apply.getLocatorId(), apply.getLocatorCode());
    boolean locatorConflict = onMode == StockInOnMode.NORMAL.key && StringUtils.isNotEmpty(findLocatorConflict(applyLocator, true));
    if (hasStockedNum() && !locatorConflict && !hasSnIllegal() && !hasBatchIllegal()) {
      mTvRight.setTextColor(getResources().getColor(2131099743));
    } else {
      mTvRight.setTextColor(getResources().getColor(2131099720));
    }
  }

  /**
   * 修改入库数量，新行按插入位置加入列表
   *
   * @param detail 操作中的一项
   * @param delta  数量变化
   */
  private void changeStockNum(StockInDetail detail, int delta) {
    // Only a positive change on a row chosen for insertion adds it to the list, and only once.
    if (insertIndex > -1 && delta > 0) {
      if (detailList == null) {
        detailList = new ArrayList<>();
      }
      if (!detailList.contains(detail)) {
        detailList.add(insertIndex, detail);
      }
    }

    updateStockNum(detail, delta);
  }

  /**
   * 更新入库项数量和缓存
   */
  private void updateStockNum(StockInDetail detail, int delta) {
    if (detail == null) {
      return;
    }
    // The result is clamped at 0; for example, stock 2 and a delta of -5 give 0.
    int stockNum = Math.max(NumberUtil.toInt(detail.getStockNum()) + delta, 0);

    detail.setStockNum(String.valueOf(stockNum));
    // At zero the row loses its locator, serials, batches, flags and extension properties, and its
    // entries in the three per-row caches are removed.
    if (stockNum == 0) {
      detail.setLocatorId(null);
      detail.setLocatorCode(null);
      detail.setSnList(null);
      detail.setRemarkSnList(null);
      detail.setActualSnList(null);
      detail.setProduceBatchList(null);
      detail.setIsIllegal(false);
      detail.setIsSnIllegal(false);
      detail.setIsProduceBatchSnIllegal(false);
      detail.setInvPropExtPropList(null);

      String key = detailSubmitKey(detail);
      if (savedOnDataMap != null) {
        savedOnDataMap.remove(key);
      }
      if (normalLocatorDetails != null) {
        normalLocatorDetails.remove(key);
      }
      if (snMap != null) {
        snMap.remove(key);
      }
    } else {
      // 序列号异常处理
      if (needsSn(detail)) {
        // The row stays serial-illegal as long as any of its serials is still flagged.
        boolean isSnIllegal = false;
        List<SerialNumber> snList = detail.getSnList();
        if (snList != null && snList.size() > 0) {
          for (SerialNumber number : snList) {
            if (isSnIllegal || number.getIsSnIllegal()) {
              isSnIllegal = true;
            }
          }
        }
        detail.setIsSnIllegal(isSnIllegal);
      }
      // 批次异常处理
      if (needsProduceBatch(detail)) {
        // The row stays batch-illegal as long as any of its batches is still flagged.
        boolean isBatchIllegal = false;
        List<StockInProduceBatch> produceBatches = detail.getProduceBatchList();
        if (produceBatches != null && produceBatches.size() > 0) {
          for (StockInProduceBatch batch : produceBatches) {
            if (isBatchIllegal || batch.getIllegal()) {
              isBatchIllegal = true;
            }
          }
        }
        detail.setIsProduceBatchSnIllegal(isBatchIllegal);
      }
    }

    // The defective total of the row's group is written onto its normal row.
    updateDefectiveStockNum(detailsByKey != null ? detailsByKey.get(detailKey(detail)) : null);

    // In normal mode the row's "0000" bucket keeps one copy per SKU or box rule. An existing copy
    // takes the delta; a new copy is added only for a positive delta. Example: a first scan of 6
    // makes a copy of 6, and a later -2 leaves it at 4.
    if (onMode == StockInOnMode.NORMAL.key && stockNum > 0) {
      String key = detailSubmitKey(detail);
      if (normalLocatorDetails == null) {
        normalLocatorDetails = new HashMap<>();
      }
      Map<String, List<StockInDetail>> detailListMap = normalLocatorDetails.get(key);
      if (detailListMap == null) {
        detailListMap = new LinkedHashMap<>();
      }
      List<StockInDetail> locatorDetailList = detailListMap.get("0000");
      if (locatorDetailList == null) {
        locatorDetailList = new ArrayList<>();
      }
      StockInDetail tempDetail = BeanCopyUtils.deepCopy(detail);
      StockInDetail previousDetail = null;
      if (locatorDetailList.size() != 0) {
        for (StockInDetail inDetail : locatorDetailList) {
          if (inDetail.getType() == tempDetail.getType() &&
              (tempDetail.getType() == LocInvType.BOX.key ?
                  tempDetail.getBoxRuleId().equals(inDetail.getBoxRuleId()) : tempDetail.getSkuId().equalsIgnoreCase(inDetail.getSkuId()))) {
            previousDetail = inDetail;
            break;
          }
        }
        if (previousDetail != null) {
          previousDetail.setStockNum(String.valueOf(Math.max(NumberUtil.toInt(previousDetail.getStockNum()) + delta, 0)));
          previousDetail.setProduceBatchList(tempDetail.getProduceBatchList());
          previousDetail.setSnList(tempDetail.getSnList());
        } else if (delta > 0) {
          tempDetail.setStockNum(String.valueOf(delta));
          locatorDetailList.add(tempDetail);
        }
      } else if (delta > 0) {
        tempDetail.setStockNum(String.valueOf(delta));
        locatorDetailList.add(tempDetail);
      }
      detailListMap.put("0000", locatorDetailList);
      normalLocatorDetails.put(key, detailListMap);
    }

    refreshList(detail);
  }

  /**
   * 同一单据行中，把残次品数量合计写到正品行上
   */
  private void updateDefectiveStockNum(List<StockInDetail> rowDetails) {
    // Example: a normal row with defective copies of 2 and 1 shows 3. If a group had several
    // normal rows, the last one would get the total.
    if (rowDetails == null || rowDetails.size() == 0) {
      return;
    }
    StockInDetail normalItem = null;
    int defectiveStockNum = 0;
    for (StockInDetail stockInDetail : rowDetails) {
      if (stockInDetail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key) {
        defectiveStockNum += NumberUtil.toInt(stockInDetail.getStockNum());
      } else {
        normalItem = stockInDetail;
      }
    }
    if (normalItem != null) {
      normalItem.setDefectiveStockNum(String.valueOf(defectiveStockNum));
    }
  }

  /**
   * 更新入库项数量，装箱时按箱规则记录
   */
  private void updateRuleStock(StockInDetail detail, BoxRule boxRule, int delta) {
    // Like updateStockNum, but able to book one box of a rule; the only call here passes no rule.
    if (detail == null) {
      return;
    }
    // A row that receives a box is marked as containing boxes.
    if (boxRule != null && !detail.getIsContainBox()) {
      detail.setIsContainBox(true);
    }
    int stockNum = Math.max(NumberUtil.toInt(detail.getStockNum()) + delta, 0);
    detail.setStockNum(String.valueOf(stockNum));
    if (stockNum == 0) {
      detail.setSnList(null);
      detail.setRemarkSnList(null);
      detail.setProduceBatchList(null);
      detail.setIsIllegal(false);
      detail.setIsSnIllegal(false);
      detail.setIsProduceBatchSnIllegal(false);
      detail.setIsContainBox(false);
      detail.setLocatorId(null);
      detail.setLocatorCode(null);
    } else {
      // 序列号异常处理
      if (needsSn(detail)) {
        boolean isSnIllegal = false;
        List<SerialNumber> snList = detail.getSnList();
        if (snList != null && snList.size() > 0) {
          for (SerialNumber number : snList) {
            if (isSnIllegal || number.getIsSnIllegal()) {
              isSnIllegal = true;
            }
          }
        }
        detail.setIsSnIllegal(isSnIllegal);
      }
      // 批次异常处理
      if (needsProduceBatch(detail)) {
        boolean isBatchIllegal = false;
        List<StockInProduceBatch> produceBatches = detail.getProduceBatchList();
        if (produceBatches != null && produceBatches.size() > 0) {
          for (StockInProduceBatch batch : produceBatches) {
            if (isBatchIllegal || batch.getIllegal()) {
              isBatchIllegal = true;
            }
          }
        }
        detail.setIsProduceBatchSnIllegal(isBatchIllegal);
      }
    }

    updateDefectiveStockNum(detailsByKey.get(detailKey(detail)));

    String key = detailSubmitKey(detail);
    // normalLocatorDetails and snMap are used without null checks; setDetailList creates them
    // before any row can change.
    if (stockNum == 0) {
      normalLocatorDetails.remove(key);
      snMap.remove(key);
    } else {
      Map<String, List<StockInDetail>> detailListMap = normalLocatorDetails.get(key);
      if (detailListMap == null) {
        detailListMap = new LinkedHashMap<>();
      }
      List<StockInDetail> locatorDetailList = detailListMap.get("0000");
      if (locatorDetailList == null) {
        locatorDetailList = new ArrayList<>();
      }
      StockInDetail pendingItem = boxRule != null ? buildBoxDetail(boxRule, detail) : BeanCopyUtils.deepCopy(detail);
      StockInDetail tempDetail = null;
      // A box counts as 1 in the bucket, while a plain delta is booked as given.
      int num = boxRule != null ? 1 : delta;
      if (locatorDetailList.size() != 0) {
        for (StockInDetail stockInDetail : locatorDetailList) {
          if (stockInDetail.getType() == pendingItem.getType() &&
              (pendingItem.getType() == LocInvType.BOX.key ?
                  pendingItem.getBoxRuleId().equals(stockInDetail.getBoxRuleId()) : pendingItem.getSkuId().equalsIgnoreCase(stockInDetail.getSkuId()))) {
            tempDetail = stockInDetail;
            break;
          }
        }
        if (tempDetail != null) {
          tempDetail.setStockNum(String.valueOf(Math.max(NumberUtil.toInt(tempDetail.getStockNum()) + num, 0)));
          tempDetail.setProduceBatchList(pendingItem.getProduceBatchList());
          tempDetail.setSnList(pendingItem.getSnList());
        } else if (num > 0) {
          pendingItem.setStockNum(String.valueOf(num));
          locatorDetailList.add(pendingItem);
        }
      } else if (num > 0) {
        pendingItem.setStockNum(String.valueOf(num));
        locatorDetailList.add(pendingItem);
      }
      detailListMap.put("0000", locatorDetailList);
      normalLocatorDetails.put(key, detailListMap);
    }

    // A zero change redraws without moving the selection.
    refreshAdapter(delta == 0 ? null : detail, delta != 0);
    refreshSubmitColor();
  }

  /**
   * 直接设置入库项数量
   */
  private void setStockNum(StockInDetail detail, int num) {
    // Sets an absolute quantity and leaves normalLocatorDetails to the caller, which the on-mode
    // batch handler updates just before.
    int delta = num - NumberUtil.toInt(detail.getStockNum());
    detail.setStockNum(String.valueOf(num));
    if (num == 0) {
      detail.setSnList(null);
      detail.setProduceBatchList(null);
      detail.setIsIllegal(false);
      detail.setIsSnIllegal(false);
      detail.setIsProduceBatchSnIllegal(false);
      detail.setIsContainBox(false);
      detail.setLocatorId(null);
      detail.setLocatorCode(null);
    } else {
      // 序列号异常处理
      if (needsSn(detail)) {
        boolean isSnIllegal = false;
        List<SerialNumber> snList = detail.getSnList();
        if (snList != null && snList.size() > 0) {
          for (SerialNumber number : snList) {
            if (isSnIllegal || number.getIsSnIllegal()) {
              isSnIllegal = true;
            }
          }
        }
        detail.setIsSnIllegal(isSnIllegal);
      }
      // 批次异常处理
      if (needsProduceBatch(detail)) {
        boolean isBatchIllegal = false;
        List<StockInProduceBatch> produceBatches = detail.getProduceBatchList();
        if (produceBatches != null && produceBatches.size() > 0) {
          for (StockInProduceBatch batch : produceBatches) {
            if (isBatchIllegal || batch.getIllegal()) {
              isBatchIllegal = true;
            }
          }
        }
        detail.setIsProduceBatchSnIllegal(isBatchIllegal);
      }
    }

    updateDefectiveStockNum(detailsByKey.get(detailKey(detail)));

    refreshAdapter(delta == 0 ? null : detail, delta != 0);
    refreshSubmitColor();
  }

  //---------------------------------------------------------------------
  // 库存属性设置
  //---------------------------------------------------------------------
  @OnClick
  public void togglePropMode() {
    // Without defective inventory the toggle does nothing. Otherwise it flips the property that
    // later scans are booked under.
    if (!enableDefectiveInventory) {
      return;
    }

    if (invProperty == LocInvProperty.NORMAL.key) {
      invProperty = LocInvProperty.DEFECTIVE.key;
    } else if (invProperty == LocInvProperty.DEFECTIVE.key) {
      invProperty = LocInvProperty.NORMAL.key;
    }
    refreshInvPropView();
  }

  private void openBatchPicker(StockInDetail detail) {
    if (detail == null) {
      return;
    }

    // currentDetail marks the row that the batch result will be applied to.
    currentDetail = detail;

    List<StockInDetail> sameProps = new ArrayList<>();
    List<StockInDetail> otherProps = new ArrayList<>();
    Map<String, List<StockInDetail>> detailListMap = null;
    String otherProp = detail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key
        ? String.valueOf(LocInvProperty.NORMAL.key) : String.valueOf(LocInvProperty.DEFECTIVE.key);

    // Normal mode passes the cached rows of both properties; the other-property list is null when
    // that property has no rows.
    if (onMode == StockInOnMode.NORMAL.key) {
      Map<String, Map<String, StockInDetail>> skuDetailInfo = skuDetailMap.get(detail.getSkuId());
      if (skuDetailInfo != null && skuDetailInfo.size() > 0) {
        Map<String, StockInDetail> detailMap = skuDetailInfo.get(String.valueOf(detail.getInventoryProperty()));
        sameProps = detailMap != null && detailMap.size() > 0 ? new ArrayList<>(detailMap.values()) : null;
      }

      Map<String, Map<String, StockInDetail>> skuDetails = skuDetailMap.get(detail.getSkuId());
      if (skuDetails != null && skuDetails.size() > 0) {
        Map<String, StockInDetail> detailMap = skuDetails.get(otherProp);
        if (detailMap != null && detailMap.size() > 0) {
          otherProps = new ArrayList<>(detailMap.values());
        } else {
          otherProps = null;
        }
      }
    } else if (onMode == StockInOnMode.ON_AND_STOCK_IN.key) {
      Map<String, Map<String, StockInDetail>> skuDetailInfo = skuDetailMap.get(detail.getSkuId());
      if (skuDetailInfo != null && skuDetailInfo.size() > 0) {
        Map<String, StockInDetail> detailMap = skuDetailInfo.get(String.valueOf(detail.getInventoryProperty()));
        sameProps = detailMap != null && detailMap.size() > 0 ? new ArrayList<>(detailMap.values()) : null;
      }
      if (onModeDetailListMap != null) {
        detailListMap = onModeDetailListMap.get(onModeKey(detail));
      }

      if (onModeDetailListMapBySku != null) {
        Map<String, Map<String, List<StockInDetail>>> batchDetailsMap = onModeDetailListMapBySku.get(detail.getSkuId());
        if (batchDetailsMap != null) {
          Map<String, List<StockInDetail>> batchDetails = batchDetailsMap.get(otherProp);
          if (batchDetails != null && batchDetails.size() > 0) {
            for (List<StockInDetail> list : batchDetails.values()) {
              if (list != null && list.size() != 0) {
                otherProps.addAll(list);
              }
            }
          }
        }
      }
    }
    // Without rows of the row's own property there is nothing to allocate, so the picker is not
    // opened.
    if (sameProps == null || sameProps.size() == 0) {
      return;
    }

    // The picker's target is the sum of pendingNum over those rows; rows pending 3 and 5 give 8.
    int total = 0;
    for (StockInDetail item : sameProps) {
      total += pendingNum(item);
    }
    MergeStockInProduceBatchListActivity.start(this,
        false,
        StockInType.MULTI.key,
        onMode,
        total,
        apply != null ? apply.getApplyType().intValue() : -1,
        storageOwnerPolicy,
        false,
        excessStockIn,
        excessReceivingCheck,
        excessReceivingCheckNum,
        barcodeText,
        sameProps,
        detailListMap,
        otherProps,
        bizType);
  }

  private boolean hasSnIllegal() {
    // True when any row carries a serial flag, whatever the mode.
    if (detailList == null || detailList.size() == 0) {
      return false;
    }
    for (StockInDetail stockInDetail : detailList) {
      if (stockInDetail.getIsSnIllegal()) {
        return true;
      }
    }
    return false;
  }

  private boolean hasBatchIllegal() {
    // Under FORCE_FORBID a flagged row blocks submit. In every mode a batch-managed row with
    // quantity but no batches blocks it too.
    if (!enableProduceBatchSn || detailList == null || detailList.size() == 0) {
      return false;
    }

    for (StockInDetail detail : detailList) {
      if (produceBatchForbiddenVerify == ProduceBatchForbiddenVerifyMode.FORCE_FORBID.key && detail.getIsProduceBatchSnIllegal()) {
        return true;
      } else if (detail.getEnableProduceBatchSn() && NumberUtil.toInt(detail.getStockNum()) > 0
          && (detail.getProduceBatchList() == null || detail.getProduceBatchList().size() == 0)) {
        return true;
      }
    }

    return false;
  }

  private void openSnInput(StockInDetail detail) {
    if (detail == null) {
      return;
    }

    // Opens the SN input with the pending quantity as expected count. Excess is allowed for
    // different-SKU rows or under excess, and custom remarks only when no expected serial list
    // exists.
    currentDetail = detail;

    Map<String, List<SerialNumber>> serialNumberMap = snMap != null ? snMap.get(detailSubmitKey(detail)) : null;
    List<String> expectSnList = detail.getExpectSnList();
    Map<String, List<SerialNumber>> existSnMap = buildSnMap(detail);
    InputSerialNumberActivity.startStockInInput(this,
        pendingNum(detail),
        enableVerifySnPrefix,
        detail,
        detail.getIsDiffSku() || excessStockIn,
        enableSnCustomRemark && (expectSnList == null || expectSnList.size() == 0),
        true,
        serialNumberMap,
        expectSnList,
        existSnMap);
  }

  /**
   * 收集同商品各行已录入的序列号
   */
  private Map<String, List<SerialNumber>> buildSnMap(StockInDetail detail) {
    // In normal mode, collects under the null key the serials of every row of the same SKU or box
    // rule, in both properties. In on mode the map stays empty.
    Map<String, List<SerialNumber>> collectedSnMap = new HashMap<>();
    if (onMode == StockInOnMode.NORMAL.key) {
      String skuOrRuleId = LocInvType.BOX.key == detail.getType() ? detail.getBoxRuleId() : detail.getSkuId();
      Map<String, Map<String, StockInDetail>> skuDetails = skuDetailMap != null ? skuDetailMap.get(skuOrRuleId) : null;
      if (skuDetails != null && skuDetails.size() != 0) {
        for (Map<String, StockInDetail> stockInDetailMap : skuDetails.values()) {
          if (stockInDetailMap == null || stockInDetailMap.size() == 0) {
            continue;
          }
          for (StockInDetail item : stockInDetailMap.values()) {
            if (item.getSnList() != null && item.getSnList().size() != 0 && needsSn(item)) {
              List<SerialNumber> list = collectedSnMap.get(null);
              if (list == null) {
                list = new ArrayList<>();
              }
              list.addAll(item.getSnList());
              collectedSnMap.put(null, list);
            }
          }
        }
      }
    }
    return collectedSnMap;
  }

  private String findSnError(String barcode, StockInDetail detail) {
    if (detail == null) {
      return null;
    }
    // Checks in order: empty input, duplicate within the SKU's rows, duplicate in this row,
    // prefix, then the expected list.
    if (StringUtils.isEmpty(barcode)) {
      return getString(2131757173);
    }
    List<SerialNumber> snList = detail.getSnList();
    List<String> cachedSnList = new ArrayList<>();
    if (snList != null && snList.size() > 0) {
      for (SerialNumber number : snList) {
        cachedSnList.add(number.getSn().toLowerCase());
      }
    }
    Map<String, List<SerialNumber>> snMaps = buildSnMap(detail);
    if (snMaps.size() > 0) {
      for (String boxNum : snMaps.keySet()) {
        List<SerialNumber> boxSnList = snMaps.get(boxNum);
        if (boxSnList == null || boxSnList.size() <= 0) {
          continue;
        }
        for (SerialNumber serialNumber : boxSnList) {
          // A non-empty key would name a box in the message; entries collected here are under the
          // null key, which gives the plain duplicate message.
          if (StringUtils.isEmpty(serialNumber.getSn()) || !serialNumber.getSn().toLowerCase().equalsIgnoreCase(barcode)) {
            continue;
          }
          if (StringUtils.isNotEmpty(boxNum)) {
            return getString(2131757640, boxNum);
          }
          return getString(2131757167);
        }
      }
    }
    if (cachedSnList.contains(barcode.toLowerCase())) {
      return getString(2131757167);
    }
    if (enableVerifySnPrefix) {
      String snPrefix = detail.getSnPrefix();
      if (snPrefix == null) {
        snPrefix = "";
      }
      if (StringUtils.isNotEmpty(snPrefix) && !barcode.startsWith(snPrefix)) {
        return getString(enableMedicalIndustry ? 2131757172 : 2131757176);
      }
    }
    List<String> expectSnList = detail.getExpectSnList();
    int pendingNum = pendingNum(detail);
    // Under excess, once the row holds as many serials as pending the expected list is no longer
    // enforced. Example: pending 3 with 3 serials entered accepts any fourth serial.
    boolean excessAllowed = excessStockIn && (snList != null ? snList.size() : 0) >= pendingNum;
    if (!excessAllowed
        && expectSnList != null
        && expectSnList.size() > 0
        && !expectSnList.contains(barcode.toLowerCase())
        && !expectSnList.contains(barcode.toUpperCase())) {
      return getString(2131757175);
    }
    return null;
  }

  private void checkSnRemote(String sn, StockInDetail detail) {
    // Sends one serial for a remote check against this SKU.
    if (StringUtils.isEmpty(sn)) {
      return;
    }
    showLoading();
    List<String> snList = new ArrayList<>();
    snList.add(sn);
    stockInRepository.checkSnInventoryStockIn(detail.getSkuId(), snList, new ResponseCallback<SnInvStockInCheckResponse>(this) {

      @Override
      public void onError(int code, String message) {
        InventoryStockInActivity.this.onSnCheckFailed(message);
      }

      @Override
      public void onSuccess(SnInvStockInCheckResponse response) {
        InventoryStockInActivity.this.onSnCheckResult(snList, response.getErrorList(), detail, sn);
      }
    });
  }

  private void onSnCheckResult(List<String> snList, List<SerialNumberError> errors, StockInDetail detail, String sn) {
    dismissLoading();

    // Only the first reported error is shown. On success the serial is appended to the row,
    // recorded under the null key in snMap, and the row gains 1.
    if (snList == null || snList.size() == 0) {
      return;
    }

    if (errors != null && errors.size() > 0) {
      SerialNumberError error = errors.get(0);
      onSnCheckFailed(StringUtils.isNotEmpty(error.getErrorMsg()) ? error.getErrorMsg() : getString(2131757183));
      return;
    }
    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
    List<SerialNumber> detailSnList = detail.getSnList();
    if (detailSnList == null) {
      detailSnList = new ArrayList<>();
    }
    SerialNumber serialNumber = new SerialNumber(sn);
    detailSnList.add(serialNumber);
    detail.setSnList(detailSnList);
    if (snMap == null) {
      snMap = new HashMap<>();
    }
    Map<String, List<SerialNumber>> detailSnMap = snMap.get(detailSubmitKey(detail));
    if (detailSnMap == null) {
      detailSnMap = new HashMap<>();
    }
    List<SerialNumber> tmp = detailSnMap.get(null);
    if (tmp == null) {
      tmp = new ArrayList<>();
    }
    if (!tmp.contains(serialNumber)) {
      tmp.add(serialNumber);
    }
    detailSnMap.put(null, tmp);
    snMap.put(detailSubmitKey(detail), detailSnMap);
    changeStockNum(detail, 1);
  }

  private void onSnCheckFailed(String message) {
    dismissLoading();

    // Falls back to a default text when the server message is null.
    String text = message == null ? getString(2131757183) : message;
    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    FeedbackUtils.showToastMessage(this, text, Toast.LENGTH_SHORT);
  }

  private void removeDetail(StockInDetail detail) {
    // Clearing the goods-info flags makes a later add check the row again. The negative change
    // runs the zero path of updateStockNum.
    if (detailList != null) {
      detailList.remove(detail);
    }
    int stockNum = NumberUtil.toInt(detail.getStockNum());
    detail.setIsGoodsInfoIllegal(false);
    detail.setIsGoodsInfoChecked(false);
    changeStockNum(detail, -stockNum);
  }

  private List<StockInApply> buildApplyList() {
    // The remark as currently edited is written into the apply before it is handed to the guide.
    if (apply == null) {
      return null;
    }
    List<StockInApply> applies = new ArrayList<>();
    apply.setRemark(remark);
    applies.add(apply);
    return applies;
  }

  /**
   * 收集提交的入库明细
   *
   * @param fromList true - 取列表中数量大于0的行；false - 取按库位记录的行
   */
  private List<StockInDetail> collectSubmitDetails(boolean fromList) {
    // With fromList set, rows with quantity come from the list, for the guide. Otherwise the
    // bucket copies in normalLocatorDetails are used, for submit.
    List<StockInDetail> candidates = new ArrayList<>();
    if (fromList) {
      if (detailList != null && detailList.size() > 0) {
        for (StockInDetail detail : detailList) {
          if (NumberUtil.toInt(detail.getStockNum()) > 0) {
            candidates.add(detail);
          }
        }
      }
    } else if (normalLocatorDetails != null && normalLocatorDetails.size() > 0) {
      for (Map<String, List<StockInDetail>> map : normalLocatorDetails.values()) {
        if (map == null || map.size() == 0) {
          continue;
        }
        for (List<StockInDetail> list : map.values()) {
          if (list == null || list.size() == 0) {
            continue;
          }
          for (StockInDetail detail : list) {
            if (NumberUtil.toInt(detail.getStockNum()) != 0) {
              candidates.add(detail);
            }
          }
        }
      }
    }
    List<StockInDetail> details = new ArrayList<>();
    for (StockInDetail detail : candidates) {
      detail.setOwnerId(apply.getOwnerId());
      // In normal mode, list rows lose their locator, and bucket copies get the locator matching
      // their property. In on mode copies keep the locator set by the guide.
      if (onMode == StockInOnMode.NORMAL.key) {
        if (fromList) {
          detail.setLocatorId(null);
          detail.setLocatorCode(null);
        } else if (detail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key) {
          if (defectiveLocator != null) {
            detail.setLocatorId(defectiveLocator.getLocatorId());
            detail.setLocatorCode(defectiveLocator.getLocatorCode());
          }
        } else if (locator != null) {
          detail.setLocatorId(locator.getLocatorId());
          detail.setLocatorCode(locator.getLocatorCode());
        }
      }
      // Serial items send the plain serial strings and the full serial objects separately.
      if (needsSn(detail)) {
        List<SerialNumber> snList = detail.getSnList();
        List<String> actualSnList = new ArrayList<>();
        if (snList != null && snList.size() > 0) {
          for (SerialNumber number : snList) {
            actualSnList.add(number.getSn());
          }
          detail.setRemarkSnList(snList);
          detail.setActualSnList(actualSnList);
        }
      }
      // Batches on submitted copies lose their serial data.
      if (!fromList) {
        List<StockInProduceBatch> produceBatchList = detail.getProduceBatchList();
        if (produceBatchList != null && produceBatchList.size() > 0) {
          for (StockInProduceBatch batch : produceBatchList) {
            batch.setSnMap(null);
            batch.setSnList(null);
          }
        }
      }
      details.add(detail);
    }
    return details;
  }

  private void submitDetails() {
    // With nothing booked, nothing is sent and no message is shown.
    List<StockInDetail> details = collectSubmitDetails(false);
    if (details.size() == 0) {
      return;
    }

    showLoading();
    // The batch flag is true when the forbid rule is off or a remind-only exception was accepted.
    stockInRepository.submitMultiPersonStockIn(apply.getApplyId(),
        details,
        remark,
        !enableProduceBatchForbidRule || batchRemind,
        new ResponseCallback<SubmitStockInResponse>(this) {

          @Override
          public void onError(int code, String message) {
            InventoryStockInActivity.this.onSubmitFailed(message);
          }

          @Override
          public void onSuccess(SubmitStockInResponse response) {
            InventoryStockInActivity.this.onSubmitResult(response.getExceptionStockInList(), details);
          }
        });
  }

  private void onSubmitResult(List<ExceptionStockIn> exceptionStockIns, List<StockInDetail> stockInDetailList) {
    dismissLoading();

    // Exceptions are posted to this screen's own handler so rows get flagged, and the exception
    // screen opens with the submitted details.
    if (exceptionStockIns != null && exceptionStockIns.size() > 0) {
      FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
      FeedbackUtils.showToastRes(this, 2131757528, Toast.LENGTH_SHORT);
      List<StockInApply> stockInApplies = new ArrayList<>();
      stockInApplies.add(apply);
      EventBus.getDefault().post(new SubmitStockInFailedEvent(exceptionStockIns));
      ExceptionStockInActivity.startWithApplies(this, StockInType.MULTI.key, stockInApplies, stockInDetailList, exceptionStockIns);
      return;
    }
    // On success all entries are reset and the apply is reloaded to show the new received
    // quantities.
    FeedbackUtils.showToastRes(this, 2131757529, Toast.LENGTH_SHORT);
    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
    resetAndReload();
    loadApply();
  }

  private void onSubmitFailed(String message) {
    dismissLoading();

    FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
  }

  private void openOnModeGuide(StockInDetail detail) {
    // Batch items go to the batch picker instead. Other items reopen the guide with their previous
    // "0000" lines.
    if (detail == null) {
      return;
    }
    this.currentDetail = detail;

    if (needsProduceBatch(detail)) {
      openBatchPicker(detail);
      return;
    }
    Map<String, List<StockInDetail>> temps = onModeDetailListMap != null ? onModeDetailListMap.get(detailSubmitKey(detail)) : null;
    List<StockInDetail> saved = temps != null && temps.size() > 0 ? temps.get("0000") : null;
    if (saved == null) {
      saved = new ArrayList<>();
    }
    List<StockInDetail> guideDetails = new ArrayList<>();
    // Without saved lines the guide starts with one line: the pack size (at least 1) for plain
    // items, 0 for serial items.
    if (saved.size() == 0) {
      StockInDetail stockInDetail = BeanCopyUtils.deepCopy(detail);
      int defNum;
      if (!needsSn(detail) && !needsProduceBatch(detail)) {
        defNum = NumberUtil.toInt(BarCodeIndex.getSkuUnitSize(barcodeText, detail));
        if (defNum == 0) {
          defNum = 1;
        }
      } else {
        defNum = 0;
      }
      stockInDetail.setStockNum(String.valueOf(defNum));
      stockInDetail.setTotalNum(stockInDetail.getStockNum());
      guideDetails.add(stockInDetail);
    } else {
      for (StockInDetail item : saved) {
        StockInDetail copyItem = BeanCopyUtils.deepCopy(item);
        copyItem.setTotalNum(item.getStockNum());
        guideDetails.add(copyItem);
      }
    }

    // Guide lines are indexed "1", "2" and so on. Each index gets the locator copies booked for
    // that line's locator, or a copy of the line itself when none exist.
    Map<String, List<StockInDetail>> detailsByLoc = new LinkedHashMap<>();
    Map<String, List<StockInDetail>> locatorDetails = normalLocatorDetails != null ? normalLocatorDetails.get(detailSubmitKey(detail)) : null;
    for (int i = 0; i < guideDetails.size(); i++) {
      List<StockInDetail> tempLoc = new ArrayList<>();
      StockInDetail stockInDetail = guideDetails.get(i);
      List<StockInDetail> list = locatorDetails != null ? locatorDetails.get(stockInDetail.getLocatorId()) : null;
      if (list != null && list.size() > 0) {
        for (StockInDetail item : list) {
          StockInDetail copyItem = BeanCopyUtils.deepCopy(item);
          copyItem.setTotalNum(item.getStockNum());
          tempLoc.add(copyItem);
        }
      } else {
        StockInDetail copyItem = BeanCopyUtils.deepCopy(stockInDetail);
        copyItem.setTotalNum(copyItem.getStockNum());
        tempLoc.add(copyItem);
      }
      detailsByLoc.put(String.valueOf(i + 1), tempLoc);
    }

    if (guideDetails.size() == 0) {
      return;
    }

    // 同商品另一库存属性已分配的库位明细
    List<StockInDetail> otherPropDetails = new ArrayList<>();
    if (onModeDetailListMapBySku != null) {
      Map<String, Map<String, List<StockInDetail>>> skuPropertyMap = onModeDetailListMapBySku.get(detail.getSkuId());
      if (skuPropertyMap != null) {
        Map<String, List<StockInDetail>> otherPropertyMap = skuPropertyMap.get(detail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key
            ? String.valueOf(LocInvProperty.NORMAL.key) : String.valueOf(LocInvProperty.DEFECTIVE.key));
        if (otherPropertyMap != null && otherPropertyMap.size() > 0) {
          for (List<StockInDetail> list : otherPropertyMap.values()) {
            if (list != null && list.size() != 0) {
              otherPropDetails.addAll(list);
            }
          }
        }
      }
    }

    // Serials are attached to a guide index when the row's saved serial map has an entry for that
    // line's locator id.
    Map<String, Map<String, List<SerialNumber>>> snByIndex = new HashMap<>();
    for (int i = 0; i < guideDetails.size(); i++) {
      StockInDetail stockInDetail = guideDetails.get(i);
      Map<String, Map<String, List<SerialNumber>>> serialNumberMap = onModeSnMap != null ? onModeSnMap.get(detailSubmitKey(detail)) : null;
      if (serialNumberMap != null && serialNumberMap.size() > 0) {
        for (String locatorId : serialNumberMap.keySet()) {
          if (StringUtils.isNotEmpty(locatorId) && locatorId.equals(stockInDetail.getLocatorId())) {
            snByIndex.put(String.valueOf(i + 1), serialNumberMap.get(locatorId));
          }
        }
      }
    }

    // The pending quantity and the other property's lines go to the guide so it can enforce limits
    // across both properties.
    OnModeStockInGuideOnActivity.launch(
        this,
        StockInType.MULTI.key,
        bizType,
        apply != null ? apply.getApplyType().intValue() : -1,
        false,
        false,
        excessStockIn,
        pendingNum(detail),
        storageOwnerPolicy,
        guideDetails,
        detailsByLoc,
        snByIndex,
        null,
        otherPropDetails);
  }

  /**
   * 按上架保存的库位数据拆分待上架明细，并进入上架引导
   */
  private void navigateMultiStockIn() {
    // Each list row with quantity becomes guide lines: one per saved line when the guide reported
    // lines, else one line without a locator.
    List<StockInApply> applies = buildApplyList();
    List<StockInDetail> details = collectSubmitDetails(true);

    List<StockInDetail> guideDetails = new ArrayList<>();
    Map<String, List<StockInDetail>> guideMap = new HashMap<>();
    if (details.size() > 0) {
      for (StockInDetail detail : details) {
        int stockNum = NumberUtil.toInt(detail.getStockNum());
        if (stockNum <= 0) {
          continue;
        }
        List<StockInDetail> temps = savedOnDataMap != null ? savedOnDataMap.get(detailSubmitKey(detail)) : null;
        if (temps != null && temps.size() > 0) {
          List<StockInDetail> addDetailList = new ArrayList<>();
          int totalAgg = 0;
          for (StockInDetail item : temps) {
            totalAgg += NumberUtil.toInt(item.getTotalNum());
          }
          // Example of a shortfall: stock 8 against saved totals 2 and 4 raises the last line to
          // 6.
          if (totalAgg < stockNum) {
            // 不足部分补到最后一行
            StockInDetail lastItem = temps.get(temps.size() - 1);
            lastItem.setTotalNum(String.valueOf(NumberUtil.toInt(lastItem.getTotalNum()) + (stockNum - totalAgg)));
            addDetailList = new ArrayList<>(temps);
          } else if (totalAgg > stockNum) {
            // 超出部分从最后一行开始扣减
            int overflow = totalAgg - stockNum;
            for (int i = temps.size() - 1; i >= 0; i--) {
              StockInDetail item = temps.get(i);
              int itemTotal = NumberUtil.toInt(item.getTotalNum());
              if (itemTotal <= overflow) {
                overflow -= itemTotal;
              } else {
                if (overflow > 0) {
                  boolean isAllStocked = item.getTotalNum().equals(item.getStockNum());
                  item.setTotalNum(String.valueOf(itemTotal - overflow));
                  if (isAllStocked) {
                    item.setStockNum(item.getTotalNum());
                  }
                  overflow = 0;
                }
                addDetailList.add(0, item);
              }
            }
          } else {
            addDetailList = new ArrayList<>(temps);
          }
          List<StockInDetail> splitDetails = new ArrayList<>();
          for (StockInDetail item : addDetailList) {
            StockInDetail splitDetail = BeanCopyUtils.deepCopy(detail);
            splitDetail.setLocatorId(item.getLocatorId());
            splitDetail.setLocatorCode(item.getLocatorCode());
            splitDetail.setTotalNum(item.getTotalNum());
            splitDetail.setStockNum(item.getStockNum());
            splitDetail.setLocatorRoutePriority(item.getLocatorRoutePriority());
            // A line not fully stocked starts the guide at 0.
            if (!splitDetail.getTotalNum().equals(splitDetail.getStockNum())) {
              splitDetail.setStockNum(String.valueOf(0));
            }
            splitDetails.add(splitDetail);
          }
          guideDetails.addAll(splitDetails);
          continue;
        }
        // A row without saved lines is planned in full with nothing stocked yet.
        StockInDetail stockInDetail = BeanCopyUtils.deepCopy(detail);
        stockInDetail.setTotalNum(String.valueOf(stockNum));
        stockInDetail.setStockNum(String.valueOf(0));
        stockInDetail.setLocatorId(null);
        stockInDetail.setLocatorCode(null);
        guideDetails.add(stockInDetail);
      }
      if (guideDetails.size() > 0) {
        // Each guide line sits alone under its index "1", "2" and so on.
        for (int i = 0; i < guideDetails.size(); i++) {
          List<StockInDetail> single = new ArrayList<>();
          single.add(guideDetails.get(i));
          guideMap.put(String.valueOf(i + 1), single);
        }
      }
    }

    if (guideDetails.size() <= 0) {
      FeedbackUtils.showToastRes(this, 2131757433, Toast.LENGTH_SHORT);
      return;
    }

    NormalModeStockInGuideOnActivity.startWithoutVideo(
        this,
        StockInType.MULTI.key,
        applyType,
        false,
        null,
        excessReceivingCheck,
        applies,
        guideDetails,
        guideMap);
  }

  //---------------------------------------------------------------------
  // 库存录入EventBus
  //---------------------------------------------------------------------
  @Subscribe
  public void onSelectSkuEvent(SelectSkuEvent holder) {
    // Applies only when the selector is on top with this screen right below it, so picks made for
    // other screens are ignored.
    if (AppManager.getInstance().getTopActivity() instanceof SkuSelectorActivity
        && AppManager.getInstance().getPreviousActivity() instanceof InventoryStockInActivity) {
      selectSkuForInput(holder.getSku());
    }
  }

  @Subscribe
  public void onSubmitDetailInvPropExtPropEvent(SubmitDetailInvPropExtPropEvent holder) {
    applyInvPropExtProps(holder.getInvPropExtProps());
  }

  private void applyInvPropExtProps(List<InvPropExtProp> invPropExtProps) {
    // The properties go on the current row and on every bucket copy under its submit key, since
    // those copies are what submit sends.
    StockInDetail detail = currentDetail;
    if (detail == null) {
      return;
    }
    detail.setInvPropExtPropList(invPropExtProps);
    String key = detailSubmitKey(currentDetail);
    if (normalLocatorDetails != null && normalLocatorDetails.size() > 0) {
      Map<String, List<StockInDetail>> locatorDetailMap = normalLocatorDetails.get(key);
      if (locatorDetailMap != null && locatorDetailMap.size() > 0) {
        for (List<StockInDetail> stockInDetails : locatorDetailMap.values()) {
          if (stockInDetails != null && stockInDetails.size() > 0) {
            for (StockInDetail item : stockInDetails) {
              item.setInvPropExtPropList(invPropExtProps);
            }
          }
        }
      }
    }
  }

  @Subscribe
  public void onSubmitSerialNumberListEvent(SubmitSerialNumberListEvent holder) {
    // Ignored while a guide or batch screen is alive, in on mode, or for items without serials.
    if (AppManager.getInstance().findActivity(OnModeStockInGuideOnActivity.class) != null
        || AppManager.getInstance().findActivity(NormalModeStockInGuideOnActivity.class) != null
        || AppManager.getInstance().findActivity(MergeStockInProduceBatchListActivity.class) != null) {
      return;
    }

    if (onMode != StockInOnMode.NORMAL.key) {
      return;
    }

    if (!needsSn(currentDetail)) {
      return;
    }

    List<SerialNumber> serialNumbers = holder.getSerialNumbers();
    Map<String, List<SerialNumber>> serialNumberMap = holder.getSerialNumberMap();
    // The screen reports an absolute count; for example, stock 2 and a count of 5 give +3. The
    // serial list and map replace the old ones.
    int delta = holder.getCount() - NumberUtil.toInt(currentDetail.getStockNum());

    currentDetail.setSnList(serialNumbers);
    if (snMap == null) {
      snMap = new LinkedHashMap<>();
    }
    snMap.put(detailSubmitKey(currentDetail), serialNumberMap);
    changeStockNum(currentDetail, delta);
  }

  private void onSkuNumEdit(StockInDetail detail) {
    // Serial and batch items reopen their input screens. Plain items open the count dialog,
    // limited to 0 through pending unless exceeding is allowed.
    if (detail == null) {
      return;
    }
    if (needsSn(detail)) {
      openSnInput(detail);
    } else if (needsProduceBatch(detail)) {
      openBatchPicker(detail);
    } else {
      String locatorCode = apply != null ? apply.getLocatorCode() : null;
      int waitNum = pendingNum(detail);
      skuNumDialog.setAllowExceed(detail.getIsDiffSku() || excessStockIn);
      skuNumDialog.setLimit(0, waitNum, getString(2131757442) + waitNum);
      skuNumDialog.showSku(locatorCode, detail.getStockNum(), detail);
    }
  }

  private void onSkuNumEditOnMode(StockInDetail detail) {
    // Without pending quantity, excess or a different-SKU row, the guide is not opened.
    if (!excessStockIn && !detail.getIsDiffSku() && pendingNum(detail) <= 0) {
      FeedbackUtils.showToastRes(this, 2131757448, Toast.LENGTH_SHORT);
      return;
    }
    openOnModeGuide(detail);
  }

  private String detailKey(StockInDetail detail) {
    // Joined with underscores; with all parts present, apply A1, detail D9 and SKU S5 give
    // "A1_D9_S5". Leaving out the property groups both property rows of one apply row.
    if (detail == null) {
      return "";
    }
    return StringUtils.joinNonEmpty("_", detail.getApplyId(), detail.getDetailId(),
        detail.getType() == LocInvType.BOX.key ? detail.getBoxRuleId() : detail.getSkuId());
  }

  private String detailSubmitKey(StockInDetail detail) {
    // Same as detailKey plus the property, with anything other than DEFECTIVE folded into NORMAL,
    // so each property of an apply row has its own key.
    if (detail == null) {
      return null;
    }
    return StringUtils.joinNonEmpty("_", detail.getApplyId(), detail.getDetailId(),
        detail.getType() == LocInvType.BOX.key ? detail.getBoxRuleId() : detail.getSkuId(),
        String.valueOf(detail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key
            ? detail.getInventoryProperty() : LocInvProperty.NORMAL.key));
  }

  private String onModeKey(StockInDetail detail) {
    // Leaves out apply and detail ids, so all rows of one SKU or box rule and property share this
    // key.
    return StringUtils.joinNonEmpty("_", detail.getType() == LocInvType.BOX.key ? detail.getBoxRuleId() : detail.getSkuId(),
        String.valueOf(detail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key
            ? detail.getInventoryProperty() : LocInvProperty.NORMAL.key));
  }

  private String produceBatchKey(StockInProduceBatch batch) {
    // Batch number and dates are lowercased, so "Ab1" and "ab1" with equal dates give the same
    // key.
    if (batch == null) {
      return "";
    }
    String batchNo = batch.getBatchNo();
    String produceDate = batch.getProduceDate();
    String expireDate = batch.getExpireDate();
    return StringUtils.joinNonEmpty("_",
        batchNo != null ? batchNo.toLowerCase() : null,
        produceDate != null ? produceDate.toLowerCase() : null,
        expireDate != null ? expireDate.toLowerCase() : null);
  }

}
