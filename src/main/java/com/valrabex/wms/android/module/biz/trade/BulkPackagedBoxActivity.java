/*
 * Shows the packaged boxes of one bulk trade. It loads the package list from the trade API, sums
 * the packaged SKU count from each package's detail totals and hands the rows to
 * BulkPackagedBoxAdapter. Row actions arrive as EventBus events. Delete calls the API and then
 * waits for a finish event that dismisses loading. Edit asks for confirmation before opening the
 * edit screen, and select opens the detail screen. Print fetches templates and then sends one copy
 * of the package per print config to the Bluetooth printer, one after another. selectedPackage is
 * shared by the edit and print flows and is cleared at the end of each. Back presses and the
 * delete flows leave through finishWithResult.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.print.BluetoothPrintResultNotifyEvent;
import com.valrabex.wms.android.event.print.PrintEvent;
import com.valrabex.wms.android.event.trade.RefreshBulkPackageEvent;
import com.valrabex.wms.android.event.trade.DeleteBulkPackagedBoxSucceedEvent;
import com.valrabex.wms.android.event.trade.SelectBulkPackagedBoxEvent;
import com.valrabex.wms.android.event.trade.PrintBulkPackagedBoxEvent;
import com.valrabex.wms.android.event.trade.FinishDeleteBulkPackagedBoxEvent;
import com.valrabex.wms.android.event.trade.EditBulkPackagedBoxEvent;
import com.valrabex.wms.android.event.trade.DeleteBulkPackagedBoxEvent;
import com.valrabex.wms.android.event.trade.SendBulkPackagedBoxDataEvent;
import com.valrabex.wms.android.event.trade.FinishEditBulkPackagedBoxEvent;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.common.PageName;
import com.valrabex.wms.android.model.print.bt.BtPrintConfig;
import com.valrabex.wms.android.model.print.bt.BtPrintType;
import com.valrabex.wms.android.model.print.bt.PrintInfo;
import com.valrabex.wms.android.model.print.bt.PrintTemplate;
import com.valrabex.wms.android.model.print.bt.PrintTemplateInfo;
import com.valrabex.wms.android.model.storage.Storage;
import com.valrabex.wms.android.model.sys.BluetoothDevice;
import com.valrabex.wms.android.model.trade.BulkPackage;
import com.valrabex.wms.android.model.trade.BulkPackageDetail;
import com.valrabex.wms.android.model.trade.BulkTrade;
import com.valrabex.wms.android.model.trade.GetBulkPackageListResponse;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.biz.common.CommonBtPrintActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.print.bulkpack.BulkPackageDataBuilder;
import com.valrabex.wms.android.print.bulkpack.BulkPackagePrintData;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.BtPrintService;
import com.valrabex.wms.android.service2.BtPrintServiceImpl;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.DragViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Reads and resets the inherited printConfigs, selectedIndex and printMode fields while printing,
 * and passes the inherited settings to the drag helper.
 */
public class BulkPackagedBoxActivity extends CommonBtPrintActivity {

    private TradeRemoteApi bulkPackageService;
    private BtPrintService printConfigManager;
    private BulkPackagedBoxAdapter adapter;

    /**
     * Package chosen for editing or printing. The edit or print event sets it, and it is cleared
     * when the edit dialog is answered or the print run reports its result.
     */
    private BulkPackage selectedPackage;
    /**
     * Rows shown by the adapter. It stays null until the first successful load or delete-all, and
     * refreshPackageViews reads its size.
     */
    private List<BulkPackage> packages;
    /**
     * One copy of selectedPackage per print config, walked in order by selectedIndex. It is null
     * outside a print run and is cleared again by onPrintResult.
     */
    private List<BulkPackage> printPackages;
    private CustomAlertDialog deleteAllDialog;
    private CustomAlertDialog editConfirmDialog;
    /**
     * Configs passed in through start. getPrintConfigs turns printing on for configs whose device
     * name matches one of these.
     */
    private List<BtPrintConfig> savedPrintConfigs;

    /**
     * Set after any delete or edit. finishWithResult publishes RefreshBulkPackageEvent only when this is
     * true, and allDeleted is the value that event carries.
     */
    private boolean hasChanges = false;
    private boolean allDeleted = false;
    private BulkTrade trade;
    private Storage storage;
    /**
     * Both counts are kept as strings. printCurrentPackage compares them with equals to tell the
     * print data builders whether every SKU is packed.
     */
    private String totalSkuNum = String.valueOf(0);
    private String packagedSkuNum = String.valueOf(0);
    private String tradeId;

    @BindView(R.id.iv_toolbar_left)
    ImageView mIvLeft;
    @BindView(R.id.layout_left)
    LinearLayout mLayoutLeft;
    @BindView(R.id.tv_toolbar_title)
    TextView mTvTitle;
    @BindView(R.id.layout_right)
    LinearLayout mLayoutRight;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_packaged_sku_num)
    TextView mTvPackagedSkuNum;
    @BindView(R.id.tv_total_sku_num)
    TextView mTvTotalSkuNum;
    @BindView(R.id.tv_packaged_box_num)
    TextView mTvPackagedBoxNum;
    @BindView(R.id.rv_bulk_packaged_list)
    RecyclerView mRvBulkPackagedList;
    @BindView(R.id.iv_bt_printer)
    ImageView mIvBtPrinter;
    @BindView(R.id.tv_delete_all_packages)
    TextView mTvDeleteAll;

    /**
     * Only the trade id and total SKU number travel in the intent. Trade, storage and configs are
     * sent as a SendBulkPackagedBoxDataEvent and read back by onSendBulkPackagedBoxDataEvent; without it,
     * trade and storage stay null.
     */
    public static void start(Context context, String tradeId, String totalSkuNum,
                             BulkTrade trade, Storage storage, List<BtPrintConfig> printConfigs) {
        Intent intent = new Intent(context, BulkPackagedBoxActivity.class);
        intent.putExtra("extra_trade_id", tradeId);
        intent.putExtra("extra_total_sku_num", totalSkuNum);
        context.startActivity(intent);
        // The sticky post waits for the new activity's subscriber even though startActivity
        // returns before that activity exists.
        EventBus.getDefault().postSticky(new SendBulkPackagedBoxDataEvent(trade, storage, printConfigs));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bulk_packaged_box;
    }

    @Override
    protected void initServices() {
        super.initServices();
        bulkPackageService = TradeRepositoryImpl.getInstance();
        printConfigManager = BtPrintServiceImpl.getInstance();
    }

    @Override
    protected ImageView getStatusView() {
        return mIvBtPrinter;
    }

    @Override
    protected List<BtPrintConfig> getPrintConfigs() {
        // Always holds exactly two configs, the packing list first and the box mark second, each
        // built from the device and template stored for its print type.
        List<BtPrintConfig> printConfigs = new ArrayList<>();

        BluetoothDevice packageDevice = printConfigManager.getPrintDevice(BtPrintType.BULK_PACKAGED_PACKING_LIST);
        PrintTemplate packageTemplate = printConfigManager.getPrintTemplate(BtPrintType.BULK_PACKAGED_PACKING_LIST);
        BtPrintConfig packageConfig = new BtPrintConfig();
        packageConfig.setPrintType(BtPrintType.BULK_PACKAGED_PACKING_LIST);
        packageConfig.setDevice(packageDevice);
        packageConfig.setTemplate(packageTemplate);
        packageConfig.setExpand(false);

        BluetoothDevice box1Device = printConfigManager.getPrintDevice(BtPrintType.BULK_PACKAGED_BOX_MARK);
        PrintTemplate box1Template = printConfigManager.getPrintTemplate(BtPrintType.BULK_PACKAGED_BOX_MARK);
        BtPrintConfig box1Config = new BtPrintConfig();
        box1Config.setPrintType(BtPrintType.BULK_PACKAGED_BOX_MARK);
        box1Config.setDevice(box1Device);
        box1Config.setTemplate(box1Template);
        box1Config.setExpand(false);
        printConfigs.add(packageConfig);
        printConfigs.add(box1Config);

        // Enable printing on configs whose printer name matches one of the configs handed over
        for (BtPrintConfig config : printConfigs) {
            // Names are lowercased so the match ignores case. If savedPrintConfigs is null or
            // empty, enablePrint is not set on any config.
            String deviceName = (config.getDevice() != null && config.getDevice().getName() != null) ?
                    config.getDevice().getName().toLowerCase() : "";
            if (savedPrintConfigs != null && savedPrintConfigs.size() > 0) {
                for (BtPrintConfig savedConfig : savedPrintConfigs) {
                    String savedDeviceName = (savedConfig.getDevice() != null && savedConfig.getDevice().getName() != null) ?
                            savedConfig.getDevice().getName().toLowerCase() : "";
                    if (deviceName.equals(savedDeviceName)) {
                        config.setEnablePrint(true);
                        break;
                    }
                }
            }
        }

        return printConfigs;
    }

    @Override
    protected boolean isBluetoothEnabled() {
        // Depends only on the inherited printConfigs list, not on Bluetooth adapter state. Any
        // non-empty list counts as enabled.
        return printConfigs != null && printConfigs.size() > 0;
    }

    @Override
    protected DragViewHelper.DragViewType getDragViewType() {
        return DragViewHelper.DragViewType.BULK_PACKAGED_BOX_PRINT;
    }

    @Override
    protected void onPrintTypeResult(BluetoothPrintResultNotifyEvent typeEvent) {
        // Stops when there are no configs, no active index, or when onPrintResult has already
        // closed the run.
        if (!isBluetoothEnabled() || selectedIndex == -1 || printPackages == null) {
            dismissLoading();
            return;
        }
        if (typeEvent.isEnabled()) {
            // printMode counts enabled results. Example with two configs: an enabled first result
            // gives 1 and moves selectedIndex from 0 to 1. A disabled second result leaves 1, and
            // since index 1 is the last, the summary goes out with printSucceedNum 1.
            printMode++;
        }
        // Print with the next config, or report the summary after the last one
        if (selectedIndex < printPackages.size() - 1) {
            selectedIndex++;
            printCurrentPackage();
        } else {
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("printSucceedNum", printMode);
            // Only the name from the last result is sent as the error text.
            dataMap.put("printErrorMessage", typeEvent.getName());
            sendObjectMessage(2, dataMap);
        }
    }

    /**
     * The toast depends on the success count compared with the number of copies. Example with 2
     * copies: 2 gives success, 1 gives a warning, 0 gives an error. A non-empty msg replaces the
     * warning and error texts. Clearing printPackages afterwards makes any late result stop at the
     * null check in onPrintTypeResult.
     */
    @Override
    protected void onPrintResult(int msgId, String msg) {
        dismissLoading();
        if (printPackages != null) {
            if (printMode == printPackages.size()) {
                FeedbackUtils.showToastRes(this, R.string.bt_package_print_success, Toast.LENGTH_SHORT);
            } else if (printMode < printPackages.size() && printMode > 0) {
                FeedbackUtils.showToastMessage(this,
                        StringUtils.isNotEmpty(msg) ? msg : getString(R.string.bt_package_print_warning),
                        Toast.LENGTH_SHORT);
            } else {
                FeedbackUtils.showToastMessage(this,
                        StringUtils.isNotEmpty(msg) ? msg : getString(R.string.bt_package_print_error),
                        Toast.LENGTH_SHORT);
            }
        }
        // Clearing selectedPackage makes a later onTemplatesUpdated stop without printing.
        selectedPackage = null;
        printPackages = null;
    }

    @OnClick
    public void back() {
        onBackPressed();
    }

    @OnClick
    public void deleteAllPackages() {
        // deleteAllDialog is created in initListeners, which must have run before this click.
        deleteAllDialog.show();
    }

    @Override
    protected void initViews() {
        Intent data = getIntent();
        // totalSkuNum becomes null when the extra is absent, and onViewReady then shows 0.
        tradeId = data.getStringExtra("extra_trade_id");
        totalSkuNum = data.getStringExtra("extra_total_sku_num");
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The hardware key clicks the back layout only while it is visible, enabled and clickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // layout_right is hidden in initData and made unclickable while loading, so as set up here
        // this key does nothing.
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void initData() {
        // Zero insets let the left and right layouts reach the toolbar edges.
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.btn_back_selector);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.bulk_detail_packaged_box);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.GONE);
    }

    @Override
    protected void initListeners() {
        // Both dialogs are created once and reused. Their buttons route to the cancel and confirm
        // handlers near the end of this class.
        deleteAllDialog = new CustomAlertDialog(this);
        deleteAllDialog.setTitleRes(R.string.message_title_delete_all_packages);
        deleteAllDialog.setMessageRes(R.string.message_confirm_delete_all_packages);
        deleteAllDialog.setNegativeButton(R.string.action_cancel, this::onDeleteAllCancel);
        deleteAllDialog.setPositiveButton(R.string.action_confirm, this::onDeleteAllConfirm);

        editConfirmDialog = new CustomAlertDialog(this);
        editConfirmDialog.setTitleRes(R.string.message_title_edit_package);
        editConfirmDialog.setMessageRes(R.string.message_confirm_edit);
        editConfirmDialog.setNegativeButton(R.string.action_cancel, this::onEditCancel);
        editConfirmDialog.setPositiveButton(R.string.action_confirm, this::onEditConfirm);

        mRvBulkPackagedList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvBulkPackagedList.setHasFixedSize(true);
        // The adapter starts empty and receives rows through refreshPackageViews.
        adapter = new BulkPackagedBoxAdapter(this);
        mRvBulkPackagedList.setAdapter(adapter);

        DragViewHelper.bindDrag(mTvDeleteAll, settings, DragViewHelper.DragViewType.BULK_PACKAGED_DELETE_ALL);
        setupDragView();
    }

    @Override
    protected void onViewReady() {
        mTvPackagedSkuNum.setText(packagedSkuNum != null ? packagedSkuNum : String.valueOf(0));
        mTvTotalSkuNum.setText(totalSkuNum != null ? totalSkuNum : String.valueOf(0));
        // Print configs and the package list are requested together. The list request keeps
        // loading shown until its callback runs.
        loadPrintConfigs();
        loadPackages();
    }

    @OnClick
    public void configPrint(View view) {
        openConfigList(PageName.BULK_PACKAGE.viewName, false);
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // Calls finish directly rather than finishWithResult, so no refresh event is posted.
        finish();
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // While loading is shown, the right layout, the printer icon and delete-all stop taking
        // clicks, so none of those actions can start mid-request.
        mLayoutRight.setClickable(false);
        mIvBtPrinter.setClickable(false);
        mTvDeleteAll.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
        mIvBtPrinter.setClickable(true);
        mTvDeleteAll.setClickable(true);
    }

    @Override
    public void onBackPressed() {
        // Every back press goes through finishWithResult, so the refresh event is posted whenever
        // hasChanges is set.
        finishWithResult();
    }

    private void requestDeleteAll() {
        // Without a trade id nothing is sent and no loading is shown.
        if (StringUtils.isEmpty(tradeId)) {
            return;
        }
        showLoading();
        bulkPackageService.deleteBulkTradeAllPackages(tradeId, new ResponseCallback<BaseResponse>(this) {
            @Override
            public void onError(int i, String s) {
                showDeleteAllError(s);
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                onDeleteAllSucceed();
            }
        });
    }

    private void showDeleteAllError(String message) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this,
                StringUtils.isNotEmpty(message) ? message : getString(R.string.exception_system_invoke_failed),
                Toast.LENGTH_SHORT);
    }

    private void onDeleteAllSucceed() {
        dismissLoading();
        FeedbackUtils.showToastRes(this, R.string.success_submit, Toast.LENGTH_SHORT);
        // The list is replaced rather than cleared, so packages is non-null here even if no load
        // had succeeded.
        packages = new ArrayList<>();
        refreshPackageViews();
        packagedSkuNum = String.valueOf(0);
        mTvPackagedSkuNum.setText(packagedSkuNum);
        hasChanges = true;
        // Both flags are set before leaving, so the refresh event carries true and the screen
        // closes at once.
        allDeleted = true;
        finishWithResult();
    }

    private void requestDeletePackage(BulkPackage bulkPackage) {
        if (bulkPackage == null) {
            return;
        }
        showLoading();
        List<String> packageIds = new ArrayList<>();
        // The API takes a list of ids, so a single delete sends a list of one.
        packageIds.add(bulkPackage.getPackageId());
        bulkPackageService.deleteBulkTradePackages(packageIds, new ResponseCallback<BaseResponse>(this) {
            @Override
            public void onError(int i, String s) {
                showDeletePackageError(s);
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                onDeletePackageSucceed(bulkPackage);
            }
        });
    }

    private void showDeletePackageError(String message) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this,
                StringUtils.isNotEmpty(message) ? message : getString(R.string.exception_system_invoke_failed),
                Toast.LENGTH_SHORT);
    }

    private void onDeletePackageSucceed(BulkPackage bp) {
        dismissLoading();
        if (bp == null) {
            return;
        }
        FeedbackUtils.showToastRes(this, R.string.success_submit, Toast.LENGTH_SHORT);
        // List.remove matches by equals against the package carried by the delete event.
        packages.remove(bp);
        refreshPackageViews();
        // Example: packagedSkuNum "10" with skuSize "4" gives "6". A skuSize of "15" gives -5,
        // which is clamped to "0". An empty skuSize subtracts nothing.
        int delta = StringUtils.isNotEmpty(bp.getSkuSize()) ? NumberUtil.toInt(bp.getSkuSize()) : 0;
        int packagedSkuNumber = NumberUtil.toInt(packagedSkuNum) - delta;
        packagedSkuNum = packagedSkuNumber >= 0 ? String.valueOf(packagedSkuNumber) : String.valueOf(0);
        mTvPackagedSkuNum.setText(packagedSkuNum);
        // Loading is shown again until onFinishDeleteBulkPackagedBoxEvent dismisses it.
        showLoading();
        EventBus.getDefault().post(new DeleteBulkPackagedBoxSucceedEvent(bp));
    }

    private void openEditPackage(BulkPackage bp) {
        if (bp == null) {
            return;
        }
        showLoading();
        EditBulkPackageActivity.launch(this, bp);
        dismissLoading();
    }

    private void finishWithResult() {
        if (hasChanges) {
            EventBus.getDefault().post(new RefreshBulkPackageEvent(allDeleted));
        }
        finish();
    }

    private void loadPackages() {
        showLoading();
        bulkPackageService.loadBulkPackageList(tradeId, new ResponseCallback<GetBulkPackageListResponse>(this) {
            @Override
            public void onError(int i, String s) {
                showLoadPackagesError(s);
            }

            @Override
            public void onSuccess(GetBulkPackageListResponse response) {
                // getPackageList may return null, and onPackagesLoaded treats null like an empty
                // list.
                onPackagesLoaded(response.getPackageList());
            }
        });
    }

    private void showLoadPackagesError(String message) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this,
                StringUtils.isNotEmpty(message) ? message : getString(R.string.bulk_loading_package_data_error),
                Toast.LENGTH_SHORT);
        // Only the box count is reset. packages and the adapter keep their previous rows.
        mTvPackagedBoxNum.setText(String.valueOf(0));
    }

    private void onPackagesLoaded(List<BulkPackage> packageList) {
        dismissLoading();
        // An empty result is reported as a load error, and packages is not replaced.
        if (packageList == null || packageList.size() == 0) {
            showLoadPackagesError(null);
            return;
        }
        int totalSkuSize = 0;
        // Sums totalNum across every detail of every package, and packages without details add 0.
        // Example: details of 3 and 2 in one box and 5 in another give 10.
        for (BulkPackage bp : packageList) {
            List<BulkPackageDetail> packageDetailList = bp.getPackageDetailList();
            if (packageDetailList == null || packageDetailList.size() == 0) {
                continue;
            }
            for (BulkPackageDetail detail : packageDetailList) {
                totalSkuSize += NumberUtil.toInt(detail.getTotalNum());
            }
        }
        packagedSkuNum = String.valueOf(totalSkuSize);
        packages = packageList;
        refreshPackageViews();
    }

    private void refreshPackageViews() {
        // Expects packages to be non-null, because the box count below reads its size.
        mTvPackagedSkuNum.setText(packagedSkuNum != null ? packagedSkuNum : String.valueOf(0));
        adapter.setPackages(packages);
        adapter.notifyDataSetChanged();
        mTvPackagedBoxNum.setText(String.valueOf(packages.size()));
        // Keeps the passed-in trade's packaged size equal to the rows shown. trade is null when no
        // data event arrived.
        if (trade != null) {
            trade.setPackagedSize(packages.size());
        }
    }

    @Override
    protected void onTemplatesUpdated() {
        // With no package selected there is nothing to print, so loading is only dismissed.
        if (selectedPackage == null) {
            dismissLoading();
            return;
        }
        // The counters restart for every run, so results from an earlier run do not add to this
        // one.
        selectedIndex = 0;
        printMode = 0;
        // One copy of the selected package per print config
        List<BulkPackage> packages = new ArrayList<>();
        for (BtPrintConfig config : printConfigs) {
            // A separate copy per config lets each entry in printPackages carry a different config
            // without setting one on selectedPackage.
            BulkPackage newPackage = BeanCopyUtils.deepCopy(selectedPackage);
            newPackage.setPrintConfig(config);
            packages.add(newPackage);
        }
        // An empty printConfigs yields an empty list, which printCurrentPackage rejects.
        printPackages = packages;
        printCurrentPackage();
    }

    private void printCurrentPackage() {
        // Each early return dismisses loading and posts nothing. The run then ends here, and
        // onPrintTypeResult never reaches its summary.
        if (!isBluetoothEnabled()
                || printPackages == null
                || printPackages.size() == 0
                || printPackages.get(selectedIndex) == null) {
            dismissLoading();
            return;
        }
        showLoading();
        BulkPackage bp = printPackages.get(selectedIndex);
        BtPrintConfig config = bp.getPrintConfig();
        if (config == null) {
            dismissLoading();
            return;
        }
        BluetoothDevice device = config.getDevice();
        PrintTemplateInfo template = config.getRemotePrintTemplate();
        // A device needs both an address and a name. A template needs its body and a non-empty
        // detail list.
        if (device == null
                || StringUtils.isEmpty(device.getAddress())
                || StringUtils.isEmpty(device.getName())
                || template == null
                || template.getTemplate() == null
                || template.getDetailList() == null
                || template.getDetailList().size() == 0) {
            dismissLoading();
            return;
        }
        Map<String, Object> bulkPackageData = null;
        // Any other print type leaves the data map null.
        if (config.getPrintType() == BtPrintType.BULK_PACKAGED_PACKING_LIST) {
            bulkPackageData = BulkPackagePrintData.buildPrintData(this, trade, storage, bp,
                    totalSkuNum.equals(packagedSkuNum));
        } else if (config.getPrintType() == BtPrintType.BULK_PACKAGED_BOX_MARK) {
            bulkPackageData = BulkPackageDataBuilder.buildBulkPackageData(this, trade, storage, bp,
                    totalSkuNum.equals(packagedSkuNum));
        }
        PrintInfo printInfo = new PrintInfo();
        printInfo.setTemplate(template.getTemplate());
        printInfo.setDetailList(template.getDetailList());
        printInfo.setDataMap(bulkPackageData);
        // One copy per print, since printPackages already holds one entry per config.
        printInfo.setPrintQuantity(1);
        EventBus.getDefault().post(new PrintEvent(config.getPrintType(), printInfo, device.getAddress()));
    }

    private void onDeleteAllCancel(View view) {
        deleteAllDialog.dismiss();
    }

    private void onDeleteAllConfirm(View view) {
        deleteAllDialog.dismiss();
        requestDeleteAll();
    }

    private void onEditCancel(View view) {
        // Clearing the selection on cancel keeps a later template update from printing this
        // package.
        selectedPackage = null;
        editConfirmDialog.dismiss();
    }

    private void onEditConfirm(View view) {
        editConfirmDialog.dismiss();
        // The package is handed to the editor before selectedPackage is cleared.
        openEditPackage(selectedPackage);
        selectedPackage = null;
    }

    @Subscribe
    public void onDeleteBulkPackagedBoxEvent(DeleteBulkPackagedBoxEvent event) {
        BulkPackage bp = event.getBulkPackage();
        if (bp == null) {
            return;
        }
        // The API call and the list update happen in requestDeletePackage and its callback.
        requestDeletePackage(bp);
    }

    @Subscribe
    public void onEditBulkPackagedBoxEvent(EditBulkPackagedBoxEvent event) {
        selectedPackage = event.getBulkPackage();
        // Only stores the package. Opening the editor waits for onEditConfirm.
        editConfirmDialog.show();
    }

    @Subscribe
    public void onSelectBulkPackagedBoxEvent(SelectBulkPackagedBoxEvent event) {
        BulkPackagedDetailActivity.launch(this, event.getBulkPackage());
    }

    @Subscribe
    public void onPrintBulkPackagedBoxEvent(PrintBulkPackagedBoxEvent event) {
        selectedPackage = event.getBulkPackage();
        // onTemplatesUpdated reads selectedPackage to build the print run.
        fetchTemplates(false);
    }

    @Subscribe
    public void onFinishDeleteBulkPackagedBoxEvent(FinishDeleteBulkPackagedBoxEvent event) {
        // Acts only when AppManager reports this screen on top. It then drops the loading shown in
        // onDeletePackageSucceed and leaves once the last package is gone.
        if (!(AppManager.getInstance().getTopActivity() instanceof BulkPackagedBoxActivity)) {
            return;
        }
        dismissLoading();
        if (packages.size() == 0) {
            finishWithResult();
        }
    }

    @Subscribe
    public void onFinishEditBulkPackagedBoxEvent(FinishEditBulkPackagedBoxEvent event) {
        // Marks a change so that leaving posts the refresh event, then reloads the rows and the
        // packaged count.
        hasChanges = true;
        loadPackages();
    }

    @Subscribe(sticky = true)
    public void onSendBulkPackagedBoxDataEvent(SendBulkPackagedBoxDataEvent event) {
        if (event == null) {
            return;
        }
        trade = event.getBulkTrade();
        storage = event.getStorage();
        savedPrintConfigs = event.getBtPrintConfigs();
        // Removing the sticky event keeps a later instance of this screen from receiving the same
        // trade and configs.
        EventBus.getDefault().removeStickyEvent(event);
    }
}
