/*
 * Collects and submits a pick shortage report for a group of trade ids. The original and current
 * id lists arrive by a sticky event, and the picked detail and flags arrive in the Intent. When
 * the view is ready, the screen asks the server whether shortage stock must go back, loads the
 * lack trades, and shows the locator input only when a return is needed. That locator is prefilled
 * from the owner and can be changed by scanning, by the selector or by events. Confirm sends one
 * of two submit calls, and the result decides the toast, the exception screen and the event posted
 * on close.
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
import com.valrabex.wms.android.event3.ChangeContainerEvent;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;
import com.valrabex.wms.android.event.print.RefreshPickDetailEvent;
import com.valrabex.wms.android.event.trade.FinishLackTradeEvent;
import com.valrabex.wms.android.event.trade.SendLackTradeDataEvent;
import com.valrabex.wms.android.model.equipment.Container;
import com.valrabex.wms.android.model.equipment.ContainerTurnover;
import com.valrabex.wms.android.model.equipment.ContainerTurnoverBusinessType;
import com.valrabex.wms.android.model.equipment.GetContainerTurnoverResponse;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.storage.GetLocatorResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.trade.GetIsNeedReturnPickInvResponse;
import com.valrabex.wms.android.model.trade.GetLackTradeListResponse;
import com.valrabex.wms.android.model.trade.PickDetail;
import com.valrabex.wms.android.model.trade.PickLackTrade;
import com.valrabex.wms.android.model.trade.PickType;
import com.valrabex.wms.android.model.trade.SubmitPickLackReportResponse;
import com.valrabex.wms.android.model.trade.TradeStatus;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.storage.LocatorSelectorActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.ContainerService;
import com.valrabex.wms.android.service2.ContainerServiceImpl;
import com.valrabex.wms.android.service2.LocatorApi;
import com.valrabex.wms.android.service2.LocatorApiImpl;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.ContainerTurnoverText;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 提交拣货缺货报告
 *
 */
public class PickLackTradeActivity extends BaseActivity {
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

    @BindView(R.id.layout_locator)
    View mLayoutLocator;
    @BindView(R.id.tv_locator)
    TextView mTvLocator;
    @BindView(R.id.rv_lack_trade_list)
    RecyclerView mRvLackTradeList;
    @BindView(R.id.layout_locator_filter)
    View mLayoutLocatorFilter;
    @BindView(R.id.et_locator_code)
    ExecutableEditText mEtLocatorCode;

    /**
     * 订单列表
     */
    private List<String> originalTradeIds;

    /**
     * 订单列表
     */
    private List<String> tradeIds;


    /**
     * 货位
     */
    private Locator locator;
    /**
     * 货位码
     */
    private String locatorCode;

    /**
     * Repository singletons assigned in initServices; every server call below goes through one of
     * these three.
     */
    private ContainerService containerRepository;
    private LocatorApi locatorRepository;
    private TradeRemoteApi pickRepository;

    /** 缺货列表 */
    private List<PickLackTrade> lackTradeList;
    /**
     * Created in initListeners; refreshAdapter pushes lackTradeList into it, and that may be null
     * when loading failed.
     */
    private LackTradeAdapter adapter;

    /** 是否支持自定义合并 */
    private boolean supportCustomMerge;
    /**
     * Compared with PickType.SEED.key to pick the adapter mode and the exception screen's last
     * flag; it defaults to PickType.TRADE.key when the extra is absent.
     */
    private int pickType;
    /** 原单上报的缺货详细信息 */
    private PickDetail lackDetail;
    /** 是否需要退回捡货库 */
    private boolean needReturnPickInv = false;
    /** 货主ID */
    private String ownerId;

    /* 开始 */
    public static void start(Context context, boolean supportCustomMerge, PickDetail lackItem,
                             List<String> originalList, List<String> pickList, int pickType) {
        // Only the three flags go into the Intent. The two trade id lists are handed over as a
        // SendLackTradeDataEvent, which onSendLackTradeDataEvent receives through its sticky
        // subscription. This is why the event can be issued after startActivity has already
        // returned.
        Intent intent = new Intent(context, PickLackTradeActivity.class);
        intent.putExtra("supportCustomMerge", supportCustomMerge);
        intent.putExtra("lackItem", lackItem);
        intent.putExtra("pickType", pickType);
        context.startActivity(intent);
        EventBus.getDefault().postSticky(new SendLackTradeDataEvent(originalList, pickList));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pick_lack_trade;
    }

    @Override
    protected void initServices() {
        super.initServices();
        locatorRepository = LocatorApiImpl.getInstance();
        containerRepository = ContainerServiceImpl.getInstance();
        pickRepository = TradeRepositoryImpl.getInstance();
    }

    /* 初始化工具栏 */
    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.toolbar_color));
        mLayoutLeft.setVisibility(View.VISIBLE);
        mTvLeft.setText(R.string.ignore);
        mTvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.title_pick_lack_trade);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.button_confirm);
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onViewReady() {
        toggle();
        updateSummary();
    }

    /* 监听 */
    @Override
    protected void initListeners() {
        mRvLackTradeList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvLackTradeList.setHasFixedSize(true);
        // The adapter's boolean is fixed here from pickType as it stands when initListeners runs,
        // so it does not follow later changes.
        adapter = new LackTradeAdapter(this, PickType.SEED.key == pickType);
        mRvLackTradeList.setAdapter(adapter);

        // Configures the scan field so that its execute action calls submitLocatorCode, the same
        // entry the keyboard listener below uses.
        mEtLocatorCode.setExecutableArea(2);
        mEtLocatorCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                submitLocatorCode();
            }

            @Override
            public void onContentChanged(EditText editText) {

            }
        });
        mEtLocatorCode.setOnEditorActionListener((v, actionId, event) -> {
            // Only the key-up of Enter counts, so one press does not submit the code twice; IME
            // Done submits directly.
            if (EditorInfo.IME_ACTION_DONE == actionId
                    || (null != event && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
                submitLocatorCode();
            }
            // Returns true for every editor action, including ones that do not submit, so the
            // default IME handling never runs for this field.
            return true;
        });
    }

    @OnTouch(R.id.content_wrapper)
    public boolean hideKeyboard(View view) {
        // Posting defers hiding the keyboard until after the touch is dispatched; returning false
        // leaves the touch unconsumed so child views still get it.
        view.post(this::focusLocatorInput);
        return false;
    }

    @OnClick(R.id.layout_left)
    public void ignore() {
        onBackPressed();
    }

    @OnClick(R.id.layout_locator)
    public void chooseLocator() {
        // The selector is limited to the same locator use mode (DEFECTIVE) and turnover business
        // type (CONTAINER_STORAGE) that scanning accepts, and the current locator id is passed as
        // the preselection.
        List<Integer> locatorUseModes = new ArrayList<>();
        locatorUseModes.add(LocatorUseMode.DEFECTIVE.key);
        List<Integer> containerTurnoverBusinessTypes = new ArrayList<>();
        containerTurnoverBusinessTypes.add(ContainerTurnoverBusinessType.CONTAINER_STORAGE.key);
        LocatorSelectorActivity.launch(this, null,
                null != locator ? locator.getLocatorId() : null, true,
                true, null, locatorUseModes, containerTurnoverBusinessTypes, null);
    }

    /* 切换界面状态 */
    private void toggle() {
        // The whole load chain starts here: the return check, then the lack trades and the locator
        // row visibility.
        checkNeedReturnPickInv();
    }

    /* 检查是否需要退回捡货库 */
    private void checkNeedReturnPickInv() {
        // With no trade ids nothing is requested, so the list stays empty and the locator rows
        // keep their layout visibility.
        if (null == tradeIds || 0 == tradeIds.size()) {
            return;
        }
        showLoading();
        pickRepository.loadIsLackNeedReturnPickInv(tradeIds, TradeStatus.PICK.key, new ResponseCallback<GetIsNeedReturnPickInvResponse>(this){
            @Override
            public void onError(int errorCode, String errorMessage) {
                onCheckReturnFailed(errorMessage);
            }

            @Override
            public void onSuccess(GetIsNeedReturnPickInvResponse response) {
                onCheckReturnSuccess(response.getIsNeedReturn(), response.getOwnerId());
            }
        });
    }

    /* 检查退回捡货库失败，但仍然放行 */
    private void onCheckReturnFailed(String message) {
        // A failed check is treated as "no return needed": the list still loads and no locator is
        // required on submit; the message is not shown.
        dismissLoading();
        needReturnPickInv = false;
        loadLackTrades();
        updateLocatorVisibility();
    }

    /* 检查退回捡货库完成 */
    private void onCheckReturnSuccess(boolean needReturnPickInv, String ownerId) {
        dismissLoading();
        // ownerId is kept for loadLocatorByOwner, which updateLocatorVisibility triggers right
        // after when a return is needed.
        this.needReturnPickInv = needReturnPickInv;
        this.ownerId = ownerId;

        loadLackTrades();
        updateLocatorVisibility();
    }

    /* 刷新缺货订单列表 */
    private void loadLackTrades() {
        if (null == tradeIds || 0 == tradeIds.size()) {
            return;
        }
        showLoading();
        pickRepository.loadLackTradeList(tradeIds, new ResponseCallback<GetLackTradeListResponse>(this) {
            @Override
            public void onError(int errorCode, String errorMessage) {
                onLackTradesFailed(errorMessage);
            }

            @Override
            public void onSuccess(GetLackTradeListResponse response) {
                onLackTradesLoaded(response.getLackTradeList());
            }
        });
    }

    /* 缺货订单加载失败 */
    private void onLackTradesFailed(String errorMessage) {
        dismissLoading();
        // A null or empty server message falls back to the generic rejected text;
        // onLackTradesLoaded also comes here with null for an empty result.
        if (!StringUtils.isNotEmpty(errorMessage)) {
            errorMessage = getString(R.string.message_rejected_lack_trades);
        }
        FeedbackUtils.showToastMessage(this, errorMessage, Toast.LENGTH_SHORT);
        // Refreshing even on failure makes the adapter show the current lackTradeList, which stays
        // as it was before this load.
        refreshAdapter();
    }

    /* 缺货订单加载完成 */
    private void onLackTradesLoaded(List<PickLackTrade> lackTradeList) {
        dismissLoading();
        // An empty or null list is reported as a failure, so lackTradeList is only replaced by a
        // non-empty list.
        if (null == lackTradeList || 0 == lackTradeList.size()) {
            onLackTradesFailed(null);
            return;
        }
        this.lackTradeList = lackTradeList;
        refreshAdapter();
    }

    /* 查询货位 */
    private void searchLocator() {
        showLoading();

        List<Integer> useModes = new ArrayList<>();
        // The scanned code is first looked up as a locator with DEFECTIVE use mode, matching the
        // selector's filter.
        useModes.add(LocatorUseMode.DEFECTIVE.key);
        locatorRepository.fetchLocatorByUseModes(locatorCode, null, useModes, new ResponseCallback<GetLocatorResponse>(this) {
            @Override
            public void onError(int errorCode, String errorMessage) {
                showLocatorError(errorMessage);
            }

            @Override
            public void onSuccess(GetLocatorResponse response) {
                onLocatorSearched(response.getLocator());
            }
        });
    }

    private void onLocatorSearched(Locator locator) {
        dismissLoading();
        // When no locator matches, the same scanned code is retried as a turnover container code.
        if (null == locator) {
            loadContainerTurnover(locatorCode);
            return;
        }
        this.locator = locator;
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        setLocator();
    }

    /* 查询周转箱 */
    private void loadContainerTurnover(String containerCode) {
        // Guards against being called after locatorCode was cleared or never set.
        if (StringUtils.isEmpty(containerCode)) {
            return;
        }
        showLoading();
        containerRepository.queryContainerTurnovers(containerCode, false, false, new ResponseCallback<GetContainerTurnoverResponse>(this){
            @Override
            public void onError(int errorCode, String errorMessage) {
                // The server message is dropped here, so a failed container lookup always shows
                // the generic illegal-locator text.
                showLocatorError(null);
            }

            @Override
            public void onSuccess(GetContainerTurnoverResponse response) {
                onContainerTurnoverLoaded(response.getContainerTurnover());
            }
        });
    }

    /* 显示货位加载错误 */
    private void showLocatorError(String errorMessage) {
        dismissLoading();
        // Shared error path for locator and container lookups: plays the error sound and toasts
        // the message, or the illegal-locator text if it is empty.
        if (!StringUtils.isNotEmpty(errorMessage)) {
            errorMessage = getString(R.string.message_illegal_locator);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, errorMessage, Toast.LENGTH_SHORT);
    }

    /* 周转箱加载完成 */
    private void onContainerTurnoverLoaded(ContainerTurnover containerTurnover) {
        dismissLoading();
        if (null == containerTurnover) {
            showLocatorError(null);
            return;
        }
        // A container is accepted only when describeTurnover returns no error for
        // CONTAINER_STORAGE use; an empty text means accepted.
        List<Integer> legalUsingStatuses = new ArrayList<>();
        legalUsingStatuses.add(ContainerTurnoverBusinessType.CONTAINER_STORAGE.key);
        String errorMessage = ContainerTurnoverText.describeTurnover(this, containerTurnover, legalUsingStatuses, null);
        if (StringUtils.isEmpty(errorMessage)) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            // An accepted container is stored as a Locator built from its container id and code,
            // so submit and setLocator treat both alike.
            locator = new Locator(containerTurnover.getContainerId(), containerTurnover.getContainerCode());
            setLocator();
        } else {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastMessage(this, errorMessage, Toast.LENGTH_SHORT);
        }
    }

    /* 查询指定货主下的货位 */
    private void loadLocatorByOwner() {
        showLoading();
        // Prefills the locator from the owner id obtained by the return check; any error or a null
        // result clears the locator, leaving the hint visible.
        locatorRepository.fetchNonDefectiveLocator(ownerId, new ResponseCallback<GetLocatorResponse>(this) {
            @Override
            public void onError(int errorCode, String errorMessage) {
                onLocatorLoadFailed(errorMessage);
            }

            @Override
            public void onSuccess(GetLocatorResponse response) {
                onLocatorLoaded(response.getLocator());
            }
        });
    }

    /* 货位加载失败，清空货位 */
    private void onLocatorLoadFailed(String errorMessage) {
        dismissLoading();
        // Clearing here means submit blocks with the locator-required toast until the user scans
        // or picks one.
        locator = null;
        setLocator();
    }

    /* 货位加载成功 */
    private void onLocatorLoaded(Locator locator) {
        dismissLoading();
        if (null == locator) {
            onLocatorLoadFailed(null);
            return;
        }
        this.locator = locator;
        setLocator();
    }

    /* 提交缺货报告 */
    private void submitPick() {
        // Without the picked detail from the Intent, confirm does nothing and no loading indicator
        // appears.
        if (null == lackDetail) {
            return;
        }
        showLoading();
        boolean canClientGenerate = lackDetail.getEnableProduceBatchSn();
        // With custom merge, only the pick detail key is sent and the chosen locator is not sent;
        // otherwise the SKU key, batch and container id are sent separately.
        if (supportCustomMerge) {
            String detailKey = lackDetail.getPickDetailKey();
            pickRepository.submitPickLackReport(tradeIds, detailKey, canClientGenerate, new ResponseCallback<SubmitPickLackReportResponse>(this) {
                @Override
                public void onError(int errorCode, String errorMessage) {
                    onSubmitFailed(errorMessage);
                }

                @Override
                public void onSuccess(SubmitPickLackReportResponse response) {
                    onSubmitSucceed(response.getExceptionTradeList());
                }
            });
        } else {
            int skuType = lackDetail.getType();
            // For a BOX type detail the box rule id is the key, and for any other type the SKU id
            // is. For example, type BOX with rule "R1" sends "R1".
            String skuKey = LocInvType.BOX.key == skuType ? lackDetail.getBoxRuleId() : lackDetail.getSkuId();
            String produceBatchSn = lackDetail.getProduceBatchId();
            // The container id is null when no locator is set, which submit allows only when
            // needReturnPickInv is false.
            String containerId = null != locator ? locator.getLocatorId() : null;
            pickRepository.submitPickLackReportWithFlags(tradeIds, containerId, skuType, skuKey, canClientGenerate, produceBatchSn, new ResponseCallback<SubmitPickLackReportResponse>(this) {
                @Override
                public void onError(int errorCode, String errorMessage) {
                    onSubmitFailed(errorMessage);
                }

                @Override
                public void onSuccess(SubmitPickLackReportResponse response) {
                    onSubmitSucceed(response.getExceptionTradeList());
                }
            });
        }
    }

    /* 提交失败 */
    private void onSubmitFailed(String errorMessage) {
        dismissLoading();
        if (!StringUtils.isNotEmpty(errorMessage)) {
            errorMessage = getString(R.string.message_create_lack_report_failed);
        }
        // Failure uses the scan sound rather than the error sound; onSubmitSucceed also reuses
        // this path for full and partial failures.
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(this, errorMessage, Toast.LENGTH_SHORT);
    }

    /* 提交成功 */
    private void onSubmitSucceed(List<ExceptionTrade> exceptionTradeList) {
        dismissLoading();
        if (null != exceptionTradeList && exceptionTradeList.size() > 0) {
            // Compares exception count with loaded lack trade count: 4 loaded and 1 exception
            // gives "partially succeeded", while 4 and 4, or no loaded list, gives "failed".
            if (null == lackTradeList || lackTradeList.size() <= exceptionTradeList.size()) {
                onSubmitFailed(getString(R.string.message_create_lack_report_failed));
            } else {
                onSubmitFailed(getString(R.string.message_create_lack_report_partially_succeeded));
            }
            // Both branches open the exception screen for the PICK status; only the last flag
            // differs, true for seed picking.
            if (PickType.SEED.key == pickType) {
                ExceptionTradeActivity.startWithBasket(this, TradeStatus.PICK.key,
                        exceptionTradeList, true, true);
            } else {
                ExceptionTradeActivity.startWithBasket(this, TradeStatus.PICK.key,
                        exceptionTradeList, true, false);
            }

        } else {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
            FeedbackUtils.showToastRes(this, R.string.message_create_lack_report_succeeded, Toast.LENGTH_SHORT);
        }
        // The screen closes in every outcome. FinishLackTradeEvent is sent when the original and
        // current id lists have equal size, with null counted as 0, and RefreshPickDetailEvent
        // otherwise. For example, 5 and 5 gives examine, while 5 and 3 gives a print refresh.
        finish();
        EventBus.getDefault().post(
                (originalTradeIds == null ? 0 : originalTradeIds.size()) == (null == tradeIds ? 0 : tradeIds.size()) ?
                new FinishLackTradeEvent()
                        : new RefreshPickDetailEvent());
    }

    /* 刷新订单详情列表 */
    private void refreshAdapter() {
        // The whole list is replaced and redrawn, with no item-level diffing.
        adapter.setTrades(lackTradeList);
        adapter.notifyDataSetChanged();
    }

    /* 更新货位显示 */
    private void updateLocatorVisibility() {
        // The locator row and the scan filter are shown together; showing them also focuses the
        // scan field and starts the owner-based prefill.
        mLayoutLocator.setVisibility(needReturnPickInv ? View.VISIBLE : View.GONE);
        mLayoutLocatorFilter.setVisibility(needReturnPickInv ? View.VISIBLE : View.GONE);
        if (needReturnPickInv) {
            mEtLocatorCode.requestFocus();
            loadLocatorByOwner();
        }
    }

    /* 更新订单数量显示 */
    private void updateSummary() {
        // The count shown is the current tradeIds size, 0 when the list never arrived.
        mTvSummary.setText(getString(R.string.pick_lack_tips_pick_count,
                null == tradeIds ? 0 : tradeIds.size()));
    }

    /* 提交 */
    @OnClick(R.id.layout_right)
    public void submit() {
        // Ignored while a request is running; the right button is also made unclickable then by
        // onLoadingShown.
        if (isLoadingShowing()){
            return;
        }
        // When a return is required, the locator must have both a non-empty id and a non-empty
        // code, so a partly filled Locator from an event is rejected.
        if (needReturnPickInv
                && (null == locator || StringUtils.isEmpty(locator.getLocatorId())
                || StringUtils.isEmpty(locator.getLocatorCode()))) {
            FeedbackUtils.showToastRes(this, R.string.message_pick_lack_locator_required, Toast.LENGTH_SHORT);
            return;
        }
        submitPick();
    }

    /* 显示货位码 */
    private void setLocator() {
        // An empty code shows the "choose locator" hint instead of text, including when locator is
        // null.
        String code = null != locator ? locator.getLocatorCode() : "";
        if (StringUtils.isNotEmpty(code)) {
            mTvLocator.setText(code);
            mTvLocator.setHint(null);
        } else {
            mTvLocator.setText(null);
            mTvLocator.setHint(R.string.choose_locator);
        }
    }

    @Subscribe
    public void onChangeContainerEvent(ChangeContainerEvent event) {
        // A null container is ignored and keeps the current locator; otherwise it is wrapped as a
        // Locator like a scanned container.
        Container container = event.getContainerTurnover();
        if (null == container) {
            return;
        }
        locator = new Locator(container.getContainerId(), container.getContainerCode());
        setLocator();
    }

    @Subscribe
    public void onChangeLocatorEvent(ChangeLocatorEvent event) {
        // The event's locator replaces the current one as is, even when null, which clears the
        // display to the hint.
        locator = event.getLocator();
        setLocator();
    }

    /* 接收缺货订单数据 */
    @Subscribe(sticky = true)
    public void onSendLackTradeDataEvent(SendLackTradeDataEvent event) {
        if (null != event) {
            originalTradeIds = event.getFirstStrings();
            tradeIds = event.getSecondStrings();
            // Removing the sticky event after reading it prevents a later subscriber from
            // receiving these id lists again.
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    private void submitLocatorCode() {
        // Reads and trims the scan, then clears the field so the next scan starts empty; blank
        // input clears the field without a lookup.
        locatorCode = null != mEtLocatorCode.getText() ? mEtLocatorCode.getText().toString().trim() : null;
        mEtLocatorCode.setText(null);
        hideKeyboard(mEtLocatorCode);
        if (StringUtils.isNotEmpty(locatorCode)) {
            searchLocator();
        }
    }

    private void focusLocatorInput() {
        // Despite the name, this only hides the soft keyboard from the scan field and does not
        // request focus.
        hideSoftInputFrom(mEtLocatorCode);
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // A fresh login closes this screen without posting either refresh event.
        finish();
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (null != intent) {
            // Missing extras fall back to no custom merge, a null detail (which makes submit do
            // nothing) and TRADE pick type.
            supportCustomMerge = intent.getBooleanExtra("supportCustomMerge", false);
            lackDetail = (PickDetail) intent.getSerializableExtra("lackItem");
            pickType = intent.getIntExtra("pickType", PickType.TRADE.key);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving without a submit always sends RefreshPickDetailEvent. The ignore button also comes
        // through here.
        finish();
        EventBus.getDefault().post(new RefreshPickDetailEvent());
    }

    @Override
    protected void onPrimaryKeyUp() {
        // Hardware keys drive the toolbar buttons only when they are visible, enabled and
        // clickable, so the secondary key is inert while loading.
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
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Pairs with onLoadingDismissed to block the confirm button during every request.
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }
}
