/*
 * Runs the picking screen for one bulk pick task: it reads warehouse and user policies, checks the
 * trade for exception trades, loads the task's pick details and owner policy, then builds barcode
 * indexes and lookup maps and shows the list. Each scan is routed by the pick verify mode to a
 * SKU/box barcode index or to a locator index. A matched detail goes through pickDetail and
 * submitPick, which update local counts and queue a server submission. Queued submissions run one
 * at a time; every success, failure or exception result advances the queue through
 * continueSubmitNewDetail. Child screens report back through EventBus events that update the same
 * detail objects, and the whole task is submitted once the user confirms.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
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
import com.valrabex.wms.android.event.SubmitLegalSnListEvent;
import com.valrabex.wms.android.event.select.SelectSkuEvent;
import com.valrabex.wms.android.event.trade.FinishPickEvent;
import com.valrabex.wms.android.event.trade.ConfirmExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.PickDetailListEvent;
import com.valrabex.wms.android.event.trade.SubmitPickSingleProduceBatchEvent;
import com.valrabex.wms.android.event.trade.EditPickSkuNumEvent;
import com.valrabex.wms.android.event.trade.PickSingleProduceBatchEvent;
import com.valrabex.wms.android.event.trade.IgnoreExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.InputBulkSnListEvent;
import com.valrabex.wms.android.event.trade.ReleaseTaskEvent;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.common.EditTextType;
import com.valrabex.wms.android.model.common.LocatorBoxModuleType;
import com.valrabex.wms.android.model.common.TradeCommitLog;
import com.valrabex.wms.android.model.goods.BoxRuleDetail;
import com.valrabex.wms.android.model.goods.GetBoxRuleDetailListResponse;
import com.valrabex.wms.android.model.goods.GoodsType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuFractUnit;
import com.valrabex.wms.android.model.inv.IllegalSerialNumber;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.storage.GetStorageOwnerPolicyListResponse;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.sys.LocatorBoxMode;
import com.valrabex.wms.android.model.trade.AllotScanTradeType;
import com.valrabex.wms.android.model.trade.BulkPickStatus;
import com.valrabex.wms.android.model.trade.BulkPickTodo;
import com.valrabex.wms.android.model.trade.BulkTrade;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.trade.GetExceptionTradeListResponse;
import com.valrabex.wms.android.model.trade.GetPickDetailPickedSizeResponse;
import com.valrabex.wms.android.model.trade.GetPickDetailResponse;
import com.valrabex.wms.android.model.trade.GetSnOuterBoxDetailResponse;
import com.valrabex.wms.android.model.trade.GetTradeSkuSnListResponse;
import com.valrabex.wms.android.model.trade.PickDetail;
import com.valrabex.wms.android.model.trade.PickVerifyMode;
import com.valrabex.wms.android.model.trade.SnOuterBoxDetail;
import com.valrabex.wms.android.model.trade.SnReturnObject;
import com.valrabex.wms.android.model.trade.SubmitAppendTradeSnListResponse;
import com.valrabex.wms.android.model.trade.SubmitBulkPickTaskLocInvChangeResponse;
import com.valrabex.wms.android.model.trade.SubmitBulkPickTaskResponse;
import com.valrabex.wms.android.model.trade.SubmitStatus;
import com.valrabex.wms.android.model.trade.TradeStatus;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.EditTextActivity;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.goods.SkuSelectorActivity;
import com.valrabex.wms.android.module.biz.stock.BulkInputSerialNumberActivity;
import com.valrabex.wms.android.module.biz.stock.HandleMultiSerialNumberExceptionActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.BoxRuleService;
import com.valrabex.wms.android.service2.BoxRuleServiceImpl;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.speech.SpeakTask;
import com.valrabex.wms.android.speech.TtsSpeaker;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.GoodsTextUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.DragViewHelper;
import com.valrabex.wms.android.widget.ExecutableEditText;
import com.valrabex.wms.android.widget.NoSnapSmoothScroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The lookup maps built by buildDetailIndex hold the same PickDetail objects as pickDetails, so
 * changing a detail found through a map also changes the row shown in the list.
 */
public class BulkPickActivity extends BaseActivity {


    /**
     * Read from the resources in onViewReady; speech only plays once the TTS engine reports that
     * this locale is available.
     */
    private Locale locale;//语音区域

    /**
     * Remote trade API for loading the task, its details and serial numbers and for every
     * submission; assigned in initServices.
     */
    private TradeRemoteApi bulkPickService;

    /**
     * Used to look up box rules when a scanned code matches no detail, and to record a box rule
     * once it has been picked.
     */
    private BoxRuleService boxRuleService;

    /**
     * Blocking dialog shown when a ReleaseTaskEvent names this task; it cannot be cancelled, and
     * confirming it closes the screen.
     */
    private CustomAlertDialog releaseTaskDialog;

    /**
     * Owner-level policy passed to the SKU barcode index and to the child pick screens; null when
     * there is no owner id, the fetch fails or the server returns no policy.
     */
    private StorageOwnerPolicy ownerPolicy;

    /**
     * Quantity dialog whose callback leads to onPickNumEdited; setLimit bounds it before each
     * show.
     */
    private SkuNumEditDialog editNumDialog;

    private CustomAlertDialog exitConfirmDialog;

    /**
     * Created only when speech is enabled; released and set to null in onDestroy.
     */
    private TtsSpeaker soundPlayer;

    /**
     * One reusable speech runnable; posting it again replaces any speech that is still pending on
     * the handler.
     */
    private SpeakTask playTask;

    /**
     * Final confirmation before the whole task is submitted; its message depends on whether every
     * detail is finished.
     */
    private CustomAlertDialog submitConfirmDialog;

    /**
     * Non-cancellable dialog shown when a detail flagged lock-illegal is reached; its OK button
     * reloads the server picked count for lockIllegalDetail.
     */
    private CustomAlertDialog lockIllegalDialog;

    /**
     * Index from barcodes to details: fraction-unit and box codes as high priority, other barcodes
     * as low priority. Built in initAnalyzers, so doSkuScan ignores scans until the owner policy
     * step has finished.
     */
    private BarCodeIndex<PickDetail> skuScanAnalyzer;

    /**
     * Index from locator codes to details, built next to skuScanAnalyzer and also null until then.
     */
    private BarCodeIndex<PickDetail> locatorScanAnalyzer;

    /**
     * Set from the storage policy in onViewReady and never changed afterwards, like the other
     * policy flags below.
     */
    private boolean enableSn = false;

    private boolean enableAutoPickGift = false;

    private boolean enableProduceBatchSn = false;

    private boolean enablePartlyFinished = false;

    private boolean enableDefectiveInventory = false;

    /**
     * True only when every loaded detail is defective; recomputed in onGetPickDetailSuccess.
     */
    private boolean allDefective = false;

    /**
     * Set when any loaded detail is defective and never reset in this class.
     */
    private boolean hasDefective = false;

    /**
     * Pending server submissions. The head is the one in flight and is removed only in
     * continueSubmitNewDetail. It is set to null in onDestroy, and the submit paths create a new
     * queue when they find it null.
     */
    private ConcurrentLinkedQueue<PickDetail> pickSubmittingModelQueue = new ConcurrentLinkedQueue<>();

    private PickDetailAdapter pickDetailsAdapter;

    /**
     * Recomputed by pickDetailFinished through changeDetailsStatus and adjustButtonStatus; it
     * decides whether the upload button asks for a full or a partial completion.
     */
    private boolean allFinished = false;

    /**
     * Becomes true once any detail has a positive picked count and is never cleared; it allows
     * partial completion and shortens the loop in pickDetailFinished.
     */
    private boolean hasPickedDetail = false;

    /**
     * Index of the first detail with total above picked, as found by the last pickDetailFinished
     * call; -1 when none is found.
     */
    private int firstUnfinishedIndex = -1;

    /**
     * Whether the list could scroll in either direction when last measured; the locate button
     * shows only when this is true.
     */
    private boolean canScrollList = false;

    /**
     * Set by refreshPickDetails so that the next updateLocateButton measures canScrollList again.
     */
    private boolean isCheckLastItem = false;

    private boolean speakLocatorEnabled = false;

    private boolean speechEnabled = false;

    private boolean speakSkuEnabled = false;

    private boolean localeAvailable = false;

    /**
     * Content type for the spoken SKU description; -1 when SKU speech is off.
     */
    private int speakContentType = -1;

    /**
     * Total picked units shown in the header. A box detail counts its picked boxes times its
     * skuNum, so 2 boxes of 12 count as 24.
     */
    private int submittedNum = 0;

    private boolean isShowMoreDetail = false;

    /**
     * A PickVerifyMode key. It falls back to LOC when the storage policy does not list the bulk
     * trade type among its allot scan trade types.
     */
    private int pickMode;

    /**
     * Detail that the last scan, event or dialog acted on. Several event handlers and
     * onPickNumEdited read it as their target or their base count.
     */
    private PickDetail currentDetail;

    /**
     * Non-zero only in the SKU_NUM and LOC_SKU_NUM modes. When a detail's remaining real balance
     * is above it, a scan opens the quantity dialog instead of submitting a unit count.
     */
    private int waitAllotGoodsSizeSpecialValue;

    /**
     * Box rule ids already picked on this screen; a rule scanned again is rejected in
     * onGetRuleSuccess.
     */
    private List<String> usedRuleIds;

    /**
     * The displayed list. changeDetailsStatus reorders it in place, and the adapter receives this
     * same list.
     */
    private List<PickDetail> pickDetails;

    private String ownerId;

    /**
     * Only its trade remark is read, for the remark row and the remark viewer.
     */
    private BulkTrade bulkTrade;

    /**
     * Maps generateDetailKey to the detail in pickDetails. Submissions, child screen results and
     * server callbacks use it to find the stored detail again.
     */
    private Map<String, PickDetail> pickDetailForProDetailKey;

    /**
     * Same keys mapped to "finished" or "unfinished". Being a LinkedHashMap, its order from
     * buildDetailIndex fixes the order rows keep inside each group when the list is rebuilt,
     * because later puts on an existing key keep its place.
     */
    private Map<String, String> finishedStatusMap;

    /**
     * SKU id to every SKU-type detail of that SKU in list order; onSelectSkuEvent uses it to pick
     * the first open one.
     */
    private Map<String, List<PickDetail>> tradeDetailForSkuMap;

    /**
     * SKU id to the distinct details of that SKU; the serial number and outer box lookups resolve
     * SKU ids through it.
     */
    private Map<String, List<PickDetail>> detailForProDetailMap;

    /**
     * Detail whose lock-illegal dialog is showing; cleared again in onPickedSizeLoaded when the
     * server count matches.
     */
    private PickDetail lockIllegalDetail;

    /**
     * Last code sent through doPickSku. The asynchronous serial number callbacks and
     * getScanPickNum read it later; locator scans do not change it.
     */
    private String scanCode;
    private BulkPickTodo pickTodo;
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
    @BindView(R.id.iv_completed)
    ImageView mIvCompleted;
    @BindView(R.id.tv_sn)
    TextView mTvSn;
    @BindView(R.id.tv_picked_num)
    TextView mTvPickedNum;
    @BindView(R.id.tv_sku_num)
    TextView mTvSkuNum;
    @BindView(R.id.tv_inv_prop)
    TextView mTvInvProp;
    @BindView(R.id.tv_trade_no)
    TextView mTvTradeNo;
    @BindView(R.id.tv_pick_area)
    TextView mTvPickArea;
    @BindView(R.id.layout_trade_remark)
    View mLayoutTradeRemark;
    @BindView(R.id.tv_trade_remark)
    TextView mTvTradeRemark;
    @BindView(R.id.layout_extra_info)
    View mLayoutExtraInfo;
    @BindView(R.id.iv_expand)
    ImageView mIvExpand;
    @BindView(R.id.layout_expand)
    View mLayoutExpand;
    @BindView(R.id.rv_pick_detail_list)
    RecyclerView mRvPickDetailList;
    @BindView(R.id.iv_locate)
    ImageView mIvLocate;
    /**
     * Scan input field; both its execute watcher and its Done/Enter action call doScan.
     */
    @BindView(R.id.et_scan_code)
    ExecutableEditText mEtScanCode;
    @BindView(R.id.layout_extra)
    View mLayoutExtra;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Active inventory property (good or bad); scans only match details with this property.
     * onGetPickDetailSuccess sets it from the loaded details.
     */
    private int invPropertyMode = LocInvProperty.NORMAL.key;

    /**
     * Key to the last request whose submission failed or returned exception trades; created on the
     * first submitPendSkuOrder call.
     */
    private Map<String, PickDetail> lockedSkuMap;

    /**
     * From the user profile. When on, a SKU-mode scan is first tried as a serial number and then
     * as an outer box label before it is treated as a barcode.
     */
    private boolean enableGoodsSnRemark = false;

    /**
     * From the user profile; lets the quantity dialog be opened in the SKU_NUM, SKU_TYPE and LOC
     * modes without scanning first.
     */
    private boolean editNumWithoutScan = false;

    /**
     * With SKU_NUM mode and the STORAGE_INV value, an unmatched code is looked up as a box rule
     * barcode.
     */
    private int locatorBoxMode;

    public static void start(Context context, BulkTrade trade, BulkPickTodo pickTodo, String ownerId) {
        Intent intent = new Intent(context, BulkPickActivity.class);
        intent.putExtra("trade", trade);
        intent.putExtra("pickTodo", pickTodo);
        intent.putExtra("ownerId", ownerId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return 2131492970;
    }

    /**
     * Bound to touches on the back icon, the list and the scan field. The hide is posted so it
     * runs after the touch has been handled, and false is returned so the view still gets the
     * touch.
     */
    @OnTouch({R.id.iv_left, R.id.rv_pick_detail_list, R.id.et_scan_code})
    public boolean hideKeyboard(View view) {
        view.post(new Runnable() {
            @Override
            public void run() {
                focusScanCode();
            }
        });
        return false;
    }

    /**
     * Runs on the main thread because it shows dialogs; it does nothing while a
     * BulkPickScanActivity is on the activity stack.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseTaskEvent(ReleaseTaskEvent event) {
        if (AppManager.getInstance().findActivity(BulkPickScanActivity.class) != null) return;
        onReleaseBulkPickTask(event.getText());
    }

    /**
     * Chosen in this order: the produce-batch screen (without the isLegalPick check), then the
     * legality gate, then serial number entry, and finally the quantity dialog.
     */
    @Subscribe
    public void onEditPickSkuNumEvent(EditPickSkuNumEvent event) {
        PickDetail detail = currentDetail = event.getPickDetail();
        if (enableProduceBatchSn && detail.getEnableProduceBatchSn() && currentDetail.getType() == LocInvType.SKU.key && isPick()) {
            singleProBatch(currentDetail);
            return;
        }

        if (!isLegalPick()) return;
        if (currentDetail.getType() == LocInvType.SKU.key && enableGoodsSnRemark && enableSn && currentDetail.getEnableSn()) {
            addSerialNumber(currentDetail);
            return;
        }

        showNumEditDialog(currentDetail);
    }

    /**
     * Works on a deep copy so the batch screen cannot change the stored detail. In any mode other
     * than LOC, SKU_TYPE and LOC_SKU_TYPE the copy carries the remaining amount: pickNum 10 with
     * pickedNum 4 gives "6".
     */
    private void singleProBatch(PickDetail currentPickSkuModel) {
        PickDetail pickDetail = BeanCopyUtils.deepCopy(currentPickSkuModel);
        int balanceNum = NumberUtil.toInt(pickDetail.getPickNum()) - NumberUtil.toInt(pickDetail.getPickedNum());
        if (PickVerifyMode.LOC.key != pickMode && PickVerifyMode.SKU_TYPE.key != pickMode && PickVerifyMode.LOC_SKU_TYPE.key != pickMode) {
            pickDetail.setPickNum(String.valueOf(balanceNum));
        } else {
            pickDetail.setPickNum(currentPickSkuModel.getPickNum());
        }
        BulkPickSingleProduceBatchActivity.start(this, pickMode, hasDefective, allDefective, pickTodo, pickDetail, ownerPolicy);
    }

    /**
     * Does nothing while a BulkPickScanActivity is open; otherwise it opens the batch screen under
     * the same conditions as onEditPickSkuNumEvent.
     */
    @Subscribe
    public void onPickSingleProduceBatchEvent(PickSingleProduceBatchEvent event) {
        if (AppManager.getInstance().findActivity(BulkPickScanActivity.class) != null) return;
        PickDetail detail = currentDetail = event.getPickDetail();
        if (enableProduceBatchSn && detail.getEnableProduceBatchSn() && currentDetail.getType() == LocInvType.SKU.key && isPick()) {
            singleProBatch(currentDetail);
        }
    }

    /**
     * Closes this screen and posts FinishPickEvent, the same as confirming an exception trade.
     */
    @Subscribe
    public void onIgnoreExceptionTradeEvent(IgnoreExceptionTradeEvent event) {
        finish();
        EventBus.getDefault().post(new FinishPickEvent());
    }

    @Override
    protected void onLoginSucceed(LoginResponse loginResponse) {
        finish();
    }

    @Override
    protected void onViewReady() {
        if (pickTodo == null) return;
        locale = getResources().getConfiguration().locale;
        speakSkuEnabled = settings.isEnableBatchPickSkuVoiceReport();
        speakLocatorEnabled = settings.isEnableBatchPickLocVoiceReport();
        speechEnabled = speakLocatorEnabled || speakSkuEnabled;
        speakContentType = speechEnabled && speakSkuEnabled ? settings.getBatchPickVoiceReportType() : -1;

        StoragePolicy storagePolicy = storageStore.getStoragePolicy();
        UserProfile userModel = sessionStore.getUserProfile();
        enableSn = storagePolicy != null && storagePolicy.getEnableSn();
        enableAutoPickGift = storagePolicy != null && storagePolicy.getEnableAutoPickGift();
        // A missing or empty policy value leaves an empty list, so pickMode becomes LOC whatever
        // verify mode the policy sets.
        String allBatchValue = storagePolicy != null ? storagePolicy.getAllotScanTradeTypes() : null;
        List<String> allotScanTradeTypes = new ArrayList<>();
        allotScanTradeTypes = StringUtils.isNotEmpty(allBatchValue) ? StringUtils.splitByComma(allBatchValue) : allotScanTradeTypes;
        pickMode = storagePolicy != null && allotScanTradeTypes.contains(String.valueOf(AllotScanTradeType.BULK_TRADE.key)) ? storagePolicy.getPickVerifyMode() : PickVerifyMode.LOC.key;

        waitAllotGoodsSizeSpecialValue = storagePolicy != null && (pickMode == PickVerifyMode.LOC_SKU_NUM.key || pickMode == PickVerifyMode.SKU_NUM.key) ? storagePolicy.getWaitAllotGoodsSizeSpecialValue() : 0;
        enableProduceBatchSn = storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn();
        enablePartlyFinished = storagePolicy != null && storagePolicy.getEnableBulkTradePartlyFinished();
        enableDefectiveInventory = storagePolicy != null && storagePolicy.getEnableDefectiveInventory();
        enableGoodsSnRemark = userModel != null && userModel.getEnableGoodsSnCustomRemark();
        editNumWithoutScan = userModel != null && userModel.getEnableEditPickNumWithoutScan();
        locatorBoxMode = storagePolicy != null ? storagePolicy.getLocatorBoxMode() : LocatorBoxMode.LOC_INV.key;

        // The adapter is created in initListeners; the null check covers a call that runs before
        // it exists.
        if (pickDetailsAdapter != null) {
            pickDetailsAdapter.setCheckable(enableDefectiveInventory);
        }

        // The good/bad toggle stays visible only when defective inventory is on and the mode is
        // SKU_TYPE, SKU_NUM or another mode outside the three locator modes.
        if (!enableDefectiveInventory || pickMode == PickVerifyMode.LOC.key || pickMode == PickVerifyMode.LOC_SKU_TYPE.key || pickMode == PickVerifyMode.LOC_SKU_NUM.key) {
            mTvInvProp.setVisibility(View.GONE);
        }

        updateScanHint();
        updateExtraVisibility();
        bindHeader();

        loadExceptionTrades();
        if (speechEnabled) {
            initSoundPlayer();
        }
    }

    /**
     * Any other mode value leaves the hint unchanged.
     */
    private void updateScanHint() {
        if (PickVerifyMode.SKU_TYPE.key == pickMode || PickVerifyMode.SKU_NUM.key == pickMode) {
            mEtScanCode.setHint(R.string.scan_sku_hint);
        } else if (PickVerifyMode.LOC.key == pickMode || PickVerifyMode.LOC_SKU_TYPE.key == pickMode || PickVerifyMode.LOC_SKU_NUM.key == pickMode) {
            mEtScanCode.setHint(R.string.scan_locator_hint);
        }
    }

    /**
     * Applies results from the scan page. Each returned detail is matched to the stored one by key
     * and the header total moves by the change in picked count; for a box that changes from 2 to 5
     * with skuNum 12, that is 36. Unmatched details are skipped.
     */
    @Subscribe
    public void onSubmitPickScanEvent(PickDetailListEvent event) {
        List<PickDetail> realWorkPickDetailsList = event.getPickDetails();

        if (realWorkPickDetailsList == null || realWorkPickDetailsList.size() == 0) return;
        List<PickDetail> modifiedTaskSkuList = new ArrayList<>();
        for (PickDetail pickDetail : realWorkPickDetailsList) {
            int type = pickDetail.getType();
            PickDetail oldPickDetailModel = pickDetailForProDetailKey.get(generateDetailKey(pickDetail));
            if (oldPickDetailModel == null) continue;
            int offset = 0;
            if (LocInvType.SKU.key == type) {
                offset = NumberUtil.toInt(pickDetail.getPickedNum()) - NumberUtil.toInt(oldPickDetailModel.getPickedNum());
            } else if (LocInvType.BOX.key == type) {
                offset = (NumberUtil.toInt(pickDetail.getPickedNum()) - NumberUtil.toInt(oldPickDetailModel.getPickedNum())) * NumberUtil.toInt(pickDetail.getSkuNum());
            }
            changePickedSkuNum(offset);

            // The returned values replace the stored ones, so the scan page's counts win over
            // local ones.
            oldPickDetailModel.setTotalNum(pickDetail.getTotalNum());
            oldPickDetailModel.setPickedNum(pickDetail.getPickedNum());
            oldPickDetailModel.setPickNum(pickDetail.getPickNum());
            oldPickDetailModel.setIsIllegal(pickDetail.getIsIllegal());
            oldPickDetailModel.setSnList(pickDetail.getSnList());
            modifiedTaskSkuList.add(pickDetail);
        }
        // The returned objects, not the stored ones, are passed on as the changed list.
        changeDetailsStatus(modifiedTaskSkuList, false);
        speakerNextPickLocator(false, modifiedTaskSkuList);
        adjustButtonStatus();
        if (allFinished) {
            showSubmitDialog(true);
        }
    }

    @Subscribe
    public void onConfirmExceptionTradeEvent(ConfirmExceptionTradeEvent exceptionTradeListHolder) {
        finish();
        EventBus.getDefault().post(new FinishPickEvent());
    }

    @Override
    protected void initServices() {
        super.initServices();
        bulkPickService = TradeRepositoryImpl.getInstance();
        boxRuleService = BoxRuleServiceImpl.getInstance();
    }

    /**
     * Toolbar setup: back icon on the left, upload text on the right in grey until allFinished
     * turns it yellow.
     */
    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_activity_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.warehouse_name_pick);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.system_upload);
        mTvRight.setTextColor(getResources().getColor(R.color.system_grey9));
        mTvRight.setVisibility(View.VISIBLE);
    }

    /**
     * Builds every dialog, the list adapter and the scan field handlers. This must run before
     * onViewReady's load chain finishes, because that chain uses the adapter and the dialogs.
     */
    @Override
    protected void initListeners() {
        releaseTaskDialog = new CustomAlertDialog(this);
        releaseTaskDialog.setTitleRes(R.string.system_warmprompt);
        releaseTaskDialog.setMessageRes(R.string.picking_stop_tips);
        releaseTaskDialog.setPositiveButton(R.string.system_alert_ok, v -> onConfirmExpiredBulkPickTask(v));
        releaseTaskDialog.setCancelable(false);
        releaseTaskDialog.setCanceledOnTouchOutside(false);

        editNumDialog = new SkuNumEditDialog(this, getString(R.string.scan_unit_num));
        editNumDialog.setShowLocator(true);
        editNumDialog.setCallback((stockQuantity, skuEditNum, skuModel) -> onPickNumEdited(stockQuantity, skuEditNum, skuModel));

        exitConfirmDialog = new CustomAlertDialog(this);
        exitConfirmDialog.setTitleRes(R.string.dialog_title_exit);
        exitConfirmDialog.setMessageRes(R.string.examine_whether_exit);
        exitConfirmDialog.setNegativeButton(R.string.system_alert_cancel, v -> onExitDialogCancel(v));
        exitConfirmDialog.setPositiveButton(R.string.system_alert_ok, v -> {
            onExitDialogConfirm(v);
        });

        submitConfirmDialog = new CustomAlertDialog(this);
        submitConfirmDialog.setTitleRes(R.string.sure_want_complete);
        submitConfirmDialog.setNegativeButton(R.string.system_alert_cancel, v -> onSubmitCancel(v));
        submitConfirmDialog.setPositiveButton(R.string.system_alert_ok, v -> {
            onSubmitConfirm(v);
        });

        lockIllegalDialog = new CustomAlertDialog(this);
        lockIllegalDialog.setTitleRes(R.string.system_hint);
        lockIllegalDialog.setMessageRes(R.string.bulk_trade_locked_illegal);
        lockIllegalDialog.setPositiveButton(R.string.system_alert_ok, v -> {
            onLockIllegalDialogPositiveClick(v);
        });
        lockIllegalDialog.setCancelable(false);
        lockIllegalDialog.setCanceledOnTouchOutside(false);

        mRvPickDetailList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvPickDetailList.setHasFixedSize(true);
        pickDetailsAdapter = new PickDetailAdapter(this);
        pickDetailsAdapter.setUseKeys(true);
        mRvPickDetailList.setAdapter(pickDetailsAdapter);
        DragViewHelper.bindDrag(mIvLocate, settings, DragViewHelper.DragViewType.BULK_PICK_LOCATE);
        mEtScanCode.setExecutableArea(2);
        mEtScanCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onContentChanged(EditText editText) {

            }

            @Override
            public void onExecute(EditText editText) {
                doScan();
            }
        });

        // Enter counts only on key-up, so one key press runs one scan; returning true consumes the
        // action.
        mEtScanCode.setOnEditorActionListener((v, actionId, event) -> {
            if (EditorInfo.IME_ACTION_DONE == actionId || event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
                doScan();
            }
            return true;
        });
        // Focus starts in the scan field so input goes there from the beginning.
        mEtScanCode.requestFocus();

        updateExtraInfo();
    }

    /**
     * Any extra may be null; onViewReady then stops early if pickTodo is missing.
     */
    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            bulkTrade = (BulkTrade) intent.getSerializableExtra("trade");
            pickTodo = (BulkPickTodo) intent.getSerializableExtra("pickTodo");
            ownerId = intent.getStringExtra("ownerId");
        }
    }

    /**
     * Mapped key that clicks the back area only when it is visible, enabled and clickable.
     */
    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    /**
     * Mapped key for the upload area. onLoadingShown makes that area unclickable, so this key does
     * nothing while a request is loading.
     */
    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @OnClick(R.id.layout_left)
    public void back() {
        onBackPressed();
    }

    /**
     * Full completion when all details are finished, partial completion when the policy allows it
     * and something has been picked; otherwise a toast asks the user to keep picking.
     */
    @OnClick(R.id.layout_right)
    public void submit() {
        if (isLoadingShowing()) {
            return;
        }
        if (allFinished) {
            showSubmitDialog(true);
        } else if (enablePartlyFinished && hasPickedDetail) {
            showSubmitDialog(false);
        } else {
            FeedbackUtils.showToastRes(this, R.string.picking_unfinished_task, Toast.LENGTH_SHORT);
        }
    }

    @OnClick(R.id.layout_expand)
    public void toggleExtraInfo() {
        isShowMoreDetail = !isShowMoreDetail;
        updateExtraInfo();
    }

    /**
     * Switches between good (NORMAL) and bad (DEFECTIVE); scans only match rows of the active property.
     */
    @OnClick(R.id.tv_inv_prop)
    public void toggleMode() {
        // Any other value leaves the mode and the label unchanged.
        int mode = invPropertyMode;
        if (mode == LocInvProperty.NORMAL.key) {
            invPropertyMode = LocInvProperty.DEFECTIVE.key;
            mTvInvProp.setText(R.string.bad);
        } else if (mode == LocInvProperty.DEFECTIVE.key) {
            invPropertyMode = LocInvProperty.NORMAL.key;
            mTvInvProp.setText(R.string.good);
        }
    }

    /**
     * Does nothing when the trade has no remark; otherwise it opens the remark in EditTextActivity
     * as a trade remark.
     */
    @OnClick(R.id.layout_trade_remark)
    public void viewTradeRemark() {
        hideKeyboard(mEtScanCode);
        String tradeRemark = bulkTrade != null ? bulkTrade.getTradeRemark() : null;
        if (StringUtils.isEmpty(tradeRemark)) return;
        showLoading();
        EditTextActivity.startEditor(this, EditTextType.TRADE_REMARK.key, tradeRemark, 200, true);
        dismissLoading();
    }

    /**
     * Smooth-scrolls to the row above the first unfinished detail.
     */
    @OnClick(R.id.iv_locate)
    public void locateUnFinishedDetail() {
        scrollToUnfinished(true);
    }

    /**
     * Back always asks for confirmation; only the dialog's OK closes the screen.
     */
    @Override
    public void onBackPressed() {
        exitConfirmDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate; playSpeech and onDestroy skip their handler work while
        // it is null.
        handler = new Handler();
        super.onCreate(savedInstanceState);
    }

    /**
     * Speech is re-initialised on resume and stopped on pause only when some voice report is
     * enabled.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (speechEnabled) {
            resumeSound();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (speechEnabled) {
            stopSound();
        }
    }

    @Override
    protected void onDestroy() {
        // The queue is cleared before teardown; the submit paths create a new one if a late
        // callback needs it.
        pickSubmittingModelQueue = null;
        super.onDestroy();
        if (speechEnabled) {
            releaseSound();
        }
        if (handler != null) {
            // Removes any pending speech from the handler before the player references are
            // dropped.
            handler.removeCallbacks(playTask);
            playTask = null;
            soundPlayer = null;
        }
    }

    /**
     * Reacts only when the code equals this task's number, ignoring case. The other dialogs are
     * hidden first so the blocking release dialog is the only one left, with an error sound.
     */
    private void onReleaseBulkPickTask(final String code) {
        if (this.pickTodo != null && !StringUtils.isEmpty(this.pickTodo.getTaskNo()) && !StringUtils.isEmpty(code) && code.equalsIgnoreCase(this.pickTodo.getTaskNo())) {
            if (editNumDialog != null && editNumDialog.isShowing()) {
                editNumDialog.hide();
            }
            if (submitConfirmDialog != null && submitConfirmDialog.isShowing()) {
                submitConfirmDialog.hide();
            }
            if (exitConfirmDialog != null && exitConfirmDialog.isShowing()) {
                exitConfirmDialog.hide();
            }
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            releaseTaskDialog.show();
        }
    }

    /**
     * Receives the choice from SkuSelectorActivity. For a SKU, currentDetail becomes the first
     * open, non-submitting detail of that SKU, while pickDetail still acts on the chosen object
     * with the last scanned code.
     */
    @Subscribe
    public void onSelectSkuEvent(SelectSkuEvent holder) {
        if (AppManager.getInstance().findActivity(BulkPickScanActivity.class) != null) return;
        PickDetail sku = (PickDetail) holder.getSku();
        int type = sku.getType();
        String id = null;
        if (LocInvType.SKU.key == type) {
            id = sku.getSkuId();
        } else if (LocInvType.BOX.key == type) {
            id = sku.getBoxRuleId();
        }
        if (StringUtils.isEmpty(id)) return;
        if (LocInvType.SKU.key == type) {
            List<PickDetail> pickDetails = tradeDetailForSkuMap.get(sku.getSkuId());
            if (pickDetails != null && pickDetails.size() > 0) {
                for (PickDetail pickDetail : pickDetails) {
                    if (pickDetail.getTotalNum().equalsIgnoreCase(pickDetail.getPickedNum()) || pickDetail.isSubmitting()) {
                        continue;
                    }
                    currentDetail = pickDetail;
                    break;
                }
            }
        } else {
            currentDetail = sku;
        }
        pickDetail(sku, scanCode);
    }

    /**
     * Adds the reported serial numbers to currentDetail's list without duplicates and submits
     * their count. It is ignored while the serial input screen or the scan page is still open.
     */
    @Subscribe
    public void onSubmitLegalSnListEvent(SubmitLegalSnListEvent holder){
        if (currentDetail == null) return;
        if (AppManager.getInstance().findActivity(BulkInputSerialNumberActivity.class) != null)
            return;
        if (AppManager.getInstance().findActivity(BulkPickScanActivity.class) != null) return;
        List<SerialNumber> snList = holder.getSerialNumbers();

        List<SerialNumber> currentSnList = currentDetail.getSnList();
        if (currentSnList == null) {
            currentSnList = new ArrayList<>();
        }
        for (SerialNumber serialNumber : snList) {
            if (!currentSnList.contains(serialNumber)) {
                currentSnList.add(serialNumber);
            }
        }
        currentDetail.setSnList(currentSnList);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);

        submitPick(currentDetail, String.valueOf(snList.size()), snList);
    }

    /**
     * The event key is used as the quantity to submit, and its serial list replaces
     * currentDetail's list.
     */
    @Subscribe
    public void onInputBulkSnListEvent(InputBulkSnListEvent event) {
        if (AppManager.getInstance().findActivity(BulkPickScanActivity.class) != null) return;

        String updateDetailQty = event.getKey();
        List<SerialNumber> skuSnModelList = event.getSerialNumbers();
        currentDetail.setSnList(skuSnModelList);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        submitPick(currentDetail, updateDetailQty, null);
    }

    /**
     * Ignored while the batch screen is still open. The change in picked count moves the header
     * total, as in onSubmitPickScanEvent.
     */
    @Subscribe
    public void onSubmitPickSingleProduceBatchEvent(SubmitPickSingleProduceBatchEvent event) {
        if (AppManager.getInstance().findActivity(BulkPickSingleProduceBatchActivity.class) != null)
            return;
        PickDetail source = event.getPickDetail();
        if (source == null) return;
        List<PickDetail> modifiedTaskBatchDetailList = new ArrayList<>();
        int type = source.getType();
        PickDetail oldBatchDetail = pickDetailForProDetailKey.get(generateDetailKey(source));
        if (oldBatchDetail == null) return;
        int num = 0;
        if (LocInvType.SKU.key == type) {
            num = NumberUtil.toInt(source.getPickedNum()) - NumberUtil.toInt(oldBatchDetail.getPickedNum());
        } else if (LocInvType.BOX.key == type) {
            num = (NumberUtil.toInt(source.getPickedNum()) - NumberUtil.toInt(oldBatchDetail.getPickedNum())) * NumberUtil.toInt(source.getSkuNum());
        }
        changePickedSkuNum(num);
        oldBatchDetail.setTotalNum(source.getTotalNum());
        oldBatchDetail.setPickedNum(source.getPickedNum());

        // In the type modes pickNum is copied. In the other modes it becomes picked plus the batch
        // screen's pickNum: picked 4 with pickNum 2 gives "6".
        if (PickVerifyMode.LOC.key == pickMode || PickVerifyMode.SKU_TYPE.key == pickMode || PickVerifyMode.LOC_SKU_TYPE.key == pickMode) {
            oldBatchDetail.setPickNum(source.getPickNum());
        } else {
            oldBatchDetail.setPickNum(String.valueOf(NumberUtil.toInt(source.getPickedNum()) + NumberUtil.toInt(source.getPickNum())));
        }

        oldBatchDetail.setIsIllegal(source.getIsIllegal());
        oldBatchDetail.setSnList(source.getSnList());
        modifiedTaskBatchDetailList.add(source);
        changeDetailsStatus(modifiedTaskBatchDetailList, false);
        speakerNextPickLocator(false, modifiedTaskBatchDetailList);
        adjustButtonStatus();
        if (allFinished) {
            showSubmitDialog(true);
        }
    }

    /**
     * Records the rule as used for stock out on this task; neither result changes anything on this
     * screen.
     */
    private void commitRuleId(String ruleId) {
        boxRuleService.operateLocatorBox(ruleId, LocatorBoxModuleType.STOCK_OUT.value, TradeCommitLog.PDA_BULK_PICK.viewName, pickTodo.getTaskNo(), true, new ResponseCallback<BaseResponse>(this) {

            @Override
            public void onError(int errCode, String errMsg) {

            }

            @Override
            public void onSuccess(BaseResponse responseBO) {

            }
        });
    }

    /**
     * An empty id is turned into null, so it matches only if null was recorded.
     */
    private boolean containsRuleId(String ruleId) {
        if (!StringUtils.isNotEmpty(ruleId)) {
            ruleId = null;
        }
        return usedRuleIds != null && usedRuleIds.contains(ruleId);
    }

    /**
     * More than one rule for the same box code is reported as ambiguous by onGetRuleSuccess.
     */
    private boolean isMultiRule(List<BoxRuleDetail> detailList) {
        return detailList != null && detailList.size() > 1;
    }


    private void stopSound() {
        if (soundPlayer != null) {
            soundPlayer.stop();
        }
    }

    private void initSoundPlayer() {
        if (soundPlayer == null) {
            soundPlayer = new TtsSpeaker(getApplicationContext(), status -> {
                onInitSpeechEngine(status);
            });
        }
    }

    /**
     * localeAvailable stays false unless the engine starts and supports the locale, and
     * speakerNextPickLocator stays silent while it is false.
     */
    private void onInitSpeechEngine(int status) {
        if (status == TextToSpeech.SUCCESS) {
            localeAvailable = locale != null && soundPlayer.isLocaleAvailable(locale);
        }
    }


    private void resumeSound() {
        if (soundPlayer != null) {
            soundPlayer.ensureInitialized();
        }
    }

    /**
     * The field is cleared before routing so the next scan starts empty. An empty code, or a mode
     * outside both groups, does nothing.
     */
    private void doScan() {
        String code = mEtScanCode.getText() != null ? mEtScanCode.getText().toString().trim() : "";
        mEtScanCode.setText(null);
        hideKeyboard(mEtScanCode);
        if (StringUtils.isNotEmpty(code) && (PickVerifyMode.SKU_TYPE.key == pickMode || PickVerifyMode.SKU_NUM.key == pickMode)) {
            doPickSku(code);
            return;
        }
        if (StringUtils.isNotEmpty(code) && (PickVerifyMode.LOC.key == pickMode || PickVerifyMode.LOC_SKU_TYPE.key == pickMode || PickVerifyMode.LOC_SKU_NUM.key == pickMode)) {
            doPickLocator(code);
        }
    }

    /**
     * The code is kept in scanCode because the serial number and outer box callbacks come back
     * later and need it.
     */
    private void doPickSku(String code) {
        scanCode = code;

        if (enableGoodsSnRemark) {
            getSkuSn(code);
        } else {
            doSkuScan(code);
        }
    }

    /**
     * Asks the server whether the code is a serial number of this trade with the active property;
     * onGetSkuSn falls back to the outer box lookup and then to barcode matching.
     */
    private void getSkuSn(String code) {
        if (pickTodo == null) return;
        showLoading();
        List<String> tradeIdList = new ArrayList<>();
        tradeIdList.add(pickTodo.getTradeId());
        bulkPickService.loadTradeSkuSnListByCount(code, tradeIdList, invPropertyMode, new ResponseCallback<GetTradeSkuSnListResponse>(this) {
            @Override
            public void onSuccess(GetTradeSkuSnListResponse tradeSkuSnListResponse) {
                List<SnReturnObject> snReturnObjectList = tradeSkuSnListResponse.getSnReturnObjectList();
                onGetSkuSn(snReturnObjectList);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                onGetSkuSnFailed(errMsg);
            }
        });
    }

    /**
     * Looks the code up as an outer box label that holds serial-numbered goods.
     */
    private void getSkuOuterBox(String code) {
        if (pickTodo == null) return;
        showLoading();
        bulkPickService.loadSnOuterBoxDetail(null, code, new ResponseCallback<GetSnOuterBoxDetailResponse>(this) {
            @Override
            public void onError(int errCode, String errMsg) {
                onGetSkuOuterBoxFailed(errMsg);
            }

            @Override
            public void onSuccess(GetSnOuterBoxDetailResponse getSnOuterBoxDetailResponse) {
                List<SnOuterBoxDetail> snOuterBoxDetailList = getSnOuterBoxDetailResponse.getDetailList();
                onGetSkuOuterBox(snOuterBoxDetailList);
            }
        });
    }

    /**
     * An empty result falls back to plain barcode matching. Otherwise the first entry's SKU picks
     * the first stored detail of that SKU, and a box holding more serial numbers than its real
     * balance is rejected: 5 serial numbers against a balance of 3 fail.
     */
    private void onGetSkuOuterBox(List<SnOuterBoxDetail> snOuterBoxDetailList) {
        dismissLoading();
        if (snOuterBoxDetailList == null || snOuterBoxDetailList.size() == 0) {
            doSkuScan(scanCode);
            return;
        }
        List<PickDetail> pickDetails = detailForProDetailMap.get(snOuterBoxDetailList.get(0).getSkuId());
        if (pickDetails == null || pickDetails.size() == 0) {
            onGetSkuOuterBoxFailed(null);
            return;
        }
        PickDetail pickDetail = pickDetails.get(0);
        if (snOuterBoxDetailList.size() > NumberUtil.toInt(pickDetail.getRealBalanceNum())) {
            // goods not enough
            onGetSkuOuterBoxFailed(getString(R.string.error_sn_outer_box_not_match));
            return;
        }
        boolean isLegal = true;
        int illegalNum = 0;
        List<SerialNumber> snList = pickDetail.getSnList();
        List<String> snCodeList = new ArrayList<>();
        if (snList != null && snList.size() > 0) {
            for (SerialNumber serialNumber : snList) {
                snCodeList.add(serialNumber.getSn());
            }
        }
        List<SerialNumber> skuSnList = new ArrayList<>();
        for (SnOuterBoxDetail snOuterBoxDetail : snOuterBoxDetailList) {
            String sn = snOuterBoxDetail.getSnCode();
            String customSn = snOuterBoxDetail.getSnCustomCode();
            SerialNumber serialNumber = new SerialNumber(sn, customSn);
            // A serial number is illegal when it is locked, has another inventory property, or is
            // already on the detail.
            if (!snOuterBoxDetail.isUnLock() || snOuterBoxDetail.getInvProp() != invPropertyMode || snCodeList.contains(sn)) {
                // locked or illegal
                isLegal = false;
                illegalNum++;
                serialNumber.setIsSnIllegal(true);
            }
            skuSnList.add(serialNumber);
        }
        currentDetail = pickDetail;
        // All illegal gives an error; some illegal opens the exception screen to sort them; none
        // illegal merges them and submits their count.
        if (!isLegal) {
            if (illegalNum == snOuterBoxDetailList.size()) {
                onGetSkuOuterBoxFailed(getString(R.string.error_sn));
            } else {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                HandleMultiSerialNumberExceptionActivity.start(this, pickDetail.getSnRemarkName(), skuSnList, pickDetail.getEnableSnCustomRemark());
            }
        } else {
            List<SerialNumber> updateSnList = pickDetail.getSnList();
            if (updateSnList == null) {
                updateSnList = new ArrayList<>();
            }
            for (SerialNumber sn : skuSnList) {
                if (!updateSnList.contains(sn)) {
                    updateSnList.add(sn);
                }
            }
            pickDetail.setSnList(updateSnList);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            submitPick(pickDetail, String.valueOf(skuSnList.size()), skuSnList);
        }
    }

    /**
     * A null message becomes the generic no-serial-number text.
     */
    private void onGetSkuOuterBoxFailed(String errMsg) {
        dismissLoading();
        if (errMsg == null) {
            errMsg = getString(R.string.no_sn);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, errMsg, Toast.LENGTH_SHORT);
    }

    /**
     * Decides whether the produce-batch screen may open. It is false while the scan or batch
     * screen is open or the detail is submitting, and true with editNumWithoutScan in SKU_NUM,
     * SKU_TYPE or LOC.
     */
    private boolean isPick() {
        if (AppManager.getInstance().findActivity(BulkPickScanActivity.class) == null
                && AppManager.getInstance().findActivity(BulkPickSingleProduceBatchActivity.class) == null
                && !currentDetail.isSubmitting()) {
            if (editNumWithoutScan && (PickVerifyMode.SKU_NUM.key == pickMode || PickVerifyMode.SKU_TYPE.key == pickMode
                    || PickVerifyMode.LOC.key == pickMode)) {
                return true;
            }
            // Otherwise true when the mode is not LOC and it is either not a locator-SKU mode or
            // the detail lacks a locator id or code. A located detail in a locator mode must be
            // reached by scanning its locator.
            if (PickVerifyMode.LOC.key != pickMode
                    && (PickVerifyMode.LOC_SKU_TYPE.key != pickMode && PickVerifyMode.LOC_SKU_NUM.key != pickMode
                    || !StringUtils.isNotEmpty(currentDetail.getLocatorId())
                    || !StringUtils.isNotEmpty(currentDetail.getLocatorCode()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gate for manual quantity entry with the same blocking checks as isPick. Serial-tracked SKUs,
     * and editNumWithoutScan, allow it in the SKU and LOC modes.
     */
    private boolean isLegalPick() {
        if (AppManager.getInstance().findActivity(BulkPickScanActivity.class) != null
                || AppManager.getInstance().findActivity(BulkPickSingleProduceBatchActivity.class) != null
                || currentDetail.isSubmitting()) {
            return false;
        }
        boolean skuOrLocMode = PickVerifyMode.SKU_NUM.key == pickMode || PickVerifyMode.SKU_TYPE.key == pickMode
                || PickVerifyMode.LOC.key == pickMode;
        if (enableGoodsSnRemark && enableSn && currentDetail.getEnableSn() && skuOrLocMode) {
            return true;
        }
        if (editNumWithoutScan && skuOrLocMode) {
            return true;
        }
        // A detail with both locator code and id cannot be edited by hand in any of the three
        // locator modes.
        boolean hasLocator = StringUtils.isNotEmpty(currentDetail.getLocatorCode()) && StringUtils.isNotEmpty(currentDetail.getLocatorId());
        if (PickVerifyMode.LOC.key == pickMode && hasLocator) {
            return false;
        }
        if ((PickVerifyMode.LOC_SKU_TYPE.key == pickMode || PickVerifyMode.LOC_SKU_NUM.key == pickMode) && hasLocator) {
            return false;
        }
        // Outside SKU_TYPE the remaining cases pass. In SKU_TYPE a SKU with a barcode or a box
        // with a box code must be scanned instead.
        return PickVerifyMode.SKU_TYPE.key != pickMode
                || (LocInvType.SKU.key != currentDetail.getType() || !StringUtils.isNotEmpty(currentDetail.getBarCode()))
                && (LocInvType.BOX.key != currentDetail.getType() || !StringUtils.isNotEmpty(currentDetail.getBoxCode()));
    }

    private void doPickLocator(String code) {
        if (locatorScanAnalyzer != null) {
            locatorScanAnalyzer.match(code);
        }
    }

    /**
     * Scans are ignored until initAnalyzers has built the index.
     */
    private void doSkuScan(String code) {
        if (skuScanAnalyzer != null) {
            skuScanAnalyzer.match(code);
        }

    }

    /**
     * The picked total shows submittedNum, which is 0 at this point and is updated by
     * changePickedSkuNum.
     */
    private void bindHeader() {
        if (pickTodo == null) return;
        mTvSn.setText(pickTodo.getTaskNo());
        mTvPickedNum.setText(String.valueOf(submittedNum));
        mTvSkuNum.setText(String.valueOf(pickTodo.getSkuNum()));
        mTvTradeNo.setText(pickTodo.getTradeNo());
        mTvPickArea.setText(pickTodo.getArea());

    }

    /**
     * Also shows the remark row with its text, or hides it, as a side effect of the check.
     */
    private boolean hasTradeRemark() {
        String tradeRemark = bulkTrade != null ? bulkTrade.getTradeRemark() : null;
        if (StringUtils.isNotEmpty(tradeRemark)) {
            mLayoutTradeRemark.setVisibility(View.VISIBLE);
            mTvTradeRemark.setText(tradeRemark);
            return true;
        } else {
            mLayoutTradeRemark.setVisibility(View.GONE);
            return false;
        }
    }

    private void updateExtraVisibility() {
        boolean isShow = hasTradeRemark();

        mLayoutExtra.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Swaps the expand arrow and shows or hides the extra info block according to
     * isShowMoreDetail.
     */
    private void updateExtraInfo() {
        if (isShowMoreDetail) {
            mIvExpand.setImageResource(2131558442);
            mLayoutExtraInfo.setVisibility(View.VISIBLE);
        } else {
            mIvExpand.setImageResource(2131558467);
            mLayoutExtraInfo.setVisibility(View.GONE);
        }
    }

    private void getRuleList(String code) {
        showLoading();
        boxRuleService.queryBoxRuleDetailsByBox(code, new ResponseCallback<GetBoxRuleDetailListResponse>(this) {

            @Override
            public void onSuccess(GetBoxRuleDetailListResponse boxRuleDetailListResponse) {
                List<BoxRuleDetail> boxRuleList = boxRuleDetailListResponse.getDetailList();
                onGetRuleSuccess(boxRuleList);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                onGetRuleFailed(errMsg);
            }
        });
    }

    /**
     * Runs when a code matched no detail in SKU_NUM mode with STORAGE_INV. The box must resolve to
     * exactly one rule that has not been used on this screen.
     */
    private void onGetRuleSuccess(List<BoxRuleDetail> boxRuleList) {
        dismissLoading();
        if (boxRuleList == null || boxRuleList.size() == 0) {
            onGetRuleFailed(null);
            return;
        }
        if (isMultiRule(boxRuleList)) {
            FeedbackUtils.showToastRes(this, R.string.box_rule_multi_has_goods_same_attribute, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        BoxRuleDetail boxRuleItemDetail = boxRuleList.get(0);

        String ruleId = boxRuleItemDetail.getRuleId();
        boolean exist = containsRuleId(!StringUtils.isNotEmpty(ruleId) ? null : ruleId);

        if (exist) {
            FeedbackUtils.showToastRes(this, R.string.box_rule_has_scanned, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        // The first open, non-submitting detail of the rule's SKU is chosen by SKU id alone;
        // inventory property is not compared here.
        PickDetail pickDetail = null;
        for (PickDetail pickDetailItem : pickDetails) {
            if (pickDetailItem.getTotalNum().equalsIgnoreCase(pickDetailItem.getPickedNum()) || pickDetailItem.isSubmitting()) {
                continue;
            }
            if (pickDetailItem.getSkuId().equalsIgnoreCase(boxRuleItemDetail.getSkuId())) {
                pickDetail = pickDetailItem;
                break;
            }
        }
        if (pickDetail == null) {
            onGetRuleFailed(null);
            return;
        }
        int balanceNum = NumberUtil.toInt(pickDetail.getRealBalanceNum());
        // A large balance goes to the quantity dialog without recording the rule.
        if (waitAllotGoodsSizeSpecialValue > 0 && balanceNum > 0 && balanceNum > waitAllotGoodsSizeSpecialValue) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            showNumEditDialog(pickDetail);
            return;
        }

        // The box must fit the remaining real balance: a rule of 6 units against a balance of 4 is
        // rejected.
        if (NumberUtil.toInt(boxRuleItemDetail.getNum()) > NumberUtil.toInt(pickDetail.getRealBalanceNum())) {
            FeedbackUtils.showToastRes(this, R.string.error_sku_not_enough, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        // The rule is recorded on the server and in usedRuleIds before the pick is submitted, so
        // the same box cannot be scanned twice.
        commitRuleId(boxRuleItemDetail.getRuleId());

        if (usedRuleIds == null) {
            usedRuleIds = new ArrayList<>();
        }
        usedRuleIds.add(boxRuleItemDetail.getRuleId());
        currentDetail = pickDetail;
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        // Serial-tracked SKUs go to serial entry instead of submitting the rule quantity.
        if (pickDetail.getType() == LocInvType.SKU.key && enableGoodsSnRemark && enableSn && pickDetail.getEnableSn()) {
            addSerialNumber(pickDetail);
            return;
        }
        submitPick(pickDetail, boxRuleItemDetail.getNum(), null);
    }

    /**
     * An empty message becomes the invalid-code text.
     */
    private void onGetRuleFailed(String errMsg) {
        dismissLoading();
        if (!StringUtils.isNotEmpty(errMsg)) {
            errMsg = getString(R.string.main_invalid_sku_code);
        }
        FeedbackUtils.showToastMessage(this, errMsg, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    private void onGetSkuSnFailed(String errMsg) {
        dismissLoading();
        if (errMsg == null) {
            errMsg = getString(R.string.no_sn);
        }
        FeedbackUtils.showToastMessage(this, errMsg, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * The first returned object decides. A code without serial inventory falls back to
     * getSkuOuterBox, and a server error message ends the scan.
     */
    private void onGetSkuSn(List<SnReturnObject> snReturnObjectList) {
        dismissLoading();
        SnReturnObject snReturnObject = (snReturnObjectList != null && snReturnObjectList.size() > 0) ? snReturnObjectList.get(0) : null;
        if (snReturnObject == null || !snReturnObject.isExistSnInventory()) {
            getSkuOuterBox(scanCode);
            return;
        }
        if (StringUtils.isNotEmpty(snReturnObject.getErrMsg())) {
            onGetSkuSnFailed(snReturnObject.getErrMsg());
            return;
        }

        // The SKU ids this task contains.
        List<String> skuIdList = new ArrayList<>(detailForProDetailMap.keySet());
        // a serial number bound to another trade, or not matching this task's goods, is rejected
        if (StringUtils.isNotEmpty(snReturnObject.getTradeId()) && !snReturnObject.getTradeId().equalsIgnoreCase("null")
                && (!pickTodo.getTradeId().equalsIgnoreCase(snReturnObject.getTradeId()) || !snReturnObject.getExistCurTrade())
                || !skuIdList.contains(snReturnObject.getSkuId()) || snReturnObject.getInventoryProperty() != invPropertyMode) {
            onGetSkuSnFailed(null);
            return;
        }
        // The detail must match the serial number's property and owner and still be open and not
        // submitting.
        List<PickDetail> pickDetailsList = detailForProDetailMap.get(snReturnObject.getSkuId());
        if (pickDetailsList == null || pickDetailsList.size() == 0) {
            onGetSkuSnFailed(null);
            return;
        }
        PickDetail pickDetail = null;
        for (PickDetail detail : pickDetailsList) {
            if (detail.getInventoryProperty() != snReturnObject.getInventoryProperty() || !detail.getOwnerId().equalsIgnoreCase(snReturnObject.getOwnerId()) || detail.getTotalNum().equals(detail.getPickedNum()) || detail.isSubmitting()) {
                continue;
            }
            pickDetail = detail;
            break;
        }
        if (pickDetail == null) {
            onGetSkuSnFailed(null);
            return;
        }
        // The scanned code already on the detail is rejected, compared ignoring case.
        List<SerialNumber> skuSnList = pickDetail.getSnList();
        if (skuSnList != null && skuSnList.size() > 0) {
            for (SerialNumber skuSn : skuSnList) {
                if (skuSn.getSn().equalsIgnoreCase(scanCode)) {
                    // same sn
                    onGetSkuSnFailed(getString(R.string.error_same_sn));
                    return;
                }
            }
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);

        List<SerialNumber> updateSkuList = pickDetail.getSnList();
        if (updateSkuList == null) {
            updateSkuList = new ArrayList<>();
        }
        // The serial number goes onto the stored list here; submitPick then skips it as a
        // duplicate when merging, and submits exactly 1.
        SerialNumber serialNumber = new SerialNumber(scanCode, snReturnObject.getSnCustomCode());
        updateSkuList.add(serialNumber);
        pickDetail.setSnList(updateSkuList);
        List<SerialNumber> snList = new ArrayList<>();
        snList.add(serialNumber);
        submitPick(pickDetail, String.valueOf(1), snList);
    }

    /**
     * Loads every detail of the task; an empty or failed result closes the screen.
     */
    private void loadPickDetails() {
        if (pickTodo == null) return;
        showLoading();
        bulkPickService.loadTradeLoc(pickTodo.getTaskId(), new ResponseCallback<GetPickDetailResponse>(this) {
            @Override
            public void onSuccess(GetPickDetailResponse pickDetailResponse) {
                List<PickDetail> pickDetails = pickDetailResponse.getDetailList();
                onGetPickDetailSuccess(pickDetails);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                onGetPickDetailFailed(errMsg);
            }
        });
    }

    /**
     * Relies on the maps from buildDetailIndex. After a change it looks for the changed detail
     * that finished last and locates the next open detail after it; if none finished, it locates
     * the first changed detail.
     */
    private void changeDetailsStatus(List<PickDetail> changeOrderDetailList, boolean isInitializationOfPage) {
        boolean allChangedFinished = true;
        int position = -1;
        PickDetail locatedDetail = null;
        if (!isInitializationOfPage && pickDetails != null && pickDetails.size() > 0) {
            int lastFinishedPosition = -1;
            if (changeOrderDetailList != null && changeOrderDetailList.size() > 0) {
                for (PickDetail pickDetail : changeOrderDetailList) {
                    if (pickDetail.getTotalNum().equalsIgnoreCase(pickDetail.getPickedNum())) {
                        lastFinishedPosition = pickDetails.indexOf(pickDetail);
                        continue;
                    }
                    allChangedFinished = false;
                }
            }

            if (lastFinishedPosition != -1) {
                // 找到下一条未捡货的单据
                for (int i = lastFinishedPosition; i < pickDetails.size(); i++) {
                    PickDetail pickDetail = pickDetails.get(i);
                    if (!pickDetail.getTotalNum().equals(pickDetail.getPickedNum()) && !pickDetail.isSubmitting()) {
                        locatedDetail = pickDetail;
                        break;
                    }
                }
            } else if (changeOrderDetailList != null && changeOrderDetailList.size() != 0) {
                locatedDetail = changeOrderDetailList.get(0);
            }
        }
        // The finished flags are recomputed from total against picked for every detail. Details
        // with no entry in pickDetailForProDetailKey are dropped when the list is rebuilt below.
        if (pickDetails != null && pickDetails.size() > 0) {
            for (PickDetail detail : pickDetails) {
                String proDetailKey = generateDetailKey(detail);

                if (detail.getTotalNum().equalsIgnoreCase(detail.getPickedNum())) {
                    finishedStatusMap.put(proDetailKey, "finished");
                } else {
                    finishedStatusMap.put(proDetailKey, "unfinished");
                }
            }
        }
        // finished details are listed before unfinished ones
        List<PickDetail> workPickDetails = new ArrayList<>();
        List<PickDetail> finishedPickDetails = new ArrayList<>();
        if (finishedStatusMap != null && finishedStatusMap.size() > 0) {
            for (String key : finishedStatusMap.keySet()) {
                PickDetail pickDetail = pickDetailForProDetailKey.get(key);
                if (pickDetail == null) continue;
                if (finishedStatusMap.get(key).equalsIgnoreCase("finished")) {
                    finishedPickDetails.add(pickDetail);
                    continue;
                }
                if (finishedStatusMap.get(key).equalsIgnoreCase("unfinished")) {
                    workPickDetails.add(pickDetail);
                }
            }

        }

        // The list is refilled in place so the adapter's list stays the same object.
        if (pickDetails != null) {
            pickDetails.clear();
            pickDetails.addAll(finishedPickDetails);
            pickDetails.addAll(workPickDetails);
        } else {
            pickDetails = new ArrayList<>();
        }

        // The changed details are passed to the adapter as selected before it is redrawn.
        if (pickDetailsAdapter != null) {
            if (changeOrderDetailList != null) {
                pickDetailsAdapter.setSelectedDetails(changeOrderDetailList);
            }
            pickDetailsAdapter.setDetails(pickDetails);
            pickDetailsAdapter.notifyDataSetChanged();
        }

        allFinished = pickDetailFinished();
        // After the first load it jumps to the row above the first unfinished detail.
        if (isInitializationOfPage) {
            scrollToUnfinished(false);
        } else if (locatedDetail != null) {
            if (pickDetails.size() > 0) {
                position = pickDetails.indexOf(locatedDetail);
            }
            // If every changed detail finished, it scrolls one row above the next open detail so
            // the finished row stays in view; a detail at position 5 scrolls to 4.
            scrollToPosition(allChangedFinished ? position - 1 : position, false);
        } else {
            scrollToUnfinished(false);
        }
    }


    /**
     * A failure or an empty list shows a message and closes the screen, posting FinishPickEvent.
     */
    private void onGetPickDetailFailed(String errMsg) {
        dismissLoading();
        if (!StringUtils.isNotEmpty(errMsg)) {
            errMsg = getString(R.string.picking_no_detail);
        }
        FeedbackUtils.showToastMessage(this, errMsg, Toast.LENGTH_SHORT);
        finish();
        EventBus.getDefault().post(new FinishPickEvent());
    }

    private void onGetPickDetailSuccess(List<PickDetail> list) {
        dismissLoading();
        if (list == null || list.size() == 0) {
            onGetPickDetailFailed(null);
            return;
        }
        pickDetails = list;

        allDefective = true;
        if (pickDetails.size() > 0) {
            for (PickDetail detail : pickDetails) {
                // In the num modes pickNum starts equal to picked and then accumulates: picked "3"
                // gives pickNum "3", and a later submitPick of 2 makes it "5".
                if (PickVerifyMode.SKU_NUM.key == pickMode || PickVerifyMode.LOC_SKU_NUM.key == pickMode) {
                    detail.setPickNum(detail.getPickedNum());
                }
                if (detail.getInventoryProperty() != LocInvProperty.DEFECTIVE.key) {
                    allDefective = false;
                } else {
                    hasDefective = true;
                }
            }
        }
        // A task where every row is defective starts in the bad property (DEFECTIVE); any good row starts
        // in good (NORMAL). Scans only match rows of the active property.
        if (allDefective) {
            mTvInvProp.setText(R.string.bad);
            invPropertyMode = LocInvProperty.DEFECTIVE.key;
        } else {
            mTvInvProp.setText(R.string.good);
            invPropertyMode = LocInvProperty.NORMAL.key;
        }
        getOwnerPolicies();
    }

    /**
     * A missing owner id or a failed fetch goes on with a null policy, so the load chain always
     * reaches onGetOwnerPolicySuccess.
     */
    private void getOwnerPolicies() {
        if (StringUtils.isEmpty(ownerId)) {
            onGetOwnerPolicySuccess(null);
            return;
        }
        showLoading();
        ownerRepository.fetchStorageOwnerPolicies(Collections.singletonList(ownerId), new ResponseCallback<GetStorageOwnerPolicyListResponse>(this) {
            @Override
            public void onError(int errCode, String errMsg) {
                onGetOwnerPolicySuccess(null);
            }

            @Override
            public void onSuccess(GetStorageOwnerPolicyListResponse response) {
                List<StorageOwnerPolicy> list = response.getPolicyList();
                StorageOwnerPolicy policyItemModel = list != null && list.size() > 0 ? list.get(0) : null;
                onGetOwnerPolicySuccess(policyItemModel);
            }
        });
    }

    /**
     * The indexes must be built before refreshPickDetails, because buildDetailIndex adds every
     * detail to them.
     */
    private void onGetOwnerPolicySuccess(StorageOwnerPolicy policy) {
        dismissLoading();
        ownerPolicy = policy;
        initAnalyzers();
        refreshPickDetails();
    }

    /**
     * autoPickGift runs before the index is built, so the gift rows' picked counts enter
     * submittedNum and the finished flags.
     */
    private void refreshPickDetails() {
        isCheckLastItem = true;
        autoPickGift();
        buildDetailIndex();
        changeDetailsStatus(null, true);
        speakerNextPickLocator(true, null);
        adjustButtonStatus();
        if (allFinished) {
            showSubmitDialog(true);
        }
    }

    // rebuilds the lookup maps, the scan indexes and the picked total from the current details
    private void buildDetailIndex() {
        // The total is rebuilt from zero each time. A SKU without an id or a box without a rule id
        // is skipped entirely, so it gets no key, index entry or count. Two details with the same
        // key share one map entry, and the later one wins.
        submittedNum = 0;
        tradeDetailForSkuMap = new HashMap<>();
        detailForProDetailMap = new HashMap<>();
        pickDetailForProDetailKey = new HashMap<>();
        finishedStatusMap = new LinkedHashMap<>();
        if (skuScanAnalyzer != null) {
            skuScanAnalyzer.clear();
        }
        if (locatorScanAnalyzer != null) {
            locatorScanAnalyzer.clear();
        }
        if (pickDetails != null && pickDetails.size() > 0) {
            for (PickDetail detail : pickDetails) {
                int type = detail.getType();
                if (LocInvType.SKU.key == type) {
                    String skuId = detail.getSkuId();
                    if (StringUtils.isEmpty(skuId)) continue;
                    changePickedSkuNum(NumberUtil.toInt(detail.getPickedNum()));
                    List<PickDetail> skuDetails = tradeDetailForSkuMap.get(skuId);
                    if (skuDetails == null) {
                        skuDetails = new ArrayList<>();
                    }
                    skuDetails.add(detail);
                    tradeDetailForSkuMap.put(skuId, skuDetails);
                    List<PickDetail> distinctDetails = detailForProDetailMap.get(skuId);
                    if (distinctDetails == null) {
                        distinctDetails = new ArrayList<>();
                    }
                    if (!distinctDetails.contains(detail)) {
                        distinctDetails.add(detail);
                    }
                    detailForProDetailMap.put(skuId, distinctDetails);
                } else if (LocInvType.BOX.key == type) {
                    if (StringUtils.isEmpty(detail.getBoxRuleId())) continue;
                    // A box adds picked times skuNum: 2 boxes of 12 give 24. Details of any other
                    // type are keyed and indexed but add nothing.
                    changePickedSkuNum(NumberUtil.toInt(detail.getPickedNum()) * NumberUtil.toInt(detail.getSkuNum()));
                }
                String proDetailKey = generateDetailKey(detail);
                pickDetailForProDetailKey.put(proDetailKey, detail);
                if (detail.getTotalNum().equalsIgnoreCase(detail.getPickedNum())) {
                    finishedStatusMap.put(proDetailKey, "finished");
                } else {
                    finishedStatusMap.put(proDetailKey, "unfinished");
                }
                if (skuScanAnalyzer != null) {
                    skuScanAnalyzer.add(detail);
                }
                if (locatorScanAnalyzer != null) {
                    locatorScanAnalyzer.add(detail);
                }
            }
        }
    }

    /**
     * The first detail's locator code is passed as the scanned locator, or an empty string when
     * the list is empty.
     */
    private void openScanPage(List<PickDetail> pickDetails) {
        BulkPickScanActivity.start(this, pickMode, pickDetails != null && pickDetails.size() > 0 ? pickDetails.get(0).getLocatorCode() : "", hasDefective, allDefective, pickTodo, pickDetails, ownerPolicy);
    }

    /**
     * The change may be negative when a child screen lowers a picked count.
     */
    private void changePickedSkuNum(int changeSumNum) {
        submittedNum += changeSumNum;
        mTvPickedNum.setText(String.valueOf(submittedNum));
    }

    /**
     * Collects the open, non-submitting details at the scanned locator. LOC mode keeps only the
     * first; the locator-SKU modes keep them all and open the scan page.
     */
    private void pickDetailByLocator(List<PickDetail> currentProcessPickDetailList, String qrCode) {
        List<PickDetail> tempStatesSkuModelList = new ArrayList<>();
        for (PickDetail tempPickDetail : currentProcessPickDetailList) {
            if (tempPickDetail.getTotalNum().equals(tempPickDetail.getPickedNum()) || tempPickDetail.isSubmitting()) {
                continue;
            }
            tempStatesSkuModelList.add(tempPickDetail);
            if (PickVerifyMode.LOC_SKU_TYPE.key != pickMode && PickVerifyMode.LOC_SKU_NUM.key != pickMode) {
                break;
            }
        }

        if (tempStatesSkuModelList.size() > 0) {
            if (PickVerifyMode.LOC_SKU_TYPE.key == pickMode || PickVerifyMode.LOC_SKU_NUM.key == pickMode) {
                openScanPage(tempStatesSkuModelList);
            } else if (PickVerifyMode.LOC.key == pickMode) {
                // LOC mode submits the detail's whole real balance at once, because getScanPickNum
                // returns that in LOC. A detail without an id or a barcode is silently skipped.
                PickDetail tempPickDetail = tempStatesSkuModelList.get(0);
                int type = tempPickDetail.getType();
                String resultId = null;
                String barcode = null;
                if (LocInvType.SKU.key == type) {
                    resultId = tempPickDetail.getSkuId();
                    barcode = tempPickDetail.getSkuCode();
                } else if (LocInvType.BOX.key == type) {
                    resultId = tempPickDetail.getBoxRuleId();
                    barcode = tempPickDetail.getBoxCode();
                }
                if (StringUtils.isEmpty(resultId) || StringUtils.isEmpty(barcode)) {
                    return;
                }
                currentDetail = tempPickDetail;
                submitPick(tempPickDetail, getScanPickNum(tempPickDetail), null);
            }
            return;
        }
        // No open detail at the locator shows a toast without an error sound.
        FeedbackUtils.showToastMessage(this, getString(R.string.error_no_stock_in_loc, qrCode), Toast.LENGTH_SHORT);
    }

    /**
     * Several details matched one barcode. Only details with the active property count; with none,
     * the code is treated as not found.
     */
    private void pickDetailForSkuList(List<PickDetail> sameResultList, String qrCode) {
        List<PickDetail> samePropertyList = new ArrayList<>();
        for (PickDetail detail : sameResultList) {
            if (invPropertyMode == detail.getInventoryProperty()) {
                samePropertyList.add(detail);
            }
        }
        if (samePropertyList.size() == 0) {
            onSkuNotFound(qrCode);
            return;
        }
        // one candidate per sku or box rule
        Map<String, PickDetail> candidateMap = new LinkedHashMap<>();
        for (PickDetail detail : samePropertyList) {
            if (!detail.getTotalNum().equals(detail.getPickedNum()) && !detail.isSubmitting()) {
                String id = detail.getType() == LocInvType.BOX.key ? detail.getBoxRuleId() : detail.getSkuId();
                if (candidateMap.get(id) == null && invPropertyMode == detail.getInventoryProperty()) {
                    candidateMap.put(id, detail);
                }
            }
        }
        PickDetail target = null;
        // More than one SKU or rule opens the selector, whose choice returns through
        // onSelectSkuEvent. Exactly one is picked directly, and none means every match is finished
        // or submitting.
        if (candidateMap.values().size() > 1) {
            SkuSelectorActivity.start(this, new ArrayList<>(candidateMap.values()), null);
            return;
        }
        if (candidateMap.values().size() == 1) {
            target = candidateMap.values().iterator().next();
        }
        if (target == null) {
            FeedbackUtils.showToastRes(this, R.string.error_sku_not_enough, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        pickDetail(target, qrCode);
    }

    /**
     * In SKU_NUM and LOC_SKU_NUM the quantity is the unit size that BarCodeIndex gives for the
     * last scanned code and the detail; in the other modes it is the whole real balance.
     */
    private String getScanPickNum(PickDetail detail) {
        if (PickVerifyMode.LOC.key != pickMode && PickVerifyMode.LOC_SKU_TYPE.key != pickMode && PickVerifyMode.SKU_TYPE.key != pickMode) {
            return BarCodeIndex.getSkuUnitSize(scanCode, detail);
        }
        return detail.getRealBalanceNum();
    }

    /**
     * The key joins the SKU id or box rule id, the locator id, the inventory property, the type
     * and the produce batch id with underscores. The same SKU at two locators, in two batches or
     * with two properties gets distinct keys.
     */
    private String generateDetailKey(PickDetail detail) {
        if (detail == null) return null;
        String suffix;
        if (detail.getType() == LocInvType.BOX.key) {
            suffix = detail.getBoxRuleId();
        } else {
            suffix = detail.getSkuId();
        }
        String locatorId = detail.getLocatorId();

        String proDetailKey = String.valueOf(detail.getInventoryProperty());
        String proDetailId = detail.getProduceBatchId();
        return StringUtils.joinNonEmpty("_", suffix, locatorId, proDetailKey, String.valueOf(detail.getType()), proDetailId);
    }

    /**
     * isReset looks for the first detail with a real balance, otherwise with a balance. Nothing is
     * said while any changed detail still has a balance.
     */
    private void speakerNextPickLocator(boolean isReset, List<PickDetail> currentProcessPickDetailList) {
        if (!speechEnabled) return;
        if (!localeAvailable) return;
        int startIndex = findFirstPickable(isReset);
        if (startIndex == -1) return;
        boolean isReplenishmentEnough = true;

        if (currentProcessPickDetailList != null && currentProcessPickDetailList.size() > 0) {
            for (PickDetail each : currentProcessPickDetailList) {
                if (NumberUtil.toInt(each.getBalanceNum()) > 0) {
                    isReplenishmentEnough = false;
                    break;
                }
            }
        }
        // the next locator is only announced once the changed details are fully picked
        if (!isReplenishmentEnough) return;
        PickDetail nextPickDetail = null;
        if (startIndex <= pickDetails.size() - 1) {
            nextPickDetail = pickDetails.get(startIndex);
        }
        if (nextPickDetail == null) return;
        // The locator is spoken only with locator speech on. The SKU description is added only
        // with SKU speech on and outside the locator-SKU modes, where the scan page shows the
        // SKUs.
        String prompt = speakLocatorEnabled ? GoodsTextUtils.sanitizeName(this, nextPickDetail.getLocatorCode()) : "";
        String addon = "";
        if (speakSkuEnabled && PickVerifyMode.LOC_SKU_TYPE.key != pickMode && PickVerifyMode.LOC_SKU_NUM.key != pickMode) {
            addon = GoodsTextUtils.describeSku(this, speakContentType, nextPickDetail);
        }
        playSpeech(GoodsTextUtils.joinSentences(prompt, addon));
    }

    /**
     * Speech already playing is stopped, and pending posts are removed before posting, so only the
     * newest text plays.
     */
    private void playSpeech(String speakText) {
        if (StringUtils.isEmpty(speakText)) return;
        if (soundPlayer == null) return;
        if (handler == null) return;
        soundPlayer.stop();
        if (playTask == null) {
            playTask = SpeakTask.create(soundPlayer, locale);
        }
        playTask.setText(speakText);
        handler.removeCallbacks(playTask);
        handler.post(playTask);
    }

    private void releaseSound() {
        if (soundPlayer != null) {
            soundPlayer.release();
            soundPlayer = null;
        }
    }

    /**
     * Checks run in order: already submitting, wrong inventory property (treated as not found), no
     * real balance, no id. Only then does the detail become currentDetail.
     */
    private void pickDetail(PickDetail detail, String qrCode) {
        if (detail == null) return;
        if (detail.isSubmitting()) {
            return;
        }
        if (detail.getInventoryProperty() != invPropertyMode) {
            onSkuNotFound(qrCode);
            return;
        }
        if (NumberUtil.toInt(detail.getRealBalanceNum()) <= 0) {
            FeedbackUtils.showToastRes(this, R.string.error_sku_not_enough, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        int type = detail.getType();
        String id = null;
        if (LocInvType.SKU.key == type) {
            id = detail.getSkuId();
        } else if (LocInvType.BOX.key == type) {
            id = detail.getBoxRuleId();
        }
        if (StringUtils.isEmpty(id)) return;
        currentDetail = detail;
        if (detail.getType() == LocInvType.SKU.key && enableGoodsSnRemark && enableSn && currentDetail.getEnableSn()) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            addSerialNumber(currentDetail);
            return;
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        int balanceNum = NumberUtil.toInt(detail.getRealBalanceNum());

        // With a special value of 50, a balance of 80 opens the quantity dialog and a balance of
        // 30 submits the scan quantity directly.
        if (waitAllotGoodsSizeSpecialValue > 0 && balanceNum > 0 && balanceNum > waitAllotGoodsSizeSpecialValue) {
            showNumEditDialog(currentDetail);
        } else {
            submitPick(detail, getScanPickNum(currentDetail), null);
        }
    }

    private int findFirstPickable(boolean requireReal) {
        if (pickDetails == null || pickDetails.size() == 0) return -1;
        int index = -1;
        for (int i = 0; i < pickDetails.size(); i++) {
            PickDetail pickDetail = pickDetails.get(i);
            if (requireReal && NumberUtil.toInt(pickDetail.getRealBalanceNum()) > 0) {
                index = i;
                break;
            } else if (!requireReal && NumberUtil.toInt(pickDetail.getBalanceNum()) > 0) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * In SKU_NUM mode with STORAGE_INV box mode, an unmatched code gets a second try as a box
     * barcode; otherwise it is an invalid code.
     */
    private void onSkuNotFound(String qrCode) {
        if (PickVerifyMode.SKU_NUM.key == pickMode && this.locatorBoxMode == LocatorBoxMode.STORAGE_INV.key) {
            getRuleList(qrCode);
        } else {
            FeedbackUtils.showToastRes(this, R.string.main_invalid_sku_code, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        }
    }

    private void onLocatorNotFound() {
        FeedbackUtils.showToastRes(this, R.string.skuscn_please_scan_right_loc, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * Scrolls one row above the first unfinished detail so the last finished row stays visible:
     * index 4 scrolls to 3, index 0 stays 0. Nothing happens while the index is -1.
     */
    private void scrollToUnfinished(boolean enableAnim) {
        if (firstUnfinishedIndex == -1) return;
        int scrollToIndex = firstUnfinishedIndex - 1 >= 0 ? firstUnfinishedIndex - 1 : firstUnfinishedIndex;
        scrollToPosition(scrollToIndex, enableAnim);
    }

    /**
     * Negative positions are ignored. Animated scrolls use NoSnapSmoothScroller; otherwise the row
     * jumps to the top with no offset.
     */
    private void scrollToPosition(int position, boolean enableAnim) {
        if (position > -1) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRvPickDetailList.getLayoutManager();
            if (layoutManager != null) {
                if (enableAnim) {
                    RecyclerView.SmoothScroller smoothScroller = new NoSnapSmoothScroller(this);
                    smoothScroller.setTargetPosition(position);
                    layoutManager.startSmoothScroll(smoothScroller);
                } else {
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        }
    }

    /**
     * Asks for exception trades of this task's trade number in bulk-send status before any details
     * load.
     */
    private void loadExceptionTrades() {
        showLoading();
        String taskNo = this.pickTodo != null ? pickTodo.getTradeNo() : null;
        bulkPickService.loadExceptionTradeListByFlags(taskNo, TradeStatus.BULK_SEND.key, false, false, new ResponseCallback<GetExceptionTradeListResponse>(this) {
            @Override
            public void onSuccess(GetExceptionTradeListResponse exceptionTradeListResponse) {
                List<ExceptionTrade> exceptionTradeList = exceptionTradeListResponse.getExceptionTradeList();
                onGetExceptionTradesSuccess(exceptionTradeList);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                onGetExceptionTradesFailed(errMsg);
            }
        });
    }

    /**
     * A failed check is treated as no exceptions, and loading goes on.
     */
    private void onGetExceptionTradesFailed(String errMsg) {
        dismissLoading();
        loadPickDetails();
    }

    /**
     * When there are exceptions, the first one is tagged with this task and the exception screen
     * opens instead of loading details. That screen's ignore or confirm event closes this one.
     */
    private void onGetExceptionTradesSuccess(List<ExceptionTrade> exceptionTradeList) {
        dismissLoading();
        if (exceptionTradeList != null && exceptionTradeList.size() > 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            ExceptionTrade exceptionTrade = exceptionTradeList.get(0);
            exceptionTrade.setBulkPickTaskId(pickTodo.getTaskId());
            exceptionTrade.setBulkPickTaskNo(pickTodo.getTaskNo());
            ExceptionBulkPickTaskActivity.start(this, exceptionTrade, enableDefectiveInventory, !allDefective);
        } else {
            loadPickDetails();
        }
    }

    private void initAnalyzers() {
        // Both indexes match codes ignoring case, and their callbacks feed the same pick paths as
        // manual selection.
        BarCodeIndex.Builder<PickDetail> skuBuilder = new BarCodeIndex.Builder<>();
        skuBuilder.policy(ownerPolicy);
        skuBuilder.keyProvider(new BarCodeIndex.KeyProvider<PickDetail>() {
            @Override
            public String getKey(Object target, String tag) {
                // Owner id becomes the first part and "-1" replaces a null owner. The second part
                // is the brand for a Sku, "#" for a policy and the tag for a fixed rule.
                String brandId = "-1", ownerId = "-1";
                if (target instanceof Sku) {
                    Sku sku = (Sku) target;
                    ownerId = sku.getOwnerId() != null ? sku.getOwnerId() : ownerId;
                    brandId = sku.getBrandId() != null ? sku.getBrandId() : brandId;
                } else if (target instanceof StorageOwnerPolicy) {
                    StorageOwnerPolicy policy = (StorageOwnerPolicy) target;
                    ownerId = policy.getOwnerId() != null ? policy.getOwnerId() : ownerId;
                    brandId = "#";
                } else if (target instanceof BarCodeFixedRule) {
                    BarCodeFixedRule rule = (BarCodeFixedRule) target;
                    ownerId = rule.getOwnerId() != null ? rule.getOwnerId() : ownerId;
                    brandId = tag;
                }
                // Owner "O1" with brand "B2" gives "O1_B2". A tag of "#" always gives "O1_#".
                return StringUtils.joinNonEmpty("_", ownerId, tag != null && tag.equals("#") ? "#" : brandId);
            }

            // The suffix separates entries for a box (its rule id) from entries for a SKU (its SKU
            // id).
            @Override
            public String getSuffix(PickDetail skuModel) {
                if (skuModel.getType() == LocInvType.BOX.key) {
                    return skuModel.getBoxRuleId();
                }
                return skuModel.getSkuId();
            }

            @Override
            public Map<String, List<String>> getIndexKeys(PickDetail skuModel) {
                Map<String, List<String>> indexKeys = new HashMap<>();
                if (skuModel.getType() == LocInvType.BOX.key) {
                    List<String> codes = new ArrayList<>();
                    codes.add(skuModel.getBoxCode());
                    indexKeys.put("barcode_priority_high", codes);
                } else {
                    // A SKU is indexed by its fraction-unit barcodes with high priority and by its
                    // full barcode list with low priority. A box is indexed only by its box code.
                    List<SkuFractUnit> fractUnits = skuModel.getSkuFractUnitList();
                    List<String> barCodes = skuModel.getTotalBarCodeList();
                    List<String> fractCodes = new ArrayList<>();
                    if (fractUnits != null && fractUnits.size() > 0) {
                        for (SkuFractUnit fraction : fractUnits) {
                            fractCodes.add(fraction.getBarCode());
                        }
                    }
                    indexKeys.put("barcode_priority_high", fractCodes);
                    indexKeys.put("barcode_priority_low", barCodes);
                }
                return indexKeys;
            }
        });
        skuBuilder.callback(new BarCodeIndex.MatchCallback<PickDetail>() {
            @Override
            public void onSingleMatch(PickDetail skuModel, String barcode) {
                pickDetail(skuModel, barcode);
            }

            @Override
            public void onMultipleMatch(List<PickDetail> skuModelList, String barcode) {
                pickDetailForSkuList(skuModelList, barcode);
            }

            @Override
            public void onNotFound(String code) {
                onSkuNotFound(code);
            }
        });
        skuBuilder.ignoreCase(true);
        skuScanAnalyzer = skuBuilder.build();

        // Locator index: no policy, and each detail is indexed under its locator code and
        // separated by locator id.
        BarCodeIndex.Builder<PickDetail> floorBuilder = new BarCodeIndex.Builder<>();
        floorBuilder.policy(null);
        floorBuilder.keyProvider(new BarCodeIndex.KeyProvider<PickDetail>() {

            @Override
            public String getSuffix(PickDetail skuModel) {
                return skuModel.getLocatorId();
            }

            @Override
            public Map<String, List<String>> getIndexKeys(PickDetail skuModel) {
                Map<String, List<String>> indexKeys = new HashMap<>();
                List<String> locatorCodes = new ArrayList<>();
                locatorCodes.add(skuModel.getLocatorCode());
                indexKeys.put("barcode_priority_high", locatorCodes);
                return indexKeys;
            }

            // Returns null for any target, unlike the SKU index, which builds owner and brand
            // keys.
            @Override
            public String getKey(Object target, String tag) {
                return null;
            }
        });
        floorBuilder.callback(new BarCodeIndex.MatchCallback<PickDetail>() {
            @Override
            public void onSingleMatch(PickDetail skuModel, String barcode) {
                // A single match is wrapped in a list so both match cases go through
                // pickDetailByLocator.
                List<PickDetail> details = new ArrayList<>();
                details.add(skuModel);
                pickDetailByLocator(details, barcode);
            }

            @Override
            public void onMultipleMatch(List<PickDetail> skuModel, String barcode) {
                pickDetailByLocator(skuModel, barcode);
            }

            @Override
            public void onNotFound(String code) {
                onLocatorNotFound();
            }
        });
        floorBuilder.ignoreCase(true);
        locatorScanAnalyzer = floorBuilder.build();
    }

    /**
     * Only hides the soft keyboard from the scan field; focus is left as it is.
     */
    private void focusScanCode() {
        hideSoftInputFrom(mEtScanCode);
    }

    /**
     * Also resets firstUnfinishedIndex and may set hasPickedDetail. With [5/5 picked, 0/3 picked],
     * index 0 sets hasPickedDetail, index 1 becomes the first unfinished, and the result is false.
     * An empty list is not finished.
     */
    private boolean pickDetailFinished() {
        if (pickDetails == null || pickDetails.size() == 0) return false;
        boolean isFinished = true;
        firstUnfinishedIndex = -1;
        for (int i = 0; i < pickDetails.size(); i++) {
            // Once something has been picked and an unfinished detail is known, the loop stops
            // early.
            if (hasPickedDetail && firstUnfinishedIndex != -1) {
                return false;
            }
            PickDetail orderDetail = pickDetails.get(i);
            if (firstUnfinishedIndex == -1) {
                if (NumberUtil.toInt(orderDetail.getTotalNum()) > NumberUtil.toInt(orderDetail.getPickedNum())) {
                    firstUnfinishedIndex = i;
                }
            }
            if (NumberUtil.toInt(orderDetail.getPickedNum()) > 0) {
                hasPickedDetail = true;
            }
        }
        if (firstUnfinishedIndex != -1) isFinished = false;
        return isFinished;
    }

    /**
     * Triggers when the stored detail is lock-illegal and its pickNum equals its total. Returning
     * true makes continueSubmitNewDetail leave the queue as it is until the dialog's OK reloads
     * the picked count.
     */
    private boolean checkLockIllegal(PickDetail bulkPickModel) {
        if (bulkPickModel == null) return false;
        String proDetailKey = generateDetailKey(bulkPickModel);
        PickDetail pickDetail = pickDetailForProDetailKey.get(proDetailKey);
        if (pickDetail != null && NumberUtil.toInt(pickDetail.getPickNum()) == NumberUtil.toInt(pickDetail.getTotalNum()) && pickDetail.isLockIllegal()) {
            lockIllegalDetail = pickDetail;
            lockIllegalDialog.show();
            return true;
        }
        return false;
    }

    /**
     * The upload area stays unclickable while a loading indicator shows, so the task cannot be
     * submitted mid-request.
     */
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


    private void onSubmitCancel(View v) {
        submitConfirmDialog.dismiss();
    }

    private void onSubmitConfirm(View view) {
        submitConfirmDialog.dismiss();
        submitTaskConfirm();
    }

    /**
     * The dialog returns a new absolute pick count, and the difference from currentDetail's
     * pickNum is submitted: pickNum 4 edited to 7 submits "3".
     */
    private void onPickNumEdited(String stockQuantity, String skuEditNum, BaseModel skuModel) {
        editNumDialog.dismiss();
        String number = String.valueOf(NumberUtil.toInt(skuEditNum) - NumberUtil.toInt(currentDetail.getPickNum()));
        submitPick((PickDetail) skuModel, number, null);
    }

    private void onLockIllegalDialogPositiveClick(View v) {
        lockIllegalDialog.dismiss();
        checkPickedSize(lockIllegalDetail, null);
    }

    private void onConfirmExpiredBulkPickTask(View view) {
        releaseTaskDialog.dismiss();
        finish();
        EventBus.getDefault().post(new FinishPickEvent());
    }

    private void onExitDialogCancel(View view) {
        exitConfirmDialog.dismiss();
    }

    private void onExitDialogConfirm(View view) {
        exitConfirmDialog.dismiss();
        finish();
        EventBus.getDefault().post(new FinishPickEvent());
    }

    /**
     * Gift SKUs that are not serial-tracked are marked fully picked locally; this method sends
     * nothing to the server.
     */
    private void autoPickGift() {
        if (!enableAutoPickGift || pickDetails == null || pickDetails.size() == 0)
            return;
        for (PickDetail detail : pickDetails) {
            if (LocInvType.SKU.key != detail.getType()) continue;
            if (enableSn && detail.getEnableSn()) continue;
            String goodsType = String.valueOf(GoodsType.GIFT.key);
            if (goodsType.equalsIgnoreCase(detail.getGoodsType())) {
                detail.setPickedNum(detail.getTotalNum());
            }
        }
    }

    /**
     * Works on the stored detail found by key and does nothing while it is submitting. Quantities
     * above the real balance are rejected unless serial numbers are being tracked with remarks.
     */
    private void submitPick(PickDetail model, String num, List<SerialNumber> snList) {
        List<PickDetail> modifiedTaskBatchDetailList = new ArrayList<>();
        PickDetail pickDetail = pickDetailForProDetailKey.get(generateDetailKey(model));
        if (pickDetail == null || pickDetail.isSubmitting()) {
            return;
        }

        if ((!pickDetail.getEnableSn() || !enableSn || !enableGoodsSnRemark) && NumberUtil.toInt(pickDetail.getRealBalanceNum()) < NumberUtil.toInt(num)) {
            FeedbackUtils.showToastRes(this, R.string.error_sku_not_enough, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        int addPickNum = NumberUtil.toInt(num);
        String originPickNum = pickDetail.getPickNum();
        // In the type modes pickNum holds this submission's quantity. In the num modes it
        // accumulates: "5" plus "2" gives "7".
        if (PickVerifyMode.LOC.key == pickMode || PickVerifyMode.SKU_TYPE.key == pickMode || PickVerifyMode.LOC_SKU_TYPE.key == pickMode) {
            pickDetail.setPickNum(num);
        } else {
            pickDetail.setPickNum(String.valueOf(NumberUtil.toInt(originPickNum) + NumberUtil.toInt(num)));
        }

        List<SerialNumber> updateSnList = pickDetail.getSnList();
        if (updateSnList == null) {
            updateSnList = new ArrayList<>();
        }
        if (snList != null && snList.size() > 0) {
            for (SerialNumber sn : snList) {
                if (!updateSnList.contains(sn)) {
                    updateSnList.add(sn);
                }
            }
        }
        pickDetail.setSnList(updateSnList);

        // A zero or negative change clears the illegal flag and is not sent to the server.
        if (addPickNum <= 0) {
            pickDetail.setIsIllegal(false);
        }

        modifiedTaskBatchDetailList.add(pickDetail);
        changeDetailsStatus(modifiedTaskBatchDetailList, false);
        speakerNextPickLocator(false, modifiedTaskBatchDetailList);

        // Only a positive change with real balance left, as read after pickNum was updated, is
        // queued for the server. The produce batch id is sent only when both the policy and the
        // detail enable batches.
        if (addPickNum > 0 && NumberUtil.toInt(pickDetail.getRealBalanceNum()) > 0) {
            submitPendSkuOrder(pickDetail.getType(), pickDetail.getLocatorId(), pickDetail.getLocatorCode(),
                    pickDetail.getType() == LocInvType.BOX.key ? pickDetail.getBoxRuleId() : pickDetail.getSkuId(),
                    pickDetail.getType() == LocInvType.BOX.key ? pickDetail.getBoxCode() : pickDetail.getSkuCode(),
                    pickDetail.getEnableSn(), pickDetail.getInventoryProperty(), pickDetail.getEnableProduceBatchSn(),
                    enableProduceBatchSn && pickDetail.getEnableProduceBatchSn() ? pickDetail.getProduceBatchId() : null,
                    snList, num);
        }
    }

    /**
     * The serial screen gets the picked count in the type modes and the accumulated pickNum in the
     * num modes.
     */
    private void addSerialNumber(PickDetail model) {
        BulkPickTodo taskModel = pickTodo;
        String editPickNum = PickVerifyMode.SKU_NUM.key != pickMode && PickVerifyMode.LOC_SKU_NUM.key != pickMode ? model.getPickedNum() : model.getPickNum();
        BulkInputSerialNumberActivity.startWithPickDetail(this, model, taskModel, editPickNum, true);
    }

    /**
     * The dialog is bounded between the current pickNum and the total; nothing opens when the
     * total is zero or below.
     */
    private void showNumEditDialog(PickDetail ruleItem) {
        int totalNum = NumberUtil.toInt(ruleItem.getTotalNum());
        int pickNum = NumberUtil.toInt(ruleItem.getPickNum());
        if (totalNum > 0) {
            editNumDialog.setLimit(pickNum, totalNum, getString(R.string.picked_save_hint));
            editNumDialog.showSkuWithCustom(ruleItem.getLocatorCode(), ruleItem.getPickNum(), ruleItem.getRealBalanceNum(), ruleItem);
        }
    }

    /**
     * Fetches the server's picked count for the locked detail's key fields. pendingDetail is the
     * queued request to resume afterwards, or null when the lock dialog asked.
     */
    private void checkPickedSize(PickDetail lockedDetail, PickDetail pendingDetail) {
        if (null == lockedDetail || null == pickTodo) return;
        int pickType = lockedDetail.getType();

        int invProperty = lockedDetail.getInventoryProperty();
        String pickTaskId = pickTodo.getTaskId();
        String locatorId = lockedDetail.getLocatorId();
        String skuId = lockedDetail.getSkuId();
        String ruleId = lockedDetail.getBoxRuleId();
        String produceId = lockedDetail.getProduceBatchId();
        bulkPickService.loadBulkPickDetailPickedSize(pickTaskId, locatorId, pickType, skuId, ruleId, produceId, invProperty, new ResponseCallback<GetPickDetailPickedSizeResponse>(this) {
            @Override
            public void onSuccess(GetPickDetailPickedSizeResponse getPickDetailPickedSizeResponse) {
                int pickedSize = getPickDetailPickedSizeResponse.getPickedSize();
                onPickedSizeLoaded(pickedSize, lockedDetail, pendingDetail);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                onGetPickedSizeFailed(errMsg, pendingDetail);
            }

        });
    }

    /**
     * A failed reload still resumes the queue, so one error does not stall later submissions.
     */
    private void onGetPickedSizeFailed(String errMsg, PickDetail pendingDetail) {
        if (null != pendingDetail) {
            continueSubmitPick(pendingDetail);
        } else {
            continueSubmitNewDetail(null);
        }
    }

    /**
     * When the server count equals the local picked count, pickNum is reset to the pending
     * quantity plus that count (4 and a pending 2 give "6") and the lock entry is dropped.
     */
    private void onPickedSizeLoaded(int pickedSize, PickDetail pickDetail, PickDetail pendingDetail) {
        PickDetail tempPickDetail = pickDetailForProDetailKey.get(generateDetailKey(pickDetail));
        if (tempPickDetail != null) {
            if (NumberUtil.toInt(tempPickDetail.getPickedNum()) == pickedSize) {
                String proDetailKey = generateDetailKey(tempPickDetail);
                int originPickedNum = (pendingDetail != null ? NumberUtil.toInt(pendingDetail.getPickNum()) : 0) + pickedSize;
                tempPickDetail.setPickNum(String.valueOf(originPickedNum));
                lockedSkuMap.remove(proDetailKey);
                lockIllegalDetail = null;
            }
            // The server count always replaces the local one and the lock flag is cleared. The
            // full refresh then rebuilds the maps before the queue resumes.
            tempPickDetail.setPickedNum(String.valueOf(pickedSize));
            tempPickDetail.setLockIllegal(false);
            refreshPickDetails();
            if (null != pendingDetail) {
                continueSubmitPick(pendingDetail);
            } else {
                continueSubmitNewDetail(null);
            }
        }
    }


    /**
     * The assignment inside the condition updates allFinished; a finished task turns the upload
     * text yellow and shows the completed badge.
     */
    private void adjustButtonStatus() {
        if (allFinished = pickDetailFinished()) {
            mTvRight.setTextColor(getResources().getColor(R.color.yellow));
        } else {
            mTvRight.setTextColor(getResources().getColor(R.color.system_grey9));

        }
        mIvCompleted.setVisibility(allFinished ? View.VISIBLE : View.GONE);
        // Posted so the scroll check runs after the list has laid out its new rows.
        mRvPickDetailList.post(() -> updateLocateButton());

    }

    /**
     * canScrollList is measured only when a refresh asked for it. The locate button shows when the
     * list scrolls and work remains.
     */
    private void updateLocateButton() {
        boolean visible = mIvLocate.getVisibility() == View.VISIBLE;
        if (isCheckLastItem) {
            canScrollList = mRvPickDetailList.canScrollVertically(1) || mRvPickDetailList.canScrollVertically(-1);
            isCheckLastItem = false;
        }
        boolean locatable = canScrollList && !allFinished;
        if (locatable != visible) {
            mIvLocate.setVisibility(locatable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sets the stored detail's submit status, redraws it as the changed row, and may open the
     * completion dialog when everything is finished.
     */
    private void updateSubmitStatus(PickDetail model, int submitStatus) {
        if (model == null) return;
        PickDetail pickDetail = pickDetailForProDetailKey.get(generateDetailKey(model));
        if (pickDetail == null) return;
        pickDetail.setSubmitStatus(submitStatus);
        List<PickDetail> changeModelList = new ArrayList<>();
        changeModelList.add(pickDetail);
        changeDetailsStatus(changeModelList, false);
        adjustButtonStatus();
        if (allFinished) {
            showSubmitDialog(true);
        }
    }

    /**
     * Builds a request detail holding only the key fields, the serial numbers and this
     * submission's quantity, then marks the stored detail as processing before queueing.
     */
    private void submitPendSkuOrder(int pickDetailType, String oldLocatorId, String oldLocatorBarcode, String skuOrBoxRuleId, String skuOrBoxCode, boolean isEnableSn, Integer invProp, boolean enableProduceSn, String produceBatchId, List<SerialNumber> updateSkuSnList, String num) {
        PickDetail pickDetail = new PickDetail();

        pickDetail.setLocatorId(oldLocatorId);
        pickDetail.setLocatorCode(oldLocatorBarcode);

        if (LocInvType.SKU.key == pickDetailType) {
            pickDetail.setSkuId(skuOrBoxRuleId);
            pickDetail.setSkuCode(skuOrBoxCode);
        } else if (LocInvType.BOX.key == pickDetailType) {
            pickDetail.setBoxRuleId(skuOrBoxRuleId);
            pickDetail.setBoxCode(skuOrBoxCode);
        }

        pickDetail.setEnableSn(isEnableSn);
        pickDetail.setEnableProduceBatchSn(enableProduceSn);
        pickDetail.setInventoryProperty(invProp);
        pickDetail.setProduceBatchId(produceBatchId);
        pickDetail.setSnList(updateSkuSnList);
        pickDetail.setPickNum(num);
        pickDetail.setType(pickDetailType);

        updateSubmitStatus(pickDetail, SubmitStatus.PROCESSING.key);

        if (lockedSkuMap == null) {
            lockedSkuMap = new HashMap<>();
        }
        if (pickSubmittingModelQueue == null) {
            pickSubmittingModelQueue = new ConcurrentLinkedQueue<>();
        }

        // submissions are sent one at a time; the queue head is the one in flight
        PickDetail oldPickDetail = pickDetailForProDetailKey.get(generateDetailKey(pickDetail));
        // A detail already flagged lock-illegal, with nothing in flight, is queued and the server
        // picked count is reloaded first; the submission continues from onPickedSizeLoaded or
        // onGetPickedSizeFailed. Otherwise it waits its turn in the queue.
        if (oldPickDetail != null && oldPickDetail.isLockIllegal() && pickSubmittingModelQueue.isEmpty()) {
            pickSubmittingModelQueue.add(pickDetail);
            checkPickedSize(oldPickDetail, pickDetail);
        } else {
            if (pickSubmittingModelQueue.isEmpty()) {
                pickSubmittingModelQueue.add(pickDetail);
                continueSubmitPick(pickDetail);
            } else {
                pickSubmittingModelQueue.add(pickDetail);
            }
        }
    }

    /**
     * Serial-tracked details with a serial list go through the serial append call; all others send
     * a locator inventory change with the queued quantity.
     */
    private void continueSubmitPick(PickDetail pickDetail) {
        if (pickDetail == null) return;
        if (enableGoodsSnRemark && enableSn && pickDetail.getEnableSn() && pickDetail.getSnList() != null) {
            submitAppendTradeSnListWithQty(pickDetail);
        } else {
            String bulkPickTaskId = null;
            if (pickTodo != null) {
                bulkPickTaskId = pickTodo.getTaskId();
            }
            int pickType = pickDetail.getType();
            String pickObjId = LocInvType.BOX.key == pickType ? pickDetail.getBoxRuleId() : pickDetail.getSkuId();
            boolean isProduceBatchEnabled = pickDetail.getEnableProduceBatchSn();
            String proDuceBatchName = pickDetail.getProduceBatchId();
            String pickNum = pickDetail.getPickNum();
            String oldLocatorId = pickDetail.getLocatorId();
            String invProperty = String.valueOf(pickDetail.getInventoryProperty());

            bulkPickService.submitBulkPickTaskLocInvChange(bulkPickTaskId, pickType, pickObjId, isProduceBatchEnabled,
                    proDuceBatchName, pickNum, oldLocatorId, invProperty, new ResponseCallback<SubmitBulkPickTaskLocInvChangeResponse>(this) {
                        @Override
                        public void onSuccess(SubmitBulkPickTaskLocInvChangeResponse submitBulkPickTaskLocInvChangeResponse) {
                            List<ExceptionTrade> exceptionTrades = submitBulkPickTaskLocInvChangeResponse.getExceptionTradeList();
                            onPickFinishedWithExceptions(exceptionTrades, pickDetail);
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            onLocInvChangeFailed(pickDetail, errMsg);
                        }
                    });

        }
    }

    /**
     * A failed submission is marked finished and flagged lock-illegal on the stored detail. The
     * local counts raised by submitPick stay until checkPickedSize reloads them from the server.
     */
    private void onLocInvChangeFailed(PickDetail model, String errMsg) {
        FeedbackUtils.showToastMessage(this, !StringUtils.isNotEmpty(errMsg) ? getString(2131757331) : errMsg, Toast.LENGTH_SHORT);
        updateSubmitStatus(model, SubmitStatus.FINISHED.key);
        PickDetail changeBulkPickModel = pickDetailForProDetailKey.get(generateDetailKey(model));
        if (changeBulkPickModel != null) {
            changeBulkPickModel.setLockIllegal(true);
        }
        String proDetailKey = generateDetailKey(model);
        lockedSkuMap.put(proDetailKey, model);
        continueSubmitNewDetail(model);
    }

    /**
     * Does nothing while the exception screen is already open. Without exceptions the result is
     * applied and the queue advances; with exceptions the detail is locked and the first exception
     * trade opens, without advancing the queue here.
     */
    private void onPickFinishedWithExceptions(List<ExceptionTrade> exceptionTrades, PickDetail model) {
        if (AppManager.getInstance().findActivity(ExceptionBulkPickTaskActivity.class) != null) return;
        if (exceptionTrades == null || exceptionTrades.size() <= 0) {
            checkBulkPickSubmitResult(model);
            updateSubmitStatus(model, SubmitStatus.FINISHED.key);
            continueSubmitNewDetail(model);
            return;
        }
        updateSubmitStatus(model, SubmitStatus.FINISHED.key);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        PickDetail changeBulkPickModel = pickDetailForProDetailKey.get(generateDetailKey(model));
        if (changeBulkPickModel != null) {
            changeBulkPickModel.setLockIllegal(true);
        }
        String proDetailKey = generateDetailKey(model);
        lockedSkuMap.put(proDetailKey, model);
        ExceptionBulkPickTaskActivity.start(this, exceptionTrades.get(0), enableDefectiveInventory && hasDefective, !allDefective);
    }

    /**
     * Sends every serial number code on the queued request for the trade and task. Serial numbers
     * the server calls illegal are flagged on that list before onPickFailed handles them.
     */
    private void submitAppendTradeSnListWithQty(PickDetail pickDetail) {
        if (pickTodo == null) return;
        String tradeId = pickTodo.getTradeId();
        String taskId = pickTodo.getTaskId();
        String skuId = pickDetail.getSkuId();
        int pickStatus = BulkPickStatus.PICKING.key;
        int invPropValue = pickDetail.getInventoryProperty();
        String locId = pickDetail.getLocatorId();

        List<SerialNumber> snList = pickDetail.getSnList();
        List<String> snCodeList = new ArrayList<>();

        if (snList != null && snList.size() > 0) {
            for (SerialNumber sn : snList) {
                snCodeList.add(sn.getSn());
            }
        }

        bulkPickService.submitAppendBulkPickSnListAndCommitAllot(tradeId, taskId, skuId, snCodeList, pickStatus, invPropValue, locId, new ResponseCallback<SubmitAppendTradeSnListResponse>(this) {
            @Override
            public void onSuccess(SubmitAppendTradeSnListResponse submitAppendTradeSnListResponse) {
                IllegalSerialNumber illegalSn = submitAppendTradeSnListResponse.getIllegal();
                if (illegalSn != null && illegalSn.getSnList() != null && illegalSn.getSnList().size() > 0) {
                    for (String sn : illegalSn.getSnList()) {
                        for (SerialNumber legalSn : snList) {
                            if (sn.equalsIgnoreCase(legalSn.getSn())) {
                                legalSn.setIsSnIllegal(true);
                                break;
                            }
                        }
                    }
                    onPickFailed(null, pickDetail);
                } else {
                    String bulkPickTaskNo = null;
                    if (pickTodo != null) {
                        bulkPickTaskNo = pickTodo.getTaskNo();
                    }
                    // On success the serial numbers are saved per task number, SKU, property and
                    // locator before the result is applied.
                    sessionStore.saveBulkPickSns(bulkPickTaskNo, pickDetail.getSkuId(), pickDetail.getInventoryProperty(), pickDetail
                            .getLocatorId(), snList);
                    checkBulkPickSubmitResult(pickDetail);
                    updateSubmitStatus(pickDetail, SubmitStatus.FINISHED.key);
                    continueSubmitNewDetail(pickDetail);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                onPickFailed(errMsg, pickDetail);
            }
        });
    }

    /**
     * Applies a confirmed submission to the stored detail. In the type modes pickNum drops by the
     * submitted amount (5 minus 5 gives 0); in every mode picked rises by it.
     */
    private void checkBulkPickSubmitResult(PickDetail model) {
        if (model == null) return;
        int type = model.getType();
        synchronized (this) {
            PickDetail changeBulkPickModel = pickDetailForProDetailKey.get(generateDetailKey(model));
            if (changeBulkPickModel == null) return;
            int pickNum = NumberUtil.toInt(model.getPickNum());
            int originPickNum = NumberUtil.toInt(changeBulkPickModel.getPickNum());
            int originPickedNum = NumberUtil.toInt(changeBulkPickModel.getPickedNum());
            if (PickVerifyMode.LOC.key == pickMode || PickVerifyMode.SKU_TYPE.key == pickMode || PickVerifyMode.LOC_SKU_TYPE.key == pickMode) {
                changeBulkPickModel.setPickNum(String.valueOf(originPickNum - pickNum));
            }
            changeBulkPickModel.setPickedNum(String.valueOf(originPickedNum + pickNum));
            changeBulkPickModel.setIsIllegal(false);
            pickDetailsAdapter.notifyItemChanged(pickDetails.indexOf(changeBulkPickModel));
            // The header total grows by the units picked: a SKU adds the amount, a box adds amount
            // times skuNum (2 boxes of 12 add 24), and any other type adds 0.
            if (LocInvType.SKU.key != type) {
                if (LocInvType.BOX.key == type) {
                    pickNum *= NumberUtil.toInt(changeBulkPickModel.getSkuNum());
                } else {
                    pickNum = 0;
                }
            }
            changePickedSkuNum(pickNum);
        }
    }

    /**
     * Unless the lock dialog has to show, the finished head is removed and the next request
     * starts, after a picked-count reload if its detail is lock-illegal. The dialog path later
     * reaches here again with null through onPickedSizeLoaded.
     */
    private void continueSubmitNewDetail(PickDetail model) {
        if (!checkLockIllegal(model)) {
            if (pickSubmittingModelQueue == null) {
                pickSubmittingModelQueue = new ConcurrentLinkedQueue<>();
            }
            if (!pickSubmittingModelQueue.isEmpty()) {
                pickSubmittingModelQueue.remove();
            }
            if (!pickSubmittingModelQueue.isEmpty()) {
                PickDetail pendingModel = pickSubmittingModelQueue.peek();
                PickDetail resultModel = pickDetailForProDetailKey.get(generateDetailKey(pendingModel));
                if (resultModel != null && resultModel.isLockIllegal()) {
                    checkPickedSize(resultModel, pendingModel);
                } else {
                    continueSubmitPick(pendingModel);
                }
            }
        }
    }

    /**
     * A null message shows the generic serial number error. Serial numbers on the failed request
     * are marked illegal on the stored list by code, ignoring case.
     */
    private void onPickFailed(String errMsg, PickDetail model) {
        FeedbackUtils.showToastMessage(this, errMsg == null ? getString(R.string.error_sn) : errMsg, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        updateSubmitStatus(model, SubmitStatus.FINISHED.key);

        PickDetail changeBulkPickModel = pickDetailForProDetailKey.get(generateDetailKey(model));
        if (changeBulkPickModel != null) {
            changeBulkPickModel.setLockIllegal(true);
            List<SerialNumber> oldBulkPickList = changeBulkPickModel.getSnList();
            List<SerialNumber> illegalBulkPickList = model.getSnList();
            if (oldBulkPickList != null && oldBulkPickList.size() > 0 && illegalBulkPickList != null && illegalBulkPickList.size() > 0) {
                for (SerialNumber illegalSn : illegalBulkPickList) {
                    for (SerialNumber sn : oldBulkPickList) {
                        if (illegalSn.getSn().equalsIgnoreCase(sn.getSn())) {
                            sn.setIsSnIllegal(true);
                        }
                    }
                }
            }
        }
        String proDetailKey = generateDetailKey(model);
        lockedSkuMap.put(proDetailKey, model);
        continueSubmitNewDetail(model);

    }

    /**
     * Submits the whole task; the server may answer with exception trades instead of completing.
     */
    private void submitTaskConfirm() {
        if (pickTodo == null) return;
        showLoading();
        String bulkPickTaskId = pickTodo.getTaskId();
        bulkPickService.submitBulkPickTask(bulkPickTaskId, new ResponseCallback<SubmitBulkPickTaskResponse>(this) {
            @Override
            public void onSuccess(SubmitBulkPickTaskResponse submitBulkPickTaskResponse) {
                List<ExceptionTrade> exceptionTradeList = submitBulkPickTaskResponse.getExceptionTradeList();
                submitSuccess(exceptionTradeList);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                submitFailed(errMsg);
            }
        });
    }

    private void submitSuccess(List<ExceptionTrade> exceptionTradeList) {
        dismissLoading();
        // The task number is saved as the replenish token whether or not exceptions came back.
        sessionStore.saveReplenishMemoryToken(pickTodo.getTaskNo());
        if (exceptionTradeList != null && exceptionTradeList.size() > 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            FeedbackUtils.showToastRes(this, R.string.system_failure, Toast.LENGTH_SHORT);
            ExceptionBulkPickTaskActivity.start(this, exceptionTradeList.get(0), enableDefectiveInventory && hasDefective, !allDefective);
        } else {
            FeedbackUtils.showToastRes(this, R.string.system_success, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
            finish();
            EventBus.getDefault().post(new FinishPickEvent());
        }
    }

    /**
     * A failed task submit only shows a message; the screen stays open so the user can retry.
     */
    private void submitFailed(String errMsg) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(errMsg) ? errMsg : getString(R.string.system_failure), Toast.LENGTH_SHORT);
    }

    /**
     * A partial completion adds a warning to the same confirmation text.
     */
    private void showSubmitDialog(boolean allFinished) {
        if (allFinished) {
            submitConfirmDialog.setMessageRes(R.string.sure_want_complete_tips);
        } else {
            submitConfirmDialog.setMessageWithWarningRes(R.string.sure_want_complete_tips, R.string.pick_manual);
        }
        submitConfirmDialog.show();
    }

}
