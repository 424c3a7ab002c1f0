/*
 * Runs seed examination for one wave. It loads the wave's trades, examine details and seed
 * positions from the server and indexes them. Each scanned code is then checked against that index
 * and submitted as a single examine quantity. After each accepted scan the page updates its
 * counters, shows the trade's seed position and may speak it through text-to-speech; once every
 * legal seed is complete it opens the result page. Setup runs onViewReady, loadSeedDetails,
 * onLoadSuccess, prepareData, then owner policies and refreshExamineViews. EventBus events drive
 * submission, lack reports and exception trades, and a submit ends in socket printing or in
 * closing the page.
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

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.android.widget.goodscard.model.ProduceBatchShowType;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.speech.SpeakTask;
import com.valrabex.wms.android.speech.TtsSpeaker;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.service2.WorkbenchService;
import com.valrabex.wms.android.service2.WorkbenchServiceImpl;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.event.trade.SubmitExamineEvent;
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
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.print.ws.PrintModule;
import com.valrabex.wms.android.model.print.ws.WsPrintConfig;
import com.valrabex.wms.android.model.storage.GetStorageOwnerPolicyListResponse;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.trade.ExamineDetail;
import com.valrabex.wms.android.model.trade.ExamineDetailSeed;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.trade.GetSeedExamineDetailListResponse;
import com.valrabex.wms.android.model.trade.SeedExamineLackTrade;
import com.valrabex.wms.android.model.trade.SubmitTradeResponse;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.trade.TradeStatus;
import com.valrabex.wms.android.model.trade.Wave;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.module.biz.common.PrintWorkbenchConfigDialog;
import com.valrabex.wms.android.module.biz.inv.BoxRuleDetailActivity;
import com.valrabex.wms.android.module.biz.trade.examine.SeedExamineQueryActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.module.print.ws.GroupPrintParams;
import com.valrabex.wms.android.module.print.ws.WebSocketPrintActivity;
import com.valrabex.wms.android.widget.DragViewHelper;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 播种复核
 */

public class SeedCodeSeedExamineActivity extends WebSocketPrintActivity {

    /**
     * Builds the launch intent. The extra keys here must match the ones initViews reads back, and
     * the wave travels as a Serializable extra, which initViews casts back to Wave.
     */
    public static void start(Context context, boolean isSeedOnly, Wave wave) {
        Intent intent = new Intent(context, SeedCodeSeedExamineActivity.class);
        intent.putExtra("isSeedOnly", isSeedOnly);
        intent.putExtra("wave", wave);
        context.startActivity(intent);
    }

    @BindView(R.id.iv_left)
    ImageView mIvLeft;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.layout_right)
    View mLayoutRight;

    @BindView(R.id.tv_right)
    TextView mTvRight;

    @BindView(R.id.layout_scan_code)
    View mLayoutScanCode;

    @BindView(R.id.et_scan_code)
    ExecutableEditText mEtScanCode;

    @BindView(R.id.layout_seed_no)
    View mLayoutSeedNo;

    @BindView(R.id.tv_basket_no)
    TextView mTvBasketNo;

    @BindView(R.id.layout_goods_card)
    GoodsCardView mLayoutGoodsCard;

    @BindView(R.id.layout_seed)
    View mLayoutSeed;

    @BindView(R.id.tv_wave_no)
    TextView mTvWaveNo;

    @BindView(R.id.tv_workbench_code)
    TextView mTvWorkbenchCode;

    @BindView(R.id.tv_trade_num)
    TextView mTvTradeNum;

    @BindView(R.id.tv_examined_num)
    TextView mTvExaminedNum;

    @BindView(R.id.tv_total_num)
    TextView mTvTotalNum;

    @BindView(R.id.iv_examine_detail)
    ImageView mIvExamineDetail;

    @BindView(R.id.iv_lack_report)
    ImageView mIvLackReport;

    @BindView(R.id.iv_print_switch)
    ImageView mIvPrintSwitch;

    @BindView(R.id.iv_voice_report)
    ImageView mIvVoiceReport;

    @BindView(R.id.tv_replay)
    TextView mTvReplay;

    @BindView(R.id.tv_query)
    TextView mTvQuery;

    @BindView(R.id.layout_print_switch)
    View mLayoutPrintSwitch;

    @BindView(R.id.view_divider)
    View mViewDivider;

    @BindView(R.id.layout_print)
    View mLayoutPrint;

    @BindView(R.id.layout_examine)
    View mLayoutExamine;

    @BindView(R.id.layout_left)
    View mLayoutLeft;

    @BindView(R.id.layout_manual_print)
    View mLayoutManualPrint;

    @BindView(R.id.layout_empty)
    View mLayoutEmpty;

    @BindView(R.id.tv_empty)
    TextView mTvEmpty;

    /**
     * 语音播报结束后是否跳转复核结果
     */
    private boolean pendingExit = false;

    /**
     * 是否仅播种
     */
    private boolean isSeedOnly = false;

    /**
     * 是否需要上报缺货
     */
    private boolean enableLackReport = false;

    /**
     * 是否自动复核赠品
     */
    private boolean autoExamineGift = false;

    /**
     * 是否启用SN
     */
    private boolean enableSn = false;

    /**
     * 是否强制录入SN
     */
    private boolean snForceInput = false;

    /**
     * 是否启用标准生产日期
     */
    private boolean enableProduceBatchSn = false;

    /**
     * 是否开启打印
     */
    private boolean printEnabled;

    /**
     * 波次单
     */
    private Wave wave;

    /**
     * 待播种的订单列表
     */
    private List<Trade> trades;

    /**
     * 待播种的播种明细
     */
    private List<ExamineDetail> examineDetails;

    /**
     * 已播种数量
     */
    private String examinedNum = String.valueOf(0);

    /**
     * 播种总数量
     */
    private String totalNum = String.valueOf(0);

    /**
     * tradeId->trade
     */
    private Map<String, Trade> tradeMap;

    /**
     * tradeId->type->skuId/boxRuleId->ExamineDetail
     */
    private Map<String, Map<Integer, Map<String, ExamineDetail>>> detailIndex;

    /**
     * tradeId → ExamineDetailSeed
     */
    private Map<String, ExamineDetailSeed> seedMap;

    /**
     * 订单播种关系表
     */
    private List<ExamineDetailSeed> seeds;

    /**
     * 打印机所在工作台编号
     */
    private String workbenchCode;

    /**
     * 语音朗读器
     */
    private TtsSpeaker voiceManager;

    /**
     * 语音播报任务
     */
    private SpeakTask voicePlayer;

    /**
     * 是否开启语音
     */
    private boolean voiceEnabled = false;

    /**
     * 是否能播报语音
     */
    private boolean voiceAvailable = false;

    /**
     * 系统语言环境
     */
    private Locale locale;

    /**
     * 当前正在复核的商品
     */
    private ExamineDetail currentDetail;

    /**
     * 最后一个复核完成的商品
     */
    private ExamineDetail lastExamineDetail;

    /**
     * 可重播的上一个复核商品
     */
    private ExamineDetail replayDetail;

    /**
     * 是否打印中
     */
    private boolean printing = false;

    /**
     * 商品展示助手
     */
    private GoodsCardRenderer goodsCardHelper;

    /**
     * 交易仓储服务
     */
    private TradeRemoteApi tradeRepository;

    /**
     * 工作台仓储服务
     */
    private WorkbenchService workbenchRepository;

    /**
     * 货主策略
     */
    private List<StorageOwnerPolicy> ownerPolicies;

    /**
     * 按播种位排序
     */
    private Comparator<ExamineDetailSeed> seedComparator;

    /**
     * 播种编码前缀
     */
    private String seedCodePrefix;

    /**
     * 打印配置弹出层
     */
    private PrintWorkbenchConfigDialog printConfigDialog;

    /**
     * 手动打印弹出层
     */
    private CustomAlertDialog manualPrintDialog;

    /**
     * 复位弹出层
     */
    private CustomAlertDialog resetDialog;

    /**
     * 退出弹出层
     */
    private CustomAlertDialog exitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // handler is an inherited field and is created before the base onCreate runs. This class
        // uses it to post voice tasks in playVoiceTip and the delayed finishOrSubmit after
        // confirmed exception trades.
        handler = new Handler();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seed_seed_examine;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras fall back to a non-seed-only page with a null wave. In that case
            // onViewReady returns before loading anything, so the page stays empty.
            isSeedOnly = intent.getBooleanExtra("isSeedOnly", false);
            wave = (Wave) intent.getSerializableExtra("wave");
        }
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);
        // isSeedOnly selects the title here and, throughout the class, the message strings, the
        // print module and the submit-result branch.
        mTvTitle.setText(isSeedOnly ? R.string.title_examine_non_seed : R.string.title_examine_seed);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.action_submit);
        // The submit label starts in the disabled color. refreshSubmitButton switches it to the
        // brand color only once isAllExamined reports every legal seed complete.
        mTvRight.setTextColor(getResources().getColor(R.color.color_app_theme_disable));
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initServices() {
        super.initServices();
        tradeRepository = TradeRepositoryImpl.getInstance();
        workbenchRepository = WorkbenchServiceImpl.getInstance();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The goods card renderer must exist before any scan, because showExamineDetail binds each
        // accepted detail through goodsCardHelper.
        initGoodsCard();
        // 手动打印弹出层
        manualPrintDialog = new CustomAlertDialog(this);
        manualPrintDialog.setTitleRes(R.string.message_title_cloud_trigger_print);
        manualPrintDialog.setMessageWithWarningRes(
                R.string.message_cloud_trigger_print_seed, R.string.message_conflict_of_cloud_trigger_print);
        manualPrintDialog.setNegativeButton(R.string.action_cancel, this::onDialogCancel);
        manualPrintDialog.setPositiveButton(R.string.action_confirm, this::onDialogViewTrades);
        // 复位弹出层
        resetDialog = new CustomAlertDialog(this);
        // The reset dialog is shown only when the loaded task is not new. Because it cannot be
        // cancelled by back or outside touch, the user must either confirm, which loads owner
        // policies and continues, or cancel, which clears the wave's examine data and closes the
        // page.
        resetDialog.setTitleRes(isSeedOnly ? R.string.title_continue_non_seed_receipt : R.string.title_continue_seed_receipt);
        resetDialog.setMessageRes(isSeedOnly ? R.string.message_seed_receipt_reset_non_seed : R.string.message_seed_receipt_reset_seed);
        resetDialog.setNegativeButton(R.string.action_cancel, this::onResetCancel);
        resetDialog.setPositiveButton(R.string.action_confirm, this::onResetConfirm);
        resetDialog.setCancelable(false);
        resetDialog.setCanceledOnTouchOutside(false);
        // 退出弹出层
        exitDialog = new CustomAlertDialog(this);
        exitDialog.setTitleRes(R.string.title_exit_activity);
        exitDialog.setMessageRes(isSeedOnly ? R.string.message_wave_consolidate_leave_warning : R.string.message_seed_consolidate_leave_warning);
        exitDialog.setNegativeButton(R.string.action_cancel, this::onExitCancel);
        exitDialog.setPositiveButton(R.string.action_confirm, this::onExitConfirm);
        // 打印配置弹出层
        printConfigDialog = new PrintWorkbenchConfigDialog(this);
        // The dialog hands back the switch state and the entered workbench code.
        // onPrintConfigChanged validates that code against the server before storing it.
        printConfigDialog.setOnConfirmListener(this::onPrintConfigChanged);
        // 滑动按钮
        DragViewHelper.bindDrag(mTvReplay, settings, DragViewHelper.DragViewType.SEED_EXAMINE_REPLAY);
        DragViewHelper.bindDrag(mTvQuery, settings, DragViewHelper.DragViewType.SEED_EXAMINE_QUERY);
        // 初始化空白页
        mTvEmpty.setText(R.string.message_stock_empty);
        // 扫码
        mEtScanCode.setHint(getString(R.string.hint_scan_code_basket));
        mEtScanCode.setExecutableArea(2);
        // Both this execute watcher and the editor action listener end in onScanSubmit, so a scan
        // can be finished either from the field's action area or from the keyboard or scanner
        // enter key.
        mEtScanCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {

            @Override
            public void onExecute(EditText view) {
                onScanSubmit();
            }

            @Override
            public void onContentChanged(EditText view) {
                // No Operation
            }
        });
        mEtScanCode.setOnEditorActionListener(this::onScanEditorAction);
        mEtScanCode.requestFocus();
        mTvQuery.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onViewReady() {
        locale = getResources().getConfiguration().locale;
        // Seed positions are compared as integers, not as strings. For example, positions "9" and
        // "10" sort as 9 then 10, where a string sort would put "10" first.
        seedComparator = (o1, o2) -> Integer.compare(NumberUtil.toInt(o1.getPosition()), NumberUtil.toInt(o2.getPosition()));
        // Without a wave nothing is loaded. Every step below, including refreshWaveInfo's direct
        // wave.getSkuNum() call, relies on this guard.
        if (wave == null) {
            return;
        }
        StoragePolicy policy = storageStore.getStoragePolicy();
        // Each policy flag defaults to false when the storage policy is missing.
        enableLackReport = policy != null && policy.getEnableExamineReportLack();
        autoExamineGift = policy != null && policy.getEnableAutoExamineGift();
        // SN handling counts as enabled only when the policy switch is on and an SN input step is
        // also configured.
        enableSn = policy != null && policy.getEnableSn() && StringUtils.isNotEmpty(policy.getInputSnStep());
        enableProduceBatchSn = policy != null && policy.getEnableStandardProduceBatchSn();
        // Print settings are read under the OUT_EXAMINE key, which is the same key savePrintConfig
        // writes, so a workbench chosen on this page is kept for the next session.
        WsPrintConfig config = sessionStore.getWsPrintConfig(WsPrintConfig.ConfigType.OUT_EXAMINE.name());
        printEnabled = config != null && config.getEnabled();
        workbenchCode = config != null ? config.getWorkbenchCode() : null;
        // The voice setting is read once here. Later lifecycle methods consult this field, so
        // changing the setting elsewhere does not affect this page until it is reopened.
        voiceEnabled = settings.isEnableVoiceReport();
        refreshPrintSwitch();
        refreshWaveInfo();
        loadSeedDetails();
        // initVoice runs after locale is set, because onVoiceInit checks language availability
        // against that locale.
        if (voiceEnabled) {
            initVoice();
        }
    }

    /**
     * 初始化商品展示器
     */
    private void initGoodsCard() {
        goodsCardHelper = new GoodsCardRenderer(this, new SkuActionListener() {

            // Of the card callbacks, only the delete action does anything. It opens a detail view
            // for the detail currently being examined and does nothing when no scan has been
            // accepted.
            @Override
            public void onSkuDelete(View view, Sku sku) {
                if (currentDetail == null) {
                    return;
                }
                // Box details open the box rule page, with BoxType.UNIQUE substituted when the
                // detail carries no box type. Every other type opens the picture view limited to
                // the LOC_BOX module.
                if (LocInvType.BOX.key == currentDetail.getType()) {
                    BoxRuleDetailActivity.start(SeedCodeSeedExamineActivity.this,
                            currentDetail.getBoxType() != null ? currentDetail.getBoxType() : BoxType.UNIQUE.key,
                            currentDetail.getBoxRuleId(),
                            currentDetail.getBoxCode(),
                            currentDetail.getBoxSpec(),
                            currentDetail.getSkuTypeNum(),
                            currentDetail.getSkuNum(),
                            currentDetail.getBoxTime(),
                            currentDetail.getBoxer());
                } else {
                    PictureViewWithFastJumpActivity.startWithModules(SeedCodeSeedExamineActivity.this, currentDetail, null,
                            Collections.singletonList(ModuleType.LOC_BOX.name()));
                }
            }

            @Override
            public void onSkuSelect(View view, Sku sku) {

            }

            @Override
            public void onSkuEdit(View view, Sku sku) {

            }

            @Override
            public void onSkuClick(View view, Sku sku) {

            }

            @Override
            public void onSkuLongClick(View view, Sku sku) {

            }
        });
    }

    @Override
    public void finish() {
        // Both finish and onDestroy release the speaker. releaseVoice nulls voiceManager, so the
        // second call does nothing.
        super.finish();
        if (voiceEnabled) {
            releaseVoice();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (voiceEnabled) {
            releaseVoice();
        }
    }

    @Override
    protected void onPause() {
        // Pausing stops any speech in progress; onResume asks the speaker to make sure it is
        // initialized again.
        super.onPause();
        if (voiceEnabled) {
            pauseVoice();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (voiceEnabled) {
            resumeVoice();
        }
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The primary and secondary hardware keys act like taps on the toolbar's left and right
        // areas. They do so only while that area is visible, enabled and clickable, so the
        // secondary key is ignored while loading is shown.
        if (mLayoutLeft.getVisibility() == View.VISIBLE
                && mLayoutLeft.isEnabled()
                && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE
                && mLayoutRight.isEnabled()
                && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void onLoginSucceed(final LoginResponse loginResponse) {
        // A new login closes this page instead of refreshing it.
        finish();
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // While a request is in flight, submit and manual print cannot be tapped;
        // onLoadingDismissed restores them.
        mLayoutRight.setClickable(false);
        mLayoutManualPrint.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
        mLayoutManualPrint.setClickable(true);
    }

    @OnClick
    public void back() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly. It always asks through the exit dialog, whose confirm path
        // also posts ScanStopEvent.
        exitDialog.show();
    }

    @OnTouch
    public boolean hideKeyboard(View view) {
        // Returning false leaves the touch unconsumed, so the touched view still handles it. The
        // keyboard is hidden on the next frame through view.post.
        view.post(() -> focusScanCode());
        return false;
    }

    @OnClick
    public void gotoSeedExamineDetail() {
        Wave wave = this.wave;
        if (wave == null) {
            return;
        }
        // The detail list is blocked while printing, since showPrintLayout has already replaced
        // the examine layout.
        if (printing) {
            return;
        }
        SeedExamineDetailActivity.start(this, isSeedOnly, wave, false);
    }

    /**
     * 加载播种明细
     */
    private void loadSeedDetails() {
        showLoading();
        String waveNo = wave != null ? wave.getWaveNo() : null;
        // Loading the page's data calls loadSeedDetails once from onViewReady. Its success path
        // maps the response's skuNum to the page total and passes the SN flag, the new-task flag
        // and the code prefix on to onLoadSuccess.
        tradeRepository.loadSeedExamineDetailList(waveNo, isSeedOnly, true,
                new ResponseCallback<GetSeedExamineDetailListResponse>(this) {

                    @Override
                    public void onError(int errorCode, String message) {
                        onLoadError(message);
                    }

                    @Override
                    public void onSuccess(GetSeedExamineDetailListResponse data) {
                        onLoadSuccess(data.getTradeList(),
                                data.getDetailList(),
                                data.getSeedList(),
                                data.getExaminedNum(),
                                data.getSkuNum(),
                                data.getIsSnForceInput(),
                                data.getIsNewTask(),
                                data.getSeedCodePrefix());
                    }
                });
    }

    private void onLoadError(String message) {
        dismissLoading();
        // An empty server message is replaced by a mode-specific fallback. Every load failure
        // closes the page afterwards.
        if (!StringUtils.isNotEmpty(message)) {
            message = getString(isSeedOnly ? R.string.message_load_seed_tips_failure_non_seed : R.string.message_load_seed_examine_failure);
        }
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
        // 退出页面并发消息
        finishAndPost();
    }

    private void onLoadSuccess(List<Trade> tradeList, List<ExamineDetail> detailList,
                               List<ExamineDetailSeed> seeds, String examinedNum, String totalNum,
                               boolean snForceInput, boolean isNewTask, String seedCodePrefix) {
        dismissLoading();
        // A load with no trades, no details or no seed code prefix is treated as a failure. Every
        // later scan depends on seedCodePrefix being non-empty.
        if (tradeList == null || tradeList.size() == 0
                || detailList == null || detailList.size() == 0
                || StringUtils.isEmpty(seedCodePrefix)) {
            onLoadError(null);
            return;
        }
        // Seeds, counters, the SN flag and the prefix are stored before validation. If prepareData
        // rejects the data the page closes anyway.
        this.seeds = seeds;
        this.examinedNum = examinedNum;
        this.totalNum = totalNum;
        this.snForceInput = snForceInput;
        this.seedCodePrefix = seedCodePrefix;
        if (!prepareData(tradeList, detailList)) {
            finishAndPost();
            return;
        }
        // 获取货主策略
        if (isNewTask) {
            // A new task goes straight to owner policies and the examine views.
            loadOwnerPolicies();
        } else {
            // An existing task first asks whether to continue it. Confirm runs the same
            // loadOwnerPolicies path, and cancel clears the wave's examine data.
            resetDialog.show();
        }
    }

    /**
     * 整理订单与明细，校验是否允许播种复核
     */
    private boolean prepareData(List<Trade> tradeList, List<ExamineDetail> detailList) {
        // Returns false to reject the whole load; the caller then closes the page. The true path
        // leaves trades, tradeMap and examineDetails filled for buildIndexes.
        if (tradeList == null || tradeList.size() == 0
                || detailList == null || detailList.size() == 0) {
            return false;
        }
        // More than 9999 trades rejects the wave. The limit is also passed as the format argument
        // of the message.
        if (tradeList.size() > 9999) {
            FeedbackUtils.showToastMessage(this,
                    getString(isSeedOnly ? R.string.message_exceed_wave_seed_max_trade_size
                                    : R.string.message_exceed_seed_examine_max_trade_size,
                            9999), Toast.LENGTH_SHORT);
            return false;
        }
        // The lists and the map are rebuilt on every call, so data from an earlier load never
        // mixes in.
        trades = new ArrayList<>();
        tradeMap = new HashMap<>();
        examineDetails = new ArrayList<>();
        String tradeId;
        for (Trade trade : tradeList) {
            tradeId = trade.getTradeId();
            // Trades without an id are dropped. Details are then kept only if their trade
            // survived, so every kept detail can be resolved through tradeMap.
            if (StringUtils.isEmpty(tradeId)) {
                continue;
            }
            trades.add(trade);
            tradeMap.put(tradeId, trade);
        }
        for (ExamineDetail detail : detailList) {
            tradeId = detail.getTradeId();
            if (StringUtils.isEmpty(tradeId) || !tradeMap.containsKey(tradeId)) {
                continue;
            }
            examineDetails.add(detail);
            // A single SN-enabled detail aborts the whole load when SN is enabled and forced by
            // both the policy and the response. Such items cannot be examined on this page.
            if (enableSn && snForceInput
                    && detail.getEnableSn()) {
                FeedbackUtils.showToastMessage(this,
                        getString(R.string.skuEnableSnNumOnly),
                        Toast.LENGTH_SHORT);
                return false;
            }
            // Likewise, one detail that needs standard production-batch SNs aborts the load
            // whenever that policy is on.
            if (enableProduceBatchSn
                    && detail.getEnableProduceBatchSn()) {
                FeedbackUtils.showToastMessage(this,
                        getString(R.string.skuEnableSnStatOnly),
                        Toast.LENGTH_SHORT);
                return false;
            }
        }
        return true;
    }

    /**
     * 建立索引：tradeId->type->skuId/boxRuleId->ExamineDetail，tradeId->ExamineDetailSeed
     */
    private void buildIndexes() {
        // Both indexes are rebuilt from scratch on every refreshAll. Details removed from
        // examineDetails, for example by applyLackTrade, therefore disappear from scan lookups as
        // well.
        detailIndex = new HashMap<>();
        seedMap = new HashMap<>();
        if (examineDetails != null && examineDetails.size() > 0) {
            ExamineDetail detail;
            Map<Integer, Map<String, ExamineDetail>> ownerDetail;
            Map<String, ExamineDetail> typeDetail;
            int type;
            String skuOrBox;
            String tradeId;
            for (int i = 0; i < examineDetails.size(); i++) {
                detail = examineDetails.get(i);
                int inventoryProperty = detail.getInventoryProperty();
                // Any inventory property other than DEFECTIVE is normalized to NORMAL and written
                // back onto the detail.
                if (LocInvProperty.DEFECTIVE.key != inventoryProperty) {
                    inventoryProperty = LocInvProperty.NORMAL.key;
                }
                detail.setInventoryProperty(inventoryProperty);
                tradeId = detail.getTradeId();
                Trade trade = tradeMap != null && StringUtils.isNotEmpty(tradeId) ? tradeMap.get(tradeId) : null;
                // Each detail takes its owner from its trade, which prepareData guaranteed exists.
                detail.setOwnerId(trade != null ? trade.getOwnerId() : null);
                type = detail.getType();
                // Box details are keyed by box rule id and all other types by SKU id.
                // handleScanCode and applyLackTrade must use the same rule to find them.
                skuOrBox = LocInvType.BOX.key == type ? detail.getBoxRuleId() : detail.getSkuId();
                ownerDetail = detailIndex.get(tradeId);
                if (ownerDetail == null) {
                    ownerDetail = new HashMap<>();
                    detailIndex.put(tradeId, ownerDetail);
                }
                typeDetail = ownerDetail.get(type);
                if (typeDetail == null) {
                    typeDetail = new HashMap<>();
                    ownerDetail.put(type, typeDetail);
                }
                // If a trade has two details with the same type and key, the later one replaces
                // the earlier in the index. Both still stay in examineDetails.
                typeDetail.put(skuOrBox, detail);
            }
        }
        // tradeId→ExamineDetailSeed
        if (seeds != null && seeds.size() > 0) {
            String tradeId;
            for (ExamineDetailSeed data : seeds) {
                tradeId = data.getTradeId();
                if (StringUtils.isNotEmpty(tradeId)) {
                    // Seeds without a trade id are skipped, and a repeated trade id keeps the last
                    // seed. The map holds the same objects as the seeds list, so updates made
                    // through seedMap are seen by isAllExamined and submitExamine.
                    seedMap.put(tradeId, data);
                }
            }
        }
    }

    /**
     * 扫描框事件
     */
    private boolean onScanEditorAction(TextView textView, int action, KeyEvent event) {
        // Hardware enter counts only on key-up, so one press does not submit twice through its
        // down and up events.
        if (EditorInfo.IME_ACTION_DONE == action
                || (event != null && KeyEvent.ACTION_UP == event.getAction()
                && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            onScanSubmit();
        }
        // Always returns true, which consumes the action so the default editor action does not
        // also run.
        return true;
    }

    /**
     * 扫描框提交
     */
    private void onScanSubmit() {
        // The field is emptied and the keyboard hidden before handling, so the next scan starts
        // clean whatever the outcome.
        String code = mEtScanCode.getText() != null
                ? mEtScanCode.getText().toString().trim() : "";
        mEtScanCode.setText(null);
        hideKeyboard(mEtScanCode);
        // currentDetail is cleared before every scan. A rejected scan then leaves no detail
        // current, and postExamine cannot resubmit the previous one.
        clearCurrentDetailOnSubmitReset();
        handleScanCode(code);
    }

    /**
     * 扫码
     */
    private void handleScanCode(String code) {
        // A scan reads as prefix, trade id, type, item key and quantity. For example "P:T1:2:K9:3"
        // looks up trade T1, type 2 and key K9 with quantity 3.
        ScanCodeParts parts = parseScanCode(code);
        if (parts == null) {
            FeedbackUtils.showToastRes(this, R.string.message_scan_code_illegal, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        String codePrefix = parts.codePrefix();
        String tradeId = parts.tradeId();
        String stringType = parts.type();
        Integer type = null;
        try {
            // A type that is not an integer becomes null. The lookup then finds nothing and the
            // scan is reported as an illegal examine code instead of throwing.
            type = StringUtils.isNotEmpty(stringType) ? Integer.valueOf(stringType) : null;
        } catch (Exception e) {
            type = null;
        }
        String skuOrBox = parts.skuKey();
        String num = parts.quantity();

        // The prefix match ignores case, so a prefix "ab" from the server accepts "AB:..." codes.
        if (!seedCodePrefix.equalsIgnoreCase(codePrefix)) {
            // 播种编码不符合前缀规则
            FeedbackUtils.showToastRes(this, R.string.message_scan_code_illegal, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        // 查询播种复核数据
        Map<String, ExamineDetail> typeDetail;
        // Each of the three index levels may be missing. Any gap leaves detail null, and
        // examineDetail reports that case.
        Map<Integer, Map<String, ExamineDetail>> ownerDetail = detailIndex != null && StringUtils.isNotEmpty(tradeId)
                ? detailIndex.get(tradeId) : null;
        typeDetail = ownerDetail != null && type != null ? ownerDetail.get(type) : null;
        ExamineDetail detail = typeDetail != null && StringUtils.isNotEmpty(skuOrBox)
                ? typeDetail.get(skuOrBox) : null;
        // The quantity is passed on as text; examineDetail parses it and checks it against what is
        // still waiting.
        examineDetail(detail, num);
    }


    /**
     * 解析复核条码（以":"分隔）
     *
     * @return 拆分后的参数（seedCodePrefix, tradeId, type, skuKey, quantity）
     */
    private ScanCodeParts parseScanCode(String code) {
        // Returns null only for an empty code or an empty split. Otherwise fields are taken by
        // position: missing trailing fields become null and pieces after the fifth are ignored.
        if (StringUtils.isEmpty(code)) {
            return null;
        }
        List<String> scanInfo = StringUtils.splitAndFilter(code, ":", false);
        if (scanInfo == null || scanInfo.size() == 0) {
            return null;
        }
        String seedCodePrefix = scanInfo.size() >= 1 ? scanInfo.get(0) : null;
        String tradeId = scanInfo.size() >= 2 ? scanInfo.get(1) : null;
        String type = scanInfo.size() >= 3 ? scanInfo.get(2) : null;
        String skuKey = scanInfo.size() >= 4 ? scanInfo.get(3) : null;
        String quantity = scanInfo.size() >= 5 ? scanInfo.get(4) : null;
        return new ScanCodeParts(seedCodePrefix, tradeId, type, skuKey, quantity);
    }

    /**
     * 解析后的复核条码
     */
    private static class ScanCodeParts {
        /**
         * Holds the five scan fields as text exactly as they were split, without parsing or
         * validation.
         */
        private final String codePrefix;
        private final String tradeId;
        private final String type;
        private final String skuKey;
        private final String quantity;

        ScanCodeParts(String codePrefix, String tradeId, String type, String skuKey, String quantity) {
            this.codePrefix = codePrefix;
            this.tradeId = tradeId;
            this.type = type;
            this.skuKey = skuKey;
            this.quantity = quantity;
        }

        String codePrefix() {
            return codePrefix;
        }

        String tradeId() {
            return tradeId;
        }

        String type() {
            return type;
        }

        String skuKey() {
            return skuKey;
        }

        String quantity() {
            return quantity;
        }
    }

    /**
     * 页面刷新
     */
    private void refreshAll() {
        // The counters are written first, then the indexes are rebuilt. refreshSubmitButton runs
        // last and may leave for the result page if nothing remains to examine.
        updateExamineCount(examinedNum, totalNum);
        buildIndexes();
        refreshSubmitButton();
    }

    /**
     * 复核明细
     */
    private void examineDetail(ExamineDetail detail, String num) {
        // An unknown code clears the goods card, shows the empty view and plays the error sound.
        if (detail == null) {
            FeedbackUtils.showToastRes(this,
                    isSeedOnly ? R.string.message_examine_code_illegal_non_seed : R.string.message_examine_code_illegal_seed,
                    Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            showExamineDetail(null);
            return;
        }
        String message;
        // The remaining amount is counted in the detail's own units, so boxes for box details. For
        // example total 5 and examined 2 leave 3: a quantity of 3 passes, 4 is rejected, and 0 is
        // rejected with "3" appended to the message.
        int examineNum = NumberUtil.toInt(num);
        int waitExamined = NumberUtil.toInt(detail.getTotalNum()) - NumberUtil.toInt(detail.getExaminedNum());
        if (examineNum <= 0) {
            message = (isSeedOnly ? getString(R.string.message_exceed_wave_examine_num_limit)
                    : getString(R.string.message_exceed_seed_examine_num_limit)) + waitExamined;
            FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            showExamineDetail(null);
            return;
        }
        // A quantity above the remaining amount is rejected before any request is made.
        if (examineNum > waitExamined) {
            FeedbackUtils.showToastRes(this,
                    isSeedOnly ? R.string.message_exceed_wave_examine_num : R.string.message_exceed_seed_examine_num,
                    Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            showExamineDetail(null);
            return;
        }
        //商品展示
        showExamineDetail(detail);
        // The detail is shown and the success sound played before the server confirms. A later
        // server error only shows a toast and does not undo the display.
        currentDetail = detail;
        // replayDetail takes the previously completed detail, not this one. Replay therefore
        // repeats the prior seed position while the current scan is in progress.
        replayDetail = lastExamineDetail;
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        postExamine(num);
    }

    private void clearCurrentDetailOnSubmitReset() {
        // Called from onScanSubmit before each new scan is parsed.
        currentDetail = null;
    }

    /**
     * 复核数量
     */
    private void postExamine(String num) {
        // Reads currentDetail rather than taking a parameter, so it must run after examineDetail
        // has set it.
        int examinedNum = NumberUtil.toInt(num);
        ExamineDetail detail = currentDetail;
        if (detail == null || examinedNum <= 0) {
            return;
        }
        String tradeId = detail.getTradeId();
        int type = currentDetail.getType();
        // The submitted key follows the same box/SKU rule as buildIndexes. The null argument is
        // sent as is.
        String skuOrBox = LocInvType.BOX.key == type ? currentDetail.getBoxRuleId() : currentDetail.getSkuId();
        boolean enableProduceBatchSn = currentDetail.getEnableProduceBatchSn();
        showLoading();
        // Counts change only in onExamineSuccess, using the same quantity text, so a failed
        // request leaves every counter unchanged.
        tradeRepository.submitSingleSeedExamine(tradeId, type, skuOrBox, enableProduceBatchSn, null, num,
                new ResponseCallback<BaseResponse>(this) {

                    @Override
                    public void onError(int errorCode, String message) {
                        onExamineError(message);
                    }

                    @Override
                    public void onSuccess(BaseResponse data) {
                        onExamineSuccess(num);
                    }
                });
    }


    private void onExamineError(String message) {
        dismissLoading();
        // An empty error message falls back to a mode-specific failure text. The current detail
        // stays on screen.
        if (!StringUtils.isNotEmpty(message)) {
            message = isSeedOnly ? getString(R.string.message_seed_examine_failure_non_seed)
                    : getString(R.string.message_seed_examine_failure_seed);
        }
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    private void onExamineSuccess(String num) {
        dismissLoading();
        // The replay button appears once a previous detail exists. The basket number is shown and
        // its speech queued before the counts are applied, and applying the counts may end the
        // page.
        refreshReplayButton();
        showBasketNo();
        applyExamineCount(num);
        FeedbackUtils.showToastRes(this, isSeedOnly ? R.string.message_seed_only_success
                : R.string.message_seed_examine_success_seed, Toast.LENGTH_SHORT);
    }

    /**
     * 同步复核结果失败，不做处理
     */
    private void onSaveError(String message) {
    }

    /**
     * 同步复核结果成功，不做处理
     */
    private void onSaveSuccess() {
    }

    private void focusScanCode() {
        // Only hides the soft keyboard for the scan field.
        hideSoftInputFrom(mEtScanCode);
    }

    /**
     * 刷新提交按钮，全部复核完成后跳转复核结果
     */
    private void refreshSubmitButton() {
        // Once every legal seed is complete, leaving for the result page waits for speech that is
        // still playing. pendingExit makes onVoiceFinished navigate instead.
        if (isAllExamined()) {
            mTvRight.setTextColor(getResources().getColor(R.color.color_brand_primary));
            mIvLackReport.setVisibility(View.INVISIBLE);
            if (voiceManager != null && voiceManager.isSpeaking()) {
                pendingExit = true;
            } else {
                gotoExamineResult();
            }
        } else {
            mTvRight.setTextColor(getResources().getColor(R.color.color_app_theme_disable));
            // While examination is unfinished, the lack report icon shows only when the policy
            // allows lack reporting.
            mIvLackReport.setVisibility(enableLackReport ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * 是否全部复核完成（忽略非法订单）
     */
    private boolean isAllExamined() {
        // An empty or missing seed list is never complete. Seeds marked illegal are skipped, so a
        // list made only of illegal seeds counts as complete.
        if (seeds == null || seeds.size() == 0) {
            return false;
        }
        for (ExamineDetailSeed data : seeds) {
            // Compares the seed's examined count with its SKU count, both in SKU units; for
            // example 4 of 5 is still open.
            if (!data.getIsIllegal()
                    && (NumberUtil.toInt(data.getExaminedNum())
                    < NumberUtil.toInt(data.getSkuNum()))) {
                return false;
            }
        }
        return true;
    }


    /**
     * 显示当前商品的播种位并播报语音
     */
    private void showBasketNo() {
        String position = null;
        ExamineDetail detail = currentDetail;
        String tradeId;
        if (detail != null) {
            tradeId = detail.getTradeId();
        } else {
            tradeId = null;
        }
        // The position comes from the seed of currentDetail's trade. Without one nothing is shown
        // or spoken.
        ExamineDetailSeed seed = seedMap != null && StringUtils.isNotEmpty(tradeId)
                ? seedMap.get(tradeId) : null;
        if (seed != null && StringUtils.isNotEmpty(seed.getPosition())) {
            position = seed.getPosition();
        }
        if (StringUtils.isEmpty(position)) {
            return;
        }
        showBasketNo(position);
        // Speech needs voice enabled in settings, a successful engine init, a live speaker and
        // support for the device locale.
        if (voiceEnabled && voiceAvailable
                && voiceManager != null && voiceManager.isLocaleAvailable(locale)) {
            // One speak task is created lazily and reused for later positions, with only its text
            // replaced.
            if (voicePlayer == null) {
                voicePlayer = SpeakTask.create(voiceManager, locale);
            }
            voicePlayer.setText(position);
            playVoiceTip();
        }
    }

    private void showBasketNo(String position) {
        // The seed row is shown again here after showExamineDetail hid it for the new scan.
        mLayoutSeed.setVisibility(View.VISIBLE);
        mLayoutSeedNo.setVisibility(StringUtils.isNotEmpty(position) ? View.VISIBLE : View.GONE);
        mTvBasketNo.setText(position);
    }

    /**
     * 订单/商品详情
     */
    private void showExamineDetail(ExamineDetail detail) {
        // The seed row is hidden for every new detail, so the previous trade's basket number never
        // appears next to a new item. The production-batch area is also reset to hidden.
        mLayoutSeed.setVisibility(View.GONE);
        mLayoutGoodsCard.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
        if (detail != null) {
            mLayoutEmpty.setVisibility(View.GONE);
            mLayoutExamine.setVisibility(View.VISIBLE);
            goodsCardHelper.bind(mLayoutGoodsCard, detail);
        } else {
            mLayoutEmpty.setVisibility(View.VISIBLE);
            mLayoutExamine.setVisibility(View.GONE);
        }
    }

    /**
     * 更新已复核数量（箱按箱内商品数折算）
     */
    private void applyExamineCount(String num) {
        // Skips updates when there is no current detail or no quantity, which can happen if a new
        // scan cleared currentDetail before this callback arrived.
        ExamineDetail detail = currentDetail;
        if (detail == null || StringUtils.isEmpty(num)) {
            return;
        }
        int examineNum = NumberUtil.toInt(detail.getExaminedNum());
        int diffNum = NumberUtil.toInt(num);
        // The detail's examined count grows in its own units, so boxes for box details.
        detail.setExaminedNum(String.valueOf(examineNum + diffNum));
        // Seed and page counts are in SKU units, so box quantities are multiplied by the SKU count
        // per box. For example 2 boxes of 12 add 2 to the detail and 24 to the seed and page
        // totals.
        if (LocInvType.BOX.key == detail.getType()) {
            diffNum = diffNum * NumberUtil.toInt(detail.getSkuNum());
        }
        if (seedMap != null && seedMap.size() > 0) {
            String tradeId = detail != null ? detail.getTradeId() : null;
            ExamineDetailSeed seed = StringUtils.isNotEmpty(tradeId) ? seedMap.get(tradeId) : null;
            if (seed != null) {
                seed.setExaminedNum(String.valueOf(NumberUtil.toInt(seed.getExaminedNum()) + diffNum));
            }
        }
        // Only the examined label is refreshed; the null total leaves the total label as it is.
        this.examinedNum = String.valueOf(NumberUtil.toInt(examinedNum) + diffNum);
        updateExamineCount(examinedNum, null);
        // Recorded as the last completed detail, so the next accepted scan can offer it for
        // replay.
        lastExamineDetail = detail;
        refreshSubmitButton();
    }

    /**
     * 自动复核赠品
     */
    private void autoExamineGifts() {
        // Gifts are auto-examined in memory only when the owner-level policy allows it. This
        // method sends no request of its own.
        if (!autoExamineGift) {
            return;
        }
        if (examineDetails == null || examineDetails.size() == 0) {
            return;
        }
        for (ExamineDetail detail : examineDetails) {
            String tradeId = detail.getTradeId();
            Trade trade = tradeMap.get(tradeId);
            if (trade == null) {
                continue;
            }
            int sowingType = trade.getTradeSowingType() != null ? trade.getTradeSowingType() : 0;
            int multiple = 1;
            // Trades with sowing type 1, details that are not SKU type, non-gift goods, and
            // forced-SN items outside seed-only mode are left for manual scanning.
            if (sowingType == 1 || LocInvType.SKU.key != detail.getType()
                    || !isSeedOnly && snForceInput && enableSn && detail.getEnableSn()
                    || !String.valueOf(GoodsType.GIFT.key).equalsIgnoreCase(detail.getGoodsType())) {
                continue;
            }
            if (LocInvType.BOX.key == detail.getType()) {
                multiple = NumberUtil.toInt(detail.getSkuNum());
            }
            int detailExaminedNum = NumberUtil.toInt(detail.getExaminedNum());
            // The remaining amount is marked examined in one step. For example total 3 and
            // examined 1 adds 2 to the detail, the page counter and the matching seed.
            int diffNum = NumberUtil.toInt(detail.getTotalNum()) - detailExaminedNum;
            detail.setExaminedNum(detail.getTotalNum());
            examinedNum = String.valueOf(NumberUtil.toInt(examinedNum) + diffNum);
            if (seeds != null && seeds.size() > 0) {
                for (ExamineDetailSeed seed : seeds) {
                    // Trade ids match case-insensitively, and only the first matching seed is
                    // updated.
                    if (StringUtils.isNotEmpty(detail.getTradeId()) && StringUtils.isNotEmpty(seed.getTradeId())
                            && detail.getTradeId().equalsIgnoreCase(seed.getTradeId())) {
                        seed.setExaminedNum(String.valueOf((NumberUtil.toInt(seed.getExaminedNum()) + diffNum) * multiple));
                        break;
                    }
                }
            }
        }
        // Both labels are rewritten after all gifts are handled. The caller then calls
        // refreshSubmitButton so finished trades count as complete.
        updateExamineCount(examinedNum, totalNum);
    }

    /**
     * 刷新标题已复核/总数
     */
    private void updateExamineCount(String examinedNum, String totalNum) {
        // Null or empty arguments leave the matching label unchanged, which lets callers refresh
        // just one of the two.
        if (StringUtils.isNotEmpty(examinedNum)) {
            mTvExaminedNum.setText(examinedNum);
        }
        if (StringUtils.isNotEmpty(totalNum)) {
            mTvTotalNum.setText(totalNum);
        }
    }

    /**
     * 重置复核结果
     */
    private void finishWave() {
        showLoading();
        String waveNo = wave != null ? wave.getWaveNo() : null;
        // Clears the wave's examine progress on the server. onFinishWaveError and
        // onFinishWaveSuccess both close the page, so the user leaves either way.
        tradeRepository.submitClearSeedExamine(waveNo, new ResponseCallback<BaseResponse>(this) {
            @Override
            public void onError(int errorCode, String message) {
                onFinishWaveError(message);
            }

            @Override
            public void onSuccess(BaseResponse data) {
                onFinishWaveSuccess();
            }
        });
    }

    private void onFinishWaveError(String message) {
        dismissLoading();
        finishAndPost();
    }

    private void onFinishWaveSuccess() {
        dismissLoading();
        finishAndPost();
    }

    private void refreshWaveInfo() {//波次单信息
        // wave is non-null here because onViewReady returns before this call when it is missing.
        // The examined label starts at 0 until the loaded counts replace it.
        mTvWaveNo.setText(wave != null ? wave.getWaveNo() : "");
        mTvTradeNum.setText(String.valueOf(wave != null ? wave.getTradeNum() : 0));
        updateExamineCount(String.valueOf(0), String.valueOf(wave.getSkuNum()));
        mIvLackReport.setImageResource(2131558464);
        // With lack reporting enabled the icon keeps its space but stays invisible until
        // refreshSubmitButton shows it. Otherwise it is removed from the layout.
        mIvLackReport.setVisibility(enableLackReport ? View.INVISIBLE : View.GONE);
    }

    private void refreshPrintSwitch() {
        // The switch styling and the workbench label follow printEnabled; the label shows only
        // while printing is on.
        mLayoutPrintSwitch.setBackgroundResource(printEnabled ? R.drawable.bg_rounded_brand_cf_r3 : R.drawable.bg_rounded_gray_eb_r3);
        mIvPrintSwitch.setBackgroundResource(printEnabled ? 2131099699 : R.color.color_app_theme_disable);
        mTvWorkbenchCode.setVisibility(printEnabled ? View.VISIBLE : View.GONE);
        mTvWorkbenchCode.setText(workbenchCode);
    }

    /**
     * 提交完成后：开启打印则打印，否则退出
     */
    private void finishOrSubmit() {
        // The examine status update is sent without waiting for it, and its result is ignored.
        releaseExamineTrades();
        // Printing needs both the switch and a workbench code. An enabled switch without a code
        // falls through to closing the page.
        if (printEnabled && StringUtils.isNotEmpty(workbenchCode)) {
            // printing blocks the detail page; print completion closes the page through
            // onPrintConfirmed or onAllPrinted.
            printing = true;
            showPrintLayout();
            startPrint();
        } else {
            finishAndPost();
        }
    }

    /**
     * 展示打印layout
     */
    private void showPrintLayout() {
        // Hides submit, scan input and the examine and empty views so only print progress stays
        // visible.
        mLayoutRight.setVisibility(View.GONE);
        mIvExamineDetail.setVisibility(View.INVISIBLE);
        mLayoutExamine.setVisibility(View.GONE);
        mLayoutEmpty.setVisibility(View.GONE);
        mLayoutPrint.setVisibility(View.VISIBLE);
        mViewDivider.setVisibility(View.INVISIBLE);
        mLayoutScanCode.setVisibility(View.INVISIBLE);
    }

    private void onVoiceInit(int status) {
        // Voice counts as available only when the engine initializes and supports the device
        // locale. A failed init leaves it false, so showBasketNo never speaks.
        if (status == TextToSpeech.SUCCESS) {
            voiceAvailable = (locale != null && voiceManager.isLocaleAvailable(locale));
            refreshVoiceIcon();
        }
    }

    /**
     * 退出当前页面
     */
    private void finishAndPost() {//退出并发送事件
        // Closes the page and then posts ScanStopEvent to EventBus subscribers, which include this
        // class's onFinishExamineEvent.
        finish();
        EventBus.getDefault().post(new ScanStopEvent());
    }

    /**
     * 刷新声音状态
     */
    private void refreshVoiceIcon() {
        // The voice icon shows only when voice is both enabled and available.
        mIvVoiceReport.setVisibility(voiceEnabled && voiceAvailable ? View.VISIBLE : View.GONE);
    }

    /**
     * 退出界面
     */
    private void exitActivity() {
        finishAndPost();
    }


    /**
     * 同步复核结果到服务器
     */
    private void releaseExamineTrades() {
        if (wave == null) {
            return;
        }
        String waveNo = wave.getWaveNo();
        // Marks the wave with the EXAMINE status. onSaveError and onSaveSuccess do nothing, so
        // this call never changes the page.
        tradeRepository.updateWavePrintStatus(waveNo, TradeStatus.EXAMINE.key,
                new ResponseCallback<BaseResponse>(this) {

                    @Override
                    public void onError(int errorCode, String message) {
                        onSaveError(message);
                    }

                    @Override
                    public void onSuccess(BaseResponse data) {
                        onSaveSuccess();
                    }
                });
    }


    /**
     * 跳转到复核结果页面
     */
    private void gotoExamineResult() {
        String waveNo = wave != null ? wave.getWaveNo() : null;
        // Passes the live seeds list, including illegal and split flags, to the result page.
        SeedExamineResultActivity.start(this, isSeedOnly, waveNo, seeds);
    }

    @Override
    protected GroupPrintParams createGroupParams() {
        // Printing covers every legal seed's trade once, in seed order; illegal seeds and repeated
        // trade ids are left out.
        String waveId = wave != null ? wave.getWaveId() : null;
        List<String> tradeIds = new ArrayList<>();
        if (seeds != null && seeds.size() > 0) {
            String tradeId;
            for (ExamineDetailSeed seed : seeds) {
                if (!seed.getIsIllegal()
                        && !tradeIds.contains(seed.getTradeId())) {
                    tradeId = seed.getTradeId();
                    tradeIds.add(tradeId);
                }
            }
        }
        return new GroupPrintParams(workbenchCode, waveId, tradeIds);
    }

    @Override
    protected PrintModule createPrintModule() {
        // Selects the print module by page mode.
        return isSeedOnly ? PrintModule.SEED_ONLY : PrintModule.SEED_EXAMINE;
    }

    @Override
    protected void onPrintConfirmed() {
        // Once printing is confirmed or finished, the page closes and posts ScanStopEvent.
        super.onPrintConfirmed();
        exitActivity();
    }

    @Override
    public void onAllPrinted() {
        super.onAllPrinted();
        exitActivity();
    }

    @Override
    public String getWorkbenchCode() {
        return wave.getWaveNo();
    }

    @OnClick
    public void submit() {
        // Repeated taps within the fast-click window are ignored.
        if (isFastClick()) {
            return;
        }
        String waveNo = wave != null ? wave.getWaveNo() : null;
        // Opens the same result page that refreshSubmitButton opens automatically. The submission
        // itself runs when a SubmitExamineEvent arrives.
        SeedExamineResultActivity.start(this, isSeedOnly, waveNo, seeds);
    }

    /**
     * 上报缺货
     */
    @OnClick
    public void lackReport() {
        // Only one lack report page may be open at a time. The exception-trade events below use
        // the same check to stay inactive while it is open.
        if (AppManager.getInstance().findActivity(SeedExamineLackActivity.class) != null) {
            // 已在缺货上报页面
            return;
        }
        // Lack reporting needs at least one legal seed, along with a wave, trades and details.
        boolean canReportLack = false;
        if (seeds != null && seeds.size() > 0) {
            for (ExamineDetailSeed seed : seeds) {
                if (!seed.getIsIllegal()) {
                    canReportLack = true;
                    break;
                }
            }
        }
        if (wave == null
                || trades == null || trades.size() == 0
                || examineDetails == null || examineDetails.size() == 0
                || !canReportLack) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.message_no_data_for_lack_report, Toast.LENGTH_SHORT);
            return;
        }
        List<SeedExamineLackTrade> lackTrades = new ArrayList<>();
        List<ExamineDetail> details = new ArrayList<>();
        Map<String, SeedExamineLackTrade> lacks = new HashMap<>();
        String tradeId;
        for (ExamineDetailSeed seed : seeds) {
            tradeId = seed.getTradeId();
            if (StringUtils.isEmpty(tradeId)
                    || seed.getIsIllegal()) {
                continue;
            }
            // Only legal seeds that are still short become lack trades. Their trade fields are
            // copied from tradeMap, and seeds whose trade is unknown are skipped.
            if (NumberUtil.toInt(seed.getExaminedNum()) < NumberUtil.toInt(seed.getSkuNum())) {
                SeedExamineLackTrade lackTrade = new SeedExamineLackTrade();
                Trade trade = tradeMap != null ? tradeMap.get(tradeId) : null;
                if (trade == null) {
                    continue;
                }
                lackTrade.setTradeId(trade.getTradeId());
                lackTrade.setTradeNo(trade.getTradeNo());

                lackTrade.setOnlineTradeNo(trade.getOnlineTradeNo());
                lackTrade.setOuterTradeNo(trade.getOuterTradeNo());
                lackTrade.setTradeType(trade.getTradeType());
                lackTrade.setPrintBatchSN(trade.getPrintBatchSN());

                lackTrade.setDeliveryName(trade.getDeliveryName());
                lackTrade.setExpressNo(trade.getExpressNo());
                lackTrade.setBuyerNick(trade.getBuyerNick());
                lackTrade.setReceiverName(trade.getReceiverName());
                lackTrade.setReceiverMobile(trade.getReceiverMobile());
                lackTrade.setReceiverPhone(trade.getReceiverPhone());

                lackTrade.setReceiverProvince(trade.getReceiverProvince());
                lackTrade.setReceiverCity(trade.getReceiverCity());
                lackTrade.setReceiverDistrict(trade.getReceiverDistrict());
                lackTrade.setReceiverTown(trade.getReceiverTown());
                lackTrade.setReceiverAddress(trade.getReceiverAddress());
                lackTrade.setReceiverZip(trade.getReceiverZip());
                lackTrade.setReceiverFullAddress(trade.getReceiverFullAddress());

                lackTrade.setExceptionType(trade.getExceptionType());

                lackTrade.setOuterStatus(trade.getOuterStatus());
                lackTrade.setTradeStatus(trade.getTradeStatus());

                lackTrade.setBulkStatus(trade.getBulkStatus());
                lackTrade.setBulkPackageStatus(trade.getBulkPackageStatus());

                lackTrade.setBuyerMessage(trade.getBuyerMessage());
                lackTrade.setShopName(trade.getShopName());
                lackTrade.setShopNick(trade.getShopNick());
                lackTrade.setPosition(seed.getPosition());
                // Both counts start at zero and are summed from the trade's open details below.
                lackTrade.setSkuNum(0);
                lackTrade.setExaminedNum(0);
                // lacks finds each lack trade by trade id while details are summed; lackTrades
                // keeps seed order for the lack page.
                lacks.put(trade.getTradeId(), lackTrade);
                lackTrades.add(lackTrade);
            }
        }

        // 计算缺货
        for (ExamineDetail detail : examineDetails) {
            tradeId = detail.getTradeId();
            SeedExamineLackTrade lackTrade = StringUtils.isNotEmpty(tradeId) ?
                    lacks.get(tradeId) : null;
            if (StringUtils.isEmpty(tradeId)
                    || lackTrade == null) {
                continue;
            }
            // Only details still waiting are copied. For example a box detail with 6 SKUs per box,
            // total 2 and examined 1 gives lack 1 and adds 12 and 6 to the trade's SKU and
            // examined counts.
            if (NumberUtil.toInt(detail.getExaminedNum())
                    < NumberUtil.toInt(detail.getTotalNum())) {
                int skuNum = LocInvType.BOX.key == detail.getType() ? NumberUtil.toInt(detail.getSkuNum()) : 1;
                // The copy carries the lack figures, so the lack page can edit it without touching
                // the detail this page keeps.
                ExamineDetail copy = BeanCopyUtils.deepCopy(detail);
                if (copy != null) {
                    copy.setEnableProduceBatchSn(false);
                    copy.setExamineNum(String.valueOf(0));
                    copy.setExaminedNum(detail.getExaminedNum());
                    // The lack equals total minus examined, in the detail's own units.
                    // Production-batch data and the batch-SN flag are cleared on the copy.
                    copy.setLackNum(String.valueOf(NumberUtil.toInt(detail.getTotalNum())
                            - NumberUtil.toInt(copy.getExaminedNum())));
                    copy.setProduceBatchList(null);
                    details.add(copy);
                }
                lackTrade.setSkuNum(lackTrade.getSkuNum()
                        + skuNum * NumberUtil.toInt(detail.getTotalNum()));
                lackTrade.setExaminedNum(lackTrade.getExaminedNum()
                        + skuNum * NumberUtil.toInt(detail.getExaminedNum()));
            }
        }
        // If every candidate's details are already complete, there is nothing to report and an
        // error is shown.
        if (lackTrades.size() == 0 || details.size() == 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.message_no_data_for_lack_report, Toast.LENGTH_SHORT);
            return;
        }
        SeedExamineLackActivity.start(this, isSeedOnly, wave, lackTrades, details);
    }

    /**
     * 确定异常墙的订单
     */
    @Subscribe
    public void onConfirmExceptionTradeEvent(ConfirmExceptionTradeEvent trigger) {
        if (AppManager.getInstance().findActivity(SeedExamineLackActivity.class) != null) {
            // 已在缺货上报页面
            return;
        }
        // size counts the confirmed exception trades that match a seed here. Each matched seed is
        // marked illegal, which excludes it from printing and later submits.
        int size = 0;
        List<ExceptionTrade> trades = trigger.getExceptionTrades();
        if (trades != null && trades.size() > 0) {
            ExamineDetailSeed seed;
            for (ExceptionTrade trade : trades) {
                String tradeId = trade.getTradeId();
                if (StringUtils.isEmpty(tradeId)) {
                    continue;
                }
                seed = seedMap != null ? seedMap.get(tradeId) : null;
                if (seed == null) {
                    continue;
                }
                size++;
                seed.setIsIllegal(true);
            }
        }
        // With no seeds, or every seed matched, only the status update runs before the page
        // closes.
        if (seeds == null || seeds.size() <= 0 || size >= seeds.size()) {
            releaseExamineTrades();
            finishAndPost();
            return;
        }
        // Otherwise the remaining legal trades go through finishOrSubmit after one second, with
        // loading shown meanwhile.
        showLoading();
        handler.postDelayed(() -> finishOrSubmit(), 1000L);
    }

    /**
     * 放开异常墙订单
     */
    @Subscribe
    public void onIgnoreExceptionTradeEvent(IgnoreExceptionTradeEvent trigger) {
        // Releasing exception trades simply closes this page, unless the lack report page is open.
        if (AppManager.getInstance().findActivity(SeedExamineLackActivity.class) != null) {
            // 已在缺货上报页面
            return;
        }
        finishAndPost();
    }

    /**
     * 收单结束
     */
    @Subscribe
    public void onFinishExamineEvent(ScanStopEvent trigger) {
        // Runs for every ScanStopEvent, including the one this page posts in finishAndPost.
        finish();
    }

    /**
     * 缺货上报完成
     */
    @Subscribe
    public void onFinishExamineLackEvent(FinishExamineLackEvent trigger) {
        // The event carries three lists: trades reported as lacking, trades to split, and trades
        // to mark illegal.
        List<SeedExamineLackTrade> lackTrades = trigger.getLackTradesFirst();
        List<SeedExamineLackTrade> splitTrades = trigger.getLackTradesSecond();
        List<SeedExamineLackTrade> illegalTrades = trigger.getLackTradesThird();
        if ((lackTrades == null || lackTrades.size() == 0)
                && (splitTrades == null || splitTrades.size() == 0)
                && (illegalTrades == null || illegalTrades.size() == 0)) {
            return;
        }
        // Lacks are applied first, then splits, then illegal marks. A split that drops a seed to
        // zero SKUs is already marked illegal by the time the third list runs.
        applyLackTrades(lackTrades);
        applySplitTrades(splitTrades);
        markIllegalTrades(illegalTrades);
        // If any legal seed remains, the page re-indexes and recounts; refreshAll may then move on
        // to the result page.
        boolean hasLegalSeed = false;
        if (seeds != null && seeds.size() > 0) {
            for (ExamineDetailSeed seed : seeds) {
                if (!seed.getIsIllegal()) {
                    hasLegalSeed = true;
                    break;
                }
            }
        }
        if (hasLegalSeed) {
            refreshAll();
        } else {
            // With no legal seed left there is nothing to examine, so the page closes.
            finishAndPost();
        }
    }

    /**
     * 将订单标记为非法
     */
    private void markIllegalTrades(List<SeedExamineLackTrade> lackTrades) {
        // Only marks seeds illegal; counts and details stay unchanged.
        if (lackTrades == null || lackTrades.size() == 0) {
            return;
        }
        for (SeedExamineLackTrade lackTrade : lackTrades) {
            String tradeId = lackTrade.getTradeId();
            if (StringUtils.isEmpty(tradeId)) {
                continue;
            }
            ExamineDetailSeed seed = seedMap != null ? seedMap.get(tradeId) : null;
            if (seed == null) {
                continue;
            }
            seed.setIsIllegal(true);
        }
    }

    private void applyLackTrades(List<SeedExamineLackTrade> lackTrades) {
        if (lackTrades == null || lackTrades.size() == 0) {
            return;
        }
        for (SeedExamineLackTrade lackTrade : lackTrades) {
            applyLackTrade(lackTrade);
        }
    }

    private void applySplitTrades(List<SeedExamineLackTrade> lackTrades) {
        if (lackTrades == null || lackTrades.size() == 0) {
            return;
        }
        for (SeedExamineLackTrade lackTrade : lackTrades) {
            applySplitTrade(lackTrade);
        }
    }

    /**
     * The lack and split paths share one method; the flag selects which seed mark is set and
     * whether the lack must match exactly.
     */
    private void applyLackTrade(SeedExamineLackTrade lackTrade) {
        applyLackTrade(lackTrade, false);
    }

    private void applySplitTrade(SeedExamineLackTrade lackTrade) {
        applyLackTrade(lackTrade, true);
    }

    /**
     * 按缺货/拆单结果扣减待复核数量
     */
    private void applyLackTrade(SeedExamineLackTrade lackTrade, boolean isSplit) {
        // Trades that are unknown or have no id are ignored entirely.
        String tradeId = lackTrade != null ? lackTrade.getTradeId() : null;
        if (StringUtils.isEmpty(tradeId)) {
            return;
        }
        ExamineDetailSeed seed = seedMap != null ? seedMap.get(tradeId) : null;
        if (seed == null) {
            return;
        }
        // The seed is marked before the details are checked, so the mark stays even if no quantity
        // is reduced.
        if (isSplit) {
            seed.setIsSplit(true);
        } else {
            seed.setIsIllegal(true);
        }
        List<ExamineDetail> lackDetails = lackTrade.getDetailList();
        if (lackDetails == null || lackDetails.size() == 0) {
            return;
        }
        // Details are found through the same index and the same type/key rule as scans. Types
        // other than SKU and BOX give no key and are skipped.
        Map<Integer, Map<String, ExamineDetail>> ownerDetail = detailIndex != null ? detailIndex.get(tradeId) : null;
        for (ExamineDetail lackDetail : lackDetails) {
            int type = lackDetail.getType();
            String skuOrBox;
            if (LocInvType.SKU.key == type) {
                skuOrBox = lackDetail.getSkuId();
            } else if (LocInvType.BOX.key == type) {
                skuOrBox = lackDetail.getBoxRuleId();
            } else {
                skuOrBox = null;
            }
            Map<String, ExamineDetail> typeDetail = ownerDetail != null ? ownerDetail.get(type) : null;
            if (!StringUtils.isEmpty(tradeId) && !StringUtils.isEmpty(skuOrBox)) {
                ExamineDetail detail = typeDetail != null ? typeDetail.get(skuOrBox) : null;
                // A missing detail or a zero lack returns from the whole method, so later details
                // of the same trade are not reduced.
                if (detail == null) {
                    return;
                }
                int lackNum = NumberUtil.toInt(lackDetail.getLackNum());
                if (lackNum == 0) {
                    return;
                }
                int detailTotalNum = NumberUtil.toInt(detail.getTotalNum());
                int waitExamined = detailTotalNum - NumberUtil.toInt(detail.getExaminedNum());
                // A lack counts only when it equals the remaining amount exactly; a split may be
                // smaller. For example, with 3 remaining, a lack of 2 changes nothing, while a
                // split of 2 reduces by 2.
                if (!isSplit && lackNum != waitExamined) {
                    return;
                }
                // The reduction never exceeds what is still waiting.
                int reduceNum = Math.min(lackNum, waitExamined);
                int reduceSkuNum;
                // Page and seed totals are in SKU units, so box reductions are multiplied by the
                // SKUs per box. For example 2 boxes of 4 take 8 off.
                if (LocInvType.BOX.key == detail.getType()) {
                    reduceSkuNum = NumberUtil.toInt(detail.getSkuNum()) * reduceNum;
                } else {
                    reduceSkuNum = reduceNum;
                }
                totalNum = String.valueOf(NumberUtil.toInt(totalNum) - reduceSkuNum);
                int seedSkuNum = NumberUtil.toInt(seed.getSkuNum()) - reduceSkuNum;
                seed.setSkuNum(String.valueOf(seedSkuNum));
                // A split that leaves the seed with no SKUs turns the seed illegal instead of
                // split.
                if (isSplit && seedSkuNum == 0) {
                    seed.setIsSplit(false);
                    seed.setIsIllegal(true);
                }
                // A detail reduced to nothing, which only happens when none of it was examined, is
                // dropped from the list. The next buildIndexes removes it from lookups.
                if (detailTotalNum == reduceNum && examineDetails != null) {
                    examineDetails.remove(detail);
                    continue;
                }
                // Otherwise the total shrinks. For example total 5, examined 2 and reduction 3
                // leave total 2, so the detail is complete.
                detail.setTotalNum(String.valueOf(detailTotalNum - reduceNum));
            }
        }
    }

    /**
     * 提交复核
     */
    @Subscribe
    public void onSubmitExamineEvent(SubmitExamineEvent trigger) {
        // The event flag is passed on as the delay argument of the submit request.
        submitExamine(trigger.getFlag());
    }

    private void submitExamine(boolean isDelay) {
        // Nothing is sent when no seeds were loaded.
        if (seeds == null || seeds.size() == 0) {
            return;
        }
        showLoading();
        String waveNo = wave != null ? wave.getWaveNo() : null;
        List<String> tradeIds = new ArrayList<>();
        String tradeId;
        // Every legal seed's trade is submitted, split seeds included; illegal seeds and empty ids
        // are left out.
        for (ExamineDetailSeed seed : seeds) {
            if (StringUtils.isEmpty(seed.getTradeId())
                    || seed.getIsIllegal()) {
                continue;
            }
            tradeId = seed.getTradeId();
            tradeIds.add(tradeId);
        }
        tradeRepository.submitSeedExamine(waveNo, tradeIds, isSeedOnly, isDelay,
                new ResponseCallback<SubmitTradeResponse>(this) {
                    @Override
                    public void onError(int errorCode, String message) {
                        onSubmitError(message);
                    }

                    @Override
                    public void onSuccess(SubmitTradeResponse data) {
                        // The response's exception trades decide between the exception wall and
                        // the success path.
                        onSubmitExceptions(data.getExceptionTradeList());
                    }
                });
    }

    private void onSubmitExceptions(List<ExceptionTrade> exceptionTrades) {
        // Only the messages differ between the two branches. Both open the exception wall when
        // exception trades are returned, and otherwise continue through finishOrSubmit.
        if (isSeedOnly) {
            onSeedExceptions(exceptionTrades);
        } else {
            onNonSeedExceptions(exceptionTrades);
        }
    }

    private void onSeedExceptions(List<ExceptionTrade> exceptionTrades) {
        dismissLoading();
        // Exception trades show a failure, then open the exception wall. Its confirm or ignore
        // events return to this page.
        if (exceptionTrades != null && exceptionTrades.size() > 0) {
            showSeedSubmitFailure(null);
            // 跳转异常墙
            ExceptionTradeActivity.start(this, TradeStatus.EXAMINE.key, exceptionTrades, true);
        } else {
            FeedbackUtils.showToastRes(this, R.string.message_submit_seed_examine_success_seed, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
            finishOrSubmit();
        }
    }

    private void onNonSeedExceptions(List<ExceptionTrade> exceptionTrades) {
        dismissLoading();
        if (exceptionTrades != null && exceptionTrades.size() > 0) {
            showNonSeedSubmitFailure(null);
            // 跳转异常墙
            ExceptionTradeActivity.start(this, TradeStatus.EXAMINE.key, exceptionTrades, true);
        } else {
            FeedbackUtils.showToastRes(this, 2131757484, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
            finishOrSubmit();
        }
    }

    private void onSubmitError(String message) {
        // Both failure helpers dismiss loading and fall back to a mode-specific message when the
        // server sends none.
        if (isSeedOnly) {
            showSeedSubmitFailure(message);
        } else {
            showNonSeedSubmitFailure(message);
        }
    }

    private void showSeedSubmitFailure(String message) {
        dismissLoading();
        if (!StringUtils.isNotEmpty(message)) {
            message = getString(R.string.message_submit_seed_examine_failed_seed);
        }
        // Failures play the scan sound rather than the error sound.
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    private void showNonSeedSubmitFailure(String message) {
        dismissLoading();
        if (!StringUtils.isNotEmpty(message)) {
            message = getString(R.string.message_submit_seed_examine_failed_non_seed);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    @OnClick
    public void configPrint() {
        // The dialog is filled with the current settings before it opens.
        printConfigDialog.setWorkbenchConfig(printEnabled, workbenchCode);
        printConfigDialog.show();
    }

    private void onPrintConfigChanged(boolean enable, String workbenchCode) {
        // The switch value is taken at once. The workbench code changes only after the server
        // accepts it, or is cleared when printing is off or no code was entered.
        printEnabled = enable;
        if (enable && StringUtils.isNotEmpty(workbenchCode)) {
            loadWorkbench(workbenchCode);
        } else {
            // Clearing the code and saving means a later finishOrSubmit skips printing even if the
            // switch stays on.
            this.workbenchCode = null;
            savePrintConfig();
        }
    }

    private void loadWorkbench(String workbenchCode) {
        showLoading();
        workbenchRepository.loadWorkbench(workbenchCode, new ResponseCallback<GetWorkbenchResponse>(this) {
            @Override
            public void onError(int errorCode, String message) {
                onWorkbenchLoadError(message);
            }

            @Override
            public void onSuccess(GetWorkbenchResponse data) {
                // The code returned by the server is stored, not the typed text.
                onWorkbenchConfigured(data.getWorkbenchCode());
            }
        });
    }

    private void onWorkbenchLoadError(String message) {
        dismissLoading();
        // On failure the dialog stays open and the previous workbench code and saved config are
        // kept.
        FeedbackUtils.showToastMessage(this, !StringUtils.isNotEmpty(message) ? getString(2131757121) : message,
                Toast.LENGTH_SHORT);
    }

    private void onWorkbenchConfigured(String workbenchCode) {
        dismissLoading();
        // The dialog closes only after the config has been saved.
        this.workbenchCode = workbenchCode;
        savePrintConfig();
        printConfigDialog.dismiss();
    }

    private void savePrintConfig() {
        // Persists under the same OUT_EXAMINE key that onViewReady reads, then redraws the switch.
        WsPrintConfig config = new WsPrintConfig(printEnabled, workbenchCode);
        sessionStore.savePrintWorkbenchConfig(WsPrintConfig.ConfigType.OUT_EXAMINE.name(), config);
        refreshPrintSwitch();
    }

    @OnClick
    public void seedQuery() {
        showSeedQueryResult();
    }


    /**
     * 播种结果明细：按skuId/boxRuleId合并明细，每条明细附带全部播种位的复核情况
     */
    private void showSeedQueryResult() {
        // Groups details by SKU or box rule id across all trades for the query page. The inner map
        // uses one constant key, so each id ends with one merged detail.
        if (examineDetails == null || examineDetails.size() == 0) {
            return;
        }
        showLoading();
        Map<String, Map<String, ExamineDetail>> detailSeedHashMap = new HashMap<>();

        for (ExamineDetail detail : examineDetails) {
            String skuOrBox;
            int detailType = detail.getType();
            // aKey is the same for every detail, so all trades' details for an item merge into one
            // entry.
            String aKey = "null";
            if (detailType == LocInvType.BOX.key) {
                skuOrBox = detail.getBoxRuleId();
            } else {
                skuOrBox = detail.getSkuId();
            }

            Map<String, ExamineDetail> currentDetailMap;
            currentDetailMap = detailSeedHashMap.get(skuOrBox);
            if (currentDetailMap == null) {
                currentDetailMap = new LinkedHashMap<>();
            }
            // The first detail for an item is copied, so merging never changes examineDetails.
            // Later ones add their totals, examined and examine counts to that copy; for example
            // totals 2 and 3 with examined 1 and 3 give total 5, examined 4.
            ExamineDetail currentDetail = currentDetailMap.get(aKey);
            if (currentDetail == null) {
                currentDetail = BeanCopyUtils.deepCopy(detail);
            } else {
                // 合并数量
                int totalNum = NumberUtil.toInt(currentDetail.getTotalNum());
                int examinedNum = NumberUtil.toInt(currentDetail.getExaminedNum());
                int examineNum = NumberUtil.toInt(currentDetail.getExamineNum());
                int addTotalNum = NumberUtil.toInt(detail.getTotalNum());
                int addExaminedNum = NumberUtil.toInt(detail.getExaminedNum());
                int addExamineNum = NumberUtil.toInt(detail.getExamineNum());
                currentDetail.setTotalNum(String.valueOf(totalNum + addTotalNum));
                currentDetail.setExaminedNum(String.valueOf(examinedNum + addExaminedNum));
                currentDetail.setExamineNum(String.valueOf(examineNum + addExamineNum));
            }
            // Each merged detail first collects one seed entry per trade detail, holding that
            // trade's seed flags and the detail's own quantities.
            List<ExamineDetailSeed> seedList = currentDetail.getSeedList();
            if (seedList == null) {
                seedList = new ArrayList<>();
            }
            // seedMap is non-null here because refreshAll has already run buildIndexes before the
            // user can query.
            ExamineDetailSeed originSeed = seedMap.get(detail.getTradeId());
            ExamineDetailSeed seed = new ExamineDetailSeed();
            if (originSeed != null) {
                seed.setTradeId(originSeed.getTradeId());
                seed.setPosition(originSeed.getPosition());
                seed.setIsSplit(originSeed.getIsSplit());
                seed.setIsIllegal(originSeed.getIsIllegal());
            }
            seed.setSkuNum(detail.getTotalNum());
            seed.setExaminedNum(detail.getExaminedNum());
            seedList.add(seed);
            currentDetail.setSeedList(seedList);
            currentDetailMap.put(aKey, currentDetail);

            detailSeedHashMap.put(skuOrBox, currentDetailMap);
        }
        // 按全部播种位补全并排序seedList
        if (detailSeedHashMap.size() > 0) {
            // Second pass: each merged detail's seed list is rebuilt to cover every seed of the
            // wave, not just the trades that hold the item.
            Iterator iter = detailSeedHashMap.keySet().iterator();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                Map<String, ExamineDetail> seedListMap = detailSeedHashMap.get(key);
                if (seedListMap != null) {
                    List<ExamineDetail> examineDetailList = new ArrayList<>(seedListMap.values());
                    if (examineDetailList.size() == 0) continue;
                    for (ExamineDetail detail : examineDetailList) {
                        List<ExamineDetailSeed> currentSeedList = detail.getSeedList();
                        List<ExamineDetailSeed> seedList = new ArrayList<>();
                        // Seeds without this item show zero of zero. Illegal seeds also stay at
                        // zero even when they hold the item.
                        for (ExamineDetailSeed originSeed : seeds) {
                            ExamineDetailSeed seed = new ExamineDetailSeed();
                            seed.setPosition(originSeed.getPosition());
                            seed.setTradeId(originSeed.getTradeId());
                            seed.setIsIllegal(originSeed.getIsIllegal());
                            seed.setIsSplit(originSeed.getIsSplit());
                            seed.setExaminedNum(String.valueOf(0));
                            seed.setSkuNum(String.valueOf(0));
                            for (ExamineDetailSeed currentSeed : currentSeedList) {
                                // Trade ids match case-insensitively against the first pass's
                                // entries.
                                if (currentSeed.getTradeId().equalsIgnoreCase(seed.getTradeId()) && !seed.getIsIllegal()) {
                                    seed.setExaminedNum(currentSeed.getExaminedNum());
                                    seed.setSkuNum(currentSeed.getSkuNum());
                                    seed.setProduceBatchList(currentSeed.getProduceBatchList());
                                    break;
                                }
                            }
                            seedList.add(seed);
                        }
                        // Sorted by numeric position with seedComparator, so the query page lists
                        // seed positions in order.
                        Collections.sort(seedList, seedComparator);
                        detail.setSeedList(seedList);
                    }
                }
            }
        }

        // Everything above is synchronous, so the loading shown at the start is dismissed right
        // after the query page is started.
        SeedExamineQueryActivity.start(this, ownerPolicies, detailSeedHashMap);
        dismissLoading();
    }

    private void loadOwnerPolicies() {
        // Collects each distinct non-empty owner id from the loaded trades.
        Set<String> ownerIds = new HashSet<>();
        if (trades != null && trades.size() > 0) {
            String ownerId;
            for (Trade trade : trades) {
                ownerId = trade.getOwnerId();
                if (StringUtils.isEmpty(ownerId)) {
                    continue;
                }
                ownerIds.add(ownerId);
            }
        }
        // Without owner ids no request is made and the page continues with no policies.
        if (ownerIds.size() == 0) {
            onPoliciesLoaded(null);
            return;
        }

        showLoading();
        // ownerRepository is inherited. Request failure is treated like an empty result, so the
        // examine views always continue.
        ownerRepository.fetchStorageOwnerPolicies(new ArrayList<>(ownerIds),
                new ResponseCallback<GetStorageOwnerPolicyListResponse>(this) {
                    @Override
                    public void onError(int errorCode, String message) {
                        onPoliciesLoaded(null);
                    }

                    @Override
                    public void onSuccess(GetStorageOwnerPolicyListResponse data) {
                        onPoliciesLoaded(data.getPolicyList());
                    }
                });
    }

    private void onPoliciesLoaded(List<StorageOwnerPolicy> ownerPolicies) {
        dismissLoading();
        // The policies are kept only for the query page; refreshExamineViews does not read them.
        this.ownerPolicies = ownerPolicies;
        refreshExamineViews();
    }

    private void refreshExamineViews() {
        // Indexes and counts are built first, gifts are examined against them, then the submit
        // state is checked again so auto-examined trades count as complete.
        refreshAll();
        autoExamineGifts();
        refreshSubmitButton();
    }

    @OnClick
    public void manualPrint() {
        // Manual printing needs a configured workbench; otherwise only a toast is shown.
        if (StringUtils.isEmpty(workbenchCode)) {
            FeedbackUtils.showToastRes(this, R.string.message_missing_wrkbench_print, Toast.LENGTH_SHORT);
            return;
        }
        manualPrintDialog.show();
    }

    @OnClick
    public void replayLastSeed() {
        // Replay needs a previous detail whose trade still has a seed with a position.
        if (replayDetail == null) {
            return;
        }
        String position;
        ExamineDetailSeed seed = seedMap != null ? seedMap.get(replayDetail.getTradeId()) : null;
        if (seed != null && StringUtils.isNotEmpty(seed.getPosition())) {
            position = seed.getPosition();
        } else {
            position = null;
        }
        if (StringUtils.isEmpty(position)) {
            return;
        }
        // Opens the replay page with the previous detail and its position.
        SeedExamineReplayActivity.start(this, replayDetail, null, position, false);
    }

    private void refreshReplayButton() {
        // The button appears only once a previous detail exists, which is from the second accepted
        // scan on.
        mTvReplay.setVisibility(replayDetail != null ? View.VISIBLE : View.GONE);
    }

    private void onDialogCancel(View view) {
        manualPrintDialog.dismiss();
    }

    private void onDialogViewTrades(View view) {
        manualPrintDialog.dismiss();
        // Confirming the manual print dialog resumes the inherited print flow.
        resumePrint();
    }

    private void onResetCancel(View view) {
        resetDialog.dismiss();
        // Cancelling the continue prompt discards the wave's examine progress and leaves.
        finishWave();
    }

    private void onResetConfirm(View view) {
        resetDialog.dismiss();
        // Confirming continues the existing task with its loaded counts.
        loadOwnerPolicies();
    }

    private void onExitCancel(View view) {
        exitDialog.dismiss();
    }

    private void onExitConfirm(View view) {
        exitDialog.dismiss();
        // Leaving also posts ScanStopEvent through finishAndPost.
        finishAndPost();
    }


    private void initVoice() {
        // The speaker is created once, on the application context, so it does not hold this page.
        // Its init status goes to onVoiceInit and its completion to onVoiceFinished.
        if (voiceManager == null) {
            voiceManager = new TtsSpeaker(getApplicationContext(),
                    status -> SeedCodeSeedExamineActivity.this.onVoiceInit(status));
            voiceManager.setDoneCallback(SeedCodeSeedExamineActivity.this::onVoiceFinished);
        }
    }

    private void playVoiceTip() {
        // Pending runs of the same task are removed before posting, so repeated scans queue only
        // the newest position.
        voicePlayer.prepare();
        handler.removeCallbacks(voicePlayer);
        handler.post(voicePlayer);
    }

    private void pauseVoice() {
        if (voiceManager != null) {
            // Stops speech while paused; the speaker object is kept for onResume.
            voiceManager.stop();
        }
    }

    private void resumeVoice() {
        if (voiceManager != null) {
            // Only re-initializes an existing speaker; it never creates one.
            voiceManager.ensureInitialized();
        }
    }

    private void releaseVoice() {
        if (voiceManager != null) {
            // Nulling the field makes repeated calls harmless and stops later speech checks from
            // using a released speaker.
            voiceManager.release();
            voiceManager = null;
        }
    }

    private void onVoiceFinished() {
        // Consumes the deferred navigation set by refreshSubmitButton, so the result page opens
        // once and only after speech ends.
        if (pendingExit) {
            pendingExit = false;
            gotoExamineResult();
        }
    }

}
