/*
 * Runs the screen where an operator scans a code to start a free outbound examine. Every request
 * filters by the ids collected from owners. A scan fetches matching SKUs, then by storage policy
 * and SKU flags goes to serial input, produce-batch choice or a direct trade request. Picks made
 * on other screens return through the @Subscribe methods and re-enter that chain, with pendingSku
 * carrying the SKU across batch selection. A returned trade has its details filled from the first
 * produce batch and the scanned serial before FreeExamineActivity opens. Print switch and
 * workbench code live in sessionStore, and loading hooks lock the scan field during requests.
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

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.SubmitSerialNumberListEvent;
import com.valrabex.wms.android.event.select.SubmitSelectedOwnerListEvent;
import com.valrabex.wms.android.event.select.SelectSkuEvent;
import com.valrabex.wms.android.event.stockin.ChangeProduceBatchEvent;
import com.valrabex.wms.android.event.trade.ScanStopEvent;
import com.valrabex.wms.android.model.equipment.GetWorkbenchResponse;
import com.valrabex.wms.android.model.goods.GetSkuListResponse;
import com.valrabex.wms.android.model.goods.Owner;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.ProduceBatch;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.print.ws.WsPrintConfig;
import com.valrabex.wms.android.model.stock.GetProduceBatchListResponse;
import com.valrabex.wms.android.model.stock.StockOutProduceBatch;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.trade.ExamineDetail;
import com.valrabex.wms.android.model.trade.GetFreeExamineTradeResponse;
import com.valrabex.wms.android.model.trade.GetTodoCountResponse;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.PrintWorkbenchConfigDialog;
import com.valrabex.wms.android.module.biz.goods.MultiOwnerSelectorActivity;
import com.valrabex.wms.android.module.biz.goods.SkuSelectorActivity;
import com.valrabex.wms.android.module.biz.inv.InputSerialNumberActivity;
import com.valrabex.wms.android.module.biz.inv.ProduceBatchSelectorActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.service2.WorkbenchService;
import com.valrabex.wms.android.service2.WorkbenchServiceImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

public class FreeExamineTodoActivity extends BaseActivity {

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

    @BindView(R.id.tv_trade_count)
    TextView mTvTradeCount;

    @BindView(R.id.layout_owner)
    View mLayoutOwner;

    @BindView(R.id.tv_owner)
    TextView mTvOwner;

    @BindView(R.id.tv_empty)
    TextView mTvEmpty;

    @BindView(R.id.layout_print_switch)
    View mLayoutPrintSwitch;

    @BindView(R.id.iv_print_switch)
    ImageView mIvPrintSwitch;

    @BindView(R.id.tv_workbench_code)
    TextView mTvWorkbenchCode;

    @BindView(R.id.et_scan_code)
    ExecutableEditText mEtScanCode;

    /**
     * Gates the owner row, the owner label and owner filtering, so it must be set before
     * initOwners runs.
     */
    private boolean enable3PL = false;

    /**
     * True only when the storage policy enables serials and its input step equals "3"; it sends
     * SN-enabled SKUs to serial input.
     */
    private boolean enableSnInput = false;

    /**
     * Sends batch-enabled SKUs to batch selection and is also passed with every trade request.
     */
    private boolean enableProduceBatchSn = false;

    private int todoCount = 0;

    private boolean printEnabled;

    private String workbenchCode;

    /**
     * Stays null without 3PL, and then every request carries an empty owner id list.
     */
    private List<Owner> owners;

    /**
     * Set only by onProduceBatchesLoaded once at least one batch exists; onChangeProduceBatchEvent
     * finishes the multi-batch case with it.
     */
    private Sku pendingSku;

    private PrintWorkbenchConfigDialog printConfigDialog;

    private WorkbenchService workbenchRepository;

    private TradeRemoteApi apiClient;

    @Override
    protected int getLayoutId() {
        return 2131493079;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onViewReady() {
        // The flags are computed before initOwners and refreshPrintSwitch because both read them.
        StoragePolicy inputPolicy = storageStore.getStoragePolicy();
        final UserProfile user = sessionStore.getUserProfile();
        enable3PL = (null != user && user.getEnable3PL());
        // The step is compared case-insensitively to "3", so step "3" with serials enabled turns
        // this on, while step "2" leaves it off.
        enableSnInput = null != inputPolicy
                && inputPolicy.getEnableSn()
                && inputPolicy.getInputSnStep().equalsIgnoreCase(String.valueOf(3));
        enableProduceBatchSn = null != inputPolicy && inputPolicy.getEnableProduceBatchSn();

        // With no saved OUT_EXAMINE config, printing starts off and no workbench code is shown.
        WsPrintConfig config = sessionStore.getWsPrintConfig(WsPrintConfig.ConfigType.OUT_EXAMINE.name());
        printEnabled = config != null && config.getEnabled();
        workbenchCode = config != null ? config.getWorkbenchCode() : null;

        initOwners();
        refreshTradeCount();
        loadTodoCount();
        refreshPrintSwitch();
    }

    @Override
    protected void initServices() {
        super.initServices();
        workbenchRepository = WorkbenchServiceImpl.getInstance();
        apiClient = TradeRepositoryImpl.getInstance();
    }

    @Override
    protected void initData() {
        // init toolbar view
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(2131756761);
        mTvTitle.setVisibility(View.VISIBLE);

        mLayoutRight.setVisibility(View.GONE);
    }

    @Override
    protected void initListeners() {
        printConfigDialog = new PrintWorkbenchConfigDialog(this);
        // The dialog's confirm callback is the only path that changes printEnabled and
        // workbenchCode after startup.
        printConfigDialog.setOnConfirmListener(this::onPrintConfigChanged);

        mEtScanCode.setExecutableArea(2);
        // The execute watcher and the editor action listener below both end in submitScanCode, so
        // either input route starts the same request.
        mEtScanCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(final EditText editText) {
                submitScanCode();
            }

            @Override
            public void onContentChanged(final EditText editText) {
            }
        });
        mEtScanCode.setOnEditorActionListener(this::onScanEditorAction);
        // Focus starts here so scanner input lands in this field.
        mEtScanCode.requestFocus();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The hardware primary key acts as back only while the left button could be clicked;
        // performClick goes through the bound listener to back().
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {

    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Disabling the field while a request is open keeps a second scan from starting a parallel
        // request.
        mEtScanCode.setEnabled(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mEtScanCode.setEnabled(true);
    }

    @OnClick
    public void back() {
        finish();
    }

    @OnClick
    public void chooseOwner() {
        showLoading();
        MultiOwnerSelectorActivity.start(FreeExamineTodoActivity.this, owners);
        dismissLoading();
    }

    @OnTouch
    public boolean hideInput() {
        hideSoftInputFrom(mEtScanCode);
        return false;
    }

    @OnClick
    public void configPrint() {
        printConfigDialog.setWorkbenchConfig(printEnabled, workbenchCode);
        printConfigDialog.show();
    }

    @Override
    protected void onLoginSucceed(final LoginResponse data) {
        finish();
    }

    @Subscribe
    public void onSubmitSerialNumberListEvent(SubmitSerialNumberListEvent event) {
        if (null != AppManager.getInstance().findActivity(FreeExamineActivity.class)) {
            //如果出库复核页面已存在，则不再次请求并跳转到出库复核页面
            return;
        }

        // Only the first serial in the event is used, with no batch id.
        loadFreeExamineTrade(event.getSku(), event.getSerialNumbers().get(0).getSn(), null);
    }

    @Subscribe
    public void onChangeProduceBatchEvent(ChangeProduceBatchEvent event) {
        ProduceBatch produceBatch = event.getBatch();
        if (null == produceBatch) {
            return;
        }
        // pendingSku was stored before the batch selector opened; the chosen batch id is written
        // onto it and the trade is requested with that batch and no serial.
        pendingSku.setProduceBatchId(produceBatch.getBatchId());
        loadFreeExamineTrade(pendingSku, null, produceBatch.getBatchId());
    }

    @Subscribe
    public void onSelectSkuEvent(SelectSkuEvent event) {
        Sku sku = event.getSku();
        if (null == sku) {
            return;
        }
        // A chosen SKU goes through the same branching as a scan with exactly one result.
        onSkuSelected(sku);
    }

    @Subscribe
    public void onFinishExamineEvent(ScanStopEvent event) {
        // Recounts open trades after an examine stops, so the counter reflects work just done.
        loadTodoCount();
    }

    @Subscribe
    public void onSubmitSelectedOwnerListEvent(SubmitSelectedOwnerListEvent event) {
        // The list is replaced, shown, stored for the next initOwners and then used to recount
        // under the new filter.
        owners = event.getOwners();
        refreshOwnerText();
        ownerRepository.saveFreeExamineOwners(owners);
        loadTodoCount();
    }

    private void showWorkbenchError(String message) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this, null == message ? getString(2131757121) : message, Toast.LENGTH_SHORT);
    }

    /**
     * The typed code is checked against the server, and nothing is saved unless the call succeeds.
     */
    private void loadWorkbench(String code) {
        showLoading();
        workbenchRepository.loadWorkbench(code, new ResponseCallback<GetWorkbenchResponse>(this) {
            @Override
            public void onError(final int code, final String message) {
                showWorkbenchError(message);
            }

            @Override
            public void onSuccess(final GetWorkbenchResponse data) {
                onWorkbenchLoaded(data.getWorkbenchCode());
            }
        });
    }

    private void onWorkbenchLoaded(final String workbenchCode) {
        dismissLoading();
        // The server's code is kept rather than the typed one, then the dialog closes and the
        // config is saved.
        this.workbenchCode = workbenchCode;
        printConfigDialog.dismiss();
        savePrintConfig();
    }

    public static void launch(final Context context) {
        Intent intent = new Intent(context, FreeExamineTodoActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance and removes the activities above
        // it instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Printing with a non-empty code goes through server validation; disabling, or enabling with
     * an empty code, clears the code and saves at once. Example: enable true with "" saves
     * printEnabled true and a null code.
     */
    private void onPrintConfigChanged(final boolean enable, final String workbenchCode) {
        this.printEnabled = enable;
        if (enable && StringUtils.isNotEmpty(workbenchCode)) {
            loadWorkbench(workbenchCode);
        } else {
            this.workbenchCode = null;
            savePrintConfig();
        }
    }

    private boolean onScanEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        // Submits only on IME DONE or hardware Enter key-up, so a key's down and up events cannot
        // submit twice.
        if (EditorInfo.IME_ACTION_DONE == actionId
                || (null != event && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            submitScanCode();
        }
        // Returning true consumes every editor action, including ones that do not submit.
        return true;
    }

    private void submitScanCode() {
        // The field is cleared before the request so the next scan starts empty; input that is
        // only spaces trims to empty and ends here.
        String code = mEtScanCode.getText() != null ? mEtScanCode.getText().toString().trim() : "";
        mEtScanCode.setText("");
        hideInput();
        if (StringUtils.isEmpty(code)) {
            return;
        }
        loadSkusByCode(code);
    }

    private void refreshPrintSwitch() {
        mLayoutPrintSwitch.setBackgroundResource(printEnabled ? 2131230814 : 2131230818);
        mIvPrintSwitch.setBackgroundResource(printEnabled ? 2131099699 : 2131099720);
        // The workbench code is shown only while printing is on.
        mTvWorkbenchCode.setVisibility(printEnabled ? View.VISIBLE : View.GONE);
        mTvWorkbenchCode.setText(workbenchCode);
    }

    private void refreshOwnerText() {
        // Without 3PL the owner row is hidden, so the label is left alone.
        if (!enable3PL) {
            return;
        }
        String text;
        // Owners with empty names are skipped in the comma-joined label; a null or empty list
        // shows the default text.
        if (null != owners && owners.size() > 0) {
            List<String> ownerNameList = new ArrayList<>();
            for (Owner owner : owners) {
                if (StringUtils.isNotEmpty(owner.getOwnerName())) {
                    ownerNameList.add(owner.getOwnerName());
                }
            }
            text = StringUtils.joinList(",", ownerNameList);
        } else {
            text = getString(2131756506);
        }
        mTvOwner.setText(text);
    }

    private void refreshTradeCount() {
        mTvTradeCount.setText(String.valueOf(todoCount));
    }

    /**
     * Without 3PL the row is hidden and owners stays null, so requests are sent with no owner
     * filter.
     */
    private void initOwners() {
        if (!enable3PL) {
            mLayoutOwner.setVisibility(View.GONE);
            return;
        }
        mLayoutOwner.setVisibility(View.VISIBLE);
        owners = ownerRepository.getFreeExamineOwners();
        refreshOwnerText();
    }

    private void loadTodoCount() {
        showLoading();
        List<String> ownerIds = collectOwnerIds();
        apiClient.loadFreeTradeCount(ownerIds, new ResponseCallback<GetTodoCountResponse>(this) {
            @Override
            public void onError(final int code, final String message) {
                onTodoCountError(message);
            }

            @Override
            public void onSuccess(final GetTodoCountResponse data) {
                onTodoCountLoaded(data.getCount());
            }
        });
    }

    /**
     * On error the counter shows 0 instead of the last value.
     */
    private void onTodoCountError(final String message) {
        dismissLoading();
        todoCount = 0;
        refreshTradeCount();
    }

    private void onTodoCountLoaded(final int count) {
        dismissLoading();
        this.todoCount = count;
        refreshTradeCount();
    }

    private void savePrintConfig() {
        // Saved under the OUT_EXAMINE key that onViewReady reads, so the setting is restored the
        // next time the screen opens.
        WsPrintConfig config = new WsPrintConfig(printEnabled, workbenchCode);
        sessionStore.savePrintWorkbenchConfig(WsPrintConfig.ConfigType.OUT_EXAMINE.name(), config);
        refreshPrintSwitch();
    }

    private void loadSkusByCode(String code) {
        showLoading();
        List<String> ownerIds = collectOwnerIds();
        apiClient.loadFreeTradeSkuList(code, ownerIds, new ResponseCallback<GetSkuListResponse>(this) {
            @Override
            public void onError(final int code, final String message) {
                showSkuError(message);
            }

            @Override
            public void onSuccess(final GetSkuListResponse data) {
                onSkuListLoaded(data.getSkuList());
            }
        });
    }

    /**
     * Plays the error sound and shows a toast; a null message, also used for an empty SKU list,
     * falls back to a default string.
     */
    private void showSkuError(final String message) {
        dismissLoading();
        String content = null != message ? message : getString(2131757593);
        FeedbackUtils.notifyResult(FreeExamineTodoActivity.this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(FreeExamineTodoActivity.this, content, Toast.LENGTH_SHORT);
    }

    private void onSkuListLoaded(List<Sku> skuList) {
        dismissLoading();
        // Empty results are errors, exactly one SKU continues at once, and several play the
        // success sound and open a selector for the operator.
        if (skuList == null || skuList.size() <= 0) {
            showSkuError(null);
            return;
        }
        if (skuList.size() == 1) {
            onSkuSelected(skuList.get(0));
        } else {
            FeedbackUtils.notifyResult(FreeExamineTodoActivity.this, FeedbackUtils.SOUND_SUCCESS);
            SkuSelectorActivity.start(FreeExamineTodoActivity.this, skuList, null);
        }
    }

    private void onSkuSelected(Sku sku) {
        if (null == sku) {
            return;
        }
        // Serial input is checked first, so a SKU that enables both serials and batches always
        // goes to serial input. The serial path continues when a SubmitSerialNumberListEvent
        // arrives.
        if (enableSnInput && sku.getEnableSn()) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            InputSerialNumberActivity.startInput(this, 1, sku, true);
        } else if (enableProduceBatchSn && sku.getEnableProduceBatchSn()) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            loadProduceBatches(sku);
        } else {
            loadFreeExamineTrade(sku, null, null);
        }
    }

    private void loadProduceBatches(final Sku sku) {
        if (null == sku) {
            return;
        }
        showLoading();
        List<String> ownerIds = collectOwnerIds();
        apiClient.loadFreeCheckTradeProduceBatchList(sku.getSkuId(), ownerIds, new ResponseCallback<GetProduceBatchListResponse>(this) {
            @Override
            public void onError(final int code, final String message) {
                showProduceBatchError(message);
            }

            @Override
            public void onSuccess(final GetProduceBatchListResponse data) {
                onProduceBatchesLoaded(data.getBatchList(), sku);
            }
        });
    }

    private void showProduceBatchError(final String message) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this, null == message ? getString(2131757095) : message, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    private void onProduceBatchesLoaded(List<ProduceBatch> batches, final Sku sku) {
        dismissLoading();
        // pendingSku is stored before branching so the selector's batch event can finish the
        // request; a single batch is taken without asking.
        if (batches == null || batches.size() <= 0) {
            showProduceBatchError(null);
            return;
        }

        pendingSku = sku;
        if (batches.size() == 1) {
            ProduceBatch firstBatch = batches.get(0);
            sku.setProduceBatchId(firstBatch.getBatchId());
            loadFreeExamineTrade(sku, null, firstBatch.getBatchId());
        } else {
            ProduceBatchSelectorActivity.startWithBatches(this, batches);
        }
    }

    /**
     * The LinkedHashSet drops empty and repeated ids but keeps first-seen order; owners with ids
     * o1, "", o2, o1 give [o1, o2]. Null or empty owners give an empty list.
     */
    private List<String> collectOwnerIds() {
        Set<String> ownerIds = new LinkedHashSet<>();
        if (null != owners && owners.size() > 0) {
            for (Owner owner : owners) {
                String ownerId = owner.getOwnerId();
                if (StringUtils.isEmpty(ownerId)) {
                    continue;
                }
                ownerIds.add(ownerId);
            }
        }
        return new ArrayList<>(ownerIds);
    }

    /**
     * sn and batchId are each optional, and each caller passes at most one of them.
     */
    private void loadFreeExamineTrade(Sku sku, String sn, String batchId) {
        if (sku == null) {
            return;
        }
        showLoading();
        List<String> ownerIds = collectOwnerIds();
        apiClient.loadFreeExamineTrade(sku.getSkuId(), sn, batchId, ownerIds, enableProduceBatchSn,
                new ResponseCallback<GetFreeExamineTradeResponse>(this) {
                    @Override
                    public void onError(final int code, final String message) {
                        showTradeError(message);
                    }

                    @Override
                    public void onSuccess(final GetFreeExamineTradeResponse data) {
                        navigateToExamine(data.getTrade(), data.getWaveId(), data.getDetailList(), sku, sn);
                    }
                });
    }

    private void showTradeError(final String message) {
        dismissLoading();
        String content = null != message ? message : getString(2131757593);
        FeedbackUtils.notifyResult(FreeExamineTodoActivity.this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(FreeExamineTodoActivity.this, content, Toast.LENGTH_SHORT);
    }

    private void navigateToExamine(final Trade trade, final String waveId, final List<ExamineDetail> detailList, final Sku sku, final String sn) {
        // A missing trade or an empty detail list is treated as an error with the default message.
        if (trade == null || detailList == null || detailList.size() <= 0) {
            showTradeError(null);
            return;
        }
        FeedbackUtils.notifyResult(FreeExamineTodoActivity.this, FeedbackUtils.SOUND_SUCCESS);
        showLoading();
        // Each detail with produce batches takes its batch id, number, dates and extra properties
        // from the first batch in its list.
        for (ExamineDetail detail : detailList) {
            List<StockOutProduceBatch> produceBatchList = detail.getProduceBatchList();
            if (null != produceBatchList && produceBatchList.size() > 0) {
                ProduceBatch batch = produceBatchList.get(0);
                detail.setProduceBatchId(batch.getBatchId());
                detail.setProduceBatchNo(batch.getBatchNo());
                detail.setProduceDate(batch.getProduceDate());
                detail.setExpireDate(batch.getExpireDate());
                detail.setProduceBatchExtPropList(batch.getExtPropList());
            }

            // The scanned serial becomes a one-item list only on serial-enabled details whose SKU
            // id matches the scanned SKU, ignoring case.
            if (detail.getEnableSn() && StringUtils.isNotEmpty(sn) && sku.getSkuId().equalsIgnoreCase(detail.getSkuId())) {
                List<SerialNumber> serialNumberList = new ArrayList<>();
                serialNumberList.add(new SerialNumber(sn));
                detail.setSnList(serialNumberList);
            }
        }
        FreeExamineActivity.launch(FreeExamineTodoActivity.this, trade, waveId, detailList, sku);
        dismissLoading();
    }

}
