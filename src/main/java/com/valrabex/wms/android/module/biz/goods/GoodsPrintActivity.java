/*
 * Builds a list of goods-barcode or box-package labels from typed or scanned keywords and launch
 * data, then sends them one at a time to a Bluetooth printer. The current label type (printType)
 * decides how input is looked up: as a SKU using the chosen scan mode, or as a box code. Each
 * result is merged into printDetails and detailMap, keyed by SKU id or box rule id, so a repeat
 * entry adds to its count instead of making a new row. Submitting asks for confirmation and
 * fetches templates; onTemplatesUpdated then expands the list into printQueue, one entry per
 * detail and print config, or one per production batch when the template has a date field.
 * printNext posts the entry at selectedIndex, and onPrintTypeResult counts successes in printMode
 * and advances until the queue ends.
 */
package com.valrabex.wms.android.module.biz.goods;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.SkuEntryHolder;
import com.valrabex.wms.android.event.DeleteDetailEvent;
import com.valrabex.wms.android.event.select.SendGoodsPrintDataEvent;
import com.valrabex.wms.android.event.select.SelectSkuEvent;
import com.valrabex.wms.android.event.print.BluetoothPrintResultNotifyEvent;
import com.valrabex.wms.android.event.print.PrintEvent;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.common.PageName;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.goods.BarcodePrintExtData;
import com.valrabex.wms.android.model.goods.BoxRule;
import com.valrabex.wms.android.model.goods.GetBoxRuleResponse;
import com.valrabex.wms.android.model.goods.GetSkuListResponse;
import com.valrabex.wms.android.model.goods.GoodsPrintDetail;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.inv.ProduceBatch;
import com.valrabex.wms.android.model.print.bt.BtPrintConfig;
import com.valrabex.wms.android.model.print.bt.BtPrintType;
import com.valrabex.wms.android.model.print.bt.PrintInfo;
import com.valrabex.wms.android.model.print.bt.PrintTemplate;
import com.valrabex.wms.android.model.print.bt.PrintTemplateDetail;
import com.valrabex.wms.android.model.print.bt.PrintTemplateInfo;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.sys.BluetoothDevice;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.CommonBtPrintActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.print.item.PrintItemFactory;
import com.valrabex.wms.android.print.bulkpack.BoxRulePrintTask;
import com.valrabex.wms.android.print.bulkpack.SkuDataBuilder;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.BoxRuleService;
import com.valrabex.wms.android.service2.BoxRuleServiceImpl;
import com.valrabex.wms.android.service2.SkuService;
import com.valrabex.wms.android.service2.SkuServiceImpl;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.DragViewHelper;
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
 * Relies on the base print activity for printConfigs, selectedIndex, printMode,
 * templateRepository, the session and storage stores and the loading state; the overrides here
 * supply the config for the current label type and react to print results.
 */
public class GoodsPrintActivity extends CommonBtPrintActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    // 左侧按钮
    @BindView(R.id.layout_left)
    LinearLayout mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_left)
    TextView mTvLeft;

    // 标题
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    // 右侧标题
    @BindView(R.id.layout_right)
    LinearLayout mLayoutRight;
    @BindView(R.id.iv_right)
    ImageView mIvRight;
    @BindView(R.id.tv_right)
    TextView mTvRight;

    // 蓝牙打印机状态
    @BindView(R.id.iv_bt_printer)
    ImageView mIvBtPrinter;

    // 关键字输入框
    @BindView(R.id.et_keywords)
    ExecutableEditText mEtKeywords;

    // 查询方式
    @BindView(R.id.tv_mode)
    TextView mTvMode;

    // 触摸
    @BindView(R.id.layout_touch)
    View mLayoutTouch;

    // 扫描输入提示
    @BindView(R.id.tv_hint)
    TextView mTvHint;

    // 空白提示
    @BindView(R.id.layout_empty)
    RelativeLayout mLayoutEmpty;

    // 打印列表
    @BindView(R.id.rv_print_list)
    RecyclerView mRvPrintList;

    /**
     * This layout stays visible in both the empty state and the list state, because showEmptyView
     * and showListView both leave it shown.
     */
    @BindView(R.id.layout_print)
    RelativeLayout mLayoutPrint;
    @BindView(R.id.tv_print_type)
    TextView mTvPrintType;

    /**
     * Created once in initListeners; each button handler is bound as a method reference that
     * dismisses its own dialog and then delegates.
     */
    private ChooseConditionDialog queryModeDialog;
    private ChooseConditionDialog printTypeDialog;
    private CustomAlertDialog printTypeChangeDialog;
    private CustomAlertDialog exitDialog;
    private CustomAlertDialog submitDialog;
    private SkuNumEditDialog skuNumEditDialog;

    private SkuService skuRepository;
    private BoxRuleService boxRuleRepository;
    /**
     * Storage-wide production-batch switch, read in onViewReady. A SKU counts as batch-tracked
     * only when both this flag and the SKU's own flag are on.
     */
    private boolean enableProduceBatchSn;

    /**
     * Key of the last confirmed label type; it is -1 until onViewReady sets it. While the
     * change-confirm dialog is open, printType already holds the new choice, and
     * cancelPrintTypeChange restores it from here.
     */
    private int lastPrintType = -1;
    private int printType;
    private List<String> printTypeNames;
    /**
     * Scan mode key used by querySkuByMode. refreshPrintType overwrites it with the mode saved for
     * this page, so the default matters only before that first refresh.
     */
    private int scanMode = ScanMode.BAR_CODE.key;

    private GoodsPrintDetailAdapter adapter;
    /**
     * Ordered rows shown by the adapter; detailMap holds the same objects under their merge key.
     * Both are set to null by clearDetails, so every reader checks for null first.
     */
    private List<GoodsPrintDetail> printDetails;
    private Map<String, GoodsPrintDetail> detailMap;
    /**
     * Expanded jobs for one print run, indexed by selectedIndex; onPrintResult sets it back to
     * null whatever the outcome.
     */
    private List<GoodsPrintDetail> printQueue;

    /**
     * SKU taken from the launch intent. It drives one barcode lookup in onViewReady and is cleared
     * once any SKU query succeeds or fails.
     */
    private Sku intentSku;
    /**
     * Launch data taken from the sticky event posted by start; it may be null. It supplies a box
     * code, a default scan quantity and the production batches used to expand labels.
     */
    private BarcodePrintExtData extData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_print;
    }

    /**
     * Runs the base setup first, then takes the SKU and box rule services from their getInstance
     * methods.
     */
    @Override
    protected void initServices() {
        super.initServices();
        skuRepository = SkuServiceImpl.getInstance();
        boxRuleRepository = BoxRuleServiceImpl.getInstance();
    }

    /**
     * Sets up the toolbar only. The submit text starts in the muted colour that updateRightColor
     * also uses for an empty list.
     */
    @Override
    protected void initData() {

        // 设置ToolBar
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.mipmap.ic_right_back);
        mIvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(R.string.goods_barcode_print);
        mTvTitle.setVisibility(View.VISIBLE);

        // 显示右侧提交按钮
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.submit);
        mTvRight.setTextColor(getResources().getColor(R.color.text_ninth));
        mTvRight.setVisibility(View.VISIBLE);
    }

    /**
     * Builds every dialog and the list before initViews reads the intent, then wires the keyword
     * box so that both its execute action and the keyboard's done or enter key run filter.
     */
    @Override
    protected void initListeners() {
        queryModeDialog = new ChooseConditionDialog(this);
        queryModeDialog.setTitle(R.string.select_query_mode);
        queryModeDialog.setListener(this::onQueryModeSelected);

        printTypeDialog = new ChooseConditionDialog(this);
        printTypeDialog.setTitle(R.string.label_type);
        printTypeDialog.setListener(this::onPrintTypeSelected);

        printTypeChangeDialog = new CustomAlertDialog(this);
        printTypeChangeDialog.setTitleRes(R.string.prompt);
        printTypeChangeDialog.setMessageWithWarningRes(R.string.change_print_type_confirm, R.string.clear_list);
        printTypeChangeDialog.setNegativeButton(R.string.cancel, this::cancelPrintTypeChange);
        printTypeChangeDialog.setPositiveButton(R.string.confirm, this::confirmPrintTypeChange);

        skuNumEditDialog = new SkuNumEditDialog(this);
        skuNumEditDialog.setShowLocator(false);
        skuNumEditDialog.setCallback(this::onSkuNumConfirmed);

        exitDialog = new CustomAlertDialog(this);
        exitDialog.setTitleRes(R.string.quit);
        exitDialog.setMessageRes(R.string.quit_confirm);
        exitDialog.setNegativeButton(R.string.cancel, this::cancelExit);
        exitDialog.setPositiveButton(R.string.confirm, this::confirmExit);

        submitDialog = new CustomAlertDialog(this);
        submitDialog.setTitleRes(R.string.remind);
        submitDialog.setMessageRes(R.string.confirm_print);
        submitDialog.setNegativeButton(R.string.cancel, this::cancelSubmit);
        submitDialog.setPositiveButton(R.string.confirm, this::confirmSubmit);

        // 列表
        mRvPrintList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // setHasFixedSize means changes to the items do not resize the RecyclerView; refreshList
        // redraws the whole list through notifyDataSetChanged.
        mRvPrintList.setHasFixedSize(true);
        adapter = new GoodsPrintDetailAdapter(this);
        mRvPrintList.setAdapter(adapter);

        initViews();

        // 扫描输入框
        mEtKeywords.setExecutableArea(2);
        // Only the execute action starts a lookup; plain text changes are ignored.
        mEtKeywords.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {

            @Override
            public void onExecute(EditText editText) {
                filter();
            }

            @Override
            public void onContentChanged(EditText editText) {
            }
        });
        mEtKeywords.setOnEditorActionListener(this::onEditorAction);
        // Focus goes to the keyword box so input lands there without a tap.
        mEtKeywords.requestFocus();
    }

    @Override
    protected void initViews() {

        // The intent may be null. Only the "sku" extra is read here; the rest of the launch data
        // arrives through the sticky event.
        Intent intent = getIntent();
        if (intent != null) {
            intentSku = (Sku) intent.getSerializableExtra("sku");
        }
    }

    @Override
    protected void onViewReady() {

        // A null policy counts as batch numbers disabled.
        StoragePolicy policy = storageStore.getStoragePolicy();
        enableProduceBatchSn = policy != null && policy.getEnableProduceBatchSn();

        // Chooses how the screen opens. An intent SKU forces the goods-barcode type and barcode
        // mode. A non-empty box code in extData forces the package type and looks that box up.
        // Otherwise the label type last saved for this page is restored. Example: start(context,
        // null, data) with a box code opens in package mode and queries that box.
        if (intentSku != null) {
            printType = BtPrintType.GOODS_BARCODE.key;
            scanMode = ScanMode.BAR_CODE.key;
            // scanning is true here, so a positive quantity in extData can replace the default
            // count of 1 when a single match is added.
            querySkuByMode(intentSku.getBarCode(), true);
        } else {
            String boxCode = extData != null ? extData.getBoxCode() : null;
            if (StringUtils.isNotEmpty(boxCode)) {
                printType = BtPrintType.PACKAGE_INFO.key;
                queryBoxRule(boxCode);
            } else {
                printType = sessionStore.getPrintType(PageName.CODE_PRINT.viewName);
            }
        }

        // Treats the chosen type as confirmed, so later selections are compared against it when
        // deciding whether to prompt.
        lastPrintType = printType;
        // setupPrintTypeDialog ends in refreshPrintType, which clears the list, reloads scanMode
        // from the session and loads the print configs for printType. updateQueryModeDialog then
        // preselects that reloaded mode.
        setupPrintTypeDialog();
        updateQueryModeDialog();
    }

    @Override
    public void onBackPressed() {
        hideKeyboard(mEtKeywords);
        // Leaving with queued labels asks for confirmation first; with an empty list the screen
        // closes at once.
        if (hasDetails()) {
            exitDialog.show();
        } else {
            finish();
        }
    }

    @Override
    protected ImageView getStatusView() {
        return mIvBtPrinter;
    }

    /**
     * 点击左侧返回按钮
     */
    @OnClick
    public void back() {
        onBackPressed();
    }

    /**
     * 点击打印类型
     */
    @OnClick
    public void changePrintType() {
        hideKeyboard(mEtKeywords);
        // Before onViewReady, printTypeNames is null and the dialog opens at the first item. If
        // printType's name is not in the list, indexOf gives -1.
        int index = 0;
        if (printTypeNames != null) {
            index = printTypeNames.indexOf(BtPrintType.getValueByKey(this, printType));
        }
        printTypeDialog.showWithPosition(index);
    }

    /**
     * 点击查询方式
     */
    @OnClick
    public void changeQueryMode() {
        hideKeyboard(mEtKeywords);
        queryModeDialog.show();
    }

    /**
     * 点击打印机状态
     */
    @OnClick
    public void configPrinter(View view) {
        hideKeyboard(mEtKeywords);
        // Opens the printer configuration list for the page that matches the current label type;
        // any other type key does nothing.
        if (printType == BtPrintType.GOODS_BARCODE.key) {
            openConfigList(PageName.BARCODE_PRINT.viewName, true);
        } else if (printType == BtPrintType.PACKAGE_INFO.key) {
            openConfigList(PageName.BOX_CODE_PRINT.viewName, true);
        }
    }

    /**
     * Offers exactly two label types in a fixed order and preselects the current one, then applies
     * it through refreshPrintType.
     */
    private void setupPrintTypeDialog() {
        printTypeNames = new ArrayList<>();
        printTypeNames.add(BtPrintType.GOODS_BARCODE.getValue(this));
        printTypeNames.add(BtPrintType.PACKAGE_INFO.getValue(this));
        int index = printTypeNames.indexOf(BtPrintType.getValueByKey(this, printType));
        printTypeDialog.setItems(printTypeNames, index);
        refreshPrintType();
    }

    /**
     * Lists the three scan modes, preselects scanMode and then updates the input hints.
     */
    private void updateQueryModeDialog() {
        List<String> scanModeItems = new ArrayList<>();
        scanModeItems.add(ScanMode.BAR_CODE.getValue(this));
        scanModeItems.add(ScanMode.SKU_CODE.getValue(this));
        scanModeItems.add(ScanMode.GOODS_NAME.getValue(this));
        int index = scanModeItems.indexOf(ScanMode.getValueByKey(this, scanMode));
        queryModeDialog.setItems(scanModeItems, index);
        refreshModeViews();
    }

    private void refreshModeViews() {

        // Only goods-barcode labels use a scan mode. The hint and guide text follow that mode, and
        // any mode other than barcode or SKU code falls through to the goods-name texts. Package
        // labels hide the mode selector because their input is always a box code. Any other type
        // key leaves the views unchanged.
        if (printType == BtPrintType.GOODS_BARCODE.key) {
            mTvMode.setVisibility(View.VISIBLE);
            mTvMode.setText(ScanMode.getValueByKey(this, scanMode));
            mEtKeywords.setHint(
                    scanMode == ScanMode.BAR_CODE.key ? R.string.input_sku_simple :
                            scanMode == ScanMode.SKU_CODE.key ? R.string.barcode_edit_sku_code_prompt : R.string.sku_name);
            mTvHint.setText(
                    scanMode == ScanMode.BAR_CODE.key ? R.string.barcode_scan_sku_hint :
                            scanMode == ScanMode.SKU_CODE.key ? R.string.barcode_scan_sku_code_hint : R.string.barcode_scan_sku_name_hint);
        } else if (printType == BtPrintType.PACKAGE_INFO.key) {
            mTvMode.setVisibility(View.GONE);
            mEtKeywords.setHint(R.string.box_information_hint);
            mTvHint.setText(R.string.barcode_scan_box_tip);
        }
    }

    /**
     * Returns a one-entry list for the current label type, filled from templateRepository with its
     * device, enable flag and template; any other type gives an empty list.
     */
    @Override
    protected List<BtPrintConfig> getPrintConfigs() {
        List<BtPrintConfig> configList = new ArrayList<>();
        if (printType == BtPrintType.GOODS_BARCODE.key) {
            boolean enable = templateRepository.isPrintTypeEnabled(BtPrintType.GOODS_BARCODE);
            BluetoothDevice device = templateRepository.getPrintDevice(BtPrintType.GOODS_BARCODE);
            PrintTemplate template = templateRepository.getPrintTemplate(BtPrintType.GOODS_BARCODE);
            BtPrintConfig config = new BtPrintConfig();
            config.setPrintType(BtPrintType.GOODS_BARCODE);
            config.setDevice(device);
            config.setEnablePrint(enable);
            config.setTemplate(template);
            configList.add(config);
        } else if (printType == BtPrintType.PACKAGE_INFO.key) {
            boolean enable = templateRepository.isPrintTypeEnabled(BtPrintType.PACKAGE_INFO);
            BluetoothDevice device = templateRepository.getPrintDevice(BtPrintType.PACKAGE_INFO);
            PrintTemplate template = templateRepository.getPrintTemplate(BtPrintType.PACKAGE_INFO);
            BtPrintConfig config = new BtPrintConfig();
            config.setPrintType(BtPrintType.PACKAGE_INFO);
            config.setDevice(device);
            config.setEnablePrint(enable);
            config.setTemplate(template);
            configList.add(config);
        }
        return configList;
    }

    /**
     * Returns true as soon as printConfigs has an entry. The device, the enable flag and the
     * template are checked later in printNext, not here.
     */
    @Override
    protected boolean isBluetoothEnabled() {
        return printConfigs != null && printConfigs.size() > 0;
    }

    /**
     * Handles the outcome of one posted PrintEvent. printMode serves as the success count for the
     * run and is reset in onTemplatesUpdated. Example: a queue of 3 with results enabled, not
     * enabled, enabled ends with printMode 2; after the third result selectedIndex is 2, the last
     * index, so message 2 carries that count and the last event's name.
     */
    @Override
    protected void onPrintTypeResult(BluetoothPrintResultNotifyEvent event) {
        // With no active run (selectedIndex -1 or no queue), a result only dismisses loading.
        if (selectedIndex != -1 && printQueue != null) {
            // 打印结果
            if (event.isEnabled()) {
                printMode++;
            }
            // Moves to the next entry only while one remains; the last result sends the summary
            // instead.
            if (selectedIndex < printQueue.size() - 1) {
                selectedIndex++;
                printNext();
            } else {
                // 发送完成消息
                Map<String, Object> map = new HashMap<>();
                map.put("printSucceedNum", printMode); // 打印成功数量
                map.put("printErrorMessage", event.getName()); // 打印失败信息
                sendObjectMessage(2, map);
            }
        } else {
            dismissLoading();
        }
    }

    /**
     * While loading, the back and submit areas stop taking clicks and the keyword box and printer
     * icon are disabled. This also blocks the hardware key shortcuts below, because they check
     * isClickable.
     */
    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        mLayoutRight.setClickable(false);
        mLayoutLeft.setClickable(false);
        mEtKeywords.setEnabled(false);
        mIvBtPrinter.setEnabled(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
        mLayoutLeft.setClickable(true);
        mEtKeywords.setEnabled(true);
        mIvBtPrinter.setEnabled(true);
    }

    @Override
    protected void onLoginSucceed(LoginResponse loginResponse) {
        finish();
    }

    @Override
    protected DragViewHelper.DragViewType getDragViewType() {
        return DragViewHelper.DragViewType.CODE_PRINT;
    }

    /**
     * Hardware shortcut for submit. It fires only when the submit area is visible, enabled and
     * clickable, which rules out the loading state.
     */
    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE
                && mLayoutRight.isEnabled()
                && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    /**
     * Hardware shortcut for back, under the same visible, enabled and clickable rule.
     */
    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE
                && mLayoutLeft.isEnabled()
                && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    /**
     * There are three outcomes. If every entry was sent, a success toast shows and the list is
     * cleared. If printMode is 0 or at least the queue size, the run counts as failed and the list
     * is kept so it can be submitted again. Otherwise it is a partial success: the message, or the
     * partial-success text, is shown and the list is still cleared. Example: queue 4, succeedNum
     * 3, printMode 3 takes the partial branch.
     */
    @Override
    protected void onPrintResult(int succeedNum, String message) {
        dismissLoading();
        if (printQueue != null) {
            if (succeedNum == printQueue.size()) {
                FeedbackUtils.showToastRes(this, R.string.prompt_print_success, Toast.LENGTH_SHORT);
                clearDetails();
            } else {
                if (printMode >= printQueue.size() || printMode <= 0) {
                    FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(message) ? message : getString(R.string.prompt_print_params_failure), Toast.LENGTH_SHORT);
                } else {
                    FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(message) ? message : getString(R.string.partial_print_success), Toast.LENGTH_SHORT);
                    clearDetails();
                }
            }
        }
        // The queue is dropped in every case, so a late result finds no active run and only
        // dismisses loading.
        printQueue = null;
    }

    /**
     * Rebuilds the run from scratch: the counters are reset, every detail is expanded against
     * every config in order, and printing starts at index 0. Example: two details where the first
     * expands into three batches give a queue of four. If printDetails is null or empty, the queue
     * is empty and printNext only dismisses loading.
     */
    @Override
    protected void onTemplatesUpdated() {
        selectedIndex = 0;
        printMode = 0;
        // This local list shadows the field and is assigned to the field only once it is complete.
        List<GoodsPrintDetail> printQueue = new ArrayList<>();
        if (printDetails != null && printDetails.size() > 0) {
            for (GoodsPrintDetail detail : printDetails) {
                for (BtPrintConfig config : printConfigs) {
                    List<GoodsPrintDetail> details = expandPrintDetails(detail, config);
                    if (details == null || details.size() == 0) {
                        continue;
                    }
                    printQueue.addAll(details);
                }
            }
        }
        this.printQueue = printQueue;
        printNext();
    }

    // 按生产批次拆分为多条打印明细，否则复制一条
    private List<GoodsPrintDetail> expandPrintDetails(GoodsPrintDetail source, BtPrintConfig config) {
        // A null source yields an immutable empty list, which the caller skips.
        if (source == null) return Collections.emptyList();

        List<GoodsPrintDetail> details = new ArrayList<>();

        // Batch expansion adds one copy per production batch from extData, each copy carrying that
        // batch and the config. Example: three batches give three queue entries for one row.
        if (needsBatchSelection(source, config)) {
            List<ProduceBatch> batchList = extData != null ? extData.getProduceBatchList() : null;
            if (batchList != null && batchList.size() > 0) {
                for (ProduceBatch batch : batchList) {
                    GoodsPrintDetail copy = BeanCopyUtils.deepCopy(source);
                    if (copy == null) continue;
                    copy.setProduceBatch(batch);
                    copy.setPrintConfig(config);
                    details.add(copy);
                }
                return details;
            }
        }

        // Default path, also taken when batch expansion is not needed: a single copy tagged with
        // the config. If deepCopy returns null, the list stays empty and this row prints nothing.
        GoodsPrintDetail copy = BeanCopyUtils.deepCopy(source);
        if (copy != null) {
            copy.setPrintConfig(config);
            details.add(copy);
        }
        return details;
    }

    /**
     * Both the storage policy and the SKU must enable batch numbers; a null SKU counts as
     * disabled.
     */
    private boolean isBatchSnEnabled(Sku sku) {
        return enableProduceBatchSn && sku != null && sku.getEnableProduceBatchSn();
    }

    /**
     * Batch expansion needs batch tracking, a non-empty batch list in extData, and a template
     * detail list in which PrintItemFactory.hasDateField finds a date field. A missing config or
     * template passes null to that check. GoodsPrintDetail is passed in here as a Sku.
     */
    private boolean needsBatchSelection(Sku sku, BtPrintConfig config) {
        if (!isBatchSnEnabled(sku)) return false;
        List<ProduceBatch> batchList = extData != null ? extData.getProduceBatchList() : null;
        if (batchList == null || batchList.size() == 0) return false;
        PrintTemplateInfo templateInfo = config != null ? config.getRemotePrintTemplate() : null;
        List<PrintTemplateDetail> detailList = templateInfo != null ? templateInfo.getDetailList() : null;
        return PrintItemFactory.hasDateField(detailList);
    }

    /**
     * Prints only the entry at selectedIndex. Each guard that fails dismisses loading and ends the
     * run at that point without trying later entries. So an entry with a count of 0, or with a
     * config that lacks a device address or name, a template or template details, stops everything
     * after it.
     */
    private void printNext() {
        if (!isBluetoothEnabled()) {
            dismissLoading();
            return;
        }
        GoodsPrintDetail detail = this.printQueue != null && this.printQueue.size() > 0
                && this.selectedIndex > -1 && this.selectedIndex < this.printQueue.size()
                ? this.printQueue.get(selectedIndex) : null;
        if (detail == null) {
            dismissLoading();
            return;
        }
        BtPrintConfig printConfig = detail.getPrintConfig();
        if (printConfig == null) {
            dismissLoading();
            return;
        }
        int printQuantity = NumberUtil.toInt(detail.getNum());
        if (printQuantity == 0) {
            // 数量为0
            dismissLoading();
            return;
        }
        // This local BtPrintType shadows the int field printType for the rest of the method.
        BtPrintType printType = printConfig.getPrintType();
        BluetoothDevice device = printConfig.getDevice();
        String deviceMac = device != null ? device.getAddress() : null;
        String deviceName = device != null ? device.getName() : null;
        PrintTemplateInfo templateInfo = printConfig.getRemotePrintTemplate();
        PrintTemplate template = templateInfo != null ? templateInfo.getTemplate() : null;
        List<PrintTemplateDetail> detailList = templateInfo != null ? templateInfo.getDetailList() : null;
        if (StringUtils.isEmpty(deviceMac) || StringUtils.isEmpty(deviceName) || template == null || detailList == null || detailList.size() == 0) {
            dismissLoading();
            return;
        }
        Map<String, Object> printItems = null;
        // Goods labels get an ext object holding just this entry's batch when the entry was
        // expanded by batch, and null otherwise, so SkuDataBuilder sees only that one batch.
        // Package labels are built from the box rule. Any other type leaves the data map null.
        if (BtPrintType.GOODS_BARCODE.equals(printType)) {
            ProduceBatch produceBatch = detail.getProduceBatch();
            BarcodePrintExtData ext = null;
            if (produceBatch != null) {
                ext = new BarcodePrintExtData();
                ext.setProduceBatchList(Collections.singletonList(produceBatch));
            }
            printItems = SkuDataBuilder.buildSkuDataWithExt(this, detail, ext);
        } else if (BtPrintType.PACKAGE_INFO.equals(printType)) {
            printItems = BoxRulePrintTask.buildPrintData(detail.getBox());
        }
        PrintInfo data = new PrintInfo();
        data.setTemplate(template);
        data.setDetailList(detailList);
        data.setDataMap(printItems);
        data.setPrintQuantity(printQuantity);
        // The printer MAC travels with the event. The run continues only when a result reaches
        // onPrintTypeResult, which calls printNext for the next index.
        EventBus.getDefault().post(new PrintEvent(printType, data, deviceMac));
    }

    /**
     * Checks run in order: the call is ignored while loading, an empty list shows a warning,
     * missing print configs show a warning, and only then is confirmation asked.
     */
    @OnClick
    public void submit() {
        if (isLoadingShowing()) {
            return;
        }
        List<GoodsPrintDetail> details = this.printDetails;
        if (details == null || details.size() == 0) {
            FeedbackUtils.showToastRes(this, R.string.dialog_not_have_print, Toast.LENGTH_SHORT);
            return;
        }
        if (!isBluetoothEnabled()) {
            FeedbackUtils.showToastRes(this, R.string.prompt_pos_connect_fail_reconnect, Toast.LENGTH_SHORT);
            return;
        }
        submitDialog.show();
    }

    /**
     * Fetches templates with the same false argument used in refreshPrintState; the run itself is
     * built in onTemplatesUpdated.
     */
    private void startPrinting() {
        fetchTemplates(false);
    }

    /**
     * Applies printType to the screen: the type label, the scan mode saved for this page, the
     * hints and the print state.
     */
    private void refreshPrintType() {
        mTvPrintType.setText(BtPrintType.getValueByKey(this, printType));
        scanMode = sessionStore.getGoodsQueryMode(PageName.CODE_PRINT.viewName);
        refreshModeViews();
        refreshPrintState();
    }

    /**
     * Every type switch discards the current list, reloads the configs for the new type and
     * fetches templates only when the base class reports them incomplete.
     */
    private void refreshPrintState() {
        clearDetails();
        loadPrintConfigs();
        if (!isTemplatesComplete()) {
            fetchTemplates(false);
        }
    }

    private boolean hasDetails() {
        return this.printDetails != null && this.printDetails.size() > 0;
    }

    /**
     * The submit text is highlighted only when there is at least one row.
     */
    private void updateRightColor() {
        if (hasDetails()) {
            mTvRight.setTextColor(getResources().getColor(R.color.color_info));
        } else {
            mTvRight.setTextColor(getResources().getColor(R.color.text_ninth));
        }
    }

    /**
     * Rebinds the whole list and switches between the list and the empty hint. It is called at the
     * end of addDetail, removeDetail and clearDetails.
     */
    private void refreshList() {
        updateRightColor();
        if (adapter != null) {
            adapter.setDetails(printDetails);
            adapter.notifyDataSetChanged();
        }
        if (printDetails != null && printDetails.size() > 0) {
            showListView();
        } else {
            showEmptyView();
        }
    }

    /**
     * Merges one lookup result into the list. SKU entries are keyed by SKU id and every other type
     * by box rule id, which is null for a box without a rule. LinkedHashMap accepts a null key, so
     * all such boxes share one entry.
     */
    private void addDetail(GoodsPrintDetail skuDetail, String enterNum, boolean increase, boolean scanning) {
        if (skuDetail == null) {
            return;
        }
        if (detailMap == null) {
            detailMap = new LinkedHashMap<>();
        }
        if (this.printDetails == null) {
            this.printDetails = new ArrayList<>();
        }
        String recordKey = skuDetail.getType() == LocInvType.SKU.key ? skuDetail.getSkuId()
                : skuDetail.getBox() != null ? skuDetail.getBox().getRuleId() : null;
        GoodsPrintDetail targetGoodsDetail = detailMap.get(recordKey);
        // For an existing entry, increase adds enterNum to the current count; otherwise enterNum
        // replaces it. Example: a count of "3" plus a scan of "2" gives "5", while editing it to
        // "7" gives "7".
        if (targetGoodsDetail != null) {
            // 检查是否有该商品信息
            int goodsNum = NumberUtil.toInt(targetGoodsDetail.getNum());
            if (increase) {
                targetGoodsDetail.setNum(String.valueOf(goodsNum + NumberUtil.toInt(enterNum)));
            } else {
                targetGoodsDetail.setNum(enterNum);
            }
        } else {
            // For a new entry, enterNum is used only when scanning is true and the value is
            // positive; otherwise the count starts at 1. Example: a box lookup passes "1" with
            // scanning false and starts at 1, while a launch scan with quantity "5" starts at 5.
            String num = String.valueOf(1); // 默认为1个
            if (scanning && StringUtils.isNotEmpty(enterNum) && NumberUtil.toInt(enterNum) > 0) {
                num = enterNum;
            }
            skuDetail.setNum(num);
            // The same object goes into both the map and the list, so later count changes show in
            // both.
            detailMap.put(recordKey, skuDetail);
            this.printDetails.add(skuDetail);
        }
        refreshList();
    }

    /**
     * The list removal uses List.remove, which matches by equals. For the map, BOX entries are
     * keyed by rule id and every other type by SKU id; an empty id leaves the map as it is.
     */
    private void removeDetail(GoodsPrintDetail detail) {
        if (detail == null) {
            return;
        }
        if (printDetails != null) {
            printDetails.remove(detail);
        }
        if (detailMap != null) {
            String id = detail.getType() == LocInvType.BOX.key ?
                    (detail.getBox() != null ? detail.getBox().getRuleId() : null) : detail.getSkuId();
            if (StringUtils.isNotEmpty(id)) {
                detailMap.remove(id);
            }
        }
        refreshList();
    }

    /**
     * Drops both collections instead of emptying them; the next addDetail creates them again.
     */
    private void clearDetails() {
        this.printDetails = null;
        this.detailMap = null;
        showEmptyView();
        refreshList();
    }

    /**
     * 显示空白提示
     */
    private void showEmptyView() {
        mLayoutEmpty.setVisibility(View.VISIBLE);
        mRvPrintList.setVisibility(View.GONE);
        mLayoutPrint.setVisibility(View.VISIBLE);
    }

    /**
     * 显示列表
     */
    private void showListView() {
        mLayoutEmpty.setVisibility(View.GONE);
        mRvPrintList.setVisibility(View.VISIBLE);
        mLayoutPrint.setVisibility(View.VISIBLE);
    }

    /**
     * Empty codes are ignored. A successful response with a null rule is reported like a failure,
     * using the box-not-found text.
     */
    private void queryBoxRule(String boxCode) {
        if (StringUtils.isEmpty(boxCode)) {
            return;
        }
        showLoading();
        boxRuleRepository.queryBoxRuleByBoxCode(boxCode, new ResponseCallback<GetBoxRuleResponse>(this) {

            @Override
            public void onSuccess(GetBoxRuleResponse data) {
                onBoxRuleLoaded(data.getRule());
            }

            @Override
            public void onError(int code, String message) {
                onBoxRuleFailed(message);
            }
        });
    }

    private void onBoxRuleFailed(String message) {
        dismissLoading();
        String toastMsg = StringUtils.isNotEmpty(message) ? message : getString(R.string.prompt_box_not_found);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, toastMsg, Toast.LENGTH_SHORT);
    }

    private void onBoxRuleLoaded(BoxRule boxRule) {
        if (boxRule == null) {
            onBoxRuleFailed(null);
        } else {
            dismissLoading();
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            // A found box is added with a count of 1, adding to an existing entry. scanning is
            // false, so extData's quantity is not used here.
            addDetail(new GoodsPrintDetail(boxRule), String.valueOf(1), true, false);
        }
    }

    /**
     * 筛选
     */
    private void filter() {
        // The input is read, trimmed and cleared before the lookup, so the box is empty for the
        // next entry even if the lookup fails. The lookup follows the current label type.
        String keywords = mEtKeywords.getText() != null ? mEtKeywords.getText().toString().trim() : "";
        mEtKeywords.setText(null);
        hideKeyboard(mEtKeywords);
        if (StringUtils.isNotEmpty(keywords)) {
            if (printType == BtPrintType.GOODS_BARCODE.key) {
                querySkuByMode(keywords, false);
            } else if (printType == BtPrintType.PACKAGE_INFO.key) {
                queryBoxRule(keywords);
            }
        }
    }

    /**
     * Picks the SKU service call by scanMode. Every branch sends success to onSkuQueryLoaded and
     * errors to onSkuQueryFailed, passing scanning through.
     */
    private void querySkuByMode(String keywords, boolean scanning) {
        if (StringUtils.isEmpty(keywords)) {
            return;
        }
        showLoading();
        if (scanMode == ScanMode.BAR_CODE.key) {
            // The third argument is true only when this lookup did not come from the intent SKU,
            // which is cleared once any query finishes.
            skuRepository.loadSkuListFiltered(keywords, null, intentSku == null, new ResponseCallback<GetSkuListResponse>(this) {

                @Override
                public void onSuccess(GetSkuListResponse data) {
                    onSkuQueryLoaded(data.getSkuList(), scanning);
                }

                @Override
                public void onError(int code, String message) {
                    onSkuQueryFailed(message);
                }
            });
        } else if (scanMode == ScanMode.SKU_CODE.key) {
            skuRepository.loadSkuListByKeyCode(keywords, null, new ResponseCallback<GetSkuListResponse>(this) {

                @Override
                public void onSuccess(GetSkuListResponse data) {
                    onSkuQueryLoaded(data.getSkuList(), scanning);
                }

                @Override
                public void onError(int code, String message) {
                    onSkuQueryFailed(message);
                }
            });
        } else if (scanMode == ScanMode.GOODS_NAME.key) {
            skuRepository.loadSkuListByName(keywords, null, new ResponseCallback<GetSkuListResponse>(this) {

                @Override
                public void onSuccess(GetSkuListResponse data) {
                    onSkuQueryLoaded(data.getSkuList(), scanning);
                }

                @Override
                public void onError(int code, String message) {
                    onSkuQueryFailed(message);
                }
            });
        }
    }

    /**
     * Also clears intentSku, so later barcode lookups pass true to loadSkuListFiltered.
     */
    private void onSkuQueryFailed(String message) {
        dismissLoading();
        String errMsg = StringUtils.isNotEmpty(message) ? message : getString(R.string.prompt_query_sku_fail);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, errMsg, Toast.LENGTH_SHORT);
        this.intentSku = null;
    }

    /**
     * A null or empty result counts as a failure. Several matches open SkuSelectorActivity, and
     * the choice comes back through onSelectSkuEvent. A single match is added with a count of 1,
     * or with extData's quantity when scanning and positive. Example: scanning with an extData
     * quantity of "5" while that SKU is already listed at "2" gives "7".
     */
    private void onSkuQueryLoaded(List<Sku> list, boolean scanning) {
        if (list == null || list.size() == 0) {
            onSkuQueryFailed(null);
            return;
        }
        dismissLoading();
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        intentSku = null;
        if (list.size() > 1) {
            SkuSelectorActivity.start(this, list, null);
        } else if (list.size() == 1) {
            Sku sku = list.get(0);
            if (sku != null) {
                GoodsPrintDetail detail = new GoodsPrintDetail(sku);
                String num = String.valueOf(1); // 默认为1个
                if (scanning) {
                    String scanQuantity = extData != null ? extData.getNum() : null;
                    if (StringUtils.isNotEmpty(scanQuantity) && NumberUtil.toInt(scanQuantity) > 0) {
                        num = scanQuantity;
                    }
                }
                addDetail(detail, num, true, scanning);
            }
        }
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the key release counts, so one key press does not filter twice. Returning true
        // consumes every editor action.
        if (EditorInfo.IME_ACTION_DONE == actionId || (event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            filter();
        }
        return true;
    }

    @OnTouch
    public boolean hideKeyboard(View v) {
        // Hiding is posted to run after the current event. Returning false lets the touch carry on
        // to the view.
        v.post(() -> hideKeyboardNow());
        return false;
    }

    private void hideKeyboardNow() {
        hideSoftInputFrom(mEtKeywords);
    }

    /**
     * Confirming a type change saves it for this page and refreshes, which clears the list.
     */
    private void confirmPrintTypeChange(View view) {
        printTypeChangeDialog.dismiss();
        sessionStore.savePrintType(printType, PageName.CODE_PRINT.viewName);
        lastPrintType = printType;
        refreshPrintType();
    }

    /**
     * Cancelling restores printType from lastPrintType. No refresh ran, so the list and the views
     * are unchanged.
     */
    private void cancelPrintTypeChange(View view) {
        printTypeChangeDialog.dismiss();
        printType = lastPrintType;
    }

    private void cancelExit(View view) {
        exitDialog.dismiss();
    }

    private void confirmExit(View view) {
        exitDialog.dismiss();
        finish();
    }

    private void cancelSubmit(View view) {
        submitDialog.dismiss();
    }

    private void confirmSubmit(View view) {
        submitDialog.dismiss();
        startPrinting();
    }

    /**
     * Saves the new mode for this page; the list is kept because only the views change.
     */
    private void onQueryModeSelected(String selectedItem) {
        scanMode = ScanMode.getKeyByValue(this, selectedItem);
        sessionStore.saveGoodsQueryMode(scanMode, PageName.CODE_PRINT.viewName);
        refreshModeViews();
    }

    /**
     * printType is set before confirmation so that confirmPrintTypeChange can save it. A change
     * while the list has rows waits for the dialog, a change with an empty list applies at once,
     * and picking the current type does nothing.
     */
    private void onPrintTypeSelected(String selectedItem) {
        printType = BtPrintType.getKeyByValue(this, selectedItem);
        if (printType != lastPrintType && hasDetails()) {
            printTypeChangeDialog.show();
        } else if (printType != lastPrintType) {
            sessionStore.savePrintType(printType, PageName.CODE_PRINT.viewName);
            lastPrintType = printType;
            refreshPrintType();
        }
    }

    @Subscribe
    public void onDeleteDetailEvent(DeleteDetailEvent holder) {
        // The payload of the delete event is cast to GoodsPrintDetail.
        GoodsPrintDetail detail = (GoodsPrintDetail) holder.getSku();
        removeDetail(detail);
    }

    @Subscribe
    public void onEditDetailNumEvent(SkuEntryHolder holder) {
        GoodsPrintDetail detail = (GoodsPrintDetail) holder.getSku();
        // Count edits are limited to 1–999 and confirmed through onSkuNumConfirmed.
        skuNumEditDialog.setLimit(1, 999, getString(R.string.num_bk));
        skuNumEditDialog.showSku(null, detail.getNum(), detail);
    }

    /**
     * increase is false, so the confirmed value replaces the count of the entry with the same key.
     */
    private void onSkuNumConfirmed(String locatorId, String num, BaseModel model) {
        skuNumEditDialog.dismiss();
        addDetail((GoodsPrintDetail) model, num, false, false);
    }

    @Subscribe
    public void onSelectSkuEvent(SelectSkuEvent holder) {
        // SelectSkuEvent events are handled only when the selector was opened from this screen and is
        // still on top, so selections made for other screens are ignored.
        if (AppManager.getInstance().getTopActivity() instanceof SkuSelectorActivity &&
                AppManager.getInstance().getPreviousActivity() instanceof GoodsPrintActivity) {
            if (holder.getSku() == null) {
                return;
            }
            // A selected SKU is added with a count of 1, adding to an existing entry.
            addDetail(new GoodsPrintDetail(holder.getSku()), String.valueOf(1), true, false);
        }
    }

    /**
     * Sticky subscriber, so data that start posts before this activity registers is still
     * delivered. Removing the sticky event means it is delivered only once.
     */
    @Subscribe(sticky = true)
    public void onSendGoodsPrintDataEvent(SendGoodsPrintDataEvent dataHolder) {
        if (dataHolder == null) {
            return;
        }
        extData = dataHolder.getData();
        EventBus.getDefault().removeStickyEvent(dataHolder);
    }

    /**
     * The base teardown runs first, then any print run is stopped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        onStopPrint();
    }

    /**
     * Opens with no SKU and null launch data, so the label type saved for this page is used.
     */
    public static void start(Context context) {
        start(context, null, null);
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP brings an existing instance forward instead of stacking a
     * new one. The sticky event is posted after startActivity; because it is sticky, it still
     * reaches the subscriber when it registers.
     */
    public static void start(Context context, Sku sku, BarcodePrintExtData data) {
        Intent intent = new Intent(context, GoodsPrintActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("sku", sku);
        context.startActivity(intent);
        EventBus.getDefault().postSticky(new SendGoodsPrintDataEvent(data));
    }
}
