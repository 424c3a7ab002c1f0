package com.valrabex.wms.android.module.biz.stock;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrabex.wms.android.event.stockin.ExceptionStockInHolder;
import com.valrabex.wms.android.event.stockin.StockInFinishedEvent;
import com.valrabex.wms.android.video.monitor.VideoMonitorManager;
import com.valrabex.wms.android.service2.BoxRuleService;
import com.valrabex.wms.android.service2.StockInApi;
import com.valrabex.wms.android.service2.SkuService;
import com.valrabex.wms.android.service2.SystemService;
import com.valrabex.wms.android.util.CopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.goods.BoxRule;
import com.valrabex.wms.android.model.goods.BoxRuleDetail;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.stock.ExceptionStockIn;
import com.valrabex.wms.android.model.stock.GetOthersStockInDraftListResponse;
import com.valrabex.wms.android.model.stock.SerialNumberError;
import com.valrabex.wms.android.model.stock.StockInApply;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.model.stock.StockInDialogConfig;
import com.valrabex.wms.android.model.stock.StockInGoodsCheckType;
import com.valrabex.wms.android.model.stock.StockInOnMode;
import com.valrabex.wms.android.model.stock.StockInProduceBatch;
import com.valrabex.wms.android.model.stock.StockInType;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.ChooseDateDialog;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.input.analysis.core.InputAnalyzer;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen for scanning goods into stock against one or more applies. Scanned records are kept per
 * key in scannedDetailGroups, serials per key in serialNumberMap, and per-apply, per-SKU counts in
 * applyCounts.
 */
public class StockInActivity extends BaseActivity {
    private CancelConfirmDialog cancelConfirmDialog;
    private StockInApply currentApply;
    private ChooseDateDialog dateDialog;
    private StockInDetail currentDetail;
    private ChooseConditionDialog modeDialog;
    private StockInDetail selectedDetail;
    private ChooseConditionDialog scanModeDialog;
    private BoxRule currentBoxRule;
    private SkuNumEditDialog skuNumDialog;
    private StorageOwnerPolicy ownerPolicy;
    private CustomAlertDialog confirmDialog;
    private List<StockInApply> applyList;
    private CustomAlertDialog clearDialog;
    private int applyIndex;
    private CustomAlertDialog deleteConfirmDialog;
    private List<StockInApply> otherApplyList;
    private CustomAlertDialog exitDialog;
    private List<StockInDetail> detailList;
    private CustomAlertDialog alertDialog;
    private List<StockInDetail> detailList2;
    private SystemService presenter;
    private List<BaseModel> modelList;
    private BoxRuleService boxRuleRepository;
    private Map<String, StockInApply> applyMap;
    private StockInApi overChargeRepository;
    private Map<String, List<StockInDetail>> detailsByApplyId;
    private SkuService skuRepository;
    private Map<String, List<StockInDetail>> detailsByKey;
    private Map<String, Map<String, List<StockInDetail>>> detailGroups;
    private Map<String, Map<String, List<StockInDetail>>> scannedDetailGroups;
    private InputAnalyzer<StockInDetail> detailAnalyzer;
    private Map<String, Map<String, List<StockInDetail>>> otherDetailGroups;
    private InputAnalyzer<StockInDetail> secondaryAnalyzer;
    private Map<String, Map<String, List<SerialNumber>>> serialNumberMap;
    private StockInDetailAdapter detailAdapter;
    private Map<String, Map<String, Map<String, List<SerialNumber>>>> batchSerialNumberMap;
    private VideoMonitorManager bizRecordReporter;
    private Map<String, Map<String, Map<String, List<StockInDetail>>>> batchDetailMap;
    private SimpleDateFormat dateFormat;
    private Map<String, List<StockInDetail>> primaryDetailCache;
    private boolean applyDialogShown;
    private Map<String, List<StockInDetail>> secondaryDetailCache;
    private boolean dirty;
    // applyId -> skuId -> "total" / "current" counts
    private Map<String, Map<String, Map<String, Integer>>> applyCounts;
    private boolean allowOverStock;
    private boolean canEditSn;
    private boolean allowZeroStock;
    private int produceBatchVerifyMode;
    private boolean enableDiffInApply;
    private int batchLimit;
    private boolean enableDefective;
    private boolean enterMultiBill;
    private boolean allowDefective;
    private List<StockInProduceBatch> produceBatches;
    private boolean batchFromStockOut;
    private boolean defectiveOnlyInLocator;
    private boolean enableMatchProduceSn;
    private boolean batchSnEnabled;
    private boolean checkSerialNumber;
    private boolean enableScanSnRegist;
    private boolean enable3PL;
    private boolean enableContainerIn;
    private boolean enableMultiUnit;
    private boolean enableDefectiveLocator;
    private boolean excessReceivingCheck;
    @BindView(R.id.et_input)
    ExecutableEditText mEtInput;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.iv_remark)
    ImageView mIvRemark;
    @BindView(R.id.iv_right)
    ImageView mIvRight;
    @BindView(R.id.layout_camera_device)
    LinearLayout mLayoutCameraDevice;
    @BindView(R.id.layout_camera_locator)
    LinearLayout mLayoutCameraLocator;
    @BindView(R.id.layout_input)
    RelativeLayout mLayoutInput;
    @BindView(R.id.layout_left)
    LinearLayout mLayoutLeft;
    @BindView(R.id.layout_on_mode)
    RelativeLayout mLayoutOnMode;
    @BindView(R.id.layout_right)
    LinearLayout mLayoutRight;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_camera_device)
    TextView mTvCameraDevice;
    @BindView(R.id.tv_camera_locator)
    TextView mTvCameraLocator;
    @BindView(R.id.tv_inv_prop)
    TextView mTvInvProp;
    @BindView(R.id.tv_left)
    TextView mTvLeft;
    @BindView(R.id.tv_mode)
    TextView mTvMode;
    @BindView(R.id.tv_on)
    TextView mTvOn;
    @BindView(R.id.tv_on_mode)
    TextView mTvOnMode;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    private double excessReceivingNum;
    private boolean isDetailLocked;
    private boolean isWarningShown;
    private List<Integer> checkTypes;
    private String draftId;
    private String lastInput;
    private String applyRemark;
    private String defectRemark;
    private int notifyMode = StockInDialogConfig.NOTIFY_EVERYTIME.key;
    private int onMode;
    /**
     * Both onMode and currentMode start as NORMAL. onConfirmOk later copies onMode into
     * currentMode.
     */
    private int currentMode = onMode = StockInOnMode.NORMAL.key;
    private int scanMode = ScanMode.BAR_CODE.key;
    private int invProperty = LocInvProperty.NORMAL.key;

    /**
     * Only the first box rule detail is used. A null or empty list gives the default error, which
     * also resets the apply records.
     */
    private void handleBoxRuleDetails(List<BoxRuleDetail> details, BoxRule rule) {
        dismissLoading();
        if (details != null && details.size() != 0) {
            selectDetailForSku(details.get(0), rule, true);
            return;
        }
        showErrorMessage(null);
    }

    private void onNumEditConfirm(View v) {
        cancelConfirmDialog.confirm();
    }

    /**
     * A serial is accepted only when the list is non-empty and no errors came back. The first
     * error's message is shown, or a default text if it has none. An empty or null list resets the
     * apply records instead.
     */
    private void addSerialNumber(List<String> serialNumbers, List<SerialNumberError> errors, StockInDetail detail) {
        dismissLoading();
        if (serialNumbers != null && serialNumbers.size() != 0) {
            if (errors != null && errors.size() > 0) {
                SerialNumberError error = errors.get(0);
                onSnCheckFailed(StringUtils.isNotEmpty(error.getErrorMsg()) ? error.getErrorMsg() : getString(2131757183));
                return;
            }
            FeedbackUtils.notifyResult(this, 2);
            List<SerialNumber> snList = detail.getSnList();
            if (snList == null) {
                snList = new ArrayList<>();
            }
            // Only the first serial number is taken, so each call adds exactly one unit to the
            // stock, the current count and the scan record.
            String serialNumber = serialNumbers.iterator().next();
            SerialNumber serialNumberModel = new SerialNumber(serialNumber);
            snList.add(serialNumberModel);
            detail.setSnList(snList);
            Map<String, List<SerialNumber>> batchSnMap = serialNumberMap.get(buildDetailKey3(detail));
            if (batchSnMap == null) {
                batchSnMap = new HashMap<>();
            }
            // Serials added here are filed under the null batch key of the detail's entry. The
            // contains check keeps that batch list from holding the same serial twice.
            List<SerialNumber> batchSnList = batchSnMap.get(null);
            if (batchSnList == null) {
                batchSnList = new ArrayList<>();
            }
            if (!batchSnList.contains(serialNumberModel)) {
                batchSnList.add(serialNumberModel);
            }
            batchSnMap.put(null, batchSnList);
            // Put back because both the batch map and the list may have just been created.
            serialNumberMap.put(buildDetailKey3(detail), batchSnMap);
            changeStockNum(detail, null, 1);
            String applyId = detail.getApplyId();
            String goodsId = detail.getGoodsId();
            String skuId = detail.getSkuId();
            updateCurrentNum(applyId, skuId, 1);
            saveScanRecord(applyId, goodsId, skuId, null, serialNumbers, 1);
            return;
        }
        resetApplyRecords();
    }

    private void showErrorMessage(String error) {
        // Unlike showWarningMessage, this resets the apply records before showing the message. A
        // null error falls back to the default text.
        resetApplyRecords();
        dismissLoading();
        String message = error == null ? getString(2131756919) : error;
        FeedbackUtils.notifyResult(this, 4);
        FeedbackUtils.showToastMessage(this, message, 0);
    }

    /**
     * Nothing is sent unless there is at least one apply and at least one detail. With
     * excessReceivingCheck on, the over-charge info is fetched first instead of submitting
     * directly.
     */
    private void submitDetails() {
        List<StockInDetail> details = collectDetails(false);
        List<StockInApply> applies = collectApplies(details);
        if (applies != null && applies.size() != 0 && details.size() != 0) {
            if (excessReceivingCheck) {
                fetchOverChargeInfo(applies, details);
            } else {
                submitStockIn(applies, details);
            }
        }
    }

    /**
     * Checks run in this order: null rule, then a non-empty tip, then an empty rule id. Only a
     * rule passing all three has its details loaded.
     */
    private void checkBoxRule(BoxRule rule) {
        if (rule == null) {
            showErrorMessage(null);
            return;
        }
        String tip = getBoxRuleTip(rule);
        if (StringUtils.isNotEmpty(tip)) {
            showErrorMessage(tip);
            return;
        }
        if (StringUtils.isEmpty(rule.getRuleId())) {
            showErrorMessage(null);
            return;
        }
        loadBoxRuleDetails(rule);
    }

    /**
     * Besides dismissing, this unchecks the dialog and clears applyDialogShown.
     */
    private void onNumEditCancel(View v) {
        cancelConfirmDialog.dismiss();
        cancelConfirmDialog.setChecked(false);
        applyDialogShown = false;
    }

    /**
     * Null or empty input shows the default text. The apply records are left as they are.
     */
    private void showWarningMessage(String error) {
        dismissLoading();
        String message = !StringUtils.isNotEmpty(error) ? getString(2131757570) : error;
        FeedbackUtils.notifyResult(this, 5);
        FeedbackUtils.showToastMessage(this, message, 0);
    }

    /**
     * Key is applyId, detailId and then boxRuleId for BOX types or skuId otherwise, joined with
     * "_". For example A1, D7, S9 gives "A1_D7_S9". Details sharing this key are summed for
     * defective stock in changeStockNum.
     */
    private String buildDetailKey(StockInDetail detail) {
        if (detail == null) {
            return "";
        }
        return StringUtils.joinNonEmpty("_", detail.getApplyId(), detail.getDetailId(),
                detail.getType() == LocInvType.BOX.key ? detail.getBoxRuleId() : detail.getSkuId());
    }

    private void onStockInSubmitted(List<StockInApply> applies, List<StockInDetail> details, List<ExceptionStockIn> exceptions) {
        dismissLoading();
        // One warning text is used when the exceptions number at least as many as the applies, and
        // another when there are fewer. Either way the exception screen opens instead of
        // finishing.
        if (exceptions != null && exceptions.size() > 0) {
            if (applies.size() <= exceptions.size()) {
                showWarningMessage(getString(2131757570));
            } else {
                showWarningMessage(getString(2131757575));
            }
            EventBus.getDefault().post(new ExceptionStockInHolder(exceptions));
            ExceptionStockInActivity.start(this, StockInType.NORMAL.key, applies, details, exceptions);
            return;
        }
        // On full success the screen finishes and a StockInFinishedEvent is posted.
        FeedbackUtils.notifyResult(this, 3);
        FeedbackUtils.showToastResource(this, 2131757576, 0);
        finish();
        EventBus.getDefault().post(new StockInFinishedEvent());
    }

    /**
     * Builds the prefix, then the SKU code, then the selected check items in a fixed order:
     * weight, volume, sale price, ext prop. The items are joined with a full-width comma. An empty
     * types list yields only the prefix and the code.
     */
    private String buildCheckTip(Sku sku, List<Integer> types) {
        StringBuilder builder = new StringBuilder();
        builder.append(getString(2131756536));
        builder.append(sku.getSkuCode());
        List<String> items = new ArrayList<>();
        if (types.contains(StockInGoodsCheckType.WEIGHT.key)) {
            items.add(getString(2131757146));
        }
        if (types.contains(StockInGoodsCheckType.VOLUME.key)) {
            items.add(getString(2131757145));
        }
        if (types.contains(StockInGoodsCheckType.SALE_PRICE.key)) {
            items.add(getString(2131757140));
        }
        if (types.contains(StockInGoodsCheckType.EXT_PROP.key)) {
            items.add(getString(2131757135));
        }
        String content = StringUtils.join("\uff0c", items);
        if (StringUtils.isNotEmpty(content)) {
            builder.append(content);
        }
        return builder.toString();
    }

    private void setScanMode(String value) {
        scanMode = ScanMode.getKeyByValue(this, value);
        // The new mode is passed to the repository before the hint and property views refresh.
        overChargeRepository.setStockInDraftStatus(scanMode);
        updateInputHint();
        updateInvPropView();
    }

    private void updateInputDisplay() {
        // Despite the name, isVisible is true when input is pending. In that case the input row is
        // hidden and no focus is requested. Otherwise the row is shown and focused.
        boolean isVisible = hasPendingInput();
        StockInDetailAdapter adapter = detailAdapter;
        if (adapter != null) {
            adapter.setInputHidden(isVisible);
        }
        mLayoutInput.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        if (!isVisible) {
            mEtInput.requestFocus();
        }
    }

    /**
     * Only positive numbers get a sign: 3 gives "+3", 0 gives "0", and -2 gives "-2".
     */
    private String formatSignedNumber(int number) {
        String content = String.valueOf(number);
        return number <= 0 ? content : "+" + content;
    }

    /**
     * Ignored while the detail is locked. setDetailRemark works the other way round and acts only
     * while locked.
     */
    private void setInputText(String text) {
        if (isDetailLocked) {
            return;
        }
        applyRemark = text;
    }

    /**
     * Returns "current/total" with missing values shown as 0. For example current 3 and total 10
     * give "3/10", and an unknown apply or SKU gives "0/0".
     */
    private String formatProgress(String applyId, String skuId) {
        Map<String, Map<String, Integer>> applyCount = null;
        if (StringUtils.isNotEmpty(applyId) && applyCounts != null) {
            applyCount = applyCounts.get(applyId);
        }
        Map<String, Integer> skuCount = null;
        if (StringUtils.isNotEmpty(skuId) && applyCount != null) {
            skuCount = applyCount.get(skuId);
        }
        Integer total = skuCount == null ? null : skuCount.get("total");
        Integer current = skuCount == null ? null : skuCount.get("current");
        return (current == null ? 0 : current) + "/" + (total == null ? 0 : total);
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The DONE check comes first, so the key event is read only for other actions. Returning
        // true always consumes the action.
        if (EditorInfo.IME_ACTION_DONE == actionId || KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
            onInputSubmit();
        }
        return true;
    }

    private void refreshDetail(StockInDetail detail, boolean scroll) {
        refreshList(detail, scroll, true);
    }

    private String joinStrings(List<String> list) {
        if (list != null && list.size() != 0) {
            return StringUtils.joinList(list);
        }
        return null;
    }

    /**
     * The selection changes only when select is true. Scrolling happens only when the detail is
     * actually found in modelList.
     */
    private void refreshList(StockInDetail detail, boolean scroll, boolean select) {
        StockInDetailAdapter adapter = detailAdapter;
        if (adapter == null) {
            return;
        }
        if (select) {
            adapter.setSelectedDetail(detail);
        }
        detailAdapter.setDataList(modelList);
        detailAdapter.refresh();
        refreshRightColor();
        if (scroll) {
            int position;
            if (detail != null && modelList != null && modelList.size() > 0) {
                position = modelList.indexOf(detail);
            } else {
                position = -1;
            }
            if (position > -1) {
                mRvList.scrollToPosition(position);
            }
        }
    }

    /**
     * With no applies nothing is requested and no dialog appears. On failure the apply dialog
     * still opens, with a null list, and the error message is not shown.
     */
    private void loadOtherDrafts() {
        if (applyList != null && applyList.size() != 0) {
            List<String> applyIds = new ArrayList<>();
            for (StockInApply apply : applyList) {
                applyIds.add(apply.getApplyId());
            }
            overChargeRepository.getOthersStockInDraftList(applyIds, new ResponseCallback<GetOthersStockInDraftListResponse>(this) {
                @Override
                public void onError(int code, String message) {
                    StockInActivity.this.onLoadFailed(message);
                }

                @Override
                public void onSuccess(GetOthersStockInDraftListResponse response) {
                    StockInActivity.this.onLoadSuccess(response.getBillList());
                }
            });
        }
    }

    /**
     * Commits the pending onMode as currentMode, then clears the data and the scan counts.
     */
    private void onConfirmOk(View v) {
        confirmDialog.dismiss();
        currentMode = onMode;
        updateOnMode();
        clearData();
        clearScanCounts();
    }

    /**
     * Acts only while the detail is locked and only in NORMAL mode. The remark is also copied onto
     * every scanned record under the "0000" key, so they stay in step.
     */
    private void setDetailRemark(String remark) {
        if (isDetailLocked) {
            StockInDetail detail = currentDetail;
            if (detail != null && onMode == StockInOnMode.NORMAL.key) {
                detail.setRemark(remark);
                Map<String, List<StockInDetail>> group;
                if (scannedDetailGroups != null) {
                    group = scannedDetailGroups.get(buildDetailKey3(currentDetail));
                } else {
                    group = null;
                }
                if (group != null) {
                    List<StockInDetail> records = group.get("0000");
                    if (records != null && records.size() > 0) {
                        for (StockInDetail record : records) {
                            record.setRemark(remark);
                        }
                    }
                }
            }
        }
    }

    private void onLoadFailed(String message) {
        dismissLoading();
        showApplyDialog(null);
    }

    /**
     * Skipped for an empty apply id, an empty SKU id or a zero count. Only "current" is changed
     * here, never "total". Negative counts are not clamped: current 2 with count -1 gives 1.
     */
    private void updateCurrentNum(String applyId, String skuId, int count) {
        if (!StringUtils.isEmpty(applyId) && !StringUtils.isEmpty(skuId) && count != 0) {
            Map<String, Map<String, Integer>> applyCount;
            if (applyCounts != null) {
                applyCount = applyCounts.get(applyId);
            } else {
                applyCount = null;
            }
            if (applyCount == null) {
                applyCount = new HashMap<>();
                applyCounts.put(applyId, applyCount);
            }
            Map<String, Integer> skuCount = applyCount.get(skuId);
            if (skuCount == null) {
                skuCount = new HashMap<>();
                applyCount.put(skuId, skuCount);
            }
            Integer current = skuCount.get("current");
            skuCount.put("current", (current != null ? current : 0) + count);
        }
    }

    private void onLoadSuccess(List<StockInApply> billList) {
        dismissLoading();
        showApplyDialog(billList);
    }

    private void onConfirmCancel(View v) {
        clearDialog.dismiss();
    }

    // Adds count to the detail's stock number, refreshes its illegal flags and the recorded scan entries
    private void changeStockNum(StockInDetail detail, BoxRule rule, int count) {
        if (detail == null) {
            return;
        }
        // Scanning by box rule marks the detail as containing a box.
        if (rule != null && !detail.getIsContainBox()) {
            detail.setIsContainBox(true);
        }
        // Stock never goes below zero: 1 with count -3 gives 0.
        int stockNum = Math.max(NumberUtil.toInt(detail.getStockNum()) + count, 0);
        detail.setStockNum(String.valueOf(stockNum));
        // At zero the serials, produce batches, illegal flags, box flag and locator are all
        // cleared, so a later scan starts fresh.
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
            // The illegal flags are recomputed from the current lists. One illegal serial or batch
            // marks the whole detail.
            if (isSnManaged(detail)) {
                List<SerialNumber> snList = detail.getSnList();
                boolean snIllegal = false;
                if (snList != null && snList.size() > 0) {
                    for (SerialNumber number : snList) {
                        snIllegal = snIllegal || number.getIsSnIllegal();
                    }
                }
                detail.setIsSnIllegal(snIllegal);
            }
            if (isProduceBatchSku(detail)) {
                List<StockInProduceBatch> produceBatchList = detail.getProduceBatchList();
                boolean batchIllegal = false;
                if (produceBatchList != null && produceBatchList.size() > 0) {
                    for (StockInProduceBatch batch : produceBatchList) {
                        batchIllegal = batchIllegal || batch.getIllegal();
                    }
                }
                detail.setIsProduceBatchSnIllegal(batchIllegal);
            }
        }
        // The stock of defective siblings sharing the same key is summed onto the normal one: 2
        // and 3 give "5". If several normal siblings exist, the last one in the list gets the sum.
        List<StockInDetail> sameDetails = detailsByKey.get(buildDetailKey(detail));
        if (sameDetails != null && sameDetails.size() > 0) {
            StockInDetail normalDetail = null;
            int defectiveNum = 0;
            for (StockInDetail item : sameDetails) {
                if (item.getInventoryProperty() == LocInvProperty.DEFECTIVE.key) {
                    defectiveNum += NumberUtil.toInt(item.getStockNum());
                    continue;
                }
                normalDetail = item;
            }
            if (normalDetail != null) {
                normalDetail.setDefectiveStockNum(String.valueOf(defectiveNum));
            }
        }
        String key = buildDetailKey3(detail);
        // When stock reaches zero, the scanned group and its serials are dropped under this key.
        if (stockNum == 0) {
            scannedDetailGroups.remove(key);
            serialNumberMap.remove(key);
        } else {
            Map<String, List<StockInDetail>> group = scannedDetailGroups.get(key);
            if (group == null) {
                group = new LinkedHashMap<>();
            }
            List<StockInDetail> records = group.get("0000");
            if (records == null) {
                records = new ArrayList<>();
            }
            StockInDetail record;
            if (rule != null) {
                record = createBoxDetail(rule, detail);
            } else {
                record = CopyUtils.copy(detail);
            }
            // a box rule always counts as one box
            int delta;
            if (rule != null) {
                delta = 1;
            } else {
                delta = count;
            }
            // Records match on type and then on box rule id, or on SKU id compared
            // case-insensitively.
            if (records.size() != 0) {
                StockInDetail matched = null;
                for (StockInDetail item : records) {
                    if (item.getType() == record.getType() && (record.getType() == LocInvType.BOX.key
                            ? record.getBoxRuleId().equals(item.getBoxRuleId())
                            : record.getSkuId().equalsIgnoreCase(item.getSkuId()))) {
                        matched = item;
                        break;
                    }
                }
                if (matched != null) {
                    // A matched record is clamped at zero and takes the latest produce batch and
                    // serial lists from the fresh copy.
                    matched.setStockNum(String.valueOf(Math.max(NumberUtil.toInt(matched.getStockNum()) + delta, 0)));
                    matched.setProduceBatchList(record.getProduceBatchList());
                    matched.setSnList(record.getSnList());
                } else if (delta > 0) {
                    record.setStockNum(String.valueOf(delta));
                    records.add(record);
                }
            } else if (delta > 0) {
                record.setStockNum(String.valueOf(delta));
                records.add(record);
            }
            group.put("0000", records);
            scannedDetailGroups.put(key, group);
        }
        // A zero count refreshes without changing the selection.
        refreshList(count == 0 ? null : detail, false, count != 0);
        refreshRightColor();
    }
}
