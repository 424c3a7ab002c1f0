/*
 * Drives a picking screen that shows one pick detail at a time from pickDetails, with currentIndex
 * selecting the detail on screen. Scans and quantity entries enter through pickQuantity and take
 * one of two paths. Serial-numbered goods go through pickBySn, queryTradeSnList, validateSnList,
 * commitPickSn and onCommitResult. Counted goods go through pickByNum, submitPick and the
 * subclass's submitPickRequest. Both paths end in applyPickedResult, which updates the cached
 * detail in detailByKey, pickedCount and selectedDetails, then may move to the next detail.
 * setSubmitStatus marks the cached detail PROCESSING before a request and FINISHED after it, and
 * isSubmitting() blocks a second entry in the meantime; optional text-to-speech reads the current
 * locator and goods aloud.
 */
package com.valrabex.wms.android.module.biz.trade.pick;

import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.SubmitSerialNumberListEvent;
import com.valrabex.wms.android.event.trade.SelectPickDetailEvent;
import com.valrabex.wms.android.event.trade.PickLackReviewEvent;
import com.valrabex.wms.android.event.trade.EditPickSkuNumEvent;
import com.valrabex.wms.android.model.common.ScanContentType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.IllegalSerialNumber;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.trade.GetTradeSkuSnListResponse;
import com.valrabex.wms.android.model.trade.PickDetail;
import com.valrabex.wms.android.model.trade.PickTodo;
import com.valrabex.wms.android.model.trade.PickTodoSkuNumDetail;
import com.valrabex.wms.android.model.trade.PickType;
import com.valrabex.wms.android.model.trade.PickVerifyMode;
import com.valrabex.wms.android.model.trade.SnReturnObject;
import com.valrabex.wms.android.model.trade.SubmitPickLocInvChangeResponse;
import com.valrabex.wms.android.model.trade.SubmitStatus;
import com.valrabex.wms.android.model.trade.SubmitTradeSnListAndCommitAllotResponse;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.trade.TradeStatus;
import com.valrabex.wms.android.module.biz.trade.ExceptionTradeActivity;
import com.valrabex.wms.android.module.biz.trade.PickScanActivity;
import com.valrabex.wms.android.module.biz.trade.PickSingleProduceBatchActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.speech.SpeakTask;
import com.valrabex.wms.android.speech.TtsSpeaker;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.GoodsTextUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.widget.DragViewHelper;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Subclasses supply only submitPickRequest, which sends a counted pick; the SN submission,
 * navigation, progress and speech logic all live here and work on state such as pickDetails,
 * detailByKey, pickType and pickVerifyMode that this class reads but does not declare.
 */
public abstract class AbstractSingleDetailPickActivity extends AbstractPickActivity {
    /**
     * 当前展示的拣货明细下标
     */
    private int currentIndex;
    /**
     * 搜索输入框
     */
    @BindView(R.id.et_scan_code)
    ExecutableEditText mEtScanCode;
    /**
     * 展示当前库位编码
     */
    @BindView(R.id.tv_locator)
    TextView mTvLocator;
    /**
     * 展示下一个库位编码
     */
    @BindView(R.id.tv_next_locator)
    TextView mTvNextLocator;
    /**
     * 展示下一个库位对应布局
     */
    @BindView(R.id.layout_next_locator)
    LinearLayout mLayoutNextLocator;
    /**
     * 标识是否已验证库位
     */
    @BindView(R.id.iv_locator_verified)
    ImageView mIvLocatorVerified;
    /**
     * Reads "to last" on the first detail and "previous" elsewhere; refreshDetailView switches the
     * text each time so the label always matches the wrap-around done in previous().
     */
    @BindView(R.id.tv_previous)
    TextView mTvPrevious;
    /**
     * Mirrors mTvPrevious: it reads "to first" on the last detail, because next() then wraps
     * currentIndex to 0.
     */
    @BindView(R.id.tv_next)
    TextView mTvNext;
    /**
     * Shows the one-based position, currentIndex + 1, next to mTvTotalProgress, which shows
     * pickDetails.size().
     */
    @BindView(R.id.tv_current_progress)
    TextView mTvCurrentProgress;
    /**
     * Shows the number of detail rows, not item quantities; quantities are shown by the two
     * progress fields below.
     */
    @BindView(R.id.tv_total_progress)
    TextView mTvTotalProgress;
    /**
     * Filled by refreshProgress from pickTodo.getSkuNum(), the total quantity of the whole pick
     * task.
     */
    @BindView(R.id.tv_pick_progress_total_num)
    TextView mTvPickProgressTotalNum;
    /**
     * Filled by refreshProgress from pickedCount, which applyPickedResult raises through
     * addPickedCount after every successful pick.
     */
    @BindView(R.id.tv_pick_progress_picked_num)
    TextView mTvPickProgressPickedNum;
    /**
     * Rebound by refreshDetailView and by every setSubmitStatus call, so the card reflects the
     * cached detail's latest status and quantities.
     */
    @BindView(R.id.layout_goods_card)
    GoodsCardView mLayoutGoodsCard;
    /**
     * Stays as laid out until onPickDataReady makes it visible, once the details have loaded.
     */
    @BindView(R.id.layout_pick)
    View mLayoutPick;
    /**
     * Shown only after next() or previous() sets locateRequested, made draggable in initListeners,
     * and made unclickable while loading.
     */
    @BindView(R.id.iv_locate)
    ImageView mIvLocate;
    /**
     * 商品卡片显示内容提示器
     */
    private GoodsCardRenderer goodsCardPresenter;
    /**
     * 是否启用语音播报
     */
    private boolean speakEnabled = false;
    /**
     * Created lazily by initSpeech and set to null by releaseSpeech and onDestroy; every speech
     * method checks it for null first.
     */
    private TtsSpeaker speechHelper;
    /**
     * 语音播报任务
     */
    private SpeakTask speakTask;
    /**
     * Taken from the resources configuration in loadPickConfig; onSpeechInit leaves speechReady
     * false when it is null or the engine lacks it.
     */
    private Locale locale;
    /**
     * 是否播报商品信息
     */
    private boolean showSkuHint = false;
    /**
     * 是否播报货位信息
     */
    private boolean showLocatorHint = false;
    /**
     * 语音引擎是否可用
     */
    private boolean speechReady = false;
    /**
     * 商品播报模式
     */
    private int hintMode = - 1;
    /**
     * 库位是否已验证
     */
    private boolean locatorVerified = true;
    /**
     * 是否显示定位按钮
     */
    private boolean locateRequested = false;
    /**
     * 是否需要输入数量
     *
     * @param pickDetail 当前拣货明细
     */
    private boolean needsPickInput(PickDetail pickDetail) {
        // The checks run in a fixed order, and the first one that matches decides. For example, in
        // LOC_SKU_NUM mode with a locator code and id and locatorVerified false, the final return
        // gives false, so no dialog opens until the locator has been scanned.
        if (pickDetail == null) {
            return false;
        }
        // 提交中或已拣数量等于明细数量则不再录入数量
        if (pickDetail.isSubmitting() || pickDetail.getTotalNum().equalsIgnoreCase(pickDetail.getPickedNum())) {
            // TotalNum and PickedNum are compared as text, so the row counts as complete only when
            // the two strings match, ignoring case.
            return false;
        }
        // 配置为拣货时必须手动录入拣货数量则弹窗录入
        if (editNumWithoutScan) {
            // This setting overrides every mode check below, so the dialog opens even in locator
            // or type modes.
            return true;
        }
        // 拣货配置为依据货位拣货且明细货位编码包含且ID包含时不弹窗输入拣货数量
        if (PickVerifyMode.LOC.key == pickVerifyMode && StringUtils.isNotEmpty(pickDetail.getLocatorCode()) && StringUtils.isNotEmpty(pickDetail.getLocatorId())) {
            // In LOC mode the whole available quantity is picked by scanning the locator (see
            // submitSelectedDetails), so no count is asked for.
            return false;
        }
        // 按库存类型拣货时不弹窗输入拣货数量
        if ((PickVerifyMode.LOC_SKU_TYPE.key == pickVerifyMode || PickVerifyMode.SKU_TYPE.key == pickVerifyMode)) {
            // Type modes pick by scanning the goods type, so no count is asked for; every other
            // mode falls through to the final LOC_SKU_NUM test.
            return false;
        }
        // 拣货配置为先货位后数量输入且明细货位编码ID包含且货位未确认时不弹窗输入拣货数量
        return PickVerifyMode.LOC_SKU_NUM.key != pickVerifyMode || !StringUtils.isNotEmpty(pickDetail.getLocatorCode())
            || !StringUtils.isNotEmpty(pickDetail.getLocatorId()) || locatorVerified;
    }
    /**
     * 初始化语音引擎
     */
    private void initSpeech() {
        // Only the first call builds the speaker; the engine reports back asynchronously through
        // onSpeechInit.
        if (speechHelper == null) {
            speechHelper = new TtsSpeaker(getApplicationContext(), status -> onSpeechInit(status));
        }
    }
    /**
     * 语音引擎初始化完成后再播报当前明细
     *
     * @param status 初始化状态
     */
    private void onSpeechInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // Speech is marked ready only when initialisation succeeds and the chosen locale is
            // available; the detail on screen is then spoken straight away, because the engine may
            // come up after onPickDataReady has already shown it.
            speechReady = locale != null && speechHelper.isLocaleAvailable(locale);
            speakCurrentDetail();
        }
    }
    /**
     * 暂停语音播报
     */
    private void pauseSpeech() {
        // Stops speech in progress but keeps the engine, so resumeSpeech can reuse it in onResume.
        if (speechHelper != null) {
            speechHelper.stop();
        }
    }
    /**
     * 按拣货数量拣货
     *
     * @param pickDetail 拣货明细
     * @param pickNum    拣货数量
     */
    private void pickByNum(PickDetail pickDetail, String pickNum) {
        // 实际可用数量不足时提示
        if (NumberUtil.toInt(pickDetail.getRealBalanceNum()) < NumberUtil.toInt(pickNum)) {
            // Both values go through NumberUtil.toInt. For example, with RealBalanceNum 5 and
            // pickNum "3" the check passes, the shown detail's running PickNum goes from "2" to
            // "5", and the deep copy sent to the server carries only "3", the amount added by this
            // pick.
            FeedbackUtils.showToastRes(AbstractSingleDetailPickActivity.this, R.string.pick_alert_not_enough_num, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(AbstractSingleDetailPickActivity.this, FeedbackUtils.SOUND_ERROR);
            // Returns before any status change, so the detail stays open for another attempt.
            return;
        }
        // 设置总的拣货数量
        pickDetail.setPickNum(String.valueOf(NumberUtil.toInt(pickDetail.getPickNum()) + NumberUtil.toInt(pickNum)));
        // 设置上传中状态
        setSubmitStatus(pickDetail, SubmitStatus.PROCESSING.key);
        // 拷贝一份拣货明细接口提交使用
        PickDetail newPickDetail = BeanCopyUtils.deepCopy(pickDetail);
        // 设置本次提交的拣货数量
        newPickDetail.setPickNum(pickNum);
        // 提交拣货
        submitPick(newPickDetail);
    }
    /**
     * 按SN拣货
     *
     * @param detail 拣货明细
     * @param sn     序列号
     */
    private void pickBySn(PickDetail detail, String sn) {
        if (StringUtils.isEmpty(sn)) {
            return;
        }
        // Gathers the SN strings already recorded on this detail, to reject a scan that repeats
        // one of them.
        List<String> snCodes = new ArrayList<>();
        List<SerialNumber> snList = detail.getSnList();
        if (snList != null && snList.size() > 0) {
            for (SerialNumber existingSn : snList) {
                snCodes.add(existingSn.getSn());
            }
            // 明细中已存在此SN，提示SN重复
            if (snCodes.contains(sn)) {
                FeedbackUtils.showToastRes(AbstractSingleDetailPickActivity.this, R.string.pick_alert_validate_sn_exists, Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(AbstractSingleDetailPickActivity.this, FeedbackUtils.SOUND_ERROR);
                return;
            }
        }
        // SN不在预期SN列表中时提示
        List<String> expectSnCodes = detail.getExpectSnList();
        // Starts as true but is only read inside the branch below, so an empty or null expected
        // list never blocks the scan.
        boolean snNotExpected = true;
        if (expectSnCodes != null && expectSnCodes.size() > 0) {
            // The expected list is checked only in the all-lowercase and all-uppercase forms of the
            // scan. A null or empty expected list accepts any SN.
            snNotExpected = !expectSnCodes.contains(sn.toLowerCase());
            snNotExpected = snNotExpected && !expectSnCodes.contains(sn.toUpperCase());
            if (snNotExpected) {
                FeedbackUtils.showToastRes(AbstractSingleDetailPickActivity.this, R.string.pick_alert_sn_not_required, Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(AbstractSingleDetailPickActivity.this, FeedbackUtils.SOUND_ERROR);
                return;
            }
        }
        // 拷贝拣货明细用于提交sn拣货
        PickDetail newSnDetail = BeanCopyUtils.deepCopy(detail);
        // The copy carries only this one SN in both snList and snCodeList and a pick count of 1,
        // so each scan submits exactly one unit whatever the detail held before.
        SerialNumber snObj = new SerialNumber(sn);
        snList = new ArrayList<>();
        List<String> skuSnList = new ArrayList<>();
        snList.add(snObj);
        skuSnList.add(sn);
        newSnDetail.setSnList(snList);
        newSnDetail.setSnCodeList(skuSnList);
        // 重新设置拣货数
        newSnDetail.setPickNum(String.valueOf(1));
        // 设置为上传中状态
        setSubmitStatus(newSnDetail, SubmitStatus.PROCESSING.key);
        // With standard SN checking on and the barcode type set to SN, the trade SN lookup is
        // skipped and the SN is committed directly.
        if (scanContentType == ScanContentType.SN.key && standardSnCheck) {
            // 标准SN校验开启条码类型为SN码时不需要进行SN校验
            commitPickSn(newSnDetail);
            return;
        }
        // The lookup only reaches the server when scanSnRegister is on; otherwise queryTradeSnList
        // commits at once.
        queryTradeSnList(newSnDetail, sn);
    }
    /**
     * 停止语音引擎
     */
    private void releaseSpeech() {
        // Releases the engine and clears the reference, so a later initSpeech would build a fresh
        // speaker.
        if (speechHelper != null) {
            speechHelper.release();
            speechHelper = null;
        }
    }
    /**
     * 语音播报
     *
     * @param text 播报内容
     */
    private void speakText(String text) {
        if (StringUtils.isEmpty(text)) {
            return;
        }
        // Nothing is spoken without both a speaker and a handler. The current utterance is
        // stopped, the single SpeakTask is reused with new text, and any queued post of it is
        // removed before posting, so only the latest text is queued.
        if (speechHelper != null && handler != null) {
            speechHelper.stop();
            if (speakTask == null) {
                speakTask = SpeakTask.create(speechHelper, locale);
            }
            speakTask.setText(text);
            handler.removeCallbacks(speakTask);
            handler.post(speakTask);
        }
    }
    /**
     * 播报当前拣货明细
     */
    private void speakCurrentDetail() {
        // Speech must be enabled in settings, the engine ready, and a detail selected.
        if (!speakEnabled || !speechReady || currentIndex == - 1) {
            return;
        }
        // Guards against an index past the end of the list, for example after the list changed
        // size.
        PickDetail detail = currentIndex <= pickDetails.size() - 1 ? pickDetails.get(currentIndex) : null;
        if (detail == null) {
            return;
        }
        // A detail with nothing left to allot (RealBalanceNum of 0 or less) is not announced.
        if (NumberUtil.toInt(detail.getRealBalanceNum()) <= 0) {
            return;
        }
        // Each part is an empty string when its setting is off, so joinSentences may get only the
        // locator, only the goods text, or both.
        String locatorText = showLocatorHint ? GoodsTextUtils.sanitizeName(this, detail.getLocatorCode()) : "";
        String skuText = showSkuHint ? GoodsTextUtils.describeSku(this, hintMode, detail) : "";
        speakText(GoodsTextUtils.joinSentences(locatorText, skuText));
    }
    /**
     * SN录入后查询交易单ID
     *
     * @param detail 当前商品拣货明细
     * @param sn     当前SN录入码
     */
    private void queryTradeSnList(final PickDetail detail, String sn) {
        // 启用SN登记
        if (scanSnRegister && !StringUtils.isEmpty(sn)) {
            // 交易单ID集合
            List<String> tradeIdList = new ArrayList<>();
            // The lookup is limited to this detail's own trade.
            tradeIdList.add(detail.getTradeId());
            // 库存属性，未设置时按正常库存
            int prop = detail.getInventoryProperty() == 0 ? LocInvProperty.NORMAL.key : detail.getInventoryProperty();
            // 查询SN对应的交易单信息
            tradeService.loadTradeSkuSnListByCount(sn, tradeIdList, prop, new ResponseCallback<GetTradeSkuSnListResponse>(AbstractSingleDetailPickActivity.this) {
                @Override
                public void onError(int errCode, String errMsg) {
                    // A server error ends the attempt through showError, which sets FINISHED and
                    // so clears the submitting state.
                    showError(detail, errMsg);
                }
                @Override
                public void onSuccess(GetTradeSkuSnListResponse result) {
                    validateSnList(result.getSnReturnObjectList(), detail);
                }
            });
        } else {
            // With SN registration off (or an empty SN) no server check is done.
            commitPickSn(detail);
        }
    }
    /**
     * 校验SN
     *
     * @param snReturnObjectList 返回的交易单SN信息列表
     * @param detail             当前商品拣货明细
     */
    private void validateSnList(List<SnReturnObject> snReturnObjectList, PickDetail detail) {
        if (detail == null) {
            return;
        }
        // Missing ids become empty strings, so equalsIgnoreCase below never runs on a null
        // expected value.
        String expectSkuId = StringUtils.isNotEmpty(detail.getSkuId()) ? detail.getSkuId() : "";
        String expectOwnerId = StringUtils.isNotEmpty(detail.getOwnerId()) ? detail.getOwnerId() : "";
        int expectProp = detail.getInventoryProperty() == 0 ? LocInvProperty.NORMAL.key : detail.getInventoryProperty();
        // Only the first returned entry is inspected; a null or empty list leaves snReturnObject
        // null.
        SnReturnObject snReturnObject = snReturnObjectList != null && snReturnObjectList.size() > 0 ? snReturnObjectList.get(0) : null;
        // A message from the server on that entry rejects the SN and is shown as it is.
        if (snReturnObject != null && StringUtils.isNotEmpty(snReturnObject.getErrMsg())) {
            String errMsg = StringUtils.isNotEmpty(snReturnObject.getErrMsg()) ? snReturnObject.getErrMsg() : getString(R.string.pick_sn_verify_prompt_sn_not_exists);
            showError(detail, errMsg);
            return;
        }
        // A null entry passes. Otherwise SKU and owner must match ignoring case, and the inventory
        // property must match exactly. For example, SKU "a1" matches "A1", but property 2 against
        // an expected NORMAL fails.
        boolean skuVerified = snReturnObject == null || (expectSkuId.equalsIgnoreCase(snReturnObject.getSkuId()) && expectOwnerId.equalsIgnoreCase(snReturnObject.getOwnerId()) && expectProp == snReturnObject.getInventoryProperty());
        // 验证商品、所有者信息不匹配提示SN不存在
        if (!skuVerified) {
            showError(detail, getString(R.string.pick_sn_verify_prompt_sn_not_exists));
            return;
        }
        // Passes when there is no entry, when its trade id is empty, or when it is the literal
        // text "null". Otherwise the SN must be bound to this detail's trade and flagged as
        // present in the current trade; an SN bound to another trade is rejected.
        boolean tradeVerified = snReturnObject == null || !StringUtils.isNotEmpty(snReturnObject.getTradeId()) || snReturnObject.getTradeId().equalsIgnoreCase("null") || (snReturnObject.getTradeId().equalsIgnoreCase(detail.getTradeId()) && snReturnObject.getExistCurTrade());
        // 拣货单sn验证，sn绑定了其他销售单号提示不存在
        if (!tradeVerified) {
            showError(detail, getString(R.string.pick_sn_verify_prompt_sn_not_exists));
            return;
        }
        // 校验通过后提交SN拣货
        commitPickSn(detail);
    }
    /**
     * 提交拣货
     *
     * @param pickDetail 当前商品拣货明细
     */
    private void submitPick(final PickDetail pickDetail) {
        // The subclass decides which request carries the pick; this method only routes the two
        // outcomes.
        submitPickRequest(pickDetail, new ResponseCallback<SubmitPickLocInvChangeResponse>(this) {
            @Override
            public void onError(int errCode, String errMsg) {
                // The server's message is shown, or a generic submit-error text when it is empty.
                onSubmitError(pickDetail, errMsg);
            }
            @Override
            public void onSuccess(SubmitPickLocInvChangeResponse result) {
                // Exception trades in the response decide whether the exception screen opens or
                // the pick is applied.
                handleSubmitResult(pickDetail, result.getExceptionTradeList());
            }
        });
    }
    /**
     * 提交失败反馈并刷新界面
     *
     * @param pickDetail 提交明细
     * @param errorMsg   错误信息
     */
    private void onSubmitError(PickDetail pickDetail, String errorMsg) {
        // Only the toast is shown here, with no error sound, and the status returns to FINISHED so
        // the detail can be picked again.
        String content = StringUtils.isNotEmpty(errorMsg) ? errorMsg : getString(R.string.pick_alert_submit_error);
        FeedbackUtils.showToastMessage(AbstractSingleDetailPickActivity.this, content, Toast.LENGTH_SHORT);
        // For a FINISHED status, setSubmitStatus also resets PickNum on the cached detail (see
        // there).
        setSubmitStatus(pickDetail, SubmitStatus.FINISHED.key);
    }
    /**
     * 提交完成后处理异常交易单或结果成功
     *
     * @param pickDetail 当前拣货明细
     * @param exceptions 异常交易单
     */
    private void handleSubmitResult(PickDetail pickDetail, List<ExceptionTrade> exceptions) {
        // While an ExceptionTradeActivity is open this returns without any other step, so no
        // second exception screen is started from here.
        if (AppManager.getInstance().findActivity(ExceptionTradeActivity.class) != null) {
            return;
        }
        // 按交易单拣货且启用SN拣货时，不弹异常交易页面，直接按成功处理
        if (PickType.TRADE.key == pickType && snRequired && pickDetail.getEnableSn()) {
            // In trade picking with SN required and SN enabled on the detail, any exception trades
            // are ignored and the pick is applied.
            applyPickedResult(pickDetail);
            return;
        }
        // Any exception trade stops the pick from being applied: the status is set to FINISHED and
        // the exception screen is opened instead.
        if (exceptions != null && exceptions.size() > 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            setSubmitStatus(pickDetail, SubmitStatus.FINISHED.key);
            ExceptionTradeActivity.start(this, TradeStatus.PICK.key, exceptions, true);
            return;
        }
        applyPickedResult(pickDetail);
    }
    /**
     * 展示校验错误信息
     *
     * @param detail 拣货明细
     * @param msg    错误信息
     */
    private void showError(PickDetail detail, String msg) {
        // Only a null message is replaced with the generic submit-failed text; an empty string is
        // shown as it is.
        String content = msg == null ? getString(R.string.pick_sn_verify_prompt_submit_failed) : msg;
        FeedbackUtils.showToastMessage(AbstractSingleDetailPickActivity.this, content, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(AbstractSingleDetailPickActivity.this, FeedbackUtils.SOUND_SCAN);
        // Resetting to FINISHED lets the same detail be scanned again.
        setSubmitStatus(detail, SubmitStatus.FINISHED.key);
    }
    /**
     * 处理SN提交结果
     */
    private void onCommitResult(PickDetail pickDetail, PickTodoSkuNumDetail skuNumDetail, IllegalSerialNumber illegal, List<ExceptionTrade> exceptionTrades) {
        // Exception trades are checked before the illegal-SN result, so both present means only
        // the exception screen opens.
        if (exceptionTrades != null && exceptionTrades.size() > 0) {
            setSubmitStatus(pickDetail, SubmitStatus.FINISHED.key);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            ExceptionTradeActivity.start(this, TradeStatus.PICK.key, exceptionTrades, true);
            return;
        }
        // An illegal SN shows the generic failure through showError and does not count as picked.
        if (illegal != null) {
            showError(pickDetail, null);
            return;
        }
        // 同时记录拣货SN明细的已拣货数量
        if (skuNumDetail != null) {
            // Raises the matched trade line's picked count in place. For example, a line at 1 of 3
            // becomes 2 of 3, so the next commitPickSn still targets it until it reaches 3.
            skuNumDetail.setPickedNum(String.valueOf(NumberUtil.toInt(skuNumDetail.getPickedNum()) + 1));
        }
        applyPickedResult(pickDetail);
    }
    /**
     * 恢复语音播报
     */
    private void resumeSpeech() {
        // Re-establishes the engine kept by pauseSpeech; nothing happens when the speaker was
        // never created or was released.
        if (speechHelper != null) {
            speechHelper.ensureInitialized();
        }
    }
    /**
     * 显示数量输入对话框
     *
     * @param pickDetail 当前拣货明细
     */
    private void showNumPickDialog(PickDetail pickDetail) {
        // 单号-按数量拣货，使用拣货数量取代可用库存
        boolean pickToTime = pickType == PickType.TRADE.key && (pickVerifyMode == PickVerifyMode.LOC_SKU_NUM.key || pickVerifyMode == PickVerifyMode.SKU_NUM.key);
        // For trade picking by count, the limit is the detail's total need; otherwise it is the
        // available balance.
        int totalNum = NumberUtil.toInt(pickToTime ? pickDetail.getTotalNum() : pickDetail.getRealBalanceNum());
        // For example, a trade detail with TotalNum 10 and PickNum 4 sets the limits to 4 and 10.
        // A non-trade detail with RealBalanceNum 7 sets them to 0 and 7, with a hint ending in 7.
        int pickedNum = pickToTime ? NumberUtil.toInt(pickDetail.getPickNum()) : 0;
        // 按数量拣货时展示总需拣数，否则展示可用数
        String pickText = pickToTime ? getString(R.string.pick_progress_text_pickToTime) : getString(R.string.prompt_locatorHint_real_balance_num) + pickDetail.getRealBalanceNum();
        // The limits must be set before the dialog is shown, since showSkuWithCustom opens it with
        // these bounds.
        skuNumEditDialog.setLimit(pickedNum, totalNum, pickText);
        // 设置库位及数量信息
        skuNumEditDialog.showSkuWithCustom(pickDetail.getLocatorCode(), pickDetail.getPickNum(), pickDetail.getRealBalanceNum(), pickDetail);
    }
    /**
     * 提交拣货SN录入明细
     *
     * @param pickDetail 拣货明细
     */
    private void commitPickSn(final PickDetail pickDetail) {
        // The cached detail holds the per-trade quantity lines; the copy passed in may not.
        PickDetail cacheItem = detailByKey.get(buildDetailKey(pickDetail));
        PickTodoSkuNumDetail targetSkuNum = null;
        String tradeId = null;
        // 找到需拣货的交易单信息
        if (cacheItem != null) {
            // The lines are copied onto the submitted detail so applyPickedResult can write them
            // back to the cache afterwards.
            List<PickTodoSkuNumDetail> skuNumDetailList = cacheItem.getSkuNumDetailList();
            pickDetail.setSkuNumDetailList(skuNumDetailList);
            if (skuNumDetailList != null && skuNumDetailList.size() > 0) {
                for (PickTodoSkuNumDetail skuNum : skuNumDetailList) {
                    // Takes the first trade line still short. For example, with lines at 2 of 2
                    // and 1 of 3, the second line and its trade id are chosen; if none is short,
                    // tradeId stays null.
                    if (NumberUtil.toInt(skuNum.getSkuNum()) > NumberUtil.toInt(skuNum.getPickedNum())) {
                        targetSkuNum = skuNum;
                        tradeId = skuNum.getTradeId();
                        break;
                    }
                }
            }
        }
        List<String> skuSnList = pickDetail.getSnCodeList();
        // Batch picking commits by the detail key alone, with no locator, trade or goods code.
        if (batchPick) {
            String detailKey = pickDetail.getPickDetailKey();
            // Copied to a final local so the anonymous callback can use it; onCommitResult raises
            // this line's picked count.
            PickTodoSkuNumDetail finalSkuNumDetail = targetSkuNum;
            tradeService.commitSnAllot(detailKey, skuSnList, new ResponseCallback<SubmitTradeSnListAndCommitAllotResponse>(AbstractSingleDetailPickActivity.this) {
                @Override
                public void onError(int errCode, String errMsg) {
                    showError(pickDetail, errMsg);
                }
                @Override
                public void onSuccess(SubmitTradeSnListAndCommitAllotResponse result) {
                    onCommitResult(pickDetail, finalSkuNumDetail, result.getIllegal(), result.getExceptionTradeList());
                }
            });
            return;
        }
        int skuType = pickDetail.getType();
        // A box row is identified by its box rule id, and any other row by its SKU id.
        String skuCode = LocInvType.BOX.key == skuType ? pickDetail.getBoxRuleId() : pickDetail.getSkuId();
        String locatorId = pickDetail.getLocatorId();
        PickTodoSkuNumDetail finalSkuNumDetail = targetSkuNum;
        // Sends the locator, the chosen trade (null when no line was found), the goods code and
        // the SN list in one request.
        tradeService.submitTradeSnListAndCommitAllot(locatorId, tradeId, skuCode, skuSnList, new ResponseCallback<SubmitTradeSnListAndCommitAllotResponse>(AbstractSingleDetailPickActivity.this) {
            @Override
            public void onError(int errCode, String errMsg) {
                showError(pickDetail, errMsg);
            }
            @Override
            public void onSuccess(SubmitTradeSnListAndCommitAllotResponse result) {
                onCommitResult(pickDetail, finalSkuNumDetail, result.getIllegal(), result.getExceptionTradeList());
            }
        });
    }
    /**
     * 更新定位图标可见性
     */
    private void updateLocateVisibility() {
        // Reads locateRequested, which only next() and previous() set to true.
        mIvLocate.setVisibility(locateRequested ? View.VISIBLE : View.GONE);
    }
    /**
     * 展示库位编码，商品卡片及拣货进度信息
     */
    private void refreshDetailView() {
        // Does nothing without a valid selection, so callers may call it freely after changing
        // currentIndex.
        if (pickDetails == null || pickDetails.size() == 0 || currentIndex == - 1 || currentIndex >= pickDetails.size()) {
            return;
        }
        // Both navigation labels are always visible; only their text changes at the two ends of
        // the list.
        if (currentIndex == 0) {
            mTvPrevious.setText(R.string.prompt_to_last);
            mTvPrevious.setVisibility(View.VISIBLE);
        } else {
            // 显示为“上一个”
            mTvPrevious.setText(R.string.prompt_previous_count);
            mTvPrevious.setVisibility(View.VISIBLE);
        }
        if (currentIndex == pickDetails.size() - 1) {
            mTvNext.setText(R.string.prompt_to_first);
            mTvNext.setVisibility(View.VISIBLE);
        } else {
            // 显示为“下一个”
            mTvNext.setText(R.string.prompt_next_count);
            mTvNext.setVisibility(View.VISIBLE);
        }
        PickDetail currentDetail = pickDetails.get(currentIndex);
        // 获取下一条拣货明细
        PickDetail nextDetail = currentIndex < pickDetails.size() - 1 ? pickDetails.get(currentIndex + 1) : null;
        // Converts the zero-based index to the one-based number shown.
        mTvCurrentProgress.setText(String.valueOf(currentIndex + 1));
        mTvTotalProgress.setText(String.valueOf(pickDetails.size()));
        // 拣货进度已拣货/需拣货
        refreshProgress();
        mTvLocator.setVisibility(View.VISIBLE);
        mTvLocator.setText(StringUtils.isNotEmpty(currentDetail.getLocatorCode()) ? currentDetail.getLocatorCode() : getString(R.string.no_limit_text));
        // The next locator is shown as a hint for where to go after this row; an empty code shows
        // the no-limit text.
        if (nextDetail != null) {
            mLayoutNextLocator.setVisibility(View.VISIBLE);
            mTvNextLocator.setText(StringUtils.isNotEmpty(nextDetail.getLocatorCode()) ? nextDetail.getLocatorCode() : getString(R.string.no_limit_text));
        } else {
            // INVISIBLE rather than GONE keeps the layout's space on the last row.
            mLayoutNextLocator.setVisibility(View.INVISIBLE);
            mTvNextLocator.setText(null);
        }
        // Binds the detail held in the list, so the card shows whatever quantities and status the
        // list holds for this row.
        goodsCardPresenter.bind(mLayoutGoodsCard, currentDetail);
        mLayoutGoodsCard.setVisibility(View.VISIBLE);
        // 按库位-商品-数量，库位-商品-类型拣货模式下，根据商品拣货完成状态显示货位已确认图标，并更新下次的提示
        if (pickVerifyMode == PickVerifyMode.LOC_SKU_NUM.key || pickVerifyMode == PickVerifyMode.LOC_SKU_TYPE.key) {
            // 如果拣货数量和总数不相等，则认为为未验证
            if (!currentDetail.getTotalNum().equalsIgnoreCase(currentDetail.getPickedNum())) {
                // A row not yet fully picked must have its locator scanned again, so the tick is
                // hidden and locatorVerified is cleared.
                mIvLocatorVerified.setVisibility(View.GONE);
                locatorVerified = false;
            } else {
                // 已拣完时标记库位已验证
                mIvLocatorVerified.setVisibility(View.VISIBLE);
                // A finished row counts as verified, so no locator scan is asked for on it.
                locatorVerified = true;
            }
            // Sets the search input back to its first step (0) each time a row is shown in these
            // modes; submitSelectedDetails sets it to 1 once the locator is verified.
            inputMode = 0;
            updateSearchHintInternal();
        }
        // Runs in every mode, after the row has been redrawn.
        updateLocateVisibility();
    }
    /**
     * 拣货提交成功后更新缓存明细、拣货进度及待提交列表
     *
     * @param pickDetail 需要拣货的明细
     */
    private void applyPickedResult(PickDetail pickDetail) {
        // 在当前列表中找到相应的对象，并附新值
        if (pickDetail == null) {
            // A null detail is ignored.
            return;
        }
        // Declared outside the lock because it is set in two branches and then scaled before being
        // added to the total.
        int pickNum;
        // Server callbacks and event handlers all reach this method; the lock keeps each
        // read-modify-write of the cached counts in one block.
        synchronized (this) {
            // The result is applied to the cached detail matched by key, since the argument is
            // often a deep copy.
            PickDetail cacheDetail = detailByKey.get(buildDetailKey(pickDetail));
            if (cacheDetail == null) {
                return;
            }
            // Counts illegal SNs first, so they can be left out of the picked amount.
            List<SerialNumber> snList = pickDetail.getSnList();
            int illegalNum = 0;
            boolean hasIllegal = false;
            if (snList != null && snList.size() > 0) {
                for (SerialNumber sn : snList) {
                    if (sn.getIsSnIllegal()) {
                        illegalNum += 1;
                        hasIllegal = true;
                    }
                }
            }
            // 合并新增SN到缓存明细
            if (snList != null && snList.size() > 0) {
                // Adds only SNs not already cached, by SerialNumber.contains equality, and marks
                // each added one as committed.
                List<SerialNumber> originSnList = cacheDetail.getSnList();
                for (SerialNumber sn : snList) {
                    if (originSnList == null) {
                        originSnList = new ArrayList<>();
                    }
                    if (!originSnList.contains(sn)) {
                        sn.setCommit(true);
                        originSnList.add(sn);
                    }
                }
                cacheDetail.setSnList(originSnList);
            }
            // For example, three SNs with one illegal give a pickNum of 2. Without SNs the copy's
            // PickNum, the amount of this submission, is used.
            if (snList != null && snList.size() > 0) {
                // 有传入SN明细列表，根据明细列表长度算已拣货数量
                pickNum = snList.size() - illegalNum;
            } else {
                // 按可用库存等其他方式提交的拣货数纪录到已拣货数量上
                pickNum = NumberUtil.toInt(pickDetail.getPickNum());
            }
            // Adds to the cached picked count. For example, "3" plus 2 becomes "5".
            cacheDetail.setPickedNum(String.valueOf(NumberUtil.toInt(cacheDetail.getPickedNum()) + pickNum));
            // The flag reflects only this submission's SNs, not earlier ones.
            cacheDetail.setIsIllegal(hasIllegal);
            // 同步交易单拣货数量明细
            cacheDetail.setSkuNumDetailList(pickDetail.getSkuNumDetailList());
            // 当单号-按商品数量拣货需同时更新拣货数量
            if (pickType == PickType.TRADE.key && (pickVerifyMode == PickVerifyMode.LOC_SKU_NUM.key || pickVerifyMode == PickVerifyMode.SKU_NUM.key)) {
                // In trade picking by count, PickNum follows the picked total.
                cacheDetail.setPickNum(cacheDetail.getPickedNum());
            }
            // Must run after the picked count is updated, because setSubmitStatus copies PickedNum
            // into PickNum in the count modes.
            setSubmitStatus(cacheDetail, SubmitStatus.FINISHED.key);
            // 更新总已拣货数
            int skuType = cacheDetail.getType();
            // 拣货明细非商品类型需要乘上每箱件数
            pickNum = LocInvType.SKU.key != skuType ? pickNum * NumberUtil.toInt(cacheDetail.getSkuNum()) : pickNum;
            // Non-SKU rows are scaled by SkuNum. For example, 2 boxes of 12 add 24 to pickedCount,
            // while a SKU row of 2 adds 2.
            addPickedCount(pickNum);
            refreshProgress();
            // 当前拣货列表已拣货中的集合
            if (selectedDetails == null) {
                // Created lazily; LinkedHashMap keeps the details in the order they were first
                // added.
                selectedDetails = new LinkedHashMap<>();
            }
            String pickDetailKey = buildDetailKey(cacheDetail);
            // 部分提交时，有已拣数量即加入待提交列表
            if (partlyRelayEnabled && NumberUtil.toInt(cacheDetail.getPickedNum()) > 0) {
                // With partial relay on, a row joins the submit list as soon as it has any picked
                // amount; the map key stops duplicates.
                selectedDetails.put(pickDetailKey, cacheDetail);
            }
            // 当前明细全部拣货完成时，如果不是部分提交，则加入待提交列表中，同时切换到下一行
            if (cacheDetail.getTotalNum().equalsIgnoreCase(cacheDetail.getPickedNum())) {
                // Without partial relay, a row joins only once complete.
                if (!partlyRelayEnabled) {
                    selectedDetails.put(pickDetailKey, cacheDetail);
                }
                // The view advances only when there is a later row; finishing the last row leaves
                // the selection there.
                if (currentIndex < pickDetails.size() - 1) {
                    currentIndex += 1;
                    refreshDetailView();
                    speakCurrentDetail();
                }
            }
            // 更新提交按钮状态
            updateSubmitButton(cacheDetail);
        }
    }
    /**
     * 设置当前拣货明细的提交状态
     *
     * @param detail 商品拣货明细
     * @param status 拣货状态
     */
    private void setSubmitStatus(PickDetail detail, int status) {
        // The status is written to the cached detail with the same key, never to the argument, so
        // copies made for requests still update the visible row.
        if (detail == null) {
            return;
        }
        PickDetail cache = detailByKey.get(buildDetailKey(detail));
        if (cache == null) {
            return;
        }
        cache.setSubmitStatus(status);
        // 提交完成后，按单号-按商品数量拣货，需同步拣货数量
        if (SubmitStatus.FINISHED.key == status) {
            // When finished, trade picking by count sets the cached PickNum to the passed detail's
            // PickedNum; every other case resets it to 0, clearing the running amount that
            // pickByNum added.
            if (pickType == PickType.TRADE.key && (pickVerifyMode == PickVerifyMode.LOC_SKU_NUM.key || pickVerifyMode == PickVerifyMode.SKU_NUM.key)) {
                cache.setPickNum(detail.getPickedNum());
            } else {
                cache.setPickNum(String.valueOf(0));
            }
        }
        // The card is rebound on each status change even if the cached row is not the one on
        // screen.
        goodsCardPresenter.bind(mLayoutGoodsCard, cache);
    }
    /**
     * 刷新拣货进度
     */
    private void refreshProgress() {
        // The total comes from the pick task while the picked figure comes from the running
        // pickedCount, so the two may use different sources.
        int totalNum = pickTodo.getSkuNum();
        mTvPickProgressTotalNum.setText(String.valueOf(totalNum));
        mTvPickProgressPickedNum.setText(String.valueOf(pickedCount));
    }
    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Navigation, the locate icon and scan input are all blocked while loading, so
        // currentIndex cannot change during a request.
        mTvPrevious.setClickable(false);
        mTvNext.setClickable(false);
        mIvLocate.setClickable(false);
        mEtScanCode.setEnabled(false);
    }
    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        // Undoes exactly what onLoadingShown disabled.
        mTvPrevious.setClickable(true);
        mTvNext.setClickable(true);
        mIvLocate.setClickable(true);
        mEtScanCode.setEnabled(true);
    }
    /**
     * 初始化商品卡片事件及定位按钮拖动
     */
    @Override
    protected void initListeners() {
        super.initListeners();
        // Each card callback acts on the row at currentIndex rather than the Sku argument, and
        // does nothing without a valid selection.
        goodsCardPresenter = new GoodsCardRenderer(this, new SkuActionListener() {
            @Override
            public void onSkuClick(View v, Sku sku) {
                if (pickDetails == null || pickDetails.size() == 0 || currentIndex == - 1 || currentIndex > pickDetails.size() - 1) {
                    return;
                }
                PickDetail detail = pickDetails.get(currentIndex);
                if (detail == null) {
                    return;
                }
                // 发送编辑拣货数量事件
                EventBus.getDefault().post(new EditPickSkuNumEvent(detail));
            }
            @Override
            public void onSkuSelect(View v, Sku sku) {
                if (pickDetails == null || pickDetails.size() == 0 || currentIndex == - 1 || currentIndex > pickDetails.size() - 1) {
                    return;
                }
                PickDetail detail = pickDetails.get(currentIndex);
                if (detail == null) {
                    return;
                }
                // 发送拣货明细事件
                EventBus.getDefault().post(new PickLackReviewEvent(detail));
            }
            @Override
            public void onSkuEdit(View v, Sku sku) {
            }
            @Override
            public void onSkuDelete(View v, Sku sku) {
                if (pickDetails == null || pickDetails.size() == 0 || currentIndex == - 1 || currentIndex > pickDetails.size() - 1) {
                    return;
                }
                PickDetail detail = pickDetails.get(currentIndex);
                if (detail == null) {
                    return;
                }
                // 打开明细页面
                openDetailPage(detail);
            }
            @Override
            public void onSkuLongClick(View v, Sku sku) {
            }
        });
        // The position of the draggable icon is handled through the settings object with the
        // PICK_LOCATE type.
        DragViewHelper.bindDrag(mIvLocate, settings, DragViewHelper.DragViewType.PICK_LOCATE);
    }
    /**
     * 跳转到拣货对应完成商品界面
     */
    @OnClick
    public void gotoPickSummary() {
        // Only an empty list is checked here; the current row and the full list go to the summary
        // screen.
        if (pickDetails == null || pickDetails.size() == 0) {
            return;
        }
        PickDetail detail = pickDetails.get(currentIndex);
        PickSummaryDetailListActivity.start(this, detail, this.pickDetails);
    }
    /**
     * 获取当前搜索输入框组件
     *
     * @return 搜索输入框组件
     */
    @Override
    protected ExecutableEditText getSearchInput() {
        return mEtScanCode;
    }
    /**
     * 查看未拣货完成的拣货明细
     */
    @OnClick
    public void locateUnFinished() {
        if (pickDetails == null || pickDetails.size() == 0) {
            return;
        }
        // Selects the first row with a positive BalanceNum; when none has one, currentIndex stays
        // as it was and the view is just redrawn.
        for (int i = 0; i < pickDetails.size(); i++) {
            PickDetail pickDetail = pickDetails.get(i);
            int balance = NumberUtil.toInt(pickDetail.getBalanceNum());
            if (balance > 0) {
                currentIndex = i;
                break;
            }
        }
        refreshDetailView();
        speakCurrentDetail();
    }
    /**
     * 跳转到下一个拣货项，已是最后一项时回到第一项
     */
    @OnClick
    public void next() {
        // Wraps from the last row to the first; for example, with 4 rows index 3 becomes 0.
        if (currentIndex < pickDetails.size() - 1) {
            currentIndex += 1;
        } else if (currentIndex == pickDetails.size() - 1) {
            currentIndex = 0;
        }
        // Any manual navigation reveals the locate icon, which leads back to unfinished rows.
        locateRequested = true;
        refreshDetailView();
        speakCurrentDetail();
    }
    /**
     * 退出界面前释放语音组件
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The engine is only released when speech was enabled, since only then was it created.
        if (speakEnabled) {
            releaseSpeech();
        }
        if (handler != null) {
            // Removes a pending speech post before dropping the task.
            handler.removeCallbacks(speakTask);
            speakTask = null;
            speechHelper = null;
        }
    }
    /**
     * 监听编辑拣货数量事件
     *
     * @param event 编辑拣货数量事件
     */
    @Subscribe
    public void onEditPickSkuNumEvent(EditPickSkuNumEvent event) {
        // 扫描拣货或生产批次页面存在时不处理
        if (AppManager.getInstance().findActivity(PickScanActivity.class) != null || AppManager.getInstance().findActivity(PickSingleProduceBatchActivity.class) != null) {
            // Another pick screen in the app takes these events, so this one steps aside.
            return;
        }
        // A row already being submitted is ignored, so it cannot be entered twice.
        PickDetail pickDetail = event.getPickDetail();
        if (pickDetail == null || pickDetail.isSubmitting()) {
            return;
        }
        // All later steps use the cached row, not the event's copy.
        PickDetail cacheDetail = detailByKey.get(buildDetailKey(pickDetail));
        if (cacheDetail == null) {
            return;
        }
        // 启用SN拣货且库位已验证时打开SN录入页面
        if (snRequired && pickDetail.getEnableSn() && locatorVerified) {
            // SN entry opens only once the locator is verified, which is always true outside the
            // locator-first modes.
            inputSerialNumber(cacheDetail);
            return;
        }
        // 不需要录入数量时直接返回
        if (!needsPickInput(cacheDetail)) {
            // See needsPickInput for the cases where no dialog is shown.
            return;
        }
        showNumPickDialog(cacheDetail);
    }
    /**
     * 暂停语音播报
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Only speech is paused here; the engine is kept for onResume.
        if (speakEnabled) {
            pauseSpeech();
        }
    }
    /**
     * 后台退到前台时重新初始化语音引擎
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Restores the engine after the screen returns to the front.
        if (speakEnabled) {
            resumeSpeech();
        }
    }
    /**
     * 选中拣货明细后切换到对应明细
     *
     * @param event 选中拣货明细事件
     */
    @Subscribe
    public void onSelectPickDetailEvent(SelectPickDetailEvent event) {
        PickDetail detail = event.getPickDetail();
        if (detail == null || pickDetails == null || pickDetails.size() == 0) {
            return;
        }
        // Finds the row by list equality; a row not in the list leaves currentIndex at -1, which
        // the other guards treat as no selection.
        currentIndex = pickDetails.indexOf(detail);
        if (currentIndex <= - 1) {
            return;
        }
        refreshDetailView();
        speakCurrentDetail();
    }
    /**
     * 监听商品SN录入完成
     *
     * @param holder SKU信息持有者
     */
    @Subscribe
    public void onSubmitSerialNumberListEvent(SubmitSerialNumberListEvent holder) {
        // 扫描拣货或生产批次页面存在时不处理
        if (AppManager.getInstance().findActivity(PickScanActivity.class) != null || AppManager.getInstance().findActivity(PickSingleProduceBatchActivity.class) != null) {
            return;
        }
        // The event's SKU holder is cast directly to a pick detail.
        PickDetail pickDetail = (PickDetail) holder.getSku();
        if (pickDetail == null) {
            return;
        }
        PickDetail cacheDetail = detailByKey.get(buildDetailKey(pickDetail));
        if (cacheDetail == null) {
            return;
        }
        // 本次新增的SN数量作为拣货数
        List<SerialNumber> serialNumbers = holder.getSerialNumbers();
        // The event carries the full SN list, so the new amount is the growth. For example, 5 SNs
        // against 3 cached gives 2.
        int size = serialNumbers != null ? serialNumbers.size() : 0;
        int cacheSize = cacheDetail.getSnList() != null ? cacheDetail.getSnList().size() : 0;
        int pickedNum = size - cacheSize;
        // Replaces the cached SN list with the full list from the entry screen.
        cacheDetail.setSnList(serialNumbers);
        // 拷贝一份用作保存明细到拣货列表中
        PickDetail newPickDetail = BeanCopyUtils.deepCopy(cacheDetail);
        // With snList cleared, applyPickedResult takes the PickNum path and adds the growth
        // instead of recounting SNs.
        newPickDetail.setSnList(null);
        // The entry screen's trade lines replace the cached ones through applyPickedResult.
        newPickDetail.setSkuNumDetailList(holder.getPickDetails());
        newPickDetail.setPickNum(String.valueOf(pickedNum));
        applyPickedResult(newPickDetail);
    }
    /**
     * 跳转到上一个拣货项，已是第一项时回到最后一项
     */
    @OnClick
    public void previous() {
        // Wraps from the first row to the last; for example, with 4 rows index 0 becomes 3.
        if (currentIndex > 0) {
            currentIndex -= 1;
        } else if (currentIndex == 0) {
            currentIndex = pickDetails.size() - 1;
        }
        locateRequested = true;
        refreshDetailView();
        speakCurrentDetail();
    }
    /**
     * 以当前拣货明细重置搜索数据
     */
    @Override
    protected void clearSearchState() {
        // Nothing is reset without a selection.
        if (currentIndex == - 1) {
            return;
        }
        PickDetail pickDetail = pickDetails.get(currentIndex);
        if (pickDetail == null) {
            return;
        }
        // Every analyzer is narrowed to the current row only, so the next scan can only match it.
        pickCandidates = new ArrayList<>();
        pickCandidates.add(pickDetail);
        if (skuAnalyzer != null) {
            skuAnalyzer.clear();
            skuAnalyzer.addAll(pickCandidates);
        }
        if (produceBatchAnalyzer != null) {
            produceBatchAnalyzer.clear();
            produceBatchAnalyzer.addAll(pickCandidates);
        }
        if (locatorAnalyzer != null) {
            locatorAnalyzer.clear();
            locatorAnalyzer.addAll(pickCandidates);
        }
    }
    /**
     * 提交选中货位对应拣货明细
     *
     * @param locatorDetails 提交的明细列表
     */
    @Override
    protected void submitSelectedDetails(List<PickDetail> locatorDetails) {
        // 按库位-商品-数量，库位-商品-类型拣货时标记库位已验证
        if (PickVerifyMode.LOC_SKU_NUM.key == pickVerifyMode || PickVerifyMode.LOC_SKU_TYPE.key == pickVerifyMode) {
            // In the locator-first modes, a locator scan only marks the locator as verified and
            // moves input to the next step (1); nothing is picked.
            mIvLocatorVerified.setVisibility(View.VISIBLE);
            locatorVerified = true;
            inputMode = 1;
            updateSearchHintInternal();
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            return;
        }
        // 按库位拣货时直接按可用数量拣货
        if (PickVerifyMode.LOC.key == pickVerifyMode) {
            // In LOC mode the first matched row is picked directly for its whole available
            // quantity.
            PickDetail wholeDetail = locatorDetails.get(0);
            pickQuantity(wholeDetail, String.valueOf(wholeDetail.getRealBalanceNum()), true, false);
        }
    }
    /**
     * 处理获取拣货明细表完成后的展示
     *
     * @param pickTodo 拣货单
     * @param trades   已选中的交易单
     * @param details  拣货明细
     */
    @Override
    protected void onPickDataReady(PickTodo pickTodo, List<Trade> trades, List<PickDetail> details) {
        // 单号-按数量拣货时，拣货数量取已拣货数量
        for (PickDetail detail : details) {
            // Aligns the running PickNum with the loaded picked count, the same rule
            // applyPickedResult and setSubmitStatus keep.
            if (pickType == PickType.TRADE.key && (pickVerifyMode == PickVerifyMode.LOC_SKU_NUM.key || pickVerifyMode == PickVerifyMode.SKU_NUM.key)) {
                detail.setPickNum(detail.getPickedNum());
            }
        }
        // 选中第一条待拣货的拣货单
        currentIndex = - 1;
        // Starts on the first row whose TotalNum is above PickedNum.
        for (int i = 0; i < details.size(); i++) {
            PickDetail pickDetail = details.get(i);
            int totalNum = NumberUtil.toInt(pickDetail.getTotalNum());
            int pickedNum = NumberUtil.toInt(pickDetail.getPickedNum());
            if (totalNum > pickedNum) {
                currentIndex = i;
                break;
            }
        }
        // 全部拣完设置为最后一条
        if (currentIndex == - 1) {
            // When every row is done, the selection falls back to the last index of pickDetails.
            currentIndex = pickDetails.size() - 1;
        }
        // 显示拣货详情
        mLayoutPick.setVisibility(View.VISIBLE);
        // 更新显示
        refreshDetailView();
        // 初始化语音播报
        if (speakEnabled) {
            // Speech is started here, after the first row is shown, so onSpeechInit has a row to
            // announce.
            initSpeech();
        }
        // A null argument asks for a button refresh that is not tied to any one row.
        updateSubmitButton(null);
    }
    /**
     * 拣货
     *
     * @param pickDetail 拣货明细
     * @param quantity   拣货数量
     * @param directly   是否直接拣货
     * @param scan       当前是否扫描输入
     */
    @Override
    protected void pickQuantity(PickDetail pickDetail, String quantity, boolean directly, boolean scan) {
        // A row mid-submission rejects further picks until its status returns to FINISHED.
        if (pickDetail.isSubmitting()) {
            return;
        }
        if (pickDetail.getType() == LocInvType.SKU.key && pickDetail.getEnableSn()) {
            // A scanned barcode or SN on an SN-tracked SKU is taken as the serial number itself,
            // from lastScanCode.
            if ((scanContentType == ScanContentType.BAR_CODE.key || scanContentType == ScanContentType.SN.key) && scan && StringUtils.isNotEmpty(lastScanCode)) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                pickBySn(pickDetail, lastScanCode);
                return;
            }
            // Without a usable scan, SN entry is required; otherwise an SN SKU with snRequired off
            // falls through to counted picking.
            if (snRequired) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                inputSerialNumber(pickDetail);
                return;
            }
        }
        // Zero, negative or unparsable quantities are ignored.
        if (NumberUtil.toInt(quantity) <= 0) {
            return;
        }
        if (directly) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            int stock = NumberUtil.toInt(pickDetail.getRealBalanceNum());
            // A direct pick of a large stock asks for a count instead. For example, with
            // waitAllotSpecialValue 10 and RealBalanceNum 15 the dialog opens, while a balance of
            // 8 is picked at once.
            if (waitAllotSpecialValue > 0 && stock > 0 && stock > waitAllotSpecialValue) {
                showNumPickDialog(pickDetail);
                return;
            }
        }
        // All other cases submit the given quantity, subject to the balance check in pickByNum.
        pickByNum(pickDetail, quantity);
    }
    /**
     * 加载配置完成后需对配置做处理，供本界面使用，将播报开关合并
     */
    @Override
    protected void loadPickConfig() {
        super.loadPickConfig();
        // 本地默认语言环境，用于语音播报
        locale = getResources().getConfiguration().locale;
        // Goods and locator announcements are switched on separately.
        showSkuHint = settings.isEnableBatchPickSkuVoiceReport();
        showLocatorHint = settings.isEnableBatchPickLocVoiceReport();
        // Speech runs when either announcement is on.
        speakEnabled = showLocatorHint || showSkuHint;
        // The goods announcement mode is -1 unless goods announcements are on; for example,
        // locator-only speech gives -1.
        hintMode = speakEnabled && showSkuHint ? settings.getBatchPickVoiceReportType() : - 1;
    }
    /**
     * 是否为快速拣货模式
     *
     * @return 是/否
     */
    @Override
    protected boolean isQuickPickMode() {
        // Always reports quick mode for this screen.
        return true;
    }
    /**
     * 获取布局ID
     *
     * @return 布局ID
     */
    @Override
    protected int getLayoutId() {
        // The layout holds every view bound above, so any layout that replaces it needs the same
        // ids.
        return R.layout.activity_pick_single_detail;
    }
    /**
     * 提交拣货请求供子类实现初始化
     *
     * @param pickDetail 拣货明细
     * @param callback   拣货结果回调
     */
    protected abstract void submitPickRequest(PickDetail pickDetail, ResponseCallback<SubmitPickLocInvChangeResponse> callback);
    /**
     * 准备界面
     */
    @Override
    protected void prepareView() {
    }
}
