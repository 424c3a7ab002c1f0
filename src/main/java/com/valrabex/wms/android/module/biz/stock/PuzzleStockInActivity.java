/*
 * Runs a return stock-in screen for puzzle orders. The user fills one StockInApply header with the
 * owner, the puzzle details (express number, delivery, shop, sender and buyer data), the receive
 * time and a normal and a defective locator, then scans or searches SKUs into a detail list and
 * either submits it or hands it to a guide-on screen. A search runs filter, searchSkus,
 * onSkusSearched and addSku, which may first resolve an owner, then checkGoodsInfo and
 * handleDetailInput. That last step either opens a serial or production-batch editor or adds a
 * quantity through applyStockNumChange and changeStockNum, which keep detailList, detailsBySku and
 * stockDetailsByKey in step. Child screens and server callbacks report back through EventBus
 * @Subscribe handlers, many of which act on the shared currentDetail, and a running submit or a
 * server draft id locks editing through isInputLocked.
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
import android.widget.LinearLayout;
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
import com.valrabex.wms.android.event.SubmitSerialNumberListEvent;
import com.valrabex.wms.android.event.select.SelectSkuEvent;
import com.valrabex.wms.android.event.select.SubmitSelectedOwnerEvent;
import com.valrabex.wms.android.event3.ChangeContainerEvent;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;
import com.valrabex.wms.android.event.stockin.SaveStockInOnDataEvent;
import com.valrabex.wms.android.event.stockin.ViewStockInSkuPicEvent;
import com.valrabex.wms.android.event.stockin.DeleteStockInDetailEvent;
import com.valrabex.wms.android.event.stockin.EditStockInDetailProduceBatchEvent;
import com.valrabex.wms.android.event.stockin.StockInSingleSkuEvent;
import com.valrabex.wms.android.event.stockin.SubmitPuzzleInfoEvent;
import com.valrabex.wms.android.event.stockin.EditStockInSkuNumEvent;
import com.valrabex.wms.android.event.stockin.ExitStockInEvent;
import com.valrabex.wms.android.event.stockin.SubmitStockInFailedEvent;
import com.valrabex.wms.android.event.stockin.StockInProduceBatchDetail;
import com.valrabex.wms.android.event.stockin.FinishStockInEvent;
import com.valrabex.wms.android.event.stockin.SubmitStockInSingleSkuEvent;
import com.valrabex.wms.android.event.stockin.GiveUpStockInDraftSucceedEvent;
import com.valrabex.wms.android.service2.StockInApi;
import com.valrabex.wms.android.service2.StockInRemoteImpl;
import com.valrabex.wms.android.service2.SkuService;
import com.valrabex.wms.android.service2.SkuServiceImpl;
import com.valrabex.wms.android.service2.SystemService;
import com.valrabex.wms.android.service2.SystemServiceImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.IdGenerator;
import com.valrabex.wms.android.util.NumberFormatUtils;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.base.PageResponse;
import com.valrabex.wms.android.model.common.Delivery;
import com.valrabex.wms.android.model.common.EditTextType;
import com.valrabex.wms.android.model.common.ImageUploadType;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.common.PageName;
import com.valrabex.wms.android.model.common.Shop;
import com.valrabex.wms.android.model.equipment.Container;
import com.valrabex.wms.android.model.equipment.ContainerTurnoverBusinessType;
import com.valrabex.wms.android.model.goods.GetDefaultOwnerResponse;
import com.valrabex.wms.android.model.goods.GetSkuListResponse;
import com.valrabex.wms.android.model.goods.Owner;
import com.valrabex.wms.android.model.goods.PictureViewExtData;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuProperty;
import com.valrabex.wms.android.model.inv.IllegalProduceBatch;
import com.valrabex.wms.android.model.inv.IllegalSerialNumber;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.stock.ExceptionStockIn;
import com.valrabex.wms.android.model.stock.ExceptionStockInType;
import com.valrabex.wms.android.model.stock.GetStockInDraftResponse;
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
import com.valrabex.wms.android.module.biz.common.ChooseDateDialog;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.EditTextActivity;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.goods.SingleOwnerSelectorActivity;
import com.valrabex.wms.android.module.biz.goods.SkuOwnerSelectorActivity;
import com.valrabex.wms.android.module.biz.goods.SkuSelectorActivity;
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
 * 售后拼单入库界面
 */
public class PuzzleStockInActivity extends BaseActivity {

    /**
     * ButterKnife binds these views from numeric resource ids. initData turns the left toolbar
     * slot into a back icon and the right slot into the submit text.
     */
    @BindView(2131297257)
    Toolbar mToolbar;
    @BindView(2131296744)
    View mLayoutLeft;
    @BindView(2131296548)
    ImageView mIvLeft;
    @BindView(2131297879)
    TextView mTvTitle;
    @BindView(2131296861)
    View mLayoutRight;
    /**
     * refreshSubmitButton only recolours this text: red when every check passes, gray otherwise.
     * It is never disabled, so submit() runs each check again before it shows the confirm dialog.
     */
    @BindView(2131297797)
    TextView mTvRight;

    @BindView(2131297438)
    TextView mTvInvProp;
    @BindView(2131297767)
    TextView mTvPuzzleInfo;
    @BindView(2131297710)
    TextView mTvOwner;
    @BindView(2131297771)
    TextView mTvReceiveTime;
    @BindView(2131296575)
    ImageView mIvRemark;
    @BindView(2131297741)
    TextView mTvPictures;
    @BindView(2131297523)
    TextView mTvLabelLocator;
    @BindView(2131297662)
    TextView mTvLocator;
    @BindView(2131297487)
    TextView mTvLabelDefectiveLocator;
    @BindView(2131297369)
    TextView mTvDefectiveLocator;
    @BindView(2131297094)
    RecyclerView mRvDetailList;
    @BindView(2131297703)
    TextView mTvOn;
    @BindView(2131296816)
    RelativeLayout mLayoutPictures;
    @BindView(2131296923)
    LinearLayout mLayoutDefectiveLocator;
    @BindView(2131296740)
    RelativeLayout mLayoutKeywords;
    @BindView(2131296399)
    ExecutableEditText mEtKeywords;
    @BindView(2131296789)
    View mLayoutOwner;

    /**
     * The three services are set in initServices. Every remote call made through them reports back
     * through a ResponseCallback bound to this activity.
     */
    private StockInApi stockInRepository;
    private SkuService skuRepository;
    private SystemService timeSource;
    /**
     * Uses the yyyy-MM-dd pattern from initDates. receiveTime is both written and parsed with it,
     * so the picker and the bill share one text form.
     */
    private SimpleDateFormat dateFormat;
    private ChooseDateDialog receiveTimeDialog;
    private SkuNumEditDialog skuNumDialog;
    private CustomAlertDialog ownerSwitchDialog;
    private CustomAlertDialog draftAlertDialog;
    private CustomAlertDialog exitConfirmDialog;
    private CustomAlertDialog submitConfirmDialog;
    private CustomAlertDialog goodsCheckDialog;

    private ExamineStockInDetailAdapter detailAdapter;
    /**
     * Draft bills returned by loadDraft. They are read only by checkApplyConflicts and are null
     * after a failed load.
     */
    private List<StockInApply> applyList;
    /**
     * The single bill header for this screen, created first in onViewReady. setOwner,
     * updateReceiveTimeView, updateLocator, updateDefectiveLocator and refreshHeaderInfo write
     * into it as the user edits, and buildApplyList stamps the remaining fields before a submit or
     * guide.
     */
    private StockInApply stockInApply;
    /**
     * The rows shown in the list, in display order. A new row joins it only inside
     * applyStockNumChange, at insertIndex, once it first gets a positive quantity. A row whose
     * quantity drops back to zero stays listed until it is deleted.
     */
    private List<StockInDetail> detailList;
    /**
     * owner is the applied owner. selectedOwner holds a different owner picked by the user while
     * ownerSwitchDialog waits for confirmation.
     */
    private Owner owner;
    private Owner selectedOwner;
    /**
     * locator receives normal stock and defectiveLocator receives defective stock.
     * collectDetails(false) stamps one of them onto each row by its inventory property.
     */
    private Locator locator;
    private Locator defectiveLocator;
    /**
     * The storage policy of the current owner, or null. onStockInSingleSkuEvent reads its
     * fixed-barcode settings, and applyOwnerPolicy takes goodsCheckTypes from it.
     */
    private StorageOwnerPolicy ownerPolicy;
    /**
     * The last searched text. handleDetailInput passes it to BarCodeIndex.getSkuUnitSize to work
     * out how many units one scan adds, and openProduceBatchEditor hands it to the batch editor.
     */
    private String keywords;
    private List<String> imageList;
    /**
     * Index from SKU id, or box rule id for box rows, to the inventory property as a string, to
     * that SKU's rows. indexDetail fills it and removeDetail empties it. addSku, checkGoodsInfo,
     * collectSerialNumbers and the server error markers use it to find all rows of one SKU.
     */
    private Map<String, Map<String, List<StockInDetail>>> detailsBySku;
    /**
     * The property stamped on newly searched SKUs. togglePropMode flips it between normal and
     * defective, and resetPropMode sets it back to normal.
     */
    private int invProperty = LocInvProperty.NORMAL.key;
    /**
     * Keyed by detailKey. It is replaced wholesale on every SaveStockInOnDataEvent event and read
     * only by openGuide to split a row across locators.
     */
    private Map<String, List<StockInDetail>> batchDetailMap;
    /**
     * Mirror of the counted rows: detailKey maps to a fixed "0000" bucket that holds deep copies
     * carrying quantities. changeStockNum maintains it, refreshSubmitButton needs it to be
     * non-empty, and collectDetails(false) builds the submitted rows from it.
     */
    private Map<String, Map<String, List<StockInDetail>>> stockDetailsByKey;
    private List<StockInDetail> draftDetailList;
    private int bizType;
    private boolean medicalIndustry;
    private boolean enable3PL;
    /**
     * A millisecond timestamp string, renewed whenever the form starts fresh. buildApplyList sends
     * it with the bill.
     */
    private String uniqueCode;
    /**
     * Together with a non-empty draftId, a true value makes isInputLocked lock editing. It is set
     * when a submit starts and cleared only by resetForm or GiveUpStockInDraftSucceedEvent.
     */
    private boolean submitting;
    /**
     * The draft id taken from a failed submit. While it is non-empty, editing stays locked, and
     * buildApplyList sends it back with the bill.
     */
    private String draftId;
    private boolean snEnabled;
    /**
     * Decides whether goodsCheckDialog appears. It is loaded from sessionStore and saved again by
     * either dialog button.
     */
    private int goodsCheckNotifyMode = StockInDialogConfig.NOTIFY_EVERYTIME.key;
    /**
     * Goods-info check types from the owner policy. When this is null or empty, goods-info
     * checking is skipped entirely.
     */
    private List<Integer> goodsCheckTypes;
    private boolean produceBatchEnabled;
    /**
     * A searched SKU waiting for an owner in 3PL mode. applyOwnerPolicy adds it again once the
     * owner's policy arrives. filter and onOwnerLoadFailed drop it.
     */
    private Sku pendingSku;
    // 标识是在选择商品后，选择货主完成选择标识
    private boolean pendingOwnerMode;
    /**
     * The owner found for pendingSku. currentOwner returns it while pendingOwnerMode is set, and
     * applyStockNumChange makes it the real owner after the row is added.
     */
    private Owner pendingOwner;
    private boolean containerInventoryIn;
    private boolean openBasicMultiUnit;
    private boolean defectiveInventoryEnabled;
    private boolean defectiveOnlyInDefectiveLocator;
    /**
     * Tells onChangeLocatorEvent and onChangeContainerEvent which locator to fill. It also decides
     * which locator checkLocatorConflict compares against when the two are not checked on submit.
     */
    private boolean chooseDefectiveMode;
    private String remark;
    /**
     * The row held back while goodsCheckDialog is open. Either dialog button continues it with
     * handleDetailInput.
     */
    private StockInDetail pendingDetail;
    private String expressNo;
    private Delivery delivery;
    private Shop shop;
    private String senderMobile;
    private String sender;
    private String buyerNick;
    private String olTid;
    /**
     * Kept in dateFormat's text form and copied to stockInApply by updateReceiveTimeView.
     */
    private String receiveTime;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_puzzle_stock_in;
    }

    @Override
    protected void initViews() {

    }

    /**
     * Sets up the toolbar with a back icon, the title and a gray submit text. refreshSubmitButton
     * recolours that text later.
     */
    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0 , 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.mipmap.ic_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.title_puzzle_stock_in);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.btn_submit);
        mTvRight.setTextColor(getResources().getColor(R.color.gray));
        mTvRight.setVisibility(View.VISIBLE);
    }

    /**
     * Builds every dialog once and sets up the list and the keyword box. containerInventoryIn is
     * read here ahead of loadStoragePolicy because the SkuNumEditDialog constructor needs it.
     * loadStoragePolicy later reads it again from the same policy.
     */
    @Override
    protected void initListeners() {
        StoragePolicy storagePolicy = storageStore.getStoragePolicy();
        containerInventoryIn = storagePolicy != null && storagePolicy.getEnableUseContainerInventoryIn();
        draftAlertDialog = new CustomAlertDialog(this);
        // The draft dialog cannot be cancelled, and its only button leaves the screen. A user who
        // has server drafts therefore cannot keep working here.
        draftAlertDialog.setPositiveButton(R.string.btn_confirm, this::onDraftAlertConfirmed);
        draftAlertDialog.setCancelable(false);
        ownerSwitchDialog = new CustomAlertDialog(this);
        ownerSwitchDialog.setTitleRes(R.string.title_owner_change);
        ownerSwitchDialog.setMessageWithWarningRes(R.string.label_owner_change_warning, R.string.label_owner_change_warning_prompt);
        ownerSwitchDialog.setNegativeButton(R.string.btn_cancel, this::onOwnerSwitchCancelled);
        ownerSwitchDialog.setPositiveButton(R.string.btn_confirm, this::onOwnerSwitchConfirmed);
        receiveTimeDialog = new ChooseDateDialog(this, true);
        receiveTimeDialog.setTitle(R.string.title_receive_time);
        receiveTimeDialog.setListener(this::onReceiveTimeSelected);
        skuNumDialog = new SkuNumEditDialog(this, containerInventoryIn);
        skuNumDialog.setShowLocator(true);
        skuNumDialog.setCallback(this::onSkuNumConfirmed);
        exitConfirmDialog = new CustomAlertDialog(this);
        exitConfirmDialog.setTitleRes(R.string.title_exit_current_on_operate_confirm);
        exitConfirmDialog.setMessageRes(R.string.tip_exit_current_on_operate_confirm);
        exitConfirmDialog.setNegativeButton(R.string.btn_cancel, this::onExitCancelled);
        exitConfirmDialog.setPositiveButton(R.string.btn_confirm, this::onExitConfirmed);
        submitConfirmDialog = new CustomAlertDialog(this);
        submitConfirmDialog.setTitleRes(R.string.title_stock_in_submit_confirm);
        submitConfirmDialog.setMessageRes(R.string.tip_stock_in_submit_confirm);
        submitConfirmDialog.setNegativeButton(R.string.btn_cancel, this::onSubmitCancelled);
        submitConfirmDialog.setPositiveButton(R.string.btn_confirm, this::onSubmitConfirmed);
        goodsCheckDialog = new CustomAlertDialog(this);
        goodsCheckDialog.setTitleRes(R.string.title_goods_info_prompt);
        goodsCheckDialog.setNegativeButton(R.string.btn_notify_never, this::onGoodsCheckNeverRemind);
        goodsCheckDialog.setPositiveButton(R.string.btn_notify_again, this::onGoodsCheckRemindAgain);
        // Rows show in one vertical column. The adapter's check and swipe settings come later from
        // refreshAdapter.
        mRvDetailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvDetailList.setHasFixedSize(true);
        detailAdapter = new ExamineStockInDetailAdapter(this);
        mRvDetailList.setAdapter(detailAdapter);
        // The remark icon and the move-on button are made draggable, each under its own drag type
        // and with the shared settings object.
        DragViewHelper.bindDrag(mIvRemark, settings, DragViewHelper.DragViewType.PUZZLE_STOCK_IN_REMARK);
        DragViewHelper.bindDrag(mTvOn, settings, DragViewHelper.DragViewType.PUZZLE_STOCK_IN_ON);
        mEtKeywords.setExecutableArea(2);
        // The execute area of the keyword box runs the same filter as the keyboard action handled
        // by onSearchAction.
        mEtKeywords.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText view) {
                filter();
            }

            @Override
            public void onContentChanged(EditText view) {

            }
        });
        mEtKeywords.setOnEditorActionListener(this::onSearchAction);
        // Focus starts in the keyword box, so typed or scanned codes land there.
        mEtKeywords.requestFocus();
    }

    @Override
    protected void initServices() {
        super.initServices();
        timeSource = SystemServiceImpl.getInstance();
        skuRepository = SkuServiceImpl.getInstance();
        stockInRepository = StockInRemoteImpl.getInstance();
    }

    /**
     * The order matters. stockInApply must exist before initDates, because updateReceiveTimeView
     * writes into it without a null check. loadStoragePolicy must run before loadLocators and
     * refreshAdapter, because its defective flags decide whether a defective locator is restored
     * and whether rows are checkable. refreshOwnerLayout runs last and fetches the default owner
     * when 3PL is off.
     */
    @Override
    protected void onViewReady() {
        stockInApply = new StockInApply();
        bizType = StockInBizType.OUT_RETURN_IN.key;
        loadStoragePolicy();
        initDates();
        loadLocators();
        refreshAdapter();
        resetPropMode();
        loadDraft();
        refreshOwnerLayout();
    }

    /**
     * A hardware key mapped to the primary action presses the back slot, but only while that slot
     * is visible, enabled and clickable.
     */
    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    /**
     * The secondary key presses submit. While loading, onLoadingShown makes the right slot
     * unclickable, so the key does nothing during a request.
     */
    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    /**
     * While a request runs, the remark icon, submit and keyword entry are blocked, so no second
     * scan or submit can start. onLoadingDismissed turns them back on.
     */
    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        mIvRemark.setClickable(false);
        mLayoutRight.setClickable(false);
        mEtKeywords.setEnabled(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mIvRemark.setClickable(true);
        mLayoutRight.setClickable(true);
        mEtKeywords.setEnabled(true);
    }

    /**
     * Goes through onBackPressed, which asks for confirmation when rows exist.
     */
    @OnClick
    public void back() {
        onBackPressed();
    }
    /**
     * The edited text returns as a SubmitRemarkEvent and is stored in remark.
     */
    @OnClick
    public void editRemark() {
        showLoading();
        EditTextActivity.start(this, EditTextType.REMARK.key, remark, 200);
        dismissLoading();
    }
    /**
     * The image screen opens in edit mode only while input is unlocked. The chosen images return
     * as a SubmitImageUploadResultEvent.
     */
    @OnClick
    public void uploadPictures() {
        showLoading();
        ImageUploadActivity.startWithEditFlag(this, imageList, ImageUploadType.STOCK_IN, !isInputLocked());
        dismissLoading();
    }
    /**
     * Puzzle details can be entered only while input is unlocked and, in 3PL mode, only once an
     * owner is set. The values return as a SubmitPuzzleInfoEvent.
     */
    @OnClick
    public void inputPuzzleInfo() {
        if (isInputLocked()) {
            showLockedToast();
            return;
        }
        if (enable3PL && (owner == null || StringUtils.isEmpty(owner.getOwnerId()))) {
            FeedbackUtils.showToastRes(this, R.string.prompt_please_input_purchase_owner, Toast.LENGTH_SHORT);
            return;
        }
        InputPuzzleInfoActivity.start(this, this.owner, this.expressNo, this.delivery, this.shop, this.senderMobile, this.sender, this.buyerNick, this.olTid);
    }
    /**
     * The chosen owner returns as a SubmitSelectedOwnerEvent, handled by
     * onSubmitSelectedOwnerEvent.
     */
    @OnClick
    public void chooseOwner() {
        if (isInputLocked()) {
            showLockedToast();
            return;
        }
        SingleOwnerSelectorActivity.start(this, owner, false);
    }
    /**
     * Does nothing unless defective inventory is enabled. The new mode affects only later
     * searches, because onSkusSearched stamps invProperty onto each SKU it finds, while existing
     * rows keep their property.
     */
    @OnClick
    public void togglePropMode() {
        if (!defectiveInventoryEnabled) {
            return;
        }
        if (invProperty == LocInvProperty.NORMAL.key) {
            invProperty = LocInvProperty.DEFECTIVE.key;
        } else if (invProperty == LocInvProperty.DEFECTIVE.key) {
            invProperty = LocInvProperty.NORMAL.key;
        }
        updatePropModeView();
    }
    /**
     * The picker opens on the saved receive time, or on today when none is set. A string that
     * fails to parse leaves the date null. The picked date comes back through
     * onReceiveTimeSelected.
     */
    @OnClick
    public void chooseReceiveTime() {
        Date date;
        try {
            date = StringUtils.isNotEmpty(receiveTime) ? dateFormat.parse(receiveTime) : new Date();
        } catch (ParseException e) {
            Log.e("com.valrabex.wms.android", "\u5b57\u7b26\u4e32\u8f6c\u6362\u65e5\u671f\u5931\u8d25\uff01");
            date = null;
        }
        receiveTimeDialog.setDate(date);
    }
    /**
     * Sets chooseDefectiveMode to false so the returned locator or container fills the normal
     * slot. Temporary, working and defective locators are offered, and containers are limited to
     * the storage turnover type.
     */
    @OnClick
    public void chooseLocator() {
        chooseDefectiveMode = false;
        List<Integer> goodsBoxLocatorUseModeList = new ArrayList<>();
        goodsBoxLocatorUseModeList.add(ContainerTurnoverBusinessType.CONTAINER_STORAGE.key);
        List<Integer> normalLocatorUseModes = new ArrayList<>();
        normalLocatorUseModes.add(LocatorUseMode.TEMP.key);
        normalLocatorUseModes.add(LocatorUseMode.WORKING.key);
        normalLocatorUseModes.add(LocatorUseMode.DEFECTIVE.key);
        LocatorSelectorActivity.launch(this, null, locator == null ? null : locator.getLocatorId(),
                true, containerInventoryIn, null, normalLocatorUseModes,
                goodsBoxLocatorUseModeList, null);
    }
    /**
     * Sets chooseDefectiveMode to true so the result fills the defective slot. The defective
     * use-mode list is limited to defective locators only when defectiveOnlyInDefectiveLocator is
     * set, and is passed empty otherwise.
     */
    @OnClick
    public void chooseDefectiveLocator() {
        chooseDefectiveMode = true;
        List<Integer> defectiveLocatorUseModes = new ArrayList<>();
        if (defectiveOnlyInDefectiveLocator) {
            defectiveLocatorUseModes.add(LocatorUseMode.DEFECTIVE.key);
        }
        List<Integer> normalLocatorUseModes = new ArrayList<>();
        normalLocatorUseModes.add(LocatorUseMode.TEMP.key);
        normalLocatorUseModes.add(LocatorUseMode.WORKING.key);
        List<Integer> goodsBoxLocatorUseModeList = new ArrayList<>();
        goodsBoxLocatorUseModeList.add(ContainerTurnoverBusinessType.CONTAINER_STORAGE.key);
        LocatorSelectorActivity.launch(this, null,
                defectiveLocator == null ? null : defectiveLocator.getLocatorId(),
                true, containerInventoryIn, defectiveLocatorUseModes, normalLocatorUseModes,
                goodsBoxLocatorUseModeList, null);
    }
    /**
     * Runs the same owner, puzzle-info, serial and batch gates as submit, but not the
     * locator-conflict or empty-list checks. openGuide shows its own toast when no row has a
     * quantity.
     */
    @OnClick
    public void guideMoveOn() {
        if (enable3PL && (owner == null || StringUtils.isEmpty(owner.getOwnerId()))) {
            FeedbackUtils.showToastRes(this, R.string.prompt_please_input_purchase_owner, Toast.LENGTH_SHORT);
            return;
        }
        if (!hasPuzzleInfo()) {
            FeedbackUtils.showToastRes(this, R.string.prompt_please_input_puzzle_info, Toast.LENGTH_SHORT);
            return;
        }
        if (hasSnIllegal()) {
            FeedbackUtils.showToastRes(this, medicalIndustry ? R.string.title_register_medicine_code_exist : R.string.title_sku_sn_exist, Toast.LENGTH_SHORT);
            return;
        }
        if (hasProduceBatchIllegal()) {
            FeedbackUtils.showToastRes(this, R.string.prompt_sku_pb_exist, Toast.LENGTH_SHORT);
            markProduceBatchIllegal();
            return;
        }
        openGuide();
    }
    /**
     * The keyboard is hidden on a later pass of the view's message queue, and returning false
     * leaves the touch unconsumed for the view.
     */
    @OnTouch
    public boolean hideKeyboard(View view) {
        view.post(this::hideKeyboardNow);
        return false;
    }
    /**
     * The checks run in a fixed order, and the first failure shows its toast and stops. The order
     * is: a request is running, the 3PL owner, the locator conflict for the current header
     * locator, puzzle details, at least one row, bad serials, then bad production batches, which
     * are also marked in the list. Only when all pass is the submit confirmed by dialog.
     */
    @OnClick
    public void submit() {
        if (isLoadingShowing()) {
            return;
        }
        if (enable3PL && (owner == null || StringUtils.isEmpty(owner.getOwnerId()))) {
            FeedbackUtils.showToastRes(this, R.string.prompt_please_input_purchase_owner, Toast.LENGTH_SHORT);
            return;
        }
        String locatorCheck = checkLocatorConflict(new Locator(stockInApply.getLocatorId(), stockInApply.getLocatorCode()), true);
        if (StringUtils.isNotEmpty(locatorCheck)) {
            // 分别存储,存在冲突
            FeedbackUtils.showToastMessage(this, locatorCheck, Toast.LENGTH_SHORT);
            return;
        }
        if (!hasPuzzleInfo()) {
            FeedbackUtils.showToastRes(this, R.string.prompt_please_input_puzzle_info, Toast.LENGTH_SHORT);
            return;
        }
        if (detailList == null || detailList.size() == 0) {
            FeedbackUtils.showToastRes(this, R.string.prompt_stock_in_scan_empty, Toast.LENGTH_SHORT);
            return;
        }
        if (hasSnIllegal()) {
            FeedbackUtils.showToastRes(this, medicalIndustry ? R.string.title_register_medicine_code_exist : R.string.title_sku_sn_exist, Toast.LENGTH_SHORT);
            return;
        }
        if (hasProduceBatchIllegal()) {
            FeedbackUtils.showToastRes(this, R.string.prompt_sku_pb_exist, Toast.LENGTH_SHORT);
            markProduceBatchIllegal();
            return;
        }
        submitConfirmDialog.show();
    }
    /**
     * A finished stock-in from another screen clears the whole form and checks the server for
     * drafts again.
     */
    @Subscribe
    public void onFinishStockInEvent(FinishStockInEvent holder) {
        resetForm();
        loadDraft();
    }
    /**
     * Groups the saved rows by detailKey in arrival order. For example, one detail placed at two
     * locators gives one key whose list holds both rows, and openGuide later reconciles that list
     * against the row's quantity.
     */
    @Subscribe
    public void onSaveStockInOnDataEvent(SaveStockInOnDataEvent holder) {
        List<StockInDetail> dataList = holder.getDetails();
        batchDetailMap = new LinkedHashMap<>();
        if (dataList != null && dataList.size() > 0) {
            for (StockInDetail data : dataList) {
                String key = detailKey(data);
                List<StockInDetail> list = batchDetailMap.get(key);
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(data);
                batchDetailMap.put(key, list);
            }
        }
    }
    @Subscribe
    public void onSubmitRemarkEvent(SubmitRemarkEvent event) {
        remark = event.getTitle();
    }
    /**
     * There are three outcomes. With no owner yet, the pick is applied at once, or parked as
     * pendingOwner while pendingOwnerMode is set, and the owner's policy is loaded. With a
     * different owner id (compared without case), the switch dialog asks first and keeps the pick
     * in selectedOwner for onOwnerSwitchConfirmed. The same owner again changes nothing.
     */
    @Subscribe
    public void onSubmitSelectedOwnerEvent(SubmitSelectedOwnerEvent res) {
        if (isInputLocked()) {
            showLockedToast();
            return;
        }
        Owner container = res.getOwner();
        selectedOwner = container;
        if (selectedOwner == null) {
            return;
        }
        if (owner == null) {
            // owner为空，不用提示
            if (pendingOwnerMode) {
                pendingOwner = container;
            } else {
                owner = container;
                setOwner();
            }
            selectedOwner = null;
            loadOwnerPolicy();
        } else if (!selectedOwner.getOwnerId().equalsIgnoreCase(owner.getOwnerId())) {
            ownerSwitchDialog.show();
        }
    }
    /**
     * The single-SKU screen returns an absolute count, so it becomes a change against
     * currentDetail. For example, a row at 3 that comes back as 5 gives +2.
     */
    @Subscribe
    public void onSubmitStockInSingleSkuEvent(SubmitStockInSingleSkuEvent holder) {
        if (isInputLocked()) {
            return;
        }
        changeStockNum(currentDetail, NumberUtil.toInt(holder.getDetail().getStockNum()) - NumberUtil.toInt(currentDetail.getStockNum()));
    }
    /**
     * The single-SKU entry screen opens only for SKUs without serial or batch management whose
     * owner policy has a fixed barcode type enabled. The policy counts only when the SKU's owner
     * id matches the current owner without case, and the locator code shown depends on the row's
     * inventory property.
     */
    @Subscribe
    public void onStockInSingleSkuEvent(StockInSingleSkuEvent res) {
        if (isInputLocked()) {
            return;
        }
        Sku sku = res.getDetail();
        if (sku == null) {
            return;
        }
        String locationCode = null;
        // 仅当货品货主与当前货主一致时使用货主策略
        StorageOwnerPolicy policy;
        if (sku.getOwnerId() != null && owner != null && sku.getOwnerId().equalsIgnoreCase(owner.getOwnerId())) {
            policy = this.ownerPolicy;
        } else {
            policy = null;
        }
        if (!isSnManaged(sku) && !isProduceBatchManaged(sku) && policy != null && policy.getEnableFixedBarCode()
                && policy.getFixedBarCodeType() != BarCodeFixedType.DISABLE_FIXED.key) {
            currentDetail = res.getDetail();
            if (currentDetail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key) {
                if (defectiveLocator != null) {
                    locationCode = defectiveLocator.getLocatorCode();
                }
            } else {
                if (locator != null) {
                    locationCode = locator.getLocatorCode();
                }
            }
            StockInSingleSkuActivity.launch(this, getString(R.string.title_puzzle_stock_in), true, false, 0.0, policy, locationCode, currentDetail);
        }
    }
    /**
     * Does nothing while either guide-on activity is in the activity stack. Otherwise, with input
     * unlocked, the row leaves every index through removeDetail.
     */
    @Subscribe
    public void onDeleteStockInDetailEvent(DeleteStockInDetailEvent res) {
        if (AppManager.getInstance().findActivity(OnModeStockInGuideOnActivity.class) != null
                || AppManager.getInstance().findActivity(NormalModeStockInGuideOnActivity.class) != null) {
            return;
        }
        if (isInputLocked()) {
            showLockedToast();
            return;
        }
        removeDetail(res.getDetail());
    }
    /**
     * Acts only when the SKU selector is on top with this activity right below it, so selections
     * made for other screens are ignored. The SKU is added with the owner check on.
     */
    @Subscribe
    public void onSelectSkuEvent(SelectSkuEvent res) {
        if (AppManager.getInstance().getTopActivity() instanceof SkuSelectorActivity
                && AppManager.getInstance().getPreviousActivity() instanceof PuzzleStockInActivity) {
            addSku(res.getSku(), true);
        }
    }
    /**
     * Does nothing while a guide-on screen or the batch list screen is open. The picture viewer
     * gets the locator code that matches the SKU's inventory property.
     */
    @Subscribe
    public void onViewStockInSkuPicEvent(ViewStockInSkuPicEvent res) {
        if (AppManager.getInstance().findActivity(NormalModeStockInGuideOnActivity.class) != null
                || AppManager.getInstance().findActivity(OnModeStockInGuideOnActivity.class) != null
                || AppManager.getInstance().findActivity(MergeStockInProduceBatchListActivity.class) != null) {
            return;
        }
        Sku sku = res.getDetail();
        if (sku == null) {
            return;
        }
        keywords = null;
        currentDetail = res.getDetail();
        String locationCode = null;
        if (sku.getInventoryProperty() == LocInvProperty.DEFECTIVE.key) {
            if (defectiveLocator != null) {
                locationCode = defectiveLocator.getLocatorCode();
            }
        } else {
            if (locator != null) {
                locationCode = locator.getLocatorCode();
            }
        }
        PictureViewExtData extData = new PictureViewExtData();
        extData.setLocatorCode(locationCode);
        PictureViewWithFastJumpActivity.startWithData(this, sku, extData, null, Collections.singletonList(ModuleType.LOC_BOX.name()));
    }
    /**
     * Opens the batch editor only for rows under production-batch management. The editor gets
     * isInputLocked, so a locked form opens read-only.
     */
    @Subscribe
    public void onEditStockInDetailProduceBatchEvent(EditStockInDetailProduceBatchEvent res) {
        StockInDetail data = res.getDetail();
        keywords = null;
        if (isProduceBatchManaged(data)) {
            openProduceBatchEditor(data);
        }
    }
    /**
     * Quantity edits go to the editor that fits the row: the serial screen for serial rows, the
     * batch editor for batch rows, and otherwise the number dialog. That dialog is limited to 0
     * through the row's real balance but allows going over. Its result arrives in
     * onSkuNumConfirmed.
     */
    @Subscribe
    public void onEditStockInSkuNumEvent(EditStockInSkuNumEvent res) {
        if (AppManager.getInstance().findActivity(OnModeStockInGuideOnActivity.class) != null
                || AppManager.getInstance().findActivity(NormalModeStockInGuideOnActivity.class) != null) {
            return;
        }
        if (isInputLocked()) {
            showLockedToast();
            return;
        }
        currentDetail = res.getDetail();
        if (isSnManaged(currentDetail)) {
            openSnInput(currentDetail);
        } else if (isProduceBatchManaged(currentDetail)) {
            openProduceBatchEditor(currentDetail);
        } else {
            skuNumDialog.setAllowExceed(true);
            skuNumDialog.setLimit(0, NumberUtil.toInt(currentDetail.getRealBalanceNum()), getString(R.string.label_max_surplus_count) + currentDetail.getRealBalanceNum());
            String locationCode = null;
            if (currentDetail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key) {
                if (defectiveLocator != null) {
                    locationCode = defectiveLocator.getLocatorCode();
                }
            } else {
                if (locator != null) {
                    locationCode = locator.getLocatorCode();
                }
            }
            skuNumDialog.showSku(locationCode, currentDetail.getStockNum(), currentDetail);
        }
    }
    /**
     * The serial screen returns the full list and its count, so the count becomes a change. For
     * example, a row at 2 that comes back with 5 serials gives +3. applyStockNumChange also
     * inserts the row if this is its first positive change.
     */
    @Subscribe
    public void onSubmitSerialNumberListEvent(SubmitSerialNumberListEvent res) {
        if (AppManager.getInstance().findActivity(OnModeStockInGuideOnActivity.class) != null
                || AppManager.getInstance().findActivity(NormalModeStockInGuideOnActivity.class) != null
                || AppManager.getInstance().findActivity(MergeStockInProduceBatchListActivity.class) != null) {
            return;
        }
        if (isInputLocked()) {
            showLockedToast();
            return;
        }
        if (!isSnManaged(currentDetail)) {
            return;
        }
        List<SerialNumber> sns = res.getSerialNumbers();
        int count = res.getCount();
        int currentCount = NumberUtil.toInt(currentDetail.getStockNum());
        count = count - currentCount;
        currentDetail.setSnList(sns);
        applyStockNumChange(currentDetail, count);
    }
    /**
     * Gathers the illegal serials and rejected batches across all exception bills and keeps the
     * first non-empty draft id, which locks input. A batch exception under the remind-only verify
     * mode sets produceBatchRemindOnly, so the next submit passes the remind flag. The rows are
     * then marked and goods info is checked again.
     */
    @Subscribe
    public void onSubmitStockInFailedEvent(SubmitStockInFailedEvent res) {
        List<ExceptionStockIn> exceptions = res.getExceptions();
        if (exceptions == null || exceptions.size() == 0) {
            return;
        }
        List<IllegalSerialNumber> illegalList = new ArrayList<>();
        List<IllegalProduceBatch> rejectList = new ArrayList<>();
        String draftId = null;
        for (ExceptionStockIn exception : exceptions) {
            List<IllegalSerialNumber> list = exception.getIllegalList();
            if (list != null && list.size() > 0) {
                illegalList.addAll(list);
            }
            List<IllegalProduceBatch> rejectProduceBatches = exception.getRejectProduceBatchList();
            if (rejectProduceBatches != null && rejectProduceBatches.size() > 0) {
                rejectList.addAll(rejectProduceBatches);
            }
            if (StringUtils.isEmpty(draftId)) {
                draftId = exception.getDraftId();
            }
            if (exception.getType() == ExceptionStockInType.PRODUCE_BATCH_EXCEPTION.key) {
                if (produceBatchVerifyMode == ProduceBatchForbiddenVerifyMode.ONLY_REMIND.key) {
                    produceBatchRemindOnly = true;
                }
            }
        }
        this.draftId = draftId;
        markIllegalSerialNumbers(illegalList);
        markIllegalProduceBatches(rejectList);
        refreshGoodsInfoForDetails();
    }
    /**
     * An empty or null list clears the picture count label.
     */
    @Subscribe
    public void onSubmitImageUploadResultEvent(SubmitImageUploadResultEvent event) {
        imageList = event.getStrings();
        if (imageList != null && imageList.size() > 0) {
            mTvPictures.setText(getString(R.string.label_upload_pictures_count, imageList.size()));
        } else {
            mTvPictures.setText(null);
        }
    }
    /**
     * Takes the puzzle details from the entry screen and copies them into the bill through
     * refreshHeaderInfo, which also recolours submit.
     */
    @Subscribe
    public void onSubmitPuzzleInfoEvent(SubmitPuzzleInfoEvent event) {
        expressNo = event.getExpressNo();
        delivery = event.getDelivery();
        shop = event.getShop();
        senderMobile = event.getSenderMobile();
        sender = event.getSender();
        buyerNick = event.getBuyerNick();
        olTid = event.getOlTid();
        refreshHeaderInfo();
    }
    /**
     * Does nothing while a guide-on screen is open. The chosen locator is checked against the
     * other locator for SKUs that hold both properties before being stored. With isSave set to
     * true, it is also saved to sessionStore for the next visit.
     */
    @Subscribe
    public void onChangeLocatorEvent(ChangeLocatorEvent event) {
        if (AppManager.getInstance().findActivity(NormalModeStockInGuideOnActivity.class) != null
                || AppManager.getInstance().findActivity(OnModeStockInGuideOnActivity.class) != null) {
            return;
        }
        if (stockInApply == null) {
            return;
        }
        Locator locator = event.getLocator();
        if (locator == null) {
            return;
        }
        String locatorCheck = checkLocatorConflict(locator, false);
        if (StringUtils.isNotEmpty(locatorCheck)) {
            // 分别存储,存在冲突
            FeedbackUtils.showToastMessage(this, locatorCheck, Toast.LENGTH_SHORT);
            return;
        }
        if (chooseDefectiveMode) {
            defectiveLocator = locator;
            updateDefectiveLocator(true);
        } else {
            this.locator = locator;
            updateLocator(true);
        }
    }
    /**
     * A chosen container becomes a Locator flagged as a container, then follows the same conflict
     * check and storage path as onChangeLocatorEvent.
     */
    @Subscribe
    public void onChangeContainerEvent(ChangeContainerEvent event) {
        if (AppManager.getInstance().findActivity(NormalModeStockInGuideOnActivity.class) != null
                || AppManager.getInstance().findActivity(OnModeStockInGuideOnActivity.class) != null) {
            return;
        }
        if (stockInApply == null) {
            return;
        }
        Container container = event.getContainerTurnover();
        if (container == null) {
            return;
        }
        Locator locator = new Locator(container.getContainerId(), container.getContainerCode());
        locator.setIsContainer(true);
        String locatorCheck = checkLocatorConflict(locator, false);

        if (StringUtils.isNotEmpty(locatorCheck)) {
            // 分别存储,存在冲突
            FeedbackUtils.showToastMessage(this, locatorCheck, Toast.LENGTH_SHORT);
            return;
        }
        if (chooseDefectiveMode) {
            defectiveLocator = locator;
            updateDefectiveLocator(true);
        } else {
            this.locator = locator;
            updateLocator(true);
        }
    }
    /**
     * Dropping the server draft clears both lock sources and shows the keyword box again.
     */
    @Subscribe
    public void onGiveUpStockInDraftSucceedEvent(GiveUpStockInDraftSucceedEvent holder) {
        submitting = false;
        draftId = null;
        updateKeywordsVisibility();
    }
    /**
     * Sums the returned batch quantities and applies the difference from the row's current count.
     * For example, batches of 2 and 3 on a row at 1 give +4. An auto-allocated result also clears
     * remind-only mode.
     */
    @Subscribe
    public void onSubmitProduceBatchListEvent(StockInProduceBatchDetail res) {
        if (isInputLocked()) {
            showLockedToast();
            return;
        }
        if (!isProduceBatchManaged(currentDetail)) {
            return;
        }
        if (res.isAutoAllocate()) {
            produceBatchRemindOnly = false;
        }
        List<StockInProduceBatch> batches = res.getBatches();
        int count = 0;
        if (batches != null && batches.size() > 0) {
            for (StockInProduceBatch batch : batches) {
                count += NumberUtil.toInt(batch.getNum());
            }
        }
        currentDetail.setProduceBatchList(batches);
        applyStockNumChange(currentDetail, count - NumberUtil.toInt(currentDetail.getStockNum()));
    }

    /**
     * private operate
     **/
    private void initDates() {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        receiveTime = dateFormat.format(new Date());
        long serverTimeOffset = timeSource.getCurrentServerTime();
        setupDateChoices(serverTimeOffset);
        updateReceiveTimeView();
    }
    /**
     * Serials are managed when serials are on and either standard serials are on, or concise
     * serials are on with registration at stock-in for a bill-type list that includes returns. The
     * prefix check is read only after snEnabled, so it never reads a null policy. Without a
     * policy, the batch verify mode falls back to force-forbid.
     */
    private void loadStoragePolicy() {
        StoragePolicy policy = storageStore.getStoragePolicy();
        List<Integer> receiveRuleSns = policy == null ? null : policy.getInvInRegisterSnBillTypeList();
        snEnabled = policy != null && policy.getEnableSn()
                && (policy.getEnableStandardSn()
                || policy.getEnableConciseSn() && policy.getInvInRegisterSn() && receiveRuleSns != null && receiveRuleSns.size() > 0
                && receiveRuleSns.contains(StockInApplyType.RETURN.key));
        verifySnPrefix = snEnabled && policy.getEnableVerifySnPrefix();
        produceBatchEnabled = policy != null && policy.getEnableProduceBatchSn();
        openBasicMultiUnit = policy != null && policy.getEnableOpenBasicMultiUnit();
        defectiveInventoryEnabled = policy != null && policy.getEnableDefectiveInventory();
        defectiveOnlyInDefectiveLocator = policy != null && policy.getDefectiveOnlyInDefectiveLocator();
        containerInventoryIn = policy != null && policy.getEnableUseContainerInventoryIn();
        UserProfile profile = sessionStore.getUserProfile();
        enable3PL = profile != null && profile.getEnable3PL();
        medicalIndustry = profile != null && profile.getEnableMedicalIndustry();
        goodsCheckNotifyMode = sessionStore.getStockInGoodsInfoCheckDialogConfig();
        mTvLabelLocator.setText(containerInventoryIn ? R.string.title_turnover_box : R.string.title_locator);
        mTvLabelDefectiveLocator.setText(containerInventoryIn ? R.string.title_return_goods_box: R.string.label_defective_locator);
        mLayoutDefectiveLocator.setVisibility(defectiveInventoryEnabled ? View.VISIBLE : View.GONE);
        // 设置商品批次有效性控制
        produceBatchForbidden = policy != null && policy.getEnableProduceBatchForbiddenReceiveRule();
        produceBatchVerifyMode = policy != null ? policy.getProduceBatchForbiddenReceiveVerify() : ProduceBatchForbiddenVerifyMode.FORCE_FORBID.key;
    }
    /**
     * Restores both locators saved for this page; the defective one uses the page name plus
     * "defective". When defective stock must sit in defective locators, a restored defective
     * locator is kept only if it has the defective use mode or is a container. isSave is false
     * here, so nothing is saved again.
     */
    private void loadLocators() {
        locator = sessionStore.getLocator(PageName.PUZZLE_STOCK_IN.viewName);
        updateLocator(false);
        if (defectiveInventoryEnabled) {
            defectiveLocator = sessionStore.getLocator(PageName.PUZZLE_STOCK_IN.viewName + "defective");
            if (defectiveOnlyInDefectiveLocator && defectiveLocator != null) {
                defectiveLocator = LocatorUseMode.DEFECTIVE.key == defectiveLocator.getLocatorUseMode()
                        || defectiveLocator.getIsContainer() ? defectiveLocator : null;
            }
            updateDefectiveLocator(false);
        }
    }
    /**
     * Rows can be checked only when defective inventory is on. Swiping is always enabled.
     */
    private void refreshAdapter() {
        if (detailAdapter != null) {
            detailAdapter.setCheckable(defectiveInventoryEnabled);
            detailAdapter.setSwipeEnabled(true);
        }
    }
    /**
     * Every fresh screen starts in normal mode.
     */
    private void resetPropMode() {
        invProperty = LocInvProperty.NORMAL.key;
        updatePropModeView();
    }
    private void updatePropModeView() {
        if (defectiveInventoryEnabled) {
            mTvInvProp.setVisibility(View.VISIBLE);
        } else {
            mTvInvProp.setVisibility(View.GONE);
        }
        if (invProperty == LocInvProperty.NORMAL.key) {
            mTvInvProp.setText(R.string.title_inventory_property_normal);
        } else if (invProperty == LocInvProperty.DEFECTIVE.key) {
            mTvInvProp.setText(R.string.title_inventory_property_defective);
        }
    }
    /**
     * Whether the load succeeds or fails, checkApplyConflicts decides next: it starts a new form
     * or blocks the screen.
     */
    private void loadDraft() {
        showLoading();
        stockInRepository.getStockInDraft(true, new ResponseCallback<GetStockInDraftResponse>(this) {
            @Override
            public void onError(int code, String message) {
                onDraftLoadFailed(message);
            }

            @Override
            public void onSuccess(GetStockInDraftResponse response) {
                onDraftLoaded(response.getBillList(), response.getDetailList());
            }
        });
    }
    private void onDraftLoaded(List<StockInApply> applyList, List<StockInDetail> detailList) {
        dismissLoading();
        this.applyList = applyList;
        this.draftDetailList = detailList;
        checkApplyConflicts();
    }
    private void onDraftLoadFailed(String message) {
        dismissLoading();
        applyList = null;
        draftDetailList = null;
        checkApplyConflicts();
    }
    /**
     * With no draft bills or no draft rows, a new uniqueCode starts a fresh form. Otherwise an
     * error sound plays and the blocking draft dialog opens. Its wording depends on whether any
     * bill has no apply id yet.
     */
    private void checkApplyConflicts() {
        if (applyList == null || applyList.size() == 0 || draftDetailList == null || draftDetailList.size() == 0) {
            uniqueCode = String.valueOf(System.currentTimeMillis());
        } else {
            boolean fewDraft = false;
            for (StockInApply apply : applyList) {
                if (StringUtils.isEmpty(apply.getApplyId())) {
                    fewDraft = true;
                    break;
                }
            }
            draftAlertDialog.setTitleRes(fewDraft ? R.string.title_drafts_exist : R.string.title_drafts_all_exist);
            draftAlertDialog.setMessageRes(fewDraft ? R.string.tip_drafts_exist_tip_operate_drafts : R.string.tip_drafts_all_exist_enter_drafts);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            draftAlertDialog.show();
        }
    }
    /**
     * In 3PL mode the user must pick an owner, so the owner row is shown. Otherwise the default
     * owner is fetched and the row is hidden.
     */
    private void refreshOwnerLayout() {
        if (enable3PL) {
            mLayoutOwner.setVisibility(View.VISIBLE);
        } else {
            loadDefaultOwner();
            mLayoutOwner.setVisibility(View.GONE);
        }
    }
    private void loadDefaultOwner() {
        showLoading();
        ownerRepository.fetchDefaultOwner(new ResponseCallback<GetDefaultOwnerResponse>(this) {
            @Override
            public void onError(int code, String message) {
                onDefaultOwnerLoaded(null);
            }

            @Override
            public void onSuccess(GetDefaultOwnerResponse response) {
                onDefaultOwnerLoaded(response.getOwner());
            }
        });
    }
    /**
     * A failed fetch passes null, so the owner and the bill's owner id are cleared.
     */
    private void onDefaultOwnerLoaded(Owner owner) {
        dismissLoading();
        this.owner = owner;
        setOwner();
        loadOwnerPolicy();
    }
    /**
     * While an owner found for a scanned SKU has not been committed yet, the pending owner stands
     * in for the current owner.
     */
    private Owner currentOwner() {
        if (pendingOwnerMode) {
            return pendingOwner;
        }
        return owner;
    }
    /**
     * Without an owner id, the policy is cleared at once with no request. Otherwise the first
     * policy in the server's list is used, and a failure or an empty list counts as no policy.
     */
    private void loadOwnerPolicy() {
        String ownerId = currentOwner() == null ? null : currentOwner().getOwnerId();
        if (StringUtils.isEmpty(ownerId)) {
            applyOwnerPolicy(null);
            return;
        }
        showLoading();
        ownerRepository.fetchStorageOwnerPolicies(Collections.singletonList(ownerId), new ResponseCallback<GetStorageOwnerPolicyListResponse>(this) {
            @Override
            public void onError(int code, String message) {
                applyOwnerPolicy(null);
            }

            @Override
            public void onSuccess(GetStorageOwnerPolicyListResponse response) {
                List<StorageOwnerPolicy> ownerPolicyList = response.getPolicyList();
                StorageOwnerPolicy data = ownerPolicyList == null || ownerPolicyList.size() <= 0 ? null : ownerPolicyList.get(0);
                applyOwnerPolicy(data);
            }
        });
    }
    /**
     * Also replays a SKU parked for owner lookup. It is stamped with the resolved owner and added
     * with the owner check off, so it cannot loop back into another lookup.
     */
    private void applyOwnerPolicy(StorageOwnerPolicy policy) {
        dismissLoading();
        ownerPolicy = policy;
        goodsCheckTypes = (ownerPolicy != null) ? ownerPolicy.getCheckInBillGoodsInfoTypes() : null;
        if (pendingSku != null) {
            pendingSku.setOwnerId(currentOwner() == null ? null : currentOwner().getOwnerId());
            pendingSku.setOwnerName(currentOwner() == null ? null : currentOwner().getOwnerName());
            addSku(pendingSku, false);
            pendingSku = null;
        }
    }
    /**
     * Keeps the label and the bill's owner id in step. An owner without an id counts as none.
     */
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
    private void updateReceiveTimeView() {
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
     * A locator without an id counts as none and clears both the label and the bill's locator.
     */
    private void updateLocator(boolean isSave) {
        if (this.locator != null && StringUtils.isNotEmpty(this.locator.getLocatorId())) {
            mTvLocator.setText(this.locator.getLocatorCode());
            if (stockInApply != null) {
                this.stockInApply.setLocatorId(this.locator.getLocatorId());
                this.stockInApply.setLocatorCode(this.locator.getLocatorCode());
            }
            if (isSave) {
                sessionStore.saveLocatorConfig(this.locator.getLocatorId(), this.locator.getLocatorCode(),
                        this.locator.getLocatorUseMode(), this.locator.getIsContainer(), PageName.PUZZLE_STOCK_IN.viewName);
            }
        } else {
            mTvLocator.setText(null);
            if (stockInApply != null) {
                this.stockInApply.setLocatorId(null);
                this.stockInApply.setLocatorCode(null);
            }
        }
        refreshSubmitButton();
    }
    private void updateDefectiveLocator(boolean isSave) {
        if (this.defectiveLocator != null && StringUtils.isNotEmpty(this.defectiveLocator.getLocatorId())) {
            mTvDefectiveLocator.setText(this.defectiveLocator.getLocatorCode());
            if (stockInApply != null) {
                this.stockInApply.setDefectiveLocatorId(this.defectiveLocator.getLocatorId());
                this.stockInApply.setDefectiveLocatorCode(this.defectiveLocator.getLocatorCode());
            }
            if (isSave) {
                sessionStore.saveLocatorConfig(this.defectiveLocator.getLocatorId(), this.defectiveLocator.getLocatorCode(),
                        this.defectiveLocator.getLocatorUseMode(), this.defectiveLocator.getIsContainer(),
                        PageName.PUZZLE_STOCK_IN.viewName + "defective");
            }
        } else {
            mTvDefectiveLocator.setText(null);
            if (stockInApply != null) {
                this.stockInApply.setDefectiveLocatorCode(null);
                this.stockInApply.setDefectiveLocatorId(null);
            }
        }
        refreshSubmitButton();
    }
    /**
     * Copies every puzzle field into the bill. A missing delivery or shop writes null names and
     * ids.
     */
    private void refreshHeaderInfo() {
        if (hasPuzzleInfo()) {
            mTvPuzzleInfo.setText(R.string.prompt_need_name_click_input);
        } else {
            mTvPuzzleInfo.setText(null);
        }
        stockInApply.setExpressNo(this.expressNo);
        stockInApply.setDeliveryName(this.delivery == null ? null : this.delivery.getDeliveryName());
        stockInApply.setShopId(this.shop == null ? null : this.shop.getShopId());
        stockInApply.setShopNick(this.shop == null ? null : this.shop.getShopNick());
        stockInApply.setShopName(this.shop == null ? null : this.shop.getShopName());
        stockInApply.setSenderMobile(this.senderMobile);
        stockInApply.setSender(this.sender);
        stockInApply.setBuyerNick(this.buyerNick);
        stockInApply.setOlTid(this.olTid);
        refreshSubmitButton();
    }
    /**
     * Asks for the first page of owners that hold the SKU. A failed call or an empty page shows a
     * toast and drops the parked SKU.
     */
    private void loadOwnersForSku(final Sku sku) {
        showLoading();
        String skuId = sku == null ? null : sku.getSkuId();
        List<String> skuIds = StringUtils.isNotEmpty(skuId) ? Collections.singletonList(skuId) : null;
        ownerRepository.fetchSkuOwnerPage(skuIds, null, null, 1, new ResponseCallback<PageResponse<Owner>>(this) {
            @Override
            public void onError(int code, String message) {
                onOwnerLoadFailed(message);
            }

            @Override
            public void onSuccess(PageResponse<Owner> response) {
                List<Owner> ownerList = response.getResultList();
                if (ownerList == null || ownerList.size() <= 0) {
                    onOwnerLoadFailed(null);
                    return;
                }
                onOwnersLoaded(ownerList, sku);
            }
        });
    }
    private void onOwnersLoaded(List<Owner> ownerList, Sku sku) {
        dismissLoading();
        if (ownerList == null || ownerList.size() == 0) {
            onOwnerLoadFailed(null);
            return;
        }
        // A single owner is posted as a SubmitSelectedOwnerEvent with pendingOwnerMode set first, so
        // onSubmitSelectedOwnerEvent parks it instead of applying it. More than one owner opens
        // the selector.
        if (ownerList.size() == 1) {
            pendingOwnerMode = true;
            Owner pOwner = ownerList.get(0);
            EventBus.getDefault().post(new SubmitSelectedOwnerEvent(pOwner));
            return;
        }
        startOwnerSelect(sku);
    }
    /**
     * Rows, the owner policy and the shop all belong to the old owner, so they are cleared before
     * the new owner's policy loads.
     */
    private void switchOwner(Owner owner) {
        this.owner = owner;
        ownerPolicy = null;
        selectedOwner = null;
        pendingOwner = null;
        shop = null;
        setOwner();
        refreshHeaderInfo();
        resetDetails();
        loadOwnerPolicy();
    }
    /**
     * An empty server message falls back to a network-timeout hint.
     */
    private void onOwnerLoadFailed(String message) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this, !StringUtils.isNotEmpty(message)
                ? getString(R.string.title_load_owner_dialog_hint_network_timeout)
                : message, Toast.LENGTH_SHORT);
        pendingSku = null;
    }
    private void onReceiveTimeSelected(long time) {
        receiveTime = dateFormat.format(new Date(time));
        updateReceiveTimeView();
    }
    /**
     * Builds year, month and day lists running from the same month and day five years back up to
     * the server's today, and preselects that last day. For example, if today is day 15 of month
     * index 2, the first year starts at month index 2 day 15 and the last year ends there too. The
     * day is reset after each month, and the month after each year, so a later set() cannot run
     * past a shorter month.
     */
    private void setupDateChoices(long serverTimeOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(serverTimeOffset);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);

        int startYear = year - 5;
        int endYear = year;
        List<String> yearList = new ArrayList<>();
        List<List<String>> monthList = new ArrayList<>();
        List<List<List<String>>> dayList = new ArrayList<>();

        int yearSelectedIndex = 0;
        int monthSelectedIndex = 0;
        int daySelectedIndex = 0;
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy" + getString(R.string.label_year), Locale.getDefault());
        SimpleDateFormat monthFormat = new SimpleDateFormat("MM" + getString(R.string.string_month), Locale.getDefault());
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd" + getString(R.string.string_day), Locale.getDefault());
        for (int yIndex = startYear; yIndex <= endYear; yIndex++) {
            calendar.set(Calendar.YEAR, yIndex);
            yearList.add(yearFormat.format(calendar.getTime()));
            if (yIndex == endYear) {
                yearSelectedIndex = yearList.size() - 1;
            }
            List<String> mList = new ArrayList<>();
            List<List<String>> dList = new ArrayList<>();
            int minMonth = calendar.getActualMinimum(Calendar.MONTH);
            int endMonth = calendar.getActualMaximum(Calendar.MONTH);
            int startMonth = yIndex == startYear ? month : minMonth;
            endMonth = yIndex == endYear ? month : endMonth;
            for (int mIndex = startMonth; mIndex <= endMonth; mIndex++) {
                calendar.set(Calendar.MONTH, mIndex);
                mList.add(monthFormat.format(calendar.getTime()));
                if (yIndex == endYear && mIndex == month) {
                    monthSelectedIndex = mList.size() - 1;
                }
                List<String> monthDays = new ArrayList<>();
                int minDay = calendar.getActualMinimum(Calendar.DATE);
                int endDay = calendar.getActualMaximum(Calendar.DATE);
                int startDay = yIndex == startYear && mIndex == startMonth ? day : minDay;
                endDay = yIndex == endYear && mIndex == endMonth ? day : endDay;
                for (int dIndex = startDay; dIndex <= endDay; dIndex++) {
                    calendar.set(Calendar.DATE, dIndex);
                    monthDays.add(dayFormat.format(calendar.getTime()));
                    if (yIndex == endYear && mIndex == month && dIndex == day) {
                        daySelectedIndex = monthDays.size() - 1;
                    }
                }
                dList.add(monthDays);
                calendar.set(Calendar.DATE, minDay);
            }
            monthList.add(mList);
            dayList.add(dList);
            calendar.set(Calendar.MONTH, minMonth);
        }
        receiveTimeDialog.setData(yearList, monthList, dayList, yearSelectedIndex, monthSelectedIndex, daySelectedIndex);
    }
    private void hideKeyboardNow() {
        hideSoftInputFrom(mEtKeywords);
    }
    /**
     * A SKU is serial-managed only when the storage policy enables serials and the SKU does.
     */
    private boolean isSnManaged(Sku sku) {
        return sku != null && snEnabled && sku.getEnableSn();
    }
    /**
     * Hands the serial screen the row's real balance, the prefix-check flag, the row's current
     * serials, and every serial already entered on rows of the same SKU or box rule, collected by
     * collectSerialNumbers.
     */
    private void openSnInput(StockInDetail detail) {
        if (detail == null) {
            return;
        }
        this.currentDetail = detail;
        Map<String, List<SerialNumber>> allowDuplicateSnMap = collectSerialNumbers(detail);
        InputSerialNumberActivity.startInputWithMap(this, NumberUtil.toInt(detail.getRealBalanceNum()), verifySnPrefix, detail, true, detail.getSnList(), null, false, true, allowDuplicateSnMap);
    }
    private boolean hasSnIllegal() {
        if (!snEnabled) {
            return false;
        }
        if (detailList == null || detailList.size() == 0) {
            return false;
        }
        for (StockInDetail item : detailList) {
            if (item.getIsSnIllegal()) {
                return true;
            }
        }
        return false;
    }
    /**
     * Puzzle details count as present when at least one of the seven fields is non-empty. A
     * delivery counts by its name and a shop by its id.
     */
    private boolean hasPuzzleInfo() {
        if (!StringUtils.isNotEmpty(this.expressNo)
                && (this.delivery == null || !StringUtils.isNotEmpty(this.delivery.getDeliveryName()))
                && (this.shop == null || !StringUtils.isNotEmpty(this.shop.getShopId()))
                && !StringUtils.isNotEmpty(this.senderMobile)
                && !StringUtils.isNotEmpty(this.sender)
                && !StringUtils.isNotEmpty(this.buyerNick)
                && !StringUtils.isNotEmpty(this.olTid)) {
            return false;
        }
        return true;
    }
    /**
     * The hint names the SKU code and, when there is one, the barcode in full-width parentheses.
     */
    private void startOwnerSelect(Sku sku) {
        String skuId = sku.getSkuId();
        final List<String> skuIds = (StringUtils.isNotEmpty(skuId)) ? Collections.singletonList(skuId) : null;
        final String message = getString(R.string.title_load_owner_dialog_hint_multiple_owner_without_enter, sku.getSkuCode(), StringUtils.isNotEmpty(sku.getBarCode()) ? "（" + sku.getBarCode() + "）" : "");
        SkuOwnerSelectorActivity.start(PuzzleStockInActivity.this, message, skuIds, null);
    }
    /**
     * Removes the row from all four structures. In detailsBySku the row sits under its box rule or
     * SKU key and then its property, and a property list that becomes empty is dropped.
     */
    private void removeDetail(StockInDetail detail) {
        if (detailList != null) {
            detailList.remove(detail);
        }
        if (batchDetailMap != null) {
            batchDetailMap.remove(detailKey(detail));
        }
        if (stockDetailsByKey != null) {
            stockDetailsByKey.remove(detailKey(detail));
        }
        String skuKey = LocInvType.BOX.key == detail.getType() ? detail.getBoxRuleId() : detail.getSkuId();
        Map<String, List<StockInDetail>> propDetailMap = detailsBySku != null ? detailsBySku.get(skuKey) : null;
        if (propDetailMap != null && propDetailMap.size() > 0) {
            String propKey = String.valueOf(detail.getInventoryProperty());
            List<StockInDetail> propDetailList = propDetailMap.get(propKey);
            if (propDetailList != null && propDetailList.size() > 0) {
                propDetailList.remove(detail);
                if (propDetailList.size() == 0) {
                    propDetailMap.remove(propKey);
                }
            }
        }
        refreshDetailList(null);
    }
    /**
     * insertIndex goes back to -1, so no row is inserted until addSku picks a position again.
     */
    private void resetDetails() {
        keywords = null;
        insertIndex = -1;
        detailList = null;
        batchDetailMap = null;
        stockDetailsByKey = null;
        detailsBySku = null;
        refreshDetailList(null);
    }
    /**
     * Starts a new bill: new uniqueCode, no draft, unlocked, with remark, puzzle details, owner,
     * pending state and rows cleared. Locators and the receive time are kept. refreshOwnerLayout
     * then loads the default owner again when 3PL is off.
     */
    private void resetForm() {
        uniqueCode = String.valueOf(System.currentTimeMillis());
        draftId = null;
        submitting = false;
        remark = null;
        expressNo = null;
        delivery = null;
        shop = null;
        senderMobile = null;
        sender = null;
        buyerNick = null;
        olTid = null;
        owner = null;
        selectedOwner = null;
        ownerPolicy = null;
        pendingOwner = null;
        produceBatchRemindOnly = false;
        refreshHeaderInfo();
        setOwner();
        resetDetails();
        updateKeywordsVisibility();
        refreshOwnerLayout();
    }
    /**
     * Scrolls to the target row when it is listed, highlights it, rebinds the whole list and
     * recolours submit.
     */
    private void refreshDetailList(StockInDetail target) {
        if (detailAdapter == null) {
            return;
        }
        if (target != null && detailList != null && detailList.size() > 0) {
            int index = detailList.indexOf(target);
            if (index > -1) {
                mRvDetailList.scrollToPosition(index);
            }
        }
        detailAdapter.setSelectedDetail(target);
        detailAdapter.setDetails(detailList);
        detailAdapter.notifyDataSetChanged();
        refreshSubmitButton();
    }
    private void refreshSubmitButton() {
        // Each check below narrows the flag. The result only sets the text colour.
        boolean flag;
        // 启用3PL时，若未选中货主则不允许提交
        flag = !this.enable3PL || (this.owner != null && !StringUtils.isEmpty(this.owner.getOwnerId()));
        // 拼单信息为空，不允许提交
        flag &= hasPuzzleInfo();
        // 存在冲突库位，不允许提交
        String locationCheck = checkLocatorConflict(new Locator(stockInApply.getLocatorId(), stockInApply.getLocatorCode()), true);
        flag &= !StringUtils.isNotEmpty(locationCheck);
        // 未扫描任何货品，不允许提交
        flag &= this.stockDetailsByKey != null && this.stockDetailsByKey.size() != 0;
        // 商品序列号不合法，不允许提交
        flag &= !hasSnIllegal();
        // 若启用生产批次有效期管理，且生产批次有异常，则不允许提交
        flag &= !hasProduceBatchIllegal();
        if (flag) {
            mTvRight.setTextColor(getResources().getColor(R.color.red));
        } else {
            mTvRight.setTextColor(getResources().getColor(R.color.gray));
        }
    }
    /**
     * Walks rows with a positive quantity and builds, per SKU or box rule, the set of properties
     * seen so far. On submit, a normal property requires a normal locator, and a defective one
     * requires a defective locator when defective inventory is on. Once a key holds both
     * properties, the given locator must differ from the other locator. For example, a SKU with a
     * normal row of 2 and a defective row of 1, with both slots at the same locator, returns a
     * conflict message naming the locator and the SKU code.
     */
    private String checkLocatorConflict(Locator locator, boolean onSubmit) {
        if (detailList == null || detailList.size() == 0) {
            return null;
        }
        Map<String, Set<String>> allPropertyMap = new HashMap<>();
        for (int i = 0; i < detailList.size(); i++) {
            StockInDetail detail = detailList.get(i);
            int invProperty = detail.getInventoryProperty();
            if (NumberUtil.toInt(detail.getStockNum()) <= 0) {
                continue;
            }
            String key = detail.getType() == LocInvType.BOX.key ? detail.getBoxRuleId() : detail.getSkuId();
            Set<String> propertySet = allPropertyMap.get(key);
            if (propertySet == null) {
                propertySet = new HashSet<>();
            }
            propertySet.add(String.valueOf(invProperty));
            if (onSubmit) {
                if (propertySet.size() > 1 || propertySet.size() == 1 && !propertySet.contains(String.valueOf(LocInvProperty.DEFECTIVE.key))) {
                    // 该货品存在正常在库数量，需要分配分库区
                    if (this.locator == null || StringUtils.isEmpty(this.locator.getLocatorId())) {
                        return containerInventoryIn ? getString(R.string.label_normal_box_require) : getString(R.string.label_normal_business_require);
                    }
                }
                if (defectiveInventoryEnabled && (propertySet.size() > 1 || propertySet.size() == 1 && propertySet.contains(String.valueOf(LocInvProperty.DEFECTIVE.key)))) {
                    // 该货品存在残次在库数量，需要分配一个残品库区
                    if (this.defectiveLocator == null || StringUtils.isEmpty(this.defectiveLocator.getLocatorId())) {
                        return containerInventoryIn ? getString(R.string.label_defect_box_require) : getString(R.string.label_defect_business_require);
                    }
                }
            }
            if (propertySet.size() > 1) {
                if (!onSubmit) {
                    if (chooseDefectiveMode && this.locator != null && StringUtils.isNotEmpty(this.locator.getLocatorId()) && this.locator.getLocatorId().equals(locator.getLocatorId())) {
                        // 选择残品库区，与已选择的正常库区相同
                        return containerInventoryIn ? getString(R.string.label_normal_defect_box, locator.getLocatorCode(), detail.getSkuCode()) : getString(R.string.label_normal_defect_business, locator.getLocatorCode(), detail.getSkuCode());
                    } else if (!chooseDefectiveMode && this.defectiveLocator != null && StringUtils.isNotEmpty(this.defectiveLocator.getLocatorId()) && this.defectiveLocator.getLocatorId().equals(locator.getLocatorId())) {
                        // 选择正常库区，与已选择的残品库区相同
                        return containerInventoryIn ? getString(R.string.label_normal_defect_box, locator.getLocatorCode(), detail.getSkuCode()) : getString(R.string.label_normal_defect_business, locator.getLocatorCode(), detail.getSkuCode());
                    }
                } else if (this.defectiveLocator != null && StringUtils.isNotEmpty(this.defectiveLocator.getLocatorId()) && this.defectiveLocator.getLocatorId().equals(locator.getLocatorId())) {
                    // 提交校验，同一个货品选择的分库区冲突
                    return containerInventoryIn ? getString(R.string.label_normal_defect_box, locator.getLocatorCode(), detail.getSkuCode()) : getString(R.string.label_normal_defect_business, locator.getLocatorCode(), detail.getSkuCode());
                }
            }
            allPropertyMap.put(key, propertySet);
        }
        return null;
    }
    /**
     * Joins the non-empty parts with "_": detail id, box rule or SKU id, then the property, where
     * any value other than defective is treated as normal. The detail id makes each key unique to
     * one row.
     */
    private String detailKey(StockInDetail detail) {
        if (detail == null) {
            return null;
        }
        return StringUtils.joinNonEmpty("_", detail.getDetailId(), detail.getType() == LocInvType.BOX.key ? detail.getBoxRuleId() : detail.getSkuId(),
                String.valueOf(detail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key ? detail.getInventoryProperty() : LocInvProperty.NORMAL.key));
    }
    /**
     * Lowercases the batch number, production date and expiry date before joining them, so a
     * rejected batch from the server matches a local one regardless of case.
     */
    private String batchKey(StockInProduceBatch batch) {
        if (batch == null) {
            return null;
        }
        return StringUtils.joinNonEmpty("_",
                batch.getBatchNo() != null ? batch.getBatchNo().toLowerCase() : null,
                batch.getProduceDate() != null ? batch.getProduceDate().toLowerCase() : null,
                batch.getExpireDate() != null ? batch.getExpireDate().toLowerCase() : null
        );
    }
    /**
     * A locked form makes the list read-only and hides the keyword box. An unlocked form gives the
     * box focus again.
     */
    private void updateKeywordsVisibility() {
        boolean locked = isInputLocked();
        detailAdapter.setReadOnly(locked);
        mLayoutKeywords.setVisibility(locked ? View.GONE : View.VISIBLE);
        if (!locked) {
            mEtKeywords.requestFocus();
        }
    }
    /**
     * Locked while a submit is running or while the form holds a server draft id.
     */
    private boolean isInputLocked() {
        return submitting || StringUtils.isNotEmpty(draftId);
    }
    private void showLockedToast() {
        FeedbackUtils.showToastRes(this, R.string.prompt_stock_in_current_operate_forbidden_edit, Toast.LENGTH_SHORT);
    }
    private void onOwnerSwitchCancelled(View view) {
        ownerSwitchDialog.dismiss();
    }
    private void onOwnerSwitchConfirmed(View view) {
        ownerSwitchDialog.dismiss();
        switchOwner(selectedOwner);
    }
    /**
     * Always returns true, so the keyboard action is consumed even when it does not search.
     */
    private boolean onSearchAction(TextView view, int actionId, KeyEvent event) {
        // 软键盘完成键或回车键抬起时执行搜索
        if (EditorInfo.IME_ACTION_DONE == actionId || event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
            filter();
        }
        return true;
    }
    /**
     * Each new search drops any pending owner lookup. The box is emptied right away, so the next
     * scan starts clean, and empty text does not search.
     */
    private void filter() {
        pendingSku = null;
        pendingOwnerMode = false;
        pendingOwner = null;
        this.keywords = mEtKeywords.getText() == null ? "" : mEtKeywords.getText().toString().trim();
        mEtKeywords.setText(null);
        hideKeyboard(mEtKeywords);
        if (StringUtils.isNotEmpty(keywords)) {
            searchSkus(keywords);
        }
    }
    /**
     * When an owner is set, the search is limited to that owner's SKUs.
     */
    private void searchSkus(String keywords) {
        showLoading();
        skuRepository.loadSkuList(keywords, owner != null ? owner.getOwnerId() : null, true, openBasicMultiUnit, new ResponseCallback<GetSkuListResponse>(this) {
            @Override
            public void onError(int code, String message) {
                onSkusSearched(null);
            }

            @Override
            public void onSuccess(GetSkuListResponse response) {
                onSkusSearched(response.getSkuList());
            }
        });
    }
    /**
     * Stamps the current property on each SKU, then keeps the first SKU per id in order. For
     * example, results A, B, A become A, B and open the selector. A single SKU is added directly
     * with the owner check on.
     */
    private void onSkusSearched(List<Sku> skuList) {
        dismissLoading();
        if (skuList == null || skuList.size() == 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.prompt_sku_not_found, Toast.LENGTH_SHORT);
            return;
        }
        for (Sku item : skuList) {
            item.setInventoryProperty(invProperty);
        }
        Map<String, Sku> skuMap = new LinkedHashMap<>();
        for (Sku item : skuList) {
            if (!skuMap.containsKey(item.getSkuId())) {
                skuMap.put(item.getSkuId(), item);
            }
        }
        skuList = new ArrayList<>(skuMap.values());
        if (skuList.size() == 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.prompt_sku_not_found, Toast.LENGTH_SHORT);
        } else if (skuList.size() == 1) {
            addSku(skuList.get(0), true);
        } else {
            SkuSelectorActivity.start(this, skuList, null);
        }
    }
    /**
     * In 3PL mode without an owner, the SKU is parked and owners are looked up. Otherwise the last
     * row of the same SKU and property is reused, with insertIndex -1 so nothing is inserted. A
     * new row goes right after the SKU's last row of the other property, or at the end. For
     * example, list A-normal, B-normal plus a defective scan of A gives index 1, so A's rows stay
     * together.
     */
    private void addSku(Sku sku, boolean checkOwner) {
        if (enable3PL && checkOwner && (owner == null || StringUtils.isEmpty(owner.getOwnerId()))) {
            this.pendingSku = sku;
            loadOwnersForSku(sku);
            return;
        }
        // 获取当前操作的操作状态：正常/残品
        int currentInvProp = invProperty;
        String skuId = sku.getSkuId();
        // 获取当前货品明细数据
        Map<String, List<StockInDetail>> detailPropMap = detailsBySku != null ? detailsBySku.get(skuId) : null;
        // detail：待添加的小单数据明细
        StockInDetail detail = null;
        if (detailPropMap != null && detailPropMap.size() > 0) {
            // 当前货品的正常状态有小单数据
            List<StockInDetail> propDetailList = detailPropMap.get(String.valueOf(currentInvProp));
            if (propDetailList != null && propDetailList.size() > 0) {
                // 当前状态小单的一条数据
                detail = propDetailList.get(propDetailList.size() - 1);
            } else {
                int oppoProp = invProperty == LocInvProperty.NORMAL.key ? LocInvProperty.DEFECTIVE.key : LocInvProperty.NORMAL.key;
                List<StockInDetail> oppoDetailList = detailPropMap.get(String.valueOf(oppoProp));
                if (oppoDetailList != null && oppoDetailList.size() > 0) {
                    insertIndex = detailList.indexOf(oppoDetailList.get(oppoDetailList.size() - 1)) + 1;
                } else {
                    insertIndex = (detailList != null && detailList.size() > 0) ? detailList.size() : 0;
                }
            }
        } else {
            // 新增货品，取到原始数据的最后一个元素的下标,后续需移动指定位置，控制同一个货品在一起
            insertIndex = (detailList != null && detailList.size() > 0) ? detailList.size() : 0;
        }
        if (detail == null) {
            // 没有待添加的小单数据
            addNewSkuDetail(sku, invProperty);
        } else {
            // 存在待添加的小单数据
            insertIndex = -1;
            checkAndAddDetail(sku, detail);
        }
    }
    /**
     * Box rows, rows already checked, and owners without check types skip the goods-info check. A
     * row inherits the result of any checked row of the same SKU, looking first at the same
     * property and then the other. Otherwise the SKU is checked, and when no SKU object is at hand
     * it is fetched by code and only an exact single match counts.
     */
    private void checkGoodsInfo(Sku sku, StockInDetail target) {
        // 启用商品信息检查，判断当前操作货品是否需要进行检查处理
        if (goodsCheckTypes == null || goodsCheckTypes.size() == 0 || target.getType() == LocInvType.BOX.key || target.getIsGoodsInfoChecked()) {
            handleDetailInput(target);
            return;
        }
        // 是否已做过商品信息校验
        boolean triggerGoodsCheck = false;
        // 判断是否已经对货品商品信息做过校验
        Map<String, List<StockInDetail>> propDetailsBySkuId = detailsBySku == null ? null : detailsBySku.get(target.getSkuId());
        // 指定状态的库存数据
        List<StockInDetail> sourceDetails = propDetailsBySkuId == null ? null : propDetailsBySkuId.get(String.valueOf(target.getInventoryProperty()));
        if (sourceDetails != null && sourceDetails.size() > 0) {
            for (StockInDetail item : sourceDetails) {
                if (item.getIsGoodsInfoChecked()) {
                    // 本次入库的货品已经做过商品信息校验
                    triggerGoodsCheck = true;
                    target.setIsGoodsInfoChecked(true);
                    target.setIsGoodsInfoIllegal(item.getIsGoodsInfoIllegal());
                    break;
                }
            }
        }
        if (!triggerGoodsCheck) {
            // 获取相反库存的处理数据
            int oppositeProperty = target.getInventoryProperty() == LocInvProperty.DEFECTIVE.key ? LocInvProperty.NORMAL.key : LocInvProperty.DEFECTIVE.key;
            List<StockInDetail> oppositeDetails = propDetailsBySkuId == null ? null : propDetailsBySkuId.get(String.valueOf(oppositeProperty));
            if (oppositeDetails != null && oppositeDetails.size() > 0) {
                for (StockInDetail oppositeItem : oppositeDetails) {
                    if (oppositeItem.getIsGoodsInfoChecked()) {
                        // 本次入库的货品已经做过商品信息校验
                        triggerGoodsCheck = true;
                        target.setIsGoodsInfoChecked(true);
                        target.setIsGoodsInfoIllegal(oppositeItem.getIsGoodsInfoIllegal());
                        break;
                    }
                }
            }
        }
        if (triggerGoodsCheck) {
            // 无需再次校验，直接添加明细即可
            handleDetailInput(target);
            return;
        }
        // 本次入库的货品，未做过商品信息校验，执行添加动作，且需要对货品信息做校验
        if (sku != null) {
            applyGoodsCheck(sku, target);
        } else {
            showLoading();
            skuRepository.loadSkuListByKeyCode(target.getSkuCode(),
                    null, new ResponseCallback<GetSkuListResponse>(this) {
                        @Override
                        public void onError(int code, String message) {
                            applyGoodsCheck(null, target);
                        }

                        @Override
                        public void onSuccess(GetSkuListResponse response) {
                            List<Sku> skuList = response.getSkuList();
                            if (skuList == null || skuList.size() != 1) {
                                applyGoodsCheck(null, target);
                                return;
                            }
                            applyGoodsCheck(skuList.get(0), target);
                        }
                    });
        }
    }
    /**
     * Fetches the SKU again by code and only marks the row through applyGoodsInfoCheck. A failed
     * or ambiguous lookup leaves the row as it was.
     */
    private void refreshGoodsInfo(StockInDetail detail) {
        skuRepository.loadSkuListByKeyCode(detail.getSkuCode(), null, new ResponseCallback<GetSkuListResponse>(PuzzleStockInActivity.this) {
            @Override
            public void onError(int code, String message) {
                applyGoodsInfoCheck(null, detail);
            }

            @Override
            public void onSuccess(GetSkuListResponse response) {
                List<Sku> skuList = response.getSkuList();
                if (skuList == null || skuList.size() != 1) {
                    applyGoodsInfoCheck(null, detail);
                    return;
                }
                applyGoodsInfoCheck(skuList.get(0), detail);
            }
        });
    }
    /**
     * A weight or volume that is empty, zero or negative is incomplete, as is a sale price of zero
     * or less. For example, weight "0" is incomplete and "0.5" is complete. Extended properties
     * are complete when at least one entry has both a name and a value.
     */
    private List<Integer> collectGoodsCheckTypes(Sku sku) {
        List<Integer> incompleteTypes = new ArrayList<>();
        if (goodsCheckTypes == null || goodsCheckTypes.size() <= 0) {
            return incompleteTypes;
        }
        if (goodsCheckTypes.contains(StockInGoodsCheckType.WEIGHT.key)) {
            // 检查商品重量是否完整
            String weight = sku.getWeight();
            BigDecimal val = StringUtils.isNotEmpty(weight) ? NumberFormatUtils.parseDecimal(weight) : BigDecimal.ZERO;
            if (val.compareTo(BigDecimal.ZERO) <= 0) {
                incompleteTypes.add(StockInGoodsCheckType.WEIGHT.key);
            }
        }
        if (goodsCheckTypes.contains(StockInGoodsCheckType.VOLUME.key)) {
            // 检查商品体积是否完整
            String volume = sku.getVolume();
            BigDecimal val = StringUtils.isNotEmpty(volume) ? NumberFormatUtils.parseDecimal(volume) : BigDecimal.ZERO;
            if (val.compareTo(BigDecimal.ZERO) <= 0) {
                incompleteTypes.add(StockInGoodsCheckType.VOLUME.key);
            }
        }
        if (goodsCheckTypes.contains(StockInGoodsCheckType.SALE_PRICE.key)) {
            // 检查商品零售价是否完整
            if (sku.getSalePrice() <= 0) {
                incompleteTypes.add(StockInGoodsCheckType.SALE_PRICE.key);
            }
        }
        if (goodsCheckTypes.contains(StockInGoodsCheckType.EXT_PROP.key)) {
            // 检查商品扩展信息是否完整
            List<SkuProperty> propertyList = sku.getPropertyList();
            if (propertyList == null || propertyList.size() == 0) {
                incompleteTypes.add(StockInGoodsCheckType.EXT_PROP.key);
            } else {
                boolean allNull = true;
                for (SkuProperty item : propertyList) {
                    if (StringUtils.isNotEmpty(item.getPropertyName()) && StringUtils.isNotEmpty(item.getPropertyValue())) {
                        allNull = false;
                        break;
                    }
                }
                if (allNull) {
                    incompleteTypes.add(StockInGoodsCheckType.EXT_PROP.key);
                }
            }
        }
        return incompleteTypes;
    }
    /**
     * With no SKU or an already checked row, the row is added without a dialog. Otherwise the row
     * records whether anything is missing. The dialog appears only when something is missing and
     * the mode is not never-notify, and the row waits in pendingDetail for a button.
     */
    private void applyGoodsCheck(Sku sku, StockInDetail detail) {
        dismissLoading();
        // 未查询到有效的商品信息
        if (sku == null || detail.getIsGoodsInfoChecked()) {
            handleDetailInput(detail);
            return;
        }
        List<Integer> incompleteTypes = collectGoodsCheckTypes(sku);
        detail.setIsGoodsInfoChecked(true);
        detail.setIsGoodsInfoIllegal(incompleteTypes.size() > 0);
        if (incompleteTypes.size() == 0 || goodsCheckNotifyMode == StockInDialogConfig.NEVER_NOTIFY.key) {
            handleDetailInput(detail);
            return;
        }
        pendingDetail = detail;
        goodsCheckDialog.setMessage(buildGoodsCheckMessage(sku, incompleteTypes));
        goodsCheckDialog.show();
    }
    /**
     * The message is the title text, the SKU code, then the missing field labels in a fixed order
     * joined by a full-width comma.
     */
    private String buildGoodsCheckMessage(Sku sku, List<Integer> incompleteTypes) {
        StringBuilder builder = new StringBuilder();
        builder.append(getString(R.string.title_msg_goods_info_incomplete));
        builder.append(sku.getSkuCode());
        List<String> textList = new ArrayList<>();
        if (incompleteTypes.contains(StockInGoodsCheckType.WEIGHT.key)) {
            textList.add(getString(R.string.label_weight));
        }
        if (incompleteTypes.contains(StockInGoodsCheckType.VOLUME.key)) {
            textList.add(getString(R.string.label_volume));
        }
        if (incompleteTypes.contains(StockInGoodsCheckType.SALE_PRICE.key)) {
            textList.add(getString(R.string.title_sale_price));
        }
        if (incompleteTypes.contains(StockInGoodsCheckType.EXT_PROP.key)) {
            textList.add(getString(R.string.label_sku_extend_prop));
        }
        String result = StringUtils.joinList("，", textList);
        if (StringUtils.isNotEmpty(result)) {
            builder.append(result);
        }
        return builder.toString();
    }
    /**
     * Marks the row as checked and flags it when anything is missing, then refreshes just that row
     * when it is listed, or the whole list otherwise. No quantity changes here.
     */
    private void applyGoodsInfoCheck(Sku sku, StockInDetail detail) {
        if (sku == null) {
            return;
        }
        List<Integer> incompleteTypes = collectGoodsCheckTypes(sku);
        detail.setIsGoodsInfoChecked(true);
        detail.setIsGoodsInfoIllegal(incompleteTypes.size() > 0);
        int dataIndex = (detailList != null && detailList.size() > 0) ? detailList.indexOf(detail) : -1;
        if (dataIndex > -1) {
            detailAdapter.notifyItemChanged(dataIndex);
        } else {
            detailAdapter.notifyDataSetChanged();
        }
    }
    private void checkAndAddDetail(Sku sku, StockInDetail detail) {
        if (detail == null) {
            return;
        }
        checkGoodsInfo(sku, detail);
    }
    /**
     * Every path plays the success sound. Serial and batch rows open their editors, and their
     * quantity comes later from the returned event. Other rows add the unit count that
     * BarCodeIndex.getSkuUnitSize gives for the current keywords and row.
     */
    private void handleDetailInput(StockInDetail detail) {
        refreshDetailList(detail);
        if (isSnManaged(detail)) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            openSnInput(detail);
            return;
        }
        if (isProduceBatchManaged(detail)) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            openProduceBatchEditor(detail);
            return;
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        int amount = NumberUtil.toInt(BarCodeIndex.getSkuUnitSize(keywords, detail));
        applyStockNumChange(detail, amount);
    }
    private boolean isProduceBatchManaged(Sku sku) {
        return sku != null && produceBatchEnabled && sku.getEnableProduceBatchSn();
    }
    /**
     * The editor works on this one row, with its real balance as the total. It also gets the lock
     * state, the owner policy, whether the row is a box, and the current keywords. The result
     * returns through onSubmitProduceBatchListEvent.
     */
    private void openProduceBatchEditor(StockInDetail detail) {
        if (detail == null) {
            return;
        }
        this.currentDetail = detail;
        List<StockInDetail> detailsToEdit = new ArrayList<>();
        detailsToEdit.add(detail);
        if (detailsToEdit.size() == 0) {
            return;
        }
        int totalNum = 0;
        for (StockInDetail item : detailsToEdit) {
            totalNum += NumberUtil.toInt(item.getRealBalanceNum());
        }
        MergeStockInProduceBatchListActivity.start(this, isInputLocked(), StockInType.PUZZLE_INFO.key,
                StockInOnMode.NORMAL.key, totalNum, -1, this.ownerPolicy, detail.getType() == LocInvType.BOX.key,
                true, false, 0.0, this.keywords, detailsToEdit, null, null, bizType);
    }
    /**
     * Under force-forbid, rows already flagged count as errors. Any batch row with no batches is
     * flagged as well. The list then scrolls to the first error, and submit is recoloured either
     * way.
     */
    private void markProduceBatchIllegal() {
        if (!produceBatchEnabled) {
            return;
        }
        if (detailList == null || detailList.size() == 0) {
            return;
        }
        // 异常数据
        int errorIndex = -1;
        for (StockInDetail item : detailList) {
            if (!item.getEnableProduceBatchSn()) {
                continue;
            }
            if (this.produceBatchVerifyMode == ProduceBatchForbiddenVerifyMode.FORCE_FORBID.key && item.getIsProduceBatchSnIllegal()) {
                if (errorIndex == -1) {
                    errorIndex = detailList.indexOf(item);
                }
            } else if (item.getEnableProduceBatchSn() && (item.getProduceBatchList() == null || item.getProduceBatchList().size() == 0)) {
                item.setIsProduceBatchSnIllegal(true);
                if (errorIndex == -1) {
                    errorIndex = detailList.indexOf(item);
                }
            }
        }
        if (errorIndex != -1) {
            detailAdapter.notifyDataSetChanged();
            mRvDetailList.scrollToPosition(errorIndex);
        }
        refreshSubmitButton();
    }
    /**
     * Uses the same rules as markProduceBatchIllegal but only reports, without flagging rows.
     */
    private boolean hasProduceBatchIllegal() {
        if (!produceBatchEnabled) {
            return false;
        }
        if (detailList == null || detailList.size() == 0) {
            return false;
        }
        for (StockInDetail detail : detailList) {
            if (this.produceBatchVerifyMode == ProduceBatchForbiddenVerifyMode.FORCE_FORBID.key && detail.getIsProduceBatchSnIllegal()) {
                return true;
            } else if (detail.getEnableProduceBatchSn() && (detail.getProduceBatchList() == null || detail.getProduceBatchList().size() == 0)) {
                return true;
            }
        }
        return false;
    }
    /**
     * produceBatchRemindOnly turns on the submit's remind flag even when the forbidden rule is on.
     * produceBatchForbidden and produceBatchVerifyMode come from loadStoragePolicy.
     */
    private boolean produceBatchRemindOnly;
    private boolean produceBatchForbidden;
    private int produceBatchVerifyMode;

    /**
     * Runs only when the forbidden receive rule and batches are both on. Each rejected batch is
     * rebuilt and matched by batchKey against the batches of every row of its SKU, in both
     * properties. A match flags the batch and its row, and the list scrolls to the first hit.
     */
    private void markIllegalProduceBatches(List<IllegalProduceBatch> rejectProduceBatches) {
        if (!produceBatchForbidden || !produceBatchEnabled) {
            return;
        }
        if (rejectProduceBatches == null || rejectProduceBatches.size() == 0) {
            return;
        }
        int errorIndex = -1;
        for (IllegalProduceBatch reject : rejectProduceBatches) {
            StockInProduceBatch check = new StockInProduceBatch();
            check.setBatchNo(reject.getBatchNo());
            check.setBatchId(reject.getBatchId());
            check.setProduceDate(reject.getProduceDate());
            check.setExpireDate(reject.getExpireDate());
            check.setExtPropList(reject.getExtPropList());
            Map<String, List<StockInDetail>> skuMap = detailsBySku.get(reject.getSkuId());
            List<StockInDetail> skuDetailList = new ArrayList<>();
            if (skuMap != null && skuMap.size() > 0) {
                for (List<StockInDetail> skuDetails : skuMap.values()) {
                    if (skuDetails == null || skuDetails.size() == 0) {
                        continue;
                    }
                    skuDetailList.addAll(skuDetails);
                }
            }
            if (skuDetailList.size() == 0) {
                continue;
            }
            for (StockInDetail skuDetail : skuDetailList) {
                List<StockInProduceBatch> pbList = skuDetail.getProduceBatchList();
                if (pbList == null || pbList.size() == 0) {
                    continue;
                }
                for (StockInProduceBatch pb : pbList) {
                    String pbKey = batchKey(pb);
                    String checkKey = batchKey(check);
                    if (pbKey == null || !pbKey.equals(checkKey)) {
                        continue;
                    }
                    pb.setIllegal(true);
                    skuDetail.setIsProduceBatchSnIllegal(true);
                    errorIndex = errorIndex == -1 ? detailList.indexOf(skuDetail) : errorIndex;
                }
            }
        }
        if (errorIndex != -1) {
            detailAdapter.notifyDataSetChanged();
            mRvDetailList.scrollToPosition(errorIndex);
        }
        refreshSubmitButton();
    }
    /**
     * The new row starts at zero with a generated id and the current owner, falling back to the
     * SKU's owner. It is not listed yet: applyStockNumChange inserts it on its first positive
     * change.
     */
    private void addNewSkuDetail(Sku sku, int invProperty) {
        StockInDetail detail = new StockInDetail(sku);
        detail.setType(LocInvType.SKU.key);
        detail.setDetailId(IdGenerator.nextId());
        detail.setOwnerId(owner != null ? owner.getOwnerId() : sku.getOwnerId());
        detail.setOwnerName(owner != null ? owner.getOwnerName() : sku.getOwnerName());
        detail.setTotalNum(String.valueOf(0));
        detail.setIsDiffSku(true);
        detail.setInventoryProperty(invProperty);
        detail.setSnList(null);
        detail.setActualSnList(null);
        detail.setStockNum(String.valueOf(0));
        checkAndAddDetail(sku, detail);
    }
    /**
     * Inserts an unlisted row at insertIndex only for a positive change, and indexes it. A parked
     * owner is committed once the list holds any row, after which pendingOwnerMode ends whatever
     * happened.
     */
    private void applyStockNumChange(StockInDetail detail, int addValue) {
        if (insertIndex > -1 && addValue > 0) {
            if (detailList == null) {
                detailList = new ArrayList<>();
            }
            if (!detailList.contains(detail)) {
                detailList.add(insertIndex, detail);
                indexDetail(detail);
            }
        }
        changeStockNum(detail, addValue);
        if (pendingOwnerMode) {
            if (detailList != null && detailList.size() > 0) {
                owner = pendingOwner;
                pendingOwner = null;
            }
            setOwner();
            pendingOwnerMode = false;
        }
    }
    /**
     * Stamps the current owner, treats any property other than defective as normal, and copies
     * remarked serials into the serial list. The row is then filed under its SKU or box rule and
     * property in detailsBySku.
     */
    private void indexDetail(StockInDetail detail) {
        if (detail == null) {
            return;
        }
        if (detailsBySku == null) {
            detailsBySku = new HashMap<>();
        }
        detail.setOwnerId(this.owner != null ? this.owner.getOwnerId() : detail.getOwnerId());
        // 当前仅支持正常/残次状态区分
        detail.setInventoryProperty(detail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key ? detail.getInventoryProperty() : LocInvProperty.NORMAL.key);
        // 序列号数据归档
        List<SerialNumber> allSnList = detail.getRemarkSnList();
        if (allSnList != null && allSnList.size() > 0) {
            List<SerialNumber> sns = new ArrayList<>();
            HashMap<String, List<SerialNumber>> serialNumMapByOuterBox = new HashMap<>();
            for (SerialNumber item : allSnList) {
                String outerBoxCode = item.getOuterBoxCode();
                List<SerialNumber> outerBoxSerialNumList = serialNumMapByOuterBox.get(outerBoxCode);
                if (outerBoxSerialNumList == null) {
                    outerBoxSerialNumList = new ArrayList<>();
                }
                outerBoxSerialNumList.add(item);
                serialNumMapByOuterBox.put(outerBoxCode, outerBoxSerialNumList);
                sns.add(item);
            }
            detail.setSnList(sns);
        }
        String detailKey = LocInvType.BOX.key == detail.getType() ? detail.getBoxRuleId() : detail.getSkuId();
        Map<String, List<StockInDetail>> skuDetailMap = detailsBySku.get(detailKey);
        if (skuDetailMap == null) {
            skuDetailMap = new HashMap<>();
        }
        String key = String.valueOf(detail.getInventoryProperty());
        List<StockInDetail> propDetailList = skuDetailMap.get(key);
        if (propDetailList == null) {
            propDetailList = new ArrayList<>();
        }
        propDetailList.add(detail);
        skuDetailMap.put(key, propDetailList);
        detailsBySku.put(detailKey, skuDetailMap);
    }
    /**
     * The count is clamped at zero. At zero the row loses its serials, batches, flags and locator
     * and leaves the two batch and stock maps, though it stays listed. Above zero the serial and
     * batch flags are recomputed from their items. The stockDetailsByKey copy changes by the same
     * delta, or is created with it. For example, +1 and then +2 leave both the row and its copy at
     * 3.
     */
    private void changeStockNum(StockInDetail detail, int addValue) {
        if (detail == null) {
            return;
        }
        int newStockNum = NumberUtil.toInt(detail.getStockNum()) + addValue;
        newStockNum = Math.max(newStockNum, 0);
        detail.setStockNum(String.valueOf(newStockNum));
        if (newStockNum == 0) {
            detail.setSnList(null);
            detail.setRemarkSnList(null);
            detail.setProduceBatchList(null);
            detail.setIsIllegal(false);
            detail.setIsSnIllegal(false);
            detail.setIsProduceBatchSnIllegal(false);
            detail.setLocatorId(null);
            detail.setLocatorCode(null);
            if (batchDetailMap != null) {
                batchDetailMap.remove(detailKey(detail));
            }
            if (stockDetailsByKey != null) {
                stockDetailsByKey.remove(detailKey(detail));
            }
        } else {
            if (isSnManaged(detail)) {
                boolean isSnIllegal = false;
                List<SerialNumber> checkList = detail.getSnList();
                if (checkList != null && checkList.size() > 0) {
                    for (SerialNumber serialNumber : checkList) {
                        if (isSnIllegal || serialNumber.getIsSnIllegal()) {
                            isSnIllegal = true;
                            break;
                        }
                    }
                }
                detail.setIsSnIllegal(isSnIllegal);
            }
            if (isProduceBatchManaged(detail)) {
                boolean isPbIllegal = false;
                List<StockInProduceBatch> batchList = detail.getProduceBatchList();
                if (batchList != null && batchList.size() > 0) {
                    for (StockInProduceBatch item : batchList) {
                        if (isPbIllegal || item.getIllegal()) {
                            isPbIllegal = true;
                            break;
                        }
                    }
                }
                detail.setIsProduceBatchSnIllegal(isPbIllegal);
            }
        }
        if (newStockNum > 0) {
            String key = detailKey(detail);
            if (stockDetailsByKey == null) {
                stockDetailsByKey = new LinkedHashMap<>();
            }
            Map<String, List<StockInDetail>> propDetailMap = stockDetailsByKey.get(key);
            if (propDetailMap == null) {
                propDetailMap = new LinkedHashMap<>();
            }
            List<StockInDetail> detailList = propDetailMap.get("0000");
            if (detailList == null) {
                detailList = new ArrayList<>();
            }
            StockInDetail newDetail = BeanCopyUtils.deepCopy(detail);
            StockInDetail existDetail = null;
            if (detailList.size() != 0) {
                for (StockInDetail item : detailList) {
                    if (item.getType() != newDetail.getType()) {
                        continue;
                    }
                    if (newDetail.getType() == LocInvType.BOX.key) {
                        if (!newDetail.getBoxRuleId().equals(item.getBoxRuleId())) {
                            continue;
                        }
                    } else {
                        if (!newDetail.getSkuId().equalsIgnoreCase(item.getSkuId())) {
                            continue;
                        }
                    }
                    existDetail = item;
                    break;
                }
                if (existDetail != null) {
                    int stockNum = NumberUtil.toInt(existDetail.getStockNum()) + addValue;
                    stockNum = Math.max(stockNum, 0);
                    existDetail.setStockNum(String.valueOf(stockNum));
                    existDetail.setProduceBatchList(newDetail.getProduceBatchList());
                    existDetail.setSnList(newDetail.getSnList());
                } else {
                    if (addValue > 0) {
                        newDetail.setStockNum(String.valueOf(addValue));
                        detailList.add(newDetail);
                    }
                }
            } else {
                if (addValue > 0) {
                    newDetail.setStockNum(String.valueOf(addValue));
                    detailList.add(newDetail);
                }
            }
            propDetailMap.put("0000", detailList);
            stockDetailsByKey.put(key, propDetailMap);
        }
        refreshDetailList(detail);
    }
    /**
     * Reconciles each counted row with its saved locator split from batchDetailMap. A shortfall
     * goes onto the last split. An excess is trimmed from the end: splits that fit inside the
     * excess are dropped, and the first larger one shrinks. For example, a row at 5 with splits of
     * 3 and 4 becomes 3 and 2. Each split becomes a copy whose placed count is kept only when
     * fully placed. Rows without a split get their whole count with no locator, and each result is
     * keyed "1", "2", and so on.
     */
    private void openGuide() {
        List<StockInApply> applyList = buildApplyList();
        List<StockInDetail> detailList = collectDetails(true);
        List<StockInDetail> newDetailList = new ArrayList<>();
        Map<String, List<StockInDetail>> detailMap = new HashMap<>();
        if (detailList != null && detailList.size() > 0) {
            for (StockInDetail detail : detailList) {
                int stockNum = NumberUtil.toInt(detail.getStockNum());
                if (stockNum <= 0) {
                    continue;
                }
                List<StockInDetail> hitBatchDetails = batchDetailMap == null ? null : batchDetailMap.get(detailKey(detail));
                if (hitBatchDetails != null && hitBatchDetails.size() > 0) {
                    List<StockInDetail> handleBatchDetails = new ArrayList<>();
                    int totalNum = 0;
                    for (StockInDetail item : hitBatchDetails) {
                        totalNum += NumberUtil.toInt(item.getTotalNum());
                    }
                    if (totalNum < stockNum) {
                        StockInDetail lastDetail = hitBatchDetails.get(hitBatchDetails.size() - 1);
                        lastDetail.setTotalNum(String.valueOf(NumberUtil.toInt(lastDetail.getTotalNum()) + (stockNum - totalNum)));
                        handleBatchDetails.addAll(hitBatchDetails);
                    } else if (totalNum > stockNum) {
                        int remain = totalNum - stockNum;
                        for (int i = hitBatchDetails.size() - 1; i >= 0; i--) {
                            StockInDetail checkDetail = hitBatchDetails.get(i);
                            int currentNum = NumberUtil.toInt(checkDetail.getTotalNum());
                            if (currentNum <= remain) {
                                remain -= currentNum;
                            } else {
                                if (remain > 0) {
                                    boolean isTotal = checkDetail.getTotalNum().equals(checkDetail.getStockNum());
                                    checkDetail.setTotalNum(String.valueOf(currentNum - remain));
                                    if (isTotal) {
                                        checkDetail.setStockNum(checkDetail.getTotalNum());
                                    }
                                    remain = 0;
                                }
                                handleBatchDetails.add(0, checkDetail);
                            }
                        }
                    } else {
                        handleBatchDetails.addAll(hitBatchDetails);
                    }
                    List<StockInDetail> batchDetailList = new ArrayList<>();
                    for (StockInDetail item : handleBatchDetails) {
                        StockInDetail handleDetail = BeanCopyUtils.deepCopy(detail);
                        handleDetail.setLocatorId(item.getLocatorId());
                        handleDetail.setLocatorCode(item.getLocatorCode());
                        handleDetail.setTotalNum(item.getTotalNum());
                        handleDetail.setStockNum(item.getStockNum());
                        handleDetail.setLocatorRoutePriority(item.getLocatorRoutePriority());
                        if (!handleDetail.getTotalNum().equals(handleDetail.getStockNum())) {
                            handleDetail.setStockNum(String.valueOf(0));
                        }
                        batchDetailList.add(handleDetail);
                    }
                    newDetailList.addAll(batchDetailList);
                } else {
                    StockInDetail newDetail = BeanCopyUtils.deepCopy(detail);
                    newDetail.setTotalNum(String.valueOf(stockNum));
                    newDetail.setStockNum(String.valueOf(0));
                    newDetail.setLocatorId(null);
                    newDetail.setLocatorCode(null);
                    newDetailList.add(newDetail);
                }
            }
            if (newDetailList.size() > 0) {
                for (int i = 0; i < newDetailList.size(); i++) {
                    StockInDetail detail = newDetailList.get(i);
                    List<StockInDetail> batchDetailList = new ArrayList<>();
                    batchDetailList.add(detail);
                    detailMap.put(String.valueOf(i+1), batchDetailList);
                }
            }
        }
        if (newDetailList == null || newDetailList.size() <= 0) {
            FeedbackUtils.showToastRes(this, R.string.prompt_stock_in_scan_empty, Toast.LENGTH_SHORT);
            return;
        }
        NormalModeStockInGuideOnActivity.startWithoutVideo(this, StockInType.PUZZLE_INFO.key, StockInApplyType.RETURN.key,
                submitting, this.draftId, false, applyList, newDetailList, detailMap);
    }
    /**
     * Stamps the identity, draft id, remark and images onto the single header and returns it as a
     * one-item list.
     */
    private List<StockInApply> buildApplyList() {
        stockInApply.setUniqueCode(uniqueCode);
        stockInApply.setDraftId(draftId);
        stockInApply.setRemark(remark);
        stockInApply.setImageList(imageList);
        return Collections.singletonList(stockInApply);
    }
    /**
     * With true, it takes the listed rows themselves with a positive count, and their locators are
     * cleared unless input is locked. With false, it takes the stockDetailsByKey copies and stamps
     * the normal or defective locator by property. Each row gets the bill's owner id, and serial
     * rows also get remark serials and plain serial strings.
     */
    private List<StockInDetail> collectDetails(boolean excerptExistData) {
        // 已扫描货品数据
        List<StockInDetail> scanDetails = new ArrayList<>();
        if (excerptExistData) {
            if (detailList != null && detailList.size() > 0) {
                for (StockInDetail detail : detailList) {
                    if (NumberUtil.toInt(detail.getStockNum()) <= 0) {
                        continue;
                    }
                    scanDetails.add(detail);
                }
            }
        } else {
            if (stockDetailsByKey != null && stockDetailsByKey.size() > 0) {
                for (Map<String, List<StockInDetail>> propDetailMap : stockDetailsByKey.values()) {
                    if (propDetailMap == null || propDetailMap.size() == 0) {
                        continue;
                    }
                    for (List<StockInDetail> detailList : propDetailMap.values()) {
                        if (detailList == null || detailList.size() == 0) {
                            continue;
                        }
                        scanDetails.addAll(detailList);
                    }
                }
            }
        }
        List<StockInDetail> result = new ArrayList<>();
        if (scanDetails != null && scanDetails.size() > 0) {
            for (StockInDetail scan : scanDetails) {
                scan.setOwnerId(stockInApply.getOwnerId());
                if (excerptExistData && !isInputLocked()) {
                    scan.setLocatorId(null);
                    scan.setLocatorCode(null);
                } else if (!excerptExistData) {
                    if (scan.getInventoryProperty() == LocInvProperty.DEFECTIVE.key) {
                        if (this.defectiveLocator != null) {
                            scan.setLocatorId(this.defectiveLocator.getLocatorId());
                            scan.setLocatorCode(this.defectiveLocator.getLocatorCode());
                        }
                    } else {
                        if (this.locator != null) {
                            scan.setLocatorId(this.locator.getLocatorId());
                            scan.setLocatorCode(this.locator.getLocatorCode());
                        }
                    }
                }
                if (isSnManaged(scan)) {
                    List<SerialNumber> snList = scan.getSnList();
                    List<String> actualSnList = new ArrayList<>();
                    if (snList != null && snList.size() > 0) {
                        scan.setRemarkSnList(snList);
                        for (SerialNumber sn : snList) {
                            actualSnList.add(sn.getSn());
                        }
                        scan.setActualSnList(actualSnList);
                    }
                }
                result.add(scan);
            }
        }
        return result;
    }
    /**
     * Leaving for the drafts closes this screen and posts an ExitStockInEvent.
     */
    private void onDraftAlertConfirmed(View view) {
        draftAlertDialog.dismiss();
        finish();
        EventBus.getDefault().post(new ExitStockInEvent());
    }
    /**
     * The dialog returns an absolute count. For example, a row at 4 set to 1 gives -3, and
     * changeStockNum clamps the result at zero.
     */
    private void onSkuNumConfirmed(String codeOrBarcode, String num, BaseModel bean) {
        skuNumDialog.dismiss();
        if (currentDetail == null) {
            return;
        }
        int currentNum = NumberUtil.toInt(currentDetail.getStockNum());
        int newNum = NumberUtil.toInt(num);
        int changeNum = newNum - currentNum;
        changeStockNum(currentDetail, changeNum);
    }
    /**
     * Collects the serials of every serial-managed row with the same SKU or box rule, in both
     * properties, under the null key of the map.
     */
    private Map<String, List<SerialNumber>> collectSerialNumbers(StockInDetail detail) {
        Map<String, List<SerialNumber>> result = new HashMap<>();
        String detailKey = detail.getType() == LocInvType.BOX.key ? detail.getBoxRuleId() : detail.getSkuId();
        Map<String, List<StockInDetail>> propSkuDetailMap = detailsBySku != null ? detailsBySku.get(detailKey) : null;
        if (propSkuDetailMap == null || propSkuDetailMap.size() == 0) {
            return result;
        }
        for (List<StockInDetail> stockInDetailList : propSkuDetailMap.values()) {
            if (stockInDetailList == null || stockInDetailList.size() == 0) {
                continue;
            }
            for (StockInDetail item : stockInDetailList) {
                if (item.getSnList() == null || item.getSnList().size() == 0) {
                    continue;
                }
                if (!isSnManaged(item)) {
                    continue;
                }
                List<SerialNumber> serialNumberList = result.get(null);
                if (serialNumberList == null) {
                    serialNumberList = new ArrayList<>();
                }
                serialNumberList.addAll(item.getSnList());
                result.put(null, serialNumberList);
            }
        }
        return result;
    }
    /**
     * For each illegal serial item, finds the rows of its SKU, matches serials through
     * SerialNumber equality and remarks without case, and flags both the serial and its row. The
     * list then scrolls to the first flagged row.
     */
    private void markIllegalSerialNumbers(List<IllegalSerialNumber> illegalList) {
        if (!snEnabled) {
            return;
        }
        if (illegalList == null || illegalList.size() == 0) {
            return;
        }
        int errorIndex = -1;
        for (IllegalSerialNumber item : illegalList) {
            List<String> snList = item.getSnList();
            List<String> remarkList = item.getSnRemarkList();
            Map<String, List<StockInDetail>> propSkuDetailMap = detailsBySku.get(item.getSkuId());
            List<StockInDetail> detailList = new ArrayList<>();
            if (propSkuDetailMap != null && propSkuDetailMap.size() > 0) {
                for (List<StockInDetail> stockInDetailList : propSkuDetailMap.values()) {
                    if (stockInDetailList == null || stockInDetailList.size() == 0) {
                        continue;
                    }
                    detailList.addAll(stockInDetailList);
                }
            }
            if (detailList.size() == 0) {
                continue;
            }
            for (StockInDetail detail : detailList) {
                List<SerialNumber> serialNumberList = detail.getSnList();
                if (serialNumberList == null || serialNumberList.size() == 0) {
                    continue;
                }
                if (snList != null && snList.size() > 0) {
                    for (String sn : snList) {
                        SerialNumber checkSn = new SerialNumber(sn);
                        int index = serialNumberList.indexOf(checkSn);
                        checkSn = index != -1 ? serialNumberList.get(index) : null;
                        if (checkSn != null) {
                            checkSn.setIsSnIllegal(true);
                            detail.setIsSnIllegal(true);
                            errorIndex = errorIndex == -1 ? this.detailList.indexOf(detail) : errorIndex;
                        }
                    }
                }
                if (remarkList != null && remarkList.size() > 0) {
                    for (String illegalRemark : remarkList) {
                        illegalRemark = illegalRemark.toLowerCase();
                        for (SerialNumber checkSn : serialNumberList) {
                            String compare = null;
                            if (StringUtils.isNotEmpty(checkSn.getSnCustomRemark())) {
                                compare = checkSn.getSnCustomRemark().toLowerCase();
                            }
                            if (compare == null || !compare.equalsIgnoreCase(illegalRemark)) {
                                continue;
                            }
                            checkSn.setIsRemarkIllegal(true);
                            detail.setIsSnIllegal(true);
                            errorIndex = errorIndex == -1 ? this.detailList.indexOf(detail) : errorIndex;
                        }
                    }
                }
            }
        }
        if (errorIndex != -1) {
            detailAdapter.notifyDataSetChanged();
            mRvDetailList.scrollToPosition(errorIndex);
        }
        refreshSubmitButton();
    }
    /**
     * Re-runs the goods-info check on every row with a positive count once the owner has check
     * types.
     */
    private void refreshGoodsInfoForDetails() {
        if (goodsCheckTypes == null || goodsCheckTypes.size() == 0) {
            return;
        }
        if (detailList == null || detailList.size() == 0) {
            return;
        }
        for (StockInDetail item : detailList) {
            if (Integer.parseInt(item.getStockNum()) > 0) {
                refreshGoodsInfo(item);
            }
        }
    }
    private void onGoodsCheckNeverRemind(View view) {
        goodsCheckDialog.dismiss();
        goodsCheckNotifyMode = StockInDialogConfig.NEVER_NOTIFY.key;
        // The chosen notify mode is persisted through sessionStore, and the pending row is
        // added either way.
        sessionStore.saveStockInGoodsInfoCheckDialogConfig(goodsCheckNotifyMode);
        handleDetailInput(pendingDetail);
    }
    /**
     * Saves the always-notify choice and continues the held row when there is one.
     */
    private void onGoodsCheckRemindAgain(View view) {
        goodsCheckDialog.dismiss();
        goodsCheckNotifyMode = StockInDialogConfig.NOTIFY_EVERYTIME.key;
        sessionStore.saveStockInGoodsInfoCheckDialogConfig(goodsCheckNotifyMode);
        if (pendingDetail != null) {
            handleDetailInput(pendingDetail);
        }
    }
    private void onExitCancelled(View view) {
        exitConfirmDialog.dismiss();
    }
    /**
     * Leaves without saving the scanned rows.
     */
    private void onExitConfirmed(View view) {
        exitConfirmDialog.dismiss();
        finish();
    }
    private void onSubmitCancelled(View view) {
        submitConfirmDialog.dismiss();
    }
    private void onSubmitConfirmed(View view) {
        submitConfirmDialog.dismiss();
        submitStockIn();
    }
    /**
     * Sends the copies built from stockDetailsByKey. submitting is set first, which locks editing
     * and hides the keyword box until resetForm or a dropped draft. The third flag is true when
     * the batch-forbidden rule is off or remind-only has been set.
     */
    private void submitStockIn() {
        final List<StockInApply> applyList = buildApplyList();
        final List<StockInDetail> detailList = collectDetails(false);
        if (applyList == null || applyList.size() == 0) {
            return;
        }
        if (detailList == null || detailList.size() == 0) {
            return;
        }
        showLoading();
        submitting = true;
        updateKeywordsVisibility();
        stockInRepository.submitStockInByPuzzleInfo(applyList, detailList, !produceBatchForbidden || produceBatchRemindOnly,
                new ResponseCallback<SubmitStockInResponse>(this) {
            @Override
            public void onError(int code, String message) {
                onSubmitFailed(message);
            }

            @Override
            public void onSuccess(SubmitStockInResponse response) {
                onSubmitResult(applyList, detailList, response.getExceptionStockInList());
            }
        });
    }
    /**
     * With a single bill, any exception counts as a full failure, and fewer exceptions than bills
     * as a partial one. The failure event is also received by this activity, which marks bad rows
     * before the exception screen opens. Success clears the form.
     */
    private void onSubmitResult(List<StockInApply> applyList, List<StockInDetail> detailList, List<ExceptionStockIn> exceptionStockInList) {
        dismissLoading();
        if (exceptionStockInList != null && exceptionStockInList.size() > 0) {
            if (applyList.size() <= exceptionStockInList.size()) {
                onSubmitFailed(getString(R.string.prompt_stock_in_submit_failed));
            } else {
                onSubmitFailed(getString(R.string.label_some_stock_in_failed));
            }
            EventBus.getDefault().post(new SubmitStockInFailedEvent(exceptionStockInList));
            ExceptionStockInActivity.startWithApplies(this, StockInType.PUZZLE_INFO.key, applyList, detailList, exceptionStockInList);
        } else {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
            FeedbackUtils.showToastRes(this, R.string.prompt_stock_in_submit_success_full, Toast.LENGTH_SHORT);
            resetForm();
        }
    }
    /**
     * An empty message falls back to the generic submit-failed text.
     */
    private void onSubmitFailed(String message) {
        dismissLoading();
        String content = !StringUtils.isNotEmpty(message) ? getString(R.string.prompt_stock_in_submit_failed) : message;
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(this, content, Toast.LENGTH_SHORT);
    }

    private boolean verifySnPrefix;
    /**
     * The row that the next serial, batch, quantity or single-SKU result applies to. It is set
     * just before the editor opens.
     */
    private StockInDetail currentDetail;
    /**
     * -1 means no insert position. addSku sets it for a new row, and resetDetails clears it.
     */
    private int insertIndex = -1;

    /**
     * A new login closes this screen.
     */
    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    /**
     * Back does nothing while the draft dialog is showing. An empty list closes at once, and
     * otherwise the exit dialog asks first.
     */
    @Override
    public void onBackPressed() {
        if (draftAlertDialog.isShowing()) {
            return;
        }
        if (this.detailList == null || this.detailList.size() <= 0) {
            finish();
        } else {
            exitConfirmDialog.show();
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, PuzzleStockInActivity.class);
        context.startActivity(intent);
    }
}
