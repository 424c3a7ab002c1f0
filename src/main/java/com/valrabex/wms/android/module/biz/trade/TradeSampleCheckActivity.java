/*
 * Runs a sample check of one trade's detail lines on a scanning device. start() hands over the
 * Trade, and onViewReady shows its header and loads the details. onDetailsLoaded may auto-examine
 * gift lines, then fetches the owner policy, and onPolicyLoaded builds the barcode index and sorts
 * and draws the list. Scans and the quantity dialog both end in examineDetail, which updates one
 * line, reorders the list and opens the submit dialog once every line is examined. A successful
 * submit, a failed detail load and a confirmed exit each finish the screen and post
 * PickStartEvent.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event3.EditTradeSampleCheckDetailNumEvent;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.event.trade.PickStartEvent;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.goods.GoodsType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuFractUnit;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.storage.GetStorageOwnerPolicyListResponse;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.trade.DetailStatus;
import com.valrabex.wms.android.model.trade.GetTradeDetailListResponse;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.trade.TradeDetail;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.common.TwoRadioDialog;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.scan.content.ScanContentBuilder;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TradeSampleCheckActivity extends BaseActivity {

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

    @BindView(R.id.et_scan_code)
    ExecutableEditText mEtScanCode;

    @BindView(R.id.tv_trade_no)
    TextView mTvTradeNo;

    @BindView(R.id.tv_trade_type)
    TextView mTvTradeType;

    @BindView(R.id.tv_delivery)
    TextView mTvDelivery;

    @BindView(R.id.tv_express_no)
    TextView mTvExpressNo;

    @BindView(R.id.tv_num)
    TextView mTvNum;

    @BindView(R.id.rv_list)
    RecyclerView mRvList;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Read from the intent in initViews; when it is null, onViewReady returns early and nothing is
     * loaded.
     */
    private Trade trade;

    /**
     * First entry of the owner policy response, or null. It configures the scan index and takes
     * precedence as the owner id stamped on each detail in rebuildDetailMap.
     */
    private StorageOwnerPolicy ownerPolicy;

    /**
     * Taken from the storage policy in onViewReady; it stays false when there is no policy, so
     * gift lines are then left for manual checking.
     */
    private boolean enableAutoExamineGift = false;

    /**
     * Sent with the submission and chooses the confirm dialog's message; confirmSubmit and
     * confirmIfAllExamined both reset it before the dialog is shown.
     */
    private boolean hasUnfinished = false;

    /**
     * Set by the radio options of the confirm dialog and sent on submit. It starts true, and a
     * choice persists even if that dialog is cancelled.
     */
    private boolean normalStock = true;

    /**
     * The detail most recently examined by scan or dialog. sortDetails keeps it at the top and the
     * adapter highlights it; auto-examined gifts never become current.
     */
    private TradeDetail currentDetail;

    /**
     * Display order of the details. Each examineAndRefresh replaces it with the new list that
     * sortDetails builds.
     */
    private List<TradeDetail> detailList;

    /**
     * detailId to detail lookup used by examineDetail. Details with an empty id are not put here,
     * so neither a scan nor the dialog can update them.
     */
    private Map<String, TradeDetail> detailMap;

    private TradeSampleCheckDetailAdapter adapter;

    private TwoRadioDialog confirmDialog;

    private CustomAlertDialog exitDialog;

    private SkuNumEditDialog numEditDialog;

    private ScanContentBuilder scanHintHelper;

    /**
     * Built in initScanAnalyzer after the owner policy step; until then analyzeScanCode drops
     * every scanned code.
     */
    private BarCodeIndex<TradeDetail> scanAnalyzer;

    private TradeRemoteApi tradeService;

    /**
     * The "trade" extra key must match the one initViews reads back with getSerializableExtra.
     */
    public static void start(Context context, Trade trade) {
        Intent intent = new Intent(context, TradeSampleCheckActivity.class);
        intent.putExtra("trade", trade);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return 2131493350;
    }

    @Override
    protected void initServices() {
        super.initServices();
        this.tradeService = TradeRepositoryImpl.getInstance();
    }

    /**
     * Initial right-button colour is the same one updateRightButton uses when all lines are
     * examined.
     */
    @Override
    protected void initData() {
        this.mToolbar.setContentInsetsAbsolute(0, 0);
        this.mLayoutLeft.setVisibility(View.VISIBLE);
        this.mIvLeft.setImageResource(2131558420);
        this.mIvLeft.setVisibility(View.VISIBLE);
        this.mTvTitle.setText(2131756881);
        this.mTvTitle.setVisibility(View.VISIBLE);
        this.mLayoutRight.setVisibility(View.VISIBLE);
        this.mTvRight.setText(2131755131);
        this.mTvRight.setTextColor(getResources().getColor(2131099743));
        this.mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (null != intent) {
            // With no intent, trade stays null and onViewReady stops before loading anything.
            this.trade = (Trade) intent.getSerializableExtra("trade");
        }
    }

    @Override
    protected void initListeners() {
        // 明细列表
        this.mRvList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        this.mRvList.setHasFixedSize(true);

        this.adapter = new TradeSampleCheckDetailAdapter(this);
        this.mRvList.setAdapter(adapter);

        // The quantity dialog's result goes to onSkuNumConfirmed; the locator is hidden because
        // the location code it returns is ignored.
        this.numEditDialog = new SkuNumEditDialog(this);
        this.numEditDialog.setShowLocator(false);
        this.numEditDialog.setCallback(this::onSkuNumConfirmed);

        // Shown by the back key and the left toolbar button; confirming finishes the screen and
        // posts PickStartEvent.
        this.exitDialog = new CustomAlertDialog(this);
        this.exitDialog.setTitleRes(2131755416);
        this.exitDialog.setMessageRes(2131755229);
        this.exitDialog.setNegativeButton(2131755051, this::onExitCancel);
        this.exitDialog.setPositiveButton(2131755100, this::onExitConfirm);

        // The two radio options only set normalStock; the positive button is what actually
        // submits.
        this.confirmDialog = new TwoRadioDialog(this);
        this.confirmDialog.setTitleRes(2131755438);
        this.confirmDialog.setFirstOptionListener(2131756477, this::onSelectNormal);
        this.confirmDialog.setSecondOptionListener(2131756476, this::onSelectDefective);
        this.confirmDialog.setNegativeButton(2131755051, this::onSubmitCancel);
        this.confirmDialog.setPositiveButton(2131755100, this::onSubmitConfirm);

        this.mEtScanCode.setExecutableArea(2);
        // A scan can fire both onExecute and the editor action. The second call finds the field
        // already cleared by onScanSubmitted and does nothing, so a code is matched once.
        this.mEtScanCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {

            @Override
            public void onExecute(EditText editText) {
                onScanSubmitted();
            }

            @Override
            public void onContentChanged(EditText editText) {
            }
        });
        this.mEtScanCode.setOnEditorActionListener(this::onScanEditorAction);
        this.mEtScanCode.requestFocus();
    }

    @Override
    protected void onViewReady() {
        if (null == this.trade) {
            // 参数错误
            return;
        }

        StoragePolicy policy = this.storageStore.getStoragePolicy();
        // A missing storage policy disables automatic gift examination.
        this.enableAutoExamineGift = null != policy && policy.getEnableAutoExamineGift();

        // The hint is built here and rebuilt after details load; header and details follow.
        this.initScanHint();
        // 刷新单据信息
        this.showTradeInfo();
        // 加载明细
        this.loadTradeDetails();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The hardware primary key clicks the left button only when it is visible, enabled and
        // clickable.
        if ((View.VISIBLE == this.mLayoutLeft.getVisibility()) && (this.mLayoutLeft.isEnabled()) && (mLayoutLeft.isClickable())) {
            this.mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // Because onLoadingShown makes the right layout unclickable, the secondary key cannot
        // submit while a request is running.
        if ((View.VISIBLE == this.mLayoutRight.getVisibility()) && (this.mLayoutRight.isEnabled()) && (mLayoutRight.isClickable())) {
            this.mLayoutRight.performClick();
        }
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Blocks submitting and scanning while a request is in flight; onLoadingDismissed restores
        // both.
        this.mLayoutRight.setClickable(false);
        this.mEtScanCode.setEnabled(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        this.mLayoutRight.setClickable(true);
        this.mEtScanCode.setEnabled(true);
    }

    @Override
    protected void onLoginSucceed(LoginResponse loginResponse) {
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; the exit dialog must be confirmed.
        this.exitDialog.show();
    }

    @Subscribe
    public void onEditTradeSampleCheckDetailNumEvent(EditTradeSampleCheckDetailNumEvent holder) {
        TradeDetail detail = holder.getTradeDetail();
        this.numEditDialog.setLimit(0, NumberUtil.toInt(detail.getNum()), this.getString(2131757596) + detail.getNum());
        this.numEditDialog.showSku(null, detail.getExaminedNum(), detail);
    }

    @OnTouch(R.id.iv_scan)
    public boolean hideKeyboard(View view) {
        // Posted so it runs after the touch is handled; returning false leaves the touch
        // unconsumed.
        view.post(this::focusScanCode);
        return false;
    }

    @OnClick(R.id.layout_left)
    public void back() {
        this.onBackPressed();
    }

    @OnClick(R.id.layout_right)
    public void submit() {
        // Ignores taps while loading, matching the clickable state set in onLoadingShown.
        if (this.isLoadingShowing()) {
            return;
        }

        this.confirmSubmit();
    }

    private void initScanHint() {
        ScanContentBuilder builder = new ScanContentBuilder();
        builder.withBarCode(true);
        this.scanHintHelper = builder;
        this.updateScanHint();
    }

    private void updateScanHint() {
        // The hint text comes from the builder configured for barcode input.
        this.mEtScanCode.setHint(this.scanHintHelper.toText(this, this.getString(2131755925)));
    }

    private void showTradeInfo() {
        if (null == this.trade) {
            return;
        }

        this.mTvTradeNo.setText(this.trade.getTradeNo());
        this.mTvTradeType.setText(this.trade.getTradeType());
        this.mTvDelivery.setText(this.trade.getDeliveryName());
        this.mTvExpressNo.setText(this.trade.getExpressNo());
    }

    private void loadTradeDetails() {
        this.showLoading();
        // tradeId is null only when trade is null, a case onViewReady already returns on.
        final String tradeId = null != this.trade ? this.trade.getTradeId() : null;
        this.tradeService.loadTradeDetailList(tradeId, new ResponseCallback<GetTradeDetailListResponse>(this) {

            @Override
            public void onError(int errorCode, String errorMsg) {
                onLoadDetailFailed(errorMsg);
            }

            @Override
            public void onSuccess(GetTradeDetailListResponse response) {
                onDetailsLoaded(response.getDetailList());
            }
        });
    }

    private void onDetailsLoaded(List<TradeDetail> details) {
        this.dismissLoading();

        // An empty detail list is handled like a load error: a default message is shown and the
        // screen closes.
        if ((null == details) || (details.size() == 0)) {
            this.onLoadDetailFailed(null);
            return;
        }

        // Gifts are auto-examined before the owner policy is fetched, so they are marked before
        // the scan index or detail map exists.
        this.detailList = details;
        this.initScanHint();
        this.autoExamineGifts();
        this.loadStorageOwnerPolicy();
    }

    private void onLoadDetailFailed(String errorMsg) {
        this.dismissLoading();
        // Falls back to a fixed message when the server gives none, then closes the screen and
        // posts PickStartEvent.
        String message = StringUtils.isNotEmpty(errorMsg) ? errorMsg : this.getString(2131757595);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
        this.finish();

        EventBus.getDefault().post(new PickStartEvent());
    }

    private void loadStorageOwnerPolicy() {
        final String ownerId = null != this.trade ? this.trade.getOwnerId() : null;
        // Without an owner id the request is skipped and the flow continues with a null policy, so
        // the scan index is still built.
        if (StringUtils.isEmpty(ownerId)) {
            this.onPolicyLoaded(null);
            return;
        }

        this.showLoading();

        this.ownerRepository.fetchStorageOwnerPolicies(Collections.singletonList(ownerId), new ResponseCallback<GetStorageOwnerPolicyListResponse>(this) {
            @Override
            public void onError(int errorCode, String errorMsg) {
                // A failed policy fetch does not stop the check; it continues exactly as if no
                // policy existed.
                onPolicyLoaded(null);
            }

            @Override
            public void onSuccess(GetStorageOwnerPolicyListResponse response) {
                List<StorageOwnerPolicy> list = response.getPolicyList();
                // Only the first returned policy is used.
                StorageOwnerPolicy ownerPolicy = null != list && list.size() > 0 ? list.get(0) : null;
                onPolicyLoaded(ownerPolicy);
            }
        });
    }

    private void onPolicyLoaded(StorageOwnerPolicy ownerPolicy) {
        this.dismissLoading();
        this.ownerPolicy = ownerPolicy;
        // Order matters: the index must exist before refreshAll calls rebuildDetailMap, which
        // fills it. The submit dialog opens at once if everything is already examined.
        this.initScanAnalyzer();
        this.refreshAll();
        this.confirmIfAllExamined();
    }

    private void rebuildDetailMap() {
        // Rebuilds the map and the scan index from detailList. Each detail gets the default owner
        // id, a normalized inventory property and UNFINISHED status.
        this.detailMap = new HashMap<>();

        if (null != this.scanAnalyzer) {
            this.scanAnalyzer.clear();
        }
        // Owner id comes from the policy first, then the trade, else null.
        String defaultOwnerId = null != this.ownerPolicy ? this.ownerPolicy.getOwnerId() : null != this.trade ? this.trade.getOwnerId() : null;
        if (null != this.detailList && this.detailList.size() > 0) {
            for (int i = 0; i < this.detailList.size(); i++) {
                TradeDetail detail = this.detailList.get(i);
                detail.setOwnerId(defaultOwnerId);
                // Any inventory property other than the DEFECTIVE key becomes the NORMAL key.
                detail.setInventoryProperty(LocInvProperty.DEFECTIVE.key == detail.getInventoryProperty() ?
                        LocInvProperty.DEFECTIVE.key : LocInvProperty.NORMAL.key);
                // sortDetails keeps UNFINISHED lines in the unfinished group without rechecking
                // quantities, so these lines stay there until one is examined again.
                detail.setDetailStatus(DetailStatus.UNFINISHED.key);
                String key = detail.getDetailId();
                if (StringUtils.isNotEmpty(key)) {
                    this.detailMap.put(key, detail);
                }
                // 建立扫码索引
                if (null != this.scanAnalyzer) {
                    this.scanAnalyzer.add(detail);
                }
            }
        }
    }

    private void autoExamineGifts() {
        // 如果不需要那就不处理了
        if (!this.enableAutoExamineGift) {
            return;
        }
        if ((null == this.detailList) || (this.detailList.size() == 0)) {
            return;
        }

        for (TradeDetail detail : this.detailList) {
            // 拿出赠品
            if (!String.valueOf(GoodsType.GIFT.key).equalsIgnoreCase(detail.getGoodsType())) {
                continue;
            }
            // Marks the whole planned quantity as examined; isAuto then sets FINISHED in place
            // without moving the line or changing currentDetail.
            detail.setExaminedNum(detail.getNum());
            this.examineAndRefresh(detail, true);
        }
    }

    private void confirmIfAllExamined() {
        if (!this.isAllExamined()) {
            return;
        }
        // Every line is examined here, so the dialog shows the complete message and submit sends
        // false.
        this.hasUnfinished = false;
        this.showSubmitDialog();
    }

    private boolean isAllExamined() {
        // An empty list counts as not examined, so the submit dialog never opens on its own for
        // it.
        if ((null == this.detailList) || (this.detailList.size() == 0)) {
            return false;
        }
        for (TradeDetail detail : this.detailList) {
            // A line counts as done when examined is at least num. For example, num 5 with
            // examined 3 returns false, while examined 6 passes.
            if (NumberUtil.toInt(detail.getNum()) > NumberUtil.toInt(detail.getExaminedNum())) {
                return false;
            }
        }
        return true;
    }

    private void examineAndRefresh(TradeDetail detail, boolean isAuto) {
        // Sort first so the highlight, redraw and button colour all reflect the new order and
        // counts.
        this.detailList = this.sortDetails(detail, this.detailList, isAuto);
        this.refreshDetailItem(this.currentDetail);
        this.refreshAdapter();
        this.updateRightButton();
    }

    private void focusScanCode() {
        // Despite its name, this only hides the soft keyboard for the scan field.
        this.hideSoftInputFrom(this.mEtScanCode);
    }

    private void examineDetail(String detailId, String num) {
        // A missing or unknown id shows an error toast and changes nothing.
        TradeDetail detail = StringUtils.isNotEmpty(detailId) && (null != this.detailMap) ? this.detailMap.get(detailId) : null;
        // 详情不存在
        if (null == detail) {
            FeedbackUtils.showToastRes(this, 2131757597, Toast.LENGTH_SHORT);
            return;
        }
        // num replaces the examined count. Scans pass the old count plus the unit size; the dialog
        // passes the typed value.
        detail.setExaminedNum(num);
        // 排序并刷新
        this.examineAndRefresh(detail, false);
        // 验收完成？
        this.confirmIfAllExamined();
    }

    private void refreshAll() {
        // Total is computed before the map is rebuilt. A null current detail sorts without moving
        // any line.
        this.updateTotalNum();
        this.rebuildDetailMap();
        // 排个序
        this.examineAndRefresh(null, false);
        // 更新适配器
        this.refreshAdapter();
    }

    private void refreshDetailItem(TradeDetail detail) {
        if (null != this.adapter) {
            this.adapter.setSelectedDetail(detail);
        }
    }

    private void refreshAdapter() {
        this.adapter.setDetails(this.detailList);
        this.adapter.notifyDataSetChanged();
    }

    private List<TradeDetail> sortDetails(TradeDetail currentDetail, List<TradeDetail> originList, boolean isAuto) {
        // Builds a new list: the manually examined detail first, then unfinished lines, then
        // finished lines. For example, with A finished, B unfinished and C just examined, the
        // result is [C, B, A].
        List<TradeDetail> result = new ArrayList<>();
        List<TradeDetail> unfinishedList = new ArrayList<>();
        List<TradeDetail> finishedList = new ArrayList<>();
        if (null != currentDetail) {
            if (isAuto) {
                // Auto mode only marks the line FINISHED; it stays in originList and is placed by
                // the loop below.
                currentDetail.setDetailStatus(DetailStatus.FINISHED.key);
            } else {
                // 保存当前明细
                this.currentDetail = currentDetail;
                currentDetail.setDetailStatus(DetailStatus.TODO.key);
                // 当前明细移动到列表的第一条
                originList.remove(currentDetail);
                result.add(0, currentDetail);
            }
        }

        for (TradeDetail detail : originList) {
            // 未处理的数据
            if ((DetailStatus.NONE.key == detail.getDetailStatus()) || (DetailStatus.TODO.key == detail.getDetailStatus())) {
                // 已经完成
                if (this.getUnexaminedNum(detail) <= 0) {
                    detail.setDetailStatus(DetailStatus.FINISHED.key);
                    finishedList.add(detail);
                } else { // 未完成
                    detail.setDetailStatus(DetailStatus.UNFINISHED.key);
                    unfinishedList.add(detail);
                }
                continue;
            }
            if (detail.getDetailStatus() == DetailStatus.UNFINISHED.key) {
                unfinishedList.add(detail);
                continue;
            }
            if (detail.getDetailStatus() == DetailStatus.FINISHED.key) {
                finishedList.add(detail);
            }
        }

        if (unfinishedList.size() > 0) {
            result.addAll(unfinishedList);
        }
        if (finishedList.size() > 0) {
            result.addAll(finishedList);
        }

        return result;
    }

    private void showSubmitDialog() {
        // Message depends on hasUnfinished, so set it before calling this.
        this.confirmDialog.setMessageRes(this.hasUnfinished ? 2131755233 : 2131755312);
        this.confirmDialog.show();
    }

    private void submitSampleCheck() {
        if (null == this.trade) {
            return;
        }
        this.showLoading();
        // Sends the trade id, whether lines are still open, and the stock choice made in the
        // confirm dialog.
        this.tradeService.submitTradeSampleCheck(this.trade.getTradeId(), this.hasUnfinished, this.normalStock, new ResponseCallback<BaseResponse>(this) {
            @Override
            public void onError(int errorCode, String errorMsg) {
                onSubmitFailed(errorMsg);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                onSubmitSuccess();
            }
        });
    }

    private void updateTotalNum() {
        // Sum of planned num over all lines, each parsed with NumberUtil.toInt.
        int totalNum = 0;
        if (null != this.detailList && this.detailList.size() > 0) {
            for (TradeDetail detail : this.detailList) {
                totalNum += (1 * NumberUtil.toInt(detail.getNum()));
            }
        }
        this.mTvNum.setText(String.valueOf(totalNum));
    }

    private void updateRightButton() {
        // Colour shows whether every line is examined; the button stays clickable either way.
        if (isAllExamined()) {
            mTvRight.setTextColor(getResources().getColor(2131099743));
        } else {
            mTvRight.setTextColor(getResources().getColor(2131099720));
        }
    }

    private void onSubmitFailed(String errorMsg) {
        this.dismissLoading();

        // Uses the server message when present, otherwise a fixed text; the screen stays open.
        String msg = StringUtils.isNotEmpty(errorMsg) ? errorMsg : this.getString(2131757581);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
    }

    private void onSubmitSuccess() {
        this.dismissLoading();

        FeedbackUtils.showToastRes(this, 2131757582, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
        // Finishes and posts PickStartEvent, like a confirmed exit.
        this.finish();
        EventBus.getDefault().post(new PickStartEvent());
    }

    private void onSkuNumConfirmed(String locCode, String num, BaseModel model) {
        this.numEditDialog.dismiss();
        // model is the TradeDetail passed to showSku, so the cast holds; locCode is not used.
        String detailId = ((TradeDetail) model).getDetailId();
        this.examineDetail(detailId, num);
    }

    private void onExitCancel(View view) {
        this.exitDialog.dismiss();
    }

    private void onExitConfirm(View view) {
        this.exitDialog.dismiss();
        this.finish();

        EventBus.getDefault().post(new PickStartEvent());
    }

    private void onSelectNormal(View view) {
        this.normalStock = true;
    }

    private void onSelectDefective(View view) {
        this.normalStock = false;
    }

    private void onSubmitCancel(View view) {
        this.confirmDialog.dismiss();
    }

    private void onSubmitConfirm(View view) {
        // Dismisses before submitting so the loading state takes over the screen.
        this.confirmDialog.dismiss();
        this.submitSampleCheck();
    }

    private boolean onScanEditorAction(TextView view, int actionId, KeyEvent event) {
        if ((EditorInfo.IME_ACTION_DONE == actionId) ||
                ((null != event) && (KeyEvent.ACTION_UP == event.getAction()) && (KeyEvent.KEYCODE_ENTER == event.getKeyCode()))) {
            this.onScanSubmitted();
        }
        // Consumes every editor action, submitting only for IME done or an Enter key release.
        return true;
    }

    /**
     * hasUnfinished is recalculated here. confirmIfAllExamined clears it, because every detail is
     * examined when it shows the dialog.
     */
    private void confirmSubmit() {
        this.hasUnfinished = !this.isAllExamined();
        this.showSubmitDialog();
    }

    private void onScanSubmitted() {
        // Reads and trims the text, then clears the field before matching, so the next scan starts
        // empty; blank input is dropped.
        String code = null != this.mEtScanCode.getText() ? this.mEtScanCode.getText().toString().trim() : "";
        this.mEtScanCode.setText(null);
        this.hideKeyboard(this.mEtScanCode);

        if (StringUtils.isNotEmpty(code)) {
            this.analyzeScanCode(code);
        }
    }

    private void analyzeScanCode(String code) {
        // Matching happens only once the index exists; before onPolicyLoaded, scans are silently
        // ignored.
        this.dismissLoading();

        if (null != this.scanAnalyzer) {
            this.scanAnalyzer.match(code);
        }
    }

    private void initScanAnalyzer() {
        BarCodeIndex.Builder<TradeDetail> builder = new BarCodeIndex.Builder<>();
        builder.policy(this.ownerPolicy);
        // 扫码索引生成
        builder.keyProvider(new BarCodeIndex.KeyProvider<TradeDetail>() {

            @Override
            public String getKey(Object obj, String type) {
                // Builds an owner_second key for each source object, with "-1" as the default for
                // any part that is missing.
                String ownerId = "-1";
                String secondKey = "-1";

                if (obj instanceof Sku) {
                    Sku sku = (Sku) obj;
                    ownerId = null != sku.getOwnerId() ? sku.getOwnerId() : ownerId;
                    secondKey = null != sku.getBrandId() ? sku.getBrandId() : secondKey;
                } else if (obj instanceof StorageOwnerPolicy) {
                    StorageOwnerPolicy policy = (StorageOwnerPolicy) obj;
                    ownerId = null != policy.getOwnerId() ? policy.getOwnerId() : ownerId;
                    secondKey = "#";
                } else if (obj instanceof BarCodeFixedRule) {
                    BarCodeFixedRule rule = (BarCodeFixedRule) obj;
                    ownerId = null != rule.getOwnerId() ? rule.getOwnerId() : ownerId;
                    secondKey = type;
                }
                // A type of "#" forces "#" as the second part, for any object. For example, a Sku
                // with owner "A" and brand "B" gives parts "A" and "B" unless type is "#".
                return StringUtils.joinNonEmpty("_", ownerId, null == type || !type.equals("#") ? secondKey : "#");
            }

            @Override
            public Map<String, List<String>> getIndexKeys(TradeDetail detail) {
                Map<String, List<String>> keyMap = new HashMap<>();
                List<SkuFractUnit> skuFractUnitList = detail.getSkuFractUnitList();
                List<String> barCodeList = detail.getTotalBarCodeList();
                List<String> skuFuBarCodeList = new ArrayList<>();
                if (null != skuFractUnitList && 0 < skuFractUnitList.size()) {
                    for (SkuFractUnit skuFU : skuFractUnitList) {
                        skuFuBarCodeList.add(skuFU.getBarCode());
                    }
                }
                keyMap.put("barcode_priority_high", skuFuBarCodeList);
                keyMap.put("barcode_priority_low", barCodeList);
                return keyMap;
            }

            @Override
            public String getSuffix(TradeDetail detail) {
                // Detail id makes each line's index entries distinct even when lines share
                // barcodes.
                return detail.getDetailId();
            }
        });
        // 匹配回调
        builder.callback(new BarCodeIndex.MatchCallback<TradeDetail>() {

            @Override
            public void onNotFound(String code) {
                // 扫码没找到明细
                TradeSampleCheckActivity.this.onScanNotFound(code);
            }

            @Override
            public void onMultipleMatch(List<TradeDetail> detailList, String code) {
                TradeSampleCheckActivity.this.onMultipleMatch(detailList, code);
            }

            @Override
            public void onSingleMatch(TradeDetail detail, String code) {
                TradeSampleCheckActivity.this.examineByScan(detail, code);
            }
        });
        // Codes match regardless of letter case.
        builder.ignoreCase(true);
        this.scanAnalyzer = builder.build();
    }

    private void onScanNotFound(String code) {
        FeedbackUtils.showToastRes(this, 2131757408, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    private void onMultipleMatch(List<TradeDetail> detailList, String code) {
        // Picks the first candidate in list order that still has quantity left; if all are done,
        // it reports an error.
        TradeDetail matched = null;
        Iterator<TradeDetail> iterator = detailList.iterator();
        while (iterator.hasNext()) {
            TradeDetail detail = iterator.next();
            if (this.getUnexaminedNum(detail) > 0) {
                matched = detail;
                break;
            }
        }
        if (null == matched) {
            FeedbackUtils.showToastRes(this, 2131757598, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        } else {
            this.examineByScan(matched, code);
        }
    }

    private int getUnexaminedNum(TradeDetail detail) {
        if (null == detail) {
            return 0;
        }
        // Goes negative when examined exceeds num, for example num 3 with examined 5 gives -2;
        // callers treat zero or less as done.
        return NumberUtil.toInt(detail.getNum()) - NumberUtil.toInt(detail.getExaminedNum());
    }

    private void examineByScan(TradeDetail detail, String code) {
        int unexaminedNum = this.getUnexaminedNum(detail);
        if (unexaminedNum <= 0) {
            FeedbackUtils.showToastRes(this, 2131757598, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        // A scan counts the unit size of the code, not one. For example, num 10, examined 4 and
        // unit 6 gives 10, while unit 12 is rejected.
        String unitNum = BarCodeIndex.getSkuUnitSize(code, detail);
        if (NumberUtil.toInt(unexaminedNum) < NumberUtil.toInt(unitNum)) {
            FeedbackUtils.showToastRes(this, 2131757598, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        String detailId = detail.getDetailId();
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        // Adds the unit size to the current count and passes the new total, which examineDetail
        // stores as-is.
        examineDetail(detailId, String.valueOf(NumberUtil.toInt(detail.getExaminedNum()) + NumberUtil.toInt(unitNum)));
    }
}
