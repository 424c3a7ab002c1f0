/*
 * Lets the user pick which process bills of a store process task to pass on to inbound handling,
 * and optionally narrow the list by scanning product barcodes. onViewReady fetches the task's
 * confirm detail through JobService, and onConfirmDetailLoaded then either hands off to the
 * exception or return screen or shows all processes selected. Each scan adds an entry to
 * processesBySkuId, which decides filteredProcesses: the list shown and the list that select-all
 * acts on. selectedProcesses mirrors the selected flags inside filteredProcesses. Event bus
 * messages from the adapter, the SKU chips and the exception and return screens lead to
 * reselection, reload or finish, and batchAdd passes the selection to ProcessInboundActivity.
 */
package com.valrabex.wms.android.module.biz.job;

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

import com.google.android.flexbox.FlexboxLayoutManager;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event3.HandleProcessExceptionResultEvent;
import com.valrabex.wms.android.event3.HandleProcessReturnResultEvent;
import com.valrabex.wms.android.event3.ToggleStoreProcessSelectedEvent;
import com.valrabex.wms.android.event.stockin.DeleteStockInApplySelectedSkuEvent;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuFractUnit;
import com.valrabex.wms.android.model.job.ExceptionJob;
import com.valrabex.wms.android.model.job.GetStoreProcessConfirmDetailResponse;
import com.valrabex.wms.android.model.job.JobType;
import com.valrabex.wms.android.model.job.ProcessExceptionType;
import com.valrabex.wms.android.model.job.ProcessTaskType;
import com.valrabex.wms.android.model.job.StoreProcess;
import com.valrabex.wms.android.model.job.StoreProcessDetail;
import com.valrabex.wms.android.model.job.StoreProcessTask;
import com.valrabex.wms.android.model.job.StoreProcessTaskReturn;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.stock.StockInApplySelectedSkuAdapter;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.JobService;
import com.valrabex.wms.android.service2.JobServiceImpl;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/*
 * 加工业务文档选单
 *
 */
public class ChooseProcessBillActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.iv_left)
    ImageView mIvLeft;

    @BindView(R.id.layout_left)
    LinearLayout mLayoutLeft;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.layout_right)
    LinearLayout mLayoutRight;

    @BindView(R.id.rv_sku_list)
    RecyclerView mRvSelectedSkuList;

    @BindView(R.id.rv_bill_list)
    RecyclerView mRvBillList;

    @BindView(R.id.layout_sku)
    LinearLayout mLayoutSku;

    @BindView(R.id.layout_touch)
    View mLayoutTouch;

    @BindView(R.id.iv_select_all)
    ImageView mIvSelectAll;

    @BindView(R.id.tv_batch_add)
    TextView mTvBatchAdd;

    @BindView(R.id.tv_add_num)
    TextView mTvAddNum;

    @BindView(R.id.layout_select_all)
    LinearLayout mLayoutSelectAll;

    @BindView(R.id.et_scan_barcode)
    ExecutableEditText mEtScanCode;

    /**
     * Shows the chips of scanned SKUs; removing a chip comes back as
     * DeleteStockInApplySelectedSkuEvent, handled in onDeleteSelectedSkuEvent.
     */
    private StockInApplySelectedSkuAdapter selectedSkuAdapter;

    /**
     * Holds the same list reference as filteredProcesses, which refreshBillList sets again before
     * each redraw.
     */
    private ChooseProcessBillAdapter billAdapter;

    /**
     * Read from the intent in initViews; if it is still null, onViewReady closes the screen.
     */
    private StoreProcessTask task;

    // 接口加载到的任务集合
    private List<StoreProcess> allProcesses;

    // 过滤出来的任务集合（全选小复选框针对此集合）
    private List<StoreProcess> filteredProcesses;

    // 选择了的任务集合
    private List<StoreProcess> selectedProcesses;

    // 选择了的SKU
    private List<Sku> selectedSkus;

    // 过滤条件的组合及其结果
    private Map<String, List<StoreProcess>> processesBySkuId;

    // 全选是否开启
    private boolean allSelected = true;

    // 服务
    private JobService processService;

    // 是否已进入退回处理
    private boolean hasReturnResult = false;

    /**
     * Handles the confirm detail in a fixed priority: pending exception jobs come first, then
     * pending returns, then an empty process list closes the screen, and only when none of these
     * apply is the bill list shown. allProcesses is stored before any early exit because
     * onHandleProcessExceptionResultEvent later compares its size. Every exception job is marked
     * INTERCEPT before it is handed to ExceptionProcessActivity.
     */
    private void onConfirmDetailLoaded(List<ExceptionJob> exceptionJobs, List<StoreProcessTaskReturn> returns,
                                       List<StoreProcess> processes) {
        dismissLoading();
        allProcesses = processes;
        if (null != exceptionJobs && exceptionJobs.size() > 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            for (ExceptionJob job : exceptionJobs) {
                job.setExceptionType(ProcessExceptionType.INTERCEPT.key);
            }
            ExceptionProcessActivity.startForConfirm(this, task, exceptionJobs, returns, JobType.PROCESS_BILL);
            return;
        }
        if (null != returns && returns.size() > 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            // Recorded so that a later return result with one remaining item closes this screen,
            // see onHandleProcessReturnResultEvent.
            hasReturnResult = true;
            ProcessReturnActivity.start(this, task, returns);
            return;
        }
        if (null == processes || processes.size() == 0) {
            finishWithMessage(null);
            return;
        }
        // A fresh map drops the filters of an earlier load, such as a reload after exceptions were
        // handled; the shown list starts from what BeanCopyUtils.deepCopy returns for
        // allProcesses, not from allProcesses itself.
        processesBySkuId = new LinkedHashMap<>();
        filteredProcesses = BeanCopyUtils.deepCopy(allProcesses);
        setAllSelected(true);
    }

    /**
     * The task travels as a Serializable extra under the key that initViews reads back.
     */
    public static void start(Context context, StoreProcessTask task) {
        Intent intent = new Intent(context, ChooseProcessBillActivity.class);
        intent.putExtra("storeProcessTask", task);
        context.startActivity(intent);
    }

    private void clearScanFocus() {
        hideSoftInputFrom(mEtScanCode);
    }

    /**
     * Runs the scan on the IME Done action or on the key-up of Enter, so a hardware Enter triggers
     * it once rather than also on key-down. Returns true for every action, which consumes the
     * event.
     */
    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_DONE == actionId || (null != event && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            filter();
        }
        return true;
    }

    /**
     * Sets the flag of every filtered process and rebuilds selectedProcesses from scratch: it
     * holds all of them when selecting and none when clearing. A null or empty filtered list
     * returns early, leaving the count, the list and the icon unchanged.
     */
    private void setAllSelected(boolean selected) {
        if (null == filteredProcesses || filteredProcesses.size() == 0) {
            return;
        }
        if (null == selectedProcesses) {
            selectedProcesses = new ArrayList<>();
        } else {
            selectedProcesses.clear();
        }
        for (StoreProcess process : filteredProcesses) {
            process.setSelected(selected);
            if (selected) {
                selectedProcesses.add(process);
            }
        }
        updateAddCount(selectedProcesses.size());
        refreshBillList();
        updateSelectAllIcon(selected);
    }

    /**
     * Rebuilds selectedProcesses from the flags after one item changed, and lights the select-all
     * icon only when no filtered process is unselected. For example, 2 of 3 selected gives a count
     * of 2 and a gray icon, so the next toggleSelectAll selects all.
     */
    private void refreshSelectAllState() {
        if (null == selectedProcesses) {
            selectedProcesses = new ArrayList<>();
        } else {
            selectedProcesses.clear();
        }
        boolean selectAll = true;
        for (StoreProcess i : filteredProcesses) {
            if (i.isSelected()) {
                selectedProcesses.add(i);
            } else {
                selectAll = false;
            }
        }
        updateAddCount(selectedProcesses.size());
        refreshBillList();
        updateSelectAllIcon(selectAll);
    }

    /**
     * The badge is hidden at zero, but its text is still updated so it is current when it shows
     * again.
     */
    private void updateAddCount(int count) {
        mTvAddNum.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        mTvAddNum.setText(getString(R.string.text_selected_add_amount, count));
    }

    private void refreshBillList() {
        if (null != billAdapter) {
            billAdapter.setItems(filteredProcesses);
            billAdapter.notifyDataSetChanged();
        }
    }

    /**
     * allSelected is the value toggleSelectAll inverts, so it must stay in step with the icon.
     */
    private void updateSelectAllIcon(boolean selectAll) {
        allSelected = selectAll;
        mIvSelectAll.setImageResource(selectAll ? R.drawable.ic_checked_blue : R.drawable.ic_checked_gray_normal);
    }

    /**
     * The chip row is visible only while at least one SKU has been scanned.
     */
    private void refreshSelectedSkus() {
        mLayoutSku.setVisibility(null != selectedSkus && selectedSkus.size() > 0 ? View.VISIBLE : View.GONE);
        selectedSkuAdapter.setSkuList(selectedSkus);
        selectedSkuAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the field and clears it before handling, so the next scan starts empty; input that is
     * blank after trimming does nothing.
     */
    private void filter() {
        String barCode = null != mEtScanCode.getText() ? mEtScanCode.getText().toString().trim() : "";
        mEtScanCode.setText(null);
        hideKeyboard(mEtScanCode);
        if (StringUtils.isNotEmpty(barCode)) {
            addByScanCode(barCode);
        }
    }

    /**
     * The comparison ignores case. When the SKU has fraction units, only their barcodes are
     * checked and the SKU's own barcode is skipped; otherwise the SKU barcode is compared. A null
     * SKU or an empty code never matches.
     */
    private boolean matchesBarCode(String barCode, Sku sku) {
        if (null == sku || StringUtils.isEmpty(barCode)) {
            return false;
        }
        List<SkuFractUnit> fraUnits = sku.getSkuFractUnitList();
        if (null != fraUnits && fraUnits.size() > 0) {
            for (SkuFractUnit i : fraUnits) {
                if (barCode.equalsIgnoreCase(i.getBarCode())) {
                    return true;
                }
            }
            return false;
        }
        return barCode.equalsIgnoreCase(sku.getBarCode());
    }

    /**
     * Finds every process whose products include a SKU with this barcode, taking the first
     * matching product in each process; hitSku ends up as the match from the last process hit. A
     * barcode with no hits, or one whose SKU is already in processesBySkuId, plays an error sound,
     * shows a toast and changes nothing. Otherwise the hits are stored under the SKU id and
     * filteredProcesses is rebuilt as the union over all scanned SKUs in scan order.
     */
    private void addByScanCode(String barCode) {
        if (null == allProcesses || allProcesses.size() == 0) {
            return;
        }
        if (null == processesBySkuId) {
            processesBySkuId = new LinkedHashMap<>();
        }
        List<StoreProcess> hitProcesses = new ArrayList<>();
        Sku hitSku = null;
        for (StoreProcess process : allProcesses) {
            List<StoreProcessDetail> products = process.getProducts();
            if (null == products || products.size() <= 0) {
                continue;
            }
            for (StoreProcessDetail detail : products) {
                if (matchesBarCode(barCode, detail)) {
                    hitProcesses.add(process);
                    hitSku = detail;
                    break;
                }
            }
        }
        if (hitProcesses.size() == 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastMessage(this, getString(R.string.text_choose_process_sku_not_found), Toast.LENGTH_SHORT);
            return;
        }
        List<StoreProcess> existProcesses = processesBySkuId.get(hitSku.getSkuId());
        if (null != existProcesses && existProcesses.size() > 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastMessage(this, getString(R.string.text_choose_sku_exists, hitSku.getSkuCode()), Toast.LENGTH_SHORT);
            return;
        }
        List<StoreProcess> newProcesses = processesBySkuId.get(hitSku.getSkuId());
        if (null == newProcesses) {
            newProcesses = new ArrayList<>();
        }
        newProcesses.addAll(hitProcesses);
        processesBySkuId.put(hitSku.getSkuId(), newProcesses);
        if (null == filteredProcesses) {
            filteredProcesses = new ArrayList<>();
        } else {
            filteredProcesses.clear();
        }
        // Example: scanning SKU A, found in P1 and P2, and then SKU B, found in P2 and P3, gives A
        // -> [P1, P2] and B -> [P2, P3]. The shown list becomes P1, P2, P3, and the contains
        // check, which relies on StoreProcess equals, keeps P2 only once.
        for (String skuId : processesBySkuId.keySet()) {
            // These are the instances held in allProcesses, so selection flags set from here on
            // change those objects.
            for (StoreProcess process : processesBySkuId.get(skuId)) {
                if (!filteredProcesses.contains(process)) {
                    filteredProcesses.add(process);
                }
            }
        }
        if (null == selectedSkus) {
            selectedSkus = new ArrayList<>();
        }
        selectedSkus.add(hitSku);
        refreshSelectedSkus();
        // Every newly filtered process starts selected, which replaces any earlier per-item
        // choices.
        setAllSelected(true);
    }

    /**
     * Shows loading, which also disables scanning, and requests the confirm detail as a task or as
     * a bill depending on task.isTask(). An error closes the screen with the server's message.
     */
    private void loadConfirmDetail() {
        showLoading();
        ProcessTaskType taskType = task.isTask() ? ProcessTaskType.PROCESS_TASK : ProcessTaskType.PROCESS_BILL;
        processService.fetchStoreProcessConfirm(taskType.key, task.getTaskNo(), task.getTaskId(),
                new ResponseCallback<GetStoreProcessConfirmDetailResponse>(this) {
                    @Override
                    public void onError(int errno, String errmsg) {
                        finishWithMessage(errmsg);
                    }

                    @Override
                    public void onSuccess(GetStoreProcessConfirmDetailResponse response) {
                        onConfirmDetailLoaded(response.getExceptionJobList(), response.getStoreProcessTaskReturnList(),
                                response.getStoreProcessList());
                    }
                });
    }

    /**
     * A null or empty message falls back to the generic no-process-confirm text.
     */
    private void finishWithMessage(String msg) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this, !StringUtils.isNotEmpty(msg) ? getString(R.string.error_no_process_confirm) : msg, Toast.LENGTH_SHORT);
        finish();
    }

    /**
     * A hardware key acts as the back button, but only while that button is visible, enabled and
     * clickable.
     */
    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
    }

    /**
     * Scanning is locked while a request is running; onLoadingDismissed undoes both changes.
     */
    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        mLayoutRight.setClickable(false);
        mEtScanCode.setEnabled(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
        mEtScanCode.setEnabled(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_process;
    }

    @OnClick
    public void back() {
        finish();
    }

    /**
     * Needs at least one selected process; with none it shows a toast and does nothing else. On
     * success it starts ProcessInboundActivity with the selection and then closes this screen.
     */
    @OnClick
    public void batchAdd() {
        if (null == selectedProcesses || selectedProcesses.size() == 0) {
            FeedbackUtils.showToastMessage(this, getString(R.string.error_choose_process_bill), Toast.LENGTH_SHORT);
            return;
        }
        ProcessInboundActivity.startWithProcesses(this, task, selectedProcesses);
        finish();
    }

    /**
     * Relies on task being set in initViews and processService in initServices; with no task, the
     * screen closes with the default message.
     */
    @Override
    protected void onViewReady() {
        if (null == task) {
            finishWithMessage(null);
            return;
        }
        loadConfirmDetail();
    }

    @Override
    protected void initServices() {
        super.initServices();
        processService = JobServiceImpl.getInstance();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.text_process_bill);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.GONE);
    }

    /**
     * Sets up both lists and the scan field. The SKU row and the count badge start hidden until a
     * scan or a selection shows them, and both the execute callback and the editor action lead to
     * filter.
     */
    @Override
    protected void initListeners() {
        mLayoutSku.setVisibility(View.GONE);
        mTvAddNum.setVisibility(View.GONE);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexWrap(1);
        layoutManager.setFlexDirection(0);
        layoutManager.setAlignItems(4);
        layoutManager.setJustifyContent(0);
        mRvSelectedSkuList.setLayoutManager(layoutManager);
        selectedSkuAdapter = new StockInApplySelectedSkuAdapter(this);
        mRvSelectedSkuList.setAdapter(selectedSkuAdapter);
        mRvBillList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvBillList.setHasFixedSize(true);
        billAdapter = new ChooseProcessBillAdapter(this);
        mRvBillList.setAdapter(billAdapter);
        mEtScanCode.setExecutableArea(2);
        mEtScanCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onContentChanged(EditText view) {
            }

            @Override
            public void onExecute(EditText view) {
                filter();
            }
        });
        mEtScanCode.setOnEditorActionListener((view, actionId, event) -> onEditorAction(view, actionId, event));
        mEtScanCode.requestFocus();
    }

    /**
     * Also bound to the touch area. The keyboard is hidden on a later pass of the message loop,
     * and returning false lets the touch carry on to other handlers.
     */
    @OnTouch
    public boolean hideKeyboard(View view) {
        view.post(this::clearScanFocus);
        return false;
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    /**
     * task stays null if the intent or the extra is missing.
     */
    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (null != intent) {
            task = (StoreProcessTask) intent.getSerializableExtra("storeProcessTask");
        }
    }

    /**
     * Removes a scanned SKU's chip and its processes from the filter. If that empties the shown
     * list, the screen goes back to showing all processes, all selected; otherwise the remaining
     * flags are kept and the counts are recomputed. The chip is removed before the map lookup, so
     * a SKU with no map entry still disappears from the row.
     */
    @Subscribe
    public void onDeleteSelectedSkuEvent(DeleteStockInApplySelectedSkuEvent holder) {
        Sku sku = holder.getSku();
        String skuId = null != sku ? sku.getSkuId() : null;
        if (null == sku || StringUtils.isEmpty(skuId)) {
            return;
        }
        selectedSkus.remove(sku);
        refreshSelectedSkus();
        List<StoreProcess> rmProcesses = processesBySkuId.get(skuId);
        if (null == rmProcesses) {
            return;
        }
        processesBySkuId.remove(skuId);
        filteredProcesses.removeAll(rmProcesses);
        if (filteredProcesses.size() == 0) {
            filteredProcesses = BeanCopyUtils.deepCopy(allProcesses);
            setAllSelected(true);
            return;
        }
        refreshSelectAllState();
    }

    /**
     * Handles the exception screen's result. A count of 0 closes the screen, and any count other
     * than 0 or 1 is ignored. With a count of 1, if the remaining exception list is as long as
     * allProcesses (for example 3 and 3), the screen moves on to the return screen when returns
     * exist and closes otherwise. Any other case reloads the confirm detail.
     */
    @Subscribe
    public void onHandleProcessExceptionResultEvent(HandleProcessExceptionResultEvent bundle) {
        int remaining = bundle.getCount();
        List<StoreProcessTaskReturn> returns = bundle.getReturns();
        List<ExceptionJob> remainingExceptions = bundle.getExceptionJobs();
        if (remaining == 0) {
            finish();
            return;
        }
        if (remaining != 1) {
            return;
        }
        if (null != remainingExceptions && null != allProcesses && allProcesses.size() == remainingExceptions.size()) {
            hasReturnResult = true;
            if (null != returns && returns.size() > 0) {
                ProcessReturnActivity.start(this, task, returns);
                return;
            }
            finish();
            return;
        }
        if (null != remainingExceptions) {
            hasReturnResult = false;
            loadConfirmDetail();
        }
    }

    /**
     * Ignored while ProcessInboundActivity or ExceptionProcessActivity is still alive according to
     * AppManager. A quantity of 0 closes this screen; a quantity of 1 closes it only if the return
     * screen was opened from here.
     */
    @Subscribe
    public void onHandleProcessReturnResultEvent(HandleProcessReturnResultEvent holder) {
        if (null != AppManager.getInstance().findActivity(ProcessInboundActivity.class)
                || null != AppManager.getInstance().findActivity(ExceptionProcessActivity.class)) {
            return;
        }
        int remaining = holder.getQuantity();
        if (remaining == 0) {
            finish();
            return;
        }
        if (remaining == 1 && hasReturnResult) {
            finish();
        }
    }

    /**
     * The adapter has already flipped the item's flag; this only brings selectedProcesses, the
     * count and the icon back in step.
     */
    @Subscribe
    public void onToggleStoreProcessSelectedEvent(ToggleStoreProcessSelectedEvent holder) {
        refreshSelectAllState();
    }

    /**
     * Inverts allSelected, so a partial selection, shown with a gray icon, becomes a full
     * selection.
     */
    @OnClick
    public void toggleSelectAll() {
        setAllSelected(!allSelected);
    }
}
