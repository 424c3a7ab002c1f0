/*
 * Collects pick-off lines grouped by source locator and hands them on to create a move task.
 * Scanning a locator code fetches that locator and opens CreateMoveTaskOffActivity with the keys
 * already collected there. That screen answers with a SubmitCreateMoveTaskOffEvent, whose details
 * are merged here per locator and item key and added to a running unit total. Edit and delete
 * events change quantities only while neither the off screen nor the on screen is in the stack.
 * Submitting reconciles each line against the groups from the last SaveJobOnDataEvent and starts
 * CreateMoveTaskOnActivity.
 */
package com.valrabex.wms.android.module.biz.job;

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
import com.valrabex.wms.android.event3.EditJobDetailNumEvent;
import com.valrabex.wms.android.event3.SaveJobOnDataEvent;
import com.valrabex.wms.android.event3.SubmitCreateMoveTaskOffEvent;
import com.valrabex.wms.android.event3.DeleteJobDetailEvent;
import com.valrabex.wms.android.event3.FinishJobEvent;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.job.MoveOnTargetMode;
import com.valrabex.wms.android.model.storage.GetLocatorResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.LocatorApi;
import com.valrabex.wms.android.service2.LocatorApiImpl;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class CreateMoveTaskTodoActivity extends BaseActivity {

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

    @BindView(R.id.tv_move_on_mode)
    TextView mTvMoveOnMode;
    @BindView(R.id.tv_num)
    TextView mTvNum;
    @BindView(R.id.rv_detail_list)
    RecyclerView mRvDetailList;
    @BindView(R.id.et_locator_code)
    ExecutableEditText mEtLocatorCode;

    private LocatorApi locatorRepository;
    private ChooseConditionDialog chooseModeDialog;
    private CustomAlertDialog modeConfirmDialog;
    private SkuNumEditDialog numEditDialog;
    private CustomAlertDialog exitDialog;
    private CreateMoveTaskTodoDetailAdapter detailAdapter;
    private boolean defectiveEnabled = false; // 开启次品
    /**
     * Starts at 0 and changes only in onModeSelected or onModeConfirm, while the label always
     * shows pendingMode.
     */
    private int moveOnMode; // 上架目标位模式
    private int pendingMode; // 选择的上架目标位模式

    private Locator currentLocator; // 当前点位
    /**
     * Replaced, not merged, by each SubmitCreateMoveTaskOffEvent and passed unchanged to
     * CreateMoveTaskOnActivity on submit.
     */
    private List<String> selectedIds;
    /**
     * Comes from the last SaveJobOnDataEvent and is forwarded on submit; a confirmed mode change
     * or clearAll sets it to null.
     */
    private Locator sourceLocator;
    /**
     * Rows shown by the adapter, in insertion order; they are the same instances stored in the
     * per-locator maps, so a quantity set through a map shows in the list.
     */
    private List<JobDetail> detailList; // 所有明细
    /**
     * Rebuilt on each SaveJobOnDataEvent, read in collectSubmitDetails and pruned when a line
     * drops to zero.
     */
    private Map<String, List<JobDetail>> detailsByKey; // 建上架任务商品、分拣源位、货主、批次粒度键
    /**
     * The four per-locator maps are keyed by the lowercased source locator code, which matches the
     * lowercased scanned code used in openOffActivity.
     */
    private Map<String, Map<String, JobDetail>> skuDetailsByLocator; // 点位 - skuId_batchId_type-JobDetail
    private Map<String, Map<String, JobDetail>> boxDetailsByLocator; // 点位 - boxRuleId_batchId_type-JobDetail
    /**
     * The key lists keep insertion order and are what openOffActivity passes to the off screen.
     */
    private Map<String, List<String>> skuKeysByLocator; // 点位 - skuId_batchId_type
    private Map<String, List<String>> boxKeysByLocator; // 点位 - boxRuleId_batchId_type
    /**
     * Counts units: SKU lines add currentNum, and box lines add currentNum times skuNum. For
     * example, 2 SKU units plus 3 boxes of 12 give 38.
     */
    private int totalNum = 0; // 下架数量之和

    /**
     * detailsByKey is reset before the empty check, so an empty event still wipes the old
     * grouping, and sourceLocator is always replaced. Details that share a buildDetailKey go into
     * one list in arrival order, and collectSubmitDetails trims from the end of that list.
     */
    @Subscribe
    public void onSaveJobOnDataEvent(SaveJobOnDataEvent data) {
        List<JobDetail> details = data.getJobDetails();
        sourceLocator = data.getLocator();
        detailsByKey = new LinkedHashMap<>();
        if (details == null || details.size() <= 0) {
            return;
        }
        for (JobDetail jd : details) {
            String key = buildDetailKey(jd);
            List<JobDetail> ds = detailsByKey.get(key);
            if (ds == null) {
                ds = new ArrayList<>();
            }
            ds.add(jd);
            detailsByKey.put(key, ds);
        }
    }

    /**
     * 新建下架任务事件
     */
    @Subscribe
    public void onSubmitCreateMoveTaskOffEvent(SubmitCreateMoveTaskOffEvent data) {
        List<JobDetail> details = data.getJobDetails();
        if (details == null || details.size() == 0) {
            return;
        }
        selectedIds = data.getNames();
        List<JobDetail> newList = new ArrayList<>();
        // addDetail rejects nulls, unknown types, missing ids and any key already stored at the
        // same locator, so only new lines reach newList and totalNum.
        for (JobDetail jd : details) {
            if (addDetail(jd)) {
                newList.add(jd);
            }
        }
        refreshDetailList();
        // Scrolls to the first newly added row; if every detail was a duplicate, nothing scrolls.
        if (detailList != null && detailList.size() > 0 && newList.size() > 0) {
            mRvDetailList.scrollToPosition(detailList.indexOf(newList.get(0)));
        }
        refreshTotalNum();
        updateRightButton();
    }

    /**
     * Skipped while either the off screen or the on screen is in the stack, so only this screen
     * opens the edit dialog when neither is present.
     */
    @Subscribe
    public void onEditJobDetailNumEvent(EditJobDetailNumEvent data) {
        if (AppManager.getInstance().findActivity(CreateMoveTaskOffActivity.class) != null) {
            return;
        }
        if (AppManager.getInstance().findActivity(CreateMoveTaskOnActivity.class) != null) {
            return;
        }
        onEditDetailNum(data.getJobDetail());
    }

    /**
     * Same stack check as for edits; a delete is applied as setting the quantity to zero.
     */
    @Subscribe
    public void onDeleteJobDetailEvent(DeleteJobDetailEvent data) {
        if (AppManager.getInstance().findActivity(CreateMoveTaskOffActivity.class) != null) {
            return;
        }
        if (AppManager.getInstance().findActivity(CreateMoveTaskOnActivity.class) != null) {
            return;
        }
        onDeleteDetail(data.getJobDetail());
    }

    @Subscribe
    public void onFinishJobEvent(FinishJobEvent event) {
        // Resets the collected lines when a job is finished.
        clearAll();
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP reuses an instance already in the task and closes the
     * screens above it, so lines collected there are kept instead of a new empty screen being
     * created.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, CreateMoveTaskTodoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void initServices() {
        super.initServices();
        locatorRepository = LocatorApiImpl.getInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_move_task_todo;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.icon_back_white);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.title_create_move_task_todo);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.button_submit);
        // Starts in the disabled colour. updateRightButton only recolours the button, and submit()
        // runs its own checks whatever the colour.
        mTvRight.setTextColor(getResources().getColor(R.color.blue_disable));
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        chooseModeDialog = new ChooseConditionDialog(this);
        chooseModeDialog.setTitle(R.string.attr_condition_move_on_mode);
        // Choices go through onModeSelected, which asks for confirmation when lines already exist.
        chooseModeDialog.setListener(this::onModeSelected);

        modeConfirmDialog = new CustomAlertDialog(this);
        modeConfirmDialog.setTitleRes(R.string.title_confirm);
        modeConfirmDialog.setMessageWithWarningRes(R.string.hint_re_create_move, R.string.hint_re_create_move_tip);
        modeConfirmDialog.setNegativeButton(R.string.button_cancel,
                v -> CreateMoveTaskTodoActivity.this.onModeCancel(v));
        modeConfirmDialog.setPositiveButton(R.string.button_confirm,
                v -> CreateMoveTaskTodoActivity.this.onModeConfirm(v));

        numEditDialog = new SkuNumEditDialog(this);
        numEditDialog.setShowLocator(true);
        // The dialog returns the edited quantity as a string together with the detail that was
        // passed to showSku.
        numEditDialog.setCallback((on, n, d) -> CreateMoveTaskTodoActivity.this.onNumEdited(on, n, d));

        exitDialog = new CustomAlertDialog(this);
        exitDialog.setTitleRes(R.string.title_exit);
        exitDialog.setMessageRes(R.string.hint_exit);
        exitDialog.setNegativeButton(R.string.button_cancel,
                v -> CreateMoveTaskTodoActivity.this.onExitCancel(v));
        exitDialog.setPositiveButton(R.string.button_confirm,
                v -> CreateMoveTaskTodoActivity.this.onExitConfirm(v));

        mRvDetailList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvDetailList.setHasFixedSize(true);
        detailAdapter = new CreateMoveTaskTodoDetailAdapter(this);
        mRvDetailList.setAdapter(detailAdapter);

        mEtLocatorCode.setHint(R.string.hint_enter_locator);
        mEtLocatorCode.setExecutableArea(2);
        mEtLocatorCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onContentChanged(EditText v) {
            }

            @Override
            public void onExecute(EditText v) {
                // onExecute and the editor action both lead to submitLocatorCode.
                CreateMoveTaskTodoActivity.this.submitLocatorCode();
            }
        });
        mEtLocatorCode.setOnEditorActionListener(
                (v, actionId, e) -> CreateMoveTaskTodoActivity.this.onLocatorEditorAction(v, actionId, e));
        // Focus starts on the locator field so a scan can be entered at once.
        mEtLocatorCode.requestFocus();
    }

    /**
     * Posts the soft-input hide so it runs after the current event; it returns false so the touch
     * is not consumed. submitLocatorCode also calls this method directly.
     */
    @OnTouch({R.id.layout_content})
    public boolean hideKeyboard(View v) {
        v.post(() -> CreateMoveTaskTodoActivity.this.showLocatorKeyboard());
        return false;
    }

    @OnClick({R.id.layout_left})
    public void back() {
        onBackPressed();
    }

    @OnClick({R.id.layout_right})
    public void submit() {
        // Ignored while a locator lookup is in progress.
        if (isLoadingShowing()) {
            return;
        }
        if (totalNum == 0) { // 数量为0不允许提交
            FeedbackUtils.showToastRes(this, R.string.hint_no_detail_for_submit, Toast.LENGTH_SHORT);
            return;
        }
        // Any line whose quantity is not positive blocks the whole submit and plays the error
        // sound.
        for (JobDetail jd : detailList) {
            if (NumberUtil.toInt(jd.getCurrentNum()) <= 0) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastRes(this, R.string.hint_error_for_create_move_task_todo, Toast.LENGTH_SHORT);
                return;
            }
        }
        next();
    }

    @Override
    protected void onViewReady() {
        StoragePolicy sp = storageStore.getStoragePolicy();
        // A missing storage policy counts as defective inventory being off, and the adapter's
        // check boxes follow this flag.
        defectiveEnabled = sp != null && sp.getEnableDefectiveInventory();
        // 模式
        pendingMode = sessionStore.getMoveTaskMoveOnMode();
        if (detailAdapter != null) {
            detailAdapter.setCheckable(defectiveEnabled);
        }
        refreshTotalNum();
        showModeChooser();
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        this.finish();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The primary hardware key acts as the back button, but only while that button is visible,
        // enabled and clickable.
        if (mLayoutLeft.getVisibility() != View.VISIBLE
                || !mLayoutLeft.isEnabled() || !mLayoutLeft.isClickable()) {
            return;
        }
        mLayoutLeft.performClick();
    }

    @Override
    protected void onSecondaryKeyUp() {
        // onLoadingShown makes the right button unclickable, so this key cannot submit again while
        // a lookup is loading.
        if (mLayoutRight.getVisibility() != View.VISIBLE
                || !mLayoutRight.isEnabled() || !mLayoutRight.isClickable()) {
            return;
        }
        mLayoutRight.performClick();
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; finish is called only from the exit dialog's confirm
        // button.
        exitDialog.show();
    }

    /**
     * The list and maps are cleared in place and the display is refreshed. selectedIds and the
     * chosen mode are kept.
     */
    private void clearAll() {
        currentLocator = null;
        detailsByKey = null;
        sourceLocator = null;
        totalNum = 0;
        if (detailList != null) {
            detailList.clear();
        }
        if (skuDetailsByLocator != null) {
            skuDetailsByLocator.clear();
        }
        if (boxDetailsByLocator != null) {
            boxDetailsByLocator.clear();
        }
        if (skuKeysByLocator != null) {
            skuKeysByLocator.clear();
        }
        if (boxKeysByLocator != null) {
            boxKeysByLocator.clear();
        }
        refreshTotalNum();
        refreshDetailList();
    }

    private void showLocatorKeyboard() {
        hideSoftInputFrom(mEtLocatorCode);
    }

    /**
     * Turns the label back into a mode key. If the mode changes while lines exist, confirmation is
     * required and moveOnMode stays the same until onModeConfirm. Otherwise a change is applied
     * and saved at once, and picking the current mode again does nothing.
     */
    private void onModeSelected(String key) {
        pendingMode = MoveOnTargetMode.getKeyByValue(this, key);
        if (pendingMode != moveOnMode && detailList != null && detailList.size() > 0) {
            modeConfirmDialog.show();
            return;
        }
        if (moveOnMode != pendingMode) {
            moveOnMode = pendingMode;
            sessionStore.saveCreateMoveTaskMoveOnMode(moveOnMode);
            refreshModeText();
        }
    }

    private void onModeCancel(View v) {
        modeConfirmDialog.dismiss();
        // Reverts pendingMode; the label was not changed by the pending choice, so nothing needs
        // redrawing.
        pendingMode = moveOnMode;
    }

    private void onModeConfirm(View v) {
        modeConfirmDialog.dismiss();
        moveOnMode = pendingMode;
        sessionStore.saveCreateMoveTaskMoveOnMode(moveOnMode);
        refreshModeText();
        // Dropping the saved groups makes the next submit treat every line as new; the collected
        // lines themselves stay.
        detailsByKey = null;
        sourceLocator = null;
    }

    private void onNumEdited(String skuName, String size, BaseModel detail) {
        numEditDialog.dismiss();
        // The dialog hands back a BaseModel, so the detail is cast back before it is applied.
        updateDetailNum((JobDetail) detail, size);
    }

    private void onExitCancel(View v) {
        exitDialog.dismiss();
    }

    private void onExitConfirm(View v) {
        exitDialog.dismiss();
        this.finish();
    }

    private boolean onLocatorEditorAction(TextView v, int actionId, KeyEvent e) {
        // Submits only on Done or on the release of Enter, so one Enter press does not submit
        // twice. It returns true for every action.
        if (EditorInfo.IME_ACTION_DONE == actionId
                || e != null && KeyEvent.ACTION_UP == e.getAction() && KeyEvent.KEYCODE_ENTER == e.getKeyCode()) {
            submitLocatorCode();
        }
        return true;
    }

    private void onEditDetailNum(JobDetail job) {
        int num = NumberUtil.toInt(job.getRealBalanceNum());
        // The limit uses the int value of realBalanceNum, while the hint shows the raw string.
        numEditDialog.setLimit(0, num, getString(R.string.hint_max_num) + job.getRealBalanceNum());
        numEditDialog.showSku(job.getSourceLocatorCode(), job.getCurrentNum(), job);
    }

    private void onDeleteDetail(JobDetail job) {
        // Setting the quantity to "0" makes updateDetailNum remove the line everywhere.
        updateDetailNum(job, "0");
    }

    /**
     * Finds the stored detail by its lowercased source locator code and buildKey, sets its
     * quantity, and moves totalNum by the difference. Box changes are scaled by skuNum, so 3 boxes
     * of 12 edited to 1 give (1 - 3) × 12 = -24. Nothing changes when the type is neither SKU nor
     * BOX, when the locator code is empty, or when no stored entry matches.
     */
    private void updateDetailNum(JobDetail job, String size) {
        if (job == null) {
            return;
        }
        int type = job.getType();
        String lf = StringUtils.isNotEmpty(job.getSourceLocatorCode()) ? job.getSourceLocatorCode() : "";
        String pd = job.getProduceBatchId();

        String key = null;
        Map<String, Map<String, JobDetail>> jobs = null;
        Map<String, List<String>> keys = null;

        int net = 0;
        net = NumberUtil.toInt(size) - NumberUtil.toInt(job.getCurrentNum());
        if (LocInvType.SKU.key == job.getType()) {
            key = job.getSkuId();
            jobs = skuDetailsByLocator;
            keys = skuKeysByLocator;
        } else if (LocInvType.BOX.key == job.getType()) {
            key = job.getBoxRuleId();
            jobs = boxDetailsByLocator;
            keys = boxKeysByLocator;
            net *= NumberUtil.toInt(job.getSkuNum());
        }
        if (key == null || StringUtils.isEmpty(lf) || jobs == null || keys == null) {
            return;
        }

        key = buildKey(key, pd, type);
        // Lowercased after the empty check so it matches the keys written by addSkuDetail and
        // addBoxDetail.
        lf = lf.toLowerCase();

        Map<String, JobDetail> js = jobs.get(lf);
        List<String> ks = keys.get(lf);
        JobDetail temp = js != null ? js.get(key) : null;
        if (temp == null || ks == null) {
            return;
        }

        temp.setCurrentNum(size);
        totalNum += net;

        // At zero or below, the line leaves both per-locator structures and detailList, and empty
        // inner maps and lists are dropped with it.
        if (NumberUtil.toInt(size) <= 0) {
            js.remove(key);
            if (js.size() == 0) {
                jobs.remove(lf);
            }
            ks.remove(key);
            if (ks.size() == 0) {
                keys.remove(lf);
            }
            if (detailList != null) {
                detailList.remove(temp);
            }
            if (detailsByKey != null) {
                // Removes the whole saved group for this key, so a later line with the same key is
                // submitted as new.
                detailsByKey.remove(buildDetailKey(temp));
            }
        }

        refreshDetailList();
        refreshTotalNum();
        updateRightButton();
    }

    /**
     * Key within one locator: SKU id s1, batch b7 and type t joined by StringUtils.joinNonEmpty
     * give s1_b7_t.
     */
    private String buildKey(String tag, String pd, int type) {
        return StringUtils.joinNonEmpty("_", tag, pd, String.valueOf(type));
    }

    /**
     * Groups by item, source locator id, owner and, only when the detail has produce batches
     * enabled, batch. Unlike buildKey, it uses the locator id rather than the code and ignores the
     * type.
     */
    private String buildDetailKey(JobDetail job) {
        String sig = LocInvType.BOX.key == job.getType() ? job.getBoxRuleId() : job.getSkuId(); // 商品
        String lf = job.getSourceLocatorId(); // 分拣源位
        String oid = job.getOwnerId(); // 货主
        String pd = job.getEnableProduceBatchSn() ? job.getProduceBatchId() : null; // 批次
        return StringUtils.joinNonEmpty("_", sig, lf, oid, pd);
    }

    private void submitLocatorCode() {
        String code = mEtLocatorCode.getText() != null ?
                mEtLocatorCode.getText().toString().trim().toLowerCase() : "";
        // The field is cleared before the empty check, so a blank entry is still wiped.
        mEtLocatorCode.setText(null);
        hideKeyboard(mEtLocatorCode);
        if (StringUtils.isEmpty(code)) {
            return;
        }
        loadLocator(code);
    }

    private void loadLocator(final String code) {
        // Loading stays visible until either callback dismisses it through showLocatorError or
        // onLocatorLoaded.
        showLoading();
        locatorRepository.fetchLocatorByCode(code, false, new ResponseCallback<GetLocatorResponse>(this) {
            @Override
            public void onError(int status, String msg) {
                showLocatorError(msg);
            }

            @Override
            public void onSuccess(GetLocatorResponse response) {
                CreateMoveTaskTodoActivity.this.onLocatorLoaded(response.getLocator());
            }
        });
    }

    private void showLocatorError(String msg) {
        dismissLoading();
        // Falls back to the generic not-found text when the server gives no message.
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(msg) ? msg : getString(R.string.hint_no_locator),
                Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    private void onLocatorLoaded(Locator locator) {
        dismissLoading();
        // A success response without a locator is reported the same way as not found.
        if (locator == null) {
            showLocatorError(null);
            return;
        }
        currentLocator = locator;
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        // Each successful scan opens the off screen, even for a locator that was already visited.
        openOffActivity();
    }


    private void refreshDetailList() {
        // The adapter is given detailList itself, which may still be null before the first line is
        // added.
        detailAdapter.setJobDetails(detailList);
        detailAdapter.notifyDataSetChanged();
    }

    private void refreshModeText() {
        mTvMoveOnMode.setText(MoveOnTargetMode.getValueByKey(this, pendingMode));
    }

    /**
     * Lists every MoveOnTargetMode label and preselects pendingMode; if no mode matches, the first
     * item is selected.
     */
    private void showModeChooser() {
        int selectedIndex = 0;
        List<String> all = new ArrayList<>();
        for (MoveOnTargetMode ms : MoveOnTargetMode.values()) {
            all.add(ms.getValue(this));
            if (pendingMode == ms.key) {
                selectedIndex = all.size() - 1;
            }
        }
        chooseModeDialog.setItems(all, selectedIndex);
        refreshModeText();
    }

    private void refreshTotalNum() {
        mTvNum.setText(String.valueOf(totalNum));
    }

    private void updateRightButton() {
        int color = detailList != null && detailList.size() > 0 ?
                R.color.light_blue : R.color.blue_disable;
        mTvRight.setTextColor(getResources().getColor(color));
    }

    private void openOffActivity() {
        String code = currentLocator != null && StringUtils.isNotEmpty(currentLocator.getLocatorCode()) ?
                currentLocator.getLocatorCode().toLowerCase() : "";
        if (StringUtils.isEmpty(code)) {
            return;
        }
        // Keys already collected at this locator, or null if there are none, so the off screen
        // knows what is present there.
        List<String> skuKeys = skuKeysByLocator != null ? skuKeysByLocator.get(code) : null;
        List<String> boxKeys = boxKeysByLocator != null ? boxKeysByLocator.get(code) : null;

        CreateMoveTaskOffActivity.start(this, currentLocator, skuKeys, boxKeys);
    }

    private void next() {
        List<JobDetail> details = collectSubmitDetails();
        // The list to submit is rebuilt on each call; the previous SaveJobOnDataEvent groups
        // decide how lines are split.
        CreateMoveTaskOnActivity.start(this, sourceLocator, details, selectedIds);
    }

    /**
     * Creates the list and maps on first use, then dispatches by type. Any type other than SKU or
     * BOX is rejected.
     */
    private boolean addDetail(JobDetail jobDetail) {
        if (jobDetail == null) {
            return false;
        }
        if (detailList == null) {
            detailList = new ArrayList<>();
        }
        if (skuDetailsByLocator == null) {
            skuDetailsByLocator = new HashMap<>();
        }
        if (skuKeysByLocator == null) {
            skuKeysByLocator = new HashMap<>();
        }
        if (boxDetailsByLocator == null) {
            boxDetailsByLocator = new HashMap<>();
        }
        if (boxKeysByLocator == null) {
            boxKeysByLocator = new HashMap<>();
        }
        if (LocInvType.SKU.key == jobDetail.getType()) {
            return addSkuDetail(jobDetail);
        } else if (LocInvType.BOX.key == jobDetail.getType()) {
            return addBoxDetail(jobDetail);
        }
        return false;
    }

    private boolean addSkuDetail(JobDetail job) {
        if (LocInvType.BOX.key == job.getType()) {
            return false;
        }

        String sid = job.getSkuId();
        String bid = job.getProduceBatchId();
        String lf = StringUtils.isNotEmpty(job.getSourceLocatorCode()) ?
                job.getSourceLocatorCode().toLowerCase() : "";
        // A missing skuId is rejected. A key already stored at this locator is also rejected, so
        // the first occurrence and its quantity stay in place.
        if (StringUtils.isEmpty(sid)) {
            return false;
        }
        String key = buildKey(sid, bid, LocInvType.SKU.key);
        Map<String, JobDetail> lfs = skuDetailsByLocator.get(lf);
        if (lfs == null) {
            lfs = new HashMap<>();
            skuDetailsByLocator.put(lf, lfs);
        }
        if (lfs.get(key) != null) { // 已存在相同商品
            return false;
        }

        lfs.put(key, job);
        totalNum += NumberUtil.toInt(job.getCurrentNum());

        List<String> keys = skuKeysByLocator.get(lf);
        if (keys == null) {
            keys = new ArrayList<>();
            skuKeysByLocator.put(lf, keys);
        }
        // The detail-map check above already rules out a duplicate key, so this contains test only
        // guards the list.
        if (!keys.contains(key)) {
            keys.add(key);
        }

        detailList.add(job);
        return true;
    }


    private boolean addBoxDetail(JobDetail job) {
        if (LocInvType.SKU.key == job.getType()) {
            return false;
        }

        String bid = job.getBoxRuleId();
        String pid = job.getProduceBatchId();
        String lf = StringUtils.isNotEmpty(job.getSourceLocatorCode()) ?
                job.getSourceLocatorCode().toLowerCase() : "";

        // A missing box rule id is rejected, and a duplicate key at this locator is rejected as
        // for SKUs.
        if (StringUtils.isEmpty(bid)) {
            return false;
        }
        String key = buildKey(bid, pid, LocInvType.BOX.key);
        Map<String, JobDetail> lfs = boxDetailsByLocator.get(lf);
        if (lfs == null) {
            lfs = new HashMap<>();
            boxDetailsByLocator.put(lf, lfs);
        }
        if (lfs.get(key) != null) { // 已存在相同商品
            return false;
        }

        lfs.put(key, job);
        totalNum += NumberUtil.toInt(job.getCurrentNum()) * NumberUtil.toInt(job.getSkuNum()); // 箱内量

        List<String> keys = boxKeysByLocator.get(lf);
        if (keys == null) {
            keys = new ArrayList<>();
            boxKeysByLocator.put(lf, keys);
        }
        if (!keys.contains(key)) {
            keys.add(key);
        }

        detailList.add(job);
        return true;
    }

    /**
     * Builds the submit list from detailList and skips lines whose quantity is zero. A line whose
     * buildDetailKey matches a saved group reuses that group, with totals adjusted so they add up
     * to the line's currentNum. Any other line is deep-copied as a fresh detail with no target,
     * its totalNum set to the line's quantity and both counters set to zero.
     */
    private List<JobDetail> collectSubmitDetails() {
        List<JobDetail> details = new ArrayList<>();
        for (JobDetail job : detailList) {
            int num = NumberUtil.toInt(job.getCurrentNum());
            if (num == 0) {
                continue;
            }
            String key = buildDetailKey(job);
            List<JobDetail> ds = detailsByKey != null ? detailsByKey.get(key) : null;
            List<JobDetail> keptDetails = new ArrayList<>();
            // The saved instances are changed in place, so a later submit starts from the already
            // adjusted totals.
            if (ds != null && ds.size() > 0) { // 建上架任务传过来
                int n = 0;
                for (JobDetail jd : ds) {
                    n += NumberUtil.toInt(jd.getTotalNum());
                }
                // A shortfall goes onto the last detail: totals 5 and 4 with num 12 make the last
                // total 7.
                if (n < num) { // 用最后一个使数量对上
                    JobDetail lastDjd = ds.get(ds.size() - 1);
                    lastDjd.setTotalNum(String.valueOf(num - n + NumberUtil.toInt(lastDjd.getTotalNum())));
                    keptDetails.addAll(ds);
                } else if (n > num) {
                    int bn = n - num; // 需要扣减的量
                    for (int i = ds.size() - 1; i >= 0; i--) {
                        JobDetail jd = ds.get(i);
                        int tn = NumberUtil.toInt(jd.getTotalNum());
                        // Once the surplus is used up, a zero-total entry is still dropped here
                        // because 0 <= 0.
                        if (tn <= bn) { // 该条全拆掉，继续后面的拆分
                            bn -= tn;
                            continue;
                        }
                        if (bn > 0) { // 该条需要拆一部分
                            // A detail whose current quantity matched its total stays full after
                            // being trimmed.
                            boolean full = jd.getTotalNum().equals(jd.getCurrentNum());
                            jd.setTotalNum(String.valueOf(tn - bn));
                            if (full) { // 原本全拆，剩余也填满
                                jd.setCurrentNum(jd.getTotalNum());
                            }
                            bn = 0;
                        }
                        // Prepending while walking backwards keeps the details in their original
                        // order.
                        keptDetails.add(0, jd);
                    }
                } else { // 数量一致
                    keptDetails = new ArrayList<>(ds);
                }
                if (keptDetails.size() > 0) {
                    // Any kept detail that is not full has its current quantity reset to 0.
                    for (JobDetail jd : keptDetails) {
                        if (!jd.getTotalNum().equals(jd.getCurrentNum())) {
                            jd.setCurrentNum(String.valueOf(0));
                        }
                    }
                    details.addAll(keptDetails);
                }
            } else {
                JobDetail jd = BeanCopyUtils.deepCopy(job);
                if (jd != null) {
                    jd.setTargetLocatorId(null);
                    jd.setTargetLocatorCode(null);
                    jd.setTotalNum(job.getCurrentNum());
                    jd.setCurrentNum(String.valueOf(0));
                    jd.setCompletedNum(String.valueOf(0));
                    details.add(jd);
                }
            }
        }
        return details;
    }

}
