/*
 * Runs a pick task screen: it loads the task's settings, checks its trades, loads the pick lines,
 * reads each scan and routes it to a pick, then submits the result. On view ready, loadPickConfig
 * reads user-profile and storage-policy flags. An SN-pass check and an exception-trade check then
 * run before loadPickDetails fetches the pick lines. Owner policies for those lines are fetched
 * next, and applyPickData indexes the lines into shared maps and barcode analyzers before handing
 * them to the subclass via onPickDataReady. Each scan goes through the search input to either the
 * locator analyzer or the chain SN lookup → produce batch → SKU barcode → box rule. Submission
 * picks normal, force, partly or relay mode, and EventBus events carry results back from the
 * muster check, exception and selector screens.
 */
package com.valrabex.wms.android.module.biz.trade.pick;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.select.SelectSkuEvent;
import com.valrabex.wms.android.event.print.RefreshPickDetailEvent;
import com.valrabex.wms.android.event.trade.SubmitMusterEvent;
import com.valrabex.wms.android.event.trade.FinishLackTradeEvent;
import com.valrabex.wms.android.event.trade.FinishPickEvent;
import com.valrabex.wms.android.event.trade.ConfirmExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.PickLackReviewEvent;
import com.valrabex.wms.android.event.trade.IgnoreExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.ReleaseTaskEvent;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.common.LocatorBoxModuleType;
import com.valrabex.wms.android.model.common.ScanContentType;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.common.TradeCommitLog;
import com.valrabex.wms.android.model.company.CompanyVersionType;
import com.valrabex.wms.android.model.goods.BoxRuleDetail;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.GetBoxRuleDetailListResponse;
import com.valrabex.wms.android.model.goods.GoodsType;
import com.valrabex.wms.android.model.goods.PictureViewExtData;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuFractUnit;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.storage.GetStorageOwnerPolicyListResponse;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.sys.LocatorBoxMode;
import com.valrabex.wms.android.model.trade.AllotScanTradeType;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.trade.GetExceptionTradeListResponse;
import com.valrabex.wms.android.model.trade.GetIsSnPassResponse;
import com.valrabex.wms.android.model.trade.GetPickDetailResponse;
import com.valrabex.wms.android.model.trade.GetTradeSkuSnListResponse;
import com.valrabex.wms.android.model.trade.PartlySubmitTradeResponse;
import com.valrabex.wms.android.model.trade.PickBasketSeed;
import com.valrabex.wms.android.model.trade.PickDetail;
import com.valrabex.wms.android.model.trade.PickSeed;
import com.valrabex.wms.android.model.trade.PickSubmitType;
import com.valrabex.wms.android.model.trade.PickTaskGetType;
import com.valrabex.wms.android.model.trade.PickTodo;
import com.valrabex.wms.android.model.trade.PickType;
import com.valrabex.wms.android.model.trade.PickVerifyMode;
import com.valrabex.wms.android.model.trade.RelayPickType;
import com.valrabex.wms.android.model.trade.SnReturnObject;
import com.valrabex.wms.android.model.trade.SubmitRelayPickResponse;
import com.valrabex.wms.android.model.trade.SubmitTradeResponse;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.trade.TradeStatus;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.module.biz.common.RadioChoiceDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.goods.SkuSelectorActivity;
import com.valrabex.wms.android.module.biz.inv.BoxRuleDetailActivity;
import com.valrabex.wms.android.module.biz.inv.InputSerialNumberActivity;
import com.valrabex.wms.android.module.biz.trade.ExceptionTradeActivity;
import com.valrabex.wms.android.module.biz.trade.PickLackReviewActivity;
import com.valrabex.wms.android.module.biz.trade.PickMusterCheckActivity;
import com.valrabex.wms.android.module.biz.trade.PickScanActivity;
import com.valrabex.wms.android.module.biz.trade.PickSingleProduceBatchActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.BoxRuleService;
import com.valrabex.wms.android.service2.BoxRuleServiceImpl;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.scan.content.ScanContentBuilder;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply the search input, the title, the pick type and the quick-pick flag. They also
 * prepare the view and decide how a resolved quantity is applied through pickQuantity and
 * submitSelectedDetails. This base class owns loading, scan routing and submission, and it reads
 * the subclass's pickCandidates list in quick-pick mode.
 */
public abstract class AbstractPickActivity extends BaseActivity {
    /**
     * Assigned in initServices together with boxService; every remote load and submit in this
     * class goes through it.
     */
    protected TradeRemoteApi tradeService;

    /**
     * Shown when a ReleaseTaskEvent matches this task's sn. It cannot be cancelled or dismissed by
     * touching outside it, so its confirm button, which closes this and the other pick screens, is
     * the only way out.
     */
    protected CustomAlertDialog taskReleasedDialog;
    protected CustomAlertDialog backConfirmDialog;
    /**
     * Created lazily on the first showSubmitDialog call. Its negative button text is chosen only
     * at that first creation from the type passed then, while its positive button is rebound on
     * every call.
     */
    protected CustomAlertDialog submitDialog;
    /**
     * Created lazily on the first showSubmitChoice call. It offers exactly two options, and the
     * second one's checked state decides which submit type runs.
     */
    protected RadioChoiceDialog submitChoiceDialog;
    protected CustomAlertDialog confirmDialog;
    /**
     * Confirming this dialog calls onSkuNumConfirm, which turns the typed total into a delta
     * against the detail's current pick number.
     */
    protected SkuNumEditDialog skuNumEditDialog;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.layout_right)
    View mLayoutRight;
    @BindView(R.id.tv_right)
    TextView mTvRight;

    /**
     * Read from the "pickTask" intent extra in initViews and later replaced by the server's copy
     * in applyPickData. If it is null, onViewReady does nothing at all.
     */
    protected PickTodo pickTodo;
    protected List<Trade> trades;
    /**
     * Insertion-ordered and keyed by buildDetailKey. It holds the details counted as ready for
     * relay submission: fully picked ones, or any picked above zero when partly relay is on, and
     * never details already relay-committed. It is rebuilt by rebuildPickMaps on every load.
     */
    protected Map<String, PickDetail> selectedDetails;
    /**
     * Maps trade id to trade. It is rebuilt only when setTrades receives a non-empty list;
     * otherwise the previous map is kept as is.
     */
    protected Map<String, Trade> tradeMap;
    /**
     * Holds every loaded detail under buildDetailKey, including details that have no rule id.
     * onSelectSkuEvent uses it to map a returned selection back to this screen's own detail
     * object.
     */
    protected Map<String, PickDetail> detailByKey;
    /**
     * Keyed by box rule id for box details and by SKU id otherwise. Details lacking that id are
     * left out of this map, the analyzers and pickedCount. onSnReturnResult looks up SN results
     * here by SKU id.
     */
    protected Map<String, List<PickDetail>> detailsByRuleId;
    /**
     * Read but never assigned in this class. In quick-pick mode a single-entry list narrows SN
     * matching and decides which failure message names a box code or a SKU code.
     */
    protected List<PickDetail> pickCandidates;
    protected List<PickDetail> pickDetails;
    protected int pickType;
    /**
     * Starts as BAR_CODE. It is only read by needsStorageInvCheck, where PRODUCE_BATCH turns off
     * the box-rule fallback.
     */
    protected int scanMode = ScanMode.BAR_CODE.key;
    /**
     * 0 sends scans to the locator analyzer and 1 sends them into the SN/barcode chain;
     * loadPickConfig sets 1 only for the SKU_TYPE and SKU_NUM verify modes. Any other value makes
     * onSearchSubmit drop the code.
     */
    protected int inputMode;
    /**
     * Records which stage of the scan chain is running. onScanFailed uses it: a miss while it is
     * PRODUCE_BATCH_NO retries the code as a SKU barcode instead of failing.
     */
    protected int scanContentType;
    protected int pickVerifyMode;
    protected int waitAllotSpecialValue;
    /**
     * Built in initAnalyzers and refilled by rebuildPickMaps. It must exist before rebuildPickMaps
     * runs, or no details are indexed for SKU matching.
     */
    protected BarCodeIndex<PickDetail> skuAnalyzer;
    protected BarCodeIndex<PickDetail> locatorAnalyzer;
    /**
     * Built only when matchProduceSn is on, and filled only with details that have produce-batch
     * SN enabled.
     */
    protected BarCodeIndex<PickDetail> produceBatchAnalyzer;
    /**
     * Set to the trimmed scan on each submit and cleared first, so an empty scan leaves it null.
     * pickBySn overwrites it with the matched SN, and resolveQuantity reads it for the box-rule
     * and unit-size quantities.
     */
    protected String lastScanCode;
    protected BoxRuleService boxService;
    /**
     * The three user-profile flags below default to false when no profile is stored.
     */
    protected boolean forceSubmitEnabled;
    protected boolean initialized;
    protected boolean partlyEnabled;
    protected boolean partlyRelayEnabled;
    protected boolean editNumWithoutScan;
    protected boolean multiUnit;
    protected boolean autoPickGift;
    protected boolean snRequired;
    protected boolean standardSnCheck;
    protected boolean scanSnRegister;
    protected boolean bluetoothPrint;
    protected boolean matchProduceSn;
    protected boolean standardProduceBatch;
    private boolean musterEnabled;
    protected ScanContentBuilder scanContentBuilder;
    protected boolean batchPick;
    /**
     * Log view name sent with every submit. loadPickConfig sets it for the five known pick types
     * and leaves it null for any other.
     */
    protected String commitLogName;
    /**
     * When this is LOGICAL_AREA or STORAGE_AREA, details are grouped by the matching area id so
     * that finishing an area can offer relay submission. OFF disables every relay path.
     */
    protected int relayPickType;
    /**
     * Sum of picked units, reset and recomputed in rebuildPickMaps. A box detail adds picked boxes
     * times SKU number per box, so 2 boxes of 6 add 12. The partly-submit offers depend on it
     * being above zero.
     */
    protected int pickedCount;
    /**
     * Set once a full submit returns, or once a partly submit that the server reports as finished
     * returns exception trades. After that, a ConfirmExceptionTradeEvent closes the screens
     * instead of reloading.
     */
    private boolean tradeExceptionHandled = false;
    protected Integer taskGetType;
    protected Map<String, List<PickDetail>> pickDetailsByArea;
    /**
     * Box rules already scanned in this screen, keyed by lower-cased rule id. It is never cleared
     * here, so scanning the same rule's box twice is rejected for the screen's lifetime.
     */
    protected Map<String, BoxRuleDetail> boxRuleDetails;
    /**
     * Owner id to policy. It accumulates across reloads and is fed into the SKU analyzer's
     * owner-specific barcode rules.
     */
    protected Map<String, StorageOwnerPolicy> ownerPolicies;
    /**
     * Set to true in loadPickConfig. It makes onViewReady run the server SN check and makes
     * applyPickData keep SN entry only when the server forces it.
     */
    protected boolean newFlow;
    /**
     * Defaults to LOC_INV when no policy is stored. STORAGE_INV enables the box-rule lookup for
     * barcodes that match no detail.
     */
    protected int locatorBoxMode;

    @Override
    protected void initServices() {
        super.initServices();
        tradeService = TradeRepositoryImpl.getInstance();
        boxService = BoxRuleServiceImpl.getInstance();
    }

    /**
     * Sets up the toolbar with a left back icon and a right action text. The right text starts in
     * the inactive colour that updateSubmitButton also uses.
     */
    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(getTitleRes());
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(2131755131);
        mTvRight.setTextColor(getResources().getColor(2131099720));
        mTvRight.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the dialogs once per activity and wires the search input. The release and confirm
     * dialogs are not cancellable.
     */
    @Override
    protected void initListeners() {
        taskReleasedDialog = new CustomAlertDialog(this);
        taskReleasedDialog.setTitleRes(2131755439);
        taskReleasedDialog.setMessageRes(2131755249);
        taskReleasedDialog.setPositiveButton(2131755100, view -> onExitConfirm(view));
        taskReleasedDialog.setCancelable(false);
        taskReleasedDialog.setCanceledOnTouchOutside(false);

        backConfirmDialog = new CustomAlertDialog(this);
        backConfirmDialog.setTitleRes(2131755416);
        backConfirmDialog.setMessageRes(2131755218);
        backConfirmDialog.setNegativeButton(2131755051, view -> onBackCancel(view));
        backConfirmDialog.setPositiveButton(2131755100, view -> onBackConfirm(view));

        skuNumEditDialog = new SkuNumEditDialog(this, getString(2131755669));
        skuNumEditDialog.setShowLocator(true);
        skuNumEditDialog.setCallback((sku, num, detail) -> onSkuNumConfirm(sku, num, detail));

        confirmDialog = new CustomAlertDialog(this);
        confirmDialog.setTitleRes(2131755426);
        confirmDialog.setMessageRes(2131755246);
        confirmDialog.setPositiveButton(2131755100, view -> onConfirmDialogCancel(view));
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);

        getSearchInput().setExecutableArea(2);
        // Executing the input area and pressing done or enter on the keyboard both end in
        // onSearchSubmit; content changes are ignored.
        getSearchInput().setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText v) {
                onSearchSubmit();
            }

            @Override
            public void onContentChanged(EditText v) {

            }
        });
        getSearchInput().setOnEditorActionListener((v, actionId, event) -> onSearchAction(v, actionId, event));
        // Focuses the search field so a hardware scanner's input lands there straight away.
        getSearchInput().requestFocus();
    }

    protected abstract ExecutableEditText getSearchInput();

    protected abstract int getTitleRes();

    /**
     * Routes the toolbar's left button through onBackPressed, so leaving always asks for
     * confirmation first.
     */
    @OnClick
    public void back() {
        onBackPressed();
    }

    /**
     * Chooses the submit mode from the current pick state. Depending on the flags it opens a
     * two-option choice dialog, the muster check, a single confirm dialog, or an error.
     */
    @OnClick
    public void submit() {
        // Ignores a rapid repeat tap so that two submissions are not started.
        if (isFastClick()) {
            return;
        }
        // pickedComplete: every detail has picked ≥ total as integers and none is submitting.
        // reviewComplete: every detail is either fully picked (text equal, ignoring case) or has
        // nothing picked, and none is submitting. For total "3", picked "0", pickedComplete
        // becomes false while reviewComplete stays true. For picked "2", both become false. With
        // no details, both stay true.
        boolean pickedComplete = true;
        boolean reviewComplete = true;
        boolean outQtyExceed = false;
        if (pickDetails != null && pickDetails.size() > 0) {
            for (PickDetail detail : pickDetails) {
                if (pickedComplete) {
                    if (NumberUtil.toInt(detail.getTotalNum()) > NumberUtil.toInt(detail.getPickedNum())
                        || detail.isSubmitting()) {
                        pickedComplete = false;
                    }
                }
                if (reviewComplete) {
                    if (!detail.getTotalNum().equalsIgnoreCase(detail.getPickedNum())
                        && NumberUtil.toInt(detail.getPickedNum()) > 0
                        || detail.isSubmitting()) {
                        reviewComplete = false;
                    }
                }
                if (!outQtyExceed) {
                    if (detail.getIsIllegal()) {
                        outQtyExceed = true;
                    }
                }
            }
        }
        // Any detail flagged illegal blocks every kind of submission, even a forced one.
        if (outQtyExceed) {
            FeedbackUtils.showToastRes(this, 2131757536, Toast.LENGTH_SHORT);
            return;
        }
        boolean allSelected = isAllPicked();
        // choices[0] is the dialog's first option and choices[1] its second. The array is reused
        // below, with its first slot overwritten for the relay offer.
        int[] choices = new int[2];
        choices[0] = PickSubmitType.PARTLY.key;
        choices[1] = PickSubmitType.FORCE.key;
        // Offers partly versus force when both are allowed and something is picked but not
        // everything.
        if (forceSubmitEnabled && partlyEnabled && pickedCount > 0 && !pickedComplete) {
            showSubmitChoice(choices);
            return;
        }
        // The relay offer pairs RELAY as the first option with FORCE, which is still in the second
        // slot.
        choices[0] = PickSubmitType.RELAY.key;
        if (forceSubmitEnabled && relayPickType != RelayPickType.OFF.key) {
            if (partlyRelayEnabled) {
                showSubmitChoice(choices);
                return;
            } else if (reviewComplete && !pickedComplete && isAllPicked()) {
                showSubmitChoice(choices);
                return;
            }
        }
        // A fully picked task goes to the muster check when it is enabled; otherwise it asks for
        // plain confirmation.
        if (pickedComplete) {
            if (musterEnabled) {
                startMusterCheck();
            } else {
                showSubmitDialog(PickSubmitType.NORMAL.key, false);
            }
            return;
        }
        // The single-option fallbacks apply when force is not allowed. Partly wins whenever
        // anything is picked, relay needs the same all-or-nothing state as above, and otherwise
        // force is used if it is allowed.
        if (!forceSubmitEnabled && partlyEnabled && pickedCount > 0) {
            showSubmitDialog(PickSubmitType.PARTLY.key, false);
        } else if (!forceSubmitEnabled && relayPickType != RelayPickType.OFF.key && allSelected && reviewComplete) {
            showSubmitDialog(PickSubmitType.RELAY.key, false);
        } else if (forceSubmitEnabled) {
            showSubmitDialog(PickSubmitType.FORCE.key, false);
        } else {
            // No submit mode fits the current state, so only an error sound and a toast follow.
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, 2131757335, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Relay for an area is offered only when relay is on, the detail just picked is complete, and
     * neither submit dialog is open. Every detail in that detail's area must also have its picked
     * number equal to its total. An area with no indexed details, or a detail without the area id
     * the relay type uses, gives false.
     */
    private boolean canSubmitRelayArea(PickDetail last) {
        if (relayPickType != RelayPickType.OFF.key
            && last != null && last.getPickedNum().equalsIgnoreCase(last.getTotalNum())
            && (submitDialog == null || !submitDialog.isShowing())
            && (submitChoiceDialog == null || !submitChoiceDialog.isShowing())) {
            String areaId = null;
            if (RelayPickType.LOGICAL_AREA.key == relayPickType && StringUtils.isNotEmpty(last.getLogicalAreaId())) {
                areaId = last.getLogicalAreaId();
            } else if (RelayPickType.STORAGE_AREA.key == relayPickType && StringUtils.isNotEmpty(last.getStorageAreaId())) {
                areaId = last.getStorageAreaId();
            }
            if (StringUtils.isNotEmpty(areaId)) {
                List<PickDetail> areaDetails = pickDetailsByArea != null ? pickDetailsByArea.get(areaId) : null;
                if (areaDetails != null && areaDetails.size() > 0) {
                    for (PickDetail detail : areaDetails) {
                        if (!detail.getPickedNum().equals(detail.getTotalNum())) {
                            return false;
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs after a detail changes. When nothing is illegal, a fully completed task opens the
     * muster check or the normal confirm dialog on its own. Otherwise a finished relay area opens
     * the relay confirm dialog with its area-specific message. Unlike submit, the completeness
     * check here ignores the submitting flag.
     */
    protected void updateSubmitButton(PickDetail last) {
        boolean isAllPicked = isAllCompleted();
        boolean hasOutQuantity = hasIllegalDetail();
        boolean canSubmitRelay = canSubmitRelayArea(last);
        if (!hasOutQuantity) {
            if (isAllPicked) {
                if (musterEnabled) {
                    startMusterCheck();
                } else {
                    showSubmitDialog(PickSubmitType.NORMAL.key, true);
                }
            } else if (canSubmitRelay) {
                showSubmitDialog(PickSubmitType.RELAY.key, true);
            }
        }
        // The right action text shows the active colour whenever some submit path would be open:
        // force allowed, fully picked with no illegal detail, a finished relay area, or partly
        // with picked units.
        if (forceSubmitEnabled
            || (isAllPicked && !hasOutQuantity)
            || canSubmitRelay
            || (partlyEnabled && pickedCount > 0)) {
            mTvRight.setTextColor(getResources().getColor(2131099743));
        } else {
            mTvRight.setTextColor(getResources().getColor(2131099720));
        }
    }

    /**
     * Maps a hardware key to the left button only while it is visible, enabled and clickable.
     * onLoadingShown clears clickable, so key presses do nothing during a load.
     */
    @Override
    protected void onPrimaryKeyUp() {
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


    /**
     * Posting defers hiding the keyboard until the touch has been handled. Returning false leaves
     * the touch unconsumed for the view's own handling.
     */
    @OnTouch
    public boolean hideKeyboard(View view) {
        view.post(() -> hideKeyboardNow());
        return false;
    }

    /**
     * A fresh login ends this screen instead of resuming the current task.
     */
    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    /**
     * taskGetType may be missing from the intent. It stays null then, and only the basket checks
     * that test for null rely on it.
     */
    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            pickTodo = (PickTodo) intent.getSerializableExtra("pickTask");
            taskGetType = (Integer) intent.getSerializableExtra("taskGetType");
        }
    }

    /**
     * The back key never leaves directly; it always shows the confirmation dialog.
     */
    @Override
    public void onBackPressed() {
        backConfirmDialog.show();
    }

    /**
     * The order matters. loadPickConfig sets the pick type, the verify mode and the SN flags that
     * initPickConfig needs to build the scan hint, and the subclass then prepares its view.
     * loadPickConfig sets newFlow to true, so unless a subclass override changes that, the SN
     * check runs before anything loads.
     */
    @Override
    protected void onViewReady() {
        if (pickTodo == null) {
            return;
        }
        loadPickConfig();
        initPickConfig();
        prepareView();
        if (!newFlow) {
            onSnCheckResult(true);
            return;
        }
        checkSnPass();
    }

    protected abstract void prepareView();

    /**
     * Updates the wave print status of the task's sn to PICK as fire-and-forget. Both the success
     * and the error callbacks are empty, so a failure is silent.
     */
    private void notifyTaskFinished() {
        if (pickTodo == null) {
            return;
        }
        String sn = pickTodo.getSn();
        tradeService.updateWavePrintStatus(sn, TradeStatus.PICK.key, new ResponseCallback<BaseResponse>(this) {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onSuccess(BaseResponse body) {
            }
        });
    }

    /**
     * Reads every policy- and profile-driven flag in one pass. It must run before initPickConfig
     * and before any load, because the scan routing, the quantity rules and the submit paths all
     * read these fields.
     */
    protected void loadPickConfig() {
        pickType = getPickType();
        // Batch picking changes how details are keyed: buildDetailKey uses the server's own pick
        // detail key instead of a composed one.
        batchPick = PickType.BATCH.key == pickType;
        if (pickType == PickType.TRADE.key) {
            commitLogName = TradeCommitLog.PDA_PICK.viewName;
        } else if (pickType == PickType.BATCH.key) {
            commitLogName = TradeCommitLog.PDA_BATCH_PICK.viewName;
        } else if (pickType == PickType.BASKET.key) {
            commitLogName = TradeCommitLog.PDA_BASKET_PICK.viewName;
        } else if (pickType == PickType.SEED.key) {
            commitLogName = TradeCommitLog.PDA_SEED_PICK.viewName;
        } else if (pickType == PickType.CONTAINER.key) {
            commitLogName = TradeCommitLog.PDA_CONTAINER_PICK.viewName;
        }
        UserProfile userProfile = sessionStore.getUserProfile();
        StoragePolicy policy = storageStore.getStoragePolicy();
        forceSubmitEnabled = userProfile != null && userProfile.getEnableForceSubmitTask();
        partlyRelayEnabled = userProfile != null && userProfile.getEnablePartlyRelayPick();
        editNumWithoutScan = userProfile != null && userProfile.getEnableEditPickNumWithoutScan();
        multiUnit = policy != null && policy.getEnableProcessMultiUnit();
        autoPickGift = policy != null && policy.getEnableAutoPickGift();
        standardProduceBatch = policy != null && policy.getEnableStandardProduceBatchSn();
        // Matching produce-batch codes needs the standard produce-batch policy as well as the
        // user's opt-in.
        matchProduceSn = standardProduceBatch && userProfile != null && userProfile.getEnableMatchProduceSn();
        // SN entry during picking needs SN enabled and an SN input step whose text equals "2",
        // ignoring case. applyPickData can still narrow this flag after loading.
        snRequired = policy != null && policy.getEnableSn()
            && StringUtils.isNotEmpty(policy.getInputSnStep()) && policy.getInputSnStep().equalsIgnoreCase(String.valueOf(2));
        // Both SN flags below depend on snRequired, so turning SN entry off also turns off the
        // server SN lookup and SN registration.
        standardSnCheck = snRequired && policy.getEnableStandardSn() && policy.getEnableCheckScanSn();
        scanSnRegister = policy != null && policy.getEnableScanSnAndRegist() && snRequired;
        bluetoothPrint = userProfile != null && userProfile.getEnablePickBluetoothPrint();
        if (policy != null) {
            policy.getEnablePickReportLack();
        }
        // The allot-scan trade types are a comma-separated list. The policy's verify mode applies
        // only when that list contains NORMAL_TRADE's key as text; otherwise picking falls back to
        // LOC, which matches by locator.
        String allotScanTradeTypes = policy != null ? policy.getAllotScanTradeTypes() : null;
        List<String> allotScanTypes = StringUtils.isNotEmpty(allotScanTradeTypes) ? StringUtils.splitByComma(allotScanTradeTypes) : new ArrayList<>();
        pickVerifyMode = policy != null && allotScanTypes.contains(String.valueOf(AllotScanTradeType.NORMAL_TRADE.key)) ? policy.getPickVerifyMode() : PickVerifyMode.LOC.key;
        //拣货-待配货指定值计算策略
        waitAllotSpecialValue = policy != null && (PickVerifyMode.LOC_SKU_NUM.key == pickVerifyMode || PickVerifyMode.SKU_NUM.key == pickVerifyMode) ? policy.getWaitAllotGoodsSizeSpecialValue() : 0;
        relayPickType = policy != null ? policy.getRelayPickType() : RelayPickType.OFF.key;
        locatorBoxMode = policy != null ? policy.getLocatorBoxMode() : LocatorBoxMode.LOC_INV.key;
        // Only the SKU-first verify modes start in barcode input; the locator modes start by
        // matching locator codes.
        inputMode = PickVerifyMode.SKU_TYPE.key == pickVerifyMode || PickVerifyMode.SKU_NUM.key == pickVerifyMode ? 1 : 0;
        newFlow = true;
        initialized = true;
        // The English company version never uses the muster check. Otherwise it is used for every
        // pick type except TRADE when the task's muster mode is 1.
        if (sessionStore.getLoginCompanyVersion() == CompanyVersionType.ENGLISH_VERSION.key) {
            musterEnabled = false;
        } else {
            musterEnabled = pickType != PickType.TRADE.key && (pickTodo.getMusterMode() == 1);
        }
    }

    protected abstract int getPickType();

    /**
     * Rebuilds the scan-content description, which decides the accepted code kinds shown in the
     * hint, from the current flags. It runs again in applyPickData because SN flags may narrow
     * after the detail load.
     */
    private void initPickConfig() {
        ScanContentBuilder builder = new ScanContentBuilder();
        builder.withCodeSet(true);
        builder.withBoxCode(multiUnit);
        builder.withProduceBatchNo(matchProduceSn);
        builder.withSn(standardSnCheck | scanSnRegister);
        scanContentBuilder = builder;
        updateSearchHintInternal();
    }

    /**
     * The barcode hint lists the accepted scan kinds and is used whenever barcode input is active,
     * including the locator-first modes once inputMode is 1. All other cases use a fixed locator
     * hint.
     */
    protected void updateSearchHintInternal() {
        if (PickVerifyMode.SKU_TYPE.key == pickVerifyMode || PickVerifyMode.SKU_NUM.key == pickVerifyMode || ((PickVerifyMode.LOC_SKU_TYPE.key == pickVerifyMode || PickVerifyMode.LOC_SKU_NUM.key == pickVerifyMode) && inputMode == 1)) {
            getSearchInput().setHint(scanContentBuilder.toText(this, getString(2131755925)));
        } else {
            getSearchInput().setHint(getString(2131755567));
        }
    }

    /**
     * The loading indicator shown here stays up through the following exception and detail loads.
     * It is dismissed only where one of those steps stops or hands off.
     */
    private void checkSnPass() {
        showLoading();
        String condition = pickTodo != null ? pickTodo.getSn() : null;
        tradeService.loadIsSnPass(condition, TradeStatus.PICK.key, new ResponseCallback<GetIsSnPassResponse>(this) {
            @Override
            public void onError(int code, String message) {
                onSnCheckFailed(message);
            }

            @Override
            public void onSuccess(GetIsSnPassResponse body) {
                onSnCheckResult(body.getIsSnPass());
            }
        });
    }

    /**
     * A failed or negative SN check ends the task screen and, through FinishPickEvent, the other
     * pick screens.
     */
    private void onSnCheckFailed(String message) {
        dismissLoading();
        String msg = message == null ? getString(2131757171) : message;
        FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        finishAndNotify();
    }

    /**
     * When exception trades exist, this stops and opens the exception screen; detail loading
     * resumes only through a later ConfirmExceptionTradeEvent. A null or empty list, which is also
     * what a load error gives, goes straight on to loading details.
     */
    private void onExceptionTradesLoaded(List<Trade> trades, List<ExceptionTrade> model) {
        this.trades = trades;
        setTrades(trades);
        if (model != null && model.size() > 0) {
            dismissLoading();
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            ExceptionTradeActivity.start(this, TradeStatus.PICK.key, model, true);
        } else {
            loadPickDetails();
        }
    }

    /**
     * initialized is set in loadPickConfig. If it is still false, the exception check is skipped
     * and details load directly.
     */
    private void onSnCheckResult(boolean pass) {
        if (!pass) {
            onSnCheckFailed(null);
        } else if (initialized) {
            loadExceptionTrades();
        } else {
            onExceptionTradesLoaded(null, null);
        }
    }

    /**
     * Non-TRADE picks query exception trades by mode and TRADE picks query by flags. Either way an
     * error counts as having no exceptions, so picking can still go on.
     */
    private void loadExceptionTrades() {
        showLoading();
        if (isNotTradePick()) {
            String condition = pickTodo != null ? pickTodo.getSn() : null;
            tradeService.loadExceptionTradeListByMode(condition,
                TradeStatus.PICK.key, false, true, new ResponseCallback<GetExceptionTradeListResponse>(this) {
                    @Override
                    public void onError(int code, String message) {
                        onExceptionTradesLoaded(null, null);
                    }

                    @Override
                    public void onSuccess(GetExceptionTradeListResponse body) {
                        onExceptionTradesLoaded(body.getTradeList(), body.getExceptionTradeList());
                    }
                });

        } else {
            String condition = pickTodo != null ? pickTodo.getSn() : null;
            tradeService.loadExceptionTradeListByFlags(condition, TradeStatus.PICK.key,
                false, true, new ResponseCallback<GetExceptionTradeListResponse>(this) {
                    @Override
                    public void onError(int code, String message) {
                        onExceptionTradesLoaded(null, null);
                    }

                    @Override
                    public void onSuccess(GetExceptionTradeListResponse body) {
                        onExceptionTradesLoaded(body.getTradeList(), body.getExceptionTradeList());
                    }
                });

        }
    }

    /**
     * A load that returns no details is treated as a failure and closes the screen.
     */
    private void onPickDetailsLoaded(PickTodo pickTodo, List<Trade> trades, List<PickDetail> details, boolean isForceInput) {
        if (details == null || details.size() == 0) {
            onLoadFailed(null);
            return;
        }
        loadOwnerPolicies(pickTodo, trades, details, isForceInput);
    }

    /**
     * Owner ids come from the trades when there are any and from the details otherwise, with the
     * set removing duplicates. With no ids or on a fetch error, the data is applied without owner
     * policies instead of stopping.
     */
    private void loadOwnerPolicies(PickTodo pickTodo, List<Trade> trades, List<PickDetail> details, boolean isForceInput) {
        Set<String> ownerIds = new HashSet<>();
        if (trades != null && trades.size() > 0) {
            for (Trade trade : trades) {
                String id = trade.getOwnerId();
                if (StringUtils.isEmpty(id)) {
                    continue;
                }
                ownerIds.add(id);
            }
        } else if (details != null && details.size() > 0) {
            for (PickDetail detail : details) {
                String id = detail.getOwnerId();
                if (StringUtils.isEmpty(id)) {
                    continue;
                }
                ownerIds.add(id);
            }
        }
        if (ownerIds.size() == 0) {
            applyPickData(null, pickTodo, trades, details, isForceInput);
            return;
        }
        showLoading();
        ownerRepository.fetchStorageOwnerPolicies(new ArrayList<>(ownerIds), new ResponseCallback<GetStorageOwnerPolicyListResponse>(this) {
            @Override
            public void onError(int code, String message) {
                applyPickData(null, pickTodo, trades, details, isForceInput);
            }

            @Override
            public void onSuccess(GetStorageOwnerPolicyListResponse body) {
                applyPickData(body.getPolicyList(), pickTodo, trades, details, isForceInput);
            }
        });
    }

    /**
     * The order matters. Policies merge first and the SN flags narrow before autoPickGifts reads
     * snRequired. Gifts are marked before the details are stored so that their counts enter
     * pickedCount. initAnalyzers must run before rebuildPickMaps, which fills the analyzers, and
     * the subclass is told last.
     */
    private void applyPickData(List<StorageOwnerPolicy> policies, PickTodo pickTodo, List<Trade> trades, List<PickDetail> details, boolean isForceInput) {
        if (ownerPolicies == null) {
            ownerPolicies = new HashMap<>();
        }
        if (policies != null && policies.size() > 0) {
            for (StorageOwnerPolicy policy : policies) {
                String id = policy.getOwnerId();
                if (StringUtils.isEmpty(id)) {
                    continue;
                }
                ownerPolicies.put(id, policy);
            }
        }
        // SN entry stays on only when the server forces it or the legacy flow is in use. For
        // example, policy SN on, newFlow true and isForceInput false turn both snRequired and
        // standardSnCheck off.
        snRequired = snRequired && (isForceInput || !newFlow);
        standardSnCheck = standardSnCheck && snRequired;
        this.pickTodo = pickTodo;
        this.trades = trades;
        autoPickGifts(details);
        this.pickDetails = details;
        initPickConfig();
        initAnalyzers();
        setTrades(this.trades);
        rebuildPickMaps();
        dismissLoading();
        onPickDataReady(this.pickTodo, this.trades, this.pickDetails);
    }

    protected abstract void onPickDataReady(PickTodo pickTodo, List<Trade> trades, List<PickDetail> details);

    /**
     * Resets every derived index and pickedCount, then rebuilds them from pickDetails. The
     * analyzers are cleared but kept, so they keep their match rules.
     */
    private void rebuildPickMaps() {
        pickedCount = 0;
        pickDetailsByArea = new HashMap<>();
        selectedDetails = new LinkedHashMap<>();
        detailByKey = new HashMap<>();
        detailsByRuleId = new HashMap<>();
        if (skuAnalyzer != null) {
            skuAnalyzer.clear();
        }
        if (locatorAnalyzer != null) {
            locatorAnalyzer.clear();
        }
        if (produceBatchAnalyzer != null) {
            produceBatchAnalyzer.clear();
        }
        if (pickDetails == null || pickDetails.size() == 0) {
            return;
        }
        for (PickDetail detail : pickDetails) {
            indexDetailByArea(detail);
            String detailKey = buildDetailKey(detail);
            // With partly relay on, any positive pick that is not yet relay-committed is selected.
            // Otherwise only details whose picked text equals their total are selected.
            if (partlyRelayEnabled) {
                if (NumberUtil.toInt(detail.getPickedNum()) > 0 && !detail.getRelayCommited()) {
                    selectedDetails.put(detailKey, detail);
                }
            } else if (detail.getTotalNum().equalsIgnoreCase(detail.getPickedNum()) && !detail.getRelayCommited()) {
                selectedDetails.put(detailKey, detail);
            }
            // Every detail is keyed here, even one skipped just below for lacking a rule id. Such
            // a detail can still be selected, but it cannot be scanned or counted.
            detailByKey.put(detailKey, detail);
            String ruleId;
            // A box detail counts picked boxes times SKUs per box: picked "2" with SKU num "6"
            // adds 12 to pickedCount.
            if (LocInvType.BOX.key == detail.getType()) {
                ruleId = detail.getBoxRuleId();
                if (StringUtils.isEmpty(ruleId)) {
                    continue;
                }
                addPickedCount(NumberUtil.toInt(detail.getPickedNum()) * NumberUtil.toInt(detail.getSkuNum()));
            } else {
                ruleId = detail.getSkuId();
                if (StringUtils.isEmpty(ruleId)) {
                    continue;
                }
                addPickedCount(NumberUtil.toInt(detail.getPickedNum()));
            }
            // Several details can share one SKU or box rule, for example at different locators, so
            // they are grouped into lists.
            List<PickDetail> ruleDetails = detailsByRuleId.get(ruleId);
            if (ruleDetails == null) {
                ruleDetails = new ArrayList<>();
            }
            ruleDetails.add(detail);
            detailsByRuleId.put(ruleId, ruleDetails);
            if (skuAnalyzer != null) {
                skuAnalyzer.add(detail);
            }
            if (locatorAnalyzer != null) {
                locatorAnalyzer.add(detail);
            }
            // Only details with produce-batch SN enabled can be matched by a produce-batch code.
            if (produceBatchAnalyzer != null && detail.getEnableProduceBatchSn()) {
                produceBatchAnalyzer.add(detail);
            }
        }
    }

    /**
     * Any load failure shows the server message or a default one, then closes all pick screens.
     */
    private void onLoadFailed(String message) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(message) ? message : getString(2131757324), Toast.LENGTH_SHORT);
        finishAndNotify();
    }

    /**
     * Stores the list and, when it is non-empty, rebuilds tradeMap keyed by trade id.
     */
    private void setTrades(List<Trade> trades) {
        this.trades = trades;
        if (this.trades == null || this.trades.size() <= 0) {
            return;
        }
        tradeMap = new HashMap<>();
        for (Trade trade : this.trades) {
            tradeMap.put(trade.getTradeId(), trade);
        }
    }

    /**
     * The response's task object replaces pickTodo in applyPickData, and its SN force-input flag
     * decides whether SN entry stays required.
     */
    private void loadPickDetails() {
        boolean printEnabled = bluetoothPrint;
        showLoading();
        tradeService.loadPickDetail(pickTodo.getSn(), pickTodo.getTaskId(), pickType, printEnabled, batchPick, new ResponseCallback<GetPickDetailResponse>(this) {
            @Override
            public void onError(int code, String message) {
                onLoadFailed(message);
            }

            @Override
            public void onSuccess(GetPickDetailResponse body) {
                onPickDetailsLoaded(body.getPickTodo(), body.getTradeList(), body.getDetailList(), body.getIsSnForceInput());
            }
        });
    }

    /**
     * Opens the muster check for this task's sn, using the handler created in onCreate for the
     * delayed case. A positive result comes back as SubmitMusterEvent, which then runs
     * submitTrades.
     */
    private void startMusterCheck() {
        // 库位校验模式且非快捷拣货时延迟打开核查界面
        if ((pickVerifyMode == PickVerifyMode.LOC_SKU_TYPE.key ||
            pickVerifyMode == PickVerifyMode.LOC_SKU_NUM.key)
            && !isQuickPickMode()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PickMusterCheckActivity.start(AbstractPickActivity.this, null, pickTodo.getSn(), false);
                }
            }, 1000L);
        } else {
            PickMusterCheckActivity.start(AbstractPickActivity.this, null, pickTodo.getSn(), false);
        }
    }

    protected abstract boolean isQuickPickMode();

    /**
     * Lower-cases the id to match the keys stored in onBoxRuleLoaded. A null or empty id gives
     * false, since no such key is ever stored.
     */
    private boolean isBoxRuleScanned(String ruleId) {
        ruleId = StringUtils.isNotEmpty(ruleId) ? ruleId.toLowerCase() : null;
        Set<String> scanned = boxRuleDetails != null && boxRuleDetails.size() > 0 ? boxRuleDetails.keySet() : null;
        return scanned != null && scanned.contains(ruleId);
    }

    /**
     * A box detail opens its box-rule page, treating a missing box type as UNIQUE. Any other
     * detail opens a picture view that carries its locator code and balance.
     */
    protected void openDetailPage(PickDetail detail) {
        if (detail == null) {
            return;
        }
        if (detail.getType() == LocInvType.BOX.key) {
            int type = detail.getBoxType() != null ? detail.getBoxType() : BoxType.UNIQUE.key;
            BoxRuleDetailActivity.start(this, type, detail.getBoxRuleId(), detail.getBoxCode(),
                detail.getBoxSpec(), detail.getSkuTypeNum(), detail.getSkuNum(), detail.getBoxTime(), detail.getBoxer());
        } else {
            PictureViewExtData data = new PictureViewExtData();
            data.setLocatorCode(detail.getLocatorCode());
            data.setSkuNum(detail.getBalanceNum());
            PictureViewWithFastJumpActivity.start(this, detail, data);
        }
    }

    private void hideKeyboardNow() {
        hideSoftInputFrom(getSearchInput());
    }

    /**
     * Handles both the IME done action and a hardware enter key-up. Returning true consumes every
     * editor action, so the field never gets the default IME behaviour.
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            onSearchSubmit();
        } else if (event != null && event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            onSearchSubmit();
        }
        return true;
    }

    /**
     * Clears the field before matching so the next scan starts empty. clearSearchState lets the
     * subclass reset its own match state before the new code is routed.
     */
    private void onSearchSubmit() {
        lastScanCode = null;
        String code = getSearchInput().getText() != null ? getSearchInput().getText().toString().trim() : "";
        getSearchInput().setText(null);
        hideKeyboard(getSearchInput());
        if (StringUtils.isEmpty(code)) {
            return;
        }
        lastScanCode = code;
        clearSearchState();
        if (inputMode == 0) {
            if (locatorAnalyzer != null) {
                locatorAnalyzer.match(code);
            }
        } else if (inputMode == 1) {
            scanSnOrBarcode(code);
        }
    }

    protected abstract void clearSearchState();

    /**
     * Builds three analyzers over the pick details: SKU barcodes with owner-specific rules,
     * locator codes, and produce-batch numbers when enabled. Each match callback leads into
     * pickDetail, submitDetailsByLocator or a fallback scan.
     */
    private void initAnalyzers() {
        //初始化SKU条码的分析器
        BarCodeIndex.Builder<PickDetail> skuBarCode = new BarCodeIndex.Builder<>();
        List<StorageOwnerPolicy> policies = ownerPolicies != null && ownerPolicies.size() > 0 ? new ArrayList<>(ownerPolicies.values()) : null;
        skuBarCode.policies(policies);
        skuBarCode.keyProvider(new BarCodeIndex.KeyProvider<PickDetail>() {
            @Override
            public Map<String, List<String>> getIndexKeys(PickDetail data) {
                Map<String, List<String>> keys = new HashMap<>();
                // A box detail is found by its box code alone, at high priority.
                if (data.getType() == LocInvType.BOX.key) {
                    List<String> list = new ArrayList<>();
                    list.add(data.getBoxCode());
                    keys.put("barcode_priority_high", list);
                } else {
                    List<SkuFractUnit> fractUnits = data.getSkuFractUnitList();
                    List<String> barCodeList = data.getTotalBarCodeList();
                    List<String> fractBarCodes = new ArrayList<>();
                    // Fractional-unit barcodes are indexed at high priority only in the
                    // count-checking modes, so in the others the high list stays empty and only
                    // the SKU's own barcodes match.
                    if (PickVerifyMode.SKU_NUM.key == pickVerifyMode || PickVerifyMode.LOC_SKU_NUM.key == pickVerifyMode) {
                        if (fractUnits != null && fractUnits.size() > 0) {
                            for (SkuFractUnit unit : fractUnits) {
                                fractBarCodes.add(unit.getBarCode());
                            }
                        }
                    }
                    keys.put("barcode_priority_high", fractBarCodes);
                    keys.put("barcode_priority_low", barCodeList);
                }
                return keys;
            }

            // Details are grouped under their box rule id or SKU id, the same id that
            // detailsByRuleId uses.
            @Override
            public String getSuffix(PickDetail data) {
                if (data.getType() == LocInvType.BOX.key) {
                    return data.getBoxRuleId();
                } else {
                    return data.getSkuId();
                }
            }

            // 键由货主和品牌组成，"-1" 表示缺省，"#" 表示占位
            @Override
            public String getKey(Object owner, String suffix) {
                // For example, a Sku with owner "A" and no brand gives "A_-1", a
                // StorageOwnerPolicy with owner "A" gives "A_#", and a BarCodeFixedRule with owner
                // "A" and suffix "S1" gives "A_S1".
                String ownerId = "-1";
                String brandId = "-1";
                if (owner instanceof Sku) {
                    Sku target = (Sku) owner;
                    ownerId = target.getOwnerId() != null ? target.getOwnerId() : "-1";
                    brandId = target.getBrandId() != null ? target.getBrandId() : "-1";
                } else if (owner instanceof StorageOwnerPolicy) {
                    StorageOwnerPolicy target = (StorageOwnerPolicy) owner;
                    ownerId = target.getOwnerId() != null ? target.getOwnerId() : "-1";
                    brandId = "#";
                } else if (owner instanceof BarCodeFixedRule) {
                    BarCodeFixedRule target = (BarCodeFixedRule) owner;
                    ownerId = target.getOwnerId() != null ? target.getOwnerId() : "-1";
                    brandId = suffix;
                }
                // A suffix of "#" forces the brand part to "#" whatever the owner type was.
                return StringUtils.joinNonEmpty("_",
                    ownerId,
                    "#".equals(suffix) ? "#" : brandId);
            }
        });
        // Several matches go to onMultiDetailScan, and a miss continues the fallback chain in
        // onScanFailed instead of failing straight away.
        skuBarCode.callback(new BarCodeIndex.MatchCallback<PickDetail>() {
            @Override
            public void onSingleMatch(PickDetail target, String code) {
                pickDetail(target, false);
            }

            @Override
            public void onMultipleMatch(List<PickDetail> targets, String code) {
                onMultiDetailScan(targets);
            }

            @Override
            public void onNotFound(String code) {
                onScanFailed(code);
            }
        });
        skuBarCode.ignoreCase(true);
        skuAnalyzer = skuBarCode.build();
        //初始化库位条码的分析器
        BarCodeIndex.Builder<PickDetail> locatorBarCode = new BarCodeIndex.Builder<>();
        // Locator codes are matched without owner policies, and getKey below returns null for
        // them.
        locatorBarCode.policy(null);
        locatorBarCode.keyProvider(new BarCodeIndex.KeyProvider<PickDetail>() {
            @Override
            public Map<String, List<String>> getIndexKeys(PickDetail data) {
                Map<String, List<String>> keys = new HashMap<>();
                List<String> list = new ArrayList<>();
                list.add(data.getLocatorCode());
                keys.put("barcode_priority_high", list);
                return keys;
            }

            @Override
            public String getSuffix(PickDetail data) {
                return data.getLocatorId();
            }

            @Override
            public String getKey(Object owner, String suffix) {
                return null;
            }
        });
        // A locator scan hands every matching detail to the subclass together, so one scan can
        // pick several lines at that locator.
        locatorBarCode.callback(new BarCodeIndex.MatchCallback<PickDetail>() {
            @Override
            public void onSingleMatch(PickDetail target, String code) {
                List<PickDetail> details = new ArrayList<>();
                details.add(target);
                submitDetailsByLocator(details);
            }

            @Override
            public void onMultipleMatch(List<PickDetail> targets, String code) {
                submitDetailsByLocator(targets);
            }

            @Override
            public void onNotFound(String code) {
                showLocatorMismatch();
            }
        });
        locatorBarCode.ignoreCase(true);
        locatorAnalyzer = locatorBarCode.build();
        //初始化生产批次条码的分析器
        if (matchProduceSn) {
            // Only built when matchProduceSn is on; otherwise scanBarcodeOrBatch never calls into
            // this analyzer.
            BarCodeIndex.Builder<PickDetail> produceBatchCode = new BarCodeIndex.Builder<>();
            produceBatchCode.policy(null);
            produceBatchCode.keyProvider(new BarCodeIndex.KeyProvider<PickDetail>() {
                @Override
                public Map<String, List<String>> getIndexKeys(PickDetail data) {
                    Map<String, List<String>> keys = new HashMap<>();
                    List<String> list = new ArrayList<>();
                    list.add(data.getProduceBatchNo());
                    keys.put("barcode_priority_high", list);
                    return keys;
                }

                @Override
                public String getSuffix(PickDetail data) {
                    if (data.getType() == LocInvType.BOX.key) {
                        return data.getBoxRuleId();
                    } else {
                        return data.getSkuId();
                    }
                }

                @Override
                public String getKey(Object owner, String suffix) {
                    return null;
                }
            });
            produceBatchCode.callback(new BarCodeIndex.MatchCallback<PickDetail>() {
                @Override
                public void onSingleMatch(PickDetail target, String code) {
                    pickDetail(target, false);
                }

                @Override
                public void onMultipleMatch(List<PickDetail> targets, String code) {
                    onMultiDetailScan(targets);
                }

                @Override
                public void onNotFound(String code) {
                    // A produce-batch miss reaches onScanFailed with scanContentType set to
                    // PRODUCE_BATCH_NO, so the code is retried against SKU barcodes.
                    onScanFailed(code);
                }
            });
            produceBatchCode.ignoreCase(true);
            produceBatchAnalyzer = produceBatchCode.build();
        }
    }

    private void showLocatorMismatch() {
        FeedbackUtils.showToastRes(this, 2131757243, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * Picks only when a balance remains and the detail is not being submitted. SN capture is
     * requested only for non-box-rule scans while SN registration is on. Otherwise the message
     * names the single quick-pick candidate's box or SKU code when there is one.
     */
    private void pickDetail(PickDetail target, boolean boxRule) {
        if (getRealBalanceCount(target) > 0 && !target.isSubmitting()) {
            pickQuantity(target, resolveQuantity(target, boxRule, lastScanCode), true,
                !boxRule && scanSnRegister);
        } else if (isQuickPickMode()
            && pickCandidates != null && pickCandidates.size() == 1) {
            if (LocInvType.BOX.key == target.getType()) {
                FeedbackUtils.showToastMessage(this,
                    getString(2131757322, target.getBoxCode()), Toast.LENGTH_SHORT);
            } else {
                FeedbackUtils.showToastMessage(this,
                    getString(2131757329, target.getSkuCode()), Toast.LENGTH_SHORT);
            }
        } else {
            FeedbackUtils.showToastRes(this, 2131757330, Toast.LENGTH_SHORT);
        }
    }
    /**
     * updateQuantity is true for scans and false for typed totals. requireSn asks the subclass to
     * collect an SN for the pick.
     */
    protected abstract void pickQuantity(PickDetail target, String pickNum, boolean updateQuantity, boolean requireSn);

    /**
     * A box-rule pick takes the scanned rule's num, looked up by the lower-cased scan code, and
     * falls back to "1" when no entry matches. The LOC and type-check modes take the whole
     * remaining balance at once, so real balance "5" gives "5". Count modes take the unit size
     * that BarCodeIndex derives from the scanned code.
     */
    private String resolveQuantity(PickDetail target, boolean boxRule, String code) {
        if (boxRule && boxRuleDetails != null && StringUtils.isNotEmpty(code)) {
            BoxRuleDetail detail = boxRuleDetails.get(code.toLowerCase());
            return detail != null ? detail.getNum() : String.valueOf(1);
        } else if (PickVerifyMode.LOC.key == pickVerifyMode
            || PickVerifyMode.LOC_SKU_TYPE.key == pickVerifyMode
            || PickVerifyMode.SKU_TYPE.key == pickVerifyMode) {
            return target.getRealBalanceNum();
        } else {
            return BarCodeIndex.getSkuUnitSize(code, target);
        }
    }


    /**
     * The second radio option maps to choices[1] and anything else to choices[0].
     */
    private void onSubmitChoiceConfirm(int[] choices, View view) {
        if (submitChoiceDialog.isSecondChecked()) {
            submitByType(choices[1]);
        } else {
            submitByType(choices[0]);
        }
        submitChoiceDialog.dismiss();
    }

    /**
     * NORMAL and FORCE both go through the muster check when it is enabled. Its result returns as
     * SubmitMusterEvent, which calls submitTrades.
     */
    private void submitByType(int pickSubmitType) {
        if (PickSubmitType.RELAY.key == pickSubmitType) {
            submitRelayTrades();
        } else if (PickSubmitType.PARTLY.key == pickSubmitType) {
            submitPartly();
        } else if (musterEnabled) {
            startMusterCheck();
        } else {
            submitTrades();
        }
    }

    /**
     * Submits every trade in the task. A relay submit is used when relay is on and any detail was
     * already relay-committed. Selected details are sent only when partly relay is off; otherwise
     * null is passed.
     */
    private void submitTrades() {
        List<String> submitTradeIds = new ArrayList<>();
        for (Trade trade : trades) {
            submitTradeIds.add(trade.getTradeId());
        }
        showLoading();
        boolean isRelayPick = false;
        if (pickDetails != null && pickDetails.size() > 0) {
            for (PickDetail detail : pickDetails) {
                if (detail.getRelayCommited()) {
                    isRelayPick = true;
                    break;
                }
            }
        }
        boolean toRelay = relayPickType != RelayPickType.OFF.key && isRelayPick;
        if (!toRelay) {
            tradeService.submitTradesWithStatus(submitTradeIds, TradeStatus.PICK.key, commitLogName, new ResponseCallback<SubmitTradeResponse>(this) {
                @Override
                public void onError(int code, String message) {
                    onSubmitFailed(message);
                }

                @Override
                public void onSuccess(SubmitTradeResponse body) {
                    onSubmitted(body.getExceptionTradeList());
                }
            });
        } else {
            Collection<PickDetail> selectedValues = selectedDetails != null && selectedDetails.size() > 0 ? selectedDetails.values() : null;
            List<PickDetail> finalDetails = !partlyRelayEnabled && selectedValues != null && selectedValues.size() > 0 ? new ArrayList<>(selectedValues) : null;
            tradeService.submitTradesWithRelayPickDetails(submitTradeIds, TradeStatus.PICK.key, commitLogName, finalDetails, new ResponseCallback<SubmitTradeResponse>(this) {
                @Override
                public void onError(int code, String message) {
                    onSubmitFailed(message);
                }

                @Override
                public void onSuccess(SubmitTradeResponse body) {
                    onSubmitted(body.getExceptionTradeList());
                }
            });
        }
    }

    /**
     * Other screens subscribed to FinishPickEvent close too, including onFinishPickEvent here.
     */
    private void finishAndNotify() {
        finish();
        EventBus.getDefault().post(new FinishPickEvent());
    }

    /**
     * Sets the handled flag first, so confirming the exception screen closes everything. For 3
     * trades, 3 or more exception trades give one failure message and 1 or 2 give the other;
     * either way the exception screen opens.
     */
    private void onSubmitted(List<ExceptionTrade> trades) {
        dismissLoading();
        tradeExceptionHandled = true;
        if (trades != null && trades.size() > 0) {
            List<String> tradeIds = new ArrayList<>();
            for (Trade trade : this.trades) {
                tradeIds.add(trade.getTradeId());
            }
            if (tradeIds.size() <= trades.size()) {
                onSubmitFailed(getString(2131757535));
            } else {
                onSubmitFailed(getString(2131757537));
            }
            ExceptionTradeActivity.start(this, TradeStatus.PICK.key, trades, true);
        } else {
            FeedbackUtils.showToastRes(this, 2131757538, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
            finishAndNotify();
        }
    }

    /**
     * True only when every detail's picked count reaches its total as integers; an empty or null
     * list gives false. The submitting flag is not considered.
     */
    private boolean isAllCompleted() {
        if (pickDetails == null || pickDetails.size() == 0) {
            return false;
        }
        for (int i = 0; i < pickDetails.size(); i++) {
            PickDetail detail = pickDetails.get(i);
            if (NumberUtil.toInt(detail.getTotalNum()) > NumberUtil.toInt(detail.getPickedNum())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Submits every trade as a partial pick. The response's finished flag decides whether the
     * screen closes or reloads to go on picking.
     */
    private void submitPartly() {
        List<String> submitTradeIds = new ArrayList<>();
        for (Trade trade : trades) {
            submitTradeIds.add(trade.getTradeId());
        }
        showLoading();
        tradeService.partlySubmitTrade(submitTradeIds,
            TradeStatus.PICK.key, commitLogName,
            new ResponseCallback<PartlySubmitTradeResponse>(this) {
                @Override
                public void onError(int code, String message) {
                    onSubmitFailed(message);
                }

                @Override
                public void onSuccess(PartlySubmitTradeResponse body) {
                    onPartlySubmitted(body.getExceptionTradeList(), body.isFinished());
                }
            });
    }

    /**
     * Returns without any feedback when there are no trades. Otherwise it sends the selected
     * details, or null when none are selected, along with every trade id.
     */
    private void submitRelayTrades() {
        if (trades == null || trades.size() <= 0) {
            return;
        }
        List<String> ids = new ArrayList<>();
        for (Trade trade : trades) {
            ids.add(trade.getTradeId());
        }
        Collection<PickDetail> selectedValues = selectedDetails != null && selectedDetails.size() > 0 ? selectedDetails.values() : null;
        List<PickDetail> finalDetails = selectedValues != null && selectedValues.size() > 0 ? new ArrayList<>(selectedValues) : null;
        showLoading();
        tradeService.submitRelayPick(finalDetails, ids, new ResponseCallback<SubmitRelayPickResponse>(this) {
            @Override
            public void onError(int code, String message) {
                onSubmitFailed(message);
            }

            @Override
            public void onSuccess(SubmitRelayPickResponse body) {
                handleRelayResult(body.getExceptionTradeList(), ids);
            }
        });
    }

    /**
     * Any exception trade shows an error and opens the exception screen. When fewer exceptions
     * than trade ids came back, this screen is also finished without posting FinishPickEvent. With
     * no exceptions, every pick screen closes.
     */
    private void handleRelayResult(List<ExceptionTrade> trades, List<String> ids) {
        dismissLoading();
        if (trades != null && trades.size() > 0) {
            if (ids.size() <= trades.size()) {
                onSubmitFailed(null);
            } else {
                onSubmitFailed(null);
                finish();
            }
            ExceptionTradeActivity.start(this, TradeStatus.PICK.key, trades, true);
        } else {
            FeedbackUtils.showToastRes(this, 2131757562, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
            finishAndNotify();
        }
    }

    /**
     * False when nothing is selected. Otherwise each selected detail must be fully picked or
     * unpicked, so totals 3 and 2 with picked "3" and "0" give true, while picked "1" anywhere
     * gives false.
     */
    private boolean isAllPicked() {
        if (selectedDetails == null || selectedDetails.size() == 0) {
            return false;
        }
        for (PickDetail detail : selectedDetails.values()) {
            if (!detail.getTotalNum().equalsIgnoreCase(detail.getPickedNum())
                && NumberUtil.toInt(detail.getPickedNum()) > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * When the server does not report the task finished, the details reload so the remaining lines
     * can still be picked.
     */
    private void onPartlySubmitted(List<ExceptionTrade> trades, boolean isFinished) {
        dismissLoading();
        if (trades != null && trades.size() > 0) {
            if (isFinished) {
                tradeExceptionHandled = true;
            }
            onSubmitFailed(getString(2131757535));
            ExceptionTradeActivity.start(this, TradeStatus.PICK.key, trades, true);
        } else {
            FeedbackUtils.showToastRes(this, 2131757538, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
            if (isFinished) {
                finishAndNotify();
            } else {
                loadPickDetails();
            }
        }
    }

    /**
     * Falls back to a default failure text when the message is null or empty.
     */
    private void onSubmitFailed(String message) {
        dismissLoading();
        if (!StringUtils.isNotEmpty(message)) {
            message = getString(2131757535);
        }

        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }


    private boolean hasIllegalDetail() {
        if (pickDetails == null || pickDetails.size() == 0) {
            return false;
        }
        boolean hasIllegal = false;
        for (PickDetail detail : pickDetails) {
            if (detail.getIsIllegal()) {
                hasIllegal = true;
                break;
            }
        }
        return hasIllegal;
    }

    private boolean isNotTradePick() {
        return pickType != PickType.TRADE.key;
    }

    /**
     * Drops details with no balance or a submit in progress. If none remain, the toast names the
     * first scanned detail's locator code.
     */
    private void submitDetailsByLocator(List<PickDetail> details) {
        List<PickDetail> validDetails = new ArrayList<>();
        for (PickDetail detail : details) {
            if (getRealBalanceCount(detail) == 0 || detail.isSubmitting()) {
                continue;
            }
            validDetails.add(detail);
        }
        if (validDetails.size() > 0) {
            submitSelectedDetails(validDetails);
        } else {
            FeedbackUtils.showToastMessage(this, getString(2131757326, details.get(0).getLocatorCode()), Toast.LENGTH_SHORT);
        }
    }

    protected abstract void submitSelectedDetails(List<PickDetail> pickDetails);

    /**
     * Keeps the first still-pickable detail for each box rule or SKU id. Two or more distinct ids
     * open the SKU selector, whose choice comes back as SelectSkuEvent, and exactly one is picked
     * directly.
     */
    private void onMultiDetailScan(List<PickDetail> details) {
        Map<String, PickDetail> validDetails = new LinkedHashMap<>();
        for (PickDetail detail : details) {
            if (getRealBalanceCount(detail) <= 0 || detail.isSubmitting()) {
                continue;
            }
            String detailKey = detail.getType() == LocInvType.BOX.key ? detail.getBoxRuleId() : detail.getSkuId();
            PickDetail target = validDetails.get(detailKey);
            if (target != null) {
                continue;
            }
            validDetails.put(detailKey, detail);
        }
        PickDetail target = null;
        if (validDetails.size() > 1) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            SkuSelectorActivity.start(this, new ArrayList<>(validDetails.values()), null);
            return;
        } else if (validDetails.size() == 1) {
            target = validDetails.values().iterator().next();
        }
        if (target == null) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            if (isQuickPickMode()
                && pickCandidates != null && pickCandidates.size() == 1) {
                PickDetail candidate = pickCandidates.get(0);

                if (LocInvType.BOX.key == candidate.getType()) {
                    FeedbackUtils.showToastMessage(this,
                        getString(2131757322, candidate.getBoxCode()), Toast.LENGTH_SHORT);
                } else {
                    FeedbackUtils.showToastMessage(this,
                        getString(2131757329, candidate.getSkuCode()), Toast.LENGTH_SHORT);
                }
                return;
            }
            FeedbackUtils.showToastRes(this, 2131757330, Toast.LENGTH_SHORT);
            return;
        }
        pickDetail(target, false);
    }

    /**
     * Fallback order after a miss: a produce-batch miss retries as a SKU barcode. A SKU-barcode
     * miss queries box rules when the count modes and storage-inventory box mode apply. Otherwise
     * it reports an error.
     */
    private void onScanFailed(String code) {
        if (scanContentType == ScanContentType.PRODUCE_BATCH_NO.key) {
            scanProduceBatch(code);
        } else if (needsStorageInvCheck()) {
            scanBoxRule(code);
        } else {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            if (isQuickPickMode()
                && pickCandidates != null && pickCandidates.size() == 1) {
                PickDetail candidate = pickCandidates.get(0);

                if (LocInvType.BOX.key == candidate.getType()) {
                    FeedbackUtils.showToastRes(this, 2131756919, Toast.LENGTH_SHORT);
                } else {
                    FeedbackUtils.showToastRes(this, 2131757408, Toast.LENGTH_SHORT);
                }
            } else {
                FeedbackUtils.showToastRes(this, 2131757412, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * 判断是否要进行库存条码校验
     *
     * @return boolean
     */
    private boolean needsStorageInvCheck() {
        return (PickVerifyMode.SKU_NUM.key == pickVerifyMode
            || PickVerifyMode.LOC_SKU_NUM.key == pickVerifyMode)
            && LocatorBoxMode.STORAGE_INV.key == locatorBoxMode
            && ScanMode.PRODUCE_BATCH.key != scanMode;
    }

    /**
     * Asks the server which box rule the scanned code belongs to; the result continues in
     * onBoxRuleLoaded.
     */
    private void scanBoxRule(String code) {
        showLoading();
        boxService.queryBoxRuleDetailsByBox(code, new ResponseCallback<GetBoxRuleDetailListResponse>(this) {
            @Override
            public void onError(int code, String message) {
                onBoxRuleFailed(message);
            }

            @Override
            public void onSuccess(GetBoxRuleDetailListResponse body) {
                onBoxRuleLoaded(body.getDetailList());
            }
        });
    }

    private void onBoxRuleFailed(String message) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(message) ? message : getString(2131757412), Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * A code must resolve to exactly one box rule not yet scanned here. That rule's SKU is then
     * matched against the current candidates.
     */
    private void onBoxRuleLoaded(List<BoxRuleDetail> details) {
        dismissLoading();
        if (details == null || details.size() == 0) {
            onBoxRuleFailed(null);
            return;
        } else if (hasMultipleBoxRules(details)) {
            FeedbackUtils.showToastRes(this, 2131757644, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        BoxRuleDetail firstDetail = details.get(0);
        String ruleScanned = firstDetail.getRuleId();
        if (isBoxRuleScanned(StringUtils.isNotEmpty(ruleScanned) ? ruleScanned : null)) {
            FeedbackUtils.showToastRes(this, 2131757637, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        List<PickDetail> targets = new ArrayList<>();
        // Only pickCandidates are searched, compared by SKU id ignoring case. They must be free of
        // a submit in progress and have a positive balance, so an empty candidate list always
        // fails.
        if (pickCandidates != null && pickCandidates.size() > 0) {
            for (PickDetail detail : pickCandidates) {
                if (detail.getSkuId().equalsIgnoreCase(firstDetail.getSkuId())
                    && !detail.isSubmitting()
                    && NumberUtil.toInt(detail.getRealBalanceNum()) > 0) {
                    targets.add(detail);
                }
            }
        }
        if (targets.size() == 0) {
            onBoxRuleFailed(null);
            return;
        }
        PickDetail target = null;
        // Takes the first detail whose balance can hold the whole box. For a box num of 6 and
        // balances 4 then 10, the second detail is chosen.
        for (PickDetail detail : targets) {
            if (NumberUtil.toInt(firstDetail.getNum()) <= getRealBalanceCount(detail)) {
                target = detail;
                break;
            }
        }
        if (target == null) {
            FeedbackUtils.showToastRes(this, 2131757330, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        // The box is reported as stocked out and recorded as scanned before the pick, so a second
        // scan of the same rule is rejected even if the pick is later undone.
        reportBoxRule(firstDetail.getRuleId(), pickTodo.getSn());
        if (boxRuleDetails == null) {
            boxRuleDetails = new HashMap<>();
        }
        if (StringUtils.isNotEmpty(firstDetail.getRuleId())) {
            boxRuleDetails.put(firstDetail.getRuleId().toLowerCase(), firstDetail);

        }
        pickDetail(target, true);
    }

    private boolean hasMultipleBoxRules(List<BoxRuleDetail> details) {
        return details != null && details.size() > 1;
    }

    /**
     * Fire-and-forget: both callbacks are empty. The task's sn is passed in the trade id slot.
     */
    private void reportBoxRule(String ruleId, String tradeId) {
        boxService.operateLocatorBox(ruleId, LocatorBoxModuleType.STOCK_OUT.value, commitLogName, tradeId, true, new ResponseCallback<BaseResponse>(this) {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onSuccess(BaseResponse body) {
            }
        });
    }

    /**
     * The server SN lookup runs only under the standard SN check; otherwise the code goes straight
     * to produce-batch or barcode matching.
     */
    private void scanSnOrBarcode(String code) {
        if (standardSnCheck) {
            scanSnAlt(code);
        } else {
            scanBarcodeOrBatch(code);
        }
    }

    /**
     * 按SN查询订单中的货品，查不到时按条码继续匹配
     *
     * @param code
     */
    private void scanSnAlt(String code) {
        // In quick pick with a single candidate that has no SN, the server lookup is skipped and
        // the code is matched as a barcode.
        if (isQuickPickMode()
            && pickCandidates != null && pickCandidates.size() == 1
            && !pickCandidates.get(0).getEnableSn()) {
            scanBarcodeOrBatch(code);
            return;
        }
        showLoading();
        scanContentType = ScanContentType.SN.key;
        List<String> tradeIds = new ArrayList<>();
        if (trades != null && trades.size() > 0) {
            for (Trade trade : trades) {
                if (StringUtils.isNotEmpty(trade.getTradeId())) {
                    tradeIds.add(trade.getTradeId());
                }
            }
        }
        // With no usable trade ids there is nothing to query, so the code falls back to barcode
        // matching.
        if (tradeIds.size() == 0) {
            retryScan(code);
            return;
        }
        int inventoryProperty = LocInvProperty.NORMAL.key;
        tradeService.loadTradeSkuSnListByCount(code, tradeIds, inventoryProperty, new ResponseCallback<GetTradeSkuSnListResponse>(this) {
            @Override
            public void onError(int error, String message) {
                retryScan(code);
            }

            @Override
            public void onSuccess(GetTradeSkuSnListResponse body) {
                onSnReturnResult(code, body.getSnReturnObjectList());
            }
        });
    }


    /**
     * Dismisses the SN lookup's loading indicator before the local barcode matching starts.
     */
    private void retryScan(String code) {
        dismissLoading();
        scanBarcodeOrBatch(code);
    }

    /**
     * 按生产批次或条码匹配
     *
     * @param code 扫描内容
     */
    private void scanBarcodeOrBatch(String code) {
        if (matchProduceSn) { //匹配流程中，先匹配生产批次
            // A single quick-pick candidate without produce-batch SN skips batch matching.
            // scanProduceBatch, despite its name, runs the SKU barcode analyzer.
            if (isQuickPickMode()
                && pickCandidates != null && pickCandidates.size() == 1
                && !pickCandidates.get(0).getEnableProduceBatchSn()) {
                scanProduceBatch(code);
                return;
            }
            scanContentType = ScanContentType.PRODUCE_BATCH_NO.key;
            if (produceBatchAnalyzer != null) {
                produceBatchAnalyzer.match(code);
            }
        } else {
            scanProduceBatch(code);
        }
    }

    /**
     * Marks the stage as BAR_CODE before matching so that a miss goes to the box-rule or error
     * branch in onScanFailed.
     */
    private void scanProduceBatch(String code) {
        scanContentType = ScanContentType.BAR_CODE.key;
        if (skuAnalyzer != null) {
            skuAnalyzer.match(code);
        }
    }

    /**
     * Only the first returned SN object is used. A code that is not in SN inventory falls back to
     * barcode matching, and a server error text is shown instead. A result with no SKU id does
     * nothing after the loading is dismissed.
     */
    private void onSnReturnResult(String code, List<SnReturnObject> objects) {
        dismissLoading();
        if (objects == null || objects.size() == 0) {
            retryScan(code);
            return;
        }
        SnReturnObject object = objects.get(0);
        if (!object.isExistSnInventory()) {
            retryScan(code);
            return;
        }
        if (StringUtils.isNotEmpty(object.getErrMsg())) {
            showError(object.getErrMsg());
            return;
        }
        if (StringUtils.isNotEmpty(object.getSkuId())) {
            List<PickDetail> weightPickDetailList = null;
            if (isQuickPickMode()
                && pickCandidates != null && pickCandidates.size() == 1) {
                weightPickDetailList = new ArrayList<>();
                for (PickDetail detail : pickCandidates) {
                    if (object.getSkuId().equals(detail.getSkuId())) {
                        weightPickDetailList.add(detail);
                    }
                }
            } else {
                // Outside single-candidate quick pick, every detail for the SN's SKU is
                // considered, not just the current candidates.
                weightPickDetailList = detailsByRuleId != null ? detailsByRuleId.get(object.getSkuId()) : null;
            }
            List<PickDetail> validDetails = new ArrayList<>();
            if (weightPickDetailList != null && weightPickDetailList.size() > 0) {
                // A detail qualifies only when its inventory property and owner match the SN
                // record and the record carries an SN code.
                for (PickDetail detail : weightPickDetailList) {
                    if (detail.getInventoryProperty() == object.getInventoryProperty()
                        && detail.getOwnerId().equals(object.getOwnerId())
                        && StringUtils.isNotEmpty(object.getSnCode())) {
                        validDetails.add(detail);
                    }
                }
            }
            if (validDetails.size() > 0) {
                pickBySn(object.getSnCode(), validDetails);
            } else {
                showError(getString(2131757179, code));
            }
        }
    }

    /**
     * Picks the first matching detail that still has a balance. lastScanCode becomes the SN so
     * that resolveQuantity uses it, and SN capture is always requested.
     */
    private void pickBySn(String sn, List<PickDetail> details) {
        List<PickDetail> gridDetails = new ArrayList<>();
        for (PickDetail detail : details) {
            if (Integer.parseInt(detail.getRealBalanceNum()) > 0) {
                gridDetails.add(detail);
            }
        }
        if (gridDetails.size() == 0) {
            showError(getString(2131757330));
            return;
        }
        PickDetail target = gridDetails.get(0);
        lastScanCode = sn;
        pickQuantity(target, resolveQuantity(target, false, sn), true, true);
    }

    private void showError(String message) {
        dismissLoading();
        FeedbackUtils.showToastMessage(AbstractPickActivity.this,
            StringUtils.isNotEmpty(message)
                ? message : getString(2131757178), Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(AbstractPickActivity.this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * Protected so that subclasses can override it; every balance check in this class goes through
     * it.
     */
    protected int getRealBalanceCount(PickDetail detail) {
        return NumberUtil.toInt(detail.getRealBalanceNum());
    }

    /**
     * TRADE picks send only the first trade id. The current snRequired is passed as force input,
     * so a reload keeps the SN setting already narrowed.
     */
    private void refreshPickDetails() {
        showLoading();
        boolean printEnabled = bluetoothPrint;
        List<String> ids = new ArrayList<>();
        if (PickType.TRADE.key == pickType) {
            ids.add(trades.get(0).getTradeId());
        } else {
            for (Trade trade : trades) {
                ids.add(trade.getTradeId());
            }
        }
        tradeService.refreshPickDetail(pickTodo.getSn(), ids, pickType, printEnabled, batchPick, new ResponseCallback<GetPickDetailResponse>(this) {
            @Override
            public void onError(int code, String message) {
                onLoadFailed(message);
            }

            @Override
            public void onSuccess(GetPickDetailResponse body) {
                onPickDetailsLoaded(pickTodo, body.getTradeList(), body.getDetailList(), snRequired);
            }
        });
    }

    /**
     * Batch picks use the server's pick detail key. Otherwise the rule id, locator, inventory
     * property, type and produce batch are joined, so SKU "S1" at locator "L9" with property 0,
     * type 1 and batch "B2" gives "S1_L9_0_1_B2".
     */
    protected String buildDetailKey(PickDetail target) {
        if (target == null) {
            return null;
        }
        if (batchPick) {
            return target.getPickDetailKey();
        }
        String detailKey = target.getType() == LocInvType.BOX.key ? target.getBoxRuleId() : target.getSkuId();
        return StringUtils.joinNonEmpty("_",
            detailKey,
            target.getLocatorId(), String.valueOf(target.getInventoryProperty()),
            String.valueOf(target.getType()), target.getProduceBatchId());
    }

    /**
     * Protected so subclasses can add to the count as they pick; rebuildPickMaps resets it to zero
     * first.
     */
    protected void addPickedCount(int totalNum) {
        pickedCount += totalNum;
    }

    /**
     * Confirming the released-task dialog closes every pick screen, not just this one.
     */
    private void onExitConfirm(View v) {
        taskReleasedDialog.dismiss();
        finishAndNotify();
    }

    private void onBackCancel(View v) {
        backConfirmDialog.dismiss();
    }

    /**
     * Leaves without posting FinishPickEvent, unlike finishAndNotify.
     */
    private void onBackConfirm(View v) {
        backConfirmDialog.dismiss();
        finish();
    }

    /**
     * The dialog returns a typed total, and the difference from the detail's pick number is
     * applied. Typing 5 over a pick number of 3 picks "2", and typing 1 gives "-1". No quantity
     * update or SN capture is requested.
     */
    private void onSkuNumConfirm(String sku, String num, BaseModel detail) {
        skuNumEditDialog.dismiss();
        PickDetail sourceDetail = (PickDetail) detail;
        String currentNum = String.valueOf(NumberUtil.toInt(num) - NumberUtil.toInt(sourceDetail.getPickNum()));
        pickQuantity(sourceDetail, currentNum, false, false);
    }

    /**
     * Details are grouped only when relay works by area and the detail has the id for that area
     * type. Other details never count toward an area being finished.
     */
    private void indexDetailByArea(PickDetail pickDetail) {
        if (pickDetail == null) {
            return;
        }
        if (pickDetailsByArea == null) {
            pickDetailsByArea = new HashMap<>();
        }
        String areaId = null;
        if (RelayPickType.LOGICAL_AREA.key == relayPickType && StringUtils.isNotEmpty(pickDetail.getLogicalAreaId())) {
            areaId = pickDetail.getLogicalAreaId();
        } else if (RelayPickType.STORAGE_AREA.key == relayPickType && StringUtils.isNotEmpty(pickDetail.getStorageAreaId())) {
            areaId = pickDetail.getStorageAreaId();
        }
        if (StringUtils.isNotEmpty(areaId)) {
            List<PickDetail> areaDetails = pickDetailsByArea.get(areaId);
            if (areaDetails == null) {
                areaDetails = new ArrayList<>();
                pickDetailsByArea.put(areaId, areaDetails);
            }
            areaDetails.add(pickDetail);
        }
    }

    /**
     * Gift SKU details are marked fully picked when auto-picking gifts is on, except SN items
     * while SN entry is required. Seed picks also mark each seed fully picked and seeded. The list
     * is changed in place and returned as given.
     */
    private List<PickDetail> autoPickGifts(List<PickDetail> details) {
        if (!autoPickGift || details == null || details.size() == 0) {
            return details;
        }
        for (PickDetail detail : details) {
            if (snRequired && detail.getEnableSn()) {
                continue;
            }
            if (LocInvType.SKU.key == detail.getType() && String.valueOf(GoodsType.GIFT.key).equalsIgnoreCase(detail.getGoodsType())) {
                detail.setPickedNum(detail.getTotalNum());
                if (pickType == PickType.SEED.key) {
                    detail.setSeedNum(detail.getTotalNum());
                    List<PickBasketSeed> basketSeedList = detail.getBasketSeedList();
                    if (basketSeedList != null && basketSeedList.size() > 0) {
                        for (PickBasketSeed pickBasketSeed : basketSeedList) {
                            List<PickSeed> pickSeedList = pickBasketSeed.getSeedList();
                            if (pickSeedList != null && pickSeedList.size() > 0) {
                                for (PickSeed pickSeed : pickSeedList) {
                                    pickSeed.setPickedNum(pickSeed.getNum());
                                    pickSeed.setSeededNum(pickSeed.getNum());
                                }
                            }
                        }
                    }

                }
            }

        }
        return details;
    }

    private void onConfirmDialogCancel(View v) {
        confirmDialog.dismiss();
    }

    /**
     * The positive button is rebound on every call so that confirming reads this call's choices,
     * even though the dialog itself is reused.
     */
    protected void showSubmitChoice(int[] choices) {
        if (choices == null) {
            return;
        }
        if (submitChoiceDialog == null) {
            submitChoiceDialog = new RadioChoiceDialog(this);
            submitChoiceDialog.setTitleRes(2131755438);
            submitChoiceDialog.setNegativeButton(2131755051, view -> onChoiceCancel(view));
        }
        if (choices[0] == PickSubmitType.PARTLY.key) {
            submitChoiceDialog.setFirstOption(2131756442, 2131755477);
        } else if (choices[0] == PickSubmitType.RELAY.key) {
            submitChoiceDialog.setFirstOption(2131756443, 2131755479);
        } else if (choices[0] == PickSubmitType.FORCE.key) {
            submitChoiceDialog.setFirstOption(2131756441, 2131755466);
        }
        if (choices[1] == PickSubmitType.PARTLY.key) {
            submitChoiceDialog.setSecondOption(2131756442, 2131755477);
        } else if (choices[1] == PickSubmitType.RELAY.key) {
            submitChoiceDialog.setSecondOption(2131756443, 2131755479);
        } else if (choices[1] == PickSubmitType.FORCE.key) {
            submitChoiceDialog.setSecondOption(2131756441, 2131755466);
        }
        submitChoiceDialog.setPositiveButton(2131755100, view -> onSubmitChoiceConfirm(choices, view));
        submitChoiceDialog.show();
    }

    private void onChoiceCancel(View v) {
        submitChoiceDialog.dismiss();
    }

    /**
     * Relay text depends on the source: an automatic prompt after picking names the area kind,
     * while the submit button uses a general relay text. Force and partly add a warning line.
     */
    protected void showSubmitDialog(int type, boolean isKeyUp) {
        String message = getString(2131755298);
        String warningMessage = null;
        if (PickSubmitType.FORCE.key == type) {
            warningMessage = getString(2131755466);
        } else if (PickSubmitType.RELAY.key == type) {
            if (isKeyUp) {
                if (relayPickType == RelayPickType.LOGICAL_AREA.key) {
                    message = getString(2131755259,
                        getString(2131756041));
                } else if (relayPickType == RelayPickType.STORAGE_AREA.key) {
                    message = getString(2131755259,
                        getString(2131756438));
                }
            } else {
                message = getString(2131755305);
            }
        } else if (PickSubmitType.PARTLY.key == type) {
            warningMessage = getString(2131755477);
        }
        if (submitDialog == null) {
            submitDialog = new CustomAlertDialog(this);
            submitDialog.setTitleRes(2131755438);
            int negativeTextRes = 2131755062;
            if (PickSubmitType.NORMAL.key == type || PickSubmitType.FORCE.key == type) {
                negativeTextRes = 2131755051;
            }
            submitDialog.setNegativeButton(negativeTextRes, view -> onSubmitCancel(view));
        }
        submitDialog.setPositiveButton(2131755100, view -> onSubmitConfirm(type, view));
        submitDialog.setMessageWithWarning(message, warningMessage);
        submitDialog.show();
    }

    private void onSubmitCancel(View v) {
        submitDialog.dismiss();
    }

    private void onSubmitConfirm(int type, View v) {
        submitDialog.dismiss();
        submitByType(type);
    }

    /**
     * Ignored while the scan screen is open, which handles the selection itself. The chosen detail
     * is mapped back by key so that the pick applies to this screen's own detail object.
     */
    @Subscribe
    public void onSelectSkuEvent(SelectSkuEvent event) {
        if (AppManager.getInstance().findActivity(PickScanActivity.class) != null) {
            return;
        }
        PickDetail sku = (PickDetail) event.getSku();
        String key = buildDetailKey(sku);
        PickDetail target = detailByKey.get(key);
        if (target == null) {
            FeedbackUtils.showToastRes(this, 2131757408, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        pickDetail(target, false);
    }

    /**
     * Opens SN entry for the detail's total count. A total of zero, or one that does not parse,
     * opens nothing.
     */
    protected void inputSerialNumber(PickDetail target) {
        int num = NumberUtil.toInt(target.getTotalNum());
        if (num != 0) {
            InputSerialNumberActivity.startPickInput(this, num, false, target, false, false, bluetoothPrint, batchPick, pickTodo, target.getLocatorId(), target.getSnList(), target.getSkuNumDetailList(), target.getExpectSnList(), true);
        }
    }

    /**
     * Basket picks, or tasks obtained as a basket task, update the wave print status before every
     * pick screen closes.
     */
    private void onFinishLackTradeEvent() {
        if (PickType.BASKET.key != pickType) {
            if (taskGetType != null && PickTaskGetType.BASKET.key == taskGetType) {
                notifyTaskFinished();
            }
        } else {
            notifyTaskFinished();
        }
        finishAndNotify();
    }

    private void onIgnoreExceptionTradeEvent() {
        finishAndNotify();
    }

    /**
     * Delivered on the main thread and ignored while the scan or produce-batch screens are open.
     * The event text is compared with this task's sn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseTaskEvent(ReleaseTaskEvent event) {
        if (AppManager.getInstance().findActivity(PickScanActivity.class) != null
            || AppManager.getInstance().findActivity(PickSingleProduceBatchActivity.class) != null) {
            return;
        }
        onTaskReleased(event.getText());
    }

    /**
     * Ignores releases for other tasks or missing sns. Every other open dialog is hidden so that
     * only the non-cancellable release dialog stays on screen.
     */
    private void onTaskReleased(String sn) {
        if (pickTodo == null
            || StringUtils.isEmpty(pickTodo.getSn()) || StringUtils.isEmpty(sn)
            || !sn.equalsIgnoreCase(pickTodo.getSn())) {
            return;
        }
        if (skuNumEditDialog != null && skuNumEditDialog.isShowing()) {
            skuNumEditDialog.hide();
        }
        if (submitDialog != null && submitDialog.isShowing()) {
            submitDialog.hide();
        }
        if (submitChoiceDialog != null && submitChoiceDialog.isShowing()) {
            submitChoiceDialog.hide();
        }
        if (backConfirmDialog != null && backConfirmDialog.isShowing()) {
            backConfirmDialog.hide();
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        taskReleasedDialog.show();
    }

    /**
     * Skipped when the lack-review screen is already open, so that a second one is not stacked on
     * top.
     */
    @Subscribe
    public void onPickLackReviewEvent(PickLackReviewEvent event) {
        if (AppManager.getInstance().findActivity(PickLackReviewActivity.class) != null) {
            return;
        }
        PickDetail detail = event.getPickDetail();
        ArrayList<String> tradeIds = new ArrayList<>();
        for (Trade trade : trades) {
            tradeIds.add(trade.getTradeId());
        }
        PickLackReviewActivity.startWithMerge(this, batchPick, detail, tradeIds, pickType);
    }

    @Subscribe
    public void onRefreshPickDetailEvent(RefreshPickDetailEvent event) {
        refreshPickDetails();
    }

    @Subscribe
    public void onIgnoreExceptionTradeEvent(IgnoreExceptionTradeEvent event) {
        onIgnoreExceptionTradeEvent();
    }

    @Subscribe
    public void onFinishPickEvent(FinishPickEvent event) {
        finish();
    }

    @Subscribe
    public void onFinishLackTradeEvent(FinishLackTradeEvent event) {
        onFinishLackTradeEvent();
    }

    /**
     * After a handled submit, confirming closes everything. Otherwise, when the exception trades
     * cover all trades (2 trades, 2 exceptions), the task is reported if needed and all screens
     * close. When they do not (2 trades, 1 exception), the details reload to continue picking.
     */
    @Subscribe
    public void onConfirmExceptionTradeEvent(ConfirmExceptionTradeEvent event) {
        List<ExceptionTrade> exceptionTradeList = event.getExceptionTrades();
        if (tradeExceptionHandled) {
            finishAndNotify();
        } else {
            if (trades != null
                && trades.size() <= (exceptionTradeList != null ? exceptionTradeList.size() : 0)) {
                if (PickType.BASKET.key != pickType) {
                    if (taskGetType != null && PickTaskGetType.BASKET.key == taskGetType) {
                        notifyTaskFinished();
                    }
                } else {
                    notifyTaskFinished();
                }
                finishAndNotify();
                return;
            }
            loadPickDetails();
        }
    }

    /**
     * Only a positive muster result submits; a negative one leaves the screen as it is.
     */
    @Subscribe
    public void onSubmitMusterEvent(SubmitMusterEvent event) {
        if (!event.getFlag()) {
            return;
        }
        submitTrades();
    }

    /**
     * Blocks the toolbar buttons, the hardware key mappings and scan input while a request runs,
     * so a second request cannot start.
     */
    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        mLayoutLeft.setClickable(false);
        mLayoutRight.setClickable(false);
        getSearchInput().setEnabled(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutLeft.setClickable(true);
        mLayoutRight.setClickable(true);
        getSearchInput().setEnabled(true);
    }

    /**
     * The handler is assigned before super.onCreate, so any setup that super.onCreate triggers
     * already sees it; startMusterCheck posts its delayed start on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        handler = new Handler();
        super.onCreate(savedInstanceState);
    }
}
