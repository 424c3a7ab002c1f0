/*
 * Lets a handheld user edit one already-packed bulk trade package by scanning barcodes, box codes
 * or earlier packages, then resubmit it and print its labels. The package arrives through a sticky
 * event, and onViewReady reads the storage policy and starts a chain of calls: the editable
 * details load first, then the owner policy, and only then are the barcode index, the pager and
 * the detail maps built. Scans change each detail's unweave size, which adds it to or drops it
 * from packedDetailList. Every change reorders the list and recomputes weight and volume. On
 * submit the server returns the saved packages, the trade's packed count is adjusted, and each
 * package is printed once per Bluetooth print config before the page closes.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.print.PrintEvent;
import com.valrabex.wms.android.event.print.BluetoothPrintResultNotifyEvent;
import com.valrabex.wms.android.event.trade.DeleteBulkPackageDetailEvent;
import com.valrabex.wms.android.event.trade.EditBulkPackageSkuNumEvent;
import com.valrabex.wms.android.event.trade.SendEditBulkPackageDataEvent;
import com.valrabex.wms.android.event.trade.SendBulkPackageDataEvent;
import com.valrabex.wms.android.event.trade.IgnoreExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.QueryBulkPackageLocatorEvent;
import com.valrabex.wms.android.event.trade.FinishEditBulkPackagedBoxEvent;
import com.valrabex.wms.android.event.trade.SubmitBulkPackageProduceBatchListEvent;
import com.valrabex.wms.android.event.trade.SubmitBulkPackageFailedEvent;
import com.valrabex.wms.android.event.trade.UpdateBulkPackageInfoEvent;
import com.valrabex.wms.android.event3.DeleteConsumableEvent;
import com.valrabex.wms.android.event3.EditConsumableNumEvent;
import com.valrabex.wms.android.event.SubmitSerialNumberListEvent;
import com.valrabex.wms.android.event.SubmitBoxDetailSerialNumberListEvent;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.common.LocatorBoxModuleType;
import com.valrabex.wms.android.model.common.PageName;
import com.valrabex.wms.android.model.common.TradeCommitLog;
import com.valrabex.wms.android.model.goods.BoxRuleDetail;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.Consumable;
import com.valrabex.wms.android.model.goods.GetBoxRuleDetailListResponse;
import com.valrabex.wms.android.model.goods.GetSkuListResponse;
import com.valrabex.wms.android.model.goods.GoodsVolumeUnit;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuFractUnit;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.inv.ProduceBatch;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.print.bt.BtPrintConfig;
import com.valrabex.wms.android.model.print.bt.BtPrintType;
import com.valrabex.wms.android.model.print.bt.PrintInfo;
import com.valrabex.wms.android.model.print.bt.PrintTemplate;
import com.valrabex.wms.android.model.print.bt.PrintTemplateInfo;
import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.storage.ConsumableMatchType;
import com.valrabex.wms.android.model.storage.ConsumableRegistType;
import com.valrabex.wms.android.model.storage.GetStorageOwnerPolicyListResponse;
import com.valrabex.wms.android.model.storage.Storage;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.sys.BluetoothDevice;
import com.valrabex.wms.android.model.sys.LocatorBoxMode;
import com.valrabex.wms.android.model.trade.BulkPackage;
import com.valrabex.wms.android.model.trade.BulkPackageDetail;
import com.valrabex.wms.android.model.trade.BulkTrade;
import com.valrabex.wms.android.model.trade.DetailStatus;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.trade.GetBulkPackageResponse;
import com.valrabex.wms.android.model.trade.GetEditableBulkDetailListResponse;
import com.valrabex.wms.android.model.trade.SubmitBulkPackageResponse;
import com.valrabex.wms.android.model.trade.TradeDetailLocatorInfo;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseFragment;
import com.valrabex.wms.android.module.biz.common.CommonBtPrintActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.inv.InputSerialNumberActivity;
import com.valrabex.wms.android.module.biz.inv.SnBoxRuleDetailActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.print.bulkpack.BulkPackageDataBuilder;
import com.valrabex.wms.android.print.bulkpack.BulkPackagePrintData;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.BoxRuleService;
import com.valrabex.wms.android.service2.BoxRuleServiceImpl;
import com.valrabex.wms.android.service2.BtPrintServiceImpl;
import com.valrabex.wms.android.service2.SkuService;
import com.valrabex.wms.android.service2.SkuServiceImpl;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.IdGenerator;
import com.valrabex.wms.android.util.NumberFormatUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.DragViewHelper;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 编辑打包任务
 */
public class EditBulkPackageActivity extends CommonBtPrintActivity {

    /**
     * The package to edit arrives through a sticky SendEditBulkPackageDataEvent. onViewReady then loads
     * the editable details, then the owner policy. Only after that are the scan index, pager and
     * detail maps built, so the handlers below assume that whole chain has finished.
     */
    private TradeRemoteApi bulkPackageService;
    private SkuService skuService;
    private BoxRuleService boxRuleService;
    /**
     * Box rule from the last accepted box-rule scan. When a produce batch is chosen afterwards,
     * its num replaces the unit size of the scanned code. It is cleared on every new input and
     * once the batch quantity has been applied.
     */
    private BoxRuleDetail pendingBoxRule;
    /**
     * Inventory-property filter for scans. ALL accepts every detail. refreshInvProperty forces ALL
     * unless details of one SKU or box rule carry more than one property, and otherwise turns ALL
     * into NORMAL.
     */
    private int invProperty = LocInvProperty.ALL.key;
    /**
     * detailIdMap is keyed by detail id. packageKeyMap is keyed by buildDetailKey, so that details
     * of a scanned earlier package can be matched to these details without ids. When two details
     * share a key, the one registered later wins.
     */
    private Map<String, BulkPackageDetail> detailIdMap, packageKeyMap;
    /**
     * Groups details by suffix (box rule id for boxes, SKU id otherwise) and then by inventory
     * property. registerDetail uses it only to set hasMultipleInvProps.
     */
    private Map<String, Map<Integer, List<BulkPackageDetail>>> boxRuleInvPropMap;
    /**
     * Groups details by the same suffix and then by produce batch id. selectProduceBatch and the
     * batch-chosen handler read it to find the details of one batch.
     */
    private Map<String, Map<String, List<BulkPackageDetail>>> batchSortMap;
    /**
     * Trade-level counts taken from bulkTrade. packedSkuNum is shifted by the edit's difference
     * after a submit. When the two counts are equal, the page exits after printing and the print
     * data is built as the final package.
     */
    private int packedSkuNum, totalSkuNum;
    /**
     * Number of packages to submit. The dialogs set it, and updatePackedCount multiplies every
     * count by it.
     */
    private int submitNum;
    /**
     * Details whose unweave size is non-zero, i.e. the contents of the edited package. It is sent
     * on submit and cleared afterwards.
     */
    private List<BulkPackageDetail> packedDetailList;
    /**
     * Packages returned by a successful submit. onTemplatesUpdated replaces it with one copy per
     * print config, and it is set back to null when printing reports its result.
     */
    private List<BulkPackage> submittedPackageList;
    /**
     * Every detail of the trade as returned by the server. sortDetails rebuilds and reorders it on
     * each refresh.
     */
    private List<BulkPackageDetail> unpackDetailList;
    /**
     * Box rule ids already accepted on this page, so the same rule cannot be scanned twice.
     */
    private List<String> scannedRuleIds;
    /**
     * 0 matches scans against trade details. 1 registers consumables and is used only with the
     * ACTUAL consumable match type.
     */
    private int inputMode = 0;
    /**
     * Starts at -1 so the first switchTab call is never skipped by the same-tab check.
     */
    private int tabIndex = -1;
    private int consumableMatchType, consumableRegistType;
    /**
     * Consumables keyed by SKU id. It is kept in step with consumableList so that a repeat scan
     * raises the count instead of adding a row.
     */
    private Map<String, Consumable> consumableMap;
    private SkuNumEditDialog consumableNumDialog;
    /**
     * Built in createScanAnalyzer after the owner policy loads. While it is null, scans that reach
     * it are ignored.
     */
    private BarCodeIndex<BulkPackageDetail> barCodeIndex;
    private List<Consumable> consumableList;
    /**
     * Set only after a successful submit. exitPage posts FinishEditBulkPackagedBoxEvent only in that case.
     */
    private boolean needsPrint = false;
    /**
     * weightCalculate and volumeCalculate hold computed totals. weight and volume hold the shown
     * values, which follow the computed ones until the user edits them. Volume is kept in cubic
     * centimetres and shown in cubic metres.
     */
    private String weightCalculate, weight, length, width, height, volumeCalculate, volume;
    /**
     * Display format with three decimals, set in onViewReady.
     */
    private DecimalFormat decimalFormat;
    private BulkTrade bulkTrade;
    private BulkPackage bulkPackage;
    private SkuNumEditDialog skuNumDialog;
    private Storage storage;
    private CustomAlertDialog backConfirmDialog;
    private CustomAlertDialog submitConfirmDialog;
    private EditableSubmitDialog submitCountDialog;
    private StorageOwnerPolicy ownerPolicy;
    /**
     * Storage-policy flags. The first lets a fixed special code submit in consumable mode. The
     * second makes scan mode look up earlier packages on the server before matching details.
     */
    private boolean enableSpecialBarCodeCommit, enableScanHistory;
    /**
     * Policy flags read in onViewReady, except hasMultipleInvProps, which registerDetail computes.
     */
    private boolean enableSn, enableProduceBatchSn, enableDefectiveInventory, recordConsumableWeight, useConsumableVolume, hasMultipleInvProps;
    /**
     * True once the user has edited weight or volume. Computed values then stop overwriting the
     * shown ones, and submit sends the edited values instead of null.
     */
    private boolean hasEditedInfo;
    /**
     * When it is STORAGE_INV, a code that matches no detail is looked up as a box rule.
     */
    private int locatorBoxMode;
    /**
     * Last trimmed, lower-cased code. The produce-batch handler runs after a selection page
     * returns, so it reads the unit size from here.
     */
    private String lastInput;
    private Comparator<BulkPackageDetail> detailComparator;
    private Comparator<TradeDetailLocatorInfo> locatorComparator;
    /**
     * Saved order of the two input modes. Its first element picks the starting input mode and tab,
     * and toggleMode rewrites it.
     */
    private List<Integer> tabOrder;
    private BulkPackageDetailListFragment detailFragment;
    private TradeConsumableListFragment consumableFragment;

    @BindView(R.id.layout_left)
    LinearLayout mLayoutLeft;

    @BindView(R.id.iv_left)
    ImageView mIvLeft;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.layout_right)
    LinearLayout mLayoutRight;

    @BindView(R.id.tv_right)
    TextView mTvRight;

    @BindView(R.id.tv_trade_no)
    TextView mTvTradeNo;

    @BindView(R.id.tv_delivery)
    TextView mTvDelivery;

    @BindView(R.id.tv_express_no)
    TextView mTvExpressNo;

    @BindView(R.id.tv_receiver_name)
    TextView mTvReceiverName;

    @BindView(R.id.tv_receiver_mobile)
    TextView mTvReceiverMobile;

    @BindView(R.id.tv_receiver_address)
    TextView mTvReceiverAddress;

    @BindView(R.id.tv_sku_num)
    TextView mTvSkuNum;

    @BindView(R.id.tv_packed_num)
    TextView mTvPackedNum;

    @BindView(R.id.layout_consumable_tab)
    LinearLayout mLayoutConsumableTab;

    @BindView(R.id.tv_detail)
    TextView mTvDetail;

    @BindView(R.id.tv_actual)
    TextView mTvActual;

    @BindView(R.id.view_detail_highlight)
    View mViewDetailHighlight;

    @BindView(R.id.view_actual_highlight)
    View mViewActualHighlight;

    @BindView(R.id.vp_detail)
    ViewPager mVpDetail;

    @BindView(R.id.tv_left)
    TextView mTvLeft;

    @BindView(R.id.tv_mode)
    TextView mTvMode;

    @BindView(R.id.tv_inv_prop)
    TextView mTvInvProp;

    @BindView(R.id.et_input)
    ExecutableEditText mEtInput;

    @BindView(R.id.iv_bt_printer)
    ImageView mIvBtPrinter;

    @BindView(R.id.layout_weight_and_volume)
    LinearLayout mLayoutWeightAndVolume;

    @BindView(R.id.tv_packed)
    TextView mTvPacked;

    @BindView(R.id.tv_weight)
    TextView mTvWeight;

    @BindView(R.id.tv_volume)
    TextView mTvVolume;

    @Override
    protected int getLayoutId() {
        return 2131492963;
    }

    @Override
    protected void initViews() {
        // Do nothing
    }

    /**
     * Services are process-wide singletons. templateRepository is an inherited field that
     * getPrintConfigs reads.
     */
    @Override
    protected void initServices() {
        super.initServices();
        bulkPackageService = TradeRepositoryImpl.getInstance();
        skuService = SkuServiceImpl.getInstance();
        templateRepository = BtPrintServiceImpl.getInstance();
        boxRuleService = BoxRuleServiceImpl.getInstance();
    }

    @Override
    protected void initData() {
        // Removes the toolbar's start and end insets so the custom left and right areas reach the
        // edges.
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(2131756681);
        mTvTitle.setVisibility(View.VISIBLE);

        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(2131755131);
        // The right action starts in the colour that updateSubmitButtonColor uses when nothing is
        // packed.
        mTvRight.setTextColor(getResources().getColor(2131099720));
        mTvRight.setVisibility(View.VISIBLE);
    }

    @OnClick({ R.id.layout_weight_and_volume })
    public void editWeightAndVolume() {
        // Opens the weight/volume editor with the current values. Edited values come back through
        // UpdateBulkPackageInfoEvent.
        EditBulkPackageInfoActivity.start(this, weightCalculate, weight, length, width, height, volumeCalculate, volume);
    }

    @Override
    protected void initListeners() {
        // The dialogs are built once here and reused for the life of the page.
        mTvPacked.setVisibility(View.GONE);
        backConfirmDialog = new CustomAlertDialog(this);
        backConfirmDialog.setTitleRes(2131755416);
        backConfirmDialog.setMessageRes(2131755231);
        backConfirmDialog.setNegativeButton(2131755051, view -> onBackDialogCancel(view));
        backConfirmDialog.setPositiveButton(2131755100, view -> onBackDialogConfirm(view));

        // 提交确认对话框
        submitConfirmDialog = new CustomAlertDialog(this);
        submitConfirmDialog.setTitleRes(2131755438);
        submitConfirmDialog.setMessageRes(2131755315);
        submitConfirmDialog.setNegativeButton(2131755051, view -> onSubmitDialogCancel(view));
        submitConfirmDialog.setPositiveButton(2131755100, view -> onSubmitDialogConfirm(view));

        // 提交数量对话框
        submitCountDialog = new EditableSubmitDialog(this);
        submitCountDialog.setNegativeButton(2131755051, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                submitCountDialog.dismiss();
            }
        });

        submitCountDialog.setPositiveButton(2131755100, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Accepts a count from 1 up to the packed count. Otherwise the toast text ends
                // with the maximum; for example, with packedCount 1 an entry of 2 shows the
                // message followed by "1".
                submitNum = submitCountDialog.getNum();
                int packedCount = countPackedDetails();
                if (submitNum == 0 || submitNum > packedCount) {
                    FeedbackUtils.showToastMessage(EditBulkPackageActivity.this, getString(2131757409) + packedCount, Toast.LENGTH_SHORT);
                } else {
                    submitCountDialog.dismiss();
                    submitPackage();
                }
            }
        });

        // Separate dialogs are used for details and for consumables, so that each confirm goes to
        // the right handler.
        skuNumDialog = new SkuNumEditDialog(this);
        skuNumDialog.setShowLocator(false);
        skuNumDialog.setCallback((action, code, sku) -> onSkuNumConfirmed(action, code, sku));

        consumableNumDialog = new SkuNumEditDialog(this);
        consumableNumDialog.setShowLocator(false);
        consumableNumDialog.setCallback((action, code, sku) -> onConsumableNumConfirmed(action, code, sku));

        setupDragView();
        mEtInput.setExecutableArea(2);
        mEtInput.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {

            @Override
            public void onContentChanged(EditText view) {
                // Do nothing
            }

            @Override
            public void onExecute(EditText view) {
                // Executing from the edit text's executable area submits the input the same way
                // the keyboard action does.
                onInputSubmitted();
            }
        });
        // The IME Done action and an Enter key-up also reach onInputSubmitted.
        mEtInput.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        mEtInput.requestFocus();
    }

    @OnTouch
    public boolean hideKeyboard(View v) {
        // Posting the hide lets the touch finish first. Returning false leaves the touch for other
        // handlers.
        v.post(() -> hideSoftKeyboard());
        return false;
    }

    @Override
    protected void onLoginSucceed(LoginResponse login) {
        // A login that completes while this page is open closes it instead of resuming the edit.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back always asks for confirmation. Confirming goes through exitPage, which posts the
        // finish event only after a successful submit.
        backConfirmDialog.show();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Sorts each detail's locators by code, case-insensitively, with null as empty. This puts
        // the lowest code first, and detailComparator reads only that first entry.
        locatorComparator = (o1, o2) -> {
            String locator1 = o1.getLocatorCode() != null ? o1.getLocatorCode() : "";
            String locator2 = o2.getLocatorCode() != null ? o2.getLocatorCode() : "";
            return locator1.compareToIgnoreCase(locator2);
        };
        // 依次按货位路线优先级、货位号、明细类型、编码排序
        detailComparator = (o1, o2) -> {
            String locator1 = "";
            String locator2 = "";
            int priority1 = 0;
            int priority2 = 0;
            List<TradeDetailLocatorInfo> lockerList1 = o1.getLocatorInfoList();
            List<TradeDetailLocatorInfo> lockerList2 = o2.getLocatorInfoList();
            // A detail with no locators sorts as priority 0 with an empty locator, which places it
            // ahead of any detail with a positive priority.
            if (lockerList1 != null && lockerList1.size() > 0 && lockerList1.get(0) != null) {
                TradeDetailLocatorInfo locator = lockerList1.get(0);
                locator1 = locator.getLocatorCode() != null ? locator.getLocatorCode() : "";
                priority1 = locator.getLocatorRoutePriority() != null ? locator.getLocatorRoutePriority() : 0;
            }

            if (lockerList2 != null && lockerList2.size() > 0) {
                TradeDetailLocatorInfo locator = lockerList2.get(0);
                locator2 = locator.getLocatorCode() != null ? locator.getLocatorCode() : "";
                priority2 = locator.getLocatorRoutePriority() != null ? locator.getLocatorRoutePriority() : 0;
            }

            if (priority1 == priority2) {
                if (locator1.equalsIgnoreCase(locator2)) {
                    int detailType1 = o1.getType();
                    int detailType2 = o2.getType();
                    if (detailType1 == detailType2) {
                        String code1 = o1.getSkuCode() != null ? o1.getSkuCode() : "";
                        String code2 = o2.getSkuCode() != null ? o2.getSkuCode() : "";
                        // Box details compare by box code and other details by SKU code, because
                        // these are the codes shown for each type.
                        if (detailType1 == LocInvType.BOX.key) {
                            code1 = o1.getBoxCode() != null ? o1.getBoxCode() : "";
                            code2 = o2.getBoxCode() != null ? o2.getBoxCode() : "";
                        }
                        return code1.compareToIgnoreCase(code2);
                    } else {
                        // Arguments are reversed, so the larger type key comes first when location
                        // ties.
                        return Integer.compare(detailType2, detailType1);
                    }
                } else {
                    return locator1.compareToIgnoreCase(locator2);
                }
            } else {
                return Integer.compare(priority1, priority2);
            }
        };
        super.onCreate(bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any print run still in progress when the page is destroyed.
        onStopPrint();
    }

    @OnClick
    public void back() {
        onBackPressed();
    }

    @OnClick({ R.id.tv_detail, R.id.tv_actual })
    public void changeTab(View v) {
        if (v.getId() == R.id.tv_actual) {
            // Tab 1 is the consumable list and tab 0 the detail list, and switchTab moves the
            // pager to match.
            switchTab(1);
        } else if (v.getId() == R.id.tv_detail) {
            switchTab(0);
        }
    }

    @OnClick
    public void configPrinter() {
        // Opens the print-config list for this page's configurations.
        openConfigList(PageName.BULK_PACKAGE.viewName, false);
    }

    @Override
    protected void onPrintResult(int code, String message) {
        dismissLoading();
        // code is compared with the number of queued copies. An equal value shows success. A
        // printMode above 0 and below the copy count shows a partial-failure message. Anything
        // else shows failure, with the given message when it is non-empty and a default text
        // otherwise.
        if (submittedPackageList != null) {
            if (code == submittedPackageList.size()) {
                FeedbackUtils.showToastRes(this, 2131757351, Toast.LENGTH_SHORT);
            } else if (printMode < submittedPackageList.size() && printMode > 0) {
                FeedbackUtils.showToastMessage(this, !StringUtils.isNotEmpty(message) ? getString(2131757350) : message, Toast.LENGTH_SHORT);
            } else {
                FeedbackUtils.showToastMessage(this, !StringUtils.isNotEmpty(message) ? getString(2131757349) : message, Toast.LENGTH_SHORT);
            }
        }

        // The queue is cleared, so a later result without a new submit shows no toast.
        submittedPackageList = null;
        // Closes only when the whole trade is packed; otherwise the page stays open for the next
        // package.
        if (packedSkuNum == totalSkuNum) {
            exitPage();
        }
    }

    @Override
    protected DragViewHelper.DragViewType getDragViewType() {
        return DragViewHelper.DragViewType.BULK_PACKAGE_PRINT;
    }

    @Override
    protected ImageView getStatusView() {
        return mIvBtPrinter;
    }

    @Override
    protected List<BtPrintConfig> getPrintConfigs() {
        // Always returns two configs, packing list first and box mark second, whether or not each
        // is enabled. onTemplatesUpdated makes one copy per config in this order.
        List<BtPrintConfig> configList = new ArrayList<>();
        boolean packingListEnable = templateRepository.isPrintTypeEnabled(BtPrintType.BULK_PACKAGED_PACKING_LIST);
        BluetoothDevice packingListDevice = templateRepository.getPrintDevice(BtPrintType.BULK_PACKAGED_PACKING_LIST);
        PrintTemplate packingListTemplate = templateRepository.getPrintTemplate(BtPrintType.BULK_PACKAGED_PACKING_LIST);
        BtPrintConfig packingListConfig = new BtPrintConfig();
        packingListConfig.setPrintType(BtPrintType.BULK_PACKAGED_PACKING_LIST);
        packingListConfig.setDevice(packingListDevice);
        packingListConfig.setEnablePrint(packingListEnable);
        packingListConfig.setTemplate(packingListTemplate);

        boolean boxMarkEnable = templateRepository.isPrintTypeEnabled(BtPrintType.BULK_PACKAGED_BOX_MARK);
        BluetoothDevice boxMarkDevice = templateRepository.getPrintDevice(BtPrintType.BULK_PACKAGED_BOX_MARK);
        PrintTemplate boxMarkTemplate = templateRepository.getPrintTemplate(BtPrintType.BULK_PACKAGED_BOX_MARK);
        BtPrintConfig boxMarkConfig = new BtPrintConfig();
        boxMarkConfig.setPrintType(BtPrintType.BULK_PACKAGED_BOX_MARK);
        boxMarkConfig.setDevice(boxMarkDevice);
        boxMarkConfig.setEnablePrint(boxMarkEnable);
        boxMarkConfig.setTemplate(boxMarkTemplate);

        configList.add(packingListConfig);
        configList.add(boxMarkConfig);
        return configList;
    }

    @Override
    protected boolean isBluetoothEnabled() {
        // Bluetooth printing counts as available as soon as any config has been loaded.
        return printConfigs != null && printConfigs.size() > 0;
    }

    @Override
    protected void onPrintTypeResult(BluetoothPrintResultNotifyEvent event) {
        // Results that arrive while another page is on top only dismiss the loading state.
        if (!(AppManager.getInstance().getTopActivity() instanceof EditBulkPackageActivity)) {
            dismissLoading();
            return;
        }
        // selectedIndex walks the copy queue. Each enabled result adds one to printMode. After the
        // last copy the success count and the last event's name are sent as a message for the base
        // class to report.
        if (selectedIndex != -1 && submittedPackageList != null) {
            if (event.isEnabled()) {
                printMode++;
            }
            if (selectedIndex < submittedPackageList.size() - 1) {
                selectedIndex++;
                printNextPackage();
            } else {
                Map<String, Object> resultMap = new HashMap<>();
                resultMap.put("printSucceedNum", printMode);
                resultMap.put("printErrorMessage", event.getName());
                sendObjectMessage(2, resultMap);
            }
            return;
        }
        dismissLoading();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The hardware keys work only while the toolbar areas are clickable. onLoadingShown makes
        // the right area unclickable, so submit cannot run twice.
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

    @Override
    protected void onTemplatesUpdated() {
        // Restarts the print run at the first copy with no successes counted.
        selectedIndex = 0;
        printMode = 0;
        List<BulkPackage> newList = new ArrayList<>();
        if (submittedPackageList != null && submittedPackageList.size() > 0) {
            // 每个包裹按每个打印配置各复制一份
            for (BulkPackage oldPack : submittedPackageList) {
                for (BtPrintConfig config : printConfigs) {
                    BulkPackage newPack = BeanCopyUtils.deepCopy(oldPack);
                    newPack.setPrintConfig(config);
                    newList.add(newPack);
                }
            }
        }
        submittedPackageList = newList;
        printNextPackage();
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // While loading, submit, input and printer setup are disabled, so a request cannot be
        // started twice.
        mLayoutRight.setClickable(false);
        mEtInput.setEnabled(false);
        mIvBtPrinter.setEnabled(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        // Mirrors onLoadingShown and enables the same three views again.
        mLayoutRight.setClickable(true);
        mEtInput.setEnabled(true);
        mIvBtPrinter.setEnabled(true);
    }

    @Subscribe
    public void onDeleteBulkPackageDetailEvent(DeleteBulkPackageDetailEvent event) {
        // The bus is shared across pages, so each handler below acts only while this page is on
        // top.
        if (!(AppManager.getInstance().getTopActivity() instanceof EditBulkPackageActivity)) {
            return;
        }
        removeDetail(event.getBulkPackageDetail());
    }

    @Subscribe
    public void onIgnoreExceptionTradeEvent(IgnoreExceptionTradeEvent event) {
        if (!(AppManager.getInstance().getTopActivity() instanceof EditBulkPackageActivity)) {
            return;
        }
        finish();
    }

    @Subscribe
    public void onQueryBulkPackageLocatorEvent(QueryBulkPackageLocatorEvent event) {
        if (!(AppManager.getInstance().getTopActivity() instanceof EditBulkPackageActivity)) {
            return;
        }
        BulkPackageDetail packageDetail = event.getBulkPackageDetail();
        if (packageDetail != null) {
            // Opens the locked-locator page for the trade and this detail.
            BulkTradeLockedLocatorActivity.start(this, bulkTrade, packageDetail);
        }
    }

    @Subscribe
    public void onDeleteConsumableEvent(DeleteConsumableEvent event) {
        if (!(AppManager.getInstance().getTopActivity() instanceof EditBulkPackageActivity)) {
            return;
        }
        // Deletions apply only in ACTUAL match type while the consumable tab is showing. The item
        // is removed from both the list and the map so that a later scan starts again at 1.
        if (ConsumableMatchType.ACTUAL.key == consumableMatchType && 1 == tabIndex) {
            Sku sku = event.getConsumable();
            if (sku == null) { return; }

            if (consumableList != null) {
                consumableList.remove(sku);
            }

            if (consumableMap != null) {
                consumableMap.remove(sku.getSkuId());
            }

            refreshConsumableFragment();
            // Passing true recomputes the totals without the removed consumable.
            refreshWeightAndVolume(true);
        }
    }

    @Subscribe
    public void onEditBulkPackageSkuNumEvent(EditBulkPackageSkuNumEvent event) {
        if (!(AppManager.getInstance().getTopActivity() instanceof EditBulkPackageActivity)) {
            return;
        }
        BulkPackageDetail packageDetail = event.getBulkPackageDetail();
        // Skips SN-tracked details with an unweave size of "0", since there are no entries to
        // edit. SN-tracked details open the SN page, and all other details open the number dialog.
        if (!packageDetail.isEnableInputSn() || !String.valueOf(0).equalsIgnoreCase(packageDetail.getUnWeaveSize())) {
            if (packageDetail.isEnableInputSn()) {
                if (packageDetail.getType() == LocInvType.BOX.key) {
                    List<BoxRuleDetail> boxRuleDetails = packageDetail.getBoxDetailList();
                    if (boxRuleDetails != null && boxRuleDetails.size() > 0) {
                        for (BoxRuleDetail boxRuleDetail : boxRuleDetails) {
                            // Copies the saved SN list into the input list of each box rule
                            // detail, so the SN page opens showing the current entries.
                            boxRuleDetail.setInputSnList(boxRuleDetail.getSnList());
                        }
                    }
                }
                // false turns off auto-complete because this is an edit of existing entries.
                openSnInput(packageDetail, false);
            } else {
                skuNumDialog.setAllowExceed(false);
                String totalNum = packageDetail.getTotalNum();
                // Limits the number from 0 up to the detail's total and disallows exceeding it.
                // The hint text ends with the total.
                skuNumDialog.setLimit(0, NumberUtil.toInt(totalNum), getString(2131756930) + totalNum);
                skuNumDialog.showSku(null, packageDetail.getUnWeaveSize(), packageDetail);
            }
        }
    }

    @Subscribe
    public void onEditConsumableNumEvent(EditConsumableNumEvent event) {
        if (!(AppManager.getInstance().getTopActivity() instanceof EditBulkPackageActivity)) {
            return;
        }
        // Consumable counts can be edited only in ACTUAL match type.
        if (ConsumableMatchType.ACTUAL.key != consumableMatchType) { return; }

        Consumable consumable = event.getConsumable();
        // A null upper bound sets no maximum on the consumable count.
        consumableNumDialog.setLimit(0, null, getString(2131757134));
        consumableNumDialog.showSku(null, consumable.getNum(), consumable);
    }

    @Subscribe(sticky = true)
    public void onSendEditBulkPackageDataEvent(SendEditBulkPackageDataEvent event) {
        // The notice is sticky because launch posts it after startActivity. Removing it after
        // reading keeps a later instance from picking up the same package. Any sticky
        // SendBulkPackageDataEvent is dropped as well.
        EventBus.getDefault().removeStickyEvent(SendBulkPackageDataEvent.class);
        if (event != null) {
            bulkPackage = event.getBulkPackage();
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Subscribe
    public void onSubmitBoxDetailSerialNumberListEvent(SubmitBoxDetailSerialNumberListEvent event) {
        if (!(AppManager.getInstance().getTopActivity() instanceof EditBulkPackageActivity)) {
            return;
        }
        // A true flag adds one unit to the unweave size and false keeps it unchanged. For example,
        // 3 with true becomes 4. Details without SN input are ignored.
        BulkPackageDetail skuDetail = (BulkPackageDetail) event.getSku();
        boolean isSelected = event.getFlag();
        if (enableSn && skuDetail.isEnableInputSn()) {
            int num = NumberUtil.toInt(skuDetail.getUnWeaveSize());
            setDetailNum(skuDetail, String.valueOf(isSelected ? num + 1 : num));
        }
    }

    @Subscribe
    public void onSubmitBulkPackageFailedEvent(SubmitBulkPackageFailedEvent event) {
        if (!(AppManager.getInstance().getTopActivity() instanceof EditBulkPackageActivity)) {
            return;
        }
        // The server returns rejected serial numbers, which are flagged in the packed details so
        // the list can show them.
        markIllegalSerialNumbers(event.getCodes());
    }

    @Subscribe
    public void onSubmitBulkPackageProduceBatchListEvent(SubmitBulkPackageProduceBatchListEvent event) {
        if (!(AppManager.getInstance().getTopActivity() instanceof EditBulkPackageActivity)) {
            return;
        }
        BulkPackageDetail detail = (BulkPackageDetail) event.getSku();
        List<ProduceBatch> batchList = event.getProduceBatches();
        // Nothing happens without a detail and at least one batch. Only the first batch is used.
        if (detail == null || batchList == null || batchList.size() == 0) { return; }

        ProduceBatch produceBatch = batchList.get(0);
        // The suffix must match the key that registerDetail used for batchSortMap.
        String suffix = detail.getType() == LocInvType.BOX.key ? detail.getBoxRuleId() : detail.getSkuId();

        Map<String, List<BulkPackageDetail>> details = batchSortMap.get(suffix);
        List<BulkPackageDetail> batchDetails = null;
        if (details != null) {
            batchDetails = details.get(produceBatch.getBatchId());
        }
        BulkPackageDetail packageDetail = null;
        if (batchDetails != null && batchDetails.size() > 0) {
            // Takes the first detail of the chosen batch that still has editable balance.
            for (BulkPackageDetail bulkDetail : batchDetails) {
                if (!StringUtils.isNotEmpty(bulkDetail.getProduceBatchId())) { continue; }
                if (!bulkDetail.getProduceBatchId().equals(produceBatch.getBatchId())) { continue; }
                if (NumberUtil.toInt(bulkDetail.getEditableRealBalanceNum()) <= 0) { continue; }
                packageDetail = bulkDetail;
                break;
            }
        }
        if (packageDetail != null) {
            // The quantity is the unit size of the last scanned code, or the pending box rule's
            // num when a box rule led here.
            String num = BarCodeIndex.getSkuUnitSize(lastInput, packageDetail);
            BoxRuleDetail boxRuleDetail = pendingBoxRule;
            if (boxRuleDetail != null) {
                num = boxRuleDetail.getNum();
            }
            int editHasPackNum = NumberUtil.toInt(num);
            int unweaveSize = NumberUtil.toInt(packageDetail.getUnWeaveSize());
            int unPackageSize = NumberUtil.toInt(packageDetail.getUnPackageSize());
            // Rejected only when the new count is above both the unpackaged size and the total.
            // For example, unweave 2 plus 3 is 5; with unpackaged 4 and total 6 it is accepted,
            // because 6 is not below 5.
            if (unPackageSize < unweaveSize + editHasPackNum && NumberUtil.toInt(packageDetail.getTotalNum()) < unweaveSize + editHasPackNum) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastRes(this, 2131757411, Toast.LENGTH_SHORT);
            } else {
                setDetailNum(packageDetail, String.valueOf(unweaveSize + editHasPackNum));
                // The box rule is consumed, so a later batch choice falls back to the scanned
                // code's unit size.
                pendingBoxRule = null;
            }
        } else {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, 2131757411, Toast.LENGTH_SHORT);
        }
    }

    @Subscribe
    public void onSubmitSerialNumberListEvent(SubmitSerialNumberListEvent event) {
        if (!(AppManager.getInstance().getTopActivity() instanceof EditBulkPackageActivity)) {
            return;
        }
        BulkPackageDetail skuDetail = (BulkPackageDetail) event.getSku();
        // Ignored unless SN is enabled both in the policy and on the detail.
        if (!enableSn || skuDetail == null || !skuDetail.getEnableSn()) { return; }

        BulkPackageDetail detail = null;
        // Looks the detail up by id in this page's list, so the count is applied to the list entry
        // that is shown.
        for (BulkPackageDetail bulkPackageDetail : unpackDetailList) {
            if (!StringUtils.isNotEmpty(bulkPackageDetail.getDetailId())) { continue; }
            if (bulkPackageDetail.getDetailId().equals(skuDetail.getDetailId())) {
                detail = bulkPackageDetail;
                break;
            }
        }
        if (detail != null) {
            List<SerialNumber> snList = event.getSerialNumbers();
            // A count of 0 removes the detail from the package through the "0" path of
            // updateDetailNum. Otherwise the new SN list is stored and the count set to its value.
            if (event.getCount() == 0) {
                setDetailNum(detail, String.valueOf(0));
            } else {
                detail.setSnList(snList);
                setDetailNum(detail, String.valueOf(event.getCount()));
            }
        }
    }

    @Subscribe
    public void onUpdateBulkPackageInfoEvent(UpdateBulkPackageInfoEvent event) {
        if (!(AppManager.getInstance().getTopActivity() instanceof EditBulkPackageActivity)) {
            return;
        }
        // Marks the values as edited, so later recomputation keeps them and submit sends them.
        hasEditedInfo = true;
        weight = event.getWeight();
        length = event.getLength();
        width = event.getWidth();
        height = event.getHeight();
        volume = event.getVolume();
        // false only redraws the new values, leaving the computed totals as they are.
        refreshWeightAndVolume(false);
    }

    @OnClick
    public void submit() {
        // Ignored while a request is running.
        if (isLoadingShowing()) { return; }
        if (bulkTrade == null || packedDetailList == null || packedDetailList.size() == 0) {
            FeedbackUtils.showToastRes(this, 2131756929, Toast.LENGTH_SHORT);
            return;
        }

        submitNum = 0;
        // countPackedDetails yields 1 whenever anything is packed, so submitNum becomes 1 and the
        // confirm dialog opens.
        int packedCount = countPackedDetails();
        if (packedCount > 1) {
            submitCountDialog.showWithRange(1, 1, packedCount, null);
        } else if (packedCount == 1) {
            submitNum = packedCount;
            submitConfirmDialog.show();
        } else {
            FeedbackUtils.showToastRes(this, 2131756929, Toast.LENGTH_SHORT);
        }
    }

    @OnClick
    public void switchInvMode() {
        // Switches only between NORMAL and DEFECTIVE. refreshInvProperty then forces ALL back when
        // properties are not mixed.
        if (invProperty == LocInvProperty.NORMAL.key) {
            invProperty = LocInvProperty.DEFECTIVE.key;
        } else if (invProperty == LocInvProperty.DEFECTIVE.key) { invProperty = LocInvProperty.NORMAL.key; }
        refreshInvProperty();
    }

    @OnClick
    public void toggleMode() {
        if (inputMode == 0) {
            inputMode = 1;
        } else if (inputMode == 1) { inputMode = 0; }
        // The saved mode order is rewritten only while nothing is packed and no consumables are
        // entered. For example, switching to mode 1 on an empty page saves [1, 0], so the next
        // page starts in consumable mode.
        if (tabOrder != null && tabOrder.size() == 2 && (packedDetailList == null || packedDetailList.size() == 0) && (consumableList == null || consumableList.size() == 0)) {
            tabOrder.clear();
            if (inputMode == 0) {
                tabOrder.add(0);
                tabOrder.add(1);
            } else if (inputMode == 1) {
                tabOrder.add(1);
                tabOrder.add(0);
            }
            sessionStore.saveBulkPackageModeSeq(tabOrder);
        }
        refreshModeView();
    }

    private void fillTradeInfo() {
        // The packed label and property label start hidden. refreshInvProperty shows the property
        // label again when it applies.
        hidePackedViews();

        mLayoutWeightAndVolume.setVisibility(View.VISIBLE);
        mTvTradeNo.setText(bulkTrade.getTradeNo());
        mTvDelivery.setText(bulkTrade.getDeliveryName());
        mTvExpressNo.setText(bulkTrade.getExpressNo());
        mTvReceiverName.setText(bulkTrade.getReceiverName());
        mTvReceiverMobile.setText(bulkTrade.getReceiverMobile());
        mTvReceiverAddress.setText(bulkTrade.getReceiverFullAddress());

        // Counts come from the trade as a whole, not from this package.
        totalSkuNum = bulkTrade != null ? bulkTrade.getSkuNum() : 0;
        packedSkuNum = bulkTrade != null ? bulkTrade.getPackagedSkuSize() : 0;

        // Weight and volume start from the package's stored values. The call with false below
        // keeps them instead of recomputing.
        weightCalculate = bulkPackage.getWeightCalculate();
        weight = bulkPackage.getWeight();
        length = bulkPackage.getLength();
        width = bulkPackage.getWidth();
        height = bulkPackage.getHeight();
        volumeCalculate = bulkPackage.getVolumeCalculate();
        volume = bulkPackage.getVolume();
        consumableList = bulkPackage.getConsumableList();
        consumableMap = new HashMap<>();
        if (consumableList != null) {
            // The map is keyed by SKU id. When two entries share an id, both stay in the list but
            // the map holds the later one.
            for (Consumable consumable : consumableList) { consumableMap.put(consumable.getSkuId(), consumable); }
        }
        refreshConsumableFragment();
        refreshWeightAndVolume(false);
    }

    private void hidePackedViews() {
        mTvPacked.setVisibility(View.GONE);
        mTvInvProp.setVisibility(View.GONE);
        updateSubmitButtonColor();
    }

    private void switchTab(int tabIndex) {
        // Calling with the current tab does nothing, which also keeps the pager from being moved
        // again.
        if (this.tabIndex == tabIndex) { return; }
        int grayColor = getResources().getColor(2131099711);
        int greenColor = getResources().getColor(2131099719);
        mTvActual.setTextColor(tabIndex == 1 ? greenColor : grayColor);
        mTvDetail.setTextColor(tabIndex == 0 ? greenColor : grayColor);
        mViewActualHighlight.setVisibility(tabIndex == 1 ? View.VISIBLE : View.INVISIBLE);
        mViewDetailHighlight.setVisibility(tabIndex == 0 ? View.VISIBLE : View.INVISIBLE);
        this.tabIndex = tabIndex;
        if (mVpDetail != null) {
            int mViewPagerIndex = -1;
            if (tabIndex == 0) {
                mViewPagerIndex = 0;
            } else if (tabIndex == 1) {
                mViewPagerIndex = 1;
            }
            // The pager index equals the tab index because the detail page is added first and the
            // consumable page second.
            mVpDetail.setCurrentItem(mViewPagerIndex);
        }
    }

    private void selectProduceBatch(BulkPackageDetail packageDetail) {
        // Only details that carry a produce batch go through batch selection.
        if (StringUtils.isEmpty(packageDetail.getProduceBatchId())) { return; }

        String suffix = packageDetail.getType() == LocInvType.BOX.key ? packageDetail.getBoxRuleId() : packageDetail.getSkuId();
        Map<String, List<BulkPackageDetail>> batchDetailMap = batchSortMap.get(suffix);
        // Nothing is offered when no batch group exists for this SKU or box rule.
        if (batchDetailMap.size() == 0) { return; }

        List<BulkPackageDetail> detailList = new ArrayList<>();
        Object[] idArrays = batchDetailMap.keySet().toArray();
        // Batch ids are sorted as strings, so the candidate batches appear in that order.
        Arrays.sort(idArrays);
        for (int i = 0; i < idArrays.length; i++) {
            String srcBatchId = (String) idArrays[i];
            if (batchDetailMap.get(srcBatchId) != null && batchDetailMap.get(srcBatchId).size() > 0) {
                detailList.addAll(batchDetailMap.get(srcBatchId));
            }
        }

        List<String> batchIdList = new ArrayList<>();
        List<ProduceBatch> batchList = new ArrayList<>();
        if (detailList.size() > 0) {
            for (BulkPackageDetail bulkPackageDetail : detailList) {
                // Lists each batch once, and only when one of its details still has editable
                // balance. The batch fields are copied from the first such detail.
                if (NumberUtil.toInt(bulkPackageDetail.getEditableRealBalanceNum()) > 0 && !batchIdList.contains(bulkPackageDetail.getProduceBatchId())) {
                    batchIdList.add(bulkPackageDetail.getProduceBatchId());
                    ProduceBatch produceBatch = new ProduceBatch();
                    produceBatch.setBatchId(bulkPackageDetail.getProduceBatchId());
                    produceBatch.setBatchNo(bulkPackageDetail.getProduceBatchNo());
                    produceBatch.setProduceDate(bulkPackageDetail.getProduceDate());
                    produceBatch.setExpireDate(bulkPackageDetail.getExpireDate());
                    produceBatch.setExtPropList(bulkPackageDetail.getProduceBatchExtPropList());
                    batchList.add(produceBatch);
                }
            }
        }
        if (batchList.size() == 0) {
            FeedbackUtils.showToastRes(this, 2131757411, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        if (batchList.size() == 1) {
            // With one batch the choice is made at once. The posted event reaches
            // onSubmitBulkPackageProduceBatchListEvent on this page, because it is on top.
            EventBus.getDefault().post(new SubmitBulkPackageProduceBatchListEvent(packageDetail, batchList));
        } else {
            // 多个批次时由用户选择
            SimpleProduceBatchSelectActivity.start(EditBulkPackageActivity.this, packageDetail, batchList);
        }
    }

    // --------------------------------------------------------------------------------------------
    // Input Handlers
    // --------------------------------------------------------------------------------------------

    private void onInputSubmitted() {
        // A new input cancels any box rule still waiting for a batch choice.
        pendingBoxRule = null;

        // The code is trimmed and lower-cased, and the field is cleared before any matching, so
        // the next scan starts empty.
        String code = mEtInput.getText() != null ? mEtInput.getText().toString().trim().toLowerCase() : null;
        mEtInput.setText(null);
        hideKeyboard(mEtInput);
        if (StringUtils.isEmpty(code)) {
            return;
        } else {
            // Kept for the produce-batch handler, which runs after the selection page returns.
            lastInput = code;
        }

        if (inputMode == 0) {
            onScanInput(code);
        } else {
            onActualModeInput(code);
        }
    }

    private void onScanInput(String code) {
        if (StringUtils.isEmpty(code)) {
            return;
        }
        if (enableScanHistory) {
            // With scan history on, the code is first looked up as an earlier package. Codes that
            // are not found fall back to detail matching.
            queryBulkPackageByCode(code);
        } else {
            if (barCodeIndex != null) {
                barCodeIndex.match(code);
            }
        }
    }

    private void onActualModeInput(String code) {
        // Consumable input works only in ACTUAL match type.
        if (StringUtils.isEmpty(code) || ConsumableMatchType.ACTUAL.key != consumableMatchType) { return; }
        // 特殊条码直接提交
        if (enableSpecialBarCodeCommit && "wanliniu666".equalsIgnoreCase(code)) {
            if (packedDetailList != null && packedDetailList.size() > 0) {
                submitWithPackedCount();
            } else {
                FeedbackUtils.showToastRes(this, 2131756929, Toast.LENGTH_SHORT);
            }
        } else {
            showLoading();
            // Looks the code up as a consumable on the server. onSkuListLoaded handles the result.
            skuService.loadConsumableByBarCode(code, new ResponseCallback<GetSkuListResponse>(this) {

                @Override
                public void onError(int errorCode, String message) {
                    showSearchError(message);
                }

                @Override
                public void onSuccess(GetSkuListResponse response) {
                    onSkuListLoaded(response.getSkuList());
                }
            });
        }
    }

    private void showSearchError(String message) {
        dismissLoading();
        // Falls back to a default search-error text when the server gives no message.
        if (!StringUtils.isNotEmpty(message)) {
            message = getString(2131756974);
        }

        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    private void onSkuListLoaded(List<Sku> skuList) {
        dismissLoading();
        if (skuList == null || skuList.size() == 0) {
            showSearchError(null);
        } else {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            // Only the first returned SKU is used.
            Sku sku = skuList.get(0);
            Consumable existedConsumable = consumableMap != null ? consumableMap.get(sku.getSkuId()) : null;
            // A new consumable starts at 1 and is added to both the list and the map. An existing
            // one goes up by 1; for example, "2" becomes "3", and an empty num becomes 1.
            if (existedConsumable == null) {
                existedConsumable = toConsumable(sku);
                existedConsumable.setNum(String.valueOf(1));
                if (consumableList == null) { consumableList = new ArrayList<>(); }
                if (consumableMap == null) { consumableMap = new HashMap<>(); }
                consumableList.add(existedConsumable);
                consumableMap.put(existedConsumable.getSkuId(), existedConsumable);
            } else {
                String existedNum = existedConsumable.getNum();
                existedConsumable.setNum(String.valueOf((StringUtils.isNotEmpty(existedNum) ? NumberUtil.toInt(existedNum) : 0) + 1));
            }
            // Shows the consumable tab and recomputes totals with the new count.
            switchTab(1);
            refreshConsumableFragment();

            refreshWeightAndVolume(true);

            // With single registration, one consumable completes the step: it submits when details
            // are packed, and otherwise returns to scan mode on the detail tab.
            if (ConsumableMatchType.ACTUAL.key == consumableMatchType && consumableRegistType == ConsumableRegistType.SINGLE.key) {
                if (packedDetailList != null && packedDetailList.size() > 0) {
                    submitWithPackedCount();
                } else {
                    inputMode = 0;
                    refreshModeView();
                    switchTab(0);
                }
            }
        }
    }

    private void onNoDetailFound(String code) {
        // In STORAGE_INV mode an unmatched code may be a box code, so it is looked up as a box
        // rule. Otherwise a not-found error is shown.
        if (locatorBoxMode == LocatorBoxMode.STORAGE_INV.key) {
            queryBoxRule(code);
        } else {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, 2131757412, Toast.LENGTH_SHORT);
        }
    }

    private void markIllegalSerialNumbers(List<String> illegalSnList) {
        // Does nothing without codes, without packed details or with SN disabled.
        if (illegalSnList == null || illegalSnList.size() == 0) { return; }
        if (packedDetailList == null || packedDetailList.size() == 0 || !enableSn) { return; }
        for (BulkPackageDetail packageDetail : packedDetailList) {
            boolean detailIllegal = false;
            // Box details are checked per box rule detail. Each matching serial number, its box
            // rule detail and the package detail are flagged. The match is exact, so it is
            // case-sensitive.
            if (packageDetail.getType() == LocInvType.BOX.key) {
                List<BoxRuleDetail> boxRuleDetails = packageDetail.getBoxDetailList();
                if (boxRuleDetails != null && boxRuleDetails.size() > 0) {
                    for (BoxRuleDetail boxRuleDetail : boxRuleDetails) {
                        if (boxRuleDetail.getSnList() == null || boxRuleDetail.getSnList().size() == 0) { continue; }
                        boolean boxIllegal = false;
                        for (SerialNumber serialNumber : boxRuleDetail.getSnList()) {
                            if (illegalSnList.contains(serialNumber.getSn())) {
                                serialNumber.setIsSnIllegal(true);
                                detailIllegal = true;
                                boxIllegal = true;
                            }
                        }
                        if (boxIllegal) {
                            boxRuleDetail.setSnIllegal(true);
                        }
                    }
                }
            } else if (packageDetail.getSnList() != null) {
                for (SerialNumber serialNumber : packageDetail.getSnList()) {
                    if (illegalSnList.contains(serialNumber.getSn())) {
                        serialNumber.setIsSnIllegal(true);
                        detailIllegal = true;
                    }
                }
            }
            if (detailIllegal) {
                packageDetail.setSnIllegal(true);
            }
        }
        // A null focus redraws the list without moving any detail to the top.
        refreshDetailList(null);
    }

    // --------------------------------------------------------------------------------------------
    // Data Methods
    // --------------------------------------------------------------------------------------------

    private void queryBulkPackageByCode(String code) {
        if (StringUtils.isEmpty(code)) { return; }
        showLoading();
        bulkPackageService.loadHistoryBulkPackage(code, new ResponseCallback<GetBulkPackageResponse>(this) {

            @Override
            public void onError(int errorCode, String message) {
                // A failed lookup is treated as not found, which falls back to barcode matching.
                onBulkPackageQueried(code, null);
            }

            @Override
            public void onSuccess(GetBulkPackageResponse response) {
                onBulkPackageQueried(code, response.getBulkPackage());
            }
        });
    }

    private void onBulkPackageQueried(String code, BulkPackage bulkPackage) {
        dismissLoading();
        if (bulkPackage != null) {
            // The earlier package fills this one only when every detail passes the checks.
            if (checkPackageDetails(bulkPackage)) {
                fillFromPackage(bulkPackage);
            }
        } else {
            // 未查到历史包裹时按条码匹配明细
            if (barCodeIndex != null) {
                barCodeIndex.match(code);
            }
        }
    }

    private boolean checkPackageDetails(BulkPackage bulkPackage) {
        if (bulkPackage == null) { return false; }
        List<BulkPackageDetail> packageDetails = bulkPackage.getPackageDetailList();
        // A package without details is rejected with its own message.
        if (packageDetails == null || packageDetails.size() == 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, 2131756936, Toast.LENGTH_SHORT);
            return false;
        }
        List<String> notFullSkuCodeList = new ArrayList<String>();
        List<String> notExistCodes = new ArrayList<String>();
        List<String> produceBatchoverQuantityList = new ArrayList<String>();
        List<String> unSnCodeList = new ArrayList<String>();
        List<String> snAllFailedList = new ArrayList<String>();

        BulkPackageDetail existDetail;
        for (BulkPackageDetail detail : packageDetails) {
            // Earlier-package details are matched by the weak key, not by detail id.
            String detailKey = buildDetailKey(detail);
            if (StringUtils.isNotEmpty(detailKey) && packageKeyMap != null) {
                existDetail = packageKeyMap.get(detailKey);
            } else {
                existDetail = null;
            }
            if (existDetail != null) {
                // Rejects a detail whose earlier total exceeds the matched detail's editable
                // balance. For example, total 5 against balance 3 is reported as over quantity.
                if (NumberUtil.toInt(detail.getTotalNum()) > NumberUtil.toInt(existDetail.getEditableRealBalanceNum())) {
                    produceBatchoverQuantityList.add(getDetailCode(detail));
                    continue;
                }
                // 序列号校验
                if (enableSn && detail.getEnableSn()) {
                    List<SerialNumber> snList = detail.getSnList();
                    List<SerialNumber> existSnList = existDetail.getSnList();
                    // An SN-tracked detail must bring serial numbers, and none of them may already
                    // be on the matched detail.
                    if (snList == null || snList.size() == 0) {
                        unSnCodeList.add(getDetailCode(existDetail));
                        continue;
                    }
                    if (!hasNoDuplicateSn(snList, existSnList)) {
                        snAllFailedList.add(getDetailCode(existDetail));
                    }
                }
            } else {
                // Details that do not match are reported as unmatched batches when produce-batch
                // SN applies to them, and as unknown codes otherwise.
                if (enableProduceBatchSn && detail.getEnableProduceBatchSn()) {
                    notFullSkuCodeList.add(getDetailCode(detail));
                } else {
                    notExistCodes.add(getDetailCode(detail));
                }
            }
        }
        // Only the first non-empty category is reported, in this order: unknown code, unmatched
        // batch, missing SN, over quantity, duplicate SN. The codes are joined with commas.
        if (notExistCodes.size() > 0) {
            String showOne = StringUtils.joinList(",", notExistCodes);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastMessage(this, getString(2131756931, showOne), Toast.LENGTH_SHORT);
        } else if (notFullSkuCodeList.size() > 0) {
            String showTwo = StringUtils.joinList(",", notFullSkuCodeList);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastMessage(this, getString(2131756933, showTwo), Toast.LENGTH_SHORT);
        } else if (unSnCodeList.size() > 0) {
            String showThree = StringUtils.joinList(",", unSnCodeList);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastMessage(this, getString(2131756935, showThree), Toast.LENGTH_SHORT);
        } else if (produceBatchoverQuantityList.size() > 0) {
            String showFour = StringUtils.joinList(",", produceBatchoverQuantityList);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastMessage(this, getString(2131756932, showFour), Toast.LENGTH_SHORT);
        } else if (snAllFailedList.size() > 0) {
            String showFive = StringUtils.joinList(",", snAllFailedList);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastMessage(this, getString(2131756934, showFive), Toast.LENGTH_SHORT);
        } else {
            return true;
        }
        return false;
    }

    private String getDetailCode(BulkPackageDetail detail) {
        if (detail == null) { return null; }
        // Boxes are reported by box code and everything else by SKU code.
        return LocInvType.BOX.key == detail.getType() ? detail.getBoxCode() : detail.getSkuCode();
    }

    /**
     * 生成明细弱匹配的key
     */
    private String buildDetailKey(BulkPackageDetail detail) {
        if (detail == null) { return null; }
        int detailType = detail.getType();
        String skuId = detail.getSkuId();
        String boxRuleId = detail.getBoxRuleId();
        String produceBatchId = detail.getProduceBatchId();
        int invProperty = detail.getInventoryProperty();
        // Joins type, box rule id or SKU id, produce batch id and inventory property with
        // underscores. Details of one SKU in different batches or with different properties
        // therefore get different keys.
        String suffix = LocInvType.BOX.key == detailType ? boxRuleId : skuId;
        return StringUtils.joinNonEmpty("_", String.valueOf(detailType), suffix, produceBatchId, String.valueOf(invProperty));
    }

    private void fillFromPackage(BulkPackage bulkPackage) {
        if (bulkPackage == null) { return; }
        // 尚无已配明细时沿用包裹的重量体积，不重新计算
        boolean recalculate = true;
        // When nothing is packed yet, the earlier package's weight and volume are taken as they
        // are and not recomputed. Otherwise totals are recomputed after merging.
        if (packedDetailList == null || packedDetailList.size() == 0) {
            weightCalculate = bulkPackage.getWeightCalculate();
            weight = bulkPackage.getWeight();
            length = bulkPackage.getLength();
            width = bulkPackage.getWidth();
            height = bulkPackage.getHeight();
            volumeCalculate = bulkPackage.getVolumeCalculate();
            volume = bulkPackage.getVolume();
            recalculate = false;
        }
        BulkPackageDetail matchedDetail;
        List<BulkPackageDetail> bulkPackageDetails = bulkPackage.getPackageDetailList();
        if (bulkPackageDetails != null && bulkPackageDetails.size() != 0) {
            BulkPackageDetail firstDetail = null;
            for (BulkPackageDetail packageDetail : bulkPackageDetails) {
                String detailKey = buildDetailKey(packageDetail);
                if (StringUtils.isNotEmpty(detailKey) && packageKeyMap != null) {
                    matchedDetail = packageKeyMap.get(detailKey);
                } else {
                    matchedDetail = null;
                }
                // Earlier-package details without a match are skipped. The first matched detail
                // becomes the focus at the top of the list.
                if (matchedDetail == null) { continue; }
                if (firstDetail == null) { firstDetail = matchedDetail; }
                applyPackageDetail(packageDetail, matchedDetail, recalculate);
            }
            refreshDetailList(firstDetail);
            refreshWeightAndVolume(recalculate);
        }
    }

    private void applyPackageDetail(BulkPackageDetail packageDetail, BulkPackageDetail matchedDetail, boolean recalculate) {
        if (packageDetail == null || matchedDetail == null) { return; }
        if (enableSn && matchedDetail.getEnableSn()) {
            // SN details add the earlier serial numbers to their current list, and the count
            // becomes the list size. For example, 2 existing plus 3 earlier gives 5. Details over
            // their editable balance are skipped.
            if (NumberUtil.toInt(packageDetail.getTotalNum()) > NumberUtil.toInt(matchedDetail.getEditableRealBalanceNum())) {
                return;
            }
            List<SerialNumber> snList = packageDetail.getSnList();
            List<SerialNumber> originList = matchedDetail.getSnList();
            if (originList == null) { originList = new ArrayList<>(); }
            if (snList != null && snList.size() > 0) { originList.addAll(snList); }
            matchedDetail.setSnList(originList);
            updateDetailNum(matchedDetail, String.valueOf(originList.size()), recalculate);
        } else {
            // Other details add the earlier total to the current unweave size. For example, 2 plus
            // 3 gives 5, when 3 does not exceed the editable balance.
            int unweaveSize = NumberUtil.toInt(packageDetail.getTotalNum());
            if (unweaveSize > NumberUtil.toInt(matchedDetail.getEditableRealBalanceNum())) {
                return;
            }
            updateDetailNum(matchedDetail, String.valueOf(NumberUtil.toInt(matchedDetail.getUnWeaveSize()) + unweaveSize), recalculate);
        }
    }

    private boolean hasNoDuplicateSn(List<SerialNumber> snList, List<SerialNumber> existedList) {
        // Compares case-insensitively and skips empty serial numbers. Returns false at the first
        // serial number that already exists.
        Set<String> snSet = new HashSet<>();
        if (existedList != null && existedList.size() > 0) {
            for (SerialNumber serialNumber : existedList) {
                if (StringUtils.isEmpty(serialNumber.getSn())) { continue; }
                snSet.add(serialNumber.getSn().toLowerCase());
            }
        }
        if (snList != null && snList.size() > 0) {
            for (SerialNumber serialNumber : snList) {
                if (StringUtils.isEmpty(serialNumber.getSn())) { continue; }
                if (snSet.contains(serialNumber.getSn().toLowerCase())) { return false; }
            }
        }
        return true;
    }

    private void queryBoxRule(String code) {
        showLoading();
        // Looks the code up as a box. onBoxRuleDetailsLoaded handles the result.
        boxRuleService.queryBoxRuleDetailsByBox(code, new ResponseCallback<GetBoxRuleDetailListResponse>(this) {

            @Override
            public void onError(int errorCode, String message) {
                showNoDetailError(message);
            }

            @Override
            public void onSuccess(GetBoxRuleDetailListResponse response) {
                onBoxRuleDetailsLoaded(response.getDetailList());
            }
        });
    }

    private void showNoDetailError(String message) {
        dismissLoading();
        // Falls back to the default not-found text.
        if (!StringUtils.isNotEmpty(message)) {
            message = getString(2131757412);
        }

        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    private boolean isRuleScanned(String ruleId) {
        // An empty id is turned into null, so it matches only a null stored by an earlier scan of
        // a rule without an id.
        if (!StringUtils.isNotEmpty(ruleId)) { ruleId = null; }
        return scannedRuleIds != null && scannedRuleIds.contains(ruleId);
    }

    private void onBoxRuleDetailsLoaded(List<BoxRuleDetail> boxRuleDetails) {
        dismissLoading();
        if (boxRuleDetails == null || boxRuleDetails.size() == 0) {
            showNoDetailError(null);
            return;
        }
        BoxRuleDetail boxRuleDetail = boxRuleDetails.get(0);
        // A code that resolves to more than one box rule detail is rejected.
        if (hasMultipleBoxRules(boxRuleDetails)) {
            FeedbackUtils.showToastRes(this, 2131757644, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        String ruleId = boxRuleDetail.getRuleId();
        if (isRuleScanned(!StringUtils.isNotEmpty(ruleId) ? null : ruleId)) {
            // 不允许重复扫同一个规则
            FeedbackUtils.showToastRes(this, 2131757637, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        BulkPackageDetail packageDetail = null;
        // Finds an unpacked detail with the same SKU id, compared case-insensitively. A detail
        // with positive editable balance found by the second loop replaces one found by real
        // balance.
        for (BulkPackageDetail unpackDetail : unpackDetailList) {
            if (unpackDetail.getSkuId().equalsIgnoreCase(boxRuleDetail.getSkuId()) && NumberUtil.toInt(unpackDetail.getRealBalanceNum()) > 0) {
                packageDetail = unpackDetail;
                break;
            }
        }

        for (BulkPackageDetail unpackDetail : unpackDetailList) {
            if (unpackDetail.getSkuId().equalsIgnoreCase(boxRuleDetail.getSkuId()) && NumberUtil.toInt(unpackDetail.getEditableRealBalanceNum()) > 0) {
                packageDetail = unpackDetail;
                break;
            }
        }

        if (packageDetail == null) {
            showNoDetailError(null);
        } else {
            // The rule's quantity may not exceed the detail's editable balance.
            if (NumberUtil.toInt(boxRuleDetail.getNum()) > NumberUtil.toInt(packageDetail.getEditableRealBalanceNum())) {
                FeedbackUtils.showToastRes(this, 2131757411, Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            } else {
                // From here the rule is logged and counts as scanned, even if the quantity check
                // in the direct-add branch rejects it.
                commitBoxRuleLog(boxRuleDetail.getRuleId());
                if (scannedRuleIds == null) { scannedRuleIds = new ArrayList<>(); }
                scannedRuleIds.add(boxRuleDetail.getRuleId());

                // Kept so that a produce-batch choice made later adds the rule's quantity.
                pendingBoxRule = boxRuleDetail;

                if (packageDetail.isEnableInputSn()) {
                    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                    openSnInput(packageDetail, true);
                } else if (enableProduceBatchSn && packageDetail.getEnableProduceBatchSn()) {
                    selectProduceBatch(packageDetail);
                } else {
                    // Adds the rule's num to the unweave size, with the same rule as scans:
                    // rejected only when the new count is above both the unpackaged size and the
                    // total.
                    String num = boxRuleDetail.getNum();
                    int weaveSize = NumberUtil.toInt(packageDetail.getUnWeaveSize());
                    int packNum = NumberUtil.toInt(num);
                    int unPackageSize = NumberUtil.toInt(packageDetail.getUnPackageSize());
                    if (unPackageSize < weaveSize + packNum && NumberUtil.toInt(packageDetail.getTotalNum()) < weaveSize + packNum) {
                        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                        FeedbackUtils.showToastRes(this, 2131757411, Toast.LENGTH_SHORT);
                    } else {
                        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                        setDetailNum(packageDetail, String.valueOf(weaveSize + packNum));
                    }
                }
            }
        }
    }

    private boolean hasMultipleBoxRules(List<BoxRuleDetail> ruleDetails) {
        return ruleDetails != null && ruleDetails.size() > 1;
    }

    private void commitBoxRuleLog(String ruleId) {
        // Records the box as taken for stock-out on this trade. Both outcomes are ignored, so the
        // scan goes on either way.
        boxRuleService.operateLocatorBox(ruleId, LocatorBoxModuleType.STOCK_OUT.value, TradeCommitLog.PDA_BULK_PACKAGE.viewName, bulkTrade.getTradeNo(), true, new ResponseCallback<BaseResponse>(
                this) {

            @Override
            public void onError(int code, String message) {
                // Do nothing
            }

            @Override
            public void onSuccess(BaseResponse response) {
                // Do nothing
            }
        });
    }

    private void finishWithError(String message) {
        dismissLoading();
        if (!StringUtils.isNotEmpty(message)) {
            // Falls back to a default text, shows it, then closes the page.
            message = getString(2131757233);
        }
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
        finish();
    }

    private void loadEditableDetails() {
        // Without a package, trade id and package id there is nothing to load, so the page closes.
        if (bulkPackage == null || StringUtils.isEmpty(bulkPackage.getTradeId()) || StringUtils.isEmpty(bulkPackage.getPackageId())) {
            finishWithError(null);
            return;
        }
        showLoading();
        bulkPackageService.loadEditableBulkDetailList(bulkPackage.getTradeId(), bulkPackage.getPackageId(), new ResponseCallback<GetEditableBulkDetailListResponse>(this) {

            @Override
            public void onError(int code, String message) {
                finishWithError(message);
            }

            @Override
            public void onSuccess(GetEditableBulkDetailListResponse response) {
                onEditableDetailsLoaded(response.getTrade(), response.getStorage(), response.getExceptionTrade(), response.getUnPackDetailList(), response.getBulkPackage());
            }
        });
    }

    private void onEditableDetailsLoaded(BulkTrade bulkTrade, Storage storage, ExceptionTrade exceptionTrade, List<BulkPackageDetail> packageDetails, BulkPackage editablePackage) {
        dismissLoading();
        // No trade closes the page. An exception trade opens the exception page instead of the
        // editor, and an IgnoreExceptionTradeEvent later closes this page.
        if (bulkTrade == null) {
            finishWithError(null);
        } else if (exceptionTrade != null) {
            List<ExceptionTrade> exceptionTradeList = new ArrayList<>();
            exceptionTradeList.add(exceptionTrade);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            CommonExceptionTradeActivity.start(this, exceptionTradeList, false, true);
        } else {
            // When the server returns no editable package, the trade must still have unpackaged
            // units. For example, details with unpackaged sizes 0 and 0 sum to 0, so the page
            // tells the user and closes.
            if (editablePackage == null) {
                int outstandingNumSum = 0;
                if (packageDetails != null && packageDetails.size() > 0) {
                    for (BulkPackageDetail packageDetail : packageDetails) {
                        outstandingNumSum += NumberUtil.toInt(packageDetail.getUnPackageSize());
                    }
                }
                if (outstandingNumSum == 0) {
                    FeedbackUtils.showToastRes(this, 2131757410, Toast.LENGTH_SHORT);
                    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
                    finish();
                    return;
                }
            }

            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
            // Print configs load here, so printing is ready once a submit succeeds.
            loadPrintConfigs();

            // Fields are set only after the checks pass. bulkPackage becomes the server's editable
            // copy, when the server returns one.
            this.bulkTrade = bulkTrade;
            this.storage = storage;
            this.bulkPackage = editablePackage != null ? editablePackage : this.bulkPackage;
            this.unpackDetailList = packageDetails;

            // The owner policy is loaded next. Its result builds the scanner and the views.
            loadOwnerPolicy();
        }
    }

    private void loadOwnerPolicy() {
        String ownerId = bulkTrade != null ? bulkTrade.getOwnerId() : null;
        // A missing owner id, or a failed request, goes on with a null policy, so the page still
        // opens.
        if (StringUtils.isEmpty(ownerId)) {
            onOwnerPolicyLoaded(null);
        } else {
            showLoading();
            ownerRepository.fetchStorageOwnerPolicies(Collections.singletonList(ownerId), new ResponseCallback<GetStorageOwnerPolicyListResponse>(this) {

                @Override
                public void onError(int code, String message) {
                    onOwnerPolicyLoaded(null);
                }

                @Override
                public void onSuccess(GetStorageOwnerPolicyListResponse response) {
                    List<StorageOwnerPolicy> ownerPolicyList = response.getPolicyList();
                    // Only the first policy returned is used.
                    StorageOwnerPolicy ownerPolicy = ownerPolicyList != null && ownerPolicyList.size() > 0 ? ownerPolicyList.get(0) : null;
                    onOwnerPolicyLoaded(ownerPolicy);
                }
            });
        }
    }

    private void onOwnerPolicyLoaded(StorageOwnerPolicy ownerPolicy) {
        dismissLoading();
        this.ownerPolicy = ownerPolicy;
        // Order matters: the scanner needs the policy, registering details needs the scanner, and
        // refreshCountViews needs the detail fragment that initViewPager creates.
        createScanAnalyzer();
        initViewPager();
        fillTradeInfo();
        initPackageDetails();
        refreshCountViews();

        // Templates are fetched only when they are incomplete.
        if (!isTemplatesComplete()) {
            fetchTemplates(true);
        }
    }

    private void submitPackage() {
        if (bulkTrade != null && packedDetailList != null && packedDetailList.size() != 0 && submitNum > 0) {
            showLoading();
            // Weight and volume are sent only when the user edited them. Otherwise null is sent,
            // along with the computed values.
            this.weight = hasEditedInfo ? this.weight : null;
            this.volume = hasEditedInfo ? this.volume : null;
            if (this.bulkPackage == null) { return; }
            bulkPackageService.updateBulkTradePackage(bulkTrade.getTradeId(), bulkPackage.getPackageId(), packedDetailList, consumableList,
                    weightCalculate, weight, length, width, height, volumeCalculate, volume, submitNum, new ResponseCallback<SubmitBulkPackageResponse>(this) {

                        @Override
                        public void onError(int code, String message) {
                            onSubmitFailed(message);
                        }

                        @Override
                        public void onSuccess(SubmitBulkPackageResponse response) {
                            onSubmitSuccess(response.getBulkPackageList(), response.getExceptionTradeList());
                        }
                    });
        }
    }

    private void onSubmitSuccess(List<BulkPackage> packageList, List<ExceptionTrade> exceptionTrades) {
        dismissLoading();
        // Exception trades count as a failure and open the exception page. An empty result also
        // counts as a failure. Only a non-empty list marks the page for printing.
        if (exceptionTrades != null && exceptionTrades.size() > 0) {
            onSubmitFailed(null);
            CommonExceptionTradeActivity.start(this, exceptionTrades, false, true);
        } else if (packageList == null || packageList.size() == 0) {
            onSubmitFailed(null);
        } else {
            FeedbackUtils.showToastRes(this, 2131757608, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
            submittedPackageList = packageList;
            // This enables the finish event in exitPage.
            needsPrint = true;
            updatePackedCount();
        }
    }

    private void onSubmitFailed(String message) {
        dismissLoading();
        if (!StringUtils.isNotEmpty(message)) {
            message = getString(2131757607);
        }

        // Plays the scan sound for failure feedback and shows the server message or a default
        // text.
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    private void updatePackedCount() {
        // Needs details, a positive submitNum and the original package contents.
        if (unpackDetailList == null || unpackDetailList.size() == 0 || submitNum <= 0) { return; }
        if (bulkPackage == null || bulkPackage.getPackageDetailList() == null || bulkPackage.getPackageDetailList().size() == 0) { return; }
        int originCount = 0;
        // Counts units in the original package. A box counts sku num times total, and every count
        // is multiplied by submitNum. For example, a box with sku num 4 and total 2 counts 8.
        for (BulkPackageDetail detail : bulkPackage.getPackageDetailList()) {
            int skuTypeNum = NumberUtil.toInt(detail.getTotalNum());
            if (detail.getType() == LocInvType.BOX.key) {
                int box = StringUtils.isNotEmpty(detail.getSkuNum()) ? NumberUtil.toInt(detail.getSkuNum()) : 0;
                originCount += box * skuTypeNum * submitNum;
            } else {
                originCount += skuTypeNum * submitNum;
            }
        }

        int editCount = 0;
        // Counts the edited contents the same way, using unweave size instead of total.
        for (BulkPackageDetail detail : packedDetailList) {
            int skuTypeNum = NumberUtil.toInt(detail.getUnWeaveSize());
            if (detail.getType() == LocInvType.BOX.key) {
                int box = StringUtils.isNotEmpty(detail.getSkuNum()) ? NumberUtil.toInt(detail.getSkuNum()) : 0;
                editCount += box * skuTypeNum * submitNum;
            } else {
                editCount += skuTypeNum * submitNum;
            }
        }

        // Only the difference is applied. For example, an original SKU total of 3 edited to 5 with
        // submitNum 1 adds 2 to the packed count.
        packedSkuNum += editCount - originCount;
        refreshCountViews();

        // 清空包裹相关的信息
        resetPackageData();
        printOrExit();
    }

    private void printOrExit() {
        // Printing needs a loaded config and location permission. Otherwise the page closes at
        // once.
        if (isBluetoothEnabled() && checkLocationPermission()) {
            // false fetches templates without forcing. onTemplatesUpdated then builds the copy
            // queue and starts printing.
            fetchTemplates(false);
            return;
        }
        exitPage();
    }

    private void exitPage() {
        // FinishEditBulkPackagedBoxEvent is posted only after a successful submit.
        if (needsPrint) {
            EventBus.getDefault().post(new FinishEditBulkPackagedBoxEvent());
        }
        finish();
    }

    private void resetPackageData() {
        if (packedDetailList != null) { packedDetailList.clear(); }
        if (consumableList != null) { consumableList.clear(); }
        if (consumableMap != null) { consumableMap.clear(); }
        // Weight and Volume
        weightCalculate = null;
        weight = null;
        length = null;
        width = null;
        height = null;
        volumeCalculate = null;
        volume = null;

        hasEditedInfo = false;
        refreshConsumableFragment();
        refreshWeightAndVolume(false);
        // After the reset, mode and tab go back to the saved starting mode.
        inputMode = tabOrder.get(0);
        refreshModeView();
        if (tabOrder.get(0) == 0) {
            switchTab(0);
        } else if (tabOrder.get(0) == 1) {
            switchTab(1);
        }
    }

    private void printNextPackage() {
        // Prints the copy at selectedIndex. The result arrives in onPrintTypeResult, which moves
        // to the next copy.
        if (isBluetoothEnabled() && submittedPackageList != null && submittedPackageList.size() != 0 && submittedPackageList.get(selectedIndex) != null) {
            BulkPackage printPackage = submittedPackageList.get(selectedIndex);
            BtPrintConfig printConfig = printPackage.getPrintConfig();
            if (printConfig == null) {
                dismissLoading();
                return;
            }
            BluetoothDevice device = printConfig.getDevice();
            PrintTemplateInfo remotePrintTemplate = printConfig.getRemotePrintTemplate();
            // A copy needs a device with address and name, and a template with a non-empty detail
            // list. Otherwise loading ends and no further copies are sent.
            if (device != null && !StringUtils.isEmpty(device.getAddress()) && !StringUtils.isEmpty(device.getName()) && remotePrintTemplate != null
                    && remotePrintTemplate.getTemplate() != null && remotePrintTemplate.getDetailList() != null
                    && remotePrintTemplate.getDetailList().size() != 0) {
                Map<String, Object> dataMap = null;
                if (printConfig.getPrintType() == BtPrintType.BULK_PACKAGED_PACKING_LIST) {
                    // The last argument tells the print data whether this package completes the
                    // trade.
                    dataMap = BulkPackagePrintData.buildPrintData(this, bulkTrade, storage, printPackage, totalSkuNum == packedSkuNum);
                } else if (printConfig.getPrintType() == BtPrintType.BULK_PACKAGED_BOX_MARK) {
                    dataMap = BulkPackageDataBuilder.buildBulkPackageData(this, bulkTrade, storage, printPackage, totalSkuNum == packedSkuNum);
                }
                PrintInfo printInfo = new PrintInfo();
                printInfo.setTemplate(remotePrintTemplate.getTemplate());
                printInfo.setDetailList(remotePrintTemplate.getDetailList());
                printInfo.setDataMap(dataMap);
                // Each copy prints once, since duplicates come from the copy queue rather than
                // from the quantity.
                printInfo.setPrintQuantity(1);
                EventBus.getDefault().post(new PrintEvent(printConfig.getPrintType(), printInfo, device.getAddress()));
                return;
            }
            dismissLoading();
            return;
        }
        dismissLoading();
    }

    // --------------------------------------------------------------------------------------------
    // Entry Method
    // --------------------------------------------------------------------------------------------
    public static void launch(Context context, BulkPackage bulkPackage) {
        Intent intent = new Intent(context, EditBulkPackageActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings back an instance already in the task instead of
        // stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        // The package is posted sticky after startActivity, so the page receives it when it
        // subscribes.
        EventBus.getDefault().postSticky(new SendEditBulkPackageDataEvent(bulkPackage));
    }

    // --------------------------------------------------------------------------------------------
    // Dialog Callbacks
    // --------------------------------------------------------------------------------------------

    private void onBackDialogCancel(View view) {
        backConfirmDialog.dismiss();
    }

    private void onBackDialogConfirm(View view) {
        backConfirmDialog.dismiss();
        // Confirmed back leaves through exitPage, which posts the finish event only after a
        // successful submit.
        exitPage();
    }

    private void onSubmitDialogCancel(View view) {
        submitConfirmDialog.dismiss();
    }

    private void onSubmitDialogConfirm(View view) {
        submitConfirmDialog.dismiss();
        // Submits with the submitNum that submit() already set.
        submitPackage();
    }

    private void onSkuNumConfirmed(String action, String code, BaseModel sku) {
        BulkPackageDetail packageDetail = (BulkPackageDetail) sku;
        skuNumDialog.dismiss();
        // The dialog returns the number as text. "0" removes the detail from the package.
        setDetailNum(packageDetail, String.valueOf(code));
    }

    private void onConsumableNumConfirmed(String action, String code, BaseModel sku) {
        consumableNumDialog.dismiss();
        Consumable consumable = (Consumable) sku;
        // The count is stored as typed, and totals are recomputed.
        consumable.setNum(code);

        refreshConsumableFragment();
        refreshWeightAndVolume(true);
    }

    // --------------------------------------------------------------------------------------------
    // Event Methods
    // --------------------------------------------------------------------------------------------

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done, or Enter on key-up, submits the input. Returning true consumes every editor
        // action, so the field keeps focus.
        if (EditorInfo.IME_ACTION_DONE == actionId || event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
            onInputSubmitted();
        }
        return true;
    }

    // --------------------------------------------------------------------------------------------
    // UI Methods
    // --------------------------------------------------------------------------------------------

    private void refreshModeView() {
        // The mode label is shown only when consumable input exists.
        if (consumableMatchType == ConsumableMatchType.ACTUAL.key) { mTvMode.setVisibility(View.VISIBLE); } else { mTvMode.setVisibility(View.GONE); }
        if (inputMode == 0) {
            // The label and hint follow the input mode, and refreshInvProperty runs because the
            // property label shows only in scan mode.
            mTvMode.setText(2131756276);
            mEtInput.setHint(2131755511);
        } else if (inputMode == 1) {
            mTvMode.setText(2131756275);
            mEtInput.setHint(2131755526);
        }
        refreshInvProperty();
    }

    private void refreshInvProperty() {
        // invProperty becomes ALL without mixed properties and starts at NORMAL when they are mixed.
        // The label is shown only with defective inventory enabled and in scan mode.
        if (!hasMultipleInvProps) { invProperty = LocInvProperty.ALL.key; } else if (invProperty == LocInvProperty.ALL.key) { invProperty = LocInvProperty.NORMAL.key; }
        mTvInvProp.setVisibility(hasMultipleInvProps && enableDefectiveInventory && inputMode == 0 ? View.VISIBLE : View.GONE);
        if (invProperty == LocInvProperty.DEFECTIVE.key) {
            mTvInvProp.setText(2131755959);
        } else if (invProperty == LocInvProperty.NORMAL.key) {
            mTvInvProp.setText(2131755960);
        }
    }

    private void initViewPager() {
        List<BaseFragment> fragmentList = new ArrayList<>();
        detailFragment = new BulkPackageDetailListFragment();
        // Highlighting is on only when defective inventory is enabled.
        detailFragment.setHighlight(enableDefectiveInventory);
        fragmentList.add(detailFragment);
        // The consumable page exists only in ACTUAL match type. The detail page is always first,
        // so tab indexes match pager positions.
        if (consumableMatchType == ConsumableMatchType.ACTUAL.key) {
            mLayoutConsumableTab.setVisibility(View.VISIBLE);
            consumableFragment = new TradeConsumableListFragment();
            consumableFragment.setMatchType(ConsumableMatchType.ACTUAL.key);
            consumableFragment.setSummaryMode(true);
            fragmentList.add(consumableFragment);
        } else {
            mLayoutConsumableTab.setVisibility(View.GONE);
        }
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }
        };
        // Swiping the pager updates the tab header through switchTab. Its same-tab check stops a
        // loop back into the pager.
        mVpDetail.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                // Do nothing
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Do nothing
            }

            @Override
            public void onPageSelected(int position) {
                BaseFragment fragment = fragmentList.get(position);
                if (fragment == consumableFragment) {
                    EditBulkPackageActivity.this.switchTab(1);
                } else if (fragment == detailFragment) {
                    EditBulkPackageActivity.this.switchTab(0);
                }
            }
        });
        mVpDetail.setAdapter(adapter);
        // Keeps both pages alive, so that refreshes reach fragments that are not visible.
        mVpDetail.setOffscreenPageLimit(3);
        // Starts in the saved first mode and shows the matching tab.
        inputMode = tabOrder.get(0);
        refreshModeView();
        if (tabOrder.get(0) == 0) {
            switchTab(0);
        } else if (tabOrder.get(0) == 1) { switchTab(1); }
    }

    // --------------------------------------------------------------------------------------------
    // Auxiliaries
    // --------------------------------------------------------------------------------------------
    private void openSnInput(BulkPackageDetail details, boolean autoComplete) {
        // Box details open the box SN page with the box attributes, using UNIQUE when the box type
        // is null. Other details open the SN input page with their current and expected serial
        // numbers.
        if (details.getType() == LocInvType.BOX.key) {
            SnBoxRuleDetailActivity.start(
                    EditBulkPackageActivity.this, bulkTrade.getTradeId(), details.getBoxType() != null ? details.getBoxType() : BoxType.UNIQUE.key,
                    details.getBoxCode(), details.getBoxSpec(), details.getSkuTypeNum(), details.getSkuNum(),
                    details.getBoxTime(), details.getBoxer(), details, details.getBoxDetailList(),
                    autoComplete);
        } else {
            InputSerialNumberActivity.startInputWithTrade(
                    EditBulkPackageActivity.this, NumberUtil.toInt(details.getTotalNum()), false,
                    details, false, details.getSnList(), details.getExpectSnList(), bulkTrade.getTradeId(),
                    true, false, true);
        }
    }

    private void hideSoftKeyboard() { hideSoftInputFrom(mEtInput); }

    private void refreshCountViews() {
        mTvSkuNum.setText(String.valueOf(totalSkuNum));
        mTvPackedNum.setText(String.valueOf(packedSkuNum));
        refreshInvProperty();
        refreshDetailList(null);
        // Requires detailFragment, so it must run after initViewPager.
        detailFragment.scrollListTo(0);
    }

    private void refreshDetailList(BulkPackageDetail focusItem) {
        unpackDetailList = sortDetails(focusItem, unpackDetailList);
        if (detailFragment != null) {
            detailFragment.setDetails(unpackDetailList);
            detailFragment.setSelectedDetail(focusItem);
            if (focusItem != null) {
                detailFragment.scrollListTo(0);
            }
        }

        updateSubmitButtonColor();
    }

    private void updateSubmitButtonColor() {
        // The two colours show whether a submit would be accepted.
        if (bulkTrade == null || packedDetailList == null || packedDetailList.size() <= 0) {
            mTvRight.setTextColor(getResources().getColor(2131099720));
        } else {
            mTvRight.setTextColor(getResources().getColor(2131099743));
        }
    }

    private int countPackedDetails() {
        // One package is submitted per edit, so the count is 1 when anything is packed and 0
        // otherwise.
        return packedDetailList == null || packedDetailList.size() == 0 ? 0 : 1;
    }

    /**
     * Works like submit() but skips the confirm dialog, for automatic submits from consumable
     * input.
     */
    private void submitWithPackedCount() {
        int packedCount = countPackedDetails();
        if (packedCount > 1) {
            submitCountDialog.showWithRange(1, 1, packedCount, null);
        } else if (packedCount == 1) {
            this.submitNum = packedCount;
            submitPackage();
        } else {
            FeedbackUtils.showToastRes(this, 2131756929, Toast.LENGTH_SHORT);
        }
    }

    private void setDetailNum(BulkPackageDetail skuDetail, String number) {
        // Every user change recomputes weight and volume.
        updateDetailNum(skuDetail, number, true);
    }

    private void updateDetailNum(BulkPackageDetail packageDetail, String number, boolean refreshWeightAndVolume) {
        if (packageDetail == null) { return; }

        // Shows the detail tab so the change is visible.
        switchTab(0);

        packageDetail.setUnWeaveSize(number);
        // "0" removes the detail from the package. Any other value adds it once, clears its
        // illegal-SN flag and moves it to the top.
        if ((String.valueOf(0)).equalsIgnoreCase(number)) {
            removeDetail(packageDetail);
        } else {
            if (!packedDetailList.contains(packageDetail)) { packedDetailList.add(packageDetail); }
            packageDetail.setSnIllegal(false);
            refreshDetailList(packageDetail);
        }
        // Recomputes or only redraws the totals, as the caller asks.
        refreshWeightAndVolume(refreshWeightAndVolume);
    }

    private void removeDetail(BulkPackageDetail packageDetail) {
        if (packageDetail == null) { return; }
        packageDetail.setUnWeaveSize(String.valueOf(0));
        // SN details also drop their entered serial numbers and illegal flags, so a later scan
        // starts empty.
        if (packageDetail.isEnableInputSn()) {
            if (packageDetail.getType() == LocInvType.BOX.key) {
                List<BoxRuleDetail> boxDetails = packageDetail.getBoxDetailList();
                if (boxDetails != null && boxDetails.size() > 0) {
                    for (BoxRuleDetail ruleDetail : boxDetails) {
                        ruleDetail.setInputSnList(null);
                        ruleDetail.setSnList(null);
                        ruleDetail.setSnIllegal(false);
                    }
                }
            } else {
                packageDetail.setSnList(null);
            }
            packageDetail.setSnIllegal(false);
        }
        // The detail goes back to UNFINISHED and is removed from the package. The refresh then
        // makes it the focus at the top.
        packageDetail.setStatus(DetailStatus.UNFINISHED.key);
        packedDetailList.remove(packageDetail);
        refreshDetailList(packageDetail);
    }

    private List<BulkPackageDetail> sortDetails(BulkPackageDetail focusItem, List<BulkPackageDetail> originDetails) {
        List<BulkPackageDetail> todoList = new ArrayList<>();
        List<BulkPackageDetail> unfinishedList = new ArrayList<>();
        List<BulkPackageDetail> finishedList = new ArrayList<>();

        // Remove Focus Detail
        if (focusItem != null) {
            originDetails.remove(focusItem);
            focusItem.setStatus(DetailStatus.TODO.key);
            todoList.add(0, focusItem);
        }

        // Classify Details
        BulkPackageDetail previousTodo = null;
        for (BulkPackageDetail packageDetail : originDetails) {
            if (packageDetail.getStatus() == DetailStatus.TODO.key) {
                previousTodo = packageDetail;
            } else if (packageDetail.getStatus() == DetailStatus.UNFINISHED.key) {
                unfinishedList.add(packageDetail);
            } else if (packageDetail.getStatus() == DetailStatus.FINISHED.key) { finishedList.add(packageDetail); }
        }

        // 之前的焦点明细按余量重新归类
        if (previousTodo != null) {
            // A previous focus with no balance left moves to FINISHED, otherwise to UNFINISHED.
            // For example, a balance of 0 sends it to the finished group.
            if (NumberUtil.toInt(previousTodo.getBalanceNum()) <= 0) {
                previousTodo.setStatus(DetailStatus.FINISHED.key);
                finishedList.add(previousTodo);
            } else {
                previousTodo.setStatus(DetailStatus.UNFINISHED.key);
                unfinishedList.add(previousTodo);
            }
        }

        // Sort Details
        Collections.sort(unfinishedList, detailComparator);
        Collections.sort(finishedList, detailComparator);

        // 汇总排序数据
        if (unfinishedList.size() > 0) { todoList.addAll(unfinishedList); }
        if (finishedList.size() > 0) { todoList.addAll(finishedList); }

        return todoList;
    }

    private Consumable toConsumable(Sku sku) {
        // Copies the SKU fields a consumable needs. The caller sets the count.
        Consumable consumable = new Consumable();
        consumable.setSkuId(sku.getSkuId());
        consumable.setBarCode(sku.getBarCode());
        consumable.setSkuCode(sku.getSkuCode());
        consumable.setGoodsName(sku.getGoodsName());
        consumable.setGoodsType(sku.getGoodsType());
        consumable.setSkuPic(sku.getSkuPic());
        consumable.setSkuValue1(sku.getSkuValue1());
        consumable.setSkuValue2(sku.getSkuValue2());
        consumable.setUnit(sku.getUnit());
        consumable.setWeight(sku.getWeight());
        consumable.setWeightUnit(sku.getWeightUnit());
        consumable.setVolume(sku.getVolume());
        consumable.setVolumeUnit(sku.getVolumeUnit());
        consumable.setArticleNumber(sku.getArticleNumber());
        consumable.setLevelId(sku.getLevelId());
        consumable.setLevelName(sku.getLevelName());

        return consumable;
    }

    private void refreshConsumableFragment() {
        if (consumableFragment != null) { consumableFragment.setConsumables(consumableList); }
    }

    private void refreshWeightAndVolume(boolean refreshVolume) {

        if (refreshVolume) {
            BigDecimal weight = BigDecimal.ZERO;
            BigDecimal packageDetailVolume = BigDecimal.ZERO;

            // Detail weight and volume are unit values times unweave size. For example, 2 units of
            // 0.5 give a weight of 1.0.
            if (packedDetailList != null && packedDetailList.size() > 0) {
                for (BulkPackageDetail packageDetail : packedDetailList) {
                    int num = NumberUtil.toInt(packageDetail.getUnWeaveSize());
                    BigDecimal singleWeight = NumberFormatUtils.parseDecimal(packageDetail.getWeight());
                    weight = weight.add(singleWeight.multiply(BigDecimal.valueOf(num)));
                    packageDetailVolume = packageDetailVolume.add(NumberFormatUtils.parseDecimal(packageDetail.getVolume()).multiply(BigDecimal.valueOf(num)));
                }
            }

            // 耗材
            BigDecimal consumableWeight = BigDecimal.ZERO;
            BigDecimal consumableVolume = BigDecimal.ZERO;
            if (consumableList != null && consumableList.size() > 0) {
                for (Consumable consumable : consumableList) {
                    int num = NumberUtil.toInt(consumable.getNum());
                    consumableWeight = consumableWeight.add(NumberFormatUtils.parseDecimal(consumable.getWeight()).multiply(BigDecimal.valueOf(num)));
                    // Consumable weight is summed by count, but consumable volume is only the
                    // largest unit volume, whatever the count.
                    consumableVolume = consumableVolume.max(NumberFormatUtils.parseDecimal(consumable.getVolume()));
                }
            }

            // Consumable weight is added only when the policy records it. Volume becomes the
            // larger of detail volume and consumable volume only when the policy uses consumable
            // volume. For example, 3000 against 5000 gives 5000.
            weightCalculate = NumberFormatUtils.formatBigDecimalPlain(recordConsumableWeight ? weight.add(consumableWeight) : weight);
            volumeCalculate = NumberFormatUtils.formatBigDecimal(useConsumableVolume ? packageDetailVolume.max(consumableVolume) : packageDetailVolume);

            // User-edited values are kept, and only the computed fields change.
            if (!hasEditedInfo) {
                // 未手动修改时使用计算值
                this.weight = weightCalculate;
                this.volume = volumeCalculate;
            }
        }

        // Empty values are shown as 0. Volume is converted from cubic centimetres to cubic metres
        // and formatted with three decimals; for example, 5000 is shown as 0.005.
        String weight = NumberFormatUtils.formatString(!StringUtils.isNotEmpty(this.weight) ?
                String.valueOf(0) : this.weight, decimalFormat);
        String volume = NumberFormatUtils.formatString(NumberFormatUtils.convertVolume(!StringUtils.isNotEmpty(this.volume) ?
                String.valueOf(0) : this.volume, GoodsVolumeUnit.CUBIC_CENTIMETRE.key, GoodsVolumeUnit.CUBIC_METRE.key), decimalFormat);
        mTvWeight.setText(weight);
        mTvVolume.setText(volume);
    }

    // --------------------------------------------------------------------------------------------
    // Detail Initialization
    // --------------------------------------------------------------------------------------------

    private void initPackageDetails() {
        // Every index is rebuilt from scratch, so repeated calls do not keep stale entries.
        hasMultipleInvProps = false;
        detailIdMap = new HashMap<>();
        packageKeyMap = new HashMap<>();
        batchSortMap = new HashMap<>();
        packedDetailList = new ArrayList<>();
        boxRuleInvPropMap = new HashMap<>();
        if (barCodeIndex != null) { barCodeIndex.clear(); }
        List<BulkPackageDetail> originDetails = bulkPackage.getPackageDetailList();
        Map<String, BulkPackageDetail> originDetailIdMap = null;
        // Maps the original package's details by id. Details without an id cannot be pre-filled.
        if (originDetails != null && originDetails.size() > 0) {
            originDetailIdMap = new HashMap<>();
            for (BulkPackageDetail detail : originDetails) {
                String originDetailId = detail.getDetailId();
                if (StringUtils.isEmpty(originDetailId)) { continue; }
                originDetailIdMap.put(originDetailId, detail);
            }
        }
        if (unpackDetailList != null && unpackDetailList.size() > 0) {
            for (BulkPackageDetail packageDetail : unpackDetailList) {
                String detailId = packageDetail.getDetailId();
                BulkPackageDetail originalDetail = StringUtils.isNotEmpty(detailId) && originDetailIdMap != null ? originDetailIdMap.get(detailId) : null;
                // 明细已在被编辑的包裹中
                if (originalDetail != null) {
                    packageDetail.setEditable(true);
                    packageDetail.setEditableBoxPackageNum(originalDetail.getTotalNum());
                    packageDetail.setUnWeaveSize(originalDetail.getTotalNum());
                    packageDetail.setSnList(originalDetail.getSnList());
                    packedDetailList.add(packageDetail);
                }
                List<TradeDetailLocatorInfo> locators = packageDetail.getLocatorInfoList();
                // Locators are sorted here, so detailComparator reads the lowest code.
                if (locators != null && locators.size() > 0) { Collections.sort(locators, locatorComparator); }
                registerDetail(packageDetail);
            }
        }
    }

    private void registerDetail(BulkPackageDetail packageDetail) {
        if (packageDetail == null) { return; }
        // Status comes from the balance before the detail is indexed.
        updateDetailStatus(packageDetail);

        packageDetail.setOwnerId(ownerPolicy != null ? ownerPolicy.getOwnerId() : null);

        String suffix;
        boolean multipleSnEnabled = false;
        if (packageDetail.getType() == LocInvType.BOX.key) {
            List<BoxRuleDetail> boxRuleDetailList = packageDetail.getBoxDetailList();
            if (boxRuleDetailList != null && boxRuleDetailList.size() > 0) {
                for (BoxRuleDetail ruleDetail : boxRuleDetailList) {
                    // Details not in this package lose any serial numbers, so only the package's
                    // own entries are kept.
                    if (!packageDetail.isEditable()) {
                        ruleDetail.setSnList(null);
                    }
                    ruleDetail.setOwnerId(packageDetail.getOwnerId());
                    // Each box rule detail gets a new local id.
                    ruleDetail.setDetailId(IdGenerator.nextId());
                    // SN input is enabled when the policy enables SN and the detail itself, or any
                    // of its box rule details, is SN-tracked.
                    if (enableSn && ruleDetail.getEnableSn()) multipleSnEnabled = true;
                }
            }
            suffix = packageDetail.getBoxRuleId();
        } else {
            if (!packageDetail.isEditable()) {
                packageDetail.setSnList(null);
            }
            suffix = packageDetail.getSkuId();
            if (enableSn && packageDetail.getEnableSn()) multipleSnEnabled = true;
        }

        // Add Searchable
        if (barCodeIndex != null) {
            barCodeIndex.add(packageDetail);
        }
        packageDetail.setEnableInputSn(multipleSnEnabled);

        // 分组(规则&库存属性)
        Map<Integer, List<BulkPackageDetail>> rulePropMap = boxRuleInvPropMap.get(suffix);
        if (rulePropMap == null) { rulePropMap = new HashMap<>(); }
        List<BulkPackageDetail> invPropList = rulePropMap.get(packageDetail.getInventoryProperty());
        if (invPropList == null) { invPropList = new ArrayList<>(); }
        invPropList.add(packageDetail);
        rulePropMap.put(packageDetail.getInventoryProperty(), invPropList);
        boxRuleInvPropMap.put(suffix, rulePropMap);

        // Any SKU or box rule that has details with more than one property sets the flag for the
        // whole page.
        if (rulePropMap.keySet().size() > 1) { hasMultipleInvProps = true; }

        // 分组生产批号
        Map<String, List<BulkPackageDetail>> batchDetailMap = batchSortMap.get(suffix);
        if (batchDetailMap == null) { batchDetailMap = new HashMap<>(); }
        // A null batch id works as a HashMap key, so details without a batch share one group.
        List<BulkPackageDetail> detailList = batchDetailMap.get(packageDetail.getProduceBatchId());
        if (detailList == null) { detailList = new ArrayList<>(); }
        detailList.add(packageDetail);
        batchDetailMap.put(packageDetail.getProduceBatchId(), detailList);
        batchSortMap.put(suffix, batchDetailMap);

        detailIdMap.put(packageDetail.getDetailId(), packageDetail);

        String detailKey = buildDetailKey(packageDetail);
        if (StringUtils.isNotEmpty(detailKey)) {
            packageKeyMap.put(detailKey, packageDetail);
        }
    }

    private void updateDetailStatus(BulkPackageDetail packageDetail) {
        // A balance of 0 or below counts as finished.
        if (NumberUtil.toInt(packageDetail.getBalanceNum()) <= 0) {
            packageDetail.setStatus(DetailStatus.FINISHED.key);
        } else {
            packageDetail.setStatus(DetailStatus.UNFINISHED.key);
        }
    }

    @Override
    protected void onViewReady() {
        // Totals are displayed with three decimals.
        decimalFormat = new DecimalFormat("0.000");

        StoragePolicy policy = storageStore.getStoragePolicy();
        // Without a storage policy every flag is off, LOC_INV box mode applies, consumables are
        // DISABLED and registration is MULTI.
        enableSn = policy != null && policy.getEnableSn();
        enableProduceBatchSn = policy != null && policy.getEnableProduceBatchSn();
        enableDefectiveInventory = policy != null && policy.getEnableDefectiveInventory();

        recordConsumableWeight = policy != null && policy.getRecordConsumableWeight();
        useConsumableVolume = policy != null && policy.getUseConsumableVolume();

        locatorBoxMode = policy != null ? policy.getLocatorBoxMode() : LocatorBoxMode.LOC_INV.key;
        consumableMatchType = policy != null ? policy.getConsumableMatchType() : ConsumableMatchType.DISABLED.key;
        consumableRegistType = policy != null ? policy.getConsumableRegistType() : ConsumableRegistType.MULTI.key;
        enableSpecialBarCodeCommit = policy != null && policy.getEnableSpecialBarCodeCommit();
        enableScanHistory = policy != null && policy.getEnableBulkPackageScanHistoryPackage();

        tabOrder = sessionStore.getBulkPackageModes();
        // Without a saved order, scan mode first is saved as the default.
        if (tabOrder == null || tabOrder.size() == 0) {
            tabOrder = new ArrayList<>();
            tabOrder.add(0);
            tabOrder.add(1);
            sessionStore.saveBulkPackageModeSeq(tabOrder);
        }

        inputMode = tabOrder.get(0);
        refreshModeView();

        // Data Loading
        if (bulkPackage != null) {
            // The package must already have arrived through the sticky event.
            loadEditableDetails();
        } else {
            finishWithError(null);
        }
    }

    private void createScanAnalyzer() {
        BarCodeIndex.Builder<BulkPackageDetail> builder = new BarCodeIndex.Builder<>();
        builder.policy(ownerPolicy);
        builder.keyProvider(new BarCodeIndex.KeyProvider<BulkPackageDetail>() {

            @Override
            public String getKey(Object value, String tag) {
                // Builds an owner_brand key, using "-1" for a missing value. An owner policy uses
                // "#" as brand, a fixed rule uses the tag, and a "#" tag always gives "#".
                String owner = "-1", brand = "-1";
                if (value instanceof Sku) {
                    Sku sku = (Sku) value;
                    owner = sku.getOwnerId() != null ? sku.getOwnerId() : "-1";
                    brand = sku.getBrandId() != null ? sku.getBrandId() : "-1";
                } else if (value instanceof StorageOwnerPolicy) {
                    StorageOwnerPolicy ownerPolicy = (StorageOwnerPolicy) value;
                    owner = ownerPolicy.getOwnerId() != null ? ownerPolicy.getOwnerId() : "-1";
                    brand = "#";
                } else if (value instanceof BarCodeFixedRule) {
                    BarCodeFixedRule barCodeFixedRule = (BarCodeFixedRule) value;
                    owner = barCodeFixedRule.getOwnerId() != null ? barCodeFixedRule.getOwnerId() : "-1";
                    brand = tag;
                }
                return StringUtils.joinNonEmpty("_", owner, tag != null && tag.equals("#") ? "#" : brand);
            }

            @Override
            public Map<String, List<String>> getIndexKeys(BulkPackageDetail value) {
                Map<String, List<String>> map = new HashMap<>();
                // Boxes are indexed only by box code. SKUs are indexed by their fraction-unit
                // barcodes at high priority and by all barcodes at low priority.
                if (value.getType() == LocInvType.BOX.key) {
                    List<String> codeList = new ArrayList<>();
                    codeList.add(value.getBoxCode());
                    map.put("barcode_priority_high", codeList);
                } else {
                    List<SkuFractUnit> fractUnits = value.getSkuFractUnitList();
                    List<String> barcodeList = value.getTotalBarCodeList();
                    List<String> fractBarCodeList = new ArrayList<>();
                    if (fractUnits != null && fractUnits.size() > 0) {
                        for (SkuFractUnit fractUnit : fractUnits) {
                            fractBarCodeList.add(fractUnit.getBarCode());
                        }
                    }
                    map.put("barcode_priority_high", fractBarCodeList);
                    map.put("barcode_priority_low", barcodeList);
                }
                return map;
            }

            @Override
            public String getSuffix(BulkPackageDetail value) {
                // The suffix matches the keys used by the grouping maps.
                if (value.getType() == LocInvType.BOX.key) {
                    return value.getBoxRuleId();
                } else {
                    return value.getSkuId();
                }
            }
        });

        builder.callback(new BarCodeIndex.MatchCallback<BulkPackageDetail>() {

            @Override
            public void onNotFound(String code) {
                onNoDetailFound(code);
            }

            @Override
            public void onMultipleMatch(List<BulkPackageDetail> packageDetails, String code) {
                onMultipleDetailsFound(packageDetails, code);
            }

            @Override
            public void onSingleMatch(BulkPackageDetail packageDetail, String code) {
                applyScannedDetail(packageDetail, code);
            }
        });
        // Case is ignored because the input is lower-cased.
        builder.ignoreCase(true);
        barCodeIndex = builder.build();
    }

    private void onMultipleDetailsFound(List<BulkPackageDetail> packageDetails, String code) {
        if (packageDetails == null || packageDetails.size() == 0) { return; }
        List<BulkPackageDetail> validDetails = new ArrayList<>();
        for (BulkPackageDetail packageDetail : packageDetails) {
            // Keeps only details that match the inventory-property filter. When none match, the
            // code is treated as not found.
            if (invProperty == LocInvProperty.ALL.key) {
                validDetails.add(packageDetail);
            } else if (invProperty == packageDetail.getInventoryProperty()) { validDetails.add(packageDetail); }
        }
        if (validDetails.size() == 0) {
            onNoDetailFound(code);
            return;
        }
        // Try To Find Available Detail (BalanceNum > 0)
        BulkPackageDetail selectedDetail = null;
        // A detail with positive editable balance is preferred. Otherwise the first detail with
        // positive real balance is used.
        for (BulkPackageDetail packageDetail : validDetails) {
            if (NumberUtil.toInt(packageDetail.getRealBalanceNum()) > 0) {
                selectedDetail = packageDetail;
                break;
            }
        }

        // 优先选择可编辑余量大于0的明细
        for (BulkPackageDetail packageDetail : validDetails) {
            if (NumberUtil.toInt(packageDetail.getEditableRealBalanceNum()) > 0) {
                selectedDetail = packageDetail;
                break;
            }
        }

        if (selectedDetail == null) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, 2131757411, Toast.LENGTH_SHORT);
        } else {
            applyScannedDetail(selectedDetail, code);
        }
    }

    private void applyScannedDetail(BulkPackageDetail packageDetail, String code) {
        if (packageDetail == null) { return; }
        // Details with a different inventory property are treated as not found.
        if (invProperty != LocInvProperty.ALL.key && invProperty != packageDetail.getInventoryProperty()) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, 2131757412, Toast.LENGTH_SHORT);
            return;
        }

        // A detail with neither real nor editable balance left is rejected.
        if (NumberUtil.toInt(packageDetail.getRealBalanceNum()) <= 0 && NumberUtil.toInt(packageDetail.getEditableRealBalanceNum()) <= 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, 2131757411, Toast.LENGTH_SHORT);
        } else {
            if (packageDetail.getType() == LocInvType.BOX.key) {
                List<BoxRuleDetail> boxRuleDetails = packageDetail.getBoxDetailList();
                if (boxRuleDetails != null && boxRuleDetails.size() > 0) {
                    for (BoxRuleDetail boxRuleDetail : boxRuleDetails) {
                        // Box details clear their input serial numbers, so a new scan opens the SN
                        // page empty.
                        boxRuleDetail.setInputSnList(null);
                    }
                }
            }
            if (packageDetail.isEnableInputSn()) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                openSnInput(packageDetail, true);
            } else if (enableProduceBatchSn && packageDetail.getEnableProduceBatchSn()) { selectProduceBatch(packageDetail); } else {
                // Adds the unit size of the scanned code. For example, unweave 1 plus 1 gives 2,
                // rejected only when both the unpackaged size and the total are below 2.
                String num = BarCodeIndex.getSkuUnitSize(code, packageDetail);
                int weaveSize = NumberUtil.toInt(packageDetail.getUnWeaveSize());
                int packNum = NumberUtil.toInt(num);
                int unPackageSize = NumberUtil.toInt(packageDetail.getUnPackageSize());
                if (unPackageSize < weaveSize + packNum && NumberUtil.toInt(packageDetail.getTotalNum()) < weaveSize + packNum) {
                    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                    FeedbackUtils.showToastRes(this, 2131757411, Toast.LENGTH_SHORT);
                } else {
                    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                    setDetailNum(packageDetail, String.valueOf(weaveSize + packNum));
                }
            }
        }
    }
}
