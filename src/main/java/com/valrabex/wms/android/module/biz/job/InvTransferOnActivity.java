/*
 * Assigns target locators to the details of an inventory transfer job and then submits the job.
 * start puts the job in the Intent and posts the detail list as a sticky EventBus event, and
 * onViewReady then sets the screen up in a fixed order: scan mode, locator defaults, header, list,
 * and owner policies. Building the barcode analyzers and detailIndex comes last. Scans, the split,
 * delete, edit and check-locator events, and the refresh path all change the shared detailList,
 * and each change must also update detailIndex and whichever analyzer exists. After a successful
 * submit, labels can be printed over Bluetooth one queue entry at a time. Every exit path other
 * than the back button, the hardware key and re-login posts SubmitInvTransferEvent with the edited
 * list.
 */
package com.valrabex.wms.android.module.biz.job;

import android.app.Activity;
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

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.print.BluetoothPrintResultNotifyEvent;
import com.valrabex.wms.android.event.print.PrintEvent;
import com.valrabex.wms.android.event3.SplitJobDetailEvent;
import com.valrabex.wms.android.event3.EditJobLocatorEvent;
import com.valrabex.wms.android.event3.SubmitInvTaskOnCheckLocatorEvent;
import com.valrabex.wms.android.event3.SendMoveTaskSkuOnDataEvent;
import com.valrabex.wms.android.event3.SubmitInvTransferEvent;
import com.valrabex.wms.android.event3.DeleteJobDetailEvent;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;
import com.valrabex.wms.android.model.common.PageName;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuFractUnit;
import com.valrabex.wms.android.model.job.ExceptionJob;
import com.valrabex.wms.android.model.job.Job;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.job.JobType;
import com.valrabex.wms.android.model.job.MoveOnScanMode;
import com.valrabex.wms.android.model.job.SubmitJobResponse;
import com.valrabex.wms.android.model.print.bt.BtPrintConfig;
import com.valrabex.wms.android.model.print.bt.BtPrintType;
import com.valrabex.wms.android.model.print.bt.PrintInfo;
import com.valrabex.wms.android.model.print.bt.PrintTemplate;
import com.valrabex.wms.android.model.print.bt.PrintTemplateInfo;
import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.storage.GetStorageOwnerPolicyListResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.sys.BluetoothDevice;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.biz.common.CommonBtPrintActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.storage.LocatorSelectorActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.print.bulkpack.SkuDataBuilder;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.BtPrintService;
import com.valrabex.wms.android.service2.JobService;
import com.valrabex.wms.android.service2.JobServiceImpl;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.IdGenerator;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.DragViewHelper;
import com.valrabex.wms.android.widget.ExecutableEditText;
import com.valrabex.wms.android.widget.NoSnapSmoothScroller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Relies on inherited state (printConfigs, selectedIndex, printMode, templateRepository,
 * storageStore, sessionStore, ownerRepository) for printing and for session settings.
 */
public class InvTransferOnActivity extends CommonBtPrintActivity {

    /**
     * Key shared by start and initViews.
     */
    private static final String ARG_JOB = "job";

    @BindView(R.id.layout_left)
    View mLayoutLeft;

    @BindView(R.id.tv_left)
    TextView mTvLeft;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.layout_right)
    View mLayoutRight;

    @BindView(R.id.tv_right)
    TextView mTvRight;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.iv_bt_printer)
    ImageView mIvBtPrinter;

    @BindView(R.id.et_locator_code)
    ExecutableEditText mEtLocatorCode;

    @BindView(R.id.layout_area)
    LinearLayout mLayoutArea;

    @BindView(R.id.layout_source_area)
    LinearLayout mLayoutSourceArea;

    @BindView(R.id.layout_target_area)
    LinearLayout mLayoutTargetArea;

    @BindView(R.id.tv_offNum)
    TextView mTvOffNum;

    @BindView(R.id.tv_numSplit)
    TextView mTvNumSplit;

    @BindView(R.id.tv_labelOffNum)
    TextView mTvLabelOffNum;

    @BindView(R.id.tv_labelNumSplit)
    TextView mTvLabelNumSplit;

    @BindView(R.id.tv_totalNum)
    TextView mTvTotalNum;

    @BindView(R.id.tv_labelTotalNum)
    TextView mTvLabelTotalNum;

    @BindView(R.id.tv_labelSourceArea)
    TextView mTvLabelSourceArea;

    @BindView(R.id.tv_sn)
    TextView mTvSn;

    @BindView(R.id.iv_level)
    ImageView mIvLevel;

    @BindView(R.id.tv_sourceArea)
    TextView mTvSourceArea;

    @BindView(R.id.tv_targetArea)
    TextView mTvTargetArea;

    @BindView(R.id.iv_locate)
    ImageView mIvLocate;

    @BindView(R.id.rv_detail_list)
    RecyclerView mRvDetailList;

    /**
     * Created in initListeners; onViewReady still null-checks it before applying the
     * defective-inventory setting.
     */
    private InvTransferDetailAdapter detailAdapter;

    private Job job;

    private SkuNumEditDialog numEditDialog;

    private CustomAlertDialog confirmDialog;

    private JobService jobRepository;

    /**
     * Built only in SKU scan mode, while locatorAnalyzer is built only in the other modes, so one
     * of the pair is always null and every add, remove and match is guarded.
     */
    private BarCodeIndex<JobDetail> skuAnalyzer;

    private BarCodeIndex<JobDetail> locatorAnalyzer;

    /**
     * The working list, filled by the sticky event handler, changed in place by split, delete and
     * check-locator merges, and handed back on exit.
     */
    private List<JobDetail> detailList;

    /**
     * Set by the split and edit-locator events; splitDetail and onChangeLocatorEvent then act on
     * this detail.
     */
    private JobDetail currentDetail;

    /**
     * Any value other than MoveOnScanMode.SKU.key takes the locator branch everywhere it is
     * tested.
     */
    private int scanMode;

    private List<StorageOwnerPolicy> ownerPolicies;

    /**
     * Maps detailId to detail and is used to find split parents. It stays null until
     * rebuildAnalyzerIndex runs on a non-empty list.
     */
    private Map<String, JobDetail> detailIndex;

    //请求扫描获得的目标货位信息
    private List<JobDetail> reqTargetLocatorDetails;

    /**
     * Holds one deep copy per detail per print config while a print run is active; onPrintResult
     * resets it to null.
     */
    private List<JobDetail> printQueue;

    /**
     * Set only after a submit that returns no exception jobs, so printNextLabel closes the screen
     * only when there is nothing left to submit.
     */
    private boolean jobSubmitted;

    @OnClick(R.id.layout_left)
    public void back() {
        finish();
    }

    /**
     * Hides the keyboard first so it does not cover the print configuration list for this page.
     */
    @OnClick(R.id.iv_btPrinter)
    public void configPrinter(android.view.View v) {
        hideKeyboard(mEtLocatorCode);
        openConfigList(PageName.INV_TRANSFER.viewName, true);
    }

    /**
     * Returns false so the touch is not consumed and the list still scrolls; the post delays
     * hiding the keyboard until after the touch has been dispatched.
     */
    @OnTouch(R.id.rv_detail_list)
    public boolean hideKeyboard(View v) {
        v.post(this::focusLocatorInput);
        return false;
    }

    @OnClick(R.id.iv_locate)
    public void locate() {
        locateFirstUnfinished(true);
    }

    @OnClick(R.id.layout_right)
    public void submit() {
        // Blocks a second submit while a request or a print run shows the loading view.
        if (isLoadingShowing()) {
            return;
        }
        // isAllFinished treats an empty or missing list as unfinished, so an empty job can never
        // be confirmed.
        if (!isAllFinished()) {
            FeedbackUtils.showToastRes(this, R.string.inv_transfer_submit_prec_err, Toast.LENGTH_SHORT);
            return;
        }
        confirmDialog.show();
    }

    @Override
    protected void initServices() {
        super.initServices();
        jobRepository = JobServiceImpl.getInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inv_transfer_on;
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mTvLeft.setText(R.string.res_main_page);
        mTvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(R.string.res_inv_transfer);
        mTvTitle.setVisibility(View.VISIBLE);

        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.res_submit);
        // Submit starts greyed out; updateSubmitButton turns it black once every detail is
        // finished.
        mTvRight.setTextColor(getResources().getColor(R.color.base_unavailable_text_color));
        mTvRight.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onViewReady() {
        StoragePolicy storagePolicy = storageStore.getStoragePolicy();
        // A missing storage policy counts as defective inventory being disabled.
        boolean isEnableDefectiveInvLevel = (storagePolicy != null && storagePolicy.getEnableDefectiveInventory());
        if (null != detailAdapter) {
            detailAdapter.setSelectable(isEnableDefectiveInvLevel);
        }
        // Order matters: applyLocatorToDetails and loadOwnerPolicies both branch on scanMode, so
        // it must be loaded first. The analyzers only exist once loadOwnerPolicies completes, and
        // scans made before then are silently ignored.
        loadScanMode();
        applyLocatorToDetails();
        bindJobHeader();
        refreshDetailList(null);
        scheduleLocateButtonCheck();
        // Jumps straight to the first unfinished detail so the worker starts there.
        locateFirstUnfinished(false);
        loadOwnerPolicies();

        loadPrintConfigs();
        fetchTemplates(true);
    }

    /**
     * Hides the soft keyboard attached to the locator input field.
     */
    private void focusLocatorInput() {
        hideSoftInputFrom(mEtLocatorCode);
    }

    @Override
    protected void initListeners() {
        numEditDialog = new SkuNumEditDialog(this);
        numEditDialog.setShowLocator(true);
        // Only the entered quantity is used; splitDetail applies it to the currentDetail set by
        // onSplitJobDetailEvent.
        numEditDialog.setCallback((skuId, num, model) -> {
            numEditDialog.dismiss();
            splitDetail(num);
        });
        confirmDialog = new CustomAlertDialog(this);
        confirmDialog.setTitleRes(R.string.common_dialog_title);
        confirmDialog.setMessageRes(R.string.inv_transfer_submit_confirm);
        confirmDialog.setNegativeButton(R.string.res_cancel, v -> confirmDialog.dismiss());
        // The confirm dialog opens from submit and also from updateSubmitButton whenever a refresh
        // finds every detail finished; confirming runs submitJob.
        confirmDialog.setPositiveButton(R.string.res_confirm, v -> {
            confirmDialog.dismiss();
            submitJob();
        });
        mRvDetailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvDetailList.setHasFixedSize(true);
        detailAdapter = new InvTransferDetailAdapter(this, true);
        mRvDetailList.setAdapter(detailAdapter);
        // Reads the job from the Intent; bindJobHeader and submitJob dereference it, so the job
        // extra must be present.
        initViews();

        DragViewHelper.bindDrag(mIvLocate, settings, DragViewHelper.DragViewType.INV_TRANSFER_ON_FAST_LOCATE);

        mEtLocatorCode.setExecutableArea(2);
        // Running the field's execute action and pressing Done or Enter both lead to
        // onLocatorInputSubmit.
        mEtLocatorCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                onLocatorInputSubmit();
            }

            @Override
            public void onContentChanged(EditText editText) {
            }
        });
        mEtLocatorCode.setOnEditorActionListener((v, actionId, event) -> {
            // Enter is matched only on ACTION_UP so a single key press submits once rather than on
            // both down and up.
            if (EditorInfo.IME_ACTION_DONE == actionId
                    || (null != event && KeyEvent.ACTION_UP == event.getAction()
                            && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
                onLocatorInputSubmit();
            }
            // Returning true consumes every editor action, including those that do not submit.
            return true;
        });
        mEtLocatorCode.requestFocus();
    }

    ///////////////////////////////////////////////////////////////////////////
    /// Override Period
    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected void onLoginSucceed(LoginResponse loginResponse) {
        // A fresh login closes the screen without posting the result event.
        finish();
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (null != intent) {
            // Leaves job null when the extra is absent.
            job = (Job) intent.getSerializableExtra(ARG_JOB);
        }
    }

    @Override
    protected void onPrintResult(int result, String msg) {
        dismissLoading();
        if (null != printQueue) {
            if (result == printQueue.size()) {
                FeedbackUtils.showToastRes(this, R.string.print_success, Toast.LENGTH_SHORT);
                exitWithResult();
            } else {
                if (printMode < printQueue.size() && printMode > 0) {
                    FeedbackUtils.showToastMessage(this, !StringUtils.isNotEmpty(msg) ? getString(R.string.print_label_part_error) : msg, Toast.LENGTH_SHORT);
                    exitWithResult();
                } else {
                    FeedbackUtils.showToastMessage(this, !StringUtils.isNotEmpty(msg) ? getString(R.string.print_label_all_error) : msg, Toast.LENGTH_SHORT);
                    exitWithResult();
                }
            }
        }
        printQueue = null;
    }

    @Override
    protected DragViewHelper.DragViewType getDragViewType() {
        return DragViewHelper.DragViewType.INV_TRANSFER_PRINT;
    }

    @Override
    protected ImageView getStatusView() {
        return mIvBtPrinter;
    }

    @Override
    protected List<BtPrintConfig> getPrintConfigs() {
        // Always builds exactly one config, for INV_TRANSFER_GOODS_BARCODE, combining the device,
        // template and enabled flag stored for that type.
        List<BtPrintConfig> printConfigs = new ArrayList<>();
        BtPrintService printConfigService = templateRepository;
        boolean isEnableSetting = printConfigService.isPrintTypeEnabled(BtPrintType.INV_TRANSFER_GOODS_BARCODE);
        //组装配置
        BluetoothDevice device = templateRepository.getPrintDevice(BtPrintType.INV_TRANSFER_GOODS_BARCODE);
        PrintTemplate printTemplate = templateRepository.getPrintTemplate(BtPrintType.INV_TRANSFER_GOODS_BARCODE);
        BtPrintConfig config = new BtPrintConfig();
        config.setPrintType(BtPrintType.INV_TRANSFER_GOODS_BARCODE);
        config.setDevice(device);
        config.setEnablePrint(isEnableSetting);
        config.setTemplate(printTemplate);
        printConfigs.add(config);
        return printConfigs;
    }

    @Override
    protected boolean isBluetoothEnabled() {
        // True whenever any print config exists; it does not check the enabled flag or the
        // Bluetooth adapter.
        return null != printConfigs && printConfigs.size() > 0;
    }

    @Override
    protected void onPrintTypeResult(BluetoothPrintResultNotifyEvent btPrintTypeEvent) {
        // Without a queue or with index -1 there is no active run, so the event only dismisses
        // loading.
        if (null == printQueue || selectedIndex == -1) {
            dismissLoading();
        } else {
            if (btPrintTypeEvent.isEnabled()) {
                printMode++;
            }
            // 检查是否达到打印队列末尾
            if (selectedIndex < printQueue.size() - 1) {
                selectedIndex++;
                printNextLabel();
            } else {
                //打印结果总计
                Map<String, Object> printResMap = new HashMap<>();
                printResMap.put("printSucceedNum", printMode);
                //打印最后一条失败的信息
                printResMap.put("printErrorMessage", btPrintTypeEvent.getName());
                sendObjectMessage(2, printResMap);
            }
        }
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The hardware key acts as the back button only when that button is visible, enabled and
        // clickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // Also blocked during loading, because onLoadingShown makes the submit area unclickable.
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void onTemplatesUpdated() {
        selectedIndex = 0;
        printMode = 0;
        List<JobDetail> pQueue = new ArrayList<>();
        if (null != detailList && detailList.size() > 0) {
            for (JobDetail jobDetail : detailList) {
                for (BtPrintConfig config : printConfigs) {
                    // Deep copies keep the attached print config off the details in detailList,
                    // which are handed back on exit.
                    JobDetail newJobDetail = BeanCopyUtils.deepCopy(jobDetail);
                    newJobDetail.setPrintConfig(config);
                    pQueue.add(newJobDetail);
                }
            }
        }
        printQueue = pQueue;
        printNextLabel();
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Making the submit area unclickable also disables the secondary hardware key, which
        // checks isClickable.
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    /**
     * The detail list arrives as a SendMoveTaskSkuOnDataEvent event rather than through the Intent, which
     * carries only the job.
     */
    @Subscribe(sticky = true)
    public void onSendReplenishTaskSkuOnDataEvent(SendMoveTaskSkuOnDataEvent entry) {
        // Removing the sticky event keeps a later instance of this screen from receiving a stale
        // list.
        if (null != entry) {
            this.detailList = entry.getJobDetails();
            EventBus.getDefault().removeStickyEvent(entry);
        }
    }

    @Subscribe
    public void onChangeLocatorEvent(ChangeLocatorEvent event) {
        // Returns early while InvTransferOnCheckLocatorActivity is in the activity stack; the
        // delete, split and edit handlers use the same guard.
        Activity checkActivity = AppManager.getInstance()
                .findActivity(InvTransferOnCheckLocatorActivity.class);
        if (null != checkActivity) {
            return;
        }
        if (null == currentDetail) {
            return;
        }
        Locator locator = event.getLocator();
        // Ignores locators that lack either an id or a code.
        if (null == locator || StringUtils.isEmpty(locator.getLocatorId())
                || StringUtils.isEmpty(locator.getLocatorCode())) {
            return;
        }
        String originalLocatorId = currentDetail.getTargetLocatorId();
        // Choosing the same locator again changes nothing and skips the refresh.
        if (locator.getLocatorId().equals(originalLocatorId)) {
            return;
        }
        currentDetail.setTargetLocatorId(locator.getLocatorId());
        currentDetail.setTargetLocatorCode(locator.getLocatorCode());
        // A newly chosen locator also marks the detail finished and highlights it; if it was the
        // last open detail, the refresh opens the confirm dialog.
        currentDetail.setIsFinish(true);
        List<JobDetail> checkedDetails = new ArrayList<JobDetail>();
        checkedDetails.add(currentDetail);
        refreshDetailList(checkedDetails);
    }

    @Subscribe
    public void onDeleteJobDetailEvent(DeleteJobDetailEvent event) {
        Activity checkActivity = AppManager.getInstance()
                .findActivity(InvTransferOnCheckLocatorActivity.class);
        if (null != checkActivity) {
            return;
        }
        // Passing reduce as true returns a split child's quantity to its parent before the child
        // is removed.
        removeDetail(event.getJobDetail(), true);
        scheduleLocateButtonCheck();
    }

    @Subscribe
    public void onSplitJobDetailEvent(SplitJobDetailEvent event) {
        Activity checkActivity = AppManager.getInstance()
                .findActivity(InvTransferOnCheckLocatorActivity.class);
        if (null != checkActivity) {
            return;
        }
        currentDetail = event.getJobDetail();
        // The upper limit is one less than the current quantity, so the parent always keeps at
        // least one unit. For example, currentNum 5 allows splitting 1 to 4 with 1 preselected,
        // while currentNum 1 gives 0 and shows the split error.
        int completedNum = NumberUtil.toInt(currentDetail.getCurrentNum()) - 1;
        if (completedNum == 0) { // 无法拆分
            FeedbackUtils.showToastRes(this, R.string.inv_transfer_split_err, Toast.LENGTH_SHORT);
            return;
        }
        String msg = getString(R.string.inv_transfer_split_digits) + completedNum;
        numEditDialog.setLimit(1, completedNum, msg);
        numEditDialog.showSku(null, String.valueOf(1), currentDetail);
    }

    @Subscribe
    public void onSubmitInvTaskOnCheckLocatorEvent(SubmitInvTaskOnCheckLocatorEvent event) {
        List<JobDetail> checkedDetails = event.getJobDetails();
        if (null == checkedDetails || checkedDetails.size() == 0) {
            return;
        }

        List<JobDetail> newCheckedDetails = new ArrayList<>();
        for (JobDetail checkedDetail : checkedDetails) {
            JobDetail originalDetail = null;
            if (null != detailIndex) {
                originalDetail = detailIndex.get(checkedDetail.getDetailId());
            }
            if (null != originalDetail) { // case 1: 单件编辑完成, 无需拆分
                originalDetail.setTargetLocatorCode(checkedDetail.getTargetLocatorCode());
                originalDetail.setTargetLocatorId(checkedDetail.getTargetLocatorId());
                originalDetail.setIsFinish(checkedDetail.getIsFinish());
                originalDetail.setCurrentNum(checkedDetail.getCurrentNum());
                newCheckedDetails.add(originalDetail);
            } else if (StringUtils.isNotEmpty(checkedDetail.getParentId())) {
                JobDetail parentDetail = null;
                if (null != detailIndex) {
                    parentDetail = detailIndex.get(checkedDetail.getParentId());
                }
                if (null != parentDetail) { // case 2: 拆分件编辑完成, 新增到集合列表
                    newCheckedDetails.add(checkedDetail);
                }
            }
        }

        if (newCheckedDetails.size() == 0) {
            return;
        }
        // The group sent to the check screen is replaced at the position of its first member. The
        // index is read before removal, because the removed detail can no longer be found
        // afterwards. If there was no request, or its first member is gone, index stays -1 and
        // only the refresh runs.
        int index = -1;
        if (null != reqTargetLocatorDetails && reqTargetLocatorDetails.size() > 0) {
            index = detailList.indexOf(reqTargetLocatorDetails.get(0));
            for (JobDetail rtDetail : reqTargetLocatorDetails) {
                // reduce is false because returned children carry their own quantities; originals
                // updated in place are also removed here and then put back by the addAll below.
                removeDetail(rtDetail, false);
            }
        }
        if (index > -1) {
            detailList.addAll(index, newCheckedDetails);
            for (JobDetail newCheckedDetail : newCheckedDetails) {
                if (null != skuAnalyzer) {
                    skuAnalyzer.add(newCheckedDetail);
                }
                if (null != locatorAnalyzer) {
                    locatorAnalyzer.add(newCheckedDetail);
                }
                // Re-registration is needed because removeDetail took these objects out of
                // detailIndex and both analyzers.
                detailIndex.put(newCheckedDetail.getDetailId(), newCheckedDetail);
            }
        }

        refreshDetailList(newCheckedDetails);
        scheduleLocateButtonCheck();
    }

    private void loadScanMode() {
        scanMode = sessionStore.getSkuLocScanMode();
        // The hint tells the worker whether to scan a SKU barcode or a locator code.
        mEtLocatorCode.setHint(scanMode == MoveOnScanMode.SKU.key ? R.string.job_move_manual_sku_hint : R.string.job_move_manual_locator_hint);
    }

    /**
     * 处理输入的扫描条码
     */
    private void onLocatorInputSubmit() {
        String code = "";
        if (null != mEtLocatorCode.getText()) {
            code = mEtLocatorCode.getText().toString().trim();
        }
        // The field is cleared before matching, so the next scan starts empty even when this one
        // finds nothing.
        mEtLocatorCode.setText(null);
        hideKeyboard(mEtLocatorCode);
        if (StringUtils.isEmpty(code)) {
            return;
        }
        // Only the analyzer for the current mode exists; a code scanned before analyzers are built
        // is dropped without feedback.
        if (scanMode == MoveOnScanMode.SKU.key) {
            if (null != skuAnalyzer) {
                skuAnalyzer.match(code);
            }
        } else {
            if (null != locatorAnalyzer) {
                locatorAnalyzer.match(code);
            }
        }
    }

    private void applyLocatorToDetails() {
        // In TARGET_LOCATOR mode every detail gets the session's transfer locator as its target,
        // overwriting any earlier one; nothing changes when the session has no locator.
        if (scanMode == MoveOnScanMode.TARGET_LOCATOR.key) {
            Locator currentLocator = sessionStore.getInvTransferLocator();
            if (null != currentLocator && null != detailList && detailList.size() > 0) {
                for (JobDetail detail : detailList) {
                    detail.setTargetLocatorCode(currentLocator.getLocatorCode());
                    detail.setTargetLocatorId(currentLocator.getLocatorId());
                }
            }
        }
    }

    private void bindJobHeader() {
        // This screen hides the off-shelf count and the source area and shows only the planned
        // total, job number and target area.
        mTvOffNum.setVisibility(View.GONE);
        mTvNumSplit.setVisibility(View.GONE);
        mTvLabelOffNum.setVisibility(View.GONE);
        mTvLabelNumSplit.setVisibility(View.GONE);
        mTvTotalNum.setVisibility(View.VISIBLE);
        mTvLabelTotalNum.setVisibility(View.VISIBLE);
        mLayoutSourceArea.setVisibility(View.GONE);
        mTvLabelTotalNum.setText(R.string.inv_transfer_plan_num);
        mTvSn.setText(job.getJobNo());
        mIvLevel.setVisibility(View.GONE);
        mTvTotalNum.setText(job.getCurrentNum());
        mTvTargetArea.setText(job.getTargetAreaName());
    }

    /**
     * 从当前明细拆分出指定数量的子明细
     */
    private void splitDetail(String num) {
        // The child is a deep copy with a new id, no target locator, completedNum 0, the split
        // quantity, and the parent's id. It goes right after the parent, whose quantity drops by
        // the same amount: parent 5 split by 2 leaves a child of 2 and a parent of 3.
        JobDetail splitDetail = BeanCopyUtils.deepCopy(currentDetail);
        if (null == splitDetail) {
            // If the copy fails, the list and the parent stay untouched.
            return;
        }
        splitDetail.setDetailId(IdGenerator.nextId());
        splitDetail.setTargetLocatorId(null);
        splitDetail.setTargetLocatorCode(null);
        splitDetail.setCompletedNum(String.valueOf(0));
        splitDetail.setCurrentNum(num);
        splitDetail.setParentId(currentDetail.getDetailId());
        splitDetail.setIsChild(true);
        splitDetail.setIsFinish(false);
        detailList.add(detailList.indexOf(currentDetail) + 1, splitDetail);
        currentDetail.setCurrentNum(String.valueOf(NumberUtil.toInt(currentDetail.getCurrentNum()) - NumberUtil.toInt(num)));
        // The child is registered in the analyzers and detailIndex so scans and check-locator
        // merges can find it.
        if (null != skuAnalyzer) {
            skuAnalyzer.add(splitDetail);
        }
        if (null != locatorAnalyzer) {
            locatorAnalyzer.add(splitDetail);
        }
        detailIndex.put(splitDetail.getDetailId(), splitDetail);

        List<JobDetail> addDetails = new ArrayList<>();
        addDetails.add(splitDetail);
        refreshDetailList(addDetails);
        scheduleLocateButtonCheck();
    }

    private void submitJob() {
        showLoading();
        String jobId = job.getJobId();
        int status = job.getStatus();
        // Sends the whole detail list, including split children, with the job's id and status.
        jobRepository.submitInvTransferTask(jobId, status, detailList, new ResponseCallback<SubmitJobResponse>(this) {

            @Override
            public void onError(int code, String msg) {
                showSubmitError(msg);
            }

            @Override
            public void onSuccess(SubmitJobResponse response) {
                handleSubmitResult(response.getExceptionJobList());
            }

        });
    }

    private void showSubmitError(String msg) {
        dismissLoading();
        // An empty server message falls back to the generic submit error.
        if (!StringUtils.isNotEmpty(msg)) {
            msg = getString(R.string.half_job_submit_error);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
    }


    private void handleSubmitResult(List<ExceptionJob> exceptionJobList) {
        dismissLoading();
        // When exception jobs are returned, the error is shown, the exception list opens, and this
        // screen stays open without setting jobSubmitted.
        if (null != exceptionJobList && exceptionJobList.size() > 0) {
            showSubmitError(null);
            ExceptionJobActivity.start(this, JobType.TRANSFER, exceptionJobList);
        } else {
            FeedbackUtils.showToastMessage(this, getString(R.string.half_job_detail_submit_success), Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
            jobSubmitted = true;
            continueOrFinish();
        }
    }

    private void continueOrFinish() {
        // Without print configs or location permission, the screen closes immediately. Otherwise
        // fetchTemplates(false) runs, and the exit comes later from onPrintResult or
        // printNextLabel.
        if (!isBluetoothEnabled()) {
            exitWithResult();
            return;
        }
        if (!checkLocationPermission()) {
            exitWithResult();
            return;
        }
        fetchTemplates(false);
    }

    private void printNextLabel() {
        // Prints the queue entry at selectedIndex and returns, waiting for onPrintTypeResult to
        // move on. The entry needs a device with address and name and a remote template with a
        // non-empty detail list. An entry without a config only dismisses loading. An entry with
        // an unusable device or template stops the whole run, and the screen closes only if the
        // job was already submitted.
        if (isBluetoothEnabled()) {
            if (null != printQueue && printQueue.size() != 0 && null != printQueue.get(selectedIndex)) {
                JobDetail detail = printQueue.get(selectedIndex);
                BtPrintConfig printConfig = detail.getPrintConfig();
                if (null == printConfig) {
                    dismissLoading();
                    return;
                }
                BluetoothDevice device = printConfig.getDevice();
                PrintTemplateInfo remotePrintTemplate = printConfig.getRemotePrintTemplate();
                if (null != device && !StringUtils.isEmpty(device.getAddress()) && !StringUtils.isEmpty(device.getName())
                        && null != remotePrintTemplate && null != remotePrintTemplate.getTemplate()
                        && null != remotePrintTemplate.getDetailList() && remotePrintTemplate.getDetailList().size() != 0) {
                    // Label data is built only for the goods-barcode type; any other type sends a
                    // null data map.
                    Map dataMap = printConfig.getPrintType() == BtPrintType.INV_TRANSFER_GOODS_BARCODE
                            ? SkuDataBuilder.buildSkuData(this, detail) : null;
                    PrintInfo printInfo = new PrintInfo();
                    printInfo.setTemplate(remotePrintTemplate.getTemplate());
                    printInfo.setDetailList(remotePrintTemplate.getDetailList());
                    printInfo.setDataMap(dataMap);
                    // The copy count follows the detail's current quantity; a detail holding 3
                    // units asks for 3 labels.
                    printInfo.setPrintQuantity(NumberUtil.toInt(detail.getCurrentNum()));
                    EventBus.getDefault().post(new PrintEvent(printConfig.getPrintType(), printInfo, device.getAddress()));
                    return;
                }
                dismissLoading();
                if (jobSubmitted) {
                    exitWithResult();
                }
                return;
            }
        }
        dismissLoading();
    }

    @Subscribe
    public void onEditJobLocatorEvent(EditJobLocatorEvent detailItem) {
        Activity checkActivity = AppManager.getInstance()
                .findActivity(InvTransferOnCheckLocatorActivity.class);
        if (null != checkActivity) {
            return;
        }
        currentDetail = detailItem.getJobDetail();
        // Offers every locator except the detail's source and preselects its current target.
        // onChangeLocatorEvent later applies the chosen locator to the currentDetail set here.
        List<String> excludedIds = new ArrayList<>();
        excludedIds.add(currentDetail.getSourceLocatorId());
        List<Integer> sourceUseModes = new ArrayList<>();
        sourceUseModes.add(Integer.valueOf(LocatorUseMode.DEFECTIVE.key));
        sourceUseModes.add(Integer.valueOf(LocatorUseMode.PRE_ALLOT.key));
        LocatorSelectorActivity.launchWithExcludedIds(this, null, currentDetail.getTargetLocatorId(),
                false, false, false, excludedIds, null, sourceUseModes);
    }

    private boolean isAllFinished() {
        if (null == detailList || detailList.size() == 0) {
            return false;
        }
        for (JobDetail detail : detailList) {
            if (!detail.getIsFinish()) {
                return false;
            }
        }
        return true;
    }

    private void refreshDetailList(List<JobDetail> checkedDetails) {
        // Rebinds the whole list, highlights checkedDetails (null highlights none), and updates
        // the submit state, which can open the confirm dialog.
        detailAdapter.setDetails(detailList);
        detailAdapter.setCheckedDetails(checkedDetails);
        detailAdapter.notifyDataSetChanged();
        updateSubmitButton();
    }

    private void removeDetail(JobDetail detail, boolean reduce) {
        // A detail that is not in the list is left alone and only the refresh runs.
        if (detailList.indexOf(detail) > -1) {
            if (reduce) {
                JobDetail parentDetail = null;
                if (StringUtils.isNotEmpty(detail.getParentId())) {
                    parentDetail = detailIndex.get(detail.getParentId());
                }
                if (null != parentDetail) {
                    // Merges the child's quantity back into its parent and reopens the parent:
                    // child 2 plus parent 3 gives a parent of 5.
                    parentDetail.setCurrentNum(String.valueOf(NumberUtil.toInt(detail.getCurrentNum())
                            + NumberUtil.toInt(parentDetail.getCurrentNum())));
                    parentDetail.setIsFinish(false);
                }
            }
            detailList.remove(detail);
            detailIndex.remove(detail.getDetailId());
            if (null != skuAnalyzer) {
                skuAnalyzer.remove(detail);
            }
            if (null != locatorAnalyzer) {
                locatorAnalyzer.remove(detail);
            }
        }
        refreshDetailList(null);
    }

    private void scrollToDetail(int index, boolean smooth) {
        // A negative index means nothing to scroll to. The non-smooth path puts the item at the
        // top with no offset.
        if (index > -1) {
            LinearLayoutManager layoutManager = ((LinearLayoutManager) mRvDetailList.getLayoutManager());
            if (null != layoutManager) {
                if (smooth) {
                    RecyclerView.SmoothScroller scroller =
                            new NoSnapSmoothScroller(this);
                    scroller.setTargetPosition(index);
                    layoutManager.startSmoothScroll(scroller);
                } else {
                    layoutManager.scrollToPositionWithOffset(index, 0);
                }
            }
        }
    }

    private void locateFirstUnfinished(boolean smooth) {
        int index = -1;
        if (null != detailList && detailList.size() > 0) {
            for (int i = 0; i < detailList.size(); i++) {
                JobDetail detail = detailList.get(i);
                // A detail counts as unfinished if it lacks a target id or code, or if its finish
                // flag is false.
                if (StringUtils.isEmpty(detail.getTargetLocatorId()) || StringUtils.isEmpty(detail.getTargetLocatorCode()) || !detail.getIsFinish()) {
                    index = i;
                    break;
                }
            }
        }
        if (index > -1) {
            scrollToDetail(index, smooth);
        }
    }

    private void scheduleLocateButtonCheck() {
        // The 100 ms delay lets the RecyclerView lay out the new data before its scroll range is
        // measured.
        mRvDetailList.postDelayed(this::updateLocateVisibility, 100);
    }

    private void updateLocateVisibility() {
        // The locate button appears only when the list can scroll in either direction.
        boolean scrollable = mRvDetailList.canScrollVertically(1)
                || mRvDetailList.canScrollVertically(-1);
        if (scrollable) {
            mIvLocate.setVisibility(View.VISIBLE);
        } else {
            mIvLocate.setVisibility(View.GONE);
        }
    }

    private void loadOwnerPolicies() {
        // Owner policies only matter for SKU barcode analysis. Every other path, including a
        // request error, still reaches onOwnerPoliciesLoaded, so the analyzers are always built.
        if (scanMode != MoveOnScanMode.SKU.key) {
            onOwnerPoliciesLoaded(null);
            return;
        }

        // The set removes duplicate owner ids and skips empty ones, so each owner is requested
        // once.
        Set<String> ownerIdSet = new HashSet<>();
        if (null != detailList && detailList.size() > 0) {
            for (JobDetail jobDetail : detailList) {
                String ownerId = jobDetail.getOwnerId();
                if (StringUtils.isEmpty(ownerId)) {
                    continue;
                }
                ownerIdSet.add(ownerId);
            }
        }

        if (ownerIdSet.size() == 0) {
            onOwnerPoliciesLoaded(null);
            return;
        }

        showLoading();
        ownerRepository.fetchStorageOwnerPolicies(new ArrayList<>(ownerIdSet),
                new ResponseCallback<GetStorageOwnerPolicyListResponse>(this) {

                    @Override
                    public void onError(int code, String msg) {
                        onOwnerPoliciesLoaded(null);
                    }

                    @Override
                    public void onSuccess(GetStorageOwnerPolicyListResponse response) {
                        onOwnerPoliciesLoaded(response.getPolicyList());
                    }

                });
    }

    private void onOwnerPoliciesLoaded(List<StorageOwnerPolicy> ownerPolicies) {
        // Dismisses loading even when no request was made, then builds the analyzers before
        // filling them.
        dismissLoading();
        this.ownerPolicies = ownerPolicies;
        initBarcodeAnalyzers();
        rebuildAnalyzerIndex();
    }

    private void rebuildAnalyzerIndex() {
        // An empty list returns early and leaves detailIndex null.
        if (null == detailList || detailList.size() == 0) {
            return;
        }
        if (null != skuAnalyzer) {
            skuAnalyzer.clear();
        }
        if (null != locatorAnalyzer) {
            locatorAnalyzer.clear();
        }
        detailIndex = new HashMap<>();
        for (JobDetail detail : detailList) {
            if (null != skuAnalyzer) {
                skuAnalyzer.add(detail);
            }
            if (null != locatorAnalyzer) {
                locatorAnalyzer.add(detail);
            }
            detailIndex.put(detail.getDetailId(), detail);
        }
    }

    private void initBarcodeAnalyzers() {
        // Builds the SKU analyzer, which keys by owner and brand and indexes each detail's unit
        // and total barcodes.
        if (scanMode == MoveOnScanMode.SKU.key) {
            BarCodeIndex.Builder<JobDetail> builder = new BarCodeIndex.Builder<>();
            builder.policies(ownerPolicies);
            builder.keyProvider(new BarCodeIndex.KeyProvider<JobDetail>() {

                @Override
                public String getKey(Object config, String code) {
                    // "-1" fills in for a missing owner or brand. A Sku with owner A and brand B
                    // gives "A_B". A fixed rule with owner A and code X gives "A_X". An owner
                    // policy, or a code of "#", puts "#" in the brand part.
                    String ownerId = "-1";
                    String brandId = "-1";
                    if (config instanceof Sku) {
                        Sku sku = (Sku) config;
                        ownerId = null != sku.getOwnerId() ? sku.getOwnerId() : "-1";
                        brandId = null != sku.getBrandId() ? sku.getBrandId() : "-1";
                    } else if (config instanceof BarCodeFixedRule) {
                        BarCodeFixedRule rule = (BarCodeFixedRule) config;
                        ownerId = null != rule.getOwnerId() ? rule.getOwnerId() : "-1";
                        brandId = code;
                    } else if (config instanceof StorageOwnerPolicy) {
                        StorageOwnerPolicy ownerPolicy = (StorageOwnerPolicy) config;
                        ownerId = null != ownerPolicy.getOwnerId() ? ownerPolicy.getOwnerId() : "-1";
                        brandId = "#";
                    }
                    return StringUtils.joinNonEmpty("_",
                            ownerId,
                            null == code || !"#".equals(code) ? brandId : "#");
                }

                @Override
                public Map<String, List<String>> getIndexKeys(JobDetail config) {
                    Map<String, List<String>> keyMap = new HashMap<>();
                    List<SkuFractUnit> fractUnitList = config.getSkuFractUnitList();
                    List<String> totalBarCodeList = config.getTotalBarCodeList();
                    List<String> fractBarCodeList = new ArrayList<>();
                    if (null != fractUnitList && fractUnitList.size() > 0) {
                        for (SkuFractUnit fractUnit : fractUnitList) {
                            fractBarCodeList.add(fractUnit.getBarCode());
                        }
                    }
                    // Unit barcodes go under the high-priority key and whole-item barcodes under
                    // the low-priority key.
                    keyMap.put("barcode_priority_high", fractBarCodeList);
                    keyMap.put("barcode_priority_low", totalBarCodeList);
                    return keyMap;
                }

                @Override
                public String getSuffix(JobDetail config) {
                    return config.getSkuId();
                }

            });
            builder.callback(new BarCodeIndex.MatchCallback<JobDetail>() {
                @Override
                public void onNotFound(String barcode) {
                    showScanNotFound();
                }

                @Override
                public void onMultipleMatch(List<JobDetail> results, String barcode) {
                    // Single and multiple matches both end in handleScannedDetails.
                    handleScannedDetails(results);
                }

                @Override
                public void onSingleMatch(JobDetail result, String barcode) {
                    handleSingleDetail(result);
                }
            });
            builder.ignoreCase(true);
            skuAnalyzer = builder.build();
        }

        // The locator analyzer uses no policies or key prefix and indexes each detail only by its
        // target locator code, so a scanned code finds the details already assigned to that
        // locator.
        if (scanMode != MoveOnScanMode.SKU.key) {
            BarCodeIndex.Builder<JobDetail> builder = new BarCodeIndex.Builder<>();
            builder.policies(null);
            builder.keyProvider(new BarCodeIndex.KeyProvider<JobDetail>() {

                @Override
                public String getKey(Object config, String code) {
                    return null;
                }

                @Override
                public Map<String, List<String>> getIndexKeys(JobDetail config) {
                    Map<String, List<String>> keyMap = new HashMap<>();
                    List<String> barcodeList = new ArrayList<>();
                    barcodeList.add(config.getTargetLocatorCode());
                    keyMap.put("barcode_priority_high", barcodeList);
                    return keyMap;
                }

                @Override
                public String getSuffix(JobDetail config) {
                    return config.getSkuId();
                }

            });
            builder.callback(new BarCodeIndex.MatchCallback<JobDetail>() {
                @Override
                public void onNotFound(String barcode) {
                    showScanNotFound();
                }

                @Override
                public void onMultipleMatch(List<JobDetail> results, String barcode) {
                    handleScannedDetails(results);
                }

                @Override
                public void onSingleMatch(JobDetail result, String barcode) {
                    handleSingleDetail(result);
                }
            });
            builder.ignoreCase(true);
            locatorAnalyzer = builder.build();
        }
    }

    private void handleSingleDetail(JobDetail result) {
        // A null single match is treated like a miss.
        if (null == result) {
            showScanNotFound();
            return;
        }
        List<JobDetail> results = new ArrayList<>();
        results.add(result);
        handleScannedDetails(results);
    }

    private void showScanNotFound() {
        if (scanMode == MoveOnScanMode.SKU.key) {
            FeedbackUtils.showToastRes(this, R.string.job_move_scan_sku_not_found, Toast.LENGTH_SHORT);
        } else {
            FeedbackUtils.showToastRes(this, R.string.job_move_scan_locator_not_found, Toast.LENGTH_SHORT);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    private void handleScannedDetails(List<JobDetail> results) {
        // Groups unfinished details by skuId, keeping scan order, and acts only on the first
        // group. Matches X1 (sku1), Y (sku2) and X2 (sku1) give the group X1, X2.
        if (null == results || results.size() == 0) {
            showScanNotFound();
            return;
        }

        Map<String, List<JobDetail>> skuGroups = new LinkedHashMap<>();
        for (JobDetail detail : results) {
            String skuId = detail.getSkuId();
            if (StringUtils.isEmpty(skuId) || detail.getIsFinish()) {
                continue;
            }
            List<JobDetail> group = skuGroups.get(skuId);
            if (null == group) {
                group = new ArrayList<>();
                skuGroups.put(skuId, group);
            }
            group.add(detail);
        }
        // Every match was already finished or had no SKU, so nothing is left to act on.
        if (skuGroups.keySet().size() == 0) {
            FeedbackUtils.showToastRes(this, R.string.inv_transfer_found_not_exist_skuId, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        List<JobDetail> detailsBySkuId = skuGroups.values().iterator().next();
        if (scanMode == MoveOnScanMode.SKU.key) {
            // The group is remembered so the check-locator result can replace it in place; that
            // result returns through onSubmitInvTaskOnCheckLocatorEvent.
            reqTargetLocatorDetails = detailsBySkuId;
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            InvTransferOnCheckLocatorActivity.start(this, job, detailsBySkuId);
        } else {
            List<JobDetail> filteredDetails = new ArrayList<>();
            // In locator mode, a scan marks the whole group finished at its current target
            // locator.
            for (JobDetail detail : detailsBySkuId) {
                if (!detail.getIsFinish()) {
                    detail.setIsFinish(true);
                    filteredDetails.add(detail);
                }
            }

            if (filteredDetails.size() <= 0) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastRes(this, R.string.inv_transfer_found_not_exist_skuId, Toast.LENGTH_SHORT);
                return;
            }

            // Scrolls to the first newly finished detail and highlights the group.
            int index = detailList.indexOf(filteredDetails.get(0));
            if (index > -1) {
                mRvDetailList.scrollToPosition(index);
            }
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            refreshDetailList(filteredDetails);
        }
    }

    private void updateSubmitButton() {
        if (isAllFinished()) {
            mTvRight.setTextColor(getResources().getColor(R.color.txt_base_black));
            // Opening the dialog here means finishing the last detail immediately asks for submit
            // confirmation.
            confirmDialog.show();
        } else {
            mTvRight.setTextColor(getResources().getColor(R.color.base_unavailable_text_color));
        }
    }

    /**
     * Finishes and hands the possibly edited detail list back as a SubmitInvTransferEvent event.
     */
    private void exitWithResult() {
        // The event carries detailList as it stands, null if the sticky list never arrived.
        finish();
        EventBus.getDefault().post(new SubmitInvTransferEvent(detailList));
    }

    /**
     * The job travels in the Intent and must be Serializable for initViews; the detail list
     * goes over EventBus.
     */
    public static void start(Context context, Job job, List<JobDetail> detailList) {
        Intent intent = new Intent(context, InvTransferOnActivity.class);
        intent.putExtra(ARG_JOB, job);
        context.startActivity(intent);

        EventBus.getDefault().postSticky(new SendMoveTaskSkuOnDataEvent(detailList));
    }
}
