/*
 * Shows the exceptions left after a stock-in submit and lets the user retry the submit or leave
 * the screen. Callers go through launch, which puts the stock-in type and video record type in the
 * Intent and posts the lists as a sticky SendExceptionStockInDataEvent;
 * onSendExceptionStockInDataEvent copies them into fields and removes that event. onViewReady
 * reads the storage policy, turns handover exceptions into rows when no rows came in, builds
 * lookup maps keyed by apply id and fills the adapter. A retry picks an endpoint by stock-in type
 * and passes the result to handleSubmitResult, which either closes the screen with
 * FinishStockInEvent or posts SubmitStockInFailedEvent, whose subscriber here drops the applies
 * that no longer fail before the next retry.
 */
package com.valrabex.wms.android.module.biz.stock;

import com.valrabex.wms.android.event.stockin.GiveUpStockInDraftSucceedEvent;
import com.valrabex.wms.android.event.stockin.FinishStockInEvent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.stockin.SendExceptionStockInDataEvent;
import com.valrabex.wms.android.event.stockin.SubmitStockInFailedEvent;
import com.valrabex.wms.android.service2.StockInApi;
import com.valrabex.wms.android.service2.StockInRemoteImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.stock.ExceptionStockIn;
import com.valrabex.wms.android.model.stock.ExceptionStockInDeliveryHandover;
import com.valrabex.wms.android.model.stock.ExceptionStockInType;
import com.valrabex.wms.android.model.stock.StockInApply;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.model.stock.StockInType;
import com.valrabex.wms.android.model.stock.SubmitStockInResponse;
import com.valrabex.wms.android.model.storage.ProduceBatchForbiddenVerifyMode;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.video.wln.WLNVideoBizRecord;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 收货异常单。
 *
 */
public class ExceptionStockInActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.img_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_left)
    TextView mTvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.layout_right)
    View mLayoutRight;
    @BindView(R.id.tv_right)
    TextView mTvRight;

    @BindView(R.id.tv_summary)
    TextView mTvSummary;

    @BindView(R.id.layout_locator)
    View mLayoutLocator;
    @BindView(R.id.tv_locator)
    TextView mTvLocator;

    @BindView(R.id.rv_exception_list)
    RecyclerView mRvExceptionList;

    /**
     * Set in initServices to StockInRemoteImpl.getInstance(); every submit branch and the draft
     * discard call through it.
     */
    private StockInApi stockInRepository;

    /**
     * Created in initListeners and attached to mRvExceptionList; refreshAdapter uses it without a
     * null check, so it must exist before onViewReady reaches refreshAdapter.
     */
    private ExceptionStockInAdapter exceptionAdapter;

    /** 收货申请单列表 */
    private List<StockInApply> stockInApplies;
    /** 收货明细列表 */
    private List<StockInDetail> stockInDetails;
    /** 入库类型，默认正常单 */
    private int stockInType = StockInType.NORMAL.key;
    /** 视频录像类型 */
    private String videoRecordType;
    /** 视频录像列表（视频入库录像） */
    private List<WLNVideoBizRecord> videoRecords;

    // 收货申请单
    private Map<String, StockInApply> applyMap;
    // 收货明细列表，单号为key,List<StockInDetail> 收货明细
    private Map<String, List<StockInDetail>> applyDetailsMap;
    // 视频录像信息，单号为key,List<WLNVideoBizRecord> 录像集合
    private Map<String, List<WLNVideoBizRecord>> applyVideoRecordsMap;
    /** 收货异常列表 */
    private List<ExceptionStockIn> exceptionStockIns;
    /** 移交单异常信息 */
    private List<ExceptionStockInDeliveryHandover> deliveryHandovers;
    /** 是否开启以生产批次收货禁收校验 */
    private boolean produceBatchForbidden;
    /** 以生产批次禁收校验模式 */
    private int produceBatchVerifyMode;

    /** 是否存在校验模式为仅提醒的生产批次异常 */
    private boolean produceBatchRemindOnly;

    /**
     * 显示错误信息。
     *
     * @param message
     *          错误信息
     */
    private void showError(String message) {
        // Dismisses loading first; a null or empty message falls back to the generic error string.
        dismissLoading();
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(message) ? message : getString(R.string.wln_panda_error_msg), Toast.LENGTH_SHORT);
    }

    /**
     * 关闭界面并通知。
     */
    private void finishAndNotify() {
        // Used only after a successful draft discard: the screen finishes, then
        // GiveUpStockInDraftSucceedEvent tells other subscribers the drafts were given up.
        dismissLoading();
        finish();
        EventBus.getDefault().post(new GiveUpStockInDraftSucceedEvent());
    }

    /**
     * 仅展示移交单异常
     *
     * @param context
     *          应用上下文，不能为空
     * @param stockInType
     *          入库申请类型，不能为空
     * @param deliveryHandovers
     *          移交单异常信息
     */
    public static void startWithDeliveryHandovers(Context context, int stockInType, List<ExceptionStockInDeliveryHandover> deliveryHandovers) {
        // Passes null applies, details and exceptions, so onViewReady builds the rows from the
        // handovers; with no applies or details, a retry submits nothing.
        launch(context, stockInType, null, null, null, deliveryHandovers, null, null);
    }

    /**
     * 跳转到收货异常界面。
     *
     * @param context
     *          应用上下文
     * @param stockInType
     *          入库类型
     * @param stockInApplies
     *          入库申请单列表
     * @param stockInDetails
     *          收货明细列表
     * @param exceptionStockIns
     *          异常单
     */
    public static void startWithApplies(Context context, int stockInType, List<StockInApply> stockInApplies, List<StockInDetail> stockInDetails, List<ExceptionStockIn> exceptionStockIns) {
        // Same as startWithVideoRecords with no video record type or records, so a NORMAL or FAST
        // retry sends null video data.
        startWithVideoRecords(context, stockInType, stockInApplies, stockInDetails, exceptionStockIns, null, null);
    }

    /**
     * 跳转到收货异常界面。
     *
     * @param context
     *          应用上下文
     * @param stockInType
     *          入库类型
     * @param stockInApplies
     *          入库申请单列表
     * @param stockInDetails
     *          收货明细列表
     * @param exceptionStockIns
     *          异常单
     * @param videoRecordType
     *          视频录像类型
     * @param videoRecords
     *          视频录像列表（视频入库录像）
     */
    public static void startWithVideoRecords(Context context, int stockInType, List<StockInApply> stockInApplies, List<StockInDetail> stockInDetails, List<ExceptionStockIn> exceptionStockIns,
                                             String videoRecordType, List<WLNVideoBizRecord> videoRecords) {
        launch(context, stockInType, stockInApplies, stockInDetails, exceptionStockIns, null, videoRecordType, videoRecords);
    }

    /**
     * 跳转到收货异常界面。
     *
     * @param context
     *          应用上下文
     * @param stockInType
     *          入库类型
     * @param stockInApplies
     *          入库申请单列表
     * @param stockInDetails
     *          收货明细列表
     * @param exceptionStockIns
     *          异常单
     * @param deliveryHandovers
     *          移交单异常信息
     * @param videoRecordType
     *          视频录像类型
     * @param videoRecords
     *          视频录像列表（视频入库录像）
     */
    public static void launch(Context context, int stockInType, List<StockInApply> stockInApplies, List<StockInDetail> stockInDetails, List<ExceptionStockIn> exceptionStockIns,
                              List<ExceptionStockInDeliveryHandover> deliveryHandovers, String videoRecordType, List<WLNVideoBizRecord> videoRecords) {
        Intent intent = new Intent(context, ExceptionStockInActivity.class);
        // Only the type and the record type go in the Intent. The lists travel in the sticky
        // SendExceptionStockInDataEvent posted just after.
        intent.putExtra("stockInType", stockInType);
        intent.putExtra("videoRecordType", videoRecordType);

        // startActivity only schedules the launch, so the sticky post right after it still reaches
        // the new activity; EventBus keeps a sticky event and delivers it when a subscriber
        // registers, until onSendExceptionStockInDataEvent removes it.
        context.startActivity(intent);
        // 通过粘性事件传递数据
        EventBus.getDefault().postSticky(new SendExceptionStockInDataEvent(stockInApplies, stockInDetails, exceptionStockIns, deliveryHandovers, videoRecords));
    }

    /**
     * 移除入库申请相关数据
     *
     * @param stockInApply
     *          收货申请单
     */
    private void removeApply(StockInApply stockInApply) {
        // Drops one apply from stockInApplies and from all three lookup maps, and takes that
        // apply's video records out of videoRecords so a later retry does not send them. A null
        // apply does nothing.
        if (null == stockInApply) {
            return;
        }
        // The id is normalised to an empty string the same way buildLookupMaps keys it, so the map
        // removals hit the same entries.
        String applyCode = StringUtils.isNotEmpty(stockInApply.getApplyId()) ? stockInApply.getApplyId() : "";
        if (null != stockInApplies) {
            stockInApplies.remove(stockInApply);
        }
        if (null != applyMap) {
            applyMap.remove(applyCode);
        }
        if (null != applyDetailsMap) {
            applyDetailsMap.remove(applyCode);
        }
        if (null != applyVideoRecordsMap) {
            List<WLNVideoBizRecord> videoRecordList = applyVideoRecordsMap.remove(applyCode);
            // removeAll runs only when both lists have entries; records are matched by equals
            // against the shared videoRecords list.
            if (null != videoRecords && videoRecords.size() > 0 && null != videoRecordList && videoRecordList.size() > 0) {
                videoRecords.removeAll(videoRecordList);
            }
        }
    }

    /**
     * 从本地明细数据列表中删除关联的明细。
     *
     * @param stockInDetails
     *          本地明细列表
     */
    private void removeDetails(List<StockInDetail> stockInDetails) {
        // The parameter shadows the field: each given detail is removed by equals from
        // this.stockInDetails, the list that a retry submits.
        if (null == stockInDetails || stockInDetails.size() == 0) {
            return;
        }
        for (StockInDetail detail : stockInDetails) {
            if (null != this.stockInDetails) {
                this.stockInDetails.remove(detail);
            }
        }
    }

    /**
     * 按申请id列表删除关联的入库单
     *
     * @param applyIds
     *          收货申请单编号
     */
    private void removeApplies(List<String> applyIds) {
        if (null == applyIds || applyIds.size() == 0) {
            return;
        }
        for (String applyId : applyIds) {
            applyId = StringUtils.isNotEmpty(applyId) ? applyId : "";
            StockInApply stockInApply = null != applyMap ? applyMap.get(applyId) : null;
            // The apply and its detail list are looked up before removeApply runs, because
            // removeApply deletes the id from applyDetailsMap and the details could no longer be
            // found afterwards.
            List<StockInDetail> stockInDetails = null != applyDetailsMap ? applyDetailsMap.get(applyId) : null;
            removeApply(stockInApply);
            removeDetails(stockInDetails);
        }
    }

    /**
     * 刷新收货适配器。
     */
    private void refreshAdapter() {
        // Replaces the adapter's items with the current exceptionStockIns and redraws every row;
        // it is called after each change to that list.
        exceptionAdapter.setItems(exceptionStockIns);
        exceptionAdapter.notifyDataSetChanged();
    }

    /**
     * 更新异常列表统计信息。
     */
    private void updateSummary() {
        // A null list counts as zero; for example, three exception rows format the summary string
        // with 3.
        mTvSummary.setText(getString(R.string.stock_exception_stock, exceptionStockIns == null ? 0 : exceptionStockIns.size()));
    }

    /**
     * 提交收货申请
     */
    private void submitStockIn() {
        // Nothing is sent, and no loading or message is shown, unless both applies and details are
        // non-empty, so a launch with handovers only ignores retry.
        if (null == stockInApplies || stockInApplies.size() == 0 || null == stockInDetails || stockInDetails.size() == 0) {
            return;
        }
        showLoading();
        // Each branch calls a different endpoint for its type. The last argument is true when the
        // batch rule is off or when some batch exception is remind-only. A type with no branch,
        // such as PACK, submits nothing and dismisses the loading.
        if (StockInType.NORMAL.key == stockInType || StockInType.FAST.key == stockInType) {
            // NORMAL and FAST are the only types that send videoRecordType and videoRecords; the
            // other branches submit only applies and details.
            stockInRepository.submitStockInWithVideo(stockInApplies, stockInDetails, videoRecordType, videoRecords, !produceBatchForbidden || produceBatchRemindOnly,
                    new ResponseCallback<SubmitStockInResponse>(this) {
                        @Override
                        public void onSuccess(SubmitStockInResponse submitStockInResponse) {
                            handleSubmitResult(submitStockInResponse.getExceptionStockInList());
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            showSubmitError(errorMessage);
                        }
                    });
        } else if (StockInType.EXAMINE.key == stockInType) {
            stockInRepository.submitStockInByExamine(stockInApplies, stockInDetails, !produceBatchForbidden || produceBatchRemindOnly, new ResponseCallback<SubmitStockInResponse>(this) {
                        @Override
                        public void onSuccess(SubmitStockInResponse submitStockInResponse) {
                            handleSubmitResult(submitStockInResponse.getExceptionStockInList());
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            showSubmitError(errorMessage);
                        }
                    });
        } else if (StockInType.NO_APPLY.key == stockInType) {
            stockInRepository.submitStockInByNoAppointment(stockInApplies, stockInDetails, !produceBatchForbidden || produceBatchRemindOnly,
                    new ResponseCallback<SubmitStockInResponse>(this) {
                        @Override
                        public void onSuccess(SubmitStockInResponse submitStockInResponse) {
                            handleSubmitResult(submitStockInResponse.getExceptionStockInList());
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            showSubmitError(errorMessage);
                        }
                    });
        } else if (StockInType.PUZZLE_INFO.key == stockInType) {
            stockInRepository.submitStockInByPuzzleInfo(stockInApplies, stockInDetails, !produceBatchForbidden || produceBatchRemindOnly,
                    new ResponseCallback<SubmitStockInResponse>(this) {
                        @Override
                        public void onSuccess(SubmitStockInResponse submitStockInResponse) {
                            handleSubmitResult(submitStockInResponse.getExceptionStockInList());
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            showSubmitError(errorMessage);
                        }
                    });
        } else if (StockInType.ORIGIN_TRADE.key == stockInType) {
            stockInRepository.submitStockInByOriginTrade(stockInApplies, stockInDetails, !produceBatchForbidden || produceBatchRemindOnly,
                    new ResponseCallback<SubmitStockInResponse>(this) {
                        @Override
                        public void onSuccess(SubmitStockInResponse submitStockInResponse) {
                            handleSubmitResult(submitStockInResponse.getExceptionStockInList());
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            showSubmitError(errorMessage);
                        }
                    });
        } else if (StockInType.MULTI.key == stockInType) {
            // MULTI submits only the first apply's id and remark, together with all the details.
            StockInApply stockInApply = stockInApplies.get(0);
            stockInRepository.submitMultiPersonStockIn(stockInApply.getApplyId(), stockInDetails, stockInApply.getRemark(), !produceBatchForbidden || produceBatchRemindOnly,
                    new ResponseCallback<SubmitStockInResponse>(this) {
                        @Override
                        public void onSuccess(SubmitStockInResponse response) {
                            handleSubmitResult(response.getExceptionStockInList());
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            showSubmitError(errorMessage);
                        }
                    });
        } else {
            dismissLoading();
        }
    }

    /**
     * 展示错误信息
     *
     * @param errorMessage
     *         错误信息
     */
    private void showSubmitError(String errorMessage) {
        // Dismisses loading before the sound and toast; a null or empty message falls back to the
        // check-failed string.
        dismissLoading();
        String title = StringUtils.isNotEmpty(errorMessage) ? errorMessage : getString(R.string.stock_in_check_failed);
        // The scan sound here goes with failures. handleSubmitResult uses the warn sound on success.
        FeedbackUtils.notifyResult(ExceptionStockInActivity.this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(ExceptionStockInActivity.this, title, Toast.LENGTH_SHORT);
    }

    /**
     * 处理提交结果
     *
     * @param exceptions
     *         异常列表
     */
    private void handleSubmitResult(List<ExceptionStockIn> exceptions) {
        dismissLoading();
        // A null or empty list means every apply went through; any non-empty list counts as a
        // failure and replaces exceptionStockIns.
        if (null != exceptions && exceptions.size() > 0) {
            exceptionStockIns = exceptions;
            // Example: 3 applies with 3 exceptions give the full-failure message, while 3 applies
            // with 1 exception give the partial-failure message.
            if (stockInApplies.size() <= exceptionStockIns.size()) {
                showSubmitError(getString(R.string.stock_in_check_failed));
            } else {
                //部分收货
                showSubmitError(getString(R.string.stock_in_some_check_failed));
            }
            // The event carries the new list; onSubmitStockInFailedEvent uses it to prune the
            // applies that succeeded and to refresh the summary and rows.
            EventBus.getDefault().post(new SubmitStockInFailedEvent(exceptionStockIns));
        } else {
            // On success the screen finishes and FinishStockInEvent lets other subscribers learn
            // that the stock-in completed.
            FeedbackUtils.notifyResult(ExceptionStockInActivity.this, FeedbackUtils.SOUND_WARN);
            FeedbackUtils.showToastRes(ExceptionStockInActivity.this, R.string.stock_in_check_success, Toast.LENGTH_SHORT);
            finish();
            EventBus.getDefault().post(new FinishStockInEvent());
        }
    }

    /**
     * 构建申请单、申请单明细查找映射关系。
     */
    private void buildLookupMaps() {
        // Rebuilds all three maps from scratch on each call; any apply, detail or record without
        // an id shares the empty-string key.
        applyMap = new HashMap<>(16);
        applyDetailsMap = new HashMap<>(16);
        applyVideoRecordsMap = new HashMap<>();
        if (null != stockInApplies && stockInApplies.size() > 0) {
            for (StockInApply stockInApply : stockInApplies) {
                String applyCode = StringUtils.isNotEmpty(stockInApply.getApplyId()) ? stockInApply.getApplyId() : "";
                applyMap.put(applyCode, stockInApply);
            }
        }
        if (null != stockInDetails && stockInDetails.size() > 0) {
            // Details are grouped under their apply id; for example, details with ids A, A, B give
            // {A: [d1, d2], B: [d3]}. Video records are grouped the same way by bill id.
            for (StockInDetail stockInDetail : stockInDetails) {
                String applyCode = StringUtils.isNotEmpty(stockInDetail.getApplyId()) ? stockInDetail.getApplyId() : "";
                List<StockInDetail> currentDetails = applyDetailsMap.get(applyCode);
                if (currentDetails == null) {
                    currentDetails = new ArrayList<>();
                    applyDetailsMap.put(applyCode, currentDetails);
                }
                currentDetails.add(stockInDetail);
            }
        }
        if (null != videoRecords && videoRecords.size() > 0) {
            for (WLNVideoBizRecord videoBizRecord : videoRecords) {
                String applyCode = StringUtils.isNotEmpty(videoBizRecord.getBillId()) ? videoBizRecord.getBillId() : "";
                List<WLNVideoBizRecord> currentVideos = applyVideoRecordsMap.get(applyCode);
                if (currentVideos == null) {
                    currentVideos = new ArrayList<>();
                    applyVideoRecordsMap.put(applyCode, currentVideos);
                }
                currentVideos.add(videoBizRecord);
            }
        }
        // Copies each exception's draft id onto the apply with the same id, and skips exceptions
        // with no matching apply; applyMap must be filled above first.
        if (null != exceptionStockIns && exceptionStockIns.size() > 0) {
            for (ExceptionStockIn exceptionStockIn : exceptionStockIns) {
                String applyCode = StringUtils.isNotEmpty(exceptionStockIn.getApplyId()) ? exceptionStockIn.getApplyId() : "";
                StockInApply stockInApply = applyMap.get(applyCode);
                if (stockInApply != null) {
                    stockInApply.setDraftId(exceptionStockIn.getDraftId());
                }
            }
        }
    }

    /**
     * 转换移交单为本地的异常信息
     */
    private void convertHandoversToExceptions() {
        // 异常列表为空时先初始化
        if (null == exceptionStockIns) {
            // onViewReady calls this only when exceptionStockIns is null, so the list is created
            // here. Each handover gives one row carrying just the apply id, apply code and
            // message, with type and draft id left unset here.
            exceptionStockIns = new ArrayList<>();
        }
        for (ExceptionStockInDeliveryHandover handover : deliveryHandovers) {
            ExceptionStockIn exceptionStockIn = new ExceptionStockIn();
            exceptionStockIn.setApplyId(handover.getApplyId());
            exceptionStockIn.setApplyCode(handover.getApplyCode());
            exceptionStockIn.setMsg(handover.getMsg());
            exceptionStockIns.add(exceptionStockIn);
        }
    }

    /**
     * 丢弃草稿
     */
    private void discardDrafts() {
        // The discard call carries no ids. On success the screen closes through finishAndNotify;
        // on failure the error is shown as a toast and the screen stays open.
        showLoading();
        stockInRepository.giveUpStockInDraft(new ResponseCallback<BaseResponse>(ExceptionStockInActivity.this) {

            @Override
            public void onSuccess(BaseResponse response) {
                finishAndNotify();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                showError(errorMessage);
            }
        });
    }

    @Override
    protected void onPrimaryKeyUp() {
        // Releasing the primary key acts as a tap on the left layout, but only when that layout is
        // visible, enabled and clickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // Releasing the secondary key taps the right layout under the same checks; while loading,
        // onLoadingShown has made it unclickable, so the key cannot start a second submit.
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Blocks taps on the right layout while a request runs; retry also returns early while
        // loading is showing.
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        // Restores the clickability that onLoadingShown turned off.
        mLayoutRight.setClickable(true);
    }

    @OnClick(R.id.layout_left)
    public void back() {
        onBackPressed();
    }

    @Override
    protected void onViewReady() {
        // 获取是否支持以生产批次收货禁收
        StoragePolicy storagePolicy = storageStore.getStoragePolicy();
        // With no policy, the rule counts as off and the verify mode as FORCE_FORBID.
        produceBatchForbidden = (null != storagePolicy && storagePolicy.getEnableProduceBatchForbiddenReceiveRule());
        produceBatchVerifyMode = null != storagePolicy ? storagePolicy.getProduceBatchForbiddenReceiveVerify() : ProduceBatchForbiddenVerifyMode.FORCE_FORBID.key;
        if (null != exceptionAdapter) {
            // Rows show their detail only for the NORMAL type.
            exceptionAdapter.setShowDetail(StockInType.NORMAL.key == stockInType);
        }
        // 适配移交单异常信息
        if (null != deliveryHandovers && deliveryHandovers.size() > 0 && null == exceptionStockIns) {
            // Handovers become rows only when no exception list arrived, so a launch carrying both
            // keeps only the exceptions.
            convertHandoversToExceptions();
        }
        // The loop stops at the first produce-batch exception in ONLY_REMIND mode. Once set,
        // produceBatchRemindOnly is never reset in this class, and every later submit passes true
        // as its last argument.
        if (null != exceptionStockIns && exceptionStockIns.size() > 0) {
            for (ExceptionStockIn exceptionStockIn : exceptionStockIns) {
                if (exceptionStockIn.getType() == ExceptionStockInType.PRODUCE_BATCH_EXCEPTION.key && produceBatchVerifyMode == ProduceBatchForbiddenVerifyMode.ONLY_REMIND.key) {
                    produceBatchRemindOnly = true;
                    break;
                }
            }
        }
        // buildLookupMaps must run before onSubmitStockInFailedEvent reads applyMap, and
        // refreshAdapter needs the adapter created in initListeners.
        updateSummary();
        buildLookupMaps();
        refreshAdapter();
    }

    @Override
    protected void initServices() {
        super.initServices();
        stockInRepository = StockInRemoteImpl.getInstance();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        mLayoutLeft.setVisibility(View.VISIBLE);
        mTvLeft.setText(R.string.common_back);
        mTvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(R.string.exception_stock_in);
        mTvTitle.setVisibility(View.VISIBLE);

        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.retry);
        // Only the label is hidden for PACK: the right layout stays visible and clickable, and any
        // submit for PACK ends in the final branch of submitStockIn, which only dismisses loading.
        mTvRight.setVisibility(stockInType == StockInType.PACK.key ? View.GONE : View.VISIBLE); // 打包不显示重试
    }

    @Override
    protected void initListeners() {
        mRvExceptionList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvExceptionList.setHasFixedSize(true);
        exceptionAdapter = new ExceptionStockInAdapter(this);
        mRvExceptionList.setAdapter(exceptionAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exception_stock_in;
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // 登录后直接关闭界面
        finish();
    }

    @Override
    protected void initViews() {
        Intent i = getIntent();
        if (null != i) {
            // Missing extras default to the NORMAL type and a null video record type.
            stockInType = i.getIntExtra("stockInType", StockInType.NORMAL.key);
            videoRecordType = i.getStringExtra("videoRecordType");
        }
    }

    @Override
    public void onBackPressed() {
        // 存在草稿时，退出前先丢弃草稿
        if (null != exceptionStockIns && exceptionStockIns.size() > 0) {
            // A draft exists when any row has a non-empty draft id; only then is the server asked
            // to discard drafts before the screen closes.
            boolean hasDrafts = false;
            for (ExceptionStockIn stockIn : exceptionStockIns) {
                if (StringUtils.isNotEmpty(stockIn.getDraftId())) {
                    hasDrafts = true;
                    break;
                }
            }
            if (hasDrafts) {
                // 丢弃草稿
                discardDrafts();
            } else {
                // 没有草稿
                finish();
                // Every exit path posts GiveUpStockInDraftSucceedEvent after finish, so listeners
                // learn the screen closed whichever branch ran.
                EventBus.getDefault().post(new GiveUpStockInDraftSucceedEvent());
            }
        } else {
            // 没有异常单
            finish();
            EventBus.getDefault().post(new GiveUpStockInDraftSucceedEvent());
        }
    }

    @Subscribe(sticky = true)
    public void onSendExceptionStockInDataEvent(SendExceptionStockInDataEvent stockInBundle) {
        // Takes the lists as given and removes the sticky event, so it is not delivered again with
        // stale data to a later subscriber.
        if (null != stockInBundle) {
            stockInApplies = stockInBundle.getApplies();
            stockInDetails = stockInBundle.getDetails();
            exceptionStockIns = stockInBundle.getExceptions();
            deliveryHandovers = stockInBundle.getDeliveryHandovers();
            videoRecords = stockInBundle.getVideoRecords();
            EventBus.getDefault().removeStickyEvent(stockInBundle);
        }
    }

    @Subscribe
    public void onSubmitStockInFailedEvent(SubmitStockInFailedEvent copy) {
        // The event's list replaces the rows. Example: applies A, B, C with an exception for B
        // leave applyIds as [A, C]; removeApplies then drops A and C with their details and
        // videos, so the next retry resubmits only B.
        this.exceptionStockIns = copy.getExceptions();
        // handleSubmitResult posts this event only with a non-empty list, so this check passes for
        // those posts.
        if (null != this.exceptionStockIns && this.exceptionStockIns.size() != 0) {
            List<String> applyIds = new ArrayList<>();
            if (null != stockInApplies && stockInApplies.size() > 0) {
                for (StockInApply stockInApply : stockInApplies) {
                    String applyId = StringUtils.isNotEmpty(stockInApply.getApplyId()) ? stockInApply.getApplyId() : "";
                    applyIds.add(applyId);
                }
            }
            for (ExceptionStockIn exceptionStockIn : this.exceptionStockIns) {
                String applyId = StringUtils.isNotEmpty(exceptionStockIn.getApplyId()) ? exceptionStockIn.getApplyId() : "";
                // remove drops one matching id per exception; the apply still failing then gets
                // the new draft id copied onto it.
                applyIds.remove(applyId);
                StockInApply stockInApply = applyMap.get(applyId);
                if (stockInApply != null) {
                    stockInApply.setDraftId(exceptionStockIn.getDraftId());
                }
                // 仅提醒模式下的生产批次禁收异常
                if (exceptionStockIn.getType() == ExceptionStockInType.PRODUCE_BATCH_EXCEPTION.key
                        && produceBatchVerifyMode == ProduceBatchForbiddenVerifyMode.ONLY_REMIND.key) {
                    produceBatchRemindOnly = true;
                }
            }
            removeApplies(applyIds);
            updateSummary();
            refreshAdapter();
        }
    }

    @OnClick(R.id.layout_right)
    public void retry() {
        // Ignores taps while a request is in flight, so a second tap cannot submit twice.
        if (isLoadingShowing()) {
            return;
        }
        submitStockIn();
    }
}
