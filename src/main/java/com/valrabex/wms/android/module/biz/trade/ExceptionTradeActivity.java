/*
 * Shows a list of exception trades and lets the operator either ignore them or confirm them with
 * the server. The static starters put the status and flags into the Intent, start the activity and
 * post the trade list as a sticky ExceptionTradeListEvent, which the sticky subscriber stores and
 * then removes. onViewReady fills the summary and list, and toggle decides whether a target
 * locator is needed. That locator can come from the owner's default, a typed code (tried first as
 * a defective-mode locator, then as a container), the selector screen, or change events.
 * Confirming sends suspend and intercept trades with their outer status, and optionally their
 * video records, then shows any trades the server still reports as unhandled. Leaving the screen
 * posts ConfirmExceptionTradeEvent or IgnoreExceptionTradeEvent.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.video.monitor.VideoMonitorManager;
import com.valrabex.wms.android.service2.ContainerService;
import com.valrabex.wms.android.service2.ContainerServiceImpl;
import com.valrabex.wms.android.service2.LocatorApi;
import com.valrabex.wms.android.service2.LocatorApiImpl;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.ContainerTurnoverText;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.event3.ChangeContainerEvent;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;
import com.valrabex.wms.android.event.trade.ExceptionTradeListEvent;
import com.valrabex.wms.android.event.trade.ConfirmExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.IgnoreExceptionTradeEvent;
import com.valrabex.wms.android.model.equipment.Container;
import com.valrabex.wms.android.model.equipment.ContainerTurnover;
import com.valrabex.wms.android.model.equipment.ContainerTurnoverBusinessType;
import com.valrabex.wms.android.model.equipment.GetContainerTurnoverResponse;
import com.valrabex.wms.android.model.storage.GetLocatorResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.trade.ConfirmExceptionTradeListResponse;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.trade.ExceptionTradeType;
import com.valrabex.wms.android.model.trade.GetIsNeedReturnPickInvResponse;
import com.valrabex.wms.android.model.trade.TradeStatus;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.video.BaseVideoBizRecord;
import com.valrabex.wms.android.model.video.VideoMonitorType;
import com.valrabex.wms.android.model.video.wln.WLNVideoBizRecord;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.storage.LocatorSelectorActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 异常单界面
 */
public class ExceptionTradeActivity extends BaseActivity {

    /**
     * Set in initServices. They serve locator lookups, container turnover lookups and the trade
     * calls that check the return need and confirm the list.
     */
    private LocatorApi locatorService;
    private ContainerService containerService;
    private TradeRemoteApi tradeService;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.layout_left)
    View mLayoutLeft;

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

    @BindView(R.id.rv_exception_trade_list)
    RecyclerView mRvExceptionTradeList;

    /**
     * 是否需要选择库位
     */
    private boolean needLocator = false;

    /**
     * 选择的库位
     */
    private Locator locator;

    /**
     * 选择库位的布局
     */
    @BindView(R.id.layout_locator)
    View mLayoutLocator;

    /**
     * 选择库位的货主
     */
    private String ownerId;

    /**
     * 选择库位文本显示框
     */
    @BindView(R.id.tv_locator)
    TextView mTvLocator;

    /**
     * 框布局
     */
    @BindView(R.id.layout_basket)
    View mLayoutBasket;

    /**
     * 框号
     */
    @BindView(R.id.tv_basket_no)
    TextView mTvBasketNo;

    /*
     * 状态
     * */
    private int status;

    /**
     * 展示框号
     */
    private boolean showBasket = false;

    /**
     * 需要去提交
     */
    private boolean needCommitFlag =true;


    /**
     * Built in initListeners with the showBasket value read from the Intent, so later changes to
     * showBasket do not reach it. refreshList pushes exceptionTrades into it.
     */
    private ExceptionTradeAdapter tradeAdapter;

    /**
     * 异常单列表
     */
    private List<ExceptionTrade> exceptionTrades;

    /**
     * 布局库位选择输入框
     */
    @BindView(R.id.ll_locator_filter)
    View mLayoutLocatorFilter;

    /**
     * 输入库位号码
     */
    @BindView(R.id.et_locator_code)
    ExecutableEditText mEtLocatorCode;

    /**
     * 库位号码
     */
    private String locatorCodeInput;


    /**
     * 是否可以返回
     */
    private boolean couldReturn =true;

    /**
     * 开启音视频
     */
    private boolean videoEnabled;

    /**
     * 框号
     */
    private String basketNo;

    /**
     * 视频监控视图名
     */
    private String viewName;

    /**
     * 视频监控管理器
     */
    private VideoMonitorManager videoMonitor;

    /**
     * 音视频记录类型
     */
    private String wlnVideoRecordType;

    /**
     * 视频记录
     */
    private List<WLNVideoBizRecord> videoRecords;

    /**
     * Plain start with no basket column and no video monitoring: the view name, record type and
     * video records are all null.
     */
    public static void start(final Context context,final Integer status , List<ExceptionTrade> exceptionTrades , boolean isNeedCommit) {
        startInternal(context, status, exceptionTrades,  isNeedCommit, false, null, null, null);
    }

    /**
     * A non-empty viewName turns on WLN monitoring in initVideoMonitor. The record type is passed
     * on to the confirm call, and the records travel in the sticky event rather than in the
     * Intent.
     */
    public static void startWithVideo(final Context context,final Integer status , final List<ExceptionTrade> exceptionTrades ,final  boolean isNeedCommit, String viewName, String recordType, List<WLNVideoBizRecord> videoRecords) {
        startInternal(context, status, exceptionTrades, isNeedCommit, false, viewName, recordType, videoRecords);
    }


    public static void startWithBasket(final Context context,final Integer status ,final List<ExceptionTrade> exceptionTrades ,  boolean isNeedCommit ,boolean isShowBasket) {
        startInternal(context, status, exceptionTrades,  isNeedCommit, isShowBasket, null, null, null);
    }

    /**
     * The trade list is not put in the Intent. It is posted as a sticky event right after
     * startActivity, so the new activity's sticky subscriber receives it. isCouldReturn and
     * basketNo are not set here, so initViews falls back to true and null.
     */
    public static void startInternal(final Context context,final Integer status,final List<ExceptionTrade> exceptionTrades ,final  boolean isNeedCommit ,boolean isShowBasket , String viewName, String recordType, List<WLNVideoBizRecord> videoRecords) {
        Intent intent = new Intent(context, ExceptionTradeActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("isNeedCommit", isNeedCommit);
        intent.putExtra("isShowBasket" ,isShowBasket);
        intent.putExtra("view_name", viewName);
        intent.putExtra("wlnVideoRecordType", recordType);
        context.startActivity(intent);
        EventBus.getDefault().postSticky(new ExceptionTradeListEvent(exceptionTrades, videoRecords));
    }


    /**
     * Sets neither isNeedCommit nor isShowBasket, so they default to true and false. The event
     * carries no video records.
     */
    public static void startForReturn(final Context context, final Integer status ,boolean isCouldReturn, final List<ExceptionTrade> exceptionTrades ,final String basketNo){
        Intent intent = new Intent (context, ExceptionTradeActivity.class);
        intent.putExtra("status",status);
        intent.putExtra("isCouldReturn" ,isCouldReturn);
        intent.putExtra("basketNo" ,basketNo);
        context.startActivity(intent);
        EventBus.getDefault().postSticky(new ExceptionTradeListEvent(exceptionTrades));
    }


    @Override
    protected void initServices() {
        super.initServices();
        locatorService = LocatorApiImpl.getInstance();
        containerService = ContainerServiceImpl.getInstance();
        tradeService = TradeRepositoryImpl.getInstance();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.colorRed));
        mTvLeft.setText(R.string.btn_ignore);
        mTvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.title_exception_trades);
        mTvTitle.setVisibility(View.VISIBLE);
        // The confirm button is shown only when a status was passed in; initViews uses -1 when the
        // extra is missing. toggle later sets the right layout's visibility again from the trade
        // types.
        if(needCommitFlag) {
            mTvRight.setText(R.string.btn_confirm);
            mLayoutRight.setVisibility(status != -1 ? View.VISIBLE : View.GONE);
            mTvRight.setVisibility(status != -1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void initListeners() {
        mRvExceptionTradeList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvExceptionTradeList.setHasFixedSize(true);
        tradeAdapter = new ExceptionTradeAdapter(this,showBasket);
        mRvExceptionTradeList.setAdapter(tradeAdapter);

        mEtLocatorCode.setExecutableArea(2);
        mEtLocatorCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onContentChanged(EditText editText) {
            }

            @Override
            public void onExecute(EditText executable) {
                readLocatorCodeInput();
            }
        });
        // Done or Enter from the soft keyboard takes the same path as the field's execute action.
        mEtLocatorCode.setOnEditorActionListener((textView, i, keyEvent) -> onEditorAction(textView, i, keyEvent));
    }

    /**
     * 读取输入的库位号码并根据输入过滤库位
     */
    private void readLocatorCodeInput() {
        // The field is cleared so the next scan starts empty. The trimmed value stays in
        // locatorCodeInput, because the container fallback reuses it after the locator lookup.
        locatorCodeInput = mEtLocatorCode.getText() != null ? mEtLocatorCode.getText().toString().trim() : null;
        mEtLocatorCode.setText(null);
        hideKeyboard(mEtLocatorCode);
        //查询库位
        if(StringUtils.isNotEmpty(locatorCodeInput)){
            queryLocatorByCode();
        }
    }

    /**
     * 查询容器
     * @param containerCode 容器编号
     */
    private void queryContainer(String containerCode){
        // An empty code returns before the loading indicator is shown, so nothing needs
        // dismissing.
        if(StringUtils.isEmpty(containerCode)){
            return;
        }
        showLoading();
        // The error path passes null, so the user sees the default load-container message instead
        // of the server's reason.
        containerService.queryContainerTurnovers(containerCode, false, false,
                new ResponseCallback<GetContainerTurnoverResponse>(ExceptionTradeActivity.this) {
                    @Override
                    public void onError(int key, String reason) {
                        onContainerQueryFailed(null);
                    }

                    @Override
                    public void onSuccess(GetContainerTurnoverResponse response) {
                        onContainerLoaded(response.getContainerTurnover());
                    }
                });
    }

    /**
     * 容器查询结果
     */
    private void onContainerLoaded(ContainerTurnover containerTurnover){
        dismissLoading();

        if(containerTurnover == null){
            onContainerQueryFailed(null);
            return;
        }

        // Only CONTAINER_STORAGE is passed as the allowed business type. An empty description is
        // treated as usable, and the container's id and code then become the target locator.
        List<Integer>  types = new ArrayList<>();
        types.add(ContainerTurnoverBusinessType.CONTAINER_STORAGE.key);
        String containerTurnOverMsg = ContainerTurnoverText.describeTurnover(this, containerTurnover, types, null);
        if(StringUtils.isEmpty(containerTurnOverMsg)){
            //容器可用作库位
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            locator =  new Locator(containerTurnover.getContainerId(),containerTurnover.getContainerCode());
            setLocator();
        }else{
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastMessage(this, containerTurnOverMsg, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 容器查询失败
     */
    private void onContainerQueryFailed(String reason){
        // A null or empty reason falls back to the generic load-container error text.
        dismissLoading();
        //查询容器失败
        String message = StringUtils.isNotEmpty(reason) ? reason : getString(R.string.msg_error_load_container);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    /**
     * 按货主查询默认库位
     */
    private void loadLocatorByOwner() {
        // ownerId comes from the first trade in the list. updateLocatorViews calls this every time
        // a locator is needed, so any earlier choice is replaced by the owner's default once it
        // loads.
        showLoading();
        locatorService.fetchNonDefectiveLocator(ownerId, new ResponseCallback<GetLocatorResponse>(this) {

            @Override
            public void onError(int key, String reason) {
                onLocatorLoadFailed(reason);
            }

            @Override
            public void onSuccess(GetLocatorResponse response) {
                onLocatorLoaded(response.getLocator());
            }

        });

    }

    /**
     * 查询默认库位失败
     */
    private void onLocatorLoadFailed(String reason) {
        // Clearing the locator makes setLocator show the select hint instead of a stale code. The
        // reason is not shown to the user.
        dismissLoading();
        locator = null ;
        setLocator();
    }

    /**
     * The parameter hides the field of the same name, which is why the field is assigned through
     * the qualified this.
     */
    private void onLocatorLoaded(Locator locator) {
        dismissLoading();
        if (locator == null) {
            onLocatorLoadFailed(null);
            return;
        }
        ExceptionTradeActivity.this.locator = locator;
        setLocator();
    }

    /*
     * 判断是否需要去选择库位
     * */
    private void checkNeedReturnPickInv() {
        if(exceptionTrades == null || exceptionTrades.size() == 0){
            return;
        }
        showLoading();

        // Only non-empty trade ids are sent. For example, ids A, empty and B give [A, B]. When
        // every id is empty, the answer is false locally and no request is made.
        List<String> baseTradeIds = new ArrayList<>();

        for(ExceptionTrade exceptionTrade :exceptionTrades){
            String baseTradeId = exceptionTrade.getTradeId() ;
            if(StringUtils.isEmpty(baseTradeId)){
                continue ;
            }
            baseTradeIds.add(baseTradeId);
        }

        if(baseTradeIds.size()==0){
           // Called directly, this still dismisses the loading indicator shown just above.
           onCheckReturnResult(false);
        }else{
            tradeService.loadIsNeedReturnPickInvForList(baseTradeIds ,status, new ResponseCallback<GetIsNeedReturnPickInvResponse>(ExceptionTradeActivity.this) {
                @Override
                public void onError(int key, String reason) {
                    onCheckReturnFailed(reason);
                }

                @Override
                public void onSuccess(GetIsNeedReturnPickInvResponse response) {
                    onCheckReturnResult(response.getIsNeedReturn());
                }
            });
        }

    }

    /**
     * 查询是否需要退回失败
     */
    private void onCheckReturnFailed(String reason) {
        // A failed check is treated as "no locator needed", so confirm can go ahead without one.
        dismissLoading();
        needLocator = false ;
        updateLocatorViews();
    }

    private void onCheckReturnResult(boolean needReturn) {
        dismissLoading();
        needLocator = (needReturn);
        updateLocatorViews();
    }

    /**
     * 根据库位号码查询库位信息
     */
    private void queryLocatorByCode() {
        // Searches only defective-use-mode locators, with no owner filter.
        showLoading();
        List<Integer> locatorUseModes = new ArrayList<>();
        locatorUseModes.add(LocatorUseMode.DEFECTIVE.key);
        locatorService.fetchLocatorByUseModes(locatorCodeInput ,null,locatorUseModes,new ResponseCallback<GetLocatorResponse>(ExceptionTradeActivity.this){

            @Override
            public void onError(int i, String s) {
                // The failure shows the server's reason, or else the default container error text.
                onContainerQueryFailed(s);
            }

            @Override
            public void onSuccess(GetLocatorResponse response) {
                onLocatorByCodeLoaded(response.getLocator());
            }
        });
    }

    private void onLocatorByCodeLoaded(Locator subLocator) {
        dismissLoading();
        // A null result is not shown as an error. The same input is tried as a container code, so
        // a scanned container can also serve as the target.
        if(subLocator ==null){
            //根据库位号码查询失败,有可能是容器库位 ; 查询容器
            queryContainer(locatorCodeInput);
            return;
        }
        //查询成功
        this.locator = subLocator  ;
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        setLocator();
    }

    @OnClick(R.id.layout_locator)
    public void chooseLocator() {
        List<Integer> locatorUseModes = new ArrayList<>();
        locatorUseModes.add(LocatorUseMode.DEFECTIVE.key);
        List<Integer> containerTurnoverBusinessTypes = new ArrayList<>();
        containerTurnoverBusinessTypes.add(ContainerTurnoverBusinessType.CONTAINER_STORAGE.key);
        // Preselects the current locator id and limits choices to defective locators and storage
        // containers. A choice that arrives as ChangeLocatorEvent or ChangeContainerEvent is
        // handled by the subscribers further down.
        LocatorSelectorActivity.launch(this, null, locator != null ? locator.getLocatorId() : null, true, true, null, locatorUseModes, containerTurnoverBusinessTypes , null );
    }

    @OnClick(R.id.layout_right)
    public void confirm() {
        // Taps are ignored while a request runs. onLoadingShown also makes this layout
        // unclickable.
        if (isLoadingShowing()) {
            return;
        }
        // When a locator is needed, it must have both an id and a code. One that was built from a
        // container without a code is rejected here.
        if (needLocator && (locator == null || StringUtils.isEmpty(locator.getLocatorId()) || StringUtils
                .isEmpty(locator.getLocatorCode()))) {
            FeedbackUtils.showToastRes(this, R.string.msg_no_locator, Toast.LENGTH_SHORT);
            return;
        }
        commitExceptionTrades();
    }

    private void commitExceptionTrades() {

        // LinkedHashMap keeps list order and holds one entry per trade id. For example, trade T1
        // SUSPEND with status 3, then T2 SN_INCOMPLETE, then T1 INTERCEPT with status 5 give
        // {T1=5}: T2 is skipped by type, and the later T1 overwrites the status.
        Map<String,Integer>  orderIdOutStatusMap = new LinkedHashMap<>();

        // An empty list returns before the loading indicator is shown, so the screen stays as it
        // is.
        if(exceptionTrades == null || exceptionTrades.size() == 0){
            return;
        }
        for (ExceptionTrade exceptionTrade  : exceptionTrades){
            if(!(ExceptionTradeType.SUSPEND.key == exceptionTrade.getType() || ExceptionTradeType.INTERCEPT.key == exceptionTrade.getType())){
               continue;
            }
            String tradeId  =  exceptionTrade .getTradeId();
            Integer outStatus = exceptionTrade.getOuterStatus();
            if(StringUtils.isEmpty(tradeId) || outStatus == null){
                continue;
            }
            orderIdOutStatusMap.put(tradeId, outStatus );
        }

        // With nothing to send, the result is treated as full success: a toast, finish and the
        // confirm event.
        if(orderIdOutStatusMap.size() == 0){
            handleCommitResult(null);
            return ;
        }
        showLoading();
        // Without a chosen locator the id is sent as null. confirm allows this only when
        // needLocator is false.
        String targetLocatorId = locator != null ? locator.getLocatorId() : null;

        List<WLNVideoBizRecord> wlnVideoBizRecords = null;
        // Each sent trade's recording is ended before its WLN record is read, so the collected
        // record covers the whole session. The list stays null when no record is found.
        if (videoEnabled && videoMonitor != null) {
            for (String tradeId : orderIdOutStatusMap.keySet()) {
                // 处理不同类型的音视频记录
                videoMonitor.endRecord(tradeId);
                BaseVideoBizRecord baseRecord = videoMonitor.getRecord(VideoMonitorType.WLN.type, tradeId);
                if (baseRecord instanceof WLNVideoBizRecord) {
                    if (wlnVideoBizRecords == null) {
                        wlnVideoBizRecords = new ArrayList<>();
                    }
                    wlnVideoBizRecords.add((WLNVideoBizRecord) baseRecord);
                }
            }
        }

        tradeService.confirmExceptionTradeList(orderIdOutStatusMap,status, targetLocatorId, wlnVideoRecordType, wlnVideoBizRecords ,new ResponseCallback<ConfirmExceptionTradeListResponse>(ExceptionTradeActivity.this){
            @Override
            public void onError(int key, String reason) {
                onCommitFailed(reason);
            }

            @Override
            public void onSuccess(ConfirmExceptionTradeListResponse response) {
               handleCommitResult(response.getExceptionTradeList());
            }
        });

    }

    /**
     * The list is refreshed after the message, so it shows whatever handleCommitResult has just
     * stored in exceptionTrades.
     */
    private void onCommitFailed(String reason) {
        dismissLoading();
        String message = StringUtils.isNotEmpty(reason) ? reason : getString(R.string.msg_no_exception_trade_err);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
        refreshList();
    }

    private void handleCommitResult(List<ExceptionTrade> subExceptionTrades) {

        dismissLoading();

        // Trades the server returns replace the local list. The same count or more means nothing
        // was handled, and fewer means partial success. For example, 5 sent with 2 returned shows
        // the partial message.
        if(subExceptionTrades != null && subExceptionTrades.size()>0){
            //仍有未处理的异常单
            if (exceptionTrades.size() <=subExceptionTrades.size()){
                exceptionTrades = subExceptionTrades;
                onCommitFailed(getString(R.string.msg_no_exception_trade_err));
            }else {
                //部分异常单处理成功
                exceptionTrades = subExceptionTrades;
                onCommitFailed(getString(R.string.msg_no_exception_trade_handled_part));
            }
        }else {
            // Full success finishes the screen, then posts the confirm event with the list as it
            // stood before the call.
            FeedbackUtils.showToastRes(this, R.string.msg_no_exception_trade_ok, Toast.LENGTH_SHORT);
            finish();
            //通知异常单已处理
            EventBus.getDefault().post(new ConfirmExceptionTradeEvent(exceptionTrades));
        }
    }

    /**
     * Always returns true, so every editor action is consumed, not only Done or Enter.
     */
    private boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (EditorInfo.IME_ACTION_DONE == actionId || (keyEvent != null && KeyEvent.ACTION_UP == keyEvent.getAction()
                && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode())) {
            readLocatorCodeInput();
        }
        return true;
    }

    private void hideSoftInput2() {
        hideSoftInputFrom(mEtLocatorCode);
    }

    private void refreshList() {
        tradeAdapter.setTrades(exceptionTrades);
        tradeAdapter.notifyDataSetChanged();
    }

    /**
     * A null list shows a count of 0.
     */
    private void updateSummary() {
        mTvSummary.setText(getString(R.string.title_exception_trades_summary_x, exceptionTrades == null ?
                0 : exceptionTrades.size()));
    }

    private void updateBasket() {
        // The basket row appears only when startForReturn supplied a basket number.
        mLayoutBasket.setVisibility(StringUtils.isEmpty(this.basketNo) ? View.GONE : View.VISIBLE);
        mTvBasketNo.setText(this.basketNo);
    }

    /**
     * Shows the locator row and the code input together. When a locator is needed, it focuses the
     * input for scanning and loads the owner's default locator.
     */
    private void updateLocatorViews() {
        mLayoutLocator.setVisibility(needLocator ? View.VISIBLE : View.GONE);
        mLayoutLocatorFilter.setVisibility(needLocator ? View.VISIBLE : View.GONE);
        if(needLocator){
            mEtLocatorCode.requestFocus();
            loadLocatorByOwner();
        }
    }

    private void setLocator() {
        // A null locator gives an empty code, which shows the select hint.
        String locatorCode =  locator!=null ? locator.getLocatorCode():"";
        if(StringUtils.isNotEmpty(locatorCode)){
            mTvLocator.setText(locatorCode);
            mTvLocator.setHint(null);
        }else {
            mTvLocator.setText(null);
            mTvLocator.setHint(R.string.text_locator_select);
        }
    }


    /**
     * Counts intercept and SN-incomplete trades. For PICK or BULK_SEND with at least one
     * intercept, the server decides if a locator is needed. For EXAMINE, PACK, WEIGHT or SEND with
     * an intercept, it is needed without asking. Otherwise it is not.
     */
    private void toggle() {
        // 统计拦截异常单与SN不完整异常单的数量
        int in = 0, snIncomplete = 0 ;
        if (exceptionTrades !=null && exceptionTrades.size() > 0) {
            for (ExceptionTrade exceptionTrade : exceptionTrades) {
                if(ExceptionTradeType.INTERCEPT.key == exceptionTrade.getType()){
                    in++;
                }

                if(ExceptionTradeType.SN_INCOMPLETE.key == exceptionTrade.getType()){
                    snIncomplete++;
                }

            }
        }

        if ((TradeStatus.PICK.key == status || TradeStatus.BULK_SEND.key == status) && in > 0) {
            checkNeedReturnPickInv();
        }else{
            needLocator = ((TradeStatus.EXAMINE.key == status || TradeStatus.PACK.key == status || TradeStatus.WEIGHT.key == status || TradeStatus.SEND.key == status) && in > 0);
            updateLocatorViews();
        }
        // True when every trade is SN-incomplete, which includes an empty list (0 equals 0). For
        // example, 3 trades that are all SN_INCOMPLETE hide confirm and show ignore. couldReturn
        // then forces ignore visible in any case.
        final boolean return_SNIncomplete = snIncomplete == (exceptionTrades != null ?exceptionTrades.size() :0) ;
        mLayoutRight.setVisibility(return_SNIncomplete  ? View.GONE : View.VISIBLE);
        mLayoutLeft.setVisibility(return_SNIncomplete ? View.VISIBLE : View.GONE);
        if(couldReturn){
            mLayoutLeft.setVisibility(View.VISIBLE);
            mTvLeft.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exception_trade;
    }

    @Override
    protected void initViews() {
        // Missing extras default to status -1, commit true, couldReturn true, no basket column and
        // no video view.
        Intent intent = getIntent();
        if (intent != null) {
            status = getIntent().getIntExtra("status" , -1);
            needCommitFlag = getIntent().getBooleanExtra("isNeedCommit" , true);
            couldReturn = getIntent().getBooleanExtra("isCouldReturn" ,true);
            basketNo = getIntent().getStringExtra("basketNo");
            showBasket = intent.getBooleanExtra("isShowBasket", false);
            viewName = intent.getStringExtra("view_name");
            wlnVideoRecordType = getIntent().getStringExtra("wlnVideoRecordType");
        }
    }

    @Override
    protected void onPrimaryKeyUp() {
        // Hardware keys click only when the layout is visible, enabled and clickable. The right
        // layout loses clickability while loading, so the key cannot start a second confirm.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    public void onBackPressed() {
        // Both back and the ignore button come here, so both post IgnoreExceptionTradeEvent after finish.
        finish();
        EventBus.getDefault().post(new IgnoreExceptionTradeEvent());
    }

    @OnClick(R.id.layout_left)
    public void ignore() {
        onBackPressed();
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Blocks confirm taps for as long as any request is running.
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // A fresh login ends this screen.
        finish();
    }

    @Override
    protected void onViewReady() {
        // The monitor is set up first so stored video records are loaded before anything else.
        // toggle may then start locator requests.
        initVideoMonitor();

        updateSummary();
        refreshList();
        toggle();
        updateBasket();
    }

    private void initVideoMonitor() {
        if (StringUtils.isNotEmpty(viewName)) {
            // Only the WLN monitor is requested. Records are loaded only if that monitor reports
            // itself enabled, and they are passed as a new list.
            VideoMonitorManager.Builder builder = new VideoMonitorManager.Builder(this, viewName);
            builder.withWlnMonitor(true);
            videoMonitor = builder.build();
            videoEnabled = videoMonitor.isMonitorEnabled(VideoMonitorType.WLN.type);
            if (videoEnabled && videoRecords != null) {
                videoMonitor.loadRecords(new ArrayList<>(videoRecords));
            }
        }
    }

    @Subscribe
    public void onChangeContainerEvent(ChangeContainerEvent holder) {
        // A chosen container becomes the target locator through its id and code. A null container
        // leaves the current choice unchanged.
        Container container = holder.getContainerTurnover();
        if (container == null) {
            return;
        }
        locator = new Locator(container.getContainerId(),container.getContainerCode());
        setLocator();
    }

    @Subscribe
    public void onChangeLocatorEvent(ChangeLocatorEvent box) {
        // The event's locator is taken even when it is null, in which case the select hint
        // reappears.
        locator = box.getLocator();
        setLocator();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The monitor exists only when a view name was given.
        if (videoMonitor != null) {
            videoMonitor.release();
        }
    }

    @Subscribe(sticky = true)
    public void onSendExceptionTradeDataEvent(ExceptionTradeListEvent event) {
        if (event == null) {
            return;
        }
        // The owner of the first trade is used for the default-locator lookup. Removing the sticky
        // event stops a later subscriber from receiving this stale list.
        exceptionTrades = event.getExceptionTrades();
        videoRecords = event.getVideoRecords();
        ownerId = (exceptionTrades != null && exceptionTrades.size() > 0) ?
                exceptionTrades.get(0).getOwnerId() : null;
        //移除Sticky事件
        EventBus.getDefault().removeStickyEvent(event);
    }

    @OnTouch(R.id.ll_basket)
    public boolean hideKeyboard(View view) {
        // Hiding is posted to the view's queue. Returning false leaves the touch unconsumed, so
        // the basket row still gets it.
        view.post(() -> hideSoftInput2());
        return false;
    }

}
