/*
 * Runs the scan screen for one wave pick task at one locator: each scanned code is matched to a
 * pick detail, the detail's counts change on screen at once, and the change is sent to the server.
 * The detail list arrives through a sticky EventBus event posted by start; onViewReady then fills
 * the lookup maps and the barcode index that route each scan to onSingleMatch, onMultipleMatch or
 * onNotFound. When SN custom remarks are on, a scan is tried as an SN, then as an outer box code,
 * and only then as a plain barcode. Local changes become queued copies in submitQueue; only the
 * head is in flight, and each success or failure callback marks status and sends the next copy. A
 * failed detail is flagged so that its next submit first re-reads the picked size, and leaving
 * posts the reordered list back through PickDetailListEvent.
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
import com.valrabex.wms.android.event.select.SelectSkuEvent;
import com.valrabex.wms.android.event.SubmitLegalSnListEvent;
import com.valrabex.wms.android.event.trade.FinishPickEvent;
import com.valrabex.wms.android.event.trade.PickDetailListEvent;
import com.valrabex.wms.android.event.trade.SubmitPickSingleProduceBatchEvent;
import com.valrabex.wms.android.event.trade.EditPickSkuNumEvent;
import com.valrabex.wms.android.event.trade.PickSingleProduceBatchEvent;
import com.valrabex.wms.android.event.trade.SendBulkPickScanDataEvent;
import com.valrabex.wms.android.event.trade.InputBulkSnListEvent;
import com.valrabex.wms.android.event.trade.ReleaseTaskEvent;
import com.valrabex.wms.android.speech.SpeakTask;
import com.valrabex.wms.android.speech.TtsSpeaker;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.common.LocatorBoxModuleType;
import com.valrabex.wms.android.model.common.TradeCommitLog;
import com.valrabex.wms.android.model.goods.BoxRuleDetail;
import com.valrabex.wms.android.model.goods.GetBoxRuleDetailListResponse;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuFractUnit;
import com.valrabex.wms.android.model.inv.IllegalSerialNumber;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.sys.LocatorBoxMode;
import com.valrabex.wms.android.model.trade.BulkPickStatus;
import com.valrabex.wms.android.model.trade.BulkPickTodo;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.trade.GetPickDetailPickedSizeResponse;
import com.valrabex.wms.android.model.trade.GetSnOuterBoxDetailResponse;
import com.valrabex.wms.android.model.trade.GetTradeSkuSnListResponse;
import com.valrabex.wms.android.model.trade.PickDetail;
import com.valrabex.wms.android.model.trade.PickVerifyMode;
import com.valrabex.wms.android.model.trade.SnOuterBoxDetail;
import com.valrabex.wms.android.model.trade.SnReturnObject;
import com.valrabex.wms.android.model.trade.SubmitAppendTradeSnListResponse;
import com.valrabex.wms.android.model.trade.SubmitBulkPickTaskLocInvChangeResponse;
import com.valrabex.wms.android.model.trade.SubmitStatus;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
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
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.GoodsTextUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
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
 * 捡货扫描界面
 */
public class BulkPickScanActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_location)
    TextView mTvLocator;
    @BindView(R.id.tv_invProper)
    TextView mTvInvProp;
    @BindView(R.id.rv_bulk_pick_detail)
    RecyclerView mRvPickDetailList;
    @BindView(R.id.et_scan_code)
    ExecutableEditText mEtScanCode;
    /**
     * 退出对话框
     */
    private CustomAlertDialog exitDialog;
    /**
     * 商品数量编辑对话框
     */
    private SkuNumEditDialog skuNumDialog;
    /**
     * 加锁对话框
     */
    private CustomAlertDialog lockedDialog;
    /**
     * 捡货适配器
     */
    private PickScanDetailAdapter pickScanAdapter;

    //******************** 数据 ********************/

    private BoxRuleService boxRuleService;
    /**
     * 捡货模式
     */
    private int verifyMode;
    /**
     * 启用商品SN码
     */
    private boolean enableSn;
    /**
     * 启用序列号录入备注(客户自定义条码)
     */
    private boolean enableSnCustomRemark;
    /**
     * 启用生产批次序列号
     */
    private boolean enableProduceBatchSn;
    /**
     * 启用次品管理
     */
    private boolean enableDefective;
    /**
     * 是否包含次品
     */
    private boolean containDefective;
    /**
     * 是否全部为次品
     */
    private boolean allDefective;
    /**
     * 捡货数量输入框限制
     */
    private int waitAllotLimit;
    /**
     * 允许直接修改捡货数量
     */
    private boolean allowEditWithoutScan;
    /**
     * 容器编号模式
     */
    private int locatorBoxMode;
    /**
     * 是否开启语音播报
     */
    private boolean speechEnabled = false;
    /**
     * 是否播报商品
     */
    private boolean speakSkuEnabled = false;
    /**
     * 是否播报货位
     */
    private boolean speakLocatorEnabled = false;
    /**
     * 本地语言和引擎语言是否一致
     */
    private boolean localeAvailable = false;
    /**
     * 商品播报字段下标
     */
    private int speakIndex = -1;
    /**
     * 当前有效的库存属性(1良品，2次品)
     */
    private int invProperty = LocInvProperty.NORMAL.key;
    /**
     * 任务服务对象
     */
    private TradeRemoteApi tradeApi;
    /**
     * 波次任务
     */
    private BulkPickTodo bulkPickTodo;
    /**
     * 捡货详情列表
     */
    private List<PickDetail> detailList;
    /**
     * 本地语言环境
     */
    private Locale locale;
    /**
     * 语音合成对象
     */
    private TtsSpeaker ttsSpeaker;
    /**
     * Tts播报任务
     */
    private SpeakTask speakTask;
    /**
     * 商品所在库位
     */
    private String locatorCode;
    /**
     * 最近一次扫描的条形码
     */
    private String scanCode;

    /**
     * 当前操作的捡货详情
     */
    private PickDetail currentDetail;

    /**
     * 生产批次对应的捡货详情
     */
    private Map<String, PickDetail> batchKeyMap;

    /**
     * 箱号和规则对应的捡货详情
     */
    private Map<String, PickDetail> boxKeyMap;

    /**
     * 商品对应的捡货详情列表
     */
    private Map<String, List<PickDetail>> skuBatchMap;

    /**
     * 商品对应的捡货详情列表
     */
    private Map<String, List<PickDetail>> skuMap;

    /**
     * 保存已捡货的箱号
     */
    private List<String> boxRuleIds;

    /**
     * 货主及存储策略
     */
    private StorageOwnerPolicy ownerPolicy;

    /**
     * 快速搜索
     */
    private BarCodeIndex<PickDetail> barCodeIndex;

    /**
     * 捡货详情唯一标识与捡货详情的Map
     */
    private Map<String, PickDetail> detailMap;

    /**
     * 捡货详情的索引与完成状态的Map
     */
    private Map<String, String> statusMap;

    /**
     * 加锁待重试的捡货详情
     */
    private PickDetail lockedDetail;
    /**
     * 待提交的捡货队列
     */
    private ConcurrentLinkedQueue<PickDetail> submitQueue = new ConcurrentLinkedQueue<>();

    /**
     * 打开捡货扫描界面
     */
    public static void start(Context context, int verifyMode, String locatorCode, boolean containDefective,
                             boolean allDefective, BulkPickTodo todo, List<PickDetail> list,
                             StorageOwnerPolicy policy) {
        // The detail list goes as a sticky event, not as an intent extra. A sticky event stays
        // available until it is removed, so onSendBulkPickScanDataEvent can still read it after
        // this call returns, and it removes the event then.
        Intent intent = new Intent(context, BulkPickScanActivity.class);
        intent.putExtra("verifyMode", verifyMode);
        intent.putExtra("locatorCode", locatorCode);
        intent.putExtra("pickTodo", todo);
        // The key says map but the value is a single StorageOwnerPolicy; initViews reads it back
        // under the same key and casts it.
        intent.putExtra("ownerPolicyMap", policy);
        intent.putExtra("containDefective", containDefective);
        intent.putExtra("allDefective", allDefective);
        context.startActivity(intent);
        EventBus.getDefault().postSticky(new SendBulkPickScanDataEvent(list));
    }

    /**
     * Tts播报
     *
     * @param text 播报文案
     */
    private void speakText(String text) {
        // Empty text is dropped here, so callers can pass a description that came out empty.
        if (StringUtils.isEmpty(text)) {
            return;
        }
        // handler is assigned in onCreate and ttsSpeaker only when speech is enabled, so without
        // them the text is silently not spoken.
        if (null != ttsSpeaker && null != handler) {
            // Stopping first cuts off the sentence in progress so the newest text replaces it
            // instead of queueing behind it.
            ttsSpeaker.stop();
            // One SpeakTask is created and reused; it takes the locale that onViewReady stored.
            if (null == speakTask) {
                speakTask = SpeakTask.create(ttsSpeaker, locale);
            }
            speakTask.setText(text);
            // Dropping any pending post of the same task means quick successive scans speak only
            // the latest text.
            handler.removeCallbacks(speakTask);
            handler.post(speakTask);
        }
    }

    /**
     * Tts播报下一个未捡货的商品
     *
     * @param isInit 是否为首次打开界面
     */
    private void speakNextDetail(boolean isInit, List<PickDetail> skuList) {

        // 开启商品播报且本地语言与引擎语言一致
        if (!speakSkuEnabled || !localeAvailable) {
            return;
        }

        // On first opening the search uses the real balance, afterwards the plain balance, as
        // indexOfFirstPending explains.
        int availableIndex = indexOfFirstPending(isInit);
        if (-1 == availableIndex) {
            return;
        }
        // Speech goes on only if at least one of the details just changed still has a balance
        // above zero; a detail whose balance has just dropped to 0 stops the announcement.
        boolean isAllPicked = true;
        if (skuList != null && skuList.size() > 0) {
            for (PickDetail item : skuList) {
                if (NumberUtil.toInt(item.getBalanceNum()) > 0) {
                    isAllPicked = false;
                    break;
                }
            }
        }
        if (isAllPicked) {
            return;
        }

        // The index comes from the same list, but the bounds check keeps a stale index from
        // throwing.
        PickDetail item = null;
        if (availableIndex <= detailList.size() - 1) {
            item = detailList.get(availableIndex);
        }
        if (null == item) {
            return;
        }

        // 调用播报
        speakText(GoodsTextUtils.describeSku(this, speakIndex, item));
    }

    /**
     * Tts预初始化
     */
    private void prepareSpeech() {
        // Called from onResume so the engine is ready again after the screen comes back.
        if (ttsSpeaker != null) {
            ttsSpeaker.ensureInitialized();
        }
    }

    /**
     * 提交输入的条形码
     */
    private void submitScanCode() {

        // The field is read and cleared before the code is handled, so the next scan starts from
        // an empty field even if handling shows a dialog.
        String scanCode = "";
        if (null != mEtScanCode.getText()) {
            scanCode = mEtScanCode.getText().toString().trim();
        }
        mEtScanCode.setText(null);
        hideKeyboard(mEtScanCode);

        // A blank or whitespace-only entry is ignored without any feedback.
        if (StringUtils.isNotEmpty(scanCode)) {
            onScanCode(scanCode);
        }
    }

    /**
     * 滚动到指定位置
     *
     * @param position 项
     */
    private void scrollToPosition(int position) {
        // -1 means there is no target; offset 0 puts the item at the top of the list.
        if (position > -1) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRvPickDetailList.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        }
    }

    /**
     * 加锁对话框点击操作
     *
     * @param view 点击触发的View实例对象
     */
    private void onRetryLockedClicked(View view) {
        // lockedDetail was set by hasLockedPending. With a null last detail, the success and the
        // failure handlers both end in submitNextInQueue(null), which removes the queue head that
        // was held while the dialog was up.
        lockedDialog.dismiss();
        fetchPickedSize(lockedDetail, null);
    }

    /**
     * 退出确认对话框点击事件
     *
     * @param v View对象
     */
    private void onExitConfirmed(View v) {
        // The dialog cannot be cancelled, so this is the only way out once the task has been
        // released.
        exitDialog.dismiss();
        finish();
        // FinishPickEvent also reaches onFinishPickEvent and any other screen subscribed to it.
        EventBus.getDefault().post(new FinishPickEvent());
    }

    /**
     * 输入后点击确认事件
     *
     * @param editText 对话框文本
     * @param pickNum  输入的捡货数量
     * @param extra    附带对象(可为空)
     */
    private void onSkuNumConfirmed(String editText, String pickNum, BaseModel extra) {

        skuNumDialog.dismiss();

        // The dialog returns the new total, and the difference is passed on as the amount. For
        // example, a pick number of 3 edited to 5 passes 2, which an accumulating mode adds back
        // to 5; a negative or zero difference changes the number locally but is never queued.
        int minus = NumberUtil.toInt(pickNum) - NumberUtil.toInt(currentDetail.getPickNum());

        submitPickNum(currentDetail, String.valueOf(minus), null);
    }

    /**
     * 键盘事件监听
     *
     * @param v        编辑框对应的View对象
     * @param actionId 动作ID
     * @param event    按键事件
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Either the IME done action or a hardware Enter key release submits; returning true
        // reports the action as consumed in every case.
        if (EditorInfo.IME_ACTION_DONE == actionId || event != null
                && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
            submitScanCode();
        }
        return true;
    }

    /**
     * 多个商品匹配到条形码
     *
     * @param list     捡货详情列表对象
     * @param scanCode 扫描到的条形码
     */
    private void onMultipleMatch(List<PickDetail> list, String scanCode) {

        // First pass: only details whose inventory property equals the one currently selected can
        // match; if none is left, the scan is handled as not found.
        List<PickDetail> filtered = new ArrayList<>();
        for (PickDetail item : list) {
            // 过滤掉库存属性不一致的
            if (invProperty == item.getInventoryProperty()) {
                filtered.add(item);
            }
        }
        if (filtered.size() == 0) {
            onNotFound(scanCode);
            return;
        }

        // Second pass keeps, per SKU id (or box rule id for boxes), the first detail that is
        // neither fully picked nor submitting. The LinkedHashMap keeps list order, so two batches
        // of one SKU give one entry and the selector only opens for really different goods.
        Map<String, PickDetail> filter = new LinkedHashMap<>();
        for (PickDetail item : filtered) {
            if (!(item.getTotalNum().equals(item.getPickedNum()))
                    && !item.isSubmitting()) {
                // 过滤重复的捡货单
                String key = item.getType() == LocInvType.BOX.key
                        ? item.getBoxRuleId() : item.getSkuId();
                PickDetail existItem = filter.get(key);
                if (null == existItem && invProperty == item.getInventoryProperty()) {
                    filter.put(key, item);
                }
            }
        }

        // 已去掉重复捡货单
        if (filter.values().size() > 1) {
            // More than one distinct choice opens the selector. The chosen SKU comes back as a
            // SelectSkuEvent event handled in onSelectSkuEvent.
            SkuSelectorActivity.start(this, new ArrayList<>(filter.values()), null);
            return;
        }
        // Exactly one remaining choice goes straight on as a single match.
        PickDetail onlyOne = null;
        if (filter.values().size() == 1) {
            onlyOne = filter.values().iterator().next();
        }
        // Reaching here means every matched detail is fully picked or still submitting, which is
        // reported as insufficient stock.
        if (null == onlyOne) {
            FeedbackUtils.showToastRes(this, R.string.action_feedback_insufficient_stock, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        onSingleMatch(onlyOne, scanCode);
    }


    /**
     * 扫描的条形码数据未找到匹配的商品
     *
     * @param scanCode 扫描的条形码
     */
    private void onNotFound(String scanCode) {

        // In any other mode, or with another locator box mode, an unknown code only gives the
        // not-found toast and error sound.
        if (PickVerifyMode.SKU_NUM.key == verifyMode || PickVerifyMode.LOC_SKU_NUM.key == verifyMode) {
            if (LocatorBoxMode.STORAGE_INV.key == locatorBoxMode) {
                // SKU数量模式且库存箱模式下，按箱码查询箱规
                queryOuterBoxRule(scanCode);
                return;
            }
        }

        FeedbackUtils.showToastRes(this, R.string.action_feedback_barcode_notfound, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * 扫描后只匹配到一个商品
     *
     * @param item     捡货详情
     * @param scanCode 扫描到的条形码
     */
    private void onSingleMatch(PickDetail item, String scanCode) {

        if (item == null) {
            return;
        }
        // A detail whose previous change is still in flight is ignored without feedback, so a
        // double scan cannot queue a second change on top of it.
        if (item.isSubmitting()) {
            return;
        }

        // 捡货的库存属性与当前选择不一致
        if (invProperty != item.getInventoryProperty()) {
            onNotFound(scanCode);
            return;
        }

        // The real balance decides here; zero or less means nothing is left to pick for this
        // detail.
        if (NumberUtil.toInt(item.getRealBalanceNum()) <= 0) {
            FeedbackUtils.showToastRes(this, R.string.action_feedback_insufficient_stock, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        // 获取对应类型的唯一标识
        String key = null;
        // Only SKU and box details carry an id that the submit path can use; any other type, or an
        // empty id, ends the scan silently.
        if (LocInvType.SKU.key == item.getType()) {
            key = item.getSkuId();
        } else if (LocInvType.BOX.key == item.getType()) {
            key = item.getBoxRuleId();
        }
        if (StringUtils.isEmpty(key)) {
            return;
        }

        // currentDetail is read later by the quantity dialog, the SN screens and their result
        // events, so it must be set before any of them open.
        currentDetail = item;
        // 启用SN和SN备注名称，输入SN
        if (item.getType() == LocInvType.SKU.key && enableSnCustomRemark && enableSn && currentDetail.getEnableSn()) {
            // In this SN flow the quantity is not submitted here; it comes back through
            // InputBulkSnListEvent after SNs are entered.
            FeedbackUtils.notifyResult(BulkPickScanActivity.this, FeedbackUtils.SOUND_SUCCESS);
            startSerialNumberInput(currentDetail);
            return;
        }
        FeedbackUtils.notifyResult(BulkPickScanActivity.this, FeedbackUtils.SOUND_SUCCESS);

        // 数量限制生效
        int realBalanceNum = NumberUtil.toInt(item.getRealBalanceNum());
        // waitAllotLimit is non-zero only in the SKU number modes. With a limit of 10 and a real
        // balance of 12 the dialog opens; with a balance of 8 the display amount is submitted
        // directly.
        if (waitAllotLimit > 0 && realBalanceNum > 0 && realBalanceNum > waitAllotLimit) {
            showSkuNumDialog(currentDetail);
        } else {
            // getDisplayNum gives the whole real balance in LOC_SKU_TYPE mode, otherwise the unit
            // size of the scanned code for this detail.
            submitPickNum(currentDetail, getDisplayNum(currentDetail), null);
        }
    }

    /**
     * 刷新列表显示
     *
     * @param dataList 本次更新的捡货详情列表
     */
    private void refreshList(List<PickDetail> dataList) {

        // dataList holds the details just changed, or is null when the list is only redrawn.
        PickDetail nextDetail = null;
        int nextIndex = -1;
        boolean isAllFinished = true;

        if (null != detailList && detailList.size() > 0) {

            // Ends as the index of the last changed detail whose picked number equals its total;
            // isAllFinished turns false if any changed detail is still open, and stays true when
            // nothing was passed.
            int justSubmitIndex = -1;

            // 提交扫描结果后，列表自动跳转到下一个未捡完的商品
            if (null != dataList && dataList.size() > 0) {
                for (PickDetail pickDetail : dataList) {
                    if (pickDetail.getTotalNum().equalsIgnoreCase(pickDetail.getPickedNum())) {
                        justSubmitIndex = detailList.indexOf(pickDetail);
                    } else {
                        isAllFinished = false;
                    }
                }
            }

            // From the just-finished detail, the scroll target is the next entry that is neither
            // finished nor submitting.
            if (justSubmitIndex != -1) {
                for (int index = justSubmitIndex; index < detailList.size(); index++) {
                    PickDetail item = detailList.get(index);
                    String finished = item.getTotalNum();
                    String picked = item.getPickedNum();
                    if (finished.equals(picked) || item.isSubmitting()) {
                        continue;
                    }
                    nextDetail = item;
                    break;
                }
            } else if (null == dataList || dataList.size() == 0) {
                // 未提交捡货数量时，列表自动跳转到第一个未捡完的商品
                for (int index = 0; index < detailList.size(); index++) {
                    // With no changes passed, the target is the first entry whose picked number is
                    // below its total.
                    PickDetail item = detailList.get(index);
                    int finished = NumberUtil.toInt(item.getTotalNum());
                    int picked = NumberUtil.toInt(item.getPickedNum());
                    if (finished <= picked) {
                        continue;
                    }
                    nextDetail = item;
                    break;
                }
            } else {
                // Changes were passed but none of them is finished yet, so the first changed
                // detail stays in view.
                nextDetail = dataList.get(0);
            }
        }

        // 将所有的拣货数据按是否完成分类
        if (null != detailList && detailList.size() > 0 && null != statusMap) {
            // Every entry's status is recomputed from its current counts before the list is
            // rebuilt.
            for (PickDetail item : detailList) {
                String key = buildDetailKey(item);
                String finished = item.getTotalNum();
                String picked = item.getPickedNum();
                if (finished.equalsIgnoreCase(picked)) {
                    statusMap.put(key, "finished");
                } else {
                    statusMap.put(key, "unfinished");
                }
            }
        }

        // 未完成分类
        List<PickDetail> unFinishedList = new ArrayList<>();

        // 完成分类
        List<PickDetail> finishedList = new ArrayList<>();

        // statusMap is a LinkedHashMap filled in buildIndexes, so its keys keep the original list
        // order. The rebuilt list puts unfinished entries first and finished ones after, each in
        // that order; a key without an entry in detailMap is dropped.
        if (statusMap != null && statusMap.size() > 0) {

            for (String key : statusMap.keySet()) {

                PickDetail detail = detailMap.get(key);
                if (detail == null) {
                    continue;
                }

                if (statusMap.get(key).equalsIgnoreCase("finished")) {
                    finishedList.add(detail);
                } else if (statusMap.get(key).equalsIgnoreCase("unfinished")) {
                    unFinishedList.add(detail);
                }
            }
        }

        // The list is cleared and refilled in place, because the same object is given to the
        // adapter and is posted back when the screen closes.
        if (null != detailList) {
            detailList.clear();
            detailList.addAll(unFinishedList);
            detailList.addAll(finishedList);
        } else {
            detailList = new ArrayList<>();
        }

        // The changed details are passed to the adapter as the selected ones before the list is
        // set and redrawn.
        if (null != pickScanAdapter) {
            if (null != dataList) {
                pickScanAdapter.setSelectedDetails(dataList);
            }
            pickScanAdapter.setDetails(detailList);
            pickScanAdapter.notifyDataSetChanged();
        }

        // 自动滚动列表
        if (null != nextDetail) {
            // The position is looked up after the reorder, because the target may have moved.
            if (detailList.size() > 0) {
                nextIndex = detailList.indexOf(nextDetail);
            }
            // When all changed details finished, the list stops one row above the target, e.g. a
            // target at index 4 scrolls to 3; index 0 gives -1, which scrollToPosition ignores.
            scrollToPosition(isAllFinished ? nextIndex - 1 : nextIndex);
        }
    }

    /**
     * 提交单条捡货明细
     */
    private void submitDetail(PickDetail pickDetail) {
        // pickDetail is the queued copy from enqueuePickSubmit, so its pick number is the amount
        // of this one change, not the running total.
        if (pickDetail == null) {
            return;
        }

        //启用SN与SN备注名称，提交SN列表
        if (enableSnCustomRemark && enableSn && pickDetail.getEnableSn() && pickDetail.getSnList() != null) {
            // With SN custom remarks and an SN list the change is sent as an SN append instead of
            // a plain stock change.
            submitAppendSnList(pickDetail);
            return;
        }

        //波次任务ID
        String taskId = null;
        // Without a task the request still goes out, with a null task id.
        if (bulkPickTodo != null) {
            taskId = bulkPickTodo.getTaskId();
        }
        PickDetail detail = pickDetail;
        //类型
        int type = detail.getType();
        // The barcode parameter carries the box rule id or SKU id, not the code that was scanned.
        String barCode = LocInvType.BOX.key == type ? detail.getBoxRuleId() : detail.getSkuId();
        //是否启用标准批次SN
        boolean enableProduceBatchSn = detail.getEnableProduceBatchSn();
        //批次
        String produceBatchId = detail.getProduceBatchId();
        //捡货量
        String pickNum = detail.getPickNum();
        //库位ID
        String sourceLoc = detail.getLocatorId();
        //贮存属性
        String storeAttribute = String.valueOf(detail.getInventoryProperty());
        // Success and failure both end in a handler that updates status and moves submitQueue on,
        // so this copy stays at the queue head until one of them runs.
        tradeApi.submitBulkPickTaskLocInvChange(taskId, type, barCode, enableProduceBatchSn,
                produceBatchId, pickNum, sourceLoc, storeAttribute,
                new ResponseCallback<SubmitBulkPickTaskLocInvChangeResponse>(this) {
                    @Override
                    public void onError(int errorCode, String message) {
                        onSubmitFailed(detail, message);
                    }

                    @Override
                    public void onSuccess(SubmitBulkPickTaskLocInvChangeResponse response) {
                        //捡货成功
                        onSubmitSucceeded(detail, response.getExceptionTradeList());
                    }
                });
    }

    /**
     * 加载指定捡货详情的已捡货量
     *
     * @param detail 捡货详情对象
     */
    private void fetchPickedSize(PickDetail detail, PickDetail lastDetail) {
        // Without a task nothing is sent and neither handler runs, so a queued copy waiting on
        // this stays at the head.
        if (detail == null || bulkPickTodo == null) {
            return;
        }
        int type = detail.getType();
        int inventoryProperty = detail.getInventoryProperty();
        String taskId = bulkPickTodo.getTaskId();
        String locatorId = detail.getLocatorId();
        String skuId = detail.getSkuId();
        String boxId = detail.getBoxRuleId();
        String batchId = detail.getProduceBatchId();

        // The server's picked size is asked for the exact detail: task, locator, type, SKU or box,
        // batch and inventory property.
        tradeApi.loadBulkPickDetailPickedSize(taskId, locatorId, type, skuId, boxId,
                batchId, inventoryProperty, new ResponseCallback<GetPickDetailPickedSizeResponse>(this) {
                    @Override
                    public void onSuccess(GetPickDetailPickedSizeResponse response) {
                        onPickedSizeLoaded(response.getPickedSize(), detail, lastDetail);
                    }

                    @Override
                    public void onError(int resultCode, String message) {
                        onPickedSizeFailed(message, lastDetail);
                    }
                });
    }

    /**
     * 加载已捡货量失败
     *
     * @param message 返回的错误信息
     */
    private void onPickedSizeFailed(String message, PickDetail detail) {
        // If the refresh fails, the queued copy is still submitted with the local counts; with no
        // copy the queue simply moves on.
        if (detail != null) {
            submitDetail(detail);
        } else {
            submitNextInQueue(null);
        }
    }


    /**
     * 提交捡货SKU数量失败处理
     *
     * @param pickDetail 捡货SKU数量对象
     * @param message    错误信息
     */
    private void onSubmitFailed(PickDetail pickDetail, String message) {
        // An empty server message is replaced by the generic submit failure tip.
        FeedbackUtils.showToastMessage(this, !StringUtils.isNotEmpty(message) ?
                getString(R.string.tip_bulk_pick_submit_fail) : message, Toast.LENGTH_SHORT);
        // The list entry is marked finished like on success, but applyLocalPickNum is not called,
        // so its picked number is not increased.
        updateSubmitStatus(pickDetail, SubmitStatus.FINISHED.key);
        String key = buildDetailKey(pickDetail);
        PickDetail lockedItem = detailMap.get(key);
        // The flag on the list entry makes the next submit for it re-read the picked size first,
        // both in enqueuePickSubmit and in submitNextInQueue.
        if (lockedItem != null) {
            lockedItem.setLockIllegal(true);
        }
        // The failed copy is passed so hasLockedPending can stop the queue and ask to retry when
        // the entry's pick number has reached its total.
        submitNextInQueue(pickDetail);
    }

    /**
     * 已捡货量加载完成，更新捡货详情并继续提交
     */
    private void onPickedSizeLoaded(int pickedSize, PickDetail currentDetail, PickDetail lastDetail) {

        // The list entry is found by the same detail key as the one used when it was indexed; an
        // unknown key ends the chain here.
        String key = buildDetailKey(currentDetail);
        PickDetail pickDetail = detailMap.get(key);
        if (pickDetail != null) {
            //已捡货量未变化时，重算捡货数量
            if (NumberUtil.toInt(pickDetail.getPickedNum()) == pickedSize) {
                // An unchanged picked size means the server holds nothing newer than the local
                // counts, so the pick number is rebuilt as server picked plus the queued amount,
                // e.g. picked 4 and a queued 2 give 6. A changed size keeps the pick number and
                // only updates picked.
                int pickNum = 0;
                if (null != lastDetail) {
                    pickNum += NumberUtil.toInt(lastDetail.getPickNum());
                }
                pickNum += pickedSize;
                pickDetail.setPickNum(String.valueOf(pickNum));
            }
            // The server value wins and the lock flag is cleared, so later submits for this entry
            // go straight to the server.
            pickDetail.setPickedNum(String.valueOf(pickedSize));
            pickDetail.setLockIllegal(false);
            refreshList(null);
            // The waiting copy is sent now; with none, the held queue head is removed and the next
            // one is sent.
            if (lastDetail != null) {
                submitDetail(lastDetail);
            } else {
                submitNextInQueue(null);
            }
        }
    }

    /**
     * Looks up the list entry for a copy (SKU by SKU id and batch in batchKeyMap, box by box rule
     * id in boxKeyMap) and stores the status there, not on the copy.
     */
    private void updateSubmitStatus(PickDetail pickDetail, int status) {
        if (pickDetail == null) {
            return;
        }
        String key = null;
        Map<String, PickDetail> keyDetailMap = null;

        if (LocInvType.SKU.key == pickDetail.getType()) {
            key = StringUtils.joinNonEmpty("_", pickDetail.getSkuId(), pickDetail.getProduceBatchId());
            keyDetailMap = batchKeyMap;
        } else if (LocInvType.BOX.key == pickDetail.getType()) {
            key = pickDetail.getBoxRuleId();
            keyDetailMap = boxKeyMap;
        }

        if (StringUtils.isEmpty(key) || keyDetailMap == null || keyDetailMap.size() == 0) {
            return;
        }
        // Lowercased because buildIndexes stored both maps with lowercase keys.
        PickDetail currentDetail = keyDetailMap.get(key.toLowerCase());
        if (currentDetail == null) {
            return;
        }
        currentDetail.setSubmitStatus(status);
        List<PickDetail> list = new ArrayList<>();
        list.add(currentDetail);
        // The entry is passed as the changed detail so refreshList can move and scroll around it.
        refreshList(list);
        // Once every entry's picked number reaches its total the screen tries to close;
        // onBackPressed still refuses while any entry is submitting, which covers the call made
        // when the status is set to processing.
        if (allPicked()) {
            onBackPressed();
            return;
        }
    }

    /**
     * 提交捡货SKU数量成功处理
     *
     * @param pickDetail 捡货SKU数量对象
     */
    private void onSubmitSucceeded(PickDetail pickDetail, List<ExceptionTrade> exceptionTrade) {
        // 防止已经有开启的异常波次
        if (null != AppManager.getInstance().findActivity(ExceptionBulkPickTaskActivity.class)) {
            // In that case nothing below runs for this response: no status change, no lock flag
            // and no queue step.
            return;
        }
        if (exceptionTrade != null && exceptionTrade.size() > 0) {
            // 有异常波次产生
            updateSubmitStatus(pickDetail, SubmitStatus.FINISHED.key);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            String key = buildDetailKey(pickDetail);
            PickDetail lockedItem = detailMap.get(key);
            if (lockedItem != null) {
                lockedItem.setLockIllegal(true);
            }
            submitNextInQueue(pickDetail);
            // 跳转到异常波次界面
            ExceptionBulkPickTaskActivity.start(this, exceptionTrade.get(0),
                    enableDefective && containDefective, !allDefective);
            // The exception screen gets the first exception trade, a defective flag that is on
            // only when defective inventory is enabled and present, and whether not all stock is
            // defective.
            finish();
        } else {
            // 未产生异常波次 扣减捡货量, 标记已提交
            applyLocalPickNum(pickDetail);
            updateSubmitStatus(pickDetail, SubmitStatus.FINISHED.key);
            submitNextInQueue(pickDetail);
        }
    }

    /**
     * 查找第一个待捡货明细的下标
     *
     * @param isFullList true按实际可捡数量判断，false按待捡数量判断
     */
    private int indexOfFirstPending(boolean isFullList) {
        // Returns -1 for a missing or empty list as well as when nothing has a balance above zero.
        if (null == detailList || detailList.size() == 0) {
            return -1;
        }
        for (int index = 0; index < detailList.size(); index++) {
            PickDetail item = detailList.get(index);
            if (isFullList && NumberUtil.toInt(item.getRealBalanceNum()) > 0) {
                return index;
            }
            if (!isFullList && NumberUtil.toInt(item.getBalanceNum()) > 0) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Amount submitted by one plain scan.
     */
    private String getDisplayNum(PickDetail pickDetail) {
        // In LOC_SKU_TYPE mode one scan takes the whole real balance.
        if (PickVerifyMode.LOC_SKU_TYPE.key == verifyMode) {
            return pickDetail.getRealBalanceNum();
        }
        // Otherwise the index derives the amount from the last scanned code, so a unit barcode can
        // stand for more than one piece.
        return BarCodeIndex.getSkuUnitSize(scanCode, pickDetail);
    }

    /**
     * 提交成功后更新本地捡货数量
     *
     * @param item 捡货详情
     */
    private void applyLocalPickNum(PickDetail item) {

        // item is the confirmed copy; its pick number is the amount the server just accepted.
        if (item == null) {
            return;
        }

        String key = null;
        Map<String, PickDetail> keyDetailMap = null;

        // Same lookup as updateSubmitStatus: SKU details by lowercase SKU id and batch, boxes by
        // lowercase box rule id.
        if (LocInvType.SKU.key == item.getType()) {
            key = StringUtils.joinNonEmpty("_", item.getSkuId(), item.getProduceBatchId());
            keyDetailMap = this.batchKeyMap;
        } else if (LocInvType.BOX.key == item.getType()) {
            key = item.getBoxRuleId();
            keyDetailMap = this.boxKeyMap;
        }

        if (StringUtils.isEmpty(key) || keyDetailMap == null || keyDetailMap.size() == 0) {
            return;
        }

        PickDetail currentDetail = null;
        // The lookup and count update run under the activity's monitor.
        synchronized (this) {
            // 获取对应的捡货详情
            currentDetail = keyDetailMap.get(key.toLowerCase());
            if (currentDetail == null) {
                return;
            }
            // amount, pending pick number and picked number are read as ints.
            int pickNum = NumberUtil.toInt(item.getPickNum());
            int currentNum = NumberUtil.toInt(currentDetail.getPickNum());
            int picked = NumberUtil.toInt(currentDetail.getPickedNum());
            // 扣减捡货量
            if (PickVerifyMode.LOC.key == verifyMode
                    || PickVerifyMode.LOC_SKU_TYPE.key == verifyMode
                    || PickVerifyMode.SKU_TYPE.key == verifyMode) {

                // In these modes the pick number holds the pending amount, so the confirmed amount
                // moves from pending to picked: pending 5 and confirmed 2 give pending 3, and
                // picked 4 becomes 6. Accumulating modes leave the pick number alone, as it
                // already counts picked plus pending.
                currentNum -= pickNum;
                currentDetail.setPickNum(String.valueOf(currentNum));
            }
            picked += pickNum;
            currentDetail.setPickedNum(String.valueOf(picked));
            // The illegal flag is cleared, and only the changed row is redrawn, at its index after
            // any reorder.
            currentDetail.setIsIllegal(false);
            pickScanAdapter.notifyItemChanged(detailList.indexOf(currentDetail));
        }
    }

    /**
     * 记录箱规则的出库操作
     *
     * @param boxRuleId 箱规则ID
     */
    private void commitBoxRule(String boxRuleId) {

        // Records the box rule as a stock-out of this task under the bulk pick view name; both
        // callbacks are empty, so a failure here does not stop the pick.
        boxRuleService.operateLocatorBox(boxRuleId, LocatorBoxModuleType.STOCK_OUT.value,
                TradeCommitLog.PDA_BULK_PICK.viewName, bulkPickTodo.getTaskNo(), true, new ResponseCallback<BaseResponse>(this) {

                    @Override
                    public void onSuccess(BaseResponse response) {

                    }

                    @Override
                    public void onError(int errorCode, String message) {

                    }
                });
    }

    /**
     * 按箱码查询箱规明细
     *
     * @param outerBoxCode 箱号
     */
    private void queryOuterBoxRule(String outerBoxCode) {

        // The loading indicator is dismissed by both result handlers.
        showLoading();

        boxRuleService.queryBoxRuleDetailsByBox(outerBoxCode, new ResponseCallback<GetBoxRuleDetailListResponse>(this) {
            @Override
            public void onSuccess(GetBoxRuleDetailListResponse response) {
                onBoxRuleLoaded(response.getDetailList());
            }

            @Override
            public void onError(int resultCode, String message) {
                onBoxRuleFailed(message);
            }
        });
    }

    /**
     * 加载箱规则详情失败
     *
     * @param message 提示信息内容
     */
    private void onBoxRuleFailed(String message) {
        // An empty message falls back to the barcode-not-found text, because a failed box lookup
        // is reported as an unknown code.
        dismissLoading();
        FeedbackUtils.showToastMessage(this,
                !StringUtils.isNotEmpty(message) ? getString(R.string.action_feedback_barcode_notfound) : message, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }


    /**
     * 加载箱规则详情列表
     *
     * @param detailList 箱规则详情列表
     */
    private void onBoxRuleLoaded(List<BoxRuleDetail> detailList) {

        // The loading indicator is dismissed first, since every path below ends the lookup.
        dismissLoading();

        // An empty result means the code is not a known box.
        if (null == detailList || detailList.size() == 0) {
            onBoxRuleFailed(null);
            return;
        }

        // 多箱规则 扫码无效
        if (hasMultipleRules(detailList)) {
            FeedbackUtils.showToastRes(this, R.string.action_feedback_multiple_barcode_match, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(BulkPickScanActivity.this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        // Exactly one rule is left; its SKU and quantity drive the rest.
        BoxRuleDetail item = detailList.get(0);

        String ruleId = item.getRuleId();
        // Each box rule can be taken once per screen; used ids are kept in boxRuleIds.
        if (isRuleUsed(ruleId)) {
            FeedbackUtils.showToastRes(this, R.string.action_feedback_box_used, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(BulkPickScanActivity.this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        PickDetail matchedDetail = null;
        // The first detail for the box's SKU that is neither fully picked nor submitting receives
        // the box.
        for (PickDetail detail : this.detailList) {
            if (!detail.getTotalNum().equalsIgnoreCase(detail.getPickedNum())
                    && !detail.isSubmitting() && detail.getSkuId().equalsIgnoreCase(item.getSkuId())) {
                matchedDetail = detail;
                break;
            }
        }
        // No open detail for the box's SKU means the box does not belong to this pick.
        if (null == matchedDetail) {
            onBoxRuleFailed(null);
            return;
        }

        // 数量限制生效
        int realBalanceNum = NumberUtil.toInt(matchedDetail.getRealBalanceNum());
        // Over the limit the quantity dialog opens instead, and the box rule is neither recorded
        // nor remembered on this path.
        if (waitAllotLimit > 0 && realBalanceNum > 0 && realBalanceNum > waitAllotLimit) {
            FeedbackUtils.notifyResult(BulkPickScanActivity.this, FeedbackUtils.SOUND_SUCCESS);
            showSkuNumDialog(matchedDetail);
            return;
        }

        // 商品库存不足，提示异常
        if (NumberUtil.toInt(item.getNum()) > NumberUtil.toInt(matchedDetail.getRealBalanceNum())) {
            FeedbackUtils.showToastRes(this, R.string.action_feedback_insufficient_stock, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        // 记录箱规则
        commitBoxRule(item.getRuleId());
        // The box is remembered before SN entry or submit, so scanning it again is refused even if
        // the later submit fails.
        if (null == boxRuleIds) {
            boxRuleIds = new ArrayList<>();
        }
        boxRuleIds.add(item.getRuleId());

        currentDetail = matchedDetail;
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        // 跳到SN录入页面
        if (matchedDetail.getType() == LocInvType.SKU.key && enableSnCustomRemark && enableSn && currentDetail.getEnableSn()) {
            // The box's SN entry replaces the quantity submit; the amount comes back through the
            // SN events.
            startSerialNumberInput(currentDetail);
            return;
        }
        // 提交捡货数量
        submitPickNum(currentDetail, item.getNum(), null);
    }


    /**
     * 箱号是否已经存在
     *
     * @param ruleId 箱规则id
     * @return 箱规则是否已存在
     */
    private boolean isRuleUsed(String ruleId) {
        // An empty id is looked up as null.
        String key = StringUtils.isNotEmpty(ruleId) ? ruleId : null;
        return boxRuleIds != null && boxRuleIds.contains(key);
    }

    /**
     * 规则是否不唯一
     *
     * @param detailList 箱规则列表
     * @return true:箱不唯一，false:箱唯一
     */
    private boolean hasMultipleRules(List<BoxRuleDetail> detailList) {
        // A null list counts as a single rule.
        return detailList == null ? false : detailList.size() > 1;
    }

    /**
     * 提交捡货数量
     *
     * @param pickDetail 捡货详情
     * @param numText    捡货数量
     * @param snList     本次录入的SN列表
     */
    private void submitPickNum(PickDetail pickDetail, String numText, List<SerialNumber> snList) {

        // Holds only the changed detail, for the refresh and the speech check.
        List<PickDetail> skuList = new ArrayList<>();

        // A null detail or one with a change in flight is ignored without feedback.
        if (pickDetail != null && !pickDetail.isSubmitting()) {

            // With SN custom remarks the amount comes from the SN count, so the stock check is
            // skipped.
            if (pickDetail.getEnableSn() && enableSn && enableSnCustomRemark) {
                // 启用SN+SN备注，捡货数量不校验
            } else {
                // 实际可用库存小于捡货数量
                if (NumberUtil.toInt(pickDetail.getRealBalanceNum()) < NumberUtil.toInt(numText)) {
                    // 提示库存不足
                    FeedbackUtils.showToastRes(this, R.string.action_feedback_insufficient_stock, Toast.LENGTH_SHORT);
                    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                    return;
                }
            }
            // Parsed once; both the local update and the queue decision use it.
            int pickNumTemp = NumberUtil.toInt(numText);
            // 捡货数量
            int currentNum = NumberUtil.toInt(pickDetail.getPickNum());
            // 数量非累加模式，赋予输入数量值
            if (PickVerifyMode.LOC.key == verifyMode
                    || PickVerifyMode.SKU_TYPE.key == verifyMode
                    || PickVerifyMode.LOC_SKU_TYPE.key == verifyMode) {
                // These modes store the amount as the pending pick number; the others add it to
                // the pick number, e.g. 2 plus 3 gives 5.
                pickDetail.setPickNum(numText);
            } else {
                // 数量累加模式
                pickDetail.setPickNum(String.valueOf(currentNum + pickNumTemp));
            }

            // A zero or negative amount clears the illegal mark; such amounts are never queued.
            if (pickNumTemp <= 0) {
                pickDetail.setIsIllegal(false);
            }

            // The list is refreshed and the next item spoken before the server answers, so the
            // screen follows each scan at once.
            skuList.add(pickDetail);
            refreshList(skuList);
            speakNextDetail(false, skuList);

            int type = pickDetail.getType();
            String produceBatchId = pickDetail.getProduceBatchId();

            // New SNs are merged into the detail's list; an SN already equal to one in it is
            // skipped.
            List<SerialNumber> checkSnList = pickDetail.getSnList();
            if (checkSnList == null) {
                checkSnList = new ArrayList<>();
            }
            if (snList != null && snList.size() > 0) {
                for (SerialNumber item : snList) {
                    if (!checkSnList.contains(item)) {
                        checkSnList.add(item);
                    }
                }
            }
            pickDetail.setSnList(checkSnList);

            String skuId = null;
            String barCode = null;
            // Boxes use the box rule id and box code in the SKU id and barcode slots.
            if (LocInvType.SKU.key == pickDetail.getType()) {
                skuId = pickDetail.getSkuId();
                barCode = pickDetail.getSkuCode();
            } else if (LocInvType.BOX.key == pickDetail.getType()) {
                skuId = pickDetail.getBoxRuleId();
                barCode = pickDetail.getBoxCode();
            }

            // 捡货参数不完整不提交
            if (StringUtils.isEmpty(skuId) || StringUtils.isEmpty(barCode)) {
                // Without an id or barcode the local change stays but nothing is queued.
                return;
            }

            // Only a positive amount on a detail with real balance left is queued; the batch id
            // goes along only when batch SNs are enabled both in the policy and on the detail.
            if (pickNumTemp > 0 && NumberUtil.toInt(pickDetail.getRealBalanceNum()) > 0) {
                enqueuePickSubmit(type, pickDetail.getLocatorId(), pickDetail.getLocatorCode(),
                        skuId, barCode, pickDetail.getEnableSn(), pickDetail.getInventoryProperty(),
                        pickDetail.getEnableProduceBatchSn(),
                        enableProduceBatchSn && pickDetail.getEnableProduceBatchSn()
                                ? produceBatchId : null, snList, numText);
            }
        }
    }

    /**
     * 校验扫描到的条形码数据
     *
     * @param scanCode 扫描到的条形码
     */
    private void matchScanCode(String scanCode) {

        // The result comes back through the match callback set in initBarCodeIndex, not as a
        // return value.
        if (StringUtils.isEmpty(scanCode)) {
            return;
        }
        // 在条形码索引中匹配扫描到的条形码
        if (null != barCodeIndex) {
            // Before initBarCodeIndex has run there is no index and the scan is dropped.
            barCodeIndex.match(scanCode);
        }
    }

    /**
     * 读取启动参数
     */
    @Override
    protected void initViews() {

        // Only launch parameters are read here; the detail list comes from the sticky event, and
        // onViewReady does the setup.
        Intent intent = getIntent();
        if (null != intent) {
            // A missing mode falls back to LOC_SKU_TYPE.
            verifyMode = intent.getIntExtra("verifyMode", PickVerifyMode.LOC_SKU_TYPE.key);
            locatorCode = intent.getStringExtra("locatorCode");
            bulkPickTodo = (BulkPickTodo) intent.getSerializableExtra("pickTodo");
            ownerPolicy = (StorageOwnerPolicy) intent.getSerializableExtra("ownerPolicyMap");
            containDefective = intent.getBooleanExtra("containDefective", false);
            allDefective = intent.getBooleanExtra("allDefective", false);
        }
    }

    /**
     * 接收捡货详情列表的粘性事件
     *
     * @param event 捡货详情列表事件
     */
    @Subscribe(sticky = true)
    public void onSendBulkPickScanDataEvent(SendBulkPickScanDataEvent event) {

        // 接收详细列表
        if (null != event) {
            // The list object is kept, not copied; refreshList reorders it in place and
            // finishWithDetails posts it back. Removing the sticky event stops it from reaching a
            // later subscriber.
            detailList = event.getPickDetails();
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * 任务释放事件
     *
     * @param event 包含波次任务号的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseTaskEvent(ReleaseTaskEvent event) {
        // The event text is the released task number.
        onReleaseTask(event.getText());
    }

    /**
     * 当前任务被释放时提示结束
     *
     * @param taskNo 波次任务号
     */
    private void onReleaseTask(String taskNo) {

        // Only a release of this screen's own task, compared case-insensitively, ends the scan;
        // empty numbers are ignored.
        if (null == bulkPickTodo || StringUtils.isEmpty(bulkPickTodo.getTaskNo())
                || StringUtils.isEmpty(taskNo) || !taskNo.equalsIgnoreCase(bulkPickTodo.getTaskNo())) {
            return;
        }

        // 如果存在正在展示的编辑对话框需要手动关闭
        if (null != skuNumDialog && skuNumDialog.isShowing()) {
            // An open quantity dialog is hidden so it cannot be confirmed after the task is gone.
            skuNumDialog.hide();
        }

        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        // 展示扫描结束对话框
        exitDialog.show();
    }

    /**
     * 展示商品捡货数量编辑对话框
     *
     * @param detail 捡货详情对象
     */
    private void showSkuNumDialog(PickDetail detail) {

        // The detail's total and pick number are read as ints.
        int finishedNum = NumberUtil.toInt(detail.getTotalNum());
        int totalNum = NumberUtil.toInt(detail.getPickNum());
        // A detail with a total of 0 or less gets no dialog; otherwise the limit takes the pick
        // number and the total.
        if (finishedNum > 0) {
            skuNumDialog.setLimit(totalNum, finishedNum, getString(R.string.hint_bulk_pick_num));
            skuNumDialog.showSkuWithCustom(detail.getLocatorCode(), detail.getPickNum(), detail.getRealBalanceNum(), detail);
        }
    }

    /**
     * 初始化语音服务
     */
    private void initTts() {
        // The engine is created once with the application context; onTtsInit runs when it is
        // ready.
        if (null == ttsSpeaker) {
            ttsSpeaker = new TtsSpeaker(getApplicationContext(), this::onTtsInit);
        }
    }

    /**
     * 语音播报初始化回调方法
     *
     * @param status TextToSpeech.SUCCESS表示初始化成功
     */
    private void onTtsInit(int status) {
        // Only a successful start is handled; a failed start leaves localeAvailable false, so SKU
        // speech stays off.
        if (status == TextToSpeech.SUCCESS) {
            // localeAvailable is true only when the engine supports the screen's locale.
            localeAvailable = locale != null && ttsSpeaker.isLocaleAvailable(locale);
            speakNextDetail(true, null);
        }
    }

    /**
     * 界面加载完成初始化
     */
    @Override
    protected void onViewReady() {

        // Without a task none of the setup runs: no index, no maps, no list refresh and no speech.
        if (null == bulkPickTodo) {
            return;
        }
        // The current locale is kept for the availability check and for SpeakTask.
        locale = getResources().getConfiguration().locale;
        speakSkuEnabled = settings.isEnableBatchPickSkuVoiceReport();
        speakLocatorEnabled = settings.isEnableBatchPickLocVoiceReport();
        // Speech is set up if either setting is on, but a speak index is kept only when sku speech
        // is on. speakNextDetail also needs sku speech and a matching locale.
        speechEnabled = speakLocatorEnabled || speakSkuEnabled;
        // 播报捡货信息的字段下标
        speakIndex = speechEnabled && speakSkuEnabled ? settings.getBatchPickVoiceReportType() : -1;
        // Missing policy or profile turns each feature flag off.
        StoragePolicy storagePolicy = storageStore.getStoragePolicy();
        enableProduceBatchSn = storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn();
        enableSn = storagePolicy != null && storagePolicy.getEnableSn();
        enableDefective = storagePolicy != null && storagePolicy.getEnableDefectiveInventory();
        UserProfile userProfile = sessionStore.getUserProfile();
        enableSnCustomRemark = userProfile != null && userProfile.getEnableGoodsSnCustomRemark();
        allowEditWithoutScan = userProfile != null && userProfile.getEnableEditPickNumWithoutScan();
        // Without a policy the box mode defaults to LOC_INV, so the box-rule lookup in onNotFound
        // never runs.
        locatorBoxMode = storagePolicy != null ? storagePolicy.getLocatorBoxMode() : LocatorBoxMode.LOC_INV.key;
        //只有SKU数量模式有限制
        if (storagePolicy != null
                && (verifyMode == PickVerifyMode.LOC_SKU_NUM.key || verifyMode == PickVerifyMode.SKU_NUM.key)) {
            // The limit is only read in the two SKU number modes; in the others it stays 0 and
            // disables the quantity dialog on scans.
            waitAllotLimit = storagePolicy.getWaitAllotGoodsSizeSpecialValue();
        }
        if (null != pickScanAdapter) {
            // The adapter's balance display follows whether defective inventory is enabled.
            pickScanAdapter.setShowBalance(enableDefective);
        }
        mTvLocator.setText(locatorCode);
        // The index must exist before buildIndexes, which adds every detail to it.
        initBarCodeIndex();
        buildIndexes();
        // With no changes passed, the list is sorted and scrolled to the first unfinished detail.
        refreshList(null);
        // 初始化语音播报
        if (speechEnabled) {
            initTts();
        }
    }

    /**
     * 构建捡货详情的索引
     */
    private void buildIndexes() {

        // An empty list leaves all maps unset.
        if (null == detailList || detailList.size() == 0) {
            return;
        }

        // 生产批次到明细的索引
        if (null == batchKeyMap) {
            batchKeyMap = new HashMap<>();
        }

        // 箱号和规则到明细的索引
        if (null == boxKeyMap) {
            boxKeyMap = new HashMap<>();
        }

        // 货品到明细列表的索引
        if (null == skuBatchMap) {
            skuBatchMap = new HashMap<>();
        }

        // 货品到明细列表的索引
        if (null == skuMap) {
            skuMap = new HashMap<>();
        }

        // 唯一标识到明细的索引
        if (null == detailMap) {
            detailMap = new HashMap<>();
        }

        // 明细数据完成状态
        if (null == statusMap) {
            statusMap = new LinkedHashMap<>();
        }

        // 清空条形码索引
        if (null != barCodeIndex) {
            barCodeIndex.clear();
        }

        // Stays true only if every detail is defective.
        boolean isAllDefective = true;
        for (PickDetail detail : detailList) {

            int type = detail.getType();
            // 是否全部为次品
            if (detail.getInventoryProperty() != LocInvProperty.DEFECTIVE.key) {
                isAllDefective = false;
            }
            // 生产批次索引
            if (LocInvType.SKU.key == type) {
                // SKU details are keyed by lowercase SKU id and batch, e.g. SKU A1 with batch B7
                // gives a1_b7; a later detail with the same key replaces the earlier one.
                String skuId = detail.getSkuId();
                if (StringUtils.isNotEmpty(detail.getSkuId())) {
                    String key = StringUtils.joinNonEmpty("_", skuId, detail.getProduceBatchId());
                    batchKeyMap.put(key.toLowerCase(), detail);

                    // skuBatchMap uses the SKU id as it is, not lowercased, and lists every batch
                    // detail of that SKU.
                    List<PickDetail> batchList = skuBatchMap.get(skuId);
                    if (null == batchList) {
                        batchList = new ArrayList<>();
                    }
                    batchList.add(detail);
                    skuBatchMap.put(skuId, batchList);
                }

                // skuMap lists each SKU's details once, checked by equals.
                List<PickDetail> skuList = skuMap.get(skuId);
                if (null == skuList) {
                    skuList = new ArrayList<>();
                }
                if (!skuList.contains(detail)) {
                    skuList.add(detail);
                }
                skuMap.put(skuId, skuList);
            } else if (LocInvType.BOX.key == type) {
                if (StringUtils.isNotEmpty(detail.getBoxRuleId())) {
                    // Boxes are keyed by lowercase box rule id.
                    boxKeyMap.put(detail.getBoxRuleId().toLowerCase(), detail);
                }
            }

            // 唯一标识ID索引
            String key = buildDetailKey(detail);
            // detailMap maps the full detail key to the entry; status, lock flags and queued
            // copies are matched through it.
            detailMap.put(key, detail);

            // 检货完成状态
            String finished = detail.getTotalNum();
            String picked = detail.getPickedNum();
            // Status is decided by comparing total and picked numbers as text; statusMap keeps
            // this insertion order, which refreshList reuses.
            if (finished.equalsIgnoreCase(picked)) {
                statusMap.put(key, "finished");
            } else {
                statusMap.put(key, "unfinished");
            }

            // 文本索引
            if (null != barCodeIndex) {
                barCodeIndex.add(detail);
            }
        }

        // The starting inventory property is defective only when every detail is defective;
        // toggleMode can change it later.
        if (isAllDefective) {
            invProperty = LocInvProperty.DEFECTIVE.key;
            mTvInvProp.setText(R.string.filter_defective_true);
        } else {
            invProperty = LocInvProperty.NORMAL.key;
            mTvInvProp.setText(R.string.filter_defective_false);
        }
    }

    /**
     * 构建条形码索引
     */
    private void initBarCodeIndex() {

        // The index is built once per screen and refilled by buildIndexes.
        BarCodeIndex.Builder<PickDetail> builder = new BarCodeIndex.Builder<>();

        // 货主策略
        builder.policy(ownerPolicy);

        // 索引键提供者
        builder.keyProvider(new BarCodeIndex.KeyProvider<PickDetail>() {

            @Override
            public String getKey(Object raw, String tag) {
                // Keys are owner and brand joined with "_", with "-1" for a missing value and "#"
                // for an owner policy or a "#" tag. For example, a Sku of owner o1 with no brand
                // gives "o1_-1", and a policy of owner o1 gives "o1_#".
                String ownerId = "-1";
                String brandId = "-1";
                if (raw instanceof Sku) {
                    Sku sku = (Sku) raw;
                    ownerId = sku.getOwnerId() != null ? sku.getOwnerId() : "-1";
                    brandId = sku.getBrandId() != null ? sku.getBrandId() : "-1";
                } else if (raw instanceof StorageOwnerPolicy) {
                    StorageOwnerPolicy policy = (StorageOwnerPolicy) raw;
                    brandId = "#";
                    ownerId = policy.getOwnerId() != null ? policy.getOwnerId() : "-1";
                } else if (raw instanceof BarCodeFixedRule) {
                    BarCodeFixedRule rule = (BarCodeFixedRule) raw;
                    ownerId = rule.getOwnerId() != null ? rule.getOwnerId() : "-1";
                    // For a fixed rule the tag takes the place of the brand, so owner o1 with tag
                    // b2 gives o1_b2.
                    brandId = tag;
                }
                if (tag != null && tag.equals("#")) {
                    brandId = "#";
                }
                return StringUtils.joinNonEmpty("_", ownerId, brandId);
            }

            @Override
            public Map<String, List<String>> getIndexKeys(PickDetail detail) {

                // Boxes are found by their box code in the high priority list only.
                Map<String, List<String>> map = new HashMap<>();
                if (detail.getType() == LocInvType.BOX.key) {
                    List<String> barCodeHigh = new ArrayList<>();
                    barCodeHigh.add(detail.getBoxCode());
                    map.put("barcode_priority_high", barCodeHigh);
                } else {
                    // SKUs list all their barcodes as low priority; unit barcodes are added as
                    // high priority only in the two SKU number modes, so elsewhere the high list
                    // is empty.
                    List<SkuFractUnit> fractUnits = detail.getSkuFractUnitList();
                    List<String> barCodeLow = detail.getTotalBarCodeList();
                    List<String> barCodeHigh = new ArrayList<>();

                    if ((PickVerifyMode.SKU_NUM.key == verifyMode || PickVerifyMode.LOC_SKU_NUM.key == verifyMode)
                            && null != fractUnits && fractUnits.size() > 0) {
                        for (SkuFractUnit fractUnit : fractUnits) {
                            barCodeHigh.add(fractUnit.getBarCode());
                        }
                    }
                    map.put("barcode_priority_high", barCodeHigh);
                    map.put("barcode_priority_low", barCodeLow);
                }
                return map;
            }

            // The suffix is the box rule id for boxes and the SKU id otherwise.
            @Override
            public String getSuffix(PickDetail detail) {
                return detail.getType() == LocInvType.BOX.key
                        ? detail.getBoxRuleId() : detail.getSkuId();
            }
        });

        // 绑定回调方法
        builder.callback(new BarCodeIndex.MatchCallback<PickDetail>() {

            // Calls are qualified with the activity because the anonymous class has methods of the
            // same names; an unqualified call would call itself.
            @Override
            public void onNotFound(String scanCode) {
                BulkPickScanActivity.this.onNotFound(scanCode);
            }

            @Override
            public void onMultipleMatch(List<PickDetail> list, String scanCode) {
                BulkPickScanActivity.this.onMultipleMatch(list, scanCode);
            }

            @Override
            public void onSingleMatch(PickDetail item, String scanCode) {
                BulkPickScanActivity.this.onSingleMatch(item, scanCode);
            }
        });

        // 建立文本索引不区分大小写
        builder.ignoreCase(true);

        // 构建索引
        barCodeIndex = builder.build();
    }

    /**
     * 切换库存属性
     */
    @OnClick(R.id.tv_invProperty)
    public void toggleMode() {
        // Switches between NORMAL and DEFECTIVE. Any other value is left as it is. Matching and SN checks use
        // the new value from the next scan on.
        if (invProperty == LocInvProperty.NORMAL.key) {
            invProperty = LocInvProperty.DEFECTIVE.key;
            mTvInvProp.setText(R.string.filter_defective_true);
        } else if (invProperty == LocInvProperty.DEFECTIVE.key) {
            invProperty = LocInvProperty.NORMAL.key;
            mTvInvProp.setText(R.string.filter_defective_false);
        }
    }

    /**
     * 点击页面其他位置回收键盘
     *
     * @param view 点击触发的View实例对象
     */
    @OnTouch(R.id.layout_root)
    public boolean hideKeyboard(View view) {
        // Posting defers the keyboard hiding until after the touch; returning false leaves the
        // touch unconsumed. submitScanCode also calls this with the scan field.
        view.post(this::focusScanInput);
        return false;
    }

    /**
     * 初始化服务对象
     */
    @Override
    protected void initServices() {
        // The base services are set up first, then the trade and box rule services used by every
        // request here.
        super.initServices();
        tradeApi = TradeRepositoryImpl.getInstance();
        boxRuleService = BoxRuleServiceImpl.getInstance();
    }

    /**
     * 界面元素初始化
     */
    @Override
    protected void initData() {

        // Zero insets let the custom title layout span the toolbar.
        mToolbar.setContentInsetsAbsolute(0, 0);

        // 返回
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_arrow_left_white);
        mIvLeft.setVisibility(View.VISIBLE);

        // 标题
        mTvTitle.setText(R.string.action_bulk_pick_scan);
        mTvTitle.setVisibility(View.VISIBLE);

    }

    /**
     * 事件监听对象初始化
     */
    @Override
    protected void initListeners() {

        // 初始化退出确认对话框
        exitDialog = new CustomAlertDialog(this);
        // Not cancelable, so after a task release the confirm button is the only way to close it.
        exitDialog.setTitleRes(R.string.tip_examine_end_title);
        exitDialog.setMessageRes(R.string.tip_examine_end_content);
        exitDialog.setPositiveButton(R.string.action_confirm, this::onExitConfirmed);
        exitDialog.setCancelable(false);
        exitDialog.setCanceledOnTouchOutside(false);

        // 初始化商品数量编辑对话框
        skuNumDialog = new SkuNumEditDialog(this, getString(R.string.action_bulk_pick_pick_state));
        skuNumDialog.setShowLocator(true);
        // The dialog's confirm goes to onSkuNumConfirmed, which reads currentDetail.
        skuNumDialog.setCallback(BulkPickScanActivity.this::onSkuNumConfirmed);

        // 初始化加锁提示对话框
        lockedDialog = new CustomAlertDialog(this);
        lockedDialog.setTitleRes(R.string.tip_bulk_pick_locked_title);
        lockedDialog.setMessageRes(R.string.tip_bulk_pick_locked_content);
        // Its only button retries the flagged detail through onRetryLockedClicked.
        lockedDialog.setPositiveButton(R.string.action_confirm, this::onRetryLockedClicked);
        lockedDialog.setCancelable(false);
        lockedDialog.setCanceledOnTouchOutside(false);

        // 设置列表
        mRvPickDetailList.setLayoutManager(new LinearLayoutManager(BulkPickScanActivity.this,
                LinearLayoutManager.VERTICAL, false));
        // Fixed size is set since changing the content never changes the list's own size.
        mRvPickDetailList.setHasFixedSize(true);
        pickScanAdapter = new PickScanDetailAdapter(this);
        mRvPickDetailList.setAdapter(pickScanAdapter);

        // 输入条形码
        mEtScanCode.setHint(R.string.hint_input_scan_code);
        mEtScanCode.setExecutableArea(2);
        // The widget's execute action submits the field like the Enter key does.
        mEtScanCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {

            @Override
            public void onExecute(EditText index) {
                submitScanCode();
            }

            @Override
            public void onContentChanged(EditText index) {
            }
        });
        // Keyboard and scanner Enter events reach onEditorAction.
        mEtScanCode.setOnEditorActionListener(this::onEditorAction);
        mEtScanCode.requestFocus();
    }

    /**
     * 用户已登录事件
     *
     * @param profile 用户信息
     */
    @Override
    protected void onLoginSucceed(LoginResponse profile) {
        // A new login closes this screen.
        finish();
    }

    /**
     * 硬件按键触发返回
     */
    @Override
    protected void onPrimaryKeyUp() {
        // The hardware key acts as the toolbar back button only while that button is visible,
        // enabled and clickable; performClick reaches back().
        if (mLayoutLeft.getVisibility() == View.VISIBLE
                && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    /**
     * The secondary hardware key does nothing on this screen.
     */
    @Override
    protected void onSecondaryKeyUp() {
    }

    @Override
    public void onBackPressed() {

        // 若还在上传中则不允许回退
        if (hasSubmitting()) {
            // While any detail is still submitting the screen stays open and only shows a toast.
            FeedbackUtils.showToastRes(this,
                    R.string.action_feedback_bulk_pick_submitting,
                    Toast.LENGTH_SHORT);
        } else {
            // 返回捡货界面
            finishWithDetails();
        }
    }

    /**
     * 判断所有捡货数量是否已完成
     */
    private boolean allPicked() {
        // An empty or missing list never counts as all picked, so updateSubmitStatus does not
        // close the screen for it.
        if (detailList == null || detailList.size() == 0) {
            return false;
        }
        for (int i = 0; i < detailList.size(); i++) {
            PickDetail item = detailList.get(i);
            if (NumberUtil.toInt(item.getTotalNum()) > NumberUtil.toInt(item.getPickedNum())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 返回捡货主界面
     */
    private void finishWithDetails() {
        // The posted list is the same object that refreshList reordered.
        finish();
        EventBus.getDefault().post(new PickDetailListEvent(detailList));
    }

    /**
     * 直接点击用来修改捡货数量的界面
     *
     * @param event 点击事件事件包装类
     */
    @Subscribe
    public void onEditPickSkuNumEvent(EditPickSkuNumEvent event) {
        // The event's detail becomes currentDetail for the dialog or SN screen opened below.
        currentDetail = event.getPickDetail();

        // Batch-SN SKU details go to the batch screen when it can open; if it cannot, the normal
        // checks follow.
        if (enableProduceBatchSn && currentDetail.getEnableProduceBatchSn() &&
                currentDetail.getType() == LocInvType.SKU.key) {
            if (canEditProduceBatch()) {
                startProduceBatchPick(currentDetail);
                return;
            }
        }

        // canAutoPickNow decides whether the quantity may be edited at all.
        if (!canAutoPickNow()) {
            return;
        }

        // 跳到sn页面
        if (currentDetail.getType() == LocInvType.SKU.key && enableSnCustomRemark && enableSn && currentDetail.getEnableSn()) {
            // SN details open SN entry instead of the quantity dialog.
            startSerialNumberInput(currentDetail);
            return;
        }
        // 跳到编辑页面
        showSkuNumDialog(currentDetail);
    }

    /**
     * 结束捡货事件
     *
     * @param event 结束事件
     */
    @Subscribe
    public void onFinishPickEvent(FinishPickEvent event) {
        // Also runs for the event this screen posts on exit confirm.
        finish();
    }

    /**
     * 是否能进入生产批次编辑页面
     */
    private boolean canEditProduceBatch() {
        // 当前未提交
        if (null == AppManager.getInstance().findActivity(BulkPickSingleProduceBatchActivity.class)
                && !currentDetail.isSubmitting()) {
            if (allowEditWithoutScan) {
            }
            // Allowed when the batch screen is not already open and the detail has no change in
            // flight.
            return true;
        }
        return false;
    }

    /**
     * 是否允许编辑捡货数量
     */
    private boolean canAutoPickNow() {
        // 当前未提交
        if (currentDetail.isSubmitting()) {
            // A detail with a change in flight cannot be edited.
            return false;
        }
        // 启用SN与SN备注的商品
        if (enableSnCustomRemark && enableSn && currentDetail.getEnableSn()) {
            // SN remark details may always be edited in the two locator-and-SKU modes.
            if (PickVerifyMode.LOC_SKU_NUM.key == verifyMode || PickVerifyMode.LOC_SKU_TYPE.key == verifyMode) {
                return true;
            }
        }
        // 存在直接修改捡货数量的权限
        if (allowEditWithoutScan) {
            // The permission to edit without scanning allows every remaining case.
            return true;
        }
        // 复合模式扫码达到捡货上限
        if (PickVerifyMode.LOC_SKU_NUM.key == verifyMode) {
            // In LOC_SKU_NUM mode a detail with a barcode (or box code) is locked once its pick
            // number reaches the total, e.g. 10 of 10.
            if ((LocInvType.SKU.key == currentDetail.getType() && StringUtils.isNotEmpty(currentDetail.getBarCode()))
                    || (LocInvType.BOX.key == currentDetail.getType() && StringUtils.isNotEmpty(currentDetail.getBoxCode()))) {
                if (NumberUtil.toInt(currentDetail.getPickNum()) >= NumberUtil.toInt(currentDetail.getTotalNum())) {
                    return false;
                }
            }
        } else if (PickVerifyMode.LOC_SKU_TYPE.key == verifyMode) {
            // 无捡货数量时不允许修改
            if ((LocInvType.SKU.key == currentDetail.getType() && StringUtils.isNotEmpty(currentDetail.getBarCode()))
                    || (LocInvType.BOX.key == currentDetail.getType() && StringUtils.isNotEmpty(currentDetail.getBoxCode()))) {
                // In LOC_SKU_TYPE mode a detail with a barcode needs some pick or picked count: 0
                // plus 0 refuses.
                int pickNum = NumberUtil.toInt(currentDetail.getPickNum()) + NumberUtil.toInt(currentDetail.getPickedNum());
                if (pickNum <= 0) {
                    return false;
                }
            }
        }
        // Any other case may be edited.
        return true;
    }

    /**
     * 打开生产批次捡货界面的事件
     *
     * @param event 选中的生产批次事件包装类
     */
    @Subscribe
    public void onPickSingleProduceBatchEvent(PickSingleProduceBatchEvent event) {
        // Same batch check as the edit event, but with no fallback when the batch screen cannot
        // open.
        currentDetail = event.getPickDetail();
        if (enableProduceBatchSn && currentDetail.getEnableProduceBatchSn() &&
                currentDetail.getType() == LocInvType.SKU.key) {
            if (canEditProduceBatch()) {
                startProduceBatchPick(currentDetail);
            }
        }
    }

    /**
     * 打开生产批次捡货界面
     */
    private void startProduceBatchPick(PickDetail pickDetail) {

        // The deep copy keeps the batch screen's edits off the list item. The result returns
        // through SubmitPickSingleProduceBatchEvent.
        PickDetail detail = BeanCopyUtils.deepCopy(pickDetail);
        // The pending amount is pick minus picked, e.g. 7 minus 4 gives 3.
        int numDiff = NumberUtil.toInt(detail.getPickNum()) - NumberUtil.toInt(detail.getPickedNum());
        if (PickVerifyMode.LOC.key == verifyMode
                || PickVerifyMode.SKU_TYPE.key == verifyMode
                || PickVerifyMode.LOC_SKU_TYPE.key == verifyMode) {
            // Modes that store the pending amount pass the pick number as it is; accumulating
            // modes pass the difference.
            detail.setPickNum(pickDetail.getPickNum());
        } else {
            detail.setPickNum(String.valueOf(numDiff));
        }
        // The batch screen gets the copy together with the same mode, defective flags, task and
        // owner policy as this screen.
        BulkPickSingleProduceBatchActivity.start(this, verifyMode, containDefective, allDefective, bulkPickTodo, detail, ownerPolicy);
    }

    /**
     * 商品选择事件处理方法
     *
     * @param event 包含选择后的商品信息
     */
    @Subscribe
    public void onSelectSkuEvent(SelectSkuEvent event) {

        // Result of the selector opened by onMultipleMatch.
        Sku sku = event.getSku();

        PickDetail detail = null;
        // Looked up by the SKU id as it is; only SKU details are in this map.
        List<PickDetail> temp = skuBatchMap.get(sku.getSkuId());
        if (temp != null && temp.size() > 0) {
            for (PickDetail item : temp) {
                if (!item.isSubmitting()) {
                    // 查找第一个未捡完的商品
                    if (!item.getTotalNum().equalsIgnoreCase(item.getPickedNum())) {
                        detail = item;
                        break;
                    }
                }
            }
        }

        if (detail != null) {
            // The stored last scan code is passed on, so the display amount follows the code that
            // opened the selector.
            onSingleMatch(detail, scanCode);
        }
    }


    /**
     * SN录入界面已获取SN列表并返回，提交捡货数量
     *
     * @param event 选中的SN信息事件包装类
     */
    @Subscribe
    public void onInputBulkSnListEvent(InputBulkSnListEvent event) {

        // The event key carries the amount as text.
        String skuNum = event.getKey();
        List<SerialNumber> serialNumbers = event.getSerialNumbers();
        // The entered SNs replace the detail's list, and the call below passes no new SN list.
        currentDetail.setSnList(serialNumbers);

        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        submitPickNum(currentDetail, skuNum, null);
    }

    /**
     * 提交合法SN列表事件
     *
     * @param event 合法SN列表事件包装类
     */
    @Subscribe
    public void onSubmitLegalSnListEvent(SubmitLegalSnListEvent event) {

        // SN录入页面仍在时不处理
        if (null == currentDetail || null != AppManager.getInstance().findActivity(BulkInputSerialNumberActivity.class)) {
            // Handled only when a detail is current and the SN entry screen is no longer open.
            return;
        }

        List<SerialNumber> serialNumbers = event.getSerialNumbers();

        List<SerialNumber> snList = currentDetail.getSnList();

        if (snList == null) {
            snList = new ArrayList<>();
        }
        // Accepted SNs are merged into the current detail's list, skipping ones already there.
        for (SerialNumber item : serialNumbers) {

            if (!snList.contains(item)) {
                snList.add(item);
            }
        }
        currentDetail.setSnList(snList);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        // The amount is the number of SNs in the event, e.g. three SNs give 3.
        submitPickNum(currentDetail, String.valueOf(serialNumbers.size()), serialNumbers);
    }

    /**
     * 生产批次捡货提交后更新对应捡货详情
     *
     * @param event 捡货数量提交后待更新的捡货详情
     */
    @Subscribe
    public void onSubmitPickSingleProduceBatchEvent(SubmitPickSingleProduceBatchEvent event) {

        // 生产批次捡货界面仍在时不处理
        if (AppManager.getInstance().findActivity(BulkPickSingleProduceBatchActivity.class) != null) {
            // The result is applied only once the batch screen has closed.
            return;
        }
        PickDetail detail = event.getPickDetail();
        if (detail == null) {
            return;
        }
        // Matched by lowercase SKU id and batch, like the keys in batchKeyMap.
        String key = StringUtils.joinNonEmpty("_", detail.getSkuId(), detail.getProduceBatchId());
        PickDetail target = batchKeyMap.get(key.toLowerCase());

        // 更新对应的捡货量
        if (target == null) {
            return;
        }

        // The event detail carries the batch screen's amount and picked number.
        int pickNum = NumberUtil.toInt(detail.getPickNum());
        int currentNum = NumberUtil.toInt(detail.getPickedNum());

        // 数量非累加模式，赋予传出的值
        if (PickVerifyMode.LOC.key == verifyMode
                || PickVerifyMode.SKU_TYPE.key == verifyMode
                || PickVerifyMode.LOC_SKU_TYPE.key == verifyMode) {
            // These modes take the returned amount as pending; the others set pick to picked plus
            // amount.
            target.setPickNum(detail.getPickNum());
        } else {
            // 数量累加模式
            target.setPickNum(String.valueOf(NumberUtil.toInt(detail.getPickedNum()) + NumberUtil.toInt(detail.getPickNum())));
        }
        // Picked becomes picked plus amount, e.g. 4 plus 3 gives 7.
        target.setPickedNum(String.valueOf(currentNum + pickNum));
        List<PickDetail> list = new ArrayList<>();
        list.add(target);

        // The batch result is shown and spoken like a scan, but it is not put in submitQueue here.
        refreshList(list);
        speakNextDetail(false, list);
    }

    /**
     * 暂停语音播报
     */
    private void stopSpeaking() {
        // Stops the current sentence while the screen is paused.
        if (null != ttsSpeaker) {
            ttsSpeaker.stop();
        }
    }

    /**
     * 释放语音合成对象
     */
    private void releaseTts() {
        // After release the engine is not used again; initTts only runs from onViewReady.
        if (null != ttsSpeaker) {
            ttsSpeaker.release();
            // 彻底放弃tts对象
            ttsSpeaker = null;
        }
    }

    /**
     * onResume回调
     */
    @Override
    protected void onResume() {
        // The engine is made ready again each time the screen resumes.
        super.onResume();
        if (speechEnabled) {
            prepareSpeech();
        }
    }

    /**
     * onPause回调
     */
    @Override
    protected void onPause() {
        // Speech stops while the screen is not in front.
        super.onPause();
        if (speechEnabled) {
            stopSpeaking();
        }
    }

    /**
     * onCreate回调
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // handler is assigned before calling super.onCreate, so any code the base class runs there
        // sees it set.
        handler = new Handler();
        super.onCreate(savedInstanceState);
    }

    /**
     * onDestroy回调
     */
    @Override
    protected void onDestroy() {
        // The queue is dropped first; enqueuePickSubmit and submitNextInQueue create a new one if
        // a callback still arrives.
        submitQueue = null;
        super.onDestroy();
        // 释放语音合成对象
        if (speechEnabled) {
            // The engine is released only when speech was enabled, the only case in which it was
            // created.
            releaseTts();
        }
        // 停止播报任务
        if (null != handler) {
            // A pending speak post is removed so it cannot run after the screen is gone.
            handler.removeCallbacks(speakTask);
            speakTask = null;
            ttsSpeaker = null;
        }
    }

    /**
     * 是否有正在提交的捡货明细
     */
    private boolean hasSubmitting() {

        // Used by onBackPressed to keep the screen open until every in-flight change has an
        // answer.
        if (null != detailList && detailList.size() > 0) {
            for (PickDetail item : detailList) {
                if (item.isSubmitting()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bulk_pick_scan;
    }

    /**
     * 退出页面
     */
    @OnClick(R.id.layout_left)
    public void back() {
        // Goes through onBackPressed, so the submitting check applies to the toolbar button too.
        onBackPressed();
    }

    /**
     * 收起扫码输入框的软键盘
     */
    private void focusScanInput() {
        // Only the soft keyboard is hidden; focus stays where it is.
        hideSoftInputFrom(mEtScanCode);
    }

    /**
     * Joins id, inventory property, type and batch, e.g. SKU S1 with property 1, type t and batch
     * B2 gives S1_1_t_B2. Unlike the batch and box maps, this key is not lowercased.
     */
    private String buildDetailKey(PickDetail detail) {
        if (detail == null) {
            return null;
        }
        String id = detail.getType() == LocInvType.BOX.key ? detail.getBoxRuleId() : detail.getSkuId();
        String property = String.valueOf(detail.getInventoryProperty());
        String batch = detail.getProduceBatchId();
        return StringUtils.joinNonEmpty("_", id, property, String.valueOf(detail.getType()), batch);
    }

    /**
     * 启用SN和SN备注名称，跳到SN页面，进行SN输入
     */
    private void startSerialNumberInput(PickDetail detail) {
        // The SN screen gets the pick number in the SKU number modes and the picked number
        // otherwise.
        BulkInputSerialNumberActivity.startWithPickDetail(this, detail, bulkPickTodo,
                PickVerifyMode.SKU_NUM.key == verifyMode
                        || PickVerifyMode.LOC_SKU_NUM.key == verifyMode
                        ? detail.getPickNum() : detail.getPickedNum(),
                true);
    }


    private void onScanCode(String scanCode) {

        // Kept for later steps: the display amount, the selector result, the SN query and the
        // outer box fallback all read this field.
        this.scanCode = scanCode;

        // 启用SN备注时先查询SN
        if (enableSnCustomRemark) {
            // With SN remarks the chain is SN query, then outer box query, then plain barcode
            // match.
            loadTradeSn(scanCode);
            return;
        }

        // 匹配条形码
        matchScanCode(scanCode);

    }

    /**
     * 查询波次交易下的商品SN
     *
     * @param serialNumber 商品SN码
     */
    private void loadTradeSn(String serialNumber) {

        // Without a task the scan is dropped with no feedback.
        if (bulkPickTodo == null) {
            return;
        }

        showLoading();

        // Only this task's trade is searched, for the current inventory property.
        List<String> tradeIdList = new ArrayList<>();
        tradeIdList.add(bulkPickTodo.getTradeId());
        tradeApi.loadTradeSkuSnListByCount(serialNumber, tradeIdList, invProperty,
                new ResponseCallback<GetTradeSkuSnListResponse>(this) {

                    @Override
                    public void onError(int resultCode, String message) {
                        onSnVerifyFailed(message);
                    }

                    @Override
                    public void onSuccess(GetTradeSkuSnListResponse response) {
                        onSnQueryResult(response.getSnReturnObjectList());
                    }
                });
    }

    /**
     * 查询外箱SN明细失败
     *
     * @param message 提示信息
     */
    private void onOuterBoxFailed(String message) {
        // A null message falls back to the no-data tip.
        dismissLoading();
        String tip = message == null ? getString(R.string.tip_append_sn_to_stock_dialog_no_data_confirm) : message;
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, tip, Toast.LENGTH_SHORT);
    }

    /**
     * 加载箱关联SN详情
     *
     * @param detailList 箱关联SN详情列表
     */
    private void onOuterBoxLoaded(List<SnOuterBoxDetail> detailList) {

        // The loading indicator from queryOuterBoxSn is dismissed on every path.
        dismissLoading();

        // 如果没有箱详细信息，按普通条形码匹配
        if (detailList == null || detailList.size() == 0) {
            // Not a box, so the code is tried as an ordinary barcode.
            matchScanCode(scanCode);
            return;
        }

        // 验证SKU是否存在于当前任务
        Map<String, List<PickDetail>> skuMap = this.skuMap;
        // The first row's SKU decides which details the box goes to.
        String skuId = detailList.get(0).getSkuId();
        List<PickDetail> first = skuMap.get(skuId);
        if (first == null || first.size() == 0) {
            onOuterBoxFailed(null);
            return;
        }

        // The first detail listed for that SKU receives the box.
        PickDetail pickDetail = first.get(0);

        // 校验箱关联SN数量是否合法
        if (detailList.size() > NumberUtil.toInt(pickDetail.getRealBalanceNum())) {
            // More SNs than the real balance are refused, e.g. 6 SNs against a balance of 5.
            onOuterBoxFailed(getString(R.string.tip_bulk_pick_over_range));
            return;
        }
        List<SerialNumber> list = pickDetail.getSnList();

        // SN strings already on the detail, for the duplicate check.
        List<String> snList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (SerialNumber serialNumber : list) {
                snList.add(serialNumber.getSn());
            }
        }
        // 保存非法sn个数，用于判断异常弹窗类型
        int illegalCount = 0;
        // 逐个校验SN
        List<SerialNumber> invalidList = new ArrayList<>();
        boolean hasInvalidSN = false;
        // Every row becomes an SN in invalidList; locked ones, ones of another inventory property
        // and ones already entered are flagged.
        for (SnOuterBoxDetail item : detailList) {
            String sn = item.getSnCode();
            String snCustomCode = item.getSnCustomCode();
            SerialNumber serialNumber = new SerialNumber(sn, snCustomCode);
            // 已锁定、库存属性不符或已录入的SN视为不合法
            if (!item.isUnLock() || item.getInvProp() != invProperty || snList.contains(sn)) {
                hasInvalidSN = true;
                serialNumber.setIsSnIllegal(true);
                illegalCount++;
            }
            invalidList.add(serialNumber);
        }
        // Set before the error branches so that the exception screen's result, handled in
        // onSubmitLegalSnListEvent, goes to this detail.
        currentDetail = pickDetail;

        // 校验有非法SN
        if (hasInvalidSN) {
            // All invalid only shows a toast; a mix opens the exception screen with the whole
            // flagged list.
            if (illegalCount == detailList.size()) {
                // 箱码下所有的SN都不合法
                onOuterBoxFailed(getString(R.string.tip_append_sn_to_stock_fail));
            } else {
                // 跳转异常SN码界面
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                HandleMultiSerialNumberExceptionActivity.start(this, pickDetail.getSnRemarkName(), invalidList, pickDetail.getEnableSnCustomRemark());
            }
            return;
        }

        // 处理SN列表
        List<SerialNumber> snAddList = pickDetail.getSnList();
        // No invalid SN: every box SN is merged into the detail's list.
        if (snAddList == null) {
            snAddList = new ArrayList<>();
        }
        for (SerialNumber serialNumber : invalidList) {
            if (!snAddList.contains(serialNumber)) {
                snAddList.add(serialNumber);
            }
        }
        pickDetail.setSnList(snAddList);
        // The amount is the box's SN count, e.g. four SNs give 4.
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        // 提交捡货数量的改变
        submitPickNum(pickDetail, String.valueOf(invalidList.size()), invalidList);
    }

    /**
     * 加载箱关联SN详情
     *
     * @param outerBoxSN 扫描的箱码或SN码
     */
    private void queryOuterBoxSn(String outerBoxSN) {

        // Without a task nothing is queried and no feedback is given.
        if (bulkPickTodo == null) {
            return;
        }

        showLoading();

        // Only the scanned code is sent; the first argument is null.
        tradeApi.loadSnOuterBoxDetail(null, outerBoxSN, new ResponseCallback<GetSnOuterBoxDetailResponse>(this) {

            @Override
            public void onSuccess(GetSnOuterBoxDetailResponse response) {
                onOuterBoxLoaded(response.getDetailList());
            }

            @Override
            public void onError(int resultCode, String message) {
                onOuterBoxFailed(message);
            }
        });

    }

    /**
     * Mirrors onSubmitFailed, and also flags every SN on the detail as illegal.
     */
    private void onAppendSnFailed(String message, PickDetail pickDetail) {
        FeedbackUtils.showToastMessage(this, message == null ? getString(R.string.tip_append_sn_to_stock_fail) : message, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        updateSubmitStatus(pickDetail, SubmitStatus.FINISHED.key);
        String key = buildDetailKey(pickDetail);
        PickDetail lockedItem = detailMap.get(key);
        if (lockedItem != null) {
            lockedItem.setLockIllegal(true);
        }
        List<SerialNumber> snList = pickDetail.getSnList();
        if (snList != null && snList.size() > 0) {
            for (SerialNumber sn : snList) {
                sn.setIsSnIllegal(true);
            }
        }
        submitNextInQueue(pickDetail);
    }

    /**
     * @param snList 后续录入到库存的SN参数
     */
    private void onAppendSnSucceeded(IllegalSerialNumber returnParam, List<SerialNumber> snList, PickDetail pickDetail) {

        // 检查服务器返回的非法SN并标记
        if (null != returnParam && null != returnParam.getSnList() && returnParam.getSnList().size() > 0) {
            // Any SN the server reports as illegal is flagged (compared case-insensitively), and
            // the whole change then goes down the failure path.
            for (String sn : returnParam.getSnList()) {
                for (SerialNumber item : snList) {
                    if (sn.equalsIgnoreCase(item.getSn())) {
                        item.setIsSnIllegal(true);
                        break;
                    }
                }
            }
            onAppendSnFailed(null, pickDetail);
            return;
        }

        // 保存SN数据
        sessionStore.saveBulkPickSns(bulkPickTodo != null ? bulkPickTodo.getTaskNo() : null,
                pickDetail.getSkuId(), pickDetail.getInventoryProperty(),
                pickDetail.getLocatorId(), snList);
        // SNs are saved under task number, SKU, property and locator before the counts are
        // applied, status is set and the queue moves on, as for a plain submit.
        applyLocalPickNum(pickDetail);
        updateSubmitStatus(pickDetail, SubmitStatus.FINISHED.key);
        submitNextInQueue(pickDetail);
    }

    /**
     * 提交捡货并加入sn码
     */
    private void submitAppendSnList(PickDetail pickDetail) {

        // Without a task the ids are null and the status defaults to PICKING.
        String tradeId = bulkPickTodo != null ? bulkPickTodo.getTradeId() : null;
        String taskId = bulkPickTodo != null ? bulkPickTodo.getTaskId() : null;
        String skuId = pickDetail.getSkuId();
        int taskStatus = bulkPickTodo != null ? bulkPickTodo.getStatus() : BulkPickStatus.PICKING.key;
        int invProperty = pickDetail.getInventoryProperty();
        String locatorId = pickDetail.getLocatorId();
        List<SerialNumber> snList = pickDetail.getSnList();

        // Only the SN strings are sent.
        List<String> snStringList = new ArrayList<>();
        if (snList != null && snList.size() > 0) {
            for (SerialNumber serialNumber : snList) {
                snStringList.add(serialNumber.getSn());
            }
        }
        // Both handlers move the queue on, so this copy stays at the head until one runs.
        tradeApi.submitAppendBulkPickSnListAndCommitAllot(tradeId, taskId, skuId, snStringList,
                taskStatus, invProperty, locatorId,
                new ResponseCallback<SubmitAppendTradeSnListResponse>(this) {

                    // 输入SN后，提交SN
                    @Override
                    public void onSuccess(SubmitAppendTradeSnListResponse response) {
                        onAppendSnSucceeded(response.getIllegal(), snList, pickDetail);
                    }

                    @Override
                    public void onError(int resultCode, String message) {
                        onAppendSnFailed(message, pickDetail);
                    }
                });
    }

    /**
     * 校验SN失败处理
     */
    private void onSnVerifyFailed(String message) {
        // A null message falls back to the no-data tip.
        dismissLoading();
        FeedbackUtils.showToastMessage(this,
                message == null ? getString(R.string.tip_append_sn_to_stock_dialog_no_data_confirm) : message,
                Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * 扫码后查询SN列表
     */
    private void onSnQueryResult(List<SnReturnObject> returnList) {
        // Only the first returned object is used.
        dismissLoading();
        SnReturnObject returnObj = null;
        if (null != returnList && returnList.size() > 0) {
            returnObj = returnList.get(0);
        }
        // No SN stock for the code, so it is tried as an outer box code next.
        if (null == returnObj || !returnObj.isExistSnInventory()) {
            // 未查到SN库存时按外箱码查询
            queryOuterBoxSn(scanCode);
            return;
        }

        // 显示SN对应的错误信息
        if (StringUtils.isNotEmpty(returnObj.getErrMsg())) {
            // An error text from the server is shown as it is.
            onSnVerifyFailed(returnObj.getErrMsg());
            return;
        }

        // 验证捡货列表中是否存在要验证的SN
        List<String> skuList = new ArrayList<>(skuMap.keySet());
        // && binds tighter than ||: the SN is refused if it belongs to a trade (not empty and not
        // the text null) that is another trade or not the current one, or if its SKU is not in
        // this task, or if its inventory property differs from the selected one.
        if (StringUtils.isNotEmpty(returnObj.getTradeId())
                && !returnObj.getTradeId().equalsIgnoreCase("null")
                && (!bulkPickTodo.getTradeId().equalsIgnoreCase(returnObj.getTradeId()) || !returnObj.getExistCurTrade())
                || !skuList.contains(returnObj.getSkuId()) || returnObj.getInventoryProperty() != invProperty) {
            onSnVerifyFailed(null);
            return;
        }

        // The SKU's details as listed in skuMap.
        List<PickDetail> detailList = skuMap.get(returnObj.getSkuId());
        if (detailList == null || detailList.size() == 0) {
            onSnVerifyFailed(null);
            return;
        }
        PickDetail pickDetail = null;
        // The first detail with the same property and owner that is neither fully picked nor
        // submitting receives the SN.
        for (PickDetail item : detailList) {
            if (item.getInventoryProperty() == returnObj.getInventoryProperty()
                    && item.getOwnerId().equalsIgnoreCase(returnObj.getOwnerId())
                    && !item.getTotalNum().equals(item.getPickedNum())
                    && !item.isSubmitting()) {
                pickDetail = item;
                break;
            }
        }
        if (pickDetail == null) {
            onSnVerifyFailed(null);
            return;
        }

        // 查找捡货列表找到对应SN
        List<SerialNumber> snList = pickDetail.getSnList();
        // An SN already on the detail, compared case-insensitively, is refused as a duplicate.
        if (snList != null && snList.size() > 0) {
            for (SerialNumber serialNumber : snList) {
                if (serialNumber.getSn().equalsIgnoreCase(scanCode)) {
                    // SN已经添加到当前任务列表中了
                    onSnVerifyFailed(getString(R.string.action_feedback_sn_duplicate));
                    return;
                }
            }
        }

        // The SN is added to the detail's list, and a one-item list carries it as the SN of this
        // change.
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        List<SerialNumber> currentSnList = pickDetail.getSnList();
        SerialNumber serialNumber = new SerialNumber(scanCode, returnObj.getSnCustomCode());
        if (currentSnList == null) {
            currentSnList = new ArrayList<>();
        }
        currentSnList.add(serialNumber);
        pickDetail.setSnList(currentSnList);
        List<SerialNumber> snInfoList = new ArrayList<>();
        snInfoList.add(serialNumber);
        // 数量 +1
        submitPickNum(pickDetail, String.valueOf(1), snInfoList);
    }

    /**
     * 多任务加入队列
     *
     * @param type                  类型
     * @param sourceLoc             库位ID
     * @param sourceLocCode         库位
     * @param skuOrBoxId            商品或箱号
     * @param barCode               条形码
     * @param enableSn              启用Sn
     * @param inventoryProperty     库存属性
     * @param enableProduceBatchSn  启用生产批次
     * @param produceBatchSkuCode   生产批次ID
     * @param snList                当前提交SN
     * @param pickNum               当前提交捡货数量
     */
    private void enqueuePickSubmit(int type, String sourceLoc, String sourceLocCode,
                                   String skuOrBoxId, String barCode, boolean enableSn, Integer inventoryProperty,
                                   boolean enableProduceBatchSn, String produceBatchSkuCode, List<SerialNumber> snList, String pickNum) {
        // A fresh detail holding only what submitting needs; its pick number is the amount of this
        // change, not a total.
        PickDetail pickDetail = new PickDetail();
        pickDetail.setLocatorId(sourceLoc);
        pickDetail.setLocatorCode(sourceLocCode);
        if (LocInvType.SKU.key == type) {
            pickDetail.setSkuId(skuOrBoxId);
            pickDetail.setSkuCode(barCode);
        } else if (LocInvType.BOX.key == type) {
            pickDetail.setBoxRuleId(skuOrBoxId);
            pickDetail.setBoxCode(barCode);
        }
        pickDetail.setEnableSn(enableSn);
        pickDetail.setEnableProduceBatchSn(enableProduceBatchSn);
        // The inventory property goes on the copy so that the detail key built from it can find
        // the list entry.
        pickDetail.setInventoryProperty(inventoryProperty);
        pickDetail.setSnList(snList);
        pickDetail.setProduceBatchId(produceBatchSkuCode);
        pickDetail.setPickNum(pickNum);
        pickDetail.setType(type);

        // Marks the list entry as processing before the copy is queued, so scans and back presses
        // wait for it.
        updateSubmitStatus(pickDetail, SubmitStatus.PROCESSING.key);
        // The queue is null after onDestroy.
        if (submitQueue == null) {
            submitQueue = new ConcurrentLinkedQueue<>();
        }
        // 异常标记
        PickDetail item = detailMap.get(buildDetailKey(pickDetail));
        // A detail marked lockIllegal by an earlier failure first re-reads the picked size from
        // the server. The queued copy is then submitted from onPickedSizeLoaded. While another
        // copy is queued or in flight it waits its turn in submitQueue instead.
        if (item != null && item.isLockIllegal() && submitQueue.isEmpty()) {
            // The copy is queued as head and sent from onPickedSizeLoaded or onPickedSizeFailed
            // once the refresh answers.
            submitQueue.add(pickDetail);
            // 获取已捡货数量后自动提交
            fetchPickedSize(item, pickDetail);
        } else {
            // 正常扫码自动提交
            // 队列为空时直接提交
            if (submitQueue.isEmpty()) {
                // An empty queue means nothing is in flight, so the copy is sent at once; it stays
                // as head until its result handler removes it.
                submitQueue.add(pickDetail);
                submitDetail(pickDetail);
            } else {
                // 排队
                submitQueue.add(pickDetail);
            }
        }
    }

    /**
     * 提交队列中的下一条
     */
    private void submitNextInQueue(PickDetail pickDetail) {

        // The queue is held, head included, while the retry dialog is open.
        if (hasLockedPending(pickDetail)) {
            return;
        }

        if (submitQueue == null) {
            submitQueue = new ConcurrentLinkedQueue<>();
        }
        // The head is the copy whose answer just arrived, so it is removed first.
        if (!submitQueue.isEmpty()) {
            // 移除已处理的队首
            submitQueue.remove();
        }
        // The new head is sent, after a refresh of the picked size if its list entry is flagged.
        if (!submitQueue.isEmpty()) {
            PickDetail pickDetailNext = submitQueue.peek();
            PickDetail detailItem = detailMap.get(buildDetailKey(pickDetailNext));
            if (detailItem != null && detailItem.isLockIllegal()) {
                // 获取已捡货数量后自动提交
                fetchPickedSize(detailItem, pickDetailNext);
            } else {
                // 继续自动提交
                submitDetail(pickDetailNext);
            }
        }
    }

    /**
     * 检查是否存在加锁标记商品，提示是否重试
     */
    private boolean hasLockedPending(PickDetail pickDetail) {

        // A null copy, as passed after a refresh or retry, never stops the queue.
        if (pickDetail == null) {
            return false;
        }

        PickDetail item = detailMap.get(buildDetailKey(pickDetail));
        if (item != null) {
            // The retry dialog shows only when the entry's pick number equals its total and it is
            // flagged, e.g. 10 of 10 after a failed submit; the entry becomes lockedDetail for the
            // retry button.
            int picked = NumberUtil.toInt(item.getPickNum());
            int total = NumberUtil.toInt(item.getTotalNum());
            // 捡货数量等于商品数量
            if (picked == total) {
                if (item.isLockIllegal()) {
                    // 选中当前商品
                    lockedDetail = item;
                    // 提示加锁异常
                    lockedDialog.show();
                    return true;
                }
            }
        }
        return false;
    }

}
