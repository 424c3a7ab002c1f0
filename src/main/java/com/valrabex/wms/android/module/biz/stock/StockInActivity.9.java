package com.valrabex.wms.android.module.biz.stock;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;
import com.valrabex.wms.android.event.CountHolder;
import com.valrabex.wms.android.event3.ContainerTurnoverHolder;
import com.valrabex.wms.android.event.select.SkuHolder;
import com.valrabex.wms.android.event.stockin.StockInApplyBox2;
import com.valrabex.wms.android.event.stockin.StockInApplyCell;
import com.valrabex.wms.android.event.stockin.StockInApplyDetailPair;
import com.valrabex.wms.android.event.stockin.StockInApplyFlag;
import com.valrabex.wms.android.event.stockin.StockInApplyLists;
import com.valrabex.wms.android.event.stockin.StockInDetailCarrier;
import com.valrabex.wms.android.event.stockin.StockInDetailListBean;
import com.valrabex.wms.android.event.stockin.StockInDetailPacket;
import com.valrabex.wms.android.event.stockin.StockInDetailShell;
import com.valrabex.wms.android.event.stockin.StockInDetailSlot;
import com.valrabex.wms.android.event.stockin.StockInSerialBundle;
import com.valrabex.wms.android.event.stockin.StockInSpare;
import com.valrabex.wms.android.event.stockin.StockInSpareTwo;
import com.valrabex.wms.android.event4.LocatorBox;
import com.valrabex.wms.android.storage.LocatorQuantity;
import com.valrabex.wms.android.video.monitor.VideoMonitorManager;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.common.EditTextType;
import com.valrabex.wms.android.model.common.ImageUploadType;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.equipment.Container;
import com.valrabex.wms.android.model.equipment.ContainerTurnoverBusinessType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.stock.StockInApply;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.model.stock.StockInOnMode;
import com.valrabex.wms.android.model.storage.BarCodeFixedType;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.ChooseDateDialog;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.EditTextActivity;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.goods.SkuSelectorActivity;
import com.valrabex.wms.android.module.biz.storage.LocatorSelectorActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.widget.DragViewHelper;
import com.valrabex.wms.android.widget.ExecutableEditText;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StockInActivity extends BaseActivity {

    private static final String TAG = "com.valrabex.wms.android";

    private int applyType;

    private StockInApply currentApply;
    private StockInDetail currentDetail;
    private Map<String, StockInApply> applyMap;

    private List<StockInApply> applyList;
    private List<BaseModel> modelList;
    private StockInDetailAdapter detailAdapter;
    private StorageOwnerPolicy ownerPolicy;

    private int scanMode = ScanMode.BAR_CODE.key;
    private int invProperty = LocInvProperty.NORMAL.key;
    private boolean enableContainerIn;
    /**
     * The first key is the apply id; the map under it is passed on unchanged as the bar code
     * groups.
     */
    private Map<String, Map<String, Map<String, Integer>>> applyCounts;
    private List<StockInApply> applyListOnline;
    private List<StockInDetail> detailList;

    /**
     * Keyed by buildDetailKey3 of the detail the serial numbers were entered for.
     */
    private Map<String, Map<String, Map<String, List<SerialNumber>>>> serialNumberCache;

    private int onMode;
    private boolean enableDefective;
    private boolean defectiveOnlyInLocator;
    private boolean allowDefective;
    private String defectRemark;
    private boolean isDefectiveLocator;
    private boolean allowOverStock;
    private boolean excessReceivingCheck;
    private double excessReceivingNum;
    private String applyRemark;

    private String draftId;
    private boolean hasDraft;
    private boolean alternateSnTip;
    private boolean isDetailLocked;

    @BindView
    ImageView mIvRemark;

    @BindView
    TextView mTvOn;

    private CustomAlertDialog exitDialog;
    private CustomAlertDialog deleteConfirmDialog;
    private ChooseConditionDialog modeDialog;
    private CustomAlertDialog alertDialog;
    private CustomAlertDialog confirmDialog;
    private ChooseDateDialog dateDialog;
    private SimpleDateFormat dateFormat;
    private CustomAlertDialog clearDialog;
    private SkuNumEditDialog skuNumDialog;
    private CancelConfirmDialog cancelConfirmDialog;
    private ChooseConditionDialog scanModeDialog;

    /**
     * Keyed by buildDetailKey3; the inner map is only written under "0000" here.
     */
    private Map<String, Map<String, List<StockInDetail>>> multiLocatorDetailMap;
    /**
     * Keyed by buildDetailKey3 of each detail, not by apply id. It is rebuilt from scratch on
     * every save event.
     */
    private Map<String, List<StockInDetail>> detailsByApply;
    /**
     * Keyed by SKU id, then the inventory property as a string, then the detail key from
     * buildDetailKey3.
     */
    private Map<String, Map<String, Map<String, List<StockInDetail>>>> detailsBySkuProperty;

    /**
     * Keyed by detail key. An entry is removed when its total count drops to 0.
     */
    private Map<String, Map<String, List<StockInDetail>>> locatorDetailMap;

    private VideoMonitorManager bizRecordReporter;

    @BindView
    RecyclerView mRvList;

    @BindView
    ExecutableEditText mEtInput;

    /**
     * Pending input blocks leaving with a warning instead of the exit dialog.
     */
    @Override
    public void onBackPressed() {
        if (hasPendingInput()) {
            showWarning();
            return;
        }

        exitDialog.show();
    }

    @OnClick
    public void editRemark() {
        mIvRemark.setClickable(false);
        EditTextActivity.start(this, EditTextType.REMARK.key, applyRemark, 200);
        mIvRemark.setClickable(true);
    }

    @Override
    protected void initListeners() {

        StoragePolicy warehousePolicy = accountStore.getStoragePolicy();
        enableContainerIn = warehousePolicy != null && warehousePolicy.getEnableUseContainerInventoryIn();
        DragViewHelper.bindDrag(mIvRemark, settings, DragViewHelper.DragViewType.STOCK_IN_REMARK);
        DragViewHelper.bindDrag(mTvOn, settings, DragViewHelper.DragViewType.STOCK_IN_ON);

        modeDialog = new ChooseConditionDialog(this);
        modeDialog.setTitle(2131755434);
        modeDialog.setListener(this::onModeSelected);

        deleteConfirmDialog = new CustomAlertDialog(this);
        deleteConfirmDialog.setTitleRes(2131755326);
        deleteConfirmDialog.setMessageWithWarningRes(2131755157, 2131755481);
        deleteConfirmDialog.setNegativeButton(2131755051, this::onModeChangeCancel);
        deleteConfirmDialog.setPositiveButton(2131755100, this::onOnModeCancel);

        clearDialog = new CustomAlertDialog(this);
        clearDialog.setTitleRes(2131755438);
        clearDialog.setMessageRes(2131755307);
        clearDialog.setNegativeButton(2131755051, this::onConfirmCancel);
        clearDialog.setPositiveButton(2131755100, this::onClearDialogConfirm);

        exitDialog = new CustomAlertDialog(this);
        exitDialog.setTitleRes(2131755416);
        exitDialog.setMessageRes(2131755225);
        exitDialog.setNegativeButton(2131755051, this::onExitDialogCancel);
        exitDialog.setPositiveButton(2131755100, this::onExitConfirm);

        alertDialog = new CustomAlertDialog(this);
        alertDialog.setTitleRes(2131755420);
        alertDialog.setNegativeButton(2131755099, this::onNeverNotifyClick);
        alertDialog.setPositiveButton(2131755089, this::onNotifyEverytimeClick);

        confirmDialog = new CustomAlertDialog(this);
        confirmDialog.setTitleRes(2131755425);
        confirmDialog.setPositiveButton(2131755089, this::onDialogDismiss);

        dateDialog = new ChooseDateDialog(this, true);
        dateDialog.setTitle(2131755388);
        dateDialog.setListener(this::updateReceiveTime);

        skuNumDialog = new SkuNumEditDialog(this, enableContainerIn);
        skuNumDialog.setShowLocator(true);
        skuNumDialog.setCallback(this::onSkuNumConfirmed);

        cancelConfirmDialog = new CancelConfirmDialog(this);
        cancelConfirmDialog.setTitleRes(2131755435);
        cancelConfirmDialog.setNegativeButton(2131755124, this::onNumEditConfirm);
        cancelConfirmDialog.setPositiveButton(2131755100, this::onNumEditCancel);
        // The dialog cannot be dismissed with back or an outside touch, so one of its two buttons
        // must be chosen.
        cancelConfirmDialog.setCancelable(false);

        scanModeDialog = new ChooseConditionDialog(this);
        scanModeDialog.setTitle(2131755377);
        scanModeDialog.setListener(this::setScanMode);

        mRvList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Tells RecyclerView that adapter changes never resize the list itself.
        mRvList.setHasFixedSize(true);
        detailAdapter = new StockInDetailAdapter(this);
        mRvList.setAdapter(detailAdapter);

        mEtInput.setExecutableArea(2);
        mEtInput.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {

            @Override
            public void onExecute(EditText view) {
                onInputSubmit();
            }

            @Override
            public void onContentChanged(EditText view) {
            }
        });
        mEtInput.setOnEditorActionListener(this::onEditorAction);
        // Focus starts in the input field so entered text goes there first.
        mEtInput.requestFocus();

        initCamera();
    }

    /**
     * An illegal serial number is checked first, then a produce-batch mismatch. Navigation happens
     * only when both pass, and the serial-number toast text depends on alternateSnTip.
     */
    @OnClick
    public void guideMoveOn() {
        if (hasIllegalSn()) {
            FeedbackUtils.showToastRes(this, alternateSnTip ? 2131757573 : 2131757574, Toast.LENGTH_SHORT);
            return;
        }

        if (scrollToProduceBatchMismatch()) {
            FeedbackUtils.showToastRes(this, 2131757432, Toast.LENGTH_SHORT);
            return;
        }

        goToNormalGuide();
    }

    /**
     * Posting defers the handling until the touch has been dispatched. Returning false leaves the
     * touch unconsumed, so the view still handles it normally.
     */
    @OnTouch
    public boolean hideKeyboard(View view) {
        view.post(() -> onKeyboardClick(view));
        return false;
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    @Override
    protected void initViews() {
        // Without an intent applyType keeps the field default 0; with an intent but no extra it
        // becomes -1.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        applyType = intent.getIntExtra("applyType", -1);
    }

    @Subscribe
    public void onChangeContainerEvent(ContainerTurnoverHolder event) {
        if (AppManager.getInstance().findActivity(NormalModeStockInGuideOnActivity.class) != null ||
                AppManager.getInstance().findActivity(OnModeStockInGuideOnActivity.class) != null) {
            return;
        }
        if (currentApply == null) {
            return;
        }
        Container container = event.getContainerTurnover();
        if (container == null) {
            return;
        }
        Locator usedLocator = new Locator(container.getContainerId(), container.getContainerCode());
        // A conflict leaves the apply untouched and only shows the message.
        String errorMsg = checkLocatorConflict(currentApply, usedLocator, false);
        if (StringUtils.isNotEmpty(errorMsg)) {
            FeedbackUtils.showToastMessage(StockInActivity.this, errorMsg, Toast.LENGTH_SHORT);
            return;
        }
        // isDefectiveLocator, set when the selector was opened, decides which locator pair is
        // written. An empty id clears that pair rather than storing an empty locator.
        if (StringUtils.isNotEmpty(container.getContainerId())) {
            if (isDefectiveLocator) {
                currentApply.setDefectiveLocatorId(container.getContainerId());
                currentApply.setDefectiveLocatorCode(container.getContainerCode());
            } else {
                currentApply.setLocatorId(container.getContainerId());
                currentApply.setLocatorCode(container.getContainerCode());
            }
        } else {
            if (isDefectiveLocator) {
                currentApply.setDefectiveLocatorId(null);
                currentApply.setDefectiveLocatorCode(null);
            } else {
                currentApply.setLocatorId(null);
                currentApply.setLocatorCode(null);
            }
        }

        if (modelList != null) {
            // indexOf relies on equals, and only the row of the current apply is refreshed, if it
            // is listed at all.
            int index = modelList.indexOf(currentApply);
            if (index > -1) {
                detailAdapter.refreshItem(index);
            }
        }

        refreshRightColor();
    }

    @Subscribe
    public void onChangeLocatorEvent(LocatorBox event) {
        if (AppManager.getInstance().findActivity(NormalModeStockInGuideOnActivity.class) != null ||
                AppManager.getInstance().findActivity(OnModeStockInGuideOnActivity.class) != null) {
            return;
        }
        if (currentApply == null) {
            return;
        }
        Locator locator = event.getLocator();
        if (locator == null) {
            return;
        }
        String errorMsg = checkLocatorConflict(currentApply, locator, false);
        if (StringUtils.isNotEmpty(errorMsg)) {
            FeedbackUtils.showToastMessage(StockInActivity.this, errorMsg, Toast.LENGTH_SHORT);
            return;
        }
        if (StringUtils.isNotEmpty(locator.getLocatorId())) {
            if (isDefectiveLocator) {
                currentApply.setDefectiveLocatorId(locator.getLocatorId());
                currentApply.setDefectiveLocatorCode(locator.getLocatorCode());
            } else {
                currentApply.setLocatorId(locator.getLocatorId());
                currentApply.setLocatorCode(locator.getLocatorCode());
            }
        } else {
            if (isDefectiveLocator) {
                currentApply.setDefectiveLocatorId(null);
                currentApply.setDefectiveLocatorCode(null);
            } else {
                currentApply.setLocatorId(null);
                currentApply.setLocatorCode(null);
            }
        }
        if (modelList != null) {
            int index = modelList.indexOf(currentApply);
            if (index > -1) {
                detailAdapter.refreshItem(index);
            }
        }

        refreshRightColor();
    }

    @Subscribe
    public void onChangeVideoMonitorLocatorEvent(LocatorQuantity lq) {
        Locator locator = lq.getLocator();
        int count = lq.getQuantity();
        bizRecordReporter.setLocator(count, locator);
    }

    /**
     * Acts only while this screen is on top and excess-receiving checks are on.
     */
    @Subscribe
    public void onContinueStockInEvent(StockInApplyDetailPair event) {
        if (!(AppManager.getInstance().getTopActivity() instanceof StockInActivity)) {
            return;
        }

        if (!excessReceivingCheck) {
            return;
        }

        submitStockIn(event.getApplies(), event.getDetails());
    }

    @Subscribe
    public void onEditMultiStockInLocatorEvent(StockInSerialBundle event) {
        if (AppManager.getInstance().findActivity(MergeStockInProduceBatchListActivity.class) != null) {
            return;
        }

        if (currentDetail == null) {
            return;
        }

        int oldCount = NumberUtil.toInt(currentDetail.getStockNum());
        List<StockInDetail> details = event.getDetails();
        Map<String, List<StockInDetail>> detailMap = event.getDetailsByKey();
        // A null or empty detail list gives a count of 0, which removes the locator entry below
        // instead of storing it.
        int count = 0;
        if (details != null && details.size() > 0) {
            for (StockInDetail item : details) {
                count += NumberUtil.toInt(item.getStockNum());
            }
        }

        if (multiLocatorDetailMap == null) {
            multiLocatorDetailMap = new HashMap<>();
        }
        Map<String, List<StockInDetail>> tempMap = multiLocatorDetailMap.get(buildDetailKey3(currentDetail));
        if (tempMap == null) {
            tempMap = new HashMap<>();
        }
        // The details always go under the fixed inner key "0000", replacing any earlier list for
        // this detail key.
        tempMap.put("0000", details);
        multiLocatorDetailMap.put(buildDetailKey3(currentDetail), tempMap);

        if (detailsBySkuProperty == null) {
            detailsBySkuProperty = new HashMap<>();
        }
        Map<String, Map<String, List<StockInDetail>>> tempMap0 = detailsBySkuProperty.get(currentDetail.getSkuId());
        if (tempMap0 == null) {
            tempMap0 = new HashMap<>();
        }
        Map<String, List<StockInDetail>> tempMap1 = tempMap0.get(String.valueOf(currentDetail.getInventoryProperty()));
        if (tempMap1 == null) {
            tempMap1 = new HashMap<>();
        }
        // A separate list is stored here, so this entry does not share the list object held in
        // multiLocatorDetailMap.
        List<StockInDetail> tempList1 = new ArrayList<>();
        if (details != null && details.size() > 0) {
            tempList1.addAll(details);
        }
        tempMap1.put(buildDetailKey3(currentDetail), tempList1);
        tempMap0.put(String.valueOf(currentDetail.getInventoryProperty()), tempMap1);
        detailsBySkuProperty.put(currentDetail.getSkuId(), tempMap0);

        Map<String, Map<String, List<SerialNumber>>> sns = event.getSerialNumbers();
        if (serialNumberCache == null) {
            serialNumberCache = new HashMap<>();
        }
        serialNumberCache.put(buildDetailKey3(currentDetail), sns);

        // Serial numbers from both map levels are flattened into the detail's list. A null or
        // empty map leaves an empty list, but each inner list must be non-null because addAll
        // throws on null.
        List<SerialNumber> tempList = new ArrayList<>();
        if (sns != null && sns.size() > 0) {
            for (Map<String, List<SerialNumber>> item : sns.values()) {
                if (item != null && item.size() > 0) {
                    for (List<SerialNumber> list : item.values()) {
                        tempList.addAll(list);
                    }
                }
            }
        }
        currentDetail.setSnList(tempList);

        String currentKey = buildDetailKey3(currentDetail);
        if (count == 0) {
            locatorDetailMap.remove(currentKey);
        } else {
            locatorDetailMap.put(currentKey, detailMap);
        }

        updateStockNum(currentDetail, count);

        String applyId = currentDetail.getApplyId();

        // The gap uses the stock number read back after updateStockNum, not count itself. For
        // example, an old number of 5 and details summing to 8 pass a gap of 3 to
        // updateCurrentNum.
        int gap = NumberUtil.toInt(currentDetail.getStockNum()) - oldCount;
        updateCurrentNum(applyId, currentDetail.getSkuId(), gap);

        reportVideoRecords(applyId, event.getVideoRecords());
    }

    @Subscribe
    public void onEditStockInApplyLocatorEvent(StockInApplyFlag event) {
        currentApply = event.getApply();
        isDefectiveLocator = event.isChecked();
        List<Integer> locatorUses = new ArrayList<>();
        if (isDefectiveLocator && defectiveOnlyInLocator) {
            locatorUses.add(LocatorUseMode.DEFECTIVE.key);
        }
        List<Integer> containerBusinessTypes = new ArrayList<>();
        List<Integer> useModes = new ArrayList<>();
        containerBusinessTypes.add(ContainerTurnoverBusinessType.CONTAINER_STORAGE.key);
        useModes.add(LocatorUseMode.TEMP.key);
        useModes.add(LocatorUseMode.WORKING.key);
        if (!isDefectiveLocator) {
            useModes.add(LocatorUseMode.DEFECTIVE.key);
        }
        LocatorSelectorActivity.start(StockInActivity.this, null,
                isDefectiveLocator ? currentApply.getDefectiveLocatorId() : currentApply.getLocatorId(), true,
                enableContainerIn, locatorUses, useModes, containerBusinessTypes, null);
    }

    @Subscribe
    public void onEditStockInDetailProduceBatchEvent(StockInDetailCarrier event) {
        StockInDetail detail = event.getDetail();
        defectRemark = null;
        if (isProduceBatchSku(detail)) {
            mergeDetail(detail);
        }
    }

    @Subscribe
    public void onEditStockInDetailRemarkEvent(StockInDetailPacket event) {

        if (AppManager.getInstance().findActivity(OnModeStockInGuideOnActivity.class) != null ||
                AppManager.getInstance().findActivity(NormalModeStockInGuideOnActivity.class) != null) {
            return;
        }

        StockInDetail detail = event.getDetail();
        currentDetail = detail;
        if (detail == null) {
            return;
        }
        isDetailLocked = true;
        EditTextActivity.startWithReadOnly(StockInActivity.this,
                EditTextType.REMARK.key, detail.getRemark(), 200, hasPendingInput());
    }

    @Subscribe
    public void onEditStockInImagesEvent(StockInApplyBox2 event) {
        currentApply = event.getApply();
        ImageUploadActivity.start(StockInActivity.this, currentApply.getImageList(), ImageUploadType.STOCK_IN, !hasPendingInput());
    }

    @Subscribe
    public void onEditStockInReceiveTimeEvent(StockInApplyCell event) {
        currentApply = event.getApply();
        Date date;
        try {
            date = StringUtils.isNotEmpty(currentApply.getReceiveTime()) ? dateFormat.parse(currentApply.getReceiveTime()) : new Date();
        } catch (ParseException e) {
            Log.e(TAG, "字符串转换日期失败！");
            date = null;
        }
        dateDialog.setDate(date);
    }

    @Subscribe
    public void onEditStockInSkuNumEvent(StockInDetailShell event) {

        if (AppManager.getInstance().findActivity(OnModeStockInGuideOnActivity.class) != null ||
                AppManager.getInstance().findActivity(NormalModeStockInGuideOnActivity.class) != null ||
                AppManager.getInstance().findActivity(EditStockInDetailBoxNumActivity.class) != null) {
            return;
        }

        if (hasPendingInput()) {
            showWarning();
            return;
        }

        StockInDetail detail = event.getDetail();
        currentDetail = detail;
        defectRemark = null;
        if (onMode == StockInOnMode.ON_AND_STOCK_IN.key) {
            submitDetail(detail);
            return;
        }

        if (onMode == StockInOnMode.NORMAL.key) {
            openDetailEditor(detail);
        }
    }

    @Subscribe
    public void onFinishStockInEvent(StockInSpare event) {
        finish();
    }

    @Subscribe
    public void onGiveUpStockInDraftSucceedEvent(StockInSpareTwo event) {
        hasDraft = false;
        draftId = null;
        updateInputVisibility();
    }

    @Subscribe
    public void onSaveStockInOnDataEvent(StockInDetailListBean event) {
        List<StockInDetail> details = event.getDetails();

        detailsByApply = new LinkedHashMap<>();

        if (details != null && details.size() > 0) {
            for (StockInDetail detail : details) {
                String key = buildDetailKey3(detail);
                List<StockInDetail> list = detailsByApply.get(key);
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(detail);
                detailsByApply.put(key, list);
            }
        }
    }

    @Subscribe
    public void onSelectSkuEvent(SkuHolder event) {
        if (AppManager.getInstance().getTopActivity() instanceof SkuSelectorActivity &&
                AppManager.getInstance().getPreviousActivity() instanceof StockInActivity) {
            Sku sku = event.getSku();
            selectDetailForSku(sku, null, sku.getInventoryProperty() == invProperty);
        }
    }

    @Subscribe(sticky = true)
    public void onSendStockInDataEvent(StockInApplyLists event) {
        EventBus.getDefault().removeStickyEvent(StockInApplyLists.class);

        if (event == null) {
            return;
        }

        applyList = event.getApplies();
        applyListOnline = event.getSubmittedApplies();
        detailList = event.getDetails();
        hasDraft = applyListOnline != null && applyListOnline.size() > 0 && detailList != null && detailList.size() > 0;

        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe
    public void onStockInScanModeUpdateEvent(CountHolder event) {
        scanMode = event.getCount();
        updateInputHint();
        updateInvPropView();
    }

    @Subscribe
    public void onStockInSingleSkuEvent(StockInDetailSlot event) {
        if (hasPendingInput() || onMode == StockInOnMode.ON_AND_STOCK_IN.key) {
            return;
        }

        StockInDetail detail = event.getDetail();
        currentDetail = detail;

        if (currentDetail == null ||
                currentDetail.getIsContainBox() ||
                isSnManaged(currentDetail) ||
                isProduceBatchSku(currentDetail)) {
            return;
        }

        if (ownerPolicy == null ||
                !ownerPolicy.getEnableFixedBarCode() ||
                ownerPolicy.getFixedBarCodeType() == BarCodeFixedType.DISABLE_FIXED.key) {
            return;
        }

        String locatorCode = null;
        String applyId = currentDetail.getApplyId();

        // The locator code comes from the detail's apply when applyMap has it; otherwise null is
        // passed.
        if (StringUtils.isNotEmpty(applyId) && applyMap != null) {
            StockInApply apply = applyMap.get(applyId);
            if (apply != null) {
                locatorCode = apply.getLocatorCode();
            }
        }

        int applyStockNum = getRemainingNum(currentDetail);

        Map<String, Map<String, Integer>> barCodeGroups = applyCounts != null ? applyCounts.get(applyId) : null;

        // Over-stock is allowed for a differing SKU or when allowOverStock is on. The remaining
        // number is passed as a string.
        StockInSingleSkuActivity.start(this, getString(2131756864), currentDetail.getIsDiffSku() || allowOverStock, excessReceivingCheck, excessReceivingNum,
                ownerPolicy, locatorCode, String.valueOf(applyStockNum), currentDetail, barCodeGroups);
    }
}
