/*
 * Drives a stock-in screen for inspected goods: scanned SKU or box codes become StockInDetail
 * rows, which get goods-info checks, quantities, serial numbers, production batches and locators.
 * The rows are then either handed to a put-away guide screen or submitted to the stock-in service.
 * Setup reads the storage policy, then resolves the owner and its policy and loads any server
 * draft. A restored draft, a held draft id or a running submit locks editing through
 * isDraftLocked. Child screens report back through @Subscribe handlers that act on currentDetail,
 * so currentDetail is set before they open. The rows are mirrored in several maps keyed by
 * detailKey, SKU or box rule id and inventory property, and removeDetail, adjustStockNum and
 * clearDetails keep them in step with details, because submission reads normalLocatorDetailMap
 * rather than the list.
 */
package com.valrabex.wms.android.module.biz.stock;

import com.valrabex.wms.android.event.stockin.EditStockInDetailProduceBatchEvent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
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

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.SubmitSerialNumberListEvent;
import com.valrabex.wms.android.event.SubmitRemarkEvent;
import com.valrabex.wms.android.event3.ChangeContainerEvent;
import com.valrabex.wms.android.event.select.SubmitSelectedOwnerEvent;
import com.valrabex.wms.android.event.select.SelectSkuEvent;
import com.valrabex.wms.android.event.select.ChangeSupplierEvent;
import com.valrabex.wms.android.event.stockin.SubmitStockInFailedEvent;
import com.valrabex.wms.android.event.stockin.ViewStockInSkuPicEvent;
import com.valrabex.wms.android.event.stockin.SaveStockInOnDataEvent;
import com.valrabex.wms.android.event.stockin.DeleteStockInDetailEvent;
import com.valrabex.wms.android.event.stockin.EditStockInSkuNumEvent;
import com.valrabex.wms.android.event.stockin.StockInSingleSkuEvent;
import com.valrabex.wms.android.event.stockin.SubmitStockInSingleSkuEvent;
import com.valrabex.wms.android.event.stockin.StockInProduceBatchDetail;
import com.valrabex.wms.android.event.stockin.EditMultiStockInLocatorEvent;
import com.valrabex.wms.android.event.stockin.FinishStockInEvent;
import com.valrabex.wms.android.event.stockin.GiveUpStockInDraftSucceedEvent;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;
import com.valrabex.wms.android.service2.BoxRuleService;
import com.valrabex.wms.android.service2.BoxRuleServiceImpl;
import com.valrabex.wms.android.service2.SkuService;
import com.valrabex.wms.android.service2.SkuServiceImpl;
import com.valrabex.wms.android.service2.StockInApi;
import com.valrabex.wms.android.service2.StockInRemoteImpl;
import com.valrabex.wms.android.service2.SystemService;
import com.valrabex.wms.android.service2.SystemServiceImpl;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.IdGenerator;
import com.valrabex.wms.android.util.NumberFormatUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.common.EditTextType;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.equipment.Container;
import com.valrabex.wms.android.model.equipment.ContainerTurnoverBusinessType;
import com.valrabex.wms.android.model.goods.BoxRule;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.GetBoxRuleResponse;
import com.valrabex.wms.android.model.goods.GetDefaultOwnerResponse;
import com.valrabex.wms.android.model.goods.GetSkuListResponse;
import com.valrabex.wms.android.model.goods.Owner;
import com.valrabex.wms.android.model.goods.PictureViewExtData;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuProperty;
import com.valrabex.wms.android.model.goods.Supplier;
import com.valrabex.wms.android.model.inv.IllegalProduceBatch;
import com.valrabex.wms.android.model.inv.IllegalSerialNumber;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.inv.ProduceBatch;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.stock.ExceptionStockIn;
import com.valrabex.wms.android.model.stock.ExceptionStockInType;
import com.valrabex.wms.android.model.stock.GetStockInDraftResponse;
import com.valrabex.wms.android.model.stock.SerialNumberError;
import com.valrabex.wms.android.model.stock.SnInvStockInCheckResponse;
import com.valrabex.wms.android.model.stock.StockInApply;
import com.valrabex.wms.android.model.stock.StockInApplyType;
import com.valrabex.wms.android.model.stock.StockInBizType;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.model.stock.StockInDialogConfig;
import com.valrabex.wms.android.model.stock.StockInGoodsCheckType;
import com.valrabex.wms.android.model.stock.StockInOnMode;
import com.valrabex.wms.android.model.stock.StockInProduceBatch;
import com.valrabex.wms.android.model.stock.StockInType;
import com.valrabex.wms.android.model.stock.SubmitStockInResponse;
import com.valrabex.wms.android.model.storage.BarCodeFixedType;
import com.valrabex.wms.android.model.storage.GetStorageOwnerPolicyListResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.storage.ProduceBatchForbiddenVerifyMode;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.ChooseDateDialog;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.EditTextActivity;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.goods.SingleOwnerSelectorActivity;
import com.valrabex.wms.android.module.biz.goods.SkuSelectorActivity;
import com.valrabex.wms.android.module.biz.goods.SupplierSelectorActivity;
import com.valrabex.wms.android.module.biz.inv.InputSerialNumberActivity;
import com.valrabex.wms.android.module.biz.storage.LocatorSelectorActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.DragViewHelper;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Screen state lives in fields rather than being passed along: setOwner, setLocator,
 * refreshSupplierView and the other refresh methods keep the header StockInApply in step with the
 * views. Each EventBus handler below checks which screens AppManager has open, so it acts only on
 * events meant for this screen.
 */
public class ExamineStockInActivity extends BaseActivity {

    /********************************** View ***************************************************************************/

    @BindView(R.id.id_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.id_layout_left)
    View mLayoutLeft;
    @BindView(R.id.id_iv_left)
    ImageView mIvLeft;
    @BindView(R.id.id_tv_right)
    TextView mTvRight;
    @BindView(R.id.id_layout_right)
    View mLayoutRight;
    @BindView(R.id.id_tv_title)
    TextView mTvTitle;
    @BindView(R.id.id_iv_remark)
    ImageView mIvRemark;
    @BindView(R.id.id_layout_locator)
    View mLayoutLocator;
    @BindView(R.id.id_layout_defective_locator)
    View mLayoutDefectiveLocator;
    @BindView(R.id.id_layout_keywords)
    View mLayoutKeywords;
    @BindView(R.id.id_tv_on_mode)
    TextView mTvOnMode;
    @BindView(R.id.id_tv_on)
    TextView mTvOn;
    @BindView(R.id.id_layout_on_mode)
    View mLayoutOnMode;
    @BindView(R.id.id_tv_locator)
    TextView mTvLocator;
    @BindView(R.id.id_tv_defective_locator)
    TextView mTvDefectiveLocator;
    @BindView(R.id.id_tv_label_locator)
    TextView mTvLabelLocator;
    @BindView(R.id.id_tv_label_defective_locator)
    TextView mTvLabelDefectiveLocator;
    @BindView(R.id.id_et_keywords)
    ExecutableEditText mEtKeywords;
    @BindView(R.id.id_tv_inv_prop)
    TextView mTvInvProp;
    @BindView(R.id.id_tv_mode)
    TextView mTvMode;
    @BindView(R.id.id_rv_detail_list)
    RecyclerView mRvDetailList;
    @BindView(R.id.id_tv_total_num)
    TextView mTvTotalNum;
    @BindView(R.id.id_layout_expand)
    View mLayoutExpand;
    @BindView(R.id.id_iv_expand)
    ImageView mIvExpand;
    @BindView(R.id.id_layout_extra_config)
    View mLayoutExtraConfig;
    @BindView(R.id.id_layout_new_goodscard_extra_config)
    View mLayoutNewGoodsCardExtraConfig;
    @BindView(R.id.id_tv_supplier)
    TextView mTvSupplier;
    @BindView(R.id.id_tv_owner)
    TextView mTvOwner;
    @BindView(R.id.id_layout_owner)
    View mLayoutOwner;
    @BindView(R.id.id_tv_receive_time)
    TextView mTvReceiveTime;

    /********************************** Adapter ************************************************************************/

    private ExamineStockInDetailAdapter detailAdapter;

    /********************************** Dialog *************************************************************************/

    private CustomAlertDialog exitDialog;
    /**
     * Shown when a different owner is picked while one is already set; its confirm button applies
     * pendingOwner through switchOwner, which clears every detail row.
     */
    private CustomAlertDialog switchOwnerDialog;
    /**
     * Filled with year, month and day lists by fillDateOptions; its listener formats the chosen
     * date into receiveTime.
     */
    private ChooseDateDialog dateDialog;
    private ChooseConditionDialog scanModeDialog;
    private ChooseConditionDialog onModeDialog;
    /**
     * Asks before the put-away mode changes while rows exist, because confirming calls
     * clearDetails.
     */
    private CustomAlertDialog onModeSwitchDialog;
    /**
     * Returns an absolute quantity to onSkuNumConfirmed, which turns it into a delta for
     * adjustStockNum.
     */
    private SkuNumEditDialog skuNumDialog;
    private CustomAlertDialog leaveConfirmDialog;
    private CustomAlertDialog submitConfirmDialog;
    /**
     * Shown by onGoodsInfoChecked when a SKU fails goods-info checks; both buttons continue with
     * pendingDetail and differ only in the notify mode they store.
     */
    private CustomAlertDialog goodsCheckDialog;

    /********************************** Service ************************************************************************/

    private SystemService timeService;
    /**
     * The services here are assigned in initServices from singleton getInstance calls; timeService
     * supplies the server time used for the date choices.
     */
    private SkuService skuService;
    private BoxRuleService boxRuleService;
    private StockInApi stockInService;

    /********************************** Other **************************************************************************/

    private SimpleDateFormat dateFormat;
    /**
     * Policy of the current owner, null until loadOwnerPolicy returns or when that lookup fails;
     * the single-SKU screen needs it with fixed barcodes enabled, and its goods-info check types
     * fill goodsCheckTypes.
     */
    private StorageOwnerPolicy ownerPolicy;

    /********************************** Data ***************************************************************************/

    private boolean enable3PL;
    /**
     * These flags are read once in loadStoragePolicy from the storage policy and user profile, and
     * stay false when the policy is missing.
     */
    private boolean medicalIndustry;
    private boolean processMultiUnit;
    private boolean produceBatchEnabled;
    private boolean snEnabled;
    private boolean scanSnAndRegist;
    private boolean verifySnPrefix;
    private boolean openBasicMultiUnit;
    private boolean defectiveInventory;
    private boolean defectiveOnlyInDefectiveLocator;
    /**
     * Also set in initListeners, which constructs skuNumDialog with it; it switches locator
     * labels, picker behaviour and conflict messages to container wording.
     */
    private boolean useContainerInventory;
    /** 是否展开额外配置 */
    private boolean extraConfigExpanded = true;
    /** 是否正在选择不良品仓位 */
    private boolean chooseDefectiveMode;
    /** 是否启用生产批次禁收规则 */
    private boolean forbidProduceBatchReceive;
    /** 生产批次禁收校验方式 */
    private int produceBatchForbidVerifyMode;
    /** 生产批次异常仅提醒时允许继续提交 */
    private boolean produceBatchRemindOnly;
    /**
     * Starts as notify-every-time and is replaced from sessionStore in loadStoragePolicy;
     * NEVER_NOTIFY lets rows that fail goods checks go on without the dialog.
     */
    private int goodsCheckNotifyMode = StockInDialogConfig.NOTIFY_EVERYTIME.key;
    /**
     * Decides in filter whether a scan is looked up as a SKU code or as a box code.
     */
    private int scanModeKey = ScanMode.BAR_CODE.key;
    /**
     * Inventory property given to newly scanned SKU rows; box rows are always NORMAL, and
     * togglePropMode flips this only outside box-code mode.
     */
    private int inventoryPropertyKey = LocInvProperty.NORMAL.key;
    /**
     * A non-empty value makes isDraftLocked true; it comes from a restored draft or a failed
     * submit and is cleared by resetDraft and by a given-up draft.
     */
    private String draftId;
    /**
     * Timestamp string sent through buildApply; resetDraft and loadDetailsIfReady make a new one
     * whenever no draft is restored.
     */
    private String uniqueCode;
    private String remark;
    /**
     * Trimmed text of the last scan; handlers that edit an existing row set it to null so a later
     * unit-size lookup or batch screen does not reuse the old scan.
     */
    private String keywords;
    /**
     * Date text in the yyyy-MM-dd pattern of dateFormat, copied into stockInApply by
     * refreshReceiveTime.
     */
    private String receiveTime;
    /**
     * Set to PURCHASE_IN in onViewReady and passed to the guide and batch screens.
     */
    private int bizType;
    private Owner owner;
    /**
     * Owner picked but not yet applied, held while switchOwnerDialog waits for a decision.
     */
    private Owner pendingOwner;
    private Supplier supplier;
    /**
     * Bills returned by loadDraft; loadDetailsIfReady checks them for an apply id and restores
     * only the first one.
     */
    private List<StockInApply> applyList;
    /**
     * Header sent on submit and to the guide screens; created in onViewReady, and the event
     * handlers check for it before acting.
     */
    private StockInApply stockInApply;
    /**
     * Current put-away mode; savedOnModeKey holds the last confirmed value so a cancelled mode
     * switch can go back.
     */
    private int onModeKey = StockInOnMode.NORMAL.key;
    /**
     * Normal-goods locator or container of the header; collectDetails stamps it on non-defective
     * rows at submit in normal mode.
     */
    private Locator locator;

    /** 不良品仓位 */
    private Locator defectiveLocator;

    /**
     * Rows shown in the list, in display order; null after clearDetails, so every reader checks
     * for null first.
     */
    private List<StockInDetail> details;

    /**
     * Row the last opened dialog or child screen works on; the EventBus handlers apply their
     * results to it.
     */
    private StockInDetail currentDetail;

    /**
     * Sum shown at the bottom; recalcTotal rebuilds it from zero on every list refresh.
     */
    private int totalNum = 0;
    /** 草稿是否已同步/提交 */
    private boolean draftSubmitting;
    /** 单据商品信息检查类型 */
    private List<Integer> goodsCheckTypes;

    /**
     * Last confirmed put-away mode, persisted through refreshOnMode.
     */
    private int savedOnModeKey = 0;

    /********************************** Mode ***************************************************************************/

    /** 上架导航保存的明细 */
    private Map<String, List<StockInDetail>> savedDetailMap;
    /**
     * Rows of the loaded draft, kept apart from details until restoreDraft copies them.
     */
    private List<StockInDetail> draftDetailList;

    /** 按明细 key、库位分组的待提交明细 */
    private Map<String, Map<String, List<StockInDetail>>> normalLocatorDetailMap;

    /** 边上架边入库模式下，按明细 key 保存的理货明细 */
    private Map<String, Map<String, List<StockInDetail>>> onModeDetailMap;

    /** 按商品 id、库存属性保存的理货明细 */
    private Map<String, Map<String, Map<String, List<StockInDetail>>>> skuDetailMap;

    /** 等待商品信息检查确认的明细 */
    private StockInDetail pendingDetail;

    /** 新增明细的插入位置 */
    private int insertIndex = -1;
    /** 按箱规/商品 id 和库存属性分组的明细 */
    private Map<String, Map<String, List<StockInDetail>>> detailsByRuleMap;
    /** 按明细 key 保存各库位的序列号 */
    private Map<String, Map<String, Map<String, List<SerialNumber>>>> serialNumbersByKey;

    /********************************** Event **************************************************************************/

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // A fresh login closes the screen rather than keeping rows built under the previous
        // session.
        finish();
    }

    /**
     * 已选择商品
     * @param event 事件
     */
    @Subscribe
    public void onSelectSkuEvent(SelectSkuEvent event) {
        // 当前界面为商品选择，前一个界面为本界面
        if (AppManager.getInstance().getTopActivity() instanceof SkuSelectorActivity
                && AppManager.getInstance().getPreviousActivity() instanceof ExamineStockInActivity) {
            // Only the selector opened from this screen adds a row; a null box rule makes
            // addToDetails treat the pick as a SKU row with the current inventory property.
            addToDetails(event.getSku(), null);
        }
    }

    @Subscribe
    public void onSubmitSelectedOwnerEvent(SubmitSelectedOwnerEvent event) {
        // stockInApply exists only after onViewReady, so owner picks arriving before that are
        // dropped.
        if (stockInApply == null) {
            return;
        }
        // 1. 草稿已同步/已提交
        if (isDraftLocked()) {
            showEditLockedToast();
            return;
        }
        // 2. 获取所选货主
        Owner selected = event.getOwner();
        // Stored before the null check so onOwnerChangeConfirm can apply it after the dialog; a
        // null pick leaves it null and changes nothing else.
        pendingOwner = selected;
        if (selected == null) {
            return;
        }
        // 3. 判断是否需要更换货主
        if (owner == null) {
            // First owner: applied at once and its policy loaded without reloading the draft. A
            // different owner id, compared case-insensitively, goes through switchOwnerDialog
            // because switching clears all rows; picking the same owner again does nothing.
            owner = selected;
            pendingOwner = null;
            setOwner();
            loadOwnerPolicy(false);
        } else if (!selected.getOwnerId().equalsIgnoreCase(owner.getOwnerId())) {
            switchOwnerDialog.show();
        }
    }

    @Subscribe
    public void onChangeSupplierEvent(ChangeSupplierEvent event) {
        if (stockInApply == null) {
            return;
        }
        // A null supplier is accepted and clears the header supplier through refreshSupplierView.
        supplier = event.getSupplier();
        refreshSupplierView();
    }

    @Subscribe
    public void onChangeLocatorEvent(ChangeLocatorEvent event) {
        // 1. 已跳导航界面或界面废弃态不触发此事件
        if (AppManager.getInstance().findActivity(NormalModeStockInGuideOnActivity.class) == null
                && AppManager.getInstance().findActivity(OnModeStockInGuideOnActivity.class) == null
                && stockInApply != null) {
            // 2. 获取选择的库位
            Locator temp = event.getLocator();
            // Handled only while neither guide screen is open, since those screens pick their own
            // locators; a null pick changes nothing.
            if (temp == null) {
                return;
            }
            // 3. 库位冲突
            String locatorCheck = checkLocatorConflict(temp, false);
            // Called with forceNeedLocator false, so it checks the picked locator against box rows
            // and against the other header locator, not whether locators are missing; a conflict
            // is shown as a toast and the pick is not applied.
            if (StringUtils.isNotEmpty(locatorCheck)) {
                FeedbackUtils.showToastMessage(this, locatorCheck, Toast.LENGTH_SHORT);
                return;
            }
            // 4. 更新库位
            if (chooseDefectiveMode) {
                // chooseDefectiveMode was set by whichever picker opened, so the result lands in
                // the matching header slot.
                defectiveLocator = temp;
                refreshDefectiveLocator();
            } else {
                locator = temp;
                setLocator();
            }
        }
    }

    @Subscribe
    public void onChangeContainerEvent(ChangeContainerEvent event) {
        // 1. 已跳导航界面或界面废弃态不触发此事件
        if (AppManager.getInstance().findActivity(NormalModeStockInGuideOnActivity.class) == null
                && AppManager.getInstance().findActivity(OnModeStockInGuideOnActivity.class) == null
                && stockInApply != null) {
            // 2. 获取选择的容器
            Container container = event.getContainerTurnover();
            if (container == null) {
                return;
            }
            // A container is turned into a Locator from its id and code so the conflict check and
            // header fields handle it the same way as a storage locator.
            Locator temp = new Locator(container.getContainerId(), container.getContainerCode());
            // 3. 库位冲突
            String locatorCheck = checkLocatorConflict(temp, false);
            if (StringUtils.isNotEmpty(locatorCheck)) {
                FeedbackUtils.showToastMessage(this, locatorCheck, Toast.LENGTH_SHORT);
                return;
            }
            // 4. 更新库位
            if (chooseDefectiveMode) {
                defectiveLocator = temp;
                refreshDefectiveLocator();
            } else {
                locator = temp;
                setLocator();
            }
        }
    }

    /**
     * 单品入库数量已提交
     * @param event 事件
     */
    @Subscribe
    public void onSubmitStockInSingleSkuEvent(SubmitStockInSingleSkuEvent event) {
        // Only unlocked drafts in normal mode with a current row take the result. The event
        // carries the new absolute quantity, so the delta against the row's current one goes to
        // adjustStockNum: a row at 3 and an event at 5 give +2.
        if (!isDraftLocked() && onModeKey == StockInOnMode.NORMAL.key && currentDetail != null) {
            int updateNum = NumberUtil.toInt(event.getDetail().getStockNum())
                    - NumberUtil.toInt(currentDetail.getStockNum());
            adjustStockNum(currentDetail, updateNum);
        }
    }

    /**
     * 已编辑多库位理货明细
     * @param event 事件
     */
    @Subscribe
    public void onEditMultiStockInLocatorEvent(EditMultiStockInLocatorEvent event) {
        // 1. 批次窗口存在时不处理
        if (AppManager.getInstance().findActivity(MergeStockInProduceBatchListActivity.class) != null
                || currentDetail == null) {
            // Batch-enabled rows report through onSubmitProduceBatchListEvent instead, so this
            // handler stays out while the batch screen is open or no row is current.
            return;
        }
        // 2. 获取明细中的数量
        List<StockInDetail> data = event.getDetails();
        Map<String, List<StockInDetail>> locatorDetails = event.getDetailsByKey();
        // The row's new total is the sum of the returned locator rows.
        int stockNum = 0;
        if (null != data && data.size() > 0) {
            for (StockInDetail detail : data) {
                stockNum += NumberUtil.toInt(detail.getStockNum());
            }
        }
        if (onModeDetailMap == null) {
            onModeDetailMap = new HashMap<>();
        }
        Map<String, List<StockInDetail>> temp = onModeDetailMap.get(detailKey(currentDetail));
        if (temp == null) {
            temp = new HashMap<>();
        }
        // The whole returned list is stored under the literal key "0000", which goToOnModeGuide
        // reads back when the guide is reopened for this row.
        temp.put("0000", data);
        onModeDetailMap.put(detailKey(currentDetail), temp);

        if (skuDetailMap == null) {
            skuDetailMap = new HashMap<>();
        }
        // skuDetailMap is indexed by SKU id, then inventory property, then detailKey;
        // goToOnModeGuide and openMergeProduceBatch read the opposite property's entry to pass
        // those rows along.
        Map<String, Map<String, List<StockInDetail>>> map = skuDetailMap.get(currentDetail.getSkuId());
        if (map == null) {
            map = new HashMap<>();
        }
        Map<String, List<StockInDetail>> byProp = map.get(String.valueOf(currentDetail.getInventoryProperty()));
        if (byProp == null) {
            byProp = new HashMap<>();
        }
        List<StockInDetail> selectedDetails = new ArrayList<>();
        if (data != null && data.size() > 0) {
            selectedDetails.addAll(data);
        }
        byProp.put(detailKey(currentDetail), selectedDetails);

        map.put(String.valueOf(currentDetail.getInventoryProperty()), byProp);
        skuDetailMap.put(currentDetail.getSkuId(), map);

        // 3. 序列号
        Map<String, Map<String, List<SerialNumber>>> serialNumberBundle = event.getSerialNumbers();
        if (serialNumbersByKey == null) {
            serialNumbersByKey = new HashMap<>();
        }
        // Serials are stored per detailKey, grouped first by locator id; goToOnModeGuide matches
        // that outer key to each guide row's locator id.
        serialNumbersByKey.put(detailKey(currentDetail), serialNumberBundle);
        // The row's own snList becomes every serial from every group, flattened in map order.
        List<SerialNumber> snList = new ArrayList<>();
        if (serialNumberBundle != null && serialNumberBundle.size() > 0) {
            for (Map<String, List<SerialNumber>> temps : serialNumberBundle.values()) {
                if (temps != null && temps.size() > 0) {
                    for (List<SerialNumber> sns : temps.values()) {
                        snList.addAll(sns);
                    }
                }
            }
        }
        currentDetail.setSnList(snList);

        String detailKey = detailKey(currentDetail);
        // A total of zero drops the row and every map entry for it; otherwise the event's locator
        // grouping replaces the old one and only the difference is added.
        if (stockNum == 0) {
            // 4. 移除
            removeDetail(currentDetail);
        } else {
            // 5. 保存明细并刷新列表
            if (normalLocatorDetailMap == null) {
                normalLocatorDetailMap = new LinkedHashMap<>();
            }
            normalLocatorDetailMap.put(detailKey, locatorDetails);
            // Turns the total into a delta: a row at 4 whose locator rows now sum to 7 gets +3.
            stockNum = stockNum - NumberUtil.toInt(currentDetail.getStockNum());
            addDetailWithNum(currentDetail, stockNum);
        }
    }

    /**
     * 已编辑序列号
     * @param event 事件
     */
    @Subscribe
    public void onSubmitSerialNumberListEvent(SubmitSerialNumberListEvent event) {
        // 1. 导航或批次窗口存在时不处理
        if (AppManager.getInstance().findActivity(OnModeStockInGuideOnActivity.class) != null
                || AppManager.getInstance().findActivity(NormalModeStockInGuideOnActivity.class) != null
                || AppManager.getInstance().findActivity(MergeStockInProduceBatchListActivity.class) != null) {
            // Serial lists posted for a guide or batch screen belong to that screen, not to this
            // one.
            return;
        }
        // 2. 仅普通模式
        if (onModeKey != StockInOnMode.NORMAL.key) {
            return;
        }
        // 3. 已同步/已提交
        if (isDraftLocked()) {
            showEditLockedToast();
            return;
        }
        // 4. 判断当前明细是否需要序列号
        if (!hasSerialNumber(currentDetail)) {
            return;
        }
        // 5. 获取序列号和数量
        List<SerialNumber> snList = event.getSerialNumbers();
        // The event count is absolute, so subtracting the row's current quantity gives the delta:
        // count 6 on a row at 4 adds 2. The serial list replaces the row's list before the add.
        int stockNum = event.getCount() - NumberUtil.toInt(currentDetail.getStockNum());
        currentDetail.setSnList(snList);
        addDetailWithNum(currentDetail, stockNum);
    }

    /**
     * 已编辑批次
     * @param event 事件
     */
    @Subscribe
    public void onSubmitProduceBatchListEvent(StockInProduceBatchDetail event) {
        // 1. 已同步/已提交
        if (isDraftLocked()) {
            showEditLockedToast();
            return;
        }
        // 2. 当前商品是否需要批次
        if (!hasProduceBatch(currentDetail)) {
            return;
        }
        // An automatic batch allocation turns remind-only off, so the next submit is sent with the
        // forbid rule in force again when that rule is enabled.
        if (event.isAutoAllocate()) {
            produceBatchRemindOnly = false;
        }

        // 3. 获取已选择的批次
        List<StockInProduceBatch> batchList = event.getBatches();
        // The row's quantity becomes the sum of the chosen batch quantities.
        int stockNum = 0;
        if (null != batchList && batchList.size() > 0) {
            for (StockInProduceBatch temp : batchList) {
                stockNum += NumberUtil.toInt(temp.getNum());
            }
        }
        currentDetail.setProduceBatchList(batchList);
        int updateNum = stockNum - NumberUtil.toInt(currentDetail.getStockNum());

        // Normal mode only needs the delta; on-and-stock-in mode also spreads each batch over the
        // tallied locator rows before adding it.
        if (onModeKey == StockInOnMode.NORMAL.key) {
            addDetailWithNum(currentDetail, updateNum);
        } else if (onModeKey == StockInOnMode.ON_AND_STOCK_IN.key) {
            Map<String, List<StockInDetail>> locatorDetails = new LinkedHashMap<>();
            Map<String, List<StockInDetail>> add = event.getDetailMap();
            if (null != batchList && batchList.size() > 0) {
                // Each batch's tallied rows are found in the event map by batchKey. Every row with
                // a positive tallied quantity gets a copy of the current row holding the smaller
                // of the batch quantity and that tallied quantity, and the loop stops once the
                // running sum equals the batch quantity. Example: a batch of 5 over rows of 3 and
                // 2 gives 3, then 2, sum 5, stop.
                for (StockInProduceBatch batch : batchList) {
                    int batchNum = NumberUtil.toInt(batch.getNum());
                    List<StockInDetail> source = add != null ? add.get(batchKey(batch)) : null;
                    if (source != null && source.size() > 0) {
                        int sum = 0;
                        for (StockInDetail in : source) {
                            StockInDetail temp = BeanCopyUtils.deepCopy(currentDetail);
                            temp.setLocatorCode(in.getLocatorCode());
                            temp.setLocatorId(in.getLocatorId());
                            // 理货数量
                            int balance = NumberUtil.toInt(in.getStockNum());
                            if (balance > 0) {
                                // 3.1 更新数量
                                if (batchNum > balance) {
                                    sum += balance;
                                    temp.setStockNum(String.valueOf(balance));
                                } else {
                                    sum += batchNum;
                                    temp.setStockNum(String.valueOf(batchNum));
                                }
                                // 3.2 更新批次中的数量
                                List<StockInProduceBatch> produceBatchList =
                                        in.getProduceBatchList();
                                List<StockInProduceBatch> targetList = new ArrayList<>();
                                // A batch entry is copied onto the new row only when the tallied
                                // row carries exactly one batch, with the new row's quantity as
                                // its number; otherwise the row gets an empty batch list.
                                if (produceBatchList != null && produceBatchList.size() == 1) {
                                    ProduceBatch sourceBatch = produceBatchList.get(0);
                                    StockInProduceBatch target = new StockInProduceBatch();
                                    target.setBatchId(sourceBatch.getBatchId());
                                    target.setBatchNo(sourceBatch.getBatchNo());
                                    target.setProduceDate(sourceBatch.getProduceDate());
                                    target.setExpireDate(sourceBatch.getExpireDate());
                                    target.setExtPropList(sourceBatch.getExtPropList());
                                    target.setNum(temp.getStockNum());
                                    targetList.add(target);
                                }
                                temp.setProduceBatchList(targetList);
                                // 3.3 按库位放入map
                                List<StockInDetail> ref = locatorDetails.get(in.getLocatorId());
                                if (ref == null) {
                                    ref = new ArrayList<>();
                                }
                                ref.add(temp);
                                locatorDetails.put(in.getLocatorId(), ref);

                                if (sum == batchNum) {
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // 4. 保存理货明细
            if (onModeDetailMap == null) {
                onModeDetailMap = new HashMap<>();
            }
            // The event's own batch-keyed map is what gets stored here, and openMergeProduceBatch
            // hands it back to the batch screen.
            onModeDetailMap.put(detailKey(currentDetail), add);

            if (skuDetailMap == null) {
                skuDetailMap = new HashMap<>();
            }
            Map<String, Map<String, List<StockInDetail>>> map = skuDetailMap.get(currentDetail.getSkuId());
            if (map == null) {
                map = new HashMap<>();
            }
            Map<String, List<StockInDetail>> byProp = map.get(String.valueOf(currentDetail.getInventoryProperty()));
            if (byProp == null) {
                byProp = new HashMap<>();
            }
            // Every row in the event map is flattened into this row's skuDetailMap entry.
            List<StockInDetail> selectedDetails = new ArrayList<>();
            if (add != null && add.size() > 0) {
                Map<String, List<StockInDetail>> deep = BeanCopyUtils.deepCopy(add);
                for (List<StockInDetail> item : deep.values()) {
                    if (item != null && item.size() != 0) {
                        selectedDetails.addAll(item);
                    }
                }
            }
            byProp.put(detailKey(currentDetail), selectedDetails);

            map.put(String.valueOf(currentDetail.getInventoryProperty()), byProp);
            skuDetailMap.put(currentDetail.getSkuId(), map);
            // As in the locator handler, a zero total removes the row, and a positive total saves
            // the locator grouping and adds the delta.
            if (stockNum == 0) {
                // 5. 移除
                removeDetail(currentDetail);
            } else {
                // 6. 保存明细并刷新列表
                if (normalLocatorDetailMap == null) {
                    normalLocatorDetailMap = new LinkedHashMap<>();
                }
                normalLocatorDetailMap.put(detailKey(currentDetail), locatorDetails);
                addDetailWithNum(currentDetail, updateNum);
            }
        }
    }

    /**
     * 已编辑明细的生产批次
     * @param event 事件
     */
    @Subscribe
    public void onEditStockInDetailProduceBatchEvent(EditStockInDetailProduceBatchEvent event) {
        // Any row posted here opens the batch screen when batches apply to it; keywords is cleared
        // first so the screen gets no scan text.
        StockInDetail detail = event.getDetail();
        keywords = null;
        if (hasProduceBatch(detail)) {
            openMergeProduceBatch(detail);
        }
    }

    /**
     * 编辑备注
     * @param event 事件
     */
    @Subscribe
    public void onSubmitRemarkEvent(SubmitRemarkEvent event) {
        // The event's title field carries the remark text, which buildApply sends on the next
        // submit or guide.
        remark = event.getTitle();
    }

    /**
     * 查看商品图片
     * @param event 事件
     */
    @Subscribe
    public void onViewStockInSkuPicEvent(ViewStockInSkuPicEvent event) {
        // 1. 已跳导航界面或批次界面不触发此事件
        if (AppManager.getInstance().findActivity(NormalModeStockInGuideOnActivity.class) != null
                || AppManager.getInstance().findActivity(OnModeStockInGuideOnActivity.class) != null
                || AppManager.getInstance().findActivity(MergeStockInProduceBatchListActivity.class) != null) {
            return;
        }
        // 2. 获取选择的商品信息
        Sku sku = event.getDetail();
        // The posted item becomes both the picture subject and currentDetail, so a later edit acts
        // on it.
        if (sku == null) {
            return;
        }
        keywords = null;
        currentDetail = event.getDetail();
        String locatorCode = null;
        // 普通模式下带上当前库位
        if (onModeKey == StockInOnMode.NORMAL.key) {
            // In normal mode the picture screen gets the header locator matching the item's
            // property: the defective locator for DEFECTIVE items, the normal one otherwise; in
            // on-and-stock-in mode none is sent.
            if (sku.getInventoryProperty() == LocInvProperty.DEFECTIVE.key) {
                if (defectiveLocator != null) {
                    locatorCode = defectiveLocator.getLocatorCode();
                }
            } else {
                if (locator != null) {
                    locatorCode = locator.getLocatorCode();
                }
            }
        }
        PictureViewExtData pictureViewExtData = new PictureViewExtData();
        pictureViewExtData.setLocatorCode(locatorCode);
        // 3. 图片页
        PictureViewWithFastJumpActivity.startWithData(this, sku, pictureViewExtData, null,
                Collections.singletonList(ModuleType.LOC_BOX.name()));
    }

    /**
     * 编辑明细入库数量
     * @param event 事件
     */
    @Subscribe
    public void onEditStockInSkuNumEvent(EditStockInSkuNumEvent event) {
        // 1. 已跳导航界面不处理
        if (AppManager.getInstance().findActivity(OnModeStockInGuideOnActivity.class) != null
                || AppManager.getInstance().findActivity(NormalModeStockInGuideOnActivity.class) != null) {
            return;
        }
        // 2. 已同步/已提交
        if (isDraftLocked()) {
            showEditLockedToast();
            return;
        }
        // 3. 获取选择的商品明细
        StockInDetail detail = event.getDetail();
        // currentDetail is set before routing so the dialog or guide result lands on this row.
        currentDetail = detail;
        keywords = null;
        // On-and-stock-in mode opens the guide; normal mode lets onSkuNumEdit choose the batch
        // screen, serial input or quantity dialog.
        if (onModeKey == StockInOnMode.ON_AND_STOCK_IN.key) {
            processOnModeDetail(detail);
        } else if (onModeKey == StockInOnMode.NORMAL.key) {
            onSkuNumEdit(detail);
        }
    }

    /**
     * 入库完成
     * @param event 事件
     */
    @Subscribe
    public void onFinishStockInEvent(FinishStockInEvent event) {
        // 1. 清空草稿
        resetDraft();
        // 2. 重新获取草稿
        loadDraft();
    }

    /**
     * 放弃入库草稿成功
     * @param event 事件
     */
    @Subscribe
    public void onGiveUpStockInDraftSucceedEvent(GiveUpStockInDraftSucceedEvent event) {
        // Giving up the draft unlocks editing: both the submitting flag and the draft id are
        // cleared before updateEditState reads isDraftLocked.
        draftSubmitting = false;
        draftId = null;
        updateEditState();
    }

    /**
     * 保存上架明细
     * @param event 事件
     */
    @Subscribe
    public void onSaveStockInOnDataEvent(SaveStockInOnDataEvent event) {
        // Each post replaces savedDetailMap completely; rows are grouped by detailKey so
        // goToNormalGuide can restore the put-away rows of each stock-in row.
        List<StockInDetail> details = event.getDetails();
        savedDetailMap = new LinkedHashMap<>();
        if (null != details && details.size() > 0) {
            for (StockInDetail detail : details) {
                String detailKey = detailKey(detail);
                List<StockInDetail> data = savedDetailMap.get(detailKey);
                if (data == null) {
                    data = new ArrayList<>();
                }
                data.add(detail);
                savedDetailMap.put(detailKey, data);
            }
        }
    }

    /**
     * 删除明细
     * @param event 事件
     */
    @Subscribe
    public void onDeleteStockInDetailEvent(DeleteStockInDetailEvent event) {
        // 1. 已跳导航界面，不处理
        if (AppManager.getInstance().findActivity(OnModeStockInGuideOnActivity.class) != null
                || AppManager.getInstance().findActivity(NormalModeStockInGuideOnActivity.class) != null) {
            return;
        }
        // 2. 已同步/已提交
        if (isDraftLocked()) {
            showEditLockedToast();
            return;
        }
        // removeDetail also clears the row from every keyed map and refreshes the list.
        removeDetail(event.getDetail());
    }

    /**
     * 单品入库
     * @param event 事件
     */
    @Subscribe
    public void onStockInSingleSkuEvent(StockInSingleSkuEvent event) {
        // 1. 已同步/已提交
        if (isDraftLocked()) {
            // Locked drafts ignore the event without a toast.
            return;
        }
        // 2. 边上架边入库模式不处理
        if (onModeKey == StockInOnMode.ON_AND_STOCK_IN.key) {
            return;
        }
        // 3. 获取明细
        StockInDetail detail = event.getDetail();
        // Box rows, serial or batch rows and owners without fixed barcodes are left to the usual
        // editors; only a plain SKU row under a fixed-barcode policy reaches the single-SKU
        // screen.
        if (detail == null) {
            return;
        }
        // 4. 非箱码
        if (LocInvType.BOX.key == detail.getType()) {
            return;
        }
        // 5. 非序列号，非批次
        if (hasSerialNumber(detail) || hasProduceBatch(detail)) {
            return;
        }
        // 6. 需要启用固定条码
        if (ownerPolicy == null || !ownerPolicy.getEnableFixedBarCode()
                || ownerPolicy.getFixedBarCodeType() == BarCodeFixedType.DISABLE_FIXED.key) {
            return;
        }
        currentDetail = detail;
        String locatorCode = null;
        // 7. 普通模式下带上当前库位
        if (onModeKey == StockInOnMode.NORMAL.key) {
            if (detail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key) {
                if (defectiveLocator != null) {
                    locatorCode = defectiveLocator.getLocatorCode();
                }
            } else {
                if (locator != null) {
                    locatorCode = locator.getLocatorCode();
                }
            }
        }
        // The launch passes the owner policy and the header locator chosen above by the row's
        // inventory property.
        StockInSingleSkuActivity.launch(this, getString(R.string.text_stock_in),
                true, false, 0.0, ownerPolicy, locatorCode, currentDetail);
    }

    /**
     * 入库提交失败
     * @param event 事件
     */
    @Subscribe
    public void onSubmitStockInFailedEvent(SubmitStockInFailedEvent event) {
        // Collects the failed serials and batches from every exception, then marks the matching
        // rows so the list shows what blocked the submit.
        List<ExceptionStockIn> exceptions = event.getExceptions();
        if (null == exceptions || exceptions.size() == 0) {
            return;
        }
        // 1. 数据初始化
        List<IllegalSerialNumber> snList = new ArrayList<>();
        List<IllegalProduceBatch> batchList = new ArrayList<>();
        // The first non-empty draft id among the exceptions becomes draftId and so feeds
        // isDraftLocked; when none carries one, draftId ends up null.
        String newDraftId = null;
        // 2. 遍历
        for (ExceptionStockIn exception : exceptions) {
            // 2.1 获取非法序列号
            List<IllegalSerialNumber> sn = exception.getIllegalList();
            if (null != sn && sn.size() > 0) {
                snList.addAll(sn);
            }
            // 2.2 获取非法批次
            List<IllegalProduceBatch> batch = exception.getRejectProduceBatchList();
            if (null != batch && batch.size() > 0) {
                batchList.addAll(batch);
            }
            // 2.3 获取草稿 id
            if (StringUtils.isEmpty(newDraftId)) {
                newDraftId = exception.getDraftId();
            }
            // 2.4 仅提醒
            if (exception.getType() == ExceptionStockInType.PRODUCE_BATCH_EXCEPTION.key
                    && produceBatchForbidVerifyMode
                    == ProduceBatchForbiddenVerifyMode.ONLY_REMIND.key) {
                // Under the remind-only verify mode a batch exception does not block: the flag
                // makes the next submit send its allow argument as true.
                produceBatchRemindOnly = true;
            }
        }
        // 3. 刷新草稿 id
        draftId = newDraftId;
        // 4. 标记非法序列号
        markIllegalSerialNumbers(snList);
        // 5. 标记非法批次号
        markIllegalProduceBatches(batchList);

        // Rows are checked for goods info again once the failure marks are set.
        checkGoodsInfoOfDetails();
    }

    /**
     * Looks up every row with a positive quantity by SKU code, one request each; answers arrive
     * asynchronously and mark rows in onGoodsInfoResult, while rows whose lookup fails stay
     * unmarked.
     */
    private void checkGoodsInfoOfDetails() {
        if (goodsCheckTypes == null || goodsCheckTypes.size() == 0) {
            return;
        }
        if (details == null || details.size() == 0) {
            return;
        }
        for (StockInDetail detail : details) {
            int stockInNum = Integer.parseInt(detail.getStockNum());
            if (stockInNum > 0) {
                checkGoodsInfoOfDetail(detail);
            }
        }
    }

    private void checkGoodsInfoOfDetail(StockInDetail detail) {
        // Only a lookup returning exactly one SKU counts; none, several or an error is passed on
        // as null.
        skuService.loadSkuListByKeyCode(detail.getSkuCode(), null,
                new ResponseCallback<GetSkuListResponse>(this) {
                    @Override
                    public void onError(int failCode, String message) {
                        onGoodsInfoResult(null, detail);
                    }

                    @Override
                    public void onSuccess(GetSkuListResponse response) {
                        List<Sku> skuList = response.getSkuList();
                        if (skuList != null && skuList.size() == 1) {
                            onGoodsInfoResult(skuList.get(0), detail);
                        } else {
                            onGoodsInfoResult(null, detail);
                        }
                    }
                });
    }

    /**
     * A null SKU leaves the row as it was. Otherwise the row is marked checked, and illegal when
     * any configured check fails; only its list position is redrawn while it is still in details.
     */
    private void onGoodsInfoResult(Sku sku, StockInDetail detail) {
        if (sku == null) {
            return;
        }
        List<Integer> invalidCheckTypes = collectGoodsCheckTypes(sku);
        detail.setIsGoodsInfoChecked(true);
        detail.setIsGoodsInfoIllegal(invalidCheckTypes.size() > 0);
        int index = -1;
        if (details != null && details.size() > 0) {
            index = details.indexOf(detail);
        }
        if (index > -1) {
            detailAdapter.notifyItemChanged(index);
        } else {
            detailAdapter.notifyDataSetChanged();
        }
    }

    /********************************** Business ***********************************************************************/

    public static void launch(Context context) {
        // CLEAR_TOP with SINGLE_TOP brings an existing instance of this screen forward and closes
        // screens above it instead of stacking a second copy.
        Intent starter = new Intent(context, ExamineStockInActivity.class);
        starter.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(starter);
    }

    /**
     * Key shared by savedDetailMap, normalLocatorDetailMap, onModeDetailMap, serialNumbersByKey
     * and skuDetailMap: the detail id, then the box rule id for box rows or the SKU id otherwise,
     * then the inventory property with anything other than DEFECTIVE folded to NORMAL, joined with
     * "_" by StringUtils.joinNonEmpty. Because the detail id is part of it, two rows of one SKU
     * keep separate entries; a null row gives null.
     */
    private String detailKey(StockInDetail detail) {
        if (detail == null) {
            return null;
        }
        return StringUtils.joinNonEmpty("_", detail.getDetailId(),
                detail.getType() == LocInvType.BOX.key ? detail.getBoxRuleId()
                        : detail.getSkuId(),
                String.valueOf(detail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key
                        ? detail.getInventoryProperty() : LocInvProperty.NORMAL.key));
    }

    /**
     * SKU rows add their quantity and box rows add quantity times units per box; rows of any other
     * type add nothing. Example: 2 boxes of 12 plus a SKU row of 5 gives 29.
     */
    private void recalcTotal() {
        totalNum = 0;
        if (null != details && details.size() > 0) {
            int per;
            for (StockInDetail detail : details) {
                // 1 商品
                if (detail.getType() == LocInvType.SKU.key) {
                    per = NumberUtil.toInt(detail.getStockNum());
                    totalNum += per;
                } else if (detail.getType() == LocInvType.BOX.key) {
                    // 2 箱
                    per = NumberUtil.toInt(detail.getStockNum())
                            * NumberUtil.toInt(detail.getSkuNum());
                    totalNum += per;
                }
            }
        }
        refreshTotalNum();
    }

    /**
     * Runs after the draft request ends, and after the owner policy on the non-3PL start. No bills
     * or no rows means a new unique code. A bill with an apply id means the stock-in already
     * exists, so the exit dialog shows; otherwise only the first bill is restored.
     */
    private void loadDetailsIfReady() {
        // 1. 无草稿时生成唯一码
        if (applyList == null || applyList.size() == 0) {
            uniqueCode = String.valueOf(System.currentTimeMillis());
            return;
        }
        if (draftDetailList == null || draftDetailList.size() == 0) {
            uniqueCode = String.valueOf(System.currentTimeMillis());
            return;
        }
        // 2. 判断是否已生成入库单
        boolean needFill = true;
        for (StockInApply apply : applyList) {
            if (StringUtils.isNotEmpty(apply.getApplyId())) {
                needFill = false;
                break;
            }
        }
        if (needFill) {
            StockInApply apply = applyList.get(0);
            restoreDraft(apply, draftDetailList);
        } else {
            // 3. 已生成入库单，提示并退出
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            exitDialog.show();
        }
        // 4. 刷新编辑状态
        updateEditState();
    }

    /**
     * Restores header fields and rows from a draft bill. Setting draftSubmitting first locks the
     * screen, so restored rows stay read-only until the draft is given up or finished.
     * restoreOwner reloads the owner policy without loading the draft again.
     */
    private void restoreDraft(StockInApply apply, List<StockInDetail> details) {
        draftSubmitting = true;
        draftId = apply.getDraftId();
        remark = apply.getRemark();
        stockInApply = apply;
        restoreOwner(apply);
        restoreLocator(apply);
        applySupplier(apply);
        restoreReceiveTime(apply);

        // A new list, so adding or removing rows does not change draftDetailList's list; the row
        // objects themselves are shared.
        this.details = new ArrayList<>(details);
        // Maps are rebuilt before the list refresh so the total and submit colour see them.
        rebuildDetailMaps();
        refreshDetailList(null);
    }

    /**
     * Starts a new empty document after a successful submit or a finished stock-in: new unique
     * code, no draft id or remark, remind-only off, editing unlocked, then the rows are cleared.
     */
    private void resetDraft() {
        uniqueCode = String.valueOf(System.currentTimeMillis());
        draftId = null;
        draftSubmitting = false;
        remark = null;
        produceBatchRemindOnly = false;
        updateEditState();
        // 清除明细
        clearDetails();
    }

    /**
     * Drops every row and every map together; insertIndex goes back to -1, so no later quantity
     * change inserts a row until addToDetails sets a position again.
     */
    private void clearDetails() {
        details = null;
        savedDetailMap = null;
        normalLocatorDetailMap = null;
        detailsByRuleMap = null;
        onModeDetailMap = null;
        serialNumbersByKey = null;
        skuDetailMap = null;

        insertIndex = -1;
        refreshDetailList(null);
    }

    /**
     * Reuses the header object kept in step by the refresh methods and stamps the unique code,
     * draft id and remark on each call; the result always holds one bill.
     */
    private List<StockInApply> buildApply() {
        if (stockInApply == null) {
            stockInApply = new StockInApply();
        }
        stockInApply.setUniqueCode(uniqueCode);
        stockInApply.setDraftId(draftId);
        stockInApply.setRemark(remark);
        return Collections.singletonList(stockInApply);
    }

    /**
     * addDraft true takes positive-quantity rows from details for the normal guide; false takes
     * every row stored in normalLocatorDetailMap for submission. The collected rows are changed in
     * place: owner id from the header, locator fields in normal mode, and serial copies.
     */
    private List<StockInDetail> collectDetails(boolean addDraft) {
        List<StockInDetail> source = new ArrayList<>();
        if (addDraft) {
            if (details != null && details.size() > 0) {
                for (StockInDetail detail : details) {
                    if (NumberUtil.toInt(detail.getStockNum()) <= 0) {
                        continue;
                    }
                    source.add(detail);
                }
            }
        } else {
            if (normalLocatorDetailMap != null && normalLocatorDetailMap.size() > 0) {
                for (Map<String, List<StockInDetail>> temp : normalLocatorDetailMap.values()) {
                    if (temp == null || temp.size() == 0) {
                        continue;
                    }
                    for (List<StockInDetail> currents : temp.values()) {
                        if (currents == null || currents.size() == 0) {
                            continue;
                        }
                        source.addAll(currents);
                    }
                }
            }
        }
        List<StockInDetail> result = new ArrayList<>();
        if (source.size() <= 0) {
            return result;
        }
        for (StockInDetail detail : source) {
            detail.setOwnerId(stockInApply.getOwnerId());
            if (onModeKey == StockInOnMode.NORMAL.key) {
                // 未同步的草稿清空库位
                if (addDraft && !isDraftLocked()) {
                    detail.setLocatorId(null);
                    detail.setLocatorCode(null);
                } else if (!addDraft) {
                    if (detail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key) {
                        if (defectiveLocator != null) {
                            detail.setLocatorId(defectiveLocator.getLocatorId());
                            detail.setLocatorCode(defectiveLocator.getLocatorCode());
                        }
                    } else {
                        if (locator != null) {
                            detail.setLocatorId(locator.getLocatorId());
                            detail.setLocatorCode(locator.getLocatorCode());
                        }
                    }
                }
            }

            // 序列号同时保存到 remarkSnList 和 actualSnList
            if (hasSerialNumber(detail)) {
                // Serial objects go to remarkSnList and their plain strings to actualSnList; a row
                // without serials keeps both as they were.
                List<SerialNumber> serialNumbers = detail.getSnList();
                List<String> snStrings = new ArrayList<>();
                if (serialNumbers != null && serialNumbers.size() > 0) {
                    detail.setRemarkSnList(serialNumbers);
                    for (SerialNumber vs : serialNumbers) {
                        snStrings.add(vs.getSn());
                    }
                    detail.setActualSnList(snStrings);
                }
            }

            result.add(detail);
        }
        return result;
    }

    /** 普通模式导航 */
    private void goToNormalGuide() {
        // Builds one guide row per put-away slot and opens the normal put-away guide, each row
        // under its own key "1", "2" and so on. Rows saved from an earlier guide run are reused
        // after their totals are matched to the current quantity.
        List<StockInApply> applies = buildApply();
        List<StockInDetail> details = collectDetails(true);
        List<StockInDetail> temps = new ArrayList<>();
        Map<String, List<StockInDetail>> map = new HashMap<>();
        if (details.size() > 0) {
            for (StockInDetail detail : details) {
                // 1. 入库数量
                int totalNum = NumberUtil.toInt(detail.getStockNum());
                if (totalNum <= 0) {
                    continue;
                }
                // 2. 获取已保存的上架明细
                List<StockInDetail> target = savedDetailMap != null
                        ? savedDetailMap.get(detailKey(detail)) : null;
                // Saved rows are topped up or trimmed to the current quantity. When short, the
                // last row takes the gap: quantity 10 over saved totals 4 and 3 turns the last
                // into 6.
                if (target != null && target.size() > 0) {
                    List<StockInDetail> temp = new ArrayList<>();
                    int current = 0;
                    for (StockInDetail stockInDetail : target) {
                        current += NumberUtil.toInt(stockInDetail.getTotalNum());
                    }
                    if (current < totalNum) {
                        // 2.1 数量不足时由最后一条补齐
                        StockInDetail addDetail = target.get(target.size() - 1);
                        addDetail.setTotalNum(String.valueOf(
                                NumberUtil.toInt(addDetail.getTotalNum()) + (totalNum - current)));
                        temp = new ArrayList<>(target);
                    } else if (current > totalNum) {
                        // When over, walking from the end, rows no bigger than the remaining
                        // excess are dropped and the first larger row shrinks by what is left.
                        // Example: quantity 3 over saved 4 and 3 drops the 3 (excess 4 becomes 1)
                        // and cuts the 4 to 3.
                        int gap = current - totalNum;
                        // 2.2 由后到前遍历，逐步减去超出的数量
                        for (int i = target.size() - 1; i >= 0; --i) {
                            StockInDetail stockInDetail = target.get(i);
                            int rowTotal = NumberUtil.toInt(stockInDetail.getTotalNum());
                            if (rowTotal <= gap) {
                                gap -= rowTotal;
                            } else {
                                if (gap > 0) {
                                    // A row whose put-away quantity matched its total keeps the
                                    // two matched after the cut.
                                    boolean isDefault = stockInDetail.getTotalNum()
                                            .equals(stockInDetail.getStockNum());
                                    stockInDetail.setTotalNum(String.valueOf(rowTotal - gap));
                                    if (isDefault) {
                                        stockInDetail.setStockNum(stockInDetail.getTotalNum());
                                    }
                                    gap = 0;
                                }
                                temp.add(0, stockInDetail);
                            }
                        }
                    } else {
                        temp = new ArrayList<>(target);
                    }

                    // 2.3 按上架明细复制入库明细
                    List<StockInDetail> defaults = new ArrayList<>();
                    for (StockInDetail stockInDetail : temp) {
                        StockInDetail setup = BeanCopyUtils.deepCopy(detail);
                        setup.setLocatorId(stockInDetail.getLocatorId());
                        setup.setLocatorCode(stockInDetail.getLocatorCode());
                        setup.setTotalNum(stockInDetail.getTotalNum());
                        setup.setStockNum(stockInDetail.getStockNum());
                        setup.setLocatorRoutePriority(
                                stockInDetail.getLocatorRoutePriority());
                        // Rows whose put-away quantity differs from their total start the guide at
                        // zero.
                        if (!setup.getTotalNum().equals(setup.getStockNum())) {
                            setup.setStockNum(String.valueOf(0));
                        }
                        defaults.add(setup);
                    }
                    temps.addAll(defaults);
                    continue;
                }
                // 3. 复制明细，初始化
                StockInDetail sub = BeanCopyUtils.deepCopy(detail);
                sub.setTotalNum(String.valueOf(totalNum));
                sub.setStockNum(String.valueOf(0));
                sub.setLocatorId(null);
                sub.setLocatorCode(null);
                temps.add(sub);
            }
            if (temps.size() > 0) {
                // Keys start at "1" because index is incremented before it is used.
                int index = 0;
                while (index < temps.size()) {
                    List<StockInDetail> single = new ArrayList<>();
                    single.add(temps.get(index));
                    index++;
                    map.put(String.valueOf(index), single);
                }
            }
        }
        // With nothing to put away the count toast is shown and the guide does not open.
        if (temps.size() <= 0) {
            FeedbackUtils.showToastRes(this, R.string.toast_stock_in_detail_count_invalid,
                    Toast.LENGTH_SHORT);
            return;
        }
        NormalModeStockInGuideOnActivity.startWithoutVideo(this, StockInType.EXAMINE.key,
                StockInApplyType.PURCHASE.key, draftSubmitting, draftId, false, applies, temps,
                map);
    }

    /** 边上架边入库模式导航 */
    private void goToOnModeGuide(StockInDetail detail) {
        // Opens the on-and-stock-in guide for one row with its tallied rows, per-locator
        // groupings, serials and the other property's rows; batch-enabled rows go to the batch
        // screen instead.
        if (detail == null) {
            return;
        }
        currentDetail = detail;
        // 1. 商品开启批次时，进入批次界面
        if (hasProduceBatch(detail)) {
            openMergeProduceBatch(detail);
            return;
        }
        // 2. 获取已保存的理货明细
        Map<String, List<StockInDetail>> source = onModeDetailMap != null
                ? onModeDetailMap.get(detailKey(detail)) : null;
        // Tallied rows come back from the "0000" entry written by onEditMultiStockInLocatorEvent.
        List<StockInDetail> commons = source != null && source.size() > 0
                ? source.get("0000") : null;
        if (commons == null) {
            commons = new ArrayList<>();
        }
        List<StockInDetail> sub = new ArrayList<>();
        if (commons.size() == 0) {
            // 2.1 无理货明细时，默认一行
            StockInDetail add = BeanCopyUtils.deepCopy(detail);
            int stockNum = 0;
            // A first visit starts with one row: plain SKUs take the unit size of the scanned
            // code, or 1 when that gives 0, while serial rows start at 0.
            if (!hasSerialNumber(detail) && !hasProduceBatch(detail)) {
                stockNum = NumberUtil.toInt(BarCodeIndex.getSkuUnitSize(keywords, detail));
                if (stockNum == 0) {
                    stockNum = 1;
                }
            }
            add.setStockNum(String.valueOf(stockNum));
            add.setTotalNum(add.getStockNum());
            sub.add(add);
        } else {
            for (StockInDetail savedRow : commons) {
                StockInDetail deep = BeanCopyUtils.deepCopy(savedRow);
                // Saved rows are copied with their total set to their put-away quantity, so the
                // guide opens with what was already tallied.
                deep.setTotalNum(savedRow.getStockNum());
                sub.add(deep);
            }
        }

        // 3. 按库位整理明细
        Map<String, List<StockInDetail>> cacheTemp = new LinkedHashMap<>();
        Map<String, List<StockInDetail>> sourceTemp = normalLocatorDetailMap != null
                ? normalLocatorDetailMap.get(detailKey(detail)) : null;
        for (int k = 0; k < sub.size(); k++) {
            List<StockInDetail> sharedLocatorDetailList = new ArrayList<>();
            StockInDetail item = sub.get(k);
            List<StockInDetail> temp = sourceTemp != null ? sourceTemp.get(item.getLocatorId()) : null;
            if (temp != null && temp.size() > 0) {
                for (StockInDetail locatorRow : temp) {
                    StockInDetail config = BeanCopyUtils.deepCopy(locatorRow);
                    config.setTotalNum(locatorRow.getStockNum());
                    sharedLocatorDetailList.add(config);
                }
            } else {
                StockInDetail sharedLocatorDetail = BeanCopyUtils.deepCopy(item);
                sharedLocatorDetail.setTotalNum(sharedLocatorDetail.getStockNum());
                sharedLocatorDetailList.add(sharedLocatorDetail);
            }
            cacheTemp.put(String.valueOf(k + 1), sharedLocatorDetailList);
        }

        if (sub.size() == 0) {
            return;
        }
        // 4. 另一种库存属性下的理货明细
        List<StockInDetail> filterDetails = new ArrayList<>();
        // Rows of the same SKU under the opposite property are passed to the guide as well.
        if (skuDetailMap != null) {
            Map<String, Map<String, List<StockInDetail>>> skuPropertyMap = skuDetailMap.get(detail.getSkuId());
            if (skuPropertyMap != null) {
                Map<String, List<StockInDetail>> otherPropertyMap = skuPropertyMap.get(
                        detail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key
                                ? String.valueOf(LocInvProperty.NORMAL.key)
                                : String.valueOf(LocInvProperty.DEFECTIVE.key));
                if (otherPropertyMap != null && otherPropertyMap.size() > 0) {
                    for (List<StockInDetail> temps : otherPropertyMap.values()) {
                        if (temps != null && temps.size() != 0) {
                            filterDetails.addAll(temps);
                        }
                    }
                }
            }
        }
        // 5. 按行号整理各库位的序列号
        Map<String, Map<String, List<SerialNumber>>> snMap = new HashMap<>();
        // Serial groups are matched to guide rows by locator id and keyed by the row's 1-based
        // position, the same numbering as cacheTemp.
        for (int j = 0; j < sub.size(); j++) {
            StockInDetail guideRow = sub.get(j);
            Map<String, Map<String, List<SerialNumber>>> tempSnMap = serialNumbersByKey != null
                    ? serialNumbersByKey.get(detailKey(detail)) : null;
            if (tempSnMap != null && tempSnMap.size() > 0) {
                for (String locatorId : tempSnMap.keySet()) {
                    if (StringUtils.isNotEmpty(locatorId) && locatorId.equals(guideRow.getLocatorId())) {
                        Map<String, List<SerialNumber>> tempInnerSnMap = tempSnMap.get(locatorId);
                        snMap.put(String.valueOf(j + 1), tempInnerSnMap);
                    }
                }
            }
        }
        // The guide receives isDraftLocked as its read-only flag, whether the row is a box, the
        // row's real balance number and the owner policy.
        OnModeStockInGuideOnActivity.launch(this, StockInType.EXAMINE.key, bizType,
                -1, isDraftLocked(), detail.getType() == LocInvType.BOX.key, true,
                NumberUtil.toInt(detail.getRealBalanceNum()), ownerPolicy, sub,
                cacheTemp, snMap, null, filterDetails);
    }

    /**
     * 删除明细
     * @param detail 明细
     */
    private void removeDetail(StockInDetail detail) {
        // Removes the row from details first and then from every map keyed by its detailKey.
        if (details != null) {
            details.remove(detail);
        }
        if (savedDetailMap != null) {
            savedDetailMap.remove(detailKey(detail));
        }
        if (normalLocatorDetailMap != null) {
            normalLocatorDetailMap.remove(detailKey(detail));
        }
        if (onModeDetailMap != null) {
            onModeDetailMap.remove(detailKey(detail));
        }
        if (serialNumbersByKey != null) {
            serialNumbersByKey.remove(detailKey(detail));
        }
        // 从按箱规/商品分组的明细中移除
        String key = LocInvType.BOX.key == detail.getType() ? detail.getBoxRuleId()
                : detail.getSkuId();
        // In the rule index the row leaves its property list, and an emptied list is removed so
        // lookups treat that property as absent.
        Map<String, List<StockInDetail>> ref =
                detailsByRuleMap != null ? detailsByRuleMap.get(key) : null;
        if (ref != null && ref.size() > 0) {
            String prop = String.valueOf(detail.getInventoryProperty());
            List<StockInDetail> stockInDetails = ref.get(prop);
            if (stockInDetails != null && stockInDetails.size() > 0) {
                stockInDetails.remove(detail);
                if (stockInDetails.size() == 0) {
                    ref.remove(prop);
                }
            }
        }
        // 从理货明细中移除
        Map<String, Map<String, List<StockInDetail>>> skuPropertyMap = skuDetailMap != null
                ? skuDetailMap.get(detail.getSkuId()) : null;
        // The whole property entry of the SKU is dropped from skuDetailMap, which also drops
        // tallied rows of any other row with that SKU and property.
        if (skuPropertyMap != null && skuPropertyMap.size() > 0) {
            skuPropertyMap.remove(String.valueOf(detail.getInventoryProperty()));
        }

        refreshDetailList(null);
    }

    /**
     * Adds a row to detailsByRuleMap under its box rule id or SKU id and its property string,
     * after stamping the current owner, folding the property to NORMAL unless DEFECTIVE, and
     * rebuilding snList from remarkSnList. It appends without looking for the row, so each row is
     * meant to be indexed once.
     */
    private void indexDetail(StockInDetail detail) {
        if (detail == null) {
            return;
        }
        if (detailsByRuleMap == null) {
            detailsByRuleMap = new HashMap<>();
        }
        detail.setOwnerId(owner != null ? owner.getOwnerId() : detail.getOwnerId());
        // 重置库存属性
        detail.setInventoryProperty(detail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key
                ? detail.getInventoryProperty() : LocInvProperty.NORMAL.key);

        // 用 remarkSnList 还原 snList
        List<SerialNumber> remarkSnList = detail.getRemarkSnList();
        // A restored draft carries its serials in remarkSnList; copying them back to snList lets
        // validation and marking see them.
        if (remarkSnList != null && remarkSnList.size() > 0) {
            List<SerialNumber> mainList = new ArrayList<>();
            Map<String, List<SerialNumber>> snMap = new HashMap<>();
            for (SerialNumber vs : remarkSnList) {
                String outerCode = vs.getOuterBoxCode();
                List<SerialNumber> snList = snMap.get(outerCode);
                if (snList == null) {
                    snList = new ArrayList<>();
                }
                snList.add(vs);
                snMap.put(outerCode, snList);
                mainList.add(vs);
            }
            detail.setSnList(mainList);
        }

        String key;
        if (LocInvType.BOX.key == detail.getType()) {
            key = detail.getBoxRuleId();
        } else {
            key = detail.getSkuId();
        }
        Map<String, List<StockInDetail>> map = detailsByRuleMap.get(key);
        if (map == null) {
            map = new HashMap<>();
        }
        String prop = String.valueOf(detail.getInventoryProperty());
        List<StockInDetail> details = map.get(prop);
        if (details == null) {
            details = new ArrayList<>();
        }
        details.add(detail);
        map.put(prop, details);
        detailsByRuleMap.put(key, map);
    }

    /**
     * A row is inserted only when addToDetails set insertIndex, the delta is positive and the row
     * is not already listed. Example: a new row at 0 with a delta of 1 is inserted, indexed and
     * raised to 1; a delta of 0 leaves it out of the list.
     */
    private void addDetailWithNum(StockInDetail detail, int stockNum) {
        // 1. 新增
        if (insertIndex > -1 && stockNum > 0) {
            if (details == null) {
                details = new ArrayList<>();
            }
            if (!details.contains(detail)) {
                details.add(insertIndex, detail);
                indexDetail(detail);
            }
        }
        // 2. 调整数量，刷新明细
        adjustStockNum(detail, stockNum);
    }

    /**
     * Rebuilds normalLocatorDetailMap from details, grouped by detailKey then locator id, resets
     * onModeDetailMap to empty and indexes each row. Rows without a detail id get one first, since
     * detailKey starts with it.
     */
    private void rebuildDetailMaps() {
        if (details == null || details.size() == 0) {
            return;
        }
        normalLocatorDetailMap = new LinkedHashMap<>();
        onModeDetailMap = new LinkedHashMap<>();
        Map<String, List<StockInDetail>> locatorMap;
        List<StockInDetail> details4Locator;

        for (StockInDetail detail : details) {
            if (StringUtils.isEmpty(detail.getDetailId())) {
                detail.setDetailId(IdGenerator.nextId());
            }
            // 1. 按库位分组
            locatorMap = normalLocatorDetailMap.get(detailKey(detail));
            if (locatorMap == null) {
                locatorMap = new LinkedHashMap<>();
            }
            // A row with no locator goes under a null key, which LinkedHashMap allows.
            details4Locator = locatorMap.get(detail.getLocatorId());
            if (details4Locator == null) {
                details4Locator = new ArrayList<>();
            }
            details4Locator.add(detail);
            locatorMap.put(detail.getLocatorId(), details4Locator);

            normalLocatorDetailMap.put(detailKey(detail), locatorMap);

            // 2. 按箱规/商品分组
            indexDetail(detail);
        }
    }

    /**
     * Applies a signed delta to the row, never going below zero: 3 plus -5 gives 0.
     */
    private void adjustStockNum(StockInDetail detail, int num) {
        if (detail == null) {
            return;
        }
        int stockNum = Math.max(NumberUtil.toInt(detail.getStockNum()) + num, 0);
        detail.setStockNum(String.valueOf(stockNum));

        // At zero the row stays in the list but loses serials, batches, error marks and locator,
        // along with its saved guide rows and locator grouping.
        if (stockNum == 0) {
            // 1.1 清空序列号、批次、异常标记
            detail.setSnList(null);
            detail.setRemarkSnList(null);
            detail.setProduceBatchList(null);
            detail.setIsIllegal(false);
            detail.setIsSnIllegal(false);
            detail.setIsProduceBatchSnIllegal(false);
            // 1.2 清空库位
            detail.setLocatorId(null);
            detail.setLocatorCode(null);
            if (savedDetailMap != null) {
                savedDetailMap.remove(detailKey(detail));
            }
            if (normalLocatorDetailMap != null) {
                normalLocatorDetailMap.remove(detailKey(detail));
            }
        } else {
            // On a positive quantity the row's serial and batch flags are recomputed from the
            // marks on its serials and batches.
            if (hasSerialNumber(detail)) {
                List<SerialNumber> snList = detail.getSnList();
                boolean isIllegal = false;
                if (null != snList && snList.size() > 0) {
                    for (SerialNumber sn : snList) {
                        if (isIllegal || sn.getIsSnIllegal()) {
                            isIllegal = true;
                            break;
                        }
                    }
                }
                detail.setIsSnIllegal(isIllegal);
            }
            if (hasProduceBatch(detail)) {
                List<StockInProduceBatch> batchList = detail.getProduceBatchList();
                boolean isIllegal = false;
                if (null != batchList && batchList.size() > 0) {
                    for (StockInProduceBatch batch : batchList) {
                        if (isIllegal || batch.getIllegal()) {
                            isIllegal = true;
                            break;
                        }
                    }
                }
                detail.setIsProduceBatchSnIllegal(isIllegal);
            }
        }
        // 2. 普通模式下更新待提交明细
        if (onModeKey == StockInOnMode.NORMAL.key && stockNum > 0) {
            // Normal mode also tracks the rows to submit under the "0000" entry of
            // normalLocatorDetailMap. A matching entry has the same type and the same box rule id,
            // or SKU id compared case-insensitively, and takes the same delta: an entry at 4 with
            // -1 becomes 3. Without a match a copy is added only for a positive delta, holding the
            // delta as its quantity.
            String detailKey = detailKey(detail);
            if (normalLocatorDetailMap == null) {
                normalLocatorDetailMap = new LinkedHashMap<>();
            }
            Map<String, List<StockInDetail>> locationList =
                    normalLocatorDetailMap.get(detailKey);
            if (locationList == null) {
                locationList = new LinkedHashMap<>();
            }
            // 2.1 未指定库位
            List<StockInDetail> current = locationList.get("0000");
            if (current == null) {
                current = new ArrayList<>();
            }
            StockInDetail add = BeanCopyUtils.deepCopy(detail);
            StockInDetail in = null;
            if (current.size() != 0) {
                for (StockInDetail existingRow : current) {
                    // 同一商品或箱规
                    if (existingRow.getType() == add.getType()
                            && (add.getType() == LocInvType.BOX.key
                            ? add.getBoxRuleId().equals(existingRow.getBoxRuleId())
                            : add.getSkuId().equalsIgnoreCase(existingRow.getSkuId()))) {
                        in = existingRow;
                        break;
                    }
                }
            }
            if (in != null) {
                // 2.2 更新数量、批次、序列号
                in.setStockNum(String.valueOf(Math.max(NumberUtil.toInt(in.getStockNum())
                        + num, 0)));
                // The entry's batches and serials are replaced with the row's current lists.
                in.setProduceBatchList(add.getProduceBatchList());
                in.setSnList(add.getSnList());
            } else if (num > 0) {
                // 2.3 新增
                add.setStockNum(String.valueOf(num));
                current.add(add);
            }
            locationList.put("0000", current);
            normalLocatorDetailMap.put(detailKey, locationList);
        }
        refreshDetailList(detail);
    }

    /**
     * Routes a row after its goods-info check. On-and-stock-in mode goes to the guide. In normal
     * mode serial rows are either validated as a scanned serial or sent to serial input, batch
     * rows open the batch screen, and plain rows add the unit size of the scanned code.
     */
    private void processDetail(StockInDetail detail) {
        // 1. 刷新明细
        refreshDetailList(detail);

        if (onModeKey == StockInOnMode.ON_AND_STOCK_IN.key) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            goToOnModeGuide(detail);
        } else if (onModeKey == StockInOnMode.NORMAL.key) {
            if (hasSerialNumber(detail)) {
                if (needsSnSelection(detail)) {
                    // 2.1 扫描序列号登记
                    validateSnAndCheck(detail);
                } else {
                    // 2.2 录入序列号
                    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                    openSerialNumberInput(detail);
                }
            } else if (hasProduceBatch(detail)) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                openMergeProduceBatch(detail);
            } else {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                // The delta comes from BarCodeIndex.getSkuUnitSize for the scanned keywords; a
                // result of 0 adds nothing and so inserts nothing.
                addDetailWithNum(
                        detail, NumberUtil.toInt(BarCodeIndex.getSkuUnitSize(keywords, detail)));
            }
        }
    }

    /**
     * True when scan-and-register is on and the row needs serials; the scanned text is then
     * treated as a serial.
     */
    private boolean needsSnSelection(Sku sku) {
        // 开启扫描序列号登记并且商品需要序列号
        return scanSnAndRegist && hasSerialNumber(sku);
    }

    /**
     * Rows needing both go to the batch screen in onSkuNumEdit rather than to serial input.
     */
    private boolean needsSnAndBatch(Sku sku) {
        // 商品同时需要批次和序列号
        return hasProduceBatch(sku) && hasSerialNumber(sku);
    }

    /**
     * On-and-stock-in edits always go straight to the guide.
     */
    private void processOnModeDetail(StockInDetail detail) {
        goToOnModeGuide(detail);
    }

    /**
     * Uses the scanned keywords as the serial: local checks run first, and only a serial that
     * passes them is sent to the server.
     */
    private void validateSnAndCheck(StockInDetail detail) {
        if (detail == null || StringUtils.isEmpty(keywords)) {
            return;
        }
        String error = validateSn(keywords, detail);
        if (StringUtils.isNotEmpty(error)) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastMessage(this, error, Toast.LENGTH_SHORT);
        } else {
            checkSnOnServer(keywords, detail);
        }
    }

    /**
     * Sends a one-element list; the loading state lasts until showSnError or onSnChecked dismisses
     * it.
     */
    private void checkSnOnServer(final String sn, final StockInDetail detail) {
        if (StringUtils.isEmpty(sn)) {
            return;
        }
        showLoading();
        List<String> snList = new ArrayList<>();
        snList.add(sn);

        stockInService.checkSnInventoryStockIn(detail.getSkuId(), snList,
                new ResponseCallback<SnInvStockInCheckResponse>(this) {
                    @Override
                    public void onError(int failCode, String message) {
                        showSnError(message);
                    }

                    @Override
                    public void onSuccess(SnInvStockInCheckResponse response) {
                        onSnChecked(snList, response.getErrorList(), detail, sn);
                    }
                });
    }

    private void showSnError(String message) {
        dismissLoading();
        if (message == null) {
            message = getString(R.string.stock_in_sn_invalid);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    /**
     * Only the first server error is shown. On success the serial is appended to the row's list
     * and the row gains one, which can also insert it through addDetailWithNum.
     */
    private void onSnChecked(List<String> snList, List<SerialNumberError> errorList,
                             StockInDetail detail,
                             String newSn) {
        dismissLoading();
        if (snList == null || snList.size() == 0) {
            return;
        }
        if (errorList != null && errorList.size() > 0) {
            SerialNumberError error = errorList.get(0);
            String line;
            if (StringUtils.isNotEmpty(error.getErrorMsg())) {
                line = error.getErrorMsg();
            } else {
                line = getString(R.string.stock_in_sn_invalid);
            }
            showSnError(line);
            return;
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        List<SerialNumber> serialNumbers = detail.getSnList();
        if (serialNumbers == null) {
            serialNumbers = new ArrayList<>();
        }
        serialNumbers.add(new SerialNumber(newSn));
        detail.setSnList(serialNumbers);
        addDetailWithNum(detail, 1);
    }

    /**
     * Done, or a released Enter key, runs filter; returning true marks every editor action as
     * handled.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_DONE == actionId
                || event != null && event.getAction() == KeyEvent.ACTION_UP
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            filter();
        }
        return true;
    }

    /**
     * Blocks the guide and submit while serials are enabled and any row is still marked.
     */
    private boolean hasIllegalSn() {
        if (!snEnabled || details == null || details.size() == 0) {
            return false;
        }
        for (StockInDetail detail : details) {
            if (detail.getIsSnIllegal()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Blocks when batches are enabled and a row is either marked illegal under FORCE_FORBID or
     * needs batches but has none. Under any other verify mode a marked row that has batches does
     * not block.
     */
    private boolean hasIllegalBatch() {
        if (!produceBatchEnabled || details == null || details.size() == 0) {
            return false;
        }
        for (StockInDetail detail : details) {
            if (produceBatchForbidVerifyMode == ProduceBatchForbiddenVerifyMode.FORCE_FORBID.key
                    && detail.getIsProduceBatchSnIllegal()) {
                return true;
            }
            if (detail.getEnableProduceBatchSn() && (detail.getProduceBatchList() == null
                    || detail.getProduceBatchList().size() == 0)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks rows that need batches but have none, scrolls to the first marked row (FORCE_FORBID
     * rows already marked count too) and refreshes the submit colour.
     */
    private void highlightIllegalProduceBatch() {
        if (!produceBatchEnabled || details == null || details.size() == 0) {
            return;
        }
        int target = -1;
        for (StockInDetail detail : details) {
            // 1. 非生产批次商品
            if (!detail.getEnableProduceBatchSn()) {
                continue;
            }
            // 2. 强制禁收且已标记异常
            if (produceBatchForbidVerifyMode == ProduceBatchForbiddenVerifyMode.FORCE_FORBID.key
                    && detail.getIsProduceBatchSnIllegal()) {
                target = target == -1 ? details.indexOf(detail) : target;
                continue;
            }
            // 3. 未选择批次
            if (detail.getEnableProduceBatchSn() && (detail.getProduceBatchList() == null
                    || detail.getProduceBatchList().size() == 0)) {
                detail.setIsProduceBatchSnIllegal(true);
                target = target == -1 ? details.indexOf(detail) : target;
            }
        }
        if (target != -1) {
            detailAdapter.notifyDataSetChanged();
            mRvDetailList.scrollToPosition(target);
        }
        // 4. 刷新提交按钮状态
        refreshSubmitButton();
    }

    /**
     * Marks reported serials on the rows found in detailsByRuleMap under each reported SKU id,
     * across both properties.
     */
    private void markIllegalSerialNumbers(List<IllegalSerialNumber> snList) {
        if (!snEnabled || snList == null || snList.size() == 0) {
            return;
        }
        int target = -1;
        for (IllegalSerialNumber sn : snList) {
            List<String> illegalSns = sn.getSnList();
            List<String> illegalRemarks = sn.getSnRemarkList();
            Map<String, List<StockInDetail>> ref = detailsByRuleMap.get(sn.getSkuId());
            List<StockInDetail> current = new ArrayList<>();
            if (ref != null && ref.size() > 0) {
                for (List<StockInDetail> currents : ref.values()) {
                    if (currents != null && currents.size() != 0) {
                        current.addAll(currents);
                    }
                }
            }
            if (current.size() == 0) {
                continue;
            }
            for (StockInDetail detail : current) {
                List<SerialNumber> snStatus = detail.getSnList();
                if (snStatus == null || snStatus.size() == 0) {
                    continue;
                }
                // 1. 序列号
                if (illegalSns != null && illegalSns.size() > 0) {
                    for (String snStr : illegalSns) {
                        // Serials are matched by SerialNumber equality against a new instance
                        // built from the reported string.
                        int index = snStatus.indexOf(new SerialNumber(snStr));
                        SerialNumber in = index != -1 ? snStatus.get(index) : null;
                        if (in != null) {
                            in.setIsSnIllegal(true);
                            detail.setIsSnIllegal(true);
                            target = target == -1 ? details.indexOf(detail) : target;
                        }
                    }
                }
                // 2. 备注
                if (illegalRemarks != null && illegalRemarks.size() > 0) {
                    // Reported remarks are matched case-insensitively against each serial's custom
                    // remark, marking the remark rather than the serial.
                    for (String remark : illegalRemarks) {
                        String lowerRemark = remark.toLowerCase();
                        for (SerialNumber status : snStatus) {
                            String snRemark = StringUtils.isNotEmpty(status.getSnCustomRemark())
                                    ? status.getSnCustomRemark().toLowerCase() : null;
                            if (snRemark == null || !snRemark.equalsIgnoreCase(lowerRemark)) {
                                continue;
                            }
                            status.setIsRemarkIllegal(true);
                            detail.setIsSnIllegal(true);
                            target = target == -1 ? details.indexOf(detail) : target;
                        }
                    }
                }
            }
        }
        // The list scrolls to the first row marked in this pass; the submit colour is refreshed
        // either way.
        if (target != -1) {
            detailAdapter.notifyDataSetChanged();
            mRvDetailList.scrollToPosition(target);
        }
        // 3. 刷新提交按钮状态
        refreshSubmitButton();
    }

    /**
     * Runs only with the forbid rule and batches enabled. Each reported batch is rebuilt as a
     * StockInProduceBatch so batchKey can compare it with the row's batches by number, production
     * date and expiry date.
     */
    private void markIllegalProduceBatches(List<IllegalProduceBatch> batchList) {
        if (!forbidProduceBatchReceive || !produceBatchEnabled || batchList == null
                || batchList.size() == 0) {
            return;
        }
        int target = -1;
        for (IllegalProduceBatch batch : batchList) {
            StockInProduceBatch illegalBatch = new StockInProduceBatch();
            illegalBatch.setBatchNo(batch.getBatchNo());
            illegalBatch.setBatchId(batch.getBatchId());
            illegalBatch.setProduceDate(batch.getProduceDate());
            illegalBatch.setExpireDate(batch.getExpireDate());
            illegalBatch.setExtPropList(batch.getExtPropList());

            Map<String, List<StockInDetail>> ref = detailsByRuleMap.get(batch.getSkuId());
            List<StockInDetail> current = new ArrayList<>();
            if (ref != null && ref.size() > 0) {
                for (List<StockInDetail> currents : ref.values()) {
                    if (currents != null && currents.size() != 0) {
                        current.addAll(currents);
                    }
                }
            }
            if (current.size() == 0) {
                continue;
            }
            for (StockInDetail detail : current) {
                List<StockInProduceBatch> batchStatus = detail.getProduceBatchList();
                if (batchStatus == null || batchStatus.size() == 0) {
                    continue;
                }
                for (StockInProduceBatch rowBatch : batchStatus) {
                    String key = batchKey(rowBatch);
                    if (key != null && key.equals(batchKey(illegalBatch))) {
                        rowBatch.setIllegal(true);
                        detail.setIsProduceBatchSnIllegal(true);
                        target = target == -1 ? details.indexOf(detail) : target;
                    }
                }
            }
        }
        if (target != -1) {
            detailAdapter.notifyDataSetChanged();
            mRvDetailList.scrollToPosition(target);
        }
        // 刷新提交按钮状态
        refreshSubmitButton();
    }

    /**
     * 检查库位冲突
     * @return 冲突提示，无冲突时为 null
     */
    private String checkLocatorConflict(Locator selected, boolean forceNeedLocator) {
        // Two uses: forceNeedLocator true checks the header before submit, with selected built
        // from the header's normal locator; false checks a locator just picked. Rows at zero are
        // skipped. The character map gathers, per box rule or SKU id, the properties seen so far,
        // so a clash between properties shows up once the second property's row is reached.
        if (details == null || details.size() == 0) {
            return null;
        }
        Map<String, Set<String>> character = new HashMap<>();
        int stockNum;
        StockInDetail current;
        Set<String> temp;
        int propertyOfSkuType;
        String ruleKey;
        for (int i = 0; i < details.size(); i++) {
            current = details.get(i);
            propertyOfSkuType = current.getInventoryProperty();
            stockNum = NumberUtil.toInt(current.getStockNum());
            if (stockNum <= 0) {
                continue;
            }
            if (current.getType() == LocInvType.BOX.key) {
                // 1. 正品箱不能放入指定/预分配库位
                if (forceNeedLocator) {
                    // Submit check: a normal-property box row cannot go to a header locator whose
                    // use mode is CHOOSE or PRE_ALLOT.
                    if (current.getInventoryProperty() != LocInvProperty.DEFECTIVE.key) {
                        if (locator != null
                                && (LocatorUseMode.CHOOSE.key == locator.getLocatorUseMode()
                                || LocatorUseMode.PRE_ALLOT.key
                                == locator.getLocatorUseMode())) {
                            return getString(R.string.message_cannot_adjust_warehouse);
                        }
                    }
                } else {
                    // Pick check: the same rule applies to a locator picked for normal goods;
                    // defective picks are not limited here.
                    if (!chooseDefectiveMode
                            && current.getInventoryProperty() != LocInvProperty.DEFECTIVE.key) {
                        if (LocatorUseMode.CHOOSE.key == selected.getLocatorUseMode()
                                || LocatorUseMode.PRE_ALLOT.key
                                == selected.getLocatorUseMode()) {
                            return getString(R.string.message_cannot_adjust_warehouse);
                        }
                    }
                }
            }

            ruleKey = current.getType() == LocInvType.BOX.key ? current.getBoxRuleId()
                    : current.getSkuId();
            temp = character.get(ruleKey);
            if (temp == null) {
                temp = new HashSet<>();
            }
            temp.add(String.valueOf(propertyOfSkuType));
            // Submit also needs the normal locator once a normal row of this id was seen, and the
            // defective locator once a defective row was seen while defective inventory is on.
            // Example: a normal and a defective row of one SKU need both locators set.
            if (forceNeedLocator) {
                // 1.2 存在正品时需要正品库位
                if (temp.size() > 1
                        || (temp.size() == 1 && !temp.contains(
                        String.valueOf(LocInvProperty.DEFECTIVE.key)))) {
                    if (locator == null || StringUtils.isEmpty(locator.getLocatorId())) {
                        if (useContainerInventory) {
                            return getString(R.string.message_container_storage_normal_missing);
                        }
                        return getString(R.string.message_storage_normal_missing);
                    }
                }
                // 1.3 存在不良品时需要不良品库位
                if (defectiveInventory && (temp.size() > 1
                        || (temp.size() == 1 && temp.contains(
                        String.valueOf(LocInvProperty.DEFECTIVE.key))))) {
                    if (defectiveLocator == null
                            || StringUtils.isEmpty(defectiveLocator.getLocatorId())) {
                        if (useContainerInventory) {
                            return getString(R.string.message_container_storage_defective_missing);
                        }
                        return getString(R.string.message_storage_defective_missing);
                    }
                }
            }
            // 2. 同一商品同时有多种库存属性时，正品和不良品库位不能相同
            if (temp.size() > 1) {
                // When one id holds both properties the two locators must differ: a pick is
                // compared with the other header slot, and at submit the header's normal locator
                // is compared with the defective one.
                if (!forceNeedLocator) {
                    // 2.1 正在选不良品库位，与正品库位相同
                    if (chooseDefectiveMode && locator != null
                            && StringUtils.isNotEmpty(locator.getLocatorId())
                            && locator.getLocatorId().equals(selected.getLocatorId())) {
                        if (useContainerInventory) {
                            return getString(R.string.message_container_storage_conflict,
                                    selected.getLocatorCode(), current.getSkuCode());
                        }
                        return getString(R.string.message_storage_conflict,
                                selected.getLocatorCode(), current.getSkuCode());
                    }
                    // 2.2 正在选正品库位，与不良品库位相同
                    if (!chooseDefectiveMode && defectiveLocator != null
                            && StringUtils.isNotEmpty(defectiveLocator.getLocatorId())
                            && defectiveLocator.getLocatorId().equals(selected.getLocatorId())) {
                        if (useContainerInventory) {
                            return getString(R.string.message_container_storage_conflict,
                                    selected.getLocatorCode(), current.getSkuCode());
                        }
                        return getString(R.string.message_storage_conflict,
                                selected.getLocatorCode(), current.getSkuCode());
                    }
                } else {
                    // 2.3 提交时，正品库位与不良品库位相同
                    if (defectiveLocator != null
                            && StringUtils.isNotEmpty(defectiveLocator.getLocatorId())
                            && defectiveLocator.getLocatorId().equals(selected.getLocatorId())) {
                        if (useContainerInventory) {
                            return getString(R.string.message_container_storage_conflict,
                                    selected.getLocatorCode(), current.getSkuCode());
                        }
                        return getString(R.string.message_storage_conflict,
                                selected.getLocatorCode(), current.getSkuCode());
                    }
                }
            }
            // The property set is stored only after the checks; any return above leaves the
            // remaining rows unchecked.
            character.put(ruleKey, temp);
        }
        return null;
    }

    private void refreshTotalNum() {
        mTvTotalNum.setText(String.valueOf(totalNum));
    }

    /********************************** Lifecycle **********************************************************************/

    @Override
    protected void onCreate(Bundle bundle) {
        // Assigned before super.onCreate so it is already set for setup the base class runs from
        // there; setupOwner posts the owner picker to it.
        handler = new Handler();
        super.onCreate(bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removes the delayed owner picker if it has not run yet.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void initViews() {
    }

    /**
     * Sets up the toolbar: back arrow, title, and a submit text that starts in the light colour
     * refreshSubmitButton uses when submitting is not ready.
     */
    @Override
    protected void initData() {
        // 1. toolbar
        mToolbar.setContentInsetsAbsolute(0, 0);
        // 2. left
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.toolbar_arrow_left);
        mIvLeft.setVisibility(View.VISIBLE);
        // 3. center
        mTvTitle.setText(R.string.text_stock_in);
        mTvTitle.setVisibility(View.VISIBLE);
        // 4. right
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.function_submit);
        mTvRight.setTextColor(getResources().getColor(R.color.color_eff3f8));
        mTvRight.setVisibility(View.VISIBLE);
    }

    /**
     * Order matters: the header object is created before any refresh writes into it, the storage
     * policy is read before the mode, scan and adapter setup that depend on its flags, and owner
     * setup, which starts the network chain, runs last. The dialogs used here are built in
     * initListeners.
     */
    @Override
    protected void onViewReady() {
        stockInApply = new StockInApply();
        bizType = StockInBizType.PURCHASE_IN.key;
        loadStoragePolicy();
        refreshExpandView();
        initDate();
        initOnMode();
        initScanMode();
        applyAdapterSnMode();
        refreshTotalNum();
        setupOwner();
    }

    /**
     * Reads the storage policy and user profile into the feature flags. Serials count as enabled
     * when the policy enables them with standard serials, or with concise serials registered on
     * stock-in for purchase bills. Without a policy every flag stays false and the batch verify
     * mode defaults to FORCE_FORBID.
     */
    private void loadStoragePolicy() {
        // 0. 获取仓库策略
        StoragePolicy policy = storageStore.getStoragePolicy();
        // 1. 是否启用生产批次
        produceBatchEnabled = policy != null && policy.getEnableProduceBatchSn();
        // 2. 是否启用序列号管理
        List<Integer> typeList =
                policy != null ? policy.getInvInRegisterSnBillTypeList() : null;
        snEnabled = policy != null && policy.getEnableSn() && (policy.getEnableStandardSn()
                || (policy.getEnableConciseSn()
                && policy.getInvInRegisterSn()
                && typeList != null
                && typeList.size() > 0 && typeList.contains(
                StockInApplyType.PURCHASE.key)));
        // snEnabled is false whenever policy is null, so these reads only happen on a non-null
        // policy.
        verifySnPrefix = snEnabled && policy.getEnableVerifySnPrefix();
        scanSnAndRegist = snEnabled && policy.getEnableScanSnAndRegist();

        // 3. 多单位
        processMultiUnit = policy != null && policy.getEnableProcessMultiUnit();
        openBasicMultiUnit = policy != null && policy.getEnableOpenBasicMultiUnit();
        defectiveInventory = policy != null && policy.getEnableDefectiveInventory();
        defectiveOnlyInDefectiveLocator = policy != null && policy.getDefectiveOnlyInDefectiveLocator();
        useContainerInventory = policy != null && policy.getEnableUseContainerInventoryIn();
        // 4. 是否3pl、医药行业
        UserProfile userProfile = sessionStore.getUserProfile();
        enable3PL = userProfile != null && userProfile.getEnable3PL();
        medicalIndustry = userProfile != null && userProfile.getEnableMedicalIndustry();
        // 5. 商品信息检查弹窗提醒方式
        goodsCheckNotifyMode = sessionStore.getStockInGoodsInfoCheckDialogConfig();

        // 6. 正品、不良品库位
        mTvLabelLocator.setText(useContainerInventory ? getString(R.string.select_container_normal) : getString(R.string.select_location_label));
        mTvLabelDefectiveLocator.setText(useContainerInventory ? getString(R.string.select_container_defective) : getString(R.string.label_defective_location));
        mLayoutDefectiveLocator.setVisibility(defectiveInventory ? View.VISIBLE : View.GONE);
        forbidProduceBatchReceive = policy != null && policy.getEnableProduceBatchForbiddenReceiveRule();
        produceBatchForbidVerifyMode = policy != null ? policy.getProduceBatchForbiddenReceiveVerify() : ProduceBatchForbiddenVerifyMode.FORCE_FORBID.key;
    }

    /**
     * Builds every dialog and wires its buttons, the list adapter, the draggable buttons and the
     * scan field. The container flag is read again here because skuNumDialog is constructed with
     * it.
     */
    @Override
    protected void initListeners() {
        StoragePolicy policy = storageStore.getStoragePolicy();
        useContainerInventory = policy != null && policy.getEnableUseContainerInventoryIn();
        // 1 已生成入库单
        exitDialog = new CustomAlertDialog(this);
        exitDialog.setTitleRes(R.string.title_tips_stock_in_reset);
        exitDialog.setMessageRes(R.string.stock_in_reset_message);
        // The exit dialog cannot be cancelled; its only button finishes the screen.
        exitDialog.setPositiveButton(R.string.text_confirmed, this::onExitConfirm);
        exitDialog.setCancelable(false);
        // 2 切换货主
        switchOwnerDialog = new CustomAlertDialog(this);
        switchOwnerDialog.setTitleRes(R.string.title_tips_stock_in_header_switch);
        switchOwnerDialog.setMessageWithWarningRes(R.string.message_owner_switch,
                R.string.message_owner_switch_warning);
        switchOwnerDialog.setNegativeButton(R.string.text_cancel, this::onSwitchOwnerCancel);
        switchOwnerDialog.setPositiveButton(R.string.text_confirmed, this::onOwnerChangeConfirm);
        // 3 收货时间
        dateDialog = new ChooseDateDialog(this, true);
        dateDialog.setTitle(R.string.choose_receive_time);
        dateDialog.setListener(this::onDatePicked);
        // 4 扫描模式
        scanModeDialog = new ChooseConditionDialog(this);
        scanModeDialog.setTitle(R.string.choose_scan_mode);
        scanModeDialog.setListener(this::onScanModeSelected);
        // 5 上架模式
        onModeDialog = new ChooseConditionDialog(this);
        onModeDialog.setTitle(R.string.choose_stock_in_mode);
        onModeDialog.setListener(this::onOnModeSelected);
        // 6 切换上架模式
        onModeSwitchDialog = new CustomAlertDialog(this);
        onModeSwitchDialog.setTitleRes(R.string.title_tips_stock_in_mode_switch);
        onModeSwitchDialog.setMessageWithWarningRes(R.string.message_stock_in_mode_switch,
                R.string.message_stock_in_mode_switch_warning);
        onModeSwitchDialog.setNegativeButton(R.string.text_cancel, this::onOnModeCancel);
        onModeSwitchDialog.setPositiveButton(R.string.text_confirmed, this::onOnModeConfirm);
        // 7 数量编辑
        skuNumDialog = new SkuNumEditDialog(this, useContainerInventory);
        skuNumDialog.setShowLocator(true);
        skuNumDialog.setCallback(this::onSkuNumConfirmed);
        // 8 退出确认
        leaveConfirmDialog = new CustomAlertDialog(this);
        leaveConfirmDialog.setTitleRes(R.string.title_tips_exit);
        leaveConfirmDialog.setMessageRes(R.string.message_on_exit_closed);
        leaveConfirmDialog.setNegativeButton(R.string.text_cancel, this::onLeaveCancel);
        leaveConfirmDialog.setPositiveButton(R.string.text_confirmed, this::onLeaveConfirm);
        // 9 提交确认
        submitConfirmDialog = new CustomAlertDialog(this);
        submitConfirmDialog.setTitleRes(R.string.title_tips_submit);
        submitConfirmDialog.setMessageRes(R.string.message_submit_confirmed);
        submitConfirmDialog.setNegativeButton(R.string.text_cancel, this::onSubmitCancel);
        submitConfirmDialog.setPositiveButton(R.string.text_confirmed, this::onSubmitConfirm);
        // 10 商品信息检查
        goodsCheckDialog = new CustomAlertDialog(this);
        goodsCheckDialog.setTitleRes(R.string.stock_in_goods_do_check);
        // Both buttons continue with the pending row: skip saves never-notify, continue saves
        // notify-every-time.
        goodsCheckDialog.setNegativeButton(R.string.text_noun_skip, this::onSkuConfirm);
        goodsCheckDialog.setPositiveButton(R.string.text_continue, this::onPendingConfirm);
        // 11 明细列表
        mRvDetailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false));
        mRvDetailList.setHasFixedSize(true);
        detailAdapter = new ExamineStockInDetailAdapter(this);
        mRvDetailList.setAdapter(detailAdapter);
        // 12 可拖动按钮
        DragViewHelper.bindDrag(mIvRemark, settings, DragViewHelper.DragViewType.EXAMINE_STOCK_IN_REMARK);
        DragViewHelper.bindDrag(mTvOn, settings, DragViewHelper.DragViewType.EXAMINE_STOCK_IN_ON);
        // 13 输入框
        mEtKeywords.setExecutableArea(2);
        mEtKeywords.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText v) {
                filter();
            }

            @Override
            public void onContentChanged(EditText v) {
            }
        });
        // Done and Enter reach filter through onEditorAction, and the field's execute area reaches
        // it through the watcher.
        mEtKeywords.setOnEditorActionListener(this::onEditorAction);
        mEtKeywords.requestFocus();
    }

    private void onExitConfirm(View view) {
        exitDialog.dismiss();
        finish();
    }

    private void onSwitchOwnerCancel(View view) {
        switchOwnerDialog.dismiss();
    }

    private void onDatePicked(long time) {
        // receiveTime is written before refreshReceiveTime copies it into the header.
        receiveTime = dateFormat.format(new Date(time));
        refreshReceiveTime();
    }

    private void onScanModeSelected(String value) {
        // A scan-mode change also updates the property toggle, which is hidden in box-code mode.
        scanModeKey = ScanMode.getKeyByValue(this, value);
        refreshScanModeView();
        refreshPropMode();
    }

    private void refreshScanModeView() {
        mTvMode.setText(ScanMode.getValueByKey(this, scanModeKey));
        if (scanModeKey == ScanMode.BOX_CODE.key) {
            mEtKeywords.setHint(R.string.stock_in_input_box_code);
        } else if (scanSnAndRegist) {
            mEtKeywords.setHint(R.string.stock_in_input_sku_code_sn);
        } else {
            mEtKeywords.setHint(R.string.stock_in_input_sku_code);
        }
    }

    private void onOnModeSelected(String value) {
        // The new mode goes into onModeKey at once; with rows present the switch dialog decides,
        // cancel restoring savedOnModeKey and confirm clearing the rows. Example: rows in normal
        // mode, pick on-and-stock-in, cancel, and onModeKey returns to normal.
        int temp = StockInOnMode.getKeyByValue(this, value);
        onModeKey = temp;
        if (savedOnModeKey != temp) {
            // 已有明细时需确认
            if (details != null && details.size() > 0) {
                onModeSwitchDialog.show();
                return;
            }
        }
        if (savedOnModeKey != onModeKey) {
            savedOnModeKey = onModeKey;
            refreshOnMode();
        }
    }

    private void onOnModeCancel(View view) {
        onModeSwitchDialog.dismiss();
        onModeKey = savedOnModeKey;
    }

    private void onOnModeConfirm(View view) {
        onModeSwitchDialog.dismiss();
        savedOnModeKey = onModeKey;
        refreshOnMode();
        clearDetails();
    }

    private void onSkuNumConfirmed(String sn, String num, BaseModel data) {
        skuNumDialog.dismiss();
        if (currentDetail == null) {
            return;
        }
        // The dialog reports an absolute quantity: 7 on a row at 4 sends +3 to adjustStockNum.
        int originalNum = NumberUtil.toInt(currentDetail.getStockNum());
        int updateNum = NumberUtil.toInt(num) - originalNum;
        adjustStockNum(currentDetail, updateNum);
    }

    private void onOwnerChangeConfirm(View view) {
        switchOwnerDialog.dismiss();
        switchOwner(pendingOwner);
    }

    /**
     * Skip is stored as never-notify in sessionStore, so later items with failed goods checks
     * pass without this dialog. The pending row then goes on.
     */
    private void onSkuConfirm(View view) {
        goodsCheckDialog.dismiss();
        goodsCheckNotifyMode = StockInDialogConfig.NEVER_NOTIFY.key;
        sessionStore.saveStockInGoodsInfoCheckDialogConfig(goodsCheckNotifyMode);
        processDetail(pendingDetail);
    }

    private void onPendingConfirm(View view) {
        goodsCheckDialog.dismiss();
        // Continuing keeps the dialog for later rows by saving notify-every-time.
        goodsCheckNotifyMode = StockInDialogConfig.NOTIFY_EVERYTIME.key;
        sessionStore.saveStockInGoodsInfoCheckDialogConfig(goodsCheckNotifyMode);
        if (pendingDetail != null) {
            processDetail(pendingDetail);
        }
    }

    private void onLeaveCancel(View view) {
        leaveConfirmDialog.dismiss();
    }

    private void onLeaveConfirm(View view) {
        leaveConfirmDialog.dismiss();
        finish();
    }

    private void onSubmitCancel(View view) {
        submitConfirmDialog.dismiss();
    }

    private void onSubmitConfirm(View view) {
        submitConfirmDialog.dismiss();
        submitStockIn();
    }

    /**
     * Sends rows from normalLocatorDetailMap, not from the list. The screen is locked before the
     * request and only an error unlocks it. The third argument is true when the forbid rule is off
     * or after a remind-only batch exception.
     */
    private void submitStockIn() {
        List<StockInApply> applies = buildApply();
        List<StockInDetail> details = collectDetails(false);
        if (applies.size() == 0 || details.size() == 0) {
            return;
        }

        showLoading();
        draftSubmitting = true;
        updateEditState();

        stockInService.submitStockInByExamine(applies, details,
                !forbidProduceBatchReceive || produceBatchRemindOnly,
                new ResponseCallback<SubmitStockInResponse>(this) {
                    @Override
                    public void onError(int failCode, String message) {
                        draftSubmitting = false;
                        updateEditState();
                        showSubmitFailed(message);
                    }

                    @Override
                    public void onSuccess(SubmitStockInResponse response) {
                        onSubmitResult(applies, details, response.getExceptionStockInList());
                    }
                });
    }

    /**
     * With exceptions, as many exceptions as bills counts as a full failure and fewer as partial.
     * The failure event is posted, which this class also subscribes to in order to mark rows,
     * before the exception screen opens; the lock stays on. Without exceptions the document is
     * reset.
     */
    private void onSubmitResult(List<StockInApply> applies, List<StockInDetail> submittedDetails,
                                List<ExceptionStockIn> exceptionStockInList) {
        dismissLoading();
        if (exceptionStockInList != null && exceptionStockInList.size() > 0) {
            if (applies.size() <= exceptionStockInList.size()) {
                showSubmitFailed(getString(R.string.stock_in_submit_failed));
            } else {
                showSubmitFailed(getString(R.string.stock_in_submit_failed_part_as_failure));
            }
            EventBus.getDefault().post(new SubmitStockInFailedEvent(exceptionStockInList));
            ExceptionStockInActivity.startWithApplies(this, StockInType.EXAMINE.key, applies,
                    submittedDetails, exceptionStockInList);
            return;
        }
        // 成功
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
        FeedbackUtils.showToastRes(this, R.string.stock_in_submit_success, Toast.LENGTH_SHORT);
        resetDraft();
    }

    private void showSubmitFailed(String message) {
        dismissLoading();
        // An empty server message falls back to the generic failure text.
        if (!StringUtils.isNotEmpty(message)) {
            message = getString(R.string.stock_in_submit_failed);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    /**
     * Compares batches case-insensitively by lowercased number, production date and expiry date
     * joined with "_"; a null batch gives an empty key. Example: number "AB" alone gives "ab".
     */
    private String batchKey(StockInProduceBatch batch) {
        if (batch == null) {
            return "";
        }
        String batchNo = batch.getBatchNo();
        String produceDate = batch.getProduceDate();
        String expireDate = batch.getExpireDate();
        return StringUtils.joinNonEmpty("_",
                batchNo != null ? batchNo.toLowerCase() : null,
                produceDate != null ? produceDate.toLowerCase() : null,
                expireDate != null ? expireDate.toLowerCase() : null);
    }

    /**
     * Returns null for a serial that may be added, or the message to show. Checks run in order:
     * already scanned on a row of the same rule (case-insensitive), already on this row, wrong
     * prefix when prefix checks are on, then absent from a non-empty expected list. An empty
     * serial gives the empty-serial message; a null row gives null.
     */
    private String validateSn(String sn, StockInDetail addOn) {
        if (addOn == null) {
            return null;
        }
        if (StringUtils.isNotEmpty(sn)) {
            // 1. 重复
            List<SerialNumber> serialNumbers = addOn.getSnList();
            List<String> snList = new ArrayList<>();
            if (serialNumbers != null && serialNumbers.size() > 0) {
                for (SerialNumber vs : serialNumbers) {
                    snList.add(vs.getSn().toLowerCase());
                }
            }
            Map<String, List<SerialNumber>> snMap = collectSnMap(addOn);
            if (snMap.size() > 0) {
                // collectSnMap groups under a null key, so a repeat found there gets the
                // inner-duplicate message.
                for (String key : snMap.keySet()) {
                    List<SerialNumber> temp = snMap.get(key);
                    if (temp == null || temp.size() == 0) {
                        continue;
                    }
                    for (SerialNumber vs : temp) {
                        if (StringUtils.isEmpty(vs.getSn()) || !vs.getSn().toLowerCase()
                                .equalsIgnoreCase(sn)) {
                            continue;
                        }
                        if (StringUtils.isNotEmpty(key)) {
                            return getString(R.string.stock_in_sn_scan_seamed, key);
                        }
                        return getString(R.string.stock_in_sn_scan_seamed_inner);
                    }
                }
            }
            if (snList.contains(sn.toLowerCase())) {
                return getString(R.string.stock_in_sn_scan_seamed_inner);
            }

            // 2. 前缀是否合法
            if (verifySnPrefix) {
                // An empty prefix passes; otherwise the serial must start with it, compared
                // case-sensitively. Example: prefix "SN" and scan "XY1" is rejected.
                String prefix = addOn.getSnPrefix();
                prefix = prefix == null ? "" : prefix;
                boolean prefixIllegal = StringUtils.isNotEmpty(prefix) && !sn.startsWith(prefix);
                if (prefixIllegal) {
                    return medicalIndustry ?
                            getString(R.string.toast_stock_in_sn_prefix_invalid_medical)
                            : getString(R.string.toast_stock_in_sn_prefix_invalid);
                }
            }
            // 3. 序列号是否在预期内
            List<String> change = addOn.getExpectSnList();
            // The expected list is checked only for the all-lower and all-upper forms of the scan.
            boolean snUnexpected = change != null && change.size() > 0
                    && !change.contains(sn.toLowerCase()) && !change.contains(sn.toUpperCase());
            if (snUnexpected) {
                return getString(R.string.stock_in_sn_not_in_expect);
            }
            return null;
        }
        return getString(R.string.stock_in_sn_empty);
    }

    /**
     * In normal mode gathers the serials of every row sharing the box rule or SKU id, across both
     * properties, into one list under a null key; on-and-stock-in mode returns an empty map.
     */
    private Map<String, List<SerialNumber>> collectSnMap(StockInDetail addOn) {
        Map<String, List<SerialNumber>> snMap = new HashMap<>();
        if (onModeKey == StockInOnMode.NORMAL.key) {
            String key = LocInvType.BOX.key == addOn.getType() ? addOn.getBoxRuleId()
                    : addOn.getSkuId();
            // 收集同一商品所有明细中已录入的序列号
            Map<String, List<StockInDetail>> ref =
                    detailsByRuleMap != null ? detailsByRuleMap.get(key) : null;
            if (ref != null && ref.size() > 0) {
                for (List<StockInDetail> stockInDetails : ref.values()) {
                    if (stockInDetails == null || stockInDetails.size() == 0) {
                        continue;
                    }
                    for (StockInDetail stockInDetail : stockInDetails) {
                        if (stockInDetail.getSnList() != null && stockInDetail.getSnList().size() != 0
                                && hasSerialNumber(stockInDetail)) {
                            List<SerialNumber> snArray = snMap.get(null);
                            if (snArray == null) {
                                snArray = new ArrayList<>();
                            }
                            snArray.addAll(stockInDetail.getSnList());
                            snMap.put(null, snArray);
                        }
                    }
                }
            }
        }
        return snMap;
    }

    private void openSerialNumberInput(final StockInDetail detail) {
        // Opens serial input with the row's real balance number, its serials and those of related
        // rows from collectSnMap, after making it currentDetail so onSubmitSerialNumberListEvent
        // applies the result to it.
        if (detail == null) {
            return;
        }
        currentDetail = detail;
        Map<String, List<SerialNumber>> snMap = collectSnMap(detail);
        InputSerialNumberActivity.startInputWithMap(this, NumberUtil.toInt(detail.getRealBalanceNum()),
                verifySnPrefix, detail, true,
                detail.getSnList(), null,
                false, true, snMap);
    }

    private void openMergeProduceBatch(final StockInDetail detail) {
        // Opens the batch screen for one row, passing its real balance number; in on-and-stock-in
        // mode it also passes the saved batch-keyed tally and the other property's rows.
        if (detail == null) {
            return;
        }
        currentDetail = detail;
        List<StockInDetail> details = new ArrayList<>();
        List<StockInDetail> addAllOn = new ArrayList<>();
        Map<String, List<StockInDetail>> added = null;
        if (onModeKey == StockInOnMode.NORMAL.key) {
            details.add(detail);
        } else if (onModeKey == StockInOnMode.ON_AND_STOCK_IN.key) {
            details.add(detail);
            // 1. 已保存的理货明细
            if (onModeDetailMap != null) {
                added = onModeDetailMap.get(detailKey(detail));
            }
            // 2. 另一种库存属性下的理货明细
            if (skuDetailMap != null) {
                Map<String, Map<String, List<StockInDetail>>> sku = skuDetailMap.get(detail.getSkuId());
                if (sku != null) {
                    Map<String, List<StockInDetail>> byProp = sku
                            .get(detail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key
                                    ? String.valueOf(LocInvProperty.NORMAL.key)
                                    : String.valueOf(LocInvProperty.DEFECTIVE.key));
                    if (byProp != null && byProp.size() > 0) {
                        for (List<StockInDetail> values : byProp.values()) {
                            if (values != null && values.size() != 0) {
                                addAllOn.addAll(values);
                            }
                        }
                    }
                }
            }
        }
        if (details.size() == 0) {
            return;
        }
        int totalNum = 0;
        for (StockInDetail stockInDetail : details) {
            totalNum += NumberUtil.toInt(stockInDetail.getRealBalanceNum());
        }
        MergeStockInProduceBatchListActivity.start(this, isDraftLocked(),
                StockInType.EXAMINE.key, onModeKey,
                totalNum, -1, ownerPolicy,
                detail.getType() == LocInvType.BOX.key, true, false, 0.0,
                keywords, details, added, addAllOn, bizType);
    }

    /**
     * Rejects box codes the screen cannot take: unknown rules, unique boxes, and boxes with
     * serials or batches, each with an error sound and its own toast.
     */
    private boolean checkBoxRule(BoxRule rule) {
        if (rule == null) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.message_box_rule_not_found,
                    Toast.LENGTH_SHORT);
            return false;
        }
        if (BoxType.UNIQUE.key == rule.getBoxType()) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.message_box_rule_but_is_unique_box,
                    Toast.LENGTH_SHORT);
            return false;
        }
        if (rule.getEnableSn()) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.message_stock_in_is_unavailable_sn_box,
                    Toast.LENGTH_SHORT);
            return false;
        }
        if (rule.getEnableProduceBatchSn()) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils
                    .showToastRes(this, R.string.message_stock_in_is_unavailable_batches_box,
                            Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * Box rows start at total 0 with NORMAL property and a new detail id; no SKU object is passed,
     * and checkGoodsInfo skips box rows, so processDetail adds the quantity directly.
     */
    private void addBoxDetail(BoxRule rule) {
        StockInDetail add = new StockInDetail(rule);
        add.setType(LocInvType.BOX.key);
        add.setDetailId(IdGenerator.nextId());
        add.setTotalNum(String.valueOf(0));
        add.setIsDiffSku(true);
        add.setInventoryProperty(LocInvProperty.NORMAL.key);

        addDetailAndCheck(null, add);
    }

    private void addDetailAndCheck(Sku sku, StockInDetail add) {
        if (add == null) {
            return;
        }
        // 检查商品信息
        checkGoodsInfo(sku, add);
    }

    /**
     * Decides whether a row needs a goods-info check before processDetail. Without check types,
     * for box rows, or when already checked, it goes straight on. Otherwise a checked row of the
     * same SKU and property lends its result, then one of the other property; only when none
     * exists is the SKU checked, using the passed SKU or a lookup by code.
     */
    private void checkGoodsInfo(Sku sku, StockInDetail add) {
        if (goodsCheckTypes == null || goodsCheckTypes.size() == 0) {
            processDetail(add);
            return;
        }
        if (add.getType() == LocInvType.BOX.key
                || add.getIsGoodsInfoChecked()) {
            processDetail(add);
            return;
        }
        // 1. 优先使用同一商品同一库存属性已检查的结果
        boolean found = false;
        Map<String, List<StockInDetail>> ref = detailsByRuleMap != null
                ? detailsByRuleMap.get(add.getSkuId()) : null;
        List<StockInDetail> details = ref != null ? ref.get(String.valueOf(add.getInventoryProperty())) : null;
        if (details != null && details.size() > 0) {
            for (StockInDetail detail : details) {
                if (detail.getIsGoodsInfoChecked()) {
                    add.setIsGoodsInfoChecked(true);
                    add.setIsGoodsInfoIllegal(detail.getIsGoodsInfoIllegal());
                    found = true;
                    break;
                }
            }
        }
        // 2. 其次使用另一种库存属性已检查的结果
        if (!found) {
            List<StockInDetail> otherPropertyDetails = ref != null ? ref.get(String.valueOf(
                    add.getInventoryProperty() == LocInvProperty.DEFECTIVE.key ?
                            LocInvProperty.NORMAL.key : LocInvProperty.DEFECTIVE.key))
                    : null;
            if (otherPropertyDetails != null && otherPropertyDetails.size() > 0) {
                for (StockInDetail detail : otherPropertyDetails) {
                    if (detail.getIsGoodsInfoChecked()) {
                        add.setIsGoodsInfoChecked(true);
                        add.setIsGoodsInfoIllegal(detail.getIsGoodsInfoIllegal());
                        found = true;
                        break;
                    }
                }
            }
        }
        if (found) {
            processDetail(add);
            return;
        }
        if (sku != null) {
            onGoodsInfoChecked(sku, add);
            return;
        }

        showLoading();
        skuService.loadSkuListByKeyCode(add.getSkuCode(), null,
                new ResponseCallback<GetSkuListResponse>(this) {
                    @Override
                    public void onError(int failCode, String message) {
                        onGoodsInfoChecked(null, add);
                    }

                    @Override
                    public void onSuccess(GetSkuListResponse response) {
                        List<Sku> skuList = response.getSkuList();
                        // A lookup with anything other than exactly one match continues unchecked.
                        if (skuList != null && skuList.size() == 1) {
                            onGoodsInfoChecked(skuList.get(0), add);
                        } else {
                            onGoodsInfoChecked(null, add);
                        }
                    }
                });
    }

    /**
     * Marks the row checked, and illegal when any check fails. The dialog appears only for
     * failures while the mode is not NEVER_NOTIFY, and the row waits in pendingDetail until a
     * button is pressed.
     */
    private void onGoodsInfoChecked(Sku sku, StockInDetail add) {
        dismissLoading();
        if (sku == null || add.getIsGoodsInfoChecked()) {
            processDetail(add);
            return;
        }
        List<Integer> invalidCheckTypes = collectGoodsCheckTypes(sku);

        add.setIsGoodsInfoChecked(true);
        add.setIsGoodsInfoIllegal(invalidCheckTypes.size() > 0);

        if (invalidCheckTypes.size() == 0
                || goodsCheckNotifyMode == StockInDialogConfig.NEVER_NOTIFY.key) {
            processDetail(add);
            return;
        }
        pendingDetail = add;
        goodsCheckDialog.setMessage(buildGoodsCheckMessage(sku, invalidCheckTypes));
        goodsCheckDialog.show();
    }

    /**
     * The message is the tip, the SKU code, then the labels of the failed checks joined with the
     * separator given to StringUtils.joinList.
     */
    private String buildGoodsCheckMessage(Sku sku, List<Integer> invalidCheckTypes) {
        StringBuilder message = new StringBuilder();
        message.append(getString(R.string.mark_invalid_goods_info_tip));
        message.append(sku.getSkuCode());
        List<String> skuInfos = new ArrayList<>();
        if (invalidCheckTypes.contains(StockInGoodsCheckType.WEIGHT.key)) {
            skuInfos.add(getString(R.string.label_goods_weight));
        }
        if (invalidCheckTypes.contains(StockInGoodsCheckType.VOLUME.key)) {
            skuInfos.add(getString(R.string.label_goods_volume));
        }
        if (invalidCheckTypes.contains(StockInGoodsCheckType.SALE_PRICE.key)) {
            skuInfos.add(getString(R.string.label_goods_sale_price));
        }
        if (invalidCheckTypes.contains(StockInGoodsCheckType.EXT_PROP.key)) {
            skuInfos.add(getString(R.string.label_goods_ext_prop));
        }
        String skuInfoJoin = StringUtils.joinList("\uff0c", skuInfos);
        if (StringUtils.isNotEmpty(skuInfoJoin)) {
            message.append(skuInfoJoin);
        }
        return message.toString();
    }

    /**
     * Returns the configured checks the SKU fails: weight or volume empty or at most zero, sale
     * price at most zero, or no property with both a name and a value. Example: weight "0" with
     * WEIGHT configured returns WEIGHT.
     */
    private List<Integer> collectGoodsCheckTypes(Sku sku) {
        List<Integer> checkTypes = new ArrayList<>();
        if (goodsCheckTypes == null || goodsCheckTypes.size() <= 0) {
            return checkTypes;
        }

        if (goodsCheckTypes.contains(StockInGoodsCheckType.WEIGHT.key)) {
            String weightStr = sku.getWeight();
            BigDecimal weight = StringUtils.isNotEmpty(weightStr) ?
                    NumberFormatUtils.parseDecimal(weightStr) : BigDecimal.ZERO;
            if (weight.compareTo(BigDecimal.ZERO) <= 0) {
                checkTypes.add(StockInGoodsCheckType.WEIGHT.key);
            }
        }
        if (goodsCheckTypes.contains(StockInGoodsCheckType.VOLUME.key)) {
            String volumeStr = sku.getVolume();
            BigDecimal volume = StringUtils.isNotEmpty(volumeStr) ?
                    NumberFormatUtils.parseDecimal(volumeStr) : BigDecimal.ZERO;
            if (volume.compareTo(BigDecimal.ZERO) <= 0) {
                checkTypes.add(StockInGoodsCheckType.VOLUME.key);
            }
        }
        if (goodsCheckTypes.contains(StockInGoodsCheckType.SALE_PRICE.key)) {
            if (sku.getSalePrice() <= 0.0) {
                checkTypes.add(StockInGoodsCheckType.SALE_PRICE.key);
            }
        }
        if (goodsCheckTypes.contains(StockInGoodsCheckType.EXT_PROP.key)) {
            List<SkuProperty> properties = sku.getPropertyList();
            if (properties == null || properties.size() == 0) {
                checkTypes.add(StockInGoodsCheckType.EXT_PROP.key);
            } else {
                boolean hasValidProperty = false;
                for (SkuProperty property : properties) {
                    if (StringUtils.isNotEmpty(property.getPropertyName()) && StringUtils
                            .isNotEmpty(property.getPropertyValue())) {
                        hasValidProperty = true;
                        break;
                    }
                }
                if (!hasValidProperty) {
                    checkTypes.add(StockInGoodsCheckType.EXT_PROP.key);
                }
            }
        }

        return checkTypes;
    }

    /**
     * The default receive date comes from the device clock, while the date choices are built
     * around the server time from timeService.
     */
    private void initDate() {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        receiveTime = dateFormat.format(new Date());
        fillDateOptions(timeService.getCurrentServerTime());
        refreshReceiveTime();
    }

    /**
     * Box-code scanning is offered only with multi-unit processing; with a single option the
     * selector is hidden. The property is reset to NORMAL each time.
     */
    private void initScanMode() {
        List<String> data = new ArrayList<>();
        data.add(ScanMode.BAR_CODE.getValue(this));
        if (processMultiUnit) {
            data.add(ScanMode.BOX_CODE.getValue(this));
        }
        int index = 0;
        if (data.size() == 1) {
            mTvMode.setVisibility(View.GONE);
            scanModeKey = ScanMode.getKeyByValue(this, data.get(0));
        } else {
            mTvMode.setVisibility(View.VISIBLE);
            scanModeKey = ScanMode.BAR_CODE.key;
            int indexOf = data.indexOf(ScanMode.getValueByKey(this, scanModeKey));
            if (indexOf == -1) {
                scanModeKey = ScanMode.getKeyByValue(this, data.get(0));
            } else {
                index = indexOf;
            }
            scanModeDialog.setItems(data, index);
        }
        refreshScanModeView();
        // 初始化库存属性
        inventoryPropertyKey = LocInvProperty.NORMAL.key;
        refreshPropMode();
    }

    /**
     * The mode is read back from stockInService storage and written again by refreshOnMode.
     */
    private void initOnMode() {
        // 1. 初始化上架模式
        savedOnModeKey = onModeKey = stockInService.getExamineStockInMoveOnMode();
        List<String> onModes = new ArrayList<>();
        onModes.add(StockInOnMode.NORMAL.getValue(this));
        onModes.add(StockInOnMode.ON_AND_STOCK_IN.getValue(this));
        int indexOf = onModes.indexOf(StockInOnMode.getValueByKey(this, onModeKey));
        onModeDialog.setItems(onModes, indexOf);
        // 2. 刷新界面
        refreshOnMode();
    }

    /**
     * A draft locator needs both id and code; otherwise the current locator stays, and setLocator
     * writes it to the header either way.
     */
    private void restoreLocator(StockInApply apply) {
        if (apply != null && StringUtils.isNotEmpty(apply.getLocatorId())
                && StringUtils.isNotEmpty(apply.getLocatorCode())) {
            locator = new Locator(apply.getLocatorId(), apply.getLocatorCode());
        }
        setLocator();
    }

    /**
     * Rows, supplier and policy belong to the old owner, so all are cleared before the new owner's
     * policy loads; the draft is not reloaded.
     */
    private void switchOwner(Owner owner) {
        this.owner = owner;
        pendingOwner = null;
        ownerPolicy = null;
        supplier = null;

        clearDetails();
        setOwner();
        refreshSupplierView();
        refreshReceiveTime();
        loadOwnerPolicy(false);
    }

    /**
     * Non-3PL start: after the default owner arrives, its policy loads and then goes straight to
     * loadDetailsIfReady; an error continues with no owner.
     */
    private void loadDefaultOwner() {
        showLoading();
        ownerRepository.fetchDefaultOwner(new ResponseCallback<GetDefaultOwnerResponse>(this) {
            @Override
            public void onError(int failCode, String message) {
                onDefaultOwnerResult(null);
            }

            @Override
            public void onSuccess(GetDefaultOwnerResponse response) {
                onDefaultOwnerResult(response.getOwner());
            }
        });
    }

    /**
     * With 3PL the owner area shows, the owner picker opens after 500 ms when no owner is set, and
     * the draft loads right away. Otherwise the owner area is hidden and the default owner is
     * fetched.
     */
    private void setupOwner() {
        if (enable3PL) {
            mLayoutOwner.setVisibility(View.VISIBLE);
            if (owner == null) {
                handler.postDelayed(this::chooseOwner, 500L);
            }
            loadDraft();
        } else {
            mLayoutOwner.setVisibility(View.GONE);
            loadDefaultOwner();
        }
    }

    private void onDefaultOwnerResult(Owner owner) {
        dismissLoading();
        this.owner = owner;
        loadOwnerPolicy(true);
    }

    /**
     * A missing owner id skips the request and continues with no policy, and an error also gives
     * no policy; only the first returned policy is used.
     */
    private void loadOwnerPolicy(final boolean loadDraft) {
        String ownerId = owner != null ? owner.getOwnerId() : null;
        if (StringUtils.isEmpty(ownerId)) {
            onOwnerPolicyLoaded(null, loadDraft);
            return;
        }
        showLoading();
        ownerRepository.fetchStorageOwnerPolicies(Collections.singletonList(ownerId),
                new ResponseCallback<GetStorageOwnerPolicyListResponse>(this) {
                    @Override
                    public void onError(int failCode, String message) {
                        onOwnerPolicyLoaded(null, loadDraft);
                    }

                    @Override
                    public void onSuccess(GetStorageOwnerPolicyListResponse response) {
                        List<StorageOwnerPolicy> policyList = response.getPolicyList();
                        StorageOwnerPolicy policy = policyList != null && policyList.size() > 0
                                ? policyList.get(0) : null;
                        onOwnerPolicyLoaded(policy, loadDraft);
                    }
                });
    }

    /**
     * goodsCheckTypes follows the policy, so a null policy turns goods checks off; loadDraft true
     * continues into loadDetailsIfReady.
     */
    private void onOwnerPolicyLoaded(StorageOwnerPolicy policy, boolean loadDraft) {
        dismissLoading();
        this.ownerPolicy = policy;
        this.goodsCheckTypes = policy != null ? policy.getCheckInBillGoodsInfoTypes() : null;
        if (loadDraft) {
            loadDetailsIfReady();
        }
    }

    private void loadDraft() {
        showLoading();
        stockInService.getStockInDraft(false,
                new ResponseCallback<GetStockInDraftResponse>(this) {
                    @Override
                    public void onError(int failCode, String message) {
                        onDraftFailed(message);
                    }

                    @Override
                    public void onSuccess(GetStockInDraftResponse response) {
                        onDraftLoaded(response.getBillList(), response.getDetailList());
                    }
                });
    }

    /**
     * A failed draft request is treated as no draft, so the screen starts empty with a new unique
     * code.
     */
    private void onDraftFailed(String message) {
        dismissLoading();
        applyList = null;
        draftDetailList = null;
        loadDetailsIfReady();
    }

    private void onDraftLoaded(List<StockInApply> applies, List<StockInDetail> details) {
        dismissLoading();
        applyList = applies;
        draftDetailList = details;
        loadDetailsIfReady();
    }

    /**
     * Locked while a submit or restored draft is in progress or a draft id is held.
     */
    private boolean isDraftLocked() {
        return draftSubmitting || StringUtils.isNotEmpty(draftId);
    }

    /**
     * A locked screen makes the list read-only and hides the scan field; unlocking returns focus
     * to the field.
     */
    private void updateEditState() {
        boolean locked = isDraftLocked();
        detailAdapter.setReadOnly(locked);
        mLayoutKeywords.setVisibility(locked ? View.GONE : View.VISIBLE);
        if (!locked) {
            mEtKeywords.requestFocus();
        }
    }

    private void showEditLockedToast() {
        FeedbackUtils.showToastRes(this, R.string.toast_stock_in_locked, Toast.LENGTH_SHORT);
    }

    /** 生成近五年至今的年、月、日选项 */
    private void fillDateOptions(long currentTime) {
        // Builds cascading year, month and day lists from five years before the given time up to
        // that day. The first year starts at the current month and its first month at the current
        // day; the last year ends at the current month and day. Months are zero-based Calendar
        // values: a time on day 15 of month index 3 gives first-year months 3 to 11 and last-year
        // months 0 to 3, ending on day 15.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        int currentYear = calendar.get(Calendar.YEAR), currentMonth = calendar.get(Calendar.MONTH), currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        int startYear = currentYear - 5;
        List<String> years = new ArrayList<>();
        List<List<String>> months = new ArrayList<>();
        List<List<List<String>>> days = new ArrayList<>();
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy" + getString(R.string.text_unit_year), Locale.getDefault());
        SimpleDateFormat monthFormat = new SimpleDateFormat("MM" + getString(R.string.text_unit_month), Locale.getDefault());
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd" + getString(R.string.text_unit_day)
                , Locale.getDefault());
        int yearIndex = 0, monthIndex = 0, dayIndex = 0;
        List<String> monthItems;
        List<List<String>> dayGroups;
        List<String> dayItems;
        int monthMinimum, monthStart, monthEnd, dayMinimum, dayStart, dayEnd;
        for (int year = startYear; year <= currentYear; year++) {
            calendar.set(Calendar.YEAR, year);
            years.add(yearFormat.format(calendar.getTime()));
            if (year == currentYear) {
                yearIndex = years.size() - 1;
            }
            monthItems = new ArrayList<>();
            dayGroups = new ArrayList<>();

            monthMinimum = calendar.getActualMinimum(Calendar.MONTH);
            monthEnd = calendar.getActualMaximum(Calendar.MONTH);
            monthStart = year == startYear ? currentMonth : monthMinimum;
            if (year == currentYear) {
                monthEnd = currentMonth;
            }
            for (int month = monthStart; month <= monthEnd; month++) {
                calendar.set(Calendar.MONTH, month);
                monthItems.add(monthFormat.format(calendar.getTime()));
                if (year == currentYear && month == currentMonth) {
                    monthIndex = monthItems.size() - 1;
                }
                dayItems = new ArrayList<>();
                dayMinimum = calendar.getActualMinimum(Calendar.DAY_OF_MONTH);
                dayEnd = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                dayStart = year == startYear && month == monthStart ? currentDay : dayMinimum;
                if (year == currentYear && month == monthEnd) {
                    dayEnd = currentDay;
                }
                for (int day = dayStart; day <= dayEnd; day++) {
                    calendar.set(Calendar.DAY_OF_MONTH, day);
                    dayItems.add(dayFormat.format(calendar.getTime()));
                    if (year == currentYear && month == currentMonth && day == currentDay) {
                        dayIndex = dayItems.size() - 1;
                    }
                }
                dayGroups.add(dayItems);
                // The day is reset before the next month is set so a day such as 31 cannot roll
                // the lenient Calendar into the following month.
                calendar.set(Calendar.DAY_OF_MONTH, dayMinimum);
            }
            months.add(monthItems);
            days.add(dayGroups);
            // The month goes back to its minimum before the next year for the same reason.
            calendar.set(Calendar.MONTH, monthMinimum);
        }
        // The preselected indexes point at the current day inside the last year's lists.
        dateDialog.setData(years, months, days, yearIndex, monthIndex, dayIndex);
    }

    /**
     * A draft date replaces the default only when non-empty; the header is refreshed either way.
     */
    private void restoreReceiveTime(StockInApply apply) {
        if (apply != null && StringUtils.isNotEmpty(apply.getReceiveTime())
                && StringUtils.isNotEmpty(apply.getReceiveTime())) {
            receiveTime = apply.getReceiveTime();
        }
        refreshReceiveTime();
    }

    /**
     * Writes the date to the view and the header, then refreshes the submit colour.
     */
    private void refreshReceiveTime() {
        if (StringUtils.isNotEmpty(receiveTime)) {
            mTvReceiveTime.setText(receiveTime);
            stockInApply.setReceiveTime(receiveTime);
        } else {
            mTvReceiveTime.setText(null);
            stockInApply.setReceiveTime(null);
        }
        refreshSubmitButton();
    }

    /**
     * A draft owner needs both id and name; its policy is loaded without reloading the draft.
     */
    private void restoreOwner(StockInApply apply) {
        if (apply != null && StringUtils.isNotEmpty(apply.getOwnerId())
                && StringUtils.isNotEmpty(apply.getOwnerName())) {
            owner = new Owner(apply.getOwnerId(), apply.getOwnerName());
            loadOwnerPolicy(false);
        }
        setOwner();
    }

    private void setOwner() {
        if (owner != null && StringUtils.isNotEmpty(owner.getOwnerId())) {
            mTvOwner.setText(owner.getOwnerName());
            stockInApply.setOwnerId(owner.getOwnerId());
        } else {
            mTvOwner.setText(null);
            stockInApply.setOwnerId(null);
        }
        refreshSubmitButton();
    }

    /**
     * The supplier is rebuilt from the bill using the bill's owner name; 3PL screens show its full
     * name.
     */
    private void applySupplier(StockInApply apply) {
        if (apply != null && StringUtils.isNotEmpty(apply.getSupplierId())
                && StringUtils.isNotEmpty(apply.getSupplierName())) {
            supplier = new Supplier(apply.getSupplierId(), apply.getSupplierCode(),
                    apply.getSupplierName(), apply.getOwnerName());
        }
        refreshSupplierView();
    }

    private void refreshSupplierView() {
        if (supplier != null && StringUtils.isNotEmpty(supplier.getSupplierId())) {
            mTvSupplier.setText(enable3PL ? supplier.getSupplierFullName() : supplier.getSupplierName());
            stockInApply.setSupplierId(supplier.getSupplierId());
        } else {
            mTvSupplier.setText(null);
            stockInApply.setSupplierId(null);
        }
        refreshSubmitButton();
    }

    /**
     * Only changes the submit text colour; submit() repeats most of these checks itself. It looks
     * ready when the owner is set under 3PL, a supplier is set, normal mode has no locator
     * conflict, normalLocatorDetailMap has entries, and no serial or batch mark blocks.
     */
    private void refreshSubmitButton() {
        boolean canSubmit = true;
        if (enable3PL) {
            canSubmit = owner != null && StringUtils.isNotEmpty(owner.getOwnerId());
        }
        if (canSubmit) {
            canSubmit = supplier != null && StringUtils.isNotEmpty(supplier.getSupplierId());
        }

        Locator locator = new Locator(stockInApply.getLocatorId(), stockInApply.getLocatorCode());
        boolean hasLocatorConflict = onModeKey == StockInOnMode.NORMAL.key
                && StringUtils.isNotEmpty(checkLocatorConflict(locator, true));
        if (canSubmit) {
            canSubmit = !hasLocatorConflict;
        }

        if (canSubmit) {
            canSubmit = !(normalLocatorDetailMap == null || normalLocatorDetailMap.size() == 0);
        }

        if (canSubmit) {
            canSubmit = !(hasIllegalSn() || hasIllegalBatch());
        }

        if (canSubmit) {
            mTvRight.setTextColor(getResources().getColor(R.color.color_333333));
        } else {
            mTvRight.setTextColor(getResources().getColor(R.color.color_eff3f8));
        }
    }

    /**
     * Persists the mode, hides the locator choices and put-away button in on-and-stock-in mode,
     * and allows swiping rows only in normal mode.
     */
    private void refreshOnMode() {
        stockInService.saveExamineStockInMoveOnMode(onModeKey);
        mTvOnMode.setText(StockInOnMode.getValueByKey(this, Integer.valueOf(onModeKey)));
        if (onModeKey == StockInOnMode.ON_AND_STOCK_IN.key) {
            mLayoutLocator.setVisibility(View.GONE);
            mLayoutDefectiveLocator.setVisibility(View.GONE);
            mTvOn.setVisibility(View.GONE);
        } else {
            mLayoutLocator.setVisibility(View.VISIBLE);
            mLayoutDefectiveLocator.setVisibility(defectiveInventory ? View.VISIBLE : View.GONE);
            mTvOn.setVisibility(View.VISIBLE);
        }
        if (detailAdapter != null) {
            detailAdapter.setSwipeEnabled(onModeKey == StockInOnMode.NORMAL.key);
        }
    }

    /**
     * Remark and submit stay unclickable while loading, so a second submit cannot start during a
     * request.
     */
    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        mIvRemark.setClickable(false);
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mIvRemark.setClickable(true);
        mLayoutRight.setClickable(true);
    }

    /**
     * Writes the locator to the view and header; a locator without an id clears both.
     */
    private void setLocator() {
        if (locator != null && StringUtils.isNotEmpty(locator.getLocatorId())) {
            mTvLocator.setText(locator.getLocatorCode());
            stockInApply.setLocatorId(locator.getLocatorId());
            stockInApply.setLocatorCode(locator.getLocatorCode());
        } else {
            mTvLocator.setText(null);
            stockInApply.setLocatorId(null);
            stockInApply.setLocatorCode(null);
        }
        refreshSubmitButton();
    }

    private void refreshDefectiveLocator() {
        if (defectiveLocator != null && StringUtils.isNotEmpty(defectiveLocator.getLocatorId())) {
            mTvDefectiveLocator.setText(defectiveLocator.getLocatorCode());
            stockInApply.setDefectiveLocatorId(defectiveLocator.getLocatorId());
            stockInApply.setDefectiveLocatorCode(defectiveLocator.getLocatorCode());
        } else {
            mTvDefectiveLocator.setText(null);
            stockInApply.setDefectiveLocatorCode(null);
            stockInApply.setDefectiveLocatorId(null);
        }
        refreshSubmitButton();
    }

    /**
     * While the exit dialog shows, back does nothing; with rows present it asks before leaving.
     */
    @Override
    public void onBackPressed() {
        if (exitDialog.isShowing()) {
            return;
        }
        if (details != null && details.size() > 0) {
            leaveConfirmDialog.show();
        } else {
            finish();
        }
    }

    /**
     * Rows become checkable only with defective inventory on.
     */
    private void applyAdapterSnMode() {
        if (detailAdapter != null) {
            detailAdapter.setCheckable(defectiveInventory);
        }
    }

    /**
     * The primary hardware key presses the back area when it is visible, enabled and clickable;
     * the secondary key does the same for submit.
     */
    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled()
                && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled()
                && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void initServices() {
        super.initServices();
        timeService = SystemServiceImpl.getInstance();
        skuService = SkuServiceImpl.getInstance();
        boxRuleService = BoxRuleServiceImpl.getInstance();
        stockInService = StockInRemoteImpl.getInstance();
    }

    /**
     * The property toggle shows only with defective inventory outside box-code mode.
     */
    private void refreshPropMode() {
        if (defectiveInventory && scanModeKey != ScanMode.BOX_CODE.key) {
            mTvInvProp.setVisibility(View.VISIBLE);
        } else {
            mTvInvProp.setVisibility(View.GONE);
        }
        if (inventoryPropertyKey == LocInvProperty.NORMAL.key) {
            mTvInvProp.setText(R.string.text_inventory_normal);
        } else if (inventoryPropertyKey == LocInvProperty.DEFECTIVE.key) {
            mTvInvProp.setText(R.string.stock_in_defective);
        }
    }

    @OnClick
    public void back() {
        onBackPressed();
    }

    /** 编辑备注 */
    @OnClick
    public void editRemark() {
        // The loading state is shown and dismissed around the start call; the remark comes back
        // through onSubmitRemarkEvent.
        showLoading();
        EditTextActivity.start(this, EditTextType.REMARK.key, remark, 200);
        dismissLoading();
    }

    /** 上架导航 */
    @OnClick
    public void guideMoveOn() {
        // 0. 检验货主
        if (enable3PL && (owner == null || StringUtils.isEmpty(owner.getOwnerId()))) {
            // The guide needs an owner under 3PL, a supplier and no blocking serial or batch
            // marks; it skips the locator check that submit makes.
            FeedbackUtils.showToastRes(this, R.string.toast_stock_in_owner_required,
                    Toast.LENGTH_SHORT);
            return;
        }
        // 1. 检验供应商
        if (supplier == null || StringUtils.isEmpty(supplier.getSupplierId())) {
            FeedbackUtils.showToastRes(this, R.string.toast_stock_in_supplier_required,
                    Toast.LENGTH_SHORT);
            return;
        }
        // 2. 检验序列号
        if (hasIllegalSn()) {
            FeedbackUtils.showToastRes(this,
                    medicalIndustry ? R.string.toast_snUnqualified_medical_industry
                            : R.string.toast_snUnqualified, Toast.LENGTH_SHORT);
            return;
        }
        // 3. 检验批次
        if (hasIllegalBatch()) {
            FeedbackUtils.showToastRes(this, R.string.toast_batch_forbidden_receive,
                    Toast.LENGTH_SHORT);
            highlightIllegalProduceBatch();
            return;
        }
        // 4. 跳转导航
        goToNormalGuide();
    }

    @OnClick
    public void submit() {
        // Ignored while a request is running.
        if (isLoadingShowing()) {
            return;
        }

        if (enable3PL && (owner == null || StringUtils.isEmpty(owner.getOwnerId()))) {
            FeedbackUtils.showToastRes(this, R.string.toast_stock_in_owner_required,
                    Toast.LENGTH_SHORT);
            return;
        }
        if (supplier == null || StringUtils.isEmpty(supplier.getSupplierId())) {
            FeedbackUtils.showToastRes(this, R.string.toast_stock_in_supplier_required,
                    Toast.LENGTH_SHORT);
            return;
        }

        // 0. 是否存在明细
        if (details == null || details.size() == 0) {
            FeedbackUtils.showToastRes(this, R.string.toast_stock_in_detail_count_invalid,
                    Toast.LENGTH_SHORT);
            return;
        }
        // 1. 普通模式检查库位
        if (onModeKey == StockInOnMode.NORMAL.key) {
            // Normal mode checks the header locators before confirming; on-and-stock-in mode skips
            // this check.
            Locator locator = new Locator(stockInApply.getLocatorId(),
                    stockInApply.getLocatorCode());
            String locatorError = checkLocatorConflict(locator, true);
            if (StringUtils.isNotEmpty(locatorError)) {
                FeedbackUtils.showToastMessage(this, locatorError, Toast.LENGTH_SHORT);
                return;
            }
        }
        // 2. 检验序列号、批次
        if (hasIllegalSn()) {
            FeedbackUtils.showToastRes(this,
                    medicalIndustry ? R.string.toast_snUnqualified_medical_industry
                            : R.string.toast_snUnqualified, Toast.LENGTH_SHORT);
            return;
        }
        if (hasIllegalBatch()) {
            FeedbackUtils.showToastRes(this, R.string.toast_batch_forbidden_receive,
                    Toast.LENGTH_SHORT);
            highlightIllegalProduceBatch();
            return;
        }
        // 3. 确认提交
        submitConfirmDialog.show();
    }

    /**
     * True only when batches are enabled both in the storage policy and on the SKU;
     * hasSerialNumber follows the same pattern for serials.
     */
    private boolean hasProduceBatch(Sku sku) {
        return sku != null && produceBatchEnabled && sku.getEnableProduceBatchSn();
    }

    private boolean hasSerialNumber(Sku sku) {
        return sku != null && snEnabled && sku.getEnableSn();
    }

    /**
     * Scrolls to and highlights the given row, then redraws the whole list, recomputes the total
     * and refreshes the submit colour.
     */
    private void refreshDetailList(StockInDetail after) {
        if (detailAdapter == null) {
            return;
        }
        // 定位到当前明细
        if (after != null && details != null && details.size() > 0) {
            int index = details.indexOf(after);
            if (index > -1) {
                mRvDetailList.scrollToPosition(index);
            }
        }
        detailAdapter.setSelectedDetail(after);
        detailAdapter.setDetails(details);
        detailAdapter.notifyDataSetChanged();
        recalcTotal();
        refreshSubmitButton();
    }

    /**
     * Rows needing both serials and batches go to the batch screen, serial rows to serial input,
     * batch rows to the batch screen, and plain rows to the quantity dialog, which allows values
     * above the real balance number it shows as the maximum.
     */
    private void onSkuNumEdit(StockInDetail detail) {
        if (detail == null) {
            return;
        }
        if (needsSnAndBatch(detail)) {
            openMergeProduceBatch(detail);
        } else if (hasSerialNumber(detail)) {
            openSerialNumberInput(detail);
        } else if (hasProduceBatch(detail)) {
            openMergeProduceBatch(detail);
        } else {
            skuNumDialog.setAllowExceed(true);
            skuNumDialog.setLimit(0, NumberUtil.toInt(detail.getRealBalanceNum()),
                    getString(R.string.stock_in_max_num) + detail.getRealBalanceNum());

            String locatorCode = null;
            if (onModeKey == StockInOnMode.NORMAL.key) {
                if (detail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key) {
                    // 不良品库位
                    if (defectiveLocator != null) {
                        locatorCode = defectiveLocator.getLocatorCode();
                    }
                } else {
                    // 正品库位
                    if (locator != null) {
                        locatorCode = locator.getLocatorCode();
                    }
                }
            }
            skuNumDialog.showSku(locatorCode, detail.getStockNum(), detail);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_examine_stock_in;
    }

    /**
     * Picker for normal goods: TEMP, WORKING and DEFECTIVE go in the argument slot that
     * chooseDefectiveLocator fills with its excludedModes, and chooseDefectiveMode false makes the
     * result fill the normal slot.
     */
    @OnClick
    public void chooseLocator() {
        chooseDefectiveMode = false;
        List<Integer> storageModes = new ArrayList<>();
        storageModes.add(LocatorUseMode.TEMP.key);
        storageModes.add(LocatorUseMode.WORKING.key);
        storageModes.add(LocatorUseMode.DEFECTIVE.key);

        List<Integer> types = new ArrayList<>();
        types.add(ContainerTurnoverBusinessType.CONTAINER_STORAGE.key);
        LocatorSelectorActivity.launch(this, null, locator != null ? locator.getLocatorId() : null, true, useContainerInventory, null, storageModes, types, null);
    }

    /**
     * Picker for defective goods: TEMP and WORKING are excluded, and with
     * defectiveOnlyInDefectiveLocator only DEFECTIVE locators are requested.
     */
    @OnClick
    public void chooseDefectiveLocator() {
        chooseDefectiveMode = true;
        List<Integer> storageModes = new ArrayList<>();
        if (defectiveOnlyInDefectiveLocator) {
            storageModes.add(LocatorUseMode.DEFECTIVE.key);
        }
        List<Integer> excludedModes = new ArrayList<>();
        excludedModes.add(LocatorUseMode.TEMP.key);
        excludedModes.add(LocatorUseMode.WORKING.key);
        List<Integer> types = new ArrayList<>();
        types.add(ContainerTurnoverBusinessType.CONTAINER_STORAGE.key);
        LocatorSelectorActivity.launch(this, null, defectiveLocator != null ? defectiveLocator.getLocatorId() : null, true, useContainerInventory, storageModes, excludedModes, types, null);
    }

    /**
     * Locked drafts cannot change mode; the dialog opens on the current one.
     */
    @OnClick
    public void chooseOnMode() {
        if (isDraftLocked()) {
            showEditLockedToast();
            return;
        }
        List<String> options = onModeDialog.getItems();
        int index = options != null ? options.indexOf(StockInOnMode.getValueByKey(this, Integer.valueOf(onModeKey))) : 0;
        onModeDialog.showWithPosition(index);
    }

    /**
     * Locked drafts keep their owner.
     */
    @OnClick
    public void chooseOwner() {
        if (isDraftLocked()) {
            showEditLockedToast();
            return;
        }
        SingleOwnerSelectorActivity.start(this, owner, false);
    }

    /**
     * A receive time that fails to parse leaves the dialog with a null date.
     */
    @OnClick
    public void chooseReceiveTime() {
        Date defaultDate;
        try {
            defaultDate =
                    StringUtils.isNotEmpty(receiveTime) ? dateFormat.parse(receiveTime) : new Date();
        } catch (ParseException e) {
            Log.e("com.valrabex.wms.android", "字符串转换日期失败！");
            defaultDate = null;
        }
        dateDialog.setDate(defaultDate);
    }

    /**
     * Under 3PL a supplier can be picked only once an owner is set, and the owner is passed to the
     * picker.
     */
    @OnClick
    public void chooseSupplier() {
        if (enable3PL && owner == null) {
            FeedbackUtils.showToastRes(this, R.string.toast_stock_in_owner_required,
                    Toast.LENGTH_SHORT);
        } else {
            SupplierSelectorActivity.start(this, false, null, owner);
        }
    }

    /**
     * XOR with true flips the flag.
     */
    @OnClick
    public void expandExtraConfig() {
        extraConfigExpanded ^= true;
        refreshExtraConfig();
    }

    /**
     * Opens only with multi-unit processing, positioned on the current mode, and hides the
     * keyboard.
     */
    @OnClick
    public void toggleScanMode() {
        if (!processMultiUnit) {
            return;
        }
        if (scanModeDialog != null) {
            List<String> options = scanModeDialog.getItems();
            int index =
                    options != null ? options.indexOf(ScanMode.getValueByKey(this, scanModeKey)) : 0;
            scanModeDialog.showWithPosition(index);
            hideKeyboard(mEtKeywords);
        }
    }

    /**
     * Flips between NORMAL and DEFECTIVE only when the toggle is visible.
     */
    @OnClick
    public void togglePropMode() {
        if (defectiveInventory && scanModeKey != ScanMode.BOX_CODE.key) {
            if (inventoryPropertyKey == LocInvProperty.NORMAL.key) {
                inventoryPropertyKey = LocInvProperty.DEFECTIVE.key;
            } else if (inventoryPropertyKey == LocInvProperty.DEFECTIVE.key) {
                inventoryPropertyKey = LocInvProperty.NORMAL.key;
            }
            refreshPropMode();
        }
    }

    /**
     * The keyboard is hidden after the current event is handled; returning false lets the touch go
     * on.
     */
    @OnTouch
    public boolean hideKeyboard(View view) {
        view.post(this::focusKeywords);
        return false;
    }

    private void focusKeywords() {
        hideSoftInputFrom(mEtKeywords);
    }

    private void refreshExpandView() {
        refreshExtraConfig();
    }

    private void refreshExtraConfig() {
        if (extraConfigExpanded) {
            mIvExpand.setImageResource(R.drawable.ic_arrow_up);
            mLayoutExtraConfig.setVisibility(View.VISIBLE);
            mLayoutNewGoodsCardExtraConfig.setVisibility(View.VISIBLE);
        } else {
            mIvExpand.setImageResource(R.drawable.ic_arrow_down_alt);
            mLayoutExtraConfig.setVisibility(View.GONE);
            mLayoutNewGoodsCardExtraConfig.setVisibility(View.GONE);
        }
    }

    /**
     * Takes the trimmed text, clears the field and resets insertIndex so only addToDetails sets a
     * new insert position. Under 3PL scanning needs an owner; empty text does nothing.
     */
    private void filter() {
        keywords = mEtKeywords.getText() != null ? mEtKeywords.getText().toString().trim() : "";
        mEtKeywords.setText(null);
        hideKeyboard(mEtKeywords);
        insertIndex = -1;
        // 1. 检验货主
        if (enable3PL && (owner == null || StringUtils.isEmpty(owner.getOwnerId()))) {
            FeedbackUtils.showToastRes(this, R.string.toast_stock_in_owner_required,
                    Toast.LENGTH_SHORT);
            return;
        }
        // 2. 按扫描模式查询
        if (StringUtils.isNotEmpty(keywords)) {
            if (scanModeKey == ScanMode.BAR_CODE.key) {
                querySkuCode(keywords);
            } else if (scanModeKey == ScanMode.BOX_CODE.key) {
                queryBoxRule(keywords);
            }
        }
    }

    /**
     * Searches by code within the current owner, passing the multi-unit flag; an error is treated
     * as no match.
     */
    private void querySkuCode(String skuCode) {
        showLoading();
        skuService.loadSkuList(skuCode, owner != null ? owner.getOwnerId() : null, true,
                openBasicMultiUnit, new ResponseCallback<GetSkuListResponse>(this) {
                    @Override
                    public void onError(int failCode, String message) {
                        onSkuQueryResult(null);
                    }

                    @Override
                    public void onSuccess(GetSkuListResponse response) {
                        onSkuQueryResult(response.getSkuList());
                    }
                });
    }

    /**
     * SKU rows start at total and quantity 0 with no serials, a new detail id and the current
     * owner, or the SKU's own owner when none is set.
     */
    private void addSkuDetail(Sku sku, int inventoryProperty) {
        StockInDetail add = new StockInDetail(sku);
        add.setType(LocInvType.SKU.key);
        add.setDetailId(IdGenerator.nextId());
        add.setOwnerId(owner != null ? owner.getOwnerId() : sku.getOwnerId());
        add.setOwnerName(owner != null ? owner.getOwnerName() : sku.getOwnerName());
        add.setTotalNum(String.valueOf(0));
        add.setIsDiffSku(true);
        add.setInventoryProperty(inventoryProperty);
        add.setSnList(null);
        add.setActualSnList(null);
        add.setStockNum(String.valueOf(0));

        addDetailAndCheck(sku, add);
    }

    /**
     * Every result gets the current property, and duplicates by SKU id keep the first. One SKU is
     * added at once; several open the selector, whose pick comes back through onSelectSkuEvent.
     */
    private void processSkuList(List<Sku> skuList) {
        if (skuList == null || skuList.size() == 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.stock_in_sku_not_found, Toast.LENGTH_SHORT);
            return;
        }
        for (Sku sku : skuList) {
            sku.setInventoryProperty(inventoryPropertyKey);
        }
        // 按商品 id 去重
        Map<String, Sku> temp = new LinkedHashMap<>();
        for (Sku sku : skuList) {
            if (!temp.containsKey(sku.getSkuId())) {
                temp.put(sku.getSkuId(), sku);
            }
        }
        List<Sku> array = new ArrayList<>(temp.values());
        if (array.size() == 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.stock_in_sku_not_found, Toast.LENGTH_SHORT);
        } else if (array.size() == 1) {
            addToDetails(array.get(0), null);
        } else {
            // 多个商品时进入选择界面
            SkuSelectorActivity.start(this, array, null);
        }
    }

    /**
     * Reuses the last row of the same rule or SKU and property, resetting insertIndex so nothing
     * is inserted again. A new SKU row goes right after the last row of the same SKU under the
     * other property, or at the end. Example: details [A normal, B], scanning A as defective gives
     * insertIndex 1.
     */
    private void addToDetails(Sku sku, BoxRule rule) {
        int property = rule != null ? LocInvProperty.NORMAL.key : inventoryPropertyKey;
        String ruleKey = rule != null ? rule.getRuleId() : sku.getSkuId();

        Map<String, List<StockInDetail>> ref =
                detailsByRuleMap != null ? detailsByRuleMap.get(ruleKey) : null;
        StockInDetail done = null;
        if (ref != null && ref.size() > 0) {
            List<StockInDetail> match = ref.get(String.valueOf(property));
            if (match != null && match.size() > 0) {
                // 已存在同一库存属性的明细
                done = match.get(match.size() - 1);
            } else if (rule == null) {
                // 插入到另一种库存属性明细之后
                List<StockInDetail> otherPropertyDetails = ref.get(
                        inventoryPropertyKey == LocInvProperty.NORMAL.key ?
                                String.valueOf(LocInvProperty.DEFECTIVE.key) :
                                String.valueOf(LocInvProperty.NORMAL.key));
                if (otherPropertyDetails != null && otherPropertyDetails.size() > 0) {
                    StockInDetail lastOtherRow = otherPropertyDetails.get(otherPropertyDetails.size() - 1);
                    insertIndex = details.indexOf(lastOtherRow) + 1;
                } else {
                    insertIndex = details != null && details.size() > 0 ? details.size() : 0;
                }
            }
        } else {
            // A rule or SKU seen for the first time goes at the end of the list.
            insertIndex = details != null && details.size() > 0 ? details.size() : 0;
        }
        if (done == null) {
            if (rule != null) {
                addBoxDetail(rule);
            } else {
                addSkuDetail(sku, inventoryPropertyKey);
            }
        } else {
            insertIndex = -1;
            addDetailAndCheck(sku, done);
        }
    }

    /**
     * An error becomes a null rule, which checkBoxRule rejects with its not-found toast.
     */
    private void queryBoxRule(String keywords) {
        showLoading();
        boxRuleService.queryBoxRuleAndDetailsByBoxCode(keywords, true,
                new ResponseCallback<GetBoxRuleResponse>(this) {
                    @Override
                    public void onError(int failCode, String message) {
                        onBoxRuleResult(null);
                    }

                    @Override
                    public void onSuccess(GetBoxRuleResponse response) {
                        onBoxRuleResult(response.getRule());
                    }
                });
    }

    private void onBoxRuleResult(BoxRule rule) {
        dismissLoading();
        // 箱规合法时添加明细
        if (checkBoxRule(rule)) {
            addToDetails(null, rule);
        }
    }

    private void onSkuQueryResult(List<Sku> skuList) {
        dismissLoading();
        processSkuList(skuList);
    }
}
