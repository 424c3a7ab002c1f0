/*
 * Runs the pack-box stock-in screen: lines of one stock-in apply are scanned into a box that has a
 * box code and a locator or container, then submitted as bill boxes. The apply arrives through a
 * sticky event posted by start. onViewReady reads storage and session settings, then
 * loadOwnerPolicy, onOwnerPolicyLoaded and loadApplyDetails run in that order to build the
 * bar-code index. Each scan is matched through that index, passes the goods-info check, then goes
 * to a serial-number or produce-batch page or straight to addStockNum. Page results, deletions and
 * submit failures come back as EventBus events that update details, detailBySkuId and the illegal
 * flags.
 */
package com.valrabex.wms.android.module.biz.stock;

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
import com.valrabex.wms.android.event.SubmitSerialNumberListEvent;
import com.valrabex.wms.android.event.select.SelectSkuEvent;
import com.valrabex.wms.android.event.stockin.ViewStockInSkuPicEvent;
import com.valrabex.wms.android.event.stockin.DeleteStockInDetailEvent;
import com.valrabex.wms.android.event.stockin.SendPackBoxDataEvent;
import com.valrabex.wms.android.event.stockin.EditStockInDetailProduceBatchEvent;
import com.valrabex.wms.android.event.stockin.EditStockInSkuNumEvent;
import com.valrabex.wms.android.event.stockin.SubmitStockInFailedEvent;
import com.valrabex.wms.android.event.stockin.StockInProduceBatchDetail;
import com.valrabex.wms.android.event.stockin.FinishStockInEvent;
import com.valrabex.wms.android.event3.ChangeContainerEvent;
import com.valrabex.wms.android.event3.FinishPrintEvent;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;
import com.valrabex.wms.android.service2.JobService;
import com.valrabex.wms.android.service2.JobServiceImpl;
import com.valrabex.wms.android.service2.SkuService;
import com.valrabex.wms.android.service2.SkuServiceImpl;
import com.valrabex.wms.android.service2.StockInApi;
import com.valrabex.wms.android.service2.StockInRemoteImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberFormatUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.common.PageName;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.equipment.Container;
import com.valrabex.wms.android.model.equipment.ContainerTurnoverBusinessType;
import com.valrabex.wms.android.model.goods.BoxRule;
import com.valrabex.wms.android.model.goods.GetPresetBoxCodeResponse;
import com.valrabex.wms.android.model.goods.GetSkuListResponse;
import com.valrabex.wms.android.model.goods.PictureViewExtData;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuFractUnit;
import com.valrabex.wms.android.model.goods.SkuProperty;
import com.valrabex.wms.android.model.inv.IllegalProduceBatch;
import com.valrabex.wms.android.model.inv.IllegalSerialNumber;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.print.bt.BtPrintConfig;
import com.valrabex.wms.android.model.print.bt.BtPrintType;
import com.valrabex.wms.android.model.print.bt.PrintTemplate;
import com.valrabex.wms.android.model.stock.ExceptionStockIn;
import com.valrabex.wms.android.model.stock.ExceptionStockInType;
import com.valrabex.wms.android.model.stock.GetStockInApplyDetailListResponse;
import com.valrabex.wms.android.model.stock.StockInApply;
import com.valrabex.wms.android.model.stock.StockInApplyType;
import com.valrabex.wms.android.model.stock.StockInBillBox;
import com.valrabex.wms.android.model.stock.StockInBizType;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.model.stock.StockInDialogConfig;
import com.valrabex.wms.android.model.stock.StockInGoodsCheckType;
import com.valrabex.wms.android.model.stock.StockInOnMode;
import com.valrabex.wms.android.model.stock.StockInProduceBatch;
import com.valrabex.wms.android.model.stock.StockInType;
import com.valrabex.wms.android.model.stock.SubmitPackBoxInResponse;
import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.storage.GetStorageOwnerPolicyListResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.storage.ProduceBatchForbiddenVerifyMode;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.sys.BluetoothDevice;
import com.valrabex.wms.android.model.sys.LocatorBoxMode;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.CommonBtPrintActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.goods.SkuSelectorActivity;
import com.valrabex.wms.android.module.biz.inv.InputSerialNumberActivity;
import com.valrabex.wms.android.module.biz.job.LocatorBoxPrintActivity;
import com.valrabex.wms.android.module.biz.storage.LocatorSelectorActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.event.print.BluetoothPrintResultNotifyEvent;
import com.valrabex.wms.android.widget.DragViewHelper;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fields hold three kinds of state: flags read once from storage, session and owner policy; the
 * box being built (details, detailBySkuId, boxCode, locator); and the line a page or dialog is
 * working on (currentDetail, pendingDetail).
 */
public class PackBoxActivity extends CommonBtPrintActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.layout_right)
    View mLayoutRight;
    @BindView(R.id.tv_right)
    TextView mTvRight;

    @BindView(R.id.layout_apply_code)
    View mLayoutApplyCode;
    @BindView(R.id.tv_apply_code)
    TextView mTvApplyCode;

    @BindView(R.id.tv_apply_status)
    TextView mTvApplyStatus;

    @BindView(R.id.tv_apply_type)
    TextView mTvApplyType;

    @BindView(R.id.layout_owner)
    View mLayoutOwner;
    @BindView(R.id.tv_owner)
    TextView mTvOwner;

    @BindView(R.id.tv_box_code)
    TextView mTvBoxCode;

    @BindView(R.id.ll_locator)
    View mLayoutLocator;
    @BindView(R.id.tv_label_locator)
    TextView mTvLabelLocator;
    @BindView(R.id.tv_locator_code)
    TextView mTvLocatorCode;

    @BindView(R.id.layout_bar_code)
    View mLayoutBarCode;
    @BindView(R.id.tv_mode)
    TextView mTvMode;
    @BindView(R.id.eet_bar_code)
    ExecutableEditText mEtBarCode;

    @BindView(R.id.iv_bt_printer)
    ImageView mIvBtPrinter;

    @BindView(R.id.rv_stock_in)
    RecyclerView mRvApplyDetailList;

    /**
     * Shown when a matched SKU fails the goods-info check while notifyMode asks for a prompt; its
     * two buttons save the user's choice and then add pendingDetail.
     */
    private CustomAlertDialog notifyDialog;

    /**
     * Confirms leaving the screen when the box already holds lines, so scanned quantities are not
     * dropped by mistake.
     */
    private CustomAlertDialog exitDialog;

    private InventoryPackBoxAdapter adapter;

    private ChooseConditionDialog chooseModeDialog;

    private SkuNumEditDialog skuNumEditDialog;

    private StockInApi stockInApi;

    private SkuService skuService;

    /**
     * Holds a ScanMode key. Input is read as a box code until a box code is entered, then as a SKU
     * bar code; resetBox and setBoxCodeAndChangeMode set it back.
     */
    private int scanMode = ScanMode.BOX_CODE.key;

    private List<StockInApply> applies;

    private StockInApply currentApply;

    /**
     * True once any line in the box is produce-batch or in-batch-SN managed. needsBlockCheck reads
     * it in LOC_INV mode. onDeleteStockInDetailEvent recomputes it and resetBox clears it.
     */
    private boolean hasManagedSku = false;

    /**
     * Set by loadPolicyFlags when either standard SN or concise SN registration applies to this
     * apply type; isSnManaged also needs the SKU's own flag.
     */
    private boolean enableSn;

    private boolean enableBatchSn;

    private boolean enableProduceBatchSn;

    private boolean verifySnPrefix;

    private boolean enable3PL = false;

    /**
     * True when the storage policy's locator box mode is LOC_INV. It starts true, but
     * loadPolicyFlags treats a missing policy as STORAGE_INV, which makes it false.
     */
    private boolean locInvMode = true;

    private boolean enableDefectiveInventory;

    /**
     * Decides whether a failed goods-info check prompts the user. The value is kept in
     * sessionStore, so a "never notify" choice outlives this screen.
     */
    private int notifyMode = StockInDialogConfig.NOTIFY_EVERYTIME.key;

    /**
     * Only the lines placed in the current box. The full apply detail list is never stored here;
     * it only feeds barCodeIndex.
     */
    private List<StockInDetail> details;

    /**
     * The line waiting on notifyDialog. The dialog buttons resume adding it through
     * addDetailByMode.
     */
    private StockInDetail pendingDetail;

    private int applyType;

    private boolean useContainerInventory;

    private String boxCode;

    /**
     * Set by the locator or container selection events. A container is stored as a Locator built
     * from its id and code. submit refuses to send while this is null.
     */
    private Locator locator;

    /**
     * True when the owner policy lists the apply's type as one that may receive more than the
     * balance. It lifts the balance limit in matchBarCodeDetails, handleDetailMatched, addStockNum
     * and the number dialog.
     */
    private boolean excessCheckActive;

    private boolean excessReceivingCheck;

    private double excessCheckNum;

    private List<Integer> goodsCheckTypes;

    private StorageOwnerPolicy ownerPolicy;

    /**
     * Same lines as details, keyed by SKU id. It lets a new scan of a SKU reuse the instance
     * already in the box, so quantities add up on one object.
     */
    private Map<String, StockInDetail> detailBySkuId;

    private JobService jobService;

    /**
     * 当前操作的 StockInDetail
     */
    private StockInDetail currentDetail;

    /**
     * Last scanned SKU code. addDetailByMode uses it for the unit size. A box-code scan and a
     * produce-batch edit set it to null first, so an older code is not reused.
     */
    private String barCodeInput;

    /**
     * 通过条码匹配商品用
     */
    private BarCodeIndex<StockInDetail> barCodeIndex;

    private boolean produceBatchForbidden;

    private int produceBatchVerifyMode;

    /**
     * Derived from applyType in showApplyInfo and passed to the produce-batch page. Apply types
     * without a mapping leave it at its default.
     */
    private int stockInBizType;

    /**
     * 命中禁收批次且校验方式为仅提醒
     */
    private boolean produceBatchRemindOnly;

    /**
     * Used for box-code lookup failures. An empty server message is replaced by the local error
     * text, and the loading state is closed before the toast.
     */
    private void showErrorMessage(String message) {
        dismissLoading();
        String text =  StringUtils.isNotEmpty(message) ? message : getString(R.string.error_on_local);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, text, Toast.LENGTH_SHORT);
    }

    /**
     * Only the first preset code is used. A null or empty list, or a blank first entry, reports
     * the generic local error instead of setting an empty box code.
     */
    private void applyFirstBoxCode(List<String> boxCodeList) {
        if (boxCodeList == null || boxCodeList.size() == 0 || StringUtils.isEmpty(boxCodeList.get(0))) {
            showErrorMessage(null);
            return;
        }
        dismissLoading();
        String autoBoxCode = boxCodeList.get(0);
        setBoxCodeAndChangeMode(autoBoxCode);
    }

    /**
     * Lower-cases batch number, produce date and expire date before joining them with "_", so
     * markIllegalProduceBatches compares batches without regard to case; for instance batch
     * numbers "LOT7" and "lot7" give equal keys. A null batch gives a null key, which never
     * matches.
     */
    private String buildBatchKey(StockInProduceBatch batch) {
        return batch == null ? null
                : StringUtils.joinNonEmpty("_", (batch.getBatchNo() != null ? batch.getBatchNo().toLowerCase() : null),
                (batch.getProduceDate() != null ? batch.getProduceDate().toLowerCase() : null),
                (batch.getExpireDate() != null ? batch.getExpireDate().toLowerCase() : null));
    }

    /**
     * The apply travels as a sticky event rather than an Intent extra. EventBus keeps a sticky
     * event and delivers it to a subscriber that registers later, so posting after startActivity
     * still reaches the new screen.
     */
    public static void start(Context context, StockInApply apply) {
        Intent intent = new Intent(context, PackBoxActivity.class);
        context.startActivity(intent);
        List<StockInApply> applies = new ArrayList<>();
        applies.add(apply);
        EventBus.getDefault().postSticky(new SendPackBoxDataEvent(applies));
    }

    /**
     * Maps the apply type to a stock-in business type: purchase to purchase-in, return and
     * exchange both to out-return-in, transfer to transfer-in, other to other-in. The owner row is
     * shown only when the user profile has 3PL enabled.
     */
    private void showApplyInfo() {
        if (StockInApplyType.PURCHASE.key == applyType) {
            stockInBizType = StockInBizType.PURCHASE_IN.key;
        } else if (StockInApplyType.RETURN.key == applyType || StockInApplyType.EXCHANGE.key == applyType) {
            stockInBizType = StockInBizType.OUT_RETURN_IN.key;
        } else if (StockInApplyType.TRANSFER.key == applyType) {
            stockInBizType = StockInBizType.TRANSFER_IN.key;
        } else if (StockInApplyType.OTHER.key == applyType) {
            stockInBizType = StockInBizType.OTHER_IN.key;
        }

        mTvApplyCode.setText(currentApply.getApplyCode());
        mTvApplyStatus.setText(currentApply.getApplyStatus());

        String type = StockInApplyType.getValueByKey(this, currentApply.getApplyType());
        mTvApplyType.setText(type);

        mTvOwner.setText(currentApply.getOwnerName());
        mLayoutOwner.setVisibility(enable3PL ? View.VISIBLE : View.GONE);
    }

    /**
     * Excess receiving is active only when the apply type appears in the owner's comma-separated
     * type list. For example, the list "1,3" with apply type 3 turns it on, and type 2 leaves it
     * off. The receiving check also needs the policy flag equal to 1. With no owner policy every
     * excess value is off or zero and goodsCheckTypes is null.
     */
    private void refreshExcessCheck() {
        List<String> applyTypes = new ArrayList<>();
        String types = (ownerPolicy != null) ? ownerPolicy.getExcessStockInApplyType() : "";
        applyTypes = StringUtils.isNotEmpty(types) ? StringUtils.splitByComma(types) : applyTypes;
        excessCheckActive = applyTypes.contains(String.valueOf(currentApply.getApplyType()));

        excessReceivingCheck = ownerPolicy != null
                && ownerPolicy.getExcessRecevingCheck() == 1
                && excessCheckActive;

        excessCheckNum = ownerPolicy != null && excessCheckActive ? ownerPolicy.getExcessRecevingCheckNum() : 0;

        goodsCheckTypes = ownerPolicy != null ? ownerPolicy.getCheckInBillGoodsInfoTypes() : null;

        // The adapter exists only after initListeners. The first call comes from
        // onOwnerPolicyLoaded, which runs after that.
        if (adapter != null) {
            adapter.setRate(excessCheckActive, excessCheckNum);
            adapter.setEditable(enableDefectiveInventory);
        }
    }

    /**
     * The dialog lists bar-code mode first and box-code mode second, so starting in BOX_CODE
     * preselects index 1. chooseModeDialog must already exist, which initListeners ensures before
     * onViewReady runs.
     */
    private void initScanMode() {
        scanMode = ScanMode.BOX_CODE.key;

        List<String> items = new ArrayList<>();
        items.add(ScanMode.BAR_CODE.getValue(this));
        items.add(ScanMode.BOX_CODE.getValue(this));

        String mode =ScanMode.getValueByKey(this, scanMode);
        int index = items.indexOf(mode);
        chooseModeDialog.setItems(items, index);
        refreshScanMode();
    }

    /**
     * Concise SN registration needs SN enabled, concise SN enabled, register-SN on and the apply
     * type in the bill-type list. For example, applyType 2 with list [1, 2] enables it, and an
     * empty list never does. Standard SN needs only the two SN flags. Every flag falls back to off
     * when no storage policy exists.
     */
    private void loadPolicyFlags() {
        StoragePolicy policy = storageStore.getStoragePolicy();
        enableBatchSn = policy != null && policy.getEnableBatchSn();
        enableProduceBatchSn = policy != null && policy.getEnableProduceBatchSn();
        List<Integer> billTypes = policy != null ? policy.getInvInRegisterSnBillTypeList() : null;
        boolean standardEnable = policy != null && policy.getEnableSn() && policy.getEnableStandardSn();
        boolean conciseEnable = policy != null && policy.getEnableSn() && policy.getEnableConciseSn()
                && policy.getInvInRegisterSn() && billTypes != null && billTypes.size() > 0
                && billTypes.contains(applyType);
        enableSn = standardEnable || conciseEnable;
        // Reading policy here cannot fail on null: enableSn is true only when policy was non-null,
        // and && stops before the call otherwise.
        verifySnPrefix = enableSn && policy.getEnableVerifySnPrefix();
        enableDefectiveInventory = policy != null && policy.getEnableDefectiveInventory();

        UserProfile profile = sessionStore.getUserProfile();
        enable3PL = profile != null && profile.getEnable3PL();
        notifyMode = sessionStore.getStockInGoodsInfoCheckDialogConfig();
        int boxMode = policy != null ? policy.getLocatorBoxMode() : LocatorBoxMode.STORAGE_INV.key;
        locInvMode = boxMode == LocatorBoxMode.LOC_INV.key;

        produceBatchForbidden = policy != null && policy.getEnableProduceBatchForbiddenReceiveRule();
        // Without a storage policy the verify mode defaults to FORCE_FORBID, though
        // produceBatchForbidden is then false, so no batch check is applied.
        produceBatchVerifyMode = policy != null ? policy.getProduceBatchForbiddenReceiveVerify()
                : ProduceBatchForbiddenVerifyMode.FORCE_FORBID.key;
    }

    /**
     * Always opens the batch page for a single line, so the total quantity passed is that line's
     * real balance. currentDetail is set first because onSubmitProduceBatchListEvent writes the
     * returned batches to it. The last argument is the inverse of locInvMode.
     */
    private void openProduceBatchPage(StockInDetail detail) {
        if (detail == null) return;
        currentDetail = detail;
        List<StockInDetail> list = Collections.singletonList(detail);
        int totalQuantity = 0;
        for (StockInDetail d : list) {
            totalQuantity += NumberUtil.toInt(d.getRealBalanceNum());
        }
        int stockInType = StockInType.PACK.key;
        int stockInOnMode = StockInOnMode.NORMAL.key;
        MergeStockInProduceBatchListActivity.startSimple(this,false, stockInType,
                stockInOnMode, totalQuantity, currentApply != null ? currentApply.getApplyType() : -1,
                ownerPolicy, false, excessCheckActive, excessReceivingCheck, excessCheckNum,
                list, stockInBizType, !locInvMode);
    }

    /**
     * The count limit is the line's real balance, and the line's current SN list is handed over.
     * currentDetail is remembered for onSubmitSerialNumberListEvent.
     */
    private void openSerialNumberPage(StockInDetail detail) {
        if (detail == null) return;
        currentDetail = detail;
        int skuCount = NumberUtil.toInt(detail.getRealBalanceNum());
        InputSerialNumberActivity.startInputWithMap(this, skuCount, verifySnPrefix, detail,
                excessCheckActive, detail.getSnList(), null, false, true, null);
    }

    /**
     * Applies only in LOC_INV mode and only to a SKU not yet in the box. A box that already has a
     * managed SKU blocks every new SKU, and a managed SKU is blocked when the box already has any
     * line. For example, a box holding one plain SKU rejects a new produce-batch SKU, but an empty
     * box accepts it.
     */
    private boolean needsBlockCheck(StockInDetail detail) {
        if (!locInvMode) return false;
        if (hasManagedSku) return true;

        return (isProduceBatchManaged(detail) || isInBatchSnManaged(detail))
                && details != null && details.size() > 0;
    }

    private void onModeSelected(String value) {
        scanMode = ScanMode.getKeyByValue(this, value);
        refreshScanMode();
    }

    /**
     * The dialog returns the new total, and addStockNum takes a change, so the old quantity is
     * subtracted. For example, going from 3 to 5 adds 2, and going from 3 to 0 adds -3, which also
     * clears the line's SN and batch data.
     */
    private void onNumEdited(String sku, String numStr, BaseModel detail) {
        currentDetail = (StockInDetail) detail;
        skuNumEditDialog.dismiss();
        int preNum = NumberUtil.toInt(currentDetail.getStockNum());
        int newNum = NumberUtil.toInt(numStr);
        int quantity = newNum - preNum;

        addStockNum(currentDetail, quantity, true);
    }

    /**
     * Saves NEVER_NOTIFY so later failed checks add directly, then adds the line that raised the
     * prompt.
     */
    private void onNeverNotifyClick(View view) {
        notifyDialog.dismiss();
        notifyMode = StockInDialogConfig.NEVER_NOTIFY.key;
        sessionStore.saveStockInGoodsInfoCheckDialogConfig(notifyMode);
        addDetailByMode(pendingDetail);
    }

    /**
     * Keeps prompting on future failures but still adds the line the user has just seen the
     * warning for.
     */
    private void onNotifyEveryTimeClick(View view) {
        notifyDialog.dismiss();
        notifyMode = StockInDialogConfig.NOTIFY_EVERYTIME.key;
        sessionStore.saveStockInGoodsInfoCheckDialogConfig(notifyMode);
        if (pendingDetail != null) {
            addDetailByMode(pendingDetail);
        }
    }

    private void onCancelExitClick(View view) {
        exitDialog.dismiss();
    }

    private void onConfirmExitClick(View view) {
        exitDialog.dismiss();
        finish();
    }

    /**
     * Submits on IME "done" or on the key-up of Enter, so a hardware Enter does not submit twice.
     * It returns true for every action, so the editor never handles one itself.
     */
    private boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (EditorInfo.IME_ACTION_DONE == actionId
                || keyEvent != null && KeyEvent.ACTION_UP == keyEvent.getAction() && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode()) {
            onBarCodeSubmit();
        }
        return true;
    }

    /**
     * Multiple index hits are reduced to one line per SKU id, keeping the first. Lines with no
     * balance left are dropped unless excess receiving is active. No survivors gives an error; one
     * goes straight to handleDetailMatched; several open SkuSelectorActivity, whose choice returns
     * through onSelectSkuEvent.
     */
    private void matchBarCodeDetails(List<StockInDetail> matchDetails) {
        Map<String, StockInDetail> skuMap = new LinkedHashMap<>();
        List<StockInDetail> list = new ArrayList<>();

        for (StockInDetail matchDetail : matchDetails) {
            String skuId = matchDetail.getSkuId();
            boolean canAdd = !StringUtils.isEmpty(skuId)
                    && skuMap.get(skuId) == null
                    && (excessCheckActive || NumberUtil.toInt(matchDetail.getBalanceNum()) > 0);
            if (canAdd) {
                list.add(matchDetail);
                skuMap.put(skuId, matchDetail);
            }
        }

        if (list.size() == 0) {
            FeedbackUtils.showToastRes(this, R.string.error_no_more_sku, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        if (skuMap.keySet().size() == 1) {
            handleDetailMatched(list.get(0));
            return;
        }

        SkuSelectorActivity.start(this, new ArrayList<>(skuMap.values()), null);
    }

    /**
     * currentDetail is cleared so no later page result is applied to a line that belonged to an
     * earlier scan.
     */
    private void showNoMatchError() {
        FeedbackUtils.showToastRes(this, R.string.error_no_match, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        currentDetail = null;
    }

    /**
     * The index holds the apply's line objects, but once a SKU is in the box the instance in
     * detailBySkuId is used. Its quantity, SN list and check flags then stay on one object.
     */
    private void handleDetailMatched(StockInDetail matchDetail) {
        StockInDetail detail = detailBySkuId.get(matchDetail.getSkuId());
        matchDetail = (detail != null) ? detail : matchDetail;

        // Uses getBalanceNum here, while addStockNum limits by getRealBalanceNum.
        boolean canAdd = excessCheckActive || NumberUtil.toInt(matchDetail.getBalanceNum()) > 0;
        if (!canAdd) {
            FeedbackUtils.showToastRes(this, R.string.error_no_more_sku, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        checkDetailGoodsInfo(matchDetail);
    }

    /**
     * 提交成功后打印箱规
     * @param boxRule 箱规
     */
    private void printBoxRule(BoxRule boxRule) {
        // Printing starts only when print configs are loaded, the location permission check passes
        // and the server returned a box rule. A rule of null, for example, silently skips
        // printing.
        if (!isBluetoothEnabled() || !checkLocationPermission() || boxRule == null) {
            return;
        }

        List<BoxRule> boxRuleList = new ArrayList<>();
        boxRuleList.add(boxRule);

        String taskName = getString(R.string.pack_box);
        LocatorBoxPrintActivity.start(this, boxRuleList, false, taskName, BtPrintType.PAC_BOX_INFO.key);
    }

    /**
     * Only moves from box-code mode to bar-code mode; a scan already in bar-code mode stays there.
     */
    private void changeQueryMode() {
        if (scanMode == ScanMode.BOX_CODE.key) {
            scanMode = ScanMode.BAR_CODE.key;
        }

        refreshScanMode();
    }

    /**
     * Used after a failed submit to re-run the goods-info check on lines already in the box. A
     * lookup error or any result other than exactly one SKU passes null, which applyGoodsCheck
     * ignores.
     */
    private void loadSkuForCheck(final StockInDetail detail) {
        skuService.loadSkuListByKeyCode(detail.getSkuCode(), null, new ResponseCallback<GetSkuListResponse>(this) {
            @Override
            public void onError(int code, String message) {
                applyGoodsCheck(null, detail);
            }

            @Override
            public void onSuccess(GetSkuListResponse response) {
                List<Sku> loadSkuList = response.getSkuList();
                if (loadSkuList != null && loadSkuList.size() == 1) {
                    applyGoodsCheck(loadSkuList.get(0), detail);
                } else applyGoodsCheck(null, detail);
            }
        });
    }

    /**
     * Unlike onGoodsInfoLoaded, this only marks the line's flags and never prompts or adds
     * quantity. A line found in details refreshes one row; otherwise the whole list is redrawn.
     */
    private void applyGoodsCheck(Sku sku, StockInDetail detail) {
        if (sku == null) return;

        List<Integer> checkTypes = checkGoodsInfo(sku);
        detail.setIsGoodsInfoChecked(true);
        detail.setIsGoodsInfoIllegal(checkTypes.size() > 0);
        int index = -1;
        if (details != null && details.size() > 0) {
            index = details.indexOf(detail);
        }
        if (index > -1) {
            adapter.notifyItemChanged(index);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs after a successful submit. Every line is zeroed and stripped of SN, batch and illegal
     * data before details is emptied, because the same objects stay in barCodeIndex and are
     * matched again for the next box. Box code, mode and pending state return to their starting
     * values.
     */
    private void resetBox() {
        if (details != null && details.size() > 0) {
            for (StockInDetail detail : details) {
                detail.setStockNum(String.valueOf(0));
                detail.setSnList(null);
                detail.setProduceBatchList(null);
                detail.setIsIllegal(false);
                detail.setIsSnIllegal(false);
                detail.setIsProduceBatchSnIllegal(false);
                detail.setIsGoodsInfoIllegal(false);
                detail.setIsGoodsInfoChecked(false);
            }
            details.clear();
        }
        scanMode = ScanMode.BOX_CODE.key;
        detailBySkuId.clear();
        currentDetail = null;
        pendingDetail = null;
        hasManagedSku = false;
        boxCode = "";
        produceBatchRemindOnly = false;
        refreshBoxCode();
        refreshDetailList();
        refreshScanMode();
    }

    /**
     * The field is emptied and the keyboard hidden before the input is handled. In box-code mode
     * the scan becomes the box code and the mode moves on. In bar-code mode the index answers
     * through its callbacks, and a scan before the index is built is dropped.
     */
    private void onBarCodeSubmit() {
        barCodeInput = mEtBarCode.getText() != null ? mEtBarCode.getText().toString().trim() : "";
        mEtBarCode.setText("");
        hideKeyboard();
        if (StringUtils.isEmpty(barCodeInput)) {
            return;
        }

        if (scanMode == ScanMode.BOX_CODE.key) {
            boxCode = barCodeInput;
            // Nulled so a box code is never used as the SKU code for unit-size lookup in
            // addDetailByMode.
            barCodeInput = null;
            refreshBoxCode();
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            changeQueryMode();
        } else if (scanMode == ScanMode.BAR_CODE.key && barCodeIndex != null) {
            barCodeIndex.match(barCodeInput);
        }

        updateSubmitColor();
    }

    /**
     * Configures the index with the owner policy, a key provider, match callbacks and
     * case-insensitive matching. The callbacks route not-found to an error, one hit to
     * handleDetailMatched and several hits to matchBarCodeDetails. It is built in
     * onOwnerPolicyLoaded before the apply lines are added.
     */
    private void initBarCodeAnalyzer() {
        BarCodeIndex.Builder<StockInDetail> builder = new BarCodeIndex.Builder<>();
        builder.policy(ownerPolicy);
        builder.keyProvider(new BarCodeIndex.KeyProvider<StockInDetail>() {
            @Override
            public String getKey(Object source, String key) {
                String ownerId = "-1";
                String brandId = "-1";
                if (source instanceof Sku) {
                    Sku sku = (Sku) source;
                    ownerId = sku.getOwnerId() != null ? sku.getOwnerId() : ownerId;
                    brandId = sku.getBrandId() != null ? sku.getBrandId() : brandId;
                } else if (source instanceof StorageOwnerPolicy) {
                    StorageOwnerPolicy policy = (StorageOwnerPolicy) source;
                    ownerId = policy.getOwnerId() != null ? policy.getOwnerId() : ownerId;
                    brandId = "#";
                } else if (source instanceof BarCodeFixedRule) {
                    BarCodeFixedRule rule = (BarCodeFixedRule) source;
                    ownerId = rule.getOwnerId() != null ? rule.getOwnerId() : ownerId;
                    brandId = key;
                }
                return StringUtils.joinNonEmpty("_", ownerId, key == null || !key.equals("#") ? brandId : "#");
            }

            @Override
            public Map<String, List<String>> getIndexKeys(StockInDetail detail) {
                Map<String, List<String>> indexKeyMap = new HashMap<>();
                List<SkuFractUnit> skuFractUnitList = detail.getSkuFractUnitList();
                List<String> totalBarCodeList = detail.getTotalBarCodeList();
                List<String> highPriority = new ArrayList<>();
                if (skuFractUnitList != null && skuFractUnitList.size() > 0) {
                    for (SkuFractUnit unit : skuFractUnitList) {
                        highPriority.add(unit.getBarCode());
                    }
                }
                indexKeyMap.put("barcode_priority_high", highPriority);
                indexKeyMap.put("barcode_priority_low", totalBarCodeList);
                return indexKeyMap;
            }

            @Override
            public String getSuffix(StockInDetail models) {
                return models.getSkuId();
            }
        });

        builder.callback(new BarCodeIndex.MatchCallback<StockInDetail>() {
            @Override
            public void onNotFound(String barCode) {
                showNoMatchError();
            }

            @Override
            public void onMultipleMatch(List<StockInDetail> models, String barCode) {
                matchBarCodeDetails(models);
            }

            @Override
            public void onSingleMatch(StockInDetail model, String barCode) {
                handleDetailMatched(model);
            }
        });

        builder.ignoreCase(true);

        barCodeIndex = builder.build();
    }

    private void refreshBoxCode() {
        mTvBoxCode.setText(boxCode);
    }

    /**
     * The index is cleared first, so loading the lines again does not index them twice. Each line
     * is stamped with the owner policy's owner id, or keeps its own when there is no policy,
     * before it is added.
     */
    private void rebuildBarCodeIndex(List<StockInDetail> details) {
        if (barCodeIndex != null) {
            barCodeIndex.clear();
        }
        for (StockInDetail detail : details) {
            String ownerId = ownerPolicy != null ? ownerPolicy.getOwnerId() : detail.getOwnerId();
            detail.setOwnerId(ownerId);

            if (barCodeIndex != null) {
                barCodeIndex.add(detail);
            }
        }
    }

    /**
     * Pushes the current list and selection to the adapter and refreshes the submit colour,
     * because both depend on details.
     */
    private void refreshDetailList() {
        adapter.setDetails(details);
        adapter.setSelectedDetail(currentDetail);
        adapter.notifyDataSetChanged();
        updateSubmitColor();
    }

    /**
     * Green means lines exist and a box code is set. The locator is not part of this check, so
     * submit can still stop on a missing locator.
     */
    private void updateSubmitColor() {
        if (details == null || details.size() == 0 || boxCode == null || StringUtils.isEmpty(boxCode)) {
            mTvRight.setTextColor(getResources().getColor(R.color.color_gray_dark));
        } else mTvRight.setTextColor(getResources().getColor(R.color.color_green_light));
    }

    private void refreshLocatorCode() {
        if (locator == null) {
            return;
        }
        mTvLocatorCode.setText(locator.getLocatorCode());
    }

    /**
     * The remote SKU check is skipped when no check types are configured or the line was already
     * checked. For example, a second scan of the same SKU adds quantity without another lookup.
     * Otherwise loading is shown and onGoodsInfoLoaded closes it and continues.
     */
    private void checkDetailGoodsInfo(final StockInDetail detail) {
        if (goodsCheckTypes == null || goodsCheckTypes.size() == 0 || detail.getIsGoodsInfoChecked()) {
            addDetailByMode(detail);
            return;
        }
        showLoading();
        skuService.loadSkuListByKeyCode(detail.getSkuCode(), null, new ResponseCallback<GetSkuListResponse>(this) {
            @Override
            public void onError(int code, String message) {
                onGoodsInfoLoaded(null, detail);
            }

            @Override
            public void onSuccess(GetSkuListResponse response) {
                List<Sku> loadSkuList = response.getSkuList();
                if (loadSkuList != null && loadSkuList.size() == 1) {
                    onGoodsInfoLoaded(loadSkuList.get(0), detail);
                } else onGoodsInfoLoaded(null, detail);
            }
        });
    }

    private void refreshScanMode() {
        mTvMode.setText(ScanMode.getValueByKey(this, scanMode));
        // The input hint follows the mode: the bar-code hint in bar-code mode, the box-code hint
        // otherwise.
        mEtBarCode.setHint(ScanMode.BAR_CODE.key == scanMode ? R.string.hint_bar_code : R.string.hint_box_code);
    }

    /**
     * Returns the configured check types the SKU fails; an empty list means it passes. Missing
     * weight or volume count as zero, so "0" or an empty value both fail. A SKU fails the
     * extra-property check unless at least one property has both a name and a value.
     */
    private List<Integer> checkGoodsInfo(Sku sku) {
        List<Integer> checkTypes = new ArrayList<>();
        if (goodsCheckTypes != null && goodsCheckTypes.size() > 0) {
            if (goodsCheckTypes.contains(StockInGoodsCheckType.WEIGHT.key)) {
                String weightStr = sku.getWeight();
                BigDecimal weightBd = StringUtils.isNotEmpty(weightStr) ? NumberFormatUtils.parseDecimal(weightStr)
                        : BigDecimal.ZERO;

                if (weightBd.compareTo(BigDecimal.ZERO) <= 0) {
                    checkTypes.add(StockInGoodsCheckType.WEIGHT.key);
                }
            }

            if (goodsCheckTypes.contains(StockInGoodsCheckType.VOLUME.key)) {
                String volumeStr = sku.getVolume();
                BigDecimal volumeBd = StringUtils.isNotEmpty(volumeStr) ? NumberFormatUtils.parseDecimal(volumeStr)
                        : BigDecimal.ZERO;

                if (volumeBd.compareTo(BigDecimal.ZERO) <= 0) {
                    checkTypes.add(StockInGoodsCheckType.VOLUME.key);
                }
            }

            if (goodsCheckTypes.contains(StockInGoodsCheckType.SALE_PRICE.key)) {
                double price = sku.getSalePrice();
                if (price <= 0) {
                    checkTypes.add(StockInGoodsCheckType.SALE_PRICE.key);
                }
            }

            if (goodsCheckTypes.contains(StockInGoodsCheckType.EXT_PROP.key)) {
                List<SkuProperty> propertyList = sku.getPropertyList();
                if (propertyList == null || propertyList.size() == 0) checkTypes.add(StockInGoodsCheckType.EXT_PROP.key);
                else {
                    boolean isExtInvalid = true;
                    for (SkuProperty skuProperty : propertyList) {
                        if (StringUtils.isNotEmpty(skuProperty.getPropertyName()) &&
                                StringUtils.isNotEmpty(skuProperty.getPropertyValue())) {
                            isExtInvalid = false;
                            break;
                        }
                    }
                    if (isExtInvalid)
                        checkTypes.add(StockInGoodsCheckType.EXT_PROP.key);
                }
            }
        }

        return checkTypes;
    }

    /**
     * Re-checks goods info only for lines whose quantity is above zero. Lines that stay in details
     * at zero are skipped.
     */
    private void checkIllegalStockIn() {
        if (details == null || details.size() == 0) {
            return;
        }
        for (StockInDetail detail : details) {
            if (Integer.parseInt(detail.getStockNum()) > 0) {
                loadSkuForCheck(detail);
            }
        }
    }

    /**
     * Marking the line as checked before any prompt means a later scan of it adds directly. A
     * failing SKU with prompts on is parked in pendingDetail until a dialog button is pressed. A
     * null SKU, from a lookup error or an ambiguous result, adds the line without a check.
     */
    private void onGoodsInfoLoaded(Sku sku, StockInDetail detail) {
        dismissLoading();
        if (sku != null && !detail.getIsGoodsInfoChecked()) {
            List<Integer> checkTypes = checkGoodsInfo(sku);
            detail.setIsGoodsInfoChecked(true);
            detail.setIsGoodsInfoIllegal(checkTypes.size() > 0);
            if (checkTypes.size() == 0 || notifyMode == StockInDialogConfig.NEVER_NOTIFY.key) {
                addDetailByMode(detail);
            } else {
                pendingDetail = detail;
                String message = buildIllegalMessage(sku, checkTypes);
                notifyDialog.setMessage(message);
                notifyDialog.show();
            }
        } else {
            addDetailByMode(detail);
        }
    }

    /**
     * Runs only when the forbidden-batch rule and produce-batch management are both on. Each
     * rejected batch is rebuilt as a StockInProduceBatch so its key can be compared with the
     * batches on the same SKU's line in the box. Matches are flagged on the batch and the line,
     * and the list scrolls to the first flagged line.
     */
    private void markIllegalProduceBatches(List<IllegalProduceBatch> batches) {
        if (!produceBatchForbidden || !enableProduceBatchSn
                || batches == null || batches.size() == 0) {
            return;
        }

        int targetPosition = -1;
        for (IllegalProduceBatch batch : batches) {
            StockInProduceBatch detailBatch = new StockInProduceBatch();
            detailBatch.setBatchNo(batch.getBatchNo());
            detailBatch.setBatchId(batch.getBatchId());
            detailBatch.setProduceDate(batch.getProduceDate());
            detailBatch.setExpireDate(batch.getExpireDate());
            detailBatch.setExtPropList(batch.getExtPropList());

            StockInDetail detail = detailBySkuId.get(batch.getSkuId());
            List<StockInDetail> detailList = new ArrayList<>();
            if (detail != null) {
                detailList.add(detail);
            }

            if (detailList.size() == 0) {
                continue;
            }

            for (StockInDetail stockInDetail : detailList) {
                List<StockInProduceBatch> batchList = stockInDetail.getProduceBatchList();
                if (batchList == null || batchList.size() == 0) {
                    continue;
                }

                for (StockInProduceBatch produceBatch : batchList) {
                    String key = buildBatchKey(produceBatch);

                    if (key != null && key.equals(buildBatchKey(detailBatch))) {
                        produceBatch.setIllegal(true);
                        stockInDetail.setIsProduceBatchSnIllegal(true);

                        if (targetPosition == -1) {
                            targetPosition = details.indexOf(stockInDetail);
                        }
                    }
                }
            }
        }

        if (targetPosition != -1) {
            adapter.notifyDataSetChanged();
            mRvApplyDetailList.scrollToPosition(targetPosition);
        }
        updateSubmitColor();
    }

    /**
     * Copies the SKU data of a box line into the submit model. The quantity comes from stockNum
     * and the apply line id from detailId. The caller sets the apply id.
     */
    private StockInBillBox toBillBox(StockInDetail detail) {
        if (detail == null) {
            return null;
        }
        StockInBillBox billBox = new StockInBillBox();
        billBox.setSkuId(detail.getSkuId());
        billBox.setBarCode(detail.getBarCode());
        billBox.setExtBarCodeList(detail.getExtBarCodeList());
        billBox.setTotalBarCodeList(detail.getTotalBarCodeList());
        billBox.setGoodsId(detail.getGoodsId());
        billBox.setGoodsCode(detail.getGoodsCode());
        billBox.setGoodsName(detail.getGoodsName());
        billBox.setSkuCode(detail.getSkuCode());
        billBox.setSkuPic(detail.getSkuPic());
        billBox.setSkuValue1(detail.getSkuValue1());
        billBox.setSkuValue2(detail.getSkuValue2());
        billBox.setUnit(detail.getUnit());
        billBox.setArticleNumber(detail.getArticleNumber());
        billBox.setLevelId(detail.getLevelId());
        billBox.setLevelName(detail.getLevelName());
        billBox.setGoodsRemark(detail.getGoodsRemark());
        billBox.setRecommendUnit(detail.getRecommendUnit());
        billBox.setOwnerId(detail.getOwnerId());
        billBox.setOwnerName(detail.getOwnerName());
        billBox.setEnableSn(detail.getEnableSn());
        billBox.setSnPrefix(detail.getSnPrefix());
        billBox.setEnableInBatchSn(detail.getEnableInBatchSn());
        billBox.setInBatchId(detail.getInBatchId());
        billBox.setInBatchNo(detail.getInBatchNo());
        billBox.setEnableProduceBatchSn(detail.getEnableProduceBatchSn());
        billBox.setShelfLife(detail.getShelfLife());
        billBox.setShelfLifeUnit(detail.getShelfLifeUnit());
        billBox.setShelfLifeStartDateType(detail.getShelfLifeStartDateType());
        billBox.setInventoryProperty(detail.getInventoryProperty());
        billBox.setBrandId(detail.getBrandId());

        billBox.setNum(detail.getStockNum());
        billBox.setApplyDetailId(detail.getDetailId());
        billBox.setSnList(detail.getSnList());
        billBox.setProduceBatchList(detail.getProduceBatchList());

        return billBox;
    }

    /**
     * Each rejected entry is checked against every SN-managed line in the box. Codes match through
     * List.indexOf on a new SerialNumber, so equality follows SerialNumber.equals. Remarks match
     * the custom remark without regard to case. Flags go on the number and its line, and the list
     * scrolls to the first flagged line.
     */
    private void markIllegalSerialNumbers(List<IllegalSerialNumber> snList) {
        if (!enableSn || snList == null || snList.size() == 0) {
            return;
        }
        int targetPosition = -1;
        for (IllegalSerialNumber number : snList) {
            List<String> snCodes = number.getSnList();
            List<String> remarkList = number.getSnRemarkList();
            if (details.size() == 0) {
                continue;
            }

            for (StockInDetail detail : details) {
                List<SerialNumber> serialNumberList = detail.getSnList();
                if (serialNumberList == null || serialNumberList.size() == 0) {
                    continue;
                }

                if (snCodes != null && snCodes.size() > 0) {
                    for (String snCode : snCodes) {
                        int flag = serialNumberList.indexOf(new SerialNumber(snCode));
                        SerialNumber snItem = null;
                        if (flag != -1) {
                            snItem = serialNumberList.get(flag);
                        }

                        if (snItem != null) {
                            snItem.setIsSnIllegal(true);
                            detail.setIsSnIllegal(true);

                            if (targetPosition == -1) {
                                targetPosition = details.indexOf(detail);
                            }
                        }
                    }
                }

                if (remarkList != null && remarkList.size() > 0) {
                    for (String remark : remarkList) {
                        remark = remark.toLowerCase();
                        for (SerialNumber sn : serialNumberList) {
                            String snCustomRemark = StringUtils.isNotEmpty(sn.getSnCustomRemark()) ?
                                    sn.getSnCustomRemark().toLowerCase() : null;
                            if (snCustomRemark != null && snCustomRemark.equalsIgnoreCase(remark)) {
                                sn.setIsRemarkIllegal(true);
                                detail.setIsSnIllegal(true);

                                if (targetPosition == -1) {
                                    targetPosition = details.indexOf(detail);
                                }
                            }
                        }
                    }
                }
            }
        }

        if (targetPosition != -1) {
            adapter.notifyDataSetChanged();
            mRvApplyDetailList.scrollToPosition(targetPosition);
        }
        updateSubmitColor();
    }

    /**
     * Every bill box is stamped with the current apply's id, because this screen packs lines of
     * one apply only.
     */
    private List<StockInBillBox> toBillBoxList(List<StockInDetail> details) {
        if (details == null || details.size() == 0) {
            return null;
        }
        List<StockInBillBox> boxes = new ArrayList<>();
        for (StockInDetail detail : details) {
            StockInBillBox box = toBillBox(detail);
            box.setApplyId(currentApply.getApplyId());
            boxes.add(box);
        }
        return boxes;
    }

    /**
     * Takes a change in quantity, not a total. Without excess receiving the new total may not pass
     * the real balance; for example, with balance 5 and stock 4, adding 2 gives 6 and is rejected
     * with no change. Only a positive change adds the line to the box, so a line reduced to zero
     * stays listed until it is deleted.
     */
    private void addStockNum(StockInDetail detail, int num, boolean notifyResult) {
        int stockNum = NumberUtil.toInt(detail.getStockNum()) + num;
        if (!excessCheckActive && stockNum > NumberUtil.toInt(detail.getRealBalanceNum())) {
            FeedbackUtils.showToastRes(this, R.string.error_no_more_sku, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        if (num > 0) {
            if (details == null) {
                details = new ArrayList<>();
            }
            if (!details.contains(detail)) {
                details.add(detail);
                detailBySkuId.put(detail.getSkuId(), detail);
            }

            if (isProduceBatchManaged(detail) || isInBatchSnManaged(detail)) {
                hasManagedSku = true;
            }
        }

        // The scan and number-dialog paths play the success sound here; the SN and batch page
        // results pass false, because those pages already gave feedback.
        if (notifyResult) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        }

        detail.setStockNum(String.valueOf(stockNum));
        // A zero quantity drops all SN and batch data and clears its flags, so a line emptied
        // through the number dialog starts fresh when it is scanned again.
        if (stockNum == 0) {
            detail.setSnList(null);
            detail.setProduceBatchList(null);
            detail.setIsIllegal(false);
            detail.setIsSnIllegal(false);
            detail.setIsProduceBatchSnIllegal(false);
        } else {
            // For managed lines the line-level illegal flags are recomputed from the stored
            // numbers and batches. A previously rejected entry keeps the line flagged until it is
            // removed on the page.
            if (isSnManaged(detail)) {
                List<SerialNumber> snList = detail.getSnList();
                boolean snListIllegal = false;
                if (snList != null && snList.size() > 0) {
                    for (SerialNumber number : snList) {
                        if (snListIllegal || number.getIsSnIllegal()) {
                            snListIllegal = true;
                            break;
                        }
                    }
                }

                detail.setIsSnIllegal(snListIllegal);
            }

            if (isProduceBatchManaged(detail)) {
                List<StockInProduceBatch> batchList = detail.getProduceBatchList();
                boolean batchListIllegal = false;
                if (batchList != null && batchList.size() > 0) {
                    for (StockInProduceBatch batch : batchList) {
                        if (batchListIllegal || batch.getIllegal()) {
                            batchListIllegal = true;
                            break;
                        }
                    }
                }

                detail.setIsProduceBatchSnIllegal(batchListIllegal);
            }
        }
        refreshDetailList();
    }

    /**
     * Box lines are passed here as Sku. The store-wide in-batch-SN switch and the SKU's own flag
     * must both be on.
     */
    private boolean isInBatchSnManaged(Sku sku) {
        return sku != null && enableBatchSn && sku.getEnableInBatchSn();
    }

    /**
     * Routes a matched line in order: an unknown SKU that breaks the LOC_INV mixing rule is
     * rejected; an SN-managed line opens the SN page; a batch-managed line opens the batch page.
     * Any other line gets the unit size that BarCodeIndex.getSkuUnitSize gives for the last
     * scanned code.
     */
    private void addDetailByMode(StockInDetail detail) {
        StockInDetail msgInfo = detailBySkuId != null ? detailBySkuId.get(detail.getSkuId()) : null;
        if (msgInfo == null && needsBlockCheck(detail)) {
            FeedbackUtils.showToastMessage(this, getString(R.string.error_manage_sku_not_in_bill),
                    Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        } else if (isSnManaged(detail)) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            openSerialNumberPage(detail);
        } else if (isProduceBatchManaged(detail)) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            openProduceBatchPage(detail);
        } else {
            int stockNum = NumberUtil.toInt(BarCodeIndex.getSkuUnitSize(barCodeInput, detail));
            addStockNum(detail, stockNum, true);
        }
    }

    private boolean isProduceBatchManaged(Sku sku) {
        return sku != null && enableProduceBatchSn && sku.getEnableProduceBatchSn();
    }

    /**
     * skipVerify stays true when the forbidden-batch rule is off. With the rule on it is true only
     * after a remind-only rejection. For example, the first submit sends false; if the server
     * returns a produce-batch exception in ONLY_REMIND mode, the next submit sends true. locator
     * is non-null here because submit checks it first.
     */
    private void submitBox() {
        List<StockInBillBox> billBoxList = toBillBoxList(details);
        if (billBoxList == null || billBoxList.size() == 0) {
            return;
        }

        showLoading();
        boolean skipVerify = true;
        if (produceBatchForbidden) {
            skipVerify = produceBatchRemindOnly;
        }
        stockInApi.submitPackBoxIn(billBoxList, currentApply.getOwnerId(), boxCode, locator.getLocatorId(),
                skipVerify, new ResponseCallback<SubmitPackBoxInResponse>(this) {
            @Override
            public void onError(int code, String message) {
                showSubmitError(message);
            }

            @Override
            public void onSuccess(SubmitPackBoxInResponse response) {
                handleSubmitResult(response.getExceptionStockInList(), response.getBoxRule());
            }
        });
    }

    private boolean isSnManaged(Sku sku) {
        return sku != null && enableSn && sku.getEnableSn();
    }

    private void showSubmitError(String message) {
        dismissLoading();
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    /**
     * The lists are created on first use, so later code can add to them. Only the current apply's
     * id is requested, and the results go to onApplyDetailsLoaded.
     */
    private void loadApplyDetails() {
        if (currentApply == null) {
            return;
        }

        if (details == null) {
            details = new ArrayList<>();
        }
        if (detailBySkuId == null) {
            detailBySkuId = new HashMap<>();
        }

        List<String> applyIds = new ArrayList<>();
        applyIds.add(currentApply.getApplyId());

        showLoading();
        stockInApi.listApplyDetails(applyIds, true,
                new ResponseCallback<GetStockInApplyDetailListResponse>(this) {
            @Override
            public void onError(int code, String message) {
                showLoadError(message);
            }

            @Override
            public void onSuccess(GetStockInApplyDetailListResponse response) {
                onApplyDetailsLoaded(response.getDetailList());
            }
        });
    }

    /**
     * Any exception list counts as a failure. The failure event also reaches
     * onSubmitStockInFailedEvent here, which flags the rejected lines, and the exception screen
     * opens with the box contents. Success resets the box before printing the returned box rule.
     */
    private void handleSubmitResult(List<ExceptionStockIn> exceptionStockInList, BoxRule boxRule) {
        dismissLoading();
        if (exceptionStockInList != null && exceptionStockInList.size() > 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            FeedbackUtils.showToastRes(this, R.string.error_submit_stock_in_failed, Toast.LENGTH_SHORT);
            EventBus.getDefault().post(new SubmitStockInFailedEvent(exceptionStockInList));
            ExceptionStockInActivity.startWithApplies(this, StockInType.PACK.key, applies, details, exceptionStockInList);
        } else {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
            FeedbackUtils.showToastRes(this, R.string.error_stockin_ok, Toast.LENGTH_SHORT);
            resetBox();
            printBoxRule(boxRule);
        }
    }

    /**
     * A null server message falls back to the remote-error text.
     */
    private void showLoadError(String message) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this, message == null
                ? getString(R.string.error_on_remote) : message, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * Forcing BOX_CODE first makes changeQueryMode always end in bar-code mode, whatever mode was
     * active when the preset code arrived.
     */
    private void setBoxCodeAndChangeMode(String boxCode) {
        this.boxCode = boxCode;
        refreshBoxCode();
        scanMode = ScanMode.BOX_CODE.key;
        changeQueryMode();
        updateSubmitColor();
    }

    /**
     * The loaded lines only feed the bar-code index; details stays empty until something is
     * scanned.
     */
    private void onApplyDetailsLoaded(List<StockInDetail> detailList) {
        dismissLoading();
        if (detailList == null || detailList.size() == 0) {
            FeedbackUtils.showToastRes(this, R.string.error_stock_in_empty, Toast.LENGTH_SHORT);
            // An empty apply closes this screen. The posted FinishStockInEvent also reaches
            // onFinishStockInEvent of any other subscriber.
            this.finish();
            EventBus.getDefault().post(new FinishStockInEvent());
        } else {
            rebuildBarCodeIndex(detailList);
            // The locator picker is opened through the screen's handler only when one exists.
            if (handler != null) {
                //延时自动弹出库位选择
                handler.postDelayed(this::setLocator, 500);
            }
        }
    }

    /**
     * The message is the illegal-SKU hint, then the SKU code, then one hint per failed type joined
     * with a full-width comma, in the order weight, volume, sale price, extra properties.
     */
    private String buildIllegalMessage(Sku sku, List<Integer> checkTypes) {
        StringBuilder builder = new StringBuilder();
        builder.append(getString(R.string.error_illegal_sku_hint));
        builder.append(sku.getSkuCode());

        List<String> items = new ArrayList<>();
        if (checkTypes.contains(StockInGoodsCheckType.WEIGHT.key)) {
            items.add(getString(R.string.hint_need_weight));
        }
        if (checkTypes.contains(StockInGoodsCheckType.VOLUME.key)) {
            items.add(getString(R.string.hint_need_volume));
        }
        if (checkTypes.contains(StockInGoodsCheckType.SALE_PRICE.key)) {
            items.add(getString(R.string.hint_need_sale_price));
        }
        if (checkTypes.contains(StockInGoodsCheckType.EXT_PROP.key)) {
            items.add(getString(R.string.hint_need_ext_prop));
        }

        String illegalInfo = StringUtils.joinList("，", items);
        if (StringUtils.isNotEmpty(illegalInfo)) {
            builder.append(illegalInfo);
        }
        return builder.toString();
    }

    /**
     * An apply without an owner, or a failed lookup, continues with a null policy, so detail
     * loading is never blocked by the owner request. Only the first returned policy is used.
     */
    private void loadOwnerPolicy() {
        String ownerId = StringUtils.isNotEmpty(currentApply.getOwnerId()) ? currentApply.getOwnerId() : null;

        if (StringUtils.isEmpty(ownerId)) {
            onOwnerPolicyLoaded(null);
            return;
        }
        showLoading();
        ownerRepository.fetchStorageOwnerPolicies(Collections.singletonList(ownerId),
                new ResponseCallback<GetStorageOwnerPolicyListResponse>(this) {
            @Override
            public void onError(int code, String message) {
                onOwnerPolicyLoaded(null);
            }

            @Override
            public void onSuccess(GetStorageOwnerPolicyListResponse response) {
                List<StorageOwnerPolicy> list = response.getPolicyList();
                StorageOwnerPolicy policy = list != null && list.size() > 0 ? list.get(0) : null;
                onOwnerPolicyLoaded(policy);
            }
        });
    }

    /**
     * The order matters: excess settings and the bar-code index must exist before
     * loadApplyDetails, because rebuildBarCodeIndex reads ownerPolicy and adds lines to
     * barCodeIndex.
     */
    private void onOwnerPolicyLoaded(StorageOwnerPolicy item) {
        dismissLoading();
        this.ownerPolicy = item;
        refreshExcessCheck();
        initBarCodeAnalyzer();
        loadApplyDetails();
    }

    /**
     * The first returned code becomes the box code through applyFirstBoxCode. Errors report the
     * server message.
     */
    private void requestPresetBoxCode() {
        showLoading();
        int paramType = 1;
        jobService.fetchPresetBoxCode(paramType, new ResponseCallback<GetPresetBoxCodeResponse>(this) {
            @Override
            public void onError(int code, String message) {
                showErrorMessage(message);
            }

            @Override
            public void onSuccess(GetPresetBoxCodeResponse response) {
                List<String> boxCodeList = response.getBoxCodeList();
                applyFirstBoxCode(boxCodeList);
            }
        });
    }

    @Override
    protected DragViewHelper.DragViewType getDragViewType() {
        return DragViewHelper.DragViewType.PACK_BOX_PRINT;
    }

    @Override
    protected ImageView getStatusView() {
        return mIvBtPrinter;
    }

    /**
     * Builds a single config for box-info printing from the stored enable flag, device and
     * template.
     */
    @Override
    protected List<BtPrintConfig> getPrintConfigs() {
        List<BtPrintConfig> configList = new ArrayList<>();
        boolean enablePrint = templateRepository.isPrintTypeEnabled(BtPrintType.PAC_BOX_INFO);
        BluetoothDevice device = templateRepository.getPrintDevice(BtPrintType.PAC_BOX_INFO);
        PrintTemplate template = templateRepository.getPrintTemplate(BtPrintType.PAC_BOX_INFO);
        BtPrintConfig jobConfig = new BtPrintConfig();
        jobConfig.setPrintType(BtPrintType.PAC_BOX_INFO);
        jobConfig.setDevice(device);
        jobConfig.setEnablePrint(enablePrint);
        jobConfig.setTemplate(template);

        configList.add(jobConfig);
        return configList;
    }

    /**
     * True whenever any print config was loaded, whether or not printing is switched on in that
     * config.
     */
    @Override
    protected boolean isBluetoothEnabled() {
        return printConfigs != null && printConfigs.size() > 0;
    }

    /**
     * The hardware keys act like the toolbar: the primary key presses back and the secondary key
     * presses submit, each only when that view is visible, enabled and clickable.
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

    @SuppressWarnings("unused")
    @OnClick(R.id.layout_left)
    public void back() {
        onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pack_box_stock_in;
    }

    @Override
    protected void initViews() {

    }

    /**
     * applies must already be set by onSendPackBoxDataEvent; with none, the screen stays idle. An
     * apply in different-detail mode is refused and the screen closes. The remaining calls set
     * flags, show the header, set the scan mode and printers, then start the owner-policy, detail
     * and locator chain.
     */
    @Override
    protected void onViewReady() {
        if (applies != null && applies.size() > 0) {
            currentApply = applies.get(0);
            applyType = currentApply.getApplyType() != null ? currentApply.getApplyType() : -1;
            if (currentApply.getDifferentDetailMode()) {
                FeedbackUtils.showToastRes(this, R.string.error_not_multi_sku_mode, Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                finish();
                return;
            }

            loadPolicyFlags();
            showApplyInfo();
            initScanMode();
            loadPrintConfigs();
            loadOwnerPolicy();
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.iv_bt_printer)
    public void configPrinter(View view) {
        hideKeyboard();
        openConfigList(PageName.PAC_BOX_PRINT.viewName, false);
    }

    /**
     * The three services are shared instances obtained after the base class sets up its own.
     */
    @Override
    protected void initServices() {
        super.initServices();
        stockInApi = StockInRemoteImpl.getInstance();
        skuService = SkuServiceImpl.getInstance();
        jobService = JobServiceImpl.getInstance();
    }

    /**
     * The submit text starts grey; updateSubmitColor turns it green once lines and a box code
     * exist.
     */
    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.icon_back);
        mIvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(R.string.pack_box);
        mTvTitle.setVisibility(View.VISIBLE);

        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.submit);
        mTvRight.setTextColor(getResources().getColor(R.color.color_gray_dark));
        mTvRight.setVisibility(View.VISIBLE);
    }

    /**
     * The container-inventory flag is read here because the locator label and the number dialog
     * both depend on it. Every dialog and the adapter are created in this method, before
     * onViewReady uses them.
     */
    @Override
    protected void initListeners() {
        useContainerInventory = false;
        StoragePolicy policy = storageStore.getStoragePolicy();
        if (policy != null && policy.getEnableUseContainerInventoryIn()) {
            useContainerInventory = true;
        }

        mTvLabelLocator.setText(useContainerInventory ? getString(R.string.conatiner) : getString(R.string.locator));

        chooseModeDialog = new ChooseConditionDialog(this);
        chooseModeDialog.setTitle(R.string.select_mode);
        // A chosen mode text is turned back into a ScanMode key and the input hint follows.
        chooseModeDialog.setListener(value -> onModeSelected(value));

        skuNumEditDialog = new SkuNumEditDialog(this, useContainerInventory);
        skuNumEditDialog.setShowLocator(false);
        skuNumEditDialog.setCallback((name, num, model) -> onNumEdited(name, num, model));

        notifyDialog = new CustomAlertDialog(this);
        notifyDialog.setTitleRes(R.string.prompt_goods_info);
        notifyDialog.setNegativeButton(R.string.never_notify, view -> onNeverNotifyClick(view));
        notifyDialog.setPositiveButton(R.string.notify_every_time, view -> onNotifyEveryTimeClick(view));

        exitDialog = new CustomAlertDialog(this);
        exitDialog.setTitleRes(R.string.prompt);
        exitDialog.setMessageRes(R.string.exit_hint);
        exitDialog.setNegativeButton(R.string.cancel, view -> onCancelExitClick(view));
        exitDialog.setPositiveButton(R.string.confirm, view -> onConfirmExitClick(view));

        adapter = new InventoryPackBoxAdapter(this);
        mRvApplyDetailList.setLayoutManager(new LinearLayoutManager(this));
        mRvApplyDetailList.setHasFixedSize(true);
        mRvApplyDetailList.setAdapter(adapter);

        setupDragView();

        mEtBarCode.setExecutableArea(2);
        // Executing the field runs the same submit as the editor action; content changes are not
        // watched.
        mEtBarCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText et) {
                onBarCodeSubmit();
            }

            @Override
            public void onContentChanged(EditText et) {

            }
        });
        mEtBarCode.setOnEditorActionListener((view, actionId, event) -> onEditorAction(view, actionId, event));
        mEtBarCode.requestFocus();
    }

    @Override
    protected void onLoginSucceed(LoginResponse remoteResponse) {
        this.finish();
    }

    /**
     * A box with lines asks for confirmation; an empty box closes at once.
     */
    @Override
    public void onBackPressed() {
        if (details != null && details.size() > 0 ) {
            exitDialog.show();
        } else {
            finish();
        }
    }

    /**
     * A null container clears the locator, which makes submit refuse until another is chosen.
     */
    @Subscribe
    public void onChangeContainerEvent(ChangeContainerEvent holder) {
        Container container = holder.getContainerTurnover();
        if (container != null) {
            locator = new Locator(container.getContainerId(), container.getContainerCode());
        } else locator = null;
        refreshLocatorCode();
    }

    @Subscribe
    public void onChangeLocatorEvent(ChangeLocatorEvent holder) {
        locator = holder.getLocator();
        refreshLocatorCode();
    }

    /**
     * Clears the line completely so a later scan of the SKU starts from zero, then removes it from
     * both details and detailBySkuId.
     */
    @Subscribe
    public void onDeleteStockInDetailEvent(DeleteStockInDetailEvent holder) {
        Sku sku = holder.getDetail();
        StockInDetail detail = detailBySkuId.get(sku.getSkuId());
        if (detail == null) {
            return;
        }
        detail.setSnList(null);
        detail.setProduceBatchList(null);
        detail.setStockNum(String.valueOf(0));
        detail.setIsGoodsInfoChecked(false);
        detail.setIsGoodsInfoIllegal(false);
        detail.setIsIllegal(false);
        detail.setIsSnIllegal(false);
        detail.setIsProduceBatchSnIllegal(false);
        details.remove(detail);
        detailBySkuId.remove(sku.getSkuId());

        //重置hasManagedSku
        if (detailBySkuId.size() != 0) {
            // Recomputed from the lines that remain; the deleted line may have been the only
            // managed one.
            hasManagedSku = false;
            for (StockInDetail detaiInfo : detailBySkuId.values()) {
                if (isInBatchSnManaged(detaiInfo) || isProduceBatchManaged(detaiInfo)) {
                    hasManagedSku = true;
                    break;
                }
            }
        } else hasManagedSku = false;
        refreshDetailList();
    }

    /**
     * Print sessions are stopped only when print configs were loaded.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isBluetoothEnabled()) {
            onStopPrint();
        }
    }

    /**
     * barCodeInput is cleared so no earlier scan code is used while the batches are edited. Lines
     * that are not batch-managed are ignored.
     */
    @Subscribe
    public void onEditStockInDetailProduceBatchEvent(EditStockInDetailProduceBatchEvent holder) {
        StockInDetail detail = holder.getDetail();
        barCodeInput = null;

        if (isProduceBatchManaged(detail)) {
            openProduceBatchPage(detail);
        }
    }

    /**
     * Managed lines reopen their SN or batch page. Others open the number dialog, with no upper
     * limit when excess receiving is active, and otherwise the real balance as the limit and hint.
     */
    @Subscribe
    public void onEditStockInSkuNumEvent(EditStockInSkuNumEvent holder) {
        StockInDetail detail = holder.getDetail();

        if (detail == null) {
            return;
        }

        if (isSnManaged(detail)) {
            openSerialNumberPage(detail);
        } else if (isProduceBatchManaged(detail)) {
            openProduceBatchPage(detail);
        } else {//进入编辑sku
            int skuCount = NumberUtil.toInt(detail.getRealBalanceNum());
            skuNumEditDialog.setLimit(0, excessCheckActive ? null : skuCount, getString(R.string.hint_max) + skuCount);
            skuNumEditDialog.showSku(null, detail.getStockNum(), detail);
        }
    }

    /**
     * Reached both from the empty-apply path of this screen and from any other poster of the
     * event.
     */
    @Subscribe
    public void onFinishStockInEvent(FinishStockInEvent holder) {
        finish();
    }

    @Subscribe
    public void onFinishPrintEvent(FinishPrintEvent holder) {

    }

    @Subscribe
    public void onSelectSkuEvent(SelectSkuEvent holder) {
        //检视当前运行的activity，然后进一步确定该事件和上一层activity有关
        if (!(AppManager.getInstance().getTopActivity() instanceof SkuSelectorActivity)
                || !(AppManager.getInstance().getPreviousActivity() instanceof PackBoxActivity)) {
            return;
        }

        // The selector was given StockInDetail objects, so the chosen SKU is cast back and takes
        // the same path as a single match.
        handleDetailMatched((StockInDetail) holder.getSku());
    }

    /**
     * Removing the sticky event after reading it keeps a later PackBoxActivity from receiving this
     * apply again.
     */
    @Subscribe(sticky = true)
    public void onSendPackBoxDataEvent(SendPackBoxDataEvent holder) {
        if (holder != null) {
            applies = holder.getApplies();
            EventBus.getDefault().removeStickyEvent(holder);
        }
    }

    /**
     * The page returns a full batch list, so the batch numbers are summed and the current quantity
     * subtracted. For example, batches of 3 and 2 on a line holding 1 add 4. An auto-allocated
     * result drops the remind-only skip for the next submit.
     */
    @Subscribe
    public void onSubmitProduceBatchListEvent(StockInProduceBatchDetail holder) {
        if (!isProduceBatchManaged(currentDetail)) {
            return;
        }

        if (holder.isAutoAllocate()) {
            produceBatchRemindOnly = false;
        }

        List<StockInProduceBatch> list = holder.getBatches();
        int produceBatchNum = 0;
        if (list != null && list.size() > 0) {
            for (StockInProduceBatch batch : list) {
                produceBatchNum += NumberUtil.toInt(batch.getNum());
            }
        }

        currentDetail.setProduceBatchList(list);
        int newNum = produceBatchNum - NumberUtil.toInt(currentDetail.getStockNum());
        addStockNum(currentDetail, newNum, false);
    }

    /**
     * Ignored while a MergeStockInProduceBatchListActivity is open. The returned count replaces
     * the line's quantity by subtracting the current one; for example, 6 numbers on a line holding
     * 2 add 4.
     */
    @Subscribe
    public void onSubmitSerialNumberListEvent(SubmitSerialNumberListEvent holder) {
        if (AppManager.getInstance().findActivity(MergeStockInProduceBatchListActivity.class) != null) {
            return;
        }

        if (!isSnManaged(currentDetail)) {
            return;
        }

        List<SerialNumber> list = holder.getSerialNumbers();
        int newNum = holder.getCount() - NumberUtil.toInt(currentDetail.getStockNum());
        currentDetail.setSnList(list);
        addStockNum(currentDetail, newNum, false);
    }

    /**
     * Gathers rejected serial numbers and produce batches from every exception, then flags them
     * and re-runs the goods-info check. A produce-batch exception in remind-only mode lets the
     * next submit skip batch verification.
     */
    @Subscribe
    public void onSubmitStockInFailedEvent(SubmitStockInFailedEvent holder) {
        List<ExceptionStockIn> exceptions = holder.getExceptions();
        if (exceptions == null || exceptions.size() == 0) {
            return;
        }

        List<IllegalSerialNumber> illegalList = new ArrayList<>();
        List<IllegalProduceBatch> illegalProduceBatchList = new ArrayList<>();

        for (ExceptionStockIn exceptionStockIn : exceptions) {
            List<IllegalSerialNumber> snList = exceptionStockIn.getIllegalList();
            if (snList != null && snList.size() > 0) {
                illegalList.addAll(snList);
            }

            List<IllegalProduceBatch> batchList = exceptionStockIn.getRejectProduceBatchList();
            if (batchList != null && batchList.size() > 0) {
                illegalProduceBatchList.addAll(batchList);
            }

            if (exceptionStockIn.getType() == ExceptionStockInType.PRODUCE_BATCH_EXCEPTION.key
                    && produceBatchVerifyMode == ProduceBatchForbiddenVerifyMode.ONLY_REMIND.key) {
                produceBatchRemindOnly = true;
            }
        }

        markIllegalSerialNumbers(illegalList);
        markIllegalProduceBatches(illegalProduceBatchList);
        checkIllegalStockIn();
    }

    /**
     * The current locator code is passed along for display; it is null before a locator is chosen.
     */
    @Subscribe
    public void onViewStockInSkuPicEvent(ViewStockInSkuPicEvent holder) {
        StockInDetail detail = holder.getDetail();

        if (detail == null) {
            return;
        }
        PictureViewExtData extData = new PictureViewExtData();
        extData.setLocatorCode(locator != null ? locator.getLocatorCode() : null);

        PictureViewWithFastJumpActivity.startWithData(this, detail, extData, null,
                Collections.singletonList(ModuleType.LOC_BOX.name()));
    }

    /**
     * The picker is limited to temporary, working and defective use modes and to containers
     * waiting for stock-in, and starts on the current locator when one is set. The result returns
     * through onChangeLocatorEvent or onChangeContainerEvent.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.ll_locator)
    public void setLocator() {
        List<Integer> containerCategories = new ArrayList<>();
        containerCategories.add(LocatorUseMode.TEMP.key);
        containerCategories.add(LocatorUseMode.WORKING.key);
        containerCategories.add(LocatorUseMode.DEFECTIVE.key);

        List<Integer> containerBusinessTypes = new ArrayList<>();
        containerBusinessTypes.add(ContainerTurnoverBusinessType.WAIT_STOCK_IN.key);

        String targetLocatorId = (locator != null ? locator.getLocatorId() : null);
        LocatorSelectorActivity.launch(this, null, targetLocatorId, true,
                useContainerInventory, null, containerCategories,
                containerBusinessTypes, null);
    }

    /**
     * Reopens the mode dialog on the active mode when its items exist.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.ll_mode)
    public void setMode() {
        hideKeyboard();
        List<String> items = chooseModeDialog.getItems();
        if (items != null) {
            String mode = ScanMode.getValueByKey(this, scanMode);
            int position = items.indexOf(mode);
            chooseModeDialog.showWithPosition(position);
        } else {
            chooseModeDialog.show();
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.tv_generate_box_code)
    public void generateBoxCode() {
        requestPresetBoxCode();
    }

    /**
     * Returning false leaves the touch unconsumed, so the same view still receives its click.
     */
    @SuppressWarnings("unused")
    @OnTouch(R.id.ll_mode)
    public boolean hideKeyboard() {
        hideSoftInputFrom(mEtBarCode);
        return false;
    }

    /**
     * Submits only with lines, an apply, a box code and a locator or container. A missing box code
     * returns without a message; a missing locator shows a container or locator hint that depends
     * on the inventory mode.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.layout_right)
    public void submit() {
        if (details == null || details.size() == 0 || currentApply == null) {
            return;
        }

        if (boxCode == null || StringUtils.isEmpty(boxCode)) {
            return;
        }

        if (locator == null) {
            if (useContainerInventory) {
                FeedbackUtils.showToastRes(this, R.string.conatiner_empty, Toast.LENGTH_SHORT);
            } else FeedbackUtils.showToastRes(this, R.string.locator_empty, Toast.LENGTH_SHORT);
            return;
        }
        submitBox();
    }

    /**
     * This screen takes no action on print results or template updates; printing is only started
     * from printBoxRule.
     */
    @Override
    protected void onPrintResult(int printType, String filePath) {

    }

    @Override
    protected void onPrintTypeResult(BluetoothPrintResultNotifyEvent holder) {

    }

    @Override
    protected void onTemplatesUpdated() {

    }

}
