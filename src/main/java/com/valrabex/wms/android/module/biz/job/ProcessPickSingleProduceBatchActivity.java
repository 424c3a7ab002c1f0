/*
 * Lets a picker record how much of one distribution line of a process task was picked, by scanning
 * a barcode or by tapping the goods card and typing a number. initViews reads the intent extras,
 * and onViewReady builds the barcode index and binds the card. A scan passes through
 * BarCodeIndex.search to onScanSkuResult, which sets pickNum and queues a submit. Submits run one
 * at a time through pendingSubmits, and each server reply adds pickNum into pickedNum (or clears
 * it on failure) before the next one is sent. Leaving waits until no submit is in flight, and a
 * matching ReleaseTaskEvent forces the user out through a release dialog.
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

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.SubmitEditSingleProduceBatchEvent;
import com.valrabex.wms.android.event.trade.FinishPickEvent;
import com.valrabex.wms.android.event.trade.ReleaseTaskEvent;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.JobService;
import com.valrabex.wms.android.service2.JobServiceImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuFractUnit;
import com.valrabex.wms.android.model.job.ProcessTaskType;
import com.valrabex.wms.android.model.job.StoreProcessPickDistribution;
import com.valrabex.wms.android.model.job.StoreProcessTask;
import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.trade.PickVerifyMode;
import com.valrabex.wms.android.model.trade.SubmitStatus;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.PictureViewActivity;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 拣货单个明细 批量生产批次
 */
public class ProcessPickSingleProduceBatchActivity extends BaseActivity {

    /**
     * 支持的扫描事件
     */
    @BindView(R.id.et_scan_code)
    ExecutableEditText mEtScanCode;

    /**
     * 标题布局
     */
    @BindView(R.id.left)
    ImageView mIvLeft;

    /**
     * Clickable wrapper around the cancel icon; tapping it runs back(), and onPrimaryKeyUp clicks
     * it from a hardware key.
     */
    @BindView(R.id.layout_left)
    LinearLayout mLayoutLeft;

    @BindView(R.id.title)
    TextView mTvTitle;

    @BindView(R.id.custom_toolbar)
    Toolbar mToolbar;

    /**
     * 商品卡片
     */
    @BindView(R.id.sku_container)
    GoodsCardView mLayoutGoodsCard;

    /**
     * 手动收起键盘
     */
    @BindView(R.id.layout_touch)
    View mLayoutTouch;

    /**
     * The focus work is posted so it runs after the touch is handled; returning false leaves the
     * touch unconsumed, so the touched view still gets it.
     */
    @OnTouch(R.id.layout_touch)
    public boolean hideKeyboard(View view) {
        view.post(this::focusScanCode);
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_process_pick_single_produce_batch;
    }

    /**
     * The extra keys must match those read in initViews. The edited line goes back to the caller
     * through the SubmitEditSingleProduceBatchEvent event posted in exitWithResult.
     */
    public static void start(Context context, int verifyMode, StoreProcessTask pickTodo, StoreProcessPickDistribution pickDetail, StorageOwnerPolicy ownerPolicy) {
        Intent intent = new Intent(context, ProcessPickSingleProduceBatchActivity.class);
        intent.putExtra("verifyMode", verifyMode);
        intent.putExtra("pickDetail", pickDetail);
        intent.putExtra("ownerPolicy", ownerPolicy);
        intent.putExtra("pickTodo", pickTodo);
        context.startActivity(intent);
    }

    private CustomAlertDialog alertDialog;
    private SkuNumEditDialog skuNumDialog;

    private JobService taskRepository;

    private BarCodeIndex<StoreProcessPickDistribution> barCodeAnalyzer;

    private StoreProcessTask pickTask;

    private int verifyMode;

    private StoreProcessPickDistribution pickDistribution;
    private StorageOwnerPolicy ownerPolicy;

    private GoodsCardRenderer goodsCardHelper;

    private boolean skipBarCodeCheck;

    private ConcurrentLinkedQueue<StoreProcessPickDistribution> pendingSubmits = new ConcurrentLinkedQueue<>();

    @Override
    protected void initViews() {
        // If a verifyMode extra is absent it falls back to LOC_SKU_TYPE; with no intent every
        // field stays null, and most handlers then return early on a null pickDistribution.
        Intent intent = getIntent();
        if (null != intent) {
            pickTask = (StoreProcessTask) intent.getSerializableExtra("pickTodo");
            verifyMode = intent.getIntExtra("verifyMode", PickVerifyMode.LOC_SKU_TYPE.key);
            pickDistribution = (StoreProcessPickDistribution) intent.getSerializableExtra("pickDetail");
            ownerPolicy = (StorageOwnerPolicy) intent.getSerializableExtra("ownerPolicy");
        }
    }

    @Override
    protected void initData() {
        // Zero insets let the custom title layout reach the toolbar edges.
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_cancel_white);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.pick_title);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initServices() {
        super.initServices();
        taskRepository = JobServiceImpl.getInstance();
    }

    @Override
    protected void initListeners() {
        /*商品卡片*/
        initGoodsCardHelper();

        /*退出提示*/
        alertDialog = new CustomAlertDialog(this);
        alertDialog.setTitleRes(R.string.tips);
        alertDialog.setMessageRes(R.string.tips_release);
        // Confirming the release closes this screen and also tells other FinishPickEvent
        // subscribers to close.
        alertDialog.setPositiveButton(R.string.confirm, view -> {
            onReleaseConfirmed(view);
        });
        // The release dialog can't be dismissed by back or an outside tap, so the user has to
        // confirm.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        /*编辑商品数量*/
        skuNumDialog = new SkuNumEditDialog(this);
        skuNumDialog.setShowLocator(true);
        skuNumDialog.setCallback((locatorCode, pickNum, model) -> {
            onSkuNumConfirmed(locatorCode, pickNum, model);
        });

        mEtScanCode.setHint(R.string.hint_scan_code);
        mEtScanCode.setExecutableArea(2);
        mEtScanCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                onScanSubmit();
            }

            @Override
            public void onContentChanged(EditText editText) {
            }
        });
        // Returns true for every editor action, so the editor never applies its own handling, even
        // for actions that don't submit.
        mEtScanCode.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            return onEditorAction(textView, actionId, keyEvent);
        });
        mEtScanCode.requestFocus();
    }

    private void onReleaseConfirmed(View view) {
        alertDialog.dismiss();
        finish();

        EventBus.getDefault().post(new FinishPickEvent());
    }

    /**
     * locatorCode and model are ignored; the typed number replaces pickNum rather than adding to
     * it.
     */
    private void onSkuNumConfirmed(String locatorCode, String pickNum, BaseModel model) {
        skuNumDialog.dismiss();
        if (null == pickDistribution) {
            return;
        }
        setPickNumAndSubmit(pickNum);
    }

    private boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Fires on the soft keyboard's Done action or on key-up of a hardware Enter, so one Enter
        // press submits once and not on both down and up.
        if (EditorInfo.IME_ACTION_DONE == actionId
                || (null != keyEvent && KeyEvent.ACTION_UP == keyEvent.getAction()
                && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode())) {
            onScanSubmit();
        }
        return true;
    }

    private void onScanSkuResult(String barCode) {
        // Accepts a scan only while pickNum is below the remaining balance. Example: balance 10,
        // pickNum 0, barcode unit size 12, so it is refused as not enough; with unit size 6 it
        // goes on to resolveVerifyNum.
        if (NumberUtil.toInt(pickDistribution.getPickNum()) < NumberUtil.toInt(pickDistribution.getRealBalanceNum())) {
            String skuNum = BarCodeIndex.getSkuUnitSize(barCode, pickDistribution);
            if (NumberUtil.toInt(pickDistribution.getRealBalanceNum()) < NumberUtil.toInt(skuNum)) {
                FeedbackUtils.showToastMessage(this, getString(R.string.not_enough), Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            } else {
                skuNum = resolveVerifyNum(barCode);
                setPickNumAndSubmit(skuNum);
            }
        } else {
            FeedbackUtils.showToastMessage(this, getString(R.string.over_pick_sku,
                    pickDistribution.getSkuCode()), Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        }
    }

    private String resolveVerifyNum(String barCode) {
        // In LOC_SKU_TYPE and SKU_TYPE modes one scan counts the whole remaining balance (10 in
        // the example above); other modes count the scanned barcode's unit size (6).
        if (null == pickDistribution) {
            return String.valueOf(0);
        }
        if (PickVerifyMode.LOC_SKU_TYPE.key == verifyMode
                || PickVerifyMode.SKU_TYPE.key == verifyMode) {
            return pickDistribution.getRealBalanceNum();
        } else {
            return BarCodeIndex.getSkuUnitSize(barCode, pickDistribution);
        }
    }

    private void showSkuNotFound() {
        FeedbackUtils.showToastRes(this, R.string.sku_not_found, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    private void setPickNumAndSubmit(final String pickNum) {
        // Ignored while this line has a submit in flight. A zero count only updates the card
        // locally, and a submit is queued only when both the count and the balance are positive.
        if (null == pickDistribution || pickDistribution.isSubmitting()) {
            return;
        }
        int lastNum = NumberUtil.toInt(pickNum);
        pickDistribution.setPickNum(pickNum);
        refreshGoodsCard();
        if (lastNum > 0 && NumberUtil.toInt(pickDistribution.getRealBalanceNum()) > 0) {
            enqueueSubmit(pickDistribution);
        }
    }

    private void onScanSubmit() {
        // The field is cleared before searching so the next scan starts empty; scans made before
        // onViewReady builds the analyzer are dropped.
        String barCode = null != mEtScanCode.getText() ? mEtScanCode.getText().toString().trim() : "";
        mEtScanCode.setText(null);
        hideKeyboard(mEtScanCode);
        if (StringUtils.isNotEmpty(barCode) && null != barCodeAnalyzer) {
            barCodeAnalyzer.search(barCode);
        }
    }

    private void initGoodsCardHelper() {
        goodsCardHelper = new GoodsCardRenderer(this, new SkuActionListener() {
            @Override
            public void onSkuClick(View skuCardView, Sku skuInfo) {
                // The dialog bounds input from 0 to the remaining balance and shows that balance
                // in its label; it opens only when canPickMore allows it and something is left.
                if (null != pickDistribution && canPickMore()) {
                    int restNum = NumberUtil.toInt(pickDistribution.getRealBalanceNum());
                    if (restNum > 0) {
                        skuNumDialog.setLimit(0, restNum, getString(R.string.rest_num_format)
                                + pickDistribution.getRealBalanceNum());
                        skuNumDialog.showSku(pickDistribution.getLocatorCode()
                                , pickDistribution.getPickNum(), pickDistribution);
                    }
                }
            }

            @Override
            public void onSkuLongClick(View skuCardView, Sku skuInfo) {

            }

            @Override
            public void onSkuEdit(View skuCardView, Sku skuInfo) {

            }

            @Override
            public void onSkuSelect(View skuCardView, Sku skuInfo) {

            }

            @Override
            public void onSkuDelete(View skuCardView, Sku skuInfo) {
                // The delete action on the card opens the picture viewer for this line; the
                // long-click, edit and select actions do nothing.
                if (null == pickDistribution) {
                    return;
                }
                PictureViewActivity.start(ProcessPickSingleProduceBatchActivity.this, pickDistribution);
            }
        });
    }

    private boolean isAllPicked() {
        // True once totalNum equals pickedNum; updateSubmitStatus uses it to leave the screen
        // automatically.
        return null != pickDistribution
                && NumberUtil.toInt(pickDistribution.getTotalNum()) == NumberUtil.toInt(pickDistribution.getPickedNum());
    }

    private boolean isSubmitting() {
        return null != pickDistribution && pickDistribution.isSubmitting();
    }

    private boolean canPickMore() {
        // pickDistribution must be non-null here. Manual entry is allowed when no submit is
        // running and either the profile allows edits without scanning, the line has no barcode,
        // or pickNum plus pickedNum is already above zero.
        return !pickDistribution.isSubmitting() && (skipBarCodeCheck
                || !StringUtils.isNotEmpty(pickDistribution.getBarCode())
                || NumberUtil.toInt(pickDistribution.getPickNum()) + NumberUtil.toInt(pickDistribution.getPickedNum()) > 0);
    }

    private void focusScanCode() {
        hideSoftInputFrom(mEtScanCode);
    }

    /**
     * Exit waits for the in-flight submit, so the SubmitEditSingleProduceBatchEvent result carries settled counts.
     */
    @Override
    public void onBackPressed() {
        // Also reached from updateSubmitStatus once everything is picked, and from the toolbar
        // cancel button.
        if (isSubmitting()) {
            FeedbackUtils.showToastRes(this, R.string.submitting, Toast.LENGTH_SHORT);
        } else {
            exitWithResult();
        }
    }

    /**
     * The secondary hardware key has no action on this screen.
     */
    @Override
    protected void onSecondaryKeyUp() {

    }

    @Override
    protected void onPrimaryKeyUp() {
        // The hardware key acts like the cancel button, but only while that button is visible,
        // enabled and clickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE
                && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // enqueueSubmit and dequeueSubmit recreate the queue if a late server reply arrives after
        // this.
        pendingSubmits = null;
    }

    @Subscribe
    public void onFinishPickEvent(FinishPickEvent event) {
        // Runs on the posting thread, because no thread mode is set.
        finish();
    }

    /**
     * 系统提示事件
     *
     * @param msgEvent 系统消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseTaskEvent(ReleaseTaskEvent msgEvent) {
        // Reacts only when the released task number matches this task's number, ignoring case. It
        // then hides the number dialog, plays the error sound and shows the release dialog, whose
        // confirm closes the screen.
        String taskNo = msgEvent.getText();
        if (null != pickTask && !StringUtils.isEmpty(pickTask.getTaskNo())
                && !StringUtils.isEmpty(taskNo) && taskNo.equalsIgnoreCase(pickTask.getTaskNo())) {
            if (null != skuNumDialog && skuNumDialog.isShowing()) {
                skuNumDialog.hide();
            }
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);

            alertDialog.show();
        }
    }

    @Override
    protected void onViewReady() {
        // skipBarCodeCheck feeds canPickMore. The analyzer is built before bindGoodsCard so the
        // line can be added to its index.
        UserProfile profile = sessionStore.getUserProfile();
        skipBarCodeCheck = null != profile && profile.getEnableEditPickNumWithoutScan();
        initBarCodeAnalyzer();
        bindGoodsCard();
    }

    private void initBarCodeAnalyzer() {
        BarCodeIndex.Builder<StoreProcessPickDistribution> builder = new BarCodeIndex.Builder<>();
        builder.policy(ownerPolicy);
        builder.keyProvider(new BarCodeIndex.KeyProvider<StoreProcessPickDistribution>() {
            @Override
            public String getKey(Object obj, String suffix) {
                // Builds owner/brand keys, with "-1" for unknown ids. A Sku with owner "7" and no
                // brand gives parts "7" and "-1"; an owner policy uses "#" as brand; a fixed
                // barcode rule uses the suffix. A suffix of "#" always puts "#" in the brand
                // position. The parts are joined with "_" by StringUtils.joinNonEmpty.
                String ownerId = "-1";
                String brandId = "-1";
                if (obj instanceof Sku) {
                    Sku current = (Sku) obj;
                    ownerId = null != current.getOwnerId() ? current.getOwnerId() : ownerId;
                    brandId = null != current.getBrandId() ? current.getBrandId() : brandId;
                } else if (obj instanceof StorageOwnerPolicy) {
                    StorageOwnerPolicy current = (StorageOwnerPolicy) obj;
                    ownerId = null != current.getOwnerId() ? current.getOwnerId() : ownerId;
                    brandId = "#";
                } else if (obj instanceof BarCodeFixedRule) {
                    BarCodeFixedRule current = (BarCodeFixedRule) obj;
                    ownerId = null != current.getOwnerId() ? current.getOwnerId() : ownerId;
                    brandId = suffix;
                }
                return StringUtils.joinNonEmpty("_", ownerId, suffix != null && suffix.equals("#") ? "#" : brandId);
            }

            @Override
            public Map<String, List<String>> getIndexKeys(StoreProcessPickDistribution distribution) {
                // Barcodes of the fractional units go in the high-priority list, and the line's
                // full barcode list goes in the low-priority list unchanged, possibly null.
                Map<String, List<String>> value = new HashMap<>();
                List<SkuFractUnit> fractUnitList = distribution.getSkuFractUnitList();
                List<String> totalBarCodeList = distribution.getTotalBarCodeList();
                List<String> barCodeList = new ArrayList<>();
                if (fractUnitList != null && fractUnitList.size() > 0) {
                    for (SkuFractUnit fractUnit : fractUnitList) {
                        barCodeList.add(fractUnit.getBarCode());
                    }
                }
                value.put("barcode_priority_high", barCodeList);
                value.put("barcode_priority_low", totalBarCodeList);
                return value;
            }

            @Override
            public String getSuffix(StoreProcessPickDistribution bill) {
                // Each indexed line is keyed by its SKU id.
                return bill.getSkuId();
            }
        });
        // Only this one line is indexed, so single and multiple matches both just pass the barcode
        // on and ignore the matched list.
        builder.callback(new BarCodeIndex.MatchCallback<StoreProcessPickDistribution>() {
            @Override
            public void onNotFound(String barCode) {
                showSkuNotFound();
            }

            @Override
            public void onMultipleMatch(List<StoreProcessPickDistribution> list, String barCode) {
                onScanSkuResult(barCode);
            }

            @Override
            public void onSingleMatch(StoreProcessPickDistribution bill, String barCode) {
                onScanSkuResult(barCode);
            }
        });
        // Letter case in scanned barcodes doesn't matter when matching.
        builder.ignoreCase(true);
        barCodeAnalyzer = builder.build();
    }

    private void bindGoodsCard() {
        if (null == pickDistribution) {
            return;
        }
        // The line is indexed before it is drawn, so scans can find it as soon as the card is
        // shown.
        if (null != barCodeAnalyzer) {
            barCodeAnalyzer.add(pickDistribution);
        }
        goodsCardHelper.bind(mLayoutGoodsCard, pickDistribution);
    }

    private void enqueueSubmit(StoreProcessPickDistribution distribution) {
        // The head of the queue is the submit in flight, and it stays there until its reply, so an
        // empty queue means nothing is pending. Example: A joins an empty queue and is sent; B
        // joins while A is pending and waits; A's reply removes A and sends B.
        updateSubmitStatus(SubmitStatus.PROCESSING.key);
        if (null == pendingSubmits) {
            pendingSubmits = new ConcurrentLinkedQueue<>();
        }
        if (pendingSubmits.isEmpty()) {
            pendingSubmits.add(distribution);
            submitPick(distribution);
        } else {
            pendingSubmits.add(distribution);
        }
    }

    private void dequeueSubmit() {
        // Drops the finished head, then sends the next queued item if there is one.
        if (null == pendingSubmits) {
            pendingSubmits = new ConcurrentLinkedQueue<>();
        }
        if (!pendingSubmits.isEmpty()) {
            pendingSubmits.remove();
        }
        if (!pendingSubmits.isEmpty()) {
            submitPick(pendingSubmits.peek());
        }
    }

    private void submitPick(final StoreProcessPickDistribution pickDetail) {
        if (null == pickDetail) {
            return;
        }

        /*提交拣货动作*/
        taskRepository.submitStoreProcessTaskPickDeduction(pickTask.isTask()
                        ? ProcessTaskType.PROCESS_TASK.key : ProcessTaskType.PROCESS_BILL.key
                , pickTask.getTaskId(), pickDetail.getSkuId(), pickDetail.getLocatorId()
                , pickDetail.getPickNum(), new ResponseCallback<BaseResponse>(this) {
                    @Override
                    public void onError(int code, String msg) {
                        onSubmitFailed(msg);
                    }

                    @Override
                    public void onSuccess(BaseResponse data) {
                        onSubmitSucceeded(pickDetail);
                    }
                });
    }

    private void onSubmitFailed(String message) {
        // Only the pending count is discarded; pickedNum keeps what earlier submits confirmed. The
        // server message is shown if there is one, otherwise a generic failure text.
        pickDistribution.setPickNum(String.valueOf(0));
        refreshGoodsCard();
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(message) ? message
                : getString(R.string.submit_failed), Toast.LENGTH_SHORT);
        updateSubmitStatus(SubmitStatus.FINISHED.key);
        dequeueSubmit();
    }

    private void onSubmitSucceeded(StoreProcessPickDistribution pickDetail) {
        // pickedNum is updated before the status change, so isAllPicked in updateSubmitStatus sees
        // the new total and can close the screen.
        accumulatePicked(pickDetail);
        updateSubmitStatus(SubmitStatus.FINISHED.key);
        dequeueSubmit();
    }

    private void exitWithResult() {
        // The event carries the same pickDistribution object this screen edited.
        finish();
        EventBus.getDefault().post(new SubmitEditSingleProduceBatchEvent(pickDistribution));
    }

    private void accumulatePicked(StoreProcessPickDistribution pickDetail) {
        if (null == pickDetail) {
            return;
        }
        synchronized (this) {
            // pickNum is read before it is reset, because pickDetail is normally the same object
            // as pickDistribution. Example: pickedNum 4 and pickNum 6 become pickedNum 10 and
            // pickNum 0.
            int pickNum = NumberUtil.toInt(pickDetail.getPickNum());
            int pickedNum = NumberUtil.toInt(pickDistribution.getPickedNum());
            pickDistribution.setPickNum(String.valueOf(0));
            pickDistribution.setPickedNum(String.valueOf(pickedNum + pickNum));
        }
        refreshGoodsCard();
    }

    private void refreshGoodsCard() {
        if (null == pickDistribution) {
            return;
        }
        goodsCardHelper.bind(mLayoutGoodsCard, pickDistribution);
    }

    private void updateSubmitStatus(int status) {
        if (null == pickDistribution) {
            return;
        }
        // Rebinding redraws the card with the new status; if everything is picked, onBackPressed
        // exits unless a submit is still running.
        pickDistribution.setSubmitStatus(status);
        goodsCardHelper.bind(mLayoutGoodsCard, pickDistribution);
        if (isAllPicked()) {
            onBackPressed();
        }
    }

    @Override
    protected void onLoginSucceed(LoginResponse data) {
        // A fresh login closes this screen.
        finish();
    }

    @OnClick(R.id.layout_left)
    public void back() {
        onBackPressed();
    }
}
