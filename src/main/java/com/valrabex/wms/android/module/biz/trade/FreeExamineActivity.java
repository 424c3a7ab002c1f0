/*
 * Runs examination of the loose items of one trade: the caller passes the trade, wave id and an
 * optional target SKU in the Intent, and posts the item rows as a sticky EventBus event. When the
 * view is ready, the screen reads warehouse, user and print settings. It then queries exception
 * trades for the trade; if there are none, or the query fails, it loads the owner policy, builds
 * the barcode index and the key map, and marks the target SKU as examined. A scan goes either to a
 * server serial-number lookup or straight to the local barcode index, and each match raises a
 * row's examined count or opens the serial-number screen. Serial numbers are sent to the server,
 * and the codes it rejects are flagged on their rows. When every row is complete and none is
 * flagged, the trade is submitted automatically or after a confirmation, and a successful submit
 * either prints to the chosen workbench or closes the screen while posting a ScanStopEvent.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import com.google.android.material.appbar.AppBarLayout;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.SubmitSerialNumberListEvent;
import com.valrabex.wms.android.event3.EditExamineSkuNumEvent;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.scan.content.ScanContentBuilder;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.service2.WorkbenchService;
import com.valrabex.wms.android.service2.WorkbenchServiceImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.event.trade.SendFreeExamineDataEvent;
import com.valrabex.wms.android.event.trade.ConfirmExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.IgnoreExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.ScanStopEvent;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.common.TradeCommitLog;
import com.valrabex.wms.android.model.equipment.GetWorkbenchResponse;
import com.valrabex.wms.android.model.goods.GoodsType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuFractUnit;
import com.valrabex.wms.android.model.inv.IllegalSerialNumber;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.inv.SnExtInfo;
import com.valrabex.wms.android.model.inv.SnInfo;
import com.valrabex.wms.android.model.print.ws.PrintModule;
import com.valrabex.wms.android.model.print.ws.WsPrintConfig;
import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.storage.GetStorageOwnerPolicyListResponse;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.trade.ExamineDetail;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.trade.GetExceptionTradeListResponse;
import com.valrabex.wms.android.model.trade.GetTradeSkuSnListResponse;
import com.valrabex.wms.android.model.trade.PerformanceCountType;
import com.valrabex.wms.android.model.trade.SnReturnObject;
import com.valrabex.wms.android.model.trade.SubmitTradeResponse;
import com.valrabex.wms.android.model.trade.SubmitTradeSnListResponse;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.trade.TradeStatus;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.User;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.PrintWorkbenchConfigDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.inv.InputSerialNumberActivity;
import com.valrabex.wms.android.module.print.ws.GroupPrintParams;
import com.valrabex.wms.android.module.print.ws.WebSocketPrintActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 零散验货界面
 */
public class FreeExamineActivity extends WebSocketPrintActivity {
    /**
     * 是否启用三方订单及ERP多货主开关
     */
    private boolean enable3PL = false;
    /**
     * 是否启用序列号录入
     */
    private boolean enableSnInput = false;
    /**
     * 是否开启当前订单没有验完时强制提交
     */
    private boolean forceSubmitExamine = false;
    /**
     * 零散单验货完是否自动完成
     */
    private boolean autoSubmitFreeExamine = false;
    /**
     * 是否强制提交
     */
    private boolean forceSubmit = false;
    /**
     * 是否开启赠品自动验货
     */
    private boolean autoExamineGift = false;
    /**
     * 是否启用扫描序列号校验
     */
    private boolean enableScanSn;
    /**
     * 订单数据
     */
    private Trade trade;
    /**
     * 货主策略
     */
    private StorageOwnerPolicy ownerPolicy;
    /**
     * 指定SKU
     */
    private Sku sku;
    /**
     * 零散验货商品列表
     */
    private List<ExamineDetail> examineDetailList;
    /**
     * 零散验货商品列表Key
     */
    private Map<String, ExamineDetail> detailMap;
    /**
     * 条码解析器
     */
    private BarCodeIndex<ExamineDetail> barcodeAnalyzer;
    /**
     * 波次号
     */
    private String waveId;
    /**
     * 列表适配器
     */
    private ExamineDetailAdapter examineAdapter;
    /**
     * 是否启用打印
     */
    private boolean printEnabled;
    /**
     * 打印工作台
     */
    private String workbenchCode;
    /**
     * 扫描内容构造器
     */
    private ScanContentBuilder inputHintHelper;
    @BindView(R.id.layout_trade_info)
    AppBarLayout mLayoutTrade;
    /**
     * 订单号
     */
    @BindView(R.id.tv_finish_trade_trade_no)
    TextView mTvTradeNo;
    /**
     * 货主
     */
    @BindView(R.id.layout_owner)
    View mLayoutOwner;
    /**
     * 货主
     */
    @BindView(R.id.tv_owner)
    TextView mTvOwner;
    /**
     * 统计
     */
    @BindView(R.id.tv_sku_num)
    TextView mTvSkuNum;
    /**
     * 快递单号
     */
    @BindView(R.id.tv_bind_trade_message)
    TextView mTvBindTradeMessage;
    /**
     * 绑定物流信息
     */
    @BindView(R.id.tv_bind_delivery_message)
    TextView mTvBindDeliveryMessage;
    /**
     * 收货人信息
     */
    @BindView(R.id.tv_buyer_name)
    TextView mTvBuyerName;
    /**
     * 收货人电话
     */
    @BindView(R.id.tv_buyer_phone_num)
    TextView mTvBuyerPhoneNum;
    /**
     * 买家留言
     */
    @BindView(R.id.tv_buyer_msg)
    TextView mTvBuyerMsg;
    /**
     * 打印批次
     */
    @BindView(R.id.tv_print_msg)
    TextView mTvPrintMsg;
    @BindView(R.id.layout_bind)
    View mLayoutBind;
    /**
     * 打印任务
     */
    @BindView(R.id.layout_print_task)
    View mLayoutPrintTask;
    /**
     * 扫描框
     */
    @BindView(R.id.layout_scan)
    View mLayoutScan;
    /**
     * 手动打印
     */
    @BindView(R.id.layout_manual_print)
    View mLayoutManualPrint;
    /**
     * 打印选择
     */
    @BindView(R.id.layout_print_switch)
    View mLayoutPrintSwitch;
    /**
     * 打印开关
     */
    @BindView(R.id.iv_print_switch)
    ImageView mIvPrintSwitch;
    /**
     * 选择的打印工作台
     */
    @BindView(R.id.tv_workbench_code)
    TextView mTvWorkbenchCode;
    /**
     * 商品列表
     */
    @BindView(R.id.rv_detail_list)
    RecyclerView mRvDetailList;
    /**
     * 验货条码输入
     */
    @BindView(R.id.et_input)
    ExecutableEditText mEtInput;
    /**
     * Left toolbar area; initData shows it with a back icon, and onPrimaryKeyUp clicks it only
     * when it is visible, enabled and clickable.
     */
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    /**
     * Right toolbar area labelled submit; onLoadingShown clears its clickable state,
     * onLoadingDismissed restores it, and onSecondaryKeyUp clicks it from a hardware key.
     */
    @BindView(R.id.layout_right)
    View mLayoutRight;
    /**
     * Submit label whose text colour refreshSubmitColor switches between white and green,
     * depending on whether the rows are ready to submit.
     */
    @BindView(R.id.tv_right)
    TextView mTvRight;
    /**
     * 提交选择框
     */
    private CustomAlertDialog submitConfirmDialog;
    /**
     * 返回确认框
     */
    private CustomAlertDialog backConfirmDialog;
    /**
     * 输入商品数量
     */
    private SkuNumEditDialog skuNumEditDialog;
    /**
     * 打印配置选择
     */
    private PrintWorkbenchConfigDialog printConfigDialog;
    /**
     * 手动打印
     */
    private CustomAlertDialog manualPrintDialog;
    /**
     * 工作台业务接口
     */
    private WorkbenchService workbenchService;
    /**
     * 订单相关接口
     */
    private TradeRemoteApi tradeService;

    /**
     * 启动零散验货界面
     */
    public static void launch(Context context, Trade trade, String waveId, List<ExamineDetail> details, Sku sku) {
        // Trade and Sku go in as Serializable extras under the keys "trade" and "sku"; initViews
        // reads them back under the same keys, so the strings on both sides must stay equal.
        Intent intent = new Intent(context, FreeExamineActivity.class);
        intent.putExtra("trade", trade);
        intent.putExtra("waveId", waveId);
        intent.putExtra("sku", sku);
        context.startActivity(intent);
        // The rows are not put in the Intent; they travel as a sticky event, which EventBus also
        // delivers to a subscriber that registers after the post. onSendFreeExamineDataEvent then
        // removes it.
        EventBus.getDefault().postSticky(new SendFreeExamineDataEvent(details));
    }

    /**
     * 构建验货列表信息
     */
    private void buildDetailMap() {
        // Runs first, so gift rows already show examined equal to total once the map and the list
        // are refreshed.
        autoExamineGifts();
        // The map is rebuilt from scratch on each call, so keys from an earlier list do not
        // survive.
        detailMap = new HashMap<>();

        // The index is created by initInputAnalyzer, which applyOwnerPolicy runs just before this
        // method; the check covers a call made before any index exists.
        if (barcodeAnalyzer != null) barcodeAnalyzer.clear();

        // With no rows the map stays empty; isAllExamined then returns false and hasIllegalDetail
        // returns true, so no automatic submit can start.
        if (examineDetailList == null || examineDetailList.size() <= 0) return;

        for (ExamineDetail detail : examineDetailList) {
            // Normalizes the inventory property: any value other than DEFECTIVE becomes NORMAL, so
            // handleSnReturn compares server results against only these two keys.
            detail.setInventoryProperty(detail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key ?
                    LocInvProperty.DEFECTIVE.key : LocInvProperty.NORMAL.key);
            // The key comes from buildDetailKey with skuId and produce batch id. A later row with
            // the same pair replaces the earlier one in the map, but both rows stay in the list.
            detailMap.put(buildDetailKey(detail.getSkuId(), detail.getProduceBatchId()), detail);
            if (barcodeAnalyzer != null) barcodeAnalyzer.add(detail);
        }
    }

    /**
     * 刷新订单信息
     */
    private void refreshTradeInfo() {
        // Called from applyOwnerPolicy; without a trade, every header field is left as it is.
        if (trade == null) return;
        mTvTradeNo.setText(trade.getTradeNo());
        mTvSkuNum.setText(String.valueOf(trade.getSkuNum()));
        mTvBindTradeMessage.setText(trade.getExpressNo());
        // A missing delivery name is passed to the format string as an empty string.
        String deliveryName = StringUtils.isNotEmpty(trade.getDeliveryName()) ? trade.getDeliveryName() : "";
        mTvBindDeliveryMessage.setText(getString(R.string.bind_logistics_message, deliveryName));
        mTvPrintMsg.setText(trade.getPrintBatchSN());
        mTvBuyerName.setText(trade.getReceiverName());
        mTvBuyerPhoneNum.setText(trade.getReceiverMobile());
        mTvBuyerMsg.setText(trade.getBuyerMessage());
        // The owner row is shown only when the user profile enables 3PL, but the owner name is set
        // either way.
        mLayoutOwner.setVisibility(enable3PL ? View.VISIBLE : View.GONE);
        mTvOwner.setText(trade.getOwnerName());
    }

    /**
     * 开启序列号录入
     */
    private void openSerialNumberInput(ExamineDetail detail) {
        // Opens the serial-number screen with the row's total count as a whole number and the
        // row's current serial list. The result comes back as a SubmitSerialNumberListEvent, which
        // onSubmitSerialNumberListEvent handles.
        InputSerialNumberActivity.startInputWithMap(
                this,
                NumberUtil.toInt(detail.getTotalNum()),
                false,
                detail,
                false,
                detail.getSnList(),
                null,
                true,
                false,
                null
        );
    }

    /**
     * 是否全部完成
     */
    private boolean isAllExamined() {
        // A missing or empty list counts as not done, so submit() treats it as incomplete.
        if (examineDetailList == null || examineDetailList.size() <= 0) return false;

        for (ExamineDetail detail : examineDetailList) {
            // Counts are compared as strings, not as numbers: "3" and "03" count as different, and
            // a null examined count leaves the row incomplete.
            if (!detail.getTotalNum().equalsIgnoreCase(detail.getExamineNum())) return false;
        }

        return true;
    }

    /**
     * Hides the soft keyboard and returns false, so the touch is not consumed and still reaches
     * the view.
     */
    @OnTouch
    public boolean hindInput() {
        hideSoftInputFrom(mEtInput);
        return false;
    }

    /**
     * A fresh login closes this screen instead of going on with the examination.
     */
    @Override
    protected void onLoginSucceed(LoginResponse response) {
        this.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_free_examine;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // waveId is read here only to feed createGroupParams for printing, and sku is read to
            // drive examineCurrentSku.
            trade = (Trade) intent.getSerializableExtra("trade");
            waveId = intent.getStringExtra("waveId");
            sku = (Sku) intent.getSerializableExtra("sku");
        }
    }

    @OnClick
    public void back() {
        onBackPressed();
    }

    @OnClick
    public void manualPrint() {
        // A workbench code must be configured first; without one, the screen shows a hint and the
        // dialog does not open.
        if (StringUtils.isEmpty(workbenchCode)) {
            FeedbackUtils.showToastRes(this, R.string.config_print_hint, Toast.LENGTH_SHORT);
            return;
        }

        manualPrintDialog.show();
    }

    /**
     * 弹窗点击取消
     */
    private void onDialogCancel(View view) {
        manualPrintDialog.dismiss();
    }

    /**
     * 手动打印弹窗点击确认
     */
    private void onDialogViewTrades(View view) {
        // Dismisses the dialog first, then restarts printing through the inherited resumePrint.
        manualPrintDialog.dismiss();
        resumePrint();
    }

    @OnClick
    public void configPrint() {
        // Seeds the dialog with the current switch state and code, so it opens showing the saved
        // configuration.
        printConfigDialog.setWorkbenchConfig(printEnabled, workbenchCode);
        printConfigDialog.show();
    }

    /**
     * 打印工作台切换
     */
    private void onWorkbenchSwitched(boolean enabled, String workbenchCode) {
        // The switch value is applied at once, but the workbench code is replaced only after
        // loadWorkbench succeeds. A failed lookup therefore keeps the old code, and nothing is
        // saved.
        printEnabled = enabled;
        // 开启时加载工作台，关闭时清空工作台
        if (enabled && StringUtils.isNotEmpty(workbenchCode)) loadWorkbench(workbenchCode);
        else {
            // Turning printing off, or turning it on with an empty code, clears the code and saves
            // it. onSubmitResponse then skips printing, because it needs both the switch and a
            // code.
            this.workbenchCode = null;
            savePrintConfig();
        }
    }

    /**
     * 提交弹框点击确认
     */
    private void onSubmitConfirm(View view) {
        submitConfirmDialog.dismiss();
        // Submits with the forceSubmit value that is current at this moment, as set by the last
        // submit() call.
        submitTrade();
    }

    /**
     * 提交弹框点击取消
     */
    private void onSubmitCancel(View view) {
        submitConfirmDialog.dismiss();
    }

    /**
     * 页面返回确认
     */
    private void onBackConfirm(View view) {
        backConfirmDialog.dismiss();
        // Confirming the exit closes the screen and posts ScanStopEvent, the same exit that is
        // used after a submit.
        finishWithEvent();
    }

    /**
     * 页面返回取消
     */
    private void onBackCancel(View view) {
        backConfirmDialog.dismiss();
    }

    /**
     * 提交商品数量
     */
    private void onSkuNumEdited(String skuId, String num, BaseModel model) {
        // The dialog hands back the model given to showSku. The cast recovers the ExamineDetail,
        // and applyExamineNum looks it up again by key.
        skuNumEditDialog.dismiss();
        applyExamineNum((ExamineDetail) model, num);
    }

    /**
     * 输入完成回调
     */
    private boolean onInputEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Submits on IME Done, or on the Enter key's ACTION_UP only, so a hardware Enter submits
        // once instead of on both key down and key up.
        if (EditorInfo.IME_ACTION_DONE == i ||
                (keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode() && KeyEvent.ACTION_UP == keyEvent.getAction()))
            submitInputText();
        // Returns true for every editor action, including actions that did not submit, so the
        // default handling never runs.
        return true;
    }

    @OnClick
    public void submit() {
        // Taps are ignored while a request is in flight.
        if (isLoadingShowing()) return;

        if (!isAllExamined()) {
            // An incomplete examination is allowed only when the profile enables forced submit;
            // the flag is then sent to the server by submitTrade.
            if (forceSubmitExamine) {
                forceSubmit = true;
            } else {
                FeedbackUtils.showToastRes(this, R.string.submit_examine_with_invalid, Toast.LENGTH_SHORT);
                return;
            }
        } else {
            // A complete examination resets the flag, so an earlier forced attempt does not carry
            // over.
            forceSubmit = false;
        }

        // The same dialog instance is reused, so its message is set again on every call to match
        // the current mode.
        submitConfirmDialog.setMessageRes(forceSubmit ?
                R.string.hint_force_submit : R.string.hint_confirm_to_exam);
        submitConfirmDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back always asks for confirmation first; the screen finishes only from onBackConfirm.
        backConfirmDialog.show();
    }

    /**
     * 读取仓库、用户及打印配置后加载数据
     */
    @Override
    protected void onViewReady() {
        StoragePolicy policy = storageStore.getStoragePolicy();
        UserProfile profile = sessionStore.getUserProfile();
        User user = sessionStore.getCurrentUser();
        enable3PL = profile != null && profile.getEnable3PL();
        // Serial-number input applies on this screen only when the policy enables serial numbers
        // and its input step equals the string "3".
        enableSnInput = policy != null && policy.getEnableSn()
                && policy.getInputSnStep().equalsIgnoreCase(String.valueOf(3));
        // A server-side serial lookup for scans needs serial input plus both the standard-SN and
        // the scan-check flags. When this is false, dispatchInput matches locally.
        enableScanSn = enableSnInput && policy.getEnableStandardSn() && policy.getEnableCheckScanSn();
        forceSubmitExamine = profile != null && profile.getEnableForceSubmitExamine();
        autoSubmitFreeExamine = user.getEnableFreeExamineAutoSubmit();
        autoExamineGift = policy != null && policy.getEnableAutoExamineGift();
        // Print settings are stored per config type; this screen reads the OUT_EXAMINE entry, and
        // savePrintConfig writes the same one.
        WsPrintConfig config = sessionStore.getWsPrintConfig(WsPrintConfig.ConfigType.OUT_EXAMINE.name());
        printEnabled = config != null && config.getEnabled();
        workbenchCode = config != null ? config.getWorkbenchCode() : null;
        // The hint depends on enableScanSn, so it is built only after the flags above are set.
        initInputHint();
        // Starts the loading chain: exception trades first, then the owner policy, then
        // applyOwnerPolicy builds the index, the map and the views.
        loadExceptionTrades();
    }

    @Override
    protected void initServices() {
        super.initServices();
        // Both services are singletons; tradeService carries every trade and serial-number request
        // on this screen.
        workbenchService = WorkbenchServiceImpl.getInstance();
        tradeService = TradeRepositoryImpl.getInstance();
    }

    @Override
    protected void initData() {
        // Removes the toolbar insets so the custom left, title and right views use the full width.
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.mipmap.icon_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.free_examine);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.submit);
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Every dialog is built once here and reused; each button routes to one of the private
        // handlers.
        manualPrintDialog = new CustomAlertDialog(this);
        manualPrintDialog.setTitleRes(R.string.action_print);
        manualPrintDialog.setMessageWithWarningRes(R.string.hint_online_print, R.string.hint_warning_online_print);
        manualPrintDialog.setNegativeButton(R.string.hint_cancel, this::onDialogCancel);
        manualPrintDialog.setPositiveButton(R.string.hint_confirm, this::onDialogViewTrades);

        printConfigDialog = new PrintWorkbenchConfigDialog(this);
        printConfigDialog.setOnConfirmListener(this::onWorkbenchSwitched);
        skuNumEditDialog = new SkuNumEditDialog(this);
        // The count dialog hides its locator, and its callback returns the edited count to
        // onSkuNumEdited.
        skuNumEditDialog.setShowLocator(false);
        skuNumEditDialog.setCallback(this::onSkuNumEdited);

        backConfirmDialog = new CustomAlertDialog(this);
        backConfirmDialog.setTitleRes(R.string.hint_tip);
        backConfirmDialog.setMessageRes(R.string.hint_confirm_exit);
        backConfirmDialog.setNegativeButton(R.string.hint_cancel, this::onBackCancel);
        backConfirmDialog.setPositiveButton(R.string.hint_confirm, this::onBackConfirm);

        submitConfirmDialog = new CustomAlertDialog(this);
        submitConfirmDialog.setTitleRes(R.string.examine_confirm);
        submitConfirmDialog.setMessageRes(R.string.hint_confirm_to_exam);
        submitConfirmDialog.setNegativeButton(R.string.hint_cancel,this::onSubmitCancel);
        submitConfirmDialog.setPositiveButton(R.string.hint_confirm,this::onSubmitConfirm);


        mRvDetailList.setLayoutManager(new LinearLayoutManager(this));
        mRvDetailList.setHasFixedSize(true);
        // The adapter receives its data only through refreshDetailList, and examineCurrentSku
        // highlights the target row through setSelectedDetail.
        examineAdapter = new ExamineDetailAdapter(this);
        examineAdapter.setSelectable(false);
        mRvDetailList.setAdapter(examineAdapter);

        mEtInput.setExecutableArea(2);
        // Input reaches submitInputText through this watcher or through the editor-action listener
        // below. submitInputText clears the field, so a second trigger on the same text finds it
        // empty and returns.
        mEtInput.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onContentChanged(EditText editText) {
            }

            @Override
            public void onExecute(EditText editText) {
                submitInputText();
            }
        });
        mEtInput.setOnEditorActionListener(this::onInputEditorAction);
        // Focus starts in the input, so a scan lands there without a tap.
        mEtInput.requestFocus();
    }

    @Override
    protected PrintModule createPrintModule() {
        // Tells the print base class which print module this screen belongs to.
        return PrintModule.FREE_EXAMINE;
    }

    @Subscribe
    public void onConfirmExceptionTradeEvent(ConfirmExceptionTradeEvent event) {
        // Confirming or ignoring on the exception-trade screen both end this screen the same way.
        finishWithEvent();
    }

    @Subscribe
    public void onIgnoreExceptionTradeEvent(IgnoreExceptionTradeEvent event) {
        finishWithEvent();
    }

    @Subscribe
    public void onEditExamineSkuNumEvent(EditExamineSkuNumEvent event) {
        ExamineDetail detail = event.getExamineDetail();
        // Rows with serial numbers open the serial-number screen. Other rows get the count dialog,
        // whose limits are 0 and the row's total; for a total of "5" the limits are 0 and 5 and
        // the hint ends in "5".
        if (enableSnInput && detail.getEnableSn()) {
            openSerialNumberInput(detail);
        } else {
            skuNumEditDialog.setLimit(0, NumberUtil.toInt(detail.getTotalNum()),
                    getString(R.string.hint_detail_real_balance_num) + detail.getTotalNum());
            skuNumEditDialog.showSku(null, detail.getExamineNum(), detail);
        }
    }

    @Subscribe(sticky = true)
    public void onSendFreeExamineDataEvent(SendFreeExamineDataEvent event) {
        // Both the null check and the removal keep the rows from being applied twice or passed on
        // to a later screen.
        if (event == null) return;
        // Only stores and shows the rows; the key map and the barcode index are built from this
        // list later, in buildDetailMap, which applyOwnerPolicy calls.
        examineDetailList = event.getExamineDetails();
        refreshDetailList();
        refreshSubmitColor();
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe
    public void onSubmitSerialNumberListEvent(SubmitSerialNumberListEvent event) {
        Sku sku = event.getSku();
        if (sku == null) return;
        // Builds the key from skuId and produce batch id, the same form buildDetailMap uses for
        // the map.
        String key = buildDetailKey(sku.getSkuId(), sku.getProduceBatchId());

        ExamineDetail detail = detailMap.get(key);
        // Results for a SKU that has no row in the map are dropped.
        if (detail == null) return;

        List<SerialNumber> snList = event.getSerialNumbers();
        detail.setSnList(snList);
        // The count from the serial-number screen replaces the examined count outright instead of
        // being added to it.
        detail.setExamineNum(String.valueOf(event.getCount()));
        Map<String, List<SnInfo>> snInfoListMap = new HashMap<>();
        // Wraps each serial code in an SnInfo holding an SnExtInfo and keys the list by skuId. An
        // empty list is still sent when no serial numbers came back.
        List<SnInfo> snInfoList = new ArrayList<>();
        if (snList != null && snList.size() > 0) {
            for (SerialNumber serialNumber : snList) {
                SnInfo snInfo = new SnInfo();
                SnExtInfo snExtInfo = new SnExtInfo();
                snExtInfo.setCode(serialNumber.getSn());
                snInfo.setSn(snExtInfo);
                snInfoList.add(snInfo);
            }
        }
        snInfoListMap.put(sku.getSkuId(), snInfoList);
        // The event's Sku is passed along, so onSnSubmitResponse rebuilds the same key from it.
        submitSerialNumbers(snInfoListMap, sku);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // handler is assigned before super.onCreate, so it exists before any code reached from
        // there runs; examineCurrentSku posts its delayed submit on it.
        handler = new Handler();
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化输入内容
     */
    private void initInputHint() {
        ScanContentBuilder inputHintHelper = new ScanContentBuilder();
        // SKU codes are always listed in the hint, and serial numbers only when the scan-SN check
        // is on.
        inputHintHelper.withSkuCode(true);
        inputHintHelper.withSn(enableScanSn);
        this.inputHintHelper = inputHintHelper;
        refreshInputHint();
    }

    @Override
    public String getWorkbenchCode() {
        // This override reports the trade number, or "" without a trade; createGroupParams uses
        // the workbenchCode field instead.
        return trade != null ? trade.getTradeNo() : "";
    }

    @Override
    protected GroupPrintParams createGroupParams() {
        String tradeId = trade != null ? trade.getTradeId() : null;
        // A missing or empty trade id sends null trade ids instead of an empty list.
        List<String> tradeIds = StringUtils.isNotEmpty(tradeId) ? Collections.singletonList(tradeId) : null;
        return new GroupPrintParams(workbenchCode, waveId, tradeIds);
    }

    @Override
    public void onAllPrinted() {
        super.onAllPrinted();
        // Once every print job has finished, the screen closes through finishFlow.
        finishFlow();
    }

    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE
                && mLayoutLeft.isEnabled()
                && mLayoutLeft.isClickable()) mLayoutLeft.performClick();
    }

    @Override
    protected void onSecondaryKeyUp() {
        // The right area passes the check when it is visible and either enabled or clickable,
        // unlike the left area, which needs both.
        if (mLayoutRight.getVisibility() == View.VISIBLE
                && (mLayoutRight.isEnabled() || mLayoutRight.isClickable())) mLayoutRight.performClick();
    }

    @Override
    protected void onPrintConfirmed() {
        super.onPrintConfirmed();
        // A confirmed print also ends the flow, like onAllPrinted.
        finishFlow();
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Disables the submit and manual-print areas while a request runs; onLoadingDismissed
        // enables them again.
        mLayoutRight.setClickable(false);
        mLayoutManualPrint.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
        mLayoutManualPrint.setClickable(true);
    }

    /**
     * 添加序列号
     */
    private void addSerialNumber(String sn, ExamineDetail detail) {
        // The row's real balance count gates the scan; a value of 0 or below refuses it as
        // exceeding the amount.
        int num = NumberUtil.toInt(detail.getRealBalanceNum());
        if (num <= 0) {
            showError2(getString(R.string.sn_exceed));
            return;
        }

        SerialNumber serialNumber = new SerialNumber(sn);
        List<SerialNumber> snList = detail.getSnList();
        // A row without serials gets a new list, which setSnList stores back below.
        if (snList == null) snList = new ArrayList<>();

        // contains uses SerialNumber equality, so a code already recorded on the row is refused.
        if (snList.contains(serialNumber)) {
            showError2(getString(R.string.sn_exist_in_ip));
            return;
        }

        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);

        // 数量 +1
        snList.add(serialNumber);
        detail.setSnList(snList);
        // Each accepted serial adds exactly one to the examined count, for example "2" becomes
        // "3".
        detail.setExamineNum(String.valueOf(NumberUtil.toInt(detail.getExamineNum()) + 1));
        Map<String, List<SnInfo>> snInfoListMap = new HashMap<>();
        List<SnInfo> snInfoList = new ArrayList<>();
        // The row's whole serial list is resent, not only the new code, keyed by the row's skuId.
        if (snList.size() > 0) {
            for (SerialNumber serialNumber1 : snList) {
                SnInfo snInfo = new SnInfo();
                SnExtInfo snExtInfo = new SnExtInfo();
                snExtInfo.setCode(serialNumber1.getSn());
                snInfo.setSn(snExtInfo);
                snInfoList.add(snInfo);
            }
        }
        snInfoListMap.put(detail.getSkuId(), snInfoList);
        // The row's counts are updated before the server answers. Codes the server rejects are
        // flagged later by markIllegalSerials, and the added count stays.
        submitSerialNumbers(snInfoListMap, detail);
    }

    /**
     * 验完指定商品
     */
    private void examineCurrentSku() {
        // Applies only when the screen was launched with a target SKU; that row's examined count
        // is set to its total.
        if (sku == null) return;
        String key = buildDetailKey(sku.getSkuId(), sku.getProduceBatchId());
        ExamineDetail detail = detailMap.get(key);
        if (detail == null) return;
        // Setting examined equal to total makes a one-row trade complete at once.
        detail.setExamineNum(detail.getTotalNum());
        examineAdapter.setSelectedDetail(detail);
        refreshDetailList();
        refreshSubmitColor();
        if (isAllExamined() && !hasIllegalDetail())
            handler.postDelayed(FreeExamineActivity.this::promptOrAutoSubmit, 500);
    }

    /**
     * 设置并提示零散验货数量
     *
     * @param payload 商品
     * @param num     设置数量
     */
    private void applyExamineNum(ExamineDetail payload, String num) {
        if (payload == null) return;

        // Looks the row up by key instead of using the payload directly, so only rows in the
        // current map can change.
        String key = buildDetailKey(payload.getSkuId(), payload.getProduceBatchId());
        ExamineDetail detail = detailMap.get(key);
        if (detail == null) {
            FeedbackUtils.showToastRes(this, R.string.no_sku_found, Toast.LENGTH_SHORT);
            return;
        }

        // 设置商品可提交数
        detail.setExamineNum(num);
        refreshDetailList();
        refreshSubmitColor();
        // 验货完成
        if (isAllExamined() && !hasIllegalDetail()) promptOrAutoSubmit();
    }

    /**
     * 显示商品不符合错误
     */
    private void showError2(String msg) {
        // Also hides loading, since network callbacks call this method.
        dismissLoading();
        // An empty message falls back to the generic wrong-item text.
        msg = StringUtils.isNotEmpty(msg) ? msg : getString(R.string.sku_is_not_correct);
        FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * 查询商品数据
     */
    private void dispatchInput(String skuOrMixCode) {
        // 启用扫描序列号校验时先经服务器查询
        if (enableScanSn) {
            // Server lookup first; queryRemoteSn falls back to the local index when there is no
            // trade, on an error, or when the code is not a stored serial.
            queryRemoteSn(skuOrMixCode);
        } else {
            // 直接在本地匹配
            searchLocalInput(skuOrMixCode);
        }
    }

    /**
     * 提交输入上去
     */
    private void submitInputText() {
        String input = mEtInput.getText() != null ?
                mEtInput.getText().toString().trim() : "";
        // Clears the field before dispatching, so the next scan starts empty and a repeated
        // trigger finds no text.
        mEtInput.setText(null);
        hindInput();
        // Blank or whitespace-only input is dropped after the field is cleared.
        if (StringUtils.isEmpty(input)) return;
        dispatchInput(input);
    }

    /**
     * 远程查找SN号
     */
    private void queryRemoteSn(String skuOrMixCode) {
        // Loading shows here and is dismissed on every exit path: fallbackSearch, handleSnReturn
        // or showError2.
        showLoading();
        List<String> list = new ArrayList<>();
        if (trade != null) list.add(trade.getTradeId());
        // Without a trade there is no id to query with, so the code is matched locally.
        if (list.size() == 0) {
            fallbackSearch(skuOrMixCode);
            return;
        }
        // The lookup always asks for normal inventory.
        int property = LocInvProperty.NORMAL.key;
        tradeService.loadTradeSkuSnListByCount(skuOrMixCode, list, property, new ResponseCallback<GetTradeSkuSnListResponse>(this) {
            /**
             * 数据返回
             */
            @Override
            public void onSuccess(GetTradeSkuSnListResponse data) {
                handleSnReturn(skuOrMixCode, data.getSnReturnObjectList());
            }

            /**
             * 出错，走本地查询流程
             */
            @Override
            public void onError(int code, String msg) {
                // Any server error falls back to local matching and is not reported to the user.
                fallbackSearch(skuOrMixCode);
            }
        });
    }

    /**
     * 本地搜索
     */
    private void searchLocalInput(String skuOrMixCode) {
        dismissLoading();
        // Results arrive through the MatchCallback built in initInputAnalyzer, as no match, a
        // single match or several matches.
        if (barcodeAnalyzer != null) barcodeAnalyzer.match(skuOrMixCode);
    }

    /**
     * 本地找补
     */
    private void fallbackSearch(String skuOrMixCode) {
        dismissLoading();
        searchLocalInput(skuOrMixCode);
    }

    /**
     * 处理返回值
     */
    private void handleSnReturn(String skuOrMixCode, List<SnReturnObject> list) {
        dismissLoading();
        // An empty result is tried again as a barcode against the local index.
        if (list == null || list.size() == 0) {
            fallbackSearch(skuOrMixCode);
            return;
        }
        // Only the first returned object is used.
        SnReturnObject object = list.get(0);
        // 不存在序列号库存时，走本地查询
        if (!object.isExistSnInventory()) {
            // A code with no serial stock is treated as an ordinary barcode.
            fallbackSearch(skuOrMixCode);
            return;
        }
        // 返回错误信息的提醒
        if (StringUtils.isNotEmpty(object.getErrMsg())) {
            // The server's error message takes priority over local matching.
            showError2(object.getErrMsg());
            return;
        }
        // 检查返回数据
        if (!StringUtils.isNotEmpty(object.getSkuId())) return;
        // Looks the row up with skuId and no batch part.
        String key = buildDetailKey(object.getSkuId(), null);
        ExamineDetail detail = detailMap.get(key);
        // The serial must match the row's inventory property and owner and carry a code; otherwise
        // it is reported as a wrong serial for the scanned text.
        if (detail == null || detail.getInventoryProperty() != object.getInventoryProperty() ||
                !Objects.equals(detail.getOwnerId(), object.getOwnerId())
                || !StringUtils.isNotEmpty(object.getSnCode())) {
            showError2(getString(R.string.sn_not_correct, skuOrMixCode));
            return;
        }
        // A serial tied to a trade must belong to this row's trade. An empty trade id, or the
        // literal text "null", means the serial is not tied to any trade and passes.
        if (!StringUtils.isEmpty(object.getTradeId())  &&
                !object.getTradeId().equalsIgnoreCase("null")
                && (!StringUtils.isNotEmpty(object.getTradeId())
                || !object.getTradeId().equals(detail.getTradeId()))) {
            showError2(getString(R.string.sku_is_not_correct, skuOrMixCode));
            return;
        }
        // Adds the serial code returned by the server, not the raw scanned text.
        addSerialNumber(object.getSnCode(), detail);
    }

    /**
     * 刷新列表
     */
    private void refreshDetailList() {
        // The adapter gets the same list object, and a full refresh runs because a change can
        // touch any row.
        examineAdapter.setDetailList(examineDetailList);
        examineAdapter.notifyDataSetChanged();
    }

    /**
     * 赠品自动验完
     */
    private void autoExamineGifts() {
        // Runs only when the warehouse policy enables automatic gift examination.
        if (!autoExamineGift) return;
        if (this.examineDetailList == null || this.examineDetailList.size() == 0) return;

        for (ExamineDetail detail : this.examineDetailList) {
            // Only plain SKU rows qualify; box rows are skipped.
            if (LocInvType.SKU.key != detail.getType()) continue;
            // Gifts with serial numbers are left for serial input, because their count is recorded
            // together with their serials.
            if (enableSnInput && detail.getEnableSn()) continue;
            // The goods type is compared as a string with the gift key.
            if (String.valueOf(GoodsType.GIFT.key).equalsIgnoreCase(detail.getGoodsType()))
                detail.setExamineNum(detail.getTotalNum());
        }
    }

    /**
     * 获取商品列表Key
     */
    private String buildDetailKey(String skuId, String loc) {
        // Joins the parts with "_"; for example skuId "100" and batch "B2" give "100_B2".
        return StringUtils.joinNonEmpty("_", skuId, loc);
    }

    /**
     * 刷新打印开关
     */
    private void refreshPrintSwitch() {
        // Switch background, icon colour and the visibility of the workbench code all follow
        // printEnabled; the code text is set even while hidden.
        mLayoutPrintSwitch.setBackgroundResource(printEnabled ?
                R.drawable.bg_status_normal : R.drawable.bg_status_disabled);
        mIvPrintSwitch.setBackgroundResource(printEnabled ?
                R.color.print_switch_on : R.color.title_text_white);
        mTvWorkbenchCode.setVisibility(printEnabled ? View.VISIBLE : View.GONE);
        mTvWorkbenchCode.setText(workbenchCode);
    }

    /**
     * 提示或自动完成
     */
    private void promptOrAutoSubmit() {
        // The automatic path skips the confirmation dialog and submits with the current
        // forceSubmit value.
        if (autoSubmitFreeExamine) submitTrade();
        else submitConfirmDialog.show();
    }

    /**
     * 刷新输入框
     */
    private void refreshInputHint() {
        // The hint text comes from the builder set up in initInputHint, so initInputHint must run
        // before any call here.
        mEtInput.setHint(inputHintHelper.toText(this, getString(R.string.input_scan_hint)));
    }

    /**
     * 刷新提交按钮颜色
     */
    private void refreshSubmitColor() {
        // Green only when no row is flagged and either every row is complete or forced submit is
        // allowed; with forced submit on and 1 of 3 rows done, it is green.
        if (hasIllegalDetail() || !(forceSubmitExamine || isAllExamined())) {
            mTvRight.setTextColor(getResources().getColor(R.color.title_text_white));
        } else {
            mTvRight.setTextColor(getResources().getColor(R.color.primary_text_green));
        }
    }

    /**
     * 标注异常SN
     */
    private void markIllegalSerials(List<IllegalSerialNumber> serialNumberList) {
        // 未启用序列号录入或没有异常SN时直接返回
        if (!enableSnInput || serialNumberList == null || serialNumberList.size() == 0) return;

        for (IllegalSerialNumber illegalSerialNumber : serialNumberList) {
            String skuId = illegalSerialNumber.getSkuId();
            // Finds the row by skuId alone, with no batch part.
            String key = buildDetailKey(skuId, null);
            // 获得上次录入的记录
            ExamineDetail detail = detailMap.get(key);
            // 异常的SN列表
            List<String> illegalSns = illegalSerialNumber.getSnList();
            // 已经录入的SN列表
            List<SerialNumber> inputSn = detail != null ? detail.getSnList() : null;

            // Rows with no recorded serials are skipped, so flagged codes for them are not shown.
            if (inputSn == null || inputSn.size() == 0) continue;

            for (String illegalSn : illegalSns) {
                // indexOf uses SerialNumber equality to find the recorded entry for each flagged
                // code; codes not recorded on the row are ignored.
                int index = inputSn.indexOf(new SerialNumber(illegalSn));
                SerialNumber serialNumber = index != -1 ? inputSn.get(index) : null;
                if (serialNumber == null) continue;
                // Flags both the serial and its row. The row flag blocks automatic submit through
                // hasIllegalDetail until onSnSubmitResponse clears it after a clean submit.
                serialNumber.setIsSnIllegal(true);
                detail.setIsIllegal(true);
            }
        }

        // Refreshes only after all flags are set, so the list redraws once.
        refreshDetailList();
        refreshSubmitColor();
    }

    /**
     * 是否存在异常明细，无明细时也视为异常
     */
    private boolean hasIllegalDetail() {
        // No rows counts as illegal, so an empty screen never auto-submits and its submit label
        // stays white.
        if (examineDetailList == null || examineDetailList.size() <= 0) return true;
        for (ExamineDetail detail : examineDetailList) {
            if (detail.getIsIllegal()) return true;
        }
        return false;
    }

    /**
     * 结束验货流程
     */
    private void finishFlow() {
        // Both print-completion callbacks end here.
        finishWithEvent();
    }

    /**
     * 提交订单
     */
    private void submitTrade() {
        String tradeId = trade != null ? trade.getTradeId() : null;
        // Without a trade id, nothing is sent and no loading is shown.
        if (StringUtils.isEmpty(tradeId)) return;
        showLoading();
        // Submits this single trade for the EXAMINE status, with the forced flag, the free-check
        // log view name and the order-count performance type.
        tradeService.submitTradeWithFlagsCount(Collections.singletonList(trade.getTradeId()),
                TradeStatus.EXAMINE.key, forceSubmit, TradeCommitLog.PDA_FREE_CHECK.viewName,
                PerformanceCountType.TRADE_ORDER_COUNT.key,
                new ResponseCallback<SubmitTradeResponse>(this) {
                    /**
                     * 数据返回
                     */
                    @Override
                    public void onSuccess(SubmitTradeResponse data) {
                        onSubmitResponse(data.getExceptionTradeList());
                    }

                    /**
                     * 出错
                     */
                    @Override
                    public void onError(int code, String msg) {
                        onSubmitFailed(msg);
                    }
                });
    }

    /**
     * 订单提交返回数据
     */
    private void onSubmitResponse(List<ExceptionTrade> exceptionTrades) {
        dismissLoading();
        // Exception trades in a successful response count as a failed submit: the failure feedback
        // plays and the exception screen opens, and its confirm or ignore event later closes this
        // screen.
        if (exceptionTrades != null && exceptionTrades.size() > 0) {
            onSubmitFailed(null);
            // 打开异常订单
            ExceptionTradeActivity.start(this, TradeStatus.EXAMINE.key, exceptionTrades, true);
            return;
        }

        // 提示单据上传成功
        FeedbackUtils.showToastRes(this, R.string.operate_submit_succeed, Toast.LENGTH_SHORT);
        // Success shows a toast and plays the warn sound.
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);

        // Printing needs the switch on and a workbench code; otherwise the screen closes at once.
        // When printing runs, onAllPrinted or onPrintConfirmed closes the screen later.
        if (printEnabled && StringUtils.isNotEmpty(workbenchCode)) {
            // Replaces the scan box and the list with the print task panel.
            showPrintTaskLayout();
            startPrint();
        } else finishWithEvent();
    }

    /**
     * 订单提交异常
     */
    private void onSubmitFailed(String msg) {
        dismissLoading();
        // An empty message falls back to the generic verify-failed text.
        msg = StringUtils.isNotEmpty(msg) ? msg : getString(R.string.msg_operate_verify_failed);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 关闭页面并发送通知
     */
    private void finishWithEvent() {
        finish();
        // finish() returns right away, so the ScanStopEvent is still posted to the other
        // subscribers.
        EventBus.getDefault().post(new ScanStopEvent());
    }

    /**
     * 显示打印任务框
     */
    private void showPrintTaskLayout() {
        mLayoutPrintTask.setVisibility(View.VISIBLE);
        mLayoutScan.setVisibility(View.GONE);
        mRvDetailList.setVisibility(View.GONE);
    }

    /**
     * 提交SN号
     */
    private void submitSerialNumbers(Map<String, List<SnInfo>> snInfoListMap, Sku sku) {
        showLoading();

        Trade trade = this.trade;
        // An absent trade sends an empty trade id.
        String tradeId = trade != null ? trade.getTradeId() : "";
        // Sends the serials for the EXAMINE status; the Sku is kept for the callback so the row
        // can be found again.
        tradeService.submitTradeSnList(tradeId, TradeStatus.EXAMINE.key,
                snInfoListMap, new ResponseCallback<SubmitTradeSnListResponse>(this) {
                    /**
                     * 数据返回
                     */
                    @Override
                    public void onSuccess(SubmitTradeSnListResponse data) {
                        onSnSubmitResponse(data.getIllegalList(), sku);
                    }

                    /**
                     * 出错
                     */
                    @Override
                    public void onError(int code, String msg) {
                        onSnSubmitFailed(msg);
                    }
                });
    }

    /**
     * SN提交返回
     */
    private void onSnSubmitResponse(List<IllegalSerialNumber> serialNumberList, Sku sku) {
        dismissLoading();
        // Any rejected serial reports failure and flags the codes; the count already added stays
        // in place.
        if (serialNumberList != null && serialNumberList.size() > 0) {
            onSnSubmitFailed(null);
            markIllegalSerials(serialNumberList);
            return;
        }
        // Clears the flag only on the submitted row; other rows keep theirs.
        String key = buildDetailKey(sku.getSkuId(), sku.getProduceBatchId());
        ExamineDetail detail = detailMap.get(key);
        if (detail != null) detail.setIsIllegal(false);
        refreshDetailList();
        refreshSubmitColor();
        // 验货完成
        if (isAllExamined() && !hasIllegalDetail()) promptOrAutoSubmit();
    }

    /**
     * 提交SN出错回调
     */
    private void onSnSubmitFailed(String msg) {
        dismissLoading();
        // Only a null message is replaced; an empty message is shown as it is.
        msg = msg != null ? msg : getString(R.string.find_sn_fail);
        FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
    }

    /**
     * 加载异常单
     */
    private void loadExceptionTrades() {
        // Without a trade the chain stops here, so the barcode index and the key map are never
        // built.
        if (trade == null) return;
        showLoading();
        tradeService.loadExceptionTradeListByFlags(trade.getTradeNo(), TradeStatus.EXAMINE.key,
                false, false, new ResponseCallback<GetExceptionTradeListResponse>(this) {
                    /**
                     * 数据返回
                     */
                    @Override
                    public void onSuccess(GetExceptionTradeListResponse data) {
                        onExceptionTradesLoaded(data.getExceptionTradeList());
                    }

                    /**
                     * 出错
                     */
                    @Override
                    public void onError(int code, String msg) {
                        onExceptionQueryFailed(msg);
                    }
                });
    }

    /**
     * 异常单查询成功
     */
    private void onExceptionTradesLoaded(List<ExceptionTrade> data) {
        dismissLoading();
        // Pending exception trades send the user to that screen first, and the rest of the loading
        // chain does not run here.
        if (data != null && data.size() > 0) {
            // 通知
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            // 跳转
            ExceptionTradeActivity.start(this, TradeStatus.EXAMINE.key, data, true);
        } else {// 没有异常单
            // Only when there are no exception trades does loading go on to the owner policy.
            loadOwnerPolicy();
        }
    }

    /**
     * 异常单查询出错
     */
    private void onExceptionQueryFailed(String msg) {
        dismissLoading();
        // A failed query does not block: the list is shown and the owner policy loads as if there
        // were no exceptions.
        refreshDetailList();
        loadOwnerPolicy();
    }

    /**
     * 查询货主策略
     */
    private void loadOwnerPolicy() {
        // 获得订单货主Id，没有则直接走策略加载回调
        String ownerId = trade != null ? trade.getOwnerId() : null;
        // Without an owner id, applyOwnerPolicy runs with null, so the index is built with no
        // owner policy.
        if (StringUtils.isEmpty(ownerId)) {
            applyOwnerPolicy(null);
            return;
        }
        // 加载货主策略
        showLoading();
        ownerRepository.fetchStorageOwnerPolicies(Collections.singletonList(ownerId),
                new ResponseCallback<GetStorageOwnerPolicyListResponse>(this) {
                    /**
                     * 数据返回
                     */
                    @Override
                    public void onSuccess(GetStorageOwnerPolicyListResponse data) {
                        List<StorageOwnerPolicy> list = data.getPolicyList();
                        // Only the first policy is used; an empty list, or an error, gives null.
                        StorageOwnerPolicy ownerPolicy = list != null && list.size() > 0 ? list.get(0) : null;
                        applyOwnerPolicy(ownerPolicy);
                    }

                    /**
                     * 出错
                     */
                    @Override
                    public void onError(int code, String msg) {
                        applyOwnerPolicy(null);
                    }
                });
    }

    /**
     * 应用货主策略
     */
    private void applyOwnerPolicy(StorageOwnerPolicy ownerPolicy) {
        // The order below matters: initInputAnalyzer creates the index that buildDetailMap fills,
        // and buildDetailMap builds the map that examineCurrentSku reads. The refreshes come last,
        // so they show the final counts.
        dismissLoading();
        // 设置当前货主策略
        this.ownerPolicy = ownerPolicy;
        // 初始化条码解析器
        initInputAnalyzer();
        // 刷新订单数据
        refreshTradeInfo();
        // 构建详单
        buildDetailMap();
        // 验货
        examineCurrentSku();
        // 刷新打印开关
        refreshPrintSwitch();
        // 刷新商品列表
        refreshDetailList();
        // 刷新提交按钮颜色
        refreshSubmitColor();
    }

    /**
     * 保存打印配置
     */
    private void savePrintConfig() {
        // Saves the switch and the code under OUT_EXAMINE, the entry onViewReady reads, then
        // redraws the switch.
        WsPrintConfig printConfig = new WsPrintConfig(printEnabled, workbenchCode);
        sessionStore.savePrintWorkbenchConfig(WsPrintConfig.ConfigType.OUT_EXAMINE.name(), printConfig);
        refreshPrintSwitch();
    }

    /**
     * 加载工作台
     */
    private void loadWorkbench(String workbenchCode) {
        // Loading stays up until onWorkbenchLoaded or onWorkbenchLoadFailed dismisses it.
        showLoading();
        workbenchService.loadWorkbench(workbenchCode,
                new ResponseCallback<GetWorkbenchResponse>(this) {
                    /**
                     * 数据返回
                     */
                    @Override
                    public void onSuccess(GetWorkbenchResponse data) {
                        // The saved code is the one the server returns, not the one the user
                        // typed.
                        onWorkbenchLoaded(data.getWorkbenchCode());
                    }

                    /**
                     * 出错
                     */
                    @Override
                    public void onError(int code, String msg) {
                        onWorkbenchLoadFailed(msg);
                    }
                });
    }

    /**
     * 查询工作台失败回调
     */
    private void onWorkbenchLoadFailed(String msg) {
        dismissLoading();
        // A null message falls back to the workbench-not-found text; the config dialog stays open
        // and the old code stays in place.
        msg = msg == null ? getString(R.string.workbench_not_exist) : msg;
        FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 工作台加载成功回调
     */
    private void onWorkbenchLoaded(String workbenchCode) {
        dismissLoading();
        this.workbenchCode = workbenchCode;
        savePrintConfig();
        // The config dialog closes only after a successful lookup and save.
        printConfigDialog.dismiss();
    }

    /**
     * 初始化输入解析器
     */
    private void initInputAnalyzer() {
        // Builds a fresh index on each call; buildDetailMap fills it with the rows.
        BarCodeIndex.Builder<ExamineDetail> builder = new BarCodeIndex.Builder<>();
        // The policy may be null when the trade has no owner or the policy lookup failed.
        builder.policy(ownerPolicy);

        builder.keyProvider(new BarCodeIndex.KeyProvider<ExamineDetail>() {
            /**
             * 获得Key值
             */
            @Override
            public String getKey(Object target, String tag) {
                // Each branch below overrides these defaults only with non-null values from its
                // target type; any other target type keeps both defaults.
                String ownerId = "-1", brandId = "-1";

                // 以货品确定
                if (target instanceof Sku) {
                    Sku sku = (Sku) target;
                    ownerId = sku.getOwnerId() != null ? sku.getOwnerId() : ownerId;
                    brandId = sku.getBrandId() != null ? sku.getBrandId() : brandId;
                }
                // 以货主策略确定
                else if (target instanceof StorageOwnerPolicy) {
                    StorageOwnerPolicy payload = (StorageOwnerPolicy) target;
                    // Keys built from an owner policy use "#" as their brand part.
                    brandId = "#";
                    ownerId = payload.getOwnerId() != null ?
                            payload.getOwnerId() : ownerId;
                }
                // 以条码固定长度确定
                else if (target instanceof BarCodeFixedRule) {
                    BarCodeFixedRule payload = (BarCodeFixedRule) target;
                    ownerId = payload.getOwnerId() != null ? payload.getOwnerId() : ownerId;
                    // For a fixed-length rule the tag, one of the rule's brand ids, fills the second part.
                    brandId = tag;
                }

                // The key is "ownerId_brandId", with "-1" for any missing part. For example, a Sku
                // with owner "7" and no brand gives "7_-1". A tag of "#" always forces the
                // brand part to "#", whatever the target type.
                return StringUtils.joinNonEmpty("_", ownerId, "#".equals(tag) ? "#" : brandId);
            }

            /**
             * 获得索引Key
             */
            @Override
            public Map<String, List<String>> getIndexKeys(ExamineDetail model) {
                Map<String, List<String>> keys = new HashMap<>();
                // Box rows are indexed only by their box code, at high priority.
                if (model.getType() == LocInvType.BOX.key) {
                    List<String> boxCodes = new ArrayList<>();
                    boxCodes.add(model.getBoxCode());
                    keys.put("barcode_priority_high", boxCodes);
                } else {
                    List<SkuFractUnit> fractUnits = model.getSkuFractUnitList();
                    List<String> skuIds = model.getTotalBarCodeList();
                    List<String> units = new ArrayList<>();
                    // 转化为列表
                    if (fractUnits != null && fractUnits.size() > 0) {
                        // Unit barcodes come from each fractional unit; a row without units gets
                        // an empty high-priority list, and its total barcode list goes under low
                        // priority.
                        for (SkuFractUnit fractUnit : fractUnits) units.add(fractUnit.getBarCode());
                    }
                    keys.put("barcode_priority_high", units);
                    keys.put("barcode_priority_low", skuIds);
                }
                return keys;
            }

            @Override
            public String getSuffix(ExamineDetail model) {
                // The suffix is the box rule id for box rows and the SKU id for all other rows.
                if (model.getType() == LocInvType.BOX.key) return model.getBoxRuleId();
                return model.getSkuId();
            }
        });

        // 查询回调
        builder.callback(new BarCodeIndex.MatchCallback<ExamineDetail>() {
            /**
             * 未找到记录
             */
            @Override
            public void onNotFound(String skuOrMixCode) {
                // No match plays the error sound and shows the not-found toast.
                showNoMatch();
            }

            @Override
            public void onSingleMatch(ExamineDetail model, String skuOrMixCode) {
                // A single match is wrapped in a list, so both outcomes go through
                // allocateQuantity.
                List<ExamineDetail> values = new ArrayList<>();
                values.add(model);
                allocateQuantity(values, skuOrMixCode);
            }

            /**
             * 找到多记录
             */
            @Override
            public void onMultipleMatch(List<ExamineDetail> skuList, String skuOrMixCode) {
                allocateQuantity(skuList, skuOrMixCode);
            }
        });

        // Matching ignores case.
        builder.ignoreCase(true);

        barcodeAnalyzer = builder.build();
    }

    /**
     * 分配验货数量
     */
    private void allocateQuantity(List<ExamineDetail> skuList, String skuOrMixCode) {
        ExamineDetail detail = null;
        // Picks the first matched row with a positive balance, in the order the index returns
        // them; for example, rows with balances 0 and 3 pick the second.
        for (ExamineDetail detail1 : skuList) {
            if (NumberUtil.toInt(detail1.getBalanceNum()) <= 0) continue;
            detail = detail1;
            break;
        }
        // The quantity for this scan comes from BarCodeIndex.getSkuUnitSize for the code and the
        // chosen row, and it is computed before the null check below.
        String scanNum = BarCodeIndex.getSkuUnitSize(skuOrMixCode, detail);
        // The scan is refused when no row has balance left or the scan quantity is more than the
        // balance; a code worth 6 against a balance of 4 is refused.
        if (detail == null || NumberUtil.toInt(scanNum)
                > NumberUtil.toInt(detail.getBalanceNum())) {
            FeedbackUtils.showToastRes(this, R.string.sn_exceed, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        // The new total is the old examined count plus the scan quantity; for example, 2 already
        // examined plus 6 gives 8 for applyExamineNum.
        int examinedNum = NumberUtil.toInt(detail.getExamineNum()) + NumberUtil.toInt(scanNum);
        // SN-tracked rows must be confirmed through the SN screen, which then reports the count
        // back through SubmitSerialNumberListEvent.
        if (enableSnInput && detail.getEnableSn()) openSerialNumberInput(detail);
        else applyExamineNum(detail, String.valueOf(examinedNum));
    }

    /**
     * 未找到匹配信息
     */
    private void showNoMatch() {
        // The sound plays before the toast, as in the other error paths.
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastRes(this, R.string.no_sku_found, Toast.LENGTH_SHORT);
    }
}
