/*
 * Runs a single-item stock move on a handheld screen: the user picks a source locator, enters a
 * product, box, code-set or SKU code to load that locator's inventory, then sets a target locator
 * and submits one move detail. filter() routes each keyword by scanInputMode, which switches from
 * product lookup to target-locator entry once an inventory is bound as jobDetail. Remote lookups
 * answer through callbacks that end the loading state, bind the detail, fetch guided target
 * locators and refresh the target. Submitting validates, may ask for confirmation, sends a deep
 * copy of jobDetail, then resets the item but keeps the source locator.
 */
package com.valrabex.wms.android.module.biz.job;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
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

import com.google.android.material.appbar.AppBarLayout;
import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event3.ToggleGuideModeEvent;
import com.valrabex.wms.android.event3.SelectInvListEvent;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.common.TradeCommitLog;
import com.valrabex.wms.android.model.company.Company;
import com.valrabex.wms.android.model.goods.BoxRuleDetail;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.GetBoxRuleDetailListResponse;
import com.valrabex.wms.android.model.goods.PictureViewExtData;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.GetLocInvListResponse;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.job.ExceptionJob;
import com.valrabex.wms.android.model.job.FastMoveOperateMode;
import com.valrabex.wms.android.model.job.GetGuideResultListResponse;
import com.valrabex.wms.android.model.job.GuideResult;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.job.JobType;
import com.valrabex.wms.android.model.job.MoveOffMode;
import com.valrabex.wms.android.model.job.MoveOnVerifyMode;
import com.valrabex.wms.android.model.job.SubmitJobResponse;
import com.valrabex.wms.android.model.storage.GetCodeSetRuleListResponse;
import com.valrabex.wms.android.model.storage.GetLocatorResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.sys.LocatorBoxMode;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.inv.BoxRuleDetailActivity;
import com.valrabex.wms.android.module.biz.inv.SameSpuLocActivity;
import com.valrabex.wms.android.module.biz.storage.LocatorSelectorActivity;
import com.valrabex.wms.android.module.input.analysis.codeset.CodeSetAnalysisResult;
import com.valrabex.wms.android.module.input.analysis.codeset.CodeSetAnalyzer;
import com.valrabex.wms.android.module.input.analysis.codeset.CodeSetField;
import com.valrabex.wms.android.module.input.analysis.codeset.CodeSetFieldType;
import com.valrabex.wms.android.module.input.analysis.codeset.CodeSetRule;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.BoxRuleService;
import com.valrabex.wms.android.service2.BoxRuleServiceImpl;
import com.valrabex.wms.android.service2.CodeSetRuleService;
import com.valrabex.wms.android.service2.CodeSetRuleServiceImpl;
import com.valrabex.wms.android.service2.JobService;
import com.valrabex.wms.android.service2.JobServiceImpl;
import com.valrabex.wms.android.service2.LocInvApiImpl;
import com.valrabex.wms.android.service2.LocInvQueryApi;
import com.valrabex.wms.android.service2.LocatorApi;
import com.valrabex.wms.android.service2.LocatorApiImpl;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.scan.content.ScanContentBuilder;
import com.valrabex.wms.android.widget.ExecutableEditText;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every handler works on the fields below, and each remote call pairs showLoading with a
 * dismissLoading in its callbacks. While loading shows, the submit layout is not clickable, so a
 * callback path that never dismisses also blocks the hardware submit key.
 */
public class FastMoveActivity extends BaseActivity {

    @BindView(2131296657)
    AppBarLayout mLayoutConfig;

    @BindView(2131296698)
    View mLayoutExpand;

    @BindView(2131296655)
    View mLayoutCollapse;

    /**
     * Row holding the goods card. It is hidden while no detail is bound, and the touch listener
     * scrolls it sideways to reveal mLayoutOperate.
     */
    @BindView(2131296738)
    View mLayoutItem;

    @BindView(2131297257)
    Toolbar mToolbar;

    @BindView(2131296744)
    View mLayoutLeft;

    @BindView(2131296548)
    ImageView mIvLeft;

    @BindView(2131297879)
    TextView mTvTitle;

    @BindView(2131296861)
    View mLayoutRight;

    /**
     * Submit label, coloured white when isMoveReady() holds and grey otherwise; updateSubmitColor
     * keeps it in step.
     */
    @BindView(2131297797)
    TextView mTvRight;

    @BindView(2131296703)
    View mLayoutExtraConfig;

    @BindView(2131297851)
    TextView mTvSourceLocator;

    @BindView(2131297685)
    TextView mTvMoveOffMode;

    @BindView(2131297688)
    TextView mTvMoveOnVerifyMode;

    @BindView(2131297908)
    TextView mTvUseMode;

    @BindView(2131297681)
    TextView mTvMode;

    /**
     * One input serves two purposes: product, box, SKU or code-set lookups while scanInputMode is
     * true, and target locator codes once a detail is bound.
     */
    @BindView(2131296399)
    ExecutableEditText mEtKeywords;

    /**
     * Rendered by goodsCardRenderer from jobDetail. setOperatorNum and refreshTargetLocator also
     * write the current quantity and target locator code into it.
     */
    @BindView(2131296713)
    GoodsCardView mLayoutGoodsCard;

    @BindView(2131297708)
    TextView mTvOperateMode;

    /**
     * The layout width of this view is the full sideways scroll distance used when the item row
     * snaps open.
     */
    @BindView(2131296785)
    View mLayoutOperate;

    @BindView(2131297800)
    TextView mTvSameSpu;

    /**
     * Lists guide results grouped under mode headers; it is hidden when guideResults is null or
     * empty.
     */
    @BindView(2131297103)
    RecyclerView mRvGuideResultList;

    private Company company;
    private boolean enableBatchSn;
    private boolean enableStandardProduceBatchSn;
    private boolean enableDefectiveInventory;
    private boolean enableOpenBasicMultiUnit;
    /**
     * When this equals STORAGE_INV and moveOffMode is SINGLE_NUM, scanned barcodes are first tried
     * as box rule codes before a plain inventory lookup.
     */
    private int locatorBoxMode;
    /**
     * Changes which quantity counts as movable. When set, totalNum and actualNum are used;
     * otherwise the frozen count is used if positive, else the available count.
     */
    private boolean enableMoveLockedInv;
    private boolean enableCodeSet;
    /**
     * Loaded once at start; the analyzer is built only from a non-empty list while code sets are
     * enabled, and code-set input ends quietly while codeSetAnalyzer is null.
     */
    private List<CodeSetRule> codeSetRules;
    private CodeSetAnalyzer codeSetAnalyzer;
    private GoodsCardRenderer goodsCardRenderer;
    private LocatorApi locatorApi;
    private LocInvQueryApi locInvQueryApi;
    private JobService jobService;
    private BoxRuleService boxRuleService;
    private CodeSetRuleService codeSetRuleService;
    /**
     * The dialogs are created in initListeners, and the setup methods and click handlers call
     * them, so they must exist before onViewReady runs.
     */
    private SkuNumEditDialog skuNumEditDialog;
    private ChooseConditionDialog queryModeDialog;
    private ChooseConditionDialog moveOffModeDialog;
    private ChooseConditionDialog moveOnVerifyDialog;
    private ChooseConditionDialog locatorUseModeDialog;
    private ChooseConditionDialog operateModeDialog;
    private CustomAlertDialog sourceChangeDialog;
    private CustomAlertDialog targetChangeDialog;
    private CustomAlertDialog exitDialog;
    private CustomAlertDialog submitConfirmDialog;
    private CustomAlertDialog overNumDialog;

    private boolean extraConfigExpanded = false;
    private int scanMode = ScanMode.BAR_CODE.key;
    private int moveOffMode = MoveOffMode.SINGLE_NUM.key;
    private int moveOnVerifyMode = MoveOnVerifyMode.SUBMIT_IMMEDIATELY.key;
    /**
     * Null means no guide lookup is made for a bound detail; loadGuideResults unboxes this value
     * and is only reached when it is non-null.
     */
    private Integer locatorUseMode = null;
    private int operateMode = FastMoveOperateMode.NORMAL.key;
    private Locator sourceLocator;
    private Locator targetLocator;
    /**
     * Pending locators hold a choice waiting for a confirmation dialog; the confirm handler moves
     * the pending value into sourceLocator or targetLocator.
     */
    private Locator pendingSourceLocator;
    private Locator pendingTargetLocator;
    /**
     * The trimmed, lower-cased text of the last product lookup; it is null after a manual
     * inventory selection.
     */
    private String lastKeyword;
    /**
     * The single move being prepared. It is null while the screen expects a product scan and set
     * by bindJobDetail once an inventory passes the quantity check.
     */
    private JobDetail jobDetail;
    private LocInv selectedLocInv;
    /**
     * Identity of the bound item, used to reject a rescan of the same SKU or box while a detail is
     * bound. bindJobDetail fills the SKU pair or the box code, never both.
     */
    private String goodsCode;
    private String skuCode;
    private String lastBoxCode;
    /**
     * The last target code entered. Repeating it is ignored, and checkTargetLocator uses it to ask
     * whether the new target came from the guide list.
     */
    private String lastLocatorInput;

    /**
     * Raw guide results as returned; entry 0 becomes the default target in NORMAL operate mode.
     */
    private List<GuideResult> guideResults;
    /**
     * Keys are lower-cased locator codes. The keywords from filter() are lower-cased too, so typed
     * codes match without regard to case.
     */
    private Map<String, Locator> locatorsByCode;
    /**
     * Flat list shown by the adapter. Each mode group starts with a synthetic header entry, and a
     * collapsed group has only its header here.
     */
    private List<GuideResult> displayResults;
    /**
     * Members of each mode group, excluding headers, used to remove or re-insert a group when its
     * header is toggled.
     */
    private SparseArray<List<GuideResult>> guideResultsByMode;
    private GuideResultListAdapter guideResultAdapter;
    /**
     * Decides whether the next ChangeLocatorEvent sets the source or the target. It is true after
     * opening the locator selector and false after opening the same-SPU screen.
     */
    private boolean choosingSource = true;
    /**
     * True while keywords are product lookups, false while they are target locator codes;
     * switchScanInput is the only place it changes.
     */
    private boolean scanInputMode = true;
    /**
     * Required by isMoveReady and, in VERIFY_LOCATOR mode, by validateMove. It is cleared on
     * return to product input and set when a target is confirmed or entered.
     */
    private boolean locatorVerified = false;

    /**
     * Rule ids of box rules already split into this session; a rule already listed is rejected on
     * a later scan.
     */
    private List<String> ruleIds;

    /**
     * The flags bring an existing instance of this screen to the top instead of stacking a second
     * one.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FastMoveActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * 校验是否可移动
     */
    private boolean isMoveReady() {
        // The silent counterpart of validateMove, used for the submit colour and for auto-submit.
        // Unlike validateMove it always needs locatorVerified, skips the over-total check, and
        // accepts a zero count when locked inventory may be moved.
        return jobDetail != null
                && (enableMoveLockedInv || NumberUtil.toInt(jobDetail.getCurrentNum()) > 0)
                && sourceLocator != null
                && StringUtils.isNotEmpty(sourceLocator.getLocatorId())
                && targetLocator != null
                && StringUtils.isNotEmpty(targetLocator.getLocatorId())
                && !sourceLocator.getLocatorId().equalsIgnoreCase(targetLocator.getLocatorId())
                && locatorVerified;
    }

    /**
     * 处理切换移动单移动输入的选择逻辑
     */
    private void onMoveOnVerifyModeChosen(String value) {
        // Only the stored mode changes here; locatorVerified is recomputed the next time
        // switchScanInput(false) or rebuildGuideResults runs.
        moveOnVerifyMode = MoveOnVerifyMode.getKeyByValue(this, value);
        sessionStore.saveFastMoveOnMode(moveOnVerifyMode);
        refreshMoveOnVerifyModeText();
    }

    private void onMoveOffModeChosen(String value) {
        // The saved mode also decides, in buildJobDetail, whether currentNum starts from the
        // scanned count (SINGLE_NUM) or the whole movable total.
        moveOffMode = MoveOffMode.getKeyByValue(this, value);
        sessionStore.saveFastMoveOffMode(moveOffMode);
        refreshMoveOffModeText();
    }

    private void onScanModeChosen(String value) {
        // switchScanInput(true) rebuilds the input hint for the new mode and clears
        // locatorVerified.
        scanMode = ScanMode.getKeyByValue(this, value);
        sessionStore.saveFastMoveSkuQueryMode(scanMode);
        switchScanInput(true);
    }

    /**
     * With a detail already bound, the guide list is fetched again at once so the suggested target
     * follows the new use mode.
     */
    private void onLocatorUseModeChosen(String value) {
        locatorUseMode = LocatorUseMode.getKeyByValue(this, value);
        sessionStore.saveFastMoveLocatorUseMode(locatorUseMode);
        refreshUseModeText();
        if (jobDetail != null && locatorUseMode != null) {
            loadGuideResults();
        }
    }

    private void onOperateModeChosen(String value) {
        // The operate mode only affects later target handling: outside NORMAL, resetItem and
        // rebuildGuideResults keep the current target locator.
        operateMode = FastMoveOperateMode.getKeyByValue(this, value);
        sessionStore.saveFastMoveOperateMode(operateMode);
        refreshOperateModeText();
    }

    /**
     * 初始化商品卡片渲染器
     */
    private void initGoodsCardRenderer() {
        // A click opens the quantity editor capped at the movable amount; a long click opens the
        // picture view for a SKU or the box rule detail for a box. Clicks before a detail is bound
        // do nothing.
        goodsCardRenderer = new GoodsCardRenderer(this, new SkuActionListener() {

            @Override
            public void onSkuClick(View v, Sku sku) {
                if (jobDetail == null) {
                    return;
                }

                //设置输入框限制
                if (enableMoveLockedInv) {//启用移动冻结库存
                    // With locked inventory allowed, the cap is the full actual stock; otherwise
                    // it is the real balance, and the balance value is added to the hint text.
                    skuNumEditDialog.setLimit(0, NumberUtil.toInt(jobDetail.getActualNum()),
                            getString(R.string.hint_over_actual_num));
                } else {
                    skuNumEditDialog.setLimit(0, NumberUtil.toInt(jobDetail.getRealBalanceNum()),
                            getString(R.string.hint_over_balance_num) + jobDetail.getRealBalanceNum());
                }

                // The dialog shows the source locator code and starts from the current count of
                // the bound detail.
                skuNumEditDialog.showSku(jobDetail.getSourceLocatorCode(), jobDetail.getCurrentNum(), jobDetail);
            }

            @Override
            public void onSkuLongClick(View v, Sku sku) {
                if (jobDetail != null && LocInvType.SKU.key == jobDetail.getType()) {
                    PictureViewExtData extData = new PictureViewExtData();
                    extData.setLocatorCode(jobDetail.getSourceLocatorCode());

                    PictureViewWithFastJumpActivity.startWithData(FastMoveActivity.this,
                            jobDetail, extData, null, Collections.singletonList(ModuleType.LOC_BOX.name()));
                } else if (jobDetail != null && LocInvType.BOX.key == jobDetail.getType()) {
                    // A detail without a box type opens the rule detail as UNIQUE.
                    BoxRuleDetailActivity.start(FastMoveActivity.this,
                            (null != jobDetail.getBoxType() ? jobDetail.getBoxType() : BoxType.UNIQUE.key),
                            jobDetail.getBoxRuleId(),
                            jobDetail.getBoxCode(),
                            jobDetail.getBoxSpec(),
                            jobDetail.getSkuTypeNum(),
                            jobDetail.getSkuNum(),
                            jobDetail.getBoxTime(),
                            jobDetail.getBoxer());
                }
            }

            @Override
            public void onSkuSelect(View v, Sku sku) {
            }

            @Override
            public void onSkuEdit(View v, Sku sku) {
            }

            @Override
            public void onSkuDelete(View v, Sku sku) {
            }
        });
    }

    /**
     * 调整商品数量
     */
    private void onSkuNumConfirmed(String creatorId, String num, BaseModel source) {
        // Only num is used; the edited value goes through setOperatorNum, which also recolours the
        // submit label.
        skuNumEditDialog.dismiss();
        setOperatorNum(num);
    }

    private void onOverNumCancel(View v) {
        overNumDialog.dismiss();
    }

    /**
     * Confirming the over-quantity warning submits at once, skipping the submit confirmation
     * dialog.
     */
    private void onOverNumConfirmed(View v) {
        overNumDialog.dismiss();
        submitMove();
    }

    private void updateSubmitColor() {
        if (isMoveReady()) {
            mTvRight.setTextColor(getResources().getColor(R.color.white));
        } else {
            mTvRight.setTextColor(getResources().getColor(R.color.c5_4));
        }
    }

    private void refreshMoveOffModeText() {
        mTvMoveOffMode.setText(MoveOffMode.getValueByKey(this, moveOffMode));
    }

    private void refreshMoveOnVerifyModeText() {
        mTvMoveOnVerifyMode.setText(MoveOnVerifyMode.getValueByKey(this, moveOnVerifyMode));
    }

    private void refreshUseModeText() {
        // A null use mode shows the "all" label, which matches entry 0 in
        // setupLocatorUseModeOptions.
        mTvUseMode.setText(null != locatorUseMode ?
                LocatorUseMode.getValueByKey(this, locatorUseMode) : getString(R.string.label_all));
    }

    private void refreshOperateModeText() {
        mTvOperateMode.setText(FastMoveOperateMode.getValueByKey(this, operateMode));
    }

    @OnTouch
    public boolean hideKeyboard(View v) {
        // Posting delays hiding until the current touch is handled, and returning false lets the
        // touch still reach the view.
        v.post(this::hideKeywordKeyboard);
        return false;
    }

    private void hideKeywordKeyboard() {
        hideSoftInputFrom(mEtKeywords);
    }

    @OnClick
    public void back() {
        // Goes through onBackPressed, so the toolbar back button also asks for confirmation before
        // leaving.
        onBackPressed();
    }

    @OnClick
    public void changeQueryMode() {
        hideKeyboard(mEtKeywords);
        // The query mode picker only opens while product input is active; while target locators
        // are expected the tap only hides the keyboard.
        if (scanInputMode) {
            queryModeDialog.show();
        }
    }

    @OnClick
    public void chooseLocatorUseMode() {
        locatorUseModeDialog.show();
    }

    @OnClick
    public void chooseMoveOffMode() {
        hideKeyboard(mEtKeywords);
        moveOffModeDialog.show();
    }

    @OnClick
    public void chooseMoveOnVerifyMode() {
        hideKeyboard(mEtKeywords);
        moveOnVerifyDialog.show();
    }

    @OnClick
    public void chooseOperateMode() {
        operateModeDialog.show();
    }

    @OnClick
    public void chooseSourceLocator() {
        // Opens at once; the delayed variant is only used on first entry after code-set rules
        // load.
        openSourceLocatorSelector(false);
    }

    @OnClick
    public void collapseExtraConfig() {
        if (!extraConfigExpanded) {
            return;
        }

        toggleExtraConfig();
    }

    @OnClick
    public void expandExtraConfig() {
        if (extraConfigExpanded) {
            return;
        }

        toggleExtraConfig();
    }

    @OnClick
    public void sameSpu() {
        openSameSpu();
    }

    /**
     * The current source locator id is passed as the id to exclude. Choosing source first sets
     * choosingSource so the returning ChangeLocatorEvent is treated as a source.
     */
    private void openSourceLocatorSelector(boolean launchDelay) {
        choosingSource = true;

        String title = getString(R.string.title_choose_source);
        String currentCode = sourceLocator != null ? sourceLocator.getLocatorId() : null;

        if (launchDelay) {
            // The 500 ms delay is only used from onCodeSetReady, right after the screen becomes
            // ready.
            handler.postDelayed(() -> {
                openLocatorSelector(title, currentCode);
            }, 500);
        } else {
            openLocatorSelector(title, currentCode);
        }
    }

    private void openSameSpu() {
        if (jobDetail == null) {
            return;
        }

        // Clearing choosingSource makes any ChangeLocatorEvent that follows apply as a target
        // locator.
        choosingSource = false;
        SameSpuLocActivity.startWithSChoose(this, jobDetail, null, null);
    }

    private void resetItemScroll() {
        // Pins the current scroll offset before animating scrollX back to 0, closing the
        // swiped-open row.
        int scrollY = mLayoutItem.getScrollY();
        int scrollX = mLayoutItem.getScrollX();
        mLayoutItem.scrollTo(scrollX, scrollY);
        ObjectAnimator.ofInt(mLayoutItem, "scrollX", 0).start();
    }

    /**
     * Clears the bound item, its guide data and verification, but keeps sourceLocator, and keeps
     * targetLocator outside NORMAL operate mode. jobDetail is nulled before bindJobDetail(null) so
     * the row hides, and rebuildGuideResults then resets a NORMAL target to null because
     * guideResults was cleared.
     */
    private void resetItem() {
        mLayoutConfig.setExpanded(true);
        selectedLocInv = null;
        jobDetail = null;
        pendingTargetLocator = null;
        goodsCode = null;
        skuCode = null;
        lastBoxCode = null;
        lastLocatorInput = null;
        guideResults = null;
        locatorsByCode = null;
        displayResults = null;
        guideResultsByMode = null;
        locatorVerified = false;
        lastKeyword = null;

        // Outside NORMAL mode the target carries over to the next item, so consecutive moves can
        // reuse one destination.
        if (FastMoveOperateMode.NORMAL.key == operateMode) {
            targetLocator = null;
        }

        switchScanInput(true);
        bindJobDetail(null);
        rebuildGuideResults();
        resetItemScroll();
        updateSubmitColor();
    }

    private void initItemTouchListener() {
        mLayoutItem.setOnTouchListener(new View.OnTouchListener() {
            // startX is shared across events of one gesture: DOWN records it, MOVE and UP measure
            // against it.
            float startX = 0;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int startScrollX = mLayoutItem.getScrollX();
                int startScrollY = mLayoutItem.getScrollY();
                // The operate panel's width is the snap-open distance; the row snaps either fully
                // open or closed.
                int maxScrollX = mLayoutOperate.getLayoutParams().width;


                if (event.getAction() == MotionEvent.ACTION_DOWN) {//记录触碰位置
                    startX = event.getX();
                }

                if (event.getAction() == MotionEvent.ACTION_MOVE) {//滑动时, 根据变化值计算
                    float distance = startX - event.getX();
                    // Integer half of the panel width is the threshold. With width 200, a leftward
                    // drag of 120 px gives 120 > 100, so the row snaps to 200; a drag of 80 px
                    // snaps back to 0.
                    int endScroll = distance > (maxScrollX / 2) ? maxScrollX : 0;

                    if (endScroll > 0) {
                        mLayoutItem.scrollTo(endScroll, startScrollY);
                    } else {
                        mLayoutItem.scrollTo(startScrollX, startScrollY);
                    }

                    ObjectAnimator.ofInt(mLayoutItem, "scrollX", endScroll).start();
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {//单击
                    // An UP with no horizontal change counts as a tap and closes the row.
                    if (startX == event.getX()) {
                        mLayoutItem.scrollTo(startScrollX, startScrollY);
                        ObjectAnimator.ofInt(mLayoutItem, "scrollX", 0).start();
                    }
                }

                // Consuming every event keeps the row's children from receiving these touches.
                return true;
            }
        });
    }

    /**
     * 处理条码扫描个数修改
     */
    private void setOperatorNum(String num) {
        // Without a bound detail there is nothing to edit. The new count feeds isMoveReady, so the
        // submit colour is refreshed.
        if (jobDetail == null) {
            return;
        }
        jobDetail.setCurrentNum(num);
        mLayoutGoodsCard.setOperatorNum(jobDetail != null ? jobDetail.getCurrentNum() : String.valueOf(0));
        updateSubmitColor();
    }

    private void bindJobDetail(JobDetail detail) {
        // Null only hides the row when no detail is held, which is what resetItem arranges by
        // clearing jobDetail first.
        if (detail == null) {
            if (jobDetail == null) {
                mLayoutItem.setVisibility(View.GONE);
                mTvSameSpu.setVisibility(View.GONE);
            }
            return;
        }

        jobDetail = detail;
        mLayoutItem.setVisibility(View.VISIBLE);
        goodsCardRenderer.bind(mLayoutGoodsCard, detail);

        // SKU details record goods and SKU codes and show the same-SPU link; box details record
        // only the box code. These are the values the handlers use to reject a repeat scan.
        if (LocInvType.SKU.key == detail.getType()) {
            mTvSameSpu.setVisibility(View.VISIBLE);
            goodsCode = detail.getGoodsCode();
            skuCode = detail.getSkuCode();
            lastBoxCode = null;
        } else {
            mTvSameSpu.setVisibility(View.GONE);
            goodsCode = null;
            skuCode = null;
            lastBoxCode = detail.getBoxCode();
        }
    }

    /**
     * True means keywords are product lookups: the hint lists the active scan mode and
     * verification is cleared. False means target locator entry: verification starts true only in
     * SUBMIT_IMMEDIATELY mode, so a guided target is accepted without a scan.
     */
    private void switchScanInput(boolean scanInput) {
        scanInputMode = scanInput;

        if (scanInput) {
            mTvMode.setVisibility(View.VISIBLE);
            mTvMode.setText(ScanMode.getValueByKey(this, scanMode));
            ScanContentBuilder builder = new ScanContentBuilder();
            // Only the active scan mode is switched on in the builder, so the hint names a single
            // kind of code.
            if (ScanMode.CODE_SET.key == scanMode) {
                builder.withCodeSet(true);
            } else if (ScanMode.BAR_CODE.key == scanMode) {
                builder.withBarCode(true);
            } else if (ScanMode.SKU_CODE.key == scanMode) {
                builder.withSkuCode(true);
            } else if (ScanMode.BOX_CODE.key == scanMode) {
                builder.withBoxCode(true);
            }
            mEtKeywords.setHint(builder.toText(this, getString(R.string.separator)));
            locatorVerified = false;
        } else {
            mTvMode.setVisibility(View.GONE);
            mEtKeywords.setHint(R.string.hint_input_keywords);
            locatorVerified = MoveOnVerifyMode.SUBMIT_IMMEDIATELY.key == moveOnVerifyMode;
        }
    }

    private void toggleExtraConfig() {
        // Flips visibility between the expand bar and the extra config panel; the click handlers
        // guard against flipping in the wrong direction.
        extraConfigExpanded = !extraConfigExpanded;
        mLayoutExpand.setVisibility(extraConfigExpanded ? View.GONE : View.VISIBLE);
        mLayoutExtraConfig.setVisibility(extraConfigExpanded ? View.VISIBLE : View.GONE);
    }

    private void setupLocatorUseModeOptions() {
        // Entry 0 is "all" and stands for a null use mode, so defModeIndex stays 0 unless a saved
        // mode matches a listed option.
        List<String> options = new ArrayList<>();
        options.add(getString(R.string.label_all));

        LocatorUseMode[] modes = LocatorUseMode.values();
        int defModeIndex = 0;

        for (LocatorUseMode mode : modes) {
            // TEMP and WORKING are never offered as destinations.
            if (mode.key == LocatorUseMode.TEMP.key || mode.key == LocatorUseMode.WORKING.key) {
                continue;
            }

            options.add(mode.getValue(this));
            if (null != locatorUseMode && locatorUseMode == mode.key) {
                defModeIndex = options.size() - 1;
            }
        }

        locatorUseModeDialog.setItems(options, defModeIndex);
        refreshUseModeText();
    }

    private void setupMoveOffModeOptions() {
        List<String> options = new ArrayList<>();
        MoveOffMode[] modes = MoveOffMode.values();
        int defModeIndex = 0;
        for (MoveOffMode mode: modes) {
            // AUTO_TOTAL_NUM is not offered. If it is the saved mode, no option matches and index
            // 0 is preselected while the stored value is kept.
            if (MoveOffMode.AUTO_TOTAL_NUM.equals(mode)) {
                continue;
            }
            options.add(mode.getValue(this));
            if (moveOffMode == mode.key) {
                defModeIndex = options.size() - 1;
            }
        }

        moveOffModeDialog.setItems(options, defModeIndex);
        refreshMoveOffModeText();
    }

    private void setupMoveOnVerifyOptions() {
        List<String> options = new ArrayList<>();
        MoveOnVerifyMode[] modes = MoveOnVerifyMode.values();
        int defModeIndex = 0;
        for (MoveOnVerifyMode mode : modes) {
            options.add(mode.getValue(this));
            if (moveOnVerifyMode == mode.key) {
                defModeIndex = options.size() - 1;
            }
        }

        moveOnVerifyDialog.setItems(options, defModeIndex);
        refreshMoveOnVerifyModeText();
    }

    private void setupOperateModeOptions() {
        List<String> options = new ArrayList<>();
        FastMoveOperateMode[] modes = FastMoveOperateMode.values();
        int defModeIndex = 0;
        for (FastMoveOperateMode mode : modes) {
            options.add(mode.getValue(this));
            if (operateMode == mode.key) {
                defModeIndex = options.size() - 1;
            }
        }

        operateModeDialog.setItems(options, defModeIndex);
        refreshOperateModeText();
    }

    private void setupScanModeOptions() {
        List<String> options = new ArrayList<>();
        // The code-set option is offered only when code sets are enabled, and the box option only
        // when the company has the box module.
        if (enableCodeSet) {
            options.add(ScanMode.CODE_SET.getValue(this));
        }

        options.add(ScanMode.BAR_CODE.getValue(this));
        options.add(ScanMode.SKU_CODE.getValue(this));
        if (company != null && company.getEnableBoxModule()) {
            options.add(ScanMode.BOX_CODE.getValue(this));
        }

        String code = ScanMode.getValueByKey(this, scanMode);
        // A saved mode that is not offered falls back to bar code, for example a saved CODE_SET
        // after code sets have been turned off.
        if (!options.contains(code)) {
            scanMode = ScanMode.BAR_CODE.key;
            code = ScanMode.BAR_CODE.getValue(this);
        }

        int index = options.indexOf(code);
        queryModeDialog.setItems(options, index);
        switchScanInput(true);
    }

    ////////////////////////////////////////////////////////////////////
    ///////////////////////////查询商品和货位/////////////////////////////
    ////////////////////////////////////////////////////////////////////

    private void filter() {
        // Keywords are trimmed and lower-cased, which is what the lower-cased keys of
        // locatorsByCode rely on.
        String keywords = mEtKeywords.getText() != null ?
                mEtKeywords.getText().toString().trim().toLowerCase() : "";
        // The field is cleared before any check, so rejected input must be typed or scanned again.
        mEtKeywords.setText(null);
        hideKeyboard(mEtKeywords);

        // A source locator is required for both product and target input; without it every keyword
        // is refused with an error sound.
        if (sourceLocator == null) {
            FeedbackUtils.showToastRes(this, R.string.hint_choose_source, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        // Blank input stops here without feedback, after the source check.
        if (StringUtils.isEmpty(keywords)) {
            return;
        }
        // Kept so BarCodeIndex.getSkuUnitSize can read a count out of the scanned text when the inventory is
        // applied.
        lastKeyword = keywords;

        showLoading();
        // Product input goes to the active scan mode's handler; target input, when scanInputMode
        // is false, goes to locator lookup. Every branch must eventually dismiss the loading shown
        // above.
        if (scanInputMode && ScanMode.CODE_SET.key == scanMode) {
            handleCodeSetInput(keywords);
        } else if (scanInputMode && ScanMode.BAR_CODE.key == scanMode) {
            handleBarCodeInput(keywords);
        } else if (scanInputMode && ScanMode.SKU_CODE.key == scanMode) {
            handleSkuCodeInput(keywords);
        } else if (scanInputMode && ScanMode.BOX_CODE.key == scanMode) {
            handleBoxCodeInput(keywords);
        } else if (!scanInputMode) {
            handleLocatorCodeInput(keywords);
        }
    }

    /**
     * 处理通用码输入
     */
    private void handleCodeSetInput(String codeSet) {
        // filter() has already dropped empty keywords, so this guard only matters for other
        // callers.
        if (StringUtils.isEmpty(codeSet)) {
            dismissLoading();
            return;
        }
        analyzeCodeSetInput(codeSet);
    }

    /**
     * 处理商品条码输入
     */
    private void handleBarCodeInput(String barCode) {
        // A code equal to the bound goods code or SKU code is rejected while a detail is bound, so
        // the same SKU cannot replace itself.
        if ((goodsCode != null && goodsCode.equalsIgnoreCase(barCode))
                || (skuCode != null && skuCode.equalsIgnoreCase(barCode))) {
            if (jobDetail != null) {
                dismissLoading();
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastRes(this, R.string.hint_same_sku, Toast.LENGTH_SHORT);
                return;
            }
        }

        //箱子拆零(扫描箱码)
        if (MoveOffMode.SINGLE_NUM.key == moveOffMode && locatorBoxMode == LocatorBoxMode.STORAGE_INV.key) {
            loadBoxRuleDetails(barCode);
        } else {
            loadLocInvs(barCode, null, null);
        }
    }

    /**
     * 处理商品货品编号输入
     */
    private void handleSkuCodeInput(String skuCode) {
        // Same repeat rule as the barcode handler, checked against the fields this. qualifies
        // because the parameter shares the field's name.
        if ((this.goodsCode != null && this.goodsCode.equalsIgnoreCase(skuCode))
                || (this.skuCode != null && this.skuCode.equalsIgnoreCase(skuCode))) {
            if (jobDetail != null) {
                dismissLoading();
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastRes(this, R.string.hint_same_sku, Toast.LENGTH_SHORT);
                return;
            }
        }
        loadLocInvs(null, skuCode, null);
    }

    /**
     * 处理箱子编号输入
     */
    private void handleBoxCodeInput(String boxCode) {
        // Rejects the box that is already bound; any other box code is looked up as a keyword.
        if (lastBoxCode != null && lastBoxCode.equalsIgnoreCase(boxCode)
                && jobDetail != null) {
            dismissLoading();
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.hint_same_box, Toast.LENGTH_SHORT);
            return;
        }
        loadLocInvsByKeyword(boxCode);
    }

    /**
     * 初始化通用码解析器
     */
    private void initCodeSetAnalyzer() {
        // With code sets disabled, or no rules loaded, the analyzer stays null and
        // analyzeCodeSetInput ends each code-set scan quietly.
        if (!enableCodeSet || codeSetRules == null || codeSetRules.size() == 0) {
            return;
        }

        CodeSetAnalyzer.CodeSetAnalyzerBuilder builder = new CodeSetAnalyzer.CodeSetAnalyzerBuilder();
        builder.setRuleList(codeSetRules);
        // Case is ignored because filter() lower-cases every keyword before analysis.
        builder.setIgnoreCase(true);
        codeSetAnalyzer = builder.build();
    }

    /**
     * 处理移动目标货位输入
     */
    private void handleLocatorCodeInput(String locatorCode) {
        // A repeat of the last target code, or any code before a detail is bound, is ignored. A
        // guided code is applied from locatorsByCode without a remote call; anything else is
        // fetched.
        if ((lastLocatorInput != null && lastLocatorInput.equalsIgnoreCase(locatorCode))
                || jobDetail == null) {
            dismissLoading();
        } else if (locatorsByCode != null && locatorsByCode.get(locatorCode) != null) {
            dismissLoading();
            targetLocator = locatorsByCode.get(locatorCode);
            refreshTargetLocator(true);
        } else {
            loadLocatorByCode(locatorCode);
        }
        // Recorded after the branch so that checkTargetLocator, reached from the remote lookup,
        // can test this code against the guided locators.
        lastLocatorInput = locatorCode;
    }

    /**
     * 展示库存列表
     */
    private void chooseLocInvs(List<LocInv> locInvs) {
        // Opens the inventory chooser scoped to the source locator code with the batch, defective
        // and locked-inventory flags; the chosen entries are applied when a SelectInvListEvent
        // arrives.
        showLoading();
        ChooseLocInvActivity.startWithOptions(
                this,
                false,
                sourceLocator != null ? sourceLocator.getLocatorCode() : null,
                enableBatchSn,
                enableStandardProduceBatchSn,
                enableDefectiveInventory,
                enableMoveLockedInv,
                false,
                false,
                true,
                locInvs);
        dismissLoading();
    }

    /**
     * 添加移动库存
     */
    private void addLocInvToMove(LocInv locInv, int mode, String num) {
        //判断当前选择的箱还是商品
        if (mode != locInv.getType()) {
            return;
        }

        //记录当前选择的库存
        selectedLocInv = locInv;

        //构建移动单和输入数量
        JobDetail detail = buildJobDetail(locInv, num);
        if (!checkNumAvailable(num, detail)) {
            return;
        }
        // Success binds the detail and switches the input to target locators. Guides are fetched
        // only when a use mode is set; otherwise only the submit colour is refreshed.
        bindJobDetail(detail);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        switchScanInput(false);
        if (null != locatorUseMode) {
            loadGuideResults();
        } else {
            updateSubmitColor();
        }
    }

    /**
     * Copies SKU or box identity according to the inventory type, then the shared batch, owner and
     * source fields, and derives the movable total and the starting count.
     */
    private JobDetail buildJobDetail(LocInv locInv, String num) {
        JobDetail detail = new JobDetail();
        if (LocInvType.SKU.key == locInv.getType()) {
            detail.setSkuId(locInv.getSkuId());
            detail.setBarCode(locInv.getBarCode());
            detail.setExtBarCodeList(locInv.getExtBarCodeList());
            detail.setTotalBarCodeList(locInv.getTotalBarCodeList());
            detail.setSkuFractUnitList(locInv.getSkuFractUnitList());
            detail.setSkuCode(locInv.getSkuCode());
            detail.setGoodsId(locInv.getGoodsId());
            detail.setGoodsCode(locInv.getGoodsCode());
            detail.setGoodsName(locInv.getGoodsName());
            detail.setSkuValue1(locInv.getSkuValue1());
            detail.setSkuValue2(locInv.getSkuValue2());
            detail.setArticleNumber(locInv.getArticleNumber());
            detail.setLevelId(locInv.getLevelId());
            detail.setLevelName(locInv.getLevelName());
            detail.setGoodsRemark(locInv.getGoodsRemark());
        } else if (LocInvType.BOX.key == locInv.getType()) {
            detail.setBoxType(locInv.getBoxType());
            detail.setBoxRuleId(locInv.getBoxRuleId());
            detail.setBoxCode(locInv.getBoxCode());
            detail.setBoxUnit(locInv.getBoxUnit());
            detail.setSkuTypeNum(locInv.getSkuTypeNum());
            detail.setSkuNum(locInv.getSkuNum());
            detail.setBoxSpec(locInv.getBoxSpec());
            detail.setBoxTime(locInv.getBoxTime());
            detail.setBoxer(locInv.getBoxer());
            detail.setBoxStatus(locInv.getBoxStatus());
            detail.setBoxRealStatus(locInv.getBoxRealStatus());
        }
        detail.setSkuPic(locInv.getSkuPic());
        detail.setUnit(locInv.getUnit());
        detail.setOwnerId(locInv.getOwnerId());
        detail.setOwnerName(locInv.getOwnerName());
        detail.setEnableInBatchSn(locInv.getEnableInBatchSn());
        detail.setInBatchId(locInv.getInBatchId());
        detail.setInBatchNo(locInv.getInBatchNo());
        detail.setEnableProduceBatchSn(locInv.getEnableProduceBatchSn());
        detail.setProduceBatchId(locInv.getProduceBatchId());
        detail.setProduceBatchNo(locInv.getProduceBatchNo());
        detail.setProduceDate(locInv.getProduceDate());
        detail.setExpireDate(locInv.getExpireDate());
        detail.setProduceBatchExtPropList(locInv.getProduceBatchExtPropList());
        detail.setSourceLocatorId(locInv.getLocatorId());
        detail.setSourceLocatorCode(locInv.getLocatorCode());

        String freezeNum = locInv.getFreezeNum();
        // Example: freeze "3" gives totalNum "3". With freeze "0", available "10" and total "12",
        // totalNum is "10", or "12" when locked inventory may be moved.
        String totalNum = NumberUtil.toInt(freezeNum) > 0
                ? freezeNum // 冻结数量大于0优先选择冻结库存
                : (enableMoveLockedInv ? locInv.getTotalNum() : locInv.getAvailableNum());
        detail.setTotalNum(totalNum);
        // Outside SINGLE_NUM the whole movable total is preset, floored at 0. In SINGLE_NUM the
        // count comes from the scan, such as the pack size read from the barcode.
        detail.setCurrentNum(MoveOffMode.SINGLE_NUM.key != moveOffMode
                ? String.valueOf(Math.max(0, NumberUtil.toInt(totalNum))) : num);
        detail.setIsFrozen(NumberUtil.toInt(freezeNum) > 0);
        detail.setType(locInv.getType());
        detail.setInventoryProperty(locInv.getInventoryProperty());

        // actualNum always holds the inventory's full total and is the cap used when locked
        // inventory may be moved.
        detail.setActualNum(locInv.getTotalNum());
        return detail;
    }

    /**
     * 选择或使用库存
     */
    private void chooseOrApplyInvs(List<LocInv> locInvs) {
        // A single entry is applied at once as a SKU; several open the chooser.
        if (locInvs == null || locInvs.size() == 0) {
            return;
        }

        if (locInvs.size() == 1) {
            applyLocInvs(locInvs, true);
        } else {
            chooseLocInvs(locInvs);
        }
    }

    ////////////////////////////////////////////////////////////////////
    ///////////////////////////加载库存数据////////////////////////////////
    ////////////////////////////////////////////////////////////////////

    private void onKeywordInvsLoaded(List<LocInv> locInvs) {
        // Box keyword results. A single hit is added as a box with count "1"; a single non-box hit
        // is skipped by addLocInvToMove's type check.
        dismissLoading();

        // The filter may return an empty list or null; both report "no box".
        locInvs = filterAvailableInvs(locInvs);
        if (locInvs == null || locInvs.size() == 0) {
            onKeywordLoadError(null);
            return;
        }

        if (locInvs.size() == 1) {
            addLocInvToMove(locInvs.get(0), LocInvType.BOX.key, String.valueOf(1));
        } else {
            chooseLocInvs(locInvs);
        }
    }

    /**
     * boxRuleDetails is non-null only on the box-rule path, which routes to rule matching instead
     * of a direct choice.
     */
    private void onInvsLoaded(List<LocInv> locInvs, List<BoxRuleDetail> boxRuleDetails) {
        dismissLoading();

        locInvs = filterAvailableInvs(locInvs);
        if (locInvs == null || locInvs.size() == 0) {
            onLocInvLoadError(null);
            return;
        }

        //装箱拆零校验
        if (boxRuleDetails != null && boxRuleDetails.size() > 0) {
            matchInvsToBoxRules(locInvs, boxRuleDetails);
        } else {
            chooseOrApplyInvs(locInvs);
        }
    }

    /**
     * 应用选择的库存。加入移动库存
     */
    private void applyLocInvs(List<LocInv> locInvs, boolean selectedMode) {
        // Each entry goes through addLocInvToMove and rebinds jobDetail, so with several entries
        // the last accepted one stays bound.
        if (locInvs == null || locInvs.size() == 0) {
            return;
        }

        for (LocInv locInv : locInvs) {
            // The count comes from lastKeyword and the inventory; after a manual selection
            // lastKeyword is null.
            String num = BarCodeIndex.getSkuUnitSize(lastKeyword, locInv);

            // selectedMode accepts only SKU entries, as on the direct scan path; otherwise each
            // entry's own type is accepted.
            if (selectedMode) {
                addLocInvToMove(locInv, LocInvType.SKU.key, num);
            } else {
                addLocInvToMove(locInv, locInv.getType(), num);
            }
        }
    }

    /**
     * 过滤可用库存。
     */
    private List<LocInv> filterAvailableInvs(List<LocInv> locInvs) {
        // Keeps entries with a positive movable count and a non-empty SKU or box code. Null or
        // empty input returns null, but a filtered result can be an empty list.
        if (locInvs == null || locInvs.size() == 0) {
            return null;
        }

        List<LocInv> availableLocInvs = new ArrayList<>();
        if(enableMoveLockedInv){//启用移动冻结库存
            for (LocInv invTem : locInvs) {
                int num = NumberUtil.toInt(invTem.getTotalNum());
                String code = LocInvType.SKU.key == invTem.getType() ? invTem.getSkuCode()
                        : (LocInvType.BOX.key == invTem.getType() ? invTem.getBoxCode() : null);
                if (num > 0 && !StringUtils.isEmpty(code)) {
                    availableLocInvs.add(invTem);
                }
            }
        } else {
            for (LocInv invTem : locInvs) {
                String freezeNum = invTem.getFreezeNum();
                // Without locked-inventory moves, a positive frozen count takes priority. For
                // example, freeze "0" and available "5" keeps the entry with 5, while freeze "0"
                // and available "0" drops it.
                if (NumberUtil.toInt(freezeNum) <= 0) {
                    freezeNum = invTem.getAvailableNum();
                }

                int num = NumberUtil.toInt(freezeNum);
                String code = LocInvType.SKU.key == invTem.getType() ? invTem.getSkuCode()
                        : (LocInvType.BOX.key == invTem.getType() ? invTem.getBoxCode() : null);
                if (num > 0 && !StringUtils.isEmpty(code)) {
                    availableLocInvs.add(invTem);
                }
            }
        }

        return availableLocInvs;
    }

    /**
     * 匹配库存列表和拆零装箱规则
     */
    private void matchInvsToBoxRules(List<LocInv> locInvs, List<BoxRuleDetail> detailList) {
        // Total-count mode ends without feedback and without recording the rule id.
        if (MoveOffMode.TOTAL_NUM.key == moveOffMode) {
            return;
        }

        if (locInvs != null && locInvs.size() != 0 && detailList != null && detailList.size() != 0) {
            Map<String, List<LocInv>> skuLocInvMap = new HashMap<>();

            //首先将库存按照商品ID分类
            Iterator<BoxRuleDetail> iterator = detailList.iterator();
            // Builds skuId to matching inventories for every rule line; a line whose SKU has no
            // stock maps to an empty list.
            while (iterator.hasNext()) {
                BoxRuleDetail detailTem = iterator.next();
                List<LocInv> goodsLocInvs = skuLocInvMap.get(detailTem.getSkuId());

                if (goodsLocInvs == null) {
                    goodsLocInvs = new ArrayList<>();
                }

                //添加对应商品ID的库存
                Iterator<LocInv> locInvIterator = locInvs.iterator();
                while (locInvIterator.hasNext()) {
                    LocInv locInvTem = locInvIterator.next();
                    if (detailTem.getSkuId().equalsIgnoreCase(locInvTem.getSkuId())) {
                        goodsLocInvs.add(locInvTem);
                    }
                }

                skuLocInvMap.put(detailTem.getSkuId(), goodsLocInvs);
            }

            //如果某个商品ID下没有库存，那么不能进行拆零
            for (Map.Entry<String, List<LocInv>> entry : skuLocInvMap.entrySet()) {
                List<LocInv> tems = entry.getValue();
                if (tems == null || tems.size() == 0) {
                    FeedbackUtils.showToastMessage(this, getString(R.string.hint_box_rule_sku_no_inv), Toast.LENGTH_SHORT);
                    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                    return;
                }
            }

            //如果某个商品ID下有多个库存，那么选择如何使用库存
            if (skuLocInvMap.size() == 1 && locInvs.size() > 1) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                chooseLocInvs(locInvs);
            } else { //否则选择库存
                // Each rule line takes the first inventory of its SKU whose movable count covers
                // the line quantity, added as a SKU with that quantity. Example: line num 4
                // against entries holding 2 and 6 picks the entry with 6.
                for (BoxRuleDetail detailTem : detailList) {
                    List<LocInv> goodsLocInvs = skuLocInvMap.get(detailTem.getSkuId());
                    if (goodsLocInvs == null || goodsLocInvs.size() == 0) {
                        return;
                    }

                    LocInv matchedLocInv = null;
                    for (LocInv tem : goodsLocInvs) {
                        int available = 0;
                        // Movable count follows filterAvailableInvs: total with locked moves,
                        // otherwise frozen if positive, else available.
                        if(enableMoveLockedInv){//启用移动冻结库存
                            available = NumberUtil.toInt(tem.getTotalNum());
                        } else {
                            available = NumberUtil.toInt(tem.getFreezeNum());
                            String qty = available > 0 ? tem.getFreezeNum()
                                    : tem.getAvailableNum();
                            available = NumberUtil.toInt(qty);
                        }

                        if (NumberUtil.toInt(detailTem.getNum()) <= available) {
                            matchedLocInv = tem;
                            break;
                        }
                    }

                    if (matchedLocInv == null) {
                        FeedbackUtils.showToastRes(
                                this,
                                R.string.hint_no_all_stor,
                                Toast.LENGTH_SHORT);
                        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                        return;
                    }

                    addLocInvToMove(matchedLocInv, LocInvType.SKU.key, detailTem.getNum());
                }
            }

            // The rule id of the first line is recorded after matching, including the chooser
            // branch and a partly applied rule, so later scans of the same rule are rejected.
            if (ruleIds == null) {
                ruleIds = new ArrayList<>();
            }

            BoxRuleDetail firstDetail = detailList.get(0);
            ruleIds.add(firstDetail.getRuleId());
        }
    }

    /**
     * Returns false with an error sound and toast when num exceeds the cap, clearing
     * selectedLocInv so no guide lookup uses it. The cap is actualNum with locked moves, otherwise
     * getRealBalanceNum; the toast names box or SKU stock.
     */
    private boolean checkNumAvailable(String num, JobDetail detail) {
        if(enableMoveLockedInv){//启用移动冻结库存
            if (NumberUtil.toInt(num) > NumberUtil.toInt(detail.getActualNum())) {
                selectedLocInv = null;
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastRes(this, R.string.hint_over_actual_num, Toast.LENGTH_SHORT);
                return false;
            }
        } else {
            if (NumberUtil.toInt(num) > NumberUtil.toInt(detail.getRealBalanceNum())) {
                selectedLocInv = null;
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastRes(this, LocInvType.BOX.key == detail.getType()?
                        R.string.hint_no_all_box : R.string.hint_no_all_stor, Toast.LENGTH_SHORT);
                return false;
            }
        }
        return true;
    }

    //////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////提交移动单//////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////

    @OnClick
    public void submit() {
        // Ignored while loading shows, so a request already in progress cannot be sent twice.
        if (isLoadingShowing()) {
            return;
        }

        if (!validateMove()) {
            return;
        }

        // VERIFY_LOCATOR and SUBMIT_AUTO submit without asking; any other mode asks first.
        if (MoveOnVerifyMode.VERIFY_LOCATOR.key == moveOnVerifyMode
                || MoveOnVerifyMode.SUBMIT_AUTO.key == moveOnVerifyMode) {
            submitMove();
        } else {
            submitConfirmDialog.show();
        }
    }

    @OnClick
    public void deleteDetail() {
        resetItem();
    }

    /**
     * 校验移动单
     */
    private boolean validateMove() {
        // Checks run in a fixed order and the first failure shows its message: source, target,
        // distinct locators, target verification, bound item, positive count. A count above the
        // total opens the over-quantity dialog, whose confirm submits anyway.
        if (sourceLocator == null || StringUtils.isEmpty(sourceLocator.getLocatorId())) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.hint_choose_source, Toast.LENGTH_SHORT);
            return false;
        } else if (targetLocator == null || StringUtils.isEmpty(targetLocator.getLocatorId())) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.hint_choose_target, Toast.LENGTH_SHORT);
            return false;
        } else if (sourceLocator.getLocatorId().equalsIgnoreCase(targetLocator.getLocatorId())) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.hint_same_locator, Toast.LENGTH_SHORT);
            return false;
        } else if (MoveOnVerifyMode.VERIFY_LOCATOR.key == moveOnVerifyMode && !locatorVerified) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.hint_target_not_verified, Toast.LENGTH_SHORT);
            return false;
        } else if (jobDetail == null) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.hint_no_item, Toast.LENGTH_SHORT);
            return false;
        } else if (NumberUtil.toInt(jobDetail.getCurrentNum()) <= 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.hint_zero_num, Toast.LENGTH_SHORT);
            return false;
        } else if (NumberUtil.toInt(jobDetail.getCurrentNum()) > NumberUtil.toInt(jobDetail.getTotalNum())) {
            overNumDialog.show();
            return false;
        }
        return true;
    }

    private void onSubmitConfirmed(View v) {
        submitConfirmDialog.dismiss();
        submitMove();
    }

    private void onSubmitCancel(View v) {
        submitConfirmDialog.dismiss();
    }

    private void submitMove() {
        // An empty list means no positive count, and nothing is sent.
        List<JobDetail> details = buildSubmitDetails();
        if (details.size() == 0) {
            return;
        }

        showLoading();
        // Sends the details with any box rule ids split in this session, tagged with the fast-move
        // commit log name.
        jobService.submitInvMove(false, details, ruleIds, TradeCommitLog.PDA_FAST_MOVE.viewName,
                new ResponseCallback<SubmitJobResponse>(this) {
            @Override
            public void onError(int errorCode, String message) {
                onSubmitFailed(message);
            }
            @Override
            public void onSuccess(SubmitJobResponse data) {
                onSubmitResult(data.getExceptionJobList());
            }
        });
    }

    /**
     * 构建提交数据
     */
    private List<JobDetail> buildSubmitDetails() {
        List<JobDetail> list = new ArrayList<>();

        if (jobDetail != null && NumberUtil.toInt(jobDetail.getCurrentNum()) > 0) {
            // The copy keeps the locator and count overrides below off the bound detail.
            JobDetail item = BeanCopyUtils.deepCopy(jobDetail);

            item.setSourceLocatorId(sourceLocator != null ? sourceLocator.getLocatorId() : null);
            item.setSourceLocatorCode(sourceLocator != null ? sourceLocator.getLocatorCode() : null);
            item.setTargetLocatorId(targetLocator != null ? targetLocator.getLocatorId() : null);
            item.setTargetLocatorCode(targetLocator != null ? targetLocator.getLocatorCode() : null);
            // The submitted total equals the chosen count, not the inventory total kept in
            // jobDetail.
            item.setTotalNum(jobDetail.getCurrentNum());
            item.setCurrentNum(jobDetail.getCurrentNum());
            list.add(item);
        }
        return list;
    }

    /**
     * 提交移动单结果
     */
    private void onSubmitResult(List<ExceptionJob> exceptionJobs) {
        // Exception jobs count as a failure: the failure toast plays and the exception list opens
        // with the item still bound. Only a clean result resets the item.
        dismissLoading();
        if (exceptionJobs != null && exceptionJobs.size() > 0) {
            onSubmitFailed(null);
            ExceptionJobActivity.start(this, JobType.MOVE, exceptionJobs);
        } else {
            FeedbackUtils.showToastRes(this, R.string.hint_submit_succeed, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
            resetItem();
        }
    }

    private void onSubmitFailed(String msg) {
        dismissLoading();
        // A null or empty server message falls back to the generic failure text.
        msg = StringUtils.isNotEmpty(msg) ? msg : getString(R.string.hint_submit_failed);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
    }

    //////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////简单接口调用方放出来/////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////

    private void loadCodeSetRules() {
        // Both the disabled path and the error path end in onCodeSetReady, so the source selector
        // always opens once this finishes.
        if (!enableCodeSet) {
            onCodeSetReady();
            return;
        }

        showLoading();
        codeSetRuleService.loadCodeSetRules(new ResponseCallback<GetCodeSetRuleListResponse>(this) {
            @Override
            public void onError(int errorCode, String message) {
                // A load error passes null rules, which leaves the analyzer unbuilt.
                onCodeSetRulesLoaded(null);
            }
            @Override
            public void onSuccess(GetCodeSetRuleListResponse data) {
                onCodeSetRulesLoaded(data.getRuleList());
            }
        });
    }

    private void loadGuideResults() {
        List<Integer> modes = new ArrayList<>();
        // locatorUseMode is unboxed here, so callers only call this with a non-null mode. ALL
        // expands to six concrete modes; any other mode is sent alone.
        if (locatorUseMode != LocatorUseMode.ALL.key) {
            modes.add(locatorUseMode);
        } else {
            modes.add(LocatorUseMode.CHOOSE.key);
            modes.add(LocatorUseMode.BOX_CHOOSE.key);
            modes.add(LocatorUseMode.STORAGE.key);
            modes.add(LocatorUseMode.PRE_ALLOT.key);
            modes.add(LocatorUseMode.TRANSITION.key);
            modes.add(LocatorUseMode.DEFECTIVE.key);
        }

        showLoading();
        // The query is the selected inventory, so this runs after addLocInvToMove has set
        // selectedLocInv.
        jobService.fetchGuideOnLocatorList(selectedLocInv, modes, new ResponseCallback<GetGuideResultListResponse>(this) {
            @Override
            public void onError(int errorCode, String message) {
                onGuideResultsError(message);
            }
            @Override
            public void onSuccess(GetGuideResultListResponse data) {
                onGuideResultsLoaded(data.getResultList());
            }
        });
    }

    /**
     * Fetches stock at the source locator for every SKU in the rule, then hands the result
     * together with the rule to onInvsLoaded for matching.
     */
    private void loadInvsByBoxRules(List<BoxRuleDetail> details) {
        showLoading();
        List<String> skuIds = new ArrayList<>();
        for (BoxRuleDetail detail : details) {
            skuIds.add(detail.getSkuId());
        }
        String locatorId = sourceLocator != null ? sourceLocator.getLocatorId() : null;
        locInvQueryApi.queryLocInvBySkuIdsAtLocator(
                skuIds,
                locatorId,
                enableBatchSn,
                enableStandardProduceBatchSn,
                !enableStandardProduceBatchSn,
                moveOffMode == MoveOffMode.SINGLE_NUM.key && this.enableOpenBasicMultiUnit, new ResponseCallback<GetLocInvListResponse>(this) {
                    @Override
                    public void onError(int errorCode, String message) {
                        onLocInvLoadError(message);
                    }
                    @Override
                    public void onSuccess(GetLocInvListResponse data) {
                        onInvsLoaded(data.getInvList(), details);
                    }
                });
    }

    private void loadLocatorByCode(String code) {
        showLoading();
        // A successful fetch goes through onTargetLocatorSelected, so typed targets follow the
        // same checks as chosen ones.
        locatorApi.fetchLocator(code, new ResponseCallback<GetLocatorResponse>(this) {
            @Override
            public void onError(int errorCode, String msg) {
                onLocatorLoadError(msg);
            }
            @Override
            public void onSuccess(GetLocatorResponse data) {
                onLocatorLoaded(data.getLocator());
            }
        });
    }

    /**
     * 加载箱规则
     */
    private void loadBoxRuleDetails(String boxCode) {
        showLoading();
        boxRuleService.queryBoxRuleDetailsByRule(boxCode, new ResponseCallback<GetBoxRuleDetailListResponse>(this) {
            @Override
            public void onError(int errorCode, String message) {
                // Any error treats the code as an ordinary barcode and falls back to a plain
                // inventory lookup.
                onBoxRuleLoadFailed(boxCode);
            }
            @Override
            public void onSuccess(GetBoxRuleDetailListResponse data) {
                onBoxRuleDetailsLoaded(data.getDetailList(), boxCode);
            }
        });
    }

    /**
     * 通用码加载完成，开始选择来源货位
     */
    private void onCodeSetReady() {
        // Builds the analyzer from the loaded rules, then opens the source selector after the
        // short delay.
        dismissLoading();
        initCodeSetAnalyzer();
        openSourceLocatorSelector(true);
    }

    /**
     * 成功加载指引结果
     */
    private void onGuideResultsLoaded(List<GuideResult> guideResults) {
        // An empty result is handled like an error, which clears the groups and lets the target
        // fall back.
        dismissLoading();
        if (guideResults == null || guideResults.size() == 0) {
            onGuideResultsError(null);
            return;
        }

        this.guideResults = guideResults;
        buildGuideResultGroups();
        rebuildGuideResults();
    }

    private void onGuideResultsError(String msg) {
        // The message is not shown; groups are rebuilt empty, so in NORMAL mode the target becomes
        // null and locatorsByCode is an empty map.
        dismissLoading();
        guideResults = null;
        buildGuideResultGroups();
        rebuildGuideResults();
    }

    /**
     * 成功加载通用码解析规则
     */
    private void onCodeSetRulesLoaded(List<CodeSetRule> rules) {
        // A null list from the error path is stored as is; initCodeSetAnalyzer checks for it.
        this.codeSetRules = rules;
        onCodeSetReady();
    }

    /**
     * 成功加载货位
     */
    private void onLocatorLoaded(Locator locator) {
        dismissLoading();
        // A missing locator is reported like a load error, with the "no locator" text.
        if (locator == null) {
            onLocatorLoadError(getString(R.string.hint_no_locator));
            return;
        }

        onTargetLocatorSelected(locator);
    }

    private void onLocatorLoadError(String error) {
        dismissLoading();
        error = StringUtils.isNotEmpty(error) ? error : getString(R.string.title_load_locator_failed);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, error, Toast.LENGTH_SHORT);
    }

    private void onLocInvLoadError(String error) {
        dismissLoading();
        error = StringUtils.isNotEmpty(error) ? error : getString(R.string.hint_no_inv);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, error, Toast.LENGTH_SHORT);
    }

    private void onKeywordLoadError(String error) {
        dismissLoading();
        error = StringUtils.isNotEmpty(error) ? error : getString(R.string.hint_no_box);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, error, Toast.LENGTH_SHORT);
    }

    /**
     * 成功加载箱规则
     */
    private void onBoxRuleDetailsLoaded(List<BoxRuleDetail> details, String boxCode) {
        // The fallback shows loading again itself, so loading is dismissed only on the paths that
        // continue here.
        if (details == null || details.size() == 0) {
            onBoxRuleLoadFailed(boxCode);
            return;
        }

        dismissLoading();
        // Only one rule line is accepted per scan; more than one is rejected as an invalid rule.
        if (hasMultipleBoxRules(details)) {
            FeedbackUtils.showToastRes(this, R.string.hint_invalid_box_rule, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        String boxRuleId = details.get(0).getRuleId();
        // An empty rule id becomes null so it compares the same way as in isRuleIdSelected.
        boxRuleId = StringUtils.isNotEmpty(boxRuleId) ? boxRuleId : null;
        if (isRuleIdSelected(boxRuleId)) {
            FeedbackUtils.showToastRes(this, R.string.hint_box_rule_selected, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        // Produce-batch SKUs inside the rule block the split, as decided by hasProduceBatchSn.
        if (hasProduceBatchSn(details)) {
            FeedbackUtils.showToastRes(this, R.string.hint_no_box_for_product_batch, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        loadInvsByBoxRules(details);
    }

    private void onBoxRuleLoadFailed(String boxCode) {
        loadLocInvs(boxCode, null, null);
    }

    /**
     * 加载库存列表
     */
    private void loadLocInvs(String barCode, String skuCode, String produceBatchNo) {
        showLoading();
        String locatorId = sourceLocator != null ? sourceLocator.getLocatorId() : null;
        // Looks up stock at the source locator by barcode or SKU code, with an optional produce
        // batch number from code-set input; results go through onInvsLoaded without rules.
        locInvQueryApi.queryLocInvByProduct(
                locatorId,
                barCode,
                skuCode,
                enableBatchSn,
                enableStandardProduceBatchSn,
                !enableStandardProduceBatchSn,
                produceBatchNo,
                moveOffMode == MoveOffMode.SINGLE_NUM.key && this.enableOpenBasicMultiUnit,
                new ResponseCallback<GetLocInvListResponse>(this) {
            @Override
            public void onError(int errorCode, String message) {
                onLocInvLoadError(message);
            }
            @Override
            public void onSuccess(GetLocInvListResponse data) {
                onInvsLoaded(data.getInvList(), null);
            }
        });
    }

    private void loadLocInvsByKeyword(String keyword) {
        showLoading();
        String locatorId = sourceLocator != null ? sourceLocator.getLocatorId() : null;
        // Box keyword search at the source locator; the result goes to the box path, which treats
        // a single hit as one box.
        locInvQueryApi.queryBoxLocInv(
                locatorId,
                keyword,
                null,
                null,
                enableBatchSn,
                enableStandardProduceBatchSn,
                null,
                null,
                null,
                Boolean.TRUE,
                new ResponseCallback<GetLocInvListResponse>(this) {
            @Override
            public void onError(int errorCode, String message) {
                onKeywordLoadError(message);
            }
            @Override
            public void onSuccess(GetLocInvListResponse data) {
                onKeywordInvsLoaded(data.getInvList());
            }
        });
    }

    /**
     * 渲染推荐结果列表
     */
    private void refreshGuideResults() {
        // The visibility test uses guideResults, while the adapter is given displayResults, which
        // has headers and only the expanded groups.
        if (guideResults == null || guideResults.size() <= 0) {
            mRvGuideResultList.setVisibility(View.GONE);
        } else {
            guideResultAdapter.setResults(displayResults);
            guideResultAdapter.notifyDataSetChanged();
            mRvGuideResultList.scrollToPosition(0);
            mRvGuideResultList.setVisibility(View.VISIBLE);
        }
    }

    ////////////////////////////////////////////////////////////////////
    //////////////////////////////选择货位//////////////////////////////
    ////////////////////////////////////////////////////////////////////

    private void openLocatorSelector(String title, String excludeId) {
        // Loading is shown and dismissed around the launch only; the choice comes back as a
        // ChangeLocatorEvent.
        showLoading();
        LocatorSelectorActivity.launchWithExcludedIds(
                this,
                title,
                excludeId,
                false,
                false,
                false,
                null,
                null,
                null);
        dismissLoading();
    }

    //选择来源货位后检查是否变化，如果变化则显示提示信息
    private void onSourceLocatorSelected(Locator locator) {
        // pendingSourceLocator is set first because the confirmation dialog's positive button
        // reads it.
        pendingSourceLocator = locator;
        if (locator == null) {
            return;
        }

        // Asks first when a source already exists and either the same locator was picked again or
        // an item is bound; confirming resets the item. Otherwise the source changes directly and
        // the bound item stays.
        if (sourceLocator != null
                && (locator.getLocatorId().equalsIgnoreCase(sourceLocator.getLocatorId()) || jobDetail != null)) {
            sourceChangeDialog.show();
        } else {
            sourceLocator = pendingSourceLocator;
            pendingSourceLocator = null;
            refreshSourceLocator();
        }
    }

    private void refreshSourceLocator() {
        // The bound detail's source fields follow the locator, becoming null when it has no id or
        // code.
        boolean emptyLocator = (sourceLocator == null || StringUtils.isEmpty(sourceLocator.getLocatorId()));
        mTvSourceLocator.setText(emptyLocator ? null : sourceLocator.getLocatorCode());
        if (jobDetail != null) {
            jobDetail.setSourceLocatorId(emptyLocator ? null : sourceLocator.getLocatorId());
            jobDetail.setSourceLocatorCode(sourceLocator != null && StringUtils.isNotEmpty(sourceLocator.getLocatorCode())
                    ? sourceLocator.getLocatorCode() : null);
        }
        updateSubmitColor();
    }

    private void onSourceChangeCancel(View v) {
        sourceChangeDialog.dismiss();
    }

    private void onSourceChangeConfirmed(View v) {
        sourceChangeDialog.dismiss();
        applySourceLocator(pendingSourceLocator);
    }

    private void applySourceLocator(Locator sourceLocator) {
        // Resets the item after storing the source, so inventory loaded from the previous source
        // is dropped.
        this.sourceLocator = sourceLocator;
        this.pendingSourceLocator = null;
        refreshSourceLocator();
        resetItem();
    }

    //选择目标货位
    private void onTargetLocatorSelected(Locator locator) {
        if (locator == null) {
            return;
        }

        // Success is sounded before checks, so a target that then needs confirmation also hears
        // the error sound.
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        pendingTargetLocator = locator;
        checkTargetLocator();
    }

    private void checkTargetLocator() {
        // A target without an id or code is dropped silently and the current target stays.
        if (pendingTargetLocator == null || StringUtils.isEmpty(pendingTargetLocator.getLocatorId())
                || StringUtils.isEmpty(pendingTargetLocator.getLocatorCode())) {
            return;
        }

        // Once guide groups exist, a target whose last typed code is not a guided locator and
        // differs from the current target needs confirmation. Without guide groups, as when no use
        // mode is set, it is applied directly.
        if (locatorsByCode != null && locatorsByCode.get(lastLocatorInput) == null) {
            if (targetLocator == null
                    || !targetLocator.getLocatorCode().equalsIgnoreCase(pendingTargetLocator.getLocatorCode())) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                targetChangeDialog.show();
                return;
            }
        }

        // lastLocatorInput is set to the applied code so entering it again is ignored.
        lastLocatorInput = (pendingTargetLocator == null ? null : pendingTargetLocator.getLocatorCode());
        targetLocator = pendingTargetLocator;
        pendingTargetLocator = null;
        refreshTargetLocator(true);
    }

    private void refreshTargetLocator(boolean verifyMode) {
        // verifyMode marks the target as verified only when a target with an id exists; clearing
        // the target always clears verification.
        if (targetLocator == null || StringUtils.isEmpty(targetLocator.getLocatorId())) {
            mLayoutGoodsCard.setLocator("");
            locatorVerified = false;
        } else {
            mLayoutGoodsCard.setLocator(targetLocator.getLocatorCode());
            locatorVerified = verifyMode;
        }


        if (jobDetail != null) {
            jobDetail.setTargetLocatorId(targetLocator == null || StringUtils.isEmpty(targetLocator.getLocatorId())
                    ? null : targetLocator.getLocatorId());
            jobDetail.setTargetLocatorCode(
                    targetLocator == null || StringUtils.isEmpty(targetLocator.getLocatorCode())
                            ? null : targetLocator.getLocatorCode());
        }

        updateSubmitColor();
        // In SUBMIT_AUTO mode a verified, ready move is submitted as soon as the target is set,
        // after the full validation that also shows any error.
        if (isMoveReady() && MoveOnVerifyMode.SUBMIT_AUTO.key == moveOnVerifyMode) {
            if (!validateMove()) {
                return;
            }
            submitMove();
        }
    }

    private void onTargetChangeCancel(View v) {
        targetChangeDialog.dismiss();
    }

    private void onTargetChangeConfirmed(View v) {
        targetChangeDialog.dismiss();
        // Same application as the direct path in checkTargetLocator, after the user accepts the
        // unguided target.
        lastLocatorInput = (pendingTargetLocator == null ? null : pendingTargetLocator.getLocatorCode());
        targetLocator = pendingTargetLocator;
        pendingTargetLocator = null;
        refreshTargetLocator(true);
    }

    //////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////指引结果/////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////

    private void buildGuideResultGroups() {
        // Rebuilds all three derived views from guideResults; for a null or empty list they end up
        // empty rather than null.
        locatorsByCode = new LinkedHashMap<>();
        displayResults = new ArrayList<>();
        guideResultsByMode = new SparseArray<>();
        if (guideResults == null || guideResults.size() == 0) {
            return;
        }

        int preMode = -1;
        for (GuideResult guideResult : guideResults) {
            int mode = guideResult.getGuideMode();
            List<GuideResult> groupResults = guideResultsByMode.get(mode);
            // A header is made whenever the mode differs from the previous result. Modes 1,1,2
            // give header(1), r1, r2, header(2), r3, with groups {1: r1,r2} and {2: r3}.
            if (mode != preMode) {
                preMode = mode;
                groupResults = new ArrayList<>();
                GuideResult group = new GuideResult();
                group.setIsExpanded(true);
                group.setGuideMode(guideResult.getGuideMode());
                displayResults.add(group);
                guideResultsByMode.append(mode, groupResults);
            }
            displayResults.add(guideResult);
            groupResults.add(guideResult);

            String locatorCode = guideResult.getLocatorCode();
            // The first result for a code wins; later results with the same code, compared without
            // case, do not replace it.
            if (StringUtils.isNotEmpty(locatorCode) && locatorsByCode.get(locatorCode.toLowerCase()) == null) {
                Locator locator = new Locator(guideResult.getLocatorId(), guideResult.getLocatorCode());
                locator.setAreaId(guideResult.getAreaId());
                locator.setAreaCode(guideResult.getAreaCode());
                locator.setAreaName(guideResult.getAreaName());
                locatorsByCode.put(locatorCode.toLowerCase(), locator);
            }
        }
    }

    private void rebuildGuideResults() {
        // Typed-target memory and any pending target are dropped because the guide list they were
        // checked against has changed.
        lastLocatorInput = null;
        pendingTargetLocator = null;

        // With no target, or in NORMAL mode, the target becomes the first guide result, or null
        // when none; other modes keep their target.
        if (targetLocator == null || FastMoveOperateMode.NORMAL.key == operateMode) {
            Locator resultLocator = null;
            if (guideResults != null && guideResults.size() > 0) {
                GuideResult result = guideResults.get(0);
                resultLocator = new Locator(result.getLocatorId(), result.getLocatorCode());
                resultLocator.setAreaId(result.getAreaId());
                resultLocator.setAreaCode(result.getAreaCode());
                resultLocator.setAreaName(result.getAreaName());
            }
            targetLocator = resultLocator;
        }

        // Verification starts true only in SUBMIT_IMMEDIATELY mode, which together with
        // SUBMIT_AUTO handling in refreshTargetLocator lets a guided target submit without a scan.
        refreshTargetLocator(MoveOnVerifyMode.SUBMIT_IMMEDIATELY.key == moveOnVerifyMode);
        refreshGuideResults();
    }

    ////////////////////////////////////////////////////////////////////
    ////////////////////////////通用方法/////////////////////////////////
    ////////////////////////////////////////////////////////////////////

    private void analyzeCodeSetInput(String input) {
        // Both a goods barcode field and a produce batch field are required; input missing either
        // is reported as "no inventory".
        if (codeSetAnalyzer == null || StringUtils.isEmpty(input)) {
            dismissLoading();
            return;
        }

        CodeSetAnalysisResult result = codeSetAnalyzer.analyze(input);
        Map<Integer, CodeSetField> fieldMap = result != null ? result.getFieldMap() : null;
        CodeSetField barCodeField = fieldMap != null ? fieldMap.get(CodeSetFieldType.GOODS_BARCODE.key) : null;
        String barCode = barCodeField != null ? barCodeField.getFieldValue() : null;
        CodeSetField produceBatchCodeField = fieldMap != null ?
                fieldMap.get(CodeSetFieldType.PRODUCE_BATCH_BATCH_CODE.key) : null;
        String produceBatchCode = produceBatchCodeField != null ? produceBatchCodeField.getFieldValue() : null;

        if (StringUtils.isEmpty(barCode) || StringUtils.isEmpty(produceBatchCode)) {
            dismissLoading();
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastMessage(this, getString(R.string.hint_no_inv), Toast.LENGTH_SHORT);
            return;
        }

        // A barcode different from the bound SKU is looked up with its batch. The same SKU is
        // rejected while a detail is bound and looked up again otherwise.
        if ((this.goodsCode == null || !this.goodsCode.equalsIgnoreCase(barCode))
                && (this.skuCode == null || !this.skuCode.equalsIgnoreCase(barCode))) {
            loadLocInvs(barCode, null, produceBatchCode);
            return;
        }

        if (jobDetail != null) {
            dismissLoading();
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.hint_same_sku, Toast.LENGTH_SHORT);
            return;
        }

        loadLocInvs(barCode, null, produceBatchCode);
    }

    private boolean hasMultipleBoxRules(List<BoxRuleDetail> details) {
        // True only for more than one rule line; null or one line passes.
        return details != null && details.size() > 1;
    }

    private boolean hasProduceBatchSn(List<BoxRuleDetail> details) {
        List<String> skuIds = new ArrayList<>();
        for (int i = 0; i < details.size(); i++) {
            BoxRuleDetail detail = details.get(i);
            if (detail.getEnableProduceBatchSn()) {
                skuIds.add(detail.getSkuId());
            }
        }
        // True when at least one line has produce batch enabled, except when exactly one does and
        // it is the only line. Example: lines [batch] give false; lines [batch, plain] give true.
        return skuIds.size() != 0 && (skuIds.size() != 1 || skuIds.size() != details.size());
    }

    private boolean isRuleIdSelected(String ruleId) {
        // An empty id becomes null, matching how onBoxRuleDetailsLoaded normalises the id.
        ruleId = StringUtils.isNotEmpty(ruleId) ? ruleId : null;
        return ruleIds != null && ruleIds.contains(ruleId);
    }

    ////////////////////////////////////////////////////////////////////
    /////////////////////////////事件接收////////////////////////////////
    ////////////////////////////////////////////////////////////////////

    /**
     * 处理选择货位事件
     */
    @Subscribe
    public void onChangeLocatorEvent(ChangeLocatorEvent event) {
        Locator locator = event.getLocator();
        // The same event type serves both pickers; choosingSource tells which screen was opened
        // last.
        if (choosingSource) {
            onSourceLocatorSelected(locator);
        } else {
            onTargetLocatorSelected(locator);
        }
    }

    @Subscribe
    public void onToggleGuideModeEvent(ToggleGuideModeEvent event) {
        GuideResult guideResult = event.getGuideResult();
        // Only headers that are in displayResults can be toggled; any other result is ignored.
        int guidePos = displayResults.indexOf(guideResult);
        if (guidePos == -1) {
            return;
        }

        int guideMode = guideResult.getGuideMode();
        boolean expanded = guideResult.getIsExpanded();
        // Collapsing removes the group's results; expanding inserts them right after the header,
        // restoring their order from guideResultsByMode.
        if (expanded) {
            List<GuideResult> groupResults = guideResultsByMode.get(guideMode);
            if (groupResults != null && groupResults.size() > 0) {
                displayResults.removeAll(groupResults);
            }
        } else {
            List<GuideResult> groupResults = guideResultsByMode.get(guideMode);
            if (groupResults != null && groupResults.size() > 0) {
                displayResults.addAll(guidePos + 1, groupResults);
            }
        }

        guideResult.setIsExpanded(!expanded);
        refreshGuideResults();
    }

    @Subscribe
    public void onSelectInvListEvent(SelectInvListEvent event) {
        List<LocInv> locInvs = event.getLocInvs();
        // A manual selection has no scanned text, so getSkuUnitSize gets a null keyword, and each
        // entry's own type is accepted.
        lastKeyword = null;
        applyLocInvs(locInvs, false);
    }

    ////////////////////////////////////////////////////////////////////
    /////////////////////////////对话框//////////////////////////////////
    ////////////////////////////////////////////////////////////////////

    private void onExitCancel(View v) {
        exitDialog.dismiss();
    }

    private void onExitConfirmed(View v) {
        exitDialog.dismiss();
        finish();
    }

    private boolean onKeywordEditorAction(TextView v, int actionId, KeyEvent event) {
        // Runs on the keyboard's Done action or a released Enter key; always returning true
        // consumes every editor action.
        if (EditorInfo.IME_ACTION_DONE == actionId
                || (event != null && KeyEvent.ACTION_UP == event.getAction()
                && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            filter();
        }
        return true;
    }

    ////////////////////////////////////////////////////////////////////
    //////////////////////////初始化数据///////////////////////////////////
    ////////////////////////////////////////////////////////////////////

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fast_move;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onPrimaryKeyUp() {
        // The hardware keys click back or submit only when that layout is visible, enabled and
        // clickable.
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
        // Blocking the submit layout while loading makes the hardware submit key a no-op during
        // requests.
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    @Override
    public void onBackPressed() {
        // Leaving always goes through the exit confirmation, which finishes the screen.
        exitDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // handler is assigned before super.onCreate; openSourceLocatorSelector uses it for the
        // delayed launch.
        handler = new Handler();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onLoginSucceed(LoginResponse data) {
        // Leaves the screen when a login completes.
        finish();
    }

    @Override
    protected void onViewReady() {
        // Reads company, user and storage policy switches once; a missing policy turns each switch
        // off and sets box mode to LOC_INV.
        company = companyRepository.findCompanyById(sessionStore.getLoginCompanyId());
        UserProfile user = sessionStore.getUserProfile();
        enableMoveLockedInv = user != null && user.getEnableMoveLockedInv();
        StoragePolicy storagePolicy = storageStore.getStoragePolicy();
        enableBatchSn = storagePolicy != null && storagePolicy.getEnableBatchSn();
        enableStandardProduceBatchSn = storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn();
        enableDefectiveInventory = storagePolicy != null && storagePolicy.getEnableDefectiveInventory();
        enableOpenBasicMultiUnit = storagePolicy != null && storagePolicy.getEnableOpenBasicMultiUnit();
        locatorBoxMode = storagePolicy != null ? storagePolicy.getLocatorBoxMode() : LocatorBoxMode.LOC_INV.key;
        enableCodeSet = storagePolicy != null && storagePolicy.getEnableCodeSet();

        // Saved mode choices are restored before the option lists are built, so each dialog
        // preselects them.
        scanMode = sessionStore.getFastMoveSkuQueryMode();
        moveOffMode = sessionStore.getFastMoveOffMode();
        moveOnVerifyMode = sessionStore.getFastMoveOnMode();
        locatorUseMode = sessionStore.getFastLocatorUseMode();
        operateMode = sessionStore.getFastMoveOperateMode();
        // These setups call the dialogs built in initListeners; setupScanModeOptions comes after
        // the policy flags because it uses enableCodeSet and company.
        setupMoveOffModeOptions();
        setupMoveOnVerifyOptions();
        setupLocatorUseModeOptions();
        setupOperateModeOptions();
        setupScanModeOptions();
        resetItemScroll();
        initItemTouchListener();
        // Last step, because loading code-set rules leads to opening the source selector.
        loadCodeSetRules();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.seletor_back_btn);
        mIvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(R.string.title_fast_move);
        mTvTitle.setVisibility(View.VISIBLE);

        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.label_submit);
        // Starts grey, since nothing is ready to move until a detail and both locators are set.
        mTvRight.setTextColor(getResources().getColor(R.color.c5_4));
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initServices() {
        super.initServices();

        // Shared service instances; the loader methods above call them.
        locatorApi = LocatorApiImpl.getInstance();
        locInvQueryApi = LocInvApiImpl.getInstance();
        jobService = JobServiceImpl.getInstance();
        boxRuleService = BoxRuleServiceImpl.getInstance();
        codeSetRuleService = CodeSetRuleServiceImpl.getInstance();
    }

    @Override
    protected void initListeners() {

        // The renderer's click handler uses skuNumEditDialog, which is created next; both exist
        // before any card is bound.
        initGoodsCardRenderer();

        //调整商品数量弹窗
        skuNumEditDialog = new SkuNumEditDialog(this);
        skuNumEditDialog.setShowLocator(true);
        skuNumEditDialog.setCallback(this::onSkuNumConfirmed);

        moveOffModeDialog = new ChooseConditionDialog(this);
        moveOffModeDialog.setTitle(R.string.label_move_off_mode);
        moveOffModeDialog.setListener(this::onMoveOffModeChosen);

        moveOnVerifyDialog = new ChooseConditionDialog(this);
        moveOnVerifyDialog.setTitle(R.string.label_move_on_verify_mode);
        moveOnVerifyDialog.setListener(this::onMoveOnVerifyModeChosen);

        sourceChangeDialog = new CustomAlertDialog(this);
        sourceChangeDialog.setTitleRes(R.string.title_change_source);
        sourceChangeDialog.setMessageWithWarningRes(R.string.hint_source_changed, R.string.alert_lost_data);
        sourceChangeDialog.setNegativeButton(R.string.label_cancel, this::onSourceChangeCancel);
        sourceChangeDialog.setPositiveButton(R.string.label_ok, this::onSourceChangeConfirmed);

        targetChangeDialog = new CustomAlertDialog(this);
        targetChangeDialog.setTitleRes(R.string.title_change_target);
        targetChangeDialog.setMessageWithWarningRes(R.string.hint_target_changed, R.string.alert_change_target_warning);
        targetChangeDialog.setNegativeButton(R.string.label_cancel, this::onTargetChangeCancel);
        targetChangeDialog.setPositiveButton(R.string.label_ok, this::onTargetChangeConfirmed);

        exitDialog = new CustomAlertDialog(this);
        exitDialog.setTitleRes(R.string.alert_not_submit);
        exitDialog.setMessageRes(R.string.alert_exit_fast_move);
        exitDialog.setNegativeButton(R.string.label_cancel, this::onExitCancel);
        exitDialog.setPositiveButton(R.string.label_ok, this::onExitConfirmed);

        submitConfirmDialog = new CustomAlertDialog(this);
        submitConfirmDialog.setTitleRes(R.string.title_confirm_submit);
        submitConfirmDialog.setMessageRes(R.string.alert_submit_move_job);
        submitConfirmDialog.setNegativeButton(R.string.label_cancel, this::onSubmitCancel);
        submitConfirmDialog.setPositiveButton(R.string.label_ok, this::onSubmitConfirmed);

        overNumDialog = new CustomAlertDialog(this);
        overNumDialog.setTitleRes(R.string.title_over_num);
        overNumDialog.setMessageWithWarningRes(R.string.alert_over_num_submit, R.string.alert_over_num_warning);
        overNumDialog.setNegativeButton(R.string.label_cancel, this::onOverNumCancel);
        overNumDialog.setPositiveButton(R.string.label_ok, this::onOverNumConfirmed);

        queryModeDialog = new ChooseConditionDialog(this);
        queryModeDialog.setTitle(R.string.label_query_mode);
        queryModeDialog.setListener(this::onScanModeChosen);

        locatorUseModeDialog = new ChooseConditionDialog(this);
        locatorUseModeDialog.setTitle(R.string.label_destination);
        locatorUseModeDialog.setListener(this::onLocatorUseModeChosen);

        operateModeDialog = new ChooseConditionDialog(this);
        operateModeDialog.setTitle(R.string.label_operate_mode);
        operateModeDialog.setListener(this::onOperateModeChosen);

        mRvGuideResultList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvGuideResultList.setHasFixedSize(true);
        guideResultAdapter = new GuideResultListAdapter(this);
        mRvGuideResultList.setAdapter(guideResultAdapter);

        mEtKeywords.setExecutableArea(2);
        // The executable area and Enter or Done both run filter(); content changes trigger
        // nothing.
        mEtKeywords.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText v) {
                filter();
            }
            @Override
            public void onContentChanged(EditText v) {
            }
        });
        mEtKeywords.setOnEditorActionListener(this::onKeywordEditorAction);
        // Focus starts in the keyword field so the first scan lands there.
        mEtKeywords.requestFocus();
    }

}
