/*
 * Runs a fast processing job screen where an operator gives locators to material and product rows,
 * edits, splits or deletes rows, and then posts the job. The static start launches the screen and
 * posts a sticky event; onSendInvFastProcessDataEvent copies the job number, process type and both
 * detail lists into fields, and onViewReady reads them. onViewReady builds the per-SKU maps, draws
 * the list and calls loadDetails, which asks the server to guide material locators. That result
 * goes through applyLocatedDetails and then saveDetails, which sends the still-unlocated product
 * rows and merges the server's answer back through mergeLocatedDetails. productDetails,
 * materialDetails, the two SKU maps and pendingDetail are shared by these steps, and almost every
 * change ends in refreshList, which regroups the products, refills the adapter and recolours the
 * submit button.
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
import com.valrabex.wms.android.event.SubmitRemarkEvent;
import com.valrabex.wms.android.event3.SendInvFastProcessDataEvent;
import com.valrabex.wms.android.event3.SplitProcessDetailEvent;
import com.valrabex.wms.android.event3.DeleteProcessDetailEvent;
import com.valrabex.wms.android.event3.EditInvProcessDetailNumEvent;
import com.valrabex.wms.android.event3.EditInvProcessDetailLocatorEvent;
import com.valrabex.wms.android.event3.FinishJobEvent;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;
import com.valrabex.wms.android.service2.JobService;
import com.valrabex.wms.android.service2.JobServiceImpl;
import com.valrabex.wms.android.service2.LocatorApi;
import com.valrabex.wms.android.service2.LocatorApiImpl;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.IdGenerator;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.common.EditTextType;
import com.valrabex.wms.android.model.job.GetInvFastProcessDetailListResponse;
import com.valrabex.wms.android.model.job.InvFastProcessException;
import com.valrabex.wms.android.model.job.InvProcessDetail;
import com.valrabex.wms.android.model.job.InvProcessDetailType;
import com.valrabex.wms.android.model.job.InvProcessType;
import com.valrabex.wms.android.model.job.SubmitInvFastProcessResponse;
import com.valrabex.wms.android.model.storage.GetLocatorResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.EditTextActivity;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.storage.LocWithInvSelectorActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.DragViewHelper;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 加工快速作业
 */
public class InvFastProcessActivity extends BaseActivity {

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
    @BindView(R.id.tv_use_mode)
    TextView mTvUseMode;
    @BindView(R.id.et_locator_code)
    ExecutableEditText mEtLocatorCode;
    @BindView(R.id.rv_detail_list)
    RecyclerView mRvDetailList;
    @BindView(R.id.iv_remark)
    ImageView mIvRemark;
    @BindView(R.id.iv_lock)
    ImageView mIvLock;

    /**
     * Lists a leading "optional" entry followed by the allowed locator use modes; a choice is
     * stored in the session and reloads the guided details.
     */
    private ChooseConditionDialog locatorUseModeDialog;
    /**
     * One dialog serves both plain quantity edits and splits; splitPending tells onNumEdited which
     * of the two the confirmed value is for.
     */
    private SkuNumEditDialog skuNumDialog;
    private CustomAlertDialog deleteDialog;
    private CustomAlertDialog submitDialog;

    private InvFastProcessDetailAdapter detailAdapter;

    private LocatorApi locatorService;
    private JobService processService;

    /**
     * Set from the sticky start event and passed to every server call this screen makes.
     */
    private String jobNo;
    /**
     * Read from the event's quantity field; COMBINE puts materials above products and makes one
     * scan fill every material row.
     */
    private int processType;

    /**
     * Null means no mode has been chosen, and loadDetails then sends no request; ALL is expanded
     * into six concrete modes before the request.
     */
    private Integer locatorUseMode;
    /**
     * Stays false when no storage policy is stored; passed on to the locator selector screen.
     */
    private boolean enableBatchSn;
    /**
     * The last locator that a scan resolved; assignLocatorToDetails copies it onto material rows.
     */
    private Locator selectedLocator;
    /**
     * The row that a locator pick or a delete confirmation will act on; set by those events and
     * cleared once the change or removal is applied.
     */
    private InvProcessDetail pendingDetail;
    private List<InvProcessDetail> materialDetails;
    /**
     * Product rows; refreshList replaces this list with a regrouped copy, so other code must not
     * hold on to the old list.
     */
    private List<InvProcessDetail> productDetails;
    /**
     * The list given to the adapter; the same instance is cleared and refilled on each refresh.
     */
    private List<InvProcessDetail> displayDetails;
    /**
     * SKU id to rows, in first-seen order; the lists hold the same row objects as productDetails,
     * so changing a row through the map changes the list too.
     */
    private Map<String, List<InvProcessDetail>> productDetailsBySku;
    private Map<String, List<InvProcessDetail>> materialDetailsBySku;
    private String remark;
    /**
     * Identifies the submit request; the same value is sent again on a retry after a failure and
     * is passed to the exception screen.
     */
    private String requestId;
    /**
     * True only between a split request and the confirmation of the number dialog.
     */
    private boolean splitPending;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inv_fast_process;
    }

    @Override
    protected void initServices() {
        super.initServices();
        // Both services are shared singletons, so this screen keeps no connection state of its
        // own.
        locatorService = LocatorApiImpl.getInstance();
        processService = JobServiceImpl.getInstance();
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        // Removes the toolbar's default insets so the custom left, title and right areas reach the
        // edges.
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.inv_process_remark);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.button_submit);
        // Submit starts grey; updateSubmitColor turns it to the primary colour once every row has
        // a locator.
        mTvRight.setTextColor(getResources().getColor(R.color.text_black_light));
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {

        // 创建库位使用方式对话框
        locatorUseModeDialog = new ChooseConditionDialog(this);
        locatorUseModeDialog.setTitle(R.string.inv_select_storage_condition);
        locatorUseModeDialog.setListener(this::onLocatorUseModeChosen);

        // 创建加工数量修改对话框
        skuNumDialog = new SkuNumEditDialog(this);
        // Only the quantity is edited here, so the dialog's locator field is hidden and the
        // callback's locatorCode argument is ignored.
        skuNumDialog.setShowLocator(false);
        skuNumDialog.setCallback(this::onNumEdited);

        // 创建删除确认对话框
        deleteDialog = new CustomAlertDialog(this);
        deleteDialog.setTitleRes(R.string.inv_process_delete);
        deleteDialog.setMessageRes(R.string.inv_dialog_delete_tip);
        deleteDialog.setNegativeButton(R.string.button_cancel, this::onDeleteCancelled);
        deleteDialog.setPositiveButton(R.string.button_confirm, this::onDeleteConfirmed);

        // 创建过账确认对话框
        submitDialog = new CustomAlertDialog(this);
        submitDialog.setTitleRes(R.string.inv_process_post_dialog_title);
        submitDialog.setMessageRes(R.string.inv_process_post_dialog_message);
        submitDialog.setNegativeButton(R.string.button_cancel, this::onSubmitCancelled);
        submitDialog.setPositiveButton(R.string.button_confirm, this::onSubmitConfirmed);

        // 创建明细列表适配器
        mRvDetailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Fixed size allows list content to change through notifyDataSetChanged without the
        // RecyclerView measuring itself again.
        mRvDetailList.setHasFixedSize(true);
        detailAdapter = new InvFastProcessDetailAdapter(this);
        mRvDetailList.setAdapter(detailAdapter);

        // 绑定拖动View
        DragViewHelper.bindDrag(mIvRemark, settings, DragViewHelper.DragViewType.INV_FAST_PROCESS_REMARK);
        DragViewHelper.bindDrag(mIvLock, settings, DragViewHelper.DragViewType.INV_FAST_PROCESS_REMARK);

        mEtLocatorCode.setExecutableArea(2);
        // Tapping the field's executable area submits the typed code the same way as the keyboard
        // action does.
        mEtLocatorCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onContentChanged(EditText text) {
                // do nothing
            }

            @Override
            public void onExecute(EditText text) {
                submitLocatorCode();
            }
        });
        mEtLocatorCode.setOnEditorActionListener(this::onEditorAction);
        mEtLocatorCode.requestFocus();
    }

    /**
     * 库位输入完成或者回车键抬起时提交库位编码
     *
     * @return true
     */
    private boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
        // Submits on the IME done action or on Enter key-up only, so one Enter press submits once
        // and not on both down and up.
        if (EditorInfo.IME_ACTION_DONE == actionId
                || (null != event && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            submitLocatorCode();
        }
        // The event is consumed in every case, including Enter key-down and other actions that
        // submit nothing.
        return true;
    }

    /**
     * 对确认移除回调
     */
    private void onDeleteConfirmed(View v) {
        // The dialog is closed first; delete then reads pendingDetail, which the delete event set
        // before the dialog was shown.
        deleteDialog.dismiss();
        delete();
    }

    /**
     * 取消确认移除回调
     */
    private void onDeleteCancelled(View v) {
        deleteDialog.dismiss();
    }

    /**
     * 对确认过账回调
     */
    private void onSubmitConfirmed(View v) {
        submitDialog.dismiss();
        submitJob();
    }

    /**
     * 取消确认过账回调
     */
    private void onSubmitCancelled(View v) {
        submitDialog.dismiss();
    }

    @Override
    protected void onViewReady() {
        // 生成请求ID
        requestId = IdGenerator.nextId();

        // 初始化库位使用方式
        locatorUseMode = sessionStore.getInvFastLocatorUseMode();

        // 获取仓库配置
        StoragePolicy policy = storageStore.getStoragePolicy();
        // Batch and serial handling is enabled only when a policy exists and turns it on.
        enableBatchSn = null != policy && policy.getEnableStandardProduceBatchSn();

        // 初始化设置库位使用方式选择项
        setupUseModeChooser();

        // 显示使用方式
        refreshUseModeText();

        if (null != detailAdapter) {
            detailAdapter.setProcessType(processType);
        }

        // refreshList only emits SKUs found in productDetailsBySku, so without building the maps
        // first the product list would come out empty.
        rebuildSkuMaps();

        refreshList();

        // 加载明细
        loadDetails();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The hardware key acts only when the back area could be clicked by hand, so it obeys the
        // same visibility and enabled state.
        if (mLayoutLeft.getVisibility() != View.VISIBLE || !mLayoutLeft.isEnabled() || !mLayoutLeft.isClickable()) {
            return;
        }
        mLayoutLeft.performClick();
    }

    @Override
    protected void onSecondaryKeyUp() {
        // While loading, onLoadingShown makes this area unclickable, so the key cannot trigger a
        // second submit during a request.
        if (mLayoutRight.getVisibility() != View.VISIBLE || !mLayoutRight.isEnabled() || !mLayoutRight.isClickable()) {
            return;
        }
        mLayoutRight.performClick();
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Blocks submit and remark editing while a request is in flight; onLoadingDismissed
        // restores both.
        mLayoutRight.setClickable(false);
        mIvRemark.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
        mIvRemark.setClickable(true);
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    @OnClick(R.id.layout_left)
    public void back() {
        onBackPressed();
    }

    @OnClick(R.id.iv_remark)
    public void editRemark() {
        showLoading();
        EditTextActivity.start(this, EditTextType.REMARK.key, remark, 200);
        dismissLoading();
    }

    @OnClick(R.id.iv_lock)
    public void lock() {
        // Sends the product rows with the lock flag set; saveDetails drops rows that already have
        // a locator before the request.
        List<InvProcessDetail> details = productDetails;
        saveDetails(details, true);
    }

    @OnClick(R.id.layout_right)
    public void submit() {
        // A submit is ignored while any request is showing the loading state.
        if (isLoadingShowing()) {
            return;
        }

        // 所有的成品都已经指定库位
        if (!isAllLocated(productDetails)) {
            FeedbackUtils.showToastRes(this, R.string.message_inv_fast_process_product_location, Toast.LENGTH_SHORT);
            return;
        }

        // 所有的原料明细已经指定库位
        if (!isAllLocated(materialDetails)) {
            FeedbackUtils.showToastRes(this, R.string.message_inv_fast_process_material_location, Toast.LENGTH_SHORT);
            return;
        }

        // 提示用户是否过账
        submitDialog.show();
    }

    @OnClick(R.id.tv_use_mode)
    public void chooseLocatorUseMode() {
        hideKeyboard(mEtLocatorCode);
        locatorUseModeDialog.show();
    }

    @OnTouch(R.id.layout_root)
    public boolean hideKeyboard(View view) {
        // The hide is posted so it runs after the current touch dispatch, and false is returned so
        // the touch still reaches other views.
        view.post(this::hideLocatorKeyboard);
        return false;
    }

    /**
     * 隐藏调出库位输入拦键盘
     */
    private void hideLocatorKeyboard() {
        hideSoftInputFrom(mEtLocatorCode);
    }

    /**
     * 库位使用方式选择确认回调
     *
     * @param value 点击的选择项
     */
    private void onLocatorUseModeChosen(String value) {
        // Maps the chosen label back to its key, stores it for later sessions, and reloads guided
        // details under the new mode.
        locatorUseMode = LocatorUseMode.getKeyByValue(this, value);
        sessionStore.saveInvFastLocatorUseMode(locatorUseMode);
        refreshUseModeText();
        loadDetails();
    }

    /**
     * 数量编辑确认回调
     */
    private void onNumEdited(String locatorCode, String num, BaseModel model) {
        // The dialog's model is the detail that was passed to showSku when the dialog was opened.
        skuNumDialog.dismiss();

        InvProcessDetail detail = (InvProcessDetail) model;
        if (splitPending) {
            splitDetail(detail, num);
        } else {
            updateDetailNum(detail, num);
        }

        // Reset after each confirmation so the next plain quantity edit is not taken as a split.
        splitPending = false;
    }

    @Subscribe(sticky = true)
    public void onSendInvFastProcessDataEvent(SendInvFastProcessDataEvent holder) {
        if (null == holder) {
            return;
        }
        jobNo = holder.getCode();
        processType = holder.getQuantity();
        materialDetails = holder.getDetails();
        productDetails = holder.getExtraDetails();
        requestId = holder.getRemark();
        // Removes the sticky event after reading it so that a later instance of this screen does
        // not get this job's data again.
        EventBus.getDefault().removeStickyEvent(holder);
    }

    @Subscribe
    public void onEditInvProcessDetailLocatorEvent(EditInvProcessDetailLocatorEvent detailHolder) {
        // Kept in pendingDetail so that onChangeLocatorEvent knows which row the selector's answer
        // belongs to.
        InvProcessDetail processDetail = pendingDetail = detailHolder.getInvProcessDetail();
        String skuId = processDetail.getSkuId();

        Locator locator = null;
        String locatorId = processDetail.getLocatorId();
        String locatorCode = processDetail.getLocatorCode();
        // A current locator is passed to the selector only when both its id and its code are
        // present.
        if (StringUtils.isNotEmpty(locatorId) && StringUtils.isNotEmpty(locatorCode)) {
            locator = new Locator(locatorId, locatorCode);
        }

        List<Integer> excludeUseModes = new ArrayList<>();
        // Defective locators are excluded from the choice for material rows only; product rows may
        // use them.
        if (processDetail.getType() == InvProcessDetailType.MATERIAL.key) {
            excludeUseModes.add(LocatorUseMode.DEFECTIVE.key);
        }

        LocWithInvSelectorActivity.start(this, jobNo, skuId, null, locator, enableBatchSn, null, excludeUseModes);
    }

    @Subscribe
    public void onChangeLocatorEvent(ChangeLocatorEvent locatorBox) {
        Locator newLocator = locatorBox.getLocator();
        if (null == newLocator || null == pendingDetail) {
            return;
        }
        String locatorId = pendingDetail.getLocatorId();
        String newLocatorId = newLocator.getLocatorId();
        String newLocatorCode = newLocator.getLocatorCode();
        // An empty id or the same id as before (case-insensitive) changes nothing, and
        // pendingDetail is left set.
        if (StringUtils.isEmpty(newLocatorId) || newLocatorId.equalsIgnoreCase(locatorId)) {
            return;
        }

        pendingDetail.setLocatorId(newLocatorId);
        pendingDetail.setLocatorCode(newLocatorCode);
        pendingDetail = null;
        // Regroups the products, so a row moved onto a locator already used by its SKU is merged
        // into it, for example 3 at L1 plus 2 moved to L1 becomes one row of 5.
        refreshList();
    }

    @Subscribe
    public void onEditInvProcessDetailNumEvent(EditInvProcessDetailNumEvent carrier) {
        InvProcessDetail detail = carrier.getInvProcessDetail();
        // The lower limit is 0 with no upper limit; the hint text differs for product rows and for
        // other rows.
        skuNumDialog.setLimit(0, null, getString(detail.getType() == InvProcessDetailType.PRODUCT.key ?
                R.string.inv_dialog_sku_num_tip : R.string.inv_dialog_sku_num_tip2));
        skuNumDialog.showSku(null, detail.getNum(), detail);
    }

    @Subscribe
    public void onSplitProcessDetailEvent(SplitProcessDetailEvent bean) {
        InvProcessDetail detail = bean.getInvProcessDetail();
        if (null == detail) {
            return;
        }
        // The largest quantity the new row may take leaves at least one on the original; for
        // example 5 allows a split of 1 to 4, and 1 gives 0 and shows a toast.
        int num = NumberUtil.toInt(detail.getNum()) - 1;
        if (num == 0) {
            FeedbackUtils.showToastRes(InvFastProcessActivity.this, R.string.inv_message_one_sku, Toast.LENGTH_SHORT);
            return;
        }

        splitPending = true;
        // The dialog starts at 1 and is bounded to 1..num, with num added to the hint text.
        skuNumDialog.setLimit(1, num, getString(R.string.inv_dialog_sku_split) + num);
        skuNumDialog.showSku(null, String.valueOf(1), detail);
    }

    @Subscribe
    public void onDeleteProcessDetailEvent(DeleteProcessDetailEvent box) {
        InvProcessDetail detail = box.getInvProcessDetail();
        if (null == detail) {
            return;
        }
        // Remembered until the user answers the delete dialog; onDeleteConfirmed then removes it.
        pendingDetail = detail;
        deleteDialog.show();
    }

    @Subscribe
    public void onFinishJobEvent(FinishJobEvent event) {
        finish();
    }

    @Subscribe
    public void onSubmitRemarkEvent(SubmitRemarkEvent holder) {
        remark = holder.getTitle();
    }

    /**
     * 提交库位编码
     */
    private void submitLocatorCode() {
        // The field is cleared before the empty check, so even a blank entry leaves it ready for
        // the next scan.
        String locatorCode = null != mEtLocatorCode.getText() ? mEtLocatorCode.getText().toString().trim() : "";
        mEtLocatorCode.setText(null);
        hideKeyboard(mEtLocatorCode);

        if (StringUtils.isEmpty(locatorCode)) {
            return;
        }

        queryLocator(locatorCode);
    }

    /**
     * 更新提交按钮颜色
     */
    private void updateSubmitColor() {
        // Uses the same two checks as submit, so the button is highlighted exactly when submit
        // would open the confirmation dialog.
        if (isAllLocated(productDetails) && isAllLocated(materialDetails)) {
            mTvRight.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            mTvRight.setTextColor(getResources().getColor(R.color.text_black_light));
        }
    }

    /**
     * 合并明细
     */
    private void rebuildSkuMaps() {
        // Each map is rebuilt only when its list is non-empty; rows with an empty SKU id are left
        // out of the map.
        if (null != productDetails && productDetails.size() > 0) {
            productDetailsBySku = new LinkedHashMap<>(16);
            for (InvProcessDetail productDetail : productDetails) {
                String skuId = productDetail.getSkuId();
                if (StringUtils.isEmpty(skuId)) {
                    continue;
                }
                List<InvProcessDetail> detailList = productDetailsBySku.get(skuId);
                if (null == detailList) {
                    detailList = new ArrayList<>();
                }
                detailList.add(productDetail);
                productDetailsBySku.put(skuId, detailList);
            }
        }

        if (null != materialDetails && materialDetails.size() > 0) {
            materialDetailsBySku = new LinkedHashMap<>(16);
            for (InvProcessDetail materialDetail : materialDetails) {
                String skuId = materialDetail.getSkuId();
                if (StringUtils.isEmpty(skuId)) {
                    continue;
                }
                List<InvProcessDetail> detailList = materialDetailsBySku.get(skuId);
                if (null == detailList) {
                    detailList = new ArrayList<>();
                }
                detailList.add(materialDetail);
                materialDetailsBySku.put(skuId, detailList);
            }
        }
    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        if (null == displayDetails) {
            displayDetails = new ArrayList<>();
        } else {
            displayDetails.clear();
        }

        // SKU id to locator id to rows, for product rows that have a locator id.
        Map<String, Map<String, List<InvProcessDetail>>> locatorMap = new LinkedHashMap<>();
        // SKU id to the product rows that have no locator id, even if they carry a locator code.
        Map<String, List<InvProcessDetail>> locatorNullMap = new LinkedHashMap<>();

        if (null != productDetails && productDetails.size() > 0) {
            for (InvProcessDetail detail : productDetails) {
                String skuId = detail.getSkuId();
                String locatorId = detail.getLocatorId();
                if (StringUtils.isEmpty(locatorId)) {
                    List<InvProcessDetail> innerDetailList = locatorNullMap.get(skuId);
                    if (null == innerDetailList) {
                        innerDetailList = new ArrayList<>();
                    }
                    innerDetailList.add(detail);
                    locatorNullMap.put(skuId, innerDetailList);
                } else {
                    Map<String, List<InvProcessDetail>> innerDetailMap = locatorMap.get(skuId);
                    if (null == innerDetailMap) {
                        innerDetailMap = new LinkedHashMap<>();
                    }
                    List<InvProcessDetail> innerList = innerDetailMap.get(locatorId);
                    if (null == innerList) {
                        innerList = new ArrayList<>();
                    }
                    innerList.add(detail);
                    innerDetailMap.put(locatorId, innerList);
                    locatorMap.put(skuId, innerDetailMap);
                }
            }
        }

        List<InvProcessDetail> resultList = new ArrayList<>();
        // SKUs come out in productDetailsBySku order, so each SKU's rows stay together in the
        // order the SKUs first appeared.
        if (null != productDetailsBySku && productDetailsBySku.size() > 0) {
            for (String skuId : productDetailsBySku.keySet()) {
                Map<String, List<InvProcessDetail>> innerLocatorMap = locatorMap.get(skuId);
                List<InvProcessDetail> innerLocatorNullList = locatorNullMap.get(skuId);

                // 同一库位的明细合并数量，未指定库位的明细排在后面
                if (null != innerLocatorMap) {
                    for (String locatorId : innerLocatorMap.keySet()) {
                        List<InvProcessDetail> innerDetailList = innerLocatorMap.get(locatorId);
                        if (null != innerDetailList && innerDetailList.size() > 0) {
                            // Quantities on the same SKU and locator are summed into a deep copy
                            // of the first row; for example rows of 2 and 3 at L1 become one row
                            // of 5, and the source rows are not changed.
                            int num = 0;
                            for (InvProcessDetail detail : innerDetailList) {
                                num += NumberUtil.toInt(detail.getNum());
                            }
                            InvProcessDetail newDetail = BeanCopyUtils.deepCopy(innerDetailList.get(0));
                            newDetail.setNum(String.valueOf(num));
                            resultList.add(newDetail);
                        }
                    }
                }
                // Rows without a locator are not merged and follow the SKU's located rows, each
                // keeping its own quantity.
                if (null != innerLocatorNullList && innerLocatorNullList.size() > 0) {
                    resultList.addAll(innerLocatorNullList);
                }
            }
        }
        productDetails = resultList;

        rebuildSkuMaps();

        // A row is marked deletable only while its SKU has two or more rows, so a SKU's last row
        // cannot be deleted from the list.
        for (InvProcessDetail productDetail : productDetails) {
            List<InvProcessDetail> detailList = productDetailsBySku.get(productDetail.getSkuId());
            productDetail.setDeletable(null != detailList && detailList.size() >= 2);
        }

        // Combine jobs show materials above products; every other type shows products first.
        if (InvProcessType.COMBINE.key == processType) {
            displayDetails.addAll(materialDetails);
            displayDetails.addAll(productDetails);
        } else {
            displayDetails.addAll(productDetails);
            displayDetails.addAll(materialDetails);
        }

        detailAdapter.setDetails(displayDetails);
        detailAdapter.notifyDataSetChanged();

        updateSubmitColor();
    }

    /**
     * 显示选择的库位使用方式
     */
    private void refreshUseModeText() {
        mTvUseMode.setText(null != locatorUseMode ? LocatorUseMode.getValueByKey(this, locatorUseMode) : getString(R.string.common_select_optional));
    }

    /**
     * 设置库位使用方式选择项
     */
    private void setupUseModeChooser() {
        // Index 0 is the "optional" entry; TEMP and WORKING modes are never offered.
        List<String> itemList = new ArrayList<>();
        itemList.add(getString(R.string.common_select_optional));
        LocatorUseMode[] useModes = LocatorUseMode.values();
        int selection = 0;
        for (LocatorUseMode mode : useModes) {
            if (mode.key != LocatorUseMode.TEMP.key && mode.key != LocatorUseMode.WORKING.key) {
                itemList.add(mode.getValue(this));
                // The selection points at the stored mode's entry; for example, if it is the
                // second eligible mode, the selection is 2, and it stays 0 when no mode is stored.
                if (null != locatorUseMode && locatorUseMode == mode.key) {
                    selection = itemList.size() - 1;
                }
            }
        }
        locatorUseModeDialog.setItems(itemList, selection);
    }

    /**
     * 加载明细
     */
    private void loadDetails() {
        if (locatorUseMode == null || materialDetails == null || materialDetails.size() == 0) {
            return;
        }

        showLoading();

        List<Integer> validLocatorUseMode = new ArrayList<>();
        // ALL is sent to the server as the six concrete modes listed below, not as a single value.
        if (locatorUseMode != LocatorUseMode.ALL.key) {
            validLocatorUseMode.add(locatorUseMode);
        } else {
            validLocatorUseMode.add(LocatorUseMode.CHOOSE.key);
            validLocatorUseMode.add(LocatorUseMode.BOX_CHOOSE.key);
            validLocatorUseMode.add(LocatorUseMode.STORAGE.key);
            validLocatorUseMode.add(LocatorUseMode.PRE_ALLOT.key);
            validLocatorUseMode.add(LocatorUseMode.TRANSITION.key);
            validLocatorUseMode.add(LocatorUseMode.DEFECTIVE.key);
        }

        // Sends the material rows and the allowed modes; the server's rows are matched back to
        // materials by SKU in applyLocatedDetails.
        processService.fetchFastProcessGuideOnDetails(jobNo, materialDetails, validLocatorUseMode, new ResponseCallback<GetInvFastProcessDetailListResponse>(InvFastProcessActivity.this) {
            @Override
            public void onError(int code, String message) {
                onLoadDetailFailed(message);
            }

            @Override
            public void onSuccess(GetInvFastProcessDetailListResponse response) {
                onLoadDetailSuccess(response.getDetailList());
            }
        });
    }

    /**
     * 查询详情失败回调
     */
    private void onLoadDetailFailed(final String message) {
        dismissLoading();
        // Even when guidance fails, the unlocated product rows are still sent so they can receive
        // locators.
        saveDetails(productDetails, false);
    }

    /**
     * 查询详情成功回调
     */
    private void onLoadDetailSuccess(final List<InvProcessDetail> detailList) {
        dismissLoading();
        // Material locators are applied first, then product rows without a locator are sent to be
        // located.
        applyLocatedDetails(detailList);
        saveDetails(productDetails, false);
    }

    /**
     * 查询库位
     */
    private void queryLocator(String locatorCode) {
        showLoading();
        // Resolves a scanned or typed code to a locator; on success it is applied to material rows
        // only.
        locatorService.fetchLocator(locatorCode, new ResponseCallback<GetLocatorResponse>(InvFastProcessActivity.this) {
            @Override
            public void onError(int code, String message) {
                onQueryLocatorFailed(message);
            }

            @Override
            public void onSuccess(GetLocatorResponse response) {
                onQueryLocatorSuccess(response.getLocator());
            }
        });
    }

    /**
     * 查询库位失败回调
     */
    private void onQueryLocatorFailed(String message) {
        dismissLoading();
        // Uses the server's message when there is one, otherwise a default "query locator failed"
        // text, and plays the scan sound.
        FeedbackUtils.showToastMessage(InvFastProcessActivity.this, StringUtils.isNotEmpty(message) ? message : getString(R.string.inv_receive_message_query_loc_failed), Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(InvFastProcessActivity.this, FeedbackUtils.SOUND_SCAN);
    }

    /**
     * 查询库位成功回调
     *
     * @param locator 返回的库位信息
     */
    private void onQueryLocatorSuccess(Locator locator) {
        dismissLoading();

        // A successful call that carries no locator is reported as a failure with the default
        // text.
        if (null == locator) {
            onQueryLocatorFailed(null);
            return;
        }

        FeedbackUtils.notifyResult(InvFastProcessActivity.this, FeedbackUtils.SOUND_SUCCESS);

        selectedLocator = locator;

        assignLocatorToDetails();
    }

    /**
     * 给明细赋值库位id和库位code
     */
    private void assignLocatorToDetails() {
        if (null == selectedLocator || null == materialDetails || materialDetails.size() == 0) {
            return;
        }

        // In a combine job every material row takes the scanned locator, overwriting any locator
        // the row already had.
        if (InvProcessType.COMBINE.key == processType) {
            // 如果是组装加工，扫描库位之后直接给所有原料赋值扫描到的库位
            for (InvProcessDetail detail : materialDetails) {
                if (null != detail) {
                    detail.setLocatorId(selectedLocator.getLocatorId());
                    detail.setLocatorCode(selectedLocator.getLocatorCode());
                }
            }
        } else {
            // 给第一条未指定库位的原料赋值扫描到的库位
            for (InvProcessDetail detail : materialDetails) {
                // Rows that already have a locator code are skipped; the loop stops at the first
                // row without one, so one scan fills one row.
                if (null != detail && StringUtils.isNotEmpty(detail.getLocatorCode())) {
                    continue;
                }
                if (null != detail) {
                    detail.setLocatorId(selectedLocator.getLocatorId());
                    detail.setLocatorCode(selectedLocator.getLocatorCode());
                }
                // For example, with materials [M1 at L1, M2 empty, M3 empty], scanning L5 sets
                // only M2; when every row is located nothing changes.
                break;
            }
        }

        refreshList();
    }

    /**
     * 已保存的加工明细单赋值
     */
    private void applyLocatedDetails(final List<InvProcessDetail> locatedDetails) {
        if (locatedDetails == null || locatedDetails.size() == 0) {
            return;
        }

        // Each returned row's locator goes onto the first material row of the same SKU; if two
        // returned rows share a SKU, the later one wins, and other rows of that SKU are left as
        // they are.
        for (InvProcessDetail invProcessDetail : locatedDetails) {
            String skuId = invProcessDetail.getSkuId();
            List<InvProcessDetail> detailList = null;
            if (null != materialDetailsBySku && StringUtils.isNotEmpty(skuId)) {
                detailList = materialDetailsBySku.get(skuId);
            }
            if (null == detailList) {
                continue;
            }
            InvProcessDetail firstDetail = detailList.get(0);
            if (null == firstDetail) {
                continue;
            }
            firstDetail.setLocatorId(invProcessDetail.getLocatorId());
            firstDetail.setLocatorCode(invProcessDetail.getLocatorCode());
        }

        refreshList();
    }

    /**
     * 把已经编辑好的明细合并到成品明细中
     *
     * @param unlocatedDetails 提交的未指定库位的明细
     * @param modifiedDetails  已经编辑好的明细
     */
    private void mergeLocatedDetails(final List<InvProcessDetail> unlocatedDetails, final List<InvProcessDetail> modifiedDetails) {

        if (null == modifiedDetails || modifiedDetails.size() == 0) {
            return;
        }

        // 原来页面所有成品明细的商品id集合
        Set<String> skuIds = new TreeSet<>();
        if (null != productDetails && productDetails.size() > 0) {
            for (InvProcessDetail detail : productDetails) {
                skuIds.add(detail.getSkuId());
            }
        }

        // 已经修改好的商品明细集合
        List<InvProcessDetail> modifiedDetailList = new ArrayList<>();
        for (InvProcessDetail detail : modifiedDetails) {
            InvProcessDetail newDetail = null;
            // Each returned row becomes a deep copy of the first on-screen product row of its SKU,
            // with the returned quantity and locator; returned SKUs not on screen are dropped.
            List<InvProcessDetail> srcDetailList = productDetailsBySku.get(detail.getSkuId());
            if (null != srcDetailList && srcDetailList.size() != 0) {
                newDetail = BeanCopyUtils.deepCopy(srcDetailList.get(0));
            } else {
                continue;
            }
            newDetail.setNum(detail.getNum());
            newDetail.setLocatorId(detail.getLocatorId());
            newDetail.setLocatorCode(detail.getLocatorCode());
            modifiedDetailList.add(newDetail);
        }

        List<InvProcessDetail> untouchedDetailList = new ArrayList<>();

        // Original unlocated rows whose SKU appears in the answer are marked for removal, because
        // the returned rows replace them.
        if (null != unlocatedDetails && unlocatedDetails.size() > 0) {
            for (InvProcessDetail orginalDetail : unlocatedDetails) {
                for (InvProcessDetail updateDetail : modifiedDetailList) {
                    if (orginalDetail.getSkuId().equalsIgnoreCase(updateDetail.getSkuId())) {
                        untouchedDetailList.add(orginalDetail);
                    }
                }
            }
        }

        if (null != productDetails) {
            // removeAll removes by equals, so a row marked more than once is still removed only as
            // many times as it is present.
            productDetails.removeAll(untouchedDetailList);
        } else {
            productDetails = new ArrayList<>();
        }

        if (null == productDetails) {
            productDetails = new ArrayList<>();
        }

        List<InvProcessDetail> resultList = new ArrayList<>();
        // For each SKU, the remaining rows come first and the returned rows follow; for example,
        // SKU A with [L1 x2, unlocated x3] and an answer of L2 x3 becomes [L1 x2, L2 x3].
        for (String skuId : skuIds) {

            if (productDetails.size() > 0) {
                for (InvProcessDetail pp : productDetails) {
                    if (skuId.equals(pp.getSkuId())) {
                        resultList.add(pp);
                    }
                }
            }

            if (modifiedDetailList.size() > 0) {
                for (InvProcessDetail pp : modifiedDetailList) {
                    if (skuId.equals(pp.getSkuId())) {
                        resultList.add(pp);
                    }
                }
            }
        }

        productDetails = resultList;

        // The maps must match the new list before refreshList, which emits only SKUs found in
        // productDetailsBySku.
        rebuildSkuMaps();

        refreshList();
    }

    /**
     * 判断商品库/位明细是否全部扫描完毕
     *
     * @return true:全部扫描完毕
     */
    private boolean isAllLocated(List<InvProcessDetail> detailList) {
        // An empty or null list counts as not located, so an empty side always blocks submit.
        if (null == detailList || detailList.size() == 0) {
            return false;
        }
        for (InvProcessDetail detail : detailList) {
            // A row needs both a locator code and a locator id; a null row also counts as
            // unlocated.
            if (null == detail || StringUtils.isEmpty(detail.getLocatorCode()) || StringUtils.isEmpty(detail.getLocatorId())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 修改数量
     */
    private void updateDetailNum(InvProcessDetail detail, String num) {
        // Nothing happens when the quantity is unchanged.
        if (null == detail || num.equals(detail.getNum())) {
            return;
        }

        // 成品直接刷新列表，其他明细清空库位后重新保存
        if (InvProcessDetailType.PRODUCT.key == detail.getType()) {
            detail.setNum(num);
            refreshList();
        } else {
            detail.setNum(num);
            detail.setLocatorCode(null);
            detail.setLocatorId(null);

            saveDetails(Collections.singletonList(detail), false);
        }
    }

    /**
     * 拆分加工单明细
     */
    private void splitDetail(InvProcessDetail detail, String num) {
        if (null == detail) {
            return;
        }

        // The new row is a deep copy with no locator and the chosen quantity, so the operator must
        // place it.
        InvProcessDetail newDetail = BeanCopyUtils.deepCopy(detail);
        newDetail.setLocatorId(null);
        newDetail.setLocatorCode(null);
        newDetail.setNum(num);

        int index = -1;
        if (null != productDetails && productDetails.size() > 0) {
            // Searches from the end for the last row of the same SKU and inserts after it, keeping
            // the SKU's rows together; with no match index stays -1 and the row goes to position
            // 0.
            for (int i = productDetails.size() - 1; i >= 0; i--) {
                InvProcessDetail tempDetail = productDetails.get(i);
                if (detail.getSkuId().equals(tempDetail.getSkuId())) {
                    index = i;
                    break;
                }
            }
        } else {
            productDetails = new ArrayList<>();
        }
        productDetails.add(index + 1, newDetail);

        // The original keeps the remainder; for example, splitting 2 from 5 leaves the original at
        // 3 and adds an unlocated row of 2.
        detail.setNum(String.valueOf(NumberUtil.toInt(detail.getNum()) - NumberUtil.toInt(num)));

        rebuildSkuMaps();

        refreshList();
    }

    /**
     * 删除加工单明细
     */
    private void delete() {
        if (null == pendingDetail) {
            return;
        }

        if (null != productDetails) {
            // Removes by equals from productDetails only; material rows are never deleted here.
            productDetails.remove(pendingDetail);
        }

        pendingDetail = null;

        rebuildSkuMaps();

        refreshList();
    }

    /**
     * 保存加工单明细信息
     */
    private void saveDetails(final List<InvProcessDetail> details, final boolean lock) {

        // Only rows missing a locator id or code are sent; when none remain, no request is made
        // and nothing is refreshed.
        final List<InvProcessDetail> unlocatedDetails = filterUnlocatedDetails(details);
        if (unlocatedDetails == null || unlocatedDetails.size() == 0) {
            return;
        }

        // The same unlocated list is passed to onSaveSuccess so those rows can be replaced by the
        // server's answer.
        processService.fetchFastProcessDetails(jobNo, unlocatedDetails, lock, new ResponseCallback<GetInvFastProcessDetailListResponse>(this) {
            @Override
            public void onError(int code, String message) {
                onSaveFailed(message);
            }

            @Override
            public void onSuccess(GetInvFastProcessDetailListResponse response) {
                onSaveSuccess(unlocatedDetails, response.getDetailList());
            }
        });
    }

    /**
     * 保存成功回调
     */
    private void onSaveSuccess(final List<InvProcessDetail> unlocatedDetails, final List<InvProcessDetail> modifiedDetails) {
        dismissLoading();

        // A successful reply with no rows is handled like a failure, which only redraws the list.
        if (modifiedDetails == null || modifiedDetails.size() == 0) {
            onSaveFailed(null);
            return;
        }

        // 请求成功后更新数量及库位
        mergeLocatedDetails(unlocatedDetails, modifiedDetails);
    }

    /**
     * 保存失败回调
     */
    private void onSaveFailed(final String message) {
        dismissLoading();
        // Redraws so the list shows the current rows, including any quantity or locator just
        // cleared.
        refreshList();
    }

    /**
     * 过账
     */
    private void submitJob() {

        // Both lists must be non-empty; submit's checks already ensure this, and these guards
        // repeat them for direct calls.
        if (null == productDetails || productDetails.size() == 0) {
            return;
        }

        if (null == materialDetails || materialDetails.size() == 0) {
            return;
        }

        showLoading();

        // The same requestId is sent on every attempt from this screen.
        processService.submitFastProcess(jobNo, processType, productDetails, materialDetails, remark, requestId, new ResponseCallback<SubmitInvFastProcessResponse>(InvFastProcessActivity.this) {
            @Override
            public void onError(int code, String message) {
                onSubmitFailed(message);
            }

            @Override
            public void onSuccess(SubmitInvFastProcessResponse response) {
                onSubmitSuccess(response.getException());
            }
        });
    }

    /**
     * 操作成功回调
     */
    private void onSubmitSuccess(InvFastProcessException exception) {
        dismissLoading();
        // A returned exception counts as a failed submit: a failure toast is shown, then the
        // exception screen opens with this request id.
        if (null != exception) {
            onSubmitFailed(null);
            InvFastProcessExceptionActivity.start(InvFastProcessActivity.this, requestId, exception);
        } else {
            FeedbackUtils.showToastRes(InvFastProcessActivity.this, R.string.message_inv_fast_process_submit_succeed, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(InvFastProcessActivity.this, FeedbackUtils.SOUND_WARN);
            // The screen closes and a FinishJobEvent is posted for other subscribers.
            finish();
            // 通知结束该作业
            EventBus.getDefault().post(new FinishJobEvent());
        }
    }

    private void onSubmitFailed(String message) {
        dismissLoading();
        // Falls back to a default "submit failed" text when no message is given, as in the
        // exception case.
        message = StringUtils.isNotEmpty(message) ? message : this.getString(R.string.message_inv_fast_process_submit_failed);
        FeedbackUtils.notifyResult(InvFastProcessActivity.this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(InvFastProcessActivity.this, message, Toast.LENGTH_SHORT);
    }

    /**
     * 过滤出未指定库位的明细
     */
    private List<InvProcessDetail> filterUnlocatedDetails(List<InvProcessDetail> details) {
        if (null == details || details.size() == 0) {
            return null;
        }

        List<InvProcessDetail> unlocatedDetails = new ArrayList<>();
        for (InvProcessDetail detail : details) {
            // Null entries are skipped; a row counts as unlocated when either its locator id or
            // its code is empty.
            if (detail != null && (StringUtils.isEmpty(detail.getLocatorId()) || StringUtils.isEmpty(detail.getLocatorCode()))) {
                unlocatedDetails.add(detail);
            }
        }
        // An empty list, not null, is returned when every row is located.
        return unlocatedDetails;
    }

    public static void start(Context context, String jobNo, int processType,
                             List<InvProcessDetail> materialDetails, List<InvProcessDetail> productDetails,
                             String remark) {
        // The data travels as a sticky event rather than intent extras; because the event is
        // sticky, it still reaches the screen when the screen subscribes after this post.
        Intent intent = new Intent(context, InvFastProcessActivity.class);
        context.startActivity(intent);
        SendInvFastProcessDataEvent batch = new SendInvFastProcessDataEvent(jobNo, processType, materialDetails, productDetails, remark);
        EventBus.getDefault().postSticky(batch);
    }
}
