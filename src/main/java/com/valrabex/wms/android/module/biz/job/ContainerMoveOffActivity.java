/*
 * Runs the container move-off screen. It receives a location's or container's inventory rows
 * through a sticky event and lets the operator scan bar codes, SKU codes or box codes against
 * them, building a list of job details with quantities to move off. Rows are filtered first; once
 * owner storage policies load, the rows are fed to three bar-code indexes. The index match
 * callbacks go through handleSingleInv, handleInvList or handleNoMatch, which all end in
 * addJobDetail. jobDetails, jobDetailMap and firstDetailMap stay in step through the shared key
 * from detailKey, and box rules already used are kept in ruleIds until next posts the result or
 * opens the move-on screen.
 */
package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.content.Intent;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event3.MoveOffSingleProduceBatchEvent;
import com.valrabex.wms.android.event3.EditJobDetailNumEvent;
import com.valrabex.wms.android.event3.SubmitMoveOffSingleProduceBatchEvent;
import com.valrabex.wms.android.event3.DeleteJobDetailEvent;
import com.valrabex.wms.android.event3.SendContainerMoveOffDataEvent;
import com.valrabex.wms.android.event3.SelectInvListEvent;
import com.valrabex.wms.android.event3.SubmitContainerMoveDetailEvent;
import com.valrabex.wms.android.event3.FinishJobEvent;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.goods.BoxRuleDetail;
import com.valrabex.wms.android.model.goods.GetBoxRuleDetailListResponse;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuFractUnit;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.job.MoveOffMode;
import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.storage.GetStorageOwnerPolicyListResponse;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.sys.LocatorBoxMode;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.BoxRuleService;
import com.valrabex.wms.android.service2.BoxRuleServiceImpl;
import com.valrabex.wms.android.service2.ContainerService;
import com.valrabex.wms.android.service2.ContainerServiceImpl;
import com.valrabex.wms.android.service2.SystemService;
import com.valrabex.wms.android.service2.SystemServiceImpl;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.IdGenerator;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 容器下架-下架页面
 */
public class ContainerMoveOffActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolBar;

    @BindView(R.id.iv_toolbar_left)
    ImageView mIvLeft;

    @BindView(R.id.layout_toolbar_left)
    View mLayoutLeft;

    @BindView(R.id.layout_toolbar_right)
    View mLayoutRight;

    @BindView(R.id.tv_toolbar_title)
    TextView mTvTitle;

    @BindView(R.id.tv_toolbar_right)
    TextView mTvRight;

    @BindView(R.id.layout_touch)
    View mLayoutTouch;

    @BindView(R.id.tv_code)
    TextView mTvCode;

    @BindView(R.id.tv_label_code)
    TextView mTvLabelCode;

    @BindView(R.id.tv_num)
    TextView mTvNum;

    @BindView(R.id.iv_choose_sku)
    ImageView mIvChooseSku;

    @BindView(R.id.rv_inv_list)
    RecyclerView mRvInvList;

    @BindView(R.id.tv_mode)
    TextView mTvMode;

    @BindView(R.id.et_bar_code)
    ExecutableEditText mEtBarCode;

    private ChooseConditionDialog chooseDialog;

    private SkuNumEditDialog skuNumDialog;

    private ContainerMoveOffAdapter adapter;

    /**
     * 唯一码(此处可能是库位码、容器码)
     */
    private String code;

    /**
     * True when code is a locator code rather than a container code; read from the intent in
     * initViews, and it adds the source locator id to detailKey so rows from different locators
     * stay separate.
     */
    private boolean isLocator;

    /**
     * Box handling mode from the storage policy; when it is LocatorBoxMode.STORAGE_INV in bar-code
     * scan mode, an unmatched scan is looked up as a box rule code through loadBoxRuleDetails.
     */
    private int locatorBoxMode;

    private boolean enableBatchSn = false;

    private boolean enableProduceBatchSn = false;

    private boolean enableDefectiveInventory = false;

    /**
     * Decides which index submitBarCode queries; it is loaded from and saved to moveOffConfig, so
     * the choice persists across visits.
     */
    private int scanMode = ScanMode.BAR_CODE.key;
    private ContainerService moveOffConfig;
    /**
     * Mode from moveOffConfig: TOTAL_NUM takes a row's whole quantity at once and refuses rescans,
     * while SINGLE_NUM adds scanned units one scan at a time.
     */
    private int moveOffMode;

    /**
     * Units shown in mTvNum, recomputed from scratch in updateTotalNum.
     */
    private int totalNum = 0;

    /**
     * Source of server time used to stamp a detail's shelf start time.
     */
    private SystemService clock;

    /**
     * Inventory rows to move off, already passed through filterValidInvs; null until the sticky
     * event arrives.
     */
    private List<LocInv> locInvs;

    /**
     * 货品明细,同一货品有可能有多行
     */
    private List<JobDetail> jobDetails;

    /**
     * 货品明细字典,key为明细标识
     */
    private Map<String, JobDetail> jobDetailMap;
    /**
     * First detail created for each key. removeJobDetail never clears it, so a row that is deleted
     * and scanned again keeps its original shelf start time when copied forward.
     */
    private Map<String, JobDetail> firstDetailMap;
    /**
     * Owner id to storage policy, filled in onOwnerPoliciesLoaded and handed to the bar-code index
     * as match rules.
     */
    private Map<String, StorageOwnerPolicy> ownerPolicyMap;

    /**
     * Box rule ids already moved off here. isRuleProcessed checks them so one box rule cannot be
     * applied twice, and next passes them on with the details.
     */
    private List<String> ruleIds;

    /**
     * Last scanned code, lower-cased. handleSingleInv derives a unit size from it, and chooseSku
     * clears it so that manual selections add one unit each.
     */
    private String lastBarCode;

    /**
     * Set when any row is waiting for stock-in. It is only ever turned on, and it is passed to the
     * chooser and move-on screens.
     */
    private boolean hasWaitStockIn = false;

    private BoxRuleService boxRuleRepository;

    /**
     * Indexes over LocInv built in initAnalyzers: one by bar codes with owner policies, one by
     * goods and SKU code, and one by box code.
     */
    private BarCodeIndex<LocInv> barCodeAnalyzer;
    private BarCodeIndex<LocInv> skuCodeAnalyzer;
    private BarCodeIndex<LocInv> boxCodeAnalyzer;

    /**
     * 增加货品明细
     *
     * @param locInv           库存
     * @param num              数量
     * @param shouldInterfere  是否按箱码扫描
     * @param hasMoved         是否校验数量并提示结果
     * @param shouldRecordTime 是否滚动到该明细
     */
    private void addJobDetail(LocInv locInv, String num, boolean shouldInterfere, boolean hasMoved, boolean shouldRecordTime) {
        if (jobDetails == null) {
            jobDetails = new ArrayList<>();
        }
        if (jobDetailMap == null) {
            jobDetailMap = new HashMap<>();
        }

        // The flags work as follows in the body. shouldInterfere only picks the duplicate toast
        // wording in TOTAL_NUM mode. hasMoved turns on the duplicate and limit checks plus sound
        // feedback. shouldRecordTime scrolls the list to the row that was touched.
        JobDetail detail = null;
        //此处生成key与buildJobDetail时的时间无关
        String key = detailKey(buildJobDetail(locInv, false, null));
        if (jobDetailMap != null) {
            detail = jobDetailMap.get(key);
        }
        // A new key creates a detail whose current quantity is num, or the full total in TOTAL_NUM
        // mode, and records it in all three structures; firstDetailMap keeps only the first detail
        // per key.
        if (detail == null) {
            detail = buildJobDetail(locInv, true, num);
            jobDetailMap.put(key, detail);
            jobDetails.add(detail);

            if (firstDetailMap.get(key) == null) {
                firstDetailMap.put(key, detail);
            }
        } else {
            //整件下架时不允许重复扫描
            if (hasMoved && moveOffMode == MoveOffMode.TOTAL_NUM.key) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                if (shouldInterfere) {
                    FeedbackUtils.showToastRes(this, R.string.req_container_error_box_as_sku, Toast.LENGTH_SHORT);
                } else {
                    FeedbackUtils.showToastRes(this, R.string.req_container_error_sku_moved, Toast.LENGTH_SHORT);
                }
                return;
            }

            // Adding to an existing row: current 3 plus scanned 2 gives 5, which is refused with
            // an error sound against a total of 4 when hasMoved is set; without hasMoved the sum
            // is stored even if it passes the total.
            int sum = NumberUtil.toInt(detail.getCurrentNum()) + NumberUtil.toInt(num);
            if (hasMoved && sum > NumberUtil.toInt(detail.getTotalNum())) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                if (LocInvType.BOX.key == detail.getType()) {
                    FeedbackUtils.showToastRes(this, R.string.req_container_error_sku_as_box, Toast.LENGTH_SHORT);
                } else {
                    FeedbackUtils.showToastRes(this, R.string.req_container_error_sku_move_num, Toast.LENGTH_SHORT);
                }
                return;
            }
            detail.setCurrentNum(String.valueOf(sum));
        }

        // Only checked scans play the success sound; manual list additions stay silent.
        if (hasMoved) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        }
        // The list is refreshed before scrolling so that the adapter already holds the new row
        // when its position is looked up.
        refreshList();
        updateSubmitColor();

        if (shouldRecordTime) {
            int index = -1;
            if (jobDetails != null) {
                index = jobDetails.indexOf(detail);
            }
            if (index != -1) {
                mRvInvList.scrollToPosition(index);
            }
        }
    }

    /**
     * Refills the three indexes from locInvs. SKU rows go into the bar-code and SKU-code indexes,
     * box rows only into the box-code index, and any other type into none. The detail maps that
     * addJobDetail relies on are created before the empty-list return.
     */
    private void dispatchInvsToAnalyzers() {
        if (jobDetailMap == null) {
            jobDetailMap = new HashMap<>();
        }
        if (firstDetailMap == null) {
            firstDetailMap = new HashMap<>();
        }

        if (locInvs == null || locInvs.size() == 0) {
            return;
        }

        if (barCodeAnalyzer != null) {
            barCodeAnalyzer.clear();
        }

        if (skuCodeAnalyzer != null) {
            skuCodeAnalyzer.clear();
        }

        if (boxCodeAnalyzer != null) {
            boxCodeAnalyzer.clear();
        }
        for (LocInv inv : locInvs) {
            // hasWaitStockIn is only ever set here and is never reset to false.
            if (inv.getWaitStockIn()) {
                hasWaitStockIn = true;
            }

            //货品添加到搜索器
            if (inv.getType() == LocInvType.SKU.key) {
                if (barCodeAnalyzer != null) {
                    barCodeAnalyzer.add(inv);
                }
                if (skuCodeAnalyzer != null) {
                    skuCodeAnalyzer.add(inv);
                }
            } else if (inv.getType() == LocInvType.BOX.key) {
                if (boxCodeAnalyzer != null) {
                    boxCodeAnalyzer.add(inv);
                }
            }

        }

    }

    /**
     * Grays the next button text while there are no details and turns it white once one exists;
     * next itself also refuses an empty list.
     */
    private void updateSubmitColor() {
        if (jobDetails == null || jobDetails.size() == 0) {
            mTvRight.setTextColor(getResources().getColor(R.color.theme_gray_text));
        } else {
            mTvRight.setTextColor(getResources().getColor(R.color.theme_white));
        }
    }

    /**
     * 构建jobDetail
     *
     * @param locInv                 库存
     * @param includeShelfStartTime 是否记录开始时间
     * @param num               数量
     * @return 移位明细
     */
    private JobDetail buildJobDetail(LocInv locInv,
                                     boolean includeShelfStartTime, String num) {
        // Copies the inventory row into a new detail with a fresh unique id. Neither the unique id
        // nor the shelf start time is part of detailKey, so a detail built only for its key still
        // matches the stored one.
        JobDetail detail = new JobDetail();
        detail.setUniqueId(IdGenerator.nextId());

        detail.setSkuId(locInv.getSkuId());
        detail.setBarCode(locInv.getBarCode());//货品商家码
        detail.setExtBarCodeList(locInv.getExtBarCodeList());//货品副码列表
        detail.setTotalBarCodeList(locInv.getTotalBarCodeList());//所有条码列表
        detail.setSkuFractUnitList(locInv.getSkuFractUnitList());//货品小单位列表

        detail.setGoodsId(locInv.getGoodsId());
        detail.setGoodsName(locInv.getGoodsName());
        detail.setSkuNum(locInv.getSkuNum());
        detail.setSkuCode(locInv.getSkuCode());
        detail.setSkuPic(locInv.getSkuPic());
        detail.setSkuValue1(locInv.getSkuValue1());
        detail.setSkuValue2(locInv.getSkuValue2());
        detail.setUnit(locInv.getUnit());
        detail.setRecommendUnit(locInv.getRecommendUnit());
        detail.setOwnerId(locInv.getOwnerId());
        detail.setOwnerName(locInv.getOwnerName());
        detail.setEnableSn(locInv.getEnableSn());
        detail.setSnPrefix(locInv.getSnPrefix());

        detail.setEnableInBatchSn(locInv.getEnableInBatchSn());
        detail.setInBatchId(locInv.getInBatchId());
        detail.setInBatchNo(locInv.getInBatchNo());

        detail.setEnableProduceBatchSn(locInv.getEnableProduceBatchSn());
        detail.setProduceBatchId(locInv.getProduceBatchId());
        detail.setProduceBatchNo(locInv.getProduceBatchNo());
        detail.setProduceDate(locInv.getProduceDate());
        detail.setExpireDate(locInv.getExpireDate());
        detail.setProduceBatchExtPropList(locInv.getProduceBatchExtPropList());
        detail.setInventoryProperty(locInv.getInventoryProperty());

        detail.setArticleNumber(locInv.getArticleNumber());//货号
        detail.setLevelId(locInv.getLevelId());
        detail.setLevelName(locInv.getLevelName());
        detail.setGoodsRemark(locInv.getGoodsRemark());

        detail.setSourceLocatorId(locInv.getLocatorId());
        detail.setSourceLocatorCode(locInv.getLocatorCode());

        // Quantity to move off: a row waiting for stock-in uses its total, a row with frozen stock
        // uses only the frozen amount, and any other row uses the available amount. Available 10
        // with frozen 3 gives a total of 3 and isFrozen true; available 10 with frozen 0 gives 10.
        String totalNum = locInv.getAvailableNum();
        String freezeNum = locInv.getFreezeNum();
        //待入库只下架全部数量
        if (locInv.getWaitStockIn()) {
            totalNum = locInv.getTotalNum();
            // 冻结的优先下架冻结
        } else if (NumberUtil.toInt(freezeNum) > 0) {
            totalNum = freezeNum;
        }
        detail.setTotalNum(totalNum);
        // In TOTAL_NUM mode num is ignored and the whole quantity is taken.
        detail.setCurrentNum(moveOffMode == MoveOffMode.TOTAL_NUM.key ? totalNum : num);
        detail.setIsFrozen(NumberUtil.toInt(freezeNum) > 0);
        detail.setType(locInv.getType());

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
        detail.setWaitStockIn(locInv.getWaitStockIn());

        // Server time, not device time, stamps when moving this row began.
        if (includeShelfStartTime) {
            long offsetTime = clock.getCurrentServerTime();
            Date now = new Date();
            now.setTime(offsetTime);
            detail.setShelfStartTime(now);
        }

        return detail;
    }

    /**
     * Removes by key rather than by object identity, so a detail coming from an event still finds
     * the stored row; firstDetailMap keeps its entry. A null or unknown detail only shows the
     * not-in-location toast.
     */
    private void removeJobDetail(JobDetail jobDetail) {
        if (jobDetail == null) {
            FeedbackUtils.showToastRes(this, R.string.req_container_error_sku_not_in_loc, Toast.LENGTH_SHORT);
            return;
        }
        String key = detailKey(jobDetail);
        JobDetail detail = jobDetailMap.get(key);
        if (detail == null) {
            FeedbackUtils.showToastRes(this, R.string.req_container_error_sku_not_in_loc, Toast.LENGTH_SHORT);
            return;
        }
        jobDetails.remove(detail);
        jobDetailMap.remove(key);
        refreshList();

        updateSubmitColor();
    }

    /**
     * Keeps deep copies of the rows that still have something to move. For waiting rows the total
     * must be above zero; for the others the available or frozen amount must be. Edits therefore
     * stay off the caller's list, and null or empty input is returned as it came.
     */
    private List<LocInv> filterValidInvs(List<LocInv> originalInvs) {
        if (originalInvs == null || originalInvs.size() == 0) {
            return originalInvs;
        }
        List<LocInv> invs = new ArrayList<>();
        for (LocInv origin : originalInvs) {
            LocInv inv = BeanCopyUtils.deepCopy(origin);
            //待入库只下架全部数量
            if (inv.getWaitStockIn() && NumberUtil.toInt(inv.getTotalNum()) > 0) {
                invs.add(inv);
            } else if (!inv.getWaitStockIn() &&
                    (NumberUtil.toInt(inv.getAvailableNum()) > 0 || NumberUtil.toInt(inv.getFreezeNum()) > 0)) {
                invs.add(inv);
            }
        }
        return invs;
    }


    /**
     * Builds the identity of a detail. The resource is the box rule id for box rows and the SKU id
     * otherwise, followed by owner, inventory property and produce batch, with the locator id in
     * front only for locator codes. For example, SKU S9, owner O2, property 0 and batch B3 in
     * container mode join S9, O2, 0 and B3 with '_', and one SKU from two batches gives two rows.
     */
    private String detailKey(JobDetail spec) {
        String locatorId = spec.getSourceLocatorId();
        String resourceId = spec.getType() == LocInvType.BOX.key
                ? spec.getBoxRuleId() : spec.getSkuId();
        String ownerId = spec.getOwnerId();
        String property = String.valueOf(spec.getInventoryProperty());
        String produceBatchId = spec.getProduceBatchId();
        return isLocator
                ? StringUtils.joinNonEmpty("_", locatorId, resourceId, ownerId,
                property, produceBatchId)
                : StringUtils.joinNonEmpty("_", resourceId, ownerId,
                property, produceBatchId);
    }

    /**
     * Builds deep copies for the move-on screen, setting each copy's total to the quantity moved
     * off here so the next step starts from what was taken. Returns null, not an empty list, when
     * nothing was added.
     */
    private List<JobDetail> copyJobDetailsForNext() {
        List<JobDetail> details = new ArrayList<>();
        if (jobDetails == null || jobDetails.size() == 0) {
            return null;
        }
        for (JobDetail orig : jobDetails) {
            JobDetail detail = BeanCopyUtils.deepCopy(orig);
            detail.setTotalNum(detail.getCurrentNum());

            //沿用首次下架时记录的开始时间
            String key = detailKey(orig);
            JobDetail firstDetail = firstDetailMap.get(key);
            if (firstDetail != null) {
                detail.setShelfStartTime(firstDetail.getShelfStartTime());
            }
            details.add(detail);
        }
        return details;
    }

    /**
     * Passes the inventory through a sticky event rather than the intent, so the list is still
     * delivered when the new activity subscribes, even though the post happens after
     * startActivity.
     */
    public static void start(Context context, boolean isLocator, String code,
                             List<LocInv> locInvs) {
        Intent intent = new Intent(context, ContainerMoveOffActivity.class);
        intent.putExtra("isLocator", isLocator);
        intent.putExtra("code", code);
        context.startActivity(intent);

        EventBus.getDefault().postSticky(new SendContainerMoveOffDataEvent(locInvs));
    }

    /**
     * Labels the code as a locator or container code; an empty code leaves the code text
     * unchanged.
     */
    private void refreshCodeLabel() {
        if (isLocator) {
            mTvLabelCode.setText(R.string.req_locator_code);
        } else {
            mTvLabelCode.setText(R.string.req_receive_container_code);
        }

        if (StringUtils.isNotEmpty(code)) {
            mTvCode.setText(code);
        }
    }

    /**
     * Callback from the quantity dialog. The model is the JobDetail handed to showSku in
     * onEditJobDetailNumEvent, which is why the cast to JobDetail holds.
     */
    private void onNumEdited(final String locInv, String num, final BaseModel model) {
        skuNumDialog.dismiss();
        //修改数量
        updateDetailNum((JobDetail) model, num);
    }

    /**
     * Maps the chosen label back to a mode key, saves it for later visits, and updates the mode
     * label and hint.
     */
    private void onScanModeChosen(String selected) {
        chooseDialog.dismiss();
        scanMode = ScanMode.getKeyByValue(this, selected);
        moveOffConfig.saveContainerMoveOffScanMode(scanMode);
        setMode();
    }

    /**
     * Submits on the keyboard done action or on an Enter key release, so an Enter sent by a
     * scanner triggers one submit rather than one for key down and one for key up; returning true
     * consumes every action.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_DONE == actionId ||
                (event != null && KeyEvent.ACTION_UP == event.getAction()
                        && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            submitBarCode();
        }
        return true;
    }

    /**
     * 处理搜索结果明细列表
     *
     * @param locInvs 所有库存明细
     */
    private void handleInvList(List<LocInv> locInvs, boolean isFromBox) {
        // Deduplicates matched rows by resource, produce batch and inventory property. The
        // LinkedHashMap keeps first-seen order, while a later duplicate replaces the stored row.
        // Zero keys go to the no-match path, one key is used directly, and several open the
        // chooser, whose choice returns through onSelectInvListEvent.
        if (locInvs == null || locInvs.size() == 0) {
            return;
        }

        Map<String, LocInv> invMap = new LinkedHashMap<>();
        if (locInvs.size() > 0) {
            for (LocInv inv : locInvs) {
                String key = StringUtils.joinNonEmpty("_",
                        inv.getType() == LocInvType.BOX.key ? inv.getBoxRuleId() : inv.getSkuId(),
                        inv.getProduceBatchId(),
                        String.valueOf(inv.getInventoryProperty()));
                if (StringUtils.isEmpty(key)) {
                    continue;
                }
                invMap.put(key, inv);
            }
        }

        if (invMap.keySet().size() == 0) {
            //查询结果数量为0时
            handleNoMatch(lastBarCode, isFromBox);
        } else if (invMap.keySet().size() == 1) {
            // 单个结果时直接使用，减少操作
            LocInv inv = invMap.values().iterator().next();
            handleSingleInv(inv, isFromBox);
        } else {
            // 存在多个时跳转明细列表
            ArrayList<LocInv> list = new ArrayList<>(invMap.values());
            ChooseLocInvActivity.start(this, false, code,
                    enableBatchSn, enableProduceBatchSn, enableDefectiveInventory,
                    hasWaitStockIn, false, true, list);
        }
    }

    /**
     * In bar-code mode with STORAGE_INV box mode, an unknown code may be a box rule code, so it is
     * sent to the server instead of being reported as an error; otherwise the box flag only
     * changes the error message.
     */
    private void handleNoMatch(String barCode, boolean isFromBox) {
        //扫描条码未找到货品,需要判定箱规
        if (scanMode == ScanMode.BAR_CODE.key &&
                locatorBoxMode == LocatorBoxMode.STORAGE_INV.key) {
            loadBoxRuleDetails(barCode);
            return;
        }

        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        if (isFromBox) {
            FeedbackUtils.showToastRes(this, R.string.req_box_info_not_found, Toast.LENGTH_SHORT);
        } else {
            FeedbackUtils.showToastRes(this, R.string.req_container_error_sku_not_in_loc, Toast.LENGTH_SHORT);
        }
    }

    private void handleSingleInv(LocInv locInv, boolean isFromBox) {
        if (locInv == null) {
            return;
        }

        // Derives the quantity from the unit the scanned code belongs to, so a smaller-unit bar
        // code can add its unit size in one scan; every scan result then goes through addJobDetail
        // with full checks and scrolling.
        String num = BarCodeIndex.getSkuUnitSize(lastBarCode, locInv);
        addJobDetail(locInv, num, isFromBox, true, true);
    }

    /**
     * 修改货品明细数量
     *
     * @param jobDetail       待修改明细
     * @param num             新数量
     */
    private void updateDetailNum(JobDetail jobDetail, String num) {
        // Looks the detail up by key, as removeJobDetail does. A new quantity that NumberUtil
        // reads as 0 deletes the row. Any other value replaces the current quantity with no total
        // check here; the limit comes from the dialog set up in onEditJobDetailNumEvent.
        if (jobDetail == null) {
            FeedbackUtils.showToastRes(this, R.string.req_container_error_sku_not_in_loc, Toast.LENGTH_SHORT);
            return;
        }
        String key = detailKey(jobDetail);
        JobDetail detail = jobDetailMap.get(key);
        if (detail == null) {
            FeedbackUtils.showToastRes(this, R.string.req_container_error_sku_not_in_loc, Toast.LENGTH_SHORT);
            return;
        }

        if (NumberUtil.toInt(num) == 0) {
            removeJobDetail(jobDetail);
        } else {
            detail.setCurrentNum(num);
            refreshList();

            updateSubmitColor();
        }
    }

    /**
     * 条码搜索
     */
    private void submitBarCode() {
        // Trims and lower-cases the input, then clears the field and hides the keyboard before
        // matching, so the next scan starts from an empty field. A scan that arrives before the
        // indexes exist does nothing.
        String barCode = "";
        if (mEtBarCode.getText() != null) {
            barCode = mEtBarCode.getText().toString().trim().toLowerCase();
        }
        mEtBarCode.setText("");
        hideInput();
        if (StringUtils.isEmpty(barCode)) {
            return;
        }
        lastBarCode = barCode;
        // Only the index of the current mode is queried, and its callbacks drive everything that
        // follows.
        if (scanMode == ScanMode.BAR_CODE.key) {
            if (barCodeAnalyzer != null) {
                barCodeAnalyzer.match(barCode);
            }
        } else if (scanMode == ScanMode.SKU_CODE.key) {
            if (skuCodeAnalyzer != null) {
                skuCodeAnalyzer.match(barCode);
            }
        } else if (scanMode == ScanMode.BOX_CODE.key) {
            if (boxCodeAnalyzer != null) {
                boxCodeAnalyzer.match(barCode);
            }
        }
    }

    private void initAnalyzers() {
        // Owner policies become match rules of the bar-code index only; the SKU-code and box-code
        // indexes are built with no policy.
        List<StorageOwnerPolicy> policies = null;
        if (ownerPolicyMap != null && ownerPolicyMap.size() > 0) {
            policies = new ArrayList<>(ownerPolicyMap.values());
        }
        BarCodeIndex.Builder<LocInv> builder = new BarCodeIndex.Builder<>();
        builder.policies(policies);
        builder.keyProvider(new BarCodeIndex.KeyProvider<LocInv>() {

            @Override
            public String getSuffix(LocInv locInv) {
                return locInv.getSkuId();
            }

            @Override
            public String getKey(Object rule, String suffix) {
                // Builds an owner_value rule key, using '-1' for a missing owner or value. A Sku
                // contributes its brand, an owner policy contributes '#', and a fixed rule
                // contributes the suffix. A '#' suffix always yields owner_#, so policy rules and
                // such suffixes land on the same key.
                String ownerId = "-1";
                String value = "-1";
                if (rule instanceof Sku) {
                    Sku sku = (Sku) rule;
                    ownerId = sku.getOwnerId() != null ? sku.getOwnerId() : "-1";
                    value = sku.getBrandId() != null ? sku.getBrandId() : "-1";
                } else if (rule instanceof StorageOwnerPolicy) {
                    StorageOwnerPolicy policy = (StorageOwnerPolicy) rule;
                    value = "#";
                    ownerId = policy.getOwnerId() != null
                            ? policy.getOwnerId() : "-1";
                } else if (rule instanceof BarCodeFixedRule) {
                    BarCodeFixedRule fixedRule = (BarCodeFixedRule) rule;
                    ownerId = fixedRule.getOwnerId() != null
                            ? fixedRule.getOwnerId() : "-1";
                    value = suffix;
                }
                // 后缀为"#"时统一使用"#"
                boolean hasPolicyShop = suffix != null && suffix.equals("#");
                return StringUtils.joinNonEmpty("_", ownerId,
                        hasPolicyShop ? "#" : value);
            }

            @Override
            public Map<String, List<String>> getIndexKeys(LocInv inv) {
                Map<String, List<String>> res = new HashMap<>();
                // Fractional-unit bar codes are indexed at high priority only in SINGLE_NUM mode,
                // where one scan can add a unit size; all of the row's bar codes go in at low
                // priority.
                List<SkuFractUnit> fractUnits = inv.getSkuFractUnitList();
                List<String> barCodes = inv.getTotalBarCodeList();
                List<String> fractBarCodes = new ArrayList<>();
                if (moveOffMode == MoveOffMode.SINGLE_NUM.key &&
                        fractUnits != null && fractUnits.size() > 0) {
                    for (SkuFractUnit fractUnit : fractUnits) {
                        fractBarCodes.add(fractUnit.getBarCode());
                    }
                }
                res.put("barcode_priority_high", fractBarCodes);
                res.put("barcode_priority_low", barCodes);
                return res;
            }

        });
        // All three indexes report back the same way; only the box index passes true as isFromBox,
        // which changes the error message and the duplicate toast wording.
        builder.callback(new BarCodeIndex.MatchCallback<LocInv>() {
            @Override
            public void onNotFound(String barCode) {
                handleNoMatch(barCode, false);
            }

            @Override
            public void onSingleMatch(LocInv sku, String barCode) {
                handleSingleInv(sku, false);
            }

            @Override
            public void onMultipleMatch(List<LocInv> skus, String barCode) {
                handleInvList(skus, false);
            }


        });
        builder.ignoreCase(true);
        barCodeAnalyzer = builder.build();

        BarCodeIndex.Builder<LocInv> skuBuilder = new BarCodeIndex.Builder<>();
        skuBuilder.policy(null);
        skuBuilder.keyProvider(new BarCodeIndex.KeyProvider<LocInv>() {
            @Override
            public String getSuffix(LocInv locInv) {
                return locInv.getSkuId();
            }

            @Override
            public Map<String, List<String>> getIndexKeys(LocInv sku) {
                Map<String, List<String>> res = new HashMap<>();
                List<String> barCodes = new ArrayList<>();
                // SKU-code mode matches on the goods code or the SKU code, both at high priority.
                barCodes.add(sku.getGoodsCode());
                barCodes.add(sku.getSkuCode());
                res.put("barcode_priority_high", barCodes);
                return res;
            }

            @Override
            public String getKey(Object rule, String suffix) {
                // With no policy set, no rule keys are produced.
                return null;
            }

        });
        skuBuilder.callback(new BarCodeIndex.MatchCallback<LocInv>() {
            @Override
            public void onNotFound(String barCode) {
                handleNoMatch(barCode, false);
            }

            @Override
            public void onSingleMatch(LocInv sku, String barCode) {
                handleSingleInv(sku, false);
            }

            @Override
            public void onMultipleMatch(List<LocInv> skus, String barCode) {
                handleInvList(skus, false);
            }


        });
        skuBuilder.ignoreCase(true);
        skuCodeAnalyzer = skuBuilder.build();

        BarCodeIndex.Builder<LocInv> boxBuilder = new BarCodeIndex.Builder<>();
        boxBuilder.policy(null);
        boxBuilder.keyProvider(new BarCodeIndex.KeyProvider<LocInv>() {
            @Override
            public String getSuffix(LocInv locInv) {
                // 箱使用boxRuleId来做后缀
                return locInv.getBoxRuleId();
            }

            @Override
            public Map<String, List<String>> getIndexKeys(LocInv inv) {
                Map<String, List<String>> res = new HashMap<>();
                List<String> boxCodes = new ArrayList<>();
                // Box mode matches a row by its box code alone.
                boxCodes.add(inv.getBoxCode());
                res.put("barcode_priority_high", boxCodes);
                return res;
            }

            @Override
            public String getKey(Object rule, String suffix) {
                return null;
            }

        });
        boxBuilder.callback(new BarCodeIndex.MatchCallback<LocInv>() {
            @Override
            public void onNotFound(String barCode) {
                handleNoMatch(barCode, true);
            }

            @Override
            public void onSingleMatch(LocInv sku, String barCode) {
                handleSingleInv(sku, true);
            }

            @Override
            public void onMultipleMatch(List<LocInv> skus, String barCode) {
                handleInvList(skus, true);
            }


        });
        boxBuilder.ignoreCase(true);
        boxCodeAnalyzer = boxBuilder.build();
    }

    /**
     * Hands the whole list to the adapter, redraws it and recomputes the total, so every change to
     * jobDetails needs to pass through here to show up.
     */
    private void refreshList() {
        adapter.setJobDetails(jobDetails);
        adapter.notifyDataSetChanged();

        updateTotalNum();
    }

    /**
     * Lists the three modes in a fixed order and preselects the stored mode; a label that is not
     * in the list gives index -1.
     */
    private void initScanModeChooser() {
        List<String> options = new ArrayList<>();
        options.add(ScanMode.BAR_CODE.getValue(this));
        options.add(ScanMode.SKU_CODE.getValue(this));
        options.add(ScanMode.BOX_CODE.getValue(this));
        int defaultIndex = options.indexOf(ScanMode.getValueByKey(this, scanMode));
        chooseDialog.setItems(options, defaultIndex);
    }

    /**
     * Counts units, not rows. A box row adds SKUs per box times the number of boxes, a SKU row
     * adds its quantity, and other types add nothing. A box row with skuNum 12 and current 2 plus
     * a SKU row with 5 gives 29.
     */
    private void updateTotalNum() {
        totalNum = 0;
        if (jobDetails != null && jobDetails.size() > 0) {
            for (JobDetail inv : jobDetails) {
                if (inv.getType() == LocInvType.BOX.key) {
                    totalNum += NumberUtil.toInt(inv.getSkuNum())
                            * NumberUtil.toInt(inv.getCurrentNum());
                } else if (inv.getType() == LocInvType.SKU.key) {
                    totalNum += NumberUtil.toInt(inv.getCurrentNum());
                }
            }
        }
        mTvNum.setText(String.valueOf(totalNum));
    }

    /**
     * 判断货品是否尚未加入列表
     *
     * @param locInv 待核查货品
     * @return 尚未加入列表时为true
     */
    private boolean isInvNotAdded(LocInv locInv) {
        // Null counts as already added so that callers skip it; an empty map means nothing has
        // been added yet.
        if (locInv == null) {
            return false;
        }

        if (jobDetailMap == null ||
                jobDetailMap.size() == 0) {
            return true;
        }

        //生成key时无需记录开始时间
        String key = detailKey(buildJobDetail(locInv, false, null));

        JobDetail detail = jobDetailMap.get(key);
        return detail == null;
    }

    /**
     * Normalises an empty id to null to match how onBoxRuleDetailsLoaded passes ids in; a null
     * list means no rule has been used yet.
     */
    private boolean isRuleProcessed(String ruleId) {
        ruleId = StringUtils.isNotEmpty(ruleId) ? ruleId : null;
        return ruleIds != null && ruleIds.contains(ruleId);
    }

    private void loadOwnerPolicies() {
        // Collects the distinct non-empty owner ids of the inventory. With none, the indexes are
        // built at once; otherwise they are built after the request. A failed request still builds
        // them without policies, so a failure does not leave scanning without indexes.
        Set<String> ownerIds = new HashSet<>();
        if (locInvs != null && locInvs.size() > 0) {
            for (LocInv inv : locInvs) {
                String ownerId = inv.getOwnerId();
                if (StringUtils.isEmpty(ownerId)) {
                    continue;
                }
                ownerIds.add(ownerId);
            }
        }
        if (ownerIds.size() == 0) {
            onOwnerPoliciesLoaded(null);
        } else {
            showLoading();
            ownerRepository.fetchStorageOwnerPolicies(new ArrayList<>(ownerIds),
                    new ResponseCallback<GetStorageOwnerPolicyListResponse>(this) {
                        @Override
                        public void onSuccess(GetStorageOwnerPolicyListResponse response) {
                            onOwnerPoliciesLoaded(response.getPolicyList());
                        }

                        @Override
                        public void onError(int status, String error) {
                            onOwnerPoliciesLoaded(null);
                        }
                    });
        }
    }

    /**
     * Indexes policies by owner id, skipping empty ids, and a later policy for the same owner
     * replaces the earlier one. initAnalyzers has to run before dispatchInvsToAnalyzers, which
     * fills the indexes that it creates.
     */
    private void onOwnerPoliciesLoaded(List<StorageOwnerPolicy> policies) {
        dismissLoading();
        if (ownerPolicyMap == null) {
            ownerPolicyMap = new HashMap<>();
        }
        if (policies != null && policies.size() > 0) {
            for (StorageOwnerPolicy policy : policies) {
                String ownerId = policy.getOwnerId();
                if (StringUtils.isEmpty(ownerId)) {
                    continue;
                }
                ownerPolicyMap.put(ownerId, policy);
            }
        }
        initAnalyzers();
        dispatchInvsToAnalyzers();

    }

    /**
     * Asks the server for the box rule details of the scanned code; an error shows the server's
     * message, or a generic one, with an error sound.
     */
    private void loadBoxRuleDetails(String boxCode) {
        showLoading();
        boxRuleRepository.queryBoxRuleDetailsByBox(boxCode,
                new ResponseCallback<GetBoxRuleDetailListResponse>(this) {
                    @Override
                    public void onSuccess(GetBoxRuleDetailListResponse response) {
                        onBoxRuleDetailsLoaded(response.getDetailList());
                    }

                    @Override
                    public void onError(int status, String error) {
                        showLoadError(error);
                    }
                });
    }

    private void showLoadError(String error) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this,
                StringUtils.isNotEmpty(error) ? error : getString(R.string.req_common_error), Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    private void onBoxRuleDetailsLoaded(List<BoxRuleDetail> boxRuleDetails) {
        dismissLoading();
        // Without inventory or rule details, the scan is treated as a failed lookup.
        if (locInvs == null || locInvs.size() == 0 || boxRuleDetails == null || boxRuleDetails.size() == 0) {
            showLoadError(null);
            return;
        }

        // The first detail's rule id stands for the whole rule, both for the duplicate check and
        // for the id recorded at the end.
        String ruleId = boxRuleDetails.get(0).getRuleId();
        // The rule id is checked as returned, the same way ruleIds stores it.
        ruleId = StringUtils.isNotEmpty(ruleId) ? ruleId : null;
        if (isRuleProcessed(ruleId)) {
            //相同的箱规不能重复下架
            FeedbackUtils.showToastRes(this, R.string.req_container_error_rule_moved, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        // Refuses rules that mix produce-batch SKUs with other SKUs or that hold several batch
        // SKUs.
        if (hasMultipleBatchSkus(boxRuleDetails)) {
            FeedbackUtils.showToastRes(this, R.string.req_container_error_box_multiple_sku, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        // Rule details keyed by SKU id; if a SKU appears twice, the last detail's quantity wins.
        Map<String, BoxRuleDetail> ruleMap = new HashMap<>();
        for (BoxRuleDetail rule : boxRuleDetails) {
            ruleMap.put(rule.getSkuId(), rule);
        }

        // Groups inventory rows under each rule SKU by case-insensitive SKU id. SKUs the location
        // does not hold are left out, and if none remain the scan fails.
        Map<String, List<LocInv>> invMap = new HashMap<>();
        for (BoxRuleDetail spec : boxRuleDetails) {
            List<LocInv> invList = invMap.get(spec.getSkuId());
            if (invList == null) {
                invList = new ArrayList<>();
            }
            for (LocInv inv : locInvs) {
                if (spec.getSkuId().equalsIgnoreCase(inv.getSkuId())) {
                    invList.add(inv);
                }
            }
            if (invList.size() > 0) {
                invMap.put(spec.getSkuId(), invList);
            }
        }

        if (invMap.size() == 0) {
            FeedbackUtils.showToastMessage(this, getString(R.string.req_common_error), Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        // At most one row is taken per SKU: the first row with no detail yet, or in SINGLE_NUM
        // mode the first whose remaining balance still covers one rule quantity. A rule quantity
        // of 6 skips a row with balance 4 and takes one with balance 6. In TOTAL_NUM mode a row
        // that already has a detail is not taken again.
        List<LocInv> addInvs = new ArrayList<>();
        for (Map.Entry<String, List<LocInv>> entry : invMap.entrySet()) {
            List<LocInv> invList = entry.getValue();
            if (invList == null || invList.size() <= 0) {
                continue;
            }
            for (LocInv inv : invList) {
                JobDetail detail = buildJobDetail(inv, false, null);
                String key = detailKey(detail);
                JobDetail jobDetail = jobDetailMap != null ? jobDetailMap.get(key) : null;
                if (jobDetail == null) {
                    addInvs.add(inv);
                    break;
                }
                if (moveOffMode == MoveOffMode.SINGLE_NUM.key) {
                    // 逐件下架时,剩余数量不少于箱规含量才可继续下架
                    BoxRuleDetail spec = ruleMap.get(inv.getSkuId());
                    if (spec != null &&
                            NumberUtil.toInt(spec.getNum()) <= NumberUtil.toInt(jobDetail.getBalanceNum())) {
                        addInvs.add(inv);
                        break;
                    }
                }
            }
        }

        // Nothing to add means the rule is already fully moved off, or no row has enough balance
        // left.
        if (addInvs.size() == 0) {
            if (moveOffMode == MoveOffMode.SINGLE_NUM.key) {
                FeedbackUtils.showToastRes(this, R.string.req_container_error_sku_move_num, Toast.LENGTH_SHORT);
            } else {
                FeedbackUtils.showToastRes(this, R.string.req_container_error_rule_has_moved, Toast.LENGTH_SHORT);
            }
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        // Each chosen row gets the rule's quantity, or 1 when no rule detail matches, through the
        // checked add path, which can still refuse a row that would exceed its total.
        for (LocInv inv : addInvs) {
            BoxRuleDetail spec = ruleMap.get(inv.getSkuId());
            String num = spec != null ? spec.getNum() : String.valueOf(1);
            addJobDetail(inv, num, false, true, true);
        }
        // The rule counts as processed only from here on, so an early return above lets the same
        // box be scanned again.
        BoxRuleDetail spec = boxRuleDetails.get(0);
        if (ruleIds == null) {
            ruleIds = new ArrayList<>();
        }
        ruleIds.add(spec.getRuleId());
    }

    private boolean hasMultipleBatchSkus(List<BoxRuleDetail> boxRuleDetails) {
        // Returns true when at least one detail has produce batches enabled, unless the rule is
        // exactly one detail and that detail is the batch-enabled one. A lone batch detail gives
        // false, a batch detail plus a plain one gives true, and no batch details give false.
        List<String> batchSkuIds = new ArrayList<>();
        for (int i = 0; i < boxRuleDetails.size(); i++) {
            BoxRuleDetail spec = boxRuleDetails.get(i);
            if (spec.getEnableProduceBatchSn()) {
                batchSkuIds.add(spec.getSkuId());
            }
        }
        return batchSkuIds.size() != 0 &&
                (batchSkuIds.size() != 1 || batchSkuIds.size() != boxRuleDetails.size());
    }

    private void setMode() {
        // Shows the mode label and picks the input hint; any mode other than bar code or SKU code
        // gets the box code hint.
        mTvMode.setText(ScanMode.getValueByKey(this, scanMode));
        mEtBarCode.setHint(ScanMode.BAR_CODE.key == scanMode ? R.string.prompt_skan_goods_bar_code :
                ScanMode.SKU_CODE.key == scanMode ? R.string.prompt_skan_goods_sku_code : R.string.prompt_skan_box_code);
    }

    @Override
    protected void onPrimaryKeyUp() {
        // Hardware keys act as the toolbar buttons, but only when the button is visible, enabled
        // and clickable, so a key press during loading is ignored just like a tap.
        if (mLayoutLeft.getVisibility() == View.VISIBLE &&
                mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE &&
                mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Next is unclickable while a request runs, which also blocks the secondary key through
        // onSecondaryKeyUp.
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    @OnClick(R.id.layout_toolbar_left)
    public void back() {
        onBackPressed();
    }

    @Override
    protected void onViewReady() {
        // Without a storage policy, the box mode defaults to LOC_INV, which disables the box rule
        // lookup in handleNoMatch, and the batch, produce batch and defective inventory features
        // stay off.
        StoragePolicy policy = storageStore.getStoragePolicy();
        locatorBoxMode = policy != null ? policy.getLocatorBoxMode() : LocatorBoxMode.LOC_INV.key;
        enableBatchSn = policy != null && policy.getEnableBatchSn();
        enableProduceBatchSn = policy != null && policy.getEnableProduceBatchSn();
        enableDefectiveInventory = policy != null && policy.getEnableDefectiveInventory();
        //下架模式
        moveOffMode = moveOffConfig.getContainerMoveOffMode();
        //扫描模式
        scanMode = moveOffConfig.getContainerMoveOffScanMode();
        // The adapter is configured only if initListeners has already created it.
        if (adapter != null) {
            adapter.setShowProduceBatch(enableProduceBatchSn);
            adapter.setMultiSelect(enableDefectiveInventory);
            adapter.setMoveOffMode(moveOffMode);
        }

        // Labels, mode, chooser and the empty list are set up first; scanning only takes effect
        // once loadOwnerPolicies has built the indexes.
        refreshCodeLabel();
        setMode();
        initScanModeChooser();
        refreshList();
        updateSubmitColor();
        // 加载货主策略,初始化匹配器
        loadOwnerPolicies();
    }

    @OnClick(R.id.layout_condition)
    public void chooseScanMode() {
        chooseDialog.show();
    }

    @OnClick(R.id.iv_choose_sku)
    public void chooseSku() {
        // Clearing lastBarCode makes onSelectInvListEvent treat the chooser result as a manual
        // selection that adds one unit per new row.
        lastBarCode = null;
        if (locInvs != null && locInvs.size() != 0) {
            ChooseLocInvActivity.start(this, true, code,
                    enableBatchSn, enableProduceBatchSn, enableDefectiveInventory,
                    hasWaitStockIn, false, true, locInvs);
        } else {
            FeedbackUtils.showToastRes(this, R.string.req_locator_error_no_inv, Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void initServices() {
        super.initServices();
        // Service singletons used for server time, move-off settings and box rule lookups.
        this.clock = SystemServiceImpl.getInstance();
        this.moveOffConfig = ContainerServiceImpl.getInstance();
        this.boxRuleRepository = BoxRuleServiceImpl.getInstance();
    }

    @Override
    protected void initData() {
        // Sets up the toolbar with back on the left, the title, and next on the right.
        mToolBar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_back);
        mIvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(R.string.req_container_move_off);
        mTvTitle.setVisibility(View.VISIBLE);

        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.common_next);
        mTvRight.setVisibility(View.VISIBLE);

    }

    @Override
    protected void initListeners() {
        // The quantity dialog shows the locator and reports back through onNumEdited, and the mode
        // chooser reports through onScanModeChosen.
        skuNumDialog = new SkuNumEditDialog(this);
        skuNumDialog.setShowLocator(true);
        skuNumDialog.setCallback(this::onNumEdited);

        chooseDialog = new ChooseConditionDialog(this);
        chooseDialog.setTitle(R.string.req_select_mode);
        chooseDialog.setListener(this::onScanModeChosen);

        mRvInvList.setLayoutManager(new LinearLayoutManager(this));
        // isLocator has to be read from the intent before this point, because the adapter takes it
        // at construction.
        this.adapter = new ContainerMoveOffAdapter(this, isLocator);
        mRvInvList.setAdapter(adapter);
        mRvInvList.setHasFixedSize(true);

        // Scans are submitted both through the field's execute watcher and through the editor
        // action, and both paths end in submitBarCode.
        mEtBarCode.setExecutableArea(2);
        mEtBarCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onContentChanged(EditText editText) {
            }

            @Override
            public void onExecute(EditText editText) {
                submitBarCode();
            }
        });
        mEtBarCode.setOnEditorActionListener(this::onEditorAction);
        mEtBarCode.requestFocus();
    }

    @OnTouch(R.id.layout_touch)
    public boolean hideInput() {
        hideSoftInputFrom(mEtBarCode);
        // Returns false so the touch is not consumed and the layout still receives it.
        return false;
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // After a login succeeds, this screen closes instead of resuming.
        finish();
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        // Reads the values passed by start; a missing flag means container mode.
        isLocator = intent.getBooleanExtra("isLocator", false);
        code = intent.getStringExtra("code");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container_move_off;
    }

    @OnClick(R.id.layout_toolbar_right)
    public void next() {
        // Ignored while a request is running.
        if (isLoadingShowing()) {
            return;
        }

        if (jobDetails == null || jobDetails.size() == 0) {
            FeedbackUtils.showToastRes(this, R.string.req_box_move_please_scan_sku, Toast.LENGTH_SHORT);
            return;
        }

        // For a locator, the screen closes and posts the live details, the first-detail map and
        // the used rule ids. For a container, it opens the move-on screen with copies whose totals
        // are the moved quantities.
        if (isLocator) {
            finish();
            EventBus.getDefault().post(new SubmitContainerMoveDetailEvent(jobDetails, firstDetailMap, ruleIds));
        } else {
            List<JobDetail> nextDetails = copyJobDetailsForNext();
            ContainerMoveOnActivity.start(this, false, hasWaitStockIn, nextDetails, ruleIds);
        }
    }

    @Override
    public void onBackPressed() {
        // Back only closes the screen, and the collected details are dropped.
        finish();
    }

    /**
     * 删除货品明细事件
     *
     * @param event 删除事件
     */
    @Subscribe
    public void onDeleteJobDetailEvent(DeleteJobDetailEvent event) {
        this.removeJobDetail(event.getJobDetail());
    }

    /**
     * 编辑货品数量
     *
     * @param event 编辑事件
     */
    @Subscribe
    public void onEditJobDetailNumEvent(EditJobDetailNumEvent event) {
        // While the single produce batch screen is open it handles edits itself, so this screen
        // ignores them.
        if (AppManager.getInstance().findActivity(MoveOffSingleProduceBatchActivity.class) != null) {
            return;
        }
        JobDetail detail = event.getJobDetail();
        // The dialog allows 0 up to the row's total, and 0 later removes the row in
        // updateDetailNum.
        skuNumDialog.setLimit(0, NumberUtil.toInt(detail.getTotalNum()),
                getString(R.string.req_move_off_balance_prefix) + detail.getTotalNum());
        skuNumDialog.showSku(detail.getSourceLocatorCode(), detail.getCurrentNum(), detail);
    }

    @Subscribe
    public void onFinishJobEvent(FinishJobEvent event) {
        // Any finished job closes this screen as well.
        finish();
    }

    @Subscribe
    public void onMoveOffSingleProduceBatchEvent(MoveOffSingleProduceBatchEvent event) {
        JobDetail jobDetail = event.getJobDetail();
        // The batch screen opens only in per-unit mode, for SKU rows with produce batches and only
        // when the storage policy enables them; its result returns through
        // onSubmitMoveOffSingleProduceBatchEvent.
        if (MoveOffMode.TOTAL_NUM.key == moveOffMode ||
                jobDetail == null) {
            return;
        }
        if (!enableProduceBatchSn || !jobDetail.getEnableProduceBatchSn()
                || LocInvType.BOX.key == jobDetail.getType()) {
            return;
        }
        ArrayList<String> modes = new ArrayList<>();
        modes.add(ScanMode.BAR_CODE.getValue(this));
        modes.add(ScanMode.SKU_CODE.getValue(this));
        modes.add(ScanMode.BOX_CODE.getValue(this));
        jobDetail.getOwnerId();
        MoveOffSingleProduceBatchActivity.start(this, ScanMode.BAR_CODE.key, modes,
                moveOffMode, jobDetail, false);
    }

    @Subscribe
    public void onSelectInvListEvent(SelectInvListEvent event) {
        List<LocInv> invs = event.getLocInvs();
        if (invs == null || invs.size() == 0) {
            return;
        }
        // A chooser result that follows a scan and holds exactly one row is handled as that scan,
        // using the scanned unit size and the full checks.
        if (StringUtils.isNotEmpty(lastBarCode) &&
                invs.size() == 1) {
            LocInv inv = invs.get(0);
            handleSingleInv(inv, false);
        } else {
            //新增货品明细
            int addedCount = 0;
            // Manual selections add one unit for each row not yet in the list, without checks or
            // sound, and rows already present are skipped. Selecting 3 rows with 1 already present
            // adds 2 and shows the partly-moved toast; if all are present, none are added.
            for (LocInv inv : invs) {
                if (isInvNotAdded(inv)) {
                    String num = String.valueOf(1);
                    addJobDetail(inv, num, false, false, false);
                    addedCount++;
                }
            }
            if (addedCount > 0 && addedCount < invs.size()) {
                FeedbackUtils.showToastRes(this, R.string.req_container_error_rule_sku_already_move, Toast.LENGTH_SHORT);
            } else if (addedCount == 0) {
                FeedbackUtils.showToastRes(this, R.string.req_container_error_rule_has_moved, Toast.LENGTH_SHORT);
            }

            // New rows are appended at the end, so the last index shows the most recent one.
            int bottomIndex = -1;
            if (addedCount > 0) {
                bottomIndex = jobDetails.size() - 1;
            }
            if (bottomIndex != -1) {
                mRvInvList.scrollToPosition(bottomIndex);
            }
        }
    }

    @Subscribe(sticky = true)
    public void onSendContainerMoveOffDataEvent(SendContainerMoveOffDataEvent event) {
        if (event != null) {
            // Removing the sticky event stops a later instance from receiving this list again.
            locInvs = filterValidInvs(event.getLocInvs());
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Subscribe
    public void onSubmitMoveOffSingleProduceBatchEvent(SubmitMoveOffSingleProduceBatchEvent event) {
        // The batch screen's quantity replaces the row's current quantity, and a quantity of 0
        // deletes the row.
        JobDetail detail = event.getJobDetail();
        updateDetailNum(detail, detail.getCurrentNum());
    }
}
