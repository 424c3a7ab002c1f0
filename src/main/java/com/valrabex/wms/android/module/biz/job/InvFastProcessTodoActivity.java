/*
 * Lets a user pick one SKU by scanning or typing a keyword, fetches the lines linked to that SKU
 * for the current owner, and lists the SKU first with those lines under it. The SKU's count drives
 * each linked line's quantity through its ratio, and the next step sends product and material
 * lists to InvFastProcessActivity, with roles swapped between combine and split. The owner comes
 * from a selector when the profile enables 3PL, and from a default-owner request otherwise. Each
 * owner change reloads a storage policy used to match barcodes. EventBus events from other screens
 * edit the count, reset the job or deliver owner and SKU choices.
 */
package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.select.SubmitSelectedOwnerEvent;
import com.valrabex.wms.android.event.select.SelectSkuEvent;
import com.valrabex.wms.android.event3.EditInvProcessDetailNumEvent;
import com.valrabex.wms.android.event3.DeleteInvProcessDetailEvent;
import com.valrabex.wms.android.event3.FinishJobEvent;
import com.valrabex.wms.android.service2.JobService;
import com.valrabex.wms.android.service2.JobServiceImpl;
import com.valrabex.wms.android.service2.SkuService;
import com.valrabex.wms.android.service2.SkuServiceImpl;
import com.valrabex.wms.android.util.BarCodeRules;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.IdGenerator;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.goods.GetDefaultOwnerResponse;
import com.valrabex.wms.android.model.goods.GetSkuListResponse;
import com.valrabex.wms.android.model.goods.Owner;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.job.GetInvFastProcessDetailListResponse;
import com.valrabex.wms.android.model.job.InvProcessDetail;
import com.valrabex.wms.android.model.job.InvProcessDetailType;
import com.valrabex.wms.android.model.job.InvProcessType;
import com.valrabex.wms.android.model.storage.GetStorageOwnerPolicyListResponse;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.goods.SingleOwnerSelectorActivity;
import com.valrabex.wms.android.module.biz.goods.SkuSelectorActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

/**
 * 快速加工
 */
public class InvFastProcessTodoActivity extends BaseActivity {

    /**
     * Keyword input; both the executable-area watcher and the Enter/IME-done handler send its text
     * to onKeywordSubmit.
     */
    @BindView(R.id.et_keywords)
    ExecutableEditText mEtKeywords;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.iv_left)
    ImageView mIvLeft;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.layout_left)
    View mLayoutLeft;

    @BindView(R.id.tv_right)
    TextView mTvRight;

    /**
     * Clicked by onSecondaryKeyUp and made unclickable while loading; updateRightButton recolours
     * its text to show whether a job is ready.
     */
    @BindView(R.id.layout_right)
    View mLayoutRight;

    @BindView(R.id.tv_mode)
    TextView mTvMode;

    @BindView(R.id.tv_process_type)
    TextView mTvProcessType;

    @BindView(R.id.rv_detail_list)
    RecyclerView mRvDetailList;

    @BindView(R.id.layout_process_type)
    View mLayoutProcessType;

    @BindView(R.id.layout_owner)
    View mLayoutOwner;

    @BindView(R.id.tv_owner)
    TextView mTvOwner;

    /**
     * Renders displayList, so the product line is row 0 and the fetched lines follow it.
     */
    private InvFastProcessTodoDetailAdapter detailAdapter;

    private ChooseConditionDialog queryModeDialog;

    private ChooseConditionDialog processTypeDialog;

    private CustomAlertDialog changeOwnerDialog;

    private CustomAlertDialog exitDialog;

    private SkuNumEditDialog skuNumEditDialog;

    private SkuService skuRepository;

    private JobService invProcessRepository;

    /**
     * Key of the active ScanMode; onViewReady replaces this default with the session-stored mode,
     * and it selects both the lookup request and the matching rule.
     */
    private int scanMode = ScanMode.BAR_CODE.key;

    /**
     * Starts as COMBINE on each screen and is not persisted, unlike scanMode.
     */
    private int processType = InvProcessType.COMBINE.key;

    /**
     * True when the user profile enables 3PL; the owner must then be chosen by hand before
     * keywords or submit are accepted.
     */
    private boolean ownerEnabled = false;

    private Owner currentOwner;

    /**
     * Owner chosen in the selector while another owner is already set; held until the change
     * dialog is confirmed, which passes it to changeOwner.
     */
    private Owner pendingOwner;

    /**
     * PRODUCT-type line built from the chosen SKU; only set once its linked lines have loaded, so
     * a non-null value implies detailList is non-empty.
     */
    private InvProcessDetail currentDetail;

    /**
     * Lines returned for currentDetail's SKU; each carries a ratio used to scale its quantity from
     * currentDetail's count.
     */
    private List<InvProcessDetail> detailList;

    /**
     * currentDetail followed by all of detailList; rebuilt in place by buildDisplayList.
     */
    private List<InvProcessDetail> displayList;

    /**
     * First policy returned for currentOwner, or null when there is no owner, no policy or a
     * failed request; feeds barcode normalisation and rule matching.
     */
    private StorageOwnerPolicy ownerPolicy;

    /**
     * Job identifier passed to the next screen; regenerated on view ready and on every resetState
     * so each job gets its own.
     */
    private String requestId;

    @Override
    protected int getLayoutId() {
        return R.layout.inv_fast_process_activity;
    }

    /**
     * A hardware key mirrors a tap on the left layout, but only when that layout is visible,
     * enabled and clickable.
     */
    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled()
                && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    /**
     * Because onLoadingShown makes the right layout unclickable, this key is ignored while a
     * request is running.
     */
    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled()
                && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    /**
     * Blocks the next action and keyword entry until the pending request dismisses the loading
     * state.
     */
    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        mLayoutRight.setClickable(false);
        mEtKeywords.setEnabled(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
        mEtKeywords.setEnabled(true);
    }

    @OnClick
    public void back() {
        onBackPressed();
    }

    @Override
    protected void initServices() {
        super.initServices();
        skuRepository = SkuServiceImpl.getInstance();
        invProcessRepository = JobServiceImpl.getInstance();
    }

    @Override
    protected void initData() {
    }

    /**
     * The right text starts grey because no owner or SKU has been chosen yet.
     */
    @Override
    protected void initViews() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.inv_fast_process_title_todo);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.title_next);
        mTvRight.setTextColor(getResources().getColor(R.color.colorGrayActive));
        mTvRight.setVisibility(View.VISIBLE);
    }

    /**
     * The dialogs are built once here and reused; their buttons route back to the private handlers
     * further down.
     */
    @Override
    protected void initListeners() {
        changeOwnerDialog = new CustomAlertDialog(this);
        changeOwnerDialog.setTitleRes(R.string.notice);
        changeOwnerDialog.setMessageWithWarningRes(R.string.inv_fast_process_dialog_change_owner_tip, R.string.inv_fast_process_dialog_change_owner_warning);
        changeOwnerDialog.setNegativeButton(R.string.string_cancel, view -> onOwnerChangeCancel(view));
        changeOwnerDialog.setPositiveButton(R.string.string_confirm, view -> onOwnerChangeConfirm(view));

        queryModeDialog = new ChooseConditionDialog(this);
        queryModeDialog.setTitle(R.string.inv_fast_process_dialog_title_choose_query_mode);
        queryModeDialog.setListener(value -> onScanModeSelected(value));

        processTypeDialog = new ChooseConditionDialog(this);
        processTypeDialog.setTitle(R.string.inv_fast_process_dialog_title_choose_process_type);
        processTypeDialog.setListener(value -> onProcessTypeSelected(value));

        skuNumEditDialog = new SkuNumEditDialog(this);
        skuNumEditDialog.setShowLocator(false);
        // Only the confirmed number is used; the code and bean arguments are ignored and the count
        // always lands on currentDetail.
        skuNumEditDialog.setCallback((code, num, bean) -> onSkuNumConfirmed(code, num, bean));

        exitDialog = new CustomAlertDialog(this);
        exitDialog.setTitleRes(R.string.inv_fast_process_dialog_title_exit);
        exitDialog.setMessageRes(R.string.will_quit_operate);
        exitDialog.setNegativeButton(R.string.string_cancel, view -> onExitCancel(view));
        exitDialog.setPositiveButton(R.string.string_confirm, view -> onExitConfirm(view));

        mRvDetailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvDetailList.setHasFixedSize(true);
        detailAdapter = new InvFastProcessTodoDetailAdapter(this);
        mRvDetailList.setAdapter(detailAdapter);

        mEtKeywords.setExecutableArea(2);
        mEtKeywords.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {

            @Override
            public void onExecute(EditText editText) {
                onKeywordSubmit();
            }

            @Override
            public void onContentChanged(EditText editText) {
            }

        });
        // onEditorAction consumes every editor action, not just the ones it handles.
        mEtKeywords.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));

        mEtKeywords.requestFocus();
    }

    /**
     * The hide is posted so it runs after the current touch is handled; returning false lets the
     * touch keep propagating.
     */
    @OnTouch
    public boolean hideKeyboard(View v) {
        v.post(() -> hideInputKeyboard());
        return false;
    }

    private void hideInputKeyboard() {
        hideSoftInputFrom(mEtKeywords);
    }

    /**
     * scanMode must be read from the session before prepareScanModeOptions so the dialog
     * preselects the stored mode; refreshOwnerVisibility runs last because it either opens the
     * owner selector or starts the default-owner request.
     */
    @Override
    protected void onViewReady() {
        requestId = IdGenerator.nextId();
        UserProfile userProfile = sessionStore.getUserProfile();
        ownerEnabled = userProfile != null && userProfile.getEnable3PL();
        scanMode = sessionStore.getInvFastSkuQueryMode();
        prepareScanModeOptions();
        refreshScanMode();
        prepareProcessTypeOptions();
        refreshProcessType();
        refreshOwnerVisibility();
    }

    @Override
    protected void onLoginSucceed(LoginResponse data) {
        finish();
    }

    /**
     * handler is set before super.onCreate so it already exists if the base class runs the init
     * hooks there; refreshOwnerVisibility posts to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        handler = new Handler();
        super.onCreate(savedInstanceState);
    }

    /**
     * Ignored while InvFastProcessActivity is on the stack, when no lines are loaded, or for
     * MATERIAL lines, so only the product count is edited from here; confirming the dialog goes to
     * onSkuNumConfirmed.
     */
    @Subscribe
    public void onEditInvProcessDetailNumEvent(EditInvProcessDetailNumEvent data) {
        if (AppManager.getInstance().findActivity(InvFastProcessActivity.class) != null) {
            return;
        }
        InvProcessDetail data0 = data.getInvProcessDetail();
        if (detailList == null || detailList.size() == 0) {
            return;
        } else if (InvProcessDetailType.MATERIAL.key == data0.getType()) {
            return;
        }
        skuNumEditDialog.setLimit(0, null, getString(R.string.inv_process_header_num_exception_tip));
        skuNumEditDialog.showSku(null, data0.getNum(), data0);
    }

    /**
     * Deleting the product line discards the whole job; deleting a MATERIAL line, or an event
     * without a line, changes nothing here.
     */
    @Subscribe
    public void onDeleteInvProcessDetailEvent(DeleteInvProcessDetailEvent data) {
        InvProcessDetail data0 = data.getInvProcessDetail();
        if (data0 == null) {
            return;
        } else if (InvProcessDetailType.MATERIAL.key == data0.getType()) {
            return;
        }
        resetState();
    }

    /**
     * A finished job clears the selection and issues a new requestId so the next job starts fresh.
     */
    @Subscribe
    public void onFinishJobEvent(FinishJobEvent data) {
        resetState();
    }

    /**
     * pendingOwner is overwritten even when the owner is null. A first choice is applied at once
     * and loads its policy; a different id (case-insensitive) asks for confirmation; the same id
     * does nothing.
     */
    @Subscribe
    public void onSubmitSelectedOwnerEvent(SubmitSelectedOwnerEvent data) {
        Owner data0 = data.getOwner();
        pendingOwner = data0;
        if (data0 == null) {
            return;
        }

        if (currentOwner == null) {
            currentOwner = data0;
            pendingOwner = null;
            setOwner();
            loadOwnerPolicy();
        } else if (!data0.getOwnerId().equalsIgnoreCase(currentOwner.getOwnerId())) {
            changeOwnerDialog.show();
        }
    }

    /**
     * Handled only when the SKU selector is on top with this activity directly beneath it, so
     * selections made for other screens are ignored.
     */
    @Subscribe
    public void onSelectSkuEvent(SelectSkuEvent data) {
        if (AppManager.getInstance().getTopActivity() instanceof SkuSelectorActivity && AppManager.getInstance().getPreviousActivity()
                instanceof InvFastProcessTodoActivity) {
            showSku(data.getSku());
        }
    }

    /**
     * Copies the SKU fields into a PRODUCT line with count 1; a null SKU stops here, which is how
     * changeOwner's showSku(null) adds no line.
     */
    private void buildDetailFromSku(Sku sku) {
        if (sku == null) {
            return;
        }
        InvProcessDetail data = new InvProcessDetail();
        data.setSkuId(sku.getSkuId());
        data.setBarCode(sku.getBarCode());
        data.setExtBarCodeList(sku.getExtBarCodeList());
        data.setTotalBarCodeList(sku.getTotalBarCodeList());
        data.setSkuCode(sku.getSkuCode());
        data.setGoodsId(sku.getGoodsId());
        data.setGoodsCode(sku.getGoodsCode());
        data.setGoodsName(sku.getGoodsName());
        data.setSkuPic(sku.getSkuPic());
        data.setSkuValue1(sku.getSkuValue1());
        data.setSkuValue2(sku.getSkuValue2());
        data.setUnit(sku.getUnit());
        data.setArticleNumber(sku.getArticleNumber());
        data.setLevelId(sku.getLevelId());
        data.setLevelName(sku.getLevelName());
        data.setGoodsRemark(sku.getGoodsRemark());
        data.setType(InvProcessDetailType.PRODUCT.key);
        data.setNum(String.valueOf(1));
        loadProcessDetails(data);
    }

    /**
     * The new line is not stored until its linked lines arrive, so a failed or empty response
     * leaves the previous selection untouched.
     */
    private void loadProcessDetails(final InvProcessDetail data) {
        if (data == null) {
            return;
        }
        showLoading();
        String ownerId = currentOwner != null ? currentOwner.getOwnerId() : null;
        String skuId = data.getSkuId();
        invProcessRepository.fetchFastProcessMaterialLocators(ownerId, skuId,
        new ResponseCallback<GetInvFastProcessDetailListResponse>(this) {

            @Override
            public void onError(int statusCode, String errorMsg) {
                showDetailError(errorMsg);
            }

            @Override
            public void onSuccess(GetInvFastProcessDetailListResponse resp) {
                List<InvProcessDetail> detailList = resp.getDetailList();
                onProcessDetailsLoaded(detailList, data);
            }

        });
    }

    /**
     * A null or empty message falls back to the blank-result tip; the error sound plays before the
     * toast.
     */
    private void showDetailError(String message) {
        dismissLoading();
        String errorMsg = !StringUtils.isNotEmpty(message) ? getString(R.string.inv_fast_process_blank_tip) : message;
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, errorMsg, Toast.LENGTH_SHORT);
    }

    /**
     * currentDetail and detailList must be set before buildDisplayList and updateDetailNum, which
     * read them; the count starts at 1, so materials begin at their ratio rounded up.
     */
    private void onProcessDetailsLoaded(List<InvProcessDetail> list, InvProcessDetail data) {
        dismissLoading();
        if (list == null || list.size() == 0) {
            showDetailError(null);
        } else {
            currentDetail = data;
            detailList = list;
            buildDisplayList();
            updateDetailNum(String.valueOf(1));
            updateRightButton();
        }
    }

    /**
     * The list is made visible even when the SKU is null.
     */
    private void showSku(Sku sku) {
        buildDetailFromSku(sku);
        mRvDetailList.setVisibility(View.VISIBLE);
    }

    /**
     * An owner without an id shows an empty name; the button colour is refreshed because it
     * depends on the owner.
     */
    private void setOwner() {
        if (currentOwner != null && StringUtils.isNotEmpty(currentOwner.getOwnerId())) {
            mTvOwner.setText(currentOwner.getOwnerName());
        } else {
            mTvOwner.setText(null);
        }
        updateRightButton();
    }

    @OnClick
    public void changeQueryMode() {
        hideKeyboard(mEtKeywords);
        queryModeDialog.show();
    }

    @OnClick
    public void chooseOwner() {
        SingleOwnerSelectorActivity.start(this, currentOwner, false);
    }

    @OnClick
    public void chooseProcessType() {
        hideKeyboard(mEtKeywords);
        processTypeDialog.show();
    }

    /**
     * Mirrors the checks in onKeywordSubmit: nothing while loading, an owner with an id when 3PL
     * is on, and a chosen SKU, whose missing-item tip depends on processType.
     */
    @OnClick
    public void submit() {
        if (isLoadingShowing()) {
            return;
        }

        if (ownerEnabled && (currentOwner == null || StringUtils.isEmpty(currentOwner.getOwnerId()))) {
            FeedbackUtils.showToastRes(this, R.string.msg_choose_owner, Toast.LENGTH_SHORT);
            return;
        }

        if (currentDetail == null) {
            FeedbackUtils.showToastRes(this,
                                       InvProcessType.COMBINE.key == processType ? R.string.inv_fast_process_blank_product_tip
                                           : R.string.inv_fast_process_blank_material_tip,
                                       Toast.LENGTH_SHORT);
            return;
        }

        next();
    }

    /**
     * Keeps the current owner and its policy, scan mode and process type. Every other per-job field is cleared.
     */
    private void resetState() {
        pendingOwner = null;
        currentDetail = null;
        detailList = null;
        displayList = null;
        // A fresh id keeps the next job from reusing the one already handed to the next screen.
        requestId = IdGenerator.nextId();
        refreshAdapter();
    }

    /**
     * With 3PL on and no owner yet, the owner selector opens by itself after 500 ms; otherwise the
     * owner row is hidden and the default owner is fetched.
     */
    private void refreshOwnerVisibility() {
        if (ownerEnabled) {
            mLayoutOwner.setVisibility(View.VISIBLE);
            if (currentOwner == null) {
                this.handler.postDelayed(this::chooseOwner, 500);
            }
        } else {
            mLayoutOwner.setVisibility(View.GONE);
            loadDefaultOwner();
        }
    }

    /**
     * An error is treated as having no default owner, which also clears the policy.
     */
    private void loadDefaultOwner() {
        showLoading();
        ownerRepository.fetchDefaultOwner(new ResponseCallback<GetDefaultOwnerResponse>(this) {

            @Override
            public void onError(int statusCode, String errorMsg) {
                applyDefaultOwner(null);
            }

            @Override
            public void onSuccess(GetDefaultOwnerResponse resp) {
                applyDefaultOwner(resp.getOwner());
            }

        });
    }

    private void applyDefaultOwner(Owner owner) {
        dismissLoading();
        currentOwner = owner;
        loadOwnerPolicy();
    }

    /**
     * An empty owner id skips the request and clears the policy; otherwise only the first policy
     * in the response is kept.
     */
    private void loadOwnerPolicy() {
        String ownerId = currentOwner != null ? currentOwner.getOwnerId() : null;
        if (StringUtils.isEmpty(ownerId)) {
            applyOwnerPolicy(null);
        } else {
            showLoading();
            ownerRepository.fetchStorageOwnerPolicies(Collections.singletonList(ownerId), new ResponseCallback<GetStorageOwnerPolicyListResponse>(this) {

                @Override
                public void onError(int statusCode, String errorMsg) {
                    applyOwnerPolicy(null);
                }

                @Override
                public void onSuccess(GetStorageOwnerPolicyListResponse resp) {
                    List<StorageOwnerPolicy> list = resp.getPolicyList();
                    applyOwnerPolicy(list != null && list.size() > 0 ? list.get(0) : null);
                }

            });
        }
    }

    private void applyOwnerPolicy(StorageOwnerPolicy ownerPolicy) {
        dismissLoading();
        this.ownerPolicy = ownerPolicy;
    }

    /**
     * Linked lines are fetched per owner, so the whole selection is dropped; the policy is cleared
     * first so a stale one is not used while the new request is pending.
     */
    private void changeOwner(Owner owner) {
        currentOwner = owner;
        pendingOwner = null;
        ownerPolicy = null;
        currentDetail = null;
        detailList = null;
        displayList = null;
        refreshAdapter();
        setOwner();
        loadOwnerPolicy();
        showSku(null);
    }

    /**
     * The chosen mode is saved in the session store so the next visit restores it.
     */
    private void onScanModeSelected(String data) {
        scanMode = ScanMode.getKeyByValue(this, data);
        sessionStore.saveInvFastSkuQueryMode(scanMode);
        refreshScanMode();
    }

    private void onProcessTypeSelected(String data) {
        processType = InvProcessType.getKeyByValue(this, data);
        refreshProcessType();
    }

    private void onSkuNumConfirmed(String code, String num, BaseModel bean) {
        skuNumEditDialog.dismiss();
        updateDetailNum(num);
    }

    private void onOwnerChangeCancel(View v) {
        changeOwnerDialog.dismiss();
    }

    /**
     * Applies the owner held in pendingOwner by onSubmitSelectedOwnerEvent.
     */
    private void onOwnerChangeConfirm(View v) {
        changeOwnerDialog.dismiss();
        changeOwner(pendingOwner);
    }

    private void onExitCancel(View v) {
        exitDialog.dismiss();
    }

    private void onExitConfirm(View v) {
        exitDialog.dismiss();
        finish();
    }

    /**
     * Fires on IME done or on the key-up of Enter, so a hardware Enter is not handled twice; other
     * actions are swallowed without effect.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_DONE == actionId || (event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            onKeywordSubmit();
        }
        return true;
    }

    /**
     * COMBINE sends the chosen SKU as the single product and the fetched lines as materials. SPLIT
     * swaps the roles using deep copies retyped PRODUCT and MATERIAL, so the lines listed here
     * keep their types. Copies that come back null are skipped, and any other type sends null
     * lists.
     */
    private void next() {
        List<InvProcessDetail> productList, materialList;
        if (InvProcessType.COMBINE.key == processType) {
            productList = Collections.singletonList(currentDetail);
            materialList = detailList;
        } else if (InvProcessType.SPLIT.key == processType) {
            if (detailList == null || detailList.size() <= 0) {
                productList = null;
            } else {
                productList = new ArrayList<>();
                InvProcessDetail temp;
                for (InvProcessDetail detail : detailList) {
                    temp = BeanCopyUtils.deepCopy(detail);
                    if (temp != null) {
                        temp.setType(InvProcessDetailType.PRODUCT.key);
                        productList.add(temp);
                    }
                }
            }
            if (currentDetail != null) {
                InvProcessDetail temp = BeanCopyUtils.deepCopy(currentDetail);
                if (temp != null) {
                    temp.setType(InvProcessDetailType.MATERIAL.key);
                    materialList = Collections.singletonList(temp);
                } else {
                    materialList = null;
                }
            } else {
                materialList = null;
            }
        } else {
            productList = materialList = null;
        }
        InvFastProcessActivity.start(this, currentOwner != null ? currentOwner.getOwnerId() : null, processType, productList, materialList, requestId);
    }

    /**
     * The field is cleared before any check so the next scan starts empty. Rescanning the chosen
     * SKU adds one to its count, for example "3" becomes 4 with materials rescaled; any other
     * keyword starts a new lookup.
     */
    private void onKeywordSubmit() {
        String keyword = mEtKeywords.getText() != null ? mEtKeywords.getText().toString().trim() : "";
        mEtKeywords.setText(null);
        hideSoftInputFrom(mEtKeywords);
        if (StringUtils.isEmpty(keyword)) {
            return;
        }

        if (ownerEnabled && (currentOwner == null || StringUtils.isEmpty(currentOwner.getOwnerId()))) {
            FeedbackUtils.showToastRes(this, R.string.msg_choose_owner, Toast.LENGTH_SHORT);
            return;
        }

        if (currentDetail != null && detailList != null && detailList.size() > 0 && matchesCurrentDetail(keyword)) {
            updateDetailNum(String.valueOf(NumberUtil.toInt(currentDetail.getNum()) + 1));
        } else {
            searchSkus(keyword);
        }
    }

    /**
     * Barcode mode applies the parse rule picked from the brand and policy to the keyword, then
     * compares it case-insensitively against the raw and policy-normalised barcodes of the current
     * line. Code mode accepts the SKU code or goods code, and name mode needs the exact name, both
     * ignoring case. Any other mode returns false, which forces a new search.
     */
    private boolean matchesCurrentDetail(String keyword) {
        if (scanMode == ScanMode.BAR_CODE.key) {
            List<String> barCodeList = currentDetail.getTotalBarCodeList();
            List<String> convertBarCodes = convertBarCodes(barCodeList, ownerPolicy);
            Set<String> barCodes = new LinkedHashSet<>();
            if (convertBarCodes != null && convertBarCodes.size() > 0) {
                for (String data : convertBarCodes) {
                    barCodes.add(data.toLowerCase());
                }
            }
            if (barCodeList != null && barCodeList.size() > 0) {
                for (String data : barCodeList) {
                    barCodes.add(data.toLowerCase());
                }
            }
            String parsed = BarCodeRules.applyAnalysisRule(keyword,
                    BarCodeRules.matchFixedRule(currentDetail.getBrandId(), ownerPolicy), false);
            return StringUtils.isNotEmpty(parsed) && barCodes.contains(parsed.toLowerCase());
        } else if (scanMode == ScanMode.SKU_CODE.key) {
            String skuCode = currentDetail.getSkuCode();
            String goodsCode = currentDetail.getGoodsCode();
            return keyword.equalsIgnoreCase(skuCode) || keyword.equalsIgnoreCase(goodsCode);
        } else if (scanMode == ScanMode.GOODS_NAME.key) {
            return keyword.equalsIgnoreCase(currentDetail.getGoodsName());
        } else {
            return false;
        }
    }

    /**
     * Each scan mode uses its own lookup, and all three report through the same success and error
     * handlers.
     */
    private void searchSkus(String keyword) {
        showLoading();
        final String ownerId = currentOwner != null ? currentOwner.getOwnerId() : null;
        if (scanMode == ScanMode.BAR_CODE.key) {
            skuRepository.loadSkuListFiltered(keyword, ownerId, true, new ResponseCallback<GetSkuListResponse>(this) {

                @Override
                public void onError(int statusCode, String errorMsg) {
                    showSkuError(errorMsg);
                }

                @Override
                public void onSuccess(GetSkuListResponse resp) {
                    onSkuListLoaded(resp.getSkuList());
                }

            });
        } else if (scanMode == ScanMode.SKU_CODE.key) {
            skuRepository.loadSkuListByKeyCode(keyword, ownerId,
                                               new ResponseCallback<GetSkuListResponse>(this) {

                                                   @Override
                                                   public void onError(int statusCode, String errorMsg) {
                                                       showSkuError(errorMsg);
                                                   }

                                                   @Override
                                                   public void onSuccess(GetSkuListResponse resp) {
                                                       onSkuListLoaded(resp.getSkuList());
                                                   }

                                               });
        } else if (scanMode == ScanMode.GOODS_NAME.key) {
            skuRepository.loadSkuListByName(keyword, ownerId, new ResponseCallback<GetSkuListResponse>(this) {

                @Override
                public void onError(int statusCode, String errorMsg) {
                    showSkuError(errorMsg);
                }

                @Override
                public void onSuccess(GetSkuListResponse resp) {
                    onSkuListLoaded(resp.getSkuList());
                }

            });
        }
    }

    /**
     * Same fallback, sound and toast as showDetailError, with the empty-SKU tip.
     */
    private void showSkuError(String message) {
        dismissLoading();
        String errorMsg = !StringUtils.isNotEmpty(message) ? getString(R.string.inv_fast_process_sku_empty_tip) : message;
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, errorMsg, Toast.LENGTH_SHORT);
    }

    /**
     * Several matches open the selector, and the chosen SKU returns through onSelectSkuEvent; a
     * single match is used directly.
     */
    private void onSkuListLoaded(List<Sku> list) {
        dismissLoading();
        if (list == null || list.size() == 0) {
            showSkuError(getString(R.string.inv_fast_process_sku_empty_tip));
        } else {
            if (list.size() > 1) {
                SkuSelectorActivity.start(this, list, null);
            } else {
                showSku(list.get(0));
            }
        }
    }

    /**
     * Each code is normalised with the policy, and duplicates collapse keeping first-seen order; a
     * null or empty input gives null instead of an empty list.
     */
    private List<String> convertBarCodes(List<String> barCodeList, StorageOwnerPolicy ownerPolicy) {
        if (barCodeList != null && barCodeList.size() > 0) {
            Set<String> set = new LinkedHashSet<>();
            for (String data : barCodeList) {
                set.add(BarCodeRules.normalizeBarCode(data, ownerPolicy));
            }
            return new ArrayList<>(set);
        } else {
            return null;
        }
    }

    /**
     * Does nothing without a chosen SKU and loaded lines. The success sound plays on every update,
     * including the initial count of 1 after loading.
     */
    private void updateDetailNum(String num) {
        if (currentDetail == null || detailList == null || detailList.size() == 0) {
            return;
        }

        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        currentDetail.setNum(num);
        int count = NumberUtil.toInt(num);
        double ratio;
        Double exactNum, truncatedNum;
        // material quantities follow the product count by ratio, rounded up
        for (InvProcessDetail detail : detailList) {
            // A missing ratio counts as 0, so that line's quantity becomes 0.
            ratio = detail.getRatio() != null ? detail.getRatio().doubleValue() : 0.0;
            exactNum = count * ratio;
            // intValue truncates toward zero; the string round-trip keeps that whole value as a
            // Double for the comparison below.
            truncatedNum = Double.valueOf(String.valueOf(exactNum.intValue()));
            // Example: count 3 and ratio 1.5 give 4.5, truncated to 4, and since 4.5 > 4 the
            // quantity is 5; ratio 2 gives exactly 6, kept as 6.
            detail.setNum(String.valueOf(exactNum.compareTo(truncatedNum) > 0 ? (truncatedNum.intValue() + 1) : truncatedNum.intValue()));
        }
        refreshAdapter();
        updateRightButton();
    }

    private void refreshAdapter() {
        detailAdapter.setDetails(displayList);
        detailAdapter.notifyDataSetChanged();
    }

    /**
     * Any mode other than barcode or SKU code gets the goods-name hint.
     */
    private void refreshScanMode() {
        mTvMode.setText(ScanMode.getValueByKey(this, scanMode));

        mEtKeywords.setHint((scanMode == ScanMode.BAR_CODE.key) ? R.string.barcode_tip_inv_fast_process :
                            (scanMode == ScanMode.SKU_CODE.key) ? R.string.sku_tip_inv_fast_process :
                                R.string.sku_name_tip_inv_fast_process);
    }

    private void refreshProcessType() {
        mTvProcessType.setText(InvProcessType.getValueByKey(this, processType));
        updateRightButton();
    }

    /**
     * Only changes the colour: blue once an owner, a product and its lines are all present. submit
     * still runs its own checks.
     */
    private void updateRightButton() {
        if (currentOwner != null && currentDetail != null && detailList != null && detailList.size() > 0) {
            mTvRight.setTextColor(getResources().getColor(R.color.colorBlueActive));
        } else {
            mTvRight.setTextColor(getResources().getColor(R.color.colorGrayActive));
        }
    }

    private void prepareScanModeOptions() {
        List<String> data = new ArrayList<>();
        data.add(ScanMode.BAR_CODE.getValue(this));
        data.add(ScanMode.SKU_CODE.getValue(this));
        data.add(ScanMode.GOODS_NAME.getValue(this));
        // The index is found by display text, so it is -1 when the current key's text is not among
        // the three options.
        int selectedIndex = data.indexOf(ScanMode.getValueByKey(this, scanMode));
        queryModeDialog.setItems(data, selectedIndex);
    }

    private void prepareProcessTypeOptions() {
        List<String> data = new ArrayList<>();
        data.add(InvProcessType.COMBINE.getValue(this));
        data.add(InvProcessType.SPLIT.getValue(this));
        // Same lookup for the two process types, so an unknown key also gives -1.
        int selectedIndex = data.indexOf(InvProcessType.getValueByKey(this, processType));
        processTypeDialog.setItems(data, selectedIndex);
    }

    /**
     * The list instance is reused and the product line always goes first, ahead of the fetched
     * lines.
     */
    private void buildDisplayList() {
        if (displayList == null) {
            displayList = new ArrayList<>();
        } else {
            displayList.clear();
        }
        displayList.add(currentDetail);
        displayList.addAll(detailList);
        refreshAdapter();
    }

    /**
     * Leaving with a chosen SKU asks for confirmation first; with nothing chosen the screen closes
     * at once.
     */
    @Override
    public void onBackPressed() {
        if (currentDetail != null) {
            exitDialog.show();
        } else {
            finish();
        }
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings back an existing instance and closes the screens above it,
     * instead of stacking a second copy.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, InvFastProcessTodoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

}
