/*
 * Runs a pack-box stock-in screen for one stock-in apply. The apply arrives through a sticky bus
 * event; storage and owner policies are then read, and the apply's details are loaded and indexed
 * for barcode matching. A scan in box-code mode records the box code and switches to barcode mode.
 * A scan in barcode mode finds a detail and either opens a serial-number or produce-batch editor
 * or adds the scanned unit size to its stock number. Editor results return as bus events and pass
 * through changeStockNum, which keeps detailList, detailMap and managedSkuIds in step. Submitting
 * sends one bill box per stocked detail, then resets the page or marks the items the server
 * rejected.
 */
package com.valrabex.wms.android.module.biz.stock;

import com.valrabex.wms.android.event3.FinishPrintEvent;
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
import com.valrabex.wms.android.event3.ChangeContainerEvent;
import com.valrabex.wms.android.event.SubmitSerialNumberListEvent;
import com.valrabex.wms.android.event.select.SelectSkuEvent;
import com.valrabex.wms.android.event.stockin.SubmitStockInFailedEvent;
import com.valrabex.wms.android.event.stockin.SendPackBoxDataEvent;
import com.valrabex.wms.android.event.stockin.EditStockInDetailProduceBatchEvent;
import com.valrabex.wms.android.event.stockin.ViewStockInSkuPicEvent;
import com.valrabex.wms.android.event.stockin.DeleteStockInDetailEvent;
import com.valrabex.wms.android.event.stockin.EditStockInSkuNumEvent;
import com.valrabex.wms.android.event.stockin.StockInProduceBatchDetail;
import com.valrabex.wms.android.event.stockin.FinishStockInEvent;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;
import com.valrabex.wms.android.event.print.BluetoothPrintResultNotifyEvent;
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

/**
 * 包装盒上架
 */
public class InventoryPackBoxActivity extends CommonBtPrintActivity {
    @BindView(R.id.layout_barcode) View mLayoutBarCode;
    @BindView(R.id.tv_mode) TextView mTvMode;
    @BindView(R.id.iv_bt_printer) ImageView mIvBtPrinter;
    @BindView(R.id.et_barcode) ExecutableEditText mEtBarCode;
    @BindView(R.id.layout_locator) View mLayoutLocator;
    @BindView(R.id.tv_label_locator) TextView mTvLabelLocator;
    @BindView(R.id.tv_locator_code) TextView mTvLocatorCode;
    @BindView(R.id.layout_apply_code) View mLayoutApplyCode;
    @BindView(R.id.tv_apply_code) TextView mTvApplyCode;
    @BindView(R.id.iv_left) ImageView mIvLeft;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.layout_btn_left) View mLayoutLeft;
    @BindView(R.id.tv_title) TextView mTvTitle;
    @BindView(R.id.layout_btn_right) View mLayoutRight;
    @BindView(R.id.tv_right) TextView mTvRight;
    @BindView(R.id.rv_apply_detail_list) RecyclerView mRvApplyDetailList;
    @BindView(R.id.tv_apply_status) TextView mTvApplyStatus;
    @BindView(R.id.tv_apply_type) TextView mTvApplyType;
    @BindView(R.id.layout_owner) View mLayoutOwner;
    @BindView(R.id.tv_owner) TextView mTvOwner;
    @BindView(R.id.tv_box_code) TextView mTvBoxCode;

    /**
     * First entry of applyList, set in onViewReady; its id, type and owner id drive every request
     * made by this page.
     */
    private StockInApply apply;
    /**
     * Set only by onSendPackBoxDataEvent; the whole list is passed on to the exception page after
     * a failed submission.
     */
    private List<StockInApply> applyList;
    private boolean snEnabled; //是否开启序列号管理
    private boolean batchSnEnabled; //是否开启入库批次管理
    private boolean produceBatchSnEnabled; //是否开启生产批次管理
    private boolean containerInEnabled; //是否允许周转箱入库
    private boolean excessReceiving; //是否允许超收
    private boolean snPrefixVerify; //序列号前缀校验
    private boolean excessCheckEnabled; //超收验证开启
    private double excessCheckNum; //超收验证数
    /**
     * Derived from applyType in bindApplyInfo; it keeps the int default of 0 when applyType
     * matches none of the four handled types.
     */
    private int bizType; //业务类型
    private boolean defectiveEnabled; //残次入库
    private boolean enable3pl = false; //开启货主
    private List<Integer> goodsCheckTypes; //货品信息校验开启的选项
    /**
     * This starting value is replaced in loadStoragePolicy by the choice saved in the session
     * store, and is saved again whenever the user answers notifyDialog.
     */
    private int notifyMode = StockInDialogConfig.NOTIFY_EVERYTIME.key; //是否提醒
    private boolean produceBatchForbidden; //生产批次禁止收货开启
    private int forbidVerifyMode; //生产批次禁止收货验证方式
    /**
     * Set when a submission reports a produce-batch exception while the verify mode is
     * ONLY_REMIND; it makes the next submission pass saveAndSubmit as true, and a reset or an
     * auto-allocated batch list clears it.
     */
    private boolean produceBatchRemindOnly; //仅提醒

    /**
     * Built in initAnalyzer only after the owner policy request finishes; until then it is null
     * and barcode-mode scans are ignored.
     */
    private BarCodeIndex<StockInDetail> analyzer; //条码解析器
    private StockInApi stockInRepository;
    private SkuService skuRepository;
    private JobService jobService;
    private ChooseConditionDialog chooseModeDialog; //选择条件对话框(模式选择)
    private CustomAlertDialog notifyDialog; //货品校验提醒框
    private CustomAlertDialog exitDialog; //退出提醒框
    private SkuNumEditDialog skuNumEditDialog; //货品编辑框
    private InventoryPackBoxAdapter adapter;
    /**
     * After loading, this holds every detail of the apply, not only stocked ones; a detail counts
     * as stocked only while its stock number is above zero.
     */
    private List<StockInDetail> detailList; //上架货品列表
    /**
     * Keyed by SKU id and filled in changeStockNum when a count rises, so it holds details that
     * were stocked at some point; addDetailToStock uses it to reuse the same instance for repeat
     * scans.
     */
    private Map<String, StockInDetail> detailMap; //上架货品缓存
    private String boxCode; //箱号
    /**
     * Set from either a locator or a container selection event; submit refuses to send without it,
     * and its id is sent as the target of the pack box.
     */
    private Locator locator; //周转箱或货位
    private int scanMode = ScanMode.BOX_CODE.key; //执行模式
    /**
     * Last scanned text; processDetail reads it to find the unit size to add, so it must still
     * hold the scanned barcode when a plain SKU is processed.
     */
    private String scanCode; //当前条码
    /**
     * The detail whose editor or dialog is open; the serial-number, produce-batch and quantity
     * callbacks apply their result to it.
     */
    private StockInDetail currentDetail; //当前货品
    /**
     * Held while notifyDialog is open so that either answer can continue processing the same
     * detail.
     */
    private StockInDetail pendingDetail; //待处理的货品
    private int applyType;
    /**
     * SKU ids of batch-managed or produce-batch-managed details that currently have stock;
     * isScanBlocked reads it, and changeStockNum adds and removes ids as counts move off and back
     * to zero.
     */
    private Set<String> managedSkuIds;//已添加的批次管理货品ID
    private boolean locatorBoxInvMode = true; // 库位箱库存模式
    /**
     * Null when the apply has no owner id or the policy request fails; analyzer setup, excess
     * receiving and goods checks then fall back to their defaults.
     */
    private StorageOwnerPolicy ownerPolicy; // 当前货主库存策略

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inventory_pack_box;
    }

    @Override
    protected void initViews() {
    }

    /**
     * Routed through onBackPressed so the exit confirmation also applies to the toolbar button.
     */
    @OnClick public void back() {
        onBackPressed();
    }

    /**
     * Does nothing until onSendPackBoxDataEvent has set applyList. Only the first apply is used,
     * and an apply in different-detail mode is refused and the page closes. loadStoragePolicy must
     * run before bindApplyInfo, which reads enable3pl, and after applyType is set, because the
     * concise serial-number rule checks applyType. loadOwnerPolicy runs last because its result
     * starts the analyzer build and the detail load.
     */
    @Override
    protected void onViewReady() {
        if (applyList != null && applyList.size() > 0) {
            apply = applyList.get(0);
            // A missing apply type becomes -1, which matches no StockInApplyType key, so bizType
            // keeps its default.
            applyType = apply.getApplyType() != null ? apply.getApplyType() : -1;
            if (apply.getDifferentDetailMode()) {
                FeedbackUtils.showToastRes(this, R.string.illegal_differ_operation_type, Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                finish();
                return;
            }
            loadStoragePolicy();
            bindApplyInfo();
            initScanMode();
            loadPrintConfigs();
            loadOwnerPolicy();
        }
    }

    /**
     * Hides the keyboard first so the printer configuration list is not covered.
     */
    @OnClick public void configPrinter(View v) {
        hideKeyboard();
        openConfigList(PageName.PAC_BOX_PRINT.viewName, false);
    }

    /**
     * The base setup runs first, then the three remote services are taken from their shared
     * instances.
     */
    @Override
    protected void initServices() {
        super.initServices();
        stockInRepository = StockInRemoteImpl.getInstance();
        skuRepository = SkuServiceImpl.getInstance();
        jobService = JobServiceImpl.getInstance();
    }

    @Override
    protected DragViewHelper.DragViewType getDragViewType() {
        return DragViewHelper.DragViewType.INVENTORY_PACK_BOX_PRINT;
    }

    @Override
    protected ImageView getStatusView() {
        return mIvBtPrinter;
    }

    /**
     * Builds exactly one configuration, for the pack-box info print type, from the device,
     * template and enabled flag stored in templateRepository.
     */
    @Override
    protected List<BtPrintConfig> getPrintConfigs() {
        List<BtPrintConfig> configs = new ArrayList<>();
        BtPrintType type = BtPrintType.PAC_BOX_INFO;
        boolean enablePrint = templateRepository.isPrintTypeEnabled(type);
        BluetoothDevice device = templateRepository.getPrintDevice(type);
        PrintTemplate template = templateRepository.getPrintTemplate(type);
        BtPrintConfig config = new BtPrintConfig();
        config.setPrintType(type);
        config.setDevice(device);
        config.setEnablePrint(enablePrint);
        config.setTemplate(template);
        configs.add(config);
        return configs;
    }

    /**
     * Reads the base class's printConfigs; printBoxRule and onDestroy both skip printing work when
     * this is false.
     */
    @Override
    protected boolean isBluetoothEnabled() {
        return printConfigs != null && printConfigs.size() > 0;
    }

    /**
     * The submit text starts in the mask_white color; updateSubmitButton switches it to the
     * primary color once a box code and stocked items exist.
     */
    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.icon_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.pack_box_in);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.submit);
        mTvRight.setTextColor(getResources().getColor(R.color.mask_white));
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        // 校验周转箱是否开启
        StoragePolicy policy = storageStore.getStoragePolicy();
        // The container flag decides whether the target is labelled as container or locator, and
        // it is also passed to the quantity dialog, the locator selector and the missing-target
        // error in submit.
        containerInEnabled = policy != null && policy.getEnableUseContainerInventoryIn();
        mTvLabelLocator.setText(containerInEnabled ? getString(R.string.label_container) : getString(R.string.label_locator));

        chooseModeDialog = new ChooseConditionDialog(this);
        chooseModeDialog.setTitle(R.string.mode);
        chooseModeDialog.setListener(this::onScanModeSelected);

        // The locator row of this dialog is hidden because the target is chosen once for the whole
        // box, not per item.
        skuNumEditDialog = new SkuNumEditDialog(this, containerInEnabled);
        skuNumEditDialog.setShowLocator(false);
        skuNumEditDialog.setCallback(this::onSkuNumConfirmed);

        notifyDialog = new CustomAlertDialog(this);
        notifyDialog.setTitleRes(R.string.check_failure_notify_layer_title);
        notifyDialog.setNegativeButton(R.string.btn_never_notify, this::onSelectNeverNotify);
        notifyDialog.setPositiveButton(R.string.btn_notify_me, this::onSelectNotifyEveryTime);

        exitDialog = new CustomAlertDialog(this);
        exitDialog.setTitleRes(R.string.hint_exit);
        exitDialog.setMessageRes(R.string.stock_in_exit_message);
        exitDialog.setNegativeButton(R.string.cancel, this::onExitCancelClick);
        exitDialog.setPositiveButton(R.string.ok, this::onExitConfirmClick);

        adapter = new InventoryPackBoxAdapter(this);
        mRvApplyDetailList.setLayoutManager(new LinearLayoutManager(this));
        mRvApplyDetailList.setHasFixedSize(true);
        mRvApplyDetailList.setAdapter(adapter);
        setupDragView();

        mEtBarCode.setExecutableArea(2);
        // Both the execute watcher and the keyboard action listener lead to onBarCodeScanned, so a
        // scanner that sends either signal is handled.
        mEtBarCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onContentChanged(EditText et) { }

            @Override
            public void onExecute(EditText et) {
                onBarCodeScanned();
            }
        });
        mEtBarCode.setOnEditorActionListener(this::onScanEditorAction);
        mEtBarCode.requestFocus();
    }

    /**
     * Returns false so the touch is not consumed and the touched view still handles it.
     */
    @OnTouch public boolean hideKeyboard() {
        hideSoftInputFrom(mEtBarCode);
        return false;
    }

    @Override
    protected void onLoginSucceed(LoginResponse result) {
        finish();
    }

    /**
     * Asks for confirmation only when some detail has a stock number above zero; otherwise the
     * page closes at once.
     */
    @Override
    public void onBackPressed() {
        if (hasStockedDetails()) {
            exitDialog.show();
        } else {
            finish();
        }
    }

    /**
     * 更改周转箱
     */
    @Subscribe public void onChangeContainerEvent(ChangeContainerEvent holder) {
        // A container is converted into a Locator built from its id and code, so submitBillBoxes
        // sends the container id in the locator slot.
        Container container = holder.getContainerTurnover();
        if (container != null) {
            locator = new Locator(container.getContainerId(), container.getContainerCode());
        } else {
            locator = null;
        }
        refreshLocatorText();
    }

    /**
     * 更改货位
     */
    @Subscribe public void onChangeLocatorEvent(ChangeLocatorEvent event) {
        // Replaces the current target with the selected locator; a null locator clears the target,
        // and refreshLocatorText then leaves the label unchanged.
        locator = event.getLocator();
        refreshLocatorText();
    }

    /**
     * 删除货品
     */
    @Subscribe public void onDeleteStockInDetailEvent(DeleteStockInDetailEvent event) {
        // Looks the detail up by SKU id in detailMap and returns when it is not there. It clears
        // the detail's count, lists and check flags, then drops it from detailList, detailMap and
        // managedSkuIds. The row disappears on refresh; if the same detail is matched again,
        // changeStockNum appends it to the end of detailList.
        Sku sku = event.getDetail();
        StockInDetail detail = detailMap.get(sku.getSkuId());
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
        detailList.remove(detail);
        detailMap.remove(sku.getSkuId());
        managedSkuIds.remove(sku.getSkuId());
        refreshAdapter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isBluetoothEnabled()) {
            onStopPrint();
        }
    }

    /**
     * 更新批次
     */
    @Subscribe public void onEditStockInDetailProduceBatchEvent(EditStockInDetailProduceBatchEvent event) {
        // Clears the last scan so no unit size is carried into the batch editor. Details that are
        // not produce-batch managed are ignored, and a scan-blocked detail shows an error instead.
        StockInDetail detail = event.getDetail();
        scanCode = null;
        if (isScanBlocked(detail)) {
            FeedbackUtils.showToastMessage(this, getString(R.string.scan_blocked_error), Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        if (isProduceBatchManaged(detail)) {
            // 批次管理
            openProduceBatchEditor(detail);
        }
    }

    /**
     * 编辑货品数量
     */
    @Subscribe public void onEditStockInSkuNumEvent(EditStockInSkuNumEvent event) {
        // Serial-number details open the serial input and produce-batch details open the batch
        // editor. Other details get the quantity dialog, bounded from 0 to the real balance, with
        // no upper bound under excess receiving. Example: real balance 5, current count 2;
        // entering 4 reaches onSkuNumConfirmed as an offset of +2.
        StockInDetail detail = event.getDetail();
        if (detail == null) {
            return;
        }
        if (isScanBlocked(detail)) {
            FeedbackUtils.showToastMessage(this, getString(R.string.scan_blocked_error), Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        if (isSnManaged(detail)) {
            // 编辑序列号
            openSerialNumberInput(detail);
        } else if (isProduceBatchManaged(detail)) {
            // 编辑批次
            openProduceBatchEditor(detail);
        } else {
            int realBalanceNum = NumberUtil.toInt(detail.getRealBalanceNum());
            skuNumEditDialog.setLimit(0, excessReceiving ? null : realBalanceNum,
                    getString(R.string.balance_num_tips) + realBalanceNum);
            skuNumEditDialog.showSku(null, detail.getStockNum(), detail);
        }
    }

    @Subscribe public void onFinishStockInEvent(FinishStockInEvent event) {
        finish();
    }

    /**
     * 更改商品
     */
    @Subscribe public void onSelectSkuEvent(SelectSkuEvent event) {
        // Only handled when the SKU selector is on top and this page is directly beneath it, so
        // selections made for other pages do not change this list.
        if (AppManager.getInstance().getTopActivity() instanceof SkuSelectorActivity &&
                AppManager.getInstance().getPreviousActivity() instanceof InventoryPackBoxActivity) {
            StockInDetail detail = (StockInDetail) event.getSku();
            addDetailToStock(detail);
        }
    }

    @Subscribe(sticky = true) public void onSendPackBoxDataEvent(SendPackBoxDataEvent event) {
        // The sticky event is removed by class and then by instance, so it is read once and a
        // later opening of this page never sees an old apply list.
        EventBus.getDefault().removeStickyEvent(SendPackBoxDataEvent.class);
        if (event != null) {
            applyList = event.getApplies();
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Override
    protected void onPrintTypeResult(BluetoothPrintResultNotifyEvent event) {
    }

    @Override
    protected void onPrintResult(int msgId, String message) {
    }

    @Override
    protected void onTemplatesUpdated() {
    }

    @Subscribe public void onFinishPrintEvent(FinishPrintEvent event) {
    }

    /**
     * 批次回调
     */
    @Subscribe public void onSubmitProduceBatchListEvent(StockInProduceBatchDetail event) {
        // Sums the batch quantities and applies the difference from the current count. Example:
        // current count 3, batches of 2 and 4 give 6, an offset of +3, and changeStockNum sets 6.
        // A null or empty list gives an offset equal to minus the current count, which brings it
        // to zero and clears the lists.
        if (!isProduceBatchManaged(currentDetail)) {
            return;
        }
        // An auto-allocated batch list clears the remind-only flag, so the next submission is sent
        // without it.
        if (event.isAutoAllocate()) {
            produceBatchRemindOnly = false;
        }
        List<StockInProduceBatch> batch = event.getBatches();
        int newChangeNum = 0;
        if (batch != null && batch.size() > 0) {
            for (StockInProduceBatch n : batch) {
                newChangeNum += NumberUtil.toInt(n.getNum());
            }
        }
        // 输入数量 - 原始数量
        int offsetNum = newChangeNum - NumberUtil.toInt(currentDetail.getStockNum());
        // The batch list is stored before changeStockNum runs its balance and scan-block checks.
        currentDetail.setProduceBatchList(batch);
        changeStockNum(currentDetail, offsetNum, false);
    }

    /**
     * 序列号回调
     */
    @Subscribe public void onSubmitSerialNumberListEvent(SubmitSerialNumberListEvent event) {
        // Ignored whenever a MergeStockInProduceBatchListActivity instance is in the app's
        // activity stack, and when the current detail is not serial-number managed.
        if (AppManager.getInstance().findActivity(MergeStockInProduceBatchListActivity.class) != null) {
            return;
        }
        if (!isSnManaged(currentDetail)) {
            return;
        }
        List<SerialNumber> sn = event.getSerialNumbers();
        // The event's count is the new total, and the offset is taken against the current count.
        // Example: count 1 and 4 serials submitted give +3.
        int newChangeNum = event.getCount();
        // 输入数量 - 原始数量
        int offsetNum = newChangeNum - NumberUtil.toInt(currentDetail.getStockNum());
        currentDetail.setSnList(sn);
        changeStockNum(currentDetail, offsetNum, false);
    }
    /**
     * This page posts the event itself in onSubmitSucceeded. The illegal serials and rejected
     * batches from all exceptions are gathered into two lists, and remind-only is switched on when
     * a produce-batch exception arrives under ONLY_REMIND.
     */
    @Subscribe public void onSubmitStockInFailedEvent(SubmitStockInFailedEvent event) {
        List<ExceptionStockIn> ex = event.getExceptions();
        if (ex == null || ex.size() == 0) {
            return;
        }
        List<IllegalSerialNumber> illegal = new ArrayList<>();
        List<IllegalProduceBatch> rejectBatches = new ArrayList<>();
        for (ExceptionStockIn e : ex) {
            List<IllegalSerialNumber> illegalSns = e.getIllegalList();
            if (illegalSns != null && illegalSns.size() > 0) {
                illegal.addAll(illegalSns);
            }
            List<IllegalProduceBatch> rejectedBatches = e.getRejectProduceBatchList();
            if (rejectedBatches != null && rejectedBatches.size() > 0) {
                rejectBatches.addAll(rejectedBatches);
            }
            if (e.getType() == ExceptionStockInType.PRODUCE_BATCH_EXCEPTION.key
                    && forbidVerifyMode == ProduceBatchForbiddenVerifyMode.ONLY_REMIND.key) {
                produceBatchRemindOnly = true;
            }
        }
        // Both marking steps return early when their management feature is off, so with sn and
        // batch management disabled only the goods check below runs.
        markIllegalSerialNumbers(illegal);
        markIllegalProduceBatches(rejectBatches);
        // Reruns the goods-info check on every stocked detail so the list shows current SKU data
        // alongside the rejection marks.
        fetchSkuForStockedDetails();
    }

    /**
     * 查看货品图片
     */
    @Subscribe public void onViewStockInSkuPicEvent(ViewStockInSkuPicEvent event) {
        // The current target code, or null when none is chosen, goes to the picture page with the
        // locator-box module as its only module.
        StockInDetail detail = event.getDetail();
        if (detail == null) {
            return;
        }
        PictureViewExtData ext = new PictureViewExtData();
        ext.setLocatorCode(locator != null ? locator.getLocatorCode() : null);
        PictureViewWithFastJumpActivity.startWithData(this, detail, ext, null, Collections.singletonList(ModuleType.LOC_BOX.name()));
    }

    /**
     * 选择货位
     */
    @OnClick public void setLocator() {
        // Offers locators in temporary, working or defective use, and containers waiting for
        // stock-in; the current target id is passed when one is set.
        List<Integer> useModes = new ArrayList<>();
        useModes.add(LocatorUseMode.TEMP.key);
        useModes.add(LocatorUseMode.WORKING.key);
        useModes.add(LocatorUseMode.DEFECTIVE.key);
        List<Integer> containerUseModes = new ArrayList<>();
        containerUseModes.add(ContainerTurnoverBusinessType.WAIT_STOCK_IN.key);
        LocatorSelectorActivity.launch(this, null, locator != null ? locator.getLocatorId() : null, true,
                containerInEnabled, null, useModes, containerUseModes, null);
    }

    /**
     * 修改执行模式
     */
    @OnClick public void setMode() {
        // Preselects the current mode in the dialog; when the mode text is not in the item list,
        // indexOf gives -1.
        hideKeyboard();
        List<String> list = chooseModeDialog.getItems();
        if (list != null) {
            String value = ScanMode.getValueByKey(this, scanMode);
            int position = list.indexOf(value);
            chooseModeDialog.showWithPosition(position);
        } else {
            chooseModeDialog.show();
        }
    }

    /**
     * 提交
     */
    @OnClick public void submit() {
        // Returns silently when the apply is not loaded or the box code is empty; only a missing
        // target gets a message. The size check only shows that details were loaded, and
        // submitBillBoxes also returns silently when none of them is stocked.
        if (detailList == null || detailList.size() <= 0 || apply == null) {
            return;
        }
        if (boxCode == null || StringUtils.isEmpty(boxCode)) {
            return;
        }
        if (locator == null) {
            if (containerInEnabled) {
                FeedbackUtils.showToastRes(this, R.string.error_null_container, Toast.LENGTH_SHORT);
            } else {
                FeedbackUtils.showToastRes(this, R.string.error_null_locator, Toast.LENGTH_SHORT);
            }
            return;
        }
        submitBillBoxes();
    }

    /**
     * 生成箱号
     */
    @OnClick public void generateBoxCode() {
        // Asks the server for one preset box code through requestBoxCode; the code goes into the
        // box-code field only if the response holds a non-empty first entry.
        requestBoxCode();
    }

    /**
     * 展示错误信息
     *
     * @param message 错误信息
     */
    private void showErrorMessage(String message) {
        // A null or empty message is replaced by the text for a box code rule that cannot be
        // fetched, so the user always sees a toast with the error sound.
        dismissLoading();
        if (!StringUtils.isNotEmpty(message)) {
            message = getString(R.string.code_apply_cant_get_pack_code_rule);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    /**
     * 处理箱号
     *
     * @param preSetCodes 箱号集合
     */
    private void handlePresetBoxCodes(List<String> preSetCodes) {
        // Only the first code is used; an empty list or a blank first code is reported as an error
        // with the default message.
        if (preSetCodes == null || preSetCodes.size() == 0 || StringUtils.isEmpty(preSetCodes.get(0))) {
            showErrorMessage(null);
            return;
        }
        dismissLoading();
        applyPresetBoxCode(preSetCodes.get(0));
    }

    /**
     * 启动页面
     */
    public static void start(Context context, StockInApply apply) {
        // The activity is started before the event is posted, which works because a sticky event
        // is delivered to a subscriber when it registers.
        context.startActivity(new Intent(context, InventoryPackBoxActivity.class));
        List<StockInApply> applies = new ArrayList<>();
        applies.add(apply);
        EventBus.getDefault().postSticky(new SendPackBoxDataEvent(applies));
    }

    /**
     * 是否有已上架商品
     *
     * @return true：存在已上架的商品；false：不存在已上架的商品
     */
    private boolean hasStockedDetails() {
        // Passing null as the excluded detail means no detail is skipped, since equals on null is
        // false.
        return hasOtherStockedDetail(null);
    }

    /**
     * 是否有已上架货品
     *
     * @param target 指定货品
     * @return true：存在除指定货品外的已上架的商品；false：不存在除指定商品外的已上架的商品
     */
    private boolean hasOtherStockedDetail(StockInDetail target) {
        // Returns true once any detail other than target has a count above zero. Example: counts
        // A=0, B=3 with target B gives false, and with target A gives true.
        if (detailList == null || detailList.size() == 0) {
            return false;
        }
        for (StockInDetail detail : detailList) {
            if (detail.equals(target)) {
                continue;
            }
            if (NumberUtil.toInt(detail.getStockNum()) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 构建单据信息
     */
    private void bindApplyInfo() {
        // Purchase, return or exchange, transfer and other applies map to their business types;
        // any other type leaves bizType unchanged.
        if (StockInApplyType.PURCHASE.key == applyType) {
            // 采购入库
            bizType = StockInBizType.PURCHASE_IN.key;
        } else if (StockInApplyType.RETURN.key == applyType || StockInApplyType.EXCHANGE.key == applyType) {
            // 退换货入库
            bizType = StockInBizType.OUT_RETURN_IN.key;
        } else if (StockInApplyType.TRANSFER.key == applyType) {
            // 调拨单
            bizType = StockInBizType.TRANSFER_IN.key;
        } else if (StockInApplyType.OTHER.key == applyType) {
            // 其他
            bizType = StockInBizType.OTHER_IN.key;
        }
        mTvApplyCode.setText(apply.getApplyCode());
        mTvApplyStatus.setText(apply.getApplyStatus());
        String type = StockInApplyType.getValueByKey(this, apply.getApplyType());
        mTvApplyType.setText(type);
        mTvOwner.setText(apply.getOwnerName());
        // The owner row is shown only when the user profile enables third-party logistics.
        mLayoutOwner.setVisibility(enable3pl ? View.VISIBLE : View.GONE);
    }

    /**
     * 应用货主策略
     */
    private void applyOwnerPolicy() {
        // 超收
        String types = ownerPolicy != null ? ownerPolicy.getExcessStockInApplyType() : "";
        // Excess receiving is allowed when the apply type appears in the owner's comma-separated
        // list. Example: list "1,3" with apply type 3 turns it on; no policy or an empty list
        // turns it off.
        List<String> list = StringUtils.isNotEmpty(types) ? StringUtils.splitByComma(types) : new ArrayList<>();
        excessReceiving = list.contains(String.valueOf(apply.getApplyType()));
        // The excess check needs both the policy flag equal to 1 and excess receiving itself; the
        // check number is 0.0 whenever either the policy or excess receiving is missing.
        excessCheckEnabled = ownerPolicy != null && ownerPolicy.getExcessRecevingCheck() == 1 && excessReceiving;
        excessCheckNum = ownerPolicy != null && excessReceiving
                ? ownerPolicy.getExcessRecevingCheckNum() : 0.0;
        goodsCheckTypes = ownerPolicy != null ? ownerPolicy.getCheckInBillGoodsInfoTypes() : null;
        // 更新上架货品列表适配器
        if (adapter != null) {
            // The adapter is null if this runs before initListeners, so the guard avoids a crash
            // and the list then keeps its old rate and edit settings.
            adapter.setRate(excessReceiving, excessCheckNum);
            adapter.setEditable(defectiveEnabled);
        }
    }

    /**
     * 初始化扫描模式
     */
    private void initScanMode() {
        // Box-code mode is the starting mode, so the first scan is taken as the box code.
        scanMode = ScanMode.BOX_CODE.key;
        List<String> modes = new ArrayList<>();
        modes.add(ScanMode.BAR_CODE.getValue(this));
        modes.add(ScanMode.BOX_CODE.getValue(this));
        // Items are ordered barcode first and box code second, so this index is 1 for the starting
        // mode.
        int index = modes.indexOf(ScanMode.getValueByKey(this, scanMode));
        chooseModeDialog.setItems(modes, index);
        refreshScanModeView();
    }

    /**
     * Reads the storage policy and session into the page flags; a missing policy switches each
     * feature off, forbidVerifyMode falls back to FORCE_FORBID, and locatorBoxInvMode becomes the
     * result of comparing the STORAGE_INV key with the LOC_INV key. With a policy,
     * locatorBoxInvMode is true only for the LOC_INV box mode, and it turns on the scan-block
     * rule.
     */
    private void loadStoragePolicy() {
        StoragePolicy policy = storageStore.getStoragePolicy();
        // 入库批次管理
        batchSnEnabled = policy != null && policy.getEnableBatchSn();
        // 生产批次管理
        produceBatchSnEnabled = policy != null && policy.getEnableProduceBatchSn();
        // 序列号标准/简洁版
        // 是否启用简洁版录入序列号模式
        // 简洁版录入序列号模式启用业务单据类型
        List<Integer> simpleSnBillTypeList = policy != null
                ? policy.getInvInRegisterSnBillTypeList() : null;
        // Serial management is on when standard serials are enabled, or when concise serials and
        // register-on-inbound are enabled and this apply type is in the concise type list.
        snEnabled = policy != null && policy.getEnableSn()
                && (policy.getEnableStandardSn()
                || (policy.getEnableConciseSn() && policy.getInvInRegisterSn()
                && simpleSnBillTypeList != null && simpleSnBillTypeList.size() > 0
                && simpleSnBillTypeList.contains(applyType)));
        // 校验序列号前缀
        snPrefixVerify = snEnabled && policy.getEnableVerifySnPrefix();
        // 是否支持残次上架
        defectiveEnabled = policy != null && policy.getEnableDefectiveInventory();
        // 是否启用货主
        UserProfile profile = sessionStore.getUserProfile();
        enable3pl = profile != null && profile.getEnable3PL();
        // 提醒模式
        notifyMode = sessionStore.getStockInGoodsInfoCheckDialogConfig();
        // 箱库存策略
        locatorBoxInvMode = policy != null ? policy.getLocatorBoxMode() == LocatorBoxMode.LOC_INV.key
                : LocatorBoxMode.STORAGE_INV.key == LocatorBoxMode.LOC_INV.key;
        // The forbid flag affects both the saveAndSubmit value on submission and whether rejected
        // batches are marked.
        produceBatchForbidden = policy != null && policy.getEnableProduceBatchForbiddenReceiveRule();
        forbidVerifyMode = policy != null ? policy.getProduceBatchForbiddenReceiveVerify()
                : ProduceBatchForbiddenVerifyMode.FORCE_FORBID.key;
    }

    /**
     * 弹出生产批次编辑框
     */
    private void openProduceBatchEditor(StockInDetail detail) {
        // Records the detail as current so the batch result event updates it. The total limit is
        // that single detail's real balance, and the last argument is true when the page is not in
        // locator-box inventory mode.
        if (detail == null) {
            return;
        }
        currentDetail = detail;
        List<StockInDetail> detailList = Collections.singletonList(detail);
        int totalNum = 0;
        for (StockInDetail n : detailList) {
            totalNum += NumberUtil.toInt(n.getRealBalanceNum());
        }
        MergeStockInProduceBatchListActivity.startSimple(this, false,
                StockInType.PACK.key, StockInOnMode.NORMAL.key,
                totalNum, apply != null ? apply.getApplyType() : -1, ownerPolicy, false,
                excessReceiving, excessCheckEnabled, excessCheckNum, detailList, bizType, !locatorBoxInvMode);
    }

    /**
     * 弹出序列号编辑框
     */
    private void openSerialNumberInput(StockInDetail detail) {
        // Records the detail as current; its real balance, the prefix check setting, the excess
        // flag and its existing serial list go to the input page.
        if (detail == null) {
            return;
        }
        currentDetail = detail;
        InputSerialNumberActivity.startInputWithMap(this, NumberUtil.toInt(detail.getRealBalanceNum()),
                snPrefixVerify, detail, excessReceiving, detail.getSnList(),
                null, false, true, null);
    }

    /**
     * 是否使用扫描阻止策略
     */
    private boolean isScanBlocked(StockInDetail detail) {
        // Only applies in locator-box inventory mode. A batch-managed detail is blocked when any
        // other detail is stocked; any other detail is blocked when a different batch-managed SKU
        // is registered. Example: batch SKU A holds 2; plain B is blocked because managedSkuIds is
        // {A}, and batch C is blocked because A is stocked.
        if (!locatorBoxInvMode) {
            return false;
        }
        if (isProduceBatchManaged(detail) || isBatchManaged(detail)) {
            return hasOtherStockedDetail(detail);
        } else {
            return managedSkuIds != null && managedSkuIds.size() > 0 && !managedSkuIds.contains(detail.getSkuId());
        }
    }

    /**
     * 选择扫描模式回调
     */
    private void onScanModeSelected(String item) {
        // Maps the chosen text back to its mode key and refreshes the label and hint.
        scanMode = ScanMode.getKeyByValue(this, item);
        refreshScanModeView();
    }

    /**
     * 货品数量编辑框回调
     */
    private void onSkuNumConfirmed(String title, String num, BaseModel other) {
        // The third argument is the detail passed to showSku. The entered total becomes an offset
        // from the current count; example: current 2, entered 5, offset +3.
        currentDetail = (StockInDetail) other;
        skuNumEditDialog.dismiss();
        int offsetNum = NumberUtil.toInt(currentDetail.getStockNum());
        int inputNewNum = NumberUtil.toInt(num) - offsetNum;
        changeStockNum(currentDetail, inputNewNum, true);
    }

    /**
     * 提醒弹窗-不再提醒
     */
    private void onSelectNeverNotify(View v) {
        // Saves the never-notify choice and then processes the held detail, as it would have been
        // without the dialog.
        notifyDialog.dismiss();
        notifyMode = StockInDialogConfig.NEVER_NOTIFY.key;
        sessionStore.saveStockInGoodsInfoCheckDialogConfig(notifyMode);
        processDetail(pendingDetail);
    }

    /**
     * 提醒弹窗-提醒我
     */
    private void onSelectNotifyEveryTime(View v) {
        // Saves the notify-every-time choice; the held detail is processed only when one is
        // present.
        notifyDialog.dismiss();
        notifyMode = StockInDialogConfig.NOTIFY_EVERYTIME.key;
        sessionStore.saveStockInGoodsInfoCheckDialogConfig(notifyMode);
        if (pendingDetail != null) {
            processDetail(pendingDetail);
        }
    }

    /**
     * 退出弹窗 - 点击取消
     */
    private void onExitCancelClick(View v) {
        exitDialog.dismiss();
    }

    /**
     * 退出弹窗 - 点击确认
     */
    private void onExitConfirmClick(View v) {
        // Closes the page without submitting, so the stocked counts on screen are dropped.
        exitDialog.dismiss();
        finish();
    }

    /**
     * 条码扫描回车
     */
    private boolean onScanEditorAction(TextView v, int actionId, KeyEvent event) {
        // Accepts either the keyboard Done action or the release of the Enter key, and always
        // returns true so the field keeps focus.
        if (EditorInfo.IME_ACTION_DONE == actionId ||
                (event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            onBarCodeScanned();
        }
        return true;
    }

    /**
     * 多个货品回调
     */
    private void onMultipleDetailsFound(List<StockInDetail> result) {
        // 仅保留剩余可上架数大于0的货品
        // 相同商品只保留第一个
        Map<String, StockInDetail> candidates = new LinkedHashMap<>();
        // Keeps the first detail for each SKU id and skips empty ids and, unless excess receiving
        // is on, zero balances. Example: A with balance 2, A again, and B with balance 0 leave
        // only A, which is added at once.
        List<StockInDetail> retained = new ArrayList<>();
        for (StockInDetail d : result) {
            String skuId = d.getSkuId();
            if (StringUtils.isEmpty(skuId) || candidates.get(skuId) != null) {
                continue;
            }
            // 超收单据不检验
            if (!excessReceiving && NumberUtil.toInt(d.getBalanceNum()) <= 0) {
                continue;
            }
            retained.add(d);
            candidates.put(skuId, d);
        }
        // No remaining detail means all were already fully stocked; more than one distinct SKU
        // opens the selector, whose choice returns through onSelectSkuEvent.
        if (retained.size() == 0) {
            FeedbackUtils.showToastRes(this, R.string.code_sku_all_upped, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        } else if (candidates.keySet().size() == 1) {
            addDetailToStock(retained.get(0));
        } else {
            // 弹出选择框
            SkuSelectorActivity.start(this, new ArrayList<>(candidates.values()), null);
        }
    }

    /**
     * 商品不存在回调
     */
    private void showSkuNotFound() {
        // Clears the current detail so a later editor callback cannot change the previous item.
        FeedbackUtils.showToastRes(this, R.string.query_no_sku, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        currentDetail = null;
    }

    /**
     * 切换模式
     */
    private void changeQueryMode() {
        // Only switches from box code to barcode; a scan in barcode mode leaves the mode
        // unchanged.
        if (scanMode == ScanMode.BOX_CODE.key) {
            scanMode = ScanMode.BAR_CODE.key;
        }
        refreshScanModeView();
    }

    /**
     * 添加入库商品
     */
    private void addDetailToStock(StockInDetail detail) {
        // A detail already in detailMap takes the place of the matched one so counts accumulate on
        // a single instance. The balance check uses the balance number, and excess receiving skips
        // it.
        StockInDetail cache = detailMap.get(detail.getSkuId());
        if (cache != null) {
            detail = cache;
        }
        if (!excessReceiving && NumberUtil.toInt(detail.getBalanceNum()) <= 0) {
            FeedbackUtils.showToastRes(this, R.string.code_sku_all_upped, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        handleDetailSelected(detail);
    }

    /**
     * 打印包装箱规则
     */
    private void printBoxRule(BoxRule boxRule) {
        // Printing needs a configured print type, location permission and a box rule from the
        // server; if any is missing, nothing is printed and no message is shown.
        if (!isBluetoothEnabled()) {
            return;
        }
        if (!checkLocationPermission()) {
            return;
        }
        if (boxRule == null) {
            return;
        }
        List<BoxRule> boxRules = new ArrayList<>();
        boxRules.add(boxRule);
        LocatorBoxPrintActivity.start(this, boxRules, false,
                getString(R.string.pack_box_in), BtPrintType.PAC_BOX_INFO.key);
    }

    /**
     * 获取商品并执行货品信息校验
     */
    private void fetchSkuForDetail(StockInDetail detail) {
        // Looks the SKU up by code and treats anything other than exactly one result, or a failed
        // request, as no SKU, in which case applyGoodsCheck changes nothing.
        skuRepository.loadSkuListByKeyCode(detail.getSkuCode(), null, new ResponseCallback<GetSkuListResponse>(this) {
            @Override
            public void onSuccess(GetSkuListResponse body) {
                List<Sku> skuList = body.getSkuList();
                if (skuList != null && skuList.size() == 1) {
                    applyGoodsCheck(skuList.get(0), detail);
                } else {
                    applyGoodsCheck(null, detail);
                }
            }

            @Override
            public void onError(int code, String message) {
                applyGoodsCheck(null, detail);
            }
        });
    }

    /**
     * 应用货品信息校验结果
     */
    private void applyGoodsCheck(Sku sku, StockInDetail detail) {
        // Updates only the check flags, with no dialog, then refreshes that row when the detail is
        // in detailList and the whole list otherwise.
        if (sku == null) {
            return;
        }
        List<Integer> illegalResult = collectGoodsCheckFailures(sku);
        detail.setIsGoodsInfoChecked(true);
        detail.setIsGoodsInfoIllegal(illegalResult.size() > 0);
        int detailIndex = detailList != null && detailList.size() > 0
                ? detailList.indexOf(detail) : -1;
        if (detailIndex > -1) {
            adapter.notifyItemChanged(detailIndex);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 重置状态
     */
    private void resetState() {
        // Runs after a clean submission. The target locator is kept, but the box code is emptied,
        // so submit stays blocked until a new box code is scanned or generated.
        scanMode = ScanMode.BOX_CODE.key;
        // Set to null here and rebuilt empty by loadApplyDetails, so counts from the submitted box
        // are not reused.
        detailMap = null;
        currentDetail = null;
        pendingDetail = null;
        managedSkuIds = new HashSet<>();
        boxCode = "";
        produceBatchRemindOnly = false;
        refreshBoxCodeText();
        refreshScanModeView();
        // Passing false reloads the details without opening the locator selector again.
        loadApplyDetails(false);
    }

    /**
     * 条码扫描回调
     */
    private void onBarCodeScanned() {
        // Reads and trims the field, then clears it so the next scan starts empty; an empty read
        // is ignored.
        scanCode = mEtBarCode.getText() != null ? mEtBarCode.getText().toString().trim() : "";
        mEtBarCode.setText("");
        hideKeyboard();
        if (StringUtils.isEmpty(scanCode)) {
            return;
        }
        // In box-code mode the scan becomes the box code and scanCode is cleared before switching
        // to barcode mode; in barcode mode the analyzer's callbacks decide what happens.
        if (scanMode == ScanMode.BOX_CODE.key) {
            boxCode = scanCode;
            scanCode = null;
            refreshBoxCodeText();
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            changeQueryMode();
        } else if (scanMode == ScanMode.BAR_CODE.key) {
            if (analyzer != null) {
                analyzer.match(scanCode);
            }
        }
        // Runs after either branch so the submit color follows any new box code or count.
        updateSubmitButton();
    }

    /**
     * 设置条码分析器数据
     */
    private void setAnalyzerData(List<StockInDetail> result) {
        // Resets managedSkuIds because the newly loaded details start without counts. Each detail
        // gets the policy's owner id when a policy exists; the analyzer's key provider reads that
        // owner id for Sku instances, and StockInDetail is used as a Sku.
        managedSkuIds = new HashSet<>();
        if (analyzer != null) {
            analyzer.clear();
        }
        for (StockInDetail d : result) {
            d.setOwnerId(ownerPolicy != null ? ownerPolicy.getOwnerId() : d.getOwnerId());
            if (analyzer != null) {
                analyzer.add(d);
            }
        }
    }

    /**
     * 初始化条码解析器
     */
    private void initAnalyzer() {
        // The index is configured with the owner policy, a key provider, match callbacks and
        // case-insensitive matching. One match is added directly, several go through the filter in
        // onMultipleDetailsFound, and none shows a not-found message.
        BarCodeIndex.Builder<StockInDetail> builder = new BarCodeIndex.Builder<>();
        builder.policy(ownerPolicy);
        builder.keyProvider(new BarCodeIndex.KeyProvider<StockInDetail>() {
            @Override
            public String getKey(Object sku, String wildcard) {
                // Keys have the form owner_brand, and "-1" stands for a missing owner or brand. A
                // StorageOwnerPolicy uses "#" as its brand, and a fixed barcode rule uses the
                // wildcard passed in.
                String ownerId = "-1";
                String brandId = "-1";
                if (sku instanceof Sku) {
                    Sku s = (Sku) sku;
                    ownerId = s.getOwnerId() != null ? s.getOwnerId() : "-1";
                    brandId = s.getBrandId() != null ? s.getBrandId() : "-1";
                } else if (sku instanceof StorageOwnerPolicy) {
                    StorageOwnerPolicy p = (StorageOwnerPolicy) sku;
                    ownerId = p.getOwnerId() != null ? p.getOwnerId() : "-1";
                    brandId = "#";
                } else if (sku instanceof BarCodeFixedRule) {
                    BarCodeFixedRule r = (BarCodeFixedRule) sku;
                    ownerId = r.getOwnerId() != null ? r.getOwnerId() : "-1";
                    brandId = wildcard;
                }
                // A "#" wildcard replaces the brand for all three kinds of source object.
                brandId = wildcard != null && wildcard.equals("#") ? "#" : brandId;
                return StringUtils.joinNonEmpty("_", ownerId, brandId);
            }

            @Override
            public Map<String, List<String>> getIndexKeys(StockInDetail stockInDetail) {
                Map<String, List<String>> map = new HashMap<>();
                List<SkuFractUnit> unitList = stockInDetail.getSkuFractUnitList();
                List<String> totalBarCodeList = stockInDetail.getTotalBarCodeList();

                List<String> barCodes = new ArrayList<>();
                if (unitList != null && unitList.size() > 0) {
                    for (SkuFractUnit unit : unitList) {
                        barCodes.add(unit.getBarCode());
                    }
                }
                // Unit barcodes are indexed as high priority and the full barcode list as low
                // priority.
                map.put("barcode_priority_high", barCodes);
                map.put("barcode_priority_low", totalBarCodeList);

                return map;
            }

            @Override
            public String getSuffix(StockInDetail stockInDetail) {
                return stockInDetail.getSkuId();
            }
        });
        builder.callback(new BarCodeIndex.MatchCallback<StockInDetail>() {
            @Override
            public void onNotFound(String key) {
                showSkuNotFound();
            }

            @Override
            public void onMultipleMatch(List<StockInDetail> detailList, String key) {
                onMultipleDetailsFound(detailList);
            }

            @Override
            public void onSingleMatch(StockInDetail stockInDetail, String key) {
                addDetailToStock(stockInDetail);
            }
        });
        builder.ignoreCase(true);
        analyzer = builder.build();
    }

    /**
     * 更新提交按钮
     */
    private void updateSubmitButton() {
        // Only recolors the submit text; submit makes its own checks and does not read this color.
        if (hasStockedDetails() && boxCode != null && !StringUtils.isEmpty(boxCode)) {
            mTvRight.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        } else {
            mTvRight.setTextColor(getResources().getColor(R.color.mask_white));
        }
    }

    /**
     * 更新箱号文本
     */
    private void refreshBoxCodeText() {
        // Shows the current box code; after resetState it shows an empty string.
        mTvBoxCode.setText(boxCode);
    }

    /**
     * 处理入库货品
     *
     * @param detail 装箱入库货品
     */
    private void handleDetailSelected(StockInDetail detail) {
        // Skips the remote check when no check types are set or the detail was already checked;
        // otherwise the SKU is loaded by code, and anything other than one result counts as
        // missing.
        if (goodsCheckTypes == null || goodsCheckTypes.size() == 0 || detail.getIsGoodsInfoChecked()) {
            processDetail(detail);
            return;
        }
        showLoading();
        skuRepository.loadSkuListByKeyCode(detail.getSkuCode(), null, new ResponseCallback<GetSkuListResponse>(this) {
            @Override
            public void onSuccess(GetSkuListResponse body) {
                List<Sku> skuList = body.getSkuList();
                if (skuList != null && skuList.size() == 1) {
                    onGoodsInfoFetched(skuList.get(0), detail);
                } else {
                    onGoodsInfoFetched(null, detail);
                }
            }

            @Override
            public void onError(int code, String message) {
                onGoodsInfoFetched(null, detail);
            }
        });
    }

    /**
     * 刷新列表
     */
    private void refreshAdapter() {
        // Passes the list and the current detail to the adapter, redraws every row and updates the
        // submit color; changeStockNum and the delete handler both end here.
        adapter.setDetails(detailList);
        adapter.setSelectedDetail(currentDetail);
        adapter.notifyDataSetChanged();
        updateSubmitButton();
    }

    /**
     * 收集货品校验失败项
     */
    private List<Integer> collectGoodsCheckFailures(Sku sku) {
        // A check type fails when its value is empty or not above zero. Example: weight "0" or an
        // empty weight fails, and weight "1.2" passes. Extended properties pass only when at least
        // one property has both a name and a value.
        List<Integer> illegalResult = new ArrayList<>();
        if (goodsCheckTypes == null || goodsCheckTypes.size() <= 0) {
            return illegalResult;
        }
        // 重量
        if (goodsCheckTypes.contains(StockInGoodsCheckType.WEIGHT.key)) {
            String weightStr = sku.getWeight();
            BigDecimal weight = StringUtils.isNotEmpty(weightStr) ? NumberFormatUtils.parseDecimal(weightStr) : BigDecimal.ZERO;
            if (BigDecimal.ZERO.compareTo(weight) >= 0) {
                illegalResult.add(StockInGoodsCheckType.WEIGHT.key);
            }
        }
        // 体积
        if (goodsCheckTypes.contains(StockInGoodsCheckType.VOLUME.key)) {
            String volumeStr = sku.getVolume();
            BigDecimal volume = StringUtils.isNotEmpty(volumeStr) ? NumberFormatUtils.parseDecimal(volumeStr) : BigDecimal.ZERO;
            if (BigDecimal.ZERO.compareTo(volume) >= 0) {
                illegalResult.add(StockInGoodsCheckType.VOLUME.key);
            }
        }
        // 售价
        if (goodsCheckTypes.contains(StockInGoodsCheckType.SALE_PRICE.key)) {
            if (sku.getSalePrice() <= 0) {
                illegalResult.add(StockInGoodsCheckType.SALE_PRICE.key);
            }
        }
        // 扩展属性
        if (goodsCheckTypes.contains(StockInGoodsCheckType.EXT_PROP.key)) {
            List<SkuProperty> properties = sku.getPropertyList();
            if (properties == null || properties.size() == 0) {
                illegalResult.add(StockInGoodsCheckType.EXT_PROP.key);
            } else {
                boolean allEmpty = true;
                for (SkuProperty p : properties) {
                    if (StringUtils.isNotEmpty(p.getPropertyName()) &&
                            StringUtils.isNotEmpty(p.getPropertyValue())) {
                        // 存在完整的扩展属性
                        allEmpty = false;
                        break;
                    }
                }
                if (allEmpty) {
                    illegalResult.add(StockInGoodsCheckType.EXT_PROP.key);
                }
            }

        }
        return illegalResult;
    }

    /**
     * 刷新周转箱或者货位文本
     */
    private void refreshLocatorText() {
        // A null target leaves the label as it was.
        if (locator == null) {
            return;
        }
        mTvLocatorCode.setText(locator.getLocatorCode());
    }

    /**
     * 货品信息加载完毕回调
     */
    private void onGoodsInfoFetched(Sku sku, StockInDetail detail) {
        // A missing SKU or an already-checked detail skips the dialog. Otherwise the detail is
        // marked checked, and failures show the dialog unless the user chose never to be notified,
        // in which case processing goes on.
        dismissLoading();
        if (sku == null || detail.getIsGoodsInfoChecked()) {
            processDetail(detail);
            return;
        }
        List<Integer> illegalResult = collectGoodsCheckFailures(sku);
        detail.setIsGoodsInfoChecked(true);
        detail.setIsGoodsInfoIllegal(illegalResult.size() > 0);
        if (illegalResult.size() == 0 || notifyMode == StockInDialogConfig.NEVER_NOTIFY.key) {
            processDetail(detail);
        } else {
            pendingDetail = detail;
            notifyDialog.setMessage(buildGoodsCheckMessage(sku, illegalResult));
            notifyDialog.show();
        }
    }

    /**
     * 展示扫描模式
     */
    private void refreshScanModeView() {
        // The hint asks for a barcode only in barcode mode and for a box code otherwise.
        mTvMode.setText(ScanMode.getValueByKey(this, scanMode));
        mEtBarCode.setHint(ScanMode.BAR_CODE.key == scanMode ? R.string.tips_scan_barcode : R.string.tips_scan_box);
    }

    /**
     * 转化
     */
    private StockInBillBox toBillBox(StockInDetail detail) {
        // Copies the SKU fields and then adds the stock-in fields: the quantity is the stock
        // number and the apply detail id is the detail's id, with its serial and batch lists.
        if (detail == null) {
            return null;
        }
        StockInBillBox box = new StockInBillBox();
        box.setSkuId(detail.getSkuId());
        box.setBarCode(detail.getBarCode());
        box.setExtBarCodeList(detail.getExtBarCodeList());
        box.setTotalBarCodeList(detail.getTotalBarCodeList());
        box.setGoodsId(detail.getGoodsId());
        box.setGoodsCode(detail.getGoodsCode());
        box.setGoodsName(detail.getGoodsName());
        box.setSkuCode(detail.getSkuCode());
        box.setSkuPic(detail.getSkuPic());
        box.setSkuValue1(detail.getSkuValue1());
        box.setSkuValue2(detail.getSkuValue2());
        box.setUnit(detail.getUnit());
        box.setArticleNumber(detail.getArticleNumber());
        box.setLevelId(detail.getLevelId());
        box.setLevelName(detail.getLevelName());
        box.setGoodsRemark(detail.getGoodsRemark());
        box.setRecommendUnit(detail.getRecommendUnit());
        box.setOwnerId(detail.getOwnerId());
        box.setOwnerName(detail.getOwnerName());
        box.setEnableSn(detail.getEnableSn());
        box.setSnPrefix(detail.getSnPrefix());
        box.setEnableInBatchSn(detail.getEnableInBatchSn());
        box.setInBatchId(detail.getInBatchId());
        box.setInBatchNo(detail.getInBatchNo());
        box.setEnableProduceBatchSn(detail.getEnableProduceBatchSn());
        box.setShelfLife(detail.getShelfLife());
        box.setShelfLifeUnit(detail.getShelfLifeUnit());
        box.setShelfLifeStartDateType(detail.getShelfLifeStartDateType());
        box.setInventoryProperty(detail.getInventoryProperty());
        box.setBrandId(detail.getBrandId());
        // 关联
        box.setNum(detail.getStockNum());
        box.setApplyDetailId(detail.getDetailId());
        box.setSnList(detail.getSnList());
        box.setProduceBatchList(detail.getProduceBatchList());
        return box;
    }

    /**
     * 为所有已上架的货品重新执行货品信息校验
     */
    private void fetchSkuForStockedDetails() {
        // Sends one SKU request per stocked detail; each reply updates only the flags of its own
        // detail.
        if (detailList == null || detailList.size() == 0) {
            return;
        }
        for (StockInDetail detail : detailList) {
            int stockNum = NumberUtil.toInt(detail.getStockNum());
            if (stockNum > 0) {
                fetchSkuForDetail(detail);
            }
        }
    }

    /**
     * 构建包装单
     */
    private List<StockInBillBox> buildBillBoxes(List<StockInDetail> detailList) {
        // Returns null for a null or empty input and an empty list when no detail is stocked.
        // Every box gets the current apply's id.
        if (detailList == null || detailList.size() == 0) {
            return null;
        }
        List<StockInBillBox> boxes = new ArrayList<>();
        for (StockInDetail detail : detailList) {
            int stockNum = NumberUtil.toInt(detail.getStockNum());
            if (stockNum == 0) {
                continue;
            }
            StockInBillBox box = toBillBox(detail);
            box.setApplyId(apply.getApplyId());
            boxes.add(box);
        }
        return boxes;
    }

    /**
     * 标记非法生产批次
     */
    private void markIllegalProduceBatches(List<IllegalProduceBatch> rejectBatches) {
        // Runs only when produce-batch management and the forbid rule are both on. Each rejected
        // batch is matched to the stocked detail of its SKU through detailMap and then by batch
        // key, and the list scrolls to the first detail with a match.
        if (!produceBatchForbidden || !produceBatchSnEnabled) {
            return;
        }
        if (rejectBatches == null || rejectBatches.size() == 0) {
            return;
        }
        int scrollPosition = -1;
        for (IllegalProduceBatch br : rejectBatches) {
            StockInProduceBatch curBatch = new StockInProduceBatch();
            curBatch.setBatchNo(br.getBatchNo());
            curBatch.setBatchId(br.getBatchId());
            curBatch.setProduceDate(br.getProduceDate());
            curBatch.setExpireDate(br.getExpireDate());
            curBatch.setExtPropList(br.getExtPropList());
            // A SKU missing from detailMap was never stocked on this page, so its rejection is
            // skipped.
            StockInDetail detail = detailMap.get(br.getSkuId());
            List<StockInDetail> details = new ArrayList<>();
            if (detail != null) {
                details.add(detail);
            }
            if (details.size() == 0) {
                continue;
            }
            for (StockInDetail d : details) {
                List<StockInProduceBatch> batches = d.getProduceBatchList();
                if (batches == null || batches.size() == 0) {
                    continue;
                }
                for (StockInProduceBatch b : batches) {
                    String curKey = buildBatchKey(b);
                    String illegalKey = buildBatchKey(curBatch);
                    if (curKey != null && curKey.equals(illegalKey)) {
                        b.setIllegal(true);
                        d.setIsProduceBatchSnIllegal(true);
                        if (scrollPosition == -1) {
                            scrollPosition = detailList.indexOf(d);
                        }
                    }
                }
            }
        }
        if (scrollPosition != -1) {
            adapter.notifyDataSetChanged();
            mRvApplyDetailList.scrollToPosition(scrollPosition);
        }
        updateSubmitButton();
    }

    /**
     * 构造生产批次key
     */
    private String buildBatchKey(StockInProduceBatch batch) {
        // Lower-cases batch number, production date and expiry date so the comparison ignores
        // case; a null batch gives an empty key.
        if (batch == null) {
            return "";
        }
        String batchNo = batch.getBatchNo() != null ? batch.getBatchNo().toLowerCase() : null;
        String produceDate = batch.getProduceDate() != null ? batch.getProduceDate().toLowerCase() : null;
        String expireDate = batch.getExpireDate() != null ? batch.getExpireDate().toLowerCase() : null;
        return StringUtils.joinNonEmpty("_", batchNo, produceDate, expireDate);
    }

    /**
     * 是否批次管理
     *
     * @param sku 货品
     * @return true：启用入库批次管理并且开启单品批次管理；false：未启用入库批次管理或未开启单品批次管理
     */
    private boolean isBatchManaged(Sku sku) {
        // Needs both the global inbound batch setting and the SKU's own flag.
        return sku != null && batchSnEnabled && sku.getEnableInBatchSn();
    }

    /**
     * 标记非法序列号
     *
     * @param illegals 非法序列号
     */
    private void markIllegalSerialNumbers(List<IllegalSerialNumber> illegals) {
        // Matches each rejected serial against every detail's serial list through SerialNumber
        // equality, and each rejected remark ignoring case. Each match marks both the serial and
        // its detail, and the first marked detail becomes the scroll target.
        if (!snEnabled) {
            return;
        }
        if (illegals == null || illegals.size() == 0) {
            return;
        }
        int scrollPosition = -1;
        for (IllegalSerialNumber illegal : illegals) {
            List<String> illegalSnList = illegal.getSnList();
            List<String> illegalRemarkList = illegal.getSnRemarkList();
            if (detailList.size() == 0) {
                continue;
            }
            for (StockInDetail detail : detailList) {
                // 非法的sn或者备注标记为非法
                List<SerialNumber> snList = detail.getSnList();
                if (snList == null || snList.size() == 0) {
                    continue;
                }
                if (illegalSnList != null && illegalSnList.size() > 0) {
                    for (String g : illegalSnList) {
                        // Finding a serial relies on SerialNumber's equals comparing a list entry
                        // with a number built from the rejected string.
                        int index = snList.indexOf(new SerialNumber(g));
                        SerialNumber target = index != -1 ? snList.get(index) : null;
                        if (target != null) {
                            target.setIsSnIllegal(true);
                            detail.setIsSnIllegal(true);
                            if (scrollPosition == -1) {
                                scrollPosition = detailList.indexOf(detail);
                            }
                        }
                    }
                }
                if (illegalRemarkList != null && illegalRemarkList.size() > 0) {
                    for (String remark : illegalRemarkList) {
                        String lowerCaseIllegalRemark = remark.toLowerCase();
                        for (SerialNumber g : snList) {
                            String lowerCaseRemark = StringUtils.isNotEmpty(g.getSnCustomRemark()) ? g.getSnCustomRemark().toLowerCase() : null;
                            if (lowerCaseRemark != null && lowerCaseRemark.equalsIgnoreCase(lowerCaseIllegalRemark)) {
                                g.setIsRemarkIllegal(true);
                                detail.setIsSnIllegal(true);
                                if (scrollPosition == -1) {
                                    scrollPosition = detailList.indexOf(detail);
                                }
                            }
                        }
                    }
                }
            }
        }
        if (scrollPosition != -1) {
            adapter.notifyDataSetChanged();
            mRvApplyDetailList.scrollToPosition(scrollPosition);
        }
        updateSubmitButton();
    }

    /**
     * 是否生产批次管理
     *
     * @param sku 货品
     * @return true：启用生产批次管理并开启单品生产批次管理；false：未启用生产批次管理或未开启单品生产批次管理
     */
    private boolean isProduceBatchManaged(Sku sku) {
        // Needs both the global production batch setting and the SKU's own flag.
        return sku != null && produceBatchSnEnabled && sku.getEnableProduceBatchSn();
    }

    /**
     * 修改已处理商品数量
     */
    private void changeStockNum(StockInDetail detail, int changeNum, boolean updateAdapter) {
        // Central count update, where changeNum is an offset and may be negative. Without excess
        // receiving a new total above the real balance is refused; example: balance 10, count 8,
        // unit size 3 gives 11 and is refused. A detail going from zero to a positive count is
        // checked for scan blocking again because its editor may have been opened earlier.
        int newStockNum = NumberUtil.toInt(detail.getStockNum()) + changeNum;
        // 检验已处理数-输入数
        if (!excessReceiving && newStockNum > NumberUtil.toInt(detail.getRealBalanceNum())) {
            FeedbackUtils.showToastRes(this, R.string.code_sku_all_upped, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        int originalNum = NumberUtil.toInt(detail.getStockNum());
        // 二次判断扫描管理策略
        if (originalNum == 0 && newStockNum > 0 && isScanBlocked(detail)) {
            FeedbackUtils.showToastMessage(this, getString(R.string.scan_blocked_error), Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        if (isProduceBatchManaged(detail) || isBatchManaged(detail)) {
            // Batch-managed SKUs are registered before the count is stored, so isScanBlocked
            // treats them as held for the box.
            managedSkuIds.add(detail.getSkuId());
        }
        // A positive change makes sure the detail is in detailList and detailMap, which covers one
        // removed by the delete handler.
        if (changeNum > 0) {
            if (detailList == null) {
                detailList = new ArrayList<>();
            }
            if (!detailList.contains(detail)) {
                detailList.add(detail);
            }
            if (detailMap != null && !detailMap.containsKey(detail.getSkuId())) {
                detailMap.put(detail.getSkuId(), detail);
            }
        }
        // The flag only controls the success sound; the list is refreshed either way.
        if (updateAdapter) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        }
        detail.setStockNum(String.valueOf(newStockNum));
        // Back at zero the lists and illegal flags are cleared, and a batch SKU that had stock is
        // unregistered, so a different SKU can be scanned.
        if (newStockNum == 0) {
            detail.setSnList(null);
            detail.setProduceBatchList(null);
            detail.setIsIllegal(false);
            detail.setIsSnIllegal(false);
            detail.setIsProduceBatchSnIllegal(false);
            if (originalNum > 0 && (isProduceBatchManaged(detail) || isBatchManaged(detail))) {
                managedSkuIds.remove(detail.getSkuId());
            }
        } else {
            // 基于已编辑的列表判断
            if (isSnManaged(detail)) {
                // With a count above zero, the detail's illegal flags are rebuilt from the serial
                // and batch lists it now holds, so editing out a rejected entry clears the mark.
                boolean isSnIllegal = false;
                List<SerialNumber> snList = detail.getSnList();
                if (snList != null && snList.size() > 0) {
                    for (SerialNumber n : snList) {
                        if (isSnIllegal || n.getIsSnIllegal()) {
                            isSnIllegal = true;
                            break;
                        }
                    }
                }
                detail.setIsSnIllegal(isSnIllegal);
            }
            if (isProduceBatchManaged(detail)) {
                boolean isProduceBatchIllegal = false;
                List<StockInProduceBatch> batches = detail.getProduceBatchList();
                if (batches != null && batches.size() > 0) {
                    for (StockInProduceBatch b : batches) {
                        if (isProduceBatchIllegal || b.getIllegal()) {
                            isProduceBatchIllegal = true;
                            break;
                        }
                    }
                }
                detail.setIsProduceBatchSnIllegal(isProduceBatchIllegal);
            }

        }
        refreshAdapter();
    }

    /**
     * 是否序列号管理
     */
    private boolean isSnManaged(Sku sku) {
        return sku != null && snEnabled && sku.getEnableSn();
    }

    /**
     * 处理扫描到的货品
     */
    private void processDetail(StockInDetail detail) {
        // Checks are made in order: scan blocking first, then serial management, then
        // produce-batch management. Anything else, including SKUs under inbound batch management
        // alone, adds the unit size read from the last scanned code.
        if (isScanBlocked(detail)) {
            FeedbackUtils.showToastMessage(this, getString(R.string.scan_blocked_error), Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        } else if (isSnManaged(detail)) {
            // 序列号管理
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            openSerialNumberInput(detail);
        } else if (isProduceBatchManaged(detail)) {
            // 批次管理
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            openProduceBatchEditor(detail);
        } else {
            // The unit size comes from the last scanned code and the detail, so scanning a pack
            // barcode can add more than one unit.
            int changeNum = NumberUtil.toInt(BarCodeIndex.getSkuUnitSize(scanCode, detail));
            changeStockNum(detail, changeNum, true);
        }
    }

    /**
     * 加载回显数据
     */
    private void loadApplyDetails(boolean lastOperate) {
        // Makes sure the list and map exist before the request so callbacks never see null.
        // lastOperate is true only on the first load, which opens the locator selector after the
        // details arrive.
        if (apply == null) {
            return;
        }
        if (detailList == null) {
            detailList = new ArrayList<>();
        }
        if (detailMap == null) {
            detailMap = new HashMap<>();
        }
        List<String> applyIds = new ArrayList<>();
        applyIds.add(apply.getApplyId());
        showLoading();
        stockInRepository.listApplyDetails(applyIds, true,
                new ResponseCallback<GetStockInApplyDetailListResponse>(this) {
                    @Override
                    public void onSuccess(GetStockInApplyDetailListResponse body) {
                        onDetailsLoaded(body.getDetailList(), lastOperate);
                    }

                    @Override
                    public void onError(int code, String message) {
                        onLoadDetailsFailed(message);
                    }
                });
    }

    /**
     * 提交包装单
     */
    private void submitBillBoxes() {
        // The server saves and submits in one step unless produce-batch receiving is forbidden
        // without remind-only. The apply's owner id, the box code and the target's id go with the
        // boxes.
        List<StockInBillBox> boxes = buildBillBoxes(detailList);
        if (boxes == null || boxes.size() == 0) {
            return;
        }
        showLoading();
        boolean saveAndSubmit = !produceBatchForbidden || produceBatchRemindOnly;
        stockInRepository.submitPackBoxIn(boxes, apply.getOwnerId(), boxCode, locator.getLocatorId(), saveAndSubmit,
                new ResponseCallback<SubmitPackBoxInResponse>(this) {
                    @Override
                    public void onSuccess(SubmitPackBoxInResponse body) {
                        onSubmitSucceeded(body.getExceptionStockInList(), body.getBoxRule());
                    }

                    @Override
                    public void onError(int code, String message) {
                        onSubmitFailed(message);
                    }
                });
    }

    /**
     * A null message is replaced by the generic detail-query failure text.
     */
    private void onLoadDetailsFailed(String message) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this, message != null ? message : getString(R.string.error_query_apply_detail_failed_choose), Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * Shows the server's error text with the error sound; the counts stay as they are, so the user
     * can submit again.
     */
    private void onSubmitFailed(String message) {
        dismissLoading();
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    /**
     * Replaces detailList with every loaded detail, which also removes counts left from before a
     * reset, and feeds the same list to the analyzer before redrawing.
     */
    private void onDetailsLoaded(List<StockInDetail> result, boolean lastOperate) {
        dismissLoading();
        // An apply with no details cannot be packed. The page closes, and FinishStockInEvent makes any
        // other subscribed instance close too.
        if (result == null || result.size() == 0) {
            FeedbackUtils.showToastRes(this, R.string.code_receive_sku_empty, Toast.LENGTH_SHORT);
            finish();
            EventBus.getDefault().post(new FinishStockInEvent());
            return;
        }
        detailList = result;
        setAnalyzerData(result);
        refreshAdapter();
        // The locator selector opens after a 500 ms delay and only on the first load; handler
        // belongs to the base activity.
        if (lastOperate && handler != null) {
            handler.postDelayed(this::setLocator, 500);
        }
    }

    /**
     * With exceptions, this page's own subscriber marks rejected serials and batches, and the
     * exception page opens with the applies, all details and the exceptions. Without them the page
     * resets and then tries to print the returned box rule.
     */
    private void onSubmitSucceeded(List<ExceptionStockIn> exceptions, BoxRule boxRule) {
        dismissLoading();
        if (exceptions != null && exceptions.size() > 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            FeedbackUtils.showToastRes(this, R.string.stock_in_error, Toast.LENGTH_SHORT);
            EventBus.getDefault().post(new SubmitStockInFailedEvent(exceptions));
            ExceptionStockInActivity.startWithApplies(this, StockInType.PACK.key, applyList,
                    detailList, exceptions);
        } else {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
            FeedbackUtils.showToastRes(this, R.string.stock_in_success, Toast.LENGTH_SHORT);
            resetState();
            printBoxRule(boxRule);
        }
    }

    /**
     * 构造货品信息校验弹框提示语
     */
    private String buildGoodsCheckMessage(Sku sku, List<Integer> illegalResult) {
        // The message is the prompt text, then the SKU code, then the names of the failed checks
        // joined by a full-width comma.
        StringBuilder builder = new StringBuilder();
        builder.append(getString(R.string.check_failure_notify_layer_content));
        builder.append(sku.getSkuCode());
        List<String> types = new ArrayList<>();
        if (illegalResult.contains(StockInGoodsCheckType.WEIGHT.key)) {
            types.add(getString(R.string.goods_weight));
        }
        if (illegalResult.contains(StockInGoodsCheckType.VOLUME.key)) {
            types.add(getString(R.string.goods_volume));
        }
        if (illegalResult.contains(StockInGoodsCheckType.SALE_PRICE.key)) {
            types.add(getString(R.string.goods_sale_price));
        }
        if (illegalResult.contains(StockInGoodsCheckType.EXT_PROP.key)) {
            types.add(getString(R.string.goods_ext_prop));
        }
        String checked = StringUtils.joinList("，", types);
        if (StringUtils.isNotEmpty(checked)) {
            builder.append(checked);
        }
        return builder.toString();
    }

    /**
     * 展示箱号
     */
    private void applyPresetBoxCode(String preSetCode) {
        // Sets box-code mode first so changeQueryMode always leaves the page in barcode mode,
        // whatever mode was active before.
        boxCode = preSetCode;
        refreshBoxCodeText();
        scanMode = ScanMode.BOX_CODE.key;
        changeQueryMode();
        updateSubmitButton();
    }

    /**
     * 加载货主策略
     */
    private void loadOwnerPolicy() {
        // No owner id continues at once with a null policy; a failed request also continues with
        // null, and only the first policy returned is used.
        String ownerId = StringUtils.isNotEmpty(apply.getOwnerId()) ? apply.getOwnerId() : null;
        if (StringUtils.isEmpty(ownerId)) {
            onOwnerPolicyLoaded(null);
            return;
        }
        showLoading();
        ownerRepository.fetchStorageOwnerPolicies(Collections.singletonList(ownerId), new ResponseCallback<GetStorageOwnerPolicyListResponse>(this) {
            @Override
            public void onSuccess(GetStorageOwnerPolicyListResponse body) {
                List<StorageOwnerPolicy> policyList = body.getPolicyList();
                StorageOwnerPolicy policy = policyList != null && policyList.size() > 0 ? policyList.get(0) : null;
                onOwnerPolicyLoaded(policy);
            }

            @Override
            public void onError(int code, String message) {
                onOwnerPolicyLoaded(null);
            }
        });
    }

    /**
     * The analyzer must be built before applyOwnerPolicy and the detail load, because
     * onDetailsLoaded feeds the loaded details into it.
     */
    private void onOwnerPolicyLoaded(StorageOwnerPolicy policy) {
        dismissLoading();
        ownerPolicy = policy;
        initAnalyzer();
        applyOwnerPolicy();
        loadApplyDetails(true);
    }

    /**
     * 请求箱号
     */
    private void requestBoxCode() {
        showLoading();
        // Requests a single preset code; failures go to showErrorMessage, which falls back to a
        // default text.
        jobService.fetchPresetBoxCode(1, new ResponseCallback<GetPresetBoxCodeResponse>(this) {
            @Override
            public void onSuccess(GetPresetBoxCodeResponse body) {
                handlePresetBoxCodes(body.getBoxCodeList());
            }

            @Override
            public void onError(int code, String message) {
                showErrorMessage(message);
            }
        });
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The device's primary key acts as the back button, but only while that button is visible,
        // enabled and clickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // The device's secondary key clicks submit under the same visibility, enabled and
        // clickable conditions.
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }
}
