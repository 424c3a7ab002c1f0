/*
 * Drives barcode examination of one outbound trade on a handheld scanner. It first checks the
 * trade for exception orders, then loads the trade's examine details. In parallel it loads the
 * owner policy and code-set rules. Once both finish, it builds in-memory indexes. Each scan is
 * routed by the current scan mode (code set, barcode or consumable) and ends in updateExamineNum,
 * which adjusts counts, serial maps, list order and the submit state. Serial, batch, lack and
 * exception work is handed to other screens, whose results come back as EventBus events.
 * Submission sends serial numbers first when present, then the trade with consumables and video
 * records.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.arch.core.util.Function;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.event.SubmitSerialNumberListEvent;
import com.valrabex.wms.android.event3.DeleteConsumableEvent;
import com.valrabex.wms.android.event3.EditConsumableNumEvent;
import com.valrabex.wms.android.event3.EditExamineSkuNumEvent;
import com.valrabex.wms.android.storage.LocatorQuantity;
import com.valrabex.wms.android.video.monitor.VideoMonitor;
import com.valrabex.wms.android.video.monitor.VideoMonitorManager;
import com.valrabex.wms.android.video.monitor.WlnVideoMonitor;
import com.valrabex.wms.android.service2.BoxRuleService;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.service2.CodeSetRuleService;
import com.valrabex.wms.android.service2.CodeSetRuleServiceImpl;
import com.valrabex.wms.android.service2.SkuService;
import com.valrabex.wms.android.service2.SkuServiceImpl;
import com.valrabex.wms.android.service2.BoxRuleServiceImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.scan.content.ScanContentBuilder;
import com.valrabex.wms.android.event.trade.ExamineDetailEvent;
import com.valrabex.wms.android.event.trade.ExamineProduceBatchEvent;
import com.valrabex.wms.android.event.trade.FinishExamineLackSplitEvent;
import com.valrabex.wms.android.event.trade.GetTradeDetailLocEvent;
import com.valrabex.wms.android.event.trade.ConfirmExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.ScanStopEvent;
import com.valrabex.wms.android.event.trade.FinishExamineLackReportEvent;
import com.valrabex.wms.android.event.trade.IgnoreExceptionTradeEvent;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.common.LocatorBoxModuleType;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.common.TradeCommitLog;
import com.valrabex.wms.android.model.goods.BoxRuleDetail;
import com.valrabex.wms.android.model.goods.Consumable;
import com.valrabex.wms.android.model.goods.GetBoxRuleDetailListResponse;
import com.valrabex.wms.android.model.goods.GetSkuListResponse;
import com.valrabex.wms.android.model.goods.GoodsType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuFractUnit;
import com.valrabex.wms.android.model.inv.IllegalSerialNumber;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.inv.ProduceBatch;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.inv.SnExtInfo;
import com.valrabex.wms.android.model.inv.SnInfo;
import com.valrabex.wms.android.model.stock.StockOutProduceBatch;
import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.storage.ConsumableMatchType;
import com.valrabex.wms.android.model.storage.ConsumableRegistType;
import com.valrabex.wms.android.model.storage.GetCodeSetRuleListResponse;
import com.valrabex.wms.android.model.storage.GetStorageOwnerPolicyListResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.sys.LocatorBoxMode;
import com.valrabex.wms.android.model.trade.DetailStatus;
import com.valrabex.wms.android.model.trade.ExamineDetail;
import com.valrabex.wms.android.model.trade.ExamineLackTrade;
import com.valrabex.wms.android.model.trade.ExamineType;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.trade.GetExamineDetailListResponse;
import com.valrabex.wms.android.model.trade.GetExceptionTradeListResponse;
import com.valrabex.wms.android.model.trade.GetTradeRecommendConsumableListResponse;
import com.valrabex.wms.android.model.trade.GetTradeSkuSnListResponse;
import com.valrabex.wms.android.model.trade.PerformanceCountType;
import com.valrabex.wms.android.model.trade.PickType;
import com.valrabex.wms.android.model.trade.ProduceBatchVerifyMode;
import com.valrabex.wms.android.model.trade.SnReturnObject;
import com.valrabex.wms.android.model.trade.SubmitTradeResponse;
import com.valrabex.wms.android.model.trade.SubmitTradeSnListResponse;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.trade.TradeStatus;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.User;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.model.video.BaseVideoBizRecord;
import com.valrabex.wms.android.model.video.VideoMonitorType;
import com.valrabex.wms.android.model.video.VideoMonitorViewName;
import com.valrabex.wms.android.model.video.wdz.WDZVideoBizRecord;
import com.valrabex.wms.android.model.video.wln.VideoMonitorRecordType;
import com.valrabex.wms.android.model.video.wln.WLNVideoBizDetailRecord;
import com.valrabex.wms.android.model.video.wln.WLNVideoBizRecord;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.base.BaseFragment;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.inv.InputSerialNumberActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.module.input.analysis.codeset.CodeSetAnalysisResult;
import com.valrabex.wms.android.module.input.analysis.codeset.CodeSetAnalyzer;
import com.valrabex.wms.android.module.input.analysis.codeset.CodeSetField;
import com.valrabex.wms.android.module.input.analysis.codeset.CodeSetFieldType;
import com.valrabex.wms.android.module.input.analysis.codeset.CodeSetRule;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.DragViewHelper;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 出库商品验货
 */
public class ExamineActivity extends BaseActivity {

    /**
     * Views injected by ButterKnife. The title bar holds a back control on the left and a submit
     * text on the right. onPrimaryKeyUp and onSecondaryKeyUp click these two controls, so hardware
     * keys act like taps on them.
     */
    @BindView(2131296648) View mLayoutLeft;
    @BindView(2131296649) ImageView mIvLeft;
    @BindView(2131296551) TextView mTvTitle;
    @BindView(2131296645) View mLayoutRight;
    @BindView(2131296647) TextView mTvRight;

    /**
     * Trade header fields, filled once by showTradeInfo. mTvNum shows the unit total that
     * updateTotalNum computes, where boxes count as their contained units.
     */
    @BindView(2131296550) TextView mTvTradeNo;
    @BindView(2131296951) TextView mTvTradeType;
    @BindView(2131296914) TextView mTvDelivery;
    @BindView(2131296866) TextView mTvExpressNo;
    @BindView(2131296847) TextView mTvNum;
    @BindView(2131296826) TextView mTvLocator;

    /**
     * Detail area: a tab strip over a ViewPager, plus the scan input. mTvDetailLocator opens
     * locator lookup for unfinished details, and refreshLackButton hides it once every detail is
     * fully examined.
     */
    @BindView(2131296655) TextView mTvDetailLocator;
    @BindView(2131296941) ViewPager mVpDetail;
    @BindView(2131296937) TextView mTvDetail;
    @BindView(2131296617) TextView mTvActual;
    @BindView(2131296839) TextView mTvRecommend;
    @BindView(2131296767) ExecutableEditText mEtScanCode;

    /**
     * Underline views and the consumable tab row. selectTab and initDetailTabs toggle them to show
     * which of the up to three pages is active.
     */
    @BindView(2131296939) View mViewDetailHighlight;
    @BindView(2131296615) View mViewActualHighlight;
    @BindView(2131296837) View mViewRecommendHighlight;
    @BindView(2131296652) RelativeLayout mLayoutActual;
    @BindView(2131296602) LinearLayout mLayoutConsumableTab;

    /**
     * Scan mode label and the two video monitor areas that initVideoMonitor binds. mIvLackReport
     * is the entry to the lack report; showTradeInfo and refreshLackButton decide whether it is
     * visible.
     */
    @BindView(2131296940) TextView mTvMode;
    @BindView(2131296998) LinearLayout mLayoutCameraDevice;
    @BindView(2131296999) LinearLayout mLayoutCameraLocator;
    @BindView(2131296827) LinearLayout mLayoutLocator;
    @BindView(2131296995) TextView mTvCameraDevice;
    @BindView(2131296996) TextView mTvCameraLocator;
    @BindView(2131296679) ImageView mIvLackReport;
    @BindView(2131296393) Toolbar mToolbar;

    /**
     * Dialogs created once in initListeners. skuNumDialog serves both detail count edits and
     * consumable count edits; onEditNumConfirmed tells the two apart by editingConsumableNum.
     */
    private SkuNumEditDialog skuNumDialog;
    private ChooseConditionDialog scanModeDialog;
    private CustomAlertDialog exitAlertDialog;
    private CustomAlertDialog submitAlertDialog;

    /**
     * Service singletons assigned in initServices. Every remote load and submit below goes through
     * these four, so they must be set before onViewReady starts loading.
     */
    private TradeRemoteApi tradeService;
    private SkuService skuService;
    private BoxRuleService boxRuleService;
    private CodeSetRuleService codeSetRuleService;
    /**
     * Pager pages. Both consumable fragments stay null when consumable matching is disabled. The
     * actual-consumable fragment also stays null when matching is by recommendation only, so every
     * use checks for null first.
     */
    private ExamineDetailListFragment detailListFragment;
    private TradeConsumableListFragment recommendConsumableFragment;
    private TradeConsumableListFragment actualConsumableFragment;

    /**
     * LocatorBoxMode key taken from the storage policy, defaulting to LOC_INV. Only STORAGE_INV
     * makes handleUnmatchedCode treat an unknown code as a physical box code and query its box
     * rule.
     */
    private int locatorBoxMode;
    /**
     * Policy switch. When true, the barcode-mode scan hint built in updateScanModeHint also lists
     * box codes as accepted input.
     */
    private boolean processMultiUnit;
    /**
     * 是否启用短拣报告
     */
    private boolean enableLackReport;
    /**
     * 是否自动验货赠品
     */
    private boolean autoExamineGift;

    /**
     * 是否强制提交验货（未验货完成时也可提交）
     */
    private boolean forceSubmitExamine;
    /**
     * 当前订单信息
     */
    private Trade trade;
    /**
     * 货品明细列表
     */
    private List<ExamineDetail> examineDetails;
    /**
     * 箱规明细列表
     */
    private List<BoxRuleDetail> boxRuleDetails;
    /**
     * 箱规明细映射表（箱规ID → 箱规明细列表）
     */
    private Map<String, List<BoxRuleDetail>> boxRuleDetailMap;
    /**
     * 已使用的箱规ID
     */
    private List<String> usedRuleIds;
    /**
     * 是否强制录入序列号
     */
    private boolean enableSn;
    /**
     * 是否需要序列号图片
     */
    private boolean enableSnPic;
    /**
     * 是否启用序列号（且设置了录入环节）
     */
    private boolean snInputStep;
    /**
     * 当前正在处理的详情
     */
    private ExamineDetail currentDetail;
    /**
     * 等待码套字段处理的明细
     */
    private ExamineDetail pendingDetail;

    /**
     * True when the policy's comma-separated verify type list contains the barcode examine type.
     * Together with enableStandardProduceBatch and a detail's own batch flag, it routes scans of
     * that detail to batch verification instead of a plain count.
     */
    private boolean verifyProduceBatchByBarCode;
    /**
     * Policy switch for batch-tracked goods. It decides whether rebuildDetailIndexes fills
     * batchMap and whether loadExamineDetails asks the server for batch lists.
     */
    private boolean enableStandardProduceBatch;

    /**
     * Set by applyRecommendConsumables when at least one recommended consumable was copied into
     * the actual list without being scanned. While set, checkAutoSubmit never auto-submits in
     * single-registration actual matching.
     */
    private boolean hasIgnoredConsumable;

    /**
     * 扫描时校验序列号
     */
    private boolean checkScanSn;
    /**
     * Needs the standard serial policy and the profile switch. Like checkScanSn, it makes barcode
     * scans query the server for serial numbers first. applyExamineDetails turns it off when the
     * server does not force serial input.
     */
    private boolean goodsSnCustomRemark;
    /**
     * 序列号拆分时不使用逗号
     */
    private boolean disableCommaSnSplitter;

    /**
     * ProduceBatchVerifyMode key, defaulting to MANUAL_SELECT. SCAN_VERIFY lets a code-set scan
     * verify the batch from its own batch field instead of opening the batch page.
     */
    private Integer produceBatchVerifyMode;

    // 是否启用码套
    private boolean codeSetEnabled;

    /**
     * Fields parsed from the most recent code-set scan, keyed by CodeSetFieldType key. The barcode
     * step, batch step and serial step of a single scan all read from this one map, so it must not
     * be replaced mid-chain.
     */
    private Map<Integer, CodeSetField> codeSetFieldMap;

    /**
     * Code-set rules loaded from the server. When null or empty, codeSetAnalyzer is never built
     * and code-set scans are ignored silently.
     */
    private List<CodeSetRule> codeSetRules;

    /**
     * Steps of the code-set chain, assigned only when code sets are enabled. When a step is null,
     * the matching submit method clears the pending detail and stops.
     */
    private Function<String, Void> goodsBarcodeAction;
    private Function<String, Void> produceBatchCodeAction;
    private Function<String, Void> snCodeAction;

    /**
     * Owner policy for the trade's owner, or null when there is none or its load fails. It is
     * handed to the barcode index and the batch page. Its owner id, falling back to the trade's,
     * is stamped on every detail in rebuildDetailIndexes.
     */
    private StorageOwnerPolicy ownerPolicy;

    /**
     * Parser built from codeSetRules with case ignored. It stays null when code sets are off or no
     * rules exist.
     */
    private CodeSetAnalyzer codeSetAnalyzer;

    /**
     * Details keyed by sku id, or by box rule id for box details; rebuilt by rebuildDetailIndexes.
     * Every count update and every result event from another screen finds its live detail here, so
     * ids must match these keys.
     */
    private Map<String, ExamineDetail> detailMapBySku;

    /**
     * 批次比对索引（明细ID + 小写批次号 → 批次列表）
     */
    private Map<String, List<StockOutProduceBatch>> batchMap;

    /**
     * SN输入（skuId = (serialNumber = SerialNumber)）
     */
    private Map<String, Map<String, SerialNumber>> serialNumberMap;
    /**
     * 货品明细匹配条码索引
     */
    private BarCodeIndex<ExamineDetail> examineAnalyzer;

    /**
     * True when the current submission is forced while units remain unexamined. It is sent with
     * the trade. It is reset after the submit result or error, and again when everything is
     * examined.
     */
    private boolean incompleteSubmit = false;
    /**
     * User setting read in onViewReady. When true, checkAutoSubmit submits without showing the
     * confirmation dialog.
     */
    private boolean autoSubmitBarCode = false;

    /**
     * Actual consumables keyed by sku id, kept in step with actualConsumables. A repeat scan of
     * the same sku raises the existing entry's count instead of adding a row.
     */
    private Map<String, Consumable> actualConsumableMap;

    /**
     * Recommended consumables from the server. They are shown on tab 1 and sent with the trade
     * unless matching is disabled.
     */
    private List<Consumable> recommendConsumables;

    /**
     * Wraps this screen's video monitors: scan logging, operation records and locators. Created in
     * initVideoMonitor and released in onDestroy.
     */
    private VideoMonitorManager videoMonitorManager;

    /**
     * Actual consumables in scan order. They are shown on tab 2, sent with the trade, and required
     * for submission when input is forced.
     */
    private List<Consumable> actualConsumables;
    /**
     * 耗材匹配类型
     */
    private int consumableMatchMode;
    /**
     * 耗材登记方式
     */
    private int consumableRegistKind;

    /**
     * 是否强制录入耗材
     */
    private boolean forceInputConsumable;

    /**
     * 是否允许特殊条码提交
     */
    private boolean enableSpecialBarCodeCommit;

    /**
     * Progress per sku id, as a map holding the keys total and current. The totals feed the
     * progress text sent with video records, such as 6/12. A box detail adds each contained sku
     * multiplied by its box rule quantity, so one sku can collect counts from several details.
     */
    private Map<String, Map<String, Integer>> skuNumCountMap;

    /**
     * 是否正在编辑耗材数量
     */
    private boolean editingConsumableNum;
    /**
     * Profile switch. It allows the examine count of a detail without serial or batch steps to be
     * typed into skuNumDialog from a list row.
     */
    private boolean allowEditCheckSize;
    /**
     * When true, box rule details are requested along with the examine details and grouped into
     * boxRuleDetailMap. Box progress and box video reports depend on that grouping.
     */
    private boolean enableIpcEquipment;


    /**
     * Selected tab: 0 is details, 1 is recommended consumables, 2 is actual consumables. It starts
     * at -1 so that the first selectTab call, with any index, is not skipped as unchanged.
     */
    private int currentTab = -1;

    /**
     * ScanMode key that decides how onScanInputSubmitted routes input. It is loaded from
     * sessionStore and saved back when the user picks a mode from the dialog.
     */
    private int scanModeKey = ScanMode.BAR_CODE.key;

    /**
     * Readiness flags for the parallel owner policy load and code-set rule load.
     * tryLoadExamineViews refreshes the screen only after both are set.
     */
    private boolean analyzerReady = false;
    private boolean codeSetRulesReady = false;
    /**
     * Set when a code-set scan starts matching its goods barcode. The serial and batch steps then
     * take their values from the same scan instead of opening an input page. clearPendingDetail
     * resets it.
     */
    private boolean serialInputPending = false;

    /**
     * 验货信息
     *
     * @param context context
     * @param trade   trade
     */
    public static void launch(Context context, Trade trade) {
        // The trade travels as a Serializable extra under the key trade, and initViews reads it
        // back under the same key.
        Intent intent = new Intent(context, ExamineActivity.class);
        intent.putExtra("trade", trade);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return 2131493046;
    }

    /**
     * Touching the scan field posts a call that hides the soft keyboard after the touch is
     * processed. Returning false lets the field still receive the touch and take focus.
     */
    @OnTouch(2131296767)
    public boolean hideKeyboard(View v) {
        v.post(() -> focusScanInput());
        return false;
    }

    @OnClick(2131296648)
    public void back() {
        onBackPressed();
    }

    /**
     * Opens locator lookup for every detail that still has units left. Each entry sends only the
     * type, the id (box rule id for boxes, sku id otherwise) and the remaining balance as its
     * quantity. Nothing opens before the details load or when all are complete.
     */
    @OnClick(2131296655)
    public void gotoTradeDetailLoc() {
        if (null == examineDetails) {
            return;
        }
        List<ExamineDetail> details = new ArrayList<>();
        for (ExamineDetail detail : examineDetails) {
            int totalNum = NumberUtil.toInt(detail.getTotalNum());
            int examineNum = NumberUtil.toInt(detail.getExamineNum());
            if (totalNum > examineNum) {
                int type = detail.getType();
                ExamineDetail copyDetail = new ExamineDetail();
                copyDetail.setType(type);
                // Box details are identified by box rule id and other details by sku id. This is
                // the same scheme detailMapBySku uses.
                if (LocInvType.BOX.key == type) {
                    copyDetail.setBoxRuleId(detail.getBoxRuleId());
                } else {
                    copyDetail.setSkuId(detail.getSkuId());
                }
                // 传递差异数量
                copyDetail.setTotalNum(detail.getBalanceNum());
                details.add(copyDetail);
            }
        }
        if (details.size() > 0) {
            TradeDetailLocActivity.start(this, trade.getTradeNo(), PickType.TRADE.key, details);
        }
    }

    /**
     * Maps header clicks to tab indexes. The recommended header selects 1, the actual header
     * selects 2, and the third id selects the detail tab 0.
     */
    @OnClick({2131296838, 2131296606, 2131296679})
    public void changeTab(View v) {
        // 推荐耗材
        if (v.getId() == 2131296838) {
            selectTab(1);
        }
        // 实际耗材
        else if (v.getId() == 2131296606) {
            selectTab(2);
        }
        // 货品明细
        else if (v.getId() == 2131296679) {
            selectTab(0);
        }
    }

    /**
     * 跳转短拣报告
     */
    @OnClick(2131296679)
    public void lackReport() {
        // Returns when a lack report screen already exists, so repeated taps do not stack screens.
        if (AppManager.getInstance().findActivity(ExamineLackActivity.class) != null) {
            return;
        }
        List<ExamineDetail> details = new ArrayList<>();
        // A missing trade or an empty detail list gives an error sound and a toast, with no
        // report.
        if (trade == null || examineDetails == null || examineDetails.size() == 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, 2131757039, Toast.LENGTH_SHORT);
            return;
        }
        // 总品数量
        int skuNum = 0;
        // 已验
        int examinedNum = 0;
        for (ExamineDetail detail : examineDetails) {
            int totalNum = NumberUtil.toInt(detail.getTotalNum());
            int examineNum = NumberUtil.toInt(detail.getExamineNum());
            // 短拣报告只统计未完成验货的货品
            if (examineNum >= totalNum) {
                continue;
            }
            // When the server does not force serial input but the policy has an input step, any
            // unfinished serial-tracked detail stops the report with an error before anything is
            // built.
            if (!enableSn) {
                if (snInputStep && detail.getEnableSn()) {
                    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                    FeedbackUtils.showToastRes(this, 2131757040, Toast.LENGTH_SHORT);
                    return;
                }
            }
            // 箱规时按箱内商品数量计
            int boxTag = 1;
            // Box quantities are multiplied by units per box. A box detail with sku num 6, total 2
            // and examined 1 adds 12 to skuNum and 6 to examinedNum.
            int type = detail.getType();
            if (LocInvType.BOX.key == type) {
                boxTag = NumberUtil.toInt(detail.getSkuNum());
            }
            // For batch-verified goods, each unfinished batch becomes its own report line carrying
            // that batch's quantity, examined count and balance. Other details become one line
            // whose lack is the detail balance. Copies drop their batch lists so report lines stay
            // flat.
            if (enableStandardProduceBatch && detail.getEnableProduceBatchSn() && verifyProduceBatchByBarCode) {
                List<StockOutProduceBatch> batches = detail.getProduceBatchList();
                if (null != batches && batches.size() != 0) {
                    for (StockOutProduceBatch batch : batches) {
                        if (NumberUtil.toInt(batch.getExamineNum()) >= NumberUtil.toInt(batch.getNum())) {
                            continue;
                        }
                        // A deep copy keeps edits on the report screen away from the live details.
                        // A null copy is left out of the list, but its quantities are still
                        // counted below.
                        ExamineDetail copyDetail = BeanCopyUtils.deepCopy(detail);
                        if (null != copyDetail) {
                            copyDetail.setEnableProduceBatchSn(true);
                            copyDetail.setProduceBatchId(batch.getBatchId());
                            copyDetail.setProduceBatchNo(batch.getBatchNo());
                            copyDetail.setProduceDate(batch.getProduceDate());
                            copyDetail.setExpireDate(batch.getExpireDate());
                            copyDetail.setProduceBatchExtPropList(batch.getExtPropList());
                            copyDetail.setTotalNum(batch.getNum());
                            copyDetail.setExamineNum(batch.getExamineNum());
                            copyDetail.setLackNum(batch.getExamineBalanceNum());
                            copyDetail.setProduceBatchList(null);
                            details.add(copyDetail);
                        }
                        skuNum += NumberUtil.toInt(batch.getNum()) * boxTag;
                        examinedNum += NumberUtil.toInt(batch.getExamineNum()) * boxTag;
                    }
                }
            } else {
                ExamineDetail copyDetail = BeanCopyUtils.deepCopy(detail);
                if (null != copyDetail) {
                    copyDetail.setEnableProduceBatchSn(false);
                    copyDetail.setLackNum(detail.getBalanceNum());
                    copyDetail.setProduceBatchList(null);
                    details.add(copyDetail);
                }
                skuNum += NumberUtil.toInt(detail.getTotalNum()) * boxTag;
                examinedNum += NumberUtil.toInt(detail.getExamineNum()) * boxTag;
            }
        }
        // Unfinished details can still yield no lines, for example batch-verified details without
        // batch lists. That case gets the same error as an empty trade.
        if (details.size() == 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, 2131757039, Toast.LENGTH_SHORT);
            return;
        }
        // Builds the report header from the current trade plus the unit totals computed above. The
        // local variable shadows the field, so every value is read through this.trade.
        ExamineLackTrade trade = new ExamineLackTrade();
        trade.setTradeId(this.trade.getTradeId());
        trade.setTradeNo(this.trade.getTradeNo());
        trade.setOnlineTradeNo(this.trade.getOnlineTradeNo());
        trade.setOuterTradeNo(this.trade.getOuterTradeNo());
        trade.setTradeType(this.trade.getTradeType());
        trade.setPrintBatchSN(this.trade.getPrintBatchSN());
        trade.setDeliveryName(this.trade.getDeliveryName());
        trade.setSkuNum(skuNum);
        trade.setExaminedNum(examinedNum);
        trade.setExpressNo(this.trade.getExpressNo());
        trade.setBuyerNick(this.trade.getBuyerNick());
        trade.setReceiverName(this.trade.getReceiverName());
        trade.setReceiverMobile(this.trade.getReceiverMobile());
        trade.setReceiverPhone(this.trade.getReceiverPhone());
        trade.setReceiverProvince(this.trade.getReceiverProvince());
        trade.setReceiverCity(this.trade.getReceiverCity());
        trade.setReceiverDistrict(this.trade.getReceiverDistrict());
        trade.setReceiverTown(this.trade.getReceiverTown());
        trade.setReceiverAddress(this.trade.getReceiverAddress());
        trade.setReceiverZip(this.trade.getReceiverZip());
        trade.setReceiverFullAddress(this.trade.getReceiverFullAddress());
        trade.setExceptionType(this.trade.getExceptionType());
        trade.setOuterStatus(this.trade.getOuterStatus());
        trade.setTradeStatus(this.trade.getTradeStatus());
        trade.setBulkStatus(this.trade.getBulkStatus());
        trade.setBulkPackageStatus(this.trade.getBulkPackageStatus());
        trade.setBuyerMessage(this.trade.getBuyerMessage());
        trade.setShopName(this.trade.getShopName());
        trade.setShopNick(this.trade.getShopNick());
        ExamineLackActivity.launch(this, trade, details);
    }

    @OnClick(2131296678)
    public void submit() {
        // Ignored while the loading state is showing. Otherwise it runs a normal submit that
        // validates and then asks for confirmation.
        if (isLoadingShowing()) {
            return;
        }
        trySubmit(false);
    }

    @OnClick(2131296994)
    public void toggleMode() {
        // With code sets enabled, the mode is picked from the dialog. Without them, a tap toggles
        // between barcode and consumable scanning.
        if (codeSetEnabled) {
            scanModeDialog.show();
        } else {
            toggleScanMode();
        }
    }

    @Override
    protected void initViews() {
        // The trade stays null when the screen starts without the extra. onViewReady then stops
        // right after reading the auto submit setting.
        Intent intent = getIntent();
        if (null != intent) {
            trade = (Trade) intent.getSerializableExtra("trade");
        }
    }

    @Override
    protected void initServices() {
        // The base services are set up first. The four singletons here are used by every load and
        // submit in onViewReady and after it.
        super.initServices();
        tradeService = TradeRepositoryImpl.getInstance();
        skuService = SkuServiceImpl.getInstance();
        boxRuleService = BoxRuleServiceImpl.getInstance();
        codeSetRuleService = CodeSetRuleServiceImpl.getInstance();
    }

    @Override
    protected void initData() {
        // Title bar setup: back on the left, and submit on the right in the colour used while
        // examination is incomplete. refreshLackButton switches this colour once all details are
        // examined.
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(2131756728);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(2131755131);
        mTvRight.setTextColor(getResources().getColor(2131099720));
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        // 货品数量调整弹框
        skuNumDialog = new SkuNumEditDialog(this);
        // The locator field is hidden. The callback goes to onEditNumConfirmed, which uses
        // editingConsumableNum to decide whether the object is a consumable or a detail.
        skuNumDialog.setShowLocator(false);
        skuNumDialog.setCallback((title, result, object) -> onEditNumConfirmed(title, result, object));

        // The mode items are filled in later by setupScanModes, once the consumable and code-set
        // switches are known.
        scanModeDialog = new ChooseConditionDialog(this);
        scanModeDialog.setTitle(2131755377);
        scanModeDialog.setListener(item -> onScanModeChosen(item));
        // 退出弹框
        exitAlertDialog = new CustomAlertDialog(this);
        // Exit confirmation. onBackPressed always shows it, and confirming finishes the screen.
        exitAlertDialog.setTitleRes(2131755416);
        exitAlertDialog.setMessageRes(2131755194);
        exitAlertDialog.setNegativeButton(2131755051, v -> dismissExitDialog(v));
        exitAlertDialog.setPositiveButton(2131755100, v -> onExitConfirmed(v));

        // 验货提交弹框
        submitAlertDialog = new CustomAlertDialog(this);
        // Submit confirmation. submitExamine swaps its message for the incomplete-submit message
        // when incompleteSubmit is set.
        submitAlertDialog.setTitleRes(2131755438);
        submitAlertDialog.setMessageRes(2131755274);
        submitAlertDialog.setNegativeButton(2131755051, v -> dismissSubmitDialog(v));
        submitAlertDialog.setPositiveButton(2131755100, v -> confirmSubmitDialog(v));

        // Lets the user drag the locator shortcut. The shared settings go to the helper.
        DragViewHelper.bindDrag(mTvDetailLocator, settings, DragViewHelper.DragViewType.SKU_LOCATOR);
        // 初始化扫码输入框
        mEtScanCode.setExecutableArea(2);
        // Execution from the scan field goes to onScanInputSubmitted, the same path as the
        // keyboard Enter action below.
        mEtScanCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                onScanInputSubmitted();
            }

            @Override
            public void onContentChanged(EditText editText) {

            }
        });
        // 监听软键盘回车
        mEtScanCode.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        // Focus starts in the scan field, so the first scanner input lands there.
        mEtScanCode.requestFocus();
    }

    @Override
    protected void onViewReady() {
        // Auto submit is read before the trade check, so it is set even when no trade was passed.
        User user = sessionStore.getCurrentUser();
        autoSubmitBarCode = null != user && user.getEnableBarCodeExamineAutoSubmit();
        if (null == this.trade) {
            return;
        }
        UserProfile profile = sessionStore.getUserProfile();
        // Controls whether commas also split serial strings in examineBySnStrings. A missing
        // profile means commas do split.
        boolean disableCommaForSnSplitter = null != profile && profile
            .getDisableCommaForSnSplitter();
        disableCommaSnSplitter = disableCommaForSnSplitter;
        StoragePolicy policy = storageStore.getStoragePolicy();
        // Without a storage policy, the locator inventory box mode is used and every policy switch
        // below stays off.
        this.locatorBoxMode = null != policy
            ? policy.getLocatorBoxMode()
            : LocatorBoxMode.LOC_INV.key;
        this.processMultiUnit = null != policy && policy.getEnableProcessMultiUnit();
        this.enableLackReport = null != policy && policy.getEnableExamineReportLack();
        this.autoExamineGift = null != policy && policy.getEnableAutoExamineGift();
        this.forceSubmitExamine = null != profile
            && profile.getEnableForceSubmitExamine();
        // A serial input step exists only when serials are enabled and an input step is
        // configured. Many routing checks below require both this flag and enableSn from the
        // server.
        this.snInputStep = null != policy
            && policy.getEnableSn()
            && StringUtils.isNotEmpty(policy.getInputSnStep());
        this.checkScanSn = null != policy
            && policy.getEnableStandardSn()
            && policy.getEnableCheckScanSn();
        this.goodsSnCustomRemark = null != policy
            && policy.getEnableStandardSn()
            && null != profile
            && profile.getEnableGoodsSnCustomRemark();

        // The verify type is a comma-separated list of ExamineType keys. Barcode batch
        // verification applies only if the list contains the BARCODE key as its own entry. An
        // empty value gives an empty list, so verification is off.
        String verifyProduceBatchType = null != policy ? policy.getVerifyProduceBatchType() : "";
        this.enableStandardProduceBatch = null != policy
            && policy.getEnableStandardProduceBatchSn();
        List<String> verifyModes = StringUtils.splitByComma(verifyProduceBatchType);
        this.verifyProduceBatchByBarCode = null != policy
            && verifyModes.contains(String.valueOf(ExamineType.BARCODE.key));
        this.produceBatchVerifyMode = null != policy
            ? policy.getVerifyProduceBatchMode()
            : ProduceBatchVerifyMode.MANUAL_SELECT.key;
        this.enableSpecialBarCodeCommit = null != policy
            && policy.getEnableSpecialBarCodeCommit();
        // Consumables are matched only when the policy registers them at the examine step.
        // Otherwise matching is disabled whatever match type is configured, which hides both
        // consumable tabs.
        this.consumableMatchMode = null != policy && policy
            .getConsumableRegistSector() == TradeStatus.EXAMINE.key
            ? policy.getConsumableMatchType()
            : ConsumableMatchType.DISABLED.key;
        this.consumableRegistKind = null != policy ? policy.getConsumableRegistType()
            : ConsumableRegistType.MULTI.key;
        this.forceInputConsumable = null != policy && policy.getForceInputConsumable();
        this.allowEditCheckSize = null != profile && profile.getAllowEditCheckSize();
        this.enableIpcEquipment = null != policy && policy.getEnableIpcEquipment();
        this.codeSetEnabled = null != policy && policy.getEnableCodeSet();
        // Call order matters. Code-set callbacks and the video monitor must exist before
        // showTradeInfo starts recording, and the tabs must exist before selectTab runs. The data
        // loads start last, through loadExceptionTrades.
        initCodeSetCallbacks();
        initVideoMonitor();
        initDetailTabs();
        loadScanModeSetting();
        setupScanModes();
        showTradeInfo();
        loadExceptionTrades();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The primary hardware key acts like tapping back, but only while that control is visible,
        // enabled and clickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // The secondary hardware key triggers submit. onLoadingShown makes the control
        // unclickable, so during a load the key does nothing.
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always shows the exit confirmation instead of leaving at once.
        exitAlertDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the video monitor resources. The manager is null if onViewReady returned early
        // without a trade.
        if (null != videoMonitorManager) {
            videoMonitorManager.release();
        }
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // 禁用顶部提交按钮
        mLayoutRight.setClickable(false);
        // The scan input is disabled while loading, so no scan can change counts while a request
        // is in flight. onLoadingDismissed re-enables it along with the submit control.
        mEtScanCode.setEnabled(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        // 启用顶部提交按钮
        mLayoutRight.setClickable(true);
        mEtScanCode.setEnabled(true);

    }

    @Override
    protected void onLoginSucceed(LoginResponse user) {
        // After a re-login the screen closes instead of continuing with state from the old
        // session.
        finish();
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done from the soft keyboard, or an Enter key release, submits the scan. Returning true
        // consumes every editor action, including other keys, so none of them reach default
        // handling.
        if (EditorInfo.IME_ACTION_DONE == actionId
            || (null != event && KeyEvent.ACTION_UP == event
            .getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            onScanInputSubmitted();
        }
        return true;
    }

    private void loadScanModeSetting() {
        // A value of -1 means no mode was saved, and barcode mode is used by default.
        this.scanModeKey = sessionStore.getExamineScanMode();
        if (this.scanModeKey == -1) {
            this.scanModeKey = ScanMode.BAR_CODE.key;
        }
        updateScanModeHint();
    }

    private void onScanModeChosen(String item) {
        this.scanModeDialog.dismiss();
        // The chosen label is mapped back to its mode key. chooseScanMode then updates the hint
        // and saves the key.
        this.scanModeKey = ScanMode.getKeyByValue(this, item);
        chooseScanMode();
    }

    private void chooseScanMode() {
        // There is nothing to record unless a choice exists, which needs actual consumable
        // matching or code sets.
        if (ConsumableMatchType.ACTUAL.key != consumableMatchMode && !codeSetEnabled) {
            return;
        }
        updateScanModeHint();
        saveScanMode();
    }

    private void loadCodeSetRules() {
        // Without code sets, the rules are marked ready at once with no request, so the refresh
        // waits only for the owner policy.
        if (!codeSetEnabled) {
            initCodeSetAnalyzerAndCheck();
            return;
        }
        showLoading();
        codeSetRuleService.loadCodeSetRules(new ResponseCallback<GetCodeSetRuleListResponse>(this) {
            @Override
            public void onSuccess(GetCodeSetRuleListResponse data) {
                applyCodeSetRules(data.getRuleList());
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // A failed rule load continues with no rules. Code-set scans are then ignored, but
                // the screen still finishes loading.
                applyCodeSetRules(null);
            }
        });
    }

    private void applyCodeSetRules(List<CodeSetRule> ruleList) {
        this.codeSetRules = ruleList;
        initCodeSetAnalyzerAndCheck();
    }

    private void buildCodeSetAnalyzer() {
        // No analyzer is built without enabled code sets and at least one rule. analyzeCodeSet
        // then returns on every scan.
        if (!codeSetEnabled || null == codeSetRules || codeSetRules.size() == 0) {
            return;
        }
        CodeSetAnalyzer.CodeSetAnalyzerBuilder builder = new CodeSetAnalyzer.CodeSetAnalyzerBuilder();
        builder.setRuleList(this.codeSetRules);
        builder.setIgnoreCase(true);
        this.codeSetAnalyzer = builder.build();
    }

    private void initCodeSetCallbacks() {
        if (!codeSetEnabled) {
            return;
        }
        // Each code-set field type has its own step. The goods barcode always runs first; batch
        // and serial steps run only when the matched detail needs them.
        this.goodsBarcodeAction = s -> dispatchGoodsBarcode(s);
        this.produceBatchCodeAction = s -> dispatchProduceBatchCode(s);
        this.snCodeAction = s -> dispatchSnCode(s);
    }

    private void initCodeSetAnalyzerAndCheck() {
        // Whichever of this method and initAnalyzerAndCheck finishes second triggers the view
        // refresh.
        buildCodeSetAnalyzer();
        this.codeSetRulesReady = true;
        tryLoadExamineViews();
    }

    private void initAnalyzerAndCheck() {
        // The barcode index needs ownerPolicy for its keys, so it is built only after the owner
        // policy load completes or fails.
        initExamineAnalyzer();
        this.analyzerReady = true;
        tryLoadExamineViews();
    }

    /**
     * Runs after each loader marks itself ready. The view refresh happens once both the owner
     * policy (analyzer) and the code set rules are in. With code sets off, the rules are marked
     * ready at once.
     */
    private void tryLoadExamineViews() {
        if (!analyzerReady || !codeSetRulesReady) {
            return;
        }
        dismissLoading();
        refreshExamineViews();
    }

    private void refreshExamineViews() {
        // Order matters. Indexes are rebuilt before the list and the lack button read them. Auto
        // submit runs last, after consumables are known, because some of its branches depend on
        // them.
        updateTotalNum();
        rebuildDetailIndexes();
        refreshLackButton();
        if (null != detailListFragment) {
            detailListFragment.setDetails(examineDetails);
        }
        // Without consumable matching, auto submit is checked now. Otherwise it waits until the
        // recommended consumables arrive, or fail, in applyRecommendConsumables.
        if (consumableMatchMode == ConsumableMatchType.DISABLED.key) {
            checkAutoSubmit();
        } else {
            loadRecommendConsumables();
        }
    }

    private void initExamineAnalyzer() {
        // Builds the barcode index over examine details. The key provider scopes codes by owner
        // and brand. Index keys list each detail's codes, with fractional unit codes above plain
        // sku codes. The suffix is the detail id. Match results go to handleUnmatchedCode,
        // handleMultiDetailMatch or examineDetailByCode.
        BarCodeIndex.Builder<ExamineDetail> builder = new BarCodeIndex.Builder<>();
        builder.policy(ownerPolicy);
        builder.keyProvider(new BarCodeIndex.KeyProvider<ExamineDetail>() {
            @Override
            public String getKey(Object entity, String tag) {
                // Owner and brand default to -1. An owner policy uses # as its brand, and a fixed
                // barcode rule uses the tag. A tag of # forces # as the second part. For a sku
                // with owner O1 and brand B2, a null tag gives O1_B2 and the tag # gives O1_#.
                String ownerId;
                String brandId = "-1";
                if (entity instanceof Sku) {
                    Sku sku = (Sku) entity;
                    ownerId = null != sku.getOwnerId() ? sku.getOwnerId() : "-1";
                    if (null != sku.getBrandId()) {
                        brandId = sku.getBrandId();
                    }
                } else if (entity instanceof StorageOwnerPolicy) {
                    StorageOwnerPolicy policy = (StorageOwnerPolicy) entity;
                    ownerId = null != policy.getOwnerId() ? policy.getOwnerId() : "-1";
                    brandId = "#";
                } else if (entity instanceof BarCodeFixedRule) {
                    BarCodeFixedRule rule = (BarCodeFixedRule) entity;
                    ownerId = null != rule.getOwnerId() ? rule.getOwnerId() : "-1";
                    brandId = tag;
                } else {
                    ownerId = "-1";
                }
                return StringUtils.joinNonEmpty("_",
                    ownerId, tag == null || !tag.equals("#") ? brandId : "#");
            }

            @Override
            public Map<String, List<String>> getIndexKeys(ExamineDetail detail) {
                Map<String, List<String>> map = new HashMap<>();
                // A box detail can be found only by its box code, listed at high priority.
                if (detail.getType() == LocInvType.BOX.key) {
                    List<String> boxCodeList = new ArrayList<>();
                    boxCodeList.add(detail.getBoxCode());
                    map.put("barcode_priority_high", boxCodeList);
                } else {
                    List<SkuFractUnit> fractUnitList = detail.getSkuFractUnitList();
                    List<String> skuBarcodeList = detail.getTotalBarCodeList();
                    List<String> fractBarcodeList = new ArrayList<>();
                    // Codes of each fractional unit go in the high-priority list and the sku's own
                    // codes in the low-priority list. A detail with no fractional units gets an
                    // empty high list.
                    if (null != fractUnitList && fractUnitList.size() > 0) {
                        for (SkuFractUnit fractUnit : fractUnitList) {
                            fractBarcodeList.add(fractUnit.getBarCode());
                        }
                    }
                    map.put("barcode_priority_high", fractBarcodeList);
                    map.put("barcode_priority_low", skuBarcodeList);
                }
                return map;
            }

            @Override
            public String getSuffix(ExamineDetail detail) {
                // The suffix is the same id used as the key in detailMapBySku.
                if (detail.getType() == LocInvType.BOX.key) {
                    return detail.getBoxRuleId();
                }
                return detail.getSkuId();
            }
        });

        builder.callback(new BarCodeIndex.MatchCallback<ExamineDetail>() {
            @Override
            public void onNotFound(String barCode) {
                handleUnmatchedCode(barCode);
            }

            @Override
            public void onMultipleMatch(List<ExamineDetail> objects, String barCode) {
                handleMultiDetailMatch(objects, barCode);
            }

            @Override
            public void onSingleMatch(ExamineDetail detail, String barCode) {
                examineDetailByCode(detail, barCode);
            }
        });

        // Codes are matched without regard to case.
        builder.ignoreCase(true);
        this.examineAnalyzer = builder.build();
    }

    private void loadRecommendConsumables() {
        // Without a trade id, nothing is loaded.
        String tradeId = null == trade ? null : trade.getTradeId();
        if (StringUtils.isEmpty(tradeId)) {
            return;
        }
        showLoading();
        tradeService.loadTradeRecommendConsumableList(tradeId,
            new ResponseCallback<GetTradeRecommendConsumableListResponse>(this) {
                @Override
                public void onSuccess(GetTradeRecommendConsumableListResponse data) {
                    applyRecommendConsumables(data.getRecommendList());
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    onRecommendLoadFailed(errMsg);
                }
            });
    }

    /**
     * A failed load shows the server message, or a default one, then continues with no
     * recommendations so the flow still reaches checkAutoSubmit.
     */
    private void onRecommendLoadFailed(String errMsg) {
        dismissLoading();
        String message = StringUtils.isNotEmpty(errMsg) ? errMsg
            : getString(2131757592);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
        applyRecommendConsumables(null);
    }

    /**
     * Stores the recommendations and shows them on tab 1. In actual matching, recommended items
     * flagged to skip entry are copied into the actual list. hasIgnoredConsumable is reset first,
     * so it reflects only this load. Auto submit is checked last.
     */
    private void applyRecommendConsumables(List<Consumable> data) {
        dismissLoading();
        this.recommendConsumables = data;
        refreshConsumableFragment();
        hasIgnoredConsumable = false;
        if (consumableMatchMode == ConsumableMatchType.ACTUAL.key && null != data && data
            .size() > 0) {
            List<Consumable> selected = new ArrayList<>();
            for (Consumable consumable : data) {
                if (consumable.getIgnoreEnterConsumable()) {
                    selected.add(consumable);
                    hasIgnoredConsumable = true;
                }
            }
            mergeActualConsumables(selected);
        }
        checkAutoSubmit();
    }

    private void refreshConsumableFragment() {
        if (null != recommendConsumableFragment) {
            recommendConsumableFragment.setConsumables(recommendConsumables);
        }
    }

    /**
     * 切换扫码模式
     */
    private void toggleScanMode() {
        // The toggle covers only barcode and consumable; a code-set mode is left as it is. Unlike
        // a dialog choice, a toggle is not saved to the session.
        if (ConsumableMatchType.ACTUAL.key != consumableMatchMode && !codeSetEnabled) {
            return;
        }
        if (ScanMode.BAR_CODE.key == scanModeKey) {
            scanModeKey = ScanMode.CONSUMABLE.key;
        } else if (ScanMode.CONSUMABLE.key == scanModeKey) {
            scanModeKey = ScanMode.BAR_CODE.key;
        }
        updateScanModeHint();
    }

    private void handleConsumableCode(String code) {
        // Consumable scans take effect only in actual matching, and empty input is ignored.
        if (StringUtils.isEmpty(code)
            || ConsumableMatchType.ACTUAL.key != consumableMatchMode) {
            return;
        }
        // When the policy allows special barcode commits, this fixed code, compared in lower case,
        // submits at once and skips the confirmation dialog.
        if (this.enableSpecialBarCodeCommit && "exampleerp666".equals(code.toLowerCase(Locale.getDefault()))) {
            trySubmit(true);
            return;
        }
        // The scan is logged to the video record before the server lookup.
        recordScanCode(code);
        showLoading();
        skuService.loadConsumableByBarCode(code, new ResponseCallback<GetSkuListResponse>(this) {
            @Override
            public void onSuccess(GetSkuListResponse data) {
                handleSkuQueryResult(data.getSkuList());
            }

            @Override
            public void onError(int errCode, String errMsg) {
                onSkuQueryFailed(errMsg);
            }
        });
    }

    /**
     * Only the first returned sku is used. A new consumable starts at 1 and goes into both the
     * list and the map; an existing entry is raised, for example 2 becomes 3. Then the progress
     * count, video record, actual tab and auto submit check are updated.
     */
    private void handleSkuQueryResult(List<Sku> skuList) {
        dismissLoading();
        if (null == skuList || skuList.size() == 0) {
            onSkuQueryFailed(null);
            return;
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        Sku sku = skuList.get(0);
        Consumable consumable = null == actualConsumableMap ? null
            : actualConsumableMap.get(sku.getSkuId());
        if (null == consumable) {
            consumable = consumableFromSku(sku);
            consumable.setNum(String.valueOf(1));
            if (null == actualConsumables) {
                actualConsumables = new ArrayList<>();
            }
            if (null == actualConsumableMap) {
                actualConsumableMap = new HashMap<>();
            }
            actualConsumables.add(consumable);
            actualConsumableMap.put(consumable.getSkuId(), consumable);
        } else {
            String numStr = consumable.getNum();
            int currentNum = StringUtils.isNotEmpty(numStr)
                ? NumberUtil.toInt(numStr) : 0;
            consumable.setNum(String.valueOf(currentNum + 1));
        }
        addCurrentNum(consumable.getSkuId(), 1);
        reportSkuExamine(sku.getGoodsId(), sku.getSkuId(), null, null, 1);
        refreshActualConsumableFragment();
        selectTab(2);
        checkAutoSubmit();
    }

    /**
     * Copies display, measurement and level fields from a sku into a new consumable. The caller
     * sets the count.
     */
    private Consumable consumableFromSku(Sku sku) {
        Consumable consumable = new Consumable();
        consumable.setSkuId(sku.getSkuId());
        consumable.setBarCode(sku.getBarCode());
        consumable.setSkuCode(sku.getSkuCode());
        consumable.setGoodsName(sku.getGoodsName());
        consumable.setGoodsType(sku.getGoodsType());
        consumable.setSkuPic(sku.getSkuPic());
        consumable.setSkuValue1(sku.getSkuValue1());
        consumable.setSkuValue2(sku.getSkuValue2());
        consumable.setUnit(sku.getUnit());
        consumable.setWeight(sku.getWeight());
        consumable.setWeightUnit(sku.getWeightUnit());
        consumable.setVolume(sku.getVolume());
        consumable.setVolumeUnit(sku.getVolumeUnit());
        consumable.setArticleNumber(sku.getArticleNumber());
        consumable.setLevelId(sku.getLevelId());
        consumable.setLevelName(sku.getLevelName());
        return consumable;
    }

    /**
     * Ends the current video operation, then shows the server message, or a default one when the
     * message is empty, with an error sound.
     */
    private void onSkuQueryFailed(String errMsg) {
        resetTradeOperation();
        dismissLoading();
        String message = !StringUtils.isNotEmpty(errMsg) ? getString(2131756974) : errMsg;
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    /**
     * Adds deep copies of new consumables to the actual list, or adds incoming counts to existing
     * entries with the same sku id. For example, an existing 1 plus an incoming 2 gives 3. Empty
     * counts count as 0. Null or empty input changes nothing.
     */
    private void mergeActualConsumables(List<Consumable> selected) {
        if (null == selected || selected.size() == 0) {
            return;
        }
        for (Consumable result : selected) {
            Consumable consumable = null == this.actualConsumableMap ? null
                : this.actualConsumableMap.get(result.getSkuId());
            if (null == consumable) {
                if (null == actualConsumables) {
                    actualConsumables = new ArrayList<>();
                }
                if (null == actualConsumableMap) {
                    actualConsumableMap = new HashMap<>();
                }
                // The deep copy means later count changes on the actual entry do not alter the
                // recommended entry.
                consumable = BeanCopyUtils.deepCopy(result);
                actualConsumables.add(consumable);
                actualConsumableMap.put(consumable.getSkuId(), consumable);
            } else {
                int num = StringUtils.isNotEmpty(consumable.getNum())
                    ? NumberUtil.toInt(consumable.getNum()) : 0;
                num += StringUtils.isNotEmpty(result.getNum())
                    ? NumberUtil.toInt(result.getNum()) : 0;
                consumable.setNum(String.valueOf(num));
            }
        }
        refreshActualConsumableFragment();
    }

    private void refreshActualConsumableFragment() {
        if (null != actualConsumableFragment) {
            actualConsumableFragment.setConsumables(actualConsumables);
        }
    }

    private void initVideoMonitor() {
        // Binds both the WDZ and WLN monitor views for the barcode check screen. showTradeInfo
        // then starts recording on the resulting manager.
        VideoMonitorManager.Builder builder = new VideoMonitorManager.Builder(
            this, VideoMonitorViewName.PDA_BARCODE_CHECK.key);
        builder.withWdzMonitor(true, mLayoutLocator, mTvLocator);
        builder.withWlnMonitor(true, mLayoutCameraLocator, mLayoutCameraDevice, mTvCameraLocator,
            mTvCameraDevice);
        videoMonitorManager = builder.build();
        videoMonitorManager.bindViews();
    }

    private void initDetailTabs() {
        // Page 0 is always the detail list. The recommended and actual consumable pages are added
        // according to the match mode, so the pager has one to three pages in that order, matching
        // the tab indexes.
        List<Fragment> fragmentList = new ArrayList<>();
        detailListFragment = new ExamineDetailListFragment();
        fragmentList.add(detailListFragment);
        if (this.consumableMatchMode == ConsumableMatchType.DISABLED.key) {
            mLayoutConsumableTab.setVisibility(View.GONE);
        } else {
            mLayoutConsumableTab.setVisibility(View.VISIBLE);
            recommendConsumableFragment = new TradeConsumableListFragment();
            recommendConsumableFragment.setMatchType(ConsumableMatchType.RECOMMEND.key);
            recommendConsumableFragment.setSummaryMode(false);
            fragmentList.add(recommendConsumableFragment);
            if (this.consumableMatchMode == ConsumableMatchType.ACTUAL.key) {
                mLayoutActual.setVisibility(View.VISIBLE);
                actualConsumableFragment = new TradeConsumableListFragment();
                actualConsumableFragment.setMatchType(ConsumableMatchType.ACTUAL.key);
                actualConsumableFragment.setSummaryMode(true);
                fragmentList.add(actualConsumableFragment);
            } else if (this.consumableMatchMode == ConsumableMatchType.RECOMMEND.key) {
                mLayoutActual.setVisibility(View.GONE);
            }
        }
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(), 1) {
            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }
        };
        // A swipe syncs the tab header by comparing the shown fragment with the consumable
        // fragments, not by position.
        mVpDetail.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                BaseFragment fragment = (BaseFragment) fragmentList
                    .get(position);
                if (fragment == recommendConsumableFragment) {
                    selectTab(1);
                } else if (fragment == actualConsumableFragment) {
                    selectTab(2);
                } else {
                    selectTab(0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mVpDetail.setAdapter(adapter);
        // A limit of 3 keeps every page, at most three, alive off screen, so fragments keep their
        // lists between tab switches.
        mVpDetail.setOffscreenPageLimit(3);
        // currentTab starts at -1, so this first selection is never skipped.
        selectTab(0);
    }

    private void loadOwnerPolicy() {
        // Without an owner id, the index is built with no owner policy and no request is made.
        String ownerId = null == trade ? null : trade.getOwnerId();
        if (StringUtils.isEmpty(ownerId)) {
            applyOwnerPolicy(null);
            return;
        }
        showLoading();
        ownerRepository.fetchStorageOwnerPolicies(Collections.singletonList(ownerId), new ResponseCallback<GetStorageOwnerPolicyListResponse>(this) {
            @Override
            public void onSuccess(GetStorageOwnerPolicyListResponse data) {
                List<StorageOwnerPolicy> policies = data.getPolicyList();
                // Only the first returned policy is used. An empty result or an error leaves the
                // policy null, and the index is still built.
                StorageOwnerPolicy policy = null == policies || policies.size() <= 0 ? null
                    : policies.get(0);
                applyOwnerPolicy(policy);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                applyOwnerPolicy(null);
            }
        });
    }

    private void applyOwnerPolicy(StorageOwnerPolicy policy) {
        this.ownerPolicy = policy;
        initAnalyzerAndCheck();
    }

    /**
     * Re-reads the saved mode, then offers code set (if enabled), barcode, and consumable (in
     * actual matching) in that order. A saved mode that is not offered falls back to barcode. For
     * example, a saved consumable mode with recommend-only matching and no code sets becomes
     * barcode.
     */
    private void setupScanModes() {
        this.scanModeKey = sessionStore.getExamineScanMode();
        if (this.scanModeKey == -1) {
            this.scanModeKey = ScanMode.BAR_CODE.key;
        }
        List<String> modeValues = new ArrayList<>();
        if (codeSetEnabled) {
            modeValues.add(ScanMode.CODE_SET.getValue(this));
        }
        modeValues.add(ScanMode.BAR_CODE.getValue(this));
        if (ConsumableMatchType.ACTUAL.key == consumableMatchMode) {
            modeValues.add(ScanMode.CONSUMABLE.getValue(this));
        }
        String current = ScanMode.getValueByKey(this, scanModeKey);
        if (!modeValues.contains(current)) {
            scanModeKey = ScanMode.BAR_CODE.key;
            current = ScanMode.BAR_CODE.getValue(this);
        }
        // The dialog gets items only when there is a real choice. Otherwise updateScanModeHint
        // hides the mode label.
        if (ConsumableMatchType.ACTUAL.key == consumableMatchMode || codeSetEnabled) {
            scanModeDialog.setItems(modeValues, modeValues.indexOf(current));
        }
        updateScanModeHint();
    }

    private void updateScanModeHint() {
        boolean showMode = ConsumableMatchType.ACTUAL.key == consumableMatchMode
            || codeSetEnabled;
        mTvMode.setVisibility(showMode ? View.VISIBLE : View.GONE);
        ScanContentBuilder builder = new ScanContentBuilder();
        // The hint lists the kinds of code the mode accepts. Barcode mode adds box codes, serial
        // codes and outer-box serials according to the policy flags.
        if (ScanMode.CODE_SET.key == scanModeKey) {
            mTvMode.setText(2131756274);
            builder.withCodeSet(true);
        } else if (ScanMode.BAR_CODE.key == scanModeKey) {
            mTvMode.setText(2131756272);
            builder.withBarCode(true);
            builder.withBoxCode(processMultiUnit);
            builder.withSn(checkScanSn);
            builder.withSnOuterBox(goodsSnCustomRemark);
        } else if (ScanMode.CONSUMABLE.key == scanModeKey) {
            mTvMode.setText(2131756275);
            builder.withConsumableBarcode(true);
        }
        mEtScanCode.setHint(builder.toText(this, getString(2131755925)));
    }

    private void onScanInputSubmitted() {
        // The trimmed input is taken and the field cleared before routing, so the next scan starts
        // empty. Blank input is dropped after the field is cleared.
        String input = null == mEtScanCode.getText() ? ""
            : mEtScanCode.getText().toString().trim();
        mEtScanCode.setText(null);
        hideKeyboard(mEtScanCode);
        if (StringUtils.isEmpty(input)) {
            return;
        }
        if (ScanMode.CODE_SET.key == scanModeKey) {
            analyzeCodeSet(input);
        } else if (ScanMode.BAR_CODE.key == scanModeKey) {
            handleBarCodeInput(input);
        } else if (ScanMode.CONSUMABLE.key == scanModeKey) {
            handleConsumableCode(input);
        }
    }

    private void analyzeCodeSet(String input) {
        // Without an analyzer there are no rules, so the scan is ignored without feedback.
        if (null == codeSetAnalyzer || StringUtils.isEmpty(input)) {
            return;
        }
        CodeSetAnalysisResult result = codeSetAnalyzer.analyze(input);
        // The parsed fields replace the previous scan's map, so the later batch and serial steps
        // read this scan.
        codeSetFieldMap = null == result ? null : result.getFieldMap();
        checkCodeSetFields();
    }

    private void checkCodeSetFields() {
        // A code that parses into no fields gets the not-found error and no matching.
        if (null == codeSetFieldMap || codeSetFieldMap.size() == 0) {
            FeedbackUtils.showToastRes(this, 2131757412, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        submitGoodsBarcodeField();
    }

    /**
     * Starts the code-set chain with the goods barcode field. Without a barcode value nothing can
     * be matched, so the pending state is cleared and an error is shown.
     */
    private void submitGoodsBarcodeField() {
        if (null == goodsBarcodeAction) {
            clearPendingDetail();
            return;
        }
        CodeSetField field = null == codeSetFieldMap ? null
            : codeSetFieldMap.get(CodeSetFieldType.GOODS_BARCODE.key);
        String barcode = null == field ? null : field.getFieldValue();
        if (StringUtils.isEmpty(barcode)) {
            clearPendingDetail();
            FeedbackUtils.showToastRes(this, 2131757412, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        goodsBarcodeAction.apply(barcode);
    }

    /**
     * Batch step for pendingDetail, reached from examineProduceBatchDetail in scan-verify mode. A
     * missing batch value gives the not-found error.
     */
    private void submitProduceBatchField() {
        if (null == produceBatchCodeAction) {
            clearPendingDetail();
            return;
        }
        CodeSetField field = null == codeSetFieldMap ? null
            : codeSetFieldMap.get(CodeSetFieldType.PRODUCE_BATCH_BATCH_CODE.key);
        String batchNo = null == field ? null : field.getFieldValue();
        if (StringUtils.isEmpty(batchNo)) {
            FeedbackUtils.showToastRes(this, 2131757412, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        produceBatchCodeAction.apply(batchNo);
    }

    /**
     * Serial step for pendingDetail, reached from examineSnDetail. The field value may hold
     * several serials, which examineBySnStrings splits.
     */
    private void submitSnField() {
        if (null == snCodeAction) {
            clearPendingDetail();
            return;
        }
        CodeSetField field = null == codeSetFieldMap ? null
            : codeSetFieldMap.get(CodeSetFieldType.SN_CODE.key);
        String snCode = null == field ? null : field.getFieldValue();
        if (StringUtils.isEmpty(snCode)) {
            FeedbackUtils.showToastRes(this, 2131757412, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        snCodeAction.apply(snCode);
    }

    /**
     * Marks the scan as code-set input before matching, so the serial and batch steps that follow
     * read this scan's fields.
     */
    private Void dispatchGoodsBarcode(String barCode) {
        markSerialInputPending();
        onGoodsBarcodeCode(barCode);
        return null;
    }

    private Void dispatchProduceBatchCode(String batchCode) {
        handleProduceBatchCode(batchCode);
        return null;
    }

    private Void dispatchSnCode(String snCode) {
        handleSnCode(snCode);
        return null;
    }

    private void onGoodsBarcodeCode(String barCode) {
        handleBarCodeMatchByTrade(barCode);
    }

    private void handleBarCodeInput(String barCode) {
        // With serial checking on, the code is first looked up as a serial on the server. Only a
        // miss falls back to barcode matching.
        if (checkScanSn || goodsSnCustomRemark) {
            querySnCodes(barCode);
        } else {
            handleBarCodeMatchByTrade(barCode);
        }
    }

    private void handleBarCodeMatchByTrade(String barCode) {
        // Logs the scan, then lets the index report the result through the match callbacks set in
        // initExamineAnalyzer.
        recordScanCode(barCode);
        dismissLoading();
        if (null != examineAnalyzer) {
            examineAnalyzer.match(barCode);
        }
    }

    private void handleProduceBatchCode(String batchCode) {
        examineByProduceBatch(pendingDetail, batchCode);
    }

    private void handleSnCode(String snCode) {
        examineBySnStrings(pendingDetail, snCode);
    }

    /**
     * Asks the server for serials matching the code within this trade, in normal inventory only.
     * An empty result or an error falls back to barcode matching through handleSnNotFound.
     */
    private void querySnCodes(String barCode) {
        recordScanCode(barCode);
        showLoading();
        List<String> orderIds = new ArrayList<>();
        if (null != trade) {
            orderIds.add(trade.getTradeId());
        }
        if (orderIds.size() == 0) {
            handleSnNotFound(barCode);
            return;
        }
        int inventoryProperty = LocInvProperty.NORMAL.key;
        tradeService.loadTradeSkuSnListByFlags(barCode,
                orderIds,
            inventoryProperty,
            checkScanSn,
            goodsSnCustomRemark,
            new ResponseCallback<GetTradeSkuSnListResponse>(this) {
            @Override
            public void onSuccess(GetTradeSkuSnListResponse data) {
                handleSnReturnList(barCode, data.getSnReturnObjectList());
            }

            @Override
            public void onError(int errCode, String errMsg) {
                handleSnNotFound(barCode);
            }
        });
    }

    /**
     * With one result, it must exist in serial inventory and carry no error. It must match a
     * detail by sku, inventory property and owner, and either be unbound or bound to this trade.
     * With several results, the first result's sku picks the detail and the rest are filtered by
     * the same rules.
     */
    private void handleSnReturnList(String barCode,
                                    List<SnReturnObject> list) {
        dismissLoading();
        if (null == list || list.size() == 0) {
            handleSnNotFound(barCode);
            return;
        }
        ExamineDetail detail = null;
        List<String> snCodes = new ArrayList<>();
        // 只匹配到一条数据
        if (1 == list.size()) {
            SnReturnObject snReturnObject = list.iterator().next();
            if (!snReturnObject.isExistSnInventory()) {
                handleSnNotFound(barCode);
                return;
            }
            String errMsg = snReturnObject.getErrMsg();
            if (StringUtils.isNotEmpty(errMsg)) {
                showSnError(errMsg);
                return;
            }
            String skuId = snReturnObject.getSkuId();
            if (StringUtils.isNotEmpty(skuId)) {
                detail = null == detailMapBySku ? null
                    : detailMapBySku.get(skuId);
                if (null == detail
                        || detail.getInventoryProperty()
                        != snReturnObject.getInventoryProperty()
                        || !Objects.equals(detail.getOwnerId(), snReturnObject.getOwnerId())
                    || !StringUtils.isNotEmpty(snReturnObject.getSnCode())) {
                    showSnError(getString(2131757179, barCode));
                    return;
                }
                String appliedTradeId = snReturnObject.getTradeId();
                // A server trade id that is empty or the text null means the serial is bound to no
                // trade and may be used.
                if (StringUtils.isEmpty(appliedTradeId)
                    || appliedTradeId.equalsIgnoreCase("null")) {
                    snCodes.add(snReturnObject.getSnCode());
                } else if (StringUtils.isNotEmpty(appliedTradeId)
                    && appliedTradeId.equals(detail.getTradeId())) {
                    snCodes.add(snReturnObject.getSnCode());
                } else {
                    showSnError(getString(2131757178, barCode));
                    return;
                }
            }
        } else {
            // Several results: only serials of the first result's sku are kept. For example, two
            // serials of sku S1 followed by one of S2 keep the two S1 serials.
            SnReturnObject snReturnObject = list.iterator().next();
            String firstSkuId = snReturnObject.getSkuId();
            detail = null == detailMapBySku ? null
                : detailMapBySku.get(firstSkuId);
            // 以第一条的商品为准
            if (null == detail) {
                showSnError(getString(2131757179, barCode));
                return;
            }
            String tradeId = detail.getTradeId();
            String ownerId = detail.getOwnerId();
            int inventoryProperty = detail.getInventoryProperty();
            for (SnReturnObject returnObject : list) {
                String snCode = returnObject.getSnCode();
                if (StringUtils.isEmpty(snCode) || !returnObject.isExistSnInventory()) {
                    continue;
                }
                if (StringUtils.isNotEmpty(returnObject.getErrMsg())) {
                    continue;
                }
                String skuId = returnObject.getSkuId();
                if (!skuId.equals(firstSkuId)) {
                    continue;
                }
                String snOwnerId = returnObject.getOwnerId();
                // Together with the next check, the owners must be equal whenever either side has
                // one. When both are empty, the serial passes.
                if (StringUtils.isNotEmpty(ownerId) && !ownerId.equals(snOwnerId)) {
                    continue;
                }
                if (StringUtils.isNotEmpty(snOwnerId) && !snOwnerId.equals(ownerId)) {
                    continue;
                }
                if (inventoryProperty != returnObject.getInventoryProperty()) {
                    continue;
                }
                String tradeId1 = returnObject.getTradeId();
                if (StringUtils.isNotEmpty(tradeId1)
                    && !"null".equalsIgnoreCase(tradeId1)
                    && !tradeId1.equals(tradeId)) {
                    continue;
                }
                snCodes.add(snCode);
            }
        }
        // In the single-result path, an empty sku id leaves detail null and the scan ends here
        // with an error.
        if (null == detail) {
            showSnError(getString(2131757179));
            return;
        }

        if (snCodes.size() == 0) {
            showSnError(getString(2131757178));
            return;
        }
        examineBySnCodes(snCodes, detail);
    }

    /**
     * A code not found as a serial is treated as an ordinary barcode.
     */
    private void handleSnNotFound(String barCode) {
        dismissLoading();
        handleBarCodeMatchByTrade(barCode);
    }

    /**
     * Any serial error ends the code-set chain and the current video operation, then shows the
     * message, or a default one.
     */
    private void showSnError(String errMsg) {
        clearPendingDetail();
        resetTradeOperation();
        dismissLoading();
        String message = StringUtils.isNotEmpty(errMsg) ? errMsg
            : getString(2131757178);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * Splits a code-set serial field into single codes. Commas also count as separators unless the
     * profile disables them.
     */
    private void examineBySnStrings(ExamineDetail detail,
                                    String snString) {
        if (null == detail || StringUtils.isEmpty(snString)) {
            clearPendingDetail();
            return;
        }
        List<String> list = StringUtils.splitBySemicolon(snString, disableCommaSnSplitter);
        examineBySnList(detail, list);
    }

    /**
     * Adds server-confirmed serials to a detail. Their count must fit the real balance. Codes
     * already recorded for the sku are skipped, and if nothing new remains a duplicate error is
     * shown. For example, with balance 3 and codes A and B where A is recorded, only B is added
     * and the count rises by 1.
     */
    private void examineBySnCodes(List<String> snCodes, ExamineDetail detail) {
        int size = null == snCodes ? 0 : snCodes.size();
        if (size == 0) {
            showSnError(getString(2131757178));
            return;
        }
        if (NumberUtil.toInt(detail.getRealBalanceNum()) < size) {
            showSnError(getString(2131757052));
            return;
        }
        String goodsId = detail.getGoodsId();
        String skuId = detail.getSkuId();
        // serialNumberMap holds the serials already recorded per sku, which is how repeats across
        // scans are detected.
        Map<String, SerialNumber> snMap = null == serialNumberMap ? null
            : serialNumberMap.get(skuId);
        if (null == snMap) {
            snMap = new LinkedHashMap<>();
        }
        List<String> newCodes = new ArrayList<>();
        for (String snCode : snCodes) {
            if (snMap.containsKey(snCode)) {
                continue;
            }
            newCodes.add(snCode);
            snMap.put(snCode, new SerialNumber(snCode));
        }
        int addValue = newCodes.size();
        if (addValue == 0) {
            showSnError(getString(2131757167));
            return;
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        List<SerialNumber> snList = detail.getSnList();
        if (null == snList) {
            snList = new ArrayList<>();
        }
        for (String snCode : newCodes) {
            snList.add(new SerialNumber(snCode));
            detail.setSnList(snList);
        }
        // The new examine count is the old count plus the new serials. updateExamineNum then
        // rebuilds the serial map entry from the detail's list.
        String examineNum = String.valueOf(NumberUtil.toInt(detail.getExamineNum()) + addValue);
        updateExamineNum(detail.getSkuId(), examineNum);
        clearPendingDetail();
        reportSkuExamine(goodsId, skuId, null, newCodes, addValue);
    }

    /**
     * Adds serials from a code-set scan. Any empty or repeated code rejects the whole scan, and
     * both the balance and the total must allow the new count. For example, with total 5 and 3
     * serials recorded, 2 new codes pass, while 3 new codes give 6 and fail.
     */
    private void examineBySnList(ExamineDetail detail, List<String> snCodes) {
        if (null == detail || null == snCodes || snCodes.size() == 0) {
            clearPendingDetail();
            return;
        }
        // Box details are counted and reported by box rule id.
        String detailId = LocInvType.BOX.key == detail.getType()
            ? detail.getBoxRuleId()
            : detail.getSkuId();
        List<String> codes = new ArrayList<>();
        List<SerialNumber> existSns = detail.getSnList();
        List<SerialNumber> newSns = new ArrayList<>();
        for (String snCode : snCodes) {
            if (StringUtils.isEmpty(snCode)) {
                clearPendingDetail();
                resetTradeOperation();
                FeedbackUtils.showToastRes(this, 2131757173, Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                return;
            }
            // Duplicate checks use SerialNumber equality, both within this scan and against
            // serials already recorded on the detail.
            SerialNumber sn = new SerialNumber(snCode);
            // 检查该sn是否已经扫过
            if ((null != existSns && existSns.contains(sn)) || newSns.contains(sn)) {
                clearPendingDetail();
                resetTradeOperation();
                FeedbackUtils.showToastRes(this, 2131757167, Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                return;
            }
            codes.add(snCode);
            newSns.add(sn);
        }
        // 数量超出差异数量
        if (NumberUtil.toInt(detail.getBalanceNum()) < NumberUtil.toInt(newSns
            .size())) {
            clearPendingDetail();
            resetTradeOperation();
            FeedbackUtils.showToastRes(this, 2131757052, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        // 扫描SN商品数量
        int addValue = newSns.size();
        // 扫描商品总数量
        int totalNum = (null == existSns ? 0 : existSns.size()) + addValue;
        if (NumberUtil.toInt(detail.getTotalNum()) < totalNum) {
            clearPendingDetail();
            resetTradeOperation();
            FeedbackUtils.showToastRes(this, 2131757052, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        if (null == existSns) {
            existSns = new ArrayList<>();
            detail.setSnList(existSns);
        }
        existSns.addAll(newSns);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        updateExamineNum(detailId, String.valueOf(totalNum));
        // Video reports are per sku for sku details and per contained sku for box details. The
        // pending state is cleared in both cases.
        if (LocInvType.SKU.key == detail.getType()) {
            clearPendingDetail();
            reportSkuExamine(detail.getGoodsId(), detailId, null, codes, addValue);
        } else if (LocInvType.BOX.key == detail.getType()) {
            clearPendingDetail();
            reportBoxExamine(detailId, null, codes, addValue);
        }
    }

    /**
     * Verifies a scanned batch code against the detail's batches through batchMap. When several
     * batches share the number, the first with remaining quantity is taken. The added quantity
     * must fit the detail balance, the detail total and the batch quantity; then both the batch
     * count and the detail count rise.
     */
    private void examineByProduceBatch(ExamineDetail detail, String batchCode) {
        if (null == detail || StringUtils.isEmpty(batchCode)) {
            clearPendingDetail();
            return;
        }
        String detailId = LocInvType.BOX.key == detail.getType()
            ? detail.getBoxRuleId()
            : detail.getSkuId();
        // The key is the detail id followed by the lower-case batch number, as built in
        // rebuildDetailIndexes. Id S1 and batch AB12 give S1ab12.
        String indexKey = detailId + batchCode.toLowerCase(Locale.getDefault());
        List<StockOutProduceBatch> batches = null == this.batchMap ? null
            : this.batchMap.get(indexKey);
        if (null == batches || batches.size() == 0) {
            clearPendingDetail();
            onBatchNotFound(batchCode);
            return;
        }
        StockOutProduceBatch selectedBatch = null;
        if (batches.size() == 1) {
            selectedBatch = batches.iterator().next();
        } else {
            for (StockOutProduceBatch batch : batches) {
                if (NumberUtil.toInt(batch.getExamineBalanceNum()) > 0) {
                    selectedBatch = batch;
                    break;
                }
            }
        }

        if (null == selectedBatch) {
            clearPendingDetail();
            resetTradeOperation();
            FeedbackUtils.showToastRes(this, 2131757031, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        // 比对的明细数量
        String addNum = BarCodeIndex.getSkuUnitSize(batchCode, detail);
        // addNum comes from BarCodeIndex.getSkuUnitSize for this code and detail. For example,
        // with addNum 1, a batch at 4 of 5 and a detail at 9 of 10 both become full.
        if (NumberUtil.toInt(detail.getBalanceNum()) < NumberUtil.toInt(addNum)) {
            clearPendingDetail();
            resetTradeOperation();
            FeedbackUtils.showToastRes(this, 2131757031, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        int newBatchExamineNum = NumberUtil.toInt(selectedBatch.getExamineNum())
            + NumberUtil.toInt(addNum);
        int newExamineNum = NumberUtil.toInt(detail.getExamineNum())
            + NumberUtil.toInt(addNum);
        // 超出最大验货数量
        if (NumberUtil.toInt(detail.getTotalNum()) < newExamineNum
            || NumberUtil.toInt(selectedBatch.getNum()) < newBatchExamineNum) {
            clearPendingDetail();
            resetTradeOperation();
            FeedbackUtils.showToastRes(this, 2131757052, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        // This equals addNum. It is computed before the batch count is overwritten on the next
        // line.
        int reportAddNum = newBatchExamineNum - NumberUtil.toInt(selectedBatch.getExamineNum());
        selectedBatch.setExamineNum(String.valueOf(newBatchExamineNum));
        updateExamineNum(detailId, String.valueOf(newExamineNum));
        if (LocInvType.SKU.key == detail.getType()) {
            clearPendingDetail();
            reportSkuExamine(detail.getGoodsId(), detailId, selectedBatch,
                null, reportAddNum);
        } else if (LocInvType.BOX.key == detail.getType()) {
            clearPendingDetail();
            reportBoxExamine(detailId, selectedBatch, null, reportAddNum);
        }
    }

    /**
     * Applies a typed count. For a consumable, the difference goes into the progress count and the
     * video record, so 2 to 5 records +3. For a detail, the count goes through updateExamineNum,
     * and the difference is recorded per sku or per box rule.
     */
    private void onEditNumConfirmed(String title,
                                    String result,
                                    BaseModel object) {
        skuNumDialog.dismiss();
        int updateNum = NumberUtil.toInt(result);
        // The flag is cleared first, so a later detail edit is not mistaken for a consumable edit.
        if (editingConsumableNum) {
            editingConsumableNum = false;
            Consumable consumable = (Consumable) object;
            if (null == consumable) {
                return;
            }
            int diffNum = updateNum - NumberUtil.toInt(consumable.getNum());
            consumable.setNum(result);
            addCurrentNum(consumable.getSkuId(), diffNum);
            recordSkuOperation(consumable.getGoodsId(),
                consumable.getSkuId(), null, null, diffNum);
            refreshActualConsumableFragment();
        } else {
            ExamineDetail detail = (ExamineDetail) object;
            int diffNum = updateNum - NumberUtil.toInt(detail.getExamineNum());
            String detailId = LocInvType.SKU.key == detail.getType()
                ? detail.getSkuId()
                : LocInvType.BOX.key == detail.getType()
                ? detail.getBoxRuleId()
                : null;
            // Only sku and box details can be edited; any other type is ignored.
            if (StringUtils.isEmpty(detailId)) {
                return;
            }
            updateExamineNum(detailId, result);
            if (LocInvType.SKU.key == detail.getType()) {
                recordSkuOperation(detail.getGoodsId(), detail.getSkuId(), null,
                    null, diffNum);
            } else if (LocInvType.BOX.key == detail.getType()) {
                reportBoxRuleExamine(detail.getBoxRuleId(), null, null, diffNum);
            }
        }
    }

    /**
     * Called when the exception trade check fails. The details are loaded anyway, and the error
     * message is not shown.
     */
    private void retryLoadDetails(String errMsg) {
        dismissLoading();
        loadExamineDetails();
    }

    private void onBatchNotFound(String batchCode) {
        clearPendingDetail();
        resetTradeOperation();
        FeedbackUtils.showToastRes(this, 2131757368, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * In storage inventory box mode, an unknown code may be a physical box code, so its box rules
     * are queried. Otherwise it is an unmatched code error that also ends the video operation.
     */
    private void handleUnmatchedCode(String barCode) {
        clearPendingDetail();
        if (this.locatorBoxMode == LocatorBoxMode.STORAGE_INV.key) {
            queryBoxRuleDetails(barCode);
        } else {
            resetTradeOperation();
            FeedbackUtils.showToastRes(this, 2131757412, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        }
    }

    /**
     * Several details share the code. The first one in list order with balance left is examined,
     * so earlier rows fill first.
     */
    private void handleMultiDetailMatch(List<ExamineDetail> detailList,
                                        String code) {
        ExamineDetail selectedDetail = null;
        for (ExamineDetail candidate : detailList) {
            if (NumberUtil.toInt(candidate.getBalanceNum()) > 0) {
                selectedDetail = candidate;
                break;
            }
        }
        if (null == selectedDetail) {
            clearPendingDetail();
            resetTradeOperation();
            FeedbackUtils.showToastRes(this, 2131757052, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        examineDetailByCode(selectedDetail, code);
    }

    /**
     * Looks up the box rules behind a physical box code. Results go to handleBoxRuleDetails, and
     * errors to onBoxRuleError.
     */
    private void queryBoxRuleDetails(String boxCode) {
        showLoading();
        boxRuleService.queryBoxRuleDetailsByBox(boxCode, new ResponseCallback<GetBoxRuleDetailListResponse>(this) {
            @Override
            public void onSuccess(GetBoxRuleDetailListResponse data) {
                handleBoxRuleDetails(data.getDetailList(), boxCode);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                onBoxRuleError(errMsg);
            }
        });
    }

    private void onBoxRuleError(String errMsg) {
        clearPendingDetail();
        resetTradeOperation();
        dismissLoading();
        String message = !StringUtils.isNotEmpty(errMsg) ? getString(2131757412)
            : errMsg;
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * Handles a physical box code. Exactly one box rule must come back, not yet used in this
     * session. A detail of the same sku must have real balance left, and enough balance for the
     * box quantity. The rule is then marked used on the server and locally, and the box content is
     * examined through the serial, batch or plain count path.
     */
    private void handleBoxRuleDetails(List<BoxRuleDetail> details,
                                      String boxCode) {
        dismissLoading();
        if (null == details || details.size() == 0) {
            onBoxRuleError(null);
            return;
        }
        if (hasMultipleBoxRules(details)) {
            clearPendingDetail();
            resetTradeOperation();
            FeedbackUtils.showToastRes(this, 2131757644, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        BoxRuleDetail ruleDetail = details.get(0);
        // An empty rule id is normalised to null before the used check.
        String boxRuleId = StringUtils.isNotEmpty(ruleDetail.getRuleId())
            ? ruleDetail.getRuleId() : null;
        if (isRuleAlreadyUsed(boxRuleId)) {
            clearPendingDetail();
            resetTradeOperation();
            FeedbackUtils.showToastRes(this, 2131757637, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        ExamineDetail matchDetail = null;
        // Sku ids are compared without case. The first detail with real balance left wins.
        for (ExamineDetail candidate : examineDetails) {
            if (NumberUtil.toInt(candidate.getRealBalanceNum()) > 0
                && candidate.getSkuId().equalsIgnoreCase(ruleDetail.getSkuId())) {
                matchDetail = candidate;
                break;
            }
        }
        if (null == matchDetail) {
            onBoxRuleError(null);
            return;
        }
        if (NumberUtil.toInt(ruleDetail.getNum()) > NumberUtil
            .parseInt(matchDetail.getBalanceNum())) {
            clearPendingDetail();
            resetTradeOperation();
            FeedbackUtils.showToastRes(this, 2131757052, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        // The server marking is fire-and-forget. The local usedRuleIds list is what blocks reuse
        // of the rule in this session.
        markBoxRuleUsed(ruleDetail.getRuleId());
        if (null == usedRuleIds) {
            usedRuleIds = new ArrayList<>();
        }
        usedRuleIds.add(ruleDetail.getRuleId());
        if (enableSn && snInputStep && matchDetail.getEnableSn()) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            examineSnDetail(matchDetail);
        } else if (enableStandardProduceBatch && matchDetail.getEnableProduceBatchSn() && verifyProduceBatchByBarCode) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            examineProduceBatchDetail(matchDetail);
        } else {
            // Plain case: the count rises by the box quantity. For example, examined 4 plus a box
            // of 6 gives 10.
            String detailId = LocInvType.SKU.key == matchDetail.getType()
                ? matchDetail.getSkuId()
                : LocInvType.BOX.key == matchDetail.getType()
                ? matchDetail.getBoxRuleId()
                : null;
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            updateExamineNum(detailId, String.valueOf(NumberUtil
                .parseInt(matchDetail.getExamineNum())
                + NumberUtil.toInt(ruleDetail.getNum())));
        }
    }

    /**
     * Reports the box rule as used for stock out by this screen and trade. Both results are
     * ignored.
     */
    private void markBoxRuleUsed(String boxRuleId) {
        // 请求标记已经验货使用过的箱规
        boxRuleService.operateLocatorBox(boxRuleId,
            LocatorBoxModuleType.STOCK_OUT.value,
            TradeCommitLog.PDA_BARCODE_CHECK.viewName,
            trade.getTradeNo(), true, new ResponseCallback<BaseResponse>(this) {
                @Override
                public void onSuccess(BaseResponse data) {

                }

                @Override
                public void onError(int errCode, String errMsg) {

                }
            });
    }

    /**
     * An empty id is normalised to null, then looked up in the used list. Before the first box
     * scan the list is null, so nothing counts as used.
     */
    private boolean isRuleAlreadyUsed(String ruleId) {
        if (!StringUtils.isNotEmpty(ruleId)) {
            ruleId = null;
        }
        return null != usedRuleIds && usedRuleIds.contains(ruleId);
    }

    /**
     * More than one rule behind a single box code is refused by the caller.
     */
    private boolean hasMultipleBoxRules(List<BoxRuleDetail> details) {
        return null != details && details.size() > 1;
    }

    /**
     * Entry point for a single matched detail. A detail with no balance is rejected.
     * Serial-tracked and batch-verified details go to their own steps. Other details rise by the
     * unit size of the code, which must fit the balance.
     */
    private void examineDetailByCode(ExamineDetail detail, String code) {
        // 差异数量不足
        if (NumberUtil.toInt(detail.getBalanceNum()) <= 0) {
            clearPendingDetail();
            resetTradeOperation();
            FeedbackUtils.showToastRes(this, 2131757052, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        // Serial input takes priority over batch verification when both apply to the detail.
        if (enableSn && snInputStep && detail.getEnableSn()) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            examineSnDetail(detail);
            return;
        }
        if (enableStandardProduceBatch && detail.getEnableProduceBatchSn() && verifyProduceBatchByBarCode) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            examineProduceBatchDetail(detail);
            return;
        }
        // The plain count does not use the code-set pending state, so it is cleared here.
        clearPendingDetail();
        // 比对的明细数量
        String addNum = BarCodeIndex.getSkuUnitSize(code, detail);
        // 差异数量 < 扫描关联的商品数量
        if (NumberUtil.toInt(detail.getBalanceNum()) < NumberUtil.toInt(addNum)) {
            clearPendingDetail();
            resetTradeOperation();
            FeedbackUtils.showToastRes(this, 2131757052, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        String skuId;
        // 默认使用商品Id;若是箱规明细则使用箱规Id
        if (LocInvType.SKU.key == detail.getType()) {
            skuId = detail.getSkuId();
        } else if (LocInvType.BOX.key == detail.getType()) {
            skuId = detail.getBoxRuleId();
        } else {
            skuId = null;
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        // diffNum equals addNum and is reported as the operation quantity. A unit size of 12
        // reports +12.
        int newNum = NumberUtil.toInt(detail.getExamineNum()) + NumberUtil.toInt(addNum);
        int diffNum = newNum - NumberUtil.toInt(detail.getExamineNum());
        updateExamineNum(skuId, String.valueOf(newNum));
        if (LocInvType.SKU.key == detail.getType()) {
            reportSkuExamine(detail.getGoodsId(), skuId, null, null, diffNum);
        } else if (LocInvType.BOX.key == detail.getType()) {
            reportBoxExamine(skuId, null, null, diffNum);
        }
    }

    /**
     * In scan-verify mode, a code-set scan continues with its own batch field. Otherwise the batch
     * page opens for manual selection.
     */
    private void examineProduceBatchDetail(ExamineDetail detail) {
        if (null == detail) {
            return;
        }
        if (verifyProduceBatchByBarCode && this.produceBatchVerifyMode != null && ProduceBatchVerifyMode.SCAN_VERIFY.key == this.produceBatchVerifyMode && isSerialInputPending()) {
            this.pendingDetail = detail;
            submitProduceBatchField();
            return;
        }
        openProduceBatchPage(detail);
    }

    private void examineSnDetail(ExamineDetail detail) {
        if (null == detail) {
            return;
        }
        // A code-set scan takes its serial field. A plain barcode scan opens the serial input page
        // instead.
        if (isSerialInputPending()) {
            pendingDetail = detail;
            submitSnField();
        } else {
            openSnInputPage(detail);
        }
    }


    /**
     * Opens serial entry for a detail with its existing and expected serials. It passes the
     * progress counts of each sku the detail covers, plus the box rule content for box details.
     * The result comes back as SubmitSerialNumberListEvent.
     */
    private void openSnInputPage(ExamineDetail detail) {
        if (null == detail) {
            return;
        }
        Map<String, Map<String, Integer>> countMap = new HashMap<>();
        List<BoxRuleDetail> boxRuleDetailList = null;
        if (LocInvType.SKU.key == detail.getType()) {
            String skuId = detail.getSkuId();
            // A sku detail needs only its own progress entry. A box detail gets one entry per
            // contained sku that has both goods and sku ids.
            countMap.put(skuId, skuNumCountMap.get(skuId));
        } else if (LocInvType.BOX.key == detail.getType()) {
            String ruleId = detail.getBoxRuleId();
            boxRuleDetailList = boxRuleDetailMap.get(ruleId);
            if (boxRuleDetailList != null && boxRuleDetailList.size() > 0) {
                for (BoxRuleDetail ruleDetail : boxRuleDetailList) {
                    String goodsId = ruleDetail.getGoodsId();
                    String skuId = ruleDetail.getSkuId();
                    if (StringUtils.isEmpty(goodsId)
                            || StringUtils.isEmpty(skuId)) {
                        continue;
                    }
                    countMap.put(skuId, skuNumCountMap.get(skuId));
                }
            }
        }
        InputSerialNumberActivity.startInputFull(this,
                NumberUtil.toInt(detail.getTotalNum()),
                false,
                detail,
                false,
                detail.getSnList(),
                detail.getExpectSnList(),
                true,
                false,
                enableSnPic,
                null,
                countMap,
                boxRuleDetailList);
    }

    /**
     * Records a completed examine step on the video monitors. It sends the batch data, the serials
     * joined by semicolons, the progress text and a signed quantity, then stops the current
     * operation. It is skipped without a trade, goods or sku id.
     */
    private void reportSkuExamine(String goodsId,
                                  String skuId,
                                  ProduceBatch produceBatch,
                                  List<String> snCodeList,
                                  int addNum) {
        String tradeId = null == trade ? null : trade.getTradeId();
        if (StringUtils.isEmpty(tradeId)) {
            return;
        }
        if (StringUtils.isEmpty(goodsId) || StringUtils.isEmpty(skuId)) {
            return;
        }
        String bizNum = null == produceBatch ? null : produceBatch.getBatchNo();
        String produceDate = null == produceBatch ? null : produceBatch.getProduceDate();
        String expireDate = null == produceBatch ? null : produceBatch.getExpireDate();
        String sn = joinSnCodes(snCodeList);
        String skuRecords = buildBoxProgressText(skuId);
        String operationNum = formatSignedNum(addNum);
        videoMonitorManager.recordOperation(tradeId, goodsId, skuId, bizNum, produceDate,
            expireDate, sn,
            skuRecords, operationNum);
        videoMonitorManager.stop();
    }

    /**
     * Takes the same fields as reportSkuExamine, but begins a record with the trade and does not
     * stop it. It is used for typed count edits and consumable deletions.
     */
    private void recordSkuOperation(String goodsId,
                                    String skuId,
                                    ProduceBatch produceBatch,
                                    List<String> snCodeList,
                                    int addNum) {
        String tradeId = null == trade ? null : trade.getTradeId();
        if (StringUtils.isEmpty(tradeId)) {
            return;
        }
        if (StringUtils.isEmpty(goodsId) || StringUtils.isEmpty(skuId)) {
            return;
        }
        String bizNum = null == produceBatch ? null : produceBatch.getBatchNo();
        String produceDate = null == produceBatch ? null : produceBatch.getProduceDate();
        String expireDate = null == produceBatch ? null : produceBatch.getExpireDate();
        String sn = joinSnCodes(snCodeList);
        String skuRecords = buildBoxProgressText(skuId);
        String operationNum = formatSignedNum(addNum);
        videoMonitorManager.beginRecordWithTrade(tradeId, goodsId, skuId, bizNum, produceDate,
            expireDate, sn, skuRecords, operationNum, null);
    }

    /**
     * Logs a raw scan to the video monitors; empty codes are skipped.
     */
    private void recordScanCode(String code) {
        if (StringUtils.isEmpty(code)) {
            return;
        }
        videoMonitorManager.recordScan(code);
    }

    /**
     * Fills the trade header and starts video recording for the trade. When the lack report is
     * enabled, the icon keeps its space but stays invisible until refreshLackButton shows it.
     */
    private void showTradeInfo() {
        if (null == this.trade) {
            return;
        }
        mTvTradeNo.setText(trade.getTradeNo());
        mTvTradeType.setText(trade.getTradeType());
        mTvDelivery.setText(trade.getDeliveryName());
        mTvExpressNo.setText(trade.getExpressNo());
        mIvLackReport.setVisibility(enableLackReport ? View.INVISIBLE : View.GONE);

        videoMonitorManager.startRecord(trade.getTradeId());
    }

    /**
     * Replays video records made on the serial or batch screens into this screen's monitors.
     * Failed operations are replayed as their mismatched content. Successful ones are replayed in
     * full with goods, batch, serial and progress data. Each keeps its original start time.
     */
    private void reportVideoDetailRecords(
            List<WLNVideoBizDetailRecord> videoRecords) {
        String tradeId = trade == null ? null : trade.getTradeId();
        if (StringUtils.isEmpty(tradeId)) {
            return;
        }
        if (null == videoRecords || videoRecords.size() == 0) {
            return;
        }
        for (WLNVideoBizDetailRecord videoRecord : videoRecords) {
            Date startCurrent = videoRecord.getBizStartTime();
            if (!videoRecord.getOperateResult()) {
                String code = videoRecord.getMismatchOperateContent();
                videoMonitorManager.beginRecord(tradeId, code, startCurrent);
            } else {
                String code = videoRecord.getMismatchOperateContent();
                String goodsId = videoRecord.getGoodsId();
                String skuId = videoRecord.getSkuId();
                String pbcode = videoRecord.getProduceBatchCode();
                String pbdate = videoRecord.getProduceDate();
                String pbedate = videoRecord.getExpireDate();
                String snCodes = videoRecord.getSnCodes();
                String records = videoRecord.getOperateProgress();
                String operationNum = videoRecord.getOperateNum();
                videoMonitorManager.beginRecordDetailed(code, tradeId, goodsId, skuId,
                    pbcode, pbdate, pbedate, snCodes, records, operationNum, startCurrent);
            }
        }
    }

    /**
     * Rebuilds every per-detail index from examineDetails: the id lookup, batch lookup, barcode
     * index, box rule groups and progress counts. It also stamps the owner id and normalises the
     * inventory property. It must run after any change to the detail list or the owner policy.
     */
    private void rebuildDetailIndexes() {
        detailMapBySku = new HashMap<>();
        batchMap = new HashMap<>();
        if (null != examineAnalyzer) {
            this.examineAnalyzer.clear();
        }
        boxRuleDetailMap = new HashMap<>();
        // Box rule groups are built only when IPC equipment is enabled. Otherwise box progress
        // counting and box reporting find no rules.
        if (enableIpcEquipment) {
            if (null != boxRuleDetails && boxRuleDetails.size() > 0) {
                for (BoxRuleDetail detail : boxRuleDetails) {
                    String ruleId = detail.getRuleId();
                    if (StringUtils.isEmpty(ruleId)) {
                        continue;
                    }
                    List<BoxRuleDetail> rules = boxRuleDetailMap.get(ruleId);
                    if (null == rules) {
                        rules = new ArrayList<>();
                        boxRuleDetailMap.put(ruleId, rules);
                    }
                    rules.add(detail);
                }
            }
        }
        skuNumCountMap = new HashMap<>();
        // The owner id comes from the owner policy when one is loaded, otherwise from the trade.
        String currentOwnerId = ownerPolicy == null ? trade == null ? null :
                trade.getOwnerId() : ownerPolicy.getOwnerId();
        if (null == examineDetails || examineDetails.size() <= 0) {
            return;
        }
        for (int i = 0; i < examineDetails.size(); i++) {
            ExamineDetail detail = examineDetails.get(i);
            String detailId;
            detail.setOwnerId(currentOwnerId);
            // Any value other than defective becomes normal. handleSnReturnList compares serial
            // results against this normalised value.
            int inventoryProperty = detail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key ? LocInvProperty.DEFECTIVE.key : LocInvProperty.NORMAL.key;
            detail.setInventoryProperty(inventoryProperty);
            if (LocInvType.BOX.key == detail.getType()) {
                detailId = detail.getBoxRuleId();
                // 真实商品数量
                int skuNum = NumberUtil.toInt(detail.getRealBalanceNum());
                int examineNum = NumberUtil.toInt(detail.getExamineNum());
                List<BoxRuleDetail> rules = null;
                if (boxRuleDetailMap.size() > 0) {
                    rules = boxRuleDetailMap.get(detailId);
                }
                if (null != rules && rules.size() > 0) {
                    for (BoxRuleDetail ruleDetail : rules) {
                        String skuId = ruleDetail.getSkuId();
                        if (StringUtils.isEmpty(skuId)) {
                            continue;
                        }
                        // Each contained sku adds the rule quantity times the box counts. With 6
                        // per box, 2 boxes of real balance and 1 examined, total grows by 12 and
                        // current by 6.
                        int num = NumberUtil.toInt(ruleDetail.getNum());
                        Map<String, Integer> countMap = skuNumCountMap.get(skuId);
                        if (null == countMap) {
                            countMap = new HashMap<>();
                            skuNumCountMap.put(skuId, countMap);
                        }
                        Integer skuTotalNumInteger = countMap.get("total");
                        int skuTotalNum = null != skuTotalNumInteger ? skuTotalNumInteger : 0;
                        Integer skuCurrentNumInteger = countMap.get("current");
                        int skuCurrentNum = null != skuCurrentNumInteger ? skuCurrentNumInteger : 0;
                        skuTotalNum += num * skuNum;
                        skuCurrentNum += num * examineNum;
                        countMap.put("total", skuTotalNum);
                        countMap.put("current", skuCurrentNum);
                    }
                }
            } else {
                detailId = detail.getSkuId();
                Map<String, Integer> countMap = skuNumCountMap.get(detailId);
                if (null == countMap) {
                    countMap = new HashMap<>();
                    skuNumCountMap.put(detailId, countMap);
                }
                Integer skuTotalNumInteger = countMap.get("total");
                int skuTotalNum = null != skuTotalNumInteger ? skuTotalNumInteger : 0;
                Integer skuCurrentNumInteger = countMap.get("current");
                int skuCurrentNum = null != skuCurrentNumInteger ? skuCurrentNumInteger : 0;
                // Sku details add their real balance and examined count. Several details of the
                // same sku share one progress entry.
                skuTotalNum += NumberUtil.toInt(detail.getRealBalanceNum());
                skuCurrentNum += NumberUtil.toInt(detail.getExamineNum());
                countMap.put("total", skuTotalNum);
                countMap.put("current", skuCurrentNum);
            }
            // A detail without an id is left out of the lookup but still added to the barcode
            // index below.
            if (StringUtils.isNotEmpty(detailId)) {
                detailMapBySku.put(detailId, detail);
            }
            List<StockOutProduceBatch> batches = null;
            if (enableStandardProduceBatch && detail.getEnableProduceBatchSn()) {
                batches = detail.getProduceBatchList();
            }
            if (null != batches && batches.size() > 0) {
                for (StockOutProduceBatch batch : batches) {
                    String batchNo = batch.getBatchNo();
                    if (StringUtils.isEmpty(batchNo)) {
                        continue;
                    }
                    // Batches without a number cannot be scanned, so they are not indexed.
                    // Same-number batches share a list.
                    String key = detailId + batchNo.toLowerCase(Locale.getDefault());
                    List<StockOutProduceBatch> list = batchMap.get(key);
                    if (null == list) {
                        list = new ArrayList<>();
                        batchMap.put(key, list);
                    }
                    list.add(batch);
                }
            }
            if (null != this.examineAnalyzer) {
                this.examineAnalyzer.add(detail);
            }
        }
    }

    /**
     * Adds a change to a sku's current progress count and creates the entry when missing. Negative
     * changes lower it; a zero change or an empty id is skipped.
     */
    private void addCurrentNum(String skuId, int addNum) {
        if (StringUtils.isEmpty(skuId) || addNum == 0) {
            return;
        }
        Map<String, Integer> countMap = skuNumCountMap.get(skuId);
        if (null == countMap) {
            countMap = new HashMap<>();
            skuNumCountMap.put(skuId, countMap);
        }
        Integer skuCurrentNumInteger = countMap.get("current");
        int skuCurrentNum = null != skuCurrentNumInteger ? skuCurrentNumInteger : 0;
        skuCurrentNum += addNum;
        countMap.put("current", skuCurrentNum);
    }

    /**
     * When everything is examined, the submit text switches to the completed colour unless a
     * detail holds illegal serials, and the locator and lack entries are hidden. Otherwise the
     * incomplete colour returns, the locator shortcut shows, and the lack icon shows when enabled.
     */
    private void refreshLackButton() {
        if (isAllExamined()) {
            if (!hasIllegalDetail()) {
                mTvRight.setTextColor(getResources().getColor(2131099743));
            }
            mTvDetailLocator.setVisibility(View.GONE);
            mIvLackReport.setVisibility(View.INVISIBLE);
        } else {
            mTvRight.setTextColor(getResources().getColor(2131099720));
            mTvDetailLocator.setVisibility(View.VISIBLE);
            mIvLackReport.setVisibility(enableLackReport ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void updateTotalNum() {
        // Sums the units to examine across details, with boxes counted as units per box. Three
        // singles plus 2 boxes of 6 give 15.
        int totalNum = 0;
        if (null != examineDetails && examineDetails.size() > 0) {
            for (ExamineDetail detail : examineDetails) {
                // 箱规按箱内商品数量计
                int boxTag = LocInvType.BOX.key == detail.getType()
                    ? NumberUtil.toInt(detail.getSkuNum()) : 1;
                totalNum += NumberUtil.toInt(detail.getTotalNum()) * boxTag;
            }
        }
        mTvNum.setText(String.valueOf(totalNum));
    }

    /**
     * 自动验货赠品
     */
    private void autoExamineGifts() {
        // Marks gift sku details that need no serial input as fully examined, including all their
        // batches when batch-verified, and moves them to finished. It runs once, when the details
        // load.
        if (!autoExamineGift || null == examineDetails || examineDetails.size() == 0) {
            return;
        }
        for (ExamineDetail detail : examineDetails) {
            // A gift is recognised by a goods type string equal to the GIFT key, compared without
            // case.
            if (LocInvType.SKU.key == detail.getType() && (!enableSn || !snInputStep || !detail.getEnableSn())
                && String.valueOf(GoodsType.GIFT.key).equalsIgnoreCase(detail.getGoodsType())) {
                detail.setExamineNum(detail.getTotalNum());
                if (enableStandardProduceBatch && detail.getEnableProduceBatchSn() && verifyProduceBatchByBarCode) {
                    List<StockOutProduceBatch> batches = detail.getProduceBatchList();
                    if (null != batches && batches.size() > 0) {
                        for (StockOutProduceBatch batch : batches) {
                            batch.setExamineNum(batch.getNum());
                        }
                    }
                }
                updateCurrentDetail(detail, true);
            }
        }
    }

    private void saveScanMode() {
        sessionStore.saveExamineScanMode(scanModeKey);
    }

    /**
     * Hides the soft keyboard opened from the scan field.
     */
    private void focusScanInput() {
        hideSoftInputFrom(mEtScanCode);
    }

    /**
     * Ends the code-set chain of the current scan, so the next scan starts without a pending
     * detail.
     */
    private void clearPendingDetail() {
        if (serialInputPending) {
            serialInputPending = false;
        }
        pendingDetail = null;
    }

    private void dismissExitDialog(View v) {
        exitAlertDialog.dismiss();
    }

    /**
     * Leaving posts ScanStopEvent, as every exit path in this screen does.
     */
    private void onExitConfirmed(View v) {
        exitAlertDialog.dismiss();
        finish();
        EventBus.getDefault().post(new ScanStopEvent());
    }

    private void dismissSubmitDialog(View v) {
        submitAlertDialog.dismiss();
    }

    private void confirmSubmitDialog(View v) {
        submitAlertDialog.dismiss();
        // When the serial step is on and serials exist, they are sent first and the trade follows
        // on success. Otherwise the trade is submitted directly.
        if (enableSn && snInputStep) {
            if (null != serialNumberMap && serialNumberMap.size() > 0) {
                submitSnList();
                return;
            }
        }
        submitTradeRequest();
    }

    /**
     * Sends the collected serials, grouped by sku, for the examine step. Illegal ones come back in
     * the result.
     */
    private void submitSnList() {
        showLoading();
        String tradeId = trade == null ? null : trade.getTradeId();
        Map<String, List<SnInfo>> map = buildSnInfoMap();
        tradeService.submitTradeSnList(tradeId,
            TradeStatus.EXAMINE.key,
            map, new ResponseCallback<SubmitTradeSnListResponse>(this) {
            @Override
            public void onSuccess(SubmitTradeSnListResponse data) {
                handleSnSubmitResult(data.getIllegalList());
            }

            @Override
            public void onError(int errCode, String errMsg) {
                showSubmitSnError(errMsg);
            }
        });
    }

    /**
     * Rejected serials stop the submission and are flagged in the list. Otherwise the trade is
     * submitted.
     */
    private void handleSnSubmitResult(List<IllegalSerialNumber> illegalList) {
        dismissLoading();
        if (enableSn && snInputStep && null != illegalList && illegalList.size() > 0) {
            showSubmitSnError(null);
            markIllegalSerials(illegalList);
        } else {
            submitTradeRequest();
        }
    }

    /**
     * Shows the serial submit error, or a default message, with the scan sound. The trade is not
     * submitted.
     */
    private void showSubmitSnError(String errMsg) {
        dismissLoading();
        String message = StringUtils.isNotEmpty(errMsg) ? errMsg
                : getString(2131757183);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
    }

    /**
     * Shows the trade submit error, or a default message. The screen stays open so the user can
     * retry.
     */
    private void showSubmitError(String errMsg) {
        dismissLoading();
        // 失败后恢复提交状态
        incompleteSubmit = false;
        String message = StringUtils.isNotEmpty(errMsg) ? errMsg
                : getString(2131757480);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    /**
     * When the server returns exception trades, the exception page opens and this screen stays.
     * Otherwise a success toast plays and the screen finishes.
     */
    private void handleSubmitResult(List<ExceptionTrade> result) {
        dismissLoading();
        incompleteSubmit = false;
        if (null != result && result.size() > 0) {
            showSubmitError(null);
            openExceptionTradePage(result);
        } else {
            FeedbackUtils.showToastRes(this, 2131757484, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
            finish();
            EventBus.getDefault().post(new ScanStopEvent());
        }
    }

    /**
     * Converts serialNumberMap into request form: per sku, a list of SnInfo with the code and,
     * when pictures are required, its pictures. Empty sku ids, empty maps and empty codes are
     * skipped. With nothing to send, it returns an empty map.
     */
    private Map<String, List<SnInfo>> buildSnInfoMap() {
        Map<String, List<SnInfo>> map;
        if (null == this.serialNumberMap || this.serialNumberMap.size() == 0) {
            map = Collections.emptyMap();
        } else {
            map = new HashMap<>();
            for (Map.Entry<String, Map<String, SerialNumber>> entry : this.serialNumberMap.entrySet()) {
                String skuId = entry.getKey();
                Map<String, SerialNumber> sns = entry.getValue();
                if (StringUtils.isEmpty(skuId) || null == sns || sns.size() == 0) {
                    continue;
                }
                for (SerialNumber sn : sns.values()) {
                    String code = sn.getSn();
                    if (StringUtils.isEmpty(code)) {
                        continue;
                    }
                    List<SnInfo> list = map.get(skuId);
                    if (null == list) {
                        list = new ArrayList<>();
                        map.put(skuId, list);
                    }
                    SnInfo info = new SnInfo();
                    SnExtInfo snExtInfo = new SnExtInfo();
                    snExtInfo.setCode(code);
                    info.setSn(snExtInfo);
                    list.add(info);
                    if (enableSnPic) {
                        List<String> picList = sn.getSnPicList();
                        if (null != picList && picList.size() > 0) {
                            snExtInfo.setPicList(picList);
                        }
                    }
                }
            }
        }
        return map;
    }

    /**
     * Ends and stops the current video operation for the trade after a failed scan, so the failure
     * is closed off in the record.
     */
    private void resetTradeOperation() {
        String tradeId = trade == null ? null : trade.getTradeId();
        if (StringUtils.isEmpty(tradeId)) {
            return;
        }
        this.videoMonitorManager.endRecord(tradeId);
        this.videoMonitorManager.stop();
    }

    /**
     * Requests the details with batch data and box rule data according to the policy switches
     * captured here.
     */
    private void loadExamineDetails() {
        showLoading();
        String tradeId = trade == null ? null : trade.getTradeId();
        boolean produceBatchEnabled = this.enableStandardProduceBatch;
        boolean ipcEnabled = this.enableIpcEquipment;
        tradeService.loadExamineDetailList(tradeId, produceBatchEnabled, ipcEnabled, new ResponseCallback<GetExamineDetailListResponse>(this) {
            @Override
            public void onSuccess(GetExamineDetailListResponse data) {
                applyExamineDetails(data.getDetailList(), data.getBoxRuleDetailList(), data.getIsSnForceInput(), data.getIsNeedSnPic());
            }

            @Override
            public void onError(int errCode, String errMsg) {
                onDetailLoadFailed(errMsg);
            }
        });
    }

    /**
     * Without details there is nothing to examine, so the error is shown and the screen closes.
     */
    private void onDetailLoadFailed(String errMsg) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this,
            !StringUtils.isNotEmpty(errMsg) ? getString(2131757037) : errMsg,
            Toast.LENGTH_SHORT);
        finish();
        EventBus.getDefault().post(new ScanStopEvent());
    }

    /**
     * Stores the details and the server's serial flags. Serial scan checks stay on only if the
     * server forces serial input. Then the scan modes are reapplied, gifts are auto-examined, and
     * the two parallel loads start; their completion refreshes the views.
     */
    private void applyExamineDetails(List<ExamineDetail> data, List<BoxRuleDetail> boxRuleDetails, boolean enableSn, boolean enableSnPic) {
        dismissLoading();
        if (null == data || data.size() == 0) {
            onDetailLoadFailed(null);
            return;
        }
        this.examineDetails = data;
        this.boxRuleDetails = boxRuleDetails;
        this.enableSn = enableSn;
        this.enableSnPic = enableSnPic;
        this.checkScanSn = enableSn && this.checkScanSn;
        this.goodsSnCustomRemark = enableSn && this.goodsSnCustomRemark;
        setupScanModes();
        autoExamineGifts();
        loadOwnerPolicy();
        loadCodeSetRules();
    }

    /**
     * A locator chosen elsewhere is passed to the video monitors along with its quantity.
     */
    @Subscribe
    public void onChangeVideoMonitorLocatorEvent(LocatorQuantity event) {
        Locator locator = event.getLocator();
        int quantity = event.getQuantity();
        videoMonitorManager.setLocator(quantity, locator);
    }

    /**
     * Confirming the exception trades closes this screen.
     */
    @Subscribe
    public void onConfirmExceptionTradeEvent(ConfirmExceptionTradeEvent data) {
        finish();
        EventBus.getDefault().post(new ScanStopEvent());
    }

    /**
     * Result of a lack split. An empty list changes nothing.
     */
    @Subscribe
    public void onFinishExamineLackSplitEvent(FinishExamineLackSplitEvent event) {
        List<ExamineDetail> detailList = event.getExamineDetails();
        if (null == detailList || detailList.size() == 0) {
            return;
        }
        applyLackSplit(detailList);
    }

    /**
     * Applies lack lines returned from the lack report. For each line with a matching detail and a
     * lack within the remaining count, the total shrinks by the lack, or the detail is removed
     * when the lack equals the total. For example, total 10, examined 6 and lack 4 leave 6. Batch
     * lines also cap their batch at its examined count.
     */
    private void applyLackSplit(List<ExamineDetail> detailList) {
        for (ExamineDetail detail : detailList) {
            String detailId;
            int type = detail.getType();
            if (LocInvType.SKU.key == type) {
                detailId = detail.getSkuId();
            } else if (LocInvType.BOX.key == type) {
                detailId = detail.getBoxRuleId();
            } else {
                detailId = null;
            }
            if (StringUtils.isEmpty(detailId)) {
                return;
            }
            if (null == detailMapBySku || detailMapBySku.size() == 0) {
                return;
            }
            ExamineDetail originDetail = detailMapBySku.get(detailId);
            if (null == originDetail) {
                continue;
            }
            int totalNum = NumberUtil.toInt(originDetail.getTotalNum());
            int examineNum = NumberUtil.toInt(originDetail.getExamineNum());
            int lackNum = NumberUtil.toInt(detail.getLackNum());
            // 数量超出上限，丢弃
            if (lackNum > totalNum - examineNum) {
                continue;
            }
            // The lack can equal the total only when nothing was examined, so the whole detail
            // goes.
            if (totalNum == lackNum) {
                removeDetail(originDetail);
            } else {
                totalNum -= lackNum;
                originDetail.setTotalNum(String.valueOf(totalNum));
                if (enableStandardProduceBatch && originDetail.getEnableProduceBatchSn() && verifyProduceBatchByBarCode) {
                    List<StockOutProduceBatch> batches = originDetail.getProduceBatchList();
                    if (null == batches || batches.size() == 0) {
                        continue;
                    }
                    for (StockOutProduceBatch batch : batches) {
                        final int num = NumberUtil.toInt(batch.getNum()),
                            examined = NumberUtil.toInt(batch.getExamineNum());
                        // Only the batch with the reported batch id is cut to its examined count.
                        // Num 5 with examined 3 becomes 3, and the lack falls by 2.
                        if (lackNum > 0
                            && StringUtils.isNotEmpty(detail.getProduceBatchId())
                            && StringUtils.isNotEmpty(batch.getBatchId())
                            && detail.getProduceBatchId()
                            .equalsIgnoreCase(batch.getBatchId())) {
                            if (examined < num) {
                                batch.setNum(String.valueOf(examined));
                                lackNum -= num - examined;
                            }
                        }
                    }
                }
            }
        }
        // With no details left the screen closes. Otherwise the indexes and the list are rebuilt
        // from the reduced details.
        if (null == examineDetails || examineDetails.size() <= 0) {
            finish();
            EventBus.getDefault().post(new ScanStopEvent());
        } else {
            refreshAfterExamine();
        }
    }

    /**
     * Refreshes the totals and the detail tab after the list changes. The rebuild runs before the
     * list refresh and the auto submit check.
     */
    private void refreshAfterExamine() {
        updateTotalNum();
        selectTab(0);
        rebuildDetailIndexes();
        refreshAfterDetailChange(null);
    }

    /**
     * Ignoring the exception trades also closes this screen.
     */
    @Subscribe
    public void onIgnoreExceptionTradeEvent(IgnoreExceptionTradeEvent data) {
        finish();
        EventBus.getDefault().post(new ScanStopEvent());
    }

    private void removeDetail(ExamineDetail detail) {
        if (null != examineDetails) {
            examineDetails.remove(detail);
        }
    }

    /**
     * A row tap opens serial input, the batch page or the count dialog, in that priority. The
     * dialog limits input to between 0 and the detail total.
     */
    @Subscribe
    public void onEditExamineSkuNumEvent(EditExamineSkuNumEvent event) {
        ExamineDetail data = event.getExamineDetail();
        if (enableSn && snInputStep && data.getEnableSn()) {
            openSnInputPage(data);
        } else if (enableStandardProduceBatch && data.getEnableProduceBatchSn() && verifyProduceBatchByBarCode) {
            openProduceBatchPage(data);
        } else if (allowEditCheckSize) {
            editingConsumableNum = false;
            skuNumDialog.setLimit(0,
                    NumberUtil.toInt(data.getTotalNum()),
                    getString(2131757038) + data.getTotalNum());
            skuNumDialog.showSku(null, data.getExamineNum(), data);
        }
    }

    /**
     * Opens locator lookup for one item sent from a list row. A zero quantity or a missing trade
     * is ignored.
     */
    @Subscribe
    public void onGetTradeDetailLocEvent(GetTradeDetailLocEvent event) {
        String num = event.getTotalNum();
        if (NumberUtil.toInt(num) == 0) {
            return;
        }
        if (null == trade) {
            return;
        }
        int type = event.getType();
        String skuId = event.getSkuId();
        String boxRuleId = event.getBoxRuleId();
        List<ExamineDetail> details = new ArrayList<>();
        ExamineDetail detail = new ExamineDetail();
        detail.setType(type);
        if (LocInvType.BOX.key == type) {
            detail.setBoxRuleId(boxRuleId);
        } else {
            detail.setSkuId(skuId);
        }
        detail.setTotalNum(num);
        details.add(detail);
        TradeDetailLocActivity.start(this, trade.getTradeNo(), PickType.TRADE.key,
            details);
    }

    /**
     * Batch page result: the live detail takes the returned examine count and batch list, the
     * video records are replayed, and the detail moves up as current before the list refreshes.
     */
    @Subscribe
    public void onSubmitExamineProduceBatchListEvent(ExamineDetailEvent data) {
        ExamineDetail detail = data.getExamineDetail();
        if (enableStandardProduceBatch && detail.getEnableProduceBatchSn()) {
            int type = detail.getType();
            String detailId = null;
            if (LocInvType.SKU.key == type) {
                detailId = detail.getSkuId();
            } else if (LocInvType.BOX.key == type) {
                detailId = detail.getBoxRuleId();
            }
            if (StringUtils.isEmpty(detailId)) {
                return;
            }
            if (null == detailMapBySku || detailMapBySku.size() == 0) {
                return;
            }
            ExamineDetail originDetail = detailMapBySku.get(detailId);
            if (null == originDetail) {
                return;
            }
            originDetail.setExamineNum(detail.getExamineNum());
            originDetail.setProduceBatchList(detail.getProduceBatchList());
            reportVideoDetailRecords(data.getVideoRecords());
            updateCurrentDetail(originDetail, false);
            refreshAfterDetailChange(originDetail);
        }
    }

    /**
     * A request from a list row to open the batch page. It applies only to batch-verified details.
     */
    @Subscribe
    public void onExamineProduceBatchEvent(ExamineProduceBatchEvent data) {
        ExamineDetail detail = data.getExamineDetail();
        if (enableStandardProduceBatch && detail.getEnableProduceBatchSn() && verifyProduceBatchByBarCode) {
            openProduceBatchPage(detail);
        }
    }

    /**
     * Opens the batch page with the trade, owner policy, detail and batch list, plus progress
     * counts per covered sku and the box rule content for box details.
     */
    private void openProduceBatchPage(ExamineDetail detail) {
        if (null == detail) {
            return;
        }
        Map<String, Map<String, Integer>> countMap = new HashMap<>();
        List<BoxRuleDetail> boxRuleDetailList = null;
        if (LocInvType.SKU.key == detail.getType()) {
            String skuId = detail.getSkuId();
            countMap.put(skuId, skuNumCountMap.get(skuId));
        } else if (LocInvType.BOX.key == detail.getType()) {
            String ruleId = detail.getBoxRuleId();
            boxRuleDetailList = boxRuleDetailMap.get(ruleId);
            if (boxRuleDetailList != null && boxRuleDetailList.size() > 0) {
                for (BoxRuleDetail ruleDetail : boxRuleDetailList) {
                    String goodsId = ruleDetail.getGoodsId();
                    String skuId = ruleDetail.getSkuId();
                    if (StringUtils.isEmpty(goodsId)
                            || StringUtils.isEmpty(skuId)) {
                        continue;
                    }
                    countMap.put(skuId, skuNumCountMap.get(skuId));
                }
            }
        }
        ExamineProduceBatchActivity.startWithData(ExamineActivity.this, trade.getTradeNo(),
            ownerPolicy, detail,
            detail.getProduceBatchList(), ExamineType.BARCODE.key, false, true, allowEditCheckSize, countMap, boxRuleDetailList);
    }

    /**
     * Central count update. It sets the new count and adds the difference to the progress counts
     * (rule quantity times difference per contained sku for boxes). It keeps serialNumberMap in
     * step with the detail's serials, then reorders and refreshes, which may auto submit. For
     * example, 2 to 5 on a box of 6 adds 18.
     */
    private void updateExamineNum(String detailId, String updateNum) {
        // Switches to the detail tab so the change is visible.
        selectTab(0);
        if (null == serialNumberMap) {
            serialNumberMap = new HashMap<>();
        }
        ExamineDetail targetDetail = StringUtils.isNotEmpty(detailId) && null != detailMapBySku
                ? detailMapBySku.get(detailId)
                : null;
        if (null == targetDetail) {
            return;
        }
        int diffNum = NumberUtil.toInt(updateNum) - NumberUtil.toInt(targetDetail.getExamineNum());
        targetDetail.setExamineNum(updateNum);
        if (LocInvType.BOX.key == targetDetail.getType()) {
            List<BoxRuleDetail> countList = null;
            if (boxRuleDetailMap.size() > 0) {
                countList = boxRuleDetailMap.get(detailId);
            }
            if (null != countList && countList.size() > 0) {
                for (BoxRuleDetail ruleDetail : countList) {
                    String skuId = ruleDetail.getSkuId();
                    if (StringUtils.isEmpty(skuId)) {
                        continue;
                    }
                    addCurrentNum(skuId, NumberUtil.toInt(ruleDetail.getNum()) * diffNum);
                }
            }
        } else {
            addCurrentNum(detailId, diffNum);
        }
        // 商品为0 移除商品缓存的sn
        if (NumberUtil.toInt(updateNum) <= 0) {
            // A zero count also clears the illegal flag.
            targetDetail.setIsIllegal(false);
            serialNumberMap.remove(detailId);
        } else if (enableSn && snInputStep && targetDetail.getEnableSn()) {
            // Serials are mirrored by code in list order. One illegal serial flags the whole
            // detail.
            List<SerialNumber> numbers = targetDetail.getSnList();
            Map<String, SerialNumber> snMap = new LinkedHashMap<>();
            boolean containsIllegal = false;
            if (null != numbers && numbers.size() > 0) {
                for (SerialNumber number : numbers) {
                    if (containsIllegal || number.getIsSnIllegal()) {
                        containsIllegal = true;
                    }
                    snMap.put(number.getSn(), number);
                }
            }
            targetDetail.setIsIllegal(containsIllegal);
            serialNumberMap.put(detailId, snMap);
        }
        updateCurrentDetail(targetDetail, false);
        refreshAfterDetailChange(targetDetail);
    }

    /**
     * Serial page result: the detail's serials are replaced by the returned list, the count is set
     * to the page's count, and the video records are replayed.
     */
    @Subscribe
    public void onSubmitSerialNumberListEvent(SubmitSerialNumberListEvent event) {
        ExamineDetail detail = (ExamineDetail) event.getSku();
        if (enableSn && snInputStep && null != detail && detail.getEnableSn()) {
            List<SerialNumber> data = event.getSerialNumbers();
            int totalNum = event.getCount();
            int type = detail.getType();
            String detailId = null;
            if (LocInvType.SKU.key == type) {
                detailId = detail.getSkuId();
            } else if (LocInvType.BOX.key == type) {
                detailId = detail.getBoxRuleId();
            }
            if (StringUtils.isEmpty(detailId)) {
                return;
            }
            if (null == detailMapBySku || detailMapBySku.size() == 0) {
                return;
            }
            ExamineDetail originDetail = detailMapBySku.get(detailId);
            if (null == originDetail) {
                return;
            }
            originDetail.setSnList(data);
            updateExamineNum(detailId, String.valueOf(totalNum));
            reportVideoDetailRecords(event.getVideoRecords());
        }
    }

    /**
     * Submits the trade. The WLN monitor must validate first. Consumables are included unless
     * matching is disabled. The current video record is ended, then the WDZ locator and record and
     * the WLN record are attached to the request.
     */
    private void submitTradeRequest() {
        if (null == trade) {
            return;
        }
        VideoMonitor monitor = this.videoMonitorManager.getMonitor(VideoMonitorType.WLN.type);
        if (monitor instanceof WlnVideoMonitor && !((WlnVideoMonitor) monitor).validateBeforeSubmit()) {
            return;
        }

        showLoading();
        List<String> tradeIds = new ArrayList<>();
        tradeIds.add(trade.getTradeId());
        Map<String, List<Consumable>> recommendMap = new HashMap<>();
        Map<String, List<Consumable>> actualMap = new HashMap<>();
        if (ConsumableMatchType.DISABLED.key != consumableMatchMode) {
            recommendMap.put(trade.getTradeId(), recommendConsumables);
            actualMap.put(trade.getTradeId(), actualConsumables);
        }
        videoMonitorManager.endRecord(trade.getTradeId());
        Locator wdzLocator = videoMonitorManager
            .getLocator(VideoMonitorType.WDZ.type);
        BaseVideoBizRecord wdzRecord = this.videoMonitorManager
            .getRecord(VideoMonitorType.WDZ.type, trade.getTradeId());
        List<WDZVideoBizRecord> wdzVideoList = null;
        if (wdzRecord instanceof WDZVideoBizRecord) {
            wdzVideoList = new ArrayList<>();
            wdzVideoList.add((WDZVideoBizRecord) wdzRecord);
        }
        BaseVideoBizRecord wlnRecord = this.videoMonitorManager
            .getRecord(VideoMonitorType.WLN.type, trade.getTradeId());
        List<WLNVideoBizRecord> wlnVideoList = null;
        if (wlnRecord instanceof WLNVideoBizRecord) {
            wlnVideoList = new ArrayList<>();
            wlnVideoList.add((WLNVideoBizRecord) wlnRecord);
        }
        tradeService.submitTradeWithLocator(tradeIds,
            TradeStatus.EXAMINE.key,
            this.incompleteSubmit,
            TradeCommitLog.PDA_BARCODE_CHECK.viewName,
            PerformanceCountType.TRADE_ORDER_COUNT.key,
            wdzLocator,
            wdzVideoList,
            VideoMonitorRecordType.PDA_OUT_BARCODE_EXAMINE.type,
            wlnVideoList,
            recommendMap,
            actualMap, new ResponseCallback<SubmitTradeResponse>(this) {
                @Override
                public void onSuccess(SubmitTradeResponse data) {
                    handleSubmitResult(data.getExceptionTradeList());
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    showSubmitError(errMsg);
                }
            });
    }

    /**
     * Blocks submission only in actual matching with forced consumable input and no actual
     * consumable recorded.
     */
    private boolean checkConsumableSubmitReady() {
        if (ConsumableMatchType.ACTUAL.key != consumableMatchMode) {
            return true;
        }
        if (!forceInputConsumable) {
            return true;
        }
        return !(null == actualConsumables || actualConsumables.size() <= 0);
    }

    @Subscribe
    public void onEditConsumableNumEvent(EditConsumableNumEvent wrapper) {
        // Ignored unless this screen is on top, so edit events raised while another screen is in
        // front are dropped.
        if (!(AppManager.getInstance().
                getTopActivity() instanceof ExamineActivity)) {
            return;
        }
        if (ConsumableMatchType.ACTUAL.key != consumableMatchMode) {
            return;
        }
        editingConsumableNum = true;
        Consumable consumable = wrapper.getConsumable();
        skuNumDialog.setLimit(0, null, getString(2131757134));
        skuNumDialog.showSku(null, consumable.getNum(), consumable);
    }

    @Subscribe
    public void onDeleteConsumableEvent(DeleteConsumableEvent holder) {
        if (!(AppManager.getInstance().getTopActivity() instanceof
                ExamineActivity)) {
            return;
        }
        if (ConsumableMatchType.ACTUAL.key != consumableMatchMode) {
            return;
        }
        // Deletion works only from the actual tab. It is recorded as a negative count, so 3 gives
        // -3.
        if (2 != currentTab) {
            return;
        }
        Consumable consumable = holder.getConsumable();
        if (null == consumable) {
            return;
        }
        if (null != actualConsumables) {
            actualConsumables.remove(consumable);
        }
        if (null != actualConsumableMap) {
            actualConsumableMap.remove(consumable.getSkuId());
        }
        recordSkuOperation(consumable.getGoodsId(), consumable.getSkuId(), null, null,
            -NumberUtil.toInt(consumable.getNum()));
        refreshActualConsumableFragment();
    }

    /**
     * Colours the tab headers, shows the active underline and moves the pager. Selecting the
     * current tab again does nothing.
     */
    private void selectTab(int tab) {
        if (currentTab == tab) {
            return;
        }
        int normal = getResources().getColor(2131099711);
        int highlight = getResources().getColor(2131099719);
        mTvRecommend.setTextColor(tab == 1 ? highlight : normal);
        mTvActual.setTextColor(tab == 2 ? highlight : normal);
        mTvDetail.setTextColor(tab == 0 ? highlight : normal);
        mViewRecommendHighlight.setVisibility(tab == 1 ? View.VISIBLE : View.INVISIBLE);
        mViewActualHighlight.setVisibility(tab == 2 ? View.VISIBLE : View.INVISIBLE);
        mViewDetailHighlight.setVisibility(tab == 0 ? View.VISIBLE : View.INVISIBLE);
        currentTab = tab;
        if (null != mVpDetail) {
            int index;
            if (tab == 0) {
                index = 0;
            } else if (tab == 1) {
                index = 1;
            } else if (tab == 2) {
                index = 2;
            } else {
                index = -1;
            }
            mVpDetail.setCurrentItem(index);
        }

    }

    private boolean isSerialInputPending() {
        return serialInputPending;
    }

    private void markSerialInputPending() {
        serialInputPending = true;
    }

    /**
     * Flags the serials the server rejected, and their details. The list scrolls to the first
     * flagged detail in list order, then the detail tab and the lack button are refreshed.
     */
    private void markIllegalSerials(List<IllegalSerialNumber> illegalList) {
        if (!enableSn || !snInputStep || null == illegalList || illegalList.size() == 0) {
            return;
        }
        int position = -1;
        for (IllegalSerialNumber illegal : illegalList) {
            ExamineDetail detail = detailMapBySku.get(illegal.getSkuId());
            List<String> snCodes = illegal.getSnList();
            List<SerialNumber> snList = detail != null ? detail.getSnList() : null;
            if (null == snList || snList.size() == 0) {
                continue;
            }
            for (String snCode : snCodes) {
                int index = snList.indexOf(new SerialNumber(snCode));
                SerialNumber number = index != -1 ? snList.get(index) : null;
                if (null == number) {
                    continue;
                }
                number.setIsSnIllegal(true);
                detail.setIsIllegal(true);
                if (position == -1) {
                    position = examineDetails.indexOf(detail);
                }
            }
        }
        if (position != -1) {
            if (null != detailListFragment) {
                detailListFragment.setDetails(examineDetails);
                detailListFragment.scrollToPosition(position);
            }
        }
        selectTab(0);
        refreshLackButton();
    }

    /**
     * Refreshes the list with the changed detail highlighted, and the lack button. If no auto
     * submit started under actual matching and everything is examined, scanning switches to
     * consumables and the recommended tab shows.
     */
    private void refreshAfterDetailChange(ExamineDetail currentDetail) {
        if (null != detailListFragment) {
            detailListFragment.setSelectedDetail(currentDetail);
            detailListFragment.setDetails(examineDetails);
        }
        refreshLackButton();
        if (!checkAutoSubmit() && consumableMatchMode == ConsumableMatchType.ACTUAL.key) {
            if (isAllExamined() && !hasIllegalDetail()) {
                scanModeKey = ScanMode.CONSUMABLE.key;
                updateScanModeHint();
                selectTab(1);
            }
        }
    }

    private void updateCurrentDetail(ExamineDetail detail, boolean forceFinish) {
        if (forceFinish) {
            detail.setStatus(DetailStatus.FINISHED.key);
        } else if (null == currentDetail) {
            currentDetail = detail;
            detail.setStatus(DetailStatus.TODO.key);
            examineDetails.remove(detail);
            examineDetails.add(0, detail);
        } else if (!currentDetail.equals(detail)) {
            ExamineDetail cd = currentDetail;
            if (NumberUtil.toInt(cd.getExamineNum()) != NumberUtil.toInt(cd.getTotalNum())) {
                cd.setStatus(DetailStatus.UNFINISHED.key);
            } else {
                cd.setStatus(DetailStatus.FINISHED.key);
            }
            detail.setStatus(DetailStatus.TODO.key);
            currentDetail = detail;
        }
        if (detail.getStatus() == DetailStatus.NONE.key || detail.getStatus() == DetailStatus.UNFINISHED.key) {
            detail.setStatus(DetailStatus.TODO.key);
            examineDetails.remove(detail);
            examineDetails.add(0, detail);
        }
        examineDetails = sortDetailsByStatus(examineDetails);
    }

    private List<ExamineDetail> sortDetailsByStatus(List<ExamineDetail> details) {
        List<ExamineDetail> copy = new ArrayList<>();
        for (ExamineDetail detail : details) {
            int status = detail.getStatus();
            if (status == DetailStatus.TODO.key) {
                copy.add(0, detail);
            } else if (status == DetailStatus.NONE.key) {
                if (copy.size() > 0) {
                    boolean added = false;
                    for (ExamineDetail d : copy) {
                        if (d.getStatus() == DetailStatus.UNFINISHED.key || d.getStatus() == DetailStatus.FINISHED.key) {
                            copy.add(copy.indexOf(d), detail);
                            added = true;
                            break;
                        }
                    }
                    if (!added) {
                        copy.add(detail);
                    }
                } else {
                    copy.add(detail);
                }
            } else if (detail.getStatus() == DetailStatus.UNFINISHED.key) {
                if (copy.size() > 0) {
                    boolean added = false;
                    for (ExamineDetail d : copy) {
                        if (d.getStatus() == DetailStatus.FINISHED.key) {
                            copy.add(copy.indexOf(d), detail);
                            added = true;
                            break;
                        }
                    }
                    if (!added) {
                        copy.add(detail);
                    }
                } else {
                    copy.add(detail);
                }
            } else if (detail.getStatus() == DetailStatus.FINISHED.key) {
                copy.add(detail);
            }
        }
        return copy;
    }

    /**
     * Returns false for no details, so an empty trade never auto-submits or turns the submit text
     * to the completed colour.
     */
    private boolean isAllExamined() {
        if (null == examineDetails || examineDetails.size() == 0) {
            return false;
        }
        for (ExamineDetail detail : examineDetails) {
            int totalNum = NumberUtil.toInt(detail.getTotalNum());
            int examineNum = NumberUtil.toInt(detail.getExamineNum());
            if (totalNum > examineNum) {
                return false;
            }
        }
        return true;
    }

    /**
     * True if any detail holds an illegal serial; this blocks both auto submission and manual
     * submission.
     */
    private boolean hasIllegalDetail() {
        if (null == examineDetails || examineDetails.size() == 0) {
            return false;
        }
        for (ExamineDetail detail : examineDetails) {
            if (detail.getIsIllegal()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds current/total from the progress counts, with missing values as 0. For example, 6 of
     * 12 gives 6/12.
     */
    private String buildBoxProgressText(String skuId) {
        Map<String, Integer> count = StringUtils.isNotEmpty(skuId)
            && null != skuNumCountMap ? skuNumCountMap.get(skuId) : null;
        Integer total = null == count ? null : count.get("total");
        total = null != total ? total : 0;
        Integer current = null == count ? null : count.get("current");
        current = null != current ? current : 0;
        return current + "/" + total;
    }

    /**
     * Positive values get a plus sign. 3 gives +3, -2 gives -2 and 0 gives 0.
     */
    private String formatSignedNum(int addNum) {
        String operationNum = String.valueOf(addNum);
        if (addNum > 0) {
            operationNum = "+" + operationNum;
        }
        return operationNum;
    }

    /**
     * Reports a box step once per contained sku, with the rule quantity times the box count, then
     * stops the operation once. Two boxes of 6 give +12.
     */
    private void reportBoxExamine(String boxRuleId,
                                  ProduceBatch produceBatch,
                                  List<String> snCodeList,
                                  int addNum) {
        String tradeId = null == trade ? null : trade.getTradeId();
        if (StringUtils.isEmpty(tradeId)) {
            return;
        }
        if (StringUtils.isEmpty(boxRuleId)) {
            return;
        }
        List<BoxRuleDetail> boxRules = boxRuleDetailMap.get(boxRuleId);
        if (null == boxRules || boxRules.size() == 0) {
            return;
        }
        for (BoxRuleDetail boxRule : boxRules) {
            String goodsId = boxRule.getGoodsId(),
                skuId = boxRule.getSkuId();
            if (StringUtils.isEmpty(goodsId) || StringUtils.isEmpty(skuId)) {
                continue;
            }
            int skuOpNum = NumberUtil.toInt(boxRule.getNum()) * addNum;
            String bizNum = null == produceBatch ? null : produceBatch.getBatchNo();
            String produceDate = null == produceBatch ? null : produceBatch.getProduceDate();
            String expireDate = null == produceBatch ? null : produceBatch.getExpireDate();
            String sn = joinSnCodes(snCodeList);
            String skuRecords = buildBoxProgressText(skuId);
            String operationNum = formatSignedNum(skuOpNum);
            videoMonitorManager.recordOperation(tradeId, goodsId, skuId, bizNum, produceDate,
                expireDate, sn, skuRecords, operationNum);
        }
        videoMonitorManager.stop();
    }

    /**
     * Same as reportBoxExamine, but begins records without stopping them. It is used for typed box
     * count edits.
     */
    private void reportBoxRuleExamine(String boxRuleId,
                                      ProduceBatch produceBatch,
                                      List<String> snCodeList,
                                      int addNum) {
        String tradeId = null == trade ? null : trade.getTradeId();
        if (StringUtils.isEmpty(tradeId)) {
            return;
        }
        if (StringUtils.isEmpty(boxRuleId)) {
            return;
        }
        List<BoxRuleDetail> boxRules = boxRuleDetailMap.get(boxRuleId);
        if (null == boxRules || boxRules.size() == 0) {
            return;
        }
        for (BoxRuleDetail boxRule : boxRules) {
            String goodsId = boxRule.getGoodsId(),
                skuId = boxRule.getSkuId();
            if (StringUtils.isEmpty(goodsId) || StringUtils.isEmpty(skuId)) {
                continue;
            }
            int skuOpNum = NumberUtil.toInt(boxRule.getNum()) * addNum;
            String bizNum = null == produceBatch ? null : produceBatch.getBatchNo();
            String produceDate = null == produceBatch ? null : produceBatch.getProduceDate();
            String expireDate = null == produceBatch ? null : produceBatch.getExpireDate();
            String sn = joinSnCodes(snCodeList);
            String skuRecords = buildBoxProgressText(skuId);
            String operationNum = formatSignedNum(skuOpNum);
            videoMonitorManager.beginRecordWithTrade(tradeId, goodsId, skuId, bizNum, produceDate,
                expireDate, sn, skuRecords, operationNum, null);
        }
    }

    /**
     * Joins serials with semicolons, or returns null for none.
     */
    private String joinSnCodes(List<String> snCodeList) {
        return null == snCodeList || snCodeList.size() == 0 ? null
            : StringUtils.joinWithSemicolon(snCodeList);
    }

    /**
     * 验货完成时自动提交
     *
     * @return 是否已发起提交
     */
    private boolean checkAutoSubmit() {
        // Submission starts only when everything is examined and no serial is illegal. Without
        // matching it submits directly; with recommendation matching it shows the dialog. Actual
        // matching with single registration also needs one consumable and none auto-copied.
        // Returns true when submission or the dialog started.
        if (isAllExamined() && !hasIllegalDetail()) {
            incompleteSubmit = false;
            if (consumableMatchMode == ConsumableMatchType.DISABLED.key) {
                submitExamine(autoSubmitBarCode);
                return true;
            }
            if (consumableMatchMode == ConsumableMatchType.RECOMMEND.key) {
                selectTab(1);
                submitExamine(false);
                return true;
            }
            if (consumableMatchMode == ConsumableMatchType.ACTUAL.key
                && consumableRegistKind == ConsumableRegistType.SINGLE.key) {
                if (null != actualConsumables && actualConsumables.size() >= 1
                    && !hasIgnoredConsumable) {
                    submitExamine(autoSubmitBarCode);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Manual submit. Illegal serials stop it. An incomplete examination needs force submit enabled
     * and sets incompleteSubmit. Consumables must be ready before submitExamine runs.
     */
    private void trySubmit(boolean skipValidate) {
        if (hasIllegalDetail()) {
            FeedbackUtils.showToastRes(this, 2131757481, Toast.LENGTH_SHORT);
            return;
        }
        if (isAllExamined()) {
            incompleteSubmit = false;
        } else {
            if (forceSubmitExamine) {
                incompleteSubmit = true;
            } else {
                FeedbackUtils.showToastRes(this, 2131757054, Toast.LENGTH_SHORT);
                return;
            }
        }
        if (!checkConsumableSubmitReady()) {
            FeedbackUtils.showToastRes(this, 2131756950, Toast.LENGTH_SHORT);
            return;
        }
        submitExamine(skipValidate);
    }

    /**
     * The WLN monitor must validate first. With skipValidate, serials go first and the trade
     * follows; otherwise the confirmation dialog shows, with the incomplete message when
     * incompleteSubmit is set.
     */
    private void submitExamine(boolean skipValidate) {
        VideoMonitor monitor = this.videoMonitorManager.getMonitor(VideoMonitorType.WLN.type);
        if (monitor instanceof WlnVideoMonitor) {
            if (!((WlnVideoMonitor) monitor)
                .validateBeforeSubmit()) {
                return;
            }
        }
        if (skipValidate) {
            if (enableSn && snInputStep) {
                if (null != serialNumberMap && serialNumberMap.size() > 0) {
                    submitSnList();
                    return;
                }
            }
            submitTradeRequest();
        } else {
            submitAlertDialog.setMessageRes(incompleteSubmit ? 2131755232 : 2131755274);
            submitAlertDialog.show();
        }
    }

    /**
     * First load step: exception orders for this trade at the examine step. If any exist the
     * exception page opens; otherwise the details load.
     */
    private void loadExceptionTrades() {
        if (null == trade) {
            return;
        }
        showLoading();
        String tradeNo = trade.getTradeNo();
        tradeService.loadExceptionTradeListByFlags(tradeNo,
            TradeStatus.EXAMINE.key,
            false,
            false,
            new ResponseCallback<GetExceptionTradeListResponse>(this) {
            @Override
            public void onSuccess(GetExceptionTradeListResponse data) {
                handleExceptionTrades(data.getExceptionTradeList());
            }

            @Override
            public void onError(int errCode, String errMsg) {
                retryLoadDetails(errMsg);
            }
        });
    }

    private void handleExceptionTrades(List<ExceptionTrade> exceptionTradeList) {
        dismissLoading();
        // Existing exception orders must be handled first, so the details are not loaded in that
        // case.
        if (null != exceptionTradeList && exceptionTradeList.size() > 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            openExceptionTradePage(exceptionTradeList);
        } else {
            loadExamineDetails();
        }
    }

    /**
     * Opens the exception page for the examine step, attaching the WLN video records of the
     * exception trades.
     */
    private void openExceptionTradePage(List<ExceptionTrade> result) {
        if (null == result || result.size() == 0) {
            return;
        }
        List<WLNVideoBizRecord> videoBizRecords = null;
        for (ExceptionTrade trade : result) {
            BaseVideoBizRecord record = videoMonitorManager.getRecord(VideoMonitorType.WLN.type,
                trade
                    .getTradeId());
            if (record instanceof WLNVideoBizRecord) {
                videoBizRecords = new ArrayList<>();
                videoBizRecords.add((WLNVideoBizRecord) record);
            }
        }
        ExceptionTradeActivity.startWithVideo(this, TradeStatus.EXAMINE.key, result,
            true,
            VideoMonitorViewName.PDA_BARCODE_CHECK.key, VideoMonitorRecordType
                .PDA_OUT_BARCODE_EXAMINE.type, videoBizRecords);
    }

    /**
     * Finishing the lack report closes this screen.
     */
    @Subscribe
    public void onFinishExamineLackReportEvent(FinishExamineLackReportEvent event) {
        finish();
        EventBus.getDefault().post(new ScanStopEvent());
    }
}
