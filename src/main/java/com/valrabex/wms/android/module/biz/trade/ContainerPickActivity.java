/*
 * Runs the container picking screen for one pick task. It loads the task's pick rows, lets the
 * operator pick by scanning locators or barcodes or by typing numbers, sends each pick to the
 * server one request at a time, and finishes by opening the muster check or submitting the whole
 * wave task. Loading is a chain: loadPickDetails, onDetailsLoaded, loadOwnerPolicies,
 * onOwnerPoliciesLoaded, initAnalyzers and then onPoliciesLoaded, which builds the key map and
 * fills the barcode indexes. A scan goes from onCodeSubmit to the locator or SKU index, whose
 * callbacks lead to applyPick; applyPick raises the live row's pending pickNum and queues a copy
 * in submitQueue. Server responses move that amount into pickedNum and send the next queued copy.
 * Child screens report back through EventBus events, and the waveMode and musterFirst flags decide
 * what the submit button and a fully picked list lead to.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.select.SelectSkuEvent;
import com.valrabex.wms.android.service2.BoxRuleService;
import com.valrabex.wms.android.service2.BoxRuleServiceImpl;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.event.trade.SubmitAddContainerEvent;
import com.valrabex.wms.android.event.trade.FinishPickEvent;
import com.valrabex.wms.android.event.trade.SubmitContainerPickScanEvent;
import com.valrabex.wms.android.event.trade.SubmitPickSingleProduceBatchEvent;
import com.valrabex.wms.android.event.trade.EditPickSkuNumEvent;
import com.valrabex.wms.android.event.trade.PickSingleProduceBatchEvent;
import com.valrabex.wms.android.event.trade.SubmitMusterEvent;
import com.valrabex.wms.android.event.trade.ReleaseTaskEvent;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.common.LocatorBoxModuleType;
import com.valrabex.wms.android.model.common.TradeCommitLog;
import com.valrabex.wms.android.model.company.CompanyVersionType;
import com.valrabex.wms.android.model.equipment.Container;
import com.valrabex.wms.android.model.goods.BoxRuleDetail;
import com.valrabex.wms.android.model.goods.GetBoxRuleDetailListResponse;
import com.valrabex.wms.android.model.goods.GoodsType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuFractUnit;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.storage.GetStorageOwnerPolicyListResponse;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.sys.LocatorBoxMode;
import com.valrabex.wms.android.model.trade.AllotScanTradeType;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.trade.GetContainerWaveMusterResponse;
import com.valrabex.wms.android.model.trade.GetPickDetailResponse;
import com.valrabex.wms.android.model.trade.PickDetail;
import com.valrabex.wms.android.model.trade.PickTodo;
import com.valrabex.wms.android.model.trade.PickType;
import com.valrabex.wms.android.model.trade.PickVerifyMode;
import com.valrabex.wms.android.model.trade.SubmitPickLocInvChangeResponse;
import com.valrabex.wms.android.model.trade.SubmitStatus;
import com.valrabex.wms.android.model.trade.SubmitWavePickTaskResponse;
import com.valrabex.wms.android.model.trade.TradeStatus;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.RadioChoiceDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.goods.SkuSelectorActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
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
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述：箱内拣货
 * <p>
 * */
public class ContainerPickActivity extends BaseActivity {

    /**
     * Server calls for loading details, submitting single picks, submitting the wave task and
     * loading the muster. Set in initServices, before onViewReady starts the first load.
     */
    private TradeRemoteApi tradeRemoteApi;
    private BoxRuleService boxRuleService;

    /**
     * Set in onViewReady from the storage policy. It decides which index a scan is matched
     * against, how much one scan picks (resolvePickNum), which rows can be edited by hand, and the
     * scan field's hint. It stays LOC when there is no policy.
     */
    private Integer pickVerifyMode = PickVerifyMode.LOC.key;
    /**
     * Balance above which a scan opens the number dialog instead of picking at once. Only the two
     * count modes set a non-zero value; zero or less turns the limit off.
     */
    private int maxSingleNum;
    /**
     * With STORAGE_INV in SKU_NUM mode, a code that matches no barcode is looked up as a box code
     * (handleUnmatchedCode).
     */
    private int locatorBoxMode;
    private boolean forceSubmitTask;
    /**
     * In SKU_NUM, SKU_TYPE and LOC modes this lets canEditPickNum and canOpenProduceBatch allow
     * hand edits without their locator and barcode checks.
     */
    private boolean editPickNumWithoutScan;
    private boolean enableProduceBatch;
    private boolean enableProcessMultiUnit;
    private boolean enableAutoPickGift;
    /**
     * True when finishing submits the whole wave task through submitWave; false when it opens the
     * muster check through openPick. Set in onDetailsLoaded and again in onMusterLoaded.
     */
    private boolean waveMode;
    /**
     * Created in onCreate and used by openPick to delay the muster check by 1000 ms in the
     * locator-plus-SKU modes.
     */
    private Handler handler;

    private PickDetailAdapter pickDetailAdapter;

    @BindView(R.id.toolbar_container_pick) Toolbar mToolbar;
    @BindView(R.id.layout_collapse_container_pick) CollapsingToolbarLayout mLayoutCollapse;
    @BindView(R.id.btn_left) View mLayoutLeft;
    @BindView(R.id.iv_left) ImageView mIvLeft;
    @BindView(R.id.tv_title) TextView mTvTitle;
    @BindView(R.id.btn_right) View mLayoutRight;
    @BindView(R.id.tv_right) TextView mTvRight;
    @BindView(R.id.tv_locate_container_pick) ImageView mIvLocate;
    @BindView(R.id.rv_container_pick) RecyclerView mRvPickDetailList;
    @BindView(R.id.et_container_pick) ExecutableEditText mEtCode;
    @BindView(R.id.layout_touch_container_pick) View mLayoutTouch;
    /**
     * Each dialog is built once in initListeners and reused; onReleaseTask hides every one of them
     * that is showing.
     */
    private CustomAlertDialog exitDialog;
    private CustomAlertDialog finishDialog;
    private CustomAlertDialog unfinishedDialog;
    private CustomAlertDialog submitConfirmDialog;
    private RadioChoiceDialog modeDialog;
    private CustomAlertDialog musterDialog;
    private SkuNumEditDialog skuNumEditDialog;

    @BindView(R.id.layout_delivery_container_pick) LinearLayout mLayoutDelivery;
    @BindView(R.id.tv_delivery_container_pick) TextView mTvDelivery;
    @BindView(R.id.layout_container_task_container_pick) View mLayoutContainerTask;
    @BindView(R.id.tv_sn_container_pick) TextView mTvSn;
    @BindView(R.id.tv_container_code_container_pick) TextView mTvContainerCode;
    @BindView(R.id.tv_pick_area_container_pick) TextView mTvPickArea;
    @BindView(R.id.tv_picked_num_container_pick) TextView mTvPickedNum;
    @BindView(R.id.tv_sku_num_container_pick) TextView mTvSkuNum;
    /**
     * pendingScroll asks the next updateLocateVisibility to measure whether the list can scroll;
     * canScroll keeps that result for later calls, which do not measure again.
     */
    private boolean pendingScroll = false;
    private boolean canScroll = false;
    /**
     * Holds copies of rows waiting for the server. The head is the request in flight and is
     * removed only when its response arrives, so requests go out one after another. onDestroy sets
     * it to null; enqueueSubmit and dequeueSubmit recreate an empty queue if they find null.
     */
    private ConcurrentLinkedQueue<PickDetail> submitQueue = new ConcurrentLinkedQueue<>();

    /**
     * Decides whether finishing goes through the muster request and AddContainerActivity first.
     * The mode dialog options set it; it is cleared once all rows are picked or the submit dialog
     * is confirmed.
     */
    private boolean musterFirst = true;
    /**
     * Marks that pickedNum has grown during this screen's life. While it is false, submit refuses
     * with a toast unless force submit is on; onWaveSubmitted clears it.
     */
    private boolean changed = false;
    /**
     * Only the first rebuildDetailIndex passes true to addPickedCount, so only rows already picked
     * at the first load can set changed there; reloads after a new container do not.
     */
    private boolean firstLoad = true;
    /**
     * Running total of picked single items shown in the header. Box rows count boxes times SKUs
     * per box.
     */
    private int pickedCount = 0;
    /**
     * Written by isAllPicked as a side effect: the index of the first row still open in the
     * working list. It stays -1 until such a row is found and keeps its last value when all rows
     * are picked.
     */
    private int currentIndex = -1;

    private PickTodo pickTodo;
    private String containerCode;
    private List<PickDetail> details;
    private Map<String, StorageOwnerPolicy> ownerPolicies;

    /**
     * The row the latest scan, selection or event refers to. Some handlers store a copy from an
     * event here, not the live row from detailsByKey.
     */
    private PickDetail currentDetail;
    private String scanCode;
    /**
     * Box rule ids already picked through a box-code scan on this screen; onBoxRuleLoaded refuses
     * the same rule a second time.
     */
    private List<String> usedRuleIds;

    /**
     * Maps buildDetailKey output to the live row object shown in the list. Handlers that receive a
     * queued copy or a row from another screen use it to reach the live row.
     */
    private Map<String, PickDetail> detailsByKey;
    /**
     * A LinkedHashMap, so the order in which keys were first put decides the order of rows within
     * the finished and unfinished sections in refreshDetails.
     */
    private Map<String, String> statusByKey;

    /**
     * Both stay null until initAnalyzers runs after owner policies load; onCodeSubmit skips
     * matching while the needed one is null.
     */
    private BarCodeIndex<PickDetail> skuAnalyzer;
    private BarCodeIndex<PickDetail> locatorAnalyzer;

    /**
     * A failed load ends the screen: after the toast it posts FinishPickEvent, which this activity
     * receives itself in onFinishPickEvent and finishes.
     */
    private void onLoadDetailsError(String msg) {
        dismissLoading();
        msg = msg != null ? msg : getString(R.string.load_pick_detail_error);
        FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);

        EventBus.getDefault().post(new FinishPickEvent());
    }

    /**
     * Continues toward the muster with the existing muster, not a new one.
     */
    private void onUnfinishedConfirm(View v) {
        unfinishedDialog.dismiss();
        requestMuster(false);
    }

    private void onFirstModeChosen(View v) {
        modeDialog.setValueText(R.string.alert_first_create_container);
        musterFirst = true;
    }

    /**
     * Trims and lower-cases the scanned text and clears the field before matching, so the next
     * scan starts empty. Empty input is dropped. LOC, LOC_SKU_TYPE and LOC_SKU_NUM match against
     * locator codes; SKU_TYPE and SKU_NUM match against barcodes. Results come back through the
     * callbacks set in initAnalyzers.
     */
    private void onCodeSubmit() {
        String code = mEtCode.getText() != null ? mEtCode.getText().toString().trim().toLowerCase() : "";
        mEtCode.setText("");
        hideInput();
        if (StringUtils.isEmpty(code)) {
            return;
        }
        // Kept for resolvePickNum, which in the count modes reads the unit size that this code
        // stands for.
        this.scanCode = code;
        if (pickVerifyMode == PickVerifyMode.LOC.key || pickVerifyMode == PickVerifyMode.LOC_SKU_TYPE.key || pickVerifyMode == PickVerifyMode.LOC_SKU_NUM.key) {
            if (locatorAnalyzer != null) {
                locatorAnalyzer.match(code);
            }
        } else if (pickVerifyMode == PickVerifyMode.SKU_TYPE.key || pickVerifyMode == PickVerifyMode.SKU_NUM.key) {
            if (skuAnalyzer != null) {
                skuAnalyzer.match(code);
            }
        }
    }

    /**
     * Runs after each response: drops the answered head and sends the new head, if any. Example:
     * queue A, B, C with A in flight; A's response removes A and sends B, while C waits for B's
     * response.
     */
    private void dequeueSubmit() {
        if (submitQueue == null) {
            submitQueue = new ConcurrentLinkedQueue<>();
        }
        if (!submitQueue.isEmpty()) {
            submitQueue.remove();
        }
        if (!submitQueue.isEmpty()) {
            PickDetail detail = submitQueue.peek();
            submitPick(detail);
        }
    }

    /**
     * The detail passed in is often a queued copy, so the live row is found by key, and the status
     * is set and redrawn there. The live row also becomes currentDetail. When every row is picked,
     * wave mode opens the submit dialog and non-wave mode opens the muster check.
     */
    private void setDetailStatus(PickDetail detail, int status) {
        if (detail == null) {
            return;
        }
        String key = buildDetailKey(detail, detail.getLocatorCode());
        PickDetail target = detailsByKey.get(key);
        if (target == null) {
            return;
        }
        target.setSubmitStatus(status);
        currentDetail = target;
        List<PickDetail> list = new ArrayList<>();
        list.add(target);
        refreshDetails(list, false);
        refreshSubmitButtons();
        if (isAllPicked() && waveMode) {
            showSubmitConfirm(true);
        } else if (isAllPicked() && !waveMode) {
            openPick();
        }
    }

    /**
     * The amount a scan picks. LOC, LOC_SKU_TYPE and SKU_TYPE take the row's whole
     * remaining balance. The count modes take the unit size the scanned barcode stands for. A null
     * detail gives "0".
     */
    private String resolvePickNum(PickDetail detail) {
        if (detail == null) {
            return String.valueOf(0);
        }
        String ret;
        if (PickVerifyMode.LOC.key == pickVerifyMode || PickVerifyMode.LOC_SKU_TYPE.key == pickVerifyMode || PickVerifyMode.SKU_TYPE.key == pickVerifyMode) {
            ret = detail.getRealBalanceNum();
        } else {
            // Reads the code held in scanCode, that is the last code scanned on this screen.
            // Example: in SKU_NUM, scanning a barcode whose unit size is 6 picks 6; in LOC mode a
            // row with balance 5 picks 5.
            ret = BarCodeIndex.getSkuUnitSize(this.scanCode, detail);
        }
        return ret;
    }

    /**
     * More than one rule for one box code is treated as a conflict by onBoxRuleLoaded.
     */
    private boolean hasMultipleRules(List<BoxRuleDetail> list) {
        return list != null && list.size() > 1;
    }

    /**
     * Empty ids become null before the lookup, the same way onBoxRuleLoaded handles the id before
     * calling this.
     */
    private boolean isRuleUsed(String ruleId) {
        ruleId = StringUtils.isNotEmpty(ruleId) ? ruleId : null;
        return usedRuleIds != null && usedRuleIds.contains(ruleId);
    }

    private void onModeConfirm(View v) {
        modeDialog.dismiss();
        resumeAfterMode();
    }

    /**
     * Entry for a single SKU match or a chosen candidate. Rows in the middle of a submit are
     * ignored and rows with no remaining balance give the no-stock error. When maxSingleNum is off
     * or the balance fits within it, resolvePickNum is picked at once as a scan; otherwise the
     * number dialog opens. Example: maxSingleNum 10 with balance 25 opens the dialog, while
     * balance 8 picks directly.
     */
    private void selectDetail(PickDetail detail) {
        if (detail == null || detail.isSubmitting()) {
            return;
        }
        int balance = NumberUtil.toInt(detail.getRealBalanceNum());
        if (balance <= 0) {
            FeedbackUtils.showToastRes(this, R.string.error_pick_no_stock, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        this.currentDetail = detail;
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        balance = NumberUtil.toInt(detail.getRealBalanceNum());
        if (maxSingleNum <= 0 || balance <= 0 || balance <= maxSingleNum) {
            applyPick(this.currentDetail, this.currentDetail.getLocatorCode(), resolvePickNum(this.currentDetail), true);
        } else {
            showNumEditDialog(currentDetail);
        }
    }

    /**
     * Blue when force submit is on, grey otherwise; refreshSubmitButtons also turns it blue once
     * all rows are picked.
     */
    private void refreshRightColor() {
        int colorRes = forceSubmitTask ? R.color.color_1890ff : R.color.color_bbb;
        int color = getResources().getColor(colorRes);
        mTvRight.setTextColor(color);
    }

    private void onModeCancel(View v) {
        modeDialog.dismiss();
    }

    private void onSubmitConfirmCancel(View v) {
        submitConfirmDialog.dismiss();
    }

    /**
     * Scrolls to the row just above the first open row that isAllPicked last found. Example:
     * currentIndex 4 scrolls to position 3, while currentIndex 0 stays at 0. Does nothing while
     * currentIndex is still -1.
     */
    private void locateUnfinished(boolean smooth) {
        if (this.currentIndex == -1) {
            return;
        }
        int index = currentIndex - 1 >= 0 ? currentIndex - 1 : currentIndex;
        scrollToPosition(index, smooth);
    }

    private void onSecondModeChosen(View v) {
        modeDialog.setValueText(R.string.alert_second_create_container);
        musterFirst = false;
    }

    /**
     * Needs pickTodo; the picked count shown is the running pickedCount, not a value from the
     * task.
     */
    private void refreshHeader() {
        if (pickTodo == null) {
            return;
        }
        mLayoutContainerTask.setVisibility(View.VISIBLE);
        mTvSn.setText(pickTodo.getSn());
        mTvContainerCode.setText(containerCode);
        mTvPickArea.setText(pickTodo.getArea());
        mTvPickedNum.setText(String.valueOf(pickedCount));
        mTvSkuNum.setText(String.valueOf(pickTodo.getSkuNum()));

        mLayoutDelivery.setVisibility(View.VISIBLE);
        mTvDelivery.setText(pickTodo.getDeliveryNamesStr());
    }

    /**
     * When auto gift picking is on, SKU rows whose goods type equals the gift key are marked fully
     * picked locally by copying totalNum into pickedNum. It runs before rebuildDetailIndex, so
     * these rows land in the finished section and their amounts are added to pickedCount.
     */
    private void applyGiftPicked() {
        if (!enableAutoPickGift) {
            return;
        }
        if (details == null || details.size() <= 0) {
            return;
        }
        for (PickDetail detail : details) {
            if (LocInvType.SKU.key == detail.getType() && String.valueOf(GoodsType.GIFT.key).equalsIgnoreCase(detail.getGoodsType())) {
                detail.setPickedNum(detail.getTotalNum());
            }
        }
    }

    /**
     * Used both for a failed box lookup and for a result with no usable rule; a null or empty
     * message falls back to the not-pickable text.
     */
    private void onBoxRuleError(String msg) {
        dismissLoading();
        msg = StringUtils.isNotEmpty(msg) ? msg : getString(R.string.message_goods_not_pickable);
        FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * Submits the whole task by its id. The response's exception trades are handed to
     * onWaveSubmitted; errors only show a toast and an error sound.
     */
    private void submitWave() {
        if (pickTodo == null) {
            return;
        }
        showLoading();
        String taskId = pickTodo.getId();
        tradeRemoteApi.submitWavePickTask(taskId, new ResponseCallback<SubmitWavePickTaskResponse>(this) {
            @Override
            public void onError(int code, String msg) {
                onWaveError(msg);
            }

            @Override
            public void onSuccess(SubmitWavePickTaskResponse response) {
                onWaveSubmitted(response.getExceptionTradeList());
            }
        });
    }

    /**
     * The dialog's number replaces the pending pickNum (scan is false) instead of being added to
     * it.
     */
    private void onSkuNumConfirm(final String locCode, final String num, BaseModel model) {
        skuNumEditDialog.dismiss();
        applyPick((PickDetail) model, locCode, num, false);
    }

    private void onWaveError(String msg) {
        dismissLoading();
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
    }

    /**
     * Calls operateLocatorBox for stock-out with this screen's commit-log name, the task sn and a
     * true flag. Its callbacks take no action, and the pick in onBoxRuleLoaded goes ahead right
     * after this call without waiting for it.
     */
    private void lockLocatorBox(String boxRuleId) {
        boxRuleService.operateLocatorBox(boxRuleId, LocatorBoxModuleType.STOCK_OUT.value, TradeCommitLog.PDA_CONTAINER_PICK.viewName, pickTodo.getSn(), true, new ResponseCallback<BaseResponse>(this) {
            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onSuccess(BaseResponse response) {

            }
        });
    }

    /**
     * Limits the entry to 0 through the live balance and shows the current pending pickNum and
     * balance. With a zero or negative balance no dialog opens. Example: balance 12 allows entries
     * from 0 to 12.
     */
    private void showNumEditDialog(PickDetail detail) {
        int balance = NumberUtil.toInt(detail.getRealBalanceNum());
        if (balance > 0) {
            skuNumEditDialog.setLimit(0, balance, getString(R.string.message_current_scope) + balance);
            skuNumEditDialog.showSkuWithCustom(detail.getLocatorCode(), detail.getPickNum(), detail.getRealBalanceNum(), detail);
        }
    }

    /**
     * A muster location counts as missing only when both its id and its code are empty. If one is
     * present, or a new muster was asked for, or the server reports no matching wave rule,
     * waveMode is decided again: the English company version always uses wave mode, other versions
     * use it unless musterMode equals 1. Wave mode then opens AddContainerActivity and non-wave
     * mode opens the muster check. Otherwise the dialog offering a new muster is shown, whose
     * confirm calls requestMuster(true).
     */
    private void onMusterLoaded(Long locatorId, String locatorCode, Integer musterMode, boolean newMuster, boolean notInMusterWave) {
        dismissLoading();
        boolean empty = StringUtils.isEmpty(locatorId != null ? String.valueOf(locatorId) : null)
                && StringUtils.isEmpty(locatorCode);
        if (!empty || newMuster || notInMusterWave) {
            if (sessionStore.getLoginCompanyVersion() == CompanyVersionType.ENGLISH_VERSION.key) {
                waveMode = true;
            } else {
                waveMode = musterMode == null || musterMode != 1;
            }
            if (waveMode) {
                addContainer();
            } else {
                openPick();
            }
        } else {
            musterDialog.show();
        }
    }

    /**
     * Only SKU_NUM with STORAGE_INV treats an unknown code as a possible box code; every other
     * case is an immediate error.
     */
    private void handleUnmatchedCode(String code) {
        if (PickVerifyMode.SKU_NUM.key == pickVerifyMode && locatorBoxMode == LocatorBoxMode.STORAGE_INV.key) {
            queryBoxRuleByCode(code);
        } else {
            FeedbackUtils.showToastRes(this, R.string.message_goods_not_pickable, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        }
    }

    /**
     * Handles a box code lookup. It needs exactly one rule, and that rule must not already be used
     * on this screen. An empty list or no matching row goes to onBoxRuleError with its default
     * message.
     */
    private void onBoxRuleLoaded(List<BoxRuleDetail> list) {
        dismissLoading();
        if (list == null || list.size() == 0) {
            onBoxRuleError(null);
        } else if (hasMultipleRules(list)) {
            FeedbackUtils.showToastRes(this, R.string.alert_conflict_box_rule_locator, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        } else {
            BoxRuleDetail boxRuleDetail = list.get(0);
            String boxRuleId = boxRuleDetail.getRuleId();
            boxRuleId = StringUtils.isNotEmpty(boxRuleId) ? boxRuleId : null;
            if (isRuleUsed(boxRuleId)) {
                FeedbackUtils.showToastRes(this, R.string.message_box_exist_change_box, Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                return;
            }
            // Takes the first row that is not fully picked, not submitting, and whose skuId equals
            // the rule's skuId, ignoring case.
            PickDetail target = null;
            for (PickDetail pickDetail : details) {
                String totalNum = pickDetail.getTotalNum();
                String pickedNum = pickDetail.getPickedNum();
                if (totalNum.equalsIgnoreCase(pickedNum) || pickDetail.isSubmitting()) {
                    continue;
                }
                String skuId = pickDetail.getSkuId();
                if (skuId.equalsIgnoreCase(boxRuleDetail.getSkuId())) {
                    target = pickDetail;
                    break;
                }
            }
            if (target == null) {
                onBoxRuleError(null);
                return;
            }
            // Within the limit, the rule's whole num is picked as a scan, but only if it does not
            // exceed the row's balance; the rule id is then recorded as used. Above the limit the
            // number dialog opens instead and the rule id is not recorded. Example: rule num 6
            // with balance 4 gives the no-stock error; rule num 4 with balance 6 picks 4.
            int balance = NumberUtil.toInt(target.getRealBalanceNum());
            if (maxSingleNum <= 0 || balance <= 0 || balance <= maxSingleNum) {
                if (NumberUtil.toInt(boxRuleDetail.getNum()) > NumberUtil.toInt(target.getRealBalanceNum())) {
                    FeedbackUtils.showToastRes(this, R.string.error_pick_no_stock, Toast.LENGTH_SHORT);
                    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                } else {
                    lockLocatorBox(boxRuleDetail.getRuleId());
                    if (usedRuleIds == null) {
                        usedRuleIds = new ArrayList<>();
                    }
                    usedRuleIds.add(boxRuleDetail.getRuleId());
                    currentDetail = target;
                    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                    applyPick(currentDetail, currentDetail.getLocatorCode(), boxRuleDetail.getNum(), true);
                }
            } else {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                showNumEditDialog(target);
            }
        }
    }

    /**
     * Last step of the load chain. Setting pendingScroll makes the next locate-button check
     * measure the list again. Gifts are marked before the index is built, and the full redraw with
     * init true scrolls to the first open row.
     */
    private void onPoliciesLoaded() {
        if (pickTodo == null) {
            return;
        }
        pendingScroll = true;
        applyGiftPicked();
        rebuildDetailIndex();
        refreshDetails(null, true);
        refreshSubmitButtons();
        // A task that is already fully picked goes straight to finishing: the submit dialog in
        // wave mode, the muster check otherwise. The same check follows every update of picked
        // amounts.
        if (isAllPicked() && waveMode) {
            showSubmitConfirm(true);
        } else if (isAllPicked() && !waveMode) {
            openPick();
        }
    }

    /**
     * Decides whether tapping a row may open the number dialog. It is refused while the scan or
     * batch screen is open or the row is submitting. editPickNumWithoutScan allows it in SKU_NUM,
     * SKU_TYPE and LOC. Otherwise rows that carry both locator code and id are refused in the
     * three locator modes, and in SKU_TYPE SKU rows with a barcode or box rows with a box code are
     * refused. Every other case is allowed.
     */
    private boolean canEditPickNum() {
        if (AppManager.getInstance().findActivity(ContainerPickScanActivity.class) != null) {
            return false;
        }
        if (AppManager.getInstance().findActivity(PickSingleProduceBatchActivity.class) != null) {
            return false;
        }
        if (currentDetail.isSubmitting()) {
            return false;
        }
        if (editPickNumWithoutScan && (PickVerifyMode.SKU_NUM.key == pickVerifyMode || PickVerifyMode.SKU_TYPE.key == pickVerifyMode || PickVerifyMode.LOC.key == pickVerifyMode)) {
            return true;
        }
        if (PickVerifyMode.LOC.key == pickVerifyMode && StringUtils.isNotEmpty(currentDetail.getLocatorCode()) && StringUtils.isNotEmpty(currentDetail.getLocatorId())) {
            return false;
        }
        if ((PickVerifyMode.LOC_SKU_TYPE.key == pickVerifyMode || PickVerifyMode.LOC_SKU_NUM.key == pickVerifyMode)
                && StringUtils.isNotEmpty(currentDetail.getLocatorCode())
                && StringUtils.isNotEmpty(currentDetail.getLocatorId())) {
            return false;
        }
        if (PickVerifyMode.SKU_TYPE.key == pickVerifyMode) {
            if ((LocInvType.SKU.key == currentDetail.getType() && StringUtils.isNotEmpty(currentDetail.getBarCode())) ||
                    LocInvType.BOX.key == currentDetail.getType() && StringUtils.isNotEmpty(currentDetail.getBoxCode())) {
                return false;
            }
        }
        return true;
    }

    /**
     * The loaded list becomes the working list. waveMode is always on for the English company
     * version; otherwise musterMode 2 turns it on, 1 turns it off, and any other value keeps the
     * current setting. The chain goes on with loadOwnerPolicies.
     */
    private void onDetailsLoaded(List<PickDetail> list) {
        dismissLoading();
        this.details = list;
        if (sessionStore.getLoginCompanyVersion() == CompanyVersionType.ENGLISH_VERSION.key) {
            waveMode = true;
        } else if (pickTodo.getMusterMode() == 2) {
            waveMode = true;
        } else if (pickTodo.getMusterMode() == 1) {
            waveMode = false;
        }
        refreshHeader();
        loadOwnerPolicies();
    }

    /**
     * Builds the key that identifies a row in detailsByKey and statusByKey from four parts joined
     * with '_': the box rule id for box rows or the sku id for SKU rows, the type, the lower-cased
     * locator code, and the produce batch id, or -1 when the row does not use batches. The locator
     * is passed in so applyPick can key by the scanned code, and lower-casing lets a lower-cased
     * scan build the same key as the row. Example: sku 88 at locator 'A-01' without batches gives
     * the parts 88, its type, 'a-01' and -1.
     */
    private String buildDetailKey(PickDetail detail, String locatorCode) {
        if (detail == null) {
            return null;
        }
        String boxRuleId = detail.getType() == LocInvType.BOX.key ? detail.getBoxRuleId() : detail.getSkuId();
        String productBatchId = detail.getEnableProduceBatchSn() ? detail.getProduceBatchId() : String.valueOf(-1);
        return StringUtils.joinNonEmpty("_", boxRuleId, String.valueOf(detail.getType()), locatorCode.toLowerCase(), productBatchId);
    }

    /**
     * Redraws the list with finished rows ahead of unfinished ones and chooses where to scroll. On
     * an update (init false) with changed rows, it notes the working-list index of the last
     * changed row that is now finished and searches from there for the next row that is neither
     * finished nor submitting; if no changed row finished, the first changed row is the target.
     * With no target, or on init, it scrolls to the first open row instead.
     */
    private void refreshDetails(List<PickDetail> details, boolean init) {
        PickDetail temp = null;
        int finishedIndex = -1;
        boolean allPickedFlag = true;
        if (!init && this.details != null && this.details.size() > 0) {
            if (details != null && details.size() > 0) {
                finishedIndex = -1;
                for (PickDetail pick : details) {
                    if (pick.getTotalNum().equalsIgnoreCase(pick.getPickedNum())) {
                        finishedIndex = this.details.indexOf(pick);
                    } else {
                        allPickedFlag = false;
                    }
                }
            }
            // Example: rows 0 to 4 and changed row 2 becomes finished; the search starts at 2,
            // skips finished or submitting rows, and stops at the first open one, say 3. Indexes
            // here are from before the reorder below.
            if (finishedIndex != -1) {
                for (int i = finishedIndex; i < this.details.size(); i++) {
                    PickDetail pick = this.details.get(i);
                    boolean picked = pick.getTotalNum().equals(pick.getPickedNum());
                    if (picked || pick.isSubmitting()) {
                        continue;
                    }
                    temp = pick;
                    break;
                }
            } else {
                if (details != null && details.size() != 0) {
                    temp = details.get(0);
                }
            }
        }

        if (details != null && details.size() > 0) {
            if (this.details != null && this.details.size() > 0) {
                for (PickDetail pick : details) {
                    if (pick.getTotalNum().equalsIgnoreCase(pick.getPickedNum())) {
                        int index = this.details.indexOf(pick);
                    }
                }
            }
        }
        // Status is recomputed for every row. Putting an existing key into a LinkedHashMap does
        // not move it, so each row keeps its place within its section.
        if (this.details != null && this.details.size() > 0) {
            for (PickDetail pick : this.details) {
                String key = buildDetailKey(pick, pick.getLocatorCode());
                if (pick.getTotalNum().equalsIgnoreCase(pick.getPickedNum())) {
                    statusByKey.put(key, "finished");
                } else {
                    statusByKey.put(key, "unfinished");
                }
            }
        }

        // finished details first, unfinished after them
        List<PickDetail> sectionDetails = new ArrayList<>();
        List<PickDetail> sectionFinishedPicks = new ArrayList<>();
        // The rebuilt list is taken from detailsByKey, so it holds the same live objects; a key
        // with no row there is left out.
        if (statusByKey != null && statusByKey.size() > 0) {
            for (String key : statusByKey.keySet()) {
                PickDetail pick = detailsByKey.get(key);
                if (pick == null) {
                    continue;
                }
                if (statusByKey.get(key).equalsIgnoreCase("finished")) {
                    sectionFinishedPicks.add(pick);
                } else if (statusByKey.get(key).equalsIgnoreCase("unfinished")) {
                    sectionDetails.add(pick);
                }
            }
        }
        // The working list is cleared and refilled in place, so it stays the same list object.
        if (this.details != null) {
            this.details.clear();
            this.details.addAll(sectionFinishedPicks);
            this.details.addAll(sectionDetails);
        } else {
            this.details = new ArrayList<>();
        }
        if (pickDetailAdapter != null) {
            if (details != null) {
                pickDetailAdapter.setSelectedDetails(details);
            }
            pickDetailAdapter.setDetails(this.details);
            pickDetailAdapter.notifyDataSetChanged();
        }
        // Called for its side effect only: it refreshes currentIndex for locateUnfinished below.
        isAllPicked();
        if (init) {
            locateUnfinished(false);
        } else if (temp != null) {
            int index = -1;
            if (this.details.size() > 0) {
                index = this.details.indexOf(temp);
            }
            // The target's index is taken after the reorder. When every changed row is finished
            // the scroll stops one row above it; an index of -1 becomes -2, which scrollToPosition
            // ignores.
            scrollToPosition(allPickedFlag ? index - 1 : index, false);
        } else {
            locateUnfinished(false);
        }
    }

    /**
     * On failure the live row is marked finished with its pending pickNum left as it was and
     * pickedNum unchanged, and then the next queued request is sent.
     */
    private void onSubmitError(PickDetail detail, String msg) {
        msg = msg != null ? msg : getString(R.string.submit_pick_error);
        FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
        setDetailStatus(detail, SubmitStatus.FINISHED.key);
        dequeueSubmit();
    }

    /**
     * Keeps only rows at this locator that are neither fully picked nor submitting. In
     * LOC_SKU_TYPE and LOC_SKU_NUM the scan screen opens for them. In LOC the first of them is
     * picked at once for its whole balance, keyed with the scanned code. No open row gives a toast
     * naming the locator.
     */
    private void onLocatorScanned(List<PickDetail> list, String code) {
        List<PickDetail> finalList = new ArrayList<>();
        for (PickDetail pick : list) {
            if (pick.getTotalNum().equalsIgnoreCase(pick.getPickedNum()) || pick.isSubmitting()) {
                continue;
            }
            finalList.add(pick);
        }
        if (finalList.size() > 0) {
            if (pickVerifyMode == PickVerifyMode.LOC_SKU_TYPE.key || pickVerifyMode == PickVerifyMode.LOC_SKU_NUM.key) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                openScanActivity(finalList);
            } else if (pickVerifyMode == PickVerifyMode.LOC.key) {
                PickDetail pickedDetail = finalList.get(0);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                this.currentDetail = pickedDetail;
                applyPick(pickedDetail, code, resolvePickNum(this.currentDetail), true);
            }
        } else {
            FeedbackUtils.showToastMessage(this, getString(R.string.message_locator_not_pickable, code), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Looks up the box rules for a scanned code; both outcomes end in onBoxRuleError or
     * onBoxRuleLoaded, which dismiss the loading view.
     */
    private void queryBoxRuleByCode(String code) {
        showLoading();
        boxRuleService.queryBoxRuleDetailsByBox(code, new ResponseCallback<GetBoxRuleDetailListResponse>(this) {
            @Override
            public void onError(int code, String msg) {
                onBoxRuleError(msg);
            }

            @Override
            public void onSuccess(GetBoxRuleDetailListResponse response) {
                onBoxRuleLoaded(response.getDetailList());
            }
        });
    }

    /**
     * 功能描述：执行扫描
     * <p>
     * 参数 @param scan 是否扫描进入
     */
    private void applyPick(PickDetail detail, String locCode, String pickNum, boolean scan) {
        if (detail == null) {
            return;
        }
        List<PickDetail> list = new ArrayList<>();
        // The key uses locCode, not necessarily the row's own locator, so a code that does not
        // resolve to a known live row, or a row still submitting, is ignored.
        String key = buildDetailKey(detail, locCode);
        PickDetail target = detailsByKey.get(key);
        if (target == null || target.isSubmitting()) {
            return;
        }
        // Refuses an amount larger than the remaining balance. Example: balance 3 with pickNum 5
        // gives the no-stock error and nothing changes.
        if (NumberUtil.toInt(target.getRealBalanceNum()) < NumberUtil.toInt(pickNum)) {
            FeedbackUtils.showToastRes(this, R.string.error_pick_no_stock, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        int edit = NumberUtil.toInt(pickNum);
        int oldPickNum = NumberUtil.toInt(target.getPickNum());
        // A scan adds to what is already pending and a dialog entry replaces it. Example: pending
        // 2 and a scan of 3 gives 5; a dialog entry of 3 gives 3.
        String sum = scan ? String.valueOf(edit + oldPickNum) : pickNum;
        target.setPickNum(sum);
        // A zero entry clears the illegal flag and only redraws; the return below keeps it from
        // being sent.
        if (edit <= 0) {
            target.setIsIllegal(false);
        }
        list.add(target);
        refreshDetails(list, false);

        if (edit <= 0) {
            return;
        }
        // Only the amount entered now, not the pending sum, is queued for the server.
        if (NumberUtil.toInt(target.getRealBalanceNum()) > 0) {
            enqueueSubmit(target, pickNum);
        }
    }

    /**
     * Runs after a successful submit. The submitted amount, carried in the copy's pickNum, moves
     * from the live row's pending pickNum into its pickedNum and is added to the header count.
     * Example: pending 5, picked 10 and 3 submitted gives pending 2 and picked 13; on a box row
     * with 6 SKUs per box the header count grows by 18.
     */
    private void rollbackPick(PickDetail detail) {
        if (detail == null) {
            return;
        }
        String key = buildDetailKey(detail, detail.getLocatorCode());
        PickDetail target = detailsByKey.get(key);
        if (target == null) {
            return;
        }
        synchronized (this) {
            int taskPickedNum = NumberUtil.toInt(detail.getPickNum());
            int oldPickNum = NumberUtil.toInt(target.getPickNum());
            int oldPickedNum = NumberUtil.toInt(target.getPickedNum());
            target.setPickNum(String.valueOf(oldPickNum - taskPickedNum));
            target.setPickedNum(String.valueOf(oldPickedNum + taskPickedNum));
            target.setIsIllegal(false);
            pickDetailAdapter.notifyItemChanged(details.indexOf(target));

            int addNum = taskPickedNum;
            if (LocInvType.BOX.key == target.getType()) {
                addNum = addNum * NumberUtil.toInt(target.getSkuNum());
            }
            addPickedCount(false, addNum);
            changed = true;
        }
    }

    private void onExitConfirm(View v) {
        exitDialog.dismiss();
        EventBus.getDefault().post(new FinishPickEvent());
    }

    /**
     * Positions below zero are ignored, which covers -1 from indexOf and -2 from refreshDetails. A
     * smooth scroll uses NoSnapSmoothScroller; otherwise the row is placed at the top with offset
     * 0.
     */
    private void scrollToPosition(int position, boolean smooth) {
        if (position > -1) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRvPickDetailList.getLayoutManager();
            if (layoutManager != null) {
                if (smooth) {
                    RecyclerView.SmoothScroller scroller = new NoSnapSmoothScroller(this);
                    scroller.setTargetPosition(position);
                    layoutManager.startSmoothScroll(scroller);
                } else {
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        }
    }

    /**
     * The locate button shows only when the list can scroll and some row is still open, and it is
     * toggled only when that differs from its current visibility. Scrollability is measured only
     * when pendingScroll is set; other calls reuse canScroll. Example: a scrolling list where
     * every row is picked hides the button.
     */
    private void updateLocateVisibility() {
        int visibility = mIvLocate.getVisibility();
        boolean visible = visibility == View.VISIBLE;
        if (pendingScroll) {
            canScroll = mRvPickDetailList.canScrollVertically(1) || mRvPickDetailList.canScrollVertically(-1);
            pendingScroll = false;
        }
        if ((canScroll && !isAllPicked() ? 1 : 0) != (visible ? 1 : 0)) {
            visibility = visible ? View.GONE : View.VISIBLE;
            mIvLocate.setVisibility(visibility);
        }
    }

    /**
     * The first row's locator is handed to the scan screen, together with the rows, the task, the
     * verify mode and the owner policies; an empty list gives an empty locator.
     */
    private void openScanActivity(List<PickDetail> details) {
        PickDetail detail = details != null && details.size() > 0 ? details.get(0) : null;
        String locatorCode = detail != null ? detail.getLocatorCode() : "";
        ContainerPickScanActivity.start(this, pickVerifyMode, locatorCode, pickTodo, details, ownerPolicies);
    }

    /**
     * Once every row is picked, musterFirst is cleared, so finishing skips the first-muster path.
     * The submit text is blue when force submit is on or all rows are picked. The locate-button
     * check is posted to the list so it runs after the new data is laid out.
     */
    private void refreshSubmitButtons() {
        boolean allPicked = isAllPicked();
        if (allPicked) {
            musterFirst = false;
        }
        if (!forceSubmitTask && !allPicked) {
            mTvRight.setTextColor(getResources().getColor(R.color.color_bbb));
        } else {
            mTvRight.setTextColor(getResources().getColor(R.color.color_1890ff));
        }
        mRvPickDetailList.post(() -> updateLocateVisibility());
    }

    /**
     * add can be negative when another screen reports a lower pickedNum. changed is set here only
     * when refreshHeader is true and add is positive; rollbackPick and onSubmitContainerPickScan
     * set changed themselves.
     */
    private void addPickedCount(boolean refreshHeader, int add) {
        pickedCount += add;
        mTvPickedNum.setText(String.valueOf(pickedCount));
        if (refreshHeader && add > 0) {
            changed = true;
        }
    }

    /**
     * The non-forced call, made from submit when nothing changed, passes the second
     * create-container text as a warning; forced calls pass -1 instead.
     */
    private void showSubmitConfirm(boolean forceSubmit) {
        int warningRes = forceSubmit ? -1 : R.string.alert_second_create_container;
        submitConfirmDialog.setMessageWithWarningRes(R.string.alert_wait_submit, warningRes);
        submitConfirmDialog.show();
    }

    /**
     * Clears musterFirst before continuing. Non-wave tasks open the muster check; wave tasks
     * submit the wave.
     */
    private void onSubmitConfirm(View v) {
        submitConfirmDialog.dismiss();
        musterFirst = false;
        if (!waveMode) {
            openPick();
        } else {
            submitWave();
        }
    }

    private void onUnfinishedCancel(View v) {
        unfinishedDialog.dismiss();
    }

    private void showNotFound() {
        FeedbackUtils.showToastRes(this, R.string.alert_bar_code_not_found, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * Submits on the keyboard's Done action or on release of Enter. It always returns true, which
     * tells Android the event was handled.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_DONE == actionId
                || event != null
                && KeyEvent.ACTION_UP == event.getAction()
                && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
            onCodeSubmit();
        }
        return true;
    }

    private void onMusterCancel(View v) {
        musterDialog.dismiss();
    }

    /**
     * In LOC_SKU_TYPE and LOC_SKU_NUM the muster check opens through handler after 1000 ms; the
     * other modes open it at once.
     */
    private void openPick() {
        if (pickVerifyMode == PickVerifyMode.LOC_SKU_TYPE.key || pickVerifyMode == PickVerifyMode.LOC_SKU_NUM.key) {
            handler.postDelayed(() -> openMusterCheck(), 1000);
        } else {
            openMusterCheck();
        }
    }

    private void onFinishConfirm(View v) {
        finishDialog.dismiss();
        EventBus.getDefault().post(new FinishPickEvent());
    }

    private void openMusterCheck() {
        PickMusterCheckActivity.start(this, null, containerCode, musterFirst);
    }

    /**
     * Sends one queued copy. The id is the box rule id for box rows or the sku id otherwise, and
     * pickNum is the amount set in enqueueSubmit, not the row's pending total. Both callbacks
     * receive the same copy, and the handlers map it back to the live row by key.
     */
    private void submitPick(PickDetail detail) {
        if (detail == null) {
            return;
        }
        String taskId = pickTodo != null ? pickTodo.getId() : "";
        int type = detail.getType();
        String id = LocInvType.BOX.key == type ? detail.getBoxRuleId() : detail.getSkuId();
        boolean enableProductBatch = detail.getEnableProduceBatchSn();
        String productBatchId = detail.getProduceBatchId();
        String pickNum = detail.getPickNum();
        String locatorId = detail.getLocatorId();
        tradeRemoteApi.submitPickLocInvChangeForUnit(taskId, type, id, enableProductBatch, productBatchId, pickNum, locatorId, new ResponseCallback<SubmitPickLocInvChangeResponse>(this) {
            @Override
            public void onError(int code, String msg) {
                onSubmitError(detail, msg);
            }

            @Override
            public void onSuccess(SubmitPickLocInvChangeResponse response) {
                onSubmitResult(detail, response.getExceptionTradeList());
            }
        });
    }

    private void onExitCancel(View v) {
        exitDialog.dismiss();
    }

    private void onMusterError(String msg) {
        dismissLoading();
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
    }

    /**
     * Collects the distinct non-empty owner ids of the rows. With no ids, or when the request
     * fails, the chain goes on with no new policies, so the indexes are built from whatever
     * ownerPolicies already holds.
     */
    private void loadOwnerPolicies() {
        Set<String> ids = new HashSet<>();
        if (details != null && details.size() > 0) {
            String ownerId;
            for (PickDetail detail : details) {
                ownerId = detail.getOwnerId();
                if (StringUtils.isEmpty(ownerId)) {
                    continue;
                }
                ids.add(ownerId);
            }
        }
        if (ids.size() == 0) {
            onOwnerPoliciesLoaded(null);
            return;
        }
        showLoading();
        ownerRepository.fetchStorageOwnerPolicies(new ArrayList<>(ids), new ResponseCallback<GetStorageOwnerPolicyListResponse>(this) {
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

    /**
     * Merges the policies into ownerPolicies by owner id, skipping empty ids; a policy with an id
     * already present replaces the old one. The map lives across reloads. The indexes must be
     * built before onPoliciesLoaded, which fills them.
     */
    private void onOwnerPoliciesLoaded(List<StorageOwnerPolicy> list) {
        dismissLoading();
        if (ownerPolicies == null) {
            ownerPolicies = new HashMap<>();
        }
        if (list != null && list.size() > 0) {
            for (StorageOwnerPolicy policy : list) {
                String ownerId = policy.getOwnerId();
                if (StringUtils.isEmpty(ownerId)) {
                    continue;
                }
                ownerPolicies.put(ownerId, policy);
            }
        }
        initAnalyzers();
        onPoliciesLoaded();
    }

    /**
     * Builds two new indexes, replacing any earlier ones. The SKU index gets the owner policies.
     * Box rows are keyed by box code at high priority; SKU rows by all their barcodes at low
     * priority. Rows are added later in rebuildDetailIndex.
     */
    private void initAnalyzers() {
        List<StorageOwnerPolicy> policies = null;
        if (ownerPolicies != null && ownerPolicies.size() > 0) {
            policies = new ArrayList<>(ownerPolicies.values());
        }
        BarCodeIndex.Builder<PickDetail> skuBuilder = new BarCodeIndex.Builder<>();
        skuBuilder.policies(policies);
        skuBuilder.keyProvider(new BarCodeIndex.KeyProvider<PickDetail>() {
            @Override
            public Map<String, List<String>> getIndexKeys(PickDetail detail) {
                Map<String, List<String>> ret = new HashMap<>();
                if (detail.getType() == LocInvType.BOX.key) {
                    List<String> list = new ArrayList<>();
                    list.add(detail.getBoxCode());
                    ret.put("barcode_priority_high", list);
                } else {
                    List<SkuFractUnit> fractUnits = detail.getSkuFractUnitList();
                    List<String> barcodes = detail.getTotalBarCodeList();
                    List<String> fractBarcodes = new ArrayList<>();
                    // Barcodes of fractional units are indexed only in SKU_NUM and LOC_SKU_NUM,
                    // the modes where resolvePickNum uses the scanned code's unit size. In other
                    // modes the high-priority list of a SKU row stays empty.
                    if ((PickVerifyMode.SKU_NUM.key == pickVerifyMode || PickVerifyMode.LOC_SKU_NUM.key == pickVerifyMode)
                            && fractUnits != null && fractUnits.size() > 0) {
                        for (SkuFractUnit unit : fractUnits) {
                            fractBarcodes.add(unit.getBarCode());
                        }
                    }
                    ret.put("barcode_priority_high", fractBarcodes);
                    ret.put("barcode_priority_low", barcodes);
                }
                return ret;
            }

            // Builds a key from an owner id and a brand part, each '-1' when absent. A Sku gives
            // its brand id, an owner policy gives '#', a fixed barcode rule gives the tag, and a
            // tag equal to '#' always gives '#'. Example: a Sku of owner 7 with no brand gives the
            // parts 7 and -1.
            @Override
            public String getKey(Object raw, String tag) {
                String ownerId = "-1";
                String brandId = "-1";
                if (raw instanceof Sku) {
                    Sku sku = (Sku) raw;
                    ownerId = sku.getOwnerId() != null ? sku.getOwnerId() : "-1";
                    if (sku.getBrandId() != null) {
                        brandId = sku.getBrandId();
                    }
                } else if (raw instanceof StorageOwnerPolicy) {
                    StorageOwnerPolicy policy = (StorageOwnerPolicy) raw;
                    ownerId = policy.getOwnerId() != null ? policy.getOwnerId() : "-1";
                    brandId = "#";
                } else if (raw instanceof BarCodeFixedRule) {
                    BarCodeFixedRule rule = (BarCodeFixedRule) raw;
                    ownerId = rule.getOwnerId() != null ? rule.getOwnerId() : "-1";
                    brandId = tag;
                }
                return StringUtils.joinNonEmpty("_", ownerId, tag != null && tag.equals("#") ? "#" : brandId);
            }

            // Same id choice as the first part of buildDetailKey.
            @Override
            public String getSuffix(PickDetail detail) {
                return detail.getType() == LocInvType.BOX.key ? detail.getBoxRuleId() : detail.getSkuId();
            }
        });
        // One match goes to selectDetail, several to pickFromCandidates, and none to
        // handleUnmatchedCode, which may try a box lookup.
        skuBuilder.callback(new BarCodeIndex.MatchCallback<PickDetail>() {
            @Override
            public void onSingleMatch(PickDetail detail, String barCode) {
                selectDetail(detail);
            }

            @Override
            public void onMultipleMatch(List<PickDetail> details, String barCode) {
                pickFromCandidates(details);
            }

            @Override
            public void onNotFound(String barCode) {
                handleUnmatchedCode(barCode);
            }
        });
        skuBuilder.ignoreCase(true);
        skuAnalyzer = skuBuilder.build();

        BarCodeIndex.Builder<PickDetail> locBuilder = new BarCodeIndex.Builder<>();
        // The locator index is given no policy, and its getKey returns null.
        locBuilder.policy(null);
        locBuilder.keyProvider(new BarCodeIndex.KeyProvider<PickDetail>() {
            @Override
            public Map<String, List<String>> getIndexKeys(PickDetail detail) {
                Map<String, List<String>> ret = new HashMap<>();
                List<String> list = new ArrayList<>();
                list.add(detail.getLocatorCode());
                ret.put("barcode_priority_high", list);
                return ret;
            }

            @Override
            public String getSuffix(PickDetail detail) {
                return detail.getLocatorId();
            }

            @Override
            public String getKey(Object raw, String tag) {
                return null;
            }
        });
        // A single match is wrapped in a list so both match cases share onLocatorScanned; an
        // unknown locator code gives the not-found error.
        locBuilder.callback(new BarCodeIndex.MatchCallback<PickDetail>() {
            @Override
            public void onSingleMatch(PickDetail detail, String barCode) {
                List<PickDetail> list = new ArrayList<>();
                list.add(detail);
                onLocatorScanned(list, barCode);
            }

            @Override
            public void onMultipleMatch(List<PickDetail> details, String barCode) {
                onLocatorScanned(details, barCode);
            }

            @Override
            public void onNotFound(String barCode) {
                showNotFound();
            }
        });
        locBuilder.ignoreCase(true);
        locatorAnalyzer = locBuilder.build();
    }

    /**
     * Candidates are reduced to one unfinished, non-submitting row per id, keeping the first. Two
     * or more open the selector, whose choice comes back as a SelectSkuEvent event. Exactly one is
     * picked directly, and none is reported as out of stock.
     */
    private void pickFromCandidates(List<PickDetail> details) {
        Map<String, PickDetail> map = new LinkedHashMap<>();
        for (PickDetail detail : details) {
            if (detail.getTotalNum().equals(detail.getPickedNum()) || detail.isSubmitting()) {
                continue;
            }
            // The key is only the box rule id or sku id, so rows of the same goods at other
            // locators or batches collapse to the first one found. Example: sku 88 at two locators
            // leaves one candidate, so it is picked directly.
            String key = detail.getType() == LocInvType.BOX.key ? detail.getBoxRuleId() : detail.getSkuId();
            if (map.get(key) == null) {
                map.put(key, detail);
            }
        }
        int size = map.values().size();
        PickDetail sel = null;
        if (size > 1) {
            List<PickDetail> list = new ArrayList<>(map.values());
            SkuSelectorActivity.start(this, list, null);
            return;
        } else if (map.values().size() == 1) {
            sel = map.values().iterator().next();
        }
        if (sel != null) {
            selectDetail(sel);
        } else {
            FeedbackUtils.showToastRes(this, R.string.error_pick_no_stock, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        }
    }

    /**
     * Reacts only when the released sn equals this task's sn, ignoring case; empty values on
     * either side are ignored. Open dialogs are hidden and the finish dialog, which cannot be
     * cancelled, is shown; its single button posts FinishPickEvent.
     */
    private void onReleaseTask(String sn) {
        if (pickTodo != null && !StringUtils.isEmpty(pickTodo.getSn()) && !StringUtils.isEmpty(sn) && sn.equalsIgnoreCase(pickTodo.getSn())) {
            if (skuNumEditDialog != null && skuNumEditDialog.isShowing()) {
                skuNumEditDialog.hide();
            }
            if (unfinishedDialog != null && unfinishedDialog.isShowing()) {
                unfinishedDialog.hide();
            }
            if (exitDialog != null && exitDialog.isShowing()) {
                exitDialog.hide();
            }
            if (submitConfirmDialog != null && submitConfirmDialog.isShowing()) {
                submitConfirmDialog.hide();
            }
            if (modeDialog != null && modeDialog.isShowing()) {
                modeDialog.hide();
            }
            if (musterDialog != null && musterDialog.isShowing()) {
                musterDialog.hide();
            }
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            finishDialog.show();
        }
    }

    /**
     * While the exception-trade screen is open, it is not opened a second time. With exception
     * trades, the queue moves on first and the pending amount is not moved
     * into pickedNum. Without them, the submitted amount is moved into pickedNum before the status
     * is cleared and the next request goes out.
     */
    private void onSubmitResult(PickDetail detail, List<ExceptionTrade> tradeList) {
        boolean exceptionOpen = AppManager.getInstance().findActivity(ExceptionTradeActivity.class) != null;
        if (tradeList != null && tradeList.size() > 0) {
            dequeueSubmit();
            setDetailStatus(detail, SubmitStatus.FINISHED.key);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            if (!exceptionOpen) {
                ExceptionTradeActivity.start(this, TradeStatus.PICK.key, tradeList, true);
            }
        } else {
            // rollbackPick must run before setDetailStatus, so the redraw and the all-picked check
            // there already see the new pickedNum.
            rollbackPick(detail);
            setDetailStatus(detail, SubmitStatus.FINISHED.key);
            dequeueSubmit();
        }
    }

    /**
     * In wave mode a warning sound and success toast come first. The screen closes when
     * musterFirst is false or in wave mode; otherwise it stays open with changed cleared.
     */
    private void onWaveSubmitted(List<ExceptionTrade> tradeList) {
        dismissLoading();
        changed = false;
        if (!musterFirst || waveMode) {
            if (waveMode) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
                FeedbackUtils.showToastRes(this, R.string.success_create_wave, Toast.LENGTH_SHORT);
            }
            EventBus.getDefault().post(new FinishPickEvent());
        }
    }

    /**
     * Takes the amounts reported by the produce-batch screen for one row. The change in pickedNum
     * is added to the header count, multiplied by SKUs per box for box rows. Example: picked 4
     * becoming 7 on a box row of 6 SKUs adds 18. Then totals and amounts are copied into the live
     * row, the list is redrawn, and the all-picked check follows.
     */
    private void onSubmitPickSingleLocator(PickDetail info) {
        if (info == null) {
            return;
        }
        List<PickDetail> list = new ArrayList<>();
        String key = buildDetailKey(info, info.getLocatorCode());
        PickDetail target = detailsByKey.get(key);
        if (target == null) {
            return;
        }
        int addCount = 0;
        if (LocInvType.BOX.key == target.getType()) {
            addCount = (NumberUtil.toInt(info.getPickedNum()) - NumberUtil.toInt(target.getPickedNum())) * NumberUtil.toInt(target.getSkuNum());
        } else if (LocInvType.SKU.key == target.getType()) {
            addCount = NumberUtil.toInt(info.getPickedNum()) - NumberUtil.toInt(target.getPickedNum());
        }
        addPickedCount(false, addCount);
        target.setTotalNum(info.getTotalNum());
        target.setPickedNum(info.getPickedNum());
        target.setPickNum(info.getPickNum());
        list.add(target);
        currentDetail = info;
        refreshDetails(list, false);
        refreshSubmitButtons();
        if (isAllPicked() && waveMode) {
            showSubmitConfirm(true);
        } else if (isAllPicked() && !waveMode) {
            openPick();
        }
    }

    /**
     * Takes the rows reported by the container scan screen. Rows whose key is unknown are skipped.
     * Each known row adds its change in pickedNum to the header count (box rows use the reported
     * copy's SKUs per box) and sets changed when that change is positive; then totals and amounts
     * are copied into the live row.
     */
    private void onSubmitContainerPickScan(List<PickDetail> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        List<PickDetail> details = new ArrayList<>();
        for (PickDetail info : list) {
            String key = buildDetailKey(info, info.getLocatorCode());
            PickDetail target = detailsByKey.get(key);
            if (target == null) {
                continue;
            }
            int addCount = 0;
            if (LocInvType.SKU.key == target.getType()) {
                addCount = NumberUtil.toInt(info.getPickedNum()) - NumberUtil.toInt(target.getPickedNum());
            } else if (LocInvType.BOX.key == target.getType()) {
                addCount = (NumberUtil.toInt(info.getPickedNum()) - NumberUtil.toInt(target.getPickedNum())) * NumberUtil.toInt(info.getSkuNum());
            }
            addPickedCount(false, addCount);
            if (addCount > 0) {
                changed = true;
            }
            target.setTotalNum(info.getTotalNum());
            target.setPickedNum(info.getPickedNum());
            target.setPickNum(info.getPickNum());
            details.add(info);
        }
        currentDetail = list.get(0);
        refreshDetails(details, false);
        refreshSubmitButtons();
        if (isAllPicked() && waveMode) {
            showSubmitConfirm(true);
        } else if (isAllPicked() && !waveMode) {
            openPick();
        }
    }

    /**
     * Opens AddContainerActivity for the task; its result returns through SubmitAddContainerEvent.
     */
    private void addContainer() {
        AddContainerActivity.start(this, pickTodo);
    }

    /**
     * Queues a deep copy carrying only the new amount, so later scans on the same row do not alter
     * the request in flight. setDetailStatus marks the live row found by key as PROCESSING. If the
     * queue was empty the copy is sent at once and stays as head until its response; otherwise it
     * waits for dequeueSubmit.
     */
    private void enqueueSubmit(PickDetail detail, String pickNum) {
        PickDetail cloneDetail = BeanCopyUtils.deepCopy(detail);
        cloneDetail.setPickNum(pickNum);
        setDetailStatus(cloneDetail, SubmitStatus.PROCESSING.key);
        if (submitQueue == null) {
            submitQueue = new ConcurrentLinkedQueue<>();
        }
        if (submitQueue.isEmpty()) {
            submitQueue.add(cloneDetail);
            submitPick(cloneDetail);
        } else {
            submitQueue.add(cloneDetail);
        }
    }

    /**
     * Runs after the mode dialog is confirmed: the first-create option asks for the existing
     * muster; otherwise non-wave tasks open the muster check and wave tasks submit the wave.
     */
    private void resumeAfterMode() {
        if (musterFirst) {
            requestMuster(false);
        } else if (!waveMode) {
            openPick();
        } else {
            submitWave();
        }
    }

    /**
     * Compares totalNum and pickedNum as numbers; pending pickNum does not count. It also stores
     * the first open row's index in currentIndex. An empty or missing list counts as not all
     * picked, so no finishing step starts before details load.
     */
    private boolean isAllPicked() {
        if (details != null && details.size() > 0) {
            for (int i = 0; i < details.size(); i++) {
                PickDetail detail = details.get(i);
                if (NumberUtil.toInt(detail.getTotalNum()) > NumberUtil.toInt(detail.getPickedNum())) {
                    this.currentIndex = i;
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Choice from SkuSelectorActivity, ignored while the container scan screen is open. The chosen
     * row is mapped to the live row by key; an unknown key gives the not-pickable toast and leaves
     * currentDetail null.
     */
    private void onSelectSku(SelectSkuEvent skuHolder) {
        if (AppManager.getInstance().findActivity(ContainerPickScanActivity.class) != null) {
            return;
        }
        currentDetail = null;
        PickDetail detail = (PickDetail) skuHolder.getSku();
        String key = buildDetailKey(detail, detail.getLocatorCode());
        PickDetail target = detailsByKey.get(key);
        currentDetail = target;
        if (currentDetail == null) {
            FeedbackUtils.showToastRes(this, R.string.message_goods_not_pickable, Toast.LENGTH_SHORT);
            return;
        }
        selectDetail(target);
    }

    /**
     * Rebuilds the key map, the status map and the contents of both indexes from the working list,
     * and adds each row's already-picked items to pickedCount. Box rows count boxes times SKUs per
     * box: 3 boxes of 12 add 36. Rows sharing a key overwrite each other in the maps. pickedCount
     * is not reset here.
     */
    private void rebuildDetailIndex() {
        detailsByKey = new HashMap<>();
        statusByKey = new LinkedHashMap<>();
        if (skuAnalyzer != null) {
            skuAnalyzer.clear();
        }
        if (locatorAnalyzer != null) {
            locatorAnalyzer.clear();
        }
        if (details != null && details.size() > 0) {
            for (PickDetail detail : details) {
                String key = buildDetailKey(detail, detail.getLocatorCode());
                detailsByKey.put(key, detail);
                if (detail.getTotalNum().equalsIgnoreCase(detail.getPickedNum())) {
                    statusByKey.put(key, "finished");
                } else {
                    statusByKey.put(key, "unfinished");
                }
                int type = detail.getType();
                if (type == LocInvType.BOX.key) {
                    int pickedBoxNum = NumberUtil.toInt(detail.getPickedNum());
                    int skuNumPerBox = NumberUtil.toInt(detail.getSkuNum());
                    int pickedNum = pickedBoxNum * skuNumPerBox;
                    addPickedCount(firstLoad, pickedNum);
                } else if (type == LocInvType.SKU.key) {
                    int pickedNum = NumberUtil.toInt(detail.getPickedNum());
                    addPickedCount(firstLoad, pickedNum);
                }
                if (locatorAnalyzer != null) {
                    locatorAnalyzer.add(detail);
                }
                if (skuAnalyzer != null) {
                    skuAnalyzer.add(detail);
                }
            }
        }
        if (firstLoad) {
            firstLoad = false;
        }
    }

    /**
     * Same gate as canEditPickNum with two differences. Because && binds tighter than ||, LOC mode
     * is refused whenever editPickNumWithoutScan does not apply, and the locator id and code
     * checks apply only to LOC_SKU_TYPE and LOC_SKU_NUM. SKU_TYPE has no barcode check here.
     */
    private boolean canOpenProduceBatch() {
        if (AppManager.getInstance().findActivity(ContainerPickScanActivity.class) != null) {
            return false;
        }
        if (AppManager.getInstance().findActivity(PickSingleProduceBatchActivity.class) != null) {
            return false;
        }
        if (currentDetail.isSubmitting()) {
            return false;
        }
        if (editPickNumWithoutScan && (PickVerifyMode.SKU_NUM.key == pickVerifyMode || PickVerifyMode.SKU_TYPE.key == pickVerifyMode || PickVerifyMode.LOC.key == pickVerifyMode)) {
            return true;
        }
        if (PickVerifyMode.LOC.key == pickVerifyMode || (PickVerifyMode.LOC_SKU_TYPE.key == pickVerifyMode || PickVerifyMode.LOC_SKU_NUM.key == pickVerifyMode)
                && StringUtils.isNotEmpty(currentDetail.getLocatorId())
                && StringUtils.isNotEmpty(currentDetail.getLocatorCode())) {
            return false;
        }
        return true;
    }

    /**
     * Looks up the policy of the row's owner, null when there is none, and opens the batch screen
     * for this single row.
     */
    private void openProduceBatch(PickDetail detail) {
        if (currentDetail == null) {
            return;
        }
        String ownerId = detail.getOwnerId();
        StorageOwnerPolicy policy = null;
        if (StringUtils.isNotEmpty(ownerId) && ownerPolicies != null && ownerPolicies.size() > 0) {
            policy = ownerPolicies.get(ownerId);
        }
        PickSingleProduceBatchActivity.start(this, PickType.CONTAINER.key, pickVerifyMode, pickTodo, null, detail, policy, false, false);
    }

    /**
     * The extras keys 'pickTodo' and 'containerCode' are the ones initViews reads back.
     */
    public static void start(Context context, PickTodo pickTodo, String containerCode) {
        Intent intent = new Intent(context, ContainerPickActivity.class);
        intent.putExtra("pickTodo", pickTodo);
        intent.putExtra("containerCode", containerCode);
        context.startActivity(intent);
    }

    /**
     * Without an intent or a task, pickTodo stays null and onViewReady returns at once.
     */
    @Override
    protected void initViews() {
        Intent it = getIntent();
        if (it != null) {
            pickTodo = (PickTodo) it.getSerializableExtra("pickTodo");
            containerCode = it.getStringExtra("containerCode");
        }
    }

    @Override
    protected void initServices() {
        super.initServices();
        tradeRemoteApi = TradeRepositoryImpl.getInstance();
        boxRuleService = BoxRuleServiceImpl.getInstance();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.mipmap.ic_arrow_left);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.title_pick_multi_purpose);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.title_submit);
        mTvRight.setTextColor(getResources().getColor(R.color.color_bbb));
        mTvRight.setVisibility(View.VISIBLE);
    }

    /**
     * Builds each dialog once and wires its buttons; the finish dialog cannot be cancelled by back
     * or outside touch. The scan field runs onCodeSubmit both from its execute area and from the
     * editor action.
     */
    @Override
    protected void initListeners() {
        exitDialog = new CustomAlertDialog(this);
        exitDialog.setTitleRes(R.string.title_prompt);
        exitDialog.setMessageRes(R.string.alert_single_pick_exit);
        exitDialog.setNegativeButton(R.string.title_cancel, this::onExitCancel);
        exitDialog.setPositiveButton(R.string.title_sure, this::onExitConfirm);
        finishDialog = new CustomAlertDialog(this);
        finishDialog.setTitleRes(R.string.title_notice);
        finishDialog.setMessageRes(R.string.alert_task_submitted);
        finishDialog.setPositiveButton(R.string.title_sure, this::onFinishConfirm);
        finishDialog.setCancelable(false);
        finishDialog.setCanceledOnTouchOutside(false);

        unfinishedDialog = new CustomAlertDialog(this);
        unfinishedDialog.setTitleRes(R.string.alert_unfinished_title);
        unfinishedDialog.setMessageWithWarningRes(R.string.message_multi_unfinished, R.string.alert_first_create_container);
        unfinishedDialog.setNegativeButton(R.string.title_cancel, this::onUnfinishedCancel);
        unfinishedDialog.setPositiveButton(R.string.title_sure, this::onUnfinishedConfirm);

        submitConfirmDialog = new CustomAlertDialog(this);
        submitConfirmDialog.setTitleRes(R.string.alert_complete_task);
        submitConfirmDialog.setNegativeButton(R.string.title_cancel, this::onSubmitConfirmCancel);
        submitConfirmDialog.setPositiveButton(R.string.title_sure, this::onSubmitConfirm);

        modeDialog = new RadioChoiceDialog(this);
        modeDialog.setTitleRes(R.string.alert_complete_task);
        modeDialog.setFirstOptionListener(R.string.option_first_create_container, this::onFirstModeChosen);
        modeDialog.setSecondOptionListener(R.string.option_second_create_container, this::onSecondModeChosen);
        modeDialog.setNegativeButton(R.string.title_cancel, this::onModeCancel);
        modeDialog.setPositiveButton(R.string.title_sure, this::onModeConfirm);

        musterDialog = new CustomAlertDialog(this);
        musterDialog.setTitleRes(R.string.alert_unfinished_title);
        musterDialog.setMessageRes(R.string.alert_re_generate_muster_wave);
        musterDialog.setNegativeButton(R.string.title_cancel, this::onMusterCancel);
        musterDialog.setPositiveButton(R.string.title_sure, this::onMusterConfirm);

        skuNumEditDialog = new SkuNumEditDialog(this, getString(R.string.message_fill_pick_num));
        skuNumEditDialog.setShowLocator(true);
        skuNumEditDialog.setCallback((locCode, num, model) -> onSkuNumConfirm(locCode, num, model));

        DragViewHelper.bindDrag(mIvLocate, settings, DragViewHelper.DragViewType.CONTAINER_PICK_LOCATOR);
        mRvPickDetailList.setLayoutManager(new LinearLayoutManager(this));
        pickDetailAdapter = new PickDetailAdapter(this);
        mRvPickDetailList.setAdapter(pickDetailAdapter);
        mRvPickDetailList.setHasFixedSize(true);

        mEtCode.setExecutableArea(2);
        mEtCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText view) {
                onCodeSubmit();
            }

            @Override
            public void onContentChanged(EditText view) {

            }
        });
        mEtCode.setOnEditorActionListener((view, actionId, event) -> onEditorAction(view, actionId, event));
        mEtCode.requestFocus();
    }

    /**
     * Reads user and storage policy flags, using off or defaults when a value is missing, then
     * updates the hint, colours and header and starts the load chain.
     */
    @Override
    protected void onViewReady() {
        if (pickTodo == null) {
            return;
        }

        UserProfile profile = sessionStore.getUserProfile();
        StoragePolicy policy = storageStore.getStoragePolicy();

        locatorBoxMode = policy != null ? policy.getLocatorBoxMode() : LocatorBoxMode.LOC_INV.key;
        forceSubmitTask = profile != null && profile.getEnableForceSubmitTask();
        editPickNumWithoutScan = profile != null && profile.getEnableEditPickNumWithoutScan();
        enableProduceBatch = policy != null && policy.getEnableProduceBatchSn();
        enableProcessMultiUnit = policy != null && policy.getEnableProcessMultiUnit();
        enableAutoPickGift = policy != null && policy.getEnableAutoPickGift();

        String allotScanTradeTypes = policy != null ? policy.getAllotScanTradeTypes() : null;
        List<String> typeList = new ArrayList<>();
        if (StringUtils.isNotEmpty(allotScanTradeTypes)) {
            typeList = StringUtils.splitByComma(allotScanTradeTypes);
        }
        // The policy's verify mode is used only when its allot-scan trade types include the normal
        // trade type; maxSingleNum is taken only in the two count modes and is 0 otherwise.
        pickVerifyMode = policy != null && typeList.contains(String.valueOf(AllotScanTradeType.NORMAL_TRADE.key)) ? policy.getPickVerifyMode() : PickVerifyMode.LOC.key;
        maxSingleNum = policy != null && (pickVerifyMode == PickVerifyMode.LOC_SKU_NUM.key || pickVerifyMode == PickVerifyMode.SKU_NUM.key) ? policy.getWaitAllotGoodsSizeSpecialValue() : 0;

        updateCodeHint();
        refreshRightColor();
        updateLocateVisibility();
        refreshHeader();
        loadPickDetails();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        handler = new Handler();
        super.onCreate(savedInstanceState);
    }

    /**
     * A response arriving after this finds the queue null, and the submit helpers create an empty
     * one.
     */
    @Override
    protected void onDestroy() {
        submitQueue = null;
        super.onDestroy();
    }

    @Subscribe
    public void onSelectSkuEvent(SelectSkuEvent event) {
        onSelectSku(event);
    }

    /**
     * Ignored while the batch screen is still registered as open.
     */
    @Subscribe
    public void onSubmitPickSingleProduceBatchEvent(SubmitPickSingleProduceBatchEvent event) {
        if (AppManager.getInstance().findActivity(PickSingleProduceBatchActivity.class) != null) {
            return;
        }
        onSubmitPickSingleLocator(event.getPickDetail());
    }

    /**
     * Only this handler is forced onto the main thread; EventBus runs the others on the thread
     * that posted the event. Release is ignored while the scan or batch screen is open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseTaskEvent(ReleaseTaskEvent event) {
        if (AppManager.getInstance().findActivity(ContainerPickScanActivity.class) != null) {
            return;
        }
        if (AppManager.getInstance().findActivity(PickSingleProduceBatchActivity.class) != null) {
            return;
        }
        onReleaseTask(event.getText());
    }

    @Subscribe
    public void onSubmitContainerPickScanEvent(SubmitContainerPickScanEvent event) {
        onSubmitContainerPickScan(event.getPickDetails());
    }

    /**
     * No container: nothing happens in wave mode, otherwise the screen closes. With a container,
     * loadPickDetails runs asynchronously, so pickedCount is zeroed before the reloaded rows add
     * their counts, and the header shows the new container code.
     */
    @Subscribe
    public void onSubmitAddContainerEvent(SubmitAddContainerEvent event) {
        Container controller = event.getContainer();
        if (controller == null && waveMode) {
            return;
        }
        if (controller == null) {
            EventBus.getDefault().post(new FinishPickEvent());
            return;
        }
        loadPickDetails();
        pickedCount = 0;
        containerCode = controller.getContainerCode();
        mTvContainerCode.setText(containerCode);
    }

    /**
     * Opens the batch screen only when batches are on in the policy, the row uses batches and
     * canOpenProduceBatch allows it; ignored while the batch screen is open.
     */
    @Subscribe
    public void onPickSingleProduceBatchEvent(PickSingleProduceBatchEvent event) {
        if (AppManager.getInstance().findActivity(PickSingleProduceBatchActivity.class) != null) {
            return;
        }
        PickDetail detail = event.getPickDetail();
        currentDetail = detail;
        if (currentDetail == null) {
            return;
        }
        if (enableProduceBatch && currentDetail.getEnableProduceBatchSn() && canOpenProduceBatch()) {
            openProduceBatch(currentDetail);
        }
    }

    /**
     * A row tap: rows that use batches go to the batch screen when allowed; otherwise the number
     * dialog opens if canEditPickNum permits.
     */
    @Subscribe
    public void onEditPickSkuNumEvent(EditPickSkuNumEvent event) {
        PickDetail detail = event.getPickDetail();
        currentDetail = detail;
        if (currentDetail == null) {
            return;
        }
        if (enableProduceBatch && currentDetail.getEnableProduceBatchSn() && canOpenProduceBatch()) {
            openProduceBatch(currentDetail);
        } else if (canEditPickNum()) {
            showNumEditDialog(currentDetail);
        }
    }

    /**
     * A true flag continues finishing: with musterFirst still set, AddContainerActivity opens;
     * otherwise the wave is submitted.
     */
    @Subscribe
    public void onSubmitMusterEvent(SubmitMusterEvent event) {
        if (!event.getFlag()) {
            return;
        }
        if (musterFirst) {
            addContainer();
        } else {
            submitWave();
        }
    }

    @Subscribe
    public void onFinishPickEvent(FinishPickEvent event) {
        finish();
    }

    /**
     * Returns false so the touch still reaches the view after the keyboard is hidden.
     */
    @OnTouch(R.id.layout_touch_container_pick)
    public boolean hideInput() {
        hideSoftInputFrom(mEtCode);
        return false;
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    @OnClick(R.id.tv_locate_container_pick)
    public void locateUnFinishDetail() {
        locateUnfinished(true);
    }

    /**
     * Ignored while loading. Nothing changed with force submit asks for confirmation with a
     * warning; nothing changed without it gives an error. Unfinished without force asks to
     * continue toward the muster; unfinished with force shows the mode choice preset from
     * musterFirst. All picked goes to the muster check in non-wave mode or asks to confirm the
     * wave submit.
     */
    @OnClick(R.id.btn_right)
    public void submit() {
        if (isLoadingShowing()) {
            return;
        }
        if (!changed && forceSubmitTask) {
            showSubmitConfirm(false);
        } else if (!changed) {
            FeedbackUtils.showToastRes(this, R.string.alert_pick_nothing, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        } else if (!isAllPicked() && !forceSubmitTask) {
            unfinishedDialog.show();
        } else if (!isAllPicked() && forceSubmitTask) {
            int text = musterFirst ? R.string.alert_first_create_container : R.string.alert_second_create_container;
            modeDialog.setValueText(text);
            modeDialog.show();
        } else if (isAllPicked() && !waveMode) {
            openPick();
        } else {
            showSubmitConfirm(true);
        }
    }

    @OnClick(R.id.btn_left)
    public void back() {
        onBackPressed();
    }

    /**
     * Hardware keys press the toolbar buttons, but only when the button is visible, clickable and
     * enabled.
     */
    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isClickable() && mLayoutLeft.isEnabled()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isClickable() && mLayoutRight.isEnabled()) {
            mLayoutRight.performClick();
        }
    }

    /**
     * Making the right button not clickable while loading also blocks onSecondaryKeyUp, which
     * checks isClickable.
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

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container_pick;
    }

    /**
     * Back always asks first; only the exit dialog's confirm closes the screen.
     */
    @Override
    public void onBackPressed() {
        exitDialog.show();
    }

    /**
     * First link of the load chain; it needs pickTodo, and an error closes the screen through
     * onLoadDetailsError.
     */
    private void loadPickDetails() {
        showLoading();
        tradeRemoteApi.loadPickDetailByCodeAndCount(pickTodo.getSn(), pickTodo.getTaskId(), PickType.CONTAINER.key, new ResponseCallback<GetPickDetailResponse>(this) {
            @Override
            public void onError(int code, String msg) {
                onLoadDetailsError(msg);
            }

            @Override
            public void onSuccess(GetPickDetailResponse response) {
                onDetailsLoaded(response.getDetailList());
            }
        });
    }

    /**
     * newMuster is sent to the server and passed on to onMusterLoaded: false from the unfinished
     * and mode dialogs, true after the user confirms a new muster.
     */
    private void requestMuster(boolean newMuster) {
        if (pickTodo == null) {
            return;
        }
        showLoading();
        String taskId = pickTodo.getId();
        tradeRemoteApi.loadContainerWaveMuster(taskId, newMuster, new ResponseCallback<GetContainerWaveMusterResponse>(this) {
            @Override
            public void onError(int code, String msg) {
                onMusterError(msg);
            }

            @Override
            public void onSuccess(GetContainerWaveMusterResponse response) {
                onMusterLoaded(response.getLocatorId(), response.getLocatorCode(), response.getMusterMode(), newMuster, response.getNoMatchWaveTaskRule());
            }
        });
    }

    private void onMusterConfirm(View v) {
        musterDialog.dismiss();
        requestMuster(true);
    }

    /**
     * Locator modes ask for a locator code; SKU modes ask for a barcode, with a fraction hint when
     * multi-unit processing is on.
     */
    private void updateCodeHint() {
        if (pickVerifyMode == PickVerifyMode.LOC.key || pickVerifyMode == PickVerifyMode.LOC_SKU_TYPE.key || pickVerifyMode == PickVerifyMode.LOC_SKU_NUM.key) {
            mEtCode.setHint(R.string.message_multi_pick_locator_hint);
        } else if (pickVerifyMode == PickVerifyMode.SKU_TYPE.key || pickVerifyMode == PickVerifyMode.SKU_NUM.key) {
            if (enableProcessMultiUnit) {
                mEtCode.setHint(R.string.message_multi_pick_sku_fraction_hint);
            } else {
                mEtCode.setHint(R.string.message_multi_pick_sku_hint);
            }
        }
    }
}
