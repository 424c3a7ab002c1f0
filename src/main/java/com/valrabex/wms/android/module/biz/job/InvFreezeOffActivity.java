/*
 * Lets an operator collect inventory lines to freeze or unfreeze by scanning a locator code, then
 * passes the lines with a non-zero quantity to InvFreezeOnActivity for confirmation. A scan goes
 * through queryByLocator, or a fast-jump event goes through queryByInv. The result keeps only rows
 * with a positive relevant quantity: one row is added at once, and several open
 * ChooseLocInvActivity, whose choice comes back as SelectInvListEvent. Each line sits in
 * detailList and also in per-locator maps keyed by SKU or box rule plus produce batch, which
 * reject duplicates and let edit and delete events find the line again. totalNum counts pieces
 * across all lines and is adjusted wherever a line's current quantity changes.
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
import com.valrabex.wms.android.event3.EditJobDetailNumEvent;
import com.valrabex.wms.android.event3.DeleteJobDetailEvent;
import com.valrabex.wms.android.event3.SelectInvListEvent;
import com.valrabex.wms.android.event3.FinishJobEvent;
import com.valrabex.wms.android.service2.LocInvApiImpl;
import com.valrabex.wms.android.service2.LocInvQueryApi;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.common.ModuleFastJumpData;
import com.valrabex.wms.android.model.inv.GetLocInvListResponse;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.job.LocInvModuleFastJumpData;
import com.valrabex.wms.android.model.job.SkuLocModuleFastJumpData;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InvFreezeOffActivity extends BaseActivity {

    /**
     * Created in initListeners; its confirm callback is onSkuNumConfirmed, which receives the
     * JobDetail given to showSku as the extra model.
     */
    private SkuNumEditDialog skuNumEditDialog;
    /**
     * Exit confirmation shown by onBackPressed when the page was not opened by a fast jump; its
     * positive button finishes the page and drops the collected lines.
     */
    private CustomAlertDialog alertDialog;

    /**
     * Created in initListeners and fed detailList by refreshDetailList, so it must exist before
     * any line is added or reset.
     */
    private InvFreezeDetailAdapter detailAdapter;
    private LocInvQueryApi invRepository;

    /**
     * These three flags are read from the storage policy in onViewReady and passed to every
     * inventory query and to the chooser page; they stay false when no policy is stored.
     */
    private boolean enableBatchSn;
    private boolean enableProduceBatchSn;
    private boolean enableDefectiveInv;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.layout_right)
    View mLayoutRight;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.tv_num)
    TextView mTvNum;
    @BindView(R.id.et_locator_code)
    ExecutableEditText mEtLocatorCode;
    @BindView(R.id.rv_detail_list)
    RecyclerView mRvDetailList;

    /**
     * Overwritten in initViews from the "isFreeze" extra; true works on available quantities,
     * false on frozen quantities, and it also picks titles, hints and messages.
     */
    private boolean isFreeze = true;

    // 冻结解冻数量
    private int totalNum = 0;
    // 冻结解冻明细
    private List<JobDetail> detailList;
    // sku明细Map
    private Map<String, Map<String, JobDetail>> skuDetailMap;
    // 箱明细Map
    private Map<String, Map<String, JobDetail>> boxDetailMap;
    // sku明细key集合Map
    private Map<String, List<String>> skuKeysMap;
    // 箱明细key集合Map
    private Map<String, List<String>> boxKeysMap;
    // 当前输入的库位编码
    private String locatorCode;
    // 是否sku库位跳转
    private boolean isSkuLocJump;
    // 是否快速跳转过来
    private boolean isFastJump = false;
    // sku库位跳转模块业务数据
    private SkuLocModuleFastJumpData skuLocJumpData;
    // 库存跳转模块业务数据
    private LocInvModuleFastJumpData locInvJumpData;

    /**
     * Goes through onBackPressed, so the left button gets the same exit confirmation or fast-jump
     * exit as the system back key.
     */
    @OnClick(R.id.layout_left)
    public void back() {
        // 返回
        onBackPressed();
    }

    /**
     * Maps the primary hardware key to the left button, but only while that button is visible,
     * enabled and clickable, so the key cannot act when the button is off.
     */
    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    /**
     * Same rule for the right button; during loading onLoadingShown makes it non-clickable, so
     * this key press then does nothing.
     */
    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    /**
     * Turning off clicks on the right button while a request is pending keeps submit from starting
     * the confirmation page with lines that are still being loaded.
     */
    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // 请求等待中
        // 设置右键不可点击
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        // 请求结束
        // 设置右键可以点击
        mLayoutRight.setClickable(true);
    }

    /**
     * Ignores taps while loading. totalNum of 0 means no pieces are chosen, so an empty-detail
     * message for freeze or unfreeze is shown instead of opening the confirmation page.
     */
    @OnClick(R.id.layout_right)
    public void submit() {
        // 右键-提交
        if (isLoadingShowing()) {
            return;
        }
        if (totalNum == 0) {
            FeedbackUtils.showToastRes(this, isFreeze ? R.string.job_runner_inv_freeze_detail_empty
                    : R.string.job_runner_inv_unfreeze_detail_empty, Toast.LENGTH_SHORT);
            return;
        }
        next();
    }

    // 跳转到相关页面
    private void next() {
        // Only copies of the lines are handed over; detailList and the index maps stay as they are
        // until FinishJobEvent resets them.
        List<JobDetail> jobDetailList = buildSubmitDetails();
        // 跳转至确认页面
        InvFreezeOnActivity.start(this, isFreeze, jobDetailList);
    }

    // 构造提交明细
    private List<JobDetail> buildSubmitDetails() {
        // Skips lines whose current quantity parses to 0 and copies the rest with
        // BeanCopyUtils.deepCopy, dropping any line the copy returns as null.
        List<JobDetail> jobDetailList = new ArrayList<>();
        for (JobDetail detail : detailList) {
            int currentNum = NumberUtil.toInt(detail.getCurrentNum());
            if (currentNum == 0) {
                continue;
            }
            JobDetail newDetail = BeanCopyUtils.deepCopy(detail);
            if (newDetail != null) {
                // 清空目标库位
                newDetail.setTargetLocatorId(null);
                newDetail.setTargetLocatorCode(null);
                // 设置明细数量
                newDetail.setTotalNum(detail.getCurrentNum());
                newDetail.setCurrentNum(detail.getCurrentNum());
                newDetail.setCompletedNum(String.valueOf(0));
                jobDetailList.add(newDetail);
            }
        }
        return jobDetailList;
    }

    // 重置
    private void resetJob() {
        // Clears the count, the list and all four index maps together, so the duplicate checks in
        // addSkuDetail and addBoxDetail start from empty after a finished job.
        totalNum = 0;
        detailList.clear();
        skuDetailMap.clear();
        boxDetailMap.clear();
        skuKeysMap.clear();
        boxKeysMap.clear();
        refreshTotalNum();
        refreshDetailList();

        // 快速跳转过来时直接退出页面
        if (isFastJump) {
            // A fast-jump session ends after one job: exitPage finishes the page and posts
            // FinishModuleFastJumpEvent.
            exitPage();
        }
    }

    // 刷新总数
    private void refreshTotalNum() {
        mTvNum.setText(String.valueOf(totalNum));
    }

    // 刷新明细
    private void refreshDetailList() {
        // The adapter is given the live detailList, and the full notify redraws every row after
        // adds, edits or removals.
        detailAdapter.setDetails(detailList);
        detailAdapter.notifyDataSetChanged();
        refreshRightButton();
    }

    /**
     * Only the colour changes: c_correct when at least one line exists, c_ff9 otherwise; submit
     * itself decides by totalNum.
     */
    private void refreshRightButton() {
        // 刷新明细确定按钮颜色
        if (detailList != null && detailList.size() > 0) {
            mTvRight.setTextColor(getResources().getColor(R.color.c_correct));
        } else {
            mTvRight.setTextColor(getResources().getColor(R.color.c_ff9));
        }
    }

    /*******************************************处理输入事件************************************************/

    @OnTouch
    public boolean hideKeyboard(View view) {
        // Posting defers the keyboard hiding until the touch has been dispatched; returning false
        // leaves the touch unconsumed so the touched view still handles it.
        view.post(this::focusLocatorInput);
        return false;
    }

    /**
     * 处理输入调整
     *
     * @param textView 输入框对象
     * @param actionId 事件id
     * @param keyEvent 事件
     * @return 是否拦截事件
     */
    private boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Accepts the IME Done action or an Enter key release; Enter key-down is ignored so one
        // press does not submit twice. Always returns true, which consumes every editor action on
        // this field.
        if (EditorInfo.IME_ACTION_DONE == actionId
                || ((keyEvent != null) && (KeyEvent.ACTION_UP == keyEvent.getAction()) && (KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode()))) {
            // 处理回车键
            onLocatorSubmit();
        }
        return true;
    }

    private void focusLocatorInput() {
        // Only hides the soft keyboard for the locator field; it does not move focus.
        hideSoftInputFrom(mEtLocatorCode);
    }

    // 提交库位
    private void onLocatorSubmit() {
        // The code is trimmed and lowercased, and the field is cleared before querying so the next
        // scan starts empty; blank input stops here without a request.
        locatorCode = (mEtLocatorCode.getText() != null) ? mEtLocatorCode.getText().toString().trim().toLowerCase() : "";
        mEtLocatorCode.setText(null);
        hideKeyboard(mEtLocatorCode);
        if (StringUtils.isEmpty(locatorCode)) {
            return;
        }
        queryByLocator(locatorCode);
    }

    // 批量维护冻结/解冻数量输入框回调
    private void onSkuNumConfirmed(String locatorCode, String num, BaseModel extra) {
        // The dialog is closed before the update so the list refresh happens with the dialog gone;
        // extra is the JobDetail that onEditJobDetailNumEvent passed to showSku.
        skuNumEditDialog.dismiss();
        updateDetailNum((JobDetail) extra, num);
    }

    // 关闭对话框
    private void dismissAlertDialog(View view) {
        alertDialog.dismiss();
    }

    // 退出页面
    private void confirmExit(View view) {
        alertDialog.dismiss();
        // Finishing here drops every collected line without submitting it.
        finish();
    }

    /*******************************************处理输入事件************************************************/

    private void addLocInvs(final List<LocInv> invList) {
        // Called with a single filtered row or with the rows chosen on the chooser page; null or
        // empty input changes nothing.
        if (invList == null || invList.size() == 0) {
            return;
        }
        // This local list holds only the lines accepted in this call and shadows the field;
        // this.detailList is the field.
        List<JobDetail> detailList = new ArrayList<>();
        int numInv = invList.size();
        int numInvPick = 0;
        int firstPosition = -1;

        for (LocInv locInv : invList) {
            // Each row is added with its full quantity, since toJobDetail set total to the
            // available or frozen amount.
            JobDetail detail = toJobDetail(locInv);
            // 添加明细
            if (addDetail(detail, detail.getTotalNum())) {
                if (firstPosition == -1) {
                    if (this.detailList != null) {
                        // Taken after addDetail has appended the line, so it is the line's row
                        // index: with 3 lines already listed, the first new one scrolls to
                        // position 3.
                        firstPosition = this.detailList.indexOf(detail);
                    }
                }
                detailList.add(detail);
            } else {
                // Counts rows rejected as duplicates of an existing locator and key, or as neither
                // SKU nor box type.
                numInvPick++;
            }
        }

        // Closes the loading state left from the query, or from the chooser flow when the rows
        // arrive by event.
        dismissLoading();

        // With 3 rows and 1 rejected, numInvPick 1 is below 3 and the repeat message shows; with
        // all 3 rejected the already-picked message shows; with none rejected a success sound
        // plays.
        if (numInvPick == 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        } else if (numInvPick < numInv) {
            // 有重复库存
            FeedbackUtils.showToastRes(this, R.string.job_runner_pick_inv_repeat, Toast.LENGTH_SHORT);
        } else {
            // 库存均已添加
            FeedbackUtils.showToastRes(this, R.string.job_runner_pick_inv_has_been_picked, Toast.LENGTH_SHORT);
        }

        // Marks the newly added lines as selected in the adapter; rejected rows are not passed.
        if (detailList.size() > 0) {
            detailAdapter.setSelectedDetails(detailList);
        }

        refreshTotalNum();
        refreshDetailList();
        // 滚动到第一个新增的位置
        if (firstPosition != -1) {
            mRvDetailList.scrollToPosition(firstPosition);
        }
        // Also called inside refreshDetailList; the second call repaints with the same result.
        refreshRightButton();
    }

    /**
     * 选择库存，跳转对应页面
     *
     * @param invList 库存列表
     */
    private void openChooseLocInv(List<LocInv> invList) {
        // Loading is shown and dismissed around the start call only; the chosen rows return later
        // through SelectInvListEvent to onSelectInvListEvent.
        showLoading();

        List<LocInv> invs = invList;
        // Passes the scanned locator code and the three storage policy flags along with the
        // filtered rows.
        ChooseLocInvActivity.start(this, true, locatorCode,
                enableBatchSn, enableProduceBatchSn, enableDefectiveInv, false, false, true, invs);

        dismissLoading();
    }

    /**
     * 库存转冻结解冻明细
     *
     * @param inv 库存
     * @return 冻结解冻明细
     */
    private JobDetail toJobDetail(LocInv inv) {
        // SKU rows copy goods fields and BOX rows copy box fields; a row of any other type gets
        // only the shared fields below, and addDetail then rejects it.
        JobDetail jobDetail = new JobDetail();
        if (LocInvType.SKU.key == inv.getType()) {
            // 商品
            jobDetail.setSkuId(inv.getSkuId());
            jobDetail.setBarCode(inv.getBarCode());
            jobDetail.setExtBarCodeList(inv.getExtBarCodeList());
            jobDetail.setTotalBarCodeList(inv.getTotalBarCodeList());
            jobDetail.setSkuCode(inv.getSkuCode());
            jobDetail.setGoodsId(inv.getGoodsId());
            jobDetail.setGoodsCode(inv.getGoodsCode());
            jobDetail.setGoodsName(inv.getGoodsName());
            jobDetail.setSkuValue1(inv.getSkuValue1());
            jobDetail.setSkuValue2(inv.getSkuValue2());
            jobDetail.setArticleNumber(inv.getArticleNumber());
            jobDetail.setLevelId(inv.getLevelId());
            jobDetail.setLevelName(inv.getLevelName());
            jobDetail.setGoodsRemark(inv.getGoodsRemark());
        } else if (LocInvType.BOX.key == inv.getType()) {
            // 整箱 / 箱内条码
            jobDetail.setBoxType(inv.getBoxType());
            jobDetail.setBoxRuleId(inv.getBoxRuleId());
            jobDetail.setBoxCode(inv.getBoxCode());
            jobDetail.setSkuTypeNum(inv.getSkuTypeNum());
            jobDetail.setSkuNum(inv.getSkuNum());
            jobDetail.setBoxSpec(inv.getBoxSpec());
            jobDetail.setBoxTime(inv.getBoxTime());
            jobDetail.setBoxer(inv.getBoxer());
            jobDetail.setBoxStatus(inv.getBoxStatus());
        }
        // Fields copied for every type: picture, unit, owner, batch data and source locator.
        jobDetail.setSkuPic(inv.getSkuPic());
        jobDetail.setUnit(inv.getUnit());
        jobDetail.setOwnerId(inv.getOwnerId());
        jobDetail.setOwnerName(inv.getOwnerName());
        // 入库批次
        jobDetail.setEnableInBatchSn(inv.getEnableInBatchSn());
        jobDetail.setInBatchId(inv.getInBatchId());
        jobDetail.setInBatchNo(inv.getInBatchNo());
        // 生产批次
        jobDetail.setEnableProduceBatchSn(inv.getEnableProduceBatchSn());
        jobDetail.setProduceBatchId(inv.getProduceBatchId());
        jobDetail.setProduceBatchNo(inv.getProduceBatchNo());
        jobDetail.setProduceDate(inv.getProduceDate());
        jobDetail.setExpireDate(inv.getExpireDate());
        jobDetail.setProduceBatchExtPropList(inv.getProduceBatchExtPropList());
        // 来源库位
        jobDetail.setSourceLocatorId(inv.getLocatorId());
        jobDetail.setSourceLocatorCode(inv.getLocatorCode());
        // Freeze uses the available quantity and unfreeze the frozen quantity, matching
        // filterAvailableInvs; the line starts with current equal to total.
        String quantity = isFreeze ? inv.getAvailableNum() : inv.getFreezeNum();
        jobDetail.setTotalNum(quantity);
        jobDetail.setCurrentNum(quantity);
        // Lines built for unfreeze are marked frozen and lines built for freeze are not.
        jobDetail.setIsFrozen(!isFreeze);
        // 类型
        jobDetail.setType(inv.getType());
        // 库存属性
        jobDetail.setInventoryProperty(inv.getInventoryProperty());
        return jobDetail;
    }

    /**
     * 增加SKU库存明细
     *
     * @param detail 冻结解冻明细
     * @return 是否成功
     */
    private boolean addSkuDetail(final JobDetail detail, String num) {
        // Box lines are rejected here; addDetail sends them to addBoxDetail.
        if (LocInvType.BOX.key == detail.getType()) {
            // 整箱条码
            return false;
        }
        // 来源库位
        String sourceLocatorCode = "";
        if (StringUtils.isNotEmpty(detail.getSourceLocatorCode())) {
            sourceLocatorCode = detail.getSourceLocatorCode().toLowerCase();
        }

        // 库位库存明细key
        String key = buildDetailKey(detail.getSkuId(), detail.getProduceBatchId(), LocInvType.SKU.key);
        // 库位作业明细
        Map<String, JobDetail> detailMap = (skuDetailMap != null) ? skuDetailMap.get(sourceLocatorCode) : null;
        // 库位作业明细索引
        List<String> keys = (skuKeysMap != null) ? skuKeysMap.get(sourceLocatorCode) : null;

        // Buckets are created on first use; the outer maps are non-null because addDetail created
        // them before calling here.
        if (detailMap == null) {
            detailMap = new HashMap<>();
            skuDetailMap.put(sourceLocatorCode, detailMap);
        }
        if (keys == null) {
            keys = new ArrayList<>();
            skuKeysMap.put(sourceLocatorCode, keys);
        }
        // A second row with the same locator and key is rejected, and addLocInvs counts it as a
        // repeat.
        if (keys.contains(key) || detailMap.get(key) != null) {
            // 重复明细
            return false;
        }

        // 更新明细数量
        int balanceNum = NumberUtil.toInt(detail.getTotalNum());
        int curNum = NumberUtil.toInt(num);
        curNum = curNum < balanceNum ? curNum : balanceNum;
        detail.setCurrentNum(String.valueOf(curNum));
        // SKU lines count their quantity as pieces one to one.
        totalNum += NumberUtil.toInt(detail.getCurrentNum());
        // 设置明细作业数量信息
        detailMap.put(key, detail);
        detailList.add(detail);
        keys.add(key);
        return true;
    }

    /**
     * 增加整箱/箱内条码库存明细
     *
     * @param detail 冻结解冻明细
     * @return 是否成功
     */
    private boolean addBoxDetail(final JobDetail detail, String num) {
        // SKU lines are rejected here; addDetail sends them to addSkuDetail.
        if (LocInvType.SKU.key == detail.getType()) {
            // sku
            return false;
        }
        // 来源库位
        String sourceLocatorCode = "";
        if (StringUtils.isNotEmpty(detail.getSourceLocatorCode())) {
            sourceLocatorCode = detail.getSourceLocatorCode().toLowerCase();
        }
        // 查询冻结解冻明细
        // 库位作业明细key
        String key = buildDetailKey(detail.getBoxRuleId(), detail.getProduceBatchId(), LocInvType.BOX.key);
        // 库位冻结解冻明细
        Map<String, JobDetail> detailMap = (boxDetailMap != null) ? boxDetailMap.get(sourceLocatorCode) : null;
        // 库位冻结解冻明细索引
        List<String> keys = (boxKeysMap != null) ? boxKeysMap.get(sourceLocatorCode) : null;

        if (detailMap == null) {
            detailMap = new HashMap<>();
            boxDetailMap.put(sourceLocatorCode, detailMap);
        }
        if (keys == null) {
            keys = new ArrayList<>();
            boxKeysMap.put(sourceLocatorCode, keys);
        }
        // A second box row with the same locator and key is rejected as a repeat.
        if (keys.contains(key) || detailMap.get(key) != null) {
            // 重复明细
            return false;
        }
        // 更新明细数量
        int balanceNum = NumberUtil.toInt(detail.getTotalNum());
        int curNum = NumberUtil.toInt(num);
        curNum = curNum < balanceNum ? curNum : balanceNum;
        detail.setCurrentNum(String.valueOf(curNum));
        // Box lines add boxes times pieces per box: 3 boxes with skuNum 20 add 60 to totalNum.
        totalNum += NumberUtil.toInt(detail.getCurrentNum()) * NumberUtil.toInt(detail.getSkuNum());
        // 设置明细作业数量信息
        detailMap.put(key, detail);
        detailList.add(detail);
        keys.add(key);
        return true;
    }

    /**
     * 设置冻结解冻明细
     *
     * @param detail    冻结解冻明细
     * @param totalNum  总数量
     * @return 是否新增成功
     */
    private boolean addDetail(final JobDetail detail, String totalNum) {
        // Creates the list and all four index maps on first use, so the first add works before any
        // reset. Only SKU and BOX types can be added; anything else returns false.
        if (null == detail) {
            return false;
        }
        if (null == detailList) {
            detailList = new ArrayList<>();
        }
        if (null == skuDetailMap) {
            skuDetailMap = new HashMap<>();
        }
        if (null == skuKeysMap) {
            skuKeysMap = new HashMap<>();
        }
        if (null == boxDetailMap) {
            boxDetailMap = new HashMap<>();
        }
        if (null == boxKeysMap) {
            boxKeysMap = new HashMap<>();
        }
        if (LocInvType.SKU.key == detail.getType()) {
            // 商品
            return addSkuDetail(detail, totalNum);
        } else if (LocInvType.BOX.key == detail.getType()) {
            // 整箱 / 箱内条码
            return addBoxDetail(detail, totalNum);
        }
        return false;
    }

    /**
     * 构造详情索引的key
     *
     * @param id             详情明细id
     * @param produceBatchId 生产批次id
     * @param type           类型
     * @return key
     */
    private String buildDetailKey(String id, String produceBatchId, int type) {
        // The same key must be built here for adding and for updating, or updateDetailNum cannot
        // find the line.
        return StringUtils.joinNonEmpty("_", id, produceBatchId, String.valueOf(type));
    }

    /**
     * Returns null for null or empty input, otherwise a list that may be empty. A row is kept only
     * if its freeze or unfreeze quantity is above 0 and it has a SKU code (SKU rows) or box code
     * (box rows); rows of other types have no code and are dropped.
     */
    private List<LocInv> filterAvailableInvs(List<LocInv> invList) {
        if (invList == null || invList.size() == 0) {
            return null;
        }
        List<LocInv> invs = new ArrayList<>();
        for (LocInv inv : invList) {
            int countNum = NumberUtil.toInt(isFreeze ? inv.getAvailableNum() : inv.getFreezeNum());
            String skuCode = ((LocInvType.SKU.key == inv.getType()) ? inv.getSkuCode()
                    : ((LocInvType.BOX.key == inv.getType()) ? inv.getBoxCode() : null));
            if (countNum > 0 && !StringUtils.isEmpty(skuCode)) {
                invs.add(inv);
            }
        }
        return invs;
    }

    /********************************************处理库位库存集合***********************************************/

    /**
     * 查询库位库存
     *
     * @param locatorCode 库位编码
     */
    private void queryByLocator(String locatorCode) {
        // Loading stays shown until one of the callbacks runs onLocatorQueryFailed or
        // onLocatorQuerySucceeded.
        showLoading();
        // Searches by locator code only, with the storage policy flags and the NORMAL inventory
        // property; the other arguments are positional filters left empty here.
        invRepository.queryLocInvBySku(null, locatorCode,
                null, null, null, null,
                null, null, null, null, null,
                enableBatchSn, enableProduceBatchSn, !enableProduceBatchSn, null, enableDefectiveInv,
                LocInvProperty.NORMAL.key, Boolean.FALSE, null,
                Boolean.TRUE, null, false, new ResponseCallback<GetLocInvListResponse>(this) {
                    @Override
                    public void onError(int code, String message) {
                        onLocatorQueryFailed(message);
                    }

                    @Override
                    public void onSuccess(GetLocInvListResponse response) {
                        onLocatorQuerySucceeded(response.getInvList());
                    }
                });
    }

    /**
     * An empty or null message is replaced by the generic HTTP failure text; an error sound plays
     * with the toast.
     */
    private void onLocatorQueryFailed(String message) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this, !StringUtils.isNotEmpty(message)
                ? getString(R.string.http_failure) : message, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * With no usable rows it reports through onLocatorQueryFailed with the empty-locator text; one
     * row is added directly, several go to the chooser.
     */
    private void onLocatorQuerySucceeded(List<LocInv> invList) {
        dismissLoading();
        invList = filterAvailableInvs(invList);
        // 没有可用库存
        if (invList == null || invList.size() == 0) {
            onLocatorQueryFailed(getString(R.string.job_runner_locator_inv_empty));
            return;
        }
        if (invList.size() == 1) {
            addLocInvs(invList);
        } else {
            // 选择库存
            openChooseLocInv(invList);
        }
    }

    /********************************************处理库位库存集合***********************************************/

    /********************************************处理指定库存***********************************************/

    /**
     * 查询指定库存
     *
     * @param inv 库存
     */
    private void queryByInv(LocInv inv) {
        // Used by the SKU-locator fast jump. It searches by locator id, SKU id and owner id, and
        // by produce batch id only when produce batch management is on.
        if (inv == null) {
            return;
        }
        // 库位id
        String locatorId = inv.getLocatorId();
        // 目标商品
        String skuId = inv.getSkuId();
        // 货主id
        String ownerId = inv.getOwnerId();
        // 生产批次号
        String produceBatchId = enableProduceBatchSn ? inv.getProduceBatchId() : null;

        showLoading();
        invRepository.queryLocInvBySku(null, null,
                locatorId, null, null, null,
                skuId, ownerId, null, null, null,
                enableBatchSn, enableProduceBatchSn, !enableProduceBatchSn, produceBatchId, enableDefectiveInv,
                LocInvProperty.NORMAL.key, Boolean.FALSE, null,
                Boolean.TRUE, null, false, new ResponseCallback<GetLocInvListResponse>(this) {
                    @Override
                    public void onError(int code, String message) {
                        onInvQueryFailed(message);
                    }

                    @Override
                    public void onSuccess(GetLocInvListResponse response) {
                        onInvQuerySucceeded(response.getInvList());
                    }
                });
    }

    /**
     * Only a null message gets the default text; an empty string is shown as given, unlike
     * onLocatorQueryFailed.
     */
    private void onInvQueryFailed(String message) {
        dismissLoading();
        String msg = message == null ? getString(R.string.job_runner_pick_inv_empty) : message;
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
    }

    /**
     * Same split as onLocatorQuerySucceeded: no usable rows is an error, one row is added, several
     * go to the chooser.
     */
    private void onInvQuerySucceeded(List<LocInv> invs) {
        dismissLoading();
        List<LocInv> invList = filterAvailableInvs(invs);
        // 没有可用库存
        if (invList == null || invList.size() == 0) {
            onInvQueryFailed(getString(R.string.job_runner_pick_inv_empty));
            return;
        }
        if (invList.size() == 1) {
            addLocInvs(invList);
        } else {
            openChooseLocInv(invList);
        }
    }

    /********************************************处理指定库存***********************************************/

    /*****************************************************开始模块间的跳转*********************************************/

    public void exitPage() {
        // 结束当前页面
        finish();
        // Posted after finish so other pages in the fast-jump flow can close too.
        EventBus.getDefault().post(new FinishModuleFastJumpEvent());
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing instance in the task and clears the activities
     * above it; the extra is read in initViews.
     */
    public static void start(Context context, boolean isFreeze) {
        Intent intent = new Intent(context, InvFreezeOffActivity.class);
        intent.putExtra("isFreeze", isFreeze);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Receives the rows chosen on ChooseLocInvActivity and adds them with the same duplicate rules
     * as a single scanned row.
     */
    @Subscribe
    public void onSelectInvListEvent(SelectInvListEvent holder) {
        // 添加明细
        addLocInvs(holder.getLocInvs());
    }

    /**
     * Sticky, so an event posted before this page subscribed is still delivered. It only records
     * the jump data, which onViewReady reads. The sticky event is removed so it is not delivered
     * again.
     */
    @Subscribe(sticky = true)
    public void onStartModuleFastJumpEvent(StartModuleFastJumpEvent dataHolder) {
        // 收到模块间跳转事件
        if (dataHolder != null) {
            ModuleFastJumpData data = dataHolder.getData();
            if (data instanceof LocInvModuleFastJumpData) {
                // 库存跳转模块数据
                isFastJump = true;
                isSkuLocJump = false;
                locInvJumpData = (LocInvModuleFastJumpData) data;
            } else if (data instanceof SkuLocModuleFastJumpData) {
                // sku库位跳转模块数据
                isFastJump = true;
                isSkuLocJump = true;
                skuLocJumpData = (SkuLocModuleFastJumpData) data;
            }
            EventBus.getDefault().removeStickyEvent(dataHolder);
        }
    }

    @Subscribe
    public void onEditJobDetailNumEvent(final EditJobDetailNumEvent entry) {
        // 编辑数量
        // 判断冻结解冻确认页面是否已经打开
        if (AppManager.getInstance().findActivity(InvFreezeOnActivity.class) != null) {
            return;
        }
        JobDetail jobDetail = entry.getJobDetail();
        // Box lines cannot be edited; their count only changes through delete.
        if (LocInvType.BOX.key == jobDetail.getType()) {
            // 整箱条码不允许编辑
            return;
        }
        // 显示编辑输入框
        skuNumEditDialog.setLimit(
                0, NumberUtil.toInt(jobDetail.getRealBalanceNum()),
                getString(isFreeze ? R.string.job_runner_inv_freeze_num_errer_hint
                        : R.string.job_runner_inv_unfreeze_num_errer_hint) + jobDetail.getRealBalanceNum());
        skuNumEditDialog.showSku(jobDetail.getSourceLocatorCode(), jobDetail.getCurrentNum(), jobDetail);
    }

    @Subscribe
    public void onDeleteJobDetailEvent(final DeleteJobDetailEvent jobDetailWrapper) {
        // 删除明细
        updateDetailNum(jobDetailWrapper.getJobDetail(), String.valueOf(0));
    }

    /**
     * 修改明细数量（0代表删除）
     *
     * @param jobDetail jobDetail
     * @param num       num
     */
    private void updateDetailNum(JobDetail jobDetail, String num) {
        // Finds the stored line by the same locator bucket and key used when adding, and changes
        // totalNum by the difference: a SKU line going from 5 to 2 subtracts 3, and a box line
        // with skuNum 20 going from 3 to 1 subtracts 40.
        if (null == jobDetail) {
            return;
        }

        int type = jobDetail.getType();
        String sourceLocatorCode = "";
        if (StringUtils.isNotEmpty(jobDetail.getSourceLocatorCode())) {
            sourceLocatorCode = jobDetail.getSourceLocatorCode();
        }
        String produceBatchId = jobDetail.getProduceBatchId();
        String detailId = null;
        Map<String, Map<String, JobDetail>> detailMap = null;
        Map<String, List<String>> keysMap = null;

        int newNum = NumberUtil.toInt(num);
        int oldNum = NumberUtil.toInt(jobDetail.getCurrentNum());
        int curTotalNum = newNum - oldNum;
        // Picks the SKU or box maps and the id part of the key by type; for any other type
        // detailId stays null and nothing changes.
        if (LocInvType.SKU.key == jobDetail.getType()) {
            // 商品
            detailId = jobDetail.getSkuId();
            detailMap = skuDetailMap;
            keysMap = skuKeysMap;
        } else if (LocInvType.BOX.key == jobDetail.getType()) {
            // 箱
            detailId = jobDetail.getBoxRuleId();
            detailMap = boxDetailMap;
            keysMap = boxKeysMap;
            curTotalNum *= NumberUtil.toInt(jobDetail.getSkuNum());
        }
        // Lines without a source locator code, or with no id, are left unchanged.
        if (null == detailId || StringUtils.isEmpty(sourceLocatorCode)
                || null == detailMap || null == keysMap) {
            return;
        }
        String key = buildDetailKey(detailId, produceBatchId, type);
        // Lowercased only after the emptiness check, to match the bucket names used in
        // addSkuDetail and addBoxDetail.
        sourceLocatorCode = sourceLocatorCode.toLowerCase();
        // 获取明细
        Map<String, JobDetail> map = detailMap.get(sourceLocatorCode);
        List<String> keys = keysMap.get(sourceLocatorCode);
        JobDetail detail = map != null ? map.get(key) : null;
        if (detail == null || keys == null) {
            return;
        }

        // 更新明细数量
        detail.setCurrentNum(num);
        totalNum += curTotalNum;

        // A quantity of 0 or less removes the line from its map, key list and detailList, and
        // drops buckets that become empty so none are left behind.
        if (newNum <= 0) {
            // 数量为空，删除明细
            map.remove(key);
            if (map.size() == 0) {
                detailMap.remove(sourceLocatorCode);
            }
            keys.remove(key);
            if (keys.size() == 0) {
                keysMap.remove(sourceLocatorCode);
            }
            if (detailList != null) {
                detailList.remove(detail);
            }
        }

        refreshDetailList();
        refreshTotalNum();
        refreshRightButton();
    }

    /**
     * Clears this page once a job ends; for a fast jump resetJob also closes the page.
     */
    @Subscribe
    public void onFinishJobEvent(final FinishJobEvent sentinelEvent) {
        // 重置界面
        resetJob();
    }

    /*****************************************************结束模块间的跳转*********************************************/

    /*****************************************************初始化*********************************************/

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to freeze when the extra is missing.
            isFreeze = intent.getBooleanExtra("isFreeze", true);
        }
    }

    @Override
    protected void onViewReady() {
        // Reads storageStore from the base activity; each flag is false when no policy is stored.
        StoragePolicy storagePolicy = storageStore.getStoragePolicy();
        // 是否开启批次管理
        enableBatchSn = storagePolicy != null && storagePolicy.getEnableBatchSn();
        // 是否开启生产批次管理
        enableProduceBatchSn = storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn();
        // 是否开启残次品管理
        enableDefectiveInv = storagePolicy != null && storagePolicy.getEnableDefectiveInventory();
        // 设置残次品管理属性
        if (detailAdapter != null) {
            // Turns on multi-select in the adapter when defective inventory management is on.
            detailAdapter.setMultiSelect(enableDefectiveInv);
        }

        // 模块间跳转
        if (isFastJump) {
            // Acts on the data recorded by onStartModuleFastJumpEvent: a SKU-locator jump queries
            // one inventory row, and an inventory jump queries the whole locator.
            if (isSkuLocJump) {
                // sku库位数据
                jumpToSku(skuLocJumpData != null ? skuLocJumpData.getLocator() : null,
                        skuLocJumpData != null ? skuLocJumpData.getLocInvList() : null);
            } else {
                // 库存数据
                jumpToLocator(locInvJumpData != null ? locInvJumpData.getLocator() : null);
            }
        }

        // 刷新总数
        refreshTotalNum();
    }

    /**
     * 跳转到库存模块
     *
     * @param locator 库位
     */
    public void jumpToLocator(Locator locator) {
        // 如果数据有跳转的库存，就展示出来
        locatorCode = locator != null ? locator.getLocatorCode() : null;
        if (StringUtils.isNotEmpty(locatorCode)) {
            // 查询库位库存
            queryByLocator(locatorCode);
        }
    }

    /**
     * 跳转到指定库存
     *
     * @param locator    库位
     * @param skuLocList 库存列表
     */
    public void jumpToSku(Locator locator, List<LocInv> skuLocList) {
        // Needs a locator and at least one inventory row; only the first row is queried.
        if (locator == null || skuLocList == null || skuLocList.size() == 0) {
            return;
        }
        locatorCode = locator.getLocatorCode();
        LocInv inv = skuLocList.iterator().next();
        queryByInv(inv);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inv_freeze_off;
    }

    @Override
    protected void initServices() {
        super.initServices();
        // The repository is set here and used by both query paths.
        invRepository = LocInvApiImpl.getInstance();
    }

    @Override
    protected void initData() {
        // The right button starts in the c_ff9 colour that refreshRightButton uses for an empty
        // list.
        mToolbar.setContentInsetsAbsolute(0, 0);
        // 返回
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.mipmap.ic_arrow_back);
        mIvLeft.setVisibility(View.VISIBLE);
        // 标题
        mTvTitle.setText(isFreeze ? R.string.job_runner_inv_freeze_job : R.string.job_runner_inv_unfreeze_job);
        mTvTitle.setVisibility(View.VISIBLE);

        // 右键
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.job_runner_submit);
        mTvRight.setTextColor(getResources().getColor(R.color.c_ff9));
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        // 批量维护冻结/解冻数量
        skuNumEditDialog = new SkuNumEditDialog(this);
        skuNumEditDialog.setShowLocator(true);
        // Confirmed quantities come back through onSkuNumConfirmed.
        skuNumEditDialog.setCallback(this::onSkuNumConfirmed);

        // 对话框
        alertDialog = new CustomAlertDialog(this);
        alertDialog.setTitleRes(R.string.prompt);
        alertDialog.setMessageRes(isFreeze ? R.string.job_runner_inv_freeze_exit_alert
                : R.string.job_runner_inv_unfreeze_exit_alert);
        alertDialog.setNegativeButton(R.string.cancel, this::dismissAlertDialog);
        alertDialog.setPositiveButton(R.string.submit, this::confirmExit);

        // 明细列表
        mRvDetailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvDetailList.setHasFixedSize(true);
        detailAdapter = new InvFreezeDetailAdapter(this, isFreeze, false);
        mRvDetailList.setAdapter(detailAdapter);

        // 库位编码输入框
        mEtLocatorCode.setHint(R.string.select_locator);
        // 设置执行范围
        mEtLocatorCode.setExecutableArea(2);
        // Execute from the field's action area submits the same way as Enter, through
        // onLocatorSubmit.
        mEtLocatorCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                // 确认
                onLocatorSubmit();
            }

            @Override
            public void onContentChanged(EditText editText) {
            }
        });
        mEtLocatorCode.setOnEditorActionListener(this::onEditorAction);

        // Focus starts on the locator field so a scan lands there.
        mEtLocatorCode.requestFocus();
    }

    /**
     * Finishes after a login, dropping any collected lines.
     */
    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // 关闭页面
        finish();
    }

    @Override
    public void onBackPressed() {
        // A fast-jump session exits at once through exitPage; otherwise the exit confirmation is
        // shown.
        if (isFastJump) {
            // 快速跳转过来的单据直接退出
            exitPage();
        } else {
            alertDialog.show();
        }
    }

}
