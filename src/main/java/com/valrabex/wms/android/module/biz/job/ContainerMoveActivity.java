/*
 * Runs the container-move scan page: the operator picks a move mode (to locator or to container)
 * and a move-off mode, then scans a code to query location inventory. In auto move-off mode the
 * query result becomes job details and goes straight to ContainerMoveOnActivity; otherwise the raw
 * inventory goes to ContainerMoveOffActivity, whose chosen details come back through
 * SubmitContainerMoveDetailEvent. Collected details live in jobDetails and detailMap, which must
 * change together and are keyed by buildDetailKey, so the current targetType decides identity.
 * Edits, deletes and job completion arrive as EventBus events, and next() hands deep copies of the
 * details onward.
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

import org.greenrobot.eventbus.Subscribe;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event3.EditJobDetailNumEvent;
import com.valrabex.wms.android.event3.DeleteJobDetailEvent;
import com.valrabex.wms.android.event3.FinishJobEvent;
import com.valrabex.wms.android.event3.SubmitContainerMoveDetailEvent;
import com.valrabex.wms.android.service2.ContainerService;
import com.valrabex.wms.android.service2.ContainerServiceImpl;
import com.valrabex.wms.android.service2.SystemService;
import com.valrabex.wms.android.service2.SystemServiceImpl;
import com.valrabex.wms.android.service2.LocInvQueryApi;
import com.valrabex.wms.android.service2.LocInvApiImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.IdGenerator;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.equipment.Container;
import com.valrabex.wms.android.model.inv.GetLocInvListResponse;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.job.ContainerMoveMode;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.job.MoveOffMode;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 容器移动 - 库存在库位或货框
 */
public class ContainerMoveActivity extends BaseActivity {

    /** 移动模式：默认容器搬移至库位 */
    private int moveMode = ContainerMoveMode.TO_LOCATOR.key;

    /** 上一次移动模式 */
    private int lastMoveMode;

    /** 下架模式：默认按总量 */
    private int moveOffMode = MoveOffMode.TOTAL_NUM.key;

    /** 目标类型：看moveMode */
    private int targetType = ContainerMoveMode.TO_LOCATOR.key;

    /** 库存总量 */
    private int totalNum = 0;

    @BindView(R.id.layout_left)
    View mLayoutLeft;

    @BindView(R.id.iv_left)
    ImageView mIvLeft;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.rv_move_detail_list)
    RecyclerView mRvMoveDetailList;

    @BindView(R.id.tv_right)
    TextView mTvRight;

    @BindView(R.id.layout_right)
    View mLayoutRight;

    @BindView(R.id.toolbar)
    Toolbar mToolBar;

    /**
     * Shown when the move mode changes while details are listed; confirming clears them,
     * cancelling restores the previous mode.
     */
    private CustomAlertDialog modeChangeDialog;

    /**
     * Displays jobDetails; it is handed the same list on every refreshDetailList call.
     */
    private ContainerMoveDetailAdapter adapter;

    @BindView(R.id.tv_move_mode)
    TextView mTvMoveMode;

    @BindView(R.id.layout_move_mode)
    View mLayoutMoveMode;

    @BindView(R.id.tv_move_off_mode)
    TextView mTvMoveOffMode;

    @BindView(R.id.layout_move_off_mode)
    View mLayoutMoveOffMode;

    @BindView(R.id.layout_touch)
    View mLayoutTouch;

    /**
     * Single-choice dialog built from every ContainerMoveMode value, preselected by
     * initMoveModeOptions.
     */
    private ChooseConditionDialog moveModeDialog;

    private ChooseConditionDialog moveOffModeDialog;

    @BindView(R.id.tv_num)
    TextView mTvNum;

    @BindView(R.id.et_code)
    ExecutableEditText mEtCode;

    /**
     * Ordered list of collected details; it stays null until the first addDetail or
     * addOrMergeDetail call, so readers check for null.
     */
    private List<JobDetail> jobDetails;

    /**
     * Index over jobDetails keyed by buildDetailKey; every add and remove updates both so lookups
     * by key find the listed object.
     */
    private Map<String, JobDetail> detailMap;

    /**
     * Shelf start times recorded by submit events, keyed like detailMap; buildNextDetails copies
     * them onto outgoing details.
     */
    private Map<String, JobDetail> shelfStartTimeMap;

    /**
     * Codes from the most recent submit event, passed on by next(); stays null until such an event
     * arrives.
     */
    private List<String> codeList;

    private CustomAlertDialog exitDialog;

    /**
     * Supplies server time for the shelf start time stamped on each new detail.
     */
    private SystemService clockService;

    /**
     * Persists the chosen move mode and move-off mode so they are restored in onViewReady.
     */
    private ContainerService moveSettings;

    /**
     * Inventory lookups for scanned codes; the storage policy batch flags are passed with each
     * query.
     */
    private LocInvQueryApi inventoryRepository;

    // 仓储策略 - 批次
    private boolean enableBatchSn = false;

    // 仓储策略 - 效期批次
    private boolean enableProduceBatchSn = false;

    /**
     * Quantity editor opened by onEditJobDetailNumEvent; its callback carries the edited detail
     * back as the model.
     */
    private SkuNumEditDialog skuNumEditDialog;

    /**
     * 右侧按钮配色
     */
    private void updateRightButtonColor() {
        // Primary colour when at least one detail is listed, signalling that next() has something
        // to send.
        if (null != jobDetails && 0 != jobDetails.size()) {
            mTvRight.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            mTvRight.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    /**
     * Copies one inventory row into a new detail with a fresh unique id, recording the row's
     * locator as the source; a null row yields null.
     */
    private JobDetail buildJobDetail(LocInv inv) {
        if (null == inv) {
            return null;
        }
        JobDetail jobDetail = new JobDetail();
        jobDetail.setUniqueId(IdGenerator.nextId());
        jobDetail.setSkuId(inv.getSkuId());
        jobDetail.setBarCode(inv.getBarCode());
        jobDetail.setExtBarCodeList(inv.getExtBarCodeList());
        jobDetail.setTotalBarCodeList(inv.getTotalBarCodeList());
        jobDetail.setSkuFractUnitList(inv.getSkuFractUnitList());
        jobDetail.setGoodsId(inv.getGoodsId());
        jobDetail.setGoodsName(inv.getGoodsName());
        jobDetail.setSkuNum(inv.getSkuNum());
        jobDetail.setSkuCode(inv.getSkuCode());
        jobDetail.setSkuPic(inv.getSkuPic());
        jobDetail.setSkuValue1(inv.getSkuValue1());
        jobDetail.setSkuValue2(inv.getSkuValue2());
        jobDetail.setUnit(inv.getUnit());
        jobDetail.setRecommendUnit(inv.getRecommendUnit());
        jobDetail.setOwnerId(inv.getOwnerId());
        jobDetail.setOwnerName(inv.getOwnerName());
        jobDetail.setEnableSn(inv.getEnableSn());
        jobDetail.setSnPrefix(inv.getSnPrefix());
        // 入库批次号
        jobDetail.setEnableInBatchSn(inv.getEnableInBatchSn());
        jobDetail.setInBatchId(inv.getInBatchId());
        jobDetail.setInBatchNo(inv.getInBatchNo());
        // 效期批次号
        jobDetail.setEnableProduceBatchSn(inv.getEnableProduceBatchSn());
        jobDetail.setProduceBatchId(inv.getProduceBatchId());
        jobDetail.setProduceBatchNo(inv.getProduceBatchNo());
        jobDetail.setProduceDate(inv.getProduceDate());
        jobDetail.setExpireDate(inv.getExpireDate());
        jobDetail.setProduceBatchExtPropList(inv.getProduceBatchExtPropList());
        // 其他
        jobDetail.setInventoryProperty(inv.getInventoryProperty());
        jobDetail.setArticleNumber(inv.getArticleNumber());
        jobDetail.setLevelId(inv.getLevelId());
        jobDetail.setLevelName(inv.getLevelName());
        jobDetail.setGoodsRemark(inv.getGoodsRemark());
        jobDetail.setSourceLocatorId(inv.getLocatorId());
        jobDetail.setSourceLocatorCode(inv.getLocatorCode());
        // 总量取值规则：待入库取总量，冻结取冻结量，否则取可用量
        String totalNum = inv.getAvailableNum();
        String freezeNum = inv.getFreezeNum();
        // Example: available "5", freeze "3", not waiting for stock-in gives total "3" and marks
        // the detail frozen; if waiting for stock-in, the inventory total wins, but the frozen
        // flag still follows freezeNum.
        if (inv.getWaitStockIn()) {
            totalNum = inv.getTotalNum();
        } else if (NumberUtil.toInt(freezeNum) > 0) {
            totalNum = freezeNum;
        }
        jobDetail.setTotalNum(totalNum);
        // The current quantity starts at the full total, so the whole amount moves unless edited;
        // the edit dialog later caps it at this total.
        jobDetail.setCurrentNum(totalNum);
        jobDetail.setIsFrozen(NumberUtil.toInt(freezeNum) > 0);
        // 规整箱
        jobDetail.setType(inv.getType());
        jobDetail.setBoxType(inv.getBoxType());
        jobDetail.setBoxRuleId(inv.getBoxRuleId());
        jobDetail.setBoxCode(inv.getBoxCode());
        jobDetail.setBoxUnit(inv.getBoxUnit());
        jobDetail.setSkuTypeNum(inv.getSkuTypeNum());
        jobDetail.setSkuNum(inv.getSkuNum());
        jobDetail.setBoxSpec(inv.getBoxSpec());
        jobDetail.setBoxTime(inv.getBoxTime());
        jobDetail.setBoxer(inv.getBoxer());
        jobDetail.setBoxStatus(inv.getBoxStatus());
        jobDetail.setBoxRealStatus(inv.getBoxRealStatus());
        jobDetail.setWaitStockIn(inv.getWaitStockIn());
        // Stamped from server time when the detail is built, not when it is submitted.
        jobDetail.setShelfStartTime(new Date(clockService.getCurrentServerTime()));

        return jobDetail;
    }

    /**
     * Finds the stored detail by rebuilding its key rather than by object identity, so the passed
     * detail only has to share key fields with the listed one; both collections are updated before
     * the list refresh recomputes totalNum.
     */
    private void removeJobDetail(JobDetail jobDetail) {
        if (null == jobDetail) {
            FeedbackUtils.showToastRes(this, R.string.out_of_range, Toast.LENGTH_SHORT);
            return;
        }
        String key = buildDetailKey(jobDetail);
        JobDetail detail = detailMap.get(key);
        if (null == detail) {
            FeedbackUtils.showToastRes(this, R.string.out_of_range, Toast.LENGTH_SHORT);
            return;
        }
        jobDetails.remove(detail);
        detailMap.remove(key);
        refreshDetailList();
        updateRightButtonColor();
    }

    /**
     * 是否有未确认的入库
     *
     * @param details 任务详情
     * @return 是否有未确认的入库
     */
    private boolean hasWaitStockIn(List<JobDetail> details) {
        if (null == details || 0 == details.size()) {
            return false;
        }
        // The result becomes the isWaitStockIn flag given to ContainerMoveOnActivity in the auto
        // path.
        for (JobDetail detail : details) {
            if (detail.getWaitStockIn()) {
                return true;
            }
        }
        return false;
    }

    private List<JobDetail> buildJobDetails(List<LocInv> invList) {
        if (null == invList || 0 == invList.size()) {
            return Collections.emptyList();
        }
        // In merge mode (a container target), details are merged into jobDetails and detailMap,
        // and the list returned is jobDetails itself, not a new list. In the other mode a fresh
        // list is returned and the page's own details are left untouched.
        boolean isMerge = ContainerMoveMode.TO_CONTAINER.key == targetType;
        List<JobDetail> details = new ArrayList<>();
        for (LocInv locInv : invList) {
            JobDetail detail = buildJobDetail(locInv);
            // Rows whose derived total is zero or less are dropped; e.g. available "0", freeze "0"
            // and not waiting gives total "0", so nothing is built for that row.
            if (null == detail || NumberUtil.toInt(detail.getTotalNum()) <= 0) {
                continue;
            }
            if (isMerge) {
                addOrMergeDetail(detail);
            } else {
                details.add(detail);
            }
        }
        // Only merge mode touched the page's state, so only then does the list need redrawing.
        if (isMerge) {
            details = jobDetails;
            refreshDetailList();
            updateRightButtonColor();
        }
        return details;
    }

    /**
     * Queries with the scanned code; both callbacks end in paths that dismiss the loading
     * indicator, which re-enables the right button.
     */
    private void queryByLocator(String code) {
        showLoading();
        inventoryRepository.queryContainerLocInv(code, enableBatchSn, enableProduceBatchSn, null, true,
                new ResponseCallback<GetLocInvListResponse>(this) {
            @Override
            public void onError(int code, String message) {
                showQueryError(message);
            }

            @Override
            public void onSuccess(GetLocInvListResponse result) {
                // Passes both locator and container; handleLocInvResult picks which one matters
                // from targetType.
                handleLocInvResult(result.getInvList(), result.getLocator(), result.getContainer());
            }
        });
    }

    /**
     * Builds the identity used for duplicate checks, edits and shelf start times; box rows are
     * identified by box rule id, other rows by SKU id, followed by owner, inventory property and
     * produce batch.
     */
    private String buildDetailKey(JobDetail jobDetail) {
        if (null == jobDetail) {
            return null;
        }
        String goodsId = jobDetail.getType() == LocInvType.BOX.key ? jobDetail.getBoxRuleId() : jobDetail.getSkuId();
        String locatorId = jobDetail.getSourceLocatorId();
        String prop = String.valueOf(jobDetail.getInventoryProperty());
        String ownerId = jobDetail.getOwnerId();
        String batchId = jobDetail.getProduceBatchId();
        // Keys include the source locator only for a container target, so the same detail gets a
        // different key after a mode switch. This is why switching modes with details listed goes
        // through modeChangeDialog, which clears them.
        if (targetType == ContainerMoveMode.TO_CONTAINER.key) {
            // Example: source locator "L1", SKU "S1", owner "O1", property 2, batch "B1" gives
            // "L1_S1_O1_2_B1"; for a locator target the same detail gives "S1_O1_2_B1".
            return StringUtils.joinNonEmpty("_", locatorId, goodsId, ownerId, prop, batchId);
        } else {
            return StringUtils.joinNonEmpty("_", goodsId, ownerId, prop, batchId);
        }
    }

    /**
     * Dismisses loading, shows the message or a default text when it is null, and plays the error
     * sound; it is also used for empty results.
     */
    private void showQueryError(String message) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this, message == null ? getString(R.string.msg_error_loc_inv_null) : message, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * Same flow as queryByLocator but sends the scanned code as the second query argument.
     */
    private void queryByContainer(String code) {
        showLoading();
        inventoryRepository.queryLocInvByLocatorCode(null, code, enableBatchSn, enableProduceBatchSn, null, true,
                new ResponseCallback<GetLocInvListResponse>(this) {
            @Override
            public void onError(int code, String message) {
                showQueryError(message);
            }

            @Override
            public void onSuccess(GetLocInvListResponse result) {
                handleLocInvResult(result.getInvList(), result.getLocator(), result.getContainer());
            }
        });
    }

    /**
     * Shared result handler for both queries; an empty or null list is reported with a message
     * chosen by the current move mode.
     */
    private void handleLocInvResult(List<LocInv> invList, Locator locator, Container container) {
        dismissLoading();
        if (null == invList || 0 >= invList.size()) {
            showQueryError(moveMode == ContainerMoveMode.TO_LOCATOR.key ? getString(R.string.msg_error_move_locator) : getString(R.string.msg_error_move_container));
            return;
        }
        String extId = null;
        // For a container target the locator code is passed on, otherwise the container code.
        // Either may stay null if the response lacks it.
        if (ContainerMoveMode.TO_CONTAINER.key == targetType) {
            if (null != locator) {
                extId = locator.getLocatorCode();
            }
        } else {
            if (null != container) {
                extId = container.getContainerCode();
            }
        }
        // The success sound plays before branching, so in the auto path a result whose rows all
        // have zero totals plays success and then the error sound.
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        // 自动下架时直接生成明细进入上架，否则进入下架页
        if (MoveOffMode.AUTO_TOTAL_NUM.key == moveOffMode) {
            // In merge mode this returns jobDetails itself, so the onward page receives the page's
            // own collected list; in locator mode it receives only this scan's details.
            List<JobDetail> details = buildJobDetails(invList);
            if (null != details && 0 < details.size()) {
                // 检查是否有待入库的明细
                boolean isWaitStockIn = hasWaitStockIn(details);
                // No code list is passed on this path.
                ContainerMoveOnActivity.start(this, ContainerMoveMode.TO_CONTAINER.key == targetType, isWaitStockIn, details, null);
            } else {
                showQueryError(moveMode == ContainerMoveMode.TO_LOCATOR.key ? getString(R.string.msg_error_move_locator) : getString(R.string.msg_error_move_container));
            }
        } else {
            // Manual move-off hands over the unfiltered inventory plus the locator or container
            // code chosen above.
            ContainerMoveOffActivity.start(this, ContainerMoveMode.TO_CONTAINER.key == targetType, extId, invList);
        }
    }

    /**
     * 更新总量
     */
    private void updateTotalNum() {
        // Box rows count boxes times units per box, SKU rows count their current quantity, and
        // other types add nothing; e.g. a box row with current 2 and skuNum 12 plus a SKU row with
        // current 5 gives 29.
        totalNum = 0;
        if (null != jobDetails && 0 < jobDetails.size()) {
            for (JobDetail jobDetail : jobDetails) {
                if (jobDetail.getType() == LocInvType.BOX.key) {
                    int boxNum = NumberUtil.toInt(jobDetail.getCurrentNum());
                    int skuNum = NumberUtil.toInt(jobDetail.getSkuNum());
                    totalNum = totalNum + boxNum * skuNum;
                } else if (jobDetail.getType() == LocInvType.SKU.key) {
                    totalNum = totalNum + NumberUtil.toInt(jobDetail.getCurrentNum());
                }
            }
        }
        refreshNumText();
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses a running instance and removes activities above it instead
     * of stacking a new page.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ContainerMoveActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    private void onExitCancel(View v) {
        exitDialog.dismiss();
    }

    private void onExitConfirm(View v) {
        exitDialog.dismiss();
        finish();
    }

    /**
     * moveMode changes at once, but targetType only follows in refreshMoveMode; with details
     * listed and a real change, the dialog decides, and cancel rolls moveMode back from
     * lastMoveMode.
     */
    private void onMoveModeSelected(String value) {
        moveMode = ContainerMoveMode.getKeyByValue(this, value);
        if (lastMoveMode != moveMode && null != jobDetails && jobDetails.size() > 0) {
            modeChangeDialog.show();
        } else {
            lastMoveMode = moveMode;
            moveSettings.saveContainerMoveMode(moveMode);
            refreshMoveMode();
        }
    }

    /**
     * Applied and saved without confirmation, since move-off mode takes no part in detail keys.
     */
    private void onMoveOffModeSelected(String value) {
        moveOffMode = MoveOffMode.getKeyByValue(this, value);
        moveSettings.saveContainerMoveOffMode(moveOffMode);
        refreshMoveOffMode();
    }

    /**
     * The model is the JobDetail given to showSku in onEditJobDetailNumEvent.
     */
    private void onSkuNumEdited(String skuId, String skuNum, BaseModel model) {
        skuNumEditDialog.dismiss();
        updateDetailNum((JobDetail) model, skuNum);
    }

    private void onModeChangeCancel(View v) {
        moveMode = lastMoveMode;
        modeChangeDialog.dismiss();
    }

    /**
     * Details are cleared while targetType still holds the old mode; refreshMoveMode then switches
     * targetType and the hint.
     */
    private void onModeChangeConfirm(View v) {
        modeChangeDialog.dismiss();
        lastMoveMode = moveMode;
        clearDetails();
        moveSettings.saveContainerMoveMode(moveMode);
        refreshMoveMode();
    }

    /**
     * Submits on the IME done action or on Enter key-up only, so one Enter press doesn't submit
     * twice; returning true consumes every editor action.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_DONE == actionId || (null != event && KeyEvent.ACTION_UP == event.getAction()
                && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            submitCode();
        }
        return true;
    }

    /**
     * Finds the stored detail by key, so an edited copy still updates the listed object.
     */
    private void updateDetailNum(JobDetail jobDetail, String skuNum) {
        if (null == jobDetail) {
            FeedbackUtils.showToastRes(this, R.string.out_of_range, Toast.LENGTH_SHORT);
            return;
        }
        String key = buildDetailKey(jobDetail);
        JobDetail detail = detailMap.get(key);
        if (null == detail) {
            FeedbackUtils.showToastRes(this, R.string.out_of_range, Toast.LENGTH_SHORT);
            return;
        }
        // Example: entering "0" removes the detail entirely instead of keeping a zero-quantity
        // row.
        if (0 == NumberUtil.toInt(skuNum)) {
            removeJobDetail(detail);
            return;
        }
        detail.setCurrentNum(skuNum);
        refreshDetailList();
        updateRightButtonColor();
    }

    /**
     * Empties both collections in place and leaves shelfStartTimeMap and codeList as they are.
     */
    private void clearDetails() {
        if (null != jobDetails) {
            jobDetails.clear();
        }
        if (null != detailMap) {
            detailMap.clear();
        }
        totalNum = 0;
        refreshDetailList();
        updateRightButtonColor();
    }

    /**
     * The field is cleared before querying so the next scan starts empty; blank input does
     * nothing.
     */
    private void submitCode() {
        String code = mEtCode.getText() != null ? mEtCode.getText().toString().trim() : "";
        hideInput();
        mEtCode.setText("");
        if (StringUtils.isEmpty(code)) {
            return;
        }
        // A locator target looks up by locator, a container target by container.
        if (ContainerMoveMode.TO_LOCATOR.key == targetType) {
            queryByLocator(code);
        } else if (ContainerMoveMode.TO_CONTAINER.key == targetType) {
            queryByContainer(code);
        }
    }

    /**
     * Every change to jobDetails ends here so the count label is recomputed from the current list.
     */
    private void refreshDetailList() {
        adapter.setJobDetails(jobDetails);
        adapter.notifyDataSetChanged();
        updateTotalNum();
    }

    /**
     * The only place targetType changes; the input hint follows the target.
     */
    private void refreshMoveMode() {
        mTvMoveMode.setText(ContainerMoveMode.getValueByKey(this, moveMode));
        if (moveMode == ContainerMoveMode.TO_LOCATOR.key) {
            targetType = ContainerMoveMode.TO_LOCATOR.key;
            mEtCode.setHint(R.string.hint_container_locator);
        } else if (moveMode == ContainerMoveMode.TO_CONTAINER.key) {
            targetType = ContainerMoveMode.TO_CONTAINER.key;
            mEtCode.setHint(R.string.hint_container_on_container);
        }
    }

    /**
     * Lists modes in enum order and preselects the current one; if none matches, the first is
     * preselected.
     */
    private void initMoveModeOptions() {
        List<String> options = new ArrayList<>();
        int index = 0;
        for (ContainerMoveMode mode : ContainerMoveMode.values()) {
            options.add(mode.getValue(this));
            if (moveMode == mode.key) {
                index = options.size() - 1;
            }
        }
        moveModeDialog.setItems(options, index);
    }

    /**
     * Shows the display text for the current move-off mode.
     */
    private void refreshMoveOffMode() {
        mTvMoveOffMode.setText(MoveOffMode.getValueByKey(this, moveOffMode));
    }

    /**
     * Same as initMoveModeOptions, for move-off modes.
     */
    private void initMoveOffModeOptions() {
        List<String> options = new ArrayList<>();
        int index = 0;
        for (MoveOffMode mode : MoveOffMode.values()) {
            options.add(mode.getValue(this));
            if (moveOffMode == mode.key) {
                index = options.size() - 1;
            }
        }
        moveOffModeDialog.setItems(options, index);
    }

    private void refreshNumText() {
        mTvNum.setText(String.valueOf(totalNum));
    }

    /**
     * With no stored details every detail counts as new; otherwise a detail is new when its key is
     * absent.
     */
    private boolean isNewDetail(JobDetail jobDetail) {
        if (null != detailMap && detailMap.size() != 0) {
            String key = buildDetailKey(jobDetail);
            JobDetail detail = detailMap.get(key);
            return null == detail;
        }
        return true;
    }

    /**
     * For a known key the stored detail takes the new total and current quantities instead of
     * adding them; e.g. stored current 3 and a fresh scan with total 10 leaves current 10.
     */
    private void addOrMergeDetail(JobDetail jobDetail) {
        if (null == jobDetail) {
            return;
        }
        if (null == detailMap) {
            detailMap = new HashMap<>();
        }
        if (null == jobDetails) {
            jobDetails = new ArrayList<>();
        }
        String key = buildDetailKey(jobDetail);
        JobDetail detail = detailMap.get(key);
        if (null == detail) {
            detailMap.put(key, jobDetail);
            jobDetails.add(jobDetail);
        } else {
            detail.setTotalNum(jobDetail.getTotalNum());
            detail.setCurrentNum(jobDetail.getCurrentNum());
        }
    }

    /**
     * Puts a detail into both collections without checking for a duplicate key; the submit handler
     * checks isNewDetail first.
     */
    private void addDetail(JobDetail jobDetail) {
        if (null == detailMap) {
            detailMap = new HashMap<>();
        }
        if (null == jobDetails) {
            jobDetails = new ArrayList<>();
        }
        if (null == jobDetail) {
            return;
        }
        String key = buildDetailKey(jobDetail);
        detailMap.put(key, jobDetail);
        jobDetails.add(jobDetail);
    }

    /**
     * Deep-copies each detail so the onward page cannot change this page's list, and sets each
     * copy's total to its chosen quantity so that quantity becomes the next page's maximum;
     * returns null when nothing is listed.
     */
    private List<JobDetail> buildNextDetails() {
        List<JobDetail> list = new ArrayList<>();
        if (null != jobDetails && jobDetails.size() != 0) {
            for (JobDetail jobDetail : jobDetails) {
                JobDetail detail = BeanCopyUtils.deepCopy(jobDetail);
                detail.setTotalNum(detail.getCurrentNum());
                String key = buildDetailKey(jobDetail);
                if (null != shelfStartTimeMap) {
                    JobDetail recordedDetail = shelfStartTimeMap.get(key);
                    if (null != recordedDetail) {
                        // A shelf start time recorded by an earlier submit event replaces the one
                        // stamped when the detail was built.
                        detail.setShelfStartTime(recordedDetail.getShelfStartTime());
                    }
                }
                list.add(detail);
            }
            return list;
        }
        return null;
    }

    /**
     * Existing entries win, so the first recorded start time for a key is kept and later events
     * only add missing keys.
     */
    private void mergeShelfStartTimes(Map<String, JobDetail> shelfStartTimeMap) {
        if (null == this.shelfStartTimeMap) {
            return;
        }
        for (Map.Entry<String, JobDetail> entry : shelfStartTimeMap.entrySet()) {
            JobDetail detail = this.shelfStartTimeMap.get(entry.getKey());
            if (null == detail) {
                this.shelfStartTimeMap.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Maps the device's primary key to a click on the back area, but only while it is visible,
     * enabled and clickable.
     */
    @Override
    protected void onPrimaryKeyUp() {
        if (View.VISIBLE == mLayoutLeft.getVisibility() && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    /**
     * Maps the secondary key to the next button under the same conditions.
     */
    @Override
    protected void onSecondaryKeyUp() {
        if (View.VISIBLE == mLayoutRight.getVisibility() && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Blocks the next button while a query runs; next() also checks isLoadingShowing.
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    @OnClick
    public void back() {
        onBackPressed();
    }

    /**
     * Reads the batch flags from the storage policy (off when there is none) and restores the
     * saved modes; lastMoveMode starts equal to moveMode so the first selection does not prompt.
     */
    @Override
    protected void onViewReady() {
        StoragePolicy storageRule = storageStore.getStoragePolicy();
        enableBatchSn = null != storageRule && storageRule.getEnableBatchSn();
        enableProduceBatchSn = null != storageRule && storageRule.getEnableProduceBatchSn();

        moveMode = lastMoveMode = moveSettings.getContainerMoveMode();
        moveOffMode = moveSettings.getContainerMoveOffMode();

        if (null != adapter) {
            // The adapter shows locator mode unless the move targets a container.
            adapter.setLocatorMode(ContainerMoveMode.TO_CONTAINER.key != moveMode);
            adapter.setOperating(true);
        }

        // refreshMoveMode runs first so targetType is set before any key is built.
        refreshMoveMode();
        initMoveModeOptions();
        refreshMoveOffMode();
        initMoveOffModeOptions();
        refreshDetailList();
        updateRightButtonColor();
    }

    @OnClick
    public void chooseMoveMode() {
        moveModeDialog.show();
    }

    @OnClick
    public void chooseMoveOffMode() {
        moveOffModeDialog.show();
    }

    /**
     * Binds the three singletons used for time, saved settings and inventory queries.
     */
    @Override
    protected void initServices() {
        super.initServices();
        clockService = SystemServiceImpl.getInstance();
        moveSettings = ContainerServiceImpl.getInstance();
        inventoryRepository = LocInvApiImpl.getInstance();
    }

    /**
     * Sets up the toolbar with a back icon on the left and the next action on the right.
     */
    @Override
    protected void initData() {
        mToolBar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.title_container_move);
        mTvTitle.setVisibility(View.VISIBLE);

        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.action_next);
        mTvRight.setVisibility(View.VISIBLE);
    }

    /**
     * Creates every dialog and the list adapter; handlers such as onBackPressed and the mode
     * callbacks rely on them existing.
     */
    @Override
    protected void initListeners() {
        // 退出
        exitDialog = new CustomAlertDialog(this);
        exitDialog.setTitleRes(R.string.title_exit_confirm);
        exitDialog.setMessageRes(R.string.msg_exit_confirm);
        exitDialog.setNegativeButton(R.string.action_neg, v -> onExitCancel(v));
        exitDialog.setPositiveButton(R.string.action_pos, v -> onExitConfirm(v));

        // 移动模式
        moveModeDialog = new ChooseConditionDialog(this);
        moveModeDialog.setTitle(R.string.title_choose_move_mode);
        moveModeDialog.setListener(value -> onMoveModeSelected(value));

        // 下架模式
        moveOffModeDialog = new ChooseConditionDialog(this);
        moveOffModeDialog.setTitle(R.string.title_choose_move_off_mode);
        moveOffModeDialog.setListener(value -> onMoveOffModeSelected(value));

        // SKU数量
        skuNumEditDialog = new SkuNumEditDialog(this);
        skuNumEditDialog.setShowLocator(false);
        // Ignores the SKU id and forwards the entered quantity with the detail.
        skuNumEditDialog.setCallback((skuId, skuNum, model) -> onSkuNumEdited(skuId, skuNum, model));

        // 切换模式确认
        modeChangeDialog = new CustomAlertDialog(this);
        modeChangeDialog.setTitleRes(R.string.title_mode_change);
        modeChangeDialog.setMessageWithWarningRes(R.string.msg_mode_change, R.string.msg_move_is_empty);
        modeChangeDialog.setNegativeButton(R.string.action_neg, v -> onModeChangeCancel(v));
        modeChangeDialog.setPositiveButton(R.string.action_pos, v -> onModeChangeConfirm(v));

        // 明细列表
        mRvMoveDetailList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ContainerMoveDetailAdapter(this);
        mRvMoveDetailList.setAdapter(adapter);
        mRvMoveDetailList.setHasFixedSize(true);

        // 条码输入
        mEtCode.setExecutableArea(2);
        mEtCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                submitCode();
            }

            @Override
            public void onContentChanged(EditText editText) {
            }
        });
        mEtCode.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));

        // Focus starts in the code field so a scan can go straight in.
        mEtCode.requestFocus();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container_move;
    }

    /**
     * Returns false so the touch still reaches the view after the keyboard is hidden.
     */
    @OnTouch
    public boolean hideInput() {
        hideSoftInputFrom(mEtCode);
        return false;
    }

    @Override
    protected void onLoginSucceed(LoginResponse result) {
        // A fresh login finishes this page.
        finish();
    }

    /**
     * Refuses while loading or when the computed total is zero, which covers rows counting zero,
     * such as a box row whose skuNum is 0; the last submit event's code list goes along with a
     * false wait-stock-in flag.
     */
    @OnClick
    public void next() {
        if (isLoadingShowing()) {
            return;
        }
        if (0 == totalNum) {
            FeedbackUtils.showToastRes(this, R.string.msg_no_out, Toast.LENGTH_SHORT);
            return;
        }

        List<JobDetail> nextDetails = buildNextDetails();
        if (null == nextDetails || 0 == nextDetails.size()) {
            FeedbackUtils.showToastRes(this, R.string.msg_no_out, Toast.LENGTH_SHORT);
            return;
        }
        ContainerMoveOnActivity.start(this, ContainerMoveMode.TO_CONTAINER.key == targetType, false, nextDetails, codeList);
    }

    /**
     * Asks for confirmation only when details would be lost.
     */
    @Override
    public void onBackPressed() {
        if (null == jobDetails || 0 == jobDetails.size()) {
            finish();
        } else {
            exitDialog.show();
        }
    }

    /**
     * Ignored whenever AppManager finds a ContainerMoveOffActivity, leaving this list unchanged
     * while that page exists.
     */
    @Subscribe
    public void onDeleteJobDetailEvent(DeleteJobDetailEvent event) {
        if (null != AppManager.getInstance().findActivity(ContainerMoveOffActivity.class)) {
            return;
        }
        removeJobDetail(event.getJobDetail());
    }

    /**
     * Also ignored while a MoveOffSingleProduceBatchActivity exists; otherwise opens the editor
     * limited from 0 to the detail's total.
     */
    @Subscribe
    public void onEditJobDetailNumEvent(EditJobDetailNumEvent event) {
        if (null != AppManager.getInstance().findActivity(ContainerMoveOffActivity.class)) {
            return;
        }
        if (null != AppManager.getInstance().findActivity(MoveOffSingleProduceBatchActivity.class)) {
            return;
        }
        JobDetail jobDetail = event.getJobDetail();
        skuNumEditDialog.setLimit(0, NumberUtil.toInt(jobDetail.getTotalNum()), getString(R.string.msg_max_move_num) + jobDetail.getTotalNum());
        skuNumEditDialog.showSku(null, jobDetail.getCurrentNum(), jobDetail);
    }

    /**
     * Any non-null finish event empties the list.
     */
    @Subscribe
    public void onFinishJobEvent(FinishJobEvent event) {
        if (null != event) {
            clearDetails();
        }
    }

    /**
     * Shelf start times are merged before the empty check, so they are kept even when no details
     * come back; codeList is replaced on each event with details.
     */
    @Subscribe
    public void onSubmitContainerMoveDetailEvent(SubmitContainerMoveDetailEvent event) {
        List<JobDetail> details = event.getJobDetails();
        if (null == shelfStartTimeMap) {
            shelfStartTimeMap = event.getShelfStartTimeMap();
        } else {
            mergeShelfStartTimes(event.getShelfStartTimeMap());
        }
        if (null == details || 0 == details.size()) {
            return;
        }
        codeList = event.getCodeList();
        int count = 0;
        for (JobDetail detail : details) {
            // Duplicates by key are counted, not added; e.g. 3 incoming with 1 already listed adds
            // 2 and reports a partial match, while 3 of 3 listed reports that all exist.
            if (isNewDetail(detail)) {
                addDetail(detail);
            } else {
                count++;
            }
        }
        if (count > 0 && count < details.size()) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.msg_part_exists, Toast.LENGTH_SHORT);
        } else if (count > 0 && count == details.size()) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.msg_all_exists, Toast.LENGTH_SHORT);
        }
        refreshDetailList();
        updateRightButtonColor();
    }

    @Override
    protected void initViews() {
    }
}
