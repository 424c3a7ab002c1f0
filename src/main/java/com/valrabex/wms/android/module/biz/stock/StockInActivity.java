/*
 * Runs the stock-in scanning screen. It gets applies, or a saved draft, through a sticky
 * StockInApplyLists event, loads their details and the owner policy, then builds the lookup maps
 * and barcode indexes that every scan is resolved against. A scan goes from onInputSubmit through
 * an index or a remote lookup to selectDetailForSku and handleScannedDetail. Those either change
 * quantities in place or open an editor activity, whose result comes back here as an EventBus
 * event. applyDialogShown and draftId together lock editing while a draft or a submission is
 * pending.
 */
package com.valrabex.wms.android.module.biz.stock;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.BindView;
import com.valrabex.wms.android.event.stockin.SubmitStockInFailedEvent;
import com.valrabex.wms.android.video.monitor.VideoMonitorManager;
import com.valrabex.wms.android.service2.BoxRuleService;
import com.valrabex.wms.android.service2.StockInApi;
import com.valrabex.wms.android.service2.SkuService;
import com.valrabex.wms.android.service2.SystemService;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.goods.BoxRule;
import com.valrabex.wms.android.model.goods.BoxRuleDetail;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.stock.ExceptionStockIn;
import com.valrabex.wms.android.model.stock.GetOthersStockInDraftListResponse;
import com.valrabex.wms.android.model.stock.SerialNumberError;
import com.valrabex.wms.android.model.stock.StockInApply;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.model.stock.StockInDialogConfig;
import com.valrabex.wms.android.model.stock.StockInGoodsCheckType;
import com.valrabex.wms.android.model.stock.StockInOnMode;
import com.valrabex.wms.android.model.stock.StockInProduceBatch;
import com.valrabex.wms.android.model.stock.StockInType;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.ChooseDateDialog;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.stockin.FinishStockInEvent;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.GetSkuListResponse;
import com.valrabex.wms.android.model.storage.GetStorageOwnerPolicyListResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.ProduceBatchForbiddenVerifyMode;
import com.valrabex.wms.android.model.video.wln.WLNVideoBizDetailRecord;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import android.widget.Toast;
import com.valrabex.wms.android.model.stock.StockOutProduceBatch;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.IdGenerator;
import android.content.Context;
import android.content.Intent;
import com.valrabex.wms.android.event.stockin.StockInApplyLists;
import com.valrabex.wms.android.model.goods.SkuProperty;
import com.valrabex.wms.android.model.stock.GetInventoryInOverChargeInfoResponse;
import com.valrabex.wms.android.model.video.BaseVideoBizRecord;
import com.valrabex.wms.android.model.video.VideoMonitorType;
import com.valrabex.wms.android.model.video.wln.VideoMonitorRecordType;
import com.valrabex.wms.android.model.video.wln.WLNVideoBizRecord;
import com.valrabex.wms.android.util.NumberFormatUtils;
import com.valrabex.wms.android.video.monitor.VideoMonitor;
import com.valrabex.wms.android.video.monitor.WlnVideoMonitor;
import java.math.BigDecimal;
import com.valrabex.wms.android.util.ExtPropFormatter;
import com.valrabex.wms.android.model.inv.ProduceBatch;
import com.valrabex.wms.android.model.stock.InventoryInOverChargeInfo;
import com.valrabex.wms.android.module.biz.goods.SkuSelectorActivity;
import com.valrabex.wms.android.model.stock.StockInApplyType;
import com.valrabex.wms.android.model.stock.StockInBizType;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.UserProfile;
import java.util.Calendar;
import java.util.Locale;
import com.valrabex.wms.android.model.goods.GetBoxRuleResponse;
import com.valrabex.wms.android.model.goods.SkuFractUnit;
import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.video.VideoMonitorViewName;
import com.valrabex.wms.android.module.biz.inv.InputSerialNumberActivity;
import java.util.Collection;
import butterknife.OnClick;
import com.valrabex.wms.android.service2.BoxRuleServiceImpl;
import com.valrabex.wms.android.service2.StockInRemoteImpl;
import com.valrabex.wms.android.service2.SkuServiceImpl;
import com.valrabex.wms.android.service2.SystemServiceImpl;
import com.valrabex.wms.android.model.goods.GetBoxRuleDetailListResponse;
import com.valrabex.wms.android.model.inv.IllegalProduceBatch;
import com.valrabex.wms.android.model.inv.IllegalSerialNumber;
import com.valrabex.wms.android.model.stock.GetStockInApplyDetailListResponse;
import com.valrabex.wms.android.model.stock.SnInvStockInCheckResponse;
import com.valrabex.wms.android.model.stock.SubmitStockInResponse;
import android.util.Log;
import android.widget.EditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import butterknife.OnTouch;
import com.valrabex.wms.android.event.StockInScanModeUpdateEvent;
import com.valrabex.wms.android.event3.ChangeContainerEvent;
import com.valrabex.wms.android.event.select.SelectSkuEvent;
import com.valrabex.wms.android.event.stockin.EditStockInImagesEvent;
import com.valrabex.wms.android.event.stockin.EditStockInReceiveTimeEvent;
import com.valrabex.wms.android.event.stockin.ContinueStockInEvent;
import com.valrabex.wms.android.event.stockin.EditStockInApplyLocatorEvent;
import com.valrabex.wms.android.event.stockin.EditStockInDetailProduceBatchEvent;
import com.valrabex.wms.android.event.stockin.SaveStockInOnDataEvent;
import com.valrabex.wms.android.event.stockin.EditStockInDetailRemarkEvent;
import com.valrabex.wms.android.event.stockin.EditStockInSkuNumEvent;
import com.valrabex.wms.android.event.stockin.StockInSingleSkuEvent;
import com.valrabex.wms.android.event.stockin.EditMultiStockInLocatorEvent;
import com.valrabex.wms.android.event.stockin.GiveUpStockInDraftSucceedEvent;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;
import com.valrabex.wms.android.storage.LocatorQuantity;
import com.valrabex.wms.android.model.common.EditTextType;
import com.valrabex.wms.android.model.common.ImageUploadType;
import com.valrabex.wms.android.model.equipment.Container;
import com.valrabex.wms.android.model.equipment.ContainerTurnoverBusinessType;
import com.valrabex.wms.android.model.storage.BarCodeFixedType;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.biz.common.EditTextActivity;
import com.valrabex.wms.android.module.biz.storage.LocatorSelectorActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.widget.DragViewHelper;
import java.text.ParseException;
import org.greenrobot.eventbus.Subscribe;
import com.valrabex.wms.android.event.SubmitImageUploadResultEvent;
import com.valrabex.wms.android.event.SubmitSerialNumberListEvent;
import com.valrabex.wms.android.event.SubmitRemarkEvent;
import com.valrabex.wms.android.event.stockin.SubmitEditStockInDetailBoxNumEvent;
import com.valrabex.wms.android.event.stockin.StockInProduceBatchDetail;
import com.valrabex.wms.android.event.stockin.ViewStockInSkuPicEvent;
import com.valrabex.wms.android.event.stockin.SubmitStockInSingleSkuEvent;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.goods.PictureViewExtData;
import com.valrabex.wms.android.model.stock.ExceptionStockInType;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;

/**
 * Screen for scanning goods into stock against one or more applies. Scanned records are kept per
 * key in locatorDetailMap, serials per key in serialNumberMap, and per-apply, per-SKU counts in
 * applyCounts.
 */
public class StockInActivity extends BaseActivity {
    /**
     * Draft dialog that lists the stock-in drafts returned for these applies. Its negative button
     * toggles the expanded view; its positive button closes it and clears applyDialogShown.
     */
    private StockInDraftDialog cancelConfirmDialog;
    /**
     * Apply whose locator, images or receive time is being edited. The edit events set it, and the
     * locator, container, image and date callbacks read it when their results come back.
     */
    private StockInApply currentApply;
    private ChooseDateDialog dateDialog;
    /**
     * Detail targeted by the editor opened last. Result events for serial numbers, produce
     * batches, box numbers, quantities and remarks are applied to this field, so it must be set
     * before an editor activity starts.
     */
    private StockInDetail currentDetail;
    private ChooseConditionDialog modeDialog;
    private StockInDetail selectedDetail;
    private ChooseConditionDialog scanModeDialog;
    /**
     * Box rule kept with pendingDetail while the goods-info dialog waits for an answer, so the
     * chosen button can resume handleScannedDetail with it.
     */
    private BoxRule currentBoxRule;
    private SkuNumEditDialog skuNumDialog;
    /**
     * Owner policy of the first apply, or null when that apply has no owner or the fetch failed.
     * It feeds the analyzers, the over-receive settings and the owner id given to added details.
     */
    private StorageOwnerPolicy ownerPolicy;
    private CustomAlertDialog confirmDialog;
    /**
     * Applies being stocked in, in the order received. The first one decides the owner policy and
     * several policy flags.
     */
    private List<StockInApply> applyList;
    private CustomAlertDialog clearDialog;
    private int applyIndex;
    private CustomAlertDialog deleteConfirmDialog;
    private List<StockInApply> otherApplyList;
    private CustomAlertDialog exitDialog;
    /**
     * Details as loaded from the server or passed with a draft. addDetail appends the rows it
     * creates here, and scrollToProduceBatchMismatch and hasIllegalSn walk this list.
     */
    private List<StockInDetail> detailList;
    private CustomAlertDialog alertDialog;
    /**
     * Working list built from detailList before indexing; it holds the same detail objects.
     * buildIndexes, clearData, hasStockNum and collectDetails(true) iterate it.
     */
    private List<StockInDetail> workingDetails;
    private SystemService timeService;
    /**
     * Adapter rows: each apply followed by its details. indexOf on this list gives the adapter
     * position used for scrolling and item updates.
     */
    private List<BaseModel> modelList;
    private BoxRuleService boxRuleRepository;
    /**
     * Apply id to apply, in insertion order, rebuilt by buildIndexes. Submission, locator checks
     * and video records use its key set as the list of applies still on the screen.
     */
    private Map<String, StockInApply> applyMap;
    private StockInApi stockInRepository;
    /**
     * Apply id to that apply's details in row order; checkLocatorConflict and addDetail read it.
     */
    private Map<String, List<StockInDetail>> detailsByApplyId;
    private SkuService skuRepository;
    /**
     * Keyed by buildDetailKey, which leaves out the inventory property, so a normal row and its
     * defective copies share one list. Remaining-quantity and defective-total calculations sum
     * over it.
     */
    private Map<String, List<StockInDetail>> detailsByKey;
    private Map<String, Map<String, List<StockInDetail>>> detailGroups;
    /**
     * Barcode index over sku barcodes; its callbacks route every bar-code-mode scan.
     */
    private BarCodeIndex<StockInDetail> detailAnalyzer;
    private Map<String, Map<String, List<StockInDetail>>> otherDetailGroups;
    /**
     * buildDetailPropertyKey, then outer box code (null for loose serials), then serial numbers.
     * Filled on SN entry and cleared together with the scanned record when the quantity drops to
     * zero.
     */
    private Map<String, Map<String, List<SerialNumber>>> serialNumberMap;
    private StockInDetailAdapter detailAdapter;
    private Map<String, Map<String, Map<String, List<SerialNumber>>>> batchSerialNumberMap;
    private VideoMonitorManager bizRecordReporter;
    private Map<String, Map<String, Map<String, List<StockInDetail>>>> batchDetailMap;
    private SimpleDateFormat dateFormat;
    private Map<String, List<StockInDetail>> primaryDetailCache;
    /**
     * True while a draft is loaded, the draft dialog is open or a submission has started. Through
     * hasPendingInput it hides the input row and blocks edits.
     */
    private boolean applyDialogShown;
    private Map<String, List<StockInDetail>> secondaryDetailCache;
    /**
     * Policy switch for the produce batch receive rule. It gates markIllegalProduceBatches and the
     * flag sent with submission.
     */
    private boolean produceBatchForbidden;
    // applyId -> skuId -> "total" / "current" counts
    private Map<String, Map<String, Map<String, Integer>>> applyCounts;
    /**
     * True when the first apply's type is listed in the owner policy's excess stock-in types.
     * Scans and editors may then go past the planned quantity.
     */
    private boolean allowOverStock;
    /**
     * Requires serial numbers to start with the detail's SN prefix; set only when serial numbers
     * are checked at all.
     */
    private boolean verifySnPrefix;
    private boolean allowZeroStock;
    /**
     * Verify mode for forbidden produce batches. FORCE_FORBID lets a flagged batch block
     * submission in scrollToProduceBatchMismatch; ONLY_REMIND lets a failed submission be retried
     * with allowZeroStock.
     */
    private int produceBatchVerifyMode;
    /**
     * When set, a scanned sku that no apply lists is added as a zero-plan detail on the last apply
     * instead of being rejected.
     */
    private boolean enableDiffInApply;
    /**
     * Holds a StockInBizType key that loadPolicyFlags picks from the first apply's type. It is
     * passed to the batch warning builder and to the editor screens.
     */
    private int batchLimit;
    private boolean enableDefective;
    private boolean enterMultiBill;
    /**
     * Set in loadPolicyFlags from the process multi-unit policy and the check-in bill types. It
     * adds the box-code scan mode and is passed to editor screens.
     */
    private boolean allowDefective;
    private List<StockInProduceBatch> produceBatches;
    /**
     * When set, the produce batches of the matching stock-out can be copied onto a stock-in
     * detail.
     */
    private boolean batchFromStockOut;
    private boolean defectiveOnlyInLocator;
    private boolean enableMatchProduceSn;
    /**
     * Warehouse-level produce batch switch; while it is off, isProduceBatchSku is false for every
     * sku.
     */
    private boolean batchSnEnabled;
    /**
     * Warehouse-level serial number switch derived in loadPolicyFlags; isSnManaged and every SN
     * check depend on it.
     */
    private boolean checkSerialNumber;
    private boolean enableScanSnRegist;
    private boolean enable3PL;
    private boolean enableContainerIn;
    private boolean enableMultiUnit;
    private boolean enableDefectiveLocator;
    /**
     * Over-receive check switch. It is true only when the owner policy asks for it and
     * allowOverStock holds, and it sends submission through fetchOverChargeInfo.
     */
    private boolean excessReceivingCheck;
    @BindView(R.id.et_input)
    ExecutableEditText mEtInput;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.iv_remark)
    ImageView mIvRemark;
    @BindView(R.id.iv_right)
    ImageView mIvRight;
    @BindView(R.id.layout_camera_device)
    LinearLayout mLayoutCameraDevice;
    @BindView(R.id.layout_camera_locator)
    LinearLayout mLayoutCameraLocator;
    @BindView(R.id.layout_input)
    RelativeLayout mLayoutInput;
    @BindView(R.id.layout_left)
    LinearLayout mLayoutLeft;
    @BindView(R.id.layout_on_mode)
    RelativeLayout mLayoutOnMode;
    @BindView(R.id.layout_right)
    LinearLayout mLayoutRight;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_camera_device)
    TextView mTvCameraDevice;
    @BindView(R.id.tv_camera_locator)
    TextView mTvCameraLocator;
    @BindView(R.id.tv_inv_prop)
    TextView mTvInvProp;
    @BindView(R.id.tv_left)
    TextView mTvLeft;
    @BindView(R.id.tv_mode)
    TextView mTvMode;
    @BindView(R.id.tv_on)
    TextView mTvOn;
    @BindView(R.id.tv_on_mode)
    TextView mTvOnMode;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    /**
     * Over-receive amount from the owner policy, zero when over-stocking is not allowed; forwarded
     * to the adapter and the editors.
     */
    private double excessReceivingNum;
    /**
     * Set while the remark editor is open for a single detail, so onSubmitRemarkEvent writes the
     * text to that detail instead of to the apply remark.
     */
    private boolean isDetailLocked;
    private boolean isWarningShown;
    /**
     * Goods-info check types configured on the owner policy; null or empty turns the goods-info
     * check off.
     */
    private List<Integer> checkTypes;
    /**
     * Draft id received with a draft or returned by a failed submission. It is sent with every
     * apply copy, and while it is set hasPendingInput stays true.
     */
    private String draftId;
    /**
     * Unique code sent with each apply copy. A new session sets it to the current time in
     * milliseconds; a draft takes the stored value.
     */
    private String lastInput;
    /**
     * Apply-level remark sent with every apply copy on submission.
     */
    private String applyRemark;
    /**
     * Holds the last scanned code. Later steps read it as the unit-size input, as the batch number
     * to match and as the serial number in scan-and-register mode; editor events reset it to null.
     */
    private String defectRemark;
    /**
     * Goods-info dialog setting, ask every time or never. loadPolicyFlags restores it and the
     * dialog buttons save it.
     */
    private int notifyMode = StockInDialogConfig.NOTIFY_EVERYTIME.key;
    private int onMode;
    /**
     * The chained assignment starts both fields at NORMAL. onMode is the chosen mode and
     * currentMode the confirmed one, so a cancelled change can be undone.
     */
    private int currentMode = onMode = StockInOnMode.NORMAL.key;
    private int scanMode = ScanMode.BAR_CODE.key;
    private int invProperty = LocInvProperty.NORMAL.key;

    /**
     * Callback of loadBoxRuleDetails. Only the first rule detail is used, with bySkuLookup true,
     * so the rule is matched as its first sku; an empty list shows the generic error.
     */
    private void handleBoxRuleDetails(List<BoxRuleDetail> details, BoxRule rule) {
        dismissLoading();
        if (details != null && details.size() != 0) {
            selectDetailForSku(details.get(0), rule, true);
            return;
        }
        showErrorMessage(null);
    }

    /**
     * Negative button of the draft dialog: expands or collapses the list without closing it.
     */
    private void onNumEditConfirm(View v) {
        cancelConfirmDialog.toggleExpanded();
    }

    /**
     * Result of checkSnInventory in scan-and-register mode. A server error on the code aborts with
     * that error's message. Otherwise the code is added to the detail's SN list and to the
     * null-key group in serialNumberMap, and the stock grows by one.
     */
    private void addSerialNumber(List<String> serialNumbers, List<SerialNumberError> errors, StockInDetail detail) {
        dismissLoading();
        if (serialNumbers != null && serialNumbers.size() != 0) {
            if (errors != null && errors.size() > 0) {
                SerialNumberError error = errors.get(0);
                onSnCheckFailed(StringUtils.isNotEmpty(error.getErrorMsg()) ? error.getErrorMsg() : getString(2131757183));
                return;
            }
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            List<SerialNumber> snList = detail.getSnList();
            if (snList == null) {
                snList = new ArrayList<>();
            }
            // checkSnInventory sends a single code, so the first element is the scanned code.
            String serialNumber = serialNumbers.iterator().next();
            SerialNumber serialNumberModel = new SerialNumber(serialNumber);
            snList.add(serialNumberModel);
            detail.setSnList(snList);
            Map<String, List<SerialNumber>> batchSnMap = serialNumberMap.get(buildDetailPropertyKey(detail));
            if (batchSnMap == null) {
                batchSnMap = new HashMap<>();
            }
            List<SerialNumber> batchSnList = batchSnMap.get(null);
            if (batchSnList == null) {
                batchSnList = new ArrayList<>();
            }
            // contains relies on SerialNumber equality, so a code already in the group is not
            // added twice.
            if (!batchSnList.contains(serialNumberModel)) {
                batchSnList.add(serialNumberModel);
            }
            batchSnMap.put(null, batchSnList);
            serialNumberMap.put(buildDetailPropertyKey(detail), batchSnMap);
            // Stock changes before updateCurrentNum, and saveScanRecord runs last so the recorded
            // progress includes this scan: current 3 of 10 becomes '4/10' with change '+1'.
            changeStockNum(detail, null, 1);
            String applyId = detail.getApplyId();
            String goodsId = detail.getGoodsId();
            String skuId = detail.getSkuId();
            updateCurrentNum(applyId, skuId, 1);
            saveScanRecord(applyId, goodsId, skuId, null, serialNumbers, 1);
            return;
        }
        // An empty code list only ends the video records.
        resetApplyRecords();
    }

    /**
     * Shared failure path. It closes the video records of every apply first, then plays the error
     * sound; a null message falls back to a default string resource.
     */
    private void showErrorMessage(String error) {
        resetApplyRecords();
        dismissLoading();
        String message = error == null ? getString(2131756919) : error;
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    /**
     * Submit path after the confirm dialog. Details come from locatorDetailMap through
     * collectDetails(false), so only scanned records are sent, each with its apply's locator
     * filled in. Nothing happens when either list is empty.
     */
    private void submitDetails() {
        List<StockInDetail> details = collectDetails(false);
        List<StockInApply> applies = collectApplies(details);
        if (applies != null && applies.size() != 0 && details.size() != 0) {
            // With the over-receive check on, the server is asked first, and checkOverCharge
            // decides whether to submit or to show the over-charge screen.
            if (excessReceivingCheck) {
                fetchOverChargeInfo(applies, details);
            } else {
                submitStockIn(applies, details);
            }
        }
    }

    /**
     * Callback of the box-code lookup. A rule that getBoxRuleTip rejects shows that tip, a rule
     * without an id shows the generic error, and only a usable rule goes on to load its details.
     */
    private void checkBoxRule(BoxRule rule) {
        if (rule == null) {
            showErrorMessage(null);
            return;
        }
        String tip = getBoxRuleTip(rule);
        if (StringUtils.isNotEmpty(tip)) {
            showErrorMessage(tip);
            return;
        }
        if (StringUtils.isEmpty(rule.getRuleId())) {
            showErrorMessage(null);
            return;
        }
        loadBoxRuleDetails(rule);
    }

    /**
     * Positive button of the draft dialog: closes it and clears applyDialogShown, after which
     * hasPendingInput depends only on draftId.
     */
    private void onNumEditCancel(View v) {
        cancelConfirmDialog.dismiss();
        cancelConfirmDialog.setExpanded(false);
        applyDialogShown = false;
    }

    /**
     * Used for submission errors and partial results. It plays the scan sound rather than the
     * error sound and falls back to a default string resource when the message is empty.
     */
    private void showWarningMessage(String error) {
        dismissLoading();
        String message = !StringUtils.isNotEmpty(error) ? getString(2131757570) : error;
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    /**
     * Line key without the inventory property: apply id, detail id, and the box rule id for box
     * rows or the sku id otherwise, joined by '_'. Apply 'A1', detail 'D7' and sku 'S3' give
     * 'A1_D7_S3', which the normal row and its defective copy share.
     */
    private String buildDetailKey(StockInDetail detail) {
        if (detail == null) {
            return "";
        }
        return StringUtils.joinNonEmpty("_", detail.getApplyId(), detail.getDetailId(),
                detail.getType() == LocInvType.BOX.key ? detail.getBoxRuleId() : detail.getSkuId());
    }

    /**
     * Submission callback. Any exception list opens ExceptionStockInActivity and posts
     * SubmitStockInFailedEvent; onSubmitStockInFailedEvent on this screen then keeps only the
     * applies that failed.
     */
    private void onStockInSubmitted(List<StockInApply> applies, List<StockInDetail> details, List<ExceptionStockIn> exceptions) {
        dismissLoading();
        if (exceptions != null && exceptions.size() > 0) {
            // The message for at least as many exceptions as submitted applies (2 applies, 2
            // exceptions) differs from the one used when some applies went through.
            if (applies.size() <= exceptions.size()) {
                showWarningMessage(getString(2131757570));
            } else {
                showWarningMessage(getString(2131757575));
            }
            EventBus.getDefault().post(new SubmitStockInFailedEvent(exceptions));
            ExceptionStockInActivity.startWithApplies(this, StockInType.NORMAL.key, applies, details, exceptions);
            return;
        }
        // On full success the screen finishes and a FinishStockInEvent is posted.
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
        FeedbackUtils.showToastRes(this, 2131757576, Toast.LENGTH_SHORT);
        finish();
        EventBus.getDefault().post(new FinishStockInEvent());
    }

    /**
     * Builds the goods-info warning: a fixed prefix, the sku code, then one label per failing
     * check in WEIGHT, VOLUME, SALE_PRICE, EXT_PROP order, joined by the separator literal.
     */
    private String buildCheckTip(Sku sku, List<Integer> types) {
        StringBuilder builder = new StringBuilder();
        builder.append(getString(2131756536));
        builder.append(sku.getSkuCode());
        List<String> items = new ArrayList<>();
        if (types.contains(StockInGoodsCheckType.WEIGHT.key)) {
            items.add(getString(2131757146));
        }
        if (types.contains(StockInGoodsCheckType.VOLUME.key)) {
            items.add(getString(2131757145));
        }
        if (types.contains(StockInGoodsCheckType.SALE_PRICE.key)) {
            items.add(getString(2131757140));
        }
        if (types.contains(StockInGoodsCheckType.EXT_PROP.key)) {
            items.add(getString(2131757135));
        }
        String content = StringUtils.joinList("\uff0c", items);
        if (StringUtils.isNotEmpty(content)) {
            builder.append(content);
        }
        return builder.toString();
    }

    /**
     * Listener of the scan mode dialog. The chosen label is mapped back to its key and stored, so
     * initScanModes can restore it next time.
     */
    private void setScanMode(String value) {
        scanMode = ScanMode.getKeyByValue(this, value);
        stockInRepository.saveStockInScanMode(scanMode);
        updateInputHint();
        updateInvPropView();
    }

    private void updateInputDisplay() {
        // While input is pending, the input row is hidden and no focus is requested. Otherwise
        // the row is shown and focused.
        boolean inputPending = hasPendingInput();
        StockInDetailAdapter adapter = detailAdapter;
        if (adapter != null) {
            // Rows stop reacting to taps while input is pending.
            adapter.setClickDisabled(inputPending);
        }
        mLayoutInput.setVisibility(inputPending ? View.GONE : View.VISIBLE);
        if (!inputPending) {
            mEtInput.requestFocus();
        }
    }

    /**
     * Signed change text for video records: 3 gives '+3', 0 gives '0' and -2 gives '-2'.
     */
    private String formatSignedNumber(int number) {
        String content = String.valueOf(number);
        return number <= 0 ? content : "+" + content;
    }

    /**
     * Result of the apply-level remark editor; ignored while a detail remark edit is running.
     */
    private void setInputText(String text) {
        if (isDetailLocked) {
            return;
        }
        applyRemark = text;
    }

    /**
     * Returns 'current/total' for one sku of one apply from applyCounts, with 0 for any missing
     * level. Total 10 and current 4 give '4/10'; once clearScanCounts removes 'current' it gives
     * '0/10'.
     */
    private String formatProgress(String applyId, String skuId) {
        Map<String, Map<String, Integer>> applyCount = null;
        if (StringUtils.isNotEmpty(applyId) && applyCounts != null) {
            applyCount = applyCounts.get(applyId);
        }
        Map<String, Integer> skuCount = null;
        if (StringUtils.isNotEmpty(skuId) && applyCount != null) {
            skuCount = applyCount.get(skuId);
        }
        Integer total = skuCount == null ? null : skuCount.get("total");
        Integer current = skuCount == null ? null : skuCount.get("current");
        return (current == null ? 0 : current) + "/" + (total == null ? 0 : total);
    }

    /**
     * Submits on the IME done action or on an Enter key release. Returning true consumes every
     * editor action, including the Enter key press.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_DONE == actionId || event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
            onInputSubmit();
        }
        return true;
    }

    private void refreshDetail(StockInDetail detail, boolean scroll) {
        refreshList(detail, scroll, true);
    }

    private String joinStrings(List<String> list) {
        if (list != null && list.size() != 0) {
            return StringUtils.joinWithSemicolon(list);
        }
        return null;
    }

    /**
     * Rebinds the whole list from modelList. With select set, the highlight moves to detail even
     * when detail is null; the scroll happens only when detail is found in modelList.
     */
    private void refreshList(StockInDetail detail, boolean scroll, boolean select) {
        StockInDetailAdapter adapter = detailAdapter;
        if (adapter == null) {
            return;
        }
        if (select) {
            adapter.setSelectedDetail(detail);
        }
        detailAdapter.setDataList(modelList);
        detailAdapter.notifyDataSetChanged();
        refreshRightColor();
        if (scroll) {
            int position;
            if (detail != null && modelList != null && modelList.size() > 0) {
                position = modelList.indexOf(detail);
            } else {
                position = -1;
            }
            if (position > -1) {
                mRvList.scrollToPosition(position);
            }
        }
    }

    /**
     * Asks for stock-in drafts of the current applies and shows any result in the draft dialog. A
     * failure or an empty result leaves the screen as it is, because showApplyDialog ignores null
     * or empty lists.
     */
    private void loadOtherDrafts() {
        if (applyList != null && applyList.size() != 0) {
            List<String> applyIds = new ArrayList<>();
            for (StockInApply apply : applyList) {
                applyIds.add(apply.getApplyId());
            }
            stockInRepository.listOthersStockInDrafts(applyIds, new ResponseCallback<GetOthersStockInDraftListResponse>(this) {
                @Override
                public void onError(int code, String message) {
                    StockInActivity.this.onLoadFailed(message);
                }

                @Override
                public void onSuccess(GetOthersStockInDraftListResponse response) {
                    StockInActivity.this.onLoadSuccess(response.getBillList());
                }
            });
        }
    }

    /**
     * Confirm button of the mode change dialog. onMode already holds the new mode, so it is
     * committed, and all scanned records, SNs and 'current' counts are cleared because they belong
     * to the old mode.
     */
    private void onConfirmOk(View v) {
        deleteConfirmDialog.dismiss();
        currentMode = onMode;
        updateOnMode();
        clearData();
        clearScanCounts();
    }

    /**
     * Remark editor result for one detail, applied only in NORMAL mode. It is also copied to the
     * detail's scanned records under '0000', so the submitted records carry the same remark.
     */
    private void setDetailRemark(String remark) {
        if (isDetailLocked) {
            StockInDetail detail = currentDetail;
            if (detail != null && onMode == StockInOnMode.NORMAL.key) {
                detail.setRemark(remark);
                Map<String, List<StockInDetail>> group;
                if (locatorDetailMap != null) {
                    group = locatorDetailMap.get(buildDetailPropertyKey(currentDetail));
                } else {
                    group = null;
                }
                if (group != null) {
                    List<StockInDetail> records = group.get("0000");
                    if (records != null && records.size() > 0) {
                        for (StockInDetail record : records) {
                            record.setRemark(remark);
                        }
                    }
                }
            }
        }
    }

    /**
     * The message is not shown; the screen simply goes on without drafts.
     */
    private void onLoadFailed(String message) {
        dismissLoading();
        showApplyDialog(null);
    }

    /**
     * Adds count to the 'current' entry of applyCounts[applyId][skuId], creating the nested maps
     * as needed; a zero count or an empty id does nothing. 'total' is not touched: current 3 plus
     * count -1 gives 2.
     */
    private void updateCurrentNum(String applyId, String skuId, int count) {
        if (!StringUtils.isEmpty(applyId) && !StringUtils.isEmpty(skuId) && count != 0) {
            Map<String, Map<String, Integer>> applyCount;
            if (applyCounts != null) {
                applyCount = applyCounts.get(applyId);
            } else {
                applyCount = null;
            }
            if (applyCount == null) {
                applyCount = new HashMap<>();
                applyCounts.put(applyId, applyCount);
            }
            Map<String, Integer> skuCount = applyCount.get(skuId);
            if (skuCount == null) {
                skuCount = new HashMap<>();
                applyCount.put(skuId, skuCount);
            }
            Integer current = skuCount.get("current");
            skuCount.put("current", (current != null ? current : 0) + count);
        }
    }

    private void onLoadSuccess(List<StockInApply> billList) {
        dismissLoading();
        showApplyDialog(billList);
    }

    /**
     * Cancel button of the submit dialog.
     */
    private void onConfirmCancel(View v) {
        clearDialog.dismiss();
    }

    // Adds count to the detail's stock number, refreshes its illegal flags and the recorded scan entries
    private void changeStockNum(StockInDetail detail, BoxRule rule, int count) {
        // The new number is clamped at zero and stored. At zero the detail's SNs, batches, flags
        // and locator are reset; otherwise the SN and batch flags are recomputed from their
        // entries. Then the normal sibling's defective total is refreshed, and the scanned record
        // under '0000' in locatorDetailMap is merged or created.
        if (detail == null) {
            return;
        }
        // A box rule marks the row as containing boxes, so a later tap opens the box-number
        // editor.
        if (rule != null && !detail.getIsContainBox()) {
            detail.setIsContainBox(true);
        }
        // Stock 2 with count -5 gives 0, not -3.
        int stockNum = Math.max(NumberUtil.toInt(detail.getStockNum()) + count, 0);
        detail.setStockNum(String.valueOf(stockNum));
        if (stockNum == 0) {
            detail.setSnList(null);
            detail.setRemarkSnList(null);
            detail.setProduceBatchList(null);
            detail.setIsIllegal(false);
            detail.setIsSnIllegal(false);
            detail.setIsProduceBatchSnIllegal(false);
            detail.setIsContainBox(false);
            detail.setLocatorId(null);
            detail.setLocatorCode(null);
        } else {
            if (isSnManaged(detail)) {
                List<SerialNumber> snList = detail.getSnList();
                boolean snIllegal = false;
                if (snList != null && snList.size() > 0) {
                    for (SerialNumber number : snList) {
                        snIllegal = snIllegal || number.getIsSnIllegal();
                    }
                }
                detail.setIsSnIllegal(snIllegal);
            }
            if (isProduceBatchSku(detail)) {
                List<StockInProduceBatch> produceBatchList = detail.getProduceBatchList();
                boolean batchIllegal = false;
                if (produceBatchList != null && produceBatchList.size() > 0) {
                    for (StockInProduceBatch batch : produceBatchList) {
                        batchIllegal = batchIllegal || batch.getIllegal();
                    }
                }
                detail.setIsProduceBatchSnIllegal(batchIllegal);
            }
        }
        // Defective rows of the same line are summed onto the normal row: defective stocks 3 and 2
        // give the normal row a defective total of 5. When several non-defective rows exist, the
        // last one iterated receives it.
        List<StockInDetail> sameDetails = detailsByKey.get(buildDetailKey(detail));
        if (sameDetails != null && sameDetails.size() > 0) {
            StockInDetail normalDetail = null;
            int defectiveNum = 0;
            for (StockInDetail item : sameDetails) {
                if (item.getInventoryProperty() == LocInvProperty.DEFECTIVE.key) {
                    defectiveNum += NumberUtil.toInt(item.getStockNum());
                    continue;
                }
                normalDetail = item;
            }
            if (normalDetail != null) {
                normalDetail.setDefectiveStockNum(String.valueOf(defectiveNum));
            }
        }
        String key = buildDetailPropertyKey(detail);
        if (stockNum == 0) {
            // Zero stock drops the whole scanned entry and its serial numbers, so
            // collectDetails(false) no longer submits it.
            locatorDetailMap.remove(key);
            serialNumberMap.remove(key);
        } else {
            Map<String, List<StockInDetail>> group = locatorDetailMap.get(key);
            if (group == null) {
                group = new LinkedHashMap<>();
            }
            List<StockInDetail> records = group.get("0000");
            if (records == null) {
                records = new ArrayList<>();
            }
            StockInDetail record;
            // A box scan records a box row built from the rule; a plain scan records a deep copy,
            // so later changes to the detail do not alter the record.
            if (rule != null) {
                record = createBoxDetail(rule, detail);
            } else {
                record = BeanCopyUtils.deepCopy(detail);
            }
            // a box rule always counts as one box
            int delta;
            if (rule != null) {
                delta = 1;
            } else {
                delta = count;
            }
            // An existing record of the same type, with the same box rule id (exact match) or sku
            // id (ignoring case), is updated in place; other records keep their own counts.
            if (records.size() != 0) {
                StockInDetail matched = null;
                for (StockInDetail item : records) {
                    if (item.getType() == record.getType() && (record.getType() == LocInvType.BOX.key
                            ? record.getBoxRuleId().equals(item.getBoxRuleId())
                            : record.getSkuId().equalsIgnoreCase(item.getSkuId()))) {
                        matched = item;
                        break;
                    }
                }
                if (matched != null) {
                    // The matched record also takes the detail's current batches and SNs, so it
                    // mirrors the latest entry state.
                    matched.setStockNum(String.valueOf(Math.max(NumberUtil.toInt(matched.getStockNum()) + delta, 0)));
                    matched.setProduceBatchList(record.getProduceBatchList());
                    matched.setSnList(record.getSnList());
                } else if (delta > 0) {
                    record.setStockNum(String.valueOf(delta));
                    records.add(record);
                }
            } else if (delta > 0) {
                record.setStockNum(String.valueOf(delta));
                records.add(record);
            }
            group.put("0000", records);
            locatorDetailMap.put(key, group);
        }
        // A count of 0 clears the highlight instead of moving it.
        refreshList(count == 0 ? null : detail, false, count != 0);
        refreshRightColor();
    }

    /**
     * Set by EditStockInApplyLocatorEvent. It tells the locator and container callbacks whether to
     * fill the apply's defective locator or its normal locator.
     */
    private boolean isDefectiveLocator;

    /**
     * Sku id (box rule id for box rows), then inventory property key, then rows. This is the main
     * lookup when a scanned sku is matched to rows.
     */
    private Map<String, Map<String, List<StockInDetail>>> detailsBySku;

    /**
     * Index over produce batch numbers, built only when enableMatchProduceSn is set. Its keys come
     * from a detail's batch lists, so a detail is removed and re-added whenever its batch list
     * changes.
     */
    private BarCodeIndex<StockInDetail> produceBatchAnalyzer;

    /**
     * Locator maps from the produce batch merge screen in ON_AND_STOCK_IN mode, stored under
     * buildSkuPropertyKey and cleared with the scanned data.
     */
    private Map<String, Map<String, List<StockInDetail>>> boxGroups;


    /**
     * The '0000' records used for the last guide launch, per buildDetailPropertyKey.
     * startNormalModeGuide compares them with the current records to decide whether the previous
     * locator split can be reused.
     */
    private Map<String, List<StockInDetail>> backupDetailMap;

    /**
     * buildDetailPropertyKey, then locator id ('0000' for records scanned without a locator), then
     * scanned records. A non-empty map is what enables submission, and collectDetails(false)
     * submits its records.
     */
    private Map<String, Map<String, List<StockInDetail>>> locatorDetailMap;

    /**
     * Fetches the first apply's owner policy. A missing owner and a failed request both continue
     * with a null policy, so applyOwnerPolicy runs on every path.
     */
    private void loadOwnerPolicy() {
        StockInApply apply = applyList != null ? applyList.get(0) : null;
        String ownerId = apply != null ? apply.getOwnerId() : null;
        if (StringUtils.isEmpty(ownerId)) {
            applyOwnerPolicy(null);
        } else {
            showLoading();
            ownerRepository.fetchStorageOwnerPolicies(Collections.singletonList(ownerId), new ResponseCallback<GetStorageOwnerPolicyListResponse>(this) {

                @Override
                public void onError(int code, String error) {
                    applyOwnerPolicy(null);
                }

                @Override
                public void onSuccess(GetStorageOwnerPolicyListResponse data) {
                    List<StorageOwnerPolicy> list = data.getPolicyList();
                    StorageOwnerPolicy policy = list != null && list.size() > 0 ? list.get(0) : null;
                    applyOwnerPolicy(policy);
                }
            });
        }
    }

    /**
     * Sets the stock to amount instead of adding to it, and recomputes flags and the defective
     * total like changeStockNum, but leaves locatorDetailMap alone; the guide event handlers store
     * their records themselves. From 5 to 8, diff is 3 and the row is highlighted.
     */
    private void updateStockNum(StockInDetail detail, int amount) {
        int origin = NumberUtil.toInt(detail.getStockNum());
        int diff = amount - origin;
        detail.setStockNum(String.valueOf(amount));
        boolean sizeDiff = true;
        if (amount == 0) { //归零时清空序列号和生产日期
            detail.setSnList(null);
            detail.setProduceBatchList(null);

            detail.setIsIllegal(false);

            detail.setIsSnIllegal(false);
            detail.setIsProduceBatchSnIllegal(false);
            detail.setIsContainBox(false);

            detail.setLocatorId(null);
            detail.setLocatorCode(null);
        } else {
            if (isSnManaged(detail)) {
                boolean snIllegal = false;
                List<SerialNumber> snList = detail.getSnList();
                if (snList != null && snList.size() > 0) {
                    for (SerialNumber sn : snList) {
                        if (snIllegal || sn.getIsSnIllegal()) {
                            snIllegal = true;
                            break;
                        }
                    }
                }
                detail.setIsSnIllegal(snIllegal);
            }
            if (isProduceBatchSku(detail)) {
                boolean produceBatchIllegal = false;
                List<StockInProduceBatch> batchList = detail.getProduceBatchList();
                if (batchList != null && batchList.size() > 0) {
                    for (StockInProduceBatch batch : batchList) {
                        if (produceBatchIllegal || batch.getIllegal()) {
                            produceBatchIllegal = true;
                            break;
                        }
                    }
                }
                detail.setIsProduceBatchSnIllegal(produceBatchIllegal);
            }
        }
        List<StockInDetail> siblingList = detailsByKey.get(buildDetailKey(detail));
        if (siblingList != null && siblingList.size() > 0) {
            StockInDetail normalDetail = null;
            int defectiveNum = 0;
            for (StockInDetail sibling : siblingList) {
                if (sibling.getInventoryProperty() == LocInvProperty.DEFECTIVE.key) {
                    defectiveNum = defectiveNum + NumberUtil.toInt(sibling.getStockNum());
                } else {
                    normalDetail = sibling;
                }
            }
            if (normalDetail != null) {
                normalDetail.setDefectiveStockNum(String.valueOf(defectiveNum));
            }
        }
        // sizeDiff stays true, so any change highlights the row and an unchanged number clears the
        // highlight.
        refreshList(diff == 0 ? null : detail, false, diff == 0 ? false : sizeDiff);
        refreshRightColor();
    }

    /**
     * Runs once the policy is known. The analyzers are built before buildIndexes because
     * buildIndexes adds every detail to them, so these calls must keep their order.
     */
    private void applyOwnerPolicy(StorageOwnerPolicy policy) {
        dismissLoading();
        this.ownerPolicy = policy;
        applyPolicyToFirstApply(policy);

        initAnalyzers(policy);
        buildIndexes();
        refreshDetail(null, false);
    }

    /**
     * Submit dialog confirm: the dialog is dismissed before submitDetails starts the submission.
     */
    private void onClearDialogConfirm(View v) {
        clearDialog.dismiss();
        submitDetails();
    }

    /**
     * Box-code scans cannot use unique boxes, SN-managed rules or batch-managed rules. Each case
     * returns its own string resource, and null means the rule is usable.
     */
    private String getBoxRuleTip(BoxRule boxRule) {
        if (boxRule == null) {
            return null;
        }
        if (BoxType.UNIQUE.key == boxRule.getBoxType()) {
            return getString(2131757450);
        }
        if (boxRule.getEnableSn()) {
            return getString(2131757424);
        }
        if (boxRule.getEnableProduceBatchSn()) {
            return getString(2131757423);
        }
        return null;
    }

    /**
     * 构造二维索引key
     *
     * @param detail 入库明细
     * @return 商品ID（箱规ID）_库存属性
     */
    private String buildSkuPropertyKey(StockInDetail detail) {
        // Sku or box rule id plus property, without apply and detail. Any property other than
        // defective is written as the normal key, so rows group only as normal or defective.
        return StringUtils.joinNonEmpty("_",
                detail.getType() == LocInvType.BOX.key ? detail.getBoxRuleId() : detail.getSkuId(), String.valueOf(detail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key ? detail.getInventoryProperty() : LocInvProperty.NORMAL.key));
    }

    /**
     * Returns true and scrolls to the first batch-managed detail whose batches do not fit. That is
     * a force-forbidden row already flagged illegal, a batch sum that differs from the stock
     * (stock 5 with batches 2 and 2), or, for SN-plus-batch rows, an SN count that differs from
     * that sum. The last two cases also flag the row. Returns false when batches are off or
     * nothing is scanned.
     */
    private boolean scrollToProduceBatchMismatch() {
        if (!batchSnEnabled || locatorDetailMap == null || locatorDetailMap.size() == 0) {
            return false;
        }
        boolean result = false;
        int illegalPosition = -1;
        // refreshRightColor calls this too, so rows can be flagged and scrolled to when the button
        // color is refreshed.
        for (StockInDetail d : detailList) {
            if (!isProduceBatchSku(d)) {
                continue;
            }
            if (produceBatchVerifyMode == ProduceBatchForbiddenVerifyMode.FORCE_FORBID.key && d.getIsProduceBatchSnIllegal()) {
                illegalPosition = modelList.indexOf(d);
                result = true;
                break;
            }

            List<StockInProduceBatch> batchList = d.getProduceBatchList();
            int num = 0;
            if (batchList != null && batchList.size() > 0) {
                for (StockInProduceBatch batch : batchList) {
                    num = num + NumberUtil.toInt(batch.getNum());
                }
            }
            if (NumberUtil.toInt(d.getStockNum()) != num) {
                d.setIsProduceBatchSnIllegal(true);
                illegalPosition = modelList.indexOf(d);
                result = true;
                break;
            }

            if (isProduceBatchOnly(d) && d.getSnList() != null && num != d.getSnList().size()) {
                d.setIsProduceBatchSnIllegal(true);
                illegalPosition = modelList.indexOf(d);
                result = true;
                break;
            }
        }
        if (illegalPosition != -1) {
            detailAdapter.notifyDataSetChanged();
            mRvList.scrollToPosition(illegalPosition);
        }
        return result;
    }

    /**
     * 匹配分批数据，仅匹配到1条时采用匹配的
     */
    private void attachProduceBatch(String code, StockInDetail parent, StockInDetail cursor) {
        // Runs only in batch scan mode. Among rows of the same sku with the cursor's property, the
        // row with the cursor's detail id is searched for a batch numbered like the code. Exactly
        // one hit is copied onto parent with quantity 0, unless parent already has a batch with
        // the same key.
        StockInProduceBatch batch = null;
        // 若是分批码扫码入库，则根据商品、库存属性进行获取匹配明细
        if (scanMode == ScanMode.PRODUCE_BATCH.key && StringUtils.isNotEmpty(code)) {
            Map<String, List<StockInDetail>> propertyMap = detailsBySku != null ? detailsBySku.get(parent.getSkuId()) : null;
            if (propertyMap != null) {
                List<StockInDetail> siblingList = propertyMap.get(String.valueOf(cursor.getInventoryProperty()));
                if (siblingList != null && siblingList.size() > 0) {
                    for (StockInDetail d : siblingList) {
                        if (d.getDetailId().equals(cursor.getDetailId())) {
                            List<StockInProduceBatch> batchList = findMatchingBatches(d, defectRemark);
                            if (batchList.size() == 1) {
                                batch = batchList.get(0);
                            }
                            if (batch != null) {
                                break;
                            }
                        }
                    }
                }
            }
        }

        if (batch != null) {
            List<StockInProduceBatch> batchList = parent.getProduceBatchList();
            if (batchList == null) {
                batchList = new ArrayList<>();
            }
            boolean needInsert = true;
            if (batchList.size() > 0) {
                for (StockInProduceBatch b : batchList) {
                    // Batches are compared by buildBatchKey, so number and both dates must agree,
                    // ignoring case.
                    if (StringUtils.isNotEmpty(buildBatchKey(b)) && buildBatchKey(b).equals(buildBatchKey(batch))) {
                        needInsert = false;
                        break;
                    }
                }
            }
            if (needInsert) {
                batch.setNum(String.valueOf(0));
                batchList.add(batch);
                parent.setProduceBatchList(batchList);
            }
        }
    }

    /**
     * Case-insensitive identity of a batch: batch number, produce date and expire date, each
     * lower-cased and joined by '_'; null for a null batch.
     */
    private String buildBatchKey(StockInProduceBatch batch) {
        if (batch == null) {
            return null;
        }
        String batchCodeLow = batch.getBatchNo() != null ? batch.getBatchNo().toLowerCase() : null;
        String produceDateLow = batch.getProduceDate() != null ? batch.getProduceDate().toLowerCase() : null;
        String expireDateLow = batch.getExpireDate() != null ? batch.getExpireDate().toLowerCase() : null;
        return StringUtils.joinNonEmpty("_", batchCodeLow, produceDateLow, expireDateLow);
    }

    private void onExitDialogCancel(View v) {
        exitDialog.dismiss();
    }

    /**
     * True when SN checks are on, something is scanned and any loaded detail is flagged. The flags
     * come from markIllegalSerialNumbers or are recomputed from the SN entries.
     */
    private boolean hasIllegalSn() {
        if (checkSerialNumber && !(locatorDetailMap == null || locatorDetailMap.size() == 0)) {
            for (StockInDetail d : detailList) {
                if (d.getIsSnIllegal()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Adds a new row to the analyzers and all lookup maps, places it right after source in its
     * apply's group and in modelList, then renumbers the group. Source at index 1 of [a,b,c] puts
     * the row at index 2 and numbers it 1 to 4; a null or unmatched source puts it at position 0.
     */
    private void addDetail(StockInDetail detail, StockInDetail source) {
        if (detailAnalyzer != null) {
            detailAnalyzer.add(detail);
        }
        if (produceBatchAnalyzer != null && isProduceBatchSku(detail)) {
            produceBatchAnalyzer.add(detail);
        }

        String key = buildDetailKey(detail);
        List<StockInDetail> keyGroup = detailsByKey.get(key);
        if (keyGroup == null) {
            keyGroup = new ArrayList<>();
        }
        keyGroup.add(detail);
        detailsByKey.put(key, keyGroup);

        String skuId = LocInvType.BOX.key == detail.getType() ? detail.getBoxRuleId() : detail.getSkuId();
        Map<String, List<StockInDetail>> propertyGroup = detailsBySku.get(skuId);
        if (propertyGroup == null) {
            propertyGroup = new HashMap<>();
        }
        key = String.valueOf(detail.getInventoryProperty());
        List<StockInDetail> siblingList = propertyGroup.get(key);
        if (siblingList == null) {
            siblingList = new ArrayList<>();
        }
        siblingList.add(detail);
        propertyGroup.put(key, siblingList);
        detailsBySku.put(skuId, propertyGroup);

        List<StockInDetail> applyGroup = detailsByApplyId.get(detail.getApplyId());
        if (applyGroup == null) {
            applyGroup = new ArrayList<>();
        }
        int index = -1;
        if (applyGroup.size() > 0) {
            for (int i = 0; i < applyGroup.size(); i++) {
                if (buildDetailPropertyKey(applyGroup.get(i)).equalsIgnoreCase(buildDetailPropertyKey(source))) {
                    index = i;
                    break;
                }
            }
        }
        applyGroup.add(index + 1, detail);
        for (int i = 0; i < applyGroup.size(); i++) {
            applyGroup.get(i).setNo(i + 1);
        }

        index = -1;
        if (modelList.size() > 0) {
            for (int i = 0; i < modelList.size(); i++) {
                BaseModel model = modelList.get(i);
                if (model instanceof StockInDetail && buildDetailPropertyKey((StockInDetail) model).equalsIgnoreCase(buildDetailPropertyKey(source))) {
                    index = i;
                    break;
                }
            }
        }
        modelList.add(index + 1, detail);
        detailList.add(detail);
    }

    /**
     * Quantity still open for this row's property: the line's plan minus what was received, minus
     * what rows of the other property have stocked. Plan 10, received 2 and 3 on a defective copy
     * leave the normal row 5; its own stock is not subtracted. Never below 0.
     */
    private int getRemainingNum(StockInDetail detail) {
        List<StockInDetail> details = detailsByKey.get(buildDetailKey(detail));
        int planNumber = 0;
        int receivedNum = 0;
        int otherStockNum = 0;
        if (details != null && details.size() > 0) {
            for (StockInDetail g : details) {
                planNumber = planNumber + NumberUtil.toInt(g.getTotalNum());
                receivedNum = receivedNum + NumberUtil.toInt(g.getReceivedNum());
                if (detail.getInventoryProperty() != g.getInventoryProperty()) {
                    otherStockNum = otherStockNum + NumberUtil.toInt(g.getStockNum());
                }
            }
        }
        return Math.max(planNumber - receivedNum - otherStockNum, 0);
    }

    /**
     * 检查给定的入库单货位配置是否冲突，商品：不同库存属性在不同货位
     *
     * @param stockInApply           入库单
     * @param locator                货位
     * @param matchedLocatorOfDefect 是否检查次品货位
     * @return 结果提示，无冲突时返回null
     */
    private String checkLocatorConflict(StockInApply stockInApply, Locator locator, boolean matchedLocatorOfDefect) {
        // Checks locator rules for one apply over its rows with stock; placedMap collects the
        // properties in stock per sku or box rule. With matchedLocatorOfDefect (the submit check),
        // a defective locator is required when defective stock exists and a normal locator when
        // only normal stock exists. Once a sku has both properties, the given locator must not be
        // the apply's locator for the other property.
        List<StockInDetail> groups = detailsByApplyId.get(stockInApply.getApplyId());
        if (groups == null || groups.size() == 0) {
            return null;
        }
        Map<String, Set<String>> placedMap = new HashMap<>();
        for (int k = 0; k < groups.size(); k++) {
            StockInDetail s = groups.get(k);
            int property = s.getInventoryProperty();
            if (NumberUtil.toInt(s.getStockNum()) > 0) {
                String skuId = s.getType() == LocInvType.BOX.key ? s.getBoxRuleId() : s.getSkuId();
                Set<String> placed = placedMap.get(skuId);
                if (placed == null) {
                    placed = new HashSet<>();
                }
                placed.add(String.valueOf(property));
                if (matchedLocatorOfDefect) {
                    if (enableDefective && (placed.size() > 1 || placed.size() == 1 && placed.contains(String.valueOf(LocInvProperty.DEFECTIVE.key))) && (StringUtils.isEmpty(stockInApply.getDefectiveLocatorId()) || StringUtils.isEmpty(stockInApply.getDefectiveLocatorCode()))) {
                        // Each message has two variants: one for containers when enableContainerIn
                        // is set, one for locators otherwise.
                        return getString(enableContainerIn ? 2131757428 : 2131757427);
                    } else if (placed.size() == 1 && !placed.contains(String.valueOf(LocInvProperty.DEFECTIVE.key)) && (StringUtils.isEmpty(stockInApply.getLocatorId()) || StringUtils.isEmpty(stockInApply.getLocatorCode()))) {
                        return getString(enableContainerIn ? 2131757431 : 2131757430);
                    }
                }

                // Reached only for a sku with both normal and defective stock in this apply.
                if (placed.size() > 1) {
                    if (matchedLocatorOfDefect) {
                        if (StringUtils.isNotEmpty(stockInApply.getDefectiveLocatorId()) && stockInApply.getDefectiveLocatorId().equals(locator.getLocatorId())) {
                            return getString(enableContainerIn ? 2131757648 : 2131757647, locator.getLocatorCode(), s.getSkuCode());
                        }
                    } else {
                        // Outside the submit check, the chosen locator conflicts when it already
                        // serves the other property: a defective locator equal to the normal one,
                        // or a normal locator equal to the defective one.
                        if (isDefectiveLocator && StringUtils.isNotEmpty(stockInApply.getLocatorId()) && stockInApply.getLocatorId().equals(locator.getLocatorId()) || !isDefectiveLocator && StringUtils.isNotEmpty(stockInApply.getDefectiveLocatorId()) && stockInApply.getDefectiveLocatorId().equals(locator.getLocatorId())) {
                            return getString(enableContainerIn ? 2131757648 : 2131757647, locator.getLocatorCode(), s.getSkuCode());
                        }
                    }
                }
                placedMap.put(skuId, placed);
            }
        }
        return null;
    }

    /**
     * Replays the video records an editor screen returned for the apply. A positive operate result
     * is recorded with goods, sku, batch, SN and progress details; any other result only with its
     * content and start time.
     */
    private void reportVideoRecords(String bizId, List<WLNVideoBizDetailRecord> detailRecordList) {
        if (StringUtils.isEmpty(bizId)) {
            return;
        }
        if (detailRecordList == null || detailRecordList.size() == 0) {
            return;
        }
        for (WLNVideoBizDetailRecord record : detailRecordList) {
            Date operateTime = record.getBizStartTime();
            if (record.getOperateResult()) {
                bizRecordReporter.beginRecordDetailed(record.getMismatchOperateContent(), bizId, record.getGoodsId(), record.getSkuId(), record.getProduceBatchCode(), record.getProduceDate(), record.getExpireDate(), record.getSnCodes(), record.getOperateProgress(), record.getOperateNum(), operateTime);
            } else {
                bizRecordReporter.beginRecord(bizId, record.getMismatchOperateContent(), operateTime);
            }
        }
    }

    /**
     * Remote sku lookup by the scanned code for the owner, used when keyword search is on in
     * bar-code mode. A failure continues with just the indexed rows.
     */
    private void loadSkuList(String barCode, final List<StockInDetail> multiUnitSkuList) {
        showLoading();
        skuRepository.loadSkuList(barCode, ownerPolicy.getOwnerId(), true, enableMultiUnit, new ResponseCallback<GetSkuListResponse>(this) {

            @Override
            public void onError(int code, String error) {
                normalizeSkus(multiUnitSkuList, null);
            }

            @Override
            public void onSuccess(GetSkuListResponse data) {
                normalizeSkus(multiUnitSkuList, data.getSkuList());
            }
        });
    }

    /**
     * Exit confirm: closes this screen and posts FinishStockInEvent so the other screens of the
     * flow close too.
     */
    private void onExitConfirm(View v) {
        exitDialog.dismiss();
        finish();
        EventBus.getDefault().post(new FinishStockInEvent());
    }

    /**
     * 验证序列号录入是否正确，包括重复验证
     *
     * @param sn     序列号
     * @param detail 入库明细
     * @return 验证错误提示，null：正确
     */
    private String validateSerialNumber(String sn, StockInDetail detail) {
        // Checks in order. An empty code returns the empty-input resource. A code already used by
        // any row of the sku (collectSnByBatch, NORMAL mode only) returns a message naming the
        // batch when there is one. Then come a code already on this detail, the SN prefix and the
        // expected SN list. null means the code is accepted.
        if (detail == null) {
            return null;
        }
        if (StringUtils.isNotEmpty(sn)) {
            List<SerialNumber> snList = detail.getSnList();
            List<String> snListData = new ArrayList<>();
            if (snList != null && snList.size() > 0) {
                for (SerialNumber item : snList) {
                    snListData.add(item.getSn().toLowerCase());
                }
            }
            Map<String, List<SerialNumber>> snListByBatch = collectSnByBatch(detail);
            if (snListByBatch.size() > 0) {
                for (String batchNo : snListByBatch.keySet()) {
                    List<SerialNumber> snListOfBatch = snListByBatch.get(batchNo);
                    if (!(snListOfBatch == null || snListOfBatch.size() == 0)) {
                        for (SerialNumber item : snListOfBatch) {
                            if (StringUtils.isEmpty(item.getSn()) || !item.getSn().toLowerCase().equalsIgnoreCase(sn)) {
                                continue;
                            }
                            return StringUtils.isNotEmpty(batchNo) ? getString(2131757640, batchNo) : getString(2131757167);
                        }
                    }
                }
            }
            if (snListData.contains(sn.toLowerCase())) {
                return getString(2131757167);
            }
            // With prefix checking on, prefix 'AB' rejects 'XY123' and accepts 'AB123'; an empty
            // prefix accepts any code. The message variant depends on enableMedicalIndustry.
            if (verifySnPrefix) {
                String snPrefix = detail.getSnPrefix();
                if ((snPrefix != null ? snPrefix : "").length() == 0) {
                    snPrefix = "";
                }
                boolean snPrefixIllegal = StringUtils.isNotEmpty(snPrefix) && !sn.startsWith(snPrefix);
                if (snPrefixIllegal) {
                    return getString(enableMedicalIndustry ? 2131757172 : 2131757176);
                }
            }
            List<String> snValueList = detail.getExpectSnList(); // 预期录入SN列表
            // The code is looked up in the expected list in lower and upper case only. With
            // over-stocking allowed the list is skipped once the detail holds as many codes as
            // remain open: with 4 open and 4 codes entered, a fifth unexpected code passes.
            int remainingNum = getRemainingNum(detail);
            if (allowOverStock && (snList != null ? snList.size() : 0) >= remainingNum) {
                // 允许超收且已录入数量达到剩余数量时不校验预期SN
            } else if (!(snValueList == null || snValueList.size() <= 0 || snValueList.contains(sn.toLowerCase()) || snValueList.contains(sn.toUpperCase()))) {
                return getString(2131757175);
            }
            return null;
        }
        return getString(2131757173);
    }

    private boolean stockInByBox;

    /**
     * Serial numbers returned by the ON-mode guide: buildDetailPropertyKey, then locator id, then
     * box code. openStockInGuide passes the group for each line's locator back to the guide.
     */
    private Map<String, Map<String, Map<String, List<SerialNumber>>>> serialNumberCache;

    /**
     * Rows returned by the ON-mode guide and by the batch merge: sku id, then property key, then
     * buildDetailPropertyKey, then rows. The other-property part goes to the editors as drafts of
     * the opposite property.
     */
    private Map<String, Map<String, Map<String, List<StockInDetail>>>> detailsBySkuProperty;

    private Map<String, List<StockInDetail>> detailListMap;

    /**
     * Detail whose goods-info warning dialog is open; the dialog buttons resume
     * handleScannedDetail with it.
     */
    private StockInDetail pendingDetail;


    /**
     * Adds a scanned sku that no apply lists as a zero-plan detail on the last apply, with a
     * generated detail id and the diff-sku flag, which lets it take any quantity. It goes after
     * that apply's last row (position 0 when the apply has none) and then takes the normal scan
     * path.
     */
    private void addDiffSkuDetail(Sku item, int inventoryProperty, BoxRule boxRule) {
        StockInApply model = applyList.get(applyList.size() - 1);

        boolean diffSku = true;
        boolean isBox = false;
        if (boxRule != null) {
            isBox = true;
        }
        List<StockInDetail> addList = null;

        String applyId = model.getApplyId();
        String detailId = IdGenerator.nextId();

        // A box rule scan still gets type SKU here; only isContainBox records that a box was used.
        StockInDetail stockInDetail = new StockInDetail(item);
        stockInDetail.setType(LocInvType.SKU.key);
        stockInDetail.setApplyId(applyId);
        stockInDetail.setDetailId(detailId);
        stockInDetail.setOwnerId(ownerPolicy != null ? ownerPolicy.getOwnerId() : null);
        stockInDetail.setIsDiffSku(diffSku);
        stockInDetail.setIsContainBox(isBox);
        stockInDetail.setInventoryProperty(inventoryProperty);
        stockInDetail.setTotalNum(String.valueOf(0));
        stockInDetail.setReceivedNum(String.valueOf(0));
        stockInDetail.setWaitConfirmNum(String.valueOf(0));
        stockInDetail.setStockNum(String.valueOf(0));
        stockInDetail.setDefectiveStockNum(String.valueOf(0));
        stockInDetail.setRemark(null);
        stockInDetail.setOriRemark(null);

        List<StockInDetail> iDetailList = detailsByApplyId.get(stockInDetail.getApplyId());
        if (iDetailList == null) {
            iDetailList = new ArrayList<>();
        }
        addList = iDetailList;

        StockInDetail prev = null;
        if (addList.size() > 0) {
            prev = addList.get(addList.size() - 1);
        }
        addDetail(stockInDetail, prev);
        onRuleDetailScanned(stockInDetail, boxRule);
    }

    /**
     * Fetched skus are given the normal property, so with the defective property selected they
     * never count as a property match.
     */
    private void normalizeSkus(List<StockInDetail> detailList, List<Sku> skus) {
        dismissLoading();

        if (skus != null && skus.size() > 0) {
            for (Sku model : skus) {
                model.setInventoryProperty(LocInvProperty.NORMAL.key);
            }
        }

        selectSkuForStockIn(detailList, skus);
    }

    /**
     * Whether any detail has a stock-in quantity above zero
     */
    private boolean hasStockNum() {
        // Decides whether a mode change needs confirmation: true as soon as any working row has a
        // positive stock number.
        boolean hasNum = false;
        if (workingDetails != null && workingDetails.size() > 0) {
            for (StockInDetail model : workingDetails) {
                if (NumberUtil.toInt(model.getStockNum()) > 0) {
                    hasNum = true;
                    break;
                }
            }
        }
        return hasNum;
    }

    /**
     * Adds a copy of the detail with the opposite inventory property
     */
    private void toggleDefective(StockInDetail model) {
        // Used when the matched row cannot take the scan. The copy keeps the detail id and sku, so
        // it shares the line key and the open quantity, but starts with zero plan, no stock, no
        // SNs and no remark. In batch scan mode it gets the scanned batch; then it is inserted
        // after the original row and scanned.
        StockInDetail nDetail = BeanCopyUtils.deepCopy(model);

        if (model.getInventoryProperty() == LocInvProperty.DEFECTIVE.key) {
            nDetail.setInventoryProperty(LocInvProperty.NORMAL.key);
        } else {
            nDetail.setInventoryProperty(LocInvProperty.DEFECTIVE.key);
        }
        nDetail.setProduceBatchList(null);
        attachProduceBatch(defectRemark, nDetail, model);
        nDetail.setSnList(null);
        nDetail.setActualSnList(null);
        nDetail.setTotalNum(String.valueOf(0));
        nDetail.setReceivedNum(String.valueOf(0));
        nDetail.setWaitConfirmNum(String.valueOf(0));
        nDetail.setStockNum(String.valueOf(0));
        nDetail.setIsContainBox(false);
        nDetail.setRemark(null);
        nDetail.setOriRemark(null);

        addDetail(nDetail, model);
        onRuleDetailScanned(nDetail, null);
    }

    /**
     * Copies of the applies that the given details belong to
     */
    private List<StockInApply> collectApplies(List<StockInDetail> detailList) {
        // Apply ids go through a HashSet, so the returned applies need not follow the screen
        // order. Each copy carries the screen remark, lastInput as its unique code and the draft
        // id. Ids missing from applyMap are skipped, and no details gives null.
        Set<String> applyIds = new HashSet<>();
        if (detailList != null && detailList.size() > 0) {
            for (StockInDetail detail : detailList) {
                applyIds.add(detail.getApplyId());
            }
        }
        if (applyIds.size() == 0) {
            return null;
        }

        List<StockInApply> applies = new ArrayList<>();
        for (String id : applyIds) {
            StockInApply mApply = null;
            if (applyMap != null) {
                mApply = applyMap.get(id);
            }

            if (mApply == null) {
                continue;
            }

            StockInApply apply = BeanCopyUtils.deepCopy(mApply);
            apply.setRemark(applyRemark);
            apply.setUniqueCode(lastInput);
            apply.setDraftId(draftId);
            applies.add(apply);
        }
        return applies;
    }

    /**
     * Never-notify choice: stored for later sessions, then the pending scan continues.
     */
    private void onNeverNotifyClick(View view) {
        alertDialog.dismiss();

        notifyMode = StockInDialogConfig.NEVER_NOTIFY.key;

        sessionStore.saveStockInGoodsInfoCheckDialogConfig(notifyMode);

        handleScannedDetail(pendingDetail, currentBoxRule);
    }

    /**
     * Toast shown when an edit is refused because a draft or a submission is pending.
     */
    private void showWarning() {
        FeedbackUtils.showToastRes(this, R.string.biz_input_warning, Toast.LENGTH_SHORT);
    }

    /**
     * Callers pass the apply id, goods id, sku id and the quantity change. Nothing is recorded
     * unless all three ids are present; progress comes from formatProgress on the apply and sku
     * ids, and the change is signed, such as '+6'.
     */
    private void reportStockIn(String tradeMainId, String stockOrderId, String done, int type) {
        if (StringUtils.isEmpty(tradeMainId)) {
            return;
        }

        if (StringUtils.isEmpty(stockOrderId) || StringUtils.isEmpty(done)) {
            return;
        }

        String totalDone = formatProgress(tradeMainId, done);
        String zone = formatSignedNumber(type);
        bizRecordReporter.beginRecordWithTrade(tradeMainId, stockOrderId, done, null, null, null, null, totalDone,
                zone, null);
    }

    /**
     * Details to submit, either from the list or from the locator map
     *
     * @param isList whether to take the details from the list
     */
    private List<StockInDetail> collectDetails(boolean isList) {
        // Picks rows and prepares them in place: workingDetails with positive stock, or every
        // record in locatorDetailMap. Rows of unknown applies are dropped, and each kept row gets
        // its apply's owner. In NORMAL mode, list rows lose their locator unless input is pending,
        // while map records get the apply's normal or defective locator by property.
        List<StockInDetail> tmpList = new ArrayList<>();
        if (isList) {
            if (workingDetails != null && workingDetails.size() > 0) {
                for (StockInDetail detail : workingDetails) {
                    if (NumberUtil.toInt(detail.getStockNum()) <= 0) {
                        continue;
                    }
                    tmpList.add(detail);
                }
            }
        } else {
            if (locatorDetailMap != null && locatorDetailMap.size() > 0) {
                for (Map<String, List<StockInDetail>> maps : locatorDetailMap.values()) {
                    if (maps == null || maps.size() == 0) {
                        continue;
                    }

                    for (List<StockInDetail> details : maps.values()) {
                        if (details == null || details.size() == 0) {
                            continue;
                        }
                        tmpList.addAll(details);
                    }
                }
            }
        }
        List<StockInDetail> detailList = new ArrayList<>();
        if (tmpList.size() > 0) {
            for (StockInDetail model : tmpList) {
                StockInApply apply = applyMap.get(model.getApplyId());
                if (apply == null) {
                    continue;
                }
                model.setOwnerId(apply.getOwnerId());

                if (onMode == StockInOnMode.NORMAL.key) {
                    if (isList && !hasPendingInput()) {
                        model.setLocatorId(null);
                        model.setLocatorCode(null);
                    } else if (!isList) {
                        if (model.getInventoryProperty() == LocInvProperty.DEFECTIVE.key) {
                            model.setLocatorId(apply.getDefectiveLocatorId());
                            model.setLocatorCode(apply.getDefectiveLocatorCode());
                        } else {
                            model.setLocatorId(apply.getLocatorId());
                            model.setLocatorCode(apply.getLocatorCode());
                        }
                    }
                }

                // SN rows copy their entered SNs to remarkSnList, the field buildIndexes reads
                // back when a draft returns.
                if (isSnManaged(model)) {
                    List<SerialNumber> snList = model.getSnList();
                    if (snList != null && snList.size() > 0) {
                        model.setRemarkSnList(snList);
                    }
                }

                // Map records drop the per-batch SN lists and maps; the SNs still travel on the
                // row itself.
                if (!isList) {
                    List<StockInProduceBatch> produceBatchList = model.getProduceBatchList();
                    if (produceBatchList != null && produceBatchList.size() > 0) {
                        for (StockInProduceBatch produceBatch : produceBatchList) {
                            produceBatch.setSnMap(null);
                            produceBatch.setSnList(null);
                        }
                    }
                }

                detailList.add(model);
            }
        }
        return detailList;
    }

    /**
     * Showing drafts sets applyDialogShown, which keeps hasPendingInput true until the dialog's
     * positive button closes it.
     */
    private void showApplyDialog(List<StockInApply> applyList) {
        if (applyList == null || applyList.size() == 0) {
            return;
        }

        applyDialogShown = true;

        cancelConfirmDialog.setDrafts(applyList);

        cancelConfirmDialog.show();
    }

    /**
     * Takes over the produce batches of the stock-out when they can be matched to the detail
     */
    private boolean splitProduceBatches(StockInDetail detail) {
        // Only fresh normal SKU rows with batches enabled qualify. Over all normal rows of the
        // sku, the stock-out batches are accepted when there is one batch id or when their
        // quantities add up to the balances: balances 6 and 4 with batches 7 and 3 give 10 = 10.
        // Returns true when the scan was handled here.
        boolean valid = batchFromStockOut && batchSnEnabled && detail.getEnableProduceBatchSn()
                && detail.getType() == LocInvType.SKU.key
                && detail.getInventoryProperty() == LocInvProperty.NORMAL.key
                && NumberUtil.toInt(detail.getStockNum()) <= 0;
        if (!valid) {
            return false;
        }

        List<StockInDetail> sameSkuList = null;

        Map<String, List<StockInDetail>> detailMap = detailsBySku.get(detail.getSkuId());
        if (detailMap != null && detailMap.size() > 0) {
            sameSkuList = detailMap.get(String.valueOf(detail.getInventoryProperty()));
        }
        if (sameSkuList == null) {
            sameSkuList = new ArrayList<>();
        }

        int sameSkuBatchQty = 0;
        int sameSkuQty = 0;
        Set<String> batchIdSet = new HashSet<>();
        for (StockInDetail item : sameSkuList) {
            sameSkuQty += NumberUtil.toInt(item.getRealBalanceNum());

            List<StockOutProduceBatch> produceBatchList = item.getStockOutProduceBatchList();
            if (produceBatchList == null || produceBatchList.size() == 0) {
                continue;
            }

            for (StockOutProduceBatch produceBatch : produceBatchList) {
                batchIdSet.add(produceBatch.getBatchId());
                sameSkuBatchQty += NumberUtil.toInt(produceBatch.getNum());
            }
        }

        // a single batch, or batch quantities covering the whole balance
        boolean sameValid = batchIdSet.size() > 0
                && (batchIdSet.size() == 1 || (sameSkuQty != 0 && sameSkuBatchQty == sameSkuQty));
        if (!sameValid) {
            return false;
        }

        List<StockInProduceBatch> iBatchList = new ArrayList<>();
        List<StockOutProduceBatch> produceBatchList = detail.getStockOutProduceBatchList();
        boolean hasNext;
        if (produceBatchList == null || produceBatchList.size() == 0) {
            return false;
        }

        for (StockOutProduceBatch batch : produceBatchList) {
            StockInProduceBatch iBatch = new StockInProduceBatch();
            iBatch.setBatchId(batch.getBatchId());
            iBatch.setBatchNo(batch.getBatchNo());
            iBatch.setProduceDate(batch.getProduceDate());
            iBatch.setExpireDate(batch.getExpireDate());
            iBatch.setExtPropList(batch.getExtPropList());

            // A single batch is capped at this row's balance, so balance 4 and batch 7 give 4;
            // with several batches each keeps its own quantity.
            if (produceBatchList.size() == 1) {
                iBatch.setNum(String.valueOf(Math.min(NumberUtil.toInt(detail.getRealBalanceNum()),
                        NumberUtil.toInt(batch.getNum()))));
            } else {
                iBatch.setNum(batch.getNum());
            }
            iBatchList.add(iBatch);
        }

        currentDetail = detail;

        // Warnings are checked only when the batches will be applied: in NORMAL mode, and in
        // ON_AND_STOCK_IN mode only with a single batch.
        hasNext = onMode == StockInOnMode.NORMAL.key
                || onMode == StockInOnMode.ON_AND_STOCK_IN.key && produceBatchList.size() == 1;

        if (hasNext) {
            String warning = null;
            if (iBatchList.size() > 0) {
                for (StockInProduceBatch iBatch : iBatchList) {
                    // A non-null label flags the batch illegal, and the first label found becomes
                    // the dialog message.
                    String tmp = formatBatchLabel(iBatch);
                    if (tmp != null) {
                        iBatch.setIllegal(true);
                    }

                    if (StringUtils.isEmpty(warning)) {
                        warning = tmp;
                    }
                }
            }

            produceBatches = iBatchList;
            // With a warning, applying waits for the confirm dialog, whose positive button calls
            // applyProduceBatches; the scan still counts as handled.
            if (warning != null) {
                confirmDialog.setMessage(warning);
                confirmDialog.show();

                return true;
            }
        }

        produceBatches = iBatchList;

        applyProduceBatches();

        return onMode == StockInOnMode.NORMAL.key
                || onMode == StockInOnMode.ON_AND_STOCK_IN.key && produceBatchList.size() == 1;
    }

    /**
     * Ask-every-time choice: stored, then the pending scan continues if there is one.
     */
    private void onNotifyEverytimeClick(View view) {
        alertDialog.dismiss();

        notifyMode = StockInDialogConfig.NOTIFY_EVERYTIME.key;

        sessionStore.saveStockInGoodsInfoCheckDialogConfig(notifyMode);

        if (pendingDetail != null) {
            handleScannedDetail(pendingDetail, currentBoxRule);
        }
    }

    /**
     * Key of applyId, detailId, box rule or sku id and inventory property, joined by "_"
     */
    private String buildDetailPropertyKey(StockInDetail detail) {
        // Row key with property: apply 'A1', detail 'D7', sku 'S3' and the defective property give
        // 'A1_D7_S3_' followed by the defective key. Every non-defective property is written as
        // the normal key, so a line has at most two such keys.
        if (detail == null) {
            return null;
        }
        return StringUtils.joinNonEmpty("_", detail.getApplyId(),
                detail.getDetailId(), detail.getType() == LocInvType.BOX.key ? detail.getBoxRuleId() : detail.getSkuId(),
                String.valueOf(detail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key ? detail
                        .getInventoryProperty()
                        : LocInvProperty.NORMAL.key));
    }

    /**
     * Rebuilds the lookup maps from the applies and their details
     */
    private void buildIndexes() {
        // Rebuilds modelList, applyMap, the detail maps and applyCounts, and refills the
        // analyzers. Rows are grouped by apply first, so each apply header is followed by its own
        // rows numbered from 1; an apply without rows still gets its header.
        modelList = new ArrayList<>();
        applyMap = new LinkedHashMap<>();
        detailsByApplyId = new HashMap<>();

        detailsByKey = new HashMap<>();
        detailsBySku = new HashMap<>();

        applyCounts = new HashMap<>();

        if (detailAnalyzer != null) {
            detailAnalyzer.clear();
        }

        if (produceBatchAnalyzer != null) {
            produceBatchAnalyzer.clear();
        }

        if (workingDetails != null && workingDetails.size() > 0) {
            for (int i = 0; i < workingDetails.size(); i++) {
                StockInDetail detail = workingDetails.get(i);
                detail.setOriRemark(detail.getRemark());
                List<StockInDetail> iDetails = detailsByApplyId.get(detail.getApplyId());
                if (iDetails == null) {
                    iDetails = new ArrayList<>();
                }
                iDetails.add(detail);
                detailsByApplyId.put(detail.getApplyId(), iDetails);
            }
        }

        if (applyList != null && applyList.size() > 0) {
            for (StockInApply apply : applyList) {
                String applyId = apply.getApplyId();
                if (StringUtils.isNotEmpty(applyId)) {
                    applyMap.put(applyId, apply);
                }

                modelList.add(apply);

                // The loaded owner policy's owner takes precedence over the apply's own owner.
                String ownerId = ownerPolicy != null ? ownerPolicy.getOwnerId() : apply.getOwnerId();

                List<StockInDetail> iDetails = detailsByApplyId.get(apply.getApplyId());
                if (iDetails != null && iDetails.size() > 0) {
                    for (int k = 0; k < iDetails.size(); k++) {
                        StockInDetail detailModel = iDetails.get(k);

                        int type = detailModel.getType();

                        detailModel.setNo(k + 1);
                        detailModel.setOwnerId(ownerId);

                        // anything other than defective counts as normal
                        detailModel.setInventoryProperty(detailModel.getInventoryProperty() == LocInvProperty.DEFECTIVE.key
                                ? detailModel.getInventoryProperty()
                                : LocInvProperty.NORMAL.key);

                        modelList.add(detailModel);

                        if (detailAnalyzer != null) {
                            detailAnalyzer.add(detailModel);
                        }

                        if (produceBatchAnalyzer != null) {
                            if (isProduceBatchSku(detailModel)) {
                                produceBatchAnalyzer.add(detailModel);
                            }
                        }

                        // nothing received yet: preset the expected serial numbers
                        if (!applyDialogShown && isSnManaged(detailModel)
                                && NumberUtil.toInt(detailModel.getReceivedNum()) == 0) {
                            List<String> actualSnList = detailModel.getExactSnList();
                            if (actualSnList != null && actualSnList.size() > 0) {
                                List<SerialNumber> tmpSnList = new ArrayList<>();
                                for (String sn : actualSnList) {
                                    if (StringUtils.isEmpty(sn)) {
                                        continue;
                                    }
                                    tmpSnList.add(new SerialNumber(sn));
                                }

                                if (tmpSnList.size() > 0) {
                                    detailModel.setSnList(tmpSnList);
                                    detailModel.setStockNum(String.valueOf(tmpSnList.size()));
                                    Map<String, List<SerialNumber>> sMap = new HashMap<>();
                                    sMap.put(null, new ArrayList<>(tmpSnList));
                                    serialNumberMap.put(buildDetailPropertyKey(detailModel), sMap);
                                    // A missing detail id is generated here, before the scanned
                                    // record is stored in locatorDetailMap.
                                    if (StringUtils.isEmpty(detailModel.getDetailId())) {
                                        detailModel.setDetailId(IdGenerator.nextId());
                                    }

                                    Map<String, List<StockInDetail>> iMap =
                                            locatorDetailMap.get(buildDetailPropertyKey(detailModel));
                                    if (iMap == null) {
                                        iMap = new LinkedHashMap<>();
                                    }

                                    List<StockInDetail> locatorDetails = iMap.get(detailModel.getLocatorId());
                                    if (locatorDetails == null) {
                                        locatorDetails = new ArrayList<>();
                                    }
                                    locatorDetails.add(detailModel);
                                    iMap.put(detailModel.getLocatorId(), locatorDetails);
                                    locatorDetailMap.put(buildDetailPropertyKey(detailModel), iMap);
                                }
                            }
                        } else {
                            // Otherwise the stored SNs, as sent back with a draft, are restored to
                            // the row and grouped by outer box code in serialNumberMap.
                            List<SerialNumber> snList = detailModel.getRemarkSnList();
                            if (snList != null && snList.size() > 0) {
                                List<SerialNumber> dSnList = new ArrayList<>();
                                Map<String, List<SerialNumber>> sMap = new HashMap<>();
                                for (SerialNumber serialNumber : snList) {
                                    String outCode = serialNumber.getOuterBoxCode();
                                    List<SerialNumber> sList = sMap.get(outCode);
                                    if (sList == null) {
                                        sList = new ArrayList<>();
                                    }
                                    sList.add(serialNumber);
                                    sMap.put(outCode, sList);
                                    dSnList.add(serialNumber);
                                }
                                detailModel.setSnList(dSnList);
                                serialNumberMap.put(buildDetailPropertyKey(detailModel), sMap);
                            }
                        }

                        String detailKey = buildDetailKey(detailModel);
                        List<StockInDetail> detailList = detailsByKey.get(detailKey);
                        if (detailList == null) {
                            detailList = new ArrayList<>();
                        }
                        detailList.add(detailModel);
                        detailsByKey.put(detailKey, detailList);

                        // Counts exist only for SKU rows. 'total' sums real balances and 'current'
                        // sums stock over the apply's rows of that sku: balances 6 and 4 with
                        // stock 2 give total 10 and current 2.
                        if (LocInvType.SKU.key == type) {
                            String skuId = detailModel.getSkuId();
                            Map<String, Map<String, Integer>> idMap = applyCounts.get(applyId);
                            if (idMap == null) {
                                idMap = new HashMap<>();
                                applyCounts.put(applyId, idMap);
                            }
                            Map<String, Integer> countMap = idMap.get(skuId);
                            if (countMap == null) {
                                countMap = new HashMap<>();
                                idMap.put(skuId, countMap);
                            }
                            Integer total = countMap.get("total");
                            if (total == null) {
                                total = 0;
                            }

                            Integer cnt = countMap.get("current");
                            if (cnt == null) {
                                cnt = 0;
                            }

                            total += NumberUtil.toInt(detailModel.getRealBalanceNum());
                            cnt += NumberUtil.toInt(detailModel.getStockNum());

                            countMap.put("total", total);
                            countMap.put("current", cnt);
                        }

                        String skuOrRuleId = LocInvType.BOX.key == type ? detailModel.getBoxRuleId() : detailModel.getSkuId();
                        Map<String, List<StockInDetail>> sMap = detailsBySku.get(skuOrRuleId);
                        if (sMap == null) {
                            sMap = new HashMap<>();
                        }
                        String key = String.valueOf(detailModel.getInventoryProperty());
                        List<StockInDetail> details = sMap.get(key);
                        if (details == null) {
                            details = new ArrayList<>();
                        }
                        details.add(detailModel);
                        sMap.put(key, details);
                        detailsBySku.put(skuOrRuleId, sMap);
                    }
                }
            }
        }

        // Starts video-monitor trades for all applies now in applyMap.
        removeApplyRecords();
    }

    /**
     * Apply type from the launching intent, -1 when missing; used in the SN policy check and
     * passed to the guide.
     */
    private int applyType;
    /**
     * Rows returned by the NORMAL-mode guide, grouped by buildDetailPropertyKey;
     * startNormalModeGuide reuses their locator split on the next launch.
     */
    private Map<String, List<StockInDetail>> detailsByApply;
    private Map<String, Map<String, Map<String, Integer>>> detailNumMap;
    private boolean isGuideViewMode;
    private boolean searchSkuByKeyword;

    /**
     * Starts the screen for fresh applies. The data travels as a sticky event, read by
     * onSendStockInDataEvent after the activity has started; the first apply's type, or -1, goes
     * in the intent.
     */
    public static void startWithApplies(Context context, List<StockInApply> applies) {
        Integer applyType = applies != null && applies.size() > 0 ? applies.get(0).getApplyType() : null;
        int type = applyType != null ? applyType : -1;
        Intent intent = new Intent(context, StockInActivity.class);
        intent.putExtra("applyType", type);
        context.startActivity(intent);
        EventBus.getDefault().postSticky(new StockInApplyLists(applies, null, null));
    }

    public static void startWithApply(Context context, StockInApply apply) {
        List<StockInApply> applies = new ArrayList<>();
        applies.add(apply);
        startWithApplies(context, applies);
    }

    /**
     * Same start, but applies and details go in the submitted-apply slots, which
     * onSendStockInDataEvent treats as a draft.
     */
    public static void startWithApplyDetails(Context context, List<StockInApply> applies, List<StockInDetail> details) {
        Integer applyType = applies != null && applies.size() > 0 ? applies.get(0).getApplyType() : null;
        int type = applyType != null ? applyType : -1;
        Intent intent = new Intent(context, StockInActivity.class);
        intent.putExtra("applyType", type);
        context.startActivity(intent);
        EventBus.getDefault().postSticky(new StockInApplyLists(null, applies, details));
    }

    /**
     * One WLN record per apply still on the screen, or an empty list while input is pending;
     * passed to submission and to the guide.
     */
    private List<WLNVideoBizRecord> getWlnVideoRecords() {
        if (hasPendingInput()) {
            return Collections.emptyList();
        }
        Set<String> applyIds = applyMap != null ? applyMap.keySet() : null;
        if (applyIds == null || applyIds.size() == 0) {
            return Collections.emptyList();
        }
        List<WLNVideoBizRecord> records = new ArrayList<>();
        for (String applyId : applyIds) {
            BaseVideoBizRecord record = bizRecordReporter.getRecord(VideoMonitorType.WLN.type, applyId);
            if (record instanceof WLNVideoBizRecord) {
                records.add((WLNVideoBizRecord) record);
            }
        }
        return records;
    }

    /**
     * Colors the right button. It is white only when something is scanned, no NORMAL-mode locator
     * conflict is found, no SN is flagged and no batch mismatch exists. Only the color changes;
     * submit runs the checks again.
     */
    private void refreshRightColor() {
        boolean isEnable;
        if (locatorDetailMap != null && locatorDetailMap.size() > 0) {
            isEnable = true;
            if(onMode == StockInOnMode.NORMAL.key){
                List<StockInDetail> details = collectDetails(true);
                if(details.size() > 0) {
                    for (StockInDetail detail : details) {
                        StockInApply apply = applyMap.get(detail.getApplyId());
                        if (apply != null) {
                            String error = checkLocatorConflict(apply, new Locator(apply.getLocatorId(), apply.getLocatorCode()), true);
                            if (StringUtils.isNotEmpty(error)) {
                                isEnable = false;
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            isEnable = false;
        }
        // scrollToProduceBatchMismatch runs only when the earlier checks pass, and it can flag and
        // scroll rows as a side effect.
        if(isEnable && !hasIllegalSn() && !scrollToProduceBatchMismatch()){
            isEnable = true;
        }else{
            isEnable = false;
        }
        mTvRight.setTextColor(isEnable ? getResources().getColor(R.color.white) : getResources().getColor(R.color.white_deep));
    }

    /**
     * Confirm button of the batch warning: the warned batches are applied anyway.
     */
    private void onConfirmDialogPositive(View view) {
        confirmDialog.dismiss();
        applyProduceBatches();
    }

    /**
     * Returns the configured checks the sku fails. Weight or volume fails when missing or not
     * above zero, sale price when not above zero, ext props when no property has both a name and a
     * value. A sku with weight '0' and everything else set returns only WEIGHT.
     */
    private List<Integer> getIllegalCheckTypes(Sku sku) {
        List<Integer> illegalTypes = new ArrayList<>();
        if (checkTypes != null && checkTypes.size() > 0) {
            if (checkTypes.contains(StockInGoodsCheckType.WEIGHT.key)) {
                BigDecimal weight = StringUtils.isNotEmpty(sku.getWeight()) ? NumberFormatUtils.parseDecimal(sku.getWeight()) : BigDecimal.ZERO;
                if (weight.compareTo(BigDecimal.ZERO) <= 0) {
                    illegalTypes.add(StockInGoodsCheckType.WEIGHT.key);
                }
            }
            if (checkTypes.contains(StockInGoodsCheckType.VOLUME.key)) {
                BigDecimal volume = StringUtils.isNotEmpty(sku.getVolume()) ? NumberFormatUtils.parseDecimal(sku.getVolume()) : BigDecimal.ZERO;
                if (volume.compareTo(BigDecimal.ZERO) <= 0) {
                    illegalTypes.add(StockInGoodsCheckType.VOLUME.key);
                }
            }
            if (checkTypes.contains(StockInGoodsCheckType.SALE_PRICE.key)) {
                if (sku.getSalePrice() <= 0) {
                    illegalTypes.add(StockInGoodsCheckType.SALE_PRICE.key);
                }
            }
            if (checkTypes.contains(StockInGoodsCheckType.EXT_PROP.key)) {
                List<SkuProperty> skuProperties = sku.getPropertyList();
                if (skuProperties != null && skuProperties.size() != 0) {
                    boolean isLegal = true;
                    for (SkuProperty skuProperty : skuProperties) {
                        if (StringUtils.isNotEmpty(skuProperty.getPropertyName()) && StringUtils.isNotEmpty(skuProperty.getPropertyValue())) {
                            isLegal = false;
                            break;
                        }
                    }
                    if (isLegal) {
                        illegalTypes.add(StockInGoodsCheckType.EXT_PROP.key);
                    }
                } else {
                    illegalTypes.add(StockInGoodsCheckType.EXT_PROP.key);
                }
            }
        }
        return illegalTypes;
    }

    private void checkGoodsInfo(StockInDetail detail, BoxRule boxRule) {
        // Goods-info checks run once per row: an existing result or an empty check list goes
        // straight on.
        if (checkTypes == null || checkTypes.size() == 0 || detail.getIsGoodsInfoChecked()) {
            handleScannedDetail(detail, boxRule);
            return;
        }
        boolean isChecked = false;
        Map<String, List<StockInDetail>> skuDetails = detailsBySku != null ? detailsBySku.get(detail.getSkuId()) : null;
        String inventoryProperty = String.valueOf(detail.getInventoryProperty());
        List<StockInDetail> details = skuDetails != null ? skuDetails.get(inventoryProperty) : null;
        // A result already stored on a row of the same sku is reused, same property first, then
        // the other property, before any remote lookup.
        if (details != null && details.size() > 0) {
            for (StockInDetail stockInDetail : details) {
                if (stockInDetail.getIsGoodsInfoChecked()) {
                    detail.setIsGoodsInfoChecked(true);
                    detail.setIsGoodsInfoIllegal(stockInDetail.getIsGoodsInfoIllegal());
                    isChecked = true;
                    break;
                }
            }
        }
        if (!isChecked) {
            // Reuse the check result of the same sku with the other inventory property
            String newInventoryProperty;
            if (detail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key) {
                newInventoryProperty = String.valueOf(LocInvProperty.NORMAL.key);
            } else {
                newInventoryProperty = String.valueOf(LocInvProperty.DEFECTIVE.key);
            }
            details = skuDetails != null ? skuDetails.get(newInventoryProperty) : null;
            if (details != null && details.size() > 0) {
                for (StockInDetail stockInDetail : details) {
                    if (stockInDetail.getIsGoodsInfoChecked()) {
                        detail.setIsGoodsInfoChecked(true);
                        detail.setIsGoodsInfoIllegal(stockInDetail.getIsGoodsInfoIllegal());
                        isChecked = true;
                        break;
                    }
                }
            }
        }
        if (isChecked) {
            handleScannedDetail(detail, boxRule);
        } else {
            showLoading();
            // The sku is looked up by its code. Anything other than exactly one hit continues
            // without a check result.
            skuRepository.loadSkuListByKeyCode(detail.getSkuCode(), null, new ResponseCallback<GetSkuListResponse>(this) {
                @Override
                public void onSuccess(GetSkuListResponse response) {
                    List<Sku> skuList = response.getSkuList();
                    if (skuList != null && skuList.size() == 1) {
                        onGoodsInfoChecked(skuList.get(0), detail, boxRule);
                    } else {
                        onGoodsInfoChecked(null, detail, boxRule);
                    }
                }

                @Override
                public void onError(int errorCode, String message) {
                    onGoodsInfoChecked(null, detail, boxRule);
                }
            });
        }
    }

    private void handleScan(List<StockInDetail> list, String keyword) {
        // Keyword search for skus is used only in bar-code mode when searchSkuByKeyword is set;
        // otherwise only the indexed rows are offered.
        if (searchSkuByKeyword && scanMode == ScanMode.BAR_CODE.key) {
            loadSkuList(keyword, list);
        } else {
            normalizeSkus(list, null);
        }
    }

    /**
     * Stores the check result on the row. Failing checks show the warning unless the user chose
     * not to be asked again; the scan waits in pendingDetail until a dialog button resumes it.
     */
    private void onGoodsInfoChecked(Sku sku, StockInDetail detail, BoxRule boxRule) {
        dismissLoading();
        if (sku == null) {
            handleScannedDetail(detail, boxRule);
            return;
        }
        List<Integer> illegalTypes = getIllegalCheckTypes(sku);
        detail.setIsGoodsInfoChecked(true);
        detail.setIsGoodsInfoIllegal(illegalTypes.size() > 0);
        if (illegalTypes.size() != 0 && notifyMode != StockInDialogConfig.NEVER_NOTIFY.key) {
            pendingDetail = detail;
            currentBoxRule = boxRule;
            alertDialog.setMessage(buildCheckTip(sku, illegalTypes));
            alertDialog.show();
        } else {
            handleScannedDetail(detail, boxRule);
        }
    }

    private void startNormalModeGuide() {
        // Builds guide rows from the scanned rows and opens the NORMAL-mode guide screen. Rows
        // come from the list, so their locators are cleared unless input is pending.
        List<StockInDetail> details = collectDetails(true);
        List<StockInApply> applies = collectApplies(details);
        List<StockInDetail> guideDetails = new ArrayList<>();
        Map<String, List<StockInDetail>> guideDetailMap = new HashMap<>();
        if (details.size() > 0) {
            for (StockInDetail detail : details) {
                int stockNum = NumberUtil.toInt(detail.getStockNum());
                if (stockNum <= 0) {
                    continue;
                }
                List<StockInDetail> applyDetails = detailsByApply != null ? detailsByApply.get(buildDetailPropertyKey(detail)) : null;
                Map<String, List<StockInDetail>> locatorDetails = locatorDetailMap.get(buildDetailPropertyKey(detail));
                List<StockInDetail> defaultDetails = locatorDetails != null ? locatorDetails.get("0000") : null;
                List<StockInDetail> backupDetails = backupDetailMap != null ? backupDetailMap.get(buildDetailPropertyKey(detail)) : null;
                boolean isSameAsBackup;
                // The previous split is reused only when guide rows were saved for this key and
                // both the last and the current scan are a single record of the same box rule or
                // sku.
                if (applyDetails != null && applyDetails.size() > 0 && backupDetails != null && defaultDetails != null
                        && backupDetails.size() == defaultDetails.size() && defaultDetails.size() == 1) {
                    StockInDetail defaultDetail = defaultDetails.get(0);
                    StockInDetail backupDetail = backupDetails.get(0);
                    isSameAsBackup = defaultDetail.getType() == backupDetail.getType() && (defaultDetail.getType() == LocInvType.BOX.key
                            && defaultDetail.getBoxRuleId().equals(backupDetail.getBoxRuleId())
                            || defaultDetail.getType() == LocInvType.SKU.key && defaultDetail.getSkuId().equals(backupDetail.getSkuId()));
                } else {
                    isSameAsBackup = false;
                }
                if (isSameAsBackup) {
                    // Top up or trim the previous guide rows so their total matches the stocked quantity
                    List<StockInDetail> keptDetails = new ArrayList<>();
                    int totalNum = 0;
                    for (StockInDetail item : applyDetails) {
                        totalNum += NumberUtil.toInt(item.getTotalNum());
                    }
                    // Saved rows are resized to the new stock. Totals 3 and 4 with stock 9 raise
                    // the last row to 6. Stock 5 gives a surplus of 2, which trims the last row to
                    // 2. Stock 3 drops the last row, 4, and keeps the first.
                    if (totalNum < stockNum) {
                        StockInDetail lastDetail = applyDetails.get(applyDetails.size() - 1);
                        lastDetail.setTotalNum(String.valueOf(NumberUtil.toInt(lastDetail.getTotalNum()) + (stockNum - totalNum)));
                        keptDetails = new ArrayList<>(applyDetails);
                    } else if (totalNum > stockNum) {
                        int surplus = totalNum - stockNum;
                        for (int i = applyDetails.size() - 1; i >= 0; i--) {
                            StockInDetail item = applyDetails.get(i);
                            int itemNum = NumberUtil.toInt(item.getTotalNum());
                            if (itemNum <= surplus) {
                                surplus -= itemNum;
                            } else {
                                if (surplus > 0) {
                                    // A row that was fully stocked stays fully stocked after
                                    // trimming.
                                    boolean isFullyStocked = item.getTotalNum().equals(item.getStockNum());
                                    item.setTotalNum(String.valueOf(itemNum - surplus));
                                    if (isFullyStocked) {
                                        item.setStockNum(item.getTotalNum());
                                    }
                                    surplus = 0;
                                }
                                keptDetails.add(0, item);
                            }
                        }
                    } else {
                        keptDetails = new ArrayList<>(applyDetails);
                    }
                    List<StockInDetail> copies = new ArrayList<>();
                    for (StockInDetail item : keptDetails) {
                        StockInDetail copy = BeanCopyUtils.deepCopy(detail);
                        copy.setLocatorId(item.getLocatorId());
                        copy.setLocatorCode(item.getLocatorCode());
                        copy.setLocatorRoutePriority(item.getLocatorRoutePriority());
                        copy.setTotalNum(item.getTotalNum());
                        copy.setStockNum(item.getStockNum());
                        // A copy keeps its stock only when it equals its total, so partly done
                        // rows restart at zero.
                        if (!copy.getTotalNum().equals(copy.getStockNum())) {
                            copy.setStockNum(String.valueOf(0));
                        }
                        copies.add(copy);
                    }
                    guideDetails.addAll(copies);
                } else {
                    // Without a reusable split, one row is sent with a total equal to the stock,
                    // nothing stocked and no locator.
                    StockInDetail copy = BeanCopyUtils.deepCopy(detail);
                    copy.setTotalNum(String.valueOf(stockNum));
                    copy.setStockNum(String.valueOf(0));
                    copy.setLocatorId(null);
                    copy.setLocatorCode(null);
                    guideDetails.add(copy);
                }
                if (guideDetails.size() > 0) {
                    if (backupDetailMap == null) {
                        backupDetailMap = new HashMap<>();
                    }
                    // The current records become the backup compared on the next launch.
                    backupDetailMap.put(buildDetailPropertyKey(detail), defaultDetails);
                }
            }
            // guideDetailMap holds the records shown under each guide row, numbered from '1'.
            // Several records become copies whose totals equal their stock; a single box record is
            // placed at the row's locator; otherwise the guide row itself is used.
            if (guideDetails.size() > 0) {
                for (int i = 0; i < guideDetails.size(); i++) {
                    StockInDetail detail = guideDetails.get(i);
                    List<StockInDetail> groupDetails = new ArrayList<>();
                    Map<String, List<StockInDetail>> locatorDetails = locatorDetailMap.get(buildDetailPropertyKey(detail));
                    List<StockInDetail> defaultDetails = locatorDetails != null ? locatorDetails.get("0000") : null;
                    if (defaultDetails != null) {
                        if (defaultDetails.size() > 1) {
                            for (StockInDetail item : defaultDetails) {
                                StockInDetail copy = BeanCopyUtils.deepCopy(item);
                                String itemStockNum = item.getStockNum();
                                if (StringUtils.isNotEmpty(itemStockNum) && NumberUtil.toInt(itemStockNum) > 0) {
                                    copy.setTotalNum(itemStockNum);
                                }
                                groupDetails.add(copy);
                            }
                        } else if (defaultDetails.size() == 1 && defaultDetails.get(0).getType() == LocInvType.BOX.key) {
                            StockInDetail copy = BeanCopyUtils.deepCopy(defaultDetails.get(0));
                            copy.setLocatorCode(detail.getLocatorCode());
                            copy.setLocatorId(detail.getLocatorId());
                            String copyStockNum = copy.getStockNum();
                            if (StringUtils.isNotEmpty(copyStockNum) && NumberUtil.toInt(copyStockNum) > 0) {
                                copy.setTotalNum(copyStockNum);
                            }
                            if (detail.getTotalNum().equals(detail.getStockNum())) {
                                copy.setStockNum(copy.getTotalNum());
                            }
                            groupDetails.add(copy);
                        } else {
                            groupDetails.add(detail);
                        }
                    }
                    if (groupDetails.size() > 0) {
                        guideDetailMap.put(String.valueOf(i + 1), groupDetails);
                    }
                }
            }
        }
        if (guideDetails.size() <= 0) {
            FeedbackUtils.showToastRes(this, 2131757433, Toast.LENGTH_SHORT);
            return;
        }
        // A WLN monitor can stop the launch. Trades for all applies are ended before the guide
        // opens.
        VideoMonitor monitor = bizRecordReporter.getMonitor(VideoMonitorType.WLN.type);
        if (monitor instanceof WlnVideoMonitor && !((WlnVideoMonitor) monitor).validateBeforeSubmit()) {
            return;
        }
        syncApplyCodes();
        List<WLNVideoBizRecord> records = getWlnVideoRecords();
        showLoading();
        NormalModeStockInGuideOnActivity.start(this, StockInType.NORMAL.key, applyType, applyDialogShown, draftId, excessReceivingCheck, applies, guideDetails,
                VideoMonitorRecordType.PDA_IN_STOCK_IN.type, records, guideDetailMap);
        dismissLoading();
    }

    /**
     * Not-found path of the analyzers: with no indexed rows, only the keyword search can match.
     */
    private void scanCode(String keyword) {
        handleScan(null, keyword);
    }

    /**
     * Over-receive check before submission. If the check request fails, the submission goes ahead
     * without it.
     */
    private void fetchOverChargeInfo(final List<StockInApply> applies, final List<StockInDetail> details) {
        showLoading();
        stockInRepository.getInventoryInOverChargeInfo(applies, details, new ResponseCallback<GetInventoryInOverChargeInfoResponse>(this) {
            @Override
            public void onSuccess(GetInventoryInOverChargeInfoResponse response) {
                checkOverCharge(applies, details, response.getInventoryInOverChargeInfoList());
            }

            @Override
            public void onError(int errorCode, String message) {
                goToStockIn(applies, details);
            }
        });
    }

    /**
     * Applies received as already submitted, that is, a draft. The first entry supplies the draft
     * id, unique code and remark.
     */
    private List<StockInApply> applyListOnline;
    /**
     * ON_AND_STOCK_IN path: builds lines and locator groups for one row and opens the on-mode
     * guide. Batch rows go to the merge screen instead.
     */
    private void openStockInGuide(StockInDetail stockInDetail, BoxRule boxRule, boolean scanRecord) {
        if (stockInDetail == null) {
            return;
        }
        currentDetail = stockInDetail;
        if (isProduceBatchSku(stockInDetail)) {
            mergeDetail(stockInDetail);
            return;
        }
        Map<String, List<StockInDetail>> boxDetailGroup;
        if (boxGroups != null) {
            boxDetailGroup = boxGroups.get(buildDetailPropertyKey(stockInDetail));
        } else {
            boxDetailGroup = null;
        }
        List<StockInDetail> boxDetails;
        if (boxDetailGroup != null && boxDetailGroup.size() > 0) {
            boxDetails = boxDetailGroup.get("0000");
        } else {
            boxDetails = null;
        }
        if (boxDetails == null) {
            boxDetails = new ArrayList<StockInDetail>();
        }
        List<StockInDetail> detailList = new ArrayList<StockInDetail>();
        String unitNum;
        // Without stored box groups, a single line is built. A plain SKU row gets the box quantity
        // or the scanned unit size, at least 1: unit size '6' gives 6, '0' gives 1. That quantity
        // is counted and recorded right away; SN and batch rows start at 0.
        if (boxDetails.size() == 0) {
            StockInDetail cloneDetail = BeanCopyUtils.deepCopy(stockInDetail);
            int stockNum = 0;
            if (!isSnManaged(stockInDetail) && !isProduceBatchSku(stockInDetail)) {
                unitNum = BarCodeIndex.getSkuUnitSize(defectRemark, stockInDetail);
                stockNum = NumberUtil.toInt(boxRule != null ? boxRule.getSkuNum() : unitNum);
                if (stockNum == 0) {
                    stockNum = 1;
                }
                String applyId = currentDetail.getApplyId();
                String goodsId = currentDetail.getGoodsId();
                String skuId = currentDetail.getSkuId();
                updateCurrentNum(applyId, skuId, stockNum);
                // A scan is recorded as a scan operation; a tap from the list is reported through
                // reportStockIn instead.
                if (scanRecord) {
                    saveScanRecord(applyId, goodsId, skuId, null, null, stockNum);
                } else {
                    reportStockIn(applyId, goodsId, skuId, stockNum);
                }
                if (boxRule != null && !cloneDetail.getIsContainBox()) {
                    cloneDetail.setIsContainBox(true);
                }
            }
            cloneDetail.setStockNum(String.valueOf(stockNum));
            cloneDetail.setTotalNum(cloneDetail.getStockNum());
            detailList.add(cloneDetail);
        } else {
            for (StockInDetail boxDetail : boxDetails) {
                StockInDetail cloneDetail = BeanCopyUtils.deepCopy(boxDetail);
                cloneDetail.setTotalNum(boxDetail.getStockNum());
                detailList.add(cloneDetail);
            }
        }
        // Line groups are numbered from '1'. A line reuses the scanned records stored under its
        // locator id, with totals set to their stock; otherwise it gets a box record or a copy of
        // itself.
        Map<String, List<StockInDetail>> stockInLocatorGroup = new LinkedHashMap<String, List<StockInDetail>>();
        Map<String, List<StockInDetail>> eachDetailMap = locatorDetailMap.get(buildDetailPropertyKey(stockInDetail));
        for (int i = 0; i < detailList.size(); ++i) {
            List<StockInDetail> line = new ArrayList<StockInDetail>();
            StockInDetail detail = detailList.get(i);
            List<StockInDetail> locatorLines = null;
            if (eachDetailMap != null) {
                locatorLines = eachDetailMap.get(detail.getLocatorId());
            }
            if (locatorLines != null && locatorLines.size() > 0) {
                for (StockInDetail locatorLine : locatorLines) {
                    StockInDetail cloneDetail = BeanCopyUtils.deepCopy(locatorLine);
                    cloneDetail.setTotalNum(locatorLine.getStockNum());
                    line.add(cloneDetail);
                }
            } else {
                StockInDetail cloneDetail = boxRule != null ? createBoxDetail(boxRule, stockInDetail) : BeanCopyUtils.deepCopy(detail);
                cloneDetail.setTotalNum(cloneDetail.getStockNum());
                line.add(cloneDetail);
            }
            stockInLocatorGroup.put(String.valueOf(i + 1), line);
        }
        if (detailList.size() == 0) {
            return;
        }
        Map<String, Map<String, List<SerialNumber>>> serialMap = new HashMap<String, Map<String, List<SerialNumber>>>();
        // Serial numbers from the previous guide result are attached to the line whose locator id
        // matches.
        for (int i = 0; i < detailList.size(); ++i) {
            StockInDetail detail = detailList.get(i);
            Map<String, Map<String, List<SerialNumber>>> serialGroup;
            if (serialNumberCache != null) {
                serialGroup = serialNumberCache.get(buildDetailPropertyKey(stockInDetail));
            } else {
                serialGroup = null;
            }
            if (serialGroup != null && serialGroup.size() > 0) {
                for (String s : serialGroup.keySet()) {
                    if (StringUtils.isNotEmpty(s) && s.equals(detail.getLocatorId())) {
                        serialMap.put(String.valueOf(i + 1), serialGroup.get(s));
                    }
                }
            }
        }
        StockInApply apply = applyMap.get(stockInDetail.getApplyId());
        // Records of the opposite property from the last guide result are passed on as other
        // drafts.
        List<StockInDetail> othersDraftList = new ArrayList<StockInDetail>();
        if (detailsBySkuProperty != null) {
            Map<String, Map<String, List<StockInDetail>>> eachPropertyMap = detailsBySkuProperty.get(stockInDetail.getSkuId());
            if (eachPropertyMap != null) {
                Map<String, List<StockInDetail>> othersDraftMap = eachPropertyMap.get(stockInDetail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key ? String.valueOf(LocInvProperty.NORMAL.key) : String.valueOf(LocInvProperty.DEFECTIVE.key));
                if (othersDraftMap != null && othersDraftMap.size() > 0) {
                    for (List<StockInDetail> othersDraft : othersDraftMap.values()) {
                        if (othersDraft != null && othersDraft.size() != 0) {
                            othersDraftList.addAll(othersDraft);
                        }
                    }
                }
            }
        }
        Map<String, Map<String, Integer>> univocalMap;
        if (applyCounts != null) {
            univocalMap = applyCounts.get(stockInDetail.getApplyId());
        } else {
            univocalMap = null;
        }
        int applyType = -1;
        if (apply != null) {
            applyType = apply.getApplyType();
        }
        // The open quantity comes from getRemainingNum, so stock already entered on the opposite
        // property counts against the plan.
        OnModeStockInGuideOnActivity.launchWithSkuCounts(this, StockInType.NORMAL.key, batchLimit, applyType,
                applyDialogShown, allowDefective, allowOverStock, getRemainingNum(stockInDetail), ownerPolicy, detailList, stockInLocatorGroup, serialMap, null, othersDraftList, univocalMap);
    }

    /**
     * Chooses the row that a sku or box rule scan goes to. bySkuLookup says whether candidates of
     * the selected property were found; box rule scans pass true. A sku on no apply becomes a diff
     * row when allowed, otherwise an error.
     */
    private void selectDetailForSku(Sku sku, BoxRule boxRule, boolean bySkuLookup) {
        if (sku == null) {
            return;
        }
        Map<String, List<StockInDetail>> eachDetailMap = detailsBySku.get(sku.getSkuId());
        if (eachDetailMap == null || eachDetailMap.size() == 0) {
            if (enableDiffInApply) {
                addDiffSkuDetail(sku, boxRule != null ? LocInvProperty.NORMAL.key : invProperty, boxRule);
            } else {
                resetApplyRecords();
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastRes(this, R.string.biz_inv_entry_unmatched_entry, Toast.LENGTH_SHORT);
            }
            return;
        }
        // 按箱规录入时只查找良品
        int searchProperty = boxRule != null ? LocInvProperty.NORMAL.key : this.invProperty;
        // The scan quantity is the box quantity or the unit size for plain skus, and 1 for SN,
        // batch or scan-and-register skus.
        List<StockInDetail> detailList = eachDetailMap.get(String.valueOf(searchProperty));
        // 本次录入数量
        int scanNum;
        if (!isProduceBatchSku(sku) && !isSnManaged(sku) && !isScanSnRegistSku(sku)) {
            String skuUnitSize = BarCodeIndex.getSkuUnitSize(defectRemark, sku);
            scanNum = NumberUtil.toInt(boxRule != null ? boxRule.getSkuNum() : skuUnitSize);
        } else {
            scanNum = 1;
        }
        boolean isUnCompleted = false;
        StockInDetail lastDetail = null;
        if (bySkuLookup) {
            if (detailList != null && detailList.size() > 0) {
                // The first row whose open quantity (countRemainingNum, which subtracts all stock
                // of the line) can take the scan wins. Open quantities 0 and 5 with a scan of 3
                // pick the second row; a scan of 6 picks none. Diff rows take any amount.
                for (StockInDetail detail : detailList) {
                    int totalNum = countRemainingNum(detail);
                    if (detail.getIsDiffSku() || scanNum <= totalNum) {
                        lastDetail = detail;
                        break;
                    }
                }
                isUnCompleted = lastDetail != null;
                // With over-stocking allowed and no row free, a defective scan falls back to the
                // normal rows (filtered by batch in batch mode) and then to the defective copy of
                // the chosen normal row; a normal scan takes the last row.
                if (allowOverStock && lastDetail == null) {
                    StockInDetail tailDetail = detailList.get(detailList.size() - 1);
                    List<StockInDetail> normalList = null;
                    if (searchProperty != LocInvProperty.NORMAL.key) {
                        normalList = eachDetailMap.get(String.valueOf(LocInvProperty.NORMAL.key));
                        if (this.scanMode == ScanMode.PRODUCE_BATCH.key && isProduceBatchSku(sku)) {
                            normalList = filterByInput(normalList, defectRemark);
                        }
                    }
                    if (normalList != null && normalList.size() > 0) {
                        for (StockInDetail detail : normalList) {
                            int totalNum = countRemainingNum(detail);
                            if (detail.getIsDiffSku() || scanNum <= totalNum) {
                                lastDetail = detail;
                                break;
                            }
                        }
                        if (lastDetail == null) {
                            lastDetail = normalList.get(normalList.size() - 1);
                        }
                        if (searchProperty == LocInvProperty.DEFECTIVE.key && lastDetail != null) {
                            List<StockInDetail> defectiveList = eachDetailMap.get(String.valueOf(LocInvProperty.DEFECTIVE.key));
                            if (defectiveList != null && defectiveList.size() > 0) {
                                for (StockInDetail detail : defectiveList) {
                                    if (detail.getDetailId().equals(lastDetail.getDetailId())) {
                                        attachProduceBatch(defectRemark, detail, lastDetail);
                                        lastDetail = detail;
                                        isUnCompleted = true;
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        lastDetail = tailDetail;
                        isUnCompleted = true;
                    }
                }
            }
        } else {
            // No candidate of the selected property: the normal rows are searched, narrowed to the
            // scanned batch in batch mode, and a batch code that matches no row is rejected.
            detailList = eachDetailMap.get(String.valueOf(LocInvProperty.NORMAL.key));
            if (this.scanMode == ScanMode.PRODUCE_BATCH.key && isProduceBatchSku(sku)) {
                detailList = filterByInput(detailList, defectRemark);
                if (detailList.size() == 0) {
                    resetApplyRecords();
                    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                    FeedbackUtils.showToastRes(this, R.string.biz_inv_entry_unmatched_entry, Toast.LENGTH_SHORT);
                    return;
                }
            }
            if (detailList != null && detailList.size() > 0) {
                for (StockInDetail detail : detailList) {
                    int totalNum = countRemainingNum(detail);
                    if (detail.getIsDiffSku() || scanNum <= totalNum) {
                        lastDetail = detail;
                        break;
                    }
                }
                if (allowOverStock && lastDetail == null) {
                    lastDetail = detailList.get(detailList.size() - 1);
                }
                if (searchProperty == LocInvProperty.DEFECTIVE.key && lastDetail != null) {
                    List<StockInDetail> defectiveList = eachDetailMap.get(String.valueOf(LocInvProperty.DEFECTIVE.key));
                    if (defectiveList != null && defectiveList.size() > 0) {
                        for (StockInDetail detail : defectiveList) {
                            if (detail.getDetailId().equals(lastDetail.getDetailId())) {
                                attachProduceBatch(defectRemark, detail, lastDetail);
                                lastDetail = detail;
                                isUnCompleted = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Nothing found: ends the video records and reports that no row fits.
        if (lastDetail == null) {
            resetApplyRecords();
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.biz_inv_entry_notfound_entry, Toast.LENGTH_SHORT);
            return;
        }
        // A row of the wanted property goes on to the scan. Otherwise the found row goes to
        // toggleDefective, which adds a copy with the opposite property and scans that copy.
        if (isUnCompleted) {
            onRuleDetailScanned(lastDetail, boxRule);
        } else {
            toggleDefective(lastDetail);
        }
    }

    private void goToStockIn(List<StockInApply> applyList, List<StockInDetail> stockInDetails) {
        // 关闭Loading
        dismissLoading();
        // 入库
        submitStockIn(applyList, stockInDetails);
    }

    /**
     * Applies the produceBatches prepared by splitProduceBatches, then clears them. NORMAL mode
     * sets them on currentDetail and adds their sum to its stock (batches 3 and 2 add 5).
     * ON_AND_STOCK_IN mode with one batch opens the merge screen with it.
     */
    private void applyProduceBatches() {
        if (produceBatches == null || produceBatches.size() == 0) {
            return;
        }
        int skuNum = 0;
        if (onMode == StockInOnMode.NORMAL.key) {
            currentDetail.setProduceBatchList(produceBatches);
            if (produceBatches.size() > 0) {
                for (StockInProduceBatch produceBatch : produceBatches) {
                    skuNum += NumberUtil.toInt(produceBatch.getNum());
                }
            }
            // The batch index entry is rebuilt because its keys come from the batch list just
            // replaced.
            if (produceBatchAnalyzer != null && isProduceBatchSku(currentDetail)) {
                produceBatchAnalyzer.remove(currentDetail);
                produceBatchAnalyzer.add(currentDetail);
            }
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            changeStockNum(currentDetail, null, skuNum);
        } else if (onMode == StockInOnMode.ON_AND_STOCK_IN.key && produceBatches.size() == 1) {
            StockInProduceBatch produceBatch = produceBatches.get(0);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            openMergeActivity(currentDetail, produceBatch);
        }
        produceBatches = null;
    }

    /**
     * A single index hit still goes through handleScan, so keyword search can add other skus to
     * the choice.
     */
    private void addSingleDetail(StockInDetail detail, String scannedCode) {
        List<StockInDetail> detailList = new ArrayList<StockInDetail>();
        detailList.add(detail);
        handleScan(detailList, scannedCode);
    }

    /**
     * With no over-receive entries the submission goes ahead directly. Otherwise the over-charge
     * screen takes over, and continuing there comes back as ContinueStockInEvent.
     */
    private void checkOverCharge(List<StockInApply> applyList, List<StockInDetail> stockInDetails, List<InventoryInOverChargeInfo> overChargeInfoList) {
        if (overChargeInfoList == null || overChargeInfoList.size() == 0) {
            goToStockIn(applyList, stockInDetails);
        } else {
            dismissLoading();
            ExceptionOverChargeActivity.start(this, applyList, stockInDetails, overChargeInfoList);
        }
    }

    /**
     * New session: lastInput becomes a fresh timestamp and the scanned-record maps start empty
     * before details load, because buildIndexes writes into them.
     */
    private void initStockInState() {
        this.lastInput = String.valueOf(System.currentTimeMillis());
        this.locatorDetailMap = new LinkedHashMap<String, Map<String, List<StockInDetail>>>();
        this.serialNumberMap = new HashMap<String, Map<String, List<SerialNumber>>>();
        this.boxGroups = new LinkedHashMap<String, Map<String, List<StockInDetail>>>();
        List<String> applyRemarks = new ArrayList<String>();
        if (applyList != null && applyList.size() > 0) {
            for (int i = 0; i < applyList.size(); ++i) {
                String remark = applyList.get(i).getRemark();
                if (!StringUtils.isEmpty(remark)) {
                    applyRemarks.add(remark);
                }
            }
            // Apply remarks are joined with ';' and cut to 200 characters, so remarks 'a' and 'b'
            // give 'a;b'.
            applyRemark = StringUtils.joinList(";", applyRemarks);
            if (StringUtils.isNotEmpty(applyRemark) && applyRemark.length() > 200) {
                applyRemark = applyRemark.substring(0, 200);
            }
        }
        // Details and other drafts are requested one after the other without waiting, so their
        // callbacks can arrive in either order.
        loadApplyDetails();
        loadOtherDrafts();
    }

    /**
     * Resolves a scan's candidates: indexed rows plus fetched skus. With the normal property
     * selected, only normal candidates stay. Completed rows are dropped, then duplicates by sku
     * id, keeping the first. One candidate is selected directly; several open SkuSelectorActivity,
     * whose choice returns through onSelectSkuEvent.
     */
    private void selectSkuForStockIn(List<StockInDetail> skuStockInList, List<Sku> skuStockByRuleList) {
        List<Sku> mergedSkuList = new ArrayList<Sku>();
        List<Sku> sameProperty = new ArrayList<Sku>();
        if (skuStockInList != null && skuStockInList.size() > 0) {
            for (StockInDetail stockInDetail : skuStockInList) {
                mergedSkuList.add(stockInDetail);
                if (stockInDetail.getInventoryProperty() == invProperty) {
                    sameProperty.add(stockInDetail);
                }
            }
        }
        if (skuStockByRuleList != null && skuStockByRuleList.size() > 0) {
            for (Sku sku : skuStockByRuleList) {
                mergedSkuList.add(sku);
                if (sku.getInventoryProperty() == invProperty) {
                    sameProperty.add(sku);
                }
            }
        }
        if (invProperty == LocInvProperty.NORMAL.key) {
            mergedSkuList = sameProperty;
        }
        if (mergedSkuList.size() == 0) {
            resetApplyRecords();
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.biz_inv_entry_unmatched_entry, Toast.LENGTH_SHORT);
            return;
        }
        List<Sku> filteredSkuList = new ArrayList<Sku>();
        for (Sku sku : mergedSkuList) {
            if (sku instanceof StockInDetail) {
                if (!isCompleted((StockInDetail) sku)) {
                    filteredSkuList.add(sku);
                }
            } else {
                filteredSkuList.add(sku);
            }
        }
        if (filteredSkuList.size() == 0) {
            resetApplyRecords();
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.biz_inv_entry_notfound_entry, Toast.LENGTH_SHORT);
            return;
        }
        // Tells selectDetailForSku whether any candidate has the selected property.
        boolean hasPropertyMatch = false;
        for (Sku sku : filteredSkuList) {
            if (sku.getInventoryProperty() == invProperty) {
                hasPropertyMatch = true;
                break;
            }
        }
        Map<String, Sku> skuMap = new LinkedHashMap<String, Sku>();
        for (Sku sku : filteredSkuList) {
            if (!skuMap.containsKey(sku.getSkuId())) {
                skuMap.put(sku.getSkuId(), sku);
            }
        }
        filteredSkuList = new ArrayList<Sku>(skuMap.values());
        if (filteredSkuList.size() == 0) {
            resetApplyRecords();
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.biz_inv_entry_unmatched_entry, Toast.LENGTH_SHORT);
            return;
        }
        if (filteredSkuList.size() == 1) {
            selectDetailForSku(filteredSkuList.get(0), null, hasPropertyMatch);
            return;
        }
        SkuSelectorActivity.start(this, filteredSkuList, null);
    }

    /**
     * Warning text for a batch under the forbidden receive rule, or null when none applies.
     * currentDetail must already be the row in question.
     */
    private String formatBatchLabel(ProduceBatch batch) {
        return ExtPropFormatter.buildForbiddenReceiveWarning(this, currentDetail, ownerPolicy, true, produceBatchForbidden, produceBatchVerifyMode, batchLimit, dateFormat, batch.getProduceDate(), batch.getExpireDate());
    }

    /**
     * Draft start. Without both submitted applies and details the screen closes. Otherwise each
     * detail goes into locatorDetailMap under its own locator id, with a generated detail id when
     * missing, before the owner policy and the indexes are loaded.
     */
    private void loadDraftData() {
        if (applyListOnline == null || applyListOnline.size() == 0 || detailList == null || detailList.size() == 0) {
            finish();
            return;
        }
        applyDialogShown = true;
        lastInput = applyListOnline.get(0).getUniqueCode();
        draftId = applyListOnline.get(0).getDraftId();
        applyRemark = applyListOnline.get(0).getRemark();
        applyList = new ArrayList<StockInApply>(applyListOnline);
        workingDetails = new ArrayList<StockInDetail>(detailList);
        locatorDetailMap = new LinkedHashMap<String, Map<String, List<StockInDetail>>>();
        serialNumberMap = new HashMap<String, Map<String, List<SerialNumber>>>();
        boxGroups = new LinkedHashMap<String, Map<String, List<StockInDetail>>>();
        for (StockInDetail detail : workingDetails) {
            if (StringUtils.isEmpty(detail.getDetailId())) {
                detail.setDetailId(IdGenerator.nextId());
            }
            Map<String, List<StockInDetail>> eachDetailMap = locatorDetailMap.get(buildDetailPropertyKey(detail));
            if (eachDetailMap == null) {
                eachDetailMap = new LinkedHashMap<String, List<StockInDetail>>();
            }
            List<StockInDetail> eachDetailList = eachDetailMap.get(detail.getLocatorId());
            if (eachDetailList == null) {
                eachDetailList = new ArrayList<StockInDetail>();
            }
            eachDetailList.add(detail);
            eachDetailMap.put(detail.getLocatorId(), eachDetailList);
            locatorDetailMap.put(buildDetailPropertyKey(detail), eachDetailMap);
        }
        loadOwnerPolicy();
    }

    /**
     * Refreshes the goods-info flags of a row after a failed submission; a failed or ambiguous
     * lookup leaves the row unchanged.
     */
    private void fetchSkuByDetail(StockInDetail stockInDetail) {
        skuRepository.loadSkuListByKeyCode(stockInDetail.getSkuCode(), null, new ResponseCallback<GetSkuListResponse>(this) {
            @Override
            public void onError(int errorCode, String errMessage) {
                markGoodsInfoChecked(null, stockInDetail);
            }
            @Override
            public void onSuccess(GetSkuListResponse response) {
                List<Sku> skus = response.getSkuList();
                if (skus != null && skus.size() == 1) {
                    markGoodsInfoChecked(skus.get(0), stockInDetail);
                } else {
                    markGoodsInfoChecked(null, stockInDetail);
                }
            }
        });
    }

    /**
     * Record for one box of the rule. Box fields come from the rule, the type is BOX, the stock 1
     * and the property normal; all other fields are copied from the source row.
     */
    private StockInDetail createBoxDetail(BoxRule rule, StockInDetail sourceDetail) {
        if (rule == null) {
            return null;
        }
        StockInDetail result = BeanCopyUtils.deepCopy(sourceDetail);
        result.setBoxType(rule.getBoxType());
        result.setBoxRuleId(rule.getRuleId());
        result.setBoxCode(rule.getBoxCode());
        result.setSkuTypeNum(rule.getSkuTypeNum());
        result.setSkuNum(rule.getSkuNum());
        result.setBoxSpec(rule.getBoxSpec());
        result.setBoxTime(rule.getBoxTime());
        result.setBoxer(rule.getBoxer());
        result.setBoxStatus(rule.getBoxStatus());
        result.setSkuPic(rule.getPic());
        result.setBoxUnit(rule.getBoxUnit());
        result.setUnit(rule.getUnit());
        result.setEnableInBatchSn(rule.getEnableInBatchSn());
        result.setEnableProduceBatchSn(rule.getEnableProduceBatchSn());
        result.setType(LocInvType.BOX.key);
        result.setStockNum(String.valueOf(1));
        result.setInventoryProperty(LocInvProperty.NORMAL.key);
        return result;
    }

    private boolean enableMedicalIndustry;

    private boolean stockInFlag;

    private boolean snCustomRemarkEnabled;

    /**
     * Applies policy flags to the adapter: owner column for 3PL, label mode for containers, and
     * the defective locator column.
     */
    private void updateAdapterFlags() {
        if (detailAdapter != null) {
            detailAdapter.setShowOwner(enable3PL);
            detailAdapter.setLabelMode(enableContainerIn);
            detailAdapter.setShowDefectiveLocator(enableDefective);
        }
    }

    /**
     * Stores the check result and updates that row, or the whole list when the row is not in
     * modelList.
     */
    private void markGoodsInfoChecked(Sku sku, StockInDetail currentDetail) {
        if (sku == null) {
            return;
        }
        List<Integer> types = getIllegalCheckTypes(sku);
        currentDetail.setIsGoodsInfoChecked(true);
        currentDetail.setIsGoodsInfoIllegal(types.size() > 0);
        int index = -1;
        if (modelList != null && modelList.size() > 0) {
            index = modelList.indexOf(currentDetail);
        }

        if (index > -1) {
            detailAdapter.notifyItemChanged(index);
        } else {
            detailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * NORMAL-mode tap on a row; the editor depends on the row. SN-plus-batch rows and batch rows
     * open the merge screen, SN rows the SN screen, rows with boxes the box-number screen, and
     * plain rows the quantity dialog. currentDetail must already be this row.
     */
    private void openDetailEditor(StockInDetail detail) {
        if (detail == null) {
            return;
        }
        if (isProduceBatchOnly(detail)) {
            mergeDetail(detail);
        } else if (isSnManaged(detail)) {
            openSerialInput(detail);
        } else if (isProduceBatchSku(detail)) {
            mergeDetail(detail);
        } else {
            if (detail.getIsContainBox()) {
                String key = buildDetailPropertyKey(detail);
                Map<String, List<StockInDetail>> groupDetails = locatorDetailMap.get(key);
                if (groupDetails == null || groupDetails.size() == 0) {
                    return;
                }
                List<StockInDetail> details = new ArrayList<>();
                for (List<StockInDetail> list : groupDetails.values()) {
                    if (list == null || list.size() == 0) {
                        continue;
                    }
                    details.addAll(list);
                }
                // When over-receive is allowed the cap is null; otherwise the row's real balance
                // is the cap.
                boolean isOverCharge = detail.getIsDiffSku() || allowOverStock;
                String applyId = detail.getApplyId();
                Map<String, Map<String, Integer>> applyCountMap = applyCounts != null ? applyCounts.get(applyId) : null;
                EditStockInDetailBoxNumActivity.start(this, enableDefective, isOverCharge ? null : Integer.valueOf(NumberUtil.toInt(detail.getRealBalanceNum())), details, applyCountMap);
            } else {
                String locatorCode = null;
                String applyId = currentDetail.getApplyId();
                if (StringUtils.isNotEmpty(applyId) && applyMap != null) {
                    StockInApply apply = applyMap.get(applyId);
                    locatorCode = apply != null ? apply.getLocatorCode() : null;
                }
                // The quantity dialog allows 0 up to the open quantity, or more when over-receive
                // is allowed for this row.
                int remainingNum = getRemainingNum(detail);
                skuNumDialog.setAllowExceed(detail.getIsDiffSku() || allowOverStock);
                skuNumDialog.setLimit(0, remainingNum, getString(2131757442) + remainingNum);
                skuNumDialog.showSku(locatorCode, detail.getStockNum(), detail);
            }
        }
    }

    private void showStockInModeDialog() {
        // Both mode fields take the value returned by getStockInMoveOnMode, which is then used
        // as a StockInOnMode key. If no listed mode matches, index is -1 and is passed to setItems
        // as is.
        currentMode = onMode = stockInRepository.getStockInMoveOnMode();
        List<String> items = new ArrayList<>();
        StockInOnMode[] on = StockInOnMode.values();
        for (StockInOnMode stockInOnMode : on) {
            items.add(stockInOnMode.getValue(this));
        }
        int index = items.indexOf(StockInOnMode.getValueByKey(this, onMode));
        modeDialog.setItems(items, index);
        updateOnMode();
    }

    /**
     * Drops an apply from applyList, modelList, applyMap and the per-apply maps; null applies and
     * empty ids are ignored.
     */
    private void removeApply(StockInApply apply) {
        if (apply == null) {
            return;
        }
        String applyId = apply.getApplyId();
        if (StringUtils.isEmpty(applyId)) {
            return;
        }
        if (applyList != null) {
            applyList.remove(apply);
        }

        if (modelList != null) {
            modelList.remove(apply);
        }

        if (applyMap != null) {
            applyMap.remove(applyId);
        }
        if (detailsByKey != null) {
            detailsByKey.remove(applyId);
        }
        if (detailsByApplyId != null) {
            detailsByApplyId.remove(applyId);
        }
    }

    /**
     * ON-mode tap. A line with nothing open is refused unless over-receive applies or it is a diff
     * row; otherwise the on-mode guide opens for it.
     */
    private void submitDetail(StockInDetail detail) {
        if (!allowOverStock && !detail.getIsDiffSku() && getRemainingNum(detail) <= 0) {
            FeedbackUtils.showToastRes(this, 2131757448, Toast.LENGTH_SHORT);
            return;
        }
        openStockInGuide(detail, null, false);
    }

    /**
     * Reads the over-receive and diff-sku settings for the first apply of the current kind. Type
     * lists are comma-separated, so '1,3' allows apply type 3. Nothing changes while ownerPolicy
     * is null.
     */
    private void applyPolicyToFirstApply(StorageOwnerPolicy policy) {
        StockInApply apply = null;
        if (applyDialogShown) {
            if (applyListOnline != null) {
                apply = applyListOnline.get(0);
            }
        } else {
            if (applyList != null) {
                apply = applyList.get(0);
            }
        }
        if (apply != null && ownerPolicy != null) {
            StoragePolicy storagePolicy = storageStore.getStoragePolicy();
            String excessVal = policy != null ? policy.getExcessStockInApplyType() : "";
            String diffVal = storagePolicy != null ? storagePolicy.getDiffStockInApplyType() : "";
            List<String> excessList = StringUtils.splitByComma(excessVal);
            List<String> diffList = StringUtils.splitByComma(diffVal);
            String applyTypeStr = String.valueOf(apply.getApplyType());
            allowOverStock = excessList.contains(applyTypeStr);
            // 只有超额允许过账后才会有入库校验
            excessReceivingCheck = ownerPolicy != null && ownerPolicy.getExcessRecevingCheck() == 1 && allowOverStock;
            excessReceivingNum = ownerPolicy != null && allowOverStock ? ownerPolicy.getExcessRecevingCheckNum() : 0;
            enableDiffInApply = storagePolicy != null && diffList.contains(applyTypeStr);
            checkTypes = ownerPolicy != null ? ownerPolicy.getCheckInBillGoodsInfoTypes() : null;
            if (detailAdapter != null) {
                detailAdapter.setRatio(excessReceivingCheck, excessReceivingNum);
            }
        }
    }

    /**
     * Removes rows from the list, the scanned maps and the analyzers. In detailsByKey and
     * detailsBySku only entries with the same property key are filtered out, so the remaining
     * siblings stay.
     */
    private void removeDetails(List<StockInDetail> details) {
        if (details == null || details.size() == 0) {
            return;
        }
        for (StockInDetail detail : details) {
            if (workingDetails != null) {
                workingDetails.remove(detail);
            }
            if (modelList != null) {
                modelList.remove(detail);
            }
            if (detailsByApply != null) {
                String key = buildDetailPropertyKey(detail);
                detailsByApply.remove(key);
            }
            if (locatorDetailMap != null) {
                locatorDetailMap.remove(buildDetailPropertyKey(detail));
            }
            if (boxGroups != null) {
                String key = buildDetailPropertyKey(detail);
                boxGroups.remove(key);
            }
            // removeList collects the entries that stay, meaning those whose propertyKey differs from the
            // removed detail, ignoring case. That list replaces the old one under the same key.
            if (detailsByKey != null) {
                String key = buildDetailKey(detail);
                List<StockInDetail> detailList = detailsByKey.get(key);
                if (detailList != null && detailList.size() > 0) {
                    List<StockInDetail> removeList = new ArrayList<>();
                    for (StockInDetail stockInDetail : detailList) {
                        String propertyKey = buildDetailPropertyKey(stockInDetail);
                        if (propertyKey.equalsIgnoreCase(buildDetailPropertyKey(detail))) {
                            continue;
                        }
                        removeList.add(stockInDetail);
                    }
                    detailsByKey.put(key, removeList);
                }
            }
            if (detailsBySku != null) {
                Map<String, List<StockInDetail>> invMap = detailsBySku.get(detail.getSkuId());
                if (invMap == null) {
                    invMap = new HashMap<>();
                }
                List<StockInDetail> skuDetailList = invMap.get(String.valueOf(detail.getInventoryProperty()));
                if (skuDetailList != null && skuDetailList.size() > 0) {
                    List<StockInDetail> skuRemoveList = new ArrayList<>();
                    for (StockInDetail stockInDetail : skuDetailList) {
                        String propertyKey = buildDetailPropertyKey(stockInDetail);
                        if (propertyKey.equalsIgnoreCase(buildDetailPropertyKey(detail))) {
                            continue;
                        }
                        skuRemoveList.add(stockInDetail);
                    }
                    invMap.put(String.valueOf(detail.getInventoryProperty()), skuRemoveList);
                }
                detailsBySku.put(detail.getSkuId(), invMap);
            }
            if (detailAnalyzer != null) {
                detailAnalyzer.remove(detail);
            }
            if (produceBatchAnalyzer != null) {
                produceBatchAnalyzer.remove(detail);
            }
        }
    }

    /**
     * True only when the row is both batch managed and SN managed.
     */
    private boolean isProduceBatchOnly(Sku sku) {
        return isProduceBatchSku(sku) && isSnManaged(sku);
    }

    /**
     * Fills the date dialog with years from five before the given time up to it. The first year
     * starts at the given month and day, the last year ends at them, and the initial selection
     * points at the given day.
     */
    private void initDatePicker(long initialTime) {
        Calendar startDate = Calendar.getInstance();
        startDate.setTimeInMillis(initialTime);
        int yearIndex;
        int monthIndex;
        int dayIndex;
        int year = startDate.get(Calendar.YEAR);
        int month = startDate.get(Calendar.MONTH);
        int day = startDate.get(Calendar.DATE);
        int minYear = year - 5;

        List<String> yearOptions = new ArrayList<>();
        List<List<String>> monthOptions = new ArrayList<>();
        List<List<List<String>>> dayOptions = new ArrayList<>();
        SimpleDateFormat yearFt = new SimpleDateFormat("yyyy" + getString(2131756547), Locale.getDefault());
        SimpleDateFormat monthFt = new SimpleDateFormat("MM" + getString(2131756068), Locale.getDefault());
        SimpleDateFormat dayFt = new SimpleDateFormat("dd" + getString(2131755783), Locale.getDefault());
        yearIndex = 0;
        monthIndex = 0;
        dayIndex = 0;
        for (int i = minYear; i <= year; i++) {
            startDate.set(Calendar.YEAR, i);
            yearOptions.add(yearFt.format(startDate.getTime()));
            if (i == year) {
                yearIndex = yearOptions.size() - 1;
            }

            List<String> yearMonths = new ArrayList<>();
            List<List<String>> yearDays = new ArrayList<>();
            int minMonth = startDate.getActualMinimum(Calendar.MONTH);
            int maxMonth = startDate.getActualMaximum(Calendar.MONTH);
            int startMonth = i == minYear ? month : minMonth;
            int endMonth = i == year ? month : maxMonth;
            for (int j = startMonth; j <= endMonth; j++) {
                startDate.set(Calendar.MONTH, j);
                yearMonths.add(monthFt.format(startDate.getTime()));
                if (i == year && j == month) {
                    monthIndex = yearMonths.size() - 1;
                }

                List<String> monthDays = new ArrayList<>();
                int minDay = startDate.getActualMinimum(Calendar.DAY_OF_MONTH);
                int maxDay = startDate.getActualMaximum(Calendar.DAY_OF_MONTH);
                // Only the first month of the first year starts at the given day, and only the
                // current month of the last year ends at it; all other months run from their first
                // to their last day.
                int startDay = (i == minYear && j == startMonth) ? day : minDay;
                int endDay = (i == year && j == month) ? day : maxDay;
                for (int k = startDay; k <= endDay; k++) {
                    startDate.set(Calendar.DATE, k);
                    monthDays.add(dayFt.format(startDate.getTime()));
                    if (i == year && j == month && k == day) {
                        dayIndex = monthDays.size() - 1;
                    }
                }
                yearDays.add(monthDays);
                // Day and month are reset before moving on, so a day beyond the next month's
                // length cannot roll the calendar into the following month.
                startDate.set(Calendar.DATE, minDay);
            }
            monthOptions.add(yearMonths);
            dayOptions.add(yearDays);
            startDate.set(Calendar.MONTH, minMonth);
        }

        dateDialog.setData(yearOptions, monthOptions, dayOptions, yearIndex, monthIndex, dayIndex);
    }

    /**
     * Removes applies that need no more work, together with their rows and video records, then
     * redraws once.
     */
    private void removeApplies(List<String> applyIds) {
        if (applyIds == null || applyIds.size() == 0) {
            return;
        }
        for (String key : applyIds) {
            if (StringUtils.isEmpty(key)) {
                continue;
            }
            StockInApply apply = applyMap != null ? applyMap.get(key) : null;
            List<StockInDetail> details = detailsByApplyId != null ? detailsByApplyId.get(key) : null;
            removeApply(apply);
            removeDetails(details);
            notifyApplyRemoved(key);
        }
        refreshDetail(null, false);
    }

    private boolean isProduceBatchSku(Sku sku) {
        return sku != null && batchSnEnabled && sku.getEnableProduceBatchSn();
    }

    /**
     * Bar code is always offered; box code needs allowDefective and batch scanning needs
     * enableMatchProduceSn. With one mode the selector is hidden. Otherwise the saved mode is
     * restored, or the first offered mode when the saved one is not offered.
     */
    private void initScanModes() {
        List<String> items = new ArrayList<>();
        items.add(ScanMode.BAR_CODE.getValue(this));
        if (allowDefective) {
            items.add(ScanMode.BOX_CODE.getValue(this));
        }
        if (enableMatchProduceSn) {
            items.add(ScanMode.PRODUCE_BATCH.getValue(this));
        }
        if (items.size() == 1) {
            mTvMode.setVisibility(View.GONE);
            scanMode = ScanMode.getKeyByValue(this, items.get(0));
        } else {
            mTvMode.setVisibility(View.VISIBLE);
            scanMode = stockInRepository.getStockInScanMode();
            String currentValue = ScanMode.getValueByKey(this, scanMode);
            int index = items.indexOf(currentValue);
            if (index == -1) {
                scanMode = ScanMode.getKeyByValue(this, items.get(0));
                index = 0;
            }
            scanModeDialog.setItems(items, index);
        }
        updateInputHint();
        // The inventory property restarts as normal each time the modes are set up.
        invProperty = LocInvProperty.NORMAL.key;
        updateInvPropView();
    }

    private void notifyApplyRemoved(String applyId) {
        bizRecordReporter.removeRecord(applyId);
    }

    private boolean isScanSnRegistSku(Sku sku) {
        return enableScanSnRegist && isSnManaged(sku);
    }

    /**
     * Reads policy flags for the first apply of the current kind (the submitted applies for a
     * draft) and from the user and storage policies. Nothing changes when that apply is missing.
     */
    private void loadPolicyFlags() {
        StockInApply o = null;
        if (applyDialogShown) {
            if (applyListOnline != null) {
                o = applyListOnline.get(0);
            }
        } else {
            if (applyList != null) {
                o = applyList.get(0);
            }
            //取第一个单据做展示与校验
        }
        if (o == null) {
            return;
        }
        // batchLimit maps purchase, return or exchange, transfer and other apply types to business
        // types; any other type leaves it unchanged.
        Integer applyType = o.getApplyType();
        if (applyType == StockInApplyType.PURCHASE.key) {
            batchLimit = StockInBizType.PURCHASE_IN.key;
        } else if (applyType == StockInApplyType.RETURN.key || applyType == StockInApplyType.EXCHANGE.key) {
            batchLimit = StockInBizType.OUT_RETURN_IN.key;
        } else if (applyType == StockInApplyType.TRANSFER.key) {
            batchLimit = StockInBizType.TRANSFER_IN.key;
        } else if (applyType == StockInApplyType.OTHER.key) {
            batchLimit = StockInBizType.OTHER_IN.key;
        }

        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        StoragePolicy storagePolicy;
        UserProfile accountConfig = sessionStore.getUserProfile();

        enable3PL = accountConfig != null && accountConfig.getEnable3PL();
        enableMedicalIndustry = accountConfig != null && accountConfig.getEnableMedicalIndustry();

        enableMatchProduceSn = accountConfig != null && accountConfig.getEnableMatchProduceSn();

        storagePolicy = storageStore.getStoragePolicy();
        enableMultiUnit = storagePolicy != null && storagePolicy.getEnableOpenBasicMultiUnit();
        enableDefective = storagePolicy != null && storagePolicy.getEnableDefectiveInventory();
        defectiveOnlyInLocator = storagePolicy != null && storagePolicy.getDefectiveOnlyInDefectiveLocator();
        batchSnEnabled = storagePolicy != null && storagePolicy.getEnableProduceBatchSn();

        List<Integer> snInBillTypeList = storagePolicy != null ? storagePolicy.getInvInRegisterSnBillTypeList() : null;
        // SN checking needs SNs on and either standard SNs, or concise SNs registered at inbound
        // for this screen's apply type from the intent.
        checkSerialNumber = storagePolicy != null && storagePolicy.getEnableSn() && (storagePolicy.getEnableStandardSn()
                || storagePolicy.getEnableConciseSn() && storagePolicy.getInvInRegisterSn()
                && snInBillTypeList != null && snInBillTypeList.size() > 0 && snInBillTypeList.contains(this.applyType));
        enableScanSnRegist = checkSerialNumber && storagePolicy.getEnableScanSnAndRegist();
        verifySnPrefix = checkSerialNumber && storagePolicy.getEnableVerifySnPrefix();
        snCustomRemarkEnabled = checkSerialNumber && accountConfig != null && accountConfig.getEnableGoodsSnCustomRemark();
        enableContainerIn = storagePolicy != null && storagePolicy.getEnableUseContainerInventoryIn();
        // These locals shadow the fields of the same names. allowDefective here depends on the
        // process multi-unit flag and on the check-in bill type list.
        boolean enableMultiUnit = storagePolicy != null && storagePolicy.getEnableProcessMultiUnit();
        String billTypes = storagePolicy != null ? storagePolicy.getCheckInBillType() : null;
        List<String> checkTypes = StringUtils.splitByComma(billTypes);
        // An empty bill type list allows it for every apply type; otherwise the apply type must
        // not be listed.
        allowDefective = enableMultiUnit && (checkTypes.size() == 0 || !checkTypes.contains(String.valueOf(applyType)));

        batchFromStockOut = storagePolicy != null && storagePolicy.getEnableAutoOutProduceBatch();

        notifyMode = sessionStore.getStockInGoodsInfoCheckDialogConfig();
        produceBatchForbidden = storagePolicy != null && storagePolicy.getEnableProduceBatchForbiddenReceiveRule();
        produceBatchVerifyMode = storagePolicy != null ? storagePolicy.getProduceBatchForbiddenReceiveVerify() : ProduceBatchForbiddenVerifyMode.FORCE_FORBID.key;

    }

    /**
     * Priority groups in the barcode index: fractional-unit barcodes are indexed as high priority
     * and the sku's barcodes as low.
     */
    private static final String BARCODE_PRIORITY_HIGH = "barcode_priority_high";
    private static final String BARCODE_PRIORITY_LOW = "barcode_priority_low";

    /**
     * Stores the mode, updates its label, hides the on-button in ON_AND_STOCK_IN mode and shows
     * the locator column only in NORMAL mode.
     */
    private void updateOnMode() {
        stockInRepository.saveStockInMoveOnMode(this.onMode);
        mTvOnMode.setText(StockInOnMode.getValueByKey(this, this.onMode));
        if (onMode == StockInOnMode.ON_AND_STOCK_IN.key) {
            mTvOn.setVisibility(View.GONE);
        } else {
            mTvOn.setVisibility(View.VISIBLE);
        }
        if (detailAdapter != null) {
            detailAdapter.setShowStockInLocator(onMode == StockInOnMode.NORMAL.key);
        }
        refreshDetail(null, false);
    }

    /**
     * 判断商品是否属于sn管理
     */
    private boolean isSnManaged(Sku sku) {
        return sku != null && checkSerialNumber && sku.getEnableSn();
    }

    /**
     * Builds this screen's video monitor manager with the WLN monitor bound to the camera views.
     */
    private void initCamera() {
        VideoMonitorManager.Builder builder = new VideoMonitorManager.Builder(
                this, VideoMonitorViewName.PDA_STOCK_IN.key);
        builder.withWlnMonitor(true,
                mLayoutCameraLocator,
                mLayoutCameraDevice,
                mTvCameraLocator,
                mTvCameraDevice);

        bizRecordReporter = builder.build();
        bizRecordReporter.bindViews();
    }

    /**
     * Starts the monitor and drops every 'current' count while keeping 'total', so progress
     * restarts at 0 of the plan.
     */
    private void clearScanCounts() {

        bizRecordReporter.start();

        if (applyCounts == null || applyCounts.size() == 0) {
            return;
        }

        Collection<Map<String, Map<String, Integer>>> allApplyCounts = applyCounts.values();
        if (allApplyCounts == null || allApplyCounts.size() == 0) {
            return;
        }

        for (Map<String, Map<String, Integer>> applyCount : allApplyCounts) {
            if (applyCount == null || applyCount.size() == 0) {
                continue;
            }
            Collection<Map<String, Integer>> skuCounts = applyCount.values();
            if (skuCounts == null || skuCounts.size() == 0) {
                continue;
            }
            for (Map<String, Integer> skuCount : skuCounts) {
                skuCount.remove("current");
            }
        }
    }

    /**
     * Ends the monitor trades of all applies on the screen before the guide opens.
     */
    private void syncApplyCodes() {
        Set<String> applyCodes = null;
        if (applyMap != null) {
            applyCodes = applyMap.keySet();
        }

        if (applyCodes == null || applyCodes.size() == 0) {
            return;
        }

        bizRecordReporter.endTrades(applyCodes);
    }

    /**
     * Clears all scanned data: records, SN maps, guide caches and saved guide rows. Working rows
     * go back to zero with their original remarks and are re-added to the analyzers. Apply
     * locators are cleared and the list scrolls to the top.
     */
    private void clearData() {

        if (locatorDetailMap != null) {
            locatorDetailMap.clear();
        }

        if (boxGroups != null) {
            boxGroups.clear();
        }

        if (serialNumberMap != null) {
            serialNumberMap.clear();
        }

        if (serialNumberCache != null) {
            serialNumberCache.clear();
        }

        if (detailsBySkuProperty != null) {
            detailsBySkuProperty.clear();
        }

        if (detailAnalyzer != null) {
            detailAnalyzer.clear();
        }

        if (produceBatchAnalyzer != null) {
            produceBatchAnalyzer.clear();
        }

        backupDetailMap = null;
        detailsByApply = null;

        if (workingDetails != null && workingDetails.size() > 0) {
            for (StockInDetail detail : workingDetails) {
                detail.setDefectiveStockNum(String.valueOf(0));
                detail.setStockNum(String.valueOf(0));
                detail.setIsContainBox(false);
                detail.setProduceBatchList(null);
                detail.setSnList(null);
                detail.setRemarkSnList(null);
                detail.setRemark(detail.getOriRemark());

                detail.setIsIllegal(false);
                detail.setIsSnIllegal(false);
                detail.setIsProduceBatchSnIllegal(false);
                if (detailAnalyzer != null) {
                    detailAnalyzer.add(detail);
                }

                if (produceBatchAnalyzer != null && isProduceBatchSku(detail)) {
                    produceBatchAnalyzer.add(detail);
                }
            }
        }

        if (applyList != null && applyList.size() > 0) {
            for (StockInApply apply : applyList) {
                apply.setLocatorCode(null);
                apply.setLocatorId(null);
                apply.setDefectiveLocatorCode(null);
                apply.setDefectiveLocatorId(null);
            }
        }

        mRvList.scrollToPosition(0);
        refreshDetail(null, false);
    }

    private void mergeDetail(StockInDetail detail) {
        openMergeActivity(detail, null);
    }

    /**
     * Takes the trimmed text, clears the field and routes by scan mode. The code is kept in
     * defectRemark because later steps read it as the unit size, the batch number or the serial
     * number.
     */
    private void onInputSubmit() {
        String code = mEtInput.getText() != null ? mEtInput.getText().toString().trim() : "";
        mEtInput.setText(null);

        hideKeyboard(mEtInput);

        defectRemark = code;
        if (StringUtils.isNotEmpty(code)) {
            if (scanMode == ScanMode.BOX_CODE.key) {
                queryBoxRule(code);
            } else if (scanMode == ScanMode.PRODUCE_BATCH.key) {
                onProduceBatchInput(code);
            } else {
                dispatchScanCode(code);
            }
        }
    }

    /**
     * Scan-and-register SNs: the scanned code is itself the serial number. It is checked locally
     * first, and only a passing code is checked on the server.
     */
    private void handleInputForDetail(StockInDetail detail) {
        if (detail != null) {
            if (!StringUtils.isEmpty(defectRemark)) {
                String message = validateSerialNumber(defectRemark, detail);
                if (StringUtils.isNotEmpty(message)) {
                    resetApplyRecords();
                    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                    FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
                    return;
                } else {
                    checkSnInventory(defectRemark, detail);
                    return;
                }

            }
        }

    }

    /**
     * 页面跳转
     */
    private void openMergeActivity(StockInDetail detail, StockInProduceBatch produceBatch) {
        // Opens the batch merge screen for a row's sku. In NORMAL mode the screen gets the rows of
        // this property and of the other property; in ON_AND_STOCK_IN mode the other-property rows
        // and locator groups come from the last merge result. The quantity is the sum of open
        // quantities, and without rows nothing opens.
        if (detail == null) {
            return;
        }
        currentDetail = detail;
        List<StockInDetail> detailList = new ArrayList<>();
        List<StockInDetail> detailListTag = new ArrayList<>();
        Map<String, List<StockInDetail>> groups = null;
        if (onMode == StockInOnMode.NORMAL.key) {
            Map<String, List<StockInDetail>> detailListMap = detailsBySku.get(detail.getSkuId());
            if (detailListMap != null && detailListMap.size() > 0) {
                detailList = detailListMap.get(String.valueOf(detail.getInventoryProperty()));
            }
            Map<String, List<StockInDetail>> detailListTagMap = detailsBySku.get(detail.getSkuId());
            if (detailListTagMap != null && detailListTagMap.size() > 0) {
                detailListTag = detailListTagMap.get(detail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key
                        ? String.valueOf(LocInvProperty.NORMAL.key) : String.valueOf(LocInvProperty.DEFECTIVE.key));
            }
        } else if (onMode == StockInOnMode.ON_AND_STOCK_IN.key) {
            Map<String, List<StockInDetail>> detailListMap = detailsBySku.get(detail.getSkuId());
            if (detailListMap != null && detailListMap.size() > 0) {
                detailList = detailListMap.get(String.valueOf(detail.getInventoryProperty()));
            }
            if (boxGroups != null) {
                groups = boxGroups.get(buildSkuPropertyKey(detail));
            }
            if (detailsBySkuProperty != null) {
                Map<String, Map<String, List<StockInDetail>>> propertyMap = detailsBySkuProperty.get(detail.getSkuId());
                if (propertyMap != null) {
                    Map<String, List<StockInDetail>> detailListTagMap = propertyMap.get(
                            detail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key
                                    ? String.valueOf(LocInvProperty.NORMAL.key) : String.valueOf(LocInvProperty.DEFECTIVE.key));
                    if (detailListTagMap != null && detailListTagMap.size() > 0) {
                        for (List<StockInDetail> temp : detailListTagMap.values()) {
                            if (temp != null && temp.size() != 0) {
                                detailListTag.addAll(temp);
                            }
                        }
                    }
                }
            }
        }

        if (detailList == null || detailList.size() == 0) {
            return;
        }

        int num = 0;
        for (StockInDetail temp : detailList) {
            num += getRemainingNum(temp);
        }

        StockInApply apply = applyMap.get(detail.getApplyId());
        MergeStockInProduceBatchListActivity.startWithBatch(this,
                applyDialogShown,
                StockInType.NORMAL.key,
                onMode,
                num,
                apply != null ? apply.getApplyType() : -1,
                ownerPolicy, allowDefective,
                detail.getIsDiffSku() || allowOverStock,
                excessReceivingCheck,
                excessReceivingNum,
                defectRemark,
                detailList,
                groups,
                detailListTag,
                produceBatch,
                batchLimit);
    }

    /* 初始化分析器 */
    private void initAnalyzers(StorageOwnerPolicy ownerPolicy) {
        // Builds the barcode index with a key provider, callbacks and case-insensitive matching;
        // the batch index is added only when enableMatchProduceSn is set.
        com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex.Builder<StockInDetail>
                builder = new com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex.Builder<>();

        builder.policy(ownerPolicy);

        builder.keyProvider(new com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex.KeyProvider<StockInDetail>() {
            @Override
            public String getKey(Object o, String suffix) {
                // Builds the lookup key as "ownerId_brandId", with "-1" for a missing owner or brand.
                // For example, a Sku with owner "A" and no brand gives "A_-1", an owner policy for
                // "A" gives "A_#", and a fixed rule for "A" with suffix "x" gives "A_x".
                String ownerId = "-1";
                String brandId = "-1";
                if (o instanceof Sku) {
                    Sku sku = (Sku) o;
                    ownerId = sku.getOwnerId() != null ? sku.getOwnerId() : "-1";
                    brandId = sku.getBrandId() != null ? sku.getBrandId() : "-1";
                } else if (o instanceof StorageOwnerPolicy) {
                    StorageOwnerPolicy policy = (StorageOwnerPolicy) o;
                    ownerId = policy.getOwnerId() != null ? policy.getOwnerId() : "-1";
                    brandId = "#";
                } else if (o instanceof BarCodeFixedRule) {
                    BarCodeFixedRule rule = (BarCodeFixedRule) o;
                    ownerId = rule.getOwnerId() != null ? rule.getOwnerId() : "-1";
                    brandId = suffix;
                }

                // 后缀为"#"时原样保留
                return StringUtils.joinNonEmpty("_", ownerId,
                        suffix != null && suffix.equals("#") ? "#" : brandId);
            }

            // Indexes each row under its fractional-unit barcodes at high priority and its full
            // barcode list at low priority.
            @Override
            public Map<String, List<String>> getIndexKeys(StockInDetail detail) {
                Map<String, List<String>> map = new HashMap<>();
                List<SkuFractUnit> fractUnitList = detail.getSkuFractUnitList();
                List<String> codes = detail.getTotalBarCodeList();
                List<String> fractCodes = new ArrayList<>();
                if (fractUnitList != null && fractUnitList.size() > 0) {
                    for (SkuFractUnit unit : fractUnitList) {
                        fractCodes.add(unit.getBarCode());
                    }
                }

                map.put(BARCODE_PRIORITY_HIGH, fractCodes);
                map.put(BARCODE_PRIORITY_LOW, codes);
                return map;
            }

            // The suffix handed to the key provider is the row's sku id.
            @Override
            public String getSuffix(StockInDetail detail) {
                return detail.getSkuId();
            }
        });

        // No hit tries keyword search, several hits go to candidate resolution, and one hit is
        // treated as a single candidate.
        builder.callback(new com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex.MatchCallback<StockInDetail>() {
            @Override
            public void onNotFound(String code) {
                scanCode(code);
            }

            @Override
            public void onMultipleMatch(List<StockInDetail> mapResult, String code) {
                handleScan(mapResult, code);
            }

            @Override
            public void onSingleMatch(StockInDetail mapResult, String code) {
                addSingleDetail(mapResult, code);
            }
        });
        builder.ignoreCase(true);
        detailAnalyzer = builder.build();

        // The batch index has no policy and no owner keys; rows are indexed by the batch numbers
        // of both their expected and entered batch lists.
        if (enableMatchProduceSn) {
            com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex.Builder<StockInDetail>
                    produceBatchBuilder = new com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex.Builder<>();
            produceBatchBuilder.policy(null);

            produceBatchBuilder.keyProvider(new com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex.KeyProvider<StockInDetail>() {
                @Override
                public String getKey(Object o, String suffix) {
                    return null;
                }

                @Override
                public Map<String, List<String>> getIndexKeys(StockInDetail detail) {
                    Map<String, List<String>> map = new HashMap<>();
                    // 批次号列表
                    Set<String> codes = new HashSet<>();

                    List<StockInProduceBatch> stockInProduceBatches = detail.getStockInProduceBatchList();
                    if (stockInProduceBatches != null && stockInProduceBatches.size() > 0) {
                        for (StockInProduceBatch batch : stockInProduceBatches) {
                            codes.add(batch.getBatchNo());
                        }
                    }

                    List<StockInProduceBatch> produceBatches = detail.getProduceBatchList();
                    if (produceBatches != null && produceBatches.size() > 0) {
                        for (StockInProduceBatch batch : produceBatches) {
                            codes.add(batch.getBatchNo());
                        }
                    }

                    map.put(BARCODE_PRIORITY_HIGH, new ArrayList<>(codes));
                    return map;
                }

                @Override
                public String getSuffix(StockInDetail detail) {
                    return detail.getSkuId();
                }
            });

            produceBatchBuilder.callback(new com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex.MatchCallback<StockInDetail>() {
                @Override
                public void onNotFound(String code) {
                    scanCode(code);
                }

                @Override
                public void onMultipleMatch(List<StockInDetail> mapResult, String code) {
                    handleScan(mapResult, code);
                }

                @Override
                public void onSingleMatch(StockInDetail mapResult, String code) {
                    addSingleDetail(mapResult, code);
                }
            });

            produceBatchBuilder.ignoreCase(true);
            produceBatchAnalyzer = produceBatchBuilder.build();
        }

    }

    /**
     * Complete when the row is not a diff row, over-receive is off and countRemainingNum is 0.
     */
    private boolean isCompleted(StockInDetail detail) {
        return detail != null
                && !detail.getIsDiffSku()
                && !allowOverStock
                && countRemainingNum(detail) <= 0;
    }

    /**
     * The property toggle is shown only with defective inventory on and outside box-code mode.
     */
    private void updateInvPropView() {
        if (enableDefective && scanMode != ScanMode.BOX_CODE.key) {
            mTvInvProp.setVisibility(View.VISIBLE);
        } else {
            mTvInvProp.setVisibility(View.GONE);
        }

        if (invProperty == LocInvProperty.NORMAL.key) {
            mTvInvProp.setText(R.string.mgr_inv_property_normal);
        } else if (invProperty == LocInvProperty.DEFECTIVE.key) {
            mTvInvProp.setText(R.string.mgr_inv_property_defective);
        }
    }

    /**
     * The hint follows the scan mode; bar-code mode uses its own hint when scan-and-register SNs
     * is on.
     */
    private void updateInputHint() {
        mTvMode.setText(ScanMode.getValueByKey(this, scanMode));
        if (scanMode == ScanMode.BOX_CODE.key) {
            mEtInput.setHint(R.string.mgr_hint_box_code);
        } else if (scanMode == ScanMode.PRODUCE_BATCH.key) {
            mEtInput.setHint(R.string.mgr_hint_select_batch);
        } else {

            if (enableScanSnRegist) {
                mEtInput.setHint(R.string.mgr_hint_barcode_snrf);
            } else {
                mEtInput.setHint(R.string.mgr_hint_barcode);
            }
        }
    }

    /**
     * Batch mode input: the scan is logged, then matched against the batch index; without that
     * index nothing is matched.
     */
    private void onProduceBatchInput(String input) {
        recordScanCode(input);
        if (produceBatchAnalyzer != null) {
            produceBatchAnalyzer.match(input);
        }
    }

    /**
     * Returns the row's batches whose number equals the input ignoring case, from the expected
     * list first and then the entered list; an entry is not listed twice.
     */
    private List<StockInProduceBatch> findMatchingBatches(StockInDetail tmpDetail, String input) {
        List<StockInProduceBatch> result = new ArrayList<>();

        List<StockInProduceBatch> stockInProduceBatches = tmpDetail.getStockInProduceBatchList();
        List<StockInProduceBatch> produceBatches = tmpDetail.getProduceBatchList();
        if (stockInProduceBatches != null && stockInProduceBatches.size() > 0) {
            for (ProduceBatch produceBatch : stockInProduceBatches) {
                if (StringUtils.isNotEmpty(input) && input.toLowerCase().equalsIgnoreCase(produceBatch.getBatchNo())) {
                    if (!result.contains(produceBatch)) {
                        result.add((StockInProduceBatch) produceBatch);
                    }
                }
            }
        }

        if (produceBatches != null && produceBatches.size() > 0) {
            for (ProduceBatch produceBatch : produceBatches) {
                if (StringUtils.isNotEmpty(input) && input.toLowerCase().equalsIgnoreCase(produceBatch.getBatchNo())) {
                    if (!result.contains(produceBatch)) {
                        result.add((StockInProduceBatch) produceBatch);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Box-code mode: looks up the box rule by code; a failure shows the server message.
     */
    private void queryBoxRule(String input) {
        recordScanCode(input);
        boxRuleRepository.queryBoxRuleAndDetailsByBoxCode(input, false,
                new ResponseCallback<GetBoxRuleResponse>(this) {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        showErrorMessage(errorMsg);
                    }

                    @Override
                    public void onSuccess(GetBoxRuleResponse response) {
                        checkBoxRule(response.getRule());
                    }
                }
        );
    }

    /**
     * Opens the SN input screen with the open quantity, the prefix rule, the over-receive flag,
     * the current SN groups, the expected SNs, the SNs already used per batch for duplicate
     * checks, and the apply's counts.
     */
    private void openSerialInput(StockInDetail detail) {
        if (detail == null) {
            return;
        }
        currentDetail = detail;//序列号编辑
        Map<String, List<SerialNumber>> serialNumbers = serialNumberMap
                .get(buildDetailPropertyKey(detail));
        List<String> expects = detail.getExpectSnList();
        Map<String, List<SerialNumber>> snByBatch = collectSnByBatch(detail);
        Map<String, Map<String, Integer>> possession = applyCounts != null
                ? applyCounts.get(detail.getApplyId()) : null;
        // Free entry is offered only with SN custom remarks enabled and when the detail has no
        // expected serial numbers.
        InputSerialNumberActivity.startStockInInputFull(this,
                getRemainingNum(detail),
                verifySnPrefix,
                detail,
                detail.getIsDiffSku() || allowOverStock,
                snCustomRemarkEnabled && (expects == null || expects.size() == 0), true,
                serialNumbers, expects, snByBatch,
                possession, null
        );
    }

    /**
     * Editing is locked while a draft or submission is pending or a draft id is set.
     */
    private boolean hasPendingInput() {
        return applyDialogShown || StringUtils.isNotEmpty(draftId);
    }

    /**
     * Keeps the rows that have at least one batch numbered like the input.
     */
    private List<StockInDetail> filterByInput(List<StockInDetail> data, String input) {
        List<StockInDetail> result = new ArrayList<>();
        if (data != null && data.size() > 0) {
            for (StockInDetail temp : data) {
                List<StockInProduceBatch> batches = findMatchingBatches(temp, input);
                if (batches.size() > 0) {
                    result.add(temp);
                }
            }
        }
        return result;
    }

    private void onKeyboardClick(View v) {
        hideSoftInputFrom(v);
    }

    private Map<String, List<StockInDetail>> detailsBySkuWithProduceBatch;

    private boolean scanSnEnabled;

    /**
     * After a failed submission, reruns the goods-info lookup for every stocked row when goods
     * checks are configured.
     */
    private void applyPendingStock() {
        if (checkTypes == null || checkTypes.size() == 0) {
            return;
        }
        if (modelList == null || modelList.size() == 0) {
            return;
        }
        for (BaseModel baseModel : modelList) {
            if (baseModel instanceof StockInDetail) {
                StockInDetail detail = (StockInDetail) baseModel;
                if (NumberUtil.toInt(detail.getStockNum()) > 0) {
                    fetchSkuByDetail(detail);
                }
            }
        }
    }

    /**
     * Bar-code mode: the scan is logged, then matched against the barcode index.
     */
    private void dispatchScanCode(String scannedValue) {
        recordScanCode(scannedValue);
        if (detailAnalyzer != null) detailAnalyzer.match(scannedValue);
    }

    /**
     * Runs only when the produce batch forbid rule and batch serial handling are on. Each
     * illegal batch is rebuilt as a StockInProduceBatch so that buildBatchKey compares it the same
     * way as the batches already on the details.
     */
    private void markIllegalProduceBatches(List<IllegalProduceBatch> illegalProduceBatches) {
        // Flags the batches the server named as illegal on any row of their sku, either property,
        // then scrolls to the first flagged row and refreshes the button.
        if (!produceBatchForbidden || !batchSnEnabled) {
            return;
        }
        if (illegalProduceBatches == null || illegalProduceBatches.size() == 0) {
            return;
        }
        int position = -1;
        for (IllegalProduceBatch illegalBatch : illegalProduceBatches) {
            StockInProduceBatch batch = new StockInProduceBatch();
            batch.setBatchNo(illegalBatch.getBatchNo());
            batch.setBatchId(illegalBatch.getBatchId());
            batch.setProduceDate(illegalBatch.getProduceDate());
            batch.setExpireDate(illegalBatch.getExpireDate());
            batch.setExtPropList(illegalBatch.getExtPropList());
            Map<String, List<StockInDetail>> detailsByApply = detailsBySku.get(illegalBatch.getSkuId());
            List<StockInDetail> details = new ArrayList<>();
            if (detailsByApply != null && detailsByApply.size() > 0) {
                for (List<StockInDetail> items : detailsByApply.values()) {
                    if (items != null && items.size() != 0) {
                        details.addAll(items);
                    }
                }
            }
            if (details.size() == 0) {
                continue;
            }
            for (StockInDetail detail : details) {
                List<StockInProduceBatch> produceBatchList = detail.getProduceBatchList();
                if (produceBatchList == null || produceBatchList.size() == 0) {
                    continue;
                }
                for (StockInProduceBatch produceBatch : produceBatchList) {
                    String key = buildBatchKey(produceBatch);
                    if (key != null && key.equals(buildBatchKey(batch))) {
                        produceBatch.setIllegal(true);
                        detail.setIsProduceBatchSnIllegal(true);
                        if (position == -1) {
                            position = modelList.indexOf(detail);
                        }
                    }
                }
            }
        }
        if (position != -1) {
            detailAdapter.notifyDataSetChanged();
            mRvList.scrollToPosition(position);
        }
        refreshRightColor();
    }

    /**
     * Ends the record and stops the monitor for each apply on the screen; called after every
     * rejected scan.
     */
    private void resetApplyRecords() {
        Set<String> keys = applyMap != null ? applyMap.keySet() : null;
        if (keys == null || keys.size() == 0) {
            return;
        }
        for (String key : keys) {
            bizRecordReporter.endRecord(key);
            bizRecordReporter.stop();
        }
    }

    /**
     * Cancel of the mode change: onModeSelected already replaced onMode, so it is put back.
     */
    private void onModeChangeCancel(View view) {
        deleteConfirmDialog.dismiss();
        onMode = currentMode;
    }

    /**
     * onMode takes the new mode at once. With stock already entered, the change waits for the
     * confirm dialog; otherwise it is committed, remarks return to their originals and 'current'
     * counts are cleared.
     */
    private void onModeSelected(String mode) {
        onMode = StockInOnMode.getKeyByValue(this, mode);
        if (currentMode != onMode) {
            if (hasStockNum()) {
                deleteConfirmDialog.show();
                return;
            }
        }
        if (currentMode != onMode) {
            currentMode = onMode;
            updateOnMode();
            if (detailList != null && detailList.size() > 0) {
                for (StockInDetail detail : detailList) {
                    detail.setRemark(detail.getOriRemark());
                }
            }
            clearScanCounts();
        }
    }

    /**
     * Flags the serial numbers and SN remarks the server named on any row of their sku. SNs are
     * found through indexOf with a new SerialNumber, so SerialNumber equality decides the match;
     * remarks are matched ignoring case.
     */
    private void markIllegalSerialNumbers(List<IllegalSerialNumber> illegalSnList) {
        if (!checkSerialNumber || illegalSnList == null || illegalSnList.size() == 0) {
            return;
        }
        int position = -1;
        for (IllegalSerialNumber illegalSn : illegalSnList) {
            List<String> snList = illegalSn.getSnList();
            List<String> snRemarkList = illegalSn.getSnRemarkList();
            Map<String, List<StockInDetail>> detailsByApply = detailsBySku.get(illegalSn.getSkuId());
            List<StockInDetail> details = new ArrayList<>();
            if (detailsByApply != null && detailsByApply.size() > 0) {
                for (List<StockInDetail> items : detailsByApply.values()) {
                    if (items != null && items.size() != 0) {
                        details.addAll(items);
                    }
                }
            }
            if (details.size() == 0) {
                continue;
            }
            for (StockInDetail detail : details) {
                List<SerialNumber> serialNumberList = detail.getSnList();
                if (serialNumberList == null || serialNumberList.size() == 0) {
                    continue;
                }
                if (snList != null && snList.size() > 0) {
                    for (String serialNumber : snList) {
                        int index = serialNumberList.indexOf(new SerialNumber(serialNumber));
                        SerialNumber sn = index != -1 ? serialNumberList.get(index) : null;
                        if (sn != null) {
                            sn.setIsSnIllegal(true);
                            detail.setIsSnIllegal(true);
                            if (position == -1) {
                                position = modelList.indexOf(detail);
                            }
                        }
                    }
                }
                if (snRemarkList != null && snRemarkList.size() > 0) {
                    for (String remark : snRemarkList) {
                        String lowerCaseRemark = remark.toLowerCase();
                        for (SerialNumber serialNumber : serialNumberList) {
                            String snCustomRemark = StringUtils.isNotEmpty(serialNumber.getSnCustomRemark()) ?
                                    serialNumber.getSnCustomRemark().toLowerCase() : null;
                            if (snCustomRemark != null && snCustomRemark.equalsIgnoreCase(lowerCaseRemark)) {
                                serialNumber.setIsRemarkIllegal(true);
                                detail.setIsSnIllegal(true);
                                if (position == -1) {
                                    position = modelList.indexOf(detail);
                                }
                            }
                        }
                    }
                }
            }
        }
        if (position != -1) {
            detailAdapter.notifyDataSetChanged();
            mRvList.scrollToPosition(position);
        }
        refreshRightColor();
    }

    /**
     * Records one operation for the video monitor, then stops it. It runs after updateCurrentNum,
     * so the progress already includes the change: 6 more on 4 of 20 gives '10/20' and '+6'.
     */
    private void saveScanRecord(String applyCode, String goodsCode, String skuCode, ProduceBatch produceBatch,
                                List<String> snCodes, int changedNum) {
        if (StringUtils.isEmpty(applyCode)) return;
        if (StringUtils.isEmpty(goodsCode) || StringUtils.isEmpty(skuCode)) return;
        String batchNo = produceBatch != null ? produceBatch.getBatchNo() : null;
        String produceDate = produceBatch != null ? produceBatch.getProduceDate() : null;
        String expireDate = produceBatch != null ? produceBatch.getExpireDate() : null;
        String snCodeNames = joinStrings(snCodes);
        String numProcessInfo = formatProgress(applyCode, skuCode);
        String numChanges = formatSignedNumber(changedNum);
        bizRecordReporter.recordOperation(applyCode, goodsCode, skuCode, batchNo, produceDate, expireDate,
                snCodeNames, numProcessInfo, numChanges);
        bizRecordReporter.stop();
    }

    /**
     * Logs the raw scan for the video monitor; empty input is ignored.
     */
    private void recordScanCode(String scannedValue) {
        if (StringUtils.isEmpty(scannedValue)) return;
        bizRecordReporter.recordScan(scannedValue);
    }

    /**
     * Requests the details of all applies; with no applies the screen closes. Success goes on in
     * onDetailsLoaded.
     */
    private void loadApplyDetails() {
        if (applyList == null || applyList.size() == 0) {
            finish();
            return;
        }
        List<String> applyCode = new ArrayList<>();
        for (StockInApply apply : applyList) {
            applyCode.add(apply.getApplyId());
        }
        showLoading();
        stockInRepository.listApplyDetails(applyCode, false,
                new ResponseCallback<GetStockInApplyDetailListResponse>(this) {

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        onLoadDetailFailed(errorMessage);
                    }

                    @Override
                    public void onSuccess(GetStockInApplyDetailListResponse response) {
                        onDetailsLoaded(response.getDetailList());
                    }
                });
    }

    /**
     * Starts monitor trades for all applies on the screen.
     */
    private void removeApplyRecords() {
        Set<String> keys = applyMap != null ? applyMap.keySet() : null;
        if (keys == null || keys.size() == 0) {
            return;
        }
        bizRecordReporter.startTrades(keys);
    }

    /**
     * Falls back to the default message, closes the screen and posts FinishStockInEvent for listeners.
     */
    private void onLoadDetailFailed(String errorMessage) {
        dismissLoading();
        final String message = StringUtils.isNotEmpty(errorMessage) ? errorMessage :
                getString(R.string.tip_load_apply_detail_error);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
        finish();
        EventBus.getDefault().post(new FinishStockInEvent());
    }

    /**
     * Sends the submission; a WLN monitor can stop it first. applyDialogShown is set before the
     * request, which hides the input and locks edits. The last flag is true unless the
     * forbidden-batch rule is on and allowZeroStock, which a remind-only batch failure sets, is
     * false.
     */
    private void submitStockIn(List<StockInApply> applyList, final List<StockInDetail> detailList) {
        if (applyList == null || applyList.size() == 0 || detailList == null || detailList.size() == 0) {
            return;
        }
        final VideoMonitor videoMonitor = bizRecordReporter.getMonitor(VideoMonitorType.WLN.type);
        if (videoMonitor instanceof WlnVideoMonitor) {
            if (!((WlnVideoMonitor) videoMonitor).validateBeforeSubmit()) return;
        }
        showLoading();
        final List<WLNVideoBizRecord> wlnVideoRecords = getWlnVideoRecords();
        applyDialogShown = true;
        updateInputDisplay();
        stockInRepository.submitStockInWithVideo(applyList, detailList, VideoMonitorRecordType.PDA_IN_STOCK_IN.type,
                wlnVideoRecords, !produceBatchForbidden || allowZeroStock, new ResponseCallback<SubmitStockInResponse>(this) {

                    // On error only a warning is shown; the pending state stays.
                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        showWarningMessage(errorMessage);
                    }

                    @Override
                    public void onSuccess(SubmitStockInResponse response) {
                        onStockInSubmitted(applyList, detailList, response.getExceptionStockInList());
                    }
                });
    }

    /**
     * An empty detail list is treated like a failed load and closes the screen.
     */
    private void onDetailsLoaded(List<StockInDetail> list) {
        dismissLoading();
        if (list == null || list.size() == 0) {
            onLoadDetailFailed(null);
            return;
        }
        this.detailList = list;
        initDetailData();
    }

    /**
     * The loaded details become the working list, holding the same detail objects. Loading the
     * owner policy then builds the indexes from it.
     */
    private void initDetailData() {
        workingDetails = new ArrayList<>(detailList);
        loadOwnerPolicy();
    }

    /**
     * Date dialog result: written as the apply's receive time in dateFormat, and the apply row is
     * updated.
     */
    private void updateReceiveTime(long imageTime) {
        if (currentApply == null) return;
        currentApply.setReceiveTime(dateFormat.format(new Date(imageTime)));
        if (modelList != null) {
            int position = modelList.indexOf(currentApply);
            if (position > -1) detailAdapter.notifyItemChanged(position);
        }
    }

    private void onRuleDetailScanned(StockInDetail detail, BoxRule boxRule) {
        if (detail == null) return;
        checkGoodsInfo(detail, boxRule);
    }

    /**
     * Open quantity of the whole line: plan minus received minus the stock of every row of the
     * line, both properties included. Plan 10, received 2, normal stock 3 and defective 1 give 4;
     * never below 0.
     */
    private int countRemainingNum(StockInDetail currentDetail) {
        int totalNumber = 0;
        int receivedNumber = 0;
        int stockedNumber = 0;
        List<StockInDetail> details = this.detailsByKey.get(buildDetailKey(currentDetail));
        if (details != null && details.size() > 0) {
            for (StockInDetail detailItem : details) {
                totalNumber += NumberUtil.toInt(detailItem.getTotalNum());
                receivedNumber += NumberUtil.toInt(detailItem.getReceivedNum());
                stockedNumber += NumberUtil.toInt(detailItem.getStockNum());
            }
        }
        return Math.max(totalNumber - receivedNumber - stockedNumber, 0);
    }

    /**
     * Main step after a row is chosen. The row is highlighted, the stock-out batch split may
     * handle the scan, and then the mode decides. ON_AND_STOCK_IN opens the guide; NORMAL picks an
     * editor for SN or batch rows, or adds the quantity for plain rows.
     */
    private void handleScannedDetail(final StockInDetail detail, final BoxRule boxRule) {
        refreshDetail(detail, true);
        if (splitProduceBatches(detail)) {
            return;
        }
        if (onMode == StockInOnMode.ON_AND_STOCK_IN.key) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            openStockInGuide(detail, boxRule, true);
        } else if (onMode == StockInOnMode.NORMAL.key) {
            if (isProduceBatchOnly(detail)) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                mergeDetail(detail);
            } else if (scanMode != ScanMode.PRODUCE_BATCH.key && isSnManaged(detail)) {
                if (isScanSnRegistSku(detail)) {
                    handleInputForDetail(detail);
                } else {
                    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                    openSerialInput(detail);
                }
            } else if (isProduceBatchSku(detail)) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                mergeDetail(detail);
            } else {
                String unitSize = BarCodeIndex.getSkuUnitSize(defectRemark, detail);
                // Plain rows add the box quantity or the scanned unit size. More than is open is
                // refused unless over-receive applies or it is a diff row, so unit size 6 with 4
                // open is refused.
                int scannedNum = boxRule != null ? NumberUtil.toInt(boxRule.getSkuNum()) :
                        NumberUtil.toInt(unitSize);
                if (!allowOverStock && !detail.getIsDiffSku() && scannedNum > countRemainingNum(detail)) {
                    resetApplyRecords();
                    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                    FeedbackUtils.showToastRes(this, R.string.tip_over_origin_num, Toast.LENGTH_SHORT);
                    return;
                }
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                changeStockNum(detail, boxRule, scannedNum);
                String applyCode = detail.getApplyId();
                String goodsCode = detail.getGoodsId();
                String skuCode = detail.getSkuId();
                updateCurrentNum(applyCode, skuCode, scannedNum);
                saveScanRecord(applyCode, goodsCode, skuCode, null, null, scannedNum);
            }
        }
    }

    /**
     * Serial numbers already entered on any row of the sku: grouped by batch key for SN-plus-batch
     * rows, under null for SN-only rows. Empty outside NORMAL mode.
     */
    private Map<String, List<SerialNumber>> collectSnByBatch(StockInDetail baseDetail) {
        Map<String, List<SerialNumber>> result = new HashMap<>();
        if (onMode != StockInOnMode.NORMAL.key) return result;
        Map<String, List<StockInDetail>> detailsByApply = detailsBySku.get(baseDetail.getSkuId());
        if (detailsByApply == null || detailsByApply.size() == 0) {
            return result;
        }
        for (List<StockInDetail> items : detailsByApply.values()) {
            if (items == null || items.size() == 0) {
                continue;
            }
            for (StockInDetail detail : items) {
                if (detail.getSnList() == null || detail.getSnList().size() == 0) {
                    continue;
                }
                if (isProduceBatchOnly(detail)) {
                    List<StockInProduceBatch> produceBatchList = detail.getProduceBatchList();
                    if (produceBatchList == null || produceBatchList.size() == 0) {
                        continue;
                    }
                    for (StockInProduceBatch produceBatch : produceBatchList) {
                        if (produceBatch.getSnList() == null || produceBatch.getSnList().size() <= 0) {
                            continue;
                        }
                        List<SerialNumber> snList = result.get(buildBatchKey(produceBatch));
                        if (snList == null) snList = new ArrayList<>();
                        snList.addAll(produceBatch.getSnList());
                        result.put(buildBatchKey(produceBatch), snList);
                    }
                } else if (isSnManaged(detail)) {
                    // serial numbers without a produce batch are kept under the null key
                    List<SerialNumber> snList = result.get(null);
                    if (snList == null) snList = new ArrayList<>();
                    snList.addAll(detail.getSnList());
                    result.put(null, snList);
                }
            }

        }
        return result;
    }

    /**
     * The dialog returns an absolute number and the difference is applied, so 4 to 7 adds 3.
     * Counts and the report use the ids of the row the dialog was shown for.
     */
    private void onSkuNumConfirmed(String detailNo, String stockNum, BaseModel modelItem) {
        skuNumDialog.dismiss();
        if (currentDetail == null) return;
        int oldNum = NumberUtil.toInt(currentDetail.getStockNum());
        int currentNum = NumberUtil.toInt(stockNum);
        int finalScanNum = currentNum - oldNum;
        changeStockNum(currentDetail, null, finalScanNum);
        final StockInDetail detail = (StockInDetail) modelItem;
        String applyCode = detail.getApplyId();
        String goodsCode = detail.getGoodsId();
        String skuCode = detail.getSkuId();
        updateCurrentNum(applyCode, skuCode, finalScanNum);
        reportStockIn(applyCode, goodsCode, skuCode, finalScanNum);
    }

    /**
     * Server check for a scan-and-register SN; success goes on in addSerialNumber.
     */
    private void checkSnInventory(String code, final StockInDetail detail) {
        if (StringUtils.isEmpty(code)) {
            resetApplyRecords();
            return;
        }
        showLoading();
        final List<String> snCodes = new ArrayList<>();
        snCodes.add(code);
        stockInRepository.checkSnInventoryStockIn(detail.getSkuId(), snCodes,
                new ResponseCallback<SnInvStockInCheckResponse>(this) {

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        onSnCheckFailed(errorMessage);
                    }

                    @Override
                    public void onSuccess(SnInvStockInCheckResponse response) {
                        addSerialNumber(snCodes, response.getErrorList(), detail);
                    }
                });
    }

    /**
     * Loads the rule's sku details; a failure shows the server message.
     */
    private void loadBoxRuleDetails(final BoxRule boxRule) {
        if (boxRule == null) return;
        boxRuleRepository.queryBoxRuleDetailsByRule(boxRule.getRuleId(),
                new ResponseCallback<GetBoxRuleDetailListResponse>(this) {

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        showErrorMessage(errorMessage);
                    }

                    @Override
                    public void onSuccess(GetBoxRuleDetailListResponse result) {
                        handleBoxRuleDetails(result.getDetailList(), boxRule);
                    }
                });
    }

    /**
     * SN failure: ends the video records and shows the message, or a default string resource.
     */
    private void onSnCheckFailed(String errorMessage) {
        dismissLoading();
        resetApplyRecords();
        final String content = errorMessage == null ? getString(R.string.tip_save_sn_error) : errorMessage;
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, content, Toast.LENGTH_SHORT);
    }

    /**
     * Hardware key mapped to the left toolbar button, only when that button is visible, enabled
     * and clickable.
     */
    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    /**
     * Hardware key mapped to the right toolbar button, on the same terms.
     */
    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    /**
     * While loading, the right button and the input are disabled so that no second submission or
     * scan starts.
     */
    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        mLayoutRight.setClickable(false);
        mEtInput.setEnabled(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
        mEtInput.setEnabled(true);
    }

    @OnClick
    public void back() {
        onBackPressed();
    }

    /**
     * Policy flags are read first because the scan modes depend on them. hasPendingInput then
     * reads applyDialogShown, set from the sticky launch event, to choose between loading a draft
     * and starting a new session.
     */
    @Override
    protected void onViewReady() {
        loadPolicyFlags();
        initDatePicker(timeService.getCurrentServerTime());
        showStockInModeDialog();
        initScanModes();
        updateAdapterFlags();
        updateInputDisplay();
        if (hasPendingInput()) {
            loadDraftData();
        } else {
            initStockInState();
        }
    }

    /**
     * Services used by this screen.
     */
    @Override
    protected void initServices() {
        super.initServices();
        timeService = SystemServiceImpl.getInstance();
        skuRepository = SkuServiceImpl.getInstance();
        stockInRepository = StockInRemoteImpl.getInstance();
        boxRuleRepository = BoxRuleServiceImpl.getInstance();
    }

    /**
     * Toolbar: back icon on the left, complete text on the right.
     */
    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.mipmap.back);
        mIvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(R.string.title_stock_in);
        mTvTitle.setVisibility(View.VISIBLE);

        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.complete);
        mTvRight.setTextColor(getResources().getColor(R.color.primary));
        mTvRight.setVisibility(View.VISIBLE);
    }

    private static final String TAG = "com.valrabex.wms.android";


    /**
     * Keyed by buildDetailPropertyKey; the inner map is only written under "0000" here.
     */
    private Map<String, Map<String, List<StockInDetail>>> multiLocatorDetailMap;

    /**
     * Back is refused with a warning while input is pending; otherwise the exit dialog asks first.
     */
    @Override
    public void onBackPressed() {
        if (hasPendingInput()) {
            showWarning();
            return;
        }

        exitDialog.show();
    }

    /**
     * Apply-level remark editor limited to 200 characters; its result arrives in
     * onSubmitRemarkEvent with isDetailLocked false.
     */
    @OnClick
    public void editRemark() {
        mIvRemark.setClickable(false);
        EditTextActivity.start(this, EditTextType.REMARK.key, applyRemark, 200);
        mIvRemark.setClickable(true);
    }

    /**
     * Creates the dialogs, the list and the input listeners. The container flag is read here
     * because the quantity dialog is built with it.
     */
    @Override
    protected void initListeners() {

        StoragePolicy warehousePolicy = storageStore.getStoragePolicy();
        enableContainerIn = warehousePolicy != null && warehousePolicy.getEnableUseContainerInventoryIn();
        DragViewHelper.bindDrag(mIvRemark, settings, DragViewHelper.DragViewType.STOCK_IN_REMARK);
        DragViewHelper.bindDrag(mTvOn, settings, DragViewHelper.DragViewType.STOCK_IN_ON);

        modeDialog = new ChooseConditionDialog(this);
        modeDialog.setTitle(2131755434);
        modeDialog.setListener(this::onModeSelected);

        deleteConfirmDialog = new CustomAlertDialog(this);
        deleteConfirmDialog.setTitleRes(2131755326);
        deleteConfirmDialog.setMessageWithWarningRes(2131755157, 2131755481);
        deleteConfirmDialog.setNegativeButton(2131755051, this::onModeChangeCancel);
        deleteConfirmDialog.setPositiveButton(2131755100, this::onConfirmOk);

        clearDialog = new CustomAlertDialog(this);
        clearDialog.setTitleRes(2131755438);
        clearDialog.setMessageRes(2131755307);
        clearDialog.setNegativeButton(2131755051, this::onConfirmCancel);
        clearDialog.setPositiveButton(2131755100, this::onClearDialogConfirm);

        exitDialog = new CustomAlertDialog(this);
        exitDialog.setTitleRes(2131755416);
        exitDialog.setMessageRes(2131755225);
        exitDialog.setNegativeButton(2131755051, this::onExitDialogCancel);
        exitDialog.setPositiveButton(2131755100, this::onExitConfirm);

        alertDialog = new CustomAlertDialog(this);
        alertDialog.setTitleRes(2131755420);
        alertDialog.setNegativeButton(2131755099, this::onNeverNotifyClick);
        alertDialog.setPositiveButton(2131755089, this::onNotifyEverytimeClick);

        confirmDialog = new CustomAlertDialog(this);
        confirmDialog.setTitleRes(2131755425);
        confirmDialog.setPositiveButton(2131755089, this::onConfirmDialogPositive);

        dateDialog = new ChooseDateDialog(this, true);
        dateDialog.setTitle(2131755388);
        dateDialog.setListener(this::updateReceiveTime);

        skuNumDialog = new SkuNumEditDialog(this, enableContainerIn);
        skuNumDialog.setShowLocator(true);
        skuNumDialog.setCallback(this::onSkuNumConfirmed);

        // The draft dialog cannot be dismissed by back or outside taps.
        cancelConfirmDialog = new StockInDraftDialog(this);
        cancelConfirmDialog.setTitleRes(2131755435);
        cancelConfirmDialog.setNegativeButton(2131755124, this::onNumEditConfirm);
        cancelConfirmDialog.setPositiveButton(2131755100, this::onNumEditCancel);
        cancelConfirmDialog.setCancelable(false);

        scanModeDialog = new ChooseConditionDialog(this);
        scanModeDialog.setTitle(2131755377);
        scanModeDialog.setListener(this::setScanMode);

        mRvList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvList.setHasFixedSize(true);
        detailAdapter = new StockInDetailAdapter(this);
        mRvList.setAdapter(detailAdapter);

        // Input is submitted from the field's execute area, from the IME action and from Enter.
        mEtInput.setExecutableArea(2);
        mEtInput.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {

            @Override
            public void onExecute(EditText view) {
                onInputSubmit();
            }

            @Override
            public void onContentChanged(EditText view) {
            }
        });
        mEtInput.setOnEditorActionListener(this::onEditorAction);
        mEtInput.requestFocus();

        initCamera();
    }

    /**
     * An illegal serial number is checked first, then a produce-batch mismatch. Navigation happens
     * only when both pass, and the serial-number toast text depends on enableMedicalIndustry.
     */
    @OnClick
    public void guideMoveOn() {
        if (hasIllegalSn()) {
            FeedbackUtils.showToastRes(this, enableMedicalIndustry ? 2131757573 : 2131757574, Toast.LENGTH_SHORT);
            return;
        }

        if (scrollToProduceBatchMismatch()) {
            FeedbackUtils.showToastRes(this, 2131757432, Toast.LENGTH_SHORT);
            return;
        }

        startNormalModeGuide();
    }

    /**
     * Hides the keyboard once the touch has been handled; returning false lets the touch continue.
     */
    @OnTouch
    public boolean hideKeyboard(View view) {
        view.post(() -> onKeyboardClick(view));
        return false;
    }

    /**
     * A new login closes this screen.
     */
    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    /**
     * Reads the apply type from the launch intent, -1 when missing.
     */
    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        applyType = intent.getIntExtra("applyType", -1);
    }

    /**
     * Container picked for the apply, ignored while a guide screen is open. The container serves
     * as a locator: a conflict shows its message, otherwise it fills the defective or normal
     * locator, and an empty id clears it.
     */
    @Subscribe
    public void onChangeContainerEvent(ChangeContainerEvent event) {
        if (AppManager.getInstance().findActivity(NormalModeStockInGuideOnActivity.class) != null ||
                AppManager.getInstance().findActivity(OnModeStockInGuideOnActivity.class) != null) {
            return;
        }
        if (currentApply == null) {
            return;
        }
        Container container = event.getContainerTurnover();
        if (container == null) {
            return;
        }
        Locator usedLocator = new Locator(container.getContainerId(), container.getContainerCode());
        String errorMsg = checkLocatorConflict(currentApply, usedLocator, false);
        if (StringUtils.isNotEmpty(errorMsg)) {
            FeedbackUtils.showToastMessage(StockInActivity.this, errorMsg, Toast.LENGTH_SHORT);
            return;
        }
        if (StringUtils.isNotEmpty(container.getContainerId())) {
            if (isDefectiveLocator) {
                currentApply.setDefectiveLocatorId(container.getContainerId());
                currentApply.setDefectiveLocatorCode(container.getContainerCode());
            } else {
                currentApply.setLocatorId(container.getContainerId());
                currentApply.setLocatorCode(container.getContainerCode());
            }
        } else {
            if (isDefectiveLocator) {
                currentApply.setDefectiveLocatorId(null);
                currentApply.setDefectiveLocatorCode(null);
            } else {
                currentApply.setLocatorId(null);
                currentApply.setLocatorCode(null);
            }
        }

        if (modelList != null) {
            int index = modelList.indexOf(currentApply);
            if (index > -1) {
                detailAdapter.notifyItemChanged(index);
            }
        }

        refreshRightColor();
    }

    /**
     * Same handling as the container event, for a picked locator.
     */
    @Subscribe
    public void onChangeLocatorEvent(ChangeLocatorEvent event) {
        if (AppManager.getInstance().findActivity(NormalModeStockInGuideOnActivity.class) != null ||
                AppManager.getInstance().findActivity(OnModeStockInGuideOnActivity.class) != null) {
            return;
        }
        if (currentApply == null) {
            return;
        }
        Locator locator = event.getLocator();
        if (locator == null) {
            return;
        }
        String errorMsg = checkLocatorConflict(currentApply, locator, false);
        if (StringUtils.isNotEmpty(errorMsg)) {
            FeedbackUtils.showToastMessage(StockInActivity.this, errorMsg, Toast.LENGTH_SHORT);
            return;
        }
        if (StringUtils.isNotEmpty(locator.getLocatorId())) {
            if (isDefectiveLocator) {
                currentApply.setDefectiveLocatorId(locator.getLocatorId());
                currentApply.setDefectiveLocatorCode(locator.getLocatorCode());
            } else {
                currentApply.setLocatorId(locator.getLocatorId());
                currentApply.setLocatorCode(locator.getLocatorCode());
            }
        } else {
            if (isDefectiveLocator) {
                currentApply.setDefectiveLocatorId(null);
                currentApply.setDefectiveLocatorCode(null);
            } else {
                currentApply.setLocatorId(null);
                currentApply.setLocatorCode(null);
            }
        }
        if (modelList != null) {
            int index = modelList.indexOf(currentApply);
            if (index > -1) {
                detailAdapter.notifyItemChanged(index);
            }
        }

        refreshRightColor();
    }

    /**
     * Passes a locator and quantity to the video monitor.
     */
    @Subscribe
    public void onChangeVideoMonitorLocatorEvent(LocatorQuantity lq) {
        Locator locator = lq.getLocator();
        int count = lq.getQuantity();
        bizRecordReporter.setLocator(count, locator);
    }

    /**
     * Continue from the over-charge screen: submits the returned lists, only when this screen is
     * on top and the over-receive check is on.
     */
    @Subscribe
    public void onContinueStockInEvent(ContinueStockInEvent event) {
        if (!(AppManager.getInstance().getTopActivity() instanceof StockInActivity)) {
            return;
        }

        if (!excessReceivingCheck) {
            return;
        }

        submitStockIn(event.getApplies(), event.getDetails());
    }

    /**
     * On-mode guide result for currentDetail, ignored while the merge screen is open. The new
     * stock is the sum of the returned rows. Rows and SNs are kept for the next launch, the
     * scanned record is replaced (removed at 0), the stock is set, and counts change by the gap.
     */
    @Subscribe
    public void onEditMultiStockInLocatorEvent(EditMultiStockInLocatorEvent event) {
        if (AppManager.getInstance().findActivity(MergeStockInProduceBatchListActivity.class) != null) {
            return;
        }

        if (currentDetail == null) {
            return;
        }

        int oldCount = NumberUtil.toInt(currentDetail.getStockNum());
        List<StockInDetail> details = event.getDetails();
        Map<String, List<StockInDetail>> detailMap = event.getDetailsByKey();
        int count = 0;
        if (details != null && details.size() > 0) {
            for (StockInDetail item : details) {
                count += NumberUtil.toInt(item.getStockNum());
            }
        }

        if (multiLocatorDetailMap == null) {
            multiLocatorDetailMap = new HashMap<>();
        }
        Map<String, List<StockInDetail>> tempMap = multiLocatorDetailMap.get(buildDetailPropertyKey(currentDetail));
        if (tempMap == null) {
            tempMap = new HashMap<>();
        }
        tempMap.put("0000", details);
        multiLocatorDetailMap.put(buildDetailPropertyKey(currentDetail), tempMap);

        if (detailsBySkuProperty == null) {
            detailsBySkuProperty = new HashMap<>();
        }
        Map<String, Map<String, List<StockInDetail>>> skuPropertyMap = detailsBySkuProperty.get(currentDetail.getSkuId());
        if (skuPropertyMap == null) {
            skuPropertyMap = new HashMap<>();
        }
        Map<String, List<StockInDetail>> propertyDetailMap = skuPropertyMap.get(String.valueOf(currentDetail.getInventoryProperty()));
        if (propertyDetailMap == null) {
            propertyDetailMap = new HashMap<>();
        }
        List<StockInDetail> detailCopy = new ArrayList<>();
        if (details != null && details.size() > 0) {
            detailCopy.addAll(details);
        }
        propertyDetailMap.put(buildDetailPropertyKey(currentDetail), detailCopy);
        skuPropertyMap.put(String.valueOf(currentDetail.getInventoryProperty()), propertyDetailMap);
        detailsBySkuProperty.put(currentDetail.getSkuId(), skuPropertyMap);

        Map<String, Map<String, List<SerialNumber>>> sns = event.getSerialNumbers();
        if (serialNumberCache == null) {
            serialNumberCache = new HashMap<>();
        }
        serialNumberCache.put(buildDetailPropertyKey(currentDetail), sns);

        List<SerialNumber> tempList = new ArrayList<>();
        if (sns != null && sns.size() > 0) {
            for (Map<String, List<SerialNumber>> item : sns.values()) {
                if (item != null && item.size() > 0) {
                    for (List<SerialNumber> list : item.values()) {
                        tempList.addAll(list);
                    }
                }
            }
        }
        currentDetail.setSnList(tempList);

        String currentKey = buildDetailPropertyKey(currentDetail);
        if (count == 0) {
            locatorDetailMap.remove(currentKey);
        } else {
            locatorDetailMap.put(currentKey, detailMap);
        }

        updateStockNum(currentDetail, count);

        String applyId = currentDetail.getApplyId();

        int gap = NumberUtil.toInt(currentDetail.getStockNum()) - oldCount;
        updateCurrentNum(applyId, currentDetail.getSkuId(), gap);

        reportVideoRecords(applyId, event.getVideoRecords());
    }

    /**
     * Opens the locator picker for the apply's normal or defective locator. Defective picks are
     * limited to defective-use locators when the policy demands it; normal picks also allow
     * defective-use locators.
     */
    @Subscribe
    public void onEditStockInApplyLocatorEvent(EditStockInApplyLocatorEvent event) {
        currentApply = event.getApply();
        isDefectiveLocator = event.isChecked();
        List<Integer> locatorUses = new ArrayList<>();
        if (isDefectiveLocator && defectiveOnlyInLocator) {
            locatorUses.add(LocatorUseMode.DEFECTIVE.key);
        }
        List<Integer> containerBusinessTypes = new ArrayList<>();
        List<Integer> useModes = new ArrayList<>();
        containerBusinessTypes.add(ContainerTurnoverBusinessType.CONTAINER_STORAGE.key);
        useModes.add(LocatorUseMode.TEMP.key);
        useModes.add(LocatorUseMode.WORKING.key);
        if (!isDefectiveLocator) {
            useModes.add(LocatorUseMode.DEFECTIVE.key);
        }
        LocatorSelectorActivity.start(StockInActivity.this, null,
                isDefectiveLocator ? currentApply.getDefectiveLocatorId() : currentApply.getLocatorId(), true,
                enableContainerIn, locatorUses, useModes, containerBusinessTypes, null);
    }

    /**
     * Clears the last scan so the merge screen opens without a preset batch.
     */
    @Subscribe
    public void onEditStockInDetailProduceBatchEvent(EditStockInDetailProduceBatchEvent event) {
        StockInDetail detail = event.getDetail();
        defectRemark = null;
        if (isProduceBatchSku(detail)) {
            mergeDetail(detail);
        }
    }

    /**
     * Detail remark edit: routes the result to the detail; the editor is read-only while input is
     * pending.
     */
    @Subscribe
    public void onEditStockInDetailRemarkEvent(EditStockInDetailRemarkEvent event) {

        if (AppManager.getInstance().findActivity(OnModeStockInGuideOnActivity.class) != null ||
                AppManager.getInstance().findActivity(NormalModeStockInGuideOnActivity.class) != null) {
            return;
        }

        StockInDetail detail = event.getDetail();
        currentDetail = detail;
        if (detail == null) {
            return;
        }
        isDetailLocked = true;
        EditTextActivity.startEditor(StockInActivity.this,
                EditTextType.REMARK.key, detail.getRemark(), 200, hasPendingInput());
    }

    /**
     * Apply images, editable only when no input is pending.
     */
    @Subscribe
    public void onEditStockInImagesEvent(EditStockInImagesEvent event) {
        currentApply = event.getApply();
        ImageUploadActivity.startWithEditFlag(StockInActivity.this, currentApply.getImageList(), ImageUploadType.STOCK_IN, !hasPendingInput());
    }

    /**
     * Opens the date dialog at the apply's receive time, at today when there is none, or with no
     * date when the stored text cannot be parsed.
     */
    @Subscribe
    public void onEditStockInReceiveTimeEvent(EditStockInReceiveTimeEvent event) {
        currentApply = event.getApply();
        Date date;
        try {
            date = StringUtils.isNotEmpty(currentApply.getReceiveTime()) ? dateFormat.parse(currentApply.getReceiveTime()) : new Date();
        } catch (ParseException e) {
            Log.e(TAG, "字符串转换日期失败！");
            date = null;
        }
        dateDialog.setDate(date);
    }

    /**
     * Tap on a row's quantity. Ignored while another editor is open and refused while input is
     * pending; the last scan is cleared so the editors start without it.
     */
    @Subscribe
    public void onEditStockInSkuNumEvent(EditStockInSkuNumEvent event) {

        if (AppManager.getInstance().findActivity(OnModeStockInGuideOnActivity.class) != null ||
                AppManager.getInstance().findActivity(NormalModeStockInGuideOnActivity.class) != null ||
                AppManager.getInstance().findActivity(EditStockInDetailBoxNumActivity.class) != null) {
            return;
        }

        if (hasPendingInput()) {
            showWarning();
            return;
        }

        StockInDetail detail = event.getDetail();
        currentDetail = detail;
        defectRemark = null;
        if (onMode == StockInOnMode.ON_AND_STOCK_IN.key) {
            submitDetail(detail);
            return;
        }

        if (onMode == StockInOnMode.NORMAL.key) {
            openDetailEditor(detail);
        }
    }

    /**
     * Posted by this screen on exit, on load failure and on success; closes it.
     */
    @Subscribe
    public void onFinishStockInEvent(FinishStockInEvent event) {
        finish();
    }

    /**
     * Draft discarded: editing unlocks.
     */
    @Subscribe
    public void onGiveUpStockInDraftSucceedEvent(GiveUpStockInDraftSucceedEvent event) {
        applyDialogShown = false;
        draftId = null;
        updateInputDisplay();
    }

    /**
     * NORMAL guide result: its rows are kept, grouped by property key, for the next guide launch.
     */
    @Subscribe
    public void onSaveStockInOnDataEvent(SaveStockInOnDataEvent event) {
        List<StockInDetail> details = event.getDetails();

        detailsByApply = new LinkedHashMap<>();

        if (details != null && details.size() > 0) {
            for (StockInDetail detail : details) {
                String key = buildDetailPropertyKey(detail);
                List<StockInDetail> list = detailsByApply.get(key);
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(detail);
                detailsByApply.put(key, list);
            }
        }
    }

    /**
     * Handles only a choice made in a selector opened from this screen.
     */
    @Subscribe
    public void onSelectSkuEvent(SelectSkuEvent event) {
        if (AppManager.getInstance().getTopActivity() instanceof SkuSelectorActivity &&
                AppManager.getInstance().getPreviousActivity() instanceof StockInActivity) {
            Sku sku = event.getSku();
            selectDetailForSku(sku, null, sku.getInventoryProperty() == invProperty);
        }
    }

    /**
     * Launch data, read once and removed. A draft has both submitted applies and details; fresh
     * applies come in the first slot.
     */
    @Subscribe(sticky = true)
    public void onSendStockInDataEvent(StockInApplyLists event) {
        EventBus.getDefault().removeStickyEvent(StockInApplyLists.class);

        if (event == null) {
            return;
        }

        applyList = event.getApplies();
        applyListOnline = event.getSubmittedApplies();
        detailList = event.getDetails();
        applyDialogShown = applyListOnline != null && applyListOnline.size() > 0 && detailList != null && detailList.size() > 0;

        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * The event's count is used as the scan mode key.
     */
    @Subscribe
    public void onStockInScanModeUpdateEvent(StockInScanModeUpdateEvent event) {
        scanMode = event.getCount();
        updateInputHint();
        updateInvPropView();
    }

    /**
     * Opens the single-sku entry screen for a plain NORMAL-mode row when the owner uses fixed
     * barcodes.
     */
    @Subscribe
    public void onStockInSingleSkuEvent(StockInSingleSkuEvent event) {
        if (hasPendingInput() || onMode == StockInOnMode.ON_AND_STOCK_IN.key) {
            return;
        }

        StockInDetail detail = event.getDetail();
        currentDetail = detail;

        if (currentDetail == null ||
                currentDetail.getIsContainBox() ||
                isSnManaged(currentDetail) ||
                isProduceBatchSku(currentDetail)) {
            return;
        }

        if (ownerPolicy == null ||
                !ownerPolicy.getEnableFixedBarCode() ||
                ownerPolicy.getFixedBarCodeType() == BarCodeFixedType.DISABLE_FIXED.key) {
            return;
        }

        String locatorCode = null;
        String applyId = currentDetail.getApplyId();

        if (StringUtils.isNotEmpty(applyId) && applyMap != null) {
            StockInApply apply = applyMap.get(applyId);
            if (apply != null) {
                locatorCode = apply.getLocatorCode();
            }
        }

        int applyStockNum = getRemainingNum(currentDetail);

        Map<String, Map<String, Integer>> barCodeGroups = applyCounts != null ? applyCounts.get(applyId) : null;

        StockInSingleSkuActivity.launchWithProgress(this, getString(2131756864), currentDetail.getIsDiffSku() || allowOverStock, excessReceivingCheck, excessReceivingNum,
                ownerPolicy, locatorCode, String.valueOf(applyStockNum), currentDetail, barCodeGroups);
    }


    private String currentCode;

    /**
     * Box-number editor result for currentDetail, applied only when a scanned record exists. The
     * records under '0000' are replaced and the stock recomputed, so 2 boxes of 12 plus 5 loose
     * give 29. An empty result clears the record.
     */
    @Subscribe
    public void onSubmitEditStockInDetailBoxNumEvent(SubmitEditStockInDetailBoxNumEvent records) {
        if (AppManager.getInstance().findActivity(NormalModeStockInGuideOnActivity.class) != null) {
            return;
        }
        if (AppManager.getInstance().findActivity(OnModeStockInGuideOnActivity.class) != null) {
            return;
        }

        if (hasPendingInput()) {
            return;
        }

        if (null != currentDetail) {

            // 旧的数量
            int perNum = NumberUtil.toInt(currentDetail.getStockNum());
            List<StockInDetail> details = records.getDetails();
            String detailPropertyKey = buildDetailPropertyKey(currentDetail);
            Map<String, List<StockInDetail>> detailMap = locatorDetailMap.get(detailPropertyKey);
            if (null != detailMap && detailMap.size() > 0) {
                if (null != details && details.size() > 0) {
                    detailMap.put("0000", details);
                    locatorDetailMap.put(detailPropertyKey, detailMap);

                    int stockNum = 0;
                    boolean isContainBox = false;
                    for (StockInDetail stockInDtl : details) {
                        if (stockInDtl.getType() == LocInvType.SKU.key) {
                            stockNum += NumberUtil.toInt(stockInDtl.getStockNum());
                        } else if (stockInDtl.getType() == LocInvType.BOX.key) {
                            stockNum += (NumberUtil.toInt(stockInDtl.getStockNum()) * NumberUtil.toInt(stockInDtl.getSkuNum()));
                            isContainBox = true;
                        }
                    }
                    currentDetail.setIsContainBox(isContainBox);
                    currentDetail.setStockNum(String.valueOf(stockNum));

                } else {
                    locatorDetailMap.remove(detailPropertyKey);
                    currentDetail.setStockNum(String.valueOf(0));
                    currentDetail.setIsContainBox(false);
                }
            }

            refreshDetail(currentDetail, true);

            String applyId = currentDetail.getApplyId();
            int diffNum = NumberUtil.toInt(currentDetail.getStockNum()) - perNum;
            updateCurrentNum(applyId, currentDetail.getSkuId(), diffNum);

            // 视频上传
            reportVideoRecords(applyId, records.getVideoRecords());
        }
    }

    /**
     * Uploaded image list for the apply; its row is updated.
     */
    @Subscribe
    public void onSubmitImageUploadResultEvent(SubmitImageUploadResultEvent holder) {
        if (null == currentApply) {
            return;
        }
        currentApply.setImageList(holder.getStrings());

        int pos = modelList.indexOf(currentApply);
        if (pos > -1) {
            detailAdapter.notifyItemChanged(pos);
        } else {
            detailAdapter.notifyDataSetChanged();
        }
    }

    private boolean allowOverReceive;

    /**
     * Merge screen result for currentDetail's sku. The submitted batches are spread over the sku's
     * rows of this property in three passes, then applied according to the mode.
     */
    @Subscribe
    public void onSubmitProduceBatchListEvent(StockInProduceBatchDetail detail) {
        if (hasPendingInput()) {
            showWarning();
            return;
        }
        if (!isProduceBatchSku(currentDetail)) {
            return;
        }
        if (null == currentDetail) {
            return;
        }
        if (!detail.isConfirmed()) {
            return;
        }
        // Auto allocation turns off zero-stock tolerance for the next submission.
        if (detail.isAutoAllocate()) {
            allowZeroStock = false;
        }

        Sku sku = detail.getDetail();
        List<StockInProduceBatch> batchList = detail.getBatches();
        Map<String, StockInProduceBatch> validBatchMap = new LinkedHashMap<>();
        Map<String, List<StockInProduceBatch>> newBatchMap = new HashMap<>();   // 作为结果数据
        if (null != batchList && batchList.size() > 0) {
            for (StockInProduceBatch batch : batchList) {
                String batchKey = buildBatchKey(batch);
                validBatchMap.put(batchKey, batch);
            }
        }

        List<StockInDetail> stockInDetailList = new ArrayList<>();
        Map<String, List<StockInDetail>> detailMap = detailsBySku.get(sku.getSkuId());   // skuId 相同的数据
        if (null != detailMap && detailMap.size() > 0) {
            stockInDetailList = detailMap.get(String.valueOf(currentDetail.getInventoryProperty()));
        }
        if (stockInDetailList.size() == 0) {
            return;
        }

        if (validBatchMap.size() > 0) {
            // Pass one. Each row's expected batches take matching submitted batches, at most the
            // smallest of submitted, expected and open quantity: submitted 8, expected 5 and open
            // 4 give 4, leaving 4. A row without stock-in batches uses its stock-out batches when
            // there is one or their sum equals its balance.
            for (StockInDetail stockInDetail : stockInDetailList) {

                List<StockInProduceBatch> errProduceBatchList = stockInDetail.getStockInProduceBatchList();
                List<StockOutProduceBatch> stockOutProduceBatchList = stockInDetail.getStockOutProduceBatchList();
                boolean isOut = false;

                // 没有入库批次时，沿用出库批次
                if ((null == errProduceBatchList || errProduceBatchList.size() == 0)
                        && batchFromStockOut
                        && null != stockOutProduceBatchList
                        && stockOutProduceBatchList.size() > 0) {
                    if (stockOutProduceBatchList.size() == 1) {
                        isOut = true;
                    } else {
                        int stockOutNum = 0;
                        for (StockOutProduceBatch outBatch : stockOutProduceBatchList) {
                            stockOutNum += NumberUtil.toInt(outBatch.getNum());
                        }
                        if (stockOutNum == NumberUtil.toInt(stockInDetail.getRealBalanceNum())) {
                            isOut = true;
                        }
                    }
                }

                if (isOut) {
                    errProduceBatchList = new ArrayList<>();
                    for (StockOutProduceBatch outBatch : stockOutProduceBatchList) {
                        StockInProduceBatch inBatch = new StockInProduceBatch();
                        inBatch.setBatchId(outBatch.getBatchId());
                        inBatch.setBatchNo(outBatch.getBatchNo());
                        inBatch.setProduceDate(outBatch.getProduceDate());
                        inBatch.setExpireDate(outBatch.getExpireDate());
                        inBatch.setExtPropList(outBatch.getExtPropList());
                        inBatch.setNum(outBatch.getNum());
                        errProduceBatchList.add(inBatch);
                    }
                }

                if (null == errProduceBatchList || errProduceBatchList.size() == 0) {
                    continue;
                }

                List<StockInProduceBatch> resultProduceBatchList = new ArrayList<>();
                int tempWorkNum = 0;  // 临时变量，记录本次解析使用的数量
                for (StockInProduceBatch batch : errProduceBatchList) {
                    int errBalanceNum = getRemainingNum(stockInDetail) - tempWorkNum;

                    String batchKey = buildBatchKey(batch);
                    StockInProduceBatch newBatch = validBatchMap.get(batchKey);
                    if (null != newBatch) {
                        StockInProduceBatch calBatch = BeanCopyUtils.deepCopy(newBatch);
                        String newNum;
                        if (NumberUtil.toInt(newBatch.getNum()) > NumberUtil.toInt(batch.getNum())) {
                            newNum = batch.getNum();
                        } else {
                            newNum = newBatch.getNum();
                        }
                        if (NumberUtil.toInt(newNum) > errBalanceNum) {
                            newNum = String.valueOf(errBalanceNum);
                        }

                        calBatch.setNum(newNum);
                        tempWorkNum += NumberUtil.toInt(newNum);

                        int num = NumberUtil.toInt(calBatch.getNum());

                        List<SerialNumber> allSnList = newBatch.getSnList();
                        List<SerialNumber> interSectSnList = null;
                        List<SerialNumber> needRemoveSnList = new ArrayList<>();
                        // SNs follow the quantity: the first num codes of the submitted batch move
                        // to the row's batch, only when the batch holds at least that many.
                        if (null != allSnList && allSnList.size() > 0 && allSnList.size() >= num) {
                            for (int i = 0; i < num; i++) {
                                SerialNumber sn = allSnList.get(i);
                                if (null == interSectSnList) {
                                    interSectSnList = new ArrayList<>();
                                }
                                interSectSnList.add(sn);
                                needRemoveSnList.add(sn);
                            }
                            if (needRemoveSnList.size() > 0) {
                                allSnList.removeAll(needRemoveSnList);
                            }
                            newBatch.setSnList(allSnList);
                        }

                        calBatch.setSnList(interSectSnList);

                        resultProduceBatchList.add(calBatch);

                        // 移除使用掉或者变化掉之后的数量
                        int diffNum = NumberUtil.toInt(newBatch.getNum()) - NumberUtil.toInt(calBatch.getNum());
                        diffNum = Math.max(0, diffNum);
                        if (diffNum == 0) {
                            validBatchMap.remove(batchKey);
                        } else {
                            newBatch.setNum(String.valueOf(diffNum));
                            validBatchMap.put(batchKey, newBatch);
                        }
                    }
                }
                newBatchMap.put(stockInDetail.getDetailId(), resultProduceBatchList);
            }
        }

        // 剩余的批次，需要解析
        if (validBatchMap.size() > 0) {
            for (int x = 0; x < stockInDetailList.size(); x++) {
                StockInDetail stockInDetail = stockInDetailList.get(x);
                List<StockInProduceBatch> batches = newBatchMap.get(stockInDetail.getDetailId());
                int tempWorkNum = 0;
                if (null != batches && batches.size() > 0) {
                    for (StockInProduceBatch batch : batches) {
                        tempWorkNum += NumberUtil.toInt(batch.getNum());
                    }
                } else {
                    batches = new ArrayList<>();
                }
                int errBalanceNum = getRemainingNum(stockInDetail) - tempWorkNum;
                for (Map.Entry<String, StockInProduceBatch> entry : validBatchMap.entrySet()) {
                    if (x < stockInDetailList.size() - 1) {
                        if (errBalanceNum == 0) {
                            continue;
                        }
                    } else {
                        if (errBalanceNum == 0 && !allowOverStock) {
                            continue;
                        }
                    }

                    StockInProduceBatch batch = entry.getValue();
                    StockInProduceBatch calBatch = BeanCopyUtils.deepCopy(batch);
                    if (NumberUtil.toInt(batch.getNum()) > errBalanceNum) {
                        if (x == stockInDetailList.size() - 1 && allowOverStock) {
                            calBatch.setNum(batch.getNum());
                        } else {
                            calBatch.setNum(String.valueOf(errBalanceNum));
                        }
                    } else {
                        calBatch.setNum(batch.getNum());
                    }

                    int num = NumberUtil.toInt(calBatch.getNum());

                    List<SerialNumber> allSnList = batch.getSnList();
                    List<SerialNumber> interSectSnList = null;
                    List<SerialNumber> needRemoveSnList = new ArrayList<>();
                    if (null != allSnList && allSnList.size() > 0 && allSnList.size() >= num) {
                        for (int i = 0; i < num; i++) {
                            SerialNumber sn = allSnList.get(i);
                            if (null == interSectSnList) {
                                interSectSnList = new ArrayList<>();
                            }
                            interSectSnList.add(sn);
                            needRemoveSnList.add(sn);
                        }
                        if (needRemoveSnList.size() > 0) {
                            allSnList.removeAll(needRemoveSnList);
                        }
                        batch.setSnList(allSnList);
                    }
                    calBatch.setSnList(interSectSnList);

                    if (NumberUtil.toInt(calBatch.getNum()) > 0) {
                        batches.add(calBatch);
                    }

                    errBalanceNum -= NumberUtil.toInt(calBatch.getNum());

                    int newNum = NumberUtil.toInt(batch.getNum()) - NumberUtil.toInt(calBatch.getNum());
                    newNum = Math.max(0, newNum);
                    batch.setNum(String.valueOf(newNum));   // 有可能为0

                    validBatchMap.put(entry.getKey(), batch);
                }
                newBatchMap.put(stockInDetail.getDetailId(), batches);
            }
        }

        // 合并相同批次
        for (StockInDetail stockInDetail : stockInDetailList) {
            List<StockInProduceBatch> batches = newBatchMap.get(stockInDetail.getDetailId());
            Map<String, StockInProduceBatch> batchMap = new LinkedHashMap<>();
            if (null != batches && batches.size() > 0) {
                for (StockInProduceBatch batch : batches) {
                    String batchKey = buildBatchKey(batch);
                    StockInProduceBatch prevBatch = batchMap.get(batchKey);
                    if (null == prevBatch) {
                        batchMap.put(batchKey, batch);
                    } else {
                        int num = NumberUtil.toInt(prevBatch.getNum()) + NumberUtil.toInt(batch.getNum());
                        prevBatch.setNum(String.valueOf(num));

                        List<SerialNumber> prevSnList = prevBatch.getSnList();
                        List<SerialNumber> batchSnList = batch.getSnList();
                        if (null != batchSnList && batchSnList.size() > 0) {
                            if (null == prevSnList) {
                                prevSnList = new ArrayList<>();
                            }
                            prevSnList.addAll(batchSnList);
                        }
                        prevBatch.setSnList(prevSnList);

                        Map<String, List<SerialNumber>> prevSnMap = prevBatch.getSnMap();
                        Map<String, List<SerialNumber>> batchSnMap = batch.getSnMap();
                        if (null != batchSnMap && batchSnMap.size() > 0) {
                            if (null == prevSnMap) {
                                prevSnMap = new HashMap<>();
                            }
                            prevSnMap.putAll(batchSnMap);
                        }
                        prevBatch.setSnMap(prevSnMap);
                        batchMap.put(batchKey, prevBatch);
                    }
                }
            }

            if (batchMap.size() > 0) {
                batches = new ArrayList<>(batchMap.values());
                newBatchMap.put(stockInDetail.getDetailId(), batches);
            }
        }

        // The detail is taken out of produceBatchAnalyzer before its batches change and added back
        // afterwards, so the index is rebuilt from the new batch list.
        int onMode = this.onMode;
        if (onMode == StockInOnMode.NORMAL.key) {
            for (StockInDetail stockInDetail : stockInDetailList) {
                if (null != produceBatchAnalyzer && isProduceBatchSku(stockInDetail)) {
                    produceBatchAnalyzer.remove(stockInDetail);
                }
                // 总数
                List<SerialNumber> totalSnList = new ArrayList<>();
                int stockNum = 0;
                List<StockInProduceBatch> detailBatches = newBatchMap.get(stockInDetail.getDetailId());
                if (null != detailBatches && detailBatches.size() > 0) {
                    for (StockInProduceBatch batch : detailBatches) {
                        stockNum += NumberUtil.toInt(batch.getNum());

                        if (null != batch.getSnList() && batch.getSnList().size() > 0) {
                            totalSnList.addAll(batch.getSnList());
                        }
                    }
                }
                // NORMAL mode: each row gets its batches and SNs, and its stock changes by the
                // difference to the batch total.
                int diffNum = stockNum - NumberUtil.toInt(stockInDetail.getStockNum());
                stockInDetail.setProduceBatchList(detailBatches);
                stockInDetail.setSnList(totalSnList);
                changeStockNum(stockInDetail, null, diffNum);

                if (null != produceBatchAnalyzer && isProduceBatchSku(stockInDetail)) {
                    produceBatchAnalyzer.add(stockInDetail);
                }
            }

        } else if (onMode == StockInOnMode.ON_AND_STOCK_IN.key) {
            // ON_AND_STOCK_IN mode: detailsMap holds locator rows per batch key, which are split
            // into per-locator copies for each row.
            Map<String, List<StockInDetail>> detailsMap = detail.getDetailMap();
            if (null == boxGroups) {
                boxGroups = new HashMap<>();
            }
            if (null == detailsBySkuProperty) {
                detailsBySkuProperty = new HashMap<>();
            }
            // The submitted locator map is deep-copied twice. Once it is stored whole under
            // buildSkuPropertyKey, and once it is flattened under buildDetailPropertyKey. The
            // original detailsMap is consumed below, where stock numbers are reduced and SNs
            // removed, so the copies keep the state as submitted.
            boxGroups.put(buildSkuPropertyKey(currentDetail), BeanCopyUtils.deepCopy(detailsMap));
            Map<String, Map<String, List<StockInDetail>>> boxGroupMap = detailsBySkuProperty.get(currentDetail.getSkuId());
            if (null == boxGroupMap) {
                boxGroupMap = new HashMap<>();
            }
            Map<String, List<StockInDetail>> propertyDetailMap = boxGroupMap.get(String.valueOf(currentDetail.getInventoryProperty()));
            if (null == propertyDetailMap) {
                propertyDetailMap = new HashMap<>();
            }
            List<StockInDetail> tempList = new ArrayList<>();
            if (null != detailsMap && detailsMap.size() > 0) {
                Map<String, List<StockInDetail>> locatorMapCopy = BeanCopyUtils.deepCopy(detailsMap);
                for (List<StockInDetail> locatorDetails : locatorMapCopy.values()) {
                    if (null != locatorDetails && locatorDetails.size() != 0) {
                        tempList.addAll(locatorDetails);
                    }
                }
            }
            propertyDetailMap.put(buildDetailPropertyKey(currentDetail), tempList);
            boxGroupMap.put(String.valueOf(currentDetail.getInventoryProperty()), propertyDetailMap);
            detailsBySkuProperty.put(currentDetail.getSkuId(), boxGroupMap);

            for (StockInDetail stockInDetail : stockInDetailList) {
                if (null != produceBatchAnalyzer && isProduceBatchSku(stockInDetail)) {
                    produceBatchAnalyzer.remove(stockInDetail);
                }
                // 单据和总数
                List<SerialNumber> totalSnList = new ArrayList<>();
                int stockNum = 0;
                List<StockInProduceBatch> detailBatches = newBatchMap.get(stockInDetail.getDetailId());
                Map<String, List<StockInDetail>> allDetails = new LinkedHashMap<>();
                if (null != detailBatches && detailBatches.size() > 0) {

                    for (StockInProduceBatch batch : detailBatches) {
                        int batchNum = NumberUtil.toInt(batch.getNum());
                        stockNum += batchNum;

                        if (null != batch.getSnList() && batch.getSnList().size() > 0) {
                            totalSnList.addAll(batch.getSnList());
                        }

                        List<StockInDetail> details = null;
                        if (null != detailsMap) {
                            String batchKey = buildBatchKey(batch);
                            details = detailsMap.get(batchKey);
                        }

                        if (null != details && details.size() > 0) {
                            // Each locator line yields a copy that takes the line's quantity when
                            // the batch is larger, otherwise the batch quantity. Lines without
                            // stock are skipped, and the walk stops once the running sum equals
                            // the batch.
                            int loop = 0;
                            for (StockInDetail detailItem : details) {
                                StockInDetail copy = BeanCopyUtils.deepCopy(stockInDetail);
                                copy.setLocatorCode(detailItem.getLocatorCode());
                                copy.setLocatorId(detailItem.getLocatorId());
                                copy.setRemark(detailItem.getRemark());
                                int lineNum = NumberUtil.toInt(detailItem.getStockNum());
                                if (lineNum <= 0) {
                                    continue;
                                }
                                if (batchNum > lineNum) {
                                    loop += lineNum;
                                    copy.setStockNum(String.valueOf(lineNum));
                                } else {
                                    loop += batchNum;
                                    copy.setStockNum(String.valueOf(batchNum));
                                }

                                List<StockInProduceBatch> lineBatches = detailItem.getProduceBatchList();
                                List<StockInProduceBatch> copyBatches = new ArrayList<>();
                                if (null != lineBatches && lineBatches.size() == 1) {
                                    StockInProduceBatch lineBatch = lineBatches.get(0);
                                    StockInProduceBatch copyBatch = new StockInProduceBatch();
                                    copyBatch.setBatchId(lineBatch.getBatchId());
                                    copyBatch.setBatchNo(lineBatch.getBatchNo());
                                    copyBatch.setProduceDate(lineBatch.getProduceDate());
                                    copyBatch.setExpireDate(lineBatch.getExpireDate());
                                    copyBatch.setExtPropList(lineBatch.getExtPropList());
                                    copyBatch.setNum(copy.getStockNum());
                                    copyBatches.add(copyBatch);
                                }
                                copy.setProduceBatchList(copyBatches);
                                int subStockNum = NumberUtil.toInt(copy.getStockNum());

                                List<SerialNumber> needRemoveSnList = new ArrayList<>();
                                List<SerialNumber> lineSnList = detailItem.getSnList();
                                List<SerialNumber> interSectSn = null;
                                // SNs are handed out the same way: the first codes of the line
                                // move to the copy when the line holds enough.
                                if (null != lineSnList && lineSnList.size() > 0 && lineSnList.size() >= subStockNum) {
                                    for (int i = 0; i < subStockNum; i++) {
                                        SerialNumber sn = lineSnList.get(i);
                                        if (null == interSectSn) {
                                            interSectSn = new ArrayList<>();
                                        }
                                        interSectSn.add(sn);
                                        needRemoveSnList.add(sn);
                                    }
                                    if (needRemoveSnList.size() > 0) {
                                        lineSnList.removeAll(needRemoveSnList);
                                    }
                                    detailItem.setSnList(lineSnList);
                                }
                                copy.setSnList(interSectSn);

                                List<StockInDetail> resultList = allDetails.get(detailItem.getLocatorId());
                                if (null == resultList) {
                                    resultList = new ArrayList<>();
                                }
                                resultList.add(copy);
                                allDetails.put(detailItem.getLocatorId(), resultList);

                                // 移除使用掉或者变化掉之后的数量
                                subStockNum = NumberUtil.toInt(detailItem.getStockNum()) - subStockNum;
                                subStockNum = Math.max(0, subStockNum);
                                detailItem.setStockNum(String.valueOf(subStockNum));

                                if (loop == batchNum) {
                                    break;
                                }
                            }
                        }
                    }
                }

                stockInDetail.setProduceBatchList(detailBatches);
                stockInDetail.setSnList(totalSnList);

                // The locator copies become the row's scanned record, removed at zero stock, and
                // the stock is then set.
                if (stockNum == 0) {
                    locatorDetailMap.remove(buildDetailPropertyKey(stockInDetail));
                } else {
                    locatorDetailMap.put(buildDetailPropertyKey(stockInDetail), allDetails);
                }

                updateStockNum(stockInDetail, stockNum);

                if (null != produceBatchAnalyzer && isProduceBatchSku(stockInDetail)) {
                    produceBatchAnalyzer.add(stockInDetail);
                }
            }
        }

    }

    /**
     * SN screen result for currentDetail in NORMAL mode, ignored while the guides or the merge
     * screen are open. The count is absolute: the difference drives stock and counts, and the SN
     * groups replace the stored ones.
     */
    @Subscribe
    public void onSubmitSerialNumberListEvent(SubmitSerialNumberListEvent skuDetail) {
        if (AppManager.getInstance().findActivity(OnModeStockInGuideOnActivity.class) != null) {
            return;
        }
        if (AppManager.getInstance().findActivity(NormalModeStockInGuideOnActivity.class) != null) {
            return;
        }
        if (AppManager.getInstance().findActivity(MergeStockInProduceBatchListActivity.class) != null) {
            return;
        }

        if (onMode != StockInOnMode.NORMAL.key) {
            return;
        }

        if (hasPendingInput()) {
            showWarning();
            return;
        }

        if (!isSnManaged(currentDetail)) {
            return;
        }

        Map<String, List<SerialNumber>> tempMap = skuDetail.getSerialNumberMap();
        List<SerialNumber> totalSnList = skuDetail.getSerialNumbers();
        int diffNum = skuDetail.getCount() - NumberUtil.toInt(currentDetail.getStockNum());
        currentDetail.setSnList(totalSnList);
        if (null == serialNumberMap) {
            serialNumberMap = new LinkedHashMap<>();
        }
        String detailPropertyKey = buildDetailPropertyKey(currentDetail);
        serialNumberMap.put(detailPropertyKey, tempMap);
        changeStockNum(currentDetail, null, diffNum);

        String applyId = currentDetail.getApplyId();
        updateCurrentNum(applyId, currentDetail.getSkuId(), diffNum);

        // 视频上传
        reportVideoRecords(applyId, skuDetail.getVideoRecords());
    }

    /**
     * The remark goes to the detail when a detail edit was started, otherwise to the apply remark;
     * the lock is reset either way.
     */
    @Subscribe
    public void onSubmitRemarkEvent(SubmitRemarkEvent titleHolder) {
        if (AppManager.getInstance().findActivity(NormalModeStockInGuideOnActivity.class) != null) {
            return;
        }
        if (AppManager.getInstance().findActivity(OnModeStockInGuideOnActivity.class) != null) {
            return;
        }

        String title = titleHolder.getTitle();
        if (isDetailLocked) {
            setDetailRemark(title);
        } else {
            setInputText(title);
        }
        this.isDetailLocked = false;
    }

  private Map<String, Map<String, List<StockInDetail>>> skuDetailMap;
  private String inputCode;

  /**
   * Partial failure: applies without an exception went through and are removed. The rest stay,
   * with the draft id of the first exception that has one.
   */
  @Subscribe
  public void onSubmitStockInFailedEvent(SubmitStockInFailedEvent event) {
    List<ExceptionStockIn> exceptions = event.getExceptions();
    if (exceptions == null || exceptions.size() == 0) {
      return;
    }
    // apply ids of all submitted details; those that reported an exception are dropped below
    List<String> exceptionApplyIds = new ArrayList<>();
    List<StockInDetail> details = collectDetails(true);
    if (details.size() > 0) {
      for (StockInDetail detail : details) {
        String applyId = detail.getApplyId();
        if (exceptionApplyIds.contains(applyId)) {
          continue;
        }
        exceptionApplyIds.add(applyId);
      }
    }
    List<IllegalSerialNumber> illegalList = new ArrayList<>();
    List<IllegalProduceBatch> rejectList = new ArrayList<>();
    String draftId = null;
    for (ExceptionStockIn stockIn : exceptions) {
      List<IllegalSerialNumber> list = stockIn.getIllegalList();
      if (list != null && list.size() > 0) {
        illegalList.addAll(list);
      }
      List<IllegalProduceBatch> rejects = stockIn.getRejectProduceBatchList();
      if (rejects != null && rejects.size() > 0) {
        rejectList.addAll(rejects);
      }
      String applyId = stockIn.getApplyId();
      if (StringUtils.isNotEmpty(applyId)) {
        exceptionApplyIds.remove(applyId);
      }
      if (StringUtils.isEmpty(draftId)) {
        draftId = stockIn.getDraftId();
      }
      // A batch exception under remind-only verification lets the next submission go through with
      // zero stock.
      if (stockIn.getType() == ExceptionStockInType.PRODUCE_BATCH_EXCEPTION.key) {
        if (produceBatchVerifyMode == ProduceBatchForbiddenVerifyMode.ONLY_REMIND.key) {
          allowZeroStock = true;
        }
      }
    }
    // Editing stays locked on the draft.
    applyDialogShown = true;
    this.draftId = draftId;
    removeApplies(exceptionApplyIds);
    markIllegalSerialNumbers(illegalList);
    markIllegalProduceBatches(rejectList);
    applyPendingStock();
  }

  /**
   * Single-sku screen result for currentDetail in NORMAL mode: the absolute count is turned into a
   * difference.
   */
  @Subscribe
  public void onSubmitStockInSingleSkuEvent(SubmitStockInSingleSkuEvent event) {
    if (hasPendingInput() || currentDetail == null || onMode != StockInOnMode.NORMAL.key) {
      return;
    }
    int after = NumberUtil.toInt(event.getDetail().getStockNum());
    int before = NumberUtil.toInt(currentDetail.getStockNum());
    int difference = after - before;

    changeStockNum(currentDetail, null, difference);

    String applyId = currentDetail.getApplyId();
    updateCurrentNum(applyId, currentDetail.getSkuId(), difference);

    reportVideoRecords(applyId, event.getVideoRecords());
  }

  /**
   * Opens the sku picture viewer with the apply's locator, unless an editor screen is open.
   */
  @Subscribe
  public void onViewStockInSkuPicEvent(ViewStockInSkuPicEvent event) {
    if (AppManager.getInstance().findActivity(NormalModeStockInGuideOnActivity.class) != null
            || AppManager.getInstance().findActivity(OnModeStockInGuideOnActivity.class) != null
            || AppManager.getInstance().findActivity(EditStockInDetailBoxNumActivity.class) != null) {
      return;
    }
    StockInDetail detail = event.getDetail();
    if (detail == null) {
      return;
    }

    String applyId = detail.getApplyId();
    String locatorCode = null;
    if (StringUtils.isNotEmpty(applyId) && applyMap != null) {
      StockInApply apply = applyMap.get(applyId);
      if (apply != null) {
        locatorCode = apply.getLocatorCode();
      }
    }
    PictureViewExtData extData = new PictureViewExtData();
    extData.setLocatorCode(locatorCode);
    PictureViewWithFastJumpActivity.startWithData(this, detail, extData, null, Collections.singletonList(ModuleType.LOC_BOX.name()));
  }

  /**
   * Checks run in order: loading, nothing scanned, locator conflicts in NORMAL mode, flagged SNs,
   * batch mismatches. Passing all of them opens the confirm dialog, whose confirm button calls
   * submitDetails.
   */
  @OnClick(R.id.activity_stock_in_btn_submit)
  public void submit() {
    if (isLoadingShowing()) {
      return;
    }
    if (locatorDetailMap == null || locatorDetailMap.size() == 0) {
      FeedbackUtils.showToastRes(StockInActivity.this, R.string.text_need_box_num_to_submit, Toast.LENGTH_SHORT);
      return;
    }
    if (onMode == StockInOnMode.NORMAL.key) {
      List<StockInDetail> details = collectDetails(true);
      if (details.size() > 0) {
        for (StockInDetail detail : details) {
          StockInApply apply = applyMap.get(detail.getApplyId());
          if (apply == null) {
            continue;
          }
          Locator locator = new Locator(apply.getLocatorId(), apply.getLocatorCode());
          String conflictMsg = checkLocatorConflict(apply, locator, true);
          if (StringUtils.isNotEmpty(conflictMsg)) {
            FeedbackUtils.showToastMessage(StockInActivity.this, conflictMsg, Toast.LENGTH_SHORT);
            return;
          }
        }
      }
    }
    if (hasIllegalSn()) {
      FeedbackUtils.showToastRes(StockInActivity.this, enableMatchProduceSn ? R.string.text_produce_sn_using : R.string.text_check_sku_sn_status, Toast.LENGTH_SHORT);
      return;
    }
    if (scrollToProduceBatchMismatch()) {
      FeedbackUtils.showToastRes(StockInActivity.this, R.string.text_add_wrong_produce_batch_list_tip, Toast.LENGTH_SHORT);
      return;
    }
    clearDialog.show();
  }

  @OnClick(R.id.activity_stock_in_tv_action)
  public void toggleOnMode() {
    modeDialog.show();
  }

  /**
   * Switches between normal and defective, except when defective inventory is off or in box-code
   * mode, where scans are normal only.
   */
  @OnClick(R.id.activity_stock_in_tv_prop)
  public void togglePropMode() {
    if (!enableDefective || scanMode == ScanMode.BOX_CODE.key) {
      return;
    }
    if (invProperty == LocInvProperty.NORMAL.key) {
      invProperty = LocInvProperty.DEFECTIVE.key;
    } else if (invProperty == LocInvProperty.DEFECTIVE.key) {
      invProperty = LocInvProperty.NORMAL.key;
    }
    updateInvPropView();
  }

  /**
   * Opens the scan mode dialog at the current mode; nothing happens when bar code is the only
   * mode.
   */
  @OnClick(R.id.activity_stock_in_tv_scan_mode)
  public void toggleScanMode() {
    if (!allowDefective && !enableMatchProduceSn) {
      return;
    }
    if (scanModeDialog != null) {
      List<String> items = scanModeDialog.getItems();
      int showPosition = 0;
      if (items != null) {
        showPosition = items.indexOf(ScanMode.getValueByKey(this, scanMode));
      }
      scanModeDialog.showWithPosition(showPosition);

      hideKeyboard(mEtInput);
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_stock_in;
  }
}
