/*
 * Lets an operator build the list of stock to move off source locators, then hands it to the
 * move-on page. A scanned locator code is looked up first. In auto total-num move-off mode outside
 * a fast jump, all movable stock on the locator is loaded, added and passed straight on. Otherwise
 * GuideMoveOffActivity opens for a manual pick, and the picked details come back through
 * SubmitGuideMoveOffEvent. Each detail sits in detailList and also in per-locator maps keyed by
 * owner, SKU or box rule, produce batch and type, while totalNum sums pieces. next() sends
 * buildNextDetails' merge of the selection with the groups from SaveJobOnDataEvent to
 * GuideMoveOnActivity.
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

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.StartModuleFastJumpEvent;
import com.valrabex.wms.android.event.FinishModuleFastJumpEvent;
import com.valrabex.wms.android.event3.SaveJobOnDataEvent;
import com.valrabex.wms.android.event3.SubmitGuideMoveOffEvent;
import com.valrabex.wms.android.event3.EditJobDetailNumEvent;
import com.valrabex.wms.android.event3.DeleteJobDetailEvent;
import com.valrabex.wms.android.event3.SelectInvListEvent;
import com.valrabex.wms.android.event3.FinishJobEvent;
import com.valrabex.wms.android.service2.LocInvApiImpl;
import com.valrabex.wms.android.service2.LocInvQueryApi;
import com.valrabex.wms.android.service2.LocatorApi;
import com.valrabex.wms.android.service2.LocatorApiImpl;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.IdGenerator;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.common.ModuleFastJumpData;
import com.valrabex.wms.android.model.inv.GetLocInvListResponse;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.job.LocInvModuleFastJumpData;
import com.valrabex.wms.android.model.job.MoveOffMode;
import com.valrabex.wms.android.model.job.MoveOnTargetMode;
import com.valrabex.wms.android.model.job.SkuLocModuleFastJumpData;
import com.valrabex.wms.android.model.storage.GetLocatorResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GuideMoveTodoActivity extends BaseActivity {

    @BindView(R.id.layoutLeft)
    View mLayoutLeft;
    @BindView(R.id.ivLeft)
    ImageView mIvLeft;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    @BindView(R.id.layoutRight)
    View mLayoutRight;
    @BindView(R.id.tvRight)
    TextView mTvRight;
    @BindView(R.id.tvNum)
    TextView mTvNum;
    @BindView(R.id.etLocatorCode)
    ExecutableEditText mEtLocatorCode;
    @BindView(R.id.tvMoveOffMode)
    TextView mTvMoveOffMode;
    @BindView(R.id.tvMoveOnMode)
    TextView mTvMoveOnMode;
    @BindView(R.id.layoutMoveMode)
    View mLayoutMoveMode;
    @BindView(R.id.rvDetailList)
    RecyclerView mRvDetailList;

    /**
     * All dialogs are built in initListeners, so every handler that shows or dismisses them
     * depends on it having run.
     */
    private ChooseConditionDialog moveOffModeDialog;
    private ChooseConditionDialog moveOnModeDialog;
    private SkuNumEditDialog skuNumEditDialog;
    private CustomAlertDialog exitDialog;
    private CustomAlertDialog submitDialog;
    private CustomAlertDialog modeChangeDialog;

    private GuideMoveTodoDetailAdapter detailAdapter;

    private LocatorApi locatorApi;
    private LocInvQueryApi locInvApi;

    /**
     * Running count of selected pieces: a SKU detail adds its currentNum, a box detail adds
     * currentNum times skuNum, so 2 boxes of 24 count as 48.
     */
    private int totalNum = 0;
    /**
     * Holds MoveOffMode and MoveOnTargetMode keys loaded from sessionStore in onViewReady; while
     * modeChangeDialog is open, moveOnMode can carry a choice that is not yet applied.
     */
    private int moveOffMode;
    private int moveOnMode;
    /**
     * The move-on mode actually applied; onModeChangeCancelled copies it back into moveOnMode to
     * undo a pending choice.
     */
    private int inMode;

    private boolean enableBatchSn = false;
    private boolean enableProduceBatchSn = false;
    private boolean enableDefectiveInv = false;
    private boolean enableMultiOwner = false;
    /** 是否允许操作锁定库存，如果允许，查询库存时允许返回锁定库存，操作时允许查询并操作锁定库存 **/
    private boolean enableMoveLockedInv;

    /**
     * 是否是 自由移位，表示从移位任务自由入口进入
     */
    private boolean isFree;
    /**
     * 当前扫描的储位
     */
    private Locator currentLocator;

    /**
     * 已选移位明细数据列表
     */
    private List<JobDetail> detailList;
    /**
     * 已选明细SKU列数据表
     */
    private Map<String, Map<String, JobDetail>> skuDetailMap;
    /**
     * Box counterpart of skuDetailMap: lower-cased source locator code to a map from
     * buildKey(owner, box rule, produce batch, BOX) to the detail.
     */
    private Map<String, Map<String, JobDetail>> boxDetailMap;
    /**
     * 已选明细SKU列表Key的列表
     */
    private Map<String, List<String>> skuDetailKeys;
    /**
     * For each lower-cased locator code, the box keys already chosen; openMoveOff passes the
     * current locator's list to GuideMoveOffActivity.
     */
    private Map<String, List<String>> boxDetailKeys;
    /**
     * 已选明细 按SKU(箱规)+储位+货主+生产批次分组的明细数据列表
     */
    private Map<String, List<JobDetail>> groupedDetails;
    /**
     * 移位任务上缓存的储位
     */
    private Locator savedLocator;

    /**
     * Taken from the last SubmitGuideMoveOffEvent's names and passed unchanged to
     * GuideMoveOnActivity in next().
     */
    private List<String> fulfilledRuleIds;
    /**
     * 快速跳转
     */
    private boolean fastJumpPending = false;
    /**
     * True when the pending jump carries SkuLocModuleFastJumpData; it selects exitFlow over
     * exitGuide and the SKU-query start path in onViewReady.
     */
    private boolean isSkuLocFastJump = false;
    /**
     * Only one of these is set per StartModuleFastJumpEvent; onViewReady takes the locator from
     * locInvFastJump first when it is present.
     */
    private LocInvModuleFastJumpData locInvFastJump;
    private SkuLocModuleFastJumpData skuLocFastJump;

    private void hideLocatorInput() {
        hideSoftInputFrom(mEtLocatorCode);
    }

    /**
     * 取消提交
     *
     * @param v - view
     */
    private void onSubmitCancelled(View v) {
        submitDialog.dismiss();
    }

    /**
     * Opens the page with the isFree extra that initViews reads; SINGLE_TOP with CLEAR_TOP reuses
     * an existing instance and closes the activities above it, rather than stacking a second copy.
     */
    public static void start(Context context, boolean isFree) {
        Intent intent = new Intent(context, GuideMoveTodoActivity.class);
        intent.putExtra("isFree", isFree);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Closes the page and posts FinishModuleFastJumpEvent so the fast-jump flow ends with it; used
     * when leaving a LocInv fast jump.
     */
    public void exitGuide() {
        finish();
        EventBus.getDefault().post(new FinishModuleFastJumpEvent());
    }

    @Override
    public void onBackPressed() {
        // During a fast jump, back leaves at once with no exit confirmation. Both paths finish and
        // post FinishModuleFastJumpEvent.
        if (fastJumpPending) {
            if (isSkuLocFastJump) exitFlow();
            else
                exitGuide();
        } else exitDialog.show();
    }

    /**
     * Runs when the over-stock warning from submit() is accepted, continuing straight to the
     * move-on page.
     */
    private void onSubmitConfirmed(View v) {
        submitDialog.dismiss();
        next();
    }

    /**
     * 通过产品移位出方式Code，重置移位出方式View
     */
    private void refreshMoveOffText() {
        mTvMoveOffMode.setText(MoveOffMode.getValueByKey(this, moveOffMode));
    }

    /**
     * 移位出方式Choose Dialog选择事件
     *
     * @param s - option text
     */
    private void onMoveOffModeChosen(String s) {
        // getKeyByValue maps the shown label back to its mode key; storing it in sessionStore lets
        // onViewReady restore the same mode next time.
        moveOffMode = MoveOffMode.getKeyByValue(this, s);
        sessionStore.saveGuideMoveOffMode(moveOffMode);
        refreshMoveOffText();
    }

    /**
     * 移位入方式Choose Dialog选择事件
     *
     * @param s - option text
     */
    private void onMoveOnModeChosen(String s) {
        moveOnMode = MoveOnTargetMode.getKeyByValue(this, s);
        // Changing mode while details are listed needs confirmation: moveOnMode keeps the new
        // choice until onModeChangeConfirmed applies it or onModeChangeCancelled restores inMode.
        if (moveOnMode != inMode && detailList != null && detailList.size() > 0) {
            modeChangeDialog.show();
            return;
        }
        // With no details the change applies at once, and picking the already applied mode does
        // nothing.
        if (inMode != moveOnMode) {
            inMode = moveOnMode;
            sessionStore.saveGuideMoveOnMode(inMode);
            refreshMoveOnText();
        }
    }

    /**
     * 不改变入库方式
     *
     * @param v - view
     */
    private void onModeChangeCancelled(View v) {
        modeChangeDialog.dismiss();
        // Drops the pending choice so chooseMoveOnMode highlights the applied mode next time.
        moveOnMode = inMode;
    }

    /**
     * 改变入库方式
     *
     * @param v - view
     */
    private void onModeChangeConfirmed(View v) {
        modeChangeDialog.dismiss();
        inMode = moveOnMode;
        sessionStore.saveGuideMoveOnMode(inMode);
        refreshMoveOnText();
        // Saved locator and groups belong to the previous mode; clearing them makes
        // buildNextDetails build each line as a fresh copy.
        savedLocator = null;
        groupedDetails = null;
    }

    /**
     * SKU数量编辑事件
     *
     * @param code    - 储位编码
     * @param num     - 数量
     * @param baseSku - 编辑的明细
     */
    private void onSkuNumConfirmed(String code, String num, BaseModel baseSku) {
        skuNumEditDialog.dismiss();
        // baseSku is the JobDetail handed to showSku in onEditJobDetailNumEvent, which is why the
        // cast holds.
        updateDetailNum((JobDetail) baseSku, num);
    }

    /**
     * 退出取消关闭退出Dialog
     *
     * @param v - view
     */
    private void onExitCancelled(View v) {
        exitDialog.dismiss();
    }

    /**
     * 退出确认
     *
     * @param v - view
     */
    private void onExitConfirmed(View v) {
        exitDialog.dismiss();
        finish();
    }

    /**
     * 进入移位入页面
     */
    private void next() {
        // Merges the current selection with any saved groups, then opens GuideMoveOnActivity with
        // savedLocator and fulfilledRuleIds.
        List<JobDetail> next = buildNextDetails();
        GuideMoveOnActivity.start(this, isFree, savedLocator, next, fulfilledRuleIds);
    }

    /**
     * Enter提交监听
     *
     * @param v       - view
     * @param actionId - action id
     * @param event    - action event
     * @return - true | false
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Submits on the keyboard Done action or a hardware Enter key-up; returning true consumes
        // every editor action, including ones that do not submit.
        if (EditorInfo.IME_ACTION_DONE == actionId || (event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            submitLocatorCode();
        }
        return true;
    }

    /**
     * 删除明细SKU 编辑已选SKU数量
     *
     * @param jobDetail - 移位计划明细
     * @param num       - 待更新数量
     */
    private void updateDetailNum(JobDetail jobDetail, String num) {
        if (jobDetail == null) return;
        // The type selects both the map pair and the offset rule; a detail that is neither SKU nor
        // BOX changes nothing because detailMap stays null.
        int type = jobDetail.getType();
        boolean isBox = LocInvType.BOX.key == type;
        boolean isSku = LocInvType.SKU.key == type;
        // 储位不存在，无法查找对应的Sku-Code-Num
        String code = StringUtils.isNotEmpty(jobDetail.getSourceLocatorCode()) ? jobDetail.getSourceLocatorCode() : "";
        // The offset below is in pieces, like totalNum: a box detail cut from 3 to 1 boxes with
        // skuNum 12 gives (1 - 3) * 12 = -24, and a delete passes "0", removing the whole
        // selection from the count.
        String produceBatchId = jobDetail.getProduceBatchId();
        // 数量变化（箱按箱内库存数量计算）
        int offset = isSku ? NumberUtil.toInt(num) - NumberUtil.toInt(jobDetail.getCurrentNum()) :
                isBox ? (NumberUtil.toInt(num) - NumberUtil.toInt(jobDetail.getCurrentNum())) * NumberUtil.toInt(jobDetail.getSkuNum()) : 0;
        String deleteId = null;
        String ownerId = jobDetail.getOwnerId();
        Map<String, Map<String, JobDetail>> detailMap = null;
        Map<String, List<String>> keyMap = null;
        if (LocInvType.SKU.key == jobDetail.getType()) {
            deleteId = jobDetail.getSkuId();
            detailMap = skuDetailMap;
            keyMap = skuDetailKeys;
        } else if (LocInvType.BOX.key == jobDetail.getType()) {
            deleteId = jobDetail.getBoxRuleId();
            detailMap = boxDetailMap;
            keyMap = boxDetailKeys;
        }
        // The source locator code is lower-cased to match how addSkuDetail and addBoxDetail filed
        // it; an empty code can't match any per-locator entry.
        if (deleteId != null && !StringUtils.isEmpty(code) && detailMap != null && keyMap != null) {
            String key = buildKey(ownerId, deleteId, produceBatchId, type);
            code = code.toLowerCase();
            Map<String, JobDetail> detail = detailMap.get(code);
            List<String> keySet = keyMap.get(code);
            JobDetail detailSku = detail != null ? detail.get(key) : null;
            // totalNum moves only when the detail is really found, so editing a detail that was
            // never added leaves the count untouched.
            if (detailSku != null && keySet != null) {
                detailSku.setCurrentNum(num);
                totalNum += offset;
                // A quantity of zero or less removes the detail from its map, key list and
                // detailList, drops per-locator entries left empty, and drops its saved group so
                // buildNextDetails won't merge against it.
                if (NumberUtil.toInt(num) <= 0) {
                    detail.remove(key);
                    if (detail.size() == 0) detailMap.remove(code);
                    keySet.remove(key);
                    if (keySet.size() == 0) keyMap.remove(code);
                    if (detailList != null) detailList.remove(detailSku);
                    if (groupedDetails != null) {
                        groupedDetails.remove(buildDetailKey(detailSku));
                    }
                }
                refreshDetailList();
                refreshTotalNum();
                updateSubmitColor();
            }
        }
    }

    /**
     * 重置页面
     * 只是返回储位输入状态，不清除出、入方式
     */
    private void resetAll() {
        currentLocator = null;
        groupedDetails = null;
        savedLocator = null;
        totalNum = 0;
        if (detailList != null) detailList.clear();
        if (skuDetailMap != null) skuDetailMap.clear();
        if (boxDetailMap != null) boxDetailMap.clear();
        if (skuDetailKeys != null) skuDetailKeys.clear();
        if (boxDetailKeys != null) boxDetailKeys.clear();
        refreshTotalNum();
        refreshDetailList();
        // With the selection cleared a fast jump has nothing left to do, so the page exits through
        // exitFlow or exitGuide.
        if (fastJumpPending) {
            if (isSkuLocFastJump) exitFlow();
            else
                exitGuide();
        }
    }

    private void submitLocatorCode() {
        // The code is trimmed and lower-cased, and the field is cleared before the lookup, so the
        // next scan starts empty even if this one fails.
        String code = "";
        if (mEtLocatorCode.getText() != null)
            code = mEtLocatorCode.getText().toString().trim().toLowerCase();
        // 清空布局
        mEtLocatorCode.setText(null);
        hideKeyboard(mEtLocatorCode);

        if (StringUtils.isEmpty(code)) return;
        queryLocator(code);
    }

    /**
     * 添加明细
     *
     * @param jobDetail - 移位计划明细
     * @return true | false
     */
    private boolean addDetail(JobDetail jobDetail) {
        // The five collections are created lazily here, which is why other methods check them for
        // null; types other than SKU and BOX are refused.
        if (jobDetail == null) return false;
        if (detailList == null) detailList = new ArrayList<>();
        if (skuDetailMap == null) skuDetailMap = new HashMap<>();
        if (skuDetailKeys == null) skuDetailKeys = new HashMap<>();
        if (boxDetailMap == null) boxDetailMap = new HashMap<>();
        if (boxDetailKeys == null) boxDetailKeys = new HashMap<>();
        if (LocInvType.SKU.key == jobDetail.getType()) {
            return addSkuDetail(jobDetail);
        } else if (LocInvType.BOX.key == jobDetail.getType()) {
            return addBoxDetail(jobDetail);
        }
        return false;
    }

    /**
     * 添加箱明细
     *
     * @param jobDetail - 移位计划明细
     * @return true | false
     */
    private boolean addBoxDetail(JobDetail jobDetail) {
        if (LocInvType.SKU.key == jobDetail.getType()) {
            return false;
        }
        String ownerId = jobDetail.getOwnerId();
        String boxRuleId = jobDetail.getBoxRuleId();
        String produceBatchId = jobDetail.getProduceBatchId();
        String code = StringUtils.isNotEmpty(jobDetail.getSourceLocatorCode()) ? jobDetail.getSourceLocatorCode() : "";
        // A box detail needs a box rule id because the id is part of its key.
        if (StringUtils.isEmpty(boxRuleId)) return false;
        String key = buildKey(ownerId, boxRuleId, produceBatchId, LocInvType.BOX.key);
        code = code.toLowerCase();
        Map<String, JobDetail> detailMap = this.boxDetailMap.get(code);
        if (detailMap == null) {
            detailMap = new HashMap<>();
            this.boxDetailMap.put(code, detailMap);
        }
        JobDetail detail = detailMap.get(key);

        // Outside auto mode a duplicate key is refused; in auto mode, reloading a locator
        // refreshes the existing detail and shifts totalNum by the change in boxes times skuNum,
        // so 2 to 5 boxes of 10 adds 30.
        if (!isAutoTotalNum() && detail != null) return false;
        if (isAutoTotalNum() && detail != null) {
            // 数量变化（按箱内库存数量计算）
            int offset = (NumberUtil.toInt(jobDetail.getCurrentNum()) - NumberUtil.toInt(detail.getCurrentNum())) * NumberUtil.toInt(detail.getSkuNum());
            detail.setTotalNum(jobDetail.getTotalNum());
            detail.setCurrentNum(jobDetail.getCurrentNum());
            totalNum += offset;
        } else {
            // A new key goes into the locator's map, its key list and detailList together;
            // totalNum grows by boxes times skuNum, so 2 boxes of 24 adds 48.
            detailMap.put(key, jobDetail);
            totalNum += NumberUtil.toInt(jobDetail.getSkuNum()) * NumberUtil.toInt(jobDetail.getCurrentNum());
            List<String> keys = this.boxDetailKeys.get(code);
            if (keys == null) {
                keys = new ArrayList<>();
                this.boxDetailKeys.put(code, keys);
            }
            if (!keys.contains(key)) keys.add(key);
            detailList.add(jobDetail);
        }
        // true means the detail was added or refreshed; onSubmitGuideMoveOffEvent scrolls to the
        // first such detail.
        return true;
    }

    /**
     * 添加单品明细SKU
     *
     * @param jobDetail - 移位计划明细
     * @return true|false
     */
    private boolean addSkuDetail(JobDetail jobDetail) {
        if (LocInvType.BOX.key == jobDetail.getType()) {
            return false;
        }
        String ownerId = jobDetail.getOwnerId();
        String skuId = jobDetail.getSkuId();
        String produceBatchId = jobDetail.getProduceBatchId();
        String code = StringUtils.isNotEmpty(jobDetail.getSourceLocatorCode()) ? jobDetail.getSourceLocatorCode() : "";
        if (StringUtils.isEmpty(skuId)) return false;
        String key = buildKey(ownerId, skuId, produceBatchId, LocInvType.SKU.key);
        code = code.toLowerCase();
        Map<String, JobDetail> detailMap = this.skuDetailMap.get(code);
        if (detailMap == null) {
            detailMap = new HashMap<>();
            this.skuDetailMap.put(code, detailMap);
        }
        JobDetail detail = detailMap.get(key);

        // Same rule as for boxes but counted in single pieces: an existing detail at 5 reloaded at
        // 8 adds 3.
        if (!isAutoTotalNum() && detail != null) return false;
        if (isAutoTotalNum() && detail != null) {
            int offset = NumberUtil.toInt(jobDetail.getCurrentNum()) - NumberUtil.toInt(detail.getCurrentNum());
            detail.setTotalNum(jobDetail.getTotalNum());
            detail.setCurrentNum(jobDetail.getCurrentNum());
            totalNum += offset;
        } else {
            detailMap.put(key, jobDetail);
            totalNum += NumberUtil.toInt(jobDetail.getCurrentNum());
            List<String> keys = this.skuDetailKeys.get(code);
            if (keys == null) {
                keys = new ArrayList<>();
                this.skuDetailKeys.put(code, keys);
            }
            if (!keys.contains(key)) keys.add(key);
            detailList.add(jobDetail);
        }
        return true;
    }

    /**
     * 构建明细SKU 已移位出明细合并&去掉为0的SKU
     *
     * @return - 明细列表
     */
    private List<JobDetail> buildNextDetails() {
        // A detail whose buildDetailKey has a saved group is reconciled with that group so the
        // group's totals match the selected quantity. Any other detail is emitted as a deep copy
        // with no target locator, totalNum set to the selection, and current and completed at 0.
        // Details selected at zero are left out.
        List<JobDetail> result = new ArrayList<>();
        for (JobDetail jobDetail : detailList) {
            int detailNum = NumberUtil.toInt(jobDetail.getCurrentNum());
            // 数量为0排除
            if (detailNum == 0) continue;
            String key = buildDetailKey(jobDetail);
            List<JobDetail> jobDetails = groupedDetails != null ? groupedDetails.get(key) : null;
            List<JobDetail> details = new ArrayList<>();
            if (jobDetails != null && jobDetails.size() > 0) {
                // This local totalNum shadows the field and sums the group's saved line totals.
                int totalNum = 0;
                for (JobDetail detail : jobDetails) {
                    totalNum += NumberUtil.toInt(detail.getTotalNum());
                }
                if (totalNum < detailNum) {
                    // 多
                    JobDetail detail = jobDetails.get(jobDetails.size() - 1);
                    detail.setTotalNum(String.valueOf(detailNum - totalNum + NumberUtil.toInt(detail.getTotalNum())));
                    details.addAll(jobDetails);
                } else if (totalNum > detailNum) {
                    // 少
                    int offset = totalNum - detailNum;
                    // 少了 找到最后一个元素从后先后减
                    for (int i = jobDetails.size() - 1; i >= 0; i--) {
                        // Walking from the end, lines whose total fits inside the surplus are
                        // dropped and the surplus shrinks. The first larger line is cut down, and
                        // it and every earlier line are kept in order by inserting at the front.
                        // Totals 5 and 3 with 4 selected: a surplus of 4 drops the 3, leaving 1,
                        // and the 5 becomes 4.
                        JobDetail detail = jobDetails.get(i);
                        int lineTotal = NumberUtil.toInt(detail.getTotalNum());
                        if (lineTotal <= offset) {
                            offset -= lineTotal;
                        } else {
                            if (offset > 0) {
                                // A line whose current equalled its total stays fully selected
                                // after the cut.
                                boolean same = detail.getTotalNum().equals(detail.getCurrentNum());
                                detail.setTotalNum(String.valueOf(lineTotal - offset));
                                if (same) detail.setCurrentNum(detail.getTotalNum());
                                offset = 0;
                            }
                            details.add(0, detail);
                        }
                    }
                } else {
                    // 相等
                    details = new ArrayList<>(jobDetails);
                }
                if (details.size() > 0) {
                    // Each line whose current differs from its total gets currentNum 0; these
                    // lines are the very objects stored in groupedDetails, so the changes remain
                    // in the saved groups.
                    for (JobDetail detail : details) {
                        if (!detail.getTotalNum().equals(detail.getCurrentNum()))
                            detail.setCurrentNum(String.valueOf(0));
                    }
                    result.addAll(details);
                }
            } else {
                // The deep copy keeps the listed detail's numbers intact while the copy is
                // reshaped for the move-on page; a copy that comes back null is skipped.
                JobDetail dup = BeanCopyUtils.deepCopy(jobDetail);
                if (dup == null) continue;
                dup.setTargetLocatorId(null);
                dup.setTargetLocatorCode(null);
                dup.setTotalNum(jobDetail.getCurrentNum());
                // 已选多少
                dup.setCurrentNum(String.valueOf(0));
                // 已移动多少
                dup.setCompletedNum(String.valueOf(0));
                result.add(dup);
            }
        }
        return result;
    }

    private void refreshDetailList() {
        detailAdapter.setDetails(detailList);
        detailAdapter.notifyDataSetChanged();
    }

    private void refreshTotalNum() {
        mTvNum.setText(String.valueOf(totalNum));
    }

    private void refreshModeView() {
        // The mode pickers show only on the free entry; the task entry keeps the modes held in
        // sessionStore.
        mLayoutMoveMode.setVisibility(isFree ? View.VISIBLE : View.GONE);
        if (!isFree) return;
        setupMoveOffModes();
        setupMoveOnModeOptions();
    }

    private void setupMoveOnModeOptions() {
        List<String> options = new ArrayList<>();
        // selectedIndex is the current mode's position among the options, or 0 when no option
        // matches.
        int selectedIndex = 0;
        for (MoveOnTargetMode mode : MoveOnTargetMode.values()) {
            String value = mode.getValue(this);
            options.add(value);
            if (moveOnMode == mode.key) {
                selectedIndex = options.size() - 1;
            }
        }
        moveOnModeDialog.setItems(options, selectedIndex);
        refreshMoveOnText();
    }


    private void setupMoveOffModes() {
        List<String> options = new ArrayList<>();
        int selectedIndex = 0;
        for (MoveOffMode mode : MoveOffMode.values()) {
            // 非自由移位模式，过滤掉按任务移位
            if (!isFree && MoveOffMode.AUTO_TOTAL_NUM.equals(mode)) continue;
            String value = mode.getValue(this);
            options.add(value);
            if (moveOffMode == mode.key) {
                selectedIndex = options.size() - 1;
            }
        }
        moveOffModeDialog.setItems(options, selectedIndex);
        refreshMoveOffText();
    }

    private void refreshMoveOnText() {
        mTvMoveOnMode.setText(MoveOnTargetMode.getValueByKey(this, moveOnMode));
    }

    private void updateSubmitColor() {
        // Submit text is highlighted only while at least one detail is listed.
        if (detailList != null && detailList.size() > 0) {
            mTvRight.setTextColor(getResources().getColor(R.color.backgroundTitle));
        } else {
            mTvRight.setTextColor(getResources().getColor(R.color.textFade));
        }
    }

    /*
     * 跳转到选取 待移出库存的 列表页面
     */
    private void chooseLocInv(List<LocInv> locInvs) {
        // Loading is shown and dismissed around the start call only.
        showLoading();

        String code = currentLocator != null ? currentLocator.getLocatorCode() : null;
        ChooseLocInvActivity.startWithBatchOptions(this, true, code, enableBatchSn, enableProduceBatchSn, enableDefectiveInv, enableMoveLockedInv, false, false, true, enableMultiOwner, locInvs);

        dismissLoading();
    }

    /**
     * 跳转到指定页面并传递数据
     *
     * @param locInvs - 选中的库存
     */
    private void openMoveOff(List<LocInv> locInvs) {
        // Keys are looked up by the lower-cased locator code, as stored by addSkuDetail and
        // addBoxDetail; without a current locator code nothing opens.
        String code = currentLocator != null && StringUtils.isNotEmpty(currentLocator.getLocatorCode()) ? currentLocator.getLocatorCode().toLowerCase() : "";
        if (StringUtils.isEmpty(code)) return;
        List<String> skuDetailKeys = this.skuDetailKeys != null ? this.skuDetailKeys.get(code) : null;
        List<String> boxDetailKeys = this.boxDetailKeys != null ? this.boxDetailKeys.get(code) : null;
        GuideMoveOffActivity.start(this, isFree, isSkuLocFastJump, currentLocator, skuDetailKeys, boxDetailKeys, locInvs);
    }

    /**
     * 将{@link LocInv}转变为{@link JobDetail}
     *
     * @param locInv - 指定的locInv
     * @return - 复制后的jobDetail
     */
    private JobDetail toJobDetail(LocInv locInv) {
        if (locInv == null) {
            return null;
        }
        JobDetail jobDetail = new JobDetail();
        jobDetail.setUniqueId(IdGenerator.nextId());
        boolean isSku = LocInvType.SKU.key == locInv.getType();
        boolean isBox = LocInvType.BOX.key == locInv.getType();
        // 设置sku数据
        if (isSku) {
            jobDetail.setSkuId(locInv.getSkuId());

            jobDetail.setBarCode(locInv.getBarCode());
            jobDetail.setExtBarCodeList(locInv.getExtBarCodeList());
            jobDetail.setTotalBarCodeList(locInv.getTotalBarCodeList());
            jobDetail.setSkuFractUnitList(locInv.getSkuFractUnitList());

            jobDetail.setSkuCode(locInv.getSkuCode());

            jobDetail.setGoodsId(locInv.getGoodsId());
            jobDetail.setGoodsCode(locInv.getGoodsCode());
            jobDetail.setGoodsName(locInv.getGoodsName());
            jobDetail.setSkuValue1(locInv.getSkuValue1());
            jobDetail.setSkuValue2(locInv.getSkuValue2());
            jobDetail.setArticleNumber(locInv.getArticleNumber());
            jobDetail.setLevelId(locInv.getLevelId());
            jobDetail.setLevelName(locInv.getLevelName());
            jobDetail.setGoodsRemark(locInv.getGoodsRemark());
        } else if (isBox) {
            jobDetail.setBoxType(locInv.getBoxType());
            jobDetail.setBoxRuleId(locInv.getBoxRuleId());
            jobDetail.setBoxCode(locInv.getBoxCode());
            jobDetail.setBoxUnit(locInv.getBoxUnit());
            jobDetail.setSkuTypeNum(locInv.getSkuTypeNum());
            jobDetail.setSkuNum(locInv.getSkuNum());
            jobDetail.setBoxSpec(locInv.getBoxSpec());
            jobDetail.setBoxTime(locInv.getBoxTime());
            jobDetail.setBoxer(locInv.getBoxer());
            jobDetail.setBoxStatus(locInv.getBoxStatus());
            jobDetail.setBoxRealStatus(locInv.getBoxRealStatus());
        }

        jobDetail.setSkuPic(locInv.getSkuPic());
        jobDetail.setUnit(locInv.getUnit());
        // 设置owner
        jobDetail.setOwnerId(locInv.getOwnerId());
        jobDetail.setOwnerName(locInv.getOwnerName());

        jobDetail.setEnableInBatchSn(locInv.getEnableInBatchSn());
        jobDetail.setInBatchId(locInv.getInBatchId());
        jobDetail.setInBatchNo(locInv.getInBatchNo());

        jobDetail.setEnableProduceBatchSn(locInv.getEnableProduceBatchSn());
        jobDetail.setProduceBatchId(locInv.getProduceBatchId());
        jobDetail.setProduceBatchNo(locInv.getProduceBatchNo());
        jobDetail.setProduceDate(locInv.getProduceDate());
        jobDetail.setExpireDate(locInv.getExpireDate());
        jobDetail.setProduceBatchExtPropList(locInv.getProduceBatchExtPropList());
        // 来源储位信息
        jobDetail.setSourceLocatorId(locInv.getLocatorId());
        jobDetail.setSourceLocatorCode(locInv.getLocatorCode());
        // 库存数量 冻结优先
        String totalNum = locInv.getFreezeNum();
        // Freeze 0, total 10 and available 7 give 10 when locked stock may be moved and 7 when it
        // may not.
        if (NumberUtil.toInt(totalNum) <= 0) {
            totalNum = enableMoveLockedInv ? locInv.getTotalNum() : locInv.getAvailableNum();
        }
        jobDetail.setTotalNum(totalNum);
        // 已选数量 默认为总数量
        jobDetail.setCurrentNum(totalNum);

        // The frozen flag is set only by a positive freeze quantity. actualNum keeps the full
        // stock, which onEditJobDetailNumEvent uses as the edit limit when locked stock may be
        // moved.
        jobDetail.setIsFrozen(NumberUtil.toInt(locInv.getFreezeNum()) > 0);
        jobDetail.setType(locInv.getType());
        jobDetail.setInventoryProperty(locInv.getInventoryProperty());
        jobDetail.setActualNum(locInv.getTotalNum());
        return jobDetail;
    }

    private void loadLocInvs() {
        // Runs only after onLocatorLoaded has set currentLocator; both callbacks dismiss the
        // loading shown here.
        String locatorCode = currentLocator != null ? currentLocator.getLocatorCode() : null;
        if (StringUtils.isEmpty(locatorCode)) return;
        showLoading();
        locInvApi.queryLocInvByLocatorCode(
                null, locatorCode,
                enableBatchSn, enableProduceBatchSn, null, Boolean.TRUE,
                new ResponseCallback<GetLocInvListResponse>(this) {

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        showLocInvError(errorMessage);
                    }

                    @Override
                    public void onSuccess(GetLocInvListResponse data) {
                        List<LocInv> locInvs = data.getInvList();
                        onLocInvLoaded(locInvs);
                    }

                }
        );
    }

    private void showLocInvError(String message) {
        dismissLoading();
        // An empty server message falls back to the generic query error text.
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(message) ? message : getString(R.string.text_query_loc_inv_error), Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /*
     * 库存查询结果加载成功
     */
    private void onLocInvLoaded(List<LocInv> locInvs) {
        dismissLoading();
        // Nothing movable after filtering counts as an error, so no jump to the move-on page
        // happens.
        List<LocInv> canMoves = filterInvs(locInvs);
        if (canMoves == null || canMoves.size() == 0) {
            showLocInvError(getString(R.string.text_no_inv));
            return;
        }
        // 添加到列表中
        for (LocInv locInv : canMoves) {
            // Rows whose computed total is zero or less are skipped; since this path runs only in
            // auto mode, addDetail refreshes rows already listed for the locator instead of
            // refusing them.
            JobDetail jobDetail = toJobDetail(locInv);
            if (jobDetail == null || NumberUtil.toInt(jobDetail.getTotalNum()) <= 0) {
                continue;
            }
            addDetail(jobDetail);
        }
        refreshDetailList();
        refreshTotalNum();
        updateSubmitColor();

        // Auto mode does not wait for submit: right after the success sound, next() opens the
        // move-on page with the merged list.
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);

        // 获取库存 存储
        next();
    }

    /**
     * 基于当前的项目配置, 过滤移位出的库存
     *
     * @param locInvs - 当前储位上的所有库存
     * @return - 过滤后的库存
     */
    private List<LocInv> filterInvs(List<LocInv> locInvs) {
        // No input gives null rather than an empty list, and onLocInvLoaded treats both alike.
        // Rows whose type is neither SKU nor BOX have no code and are always dropped.
        if (locInvs == null || locInvs.size() == 0) return null;
        List<LocInv> filterInvs = new ArrayList<>();
        if (enableMoveLockedInv) {
            // 可操作锁定库存，过滤零库存库存
            for (LocInv locInv : locInvs) {
                int num = NumberUtil.toInt(locInv.getTotalNum());
                String code = null;
                if (LocInvType.SKU.key == locInv.getType()) {
                    code = locInv.getSkuCode();
                } else if (LocInvType.BOX.key == locInv.getType()) {
                    code = locInv.getBoxCode();
                }
                if (num <= 0 || StringUtils.isEmpty(code)) continue;
                filterInvs.add(locInv);
            }
        } else {
            // 不可操作锁定库存，过滤可用零库存和无可用库存
            for (LocInv locInv : locInvs) {
                // Same freeze-first rule as toJobDetail without the locked branch, so the filter
                // and the detail's total agree.
                String num = locInv.getFreezeNum();
                if (NumberUtil.toInt(num) <= 0) num = locInv.getAvailableNum();
                int inum = NumberUtil.toInt(num);
                String code = null;
                if (LocInvType.SKU.key == locInv.getType()) {
                    code = locInv.getSkuCode();
                } else if (LocInvType.BOX.key == locInv.getType()) {
                    code = locInv.getBoxCode();
                }
                if (inum <= 0 || StringUtils.isEmpty(code)) continue;
                filterInvs.add(locInv);
            }
        }
        return filterInvs;
    }

    /**
     * 通过sku查询库存
     *
     * @param locInv 扫描的sku 信息
     */
    private void queryInvByLocatorAndSku(LocInv locInv) {
        // Narrows the query to the given SKU and owner, adding the produce batch and inventory
        // property only when those features are enabled.
        if (currentLocator == null || locInv == null) return;
        String locatorId = currentLocator.getLocatorId();
        String skuId = locInv.getSkuId();
        String ownerId = locInv.getOwnerId();
        String produceBatchId = enableProduceBatchSn ? locInv.getProduceBatchId() : null;
        Integer inventoryProperty = enableDefectiveInv ? Integer.valueOf(locInv.getInventoryProperty()) : null;
        showLoading();
        locInvApi.queryLocInvByLocator(locatorId, skuId, ownerId, enableBatchSn, enableProduceBatchSn, produceBatchId, inventoryProperty, null, Boolean.TRUE, new ResponseCallback<GetLocInvListResponse>(this) {
            @Override
            public void onError(int errorCode, String errorMessage) {
                showInvQueryError(errorMessage);
            }

            @Override
            public void onSuccess(GetLocInvListResponse data) {
                List<LocInv> locInvs = data.getInvList();
                onInvQueried(locInvs);
            }
        });
    }

    private void showInvQueryError(String errorMessage) {
        dismissLoading();
        // Only a null message falls back to the no-inventory text.
        errorMessage = errorMessage != null ? errorMessage : getString(R.string.text_location_sku_no_inv);

        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, errorMessage, Toast.LENGTH_SHORT);
    }

    private void onInvQueried(List<LocInv> locInvs) {
        dismissLoading();
        if (locInvs == null || locInvs.size() == 0) {
            showInvQueryError(getString(R.string.text_location_sku_no_inv));
            return;
        }
        // 一条 直接进入移位出Code扫描
        if (locInvs.size() == 1) {
            // One row opens the move-off page directly; several rows go to ChooseLocInvActivity
            // for the operator to pick.
            openMoveOff(locInvs);
        } else {
            // 多条让用户选择
            chooseLocInv(locInvs);
        }
    }

    /**
     * 构件Detail Key
     *
     * @param jobDetail - 移位计划明细
     * @return -
     */
    private String buildDetailKey(JobDetail jobDetail) {
        // Groups saved move-on lines by SKU or box rule, source locator id, owner, and the produce
        // batch when the detail enables it; because the locator is part of it, the same item on
        // two locators forms two groups.
        String id = jobDetail.getType() == LocInvType.BOX.key ? jobDetail.getBoxRuleId() : jobDetail.getSkuId();
        String produceBatchId = jobDetail.getEnableProduceBatchSn() ? jobDetail.getProduceBatchId() : null;
        return StringUtils.joinNonEmpty("_", id, jobDetail.getSourceLocatorId(), jobDetail.getOwnerId(), produceBatchId);
    }

    /**
     * 构建Map key
     *
     * @param ownerId        - 货主ID
     * @param detailId       - 箱规则/商品SKU ID
     * @param produceBatchId - 生产批次ID
     * @param type           - 类型
     * @return - Key
     */
    private String buildKey(String ownerId, String detailId, String produceBatchId, int type) {
        // Key inside one locator's map; the type part keeps a SKU and a box rule that share an id
        // apart.
        return StringUtils.joinNonEmpty("_", ownerId, detailId, produceBatchId, String.valueOf(type));
    }

    /**
     * 通过输入的储位code获取储位
     *
     * @param code - 储位code
     */
    private void queryLocator(String code) {
        // The loading is dismissed by the error path, by the manual branch of onLocatorLoaded, or
        // in auto mode by the inventory callbacks.
        showLoading();
        locatorApi.fetchLocatorByCode(
                code, false, new ResponseCallback<GetLocatorResponse>(this) {

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        showLocatorError(errorMessage);
                    }

                    @Override
                    public void onSuccess(GetLocatorResponse data) {
                        Locator locator = data.getLocator();
                        onLocatorLoaded(locator);
                    }
                }
        );
    }

    private void showLocatorError(String errorMessage) {
        dismissLoading();
        errorMessage = StringUtils.isNotEmpty(errorMessage) ? errorMessage : getString(R.string.text_location_error);
        FeedbackUtils.showToastMessage(GuideMoveTodoActivity.this, errorMessage, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(GuideMoveTodoActivity.this, FeedbackUtils.SOUND_ERROR);
    }

    /*
     * 储位加载成功
     */
    private void onLocatorLoaded(Locator locator) {
        // A success response with no locator is handled like a lookup error and shows the default
        // message.
        if (locator == null) {
            showLocatorError(null);
            return;
        }
        // 保存当前储位
        this.currentLocator = locator;
        // 若为自动按任务移入出，则根据移位出方式，判断接下来操作
        if (isAutoTotalNum()) {
            // 通过储位获取库存
            loadLocInvs();
        } else {
            // 手动操作，进入手动移位出操作
            dismissLoading();
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            openMoveOff(null);
        }
    }

    /**
     * 是否 从储位上自动移入出库存
     *
     * @return - true | false
     */
    private boolean isAutoTotalNum() {
        // 按任务自动移位 && 非快速跳转
        return MoveOffMode.AUTO_TOTAL_NUM.key == moveOffMode && !fastJumpPending;
    }

    @Override
    protected void onPrimaryKeyUp() {
        // Hardware keys act as taps on the toolbar's back and submit areas, only while those are
        // visible, enabled and clickable, so the submit key does nothing while loading.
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
        // Submit taps are blocked during requests; submit() also returns early while loading
        // shows.
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    @OnClick(R.id.layoutLeft)
    public void back() {
        onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide_move_todo;
    }

    @Override
    protected void onViewReady() {
        UserProfile userProfile = sessionStore.getUserProfile();
        // Each feature flag is off when the user profile or storage policy is missing.
        enableMoveLockedInv = userProfile != null && userProfile.getEnableMoveLockedInv();
        enableMultiOwner = userProfile != null && userProfile.getEnableLocInvMultiOwner();
        StoragePolicy storagePolicy = storageStore.getStoragePolicy();
        enableBatchSn = storagePolicy != null && storagePolicy.getEnableBatchSn();
        enableProduceBatchSn = storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn();
        enableDefectiveInv = storagePolicy != null && storagePolicy.getEnableDefectiveInventory();
        moveOffMode = sessionStore.getGuideMoveOffMode();
        moveOnMode = sessionStore.getGuideMoveOnMode();
        inMode = moveOnMode;

        // Row operation controls follow the defective-inventory flag and row selection follows the
        // multi-owner flag.
        if (detailAdapter != null) {
            detailAdapter.setShowOperate(enableDefectiveInv);
            detailAdapter.setShowSelect(enableMultiOwner);
        }
        // A fast jump recorded earlier by onStartModuleFastJumpEvent starts here. A SKU-locator
        // jump queries that SKU's stock on the given locator; any other jump looks the locator
        // code up as if it had been scanned.
        if (fastJumpPending) {
            Locator locator = null;
            List<LocInv> locInvs = null;
            if (locInvFastJump != null) locator = locInvFastJump.getLocator();
            else if (skuLocFastJump != null) locator = skuLocFastJump.getLocator();
            if (skuLocFastJump != null) locInvs = skuLocFastJump.getLocInvList();
            if (isSkuLocFastJump) {
                onSkuLocFastJump(locator, locInvs);
            } else {
                queryLocatorIfPresent(locator);
            }
        }
        refreshTotalNum();
        refreshModeView();
    }

    @OnClick(R.id.tvMoveOffMode)
    public void chooseMoveOffMode() {
        hideKeyboard(mEtLocatorCode);
        moveOffModeDialog.show();
    }

    @OnClick(R.id.tvMoveOnMode)
    public void chooseMoveOnMode() {
        hideKeyboard(mEtLocatorCode);
        int index = -1;
        List<String> options = moveOnModeDialog.getItems();
        // index stays -1 when the dialog has no items.
        if (options != null && options.size() > 0) {
            index = options.indexOf(MoveOnTargetMode.getValueByKey(this, moveOnMode));
        }
        moveOnModeDialog.showWithPosition(index);
    }

    @Override
    protected void initServices() {
        super.initServices();
        locatorApi = LocatorApiImpl.getInstance();
        locInvApi = LocInvApiImpl.getInstance();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.title_guide_move_todo);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.text_submit);
        // Submit starts greyed out until updateSubmitColor sees listed details.
        mTvRight.setTextColor(getResources().getColor(R.color.textFade));
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        // 提交确认
        submitDialog = new CustomAlertDialog(this);
        submitDialog.setTitleRes(R.string.title_operate_confirm_dialog);
        submitDialog.setMessageWithWarningRes(R.string.text_move_on_task_submit_error, R.string.text_move_on_task_submit_error_alert);
        submitDialog.setNegativeButton(R.string.button_name_cancel, this::onSubmitCancelled);
        submitDialog.setPositiveButton(R.string.button_name_confirm, this::onSubmitConfirmed);
        // 自由模式时的下拉列表
        moveOffModeDialog = new ChooseConditionDialog(this);
        moveOffModeDialog.setTitle(R.string.title_choose_move_off_mode);
        moveOffModeDialog.setListener(this::onMoveOffModeChosen);
        moveOnModeDialog = new ChooseConditionDialog(this);
        moveOnModeDialog.setTitle(R.string.title_choose_move_on_mode);
        moveOnModeDialog.setListener(this::onMoveOnModeChosen);
        // 存在移位明细数据时，变动入库方式的提示操作消息
        modeChangeDialog = new CustomAlertDialog(this);
        modeChangeDialog.setTitleRes(R.string.title_move_on_todo_mode_change_warn);
        modeChangeDialog.setMessageWithWarningRes(R.string.text_move_on_todo_mode_change_warn_msg, R.string.text_move_on_todo_mode_change_warn_alert);
        modeChangeDialog.setNegativeButton(R.string.button_name_cancel, this::onModeChangeCancelled);
        modeChangeDialog.setPositiveButton(R.string.button_name_confirm, this::onModeChangeConfirmed);
        // 商品编辑
        skuNumEditDialog = new SkuNumEditDialog(this);
        skuNumEditDialog.setShowLocator(true);
        skuNumEditDialog.setCallback(this::onSkuNumConfirmed);
        // 退出确认
        exitDialog = new CustomAlertDialog(this);
        exitDialog.setTitleRes(R.string.text_confirm_exit);
        // The message is picked from isFree at the moment the dialog is built.
        exitDialog.setMessageRes(isFree ? R.string.text_exit_free_job_confirm_msg : R.string.text_exit_guide_job_confirm_msg);
        exitDialog.setNegativeButton(R.string.button_name_cancel, this::onExitCancelled);
        exitDialog.setPositiveButton(R.string.button_name_confirm, this::onExitConfirmed);
        mRvDetailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvDetailList.setHasFixedSize(true);
        detailAdapter = new GuideMoveTodoDetailAdapter(this);
        mRvDetailList.setAdapter(detailAdapter);
        mEtLocatorCode.setHint(R.string.text_location_input_hint);
        mEtLocatorCode.setExecutableArea(2);
        // Taps on ExecutableEditText's execute area run the same submitLocatorCode as the keyboard
        // action.
        mEtLocatorCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {

            @Override
            public void onExecute(EditText input) {
                submitLocatorCode();
            }

            @Override
            public void onContentChanged(EditText input) {
            }
        });
        mEtLocatorCode.setOnEditorActionListener(this::onEditorAction);
        mEtLocatorCode.requestFocus();
    }

    @OnTouch({
            R.id.rvDetailList, R.id.labelInfo, R.id.tvNumLabel, R.id.tvNum, R.id.etLocatorCode,
            R.id.labelMoveOffMode, R.id.tvMoveOffMode, R.id.labelMoveOnMode, R.id.tvMoveOnMode
    })
    public boolean hideKeyboard(View v) {
        // Hiding is posted so it runs after the touch; returning false leaves the touch for the
        // view to handle as usual.
        v.post(this::hideLocatorInput);
        return false;
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // A fresh login closes the page together with its selection.
        finish();
    }

    @Override
    protected void initViews() {
        Intent source = getIntent();
        if (source != null) {
            // isFree is false when the extra is absent.
            isFree = source.getBooleanExtra("isFree", false);
        }
    }

    @Subscribe(sticky = true)
    public void onStartModuleFastJumpEvent(StartModuleFastJumpEvent data) {
        // Data types other than the two fast-jump kinds leave every flag unchanged.
        if (data == null) return;
        ModuleFastJumpData fastJumpData = data.getData();
        if (fastJumpData instanceof LocInvModuleFastJumpData) {
            fastJumpPending = true;
            isSkuLocFastJump = false;
            locInvFastJump = (LocInvModuleFastJumpData) fastJumpData;
        } else if (fastJumpData instanceof SkuLocModuleFastJumpData) {
            fastJumpPending = true;
            isSkuLocFastJump = true;
            skuLocFastJump = (SkuLocModuleFastJumpData) fastJumpData;
        }
        // Removing the sticky event once it has been read stops it from starting another jump
        // later.
        EventBus.getDefault().removeStickyEvent(data);
    }

    public void exitFlow() {
        finish();
        EventBus.getDefault().post(new FinishModuleFastJumpEvent());
    }

    public void queryLocatorIfPresent(Locator data) {
        String locatorCode = data != null ? data.getLocatorCode() : null;
        if (StringUtils.isNotEmpty(locatorCode)) {
            queryLocator(locatorCode);
        }
    }

    public void onSkuLocFastJump(Locator locator, List<LocInv> locInvList) {
        // Only the first inventory row picks the SKU to query; the locator becomes currentLocator,
        // which openMoveOff uses afterwards.
        if (locator != null && locInvList != null && locInvList.size() != 0) {
            currentLocator = locator;
            queryInvByLocatorAndSku(locInvList.iterator().next());
        }
    }

    /**
     * 添加明细数据/移位任务1次
     *
     * @param holder - 入页面的数据
     */
    @Subscribe
    public void onSubmitGuideMoveOffEvent(SubmitGuideMoveOffEvent holder) {
        List<JobDetail> jobDetails = holder.getJobDetails();
        if (jobDetails == null || jobDetails.size() == 0) return;
        fulfilledRuleIds = holder.getNames();
        // The first detail that addDetail adds or refreshes becomes the scroll target.
        JobDetail scrollTarget = null;
        for (JobDetail jobDetail : jobDetails) {
            if (addDetail(jobDetail) && scrollTarget == null) {
                // 选中的位置
                scrollTarget = jobDetail;
            }
        }
        refreshDetailList();
        if (detailList != null && detailList.size() > 0 && scrollTarget != null) {
            mRvDetailList.scrollToPosition(detailList.indexOf(scrollTarget));
        }
        refreshTotalNum();
        updateSubmitColor();
    }

    @Subscribe
    public void onSaveJobOnDataEvent(SaveJobOnDataEvent event) {
        List<JobDetail> jobDetails = event.getJobDetails();
        savedLocator = event.getLocator();
        // Replaces any earlier groups. The LinkedHashMap keeps groups in first-seen order, and
        // each list keeps arrival order, which matters because buildNextDetails adjusts a group's
        // last line first.
        groupedDetails = new LinkedHashMap<>();
        if (jobDetails != null && jobDetails.size() > 0) {
            for (JobDetail jobDetail : jobDetails) {
                String key = buildDetailKey(jobDetail);
                List<JobDetail> details = groupedDetails.get(key);
                if (details == null) {
                    details = new ArrayList<>();
                }
                details.add(jobDetail);
                groupedDetails.put(key, details);
            }
        }
    }

    @Subscribe
    public void onSelectInvListEvent(SelectInvListEvent holder) {
        // Ignored while GuideMoveOffActivity is open in AppManager, and acted on only during a
        // SKU-locator fast jump, where the chosen rows open the move-off page.
        if (AppManager.getInstance().findActivity(GuideMoveOffActivity.class) != null) return;
        if (isSkuLocFastJump) {
            openMoveOff(holder.getLocInvs());
        }
    }

    @Subscribe
    public void onEditJobDetailNumEvent(EditJobDetailNumEvent data) {
        // Ignored while a move-off or move-on page is open in AppManager.
        if (AppManager.getInstance().findActivity(GuideMoveOffActivity.class) != null) return;
        if (AppManager.getInstance().findActivity(GuideMoveOnActivity.class) != null) return;
        JobDetail jobDetail = data.getJobDetail();
        // The edit limit is the full stock when locked stock may be moved; otherwise it is the
        // real balance, which is also appended to the error text.
        if (enableMoveLockedInv)
            skuNumEditDialog.setLimit(0, NumberUtil.toInt(jobDetail.getActualNum()), getString(R.string.text_inv_qty_input_limit_all_inv_error));
        else
            skuNumEditDialog.setLimit(0, NumberUtil.toInt(jobDetail.getRealBalanceNum()), getString(R.string.text_inv_qty_input_limit_error) + jobDetail.getRealBalanceNum());
        skuNumEditDialog.showSku(jobDetail.getSourceLocatorCode(), jobDetail.getCurrentNum(), jobDetail);
    }

    /**
     * 删除指定移位计划明细
     *
     * @param data - jobdetail holder
     */
    @Subscribe
    public void onDeleteJobDetailEvent(DeleteJobDetailEvent data) {
        if (AppManager.getInstance().findActivity(GuideMoveOffActivity.class) != null) return;
        if (AppManager.getInstance().findActivity(GuideMoveOnActivity.class) != null) return;
        // A delete sets the quantity to 0, which makes updateDetailNum remove the detail from
        // every structure.
        updateDetailNum(data.getJobDetail(), String.valueOf(0));
    }

    @Subscribe
    public void onFinishJobEvent(FinishJobEvent event) {
        // Returns the page to locator input and ends any pending fast jump.
        resetAll();
    }

    /**
     * 提交：校验已选数量后进入移位入页面
     */
    @OnClick(R.id.layoutRight)
    public void submit() {
        if (isLoadingShowing()) return;
        // totalNum counts pieces across all details, so zero means nothing is selected.
        if (totalNum == 0) {
            FeedbackUtils.showToastRes(this, R.string.text_move_todo_empty, Toast.LENGTH_SHORT);
            return;
        }
        for (JobDetail jobDetail : detailList) {
            // The first detail at zero or less stops submission with an error sound. The first
            // detail selecting more than its total asks for confirmation, and confirming continues
            // to next().
            if (NumberUtil.toInt(jobDetail.getCurrentNum()) <= 0) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastRes(this, R.string.text_move_todo_num_invalid, Toast.LENGTH_SHORT);
                return;
            }
            // 已选数量超过库存数量时需确认
            if (NumberUtil.toInt(jobDetail.getCurrentNum()) > NumberUtil.toInt(jobDetail.getTotalNum())) {
                submitDialog.show();
                return;
            }
        }
        next();
    }
}
