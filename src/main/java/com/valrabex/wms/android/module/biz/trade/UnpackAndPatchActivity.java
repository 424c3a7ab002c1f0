/*
 * Drives a screen that loads an outbound trade from typed or scanned input, lets the operator
 * count items into a new package, and submits them with a patch delivery so the server splits off
 * a new trade. Input is routed by searchMode: in search mode it starts the chain
 * loadUnpackingTrade, onTradeLoaded, loadOwnerPolicy and onOwnerPolicyLoaded, which builds the
 * barcode index and switches to scan mode; in scan mode it is matched against that index, whose
 * callbacks lead to handleMatchedDetail. Every quantity change goes through applyUnweaveSize,
 * which keeps unweavedDetails and the on-screen totals in step. EventBus events from the serial
 * number, batch, quantity and delivery screens update the same detail objects. After a successful
 * submit the new trade is kept in pendingTrade and printed when a workbench is configured, and
 * keepTradeData then decides whether the screen resets to search or reloads the original trade.
 */
package com.valrabex.wms.android.module.biz.trade;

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
import com.valrabex.wms.android.event.ChangeDeliveryEvent;
import com.valrabex.wms.android.event.SubmitSerialNumberListEvent;
import com.valrabex.wms.android.event.SkuEntryHolder;
import com.valrabex.wms.android.event.trade.CancelUnpackDetailEvent;
import com.valrabex.wms.android.event.trade.SubmitBulkPackageProduceBatchListEvent;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.common.Delivery;
import com.valrabex.wms.android.model.equipment.GetWorkbenchResponse;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuFractUnit;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.inv.ProduceBatch;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.print.ws.PrintModule;
import com.valrabex.wms.android.model.print.ws.WsPrintConfig;
import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.storage.GetStorageOwnerPolicyListResponse;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.trade.GetUnpackingTradeResponse;
import com.valrabex.wms.android.model.trade.SplitTradeDetail;
import com.valrabex.wms.android.model.trade.SubmitUnpackAndPatchResponse;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.DeliverySelectorActivity;
import com.valrabex.wms.android.module.biz.common.PrintWorkbenchConfigDialog;
import com.valrabex.wms.android.module.biz.common.RadioChoiceDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.module.print.ws.GroupPrintParams;
import com.valrabex.wms.android.module.print.ws.WebSocketPrintActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.service2.WorkbenchService;
import com.valrabex.wms.android.service2.WorkbenchServiceImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 出库单拆包并补寄
 */
public class UnpackAndPatchActivity extends WebSocketPrintActivity {

    /**
     * Left toolbar button, shown with the back icon; onPrimaryKeyUp clicks it, and onLoadingShown
     * disables it while a request runs.
     */
    @BindView(R.id.layout_left)
    View mLayoutLeft;

    /**
     * Right toolbar button labelled submit; it is hidden in search and print layouts, shown by
     * showDetailLayout, and turned red by refreshDetailList once any quantity is counted.
     */
    @BindView(R.id.layout_right)
    View mLayoutRight;

    /**
     * Container of the print switch; refreshPrintSwitch gives it the blue stroke background only
     * when printing is enabled and a workbench code is set.
     */
    @BindView(R.id.ll_print_switch)
    View mLayoutPrintSwitch;

    @BindView(R.id.animation_view)
    ImageView mIvPrintSwitch;

    @BindView(R.id.tv_workbench_code)
    TextView mTvWorkbenchCode;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.iv_left)
    ImageView mIvLeft;

    @BindView(R.id.tv_right)
    TextView mTvRight;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Block with the trade number, carrier, express number and receiver data, filled by
     * fillTradeInfo and visible in the detail and print layouts.
     */
    @BindView(R.id.layout_search_info)
    View mLayoutInfo;

    /**
     * Detail section holding the item list; it is hidden in the print layout so only the trade
     * info and the manual print action stay on screen.
     */
    @BindView(R.id.layout_trade_detail)
    View mLayoutDetail;

    @BindView(R.id.layout_input)
    View mLayoutInput;

    /**
     * Empty-state text, visible only in the search layout before a trade is loaded.
     */
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;

    /**
     * Carrier of the original trade as loaded, while mTvPatchDelivery shows the carrier chosen for
     * the patch shipment.
     */
    @BindView(R.id.tv_delivery)
    TextView mTvDelivery;

    @BindView(R.id.tv_patch_delivery)
    TextView mTvPatchDelivery;

    /**
     * Manual print action, shown only in the print layout; it opens a confirmation dialog before
     * printing resumes.
     */
    @BindView(R.id.tv_manual_print)
    TextView mTvManualPrint;

    @BindView(R.id.tv_expressno)
    TextView mTvExpressNo;

    @BindView(R.id.tv_tradeno)
    TextView mTvTradeNo;

    @BindView(R.id.tv_receiver_name)
    TextView mTvReceiverName;

    @BindView(R.id.tv_receiver_mobile)
    TextView mTvReceiverMobile;

    @BindView(R.id.tv_receiver_address)
    TextView mTvReceiverAddress;

    /**
     * Total item count of the loaded trade; submit compares its text with mTvPackedNum to decide
     * between the full and the partial submit dialog.
     */
    @BindView(R.id.tv_sku_num)
    TextView mTvSkuNum;

    /**
     * Sum of the counted quantities of all details, recomputed by refreshDetailList after every
     * change.
     */
    @BindView(R.id.tv_package_num)
    TextView mTvPackedNum;

    /**
     * List of all details of the loaded trade, bound to detailAdapter, which highlights the last
     * changed detail.
     */
    @BindView(R.id.rv_detail_list)
    RecyclerView mRvDetailList;

    /**
     * Single input for both trade search and barcode scanning; onInputSubmitted reads and clears
     * it, and searchMode decides how the text is used.
     */
    @BindView(R.id.et_input)
    ExecutableEditText mEtInput;

    /**
     * 手动打印确认的弹框
     */
    private CustomAlertDialog manualPrintDialog;

    /**
     * 提示 退出的弹框
     */
    private CustomAlertDialog exitDialog;

    /**
     * 提示 确认提交的弹框
     */
    private CustomAlertDialog confirmSubmitDialog;

    /**
     * 提交部分拆包的单据的弹框
     */
    private RadioChoiceDialog partialSubmitDialog;

    /**
     * 数字编辑的弹框
     */
    private SkuNumEditDialog skuNumEditDialog;

    /**
     * 打印配置的弹框
     */
    private PrintWorkbenchConfigDialog printConfigDialog;

    /**
     * 商品拆包的 item 详情
     */
    private UnpackAndPatchDetailAdapter detailAdapter;

    /**
     * 条码分析器
     */
    private BarCodeIndex<SplitTradeDetail> barCodeAnalyzer;

    /**
     * 是否可以搜索或者录入序列号
     */
    private boolean enableSn;

    /**
     * 是否可以选择生产批次
     */
    private boolean enableProduceBatch;

    /**
     * 提交成功后是否结束当前单据
     *
     * true: 重置界面; false: 重新加载当前单据
     */
    private boolean keepTradeData;

    /**
     * 上一次扫描的内容
     */
    private String lastInput;

    /**
     * 货主策略
     */
    private StorageOwnerPolicy ownerPolicy;

    /**
     * 当前选中的快递信息
     * 这里会随着数据加载而同步变化, 或者随着商品拆包面板上面的操作而动态变化
     */
    private Delivery delivery;

    /**
     * 当前加载的出库单的详情
     */
    private Trade originTrade;

    /**
     * 拆包后生成的新出库单
     */
    private Trade pendingTrade;

    /**
     * 商品拆组与整组的细节
     */
    private List<SplitTradeDetail> detailList;

    /**
     * 已拆组的商品数据
     */
    private List<SplitTradeDetail> unweavedDetails;

    /**
     * 所有商品明细, 以 keyId 为键
     */
    private Map<String, SplitTradeDetail> detailMap;

    /**
     * 商品批次信息的 map
     */
    private Map<String, List<SplitTradeDetail>> batchDetailMap;

    /**
     * 打印的开关
     */
    private boolean printEnabled;

    /**
     * 当前工作台编号
     */
    private String workbenchCode;

    /**
     * true: 是搜索模式
     * false: 扫描模式
     */
    private boolean searchMode = true;

    /**
     * Trade API used to load an unpackable trade and submit the split; it is assigned in
     * initServices, before any load can run.
     */
    private TradeRemoteApi tradeService;

    /**
     * 工作台服务
     */
    private WorkbenchService workbenchService;

    /**
     * Callback of skuNumEditDialog; the typed quantity replaces the detail's counted quantity
     * instead of adding to it, and no success sound is played.
     */
    private void onSkuNumEdited(final String skuId, String num, BaseModel data) {
        SplitTradeDetail detail = (SplitTradeDetail) data;
        this.skuNumEditDialog.dismiss();
        this.applyUnweaveSize(detail, String.valueOf(num), false);
    }

    /**
     * Runs the input on the IME done action or on an Enter key release, so one Enter press submits
     * only once. It returns true for every action, so the editor never handles any action itself.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_DONE == actionId || (event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            this.onInputSubmitted();
        }
        return true;
    }

    private void onExitDialogCancel(View view) {
        this.exitDialog.dismiss();
    }

    private void onDialogCancel(View view) {
        this.manualPrintDialog.dismiss();
    }

    /**
     * Confirmed exit closes the screen and drops the loaded trade and any counts not yet
     * submitted.
     */
    private void onExitDialogConfirm(View view) {
        this.exitDialog.dismiss();
        this.finish();
    }

    /**
     * After the operator confirms, resumePrint from the base class prints again for the current
     * group parameters, which name pendingTrade.
     */
    private void onManualPrintConfirm(View view) {
        this.manualPrintDialog.dismiss();
        this.resumePrint();
    }

    private void onSubmitCancel(View view) {
        this.confirmSubmitDialog.dismiss();
    }

    /**
     * A full submit marks keepTradeData, so after success the screen returns to search, or prints
     * first when printing is ready.
     */
    private void onSubmitConfirm(View view) {
        this.confirmSubmitDialog.dismiss();
        this.keepTradeData = true;
        this.submitUnpack();
    }

    /**
     * Each radio option only swaps the explanatory text; the chosen option is read later through
     * isSecondChecked in onOptionDialogConfirm.
     */
    private void onUnpackOptionOne(View view) {
        this.partialSubmitDialog.setValueText(R.string.partial_unpack_tips);
    }

    private void onUnpackOptionTwo(View view) {
        this.partialSubmitDialog.setValueText(R.string.partial_unpack_patch_tips);
    }

    private void onOptionDialogCancel(View view) {
        this.partialSubmitDialog.dismiss();
    }

    /**
     * The second option sets keepTradeData to true, so the screen resets to search after success;
     * the first sets it to false, so the original trade is reloaded in print mode for further
     * work.
     */
    private void onOptionDialogConfirm(View view) {
        this.partialSubmitDialog.dismiss();
        this.keepTradeData = this.partialSubmitDialog.isSecondChecked();
        this.submitUnpack();
    }

    /**
     * Called when one barcode matches several details; the first match whose real balance is above
     * zero wins. For example, with balances 0, 2 and 5 the second detail is used, and if every
     * balance is zero or below the over-count error is shown.
     */
    private void onMultiDetailMatched(List<SplitTradeDetail> matchedDetails, String barCode) {
        if (matchedDetails == null || matchedDetails.size() == 0) {
            this.showNoMatchToast();
            return;
        }

        SplitTradeDetail detail = null;
        for (SplitTradeDetail matchedDetail : matchedDetails) {
            if (NumberUtil.toInt(matchedDetail.getRealBalanceNum()) > 0) {
                detail = matchedDetail;
                break;
            }
        }

        if (detail == null) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.sku_overbooking, Toast.LENGTH_SHORT);
        } else {
            handleMatchedDetail(detail, barCode);
        }
    }

    /**
     * Shared error feedback for a barcode with no match, used by the analyzer's not-found callback
     * and for an empty multiple-match list.
     */
    private void showNoMatchToast() {
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastRes(this, R.string.no_sku_message, Toast.LENGTH_SHORT);
    }

    /**
     * Handles one scanned detail, checking in order: remaining balance, serial numbers when both
     * the storage policy and the detail enable them, production batch when both enable it, and
     * otherwise a plain count. A plain count adds the quantity that BarCodeIndex.getSkuUnitSize
     * returns for the scanned code, so with 2 already counted and a code worth 6 the new value is
     * 8, which applyUnweaveSize then checks against the detail's num.
     */
    private void handleMatchedDetail(SplitTradeDetail matchedDetail, String barCode) {
        if (matchedDetail == null) {
            return;
        }
        if (NumberUtil.toInt(matchedDetail.getRealBalanceNum()) <= 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.sku_overbooking, Toast.LENGTH_SHORT);
        } else {
            if (enableSn && matchedDetail.getEnableSn()) {
                // Expected serial numbers must cover the detail's whole num when any are given;
                // with num 3 and two expected numbers the scan is rejected, while an empty list
                // lets the operator enter numbers freely.
                if (matchedDetail.getExpectSnList() != null && matchedDetail.getExpectSnList().size() > 0 && matchedDetail.getExpectSnList().size() < NumberUtil.toInt(matchedDetail.getNum())) {
                    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                    FeedbackUtils.showToastRes(this, R.string.expect_sn_list_size_less_than_detail_num, Toast.LENGTH_SHORT);
                } else {
                    // With exactly one expected serial number no input screen is opened; the event
                    // is posted right away with count 1 and is handled by
                    // onSubmitSerialNumberListEvent in this activity.
                    if (matchedDetail.getExpectSnList() != null && matchedDetail.getExpectSnList().size() == 1) {
                        SerialNumber sn = new SerialNumber();
                        sn.setSn(matchedDetail.getExpectSnList().get(0));
                        List<SerialNumber> serialNumberList = new ArrayList<>();
                        serialNumberList.add(sn);
                        EventBus.getDefault().post(new SubmitSerialNumberListEvent(matchedDetail, 1, serialNumberList, null, null));
                    } else {
                        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                        this.openSerialNumberInput(matchedDetail);
                    }
                }
            } else if (this.enableProduceBatch && matchedDetail.getEnableProduceBatchSn()) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                this.chooseProduceBatch(matchedDetail);
            } else {
                String unweaveSize = BarCodeIndex.getSkuUnitSize(barCode, matchedDetail);
                this.applyUnweaveSize(matchedDetail, String.valueOf(NumberUtil.toInt(matchedDetail.getUnweaveSize()) + NumberUtil.toInt(unweaveSize)), true);
            }
        }
    }

    /**
     * Once every print job has finished, the screen leaves the print layout through
     * resetAfterPrint.
     */
    @Override
    public void onAllPrinted() {
        super.onAllPrinted();
        this.resetAfterPrint();
    }

    /**
     * Submit needs a loaded trade, at least one counted detail and a patch delivery with an id. It
     * then compares the trade total with the counted total as text: with 5 items and 5 counted it
     * asks for a plain confirmation, and with 5 and 3 it shows the partial dialog, where the
     * operator chooses what follows.
     */
    @OnClick
    public void submit() {
        //防抖
        if (isFastClick()) {
            return;
        }

        if (originTrade == null || unweavedDetails == null || unweavedDetails.size() == 0) {
            FeedbackUtils.showToastRes(this, R.string.no_list_data_tip, Toast.LENGTH_SHORT);
            return;
        }

        if (delivery == null || StringUtils.isEmpty(delivery.getDeliveryId())) {
            FeedbackUtils.showToastRes(this, R.string.no_select_delivery, Toast.LENGTH_SHORT);
            return;
        }
        if (mTvSkuNum.getText().toString() == null || mTvPackedNum.getText().toString() == null || !mTvSkuNum.getText().toString().equals(mTvPackedNum.getText().toString())) {
            this.partialSubmitDialog.show();
        } else {
            this.confirmSubmitDialog.show();
        }
    }

    /**
     * A confirmed print also goes through resetAfterPrint, the same as onAllPrinted.
     */
    @Override
    protected void onPrintConfirmed() {
        super.onPrintConfirmed();
        this.resetAfterPrint();
    }

    @Override
    protected PrintModule createPrintModule() {
        return PrintModule.UNPACK_AND_PATCH;
    }

    /**
     * The print group holds only the trade created by the last submit; without a pendingTrade id
     * the trade list is null.
     */
    @Override
    protected GroupPrintParams createGroupParams() {
        String tradeId = pendingTrade != null ? pendingTrade.getTradeId() : null;
        List<String> tradeIds = StringUtils.isNotEmpty(tradeId) ? Collections.singletonList(tradeId): null;
        return new GroupPrintParams(workbenchCode, tradeIds);
    }

    /**
     * The hardware key acts like a tap on the left button, but only when that button is visible,
     * enabled and clickable, so it is inert while loading.
     */
    @Override
    protected void onPrimaryKeyUp() {
        if (this.mLayoutLeft.getVisibility() == View.VISIBLE && this.mLayoutLeft.isEnabled() && this.mLayoutLeft.isClickable()) {
            this.mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // The right button is clicked only when it is visible, enabled and clickable.
        if (this.mLayoutRight.getVisibility() == View.VISIBLE && this.mLayoutRight.isEnabled() && this.mLayoutRight.isClickable()) {
            this.mLayoutRight.performClick();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_out_unpack_and_patch;
    }

    @Override
    protected void onViewReady() {
        // do nothing
    }

    /**
     * While a request runs, both toolbar buttons, the input and manual print are disabled, so the
     * operator cannot submit twice or scan in the middle of a load.
     */
    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        this.mLayoutRight.setEnabled(false);
        this.mLayoutLeft.setEnabled(false);
        this.mEtInput.setEnabled(false);
        this.mTvManualPrint.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        this.mLayoutRight.setEnabled(true);
        this.mLayoutLeft.setEnabled(true);
        this.mEtInput.setEnabled(true);
        this.mTvManualPrint.setClickable(true);
    }

    /**
     * Returns the trade number of the trade created by the last submit, or an empty string when
     * there is none.
     */
    @Override
    public String getWorkbenchCode() {
        return this.pendingTrade != null ? this.pendingTrade.getTradeNo() : "";
    }

    @OnClick
    public void back() {
        this.onBackPressed();
    }

    /**
     * Reads the storage policy flags for serial numbers and production batches, and restores the
     * print switch and workbench code saved under the OUT_UNPACK_AND_PATCH key. The defective
     * inventory flag is applied to the adapter only if the adapter already exists. The screen
     * always starts in search mode through resetTradeState.
     */
    @Override
    protected void initData() {
        StoragePolicy storagePolicy = this.storageStore.getStoragePolicy();
        this.enableSn = storagePolicy != null && storagePolicy.getEnableSn();
        this.enableProduceBatch = storagePolicy != null && storagePolicy.getEnableProduceBatchSn();
        WsPrintConfig printConfig = this.sessionStore.getWsPrintConfig(WsPrintConfig.ConfigType.OUT_UNPACK_AND_PATCH.name());
        this.printEnabled = printConfig != null && printConfig.getEnabled();
        this.workbenchCode = printConfig != null ? printConfig.getWorkbenchCode() : null;

        if (this.detailAdapter != null) {
            this.detailAdapter.setCheckable(storagePolicy != null && storagePolicy.getEnableDefectiveInventory());
        }
        this.refreshPrintSwitch();
        this.resetTradeState();
    }

    /**
     * The chosen carrier comes back through ChangeDeliveryEvent, which onChangeDeliveryEvent
     * stores as the patch delivery.
     */
    @OnClick
    public void chooseDelivery() {
        DeliverySelectorActivity.launchWithExtras(this, false, false, false, false, Boolean.FALSE, false, 1, null, null);
    }

    /**
     * The dialog starts with the current switch state and workbench code, and its confirm result
     * goes to onPrintConfigChanged.
     */
    @OnClick
    public void configPrint() {
        this.printConfigDialog.setWorkbenchConfig(this.printEnabled, this.workbenchCode);
        this.printConfigDialog.show();
    }

    @Override
    protected void initServices() {
        super.initServices();
        this.tradeService = TradeRepositoryImpl.getInstance();
        this.workbenchService = WorkbenchServiceImpl.getInstance();
    }

    /**
     * Initial toolbar state; the submit button stays hidden until a trade is loaded and
     * showDetailLayout shows it.
     */
    @Override
    protected void initViews() {
        this.mToolbar.setContentInsetsAbsolute(0, 0);
        this.mLayoutLeft.setVisibility(View.VISIBLE);
        this.mIvLeft.setImageResource(R.mipmap.ic_back);
        this.mIvLeft.setVisibility(View.VISIBLE);
        this.mTvTitle.setText(R.string.unpack_and_patch);
        this.mTvTitle.setVisibility(View.VISIBLE);
        this.mLayoutRight.setVisibility(View.GONE);
        this.mTvRight.setText(R.string.submit);
        this.mTvRight.setTextColor(getResources().getColor(R.color.colorBlue));
        this.mTvRight.setVisibility(View.VISIBLE);
    }

    /**
     * Creates every dialog, the list adapter and the input listeners. Dialog fields are used by
     * the click handlers, so this must run before any of them can fire. Input can be submitted
     * three ways: the executable area of ExecutableEditText, the IME action, and the Enter key.
     */
    @Override
    protected void initListeners() {
        super.initListeners();

        this.manualPrintDialog = new CustomAlertDialog(this);
        this.manualPrintDialog.setTitleRes(R.string.manual_print_title);
        this.manualPrintDialog.setMessageWithWarningRes(R.string.manual_print_warning, R.string.warn_has_trades_need_print);
        this.manualPrintDialog.setNegativeButton(R.string.cancel, this::onDialogCancel);
        this.manualPrintDialog.setPositiveButton(R.string.confirm, this::onManualPrintConfirm);

        this.exitDialog = new CustomAlertDialog(this);
        this.exitDialog.setTitleRes(R.string.exit_dialog_title);
        this.exitDialog.setMessageRes(R.string.warn_exit_activity);
        this.exitDialog.setNegativeButton(R.string.cancel, this::onExitDialogCancel);
        this.exitDialog.setPositiveButton(R.string.confirm, this::onExitDialogConfirm);

        this.confirmSubmitDialog = new CustomAlertDialog(this);
        this.confirmSubmitDialog.setTitleRes(R.string.confirm_submit);
        this.confirmSubmitDialog.setMessageRes(R.string.warn_confirm_submit);
        this.confirmSubmitDialog.setNegativeButton(R.string.cancel, this::onSubmitCancel);
        this.confirmSubmitDialog.setPositiveButton(R.string.confirm, this::onSubmitConfirm);

        this.partialSubmitDialog = new RadioChoiceDialog(this);
        this.partialSubmitDialog.setTitleRes(R.string.confirm_submit);
        this.partialSubmitDialog.setValueText(R.string.partial_unpack_tips);
        this.partialSubmitDialog.setFirstOptionListener(R.string.finish_order, this::onUnpackOptionOne);
        this.partialSubmitDialog.setSecondOptionListener(R.string.support_patch_shipping, this::onUnpackOptionTwo);
        this.partialSubmitDialog.setNegativeButton(R.string.cancel, this::onOptionDialogCancel);
        this.partialSubmitDialog.setPositiveButton(R.string.confirm, this::onOptionDialogConfirm);

        this.printConfigDialog = new PrintWorkbenchConfigDialog(this);
        this.printConfigDialog.setOnConfirmListener(this::onPrintConfigChanged);

        this.skuNumEditDialog = new SkuNumEditDialog(this);
        this.skuNumEditDialog.setShowLocator(false);
        this.skuNumEditDialog.setCallback(this::onSkuNumEdited);

        this.mRvDetailList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        this.mRvDetailList.setHasFixedSize(true);

        this.detailAdapter = new UnpackAndPatchDetailAdapter(this);
        this.mRvDetailList.setAdapter(this.detailAdapter);

        // Both the execute watcher and the editor action listener lead to onInputSubmitted, which
        // clears the field first, so the same text is not processed twice.
        this.mEtInput.setExecutableArea(2);
        this.mEtInput.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                UnpackAndPatchActivity.this.onInputSubmitted();
            }

            @Override
            public void onContentChanged(EditText editText) {
                // do nothing
            }
        });
        this.mEtInput.setOnEditorActionListener(this::onEditorAction);
        this.mEtInput.requestFocus();
    }

    /**
     * Returns false so the touch is still delivered to the touched view after the keyboard is
     * hidden.
     */
    @OnTouch
    public boolean hideInput() {
        this.hideSoftInputFrom(this.mEtInput);
        return false;
    }

    /**
     * A fresh login closes this screen instead of continuing with the loaded trade.
     */
    @Override
    protected void onLoginSucceed(LoginResponse data) {
        this.finish();
    }

    /**
     * Manual printing needs a workbench code; without one the operator is told to pick a workbench
     * and no dialog opens.
     */
    @OnClick
    public void manualPrint() {
        if (StringUtils.isEmpty(this.workbenchCode)) {
            FeedbackUtils.showToastRes(this, R.string.select_workbench_to_print, Toast.LENGTH_SHORT);
            return;
        }
        this.manualPrintDialog.show();
    }

    /**
     * With a trade loaded, back asks for confirmation first, because leaving drops the counts;
     * otherwise the screen closes at once.
     */
    @Override
    public void onBackPressed() {
        if (this.originTrade != null) {
            this.exitDialog.show();
        } else {
            this.finish();
        }
    }

    /**
     * Handled only when AppManager reports this activity as the top one; the detail is cleared and
     * taken out of the submit list.
     */
    @Subscribe
    public void onCancelUnpackDetailEvent(CancelUnpackDetailEvent event) {
        if (!(AppManager.getInstance().getTopActivity() instanceof UnpackAndPatchActivity)) {
            return;
        }
        this.removeDetail(event.getSplitTradeDetail());
    }

    /**
     * Unlike the other handlers this has no top-activity check, so any ChangeDeliveryEvent with a
     * delivery replaces the patch delivery. Events without a delivery are ignored.
     */
    @Subscribe
    public void onChangeDeliveryEvent(ChangeDeliveryEvent event) {
        if (event.getDelivery() != null) {
            this.delivery = event.getDelivery();
            this.refreshDeliveryName();
        }
    }

    /**
     * Editing a serial number detail opens serial number input instead of the number dialog. Other
     * details open the number dialog limited to 0 through the detail's num, with exceeding
     * disabled and the current counted quantity prefilled; its result arrives in onSkuNumEdited.
     */
    @Subscribe
    public void onEditDetailNumEvent(SkuEntryHolder event) {
        if (!(AppManager.getInstance().getTopActivity() instanceof UnpackAndPatchActivity)) {
            return;
        }
        SplitTradeDetail detail = (SplitTradeDetail) event.getSku();
        if (enableSn && detail.getEnableSn()) {
            if (detail.getExpectSnList() != null && detail.getExpectSnList().size() > 0 && detail.getExpectSnList().size() < NumberUtil.toInt(detail.getNum())) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastRes(this, R.string.expect_sn_list_size_less_than_detail_num, Toast.LENGTH_SHORT);
            } else {
                this.openSerialNumberInput(detail);
            }
        } else {
            this.skuNumEditDialog.setAllowExceed(false);
            this.skuNumEditDialog.setLimit(0, NumberUtil.toInt(detail.getNum()), getString(R.string.enable_to_patch) + detail.getNum());
            this.skuNumEditDialog.showSku(null, detail.getUnweaveSize(), detail);
        }
    }

    /**
     * Only the first batch in the event is used. The detail to update is the first detail in
     * detailList whose production batch id equals that batch id, not the detail carried by the
     * event. The quantity added is the unit size of lastInput, the code scanned before the batch
     * choice.
     */
    @Subscribe
    public void onSubmitBulkPackageProduceBatchListEvent(SubmitBulkPackageProduceBatchListEvent event) {
        if (!(AppManager.getInstance().getTopActivity() instanceof UnpackAndPatchActivity)) {
            return;
        }

        SplitTradeDetail detail = (SplitTradeDetail) event.getSku();
        List<ProduceBatch> produceBatches = event.getProduceBatches();
        if (detail == null || produceBatches == null || produceBatches.size() == 0) {
            return;
        }

        ProduceBatch batch = produceBatches.get(0);
        SplitTradeDetail tempDetail = null;
        if (detailList != null && detailList.size() > 0) {
            for (SplitTradeDetail tempDetailData: detailList){
                if(StringUtils.isNotEmpty(tempDetailData.getProduceBatchId()) && tempDetailData.getProduceBatchId().equals(batch.getBatchId())){
                    tempDetail = tempDetailData;
                    break;
                }
            }
        }
        if (tempDetail == null) {
            return;
        }

        String unweaveSize = BarCodeIndex.getSkuUnitSize(this.lastInput, tempDetail);
        this.applyUnweaveSize(tempDetail, String.valueOf(NumberUtil.toInt(unweaveSize) + NumberUtil.toInt(tempDetail.getUnweaveSize())), false);
    }

    /**
     * Applies serial numbers entered for a detail, looked up by keyId in detailMap so the instance
     * held by this screen is updated. A count of 0 removes the detail from the package; otherwise
     * the serial list replaces the old one and the count becomes the counted quantity, for example
     * 3 numbers set it to 3.
     */
    @Subscribe
    public void onSubmitSerialNumberListEvent(SubmitSerialNumberListEvent event) {
        if (!(AppManager.getInstance().getTopActivity() instanceof UnpackAndPatchActivity)) {
            return;
        }

        SplitTradeDetail detail = (SplitTradeDetail) event.getSku();
        if (!this.enableSn || detail == null || !detail.getEnableSn()) {
            return;
        }

        SplitTradeDetail tempDetail = this.detailMap.get(detail.getKeyId());
        if (tempDetail == null) {
            return;
        }

        List<SerialNumber> serialNumberList = event.getSerialNumbers();
        int count = event.getCount();
        if (count == 0) {
            this.removeDetail(tempDetail);
        } else {
            tempDetail.setSnList(serialNumberList);
            this.applyUnweaveSize(tempDetail, String.valueOf(count), false);
        }
    }

    /**
     * 拆包的入口
     * @param context 上下文对象
     */
    public static void start(Context context) {
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance in the task instead of stacking a
        // second copy of this screen.
        Intent intent = new Intent(context, UnpackAndPatchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Requires originTrade to be set, since its trade id is passed along. The detail's num is the
     * most numbers that may be entered, and both the numbers entered so far and the expected ones
     * are passed.
     */
    private void openSerialNumberInput(SplitTradeDetail detail) {
        UnpackInputSerialNumberActivity.launch(this, this.originTrade.getTradeId(), NumberUtil.toInt(detail.getNum()), detail, detail.getSnList(), detail.getExpectSnList());
    }

    /**
     * printEnabled is updated at once. A workbench is looked up only when printing is on and a
     * code was typed; otherwise the workbench code is cleared and the config is saved immediately.
     */
    private void onPrintConfigChanged(boolean enable, String workbenchCode) {
        this.printEnabled = enable;
        if (enable && StringUtils.isNotEmpty(workbenchCode)) {
            this.loadWorkbench(workbenchCode);
        } else {
            this.workbenchCode = null;
            this.saveWsPrintConfig();
        }
    }

    /**
     * The result arrives in onWorkbenchLoaded or onWorkbenchFailed, both of which dismiss the
     * loading state that this method shows.
     */
    private void loadWorkbench(String workbenchId) {
        this.showLoading();
        this.workbenchService.loadWorkbench(workbenchId, new ResponseCallback<GetWorkbenchResponse>(this) {
            @Override
            public void onError(int code, String errorMessage) {
                UnpackAndPatchActivity.this.onWorkbenchFailed(errorMessage);
            }

            @Override
            public void onSuccess(GetWorkbenchResponse data) {
                UnpackAndPatchActivity.this.onWorkbenchLoaded(data.getWorkbenchCode());
            }
        });
    }

    /**
     * On failure the config is still saved, with the new printEnabled value and the previous
     * workbench code, and the config dialog stays open so the operator can retry.
     */
    private void onWorkbenchFailed(String errorMessage) {
        this.dismissLoading();
        FeedbackUtils.showToastMessage(this, errorMessage == null ? getString(R.string.load_workbench_failed) : errorMessage, Toast.LENGTH_SHORT);
        this.saveWsPrintConfig();
    }

    /**
     * Stores the code returned by the server rather than the typed value, saves the config and
     * closes the dialog.
     */
    private void onWorkbenchLoaded(String workbenchCode) {
        this.dismissLoading();
        UnpackAndPatchActivity.this.workbenchCode = workbenchCode;
        this.saveWsPrintConfig();
        this.printConfigDialog.dismiss();
    }

    /**
     * Saved under the same key that initData reads, so the setting is restored the next time the
     * screen opens.
     */
    private void saveWsPrintConfig() {
        WsPrintConfig printConfig = new WsPrintConfig(printEnabled, workbenchCode);
        this.sessionStore.savePrintWorkbenchConfig(WsPrintConfig.ConfigType.OUT_UNPACK_AND_PATCH.name(), printConfig);
        this.refreshPrintSwitch();
    }

    /**
     * Printing needs all three: the switch on, a workbench code, and a trade created by a submit.
     */
    private boolean isPrintReady() {
        return this.printEnabled && StringUtils.isNotEmpty(this.workbenchCode) && this.pendingTrade != null;
    }

    /**
     * printMode is true only for the reload after a submit; it makes fillTradeInfo keep the chosen
     * patch delivery and makes onOwnerPolicyLoaded start printing.
     */
    private void loadUnpackingTrade(String inputId, boolean printMode) {
        this.showLoading();
        this.tradeService.loadUnpackingTrade(inputId, new ResponseCallback<GetUnpackingTradeResponse>(this) {
            @Override
            public void onError(int code, String errorMessage) {
                UnpackAndPatchActivity.this.onLoadTradeFailed(errorMessage, printMode);
            }

            @Override
            public void onSuccess(GetUnpackingTradeResponse data) {
                UnpackAndPatchActivity.this.onTradeLoaded(data.getTrade(), data.getDetailList(), printMode);
            }
        });
    }

    /**
     * A failed load drops any trade already shown. In print mode the reload failure still tries to
     * print the new trade, using a message that the trade was unpacked by others when the server
     * sends none. In search mode it plays the error sound and falls back to a not-found message.
     */
    private void onLoadTradeFailed(String errorMessage, boolean printMode) {
        this.dismissLoading();
        if (this.originTrade != null) {
            this.resetTradeState();
        }
        if (printMode) {
            if (!StringUtils.isNotEmpty(errorMessage)) {
                errorMessage = getString(R.string.trade_unpacked_by_others);
            }
            this.enterPrintMode();
        } else {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            if (!StringUtils.isNotEmpty(errorMessage)) {
                errorMessage = getString(R.string.trade_not_found);
            }
        }
        FeedbackUtils.showToastMessage(this, errorMessage, Toast.LENGTH_SHORT);
    }

    /**
     * An empty detail list is treated as a failed load. Loading is dismissed before the owner
     * policy request, which shows it again, so the two loading phases do not overlap.
     */
    private void onTradeLoaded(Trade trade, List<SplitTradeDetail> detailList, boolean printMode) {
        if (trade == null || detailList == null || detailList.size() == 0) {
            this.onLoadTradeFailed(null, printMode);
            return;
        }
        this.dismissLoading();
        this.originTrade = trade;
        this.detailList = detailList;
        this.loadOwnerPolicy(printMode);
    }

    /**
     * Without an owner id, or when the policy request fails, loading continues with a null policy
     * instead of stopping. Only the first policy in the response is used.
     */
    private void loadOwnerPolicy(boolean printMode) {
        String ownerId = this.originTrade != null ? this.originTrade.getOwnerId() : null;
        if (StringUtils.isEmpty(ownerId)) {
            this.onOwnerPolicyLoaded(null, printMode);
            return;
        }

        this.showLoading();
        this.ownerRepository.fetchStorageOwnerPolicies(Collections.singletonList(ownerId), new ResponseCallback<GetStorageOwnerPolicyListResponse>(this) {
            @Override
            public void onError(int code, String errorMessage) {
                UnpackAndPatchActivity.this.onOwnerPolicyLoaded(null, printMode);
            }

            @Override
            public void onSuccess(GetStorageOwnerPolicyListResponse data) {
                List<StorageOwnerPolicy> policyList = data.getPolicyList();
                StorageOwnerPolicy policy = policyList != null && policyList.size() > 0 ? policyList.get(0) : null;
                UnpackAndPatchActivity.this.onOwnerPolicyLoaded(policy, printMode);
            }
        });
    }

    /**
     * Must run after originTrade and detailList are set: the barcode index is built first so that
     * rebuildDetailMaps can add every detail to it. The screen then switches to scan mode, fills
     * the trade info and draws the list without highlighting any row.
     */
    private void onOwnerPolicyLoaded(StorageOwnerPolicy policy, boolean printMode) {
        this.dismissLoading();
        this.ownerPolicy = policy;

        this.initBarCodeAnalyzer();
        this.rebuildDetailMaps();

        this.showDetailLayout();
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        this.fillTradeInfo(printMode);
        this.refreshDetailList(null);

        if (printMode) {
            this.enterPrintMode();
        }
    }

    /**
     * Switches to scan mode; the input hint changes to scanning and the submit button appears in
     * its default blue.
     */
    private void showDetailLayout() {
        this.searchMode = false;
        this.mTvEmpty.setVisibility(View.GONE);

        this.mLayoutInfo.setVisibility(View.VISIBLE);
        this.mLayoutDetail.setVisibility(View.VISIBLE);
        this.mLayoutPrintSwitch.setVisibility(View.VISIBLE);

        this.mTvManualPrint.setVisibility(View.GONE);

        this.mLayoutRight.setVisibility(View.VISIBLE);
        this.mTvRight.setTextColor(getResources().getColor(R.color.colorBlue));
        this.mTvRight.setVisibility(View.VISIBLE);

        this.mLayoutInput.setVisibility(View.VISIBLE);
        this.mEtInput.setHint(R.string.trade_hint_scan);

        this.mRvDetailList.scrollToPosition(0);
    }

    /**
     * Leaves only the trade info, the print switch and the manual print action visible. searchMode
     * is left unchanged, but the input is hidden, so nothing can be scanned while printing.
     */
    private void showPrintLayout() {
        this.mTvEmpty.setVisibility(View.GONE);

        this.mLayoutInfo.setVisibility(View.VISIBLE);
        this.mLayoutDetail.setVisibility(View.GONE);
        this.mLayoutPrintSwitch.setVisibility(View.VISIBLE);

        this.mTvManualPrint.setVisibility(View.VISIBLE);

        this.mLayoutInput.setVisibility(View.GONE);
        this.mLayoutRight.setVisibility(View.GONE);
    }

    /**
     * Search mode hides the trade views and the submit button; the next input is treated as a
     * trade to load.
     */
    private void showSearchLayout() {
        this.searchMode = true;
        this.mTvEmpty.setVisibility(View.VISIBLE);

        this.mLayoutInfo.setVisibility(View.GONE);
        this.mLayoutDetail.setVisibility(View.GONE);
        this.mLayoutPrintSwitch.setVisibility(View.VISIBLE);

        this.mTvManualPrint.setVisibility(View.GONE);
        this.mLayoutRight.setVisibility(View.GONE);

        this.mLayoutInput.setVisibility(View.VISIBLE);
        this.mEtInput.setHint(R.string.trade_hint_search);
    }

    /**
     * The on look, blue stroke and visible workbench code, requires both the switch and a
     * non-empty workbench code; a switch that is on without a code looks off.
     */
    private void refreshPrintSwitch() {
        this.mLayoutPrintSwitch.setBackgroundResource(this.printEnabled && StringUtils.isNotEmpty(this.workbenchCode) ? R.drawable.shape_radius_4_blue_stroke : R.drawable.shape_radius_4_breath_like);
        this.mIvPrintSwitch.setBackgroundResource(this.printEnabled && StringUtils.isNotEmpty(this.workbenchCode) ? R.color.colorSwitchOn : R.color.colorBlue);
        this.mTvWorkbenchCode.setVisibility(this.printEnabled && StringUtils.isNotEmpty(this.workbenchCode) ? View.VISIBLE : View.GONE);
        this.mTvWorkbenchCode.setText(this.workbenchCode);
    }

    /**
     * The patch carrier is shown only when both its name and id are present; otherwise the label
     * is blank.
     */
    private void refreshDeliveryName() {
        if (this.delivery == null || !StringUtils.isNotEmpty(this.delivery.getDeliveryName()) || !StringUtils.isNotEmpty(this.delivery.getDeliveryId())) {
            this.mTvPatchDelivery.setText("");
        } else {
            this.mTvPatchDelivery.setText(this.delivery.getDeliveryName());
        }
    }

    /**
     * Expects originTrade to be set, since the trade total is read from it. With detail quantities
     * 2, 0 and 3 the counted total is 5 and the submit text turns red; a total of 0 turns it back
     * to blue. A non-null updateDetail is scrolled to and highlighted.
     */
    private void refreshDetailList(SplitTradeDetail updateDetail) {
        if (this.detailAdapter == null) {
            return;
        }
        if (updateDetail != null){
            int index = detailList.indexOf(updateDetail);
            if (index > -1) {
                this.mRvDetailList.smoothScrollToPosition(index);
            }
        }
        this.detailAdapter.setSelectedDetail(updateDetail);
        this.detailAdapter.setDetails(this.detailList);
        this.detailAdapter.notifyDataSetChanged();

        int packageNum = 0;
        if (this.detailList != null && this.detailList.size() > 0) {
            for (SplitTradeDetail detail: this.detailList) {
                packageNum += NumberUtil.toInt(detail.getUnweaveSize());
            }
        }

        this.mTvPackedNum.setText(String.valueOf(packageNum));
        this.mTvSkuNum.setText(String.valueOf(this.originTrade.getSkuNum()));

        if (packageNum > 0) {
            this.mTvRight.setTextColor(getResources().getColor(R.color.colorRed));
        } else {
            this.mTvRight.setTextColor(getResources().getColor(R.color.colorBlue));
        }
    }

    /**
     * Resets the counted total on screen to 0. Outside print mode the patch delivery defaults to
     * the trade's own carrier when both its name and id exist and is cleared otherwise; in print
     * mode the delivery chosen before the submit is kept.
     */
    private void fillTradeInfo(boolean printMode) {
        if (this.originTrade == null) {
            return;
        }

        this.mTvTradeNo.setText(this.originTrade.getTradeNo());
        this.mTvDelivery.setText(this.originTrade.getDeliveryName());
        this.mTvExpressNo.setText(this.originTrade.getExpressNo());
        this.mTvReceiverName.setText(this.originTrade.getReceiverName());
        this.mTvReceiverMobile.setText(this.originTrade.getReceiverMobile());
        this.mTvReceiverAddress.setText(this.originTrade.getReceiverFullAddress());

        this.mTvSkuNum.setText(String.valueOf(this.originTrade.getSkuNum()));
        this.mTvPackedNum.setText(String.valueOf(0));

        if (!printMode) {
            if (StringUtils.isNotEmpty(this.originTrade.getDeliveryName()) && StringUtils.isNotEmpty(this.originTrade.getDeliveryId())) {
                Delivery delivery = new Delivery();
                delivery.setDeliveryName(this.originTrade.getDeliveryName());
                delivery.setDeliveryId(this.originTrade.getDeliveryId());
                this.delivery = delivery;
            } else {
                this.delivery = null;
            }
            this.refreshDeliveryName();
        }
    }

    /**
     * Rebuilds every lookup for the current detailList. Batch-enabled details that have both a
     * batch id and a batch number are grouped under the box rule id for boxes and the sku id
     * otherwise; LinkedHashMap keeps each group in detailList order.
     */
    private void rebuildDetailMaps() {
        this.batchDetailMap = new LinkedHashMap<>();
        this.detailMap = new HashMap<>();
        if (this.barCodeAnalyzer != null) {
            this.barCodeAnalyzer.clear();
        }

        for (SplitTradeDetail detail: this.detailList) {
            String suffix = detail.getType() == LocInvType.BOX.key ? detail.getBoxRuleId() : detail.getSkuId();
            if (detail.getEnableProduceBatchSn() && StringUtils.isNotEmpty(detail.getProduceBatchId()) && StringUtils.isNotEmpty(detail.getProduceBatchNo())) {
                List<SplitTradeDetail> details = this.batchDetailMap.get(suffix);
                if (details == null) {
                    details = new ArrayList<>();
                }

                details.add(detail);
                this.batchDetailMap.put(suffix, details);
            }

            // keyId must be unique across details, since a later detail with the same key replaces
            // the earlier one here.
            this.detailMap.put(detail.getKeyId(), detail);

            // Serial numbers that arrive with the trade become the expected list, and snList is
            // emptied, so from here on snList holds only the numbers entered on this screen.
            if (detail.getEnableSn() && detail.getSnList() != null && detail.getSnList().size() > 0) {
                List<String> snCodes = new ArrayList<>();
                for (SerialNumber serialNumber: detail.getSnList()) {
                    snCodes.add(serialNumber.getSn());
                }
                detail.setSnList(null);
                detail.setExpectSnList(snCodes);
            }

            if (this.barCodeAnalyzer != null) {
                this.barCodeAnalyzer.add(detail);
            }
        }
    }

    /**
     * 提交拆包商品
     */
    private void submitUnpack() {
        // Before sending, every counted detail gets its entered serial numbers joined with
        // semicolons into unweaveSnCodes; a detail without numbers gets the join of an empty list.
        if (this.originTrade == null || this.delivery == null || this.unweavedDetails == null || this.unweavedDetails.size() == 0) {
            return;
        }
        this.showLoading();

        for (SplitTradeDetail detail : unweavedDetails) {
            List<SerialNumber> serialNumberList = detail.getSnList();
            List<String> serialNumbers = new ArrayList<>();
            if (serialNumberList != null && serialNumberList.size() > 0) {
                for (SerialNumber serialNumber: serialNumberList) {
                    serialNumbers.add(serialNumber.getSn());
                }
            }
            detail.setUnweaveSnCodes(StringUtils.joinWithSemicolon(serialNumbers));
        }

        this.tradeService.submitUnpackingTrade(this.originTrade.getTradeId(), this.delivery.getDeliveryId(), this.unweavedDetails, new ResponseCallback<SubmitUnpackAndPatchResponse>(this) {
            @Override
            public void onError(int code, String errorMessage) {
                UnpackAndPatchActivity.this.showSubmitFailed(errorMessage);
            }

            @Override
            public void onSuccess(SubmitUnpackAndPatchResponse data) {
                // The response carries only the new trade id and number. This minimal Trade is
                // enough for getWorkbenchCode and createGroupParams.
                Trade trade = new Trade();
                trade.setTradeId(data.getNewTradeId());
                trade.setTradeNo(data.getNewTradeNo());
                UnpackAndPatchActivity.this.onUnpackSuccess(trade);
            }
        });
    }

    /**
     * Clears the counted quantity and any serial numbers of the detail, drops it from the submit
     * list and redraws with it highlighted; a null detail is ignored.
     */
    private void removeDetail(SplitTradeDetail detail) {
        if (detail == null) {
            return;
        }
        detail.setUnweaveSize(String.valueOf(0));
        detail.setSnList(null);
        detail.setUnweaveSnCodes(null);
        if (this.unweavedDetails != null) {
            this.unweavedDetails.remove(detail);
        }
        this.refreshDetailList(detail);
    }

    /**
     * A failure keeps all counts and the loaded trade so the operator can submit again; an empty
     * server message is replaced by a generic unpack failure text.
     */
    private void showSubmitFailed(String errorMessage) {
        this.dismissLoading();
        if (!StringUtils.isNotEmpty(errorMessage)) {
            errorMessage = getString(R.string.unpack_failed);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(this, errorMessage, Toast.LENGTH_SHORT);
    }

    /**
     * The new trade becomes pendingTrade and the submit list is cleared. When printing is ready,
     * keepTradeData true prints the new trade right away, while false reloads the original trade
     * in print mode, which prints after the reload. When printing is not ready, true returns to
     * search and false reloads the original trade so more items can be split off.
     */
    private void onUnpackSuccess(Trade trade) {
        this.dismissLoading();
        FeedbackUtils.showToastRes(this, R.string.unpack_success, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
        this.pendingTrade = trade;
        this.unweavedDetails = null;
        if (this.isPrintReady()) {
            if (this.keepTradeData) {
                this.enterPrintMode();
            } else {
                this.loadUnpackingTrade(this.originTrade.getTradeNo(), true);
            }
        } else {
            if (this.keepTradeData) {
                this.resetTradeState();
            } else {
                this.loadUnpackingTrade(this.originTrade.getTradeNo(), true);
            }
        }
    }

    /**
     * size is the new total counted quantity, not an increment. A total above the detail's num is
     * rejected with no change, for example 5 against num 4. A total of "0" removes the detail; any
     * other value adds the detail once to unweavedDetails and redraws.
     */
    private void applyUnweaveSize(SplitTradeDetail detail, String size, boolean showSuccessFeedback) {
        if (detail == null) {
            return;
        }

        if (NumberUtil.toInt(detail.getNum()) < NumberUtil.toInt(size)) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.sku_overbooking, Toast.LENGTH_SHORT);
            return;
        }

        detail.setUnweaveSize(size);
        if (size.equals(String.valueOf(0))) {
            this.removeDetail(detail);
        } else {
            if (showSuccessFeedback) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            }
            if (this.unweavedDetails == null) {
                this.unweavedDetails = new ArrayList<>();
            }
            if (!this.unweavedDetails.contains(detail)) {
                this.unweavedDetails.add(detail);
            }
            this.refreshDetailList(detail);
        }
    }

    /**
     * Does nothing when printing is not ready, leaving the current layout in place.
     */
    private void enterPrintMode() {
        if (this.isPrintReady()) {
            this.showPrintLayout();
            this.startPrint();
        }
    }

    /**
     * showDetailLayout sets searchMode to false, and then resetTradeState switches back to search
     * mode when keepTradeData is set or no trade is loaded (its reload failed). pendingTrade is
     * cleared last, after any reset.
     */
    private void resetAfterPrint() {
        this.showDetailLayout();
        if (this.keepTradeData || this.originTrade == null) {
            this.resetTradeState();
        }
        this.pendingTrade = null;
    }

    /**
     * Returns to search mode and drops the loaded trade, its details, the chosen delivery and the
     * keepTradeData choice. pendingTrade is kept, so a following print still has the new trade.
     */
    private void resetTradeState() {
        this.showSearchLayout();
        this.ownerPolicy = null;
        this.originTrade = null;
        this.delivery = null;
        this.detailList = null;
        this.unweavedDetails = null;
        this.batchDetailMap = null;
        this.keepTradeData = false;
    }

    /**
     * The field is cleared and the keyboard hidden before the input is dispatched, so an empty or
     * blank input only clears the field. The trimmed text is kept in lastInput for the batch event
     * handler. In scan mode, matching needs the index that onOwnerPolicyLoaded builds.
     */
    private void onInputSubmitted() {
        String inputId = this.mEtInput.getText() != null ? this.mEtInput.getText().toString().trim() : "";
        this.mEtInput.setText("");
        this.hideInput();
        if (StringUtils.isEmpty(inputId)) {
            return;
        }
        this.lastInput = inputId;
        if (this.searchMode) {
            this.loadUnpackingTrade(inputId, false);
        } else if (this.barCodeAnalyzer != null) {
            this.barCodeAnalyzer.match(inputId);
        }
    }

    /**
     * Box details never use batch selection. Only batches of the same sku that still have a
     * positive real balance are offered: none shows the over-count error, exactly one is applied
     * at once by posting the batch event, and two or more open the selection screen.
     */
    private void chooseProduceBatch(final SplitTradeDetail detail) {
        if (detail.getType() == LocInvType.BOX.key) {
            return;
        }

        String suffix = detail.getSkuId();
        List<SplitTradeDetail> tempDetailList = this.batchDetailMap.get(suffix);
        if (tempDetailList == null || tempDetailList.size() == 0) {
            return;
        }

        List<ProduceBatch> produceBatches = new ArrayList<>();
        ProduceBatch produceBatch;
        for (SplitTradeDetail batchDetail: tempDetailList) {
            if (NumberUtil.toInt(batchDetail.getRealBalanceNum()) > 0) {
                produceBatch = new ProduceBatch();
                produceBatch.setBatchId(batchDetail.getProduceBatchId());
                produceBatch.setBatchNo(batchDetail.getProduceBatchNo());
                produceBatch.setProduceDate(batchDetail.getProduceDate());
                produceBatch.setExpireDate(batchDetail.getExpireDate());
                produceBatch.setExtPropList(batchDetail.getProduceBatchExtPropList());
                produceBatches.add(produceBatch);
            }
        }

        if (produceBatches.size() == 0) {
            FeedbackUtils.showToastRes(this, R.string.sku_overbooking, Toast.LENGTH_SHORT);
        } else if (produceBatches.size() == 1) {
            EventBus.getDefault().post(new SubmitBulkPackageProduceBatchListEvent(detail, produceBatches));
        } else {
            SimpleProduceBatchSelectActivity.start(this, detail, produceBatches);
        }
    }

    /**
     * Builds a new barcode index for the current owner policy, matching without regard to letter
     * case. Its callbacks send the no-match, multiple-match and single-match results to the
     * handlers above.
     */
    private void initBarCodeAnalyzer() {
        BarCodeIndex.Builder<SplitTradeDetail> builder = new BarCodeIndex.Builder<>();
        builder.policy(this.ownerPolicy);
        builder.keyProvider(new BarCodeIndex.KeyProvider<SplitTradeDetail>() {
            @Override
            public String getKey(Object entity, String source) {
                // The key is built from an owner part and a brand part, each defaulting to "-1"
                // when missing, and a source of "#" forces the brand part to "#". For example, a
                // Sku with owner "12" and no brand gives the parts "12" and "-1".
                String ownerId, brandId;
                if (entity instanceof Sku) {
                    ownerId = (((Sku) entity).getOwnerId() == null) ? "-1" : ((Sku) entity).getOwnerId();
                    brandId = (((Sku) entity).getBrandId() == null) ? "-1" : ((Sku) entity).getBrandId();
                } else if (entity instanceof StorageOwnerPolicy) {
                    ownerId = (((StorageOwnerPolicy) entity).getOwnerId() == null) ? "-1" : ((StorageOwnerPolicy) entity).getOwnerId();
                    brandId = "#";
                } else if (entity instanceof BarCodeFixedRule) {
                    ownerId = (((BarCodeFixedRule) entity).getOwnerId() == null) ? "-1" : ((BarCodeFixedRule) entity).getOwnerId();
                    brandId = source;
                } else {
                    ownerId = "-1";
                    brandId = "-1";
                }
                return StringUtils.joinNonEmpty("_", ownerId, (source == null || !source.equals("#")) ? brandId : "#");
            }

            @Override
            public Map<String, List<String>> getIndexKeys(SplitTradeDetail data) {
                Map<String, List<String>> keyMap = new HashMap<>();
                // Box details are matched only by their box code, at high priority. Other details
                // use the barcodes of their fractional units at high priority and their full
                // barcode list at low priority.
                if (data.getType() == LocInvType.BOX.key) {
                    List<String> boxKeyList = new ArrayList<>();
                    boxKeyList.add(data.getBoxCode());
                    keyMap.put("barcode_priority_high", boxKeyList);
                } else {
                    List<SkuFractUnit> fractUntiList = data.getSkuFractUnitList();
                    List<String> lowPriorityIndexKeys = data.getTotalBarCodeList();
                    List<String> highPriorityIndexKeys = new ArrayList<>();
                    if (fractUntiList != null && fractUntiList.size() > 0) {
                        for (SkuFractUnit fractUnit: fractUntiList) {
                            highPriorityIndexKeys.add(fractUnit.getBarCode());
                        }
                    }
                    keyMap.put("barcode_priority_high", highPriorityIndexKeys);
                    keyMap.put("barcode_priority_low", lowPriorityIndexKeys);
                }
                return keyMap;
            }

            // Uses the same suffix rule as rebuildDetailMaps: the box rule id for boxes and the
            // sku id for everything else.
            @Override
            public String getSuffix(SplitTradeDetail data) {
                return data.getType() == LocInvType.BOX.key ? data.getBoxRuleId() : data.getSkuId();
            }
        });
        builder.callback(new BarCodeIndex.MatchCallback<SplitTradeDetail>() {
            @Override
            public void onNotFound(String source) {
                UnpackAndPatchActivity.this.showNoMatchToast();
            }

            @Override
            public void onMultipleMatch(List<SplitTradeDetail> data, String source) {
                UnpackAndPatchActivity.this.onMultiDetailMatched(data, source);
            }

            @Override
            public void onSingleMatch(SplitTradeDetail data, String source) {
                UnpackAndPatchActivity.this.handleMatchedDetail(data, source);
            }
        });
        builder.ignoreCase(true);
        this.barCodeAnalyzer = builder.build();
    }
}
