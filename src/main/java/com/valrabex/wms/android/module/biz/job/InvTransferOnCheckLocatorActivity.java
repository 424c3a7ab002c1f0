/*
 * Lets the user confirm the target locator of each inventory-transfer detail by scanning locator
 * codes. start() opens the screen with the job as an intent extra and posts the detail list as a
 * sticky event, which the subscriber stores in details before onViewReady builds the scan index,
 * sums the total, binds the header and fills the list. Scans mark the matching details finished.
 * Split, delete and edit-locator events from the list change details, detailMap and the scan index
 * together. The same details list goes back in a SubmitInvTaskOnCheckLocatorEvent once every
 * detail is finished, or on back.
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

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event3.SplitJobDetailEvent;
import com.valrabex.wms.android.event3.EditJobLocatorEvent;
import com.valrabex.wms.android.event3.SubmitInvTaskOnCheckLocatorEvent;
import com.valrabex.wms.android.event3.SendReplenishTaskSkuOnCheckLocatorDataEvent;
import com.valrabex.wms.android.event3.DeleteJobDetailEvent;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.job.Job;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.storage.LocatorSelectorActivity;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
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
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Screen for checking the target locator of each inventory-transfer detail by scanning it. The
 * detail list arrives as a sticky event from start(). It goes back by a SubmitInvTaskOnCheckLocatorEvent post
 * when every detail is finished or when the user leaves.
 */
public class InvTransferOnCheckLocatorActivity extends BaseActivity {

    @BindView(R.id.tool_bar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.tv_sn)
    TextView mTvSn;
    @BindView(R.id.iv_level)
    ImageView mIvLevel;
    @BindView(R.id.tv_total_num)
    TextView mTvTotalNum;
    @BindView(R.id.tv_num_split)
    TextView mTvNumSplit;
    @BindView(R.id.tv_off_num)
    TextView mTvOffNum;
    @BindView(R.id.tv_label_total_num)
    TextView mTvLabelTotalNum;
    @BindView(R.id.tv_label_num_split)
    TextView mTvLabelNumSplit;
    @BindView(R.id.tv_label_off_num)
    TextView mTvLabelOffNum;
    @BindView(R.id.layout_source_area)
    LinearLayout mLayoutSourceArea;
    @BindView(R.id.tv_target_area)
    TextView mTvTargetArea;
    @BindView(R.id.layout_target_area)
    LinearLayout mLayoutTargetArea;
    @BindView(R.id.rv_detail_list)
    RecyclerView mRvDetailList;
    @BindView(R.id.et_locator_code)
    ExecutableEditText mEtLocatorCode;
    @BindView(R.id.iv_locate)
    ImageView mIvLocate;

    /**
     * Created in initListeners; refreshDetailList hands it the full list plus the details to
     * highlight.
     */
    private InvTransferDetailAdapter adapter;

    /**
     * Sum of every detail's currentNum, computed only in loadDetailsIntoScanner and shown in the
     * header.
     */
    private int totalNum;

    /**
     * Maps target locator codes to details; every use is null-checked, so matching is skipped
     * until initScanAnalyzer has run.
     */
    private BarCodeIndex<JobDetail> scanAnalyzer;

    /**
     * Details keyed by detailId; onDeleteJobDetailEvent uses it to find a child's parent, so it
     * must hold split children as well.
     */
    private Map<String, JobDetail> detailMap;

    private Job job;

    private SkuNumEditDialog skuNumDialog;

    /**
     * Detail chosen by the last split or edit-locator event; the dialog callback and
     * onChangeLocatorEvent act on it.
     */
    private JobDetail currentDetail;

    /**
     * List delivered by the sticky event; it is changed in place and this same instance is posted
     * back on leaving.
     */
    private List<JobDetail> details;

    /**
     * Runs through view.post from hideKeyboard, so the keyboard is hidden after the current touch
     * has been handled.
     */
    private void hideKeyboardLater() {
        hideSoftInputFrom(mEtLocatorCode);
    }

    /**
     * Dialog callback: only the confirmed quantity is used, and it is split off currentDetail.
     */
    private void onSkuNumConfirmed(String skuCode, String currentNum, BaseModel model) {
        skuNumDialog.dismiss();
        splitDetail(currentNum);
    }

    /**
     * Submits on the IME Done action or on Enter key-up. It returns true for every action, so
     * Enter key-down and other actions are also consumed without a submit.
     */
    private boolean onLocatorEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (EditorInfo.IME_ACTION_DONE == actionId
            || (keyEvent != null
                && KeyEvent.ACTION_UP == keyEvent.getAction()
                && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode())) {
            submitScannedCode();
        }
        return true;
    }

    /**
     * The list scrolls only when its rows overflow the view, which is the only case where a
     * jump-to-unchecked button is useful; drag handling is bound with its stored position.
     */
    private void updateLocateButton() {
        boolean needScroll = mRvDetailList.canScrollVertically(1) || mRvDetailList.canScrollVertically(-1);
        if (needScroll) {
            mIvLocate.setVisibility(View.VISIBLE);
            DragViewHelper.bindDrag(mIvLocate, settings, DragViewHelper.DragViewType.INV_TRANSFER_ON_FAST_LOCATE);
        } else {
            mIvLocate.setVisibility(View.GONE);
        }
    }

    /**
     * Every detail sharing the scanned locator code is marked finished at once, for example a
     * parent and its split child sent to the same locator.
     */
    private void onDetailsScanned(List<JobDetail> checkedDetails) {
        if (checkedDetails != null && checkedDetails.size() != 0) {
            for (JobDetail detail : checkedDetails) {
                detail.setIsFinish(true);
            }
            // Scrolls to the row of the first matched detail; indexOf returns -1 for a detail not
            // in the list, and that case skips the scroll.
            int scrollIndex = details.indexOf(checkedDetails.get(0));
            if (scrollIndex > -1) {
                mRvDetailList.scrollToPosition(scrollIndex);
            }
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            refreshDetailList(checkedDetails);
            // Checked after the refresh, so the final scan is shown before the screen may close.
            finishIfAllChecked();
        } else {
            showScanFailure();
        }
    }

    private void showScanFailure() {
        FeedbackUtils.showToastRes(this, R.string.bar_code_id_mismatch, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * Wraps a single match so one-match and many-match scans share the same finishing path.
     */
    private void onDetailScanned(JobDetail detail) {
        if (detail == null) {
            showScanFailure();
        } else {
            List<JobDetail> checkedDetails = new ArrayList<>();
            checkedDetails.add(detail);
            onDetailsScanned(checkedDetails);
        }
    }

    /**
     * The field is cleared before matching so the next scan starts empty even when this one fails;
     * blank input is dropped without error feedback.
     */
    private void submitScannedCode() {
        String code;
        if (mEtLocatorCode.getText() != null) {
            code = mEtLocatorCode.getText().toString().trim();
        } else {
            code = "";
        }
        mEtLocatorCode.setText(null);
        hideKeyboard(mEtLocatorCode);
        if (StringUtils.isEmpty(code)) {
            return;
        }
        if (scanAnalyzer != null) {
            scanAnalyzer.match(code);
        }
    }

    /**
     * A smooth move uses NoSnapSmoothScroller; otherwise the row is placed at the top with offset
     * 0. A negative position does nothing.
     */
    private void scrollToDetail(int position, boolean smooth) {
        if (position > -1) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRvDetailList.getLayoutManager();
            if (layoutManager != null) {
                if (smooth) {
                    NoSnapSmoothScroller smoothScroller = new NoSnapSmoothScroller(this);
                    smoothScroller.setTargetPosition(position);
                    layoutManager.startSmoothScroll(smoothScroller);
                } else {
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        }
    }

    /**
     * Passing null gives the adapter no highlighted details, as used on first load and after a
     * delete.
     */
    private void refreshDetailList(List<JobDetail> checkedDetails) {
        adapter.setCheckedDetails(checkedDetails);
        adapter.setDetails(details);
        adapter.notifyDataSetChanged();
    }

    /**
     * Indexes details only by target locator code, so a scan matches locators, not SKUs.
     * A locator code matching several details reports them all.
     */
    private void initScanAnalyzer() {
        BarCodeIndex.Builder<JobDetail> builder = new BarCodeIndex.Builder<>();
        // No barcode policies are applied; matching relies only on the keys given below.
        builder.policies(null);
        builder.keyProvider(new BarCodeIndex.KeyProvider<JobDetail>() {
            @Override
            public String getKey(Object obj, String tag) {
                return null;
            }

            @Override
            public Map<String, List<String>> getIndexKeys(JobDetail detail) {
                Map<String, List<String>> keyMap = new HashMap<>();
                List<String> priorityKeys = new ArrayList<>();
                // The only key is the target locator code, stored under "barcode_priority_high"; a
                // split child starts with a null code until a locator is picked.
                priorityKeys.add(detail.getTargetLocatorCode());
                keyMap.put("barcode_priority_high", priorityKeys);
                return keyMap;
            }

            @Override
            public String getSuffix(JobDetail detail) {
                return detail.getSkuId();
            }
        });
        builder.callback(new BarCodeIndex.MatchCallback<JobDetail>() {
            @Override
            public void onMultipleMatch(List<JobDetail> values, String keyWord) {
                onDetailsScanned(values);
            }

            @Override
            public void onSingleMatch(JobDetail value, String keyWord) {
                onDetailScanned(value);
            }

            @Override
            public void onNotFound(String keyWord) {
                showScanFailure();
            }
        });
        scanAnalyzer = builder.build();
    }

    /**
     * Shows only the total quantity and the target area. It needs job from initViews and totalNum
     * from loadDetailsIntoScanner, which is why onViewReady calls it after both.
     */
    private void bindJobHeader() {
        mTvOffNum.setVisibility(View.GONE);
        mTvNumSplit.setVisibility(View.GONE);
        mTvLabelOffNum.setVisibility(View.GONE);
        mTvLabelNumSplit.setVisibility(View.GONE);
        mTvTotalNum.setVisibility(View.VISIBLE);
        mTvLabelTotalNum.setVisibility(View.VISIBLE);
        mLayoutSourceArea.setVisibility(View.GONE);
        mTvLabelTotalNum.setText(R.string.job_total_qty_for_sku);
        // job info
        mTvSn.setText(job.getJobNo());
        mIvLevel.setVisibility(View.GONE);
        mTvTotalNum.setText(String.valueOf(totalNum));
        mTvTargetArea.setText(job.getTargetAreaName());
    }

    /**
     * Moves num units from currentDetail into a new child row with no target locator. For example,
     * parent 5 split by 2 gives a child of 2 and leaves the parent at 3, so the quantity sum is
     * unchanged.
     */
    private void splitDetail(String num) {
        JobDetail newDetail = BeanCopyUtils.deepCopy(currentDetail);
        // If the copy fails, nothing is changed.
        if (newDetail == null) {
            return;
        }

        newDetail.setDetailId(IdGenerator.nextId());
        newDetail.setTargetLocatorId(null);
        newDetail.setTargetLocatorCode(null);
        newDetail.setCompletedNum(String.valueOf(0));
        newDetail.setCurrentNum(num);
        newDetail.setParentId(currentDetail.getDetailId());
        newDetail.setIsChild(true);
        newDetail.setIsFinish(false);
        // Inserts the child right after its parent; if the parent is not in the list, indexOf
        // gives -1 and the child goes to position 0.
        details.add(details.indexOf(currentDetail) + 1, newDetail);

        currentDetail.setCurrentNum(
            String.valueOf(NumberUtil.toInt(currentDetail.getCurrentNum()) - NumberUtil.toInt(num)));
        // The child is indexed under its null locator code and keyed by its new id, so later
        // locator changes and deletes can find it.
        if (scanAnalyzer != null) {
            scanAnalyzer.add(newDetail);
        }
        detailMap.put(newDetail.getDetailId(), newDetail);

        List<JobDetail> checkedDetails = new ArrayList<>();
        checkedDetails.add(newDetail);
        refreshDetailList(checkedDetails);
        scheduleLocateCheck();
    }

    /**
     * The 100 ms delay lets RecyclerView lay out the changed rows before canScrollVertically is
     * read.
     */
    private void scheduleLocateCheck() {
        mRvDetailList.postDelayed(this::updateLocateButton, 100L);
    }

    /**
     * A single unfinished detail keeps the screen open; an empty list counts as all checked.
     */
    private void finishIfAllChecked() {
        boolean allChecked = true;
        for (JobDetail detail : details) {
            if (!detail.getIsFinish()) {
                allChecked = false;
                break;
            }
        }
        if (allChecked) {
            finish();
            // Posted after finish() with the same list that was edited here, so the receiver sees
            // every split and locator change.
            EventBus.getDefault().post(new SubmitInvTaskOnCheckLocatorEvent(details));
        }
    }

    /**
     * Does nothing when details is null or empty, which leaves detailMap null and totalNum at its
     * last value.
     */
    private void loadDetailsIntoScanner() {
        if (details != null && details.size() != 0) {
            if (scanAnalyzer != null) {
                // Clearing first keeps a reload from indexing the same details twice.
                scanAnalyzer.clear();
            }
            detailMap = new HashMap<>();
            totalNum = 0;
            for (JobDetail detail : details) {
                if (scanAnalyzer != null) {
                    scanAnalyzer.add(detail);
                }
                detailMap.put(detail.getDetailId(), detail);
                // Integer.parseInt throws on a null or non-numeric currentNum, whereas the other
                // quantity code here uses NumberUtil.toInt.
                totalNum += Integer.parseInt(detail.getCurrentNum());
            }
        }
    }

    /**
     * Picks the first row with no target locator id or code, or not yet finished; when every row
     * is done, nothing scrolls.
     */
    private void locateFirstUnchecked(boolean smooth) {
        int position = -1;
        if (details != null && details.size() > 0) {
            for (int i = 0; i < details.size(); i++) {
                JobDetail detail = details.get(i);
                if (StringUtils.isEmpty(detail.getTargetLocatorId())
                    || StringUtils.isEmpty(detail.getTargetLocatorCode())
                    || !detail.getIsFinish()) {
                    position = i;
                    break;
                }
            }
        }
        if (position > -1) {
            scrollToDetail(position, smooth);
        }
    }

    /**
     * The details are posted as a sticky event after startActivity, so they wait until the new
     * screen subscribes. The job travels as a Serializable extra that initViews reads back.
     */
    public static void start(Context context, Job job, List<JobDetail> details) {
        Intent intent = new Intent(context, InvTransferOnCheckLocatorActivity.class);
        intent.putExtra("job", job);
        context.startActivity(intent);
        EventBus.getDefault().postSticky(new SendReplenishTaskSkuOnCheckLocatorDataEvent(details));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inv_transfer_on_check_locator;
    }

    /**
     * The hardware primary key acts as the back button, but only while that button is visible,
     * enabled and clickable.
     */
    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE
            && mLayoutLeft.isEnabled()
            && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @OnClick
    public void back() {
        onBackPressed();
    }

    @Override
    protected void onSecondaryKeyUp() {
    }

    /**
     * Order matters: the index must exist before details are loaded into it, and the header needs
     * the total computed by that load. The adapter's selectable mode follows the storage policy's
     * defective-inventory flag, which counts as false when no policy is stored.
     */
    @Override
    protected void onViewReady() {
        StoragePolicy storagePolicy = storageStore.getStoragePolicy();
        boolean defectiveInventory = storagePolicy != null && storagePolicy.getEnableDefectiveInventory();
        if (adapter != null) {
            adapter.setSelectable(defectiveInventory);
        }
        initScanAnalyzer();
        loadDetailsIntoScanner();
        bindJobHeader();
        refreshDetailList(null);
        scheduleLocateCheck();
        // Jumps without animation to the first unfinished row on entry.
        locateFirstUnchecked(false);
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_back_grey);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.title_on_check_locator);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvRight.setVisibility(View.GONE);
    }

    /**
     * Creates the adapter and dialog that onViewReady and the split flow depend on. Both the
     * view's execute trigger and the keyboard's editor action submit the scanned code.
     */
    @Override
    protected void initListeners() {
        skuNumDialog = new SkuNumEditDialog(this);
        skuNumDialog.setShowLocator(true);
        skuNumDialog.setCallback(this::onSkuNumConfirmed);
        mRvDetailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvDetailList.setHasFixedSize(true);
        adapter = new InvTransferDetailAdapter(this, true);
        mRvDetailList.setAdapter(adapter);
        mEtLocatorCode.setHint(R.string.hint_scan_barcode);
        mEtLocatorCode.setExecutableArea(2);
        mEtLocatorCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                submitScannedCode();
            }

            @Override
            public void onContentChanged(EditText editText) {
            }
        });
        mEtLocatorCode.setOnEditorActionListener(this::onLocatorEditorAction);
        mEtLocatorCode.requestFocus();
    }

    /**
     * Returns false so the touch still reaches other handlers; the keyboard is hidden on the next
     * message loop pass.
     */
    @OnTouch
    public boolean hideKeyboard(View view) {
        view.post(this::hideKeyboardLater);
        return false;
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    /**
     * job stays null without an intent; bindJobHeader then has no job to read.
     */
    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            job = (Job) intent.getSerializableExtra("job");
        }
    }

    @OnClick
    public void locate() {
        locateFirstUnchecked(true);
    }

    /**
     * Leaving posts the list even when details are unfinished, so the receiver also gets partial
     * results.
     */
    @Override
    public void onBackPressed() {
        finish();
        EventBus.getDefault().post(new SubmitInvTaskOnCheckLocatorEvent(details));
    }

    /**
     * Applies a locator picked in LocatorSelectorActivity to currentDetail. It is ignored when no
     * detail is chosen, when the locator lacks an id or code, or when it is already the target.
     */
    @Subscribe
    public void onChangeLocatorEvent(ChangeLocatorEvent box) {
        if (currentDetail == null) {
            return;
        }
        Locator locator = box.getLocator();
        if (locator == null || StringUtils.isEmpty(locator.getLocatorId()) || StringUtils.isEmpty(locator.getLocatorCode())) {
            return;
        }
        if (locator.getLocatorId().equals(currentDetail.getTargetLocatorId())) {
            return;
        }

        currentDetail.setTargetLocatorId(locator.getLocatorId());
        currentDetail.setTargetLocatorCode(locator.getLocatorCode());
        if (scanAnalyzer != null) {
            // Removing and re-adding re-indexes the detail under its new locator code, so a scan
            // of the old code no longer matches it.
            scanAnalyzer.remove(currentDetail);
            scanAnalyzer.add(currentDetail);
        }

        List<JobDetail> checkedDetails = new ArrayList<>();
        checkedDetails.add(currentDetail);
        refreshDetailList(checkedDetails);
    }

    /**
     * Removing a split child gives its quantity back to the parent and marks the parent unfinished
     * again; for example, child 2 and parent 3 leave the parent at 5. A detail not in the list
     * changes nothing, but the list is still refreshed.
     */
    @Subscribe
    public void onDeleteJobDetailEvent(DeleteJobDetailEvent jobDetailWrapper) {
        JobDetail detail = jobDetailWrapper.getJobDetail();

        if (details.indexOf(detail) > -1) {
            details.remove(detail);
            detailMap.remove(detail.getDetailId());
            JobDetail parentDetail = null;
            if (StringUtils.isNotEmpty(detail.getParentId())) {
                parentDetail = detailMap.get(detail.getParentId());
            }

            if (parentDetail != null) {
                parentDetail.setCurrentNum(
                    String.valueOf(
                        NumberUtil.toInt(detail.getCurrentNum())
                        + NumberUtil.toInt(parentDetail.getCurrentNum())));
                parentDetail.setIsFinish(false);
            }

            if (scanAnalyzer != null) {
                scanAnalyzer.remove(detail);
            }
        }

        refreshDetailList(null);
        scheduleLocateCheck();
    }

    /**
     * Opens the locator picker without the detail's own source locator and without defective and
     * pre-allot locators; the choice comes back as a ChangeLocatorEvent.
     */
    @Subscribe
    public void onEditJobLocatorEvent(EditJobLocatorEvent item) {
        currentDetail = item.getJobDetail();

        List<String> excludeLocatorIdList = new ArrayList<>();
        excludeLocatorIdList.add(currentDetail.getSourceLocatorId());

        List<Integer> excludeUseMode = new ArrayList<>();
        excludeUseMode.add(LocatorUseMode.DEFECTIVE.key);
        excludeUseMode.add(LocatorUseMode.PRE_ALLOT.key);
        LocatorSelectorActivity.launchWithExcludedIds(
            this,
            null,
            null,
            false,
            false,
            false,
            excludeLocatorIdList,
            null,
            excludeUseMode);
    }

    /**
     * Removing the sticky event after reading it keeps a later instance of this screen from
     * receiving the old list.
     */
    @Subscribe(sticky = true)
    public void onSendReplenishTaskSkuOnCheckLocatorDataEvent(SendReplenishTaskSkuOnCheckLocatorDataEvent listItem) {
        details = listItem.getJobDetails();
        EventBus.getDefault().removeStickyEvent(listItem);
    }

    /**
     * The limit keeps at least one unit on the parent: currentNum 5 allows splitting 1 to 4, with
     * a default of 1. currentNum 1 gives a limit of 0 and shows the limit toast instead.
     */
    @Subscribe
    public void onSplitJobDetailEvent(SplitJobDetailEvent holder) {
        currentDetail = holder.getJobDetail();
        int max = NumberUtil.toInt(currentDetail.getCurrentNum()) - 1;
        if (max == 0) {
            FeedbackUtils.showToastRes(this, R.string.toast_check_num_limit, Toast.LENGTH_SHORT);
            return;
        }
        skuNumDialog.setLimit(1, max, getString(R.string.hint_split_sn_qty) + max);
        skuNumDialog.showSku(null, String.valueOf(1), currentDetail);
    }

}
