/*
 * Runs fast stock-in for a single inbound apply on a handheld screen. onViewReady starts a chain:
 * loadOwnerPolicy stores the owner policy, derives the over-receipt settings, then loads the
 * apply's details and any drafts for the same apply. Each detail is given the apply's locator,
 * owner and remaining balance as defaults, and can then get server-suggested locators. The
 * operator confirms locators either by scanning codes, which are matched through a lowercase
 * index, or by picking in selector screens whose results come back as EventBus events. Submission
 * needs every selected detail to carry a verified locator, and may first pass an over-receipt
 * check.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.SubmitImageUploadResultEvent;
import com.valrabex.wms.android.event.SubmitRemarkEvent;
import com.valrabex.wms.android.event.stockin.ContinueStockInEvent;
import com.valrabex.wms.android.event.stockin.EditStockInDetailLocatorEvent;
import com.valrabex.wms.android.event.stockin.EditStockInReceiveTimeEvent;
import com.valrabex.wms.android.event.stockin.EditStockInSkuNumEvent;
import com.valrabex.wms.android.event.stockin.SubmitSelectedRefundReasonEvent;
import com.valrabex.wms.android.event.stockin.FinishStockInEvent;
import com.valrabex.wms.android.event3.ChangeContainerEvent;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;
import com.valrabex.wms.android.service2.StockInApi;
import com.valrabex.wms.android.service2.StockInRemoteImpl;
import com.valrabex.wms.android.service2.SystemService;
import com.valrabex.wms.android.service2.SystemServiceImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.common.EditTextType;
import com.valrabex.wms.android.model.common.ImageUploadType;
import com.valrabex.wms.android.model.equipment.Container;
import com.valrabex.wms.android.model.equipment.ContainerTurnoverBusinessType;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.job.MoveOnTargetMode;
import com.valrabex.wms.android.model.job.MoveOnVerifyMode;
import com.valrabex.wms.android.model.stock.ExceptionStockIn;
import com.valrabex.wms.android.model.stock.GetInventoryInOverChargeInfoResponse;
import com.valrabex.wms.android.model.stock.GetOthersStockInDraftListResponse;
import com.valrabex.wms.android.model.stock.GetStockInApplyDetailListResponse;
import com.valrabex.wms.android.model.stock.InventoryInOverChargeInfo;
import com.valrabex.wms.android.model.stock.ReturnReason;
import com.valrabex.wms.android.model.stock.StockInApply;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.model.stock.StockInType;
import com.valrabex.wms.android.model.stock.SubmitStockInResponse;
import com.valrabex.wms.android.model.storage.GetStorageOwnerPolicyListResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseDateDialog;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.EditTextActivity;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.storage.LocWithInvSelectorActivity;
import com.valrabex.wms.android.module.biz.storage.LocatorSelectorActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.DragViewHelper;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FastStockInActivity extends BaseActivity {

    /**
     * Set in initServices. It serves the detail load, the guide-on locator suggestions, the draft
     * list, the over-charge check and submission.
     */
    private StockInApi stockInApi;

    /**
     * Read once, in onViewReady, so the receive-time picker's ranges are anchored to server time
     * rather than the device clock.
     */
    private SystemService serverTimeSource;

    /** 是否开启sn */
    private boolean enableSn;

    /** 是否开启生产批次 */
    private boolean enableProduceBatchSn;

    /** 入库单类型允许超收 */
    private boolean excessApplyType;

    /** 上架目标模式 */
    private int moveOnTargetMode = MoveOnTargetMode.MULTI.key;

    /** 上架验证模式 */
    private int moveOnVerifyMode = MoveOnVerifyMode.SUBMIT_IMMEDIATELY.key;

    /** 是否开启容器入库 */
    private boolean enableContainerInventory;

    /** 开启超收预警 */
    private boolean excessCheckRequired;

    /** 超收预警阈值 */
    private double excessCheckNum;

    private boolean submitFlag;

    @BindView(R.id.iv_left)
    ImageView mIvLeft;

    /**
     * Draggable through DragViewHelper. editRemark turns its clickability off and back on around
     * opening the remark editor.
     */
    @BindView(R.id.iv_remark)
    ImageView mIvRemark;

    @BindView(R.id.tv_apply_status)
    TextView mTvApplyStatus;

    @BindView(R.id.tv_delivery)
    TextView mTvDelivery;

    @BindView(R.id.tv_express_no)
    TextView mTvExpressNo;

    @BindView(R.id.tv_ext_apply_code)
    TextView mTvExtApplyCode;

    @BindView(R.id.tv_owner)
    TextView mTvOwner;

    @BindView(R.id.tv_refund_reason)
    TextView mTvRefundReason;

    @BindView(R.id.tv_origin_trade_remark)
    TextView mTvOriginTradeRemark;

    @BindView(R.id.tv_locator)
    TextView mTvLocator;

    @BindView(R.id.tv_defective_locator)
    TextView mTvDefectiveLocator;

    @BindView(R.id.tv_receive_time)
    TextView mTvReceiveTime;

    /**
     * Toolbar submit label. refreshSubmitColor recolours it to signal whether every selected
     * detail has a verified locator.
     */
    @BindView(R.id.tv_right)
    TextView mTvRight;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.tv_pictures)
    TextView mTvPictures;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.rv_apply_detail_list)
    RecyclerView mRvApplyDetailList;

    /**
     * Locator or container code input. Enter, IME done and the field's executable area all lead to
     * onLocatorInputDone.
     */
    @BindView(R.id.et_locator_code)
    ExecutableEditText mEtLocatorCode;

    @BindView(R.id.layout_left)
    View mLayoutLeft;

    /**
     * Made unclickable while loading is shown. onSecondaryKeyUp clicks it from the hardware key.
     */
    @BindView(R.id.layout_right)
    View mLayoutRight;

    /**
     * Visible only in SINGLE target mode, where one locator applies to every detail.
     */
    @BindView(R.id.layout_single_locator)
    View mLayoutSingleLocator;

    @BindView(R.id.layout_defective_locator)
    View mLayoutDefectiveLocator;

    @BindView(R.id.tv_label_locator)
    TextView mTvLabelLocator;

    @BindView(R.id.tv_label_defective_locator)
    TextView mTvLabelDefectiveLocator;

    @BindView(R.id.layout_locator)
    View mLayoutLocator;

    @BindView(R.id.layout_receive_time)
    View mLayoutReceiveTime;

    @BindView(R.id.layout_refund_reason)
    RelativeLayout mLayoutRefundReason;

    @BindView(R.id.layout_pictures)
    RelativeLayout mLayoutPictures;

    @BindView(R.id.layout_origin_trade_remark)
    RelativeLayout mLayoutOriginTradeRemark;

    /**
     * Receive-time picker. buildDateOptions fills its year, month and day options once, and a
     * picked value arrives in onReceiveTimePicked.
     */
    private ChooseDateDialog dateDialog;

    private CustomAlertDialog submitConfirmDialog;

    /**
     * Quantity editor. onEditStockInSkuNumEvent resets its limits for each row before showing it.
     */
    private SkuNumEditDialog skuNumDialog;

    private CustomAlertDialog exitConfirmDialog;

    /**
     * Shows the drafts that loadDraftList returns for this apply, if there are any.
     */
    private StockInDraftDialog draftDialog;

    /**
     * yyyy-MM-dd pattern used both to parse and to write the apply's receive time, so only the day
     * part is ever stored.
     */
    private SimpleDateFormat dateFormat;

    /**
     * Millisecond timestamp taken once in onViewReady and stamped on every submitted apply copy.
     * Repeated submissions from one opening of the screen therefore carry the same code.
     */
    private String uniqueCode;

    /** 3pl */
    private boolean is3plEnabled = false;

    /** 选择次品库位 */
    private boolean choosingDefectiveLocator;

    /**
     * Normal-stock target for SINGLE mode. A picked container is wrapped as a Locator and stored
     * here as well.
     */
    private Locator targetLocator;

    /**
     * Filled instead of targetLocator when choosingDefectiveLocator is true at the time a locator
     * or container event arrives.
     */
    private Locator defectiveLocator;

    /** 是否开启次品库位 */
    private boolean hasDefectiveLocator;

    /** 【配置中心】仅允许次品库存移动到次品库位 */
    private boolean defectiveOnlyInDefective;

    /**
     * Null when the intent extra is absent or empty. In that case no guide-on suggestions are
     * requested and details keep the apply's default locator.
     */
    private Integer locatorUseMode;

    private FastStockInDetailAdapter detailAdapter;

    /**
     * Drafts returned for this apply. Null after a failed load, which keeps the draft dialog
     * hidden.
     */
    private List<StockInApply> applyList;

    /**
     * Comes from the intent and is edited in place by the remark, refund reason, image and
     * receive-time handlers. It is deep-copied only at submission.
     */
    private StockInApply stockInApply;

    /**
     * Full server list, also handed by reference to the adapter. The maps below point at these
     * same objects.
     */
    private List<StockInDetail> details;

    /**
     * detailId to local detail. indexLocatorDetails uses it to copy server-suggested locators onto
     * the objects the adapter shows.
     */
    private Map<String, StockInDetail> detailById;

    /**
     * Lowercase locator code to the details placed there. A scanned code is looked up here to
     * verify those rows.
     */
    private Map<String, List<StockInDetail>> detailsByLocatorCode;

    /**
     * Row last opened for quantity or locator editing. Picker results in MULTI mode apply to this
     * row only.
     */
    private StockInDetail selectedDetail;

    /**
     * Details that will be submitted. It starts as every detail with an id; a detail leaves when
     * its quantity drops to zero or below and returns when it is positive again.
     */
    private Map<String, StockInDetail> selectedDetailById;

    private StorageOwnerPolicy ownerPolicy;

    /**
     * Opens the screen. locatorUseMode travels as a string and initViews parses it back to an
     * Integer; the apply is read back with getSerializableExtra.
     */
    public static void start(
        Context context,
        int moveOnVerifyMode,
        String locatorUseMode,
        int moveOnTargetMode,
        StockInApply stockInApply) {

        Intent intent = new Intent(context, FastStockInActivity.class);
        intent.putExtra("moveOnVerifyMode", moveOnVerifyMode);
        intent.putExtra("locatorUseMode", locatorUseMode);
        intent.putExtra("moveOnTargetMode", moveOnTargetMode);
        // The extra keys must match the ones initViews reads, or the defaults apply silently.
        intent.putExtra("apply", stockInApply);
        context.startActivity(intent);
    }

    /**
     * 是否包含需要sn或生产批次的货品，此类货品不支持快速入库
     *
     * @param details 入库单货品明细列表
     * @return 是否包含此类货品
     */
    private boolean hasSnOrBatchRequired(List<StockInDetail> details) {
        // Null or empty input counts as containing no such goods, so onDetailsLoaded would not
        // reject it here.
        if (null == details || 0 == details.size()) {
            return false;
        }

        for (StockInDetail detail : details) {
            // A detail's own flag counts only if the matching warehouse switch is also on. With
            // enableSn false, a detail flagged for sn is accepted.
            if ((enableSn && detail.getEnableSn()) || (enableProduceBatchSn && detail.getEnableProduceBatchSn())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Hides the soft keyboard from the locator field. It runs later, through view.post in
     * hideKeyboard.
     */
    private void focusLocatorInput() {
        hideSoftInputFrom(mEtLocatorCode);
    }

    /**
     * Bound to the draft dialog's negative "continue" button; it only expands or collapses the
     * list and leaves the dialog open.
     */
    private void onApplyListConfirm(View v) {
        draftDialog.toggleExpanded();
    }

    /**
     * Collapsing after dismissing makes the next show of the dialog start collapsed.
     */
    private void onApplyListCancel(View v) {
        draftDialog.dismiss();
        draftDialog.setExpanded(false);
    }

    /** 处理【选择收货时间】选定日期事件 */
    private void onReceiveTimePicked(long time) {
        // A pick with no apply loaded is dropped.
        if (null == stockInApply) {
            return;
        }

        // Formatting with dateFormat keeps only the calendar day; the time of day in the picked
        // millis is lost.
        stockInApply.setReceiveTime(dateFormat.format(new Date(time)));
        refreshReceiveTime();
    }

    /** 编辑sku数量回调 */
    private void onSkuNumConfirmed(String storageNum, String stockNum, BaseModel skuTaskContainer) {
        // Only stockNum is applied, to selectedDetail. storageNum and the container argument are
        // not used here.
        skuNumDialog.dismiss();
        updateSelectedStockNum(stockNum);
    }

    /** 【提交确认面板】处理【取消】事件 */
    private void onSubmitDialogCancel(View v) {
        submitConfirmDialog.dismiss();
    }

    /** 【提交确认面板】处理【确定】事件 */
    private void onSubmitDialogConfirm(View v) {
        // The dialog is closed before submitAfterConfirm starts, so the loading indicator is not
        // stacked under it.
        submitConfirmDialog.dismiss();

        submitAfterConfirm();
    }

    /** 【退出确认面板】处理【取消】事件 */
    private void onExitDialogCancel(View v) {
        exitConfirmDialog.dismiss();
    }

    /** 【退出确认面板】处理【确定】事件 */
    private void onExitDialogConfirm(View v) {
        exitConfirmDialog.dismiss();
        // Posting FinishStockInEvent closes the other subscribed screens along with this one.
        finish();
        EventBus.getDefault().post(new FinishStockInEvent());
    }

    /**
     * Shared by the IME done action and a hardware Enter key.
     */
    private boolean onLocatorEditorAction(TextView v, int actionId, KeyEvent event) {
        // Reacting only on key up keeps one Enter from being handled twice.
        if (EditorInfo.IME_ACTION_DONE == actionId || (null != event && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            // 处理回车事件
            onLocatorInputDone();
            // 收起键盘
            hideKeyboard(mEtLocatorCode);
        }

        // Returning true consumes every editor action, including the Enter key-down, so the
        // default IME handling never runs on this field.
        return true;
    }

    /** 选定明细的目标库位 */
    @Subscribe
    public void onChangeLocatorEvent(ChangeLocatorEvent lb) {
        // In SINGLE mode a pick before any details have loaded has nothing to apply to.
        if (MoveOnTargetMode.SINGLE.key == moveOnTargetMode && (null == details || 0 == details.size())) {
            return;
        }

        // In MULTI mode a pick counts only after a row was chosen through
        // onEditStockInDetailLocatorEvent. In SINGLE mode it applies to every detail.
        if ((MoveOnTargetMode.MULTI.key != moveOnTargetMode) || (null != selectedDetail)) {
            // 获取被选中的库位
            Locator locator = lb.getLocator();
            // A null locator yields null id and code, and applyLocatorToDetails then clears the
            // locator and the verification of the affected rows.
            String locatorId = null != locator ? locator.getLocatorId() : null;
            String locatorCode = null != locator ? locator.getLocatorCode() : null;

            // 设置本地库位
            if (choosingDefectiveLocator) {
                // Only the displayed defective locator changes here; the rows still receive the
                // same locator as in the normal branch below.
                defectiveLocator = locator;
                refreshDefectiveLocator();
            } else {
                targetLocator = locator;
                setLocator();
            }

            // 设置明细库位
            applyLocatorToDetails(
                (MoveOnTargetMode.SINGLE.key == moveOnTargetMode) ? details : Collections.singletonList(selectedDetail),
                locatorId,
                locatorCode);
        }
    }

    /** 选定明细的目标容器 */
    @Subscribe
    public void onChangeContainerEvent(ChangeContainerEvent holder) {
        // Same gating as onChangeLocatorEvent; a container pick stands in for a locator pick.
        if (MoveOnTargetMode.SINGLE.key == moveOnTargetMode && (null == details || 0 == details.size())) {
            return;
        }

        if ((MoveOnTargetMode.MULTI.key != moveOnTargetMode) || (null != selectedDetail)) {
            // 获取被选中的容器
            Container container = holder.getContainerTurnover();
            String containerId = null != container ? container.getContainerId() : null;
            String containerCode = null != container ? container.getContainerCode() : null;

            // 设置本地库位
            Locator locator = new Locator(containerId, containerCode);
            if (choosingDefectiveLocator) {
                defectiveLocator = locator;
                refreshDefectiveLocator();
            } else {
                targetLocator = locator;
                setLocator();
            }

            // 设置明细库位
            applyLocatorToDetails(
                (MoveOnTargetMode.SINGLE.key == moveOnTargetMode) ? details : Collections.singletonList(selectedDetail),
                containerId,
                containerCode);
        }
    }

    /** 向入库明细填充库位 */
    private void applyLocatorToDetails(Collection<StockInDetail> details, String locatorId, String locatorCode) {
        // Moves each detail from its old bucket in detailsByLocatorCode to the bucket for the new
        // code.
        if (null == details || 0 == details.size()) {
            return;
        }

        // Created lazily, because this can run before indexLocatorDetails has built the map.
        if (null == detailsByLocatorCode) {
            detailsByLocatorCode = new HashMap<>();
        }

        List<StockInDetail> temp = new ArrayList<>();
        for (StockInDetail detail : details) {
            // 先从旧库位下移除
            String originLocatorCode = detail.getLocatorCode();
            if (StringUtils.isNotEmpty(originLocatorCode)) {
                List<StockInDetail> originDetails = detailsByLocatorCode.get(originLocatorCode);
                if (null != originDetails) {
                    originDetails.remove(detail);
                }
            }

            // 再添加到新库位下
            if (StringUtils.isNotEmpty(locatorId) && StringUtils.isNotEmpty(locatorCode)) {
                detail.setLocatorId(locatorId);
                detail.setLocatorCode(locatorCode);
                // Choosing through a selector counts as verification, so these rows need no scan.
                detail.setIsLocatorVerified(true);

                // The lowercase key matches the lowercased scan in onLocatorInputDone. For
                // example, a locator picked as "A-01" is filed under "a-01".
                List<StockInDetail> locatorDetails = detailsByLocatorCode.get(locatorCode.toLowerCase());
                if (null == locatorDetails) {
                    locatorDetails = new ArrayList<>();
                    String key = locatorCode.toLowerCase();
                    detailsByLocatorCode.put(key, locatorDetails);
                }

                locatorDetails.add(detail);
            } else {
                detail.setLocatorId(null);
                detail.setLocatorCode(null);
                detail.setIsLocatorVerified(false);
            }

            temp.add(detail);
        }

        // 刷新UI
        refreshDetailList();
        // Submit colour is recomputed because verification states may have changed.
        refreshSubmitColor();
    }

    /** 入库单超收校验 */
    private void checkOverCharge(final List<StockInApply> applies, final List<StockInDetail> details) {
        // The loading shown here is dismissed by continueSubmit on error or no hit, or by
        // handleOverChargeResult when there are hits.
        showLoading();
        stockInApi.getInventoryInOverChargeInfo(applies, details, new ResponseCallback<GetInventoryInOverChargeInfoResponse>(this) {

            @Override
            public void onError(int errorCode, String desc) {
                // A failed check does not block stock-in; submission proceeds as if there were no
                // over-receipt.
                continueSubmit(applies, details);
            }

            @Override
            public void onSuccess(GetInventoryInOverChargeInfoResponse response) {
                handleOverChargeResult(applies, details, response.getInventoryInOverChargeInfoList());
            }
        });
    }

    /** 处理入库单超收校验结果 */
    private void handleOverChargeResult(final List<StockInApply> applies, final List<StockInDetail> details, List<InventoryInOverChargeInfo> infos) {
        // Empty or null results mean there is no over-receipt, and submission continues.
        if (null == infos || 0 == infos.size()) {
            continueSubmit(applies, details);
        } else {
            dismissLoading();
            // Any over-receipt hit hands the data to the over-charge screen instead of submitting.
            // Submission resumes only when that screen posts a ContinueStockInEvent, handled in
            // onContinueStockInEvent.
            ExceptionOverChargeActivity.start(
                this,
                applies,
                details,
                infos);
        }
    }

    /**
     * submitStockIn shows its own loading right after this dismiss, so the indicator only blinks.
     */
    private void continueSubmit(final List<StockInApply> applies, final List<StockInDetail> details) {
        dismissLoading();
        submitStockIn(applies, details);
    }

    /**
     * Shared by the normal submit path and onContinueStockInEvent, which passes in lists it did
     * not build here.
     */
    private void submitStockIn(final List<StockInApply> applies, final List<StockInDetail> details) {
        // The guards return without touching the loading state; callers dismiss loading before
        // calling.
        if (null == applies || 0 == applies.size()) {
            return;
        }

        if (null == details || 0 == details.size()) {
            return;
        }

        showLoading();
        // The callback is bound to this activity; the result handler receives the same lists that
        // were sent.
        stockInApi.submitStockIn(applies, details, submitFlag, new ResponseCallback<SubmitStockInResponse>(this) {
            @Override
            public void onError(int errorCode, String desc) {
                showSubmitError(desc);
            }

            @Override
            public void onSuccess(SubmitStockInResponse response) {
                handleSubmitResult(applies, details, response.getExceptionStockInList());
            }
        });
    }

    private void handleSubmitResult(
        final List<StockInApply> applies,
        final List<StockInDetail> details,
        List<ExceptionStockIn> esis) {

        dismissLoading();
        if (null != esis && 0 < esis.size()) {
            // Fewer exception entries than applies selects one message, otherwise the other. With
            // the single apply built here, any exception entry gives ecode_8640: 1 < 1 is false.
            String errDesc = esis.size() < applies.size()
                ? getString(R.string.ecode_8641)
                : getString(R.string.ecode_8640);
            showSubmitError(errDesc);

            // The exception screen receives the sent data, tagged as FAST stock-in. This screen
            // stays open in this branch.
            ExceptionStockInActivity.startWithApplies(
                this,
                StockInType.FAST.key,
                applies,
                details,
                esis);
        } else {
            // 本地提示引擎
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
            // 提示提交成功
            FeedbackUtils.showToastRes(this, R.string.ecoe_0009, Toast.LENGTH_SHORT);
            // 退出界面
            finish();
            // Posting FinishStockInEvent also reaches onFinishStockInEvent here and in every other
            // subscribed screen, so they close together.
            EventBus.getDefault().post(new FinishStockInEvent());
        }
    }

    /**
     * Dismisses loading itself, so both network error and exception paths end with the indicator
     * closed.
     */
    private void showSubmitError(String desc) {
        dismissLoading();

        // 报错
        if (!StringUtils.isNotEmpty(desc)) {
            desc = getString(R.string.ecode_8640);
        }

        // 本地提示引擎
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        // 提示提交失败
        FeedbackUtils.showToastMessage(this, desc, Toast.LENGTH_SHORT);
    }

    /** 处理选中的入库货品 */
    private void updateSelectedStockNum(String stockNum) {
        // No row is selected until a quantity or locator edit event has arrived.
        if (null == selectedDetail) {
            return;
        }

        String detailId = selectedDetail.getDetailId();

        if (null == selectedDetailById) {
            selectedDetailById = new LinkedHashMap<>();
        }

        selectedDetail.setStockNum(stockNum);
        // Non-positive quantities drop the detail from submission but keep it in the list with
        // that value. For example, "0" removes it and a later "3" puts it back.
        if (0 >= NumberUtil.toInt(stockNum)) {
            selectedDetailById.remove(detailId);
        } else {
            selectedDetailById.put(detailId, selectedDetail);
        }

        refreshDetailList();
        refreshSubmitColor();
    }

    /** 在选定库位的情况下，直接完成库位验证 */
    private void autoVerifyLocators() {
        // In every verify mode except VERIFY_LOCATOR, a detail that already has both locator id
        // and code is marked verified. In VERIFY_LOCATOR mode the operator must scan each code.
        // The method never clears a verification.
        if (null != details && MoveOnVerifyMode.VERIFY_LOCATOR.key != moveOnVerifyMode) {
            for (StockInDetail detail : details) {
                if (!StringUtils.isEmpty(detail.getLocatorId()) && !StringUtils.isEmpty(detail.getLocatorCode())) {
                    detail.setIsLocatorVerified(true);
                }
            }

            refreshDetailList();
            refreshSubmitColor();
        }
    }

    /** 确定提交 */
    private void submitAfterConfirm() {
        // 提取本地入库单
        List<StockInApply> applies = buildApplyList();
        // 提取入库明细列表
        List<StockInDetail> details = buildDetailList();
        // Nothing is sent without an apply and at least one selected detail. submit() checks the
        // latter earlier too.
        if (null == applies || 0 == applies.size() || null == details || 0 == details.size()) {
            return;
        }

        // excessCheckRequired comes from applyExcessCheck and the owner policy.
        if (excessCheckRequired) {
            checkOverCharge(applies, details);
        } else {
            submitStockIn(applies, details);
        }
    }

    /** 同步明细库位并按库位号建立索引 */
    private void indexLocatorDetails(List<StockInDetail> details) {
        // Copies locators from a server list onto the matching local details by detailId, then
        // rebuilds the code index from scratch.
        if (null == details || 0 == details.size()) {
            return;
        }

        if (null == detailsByLocatorCode) {
            detailsByLocatorCode = new HashMap<>();
        } else {
            // The index is rebuilt rather than merged, so locator changes from earlier calls do
            // not leave stale entries.
            detailsByLocatorCode.clear();
        }

        for (StockInDetail detail : details) {
            // 依据detailId同步库位信息到本地对象
            String detailId = detail.getDetailId();
            // Entries without an id, or whose id has no local detail, are skipped. Local details
            // missing from the list keep their locator fields but drop out of the rebuilt index,
            // so scanning their code verifies nothing.
            if (StringUtils.isEmpty(detailId)) {
                continue;
            }

            StockInDetail localDetail = null != detailById ? detailById.get(detailId) : null;
            if (null == localDetail) {
                continue;
            }

            // 填充明细数据
            String locatorId = detail.getLocatorId();
            String locatorCode = detail.getLocatorCode();
            // Locator fields are overwritten even with empty values, so a suggestion list can
            // clear the apply's default locator.
            localDetail.setLocatorId(locatorId);
            localDetail.setLocatorCode(locatorCode);
            // Details without a full locator are not indexed and cannot be verified by scanning.
            if (StringUtils.isEmpty(locatorId) || StringUtils.isEmpty(locatorCode)) {
                continue;
            }

            // 建立库位号关系
            String locatorCodeKey = StringUtils.isNotEmpty(locatorCode) ? locatorCode.toLowerCase() : "";
            List<StockInDetail> container = detailsByLocatorCode.get(locatorCodeKey);
            if (null == container) {
                container = new ArrayList<>();
                detailsByLocatorCode.put(locatorCodeKey, container);
            }

            container.add(localDetail);
        }
    }

    /**
     * Runs once per detail load, before any locator indexing. It resets both maps and fills them
     * with the defaults below.
     */
    private void initDetailMaps() {
        // 重置反查索引
        if (null == details || 0 == details.size()) {
            return;
        }

        if (null == detailById) {
            detailById = new HashMap<>(16);
        } else {
            detailById.clear();
        }

        if (null == selectedDetailById) {
            selectedDetailById = new HashMap<>(16);
        } else {
            selectedDetailById.clear();
        }

        // The apply's locator becomes every detail's starting locator, later replaced by any
        // server suggestion.
        String stockInApplyLocatorId = null != stockInApply ? stockInApply.getLocatorId() : null;
        String stockInApplyLocatorCode = null != stockInApply ? stockInApply.getLocatorCode() : null;
        String ownerId = null != stockInApply ? stockInApply.getOwnerId() : null;
        for (StockInDetail detail : details) {
            // 设置默认库位
            detail.setLocatorId(stockInApplyLocatorId);
            detail.setLocatorCode(stockInApplyLocatorCode);
            // 设置货品明细货主
            detail.setOwnerId(ownerId);
            // 设置默认入库数量
            detail.setStockNum(detail.getRealBalanceNum());

            String detailId = detail.getDetailId();
            // Details without an id are shown but never selected, so they are never submitted.
            if (StringUtils.isEmpty(detailId)) {
                continue;
            }

            detailById.put(detailId, detail);
            // Every detail with an id starts selected, so submitting without edits receives all
            // balances.
            selectedDetailById.put(detailId, detail);
        }
    }

    /** 根据库位号匹配货品 */
    private void verifyDetailsByLocator(String locatorCode) {
        // The key must already be lowercase; onLocatorInputDone lowercases the scan before
        // calling.
        List<StockInDetail> container = null != detailsByLocatorCode ? detailsByLocatorCode.get(locatorCode) : null;
        if (null == container) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);

            if (enableContainerInventory) {
                FeedbackUtils.showToastRes(this, R.string.ecode_8538, Toast.LENGTH_SHORT);
            } else {
                FeedbackUtils.showToastRes(this, R.string.ecode_8537, Toast.LENGTH_SHORT);
            }

            return;
        }

        int position = -1;
        List<StockInDetail> verifiedDetails = new ArrayList<>();
        for (StockInDetail detail : container) {
            // Rows already verified or lacking a locator are skipped, so repeating a scan does
            // nothing new.
            if (detail.getIsLocatorVerified() || StringUtils.isEmpty(detail.getLocatorId()) || StringUtils.isEmpty(detail.getLocatorCode())) {
                continue;
            }

            detail.setIsLocatorVerified(true);
            verifiedDetails.add(detail);
            if (null == details) {
                continue;
            }

            // position ends as the index of the last newly verified row, which the list scrolls to
            // below.
            position = details.indexOf(detail);
        }

        // When every row at the code was already verified, the same error as for an unknown code
        // is reported.
        if (0 == verifiedDetails.size()) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);

            if (enableContainerInventory) {
                FeedbackUtils.showToastRes(this, R.string.ecode_8538, Toast.LENGTH_SHORT);
            } else {
                FeedbackUtils.showToastRes(this, R.string.ecode_8537, Toast.LENGTH_SHORT);
            }

            return;
        }

        refreshDetailList();

        if (-1 < position) {
            mRvApplyDetailList.scrollToPosition(position);
        }

        refreshSubmitColor();
    }

    /**
     * Only SINGLE mode has a locator label; in MULTI mode each row shows its own.
     */
    private void setLocator() {
        if (MoveOnTargetMode.SINGLE.key != moveOnTargetMode) {
            return;
        }

        mTvLocator.setText(null != targetLocator ? targetLocator.getLocatorCode() : null);
    }

    /**
     * Passes the same list object each time; the full rebind is needed because verification and
     * quantities change in place.
     */
    private void refreshDetailList() {
        detailAdapter.setStockInDetails(details);
        detailAdapter.notifyDataSetChanged();
    }

    private void refreshDefectiveLocator() {
        if (MoveOnTargetMode.SINGLE.key != moveOnTargetMode) {
            return;
        }

        mTvDefectiveLocator.setText(null != defectiveLocator ? defectiveLocator.getLocatorCode() : null);
    }

    /** 按上架目标模式刷新库位区域 */
    private void refreshLocatorViews() {
        // MULTI hides the single-locator area. Other mode values leave the views as laid out.
        if (MoveOnTargetMode.MULTI.key == moveOnTargetMode) {
            mLayoutSingleLocator.setVisibility(View.GONE);
        } else if (MoveOnTargetMode.SINGLE.key == moveOnTargetMode) {
            mLayoutSingleLocator.setVisibility(View.VISIBLE);

            mTvLabelLocator.setText(
                enableContainerInventory
                    ? getString(R.string.tip_target_container)
                    : getString(R.string.tip_target_locator));

            if (!hasDefectiveLocator) {
                mLayoutDefectiveLocator.setVisibility(View.GONE);
            } else {
                mLayoutDefectiveLocator.setVisibility(View.VISIBLE);
                mTvLabelDefectiveLocator.setText(
                    enableContainerInventory
                        ? getString(R.string.tip_defective_container)
                        : getString(R.string.tip_defective_locator));
            }
        }
    }

    /** 根据明细库位验证情况，更新【提交】按钮颜色 */
    private void refreshSubmitColor() {
        // Uses the same rule as submit(). For example, two selected rows with one unverified leave
        // the label white; an empty selection also stays white.
        boolean allVerified = false;
        if (null != selectedDetailById && 0 < selectedDetailById.size()) {
            allVerified = true;
            for (StockInDetail detail : selectedDetailById.values()) {
                if (StringUtils.isEmpty(detail.getLocatorId())
                    || StringUtils.isEmpty(detail.getLocatorCode())
                    || !detail.getIsLocatorVerified()) {

                    allVerified = false;
                    break;
                }
            }
        }

        mTvRight.setTextColor(
            allVerified
                ? getResources().getColor(R.color.ui_bg_0)
                : getResources().getColor(R.color.ui_white));
    }

    /** 处理输入库位号事件 */
    private void onLocatorInputDone() {
        // A null Editable is treated as empty input.
        String locatorCode = null != mEtLocatorCode.getText()
            ? mEtLocatorCode.getText().toString().trim()
            : "";
        // The field is cleared before matching, so the next scan starts empty even when this one
        // fails.
        mEtLocatorCode.setText(null);

        if (StringUtils.isEmpty(locatorCode)) {
            return;
        }

        // Lowercasing makes matching case-insensitive, so "A-01" and "a-01" hit the same bucket.
        verifyDetailsByLocator(locatorCode.toLowerCase());
    }

    private void loadTargetDetails() {
        // Needs both a use mode and loaded details. onDetailsLoaded only calls this when
        // locatorUseMode is set.
        if (null == locatorUseMode || null == details || 0 == details.size()) {
            return;
        }

        showLoading();

        Integer applyType = null != stockInApply ? stockInApply.getApplyType() : null;
        // The server returns per-detail locator suggestions for the apply type and use mode;
        // indexLocatorDetails merges them by detailId.
        stockInApi.listGuideOnDetailsByApply(applyType, locatorUseMode, details, new ResponseCallback<GetStockInApplyDetailListResponse>(this) {
            @Override
            public void onError(int errorCode, String desc) {
                onTargetDetailsError(desc);
            }

            @Override
            public void onSuccess(GetStockInApplyDetailListResponse response) {
                onTargetDetailsLoaded(response.getDetailList());
            }
        });
    }

    /**
     * The error text is not shown. Details keep their apply defaults and are auto-verified where
     * the mode allows.
     */
    private void onTargetDetailsError(String desc) {
        dismissLoading();

        refreshDetailList();
        autoVerifyLocators();
    }

    /**
     * The parameter is the server list and shadows the field; merging happens through detailById.
     */
    private void onTargetDetailsLoaded(List<StockInDetail> details) {
        dismissLoading();

        indexLocatorDetails(details);
        refreshDetailList();
        autoVerifyLocators();
    }

    /**
     * Needs an apply id; the result only decides whether the draft dialog appears.
     */
    private void loadDraftList() {
        if (null == stockInApply || StringUtils.isEmpty(stockInApply.getApplyId())) {
            return;
        }

        List<String> applyIdList = new ArrayList<>();
        applyIdList.add(stockInApply.getApplyId());
        stockInApi.listOthersStockInDrafts(applyIdList, new ResponseCallback<GetOthersStockInDraftListResponse>(this) {
            @Override
            public void onError(int errorCode, String desc) {
                onDraftListError(desc);
            }

            @Override
            public void onSuccess(GetOthersStockInDraftListResponse response) {
                onDraftListLoaded(response.getBillList());
            }
        });
    }

    private void onDraftListError(String desc) {
        dismissLoading();

        // Clearing the list makes showApplyListDialog return without showing anything.
        applyList = null;
        showApplyListDialog();
    }

    private void onDraftListLoaded(List<StockInApply> applies) {
        dismissLoading();

        applyList = applies;
        showApplyListDialog();
    }

    private void showApplyListDialog() {
        // The draft dialog appears only when at least one draft came back.
        if (null == applyList || 0 == applyList.size()) {
            return;
        }

        draftDialog.setDrafts(applyList);
        draftDialog.show();
    }

    /**
     * Returns a single deep copy, so stamping uniqueCode never changes stockInApply itself.
     */
    private List<StockInApply> buildApplyList() {
        if (null == stockInApply) {
            return null;
        }

        List<StockInApply> applies = new ArrayList<>();
        StockInApply apply = BeanCopyUtils.deepCopy(stockInApply);
        apply.setUniqueCode(uniqueCode);
        applies.add(apply);
        return applies;
    }

    /**
     * A new list of the shared detail objects. Its order follows the map's iteration, which for
     * the HashMap made in initDetailMaps is not the display order.
     */
    private List<StockInDetail> buildDetailList() {
        if (null != selectedDetailById) {
            return new ArrayList<>(selectedDetailById.values());
        } else {
            return null;
        }
    }

    /** 申请入库货主策略 */
    private void loadOwnerPolicy() {
        // An owner-less apply skips the request and goes straight on with no policy.
        String ownerId = stockInApply.getOwnerId();
        if (StringUtils.isEmpty(ownerId)) {
            onOwnerPolicyLoaded(null);
            return;
        }

        showLoading();
        ownerRepository.fetchStorageOwnerPolicies(Collections.singletonList(ownerId), new ResponseCallback<GetStorageOwnerPolicyListResponse>(this) {
            @Override
            public void onError(int errorCode, String desc) {
                // A failed policy request is treated as having no policy, so over-receipt checks
                // stay off.
                onOwnerPolicyLoaded(null);
            }

            @Override
            public void onSuccess(GetStorageOwnerPolicyListResponse response) {
                List<StorageOwnerPolicy> policies = response.getPolicyList();
                // Only the first returned policy is used, since a single owner id was requested.
                StorageOwnerPolicy policy = null != policies && 0 < policies.size() ? policies.get(0) : null;
                onOwnerPolicyLoaded(policy);
            }
        });
    }

    /**
     * The policy is stored first because applyExcessCheck reads it. The details and drafts
     * requests then start together.
     */
    private void onOwnerPolicyLoaded(StorageOwnerPolicy ownerPolicy) {
        dismissLoading();

        this.ownerPolicy = ownerPolicy;
        refreshApplyInfo();
        applyExcessCheck(stockInApply);
        loadApplyDetails();
        loadDraftList();
    }

    /** 处理开启超收预警的信息 */
    private void applyExcessCheck(StockInApply apply) {
        // For example, a policy type list "1,3" with apply type 3 sets excessApplyType. The check
        // itself is required only when the policy's check value is also 1.
        if (null == apply) {
            return;
        }

        List<String> excessTypes = StringUtils.splitByComma(
            null != ownerPolicy ? ownerPolicy.getExcessStockInApplyType() : "");
        excessApplyType = excessTypes.contains(String.valueOf(apply.getApplyType()));
        excessCheckRequired = null != ownerPolicy && 1 == ownerPolicy.getExcessRecevingCheck() && excessApplyType;
        // The threshold is 0 when there is no policy or the apply type is not listed.
        excessCheckNum = null != ownerPolicy && excessApplyType ? ownerPolicy.getExcessRecevingCheckNum() : 0D;

        // 同步超收配置到明细列表
        if (null != detailAdapter) {
            // The adapter receives the flag and threshold for its rows whenever it exists at this
            // point.
            detailAdapter.setRatioConfig(excessCheckRequired, excessCheckNum);
        }
    }

    private void loadApplyDetails() {
        if (null == stockInApply || StringUtils.isEmpty(stockInApply.getApplyId())) {
            return;
        }

        List<String> applyIds = new ArrayList<>();
        applyIds.add(stockInApply.getApplyId());

        showLoading();
        stockInApi.listApplyDetails(applyIds, false, new ResponseCallback<GetStockInApplyDetailListResponse>(this) {
            @Override
            public void onError(int errorCode, String desc) {
                onLoadDetailsError(desc);
            }

            @Override
            public void onSuccess(GetStockInApplyDetailListResponse response) {
                onDetailsLoaded(response.getDetailList());
            }
        });
    }

    /**
     * Falls back to a generic text, then refreshes the list, which still shows any earlier
     * details.
     */
    private void onLoadDetailsError(String desc) {
        dismissLoading();

        if (!StringUtils.isNotEmpty(desc)) {
            desc = getString(R.string.ecode_8199);
        }

        FeedbackUtils.showToastMessage(this, desc, Toast.LENGTH_SHORT);
        refreshDetailList();
    }

    private void onDetailsLoaded(List<StockInDetail> details) {
        dismissLoading();

        // With nothing to receive, the screen closes and FinishStockInEvent closes the other
        // subscribed screens too.
        if (null == details || 0 == details.size()) {
            FeedbackUtils.showToastRes(this, R.string.ecode_8405, Toast.LENGTH_SHORT);

            finish();
            EventBus.getDefault().post(new FinishStockInEvent());
            return;
        }

        // 包含sn或生产批次货品时不支持快速入库
        if (hasSnOrBatchRequired(details)) {
            FeedbackUtils.showToastRes(this, R.string.ecode_8823, Toast.LENGTH_SHORT);

            finish();
            EventBus.getDefault().post(new FinishStockInEvent());
            return;
        }

        // Stored only after both checks pass, so rejected lists never reach the adapter.
        this.details = details;

        initDetailMaps();
        refreshDetailList();

        // With a use mode, indexing waits for the server suggestions. Otherwise the apply defaults
        // are indexed and auto-verified right away.
        if (null != locatorUseMode) {
            loadTargetDetails();
        } else {
            indexLocatorDetails(this.details);
            autoVerifyLocators();
        }
    }

    /** 显示【退出确认面板】 */
    @Override
    public void onBackPressed() {
        // Back never closes directly; only the exit dialog's confirm does.
        exitConfirmDialog.show();
    }

    @OnClick
    public void back() {
        onBackPressed();
    }

    /**
     * The flag sends the next locator or container event to defectiveLocator.
     */
    @OnClick
    public void chooseDefectiveLocator() {
        choosingDefectiveLocator = true;
        String defectiveLocatorId = null != defectiveLocator ? defectiveLocator.getLocatorId() : null;

        List<Integer> defectiveUseModes = new ArrayList<>();
        // The extra DEFECTIVE filter is passed only when policy keeps defective stock in defective
        // locators; otherwise an empty list goes.
        if (defectiveOnlyInDefective) {
            defectiveUseModes.add(LocatorUseMode.DEFECTIVE.key);
        }

        // The defective picker offers TEMP and WORKING use modes. chooseLocator also offers
        // DEFECTIVE.
        List<Integer> locatorUseModes = new ArrayList<>();
        locatorUseModes.add(LocatorUseMode.TEMP.key);
        locatorUseModes.add(LocatorUseMode.WORKING.key);

        // 仅展示集装箱——保管
        List<Integer> containerUseModeList = new ArrayList<>();
        containerUseModeList.add(ContainerTurnoverBusinessType.CONTAINER_STORAGE.key);

        // 选择次品目标库位
        LocatorSelectorActivity.start(
            this,
            null,
            defectiveLocatorId,
            true,
            enableContainerInventory,
            defectiveUseModes,
            locatorUseModes,
            containerUseModeList,
            null);
    }

    /** 选择目标库位 */
    @OnClick
    public void chooseLocator() {
        // Clearing the flag makes the next pick fill targetLocator.
        choosingDefectiveLocator = false;
        String targetLocatorId = null != targetLocator ? targetLocator.getLocatorId() : null;

        List<Integer> locatorUseModes = new ArrayList<>();
        locatorUseModes.add(LocatorUseMode.TEMP.key);
        locatorUseModes.add(LocatorUseMode.WORKING.key);
        locatorUseModes.add(LocatorUseMode.DEFECTIVE.key);

        // 仅展示集装箱——保管
        List<Integer> containerUseModeList = new ArrayList<>();
        containerUseModeList.add(ContainerTurnoverBusinessType.CONTAINER_STORAGE.key);

        // 选择目标库位
        LocatorSelectorActivity.start(
            this,
            null,
            targetLocatorId,
            true,
            enableContainerInventory,
            null,
            locatorUseModes,
            containerUseModeList,
            null);
    }

    @OnClick
    public void chooseReceiveTime() {
        // 解析原值
        Date date;
        try {
            // Without a stored time the picker starts at the device's today.
            date = null != stockInApply && StringUtils.isNotEmpty(stockInApply.getReceiveTime())
                ? dateFormat.parse(stockInApply.getReceiveTime())
                : new Date();
        } catch (ParseException pe) {
            // An unparsable stored value passes null to the dialog.
            date = null;
            Log.e("com.valrabex.wms.android", "字符串转换日期失败！");
        }

        // 弹出【选择时间】面板
        dateDialog.setDate(date);
    }

    /** 弹出【选择退货原因面板】 */
    @OnClick
    public void editReason() {
        // Refund reasons can be edited only when olCustomerType is 5. This matches the arrow
        // drawable set in onViewReady.
        if (null == stockInApply || stockInApply.getOlCustomerType() != 5) {
            return;
        }

        // 提前收起键盘
        hideKeyboard(mEtLocatorCode);

        // 初始化退货原因
        ReturnReason returnReason = null;
        // Only a non-empty stored reason is passed on as the current choice.
        if (null != stockInApply && StringUtils.isNotEmpty(stockInApply.getRefundReason())) {
            returnReason = new ReturnReason();
            returnReason.setOutReasonId(stockInApply.getOutReasonId());
            returnReason.setReason(stockInApply.getRefundReason());
            returnReason.setReasonId(stockInApply.getReasonId());
        }

        // 【选择退货原因面板】
        RefundReasonSelectorActivity.start(
            this,
            null != ownerPolicy ? ownerPolicy.getOwnerId() : null,
            returnReason);
    }

    @OnClick
    public void uploadPictures() {
        if (stockInApply == null) {
            return;
        }

        // 先收起键盘
        hideKeyboard(mEtLocatorCode);

        showLoading();
        // The current images are passed in; the edited list comes back through
        // onSubmitImageUploadResultEvent.
        ImageUploadActivity.start(this, stockInApply.getImageList(), ImageUploadType.STOCK_IN);

        dismissLoading();
    }

    /** 弹出【输入备注面板】 */
    @OnClick
    public void editRemark() {
        mIvRemark.setClickable(false);

        // 弹出【输入备注面板】
        EditTextActivity.start(this, EditTextType.REMARK.key, null != stockInApply ? stockInApply.getRemark() : null, 200);
        mIvRemark.setClickable(true);
    }

    /** 查看订单原始备注面板 */
    @OnClick
    public void viewOriginTradeRemark() {
        if (this.stockInApply == null) return;
        hideKeyboard(mEtLocatorCode);
        showLoading();

        EditTextActivity.startEditor(this, EditTextType.ORIGIN_TRADE_REMARK.key,
            null != stockInApply ? stockInApply.getOriginTradeRemark() : null, 200, true);
        dismissLoading();
    }

    @OnClick
    public void submit() {
        // 数据加载中，不可以提交
        if (isLoadingShowing()) {
            return;
        }

        // 没有选中任何明细，不可以提交
        if (null == selectedDetailById || 0 == selectedDetailById.size()) {
            FeedbackUtils.showToastRes(this, R.string.ecode_8818, Toast.LENGTH_SHORT);
            return;
        }

        // 明细库位未验证，不可以提交
        for (StockInDetail detail : selectedDetailById.values()) {
            if (StringUtils.isEmpty(detail.getLocatorId())
                || StringUtils.isEmpty(detail.getLocatorCode())
                || !detail.getIsLocatorVerified()) {
                FeedbackUtils.showToastRes(this, R.string.ecode_8817, Toast.LENGTH_SHORT);
                return;
            }
        }

        // 提示确定提交
        submitConfirmDialog.show();
    }

    /** 编辑入库单收货时间 */
    @Subscribe
    public void onEditStockInReceiveTimeEvent(EditStockInReceiveTimeEvent cell) {
        // The event's apply replaces the screen's apply, so later edits and submission use that
        // object.
        stockInApply = cell.getApply();

        // 解析原值
        Date date;
        try {
            date = StringUtils.isNotEmpty(stockInApply.getReceiveTime())
                ? dateFormat.parse(stockInApply.getReceiveTime())
                : new Date();
        } catch (ParseException pe) {
            date = null;
            Log.e("com.valrabex.wms.android", "字符串转换日期失败！");
        }

        // 弹出【选择时间】面板
        dateDialog.setDate(date);
    }

    /** 编辑货品明细 */
    @Subscribe
    public void onEditStockInSkuNumEvent(EditStockInSkuNumEvent shell) {
        // 如果开启了sn，不允许修改商品数量
        selectedDetail = shell.getDetail();
        // selectedDetail is already replaced before this check, so even a blocked row becomes the
        // target of later picker events.
        if ((enableSn && selectedDetail.getEnableSn()) || (enableProduceBatchSn && selectedDetail.getEnableProduceBatchSn())) {
            return;
        }

        // 最大可入库数量
        int stockInMax = Math.max(NumberUtil.toInt(selectedDetail.getRealBalanceNum()), 0);
        // For apply types listed in the owner policy, the dialog may accept values above the
        // balance.
        skuNumDialog.setAllowExceed(excessApplyType);
        skuNumDialog.setLimit(0, stockInMax, getString(R.string.tip_apply_num_ul) + stockInMax);
        skuNumDialog.showSku(selectedDetail.getLocatorCode(), selectedDetail.getStockNum(), selectedDetail);
    }

    /** 关闭本页面 */
    @Subscribe
    public void onFinishStockInEvent(FinishStockInEvent spare) {
        finish();
    }

    /** 选择入库货品明细的库位 */
    @Subscribe
    public void onEditStockInDetailLocatorEvent(EditStockInDetailLocatorEvent cell) {
        // Sets the row that onChangeLocatorEvent or onChangeContainerEvent will update in MULTI
        // mode.
        this.selectedDetail = cell.getDetail();

        // 次品明细且仅允许次品进次品库位时，限定次品库位
        List<Integer> locatorUseModes = new ArrayList<>();
        // Defective goods are restricted to defective locators only when policy requires it.
        if (LocInvProperty.DEFECTIVE.key == selectedDetail.getInventoryProperty() && defectiveOnlyInDefective) {
            locatorUseModes.add(LocatorUseMode.DEFECTIVE.key);
        }

        List<Integer> locatorUseModeList = new ArrayList<>();
        locatorUseModeList.add(LocatorUseMode.TEMP.key);
        locatorUseModeList.add(LocatorUseMode.WORKING.key);
        locatorUseModeList.add(LocatorUseMode.DEFECTIVE.key);

        String targetLocatorId = selectedDetail.getLocatorId();
        String targetLocatorCode = selectedDetail.getLocatorCode();
        Locator targetLocator = null;
        // The row's current locator is passed to the picker only when both id and code are
        // present.
        if (StringUtils.isNotEmpty(targetLocatorId) && StringUtils.isNotEmpty(targetLocatorCode)) {
            targetLocator = new Locator();
            targetLocator.setLocatorId(targetLocatorId);
            targetLocator.setLocatorCode(targetLocatorCode);
        }

        // 仅展示集装箱——保管
        List<Integer> containerUseModeList = new ArrayList<>();
        containerUseModeList.add(ContainerTurnoverBusinessType.CONTAINER_STORAGE.key);

        // 选择库位
        LocWithInvSelectorActivity.startMatchContainer(
            this,
            selectedDetail.getOwnerId(),
            LocInvType.SKU.key == selectedDetail.getType() ? selectedDetail.getSkuId() : null,
            LocInvType.BOX.key == selectedDetail.getType() ? selectedDetail.getBoxRuleId() : null,
            targetLocator,
            enableProduceBatchSn,
            enableContainerInventory,
            locatorUseModes,
            locatorUseModeList,
            containerUseModeList,
            null);
    }

    /** 处理【输入备注面板】提交结果 */
    @Subscribe
    public void onSubmitRemarkEvent(SubmitRemarkEvent holder) {
        if (null == stockInApply) {
            return;
        }

        // The edited remark text arrives in the event's title field.
        stockInApply.setRemark(holder.getTitle());
    }

    /** 处理【选择退货原因面板】提交结果 */
    @Subscribe
    public void onSubmitSelectedRefundReasonEvent(SubmitSelectedRefundReasonEvent holder) {
        // 校验
        ReturnReason selected = holder.getReason();
        String refundReason = null != selected ? selected.getReason() : null;
        // An empty or cancelled choice is ignored, so an existing reason is never wiped.
        if (StringUtils.isEmpty(refundReason)) {
            return;
        }

        // 更新界面
        mTvRefundReason.setText(refundReason);

        // 更新本地数据
        if (null != stockInApply) {
            stockInApply.setReasonId(selected.getReasonId());
            stockInApply.setRefundReason(refundReason);
            stockInApply.setOutReasonId(selected.getOutReasonId());
        }
    }

    /** 处理上传图片路径集合 */
    @Subscribe
    public void onSubmitImageUploadResultEvent(SubmitImageUploadResultEvent holder) {
        if (null == stockInApply) {
            return;
        }

        List<String> imageUrlList = holder.getStrings();

        // The list is stored even when empty or null, and the count label is then cleared.
        stockInApply.setImageList(imageUrlList);
        if (null != imageUrlList && imageUrlList.size() > 0) {
            mTvPictures.setText(getString(R.string.tip_image_count, imageUrlList.size()));
        } else {
            mTvPictures.setText(null);
        }
    }

    private void setActionBar() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_ui_back);
        mIvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(R.string.title_fast_stock_in);
        mTvTitle.setVisibility(View.VISIBLE);

        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.action_submit);
        // Submit starts white, the "not ready" colour refreshSubmitColor uses.
        mTvRight.setTextColor(getResources().getColor(R.color.ui_white));
        mTvRight.setVisibility(View.VISIBLE);
    }

    /**
     * Builds picker options from the same day five years back through the server's today. For
     * example, with today at day 15 of month 6 in year Y, the range runs from day 15 of month 6 in
     * Y-5 to day 15 of month 6 in Y. The start indices point at the last entries, which are today.
     */
    private void buildDateOptions(long serverTime) {
        // 初始化日历
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(serverTime);

        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDate = calendar.get(Calendar.DAY_OF_MONTH);

        // 前5年至今
        int minYear = currentYear - 5;

        List<String> yearOptions = new ArrayList<>();
        List<List<String>> monthOptions = new ArrayList<>();
        List<List<List<String>>> dateOptions = new ArrayList<>();

        // 年月日格式化
        String formatYear = "yyyy" + getString(R.string.tip_year);
        String formatMonth = "MM" + getString(R.string.tip_month);
        String formatDate = "dd" + getString(R.string.tip_date);
        SimpleDateFormat yearFormatter = new SimpleDateFormat(formatYear, Locale.getDefault());
        SimpleDateFormat monthFormatter = new SimpleDateFormat(formatMonth, Locale.getDefault());
        SimpleDateFormat dateFormatter = new SimpleDateFormat(formatDate, Locale.getDefault());

        // 年月日游标
        int yearIndex = 0;
        int monthIndex = 0;
        int dateIndex = 0;
        // Each year adds one label plus matching month and day lists, so the three option lists
        // stay index-aligned.
        for (int year = minYear; year <= currentYear; year++) {
            calendar.set(Calendar.YEAR, year);
            yearOptions.add(yearFormatter.format(calendar.getTime()));
            if (year == currentYear) {
                yearIndex = yearOptions.size() - 1;
            }

            List<String> months = new ArrayList<>();
            List<List<String>> dates = new ArrayList<>();
            int oldYearMonthStart = calendar.getActualMinimum(Calendar.MONTH);
            int oldYearMonthEnd = calendar.getActualMaximum(Calendar.MONTH);
            // The oldest year starts at the current month and the current year ends at it; the
            // years between span all months.
            int monthStart = year == minYear ? currentMonth : oldYearMonthStart;
            int monthEnd = year == currentYear ? currentMonth : oldYearMonthEnd;
            for (int month = monthStart; month <= monthEnd; month++) {
                calendar.set(Calendar.MONTH, month);
                months.add(monthFormatter.format(calendar.getTime()));
                if (year == currentYear && month == currentMonth) {
                    monthIndex = months.size() - 1;
                }

                List<String> monthDates = new ArrayList<>();
                int oldMonthDateStart = calendar.getActualMinimum(Calendar.DAY_OF_MONTH);
                int oldMonthDateEnd = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                // Only the first month of the oldest year starts mid-month, and only the last
                // month of the current year ends early.
                int dateStart = (year == minYear) && (month == monthStart)
                    ? currentDate
                    : oldMonthDateStart;
                int dateEnd = (year == currentYear) && (month == monthEnd)
                    ? currentDate
                    : oldMonthDateEnd;
                for (int date = dateStart; date <= dateEnd; date++) {
                    calendar.set(Calendar.DAY_OF_MONTH, date);
                    monthDates.add(dateFormatter.format(calendar.getTime()));
                    if (year == currentYear && month == currentMonth && date == currentDate) {
                        dateIndex = monthDates.size() - 1;
                    }
                }

                dates.add(monthDates);

                // Resetting to the first day before moving the month stops lenient rollover.
                // Setting a 30-day month while day 31 is set would otherwise jump into the next
                // month.
                calendar.set(Calendar.DAY_OF_MONTH, oldMonthDateStart);
            }

            monthOptions.add(months);
            dateOptions.add(dates);

            // Resetting to the first month before changing the year keeps the next iteration's
            // starting values valid.
            calendar.set(Calendar.MONTH, oldYearMonthStart);
        }

        // 更新选项
        dateDialog.setData(yearOptions, monthOptions, dateOptions, yearIndex, monthIndex, dateIndex);
    }

    private void refreshReceiveTime() {
        if (null == stockInApply) {
            return;
        }

        mTvReceiveTime.setText(stockInApply.getReceiveTime());
    }

    private void refreshApplyInfo() {
        if (null == stockInApply) {
            return;
        }

        mTvExtApplyCode.setText(stockInApply.getExtApplyCode());

        // The owner name is shown only for 3PL accounts.
        if (is3plEnabled) {
            mTvOwner.setText(stockInApply.getOwnerName());
            mTvOwner.setVisibility(View.VISIBLE);
        } else {
            mTvOwner.setVisibility(View.GONE);
        }

        mTvDelivery.setText(stockInApply.getDeliveryName());
        mTvExpressNo.setText(stockInApply.getExpressNo());
        mTvApplyStatus.setText(stockInApply.getApplyStatus());

        refreshReceiveTime();
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (null != intent) {
            // Missing extras fall back to SUBMIT_IMMEDIATELY verify mode and MULTI target mode.
            moveOnVerifyMode = intent.getIntExtra("moveOnVerifyMode", MoveOnVerifyMode.SUBMIT_IMMEDIATELY.key);
            String locatorUseModeParam = intent.getStringExtra("locatorUseMode");
            // A non-empty extra is converted through NumberUtil.toInt; an absent or empty one
            // stays null.
            locatorUseMode = StringUtils.isNotEmpty(locatorUseModeParam) ? Integer.valueOf(NumberUtil.toInt(locatorUseModeParam)) : null;
            moveOnTargetMode = intent.getIntExtra("moveOnTargetMode", MoveOnTargetMode.MULTI.key);
            stockInApply = (StockInApply) intent.getSerializableExtra("apply");
        }
    }

    @Override
    protected void onViewReady() {
        // The code is taken here, once per screen opening, and not per submission.
        uniqueCode = String.valueOf(System.currentTimeMillis());
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        // 3pl
        UserProfile userProfile = sessionStore.getUserProfile();
        is3plEnabled = null != userProfile && userProfile.getEnable3PL();

        // 仓储策略
        StoragePolicy storagePolicy = storageStore.getStoragePolicy();
        enableSn = null != storagePolicy && storagePolicy.getEnableSn();
        enableProduceBatchSn = null != storagePolicy && storagePolicy.getEnableProduceBatchSn();

        // 次品操作策略
        hasDefectiveLocator = false;
        defectiveOnlyInDefective = null != storagePolicy && storagePolicy.getDefectiveOnlyInDefectiveLocator();

        // 退货原因与原始备注
        if (null != stockInApply) {
            // The arrow appears only for the customer type that editReason accepts.
            mTvRefundReason.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                stockInApply.getOlCustomerType() == 5 ? R.drawable.index_right_grey : 0, 0);
            mTvRefundReason.setText(stockInApply.getRefundReason());
            mTvOriginTradeRemark.setText(stockInApply.getOriginTradeRemark());
        }

        // owner policy
        loadOwnerPolicy();

        // 构造可选日期
        buildDateOptions(serverTimeSource.getCurrentServerTime());
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // While a request runs, submit and the side panels are locked so no second action starts.
        mLayoutRight.setClickable(false);
        mLayoutRefundReason.setEnabled(false);
        mLayoutOriginTradeRemark.setEnabled(false);
        mLayoutPictures.setEnabled(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
        mLayoutRefundReason.setEnabled(true);
        mLayoutOriginTradeRemark.setEnabled(true);
        mLayoutPictures.setEnabled(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fast_stock_in;
    }

    @Override
    protected void initServices() {
        super.initServices();
        // Both services are process-wide singletons.
        serverTimeSource = SystemServiceImpl.getInstance();
        stockInApi = StockInRemoteImpl.getInstance();
    }

    @Override
    protected void initData() {
        setActionBar();
    }

    @Override
    protected void initListeners() {
        // 容器开关（初始化库位输入提示文案需要用到）
        StoragePolicy storagePolicy = storageStore.getStoragePolicy();
        // Read here because refreshLocatorViews and SkuNumEditDialog below depend on the container
        // switch.
        enableContainerInventory = null != storagePolicy && storagePolicy.getEnableUseContainerInventoryIn();

        // 初始化库位区域
        refreshLocatorViews();

        draftDialog = new StockInDraftDialog(this);
        draftDialog.setTitleRes(R.string.dialog_title_others_draft);
        // The negative "continue" button toggles the list and the positive "confirm" button closes
        // it.
        draftDialog.setNegativeButton(
            R.string.action_continue,
            v -> FastStockInActivity.this.onApplyListConfirm(v));
        draftDialog.setPositiveButton(
            R.string.action_confirm,
            v -> FastStockInActivity.this.onApplyListCancel(v));
        // The draft dialog can only be closed through its buttons.
        draftDialog.setCancelable(false);

        dateDialog = new ChooseDateDialog(this, true);
        dateDialog.setTitle(R.string.dialog_title_choose_receive_time);
        dateDialog.setListener(time -> FastStockInActivity.this.onReceiveTimePicked(time));

        // The container switch changes how the dialog labels its location.
        skuNumDialog = new SkuNumEditDialog(this, enableContainerInventory);
        skuNumDialog.setShowLocator(true);
        skuNumDialog.setCallback((storageNum, stockNum, container) ->
            FastStockInActivity.this.onSkuNumConfirmed(storageNum, stockNum, container));

        exitConfirmDialog = new CustomAlertDialog(this);
        exitConfirmDialog.setTitleRes(R.string.dialog_title_exit);
        exitConfirmDialog.setMessageRes(R.string.tip_quit_4_current_doc);
        exitConfirmDialog.setNegativeButton(
            R.string.action_cancel,
            v -> FastStockInActivity.this.onExitDialogCancel(v));
        exitConfirmDialog.setPositiveButton(
            R.string.action_confirm,
            v -> FastStockInActivity.this.onExitDialogConfirm(v));

        submitConfirmDialog = new CustomAlertDialog(this);
        submitConfirmDialog.setTitleRes(R.string.dialog_title_submit);
        submitConfirmDialog.setMessageRes(R.string.tip_commit_current_stock_in);
        submitConfirmDialog.setNegativeButton(
            R.string.action_cancel,
            v -> FastStockInActivity.this.onSubmitDialogCancel(v));
        submitConfirmDialog.setPositiveButton(
            R.string.action_confirm,
            v -> FastStockInActivity.this.onSubmitDialogConfirm(v));

        mRvApplyDetailList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvApplyDetailList.setHasFixedSize(true);

        detailAdapter = new FastStockInDetailAdapter(this);
        // The target mode is given once at creation and is not updated later.
        detailAdapter.setMoveOnTargetMode(moveOnTargetMode);
        mRvApplyDetailList.setAdapter(detailAdapter);

        // 可拖动的备注图标
        DragViewHelper.bindDrag(
            mIvRemark,
            settings,
            DragViewHelper.DragViewType.FAST_STOCK_IN_REMARK);

        // 库位号输入
        mEtLocatorCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onContentChanged(EditText et) {

            }

            @Override
            public void onExecute(EditText v) {
                onLocatorInputDone();
                hideKeyboard(mEtLocatorCode);
            }
        });
        mEtLocatorCode.setExecutableArea(2);
        // A hardware Enter and IME done reach onLocatorEditorAction; the executable area reaches
        // onExecute above.
        mEtLocatorCode.setOnEditorActionListener((v, actionId, event) -> onLocatorEditorAction(v, actionId, event));
        mEtLocatorCode.requestFocus();
    }

    @OnTouch
    public boolean hideKeyboard(View view) {
        // Posting defers the keyboard hide until the current touch or click has finished.
        view.post(this::focusLocatorInput);
        // Returning false leaves the touch unconsumed, so the view still handles it.
        return false;
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // 直接退出页面
        finish();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The hardware key clicks only a visible, enabled and clickable button, so it respects the
        // loading lock.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // Triggers submit through the same lock and checks as a tap.
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Subscribe
    public void onContinueStockInEvent(ContinueStockInEvent pair) {
        // 顶层页面必须为本页，否则忽略
        if (!(AppManager.getInstance().getTopActivity() instanceof FastStockInActivity)) {
            return;
        }

        // The event is honoured only when over-receipt checking is on, because only that path
        // opens ExceptionOverChargeActivity here.
        if (!excessCheckRequired) {
            return;
        }

        // The event's applies and details are submitted as carried, not rebuilt from
        // selectedDetailById, and no second over-charge check runs.
        submitStockIn(pair.getApplies(), pair.getDetails());
    }
}
