/*
 * Runs the shared screen logic for seed examining a wave: loading its trades, goods lines and
 * per-trade seeds, matching scans to lines, reporting lacks, submitting and printing, while
 * subclasses supply the title, policy changes, list views and per-item handling. onViewReady
 * builds the policy and print settings, clears the wave first in fast mode, then loadSeedDetails,
 * onSeedDetailsLoaded, loadOwnerPolicies and onOwnerPoliciesLoaded run in order to build the lists
 * and maps every later step shares. Scans go through handleScanCode to the barcode index. EventBus
 * events from other screens feed lack, exception, selection and submit results back into that
 * state.
 */
package com.valrabex.wms.android.module.biz.trade.examine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.android.widget.goodscard.model.ProduceBatchShowType;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.select.SelectSkuEvent;
import com.valrabex.wms.android.event.SubmitSerialNumberListEvent;
import com.valrabex.wms.android.event.trade.SubmitExamineEvent;
import com.valrabex.wms.android.event.trade.ExamineDetailEvent;
import com.valrabex.wms.android.event.trade.ConfirmExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.IgnoreExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.ScanStopEvent;
import com.valrabex.wms.android.event.trade.FinishExamineLackEvent;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.equipment.GetWorkbenchResponse;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.GoodsType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuFractUnit;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.inv.ProduceBatch;
import com.valrabex.wms.android.model.policy.ExaminePolicy;
import com.valrabex.wms.android.model.print.ws.WsPrintConfig;
import com.valrabex.wms.android.model.stock.StockOutProduceBatch;
import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.storage.GetStorageOwnerPolicyListResponse;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.trade.ExamineDetail;
import com.valrabex.wms.android.model.trade.ExamineDetailSeed;
import com.valrabex.wms.android.model.trade.ExamineType;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.trade.GetSeedExamineDetailListResponse;
import com.valrabex.wms.android.model.trade.ProduceBatchVerifyMode;
import com.valrabex.wms.android.model.trade.SeedExamineLackTrade;
import com.valrabex.wms.android.model.trade.SubmitTradeResponse;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.trade.TradeStatus;
import com.valrabex.wms.android.model.trade.Wave;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.module.biz.common.PrintWorkbenchConfigDialog;
import com.valrabex.wms.android.module.biz.goods.SkuSelectorActivity;
import com.valrabex.wms.android.module.biz.inv.BoxRuleDetailActivity;
import com.valrabex.wms.android.module.biz.trade.ExamineProduceBatchActivity;
import com.valrabex.wms.android.module.biz.trade.ExceptionTradeActivity;
import com.valrabex.wms.android.module.biz.trade.RestTradeListActivity;
import com.valrabex.wms.android.module.biz.trade.SeedExamineDetailActivity;
import com.valrabex.wms.android.module.biz.trade.SeedExamineLackActivity;
import com.valrabex.wms.android.module.biz.trade.SeedExamineResultActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.module.print.ws.GroupPrintParams;
import com.valrabex.wms.android.module.print.ws.WebSocketPrintActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.BtPrintServiceImpl;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.service2.WorkbenchService;
import com.valrabex.wms.android.service2.WorkbenchServiceImpl;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.ExtPropFormatter;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.widget.DragViewHelper;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 播种复核基类
 */
public abstract class AbstractSeedExamineActivity extends WebSocketPrintActivity {

    /**
     * 是否为快速发货模式
     */
    protected boolean isFast;

    /**
     * 是否仅播种
     */
    protected boolean isSeedOnly;

    /**
     * 接口给的是否需要序列号录入
     */
    protected boolean isSnForceInput;

    /**
     * 出库策略
     */
    protected ExaminePolicy examinePolicy;

    /**
     * 订单接口
     */
    protected TradeRemoteApi examineRepository;

    /**
     * 工作台远程接口
     */
    protected WorkbenchService workbenchRepository;

    /**
     * 货品卡片帮助类
     */
    protected GoodsCardRenderer goodsCardHelper;

    /**
     * 扫码分析器
     */
    protected BarCodeIndex<ExamineDetail> scanAnalyzer;

    /**
     * 波次
     */
    protected Wave wave;

    /**
     * 所有波次下的所有订单
     */
    protected List<Trade> tradeList;

    /**
     * 所有波次下的所有出库商品
     */
    protected List<ExamineDetail> detailList;

    /**
     * 所有波次下的所有播种节点
     */
    protected List<ExamineDetailSeed> seedList;

    /**
     * 当前复核商品
     */
    protected ExamineDetail currentDetail;

    /**
     * 上次复核商品
     */
    protected ExamineDetail lastDetail;

    /**
     * 当前订单号
     */
    protected String currentTradeId;

    /**
     * 订单对应货主的MAP
     */
    protected Map<String, String> tradeOwnerIdMap;

    /**
     * 所有波次下的所有订单
     */
    protected Map<String, Trade> tradeMap;

    /**
     * 所有出库商品，按商品与订单索引
     */
    protected Map<String, ExamineDetail> detailMap;

    /**
     * 所有波次下的所有播种节点
     */
    protected Map<String, ExamineDetailSeed> seedMap;

    /**
     * 波次下所有货主规则的MAP
     */
    protected Map<String, StorageOwnerPolicy> policyMap;

    /**
     * 已复核数
     */
    protected String examinedNum = String.valueOf(0);

    /**
     * 总数
     */
    protected String totalNum = String.valueOf(0);

    // 提交确认框
    private CustomAlertDialog submitConfirmDialog;

    // 退出确认框
    private CustomAlertDialog exitConfirmDialog;

    // 打印设置对话框
    private PrintWorkbenchConfigDialog printConfigDialog;

    // 手工打印确认框
    private CustomAlertDialog manualPrintDialog;

    // 是否启用打印
    private boolean isPrintEnabled;

    // 是否禁止复核
    private boolean isExamineLocked;

    // 工作台条码
    private String workbenchCode;

    /**
     * ButterKnife fills this and the following view fields from the resource ids in their
     * annotations, so they are null until binding has run and no code below may touch them
     * earlier.
     */
    @BindView(2131297257)
    Toolbar mToolbar;

    /**
     * The left toolbar area acts as back; onPrimaryKeyUp clicks it only while it is visible,
     * enabled and clickable.
     */
    @BindView(2131296744)
    View mLayoutLeft;

    @BindView(2131296548)
    ImageView mIvLeft;

    @BindView(2131297879)
    TextView mTvTitle;

    /**
     * The right toolbar area is made unclickable while loading and hidden by showExaminePanel,
     * which also stops onSecondaryKeyUp from clicking it.
     */
    @BindView(2131296861)
    View mLayoutRight;

    @BindView(2131297797)
    TextView mTvRight;

    @BindView(2131296535)
    ImageView mIvExamineDetail;

    @BindView(2131296597)
    ImageView mIvVoiceReport;

    @BindView(2131297923)
    TextView mTvWaveNo;

    @BindView(2131297895)
    TextView mTvTradeNum;

    @BindView(2131297391)
    TextView mTvExaminedNum;

    @BindView(2131297884)
    TextView mTvTotalNum;

    @BindView(2131296569)
    ImageView mIvPrintSwitch;

    @BindView(2131297931)
    TextView mTvWorkbenchCode;

    /**
     * showExamineDetail hides the seed list whenever a single detail or the empty state is shown.
     */
    @BindView(2131297138)
    RecyclerView mRvSeedList;

    /**
     * Shown only while lastDetail is set, see refreshReplayVisibility; showExaminePanel hides it
     * once printing starts.
     */
    @BindView(2131297785)
    TextView mTvReplay;

    @BindView(2131297768)
    TextView mTvQuery;

    /**
     * Serves as lack report outside fast mode and as remaining-trade check in fast mode;
     * refreshWaveHeader picks its icon and tryFinishExamine decides its visibility.
     */
    @BindView(2131296547)
    ImageView mIvLackReport;

    @BindView(2131296865)
    RelativeLayout mLayoutSeed;

    @BindView(2131296694)
    View mLayoutExamine;

    /**
     * Both its execute watcher and its editor action lead to handleScanCode, so a scan is
     * processed the same way however it is submitted.
     */
    @BindView(2131296414)
    ExecutableEditText mEtScanCode;

    @BindView(2131296864)
    View mLayoutScanCode;

    @BindView(2131296542)
    ImageView mIvFinish;

    @BindView(2131297941)
    View mViewDivider;

    @BindView(2131296903)
    View mLayoutSn;

    @BindView(2131296688)
    View mLayoutEmpty;

    @BindView(2131297385)
    TextView mTvEmpty;

    @BindView(2131296713)
    GoodsCardView mLayoutGoodsCard;

    /**
     * Toggled unclickable together with the right toolbar area while a loading indicator is shown.
     */
    @BindView(2131296758)
    View mLayoutManualPrint;

    /**
     * Made visible by showExaminePanel when examining is locked and printing starts.
     */
    @BindView(2131296823)
    View mLayoutPrint;

    @BindView(2131296822)
    View mLayoutPrintSwitch;

    /**
     * 如果需要序列号录入
     */
    @OnClick
    public void inputSn() {

    }

    /**
     * 提交
     */
    @OnClick
    public void submit() {
        // Taps arriving while a loading indicator is up are dropped, so repeated taps during a
        // pending request never reach the subclass's doSubmit.
        if (isLoadingShowing()) {
            return;
        }
        doSubmit();
    }

    /**
     * 重播
     */
    @OnClick
    public void replayLastSeed() {
        // lastDetail stays null until a subclass sets it; with nothing to replay the tap does
        // nothing, the same condition refreshReplayVisibility uses to hide the button.
        if (lastDetail == null) {
            return;
        }
        replayDetail(lastDetail);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seed_examine;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The handler is assigned before super.onCreate runs the base setup;
        // onConfirmExceptionTradeEvent later posts its delayed resume through it and skips that
        // step when it is null.
        handler = new Handler();
        super.onCreate(bundle);
    }

    @Override
    protected void initViews() {
        // isSeedOnly and isFast default to false when the extras are absent, and wave stays null
        // without a wave extra, in which case onViewReady returns without loading anything.
        Intent intent = getIntent();
        if (intent != null) {
            isSeedOnly = intent.getBooleanExtra("isSeedOnly", false);
            isFast = intent.getBooleanExtra("isFast", false);
            wave = (Wave) intent.getSerializableExtra("wave");
        }
    }

    @Override
    protected void initServices() {
        super.initServices();
        // examineRepository serves detail loading, clearing, submission and wave status updates
        // below; workbenchRepository serves the workbench lookup behind the print settings dialog.
        examineRepository = TradeRepositoryImpl.getInstance();
        workbenchRepository = WorkbenchServiceImpl.getInstance();
        BtPrintServiceImpl.getInstance();
    }

    @Override
    protected void initData() {
        // Sets up the toolbar with zero insets, a red back icon, the subclass title and a red
        // finish label; tryFinishExamine turns that label green once every seed is done.
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.mipmap.icon_back_red);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(getTitleRes());
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.finish);
        mTvRight.setTextColor(getResources().getColor(R.color.colorTextRed));
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        // initGoodsCardHelper has to run before any detail is shown, because showExamineDetail
        // binds the goods card through goodsCardHelper, which would otherwise still be null.
        super.initListeners();
        initGoodsCardHelper();

        // The manual print dialog calls resumePrint only on confirm; cancel just dismisses it.
        manualPrintDialog = new CustomAlertDialog(this);
        manualPrintDialog.setTitleRes(R.string.send_print_job);
        manualPrintDialog.setMessageWithWarningRes(R.string.send_print_job_tip, R.string.warn_print_job_fail);
        manualPrintDialog.setNegativeButton(R.string.cancel, v -> onDialogCancel(v));
        manualPrintDialog.setPositiveButton(R.string.confirm, v -> onDialogViewTrades(v));

        // Its texts depend on isSeedOnly, already read in initViews. It cannot be dismissed by
        // back or an outside touch, so the user must either continue to owner policy loading
        // (confirm) or clear the wave's examine state and leave (cancel).
        submitConfirmDialog = new CustomAlertDialog(this);
        submitConfirmDialog.setTitleRes(isSeedOnly ? R.string.submit_confirm_fast : R.string.seed_examine_continue_title);
        submitConfirmDialog.setMessageRes(isSeedOnly ? R.string.examine_submit_tip_pick : R.string.examine_submit_tip);
        submitConfirmDialog.setNegativeButton(R.string.cancel, v -> cancelSubmitDialog(v));
        submitConfirmDialog.setPositiveButton(R.string.confirm, v -> confirmSubmitDialog(v));
        submitConfirmDialog.setCancelable(false);
        submitConfirmDialog.setCanceledOnTouchOutside(false);

        // A warning text is added to the exit message only in fast mode; otherwise -1 is passed in
        // its place.
        exitConfirmDialog = new CustomAlertDialog(this);
        exitConfirmDialog.setTitleRes(R.string.exit_confirm);
        exitConfirmDialog.setMessageWithWarningRes(isSeedOnly ? R.string.seed_examine_exit_tip_pick : R.string.seed_examine_exit_tip, isFast ? R.string.warn_exit_fast_seed : -1);
        exitConfirmDialog.setNegativeButton(R.string.cancel, v -> cancelExitDialog(v));
        exitConfirmDialog.setPositiveButton(R.string.confirm, v -> confirmExitDialog(v));

        // Confirming print settings goes to applyPrintConfig, which either clears the workbench at
        // once or looks the code up remotely before saving.
        printConfigDialog = new PrintWorkbenchConfigDialog(this);
        printConfigDialog.setOnConfirmListener((isPrintEnabled, workbenchCode) ->
                applyPrintConfig(isPrintEnabled, workbenchCode));

        mEtScanCode.setExecutableArea(2);
        // onExecute and the Done or Enter handling both call handleScanCode; content changes are
        // not acted on.
        mEtScanCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                handleScanCode();
            }

            @Override
            public void onContentChanged(EditText text) {

            }
        });
        mEtScanCode.setOnEditorActionListener((v, actionId, event) -> onScanEditorAction(v, actionId, event));
        // Focus starts on the scan box so scanner input lands there from the first scan.
        mEtScanCode.requestFocus();

        DragViewHelper.bindDrag(mTvQuery, settings, DragViewHelper.DragViewType.BATCH_SEED_EXAMINE_QUERY);
    }

    /**
     * 返回按键
     */
    @OnClick
    public void back() {
        // Routes the toolbar back tap through onBackPressed, which asks for exit confirmation
        // instead of closing at once.
        onBackPressed();
    }

    @Override
    protected void onViewReady() {
        // Without a wave nothing is loaded, no policy is built and the screen stays as initViews
        // and initData left it.
        if (wave == null) {
            return;
        }

        StoragePolicy storagePolicy = storageStore.getStoragePolicy();
        UserProfile userProfile = sessionStore.getUserProfile();
        // The policy is built for the seed examine type from storage and user settings, then
        // handed to the subclass, which may return a changed or replaced instance that every later
        // check uses.
        examinePolicy = new ExaminePolicy(storagePolicy, userProfile, ExamineType.SEED.key);
        examinePolicy = initExaminePolicy(examinePolicy);

        // Print state comes from the saved OUT_EXAMINE config; with no saved config printing is
        // off and no workbench code is set.
        WsPrintConfig wsPrintConfig = sessionStore.getWsPrintConfig(WsPrintConfig.ConfigType.OUT_EXAMINE.name());
        isPrintEnabled = wsPrintConfig != null && wsPrintConfig.getEnabled();
        workbenchCode = wsPrintConfig != null ? wsPrintConfig.getWorkbenchCode() : null;

        getResources().getColor(R.color.colorBackgroundDefault);

        // Fast mode first asks the server to clear the wave's seed examine state; completeExamine
        // calls prepareExamine(true) on success and on failure alike, so loading proceeds either
        // way.
        if (isFast) {
            completeExamine(true);
        } else {
            prepareExamine(true);
        }
    }

    /**
     * 设置打印
     */
    @OnClick
    public void configPrint() {
        // The dialog is filled with the current values each time it opens, so it reflects whatever
        // earlier confirmations applied.
        printConfigDialog.setWorkbenchConfig(isPrintEnabled, workbenchCode);
        printConfigDialog.show();
    }

    /**
     * A hardware primary key acts as a tap on the left toolbar area, but only when that area could
     * be tapped by hand.
     */
    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE &&
                mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    /**
     * A hardware secondary key acts as a tap on the right toolbar area under the same visible,
     * enabled and clickable conditions.
     */
    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE &&
                mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    /**
     * While loading, the right toolbar action and manual print become unclickable, which also
     * blocks onSecondaryKeyUp; onLoadingDismissed restores both.
     */
    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        mLayoutRight.setClickable(false);
        mLayoutManualPrint.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
        mLayoutManualPrint.setClickable(true);
    }

    /**
     * In fast mode with a known current trade the trade's wave number is returned, otherwise the
     * wave's number; tradeMap must already exist, so this is only valid after details have loaded.
     */
    @Override
    public String getWorkbenchCode() {
        Trade trade = tradeMap.get(currentTradeId);
        return trade != null && isFast ? trade.getWaveNo() : wave.getWaveNo();
    }

    /**
     * 处理选中的商品
     *
     * @param details 选中的商品
     */
    protected abstract void onSkuSelected(Sku details);

    /**
     * 是否所有商品都复核完毕
     *
     * @return
     */
    protected boolean isAllExamined() {
        // Fast mode judges completion by trades: true only when at least one trade exists and each
        // reports submitted, so a missing or empty list counts as unfinished.
        if (isFast) {
            if (tradeList != null && tradeList.size() > 0) {
                for (Trade trade : tradeList) {
                    if (!trade.isSubmitted()) {
                        return false;
                    }
                }
                return true;
            } else {
                return false;
            }
        }

        // Outside fast mode completion is judged by seeds, and an empty seed list is not treated
        // as done.
        if (seedList == null || seedList.size() == 0) {
            return false;
        }

        // A seed counts as done when it is marked illegal or its examined count has reached its
        // sku count; examined 5 of 5 passes, while 4 of 5 ends the check with false.
        for (ExamineDetailSeed item : seedList) {
            if (item.getIsIllegal() ||
                    NumberUtil.toInt(item.getExaminedNum()) >= NumberUtil.toInt(item.getSkuNum())) {
                continue;
            }
            return false;
        }
        return true;
    }

    /**
     * 校验当前用户是否能够提交特定条目数量的任务
     * @return
     */
    protected boolean checkTradeCountLimit() {
        // Up to 9999 trades pass; 10000 or more shows the limit error and exits through
        // showLoadError. A null or empty list also passes.
        if (tradeList != null && tradeList.size() > 0) {
            int maxTradeCount = 9999;
            if (tradeList.size() > maxTradeCount) {
                // 错误提示，结束任务
                showLoadError(getString(isSeedOnly ?
                        R.string.pick_examine_trade_count_exceeded : R.string.seed_exmine_trade_count_exceeded, maxTradeCount));
                return false;
            }
        }
        return true;
    }

    /**
     * 进入播种复核明细
     */
    @OnClick
    public void gotoSeedExamineDetail() {
        // The detail page is not opened before a wave exists or after resumeAfterException has
        // locked examining for printing.
        if (wave != null && !isExamineLocked) {
            SeedExamineDetailActivity.start(this, isSeedOnly, wave, isFast);
        }
    }

    /**
     * 批量播种复核页面是否位于栈顶
     *
     * @return
     */
    protected boolean isBatchExamineActive() {
        // Compares the top activity's exact class, so a subclass or any other screen on top gives
        // false and actions gated by this do nothing while another page covers this one.
        Activity activity = AppManager.getInstance().getTopActivity();
        if (activity.getClass().equals(BatchSeedExamineActivity.class)) {
            return true;
        }
        return false;
    }

    /**
     * 扫码隐藏输入法
     */
    @OnTouch
    public boolean hideKeyboard(View v) {
        // Hiding the keyboard is posted to run after the current touch is handled, and false
        // leaves the touch unconsumed so the view still handles it normally.
        v.post(() -> focusScanCode());
        return false;
    }

    /**
     * 结束复核
     */
    @Subscribe
    public void onFinishExamineEvent(ScanStopEvent event) {
        // exitExamine posts this event after finishing; receiving it here simply finishes the
        // screen.
        finish();
    }

    /**
     * 登录成功
     *
     * @param response 登录返回值
     */
    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // After a login succeeds the screen finishes instead of continuing with the wave state it
        // loaded.
        finish();
    }

    /**
     * 初始化出库策略
     *
     * @param examinePolicy 出库策略
     * @return 出库策略
     */
    protected abstract ExaminePolicy initExaminePolicy(ExaminePolicy examinePolicy);

    /**
     * 获取页面标题
     *
     * @return 页面标题
     */
    protected abstract int getTitleRes();

    /**
     * 显示商品详情列表
     *
     * @param details 待分拣的商品
     */
    protected abstract void showDetailList(List<ExamineDetail> details);

    /**
     * 显示商品详情条目
     *
     * @param detail 待分拣的商品
     */
    protected abstract void showDetailItem(ExamineDetail detail);

    /**
     * 重新加载商品详情列表
     */
    protected abstract void reloadSeeds();

    /**
     * 提交
     */
    protected abstract void doSubmit();

    /**
     * 重播
     *
     * @param examineDetail 复核单元信息
     */
    protected abstract void replayDetail(ExamineDetail examineDetail);

    /**
     * 退出复核
     */
    protected void exitExamine() {
        // finish runs before ScanStopEvent is posted, so every subscriber to that event,
        // onFinishExamineEvent included, finishes in turn.
        finish();
        EventBus.getDefault().post(new ScanStopEvent());
    }

    /**
     * 清除当前商品详情
     */
    protected void clearCurrentDetail() {
        // Only the reference is dropped; callers clear the view themselves through
        // showExamineDetail(null).
        currentDetail = null;
    }

    /**
     * 查看剩余订单/缺失上报
     */
    @OnClick
    public void lackReportOrCheckTrade() {
        // Acts only while this batch screen is on top. Fast mode opens the remaining trade list
        // for the wave, other modes build and open a lack report.
        if (!isBatchExamineActive()) {
            return;
        }

        if (isFast) {
            RestTradeListActivity.launch(this, wave.getWaveNo(), tradeList, detailList);
        } else {
            lackReport();
        }
    }

    /**
     * 忽略异常订单
     *
     * @param event
     */
    @Subscribe
    public void onIgnoreExceptionTradeEvent(IgnoreExceptionTradeEvent event) {
        //如果当前为缺失上报页面，则当前事件不处理
        if (AppManager.getInstance().findActivity(SeedExamineLackActivity.class) != null) {
            // While SeedExamineLackActivity is anywhere in the stack the event is not handled
            // here.
            return;
        }
        //非快捷模式
        if (!isFast) {
            // Outside fast mode ignoring exception trades ends examining; in fast mode the screen
            // stays open.
            exitExamine();
        }
    }

    /**
     * 点击手工打印
     */
    @OnClick
    public void manualPrint() {
        // Manual printing needs a workbench code; without one a short toast appears and the dialog
        // is not shown.
        if (StringUtils.isEmpty(workbenchCode)) {
            FeedbackUtils.showToastRes(this, R.string.no_print_workbench, Toast.LENGTH_SHORT);
            return;
        }
        manualPrintDialog.show();
    }

    /**
     * 处理选中的生产批次
     */
    protected abstract void onProduceBatchSelected(ExamineDetail detail, StockOutProduceBatch batch);

    /**
     * 打开生产批号复核页面
     *
     * @param detail
     * @param batmLack
     */
    protected void openProduceBatchExamine(ExamineDetail detail, List<StockOutProduceBatch> batmLack) {
        // Nothing opens for a missing detail or a null or empty batch list.
        if (detail == null || batmLack == null || batmLack.size() == 0) {
            return;
        }

        // The owner id on the detail is copied from tradeOwnerIdMap in buildSeedMaps; the policy
        // stays null when the owner is unknown or no policies were loaded.
        StorageOwnerPolicy ownerPolicy = null;
        String ownerId = detail.getOwnerId();
        if (StringUtils.isNotEmpty(ownerId) && policyMap != null && policyMap.size() > 0) {
            ownerPolicy = policyMap.get(ownerId);
        }

        // The scan-verify flag is true only when the policy's batch verify mode equals
        // SCAN_VERIFY; the last argument is always false from here.
        ExamineProduceBatchActivity.start(this, wave != null ? wave.getWaveNo() : null,
                ownerPolicy, detail, batmLack, ExamineType.SEED.key, isSeedOnly, examinePolicy.getBatchVerifyMode() == ProduceBatchVerifyMode.SCAN_VERIFY.key, false);
    }

    @Override
    public void onBackPressed() {
        // Back never closes directly; the exit dialog must be confirmed, which then calls
        // exitExamine.
        exitConfirmDialog.show();
    }

    /**
     * 上报缺失后的操作
     */
    @Subscribe
    public void onConfirmExceptionTradeEvent(ConfirmExceptionTradeEvent exceptionTradeListHolder) {
        //如果当前为缺失上报页面，则当前事件不处理
        if (AppManager.getInstance().findActivity(SeedExamineLackActivity.class) != null) {
            // As in onIgnoreExceptionTradeEvent, the event is left alone while the lack report
            // screen is in the stack.
            return;
        }

        //非快捷模式
        if (!isFast) {
            //将异常订单标记为非法
            int chaiJiuCount = 0;
            // Each exception trade whose id has a seed is marked illegal and counted, so
            // completion checks, print lists and submissions skip it afterwards; ids without a
            // seed are not counted.
            List<ExceptionTrade> list = exceptionTradeListHolder.getExceptionTrades();
            if (list != null && list.size() > 0) {
                for (ExceptionTrade exceptionTrade : list) {
                    String tradeId = exceptionTrade.getTradeId();
                    if (StringUtils.isEmpty(tradeId)) {
                        continue;
                    }
                    ExamineDetailSeed seed = seedMap != null ? seedMap.get(tradeId) : null;
                    if (seed != null) {
                        seed.setIsIllegal(true);
                        chaiJiuCount++;
                    }
                }
            }
            //判断是否还有可处理订单，没有的话退出复核
            boolean hasLegal = seedList != null && seedList.size() > 0 && chaiJiuCount < seedList.size();

            // Legal seeds are assumed to remain while the number marked by this event is below the
            // seed list size, e.g. 1 of 4 marked resumes, 4 of 4 exits. Seeds already illegal
            // before this event are not in that count.
            if (hasLegal) {
                // The resume runs after a one second delay behind the loading indicator; with a
                // null handler neither the loading nor the resume happens.
                if (handler != null){
                    showLoading();
                    handler.postDelayed(() -> {
                        resumeAfterException();
                    }, 1000L);

                }
            } else {
                // With no legal seed left, the wave is reported in examine status and the screen
                // exits.
                notifyWaveExamining();
                exitExamine();
            }
        }
    }

    /**
     * 缺失上报完成后的操作
     */
    @Subscribe
    public void onFinishExamineLackEvent(FinishExamineLackEvent event) {
        // The first list is passed to lack reduction, the second to split handling, the third is
        // only marked illegal; when all three are null or empty nothing changes.
        List<SeedExamineLackTrade> lackTrades = event.getLackTradesFirst();
        List<SeedExamineLackTrade> splitTrades = event.getLackTradesSecond();
        List<SeedExamineLackTrade> illegalTrades = event.getLackTradesThird();
        if ((lackTrades == null || lackTrades.size() == 0) && (splitTrades == null || splitTrades.size() == 0)
                && (illegalTrades == null || illegalTrades.size() == 0)) {
            return;
        }

        // Lack reduction marks seeds illegal and lowers counts, split handling marks seeds split
        // and lowers counts, then the third list's seeds are marked illegal, all before the
        // remaining seeds are checked.
        handleLackTrades(lackTrades);
        handleSplitTrades(splitTrades);
        markIllegalSeeds(illegalTrades);

        boolean hasLegal = false;
        // The screen stays open as long as at least one seed is not marked illegal.
        if (seedList != null && seedList.size() > 0) {
            for (ExamineDetailSeed item : seedList) {
                if (item.getIsIllegal()) {
                    continue;
                }
                hasLegal = true;
                break;
            }
        }

        // adjustLackTrade may have lowered totalNum, so the header counts are refreshed before the
        // list is redrawn or the screen exits.
        updateExaminedCount(examinedNum, totalNum);
        if (hasLegal) {
            showDetailList(detailList);
        } else {
            exitExamine();
        }
    }

    /**
     * 选中商品
     */
    @Subscribe
    public void onSelectSkuEvent(SelectSkuEvent event) {
        // While SeedExamineQueryActivity is in the stack the selection is not handled here; a null
        // sku is ignored too.
        if (AppManager.getInstance().findActivity(SeedExamineQueryActivity.class) != null) {
            return;
        }
        Sku sku = event.getSku();
        if (sku == null) {
            return;
        }
        onSkuSelected(sku);
    }

    @Subscribe
    public void onSubmitExamineEvent(SubmitExamineEvent event) {
        // Submission to the server starts only from this event; submitSeeds returns at once when
        // there are no seeds.
        submitSeeds(event.getFlag());
    }

    /**
     * 生产批次复核提交
     */
    @Subscribe
    public void onSubmitExamineProduceBatchListEvent(ExamineDetailEvent event) {
        // Not handled here while the query screen is in the stack, as with sku selection.
        if (AppManager.getInstance().findActivity(SeedExamineQueryActivity.class) != null) {
            return;
        }
        ExamineDetail detail = event.getExamineDetail();
        // The event must carry at least one batch; only the first one is used.
        StockOutProduceBatch batch = event.getBatches().get(0);
        // The batch is applied only when both the detail and the policy enable production batch
        // numbers and either batch verification is on or fast mode is active.
        if (detail.getEnableProduceBatchSn() && examinePolicy.isEnableProduceBatchSn()
                && (examinePolicy.isVerifyProduceBatch() || isFast)) {
            onProduceBatchSelected(detail, batch);
        }
    }

    /**
     * 序列号提交
     */
    @Subscribe
    public void onSubmitSerialNumberListEvent(SubmitSerialNumberListEvent event) {
        // Uses the same test as needSnInput on currentDetail: when serial entry is required for
        // it, the method returns with the loading indicator still up; in every other case loading
        // is dismissed.
        if (!isSeedOnly && isSnForceInput && examinePolicy.isEnableSn()) {
            Sku sku = currentDetail;
            if (sku != null && sku.getEnableSn()) {
                return;
            }
        }
        dismissLoading();
    }

    @Override
    protected GroupPrintParams createGroupParams() {
        // The print source is the wave id, or null when there is no wave.
        String sourceId = wave != null ? wave.getWaveId() : null;
        // 快速模式取当前订单，否则取所有未标记为非法的播种订单
        List<String> tradeIdList;
        if (isFast) {
            tradeIdList = Collections.singletonList(currentTradeId);
        } else {
            tradeIdList = new ArrayList<>();
            if (seedList != null && seedList.size() > 0) {
                for (ExamineDetailSeed seed : seedList) {
                    // contains skips trade ids already collected, so several seeds of one trade
                    // print once and the order follows seedList.
                    if (seed.getIsIllegal() || tradeIdList.contains(seed.getTradeId())) {
                        continue;
                    }
                    tradeIdList.add(seed.getTradeId());
                }
            }
        }
        return new GroupPrintParams(workbenchCode, sourceId, tradeIdList);
    }

    /**
     * 是否需要录入序列号
     */
    protected boolean needSnInput(ExamineDetail detail) {
        // All four must hold: not seed-only, serial entry forced by the server, serials enabled by
        // policy and by the detail; e.g. isSeedOnly true gives false whatever the rest.
        return !isSeedOnly && isSnForceInput && examinePolicy.isEnableSn() && detail.getEnableSn();
    }

    @Override
    public void onAllPrinted() {
        // After all print jobs finish, and after a print confirmation below, the seed view is
        // reloaded through the subclass's reloadSeeds.
        super.onAllPrinted();
        reloadDetails();
    }

    @Override
    protected void onPrintConfirmed() {
        super.onPrintConfirmed();
        reloadDetails();
    }

    /**
     * 初始化商品卡片帮助类
     */
    private void initGoodsCardHelper() {
        // Only onSkuDelete does anything, and it works on currentDetail rather than the sku passed
        // in: box stock opens the box rule detail, other stock the picture viewer limited to the
        // LOC_BOX module.
        goodsCardHelper = new GoodsCardRenderer(this, new SkuActionListener() {
            @Override
            public void onSkuDelete(View v, Sku sku) {
                if (currentDetail == null) {
                    return;
                }

                if (LocInvType.BOX.key == currentDetail.getType()) {
                    // A missing box type falls back to UNIQUE before the box rule detail is
                    // opened.
                    BoxRuleDetailActivity.start(AbstractSeedExamineActivity.this,
                            currentDetail.getBoxType() != null ? currentDetail.getBoxType() : BoxType.UNIQUE.key,
                            currentDetail.getBoxRuleId(),
                            currentDetail.getBoxCode(),
                            currentDetail.getBoxSpec(),
                            currentDetail.getSkuTypeNum(),
                            currentDetail.getSkuNum(),
                            currentDetail.getBoxTime(),
                            currentDetail.getBoxer());
                } else {
                    PictureViewWithFastJumpActivity.startWithModules(AbstractSeedExamineActivity.this, currentDetail, null, Collections.singletonList(ModuleType.LOC_BOX.name()));
                }
            }

            @Override
            public void onSkuEdit(View v, Sku sku) {

            }

            @Override
            public void onSkuClick(View v, Sku sku) {

            }

            @Override
            public void onSkuLongClick(View v, Sku sku) {

            }

            @Override
            public void onSkuSelect(View v, Sku sku) {

            }
        });
    }

    /**
     * 根据上次复核商品显示重播按钮
     */
    protected void refreshReplayVisibility() {
        // Keeps the replay button in step with lastDetail; callers run this after changing it.
        mTvReplay.setVisibility(lastDetail == null ? View.GONE : View.VISIBLE);
    }

    /**
     * 显示条目信息
     * @param detail
     */
    protected void showExamineDetail(ExamineDetail detail) {
        // The seed area and list are always hidden here. Null shows the empty state and hides
        // examine, serial and finish views; a detail binds the goods card, shows the serial row
        // only when needSnInput holds, and hides batch info until showProduceBatch sets it.
        mLayoutSeed.setVisibility(View.GONE);
        mRvSeedList.setVisibility(View.GONE);
        if (detail == null) {
            mLayoutEmpty.setVisibility(View.VISIBLE);
            mLayoutExamine.setVisibility(View.GONE);
            mLayoutSn.setVisibility(View.GONE);

            mIvFinish.setVisibility(View.GONE);
        } else {
            mLayoutEmpty.setVisibility(View.GONE);
            mLayoutExamine.setVisibility(View.VISIBLE);
            mLayoutSn.setVisibility(needSnInput(detail) ? View.VISIBLE : View.GONE);
            goodsCardHelper.bind(mLayoutGoodsCard, detail);
            mLayoutGoodsCard.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
        }
    }


    protected void showProduceBatch(ProduceBatch batch) {
        // Industry properties are joined up front so the value is ready for the branch that shows
        // the batch.
        String extPropValue = batch != null ? ExtPropFormatter.joinIndustryProps(batch.getExtPropList()) : null;
        // Batch info is hidden without a batch, or when batch verification is off outside fast
        // mode; otherwise it is shown read-only with number, dates and properties.
        if (batch == null ||  (!examinePolicy.isVerifyProduceBatch() && !isFast)) {
            mLayoutGoodsCard.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
        } else {
            mLayoutGoodsCard.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_DISABLE.key);
            mLayoutGoodsCard.setProduceBatchSn(batch.getBatchNo());
            mLayoutGoodsCard.setProduceDate(batch.getProduceDate());
            mLayoutGoodsCard.setExpireDate(batch.getExpireDate());
            mLayoutGoodsCard.setProduceBatchExtProp(extPropValue);
        }
    }

    /**
     * 生成seed的key
     *
     * @return
     */
    protected String buildSeedKey(ExamineDetail detail, String tradeNo) {
        // Box stock uses the box rule id, other stock the sku id, joined with the trade id by an
        // underscore, e.g. sku 88 in trade T1 gives 88_T1; detailMap is keyed this way, so lookups
        // must pass the same trade id.
        return StringUtils.joinNonEmpty("_", detail.getType() == LocInvType.BOX.key ? detail.getBoxRuleId() : detail.getSkuId(), tradeNo);
    }


    /**
     * 检查是否全部复核完成，完成则进入结果页
     */
    protected boolean tryFinishExamine() {
        // When everything is examined the finish label turns green, the lack icon is hidden and
        // the result page opens with the seeds, returning true. Otherwise the label stays red and
        // the icon shows in fast mode or when lack reporting is enabled.
        if (isAllExamined()) {
            mTvRight.setText(R.string.finish);
            mTvRight.setTextColor(getResources().getColor(R.color.colorTextGreen));
            mIvLackReport.setVisibility(View.INVISIBLE);

            String waveNo = wave != null ? wave.getWaveNo() : null;
            SeedExamineResultActivity.start(this, isSeedOnly, waveNo, seedList);
            return true;
        } else {
            mTvRight.setTextColor(getResources().getColor(R.color.colorTextRed));
            mIvLackReport.setVisibility(isFast || examinePolicy.isEnableReportLack() ? View.VISIBLE : View.INVISIBLE);
        }

        return false;
    }

    /**
     * 复核选中的商品
     *
     * @param detail 商品
     */
    protected void examineDetail(ExamineDetail detail) {
        // Counts are compared as strings ignoring case, so "3" and "03" differ; a line already at
        // its total shows the empty error instead of being examined.
        if (detail.getExaminedNum().equalsIgnoreCase(detail.getTotalNum())) {
            onExamineDetailEmpty();
            return;
        }
        // The base view binds the goods card first, then the subclass shows its item-specific
        // view.
        showExamineDetail(detail);
        showDetailItem(detail);
    }

    /**
     * 重新加载拣货明细
     */
    private void reloadDetails() {
        // Detail reloads after printing are delegated to the subclass's reloadSeeds.
        reloadSeeds();
    }

    /**
     * 提交完成后打印或退出
     */
    private void resumeAfterException() {
        // The wave status update is sent without waiting for its reply. With printing on and a
        // workbench set, examining is locked, the print panel replaces the examine views and
        // printing starts; otherwise the screen exits.
        notifyWaveExamining();

        if (isPrintEnabled && StringUtils.isNotEmpty(workbenchCode)) {
            isExamineLocked = true;
            showExaminePanel();
            startPrint();
        } else {
            exitExamine();
        }
    }

    /**
     * 更新数量
     */
    protected void updateExaminedCount(String examinedNum, String totalNum) {
        // A null or empty value leaves its label unchanged, so callers may update only one of the
        // two counts.
        if (StringUtils.isNotEmpty(examinedNum)) {
            mTvExaminedNum.setText(examinedNum);
        }
        if (StringUtils.isNotEmpty(totalNum)) {
            mTvTotalNum.setText(totalNum);
        }
    }

    /**
     * 处理缺失订单
     *
     * @param seedExamineLackTrade 缺失订单
     */
    private void reduceLackTrade(SeedExamineLackTrade seedExamineLackTrade) {
        // The lack path marks the seed illegal and lowers counts only for lines whose lack equals
        // what is still unexamined.
        adjustLackTrade(seedExamineLackTrade, false);
    }


    /**
     * 显示打印界面
     */
    private void showExaminePanel() {
        // Hides the finish action, detail entry, examine area, empty state, divider, scan input
        // and replay button, leaving only the print layout for the rest of the session.
        mLayoutRight.setVisibility(View.GONE);
        mIvExamineDetail.setVisibility(View.INVISIBLE);
        mLayoutExamine.setVisibility(View.GONE);
        mLayoutEmpty.setVisibility(View.GONE);
        mLayoutPrint.setVisibility(View.VISIBLE);
        mViewDivider.setVisibility(View.INVISIBLE);
        mLayoutScanCode.setVisibility(View.INVISIBLE);

        mTvReplay.setVisibility(View.GONE);
    }

    /**
     * 处理拆分订单
     */
    private void splitLackTrade(SeedExamineLackTrade seedExamineLackTrade) {
        // The split path marks the seed split instead of illegal and lowers counts for every
        // matching line.
        adjustLackTrade(seedExamineLackTrade, true);
    }

    /**
     * 调整缺失单量
     *
     * @param seedExamineLackTrade 缺失
     */
    private void adjustLackTrade(SeedExamineLackTrade seedExamineLackTrade, boolean cancel) {
        // A null entry or one without a trade id is ignored.
        String tradeId = seedExamineLackTrade != null ? seedExamineLackTrade.getTradeId() : null;
        if (seedExamineLackTrade == null || StringUtils.isEmpty(tradeId)) {
            return;
        }

        ExamineDetailSeed targetSeed = null;
        if (seedMap != null) {
            targetSeed = seedMap.get(tradeId);
        }

        // A trade with no seed is left untouched, its detail lines included.
        if (targetSeed == null) {
            return;
        }

        // cancel true is the split path; false is the lack path.
        if (cancel) {
            targetSeed.setIsSplit(true);
        } else {
            targetSeed.setIsIllegal(true);
        }

        // Without detail lines only the seed flag changes and every count stays as it was.
        List<ExamineDetail> detailList = seedExamineLackTrade.getDetailList();
        if (detailList == null || detailList.size() == 0) {
            return;
        }

        for (ExamineDetail seedDetail : detailList) {
            // 取消件数
            int cancelNum = NumberUtil.toInt(seedDetail.getLackNum());
            // The line is found by the same key buildSeedKey produced when detailMap was built,
            // using the lack trade's id.
            ExamineDetail targetDetail = detailMap.get(buildSeedKey(seedDetail, tradeId));
            if (targetDetail == null) {
                continue;
            }

            // Example on the split path: a box line with total 5, examined 2, 10 items per box and
            // lack 3 gives waitForCancel 3, cancelNum 3, skuNum 30; page total and seed sku count
            // each drop by 30 and the line total becomes 2. The lack path would skip a lack of 2
            // here.
            int totalNum = NumberUtil.toInt(targetDetail.getTotalNum());
            int examinedNum = NumberUtil.toInt(targetDetail.getExaminedNum());
            int waitForCancel = totalNum - examinedNum;
            // 非拆分时，缺失数与待复核数不一致则不处理
            if (cancel || cancelNum == waitForCancel) {
                // 总待取消件数
                cancelNum = Math.min(cancelNum, waitForCancel);
                // 箱内货品总件数，如果不是箱，则为本身
                int skuNum = LocInvType.BOX.key == targetDetail.getType() ? cancelNum * NumberUtil.toInt(targetDetail.getSkuNum()) : cancelNum;
                // 调整订单量
                this.totalNum = String.valueOf(NumberUtil.toInt(this.totalNum) - skuNum);
                // The seed's own sku count is lowered by the same item count as the page total.
                ExamineDetailSeed currentSeed = targetSeed;
                int seedSkuNum = NumberUtil.toInt(currentSeed.getSkuNum()) - skuNum;
                currentSeed.setSkuNum(String.valueOf(seedSkuNum));

                // 检查订单是否可用
                if (cancel) {
                    // On the split path a seed reduced to zero items turns from split into
                    // illegal, so submissions drop it and the completion check counts it as done.
                    if (seedSkuNum == 0) {
                        targetSeed.setIsSplit(false);
                        targetSeed.setIsIllegal(true);
                    }
                }

                // 全部取消则移除该商品
                if (totalNum == cancelNum && this.detailList != null) {
                    // When the whole line was cancelled (its total equals cancelNum), it is
                    // removed from detailList instead of keeping a zero total.
                    this.detailList.remove(targetDetail);
                } else {
                    // 调整货品数量
                    targetDetail.setTotalNum(String.valueOf(totalNum - cancelNum));
                    // Otherwise the line total shrinks, and with batch verification on and batches
                    // enabled for the line, the cancelled quantity is also taken from matching
                    // production batches.
                    if (examinePolicy.isVerifyProduceBatch() && targetDetail.getEnableProduceBatchSn()) {
                        List<StockOutProduceBatch> batmList = targetDetail.getProduceBatchList();
                        if (batmList == null || batmList.size() == 0) {
                            continue;
                        }
                        // Walks batches last to first; each with the lack line's batch id and
                        // unexamined quantity is capped at its examined count and the remainder
                        // comes off cancelNum. Example: one batch num 4, examined 1 and cancelNum
                        // 3 gives num 1 and cancelNum 0, so further batches are skipped.
                        for (int i = batmList.size() - 1; i >= 0; i--) {
                            StockOutProduceBatch batm = batmList.get(i);
                            String batch = batm.getBatchId();
                            int bNum = NumberUtil.toInt(batm.getNum());
                            int eNum = NumberUtil.toInt(batm.getExaminedNum());
                            int waitForBCancel = bNum - eNum;
                            if (cancelNum <= 0 || StringUtils.isEmpty(seedDetail.getProduceBatchId()) || StringUtils.isEmpty(batch) || !seedDetail.getProduceBatchId().equalsIgnoreCase(batch) || eNum >= bNum) {
                                continue;
                            }
                            batm.setNum(String.valueOf(eNum));
                            cancelNum = cancelNum - waitForBCancel;
                        }
                    }
                }
            }
        }
    }

    /**
     * 缺失上报
     */
    private void lackReport() {
        // A report needs a wave, trades, details and at least one seed not marked illegal;
        // otherwise an error sound and a toast are given.
        boolean hasLegal = false;
        if (seedList != null && seedList.size() > 0) {
            for (ExamineDetailSeed item : seedList) {
                if (item.getIsIllegal()) {
                    continue;
                }
                hasLegal = true;
                break;
            }
        }

        if (wave == null || tradeList == null || tradeList.size() == 0 || detailList == null || detailList.size() == 0 || !hasLegal) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.no_lack_report_data, Toast.LENGTH_SHORT);
            return;
        }

        List<SeedExamineLackTrade> lackTrades = new ArrayList<>();
        List<ExamineDetail> lackLats = new ArrayList<>();
        Map<String, SeedExamineLackTrade> lackTradeMap = new HashMap<>();
        // 遍历所有订单，把缺失的订单区分出来
        for (ExamineDetailSeed seed : seedList) {
            // Only seeds with a trade id, not illegal and with examined count below sku count
            // become lack trades; trade fields are copied and both counts start at zero to be
            // summed from the lines below.
            String tradeNo = seed.getTradeId();
            if (StringUtils.isEmpty(tradeNo) || seed.getIsIllegal() || NumberUtil.toInt(seed.getExaminedNum()) >= NumberUtil.toInt(seed.getSkuNum())) {
                continue;
            }
            Trade trade = tradeMap != null ? tradeMap.get(tradeNo) : null;
            if (trade == null) {
                continue;
            }
            SeedExamineLackTrade seedCancel = new SeedExamineLackTrade();
            seedCancel.setTradeId(trade.getTradeId());
            seedCancel.setTradeNo(trade.getTradeNo());
            seedCancel.setOnlineTradeNo(trade.getOnlineTradeNo());
            seedCancel.setOuterTradeNo(trade.getOuterTradeNo());
            seedCancel.setTradeType(trade.getTradeType());
            seedCancel.setPrintBatchSN(trade.getPrintBatchSN());
            seedCancel.setDeliveryName(trade.getDeliveryName());
            seedCancel.setExpressNo(trade.getExpressNo());
            seedCancel.setBuyerNick(trade.getBuyerNick());
            seedCancel.setReceiverName(trade.getReceiverName());
            seedCancel.setReceiverMobile(trade.getReceiverMobile());
            seedCancel.setReceiverPhone(trade.getReceiverPhone());
            seedCancel.setReceiverProvince(trade.getReceiverProvince());
            seedCancel.setReceiverCity(trade.getReceiverCity());
            seedCancel.setReceiverDistrict(trade.getReceiverDistrict());
            seedCancel.setReceiverTown(trade.getReceiverTown());
            seedCancel.setReceiverAddress(trade.getReceiverAddress());
            seedCancel.setReceiverZip(trade.getReceiverZip());
            seedCancel.setReceiverFullAddress(trade.getReceiverFullAddress());
            seedCancel.setExceptionType(trade.getExceptionType());
            seedCancel.setOuterStatus(trade.getOuterStatus());
            seedCancel.setTradeStatus(trade.getTradeStatus());
            seedCancel.setBulkStatus(trade.getBulkStatus());
            seedCancel.setBulkPackageStatus(trade.getBulkPackageStatus());
            seedCancel.setBuyerMessage(trade.getBuyerMessage());
            seedCancel.setShopName(trade.getShopName());
            seedCancel.setShopNick(trade.getShopNick());
            seedCancel.setPosition(seed.getPosition());
            seedCancel.setSkuNum(0);
            seedCancel.setExaminedNum(0);

            // Keyed by trade id so the next loop can attach each unfinished line to its lack
            // trade.
            lackTradeMap.put(trade.getTradeId(), seedCancel);
            lackTrades.add(seedCancel);
        }

        // 遍历所有订单货品，把缺失的货品保存下来
        for (ExamineDetail examineDetail : detailList) {
            // Lines with no trade id, no lack trade or already fully examined are skipped; box
            // lines count whole boxes times items per box.
            String tradeId = examineDetail.getTradeId();
            SeedExamineLackTrade seedCancel = StringUtils.isNotEmpty(tradeId) ? lackTradeMap.get(tradeId) : null;
            if (StringUtils.isEmpty(tradeId) || seedCancel == null || NumberUtil.toInt(examineDetail.getExaminedNum()) >= NumberUtil.toInt(examineDetail.getTotalNum())) {
                continue;
            }

            int mul = LocInvType.BOX.key == examineDetail.getType() ? NumberUtil.toInt(examineDetail.getSkuNum()) : 1;
            // Serial-tracked goods stop the whole report with an error when serials are enabled
            // for them but seed-only mode is on or the server does not force serial entry.
            if ((isSeedOnly || !isSnForceInput) && examinePolicy.isEnableSn() && examineDetail.getEnableSn()) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastRes(this, R.string.error_opt_sn, Toast.LENGTH_SHORT);
                return;
            }

            // With batch verification, one copy is made per unfinished batch carrying that batch's
            // identity and quantities; a line without any batches is left out entirely.
            if (examinePolicy.isVerifyProduceBatch() && examineDetail.getEnableProduceBatchSn()) {
                List<StockOutProduceBatch> batmList = examineDetail.getProduceBatchList();
                if (batmList == null || batmList.size() == 0) {
                    continue;
                }
                for (StockOutProduceBatch batm : batmList) {
                    // 生产批号是否复核完毕
                    if (NumberUtil.toInt(batm.getExaminedNum()) >= NumberUtil.toInt(batm.getNum())) {
                        continue;
                    }

                    ExamineDetail orderDetailCopy = BeanCopyUtils.deepCopy(examineDetail);
                    if (orderDetailCopy != null) {
                        orderDetailCopy.setEnableProduceBatchSn(true);
                        orderDetailCopy.setProduceBatchId(batm.getBatchId());
                        orderDetailCopy.setProduceBatchNo(batm.getBatchNo());
                        orderDetailCopy.setProduceDate(batm.getProduceDate());
                        orderDetailCopy.setExpireDate(batm.getExpireDate());
                        orderDetailCopy.setProduceBatchExtPropList(batm.getExtPropList());
                        orderDetailCopy.setTotalNum(batm.getNum());
                        orderDetailCopy.setExamineNum(String.valueOf(0));
                        orderDetailCopy.setExaminedNum(batm.getExaminedNum());
                        orderDetailCopy.setLackNum(String.valueOf(NumberUtil.toInt(batm.getNum()) - NumberUtil.toInt(batm.getExaminedNum())));
                        orderDetailCopy.setProduceBatchList(null);
                        lackLats.add(orderDetailCopy);
                    }
                    // The full batch quantity is added, not only the lack; e.g. a box of 12 items
                    // with batch num 2 and examined 1 adds 24 to the trade's sku count and 12 to
                    // its examined count.
                    int num = seedCancel.getSkuNum() + NumberUtil.toInt(batm.getNum()) * mul;
                    int examined = seedCancel.getExaminedNum() + NumberUtil.toInt(batm.getExaminedNum()) * mul;
                    seedCancel.setSkuNum(num);
                    seedCancel.setExaminedNum(examined);
                }
            } else {
                // Without batch verification a single copy covers the line with lackNum = total
                // minus examined, e.g. total 5 and examined 2 gives 3.
                ExamineDetail orderDetailCopy = BeanCopyUtils.deepCopy(examineDetail);
                if (orderDetailCopy != null) {
                    orderDetailCopy.setEnableProduceBatchSn(false);
                    orderDetailCopy.setExamineNum(String.valueOf(0));
                    orderDetailCopy.setExaminedNum(examineDetail.getExaminedNum());
                    orderDetailCopy.setLackNum(String.valueOf(NumberUtil.toInt(examineDetail.getTotalNum()) - NumberUtil.toInt(examineDetail.getExaminedNum())));
                    orderDetailCopy.setProduceBatchList(null);
                    lackLats.add(orderDetailCopy);
                }
                int num = seedCancel.getSkuNum() + NumberUtil.toInt(examineDetail.getTotalNum()) * mul;
                int examined = seedCancel.getExaminedNum() + NumberUtil.toInt(examineDetail.getExaminedNum()) * mul;
                seedCancel.setSkuNum(num);
                seedCancel.setExaminedNum(examined);
            }
        }

        // When every line was skipped there is nothing to report and the lack screen is not
        // opened.
        if (lackTrades.size() == 0 || lackLats.size() == 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.no_lack_report_data, Toast.LENGTH_SHORT);
            return;
        }

        // While the lack screen is in the stack, onIgnoreExceptionTradeEvent and
        // onConfirmExceptionTradeEvent return early.
        SeedExamineLackActivity.start(this, isSeedOnly, wave, lackTrades, lackLats);
    }



    /**
     * 标记订单为非法状态
     *
     * @param tradeNoList 订单列表
     */
    private void markIllegalSeeds(List<SeedExamineLackTrade> tradeNoList) {
        // Null or empty input is ignored; entries without an id or without a seed are skipped, and
        // marking an already illegal seed changes nothing.
        if (tradeNoList == null || tradeNoList.size() == 0) {
            return;
        }

        for (SeedExamineLackTrade trade : tradeNoList) {
            String tid = trade.getTradeId();
            if (StringUtils.isEmpty(tid)) {
                continue;
            }
            ExamineDetailSeed targetSeed = null;
            if (seedMap != null) {
                targetSeed = seedMap.get(tid);
            }
            if (targetSeed == null) {
                continue;
            }
            targetSeed.setIsIllegal(true);
        }
    }

    /**
     * 处理缺失订单
     *
     * @param tradeNoList 缺失订单列表
     */
    private void handleLackTrades(List<SeedExamineLackTrade> tradeNoList) {
        // Each entry goes through reduceLackTrade, i.e. the lack path of adjustLackTrade.
        if (tradeNoList == null || tradeNoList.size() == 0) {
            return;
        }

        for (SeedExamineLackTrade trade : tradeNoList) {
            reduceLackTrade(trade);
        }
    }

    /**
     * 处理拆分订单
     *
     * @param tradeNoList 拆分订单列表
     */
    private void handleSplitTrades(List<SeedExamineLackTrade> tradeNoList) {
        // Each entry goes through splitLackTrade, i.e. the split path of adjustLackTrade.
        if (tradeNoList == null || tradeNoList.size() == 0) {
            return;
        }

        for (SeedExamineLackTrade trade : tradeNoList) {
            splitLackTrade(trade);
        }
    }

    /**
     * 构造扫码分析器
     */
    private void initScanAnalyzer() {
        // Owner policies feed the index; null is passed when none were loaded.
        List<StorageOwnerPolicy> policies = policyMap != null && policyMap.size() > 0 ? new ArrayList<>(policyMap.values()) : null;
        BarCodeIndex.Builder<ExamineDetail> builder = new BarCodeIndex.Builder<>();
        builder.policies(policies);
        builder.keyProvider(new BarCodeIndex.KeyProvider<ExamineDetail>() {
            @Override
            public String getKey(Object object, String suffix) {
                // Keys join owner id and a data part with an underscore, with -1 for a missing
                // owner id. Skus use their brand id (default -1), owner policies #, fixed rules
                // the suffix, and a # suffix always gives #; a sku of owner 7 without brand gives
                // 7_-1.
                String ownerId;
                String dataId = "-1";

                if (object instanceof Sku) {
                    Sku sku = (Sku) object;
                    ownerId = sku.getOwnerId() != null ? sku.getOwnerId() : "-1";
                    if (sku.getBrandId() != null) {
                        dataId = sku.getBrandId();
                    }
                } else if (object instanceof StorageOwnerPolicy) {
                    StorageOwnerPolicy ownerPolicy = (StorageOwnerPolicy) object;
                    ownerId = ownerPolicy.getOwnerId() != null ? ownerPolicy.getOwnerId() : "-1";
                    dataId = "#";
                } else if (object instanceof BarCodeFixedRule) {
                    BarCodeFixedRule barCodeFixedRule = (BarCodeFixedRule) object;
                    ownerId = barCodeFixedRule.getOwnerId() != null ? barCodeFixedRule.getOwnerId() : "-1";
                    dataId = suffix;
                } else {
                    ownerId = "-1";
                }
                return StringUtils.joinNonEmpty("_", ownerId, suffix != null && suffix.equals("#") ? "#" : dataId);
            }

            @Override
            public Map<String, List<String>> getIndexKeys(ExamineDetail detail) {
                Map<String, List<String>> keys = new HashMap<>();
                // Box lines are indexed only by box code under the high priority key; other lines
                // put unit barcodes under the high key and their full barcode list under the low
                // key.
                if (detail.getType() == LocInvType.BOX.key) {
                    List<String> boxCodeList = new ArrayList<>();
                    boxCodeList.add(detail.getBoxCode());
                    keys.put("barcode_priority_high", boxCodeList);
                } else {
                    List<SkuFractUnit> unitList = detail.getSkuFractUnitList();
                    List<String> barCodeList = detail.getTotalBarCodeList();

                    List<String> fractUnitBarCodes = new ArrayList<>();
                    if (unitList != null && unitList.size() > 0) {
                        for (SkuFractUnit skuFractUnit : unitList) {
                            fractUnitBarCodes.add(skuFractUnit.getBarCode());
                        }
                    }
                    keys.put("barcode_priority_high", fractUnitBarCodes);
                    keys.put("barcode_priority_low", barCodeList);
                }
                return keys;
            }

            @Override
            public String getSuffix(ExamineDetail detail) {
                // The suffix matches the id part of buildSeedKey: box rule id for boxes, sku id
                // for everything else.
                if (detail.getType() == LocInvType.BOX.key) {
                    return detail.getBoxRuleId();
                }
                return detail.getSkuId();
            }
        });
        builder.callback(new BarCodeIndex.MatchCallback<ExamineDetail>() {
            // No match shows the empty error, several matches go through chooseDetailToExamine and
            // a single match is examined directly.
            @Override
            public void onNotFound(String value) {
                onExamineDetailEmpty();
            }

            @Override
            public void onMultipleMatch(List<ExamineDetail> matchResults, String value) {
                chooseDetailToExamine(matchResults);

            }

            @Override
            public void onSingleMatch(ExamineDetail matchResult, String value) {
                examineDetail(matchResult);
            }
        });
        // Barcode matching ignores case.
        builder.ignoreCase(true);

        // The analyzer exists only after owner policies have loaded; until then handleScanCode
        // skips matching entirely.
        scanAnalyzer = builder.build();
    }

    /**
     * 选择复核项
     *
     * @param results 复核项
     */
    private void chooseDetailToExamine(List<ExamineDetail> results) {
        // Keeps one line per box rule or sku id, the first in match order that is not fully
        // examined. None left shows the empty error, several open the sku selector, one is
        // examined; e.g. two trades' lines of one sku, the first complete, leaves the second.
        Map<String, ExamineDetail> filter = new LinkedHashMap<>();
        for (ExamineDetail detail : results) {
            String id = detail.getType() == LocInvType.BOX.key ? detail.getBoxRuleId() : detail.getSkuId();
            if (filter.get(id) != null || detail.getExaminedNum().equalsIgnoreCase(detail.getTotalNum())) {
                continue;
            }
            filter.put(id, detail);
        }

        if (filter.size() == 0) {
            onExamineDetailEmpty();
            return;
        }

        if (filter.values().size() > 1) {
            SkuSelectorActivity.start(this, new ArrayList<>(filter.values()), null);
        } else {
            examineDetail(filter.values().iterator().next());
        }
    }

    private void handleScanCode() {
        // The text is read and trimmed, then the box is cleared ready for the next scan before
        // matching starts.
        String barCode = mEtScanCode.getText() != null ? mEtScanCode.getText().toString().trim() : "";
        mEtScanCode.setText(null);
        hideKeyboard(mEtScanCode);

        // The previous detail is cleared and the empty view shown first, so a failed match leaves
        // nothing selected.
        clearCurrentDetail();
        showExamineDetail(null);

        if (scanAnalyzer != null) {
            scanAnalyzer.match(barCode);
        }
    }

    private boolean onScanEditorAction(TextView v, int actionId, KeyEvent event) {
        // Runs on the Done action or an Enter key release; true is always returned, so the
        // editor's default handling never runs.
        if (EditorInfo.IME_ACTION_DONE == actionId ||
                (event != null && KeyEvent.ACTION_UP == event.getAction() &&
                        KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            handleScanCode();
        }

        return true;
    }

    protected void onExamineDetailEmpty() {
        // The message depends on seed-only mode; an error sound plays and the current detail and
        // its view are cleared.
        FeedbackUtils.showToastRes(this, isSeedOnly ? R.string.error_fast_backup_detail : R.string.error_pick_backup_detail, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);

        clearCurrentDetail();
        showExamineDetail(null);
    }

    private void onSeedDetailsLoaded(List<Trade> trades, List<ExamineDetail> details, List<ExamineDetailSeed> seeds, String examinedNum, String totalNum, boolean isSnForceInput, boolean isNewTask) {
        // Missing or empty trades or details count as a load error and exit the screen.
        dismissLoading();

        if (trades == null || trades.size() == 0 || details == null || details.size() == 0) {
            showLoadError(null);
            return;
        }

        // Owner policies are loaded at once for a new task or in fast mode; otherwise the submit
        // dialog asks first.
        boolean isPopWarehouse = isNewTask || isFast;
        this.isSnForceInput = isSnForceInput;
        // The server's counts and seeds replace the local values and the header is updated from
        // them.
        this.examinedNum = examinedNum;
        this.totalNum = totalNum;
        this.seedList = seeds;
        updateExaminedCount(examinedNum, totalNum);

        // Lists and maps are created lazily on the first trade and only appended to, so a repeated
        // load adds to what is already there.
        for (Trade trade : trades) {
            if (tradeList == null) {
                tradeList = new ArrayList<>();
            }

            if (tradeMap == null) {
                tradeMap = new HashMap<>();
            }

            // 快速模式下跳过播种类型为1的订单
            if (isFast && Integer.valueOf(1).equals(trade.getTradeSowingType())) {
                continue;
            }

            // Trades without an id are listed but cannot be found through tradeMap.
            tradeList.add(trade);
            String tradeId = trade.getTradeId();
            if (StringUtils.isNotEmpty(tradeId)) {
                tradeMap.put(tradeId, trade);
            }
        }

        // Lines are kept only if their trade id matches a kept trade, ignoring case, so in fast
        // mode lines of skipped trades drop out too; each line scans tradeList to find a match.
        for (ExamineDetail detail : details) {
            if (detailList == null) {
                detailList = new ArrayList<>();
            }
            String tradeId = detail.getTradeId();
            boolean result = false;
            if (tradeList != null && tradeList.size() > 0) {
                for (Trade trade : tradeList) {
                    String targetTradeId = trade.getTradeId();
                    if (StringUtils.isNotEmpty(targetTradeId) && targetTradeId.equalsIgnoreCase(tradeId)) {
                        result = true;
                        break;
                    }
                }
            }

            if (result) {
                detailList.add(detail);
            }
        }

        // The trade limit is checked before either path; exceeding it has already exited through
        // showLoadError.
        if (checkTradeCountLimit()) {
            if (isPopWarehouse) {
                loadOwnerPolicies();
            } else {
                submitConfirmDialog.show();
            }
        }
    }

    private void showLoadError(String error) {
        dismissLoading();
        // A non-empty server message is shown as is, otherwise a mode-specific default; the screen
        // then exits.
        FeedbackUtils.showToastMessage(this, !StringUtils.isNotEmpty(error) ? getString(isSeedOnly ? R.string.error_pick_examine_detail : R.string.error_seed_examine_detail) : error, Toast.LENGTH_SHORT);
        exitExamine();
    }

    private void onOwnerPoliciesLoaded(List<StorageOwnerPolicy> policies) {
        // Reached on success, on error with null and when no owner ids exist; policies without an
        // owner id are dropped and a later one with the same id replaces an earlier one.
        dismissLoading();
        if (policyMap == null) {
            policyMap = new HashMap<>();
        }

        if (policies != null && policies.size() > 0) {
            for (StorageOwnerPolicy policy : policies) {
                String ownerId = policy.getOwnerId();
                if (StringUtils.isEmpty(ownerId)) {
                    continue;
                }
                policyMap.put(ownerId, policy);
            }
        }

        // Order: the analyzer first, then the maps, which also auto-examine gifts and refresh
        // counts, then the subclass's list view.
        initScanAnalyzer();
        buildSeedMaps();
        showDetailList(detailList);
    }

    private void buildSeedMaps() {
        // Seeds are keyed by trade id in list order, so a later seed of the same trade replaces an
        // earlier one.
        if (seedList != null && seedList.size() > 0) {
            for (ExamineDetailSeed seed : seedList) {
                if (seedMap == null) {
                    seedMap = new LinkedHashMap<>();
                }
                seedMap.put(seed.getTradeId(), seed);
            }
        }

        // detailMap is rebuilt each time; each line takes its owner id from tradeOwnerIdMap, which
        // loadOwnerPolicies fills first, and gets null when its trade had no owner.
        detailMap = new HashMap<>();
        for (ExamineDetail detail : detailList) {
            detail.setOwnerId(tradeOwnerIdMap.get(detail.getTradeId()));
            detailMap.put(buildSeedKey(detail, detail.getTradeId()), detail);
            autoExamineGift(detail);
        }
        // Counts are redisplayed because gift auto-examination may have raised examinedNum.
        updateExaminedCount(examinedNum, totalNum);
    }

    private void autoExamineGift(ExamineDetail detail) {
        // Only plain sku lines of gift goods type that need no serial entry are completed
        // automatically, and only when the policy enables it.
        if (!examinePolicy.isEnableAutoExamineGift() || detail == null) {
            return;
        }

        if (LocInvType.SKU.key != detail.getType() || needSnInput(detail)) {
            return;
        }

        // The goods type is compared as a string with the GIFT key, ignoring case.
        if (!String.valueOf(GoodsType.GIFT.key).equalsIgnoreCase(detail.getGoodsType())) {
            return;
        }

        // Example: total 3, examined 1 marks the gift fully examined and adds 2 to both the page
        // count and the seed count.
        int alreadyExamined = NumberUtil.toInt(detail.getExaminedNum());
        int examineNum = NumberUtil.toInt(detail.getTotalNum()) - alreadyExamined;
        detail.setExaminedNum(detail.getTotalNum());
        this.examinedNum = String.valueOf(NumberUtil.toInt(this.examinedNum) + examineNum);
        if (seedMap != null) {
            ExamineDetailSeed seed = seedMap.get(detail.getTradeId());
            seed.setExaminedNum(String.valueOf(NumberUtil.toInt(seed.getExaminedNum()) + examineNum));
        }
    }

    private void prepareExamine(boolean isSuccess) {
        // Clears the loading indicator from a clear request; false, from cancelling the submit
        // dialog, exits, while true refreshes hint, print switch and header, then loads details.
        dismissLoading();
        if (isSuccess) {
            refreshScanHint();
            refreshPrintSwitch();
            refreshWaveHeader();
            loadSeedDetails();
        } else {
            exitExamine();
        }
    }

    private void refreshScanHint() {
        // With multi-unit processing enabled the scan hint and the empty text use their fuller
        // variants.
        mEtScanCode.setHint(examinePolicy.isEnableProcessMultiUnit() ? R.string.seed_edit_hint_full : R.string.seed_edit_hint);
        mTvEmpty.setText(examinePolicy.isEnableProcessMultiUnit() ? R.string.box_or_prime_detail_empty : R.string.seed_detail_empty);
    }

    private void refreshWaveHeader() {
        mTvWaveNo.setText(wave != null ? wave.getWaveNo() : "");
        // Until details load, the header shows zero examined against the wave's own sku count;
        // onSeedDetailsLoaded replaces both with server counts.
        mTvTradeNum.setText(String.valueOf(wave != null ? wave.getTradeNum() : 0));
        updateExaminedCount(String.valueOf(0), String.valueOf(wave.getSkuNum()));
        // Fast mode uses the check icon, matching lackReportOrCheckTrade opening the remaining
        // trades; it stays hidden until tryFinishExamine decides.
        mIvLackReport.setImageResource(isFast ? R.mipmap.icon_check : R.mipmap.icon_lack_pick);
        mIvLackReport.setVisibility(View.INVISIBLE);
    }

    private void refreshPrintSwitch() {
        // Switch colors follow isPrintEnabled, and the workbench code is shown only while printing
        // is on.
        mLayoutPrintSwitch.setBackgroundResource(isPrintEnabled ? R.drawable.background_workbench_switch_on : R.drawable.background_workbench_switch_off);
        mIvPrintSwitch.setBackgroundResource(isPrintEnabled ? R.color.colorPrimary : R.color.colorTextRed);
        mTvWorkbenchCode.setVisibility(isPrintEnabled ? View.VISIBLE : View.GONE);
        mTvWorkbenchCode.setText(workbenchCode);
    }

    private void loadOwnerPolicies() {
        // Collects distinct owner ids from trades and records each trade's owner for
        // buildSeedMaps; trades without an owner are left out of both.
        if (tradeOwnerIdMap == null) {
            tradeOwnerIdMap = new HashMap<>();
        }
        Set<String> ownerIds = new HashSet<>();
        if (tradeList != null && tradeList.size() > 0) {
            for (Trade trade : tradeList) {
                String ownerId = trade.getOwnerId();
                if (StringUtils.isEmpty(ownerId)) {
                    continue;
                }
                ownerIds.add(ownerId);
                tradeOwnerIdMap.put(trade.getTradeId(), ownerId);
            }
        }
        // With no owner ids the request is skipped and loading continues with no policies.
        if (ownerIds.size() == 0) {
            onOwnerPoliciesLoaded(null);
            return;
        }
        showLoading();
        // An error is handled like an empty result, so examining goes on without owner policies.
        ownerRepository.fetchStorageOwnerPolicies(new ArrayList<>(ownerIds), new ResponseCallback<GetStorageOwnerPolicyListResponse>(this) {
            @Override
            public void onError(int i, String s) {
                onOwnerPoliciesLoaded(null);
            }

            @Override
            public void onSuccess(GetStorageOwnerPolicyListResponse getStorageOwnerPolicyListResponse) {
                onOwnerPoliciesLoaded(getStorageOwnerPolicyListResponse.getPolicyList());
            }
        });
    }

    private void loadSeedDetails() {
        showLoading();
        String waveNo = wave != null ? wave.getWaveNo() : null;
        // The third argument is true outside fast mode; the reply supplies trades, lines, seeds,
        // counts, the serial requirement and whether this is a new task.
        examineRepository.loadSeedExamineDetailList(waveNo, isSeedOnly, !(isFast), new ResponseCallback<GetSeedExamineDetailListResponse>(this) {
            @Override
            public void onError(int i, String s) {
                showLoadError(s);
            }

            @Override
            public void onSuccess(GetSeedExamineDetailListResponse getSeedExamineDetailListResponse) {
                onSeedDetailsLoaded(getSeedExamineDetailListResponse.getTradeList(),
                        getSeedExamineDetailListResponse.getDetailList(),
                        getSeedExamineDetailListResponse.getSeedList(),
                        getSeedExamineDetailListResponse.getExaminedNum(),
                        getSeedExamineDetailListResponse.getSkuNum(),
                        getSeedExamineDetailListResponse.getIsSnForceInput(),
                        getSeedExamineDetailListResponse.getIsNewTask());
            }
        });
    }

    /**
     * 隐藏扫码框输入法
     */
    private void focusScanCode() {
        hideSoftInputFrom(mEtScanCode);
    }

    /**
     * 结束拣货任务
     */
    private void completeExamine(boolean toast) {
        // The clear request's result is not looked at; prepareExamine always gets the caller's
        // flag, true from onViewReady and false from cancelling the submit dialog.
        showLoading();
        String waveNo = wave != null ? wave.getWaveNo() : null;
        examineRepository.submitClearSeedExamine(waveNo, new ResponseCallback<BaseResponse>(this) {
            @Override
            public void onError(int status, String message) {
                prepareExamine(toast);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                prepareExamine(toast);
            }
        });
    }

    private void notifyWaveExamining() {
        if (wave == null) {
            return;
        }

        String waveNo = wave.getWaveNo();
        // Both callbacks are empty, so a failed status update is not reported and callers carry on
        // at once.
        examineRepository.updateWavePrintStatus(waveNo, TradeStatus.EXAMINE.key, new ResponseCallback<BaseResponse>(this) {
            @Override
            public void onError(int status, String message) {

            }

            @Override
            public void onSuccess(BaseResponse response) {

            }
        });
    }

    /**
     * 关闭手工打印确认框
     */
    private void onDialogCancel(View v) {
        manualPrintDialog.dismiss();
    }

    /**
     * 确认手工打印
     */
    private void onDialogViewTrades(View v) {
        // The dialog is dismissed before resumePrint is called.
        manualPrintDialog.dismiss();
        resumePrint();
    }

    /**
     * 显示提交失败提示
     */
    private void showSubmitError(String error) {
        dismissLoading();
        // Falls back to a mode-specific message when the server gives none, then plays the scan
        // sound with the toast.
        if (!StringUtils.isNotEmpty(error)) {
            error = getString(isSeedOnly ? R.string.error_submit_seed_pick : R.string.error_submit_seed_examine);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(this, error, Toast.LENGTH_SHORT);
    }

    /**
     * 显示工作台错误
     */
    private void showWorkbenchError(String error) {
        dismissLoading();
        // Print settings stay as they were; only a toast reports the failed lookup and the dialog
        // stays open.
        FeedbackUtils.showToastMessage(this, !StringUtils.isNotEmpty(error) ? getString(R.string.error_no_workbench) : error, Toast.LENGTH_SHORT);
    }

    private void onWorkbenchLoaded(String workbench) {
        dismissLoading();
        // The code returned by the server replaces the entered one, the config is saved, and only
        // then does the dialog close.
        workbenchCode = workbench;
        applyWsPrintConfig();
        printConfigDialog.dismiss();
    }

    /**
     * 提交拣货结果
     */
    private void submitSeeds(boolean forceFinish) {
        // Nothing is sent and no loading is shown when there are no seeds.
        if (seedList == null || seedList.size() == 0) {
            return;
        }
        showLoading();
        String waveNo = wave != null ? wave.getWaveNo() : null;
        final List<String> tradeIds = new ArrayList<>();
        for (ExamineDetailSeed seed : seedList) {
            // Submits every legal seed's trade, including split ones. forceFinish comes from
            // SubmitExamineEvent.
            if (StringUtils.isEmpty(seed.getTradeId()) || seed.getIsIllegal()) {
                continue;
            }
            tradeIds.add(seed.getTradeId());
        }

        // Success passes the exception trades to onSubmitResult; an error shows a toast and leaves
        // the screen as it was.
        examineRepository.submitSeedExamine(waveNo, tradeIds, isSeedOnly, forceFinish, new ResponseCallback<SubmitTradeResponse>(this) {
            @Override
            public void onError(int status, String message) {
                showSubmitError(message);
            }

            @Override
            public void onSuccess(SubmitTradeResponse submitTradeResponse) {
                onSubmitResult(submitTradeResponse.getExceptionTradeList());
            }
        });
    }

    /**
     * 显示拣货提交结果
     */
    private void onSubmitResult(List<ExceptionTrade> exceptionTrades) {
        dismissLoading();
        // Exception trades show the error feedback and open the exception screen for the examine
        // status; with none, a warning sound and toast precede resumeAfterException, which prints
        // or exits.
        if (exceptionTrades != null && exceptionTrades.size() > 0) {
            showSubmitError(null);
            // 进入异常界面
            ExceptionTradeActivity.start(this, TradeStatus.EXAMINE.key, exceptionTrades, true);
        } else {
            FeedbackUtils.showToastRes(this, isSeedOnly ? R.string.error_submit_seed_pick_accomplished : R.string.error_submit_seed_examine_accomplished, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
            resumeAfterException();
        }
    }

    private void cancelSubmitDialog(View v) {
        // Cancelling clears the wave's examine state on the server and then exits through
        // prepareExamine(false).
        submitConfirmDialog.dismiss();
        completeExamine(false);
    }

    private void confirmSubmitDialog(View v) {
        // Continuing loads owner policies, which leads on to the scan index and the detail list.
        submitConfirmDialog.dismiss();
        loadOwnerPolicies();
    }

    private void cancelExitDialog(View v) {
        exitConfirmDialog.dismiss();
    }

    private void confirmExitDialog(View v) {
        // Dismisses before exiting, so the dialog is not left showing over a finishing screen.
        exitConfirmDialog.dismiss();

        exitExamine();
    }

    private void applyWsPrintConfig() {
        // Saves the enabled flag and workbench under OUT_EXAMINE, where onViewReady reads them
        // next time, then refreshes the switch.
        WsPrintConfig wsPrintConfig = new WsPrintConfig(isPrintEnabled, workbenchCode);
        sessionStore.savePrintWorkbenchConfig(WsPrintConfig.ConfigType.OUT_EXAMINE.name(), wsPrintConfig);
        refreshPrintSwitch();
    }

    /**
     * 应用打印设置
     *
     * @param isPrintEnabled 是否开启打印
     * @param workbenchCode  工作台号
     */
    private void applyPrintConfig(boolean isPrintEnabled, String workbenchCode) {
        // The enabled flag is stored at once; disabling or an empty code clears the workbench and
        // saves immediately, otherwise the code is looked up remotely and saved only on success.
        this.isPrintEnabled = isPrintEnabled;
        if (!isPrintEnabled || StringUtils.isEmpty(workbenchCode)) {
            this.workbenchCode = null;
            applyWsPrintConfig();
        } else {
            loadWorkbench(workbenchCode);
        }
    }

    /**
     * 加载工作台信息
     *
     * @param workbench 工作台码
     */
    private void loadWorkbench(String workbench) {
        // Loading stays up until the lookup returns; success saves the returned code, failure
        // keeps the old settings.
        showLoading();
        workbenchRepository.loadWorkbench(workbench, new ResponseCallback<GetWorkbenchResponse>(this) {
            @Override
            public void onError(int status, String message) {
                showWorkbenchError(message);
            }

            @Override
            public void onSuccess(GetWorkbenchResponse response) {
                onWorkbenchLoaded(response.getWorkbenchCode());
            }
        });
    }
}
